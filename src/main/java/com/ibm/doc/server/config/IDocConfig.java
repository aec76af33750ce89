/*
 * Declares the contract shared by the properties-backed and XML-backed configuration classes: each
 * server setting has a getter that takes a fallback value and a setter that takes a key and a
 * value. Callers hold an IDocConfig and read settings without knowing which file format backs it.
 * Every value, including ports and on/off flags, is passed as a String.
 */
package com.ibm.doc.server.config;

/**
 * DocPropertiesConfig and DocXMLConfig declare only the getters themselves. Since neither is
 * abstract, they must inherit the setters from their superclass AbstractDocConfig.
 */
public interface IDocConfig {
				
	/**
	 * Each setter takes its key from the caller, whereas the implementations' getters fix their
	 * keys internally: dotted names in DocPropertiesConfig and slash paths in DocXMLConfig.
	 */
	public void setInternalsDataPath(String key, String value);
	/**
	 * In both implementations, defaultValue is returned when the setting is absent or the file
	 * failed to load. Passing null makes a missing setting come back as null.
	 */
	public String getInternalsDataPath(String defaultValue);

	public void setInternalsLogPath(String key, String value);
	public String getInternalsLogPath(String defaultValue);
	
	public void setInternalsConfigPath(String key, String value);
	public String getInternalsConfigPath(String defaultValue);
	
	public void setInternalsPath(String key, String value);
	public String getInternalsPath(String defaultValue);
	
	public void setInternalsDictionaryPath(String key, String value);
	public String getInternalsDictionaryPath(String defaultValue);

	/**
	 * Flags are returned as whatever text the file holds, so the caller must compare or parse a
	 * value such as "true".
	 */
	public void setUseRemoteEJBLookups(String key, String value);
	public String getUseRemoteEJBLookups(String defaultValue);
	
	public void setUseMeaningfulTraceNLogNames(String key, String value);
	public String getUseMeaningfulTraceNLogNames(String defaultValue);
	
	/**
	 * Ports are text too: a value read as "9080" must be parsed by the caller, which also handles
	 * any parse failure.
	 */
	public void setBootstrapPort(String key, String value);
	public String getBootstrapPort(String defaultValue);

	public void setJNDIContextFactory(String key, String value);
	public String getJNDIContextFactory(String defaultValue);
	
	public void setJNDIPrincipal(String key, String value);
	public String getJNDIPrincipal(String defaultValue);
	
	public void setJNDICredential(String key, String value);
	public String getJNDICredential(String defaultValue);

	public void setJNDIDatasourceName(String key, String value);	
	public String getJNDIDatasourceName(String defaultValue);
	
	public void setJNDIURL(String key, String value);
	public String getJNDIURL(String defaultValue);

	public void setJNDIHostname(String key, String value);
	public String getJNDIHostname(String defaultValue);
	
	/**
	 * The ILOG JNDI pairs repeat the plain JNDI settings but are stored under distinct keys in
	 * both formats.
	 */
	public void setILOGBootstrapPort(String key, String value);
	public String getILOGBootstrapPort(String defaultValue);

	public void setILOGJNDIContextFactory(String key, String value);
	public String getILOGJNDIContextFactory(String defaultValue);
	
	public void setILOGJNDIPrincipal(String key, String value);
	public String getILOGJNDIPrincipal(String defaultValue);
	
	public void setILOGJNDICredential(String key, String value);
	public String getILOGJNDICredential(String defaultValue);
	
	public void setILOGJNDIDatasourceName(String key, String value);	
	public String getILOGJNDIDatasourceName(String defaultValue);
	
	public void setILOGJNDIURL(String key, String value);
	public String getILOGJNDIURL(String defaultValue);
	
	public void setILOGJNDIHostname(String key, String value);
	public String getILOGJNDIHostname(String defaultValue);
	
	public void setILOGJNDIName(String key, String value);
	public String getILOGJNDIName(String defaultValue);
	
	public void setILOGEnableLoadBalancing(String key, String value);
	public String getILOGEnableLoadBalancing(String defaultValue);
		
	public void setILOGUseMBean(String key, String value);
	public String getILOGUseMBean(String defaultValue);

	public void setILOGMBeanServerPort(String key, String value);
	public String getILOGMBeanServerPort(String defaultValue);
	
	public void setILOGMBeanServerName(String key, String value);
	public String getILOGMBeanServerName(String defaultValue);
	
	public void setILOGMBeanServerUID(String key, String value);
	public String getILOGMBeanServerUID(String defaultValue);
	
	/**
	 * Credential values, such as the DB password and the JNDI and MBean credentials, are returned
	 * as stored apart from interpolation; neither getter implementation transforms them.
	 */
	public void setILOGMBeanServerPWD(String key, String value);
	public String getILOGMBeanServerPWD(String defaultValue);
	
	public void setILOGMBeanConnectorType(String key, String value);
	public String getILOGMBeanConnectorType(String defaultValue);

	public void setILOGMBeanEnableSecurity(String key, String value);
	public String getILOGMBeanEnableSecurity(String defaultValue);

	public void setILOGRuleAppName(String key, String value);	
	public String getILOGRuleAppName(String defaultValue);

	public void setILOGRuleAppVersion(String key, String value);	
	public String getILOGRuleAppVersion(String defaultValue);

	public void setILOGRuleSetName(String key, String value);	
	public String getILOGRuleSetName(String defaultValue);
	
	public void setILOGRuleSetVersion(String key, String value);	
	public String getILOGRuleSetVersion(String defaultValue);
	
	public void setILOGInstanceParamName(String key, String value);	
	public String getILOGInstanceParamName(String defaultValue);
	
	public void setILOGDataParamName(String key, String value);	
	public String getILOGDataParamName(String defaultValue);
	
	public void setILOGDataTypeName(String key, String value);	
	public String getILOGDataTypeName(String defaultValue);
	
	/**
	 * Read from ilog.enable in properties form and from IlogSettings/IsEnabled in XML form.
	 */
	public void setILOGIsEnabled(String key, String value);
	public String getILOGIsEnabled(String defaultValue);
		
	public void setWebAppName(String key, String value);
	public String getWebAppName(String defaultValue);
	
	public void setWebPort(String key, String value);
	public String getWebPort(String defaultValue);

	public void setWebHost(String key, String value);
	public String getWebHost(String defaultValue);

	public void setWebProto(String key, String value);
	public String getWebProto(String defaultValue);

	public void setIgnoreMissingLDAPMapping(String key, String value);
	public String getIgnoreMissingLDAPMapping(String defaultValue);
	
	public void setAlwaysSendEditableFormatAsAttachment(String key, String value);
	public String getAlwaysSendEditableFormatAsAttachment(String defaultValue);

	public void setWebShowExceptions(String key, String value);
	public String getWebShowExceptions(String defaultValue);
	
	/**
	 * The staticweb pairs mirror the web pairs one for one, with the same four settings under
	 * separate keys.
	 */
	public void setStaticwebAppName(String key, String value);
	public String getStaticwebAppName(String defaultValue);

	public void setStaticwebPort(String key, String value);
	public String getStaticwebPort(String defaultValue);

	public void setStaticwebHost(String key, String value);
	public String getStaticwebHost(String defaultValue);

	public void setStaticwebProto(String key, String value);
	public String getStaticwebProto(String defaultValue);

	public void setIDTLocation(String key, String value);
	public String getIDTLocation(String defaultValue);
	
	public void setIDTThemeLocation(String key, String value);
	public String getIDTThemeLocation(String defaultValue);
	
	public void setCurrentIDTTheme(String key, String value);
	public String getCurrentIDTTheme(String defaultValue);
	
	public void setDefaultMenuName(String key, String value);
	public String getDefaultMenuName(String defaultValue);
	
	/**
	 * Read from db.user in properties form and from DbSettings/Username in XML form.
	 */
	public void setDBUser(String key, String value);
	public String getDBUser(String defaultValue);
	
	public void setDBPassword(String key, String value);
	public String getDBPassword(String defaultValue);
	
	public void setDBID(String key, String value);
	public String getDBID(String defaultValue);
	
	/**
	 * The engine name is returned as a String; none of the config classes here create anything
	 * from it.
	 */
	public void setDocGenEngine(String key, String value);
	public String getDocGenEngine(String defaultValue);
	
	public void setPDFDefaultUser(String key, String value);
	public String getPDFDefaultUser(String defaultValue);
	
	/**
	 * Read from pdf.securitylevel in properties form and from PDFSettings/SecurityLevel in XML
	 * form.
	 */
	public void setPDFSecurityLevel(String key, String value);
	public String getPDFSecurityLevel(String defaultValue);
	
}
