// Stand-in for the rule engine's (ilog.rules.bres.session) execution response.
package ilog.rules.bres.session;

public class IlrSessionResponse {
	private final IlrSessionExecutionResult result;

	public IlrSessionResponse(IlrSessionExecutionResult result) {
		this.result = result;
	}

	public IlrSessionExecutionResult getExecutionResult() {
		return result;
	}
}
