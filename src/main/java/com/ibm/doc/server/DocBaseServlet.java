package com.ibm.doc.server;

import com.ibm.doc.base.AnyVariables;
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
 * Provides basic methods and constants for servlets.
 */
public abstract class DocBaseServlet extends HttpServlet { 

  // ----------------------------
  // PUBLIC CONSTANTS
  // ----------------------------
  
  /** Constant for JSESSIONID cookie. */
  public static final String SESSIONCOOKIE_NAME = "JSESSIONID";
  
  /** Used for session-scoped global variables*/
  public static final String CLIENT_GLOBAL_PREFIX         = "g_"; 

  // ----------------------------
  // PUBLIC STATIC MEMBER VARIABLES
  // ----------------------------
 
  /** Unified Feature*/
  public static boolean   mUnifiedRoot      = false;    
  
  /** 
   * Path of the directory where the application is installed. 
   * Accessible in other servlets: DocBaseServlet.getInstallationPath() 
   */  
  protected static String mInstallationPath = null;
  
  /**
   * Host and name of the application, taken from the servlet context attributes.
   */
  public static String mServerName          = "";
  /**
   * Both values are static and set in getInitData, so all instances share whatever was set last.
   */
  public static String mApplicationName     = "";

  // ----------------------------
  // PROTECTED MEMBER VARIABLES
  // ----------------------------

  /** Reference to ServletContext object */
  protected ServletContext mServletContext    = null;
  
  /** Default language */
  protected String         mDefLanguage = DocBasics.DOC_LANG_2DIGIT[0];
  
  /** Reference to ServletConfig object, 
   *  provided in the servlet init() Method from Container */
  protected ServletConfig  mServletConfig   = null;
  
  /** 
   * Servlet Information
   * 
   */ 
  protected String mWebserverInfo     = "";
  protected String mOSInfo            = "";
  protected String mOSVersion         = "";
  protected String mOSName            = "";
  protected String mOSArchitecture    = "";
  protected String mJVMInfo           = "";
  protected String mServletAPIVersion = "";
  /** true if the servlet API version is lower than 2.4 */
  protected boolean mServletAPIVersionLower24 = false;
  protected String mServletJVMInfo    = "";
  protected String mJVMClasspath      = "";
  protected String mSysLibpath        = "";
  
  /** 
   * Servlet Initialization Error Information
   * 
   */
  protected boolean mInitError        = false;
  protected String  mInitErrorNumber  = "";
  protected String  mInitErrorText    = "";
  protected String  mInitErrorDetails = "";
  protected String  mServletInitEndTimestamp = "";
  
  /** 
   * Paths of configuration, trace and log files.
   */
  protected String mCfgPath         = "";
  protected String mSpellcheckCfgPath = "";
  /** Configuration home */
  protected String mCfgDir          = "";
  /** Etc home */
  protected String mEtcDir          = "";
  /** XSL home */
  protected String mXSLDir          = "";
  protected String mNetPath         = "";
  /**
   * This is a directory on Tomcat; on other servers it is a file path ending in "trcfile". See
   * setPathMemberVars.
   */
  protected String mTrcPath         = "";
  /**
   * This is a directory on Tomcat; on other servers it is a file path ending in "logfile".
   */
  protected String mLogPath         = "";
  /** XSL conversion configuration file path */
  protected String mXSLPath         = "";
  
  protected String mSpellPath       = "";
  /** Directory of the trace and log files */
  protected String mTrcLogDir       = "";
  
  /**
   * Unlike the other paths, this stays null until setPathMemberVars assigns it.
   */
  protected String mPreviewPath     = null;

  /** Value of WebSphere Server Variable for configuration location */
  protected String mConfighome      = "";         
  
  /** Value of WebSphere Server Variable for data location */
  protected String mDatahome        = "";         
  
  /** Value of WebSphere Server Variable for dictionary location */
  protected String mDicthome        = "";         

  /** Servlet init parameters */
  protected Hashtable mInitData     = new Hashtable();

  // ----------------------------
  // PUBLIC METHODS
  // ----------------------------

  /**
   * Standard init method of servlets.
   * Retrieves the servlet context and the init data stored in it.
   * @throws ServletException Thrown when something went wrong in servlet initialization
   */
  public void init(ServletConfig config) throws ServletException {
    super.init(config);
    System.out.println("Entering DocBaseServlet.init()");
    this.mServletContext = getServletContext();
    System.out.println("Retrieved the servlet context");
    // The table stored under CONTEXT_INITDATA is used by reference, so entries that getInitData
    // adds later are written into that shared context attribute. If the attribute is absent, the
    // servlet keeps its own empty table.
    Hashtable ht = (Hashtable) this.mServletContext.getAttribute("CONTEXT_INITDATA");
    if (ht != null) {
      this.mInitData = ht; 
    }
    System.out.println("Leaving DocBaseServlet.init()");
  }
  
 
  // ----------------------------
  // PROTECTED (CONCRETE) METHODS
  // ----------------------------

  /**
   * Reads parameters from request query string.
   * Handles also special parameters.
   * @param traceprefix  Prefix of trace statement
   * @param parmarea     HashMap where results are stored
   */
  protected void getQueryData(String traceprefix, 
                             String queryString,
                             HashMap parmarea, 
                             HashMap clientglobals, 
                             boolean bTrace) {
    
    StringTokenizer querytokens = null;
    String          parmpair    = null;
    StringBuffer    buffer      = new StringBuffer();
    String          parmname    = "";
    String          parmvalue   = "";
    String          noname      = "";
    int             equalsIndex = 0;
    
    try {
      if (null != queryString) {
        querytokens = new StringTokenizer (queryString, "&");
        while (querytokens.hasMoreTokens()) {            
          parmpair  = querytokens.nextToken();
          // Remove a leading "amp;" from the parameter pair
          if (parmpair.startsWith("amp;")) {
            // Splitting on "&" leaves this prefix when pairs were joined by "&amp;". For example,
            // "a=1&amp;b=2" yields "a=1" and "amp;b=2", which becomes "b=2". Only one leading
            // "amp;" is removed.
            int begin = "amp;".length();
            int end   = parmpair.length();
            parmpair = parmpair.substring(begin,end);
          }
          equalsIndex = parmpair.indexOf ("=");                 
          // equalsIndex < 1 covers both a pair without "=" (-1) and one starting with "=" (0). For
          // example, "=abc" is stored under the name "=abc" with an empty value.
          if (equalsIndex < 1) {                    
            // Parameter without name found, e.g "123456".
            parmname  = parmpair.trim();
            parmvalue = "";
          }
          else {                                   
            // Parameter with name found.
            parmname  = parmpair.substring(0,equalsIndex).trim();
            int begin = equalsIndex + 1;
            int end   = parmpair.length();
            // Only the value is URL-decoded, as UTF-8; the name is kept as sent apart from
            // trimming. A value with a malformed escape such as "%zz" is kept as sent.
            try {
              parmvalue = URLDecoder.decode(parmpair.substring(begin,end).trim(), "UTF-8");
            }
            catch (IllegalArgumentException e) {
              parmvalue = parmpair.substring(begin,end).trim();
            }
          }
          // A repeated name overwrites the earlier value, so "a=1&a=2" keeps "2".
          parmarea.put(parmname, parmvalue);
          // The prefix check is case-sensitive; only names starting with lowercase "g_" are copied
          // to the client globals.
          if (parmname.startsWith(CLIENT_GLOBAL_PREFIX)) {
            rememberClientGlobal(parmname, parmvalue, clientglobals);
          }
          if (bTrace) {
            // The value of a parameter named "password", in any letter case, is masked in the
            // trace.
            if (parmname.equalsIgnoreCase("password")) {
              trace (traceprefix, new String[] {"Request data \"", parmname, "=<***>\" saved."});
            }
            else {
              trace (traceprefix, new String[] {"Request data \"", parmname, "=", parmvalue, "\" saved."});
            }
          }
        }   // end of while

      }
      else {
        if (bTrace) {
          trace (traceprefix, new String[] {"The query string is null!"});
        }
      }
  
    }
    catch (Exception e) {
      traceError (traceprefix, new String[] {"Error parsing the request query string: ", e.toString()});
    }

  }

  /**
   * Verifies if Servlet API Version is lower than 2.4. 
   * Returns true if it is lower and false if it is the same or higher.
   * @param version servlet API version in string
   * @return  <B>true</B> if servlet API version is lower than 2.4, 
   *          <B>false</B> if servlet API version is the same or higher.
   */
  protected boolean isServletAPIVersionLower24(String version) {
    boolean isLower24 = false;
    int result = 0;
    Collator collator = Collator.getInstance();
    // Compares the versions as text with the default-locale collator, not as numbers. "2.3" gives
    // true; "2.4" and "3.0" give false.
    result = collator.compare(version, "2.4");  
    if (0 <= result) {
      isLower24 = false;
    }
    else {
      isLower24 = true;
    }
    return isLower24;
  }
      

  /**
   * Reads POST data from the client (Browser) request.
   * Method can handle content type "application/x-www-form-urlencoded" only. 
   * @param traceprefix Prefix of trace statement
   * @param request HttpServletRequest object containing the request information
   * @param postvars HashMap object where POST data is stored
   * @param clientglobals HashMap object where client globals are stored
   * @param bTrace <B>true</B> if information should be traced, otherwise <B>false</B>
   */
  protected void getPostData(String traceprefix, 
                              HttpServletRequest request, 
                              HashMap postvars,
                              HashMap clientglobals, 
                              boolean bTrace) {

    Enumeration     parmnames           = null;
    String          parmname            = "";
    String[]        parmvalues          = null;
    String          parmvalue           = "";
    boolean         bTraceFlag          = false;
    String          strContentType      = null;

    StringBuffer    strBuff             = new StringBuffer();
    int             cursor              = 0;
    int             highWaterMark       = 0;
   
    try {
      strContentType = request.getContentType();
      if (null != strContentType) {
        if (bTrace) {
          trace (traceprefix, new String[] {"The content type of this request is ", strContentType});
        }
        
        // startsWith also accepts a content type with parameters, such as
        // "application/x-www-form-urlencoded; charset=UTF-8". Any other type, multipart included,
        // leaves postvars untouched.
        if (strContentType.startsWith("application/x-www-form-urlencoded")) {
          // Under the Servlet API, request parameters include query-string parameters, so postvars
          // can receive those as well as body fields.
          parmnames   = request.getParameterNames();
          if (null != parmnames) {
            while (parmnames.hasMoreElements()) {
              strBuff.setLength(0); 
              cursor = 0;             
              parmname = ((String)parmnames.nextElement()).trim();
              /**
               * In case of a parameter with multiple values, e.g.
               * selected multiple items from Multiple Select, parmvalues
               * will be an array of string objects.
               */
              parmvalues = request.getParameterValues (parmname);
              parmvalue = "";
              
              if (null != parmvalues) { 
                
                // Values of a repeated name are joined by DocBasics.buildStringFromArray. A null
                // array leaves the value "".
                if (1 == parmvalues.length) {
                  // String array contains only single value
                  parmvalue = parmvalues[0];
                }
                else {
                  // String array with multiple values
                  parmvalue = DocBasics.buildStringFromArray (parmvalues);  
                }
              }
              // The key is the trimmed name; an existing entry with the same name is overwritten.
              postvars.put (parmname, parmvalue);
              if (parmname.startsWith(CLIENT_GLOBAL_PREFIX)) {
                rememberClientGlobal(parmname, parmvalue, clientglobals);
              }
              if (bTrace) {
                if (parmname.equalsIgnoreCase("password")) {
                    trace (traceprefix, new String[] {
                    "POST data \"", parmname, "=<***>\" (saved: ", parmname, "=<***>)"});
                }
                else {
                    strBuff.append(parmvalue);
                    trace (traceprefix, new String[] {
                           "POST data \"", parmname, "=", strBuff.toString(), "\" (saved: ", 
                           parmname, "=", parmvalue, ")"});
                }
              }
            }
          }
          else {
            // Content type was OK, but there was no data.
            if (bTrace) {
              trace (traceprefix, new String[] {
              "The content type of this request is \"", 
              "application/x-www-form-urlencoded",
              "\", but there is no data included."});
            }
          }
        }
        else {
          if (bTrace) {
            trace (traceprefix, new String[] {
            "The content type of this request is not \"",
            "application/x-www-form-urlencoded",
            "\". Can't get any POST data."});
          }
        }
      }
      else {
        if (bTrace) {
          trace (traceprefix, new String[] {"The content type of this request is null!"});
        }
      }
    }
    catch (Exception e) {
      traceError (traceprefix, new String[] {"Error reading POST data: ", e.toString()});
    }
  
  }

  /**
   * Retrieves data stored in cookies.
   * @param traceprefix Prefix of trace statement
   * @param request HttpServletRequest object containing the cookies
   * @param cookievars HashMap object where the cookie values are stored
   */
  protected void getCookieData(String traceprefix, 
                            HttpServletRequest request, 
                            HashMap cookievars) {

    Cookie[] cookies = null;
    String   cookiename = "";
    String   cookievalue = "";
    int      cookiecount = 0;

    cookies = request.getCookies();

    if (null != cookies) {
      for (cookiecount = 0; cookiecount < cookies.length; cookiecount++) {
        cookiename = cookies[cookiecount].getName().trim();
        cookievalue = cookies[cookiecount].getValue();
        
        cookievars.put (cookiename, cookievalue);
        // This trace is written without any trace flag. The session cookie and "password" are
        // masked. A repeated cookie name keeps the last value in cookievars.
        if (cookiename.equalsIgnoreCase("password") || cookiename.equals(SESSIONCOOKIE_NAME)) {
          trace (traceprefix, new String[] {"Cookie \"", cookiename, "=<***>\" saved."});
        }
        else {
          trace (traceprefix, new String[] {"Cookie \"", cookiename, "=", cookievalue, "\" saved."});
        }
      }
    }
    else {
      trace (traceprefix, new String[] {"No cookies in this request."});
    }
  }
  
  // --------------------------------------------
  // METHODS FOR TRACE, LOG or PERFOMANCE LOGGING
  // --------------------------------------------
  
  /**
   * Writes a trace entry with the information supplied in the String array.
   * @param traceprefix Prefix of the trace statement
   * @param textverbs   Array containing the items to be traced
   */
  protected void trace (String traceprefix, String[] textverbs) {

    DocTracer tracer;
    StringBuffer tracestring = new StringBuffer();
    tracer = DocTracer.getInstance();

    tracestring.append(traceprefix);
    tracestring.append(" ");
    for (int item=0; item<textverbs.length; item++) {
      tracestring.append (textverbs[item]);
    }

    // Without a tracer instance the entry is dropped silently. A null element in textverbs is
    // appended as "null". The other trace variants below behave the same way.
    if (null != tracer) {
      tracer.traceUser(this, tracestring.toString());
    }
  }

  /**
   * Writes a trace entry without considering the trace level with the information supplied in the String array.
   * @param traceprefix Prefix of the trace statement
   * @param textverbs   Array containing the items to be traced
   */
  protected void traceAlways (String traceprefix, String[] textverbs) {

    DocTracer tracer;
    StringBuffer tracestring = new StringBuffer();
    tracer = DocTracer.getInstance();

    tracestring.append(traceprefix);
    tracestring.append(" ");
    
    for (int item=0; item<textverbs.length; item++) {
      tracestring.append (textverbs[item]);
    }
    
    if (null != tracer) {
      tracer.traceAlways(this, tracestring.toString());
    }
  }

  /**
   * Writes a trace entry with the information supplied in the String array.
   * Uses buffer tracer instead of normal file tracer.
   * @param traceprefix Prefix of the trace statement
   * @param textverbs   Array containing the items to be traced
   */
  protected void traceBuffer (String traceprefix, String[] textverbs) {

    DocTracer tracer;
    StringBuffer tracestring = new StringBuffer();
    tracer = DocTracer.getInstance();

    tracestring.append(traceprefix);
    tracestring.append(" ");
    for (int item=0; item<textverbs.length; item++) {
      tracestring.append (textverbs[item]);
    }

    if (null != tracer) {
      tracer.traceBuffer(this, tracestring.toString());
    }
  }
  
  /**
   * Writes a trace entry with the information supplied in the String array.
   * Should be used in case of an error.
   * @param traceprefix Prefix of the trace statement
   * @param textverbs   Array containing the items to be traced
   */
  protected void traceError (String traceprefix, String[] textverbs) {

    DocTracer tracer;
    StringBuffer tracestring = new StringBuffer();
    tracer = DocTracer.getInstance();

    tracestring.append (traceprefix);
    tracestring.append (" ");
    for (int item=0; item<textverbs.length; item++) {
      tracestring.append (textverbs[item]);
    }

    if (null != tracer) {
      tracer.traceError (this, tracestring.toString());
    }
  }

  /**
   * Creates a performance trace entry containing the information from the String array.
   * @param traceprefix Prefix of the performance trace entry
   * @param textverbs   String array containing parts of the performance trace string
   */
  protected void tracePerformance (String traceprefix, String[] textverbs) {

    DocTracer tracer;
    StringBuffer tracestring = new StringBuffer();
    tracer = DocTracer.getInstance();

    tracestring.append(traceprefix);
    tracestring.append(" ");
    
    for (int item=0; item<textverbs.length; item++) {
      tracestring.append(textverbs[item]);
    }

    if (null != tracer) {
      tracer.tracePerformance (this, tracestring.toString());
    }
  }

  /**
   * Writes a log entry with the information supplied in the String array.
   * @param traceprefix Prefix of the trace statement
   * @param seq Log Entry Sequence number
   * @param seq_verbs   Message parameters
   * @param tracemsg    <B>true</B> if the message should also be traced
   * @param logEntry    <B>true</B> if the message should also be written to the servlet context log
   */
  protected void log (String traceprefix, String seq, String[] seq_verbs, boolean tracemsg, boolean logEntry) {

    DocLogger logger;
    DocTracer tracer;
    NLSResourcePool nlspool;
    nlspool = NLSResourcePool.getInstance();
    
    StringBuffer tracestring = new StringBuffer();

    logger = DocLogger.getInstance();
    tracer = DocTracer.getInstance();
    tracestring.append(traceprefix);
    tracestring.append(" ");
    // The text for the tracer and the servlet context log is always built from the "en" message.
    // The logger receives seq and seq_verbs separately.
    tracestring.append(nlspool.getMessage("en",seq, seq_verbs));

    // Logger.
    if (null != logger) {
      logger.log(seq, seq_verbs, this);
    }

    // Tracer.
    if (null != tracer) {
      if (tracemsg) {
        tracer.traceUser (this, tracestring.toString());
      }
    }
       
    // Log to servlet context.
    if (null != mServletContext) {
      if (logEntry) {
        mServletContext.log(tracestring.toString());
      }
    }
  }

  /**
     * Returns http or https depending from security. 
     * Used to construct URL values.
     */
  protected String getHTTPProtocol (HttpServletRequest request) {
      boolean bSecure = request.isSecure();
      return (bSecure) ? "https" : "http";
  }

  /*********************************************************************
   * Provides trace statements for HTTP request data.
   * @param httpRequest HttpServletRequest object from doPost/doGet
   *********************************************************************/
  protected void traceHttpRequest (HttpServletRequest httpRequest, HttpServletResponse httpResponse, 
                                   HashMap postVars) {

    DocHttpRequestTraceStruc dtrTraceStruc;
    dtrTraceStruc = new DocHttpRequestTraceStruc("Http Request", true);
    dtrTraceStruc.setRequest(this,httpRequest, httpResponse, postVars);
  }
  
  /** Provides trace statements for the HttpSession data; does nothing. */
  protected void traceHttpSession(HttpSession httpSession) {
  }

  /*********************************************************************
   * Provides trace statements for the HttpResponse.
   * Some of the values can not be obtained, as they are
   * typical for servlets which create a HTTP response by
   * stream objects. See also in servlet API description:
   * javax.servlet.http.HttpServletResponse.getOutputStream().
   *********************************************************************/
  protected void traceHttpResponse(HttpServletResponse httpResponse) {

    DocTracer tracer       ;
    StringBuffer strBuffer   ;
    
    tracer        = DocTracer.getInstance();
    strBuffer     = new StringBuffer();
    
    strBuffer.append("<.> Start ServletResponse Trace").append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    strBuffer.append("<.> Character Encoding: ").append(httpResponse.getCharacterEncoding());
    strBuffer.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    strBuffer.append("<.> Content Type      : ").append(httpResponse.getContentType());
    strBuffer.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    strBuffer.append("<.> End   ServletResponse Trace");
    
    tracer.traceUser(this, strBuffer.toString());  
  }
  
  /** Creates Http session and stores it in postvars under "HTTP_SESSION". 
   * @return the HTTP Session */
  protected HttpSession createHttpSession(HttpServletRequest httpRequest, HashMap postvars) {
    HttpSession httpSession = null;
    DocTracer   tracer      = DocTracer.getInstance();
    StringBuffer strBuffer  = new StringBuffer();
    
    tracer.traceUser(this,"<.> About to create HttpSession");
    
    // true creates a session when the request has none. The session is then stored in postvars, so
    // that map also holds a non-String value under "HTTP_SESSION".
    httpSession = httpRequest.getSession(true);
    
    postvars.put("HTTP_SESSION", httpSession);
    
    strBuffer.append("<.> Http Session details:").append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    strBuffer.append(httpSession.toString()).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    
    tracer.traceUser(this, strBuffer.toString());
    
    tracer.traceUser(this,"<.> HttpSession Created");
    return httpSession;
  }
  
  // ---------------------------------------------------
  // PROTECTED (CONCRETE) METHODS FOR INITIALIZATION
  // ---------------------------------------------------
  
  //////////////////////////////////////////////////////////////////////////

  /**
   * All paths available now within the servlet are defined here.
   */
  protected void setPathMemberVars() {
    ServletContext sc = this.getServletContext();
    String strServerInfo = sc.getServerInfo();
    System.out.println("setPathMemberVars() ServerInfo = "+ strServerInfo);
    IRuntimeContext ctx = FsnServerRuntimeContext.getInstance();
    this.mSpellPath = sc.getRealPath("/internals/dictionaries");
    this.mXSLDir = sc.getRealPath("/xsl");
    this.mEtcDir = sc.getRealPath("/internals/etc");
    // mInstallationPath is static, so the last servlet to run this sets it for all instances.
    // Under the Servlet API, getRealPath returns null when the path cannot be mapped to the file
    // system.
    mInstallationPath = sc.getRealPath("");
    if ( null != ctx) {
        ctx.setInstallationPath(mInstallationPath);
    }
    // WebSphere: resolve the server variables
    if ( -1 < strServerInfo.indexOf("IBM")) {
        setWASVariableValues();
    }
    // other server, no variables ("*")
    else {
     this.mConfighome = "*";
     this.mDatahome = "*";
     this.mDicthome = "*";
    }
    
    // On Tomcat the external homes are ignored and all paths stay inside the application. mTrcPath
    // and mLogPath are then the log directory itself, while the other branch points them at the
    // files "trcfile" and "logfile". The runtime context log path is set only in the other branch.
    if ( -1 < strServerInfo.indexOf("Tomcat") ) {
      System.out.println("Tomcat DC4ASF Path Setting");
      System.out.println("RealPath = " + sc.getRealPath(""));
        this.mCfgPath = sc.getRealPath("/internals/config/DocConfiguration.xml");
        this.mSpellcheckCfgPath = sc.getRealPath("/internals/config/DocSpellcheckConfiguration.xml");
        this.mNetPath         = sc.getRealPath("/internals/config/DocNetworkConfiguration.xml");
        this.mXSLPath         = sc.getRealPath("/internals/config/DocXSLConversion.xml");
        this.mCfgDir          = sc.getRealPath("/internals/config");
        this.mTrcPath         = sc.getRealPath("/internals/log");
        this.mLogPath         = sc.getRealPath("/internals/log");
        this.mTrcLogDir       = sc.getRealPath("/internals/log");
        this.mPreviewPath     = sc.getRealPath("/preview");
        // spell path already assigned at the beginning
    }
    else {  
        this.mCfgPath = sc.getRealPath("/internals/config/DocConfiguration.xml");
        this.mSpellcheckCfgPath = sc.getRealPath("/internals/config/DocSpellcheckConfiguration.xml");
        this.mNetPath         = sc.getRealPath("/internals/config/DocNetworkConfiguration.xml");
        this.mXSLPath         = sc.getRealPath("/internals/config/DocXSLConversion.xml");
        this.mCfgDir          = sc.getRealPath("/internals/config");
        
        sc.log("Resolved WebSphere Variable DC4ASF_CONFIGHOME=" + this.mConfighome);
        sc.log("Resolved WebSphere Variable DC4ASF_DATAHOME  =" + this.mDatahome);
        
        // Use the configuration at the external configuration location, if it is valid.
        if (! this.mConfighome.equals("*")) {
            String tempPath = this.mConfighome;
            
            
            // The external configuration is used only if its directory is readable and writable.
            // Each file then falls back on its own to the in-application path when it is not
            // readable and writable, so external and internal files can be mixed.
            if (verifyDir(tempPath,sc)) {
                this.mCfgDir = tempPath;
                this.mCfgPath         = verifyFile(mConfighome + "/DocConfiguration.xml",this.mCfgPath,sc);
                this.mSpellcheckCfgPath = verifyFile(mConfighome + "/DocSpellcheckConfiguration.xml",this.mSpellcheckCfgPath,sc);
                this.mNetPath         = verifyFile(mConfighome + "/DocNetworkConfiguration.xml",this.mNetPath,sc);
                this.mXSLPath         = verifyFile(mConfighome + "/DocXSLConversion.xml",this.mXSLPath,sc);

            }
            else {
                String strMsg = "Could not verify the config_home value";
                sc.log(strMsg);   
            }
        }
        
        this.mTrcPath         = sc.getRealPath("/internals/log/trcfile");
        this.mLogPath         = sc.getRealPath("/internals/log/logfile");
        this.mTrcLogDir       = sc.getRealPath("/internals/log");
        this.mPreviewPath     = sc.getRealPath("/preview");
        
        /** Data home handling */
        if (! mDatahome.equals("*")) {
            String tempPath = mDatahome + "/log";
            // The log and preview subdirectories are checked independently. A valid data home
            // without a usable "log" subdirectory keeps the in-application log paths but can still
            // supply the preview path.
            if (verifyDir(mDatahome,sc)) {
                tempPath = mDatahome + "/log";
                if(verifyDir(tempPath, sc)) {
                    this.mTrcPath = mDatahome + "/log/trcfile";  
                    this.mLogPath = mDatahome + "/log/logfile";  
                    this.mTrcLogDir = tempPath;
                }
                tempPath = mDatahome + "/preview";
                if (verifyDir(tempPath,sc)) {
                    this.mPreviewPath = tempPath;
                }
            }
            else {
                String strMsg = "Could not verify the data_home value";
                sc.log(strMsg);
            }
        } 
        
        // The dictionary home replaces mSpellPath only in this non-Tomcat branch.
        if (!this.mDicthome.equals("*")) {
            String tempPath = this.mDicthome;
            if (verifyDir(tempPath,sc)) {
                this.mSpellPath = tempPath;
            }
            else {
                String strMsg = "Could not verify dict_home value";
                sc.log(strMsg);
            }
        }
        
        // Set the log path in the runtime context
        if (ctx != null) {
            // Runs after the data home check, so the context receives the final log directory.
            ctx.setLogpath(mTrcLogDir);
        }
    }
}

  //////////////////////////////////////////////////////////////////////////

  /**
   * Information about Servlet Engine and Webserver gathered here.
   * OS Information and JVM services also introduced here.
   */
  protected void provideInitInformation(ServletConfig config) { 

    StringBuffer fileSeparator = new StringBuffer();
    StringBuffer strBuf        = new StringBuffer();
    
      // make sure the installation path ends with a separator
       if (mInstallationPath != null && mInstallationPath.length() > 0
           && mInstallationPath.charAt(mInstallationPath.length()-1) != File.separatorChar) {
           strBuf.setLength(0);
           strBuf.append(mInstallationPath);
           strBuf.append(File.separatorChar);
           mInstallationPath = strBuf.toString();
       }

    this.mWebserverInfo     = this.mServletContext.getServerInfo();
    this.mOSName            = DocBasics.SYSTEMPROPERTY_OSNAME;
    this.mOSVersion         = DocBasics.SYSTEMPROPERTY_OSVERSION;
    this.mOSArchitecture    = DocBasics.SYSTEMPROPERTY_OSARCH;
    
    // check content of ServerInfo (not null and at least one character long)
    if ((this.mWebserverInfo != null) && (this.mWebserverInfo.length() >= 1) ) {
       
       strBuf.setLength(0);
      strBuf.append(this.mServletContext.getMajorVersion());
      strBuf.append('.');
      strBuf.append(this.mServletContext.getMinorVersion());
      // Built from the context version numbers; for example, major 2 and minor 5 give "2.5".
      this.mServletAPIVersion = strBuf.toString();
      
      this.mServletAPIVersionLower24 = isServletAPIVersionLower24(this.mServletAPIVersion);

      strBuf.setLength(0);
      strBuf.append(this.mOSName);
      strBuf.append(' ');
      strBuf.append(this.mOSVersion);
      if ((this.mOSArchitecture != null)) {
        strBuf.append(" (");
        strBuf.append(this.mOSArchitecture);
        strBuf.append(")");
      }
      this.mOSInfo = strBuf.toString();
    

      strBuf.setLength(0);
      strBuf.append("Java ");
      strBuf.append(DocBasics.SYSTEMPROPERTY_JAVAVMNAME);
      strBuf.append(' ');
      strBuf.append(DocBasics.SYSTEMPROPERTY_JAVAVMVERSION);
      strBuf.append(" (");
      strBuf.append(DocBasics.SYSTEMPROPERTY_JAVAVMVENDOR);
      strBuf.append(")");
      this.mJVMInfo = strBuf.toString();
      
      strBuf.setLength(0);
      strBuf.append("Java Servlet API Version=");
      strBuf.append(this.mServletAPIVersion);
      strBuf.append(" ");
      this.mServletJVMInfo = strBuf.toString();
      
      this.mJVMClasspath = DocBasics.SYSTEMPROPERTY_JAVACLASSPATH;
      this.mSysLibpath = DocBasics.SYSTEMPROPERTY_JAVALIBRARYPATH;
    }
    else {
      this.mInitError   = true;
      this.mInitErrorDetails = "Error reading server information. Function returned empty or null string.";
    }
  }


  /** 
   * Reads in servlet init parameters and servlet context attributes
   * and stores them in the init data.
   * Sets the init error information in case of an exception.
   */
  protected void getInitData(ServletConfig config, ServletContext context) { 

    Enumeration       parmnames = null;
    Enumeration       attrnames = null;
    String            parmname  = "";
    String            attrname  = "";
    String            parmvalue = "";
    String            attrvalue = "";
    FsnServerRuntimeContext.getInstance();
    String            configHome = "";
    String            dataHome = "";
    
    try {
      // Reads mServletConfig, not the config argument; if it is unset, the resulting exception is
      // caught and sets mInitError. Servlet parameters are stored before context attributes, so an
      // attribute with the same name overwrites the parameter in mInitData.
      parmnames = this.mServletConfig.getInitParameterNames();
      context.log("Servlet Parameters Start");

      while (parmnames.hasMoreElements()) {
        parmname = ((String)parmnames.nextElement()).trim();
        parmvalue = this.mServletConfig.getInitParameter(parmname).trim();
        this.mInitData.put(parmname, parmvalue);
        context.log(new StringBuffer(parmname).append("=").append(parmvalue).toString());
      }
      context.log("Servlet Parameters End");

      attrnames = context.getAttributeNames();
      context.log("Servlet Init Attributes Start");

      while (attrnames.hasMoreElements()) {
        attrname = ((String)attrnames.nextElement()).trim();
        attrvalue = context.getAttribute(attrname).toString();
        
        /**
         * The following attributes contain the host and the name
         * of the application.
         */        
        if (attrname.equals("com.ibm.websphere.servlet.application.host")) {
            mServerName = attrvalue;
        }
        
        if (attrname.equals("com.ibm.websphere.servlet.application.name")) {
            mApplicationName = attrvalue;
        }
        this.mInitData.put(attrname, attrvalue);
        // The classpath attribute is stored in mInitData but kept out of the log.
        if (!attrname.equals("com.ibm.websphere.servlet.application.classpath")) {
          context.log(new StringBuffer().append(attrname).append("=").append(attrvalue).toString());
        }
      }
      context.log("Servlet Init Attributes End");

    }
    catch (Exception e) {
      this.mInitError = true;
      this.mInitErrorDetails = concat (new String[] {"Error reading servlet init parameters. ", e.toString()});
    }
  }
  
  /**
   * Returns the installation path.
   * @see com.ibm.doc.server.DocBaseServlet#mInstallationPath
   * @return String
   */
  public static String getInstallationPath() {
      return mInstallationPath;
  }
  
  /*****************************************************************************
   * Trace method for all Servlets that have this base class.
   * This method provides detailed information 
   * on servlet context initialization parameters && servlet context attributes
   * @param sc ServletContext object to analyze 
   * @see javax.servlet.ServletContext
   *****************************************************************************/
  protected void traceServletContextInformation (ServletContext sc) {

    StringBuffer buffer   ;

    String      strParmValue = "";
    String      strAttrName = "";

    Object objectAttr = null;

    Enumeration enuAttrNames       ;
    Enumeration enuInitParamnames  ;
    
    buffer        = new StringBuffer();
    
    buffer.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    buffer.append("SERVLET CONTEXT INITIALIZATION PARAMETERS : START").append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    

    // Get Context Init Parms
    enuInitParamnames = sc.getInitParameterNames();

    while (enuInitParamnames.hasMoreElements()) {
      strAttrName  = (String) enuInitParamnames.nextElement();
      strParmValue = sc.getInitParameter(strAttrName);
      
      buffer.append(strAttrName).append("=").append(strParmValue).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    }
    
    buffer.append("SERVLET CONTEXT INITIALIZATION PARAMETERS : END").append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    
    buffer.append("SERVLET CONTEXT ATTRIBUTES : START").append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
      
      
    // Get Context Attributes
    enuAttrNames = sc.getAttributeNames();

    while (enuAttrNames.hasMoreElements()) {
      strAttrName  = (String) enuAttrNames.nextElement();
      objectAttr   = sc.getAttribute(strAttrName);
          
      // Unlike getInitData, this writes every attribute, the classpath one included; a null value
      // prints as "null".
      buffer.append(strAttrName).append("=").append(objectAttr).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    }
    
    buffer.append("SERVLET CONTEXT ATTRIBUTES - END").append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    DocTracer.getInstance().traceAlways(this, buffer.toString());
  }
  /**
   * Sets the mConfighome, mDatahome and mDicthome values
   * from the resolved WebSphere variables; "*" if a variable is not set.
   */
    protected void setWASVariableValues() {
        String[] waEntries;
        mConfighome = "*";
        mDatahome = "*";
        mDicthome = "*";
        waEntries = resolveServerVariables(DocBasics.WAS_VARIABLE_ARRAY);
        // Entries 0, 1 and 2 are read as config, data and dictionary home, so
        // DocBasics.WAS_VARIABLE_ARRAY must hold at least three names in that order. A null entry
        // keeps "*".
        if (waEntries[0] != null) {
            mConfighome = waEntries[0];       
        }
        if (waEntries[1] != null) {
            mDatahome   = waEntries[1];
        }
        if (waEntries[2] != null) {
            mDicthome   = waEntries[2]; 
        }
    }
    
    /**
     * Added to support some containers which provide external access only
     * by naming/JNDI
     */
    protected void setNamingValues() {
        Context         ctxEnv      = null;
        // Both homes are reset to "*" first, so a failed lookup never keeps an earlier value;
        // mDicthome is not touched. Only NamingException is caught, so a bound value that is not a
        // String throws ClassCastException to the caller.
        mConfighome = "*"; 
        mDatahome = "*";
        try {
            ctxEnv = new InitialContext();
            try {
                mConfighome = (String) ctxEnv.lookup("dc4asf_confighome");
            }
            catch (NamingException namExp) {
                // not bound, keep the default
            }
            try {
                mDatahome = (String) ctxEnv.lookup("dc4asf_datahome");
            }
            catch (NamingException namExp) {
                // not bound, keep the default
            }    
        }
        catch (NamingException namExp) {
            // no naming context, keep the defaults
        }
    }
   
  
  // ------------------------
  // UTILITY METHODS
  // - Session management
  // - String handling
  // - Files handling
  // ------------------------
  
  /**
   * Performs JSession cookie invalidation.
   * @param request
   * @param response
   */
  protected void invalidateSessionCookie(HttpServletRequest request, HttpServletResponse response) {
    
    Vector          cookies     = getCookiesByName(SESSIONCOOKIE_NAME, request); 
    int             i           = 0;
    Cookie          cookieItem  = null;
    DocTracer       tracer      = DocTracer.getInstance();
    Enumeration     cookiesEnu  = cookies.elements();
    
    // Removing Cookies
    tracer.traceUser(this, "<.> About to invalidate cookies");
 
    while (cookiesEnu.hasMoreElements()) {
      i++;
      cookieItem = (Cookie)cookiesEnu.nextElement();
      cookieItem.setComment("<.> Trying to invalidate");
      // Max age 0 asks the browser to delete the cookie. Every JSESSIONID sent is re-added to the
      // response, and i counts them.
      cookieItem.setMaxAge(0);
      response.addCookie(cookieItem);
    }
    
    tracer.traceUser(this, concat (new String[] {"<.> Cookies invalidated: ", Integer.toString(i)}));
  }
  
  /**
   * Performs HttpSession invalidation.
   */
  protected void invalidateSession(HttpServletRequest request, HttpServletResponse response) {

    DocTracer   tracer      = DocTracer.getInstance();
    HttpSession httpSession = null;
    
    tracer.traceUser(this,"<.> About to invalidate session");
    // false avoids creating a session only to invalidate it.
    httpSession = request.getSession(false);
    if (null != httpSession) {
        httpSession.invalidate();
      tracer.traceUser(this,"<.> Session invalidated");
    }  
    else {
      tracer.traceUser(this,"<.> No Session found");
    }
  }
  
  /**
   * Returns the the Cookies specified by cookieName,
   * sent from client.
   * @param cookieName Name of Cookies to be returned
   * @param request HttpServletRequest from doGet / doPost
   * 
   * @return Vector containing the retrieved Cookies
   */
  protected Vector getCookiesByName(String cookieName, HttpServletRequest request) {
    
    DocTracer   tracer      = DocTracer.getInstance();
    Cookie[]    cookiesArr  = null;
    Vector      cookies     = new Vector();
    
    cookiesArr = request.getCookies();
    tracer.traceUser(this, concat (new String[] {"<.> Trying to get Cookie with name: ", cookieName}));
    
    if (null != cookiesArr) {
      
      for (int i = 0; i < cookiesArr.length; i++) {
        // The name must match exactly, case-sensitive. When nothing matches, the result is an
        // empty Vector, never null. Values are masked in the trace.
        if (cookiesArr[i].getName().equals(cookieName)) {
          cookies.addElement(cookiesArr[i]);
          tracer.traceUser(this, concat(new String[] {"<.> Cookie found, value: ", "<***>"}));
        }
      }
    }
    
    tracer.traceUser(this, concat(new String[] {"<.> Found so many cookies: ", Integer.toString(cookies.size())}));
    return cookies;
  }
  
  /** 
   * Counts how many jsession cookies are present in objectCookies. 
   * @param objectCookies 
   * @return number of jsession cookies */
  public static int countSessionCookies(Cookie[] objectCookies) {
    int count = 0;
    
    if (objectCookies != null) {
      // A request can carry more than one JSESSIONID, for example cookies set for different paths;
      // each one is counted.
      for (int i = 0; i < objectCookies.length; i++) {
        if (objectCookies[i].getName().equals(SESSIONCOOKIE_NAME)) {
          count++;
        }
      }
    }
    return count;
  }
  
  // ---------------------------------------------------
  // C O N C A T E N A T I O N   M E T H O D
  // ---------------------------------------------------
  
  /**
   * Allows concatenation of String arrays
   * @param str String array to be concatenated
   * @return Concatenated String
   */
  protected String concat(String... str) {
    StringBuffer sb = new StringBuffer();
    // A null element is appended as "null"; a null array throws.
    for (int i = 0; i < str.length; i++) {
      sb.append(str[i]);
    }
    
    return sb.toString();
  }
  
  // ---------------------------------------------------
  // FILE RELATED METHODS
  // ---------------------------------------------------
  
  /**
   * Returns all entries in a given directory; traces the files among them.
   * @param dir Directory to be listed
   */
  protected String[] getFilesWithinDirectory(String dir, boolean trc) {
    DocTracer   tracer        = null;
    File        objectFile    = null;
    String[]    listOfFiles   = null;
    
    StringBuffer strFilePath  = new StringBuffer();
    StringBuffer strBuf       = new StringBuffer();
    
    int         tempInt       = 0;
    
    strBuf.append("*** Start Content of Directory").append(" ").append(dir);
    strBuf.append(" ").append(":");
    
    objectFile  = new File(dir);
    if (null != objectFile) {
      strBuf.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
      
      // list() returns all entry names, subdirectories included, though the trace shows only
      // regular files. It returns null when dir is not a readable directory, and that null is
      // passed back to the caller.
      listOfFiles = objectFile.list();
      if (null != listOfFiles) {
        for (int i = 0; i < listOfFiles.length; i++) {
          strFilePath.setLength(0);
          strFilePath.append(dir).append(DocBasics.SYSTEMPROPERTY_FILESEPARATOR).append(listOfFiles[i]);
          objectFile = new File(strFilePath.toString());
          if ( (null != objectFile) && (objectFile.isFile()) ) {
            strBuf.append(listOfFiles[i]).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
          }
        }
      }
      else {
        strBuf.append("No files in directory").append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
      }    
    }    
    else {
      strBuf.append("Directory Name ").append(dir).append(" is no directory").append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    }  
    
    strBuf.append("*** End  Content of Directory").append(" ").append(dir);
    
    if (trc) {
      tracer = DocTracer.getInstance();
      tracer.traceUser(this, strBuf.toString());
    }
    
    return listOfFiles;
  }
  
  /**
   * Deletes all (old) poe dictionaries from the given directory.
   * @param dir Directory path of poe dictionaries
   * @param listOfFiles All files in this folder
   * @return number of successfully deleted dictionaries
   */
  protected int deletePoeDictionaries(String dir, String[] listOfFiles) {
    DocTracer   tracer        = DocTracer.getInstance();
    int         deleted       = 0;
    String      objectPath    = null;
    StringBuffer strFilePath  = new StringBuffer();
    File        dictFile      = null;
    int         pos           = 0;
    
    tracer.traceUser(this, "Start of deletePoeDictionaries()");
    // A null dir or a null or empty list returns 0 without touching the disk.
    if ( (dir != null) && (listOfFiles != null) && (listOfFiles.length > 0) ) {
      
      for (int i = 0; i < listOfFiles.length; i++) {
        if (listOfFiles[i] != null) {
          strFilePath.setLength(0);
          strFilePath.append(dir).append(DocBasics.SYSTEMPROPERTY_FILESEPARATOR).append(listOfFiles[i]);
          objectPath  = strFilePath.toString();
          dictFile  = new File (objectPath);
          
          if (dictFile.isFile()) {
            // Only files whose name appears in column 1 of the POE dictionary matrix are deleted;
            // all other files are kept.
            if (null != DocBasics.lookupArray(DocBasics.JFROST_POE_DICTIONARYNAME_FILENAME_MATRIX, listOfFiles[i], 1)) {
              dictFile.delete();
              // Success is judged by the file no longer existing, not by the result of delete().
              // Only then is it counted.
              if (!dictFile.exists()) {
                tracer.traceUser(this, new String[] {"Dictionary file ", listOfFiles[i], " was successfully removed from ", dir});
                deleted++;
              }
              else {
                tracer.traceUser(this, new String[] {"Dictionary file ", listOfFiles[i], " could not be removed   from ", dir});
              }
            }
            else {
              tracer.traceUser(this, new String[] {"Dictionary file ", listOfFiles[i], " was not removed as it seems to be new dictionary"});
            }
          }
          else {
            tracer.traceUser(this, new String[] {"Dictionary file ", listOfFiles[i], " is not a file, therefore it was not removed."});
          }
        }
      }
    }
    tracer.traceUser(this, "End of deletePoeDictionaries()");
    return deleted;
  }
  
  protected void logInitInformation() {
    // The summary uses traceAlways so it appears at any trace level. On an init error, only the
    // details go to the servlet context log.
    if (! mInitError) {
        DocTracer tracer = DocTracer.getInstance();
        tracer.traceAlways(this, concat (new String[] {"created (V ", DocBasics.DOC_VERSION, ")."}));
        tracer.traceAlways(this, new StringBuffer().append(this.mWebserverInfo).append(" on ").append(this.mOSInfo).append(".").toString());
        tracer.traceAlways(this, new StringBuffer().append(this.mJVMInfo).append(" with ").append(this.mServletJVMInfo).append(".").toString());
        tracer.traceAlways(this, new StringBuffer().append("Java classpath: ").append(this.mJVMClasspath).toString());
        tracer.traceAlways(this, new StringBuffer().append("System lib path: ").append(this.mSysLibpath).toString());
        tracer.traceAlways(this, new StringBuffer().append("Document Root: ").append(mServletContext.getRealPath("")).toString());
        tracer.traceAlways(this, new StringBuffer().append("Installation Path: ").append(mInstallationPath).toString());
        if (null != this.mServletContext) { 
          traceServletContextInformation(this.mServletContext);
         }
    }
    else {
        if (null != this.mServletContext) {
            this.mServletContext.log(this.mInitErrorDetails);
        }
    }
  }
  
  /** 
   * Verifies the file: checks if the file can be read and written. 
   * If it qualifies, it returns filePath.  Else it returns the defaultPath.
   * @param filePath
   * @param defaultPath
   * @param sc servlet context
   * @return filepath or defaultpath
   */
  public static String verifyFile(String filePath, String defaultPath,ServletContext sc) {
    /** File where it points to is not a directory but a file.
     *  readable and writable permissions are needed
     */
    String returnpath = defaultPath; 
    boolean validpath = false;
    sc.log("About to verify file: " + filePath);
    
    // Troubleshooting info
    sc.log("About to create Java File object");
    File configFile = new java.io.File(filePath);
    
    // first verify that it is readable
    sc.log("About to check if " + filePath + " can be read");
    // A missing file fails canRead, so filePath is returned only if it exists and is both readable
    // and writable. Otherwise defaultPath is returned unchecked.
    validpath = configFile.canRead();
    if (validpath) {
        sc.log(filePath + " can be read");
    } else {
        sc.log(filePath + " CANNOT be read");
    }

    // then verify that it is writeable
    if (validpath) {
        sc.log("About to check if " + filePath + " can be written");
        validpath = configFile.canWrite();
    }
    if (validpath) {
        sc.log(filePath + " can be written");
        returnpath = filePath;
    } else {
        sc.log(filePath + " CANNOT be written");
    }
    sc.log("verifyFile() returns " + returnpath);
    return returnpath;
  }
  
  /** 
   * Verifies the directory.  
   * Check if it is a directory.  Check if the directory can read and written. if passed all check, 
   * it returns true. 
   * @param dirpath
   * @param sc servlet context
   * @return true if valid and otherwise false
   */
  public static boolean verifyDir(String dirpath, ServletContext sc) {
      boolean validpath = false;
      
      File dirFile = new File(dirpath);
      sc.log("About to verify directory: " + dirpath);
      // The checks run in order and stop at the first failure: directory, then readable, then
      // writable. A missing path fails the first check.
      validpath = dirFile.isDirectory();
      
      if (validpath) {
          sc.log(dirpath + " is a directory");
          sc.log("About to check whether " + dirpath + " can be read");
          validpath = dirFile.canRead();

          if (validpath) {
              sc.log(dirpath + " can be read");
              sc.log("About to check whether " + dirpath + " can be written");
              validpath = dirFile.canWrite();

              if (validpath) {
                  sc.log(dirpath + " can be written");
              } else {
                  sc.log(dirpath + " CANNOT be written");
              }
          } else {
              sc.log(dirpath + " CANNOT be read");
          }
      }
      else {
          sc.log(dirpath + " is NOT a directory");
      }
      
      return validpath;
      
  }
  
    /**
     * Gets WebSphere variables resolved for the given WebSphere variables
     * @param names String array 
     */
    protected String[] resolveServerVariables(String[] names) {
        AnyVariables    anyEnv  = null;
        String[]    varValues = null;
        anyEnv = ServerVariables.getInstance();
        int len = names.length;
        varValues = new String[len];
        for (int i = 0; i < len; i++) {
            // Returns one result per name, in the same order; callers treat null as an unresolved
            // variable.
            varValues[i] = anyEnv.resolveVariable(names[i], true, false);
        }
        return varValues;
    }
    
    /**
     * Stores a g_ (client global) parameter, without its prefix
     * and with its value XML-escaped, in the client globals table.
     * @param parmName        Name of the parameter
     * @param parmValue       Value of the parameter
     * @param clientglobals   Table which contains all client global values
     */
    protected void rememberClientGlobal(String parmName, 
                   String parmValue, 
                   HashMap clientglobals) {
        DocTracer tracer      = DocTracer.getInstance();
        StringBuffer strBuf     = new StringBuffer();
        String     escapedValue = DocBasics.escapeXMLChars(parmValue, true);
        
        if (clientglobals != null) {
            strBuf.append("About to remember Client Global");
            strBuf.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
            strBuf.append("Name=").append(parmName).append("; ");
            strBuf.append("Value=").append(escapedValue);
            tracer.traceUser(this, strBuf.toString());
            // The prefix is stripped after tracing, so "g_lang" is stored as "lang". The stored
            // value is the escaped one, not the raw request value. A null table means nothing is
            // stored.
            parmName = parmName.substring(CLIENT_GLOBAL_PREFIX.length()); 
            clientglobals.put(parmName, escapedValue);
        }   
    }
}
// End of class definition.
