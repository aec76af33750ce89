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
import com.ibm.doc.security.DocSecurityImplementationBase;
import com.ibm.doc.servletcommands.ProxyConnectionCommandResult;
import com.ibm.doc.servletcommands.ServletCommandFactory;
import com.ibm.doc.util.DocObjCache;

import java.io.File;

import javax.servlet.ServletContext;

/**
 * The Class FsnFoundationsInitiator.
 */
public class FsnFoundationsInitiator {

  /** The Constant CONFIG_STUB. */
  public static final String CONFIG_STUB = "/internals/config/"; 

  /** The instance. */
  private static FsnFoundationsInitiator instance = null;

  /** The context. */
  private ServletContext context = null;

  private String installationPath = null;

  public String getInstallationPath() {
    return installationPath;
  }

  public void setInstallationPath(String installationPath) {
    this.installationPath = installationPath;
  }

  /**
   * Gets the context.
   * 
   * @return the context
   */
  public ServletContext getContext() {
    return context;
  }

  /**
   * Sets the context.
   * 
   * @param context
   *          the context to set
   */
  public void setContext(ServletContext context) {
    this.context = context;
  }

  /**
   * Instantiates a new fsn foundations initiator.
   */
  private FsnFoundationsInitiator() {

  }

  /**
   * Gets the single instance of FsnFoundationsInitiator.
   * 
   * @return single instance of FsnFoundationsInitiator
   */
  public static FsnFoundationsInitiator getInstance() {
    // The instance is created on the first call and shared by all callers. A context or
    // installation path set by one caller is therefore seen by every other caller.
    if (null == instance) {
      instance = new FsnFoundationsInitiator();
    }
    return instance;
  }

  /**
   * Do init.
   */
  public void doInit() {
    doInit(context.getServletContextName());
  }

  /**
   * Do init for a server application of the web application (e.g. fsnservice61, the command web
   * service): its runtime context is registered under that name and set up like the one of the
   * web application.
   * 
   * @param serverAppName
   *          the server app name
   */
  public void doInit(String serverAppName) {
    // setContext, or setInstallationPath for use without a servlet context, must be called before
    // this. createSingletons also registers the runtime context that every later step fetches.
    createSingletons(serverAppName);
    // This runs after createSingletons because it stores paths and variables in the runtime
    // context created there. logNTraceInit reads those paths, so it must come after.
    initializeContext(this.getInstallPath());
    this.logNTraceInit(); 
    AbstractRuntimeContext ctx = (AbstractRuntimeContext) AbstractRuntimeContext.getInstance();
    // The password security class of the configuration supplies the host passwords.
    try {
      DocSecurityImplementationBase.createPasswordSecurityClass(ctx.getConfigLocation());
    } catch (Exception e) {
      DocTracer.getInstance().traceError(this, "The password security class could not be created: " + e);
    }

    // createSingletons switches WAS features off for a server whose info mentions "tomcat". Proxy
    // connections are loaded only when the features are on. setHnpHashtable gets the config
    // location on the other branch, or on this one when the old network configuration is flagged.
    if (ctx.isUseWasFeatures()){
      this.doProxiesStuff();

      if (ctx.isUseOldNetworkCfg()){
        DocTracer.getInstance().traceUser(this,new StringBuffer().append("doInit() ctx.getConfigLocation()=").append(ctx.getConfigLocation()).toString());          
        DocTracer.getInstance().traceUser(this,"doInit() Before ctx.setHnpHashtable() due to old DocNetworkCfg");          
        ctx.setHnpHashtable(ctx.getConfigLocation());
        DocTracer.getInstance().traceUser(this,"doInit() After  ctx.setHnpHashtable() due to old DocNetworkCfg");          
      }
    }else{
      DocTracer.getInstance().traceUser(this,new StringBuffer().append("doInit() ctx.getConfigLocation()=").append(ctx.getConfigLocation()).toString());          
      DocTracer.getInstance().traceUser(this,"doInit() Before ctx.setHnpHashtable() due to tomcat");          
      ctx.setHnpHashtable(ctx.getConfigLocation());
      DocTracer.getInstance().traceUser(this,"doInit() After  ctx.setHnpHashtable() due to tomcat");          
    }
  }

  /**
   * Retrieves the servlet context information
   * 
   * @return String - the servlet context installation path
   */
  private String getInstallPath() {
    String realPath = null;
    if (null != context) {
      // getRealPath may return null when the container cannot map the application to a directory
      // on disk.
      realPath = context.getRealPath("/");      
    } else {
      // Without a servlet context, the path given to setInstallationPath is used.
      realPath = installationPath;
    }
    return realPath;
  }

  /**
   * Creates the singletons.
   * 
   * @param serverAppName
   *          the server app name
   */
  protected void createSingletons(String serverAppName) {
    FsnServerRuntimeContext.createInstance(serverAppName);
    AbstractRuntimeContext ctx = (AbstractRuntimeContext) FsnServerRuntimeContext.getInstance();
    // This is a case-insensitive substring match on the server info string.
    if (null != this.context && this.context.getServerInfo().toLowerCase().indexOf("tomcat") > -1){
      ctx.setUseWasFeatures(false);
    }

    ServerVariables.createInstance();
    NLSResourcePool.createInstance();
    ctx.setInvokingServerApp(serverAppName);
    ServletCommandFactory.createInstance();
    DocObjCache.createInstance();
  }

  /**
   * Initialize the context.
   * 
   * @param installPath
   *          the install path
   */
  protected void initializeContext(String installPath) {
    IRuntimeContext ctx = FsnServerRuntimeContext.getInstance();
    // This must be set before loadConfigurations, which derives every default path from the
    // install location.
    ctx.setInstallationPath(installPath);
    // This must run before loadConfigurations, which reads the DC4ASF_ values this copies into the
    // context.
    variables2Context();
    loadConfigurations();
    ctx.setupContext();
    ctx.setupPrintPreviewTransformations();
    ctx.getDictDir();
  }

  /**
   * Each path is taken from its variable when set, otherwise from the install location. Example
   * with install location /opt/app and separator "/": config /opt/app/internals/config, preview
   * /opt/app/preview, log /opt/app/internals/log. With DC4ASF_DATAHOME=/data, preview becomes
   * /data/preview and log /data/log.
   */
  private void loadConfigurations() {

    String sLash = File.separator;
    AbstractRuntimeContext ctx = (AbstractRuntimeContext) FsnServerRuntimeContext.getInstance();
    String installLocation = ctx.getInstallLocation();

    // A value of "*" means the variable did not resolve (see variables2Context) and is treated
    // like null.
    String configPath = (String) ctx
        .getEnvironmentVariable("DC4ASF_CONFIGHOME");
    String dataPath = (String) ctx
        .getEnvironmentVariable("DC4ASF_DATAHOME");
    String customPath = (String) ctx
        .getEnvironmentVariable("DC4ASF_CUSTOMHOME");
    String resourcePath = (String) ctx
        .getEnvironmentVariable("DC4ASF_DICTHOME");
    /*
     * a variable resolved to '*' is not set and falls back to the
     * installation location
     */
    /*
     * step 1 -> CUSTOM path computing
     */
    if (null != customPath && !customPath.equals("*")) {
      DocBaseServlet.verifyDir(customPath, this.context);
      ctx.setCustomPath(customPath);
    } else {
      String installSubLevel = installLocation + sLash;
      String customDir = installSubLevel + "custom";
      // The default custom directory is taken only if it exists and no custom path was set before.
      // Otherwise the custom path can stay null.
      if (null == ctx.getCustomPath()) { // no value set yet
        File fCustomPath = new File(customDir);
        if (fCustomPath.exists()) {
          ctx.setCustomPath(customDir);
        }
      }
    } // step 1 ends ...

    /*
     * step 2 -> CONFIG path computing
     */
    if (null != configPath && !configPath.equals("*")) {
      // An explicit config path is stored with a trailing separator; the default one is stored
      // without.
      String internalSublevelPath = configPath + sLash;       
      DocBaseServlet.verifyDir(internalSublevelPath, this.context); 
      ctx.setConfigPath(internalSublevelPath);
    } else {
      String installSubLevel = installLocation + sLash;
      String internalsPath = installSubLevel + "internals" + sLash; 
      ctx.setConfigPath(internalsPath + "config");

    } // step 2 ends ...

    /*
     * step 3 -> DATA path computing
     */
    if (null != dataPath && !dataPath.equals("*")) {
      // The preview and log directories are checked and placed beneath the data path.
      DocBaseServlet.verifyDir(dataPath, this.context);
      String InternalNextDataLevel = dataPath + sLash;
      String previewPath = InternalNextDataLevel + "preview";
      DocBaseServlet.verifyDir(previewPath, this.context);
      ctx.setPreviewDirectory(previewPath);
      String logpath = InternalNextDataLevel + "log";
      DocBaseServlet.verifyDir(logpath, this.context);
      ctx.setLogpath(logpath);
      ctx.setDataPath(dataPath);
    } else {
      // Without DC4ASF_DATAHOME the data path is never set here. Preview then sits directly under
      // the install location and log under internals.
      String installSubLevel = installLocation + sLash;
      ctx
      .setPreviewDirectory(installSubLevel + "preview");
      String internalsPath = installSubLevel + "internals" + sLash;
      ctx.setLogpath(internalsPath + "log");
    } // step 3 ends ...

    /*
     * step 4 -> RESOURCE path computing
     */
    if (null != resourcePath) {
      // The dictionary directory changes only when the variable is set explicitly; null or "*"
      // leave it as it was.
      if (!resourcePath.equals("*")) {
        DocBaseServlet.verifyDir(resourcePath, this.context);
        ctx.setDictDir(resourcePath);
      }
    }
    // without a dictionary folder the one under internals is taken, as the static web application does
    if (null == ctx.getDictDir())
      ctx.setDictDir(installLocation + sLash + "internals" + sLash + "dictionaries");
    // step 4 ends ...
  }

  /**
   * Variables2 context.
   */
  protected void variables2Context() {
    // read and set all runtime relevant variables at context ...
    // if a variable does not exist in the environment,
    // the context says that it has resolved to '*', which is good ...
    int size = DocBasics.WAS_VARIABLE_ARRAY.length;
    // Every name in WAS_VARIABLE_ARRAY gets an entry. Unresolved names are stored as "*" instead
    // of being left out.
    IRuntimeContext ctx = FsnServerRuntimeContext.getInstance();
    AnyVariables svars = ServerVariables.getInstance();
    String resolved = null;
    for (int i = 0; i < size; i++) {
      resolved = svars.resolveVariable(DocBasics.WAS_VARIABLE_ARRAY[i], true,
                                       false);
      if (null != resolved) {
        ctx
        .setEnvironmentVariable(DocBasics.WAS_VARIABLE_ARRAY[i], resolved);
      } else {
        ctx.setEnvironmentVariable(DocBasics.WAS_VARIABLE_ARRAY[i], "*");
      }

    }
  }

  /**
   * Log n trace init.
   */
  protected void logNTraceInit() {
    // ss is reused for each label/value pair, which is logged under the same message id and echoed
    // to trace. A value may be null, e.g. the custom path when no custom directory exists.
    String[] ss = new String[2];
    DocLogger logger = DocLogger.getInstance();

    DocTracer tracer = DocTracer.getInstance();
    String dirInfo = null;
    IRuntimeContext ctx = AbstractRuntimeContext.getInstance();
    tracer.traceAlways(this, DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    tracer.traceAlways(this, DocBasics
                       .repeatString("#", 80));
    tracer.traceAlways(this, DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    ss[0] = "-> InstallationPath=";
    ss[1] = ctx.getInstallLocation();
    logger.log("DOC5000I", ss, this);
    tracer.traceAlways(this, new StringBuffer().append(ss[0]).append(ss[1])
                       .toString());

    ss[0] = "-> ConfigPath=";
    ss[1] = ctx.getConfigLocation();
    logger.log("DOC5000I", ss, this);
    tracer.traceAlways(this, new StringBuffer().append(ss[0]).append(ss[1])
                       .toString());
    // Directory information is traced for every path except the preview directory.
    dirInfo = DocBasics.getDirectoryInformation(ss[1]);
    tracer.traceAlways(this, dirInfo);

    ss[0] = "-> CustomPath=";
    ss[1] = ctx.getCustomPath();
    logger.log("DOC5000I", ss, this);
    tracer.traceAlways(this, new StringBuffer().append(ss[0]).append(ss[1])
                       .toString());
    dirInfo = DocBasics.getDirectoryInformation(ss[1]);
    tracer.traceAlways(this, dirInfo);

    ss[0] = "-> DataPath=";
    ss[1] = ctx.getDataPath();
    logger.log("DOC5000I", ss, this);
    tracer.traceAlways(this, new StringBuffer().append(ss[0]).append(ss[1])
                       .toString());
    dirInfo = DocBasics.getDirectoryInformation(ss[1]);
    tracer.traceAlways(this, dirInfo);

    ss[0] = "-> LogPath=";
    ss[1] = ctx.getLogLocation();
    logger.log("DOC5000I", ss, this);
    tracer.traceAlways(this, new StringBuffer().append(ss[0]).append(ss[1])
                       .toString());
    dirInfo = DocBasics.getDirectoryInformation(ss[1]);
    tracer.traceAlways(this, dirInfo);

    ss[0] = "-> PreviewDirectory=";
    ss[1] = ctx.getPreviewDirectory();
    logger.log("DOC5000I", ss, this);
    tracer.traceAlways(this, new StringBuffer().append(ss[0]).append(ss[1])
                       .toString());

    tracer.traceAlways(this, DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    tracer.traceAlways(this, DocBasics
                       .repeatString("#", 80));
    tracer.traceAlways(this, DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
  }

  /**
   * Do proxies stuff.
   */
  protected void doProxiesStuff() {
    // The five connection groups load in a fixed order, each with a fresh result object. A DB2
    // failure is traced with its exception and the other groups still load. Any later failure skips
    // the remaining groups and the closing banner, and the trace records only the group name.
    DocTracer tracer = DocTracer.getInstance();
    ProxyConnectionCommandResult commandResult = null;
    try {
      commandResult = new ProxyConnectionCommandResult();
      DB2ConnectionFactory.createInstance();
      DB2ConnectionFactory db2 = DB2ConnectionFactory.getInstance();
      db2.setCommandResult(commandResult);
      db2.getPropertiesDB2();
    } catch (Exception e) {
      tracer.traceError(this, "Exception while reading DB2 Connections: " + e);
    }
    try {
      commandResult = new ProxyConnectionCommandResult();
      IMSConnections.createInstance();
      IMSConnections ims = IMSConnections.getInstance();
      ims.setCommandResult(commandResult);
      ims.getPropertiesIMS();
    } catch (Exception e) {
      tracer.traceError(this, "Exception while reading IMS Connections.");
      return;
    }
    try {
      commandResult = new ProxyConnectionCommandResult();
      CICSConnections.createInstance();
      CICSConnections cics = CICSConnections.getInstance();
      cics.setCommandResult(commandResult);
      cics.getPropertiesCICS();
    } catch (Exception e) {
      tracer.traceError(this, "Exception while reading CICS Connections.");
      return;
    }
    try {
      commandResult = new ProxyConnectionCommandResult();
      MQIMSConnections.createInstance();
      MQIMSConnections mqIms = MQIMSConnections.getInstance();
      mqIms.setCommandResult(commandResult);
      mqIms.getPropertiesMQIMS();
    } catch (Exception e) {
      tracer.traceError(this, "Exception while reading MQ IMS Connections.");
      return;
    }
    try {
      commandResult = new ProxyConnectionCommandResult();
      MQCICSConnections.createInstance();
      MQCICSConnections mqCics = MQCICSConnections.getInstance();
      mqCics.setCommandResult(commandResult);
      mqCics.getPropertiesMQCICS();
    } catch (Exception e) {
      tracer.traceError(this, "Exception while reading MQ CICS Connections.");
      return;
    }
    // This is reached only when the IMS, CICS and both MQ groups loaded.
    tracer.traceAlways(this, DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    tracer.traceAlways(this, DocBasics
        .repeatString("#", 80));
    tracer.traceAlways(this, DocBasics.SYSTEMPROPERTY_LINESEPARATOR);

  }

}
