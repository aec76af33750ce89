/*
 * Starts up the web application when the servlet container calls init, and again whenever a GET
 * request reaches the servlet. doInit creates the runtime-context and server-variable singletons,
 * and initializeContext then uses them. initializeContext works out the dictionary, log and config
 * directories, stores them in the shared runtime context and calls setupContext. It then loads or
 * creates the spellcheck configuration, converts any addenda text file into the addenda dictionary
 * file, and creates the spellcheck infrastructure. The dictionary directory is taken from a
 * JNDI-bound DocConfig if one is found, else from DC4ASF_DICTHOME, else from the context's own
 * value, else from internals/dictionaries under the web root.
 */
package com.ibm.doc.eapp.staticservices;

import com.ibm.dltj.DLTException;
import com.ibm.dltj.Dictionary;
import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.AnyVariables;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.IRuntimeContext;
import com.ibm.doc.commons.config.DocCfgJFrostObject;
import com.ibm.doc.commons.config.DocSpellcheckConfigObject;
import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.server.FsnServerRuntimeContext;
import com.ibm.doc.server.ServerVariables;
import com.ibm.doc.server.config.DocConfig;
import com.ibm.doc.spellcheck.DocAddDictConvert;
import com.ibm.doc.spellcheck.DocAddendaDictionaryException;
import com.ibm.doc.spellcheck.DocSpellcheckInfrastructure;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;

import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This servlet class starts the initialization process of the runtime
 * context and the spellcheck infrastructure.
 */
public class IniServlet extends HttpServlet {

	private static final long serialVersionUID = 7644560467076868884L;
	
	public static final String CONFIG_STUB = "/internals/config/";

	/**
	 * getConfigObject appends this to "java:comp/env/" to form the JNDI name of the DocConfig
	 * object.
	 */
	private static final String CONFIG_OBJECT_PATTERN = 
		"com.ibm.doc.eapp.servlet.config";

	
	/** 
	 * This method is called when the servlet engine loads the web application
	 */
	public void init(ServletConfig config) throws ServletException {
		// GenericServlet.init(config) stores the config, and getServletContext depends on it;
		// traceEndOfInit and initializeContext both call getServletContext afterwards.
		super.init(config);
		// This is the display name from the deployment descriptor, or null if none is declared; it
		// names the runtime context created in createSingletons.
		String applicationName = config.getServletContext().getServletContextName();
		String servletName = config.getServletName();
		System.out.println ("init() for servlet: " + servletName +
							" web application: " + applicationName);
		
		// All path and spellcheck setup runs here, before the banner below is traced.
		doInit(applicationName);
		
		// This writes one closing banner through DocTracer after doInit has returned.
		traceEndOfInit(servletName, applicationName);
	}
	
	private void doInit(String applicationName) {
		
		// Every tracer call in this method is guarded by a null check on the instance.
		DocTracer mytracer = DocTracer.getInstance();
		if (mytracer != null) {
			mytracer.traceAlways(this, "IniServlet doInit() started");
		}
		
		// These product version and build date lines go to standard output whether or not a tracer
		// exists.
		System.out.println("DOC5000I DC4ASF Product Version : " + DocBasics.getProductVersion());
		System.out.println("DOC5000I DC4ASF Build Date      : " + DocBasics.getProductBuilddate());
		System.out.println("DOC5000I docstaticweb -- entering IniServlet.init()");

		// Start C R E A T E  S I N G L E T O N 
		createSingletons(applicationName);
		// The singletons must exist at this point because initializeContext fetches the runtime
		// context and server variables through their getInstance methods.
		System.out.println("DOC5000I docstaticweb -- singletons created");

		// Start I N I T I A L I Z E  C O N T E X T  
		initializeContext();
		System.out.println("DOC5001I docstaticweb -- context initialized");
		
		System.out.println("DOC5001I docstaticweb -- leaving IniServlet.init()");	
	}
	
	/**
	 * Builds a single multi-line message, ending each line with the platform line separator, and
	 * passes it to the tracer in one traceAlways call.
	 */
	private void traceEndOfInit(String servletName, String applicationName) {
		DocTracer mytracer = DocTracer.getInstance();
		StringBuffer buf = new StringBuffer();
		String eol = System.getProperty("line.separator");
		buf.append("Server Information  : " +
				getServletContext().getServerInfo() + eol);
		buf.append("Servlet Name        : " + servletName + eol);
		buf.append("Web Applicaton Name : " + applicationName + eol);
		buf.append("################################################################################" + eol);
		buf.append("** Base Initialization finished **" + eol);
		buf.append("################################################################################" + eol);
		mytracer.traceAlways(this, buf.toString());
	}

	/**
	 * This method is called when user requests init from a browser
	 * @throws IOException 
	 * @throws ServletException 
	 */
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		String wasApplicationName;
		PrintWriter htmlWriter = resp.getWriter();
		wasApplicationName = getServletContext().getServletContextName();
		// The whole doInit sequence runs again on each GET: the singletons are created anew and
		// every path is recomputed. traceEndOfInit is not repeated, and the client receives the
		// plain text "Done".
		doInit(wasApplicationName);
		htmlWriter.println("Done");
	}


	/**
	 * Create our singleton
	 */
	protected void createSingletons (String applicationName) {
		DocTracer mytracer = DocTracer.getInstance();
		if (mytracer != null) {
			mytracer.traceAlways(this, "IniServlet createSingletons()");
		}
		// The context is named after the web application, and that name may be null if no display
		// name is declared.
		FsnServerRuntimeContext.createInstance(applicationName);
		// initializeContext calls ServerVariables.getInstance().resolveVariable, so this instance
		// must be created first.
		ServerVariables.createInstance();
	}

	/**
	 * Initialize the F S N servlet context
	 */
	protected void initializeContext() {
		
		DocTracer mytracer = DocTracer.getInstance();
		if (mytracer != null) {
			mytracer.traceAlways(this, "IniServlet initializeContext()");
		}
		
		// Every path in this method is joined with the platform separator, for example "/" on Unix
		// or "\" on Windows.
		String slash = File.separator;
		String installPath = null;
		String dictDir = null;
		// This shared context receives all the paths computed below, and setupContext is called on
		// it at the end of each branch.
		AbstractRuntimeContext fsnCtx = (AbstractRuntimeContext) AbstractRuntimeContext.getInstance();
		ServletContext ctxt = this.getServletContext();

		// *******************************
		// vStartDir = real path of the web application root
		// *******************************
		String vStartDir = "";
		// *******************************
		// vConfigDir = config directory
		// *******************************
		String vConfigDir = "";
		String vDictValium = "";
		// *******************************
		// vLogHome = log directory
		// *******************************
		String vLogHome = "";
		//*****************************************************
		//  Set up reference to the DocConfg Object
		//****************************************************
		DocConfig vDocCfgObject = this.getConfigObject();
		
		// *******************************
		// vDictHome = DC4ASF_DICTHOME
		// *******************************
		String vDictHome = null;
		// If the result is null or equals "*", the code below treats DC4ASF_DICTHOME as not set.
		// Any other value becomes the dictionary directory unless DocConfig supplies one first.
		vDictHome = ServerVariables.getInstance()
				.resolveVariable("DC4ASF_DICTHOME", true, false);
		System.out.println("*** vVarDictHome ="+vDictHome+" for "+"DC4ASF_DICTHOME");
	
		
		if (mytracer != null) {
			mytracer.traceAlways(this, "IniServlet initializeContext() vVarDictHome ( DC4ASF_DICTHOME) = " + vDictHome);
			}
		
		
		// Set Flag to distinguish between WAS and Tomcat
		String vServerInfo = ctxt.getServerInfo().toLowerCase();
		// The server info string is lowercased first, so any server whose info contains "tomcat"
		// in any case turns WAS features off. Any other server leaves the flag as the context
		// already holds it.
		if (vServerInfo.indexOf("tomcat") > -1) {
			fsnCtx.setUseWasFeatures(false);
		}//endif 
		
		// Without a DocConfig, the log and config paths are built from the web application's real
		// root directory.
		if (null == vDocCfgObject) {
			System.out.println ("DocConfig Object was null");
			if (mytracer != null) {
			  mytracer.traceAlways(this, "IniServlet initializeContext() DocConfigObject was null");
			 }
			
			
		  // getRealPath returns null when the container cannot map the path to the file system.
		  // Every path built below is a string concatenation on this value.
		  vStartDir = ctxt.getRealPath("/");
	
		  // Set the dictionary path
		  if (vDictHome == null || vDictHome.equals("*")) {
			
			if(fsnCtx != null ) {
			 
			  // The context's own dictionary directory is used only when DC4ASF_DICTHOME is null
			  // or "*".
			  dictDir = fsnCtx.getDictDir();
			  if (mytracer != null) {
				mytracer.traceAlways(this, "IniServlet initializeContext() fsnCtx.getDictDir() = "+fsnCtx.getDictDir());
			  }
			  System.out.println("fsnCtx.getDictDir()="+fsnCtx.getDictDir());
			  if (dictDir == null) {
			
				  // This is the last fallback. For example, with vStartDir "/srv/web" and "/" as
				  // the separator, the result is "/srv/web/internals/dictionaries".
				  dictDir = vStartDir + slash + "internals" + slash + "dictionaries";
				  if (mytracer != null) {
					mytracer.traceAlways(this, "IniServlet initializeContext() dictDir constructed from installPath = "+vStartDir+": = " + dictDir);
				  }
			  }
			
			}//endif fsnCtx != null
			else {
				// here the FsnServerRuntimectx was not available
				dictDir = vStartDir + slash + "internals" + slash + "dictionaries";
				if (mytracer != null) {
					mytracer.traceAlways(this, "IniServlet initializeContext() dictDir constructed by installPath = "+vStartDir+": = " + dictDir);
				  }
			}
		  } else {
			// A DC4ASF_DICTHOME value other than "*" takes precedence over both the context value
			// and the web-root default.
			dictDir = vDictHome;
		  }
			  
			  //****************************************************************
				//Set up initial log and config paths here 
			  //****************************************************************
				vLogHome = vStartDir + slash + "internals" + slash + "log";
				// With vStartDir "/srv/web", the config path becomes "/srv/web/internals/config"
				// and the log path "/srv/web/internals/log".
				vConfigDir = vStartDir + slash + "internals" + slash + "config";

			
			//*******************************
			// Set the values of FsnServerRuntimecontext
			//**********************************

			fsnCtx.setDictDir(dictDir);
			// The temporary directory is not set in this branch; only the DocConfig branch calls
			// setTmpDir.
			fsnCtx.setLogpath(vLogHome);
			fsnCtx.setConfigPath(vConfigDir);
			// setupContext is called after all three setters.
			fsnCtx.setupContext();
	  }	
	  else {
		//*******************************************
		//  If DocCfg was not null
		//*************************************************
		 System.out.println ("DocConfig Object was not null");
		  if (mytracer != null) {
			mytracer.traceAlways(this, "IniServlet initializeContext() DocConfigObject  was not null");
		}
		  
		    // The web root is still needed in this branch, because the spellcheck configuration
		    // fallback below is built from it.
		    vStartDir = ctxt.getRealPath("/");
			//*******************************
			// dictionaries path from the configuration object
			//*******************************
			dictDir = getConfigObject().getInternalsDictionaryPath(null);
			if (mytracer != null) {
				mytracer.traceAlways(this, "IniServlet initializeContext() this.getConfigObject().getInternalsDictionaryPath(null)="+dictDir);
			}
			

			// A dictionary path configured in DocConfig wins. Only when it is null does the same
			// DC4ASF_DICTHOME, context and web-root chain as the other branch run.
			if (dictDir == null) {
					if (vDictHome == null || vDictHome.equals("*")) {
					 if(fsnCtx != null ) {
						 
						  dictDir = fsnCtx.getDictDir();
						  if (mytracer != null) {
							mytracer.traceAlways(this, "IniServlet initializeContext() fsnCtx.getDictDir() = "+fsnCtx.getDictDir());
						  }
						  System.out.println("--- fsnCtx.getDictDir()="+fsnCtx.getDictDir());
						  if (dictDir == null) {
						
							  dictDir = vStartDir + slash + "internals" + slash + "dictionaries";
							  if (mytracer != null) {
								mytracer.traceAlways(this, "IniServlet initializeContext() dictDir constructed from installPath = "+vStartDir+": = " + dictDir);
							  }
						  }
						
						}
					 else {
						 // here the FsnServerRuntimectx was not available
							dictDir = vStartDir + slash + "internals" + slash + "dictionaries";
							if (mytracer != null) {
								mytracer.traceAlways(this, "IniServlet initializeContext() dictDir constructed by installPath = "+vStartDir+": = " + dictDir);
							  }
					 }
				
					} else {
						// A DC4ASF_DICTHOME value other than "*" is used as is, just as in the
						// branch without DocConfig.
						dictDir = vDictHome; 
					
					}
				
			}
			else {
				 // This repeats the lookup only to print the configured dictionary path.
				 System.out.println ("this.getConfigObject().getInternalsDictionaryPath(null) =" +this.getConfigObject().getInternalsDictionaryPath(null));
			}
				

			// Config, log and data paths come straight from DocConfig, with no fallbacks. Any null
			// returned here is passed unchanged to the context setters.
			String vConfigPath = getConfigObject().getInternalsConfigPath(null);
			String vLogPath = getConfigObject().getInternalsLogPath(null);
			String vDataPath = getConfigObject().getInternalsDataPath(null);

			// *******************************
			// Set the values of FsnServerRuntimecontext
			// *******************************
			fsnCtx.setDictDir(dictDir);
			fsnCtx.setLogpath(vLogPath);
			fsnCtx.setConfigPath(vConfigPath);
			// The DocConfig data path becomes the context's temporary directory.
			fsnCtx.setTmpDir(vDataPath);
			fsnCtx.setupContext();
	  }
		
	
		System.out
				.println("DOC5000I docstaticweb -- dictDir= " + dictDir);

		// Instantiate spell checker
		traceDictDir(dictDir);

		DocSpellcheckConfigObject vCfgObject = DocSpellcheckConfigObject.getInstance();
		
	
		
		// When no spellcheck configuration singleton exists yet, it is created from a fixed file
		// under the web root. This happens even when DocConfig supplied a different config path.
		if (vCfgObject == null) {
		   if (mytracer != null) {
					mytracer.traceAlways(this, "IniServlet initializeContext() spellConfig was null");
				}	   
	      System.out.println("Need to create spellcheck configuration");
		  // With vStartDir "/srv/web" this gives
		  // "/srv/web/internals/config/DocSpellcheckConfiguration.xml".
		  String vIntConfig = vStartDir + slash + "internals" + slash + "config"+slash+"DocSpellcheckConfiguration.xml";
		
		  if (mytracer != null) {
				mytracer.traceAlways(this, "IniServlet initializeContext() Recalculated  spellConfig is now "+vIntConfig);
			}	   
		  fsnCtx.createSpellCheckConfigurationInstance(vIntConfig);
		  // The instance is fetched again, because creating the configuration through the context
		  // is what registers it.
		  vCfgObject = DocSpellcheckConfigObject.getInstance();
		 }
	   
		if (vCfgObject != null) {
			DocCfgJFrostObject vDocCfgJfrostObject;
    	    
		   // The addenda file names and the wordcheck setting all come from this sub-object; if it
		   // is null, no addenda processing takes place.
		   vDocCfgJfrostObject = vCfgObject.getJFrostObject();
		    if (vDocCfgJfrostObject != null) {
		    	
			     String vAddendaTxtName = vDocCfgJfrostObject.getAddendaTxt();
			     String vAddendaName = vDocCfgJfrostObject.getAddendaDictionary();
			     String vWordcheck =   vDocCfgJfrostObject.getAddendaWordcheck();
			     
			   // The addenda conversion runs before the spellcheck infrastructure is created at
			   // the end of this method.
			   processAddendaTxt(dictDir,vAddendaTxtName, vAddendaName,vWordcheck);
			     
		    }//endif vDocCfgJFrost != null
		    else
		     {
		     	if (mytracer != null) {
					mytracer.traceError(this, "vDocCfgJFrostObj was null. Check if DocSpellcheckConfiguration.xml is correct.");
				}
		     }
		}
		else {
			if (mytracer != null) {
				mytracer.traceError(this, "spellConfig Object was null. Check location of DocSpellcheckConfiguration.xml");
			}

		}
		
		
		// Every assignment above leaves dictDir non-null, so the infrastructure is created
		// whenever execution reaches this point.
		if (dictDir != null) {
			DocSpellcheckInfrastructure.createInstance();
			System.out.println("DOC5000I docstaticweb DocSpellcheckInfrastructure established");
		}
	}
	
	
	/**
	 * Works out the config, preview, log and data paths from the DC4ASF_CONFIGHOME and
	 * DC4ASF_DATAHOME values stored in the context. A null or "*" value counts as unset, matching
	 * the placeholder that variables2Context stores.
	 */
	private void loadConfigurations () {
		String slash = File.separator;
		
		IRuntimeContext fsnCtx = AbstractRuntimeContext.getInstance();
		String vOS = fsnCtx.getInstallLocation();
		String vCfgHome = (String) fsnCtx.getEnvironmentVariable("DC4ASF_CONFIGHOME");
		String vDataHome = (String) fsnCtx.getEnvironmentVariable("DC4ASF_DATAHOME");
		if (vCfgHome != null && !vCfgHome.equals("*")) {
			// A configured home gets a trailing separator, so "/cfg" becomes "/cfg/". The fallback
			// "<install>/internals/config" gets none.
			vCfgHome += slash;
			fsnCtx.setConfigPath (vCfgHome);
		}
		else {
			String vInternalsDir = new StringBuffer().append(vOS).append(slash).append("internals").append(slash).toString();
			vCfgHome = vInternalsDir + "config";
			fsnCtx.setConfigPath (vCfgHome);
		}
		if (vDataHome != null && !vDataHome.equals("*")) {
			// With "/data", the preview directory is "/data/preview", the log path is "/data/log"
			// and the data path is "/data".
			String vDataDir = vDataHome + slash;
			fsnCtx.setPreviewDirectory(vDataDir+"preview");
			fsnCtx.setLogpath(vDataDir+"log");
			fsnCtx.setDataPath(vDataHome);
		}
		else {
			// In the fallback, preview goes directly under the install location and the log goes
			// under internals/log; the data path is left unset.
			vDataHome = vOS  + slash;
			fsnCtx.setPreviewDirectory(vDataHome+"preview");
			String vInternalsDir = new StringBuffer().append(vOS).append(slash).append("internals").append(slash).toString();
			fsnCtx.setLogpath(vInternalsDir+"log");
		}
		
	}

	/**
	 * Logs DOC5000I with the label and the directory as its two substitutions. It also traces the
	 * same text followed by DocBasics directory information and an 80-character rule of "#".
	 */
	private void traceDictDir(String dictDir) {
		String[] msgSubst = new String[2];
		DocTracer mytracer = DocTracer.getInstance();
		DocLogger mylogger = DocLogger.getInstance();
		StringBuffer buf = new StringBuffer();

		msgSubst[0] = "-> DictDir=";
		msgSubst[1] = dictDir;
		if (mylogger != null) {
			mylogger.log("DOC5000I", msgSubst, this);
		}
		if (mytracer != null) {
			buf.append(msgSubst[0] + msgSubst[1]
					+ DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
			buf.append(DocBasics.getDirectoryInformation(msgSubst[1]));
			buf.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
			buf.append(DocBasics.repeatString("#", 80));
			buf.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
			mytracer.traceAlways(this, buf.toString());
		}
	}

	/**
	 * Store the values of some variables in the context
	 * where they will be readily available
	 */
	protected void variables2Context() {
		// Copies each variable named in DocBasics.WAS_VARIABLE_ARRAY from WebSphereVariables into
		// the context's environment variables.
		String tVariableName;
		int i;
		
		// Variables
		int NUMENV = DocBasics.WAS_VARIABLE_ARRAY.length;
		IRuntimeContext fsnCtx = AbstractRuntimeContext.getInstance();
		AnyVariables wasVars = WebSphereVariables.getInstance();
		
		// Loop through a list of variable names
		// and store their values in the context
		for (i = 0; i < NUMENV; i++) {
			tVariableName = DocBasics.WAS_VARIABLE_ARRAY[i];
			String tVariableValue = wasVars.resolveVariable(
					tVariableName, true, false);
			if (tVariableValue != null) {
				// Resolved values pass through DocBasics.fixFileseps before being stored. An
				// unresolved variable is stored as "*", so the readers of this map never receive
				// null for these names.
				tVariableValue = DocBasics.fixFileseps(tVariableValue);
				fsnCtx.setEnvironmentVariable(
						DocBasics.WAS_VARIABLE_ARRAY[i], tVariableValue);
			}
			else {
				// Not set: store "*" as placeholder
				fsnCtx.setEnvironmentVariable(
						DocBasics.WAS_VARIABLE_ARRAY[i], "*");
			}
		}
	}

	/**
	 * Trace some DT_Enterprise/DC4ASF infrastructure
	 */
	protected void logNTraceInit() {
		// One two-element array is refilled for each of the six paths, and each pair is both
		// logged as DOC5000I and traced.
		String[] msgSubst = new String[2];
		// Infrastructure
		DocLogger mylogger = DocLogger.getInstance();
		DocTracer mytracer = DocTracer.getInstance();
		IRuntimeContext fsnCtx = AbstractRuntimeContext.getInstance();
		
		// a couple of paths
		msgSubst[0] = "InstallationPath=";
		msgSubst[1] = fsnCtx.getInstallLocation();
		mylogger.log("DOC5000I", msgSubst, this);
		mytracer.traceAlways(this, msgSubst[0] + msgSubst[1]);
		
		msgSubst[0] = "ConfigPath=";
		msgSubst[1] = fsnCtx.getConfigLocation();
		mylogger.log("DOC5000I", msgSubst, this);
		mytracer.traceAlways(this, msgSubst[0] + msgSubst[1]);
		
		msgSubst[0] = "CustomPath=";
		msgSubst[1] = fsnCtx.getCustomPath();
		mylogger.log("DOC5000I", msgSubst, this);
		mytracer.traceAlways(this, msgSubst[0] + msgSubst[1]);
		
		msgSubst[0] = "DataPath=";
		msgSubst[1] = fsnCtx.getDataPath();
		mylogger.log("DOC5000I", msgSubst, this);
		mytracer.traceAlways(this, msgSubst[0] + msgSubst[1]);

		msgSubst[0] = "LogPath=";
		msgSubst[1] = fsnCtx.getLogLocation();
		mylogger.log("DOC5000I", msgSubst, this);
		mytracer.traceAlways(this, msgSubst[0] + msgSubst[1]);
			
		msgSubst[0] = "PreviewDirectory=";
		msgSubst[1] = fsnCtx.getPreviewDirectory();
		mylogger.log("DOC5000I", msgSubst, this);
		mytracer.traceAlways(this, msgSubst[0] + msgSubst[1]);
	}
	
	/**
	 * Returns the DocConfig bound at "java:comp/env/com.ibm.doc.eapp.servlet.config", or null.
	 * Every failure is traced and yields null. This includes a missing name, any other naming
	 * error, and a bound object of another type, whose ClassCastException is caught by the last
	 * clause. A null result sends initializeContext down the web-root branch.
	 */
	private DocConfig getConfigObject () {
		DocConfig vDocCfgObject = null;
		
		DocTracer myTracer = DocTracer.getInstance();
		
		String myLookupStr = "java:comp/env/" + CONFIG_OBJECT_PATTERN;
	
		try {
        InitialContext ctx = new InitialContext();
				vDocCfgObject = (DocConfig) ctx.lookup(myLookupStr);
			} catch (NameNotFoundException e) {
				if (null != myTracer) {
					myTracer.traceLog(this, "IniServlet : The context lookup with lookup string "
									+ myLookupStr +  " was not established.");
				}
				
			} catch (NamingException e) {
				if (null != myTracer) {
					myTracer.traceLog(this, "IniServlet : The context lookup with lookup string "
								+  myLookupStr + " was not established.");
				}
			} catch (Exception e) {
				if (null != myTracer) {
					myTracer.traceLog(this, "IniServlet : The context lookup with lookup string "
								+ myLookupStr + " was not established.");
				}
			}
				
				
		return vDocCfgObject;
		
	}
	/**
	 * Traces the four addenda parameters, one "name=value" line each, in a single traceAlways
	 * call.
	 */
	private void traceAddendaParameters(String aDictionaryPath, String aAddendaTxtName, 
						String aAddendaDictionaryName, String aAddendaWordcheck){
		DocTracer mytracer = DocTracer.getInstance();
		StringBuffer myBuffer = new StringBuffer();
		
		myBuffer.append("aDictionaryPath=");
		myBuffer.append(aDictionaryPath);
		myBuffer.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
		myBuffer.append("aAddendaTxtName=");
		myBuffer.append(aAddendaTxtName);
		myBuffer.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);	
		myBuffer.append("aAddendaDictionaryName=");
		myBuffer.append(aAddendaDictionaryName);
		myBuffer.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);	
		myBuffer.append("aAddendaWordcheck=");
		myBuffer.append(aAddendaWordcheck);
		myBuffer.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);

		mytracer.traceAlways(this, myBuffer.toString());

		
	}
	
	
	/**
	 * This method checks the dictionaries path if there is an addenda.txt
	 * file to transform to an addenda.dic file.
	 */
	private void processAddendaTxt(String aDictionaryPath, String aAddendaTxtName,
								String aAddendaDictionaryName, String aAddendaWordcheck){
		
		// Conversion takes place only when the addenda text file exists. If only addenda.dic
		// exists, or neither file does, the method just traces what it found.
		DocTracer mytracer = DocTracer.getInstance();
		Dictionary addendaDictionary = null;
		DocAddDictConvert vConvert = null;
		
		mytracer.traceAlways(this,"processAddendaTxt() started");
	
		traceAddendaParameters(aDictionaryPath,aAddendaTxtName,aAddendaDictionaryName,aAddendaWordcheck);
		
	    // The converter resolves the full text and dictionary file paths from the directory and
	    // names. If either resulting File is null, all checks below are skipped.
	    vConvert = new DocAddDictConvert(aDictionaryPath, aAddendaTxtName, aAddendaDictionaryName,aAddendaWordcheck);
	  
	  	File      addendaFile     = vConvert.getFullAddendaDictionaryFile();
	  	File      addendaTxtFile = vConvert.getFullAddendaTxtFile();
         

		File      backupFile     = new File(aDictionaryPath + File.separator +
                                     "addenda.backup");
		
	    if (addendaTxtFile != null && addendaFile != null) { 
         // check whether text file
          if (!addendaTxtFile.exists()) {
        	  mytracer.traceAlways(this, "Addenda Text File does not exist");
         	// check whether dic file exists 
        	  if (!addendaFile.exists()) {
        		 mytracer.traceAlways(this, "Addenda Dictionary File does not exist");
        	  } else
            
        	  { // here addenda.dic exists
        		 mytracer.traceAlways(this, "Addenda Dictionary File exists"); 
        	  } // end else dictionary file 
        	} else 
	            {
        		 mytracer.traceAlways(this, "Addenda Text File  exists");
	            
        		 if (addendaFile.exists()) {
        			 mytracer.traceAlways(this, "Addenda dictionary file exists"); 
        		 } else {
        			 mytracer.traceAlways(this,  "Addenda dictionary file does not exist");
                  }
                // Transfer words from addenda text file to addenda dictionary        
                try {
                  // create word list
                	addendaDictionary = vConvert.createAddendaDictionaryFromAddendaTextFile(addendaTxtFile, true,false);
                
                } catch (DocAddendaDictionaryException exc) {
                	mytracer.traceAlways(this, "No words from the addenda text file were added to the addenda dictionary");
                	addendaDictionary = null;
                	
                } catch (DLTException exc) {
                	mytracer.traceError(this, "DLTException when trying to create addenda dictionary object");
                	addendaDictionary = null;
                } catch (FileNotFoundException exc) {
                	mytracer.traceError(this, "FilenotfoundException when trying to read addenda text file");
                	addendaDictionary = null;
                } catch (IOException exc) {
                	mytracer.traceError(this, "IOException when converting dictionary file");
                	addendaDictionary = null;
                } catch (Exception exc) {
                	mytracer.traceUser(this, "Exception occurred  converting dictionary file");
                	addendaDictionary = null;
                }
                if (addendaDictionary != null) {
                	// Dictionary object created: save it to the addenda dictionary file
                    try { 
                    	// The new dictionary is written to the addenda dictionary file whether or
                    	// not that file existed before. Any failure here is traced, and
                    	// initialization continues.
                    	DocAddDictConvert.saveDictionaryToFile(addendaFile, addendaDictionary, false);
                    	mytracer.traceAlways(this, "Addenda Dictionary file created out of new dictionary");
                
                    } catch (FileNotFoundException exc) {
                    	mytracer.traceUser(this, "FilenotfoundException when backing up  dictionary file");
             
                    } catch (IOException exc) {
                    	mytracer.traceError(this, "IOException when saving addenda dictionary object to file");
           
              
                    } catch (DLTException exc) {
                    	mytracer.traceError(this, "DLTException when saving addenda dictionary object to file");
				
		           } catch (Exception exc) {
		       	    mytracer.traceError(this, "Exception occurred  converting dictionary file");	
		           }
				
        	} 
         	// End else dictionary object was created.
         	
        }	//  End 
	  } 
	    // This end trace is written in every case, including when nothing was converted.
	    mytracer.traceAlways(this, "processAddendaTxt() ended");
	}
}
