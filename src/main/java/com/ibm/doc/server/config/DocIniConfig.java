/*
 * Reads Doc server settings from an INI file that the constructor loads once into the inherited
 * config. Each getter builds its key from an INI section name, a dot and a full property name, and
 * returns config.getString for that key, which gives back the caller's default when the key is
 * absent. The section constants below fix the prefixes. The setters inherited from
 * AbstractDocConfig must use the same prefixed keys for a getter to see their value. If loading
 * fails, an empty configuration takes the loaded one's place.
 */
package com.ibm.doc.server.config;

import java.net.URL;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.INIConfiguration;

/**
 * Implementation of IDocConfig for INI file
 *
 *
 */
public class DocIniConfig extends AbstractDocConfig implements IDocConfig{
	
	/**
	 * Kept only for getConfigURL; config is not reloaded when this field changes.
	 */
	private URL configURL = null;
	  
    /**
     * Section names used as key prefixes: INIConfiguration exposes a property in section
     * 'path_settings' under the key 'path_settings.<name>'.
     */
    public static final String PATH_SETTINGS = "path_settings";  
    public static final String JNDI_SETTINGS = "jndi_settings";
    public static final String STATICWEB_SETTINGS = "staticweb_settings";    
    public static final String WEB_SETTINGS = "web_settings";
    public static final String DB_SETTINGS = "db_settings";
    /**
     * This section holds both the engine setting and the trace-name flag read by
     * getUseMeaningfulTraceNLogNames.
     */
    public static final String DOCGEN_SETTINGS = "docgen_settings";
    public static final String ILOG_SETTINGS = "ilog_settings";
    public static final String PDF_SETTINGS = "pdf_settings";    
	
	/**
	 * configURL is still null at this point, so this constructor does not load any file and
	 * config is left empty.
	 */
	public DocIniConfig() {
        try {
			this.config = new INIConfiguration(this.configURL);
		} catch (ConfigurationException e) {
			e.printStackTrace();
			// Replacing config with an empty INIConfiguration keeps it non-null, so the getters
			// and the inherited setters still work after a failed load.
			this.config = new INIConfiguration();
		}
	}
	
	/**
	 * The file is loaded immediately. If loading fails, the error is printed and config is left
	 * empty, so every getter returns its default value.
	 */
	public DocIniConfig(URL configFileURL) {
		// The URL is assigned before the INIConfiguration is built because the load reads this
		// field.
		this.configURL = configFileURL;
        try {
			this.config = new INIConfiguration(this.configURL);
		} catch (ConfigurationException e) {
			e.printStackTrace();
			this.config = new INIConfiguration();
		}
	}
	

	public URL getConfigURL() {
		return configURL;
	}


	/**
	 * Only replaces the stored URL. config keeps the data the constructor loaded, so a new URL
	 * does not change what the getters return.
	 */
	public void setConfigURL(URL configURL) {
		this.configURL = configURL;
	}	
	
    public String getUseRemoteEJBLookups(String defaultVal)
    {
        // Read from jndi_settings, not docgen_settings. With the key missing and defaultVal
        // "false", the call returns "false".
        return config.getString(JNDI_SETTINGS+".com.ibm.doc.server.config.always.use.remote.lookups", defaultVal);
    }

    public String getUseMeaningfulTraceNLogNames(String defaultVal)
    {
        // Unlike the remote-lookup flag above, this flag lives in docgen_settings.
        return config.getString(DOCGEN_SETTINGS+".com.ibm.doc.server.config.use.meaningful.tracenlog.names", defaultVal);
    }

    public String getDBID(String defaultVal)
    {
        // The key becomes 'db_settings.com.ibm.doc.server.config.db.id'. The value comes back as
        // read from the file, with no conversion here.
        return config.getString(DB_SETTINGS+".com.ibm.doc.server.config.db.id", defaultVal);
    }

    public String getDBPassword(String defaultVal)
    {
        // Returned as the plain string stored in the file; nothing here decodes it.
        return config.getString(DB_SETTINGS+".com.ibm.doc.server.config.db.pwd", defaultVal);
    }

    public String getDBUser(String defaultVal)
    {
        return config.getString(DB_SETTINGS+".com.ibm.doc.server.config.db.user", defaultVal);
    }
    
    
    public String getPDFDefaultUser(String defaultVal)
    {
        // The property is spelled 'pfd.defaultuser', while the security-level key below uses
        // 'pdf.'. A file entry or setter key must match each spelling exactly.
        return config.getString(PDF_SETTINGS+".com.ibm.doc.server.config.pfd.defaultuser", defaultVal);
    }

    public String getPDFSecurityLevel(String defaultVal)
    {
        return config.getString(PDF_SETTINGS+".com.ibm.doc.server.config.pdf.securitylevel", defaultVal);
    }

    /**
     * The IDT location, theme location and current theme all come from path_settings, as do the
     * internals paths below.
     */
    public String getIDTLocation(String defaultVal)
    {
        return config.getString(PATH_SETTINGS+".com.ibm.doc.server.config.idt.location", defaultVal);
    }
    
    public String getIDTThemeLocation(String defaultVal)
    {
        return config.getString(PATH_SETTINGS+".com.ibm.doc.server.config.idt.theme.location", defaultVal);
    }

    public String getCurrentIDTTheme(String defaultVal)
    {
        return config.getString(PATH_SETTINGS+".com.ibm.doc.server.config.current.idt.theme", defaultVal);
    }

    public String getInternalsConfigPath(String defaultVal)
    {
        return config.getString(PATH_SETTINGS+".com.ibm.doc.server.config.internals.config.path", defaultVal);
    }

    /**
     * Declared here and not in AbstractDocConfig; it pairs with the inherited
     * setInternalsDataPath.
     */
    public String getInternalsDataPath(String defaultVal)
    {
        return config.getString(PATH_SETTINGS+".com.ibm.doc.server.config.internals.data.path", defaultVal);
    }

    public String getInternalsLogPath(String defaultVal)
    {
        return config.getString(PATH_SETTINGS+".com.ibm.doc.server.config.internals.log.path", defaultVal);
    }

    public String getInternalsDictionaryPath(String defaultVal)
    {
        return config.getString(PATH_SETTINGS+".com.ibm.doc.server.config.internals.dictionary.path", defaultVal);
    }

    public String getInternalsPath(String defaultVal)
    {
        return config.getString(PATH_SETTINGS+".com.ibm.doc.server.config.internals.path", defaultVal);
    }

    /*
     * JNDI params section
     */
    public String getBootstrapPort(String defaultVal)
    {
        // The port stays a string, so callers parse it. A missing key yields defaultVal unchanged.
        return config.getString(JNDI_SETTINGS+".com.ibm.doc.server.config.bootstrap.port", defaultVal);
    }

    public String getJNDIContextFactory(String defaultVal)
    {
        return config.getString(JNDI_SETTINGS+".com.ibm.doc.server.config.jndi.context.factory", defaultVal);
    }

    public String getJNDICredential(String defaultVal)
    {
        return config.getString(JNDI_SETTINGS+".com.ibm.doc.server.config.jndi.credential", defaultVal);
    }

    public String getJNDIDatasourceName(String defaultVal)
    {
        return config.getString(JNDI_SETTINGS+".com.ibm.doc.server.config.jndi.datasource.name", defaultVal);
    }
    
    public String getJNDIPrincipal(String defaultVal)
    {
        return config.getString(JNDI_SETTINGS+".com.ibm.doc.server.config.jndi.principal", defaultVal);
    }
    
    public String getJNDIURL(String defaultVal)
    {
        return config.getString(JNDI_SETTINGS+".com.ibm.doc.server.config.jndi.url", defaultVal);
    }
    
    public String getJNDIHostname(String defaultVal)
    {
        return config.getString(JNDI_SETTINGS+".com.ibm.doc.server.config.jndi.host", defaultVal);
    }
    
    /**
     * The ILOG JNDI values share the jndi_settings section with the main JNDI values. They are
     * told apart only by the '.ilog.' part of the property name.
     */
    public String getILOGBootstrapPort(String defaultVal)
    {
        return config.getString(JNDI_SETTINGS+".com.ibm.doc.server.config.ilog.bootstrap.port", defaultVal);
    }

    public String getILOGJNDIContextFactory(String defaultVal)
    {
        return config.getString(JNDI_SETTINGS+".com.ibm.doc.server.config.ilog.jndi.context.factory", defaultVal);
    }

    public String getILOGJNDICredential(String defaultVal)
    {
        return config.getString(JNDI_SETTINGS+".com.ibm.doc.server.config.ilog.jndi.credential", defaultVal);
    }

    public String getILOGJNDIDatasourceName(String defaultVal)
    {
        return config.getString(JNDI_SETTINGS+".com.ibm.doc.server.config.ilog.jndi.datasource.name", defaultVal);
    }
    
    public String getILOGJNDIPrincipal(String defaultVal)
    {
        return config.getString(JNDI_SETTINGS+".com.ibm.doc.server.config.ilog.jndi.principal", defaultVal);
    }
    
    public String getILOGJNDIURL(String defaultVal)
    {
        return config.getString(JNDI_SETTINGS+".com.ibm.doc.server.config.ilog.jndi.url", defaultVal);
    }
    
    public String getILOGJNDIHostname(String defaultVal)
    {
        return config.getString(JNDI_SETTINGS+".com.ibm.doc.server.config.ilog.jndi.host", defaultVal);
    }
    
    public String getILOGJNDIName(String defaultVal)
    {
        return config.getString(JNDI_SETTINGS+".com.ibm.doc.server.config.ilog.jndi.name", defaultVal);
    }
    
	/**
	 * From here on, the ILOG rule-server values come from ilog_settings.
	 */
	public String getILOGEnableLoadBalancing(String defaultVal)
	{
	    return config.getString(ILOG_SETTINGS+".com.ibm.doc.server.config.ilog.enable.load.balancing", defaultVal);
	}
	
	public String getILOGUseMBean(String defaultVal)
	{
	    return config.getString(ILOG_SETTINGS+".com.ibm.doc.server.config.ilog.mbean.enable", defaultVal);
	}
	
	public String getILOGMBeanServerPort(String defaultVal)
	{
	    return config.getString(ILOG_SETTINGS+".com.ibm.doc.server.config.ilog.mbean.server.port", defaultVal);
	}
	
	public String getILOGMBeanServerName(String defaultVal)
	{
	    // The server name is read from the property 'ilog.mbean.host'. The UID and PWD getters
	    // below read 'mbean.principal' and 'mbean.credential'.
	    return config.getString(ILOG_SETTINGS+".com.ibm.doc.server.config.ilog.mbean.host", defaultVal);
	}
	
	public String getILOGMBeanServerUID(String defaultVal)
	{
	    return config.getString(ILOG_SETTINGS+".com.ibm.doc.server.config.ilog.mbean.principal", defaultVal);
	}
	
	public String getILOGMBeanServerPWD(String defaultVal)
	{
	    return config.getString(ILOG_SETTINGS+".com.ibm.doc.server.config.ilog.mbean.credential", defaultVal);
	}
	
	public String getILOGMBeanConnectorType(String defaultVal)
	{
	    return config.getString(ILOG_SETTINGS+".com.ibm.doc.server.config.ilog.mbean.connector.type", defaultVal);
	}
	
	public String getILOGMBeanEnableSecurity(String defaultVal)
	{
	    return config.getString(ILOG_SETTINGS+".com.ibm.doc.server.config.ilog.mbean.enable.security", defaultVal);
	}
	
	public String getILOGRuleAppName(String defaultVal)
	{
	    return config.getString(ILOG_SETTINGS+".com.ibm.doc.server.config.ilog.rule.app.name", defaultVal);
	}
	
	public String getILOGRuleAppVersion(String defaultVal)
	{
	    // Rule app and rule set versions are returned as raw text, so any version format in the
	    // file passes through unchanged.
	    return config.getString(ILOG_SETTINGS+".com.ibm.doc.server.config.ilog.rule.app.version", defaultVal);
	}
	
	public String getILOGRuleSetName(String defaultVal)
	{
	    return config.getString(ILOG_SETTINGS+".com.ibm.doc.server.config.ilog.rule.set.name", defaultVal);
	}
	
	public String getILOGRuleSetVersion(String defaultVal)
	{
	    return config.getString(ILOG_SETTINGS+".com.ibm.doc.server.config.ilog.rule.set.version", defaultVal);
	}
	
	public String getILOGInstanceParamName(String defaultVal)
	{
	    // The three scriptable names are read under 'ilog.scriptable.' in ilog_settings.
	    return config.getString(ILOG_SETTINGS+".com.ibm.doc.server.config.ilog.scriptable.instance.param.name", defaultVal);
	}
	
	public String getILOGDataParamName(String defaultVal)
	{
	    return config.getString(ILOG_SETTINGS+".com.ibm.doc.server.config.ilog.scriptable.data.param.name", defaultVal);
	}
	
	public String getILOGDataTypeName(String defaultVal)
	{
	    return config.getString(ILOG_SETTINGS+".com.ibm.doc.server.config.ilog.scriptable.data.type.name", defaultVal);
	}
	
	public String getILOGIsEnabled(String defaultVal)
	{
	    // The flag is returned as raw text with no boolean parsing, so callers compare the string
	    // themselves.
	    return config.getString(ILOG_SETTINGS+".com.ibm.doc.server.config.ilog.enable", defaultVal);
	}
    
    /**
     * WEB (Doc) settings
     */  
    public String getWebShowExceptions(String defaultVal)
    {
        return config.getString(WEB_SETTINGS+".com.ibm.doc.server.config.web.show.exceptions", defaultVal);
    }

    public String getIgnoreMissingLDAPMapping(String defaultVal)
    {
        return config.getString(WEB_SETTINGS+".com.ibm.doc.server.config.web.ignore.missing.ldap.mapping", defaultVal);
    }

    public String getAlwaysSendEditableFormatAsAttachment(String defaultVal)
    {
        // The property name contains a hyphen ('editable-format'), and the file key must match it
        // character for character.
        return config.getString(WEB_SETTINGS+".com.ibm.doc.server.config.web.always.send.editable-format.as.attachment", defaultVal);
    }
    
    public String getWebAppName(String defaultVal)
    {
        return config.getString(WEB_SETTINGS+".com.ibm.doc.server.config.web.app.name", defaultVal);
    }
    
    public String getWebHost(String defaultVal)
    {
        return config.getString(WEB_SETTINGS+".com.ibm.doc.server.config.web.host", defaultVal);
    }
    
    public String getWebPort(String defaultVal)
    {
        return config.getString(WEB_SETTINGS+".com.ibm.doc.server.config.web.port", defaultVal);
    }

    public String getWebProto(String defaultVal)
    {
        return config.getString(WEB_SETTINGS+".com.ibm.doc.server.config.web.protocol", defaultVal);
    }
    
    public String getDefaultMenuName(String defaultVal)
    {
        // The default menu name is read from web_settings, although AbstractDocConfig declares it
        // beside the IDT settings.
        return config.getString(WEB_SETTINGS+".com.ibm.doc.server.config.web.default.menu.name", defaultVal);
    }
    
    /**
     * Static Web settings
     */
    public String getStaticwebAppName(String defaultVal)
    {
        // The four static web values read 'staticweb_settings.'-prefixed keys, parallel to the
        // web_settings getters above.
        return config.getString(STATICWEB_SETTINGS+".com.ibm.doc.server.config.staticweb.app.name", defaultVal);
    }
    
    public String getStaticwebHost(String defaultVal)
    {
        return config.getString(STATICWEB_SETTINGS+".com.ibm.doc.server.config.staticweb.host", defaultVal);
    }
    
    public String getStaticwebPort(String defaultVal)
    {
        return config.getString(STATICWEB_SETTINGS+".com.ibm.doc.server.config.staticweb.port", defaultVal);
    }

    public String getStaticwebProto(String defaultVal)
    {
        return config.getString(STATICWEB_SETTINGS+".com.ibm.doc.server.config.staticweb.protocol", defaultVal);
    }
    
    /**
     * Docgen settings
     */
    public String getDocGenEngine(String defaultVal)
    {
        // The engine choice comes back as text from docgen_settings; picking an implementation
        // from it is left to the caller.
        return config.getString(DOCGEN_SETTINGS+".com.ibm.doc.server.config.docgen.impl", defaultVal);
    }
}
