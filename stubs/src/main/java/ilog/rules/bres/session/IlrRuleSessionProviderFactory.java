// Stand-in for the rule engine's (ilog.rules.bres.session) provider factory. The real one reaches a remote rule
// execution server through JNDI; the stand-in keeps the settings and runs the rule sets in this JVM.
package ilog.rules.bres.session;

import java.util.Properties;

public final class IlrRuleSessionProviderFactory {

	private IlrRuleSessionProviderFactory() {
	}

	public static class Builder {
		private final Properties jndiProperties;
		private String jndiName = null;
		private boolean loadBalancing = false;

		public Builder(Properties jndiProperties) {
			this.jndiProperties = jndiProperties;
		}

		public Builder setJNDINameOfRuleSessionStateless(String name) {
			this.jndiName = name;
			return this;
		}

		public Builder setLoadBalancingEnabled(boolean enabled) {
			this.loadBalancing = enabled;
			return this;
		}

		public IlrRuleSessionProvider build() throws IlrRuleSessionCreationException {
			if (jndiProperties == null || jndiName == null || jndiName.length() == 0) {
				throw new IlrRuleSessionCreationException("No JNDI settings for the stateless rule session.");
			}
			return new IlrRuleSessionProvider() {
				public IlrStatelessRuleSession createStatelessRuleSession() {
					return new IlrStatelessRuleSession();
				}
			};
		}
	}
}
