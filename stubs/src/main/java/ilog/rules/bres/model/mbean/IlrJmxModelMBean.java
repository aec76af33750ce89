// Stand-in for the rule engine's (ilog.rules.bres.model.mbean) model MBean interface of the rule execution server;
// the code reaches it through a JMX proxy over the WebSphere admin client.
package ilog.rules.bres.model.mbean;

import javax.management.ObjectName;

public interface IlrJmxModelMBean {

	ObjectName getGreatestRuleAppObjectName(String ruleAppName);
}
