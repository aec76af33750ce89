// Stand-in for the rule engine's (ilog.rules.bres.session) rule session exception: raised when a rule set cannot be
// found, read or executed by the stand-in rule execution server.
package ilog.rules.bres.session;

public class IlrRuleSessionException extends Exception {

	public IlrRuleSessionException(String message) {
		super(message);
	}

	public IlrRuleSessionException(String message, Throwable cause) {
		super(message, cause);
	}
}
