/*
 * Reads server settings from a Java properties resource and returns each one as a String, or a
 * default the caller supplies. Both constructors load the resource at once into the inherited
 * config object. If loading throws ConfigurationException, the stack trace is printed and an empty
 * PropertiesConfiguration is used instead, so every getter then returns its default. Each getter
 * reads one IDocConfig setting from a fixed dotted key under com.ibm.doc.server.config.
 * DocXMLConfig reads the same settings from slash-separated paths, so callers can switch file
 * formats behind the interface.
 */
package com.ibm.doc.server.config;

import java.net.URL;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;

public class DocPropertiesConfig extends AbstractDocConfig implements IDocConfig {

	/**
	 * Holds the URL of the properties resource. After construction it is only returned by
	 * getConfigURL and is never read again to reload settings.
	 */
	private URL configURL = null;
	
	public DocPropertiesConfig() {
		try {
			// The field initializer has already run before this body, so configURL is still null
			// when it is passed to the loader in the no-argument form.
			config = new PropertiesConfiguration(configURL);
		} catch (ConfigurationException e) {
			// A load failure does not reach the caller: the exception is printed to standard error
			// and construction goes on.
			e.printStackTrace();
			// An empty configuration has no keys, so getString(key, default) returns the default
			// for every setting. For example, getWebPort("9080") then returns "9080" whatever the
			// resource was meant to contain.
			config = new PropertiesConfiguration();
		}
	}
	
	public DocPropertiesConfig(URL configURL) {
		// The URL is stored before loading, so getConfigURL still reports it when loading fails
		// and the empty fallback is in use.
		this.configURL = configURL;
		try {
			config = new PropertiesConfiguration(this.configURL);
		} catch (ConfigurationException e) {
			e.printStackTrace();
			config = new PropertiesConfiguration();
		}
	}
	
	public URL getConfigURL() {
		return configURL;
	}
	
	/**
	 * Only the stored URL changes here. config is not rebuilt, so the getters keep reading
	 * whatever the constructor loaded.
	 */
	public void setConfigURL(URL configURL) {
		this.configURL = configURL;
	}
	
	/**
	 * Each getter below returns the value under its key, with the library's ${...} interpolation
	 * applied, or defaultValue when the key is absent. Values stay Strings, so flags like this
	 * one, and the ports further down, must be parsed by the caller.
	 */
	public String getUseRemoteEJBLookups(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.always.use.remote.lookups", defaultValue);
	}
	
	public String getUseMeaningfulTraceNLogNames(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.use.meaningful.tracenlog.names", defaultValue);
	}

	public String getDBID(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.db.id", defaultValue);
	}

	/**
	 * Under the library's default list handling, a value that contains a comma is split into
	 * several values and getString returns only the first. A password or URL holding commas must
	 * therefore escape them in the file.
	 */
	public String getDBPassword(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.db.pwd", defaultValue);
	}

	public String getDBUser(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.db.user", defaultValue);
	}
	
	/**
	 * This key is spelled with pfd, while the next getter's key uses pdf. The properties file must
	 * use exactly that spelling for the default user to be found.
	 */
	public String getPDFDefaultUser(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.pfd.defaultuser", defaultValue); 
	}
	
	public String getPDFSecurityLevel(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.pdf.securitylevel", defaultValue); 
	}
	
	public String getIDTLocation(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.idt.location", defaultValue);
	}

	public String getIDTThemeLocation(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.idt.theme.location", defaultValue);
	}

	public String getCurrentIDTTheme(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.current.idt.theme", defaultValue);
	}
	
	public String getInternalsConfigPath(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.internals.config.path", defaultValue);
	}

	/**
	 * Each internals path is its own key and is read on its own. This class does not combine any
	 * of them with the value of getInternalsPath.
	 */
	public String getInternalsDataPath(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.internals.data.path", defaultValue);
	}
	
	public String getInternalsLogPath(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.internals.log.path", defaultValue);
	}

	public String getInternalsDictionaryPath(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.internals.dictionary.path", defaultValue);
	}

	public String getInternalsPath(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.internals.path", defaultValue);
	}

	/**
	 * The plain JNDI keys here and the ilog.jndi keys below are separate, so setting one group
	 * leaves the other at its defaults.
	 */
	public String getBootstrapPort(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.bootstrap.port", defaultValue);
	}

	public String getJNDIContextFactory(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.jndi.context.factory", defaultValue);
	}
	
	public String getJNDICredential(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.jndi.credential", defaultValue);
	}
	
	public String getJNDIDatasourceName(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.jndi.datasource.name", defaultValue);
	}
	
	public String getJNDIPrincipal(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.jndi.principal", defaultValue);
	}
	
	public String getJNDIURL(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.jndi.url", defaultValue);
	}
	
	public String getJNDIHostname(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.jndi.host", defaultValue);
	}
	
	/**
	 * The ILOG keys repeat the JNDI ones with an ilog segment inserted; for example jndi.url
	 * becomes ilog.jndi.url.
	 */
	public String getILOGBootstrapPort(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.ilog.bootstrap.port", defaultValue);
	}

	public String getILOGJNDIContextFactory(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.ilog.jndi.context.factory", defaultValue);
	}
	
	public String getILOGJNDICredential(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.ilog.jndi.credential", defaultValue);
	}
	
	public String getILOGJNDIDatasourceName(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.ilog.jndi.datasource.name", defaultValue);
	}
	
	public String getILOGJNDIPrincipal(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.ilog.jndi.principal", defaultValue);
	}
	
	public String getILOGJNDIURL(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.ilog.jndi.url", defaultValue);
	}
	
	public String getILOGJNDIHostname(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.ilog.jndi.host", defaultValue);
	}
	
	public String getILOGJNDIName(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.ilog.jndi.name", defaultValue);
	}

	public String getILOGEnableLoadBalancing(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.ilog.enable.load.balancing", defaultValue);
	}
	
	/**
	 * The MBean keys end in mbean.enable, mbean.host, mbean.principal and mbean.credential.
	 * Several of these end segments differ from the method names (UseMBean, ServerName, ServerUID,
	 * ServerPWD), so look up the key here rather than guessing it from the getter.
	 */
	public String getILOGUseMBean(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.ilog.mbean.enable", defaultValue);
	}

	public String getILOGMBeanServerPort(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.ilog.mbean.server.port", defaultValue);
	}
	
	public String getILOGMBeanServerName(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.ilog.mbean.host", defaultValue);
	}
	
	public String getILOGMBeanServerUID(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.ilog.mbean.principal", defaultValue);
	}
	
	public String getILOGMBeanServerPWD(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.ilog.mbean.credential", defaultValue);
	}
	
	public String getILOGMBeanConnectorType(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.ilog.mbean.connector.type", defaultValue);
	}

	public String getILOGMBeanEnableSecurity(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.ilog.mbean.enable.security", defaultValue);
	}
	
	public String getILOGRuleAppName(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.ilog.rule.app.name", defaultValue);
	}
	
	public String getILOGRuleAppVersion(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.ilog.rule.app.version", defaultValue);
	}
	
	public String getILOGRuleSetName(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.ilog.rule.set.name", defaultValue);
	}
	
	public String getILOGRuleSetVersion(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.ilog.rule.set.version", defaultValue);
	}
	
	/**
	 * These three parameter keys carry an extra scriptable segment after ilog, which the other
	 * ILOG keys lack.
	 */
	public String getILOGInstanceParamName(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.ilog.scriptable.instance.param.name", defaultValue);
	}
	
	public String getILOGDataParamName(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.ilog.scriptable.data.param.name", defaultValue);
	}
	
	public String getILOGDataTypeName(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.ilog.scriptable.data.type.name", defaultValue);
	}
	
	public String getILOGIsEnabled(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.ilog.enable", defaultValue);
	}
	
	/**
	 * The web keys and the staticweb keys below hold two parallel sets of app name, host, port and
	 * protocol. Both sets are read the same way.
	 */
	public String getWebShowExceptions(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.web.show.exceptions", defaultValue);
	}
	
	public String getIgnoreMissingLDAPMapping(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.web.ignore.missing.ldap.mapping", defaultValue);
	}
	
	/**
	 * The key contains the hyphenated segment editable-format, which must appear exactly like that
	 * in the file.
	 */
	public String getAlwaysSendEditableFormatAsAttachment(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.web.always.send.editable-format.as.attachment", defaultValue);
	}
	
	public String getWebAppName(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.web.app.name", defaultValue);
	}
	
	public String getWebHost(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.web.host", defaultValue);
	}
	
	public String getWebPort(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.web.port", defaultValue);
	}
	
	public String getWebProto(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.web.protocol", defaultValue);
	}
	
	public String getDefaultMenuName(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.web.default.menu.name", defaultValue);
	}
	
	public String getStaticwebAppName(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.staticweb.app.name", defaultValue);
	}
	
	public String getStaticwebHost(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.staticweb.host", defaultValue);
	}
	
	public String getStaticwebPort(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.staticweb.port", defaultValue);
	}
	
	public String getStaticwebProto(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.staticweb.protocol", defaultValue);
	}
	
	/**
	 * Only the configured name comes back as a String; nothing in this class turns it into an
	 * engine object.
	 */
	public String getDocGenEngine(String defaultValue) {
		return config.getString("com.ibm.doc.server.config.docgen.impl", defaultValue);
	}

}
