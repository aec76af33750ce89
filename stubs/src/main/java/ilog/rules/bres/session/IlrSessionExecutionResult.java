// Stand-in for the rule engine's (ilog.rules.bres.session) execution result: the output parameters and, when the
// request enabled the trace, the names of all rules, of the rules that fired and of those that did not.
package ilog.rules.bres.session;

import java.util.ArrayList;

public class IlrSessionExecutionResult {
	private final IlrSessionParameters output;
	private final ArrayList allRules;
	private final ArrayList rulesFired;
	private final ArrayList rulesNotFired;

	public IlrSessionExecutionResult(IlrSessionParameters output, ArrayList allRules, ArrayList rulesFired,
			ArrayList rulesNotFired) {
		this.output = output;
		this.allRules = allRules;
		this.rulesFired = rulesFired;
		this.rulesNotFired = rulesNotFired;
	}

	public IlrSessionParameters getOutputParameters() {
		return output;
	}

	public ArrayList getAllRules() {
		return allRules;
	}

	public ArrayList getRulesFired() {
		return rulesFired;
	}

	public ArrayList getRulesNotFired() {
		return rulesNotFired;
	}
}
