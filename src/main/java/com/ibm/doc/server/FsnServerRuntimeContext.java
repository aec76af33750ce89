package com.ibm.doc.server;

import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.AbstractRuntimeSettingsStrategy;
import com.ibm.doc.base.IAsfActivity;
import com.ibm.doc.base.IModel;
import com.ibm.doc.base.RuntimeSettingsContext;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.server.config.DocConfig;
import com.ibm.websphere.naming.CannotInstantiateObjectException;

import java.io.File;

import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

/**
 * The Class FsnServerRuntimeContext.
 */
public class FsnServerRuntimeContext extends AbstractRuntimeContext {

  private Object callee = null;

  /**
   * Instantiates a new fsn server runtime context.
   * 
   * @param appName
   *          the app name
   */
  private FsnServerRuntimeContext(String appName) {
    // determineDictionaryDir is overridden empty below, so this call does nothing here. Only
    // DC4ASF_DICTHOME sets the dictionary directory later.
    super();
    this.environmentType = 0;
    this.styleSheetStub = "../docstaticweb/xsl/";
    this.setInvokingServerApp(appName);
    this.determineDictionaryDir();
  }

  /**
   * Perform runtime strategy setup.
   */
  public void performRuntimeStrategySetup() {
    // The strategy is set up only when the config location does not exist on disk. An existing
    // location leaves runtimeSettingsCtx untouched.
    File f = new File(this.configLocation);
    if (false == f.exists()) {
      f = new File(this.configLocation);
      AbstractRuntimeSettingsStrategy strategy = new AbstractRuntimeSettingsStrategy();
      this.runtimeSettingsCtx = new RuntimeSettingsContext(strategy);
      this.runtimeSettingsCtx.setConfigLocDir(f.toURI());
      this.runtimeSettingsCtx.execute();
    }
  }

  public boolean hasPermissionFor(IAsfActivity activity, IModel model) {
    // Every activity is denied for every model.
    return false;
  }


  /**
   * This is not needed here .
   */
  protected void createRealURL() {

  }

  /**
   * Creates the instance.
   * 
   * @param appName
   *          the app name
   */
  public static void createInstance(String appName) {
    FsnServerRuntimeContext ctx = null;
    // The key is appName plus "-ctx", e.g. "fsnservlet" becomes "fsnservlet-ctx". A second call
    // with the same name keeps the first instance.
    if (null == instanceCollection.get(new StringBuffer().append(appName)
        .append("-ctx").toString())) {
      ctx = new FsnServerRuntimeContext(appName);
      instanceCollection.put(new StringBuffer().append(appName).append("-ctx")
                             .toString(), ctx);
    }
  }

  /**
   * This is not needed here .
   */
  @Override
  protected void determineStaticRoot() {
  }

  @Override
  public void setLogpath(String logpath) {
    super.setLogpath(logpath);
  }

  /**
   * Determine dictionary dir.
   */
  @Override
  protected void determineDictionaryDir() {
  }

  @Override
  public void handleItemDisappearedFromDatabase(IModel model) {
  }

  /**
   * Gets the invoking server app.
   * 
   * @return the invoking server app
   */
  public String getInvokingServerApp() {
    return invokingServerApp;
  }

  /**
   * Returns an id that describes the Server
   * that this instance is associated with
   *
   * @return the id for the appl server portion 
   */
  public int getServerAppl(){
    return this.serverAppl;
  }
  
  /**
   * This instance of the ServerRuntimeContext has access to the JNDI naming
   * services, hence the actual functionality to retrieve from the DocConfig object
   * has been implemented here.
   */

  @Override
  public boolean useVerboseTraceNLogNames() {
    boolean result = false;
    // Each getConfigObject call does a fresh JNDI lookup, so this can look up twice. A missing
    // config, or any value other than "true" ignoring case, yields false.
    if (null != this.getConfigObject()) {
      result = Boolean.valueOf(this.getConfigObject().getUseMeaningfulTraceNLogNames("false"));
    }
    return result;
  } 

  /*
   * The strategy for the server app is to always return the singleton
   * instance of the tracer.
   * 
   * @see com.ibm.doc.base.AbstractRuntimeContext#getTracer()
   */
  protected DocTracer getTracer() {
    return DocTracer.getInstance();
  }

  /**
   * Returns the DocConfig object bound for the invoking server application.
   * @return the config object, or null if none was found
   */
  private DocConfig getConfigObject() {
    DocConfig res = null;
    String jndiName = null;

    try {
      System.out.println(new StringBuffer().append("About to initialize context for ").append(this.invokingServerApp).toString());
      InitialContext ctx = new InitialContext();
      Object lookedUpObject = null;
      // Only these three application names get a lookup. Any other name yields null without one.
      if (this.invokingServerApp.equals("fsnservice61")) {
        jndiName = "java:comp/env/com.ibm.doc.eapp.ws.config";
        lookedUpObject = ctx.lookup(jndiName);
      } else {
        if (this.invokingServerApp.equals("docstaticweb") || this.invokingServerApp.equals("fsnservlet")) {
          jndiName = "java:comp/env/com.ibm.doc.eapp.servlet.config";
          lookedUpObject = ctx.lookup(jndiName);
        }
      }
      res = (DocConfig)lookedUpObject;
      if (res == null) {
        if (null != this.getTracer()) {
          this.getTracer().traceLog(this, new StringBuffer().append("FsnServerRuntimeContext = ").append(this.invokingServerApp).append(" no config object found !").toString());
        }
      } else if (null != this.getTracer()) {
        this.getTracer().traceLog(this, new StringBuffer().append("FsnServerRuntimeContext = ").append(this.invokingServerApp).append(" config object found !").toString());
      }
    } catch (CannotInstantiateObjectException e) {
      if (null != this.getTracer()) {
        this.getTracer().traceLog(this, new StringBuffer().append("For invoking server application ")
                .append(this.invokingServerApp).append(" the context lookup with lookup string ")
                .append(jndiName).append(" was not established.").toString());
      }
    } catch (NameNotFoundException e) {
      if (null != this.getTracer()) {
        this.getTracer().traceLog(this, new StringBuffer().append("For invoking server application ")
                .append(this.invokingServerApp).append(" the context lookup with lookup string ")
                .append(jndiName).append(" was not established.").toString());
      }
    } catch (NamingException e) {
      if (null != this.getTracer()) {
        this.getTracer().traceLog(this, new StringBuffer().append("For invoking server application ")
                .append(this.invokingServerApp).append(" the context lookup with lookup string ")
                .append(jndiName).append(" was not established.").toString());
      }
    } catch (Exception e) {
      if (null != this.getTracer()) {
        this.getTracer().traceLog(this, new StringBuffer().append("For invoking server application ")
                .append(this.invokingServerApp).append(" the context lookup with lookup string ")
                .append(jndiName).append(" was not established.").toString());
      }
    }
    return res;
  }
}
