/*
 * Serves an HTML form for editing the network configuration held in DocNetworkConfiguration.xml,
 * which covers IMS, IMSMQ, CICS, CICSMQ and DB2 host connections, and applies what the form
 * submits. init and every update POST load the global configuration objects through
 * getConfigObjects. A GET resolves the XML path, stores a reversed timestamp in the session and
 * renders the form through an XSL file, or an error page when rendering failed. A POST reads and
 * checks every connection's parameters. It then either writes the file at once, when no connection
 * is added or removed, or stores all values in the session and redirects to
 * DocASFNetworkConfigProcessServlet. Request state lives in instance fields, so doGet and doPost
 * are synchronized.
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
 * This Servlet handles editing of host communication data.
 * 
 */
public class DocASFNetworkConfigServlet extends DocConfigServlet {

	private static final boolean DEBUG = false;

	/**
	 * Prefix for trace lines, and the servlet name passed to buildForm,
	 * buildUpDocNetworkConfigObject and buildUpdateForm.
	 */
	private static final String SERVLETNAME = "DocASFNetworkConfigServlet";
	/**
	 * Platform path separator that joins mXSLDir and the XSL file name in doGet21.
	 */
	private static final String FILE_SEPARATOR = System
			.getProperty("file.separator");

	/**
	 * Raised together with mDisplayErrorHTML when buildForm fails during a GET. Because both are
	 * set, the error page display clears both again, so the GET after it renders the form.
	 */
	private boolean mErrorInGet = false;
	/**
	 * When true, doGetCommon writes the error page instead of the form. It is an instance field,
	 * so it is shared by all requests on this servlet and only the synchronized request methods
	 * keep its use in order.
	 */
	private boolean mDisplayErrorHTML = false;
	/**
	 * Message codes for the error page: created in init, filled just before the recursive doGet,
	 * and emptied once the page has been written.
	 */
	private Vector mVectorErrorMessageNumbers = null;

	/**
	 * Value of the configpath init parameter, read on each getConfigObjects call; a null value
	 * stops that call with DOC1011E.
	 */
	private String mConfigPath = null;
	/**
	 * Rebuilt on every GET from mXSLDir. It is only traced here, while buildForm receives the bare
	 * file name.
	 */
	private String mXSLNetworkConfigFileName = null; // name of
														// XSL-File including
														// the directory
	private String mNetworkConfigPath = null;
	/**
	 * Global configuration singleton, recreated from mConfigPath on each getConfigObjects call;
	 * the servlet, logging, tracing and spellcheck objects below are read from it.
	 */
	private DocConfigObject mDocConfigObj = null;
	/**
	 * Source of the default language; a null object stops getConfigObjects with DOC1014E.
	 */
	private DocCfgASFServletObject mDocCfgASFServletObj = null;
	/**
	 * Logging, tracing and spellcheck configuration objects are fetched so that their absence is
	 * recorded as an initialization error with its own message code.
	 */
	private DocCfgSpellcheckObject mDocCfgSpellcheckObj = null;
	private DocCfgLoggingObject mDocCfgLoggingObj = null;
	private DocCfgTracingObject mDocCfgTracingObj = null;
	/**
	 * Message source for localized texts and button labels; doPostCommon identifies the pressed
	 * button by comparing submitted values with its strings.
	 */
	private NLSResourcePool mDocNLSResourcePool = null;
	/**
	 * Network configuration loaded on each update POST, then replaced by the object that
	 * buildUpDocNetworkConfigObject returns, which is the one written to file.
	 */
	private DocNetworkConfigObject mDocNetworkCfgObj = null;
	/**
	 * Host list of the most recently loaded network configuration; a null list is recorded as an
	 * initialization error by getNetworkConfigObjects.
	 */
	private DocCfgHostObject[] mDocCfgHostObjArrayOld = null;

	/**
	 * Tracer from getTracer; if it is null, getConfigObjects stops before reading any of the later
	 * objects.
	 */
	private DocTracer mTraceObj = null;
	private DocLogger mLogObj = null;
	/**
	 * Lower-cased default language passed to the XSL parameters. It holds "en" until
	 * getConfigObjects reaches the language step, and becomes null if that step finds no language.
	 */
	private String mASFServletDefaultLanguage = "en";

	/**
	 * Set on every GET and kept in the session of that GET as well. The update POST that follows
	 * stores the value of its own session, or this one when its session holds none.
	 */
	private String mReversedFormattedTimestamp = null;

	/**
	 * Initializes the servlet and reads the configuration objects.
	 */
	public void init(ServletConfig config) throws ServletException {

		// Superclass initialization comes first; getConfigObjects then reads the inherited
		// mInitData.
		super.init(config);
		doUserTrace(SERVLETNAME + " init() started");

		// A null pool is only traced here; doGetCommon and handleInitError check for it and fall
		// back to fixed texts.
		mDocNLSResourcePool = NLSResourcePool.getInstance();
		if (mDocNLSResourcePool == null) {
			doUserTrace("DocASFNetworkConfigServlet mDocNLSResourcePool was null ! ");
		}

		// Must exist before the first GET, because doGetCommon both adds to it and clears it.
		mVectorErrorMessageNumbers = new Vector();

		// Failures here do not throw; each one is recorded through handleInitError and init still
		// completes.
		getConfigObjects();

		doUserTrace(SERVLETNAME + " init() ended");

	} // init

	/**
	 * DOC GET request dispatcher.
	 * 
	 * @param aReq
	 *            ServletRequest
	 * @param aResp
	 *            ServletResponse
	 */
	public synchronized void doGet(HttpServletRequest aReq, HttpServletResponse aResp)
			throws ServletException, IOException {

		try {
			doUserTrace(SERVLETNAME + " doGet() started ");

			// doGet21 recomputes the XSL file name and traces settings, then doGetCommon renders
			// the page. On a build error doGetCommon calls doGet again, which reenters this
			// synchronized method on the same thread because Java monitors are reentrant.
			doGet21(aReq, aResp);
			doGetCommon(aReq, aResp); // process GET request

			doUserTrace(SERVLETNAME + " doGet() ended");
		} catch (Exception e) {
			// An exception from either step ends here, and its stack trace is written into the
			// response body.
			PrintWriter vWriter = aResp.getWriter();
			e.printStackTrace(vWriter);
		} // END Catch

	} // doGet

	/**
	 * Determines the XSL file name and traces the current settings.
	 * 
	 * @param aReq
	 *            ServletRequest
	 * @param aResp
	 *            ServletResponse
	 */
	private void doGet21(HttpServletRequest aReq, HttpServletResponse aResp)
			throws ServletException, IOException, Exception {

		StringBuffer vMsg = new StringBuffer();

		doUserTrace("DocASFNetworkConfigServlet doGet21() started");

		// Example: with mXSLDir "/cfg/xsl" on a system whose separator is "/", the name becomes
		// "/cfg/xsl/docnetworkconfig.xsl".
		mXSLNetworkConfigFileName = new StringBuffer(mXSLDir)
				.append(FILE_SEPARATOR).append("docnetworkconfig.xsl")
				.toString();

		// All lines are collected in one buffer, so they reach the trace as a single entry.
		vMsg.append(SERVLETNAME).append(" doGet21() ")
				.append("mXSLNetworkConfigFileName  = ")
				.append(mXSLNetworkConfigFileName).append(
						" (calculated from mXSLDir = ").append(mXSLDir).append(
						" )").append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);

		vMsg.append(SERVLETNAME).append(" doGet21() ")
				.append("mASFServletDefaultLanguage = ").append(
						mASFServletDefaultLanguage).append(
						DocBasics.SYSTEMPROPERTY_LINESEPARATOR);

		vMsg.append(SERVLETNAME).append(" doGet21() ").append(
				"mServletInitEndTimestamp   = ").append(mServletInitEndTimestamp)
				.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);

		vMsg.append(SERVLETNAME).append(" doGet21() ended")
				.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
		doUserTrace(vMsg.toString());

	}

	/**
	 * The DOC common GET (download initial XML data file and display HTML form
	 * for specifying network configuration data)
	 * 
	 * @param aReq
	 *            ServletRequest
	 * @param aResp
	 *            ServletResponse
	 */
	private void doGetCommon(HttpServletRequest aReq, HttpServletResponse aResp)
			throws ServletException, IOException, Exception {

		Date vDateCurrent = null;
		SimpleDateFormat vDateFormat = new SimpleDateFormat();

		doUserTrace("DocASFNetworkConfigServlet doGetCommon() started");
		// trace HTTP request data
		traceHTTPServletRequestData(aReq, SERVLETNAME);

		// The path is resolved again on every GET, and in the same way on every POST.
		mNetworkConfigPath = getCfgXMLFile(1, "DocNetworkConfiguration.xml");

		// The current time is formatted as 17 digits with pattern yyyyMMddHHmmssSSS and then
		// reversed, so the millisecond digits come first. Example: digits ending in ...123 start
		// the result with 321....
		vDateCurrent = Calendar.getInstance().getTime();
		vDateFormat.applyPattern("yyyyMMddHHmmssSSS");
		mReversedFormattedTimestamp = new StringBuffer().append(
				vDateFormat.format(vDateCurrent)).reverse().toString();
		// getSession(true) creates a session when none exists, so the following POST from the same
		// browser finds the value under sess_formattedtimestamp.
		aReq.getSession(true).setAttribute("sess_formattedtimestamp",
				mReversedFormattedTimestamp);

		// display HTML form
		aResp.setContentType("text/html");
		PrintWriter out = aResp.getWriter();

		// Error page branch, reached only through the recursive doGet that follows a failed
		// buildForm.
		if (mDisplayErrorHTML) {
			String vMsgText = null;
			doUserTrace("DocASFNetworkConfigServlet doGetCommon() Before writeErrorMessageToHTMLFile");
			// Without the NLS pool, the fixed DOC0536E text is used instead of the localized
			// DOC0535E message.
			if (mDocNLSResourcePool != null) {
				vMsgText = new StringBuffer().append("DOC0535E ").append(
						mDocNLSResourcePool.getMessage("DOC0535E")).toString();
			} else {
				vMsgText = "DOC0536E A severe error has occurred. Contact the system administrator.";
			}
			writeErrorMessageToHTMLPage(out, mDocNLSResourcePool, vMsgText,
					mVectorErrorMessageNumbers);
			// Cleared after writing, so these codes do not appear again on a later error page.
			mVectorErrorMessageNumbers.removeAllElements();

			// Both flags are only ever set together in this class, so this returns the servlet to
			// showing the normal form on the next GET.
			if (mErrorInGet) {
				mDisplayErrorHTML = false;
				mErrorInGet = false;
			}
			doUserTrace("DocASFNetworkConfigServlet doGetCommon()  After writeErrorMessageToHTMLFile");
		} else {
			// Parameters for the stylesheet. They carry the servlet init end timestamp, the
			// reversed request timestamp and the default language, with fixed literal values in
			// the other positions.
			String[][] vXSLGeneralParameters = getXSLGeneralParameters(1,
					true,
					mServletInitEndTimestamp,
					mReversedFormattedTimestamp,
					"Y",
					null,
					mASFServletDefaultLanguage, null, "N", "0", "0", "0", "0",
					"0");
			// Localized texts handed to the stylesheet, taken from the NLS pool.
			Hashtable vNLSDataHashtable = getNLSDataHashtable(mDocNLSResourcePool);

			// buildForm transforms the XML file at mNetworkConfigPath with the named XSL into out.
			// Only return codes -1 and -2 are handled; any other value leaves the output as
			// written.
			int vRetcode = buildForm(SERVLETNAME, out, mNetworkConfigPath,
					vXSLGeneralParameters, vNLSDataHashtable,
					"docnetworkconfig.xsl");

			// Each error code records its message number, raises both error flags and calls doGet
			// again. That nested call takes the error branch above, writes the page into the same
			// response and resets the flags, so the recursion ends after one level.
			switch (vRetcode) {
			case -1:
				mDisplayErrorHTML = true;
				mErrorInGet = true;
				mVectorErrorMessageNumbers.addElement("DOC1030E");
				doGet(aReq, aResp); // recursive call of GET to display error
				break; // give a chance to display error messages in HTML after
			// repeated GET

			case -2:
				mDisplayErrorHTML = true;
				mErrorInGet = true;
				mVectorErrorMessageNumbers.addElement("DOC1031E");
				doGet(aReq, aResp); // recursive call of GET to display error
				break; // give a chance to display error messages in HTML after
			// repeated GET

			} // END switch ( vRetCode )

		} // END else

		doUserTrace("DocASFNetworkConfigServlet doGetCommon() ended");
	} // doGetCommon

	/**
	 * DOC POST request dispatcher.
	 * 
	 * @param aReq
	 *            ServletRequest
	 * @param aResp
	 *            ServletResponse
	 */
	public synchronized void doPost(HttpServletRequest aReq, HttpServletResponse aResp)
			throws ServletException, IOException {

		doUserTrace(SERVLETNAME + " doPost() started");

		try {
			doPostCommon(aReq, aResp); // process POST request
		} catch (Exception e) {
			// As in doGet, an exception's stack trace becomes the response body.
			PrintWriter vWriter = aResp.getWriter();
			e.printStackTrace(vWriter);
		} // END Catch

		// Traced on every path, including after an error reply or a redirect.
		doUserTrace(SERVLETNAME + " doPost() ended");

	} // doPost

	/**
	 * The DOC POST request handler (update network configuration data).
	 * 
	 * @param aReq
	 *            ServletRequest
	 * @param aResp
	 *            ServletResponse
	 */
	private void doPostCommon(HttpServletRequest aReq, HttpServletResponse aResp)
			throws ServletException, IOException, Exception {

		// Created if needed; the session is used only when connections are added or removed.
		HttpSession vSession = aReq.getSession(true);
		PrintWriter out = aResp.getWriter();
		String vActionValue = null;

		String vCustomerName = null;
		String vCustomerNameXMLCompliant = null;
		String vComment = null;
		String vCommentXMLCompliant = null;
		String vTimeout = null;
		String vThreshold = null;
		String vUseSessionUserIdEnabled = null;
		String vIMSAdditionalConnection = null;
		String vIMSMQAdditionalConnection = null;
		String vCICSAdditionalConnection = null;
		String vCICSMQAdditionalConnection = null;
		String vDB2AdditionalConnection = null;
		String vIMSNumberOfConnections = null;
		String vIMSMQNumberOfConnections = null;
		String vCICSNumberOfConnections = null;
		String vCICSMQNumberOfConnections = null;
		String vDB2NumberOfConnections = null;
		String vIMSMQHostNickname = null;
		String vIMSMQHostNicknameStored = null;
		String vIMSMQConversational = null;
		String vIMSMQXCodePrefix = null;
		String vIMSMQXCode = null;
		String vIMSMQWaitInt = null;
		String vIMSMQMQConnectionFactoryJNDI = null;
		String vIMSMQMQOutputQueueJNDI = null;
		String vIMSMQMQInputQueueJNDI = null;
		String vIMSMQRemoveConnection = null;
		String vIMSHostNickname = null;
		String vIMSHostNicknameStored = null;
		String vIMSConversational = null;
		String vIMSXCodePrefix = null;
		String vIMSXCode = null;
		String vIMSJ2CConnectionFactoryJNDI = null;
		String vIMSRemoveConnection = null;
		String vCICSHostNickname = null;
		String vCICSHostNicknameStored = null;
		String vCICSProgram = null;
		String vCICSJ2CConnectionFactoryJNDI = null;
		String vCICSRemoveConnection = null;
		String vCICSMQHostNickname = null;
		String vCICSMQHostNicknameStored = null;
		String vCICSMQProgram = null;
		String vCICSMQWaitInt = null;
		String vCICSMQMQConnectionFactoryJNDI = null;
		String vCICSMQMQOutputQueueJNDI = null;
		String vCICSMQMQInputQueueJNDI = null;
		String vCICSMQRemoveConnection = null;
		String vDB2HostNickname = null;
		String vDB2HostNicknameStored = null;
		String vDB2StoredProcName = null;
		String vDB2DataSourceJNDI = null;
		String vDB2RemoveConnection = null;

		// One slot per existing connection of a type. Slot i holds the values of the parameters
		// whose 1-based suffix is i+1; a type with no connections keeps null arrays.
		String[] imsmqTypes = null;
		String[] imsmqHostNicknames = null;
		String[] imsmqHostNicknamesStored = null;
		String[] imsmqXCodePrefixes = null;
		String[] imsmqXCodes = null;
		String[] imsmqWaitInts = null;
		String[] imsmqConversational = null;
		String[] imsmqMqConnectionFactoryJndis = null;
		String[] imsmqMqOutputQueueJndis = null;
		String[] imsmqMqInputQueueJndis = null;
		String[] imsmqRemoveFlags = null;
		String[] imsTypes = null;
		String[] imsHostNicknames = null;
		String[] imsHostNicknamesStored = null;
		String[] imsXCodePrefixes = null;
		String[] imsXCodes = null;
		String[] imsJ2cConnectionFactoryJndis = null;
		String[] imsConversational = null;
		String[] imsRemoveFlags = null;
		String[] cicsMqTypes = null;
		String[] cicsMqHostNicknames = null;
		String[] cicsMqHostNicknamesStored = null;
		String[] cicsMqWaitInts = null;
		String[] cicsMqPrograms = null;
		String[] cicsMqMqConnectionFactoryJndis = null;
		String[] cicsMqMqOutputQueueJndis = null;
		String[] cicsMqMqInputQueueJndis = null;
		String[] cicsMqRemoveFlags = null;
		String[] cicsTypes = null;
		String[] cicsHostNicknames = null;
		String[] cicsHostNicknamesStored = null;
		String[] cicsPrograms = null;
		String[] cicsJ2cConnectionFactoryJndis = null;
		String[] cicsRemoveFlags = null;
		String[] db2Types = null;
		String[] db2HostNicknames = null;
		String[] db2HostNicknamesStored = null;
		String[] db2StoredProcNames = null;
		String[] db2DataSourceJndis = null;
		String[] db2RemoveFlags = null;

		// vNew... counts are the submitted counts minus the checked remove boxes; vInt... counts
		// are the submitted counts themselves.
		int vNewnumberOfIMSMQConnections = 0;
		int vNewnumberOfIMSConnections = 0;
		int vNewnumberOfCICSConnections = 0;
		int vNewnumberOfCICSMQConnections = 0;
		int vNewnumberOfDB2Connections = 0;
		int vIntThreshold = 0;
		int vIntIMSMQNumberOfConnections = 0;
		int vIntIMSNumberOfConnections = 0;
		int vIntCICSNumberOfConnections = 0;
		int vIntCICSMQNumberOfConnections = 0;
		int vIntDB2NumberOfConnections = 0;

		long vLngTimeout = 0;
		// Wait intervals parsed per connection; an entry stays 0 when its text is not numeric.
		long[] vIMSMQWaitInt_Values = null;
		long[] vCICSMQWaitInt_Values = null;

		boolean vUseSessionUserIdEnabledBool = false;
		int vConnectionsToBeAdded = 0;
		int vConnectionsToBeRemoved = 0;
		boolean[] vIMSConversationalBool_Array = null;
		boolean[] vIMSMQConversationalBool_Array = null;

		DocCfgHostObject[] vDocCfgHostObj_Array = null;

		doUserTrace("DocASFNetworkConfigServlet doPostCommon() started");

		// The back button is recognized by comparing its value with the localized TXT_BUT_BACK
		// label. A match re-renders the form through doGet and skips any update.
		vActionValue = getValue(aReq, "back");
		if (vActionValue != null) { // Back pressed --> return to result page
			if (vActionValue.equals(mDocNLSResourcePool
					.getString("TXT_BUT_BACK"))) {
				doGet(aReq, aResp);
				doUserTrace("DocASFNetworkConfigServlet doPostCommon() ended");
				return;
			}
		}

		// Configuration objects are read again so this POST works with fresh objects; failures are
		// recorded by handleInitError rather than thrown.
		getConfigObjects();

		// mNetworkConfigPath is determined here as in doGetCommon. The network configuration is
		// reloaded on every update POST, so buildUpDocNetworkConfigObject receives a freshly loaded object.
		mNetworkConfigPath = getCfgXMLFile(1, "DocNetworkConfiguration.xml");
		getNetworkConfigObjects(mNetworkConfigPath);

		// get network configuration entered by the user
		vActionValue = getValue(aReq, "action");
		// Only the OK button triggers an update. The literal-first comparison means a missing
		// action parameter skips straight to the final traces, with nothing written.
		if (mDocNLSResourcePool.getString("TXT_BUT_OK").equals(vActionValue)) {
			// The add-count fields for IMS, IMSMQ, CICS and CICSMQ are required and a missing one
			// is answered with 400; the DB2 field may be absent.
			vIMSAdditionalConnection = getInput(aReq, "imsaddconnection");
			if (vIMSAdditionalConnection == null) {
				aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
						"No IMS Additional Connection Field specified.");
				return;
			}

			vIMSMQAdditionalConnection = getInput(aReq, "imsmqaddconnection");
			if (vIMSMQAdditionalConnection == null) {
				aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
						"No IMSMQ Additional Connection Field specified.");
				return;
			}
			vCICSAdditionalConnection = getInput(aReq, "cicsaddconnection");
			if (vCICSAdditionalConnection == null) {
				aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
						"No CICS Additional Connection Field specified.");
				return;
			}
			vCICSMQAdditionalConnection = getInput(aReq, "cicsmqaddconnection");
			if (vCICSMQAdditionalConnection == null) {
				aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
						"No CICSMQ Additonal Connection Field specified.");
				return;
			}
			// May be null. It becomes "0" below when no DB2 connection exists; otherwise
			// parseAddCount treats null as 0.
			vDB2AdditionalConnection = getInput(aReq, "db2addconnection");

			vTimeout = getInput(aReq, "timeout");
			if (vTimeout == null) {
				aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
						"No Timeout specified.");
				return;
			}
			vThreshold = getInput(aReq, "threshold");
			if (vThreshold == null) {
				aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
						"No Threshold specified.");
				return;
			}

			// Checkbox semantics: any non-null value means enabled, and only an absent field means
			// disabled.
			vUseSessionUserIdEnabled = getInput(aReq, "usesessionuseridenabled");
			if (vUseSessionUserIdEnabled == null) {
				vUseSessionUserIdEnabledBool = false;
			} else {
				vUseSessionUserIdEnabledBool = true;
			}

			// Unlike the connection counts, a non-numeric threshold or timeout is not rejected but
			// stored as 0. Example: threshold "abc" gives 0.
			try {
				vIntThreshold = new Integer(vThreshold).intValue();
			} catch (NumberFormatException nfe) {
				vIntThreshold = 0;
			}

			try {
				vLngTimeout = new Long(vTimeout).longValue();
			} catch (NumberFormatException nfe) {
				vLngTimeout = 0;
			}

			// The four counts of existing IMSMQ, IMS, CICS and CICSMQ connections are required
			// text here and must also parse as integers below, or the request ends with 400.
			vIMSMQNumberOfConnections = getInput(aReq,
					"imsmqnumberofconnections");
			if (vIMSMQNumberOfConnections == null) {
				aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
						"No Number of IMS MQ Connections specified.");
				return;
			}

			vIMSNumberOfConnections = getInput(aReq, "imsnumberofconnections");
			if (vIMSNumberOfConnections == null) {
				aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
						"No Number of IMS Connections specified.");
				return;
			}
			vCICSNumberOfConnections = getInput(aReq, "cicsnumberofconnections");
			if (vCICSNumberOfConnections == null) {
				aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
						"No Number of CICS Connections specified.");
				return;
			}
			vCICSMQNumberOfConnections = getInput(aReq,
					"cicsmqnumberofconnections");
			if (vCICSMQNumberOfConnections == null) {
				aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
						"No Number of CICSMQ Connections specified.");
				return;
			}

			// The DB2 count may be missing, empty or non-numeric; each of these gives 0 rather
			// than an error.
			vDB2NumberOfConnections = getInput(aReq, "db2numberofconnections");

			// Example: an IMSMQ count of "2x" fails parsing and the request ends with 400.
			try {
				vIntIMSMQNumberOfConnections = new Integer(
						vIMSMQNumberOfConnections).intValue();
			} catch (NumberFormatException nfe) {
				aResp
						.sendError(HttpServletResponse.SC_BAD_REQUEST,
								" Number of IMSMQ Connections (Old) not numeric ");
				return;
			}

			try {
				vIntIMSNumberOfConnections = new Integer(
						vIMSNumberOfConnections).intValue();
			} catch (NumberFormatException nfe) {
				aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
						" Number of IMS Connections (Old) not numeric ");
				return;
			}

			try {
				vIntCICSNumberOfConnections = new Integer(
						vCICSNumberOfConnections).intValue();
			} catch (NumberFormatException nfe) {
				aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
						" Number of CICS Connections (Old) not numeric ");
				return;
			}

			try {
				vIntCICSMQNumberOfConnections = new Integer(
						vCICSMQNumberOfConnections).intValue();
			} catch (NumberFormatException nfe) {
				aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
						" Number of CICSMQ Connections (Old) not numeric ");
				return;
			}

			try {
				if (vDB2NumberOfConnections != null
						&& vDB2NumberOfConnections.length() > 0) {
					vIntDB2NumberOfConnections = new Integer(
							vDB2NumberOfConnections).intValue();
				} else {
					vIntDB2NumberOfConnections = 0;
				}

			} catch (NumberFormatException nfe) {
				vIntDB2NumberOfConnections = 0;
			}

			// every connection is described by its own request parameters,
			// so no count can exceed the number of parameters received
			int vParameterCount = aReq.getParameterMap().size();

			// Example: a request with 12 distinct parameter names rejects any count above 12. A
			// negative count passes this check but then skips its type's block because of the > 0
			// tests below.
			if (vIntIMSMQNumberOfConnections > vParameterCount) {
				aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
						" Number of IMSMQ Connections (Old) out of range ");
				return;
			}

			if (vIntIMSNumberOfConnections > vParameterCount) {
				aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
						" Number of IMS Connections (Old) out of range ");
				return;
			}

			if (vIntCICSNumberOfConnections > vParameterCount) {
				aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
						" Number of CICS Connections (Old) out of range ");
				return;
			}

			if (vIntCICSMQNumberOfConnections > vParameterCount) {
				aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
						" Number of CICSMQ Connections (Old) out of range ");
				return;
			}

			if (vIntDB2NumberOfConnections > vParameterCount) {
				aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
						" Number of DB2 Connections (Old) out of range ");
				return;
			}

			// Each type is handled in two passes: the first reads the remove checkboxes and lowers
			// the new count, the second reads and checks the connection fields. Example: 3 IMSMQ
			// connections with only imsmqremoveconnection2 present give flags N,Y,N and a new
			// count of 2.
			if (vIntIMSMQNumberOfConnections > 0) {
				vNewnumberOfIMSMQConnections = vIntIMSMQNumberOfConnections;
				imsmqRemoveFlags = new String[vIntIMSMQNumberOfConnections];

				// Parameter names use 1-based suffixes, so slot i reads imsmqremoveconnection
				// followed by i+1.
				for (int i = 0; i < vIntIMSMQNumberOfConnections; i++) {
					String vIntValue = new Integer((i + 1)).toString();
					vIMSMQRemoveConnection = null;
					vIMSMQRemoveConnection = getInput(aReq,
							"imsmqremoveconnection" + vIntValue);
					if (vIMSMQRemoveConnection == null) {

						imsmqRemoveFlags[i] = "N";
					} else {
						vNewnumberOfIMSMQConnections = vNewnumberOfIMSMQConnections - 1;
						imsmqRemoveFlags[i] = "Y";
					}

				}

				imsmqTypes = new String[vIntIMSMQNumberOfConnections];
				imsmqHostNicknames = new String[vIntIMSMQNumberOfConnections];
				imsmqHostNicknamesStored = new String[vIntIMSMQNumberOfConnections];
				imsmqConversational = new String[vIntIMSMQNumberOfConnections];
				vIMSMQConversationalBool_Array = new boolean[vIntIMSMQNumberOfConnections];
				imsmqXCodePrefixes = new String[vIntIMSMQNumberOfConnections];
				imsmqXCodes = new String[vIntIMSMQNumberOfConnections];
				imsmqWaitInts = new String[vIntIMSMQNumberOfConnections];
				imsmqMqConnectionFactoryJndis = new String[vIntIMSMQNumberOfConnections];
				imsmqMqOutputQueueJndis = new String[vIntIMSMQNumberOfConnections];
				imsmqMqInputQueueJndis = new String[vIntIMSMQNumberOfConnections];

				// j advances in step with i, since every slot is either filled or the request
				// ends. Connections flagged for removal are still read and must still be complete.
				int j = 0;
				for (int i = 0; i < vIntIMSMQNumberOfConnections; i++) {
					imsmqTypes[j] = "IMSMQ";
					String vIntValue = new Integer((i + 1)).toString();
					vIMSMQHostNickname = null;
					vIMSMQHostNickname = getInput(aReq, "imsmqhostnickname"
							+ vIntValue);
					imsmqHostNicknames[j] = vIMSMQHostNickname;
					if (imsmqHostNicknames[j] == null) {
						aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
								"No IMS MQ Host Nickname " + vIntValue
										+ "specified.");
						return;
					}

					vIMSMQHostNicknameStored = null;
					vIMSMQHostNicknameStored = getInput(aReq,
							"imsmqhostnicknamestored" + vIntValue);
					imsmqHostNicknamesStored[j] = vIMSMQHostNicknameStored;
					if (imsmqHostNicknamesStored[j] == null) {
						aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
								"No Stored IMS MQ Host Nickname " + vIntValue
										+ "specified.");
						return;
					}

					// The conversational checkbox is kept both as its raw string, for the session,
					// and as a boolean that is true for any present value.
					vIMSMQConversational = null;
					vIMSMQConversational = getInput(aReq,
							"imsmqconversational" + vIntValue);
					imsmqConversational[j] = vIMSMQConversational;
					if (imsmqConversational[j] == null) {
						vIMSMQConversationalBool_Array[j] = false;
					} else {
						vIMSMQConversationalBool_Array[j] = true;
					}

					// The XCode prefix is optional and may stay null, while the XCode itself is
					// required.
					vIMSMQXCodePrefix = null;
					vIMSMQXCodePrefix = getInput(aReq, "imsmqxcodeprefix"
							+ vIntValue);
					imsmqXCodePrefixes[j] = vIMSMQXCodePrefix;

					vIMSMQXCode = null;
					vIMSMQXCode = getInput(aReq, "imsmqxcode" + vIntValue);
					imsmqXCodes[j] = vIMSMQXCode;

					if (imsmqXCodes[j] == null) {
						aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
								"No IMS MQ XCode " + vIntValue + "specified.");
						return;
					}

					// Required as text here; it is converted to a number only after all
					// connections have passed.
					vIMSMQWaitInt = null;
					vIMSMQWaitInt = getInput(aReq, "imsmqwaitint" + vIntValue);
					imsmqWaitInts[j] = vIMSMQWaitInt;

					if (imsmqWaitInts[j] == null) {
						aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
								"No IMS MQ Wait Int " + vIntValue + "specified.");
						return;
					}

					vIMSMQMQConnectionFactoryJNDI = null;
					vIMSMQMQConnectionFactoryJNDI = getInput(aReq,
							"imsmqmqconnectionfactoryjndi" + vIntValue);
					imsmqMqConnectionFactoryJndis[j] = vIMSMQMQConnectionFactoryJNDI;

					if (imsmqMqConnectionFactoryJndis[j] == null) {
						aResp
								.sendError(HttpServletResponse.SC_BAD_REQUEST,
										"No IMSMQ MQ Connection Factory JNDI "
												+ vIntValue + "specified.");
						return;
					}

					vIMSMQMQOutputQueueJNDI = null;
					vIMSMQMQOutputQueueJNDI = getInput(aReq,
							"imsmqmqoutputqueuejndi" + vIntValue);
					imsmqMqOutputQueueJndis[j] = vIMSMQMQOutputQueueJNDI;

					if (imsmqMqOutputQueueJndis[j] == null) {
						aResp
								.sendError(HttpServletResponse.SC_BAD_REQUEST,
										"No IMSMQ MQ Output Queue JNDI "
												+ vIntValue + "specified.");
						return;
					}

					vIMSMQMQInputQueueJNDI = null;
					vIMSMQMQInputQueueJNDI = getInput(aReq,
							"imsmqmqinputqueuejndi" + vIntValue);
					imsmqMqInputQueueJndis[j] = vIMSMQMQInputQueueJNDI;

					if (imsmqMqInputQueueJndis[j] == null) {
						aResp
								.sendError(HttpServletResponse.SC_BAD_REQUEST,
										"No IMSMQ MQ Input Queue JNDI "
												+ vIntValue + "specified.");
						return;
					}
					j++;
				}

				// A non-numeric wait interval leaves 0 in its slot instead of failing the request.
				// Example: "500" gives 500, "5s" gives 0.
				vIMSMQWaitInt_Values = new long[vIntIMSMQNumberOfConnections];
				for (int i = 0; i < vIntIMSMQNumberOfConnections; i++) {
					try {
						vIMSMQWaitInt_Values[i] = new Long(imsmqWaitInts[i])
								.longValue();
					} catch (NumberFormatException nfe) {
					}

				}

			}

			// Same two-pass handling for IMS, with a J2C connection factory in place of the MQ
			// fields and no wait interval.
			if (vIntIMSNumberOfConnections > 0) {
				vNewnumberOfIMSConnections = vIntIMSNumberOfConnections;
				imsRemoveFlags = new String[vIntIMSNumberOfConnections];
				for (int i = 0; i < vIntIMSNumberOfConnections; i++) {
					String vIntValue = new Integer((i + 1)).toString();
					vIMSRemoveConnection = null;
					vIMSRemoveConnection = getInput(aReq,
							"imsremoveconnection" + vIntValue);
					if (vIMSRemoveConnection == null) {
						imsRemoveFlags[i] = "N";
					} else {
						vNewnumberOfIMSConnections = vNewnumberOfIMSConnections - 1;
						imsRemoveFlags[i] = "Y";
					}

				}

				imsTypes = new String[vIntIMSNumberOfConnections];
				imsHostNicknames = new String[vIntIMSNumberOfConnections];
				imsHostNicknamesStored = new String[vIntIMSNumberOfConnections];
				imsConversational = new String[vIntIMSNumberOfConnections];
				vIMSConversationalBool_Array = new boolean[vIntIMSNumberOfConnections];
				imsXCodePrefixes = new String[vIntIMSNumberOfConnections];
				imsXCodes = new String[vIntIMSNumberOfConnections];
				imsJ2cConnectionFactoryJndis = new String[vIntIMSNumberOfConnections];

				int j = 0;
				for (int i = 0; i < vIntIMSNumberOfConnections; i++) {
					imsTypes[j] = "IMS";
					String vIntValue = new Integer((i + 1)).toString();
					vIMSHostNickname = null;
					vIMSHostNickname = getInput(aReq, "imshostnickname"
							+ vIntValue);
					imsHostNicknames[j] = vIMSHostNickname;

					if (imsHostNicknames[j] == null) {
						aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
								"No IMS Host Nickname " + vIntValue
										+ "specified.");
						return;
					}

					vIMSHostNicknameStored = null;
					vIMSHostNicknameStored = getInput(aReq,
							"imshostnicknamestored" + vIntValue);
					imsHostNicknamesStored[j] = vIMSHostNicknameStored;

					if (imsHostNicknamesStored[j] == null) {
						aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
								"No IMS Host Nickname stored" + vIntValue
										+ "specified.");
						return;
					}

					// The conversational flag and the optional XCode prefix follow the same rules
					// as for IMSMQ.
					vIMSConversational = null;
					vIMSConversational = getInput(aReq, "imsconversational"
							+ vIntValue);
					imsConversational[j] = vIMSConversational;
					if (imsConversational[j] == null) {
						vIMSConversationalBool_Array[j] = false;
					} else {
						vIMSConversationalBool_Array[j] = true;
					}

					vIMSXCodePrefix = null;
					vIMSXCodePrefix = getInput(aReq, "imsxcodeprefix"
							+ vIntValue);
					imsXCodePrefixes[j] = vIMSXCodePrefix;

					vIMSXCode = null;
					vIMSXCode = getInput(aReq, "imsxcode" + vIntValue);
					imsXCodes[j] = vIMSXCode;

					if (imsXCodes[j] == null) {
						aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
								"No IMS XCode " + vIntValue + "specified.");
						return;
					}

					vIMSJ2CConnectionFactoryJNDI = null;
					vIMSJ2CConnectionFactoryJNDI = getInput(aReq,
							"imsj2cconnectionfactoryjndi" + vIntValue);
					imsJ2cConnectionFactoryJndis[j] = vIMSJ2CConnectionFactoryJNDI;

					if (imsJ2cConnectionFactoryJndis[j] == null) {
						aResp
								.sendError(HttpServletResponse.SC_BAD_REQUEST,
										"No IMS J2C Connection Factory JNDI "
												+ vIntValue + "specified.");
						return;
					}
					j++;
				}
			}

			// CICS connections require a nickname, a stored nickname, a program and a J2C
			// connection factory; none of them is optional.
			if (vIntCICSNumberOfConnections > 0) {
				vNewnumberOfCICSConnections = vIntCICSNumberOfConnections;
				cicsRemoveFlags = new String[vIntCICSNumberOfConnections];

				for (int i = 0; i < vIntCICSNumberOfConnections; i++) {
					String vIntValue = new Integer((i + 1)).toString();
					vCICSRemoveConnection = null;
					vCICSRemoveConnection = getInput(aReq,
							"cicsremoveconnection" + vIntValue);
					if (vCICSRemoveConnection == null) {
						cicsRemoveFlags[i] = "N";
					} else {
						vNewnumberOfCICSConnections = vNewnumberOfCICSConnections - 1;
						cicsRemoveFlags[i] = "Y";
					}

				}

				cicsTypes = new String[vIntCICSNumberOfConnections];
				cicsHostNicknames = new String[vIntCICSNumberOfConnections];
				cicsHostNicknamesStored = new String[vIntCICSNumberOfConnections];
				cicsPrograms = new String[vIntCICSNumberOfConnections];
				cicsJ2cConnectionFactoryJndis = new String[vIntCICSNumberOfConnections];

				int j = 0;
				for (int i = 0; i < vIntCICSNumberOfConnections; i++) {
					cicsTypes[j] = "CICS";
					String vIntValue = new Integer((i + 1)).toString();
					vCICSHostNickname = null;
					vCICSHostNickname = getInput(aReq, "cicshostnickname"
							+ vIntValue);
					cicsHostNicknames[j] = vCICSHostNickname;
					if (cicsHostNicknames[j] == null) {
						aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
								"No CICS Host Nickname " + vIntValue
										+ "specified.");
						return;
					}

					vCICSHostNicknameStored = null;
					vCICSHostNicknameStored = getInput(aReq,
							"cicshostnicknamestored" + vIntValue);
					cicsHostNicknamesStored[j] = vCICSHostNicknameStored;

					if (cicsHostNicknamesStored[j] == null) {
						aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
								"No CICS Host Nickname stored" + vIntValue
										+ "specified.");
						return;
					}

					vCICSProgram = null;
					vCICSProgram = getInput(aReq, "cicsprogram" + vIntValue);
					cicsPrograms[j] = vCICSProgram;

					if (cicsPrograms[j] == null) {
						aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
								"No CICS Program " + vIntValue + "specified.");
						return;
					}

					vCICSJ2CConnectionFactoryJNDI = null;
					vCICSJ2CConnectionFactoryJNDI = getInput(aReq,
							"cicsj2cconnectionfactoryjndi" + vIntValue);
					cicsJ2cConnectionFactoryJndis[j] = vCICSJ2CConnectionFactoryJNDI;

					if (cicsJ2cConnectionFactoryJndis[j] == null) {
						aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
								"No CICS J2C Connection Factory JNDI "
										+ vIntValue + "specified.");
						return;
					}
					j++;
				}
			}

			// CICSMQ connections require every field, including a wait interval that is parsed
			// after the loop in the same way as the IMSMQ one.
			if (vIntCICSMQNumberOfConnections > 0) {
				vNewnumberOfCICSMQConnections = vIntCICSMQNumberOfConnections;
				cicsMqRemoveFlags = new String[vIntCICSMQNumberOfConnections];

				for (int i = 0; i < vIntCICSMQNumberOfConnections; i++) {
					String vIntValue = new Integer((i + 1)).toString();
					vCICSMQRemoveConnection = null;
					vCICSMQRemoveConnection = getInput(aReq,
							"cicsmqremoveconnection" + vIntValue);
					if (vCICSMQRemoveConnection == null) {
						cicsMqRemoveFlags[i] = "N";
					} else {
						vNewnumberOfCICSMQConnections = vNewnumberOfCICSMQConnections - 1;
						cicsMqRemoveFlags[i] = "Y";
					}

				}

				cicsMqTypes = new String[vIntCICSMQNumberOfConnections];
				cicsMqHostNicknames = new String[vIntCICSMQNumberOfConnections];
				cicsMqHostNicknamesStored = new String[vIntCICSMQNumberOfConnections];
				cicsMqPrograms = new String[vIntCICSMQNumberOfConnections];
				cicsMqWaitInts = new String[vIntCICSMQNumberOfConnections];
				cicsMqMqConnectionFactoryJndis = new String[vIntCICSMQNumberOfConnections];
				cicsMqMqOutputQueueJndis = new String[vIntCICSMQNumberOfConnections];
				cicsMqMqInputQueueJndis = new String[vIntCICSMQNumberOfConnections];

				int j = 0;
				for (int i = 0; i < vIntCICSMQNumberOfConnections; i++) {
					cicsMqTypes[j] = "CICSMQ";
					String vIntValue = new Integer((i + 1)).toString();
					vCICSMQHostNickname = null;
					vCICSMQHostNickname = getInput(aReq, "cicsmqhostnickname"
							+ vIntValue);
					cicsMqHostNicknames[j] = vCICSMQHostNickname;
					if (cicsMqHostNicknames[j] == null) {
						aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
								"No CICS MQ Host Nickname " + vIntValue
										+ "specified.");
						return;
					}

					vCICSMQHostNicknameStored = null;
					vCICSMQHostNicknameStored = getInput(aReq,
							"cicsmqhostnicknamestored" + vIntValue);
					cicsMqHostNicknamesStored[j] = vCICSMQHostNicknameStored;
					if (cicsMqHostNicknamesStored[j] == null) {
						aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
								"No CICS MQ Host Nickname stored" + vIntValue
										+ "specified.");
						return;
					}

					vCICSMQProgram = null;
					vCICSMQProgram = getInput(aReq, "cicsmqprogram" + vIntValue);
					cicsMqPrograms[j] = vCICSMQProgram;

					if (cicsMqPrograms[j] == null) {
						aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
								"No CICS MQ Program" + vIntValue + "specified.");
						return;
					}

					vCICSMQWaitInt = null;
					vCICSMQWaitInt = getInput(aReq, "cicsmqwaitint" + vIntValue);
					cicsMqWaitInts[j] = vCICSMQWaitInt;

					if (cicsMqWaitInts[j] == null) {
						aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
								"No CICS MQ Wait Int " + vIntValue
										+ "specified.");
						return;
					}

					vCICSMQMQConnectionFactoryJNDI = null;
					vCICSMQMQConnectionFactoryJNDI = getInput(aReq,
							"cicsmqmqconnectionfactoryjndi" + vIntValue);
					cicsMqMqConnectionFactoryJndis[j] = vCICSMQMQConnectionFactoryJNDI;

					if (cicsMqMqConnectionFactoryJndis[j] == null) {
						aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
								"No CICSMQ MQ Connection Factory JNDI "
										+ vIntValue + "specified.");
						return;
					}

					vCICSMQMQOutputQueueJNDI = null;
					vCICSMQMQOutputQueueJNDI = getInput(aReq,
							"cicsmqmqoutputqueuejndi" + vIntValue);
					cicsMqMqOutputQueueJndis[j] = vCICSMQMQOutputQueueJNDI;

					if (cicsMqMqOutputQueueJndis[j] == null) {
						aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
								"No CICSMQ MQ Output Queue JNDI " + vIntValue
										+ "specified.");
						return;
					}

					vCICSMQMQInputQueueJNDI = null;
					vCICSMQMQInputQueueJNDI = getInput(aReq,
							"cicsmqmqinputqueuejndi" + vIntValue);
					cicsMqMqInputQueueJndis[j] = vCICSMQMQInputQueueJNDI;

					if (cicsMqMqInputQueueJndis[j] == null) {
						aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
								"No CICSMQ MQ Input Queue JNDI " + vIntValue
										+ "specified.");
						return;
					}
					j++;
				}

				// Non-numeric entries stay 0, as for IMSMQ.
				vCICSMQWaitInt_Values = new long[vIntCICSMQNumberOfConnections];
				for (int i = 0; i < vIntCICSMQNumberOfConnections; i++) {
					try {
						vCICSMQWaitInt_Values[i] = new Long(cicsMqWaitInts[i])
								.longValue();
					} catch (NumberFormatException nfe) {
					}

				}
			}

			// DB2 connections require a nickname, a stored nickname, a stored procedure name and a
			// data source.
			if (vIntDB2NumberOfConnections > 0) {
				vNewnumberOfDB2Connections = vIntDB2NumberOfConnections;
				db2RemoveFlags = new String[vIntDB2NumberOfConnections];

				for (int i = 0; i < vIntDB2NumberOfConnections; i++) {
					String vIntValue = new Integer((i + 1)).toString();
					vDB2RemoveConnection = null;
					vDB2RemoveConnection = getInput(aReq,
							"db2removeconnection" + vIntValue);
					if (vDB2RemoveConnection == null) {
						db2RemoveFlags[i] = "N";
					} else {
						vNewnumberOfDB2Connections = vNewnumberOfDB2Connections - 1;
						db2RemoveFlags[i] = "Y";
					}

				}

				db2Types = new String[vIntDB2NumberOfConnections];
				db2HostNicknames = new String[vIntDB2NumberOfConnections];
				db2HostNicknamesStored = new String[vIntDB2NumberOfConnections];
				db2StoredProcNames = new String[vIntDB2NumberOfConnections];
				db2DataSourceJndis = new String[vIntDB2NumberOfConnections];

				int j = 0;
				for (int i = 0; i < vIntDB2NumberOfConnections; i++) {
					db2Types[j] = "DB2";
					String vIntValue = new Integer((i + 1)).toString();
					vDB2HostNickname = null;
					vDB2HostNickname = getInput(aReq, "db2hostnickname"
							+ vIntValue);
					db2HostNicknames[j] = vDB2HostNickname;
					if (db2HostNicknames[j] == null) {
						aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
								"No DB2 Host Nickname " + vIntValue
										+ "specified.");
						return;
					}

					vDB2HostNicknameStored = null;
					vDB2HostNicknameStored = getInput(aReq,
							"db2hostnicknamestored" + vIntValue);
					db2HostNicknamesStored[j] = vDB2HostNicknameStored;
					if (db2HostNicknamesStored[j] == null) {
						aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
								"No DB2 Host Nickname stored" + vIntValue
										+ "specified.");
						return;
					}

					vDB2StoredProcName = null;
					vDB2StoredProcName = getInput(aReq, "db2storedprocname"
							+ vIntValue);
					db2StoredProcNames[j] = vDB2StoredProcName;

					if (db2StoredProcNames[j] == null) {
						aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
								"No DB2 Stored Proc Name " + vIntValue
										+ "specified.");
						return;
					}

					vDB2DataSourceJNDI = null;
					vDB2DataSourceJNDI = getInput(aReq, "db2datasourcejndi"
							+ vIntValue);
					db2DataSourceJndis[j] = vDB2DataSourceJNDI;

					if (db2DataSourceJndis[j] == null) {
						aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
								"No DB2 Data Source JNDI " + vIntValue
										+ "specified.");
						return;
					}
					j++;
				}
			} else {
				// With no DB2 connections, the DB2 add value is replaced by "0" whatever was
				// submitted, so it adds nothing to the increase. A negative DB2 count is also
				// reset to 0 here.
				vDB2AdditionalConnection = "0";
				vIntDB2NumberOfConnections = 0;
				vNewnumberOfDB2Connections = 0;
			}

			// Customer name and comment are required; both pass through replaceXMLChars before
			// they are stored or written.
			vCustomerName = getInput(aReq, "customername");
			if (vCustomerName == null) {
				aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
						"No Customer Name Field specified.");
				return;
			}

			vCustomerNameXMLCompliant = replaceXMLChars(vCustomerName);

			vComment = getInput(aReq, "comment");
			if (vComment == null) {
				aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
						"No Comment Field specified.");
				return;
			}

			vCommentXMLCompliant = replaceXMLChars(vComment);

			// Example: 3 IMS connections with 1 removed and 2 DB2 connections with both removed
			// give (3-2)+(2-0) = 3.
			vConnectionsToBeRemoved = determineConnectionNumberDecrease(
					vIntIMSNumberOfConnections, vNewnumberOfIMSConnections,
					vIntIMSMQNumberOfConnections, vNewnumberOfIMSMQConnections,
					vIntCICSNumberOfConnections, vNewnumberOfCICSConnections,
					vIntCICSMQNumberOfConnections,
					vNewnumberOfCICSMQConnections, vIntDB2NumberOfConnections,
					vNewnumberOfDB2Connections);

			DocTracer.getInstance().traceUser(this,
					"DocASFNetworkConfigServlet doPostCommon() "
							+ "Number of ConnectionsToBeRemoved "
							+ new Integer(vConnectionsToBeRemoved).toString());

			// Sum of the five add fields, where missing or non-numeric values count as 0.
			vConnectionsToBeAdded = determineConnectionNumberIncrease(
					vIMSAdditionalConnection, vIMSMQAdditionalConnection,
					vCICSAdditionalConnection, vCICSMQAdditionalConnection,
					vDB2AdditionalConnection);

			DocTracer.getInstance().traceUser(this,
					"DocASFNetworkConfigServlet doPostCommon() "
							+ "Number of ConnectionsToBeAdded "
							+ new Integer(vConnectionsToBeAdded).toString());

			// The file is written here only when nothing is added or removed; any add or remove
			// goes through the session and the processing servlet instead.
			if (vConnectionsToBeAdded == 0 && vConnectionsToBeRemoved == 0) {
				// no connections added or removed, so the configuration can be
				// written directly
				aResp.setContentType("text/html");
				aResp.setHeader("pragma", "no-cache");
				PrintWriter pw = aResp.getWriter();

				pw.print("<HTML>");
				pw.print("<HEAD>");
				pw.print("</HEAD>");
				pw.print("<BODY>");
				doUserTrace("DocASFNetworkConfigServlet doPostCommon() Before buildUpHostCfgObjectArray()");
				// With no existing connections of any type, no host array is built and null is
				// passed on.
				if (vIntIMSNumberOfConnections == 0
						&& vIntIMSMQNumberOfConnections == 0
						&& vIntCICSNumberOfConnections == 0
						&& vIntCICSMQNumberOfConnections == 0
						&& vIntDB2NumberOfConnections == 0) {
					vDocCfgHostObj_Array = null;
				} else {
					// Arrays of types with zero connections are null here; the counts tell
					// buildUpHostCfgObjectArray how many entries of each type to read. The remove
					// flags are not passed.
					vDocCfgHostObj_Array = buildUpHostCfgObjectArray(
							vIntIMSNumberOfConnections, imsHostNicknames,
							vIMSConversationalBool_Array, imsXCodePrefixes,
							imsXCodes, imsJ2cConnectionFactoryJndis,
							vIntIMSMQNumberOfConnections, imsmqHostNicknames,
							vIMSMQConversationalBool_Array, imsmqXCodePrefixes,
							imsmqXCodes, vIMSMQWaitInt_Values,
							imsmqMqConnectionFactoryJndis,
							imsmqMqOutputQueueJndis, imsmqMqInputQueueJndis,
							vIntCICSNumberOfConnections, cicsHostNicknames,
							cicsPrograms, cicsJ2cConnectionFactoryJndis,
							vIntCICSMQNumberOfConnections, cicsMqHostNicknames,
							cicsMqPrograms, vCICSMQWaitInt_Values,
							cicsMqMqConnectionFactoryJndis,
							cicsMqMqOutputQueueJndis, cicsMqMqInputQueueJndis,
							vIntDB2NumberOfConnections, db2HostNicknames,
							db2StoredProcNames, db2DataSourceJndis);

				}
				doUserTrace("DocASFNetworkConfigServlet doPostCommon() After  buildUpHostCfgObjectArray()");

				doUserTrace("DocASFNetworkConfigServlet doPostCommon() Before buildUpDocNetworkConfigObject()");
				// The freshly loaded mDocNetworkCfgObj goes in and its replacement comes back. The
				// replacement carries the version, host array, threshold, timeout, session-user
				// flag, comment and customer name.
				mDocNetworkCfgObj = buildUpDocNetworkConfigObject(
						SERVLETNAME, DocBasics.DOC_VERSION,
						mDocNetworkCfgObj, vDocCfgHostObj_Array,
						vIntThreshold, vLngTimeout,
						vUseSessionUserIdEnabledBool, vCommentXMLCompliant,
						vCustomerNameXMLCompliant);
				doUserTrace("DocASFNetworkConfigServlet doPostCommon() After buildUpDocNetworkConfigObject()");

				// Returns the text shown as the page heading, reporting the outcome of the write.
				String vWriteToNetworkConfigFile_Text = writeToNetworkConfigurationFile(
						mDocNetworkCfgObj, mNetworkConfigPath,
						mDocNLSResourcePool);

				pw.println("<h3>" + vWriteToNetworkConfigFile_Text + "</h3>");

				buildUpdateForm(pw, SERVLETNAME, mDocNLSResourcePool);

				pw.println("</BODY></HTML>");

				// Closing the writer ends the response, so the remaining traces write nothing to
				// the page.
				pw.close();
			} else { // connections added or removed: keep values in session and redirect

				// The session receives the raw count strings as submitted, the counts after
				// removal, the form values and the per-connection arrays with their remove flags.
				// The arrays of a type with no existing connections are passed as null.
				// The timestamp is the one the GET of this session stored, else the most recent
				// GET on this servlet instance.
				String vFormattedTimestamp = (String) vSession
						.getAttribute("sess_formattedtimestamp");
				// Of the add strings, only the DB2 one may differ from what was submitted, because
				// of the reset to "0" above.
				buildUpHttpSessionWithValues(vSession,
						(vFormattedTimestamp != null) ? vFormattedTimestamp
								: mReversedFormattedTimestamp,
						vNewnumberOfIMSConnections,
						vNewnumberOfIMSMQConnections,
						vNewnumberOfCICSConnections,
						vNewnumberOfCICSMQConnections,
						vNewnumberOfDB2Connections,
						vIMSNumberOfConnections,
						vIMSMQNumberOfConnections,
						vCICSNumberOfConnections,
						vCICSMQNumberOfConnections,
						vDB2NumberOfConnections,
						vIMSAdditionalConnection,
						vIMSMQAdditionalConnection,
						vCICSAdditionalConnection,
						vCICSMQAdditionalConnection,
						vDB2AdditionalConnection, vTimeout, vThreshold,
						vUseSessionUserIdEnabled, vIntIMSMQNumberOfConnections,
						imsmqTypes, imsmqHostNicknames,
						imsmqHostNicknamesStored, imsmqConversational,
						imsmqXCodePrefixes, imsmqXCodes, imsmqWaitInts,
						imsmqMqConnectionFactoryJndis,
						imsmqMqOutputQueueJndis, imsmqMqInputQueueJndis,
						imsmqRemoveFlags, vIntIMSNumberOfConnections, imsTypes,
						imsHostNicknames, imsHostNicknamesStored,
						imsConversational, imsXCodePrefixes, imsXCodes,
						imsJ2cConnectionFactoryJndis, imsRemoveFlags,
						vIntCICSNumberOfConnections, cicsTypes,
						cicsHostNicknames, cicsHostNicknamesStored, cicsPrograms,
						cicsJ2cConnectionFactoryJndis, cicsRemoveFlags,
						vIntCICSMQNumberOfConnections, cicsMqTypes,
						cicsMqHostNicknames, cicsMqHostNicknamesStored,
						cicsMqPrograms, cicsMqWaitInts,
						cicsMqMqConnectionFactoryJndis,
						cicsMqMqOutputQueueJndis, cicsMqMqInputQueueJndis,
						cicsMqRemoveFlags, vIntDB2NumberOfConnections,
						db2Types, db2HostNicknames, db2HostNicknamesStored,
						db2StoredProcNames, db2DataSourceJndis,
						db2RemoveFlags, vCustomerNameXMLCompliant,
						vCommentXMLCompliant);

				doUserTrace("DocASFNetworkConfigServlet doPostCommon() before redirect browser to servlet");
				/* START redirect */
				String vServletRelativePath = null;
				String vStringRedirectURL = null;

				// Example: a request URI ending in /app/DocASFNetworkConfigServlet yields /app,
				// and a URI without a slash is kept whole. The result is only traced.
				String vStringRequestURI = aReq.getRequestURI();

				int vStartPosLength = vStringRequestURI.lastIndexOf("/");

				if (vStartPosLength == -1) {
					vServletRelativePath = vStringRequestURI; // do not trace
					// range error
				} else {
					vServletRelativePath = vStringRequestURI.substring(0,
							vStartPosLength);
				}

				// URI, server name, port, relative path and scheme are traced to show the context
				// the redirect is resolved in.
				doUserTrace(new StringBuffer().append(SERVLETNAME).append(
						" doPostCommon() aReq.getRequestURI() = ").append(
						aReq.getRequestURI()).toString());
				doUserTrace(new StringBuffer().append(SERVLETNAME).append(
						" doPostCommon() aReq.getServerName() = ").append(
						aReq.getServerName()).toString());
				doUserTrace(new StringBuffer().append(SERVLETNAME).append(
						" doPostCommon() aReq.getServerPort() = ").append(
						aReq.getServerPort()).toString());
				doUserTrace(new StringBuffer().append(SERVLETNAME).append(
						" doPostCommon() vServletRelativePath = ").append(
						vServletRelativePath).toString());
				doUserTrace(new StringBuffer().append(SERVLETNAME).append(
						" doPostCommon() aReq.getScheme()     = ").append(
						aReq.getScheme()).toString());

				// The target is relative, so the browser resolves it against the directory of the
				// current request URI.
				vStringRedirectURL = "./DocASFNetworkConfigProcessServlet";

				doUserTrace(new StringBuffer().append(SERVLETNAME).append(
						" doPostCommon() vStringRedirectURL    = ").append(
						vStringRedirectURL).toString());

				// encodeRedirectURL may add the session id when cookies are not in use, so the
				// processing servlet finds the session values.
				aResp.sendRedirect(aResp.encodeRedirectURL(vStringRedirectURL));

			}
		}

		// Traced on every path that did not return early: after the redirect, after the written
		// page, and when the action was not OK.
		doUserTrace("DocASFNetworkConfigServlet doPostCommon() after redirect browser to servlet");

		doUserTrace("DocASFNetworkConfigServlet doPostCommon() ended");
	} // doPostCommon

	/**
	 * Loads the global configuration and the objects taken from it in a fixed order, and stops at
	 * the first failure, which handleInitError records instead of throwing. Later steps depend on
	 * earlier ones: the servlet, logging, tracing and spellcheck objects all come from
	 * mDocConfigObj. The language step also writes defaultlanguage back into mInitData. Called
	 * from init and from every update POST.
	 */
	private void getConfigObjects() {

		// configpath comes from the inherited init data; without it nothing else is loaded.
		mConfigPath = (String) mInitData.get("configpath");

		if (mConfigPath == null) {
			handleInitError("DOC1011E",
					"The servlet init parameter configpath "
							+ "could not be read.", "");
			return;
		}

		// create and get global configuration object
		try {
			// createInstance is called every time, then getInstance returns the singleton. Either
			// an exception or a null result ends with DOC1012E.
			DocConfigObject.createInstance(mConfigPath);
			mDocConfigObj = DocConfigObject.getInstance();
		} catch (Exception e) {
			handleInitError("DOC1012E",
					"The instance of the global configuration class "
							+ "could not be created", e.toString());
			return;
		} // catch

		if (mDocConfigObj == null) {
			handleInitError("DOC1012E",
					"The instance of the global configuration class "
							+ "could not be created",
					"The method \"getInstance()\" has returned a null pointer.");
			return;
		}

		// create and get trace object
		mTraceObj = getTracer();
		if (mTraceObj == null) {
			handleInitError("DOC1013E",
					"The instance of the trace class "
							+ "could not be created",
					"The method \"getInstance()\" has returned a null pointer.");
			return;
		}

		// get servlet configuration object
		try {
			mDocCfgASFServletObj = mDocConfigObj.getASFServletConfigObject();
		} catch (Exception e) {
			handleInitError(
					"DOC1014E",
					"The instance of the servlet configuration object could not be retrieved from the global configuration object",
					e.toString());
			return;
		} // catch

		if (mDocCfgASFServletObj == null) {
			handleInitError(
					"DOC1014E",
					"The instance of the servlet configuration object could not be retrieved from the global configuration object",
					"The method \"getInstance()\" has returned a null pointer.");
			return;
		}

		// A null language fails with DOC1015E and also leaves the field null in place of the "en"
		// default.
		mASFServletDefaultLanguage = mDocCfgASFServletObj.getDefaultLanguage();
		if (mASFServletDefaultLanguage == null) {
			handleInitError("DOC1015E",
					"The servlet default language could not be retrieved "
							+ "from the servlet configuration object",
					"The method \"getDefaultLanguage()\" has returned a null pointer.");
			return;
		}
		// Lower-cased before it is stored in mInitData under defaultlanguage, so "EN" becomes
		// "en".
		mASFServletDefaultLanguage = mASFServletDefaultLanguage.toLowerCase();
		mInitData.put("defaultlanguage",
				mASFServletDefaultLanguage);

		// get the XSL path from the global configuration
		mXSLPath = mDocConfigObj.getXSLPath();
		mTraceObj.traceUser(this,
				"DocASFNetworkConfigServlet getConfigObjects() mXSLPath = "
						+ mXSLPath);
		// next create and get the instance of the log object
		try {
			// The logger singleton is created and fetched like the global configuration; either an
			// exception or a null result ends with DOC1017E.
			DocLogger.createInstance();
			mLogObj = DocLogger.getInstance();
		} catch (Exception e) {
			handleInitError("DOC1017E",
					"The instance of the log object could not be created", e
							.toString());
			return;
		} // catch

		if (mLogObj == null) {
			handleInitError("DOC1017E",
					"The instance of the log object could not be created",
					"The method \"getInstance()\" has returned a null pointer.");
			return;
		}

		try {
			// Failures of the logging and tracing configuration share code DOC1013E with the
			// tracer failure above.
			mDocCfgLoggingObj = mDocConfigObj.getLogConfigObject();
		} catch (Exception e) {
			handleInitError("DOC1013E",
					"The instance of the trace class could not be created", e
							.toString());
			return;
		} // catch

		if (mDocCfgLoggingObj == null) {
			handleInitError("DOC1013E",
					"The instance of the trace class could not be created",
					"The method \"getInstance\" has returned a null pointer");
			return;
		}

		try {
			mDocCfgTracingObj = mDocConfigObj.getTraceConfigObject();
		} catch (Exception e) {
			handleInitError("DOC1013E",
					"The instance of the trace class could not be created", e
							.toString());
			return;
		} // catch

		if (mDocCfgTracingObj == null) {
			handleInitError("DOC1013E",
					"The instance of the trace class could not be created",
					"The method \"getInstance\" has returned a null pointer");
			return;
		}
		// get spellcheck configuration object
		try {
			// The last check; a missing spellcheck configuration ends with DOC1018E.
			mDocCfgSpellcheckObj = mDocConfigObj.getSpellcheckConfigObject();
		} catch (Exception e) {
			handleInitError(
					"DOC1018E",
					"The instance of the spellcheck configuration object could not be retrieved from the global configuration object",
					e.toString());
			return;
		} // catch

		if (mDocCfgSpellcheckObj == null) {
			handleInitError(
					"DOC1018E",
					"The instance of the spellcheck configuration object could not be retrieved from the global configuration object",
					"The method \"getInstance()\" has returned a null pointer.");
			return;
		}

	} // getConfigObjects

	/**
	 * Loads the network configuration from the given path and keeps its host list. If
	 * createInstance fails, the inner catch prints the message and clears mDocNetworkCfgObj, so
	 * the null check below reports it.
	 */
	private void getNetworkConfigObjects(String vNetworkConfigPath) {

		try {

			try {
				DocNetworkConfigObject.createInstance(vNetworkConfigPath);
				mDocNetworkCfgObj = DocNetworkConfigObject.getInstance();

			} catch (Exception e) {
				System.out.println("Generell exception = " + e.getMessage());
				mDocNetworkCfgObj = null;
			} // catch
		} catch (Throwable e) {
			// Errors and other throwables that are not Exceptions pass on to the caller unchanged.
			throw e;
		}

		if (mDocNetworkCfgObj == null) {
			handleInitError(
					"DOC1018E",
					"The instance of the spellcheck configuration object could not be retrieved from the global configuration object",
					"The method \"getInstance()\" has returned a null pointer.");
			return;
		}

		// A null host list is reported with the same code and text as a missing configuration
		// object.
		mDocCfgHostObjArrayOld = mDocNetworkCfgObj.getHostList();
		if (mDocCfgHostObjArrayOld == null) {
			handleInitError(
					"DOC1018E",
					"The instance of the spellcheck configuration object could not be retrieved from the global configuration object",
					"The method \"getHostList()\" has returned a null pointer.");
			return;
		}

	} // getNetworkConfigObjects

	/**
	 * After an error during the init() of a servlet, the servlet must remember
	 * the fact, that it couldn't be initialized. Error identifier and error
	 * details should be stored in class variables for evaluation during
	 * subsequent doGet(), doPost() calls.
	 */
	private void handleInitError(String aErrorNumber, String aErrorText,
			String aErrorDetails) {

		DocLogger vLog = DocLogger.getInstance();
		DocTracer vTrace = DocTracer.getInstance();
		StringBuffer vMsgBuffer = new StringBuffer();

		// Marks the servlet as failed; the number, text and details go into inherited fields.
		mInitError = true;

		mInitErrorNumber = aErrorNumber;
		if (mInitErrorNumber == null) {
			// A null code is stored as the text "null", so the later messages still show a code.
			mInitErrorNumber = new String("null");
		} // if

		// With the NLS pool, the stored text is the DOC1010E message followed by the message for
		// the given code, and aErrorText is not used.
		if (mDocNLSResourcePool != null) {
			vMsgBuffer.setLength(0);
			vMsgBuffer.append(mDocNLSResourcePool.getMessage("DOC1010E"));
			vMsgBuffer.append(" ");
			vMsgBuffer
					.append(mDocNLSResourcePool.getMessage(mInitErrorNumber));
			mInitErrorText = vMsgBuffer.toString();
		} else {
			mInitErrorText = aErrorText;
		} // if

		// Details are appended to the earlier ones, so repeated failures accumulate in
		// mInitErrorDetails.
		if (aErrorDetails != null) {
			mInitErrorDetails = new StringBuffer().append(mInitErrorDetails)
					.append(aErrorDetails).toString();
		}

		// Built in the form "code: text (details)", where details hold everything appended so far.
		vMsgBuffer.setLength(0);
		vMsgBuffer.append(mInitErrorNumber);
		vMsgBuffer.append(": ");
		vMsgBuffer.append(mInitErrorText);
		vMsgBuffer.append(" (");
		vMsgBuffer.append(mInitErrorDetails);
		vMsgBuffer.append(")");

		// The log entry and the trace line are both written only when a logger instance exists.
		if (vLog != null) {
			vLog.log(mInitErrorNumber, null, this);
			vTrace.traceUser(this, vMsgBuffer.toString());
		} // if

		// mServletContext is inherited; when it is set, the same message also goes to the
		// container log.
		if (mServletContext != null) {
			mServletContext.log(vMsgBuffer.toString());
		} // if

	} // handleInitError

	/*
	 * Method determines the number of connections which will removed. A
	 * connection will removed, if "Remove this connection" is checked.
	 * 
	 */
	private int determineConnectionNumberDecrease(int aIntIMSNumberOfConnections,
			int aNewnumberOfIMSConnections, int aIntIMSMQNumberOfConnections,
			int aNewnumberOfIMSMQConnections, int aIntCICSNumberOfConnections,
			int aNewnumberOfCICSConnections,
			int aIntCICSMQNumberOfConnections,
			int aNewnumberOfCICSMQConnections, int aIntDB2NumberOfConnections,
			int aNewnumberOfDB2Connections) {

		int aRetcode = 0;

		// Each term is existing minus remaining, which is the number of checked remove boxes of
		// that type. Example: IMSMQ 2 to 1 and CICS 4 to 3 give 1+1 = 2.
		aRetcode = (aIntIMSNumberOfConnections - aNewnumberOfIMSConnections)
				+ (aIntIMSMQNumberOfConnections - aNewnumberOfIMSMQConnections)
				+ (aIntCICSNumberOfConnections - aNewnumberOfCICSConnections)
				+ (aIntCICSMQNumberOfConnections - aNewnumberOfCICSMQConnections)
				+ (aIntDB2NumberOfConnections - aNewnumberOfDB2Connections);

		return aRetcode;
	}

	/**
	 * Method determines the number of added Connections.
	 * 
	 */
	private int determineConnectionNumberIncrease(String aIMSAdditionalConnection,
			String aIMSMQAdditionalConnection, String aCICSAdditionalConnection,
			String aCICSMQAdditionalConnection, String aDB2AdditionalConnection) {

		int aRetcode = 0;
		int aINTIMSAdditionalConnection = 0;
		int aINTIMSMQAdditionalConnection = 0;
		int aINTCICSAdditionalConnection = 0;
		int aINTCICSMQAdditionalConnection = 0;
		int aINTDB2AdditionalConnection = 0;

		// Each field is parsed on its own; a non-numeric or missing one counts as 0 and does not
		// affect the others. Example: IMS "2", IMSMQ "x" and CICS "1" add up to 3.
		aINTIMSAdditionalConnection = parseAddCount(aIMSAdditionalConnection);
		aINTIMSMQAdditionalConnection = parseAddCount(aIMSMQAdditionalConnection);
		aINTCICSAdditionalConnection = parseAddCount(aCICSAdditionalConnection);
		aINTCICSMQAdditionalConnection = parseAddCount(aCICSMQAdditionalConnection);
		aINTDB2AdditionalConnection = parseAddCount(aDB2AdditionalConnection);

		aRetcode = aINTIMSAdditionalConnection + aINTIMSMQAdditionalConnection
				+ aINTCICSAdditionalConnection + aINTCICSMQAdditionalConnection
				+ aINTDB2AdditionalConnection;

		return aRetcode;
	}

	// Parses one add count; null or non-numeric input gives 0
	private int parseAddCount(String aString) {
		// new Integer throws NumberFormatException for null as well as for non-numeric text, so
		// both return 0; negative values pass through, so "-1" gives -1.
		try {
			return new Integer(aString).intValue();
		} catch (NumberFormatException nfe) {
			return 0;
		}
	}

}
