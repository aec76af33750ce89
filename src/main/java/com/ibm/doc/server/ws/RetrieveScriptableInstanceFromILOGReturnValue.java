package com.ibm.doc.server.ws;

import com.ibm.doc.core.scriptables.ScriptableDocumentInstance;

import java.io.Serializable;

/**
 * Serializable result holder. Each field stays null until its setter is called.
 */
public class RetrieveScriptableInstanceFromILOGReturnValue implements Serializable {

	/**
	 * The fixed serialVersionUID keeps serialized copies readable after recompiling, as long as
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = -9112590145627871431L;

	/**
	 * To serialize this holder, the referenced ScriptableDocumentInstance must itself be
	 * serializable. Otherwise writing fails with NotSerializableException.
	 */
	private ScriptableDocumentInstance outputScriptableInstance = null;
	
	/** Content, one per line, of all the rules that ILOG examined during execution and pattern matching.  */
	private String allRulesInfo = null;

	/** Content, one per line, of all the rules that ILOG fired and executed during this implementation's call. */
	private String rulesFiredInfo = null;
	
	/** Content, one per line, of all the rules that ILOG skipped during this implementation's call. */
	private String rulesNotFiredInfo = null;

	/**
	 * @return Returns the outputScriptableInstance.
	 */
	public ScriptableDocumentInstance getOutputScriptableInstance() {
		return outputScriptableInstance;
	}
	
	/**
	 * @param outputScriptableInstance
	 *            The outputScriptableInstance to set.
	 */
	public void setOutputScriptableInstance(ScriptableDocumentInstance outputScriptableInstance) {
		this.outputScriptableInstance = outputScriptableInstance;
	}

	/**
	 * @return Returns the allRulesInfo.
	 */
	public String getAllRulesInfo() {
		return allRulesInfo;
	}

	/**
	 * @param allRulesInfo The allRulesInfo to set.
	 */
	public void setAllRulesInfo(String allRulesInfo) {
		this.allRulesInfo = allRulesInfo;
	}

	/**
	 * @return Returns the rulesFiredInfo.
	 */
	public String getRulesFiredInfo() {
		return rulesFiredInfo;
	}

	/**
	 * @param rulesFiredInfo The rulesFiredInfo to set.
	 */
	public void setRulesFiredInfo(String rulesFiredInfo) {
		this.rulesFiredInfo = rulesFiredInfo;
	}

	/**
	 * @return Returns the rulesNotFiredInfo.
	 */
	public String getRulesNotFiredInfo() {
		return rulesNotFiredInfo;
	}

	/**
	 * @param rulesNotFiredInfo The rulesNotFiredInfo to set.
	 */
	public void setRulesNotFiredInfo(String rulesNotFiredInfo) {
		this.rulesNotFiredInfo = rulesNotFiredInfo;
	}
	
}
