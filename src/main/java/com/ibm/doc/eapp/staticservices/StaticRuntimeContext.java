/*
 * Singleton runtime context for the static web environment, created once through createInstance
 * and fetched through getInstance. Setting the installation path also recomputes the dictionary
 * directory beneath it. Runtime settings are set up from the configuration location only when
 * nothing exists there, and several framework hooks are left as no-ops.
 */
package com.ibm.doc.eapp.staticservices;

import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.AbstractRuntimeSettingsStrategy;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.IModel;
import com.ibm.doc.base.IRuntimeContext;
import com.ibm.doc.base.RuntimeSettingsContext;
import com.ibm.doc.commons.logging.DocTracer;

import java.io.File;

/**
 * Provides runtime context for the static environment. 
 *
 */
public class StaticRuntimeContext extends AbstractRuntimeContext {
	private StaticRuntimeContext() {
		environmentType = DocBasics.ENV_STATICWEB;
	}
	
	/**
	 * Builds the shared instance only on the first call; later calls leave the existing one in
	 * place.
	 */
	public static void createInstance() {
		if (mSelf == null) {
			mSelf = new StaticRuntimeContext();
		}
	}
	
	public void performRuntimeStrategySetup() {
		// The settings strategy runs only when no file or directory exists at configLocation;
		// otherwise this method does nothing.
		if (false == new File(this.configLocation).exists()) {
			File dir = new File(this.configLocation);
			AbstractRuntimeSettingsStrategy strategy = new AbstractRuntimeSettingsStrategy();
			this.runtimeSettingsCtx = new RuntimeSettingsContext(strategy);
			this.runtimeSettingsCtx.setConfigLocDir(dir.toURI());
			this.runtimeSettingsCtx.execute();
		}
	}
	
	 public static IRuntimeContext getInstance() {
        return StaticRuntimeContext.mSelf;
    }
    
	protected void determineDictionaryDir() {
		// For an installLocation of "/opt/app" this yields "/opt/app/internals/dictionaries".
		dictDir = new StringBuffer().append(installLocation)
							.append("/internals/dictionaries").toString(); 
		System.out.println(new StringBuffer().append("Dictionary path: ").append(dictDir).toString()); 
	}
	
	protected void determineStaticRoot() {
		return; 
	}

	public void handleItemDisappearedFromDatabase(IModel doc) {
		return; 
	}
	
	public boolean useVerboseTraceNLogNames() {
		return false; 
	}
	
	protected DocTracer getTracer() {
		return DocTracer.getInstance(); 
	}
	
	// required because we want to also determine the dictionary dir
	public void setInstallationPath(String aPath) {
		// Because determineDictionaryDir runs after super returns, dictDir reflects the
		// installLocation as it stands after the superclass call.
		super.setInstallationPath(aPath);
		determineDictionaryDir();
	}
}
