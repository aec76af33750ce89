package com.ibm.doc.server;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.IRuntimeContext;
import com.ibm.doc.base.NLSResourcePool;
import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;

import java.io.File;
import java.net.URLDecoder;
import java.text.Collator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This class is the base class for the IBM Documentation servlet classes
 * which provides all of the initialization processing that has to be done anyway
 * by the servlet classes mentioned.
 * It also provides tracing functions that can be used by the subclasses.
 * It will help to prevent code duplication......
 */
abstract public class DocBaseServlet
	extends HttpServlet
	{
	
	/** Constant value for the default servlet session cookie ******/
	public static final String SESSIONCOOKIE_NAME=  "JSESSIONID";
	
	/** Prefix value for client global for AjaxDocumentation request **/
	public static final String CLIENT_GLOBAL_PREFIX = "g_";
	
	/**
	 * define a boolean variable that setup when we are in unified ServerRoot.
	 **/
	public static boolean mUnifiedRoot = false;
	
	/** Install path of the application  **/
	protected static String mInstallationPath = null;
	public static String mServerName = "";
	public static String mApplicationName = "";
	
	/** The servlet context used by this servlet  */
	protected ServletContext mServletContext = null;
	
	/** The default language */
	protected String mDefLanguage = DocBasics.DOC_LANG_2DIGIT[0];
	
	/** The servlet configuration object  */
	protected ServletConfig mServletConfig = null;
	
	// webserver and op-system runtime information variables - START
	
	/** Buffer providing the webserver information. For example:
	 * IBM_WebSphere_Host_2/5.0.0.0 (Windows 2000; 5)  */
	protected String mWebserverInfo = "";
	
	/** Buffer providing the os information. For example: Windows 2000.  */
	protected String mOSInfo = "";
	
	/** Variable for storing the operating system version  */
	protected String mOSVersion = "";
	
	/** Variable for storing the operating system name  */
	protected String mOSName = "";
	
	/** Variable for storing the operating system architecture  */
	protected String mOSArchitecture = "";
	
	/** Buffer providing the JVM information. For example: Java HotSpot(TM)
	 * ME Virtual Machine 1.3.1 b12 (Sun Microsystems Inc.).  */
	protected String mJVMInfo = "";
	
	/** Buffer providing the servlet API version information. For example:
	 * Java Servlet API Version=2.3   */
	protected String mServletAPIVersion = "";
	
	/**
	 * Variable used for testing whether version is lower 2.4
	 */
	protected boolean mServletAPIVersionLower24 = false;
	
	/** Buffer providing the servlet and JVM information. For example: Java HotSpot(TM)
	 * ME Virtual Machine 1.3.1 b12 (Sun Microsystems Inc.)with Java Servlet
	 * API Version=2.3.
	 */
	protected String mServletJVMInfo = "";
	
	/** Variable for storing the JVM classpath  */
	protected String mJVMClasspath = "";
	
	/** Variable for storing the SysLib path  */
	protected String mSysLibpath = "";
	
	// webserver and op-system runtime information variables - END
	
	/** The variable to indicate failure in servlet initialization */
	protected boolean mInitError = false;
	
	/** The variable to show the error number in case of failure */
	protected String mInitErrorNumber = "";
	
	/** The variable to show the error text in case of failure */
	protected String mInitErrorText = "";
	
	/** The variable to show the error details in case of failure */
	protected String mInitErrorDetails = "";
	
	/** The END timestamp in UTC format provided by servlet init()  */
	protected String mServletInitEndTimestamp = "";
	
	/**  The xml config file path */
	protected String mCfgPath = "";
	
	/**  The xml spellcheck config file path */
	protected String mSpellcheckCfgPath = "";
	
	/**  The config directory */
	protected String mCfgDir = "";	

	/**  The etc directory */
	protected String mEtcDir = "";
	
	/**  The xsl direcory */
	protected String mXSLDir = "";
	
	/**  The xml network config file path */
	protected String mNetPath = "";
	
	/**  The trace file path */
	protected String mTrcPath = "";
	
	/**  The log file path */
	protected String mLogPath = "";
	
	/**  The xml XSL conversion file path */
	protected String mXSLPath = "";
	
	/**  The spellcheck dictionaries path */
	protected String mSpellPath = "";
	
	/**  The trace and log file directory */
	protected String mTrcLogDir = "";
	
	/** Preview directory path */
	protected String mPreviewPath = null;
	
	/**
	 * Websphere Variable VAR_CONFIGHOME
	 */
	protected String mConfighome = "";
	
	/**
	 * Websphere Variable VAR_DATAHOME
	 */
	protected String mDatahome = "";
	
	/**
	 * Websphere Variable VAR_DICTHOME
	 */
	protected String mDicthome = "";
	
	/** Initialization data for DocServer/servlet13 */
	protected Hashtable mInitData = new Hashtable();

	
	/**
	 * This method is used to perform the first step of servlet initialization,
	 * which is saving the servlet context, in case some of the rest of operations
	 * in this method throw exception and the service() call cannot be user as usual.
	 *
	 * If initialization data are already stored in the servlet context attribute, 
	 * they are taken over. 
	 *
	 * @param config
	 * This param contains the current Servlet Config object.
	 **/
	public void init(ServletConfig config) throws ServletException {		
		// super.init(config) has to come first because getServletContext() reads the config stored
		// by the superclass; swapping the lines would fail before anything else runs.
		super.init(config);
		mServletContext = getServletContext();
		
		// An init data table already held in the context attribute replaces this servlet's own
		// empty table. The Hashtable is then shared, so every later mInitData.put() is seen by all
		// servlets that adopted it.
		Hashtable initData = (Hashtable) mServletContext.getAttribute("CONTEXT_INITDATA");
		
		if(initData != null ) {
			mInitData = initData;
		}
	}
	

	/** Logging helper method.
	 *  @param request  The request to be logged. 
	 *  @param response The request to be logged. 
	 *  @param params   The params Map to be logged.                              
	 */
	protected void traceHttpRequest( HttpServletRequest request,
	                                    HttpServletResponse response,
	                                    HashMap params               )
	  {
	      // create a request trace object with tracing enabled:
	      new DocHttpRequestTraceStruc( "Http Request", true ).setRequest( this, request, response, params );
	  }
	
	
	
	/** do nothing - For tracing calls in subclasses.
	 * @param session request session to be traced
	 */
	protected void traceHttpSession(HttpSession session) {
	}

	
	/** Traces http response data.
	 * @param res Servlet response to be traced
	 */
	protected void traceHttpResponse( HttpServletResponse res ) {
	    // Only the character encoding and content type are traced; the content type may be null if
	    // it has not been set yet.
	    DocTracer t = DocTracer.getInstance();
	    	t.traceUser( this, "<.> Start ServletResponse Trace" );
		    t.traceUser(this, "<.> Character Encoding: " + res.getCharacterEncoding());
		    t.traceUser(this, "<.> Content Type      : " + res.getContentType());
		    t.traceUser( this, "<.> End ServletResponse Trace" );
	}
	
	/** Create a standard HttpSession object and put it into the params map
	 *  @param request Request to be used.
	 *  @param params  The HashMap for the data.                                
	 *  @return The <code>HttpSession</code> object retrieved or null.
	 */
	protected HttpSession createHttpSession( HttpServletRequest request, HashMap params )
	  {
	    HttpSession session = null;
	    
	   	DocTracer t = DocTracer.getInstance();
	   	t.traceUser( this, "<.> About to create HttpSession" );
	    // getSession(true) never returns null, so the put and the toString below always have a
	    // session. The session is stored under "HTTP_SESSION".
	    session = request.getSession( true ); //create a new session if none exists
	    params.put( "HTTP_SESSION", session );
	    t.traceUser( this, "<.> Http Session details:" );
	    t.traceUser( this, session.toString() );
		t.traceUser( this, "<.> HttpSession Created" );
	    
	    return session;
	  }

	/**
	 * Get the name/value parameter pairs from the query
	 * portion of the request URL.
	 * @param prefix     The class identification prefix (for the trace file).
	 * @param queryData  The query data part of the URL.
	 * @param params     The HashMap where the data will be stored.
	 * @param clientGlobals     The HashMap where the client globals will be stored.
	 * @param doTrace    A boolean to indicate if the trace function shall be called (better performance).
	 */
	protected void getQueryData(String prefix, String queryData, HashMap params, 
	                            HashMap clientGlobals, boolean doTrace) { 
		String name = null; 
		String value = null;
		String str2Trace = "";
		StringBuffer strBuf = new StringBuffer();
		int ix = 0;
		try { 
			if (queryData != null) {  
				StringTokenizer st = new StringTokenizer(queryData, "&");
				while (st.hasMoreTokens()) { 	
					String token = st.nextToken();
					//Remove amp characer if exist
					String sAmp = "amp;";
					// When a query is built with "&amp;" between pairs, splitting on "&" leaves
					// tokens such as "amp;lang=en"; the prefix is stripped so the name is "lang".
					if (token.startsWith(sAmp )) {
						token = token.substring(sAmp.length(), token.length());
					}
					int equal = token.indexOf("=");
					// A token without '=' or starting with '=' becomes a name with an empty value,
					// e.g. "debug" gives debug="" and "=x" gives name "=x" with value "".
					if(equal < 1){
						name = token.trim();
						value = "";
					}
					else{
						name = token.substring(0, equal).trim(); 
						// Only the value is URL-decoded as UTF-8, not the name, so "a%20b=c%20d"
						// stores name "a%20b" with value "c d". A value with a malformed escape
						// is kept as sent.
						try {
							value = URLDecoder.decode(token.substring(equal + 1,
								token.length()).trim(), "UTF-8");
						}
						catch (IllegalArgumentException e) {
							value = token.substring(equal + 1, token.length()).trim();
						}
					}
					// A repeated name keeps only its last value, because each put replaces the one
					// before.
					params.put(name, value);	  // update params map with submitted data
					if (name.startsWith(DocBaseServlet.CLIENT_GLOBAL_PREFIX)) {
						// Client globals get their value XML-escaped, while params keeps the raw
						// decoded value.
						rememberClientGlobal(name, value, clientGlobals);
					}
					if (doTrace) {
					    // Only a parameter named "password" in any letter case is masked; every
					    // other value is written to the trace as is.
					    if (name.equalsIgnoreCase("password")) {
					        trace( prefix, new String[]{"Request data \"", name, "=<***>\" saved."} );
					    } else {
					        trace( prefix, new String[]{"Request data \"", name, "=", value, "\" saved."} );
					    }
					}
				}
			}
			else {
				if(doTrace){
					trace( prefix, new String[]{"The query string is null!"} );
				}
			}
		}
		catch (Exception e) {
			traceError( prefix, new String[]{"Error parsing the request query string: ", e.toString()} ); 
		}
	}
	
	/**
	 * Test whether version is lower 2.4, examine from version number up to 2 places in fraction,
	 * two places are enough for now
	 * @param serverVersion String, servlet API version from serverinfo
	 * @return true, if serverVersion is lower then the hardcoded versionnumber
	 **/
	protected boolean isServletAPIVersionLower24(String serverVersion) {
		
		String version = "2.4";
		boolean result = true;
		
		Collator defCollator = Collator.getInstance();
		// Versions are compared as text with the default locale's Collator. For example "2.3"
		// against "2.4" is negative and gives true, while "2.4" itself gives false.
		int cResult = defCollator.compare(serverVersion, version);	
		
			
		if (cResult >= 0) {
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Get the name/value parameter pairs from the cookies
	 * portion of the current request.
	 * @param prefix     The class identification prefix (for the trace file).
	 * @param request    The current servlet request object.
	 * @param params     The HashMap where the data will be stored.
	 */				      
	protected void getCookieData(String prefix, HttpServletRequest request, HashMap params) {	
		String name = null; 
		String value = null;
		Cookie[] cookies = request.getCookies();    // read the cookies attached to this request
		if (cookies != null) {
			for (int i = 0; i < cookies.length; i++) {	  // iterate through the cookies
				// Cookies are traced whatever the trace setting of the caller, and a repeated
				// cookie name keeps the last value in params.
				name = cookies[i].getName().trim();     // get the cookie name
				value = cookies[i].getValue();          // get the cookie value
				params.put(name, value);	          // update params map with submitted data	
				if (name.equalsIgnoreCase("password")) {
				    trace( prefix, new String[]{"Cookie \"", name, "=<***>\" saved."} );
				} else {
				    trace( prefix, new String[]{"Cookie \"", name, "=", value, "\" saved."} );
				}
			}
		}
		else {
		  trace( prefix, new String[]{"No cookies in this request."} );
		}
	}
	
	/**
   * Do the POST parameters parsing.<br>                                             
   * No return value, but all parsed data will be put into the params HashMap.
   * @param prefix String     The class identification prefix (for the trace file).   
   * @param request HttpServletRequest
   *                This is the actual Servlet request object.
   * @param params  HashMap   This is the actual HashMap where the input data will be put.                 	
  */
	protected void getPostData( String prefix, 
	                            HttpServletRequest request,
	                            HashMap params, 
	                            HashMap clientGlobals,
	                            boolean doTrace             ) {
	    final String contentType = "application/x-www-form-urlencoded";
	    String name = null;
		  String[] postData = null;
		  String value = "";
		  StringBuffer strBuf = new StringBuffer();
		  
		  Enumeration parameters = null;
		  int ix = 0;
		  try {
		    	// get the content type:		
			    String ct = request.getContentType();
			  
			    if (ct != null) {
				      if (doTrace) trace( prefix, new String[]{"The content type of this request is ", ct} );
				      
				      // Only form-encoded bodies are read; multipart or other content types leave
				      // params unchanged. getParameterNames() also returns query string
				      // parameters, so these can overwrite entries made by getQueryData.
				      if (ct.startsWith(contentType)) {           // form data submitted with POST-method ?
				          parameters = request.getParameterNames(); // get the names of all POST-parameters
				          if (parameters != null) {                 // are there some POST-parameters ?
					            // loop over the parameter names:
					            while (parameters.hasMoreElements()) {	
					                // clear the form data buffer:
					                strBuf.setLength(0); 
					                // get the next parameter name:
					                ix = 0;
					                name = ( (String)parameters.nextElement() ).trim();
					                
					                // get the values of this parameter, if any:
					                postData = request.getParameterValues(name);
					
					                // get the first entry, if any:
					                value = "";
					                if (postData != null) {
					                	  //several values are combined into a single string
				                      if (1 == postData.length) {
					                        value = postData[0];
					                    }
					                    else{
									          value = DocBasics.buildStringFromArray( postData );
					                    }
					                }
					
					                // store this entry in the params map:
					                params.put( name, value);
					            
					                // save g_ values for AjaxDocumentation
                                    if (name.startsWith(DocBaseServlet.CLIENT_GLOBAL_PREFIX)) {
                                        rememberClientGlobal(name, value, clientGlobals);
                                    }
                                    
					                // display this data in the trace file:
					                if (doTrace) {
					                	 if (name.equalsIgnoreCase("password")) {
							                trace( prefix, new String[]{"POST data \"", name, "=<***>\" (saved: ", name, "=<***>)"} );
					                     } else {
							                strBuf.append(value);
							                trace( prefix, new String[]{"POST data \"", name, "=", strBuf.toString(), "\" (saved: ", name, "=", value, ")"} );
					                     }
					                }
					            }	// end while (more POST parameters available)
					        }
				          else {	            // parameters == null
				          	if (doTrace) trace( prefix, new String[]{"The content type of this request is \"", contentType, "\", but there is no data included."} );
				          } // end if parameter available
				      }	// end if application/x-www-form-urlencoded data submitted
				      else {	            // not application/x-www-form-urlencoded data submitted
				          	if(doTrace) trace( prefix, new String[]{"The content type of this request is not \"", contentType, "\". Can't get any POST data."} );
				      }
			    }	// end if (ct != null)	        
			    else {                    // ct == null
			    	  if (doTrace) trace( prefix, new String[]{"The content type of this request is null!"} );
			    }
		  }     // end try
		  catch (Exception e) {
		      traceError(prefix, new String[]{"Error reading POST data: " , e.toString()} ); 	
		  } 
	}

	/**
  	 * Print data trace file, if enabled and if it has something to print.<br>
  	 * 
  	 * This is just a small performance hint.<br> 
  	 *                                             
  	 * @param prefix String     The class identification prefix (for the trace file).
  	 * @param msgLines String[] The debugging information to be written to the trace file.  
     */
	protected void trace( String prefix, String[] msgLines ) {
	    DocTracer t = DocTracer.getInstance();
	    StringBuffer toTrace = new StringBuffer();
	    
	    // Output is the prefix, one space and the lines joined with no separator, e.g. prefix
	    // "Srv" with {"a=", "1"} gives "Srv a=1". A null array throws, and a null element appears
	    // as "null".
	    toTrace.append(prefix);
	    toTrace.append(" ");
	    
	    for (int ix=0; ix<msgLines.length; ix++) {
	      toTrace.append(msgLines[ix]);
	    }
	    
	    // With no tracer instance the text is built but dropped.
	    if (t != null) {
	      t.traceUser( this, toTrace.toString() );
	    }
	}
	
	/**
     * Print data trace file, always.
     * @param prefix String     The class identification prefix (for the trace file).
     * @param msgLines String[] The debugging information to be written to the trace file.  
   */
	protected void traceAlways( String prefix, String[] msgLines ) {
	    DocTracer t = DocTracer.getInstance();
	    StringBuffer toTrace = new StringBuffer();
	    
	    toTrace.append(prefix);
	    toTrace.append(" ");
	    
	    for (int ix=0; ix<msgLines.length; ix++) {
	      toTrace.append(msgLines[ix]);
	    }
	    
	    if (t != null) {
		  t.traceAlways( this, toTrace.toString() );
	    }
	}	

	/**
     * Print buffer trace file, if enabled and if it has something to trace.<br>
     * 
     * This is just a small performance hint.<br>
     * 
     * @param prefix String     The class identification prefix (for the trace file).
     * @param msgLines String[] The debugging information to be written to the trace file.  
   */
	protected void traceBuffer( String prefix, String[] msgLines ) {
	    DocTracer t = DocTracer.getInstance();
	    StringBuffer toTrace = new StringBuffer();
	    
	    toTrace.append(prefix);
	    toTrace.append(" ");
	    
	    for (int ix=0; ix<msgLines.length; ix++) {
	      toTrace.append(msgLines[ix]);
	    }
		
		    if (t != null) {
		  		t.traceBuffer( this, toTrace.toString() );
		    }
	}
	
	/**
     * Generates an error line in the trace file! This method prints 
     * the data to be traced to the trace file <code>always</code>!!!
     * It exists to distinguish error/exception data written to the trace file                                 
     * and therefore use this method rarely and consciously! 
     * <b>It will always slow down by writing to the file!!!</b>
     * @param prefix String     The class identification prefix (for the trace file).
     * @param msgLines String[] The debugging information to be written to the trace file.  
   */
	protected void traceError( String prefix, String[] msgLines ) {
	    DocTracer t = DocTracer.getInstance();
	    StringBuffer toTrace = new StringBuffer();
	    
	    toTrace.append(prefix);
	    toTrace.append(" ");
	    
	    for (int ix=0; ix<msgLines.length; ix++) {
	      toTrace.append(msgLines[ix]);
	    }
	    if (t != null) {
	      t.traceError( this, toTrace.toString() );
	    }
	}
	
	/**
   	 * Generates a measured time line in the trace file! <br> 
   	 * This method prints the data to the trace file <code>always</code>!!!                                                
   	 * It exists to distinguish performance-critical data written 
   	 * to the trace file and therefore use this method rarely and    
   	 * consciously! <b>It will always slow down by writing to the file!!!</b>
   	 * @param prefix String     The class identification prefix (for the trace file).
   	 * @param msgLines String[] The debugging information to be written to the trace file.  
   */
	protected void tracePerformance( String prefix, String[] msgLines ) {
	    DocTracer t = DocTracer.getInstance();
	    StringBuffer toTrace = new StringBuffer();
	    
	    toTrace.append(prefix);
	    toTrace.append(" ");
	    
	    for (int ix=0; ix<msgLines.length; ix++) {
	      toTrace.append(msgLines[ix]);
	    }
	    
	    if (t != null) {
	      t.tracePerformance( this, toTrace.toString() );
	    }
	}
	
	/**
	 * Log nlss messages in English or both
	 * @param prefix String     The class identification prefix
	 * @param key    String     The debugging information key.    
	 * @param args   String[]   The debugging information arguments.  
	 * @param traceflag <code>boolean</code> flag indicating if in Trace also message should be written. 
	 * @param outflag <code>boolean</code> flag indicating if in servlet log file, outputstrem, also message should be written. 
   */
	protected void log( String prefix, String key, String[] args, 
	                    boolean traceflag, boolean outflag) {
	    DocLogger l = DocLogger.getInstance();
	    DocTracer t = DocTracer.getInstance();
	    NLSResourcePool res = NLSResourcePool.getInstance();
	    StringBuffer toLog = new StringBuffer();
	    
	    toLog.append(prefix);
	    toLog.append(" ");
	    // The message text is always resolved for "en"; DocLogger receives only the key and the
	    // arguments. traceflag and outflag decide on their own whether the trace and the servlet
	    // log get the text too.
	    toLog.append( res.getMessage("en", key, args) );         // no localization for DocLogger logging.
	    
	    if (l != null) {
	        l.log(key, args, this);
	    }
	    if (t != null && traceflag) {
	      t.traceUser( this, toLog.toString() );
	    }
	    if (mServletContext != null && outflag) {
	    	mServletContext.log(toLog.toString());
	    }
	}
	
	/**
	 * Returns a string containing HTTP or HTTPS, according to the current request uses either http or https
	 * @param req  The HttpServletRequest object used for the analysis
	 * @return  a protocol prefix containing http or https
	 */
	protected String getHTTPProtocol(HttpServletRequest req) {
		// parse through the HttpServletRequest and check whether it was SSL
		if(req.isSecure() == false) {
			return "http";
		}
		else {
			return "https";
		}
	}
	
	/**
	 * Sets the path member variables (config, data, dictionary, trace and preview paths).
	 * Under WebSphere the resolved WebSphere variables override the default paths
	 * inside the web application, if they point to usable directories/files.
	 */
	protected void setPathMemberVars() {
		ServletContext context = getServletContext();
		String serverInfo = context.getServerInfo();
		IRuntimeContext runtimeContext = FsnServerRuntimeContext.getInstance();
		
		mSpellPath = context.getRealPath("/internals/dictionaries");
		mXSLDir = context.getRealPath("/xsl");
		mEtcDir = context.getRealPath("/internals/etc");
		// mInstallationPath is static, so every servlet that runs this method writes the same
		// field and the last call wins.
		mInstallationPath = context.getRealPath("");
		runtimeContext.setInstallationPath(mInstallationPath);
		
		// the WebSphere variables are only available on IBM servers
		if(-1 < serverInfo.indexOf("IBM")){
			setWASVariableValues();
		}
		else{
			mConfighome = "*";
			mDatahome = "*";
			mDicthome = "*";
		}
		
		// Defaults are set before the overrides below, so every path has a value even when no
		// override applies.
		mCfgPath = context.getRealPath("/internals/config/DocConfiguration.xml");
		mSpellcheckCfgPath = context.getRealPath("/internals/config/DocSpellcheckConfiguration.xml");
		mNetPath = context.getRealPath("/internals/config/DocNetworkConfiguration.xml");
		mXSLPath = context.getRealPath("/internals/config/DocXSLConversion.xml");
		mCfgDir = context.getRealPath("/internals/config");
		
		context.log("Resolved WebSphere Variable DC4ASF_CONFIGHOME=" + mConfighome);
		context.log("Resolved WebSphere Variable DC4ASF_DATAHOME  =" + mDatahome);
		
		// The config home counts only if it is a readable and writable directory. Each of the four
		// XML files is then checked on its own and falls back to its default under
		// /internals/config, so the files may come from both places.
		if(!mConfighome.equals("*")){
			if(verifyDir(mConfighome, context)){
				mCfgDir = mConfighome;
				mCfgPath = verifyFile(mConfighome + "/DocConfiguration.xml", mCfgPath, context);
				mSpellcheckCfgPath = verifyFile(mConfighome + "/DocSpellcheckConfiguration.xml", mSpellcheckCfgPath, context);
				mNetPath = verifyFile(mConfighome + "/DocNetworkConfiguration.xml", mNetPath, context);
				mXSLPath = verifyFile(mConfighome + "/DocXSLConversion.xml", mXSLPath, context);
			}
			else{
				context.log("Could not verify the config_home value");
			}
		}
		
		mTrcPath = context.getRealPath("/internals/log/trcfile");
		mLogPath = context.getRealPath("/internals/log/logfile");
		mTrcLogDir = context.getRealPath("/internals/log");
		mPreviewPath = context.getRealPath("/preview");
		
		// The log paths move only when <data home>/log verifies, and the preview path only when
		// <data home>/preview verifies; a valid data home without those subdirectories changes
		// nothing.
		if(!mDatahome.equals("*")){
			if(verifyDir(mDatahome, context)){
				if(verifyDir(mDatahome + "/log", context)){
					mTrcPath = mDatahome + "/log/trcfile";
					mLogPath = mDatahome + "/log/logfile";
					mTrcLogDir = mDatahome + "/log";
				}
				if(verifyDir(mDatahome + "/preview", context)){
					mPreviewPath = mDatahome + "/preview";
				}
			}
			else{
				context.log("Could not verify the data_home value");
			}
		}
		
		if(!mDicthome.equals("*")){
			if(verifyDir(mDicthome, context)){
				mSpellPath = mDicthome;
			}
			else{
				context.log("Could not verify dict_home value");
			}
		}
		
		// The runtime context gets the log directory only after all overrides, so it sees the
		// final value and not the default.
		runtimeContext.setLogpath(mTrcLogDir);
	}
	
	/**
	 * Returns the installation path
	 */
	public static String getInstallationPath(){
	    return mInstallationPath;    
	}
	
	/** 
	 * Display Servlet context init params and context attributes
	 * in TRC file 
	 * @param context ServletContext object 
	 */
	protected void traceServletContextInformation(ServletContext context){
		 
	    StringBuffer buffer = new StringBuffer();
			
		  String attrName = null;
		  Object attrValue = null;
		  
		  buffer.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
		  buffer.append("SERVLET CONTEXT INITIALIZATION PARAMETERS : START").append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
	
	  	Enumeration skeys = context.getInitParameterNames();
	    while (skeys.hasMoreElements()) {
				String key = (String) skeys.nextElement();
				String value = context.getInitParameter(key);
			
				 buffer.append(key).append("=").append((Object) value).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
			}
	  
			buffer.append("SERVLET CONTEXT INITIALIZATION PARAMETERS : END").append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
			buffer.append("SERVLET CONTEXT ATTRIBUTES : START").append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);  

			Enumeration caNames = context.getAttributeNames();
			while( caNames.hasMoreElements() ) {
		    attrName = (String) caNames.nextElement();
		    attrValue = context.getAttribute( attrName );
		     
		    buffer.append(attrName).append("=").append(attrValue).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
			}
		 buffer.append("SERVLET CONTEXT ATTRIBUTES - END");
	     buffer.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
	     
		 DocTracer.getInstance().traceAlways(this, buffer.toString());

	}
	
	/**
	 *  Resolve the websphere variables with <code>DocWASVariables class</code>
	 *  sets the <code>mConfighome</code>, <code>mDatahome</code> and
	 *  <code>mDicthome</code> to the value 
	 *  of a resolved variable if the variable was resolved successfully. If the 
	 *  variable was not resolved successfully, then sets the value to <tt>*</tt>.
	**/
	protected void setWASVariableValues(){
		
		// All three values start at "*", the marker that setPathMemberVars reads as "not resolved,
		// keep the default path"; only a non-null resolution replaces the marker.
		mConfighome = "*";				    
		mDatahome = "*";
	    mDicthome = "*";
		
	    // Relies on the order of Fsn0Servlet.WAS_VARIABLE_ARRAY: index 0 is the config home, 1 the
	    // data home and 2 the dictionary home. resolveWASVariables keeps that order, and the array
	    // must have at least three entries or the index reads throw.
	    String[] resolvedVariables = resolveWASVariables(Fsn0Servlet.WAS_VARIABLE_ARRAY);
	    if(resolvedVariables[0] != null){	
			mConfighome = resolvedVariables[0];
		}
		if(resolvedVariables[1] != null){
			mDatahome = resolvedVariables[1];
		}
		if(resolvedVariables[2] != null){
			mDicthome = resolvedVariables[2];
		}
	   
	}
	
	/**
	 * Get the naming values "dc4asf_confighome" and "dc4asf_datahome" from the initial context.
	 * Values which cannot be looked up remain <tt>*</tt>.
	**/
	protected void setNamingValues(){
		
		// Only the config and data homes are reset here; mDicthome keeps its previous value. A
		// failed lookup keeps "*" for that single value, and a missing naming context keeps both.
		mConfighome = "*";				    
		mDatahome = "*";
	    
	    try {
	        Context ctx = new InitialContext();
	        try {
	        	//get confighome
	            mConfighome = (String) ctx.lookup("dc4asf_confighome");
	        } catch (NamingException e) {
	           //silently ignore - no lookup
	        }
	        try {
	        	//get datahome
	           	mDatahome = (String) ctx.lookup("dc4asf_datahome");
	        } catch (NamingException e) {
	            //silently ignore - no lookup
	        }
	    } catch (NamingException ne){
	    	//silently ignore - no context
	    }
	}
	
	/**
	 *  invalidates any current session cookies (JSESSIONID) in the servlet request 
	 *  object. 
	**/
	protected void invalidateSessionCookie(HttpServletRequest req, HttpServletResponse res) {
		Vector v = getCookiesByName(DocBaseServlet.SESSIONCOOKIE_NAME, req);
		Enumeration en;
		int counter = 0;
		DocTracer t = DocTracer.getInstance();
		
		en = v.elements();
		
		t.traceUser( this, "<.> About to invalidate cookies" );
		while(en.hasMoreElements()){
			counter++;
			Cookie sessionCookie = (Cookie) en.nextElement();
			sessionCookie.setComment("<.> Trying to invalidate");
			// A max age of 0 tells the browser to delete the cookie; every JSESSIONID sent with
			// the request is returned this way, and counter is the number sent back.
			sessionCookie.setMaxAge(0);
			res.addCookie(sessionCookie);
		}
		t.traceUser( this, "<.> Cookies invalidated: " + counter );
	}
	
	/** 
	 *  invalidates the current session in the <code>HttpServletRequest</code>
	**/
	protected void invalidateSession(HttpServletRequest req, HttpServletResponse res) {
		DocTracer t = DocTracer.getInstance();
		t.traceUser( this, "<.> About to invalidate session" );
		
		// getSession(false) does not create a session, so a request without one is only traced.
		HttpSession session = req.getSession(false);
		
		if(session != null){
			session.invalidate();
			t.traceUser( this, "<.> Session invalidated" );
		}
		else{
			t.traceUser( this, "<.> No Session found" );
		}
	}
	
	/**
	 * Grabs the cookies from the servlet request object by their name
	**/
	protected Vector getCookiesByName(String cookieName, HttpServletRequest req){
		DocTracer t = DocTracer.getInstance();
		Vector cookieVector = new Vector();
		Cookie[] cookies = req.getCookies();
		
		t.traceUser(this, "<.> Trying to get Cookie with name: " + cookieName) ;
		
		if(cookies != null){
			for(int i = 0; i < cookies.length; i++){
				// Names match exactly and case-sensitively; the returned Vector is empty, never
				// null, when nothing matches.
				if(cookies[i].getName().equals(cookieName)){
					cookieVector.addElement(cookies[i]);
					t.traceUser(this, "<.> Cookie found, value: " + cookies[i].getValue());
				}
			}
		}
		
		t.traceUser(this, "<.> Found so many cookies: " + cookieVector.size()) ;
		return cookieVector;
	}
	
	/**
	 * Counts Cookies with name JSESSIONID
	 * @param cookies
	 * @return the number of Cookies with cookie name <code>SESSIONCOOKIE_NAME</code>
	 */
	public static  int countSessionCookies(Cookie[] cookies){
		int counter = 0;
		
		// A null array, as returned for a request without cookies, counts as 0.
		if(cookies != null){
			for(int i = 0; i < cookies.length; i++){
				if(cookies[i].getName().equals(SESSIONCOOKIE_NAME)){
					counter++;
				}
			}
		}
		return counter;
	}
	
		
	/**
	 * Concatenates a String array.
	 * @param msgLines String[] The array to be combined to one string.  
   */
	protected String concat(String[] msgLines) {
	    // Lines are joined with no separator and a null array throws, the same rule as the trace
	    // helpers.
	    StringBuffer ret = new StringBuffer();
	    
	    for (int ix=0; ix<msgLines.length; ix++) {
	      ret.append(msgLines[ix]);
	    }
	    
	    return ret.toString();
	}
	
	/**
     * @param directoryName :the name of a directory from which one the file names have to be collected
     * @returns The list of file names from a directory
    **/
    protected String[] getFilesWithinDirectory(String directoryName, boolean doTrace) {
	    
    	//Holds the list of files and directories
    	StringBuffer sBTrace = new StringBuffer();
    	StringBuffer sBFileName = new StringBuffer();
    	//Represents the directory
    	File oDirectory = null;
    	//Represents a file name or directory name
    	File oFile = null;
    	//Holds file names 
    	String[] fileNames = null;

    	int counter = 0;
    	
    	sBTrace.append("*** Start Content of Directory").append(" ").append(directoryName);
    	sBTrace.append(" ").append(":");
    	// Initialize the directory
    	oDirectory = new File(directoryName);
    	
    	if(oDirectory != null){
    		sBTrace.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    		// File.list() returns null when the path is not a directory or cannot be read; that
    		// null is returned to the caller. The returned array also holds subdirectory names,
    		// while the trace lists regular files only.
    		fileNames = oDirectory.list();
    		//The get the list of file names
    		if(fileNames != null){
    			for(int i = 0; i<fileNames.length; i++){
    				sBFileName.setLength(0);
    				sBFileName.append(directoryName).append(DocBasics.SYSTEMPROPERTY_FILESEPARATOR);
    				sBFileName.append(fileNames[i]);
    				
    				//Initialize new file object that may be anything within directory 
    				oFile = new File(sBFileName.toString());
    				
    				if(oFile != null){
    					//check if file is only a file
    					if(oFile.isFile()){
    						sBTrace.append(fileNames[i]).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    					  
    					}
    				}
    			}
    		}
    		else{  			
    			sBTrace.append("No files in directory").append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    		}
    	}
    	else{
    		sBTrace.append("Directory Name " + directoryName + " is no directory").append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    	}

    	sBTrace.append("*** End  Content of Directory").append(" ").append(directoryName);
    	
    	if(doTrace){
			//Trace objects or objects content via toString()
			DocTracer.getInstance().traceUser(this, sBTrace.toString());
		}
    	return fileNames;
    }
	
    /**
     * Method to delete dictionaries from POE
     * @param installDirName
     * @param dictFileName
     */
    protected int deletePoeDictionaries(String installDirName, String[] dictFileName){
    	//The tracer
		DocTracer tracer = DocTracer.getInstance();
		//The return value; always 0
		int result = 0;
		//Need the full dictionary path name to check whether the named file is a file 
		String sFullDictPathName = null;
		//Hold the name of the current dict file; used for the lookup within the arry JFROST_POE_DICTIONARYNAME_FILENAME_MATRIX
		String currentDictName = null;
		//This is for the name of the dict which shall be removed
		File dictToDelete = null;
		//Needed for StringBuffer operations
		StringBuffer buffer = new StringBuffer();
		//The index position of of an array field where a matching was found
		int foundPosition = 0;
		
    	tracer.traceUser(this, "Start of deletePoeDictionaries()");
    	
		// A null directory, or a null or empty file name array, deletes nothing; the method
		// returns 0 in every case.
		if(installDirName != null){
			if(dictFileName != null && dictFileName.length > 0){
				
				for(int i = 0; i < dictFileName.length; i++){
					if(dictFileName[i] != null){
						//Build the full path name of the dictionary file
						buffer.setLength(0);
						buffer.append(installDirName).append(DocBasics.SYSTEMPROPERTY_FILESEPARATOR).append(dictFileName[i]);
						sFullDictPathName = buffer.toString();
						//Initialize the Java File object for examining the content further; maybe not necesessary, just double-check
						dictToDelete = new File(sFullDictPathName);
						
						//check if object is a file
						if(dictToDelete.isFile() == false){
							//It may be a directory name, skip this entry
							tracer.traceUser(this, "Dictionary file " + dictFileName[i] + " is not a file, therefore it was not removed." );
						}
						else{
							//Fetch the name of the current dictionary; this may be null if the named dict was not available within the dict matrix
							currentDictName = DocBasics.lookupArray(DocBasics.JFROST_POE_DICTIONARYNAME_FILENAME_MATRIX, dictFileName[i], 1);
							
							//If it is not NULL, the it is definitely a "old" POE dictionary that may 
							//be replaced with the new dictionary and can be deleted savely
							//a NULL value for currentDictName would indicate that this is a "new" dictionary that may not be deleted
							if(currentDictName != null){
								dictToDelete.delete();
								//Check whether it was possible to delete the dict
								if(dictToDelete.exists() == false){
									tracer.traceUser(this, "Dictionary file " + dictFileName[i] + " was successfully removed from " + installDirName);
								}
								else{
									tracer.traceUser(this, "Dictionary file " + dictFileName[i] + " could not be removed   from " + installDirName);
								}
							}
							else{
								tracer.traceUser(this, "Dictionary file " + dictFileName[i] + " was not removed as it seems to be new dictionary"); 
							}
						}
					}	//dictFileName[i] != null
				}	//dictFileName loop	
			}	//dictFileName null check 
		} // end if
		
		tracer.traceUser(this, "End of deletePoeDictionaries()");
		return result;
    }
	
	
	/**
     * Prints the current content of the member variables that are used to log init data
     * to the log file.  
	**/
	protected void logInitInformation(){
		// The DocTracer instance
	    DocTracer tracer = null;
	    
	    // On an init error only mInitErrorDetails goes to the servlet log, and the tracer is not
	    // used.
	    if(mInitError == false){
		    tracer = DocTracer.getInstance();
		    tracer.traceConstructor( this, concat( new String[] {"created (V ", DocBasics.DOC_VERSION, ")."} ) );
	
		    // These lines are of vital importance and therefore written always to the trace:
		    tracer.traceAlways(this, concat( new String[] {mWebserverInfo, " on ", mOSInfo, "."}) );
		    tracer.traceAlways(this, concat( new String[] {mJVMInfo, " with ", mServletJVMInfo, "."}) );
		    tracer.traceAlways(this, concat(new String[] {"Java classpath: " ,  mJVMClasspath } ));
			tracer.traceAlways(this, concat(new String[] {"System lib path: " , mSysLibpath }));
		    String documentRoot = mServletContext.getRealPath("");
			tracer.traceAlways(this, concat(new String[] {"Document Root: " , documentRoot}));
			
			tracer.traceAlways(this, concat(new String[] {"Installation Path: " , mInstallationPath}));
			// Context attributes and init parameters are written with traceAlways, so they appear
			// whatever the trace level.
			if(mServletContext != null){
				traceServletContextInformation(mServletContext);
			}
	    }
	    else if(mServletContext != null){
	  		mServletContext.log(mInitErrorDetails);
	    }
	}

	/**
     * Sets the member variables that are used as init data.   
     * @param reader  ServletConfig object that is passed by a servlet container to a servlet
     *                through a servlet's init method
	**/
	protected void provideInitInformation(ServletConfig reader){
		StringBuffer tempBuffer = new StringBuffer(); 
		StringBuffer tempBuffer2 = new StringBuffer(); 		
		
		//check whether the import path ends with File.separatorChar
		if(mInstallationPath != null && mInstallationPath.length() > 0
				&& mInstallationPath.charAt(mInstallationPath.length()-1) != File.separatorChar){
		
			tempBuffer.setLength(0);
			tempBuffer.append(mInstallationPath);
			tempBuffer.append(File.separatorChar);
			mInstallationPath = tempBuffer.toString();
		}
		
		mWebserverInfo = mServletContext.getServerInfo();
		//we receive webserver and op system information before the trace environment has been set 
		//, as we want this data in the trace file to be able to suppor the end user
		mOSName 		= System.getProperty("os.name");			// e.g. Windows XP or OS/2 or Unix
		mOSVersion 		= System.getProperty("os.version");			// e.g. 2600
		mOSArchitecture = System.getProperty("os.arch");			// e.g. x86 or i386
		
		// check whether the webserverInfo is not null and has at least 1 character
		if( (1 <= mWebserverInfo.length()) && mWebserverInfo != null )
		{
			tempBuffer2.setLength(0);
			tempBuffer2.append(mServletContext.getMajorVersion());
			tempBuffer2.append('.');
			tempBuffer2.append(mServletContext.getMinorVersion());
			//set the servlet API version class object member variable
			mServletAPIVersion = tempBuffer2.toString();	
			// The version string is built as major.minor, e.g. major 2 and minor 5 give "2.5".
			mServletAPIVersionLower24 = isServletAPIVersionLower24(mServletAPIVersion);

			tempBuffer.setLength(0);
			tempBuffer.append(mOSName);
			tempBuffer.append(' ');
			tempBuffer.append(mOSVersion);
			if(mOSArchitecture != null){
				tempBuffer.append(" (");
				tempBuffer.append(mOSArchitecture);
				tempBuffer.append(")");
			}
			mOSInfo = tempBuffer.toString();
			// get JVM information
			tempBuffer.setLength(0);
			tempBuffer.append("Java ");
			tempBuffer.append(System.getProperty("java.vm.name"));
			tempBuffer.append(' ');
			tempBuffer.append(System.getProperty("java.vm.version"));
			tempBuffer.append(" (");
			tempBuffer.append(System.getProperty("java.vm.vendor"));
			tempBuffer.append(")");
			mJVMInfo = tempBuffer.toString();
			// get JVM/servlet-API information
			tempBuffer.setLength(0);
			tempBuffer.append("Java Servlet API Version=");
			tempBuffer.append(mServletAPIVersion);
			tempBuffer.append(" ");
			mServletJVMInfo = tempBuffer.toString();
			// get JVM classpath and library path
			mJVMClasspath = System.getProperty("java.class.path");	
			mSysLibpath = System.getProperty("java.library.path");	

		}
		else
		{
			// set init error flags and error description
			// we use hard coded error information here as the server info is unusable anyway:
			mInitError = true;
			mInitErrorDetails = "Error reading server information. Function returned empty or null string.";
		}
	}
	
	/**
	 * Fetches the servlet parameters and servlet context attributes 
	 * and puts them into the init data
	 * @param config - The ServletConfig
	 * @param context - The ServletContext
	**/
	protected void getInitData(ServletConfig config, ServletContext context){
		// initialization data
		Enumeration names = null;
		Object ikey = null;
		Object ivalue = null;
		FsnServerRuntimeContext.getInstance();
		String sValue = ""; 
		String sKey = "";
		
		//Get all initialization parameters
		try{
			
			// Reads mServletConfig, not the config argument, so mServletConfig must be set before
			// this call. Any exception, including a NullPointerException from a missing config, is
			// caught below and sets mInitError.
			names 	= mServletConfig.getInitParameterNames();
		    context.log("Servlet Parameters Start");
			while( names.hasMoreElements() ) {
				ikey     = names.nextElement();
				// key/value pairs are forced to be trimmed strings:
				sKey     = ((String) ikey).trim();
				// Names and values are trimmed before storing, so " key " and "key" end up as the
				// same entry.
				sValue   = mServletConfig.getInitParameter( sKey ).trim();
				mInitData.put( sKey, sValue );
				context.log(sKey + "=" + sValue);
			}
			context.log("Servlet Parameters End");
		

			// Context attributes are stored after the init parameters, so an attribute with the
			// same name as a parameter replaces it in mInitData. Values are saved through
			// toString().
			names = context.getAttributeNames();
		    context.log("Servlet Init Attributes Start");
			while( names.hasMoreElements() ) {
				ikey     = names.nextElement();	
				sKey     = ((String) ikey).trim();
				ivalue   = context.getAttribute( sKey );
				sValue   = ivalue.toString();
				// mServerName and mApplicationName are filled only from these WebSphere
				// attributes; on other servers they keep "".
				if (sKey.equals("com.ibm.websphere.servlet.application.host")) {
					mServerName = sValue;
				}
				if (sKey.equals("com.ibm.websphere.servlet.application.name")){
					mApplicationName = sValue;
				}
				mInitData.put( sKey, sValue );
				context.log(sKey + "=" + sValue);
			}
		    context.log("Servlet Init Attributes End");
		}
		 catch(Exception e){	
			// An exception ends both loops early; entries stored before it remain in mInitData.
			mInitError = true;
			mInitErrorDetails = concat( new String[] { "Error reading servlet init parameters. ", e.toString() });
		}		
	}
	
	/**
	 * Checks whether the given file can be read and written.
	 * 
	 * @param   fileToBeVerified The file path to be verified
	 * @param   fileNameFromCfgEtc The default file path
	 * @param   context The servlet context used for logging
	 * @return  <code>fileToBeVerified</code> if the file can be read and written,
	 *          <code>fileNameFromCfgEtc</code> otherwise.
	**/
	protected String verifyFile(String fileToBeVerified, String fileNameFromCfgEtc, ServletContext context) {
			
		
		 // Initialize to fileNameFromEtc (either XML file or XML schema file):
	      String ret = fileNameFromCfgEtc;
	      
	      // match starts true, so the block below always runs; it only exists to log each step.
	      boolean match = true;
	      File f = null;
	      int count = 0;
	      
	      //	O. K. Start the logic.
	      if(match){
	    	  
	    	  //check whether the File exists and can be read and write
	    	  context.log("About to verify file: " + fileToBeVerified);
	    	  context.log("About to create Java File object");
	    	  f = new File(fileToBeVerified);
	    	  context.log("About to check if " + fileToBeVerified + " can be read");
	    	  match = f.canRead();
	    	  
	    	  if(match){
	    		  context.log(fileToBeVerified + " can be read");
	    		  
	    		  context.log("About to check if " + fileToBeVerified + " can be written");
	    		  match = f.canWrite();
	    	  }
	    	  else{
	    		  context.log(fileToBeVerified + " CANNOT be read");
	    	  }
	    	  
	    	  
	    	  // The candidate file is returned only if it is both readable and writable; otherwise
	    	  // the default path is returned unchanged.
	    	  if(match){
	    		  context.log(fileToBeVerified + " can be written");
	    		  ret = fileToBeVerified;
	    	  }
	    	  else{
	    		  context.log(fileToBeVerified + " CANNOT be written");
	    	  }
	      }
	      context.log("verifyFile() returns " + ret);
			
		return ret;
		
	}
	
	/**
	 * Checks whether the given path is a directory that can be read and written.
	 */
	protected boolean verifyDir(String dirToBeVerified, ServletContext context){
		
		int count = 0;
	    boolean match = true;
	    File f = null;
	      
	    
	    f = new File(dirToBeVerified);
	    context.log("About to verify directory: " + dirToBeVerified);
	    //Test whether it is a directory at all
	    
	    match = f.isDirectory();
	   
	    if(match){
	    	context.log(dirToBeVerified + " is a directory");
	      //check whether directory may be read
	      context.log("About to check whether " + dirToBeVerified + " can be read");
	      match = f.canRead();
	      
	      if(match){
	    	  context.log(dirToBeVerified + " can be read");
	    	  context.log("About to check whether " + dirToBeVerified + " can be written");  
	    	  match = f.canWrite();
	    	  
	    	  if(match){
	    		  context.log(dirToBeVerified + " can be written");  
	    	  }
	    	  else{
	    		  context.log(dirToBeVerified + " CANNOT be written");  
	    	  }
	      }
	      else{
	    	  context.log(dirToBeVerified + " CANNOT be read");  
	      }
	    }
	    else{
	    	context.log(dirToBeVerified + " is NOT a directory");
	    }
		  
		  
		return match;
	}

	/**
	 * Resolve the websphere variables with <code>DocWASVariables class</code>
	 * returns an array that represents the fomerly name-value-pair array
	 * 
	 * @return the variables within the same order as handed over, if the resolve process was successful
	**/
	protected String[] resolveWASVariables(String[] varArray){
		
		DocWASVariables wasVariables = (DocWASVariables)DocWASVariables.getInstance();
		
		String[] returnVars = null;
		
		// The result has the same length and order as varArray; an entry is whatever
		// resolveVariable returned, and callers treat null as not resolved.
		returnVars = new String[varArray.length];
		
		for(int ix=0; ix<varArray.length; ix++) {
		    returnVars[ix] = wasVariables.resolveVariable(varArray[ix], true, false);
		}
		
		return returnVars;	
		
	}
	
	/**
	 * Cares for ClientGlobals, i.e. g_-prefixed request parameters.
	 * Those client global are parsed, escaped and put into the specific hash map.
	 * @param paramName Name of parameter with "g_" prefix
	 * @param paramValue Value of parameter which may be XML string 
	 * @param clientGlobals The HashMap to hold client globals
	 */
	protected void rememberClientGlobal(String paramName, String paramValue, HashMap clientGlobals) {
		  DocTracer tracer = DocTracer.getInstance();
		  
		  //Escape paramValue for continue
		  String escapedValue = DocBasics.escapeXMLChars(paramValue, true);
		  
		  if (clientGlobals != null) {
		      tracer.traceUser(this, "About to remember Client Global");
		      tracer.traceUser(this, "Name=" + paramName + "; Value=" + escapedValue);
	          //remove g_ portion 
	          String key = paramName.substring(DocBaseServlet.CLIENT_GLOBAL_PREFIX.length(), paramName.length());
		      clientGlobals.put(key, escapedValue);
		  }
		  
	}
	
	
}
