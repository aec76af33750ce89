/*
 * Reads the same server settings as DocPropertiesConfig, but from an XML resource, and addresses
 * each value by a slash-separated path that begins with ServerConfig. Construction loads the
 * document at once and then installs XPathExpressionEngine so those paths are understood. If
 * loading throws ConfigurationException, the stack trace is printed and an empty XMLConfiguration
 * is used, so every getter returns the caller's default. Values are grouped under elements such as
 * DbSettings, JndiSettings, IlogSettings, WebSettings, StaticwebSettings and DocGenSettings, and a
 * few locations sit directly under ServerConfig.
 */
package com.ibm.doc.server.config;

import java.net.URL;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.configuration.tree.xpath.XPathExpressionEngine;

public class DocXMLConfig extends AbstractDocConfig implements IDocConfig {

	/**
	 * Holds the URL of the XML resource. Once construction is over, this field no longer affects
	 * which values the getters return.
	 */
	private URL configURL = null;
	
	public URL getConfigURL() {
		return configURL;
	}

	/**
	 * Only the stored URL changes here; config keeps whatever the constructor loaded.
	 */
	public void setConfigURL(URL configURL) {
		this.configURL = configURL;
	}

	public DocXMLConfig() {
		try {
			// configURL still holds its null initializer at this point. The expression engine is
			// installed after loading because it only changes how keys are read, and the
			// constructor sets it before any getter can run. The cast reaches that
			// XMLConfiguration method through the inherited config field.
			config = new XMLConfiguration(configURL);
			((XMLConfiguration)config).setExpressionEngine(new XPathExpressionEngine());
		} catch (ConfigurationException e) {
			// A load failure is printed, not thrown, so construction always completes.
			e.printStackTrace();
			// This fallback keeps the library's default dot-based engine. Since it holds no nodes,
			// every slash path still resolves to the caller's default.
			config = new XMLConfiguration();
		}		
	}

	public DocXMLConfig(URL configURL) {
		// The URL is stored before loading so getConfigURL reports it even when the fallback is
		// used.
		this.configURL = configURL;
		try {
			config = new XMLConfiguration(this.configURL);
			((XMLConfiguration)config).setExpressionEngine(new XPathExpressionEngine());
		} catch (ConfigurationException e) {
			e.printStackTrace();
			config = new XMLConfiguration();
		}
	}

	/**
	 * If a path matches more than one element, getString returns the first value; a missing
	 * element yields defaultValue. This flag lives under JndiSettings, while the trace-and-log
	 * flag below sits under DocGenSettings next to Implementation.
	 */
	public String getUseRemoteEJBLookups(String defaultValue) {
		return config.getString("ServerConfig/JndiSettings/UseRemoteEJBLookups", defaultValue);
	}
	
	public String getUseMeaningfulTraceNLogNames(String defaultValue) {
		return config.getString("ServerConfig/DocGenSettings/UseMeaningfulTraceNLogNames", defaultValue);
	}	
	
	/**
	 * The database values sit under DbSettings; the user element is named Username.
	 */
	public String getDBID(String defaultValue) {
		return config.getString("ServerConfig/DbSettings/Id", defaultValue);
	}
	public String getDBPassword(String defaultValue) {
		return config.getString("ServerConfig/DbSettings/Password", defaultValue);
	}
	public String getDBUser(String defaultValue) {
		return config.getString("ServerConfig/DbSettings/Username", defaultValue);
	}
	public String getPDFDefaultUser(String defaultValue) {
		return config.getString("ServerConfig/PDFSettings/DefaultUser", defaultValue); 
	}
	public String getPDFSecurityLevel(String defaultValue) {
		return config.getString("ServerConfig/PDFSettings/SecurityLevel", defaultValue); 
	}
	/**
	 * These three locations are direct children of ServerConfig rather than of a settings group.
	 */
	public String getIDTLocation(String defaultValue) {
		return config.getString("ServerConfig/IdtLocation", defaultValue);
	}
	public String getIDTThemeLocation(String defaultValue) {
		return config.getString("ServerConfig/IdtThemeLocation", defaultValue);
	}
	public String getCurrentIDTTheme(String defaultValue) {
		return config.getString("ServerConfig/CurrentIdtTheme", defaultValue);
	}
	/**
	 * Each Internals child element is read on its own; no path here is joined with another.
	 */
	public String getInternalsDataPath(String defaultValue) {
		return config.getString("ServerConfig/Internals/DataPath", defaultValue);
	}
	public String getInternalsConfigPath(String defaultValue) {
		return config.getString("ServerConfig/Internals/ConfigPath", defaultValue);
	}
	public String getInternalsLogPath(String defaultValue) {
		return config.getString("ServerConfig/Internals/LogPath", defaultValue);
	}
	public String getInternalsDictionaryPath(String defaultValue) {
		return config.getString("ServerConfig/Internals/DictionaryPath", defaultValue);
	}
	public String getInternalsPath(String defaultValue) {
		return config.getString("ServerConfig/Internals/Path", defaultValue);
	}
	public String getBootstrapPort(String defaultValue) {
		return config.getString("ServerConfig/JndiSettings/BootstrapPort", defaultValue);
	}
	public String getJNDIContextFactory(String defaultValue) {
		return config.getString("ServerConfig/JndiSettings/ContextFactory", defaultValue);
	}
	
	public String getJNDICredential(String defaultValue) {
		return config.getString("ServerConfig/JndiSettings/Credential", defaultValue);
	}
	
	public String getJNDIDatasourceName(String defaultValue) {
		return config.getString("ServerConfig/JndiSettings/DatasourceName", defaultValue);
	}
	
	public String getJNDIPrincipal(String defaultValue) {
		return config.getString("ServerConfig/JndiSettings/Principal", defaultValue);
	}
	
	public String getJNDIURL(String defaultValue) {
		return config.getString("ServerConfig/JndiSettings/Url", defaultValue);
	}
	
	public String getJNDIHostname(String defaultValue) {
		return config.getString("ServerConfig/JndiSettings/Host", defaultValue);
	}
		
	/**
	 * The ILOG JNDI values share the JndiSettings element with the plain JNDI ones and are told
	 * apart by an ILOG prefix on the element name. All other ILOG settings live under
	 * IlogSettings.
	 */
	public String getILOGBootstrapPort(String defaultValue) {
		return config.getString("ServerConfig/JndiSettings/ILOGBootstrapPort", defaultValue);
	}
	
	public String getILOGJNDIContextFactory(String defaultValue) {
		return config.getString("ServerConfig/JndiSettings/ILOGContextFactory", defaultValue);
	}
	
	public String getILOGJNDICredential(String defaultValue) {
		return config.getString("ServerConfig/JndiSettings/ILOGCredential", defaultValue);
	}
	
	public String getILOGJNDIDatasourceName(String defaultValue) {
		return config.getString("ServerConfig/JndiSettings/ILOGDatasourceName", defaultValue);
	}
	
	public String getILOGJNDIPrincipal(String defaultValue) {
		return config.getString("ServerConfig/JndiSettings/ILOGPrincipal", defaultValue);
	}
	
	public String getILOGJNDIURL(String defaultValue) {
		return config.getString("ServerConfig/JndiSettings/ILOGUrl", defaultValue);
	}
	
	public String getILOGJNDIHostname(String defaultValue) {
		return config.getString("ServerConfig/JndiSettings/ILOGHost", defaultValue);
	}

	public String getILOGJNDIName(String defaultValue) {
		return config.getString("ServerConfig/JndiSettings/ILOGName", defaultValue);
	}

	public String getILOGEnableLoadBalancing(String defaultValue) {
		return config.getString("ServerConfig/IlogSettings/EnableLoadBalancing", defaultValue);
	}
	
	public String getILOGRuleAppName(String defaultValue) {
		return config.getString("ServerConfig/IlogSettings/RuleAppName", defaultValue);
	}
	
	public String getILOGRuleAppVersion(String defaultValue) {
		return config.getString("ServerConfig/IlogSettings/RuleAppVersion", defaultValue);
	}
	
	public String getILOGRuleSetName(String defaultValue) {
		return config.getString("ServerConfig/IlogSettings/RuleSetName", defaultValue);
	}
	
	public String getILOGRuleSetVersion(String defaultValue) {
		return config.getString("ServerConfig/IlogSettings/RuleSetVersion", defaultValue);
	}

	public String getILOGInstanceParamName(String defaultValue) {
		return config.getString("ServerConfig/IlogSettings/InstanceParamName", defaultValue);
	}
	
	public String getILOGDataParamName(String defaultValue) {
		return config.getString("ServerConfig/IlogSettings/DataParamName", defaultValue);
	}

	public String getILOGDataTypeName(String defaultValue) {
		return config.getString("ServerConfig/IlogSettings/DataTypeName", defaultValue);
	}
	
	public String getILOGIsEnabled(String defaultValue) {
		return config.getString("ServerConfig/IlogSettings/IsEnabled", defaultValue);
	}
	
	/**
	 * In this format the MBean element names match the getters, such as MBeanServerUID and
	 * MBeanServerPWD. The properties format uses principal and credential keys for the same two
	 * values.
	 */
	public String getILOGUseMBean(String defaultValue) {
		return config.getString("ServerConfig/IlogSettings/UseMBean", defaultValue);
	}

	public String getILOGMBeanServerPort(String defaultValue) {
		return config.getString("ServerConfig/IlogSettings/MBeanServerPort", defaultValue);
	}
	
	public String getILOGMBeanServerName(String defaultValue) {
		return config.getString("ServerConfig/IlogSettings/MBeanServerName", defaultValue);
	}
	
	public String getILOGMBeanServerUID(String defaultValue) {
		return config.getString("ServerConfig/IlogSettings/MBeanServerUID", defaultValue);
	}
	
	public String getILOGMBeanServerPWD(String defaultValue) {
		return config.getString("ServerConfig/IlogSettings/MBeanServerPWD", defaultValue);
	}
	
	public String getILOGMBeanConnectorType(String defaultValue) {
		return config.getString("ServerConfig/IlogSettings/MBeanConnectorType", defaultValue);
	}

	public String getILOGMBeanEnableSecurity(String defaultValue) {
		return config.getString("ServerConfig/IlogSettings/MBeanEnableSecurity", defaultValue);
	}
	
	/**
	 * The web flags and addresses share WebSettings. A port comes back as its element text, for
	 * example "9080", and not as a number.
	 */
	public String getWebShowExceptions(String defaultValue) {
		return config.getString("ServerConfig/WebSettings/ShowExceptions", defaultValue);
	}
	
	public String getIgnoreMissingLDAPMapping(String defaultValue) {
		return config.getString("ServerConfig/WebSettings/IgnoreMissingLDAPMapping", defaultValue);
	}
	
	public String getAlwaysSendEditableFormatAsAttachment(String defaultValue) {
		return config.getString("ServerConfig/WebSettings/AlwaysSendEditableFormatAsAttachment", defaultValue);
	}
	
	public String getWebAppName(String defaultValue) {
		return config.getString("ServerConfig/WebSettings/AppName", defaultValue);
	}

	public String getWebHost(String defaultValue) {
		return config.getString("ServerConfig/WebSettings/Host", defaultValue);
	}
	
	public String getWebPort(String defaultValue) {
		return config.getString("ServerConfig/WebSettings/Port", defaultValue);
	}
	
	public String getWebProto(String defaultValue) {
		return config.getString("ServerConfig/WebSettings/Protocol", defaultValue);
	}
	
	public String getDefaultMenuName(String defaultValue) {
		return config.getString("ServerConfig/WebSettings/DefaultMenuName", defaultValue);
	}
	
	/**
	 * StaticwebSettings uses the same four child names as WebSettings, so only the parent element
	 * tells the two sets apart.
	 */
	public String getStaticwebAppName(String defaultValue) {
		return config.getString("ServerConfig/StaticwebSettings/AppName", defaultValue);
	}
	
	public String getStaticwebHost(String defaultValue) {
		return config.getString("ServerConfig/StaticwebSettings/Host", defaultValue);
	}
	
	public String getStaticwebPort(String defaultValue) {
		return config.getString("ServerConfig/StaticwebSettings/Port", defaultValue);
	}
	
	public String getStaticwebProto(String defaultValue) {
		return config.getString("ServerConfig/StaticwebSettings/Protocol", defaultValue);
	}
	
	/**
	 * The engine name comes from DocGenSettings as text only.
	 */
	public String getDocGenEngine(String defaultValue) {
		return config.getString("ServerConfig/DocGenSettings/Implementation", defaultValue);
	}
}
