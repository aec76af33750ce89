/*
 * Serves configuration strings keyed by the constants below. Each getter pairs one key with a
 * default the caller supplies, and each setter passes an attributeName and attributeValue pair.
 * The typed getters and most setters consult hasConfigFile, which reads CONFIG_FILE straight from
 * the local map. When it is set, getFileFactory pushes that file name and the local
 * INTERNALS_CONFIG_PATH into the instance from DocConfigFileFactory.getInstance, and the call is
 * repeated on the IDocConfig returned by its getDocConfig. The mode is checked afresh inside each
 * forwarding method and never cached, so storing CONFIG_FILE through setAttribute or getAttributes
 * switches later calls at once.
 */
package com.ibm.doc.server.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds configuration as named string attributes and answers typed getters from them. Once a
 * config file attribute is set, every getter and setter is forwarded to the config that
 * DocConfigFileFactory returns, and the local values are ignored. Without one, getters read the
 * local map and fall back to the caller's default, and setters throw.
 */
public class DocConfig implements IDocConfig {
    /**
     * Message for the UnsupportedOperationException every forwarding setter throws when no config
     * file is set.
     */
    private static final String UOE_TEXT = "Properties defined as WAS custom properties should be modified using the WAS admin console";

    /**
     * Token text only. The getters here return a stored value that contains this token unchanged;
     * this class does no substitution.
     */
    public static final String CONFIG_PATH_PLACEHOLDER = "${config-path}";
    public static final String LOG_PATH_PLACEHOLDER = "${log-path}";
    /**
     * The presence of a value under this key switches the whole object to file-backed mode; see
     * hasConfigFile.
     */
    public static final String CONFIG_FILE = "com.ibm.doc.server.config.file";
    /**
     * Internals path keys. In local mode the getter of the same name reads its key. In file-backed
     * mode the answer comes from the delegate's method of the same name, so what is stored under
     * the key here has no effect on the result.
     */
    public static final String INTERNALS_PATH = "com.ibm.doc.server.config.internals.path";
    public static final String INTERNALS_LOG_PATH = "com.ibm.doc.server.config.internals.log.path";
    public static final String INTERNALS_DATA_PATH = "com.ibm.doc.server.config.internals.data.path";
    public static final String INTERNALS_CONFIG_PATH = "com.ibm.doc.server.config.internals.config.path";
    public static final String INTERNALS_DICTIONARY_PATH = "com.ibm.doc.server.config.internals.dictionary.path";
    /**
     * IDT_LOCATION and IDT_THEME_LOCATION feed the getters that append "/", and CURRENT_IDT_THEME
     * feeds the one that appends ".css". IDT_THEME_LOCATION is also the source from which
     * getCurrentIDTThemeClass cuts its value.
     */
    public static final String IDT_LOCATION = "com.ibm.doc.server.config.idt.location";
    public static final String IDT_THEME_LOCATION = "com.ibm.doc.server.config.idt.theme.location";
    public static final String CURRENT_IDT_THEME = "com.ibm.doc.server.config.current.idt.theme";
    /**
     * The key text says always.use.remote.lookups; getUseRemoteEJBLookups and
     * setUseRemoteEJBLookups work through this constant.
     */
    public static final String USE_REMOTE_EJB_LOOKUPS = "com.ibm.doc.server.config.always.use.remote.lookups";
    /**
     * Keys for the plain JNDI lookup settings. The ILOG_ group below has a parallel key for each
     * of these under a separate .ilog. segment, so the two sets are read by different getters and
     * can hold different values.
     */
    public static final String BOOTSTRAP_PORT = "com.ibm.doc.server.config.bootstrap.port";
    public static final String JNDI_CONTEXT_FACT = "com.ibm.doc.server.config.jndi.context.factory";
    public static final String JNDI_PRINCIPAL = "com.ibm.doc.server.config.jndi.principal";
    public static final String JNDI_CREDENTIAL = "com.ibm.doc.server.config.jndi.credential";
    public static final String JNDI_DATASOURCE = "com.ibm.doc.server.config.jndi.datasource.name";
    public static final String JNDI_URL = "com.ibm.doc.server.config.jndi.url";
    public static final String JNDI_HOSTNAME = "com.ibm.doc.server.config.jndi.host";
    /**
     * Besides the JNDI mirrors, the ILOG_ keys cover rule app and rule set names and versions,
     * scriptable parameter and type names, MBean connection settings and flags such as
     * ILOG_IS_ENABLED, all returned as raw strings.
     */
    public static final String ILOG_BOOTSTRAP_PORT = "com.ibm.doc.server.config.ilog.bootstrap.port";
    public static final String ILOG_JNDI_CONTEXT_FACT = "com.ibm.doc.server.config.ilog.jndi.context.factory";
    public static final String ILOG_JNDI_PRINCIPAL = "com.ibm.doc.server.config.ilog.jndi.principal";
    public static final String ILOG_JNDI_CREDENTIAL = "com.ibm.doc.server.config.ilog.jndi.credential";
    public static final String ILOG_JNDI_DATASOURCE = "com.ibm.doc.server.config.ilog.jndi.datasource.name";
    public static final String ILOG_JNDI_URL = "com.ibm.doc.server.config.ilog.jndi.url";
    public static final String ILOG_JNDI_HOSTNAME = "com.ibm.doc.server.config.ilog.jndi.host";
    public static final String ILOG_JNDI_NAME = "com.ibm.doc.server.config.ilog.jndi.name";
    public static final String ILOG_ENABLE_LOAD_BALANCING = "com.ibm.doc.server.config.ilog.enable.load.balancing";
    public static final String ILOG_RULE_APP_NAME = "com.ibm.doc.server.config.ilog.rule.app.name";
    public static final String ILOG_RULE_APP_VERSION = "com.ibm.doc.server.config.ilog.rule.app.version";
    public static final String ILOG_RULE_SET_NAME = "com.ibm.doc.server.config.ilog.rule.set.name";
    public static final String ILOG_RULE_SET_VERSION = "com.ibm.doc.server.config.ilog.rule.set.version";
    public static final String ILOG_INSTANCE_PARAM_NAME = "com.ibm.doc.server.config.ilog.scriptable.instance.param.name";
    public static final String ILOG_DATA_PARAM_NAME = "com.ibm.doc.server.config.ilog.scriptable.data.param.name";
    public static final String ILOG_DATA_TYPE_NAME = "com.ibm.doc.server.config.ilog.scriptable.data.type.name";
    public static final String ILOG_IS_ENABLED = "com.ibm.doc.server.config.ilog.enable";
    /**
     * These key names do not match the MBean getter names one to one. When renaming a key, find
     * its reader by usage rather than by name.
     */
    public static final String ILOG_MBEAN_SERVER_PORT = "com.ibm.doc.server.config.ilog.mbean.server.port";
    public static final String ILOG_MBEAN_PRINCIPAL = "com.ibm.doc.server.config.ilog.mbean.principal";
    public static final String ILOG_MBEAN_CREDENTIAL = "com.ibm.doc.server.config.ilog.mbean.credential";
    public static final String ILOG_MBEAN_HOSTNAME = "com.ibm.doc.server.config.ilog.mbean.host";
    public static final String ILOG_MBEAN_CONNECTOR_TYPE = "com.ibm.doc.server.config.ilog.mbean.connector.type";
    public static final String ILOG_MBEAN_ENABLE_SECURITY = "com.ibm.doc.server.config.ilog.mbean.enable.security";
    public static final String ILOG_USE_MBEAN = "com.ibm.doc.server.config.ilog.mbean.enable";
    /**
     * Web keys for the main application. The STATICWEB_ keys below repeat app name, port, host and
     * protocol for a second set that only the getStaticweb getters read.
     */
    public static final String WEB_APP_NAME = "com.ibm.doc.server.config.web.app.name";
    public static final String WEB_PORT = "com.ibm.doc.server.config.web.port";
    public static final String WEB_HOST = "com.ibm.doc.server.config.web.host";
    public static final String WEB_PROTO = "com.ibm.doc.server.config.web.protocol";
    public static final String WEB_SHOW_EXCEPTIONS = "com.ibm.doc.server.config.web.show.exceptions";
    public static final String WEB_IGNORE_MISSING_USER = "com.ibm.doc.server.config.web.ignore.missing.ldap.mapping";
    public static final String WEB_DEFAULT_MENU = "com.ibm.doc.server.config.web.default.menu.name";
    public static final String WEB_ALWAYS_SEND_EDITABLE_FORMAT_AS_ATTACHMENT = "com.ibm.doc.server.config.web.always.send.editable-format.as.attachment";
    public static final String STATICWEB_APP_NAME = "com.ibm.doc.server.config.staticweb.app.name";
    public static final String STATICWEB_PORT = "com.ibm.doc.server.config.staticweb.port";
    public static final String STATICWEB_HOST = "com.ibm.doc.server.config.staticweb.host";
    public static final String STATICWEB_PROTO = "com.ibm.doc.server.config.staticweb.protocol";
    /**
     * Database keys, read by getDBUser, getDBPassword and getDBID. The three are looked up
     * independently, and nothing here checks that they are set together.
     */
    public static final String DB_PWD = "com.ibm.doc.server.config.db.pwd";
    public static final String DB_USER = "com.ibm.doc.server.config.db.user";
    public static final String DB_ID = "com.ibm.doc.server.config.db.id";
    public static final String PDF_DEFAULTUSER = "com.ibm.doc.server.config.pfd.defaultuser";
    public static final String PDF_SECURITYLEVEL = "com.ibm.doc.server.config.pdf.securitylevel";
    /**
     * Read by getDocGenEngine, while USE_MEANINGFUL_TRACENLOG_NAMES is read by
     * getUseMeaningfulTraceNLogNames. Both are returned as raw strings.
     */
    public static final String DOC_GEN_ENGINE_IMPL = "com.ibm.doc.server.config.docgen.impl";
    public static final String USE_MEANINGFUL_TRACENLOG_NAMES = "com.ibm.doc.server.config.use.meaningful.tracenlog.names";
    /**
     * Keys are the attribute names declared above. Getters cast values to String, so only Strings
     * may be stored.
     */
    private Map attributes = null;

    /**
     * A new object has an empty map. So hasConfigFile is false, getters return their defaults, and
     * the forwarding setters throw until CONFIG_FILE is stored through setAttribute or the map
     * from getAttributes.
     */
    public DocConfig() {
        super();
        // A plain HashMap with no synchronization. Writes through setAttribute or getAttributes
        // that run alongside getter calls need locking by the caller.
        attributes = new HashMap();
    }

    /**
     * A later call with the same name replaces the earlier value. Storing null makes the attribute
     * read as unset, so getters fall back to the default.
     */
    protected void setAttribute(String name, String value) {
        // The name is not checked against the key constants. A misspelt key is stored without
        // complaint and no getter reads it.
        attributes.put(name, value);
    }

    /**
     * Returns the live map, not a copy. Changes made through it are seen by every getter and by
     * getFileFactory.
     */
    public Map getAttributes() {
        // Writing CONFIG_FILE into this map, or removing it, flips the next forwarding getter or
        // setter between local and file-backed mode.
        return attributes;
    }

    /**
     * Each call reconfigures the shared factory instance before it is used, so the delegate always
     * reflects this object's current config file name and internals path. The internals config
     * path is read straight from the map, not through getInternalsConfigPath. That getter calls
     * this method whenever a config file is set, so using it here would recurse without end.
     */
    private DocConfigFileFactory getFileFactory() {
        // Looked up again on each call and not kept in a field, so this object holds no reference
        // to the factory between calls.
        DocConfigFileFactory fileFactory = DocConfigFileFactory.getInstance();
        // Only reached from branches guarded by hasConfigFile, so the name passed on here is never
        // null.
        fileFactory.setConfigFileName(getConfigFile(null));
        // Null if the attribute was never set. The cast fails with ClassCastException if a
        // non-String value was stored through the map returned by getAttributes.
        fileFactory.setInternalsConfigPath((String) getAttribute(INTERNALS_CONFIG_PATH));
        // Callers chain getDocConfig on this result at once, so the file name and path set above
        // are in place before the delegate is requested.
        return fileFactory;
    }

    /**
     * Returns null both for an unknown name and for a name mapped to null; callers cannot tell the
     * two apart.
     */
    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    /**
     * Called by the forwarding getters and setters on each call, so a change to CONFIG_FILE is
     * seen on the next call with no cached mode.
     */
    public boolean hasConfigFile() {
        // Any non-null value counts as a config file, an empty string included.
        return ((getConfigFile(null)) == null) ? false : true;
    }

    /**
     * hasConfigFile and getFileFactory pass null as the default. For them the result is exactly
     * the stored value, or null when the key is absent.
     */
    public String getConfigFile(String defaultValue) {
        // This is the one lookup never forwarded, since it decides whether forwarding happens. The
        // default is applied only when the key is absent or null.
        String result = (String) getAttribute(CONFIG_FILE);
        if (null == result) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getInternalsDataPath(String defaultValue) {
        String result = (String) getAttribute(INTERNALS_DATA_PATH);
        // With a config file, the map value read above is discarded and the delegate's answer is
        // returned as is, null included. The default is passed on to the delegate rather than
        // applied here. Every getter below follows this same two-branch pattern.
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getInternalsDataPath(defaultValue);
        } else if (null == result && null != defaultValue) {
            // Local mode worked cases: key absent with default "/data" gives "/data"; key absent
            // with default null gives null; key "/x" gives "/x" whatever the default. The null
            // check on the default only skips an assignment that would change nothing.
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getInternalsDictionaryPath(String defaultValue) {
        // Read from INTERNALS_DICTIONARY_PATH and returned without the trailing-slash handling the
        // IDT location getters apply, so callers joining paths must add their own separator.
        String result = (String) getAttribute(INTERNALS_DICTIONARY_PATH);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getInternalsDictionaryPath(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getInternalsLogPath(String defaultValue) {
        // Same pattern as getInternalsDataPath, reading INTERNALS_LOG_PATH. The local value and
        // the delegate's answer are independent, and the local one is not consulted while a config
        // file is set.
        String result = (String) getAttribute(INTERNALS_LOG_PATH);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getInternalsLogPath(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getInternalsConfigPath(String defaultValue) {
        // With a config file, the answer comes from the delegate that getFileFactory set up with
        // this map's internals config path, so the two values can differ.
        String result = (String) getAttribute(INTERNALS_CONFIG_PATH);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getInternalsConfigPath(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getInternalsPath(String defaultValue) {
        // Reads INTERNALS_PATH, a key separate from the data, log, config and dictionary paths.
        // None of these getters builds one path from another.
        String result = (String) getAttribute(INTERNALS_PATH);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getInternalsPath(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    /**
     * The flag is returned as the raw string from the map, delegate or default. Interpreting it as
     * true or false is left to the caller.
     */
    @Override
    public String getUseRemoteEJBLookups(String defaultValue) {
        String result = (String) getAttribute(USE_REMOTE_EJB_LOOKUPS);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getUseRemoteEJBLookups(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getUseMeaningfulTraceNLogNames(String defaultValue) {
        // Any stored text, such as "false", "FALSE" or "", comes back unchanged. The caller's
        // parsing decides which of these count as on.
        String result = (String) getAttribute(USE_MEANINGFUL_TRACENLOG_NAMES);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getUseMeaningfulTraceNLogNames(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    /**
     * Ports are returned as strings with no parsing or range check. A non-numeric value only shows
     * up where the caller converts it.
     */
    @Override
    public String getBootstrapPort(String defaultValue) {
        String result = (String) getAttribute(BOOTSTRAP_PORT);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getBootstrapPort(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getJNDIContextFactory(String defaultValue) {
        // The context factory is returned as a class name string. Nothing here loads the class or
        // checks that it exists.
        String result = (String) getAttribute(JNDI_CONTEXT_FACT);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getJNDIContextFactory(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getJNDIPrincipal(String defaultValue) {
        // Reads JNDI_PRINCIPAL. It pairs with getJNDICredential, but the two keys are looked up
        // independently, so either can be null while the other is set.
        String result = (String) getAttribute(JNDI_PRINCIPAL);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getJNDIPrincipal(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getJNDICredential(String defaultValue) {
        // The credential is returned in whatever form the map or the delegate holds it.
        String result = (String) getAttribute(JNDI_CREDENTIAL);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getJNDICredential(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getJNDIDatasourceName(String defaultValue) {
        // Datasource name string under JNDI_DATASOURCE, whose key text ends in datasource.name.
        String result = (String) getAttribute(JNDI_DATASOURCE);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getJNDIDatasourceName(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getJNDIURL(String defaultValue) {
        // No URL parsing happens here, so a malformed value surfaces only where the caller uses
        // it.
        String result = (String) getAttribute(JNDI_URL);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getJNDIURL(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getJNDIHostname(String defaultValue) {
        // Host read from JNDI_HOSTNAME. It is not combined with getBootstrapPort or getJNDIURL
        // here, so a caller building an address does that itself.
        String result = (String) getAttribute(JNDI_HOSTNAME);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getJNDIHostname(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getILOGBootstrapPort(String defaultValue) {
        // Reads ILOG_BOOTSTRAP_PORT, not BOOTSTRAP_PORT, so this port can differ from the one
        // getBootstrapPort returns.
        String result = (String) getAttribute(ILOG_BOOTSTRAP_PORT);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getILOGBootstrapPort(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getILOGJNDIContextFactory(String defaultValue) {
        // Counterpart of getJNDIContextFactory under ILOG_JNDI_CONTEXT_FACT. The two return
        // independent values.
        String result = (String) getAttribute(ILOG_JNDI_CONTEXT_FACT);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getILOGJNDIContextFactory(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getILOGJNDIPrincipal(String defaultValue) {
        // Principal and credential under the ILOG_ keys are read apart from the JNDI_ ones. One
        // lookup setup can carry credentials while the other has none.
        String result = (String) getAttribute(ILOG_JNDI_PRINCIPAL);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getILOGJNDIPrincipal(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getILOGJNDICredential(String defaultValue) {
        String result = (String) getAttribute(ILOG_JNDI_CREDENTIAL);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getILOGJNDICredential(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getILOGJNDIDatasourceName(String defaultValue) {
        String result = (String) getAttribute(ILOG_JNDI_DATASOURCE);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getILOGJNDIDatasourceName(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getILOGJNDIURL(String defaultValue) {
        // ILOG_JNDI_URL and ILOG_JNDI_HOSTNAME are separate keys. Nothing here checks that the
        // host inside the URL matches the host key.
        String result = (String) getAttribute(ILOG_JNDI_URL);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getILOGJNDIURL(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getILOGJNDIHostname(String defaultValue) {
        String result = (String) getAttribute(ILOG_JNDI_HOSTNAME);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getILOGJNDIHostname(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getILOGJNDIName(String defaultValue) {
        // ILOG_JNDI_NAME has no plain JNDI counterpart among the keys above; it is the one
        // ILOG_JNDI_ key without a mirror.
        String result = (String) getAttribute(ILOG_JNDI_NAME);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getILOGJNDIName(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getILOGRuleAppName(String defaultValue) {
        // Rule app name and version come from separate keys and separate getters, so callers pair
        // them themselves.
        String result = (String) getAttribute(ILOG_RULE_APP_NAME);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getILOGRuleAppName(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getILOGEnableLoadBalancing(String defaultValue) {
        // Flag text under ILOG_ENABLE_LOAD_BALANCING, returned raw like the other ILOG_ flags.
        String result = (String) getAttribute(ILOG_ENABLE_LOAD_BALANCING);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getILOGEnableLoadBalancing(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getILOGUseMBean(String defaultValue) {
        // Reads ILOG_USE_MBEAN, whose key text ends in mbean.enable. The value is returned as text
        // for the caller to interpret.
        String result = (String) getAttribute(ILOG_USE_MBEAN);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getILOGUseMBean(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getILOGMBeanServerPort(String defaultValue) {
        // MBean server port as a string with no range check, so "0" or "70000" pass through
        // unchanged.
        String result = (String) getAttribute(ILOG_MBEAN_SERVER_PORT);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getILOGMBeanServerPort(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    /**
     * The host name is stored under ILOG_MBEAN_HOSTNAME, not under a key named for the server
     * name.
     */
    @Override
    public String getILOGMBeanServerName(String defaultValue) {
        String result = (String) getAttribute(ILOG_MBEAN_HOSTNAME);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getILOGMBeanServerName(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    /**
     * The user id is stored under ILOG_MBEAN_PRINCIPAL.
     */
    @Override
    public String getILOGMBeanServerUID(String defaultValue) {
        String result = (String) getAttribute(ILOG_MBEAN_PRINCIPAL);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getILOGMBeanServerUID(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    /**
     * The password is stored under ILOG_MBEAN_CREDENTIAL and returned as plain text.
     */
    @Override
    public String getILOGMBeanServerPWD(String defaultValue) {
        String result = (String) getAttribute(ILOG_MBEAN_CREDENTIAL);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getILOGMBeanServerPWD(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getILOGMBeanConnectorType(String defaultValue) {
        // Connector type text is returned as stored. Nothing here restricts it to a fixed set of
        // values.
        String result = (String) getAttribute(ILOG_MBEAN_CONNECTOR_TYPE);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getILOGMBeanConnectorType(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getILOGMBeanEnableSecurity(String defaultValue) {
        // ILOG_MBEAN_ENABLE_SECURITY is independent of the UID and PWD getters, which return their
        // values whatever this flag holds.
        String result = (String) getAttribute(ILOG_MBEAN_ENABLE_SECURITY);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getILOGMBeanEnableSecurity(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getILOGRuleAppVersion(String defaultValue) {
        // A version such as "1.0" stays text, so ordering or comparing versions is left to
        // callers.
        String result = (String) getAttribute(ILOG_RULE_APP_VERSION);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getILOGRuleAppVersion(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getILOGRuleSetName(String defaultValue) {
        // Rule set name and version come from ILOG_RULE_SET_NAME and ILOG_RULE_SET_VERSION, which
        // are separate from the rule app keys.
        String result = (String) getAttribute(ILOG_RULE_SET_NAME);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getILOGRuleSetName(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getILOGRuleSetVersion(String defaultValue) {
        String result = (String) getAttribute(ILOG_RULE_SET_VERSION);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getILOGRuleSetVersion(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getILOGInstanceParamName(String defaultValue) {
        // ILOG_INSTANCE_PARAM_NAME, ILOG_DATA_PARAM_NAME and ILOG_DATA_TYPE_NAME are each read by
        // their own getter and returned as plain strings.
        String result = (String) getAttribute(ILOG_INSTANCE_PARAM_NAME);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getILOGInstanceParamName(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getILOGDataParamName(String defaultValue) {
        String result = (String) getAttribute(ILOG_DATA_PARAM_NAME);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getILOGDataParamName(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getILOGDataTypeName(String defaultValue) {
        String result = (String) getAttribute(ILOG_DATA_TYPE_NAME);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getILOGDataTypeName(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getILOGIsEnabled(String defaultValue) {
        // ILOG_IS_ENABLED is a string flag. The other ILOG_ getters return their own values
        // without consulting it.
        String result = (String) getAttribute(ILOG_IS_ENABLED);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getILOGIsEnabled(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getWebAppName(String defaultValue) {
        // Web app name under WEB_APP_NAME. The static web app name is a separate key read by
        // getStaticwebAppName.
        String result = (String) getAttribute(WEB_APP_NAME);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getWebAppName(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getWebPort(String defaultValue) {
        // Port, host and protocol are read one key at a time, so a caller building a web address
        // gets no check that all three are set.
        String result = (String) getAttribute(WEB_PORT);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getWebPort(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getWebHost(String defaultValue) {
        // Host text from WEB_HOST, with no scheme or port attached.
        String result = (String) getAttribute(WEB_HOST);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getWebHost(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getWebProto(String defaultValue) {
        // Protocol text from WEB_PROTO, returned without a check against known schemes.
        String result = (String) getAttribute(WEB_PROTO);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getWebProto(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getWebShowExceptions(String defaultValue) {
        // Raw flag text under WEB_SHOW_EXCEPTIONS.
        String result = (String) getAttribute(WEB_SHOW_EXCEPTIONS);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getWebShowExceptions(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    /**
     * Stored under WEB_IGNORE_MISSING_USER, whose key text ends in ignore.missing.ldap.mapping.
     */
    @Override
    public String getIgnoreMissingLDAPMapping(String defaultValue) {
        String result = (String) getAttribute(WEB_IGNORE_MISSING_USER);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getIgnoreMissingLDAPMapping(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    /**
     * Stored under WEB_ALWAYS_SEND_EDITABLE_FORMAT_AS_ATTACHMENT. The value is a raw string for
     * the caller to interpret.
     */
    @Override
    public String getAlwaysSendEditableFormatAsAttachment(String defaultValue) {
        String result = (String) getAttribute(WEB_ALWAYS_SEND_EDITABLE_FORMAT_AS_ATTACHMENT);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getAlwaysSendEditableFormatAsAttachment(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getStaticwebAppName(String defaultValue) {
        // Static web values come from the STATICWEB_ keys. When one is unset, the getter falls
        // back to the caller's default, not to the matching WEB_ value.
        String result = (String) getAttribute(STATICWEB_APP_NAME);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getStaticwebAppName(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getStaticwebPort(String defaultValue) {
        String result = (String) getAttribute(STATICWEB_PORT);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getStaticwebPort(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getStaticwebHost(String defaultValue) {
        String result = (String) getAttribute(STATICWEB_HOST);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getStaticwebHost(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getStaticwebProto(String defaultValue) {
        String result = (String) getAttribute(STATICWEB_PROTO);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getStaticwebProto(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    /**
     * Location getter that always returns a value ending in "/", so callers can append file names
     * directly.
     */
    @Override
    public String getIDTLocation(String defaultValue) {
        String result = (String) getAttribute(IDT_LOCATION);
        if (hasConfigFile()) {
            // The slash rule below runs after either branch, so the delegate's value is normalised
            // too. A value already ending in "/" stays unchanged, so applying the rule twice never
            // doubles the slash.
            result = getFileFactory().getDocConfig().getIDTLocation(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        // endsWith is called on the result. So when neither the map nor the delegate has a value,
        // the caller must pass a non-null default or a NullPointerException follows. "idt" becomes
        // "idt/", and "idt/" is returned unchanged.
        return result.endsWith("/") ? result : new StringBuffer().append(result).append("/").toString();
    }

    /**
     * Theme directory getter with the same trailing-slash rule as getIDTLocation.
     * getCurrentIDTThemeClass reads the same key.
     */
    @Override
    public String getIDTThemeLocation(String defaultValue) {
        String result = (String) getAttribute(IDT_THEME_LOCATION);
        // In file-backed mode this calls the delegate's getIDTThemeLocation.
        // getCurrentIDTThemeClass makes the same call, so both see the same theme location source.
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getIDTThemeLocation(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        // Same slash rule as getIDTLocation: "themes/blue" becomes "themes/blue/". A null result
        // here also fails with NullPointerException.
        return result.endsWith("/") ? result : new StringBuffer().append(result).append("/").toString();
    }

    /**
     * Theme file getter that always returns a name ending in ".css", matching what
     * setCurrentIDTTheme stores.
     */
    @Override
    public String getCurrentIDTTheme(String defaultValue) {
        String result = (String) getAttribute(CURRENT_IDT_THEME);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getCurrentIDTTheme(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        // Unlike the two location getters, a null result reaches the append. StringBuffer writes
        // null as the text "null", giving "null.css". "blue" becomes "blue.css", and "blue.css" is
        // returned unchanged.
        return ((null != result) && result.endsWith(".css")) ? result : new StringBuffer()
                .append(result).append(".css").toString();
    }

    /**
     * Derived from the theme location key, not from CURRENT_IDT_THEME. With a config file, the
     * delegate's theme location is used instead of the local one, and the default is handed on to
     * it.
     */
    public String getCurrentIDTThemeClass(String defaultValue) {
        // The raw local value is used, not getIDTThemeLocation, so no slash is added before the
        // segment is cut. "themes/blue" and "themes/blue/" both give "blue" through the two
        // branches below.
        String result = (String) getAttribute(IDT_THEME_LOCATION);
        // The default stands in for the location, not for the class name. With the key absent, a
        // default of "themes/red/" yields "red".
        String themeString = null;
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getIDTThemeLocation(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }

        // The theme class is the last path segment of the theme location.
        if (null == result || !result.endsWith("/")) {
            // Without a trailing slash, everything after the last "/" is taken: "themes/blue"
            // gives "blue". A value with no "/" is returned whole, because lastIndexOf gives -1
            // and the substring starts at 0. A null location leaves the result null.
            if (null != result) {
                themeString = result.substring(result.lastIndexOf("/") + 1, result.length());
            }
        } else {
            // With a trailing slash, the slash is dropped first so the search finds the one before
            // the last segment. For "/a/b/theme/", locationWithoutSlash is "/a/b/theme", its last "/" is at 4, and
            // substring(5, 10) gives "theme". A bare "/" gives "".
            String locationWithoutSlash = result.substring(0, result.length() - 1);
            themeString = result
                    .substring(locationWithoutSlash.lastIndexOf("/") + 1, result.length() - 1);
        }
        return themeString;
    }

    @Override
    public String getDefaultMenuName(String defaultValue) {
        // Menu name under WEB_DEFAULT_MENU, returned as stored.
        String result = (String) getAttribute(WEB_DEFAULT_MENU);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getDefaultMenuName(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getDBUser(String defaultValue) {
        // Reads DB_USER. DB_ID is a separate key read by getDBID, so user and database id are
        // configured apart.
        String result = (String) getAttribute(DB_USER);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getDBUser(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    /**
     * Returned exactly as stored or supplied by the delegate; nothing here transforms the value.
     */
    @Override
    public String getDBPassword(String defaultValue) {
        String result = (String) getAttribute(DB_PWD);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getDBPassword(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getDBID(String defaultValue) {
        // DB_ID as stored. No lookup or validation of the id happens here.
        String result = (String) getAttribute(DB_ID);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getDBID(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getPDFDefaultUser(String defaultValue) {
        // PDF default user under PDF_DEFAULTUSER, returned as stored text.
        String result = (String) getAttribute(PDF_DEFAULTUSER);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getPDFDefaultUser(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public String getPDFSecurityLevel(String defaultValue) {
        // The security level is a string. Mapping it to a numeric or named level is up to the
        // caller.
        String result = (String) getAttribute(PDF_SECURITYLEVEL);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getPDFSecurityLevel(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    /**
     * Stored under DOC_GEN_ENGINE_IMPL. The string is returned as is; nothing here checks that it
     * names a usable engine.
     */
    @Override
    public String getDocGenEngine(String defaultValue) {
        String result = (String) getAttribute(DOC_GEN_ENGINE_IMPL);
        if (hasConfigFile()) {
            result = getFileFactory().getDocConfig().getDocGenEngine(defaultValue);
        } else if (null == result && null != defaultValue) {
            result = defaultValue;
        }
        return result;
    }

    /**
     * Setters take a name and a value and hand both on untouched. The name is not compared with
     * USE_REMOTE_EJB_LOOKUPS or any other key here.
     */
    @Override
    public void setUseRemoteEJBLookups(String attributeName, String attributeValue) {
        // No set method writes the local map. In file-backed mode the change goes only to the
        // delegate, and in local mode the call throws, so local values change only through
        // setAttribute or getAttributes.
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setUseRemoteEJBLookups(attributeName, attributeValue);
        } else {
            // Thrown before anything changes, so a caller that catches it sees the object exactly
            // as before.
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setUseMeaningfulTraceNLogNames(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setUseMeaningfulTraceNLogNames(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setDBID(String attributeName, String attributeValue) {
        // Forwarded as given. DB_ID, DB_USER and DB_PWD are set by separate calls, with no check
        // that they agree.
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setDBID(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setDBPassword(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setDBPassword(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setDBUser(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setDBUser(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setPDFDefaultUser(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setPDFDefaultUser(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setPDFSecurityLevel(String attributeName, String attributeValue) {
        // The security level string is forwarded without a check against any set of levels.
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setPDFSecurityLevel(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setIDTLocation(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            // No trailing slash is added before forwarding. getIDTLocation adds one on read, so
            // "idt" set here reads back as "idt/" if the delegate returns what was set.
            getFileFactory().getDocConfig().setIDTLocation(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setIDTThemeLocation(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            // Changing the theme location also changes what getCurrentIDTThemeClass returns, since
            // that value is cut from this location.
            getFileFactory().getDocConfig().setIDTThemeLocation(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    /**
     * Only the current theme setter changes the value before forwarding, which keeps stored and
     * returned theme names in the same ".css" form.
     */
    @Override
    public void setCurrentIDTTheme(String attributeName, String attributeValue) {
        // The suffix is added before the config file check, so the stored value has the same form
        // getCurrentIDTTheme returns: "blue" is written as "blue.css". The match is
        // case-sensitive, so "blue.CSS" becomes "blue.CSS.css". A null value throws
        // NullPointerException here, before the UnsupportedOperationException of the no-file
        // branch can be reached.
        if (!attributeValue.endsWith(".css")) {
            attributeValue = new StringBuffer().append(attributeValue).append(".css")
                    .toString();
        }
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setCurrentIDTTheme(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    public void setCurrentIDTThemeClass(String attributeName, String attributeValue) {
        // Throws whether or not a config file is set. The value is derived in
        // getCurrentIDTThemeClass from the theme location, so it changes only through
        // setIDTThemeLocation.
        throw new UnsupportedOperationException("This is a computed value and hance can't be modified.");
    }

    @Override
    public void setDefaultMenuName(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setDefaultMenuName(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setInternalsConfigPath(String attributeName, String attributeValue) {
        // Changes the delegate's config path only. getFileFactory reads INTERNALS_CONFIG_PATH from
        // the local map, which this call leaves alone, so later calls still pass the old local
        // value to the factory.
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setInternalsConfigPath(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setInternalsLogPath(String attributeName, String attributeValue) {
        // In file-backed mode this goes to the delegate. A local INTERNALS_LOG_PATH value stays as
        // it was and is not read while CONFIG_FILE is set.
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setInternalsLogPath(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setInternalsDataPath(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setInternalsDataPath(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setInternalsDictionaryPath(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setInternalsDictionaryPath(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setInternalsPath(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            // Sets the internals path on the delegate. The data, log, config and dictionary paths
            // are not updated with it, since each has its own setter.
            getFileFactory().getDocConfig().setInternalsPath(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setBootstrapPort(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            // Forwarded as text, with no numeric or range check before it reaches the delegate.
            getFileFactory().getDocConfig().setBootstrapPort(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setJNDIContextFactory(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setJNDIContextFactory(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setJNDICredential(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            // The credential is forwarded as the caller supplies it; nothing here encodes it.
            getFileFactory().getDocConfig().setJNDICredential(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setJNDIDatasourceName(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setJNDIDatasourceName(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setJNDIHostname(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setJNDIHostname(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setJNDIPrincipal(String attributeName, String attributeValue) {
        // Principal and credential have separate setters. A caller updating both makes two calls,
        // and each resolves the factory afresh.
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setJNDIPrincipal(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setJNDIURL(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setJNDIURL(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setILOGBootstrapPort(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            // Sets only the ILOG_ bootstrap port. BOOTSTRAP_PORT for the plain JNDI settings has
            // its own setter, setBootstrapPort.
            getFileFactory().getDocConfig().setILOGBootstrapPort(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setILOGJNDIContextFactory(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setILOGJNDIContextFactory(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setILOGJNDICredential(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setILOGJNDICredential(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setILOGJNDIDatasourceName(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setILOGJNDIDatasourceName(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setILOGJNDIHostname(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setILOGJNDIHostname(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setILOGJNDIPrincipal(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setILOGJNDIPrincipal(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setILOGJNDIURL(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setILOGJNDIURL(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setILOGJNDIName(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            // ILOG_JNDI_NAME has no plain JNDI setter counterpart; this is its only setter.
            getFileFactory().getDocConfig().setILOGJNDIName(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setILOGEnableLoadBalancing(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            // The flag is forwarded as text, matching the raw string getILOGEnableLoadBalancing
            // returns.
            getFileFactory().getDocConfig().setILOGEnableLoadBalancing(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setILOGUseMBean(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setILOGUseMBean(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setILOGMBeanServerPort(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setILOGMBeanServerPort(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setILOGMBeanServerName(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            // Pairs with getILOGMBeanServerName, which reads ILOG_MBEAN_HOSTNAME in local mode.
            // This setter names no key itself.
            getFileFactory().getDocConfig().setILOGMBeanServerName(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setILOGMBeanServerUID(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setILOGMBeanServerUID(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setILOGMBeanServerPWD(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            // The password is forwarded as given, and the delegate decides how it is kept.
            getFileFactory().getDocConfig().setILOGMBeanServerPWD(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setILOGMBeanConnectorType(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setILOGMBeanConnectorType(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setILOGMBeanEnableSecurity(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setILOGMBeanEnableSecurity(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setILOGRuleAppName(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            // Rule app name and version are set by separate calls; nothing here keeps them in
            // step.
            getFileFactory().getDocConfig().setILOGRuleAppName(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setILOGRuleAppVersion(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            // Version is forwarded as text, so "1.0" and "1.00" reach the delegate as different
            // values.
            getFileFactory().getDocConfig().setILOGRuleAppVersion(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setILOGRuleSetName(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setILOGRuleSetName(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setILOGRuleSetVersion(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setILOGRuleSetVersion(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setILOGInstanceParamName(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setILOGInstanceParamName(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setILOGDataParamName(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setILOGDataParamName(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setILOGDataTypeName(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setILOGDataTypeName(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setILOGIsEnabled(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            // Enable flag forwarded raw. The other ILOG_ setters accept values whatever this flag
            // holds.
            getFileFactory().getDocConfig().setILOGIsEnabled(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setWebShowExceptions(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            // Flag text is forwarded unchanged, matching the raw string getWebShowExceptions
            // returns.
            getFileFactory().getDocConfig().setWebShowExceptions(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setIgnoreMissingLDAPMapping(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setIgnoreMissingLDAPMapping(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setAlwaysSendEditableFormatAsAttachment(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            // Pairs with getAlwaysSendEditableFormatAsAttachment; the value is forwarded as text.
            getFileFactory().getDocConfig().setAlwaysSendEditableFormatAsAttachment(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setWebAppName(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setWebAppName(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setWebHost(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setWebHost(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setWebPort(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            // Web port forwarded as text, the same form in which getWebPort returns it.
            getFileFactory().getDocConfig().setWebPort(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setWebProto(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setWebProto(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setStaticwebAppName(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            // Static web setters update only the static web values on the delegate, not the WEB_
            // ones.
            getFileFactory().getDocConfig().setStaticwebAppName(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setStaticwebHost(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setStaticwebHost(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setStaticwebPort(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setStaticwebPort(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    @Override
    public void setStaticwebProto(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            getFileFactory().getDocConfig().setStaticwebProto(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }

    /**
     * With a config file, the engine name is forwarded to the delegate unchecked; without one,
     * this throws like the other setters.
     */
    @Override
    public void setDocGenEngine(String attributeName, String attributeValue) {
        if (hasConfigFile()) {
            // Like the other forwarding setters, this calls getFileFactory afresh, so the file
            // name in the map at this moment picks the target.
            getFileFactory().getDocConfig().setDocGenEngine(attributeName, attributeValue);
        } else {
            throw new UnsupportedOperationException(UOE_TEXT);
        }
    }
}
