/*
 * Handles HTTP requests for a document server and builds the text it sends back. For each request
 * an Rq object finds the session cookie value, gathers the query and post parameters into one map,
 * sorts the request into normal, special trace or init-error, and opens either a binary stream or
 * a UTF-8 text writer on the response. At startup, init collects init data and calls init21, which
 * sets up the configuration, tracer and NLS singletons; createInstances is a stricter setup in
 * which the first failure sets mInitError and a detail text and skips every later step. ProcessRc
 * holds the outcome of one request, and the nested exceptions carry command names, error numbers
 * and error arguments. The other methods build response text: error HTML, status and logon XML for
 * XSL stylesheets, reload pages whose script opens a preview window and then navigates, a frameset
 * with a hidden preview frame, and URLs built from the request's scheme, host, port and path.
 */
package com.ibm.doc.server;

import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.IPrintPreviewTransform;
import com.ibm.doc.base.NLSResourcePool;
import com.ibm.doc.commons.config.DocCfgASFServletObject;
import com.ibm.doc.commons.config.DocCfgSpellcheckObject;
import com.ibm.doc.commons.config.DocCfgTracingObject;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.config.DocNLSBaseObject;
import com.ibm.doc.commons.config.DocNLSObject;
import com.ibm.doc.commons.config.DocSpellcheckConfigObject;
import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.servletcommands.ServletCommand;
import com.ibm.doc.servletcommands.ServletCommandResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.rmi.server.UID;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Per-request state lives in Rq instances, while fields it reads such as mInitError, mDefLanguage
 * and mInitData belong to the servlet instance, which the container shares across all requests.
 */
@SuppressWarnings({"all"})
public class DocServlet extends DocBaseServlet
{
   /*
  * Definitions of field names, field contents and default values
  */
  protected static final String DOC_DATA_ID_SERVLET_ID  = "DataID:ServletId";
  // Keys in the Rq data map, which also holds the request parameter names and values; the
  // constructor writes the servlet ID under DOC_DATA_ID_SERVLET_ID before any parameters are read.
  protected static final String DOC_DATA_ID_REMOTE_HOST = "DataID:RemoteHost";
  protected static final String DOC_DATA_ID_REMOTE_USER = "DataID:RemoteUser";

  /*
  * Request types
  */
  protected static final int  REQTYPE_STANDARD 			= 0;
  protected static final int  REQTYPE_STANDARD_DATA 	= 1;
  protected static final int  REQTYPE_APPLET 			= 2;
  protected static final int  REQTYPE_APPLET_DATA		= 3;

// Parameters for return method (for HTML pages)
  protected static final int RETTYPE_WRITER	  	= 0;
  // RETTYPE values are indexes into RETTYPES: 0 gives "WRITER" and 1 gives "REDIRECT"; ProcessRc
  // starts with RETTYPE_WRITER.
  protected static final int RETTYPE_REDIRECT		= 1;

  // One Rq is built for each request and holds its state: the parsed parameters, the chosen output
  // object, the request category and the command objects. It is an inner class, so it reads
  // servlet fields such as mInitError and mServletAPIVersionLower24 directly.
  protected class Rq
  {
	  /*
	    * Definitions of the class member data
	    */
	    protected String 		 	mServletID     		= concat("SVL_", Long.toHexString(new Date().getTime()).toUpperCase());
	    protected DocASFSession  	mASFSession	 		= null;
	    protected DocServerReplyObject mReplyObj  		= null;
	    /**
	     * Takes the query and post parameters plus the servlet ID; the trace and javaobjreply
	     * checks in the constructor and the ServletCommand all read from it.
	     */
	    protected HashMap	  	mData					= new HashMap();
	    protected HashMap	  mClientGlobals= new HashMap();
	    protected boolean      	mClose			 		= false;
	    protected boolean      	mRedirect		 		= false;
	    protected boolean      	mFinished		 		= false;
	    protected ProcessRc	   		mProcessRc;
	    protected String	   		mRequestURL				= "";
	    protected String       		mRemoteUser				= "";
	    protected String	   		mReturnURL				= null;
	    protected String       		mRemoteHost				= "";
	    
	    
	    protected String	   		mClientIPAddr;
	    /**
	     * Field initialisers run when the Rq is built, so this takes the servlet's default
	     * language as it stands at that moment.
	     */
	    protected String       		mLanguage				= getDefaultLanguage();
	    protected String       		mASFSessionID			= null;
	    protected String       		mHtmlStream;
	    /**
	     * The constructor leaves this non-null: the value after '=' in the path info, else a
	     * JSESSIONID cookie value, else "".
	     */
	    protected String       		mSessionCookieValue	 	= null;
	    protected String       		mXMLStream 				= "";  // stream the servlet produces
	    
	    protected String       mAnswer         		    = "";
	    
	    /**
	     * Only one of mOutWriter and mOutStream is set per request, chosen by the javaobjreply
	     * parameter; mServletOutObj and mResultObject point to the same object.
	     */
	    protected PrintWriter       mOutWriter     			= null;
	    protected ServletOutputStream mOutStream     		= null;
	    protected Object       		mServletOutObj 			= null;
	    protected Object       		mResultObject;
	    protected boolean      		mSpecialRequest 		= false;
	    protected boolean      		mPasswordInRequest		= false;
	    /**
	     * True when the reply goes out as binary data on mOutStream rather than as text on
	     * mOutWriter.
	     */
	    protected boolean      		mSendJavaReplyObj		= false;
	    protected boolean      		mSessionTraceActive		= false;
	    protected boolean      		mRequestFinished		= false;
	    protected int       		mIgnoreRequestReasonCode	= 0; 
	    protected int          		mCmdIndex;
	    protected HttpServletRequest  mReq;
	    protected HttpServletResponse mRes;
	    /**
	     * Holds RQCAT_NORMAL, RQCAT_SPECIAL or RQCAT_INITERR; it is set once in the constructor.
	     */
	    protected int          		mRequestCategory;
	    protected String       		mPreviewFilename		= null;
	    protected boolean      		mNeed2Terminate 		= true;
	    protected ServletCommand  mCommand	= null;
	    protected ServletCommandResult mCmdResult	= null;
	    /**
	     * The number of incoming session cookies, counted before the session value is looked for.
	     */
	    protected int          	mIncomingCookies = 0;
	    
	    // Direct signon and session sharing between several applications
	    
	    protected boolean 			indirectSignon = false;

    /**
     * Must get a response that has not been written yet, because it sets the content type and
     * takes either the writer or the output stream, and a servlet response gives only one of the
     * two. The order of steps matters: the session value first, then the parameters, then the
     * special-request test that reads them, then the output choice that also reads them.
     */
    public Rq(HttpServletRequest theReq, HttpServletResponse theRes)
	{
		Object actSession = null;
		DocTracer tracer = DocTracer.getInstance();
	    mReq=theReq;  // Request from client
	    mRes=theRes;  // Response to client
	    Cookie[] cookies =  mReq.getCookies();
	    mIncomingCookies = DocBaseServlet.countSessionCookies(cookies);
	    String pathInfo = mReq.getPathInfo();
	    tracer.traceUser(this,"+++ DocServlet Rq constructor started");
	    tracer.traceUser(this,"<.> PathInfo="+pathInfo);
	    if(pathInfo!=null)
	    {
	    	// Path info such as "/jsessionid=ABC123" gives "ABC123": the text after the first '='.
	    	// Path info with no '=' leaves the value unset, so the cookie lookup below runs.
	    	int equalsIndex = pathInfo.indexOf('=');
	    	if (  equalsIndex > -1 )
	    	{
	    		mSessionCookieValue = pathInfo.substring(equalsIndex+1);
	    	}
	    }
	    // Runs only when the path info gave nothing. Cookie names match without regard to case,
	    // and if several JSESSIONID cookies arrive, the last one in the array wins.
	    if(mSessionCookieValue == null || mSessionCookieValue.length() == 0 )
	    {
	    	if (cookies != null)
	    	{
				for(int k = 0; k < cookies.length; k++)
				{
				   if(cookies[k].getName().equalsIgnoreCase("JSESSIONID") )
				   {
					  mSessionCookieValue = cookies[k].getValue();
				   }
				}
			}
	    }
	    // Setting null to "" lets the trace line and later length tests skip a null check.
	    if (mSessionCookieValue == null)
		{
			mSessionCookieValue = "";
		}
	    // Only whether a session value exists is traced, never the value itself.
	    tracer.traceUser(this,"mSessionCookieValue="+(mSessionCookieValue.length() > 0 ? DocHttpRequestTraceStruc.EIGHT_STARS : ""));
	    String methodName = mReq.getMethod();

	    mProcessRc = new ProcessRc();

	    // After a failed init no parameters are parsed, so mData stays empty; the output choice
	    // below then always picks the text writer for such a request.
	    if(mInitError)
	    {
		   this.mRequestCategory = RQCAT_INITERR;
	    }

		else
		{
			// Process normal GET-Request
			int rqCategory = RQCAT_NORMAL;
			mData.put(DOC_DATA_ID_SERVLET_ID, mServletID);
			// getQueryString returns null when the URL has no query part, and that case becomes ""
			// below.
			mRequestURL = this.mReq.getQueryString();
			// The whole query string is hidden in the trace if it contains "password" in any
			// letter case, for example "?cm=logon&Password=x".
			DocTracer.getInstance().traceUser(this, "Entering doGet(), RQURL="
					+ (mRequestURL != null && mRequestURL.toLowerCase().indexOf("password") > -1 ? "(hidden)" : mRequestURL));
			// No query string: use an empty request URL
			if(mRequestURL == null)
			{
				mRequestURL = new String("");
			}
			else
			{
				// Trace all kinds of requests for information purposes
				if( mRequestURL.toLowerCase().indexOf("password") > -1)
				{
					// Remembered so that the performance trace below leaves the URL out as well.
					mPasswordInRequest = true;
				}
				// Extract query data from the URL
				getQueryData(mServletID, mRequestURL, mData, mClientGlobals, true);
			}
			// Extract post data from the request
			getPostData(mServletID, mReq, mData, mClientGlobals, true);
			// Check for special request types (read once the request data are extracted)
			if(mData.containsKey("trace") || mData.containsKey("performancetrace")
					|| "trace".equals(mData.get("cm")) || "performancetrace".equals(mData.get("cm")))
			{
				// A trace request is one with a "trace" or "performancetrace" key, or with cm set
				// to either of these; adding "sessionusertrace" keeps it a normal request.
				if(! mData.containsKey("sessionusertrace"))
				{
					mSpecialRequest = true;
                	rqCategory = RQCAT_SPECIAL;
					tracer.traceUser(this, "Request is special trace request (mRequestCategory = RQCAT_SPECIAL)");
				}
			}
			// Only normal requests that have a query string get a performance trace, and the URL
			// is included only when no password was seen in it.
			if(! mSpecialRequest && this.mReq.getQueryString() != null)
			{
				if(mPasswordInRequest)
				{
					tracePerformance(mServletID, new String[]{"New ", methodName, " request received."});
				}
				else
				{
				    tracePerformance(mServletID, new String[]{"New ", methodName, " request received: \"", mRequestURL,"\""});
				}
			}
	        // Set last, so an Rq built after a failed init keeps RQCAT_INITERR and every other Rq
	        // gets either RQCAT_NORMAL or RQCAT_SPECIAL.
	        mRequestCategory = rqCategory;
		}               // End of processing normal GET request

		// The kind of answer (serialized reply object or text) follows the request data.
	    try
	    {
		    // A javaobjreply parameter, with any value, selects a binary reply on the output
		    // stream, labelled as image/gif.
		    if(mData.containsKey("javaobjreply"))
		    {
		    	mRes.setContentType("image/gif"); 
		    	mOutStream = mRes.getOutputStream();
		  	 	mServletOutObj   = mOutStream;
		  	 	this.mResultObject = mOutStream;
		  	    mSendJavaReplyObj = true;
		    }
		    else
		    {
		       // Any other request gets a text/xml reply through a writer.
		       mRes.setContentType("text/xml");
		       // A writer keeps the encoding it was taken with, and the text answers are UTF-8.
		       if (!mServletAPIVersionLower24)
		       {
		           // setCharacterEncoding exists only from Servlet API 2.4, so it is skipped on
		           // older containers. It must come before getWriter to take effect.
		           mRes.setCharacterEncoding("UTF-8");
		       }
		       mOutWriter = mRes.getWriter();
		       mServletOutObj   = mOutWriter;
		       this.mResultObject = mOutWriter;
		       mSendJavaReplyObj = false;
		    }
	    }
	    catch(IOException e)
	    {
		    // An IOException is only traced, and the output fields then stay null, so later
		    // writers must allow for a missing output object.
		    DocTracer.getInstance().traceThrowable(this, e);
	    }
		 
		// Built after the parameters are complete, so the command sees the full request data.
		this.mCommand = new ServletCommand(mReq, mRes, mData, false);
		this.mCmdResult = new ServletCommandResult();
		tracer.traceUser(this,"+++ DocServlet Rq constructor ended");
	}

    public String buildReloadUrl()
    {
      String sesId = mReq.getSession().getId();
      String prefix = ";jsessionid=";
      String complSessionId = prefix + sesId;
      DocTracer tracer = DocTracer.getInstance();
      String asfSessionId = this.mASFSessionID;
      tracer.traceUser(this,"Reload sessionid='"+asfSessionId+"'");
      String encodedUrl = null;
      StringBuffer buf = new StringBuffer();
      buf.append(getHTTPProtocol(this.mReq));
      buf.append("://");
      buf.append(this.mReq.getServerName());
      buf.append(":");
      buf.append(Integer.toString(this.mReq.getServerPort()));
      // Keeps the request URI up to its last slash, not including it: "/app/servlet" becomes
      // "/app".
      buf.append(this.mReq.getRequestURI().substring(0,this.mReq.getRequestURI().lastIndexOf("/")));
      buf.append("/servlet");
      buf.append(complSessionId);
      buf.append("?cm=reload");
      buf.append("&sessionid=");
      try
      {
        // UTF-8 is a charset every Java platform must support, so the catch should not run; if it
        // did, the raw ID would be appended.
        asfSessionId = URLEncoder.encode(asfSessionId,"UTF-8");
      }
      catch(UnsupportedEncodingException ue)
      {
        tracer.traceThrowable(this, ue);
      }
      buf.append(asfSessionId);

      // Append a unique id so that every reload URL is different
      String ts = new UID().toString();
      // java.rmi.server.UID values are unique on the host that makes them, so each reload URL
      // differs and a cached copy is not reused.
      buf.append("&uniqueid=");
      buf.append(ts);
      
      return buf.toString();
    }

    
    public String buildPrefixedReloadUrl()
    {
      DocTracer tracer = DocTracer.getInstance();
      String prefixedReloadUrl = null;
      StringBuffer url = new StringBuffer();
      
      url.append(getHTTPProtocol(this.mReq));
      url.append("://");
      url.append(this.mReq.getServerName());
      url.append(":");
      url.append(Integer.toString(this.mReq.getServerPort()));
      url.append(this.mReq.getRequestURI().substring(0,this.mReq.getRequestURI().lastIndexOf("/")));
      url.append("/docimframepost.html?");
      url.append(buildReloadUrl());
      
      prefixedReloadUrl = url.toString();
      
      tracer.traceUser(this, "Prefixed reload Url: " + prefixedReloadUrl);
      
      return prefixedReloadUrl;
    }
	  
  } // end of class Rq

  /**
  * Result of processing a request
  *
  */
   protected class ProcessRc
   {
     /**
      * Holds one of ERROR_NONE, ERROR_SERVLET, ERROR_SESSION or ERROR_HOST; setErrorType accepts
      * any int without checking.
      */
     protected int mErrorType       	= ERROR_NONE;
     protected boolean mRequestFinished	= false;
     /**
      * An index into RETTYPES: RETTYPE_WRITER (0) or RETTYPE_REDIRECT (1).
      */
     protected int miReturnType			= RETTYPE_WRITER;
     protected Object mResultObject		= null;

   /*
    * Set when the ASF session was deleted by the last request
    */
     protected boolean mbDeleteSession	= false;

     public ProcessRc()
     {
        this.mResultObject	= null;
        this.mRequestFinished = false;
     }

     /**
      * Sets the result and the finished flag together; the error type stays ERROR_NONE and the
      * return type stays RETTYPE_WRITER.
      */
     public ProcessRc(Object aResult, boolean aRequestFinished)
     {
        this.mResultObject	= aResult;
        this.mRequestFinished	= aRequestFinished;
     }

     public void setResultObject(Object aResult)
     {
        this.mResultObject	= aResult;
     }

     public void setFinished(boolean aRequestFinished)
     {
        this.mRequestFinished = aRequestFinished;
     }

     public void setErrorType(int aErrorType)
     {
        this.mErrorType = aErrorType;
     }

     public int getErrorType()
     {
        return(this.mErrorType);
     }

    /**
     * Get the value of mResultObject
     * 
     * @return the value of mResultObject
     */
     public final Object getResultObject()
     {
        return this.mResultObject;
     }

    /**
     * Set the value of Return Type
     * 
     * @param aType
     */
      public void setReturnType(int aType)
      {
        this.miReturnType = aType;
    }
    /**
     * Get the value of Return Type
     * 
     * @return the value of mReturnType
     */
      public int getReturnType()
      {
        return(this.miReturnType);
      }
    /**
     * Get the value of mRequestFinished
     * 
     * @return the value of mRequestFinished
     */
    public final boolean isRequestFinished()
    {
       return(this.mRequestFinished);
    }

   /**
    * Check if the ASF session is over
    */
    protected boolean isSessionOver()
    {
       return(this.mbDeleteSession);
    }

   /**
    * Sets the flag that the ASF session was deleted by the last request
    */
    protected void sessionIsOver()
    {
       // This only sets the flag; no method of ProcessRc clears it again.
       this.mbDeleteSession = true;
    }
  }

   // The details text goes to the Exception message and into an error trace entry.
   protected class DocBusyDuplicateCommandIndexException extends java.lang.Exception
   {
      private String mErrDetails;

	/**
	 * Constructor of the class. <br>
	 *
	 * @param aErrDetails detail text for the error<br>
	 */
      public DocBusyDuplicateCommandIndexException(String aErrDetails)
      {
         super(aErrDetails);
         mErrDetails = aErrDetails;
         DocTracer tracer = DocTracer.getInstance();
         // The trace is written in the constructor, so every instance leaves an error trace entry,
         // whether it is thrown or not.
         tracer.traceError(this,"DocBusyDuplicateCommandIndexException raised. Details:"+aErrDetails);
      }
   }

  // Calls super() with no message, so getMessage() returns null; the command, error numbers,
  // arguments, cause and session are read through the getters.
  protected class ServletBaseException extends java.lang.Exception
  {
  /* Definitions of the class member data */
    private String       mCommand;
    private Exception    mException;
    private String       mErrNumber;
    private String       mDetailErrNumber;
    private String []    mErrorArgArr;

    /**
     * Package-private, unlike the other fields; SessionErrorException is the subclass that passes
     * a session, while ServletErrorException passes null.
     */
    DocASFSession mASFSession;

    public ServletBaseException(String aCommand, String aErrNumber, String aDetailErrNumber, String [] aErrorArgArr, Exception aException, DocASFSession aASFSession)
    {
        super();
        this.mCommand         = aCommand;
        this.mErrorArgArr     = aErrorArgArr;
        this.mErrNumber       = aErrNumber;
        this.mDetailErrNumber = aDetailErrNumber;
        this.mException       = aException;
        this.mASFSession      = aASFSession;
      /*
       * If an exception occurred, its stack trace is traced
       */
        if(this.mException != null)
        {
           // The cause's stack trace is printed into a byte buffer and turned into a string with
           // the platform default charset, so it can go to the servlet's error trace.
           ByteArrayOutputStream ostr = new ByteArrayOutputStream();
           PrintStream outStr = new PrintStream(ostr);
           this.mException.printStackTrace(outStr);

           String stackTrace = ostr.toString();

           // DocServlet.this reaches the enclosing servlet, so these exceptions can only be made
           // from inside a DocServlet instance.
           DocServlet.this.traceError("ServletBaseExcpetion:\n",new String[]{"Stack: ",stackTrace});
        }
     }

   /**
    * Returns the ASF Session or null <br>
    * !! The DocASFSession Object is only available in the SessionErrorException !!
    */
     public final DocASFSession getASFSession()
     {
       return(this.mASFSession);
     }

     public final String getCommand()
     {
       return(this.mCommand);
     }

     public final String [] getErrorArgs()
     {
       return(this.mErrorArgArr);
     }

     public final String getDetailedErrNumber()
     {
       return(this.mDetailErrNumber);
     }

     public final String getErrNumber()
     {
       return(this.mErrNumber);
     }

     public final Exception getException()
     {
        return(this.mException);
     }
  }

   // Adds a free-text details string to the numbered error; its ASF session is always null.
   protected class ServletErrorException extends ServletBaseException
   {
    /* Definitions of the class member data */
      private String mErrDetails;

    /**
    * Constructor of the class. <br>
    *
    * @param aCommand The commands name
    * @param aDocNumber The error number
    * @param aDocDetailNumber The detailed error number
    * @param aErrDetails The the error details
    * @param aErrorArgArr Additional arguments describing the error
    * @param aException The old exception (if the error is caused by an exception) <br>
    */

	 public ServletErrorException(String aCommand, String aDocNumber, String aDocDetailNumber, String aErrDetails, String [] aErrorArgArr, Exception aException)
	 {
		super(aCommand,aDocNumber, aDocDetailNumber, aErrorArgArr, aException, null);
		mErrDetails = aErrDetails;
	 }
 	/**
	 * Constructor of the class; variant without error details. <br>
	 *
	 * @param aCommand The commands name
	 * @param aDocNumber The error number
	 * @param aDocDetailNumber The detailed error number
	 * @param aErrorArgArr Additional arguments describing the error
	 * @param aException The old exception (if the error is caused by an exception) <br>
	 */

	 public ServletErrorException(String aCommand, String aDocNumber, String aDocDetailNumber, String [] aErrorArgArr, Exception aException)
	 {
	 	// The variant without details passes null as the details text.
	 	this(aCommand,aDocNumber, aDocDetailNumber, null, aErrorArgArr, aException);
	 }

  /**
   * Get the error details
   * 
   * @return the value of mErrDetails
  */
    public final String getErrDetails()
    {
      return(this.mErrDetails);
    }
   }

   protected class SessionErrorException extends ServletBaseException
   {
   /**
   * Constructor of the class. <br>
   *
   * @param aCommand The commands name
   * @param aASFSession The ASF session
   * @param aException The old exception (if the error is caused by an exception) <br>
   */
      public SessionErrorException(String aCommand, DocASFSession aASFSession, Exception aException)
      {
         // Error numbers and arguments are null, so handlers that format messages from
         // getErrNumber or getErrorArgs must allow for null here.
         super(aCommand,null,null,null, aException, aASFSession);
      }
    }

   // Carries only the name of an error page; the message and cause are empty.
   protected class ListenerErrorException extends java.lang.Exception
   {
      /* Definitions of the class member data*/
      private String mErrorPage;

      public ListenerErrorException(String aErrorPage)
      {
         super();
         this.mErrorPage = aErrorPage;
      }

      public final String getErrorPage()
      {
         return(this.mErrorPage);
      }
   }

   /*
    * Definitions of the local class member data
    */
    protected static final String[] RETTYPES = new  String[] {"WRITER","REDIRECT", "UNDEFINED"};

   /*
    * Definitions of the errors possible during application and HTTP-session handling
    */
   protected static final int ERROR_NONE    = 0;
   protected static final int ERROR_SERVLET = 1;
   protected static final int ERROR_SESSION = 2;
   // Values for ProcessRc.mErrorType: no error, servlet error, session error, host error.
   protected static final int ERROR_HOST    = 3;
	
   /*
    * Definitions of request categories possible during a request
    */
   protected static final int  RQCAT_NORMAL  = 0;
   protected static final int  RQCAT_SPECIAL = 1;
   // RQCAT_INITERR is given to each Rq while mInitError is set, and parameter parsing is skipped
   // for it.
   protected static final int  RQCAT_INITERR = 2;
   
  
   /*
    * Switch if Daisystylesheets are supported
    */
   protected static final boolean DAISYSUPPORT	= false;
   

   /* Errormessages and so on, documented in english for use without nls   */
   /*
    * Definitions of some constants which are used as NLS keys or NLS tags
    */
   public static final String DOC1050I = "Servlet ID";
   public static final String DOC1051I = "User ID";
   public static final String DOC1052I = "Host system";
   public static final String DOC1053I = "Signon mode";
   public static final String DOC1054I = "explicit";
   public static final String DOC1055I = "implicit";
   public static final String DOC1056I = "Active object";
   public static final String DOC1057I = "Processing ...";
   public static final String DOC1058I = "Delete session";
   public static final String DOC1059I = "Open";
   public static final String DOC1060I = "Back to logon";
   public static final String DOC1061I = "Logon";
   public static final String DOC1062I = "Password";
   public static final String DOC1063I = "Status page";
   public static final String DOC1064I = "Download page";
   public static final String DOC1065I = "Info";
   public static final String DOC1066I = "Help";
   public static final String DOC1078I = "Delete";
   public static final String DOC1079I = "Close";
   public static final String DOC1080I = "Status";
   public static final String DOC1081I = "Error";
   public static final String DOC1082I = "Server parameters";
   public static final String DOC1083I = "Servlet parameters";
   public static final String DOC1084I = "Command parameters";
   public static final String DOC1085I = "Back to session";
   public static final String DOC1086I = "Go to logon page";
   public static final String DOC1087I = "Operating System";
   public static final String DOC1088I = "Web Server";
   public static final String DOC1089I = "Java Virtual Machine";
   public static final String DOC1090I = "Java Servlet API";
   public static final String DOC1091I = "Remote Host";
   public static final String DOC1092I = "Remote User";
   public static final String DOC1093I = "Active ASF sessions";
   public static final String DOC1094I = "Session ID";
   public static final String DOC1095I = "Last access";
   public static final String DOC1096I = "Number of objects";
   public static final String DOC1097I = "Session parameters";
   public static final String DOC1098I = "Language";
   public static final String DOC1099I = "Refresh";
 
   // These four constants hold the message key names themselves; loginXML uses those same names as
   // element names and as fallback texts when no NLS pool is available.
   public static final String DOC1195E = "AppletNotLoadableErrorMessage";
   public static final String DOC1196E = "JavaNotEnabledErrorMessage";
   public static final String DOC1197E = "UserIdErrorMessage";
   public static final String DOC1198E = "PasswordErrorMessage";

   // Setup runs in a fixed order: configuration, tracer, spellcheck configuration, servlet
   // configuration with default language, logger, then checks for the preview, spellcheck and
   // security objects. Each step runs only while mInitError is false, so mInitErrorDetails keeps
   // the text of the first step that failed.
   protected void createInstances(String DocServletConfigFilePath, String DocServletSpellcheckConfigFilePath)
   {
		DocConfigObject 		configObj 			= null;
		DocSpellcheckConfigObject spellCheckConfObj	= null;

		DocCfgASFServletObject	servletConfigObj	= null;
		Exception 				exceptionObject		= null;
		DocTracer               tracer              = null;
		StringBuffer			errMsg              = new StringBuffer();

		/*
         * Retrieve objects for configuration, trace and log
         */

		try
		{
		/*
         * Retrieve the instance of the configuration object
         */
			DocConfigObject.createInstance(DocServletConfigFilePath);
			// createInstance is called before getInstance, so a null result here means creation
			// failed without an exception.
			configObj = DocConfigObject.getInstance();

			if(configObj != null)
			{
				// DocConfigObject retrieved set the documentroot
				configObj.setDocumentRoot(mServletContext.getRealPath(""));
			}
			else
			{
				this.mInitError = true;
				this.mInitErrorDetails = concat("The instance of the global configuration class could not be created");
			}
		}
		catch(Exception aExcpt)
		{
			this.mInitError = true;
			this.mInitErrorDetails = concat("The instance of the global configuration class could not be created: " +
					                         aExcpt.toString());
		}

      	/*
       	* Retrieve the instance of the trace object
       	*/
		if(! this.mInitError)
		{
			try
			{
				// The tracer must exist before the spellcheck step, which writes its file path to
				// the trace.
				DocTracer.createInstance(0);

				tracer = DocTracer.getInstance();
				if(tracer == null)
				{
					this.mInitError = true;
					this.mInitErrorDetails = concat("The instance of the trace class could not be created: The method \"getInstance()\" returned a null pointer.");
				}
			}
			catch(Exception aExcpt)
			{
		  		this.mInitError = true;
		  		this.mInitErrorDetails = concat("The instance of the trace class could not be created: " +
								                      aExcpt.toString());
			}
		}
		/*
		* Retrieve the instances of the spellcheck config object
		*/
		if(! this.mInitError)
			{
			try
			{
				if(tracer != null)
				{
					tracer.traceUser(this, "DocServlet createInstances() aSpellcheckConfigFilePath="+DocServletSpellcheckConfigFilePath);
				}

				DocSpellcheckConfigObject.createInstance(DocServletSpellcheckConfigFilePath);
				spellCheckConfObj = DocSpellcheckConfigObject.getInstance();
			}
			catch(Exception aExcpt)
			{
		  		this.mInitErrorDetails = concat("The instance of the global configuration class could not be created: " +
								                      aExcpt.toString());
				this.mInitError = true;
			}
			}
		/*
		* Retrieve the instance of the servlet configuration object
		*/
		if(! this.mInitError && (configObj != null))
		{
			try
			{
				// Runs only while configObj is non-null; its default language feeds
				// getDefaultLanguage, and through it the language of each new Rq.
				servletConfigObj = configObj.getASFServletConfigObject();

				if(servletConfigObj == null)
				{
					this.mInitError = true;
					this.mInitErrorDetails = concat("The instance of the servlet configuration object could not be retrieved from the global configuration object: " +
					                              "The method \"getInstance()\" returned a null pointer.");
		 		}
				else
				{
					// Get the default language
					//
					this.mDefLanguage = servletConfigObj.getDefaultLanguage();

					// A null or empty configured language still leaves a usable value, the first
					// entry of DocBasics.DOC_LANG_2DIGIT, but it also marks init as failed.
					if((this.mDefLanguage == null) || (this.mDefLanguage.length()==0))
					{
						this.mDefLanguage = DocBasics.DOC_LANG_2DIGIT[0];
						this.mInitError = true;
						this.mInitErrorDetails = concat("The servlet default language could not be retrieved from the " +
					   	                                    "servlet configuration object: " +
				       	                            	    "The method \"getDefaultLanguage()\" returned a null pointer or an emptry string.");
			   		}
					else
					{
						// Stored in lower case and copied into mInitData, so it shows on the
						// status page among the servlet parameters that hashToXML writes.
						this.mDefLanguage = mDefLanguage.toLowerCase();
						this.mInitData.put("defaultlanguage",this.mDefLanguage);
					}
				}
		   }
		   catch(Exception aExcpt)
		   {
		  		this.mInitError = true;
		  		this.mInitErrorDetails = concat("The instance of the servlet configuration object could not be retrieved from the global configuration object: " +
								                      	  aExcpt.toString());
		   }
		}

		/*
      		* Retrieve the instance of the log object
      		*/
		if(! this.mInitError)
		{
			try
			{
		   		DocLogger.createInstance(0);

				if(DocLogger.getInstance() == null)
				{
					this.mInitError = true;
					this.mInitErrorDetails = concat("The instance of the log object could not be created: " +
		                                          "The method \"getInstance()\" returned a null pointer.");
				}

	    	}
			catch(Exception aExcpt)
			{
		  		this.mInitError = true;
		  		this.mInitErrorDetails = concat("The instance of the log object could not be created: " +
								                      aExcpt.toString());
			}
      	}

      	// The preview, spellcheck and security checks only test that the objects are present; each
      	// one that is missing stops the rest through mInitError.
      	if(! this.mInitError && (servletConfigObj != null) && (servletConfigObj.getPreviewObject() == null))
      	{
      		this.mInitError = true;
			this.mInitErrorDetails = concat("The preview directory could not be retrieved from the servlet configuration object: " +
         	    "The Preview Object was not found in the Servelt Configuration Object.");
      	}

	  	if(! this.mInitError && (configObj != null) && (configObj.getSpellcheckConfigObject() == null))
      	{
			this.mInitError = true;
			this.mInitErrorDetails = concat("The instance of the spellcheck configuration object could not be retrieved from the global configuration object: " +
		                              "The method \"getSpellcheckConfigObject()\" returned a null pointer.");
      	}
	  
	  	// A missing security object is also written to the error trace, unlike the other checks
	  	// here.
	  	if(! this.mInitError && (configObj != null) && (configObj.getSecurityObject() == null))
      	{
      		traceError("", new String[]{"The (Password) Security (object) ist not defined in the configuration."});
			this.mInitError = true;
			this.mInitErrorDetails = concat("Password Security: Initialization error (Configuration !!).");
      	}
   }

  /**
   * Method destroy is called when the servlet is taken out of service.
   */
  public void destroy()
  {
     // After a failed init the logger or tracer may be null, so each use below is guarded.
     DocLogger    logger       = DocLogger.getInstance();
     DocTracer    tracer       = DocTracer.getInstance();
     // After a failed init the configuration, logger or tracer may be missing. Preview cleanup runs
     // while log and trace are still open.
     DocConfigObject configObj = DocConfigObject.getInstance();
     IPrintPreviewTransform pptObj = (configObj != null) ? configObj.getPrintPreviewTransformObject() : null;
     if(pptObj != null){
       pptObj.cleanUp();
     }
     // The shutdown message is logged before the logger is closed.
     log("SVL_DESTROY", "DOC1073I", null, false, false);

     // finally close trace and log

     if(tracer != null){
       tracer.traceUser(this,"About to close trace and log");
     }
     if(logger != null){
       logger.close();
     }
     if(tracer != null){
       tracer.close();
     }

     // The superclass's destroy runs last, after trace and log are closed.
     super.destroy();
  }


  /**
   * Method init is called when the servlet is loaded. This method is
   * called before any requests are processed.
   */
  public void init(ServletConfig aServletConfig) throws ServletException
  {
    // super.init must come first, because getServletContext reads the ServletConfig that
    // GenericServlet stores there.
    super.init(aServletConfig);
    System.out.println("Entering DocServlet.init()");
    ServletContext servletContext = getServletContext();
    this.mServletConfig   = aServletConfig;

    if(this.mServletConfig != null)
    {
      System.out.println("Got a servlet config");
      if(servletContext != null)
      {
         servletContext.log("DocServlet init() started");
         servletContext.log("Server Info = "+servletContext.getServerInfo());
      }
    }
    System.out.println("About to retrieve init data");
    // getInitData runs before init21, which then reads the path fields such as mCfgPath.
    getInitData(aServletConfig, servletContext);
    System.out.println("Got the init data");
    System.out.println("Entering init21()");
    // Failures inside init21's try block set mInitError instead of throwing, so init ends normally
    // and each later request gets RQCAT_INITERR.
    this.init21(aServletConfig);
    System.out.println("Back from init21()");
    DocTracer tracer  = DocTracer.getInstance();

    if(servletContext != null)
    {
       servletContext.log("DocServlet init() finished");
    }
  }
	
  // There are two branches. If no configuration instance exists yet, it is created together with
  // the tracer, and the method ends there. If one already exists, the method sets the default
  // language, the document root and the NLS object, logs the init information, and stamps
  // mServletInitEndTimestamp. So the second branch runs only when a DocConfigObject instance
  // already exists on entry.
  public void init21(ServletConfig aServletConfig) throws ServletException
  {
	  DocConfigObject 		configObj     = null;
    DocCfgSpellcheckObject spellCheckConfigObj = null;
 
	  DocCfgTracingObject traceObj      = null;

    // Make sure that FsnServerRuntimeContext is initialized
    FsnServerRuntimeContext.getInstance();

	 ServletContext servletContext=getServletContext();
     this.mServletConfig   = aServletConfig;
     this.mServletContext = servletContext;
     
     System.out.println("Try to find the config path="+mCfgPath);
     // A null or empty config path sets the path fields through setPathMemberVars before they are
     // used below.
     if(mCfgPath==null||mCfgPath.equals("")||mCfgPath.length() == 0)
     {
       // No config path set yet: derive the path member variables
       setPathMemberVars();
       System.out.println("After setPathMemberVars() mCfgPath ="+mCfgPath);
     }
	
     
     File docServletConfigFile   = new File(mCfgPath);
     File docServletSpellcheckConfigFile = new File(mSpellcheckCfgPath);
	try
	{
	  configObj = DocConfigObject.getInstance();

	  // Here the configuration and the tracer are created; the else branch below holds the
	  // language and NLS setup.
	  if(configObj == null)
            {
              DocConfigObject.createInstance(mCfgPath);
              configObj = DocConfigObject.getInstance();
              if (configObj != null )
              {
               
    	         // Initialize the tracer from the trace configuration
    	   	    traceObj = configObj.getTraceConfigObject();
    	        System.out.println("mTrcPath = "+mTrcPath);
              if (traceObj != null )
              {
                // The tracer takes its package, class and type filters and its record length from
                // the trace configuration, and its output location from mTrcPath.
                DocTracer.createInstance(true, 0,
                traceObj.getPackageList(),
                traceObj.getClassList(),
                traceObj.getTypeList(), "file",
                mTrcPath, "trc", traceObj.getRecordlength());

                DocTracer tracer = DocTracer.getInstance();
                if(tracer != null)
                {

                  	tracer.traceAlways(this, "Trace created");
    
                }
                else
                  System.out.println(" DocTracer instance is null ");
              }
              else
               System.out.println(" DocCfgTracingObject was null ");
              }
    	}
    	else 
    	{
    		DocCfgASFServletObject	servletConfigObj	= null;
      
    	    servletConfigObj = configObj.getASFServletConfigObject();
    	    // A null servlet configuration or a null default language throws NullPointerException
    	    // here or on the toLowerCase below, and the outer catch turns that into mInitError.
    	    String defaultLanguage = servletConfigObj.getDefaultLanguage();
    	   
    	    spellCheckConfigObj = configObj.getSpellcheckConfigObject();
    	    DocSpellcheckConfigObject.getInstance();
	 
	    defaultLanguage = defaultLanguage.toLowerCase();
	    mDefLanguage = defaultLanguage;
	 
    	// The document root goes into mInitData for the status page and into the configuration
    	// object.
    	mInitData.put("DocumentRoot", mServletContext.getRealPath(""));
    	configObj.setDocumentRoot(mServletContext.getRealPath(""));
    	// the NLS objects of the configured languages (pages, error pages, applet replies)
    	if (DocNLSObject.getInstance() == null) {
    	  // A failure to create the NLS object is only traced; it does not set mInitError.
    	  try {
    	    DocNLSObject.createInstance();
    	  } catch (Exception e) {
    	    DocTracer.getInstance().traceThrowable(this, e);
    	  }
    	}
  
      logInitInformation();
      // This timestamp appears on the logon page built by loginXML.
      mServletInitEndTimestamp = DocBasics.getFormattedTimestamp();
      DocTracer.getInstance().traceAlways(this, "++++ DocServlet init21() ended. Current Timestamp: "+mServletInitEndTimestamp);
	  }	  
	} 
	catch (Exception excp)
    {
    	// Any exception in either branch ends init21 with mInitError set and the stack trace
    	// printed to standard error.
    	this.mInitError = true;
    	excp.printStackTrace();
    }
  }

   /**
   * Returns the default language
   */

   protected final String getDefaultLanguage()
   {
	   // Returns mDefLanguage as the init paths left it; both of them lower-case the configured
	   // value.
	   return mDefLanguage;
   }

   // aErrorMessage is inserted as HTML without escaping, so callers must escape it. A missing or
   // unknown language takes the texts of the default language.
   protected String getErrorHTML(String aErrorMessage, String aLanguage, String aTitleId)
   {
     // A null or unknown language falls back to the default language's NLS object. That one must
     // exist, because getMessage is then called on it without a check.
     DocNLSBaseObject nlsObj = getNLSObject(aLanguage);
     if(nlsObj == null)
     {
       nlsObj = getNLSObject(getDefaultLanguage());
     }
     StringBuffer buf = new StringBuffer();

     // build HTML page
     buf.append("<html lang=\"");
     // The language goes into the lang attribute as given; a null becomes the text "null".
     buf.append(aLanguage);
     buf.append("\">");
     buf.append("<head>");
     // The page states ISO-8859-1 in its meta tag, whatever encoding the response itself uses.
     buf.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">");
     buf.append("<title>");
     buf.append(nlsObj.getMessage(aTitleId));
     buf.append("</title>");
     buf.append("<style type=\"text/css\">");
     buf.append(" </style>");
     buf.append("</head>");
     buf.append("<body>");
     buf.append("<h1><img src=\"./images/docgsmal.gif\" border=\"0\" width=\"100\" height=\"88\" alt=\"\">");
     // DOC1070I is filled with a single space as its argument; the status and logon XML use "" for
     // the same key.
     buf.append(DocBasics.completeString(nlsObj.getMessage("DOC1070I"), new String[]{" "}));
     buf.append("</h1>");
     buf.append("<p>");
     buf.append(aErrorMessage);
     buf.append("</p>");
     buf.append("</body>");
     buf.append("</html>");

     return(buf.toString());
  }

   /**
   * Returns a XML formated string representing the information in
   * a hash table
   * @param aIdents   A string with identations to add to every line
   * @param aHashtable The hashtable with parameters to add as XML
   */
   protected String hashToXML(String aIdents, Hashtable aHashtable)
   {
     // Keys and values are written XML-escaped. A value that is not a String throws
     // ClassCastException, and the whole result is then replaced by an error text. The order
     // follows Hashtable enumeration, which is unspecified. An empty table gives "".
     StringBuffer buf = new StringBuffer();
     String tmpName = "";
     String tmpValue = "";
     try
     {
       if(! aHashtable.isEmpty())
       {
         // Example: aIdents "  " and the entry lang=en give "  <Parameter>", "
         // <Name>lang</Name>", "     <Value>en</Value>" and "  </Parameter>", each on its own
         // line.
         for(@SuppressWarnings("unchecked")
           Enumeration<String> e = aHashtable.keys(); e.hasMoreElements();)
           {
             final String key = e.nextElement();
             final String value = (String) aHashtable.get(key);

             buf.append(aIdents);
             buf.append("<Parameter>\n");
             buf.append(aIdents);
             buf.append("   <Name>");
             buf.append(DocBasics.escapeXMLChars(key, false));
             buf.append("</Name>\n");
             buf.append(aIdents);
             buf.append("   <Value>");
             buf.append(DocBasics.escapeXMLChars(value, false));
             buf.append("</Value>\n");
             buf.append(aIdents);
             buf.append("</Parameter>\n");
          }
       }
     }
     catch (Exception e)
     {
       return(concat("Error building XML parameter structure. " , e.toString()));
     }
     return(buf.toString());
  }


  /**
   * Returns a string of key=value pairs representing the information in
   * a hash map, for tracing
   * @param aHashMap The hash map with the parameters to trace
   */
   protected String hashToTrace(HashMap aHashMap)
   {
     // Joins the entries as "key=value " with a trailing space, so {cm=open} gives "cm=open ". The
     // order follows HashMap iteration and is not fixed. A null value prints as empty, "cm= ". A
     // null key prints as "= " without looking its value up.
     StringBuffer buf = new StringBuffer();
     String key = "";
     String value = "";
     Object tmpKey = null;
     Object tmpValue = null;
     try
     {
       if(! aHashMap.isEmpty())
       {
    	   Set keysHashMap = aHashMap.keySet();
    	   Iterator keysIterHashMap = keysHashMap.iterator();
    	   while(keysIterHashMap.hasNext()){
    		 tmpKey = keysIterHashMap.next();
    		 key = "";
    		 value = "";
    		 if( tmpKey != null )
    		 {
			     key = tmpKey.toString();
			     tmpValue  = aHashMap.get(tmpKey);
			     if( tmpValue != null )
			     {
			       value = tmpValue.toString();
			     }
    		  }
    		  buf.append(key);
    		  buf.append("=");
    		  buf.append(value);
    		  buf.append( " ");
    	  }
       }
     }
     catch (Exception e)
     {
       return(concat("Error building trace parameter structure. " , e.toString()));
     }
     return(buf.toString());
  }
   
  /**
   * Returns the NLS object for a language
   * @param aLanguage Contains the language id; only the first
   *                  two characters are used.
   */
   protected DocNLSBaseObject getNLSObject(String aLanguage)
   {
     // Example: "en_US" gives "en", "DE" gives "de", and null gives null without touching the NLS
     // pool.
     String language = aLanguage;
     if(language == null)
     {
       return(null);
     }
     if(language.length() > 2)
     {
       // cut anything coming after the first two characters
       language = language.substring(0,2);
     }
     language = language.toLowerCase();

     return(DocNLSObject.getInstance(language));
  }

   /*
    * Build XML for the servlet status
    */
   protected String getStatusXML(String aSessionID, String aRemoteHost, String aRemoteUser, String aLanguage, String aSessionData)
   {
     // The arguments and aSessionData are put in without escaping, so callers pass XML-safe text;
     // aSessionData is a finished XML fragment placed inside SessionData.
     NLSResourcePool nlsRes = NLSResourcePool.getInstance();
     // The stylesheet path comes from AbstractRuntimeContext, while loginXML takes its path from
     // FsnServerRuntimeContext.
     String xslName = AbstractRuntimeContext.getInstance().constructXslPath("docasfstatus.xsl");
     StringBuffer buf = new StringBuffer();

     buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
     buf.append("<?xml-stylesheet type=\"text/xsl\" href=\"");
     buf.append(xslName);
     buf.append("\"?>\n");

     buf.append("<ServletStatus>\n");

     // Header
     buf.append("   <Title>");
     buf.append(nlsRes.getMessage("DOC1080I"));
     buf.append("</Title>\n");
     buf.append("   <SessionID>");
     buf.append(aSessionID);
     buf.append("</SessionID>\n");
     buf.append("   <Language>");
     buf.append(aLanguage);
     buf.append("</Language>\n");
     buf.append("   <CloseButtonLabel>");
     buf.append(nlsRes.getMessage("DOC1079I"));
     buf.append("</CloseButtonLabel>\n");
     buf.append("   <RefreshButtonLabel>");
     buf.append(nlsRes.getMessage("DOC1099I"));
     buf.append("</RefreshButtonLabel>\n");

     // Sesssion information
     buf.append("   <SessionParameters>\n");
     buf.append("      <Label>");
     buf.append(nlsRes.getMessage("DOC1097I"));
     buf.append("</Label>\n");
     buf.append("      <RemoteHost>\n");
     buf.append("         <Label>");
     buf.append(nlsRes.getMessage("DOC1091I"));
     buf.append("</Label>\n");
     buf.append("         <Data>");
     buf.append(aRemoteHost);
     buf.append("</Data>\n");
     buf.append("      </RemoteHost>\n");
     buf.append("      <RemoteUser>\n");
     buf.append("         <Label>");
     buf.append(nlsRes.getMessage("DOC1092I"));
     buf.append("</Label>\n");
     buf.append("         <Data>");
     buf.append(aRemoteUser);
     buf.append("</Data>\n");
     buf.append("      </RemoteUser>\n");
     buf.append("   </SessionParameters>\n");

     // Server information
     buf.append("   <ServerParameters>\n");
     buf.append("      <Label>");
     buf.append(nlsRes.getMessage("DOC1082I"));
     buf.append("</Label>\n");
     buf.append("      <ProductName>");
     buf.append(nlsRes.getMessage("DOC1070I",  new String[]{""}));
     buf.append("</ProductName>\n");
     buf.append("      <ProductVersion>");
     buf.append(DocBasics.DOC_VERSION);
     buf.append("</ProductVersion>\n");
     buf.append("      <LicenseText>");
     buf.append(nlsRes.getMessage("DOC1071I", new String [] {" "," "}));
     buf.append("</LicenseText>\n");
     buf.append("      <OperatingSystem>\n");
     buf.append("         <Label>");
     buf.append(nlsRes.getMessage("DOC1087I"));
     buf.append("</Label>\n");
     buf.append("         <Data>");
     buf.append(this.mOSInfo);
     buf.append("</Data>\n");
     buf.append("      </OperatingSystem>\n");
     buf.append("      <WebServer>\n");
     buf.append("         <Label>");
     buf.append(nlsRes.getMessage("DOC1088I"));
     buf.append("</Label>\n");
     buf.append("         <Data>");
     buf.append(this.mWebserverInfo);
     buf.append("</Data>\n");
     buf.append("      </WebServer>\n");
     buf.append("      <JavaVirtualMachine>\n");
     buf.append("         <Label>");
     buf.append(nlsRes.getMessage("DOC1089I"));
     buf.append("</Label>\n");
     buf.append("         <Data>");
     buf.append(this.mJVMInfo);
     buf.append("</Data>\n");
     buf.append("      </JavaVirtualMachine>\n");
     buf.append("      <JavaServletAPI>\n");
     buf.append("         <Label>");
     buf.append(nlsRes.getMessage("DOC1090I"));
     buf.append("</Label>\n");
     buf.append("         <Data>");
     buf.append(this.mServletJVMInfo);
     buf.append("</Data>\n");
     buf.append("      </JavaServletAPI>\n");
     // Servlet information
     buf.append("   </ServerParameters>\n");
     buf.append("   <ServletParameters>\n");
     buf.append("      <Label>");
     buf.append(nlsRes.getMessage("DOC1083I"));
     buf.append("</Label>\n");
     // Lists mInitData, including the default language and document root that init stored there.
     buf.append(hashToXML("      ", this.mInitData));
     buf.append("   </ServletParameters>\n");
     // Sesssion data
     buf.append("   <SessionData>\n");
     buf.append("      <Label>");
     buf.append(nlsRes.getMessage("DOC1093I"));
     buf.append("</Label>\n");
     buf.append("      <LabelDelete>");
     buf.append(nlsRes.getMessage("DOC1078I"));
     buf.append("</LabelDelete>\n");
     buf.append("      <LabelSessionID>");
     buf.append(nlsRes.getMessage("DOC1094I"));
     buf.append("</LabelSessionID>\n");
     buf.append("      <LabelUserID>");
     buf.append(nlsRes.getMessage("DOC1051I"));
     buf.append("</LabelUserID>\n");
     buf.append("      <LabelHostNickName>");
     buf.append(nlsRes.getMessage("DOC1052I"));
     buf.append("</LabelHostNickName>\n");
     buf.append("      <LabelLastAccess>");
     buf.append(nlsRes.getMessage("DOC1095I"));
     buf.append("</LabelLastAccess>\n");
     buf.append("      <LabelErrorStatus>");
     buf.append(nlsRes.getMessage("DOC1080I"));
     buf.append("</LabelErrorStatus>\n");
     buf.append("      <LabelObjectCount>");
     buf.append(nlsRes.getMessage("DOC1096I"));
     buf.append("</LabelObjectCount>\n");
     buf.append("      <LabelActiveObject>");
     buf.append(nlsRes.getMessage("DOC1056I"));
     buf.append("</LabelActiveObject>\n");

     buf.append(aSessionData);

     buf.append("   </SessionData>\n");

     buf.append("</ServletStatus>");

     return(buf.toString());
   }

   
   // A non-empty preview URL selects the new-style page; otherwise the old-style page is used.
   // That page then gets a null or empty preview URL, so only its navigation part runs when
   // reached from here. The new style ignores the pending message and the language.
   protected String reloadPage(String aLocation, String aPreviewURL, String aPendingMessage, String aCurLanguage)
   {
     DocTracer tracer = DocTracer.getInstance();
     String rc = null;  // HTTP stream to return
     StringBuffer buf = new StringBuffer();
     

     if(aPreviewURL != null && aPreviewURL.length() > 0)
     {
       rc = reloadPageNewStyle(aLocation,aPreviewURL,aPendingMessage,aCurLanguage);
     }
     else
       rc = reloadPageOldStyle(aLocation,aPreviewURL,aPendingMessage,aCurLanguage);

     return(rc);
   }
   
   
   // The preview opens through docpreviewpage.html with the preview URL as its query, in a window
   // with an empty name, so each reload opens a new window.
   protected String reloadPageNewStyle(String aLocation, String aPreviewURL, String aPendingMessage, String aCurLanguage)
   {
     // Open the preview page in a new window, then reload the location
     DocTracer tracer = DocTracer.getInstance();
     
     StringBuffer buf = new StringBuffer();
     String reloadPage = null;
     tracer.traceUser(this, "About to reloadPageNewStyle");
     buf.append("<html>");
     buf.append("<head>");
     buf.append("<title>");
     buf.append("New Style LoadPage")	;
     buf.append("</title>");
     buf.append("<script>");
     buf.append("function fnLoad()");
     buf.append("{");
     buf.append("vParams = \"resizable=yes, scrollbars=yes, menubar=no, toolbar=no, status=yes\";");
     buf.append("window.open(\"docpreviewpage.html?");
     // escapeJsString keeps quotes, backslashes, line breaks and angle brackets in the URL from
     // ending the JavaScript string or the script element.
     buf.append(escapeJsString(aPreviewURL));
     buf.append("\"," );
	 buf.append("\"\", vParams);");
	 buf.append("var vLoc = \"");
     buf.append(escapeJsString(aLocation));
     buf.append("\";");
     // '%' has to be escaped before '#', or the new %23 would turn into %2523. Example: "a#b%c"
     // becomes "a#b%25c" and then "a%23b%25c".
     buf.append("vLoc = vLoc.replace(/%/g, '%25');");
     buf.append("vLoc = vLoc.replace(/#/g, '%23');");
     buf.append("   location = vLoc;");
	 buf.append("}");
	 buf.append("</script>");
     buf.append("</head>");
	 buf.append("<body onload=\"fnLoad()\">");
     
	 buf.append("</body>");
     buf.append("</html>");
     
	 reloadPage = buf.toString();
     // The whole generated page, URLs included, goes to the user trace.
     tracer.traceUser(this, reloadPage);
 
     return(reloadPage);
   }
   
  // The navigation to aLocation always happens; the preview window is opened first only when a
  // preview URL is given.
  protected String reloadPageOldStyle(String aLocation, String aPreviewURL, String aPendingMessage, String aCurLanguage)
  {
    // Reload the location; if a preview URL is given, open it in a sized window first
    StringBuffer buf = new StringBuffer();
    String reloadPage = null;
    DocTracer tracer = DocTracer.getInstance();
    tracer.traceUser(this, "About to reloadPageOIldStyle");
    
    buf.append("<HTML>\n");
    buf.append("<HEAD><TITLE>Loadpage</TITLE>\n");
    buf.append("<SCRIPT LANGUAGE=\"JavaScript\">\n");		  
    buf.append(" function loadPage()\n");
    buf.append(" {\n");
    
    if(aPreviewURL != null && aPreviewURL.length() > 0)
    {
      // The preview window starts at 800x600 with its corner at 200,200, and the script below fits
      // it into the screen's available area.
      buf.append(" var vheight     = 600;\n");				
      buf.append(" var vwidth      = 800;\n");				
      buf.append(" var vTopcorner  = 200;\n");				
      buf.append(" var vLeftcorner = 200;\n");			
      buf.append(" var vCurDate    = new Date;\n");		
      buf.append(" var vTimeStamp  = Date.parse(vCurDate.toGMTString());\n");				
      buf.append(" var vVerticalNAvail = window.screen.height - screen.availHeight;\n");
      buf.append(" var vHorizontalNAvail = window.screen.width - screen.availWidth;\n");
      buf.append(" var vTopAvailScreen = vVerticalNAvail;\n");
      buf.append(" var vBottomAvailScreen = screen.availHeight;\n");
      buf.append(" var vLeftAvailScreen = vHorizontalNAvail;\n");
      buf.append(" var vRightAvailScreen = screen.availWidth;\n");
      buf.append(" var vDiffHeight = vBottomAvailScreen - vTopAvailScreen;\n");
      buf.append(" var vDiffWidth = vRightAvailScreen - vLeftAvailScreen;\n");
      // Height and width are capped at the available area, which is availHeight minus the
      // unavailable top band and availWidth minus the unavailable left band.
      buf.append(" if (vDiffHeight >= vheight)\n");
      buf.append(" {}\n");
      buf.append(" else\n");
      buf.append(" {\n");
      buf.append("   vheight = vDiffHeight;\n");
      buf.append(" }\n");
      buf.append(" if (vDiffWidth >= vwidth)\n");
      buf.append(" {}\n");
      buf.append(" else\n");
      buf.append(" {\n");
      buf.append("   vwidth = vDiffWidth;\n");
      buf.append(" }\n");
      // Example: a 1024x768 screen with availHeight 728 and availWidth 1024 gives top band 40 and
      // room of 688x1024, so 600x800 stays. The bottom edge is 800, beyond 728, so top becomes
      // 200-800+728=128 and height 600-768/24=568; since 128 is greater than 40, top becomes
      // 40+(128-40)/2=84. The right edge is 1000, within 1024, so left stays 200.
      buf.append(" var vBottomcorner = vTopcorner + vheight;\n");
      buf.append(" var vRightcorner = vLeftcorner + vwidth;\n");
      buf.append(" if ((vTopcorner >= vTopAvailScreen) && ( vBottomAvailScreen >= vBottomcorner))\n");
      buf.append(" {}\n");
      buf.append(" else if ( vTopAvailScreen > vTopcorner )\n");
      buf.append(" {\n");
      buf.append("   vTopcorner = vTopAvailScreen;\n");
      // When the window is moved, it also loses 1/24 of the screen height (or width, below) as a
      // margin.
      buf.append("   vheight = vheight - window.screen.height/24;\n");
      buf.append(" }\n");
      buf.append(" else if (vBottomcorner > vBottomAvailScreen)\n");
      buf.append(" {\n");
      buf.append("   vTopcorner = vTopcorner - vBottomcorner + vBottomAvailScreen;\n");
      buf.append("   vheight = vheight - window.screen.height/24;\n");
      buf.append("   if (vTopcorner > vTopAvailScreen)\n");
      buf.append("   {\n");
      buf.append("     vTopcorner = vTopAvailScreen + (vTopcorner - vTopAvailScreen) / 2;\n");
      buf.append("   }\n");
      buf.append(" }\n");
      buf.append(" if ((vLeftcorner >= vLeftAvailScreen) && ( vRightAvailScreen >= vRightcorner))\n");
      buf.append(" {}\n");
      buf.append(" else if (   vLeftAvailScreen > vLeftcorner)\n");
      buf.append(" {\n");
      buf.append("   vLeftcorner = vLeftAvailScreen;\n");
      buf.append("   vwidth = vwidth - window.screen.width/24;\n");
      buf.append(" }\n");
      buf.append(" else if (vRightcorner > vRightAvailScreen)\n");
      buf.append(" {\n");
      buf.append("   vLeftcorner = vLeftcorner - vRightcorner + vRightAvailScreen;\n");
      buf.append("   vwidth = vwidth - window.screen.width/24;\n");
      buf.append("   if (vLeftcorner > vLeftAvailScreen)\n");
      buf.append("   {\n");
      buf.append("     vLeftcorner = vLeftAvailScreen + ( vLeftcorner - vLeftAvailScreen ) / 2;\n");
      buf.append("   }\n");
      buf.append("  }\n");
      buf.append(" window.open(\"");
      StringBuffer previewUrl = new StringBuffer();
      previewUrl.append(aPreviewURL);
      // The pending message and language are appended before escaping, so they are escaped along
      // with the URL.
      this.appendParamsForPreview(previewUrl,aPendingMessage,aCurLanguage);
      buf.append(escapeJsString(previewUrl.toString()));
      // The window is named "Preview", so a later call loads into that same window if it is still
      // open.
      buf.append(" \", \"Preview\", \"resizable=yes, height=\" + vheight + \", width=\" + vwidth + \", top=\" + vTopcorner + \", left=\" + vLeftcorner + \", scrollbars=yes, menubar=no, toolbar=no, status=no\");\n");
    }
    
    buf.append("var vLoc = \"");
    buf.append(escapeJsString(aLocation));
    buf.append("\";");
    buf.append("vLoc = vLoc.replace(/%/g, '%25');");
    buf.append("vLoc = vLoc.replace(/#/g, '%23');");
    buf.append("   location = vLoc;");
    
    buf.append(" }\n");
    buf.append("</SCRIPT>\n");
    buf.append("</HEAD>\n");
    buf.append("<BODY ONLOAD=\"loadPage()\">\n");
    buf.append("</BODY>\n");
    buf.append("</HTML>\n");
    
    reloadPage = buf.toString();
    tracer.traceUser(this, "Start Returned Page:");
    tracer.traceUser(this, reloadPage);
    tracer.traceUser(this, "End Returned Page:");
   return(reloadPage);
  }

   // Adds parameters only when the pending message is non-empty, and always starts them with '?',
   // so aBuf must not already hold a query. Values are appended as they are, so callers pass
   // URL-safe text. Example: "p.html", "Wait", "de" give
   // "p.html?vPendingMsg=Wait&vCurLanguage=de".
   private void appendParamsForPreview(StringBuffer aBuf, String aPendingMessage, String aCurLanguage)
   {
     if(aPendingMessage != null && aPendingMessage.length() > 0)
     {
       aBuf.append("?vPendingMsg=");
       aBuf.append(aPendingMessage);
       aBuf.append("&vCurLanguage=");
       aBuf.append(aCurLanguage);
     }
     return;
   }

   private static String escapeJsString(String aValue)
   {
     if(aValue == null)
     {
       return(null);
     }
     StringBuffer out = new StringBuffer(aValue.length() + 16);
     for(int i = 0; i < aValue.length(); i++)
     {
       char c = aValue.charAt(i);
       switch(c)
       {
         case '\\': out.append("\\\\"); break;
         case '"':  out.append("\\\""); break;
         case '\'': out.append("\\'"); break;
         // '<', '>' and '&' become Unicode escapes, so the output never holds "</script>" or an
         // HTML entity, yet the browser sees the same characters.
         case '<':  out.append("\\u003C"); break;
         case '>':  out.append("\\u003E"); break;
         case '&':  out.append("\\u0026"); break;
         case '\n': out.append("\\n"); break;
         case '\r': out.append("\\r"); break;
         // U+2028 and U+2029 count as line ends in older JavaScript and would end a string
         // literal, so they are escaped like \n and \r.
         case '\u2028': out.append("\\u2028"); break;
         case '\u2029': out.append("\\u2029"); break;
         default:   out.append(c);
       }
     }
     return(out.toString());
   }

   // Escapes text for an HTML attribute value in double or single quotes. Example: a&b="c" becomes
   // a&amp;b=&quot;c&quot;. Null returns null.
   private static String escapeHtmlAttribute(String aValue)
   {
     if(aValue == null)
     {
       return(null);
     }
     StringBuffer out = new StringBuffer(aValue.length() + 16);
     for(int i = 0; i < aValue.length(); i++)
     {
       char c = aValue.charAt(i);
       switch(c)
       {
         case '&':  out.append("&amp;"); break;
         case '<':  out.append("&lt;"); break;
         case '>':  out.append("&gt;"); break;
         case '"':  out.append("&quot;"); break;
         case '\'': out.append("&#39;"); break;
         default:   out.append(c);
       }
     }
     return(out.toString());
   }

  /*
   * Get a frameset with the main page and a hidden frame holding the preview page
   */
   protected String getFrameset(String aPendingMessage,
                                String aLanguage,
                                String aLocation,
                                String aPreviewURL)
  {
    // The rows "100%,0" give the main frame the whole window and the preview frame no height, so
    // the preview page loads unseen.
    StringBuffer buf = new StringBuffer();
	 buf.append("<HTML>\n");
	 buf.append("<HEAD><TITLE>Loadpage</TITLE></HEAD>\n");		  
    buf.append("<FRAMESET ROWS=\"100%,0\" BORDER=0 FRAMEBORDER=0 FRAMESPACING=0>\n");
    buf.append("<FRAME SRC=\"");
    buf.append(escapeHtmlAttribute(aLocation));
    buf.append("\" NAME=\"docDialogMainPage\" NORESIZE>");
    buf.append("<FRAME SRC=\"");
    StringBuffer previewUrl = new StringBuffer();
    previewUrl.append(aPreviewURL);
    // A null preview URL is appended by StringBuffer as the text "null".
    appendParamsForPreview(previewUrl, aPendingMessage, aLanguage);
    buf.append(escapeHtmlAttribute(previewUrl.toString()));
    buf.append("\" NAME=\"docDialogHiddenPage\" NORESIZE>");
    buf.append("</FRAMESET>\n");
    buf.append("</HTML>");

    return(buf.toString());
  }

   /*
    * Get the logon page
    */
   protected String loginXML(String aLanguage,
                             String aErrorMessage,
                             String [] aLanguageArray,
                             String [] aHostArray,
                             String aDefaultHostName,
                             String aUserName)
   {
	  // aLanguage must be non-null, as it is lower-cased here and again for ActiveLanguage.
	  String lang = aLanguage.toLowerCase();
	  System.out.println("langid="+lang);
      // Each label below comes from the NLS pool in the requested language, or from a fixed
      // English text when the pool is null.
      String xslName = FsnServerRuntimeContext.getInstance().constructXslPath("docasflogin.xsl");
      NLSResourcePool nlsRes = NLSResourcePool.getInstance();
	  StringBuffer buf = new StringBuffer();
      buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
      buf.append("<?xml-stylesheet type=\"text/xsl\" href=\"");
      buf.append(xslName);
      buf.append("\"?>");
	  buf.append("<ServletLogin>\n");

	  buf.append("   <Header>\n");
	  buf.append("      <Title>");
	  if(nlsRes != null)
      {
		buf.append(nlsRes.getMessage(lang,"DOC1061I"));
	  }
	  else
	  {
		buf.append("Logon");
	  }
	  buf.append("</Title>\n");
      buf.append("      <ProductName>");
      if(nlsRes != null)
      {
        buf.append(nlsRes.getMessage(lang, "DOC1070I", new String[]{""}).trim());
      }
      else
      {
        buf.append(DocBasics.DOC_PRODUCTNAME);
      }
      buf.append("</ProductName>\n");
      buf.append("      <ProductVersion>");
      buf.append(DocBasics.getVersion());
      buf.append("</ProductVersion>\n");
      buf.append("      <LicenseText>");
      if(nlsRes != null)
      {
        buf.append(nlsRes.getMessage(lang, "DOC1071I", new String [] {" "," "}));
      }
      else
      {
		buf.append(DocBasics.DOC_LICENSETEXT_EN);
      }
      buf.append("</LicenseText>\n");

	  // Add server specific information
      buf.append("<OSInfo>\n");
      // The OS, server and timestamp texts go into the XML without escaping.
      buf.append(DocBasics.getOS());
      buf.append("</OSInfo>\n");
      buf.append("<ServerInfo>\n");
      buf.append(this.mWebserverInfo);
      buf.append("</ServerInfo>\n");
      buf.append("<ServletInitEndTimestamp>\n");
      buf.append("Servlet Init: ").append(this.mServletInitEndTimestamp);
      buf.append("</ServletInitEndTimestamp>\n");
      buf.append("      <DownloadLabel>");
      if(nlsRes != null)
	  {
	    buf.append(nlsRes.getMessage(lang,"DOC1064I"));
	  }
	  else
	  {
		buf.append("Download page");
	  }
      buf.append("</DownloadLabel>\n");
	  buf.append("      <ActiveLanguage>");
	  buf.append(aLanguage.toLowerCase());
	  buf.append("</ActiveLanguage>\n");
	  // Language choices are listed only when there is more than one language, in upper case;
	  // {"en","de"} gives EN and DE.
	  if((aLanguageArray != null) && (aLanguageArray.length > 1))
	  {
		for(int i=0; i<aLanguageArray.length; i++)
        {
          buf.append("      <LanguageChoice>");
          buf.append(aLanguageArray[i].toUpperCase());
          buf.append("</LanguageChoice>\n");
        }
	  }
	  buf.append("   </Header>\n");

	  // Only if an error message is present add a place holder
	  if(aErrorMessage != null)
	  {
	    buf.append("   <Error>\n");
		buf.append("      <Message>");
		// The error message and the user name are XML-escaped, unlike the other values here.
		buf.append(DocBasics.escapeXMLChars(aErrorMessage, false));
		buf.append("</Message>\n");
		buf.append("   </Error>\n");
	  }

	  buf.append("   <LoginForm>\n");
	  buf.append("      <NameLabel>");
	  if(nlsRes != null)
      {
		buf.append(nlsRes.getMessage(lang,"DOC1051I"));
	  }
	  else
	  {
		buf.append("User ID");
	  }
	  buf.append("</NameLabel>\n");
	  buf.append("      <NameValue>");
	  buf.append(aUserName != null ? DocBasics.escapeXMLChars(aUserName, false) : "");
	  buf.append("</NameValue>\n");
	  buf.append("      <PasswordLabel>");
	  if(nlsRes != null)
      {
		buf.append(nlsRes.getMessage(lang,"DOC1062I"));
	  }
	  else
	  {
		buf.append("Password");
	  }
  	  buf.append("</PasswordLabel>\n");
	  buf.append("      <HostLabel>");
	  if(nlsRes != null)
      {
		buf.append(nlsRes.getMessage(lang,"DOC1052I"));
	  }
	  else
	  {
		buf.append("Host system");
	  }
	  buf.append("</HostLabel>\n");
	  buf.append("      <SubmitLabel>");
	  if(nlsRes != null)
      {
		buf.append(nlsRes.getMessage(lang,"DOC1061I"));
	  }
	  else
	  {
		buf.append("Logon");
	  }
	  buf.append("</SubmitLabel>\n");
	  buf.append("      <AppletNotLoadableErrorMessage>");
	  if(nlsRes != null)
      {
		buf.append(nlsRes.getMessage(lang, "DOC1195E"));
	  }
	  else
	  {
		buf.append("AppletNotLoadableErrorMessage");
	  }
	  buf.append("</AppletNotLoadableErrorMessage>\n");
	  buf.append("      <JavaNotEnabledErrorMessage>");
	  if(nlsRes != null)
      {
		buf.append(nlsRes.getMessage(lang, "DOC1196E"));
	  }
	  else
	  {
		buf.append("JavaNotEnabledErrorMessage");
	  }
	  buf.append("</JavaNotEnabledErrorMessage>\n");
	  buf.append("      <UserIdErrorMessage>");
	  if(nlsRes != null)
      {
		buf.append(nlsRes.getMessage(lang, "DOC1197E"));
	  }
	  else
	  {
		buf.append("UserIdErrorMessage");
	  }
	  buf.append("</UserIdErrorMessage>\n");
	  buf.append("      <PasswordErrorMessage>");
	  if(nlsRes != null)
      {
		buf.append(nlsRes.getMessage(lang, "DOC1198E"));
	  }
	  else
	  {
		buf.append("PasswordErrorMessage");
	  }
	  buf.append("</PasswordErrorMessage>\n");
	  // When hosts are given, the array must be non-empty, because an empty default falls back to
	  // its first entry.
	  if(aHostArray != null)
	  {
		buf.append("      <HostDefault>");
		if((aDefaultHostName == null) || (aDefaultHostName.length() == 0))
		{
			buf.append(aHostArray[0]);
			aDefaultHostName = aHostArray[0];
		}
		else
		{
			buf.append(aDefaultHostName);
		}
		buf.append("</HostDefault>\n");
		// Choices are listed only for more than one host, and the default is left out. Example:
		// {A,B,C} with no default gives HostDefault A and choices B and C; a default X that is not
		// in the list gives choices A, B and C.
		if(aHostArray.length > 1)
		{
			for(int i=0; i<aHostArray.length; i++)
        	{
				if(! aHostArray[i].equals(aDefaultHostName))
				{
			 		buf.append("      <HostChoice>");
					buf.append(aHostArray[i]);
		  			buf.append("</HostChoice>\n");
				}
        	}
		}
	  }
	  buf.append("   </LoginForm>\n");
	  buf.append("</ServletLogin>\n");
      return(buf.toString());
   }

    protected String constructPrintPreviewURL(Rq req, String filename)
    {
	  	StringBuffer buf = new StringBuffer();

	  	buf.append(getHTTPProtocol(req.mReq));
	  	buf.append("://");
	  	buf.append(req.mReq.getServerName());
	  	buf.append(":");
	  	buf.append(Integer.toString(req.mReq.getServerPort()));
	  	buf.append(req.mReq.getRequestURI().substring(0,req.mReq.getRequestURI().lastIndexOf("/")));
	  	buf.append("/preview/");
	  	buf.append(filename);

	  	return(buf.toString());
    }
}
