// Stand-in for the rule engine's (ilog.rules.bres.session) exception raised when no rule session provider can be built.
package ilog.rules.bres.session;

public class IlrRuleSessionCreationException extends IlrRuleSessionException {

	public IlrRuleSessionCreationException(String message) {
		super(message);
	}
}
