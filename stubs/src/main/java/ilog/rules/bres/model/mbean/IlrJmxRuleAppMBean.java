// Stand-in for the rule engine's (ilog.rules.bres.model.mbean) rule app MBean interface (reached through a JMX proxy).
package ilog.rules.bres.model.mbean;

import java.util.Map;
import java.util.Set;

import javax.management.OperationsException;

public interface IlrJmxRuleAppMBean {

	String getName() throws OperationsException;

	String getVersion() throws OperationsException;

	String getDescription() throws OperationsException;

	String getDisplayName() throws OperationsException;

	long getCreationDate() throws OperationsException;

	Map getProperties() throws OperationsException;

	Set getRulesetObjectNames() throws OperationsException;
}
