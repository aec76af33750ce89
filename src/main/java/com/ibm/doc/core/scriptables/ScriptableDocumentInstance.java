/*
 * Carries a document instance to and from the rules as a serializable bean of plain properties,
 * and no setter checks its value. Every field starts null, except processingStage, which starts at
 * 0, and invokedActions, which starts as an empty list.
 */
package com.ibm.doc.core.scriptables;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A document instance as the rules see it: its template, its names and codes, the processing stage
 * (0 before the document is expanded from its template, 1 after) and its transactional data. Rules
 * may change these and record what they did in the invoked actions.
 */
public class ScriptableDocumentInstance implements Serializable {

	private static final long serialVersionUID = 1L;

	private String templateName = null;
	private String instanceType = null;
	private String instanceName = null;
	private String instanceDescription = null;
	private String countryCode = null;
	private String languageCode = null;
	private int processingStage = 0;
	/**
	 * The data is a separate object; DocumentInstance.applyChanges reads back only the name and
	 * description, so value changes return through the data's own applyChanges.
	 */
	private ScriptableTransdataInstance scriptableData = null;
	private List<String> invokedActions = new ArrayList<String>();

	public ScriptableDocumentInstance() {
	}

	/**
	 * Leaves the name, codes, stage and data at their defaults;
	 * DocumentInstance.getScriptableInstance sets the name and data afterwards.
	 */
	public ScriptableDocumentInstance(String templateName, String instanceType, String instanceDescription) {
		this.templateName = templateName;
		this.instanceType = instanceType;
		this.instanceDescription = instanceDescription;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public String getInstanceType() {
		return instanceType;
	}

	public void setInstanceType(String instanceType) {
		this.instanceType = instanceType;
	}

	public String getInstanceName() {
		return instanceName;
	}

	public void setInstanceName(String instanceName) {
		this.instanceName = instanceName;
	}

	public String getInstanceDescription() {
		return instanceDescription;
	}

	public void setInstanceDescription(String instanceDescription) {
		this.instanceDescription = instanceDescription;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

	public int getProcessingStage() {
		return processingStage;
	}

	public void setProcessingStage(int processingStage) {
		this.processingStage = processingStage;
	}

	public ScriptableTransdataInstance getScriptableData() {
		return scriptableData;
	}

	public void setScriptableData(ScriptableTransdataInstance scriptableData) {
		this.scriptableData = scriptableData;
	}

	/**
	 * Returns the live list, so rules can add actions to it directly.
	 */
	public List<String> getInvokedActions() {
		return invokedActions;
	}

	/**
	 * Takes the list as given; a null here makes getInvokedActions return null.
	 */
	public void setInvokedActions(List<String> invokedActions) {
		this.invokedActions = invokedActions;
	}
}
