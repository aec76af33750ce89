/*
 * Lets users view and update a conversion configuration through an XSLT-rendered HTML form. init
 * reads the configpath entry from the inherited mInitData, builds the global configuration
 * singleton, loads the other configuration objects, and resolves the conversion file and
 * stylesheet paths; each failed check sets mDisplayErrorHTML, queues a localized message and
 * returns early. doGet then either renders that error page or transforms the conversion XML with
 * the stylesheet straight into the response. doPost reloads all configuration objects and, for the
 * OK action, stamps customer name, comment, timestamp and author into the conversion configuration
 * and writes it back. Every failure is funnelled through handleInitError, which fills the
 * inherited error fields, logs, traces and writes to the servlet context log.
 */
package com.ibm.doc.server;

import com.ibm.doc.util.DocCfgASFServletObject;
import com.ibm.doc.util.DocCfgLoggingObject;
import com.ibm.doc.util.DocCfgSpellcheckObject;
import com.ibm.doc.util.DocCfgTracingObject;
import com.ibm.doc.util.DocConfigObject;
import com.ibm.doc.util.DocConversionConfigObject;
import com.ibm.doc.util.DocLogger;
import com.ibm.doc.util.DocNLSBaseObject;
import com.ibm.doc.util.DocNLSObject;
import com.ibm.doc.util.DocTracer;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * DocASFConversionConfigServlet
 * Servlet for user access to the conversion configuration
 * 
 */
public class DocASFConversionConfigServlet extends DocConfigServlet {
  private static final boolean DEBUG = false;
  
  /**
   * Passed to the parent init, used as the error detail for init failures, and stored as the
   * last-changed-by value on every update.
   */
  private static final String SERVLETNAME = "DocASFConversionConfigServlet";
  
  // DocASFConversionConfigServlet specific member variables
  private boolean       mDisplayErrorHTML = false;
  /**
   * init creates this before its first check, so every early return can add the message that doGet
   * later shows on the error page.
   */
  private Vector        mVectorErrorMessageNumbers = null;
  /**
   * Read from the conversionconfigxsl init parameter; doGet compiles it as the stylesheet on every
   * request.
   */
  private String        mXSLConversionConfigFileName = null;
  /**
   * Comes from the global configuration, not from an init parameter; it is the XML input for doGet
   * and the file reloaded on each doPost.
   */
  private String        mConversionConfigPath = null;
  /**
   * Read from mInitData under the key configpath, both in init and again each time
   * getConfigObjects runs.
   */
  private String        mConfigPath  = null;

  // Member variables pointing to config data and functionality
  private DocConfigObject           mDocConfigObj           = null;
  private DocCfgLoggingObject       mDocCfgLoggingObj       = null;
  private DocCfgTracingObject       mDocCfgTracingObj       = null;
  private DocCfgASFServletObject    mDocCfgASFServletObj    = null;
  private DocCfgSpellcheckObject    mDocCfgSpellcheckObj    = null;
  /**
   * Stays null until getConfigObjects gets as far as the language step; doGet and handleInitError
   * fall back to fixed English text while it is null.
   */
  private DocNLSBaseObject          mDocNLSObj              = null;
  /**
   * Set only by getConversionConfigObject, which doPost calls on every request before updating.
   */
  private DocConversionConfigObject mDocConversionConfigObj = null;
  private DocTracer                 mTraceObj               = null;
  private DocLogger                 mLogObj                 = null;

  // Member variables depending on values from the configuration
  private String        mASFServletDefaultLanguage          = "en";

  
  // Beginn of DocASFConversionConfigServlet init() handling
  
  /**
   * init
   * 
   * @param config ServletConfig
   * 
   * @exception ServletException 
   * 
   */
  public void init(ServletConfig config) throws ServletException {
    
    // The parent reports its own failure through the inherited mInitError flag, which is checked
    // just below.
    super.init(config, DocASFConversionConfigServlet.SERVLETNAME);
        
 
    // Beginn of DocASFConversionConfigServlet specific init handling
    doUserTrace("DocASFConversionConfigServlet init() started");  
    // Created before any check so that each early return below can append its message number.
    mVectorErrorMessageNumbers = new Vector();

    // Check if the parent servlet initialization was successfull
    if (mInitError) {
      
      // handleInitError uses the English text given here whenever no language object has been
      // loaded yet, which is the case this early in init.
      handleInitError("DOC1000E", 
                      "An error occurred during the initialization of the servlet parent class.", 
                      DocASFConversionConfigServlet.SERVLETNAME); 
      // Makes doGet render the error page instead of running the transformation.
      mDisplayErrorHTML = true;
      mVectorErrorMessageNumbers.addElement (makeErrorMessage(mDocNLSObj, "DOC1000E", null));
      return;
    }
 
    
    // get the path of the external config xml file
    mConfigPath = (String) this.mInitData.get("configpath");
    doUserTrace("DocASFConversionConfigServlet init() getInitParameter configpath = " + mConfigPath);  
    if (mConfigPath == null) {
      handleInitError("DOC1011E", 
                      "The servlet init parameter configpath could not be read.", 
                      DocASFConversionConfigServlet.SERVLETNAME);

      mDisplayErrorHTML = true;
      mVectorErrorMessageNumbers.addElement (makeErrorMessage(mDocNLSObj, "DOC1011E", null));
      return;
    }
    
    // retrieve the global configuration
      
    try
    {
      // The singleton is first built from the path and then fetched; an exception and a null
      // result are both reported as DOC1012E.
      DocConfigObject.createInstance(mConfigPath);
      mDocConfigObj = DocConfigObject.getInstance();
    }
    catch (Exception e)
    {
      handleInitError("DOC1012E", 
          "The instance of the global configuration class could not be created", 
          e.toString()     
          );
      mDisplayErrorHTML = true;
      mVectorErrorMessageNumbers.addElement (makeErrorMessage(mDocNLSObj, "DOC1012E", null));
      return;
    }
    if (mDocConfigObj == null)
    {
      handleInitError("DOC1012E", 
          "The instance of the global configuration class could not be created", 
          "The method \"getInstance()\" has returned a null pointer."     
          );

      mDisplayErrorHTML = true;
      mVectorErrorMessageNumbers.addElement (makeErrorMessage(mDocNLSObj, "DOC1012E", null));
      return;
    }
    // Failures inside this call go through handleInitError and set mInitError, but not
    // mDisplayErrorHTML, so init carries on to the path checks.
    getConfigObjects();   
    
   
    // get the path of the conversion configuration file
     
    mConversionConfigPath = mDocConfigObj.getXSLConversionFile();
    doUserTrace("DocASFConversionConfigServlet init() mConversionConfigPath = " + mConversionConfigPath);  
    // Reported with the same DOC1011E number and text as a missing configpath.
    if (mConversionConfigPath == null) {
      handleInitError("DOC1011E", 
                      "The servlet init parameter configpath could not be read.", 
                      DocASFConversionConfigServlet.SERVLETNAME); 

      mDisplayErrorHTML = true;
      mVectorErrorMessageNumbers.addElement (makeErrorMessage(mDocNLSObj, "DOC1011E", null));
      return;
    }

    // get the xsl-file, which transforms the form
    
    mXSLConversionConfigFileName = this.getInitParameter("conversionconfigxsl");
    // Unlike configpath, this value is read through getInitParameter directly rather than from
    // mInitData.
    doUserTrace("DocASFConversionConfigServlet init() getInitParameter conversionconfigxsl = " + mXSLConversionConfigFileName);  
    if (mXSLConversionConfigFileName == null) {
      handleInitError("DOC1011E", 
                      "The servlet init parameter configpath could not be read.", 
                      DocASFConversionConfigServlet.SERVLETNAME); 

      mDisplayErrorHTML = true;
      mVectorErrorMessageNumbers.addElement (makeErrorMessage(mDocNLSObj, "DOC1011E", null));
      return;
    }

    doUserTrace("DocASFConversionConfigServlet init() ended");  
    
   } // End of DocASFConversionConfigServlet init() handling

  //
  // Start of DocASFConversionConfigServlet doGet(..) handling
  //
  
  
  /**
   * doGet
   * 
   * @param request HttpServletRequest  The Hash table with the request data
   * @param response HttpServletResponse The Hash table with the response data
   * 
   * @exception ServletException 
   * @exception IOException 
   * 
   */
  
  public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

    TransformerFactory    tf;
    Transformer           transformer;
    
    String                mErrorText = null;

    // Get URI and ServerName for the trace output
    String uri = request.getRequestURI();
    String serverName = request.getServerName();

    doUserTrace("DocASFConversionConfigServlet doGet() started");
    // Trace Request parameters, if the option has been set in the config xml
    traceHTTPServletRequestData(request, DocASFConversionConfigServlet.SERVLETNAME);
    // The content type is set before getWriter is called so that the writer is created for HTML
    // output.
    response.setContentType("text/html");
    PrintWriter out = response.getWriter();

    // The error page path is taken only when one of the init checks failed; a failure inside
    // getConfigObjects alone does not select it.
    if (mDisplayErrorHTML) {
      doUserTrace("DocASFConversionConfigServlet doGet Before writeErrorMessageToHTMLFile");
      if (mDocNLSObj != null) {
        // DOC0535E is used when the language object exists; otherwise the fixed English DOC0536E
        // text is shown.
        mErrorText = "DOC0535E " + mDocNLSObj.getMessage("DOC0535E");
      } 
      else {
        mErrorText = "DOC0536E A severe error has occurred. Contact the system administrator.";
      }
      writeErrorMessageToHTMLPage (out, mDocNLSObj, mErrorText, mVectorErrorMessageNumbers);
      doUserTrace("DocASFConversionConfigServlet doGet After   writeErrorMessageToHTMLFile");
    }
    else {
      doUserTrace("DocASFConversionConfigServlet Before XSLT Transformation");
      
      Source sSource;
      doPerformanceTrace("DocASFConversionConfigServlet- doGet - Before XSLT Transformation");
      // Wrapping the response writer sends the transformation output directly to the client
      // without buffering it in a string.
      StreamResult fResult = new StreamResult(out);
      
      try {
          // Factory and transformer are created and the stylesheet compiled on every request, so a
          // changed stylesheet or conversion file shows up on the next GET without a restart.
          tf = TransformerFactory.newInstance();
          sSource = new StreamSource(mXSLConversionConfigFileName);
          transformer = tf.newTransformer(sSource);
          doUserTrace("DocASFConversionConfigServlet XSLT Transformer created");
          // The same variable is reused, now pointing at the conversion configuration XML as the
          // transformation input.
          sSource = new StreamSource(mConversionConfigPath);            
          transformer.transform(sSource, fResult);
          doUserTrace("DocASFConversionConfigServlet XSLT transform executed");
      } 
      catch (javax.xml.transform.TransformerConfigurationException e) {
        doUserTrace("DocASFConversionConfigServlet xSLT TransformerConfigurationException");
        doUserTrace("DocASFConversionConfigServlet" + e.getMessage());
        // The error HTML goes to the same writer, after whatever output the transformation had
        // already produced.
        writeErrorMessageToHTMLPage (out, mDocNLSObj, (mDocNLSObj != null) ? "DOC0535E " + mDocNLSObj.getMessage("DOC0535E") : "DOC0536E A severe error has occurred. Contact the system administrator.", mVectorErrorMessageNumbers);
      } 
      catch (javax.xml.transform.TransformerException e) {
        doUserTrace("DocASFConversionConfigServlet XSLT TransformerException");
        doUserTrace("DocASFConversionConfigServlet" + e.getMessage());
        writeErrorMessageToHTMLPage (out, mDocNLSObj, (mDocNLSObj != null) ? "DOC0535E " + mDocNLSObj.getMessage("DOC0535E") : "DOC0536E A severe error has occurred. Contact the system administrator.", mVectorErrorMessageNumbers);
      }
      doPerformanceTrace("DocASFConversionConfigServletdoGet - After XSLT Transformation");
    
      doUserTrace("DocASFConversionConfigServlet After XSLT Transformation");
      doUserTrace("DocASFConversionConfigServlet doGet - Before displaying the HTML Form");
      fResult.setWriter(out);
      doUserTrace("DocASFConversionConfigServlet doGet - After displaying the HTML Form");
    }
    
    doUserTrace("DocASFConversionConfigServlet doGet() ended");

  } // End of DocASFConversionConfigServlet doGet handling
   

  //
  // Start of DocASFConversionConfigServlet doPost(..) handling
  //
  
  /**
   * doPost
   * 
   * @param request HttpServletRequest  The Hash table with the request data
   * @param response HttpServletResponse The Hash table with the response data
   * 
   * @exception ServletException 
   * @exception IOException 
   * 
   */

  public synchronized void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

    // doPost is synchronized, so concurrent posts cannot interleave the reload, update and write
    // on the shared conversion configuration object.
    int                   writeFlag                        = 1;

    // A one-element parameter array holding a single space is passed to doLog for both the success
    // and the failure message.
    String logParams[] = new String[1];
    
    this.doUserTrace("DocASFConversionConfigServlet doPost() started");
 
    // write ahead (fatal) text error handling
    logParams[0] = " " ;
    
    response.setContentType("text/html");
    // The no-cache header keeps browsers from showing a stale result page after the configuration
    // has changed.
    response.setHeader("pragma", "no-cache");
    PrintWriter out = response.getWriter();
    out.print("<HTML>");
    out.print("<HEAD>");
    out.print("</HEAD>");
    out.print("<BODY>");
 
    
    // get all of the config data
    getConfigObjects();
    // Reloading from the file on each post means the update is applied to the current file content
    // rather than a copy cached from an earlier request.
    getConversionConfigObject(mConversionConfigPath);
    
    // Only a submit whose action value equals the localized TXT_BUT_OK text updates anything; the
    // comparison uses the language object loaded just above.
    if (request.getParameter("action").equals(mDocNLSObj.getString("TXT_BUT_OK"))){
        
       // Entry from Update Config button
        
    	String outputString = "";
    	String customername = null; 
    	String comment = null; 
	    	
        // A missing customer name or comment answers with HTTP 400 and stops before any field of
        // the configuration is changed.
        if ((customername = request.getParameter("customername"))==null){
        		response.sendError (response.SC_BAD_REQUEST, "No Customer Name specified." );
        		return;
        }
	    	
        if ((comment = request.getParameter("comment"))==null) {
            response.sendError (response.SC_BAD_REQUEST, "No Comment specified." );
            return;
        }
          
        // Update the Customer Name
        
        mDocConversionConfigObj.updateCustomerName( customername );
        // Name and comment are set first, then the last-changed timestamp and author, all in
        // memory until the write below.
        mDocConversionConfigObj.updateComment( comment );
        
        String lastChangedBy;

        // The author recorded is the servlet name, not the requesting user.
        lastChangedBy = DocASFConversionConfigServlet.SERVLETNAME;

        // Get the CurrentTimestamp and format it as string
        String timestamp = getFormattedTimestamp().toString();

        // Update the LastChanged timestamp
        
        mDocConversionConfigObj.updateLastChanged( timestamp );
        
        // Update the LastChangedBy value
        
        mDocConversionConfigObj.updateLastChangedBy( lastChangedBy );
                
        // Write the updated config back
   
        if (writeFlag == 1) {
       		try {
            		// Success produces and logs DOC0520I; an IOException from the write produces
            		// and logs DOC0521E instead of propagating.
            		mDocConversionConfigObj.write(false);
			 // Configuration File successfully stored
	    	    	outputString = "DOC0520I " + mDocNLSObj.getMessage("DOC0520I");
            		// Log information message: configuration updated
            		this.doLog("DOC0520I",logParams);
           	}
          	catch (java.io.IOException e) {
	    		// Configuration File could not be stored
	    		outputString = "DOC0521E " + mDocNLSObj.getMessage("DOC0521E");
	            		this.doLog("DOC0521E",logParams);
          	}
       
       }
       else {
        	// Configuration File could not be stored
    	    outputString = "DOC0521E " + mDocNLSObj.getMessage("DOC0521E");
    	    this.doLog("DOC0521E",logParams);
   
       }
    
       // The outcome message appears as a heading, followed by the closing tags that complete the
       // page opened at the start of doPost.
       out.println("<h3>"+ outputString + "</h3>");

       out.println("</BODY></HTML>");
   
       // Closing the writer completes the response body.
       out.close();

    	}  // End of Config Update handling

    doUserTrace("DocASFConversionConfigServlet doPost() ended");

  } // End of DocASFConversionConfigServlet doPost(..) handling

  
  
  
  
  //
  // Start of private methods
  //
  private void getConfigObjects () {
    
    // Retrieve init() stored the full path to the global configuration xml
    mConfigPath = (String) this.mInitData.get("configpath");
    // Every later step depends on the global configuration, so a missing path stops the whole
    // chain here.
    if (mConfigPath == null) {
      handleInitError("DOC1011E", 
                      "The servlet init parameter configpath could not be read.", 
                      ""); 
      return;
    }
    
    // retrieve the instance of the global configuration object
        
    try
    {
      // The global configuration singleton is rebuilt from the path each time this method runs,
      // including once per doPost.
      DocConfigObject.createInstance(mConfigPath);
      mDocConfigObj = DocConfigObject.getInstance();
    }
    catch (Exception e)
    {
      handleInitError("DOC1012E", 
                      "The instance of the global configuration class could not be created", 
                      e.toString()     
                      );
      return;
    }
    if (mDocConfigObj == null)
    {
      handleInitError("DOC1012E", 
                      "The instance of the global configuration class could not be created", 
                      "The method \"getInstance()\" has returned a null pointer."     
                      );
      return;
    }
    
    // create the instance of tracer class
        
    try
    {
      // Each step returns on its first failure, so objects later in the chain keep whatever value
      // they had before, null on the first run.
      DocTracer.createInstance();
      mTraceObj = DocTracer.getInstance();
    }
    catch (Exception e)
    {
      handleInitError("DOC1013E", 
                      "The instance of the trace class could not be created", 
                      e.toString()     
                     );
      return;
    }
    if (mTraceObj == null) 
    {
      handleInitError("DOC1013E", 
                     "The instance of the trace class could not be created", 
                     "The method \"getInstance()\" has returned a null pointer."     
                     );
      return;
    }    
    
    // retrieve the instance of the Servlet configuration object
    
    try
    {
      // The servlet configuration object supplies the default language used for all localized
      // messages.
      mDocCfgASFServletObj = mDocConfigObj.getASFServletConfigObject();
    }
    catch (Exception e)
    {
      handleInitError("DOC1014E", 
                      "The instance of the servlet configuration object could not be retrieved from the global configuration object", 
                      e.toString()     
                     );
      return;
    }
    
    if (mDocCfgASFServletObj == null) 
    {
      handleInitError("DOC1014E", 
                     "The instance of the servlet configuration object could not be retrieved from the global configuration object", 
                     "The method \"getInstance()\" has returned a null pointer."     
                     );
      return;
    }
      
    // retrieve the default language from the DocCfgASFServletObj
    
    mASFServletDefaultLanguage = mDocCfgASFServletObj.getDefaultLanguage();
    if (mASFServletDefaultLanguage == null) {
	    	handleInitError("DOC1015E", 
    			"The servlet default language could not be retrieved from the servlet configuration object", 
    			"The method \"getDefaultLanguage()\" has returned a null pointer."     
    			);
    	    	return;
    }
    // The language is lower-cased before use, so a configured value of EN becomes en, and the
    // result is published in mInitData under defaultlanguage.
    mASFServletDefaultLanguage = mASFServletDefaultLanguage.toLowerCase();
    this.mInitData.put("defaultlanguage", this.mASFServletDefaultLanguage);
    
    // create the default language object
        
    try
    {
      DocNLSObject.createInstance();
      // The language object is fetched for the lower-cased default language; its identifier is
      // included in the error details if this fails.
      mDocNLSObj = DocNLSObject.getInstance(this.mASFServletDefaultLanguage);
    }
    catch (Exception e)
    {
      handleInitError("DOC1016E", 
                      "The instance of the default language object could not be created",
                      " language identifier = \"" + mASFServletDefaultLanguage + "\" " +                      
                      e.toString()     
                      );
      return;
    }
    if (mDocNLSObj == null)
    {
      handleInitError("DOC1016E", 
                      "The instance of the default language object could not be created", 
                      " language identifier = \"" + mASFServletDefaultLanguage + "\" " +                      
                      "The method \"getInstance()\" has returned a null pointer."     
                      );
      return;
    }
    
    // create the instance of logging class
        
    try
    {
      // The logger is created from the language object, so it can only be built after that object
      // exists.
      DocLogger.createInstance(mDocNLSObj);
      mLogObj = DocLogger.getInstance();
    }
    catch (Exception e)
    {
      handleInitError("DOC1017E", 
                      "The instance of the log object could not be created", 
                      e.toString()     
                     );
      return;
    }
    if (mLogObj == null) 
    {
      handleInitError("DOC1017E", 
                      "The instance of the log object could not be created", 
                      "The method \"getInstance()\" has returned a null pointer."     
                     );
      return;
    }    
    
    
    // retrieve the instance of the logging configuration object
    
    try
    {
      mDocCfgLoggingObj = mDocConfigObj.getLogConfigObject();
    }
    catch (Exception e)
    {
      // Failures of the logging and tracing configuration steps are reported with the same
      // DOC1013E number and text as the tracer failures.
      handleInitError("DOC1013E",
                      "The instance of the trace class could not be created",
                      e.toString()
                     );
      return;
    }
  
    if (mDocCfgLoggingObj == null)
    {
      handleInitError("DOC1013E",
                      "The instance of the trace class could not be created",
                      "The method \"getInstance\" has returned a null pointer"
                     );
      return;
    }
  
    // retrieve the instance of the tracing configuration object
    
    try
    {
      mDocCfgTracingObj = mDocConfigObj.getTraceConfigObject();
    }
    catch (Exception e)
    {
      handleInitError("DOC1013E",
                      "The instance of the trace class could not be created",
                      e.toString()
                     );
      return;
    }
  
    if (mDocCfgTracingObj == null)
    {
      handleInitError("DOC1013E",
                      "The instance of the trace class could not be created",
                      "The method \"getInstance\" has returned a null pointer"
                     );
      return;
    }
  
    // retrieve the instance of the Spellcheck configuration object
    
    try
    {
      // The spellcheck configuration object is the last one loaded; reaching the end of this
      // method means every step succeeded.
      mDocCfgSpellcheckObj = mDocConfigObj.getSpellcheckConfigObject();
    }
    catch (Exception e)
    {
      handleInitError("DOC1018E", 
                      "The instance of the spellcheck configuration object could not be retrieved from the global configuration object", 
                      e.toString()     
                     );
      return;
    }
    
    if (mDocCfgSpellcheckObj == null) 
    {
      handleInitError("DOC1018E", 
                     "The instance of the spellcheck configuration object could not be retrieved from the global configuration object", 
                     "The method \"getInstance()\" has returned a null pointer."     
                     );
      return;
    }

  }
  
  /*
   * Creates and retrieves the conversion configuration object for the given path.
   */
  private void getConversionConfigObject (String mConversionConfigPath)
  {
	  
	  // An exception here is only printed to standard output; the null check below then decides
	  // whether an init error is recorded.
	  try
	  {
		  DocConversionConfigObject.createInstance(mConversionConfigPath);
		  mDocConversionConfigObj = DocConversionConfigObject.getInstance();
	  }
	  catch (Exception ex)
	  {
		  System.out.println("Generell exception when trying to create instance of DocConversionConfigObject: " + ex.getMessage());
	  }
    
          // If creation fails after an earlier successful call, the field still holds that earlier
          // instance and this check does not fire.
          if (mDocConversionConfigObj == null) 
          {
            handleInitError("DOC1018E", 
                      "The instance of the spellcheck configuration object could not be retrieved from the global configuration object", 
                      "The method \"getInstance()\" has returned a null pointer."     
            );
	 
            return;
          }

  }  // End of DocASFConversionConfigServlet getConversionConfigObject handling
  
  private void handleInitError (String theInitErrorNumber, 
                                String theInitErrorText,
                                String theInitErrorDetails) {
	    	
    // The logger and tracer singletons are fetched directly, since the instance fields may not be
    // set yet when an early step fails.
    DocLogger  myLog = DocLogger.getInstance();
    DocTracer  myTrace = DocTracer.getInstance();
    StringBuffer myBuffer = new StringBuffer();
    String [] mParms = null;
  

    // always set the init error flag
    this.mInitError = true;
    // A null number is replaced with the text null so that the message lookup and the trace line
    // below always receive a value.
    this.mInitErrorNumber = theInitErrorNumber;
    if (this.mInitErrorNumber==null) {
      this.mInitErrorNumber = new String("null");
    }
    // Built up the standard init ErrorText
    if (mDocNLSObj != null) {
      myBuffer.setLength(0);
      myBuffer.append(mDocNLSObj.getMessage("DOC1010E"));
      myBuffer.append(" ");
      myBuffer.append(mDocNLSObj.getMessage(this.mInitErrorNumber));
      this.mInitErrorText = myBuffer.toString();
    }
    else {
      this.mInitErrorText = theInitErrorText;
    }
   
    if (theInitErrorDetails != null) {
      // Details are appended to the existing details rather than replacing them, so several
      // failures accumulate in one string.
      this.mInitErrorDetails = this.mInitErrorDetails + theInitErrorDetails;
    } 

    
    // Trace the Error after the Default Language Object creation  
    myBuffer.setLength(0);
    // Builds a line such as DOC1011E: text (details) for the user trace and the servlet context
    // log.
    myBuffer.append(this.mInitErrorNumber);
    myBuffer.append(": ");
    myBuffer.append(this.mInitErrorText);
    myBuffer.append(" (");
    myBuffer.append(this.mInitErrorDetails);
    myBuffer.append(")");
    // Logging and the user trace happen only once the logger singleton exists; earlier failures
    // reach just the servlet context log.
    if (myLog != null) {
      myLog.log(this.mInitErrorNumber,mParms, this);
      // trace User Information
      myTrace.traceUser(this, myBuffer.toString());
    }
   
    // The servlet context log receives the line whenever the context is available, independent of
    // the logger.
    if (this.mServletContext != null) {
      this.mServletContext.log(myBuffer.toString());    
    }
    return;
  }
}
