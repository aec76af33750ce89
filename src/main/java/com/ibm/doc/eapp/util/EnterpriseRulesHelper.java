package com.ibm.doc.eapp.util;

import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.core.scriptables.ScriptableDocumentElementInstance;
import com.ibm.doc.core.scriptables.ScriptableDocumentInstance;
import com.ibm.doc.rules.ilog.DocRuleAppController;
import com.ibm.doc.server.config.DocConfig;
import com.ibm.doc.server.ws.RetrieveScriptableInstanceFromILOGReturnValue;
import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminClientFactory;
import com.ibm.websphere.management.exception.ConnectorException;

import ilog.rules.bres.model.mbean.IlrJmxModelMBean;
import ilog.rules.bres.model.mbean.IlrJmxRuleAppMBean;
import ilog.rules.bres.model.mbean.IlrJmxRulesetMBean;
import ilog.rules.bres.session.IlrRuleSessionCreationException;
import ilog.rules.bres.session.IlrRuleSessionException;
import ilog.rules.bres.session.IlrRuleSessionProvider;
import ilog.rules.bres.session.IlrRuleSessionProviderFactory;
import ilog.rules.bres.session.IlrSessionExecutionResult;
import ilog.rules.bres.session.IlrSessionParameters;
import ilog.rules.bres.session.IlrSessionRequest;
import ilog.rules.bres.session.IlrSessionResponse;
import ilog.rules.bres.session.IlrStatelessRuleSession;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;

import javax.management.Attribute;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.OperationsException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.servlet.http.HttpSession;

/**
 * A helper class for all things ILOG
 * 
 * Input parameters for rule execution are passed as (name, object) tuples. The first tuple
 * holds the Scriptable Object, which is also read back from the output parameters.
 */

public final class EnterpriseRulesHelper
{
   ////////////////////////////////////////////////////////////////
   //
   //  Class constants
   //
   ////////////////////////////////////////////////////////////////

   private static final String BASE_SERVLET_CALLEE =               "com.ibm.doc.eapp.servlet.BaseServlet";
   /**
    * Callers are matched by getClass().getName() against these strings. Each must equal the fully
    * qualified runtime class name exactly; a renamed or subclassed caller is no longer recognised.
    */
   private static final String AJAX_SERVLET_CALLEE =               "com.ibm.doc.eapp.servlet.AjaxServlet";
   private static final String LOGIN_SERVLET_CALLEE =              "com.ibm.doc.eapp.servlet.LoginServlet";
   private static final String DEFAULT_SERVLET_CALLEE =            "com.ibm.doc.eapp.servlet.DefaultServlet";
   private static final String LOGIN_FILTER_CALLEE =               "com.ibm.doc.eapp.servlet.LoginFilter";
   private static final String AJAX_FACTORY_CALLEE =               "com.ibm.doc.eapp.servlet.AjaxResponseFactory";
   private static final String SIGNDATA_CMD_CALLEE =               "com.ibm.doc.eapp.beans.cmd.base.ExecuteSigndataSimpleCommand";
   private static final String ACTION_BEAN_CALLEE =                "com.ibm.doc.eapp.beans.CoreObjectActionBean";
   private static final String WEBSERVICE_CALLEE =                 "com.ibm.software.applications.office.asf.DocCommandServiceImplementationBindingImpl";
   private static final String DISTRIBUTED_WEBSERVICE_CALLEE =     "com.ibm.doc.server.ws.DocCmdServiceDistributedImpl";
   private static final String ABSTRACT_WEBSERVICE_CALLEE =        "com.ibm.doc.server.ws.AbstractDocCmdServiceImpl";
   private static final String RULE_APP_CONTROLLER_CALLEE =        "com.ibm.doc.rules.ilog.DocRuleAppController";
   /**
    * JNDI names looked up by getConfigObject(String). Each must be bound to a DocConfig.
    */
   private static final String BEAN_CONFIG_NAMESPACE =             "java:comp/env/com.ibm.doc.eapp.bean.config";
   private static final String WEBSERVICE_CONFIG_NAMESPACE =       "java:comp/env/com.ibm.doc.eapp.ws.config";
   private static final String SERVLET_CONFIG_NAMESPACE =          "java:comp/env/com.ibm.doc.eapp.servlet.config";

   
   ////////////////////////////////////////////////////////////////
   //
   //  Properties constants
   //
   ////////////////////////////////////////////////////////////////
   
   /** Target JEE object for the MBean query */
   private static final String RES_MODEL_NAME     = "WebSphere:type=IlrBresModel,*";

   /**
    * Keys looked for by getRuleAppName, getRuleAppVersion, getRuleSetName and getRuleSetVersion in
    * (key, value) string tuples.
    */
   private static final String RULE_APP_NAME_KEY =         "com.ibm.doc.server.config.ilog.rule.app.name";
   private static final String RULE_APP_VERSION_KEY =      "com.ibm.doc.server.config.ilog.rule.app.version";
   private static final String RULE_SET_NAME_KEY =         "com.ibm.doc.server.config.ilog.rule.set.name";
   private static final String RULE_SET_VERSION_KEY =      "com.ibm.doc.server.config.ilog.rule.set.version";
  
   
   ////////////////////////////////////////////////////////////////
   //
   //  Class variables
   //
   ////////////////////////////////////////////////////////////////
  
   /** The admin client connection to the MBean. If we set useILOGMBean to false, then this will be null */
   private static AdminClient connection = null;
   
   
   ////////////////////////////////////////////////////////////////
   //
   //  Constructors
   //
   ////////////////////////////////////////////////////////////////
   
   /** 
    * Opens the MBean admin connection when MBean use is enabled in the bean configuration.
    */

   static {
      
      try
      {
         // Runs once, when the class loads. Boolean.valueOf is true only for "true" in any case,
         // so any other configured text leaves the connection null.
         if (Boolean.valueOf(getILOGUseMBean(BEAN_CONFIG_NAMESPACE)).booleanValue())
            connection =      connect();
      }
      catch (ConnectorException importedException)
      {
         // Connection failures are traced and do not stop class loading. The connection then stays
         // null.
         getTracer().traceThrowable(new EnterpriseRulesHelper(), importedException);
      }
      catch (java.io.IOException importedException)
      {
         getTracer().traceThrowable(new EnterpriseRulesHelper(), importedException);
      }
   }

   // not instantiated externally
   private EnterpriseRulesHelper() { }
   
   
   ////////////////////////////////////////////////////////////////
   //
   //  Public methods
   //
   ////////////////////////////////////////////////////////////////

   public static IlrStatelessRuleSession getStatelessRuleSession(Object caller, HttpSession httpSession)
   {
      // Null when no provider could be obtained or session creation failed.
      IlrStatelessRuleSession            toReturn =                       null;

      getTracer().traceUser(new EnterpriseRulesHelper(), "*ILOG* getStatelessRuleSession(): > Entering...");

      try
      {         
         // The provider may come from the HTTP session cache rather than being built here.
         IlrRuleSessionProvider rssp = getIlrRuleSessionProvider(caller, httpSession);
         
         if (null != rssp)
            toReturn =                 rssp.createStatelessRuleSession();
         else
            getTracer().traceError(new EnterpriseRulesHelper(), "*ILOG* getStatelessRuleSession(): Unable to option ILOG rule session because session provider is unavailable.");
      }
      catch (IlrRuleSessionException importedException)
      {
         // Creation failures are traced and leave the result null.
         getTracer().traceThrowable(new EnterpriseRulesHelper(), importedException);
      }

      getTracer().traceUser(new EnterpriseRulesHelper(), "*ILOG* getStatelessRuleSession(): < Leaving...");

      return toReturn;
   }
   
   /**
    * Simple function for executing rule set and returning just the scriptable object
    * 
    * @param isrs The stateless rule session
    * @param drac The rule app controller
    * @param scriptableName The parameter name of the scriptable object
    * @param scriptableInstance The scriptable object
    * @param dataName The parameter name of the transactional data
    * @param dataObject The transactional data
    * @return RetrieveScriptableInstanceFromILOGReturnValue
    * @throws RemoteException
    * @throws IlrRuleSessionException
    */
   public static RetrieveScriptableInstanceFromILOGReturnValue getRulesExecutionResult(IlrStatelessRuleSession isrs, DocRuleAppController drac, String scriptableName, Object scriptableInstance, String dataName, String dataObject) throws RemoteException, IlrRuleSessionException
   {
      RetrieveScriptableInstanceFromILOGReturnValue   toReturn =                                  null;
      DocTracer                                       tracer =                                    getTracer();
      
      tracer.traceUser(new EnterpriseRulesHelper(), "*ILOG* getRulesExecutionResult: > Entering...");
      
      // Missing arguments are only written to the trace. The tuples are still built and executed
      // with whatever values are null.
      if (null == scriptableName)
         tracer.traceError(new EnterpriseRulesHelper(), "*ILOG* getRulesExecutionResult: No ScriptableDocumentInstance name provided.");
      if (null == scriptableInstance)
         tracer.traceError(new EnterpriseRulesHelper(), "*ILOG* getRulesExecutionResult: No ScriptableDocumentInstance object provided.");
      if (null == dataName)
         tracer.traceError(new EnterpriseRulesHelper(), "*ILOG* getRulesExecutionResult: No transactional data name provided.");
      if (null == dataObject)
         tracer.traceError(new EnterpriseRulesHelper(), "*ILOG* getRulesExecutionResult: No transactional data object provided.");
      
      
      // The scriptable tuple must come first, because the array overload reads the output back by
      // inputData[0][0].
      Object inputData[][] = new Object[2][2];
      inputData[0][0] = scriptableName;
      inputData[0][1] = scriptableInstance;
      inputData[1][0] = dataName;
      inputData[1][1] = dataObject;      

      toReturn = getRulesExecutionResult(isrs, drac, inputData);
      
      tracer.traceUser(new EnterpriseRulesHelper(), "*ILOG* getRulesExecutionResult: < Leaving...");
      
      return toReturn;
   }
   
   /**
    * The input array contains Object[] with object name and object.
    * The array can have as many tuples as necessary. 
    * 
    * @param isrs
    * @param drac
    * @param inputData
    * @throws RemoteException
    * @throws IlrRuleSessionException
    */
   public static RetrieveScriptableInstanceFromILOGReturnValue getRulesExecutionResult(IlrStatelessRuleSession isrs, DocRuleAppController drac, Object inputData[][]) throws RemoteException, IlrRuleSessionException
   {
      RetrieveScriptableInstanceFromILOGReturnValue   toReturn =                                  new RetrieveScriptableInstanceFromILOGReturnValue();
      IlrSessionExecutionResult                       sessionResult =                             null;
      
      sessionResult =                           executeRules(isrs, drac, inputData).getExecutionResult();
      // The output scriptable is read back under the name of the first tuple. So inputData[0][0]
      // must be a String, and the rule set must leave a ScriptableDocumentInstance (or nothing)
      // under that same name; any other type fails the cast.
      toReturn.setOutputScriptableInstance(     (ScriptableDocumentInstance)sessionResult.getOutputParameters().getObjectValue((String)inputData[0][0]));
      
      // debug info
      toReturn.setAllRulesInfo(                 displayRulesStatistics(sessionResult.getAllRules(),           "all"));
      // Each list is rendered by displayRulesStatistics; a null list becomes an empty string.
      toReturn.setRulesFiredInfo(               displayRulesStatistics(sessionResult.getRulesFired(),         "fired"));
      toReturn.setRulesNotFiredInfo(            displayRulesStatistics(sessionResult.getRulesNotFired(),      "not fired"));
      
      return toReturn;
   }
   
   /**
    * Simple executeRules function
    * 
    * @param isrs
    * @param drac
    * @param scriptableName
    * @param scriptableInstance
    * @param dataName
    * @param dataObject
    * @throws RemoteException
    * @throws IlrRuleSessionException
    */
   public static IlrSessionResponse executeRules(IlrStatelessRuleSession isrs, DocRuleAppController drac, String scriptableName, Object scriptableInstance, String dataName, String dataObject) throws RemoteException, IlrRuleSessionException
   {
      // Same layout as getRulesExecutionResult: the scriptable goes in row 0 and the data in row
      // 1, so results can be read back by the name in row 0.
      Object            inputData[][] =      new Object[2][2];
      
      inputData[0][0] =             scriptableName;
      inputData[0][1] =             scriptableInstance;
      inputData[1][0] =             dataName;
      inputData[1][1] =             dataObject;      
      return executeRules(isrs, drac, inputData);
   }
   
   /**
    * Executes the rule set, using the specified DocRuleAppController and a set of input data
    * 
    * @param isrs The stateless rule session that executes the request
    */
   public static IlrSessionResponse executeRules(IlrStatelessRuleSession isrs, DocRuleAppController drac, Object inputData[][]) throws RemoteException, IlrRuleSessionException
   {
      final IlrSessionRequest      sessionRequest;      
      
      // A missing controller is traced and thrown; the input check only writes to the trace.
      if (null == drac)
      {
         getTracer().traceError(new EnterpriseRulesHelper(), "*ILOG* executeRules: Got no rule app controller. Won't be able to determine rule set path.");
         throw new RemoteException("*ILOG* executeRules: Got no rule app controller. Won't be able to determine rule set path.");
      }
      if (null == inputData || inputData.length == 0)
         getTracer().traceUser(new EnterpriseRulesHelper(), "*ILOG* executeRules: Got no input parameters for rule execution. This is probably something you don't want.");
      
      sessionRequest =              new IlrSessionRequest(drac.getRuleSetPath());

      IlrSessionParameters issp =   sessionRequest.getExecutionSettings().getInputParameters();
      
      // fills in the input parameters
      for (int i = 0; i < inputData.length; i++)
      {
         // Index 0 of each tuple must be a String name and index 1 its value. Parameters are set
         // in array order.
         issp.setParameter((String)inputData[i][0], inputData[i][1]);
      }

      //after configuring the request, it can be executed
      sessionRequest.getSessionDescriptor().enableTrace();
      
      return isrs.executeRules(sessionRequest);
   }
   
   /**
    * A convenience method that standardizes the creation of DocRuleAppController objects
    * 
    * @param caller The calling object. The DocRuleAppController will then be constructed according to that object.
    * @param ruleAppName The specific rule application name that should be used. If null is passed in, it will use the value from configuration. 
    * @param ruleAppVersion (See ruleAppName)
    * @param ruleSetName (See ruleAppName)
    * @param ruleSetVersion (See ruleAppName)
    * @return The new rule app controller class.
    */
   public static DocRuleAppController getDocRuleAppController(Object caller, String ruleAppName, String ruleAppVersion, String ruleSetName, String ruleSetVersion)
   {
      // A null caller yields null before any configuration is read.
      if (null == caller) return null; // type safety

      // Servlet callers and LoginFilter read the servlet namespace. The sign-data command and the
      // action bean read the bean namespace, and the service binding reads the web service
      // namespace. The distributed and abstract web service callers are not listed here and get
      // null. Each non-null argument overrides only its own configured value: passing only
      // ruleSetVersion keeps the configured app name, app version and set name.
      DocRuleAppController             toReturn =                 null;
      // Matching is by exact runtime class name, so subclasses of the listed classes get null.
      String                           name =                           caller.getClass().getName();
      
      // The following is a very explicit list of the types of objects that allow access to the rule engine we anticipate
      if (name.equals(BASE_SERVLET_CALLEE))
         toReturn =                    new DocRuleAppController(                                          ruleAppName != null ? ruleAppName : getILOGRuleAppName(SERVLET_CONFIG_NAMESPACE),
                                                                                                                                            ruleAppVersion != null ? ruleAppVersion : getILOGRuleAppVersion(SERVLET_CONFIG_NAMESPACE),
                                                                                                          ruleSetName != null ? ruleSetName : getILOGRuleSetName(SERVLET_CONFIG_NAMESPACE),
                                                                                                                                            ruleSetVersion != null ? ruleSetVersion : getILOGRuleSetVersion(SERVLET_CONFIG_NAMESPACE)
                                                                                                );
      else if (name.equals(DEFAULT_SERVLET_CALLEE))
         toReturn =                    new DocRuleAppController(                                          ruleAppName != null ? ruleAppName : getILOGRuleAppName(SERVLET_CONFIG_NAMESPACE),
                                                                                                                                            ruleAppVersion != null ? ruleAppVersion : getILOGRuleAppVersion(SERVLET_CONFIG_NAMESPACE),
                                                                                                          ruleSetName != null ? ruleSetName : getILOGRuleSetName(SERVLET_CONFIG_NAMESPACE),
                                                                                                                                            ruleSetVersion != null ? ruleSetVersion : getILOGRuleSetVersion(SERVLET_CONFIG_NAMESPACE)
                                                                                                );
      else if (name.equals(AJAX_SERVLET_CALLEE))
         toReturn =                    new DocRuleAppController(                                          ruleAppName != null ? ruleAppName : getILOGRuleAppName(SERVLET_CONFIG_NAMESPACE),
                                                                                                                                            ruleAppVersion != null ? ruleAppVersion : getILOGRuleAppVersion(SERVLET_CONFIG_NAMESPACE),
                                                                                                          ruleSetName != null ? ruleSetName : getILOGRuleSetName(SERVLET_CONFIG_NAMESPACE),
                                                                                                                                            ruleSetVersion != null ? ruleSetVersion : getILOGRuleSetVersion(SERVLET_CONFIG_NAMESPACE)
                                                                                                );
      else if (name.equals(LOGIN_SERVLET_CALLEE))
         toReturn =                    new DocRuleAppController(                                          ruleAppName != null ? ruleAppName : getILOGRuleAppName(SERVLET_CONFIG_NAMESPACE),
                                                                                                                                            ruleAppVersion != null ? ruleAppVersion : getILOGRuleAppVersion(SERVLET_CONFIG_NAMESPACE),
                                                                                                          ruleSetName != null ? ruleSetName : getILOGRuleSetName(SERVLET_CONFIG_NAMESPACE),
                                                                                                                                            ruleSetVersion != null ? ruleSetVersion : getILOGRuleSetVersion(SERVLET_CONFIG_NAMESPACE)
                                                                                                );
      else if (name.equals(LOGIN_FILTER_CALLEE))
         toReturn =                    new DocRuleAppController(                                          ruleAppName != null ? ruleAppName : getILOGRuleAppName(SERVLET_CONFIG_NAMESPACE),
                                                                                                                                            ruleAppVersion != null ? ruleAppVersion : getILOGRuleAppVersion(SERVLET_CONFIG_NAMESPACE),
                                                                                                          ruleSetName != null ? ruleSetName : getILOGRuleSetName(SERVLET_CONFIG_NAMESPACE),
                                                                                                                                            ruleSetVersion != null ? ruleSetVersion : getILOGRuleSetVersion(SERVLET_CONFIG_NAMESPACE)
                                                                                                );
      else if (name.equals(AJAX_FACTORY_CALLEE))
         toReturn =                    new DocRuleAppController(                                          ruleAppName != null ? ruleAppName : getILOGRuleAppName(SERVLET_CONFIG_NAMESPACE),
                                                                                                                                            ruleAppVersion != null ? ruleAppVersion : getILOGRuleAppVersion(SERVLET_CONFIG_NAMESPACE),
                                                                                                          ruleSetName != null ? ruleSetName : getILOGRuleSetName(SERVLET_CONFIG_NAMESPACE),
                                                                                                                                            ruleSetVersion != null ? ruleSetVersion : getILOGRuleSetVersion(SERVLET_CONFIG_NAMESPACE)
                                                                                                );
      else if (name.equals(SIGNDATA_CMD_CALLEE))
         toReturn =                    new DocRuleAppController(                                          ruleAppName != null ? ruleAppName : getILOGRuleAppName(BEAN_CONFIG_NAMESPACE),
                                                                                                                                            ruleAppVersion != null ? ruleAppVersion : getILOGRuleAppVersion(BEAN_CONFIG_NAMESPACE),
                                                                                                          ruleSetName != null ? ruleSetName : getILOGRuleSetName(BEAN_CONFIG_NAMESPACE),
                                                                                                                                            ruleSetVersion != null ? ruleSetVersion : getILOGRuleSetVersion(BEAN_CONFIG_NAMESPACE)
                                                                                                );
      else if (name.equals(WEBSERVICE_CALLEE))
         toReturn =                    new DocRuleAppController(                                          ruleAppName != null ? ruleAppName : getILOGRuleAppName(WEBSERVICE_CONFIG_NAMESPACE),
                                                                                                                                            ruleAppVersion != null ? ruleAppVersion : getILOGRuleAppVersion(WEBSERVICE_CONFIG_NAMESPACE),
                                                                                                          ruleSetName != null ? ruleSetName : getILOGRuleSetName(WEBSERVICE_CONFIG_NAMESPACE),
                                                                                                                                            ruleSetVersion != null ? ruleSetVersion : getILOGRuleSetVersion(WEBSERVICE_CONFIG_NAMESPACE)
                                                                                                );
      else if (name.equals(ACTION_BEAN_CALLEE))
         toReturn =                    new DocRuleAppController(                                          ruleAppName != null ? ruleAppName : getILOGRuleAppName(BEAN_CONFIG_NAMESPACE),
                                                                                                                                            ruleAppVersion != null ? ruleAppVersion : getILOGRuleAppVersion(BEAN_CONFIG_NAMESPACE),
                                                                                                          ruleSetName != null ? ruleSetName : getILOGRuleSetName(BEAN_CONFIG_NAMESPACE),
                                                                                                                                            ruleSetVersion != null ? ruleSetVersion : getILOGRuleSetVersion(BEAN_CONFIG_NAMESPACE)
                                                                                                );

      // check for the use of MBeans
      if (null != toReturn && Boolean.valueOf(getILOGUseMBean(BEAN_CONFIG_NAMESPACE)).booleanValue())
      {
         // The MBean flag and the rule app bean always come from the bean namespace, whatever the
         // caller. The bean may be null when the model MBean or the rule app is not found.
         toReturn.setUseILOGMBean(true);
         toReturn.setRuleappBean(getJmxRuleAppASF());
      }
      
      // Null for an unlisted caller.
      return toReturn;
   }
   
   /**
    * Returns a rule session provider based off information contained in the caller object and the HTTP Session
    * 
    * @param caller The calling object
    * @return An IlrRuleSessionProvider object, null if an error encountered
    */
   public static IlrRuleSessionProvider getIlrRuleSessionProvider(Object caller, HttpSession httpSession)
   {
      if (null == caller) return null; // type safety
      
      IlrRuleSessionProvider                 toReturn =                 null;
      IlrRuleSessionProviderFactory.Builder  rspfb =                    null;
      // Callers are dispatched by exact runtime class name, not instanceof, so a subclass of a
      // listed class is not recognised.
      String                                 name  =                    caller.getClass().getName();

      // reuse a provider already stored in the HTTP session
      if (null != httpSession)
      {
         // The session cache is consulted before the caller type is checked. A provider stored for
         // one caller is therefore returned to any later caller sharing this HTTP session, listed
         // or not. The attribute name must match the one used when storing below.
         toReturn =                    (IlrRuleSessionProvider) httpSession.getAttribute("com.ibm.doc.eapp.servlet.ruleSessionProvider");
         if (null != toReturn)
         {
            getTracer().traceUser(new EnterpriseRulesHelper(), "*ILOG* getIlrRuleSessionProvider: Returning rule session provider from HTTP session.");
            return toReturn;
         }
      }

      
      try
      {
         // The following is a very explicit list of the types of objects that allow access to the rule engine we anticipate
         if (name.equals(BASE_SERVLET_CALLEE))
         {
            // All servlet and filter callers, plus the Ajax response factory, read the servlet
            // namespace.
            rspfb =                    new IlrRuleSessionProviderFactory.Builder(getILOGJNDIProperties(SERVLET_CONFIG_NAMESPACE));
            rspfb.setJNDINameOfRuleSessionStateless(getILOGJNDIName(SERVLET_CONFIG_NAMESPACE));
            rspfb.setLoadBalancingEnabled(Boolean.valueOf(getILOGEnableLoadBalancing(SERVLET_CONFIG_NAMESPACE)).booleanValue());
         }
         else if (name.equals(DEFAULT_SERVLET_CALLEE))
         {
            rspfb =                    new IlrRuleSessionProviderFactory.Builder(getILOGJNDIProperties(SERVLET_CONFIG_NAMESPACE));
            rspfb.setJNDINameOfRuleSessionStateless(getILOGJNDIName(SERVLET_CONFIG_NAMESPACE));
            rspfb.setLoadBalancingEnabled(Boolean.valueOf(getILOGEnableLoadBalancing(SERVLET_CONFIG_NAMESPACE)).booleanValue());
         }
         else if (name.equals(AJAX_SERVLET_CALLEE))
         {
            rspfb =                    new IlrRuleSessionProviderFactory.Builder(getILOGJNDIProperties(SERVLET_CONFIG_NAMESPACE));
            rspfb.setJNDINameOfRuleSessionStateless(getILOGJNDIName(SERVLET_CONFIG_NAMESPACE));
            rspfb.setLoadBalancingEnabled(Boolean.valueOf(getILOGEnableLoadBalancing(SERVLET_CONFIG_NAMESPACE)).booleanValue());
         }
         else if (name.equals(LOGIN_SERVLET_CALLEE))
         {
            rspfb =                    new IlrRuleSessionProviderFactory.Builder(getILOGJNDIProperties(SERVLET_CONFIG_NAMESPACE));
            rspfb.setJNDINameOfRuleSessionStateless(getILOGJNDIName(SERVLET_CONFIG_NAMESPACE));
            rspfb.setLoadBalancingEnabled(Boolean.valueOf(getILOGEnableLoadBalancing(SERVLET_CONFIG_NAMESPACE)).booleanValue());
         }
         else if (name.equals(LOGIN_FILTER_CALLEE))
         {
            rspfb =                    new IlrRuleSessionProviderFactory.Builder(getILOGJNDIProperties(SERVLET_CONFIG_NAMESPACE));
            rspfb.setJNDINameOfRuleSessionStateless(getILOGJNDIName(SERVLET_CONFIG_NAMESPACE));
            rspfb.setLoadBalancingEnabled(Boolean.valueOf(getILOGEnableLoadBalancing(SERVLET_CONFIG_NAMESPACE)).booleanValue());
         }
         else if (name.equals(AJAX_FACTORY_CALLEE))
         {
            rspfb =                    new IlrRuleSessionProviderFactory.Builder(getILOGJNDIProperties(SERVLET_CONFIG_NAMESPACE));
            rspfb.setJNDINameOfRuleSessionStateless(getILOGJNDIName(SERVLET_CONFIG_NAMESPACE));
            rspfb.setLoadBalancingEnabled(Boolean.valueOf(getILOGEnableLoadBalancing(SERVLET_CONFIG_NAMESPACE)).booleanValue());
         }
         else if (name.equals(SIGNDATA_CMD_CALLEE))
         {
            // The sign-data command reads the bean namespace.
            rspfb =                    new IlrRuleSessionProviderFactory.Builder(getILOGJNDIProperties(BEAN_CONFIG_NAMESPACE));
            rspfb.setJNDINameOfRuleSessionStateless(getILOGJNDIName(BEAN_CONFIG_NAMESPACE));
            rspfb.setLoadBalancingEnabled(Boolean.valueOf(getILOGEnableLoadBalancing(BEAN_CONFIG_NAMESPACE)).booleanValue());
         }
         else if (name.equals(WEBSERVICE_CALLEE))
         {
            // Only the service binding reads the web service namespace.
            rspfb =                    new IlrRuleSessionProviderFactory.Builder(getILOGJNDIProperties(WEBSERVICE_CONFIG_NAMESPACE));
            rspfb.setJNDINameOfRuleSessionStateless(getILOGJNDIName(WEBSERVICE_CONFIG_NAMESPACE));
            rspfb.setLoadBalancingEnabled(Boolean.valueOf(getILOGEnableLoadBalancing(WEBSERVICE_CONFIG_NAMESPACE)).booleanValue());
         }
         else if (name.equals(DISTRIBUTED_WEBSERVICE_CALLEE))
         {
            // The distributed and abstract web service callers read the bean namespace, not the
            // web service namespace.
            rspfb =                    new IlrRuleSessionProviderFactory.Builder(getILOGJNDIProperties(BEAN_CONFIG_NAMESPACE));
            rspfb.setJNDINameOfRuleSessionStateless(getILOGJNDIName(BEAN_CONFIG_NAMESPACE));
            rspfb.setLoadBalancingEnabled(Boolean.valueOf(getILOGEnableLoadBalancing(BEAN_CONFIG_NAMESPACE)).booleanValue());
         }
         else if (name.equals(ABSTRACT_WEBSERVICE_CALLEE))
         {
            rspfb =                    new IlrRuleSessionProviderFactory.Builder(getILOGJNDIProperties(BEAN_CONFIG_NAMESPACE));
            rspfb.setJNDINameOfRuleSessionStateless(getILOGJNDIName(BEAN_CONFIG_NAMESPACE));
            rspfb.setLoadBalancingEnabled(Boolean.valueOf(getILOGEnableLoadBalancing(BEAN_CONFIG_NAMESPACE)).booleanValue());
         }
         else if (name.equals(ACTION_BEAN_CALLEE))
         {
            rspfb =                    new IlrRuleSessionProviderFactory.Builder(getILOGJNDIProperties(BEAN_CONFIG_NAMESPACE));
            rspfb.setJNDINameOfRuleSessionStateless(getILOGJNDIName(BEAN_CONFIG_NAMESPACE));
            rspfb.setLoadBalancingEnabled(Boolean.valueOf(getILOGEnableLoadBalancing(BEAN_CONFIG_NAMESPACE)).booleanValue());
         }
         
         // An unlisted caller leaves the builder null, so the result is null and nothing is cached
         // in the session.
         toReturn =                    rspfb != null ? rspfb.build() : null;
      }
      catch (IlrRuleSessionCreationException importedException)
      {
         // A build failure is traced and null is returned. Nothing is stored, so the next call
         // tries again.
         getTracer().traceThrowable(new EnterpriseRulesHelper(), importedException);
      }
      
      // if the provider isn't null, stash it in the HTTP session (if available)
      if (null != toReturn && null != httpSession)
         httpSession.setAttribute("com.ibm.doc.eapp.servlet.ruleSessionProvider", toReturn);
      
      // Null when there is no cached provider and either the caller is unlisted or the build
      // failed.
      return toReturn;
   }

   
   /**
    * Opens an admin client connection to the MBean server configured in the bean configuration.
    */
      public static AdminClient connect() throws ConnectorException, java.io.IOException
      {
      // All connection settings come from the bean namespace, whatever the caller. The defaults
      // are host "localhost", port "9816", type "RMI" and securityEnabled "true".
      String hostname =   getILOGMBeanServerName(BEAN_CONFIG_NAMESPACE);
      String portNumber = getILOGMBeanServerPort(BEAN_CONFIG_NAMESPACE);
      String uid =        getILOGMBeanServerUID(BEAN_CONFIG_NAMESPACE);
      String pwd =        getILOGMBeanServerPWD(BEAN_CONFIG_NAMESPACE);
      String connectorType = getILOGMBeanConnectorType(BEAN_CONFIG_NAMESPACE);
      String securityEnabled = getILOGMBeanEnableSecurity(BEAN_CONFIG_NAMESPACE);

      // Every value is passed as text, including the port and the security flag.
      Properties connectionProperties = new Properties();
      connectionProperties.setProperty("host", hostname);
      connectionProperties.setProperty("port", portNumber);
      connectionProperties.setProperty("type", connectorType);
      connectionProperties.setProperty("securityEnabled", securityEnabled);
      connectionProperties.setProperty("username", uid);
      connectionProperties.setProperty("password", pwd);
      
      return AdminClientFactory.createAdminClient(connectionProperties);
      }


   /**
    * Looks up the name of the Execution Server Model MBean, null if not found.
    */
      public static ObjectName getModelMBeanName()
      {
      // Requires the static connection, which the static initializer sets only when the bean
      // configuration enables MBean use.
      ObjectName modelObj= null;
      try
      {
         // The trailing "*" matches any MBean of this type, whatever its other key properties.
         ObjectName resModelName= new ObjectName(RES_MODEL_NAME);
         if (null == EnterpriseRulesHelper.connection)
         {
            return null;
         }
         Set mbeanSet= EnterpriseRulesHelper.connection.queryNames(resModelName, null);
         // No matching MBean yields null.
         if (!mbeanSet.iterator().hasNext())
         {
            return null;
         }
         // With several matches the first one from the set is taken. The set returned by the query
         // has no defined order.
         modelObj= (ObjectName) mbeanSet.iterator().next();
      }
      catch (MalformedObjectNameException mbeanExcpt)
      {
         // Query failures are traced, and null is returned because modelObj is still unset here.
         getTracer().traceThrowable(new EnterpriseRulesHelper(), mbeanExcpt);
         return modelObj;
      }
      catch (ConnectorException connExcpt)
      {
         getTracer().traceThrowable(new EnterpriseRulesHelper(), connExcpt);
         return modelObj;
      }

      return modelObj;
   }

    /**
     * @return Execution Server Model MBean
     */
    public static IlrJmxModelMBean getModelMBean() {
      ObjectName modelObj = getModelMBeanName();
      if (modelObj == null) {
         getTracer().traceUser(new EnterpriseRulesHelper(), "Couldn't find the Execution Server Model MBean. Verify you have deployed correctly the Execution server console");
         return null;
      } 
      
       // Every call on the returned proxy is forwarded through WebsphereHandler to the static
       // connection.
       return (IlrJmxModelMBean) Proxy.newProxyInstance(IlrJmxModelMBean.class.getClassLoader(),
             new Class[]{ IlrJmxModelMBean.class },
             createHandler(modelObj));
    }
    
    
    /**
     * Creates a proxy for a given MBean instance name 
     * @param objName the name of the deployed RuleApp MBean
     * @return a deployed RuleApp MBean
    */
    public static IlrJmxRuleAppMBean getRuleAppMBean(ObjectName objName) {
       // Same forwarding as getModelMBean; objName is not checked here.
       return (IlrJmxRuleAppMBean) Proxy.newProxyInstance(IlrJmxRuleAppMBean.class.getClassLoader(),
                new Class[] { IlrJmxRuleAppMBean.class },
                createHandler(objName));
        
    }
    
    
    /**
     * Creates a proxy for a given MBean instance name 
     * @param objName the name of the deployed Ruleset MBean
     * @return a deployed Ruleset MBean
    */
    public static IlrJmxRulesetMBean getRulesetMBean(ObjectName objName) {
       // Same forwarding as getRuleAppMBean.
       return (IlrJmxRulesetMBean) Proxy.newProxyInstance(IlrJmxRulesetMBean.class.getClassLoader(),
             new Class[] { IlrJmxRulesetMBean.class },
             createHandler(objName));
    }

    /**
     * Retrieves the last version of the RuleApp named in the bean configuration
     *  
     * @return the last version of the RuleApp
     */
    public static IlrJmxRuleAppMBean getJmxRuleAppASF() {
        // The rule app name always comes from the bean namespace. The model MBean returns the
        // object name of that app's greatest version, or null. This method returns null when
        // either lookup finds nothing.
        IlrJmxModelMBean modelMBean=getModelMBean();
        if(modelMBean!=null){

            // Retrieve the object name of the lastest version for the RuleApp   
            ObjectName rulesetObjName = modelMBean.getGreatestRuleAppObjectName(getILOGRuleAppName(BEAN_CONFIG_NAMESPACE));

            if (rulesetObjName != null) {
                return getRuleAppMBean(rulesetObjName);

            }
        }

        return null;
    }
    
    
    /**
     * Creates a WebSphere Handler Instance
     * 
     * @param objName The MBen instance name
     * @return the "WebSphere Handler" 
     */
    public static InvocationHandler createHandler (ObjectName objName) {
        
        EnterpriseRulesHelper eih = null;

        // WebsphereHandler is a non-static inner class, so it needs an enclosing instance to be
        // created.
        eih = new EnterpriseRulesHelper();
        // The handler captures the connection as it is at this call. That value is null when MBean
        // use is disabled or the connection failed in the static initializer.
        return eih.new WebsphereHandler(connection, objName);
    }
    
    
    /**
     * Writes the rule app, its properties and each of its rulesets to the user trace. An
     * OperationsException from any MBean call ends the listing at that point and is traced.
     */
    public static void displayRuleAppContent(IlrJmxRuleAppMBean ruleAppASF) {
       try{
         getTracer().traceUser(new EnterpriseRulesHelper(), "--------------------------------------");
         getTracer().traceUser(new EnterpriseRulesHelper(), "--+ Ruleapp: " + 
               ruleAppASF.getName() + " / " + ruleAppASF.getVersion());

         if (ruleAppASF.getDescription() != null) {
            getTracer().traceUser(new EnterpriseRulesHelper(), "----- Description: " + ruleAppASF.getDescription());
         }
         
         if (ruleAppASF.getDisplayName() != null) {
            getTracer().traceUser(new EnterpriseRulesHelper(), "----- Display Name: " + ruleAppASF.getDisplayName());
         }
         // The creation date arrives as milliseconds since the epoch and is wrapped in a Date for
         // printing.
         getTracer().traceUser(new EnterpriseRulesHelper(), "----- Creation Date: " + new Date(ruleAppASF.getCreationDate()));
         
         Map ruleappProperties = ruleAppASF.getProperties();
         // An empty property map prints no properties heading.
         if(ruleappProperties.size()!=0){
            getTracer().traceUser(new EnterpriseRulesHelper(), "----+ Properties:" );
            Set entrySet = ruleappProperties.entrySet();
            for (Iterator iter = entrySet.iterator(); iter.hasNext();) { 
               Entry element = (Entry)iter.next();
               getTracer().traceUser(new EnterpriseRulesHelper(), "------- " + element.getKey()+" = "+element.getValue());
            }
         }
         
         // Each ruleset object name is wrapped in its own proxy before it is printed.
         Set rulesetList = ruleAppASF.getRulesetObjectNames();
         for (Iterator iter = rulesetList.iterator(); iter.hasNext();){
            ObjectName element = (ObjectName)iter.next();
            IlrJmxRulesetMBean currentRuleset = getRulesetMBean(element);
            displayRulesetContent(currentRuleset);
         }
       }
       catch (OperationsException exc) {
          getTracer().traceThrowable(new EnterpriseRulesHelper(), exc);
       }
   }

    /**
     * Same layout as displayRuleAppContent, indented one level deeper.
     */
    public static void displayRulesetContent(IlrJmxRulesetMBean ruleset) {
       try {
          getTracer().traceUser(new EnterpriseRulesHelper(), "----+ Ruleset: "+ruleset.getName()+" / "+ruleset.getVersion());
          getTracer().traceUser(new EnterpriseRulesHelper(), "------- Creation Date: "+new Date(ruleset.getCreationDate()));
          if (ruleset.getDescription() != null)
             getTracer().traceUser(new EnterpriseRulesHelper(), "------- Description: "+ruleset.getDescription());
          if (ruleset.getDisplayName() != null)
             getTracer().traceUser(new EnterpriseRulesHelper(), "------- Display name: "+ruleset.getDisplayName());
          getTracer().traceUser(new EnterpriseRulesHelper(), "------- Ruleset Path: "+ruleset.getCanonicalRulesetPath());
          getTracer().traceUser(new EnterpriseRulesHelper(), "------- Execute Count: "+ruleset.getExecuteCount());

          Map rulesetProperties = ruleset.getProperties();
          if(rulesetProperties.size()!=0){
           getTracer().traceUser(new EnterpriseRulesHelper(), "------+ Properties:");
           Set entrySet = rulesetProperties.entrySet();
             for (Iterator iter = entrySet.iterator(); iter.hasNext();) {
                Entry element = (Entry)iter.next();
                getTracer().traceUser(new EnterpriseRulesHelper(), "--------- " + element.getKey()+" = "+element.getValue());
             }
          }
       }
       catch (OperationsException exc) {
          getTracer().traceThrowable(new EnterpriseRulesHelper(), exc);
       }
    }

   /**
    * Retrieves the JNDI properties setup in configuration, indexed by callee
    * 
    * @param caller An object that will be tested against for calling configuration information (should be instance of [BaseServlet, DefaultServlet, AjaxServlet, LoginServlet, LoginFilter, AjaxResponseFactory, ExecuteSigndataSimpleCommand, DocCommandServiceImplementationBindingImpl, DocCmdServiceDistributedImpl, AbstractDocCmdServiceImpl, CoreObjectActionBean])
    * @return The JNDI properties, null if the caller is not in the list
    */
   public static Properties getILOGJNDIProperties(Object caller)
   {
      Properties  toReturn =        null;
      // caller must be non-null, because getClass is called on it directly. All eleven listed
      // class names map to a namespace; any other caller gets null.
      String      name =            caller.getClass().getName();
      
      // The following is a very explicit list of the types of objects that allow access to the rule engine we anticipate
      if (name.equals(BASE_SERVLET_CALLEE))
         toReturn =            getILOGJNDIProperties(SERVLET_CONFIG_NAMESPACE);
      else if (name.equals(DEFAULT_SERVLET_CALLEE))
         toReturn =            getILOGJNDIProperties(SERVLET_CONFIG_NAMESPACE);
      else if (name.equals(AJAX_SERVLET_CALLEE))
         toReturn =            getILOGJNDIProperties(SERVLET_CONFIG_NAMESPACE);
      else if (name.equals(LOGIN_SERVLET_CALLEE))
         toReturn =            getILOGJNDIProperties(SERVLET_CONFIG_NAMESPACE);
      else if (name.equals(LOGIN_FILTER_CALLEE))
         toReturn =            getILOGJNDIProperties(SERVLET_CONFIG_NAMESPACE);
      else if (name.equals(AJAX_FACTORY_CALLEE))
         toReturn =            getILOGJNDIProperties(SERVLET_CONFIG_NAMESPACE);
      else if (name.equals(SIGNDATA_CMD_CALLEE))
         toReturn =            getILOGJNDIProperties(BEAN_CONFIG_NAMESPACE);
      else if (name.equals(WEBSERVICE_CALLEE))
         toReturn =            getILOGJNDIProperties(WEBSERVICE_CONFIG_NAMESPACE);
      else if (name.equals(DISTRIBUTED_WEBSERVICE_CALLEE))
         toReturn =            getILOGJNDIProperties(BEAN_CONFIG_NAMESPACE);
      else if (name.equals(ABSTRACT_WEBSERVICE_CALLEE))
         toReturn =            getILOGJNDIProperties(BEAN_CONFIG_NAMESPACE);
      else if (name.equals(ACTION_BEAN_CALLEE))
         toReturn =            getILOGJNDIProperties(BEAN_CONFIG_NAMESPACE);
     
      return toReturn;
   }
   
   /**
    * Inside this class a String argument resolves to this namespace overload, which is more
    * specific than the Object one.
    */
   private static Properties getILOGJNDIProperties(String namespace) {
       
      
      // With the defaults this is "corbaloc:iiop:localhost:2809". It is used only when no JNDI URL
      // is configured, or the configured URL is empty.
      String                  url =                "corbaloc:iiop:" + getILOGOrbHostname(namespace) + ":" + getILOGOrbPort(namespace);
      Properties jndiProperties =     new Properties ();  
      
        // a configured JNDI URL takes precedence over the corbaloc URL
        if (null != getILOGOrbURL(namespace) && getILOGOrbURL(namespace).length() != 0)
           jndiProperties.setProperty (Context.PROVIDER_URL, getILOGOrbURL(namespace));
        else
           jndiProperties.setProperty (Context.PROVIDER_URL, url);
     
        
        // The WebSphere naming context factory is always used, whichever provider URL was chosen.
        jndiProperties.setProperty (Context.INITIAL_CONTEXT_FACTORY,
                                 "com.ibm.websphere.naming.WsnInitialContextFactory");

      // The principal and the credential come from the same namespace as the URL.
      jndiProperties.setProperty (Context.SECURITY_PRINCIPAL,
                getILOGOrbPrincipal(namespace));

      jndiProperties.setProperty (Context.SECURITY_CREDENTIALS,
                getILOGOrbCredentials(namespace));

    return jndiProperties;
   
   }

   /**
    * Retrieves the ILOG_USE_MBEAN setup in configuration, indexed by namespace
    * 
    * @return the ILOG_USE_MBEAN flag, false if not configured
    */
   public static String getILOGUseMBean(String namespace) {
       // Callers pass this through Boolean.valueOf, so only "true" in any case enables MBean use.
       return getConfigObject(namespace).getILOGUseMBean("false");
   }

    /**
    * Retrieves the ILOG_MBEAN_SERVER_PORT setup in configuration, indexed by namespace
    * 
    * @return the ILOG_MBEAN_SERVER_PORT value, 9816 if not configured
    */
   public static String getILOGMBeanServerPort(String namespace) {
       return getConfigObject(namespace).getILOGMBeanServerPort("9816");
   }
   
    /**
    * Retrieves the ILOG_MBEAN_SERVER_NAME setup in configuration, indexed by namespace
    * 
    * @return the ILOG_MBEAN_SERVER_NAME value, localhost if not configured
    */
   public static String getILOGMBeanServerName(String namespace) {
       return getConfigObject(namespace).getILOGMBeanServerName("localhost");
   }

    /**
    * Retrieves the ILOG_MBEAN_SERVER_UID setup in configuration, indexed by namespace
    * 
    * @return the ILOG_MBEAN_SERVER_UID value, a default user id if not configured
    */
   public static String getILOGMBeanServerUID(String namespace) {
       return getConfigObject(namespace).getILOGMBeanServerUID("mbean.user@server.example");
   }
   
    /**
    * Retrieves the ILOG_MBEAN_SERVER_PWD setup in configuration, indexed by namespace
    * 
    * @return the ILOG_MBEAN_SERVER_PWD value, "none" if not configured
    */
   public static String getILOGMBeanServerPWD(String namespace) {
       return getConfigObject(namespace).getILOGMBeanServerPWD("none");
   }
   
    /**
    * Retrieves the ILOG_MBEAN_CONNECTOR_TYPE setup in configuration, indexed by namespace
    * 
    * @return the ILOG_MBEAN_CONNECTOR_TYPE value in upper case, RMI if not configured
    */
   public static String getILOGMBeanConnectorType(String namespace) {
       // Upper-cased, so the default comes back as "RMI" and a configured "soap" as "SOAP".
       return getConfigObject(namespace).getILOGMBeanConnectorType("rmi").toUpperCase();
   }
   
    /**
    * Retrieves the ILOG_MBEAN_ENABLE_SECURITY setup in configuration, indexed by namespace
    * 
    * @return the ILOG_MBEAN_ENABLE_SECURITY flag, true if not configured
    */
   public static String getILOGMBeanEnableSecurity(String namespace) {
       return getConfigObject(namespace).getILOGMBeanEnableSecurity("true");
   }
   
   /**
    * Retrieves the hostname setup in configuration
    * 
    * @param namespace The JNDI namespace where the configuration can be found
    * @return The hostname, "localhost" if not configured
    */
   private static String getILOGOrbHostname(String namespace) {
      return getConfigObject(namespace).getILOGJNDIHostname("localhost");
   }

   /**
    * Retrieves the ILOG JNDI URL setup in configuration
    * 
    * @param namespace The JNDI namespace where the configuration can be found
    * @return The ILOG JNDI URL, null if not configured
    */
   private static String getILOGOrbURL(String namespace) {
      // Defaults to null, so the corbaloc URL is used unless a non-empty URL is configured.
      return getConfigObject(namespace).getILOGJNDIURL(null);
   }

   /**
    * Retrieves the port number setup in configuration
    * 
    * @param namespace The JNDI namespace where the configuration can be found
    * @return The ORB port number, 2809 if not configured
    */
   private static String getILOGOrbPort(String namespace) {
      return getConfigObject(namespace).getILOGBootstrapPort("2809");
   }
   
   /**
    * This method returns the credential to be used for
    * for security context creation to connect to the orb 
    */
   private static String getILOGOrbCredentials(String namespace) {
      return getConfigObject(namespace).getILOGJNDICredential("manager");
   }
   
   /**
    * This method returns the principal to be used for
    * for security context creation to connect to the orb
    * @param namespace The JNDI namespace where the configuration can be found
    * 
    * @return principal The JNDI principal, a default principal if not configured
    */
   private static String getILOGOrbPrincipal(String namespace) {
      return getConfigObject(namespace).getILOGJNDIPrincipal("jndi.user@server.example");
   }
   
   /**
    * @param namespace The JNDI namespace where the configuration can be found
    * @return the JNDI name, either the value in the configuration or a default value if the configuration isn't found.
    */
   private static String getILOGJNDIName(String namespace) {
      return getConfigObject(namespace).getILOGJNDIName("ejb/IlrStatelessRuleSessionEJB");
   }
   
   /**
    * Retrieves whether or not we should enable load balancing (or not)
    * 
    * @param namespace The JNDI namespace where the configuration can be found
    * @return "true" if we should use load balancing on rules execution, "false" if it should be disabled or is not configured.
    */
   private static String getILOGEnableLoadBalancing(String namespace) {
      // Read through Boolean.valueOf, so any value other than "true" in any case disables load
      // balancing.
      return getConfigObject(namespace).getILOGEnableLoadBalancing("false");
   }

   /**
    * Retrieves the rule app version setup in configuration
    * 
    * @param namespace The JNDI namespace where the configuration can be found
    * @return The rule app version, "1.0" if not configured
    */
   private static String getILOGRuleAppVersion(String namespace) {
      return getConfigObject(namespace).getILOGRuleAppVersion("1.0");
   }

   /**
    * Retrieves the rule app name setup in configuration
    * 
    * @param namespace The JNDI namespace where the configuration can be found
    * @return The rule app name, "asfEducProject" if not configured
    */
   private static String getILOGRuleAppName(String namespace) {
      return getConfigObject(namespace).getILOGRuleAppName("asfEducProject");
   }

   /**
    * Retrieves the rule set version setup in configuration
    * 
    * @param namespace The JNDI namespace where the configuration can be found
    * @return The rule set version, "1.0" if not configured
    */
   private static String getILOGRuleSetVersion(String namespace) {
      return getConfigObject(namespace).getILOGRuleSetVersion("1.0");
   }

   /**
    * Retrieves the rule set name setup in configuration
    * 
    * @param namespace The JNDI namespace where the configuration can be found
    * @return The rule set name, "asfEduc" if not configured
    */
   private static String getILOGRuleSetName(String namespace) {
      return getConfigObject(namespace).getILOGRuleSetName("asfEduc");
   }
   
   /**
    * Retrieves a DocConfig object indexed by type
    * 
    * @param caller An object that will be tested against for calling configuration information (should be instance of [BaseServlet, DefaultServlet, AjaxServlet, LoginServlet, LoginFilter, ExecuteSigndataSimpleCommand, DocCommandServiceImplementationBindingImpl, DocCmdServiceDistributedImpl, AbstractDocCmdServiceImpl, CoreObjectActionBean])
    * @return The DocConfig object retrieved (an empty one if the lookup fails), null if the caller is not in the list.
    */
   public static DocConfig getConfigObject(Object caller) {
       // A null caller yields null.
       if (null == caller) return null; // type safety
      
       DocConfig     config =            null;
       // Unlike getILOGJNDIProperties, AjaxResponseFactory is not listed here and gets null.
       // Matching is by exact class name.
       String        name =        caller.getClass().getName();
      
     // The following is a very explicit list of the types of objects that allow access to the rule engine we anticipate
     if (name.equals(BASE_SERVLET_CALLEE))
        config =            getConfigObject(SERVLET_CONFIG_NAMESPACE);
     else if (name.equals(DEFAULT_SERVLET_CALLEE))
        config =            getConfigObject(SERVLET_CONFIG_NAMESPACE);
     else if (name.equals(AJAX_SERVLET_CALLEE))
        config =            getConfigObject(SERVLET_CONFIG_NAMESPACE);
     else if (name.equals(LOGIN_SERVLET_CALLEE))
        config =            getConfigObject(SERVLET_CONFIG_NAMESPACE);
     else if (name.equals(LOGIN_FILTER_CALLEE))
        config =            getConfigObject(SERVLET_CONFIG_NAMESPACE);
     else if (name.equals(SIGNDATA_CMD_CALLEE))
        config =            getConfigObject(BEAN_CONFIG_NAMESPACE);
     else if (name.equals(WEBSERVICE_CALLEE))
        config =            getConfigObject(WEBSERVICE_CONFIG_NAMESPACE);
     else if (name.equals(DISTRIBUTED_WEBSERVICE_CALLEE))
        config =            getConfigObject(BEAN_CONFIG_NAMESPACE);
     else if (name.equals(ABSTRACT_WEBSERVICE_CALLEE))
        config =            getConfigObject(BEAN_CONFIG_NAMESPACE);
     else if (name.equals(ACTION_BEAN_CALLEE))
        config =            getConfigObject(BEAN_CONFIG_NAMESPACE);
      
     return config;
  }
   
   /**
    * @param namespace The JNDI namespace where the configuration can be found
    * @return the default DocConfig object for the specific namespace
    */
   private static DocConfig getConfigObject(String namespace) {
      // Every configuration getter calls this, so each value read does a fresh InitialContext and
      // lookup.
      DocConfig config =                  null;
      Context           ic =                null;
      
      try {
         ic = new InitialContext();
         config =                         (DocConfig) ic.lookup(namespace);
      }
      catch (Exception exc) {
         // Any failure, including a missing binding or a bound object that is not a DocConfig, is
         // traced and yields an empty DocConfig, so every getter answers its default.
         getTracer().traceThrowable(new EnterpriseRulesHelper(), exc);
         config =                         new DocConfig();
      }
      finally {
         if (null != ic) {
            try {
               ic.close();
            }
            catch (Exception closeExc) {
               getTracer().traceThrowable(new EnterpriseRulesHelper(), closeExc);
            }
         }
      }
    
      return config;
   }
   
   
   ////////////////////////////////////////////////////////////////
   //
   //  Private methods
   //
   ////////////////////////////////////////////////////////////////

   private static DocTracer getTracer()
   {
      return DocTracer.getInstance();
   }

   private static String displayRulesStatistics( ArrayList rulesInfo, String infoType)
   {
      StringBuffer                                    toReturn =     new StringBuffer();
      int                                             nbrRules;

      // A null list yields an empty string.
      if (rulesInfo != null)   
      {
         nbrRules = rulesInfo.size();

         // Nothing separates the appended pieces. For two fired rules the text is "Total Number of
         // fired  rules    2List of fired rules :Rule (0) = …Rule (1) = …".
         toReturn.append("Total Number of " + infoType +
               "  rules    " + nbrRules);

         toReturn.append("List of " + infoType + " rules :");
         
         for (int count = 0; count < nbrRules; count++)
         {
            Object rsd = rulesInfo.get(count);
            // Each rule is printed through its toString, indexed from 0.
            toReturn.append("Rule (" + count + ") = " + rsd.toString());
         }
      }
      return toReturn.toString();
   }
   
   /**
    * Returns the value of the last tuple whose key equals RULE_APP_NAME_KEY, or null when none
    * matches or the array is empty. Every key must be non-null, because equals is called on it.
    */
   public static String getRuleAppName(String inputParameters[][])
   {
      String            ruleAppName =        null;
      String            key;
      String            value;
      int               i;

      for (i = 0; i < inputParameters.length; i++)
      {
         key =          inputParameters[i][0];
         value =        inputParameters[i][1];
         if (key.equals(RULE_APP_NAME_KEY))
            ruleAppName = value;            
      }

      return ruleAppName;
   }

   /**
    * Same search as getRuleAppName for RULE_APP_VERSION_KEY: the last match wins, and null means
    * none was found.
    */
   public static String getRuleAppVersion(String inputParameters[][])
   {
      String            ruleAppVersion =        null;
      String            key;
      String            value;
      int               i;

      for (i = 0; i < inputParameters.length; i++)
      {
         key =          inputParameters[i][0];
         value =        inputParameters[i][1];
         if (key.equals(RULE_APP_VERSION_KEY))
            ruleAppVersion = value;            
      }

      return ruleAppVersion;
   }

   /**
    * Same search for RULE_SET_NAME_KEY: the last match wins, and null means none was found.
    */
   public static String getRuleSetName(String inputParameters[][])
   {
      String            ruleSetName =        null;
      String            key;
      String            value;

      for (int i = 0; i < inputParameters.length; i++)
      {
         key =          inputParameters[i][0];
         value =        inputParameters[i][1];
         if (key.equals(RULE_SET_NAME_KEY))
            ruleSetName = value;            
      }

      return ruleSetName;
   }

   /**
    * Same search for RULE_SET_VERSION_KEY: the last match wins, and null means none was found.
    */
   public static String getRuleSetVersion(String inputParameters[][])
   {
      String            ruleSetVersion =        null;
      String            key;
      String            value;

      for (int i = 0; i < inputParameters.length; i++)
      {
         key =          inputParameters[i][0];
         value =        inputParameters[i][1];
         if (key.equals(RULE_SET_VERSION_KEY))
            ruleSetVersion = value;            
      }

      return ruleSetVersion;
   }

   
   ////////////////////////////////////////////////////////////////
   //
   //  Inner classes
   //
   ////////////////////////////////////////////////////////////////
   
   /**
    * Holds a scriptable instance together with the rule execution statistics
    */
   public final class ScriptableInstanceBucket
   {
      /**
       * Being a non-static inner class, a bucket needs an enclosing EnterpriseRulesHelper, whose
       * constructor is private.
       */
      private ScriptableDocumentElementInstance            instance =                                  null;
      private String                                       allRulesInfo =                              null;
      private String                                       rulesFiredInfo =                            null;
      private String                                       rulesNotFiredInfo =                         null;

      public ScriptableDocumentElementInstance getInstance() { return instance; };
      public void setInstance(final ScriptableDocumentElementInstance i) { instance = i; }
      public String getAllRulesInfo() { return allRulesInfo; };
      public void setAllRulesInfo(final String s) { allRulesInfo = s; }
      public String getRulesFiredInfo() { return rulesFiredInfo; };
      public void setRulesFiredInfo(final String s) { rulesFiredInfo = s; }
      public String getRulesNotFiredInfo() { return rulesNotFiredInfo; };
      public void setRulesNotFiredInfo(final String s) { rulesNotFiredInfo = s; }
   }
   
   
   /**
    * This class implements an invocation handler to a Websphere MBean resource
 */
   public class WebsphereHandler implements InvocationHandler
{

      private ObjectName objName;

      private AdminClient client;



      /**
       * client is null when MBean use is disabled, because createHandler passes the static
       * connection.
       */
      public WebsphereHandler(AdminClient client, ObjectName objName)
      {
         this.objName= objName;
         this.client= client;

      }


      public Object getAttribute(String attributeName) throws Exception
      {
         // Reads the named attribute of the bound MBean through the admin client.
         return client.getAttribute(objName, attributeName);
      }



      public void setAttribute(Attribute attr) throws Exception
      {
         client.setAttribute(objName, attr);

      }

      



      /**
       * Maps each proxy call onto the admin client. A method starting with "get" that takes no
       * arguments becomes an attribute read with the prefix removed, so getName reads attribute
       * "Name". A method starting with "set" that takes one argument becomes an attribute write.
       * Anything else becomes an operation. getGreatestRuleAppObjectName(String) takes an
       * argument, so it is sent as operation "getGreatestRuleAppObjectName" with signature
       * {"java.lang.String"}.
       */
      public Object invoke(Object proxy, Method mthd, Object[] os) throws Exception
      {
         // The JMX signature is the list of fully qualified parameter type names in declaration
         // order. Primitive parameters appear as "int", "long" and so on.
         Class[] ptypes = mthd.getParameterTypes();
         String[] pTypeStrings = new String[ptypes.length];
         for (int i = 0; i < ptypes.length; i++)
            pTypeStrings[i] = ptypes[i].getName();
         String methodName = mthd.getName();
         // getters and setters map to MBean attributes, everything else to operations
         if (methodName.startsWith("get") && ptypes.length==0)
         {
            // Removes three characters; the case of the rest is kept, so getRulesetObjectNames
            // reads attribute "RulesetObjectNames".
            return getAttribute(methodName.substring(3));
         } else if (methodName.startsWith("set") && ptypes.length==1)
         {
            String attributeName= methodName.substring(3);
            // os holds exactly one element here, because this branch requires exactly one
            // parameter type.
            setAttribute(new Attribute(attributeName, os[0]));
            // Setters hand null back to the proxy, which suits a void interface method.
            return null;
         } else
            return invoke(methodName, os, pTypeStrings);

      }



      public Object invoke(String operationName, Object[] params, String[] signature) throws Exception
      {
         // Invokes the named operation on the bound MBean. The signature strings must line up
         // one-to-one with params.
         return client.invoke(objName, operationName, params, signature);
      }
   }
   
}
