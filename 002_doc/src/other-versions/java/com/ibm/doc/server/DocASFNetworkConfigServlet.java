/*
 * Shows the network configuration file DocNetworkConfiguration.xml as an HTML form and takes that
 * form back to save or change connections. A GET runs doGet21, which traces the XSL file name, and
 * then doGetCommon, which either transforms the XML with the XSL file through the inherited
 * buildForm or writes an error page; a failed transformation sets mDisplayErrorHTML and calls
 * doGet again so the error page is written on the second pass. A POST reloads the configuration
 * objects and the network file, then checks the posted counts and the per-connection fields of
 * five connection kinds. If nothing is added or removed, the host objects are rebuilt and the file
 * is rewritten at once; otherwise every value goes into the HTTP session and the browser is
 * redirected to DocASFNetworkConfigProcessServlet. The error flag, the error number vector, the
 * timestamp and the loaded network object are instance fields shared by all requests, and doGet
 * and doPost are synchronized on the servlet instance.
 */
package com.ibm.doc.server;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.NLSResourcePool;
import com.ibm.doc.commons.config.DocCfgASFServletObject;
import com.ibm.doc.commons.config.DocCfgHostObject;
import com.ibm.doc.commons.config.DocCfgLoggingObject;
import com.ibm.doc.commons.config.DocCfgSpellcheckObject;
import com.ibm.doc.commons.config.DocCfgTracingObject;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.config.DocNetworkConfigObject;
import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 
 * This Servlet is responsible for the presentation and update
 * of the DOC network configuration data via a graphical user interface.
 * <p>
 * It displays the current network configuration data which is read
 * from the file <code>DocNetworkConfiguration.xml</code>
 * and gives the user the possibility to add or remove connections to
 * different mainframe applications.
 *
 */
public class DocASFNetworkConfigServlet extends DocConfigServlet {
	

	private static final boolean DEBUG = false;

	/**
	 * Prefix of every trace message in this class, and the servlet name handed to inherited
	 * helpers such as buildForm, traceHTTPServletRequestData and buildUpdateForm.
	 */
	private static final String  SERVLETNAME   = "DocASFNetworkConfigServlet";

	private boolean          mErrorInGet           = false;
	/**
	 * Set by doGetCommon when buildForm returns -1 or -2, so that the next pass through
	 * doGetCommon writes the error page instead of the form; that pass resets it to false.
	 */
	private boolean          mDisplayErrorHTML     = false;
	/**
	 * Message numbers such as DOC1030E that the next error page lists; created in init and emptied
	 * each time an error page has been written.
	 */
	private Vector           mVectorErrorMessageNumbers = null;
	/**
	 * Value of the init parameter configpath, from which getConfigObjects creates the global
	 * configuration singleton.
	 */
	private String           mConfigPath           = null;
	/**
	 * Full path of the network XSL file built from the inherited mXSLDir in doGet21 and written to
	 * the trace there; buildForm is given only the bare file name.
	 */
	private String           mXSLNetworkConfigFileName   = null;
	/**
	 * Location returned by getCfgXMLFile for DocNetworkConfiguration.xml; set anew on every GET
	 * and every POST, read by buildForm and rewritten by the direct save in doPostCommon.
	 */
	private String           mNetworkConfigPath         = null;
	/**
	 * The global configuration object and the four sub-objects below are fetched one after another
	 * by getConfigObjects; a failure stops the chain and leaves the later fields at their previous
	 * values.
	 */
	private DocConfigObject          mDocConfigObj         = null;
	private DocCfgASFServletObject   mDocCfgASFServletObj  = null;
	private DocCfgSpellcheckObject   mDocCfgSpellcheckObj  = null;
	private DocCfgLoggingObject      mDocCfgLoggingObj     = null;
	private DocCfgTracingObject      mDocCfgTracingObj     = null;
	/**
	 * May stay null when NLSResourcePool.getInstance returns null; doGetCommon and handleInitError
	 * then fall back to fixed English text.
	 */
	private NLSResourcePool          mDocNLSResourcePool   = null;
	/**
	 * Loaded from the network file by getNetworkConfigObjects at each non-BACK POST; on the
	 * direct-save path it is replaced by the object that buildUpDocNetworkConfigObject returns and
	 * is then written to the file.
	 */
	private DocNetworkConfigObject   mDocNetworkCfgObj          = null;
	/**
	 * Host list of the network object as loaded from the file; a null list is reported through
	 * handleInitError with DOC1018E.
	 */
	private DocCfgHostObject[]       mDocCfgHostObjArrayOld = null;
	/**
	 * Tracer from the inherited getTracer; a null result stops getConfigObjects with DOC1013E.
	 */
	private DocTracer                mTraceObj             = null;
	/**
	 * Logger singleton created in getConfigObjects; a null instance is reported with DOC1017E.
	 */
	private DocLogger                mLogObj               = null;
	/**
	 * Language passed to the XSL parameters; stays "en" until getConfigObjects reads the
	 * configured value and lowercases it.
	 */
	private String           mASFServletDefaultLanguage = "en";
	/**
	 * Digits of the current time in the pattern yyyyMMddHHmmssSSS in reverse order, set on each
	 * GET and given to the XSL parameters; doPostCommon stores the value left by the most recent
	 * GET in the session, and it is null if no GET has run yet.
	 */
	private String           mReversedFormattedTimestamp  = null;

	/**
	 * 
	 * Initializes Servlet.
	 * Retrieves the global config object and the servlet config object.
	 */
	public void init(ServletConfig config) throws ServletException
	{
		// The resource pool is loaded before getConfigObjects so that handleInitError can already
		// build translated messages, and the error vector must exist before any GET can add
		// numbers to it.
		doUserTrace(SERVLETNAME + " init() started");
		

		//////////////////////////////////////////////////////
		// Load NLSResourcePool
		//////////////////////////////////////////////////////
		mDocNLSResourcePool = NLSResourcePool.getInstance();
		// A missing pool is only traced here; doGetCommon and handleInitError check for null
		// themselves.
		if (mDocNLSResourcePool == null) {
			doUserTrace(SERVLETNAME + " mDocNLSResourcePool was null ! ");
		}


		//////////////////////////////////////////////////////
		// Create vector for the collection of error message
		// numbers which have to be displayed to the user.
		//////////////////////////////////////////////////////
		mVectorErrorMessageNumbers = new Vector();

		// Configuration failures do not throw out of init: getConfigObjects reports them through
		// handleInitError, which sets mInitError, so the servlet still starts.
		getConfigObjects();

		doUserTrace(SERVLETNAME + " init() ended");

	} // END init()


	/**
	 * 
	 * Handles a GET HTTP request.
	 */
	public synchronized void doGet(HttpServletRequest aReq, HttpServletResponse aResp) throws ServletException,
	IOException
	{
		// Any exception from the two steps is written as a stack trace into the response body
		// instead of propagating to the container.
		try {
			doUserTrace(SERVLETNAME + " doGet() started ");
			// doGet21 runs first so the XSL file name and settings are in the trace before the
			// page is built.
			doGet21(aReq, aResp);
			// doGetCommon may call doGet again after a failed transformation; this works because
			// the method is synchronized on the same instance and Java monitors are reentrant.
			doGetCommon(aReq, aResp);
			doUserTrace(SERVLETNAME + " doGet() ended");
		}
		catch(Exception e) {
			// Show the error in the response instead of an empty page
			e.printStackTrace(aResp.getWriter());
		}

	} // END doGet()

	/**
	 * 
	 * Determines the name of the XSL file for the network configuration
	 * and writes some servlet data to the trace.
	 */
	private void doGet21(HttpServletRequest aReq, HttpServletResponse aResp) throws ServletException,
	IOException, Exception
	{

		String vMessage   = null;
		// The same file name is passed again as a literal to buildForm in doGetCommon.
		String XSL_NETWORKCONFIGURATION = "docnetworkconfig.xsl";
		StringBuffer vStringBufferForMessage = new StringBuffer();

		// The XSL path is mXSLDir, the platform file separator and the XSL file name; all trace
		// lines below are gathered in one buffer and traced as one message.
		doUserTrace(SERVLETNAME + " doGet21() started");

		//////////////////////////////////////////////////////
		// Init mXSLNetworkConfigFileName:
		//////////////////////////////////////////////////////
		mXSLNetworkConfigFileName = 
			new StringBuffer
			(mXSLDir)
			.append(File.separator)
			.append(XSL_NETWORKCONFIGURATION)
			.toString();

		//////////////////////////////////////////////////////
		// Write information to trace/STDOUT:
		//////////////////////////////////////////////////////
		vStringBufferForMessage.append(SERVLETNAME)
		.append(" doGet21() mXSLNetworkConfigFileName  = ")
		.append(mXSLNetworkConfigFileName)
		.append(" (calculated from mXSLDir = ")
		.append(mXSLDir)
		.append(" )")
		.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
		vStringBufferForMessage.append(SERVLETNAME)
		.append(" doGet21() mASFServletDefaultLanguage = ")
		.append(mASFServletDefaultLanguage)
		.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
		vStringBufferForMessage.append(SERVLETNAME)
		.append(" doGet21() mServletInitEndTimestamp   = ")
		.append(mServletInitEndTimestamp)
		.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
		vStringBufferForMessage.append(SERVLETNAME)
		.append(" doGet21() ended")
		.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
		// Each block ends with the system line separator, so the trace shows one setting per line.
		vMessage = vStringBufferForMessage.toString();
		doUserTrace(vMessage);

	} // END doGet21()


	/**
	 * 
	 * Common method for <code>doGet()</code> and <code>doPost()</code> methods and their classes.
	 * It generates a HTML form to display the current network configuration to the user
	 * by transforming the current configuration XML file into a HTML page.
	 * The transformation is done by applying a XSL instruction file.
	 */
	private void doGetCommon(HttpServletRequest aReq, HttpServletResponse aResp)
	throws ServletException, IOException, Exception {
		// These locals are filled only on the form branch; the error branch does not use them.
		String[][]    vXSLGeneralParamsArray              = null;
		Hashtable     vXSLGeneralParametersHashtable      = null;
		// A new formatter is made on each call, so no formatter instance is shared between
		// requests.
		SimpleDateFormat vSimpleDateFormat                = new SimpleDateFormat();
		Date          vDateObj                            = null;
		StringBuffer  vStringBufferTimestamp              = null;

		doUserTrace(SERVLETNAME + " doGetCommon() started");

		//////////////////////////////////////////////////////
		// Trace some data from HTTP servlet request:
		//////////////////////////////////////////////////////
		traceHTTPServletRequestData(aReq, SERVLETNAME);

		// The first argument 1 is handed unchanged to the inherited lookup of the configuration
		// file.
		mNetworkConfigPath=getCfgXMLFile(1, "DocNetworkConfiguration.xml");
		//////////////////////////////////////////////////////
		// Get current timestamp:
		//////////////////////////////////////////////////////
		vDateObj=Calendar.getInstance().getTime();
		// The pattern gives 17 digits: four for the year and two each for month, day, hour, minute
		// and second, then three for milliseconds.
		vSimpleDateFormat.applyPattern("yyyyMMddHHmmssSSS");
		vStringBufferTimestamp = new StringBuffer(vSimpleDateFormat.format(vDateObj));
		// Reversing puts the fast-changing millisecond digits first; digits ending in 123 give a
		// string starting with 321.
		mReversedFormattedTimestamp = vStringBufferTimestamp.reverse().toString();
		
		//////////////////////////////////////////////////////
		// Output response, if we have an error:							    
		//////////////////////////////////////////////////////
		// indicate the MIME type of the response message
		aResp.setContentType("text/html");	
		// create an output stream used to return data to the browser
		PrintWriter vPrintWriterForResponse = aResp.getWriter();

		// Error branch: reached only on the second pass after buildForm has failed, or on a later
		// GET if the flag is still set.
		if (mDisplayErrorHTML) {
			doUserTrace(SERVLETNAME + " doGetCommon() Before writeErrorMessageToHTMLFile");
			//////////////////////////////////////////////////////
			// Write error HTML page using a DocForm object:							    
			//////////////////////////////////////////////////////
			String vStringErrorMessage;
			// With the pool, the text is DOC0535E followed by its translated message; without it,
			// a fixed English DOC0536E text is used.
			if (mDocNLSResourcePool != null) {
				vStringErrorMessage = "DOC0535E " + mDocNLSResourcePool.getMessage("DOC0535E");                        
			} else {
				vStringErrorMessage = "DOC0536E A severe error has occurred. Contact the system administrator.";                        
			}

			// The page shows the main text and lists the message numbers collected in
			// mVectorErrorMessageNumbers.
			writeErrorMessageToHTMLPage(vPrintWriterForResponse,
					mDocNLSResourcePool,
					vStringErrorMessage,
					mVectorErrorMessageNumbers);
			// Emptying the vector and clearing the flag make the next GET show the form again,
			// without repeating these numbers.
			mVectorErrorMessageNumbers.removeAllElements();
			// mDisplayErrorHTML is reset once the error page has been shown.
			mDisplayErrorHTML = false;
			doUserTrace(SERVLETNAME + " doGetCommon()  After writeErrorMessageToHTMLFile");
		} else {

			//////////////////////////////////////////////////////
			// XSL general params:
			//////////////////////////////////////////////////////			
			vXSLGeneralParamsArray =	
				getXSLGeneralParameters(1,
						true,
						mServletInitEndTimestamp,
						mReversedFormattedTimestamp,
						"Y",
						null,
						mASFServletDefaultLanguage,
						null,
						"0",
						"0",
						"0",
						"0",
						"0");

			//////////////////////////////////////////////////////
			// Hashtable with NLS data:										    
			//////////////////////////////////////////////////////
			vXSLGeneralParametersHashtable = getNLSDataHashtable(mDocNLSResourcePool);

			// buildForm reads mNetworkConfigPath, applies the XSL file with the general and NLS
			// parameters and writes the HTML to the response writer; its return value picks the
			// error handling below.
			int fileTransformation = buildForm(SERVLETNAME,
					vPrintWriterForResponse,
					mNetworkConfigPath,
					vXSLGeneralParamsArray,                             	
					vXSLGeneralParametersHashtable,
					"docnetworkconfig.xsl");

			// Return value -1 queues DOC1030E and -2 queues DOC1031E; each sets the flag and
			// reenters doGet, whose second pass writes the error page into this same response; any
			// other value leaves the form as written.
			switch(fileTransformation)
			{
			case -1:
				mDisplayErrorHTML = true;
				mVectorErrorMessageNumbers.addElement("DOC1030E");
				doGet(aReq, aResp);
				break;
			case -2:
				mDisplayErrorHTML = true;
				mVectorErrorMessageNumbers.addElement("DOC1031E");
				doGet(aReq, aResp);
				break;

			}
		}		
		doUserTrace(SERVLETNAME + " doGetCommon() ended");

	} // END doGetCommon()


	/**
	 * 
	 * Handles a POST HTTP request.
	 */
	public synchronized void doPost(HttpServletRequest aReq, 
			HttpServletResponse aResp) throws ServletException,
			IOException
			{
		// The POST work runs inside try so that any exception from doPostCommon ends up as a stack
		// trace in the response.
		doUserTrace(SERVLETNAME + " doPost() started");
		//////////////////////////////////////////////////////
		// Call method doPostCommon():
		//////////////////////////////////////////////////////
		try {
			doPostCommon(aReq, aResp);
		}
		catch(Exception e) {
			// Show the error in the response instead of an empty page
			e.printStackTrace(aResp.getWriter());
		}

		// Written after doPostCommon returns, also after it has already sent an error or a
		// redirect.
		doUserTrace(SERVLETNAME + " doPost() ended");

			}

	/**
	 * 
	 * Processes the form data posted by the user.
	 * If no connections are added or removed, the new network configuration
	 * file is written directly. Otherwise the values are stored in the HTTP session
	 * and the browser is redirected to the process servlet.
	 */

	private void doPostCommon(HttpServletRequest aReq, 
			HttpServletResponse aResp)
	throws ServletException,
	IOException, Exception {
		// A session is created if none exists; only the branch that redirects to the process
		// servlet writes to it.
		HttpSession session = aReq.getSession(true);
		PrintWriter vOutputWriter = aResp.getWriter();

		// Values of the HTTP post request
		String[] imsMqType         							= null;
		String[] imsMqHostNickname                         	= null;
		String[] imsMqHostNicknameStored                   	= null;
		String[] imsMqConversational                  		= null;
		String[] imsMqXCodePrefix                         	= null;
		String[] imsMqXCode                               	= null;
		String[] imsMqWaitInt                    		   	= null;
		String[] imsMqConnectionFactoryJndi               	= null;
		String[] imsMqOutputQueueJndi                     	= null;
		String[] imsMqInputQueueJndi                      	= null;
		String[] imsMqRemove                   		      	= null;
		String[] imsType                                    = null;
		String[] imsHostNickname                            = null;
		String[] imsHostNicknameStored                      = null;
		String[] imsConversational                 		   	= null;
		String[] imsXCodePrefix                             = null;
		String[] imsXCode                                   = null;
		String[] imsJ2cConnectionFactoryJndi                = null;
		String[] imsRemove                 		   			= null;
		String[] cicsType                       			= null;
		String[] cicsHostNickname                           = null;
		String[] cicsHostNicknameStored                     = null;
		String[] cicsProgram                               	= null;
		String[] cicsJ2cConnectionFactoryJndi               = null;
		String[] cicsRemove                   		    	= null;
		String[] cicsMqType         						= null;
		String[] cicsMqHostNickname                         = null;
		String[] cicsMqHostNicknameStored                   = null;
		String[] cicsMqProgram                          	= null;
		String[] cicsMqWaitInt                    		   	= null;
		String[] cicsMqConnectionFactoryJndi               	= null;
		String[] cicsMqOutputQueueJndi                     	= null;
		String[] cicsMqInputQueueJndi                      	= null;
		String[] cicsMqRemove                   		    = null;

		String[] db2Type                         			= null;
		String[] db2HostNickname                            = null;
		String[] db2HostNicknameStored                      = null;
		String[] db2StoredProcName                          = null;
		String[] db2DataSourceJndi                          = null;
		String[] db2Remove 		   							= null;

		// number of connections which are kept
		int      vIntNumberNotDeletedImsMqConnections 		= 0;
		int      vIntNumberNotDeletedImsConnections 		= 0;
		int      vIntNumberNotDeletedCicsConnections 		= 0;
		int      vIntNumberNotDeletedCicsMqConnections 		= 0;
		int      vIntNumberNotDeletedDB2Connections 		= 0;

		// Numeric wait intervals parsed from the posted strings; a slot whose text is not a number
		// keeps 0.
		long[]   vLongImsMqWaitInt = null;
		long[]   vLongCicsMqWaitInt = null;

		// True when the conversational checkbox of that connection was posted at all, whatever its
		// value.
		boolean[] imsMqConversationalBoolean = null;
		boolean[] imsConversationalBoolean = null;


		// -1 until the matching posted count has been parsed.
		int vIntNumberImsMqConnections = -1;
		int vIntNumberImsConnections = -1;
		int vIntNumberCicsConnections = -1;
		int vIntNumberCicsMqConnections = -1;
		int vIntNumberDB2Connections = -1;

		// Current counts as posted text; kept as strings because they are also stored in the
		// session.
		String vStringNumberImsMqConnections = null; 
		String vStringNumberImsConnections = null;
		String vStringNumberCicsConnections = null;
		String vStringNumberCicsMqConnections = null;
		String vStringNumberDB2Connections = null;


		// Requested numbers of new connections as posted text; summed by
		// determineConnectionNumberIncrease and stored in the session.
		String vStringNumberImsMqConnectionsToBeAdded = null; 
		String vStringNumberImsConnectionsToBeAdded = null;
		String vStringNumberCicsConnectionsToBeAdded = null;
		String vStringNumberCicsMqConnectionsToBeAdded = null;
		String vStringNumberDB2ConnectionsToBeAdded = null; 

		// Only the presence of this checkbox matters; its value is ignored.
		String vStringUserSessionIDEnabled = null;
		boolean vBoolUserSessionIDEnabled = false;

		String vStringComment = null;
		String vStringCustomerName = null;

		// Array with references to hostobjects:
		DocCfgHostObject[] vDocCfgHostObjArray = null;

		doUserTrace(SERVLETNAME + " doPostCommon() started");

		//////////////////////////////////////////////////////
		// Did the user type BACK, if yes dispatch a GET method:
		//////////////////////////////////////////////////////
		if(getValue(aReq,"back") != null
				&& getValue(aReq,"back").equals(mDocNLSResourcePool.getString("TXT_BUT_BACK")))
		{
			// The posted back value is compared with the localized button text, so only a matching
			// BACK label shows the configuration form again without saving anything.
			doGet(aReq, aResp);
		}
		else
		{

			// Configuration objects are read again on each POST, so later steps use the current
			// configuration; failures are only recorded through handleInitError.
			getConfigObjects();


			// mNetworkConfigPath is determined here in the same way as in doGetCommon.
			mNetworkConfigPath=getCfgXMLFile(1, "DocNetworkConfiguration.xml");
			// Loads the network object and its host list from the file; that object is the base
			// that buildUpDocNetworkConfigObject extends on the direct-save path.
			getNetworkConfigObjects(mNetworkConfigPath);

			//////////////////////////////////////////////////////
			// Did the user type OK: 
			//////////////////////////////////////////////////////
			if(getValue(aReq,"action").equals(mDocNLSResourcePool.getString("TXT_BUT_OK")))
			{

				//////////////////////////////////////////////////////
				// Number of connections to be added:
				//////////////////////////////////////////////////////
				vStringNumberImsConnectionsToBeAdded  = getInput(aReq,"imsaddconnection");
				// Values are processed only when action equals the localized OK text. Each
				// add-count field below is required except the db2 one; a missing field ends the
				// request with status 400.
				if(vStringNumberImsConnectionsToBeAdded == null)
				{
					aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
					"No IMS Additional Connection Field specified.");
					return;
				}

				vStringNumberImsMqConnectionsToBeAdded  = getInput(aReq,"imsmqaddconnection");
				if(vStringNumberImsMqConnectionsToBeAdded == null)
				{
					aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
					"No IMSMQ Additional Connection Field specified.");
					return;
				}

				vStringNumberCicsConnectionsToBeAdded  = getInput(aReq,"cicsaddconnection");
				if(vStringNumberCicsConnectionsToBeAdded == null)
				{
					aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
					"No CICS Additional Connection Field specified.");
					return;
				}

				vStringNumberCicsMqConnectionsToBeAdded  = getInput(aReq,"cicsmqaddconnection");
				if(vStringNumberCicsMqConnectionsToBeAdded == null)
				{
					aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
					"No CICSMQ Additonal Connection Field specified.");
					return;
				}

				// Optional: a missing value passes on as null, and the increase count then treats
				// it as 0.
				vStringNumberDB2ConnectionsToBeAdded  = getInput(aReq,"db2addconnection");

				// Present with any value means enabled; absent means disabled.
				vStringUserSessionIDEnabled = getInput(aReq,"usesessionuseridenabled");
				if(vStringUserSessionIDEnabled == null)
				{
					vBoolUserSessionIDEnabled = false;
				}
				else
				{
					vBoolUserSessionIDEnabled = true;
				}

				// The current counts of the first four kinds are required; a missing one ends with
				// status 400.
				vStringNumberImsMqConnections  = getInput(aReq,"imsmqnumberofconnections");
				if(vStringNumberImsMqConnections == null)
				{
					aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
					"No Number of IMS MQ Connections specified.");
					return;
				}

				vStringNumberImsConnections  = getInput(aReq,"imsnumberofconnections");
				if(vStringNumberImsConnections == null)
				{
					aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
					"No Number of IMS Connections specified.");
					return;
				}

				vStringNumberCicsConnections  = getInput(aReq,"cicsnumberofconnections");
				if(vStringNumberCicsConnections == null)
				{
					aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
					"No Number of CICS Connections specified.");
					return;
				}

				vStringNumberCicsMqConnections  = getInput(aReq,"cicsmqnumberofconnections");
				if(vStringNumberCicsMqConnections == null)
				{
					aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
					"No Number of CICSMQ Connections specified.");
					return;
				}
				// Optional; a missing or empty value becomes a count of 0 below.
				vStringNumberDB2Connections  = getInput(aReq,"db2numberofconnections");



				try
				{
					// A non-numeric count ends with status 400; a negative number parses and then
					// skips the field loop of its kind, like a zero.
					vIntNumberImsMqConnections = new Integer(vStringNumberImsMqConnections).intValue();
				}	
				catch (NumberFormatException e)
				{
					aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
					" Number of IMSMQ Connections (Old) not numeric ");
					return;
				}

				try
				{
					vIntNumberImsConnections = new Integer(vStringNumberImsConnections).intValue();
				}	
				catch (NumberFormatException e)
				{
					aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
					" Number of IMS Connections (Old) not numeric ");
					return;
				}

				try
				{
					vIntNumberCicsConnections = new Integer(vStringNumberCicsConnections).intValue();
				}	
				catch (NumberFormatException e)
				{
					aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
					" Number of CICS Connections (Old) not numeric ");
					return;
				}

				try
				{
					vIntNumberCicsMqConnections = new Integer(vStringNumberCicsMqConnections).intValue();
				}	
				catch (NumberFormatException e)
				{
					aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
					" Number of CICSMQ Connections (Old) not numeric ");
					return;
				}

				try
				{
					// For the db2 count, null, empty and non-numeric values all give 0 instead of
					// an error.
					if((vStringNumberDB2Connections != null) && (vStringNumberDB2Connections.length() > 0))
					{
						vIntNumberDB2Connections = new Integer(vStringNumberDB2Connections).intValue();
					}
					else
					{
						vIntNumberDB2Connections = 0;
					}

				}	
				catch (NumberFormatException e)
				{
					vIntNumberDB2Connections = 0;
				}

				//////////////////////////////////////////////////////
				// Every connection is posted with its own fields, so
				// no count can exceed the number of posted fields:
				//////////////////////////////////////////////////////
				if(exceedsRequestParameters(aReq, vIntNumberImsMqConnections)
						|| exceedsRequestParameters(aReq, vIntNumberImsConnections)
						|| exceedsRequestParameters(aReq, vIntNumberCicsConnections)
						|| exceedsRequestParameters(aReq, vIntNumberCicsMqConnections)
						|| exceedsRequestParameters(aReq, vIntNumberDB2Connections))
				{
					// Each count is compared with the number of distinct parameter names in the
					// request, not with the fields of its own kind; with 40 names, a count of 41
					// is rejected and 40 passes. The bound also limits the sizes of the arrays
					// created below.
					aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
					" Number of Connections does not match the specified fields ");
					return;
				}


				//////////////////////////////////////////////////////
				// IMSMQ connections:
				//////////////////////////////////////////////////////
				if(vIntNumberImsMqConnections > 0){

					// With 3 connections and remove boxes 1 and 3 checked, the array becomes Y, N,
					// Y and the kept count drops from 3 to 1.
					vIntNumberNotDeletedImsMqConnections = vIntNumberImsMqConnections;
					imsMqRemove = new String[vIntNumberImsMqConnections];
					for (int i = 0; i < vIntNumberImsMqConnections; i++) {
						String j = new Integer(i+1).toString();
						imsMqRemove[i] = getInput(aReq, "imsmqremoveconnection" + j);

						if (imsMqRemove[i] == null){
							imsMqRemove[i] = "N";
						}else{
							vIntNumberNotDeletedImsMqConnections--;
							imsMqRemove[i] = "Y";
						}
					}

					// The field arrays have the full posted size: connections marked for removal
					// are still read and stored, and their removal is recorded only in the remove
					// array.
					imsMqType = new String[vIntNumberImsMqConnections];
					imsMqHostNickname = new String[vIntNumberImsMqConnections];
					imsMqHostNicknameStored = new String[vIntNumberImsMqConnections];
					imsMqConversational = new String[vIntNumberImsMqConnections];
					imsMqConversationalBoolean = new boolean[vIntNumberImsMqConnections];
					imsMqXCodePrefix = new String[vIntNumberImsMqConnections];
					imsMqXCode = new String[vIntNumberImsMqConnections];
					imsMqWaitInt = new String[vIntNumberImsMqConnections];
					imsMqConnectionFactoryJndi = new String[vIntNumberImsMqConnections];
					imsMqOutputQueueJndi = new String[vIntNumberImsMqConnections];
					imsMqInputQueueJndi = new String[vIntNumberImsMqConnections];


					// The index grows by one on every pass that completes, so it always equals ii;
					// a missing required field leaves the method with status 400.
					int imsmqactive = 0;
					for(int ii = 0; ii < vIntNumberImsMqConnections; ii++)
					{
						imsMqType[imsmqactive] = "IMSMQ";

						String jj = new Integer(ii+1).toString();
						imsMqHostNickname[imsmqactive] = getInput(aReq, "imsmqhostnickname" + jj);
						if(imsMqHostNickname[imsmqactive] == null)
						{
							aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
									"No IMS MQ Host Nickname "+jj+"specified.");
							return; }

						imsMqHostNicknameStored[imsmqactive] = getInput(aReq, "imsmqhostnicknamestored" + jj);
						if(imsMqHostNicknameStored[imsmqactive] == null)
						{
							aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
									"No Stored IMS MQ Host Nickname "+jj+"specified.");
							return; }

						// Stored both as the raw posted text for the session and as a boolean for
						// the host objects.
						imsMqConversational[imsmqactive] = getInput(aReq, "imsmqconversational" + jj);
						if(imsMqConversational[imsmqactive] == null)
							imsMqConversationalBoolean[imsmqactive] = false;
						else
							imsMqConversationalBoolean[imsmqactive] = true;

						// The prefix is optional and may stay null; the xcode, wait interval and
						// the three JNDI names are required.
						imsMqXCodePrefix[imsmqactive] = getInput(aReq, "imsmqxcodeprefix" + jj);

						imsMqXCode[imsmqactive] = getInput(aReq, "imsmqxcode" + jj);
						if(imsMqXCode[imsmqactive] == null)
						{
							aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
									"No IMS MQ XCode "+jj+"specified.");
							return; }

						imsMqWaitInt[imsmqactive] = getInput(aReq, "imsmqwaitint" + jj);
						if(imsMqWaitInt[imsmqactive] == null)
						{
							aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
									"No IMS MQ Wait Int "+jj+"specified.");
							return; }

						imsMqConnectionFactoryJndi[imsmqactive] = getInput(aReq, "imsmqmqconnectionfactoryjndi" + jj);
						if(imsMqConnectionFactoryJndi[imsmqactive] == null)
						{
							aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
									"No IMSMQ MQ Connection Factory JNDI "+jj+"specified.");
							return; }

						imsMqOutputQueueJndi[imsmqactive] = getInput(aReq, "imsmqmqoutputqueuejndi" + jj);
						if(imsMqOutputQueueJndi[imsmqactive] == null)
						{
							aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
									"No IMSMQ MQ Output Queue JNDI "+jj+"specified.");
							return; }

						imsMqInputQueueJndi[imsmqactive] = getInput(aReq, "imsmqmqinputqueuejndi" + jj);
						if(imsMqInputQueueJndi[imsmqactive] == null)
						{
							aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
									"No IMSMQ MQ Input Queue JNDI "+jj+"specified.");
							return; }

						imsmqactive = imsmqactive + 1;
					}

					// Parsed after all fields are read; a value like abc leaves 0 in the long
					// array, while the raw text still goes to the session.
					vLongImsMqWaitInt = new long[vIntNumberImsMqConnections];
					for(int wint = 0; wint < vIntNumberImsMqConnections; wint++)
					{
						try
						{
							vLongImsMqWaitInt[wint] = new Long(imsMqWaitInt[wint]).longValue();
						}
						catch(NumberFormatException nfe){}
					}

				}

				//////////////////////////////////////////////////////
				// IMS connections:
				//////////////////////////////////////////////////////
				if(vIntNumberImsConnections > 0){

					// Same removal count as above for the second kind; its fields are nickname,
					// stored nickname, conversational flag, optional xcode prefix, xcode and
					// connection factory JNDI name.
					vIntNumberNotDeletedImsConnections = vIntNumberImsConnections;
					imsRemove = new String[vIntNumberImsConnections];
					for (int i = 0; i < vIntNumberImsConnections; i++) {
						String j = new Integer(i+1).toString();
						imsRemove[i] = getInput(aReq, "imsremoveconnection" + j);

						if (imsRemove[i] == null){
							imsRemove[i] = "N";
						}else{
							vIntNumberNotDeletedImsConnections--;
							imsRemove[i] = "Y";
						}
					}

					imsType = new String[vIntNumberImsConnections];
					imsHostNickname = new String[vIntNumberImsConnections];
					imsHostNicknameStored = new String[vIntNumberImsConnections];
					imsConversational = new String[vIntNumberImsConnections];
					imsConversationalBoolean = new boolean[vIntNumberImsConnections];
					imsXCodePrefix = new String[vIntNumberImsConnections];
					imsXCode = new String[vIntNumberImsConnections];
					imsJ2cConnectionFactoryJndi = new String[vIntNumberImsConnections];

					// As above, the index always equals ii, so slot i holds the fields with suffix
					// i+1.
					int imsactive = 0;
					for(int ii = 0; ii < vIntNumberImsConnections; ii++)
					{
						imsType[imsactive] = "IMS";
						String jj = new Integer(ii+1).toString();
						imsHostNickname[imsactive] = getInput(aReq, "imshostnickname" + jj);
						if(imsHostNickname[imsactive] == null)
						{
							aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
									"No IMS Host Nickname "+jj+"specified.");
							return; }

						imsHostNicknameStored[imsactive] = getInput(aReq, "imshostnicknamestored" + jj);
						if(imsHostNicknameStored[imsactive] == null)
						{
							aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
									"No IMS Host Nickname stored"+jj+"specified.");
							return; }

						// Presence alone sets the boolean; the raw text is kept for the session.
						imsConversational[imsactive] = getInput(aReq, "imsconversational" + jj);
						if(imsConversational[imsactive] == null)
							imsConversationalBoolean[imsactive] = false;
						else
							imsConversationalBoolean[imsactive] = true;

						// Optional, unlike the required xcode below it.
						imsXCodePrefix[imsactive] = getInput(aReq, "imsxcodeprefix" + jj);

						imsXCode[imsactive] = getInput(aReq, "imsxcode" + jj);
						if(imsXCode[imsactive] == null)
						{
							aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
									"No IMS XCode "+jj+"specified.");
							return; }


						imsJ2cConnectionFactoryJndi[imsactive] = getInput(aReq, "imsj2cconnectionfactoryjndi" + jj);
						if(imsJ2cConnectionFactoryJndi[imsactive] == null)
						{
							aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
									"No IMS J2C Connection Factory JNDI "+jj+"specified.");
							return; }

						imsactive = imsactive + 1;
					}

				}

				//////////////////////////////////////////////////////
				// CICS connections:
				//////////////////////////////////////////////////////
				if(vIntNumberCicsConnections > 0){

					// Removal count for the third kind; every one of its four fields is required.
					vIntNumberNotDeletedCicsConnections = vIntNumberCicsConnections;
					cicsRemove = new String[vIntNumberCicsConnections];
					for (int i = 0; i < vIntNumberCicsConnections; i++) {
						String j = new Integer(i+1).toString();
						cicsRemove[i] = getInput(aReq, "cicsremoveconnection" + j);

						if (cicsRemove[i] == null){
							cicsRemove[i] = "N";
						}else{
							vIntNumberNotDeletedCicsConnections--;
							cicsRemove[i] = "Y";
						}
					}

					cicsType = new String[vIntNumberCicsConnections];
					cicsHostNickname = new String[vIntNumberCicsConnections];
					cicsProgram = new String[vIntNumberCicsConnections];
					cicsJ2cConnectionFactoryJndi = new String[vIntNumberCicsConnections];
					cicsHostNicknameStored = new String[vIntNumberCicsConnections];

					// Same indexing as above: the index matches ii on each completed pass.
					int cicsactive = 0;
					for(int ii = 0; ii < vIntNumberCicsConnections; ii++)
					{
						cicsType[cicsactive] = "CICS";
						String jj = new Integer(ii+1).toString();
						cicsHostNickname[cicsactive] = getInput(aReq, "cicshostnickname" + jj);
						if(cicsHostNickname[cicsactive] == null)
						{
							aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
									"No CICS Host Nickname "+jj+"specified.");
							return; }

						cicsHostNicknameStored[cicsactive] = getInput(aReq, "cicshostnicknamestored" + jj);
						if(cicsHostNicknameStored[cicsactive] == null)
						{
							aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
									"No CICS Host Nickname stored"+jj+"specified.");
							return; }

						cicsProgram[cicsactive] = getInput(aReq, "cicsprogram" + jj);
						if(cicsProgram[cicsactive] == null)
						{
							aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
									"No CICS Program "+jj+"specified.");
							return; }


						cicsJ2cConnectionFactoryJndi[cicsactive] = getInput(aReq, "cicsj2cconnectionfactoryjndi" + jj);
						if(cicsJ2cConnectionFactoryJndi[cicsactive] == null)
						{
							aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
									"No CICS J2C Connection Factory JNDI "+jj+"specified.");
							return; }

						cicsactive = cicsactive + 1;
					}

				}

				//////////////////////////////////////////////////////
				// CICSMQ connections:
				//////////////////////////////////////////////////////
				if(vIntNumberCicsMqConnections > 0){

					// Removal count for the fourth kind; all seven fields are required and the
					// wait interval is parsed afterwards.
					vIntNumberNotDeletedCicsMqConnections = vIntNumberCicsMqConnections;
					cicsMqRemove = new String[vIntNumberCicsMqConnections];
					for (int i = 0; i < vIntNumberCicsMqConnections; i++) {
						String j = new Integer(i+1).toString();
						cicsMqRemove[i] = getInput(aReq, "cicsmqremoveconnection" + j);

						if (cicsMqRemove[i] == null){
							cicsMqRemove[i] = "N";
						}else{
							vIntNumberNotDeletedCicsMqConnections--;
							cicsMqRemove[i] = "Y";
						}
					}

					cicsMqType = new String[vIntNumberCicsMqConnections];
					cicsMqHostNickname = new String[vIntNumberCicsMqConnections];
					cicsMqHostNicknameStored = new String[vIntNumberCicsMqConnections];
					cicsMqProgram = new String[vIntNumberCicsMqConnections];
					cicsMqWaitInt = new String[vIntNumberCicsMqConnections];
					cicsMqConnectionFactoryJndi = new String[vIntNumberCicsMqConnections];
					cicsMqOutputQueueJndi = new String[vIntNumberCicsMqConnections];
					cicsMqInputQueueJndi = new String[vIntNumberCicsMqConnections];



					int cicsmqactive = 0;
					for(int ii = 0; ii < vIntNumberCicsMqConnections; ii++)
					{
						cicsMqType[cicsmqactive] = "CICSMQ";

						String jj = new Integer(ii+1).toString();
						cicsMqHostNickname[cicsmqactive] = getInput(aReq, "cicsmqhostnickname" + jj);
						if(cicsMqHostNickname[cicsmqactive] == null)
						{
							aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
									"No CICS MQ Host Nickname "+jj+"specified.");
							return; }

						cicsMqHostNicknameStored[cicsmqactive] = getInput(aReq, "cicsmqhostnicknamestored" + jj);
						if(cicsMqHostNicknameStored[cicsmqactive] == null)
						{
							aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
									"No CICS MQ Host Nickname stored"+jj+"specified.");
							return; }

						cicsMqProgram[cicsmqactive] = getInput(aReq, "cicsmqprogram" + jj);
						if(cicsMqProgram[cicsmqactive] == null)
						{
							aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
									"No CICS MQ Program"+jj+"specified.");
							return; }


						cicsMqWaitInt[cicsmqactive] = getInput(aReq, "cicsmqwaitint" + jj);
						if(cicsMqWaitInt[cicsmqactive] == null)
						{
							aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
									"No CICS MQ Wait Int "+jj+"specified.");
							return; }

						cicsMqConnectionFactoryJndi[cicsmqactive] = getInput(aReq, "cicsmqmqconnectionfactoryjndi" + jj);
						if(cicsMqConnectionFactoryJndi[cicsmqactive] == null)
						{
							aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
									"No CICSMQ MQ Connection Factory JNDI "+jj+"specified.");
							return; }

						cicsMqOutputQueueJndi[cicsmqactive] = getInput(aReq, "cicsmqmqoutputqueuejndi" + jj);
						if(cicsMqOutputQueueJndi[cicsmqactive] == null)
						{
							aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
									"No CICSMQ MQ Output Queue JNDI "+jj+"specified.");
							return; }

						cicsMqInputQueueJndi[cicsmqactive] = getInput(aReq, "cicsmqmqinputqueuejndi" + jj);
						if(cicsMqInputQueueJndi[cicsmqactive] == null)
						{
							aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
									"No CICSMQ MQ Input Queue JNDI "+jj+"specified.");
							return; }

						cicsmqactive = cicsmqactive + 1;
					}

					// Non-numeric wait intervals leave 0 here, as for the first kind.
					vLongCicsMqWaitInt= new long[vIntNumberCicsMqConnections];
					for(int wint = 0; wint < vIntNumberCicsMqConnections; wint++)
					{
						try{
							vLongCicsMqWaitInt[wint] = new Long(cicsMqWaitInt[wint]).longValue();
						}
						catch(NumberFormatException nfe){}
					}

				}

				//////////////////////////////////////////////////////
				// DB2 connections:
				//////////////////////////////////////////////////////
				if(vIntNumberDB2Connections > 0){

					// Removal count for the db2 connections, built only when at least one is
					// posted.
					vIntNumberNotDeletedDB2Connections = vIntNumberDB2Connections;
					db2Remove = new String[vIntNumberDB2Connections];

					for (int i = 0; i < vIntNumberDB2Connections; i++) {
						String j = new Integer(i+1).toString();
						db2Remove[i] = getInput(aReq, "db2removeconnection" + j);

						if (db2Remove[i] == null){
							db2Remove[i] = "N";
						}else{
							vIntNumberNotDeletedDB2Connections--;
							db2Remove[i] = "Y";
						}

					}

					db2Type = new String[vIntNumberDB2Connections];
					db2HostNickname = new String[vIntNumberDB2Connections];
					db2HostNicknameStored = new String[vIntNumberDB2Connections];
					db2StoredProcName = new String[vIntNumberDB2Connections];
					db2DataSourceJndi = new String[vIntNumberDB2Connections];

					// Grows once per completed pass, so it always equals ii.
					int activeFlags = 0;


					for(int ii = 0; ii < vIntNumberDB2Connections; ii++)
					{

						db2Type[activeFlags] = "DB2";
						String jj = new Integer(ii+1).toString();
						db2HostNickname[activeFlags] = getInput(aReq, "db2hostnickname" + jj);
						if(db2HostNickname[activeFlags] == null)
						{
							aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
									"No DB2 Host Nickname "+jj+"specified.");
							return; }

						db2HostNicknameStored[activeFlags] = getInput(aReq, "db2hostnicknamestored" + jj);
						if(db2HostNicknameStored[activeFlags] == null)
						{
							aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
									"No DB2 Host Nickname stored"+jj+"specified.");
							return; }

						db2StoredProcName[activeFlags] = getInput(aReq, "db2storedprocname" + jj);
						if(db2StoredProcName[activeFlags] == null)
						{
							aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
									"No DB2 Stored Proc Name "+jj+"specified.");
							return; }


						db2DataSourceJndi[activeFlags] = getInput(aReq, "db2datasourcejndi" + jj);
						if(db2DataSourceJndi[activeFlags] == null)
						{
							aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
									"No DB2 Data Source JNDI "+jj+"specified.");
							return; }


						activeFlags = activeFlags + 1;
					}

				}
				else
				{
					// When no db2 connection is posted, or the count is negative, the add count is
					// replaced by "0" and both counts are set to 0, so no db2 connections are
					// added on this request.
					vStringNumberDB2ConnectionsToBeAdded = "0";
					vIntNumberDB2Connections = 0;
					vIntNumberNotDeletedDB2Connections = 0;
				}


				//////////////////////////////////////////////////////
				// Get customer name:
				//////////////////////////////////////////////////////
				vStringCustomerName=getInput(aReq,"customername");
				// Required; it is passed through replaceXMLChars before it goes into the
				// configuration object or the session.
				if(vStringCustomerName == null)
				{
					aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
					"No Customer Name Field specified.");
					return;
				}
				vStringCustomerName = replaceXMLChars(vStringCustomerName);

				//////////////////////////////////////////////////////
				// Get comment:
				//////////////////////////////////////////////////////
				vStringComment=getInput(aReq,"comment");
				// Required like the customer name and passed through replaceXMLChars in the same
				// way.
				if(vStringComment == null)
				{
					aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
					"No Comment Field specified.");
					return;
				}

				vStringComment = replaceXMLChars(vStringComment);


				/////////////////////////////////////////////////////////////////////
				//Calculate changes (connections to be removed and/or added):
				///////////////////////////////////////////////////////////////////////

				// calculate the number of connections which have to be deleted: 
				int vIntNumberConnectionsToBeRemoved = determineConnectionNumberDecrease(
						vIntNumberImsConnections, vIntNumberNotDeletedImsConnections,
						vIntNumberImsMqConnections, vIntNumberNotDeletedImsMqConnections,
						vIntNumberCicsConnections, vIntNumberNotDeletedCicsConnections,
						vIntNumberCicsMqConnections, vIntNumberNotDeletedCicsMqConnections,
						vIntNumberDB2Connections, vIntNumberNotDeletedDB2Connections
				);
				// The decrease equals the number of checked remove boxes over all kinds: 3
				// connections of one kind with 1 checked and 2 of another with none checked give
				// 1.
				DocTracer.getInstance().traceUser(this, SERVLETNAME + " doPostCommon() Number of ConnectionsToBeRemoved " +  
						String.valueOf(vIntNumberConnectionsToBeRemoved));
				//calculate the number of new connections which will be added:
				int vIntNumberConnectionsToBeAdded = determineConnectionNumberIncrease(
						vStringNumberImsConnectionsToBeAdded, vStringNumberImsMqConnectionsToBeAdded, 
						vStringNumberCicsConnectionsToBeAdded, vStringNumberCicsMqConnectionsToBeAdded,
						vStringNumberDB2ConnectionsToBeAdded
				);
				// The increase is the sum of the parsed add counts; add counts of 2 and 1 give 3.
				DocTracer.getInstance().traceUser(this, SERVLETNAME + " doPostCommon() Number of ConnectionsToBeAdded " +  
						String.valueOf(vIntNumberConnectionsToBeAdded));


				// With nothing added and nothing removed, the file is rewritten at once; any
				// change goes through the session to the process servlet.
				if(vIntNumberConnectionsToBeAdded == 0 && vIntNumberConnectionsToBeRemoved == 0)
				{
					// On this path no connection is removed, so every posted connection goes into
					// the new host array.
					int imsmqcount = vIntNumberImsMqConnections;
					int imscount = vIntNumberImsConnections;
					int cicsmqcount = vIntNumberCicsMqConnections;
					int cicscount = vIntNumberCicsConnections;
					int db2count = vIntNumberDB2Connections;

					//////////////////////////////////////////////////////
					// Output response:
					//////////////////////////////////////////////////////
					aResp.setContentType("text/html");
					// Asks the browser not to cache the result page.
					aResp.setHeader("pragma", "no-cache");
					vOutputWriter = aResp.getWriter();

					vOutputWriter.print("<HTML><HEAD></HEAD><BODY>");

					doUserTrace(SERVLETNAME + " doPostCommon() Before buildUpHostCfgObjectArray()");

					//////////////////////////////////////////////////////
					// Create the DocCfgHostObject array
					//////////////////////////////////////////////////////

					if((imscount == 0) && (imsmqcount == 0) && (cicscount == 0) && (cicsmqcount == 0) && (db2count == 0))
					{
						// With no connections of any kind, a null host array is passed on to build
						// the configuration object.
						vDocCfgHostObjArray = null;
					}
					else
					{
						// Combines the parallel arrays of all five kinds, in the order shown, into
						// one array of host objects; the parsed long wait intervals are used
						// instead of the raw text.
						vDocCfgHostObjArray = buildUpHostCfgObjectArray(imscount, imsHostNickname, imsConversationalBoolean,
								imsXCodePrefix, imsXCode, imsJ2cConnectionFactoryJndi,
								imsmqcount, imsMqHostNickname, imsMqConversationalBoolean,
								imsMqXCodePrefix, imsMqXCode, vLongImsMqWaitInt, imsMqConnectionFactoryJndi,
								imsMqOutputQueueJndi, imsMqInputQueueJndi,
								cicscount, cicsHostNickname, cicsProgram, cicsJ2cConnectionFactoryJndi,
								cicsmqcount, cicsMqHostNickname, cicsMqProgram, vLongCicsMqWaitInt,
								cicsMqConnectionFactoryJndi, cicsMqOutputQueueJndi,
								cicsMqInputQueueJndi,
								db2count, db2HostNickname, db2StoredProcName, db2DataSourceJndi
						);
					}


					doUserTrace(SERVLETNAME + " doPostCommon() After  buildUpHostCfgObjectArray()");

					//////////////////////////////////////////////////////
					// Create the DocNetworkConfigurationObject
					//////////////////////////////////////////////////////
					doUserTrace(SERVLETNAME + " doPostCommon() Before buildUpDocNetworkConfigObject()");

					// The new object is built from the one loaded from the file plus the version
					// constant, the host array, the session-ID flag and the escaped comment and
					// customer name; it replaces mDocNetworkCfgObj.
					mDocNetworkCfgObj =                                 
						buildUpDocNetworkConfigObject(SERVLETNAME,
								DocBasics.DOC_VERSION,
								mDocNetworkCfgObj,
								vDocCfgHostObjArray,
								vBoolUserSessionIDEnabled,
								vStringComment,
								vStringCustomerName
						);
					doUserTrace(SERVLETNAME + " doPostCommon() After buildUpDocNetworkConfigObject()");

					//////////////////////////////////////////////////////
					// Write the new network configuration file
					//////////////////////////////////////////////////////

					String vStringMessage = 
						writeToNetworkConfigurationFile
						(mDocNetworkCfgObj,
								mNetworkConfigPath,
								mDocNLSResourcePool);

					// Return success or fault code to user:

					vOutputWriter.println("<h3>"+vStringMessage+"</h3>");
					// The text returned by writeToNetworkConfigurationFile is shown as a heading,
					// followed by the form that buildUpdateForm writes.
					buildUpdateForm(vOutputWriter, SERVLETNAME, mDocNLSResourcePool);
					vOutputWriter.println("</BODY></HTML>");
					// Closing the writer finishes the response body of the direct-save path.
					vOutputWriter.close();
				}
				else
				{
					// The process servlet reads these session values; they include both the posted
					// and the kept counts, the add counts, every field array including connections
					// marked for removal, and the remove flags.
					buildUpHttpSessionWithValues(session,
							mReversedFormattedTimestamp,
							vIntNumberNotDeletedImsConnections, vIntNumberNotDeletedImsMqConnections,
							vIntNumberNotDeletedCicsConnections, vIntNumberNotDeletedCicsMqConnections,
							vIntNumberNotDeletedDB2Connections,

							vStringNumberImsConnections, vStringNumberImsMqConnections,
							vStringNumberCicsConnections, vStringNumberCicsMqConnections, vStringNumberDB2Connections,
							vStringNumberImsConnectionsToBeAdded,
							vStringNumberImsMqConnectionsToBeAdded, vStringNumberCicsConnectionsToBeAdded,
							vStringNumberCicsMqConnectionsToBeAdded, vStringNumberDB2ConnectionsToBeAdded,
							vStringUserSessionIDEnabled,

							vIntNumberImsMqConnections, imsMqType, imsMqHostNickname, imsMqHostNicknameStored, imsMqConversational,
							imsMqXCodePrefix, imsMqXCode, imsMqWaitInt, imsMqConnectionFactoryJndi,
							imsMqOutputQueueJndi, imsMqInputQueueJndi,
							imsMqRemove,

							vIntNumberImsConnections, imsType, imsHostNickname, imsHostNicknameStored, imsConversational,
							imsXCodePrefix, imsXCode, imsJ2cConnectionFactoryJndi,
							imsRemove,

							vIntNumberCicsConnections, cicsType, cicsHostNickname, cicsHostNicknameStored, cicsProgram,
							cicsJ2cConnectionFactoryJndi,
							cicsRemove,

							vIntNumberCicsMqConnections, cicsMqType, cicsMqHostNickname,
							cicsMqHostNicknameStored, cicsMqProgram,
							cicsMqWaitInt, cicsMqConnectionFactoryJndi,
							cicsMqOutputQueueJndi, cicsMqInputQueueJndi,                               
							cicsMqRemove,

							vIntNumberDB2Connections, db2Type, db2HostNickname, db2HostNicknameStored, 
							db2StoredProcName, db2DataSourceJndi,
							db2Remove,                          

							vStringCustomerName,
							vStringComment
					);

					doUserTrace(SERVLETNAME + " doPostCommon() before redirect browser to servlet");

					// The path without its last segment is computed only for the trace; the
					// redirect below uses a relative URL.
					String vStringRequestURI = aReq.getRequestURI();
					
					// For a request URI of /a/b/servlet the last slash gives /a/b; a URI without a
					// slash is kept whole.
					int i=vStringRequestURI.lastIndexOf("/");
					String vServletRelativePath=null;
					if (i==-1) {
						vServletRelativePath=vStringRequestURI;
					} else {
						vServletRelativePath=vStringRequestURI.substring(0,i);
					}
					
					doUserTrace(SERVLETNAME + " doPostCommon() aReq.getRequestURI() = " + aReq.getRequestURI());
					doUserTrace(SERVLETNAME + " doPostCommon() aReq.getServerName() = " + aReq.getServerName());
					doUserTrace(SERVLETNAME + " doPostCommon() aReq.getServerPort() = " + aReq.getServerPort());
					doUserTrace(SERVLETNAME + " doPostCommon() vServletRelativePath = " + vServletRelativePath);
					doUserTrace(SERVLETNAME + " doPostCommon() aReq.getScheme()     = " + aReq.getScheme());

					// The browser resolves this relative URL against the current request URI, so
					// the target is a sibling of this servlet's path.
					String vStringRedirectURL="./DocASFNetworkConfigProcessServlet";
					doUserTrace(SERVLETNAME + " doPostCommon() vStringRedirectURL    = " + vStringRedirectURL);
					
					// encodeRedirectURL may add the session ID to the URL when cookies are not in
					// use, which keeps the stored session values reachable after the redirect.
					aResp.sendRedirect(aResp.encodeRedirectURL(vStringRedirectURL));

				}

			}

			// Reached after the OK processing, or at once for any other action; early returns with
			// status 400 skip it.
			doUserTrace(SERVLETNAME + " doPostCommon() after redirect browser to servlet");

		}

		doUserTrace(SERVLETNAME + " doPostCommon() ended");

	} // END doPostCommon()

	/////////////////////////////////////////////////////
	// Methods
	/////////////////////////////////////////////////////


	/**
	 * Get the different configuration objects.
	 */

	private void getConfigObjects()
	{
		///////////////////////////////////////////////////////
		//Take the configpath parameter from the servlet init
		//file and use it to create configuration object instances
		//////////////////////////////////////////////////////

		mConfigPath = (String)mInitData.get("configpath");
		// The steps run in a fixed order, each needing the previous one: config path, global
		// configuration, tracer, servlet configuration, default language, XSL path, logger,
		// logging, tracing and spellcheck configuration.
		if (mConfigPath == null)
		{
			//////////////////////////////////////////////////////
			// Error in init method, no config path got:
			//////////////////////////////////////////////////////
			handleInitError("DOC1011E",
					"The servlet init parameter configpath could not be read.",
					"");
			return;
		}								   
		try
		{
			// createInstance builds the global singleton from the configuration path, and
			// getInstance then returns it.
			DocConfigObject.createInstance(mConfigPath);
			mDocConfigObj = DocConfigObject.getInstance();
		}
		catch (Exception ex)
		{
			//////////////////////////////////////////////////////
			// Error in init method, no global config object got:
			//////////////////////////////////////////////////////
			handleInitError("DOC1012E",
					"The instance of the global configuration class could not be created",
					ex.toString());
			return;
		}

		if (mDocConfigObj == null)
		{
			//////////////////////////////////////////////////////
			// Error in init method, no global config object got:
			//////////////////////////////////////////////////////
			handleInitError("DOC1012E",
					"The instance of the global configuration class could not be created",
					"The method \"getInstance()\" has returned a null pointer.");
			return;
		}

		// The tracer must exist before the trace call that follows the XSL path lookup.
		mTraceObj = getTracer();
		if (mTraceObj == null)
		{
			//////////////////////////////////////////////////////
			// Error in init method, no trace object got:
			//////////////////////////////////////////////////////
			handleInitError("DOC1013E",
					"The instance of the trace class could not be created",
					"The method \"getInstance()\" has returned a null pointer.");
			return;
		}

		try
		{
			mDocCfgASFServletObj = mDocConfigObj.getASFServletConfigObject();
		}
		catch (Exception ex)
		{
			//////////////////////////////////////////////////////
			// Error in init method, no servlet config object got:
			//////////////////////////////////////////////////////
			handleInitError("DOC1014E",
					"The instance of the servlet configuration object could not be retrieved from the global configuration object",
					ex.toString());
			return;
		}
		if (mDocCfgASFServletObj == null)
		{
			//////////////////////////////////////////////////////
			// Error in init method, no config object got:
			//////////////////////////////////////////////////////
			handleInitError("DOC1014E",
					"The instance of the servlet configuration object could not be retrieved from the global configuration object",
					"The method \"getInstance()\" has returned a null pointer.");
			return;
		}
		//////////////////////////////////////////////////////
		// Get default language back from configuration:  
		//////////////////////////////////////////////////////   
		mASFServletDefaultLanguage = mDocCfgASFServletObj.getDefaultLanguage();

		// Without a default language the chain stops here, and the XSL path and later objects are
		// not read.
		if (mASFServletDefaultLanguage == null)
		{                 
			handleInitError("DOC1015E",
					"The servlet default language could not be retrieved from the servlet configuration object",
					"The method \"getDefaultLanguage()\" has returned a null pointer.");
			return;
		}             
		//////////////////////////////////////////////////////
		// Set default language lowercase:  
		//////////////////////////////////////////////////////   
		mASFServletDefaultLanguage = mASFServletDefaultLanguage.toLowerCase();  
		// The lowercased value is also written back to mInitData, so EN from the configuration is
		// stored as en.
		mInitData.put("defaultlanguage", mASFServletDefaultLanguage);
		//////////////////////////////////////////////////////
		// Get XSL path back from global configuration object:
		//////////////////////////////////////////////////////
		mXSLPath = mDocConfigObj.getXSLPath();
		// mXSLPath is an inherited field, read from the global configuration right before this
		// trace.
		mTraceObj.traceUser(this, SERVLETNAME + " getConfigObjects() mXSLPath = " + mXSLPath);


		//////////////////////////////////////////////////////
		// Create log object instance:  
		//////////////////////////////////////////////////////   
		try
		{
			// The argument 0 is passed unchanged to the logger's factory method.
			DocLogger.createInstance(0);
			mLogObj = DocLogger.getInstance();
		}
		catch(Exception ex)
		{
			handleInitError("DOC1017E",
					"The instance of the log object could not be created",
					ex.toString());                                    
			return;
		}
		if (mLogObj == null)
		{
			handleInitError("DOC1017E",
					"The instance of the log object could not be created",
					"The method \"getInstance()\" has returned a null pointer.");
			return;
		}


		//////////////////////////////////////////////////////
		// Get logging config object instance from configuration object:  
		//////////////////////////////////////////////////////
		try
		{
			mDocCfgLoggingObj = mDocConfigObj.getLogConfigObject();
		}
		catch (Exception ex)
		{
			// Failures of the logging and tracing configuration objects are reported under
			// DOC1013E, the same number used when the tracer is missing.
			handleInitError("DOC1013E",
					"The instance of the trace class could not be created",
					ex.toString());                                    
			return;
		}
		if (mDocCfgLoggingObj == null)
		{
			handleInitError("DOC1013E",
					"The instance of the trace class could not be created",
					"The method \"getInstance\" has returned a null pointer");
			return;
		}

		//////////////////////////////////////////////////////
		// Get trace config object instance from configuration object:  
		//////////////////////////////////////////////////////
		try
		{
			mDocCfgTracingObj = mDocConfigObj.getTraceConfigObject();
		}
		catch (Exception ex)
		{
			handleInitError("DOC1013E",
					"The instance of the trace class could not be created",
					ex.toString());                                    
			return;
		}
		if (mDocCfgTracingObj == null)
		{
			handleInitError("DOC1013E",
					"The instance of the trace class could not be created",
					"The method \"getInstance\" has returned a null pointer");
			return;
		}

		//////////////////////////////////////////////////////
		// Get spellcheck config object from global configuration object:
		//////////////////////////////////////////////////////     
		try
		{
			// Last link of the chain; a failure here leaves every earlier object set.
			mDocCfgSpellcheckObj = mDocConfigObj.getSpellcheckConfigObject();
		}
		catch (Exception ex)
		{
			//////////////////////////////////////////////////////
			// Error in init method, no servlet config object got:
			//////////////////////////////////////////////////////
			handleInitError("DOC1018E",
					"The instance of the spellcheck configuration object could not be retrieved from the global configuration object",
					ex.toString());
			return;
		}
		if (mDocCfgSpellcheckObj == null)
		{
			//////////////////////////////////////////////////////
			// Error in init method, no config object got:
			//////////////////////////////////////////////////////
			handleInitError("DOC1018E",
					"The instance of the spellcheck configuration object could not be retrieved from the global configuration object",
					"The method \"getInstance()\" has returned a null pointer.");
			return;
		}

	}


	/**
	 * Get the network configuration objects.
	 */
	private void getNetworkConfigObjects(String aFileName)
	{
		// Any exception while creating or fetching the network singleton is printed to standard
		// output and leaves the field null, which the check below turns into an init error.
		try{
			try
			{
				DocNetworkConfigObject.createInstance(aFileName);
				mDocNetworkCfgObj = DocNetworkConfigObject.getInstance();
			}
			finally{}
		}
		catch (Exception ex)
		{
			System.out.println("General exception = " + ex.getMessage());
			mDocNetworkCfgObj = null;
		}

		// A missing network object is reported with DOC1018E and the fixed texts given here.
		if (mDocNetworkCfgObj == null)
		{
			//////////////////////////////////////////////////////
			// Error in init method, no config object got:
			//////////////////////////////////////////////////////
			handleInitError("DOC1018E",
					"The instance of the spellcheck configuration object could not be retrieved from the global configuration object",
					"The method \"getInstance()\" has returned a null pointer.");
			return;
		}
		// The host list is also checked for null and reported with DOC1018E.
		mDocCfgHostObjArrayOld = mDocNetworkCfgObj.getHostList();
		if (mDocCfgHostObjArrayOld == null)
		{
			//////////////////////////////////////////////////////
			// Error in init method, no config object got:
			//////////////////////////////////////////////////////
			handleInitError("DOC1018E",
					"The instance of the spellcheck configuration object could not be retrieved from the global configuration object",
					"The method \"getHostList()\" has returned a null pointer.");
			return;
		}
	}

	/**     
	 * 
	 * Handles initialization errors of the servlet:
	 * @param aStringErrorNumber The number of the error.
	 * @param aStringErrorText The error text.
	 * @param aStringErrorDetails The reason for the error.
	 */
	private void handleInitError(String aStringErrorNumber,
			String aStringErrorText,
			String aStringErrorDetails)
	{
		// Logger and tracer are fetched again as singletons, so this method also works when
		// getConfigObjects stopped before setting mLogObj or mTraceObj.
		DocLogger vLogObj = DocLogger.getInstance();
		DocTracer vTraceObj = DocTracer.getInstance();
		StringBuffer vStringTraceMessage = new StringBuffer();

		// Indicate that an error has occured
		mInitError = true;

		// Sets the inherited error fields that describe the failure; a null number is stored as
		// the text null.
		mInitErrorNumber = aStringErrorNumber;
		if (mInitErrorNumber == null)
		{
			mInitErrorNumber = new String("null");
		}

		// With the resource pool, the stored text is the translated DOC1010E message, a space and
		// the translated message for this number; without it, the given English text is used.
		if (mDocNLSResourcePool != null)
		{
			vStringTraceMessage.setLength(0);
			vStringTraceMessage.append(mDocNLSResourcePool.getMessage("DOC1010E"));
			vStringTraceMessage.append(" ");
			vStringTraceMessage.append(mDocNLSResourcePool.getMessage(
					mInitErrorNumber));
			mInitErrorText = vStringTraceMessage.toString();
		}  
		else
		{
			mInitErrorText = aStringErrorText;
		}

		if (aStringErrorDetails != null)
		{
			// Details are appended to whatever mInitErrorDetails already holds, so the details of
			// successive calls pile up in one string.
			mInitErrorDetails = new StringBuffer().append(mInitErrorDetails).append(aStringErrorDetails).toString();
		}

		// The trace line has the form number: text (details).
		vStringTraceMessage.setLength(0);
		vStringTraceMessage.append(mInitErrorNumber);
		vStringTraceMessage.append(": ");
		vStringTraceMessage.append(mInitErrorText);
		vStringTraceMessage.append(" (");
		vStringTraceMessage.append(mInitErrorDetails);
		vStringTraceMessage.append(")");

		// The log entry and the trace line are written only when a logger instance exists.
		if (vLogObj != null)
		{
			vLogObj.log(mInitErrorNumber,
					null,
					this);
			vTraceObj.traceUser(this,
					vStringTraceMessage.toString());
		}

		if (mServletContext != null)
		{
			// The same line also goes to the servlet container log when the inherited context is
			// set.
			mServletContext.log(vStringTraceMessage.toString());
		}
	}

	// True if the given number of connections is larger than the number of posted fields
	private boolean exceedsRequestParameters(HttpServletRequest aReq, int aIntNumber)
	{
		// getParameterMap counts distinct parameter names, so repeated values of one name count
		// once.
		return aIntNumber > aReq.getParameterMap().size();
	}

	// Sum of (number of connections - number of connections which are kept) over all types
	private int determineConnectionNumberDecrease(
			int aIntNumberImsConnections,
			int aIntNumberNotDeletedImsConnections,
			int aIntNumberImsMqConnections,
			int aIntNumberNotDeletedImsMqConnections,
			int aIntNumberCicsConnections,
			int aIntNumberNotDeletedCicsConnections,
			int aIntNumberCicsMqConnections,
			int aIntNumberNotDeletedCicsMqConnections,
			int aIntNumberDB2Connections,
			int aIntNumberNotDeletedDB2Connections
	)
	{
		// Example: 3 connections with 1 kept and 2 with 2 kept give 2 plus 0, a decrease of 2; a
		// negative posted count with nothing kept adds a negative amount.
		int vInt = 0;
		int vIntNumber = 0;

		vIntNumber += aIntNumberImsConnections - aIntNumberNotDeletedImsConnections;
		vIntNumber += aIntNumberImsMqConnections - aIntNumberNotDeletedImsMqConnections;
		vIntNumber += aIntNumberCicsConnections - aIntNumberNotDeletedCicsConnections;
		vIntNumber += aIntNumberCicsMqConnections - aIntNumberNotDeletedCicsMqConnections;
		vIntNumber += aIntNumberDB2Connections - aIntNumberNotDeletedDB2Connections;

		vInt += vIntNumber;
		return (vInt);
	}

	// Parses one add count; null or non-numeric input gives 0
	private int parseAddCount(String aString)
	{
		try
		{
			// new Integer throws NumberFormatException for null as well, so a missing field also
			// gives 0: "3" gives 3, "" and "x" give 0.
			return new Integer(aString).intValue();
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	/**
	 * Sums the requested new connections of all five kinds; the caller compares the sum with 0 to
	 * choose between the direct save and the redirect.
	 */
	private int determineConnectionNumberIncrease(
			String aStringNumberImsConnections,
			String aStringNumberImsMqConnections,
			String aStringNumberCicsConnections,
			String aStringNumberCicsMqConnections,
			String aStringNumberDB2Connections
	)
	{
		int vInt = 0;
		int vIntImsMq = 0;
		int vIntIms = 0;
		int vIntCics = 0;
		int vIntCicsMq = 0;
		int vIntDB2 = 0;

		// Each value is parsed on its own, in the order IMS, IMSMQ, CICS, CICSMQ, DB2.
		// A non-numeric value counts as 0 and does not affect the others.
		// Example: IMS "2", IMSMQ "x", CICS "1" gives 3.
		try
		{
			vIntIms = parseAddCount(aStringNumberImsConnections);
			vIntImsMq = parseAddCount(aStringNumberImsMqConnections);
			vIntCics = parseAddCount(aStringNumberCicsConnections);
			vIntCicsMq = parseAddCount(aStringNumberCicsMqConnections);
			if((aStringNumberDB2Connections != null) && (aStringNumberDB2Connections.length() > 0))
			{
				// The db2 value is parsed last and outside parseAddCount, so a non-numeric value
				// reaches the catch below and only leaves vIntDB2 at 0; db2 "2" with the others at
				// "0" gives 2.
				vIntDB2 = new Integer(aStringNumberDB2Connections).intValue();
			}
		}	
		catch (NumberFormatException e)
		{
		}

		// Negative counts enter the sum as they are, so "2" and "-2" add up to 0.
		vInt = vIntIms + vIntImsMq + vIntCics + vIntCicsMq + vIntDB2;

		return (vInt);
	}

}
