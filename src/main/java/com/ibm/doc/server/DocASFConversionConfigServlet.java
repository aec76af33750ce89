package com.ibm.doc.server;

import com.ibm.doc.base.NLSResourcePool;
import com.ibm.doc.commons.config.DocCfgASFServletObject;
import com.ibm.doc.commons.config.DocCfgLoggingObject;
import com.ibm.doc.commons.config.DocCfgSpellcheckObject;
import com.ibm.doc.commons.config.DocCfgTracingObject;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.config.DocConversionConfigObject;
import com.ibm.doc.commons.config.DocNLSBaseObject;
import com.ibm.doc.commons.config.DocNLSObject;
import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Servlet DocASFConversionConfigServlet<br>
 * <br>
 * DocASFConversionConfigServlet is a servlet which converts the conversion
 * configuration file for DocExpress (e.g. conversion_config.xml) into a HTML page.<br>
 * The HTML page displays the conversion configuration to the administrator,
 * so that he is able to maintain this configuration in a simple way.<br>
 * The conversion configuration can be changed on the HTML page and can be
 * stored back into the file.<br>
 * The conversion is done by an XSL transformation.
 *
 * @see DocConfigServlet
 *
 **/
public class DocASFConversionConfigServlet extends DocConfigServlet
{
	//*************************************************************************
	// (1) Constants for switching on/off certain methods.
	//*************************************************************************
	private static final boolean DEBUG = false;

	//*************************************************************************
	//(2) Constants
	//*************************************************************************
	//(2.1) Servlet name
	private static final String SERVLETNAME = "DocASFConversionConfigServlet";

	//*************************************************************************
	// (3) Variables
	//*************************************************************************
	//(3.1) Variables for internal use
	//(3.1.1) To be used as flag for errorhandling at the beginning.
	//        If value is true HTML page for displaying errors is displayed.
	private boolean mDisplayErrorHTML = false;
	
	//we need a Vector, to store the error messages and print the error messages in the HTML page
	//DocNLSBaseObject may be null -> the error messages can't be printed -> we need them directly
	//(3.1.2) The variable contains the error messages, which had occured during the 
	//        initialization of the servlet
	//        (the messages contain the reason, why the HTML page can't
	//        be created).
	private Vector mVectorErrorMessageNumbers = null;
	
	//(3.1.3) Name of the XSL-file which performs the
	//	      XSL-conversion
	private String mXSLConversionConfigFileName = null;
	
	//(3.1.4) Path and file name of the 
	//        conversion configuration file of the DocExpress Server (e.g. conversion_config.xml)
	private String mConversionConfigPath = null;

	//(3.1.5) Path for the Global Configuration file 
	//        (e.g. config.xml) of the DocExpress Server
	private String mConfigPath = null;

	//(3.1.6) Object for the global configuration
	private DocConfigObject mDocConfigObj = null;
	
	//(3.1.7) Object for the log configuration
	private DocCfgLoggingObject mDocCfgLoggingObj = null;
	
	//(3.1.8) Object for the trace configuration
	private DocCfgTracingObject mDocCfgTracingObj = null;
	
	//(3.1.9) Object for the servlet configuration
	private DocCfgASFServletObject mDocCfgASFServletObj = null;

	//(3.1.10) Object for the spellcheck configuration
	private DocCfgSpellcheckObject mDocCfgSpellcheckObj = null;

	//(3.1.11) Object for the locale object for the servlet
	private DocNLSBaseObject mDocNLSObj = null;

	//(3.1.12) NLS resource pool used for the error messages
	private NLSResourcePool mDocNLSResourcePool = null;
	
	//(3.1.13) Object for the config parameters of the Conversion
	private DocConversionConfigObject mDocConversionConfigObj = null;

	//(3.1.14) Object for tracing
	private DocTracer mTraceObj = null;
	
	//(3.1.15) Object for logging
	private DocLogger mLogObj = null;
	
	//(3.1.16) Default language of the server
	private String mASFServletDefaultLanguage = "en";

	//*************************************************************************
	// (4) Methods
	//*************************************************************************
	//(4.1) Standard methods of a servlet
	/**
	 * The init method is called when the servlet is loaded.
	 * It is called only once.
	 *
	 * @param config  Servlet configuration data.
	 *
	 * @see javax.servlet.GenericServlet#init(ServletConfig config)
	 *
	 **/
	public void init(ServletConfig config) throws javax.servlet.ServletException
	{
		super.init(config);
		doUserTrace(SERVLETNAME + " init() started");

		// initialize the mDocNLSResourcePool Object
	    mDocNLSResourcePool = NLSResourcePool.getInstance();

		//initialize the Vector for the error messages
		mVectorErrorMessageNumbers = new Vector();

		if (mInitError != false)
		{
			handleInitError("DOC1000E",
						"An error occurred during the initialization of the servlet parent class.",
						SERVLETNAME);
						//add the created error message to vector which contains all error messages
						mDisplayErrorHTML = true;  //Display an HTML error page in doGet
						mVectorErrorMessageNumbers.addElement(makeErrorMessage(mDocNLSResourcePool, "DOC1000E", null));
						return;
		}

		// Next get the path to the global configuration file ("config.xml")
		// from the servlet parameter "configpath".
		mConfigPath = (String)mInitData.get("configpath");
		doUserTrace(SERVLETNAME +
					" init() getInitParameter configpath = " +
					mConfigPath);

		if (mConfigPath == null)
		{
			handleInitError("DOC1011E",
							"The servlet init parameter configpath could not be read.",
							SERVLETNAME);
			//add the created error message to vector which contains all error messages
			mDisplayErrorHTML = true;  //Display an HTML error page in doGet
			mVectorErrorMessageNumbers.addElement(makeErrorMessage(mDocNLSResourcePool, "DOC1011E", null));
			return;
		}

		// Next create the instance of the global configuration object.
		//The path to the global configuration file is passed as a parameter.
		try
		{
			//(1.5) Create the instance of the global (DOC) confirguation data
			// with the path to the configuration as a parameter.
			DocConfigObject.createInstance(mConfigPath);
			//(1.6) Get the instance of the global (DOC) confirguation data
			mDocConfigObj = DocConfigObject.getInstance();
		}
		catch (Exception exception)
		{
			handleInitError("DOC1012E",
							"The instance of the global configuration class could " +
							"not be created",
							exception.toString());
			//add the created error message to vector which contains all error messages
			mDisplayErrorHTML = true; //Display an HTML error page in doGet
			mVectorErrorMessageNumbers.addElement(makeErrorMessage(mDocNLSResourcePool, "DOC1012E", null));
			return;
		}

		if (mDocConfigObj == null)
		{
			handleInitError("DOC1012E",
							"The instance of the global configuration class could " +
							"not be created",
							"The method \"getInstance()\" has returned a " +
							"null pointer.");
			//add the created error message to vector which contains all error messages
			mDisplayErrorHTML = true; //Display an HTML error page in doGet
			mVectorErrorMessageNumbers.addElement(makeErrorMessage(mDocNLSResourcePool, "DOC1012E", null));
			return;
		}

		// Now read all the configuration objects.
		getConfigObjects();
		
		// Next get the path to the conversion configuration file
		//(e.g. conversion_config.xml) of the DOC server
		//which is part of the global configuration
		//("config.xml").
		mConversionConfigPath = mDocConfigObj.getXSLConversionFile();
		// a file name without a directory lies in the configuration folder
		if (mConversionConfigPath != null && !new File(mConversionConfigPath).isAbsolute()) {
			mConversionConfigPath = getConfigXMLFile(mConversionConfigPath);
		}
		
		doUserTrace(SERVLETNAME +
				" init() mConversionConfigPath = " +
				mConversionConfigPath);

		if (mConversionConfigPath == null)
		{
			handleInitError("DOC1011E",
							"The servlet init parameter configpath could not be read.",
							SERVLETNAME);
			//add the created error message to vector which contains all error messages
			mDisplayErrorHTML = true; //Display an HTML error page in doGet
			mVectorErrorMessageNumbers.addElement(makeErrorMessage(mDocNLSResourcePool, "DOC1011E", null));
			return;
		}

		// Get the XSL-file for the conversion of the conversion file to HTML
		//from the servlet parameter "conversionconfigxsl".
		mXSLConversionConfigFileName = getInitParameter("conversionconfigxsl");
		// a relative name lies in the XSL folder of the web application
		if (mXSLConversionConfigFileName != null && !new File(mXSLConversionConfigFileName).isAbsolute()) {
			mXSLConversionConfigFileName = new File(mXSLDir, mXSLConversionConfigFileName).getPath();
		}
		doUserTrace(SERVLETNAME +
					" init() getInitParameter conversionconfigxsl = " + 
					mXSLConversionConfigFileName);

		if (mXSLConversionConfigFileName == null)
		{
			handleInitError("DOC1011E",
							"The servlet init parameter configpath could not be read.",
							SERVLETNAME);
			//add the created error message to vector which contains all error messages
			mDisplayErrorHTML = true; //Display an HTML error page in doGet
			mVectorErrorMessageNumbers.addElement(makeErrorMessage(mDocNLSResourcePool, "DOC1011E", null));
			return;
		}
		
		doUserTrace(SERVLETNAME + " init() ended");
	} // end - void init()

	/**
	 * The doGet method is called when the servlet receives a GET request.
	 * This method creates an HTML file from the conversion configuration (xml)
	 * file for the DocExpress Server.
	 * <br>
	 * <b><i>Please note:</b></i><br>
	 *    The conversion configuration file has to be accessable by the servlet
	 *    class.
	 * <br>
	 *
	 * @param request  HttpServletRequest request.
	 * @param response HttpServletResponse response.
	 *
	 * @exception javax.servlet.ServletException
	 *              if the request for the HEAD or GET could not be handled.
	 * @exception java.io.IOException
	 *              if an error occurs during the communication by
	 *              the <CODE>PrintWriter</CODE> <CODE>out</CODE>.
	 *
	 * @see javax.servlet.http.HttpServlet#doGet(HttpServletRequest request,
	 *                                           HttpServletResponse response)
	 *
	 **/
	public void doGet(HttpServletRequest request, HttpServletResponse response)
		throws javax.servlet.ServletException, java.io.IOException
	{
		TransformerFactory tFactory = null;
		Transformer transformer = null;
		StreamSource ConversionConfigXslFile = null;
		StreamSource ConversionConfigFile = null;
		String reason;

		// Print to the user trace file that processing the doGet-method 
		//has started.
		request.getServerName();
		doUserTrace(SERVLETNAME + " doGet() started");

		// Print the HTTP Servlet information to the user trace file
		traceHTTPServletRequestData(request, SERVLETNAME);

		// The Servlet can handle HTML requests only.
		// Therefore lets set the content type of the response 
		//to HTML immediatly.
		response.setContentType("text/html");
		// Get the response writer.
		PrintWriter out = response.getWriter();

		if (mDisplayErrorHTML == true)
		{
			doUserTrace(SERVLETNAME + " doGet Before writeErrorMessageToHTMLFile");
			
			//Create ErrorMessage if mDocNLSObj is not null, otherwise standard 
			//message
			String errorMessage;
			if (mDocNLSObj != null){
				errorMessage = "DOC0535E " + mDocNLSObj.getMessage("DOC0535E");
			}
			else {
				errorMessage = "DOC0536E A severe error has occurred. Contact the system administrator.";
			}
				
			writeErrorMessageToHTMLPage(out, mDocNLSResourcePool, errorMessage, 
					mVectorErrorMessageNumbers);
				
			doUserTrace(SERVLETNAME + " doGet After   writeErrorMessageToHTMLFile");
		}
		else
		{
			//---------------------------------------------
			// Prepare the XSL transformation
			//---------------------------------------------
			doUserTrace(SERVLETNAME + " Before XSLT Transformation");
			doPerformanceTrace(SERVLETNAME + "- doGet - Before XSLT Transformation");
			
			StreamResult transformedDocument = new StreamResult(out);

			try
			{
				//---------------------------------------------
				// Perform the XSL transformation
				//---------------------------------------------
				// Step 1:	Create a transformer
				//				based on the stylesheet named by the
				//				servlet parameter "conversionconfigxsl".
				tFactory = TransformerFactory.newInstance();
				// Get the stylesheet file of the Servlet
				ConversionConfigXslFile = new StreamSource(mXSLConversionConfigFileName);
				// Create the transformer based on the stylesheet.
				transformer = tFactory.newTransformer(ConversionConfigXslFile);
				doUserTrace(SERVLETNAME + " XSLT Transformer created");
				// Step 2: Transform the document
				//			Perform the transformation into the response writer.
				// Before we start the transformation we prepare the source XML file
				// (e.g. conversion_config.xml).
				ConversionConfigFile = new StreamSource(mConversionConfigPath);
				transformer.transform(ConversionConfigFile, transformedDocument);
				doUserTrace(SERVLETNAME + " XSLT transform executed");
				
			} // end - Transformation
			catch (TransformerConfigurationException e)
			{
				doUserTrace(SERVLETNAME + " xSLT TransformerConfigurationException");
				reason = e.getMessage();
				doUserTrace(SERVLETNAME + reason);
				out.println("<h3>DOC0536E A severe error has occurred. Contact the system administrator.</h3>");
			}
			catch (TransformerException e)
			{
				doUserTrace(SERVLETNAME + " XSLT TransformerException");
				reason = e.getMessage();
				doUserTrace(SERVLETNAME + reason);
				out.println("<h3>DOC0536E A severe error has occurred. Contact the system administrator.</h3>");
			}
			
			doPerformanceTrace(SERVLETNAME + "doGet - After XSLT Transformation");
			doUserTrace(SERVLETNAME + " After XSLT Transformation");
			
			//---------------------------------------------
			// Display the HTML-document containing the form
			//---------------------------------------------
			doUserTrace(SERVLETNAME + " doGet - Before displaying the HTML Form");
			transformedDocument.setWriter(out);
			doUserTrace(SERVLETNAME + " doGet - After displaying the HTML Form");
		}
		
		doUserTrace(SERVLETNAME + " doGet() ended");
	} // end - void doGet(HttpServletRequest request, HttpServletResponse
	  // response)

	
	/**
	 * The doPost method is called when the servlet receives a POST request.
	 * This method will evaluate the POST request from the configuration HTML form.
	 * This method will filter the action by the 'action' field of the POST request.
	 * If <i>OK</i> was chosen the conversion configuration got saved and
	 * a new HTML page is generated containing a success or error message.
	 * <br>
	 * <b><i>Please note:</b></i><br>
	 *    The conversion configuration file has to be accessable by the servlet
	 *    class.
	 * <br>
	 *
	 * @param req  HttpServletRequest request.
	 * @param resp HttpServletResponse response.
	 *
	 * @exception javax.servlet.ServletException
	 *              if the request for the POST could not be handled.
	 * @exception java.io.IOException
	 *              if an error occurs during the communication by
	 *              the <CODE>PrintWriter</CODE> <CODE>out</CODE>.
	 *
	 * @see javax.servlet.http.HttpServlet#doPost(HttpServletRequest req,
	 *                                            HttpServletResponse resp)
	 *
	 **/
	public synchronized void doPost(HttpServletRequest req, HttpServletResponse resp)
		throws javax.servlet.ServletException, java.io.IOException
	{
		String action = null;
		String customerName = null;
		String comment = null;
		String resultMessage = null;
		String lastChangedBy = null; // For LOGGING: last modified by 
		String lastChanged = null;   // For LOGGING: time-stamp for changes
		String[] logArgs = {" "}; // For doLog(String messageNumber,
			//String[] args)
		int persistFlag = 1; // The configuration is always persisted

		doUserTrace(SERVLETNAME + " doPost() started");
		
		// The answer is an HTML page -> set the content type.
		resp.setContentType("text/html");
		// write a no-cache pragma
		resp.setHeader("pragma", "no-cache");
		// get the writer for the communication to the client
		PrintWriter out = resp.getWriter();
		//Print standard HTML start consisting of <HTML><HEAD></HEAD><BODY>
		out.print("<HTML><HEAD></HEAD><BODY>"); 

		//read the configuration objects from files
		getConfigObjects();
		
		//read the conversion configuration object from the file
		getConversionConfigObject(mConversionConfigPath);
		
		if (mDocNLSObj == null || mDocConversionConfigObj == null)
		{
			out.println("<h3>DOC0536E A severe error has occurred. Contact the system administrator.</h3>");
			out.println("</BODY></HTML>");
			out.close();
			return;
		}
		
		//get action, which should be done
		action = req.getParameter("action");
		if (action != null && action.equals(mDocNLSObj.getString("TXT_BUT_OK")))
		{
			if ((customerName = req.getParameter("customername")) == null)
			{
				resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Customer Name specified.");
				return;
			}
			if ((comment = req.getParameter("comment")) == null)
			{
				resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Comment specified.");
				return;
			}
			
			//Update the mDocConversionConfigObj with our configuration
			mDocConversionConfigObj.updateCustomerName(replaceXMLChars(customerName));
			mDocConversionConfigObj.updateComment(replaceXMLChars(comment));
			//Column 'last changed by'
			lastChangedBy = "DocASFConversionConfigServlet";
			StringBuffer timeStampStringBuffer = getFormattedTimestamp();
			//Column 'last changed'
			lastChanged = timeStampStringBuffer.toString();
			mDocConversionConfigObj.updateLastChanged(lastChanged);
			mDocConversionConfigObj.updateLastChangedBy(lastChangedBy);

			if (persistFlag == 1)
			{
				try
				{
					//write the data back to the conversion configuration file.
					//Don't use the command line parameter (that fact is 
					//indicated by "false").
					mDocConversionConfigObj.write(false);
					resultMessage = "DOC0520I " + mDocNLSObj.getMessage("DOC0520I");
					doLog("DOC0520I", logArgs);
				}
				catch (IOException e)
				{
					resultMessage = "DOC0521E " + mDocNLSObj.getMessage("DOC0521E");
					doLog("DOC0521E", logArgs);
				}
			}
			else // if (persistFlag == 1)
			{
				resultMessage = "DOC0521E " + mDocNLSObj.getMessage("DOC0521E");
				doLog("DOC0521E", logArgs);
			}

			//print the success/error message into the HTML output.
			out.println("<h3>" + resultMessage + "</h3>");
			
			//Print standard HTML end
			out.println("</BODY></HTML>");
			out.close();
		}
				
		doUserTrace(SERVLETNAME + " doPost() ended");
	} // end - void doPost(HttpServletRequest req, HttpServletResponse resp)

	//(4.2) Private methods for the Servlet

	/**
	 * Gets the configuration objects.
	 *
	 **/
	private void getConfigObjects()
	{
		// Next get the path to the global configuration file ("config.xml")
		// from the servlet parameter "configpath".
		mConfigPath = (String)mInitData.get("configpath");
		if (mConfigPath == null)
		{
			handleInitError("DOC1011E",
							"The servlet init parameter configpath " +
							"could not be read.",
							"");
			return;
		}

		// Next create the instance of the global configuration object.
		//The path to the global configuration file is passed as a parameter.
		try
		{
			//(1.5) Create the instance of the global (DOC) confirguation data
			//with the path to the configuration as a parameter.
			DocConfigObject.createInstance(mConfigPath);
			//(1.6) Get the instance of the global (DOC) confirguation data
			mDocConfigObj = DocConfigObject.getInstance();
		}
		catch (Exception exception)
		{
			handleInitError("DOC1012E",
							"The instance of the global configuration class " +
							"could not be created",
							exception.toString());
			return;
		}

		if (mDocConfigObj == null)
		{
			handleInitError("DOC1012E",
							"The instance of the global configuration class " +
							"could not be created",
							"The method \"getInstance()\" has returned a " +
							"null pointer.");
			return;
		}

		//(1.7) Prepare Trace Handling
		mTraceObj = getTracer();
		if (mTraceObj == null)
		{
			handleInitError("DOC1013E",
							"The instance of the trace class could not " +
							"be created",
							"The method \"getInstance()\" has returned a " +
							"null pointer.");
			return;
		}
		
		//(1.8) Get the instance of the servlet configuration object
		try
		{
			mDocCfgASFServletObj = mDocConfigObj.getASFServletConfigObject();
		}
		catch (Exception exception)
		{
			handleInitError("DOC1014E",
					    "The instance of the servlet configuration object " +
					    "could not be retrieved from the global " +
					    "configuration object",
				    	exception.toString());
			return;
		}

		if (mDocCfgASFServletObj == null)
		{
			handleInitError("DOC1014E",
					        "The instance of the servlet configuration object " +
					        "could not be retrieved from the global " +
					        "configuration object",
					        "The method \"getInstance()\" has returned a " +
					        "null pointer.");
			return;
		}

		//(1.9) Get the default language of the servlet
		mASFServletDefaultLanguage = mDocCfgASFServletObj.getDefaultLanguage();
		if (mASFServletDefaultLanguage == null)
		{
			handleInitError("DOC1015E",
							"The servlet default language could not be " +
							"retrieved from the servlet configuration object",
							"The method \"getDefaultLanguage()\" has " +
							"returned a null pointer.");
			return;
		}
		//(1.9.1) Normalize the language value to lower case.
		mASFServletDefaultLanguage = mASFServletDefaultLanguage.toLowerCase();
		mInitData.put("defaultlanguage", mASFServletDefaultLanguage);

		//(1.10) Get the servlet locale
		try
		{
			DocNLSObject.createInstance();
			mDocNLSObj = DocNLSObject.getInstance(mASFServletDefaultLanguage);
		}
		catch (Exception exception)
		{
			handleInitError("DOC1016E",
							"The instance of the default language object " +
							"could not be created",
							" language identifier = \"" +
							mASFServletDefaultLanguage + "\" " +
							exception.toString());
			return;
		}

		if (mDocNLSObj == null)
		{
			handleInitError("DOC1016E",
							"The instance of the default language object " +
							"could not be created",
							" language identifier = \"" +
							mASFServletDefaultLanguage +
							"\" The method \"getInstance()\" has " +
							"returned a null pointer.");
			return;
		}
		//(1.11) Get the log object
		try
		{
			DocLogger.createInstance(0);
			mLogObj = DocLogger.getInstance();
		}
		catch (Exception exception)
		{
			handleInitError("DOC1017E",
							"The instance of the log object could not " +
							"be created",
							exception.toString());
			return;
		}

		if (mLogObj == null)
		{
			handleInitError("DOC1017E",
							"The instance of the log object could not " +
							"be created",
							"The method \"getInstance()\" has returned a " +
							"null pointer.");
			return;
		}

		//(1.12) Get the instances of the configuration objects
		try
		{
			mDocCfgLoggingObj = mDocConfigObj.getLogConfigObject();
		}
		catch (Exception exception)
		{
			handleInitError("DOC1013E",
							"The instance of the trace class could " +
							"not be created",
							exception.toString());
			return;
		}

		if (mDocCfgLoggingObj == null)
		{
			handleInitError("DOC1013E",
							"The instance of the trace class could " +
							"not be created",
							"The method \"getInstance\" has returned " +
							"a null pointer");
			return;
		}

		try
		{
			mDocCfgTracingObj = mDocConfigObj.getTraceConfigObject();
		}
		catch (Exception exception)
		{
			handleInitError("DOC1013E",
							"The instance of the trace class could " +
							"not be created",
							exception.toString());
			return;
		}

		if (mDocCfgTracingObj == null)
		{
			handleInitError("DOC1013E",
							"The instance of the trace class could " +
							"not be created",
							"The method \"getInstance\" has returned " +
							"a null pointer");
			return;
		}

		//(1.13) Get the instance of the spellcheck configuration object
		try
		{
			mDocCfgSpellcheckObj = mDocConfigObj.getSpellcheckConfigObject();
		}
		catch (Exception exception)
		{
			handleInitError("DOC1018E",
							"The instance of the spellcheck configuration " +
							"object could not be retrieved from the global " +
							"configuration object",
							exception.toString());
			return;
		}

		if (mDocCfgSpellcheckObj == null)
		{
			handleInitError("DOC1018E",
							"The instance of the spellcheck configuration " +
							"object could not be retrieved from the global " +
							"configuration object",
							"The method \"getInstance()\" has returned a " +
							"null pointer.");
			return;
		}

		return;
	} // end - void getConfigObjects()
	
	/**
	 * Gets the conversion configuration object (to be taken from conversionConfigPath).
	 *
	 **/
	private void getConversionConfigObject(String conversionConfigPath)
	{

		try
		{
			DocConversionConfigObject.createInstance(conversionConfigPath);
			mDocConversionConfigObj = DocConversionConfigObject.getInstance();
		}
		catch (Exception e)
		{
			System.out.println("Generell exception when trying to create instance of DocConversionConfigObject: " + e.getMessage());
			mDocConversionConfigObj = null;
		}
		
		if (mDocConversionConfigObj == null)
		{
			handleInitError("DOC1018E",
							"The instance of the spellcheck configuration " +
							"object could not be retrieved from the global " +
							"configuration object",
							"The method \"getInstance()\" has returned a " +
							"null pointer.");
			return;
		}
		
		return;
	}
	
	/**
	 * Handles the initialization errors. The message number and message are
	 * written to the log and trace files.
	 *
	 * @param initErrorNumber    Message number (5 chars) that identifies the
	 *                           error in the various language files.
	 * @param initErrorText      Error message text describing the error.
	 *                           Can be "null".
	 * @param details            Additional parameter with details to be
	 *                           added to the "mInitErrorDetails" variable.
	 *                           Can be "null".
	 *
	 **/

	private void handleInitError(String initErrorNumber,
								 String initErrorText,
								 String details)
	{
		DocLogger lObj = DocLogger.getInstance();
		DocTracer tObj = DocTracer.getInstance();
		StringBuffer sb = new StringBuffer();
		String errorMessage = "";

		// Remember that an error has occurred
		mInitError = true;

		// Check parameter for null
		if (initErrorNumber != null)
		{
			this.mInitErrorNumber = initErrorNumber;
		}
		else
		{
			this.mInitErrorNumber = new String("null");
		}

		// Use messages from the Message Manager if possible
		if (mDocNLSObj != null)
		{
			// Now use the error number to access the Message Manager
			// in order to get the error message text.
			// The message "DOC1010E" is put in front of the error
			// message.
			sb.setLength(0);
			sb.append(mDocNLSObj.getMessage("DOC1010E"));
			sb.append(" ");
			sb.append(mDocNLSObj.getMessage(this.mInitErrorNumber));
			this.mInitErrorText = sb.toString();
		}
		else
		{
			this.mInitErrorText = initErrorText;
		}

		// Extend error variables
		if (details != null)
		{
			mInitErrorDetails = mInitErrorDetails + details;
		}

		// Print user message
		sb.setLength(0);
		sb.append(this.mInitErrorNumber);
		sb.append(": ");
		sb.append(this.mInitErrorText);
		sb.append(" (");
		sb.append(mInitErrorDetails);
		sb.append(")");
		if (lObj != null)
		{
			lObj.log(this.mInitErrorNumber, null, this);
			tObj.traceUser(this, sb.toString());
		}

		if (mServletContext != null)
		{
			mServletContext.log(sb.toString());
		}

		return;
	} // end - void handleInitError(String initErrorNumber,
	  //                           String initErrorText,
	  //                           String details)
} // end - class DocASFConversionConfigServlet
