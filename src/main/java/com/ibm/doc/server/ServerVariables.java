package com.ibm.doc.server;

import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.AnyVariables;

/**
 * Holds the process-wide variables instance. getInstance returns null until createInstance has
 * run.
 */
public class ServerVariables extends AnyVariables {
	
	private static ServerVariables servVars = null;
	
	protected ServerVariables(){
	}
	
	/**
	 * Returns singleton instance of AnyVariables class
	 * @return AnyVariables object
	 */
	public static AnyVariables getInstance() {
		return servVars;
	}
	
	/**
	 * Creates the singleton instance, using the WAS variant when WAS features are enabled
	 */
	public static void createInstance() {
		// The runtime context is read only here, so the WAS or plain variant stays fixed until
		// createInstance is called again.
		if (    ((AbstractRuntimeContext)AbstractRuntimeContext.getInstance()).isUseWasFeatures())
			servVars = new DocWASVariables();
		else 
			servVars = new ServerVariables();
		// AnyVariables.getInstance() (used by the base and conversion classes) hands out the same instance
		mSelf = servVars;
	}
	
}
