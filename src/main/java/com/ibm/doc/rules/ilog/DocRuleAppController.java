package com.ibm.doc.rules.ilog;

import com.ibm.doc.commons.logging.DocTracer;

import ilog.rules.bres.model.mbean.IlrJmxRuleAppMBean;

import javax.management.OperationsException;

/**
 * Names the rule app and rule set a rule execution runs. The rule set path has the rule engine's
 * form "/ruleApp/version/ruleSet/version". When the MBean is in use and a rule app bean was found,
 * the rule app name and version come from the bean (the greatest deployed version).
 */
public class DocRuleAppController {

	private String ruleAppName = null;
	private String ruleAppVersion = null;
	private String ruleSetName = null;
	private String ruleSetVersion = null;
	private boolean useILOGMBean = false;
	private IlrJmxRuleAppMBean ruleappBean = null;

	public DocRuleAppController(String ruleAppName, String ruleAppVersion, String ruleSetName,
			String ruleSetVersion) {
		this.ruleAppName = ruleAppName;
		this.ruleAppVersion = ruleAppVersion;
		this.ruleSetName = ruleSetName;
		this.ruleSetVersion = ruleSetVersion;
	}

	public void setUseILOGMBean(boolean useILOGMBean) {
		this.useILOGMBean = useILOGMBean;
	}

	public void setRuleappBean(IlrJmxRuleAppMBean ruleappBean) {
		this.ruleappBean = ruleappBean;
	}

	/**
	 * @return the rule set path "/ruleApp/version/ruleSet/version"
	 */
	public String getRuleSetPath() {
		String appName = ruleAppName;
		String appVersion = ruleAppVersion;
		if (useILOGMBean && null != ruleappBean) {
			try {
				appName = ruleappBean.getName();
				appVersion = ruleappBean.getVersion();
			} catch (OperationsException e) {
				DocTracer.getInstance().traceThrowable(this, e);
			}
		}
		return "/" + appName + "/" + appVersion + "/" + ruleSetName + "/" + ruleSetVersion;
	}

	public String getRuleAppName() {
		return ruleAppName;
	}

	public String getRuleAppVersion() {
		return ruleAppVersion;
	}

	public String getRuleSetName() {
		return ruleSetName;
	}

	public String getRuleSetVersion() {
		return ruleSetVersion;
	}

	public String toString() {
		return "DocRuleAppController[ruleSetPath=" + getRuleSetPath() + ", useILOGMBean=" + useILOGMBean + "]";
	}
}
