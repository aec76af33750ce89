package com.ibm.doc.server;

import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.AnyVariables;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.IRuntimeContext;
import com.ibm.doc.base.NLSResourcePool;
import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.proxy.CICSConnections;
import com.ibm.doc.proxy.DB2ConnectionFactory;
import com.ibm.doc.proxy.IMSConnections;
import com.ibm.doc.proxy.MQCICSConnections;
import com.ibm.doc.proxy.MQIMSConnections;
import com.ibm.doc.servletcommands.ProxyConnectionCommandResult;
import com.ibm.doc.servletcommands.ServletCommandFactory;
import com.ibm.doc.util.DocObjCache;

import java.io.File;

import javax.servlet.ServletContext;

/**
 * Singleton bringing up the foundations: singletons, runtime context,
 * configuration paths and proxy connections<br>
 */
public class FsnFoundationsInitiator
{
    public final static String CONFIG_STUB = "/internals/config/";

    /** Global instance */
    private static FsnFoundationsInitiator instance = null;

    /** Servlet context to be used if running inside a J2EE server */
    private ServletContext context = null;

    /** installation path to be set if running stand alone */
    private String installationPath = null;
    

    /**
     * @return Returns the installationPath.
     */
    public String getInstallationPath()
    {
        return installationPath;
    }

    /**
     * @param installationPath
     *                The installationPath to set.
     */
    public void setInstallationPath(String installationPath)
    {
        this.installationPath = installationPath;
    }

    /**
     * @return Returns the context.
     */
    public ServletContext getContext()
    {
        return context;
    }

    /**
     * @param context
     *                The context to set.
     */
    public void setContext(ServletContext context)
    {
        this.context = context;
    }


    /**
     * 
     * private singleton constructor<br>
     *  
     */
    private FsnFoundationsInitiator()
    {
    }

    /**
     * 
     * the instance accessor<br>
     * 
     * @return the singleton instance
     */
    public static FsnFoundationsInitiator getInstance()
    {
        if (null == instance)
        {
            instance = new FsnFoundationsInitiator();
        }                
        return instance;
    }
    

    /**
     * 
     * roll foundations coming up<br>
     */
    public void doInit()
    {
        // create singletons
        this.createSingletons(null != this.context ? this.context.getServletContextName() : null);
        
        this.initializeContext(this.getInstallPath());
        
        this.logNTraceInit();
        
        this.doProxiesStuff();
    }

    /**
     * 
     * provide parm for installation root info<br>
     * 
     * @return the installation root
     */
    private String getInstallPath()
    {
        String theInstallPath = null;
        if (null != this.context)
        {
            theInstallPath = this.context.getRealPath("/");
        }
        else
        {
            theInstallPath = this.installationPath;
        }
        return theInstallPath;
    }

    /**
     * 
     * create singletons<br>
     * 
     * @param theWebApp
     */
    protected void createSingletons(final String theWebApp)
    {
        // create ws specific variables singleton
        DocWASVariables.createInstance();
        // create the nlsresourcepool
        NLSResourcePool.createInstance();
        // create server runtime context with a singleton
        FsnServerRuntimeContext.createInstance();
        // set invoking webappl name
        ((FsnServerRuntimeContext) FsnServerRuntimeContext.getInstance()).setInvokingWebApp(theWebApp);
        // create the servletcommand factory
        ServletCommandFactory.createInstance();
        // create the object cache
        DocObjCache.createInstance();
    }

    /**
     * 
     * init context<br>
     * 
     * @param theInstallRoot
     */
    protected void initializeContext(final String theInstallRoot)
    {
        // set config Data according to environment settings
        IRuntimeContext theRuntimeContext = AbstractRuntimeContext.getInstance();
        theRuntimeContext.setInstallationPath(theInstallRoot);

        // copy the WAS variables into the context
        this.variables2Context();

        // for servlet environment,
        // check if environment variables DC4ASF_CONFIGHOME, DC4ASF_DATAHOME and
        // DC4ASF_CUSTOMHOME
        // hold valid values
        this.loadConfigurations();

        // set up the context
        theRuntimeContext.setupContext();
        theRuntimeContext.setupPrintPreviewTransformations();
        // Ensure dictionary dir
        theRuntimeContext.getDictDir();
    }

    /**
     * 
     * set config paths<br>
     */
    private void loadConfigurations()
    {
        String theSeparator = File.separator;

        // check reassigned directory settings
        // get impl. object : composition
        AbstractRuntimeContext theServer = (AbstractRuntimeContext) FsnServerRuntimeContext.getInstance();
        // get install location
        String theInstallLocation = theServer.getInstallLocation();
        // environment variable containing config path
        String theEnvConfigVariable = (String) theServer.getEnvironmentVariable("DC4ASF_CONFIGHOME");
        // environment variable containing data path
        String theEnvDataVariable = (String) theServer.getEnvironmentVariable("DC4ASF_DATAHOME");
        // environment variable containing custom path
        String theCustomVariable = (String) theServer.getEnvironmentVariable("DC4ASF_CUSTOMHOME");

        String theCustomHome;
        // check custom data path ("*" means not set)
        if (theCustomVariable == null || theCustomVariable.equals("*"))
        {
            theCustomHome = theInstallLocation + theSeparator;
            // default below the install location
            theServer.setCustomPath(theCustomHome + "custom");
        }
        else
        {
            theCustomHome = theCustomVariable;
            DocBaseServlet.verifyDir(theCustomHome, this.context);
            theServer.setCustomPath(theCustomHome);
        }

        String theInternalsHome;
        // check config path
        if (theEnvConfigVariable == null || theEnvConfigVariable.equals("*"))
        {
            theInternalsHome = theInstallLocation + theSeparator + "internals" + theSeparator;
            // default below the install location
            theServer.setConfigPath(theInternalsHome + "config");
        }
        else
        {
            theInternalsHome = theEnvConfigVariable + theSeparator;
            DocBaseServlet.verifyDir(theInternalsHome, this.context);
            theServer.setConfigPath(theInternalsHome);
        }

        String theDataHome;
        // check preview data path
        if (theEnvDataVariable == null || theEnvDataVariable.equals("*"))
        {
            theDataHome = theInstallLocation + theSeparator;
            // default preview and log path below the install location
            theServer.setPreviewDirectory(theDataHome + "preview");
            theServer.setLogpath(theDataHome + "internals" + theSeparator + "log");
            // cannot set the data path, as it is not set...
        }
        else
        {
            DocBaseServlet.verifyDir(theEnvDataVariable, this.context);
            theDataHome = theEnvDataVariable + theSeparator;
            // and set the preview data path
            String theHelpPath = theDataHome + "preview";
            DocBaseServlet.verifyDir(theHelpPath, this.context);
            theServer.setPreviewDirectory(theHelpPath);

            // and set the log path
            theHelpPath = theDataHome + "log";
            DocBaseServlet.verifyDir(theHelpPath, this.context);
            theServer.setLogpath(theHelpPath);

            // finally set the data path
            theServer.setDataPath(theEnvDataVariable);

        }
    }

    /**
     * 
     * extract per system variables according to WAS naming scheme into the
     * runtime context, "*" for unresolved ones<br>
     */
    protected void variables2Context()
    {
        int N = DocBasics.WAS_VARIABLE_ARRAY.length;
        // get implementing object
        IRuntimeContext theRuntimeContext = FsnServerRuntimeContext.getInstance();

        String theInstance;
        AnyVariables theVars = DocWASVariables.getInstance();
        for (int i = 0; i < N; i++)
        {
            theInstance = theVars.resolveVariable(DocBasics.WAS_VARIABLE_ARRAY[i], true, false);
            if (theInstance != null)
            {
                theRuntimeContext.setEnvironmentVariable(DocBasics.WAS_VARIABLE_ARRAY[i], theInstance);
            }
            else
            {
                theRuntimeContext.setEnvironmentVariable(DocBasics.WAS_VARIABLE_ARRAY[i], "*");
            }
        }
    }

    /**
     * 
     * Logging and tracing initial overall settings<br>
     */
    protected void logNTraceInit()
    {
        String[] theMessage = new String[2];
        // create logger
        DocLogger theLogger = DocLogger.getInstance();
        // create tracer
        DocTracer theTracer = DocTracer.getInstance();

        // use impl. class for member reference
        IRuntimeContext theRuntimeContext = AbstractRuntimeContext.getInstance();
        
        theTracer.traceAlways(this, DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
        theTracer.traceAlways(
            this, 
            DocBasics.repeatString("#", 80));
        theTracer.traceAlways(this, DocBasics.SYSTEMPROPERTY_LINESEPARATOR);            
                    
        // log values for installation path
        theMessage[0] = "-> InstallationPath=";
        theMessage[1] = theRuntimeContext.getInstallLocation();
        theLogger.log("DOC5000I", theMessage, this);
        theTracer.traceAlways(this, theMessage[0] + theMessage[1]);
        
        // log values for config path
        theMessage[0] = "-> ConfigPath=";
        theMessage[1] = theRuntimeContext.getConfigLocation();
        theLogger.log("DOC5000I", theMessage, this);
        
        theTracer.traceAlways(this, theMessage[0] + theMessage[1]);
        theTracer.traceAlways(this, DocBasics.getDirectoryInformation(theMessage[1]));
        
        // log values for custom path
        theMessage[0] = "-> CustomPath=";
        theMessage[1] = theRuntimeContext.getCustomPath();
        theLogger.log("DOC5000I", theMessage, this);
        
        theTracer.traceAlways(this, theMessage[0] + theMessage[1]);
        theTracer.traceAlways(this, DocBasics.getDirectoryInformation(theMessage[1]));
        
        // log values for data path
        theMessage[0] = "-> DataPath=";
        theMessage[1] = theRuntimeContext.getDataPath();
        theLogger.log("DOC5000I", theMessage, this);
        
        theTracer.traceAlways(this, theMessage[0] + theMessage[1]);
        theTracer.traceAlways(this, DocBasics.getDirectoryInformation(theMessage[1]));
        
        // log values for log path
        theMessage[0] = "-> LogPath=";
        theMessage[1] = theRuntimeContext.getLogLocation();
        theLogger.log("DOC5000I", theMessage, this);
        
        theTracer.traceAlways(this, theMessage[0] + theMessage[1]);
        theTracer.traceAlways(this, DocBasics.getDirectoryInformation(theMessage[1]));
        
        theMessage[0] = "-> PreviewDirectory=";
        theMessage[1] = theRuntimeContext.getPreviewDirectory();
        theLogger.log("DOC5000I", theMessage, this);
        
        theTracer.traceAlways(this, theMessage[0] + theMessage[1]);  
        
        theTracer.traceAlways(this, DocBasics.SYSTEMPROPERTY_LINESEPARATOR);                    
        theTracer.traceAlways(
            this, 
            DocBasics.repeatString("#", 80));
        theTracer.traceAlways(this, DocBasics.SYSTEMPROPERTY_LINESEPARATOR);        
    }    
    
    /**
     * 
     * read the proxy connection settings, stops at the first failure<br>
     */
    protected void doProxiesStuff()
    {
        DocTracer theTracer = DocTracer.getInstance();
            
        // *** DB2 ***
        try
        {
            // a fresh result per connection type
            ProxyConnectionCommandResult theDB2DataDictionary = new ProxyConnectionCommandResult();
            // will create static instance
            DB2ConnectionFactory.createInstance();

            DB2ConnectionFactory theDB2ConnectionFactory = DB2ConnectionFactory.getInstance();
            theDB2ConnectionFactory.setCommandResult(theDB2DataDictionary);
            theDB2ConnectionFactory.getPropertiesDB2();
        }
        catch (Exception e)
        {
            theTracer.traceError(this, "Exception while reading DB2 Connections.");
            return;
        }
        
        // *** IMS ***
        try
        {  
            // a fresh result per connection type
            ProxyConnectionCommandResult theIMSDataDictionary = new ProxyConnectionCommandResult();
            // will create instance
            IMSConnections.createInstance();

            IMSConnections theIMSConnections = IMSConnections.getInstance();
            theIMSConnections.setCommandResult(theIMSDataDictionary);
            theIMSConnections.getPropertiesIMS();
        }
        catch (Exception e)
        {
            theTracer.traceError(this, "Exception while reading IMS Connections.");
            return;
        }
                
        // *** CICS ***
        try
        {
            // a fresh result per connection type
            ProxyConnectionCommandResult theCICSDataDictionary = new ProxyConnectionCommandResult();
            // will create static instance
            CICSConnections.createInstance();                

            CICSConnections theCICSConnections = CICSConnections.getInstance();
            theCICSConnections.setCommandResult(theCICSDataDictionary);
            theCICSConnections.getPropertiesCICS();
        }
        catch (Exception e)
        {
            theTracer.traceError(this, "Exception while reading CICS Connections.");
            return;
        }
        
        // *** MQ IMS ***
        try
        {    
            // a fresh result per connection type
            ProxyConnectionCommandResult theMQIMSDataDictionary = new ProxyConnectionCommandResult();
            // will create instance
            MQIMSConnections.createInstance();

            MQIMSConnections theMQIMSConnections = MQIMSConnections.getInstance();
            theMQIMSConnections.setCommandResult(theMQIMSDataDictionary);
            theMQIMSConnections.getPropertiesMQIMS();
        }
        catch (Exception e)
        {
            theTracer.traceError(this, "Exception while reading MQ IMS Connections.");
            return;
        }
    
       // *** MQ CICS ***
        try
        {    
            // a fresh result per connection type
            ProxyConnectionCommandResult theMQCICSDataDictionary = new ProxyConnectionCommandResult();
            // will create instance
            MQCICSConnections.createInstance();

            MQCICSConnections theMQCICSConnections = MQCICSConnections.getInstance();
            theMQCICSConnections.setCommandResult(theMQCICSDataDictionary);
            theMQCICSConnections.getPropertiesMQCICS();
        }
        catch (Exception e)
        {
            theTracer.traceError(this, "Exception while reading MQ CICS Connections.");
            return;
        }    
       
        theTracer.traceAlways(this, DocBasics.SYSTEMPROPERTY_LINESEPARATOR);                    
        theTracer.traceAlways(
            this, 
            DocBasics.repeatString("#", 80));
        theTracer.traceAlways(this, DocBasics.SYSTEMPROPERTY_LINESEPARATOR);        
    }    
   
    
 
}
