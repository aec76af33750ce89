// Stand-in for the rule engine's (ilog.rules.bres.session) rule session provider: hands out stateless rule sessions
// of the stand-in rule execution server (see IlrStatelessRuleSession).
package ilog.rules.bres.session;

public interface IlrRuleSessionProvider {

	IlrStatelessRuleSession createStatelessRuleSession() throws IlrRuleSessionException;
}
