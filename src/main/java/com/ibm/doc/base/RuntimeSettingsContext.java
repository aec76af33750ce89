package com.ibm.doc.base;

import java.net.URI;

/**
 * Context class of the Strategy design pattern.
 * 
 * Maintains reference to one concrete IRuntimeSettingsStrategy implementation which 
 * purpose is to ensure availability of the runtime settings resources 
 * needed to bring up Doc. 
 *  
 * Strategy provided to the context is utilized. 
 */
public class RuntimeSettingsContext {
	
	private IRuntimeSettingsStrategy strategy = null;
	
	// runtime settings directory, kept in the Context rather than in the Strategy
	//
	private URI configLocDir = null;
	
	// Flag true if the runtime settings directory was created.
	//
	private boolean createdRuntimeSettingsDir = false;
	
	/**
	 * Each row is {package, file name} for a settings resource the strategy must make available.
	 */
	public static final String[][] loadableResources = {
		{"com.ibm.doc.db",   	 "DBConnections.xml"},
		{"com.ibm.doc.config",   "DocConfiguration.xml"},
		{"com.ibm.doc.config",   "DocNetworkConfiguration.xml"},
		{"com.ibm.doc.config",   "DocSpellcheckConfiguration.xml"},
		{"com.ibm.doc.config",   "DocXSLConversion.xml"}
	}; 
	
	/**
	 * Ctor
	 * 
	 * @param _strategy
	 */
	public RuntimeSettingsContext (IRuntimeSettingsStrategy _strategy) {
		// execute() calls the strategy directly, so it needs a non-null strategy by then.
		this.strategy = _strategy;
	}

	/**
	 * Execute
	 */
	public void execute () {
		// use a Strategy to ensure existence of resources
		//
		strategy.execute(this);
	}

	/**
	 * @return return the configLocDir
	 */
	public URI getConfigLocDir() {
		// This is null until a strategy or caller sets it.
		return configLocDir;
	}

	/**
	 * @param _configLocDir the configLocDir to set
	 */
	public void setConfigLocDir(URI _configLocDir) {
		configLocDir = _configLocDir;
	}
	
	public IRuntimeSettingsStrategy getStrategy() {
		return strategy;
	}

	public void setStrategy(IRuntimeSettingsStrategy strategy) {
		this.strategy = strategy;
	}

	public boolean isCreatedRuntimeSettingsDir() {
		return createdRuntimeSettingsDir;
	}

	/**
	 * This is false until set. It records whether the settings directory was newly created.
	 */
	public void setCreatedRuntimeSettingsDir(boolean createdRuntimeSettingsDir) {
		this.createdRuntimeSettingsDir = createdRuntimeSettingsDir;
	}

}
