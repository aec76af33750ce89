/*
 * Holds the settings of one runtime context (paths, locale, session language, temp directory, log
 * and trace parameters, admin-client flags) and builds them in a one-time setup. setupContext runs
 * performSetup once, until resetSetup clears the flag. performSetup creates the NLS resource pool
 * and loads DocConfiguration.xml, from classpath defaults or from configLocation. It then builds
 * the logger and tracer from that configuration and loads the XSL, network and spellcheck files,
 * depending on the environment type. The static getInstance returns the mSelf singleton or picks a
 * registered context by matching the call stack against serverAppNames. Print preview transformers
 * are created by reflection from the preview configuration and kept by name.
 */
package com.ibm.doc.base;

import com.ibm.doc.commons.config.DocCfgAdmClientEditorObject;
import com.ibm.doc.commons.config.DocCfgAdmClientParameterObject;
import com.ibm.doc.commons.config.DocCfgJFrostObject;
import com.ibm.doc.commons.config.DocCfgLoggingObject;
import com.ibm.doc.commons.config.DocCfgPreviewObject;
import com.ibm.doc.commons.config.DocCfgPreviewTransform;
import com.ibm.doc.commons.config.DocCfgTracingObject;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.config.DocNetworkConfigObject;
import com.ibm.doc.commons.config.DocSpellcheckConfigObject;
import com.ibm.doc.commons.incidents.AbstractIncident;
import com.ibm.doc.commons.incidents.BaseIncident;
import com.ibm.doc.commons.incidents.IIncident;
import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.commons.logging.DocTrcFileFilter;
import com.ibm.doc.configservices.ConfigLoader;
import com.ibm.doc.util.DocXSLConversionObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * <p>
 * <code>AbstractRuntimeContext</code> is an abstract base class for runtime-specific command classes.
 * </p>
 */
public abstract class AbstractRuntimeContext implements IRuntimeContext 
{

    /**
     * Incident helper bound to this class; it is static, so every instance and subclass shares it.
     */
    private static AbstractIncident incident = BaseIncident.getInstance(AbstractRuntimeContext.class);

    public static final String FILE_URLPREFIX = "file:/";
    
    /** this is the standard log extension as used throughout ShowDoc */
    public static final String LOG_EXTENSION = ".log";
    
    /** this is the standard trace extension as used throughout ShowDoc */
    public static final String TRACE_EXTENSION = ".trc";
    
    /** the logger default record length is 512 bytes */
    public static final int LOG_RECORDLENGTH = 512;

    /** the logger default number of file generations */
    public static final int LOG_GENERATIONS = 10;

    /** the logger default file size is 400 KB */
    public static final int LOG_FILEMAXSIZE = 400 * 1024;

    /** the default log target */
    public static final String LOG_TARGET = "file";
    
    /** the default JNDI name of the logging data source */
    public static final String LOG_DATASOURCE_JNDI = "jdbc/asf/loggingDataSource";

    
    /** the default trace record length in bytes */
    public static final int TRC_RECORDLENGTH = 12 * 1024;
    
    /** flag indicating the operation of WebSphere direction */
    private boolean useWasFeatures = true; 

    /** flag denoting whether the new or the old network configuration file shall be used */
    private boolean useOldNetworkCfg = false;
    
    /**
     * the default trace types
     * 
     * BU = Business Info, US = User Info, CN = Configuration Info, ER = Error, PF =
     * Performance Info
     */
    protected static final String[] TRC_TYPES = { "BU", "CN", "ER", "PF", "US" };

    /** the default trace packages */
    protected static final String[] TRC_PACKAGES = {
        "com.ibm.doc.core.definitions", 
        "com.ibm.doc.core.references", 
        "com.ibm.doc.db", 
        "com.ibm.doc.db.util",
        "com.ibm.doc.conversions",
        "com.ibm.doc.client.controllers",
        "com.ibm.doc.client.models",
        "com.ibm.doc.richclient.base",
        "com.ibm.doc.conversionservices",
        "com.ibm.doc.db.factory",
        "com.ibm.doc.core.instances",
        "com.ibm.doc.odfservices",};


    /** the default trace classes */
    protected static final String[] TRC_CLASSES = { 
        "*Incident*", 
        "Xhtml*", 
        "*Context*",
        "Path*", 
        "*Spell*", 
        "*Contr*", 
        "*View*" };

    
    /**
     * Static singleton context shared by all subclasses; when it is non-null, getInstance returns
     * it at once and never inspects the call stack.
     */
    protected static IRuntimeContext mSelf = null;

    
    /**
     * Static registry of contexts that getInstance scans only while mSelf is null; only the values
     * are read, and each must be an AbstractRuntimeContext or the cast in getInstance throws
     * ClassCastException.
     */
    protected static HashMap instanceCollection = new HashMap(); 


    /** HnpHashtable that associate special substitution strings or whole HNP files */
    private Hashtable hnpHashtable = null;    

    /** the arguments given on the command line */
    protected String[] commandArguments = null;
    
    /** the active locale which is set to the system default */
    protected Locale activeLocale;
    
    /** the default date format */
    private String dateFormat;

    /** the temporary directory to be used for transient files */
    protected String mTmpDir = null;
    
    /**
     * Row index of invokingServerApp in serverAppNames, recomputed by setInvokingServerApp; it
     * stays -1 when the name is not in the table.
     */
    protected int serverAppl = -1;
    
    /**
     * Matched against the first cell of each serverAppNames row during the stack scan in
     * getInstance; the default "UNKNOWN" matches no row, so such a context is never picked by that
     * scan. It also becomes part of the verbose log and trace file names.
     */
    protected String invokingServerApp = "UNKNOWN";
    
    /** the name of an external IBM standard Properties file to the NLSResourcePool */
    protected String externalResourceFile;
    
    // LET THE FOLLOWING FLAGS BE CHANGED ONLY THROUGH THE SETTERS

    protected boolean releaseControlledSystem = false; // SYNTAX: setReleaseControlledSystem()

    protected boolean allowGILMaint = false; // SYNTAX: setAllowGILMaint()


    /**
     * This element holds the assignment of server application names to the class name
     * prefixes used by these server applications.
     * 
     * The first dimension holds an array for each server application.
     * The second dimension holds the application name array and the class prefix array.
     * The application name is the only value of the first inner array.
     */
    public static final String serverAppNames[][][] =
       {
        {
          { "fsnservlet" }, 
          { 
            "com.ibm.doc.server",
            "com.ibm.doc.samples"
          }
        }, 

        {
          { "fsnservletbase" }, 
          { 
            "com.ibm.doc.server"
          }
        }, 

        {
          { "fsnbaseweb" }, 
           { 
            "com.ibm.doc.server"
          }
        }, 

        {
          { "docstaticweb" }, 
          { 
            "com.ibm.doc.eapp.staticservices",
          }
        }, 

        {
          { "docstaticwebbase" }, 
          { 
            "com.ibm.doc.eapp.staticservices",
          }
        }, 

        {
          { "docebeans" }, 
          { 
            "com.ibm.doc.eapp.beans",
          }
        }, 

        {
          { "docweb" }, 
          {
            "com.ibm.doc.eapp.servlet",
            "com.ibm.doc.eapp.filter",
          }
        }, 

        {
          { "fsnservice61" }, 
          {
            "com.ibm.doc.server",
            "com.ibm.software.applications.office.asf",
            "com.ibm.doc.server.ws.client.main",
          }
        }, 

    };


    /**
     * Same value that determineArrayIndex returns for a name missing from serverAppNames, and the
     * initial value of serverAppl.
     */
    public static final int APP_UNKNOWN = -1;
    
    /**
     * These codes are not row positions in serverAppNames: row 1 there is "fsnservletbase" and row
     * 3 is "docstaticweb", so compare serverAppl against them with care.
     */
    public static final int APP_FSNSERVLET = 0;
    public static final int APP_DOCSTATICWEB = 1;
    public static final int APP_DOCEBEANS = 2;
    public static final int APP_DOCWEB = 3;
    public static final int APP_FSNSERVICE61 = 4;
    

    /**
     * Plain stored value with no default; only its setter and getter touch it.
     */
    protected String previewDirectory = null;
    
    /** fallback default base root for all stylesheets */
    public String styleSheetStub = "./xsl/"; //$NON-NLS-1$


    /** the runtime environment in which this instance runs */
    protected int environmentType = DocBasics.ENV_UNKNOWN;

    /** flag indicating whether the library is mounted with symbolic links */
    protected boolean mIsRootUnified = false;
    
    /** the directory the static resources are located */
    protected String installLocation = null;
    
    /** the directory the customization files are located or null if defaults are taken */
    protected String instanceLocation = null;
    
    /** the dictionary directory */
    protected String dictDir = null;    
    
    /** the log location of the server */
    protected String logLocation = null;
    
    /**
     * Base path of the log files, "<logLocation>/log", set by setLogpath or prepareLogPath; in
     * verbose server mode setupTraceNLog appends "-<app>-", e.g. ".../log-docweb-".
     */
    protected String mLogname = null;
    /**
     * Base path of the trace files, built the same way as mLogname but ending in "trc"; it is
     * still null if neither setLogpath nor prepareLogPath ran.
     */
    protected String mTrcname = null;
    
    /** the config location of the server */
    protected String configLocation = null;   
    
    /**
     * The external path with configuration files, images, and user-defined classes
     */
    protected String customPath = null;
    
    /**
     *  OS-dependent data path where resources of the environment should be stored
     */
    protected String dataPath = null;
    
    /**
     * The language for menus, messages and for texts
     */
    protected String sessionLanguage = null;   // en, de, etc
    

    /**
     *  '<i><b>false</b></i>' if the setup is not yet ready for operation 
     */
    protected boolean setupComplete = false;

    /** this is the XSL transformation configuration as read from the 'DocXslConversion.xml' file */
    protected DocXSLConversionObject xslConfig;
    
    /**
     * Created only inside performSetup, and only when configLocation names a directory that does
     * not exist yet; otherwise it stays null.
     */
    protected RuntimeSettingsContext runtimeSettingsCtx = null;

    
    // LET THESE FLAGS BE CHANGED ONLY THROUGH THE SETTERS

    // Default : references are not supported, odf is supported
    protected boolean mAdminClientDcfDataStreamFlag = false;
    /**
     * True by default, so returnSupportedDataStreams yields DS_ODF (2) unless
     * setupAdmClientEditorDataStreams changes the flags.
     */
    protected boolean mAdminClientOdfDataStreamFlag = true;
    /**
     * Set to true only by setupAdmClientEditorDataStreams, when both the DCF and the ODF flags end
     * up true.
     */
    protected boolean mAdminClientMixedDataStreamFlag = false;

    // Parameter prompt defaults
    protected boolean mAdminClient3270ASFParameterPromptFlag = false;
    /**
     * Together with the 3270 flag, this is overwritten by setupAdmClientParameterPrompt whenever
     * the configuration lists at least one enabled prompt.
     */
    protected boolean mAdminClientWebClientParameterPromptFlag = false;
    /**
     * True by default although both single flags start false; setupAdmClientParameterPrompt
     * recomputes it as the AND of the two single flags only when a non-empty list is configured.
     */
    protected boolean mAdminClientBothParameterPromptFlag = true;

    //============ DATA STREAM SUPPORT ============================

    /*
     * The data stream formats are bit-coded, so are combinable
     */
    public static final int DS_DCF = 1;
    /**
     * Separate bit so that it can be ORed with DS_DCF: DS_DCF | DS_ODF = 1 | 2 = 3.
     */
    public static final int DS_ODF = 2;
    /**
     * Third bit, which keeps all three values combinable without overlap: 1 | 2 | 4 = 7.
     */
    public static final int DS_ODF_RICH = 4;
    

    protected DocConfigObject mDocConfigObject;

    
    /**
     * Maps each transformation name to its DocCfgPreviewTransform configuration; it is null until
     * setupPrintPreviewTransformations or setPreviewXforms fills it, and loadTransformClasses
     * iterates it without a null check.
     */
    private HashMap previewXforms;
    
    /** the default/initial transformation */
    private String defaultXform; 
    
    /** maps transformation names to the loaded transformer objects */
    private HashMap previewXformObjects = new HashMap();

    /**
     * Filled through setStaticRoot or by the concrete context's determineStaticRoot.
     */
    protected String staticRoot = null;
       

    /**
     * the trace types
     * 
     * BU = Business Info, US = User Info, CN = Configuration Info, ER = Error, PF =
     * Performance Info
     */
    protected String[] mTraceTypes = { "BU", "CN", "ER", "PF", "US" };

    /** the trace packages */
    protected String[] mTracePackages = {
        "com.ibm.doc.core.definitions", 
        "com.ibm.doc.core.references", 
        "com.ibm.doc.db", 
        "com.ibm.doc.db.util",
        "com.ibm.doc.conversions",
        "com.ibm.doc.client.controllers",
        "com.ibm.doc.client.models",
        "com.ibm.doc.richclient.base",
        "com.ibm.doc.conversionservices",
        "com.ibm.doc.db.factory",
        "com.ibm.doc.core.instances",
        "com.ibm.doc.odfservices",};

    /**
     * The trace target stream, may be console and/or file.
     */
    protected String mTrcTarget = "file";
    
    /**
     * Value of the name of the JNDI datasource
     */
    protected String mLogDataSourceJNDI = LOG_DATASOURCE_JNDI;

    /** the trace classes */
    protected String[] mTraceClasses = { 
        "*Incident*", 
        "Xhtml*", 
        "*Context*",
        "Path*", 
        "*Spell*", 
        "*Contr*", 
        "*View*" };
    
    /** The tracer record length */
    protected int mTrcRecordLength = 0;
    
    /** The tracer file extension */
    protected String mTrcExtension = TRACE_EXTENSION;      

    /** the target console/file for the logger */
    protected String mLogTarget = "file";

    /** the logging length parameter */
    protected int mLogLength = 0;
    
    /** The logging record length */
    protected int mLogRecordLength = 0;
    
    /** The logging number of generations if file target */
    protected int mLogNumberOfGenerations = 0;
    
    /** The logging file size */
    protected long mLogFileMaxsize = 0L;

    /** The logging file extension */
    protected String mLogExtension = LOG_EXTENSION;
    
    /**
     * Free-form name-to-value store. Its emptiness matters in performSetup: with an external
     * configuration in a server environment, a non-empty map adds the spellcheck configuration
     * load.
     */
    protected HashMap mEnvironmentVars = new HashMap();

    /**
     * Filled by performSetup from customPath; it stays null when the replacement table could not
     * be loaded.
     */
    protected StringReplacementTablePool mStringReplacementTablePool = null;

    /**
     * Abstract hook that each concrete context must supply; this class declares it but provides no
     * body.
     */
    protected abstract void determineDictionaryDir();
    
    /**
     * Abstract hook that each concrete context must supply for the static root.
     */
    protected abstract void determineStaticRoot();
    
    
    /* (non-Javadoc)
     * @see com.ibm.doc.base.IRuntimeContext#setReleaseControlledSystem(boolean)
     */
    public void setReleaseControlledSystem(boolean state)
    {
    	// Plain assignment; isReleaseControlledSystem reads it back.
    	this.releaseControlledSystem = state;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.doc.base.IRuntimeContext#setAllowGILMaint(boolean)
     */
    public void setAllowGILMaint(boolean state)
    {
    	// Plain assignment; allowGILMaint() reads it back.
    	this.allowGILMaint = state;
    }    


    /**
     * No loading happens here; all configuration work waits until setupContext is called.
     */
    public AbstractRuntimeContext()
    {
        // Captured once at construction, so later changes to the JVM default locale do not reach
        // determineSessionLanguage.
        activeLocale = Locale.getDefault();
        // Default pattern of two-digit day, two-digit month and four-digit year separated by dots;
        // setDateFormat replaces it without validation.
        dateFormat = "dd.MM.yyyy";
    }

    /**
     * Returns the runtime context of the server application found on the current call stack,
     * or the singleton context if set
     * @return  the runtime context according to the given environment
     */
    public static IRuntimeContext getInstance()
    {
        // The scan runs only without a singleton and with registered contexts; with no singleton
        // and an empty registry, the final return gives mSelf, which is null.
        if(mSelf == null && instanceCollection != null && instanceCollection.size() > 0)
        {
            // HashMap iteration order is unspecified, so if several registered contexts match the
            // current stack, which one is returned is not fixed.
            Iterator it = instanceCollection.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry)it.next();
                AbstractRuntimeContext rc = (AbstractRuntimeContext) pairs.getValue();
                // Each context is tested against its own invokingServerApp; the stack is the
                // calling thread's, so the result depends on which server application's classes
                // sit on that thread's stack.
                StackTraceElement ste = rc.getStackTraceElementForServerApp( rc.invokingServerApp);
                if( null != ste)
                {
                    return (IRuntimeContext) pairs.getValue();
                }
            }
            // No registered context found a frame of its application on the stack.
            return null;
        }
        return mSelf;
    }

    /**
     * registers a loaded transformer under its transformation name
     * @param className name of the transformer
     * @param transformObject the transformer object
     */
    public void addXformObject(String className, IPrintPreviewTransform transformObject)
    {
        // A later call with the same name replaces the earlier transformer; the write goes into
        // whatever map setPreviewXformObjects last installed.
        previewXformObjects.put(className, transformObject);
    }

    /**
     * constructs the path to the registered stylesheet
     * @param className the class of the stylesheet
     * @return the path to the stylesheet
     */
    public String constructXslPath(String className)
    {
        // Joins the stub and the name with no separator, so the stub must end in "/": "./xsl/" +
        // "a.xsl" gives "./xsl/a.xsl".
        StringBuffer buffer = new StringBuffer();
        buffer.append(styleSheetStub);
        buffer.append(className);
        return buffer.toString();
    }

    /**
     * this method has the purpose to initiate the configuration object from an input stream
     * @param docCfgInputstream the input stream will be stored in the 'instance' class level member variable
     */
    protected void createDocConfiguration(InputStream docCfgInputstream)
    {
        // The parsed configuration is kept by DocConfigObject as its shared instance, not by this
        // context.
        try
        {
            DocConfigObject.createInstance(docCfgInputstream);
        }
        catch (DocInvalidXMLDocException e)
        {
            // A parse error is printed and swallowed, so callers get no signal and performSetup
            // carries on.
            e.printStackTrace();
        }
    }


    /**
     * this method has the purpose to initiate the network configuration object from an input stream
     * @param networkConfig the input stream of the network configuration
     */
    protected void createNetworkConfiguration(InputStream networkConfig)
    {
        try
        {
            DocNetworkConfigObject.createInstance(networkConfig);
            // Unlike createSpellcheckConfiguration, this does not check for a null tracer, so it
            // relies on the tracer existing; performSetup calls setupTraceNLog before any network
            // load.
            DocTracer.getInstance().traceAlways(this, "DocNetworkConfiguration.xml was loaded");
        }
        catch (DocInvalidXMLDocException e)
        {
            e.printStackTrace();
        }
    }

    protected void createSpellcheckConfiguration(InputStream spellCheckStream)
    {
        try
        {
            DocSpellcheckConfigObject.createInstance(spellCheckStream);
	        // Guarded because createSpellCheckConfigurationInstance can be called from outside
	        // performSetup, possibly before any tracer exists.
	        if (null != DocTracer.getInstance())	{		            
	            DocTracer.getInstance().traceAlways(this, "DocSpellcheckConfiguration.xml was loaded");
	        }

        }
        catch (DocInvalidXMLDocException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns true on error, meaning the file could not be opened, and false when parsing was
     * attempted; a parse failure still gives false because createSpellcheckConfiguration swallows
     * it.
     */
    public boolean createSpellCheckConfigurationInstance(String schemaFile)    {
        boolean isError = false;
        
        File file = new File(schemaFile);

        InputStream is = null;
        // A missing file leaves is null, which the branch below reports on standard output.
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if(is == null) {
            System.out.println("Couldn't load " + schemaFile);
            isError = true;
        }
        else {
            createSpellcheckConfiguration(is);
        }
        return isError;
    }
    
    /**
     * Same pattern as createNetworkConfiguration: the parsed object goes to
     * DocXSLConversionObject's shared instance, and the tracer is used without a null check.
     */
    protected void createXSLConversion(InputStream xslConversion)
    {
        try
        {
            DocXSLConversionObject.createInstance(xslConversion);
            DocTracer.getInstance().traceAlways(this, "DocXSLConversion.xml was loaded");
        }
        catch (DocInvalidXMLDocException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Linear search that returns the first row whose application name equals appName, e.g.
     * "docweb" gives 6 and an unknown name gives -1; a null appName throws NullPointerException at
     * equals.
     */
    private int determineArrayIndex(String appName, String[][][] classNameArray) 
    {
        int rIndex = -1;
        
        int arrayLength = classNameArray.length;
        for (int i=0; i<arrayLength; i++)
        {
            if( appName.equals( classNameArray[i][0][0]))
            {
                rIndex = i;
                break;
            }            
        }
        
        return rIndex;
    }
    

    /**
     * Work out the session language, falling back to English
     */
    protected void determineSessionLanguage()
    {
        // Only fills an unset language, so a value given through setSessionLanguage before setup
        // wins. Example: locale "de" with German supported gives "de"; an unsupported locale
        // language gives "en".
        if (this.sessionLanguage == null) {
            String language = activeLocale.getLanguage();
            if (NLSResourcePool.isLanguageSupported(language)) {
                this.sessionLanguage = language;
            } else {
                this.sessionLanguage = "en";
            }
        }
    }

    
    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.doc.base.IRuntimeContext#getCommandArguments()
     */
    public String[] getCommandArguments()
    {
        return commandArguments;
    }

    public String getConfigLocation()
    {
        return configLocation;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.doc.base.IRuntimeContext#getConsoleStream()
     */
    public OutputStream getConsoleStream()
    {
        // The base context offers no console stream, so callers must handle null unless a subclass
        // overrides this.
        return null;
    }

    public String getCustomPath()
    {
        return customPath;
    }
    
    /**
     * get the data path
     * @return the data path
     */
    public String getDataPath()
    {
        return dataPath;
    }

    public String getDateFormat()
    {
        return dateFormat;
    }

    public String getDefaultXform()
    {
        return defaultXform;
    }

    public String getDictDir()
    {
        return dictDir;
    }

    public int getEnvironmentType()
    {
        return environmentType;
    }

    /**
     * Returns null both for unknown names and for names stored with a null value.
     */
    public Object getEnvironmentVariable(String name)
    {
        return mEnvironmentVars.get(name);
    }
    
    /**
     * @return Returns the externalResourceFile.
     */
    public String getExternalResourceFile()
    {
        return externalResourceFile;
    }        

    
    /**
     * @return Returns the hnpHashtable.
     */
    public Hashtable getHnpHashtable() {
        // Null until setHnpHashtable has read an hnp file successfully.
        return hnpHashtable;
    }


    public String getInstallLocation()
    {
        return installLocation;
    }

    public String getInstanceLocation()
    {
        return instanceLocation;
    }

    public String getInvokingServerApp() {
        return invokingServerApp;
    }

    public String getLogLocation()
    {
        return logLocation;
    }

    public String getPreviewDirectory(){
        return this.previewDirectory;
    }
    
    /**
     * return the previewXform map
     * 
     * @return the previewXform map
     */
    public HashMap getPreviewXformObjects()
    {
        // The live field is returned, not a copy, so changes made by a caller alter this context's
        // transformer map.
        return previewXformObjects;
    }

    /**
     * @return Returns the previewXforms.
     */
    public HashMap getPreviewXforms()
    {
        // Null until setupPrintPreviewTransformations or setPreviewXforms has run.
        return previewXforms;
    }

    
    
    /**
     * Guarantees a trailing platform separator: "/tmp" becomes "/tmp/" on a "/" platform, while
     * "/tmp/" is returned unchanged; a null argument throws NullPointerException.
     */
    private String getSaneTmpDir(String aTmpDir) {
        if(aTmpDir.endsWith(File.separator)) {
            return aTmpDir;
        }
        else {
            StringBuffer buffer = new StringBuffer();
            buffer.append(aTmpDir);
            buffer.append(File.separator);
            return buffer.toString();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.doc.base.IRuntimeContext#getSessionLanguage()
     */
    public String getSessionLanguage() 
    {
        return this.sessionLanguage;
    }

    
    /**
     * Walks the frames innermost first and, for the table row named Application, tests every class
     * prefix with indexOf, so a prefix matches anywhere in a class name, not only at its start.
     * Returns the first matching frame, or null when Application has no row or no frame matches.
     * Example: "docweb" and frame class "com.ibm.doc.eapp.servlet.X" match.
     */
    private StackTraceElement getStackTraceElementForServerApp(String Application) 
    {
        StackTraceElement rStackTraceElement = null;
        
        // Created only to capture the current thread's stack; it is never thrown.
        Throwable t = new Throwable(); 

        StackTraceElement[] stackTrace = t.getStackTrace(); 
        int stackLength = stackTrace.length;
        
        
        for (int i=0; i<stackLength; i++) 
        {
            StackTraceElement element = stackTrace[i]; 
            String className= element.getClassName(); 
            for (int j=0; j<serverAppNames.length; j++) 
            {
                if(serverAppNames[j][0][0].equals( Application))
                {
                    String[] stringArray = serverAppNames[j][1];
                    for (int k=0; k<stringArray.length; k++) 
                    {
                        if(className.indexOf(stringArray[k]) >= 0)
                        {
                            rStackTraceElement = element;
                            return rStackTraceElement;
                        }
                    }
                    
                }
            }
        }                    
            
        return rStackTraceElement;
    }

    /**
     * getting the static root
     * @return the static root
     */
    public String getStaticRoot()
    {
        return this.staticRoot;
    }
    
    
    /**
     * @param configPath the path containing DocStringReplacementTable.xml
     * @return the string replacement table pool, or null if it could not be loaded
     */
    public StringReplacementTablePool getStringReplacementTablePool(String configPath) 
    {
        // The pool is a shared singleton: createInstance builds it from configPath and getInstance
        // fetches it. If either exception is raised, rPool stays null and null is returned.
        StringReplacementTablePool rPool = null;
        
        DocTracer tracer = DocTracer.getInstance();
        try {
            StringReplacementTablePool.createInstance(configPath);
            rPool = StringReplacementTablePool.getInstance();
            
            if(rPool != null)
            {
                // Dumps the loaded strings for diagnosis, and only when a pool exists.
                rPool.printStrings();
            }
            
        } catch(FileNotFoundException e) {
            // The tracer is used without a null check, so this must run after setupTraceNLog, as
            // it does in performSetup.
            tracer.traceUser(this, "The String replacement table "
              + " DocStringReplacementTable.xml was not found " + configPath);
        } catch(IOException e) {
            tracer.traceError(this, "Error closing DocStringReplacementTable.xml in  " + configPath);
        }
        
        return rPool;
        
    }

    
    /**
     * Reads the temp directory from the loaded DocConfiguration, so it must run after the
     * configuration load; tracing is optional here because the tracer is checked for null.
     */
    private String getTempDirFromConfig() {
        String rTmpDir = null;
        DocConfigObject configuration = DocConfigObject.getInstance();
        DocTracer tracer = DocTracer.getInstance();
        
        rTmpDir = configuration.getTmpDir();

        if(null != tracer) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("TmpDir from DocConfiguration.xml   is ");
            buffer.append(rTmpDir);
            tracer.traceAlways(this, buffer.toString());
        }
        
        return rTmpDir;
    }


    /**
     * Returns the value set by setTmpDir, performSetup or setupSystemPropertyTmpDir; no
     * trailing-separator normalisation is applied.
     */
    public String getTmpDir() {
        return mTmpDir;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.doc.base.IRuntimeContext#getUserTestLevel()
     */
    public int getUserTestLevel()
    {
        // Fixed at 1 in this base class.
        return 1;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.doc.base.IRuntimeContext#getXslConfig()
     */
    public DocXSLConversionObject getXslConfig()
    {
        // Returns the field; no code in this class assigns it, so it holds whatever a subclass
        // stored.
        return this.xslConfig;
    }
    
    /* 
     * (non-Javadoc)
     * @see com.ibm.doc.base.IRuntimeContext#handleItemDisappearedFromDatabase(com.ibm.doc.commons.shmemory.IModel)
     */
    public void handleItemDisappearedFromDatabase(IModel beanModel)
    {
    }
    
    /**
     * instantiates a transformer
     * @param previewXform the configuration data of the transformer or 'transformation'
     * @param previewXformName the class name of the transformer
     * @return the transformer, or null if it could not be instantiated
     */
    protected IPrintPreviewTransform instantiateTransform(DocCfgPreviewTransform previewXform, String previewXformName)
    {
        // The tracer is dereferenced without a null check, so the tracer must exist before
        // transformers are instantiated.
        DocTracer tracer = DocTracer.getInstance();
        DocLogger.getInstance();
        IPrintPreviewTransform rTransform = null;
        
        String plainTransform = previewXformName;
        
        StringBuffer buffer = new StringBuffer();
        buffer.append("ASF Print Preview        : ");
        buffer.append(plainTransform);
        tracer.traceAlways(this, buffer.toString());
        
        // A null or empty class name skips reflection and returns null.
        if(plainTransform != null && plainTransform.length() > 0)
        {
            try
            {
                // Needs a public no-argument constructor. A class that is not an
                // IPrintPreviewTransform throws ClassCastException, which is caught below and
                // leaves rTransform null.
                rTransform = (IPrintPreviewTransform) Class.forName(plainTransform).newInstance();
                // If init throws, rTransform is already assigned, so the caught case still returns
                // the created object; the status check below only decides the registration with
                // DocConfigObject.
                rTransform.init(previewXform);
                // status 0 means the transformer initialised without error
                if(0 == rTransform.getStatus())
                {                    
                    // Each transformer that reports status 0 is handed to the shared configuration
                    // object in turn, as loadTransformClasses walks the map.
                    DocConfigObject documentConfigInstance = DocConfigObject.getInstance();
                    documentConfigInstance.setPrintPreviewTransformObject(rTransform);
                }
            }
            catch(Exception ex)
            {
                tracer.traceThrowable(this, ex);
            }
            catch( Error err)
            {
                // Errors are caught too, e.g. NoClassDefFoundError or ExceptionInInitializerError
                // from a failing class, so one bad transformer does not stop the others from
                // loading.
                tracer.traceThrowable(this, err);
            }
        }        
        return rTransform;
    }    
    
    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.doc.base.IRuntimeContext#isReleaseControlledSystem()
     */
    public boolean isReleaseControlledSystem()
    {
    	return this.releaseControlledSystem;
    }    


    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.doc.base.IRuntimeContext#allowGILMaint()
     */
    public boolean allowGILMaint()
    {
    	return this.allowGILMaint;
    }    
    
    
    
    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.doc.base.IRuntimeContext#isRootUnified()
     */
    public boolean isRootUnified()
    {
        // Plain stored flag, set through setUnifiedRoot.
        return this.mIsRootUnified;
    }

    /**
     * indicator for being within the WAS context
     * @return the use web spere flag
     */
    public boolean isUseWasFeatures()
    {
        return this.useWasFeatures;
    }

    /** 
     * getter for the flag denoting whether the old network configuration file shall be used
     * @return the old config indicator
     */
    public boolean isUseOldNetworkCfg()
    {
        return this.useOldNetworkCfg;
    }    


    /**
     * The leading "/" makes an absolute resource name, e.g. "/DocConfiguration.xml"; callers treat
     * a null stream as "not found".
     */
    private InputStream loadAnyDefaultConfig(String aDefaultName) {
        InputStream rInStream = null;    
        String filename = "/" + aDefaultName;
        ConfigLoader configLoader = new ConfigLoader();
        rInStream = configLoader.loadConfig(filename);        
        return rInStream;
    }


    /**
     * configLocation must be non-null here, because endsWith is called on it. The name is joined
     * with File.separator unless one is already present: "/etc/doc" plus "DocConfiguration.xml"
     * gives "/etc/doc/DocConfiguration.xml".
     */
    private InputStream loadAnyExternalConfiguration(String aName) throws FileNotFoundException {
        InputStream rInStream = null;

        String filenameSeparator = File.separator;
        if(configLocation.endsWith(File.separator)) {
            filenameSeparator = "";
        }
        String filename = new StringBuffer().append(configLocation).append(filenameSeparator).append(aName).toString();
        System.out.println("About to load external configuration " + filename);
        File file = new File(filename);

        InputStream is = null;
        is = new FileInputStream(file);
        if (is == null) {
            System.out.println("Couldn't load " + aName );
        }
        
        rInStream = is;

        return rInStream;
    }


    /**
     * this method will load the configuration in a default way as supplied as a
     * resource of the ShowDoc core
     */
    protected void loadDefaultConfiguration()
    {
        // A null stream is ignored without any trace, because in performSetup this runs before the
        // tracer is built.
        InputStream is = loadAnyDefaultConfig("DocConfiguration.xml");
         if(null != is ) {
            createDocConfiguration(is);
        }
    }    
    
    
    /**
     * Uses the tracer without a null check, so it must run after setupTraceNLog, as it does in
     * performSetup.
     */
    protected void loadDefaultNetworkConfiguration() {
        DocTracer tracer = DocTracer.getInstance();
        
        tracer.traceUser( this, "about to load DocNetworkConfiguration.xml");
        InputStream is = loadAnyDefaultConfig("DocNetworkConfiguration.xml");
         if(null != is ) {
            createNetworkConfiguration(is);
        }
        else {            
            tracer.traceError( this, "Default DocNetworkConfiguration could not be loaded");
        }
    }


    /**
     * Same pattern as the default network loader; the tracer must already exist.
     */
    protected void loadDefaultSpellcheckConfiguration() {        
        DocTracer tracer = DocTracer.getInstance();
        
        tracer.traceUser( this, "about to load DocSpellcheckConfiguration.xml");
        InputStream is = loadAnyDefaultConfig("DocSpellcheckConfiguration.xml");
         if(null != is ) {
            createSpellcheckConfiguration(is);
        }
        else {
            
            tracer.traceError( this, "Default DocSpellcheckConfiguration could not be loaded");
        }
    }

    /**
     * Same pattern as the default network loader; the tracer must already exist.
     */
    protected void loadDefaultXslConversion() {
        DocTracer tracer = DocTracer.getInstance();
        
        tracer.traceUser( this, "about to load DocXSLConversion.xml");
        InputStream is = loadAnyDefaultConfig("DocXSLConversion.xml");
         if(null != is ) {
            createXSLConversion(is);
        }
        else {            
            tracer.traceError( this, "Default DocXSLConversion could not be loaded");
        }
    }    


    /**
     * this method will load the configuration file as supplied in the customizing
     * structure living somewhere in the file system of the installation
     */
    protected void loadExternalConfiguration() throws FileNotFoundException {
                
        // A missing file propagates as FileNotFoundException, which performSetup reports before
        // carrying on.
        InputStream is = loadAnyExternalConfiguration("DocConfiguration.xml");
        if(null != is) {
            createDocConfiguration(is);
        }
    }
    
    
    /**
     * Loads DocNetworkConfiguration.xml from configLocation; a missing file throws out of this
     * method before the else branch can run.
     */
    protected void loadExternalNetworkConfiguration() throws FileNotFoundException {
        DocTracer tracer = DocTracer.getInstance();
        tracer.traceUser( this, "about to load external DocNetworkConfiguration.xml");

        InputStream is = loadAnyExternalConfiguration("DocNetworkConfiguration.xml");
        if(null != is) {
            createNetworkConfiguration(is);
        }
        else{
            tracer.traceError( this, "External DocNetworkConfiguration.xml could not be loaded");
        }
    }          



    /**
     * External counterpart of loadDefaultSpellcheckConfiguration, reading from configLocation.
     */
    protected void loadExternalSpellcheckConfiguration() throws FileNotFoundException {
        DocTracer tracer = DocTracer.getInstance();
        tracer.traceUser( this, "about to load external DocSpellcheckConfiguration.xml");

        InputStream is = loadAnyExternalConfiguration("DocSpellcheckConfiguration.xml");
        if(null != is) {
            createSpellcheckConfiguration(is);
        }
        else{
            tracer.traceError( this, "External DocSpellcheckConfiguration.xml could not be loaded");
        }
    }      
       
        
    /**
     * External counterpart of loadDefaultXslConversion, reading from configLocation.
     */
    protected void loadExternalXslConversion() throws FileNotFoundException {
        DocTracer tracer = DocTracer.getInstance();
        tracer.traceUser( this, "about to load external DocXSLConversion.xml");

        InputStream is = loadAnyExternalConfiguration("DocXSLConversion.xml");
        if(null != is) {
            createXSLConversion(is);
        }
        else{
            tracer.traceError( this, "External DocXSLConversion.xml could not be loaded");
        }
    }          


    /**
     * Needs both the logger and the tracer singletons and a non-null previewXforms. For each entry
     * it logs the name, extension, class and command; entries with a class name are instantiated
     * and, when an object comes back, registered under the entry name.
     */
    protected void loadTransformClasses()
    {
        DocLogger logger = DocLogger.getInstance();
        DocTracer tracer = DocTracer.getInstance();
        // Reused across iterations; positions 0 to 3 are name, extension, class and command, the
        // order traceTransformation relies on.
        String values[] = new String[4];
        
        // Start message of the loading block; DOC1220I at the end closes it.
        logger.log("DOC1216I", null, this);
        
        // The key order comes from whatever map the preview configuration supplied, so the loading
        // order is not fixed here.
        Iterator keyIterator = previewXforms.keySet().iterator();
        
        tracer.traceAlways(this, DocBasics.repeatString("#", 80));
        tracer.traceAlways(this, "LOAD PRINT PREVIEW TRANSFORMATIONS - START");
        while(keyIterator.hasNext())
        {
            String transtypeName = (String) keyIterator.next(); 
            tracer.traceUser(this, new StringBuffer().append("Processing: ").append(transtypeName).toString()); 
            DocCfgPreviewTransform previewXtrans = (DocCfgPreviewTransform)previewXforms.get(transtypeName);
            String previewXformName = previewXtrans.getTransformClass();
            String transformationExtension = previewXtrans.getExtension();
            String transformationCommand = previewXtrans.getCommand();
            
            values[0] = transtypeName;
            values[1] = transformationExtension;
            values[2] = previewXformName;
            values[3] = transformationCommand;
            logger.log("DOC1217I", values, this);
            traceTransformation(tracer, values);
            
            // Entries without a class name are logged and traced but never instantiated or
            // registered.
            if((previewXformName != null) && (0 < previewXformName.length()))
            {
                tracer.traceUser(this, new StringBuffer().append(transtypeName).append("has class: ").append(previewXformName).toString()); 
                IPrintPreviewTransform rTransform = instantiateTransform(previewXtrans, previewXformName);
                if(rTransform != null) {                
                    logger.log("DOC1218I", new String[] { transtypeName }, this);
                    tracer.traceAlways(this, "Transform initiation successful");
                    addXformObject( transtypeName, rTransform);
                }
                else
                {     
                    // Logged when instantiateTransform returns null, i.e. for an empty class name
                    // or a failed creation or cast.
                    logger.log("DOC1219E", new String[] { transtypeName }, this);
                    tracer.traceAlways(this, "Transform initiation not successful");
                }
            }
        }
        
        logger.log("DOC1220I", null, this);
        tracer.traceAlways(this, "LOAD PRINT PREVIEW TRANSFORMATIONS - END");
        tracer.traceAlways(this, DocBasics.repeatString("#", 80));        
    }





    /**
     * The order is fixed. Language and NLS pool come first, then DocConfiguration.xml, then the
     * logger and tracer built from it, then work that traces through DocTracer, and finally the
     * XSL, network and spellcheck files.
     */
    protected void performSetup()
    {
        // Runs only when a config directory is named but does not exist; the strategy is handed
        // that directory's URI and executed before anything is loaded from it.
        if(configLocation != null && false == new File(this.configLocation).exists())
        {
            
            File configLocDir = new File( configLocation );
            
            AbstractRuntimeSettingsStrategy conversionSetupStrategy = new AbstractRuntimeSettingsStrategy();    
            runtimeSettingsCtx = new RuntimeSettingsContext(conversionSetupStrategy);

            runtimeSettingsCtx.setConfigLocDir(configLocDir.toURI());
            
            runtimeSettingsCtx.execute();
        }        
        
        
        // Work out what the current active language is        
        determineSessionLanguage();
        
        // Load the default Resource Pool according to the language determined
        NLSResourcePool.createInstance();
        // The pool's active language is set from determineSessionLanguage; a later
        // setSessionLanguage does not update the pool.
        NLSResourcePool nlsResourcePool = NLSResourcePool.getInstance();
        nlsResourcePool.setActiveLanguage(sessionLanguage);

        
        // Override with external file if specified
        if (this.externalResourceFile != null)
        {
            try
            {
                // The override file is resolved against configLocation; if it is missing, the
                // stack trace is printed and the default resources stay in place.
                InputStream inStream = loadAnyExternalConfiguration(this.externalResourceFile);
                nlsResourcePool.overrideResources(inStream);
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
        }
        

        /*
         * load the DocConfiguration.xml file. If config keyword was specified then Getting 
         * the configuration from external config file
         */
        try {
            // A null configLocation selects the classpath default; otherwise only the file under
            // configLocation is tried, with no fallback to the default.
            if (configLocation == null) {
                loadDefaultConfiguration();
            }
            else {
                loadExternalConfiguration();
            }
        } catch (FileNotFoundException e) {
            // The failure is only printed, and setup continues with the remaining steps.
            System.out.println("SEVERE ERROR :  DocConfiguration.xml can not be located. ");
        }
        
        // Must follow the configuration load, because the verbose server path reads the log and
        // trace settings from DocConfigObject, and must precede every later step that calls
        // DocTracer.getInstance().
        setupTraceNLog();
        
        DocTracer.getInstance().traceUser(
                this,
                new StringBuffer()
                        .append(
                                "Before getStringReplacementTable() Custom Path  = ")
                        .append(getCustomPath()).toString());
        // customPath is passed as it is, even when null.
        mStringReplacementTablePool = getStringReplacementTablePool(getCustomPath());
        if (this.mStringReplacementTablePool != null) {
            DocTracer.getInstance().traceUser(this,
                    "After getStringReplacementTable() mStringReplacementTablePool is not null");
        } else {
            DocTracer.getInstance().traceUser(this,
                    "After getStringReplacementTable() mStringReplacementTablePool is null ");
        }
                
        if(environmentType != DocBasics.ENV_ECLIPSE) 
        {
            // Only a server environment with no temp directory set through setTmpDir takes the
            // configured value; an explicit value is kept.
            if(environmentType == DocBasics.ENV_SERVER && (mTmpDir == null || mTmpDir.length() == 0))
            {
                mTmpDir = getTempDirFromConfig();
            }
        }
        
        
        if(environmentType == DocBasics.ENV_ECLIPSE)
        {
            // Only the Eclipse environment evaluates the admin-client data stream flags; elsewhere
            // they keep their field defaults.
            setupAdmClientEditorDataStreams();            
        }

        if(environmentType == DocBasics.ENV_ECLIPSE)
        {
            setupAdmClientParameterPrompt();                        
        }

        // Example with an external configuration: a server without environment variables loads XSL
        // and network only; a static-web context loads only spellcheck; any other type loads XSL,
        // network and spellcheck.
        try {        
            if (configLocation == null) {
                if(environmentType != DocBasics.ENV_STATICWEB)    {                                                        
                    loadDefaultXslConversion();
                    loadDefaultNetworkConfiguration();
                }
                if (environmentType != DocBasics.ENV_SERVER) {
                    loadDefaultSpellcheckConfiguration();
                }
            }
            else {
                if(environmentType != DocBasics.ENV_STATICWEB)    {                                        
                    // All loads share one try block, so a missing external XSL file skips the
                    // network and spellcheck loads that follow it.
                    loadExternalXslConversion();
                    loadExternalNetworkConfiguration();
                    // A server loads external spellcheck data only after at least one value was
                    // stored through setEnvironmentVariable.
                    if( (environmentType == DocBasics.ENV_SERVER) && (!mEnvironmentVars.isEmpty()) ){
                        loadExternalSpellcheckConfiguration();                            
                    }
                }
                // Any environment other than a server, static web included, loads the spellcheck
                // configuration.
                if (environmentType != DocBasics.ENV_SERVER) {
                    loadExternalSpellcheckConfiguration();
                }
            }

        } catch (FileNotFoundException e) {
            DocTracer.getInstance();
            e.printStackTrace();
        }
    }  


    
    /**
     * Acts only when no log location was set, and builds "<java.io.tmpdir>/clientlog"; e.g. "/tmp"
     * gives "/tmp/clientlog", with mLogname "/tmp/clientlog/log". mkdir creates only the last path
     * level.
     */
    protected void prepareLogPath() {
        if(logLocation == null) {
            String tmpDir = getSaneTmpDir(System.getProperty("java.io.tmpdir"));
            StringBuffer buffer = new StringBuffer();
            buffer.append(tmpDir);
            buffer.append("clientlog");
            String logPathString = buffer.toString();        
            File logPathDir = new File(logPathString);
            if(false == logPathDir.exists()) {
                logPathDir.mkdir();
            }
            this.logLocation = logPathString;
            
            // Joined with "/" on every platform, unlike getSaneTmpDir, which uses File.separator.
            this.mLogname = this.logLocation + "/" + "log";
            this.mTrcname = this.logLocation + "/" + "trc";
            
            
        }
    }



    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.doc.base.IRuntimeContext#resetSetup()
     */
    public void resetSetup()
    {
        // Clears only the flag; the next setupContext runs performSetup again, which calls every
        // create method once more.
        this.setupComplete = false;
    }


    
    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.doc.base.IRuntimeContext#returnSupportedDataStreams()
     */
    public int returnSupportedDataStreams()
    {
        // The flags are tested in the order mixed, DCF, ODF, and the first true one decides. 0
        // means no flag is set. With the field defaults (DCF false, ODF true), the result is
        // DS_ODF = 2. The combined value DS_DCF | DS_ODF is 3.
        int rDataStream = 0;     

        if (this.mAdminClientMixedDataStreamFlag == true) 
        {        
            rDataStream = DS_DCF | DS_ODF;
        }          
        else if (this.mAdminClientDcfDataStreamFlag == true) 
        {
            rDataStream = DS_DCF;
        }
        else if (this.mAdminClientOdfDataStreamFlag == true)
        {
            rDataStream = DS_ODF;
        }
        
        return rDataStream;
    }
    

    
    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.doc.base.IRuntimeContext#setConfigPath(java.lang.String)
     */
    public void setConfigPath(String configPath)
    {
        // Must be set before setupContext to switch loading to external files; null keeps the
        // classpath defaults.
        this.configLocation = configPath;
    }
    

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.doc.base.IRuntimeContext#setCustomPath(java.lang.String)
     */
    public void setCustomPath(String customPath)
    {
        // performSetup uses this path to look for the string replacement table.
        this.customPath = customPath;
    }
    
    
    /**
     * Set the data path
     * @param dataPath new data path, or null to use the internal default
     */
    public void setDataPath(String dataPath)
    {
        // Plain assignment; nothing in this class derives a default when it is null.
        this.dataPath = dataPath;
    }
    
    
    /* (non-Javadoc)
     * @see com.ibm.doc.base.IRuntimeContext#setDateFormat(java.lang.String)
     */
    public void setDateFormat(String aFormat)
    {
        // Stored without validation.
        dateFormat = aFormat;
    }

    
    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.doc.base.IRuntimeContext#setDefaultXform(java.lang.String)
     */
    public void setDefaultXform(String defaultXform)
    {
        // setupPrintPreviewTransformations overwrites this with the configured active transform's
        // name.
        this.defaultXform = defaultXform;
    }
    

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.doc.base.IRuntimeContext#setDictDir(java.lang.String)
     */
    public void setDictDir(String dictDir)
    {
        // Plain assignment; no check that the directory exists.
        this.dictDir = dictDir; 
    }
    

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.doc.base.IRuntimeContext#setEnvironmentVariable(java.lang.String,
     *      java.lang.Object)
     */
    public void setEnvironmentVariable(String name, Object value)
    {
        // Any entry makes mEnvironmentVars non-empty, which adds the external spellcheck load for
        // servers in performSetup.
        mEnvironmentVars.put(name, value);
    }
    
    
    /**
     * Read by performSetup, which resolves the name against configLocation.
     */
    public void setExternalResourceFile(String externalResourceFile) {
        // Plain assignment; the file is read only during performSetup.
        this.externalResourceFile = externalResourceFile;
    }

    
    /**
     * HNP Directory
     * @param aHnpDirectory hnpDirectory from the Configuration File
     */
    public void setHnpHashtable(String aHnpDirectory) {
        // Fixed file name looked for inside the given directory.
        final String CONSTANT_HNPFILE_FORMALNAME            = "hnp.txt"; //$NON-NLS-1$
        // Both separators are handed to DocHnpFile.convertFileToHashtable, which decides how they
        // split each line.
        final String CONSTANT_HNPFILE_KEYVALUE_SEPARATOR    = ":"; //$NON-NLS-1$
        final String CONSTANT_HNPFILE_SUBSTITITION_SEPARATOR= "="; //$NON-NLS-1$
        final String SYSTEMPROPERTY_FILESEPARATOR     = DocBasics.SYSTEMPROPERTY_FILESEPARATOR;
        File vHnpFile = null;

        DocTracer tracer = DocTracer.getInstance();
        
        tracer.traceUser( this, new StringBuffer().append("*** setHnpHashtable() started: aHnpDirectory=").append(aHnpDirectory).toString()); //$NON-NLS-1$

        // A null directory reads nothing, and hnpHashtable keeps its previous value.
        if( null != aHnpDirectory) {
            //------------------------------------------------------------------------------            
            // Construct the full name of the hnp file
            //------------------------------------------------------------------------------        
            String vHnpFullFilename = null;
            // Avoids a doubled separator: with separator "/", "/opt/hnp" and "/opt/hnp/" both give
            // "/opt/hnp/hnp.txt".
            if( aHnpDirectory.endsWith( SYSTEMPROPERTY_FILESEPARATOR)) {
                vHnpFullFilename = new StringBuffer( aHnpDirectory).append( CONSTANT_HNPFILE_FORMALNAME).toString();                
            }
            else {
                vHnpFullFilename = new StringBuffer( aHnpDirectory).append( SYSTEMPROPERTY_FILESEPARATOR).append( CONSTANT_HNPFILE_FORMALNAME).toString(); 
            }
            
            vHnpFile = new File( vHnpFullFilename);
            if( null == vHnpFile)
            {
                tracer.traceError( this, new StringBuffer().append("vHnpFile cannnot be created out of ").append(vHnpFullFilename).toString());   //$NON-NLS-1$
            }
            else {
                tracer.traceUser( this, new StringBuffer().append("setHnpHashtable() vHnpFullFilename=").append(vHnpFullFilename).toString());
                //------------------------------------------------------------------------------            
                // The hnp file must exist, be a file and be readable
                //------------------------------------------------------------------------------
                boolean isFile = vHnpFile.isFile();
                boolean exists = vHnpFile.exists();
                boolean canRead = vHnpFile.canRead();
                // All three checks must hold; otherwise the error trace lists each result so the
                // failing one can be seen.
                if( (isFile) && (exists) && (canRead)) {
                    tracer.traceUser( this, "vHnpFile will be read"); //$NON-NLS-1$

                    try {
                        // The field is assigned only when the conversion returns, so an
                        // IOException leaves the previous table in place.
                        hnpHashtable = DocHnpFile.convertFileToHashtable( vHnpFile, 
                                                                        CONSTANT_HNPFILE_KEYVALUE_SEPARATOR, 
                                                                        CONSTANT_HNPFILE_SUBSTITITION_SEPARATOR);
                        tracer.traceUser( this, "vHnpFile was read "); //$NON-NLS-1$

                        //------------------------------------------------------------------------------            
                        // Validate
                        //------------------------------------------------------------------------------
                        if( null == hnpHashtable) {
                            tracer.traceUser( this, "hnpHashtable is null"); //$NON-NLS-1$
                        }
                        else if( hnpHashtable.isEmpty()) {
                            tracer.traceUser( this, "hnpHashtable is empty"); //$NON-NLS-1$
                        }
                        else {
                            tracer.traceUser( this, new StringBuffer().append("hnpHashtable contains ").append(hnpHashtable.size())
                                        .append(" element(s) .").toString()); //$NON-NLS-1$
                            
                            if( null == hnpHashtable.keys())
                            {
                                tracer.traceUser( this, "hnpHashtable has no keys : "); //$NON-NLS-1$
                            }
                            else {
                                tracer.traceUser( this, "hnpHashtable content : "); //$NON-NLS-1$
                                for (Enumeration locEnum = hnpHashtable.keys(); locEnum.hasMoreElements();) {
                                    String key = (String)locEnum.nextElement();
                                    String value = (String)hnpHashtable.get(key);
                            
                                    // Only keys reach the trace; each value is replaced by
                                    // asterisks.
                                    tracer.traceUser( this, new StringBuffer().append("vKey = ").append(key)
                                            .append(" vValue = ")  //$NON-NLS-1$
                                            .append("********").toString()); //$NON-NLS-1$
                                }
                            }
                        }
                    } catch( IOException e) {
                        tracer.traceError( this, new StringBuffer().append("hnpHashtable cannnot be created as IO Exception occurred reading hnp file").append(vHnpFullFilename).toString());   //$NON-NLS-1$
                    }
                }
                else {
                    StringBuffer anErrorMessage = new StringBuffer("vHnpFile with filename="); //$NON-NLS-1$
                    anErrorMessage.append(vHnpFullFilename);
                    anErrorMessage.append(" cannot be read. Reason : "); //$NON-NLS-1$
                    anErrorMessage.append(new StringBuffer(" vHnpFile.isFile()  =").append(isFile).toString());
                    anErrorMessage.append(new StringBuffer(" vHnpFile.exist()   =").append(exists).toString());
                    anErrorMessage.append(new StringBuffer(" vHnpFile.canRead() =").append(canRead).toString());
                    tracer.traceError( this, anErrorMessage.toString()); 
                }
            }
        }
        tracer.traceUser( this, "*** setHnpHashtable() ended"); //$NON-NLS-1$
    }
    

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.doc.base.IRuntimeContext#setInstallationPath(java.lang.String)
     */
    public void setInstallationPath(String installPath)
    {
        // Plain assignment to installLocation; no path normalisation.
        this.installLocation = installPath;
    }
    

    
    /**
     * Also recomputes serverAppl, e.g. "fsnservice61" gives 7 and an unknown name gives -1; a null
     * name throws NullPointerException in determineArrayIndex.
     */
    public void setInvokingServerApp(String invokingServerApp) {
        this.invokingServerApp = invokingServerApp;
        serverAppl = determineArrayIndex( invokingServerApp, serverAppNames);
    }

    
    /**
     * Reads the logging section of the shared configuration and replaces too-small or empty values
     * with the class defaults. Example: 1 generation becomes 10, a file size of 50 becomes 409600,
     * an empty target becomes "file". Without a configuration or logging section, the fields keep
     * their initial values.
     */
    private void setLogMemberVariables()
    {
    
        DocConfigObject configurationWrapper = DocConfigObject.getInstance();
        
        if( null != configurationWrapper)
        {
            DocCfgLoggingObject loggingObject = configurationWrapper.getLogConfigObject();
            
            if( null != loggingObject)
            {
                // Target
                this.mLogTarget = loggingObject.getTarget();
                if(this.mLogTarget == null || this.mLogTarget.length() == 0)
                {
                    this.mLogTarget = LOG_TARGET;
                }
                
                // JNDI data source
                this.mLogDataSourceJNDI = loggingObject.getDataSourceJNDI();
                if(this.mLogDataSourceJNDI == null || this.mLogDataSourceJNDI.length() == 0)
                {
                    this.mLogDataSourceJNDI = LOG_DATASOURCE_JNDI;
                }
                System.out.println("From DocConfiguration mLogDataSourceJNDI=" + this.mLogDataSourceJNDI);

                // Number of Log Generations
                this.mLogNumberOfGenerations = loggingObject.getNumberOfGenerations();
                // Values below 2 are replaced, so at least two file generations are always
                // requested.
                if(this.mLogNumberOfGenerations < 2)
                {
                    this.mLogNumberOfGenerations = LOG_GENERATIONS;
                }
                System.out.println("mLogname=" + mLogname);
                
                
                // Log file size
                this.mLogFileMaxsize = loggingObject.getFilesize();
                // Sizes below 100 count as unset and become 400 * 1024 = 409600.
                if(this.mLogFileMaxsize < 100)
                {
                    this.mLogFileMaxsize = LOG_FILEMAXSIZE;
                }
                
                // Log record length
                this.mLogRecordLength = loggingObject.getRecordlength();            
                // Lengths below 100 count as unset and become 512.
                if(this.mLogRecordLength < 100)
                {
                    this.mLogRecordLength = LOG_RECORDLENGTH;
                }
                
                // Log file extension
                this.mLogExtension = loggingObject.getFileExtension();
                
                if((this.mLogExtension == null) || (0 == this.mLogExtension.length()))
                {
                    this.mLogExtension = LOG_EXTENSION;
                }
                
            }            
        }
    }
    
    /* (non-Javadoc)
     * @see com.ibm.doc.base.IRuntimeContext#setLogpath(java.lang.String)
     */
    public void setLogpath(String logPath)
    {
        // Joins with "/" on every platform: "/x/logs" and "/x/logs/" both give mLogname
        // "/x/logs/log" and mTrcname "/x/logs/trc"; a null path throws NullPointerException.
        String fileNameSeparator = "/";
        if (logPath.endsWith("/"))
        {
            fileNameSeparator = "";
        }

        this.logLocation = logPath;

        this.mLogname = this.logLocation + fileNameSeparator + "log";
        this.mTrcname = this.logLocation + fileNameSeparator + "trc";
    }
    
    
    /**
     * Plain assignment, read back by getPreviewDirectory.
     */
    public void setPreviewDirectory(String previewDirectory) {
        this.previewDirectory = previewDirectory;
    }

    
    /**
     * This method replaces the map of loaded transformer objects with the specified map
     * @param previewXformObjMap the map of transformer objects
     */
    public void setPreviewXformObjects(HashMap previewXformObjMap)
    {
        // Replaces the whole map, so later addXformObject calls write into the new map; passing
        // null makes addXformObject throw NullPointerException.
        this.previewXformObjects = previewXformObjMap;
    }

    /**
     * This method will set the map of transforms with the specified map
     * @param previewXforms the map of transforms from which to set from
     */
    public void setPreviewXforms(HashMap previewXforms)
    {
        // loadTransformClasses iterates this map, so a null value makes that call fail.
        this.previewXforms = previewXforms;
    }




    /* (non-Javadoc)
     * @see com.ibm.doc.base.IRuntimeContext#setSessionLanguage(java.lang.String)
     */
    public void setSessionLanguage(String newLanguage)
    {
        
        // An unsupported language keeps the previous value; the NLS pool's active language is not
        // touched here.
        if (NLSResourcePool.isLanguageSupported(newLanguage)) {
            this.sessionLanguage = newLanguage;
        }
        else {
            System.out.println("Language " + newLanguage + " is not supported");
        }
    }      

    
    /**
     * setting the static root
     * @param staticRoot the static root
     */
    public void setStaticRoot(String staticRoot)
    {
        this.staticRoot = staticRoot;
    }
    
    
    /**
     * Set this before setupContext to stop a server context from taking the temp directory from
     * the configuration.
     */
    public void setTmpDir(String newTmpDir)
    {
        this.mTmpDir = newTmpDir;
    }
    
    
    /**
     * Unlike setLogMemberVariables, only the file extension falls back to a default; the target,
     * the three filter lists and the record length are copied as the configuration returns them.
     */
    private void setTraceMemberVariables()
    {
    
        DocConfigObject configurationWrapper = DocConfigObject.getInstance();
        
        if( null != configurationWrapper)
        {
            DocCfgTracingObject tracingObject = configurationWrapper.getTraceConfigObject();
            
            if( null != tracingObject)
            {
                // Target
                this.mTrcTarget = tracingObject.getTarget();
                
                // Tracing Type list
                this.mTraceTypes = tracingObject.getTypeList();
                
                // Tracing Class List     
                this.mTraceClasses = tracingObject.getClassList();
                
                // Tracing Package List     
                this.mTracePackages = tracingObject.getPackageList();
                
                
                // Tracing Record Length
                this.mTrcRecordLength = tracingObject.getRecordlength();            
                
                // Tracing File extension
                this.mTrcExtension = tracingObject.getFileExtension();
                
                if((this.mTrcExtension == null) || (0 == this.mTrcExtension.length()))
                {
                    this.mTrcExtension = TRACE_EXTENSION;
                }
                
                System.out.println("mTrcname=" + mTrcname);
                
            }
        }        
    }
    
    
    /**
     * Plain flag, read back through isRootUnified.
     */
    public void setUnifiedRoot(boolean newMount)
    {
        this.mIsRootUnified = newMount;
    }


    
    /**
     * Flags are only ever set to true here, never cleared. Because ODF starts true, a list of just
     * "dcf" sets DCF true and then mixed true, so returnSupportedDataStreams gives 3. The shared
     * configuration must exist, since getAdmClientEditorObject is called on it directly.
     */
    protected void setupAdmClientEditorDataStreams()
    {
        DocTracer tracer = DocTracer.getInstance();
        
        String[] enabledDataStreamArray; 
        DocCfgAdmClientEditorObject adminclienteditorConfig = null;

        DocConfigObject configObject = DocConfigObject.getInstance();                
        adminclienteditorConfig = configObject.getAdmClientEditorObject();

        tracer.traceUser(this, "setupAdmClientEditorDataStreams() started");
        if (adminclienteditorConfig != null)
        {
            enabledDataStreamArray = adminclienteditorConfig.getDatastreamListEnabled();
            
            if ((enabledDataStreamArray != null) && (enabledDataStreamArray.length > 0)) 
            {
                for (int ii=0; ii<enabledDataStreamArray.length; ii++)
                {               
                    tracer.traceUser(this, new StringBuffer().append("vEnabledDataStreamArray["+ii+"] = ").append(enabledDataStreamArray[ii]).toString());
                } 
            
                // An entry counts as enabled when lookupArray returns non-null for it.
                if (DocBasics.lookupArray(enabledDataStreamArray, "dcf") != null) 
                {
                    mAdminClientDcfDataStreamFlag = true;
                }
                if (DocBasics.lookupArray(enabledDataStreamArray, "odf") != null) 
                {
                    mAdminClientOdfDataStreamFlag = true;
                }           
    
                tracer.traceUser(this, new StringBuffer().append("mAdminClientDcfDataStreamFlag = ").append(mAdminClientDcfDataStreamFlag).toString());
                tracer.traceUser(this, new StringBuffer().append("mAdminClientOdfDataStreamFlag = ").append(mAdminClientOdfDataStreamFlag).toString());
            
                if ((mAdminClientDcfDataStreamFlag==true) && (mAdminClientOdfDataStreamFlag==true))
                {
                    mAdminClientMixedDataStreamFlag = true;
                }           
            }
            else tracer.traceUser(this, "vEnabledDataStreamArray is null");         
            
        }
        else tracer.traceUser(this, "adminclienteditorConfig is null");

        tracer.traceUser(this, "setupAdmClientEditorDataStreams() ended");
    }
    
    
    /**
     * With a non-empty list, both single flags are reset and rebuilt from it, and the combined
     * flag becomes their AND: ["3270 ASF"] gives 3270 true, web false, both false. A missing or
     * empty list keeps the field defaults.
     */
    protected void setupAdmClientParameterPrompt()
    {
        DocTracer tracer = DocTracer.getInstance();

        String[] enabledParameterPromptArray; 
        DocCfgAdmClientParameterObject adminclientparameterConfig = null;

        DocConfigObject configObject = DocConfigObject.getInstance();                
        adminclientparameterConfig = configObject.getAdmClientParameterObject();

        tracer.traceUser(this, "setupAdmClientParameterPrompt() started");
        if (adminclientparameterConfig != null)
        {
            enabledParameterPromptArray = adminclientparameterConfig.getParameterPromptListEnabled();
                
            if ((enabledParameterPromptArray != null) && (enabledParameterPromptArray.length > 0)) 
            {
                for (int ii=0; ii<enabledParameterPromptArray.length; ii++)
                {               
                    tracer.traceUser(this, new StringBuffer().append("vEnabledParameterPromptArray["+ii+"] = ").append(enabledParameterPromptArray[ii]).toString());
                } 

                // Cleared first so that only names present in the list end up enabled.
                mAdminClient3270ASFParameterPromptFlag   = false; 
                mAdminClientWebClientParameterPromptFlag = false;
                
                if (DocBasics.lookupArray(enabledParameterPromptArray, "3270 ASF") != null) 
                {
                    mAdminClient3270ASFParameterPromptFlag = true;
                }
                if (DocBasics.lookupArray(enabledParameterPromptArray, "Web Client") != null) 
                {
                    mAdminClientWebClientParameterPromptFlag = true;
                }

                tracer.traceUser(this, new StringBuffer().append("mAdminClient3270ASFParameterPromptFlag   = ").append(mAdminClient3270ASFParameterPromptFlag) .toString());
                tracer.traceUser(this, new StringBuffer().append("mAdminClientWebClientParameterPromptFlag = ").append(mAdminClientWebClientParameterPromptFlag).toString());
            
                if ((mAdminClient3270ASFParameterPromptFlag==true) && (mAdminClientWebClientParameterPromptFlag==true))
                {
                    mAdminClientBothParameterPromptFlag = true;
                }
                else if ((mAdminClient3270ASFParameterPromptFlag==false) || (mAdminClientWebClientParameterPromptFlag==false))
                {
                    mAdminClientBothParameterPromptFlag = false;
                }
                tracer.traceUser(this, new StringBuffer().append("mAdminClientBothParameterPromptFlag = ").append(mAdminClientBothParameterPromptFlag).toString());
                
            }
            else
            {
                tracer.traceUser(this, "vEnabledParameterPromptArray is null - Following default values are used:"); 
                tracer.traceUser(this, new StringBuffer().append("mAdminClient3270ASFParameterPromptFlag   = ").append(mAdminClient3270ASFParameterPromptFlag) .toString());
                tracer.traceUser(this, new StringBuffer().append("mAdminClientWebClientParameterPromptFlag = ").append(mAdminClientWebClientParameterPromptFlag).toString());
                tracer.traceUser(this, new StringBuffer().append("mAdminClientBothParameterPromptFlag = ").append(mAdminClientBothParameterPromptFlag).toString());
            }
        }
        else 
        {
            tracer.traceUser(this, "adminclientparameterConfig is null - Following default values are used :");
            tracer.traceUser(this, new StringBuffer().append("mAdminClient3270ASFParameterPromptFlag   = ").append(mAdminClient3270ASFParameterPromptFlag) .toString());
            tracer.traceUser(this, new StringBuffer().append("mAdminClientWebClientParameterPromptFlag = ").append(mAdminClientWebClientParameterPromptFlag).toString());
            tracer.traceUser(this, new StringBuffer().append("mAdminClientBothParameterPromptFlag = ").append(mAdminClientBothParameterPromptFlag).toString());
        }
                
        tracer.traceUser(this, "setupAdmClientParameterPrompt() ended");
    }

    /**
     * sets up all information for the context, once until reset
     */
    public void setupContext()
    {
        // The flag is set only after performSetup returns normally, so an exception out of it
        // leaves setup marked incomplete and the next call tries again.
        if (!this.setupComplete)
        {
            System.out.println( this.getClass().getName() + " setupComplete==false: About to perform setup");
            performSetup();
            this.setupComplete = true;
        }
    }
    

    /**
     * Needs the shared configuration with its servlet, preview, active transform and transform
     * list sections, each dereferenced without a null check. defaultXform and previewXforms are
     * set before loadTransformClasses because that method iterates previewXforms.
     */
    public void setupPrintPreviewTransformations()
    {
        DocConfigObject documentConfigInstance = DocConfigObject.getInstance();
                                                                    
        DocCfgPreviewObject previewObject = documentConfigInstance.getASFServletConfigObject().getPreviewObject();
        DocCfgPreviewTransform activeTransform = previewObject.getActiveTransform();
        DocCfgPreviewObject.TransformList transforms = previewObject.getTransformList();
        
        // value from xml
        this.defaultXform = activeTransform.getName();                

        // Mapping of name to Preview Transform Configuration Object           
        this.previewXforms = transforms.getTransformMap();
        loadTransformClasses();
    }

    /**
     * Needs a loaded spellcheck configuration, since the JFrost section of
     * DocSpellcheckConfigObject's instance is dereferenced directly.
     */
    protected void setupSpellcheck() {
        DocCfgJFrostObject jFrostObject = DocSpellcheckConfigObject.getInstance().getJFrostObject();

        // Get the addenda dictionary
        jFrostObject.getAddendaDictionary();
        
        // Get the locale to use for the lexical analyzer
        jFrostObject.getLexAnalyzerLanguageCode();
        
        // Get the maximum number of correct suggestions
        int maxNumberOfSuggestions   = jFrostObject.getMaxNumberOfCorrectSuggestions();
        String maxNumberOfSuggestionsString = new Integer(maxNumberOfSuggestions).toString();
        
        // Get the list of <ignoredTokenType> keywords from the DocSpellCheckConfiguration.xml
        jFrostObject.getIgnoreTokenTypeList();
    }

    /**
     * mTmpDir takes the configured value even when the JVM property is left alone. java.io.tmpdir
     * is changed for the whole JVM only when that path exists, is a directory and is readable and
     * writable; otherwise the error trace lists each check.
     */
    protected void setupSystemPropertyTmpDir () {
        DocTracer tracer = DocTracer.getInstance();
        String tmpDirString = getTempDirFromConfig();
        
        tracer.traceAlways(this, new StringBuffer().append("System Property for java.io.tmpdir is ").append(System.getProperty("java.io.tmpdir")).toString());
        tracer.traceAlways(this, new StringBuffer().append("TmpDir from DocConfiguration.xml   is ").append(tmpDirString).toString());
        mTmpDir = tmpDirString;
        if((null != tmpDirString) && (tmpDirString.length()>0)) {
            File tmpDir = new File(tmpDirString);
            if(null != tmpDir) {
                if((tmpDir.exists()) && (tmpDir.canRead()) && (tmpDir.canWrite()) && (tmpDir.isDirectory() )) {
                    System.setProperty("java.io.tmpdir", tmpDirString);
                    tracer.traceAlways(this, new StringBuffer().append("System Property for java.io.tmpdir reset to  ").append(System.getProperty("java.io.tmpdir")).toString());
                }
                else {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("Reset of System Property java.io.tmpdir not possible . See for Reasons : v ");
                    buffer.append(new StringBuffer().append("TmpDir is existing  ? ").append(tmpDir.exists())       .append(" ").toString());
                    buffer.append(new StringBuffer().append("TmpDir is directory ? ").append(tmpDir.isDirectory())  .append(" ").toString());
                    buffer.append(new StringBuffer().append("TmpDir is readable  ? ").append(tmpDir.canRead())      .append(" ").toString());
                    buffer.append(new StringBuffer().append("TmpDir is writeable ? ").append(tmpDir.canWrite())     .append(" ").toString());
                    tracer.traceError( this, buffer.toString());
                }
            }
            else {
                tracer.traceError( this, "TmpDir is not valid file");
            }
        }
    }

    
    /**
     * This method sets up the tracer and the logger based on configuration values. They
     * are either fixed defaults or read in from the configuration file.
     */
    protected void setupTraceNLog()
    {
        // Three paths. A verbose server reads the settings from the configuration and uses
        // app-specific file names; a non-verbose server or Eclipse uses the default factories; any
        // other type uses the class constants with mLogname and mTrcname, which must be set
        // beforehand or null is passed.
        boolean verboseTraceNLogNames = useVerboseTraceNLogNames();

        System.out.println("AbstractRuntimeContext setupTraceNLog() EnvironmentType     =" + environmentType);
        System.out.println("AbstractRuntimeContext setupTraceNLog() UseVerboseTraceNLog =" + verboseTraceNLogNames);
        
        try
        {
            if((environmentType == DocBasics.ENV_SERVER) || (environmentType == DocBasics.ENV_ECLIPSE))
            {
                if((environmentType == DocBasics.ENV_SERVER) && (verboseTraceNLogNames == true))
                {
                // VERBOSE TRACING AND LOGGING NAMES
                
                setLogMemberVariables();
                
                // The base name gets the application appended: mLogname "/x/log" with app "docweb"
                // gives "/x/log-docweb-"; with the default app name it gives "/x/log-UNKNOWN-".
                DocLogger.createInstance(true,
                                    this.environmentType, 
                                    this.invokingServerApp, 
                                    this.mLogTarget, 
                                    this.mLogDataSourceJNDI, 
                                    (this.invokingServerApp!=null) ? this.mLogname+"-"+this.invokingServerApp+"-" : this.mLogname, 
                                    this.mLogExtension, 
                                    this.mLogRecordLength, 
                                    this.mLogNumberOfGenerations,
                                    this.mLogFileMaxsize);

                // Called after the logger is created, so the logger never sees trace settings;
                // only the tracer below uses them.
                setTraceMemberVariables();
                    
                DocTracer.createInstance(true, 
                                        this.environmentType,
                                        this.invokingServerApp, 
                                        this.mTracePackages,
                                        this.mTraceClasses,
                                        this.mTraceTypes,
                                        this.mTrcTarget,
                                        (this.invokingServerApp!=null) ? this.mTrcname+"-"+this.invokingServerApp+"-" : this.mTrcname, 
                                        this.mTrcExtension, 
                                        this.mTrcRecordLength);
                                        
                }
                else if((environmentType == DocBasics.ENV_ECLIPSE) || (environmentType == DocBasics.ENV_SERVER))                 
                {
                // DEFAULT TRACING AND LOGGING NAMES
                    
                    DocLogger.createInstance(environmentType);
                    DocTracer.createInstance(environmentType);
                    
                }        
                
                // The configuration and filter summaries are written only on the server and
                // Eclipse path.
                DocTracer tracer = DocTracer.getInstance();
                DocLogger.getInstance();
                
                traceConfigurationInformation(tracer);
                traceTracerAndLoggerFilterInformation(tracer);
            }
            else {
                System.out.println("* mTrcname=" + mTrcname);
                System.out.println("* mLogname=" + mLogname);            
                
                // This path ignores the configured log sizes and uses the class constants, while
                // the trace filters come from the current field values.
                DocLogger.createInstance(
                        true, 
                        this.environmentType, 
                        this.mLogTarget, 
                        this.mLogDataSourceJNDI, 
                        this.mLogname, 
                        LOG_EXTENSION, 
                        LOG_RECORDLENGTH, 
                        LOG_GENERATIONS,
                        LOG_FILEMAXSIZE);
                DocTracer.createInstance(true,
                                        this.environmentType,
                                        this.mTracePackages,
                                        this.mTraceClasses,
                                        this.mTraceTypes,
                                        this.mTrcTarget,
                                        this.mTrcname, 
                                        TRACE_EXTENSION, 
                                        TRC_RECORDLENGTH);
            }
        }
        
        catch(Throwable th){
            // Any failure, Errors included, is printed and swallowed, so performSetup continues
            // even without a logger or tracer.
            th.printStackTrace();
        }
    }
   


    /**
     * Plain assignment, read back through isUseWasFeatures.
     */
    public void setUseWasFeatures(boolean webSphereFlag)
    {
        this.useWasFeatures = webSphereFlag;
    }
    
    /** 
     * setter for the old network configuration shall be used
     * @param oldNetworkCfgFlag the flag specifying whether the old network configuration file shall be used
     */
    public void setUseOldNetworkCfg(boolean oldNetworkCfgFlag)
    {
        // Plain assignment, read back through isUseOldNetworkCfg.
        this.useOldNetworkCfg = oldNetworkCfgFlag;
    } 
    
    /**
     * Decides whether a server context takes the configuration-driven path with app-specific file
     * names in setupTraceNLog.
     */
    public abstract boolean useVerboseTraceNLogNames();


    /**
     * Writes the "loaded" marker and a separator line only when both the tracer and the shared
     * configuration exist.
     */
    private void traceConfigurationInformation(DocTracer tracer)
    {
        // Mandatory Traces
        DocConfigObject configObject = null;    
        StringBuffer aTraceEntryBuffer = new StringBuffer();
        
        if((null != tracer) && (null != (configObject = DocConfigObject.getInstance())))
        {
            aTraceEntryBuffer.append("DocConfiguration.xml was loaded"); //$NON-NLS-1$
            
            aTraceEntryBuffer.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
            aTraceEntryBuffer.append(DocBasics.repeatString("#", 80));
            aTraceEntryBuffer.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
                        
            tracer.traceAlways(this, aTraceEntryBuffer.toString());
        }        
    }
    
    /**
     * Example: text "Trace Types    " with {"BU","ER"} appends "Start Trace Types    ", "BU", "ER"
     * and "End   Trace Types    ", each followed by a line separator. A null or empty list gives
     * only the start and end lines, and a null buffer is returned untouched.
     */
    private StringBuffer traceFilterInformation(StringBuffer aTraceEntryBuffer, String aText, String[] elementList)
    {
        if(null != aTraceEntryBuffer)
        {
            aTraceEntryBuffer.append("Start " + aText);
            aTraceEntryBuffer.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
            if(null != elementList)
            {                
                if(elementList.length > 0)
                {
                    int locLength = elementList.length;
                    for(int locIndex=0; locIndex<locLength; locIndex++)
                    {
                        aTraceEntryBuffer.append(elementList[locIndex]);
                        aTraceEntryBuffer.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
                    }
                }
            }        
            
            aTraceEntryBuffer.append("End   " + aText);
            aTraceEntryBuffer.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
        }
        
        return aTraceEntryBuffer;
    }

    /**
     * The filter is fetched statically from DocTracer; when it is absent, only the START and END
     * banner is written.
     */
    private void traceTracerAndLoggerFilterInformation(DocTracer tracer)
    {
        // Optional Traces
        DocTrcFileFilter docFileFilter = null;
        StringBuffer aTraceEntryBuffer = new StringBuffer();
        
        if(null != tracer)
        {
            aTraceEntryBuffer.append("TRACING FILTER INFORMATION - START"); //$NON-NLS-1$
            aTraceEntryBuffer.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);                
            
            if((null != (docFileFilter = DocTracer.getDocTrcFileFilter())))
            {
                aTraceEntryBuffer = traceFilterInformation(aTraceEntryBuffer, "Trace Types    ", docFileFilter.getTrcTypeList());
                aTraceEntryBuffer = traceFilterInformation(aTraceEntryBuffer, "Trace Packages ", docFileFilter.getTrcPackageList());
                aTraceEntryBuffer = traceFilterInformation(aTraceEntryBuffer, "Trace Classes  ", docFileFilter.getTrcClassList());
            }
            aTraceEntryBuffer.append("TRACING FILTER INFORMATION - END"); //$NON-NLS-1$                
            aTraceEntryBuffer.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
            aTraceEntryBuffer.append(DocBasics.repeatString("#", 80));
            aTraceEntryBuffer.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
            tracer.traceAlways( this, aTraceEntryBuffer.toString());
            
            tracer.traceAlways(this, "        ");
        }        
    }

    /**
     * Expects at least four values in the order built by loadTransformClasses: name, extension,
     * class, command.
     */
    private void traceTransformation(DocTracer tracer, String values[])
    {
        StringBuffer buffer = new StringBuffer();
        
        buffer.append(new StringBuffer().append("Transformation Name      : ").append(values[0]).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR).toString());      
        buffer.append(new StringBuffer().append("Transformation Extension : ").append(values[1]).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR).toString());      
        buffer.append(new StringBuffer().append("Transformation Class     : ").append(values[2]).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR).toString());      
        buffer.append(new StringBuffer().append("Transformation Command   : ").append(values[3]).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR).toString());      
        
        tracer.traceAlways(this, buffer.toString());
    }        
    
    /**
     * Routes the message and throwable to the tracer when one exists, otherwise to standard output
     * and standard error; the closing marker always goes to standard output. A null incident
     * throws NullPointerException.
     */
    public void unveilIncident(IIncident aIncident)
    {
        String iExpandedMessage = null;
        Throwable iIncidentThrowable = null;
        DocTracer tracer = DocTracer.getInstance();

        iExpandedMessage        = aIncident.getExpandedMessage();
        iIncidentThrowable  = aIncident.getIncidentThrowable();
        aIncident.getTopView();
        
        if(null != tracer)
        {
            tracer.traceUser(this, "**An incident has occurred, details:");
        }
        else
        {
            System.out.println("**An incident has occurred, details:");
        }
        
        if(null != iExpandedMessage)
        {
            if(null != tracer)
            {
                tracer.traceUser(this, iExpandedMessage);
            }
            else
            {
                System.out.println(iExpandedMessage);
            }
        }
        if(null != iIncidentThrowable)
        {
            if(null != tracer)
            {
                tracer.traceThrowable(this, iIncidentThrowable);
            }
            else
            {
                iIncidentThrowable.printStackTrace();
            }
        }
        
        System.out.println("**End incident details.");
    }

    /**
     * Always false in this base class; subclasses may override it.
     */
    public boolean useVersions()
    {
        boolean rUseVersions = false;
        
        return rUseVersions;
    }


}
