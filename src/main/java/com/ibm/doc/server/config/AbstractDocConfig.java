/*
 * Holds the configuration object shared by the Doc server config classes. A subclass must assign
 * config. Its getters then read String values from config and fall back to a default the caller
 * supplies, while the setters here write into the same object. The getters are abstract, so each
 * file format picks its own key layout. The setters take the whole key from the caller. A setter
 * and getter pair therefore only meets when the caller passes exactly the key string that the
 * subclass getter reads.
 */
package com.ibm.doc.server.config;

import org.apache.commons.configuration.AbstractConfiguration;

public abstract class AbstractDocConfig  implements IDocConfig {
	
	/**
	 * Null until a subclass constructor assigns it. Every setter dereferences it, so calling a
	 * setter before that throws NullPointerException. It is protected so that subclasses can both
	 * create it and read from it.
	 */
	protected AbstractConfiguration config = null;
	
	/**
	 * Each getter takes the fallback from the caller as defaultValue. In DocIniConfig that value
	 * comes back unchanged when the key is missing. Nothing at this level converts values to
	 * numbers or booleans, so callers parse ports, flags and levels themselves.
	 */
	public abstract String getUseRemoteEJBLookups(String defaultValue);
	public abstract String getUseMeaningfulTraceNLogNames(String defaultValue);	
	public abstract String getDBID(String defaultValue);	
	public abstract String getDBPassword(String defaultValue);	
	public abstract String getDBUser(String defaultValue);	
	public abstract String getIDTLocation(String defaultValue);
	public abstract String getIDTThemeLocation(String defaultValue);
	public abstract String getCurrentIDTTheme(String defaultValue);
	public abstract String getDefaultMenuName(String defaultValue);
	public abstract String getInternalsConfigPath(String defaultValue);
	public abstract String getInternalsLogPath(String defaultValue);
	public abstract String getInternalsDictionaryPath(String defaultValue);
	public abstract String getInternalsPath(String defaultValue);
	public abstract String getBootstrapPort(String defaultValue);
	public abstract String getJNDIContextFactory(String defaultValue);
	public abstract String getJNDICredential(String defaultValue);
	public abstract String getJNDIDatasourceName(String defaultValue);
	public abstract String getJNDIHostname(String defaultValue);	
	public abstract String getJNDIPrincipal(String defaultValue);
	public abstract String getJNDIURL(String defaultValue);	
	/**
	 * The ILOG group repeats the JNDI group above with its own port, factory, credentials, host
	 * and URL, so the two lookups are configured independently.
	 */
	public abstract String getILOGBootstrapPort(String defaultValue);
	public abstract String getILOGJNDIContextFactory(String defaultValue);
	public abstract String getILOGJNDICredential(String defaultValue);
	public abstract String getILOGJNDIDatasourceName(String defaultValue);
	public abstract String getILOGJNDIHostname(String defaultValue);	
	public abstract String getILOGJNDIPrincipal(String defaultValue);
	public abstract String getILOGJNDIURL(String defaultValue);	
	public abstract String getILOGJNDIName(String defaultValue);			
	public abstract String getILOGEnableLoadBalancing(String defaultValue);		
	public abstract String getILOGUseMBean(String defaultValue);	
	public abstract String getILOGMBeanServerPort(String defaultValue);	
	public abstract String getILOGMBeanServerName(String defaultValue);	
	public abstract String getILOGMBeanServerUID(String defaultValue);	
	public abstract String getILOGMBeanServerPWD(String defaultValue);	
	public abstract String getILOGMBeanConnectorType(String defaultValue);
	public abstract String getILOGMBeanEnableSecurity(String defaultValue);	
	public abstract String getILOGRuleAppName(String defaultValue);	
	public abstract String getILOGRuleAppVersion(String defaultValue);	
	public abstract String getILOGRuleSetName(String defaultValue);	
	public abstract String getILOGRuleSetVersion(String defaultValue);			
	public abstract String getILOGInstanceParamName(String defaultValue);
	public abstract String getILOGDataParamName(String defaultValue);
	public abstract String getILOGDataTypeName(String defaultValue);
	public abstract String getILOGIsEnabled(String defaultValue);
	public abstract String getWebAppName(String defaultValue);
	public abstract String getWebHost(String defaultValue);		
	public abstract String getWebPort(String defaultValue);
	public abstract String getWebProto(String defaultValue);
	public abstract String getWebShowExceptions(String defaultValue);	
	public abstract String getIgnoreMissingLDAPMapping(String defaultValue);
	public abstract String getAlwaysSendEditableFormatAsAttachment(String defaultValue);
	public abstract String getStaticwebAppName(String defaultValue);			
	public abstract String getStaticwebHost(String defaultValue);			
	public abstract String getStaticwebPort(String defaultValue);			
	public abstract String getStaticwebProto(String defaultValue);			
	public abstract String getDocGenEngine(String defaultValue);
	public abstract String getPDFDefaultUser(String defaultValue);
	public abstract String getPDFSecurityLevel(String defaultValue);
	
	/**
	 * The method name plays no part in the write: only the key argument decides which property is
	 * set. For DocIniConfig the caller must pass the section-prefixed key, e.g.
	 * 'jndi_settings.com.ibm.doc.server.config.always.use.remote.lookups'. setProperty replaces
	 * any value already stored under that key.
	 */
	public void setUseRemoteEJBLookups(final String key, final String val){
		config.setProperty(key, val);
    }

	/**
	 * Like every setter here, this changes only the in-memory configuration; nothing in this class
	 * writes the file back.
	 */
	public void setUseMeaningfulTraceNLogNames(final String key, final String val){
		config.setProperty(key, val);
    }
	
	/**
	 * The DocIniConfig DB getters read 'db_settings.'-prefixed keys. A key without that prefix is
	 * stored but never read back by them.
	 */
	public void setDBID(final String key, final String val){
		config.setProperty(key, val);
    }
	
	public void setDBPassword(final String key, final String val){
		config.setProperty(key, val);
    }
	
	public void setDBUser(final String key, final String val){
		config.setProperty(key, val);
    }	

	public void setIDTLocation(final String key, final String val){
		config.setProperty(key, val);
    }	
	
	public void setIDTThemeLocation(final String key, final String val){
		config.setProperty(key, val);
    }
	
	public void setCurrentIDTTheme(final String key, final String val){
		config.setProperty(key, val);
    }	
	
	public void setDefaultMenuName(final String key, final String val){
		config.setProperty(key, val);
    }	

	/**
	 * This setter has no abstract getter declared in this class. DocIniConfig adds
	 * getInternalsDataPath itself, reading
	 * 'path_settings.com.ibm.doc.server.config.internals.data.path'.
	 */
	public void setInternalsDataPath(final String key, final String val){
		config.setProperty(key, val);
    }	
	
	public void setInternalsConfigPath(final String key, final String val){
		config.setProperty(key, val);
    }	
	
	public void setInternalsLogPath(final String key, final String val){
		config.setProperty(key, val);
    }	
	
	public void setInternalsDictionaryPath(final String key, final String val){
		config.setProperty(key, val);
    }	
	
	public void setInternalsPath(final String key, final String val){
		config.setProperty(key, val);
    }	
	
	/**
	 * Ports are stored as strings, and no number or range check happens before setProperty.
	 */
	public void setBootstrapPort(final String key, final String val){
		config.setProperty(key, val);
    }		

	public void setJNDIContextFactory(final String key, final String val){
		config.setProperty(key, val);
    }	

	public void setJNDICredential(final String key, final String val){
		config.setProperty(key, val);
    }	
	
	public void setJNDIDatasourceName(final String key, final String val){
		config.setProperty(key, val);
    }	
	
	public void setJNDIHostname(final String key, final String val){
		config.setProperty(key, val);
    }	
	
	public void setJNDIPrincipal(final String key, final String val){
		config.setProperty(key, val);
    }	
	
	public void setJNDIURL(final String key, final String val){
		config.setProperty(key, val);
    }	

	/**
	 * DocIniConfig reads the ILOG JNDI values from jndi_settings, not ilog_settings. Keys passed
	 * to this setter and the six after it need that prefix to be seen by the matching getters.
	 */
	public void setILOGBootstrapPort(final String key, final String val){
		config.setProperty(key, val);
    }		

	public void setILOGJNDIContextFactory(final String key, final String val){
		config.setProperty(key, val);
    }	

	public void setILOGJNDICredential(final String key, final String val){
		config.setProperty(key, val);
    }	
	
	public void setILOGJNDIDatasourceName(final String key, final String val){
		config.setProperty(key, val);
    }	
	
	public void setILOGJNDIHostname(final String key, final String val){
		config.setProperty(key, val);
    }	
	
	public void setILOGJNDIPrincipal(final String key, final String val){
		config.setProperty(key, val);
    }	
	
	public void setILOGJNDIURL(final String key, final String val){
		config.setProperty(key, val);
    }	

	public void setILOGJNDIName(final String key, final String val){
		config.setProperty(key, val);
    }	
	
	/**
	 * From this setter down to setILOGIsEnabled, the DocIniConfig getters read
	 * 'ilog_settings.'-prefixed keys.
	 */
	public void setILOGEnableLoadBalancing(final String key, final String val){
		config.setProperty(key, val);
    }	
	
	public void setILOGUseMBean(final String key, final String val){
		config.setProperty(key, val);
    }	

	public void setILOGMBeanServerPort(final String key, final String val){
		config.setProperty(key, val);
    }	
	
	public void setILOGMBeanServerName(final String key, final String val){
		config.setProperty(key, val);
    }	

	public void setILOGMBeanServerUID(final String key, final String val){
		config.setProperty(key, val);
    }	

	public void setILOGMBeanServerPWD(final String key, final String val){
		config.setProperty(key, val);
    }	

	public void setILOGMBeanConnectorType(final String key, final String val){
		config.setProperty(key, val);
    }	
	
	public void setILOGMBeanEnableSecurity(final String key, final String val){
		config.setProperty(key, val);
    }	

	public void setILOGRuleAppName(final String key, final String val){
		config.setProperty(key, val);
    }	
	
	public void setILOGRuleAppVersion(final String key, final String val){
		config.setProperty(key, val);
    }

	public void setILOGRuleSetName(final String key, final String val){
		config.setProperty(key, val);
    }

	public void setILOGRuleSetVersion(final String key, final String val){
		config.setProperty(key, val);
    }

	public void setILOGInstanceParamName(final String key, final String val){
		config.setProperty(key, val);
    }

	public void setILOGDataParamName(final String key, final String val){
		config.setProperty(key, val);
    }

	public void setILOGDataTypeName(final String key, final String val){
		config.setProperty(key, val);
    }
	
	public void setILOGIsEnabled(final String key, final String val){
		config.setProperty(key, val);
    }		
	
    /**
     * DocIniConfig reads these web values from web_settings. It also reads the default menu name
     * there, so setDefaultMenuName above needs a web_settings key as well.
     */
    public void setWebShowExceptions(final String key, final String val){
		config.setProperty(key, val);
    }

    public void setIgnoreMissingLDAPMapping(final String key, final String val){
		config.setProperty(key, val);
    }	

    public void setAlwaysSendEditableFormatAsAttachment(final String key, final String val){
		config.setProperty(key, val);
    }	
    
    public void setWebAppName(final String key, final String val){
		config.setProperty(key, val);
    }	
    
    public void setWebHost(final String key, final String val){
		config.setProperty(key, val);
    }	
    
    public void setWebPort(final String key, final String val){
		config.setProperty(key, val);
    }	
    
    public void setWebProto(final String key, final String val){
		config.setProperty(key, val);
    }	

    /**
     * The static web values pair with getters that read 'staticweb_settings.'-prefixed keys in
     * DocIniConfig.
     */
    public void setStaticwebAppName(final String key, final String val){
		config.setProperty(key, val);
    }	
    
    public void setStaticwebHost(final String key, final String val){
		config.setProperty(key, val);
    }	
    
    public void setStaticwebPort(final String key, final String val){
		config.setProperty(key, val);
    }	
    
    public void setStaticwebProto(final String key, final String val){
		config.setProperty(key, val);
    }	

    /**
     * DocIniConfig reads 'docgen_settings.com.ibm.doc.server.config.docgen.impl' for this value,
     * and it keeps the trace-name flag in the same section.
     */
    public void setDocGenEngine(final String key, final String val){
		config.setProperty(key, val);
    }	

    /**
     * The matching DocIniConfig getter reads
     * 'pdf_settings.com.ibm.doc.server.config.pfd.defaultuser', so a key passed here must use
     * exactly that spelling.
     */
    public void setPDFDefaultUser(final String key, final String val){
		config.setProperty(key, val);
    }	
    
    public void setPDFSecurityLevel(final String key, final String val){
		config.setProperty(key, val);
    }		
}
