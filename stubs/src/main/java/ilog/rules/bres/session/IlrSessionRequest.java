// Stand-in for the rule engine's (ilog.rules.bres.session) execution request: the rule set path
// ("/ruleApp/version/ruleSet/version"), the input parameters and the trace switch.
package ilog.rules.bres.session;

public class IlrSessionRequest {
	private final String rulesetPath;
	private final ExecutionSettings settings = new ExecutionSettings();
	private final SessionDescriptor descriptor = new SessionDescriptor();

	public IlrSessionRequest(String rulesetPath) {
		this.rulesetPath = rulesetPath;
	}

	public String getRulesetPath() {
		return rulesetPath;
	}

	public ExecutionSettings getExecutionSettings() {
		return settings;
	}

	public SessionDescriptor getSessionDescriptor() {
		return descriptor;
	}

	public static class ExecutionSettings {
		private final IlrSessionParameters input = new IlrSessionParameters();

		public IlrSessionParameters getInputParameters() {
			return input;
		}
	}

	public static class SessionDescriptor {
		private boolean trace = false;

		public void enableTrace() {
			trace = true;
		}

		public boolean isTraceEnabled() {
			return trace;
		}
	}
}
