// Stand-in for the rule engine's (ilog.rules.bres.model.mbean) rule set MBean interface (reached through a JMX proxy).
package ilog.rules.bres.model.mbean;

import java.util.Map;

import javax.management.OperationsException;

public interface IlrJmxRulesetMBean {

	String getName() throws OperationsException;

	String getVersion() throws OperationsException;

	String getDescription() throws OperationsException;

	String getDisplayName() throws OperationsException;

	long getCreationDate() throws OperationsException;

	String getCanonicalRulesetPath() throws OperationsException;

	long getExecuteCount() throws OperationsException;

	Map getProperties() throws OperationsException;
}
