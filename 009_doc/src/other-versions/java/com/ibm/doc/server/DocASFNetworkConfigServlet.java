/*
 * Serves an HTML form for editing network connection settings and hands the posted settings on to
 * DocASFNetworkConfigProcessServlet through the HTTP session. init resolves the global
 * configuration object and the network configuration file name, and records any failure as a
 * queued error message. doGet resolves full paths for the network XML file and its XSL stylesheet,
 * checks file access, stores a reversed timestamp in the session, and renders either the form
 * through buildForm or an error page. doPost reads that timestamp back to descramble new
 * passwords, validates the fields of the four connection groups (IMS, IMSMQ, CICS, CICSMQ), writes
 * them to the session and emits a meta-refresh page that moves the browser on. The error queue,
 * the display flags and the resolved paths are instance fields shared by every request, which is
 * why doGet and doPost are synchronized.
 */
package com.ibm.doc.server;

import com.ibm.doc.security.DocSecurityInterface;
import com.ibm.doc.util.DocCfgASFServletObject;
import com.ibm.doc.util.DocCfgHostObject;
import com.ibm.doc.util.DocCfgLoggingObject;
import com.ibm.doc.util.DocCfgSpellcheckObject;
import com.ibm.doc.util.DocCfgTracingObject;
import com.ibm.doc.util.DocConfigObject;
import com.ibm.doc.util.DocLogger;
import com.ibm.doc.util.DocNLSBaseObject;
import com.ibm.doc.util.DocNLSObject;
import com.ibm.doc.util.DocNetworkConfigObject;
import com.ibm.doc.util.DocScramble;
import com.ibm.doc.util.DocTracer;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * DocASFNetworkConfigServlet - displays the network configuration form and
 * passes the posted connection data via the session to the
 * DocASFNetworkConfigProcessServlet.
 */
public class DocASFNetworkConfigServlet extends DocConfigServlet {
    /**
	 * The name of this servlet.
	 */
	private static final String SERVLETNAME = "DocASFNetworkConfigServlet";

    /*
     * instance members.
     */
    private boolean mErrorInInit = false;
    
    /**
     * Set when a check inside doGet fails. Once it is set, writing the error page clears
     * mDisplayErrorHTML, so a later GET tries the form again. Errors from init leave it false, so
     * their error page keeps being shown.
     */
    private boolean mErrorInGet = false;

    /**
     * When true, doGet renders the queued messages in mVectorErrorMessageNumbers instead of the
     * form. Every failure in init sets it, so the first GET after a failed init shows the error
     * page.
     */
    private boolean mDisplayErrorHTML = false;

    /**
     * Error queue for the next error page. It holds both full texts built by makeErrorMessage and
     * bare codes such as "DOC1011E", and it is emptied each time an error page is written, so each
     * entry is shown once.
     */
    private Vector mVectorErrorMessageNumbers = null;

    /**
     * Filled by getInstallationPath in init and passed to getCorrectFullFileName as one of the
     * base directories for finding the XML and XSL files.
     */
    private String mInstallationPath = null;

    /**
     * Read from the init parameter "networkconfigxsl" on every GET and then replaced by the
     * corrected full path, which buildForm uses as the stylesheet.
     */
    private String mXSLNetworkConfigFileName = null;

    /**
     * Value of the init parameter "configpath". Its directory part is the first base directory
     * doGet searches for the network XML file.
     */
    private String mConfigPath = null;

	/**
	 * First set from getNetworkConfigFile in init, then replaced on each GET by the corrected full
	 * path. doPost reads this field, so a POST that comes before any GET works with the
	 * uncorrected name.
	 */
	private String mNetworkConfigPath = null;

	/**
	 * XSL directory taken from getXSLPath in getConfigObjects. doGet uses it as the first base
	 * directory when it looks for the stylesheet.
	 */
	private String mXSLPath = null;

    /**
     * Global configuration singleton, obtained through DocConfigObject.createInstance followed by
     * getInstance.
     */
    private DocConfigObject mDocConfigObj = null;

    /**
     * Servlet section of the global configuration. getConfigObjects reads the default language
     * from it.
     */
    private DocCfgASFServletObject mDocCfgASFServletObj = null;

    private DocCfgSpellcheckObject mDocCfgSpellcheckObj = null;

    private DocCfgLoggingObject mDocCfgLoggingObj = null;

    private DocCfgTracingObject mDocCfgTracingObj = null;

    /**
     * Message and label source. init fills it from getDefNLSObject, and getConfigObjects then
     * replaces it with the object for the configured default language. doPost uses it to recognise
     * the localised button labels.
     */
    private DocNLSBaseObject mDocNLSObj = null;

    private String mNLSPath = null;
    
    /**
     * Network configuration object. doPost rebuilds it from mNetworkConfigPath through
     * getNetworkConfigObjects on every POST that does not press the back button.
     */
    private DocNetworkConfigObject mDocNetworkCfgObj = null;

    /**
     * Host list read from mDocNetworkCfgObj by getNetworkConfigObjects.
     */
    private DocCfgHostObject[] mDocCfgHostObjArrayOld = null;

	/**
	 * Taken from the global configuration on each POST. For each group it supplies the stored
	 * passwords for the posted user ids, which are kept for connections whose change flag is
	 * absent.
	 */
	private DocSecurityInterface mDocSecurityInterface = null;

    /**
     * File-system path of the web application root, from getRealPath(""). The servlet API returns
     * null when the context cannot be mapped to a real directory.
     */
    private String mServletContextDocumentRoot = null;

    /**
     * Tracer singleton set by getConfigObjects and used there directly for the XSL path trace.
     */
    private DocTracer mTraceObj = null;

    private DocLogger mLogObj = null;

    /**
     * Form language. It is "en" until getConfigObjects replaces it with the configured value in
     * lower case, and doGet passes it to the form as "alangelement".
     */
    private String mASFServletDefaultLanguage = "en";

    /**
     * Set on every GET as the 17-digit "yyyyMMddHHmmssSSS" text reversed, for example
     * 12345678901234567 becomes 76543210987654321. doPost falls back to it when the session has no
     * timestamp.
     */
    private String mReversedFormattedTimestamp = null;


    /**
     * Called by the web server to let the servlet perform whatever
     * initialization is required for the session. It will be called after the
     * servlet's constructor and before the servlet is asked to service its
     * first client. <br>
     * 
     * <br>
     * Perform the folowing tasks: <br>
     * 
     * <br>
     * -- Perform parent init() <br>
     * -- Obtain the global configuration object and the network configuration file name <br>
     * -- Determine the installation path and the servlet context document root <br>
     * -- Obtain the configuration objects <br>
     * 
     * @param aConfig
     *            Information the servlet uses to initialize itself.
     * @exception ServletException
     *                Thrown if an exception occurs that interferes with normal
     *                operation of the servlet.
     */
    public void init(ServletConfig aConfig) throws ServletException {
        // -----------------------------------------------------------------------------------------
		// Perform parent init()
        // -----------------------------------------------------------------------------------------

	    super.init(aConfig,SERVLETNAME);
		// The parent init has run at this point, and mInitError, tested below, reports its
		// failure.
		doUserTrace(SERVLETNAME + " init() started");

	    // Obtain all NLS strings for the default language concerned
	    mDocNLSObj = getDefNLSObject();
		
	    // The queue is created before any check, so every early return below can add its message.
	    // Each failure also sets mDisplayErrorHTML, so the next GET shows these messages.
	    mVectorErrorMessageNumbers = new Vector();

	    // A failed parent init stops here, before any configuration is read, and leaves DOC1000E
	    // queued.
	    if (mInitError) {
	        handleInitError("DOC1000E", "An error occurred during the initialization of the servlet parent class.",SERVLETNAME);
	        mDisplayErrorHTML = true;
	        mErrorInInit = true;
	        mVectorErrorMessageNumbers.addElement(makeErrorMessage(mDocNLSObj, "DOC1000E", null));
	        return;
	    }

        // -----------------------------------------------------------------------------------------
		// Obtain configuration values
        // -----------------------------------------------------------------------------------------

	    // Obtain init param configpath - use to get rest of config values.
	    mConfigPath = (String) mInitData.get("configpath");
	    doUserTrace(SERVLETNAME + " init() getInitParameter configpath = " + mConfigPath);
	    // Without configpath nothing else can be resolved. doGet tests mConfigPath first and shows
	    // the error page on every request while it stays null.
	    if (mConfigPath == null) {
	        handleInitError("DOC1011E", "The servlet init parameter configpath could not be read.", SERVLETNAME);
	        mErrorInInit = true;
	        mDisplayErrorHTML = true;
	        mVectorErrorMessageNumbers.addElement(makeErrorMessage(mDocNLSObj, "DOC1011E", null));
	        return;
	    }

	    // Create DocConfigObject (using the configuration file from the init param
	    // configpath )
	    try {
	        // createInstance builds the singleton and getInstance returns it. A thrown exception
	        // and a null result are handled the same way, by queuing DOC1012E and stopping init.
	        DocConfigObject.createInstance(mConfigPath);
	        mDocConfigObj = DocConfigObject.getInstance();
	    } catch (java.lang.Exception e) {
	        handleInitError("DOC1012E", "The instance of the global configuration class could not be created", e.toString());
	        mErrorInInit = true;
	        mDisplayErrorHTML = true;
	        mVectorErrorMessageNumbers.addElement(makeErrorMessage(mDocNLSObj, "DOC1012E", null));
	        return;
	    }
	    if (mDocConfigObj == null) {
	        handleInitError("DOC1012E", "The instance of the global configuration class could not be created", "The method \"getInstance()\" has returned a null pointer.");
	        mErrorInInit = true;
	        mDisplayErrorHTML = true;
	        mVectorErrorMessageNumbers.addElement(makeErrorMessage(mDocNLSObj, "DOC1012E", null));
	        return;
	    }
	    // Retrieve the network configuration file name.
        mNetworkConfigPath = mDocConfigObj.getNetworkConfigFile();
	    doUserTrace(SERVLETNAME + " init() mNetworkConfigPath = " + mNetworkConfigPath);
	    // A missing network file name is reported with the same DOC1011E code as a missing
	    // configpath.
	    if (mNetworkConfigPath == null) {
	        handleInitError("DOC1011E", "The servlet init parameter configpath could not be read.", SERVLETNAME);
	        mErrorInInit = true;
	        mDisplayErrorHTML = true;
	        mVectorErrorMessageNumbers.addElement(makeErrorMessage(mDocNLSObj, "DOC1011E", null));
	        return;
	    }

	    // Installation path, needed by getCorrectFullFileName().
	    mInstallationPath = getInstallationPath();

	    // ServletContext (relative) root directory (needed by subsequent call to
	    // getCorrectFullFileName())
	    mServletContextDocumentRoot = mServletContext.getRealPath("");
	    // The document root and the installation path are both bases for the file lookups in
	    // doGet.
	    doUserTrace(SERVLETNAME + " init() mServletContextDocumentRoot = " + mServletContextDocumentRoot);
	    // After these traces, getConfigObjects replaces mDocNLSObj and sets mXSLPath, which doGet
	    // needs for the stylesheet lookup. Its failures only pass through handleInitError and
	    // queue no message for the page.
	    doUserTrace(SERVLETNAME + " init() mInstallationPath           = " + mInstallationPath);

	    // Obtain Spellcheck, Logging, and trace configuration objects.
	    getConfigObjects();
		
		doUserTrace(SERVLETNAME + " init() ended");
	}

    /**
     * Called by the web server to let the servlet process requests. Displays
     * the network configuration form, or an error page.
     * 
     * <br>
     * 
     * @param aRequest
     *            The data sent (information that is part of the request).
     * @param aResponse
     *            The response from this servlet (information that will be sent
     *            back to the client).
     * @exception ServletException
     *                Thrown if an exception occurs that interferes with normal
     *                operation of the servlet.
     * @exception IOException
     *                Thrown if an I/O error occurs.
     */
    public synchronized void doGet(HttpServletRequest aRequest, HttpServletResponse aResponse) throws ServletException, IOException {
       
        // Filled later by getNLSDataHashtable with the localised strings that buildForm places
        // into the form.
        Hashtable vNamesTable = null;
        String vRelativeReferenceToDocConfiguration = null;
        // One-slot argument array reused for every message. Slot 0 holds the file path that the
        // message names.
        String[] vErrorArguments = new String[1];
        int vBuildFormOK = 0;
        // Result codes of buildForm checked by the switch below: 0 means the form was built, -1
        // means it failed, and -2 means the input was recognised but blank.
        final int vBuildFormOKStatus = 0;
        final int vBuildFormErrorStatus = -1;

        final int vUnexpectedRecognizedButBlankErrorStatus = -2;
        // Local formatter that produces the 17-digit timestamp below.
        SimpleDateFormat vSimpleDateFormat = new SimpleDateFormat();

        doUserTrace(SERVLETNAME + " doGet() started");
        // Trace the configuration path.
         doUserTrace(SERVLETNAME + " doGet() mConfigPath = " + mConfigPath);

        // Log information about the HttpServlet request.
        traceHTTPServletRequestData(aRequest, SERVLETNAME);
      
        /*
         * Get the 'most correct' file name (adjusting for init parameters and
         * incorrectly quoted strings etc to get a path to a real file.
         */
        if (mConfigPath == null) {
            // With no configpath, the messages queued by init are shown at once and nothing else
            // is attempted.
            writeGetErrorPage(aResponse);
            return;
        }
        // Directory part of the config path, for example "/cfg/doc.xml" with FILE_SEPARATOR "/"
        // gives "/cfg". The path must contain FILE_SEPARATOR, because lastIndexOf returns -1
        // otherwise and substring(0, -1) throws.
        String vConfigPathDirectory = mConfigPath.substring(0,mConfigPath.lastIndexOf(FILE_SEPARATOR));
        // getCorrectFullFileName resolves the stored name against the config directory, the
        // document root and the installation path, with "DocNetworkConfiguration.xml" as the
        // default name. The result overwrites the field, so later POSTs build their network object
        // from this corrected path.
        mNetworkConfigPath = getCorrectFullFileName(SERVLETNAME, "xml", "DocNetworkConfiguration.xml", vConfigPathDirectory, mServletContextDocumentRoot, mInstallationPath, mNetworkConfigPath);
        doUserTrace(SERVLETNAME + "doGet() mNetworkConfigPath (corrected) = " + mNetworkConfigPath);
        
        // A null or empty result queues the bare code DOC1011E and writes the error page straight
        // away.
        if (mNetworkConfigPath == null || mNetworkConfigPath.length() == 0) {
            handleInitError("DOC1011E", "The servlet init parameter configpath could not be read.", SERVLETNAME + "networkconfigxsl");
            mErrorInGet = true;
            mDisplayErrorHTML = true;
            mVectorErrorMessageNumbers.addElement("DOC1011E");

            writeGetErrorPage(aResponse);
            return;
        }
        // The stylesheet name is read again from the init data on every GET, so a correction made
        // on an earlier request is not reused.
        mXSLNetworkConfigFileName = (String) mInitData.get("networkconfigxsl");
        doUserTrace(SERVLETNAME + " doGet() \tmXSLNetworkConfigFileName(init parameter) = " + mXSLNetworkConfigFileName);

        // The same lookup applied to the stylesheet, with mXSLPath as the first base and
        // "docnetworkconfig.xsl" as the default name.
        mXSLNetworkConfigFileName = getCorrectFullFileName(SERVLETNAME, "xsl", "docnetworkconfig.xsl", mXSLPath, mServletContextDocumentRoot, mInstallationPath, mXSLNetworkConfigFileName);
        doUserTrace(SERVLETNAME + " doGet() \tmXSLNetworkConfigFileName(corrected) = " + mXSLNetworkConfigFileName);
        // A null or empty stylesheet path queues DOC1011E and ends this request.
        if (mXSLNetworkConfigFileName == null || mXSLNetworkConfigFileName.length() == 0) {
            handleInitError("DOC1011E", "The servlet init parameter configpath could not be read.", SERVLETNAME + "networkconfigxsl");
            mErrorInGet = true;
            mDisplayErrorHTML = true;
            mVectorErrorMessageNumbers.addElement("DOC1011E");

            return;
        }

        // Check if files are readable and writeable
        boolean vIsFileReadable = isFileReadable(mNetworkConfigPath);
        boolean vIsFileWriteable = isFileWriteable(mNetworkConfigPath);
        // The network file must be both readable and writeable. Each missing permission queues its
        // own message with the path as argument, so a file that is neither gives two entries,
        // DOC0502E and DOC0510E.
        if (vIsFileReadable && vIsFileWriteable) {
            doUserTrace(SERVLETNAME + "doGet() mNetworkConfigPath = " + mNetworkConfigPath + " is readable and writeable");
        }
        else {
            mDisplayErrorHTML = true;
            mErrorInGet = true;
            vErrorArguments[0] = mNetworkConfigPath;
            if (!vIsFileReadable) {
                String vErrorMessage = makeErrorMessage(mDocNLSObj, "DOC0502E", vErrorArguments);
                mVectorErrorMessageNumbers.addElement(vErrorMessage);
                doErrorTrace(SERVLETNAME + " Errormessage DOC0502E raised");
            }
            if (!vIsFileWriteable) {
                String vErrorMessage = makeErrorMessage(mDocNLSObj, "DOC0510E", vErrorArguments);
                mVectorErrorMessageNumbers.addElement(vErrorMessage);
                doErrorTrace(SERVLETNAME + " Errormessage DOC0510E raised");
            }
        }
        // The stylesheet only needs read access. When it is not readable, DOC0502E is queued
        // naming it, and the page below takes the error branch.
        if (!isFileReadable(mXSLNetworkConfigFileName)) {
            mDisplayErrorHTML = true;
            mErrorInGet = true;
            vErrorArguments[0] = mXSLNetworkConfigFileName;
            String vErrorMessage = makeErrorMessage(mDocNLSObj, "DOC0502E", vErrorArguments);
            mVectorErrorMessageNumbers.addElement(vErrorMessage);
            doUserTrace(SERVLETNAME + " Errormessage DOC0502E raised");
        }
        else {
            doUserTrace(SERVLETNAME + "doGet() mXSLNetworkConfigFileName = " + mXSLNetworkConfigFileName + " is readable");
        }

        // Reversed formatted date ( will use as Session Timestamp value ).
        Date vDate = Calendar.getInstance().getTime();
        // The pattern gives 17 digits: a 4-digit year, five 2-digit fields and 3 digits of
        // milliseconds.
        vSimpleDateFormat.applyPattern("yyyyMMddHHmmssSSS");
        // StringBuffer.reverse turns the digits back to front, and the result becomes the key
        // shared by the form and the POST.
        mReversedFormattedTimestamp = new StringBuffer((vSimpleDateFormat.format(vDate))).reverse().toString();
        // getSession(true) creates a session if none exists. doPost reads this key to build its
        // DocScramble, so each GET replaces the key for that session.
        aRequest.getSession(true).putValue("sess_formattedtimestamp", mReversedFormattedTimestamp);

        // Relative reference derived from the document root and the installation path.
        vRelativeReferenceToDocConfiguration = getRelativeReferenceToDocConfiguration(mServletContextDocumentRoot, mInstallationPath);
        doUserTrace(SERVLETNAME + " doGet() vRelativeReferenceToDocConfiguration = " + vRelativeReferenceToDocConfiguration);
        
        PrintWriter vHTTPServletPrintWriter = null;

        // -----------------------------------------------------------------------------------------
        // Build form
        // -----------------------------------------------------------------------------------------
        // Layout HTML page : aResponse.
        aResponse.setContentType("text/html");
        // The content type is set before getWriter so that its character encoding applies to the
        // writer.
        vHTTPServletPrintWriter = aResponse.getWriter();
    
        // Error branch. The page heading is DOC0535E with its localised text, or a fixed DOC0536E
        // text when no NLS object is available, followed by every queued entry.
        if (mDisplayErrorHTML) {
            doUserTrace(SERVLETNAME + " doGet Before writeErrorMessageToHTMLFile");

            String vMessage;
            if (mDocNLSObj != null)
                vMessage = "DOC0535E " + mDocNLSObj.getMessage("DOC0535E");
            else {
                vMessage = "DOC0536E A severe error has occurred. Contact the system administrator.";
            }

            writeErrorMessageToHTMLPage(vHTTPServletPrintWriter, mDocNLSObj, vMessage, mVectorErrorMessageNumbers);
            // Emptying the queue keeps messages from being shown again on the next error page.
            mVectorErrorMessageNumbers.removeAllElements();
            // reset mDisplayErrorHTML
            if (mErrorInGet) {
                mDisplayErrorHTML = false;
            }
            doUserTrace(SERVLETNAME + " doGet  After writeErrorMessageToHTMLFile");
        }
        else {
            // Three name/value pairs handed to buildForm together with the NLS table. Each index
            // in vANames matches the same index in vAValues.
            int vNameValues = 3;
    
            // Application name values array - passed to buildForm array
            String[] vANames = new String[vNameValues];
    
            // Application value values array - passed to buildForm array
            String[] vAValues = new String[vNameValues];
            vANames[0] = "adc4asfversion";
            vAValues[0] = "1.1.6.38.1060";
            vANames[1] = "aformattedtimestamp";
            // The form receives the same reversed timestamp that was just stored in the session.
            vAValues[1] = mReversedFormattedTimestamp;
            vANames[2] = "alangelement";
            vAValues[2] = mASFServletDefaultLanguage;
            vNamesTable = getNLSDataHashtable(mDocNLSObj);
    
            // buildForm renders the network XML file with the stylesheet into the response writer
            // and returns one of the status codes above.
            vBuildFormOK = buildForm(SERVLETNAME, vHTTPServletPrintWriter, mNetworkConfigPath, vANames, vAValues, vNamesTable,mXSLNetworkConfigFileName);
    
            // Unexpected result from buildForm(): the form could not be
            // built, so the error page is displayed instead.
            switch (vBuildFormOK) {
                // For -2, DOC1031E is queued, both flags are set and doGet runs again. The second
                // run repeats the file checks, stores a new timestamp and takes the error branch,
                // which writes the page and clears the flag because mErrorInGet is set.
                case vUnexpectedRecognizedButBlankErrorStatus:
                    mDisplayErrorHTML = true;
                    mVectorErrorMessageNumbers.addElement("DOC1031E");
                    mErrorInGet = true;
                    doGet(aRequest, aResponse);
                    break;
                // For -1, DOC1030E is queued and the same re-entry into doGet displays it.
                case vBuildFormErrorStatus:
                    mDisplayErrorHTML = true;
                    mVectorErrorMessageNumbers.addElement("DOC1030E");
                    mErrorInGet = true;
                    doGet(aRequest, aResponse);
                    break;
                // Success, and any other value, need no further action because the form has
                // already been written.
                case vBuildFormOKStatus:
                default:
            }

        }

		doUserTrace(SERVLETNAME + " doGet() ended");
        return;
    }

    /**
     * Called by the web browser to perform posting of data to the server.
     * 
     * @param aRequest
     *            The data sent (information that is part of the request).
     * @param aResponse
     *            The response from this servlet (information that will be sent
     *            back to the client).
     * @exception ServletException
     *                Thrown if an exception occurs that interferes with normal
     *                operation of the servlet.
     * @exception IOException
     *                Thrown if an I/O error occurs.
     */
    public synchronized void doPost(HttpServletRequest aRequest, HttpServletResponse aResponse) throws ServletException, IOException {
        // The session is needed both to read the timestamp key and, on OK, to hold every posted
        // value.
        HttpSession vHttpSession = aRequest.getSession(true); // Session is
                                                                // created if not
                                                                // found.
        PrintWriter vHTTPServletPrintWriter = aResponse.getWriter();

        // Built below from the session timestamp. getNewPasswordArray uses it to descramble each
        // new password that is flagged for change.
        DocScramble vDocScramble;

        // Var for getting values from request object and putting values
		// in session object.
        String vBackButtonPressed = null;
        // Temporary holder for each required parameter; it is null-checked, then copied into its
        // own variable.
        String vTmpString = null;

	    // IMS and IMSMQ and CICS and CICSMQ connections
        String vImsAddConnections = null;
        String vImsMQAddConnections = null;
        String vCicsAddConnections = null;
        String vCicsMQAddConnections = null;
        
        // Per-connection arrays for the IMSMQ group. Index i holds the form fields whose names end
        // in i+1.
        String[] vImsMQTypeValues = null;
        String[] vImsMQHostNicknameValues = null;
        String[] vImsMQHostNicknameValuesStored = null;
        String[] vImsMQConversationalValues = null;
        String[] vImsMQQueueManagerValues = null;
        String[] vImsMQServerInQueueValues = null;
        String[] vImsMQServerOutQueueValues = null;
     	String[] vImsMQXCodeValues = null;
        String[] vImsMQWaitIntValues = null;
        String[] vImsMQUserIdValues = null;
        String[] vImsMQChangePasswordFlagValues = null;
        String[] vImsMQPasswordValues = null;
        // True where the conversational field was posted at all; its value is not examined.
        boolean[] vImsMQConversationalFlags = null;
        // "Y" or "N" per connection, depending on whether its remove checkbox was posted.
        String[] vImsMQRemoveFlags = null;
		
		String[] vImsTypeValues = null;
        String[] vImsHostNicknameValues = null;
        String[] vImsHostNicknameValuesStored = null;
        String[] vImsConversationalValues = null;
        String[] vImsNameValues = null;
		String[] vImsPortNumberValues = null;
		String[] vImsDatastoreNameValues = null;
		String[] vImsXCodeValues = null;
        String[] vImsUserIdValues = null;
        String[] vImsChangePasswordFlagValues = null;
        String[] vImsPasswordValues = null;
        boolean[] vImsConversationalFlags = null;
        String[] vImsRemoveFlags = null;
        
        String[] vCicsTypeValues = null;
        String[] vCicsHostNicknameValues = null;
        String[] vCicsHostNicknameValuesStored = null;
		String[] vCicsUrlValues = null;
		String[] vCicsServerValues = null;
		String[] vCicsProgramValues = null;
		String[] vCicsUserIdValues = null;
		String[] vCicsChangePasswordFlagValues = null;
		String[] vCicsPasswordValues = null;
        String[] vCicsRemoveFlags = null;
        
        String[] vCicsMQTypeValues = null;
        String[] vCicsMQHostNicknameValues = null;
        String[] vCicsMQHostNicknameValuesStored = null;
        String[] vCicsMQQueueManagerValues = null;
        String[] vCicsMQServerInQueueValues = null;
        String[] vCicsMQServerOutQueueValues = null;
     	String[] vCicsMQProgramValues = null;
        String[] vCicsMQWaitIntValues = null;
        String[] vCicsMQUserIdValues = null;
        String[] vCicsMQChangePasswordFlagValues = null;
        String[] vCicsMQPasswordValues = null;
        String[] vCicsMQRemoveFlags = null;
        
		// Shared by all four groups. Each group reallocates both arrays to its own count before
		// filling them, so nothing carries over from one group to the next.
		String[] vOldPasswords = null;
		String[] vNewPasswords = null;
		
        // "Old" counts are the numbers of existing connections posted by the form. "Remaining"
        // counts start at the old count and drop by one for each remove flag.
        int vImsMQOldConnections = 0;
        int vImsMQRemainingConnections = 0;
        int vImsOldConnections = 0;
        int vImsRemainingConnections = 0;
        int vCicsMQOldConnections = 0;
        int vCicsMQRemainingConnections = 0;
        int vCicsOldConnections = 0;
        int vCicsRemainingConnections = 0;
        // -1 stays in place when the posted threshold or timeout is not numeric, while the raw
        // strings still go to the session.
        int vThreshold = -1;
	    long vTimeout = -1;

        doUserTrace(SERVLETNAME + " doPost() started");

		// Retrieve the back button pressed indicator.
		vBackButtonPressed = getValue(aRequest, "back");
		// The back button is recognised by comparing the posted "back" value with the localised
		// TXT_BUT_BACK label. Back simply redisplays the form through doGet, and nothing is
		// validated or stored.
		if (vBackButtonPressed != null && vBackButtonPressed.equals(mDocNLSObj.getString("TXT_BUT_BACK"))) {
		    // Back pressed: serve up the default web page.
		    doGet(aRequest, aResponse);
		}
		else {
		// Obtain configuration objects ( Spellcheck, Logging and Trace )
		getConfigObjects(); 
		
	    // Configuration objects are refreshed on every such POST, and the network object is
	    // rebuilt from mNetworkConfigPath as last corrected by doGet.
	    getNetworkConfigObjects(mNetworkConfigPath);
		
		// Descrambler for the new passwords, which are scrambled with the
		// reversed formatted timestamp.
	    String vFormattedTimestamp = (String) vHttpSession.getValue("sess_formattedtimestamp");
	    // If the session has no timestamp, for example because it was created by this request, the
	    // key from the most recent GET is used instead.
	    if (vFormattedTimestamp == null) {
	        vFormattedTimestamp = mReversedFormattedTimestamp;
	    }
	    // The scrambler is keyed with the same reversed timestamp that the form received as
	    // "aformattedtimestamp".
	    vDocScramble = new DocScramble(vFormattedTimestamp, 0);
	    
	    // Source of the stored passwords used for connections whose change flag is absent.
	    mDocSecurityInterface = DocConfigObject.getInstance().getPasswordSecurityClass();

	    // Only a posted action equal to the localised TXT_BUT_OK label is processed. Any other
	    // action writes nothing and goes straight to the final traces.
	    if (getValue(aRequest, "action").equals(mDocNLSObj.getString("TXT_BUT_OK"))) {
	    
	    	new DocScramble("IFBSMA33",1);
		    // Validate request data.
		    vImsAddConnections = getValue(aRequest, "imsaddconnection");
		    // Each required field that is missing answers 400 Bad Request and returns. Because the
		    // session is written only after all checks pass, a rejected POST stores none of its
		    // values.
		    if (vImsAddConnections == null) {
		        aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No IMS Additional Connection Field specified.");
		        return;
		    }
		    
		    vImsMQAddConnections = getValue(aRequest, "imsmqaddconnection");
		    if (vImsMQAddConnections == null) {
		        aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No IMSMQ Additional Connection Field specified.");
		        return;
		    }
		    
		    vCicsAddConnections = getValue(aRequest, "cicsaddconnection");
		    if (vCicsAddConnections == null) {
		        aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No CICS Additional Connection Field specified.");
		        return;
		    }
		    
		    vCicsMQAddConnections = getValue(aRequest, "cicsmqaddconnection");
		    if (vCicsMQAddConnections == null) {
		        aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No CICSMQ Additonal Connection Field specified.");
		        return;
		    }
		    
		    vTmpString = getValue(aRequest, "timeout");
		    if (vTmpString == null) {
		        aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Timeout specified.");
		        return;
		    }
		    
		    String vTimeoutValue = vTmpString;
		    
		    vTmpString = getValue(aRequest, "threshold");
		    if (vTmpString == null) {
		        aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Threshold specified.");
		        return;
		    }
		    
		    String vThresholdValue = vTmpString;
		    
		    // Optional field; a null value is stored in the session as it is.
		    String vUseSessionUserIdEnabled = getValue(aRequest, "usesessionuseridenabled");
		    
		    // Non-numeric values are ignored here.
		    try {
		    	// Threshold and timeout are parsed only as a check. A non-numeric value keeps the
		    	// -1 sentinel instead of rejecting the request.
		    	vThreshold = (new Integer(vThresholdValue)).intValue();
		    }
		    catch (NumberFormatException e) {
		    }

		    try {
		    	vTimeout = (new Long(vTimeoutValue)).longValue();
		    }
		    catch (NumberFormatException e) {
		    }

		    vTmpString = getValue(aRequest, "imsmqnumberofconnections");
		    if (vTmpString == null) {
		        aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Number of IMS MQ Connections specified.");
		        return;
		    }

		    String vImsMQOldConnectionsValue = vTmpString;

		    vTmpString = getValue(aRequest, "imsnumberofconnections");
		    if (vTmpString == null) {
		        aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Number of IMS Connections specified.");
		        return;
		    }
		    
		    String vImsOldConnectionsValue = vTmpString;
		    
		    vTmpString = getValue(aRequest, "cicsnumberofconnections");
		    if (vTmpString == null) {
		        aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Number of CICS Connections specified.");
		        return;
		    }
		    
		    String vCicsOldConnectionsValue = vTmpString;
		    
		    vTmpString = getValue(aRequest, "cicsmqnumberofconnections");
		    if (vTmpString == null) {
		        aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Number of CICSMQ Connections specified.");
		        return;
		    }
		    
		    String vCicsMQOldConnectionsValue = vTmpString;
		    
		    // Unlike threshold and timeout, the four connection counts must be integers, and a
		    // non-numeric count answers 400.
		    try {
		    	vImsMQOldConnections = (new Integer(vImsMQOldConnectionsValue)).intValue();
		    }
		    catch (NumberFormatException e) {
		        aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, " Number of IMSMQ Connections (Old) not numeric ");
		        return;
		    }

		    try {
		    	vImsOldConnections = (new Integer(vImsOldConnectionsValue)).intValue();
		    }
		    catch (NumberFormatException e) {
		        aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, " Number of IMS Connections (Old) not numeric ");
		        return;
		    }
		    
		    try {
		    	vCicsOldConnections = (new Integer(vCicsOldConnectionsValue)).intValue();
		    }
		    catch (NumberFormatException e) {
		        aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, " Number of CICS Connections (Old) not numeric ");
		        return;
		    }
		    
		    try {
		    	vCicsMQOldConnections = (new Integer(vCicsMQOldConnectionsValue)).intValue();
		    }
		    catch (NumberFormatException e) {
		        aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, " Number of CICSMQ Connections (Old) not numeric ");
		        return;
		    }

		    // Every connection is posted with its own request fields, so no
		    // connection count can exceed the number of request parameters.
		    int vRequestParameterCount = countRequestParameters(aRequest);
		    // Each count is capped by the number of distinct request parameters before any array
		    // is sized from it. For example, a POST with 12 parameters that claims 50 IMSMQ
		    // connections is rejected. A negative count passes this check but skips its group
		    // block and its session loop, because both test for a count greater than 0.
		    if (vImsMQOldConnections > vRequestParameterCount) {
		        aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, " Number of IMSMQ Connections (Old) out of range ");
		        return;
		    }
		    if (vImsOldConnections > vRequestParameterCount) {
		        aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, " Number of IMS Connections (Old) out of range ");
		        return;
		    }
		    if (vCicsOldConnections > vRequestParameterCount) {
		        aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, " Number of CICS Connections (Old) out of range ");
		        return;
		    }
		    if (vCicsMQOldConnections > vRequestParameterCount) {
		        aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, " Number of CICSMQ Connections (Old) out of range ");
		        return;
		    }

			// IMSMQ group. The CICSMQ, IMS and CICS blocks below follow the same steps: remove
			// flags, arrays sized to the old count, required fields per connection, stored
			// passwords by user id, then merged passwords.
			if (vImsMQOldConnections > 0) {
			    // Example: with 3 old connections and remove boxes posted for the 1st and 3rd, the
			    // flags become Y, N, Y and the remaining count is 1.
			    vImsMQRemainingConnections = vImsMQOldConnections;
				vImsMQRemoveFlags = new String[vImsMQOldConnections];
			    for (int i = 0; i < vImsMQOldConnections; i++) {
			    	// Form fields are numbered from 1 while the arrays start at 0, so
			    	// "imsmqremoveconnection1" fills index 0.
			    	Integer vCounter = new Integer(i+1);
			    	String vStr = vCounter.toString();
		      		vImsMQRemoveFlags[i] = getValue(aRequest, "imsmqremoveconnection"+ vStr);
		    		if (vImsMQRemoveFlags[i] == null) {
		    			vImsMQRemoveFlags[i] = "N";
		    		}
		    		else {
		    			vImsMQRemainingConnections--;
		    			vImsMQRemoveFlags[i] = "Y";
		    		}
			    }
			
				// Arrays cover every old connection, including those marked for removal, so a
				// removed connection still has to post all of its required fields.
				vImsMQTypeValues = new String[vImsMQOldConnections];
			    vImsMQHostNicknameValues = new String[vImsMQOldConnections];
				vImsMQHostNicknameValuesStored = new String[vImsMQOldConnections];
				vImsMQConversationalValues = new String[vImsMQOldConnections];
				vImsMQConversationalFlags = new boolean[vImsMQOldConnections];
				vImsMQQueueManagerValues = new String[vImsMQOldConnections];
				vImsMQServerInQueueValues = new String[vImsMQOldConnections];
				vImsMQServerOutQueueValues = new String[vImsMQOldConnections];
				vImsMQXCodeValues = new String[vImsMQOldConnections];
				vImsMQWaitIntValues = new String[vImsMQOldConnections];
				vImsMQUserIdValues = new String[vImsMQOldConnections];
				vImsMQChangePasswordFlagValues = new String[vImsMQOldConnections];
				vOldPasswords = new String[vImsMQOldConnections];
				vNewPasswords = new String[vImsMQOldConnections];

				// vIndex advances together with i, so both always address the same slot.
				int vIndex = 0;
			    for (int i = 0; i < vImsMQOldConnections; i++) {
		    		// The type tag is fixed per group and is stored with each connection in the
		    		// session.
		    		vImsMQTypeValues[vIndex] = "IMSMQ";
			    	Integer vCounter = new Integer(i+1);
			    	String vStr = vCounter.toString();
			        
		    		// A missing required field answers 400 with the connection's 1-based number in
		    		// the message.
		    		vImsMQHostNicknameValues[vIndex] = getValue(aRequest, "imsmqhostnickname" + vStr);
		    		if (vImsMQHostNicknameValues[vIndex] == null) {
		    			aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No IMS MQ Host Nickname " + vStr + "specified.");
		    			return;
		    		}

		    		vImsMQHostNicknameValuesStored[vIndex] = getValue(aRequest, "imsmqhostnicknamestored" + vStr);
		    		if (vImsMQHostNicknameValuesStored[vIndex] == null) {
		    			aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Stored IMS MQ Host Nickname " + vStr + "specified.");
		    			return;
		    		}
		    		
		    		// The raw value, which may be null, is kept for the session, and the flag
		    		// records whether it was present.
		    		vImsMQConversationalValues[vIndex] = getValue(aRequest, "imsmqconversational" + vStr);
		    		if (vImsMQConversationalValues[vIndex] == null) {
		    			vImsMQConversationalFlags[vIndex] = false;
		    		}
		    		else {
		    			vImsMQConversationalFlags[vIndex] = true;
		    		}
		    		
		    		vImsMQQueueManagerValues[vIndex] = getValue(aRequest, "imsmqqueuemanager" + vStr);
		    		if (vImsMQQueueManagerValues[vIndex] == null) {
		    			aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No IMS MQ Queue Manager " + vStr + "specified.");
		    			return;
		    		}

		    		vImsMQServerInQueueValues[vIndex] = getValue(aRequest, "imsmqserverinqueue" + vStr);
		    		if (vImsMQServerInQueueValues[vIndex] == null) {
		    			aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No IMS MQ Server In Queue " + vStr + "specified.");
		    			return;
		    		}

		    		vImsMQServerOutQueueValues[vIndex] = getValue(aRequest, "imsmqserveroutqueue" + vStr);
		    		if (vImsMQServerOutQueueValues[vIndex] == null) {
		    			aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No IMS MQ Server Out Queue " + vStr + "specified.");
		    			return;
		    		}

		    		vImsMQXCodeValues[vIndex] = getValue(aRequest, "imsmqxcode" + vStr);
		    		if (vImsMQXCodeValues[vIndex] == null) {
		    			aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No IMS MQ XCode " + vStr + "specified.");
		    			return;
		    		}

		    		vImsMQWaitIntValues[vIndex] = getValue(aRequest, "imsmqwaitint" + vStr);
		    		if (vImsMQWaitIntValues[vIndex] == null) {
		    			aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No IMS MQ Wait Int " + vStr + "specified.");
		    			return;
		    		}

		    		vImsMQUserIdValues[vIndex] = getValue(aRequest, "imsmquserid" + vStr);
		    		if (vImsMQUserIdValues[vIndex] == null) {
		    			aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No IMSMQ UserId " + vStr + "specified.");
		    			return;
		    		}

		    		// Optional. A null change flag means the stored password is kept, and any
		    		// other value means the posted new password is descrambled.
		    		vImsMQChangePasswordFlagValues[vIndex] = getValue(aRequest, "imsmqchangepassword" + vStr);

		    		// The new-password field is required for every connection, even when no change
		    		// is flagged.
		    		vNewPasswords[vIndex] = getValue(aRequest, "imsmqnewpassword" + vStr);
		    		if (vNewPasswords[vIndex] == null) {
		    			aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No New IMSMQ Password " + vStr + "specified.");
		    			return;
		    		}
		    		vIndex++;
			    }
			    
		    	// Stored passwords are looked up by the user ids in posting order. If the lookup
		    	// throws, vOldPasswords keeps the all-null array allocated above, so unchanged
		    	// connections get null.
		    	try {
		    		vOldPasswords = mDocSecurityInterface.getPasswordArray(vImsMQUserIdValues);
			    } catch (Exception e) {
		    	}
		    	
		    	// Merges the two sources into one password per connection; see
		    	// getNewPasswordArray.
		    	vImsMQPasswordValues = getNewPasswordArray(vDocScramble, vImsMQChangePasswordFlagValues, vOldPasswords, vNewPasswords);
		    	
				// Wait intervals are parsed as numbers here, and a non-numeric entry leaves 0 in
				// its slot. The session receives the posted strings.
				long[] vWaitIntervals = new long[vImsMQOldConnections];
			    for (int i = 0; i < vImsMQOldConnections; i++) {
			    	try {
			    		vWaitIntervals[i] = (new Long(vImsMQWaitIntValues[i])).longValue();
				    }
				    catch (NumberFormatException e) {
				    	// Non-numeric values are ignored here.
				    }
			    }
		    } // if (vImsMQOldConnections > 0 ) 

			// IMS group: the same steps as IMSMQ, with name, datastore and port fields and no
			// queue or wait fields.
			if (vImsOldConnections > 0) {
			    vImsRemainingConnections = vImsOldConnections;
		    	vImsRemoveFlags = new String[vImsOldConnections];
			    for (int i = 0; i < vImsOldConnections; i++) {
			    	Integer vCounter = new Integer(i+1);
			    	String vStr = vCounter.toString();
		      		vImsRemoveFlags[i] = getValue(aRequest, "imsremoveconnection"+ vStr);
		    		if (vImsRemoveFlags[i] == null) {
		    			vImsRemoveFlags[i] = "N";
		    		}
		    		else {
		    			vImsRemainingConnections--;
		    			vImsRemoveFlags[i] = "Y";
		    		}
			    }
			
				vImsTypeValues = new String[vImsOldConnections];
			    vImsHostNicknameValues = new String[vImsOldConnections];
			    vImsHostNicknameValuesStored = new String[vImsOldConnections];
			    vImsConversationalValues = new String[vImsOldConnections];
			    vImsConversationalFlags = new boolean[vImsOldConnections];
			    vImsNameValues = new String[vImsOldConnections];
			    vImsPortNumberValues = new String[vImsOldConnections];
			    vImsDatastoreNameValues = new String[vImsOldConnections];
			    vImsXCodeValues = new String[vImsOldConnections];
				vImsUserIdValues = new String[vImsOldConnections];
				vImsChangePasswordFlagValues = new String[vImsOldConnections];
				vOldPasswords = new String[vImsOldConnections];
				vNewPasswords = new String[vImsOldConnections];

				int vIndex = 0;
			    for (int i = 0; i < vImsOldConnections; i++) {
		    		// Every IMS connection gets the type tag "IMS".
		    		vImsTypeValues[vIndex] = "IMS";
			    	Integer vCounter = new Integer(i+1);
			    	String vStr = vCounter.toString();
			        
		    		vImsHostNicknameValues[vIndex] = getValue(aRequest, "imshostnickname" + vStr);
		    		if (vImsHostNicknameValues[vIndex] == null) {
		    			aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No IMS Host Nickname " + vStr + "specified.");
		    			return;
		    		}

		    		vImsHostNicknameValuesStored[vIndex] = getValue(aRequest, "imshostnicknamestored" + vStr);
		    		if (vImsHostNicknameValuesStored[vIndex] == null) {
		    			aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No IMS Host Nickname stored" + vStr + "specified.");
		    			return;
		    		}
		    		
		    		vImsConversationalValues[vIndex] = getValue(aRequest, "imsconversational" + vStr);
		    		if (vImsConversationalValues[vIndex] == null) {
		    			vImsConversationalFlags[vIndex] = false;
		    		}
		    		else {
		    			vImsConversationalFlags[vIndex] = true;
		    		}
		    		
		    		vImsNameValues[vIndex] = getValue(aRequest, "imsname" + vStr);
		    		if (vImsNameValues[vIndex] == null) {
		    			aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No IMS Name " + vStr + "specified.");
		    			return;
		    		}

		    		vImsDatastoreNameValues[vIndex] = getValue(aRequest, "imsdatastorename" + vStr);
		    		if (vImsDatastoreNameValues[vIndex] == null) {
		    			aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No IMS Datastore Name " + vStr + "specified.");
		    			return;
		    		}

		    		vImsPortNumberValues[vIndex] = getValue(aRequest, "imsportnumber" + vStr);
		    		if (vImsPortNumberValues[vIndex] == null) {
		    			aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No IMS Port Number " + vStr + "specified.");
		    			return;
		    		}

		    		vImsXCodeValues[vIndex] = getValue(aRequest, "imsxcode" + vStr);
		    		if (vImsXCodeValues[vIndex] == null) {
		    			aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No IMS XCode " + vStr + "specified.");
		    			return;
		    		}

		    		vImsUserIdValues[vIndex] = getValue(aRequest, "imsuserid" + vStr);
		    		if (vImsUserIdValues[vIndex] == null) {
		    			aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No IMS UserId " + vStr + "specified.");
		    			return;
		    		}

		    		vImsChangePasswordFlagValues[vIndex] = getValue(aRequest, "imschangepassword" + vStr);

		    		vNewPasswords[vIndex] = getValue(aRequest, "imsnewpassword" + vStr);
		    		if (vNewPasswords[vIndex] == null) {
		    			aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No New IMS Password " + vStr + "specified.");
		    			return;
		    		}
		    		vIndex++;
			    }
			    
		    	try {
		    		vOldPasswords = mDocSecurityInterface.getPasswordArray(vImsUserIdValues);
			    } catch (Exception e) {
		    	}
		    	
		    	vImsPasswordValues = getNewPasswordArray(vDocScramble, vImsChangePasswordFlagValues, vOldPasswords, vNewPasswords);
		    	
				// Port numbers are parsed here, and a non-numeric entry leaves 0 in its slot. The
				// session keeps the posted strings.
				int[] vPortNumbers = new int[vImsOldConnections];
			    for (int i = 0; i < vImsOldConnections; i++) {
			    	try {
			    		vPortNumbers[i] = (new Integer(vImsPortNumberValues[i])).intValue();
				    }
				    catch (NumberFormatException e) {
				    	// Non-numeric values are ignored here.
				    }
			    }
		    } // if (vImsOldConnections > 0 ) 

			// CICS group: URL, server and program fields, with no conversational flag and no
			// numeric parsing.
			if (vCicsOldConnections > 0) {
			    vCicsRemainingConnections = vCicsOldConnections;
		    	vCicsRemoveFlags = new String[vCicsOldConnections];
			    for (int i = 0; i < vCicsOldConnections; i++) {
			    	Integer vCounter = new Integer(i+1);
			    	String vStr = vCounter.toString();
		      		vCicsRemoveFlags[i] = getValue(aRequest, "cicsremoveconnection"+ vStr);
		    		if (vCicsRemoveFlags[i] == null) {
		    			vCicsRemoveFlags[i] = "N";
		    		}
		    		else {
		    			vCicsRemainingConnections--;
		    			vCicsRemoveFlags[i] = "Y";
		    		}
			    }
			
				vCicsTypeValues = new String[vCicsOldConnections];
			    vCicsHostNicknameValues = new String[vCicsOldConnections];
			    vCicsHostNicknameValuesStored = new String[vCicsOldConnections];
			    vCicsUrlValues = new String[vCicsOldConnections];
			    vCicsServerValues = new String[vCicsOldConnections];
			    vCicsProgramValues = new String[vCicsOldConnections];
				vCicsUserIdValues = new String[vCicsOldConnections];
				vCicsChangePasswordFlagValues = new String[vCicsOldConnections];
				vOldPasswords = new String[vCicsOldConnections];
				vNewPasswords = new String[vCicsOldConnections];

				int vIndex = 0;
			    for (int i = 0; i < vCicsOldConnections; i++) {
		    		// Every CICS connection gets the type tag "CICS".
		    		vCicsTypeValues[vIndex] = "CICS";
			    	Integer vCounter = new Integer(i+1);
			    	String vStr = vCounter.toString();
			        
		    		vCicsHostNicknameValues[vIndex] = getValue(aRequest, "cicshostnickname" + vStr);
		    		if (vCicsHostNicknameValues[vIndex] == null) {
		    			aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No CICS Host Nickname " + vStr + "specified.");
		    			return;
		    		}

		    		vCicsHostNicknameValuesStored[vIndex] = getValue(aRequest, "cicshostnicknamestored" + vStr);
		    		if (vCicsHostNicknameValuesStored[vIndex] == null) {
		    			aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No CICS Host Nickname stored" + vStr + "specified.");
		    			return;
		    		}
		    		
		    		vCicsUrlValues[vIndex] = getValue(aRequest, "cicsurl" + vStr);
		    		if (vCicsUrlValues[vIndex] == null) {
		    			aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No CICS URL " + vStr + "specified.");
		    			return;
		    		}
		    		
		    		vCicsServerValues[vIndex] = getValue(aRequest, "cicsserver" + vStr);
		    		if (vCicsServerValues[vIndex] == null) {
		    			aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No CICS Server " + vStr + "specified.");
		    			return;
		    		}



		    		vCicsProgramValues[vIndex] = getValue(aRequest, "cicsprogram" + vStr);
		    		if (vCicsProgramValues[vIndex] == null) {
		    			aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No CICS Program " + vStr + "specified.");
		    			return;
		    		}

		    		vCicsUserIdValues[vIndex] = getValue(aRequest, "cicsuserid" + vStr);
		    		if (vCicsUserIdValues[vIndex] == null) {
		    			aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No CICS UserId " + vStr + "specified.");
		    			return;
		    		}

		    		vCicsChangePasswordFlagValues[vIndex] = getValue(aRequest, "cicschangepassword" + vStr);

		    		vNewPasswords[vIndex] = getValue(aRequest, "cicsnewpassword" + vStr);
		    		if (vNewPasswords[vIndex] == null) {
		    			aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No New CICS Password " + vStr + "specified.");
		    			return;
		    		}
		    		vIndex++;
			    }
			    
		    	try {
		    		vOldPasswords = mDocSecurityInterface.getPasswordArray(vCicsUserIdValues);
			    } catch (Exception e) {
		    	}
		    	
		    	// New passwords for CICS connections are descrambled with the same session key as
		    	// the other groups.
		    	vCicsPasswordValues = getNewPasswordArray(vDocScramble, vCicsChangePasswordFlagValues, vOldPasswords, vNewPasswords);
		    } // if (vCicsOldConnections > 0 ) 

			// CICSMQ group: queue manager, in and out queues, program and wait interval for each
			// connection.
			if (vCicsMQOldConnections > 0) {
			    vCicsMQRemainingConnections = vCicsMQOldConnections;
		    	vCicsMQRemoveFlags = new String[vCicsMQOldConnections];
			    for (int i = 0; i < vCicsMQOldConnections; i++) {
			    	Integer vCounter = new Integer(i+1);
			    	String vStr = vCounter.toString();
		      		vCicsMQRemoveFlags[i] = getValue(aRequest, "cicsmqremoveconnection"+ vStr);
		    		if (vCicsMQRemoveFlags[i] == null) {
		    			vCicsMQRemoveFlags[i] = "N";
		    		}
		    		else {
		    			vCicsMQRemainingConnections--;
		    			vCicsMQRemoveFlags[i] = "Y";
		    		}
			    }
			
				vCicsMQTypeValues = new String[vCicsMQOldConnections];
			    vCicsMQHostNicknameValues = new String[vCicsMQOldConnections];
				vCicsMQHostNicknameValuesStored = new String[vCicsMQOldConnections];
				vCicsMQQueueManagerValues = new String[vCicsMQOldConnections];
				vCicsMQServerInQueueValues = new String[vCicsMQOldConnections];
				vCicsMQServerOutQueueValues = new String[vCicsMQOldConnections];
				vCicsMQProgramValues = new String[vCicsMQOldConnections];
				vCicsMQWaitIntValues = new String[vCicsMQOldConnections];
				vCicsMQUserIdValues = new String[vCicsMQOldConnections];
				vCicsMQChangePasswordFlagValues = new String[vCicsMQOldConnections];
				vOldPasswords = new String[vCicsMQOldConnections];
				vNewPasswords = new String[vCicsMQOldConnections];

				int vIndex = 0;
			    for (int i = 0; i < vCicsMQOldConnections; i++) {
		    		// Every CICSMQ connection gets the type tag "CICSMQ".
		    		vCicsMQTypeValues[vIndex] = "CICSMQ";
			    	Integer vCounter = new Integer(i+1);
			    	String vStr = vCounter.toString();
			        
		    		vCicsMQHostNicknameValues[vIndex] = getValue(aRequest, "cicsmqhostnickname" + vStr);
		    		if (vCicsMQHostNicknameValues[vIndex] == null) {
		    			aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No CICS MQ Host Nickname " + vStr + "specified.");
		    			return;
		    		}

		    		vCicsMQHostNicknameValuesStored[vIndex] = getValue(aRequest, "cicsmqhostnicknamestored" + vStr);
		    		if (vCicsMQHostNicknameValuesStored[vIndex] == null) {
		    			aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No CICS MQ Host Nickname stored" + vStr + "specified.");
		    			return;
		    		}
		    		
		    		vCicsMQQueueManagerValues[vIndex] = getValue(aRequest, "cicsmqqueuemanager" + vStr);
		    		if (vCicsMQQueueManagerValues[vIndex] == null) {
		    			aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No CICS MQ Queue Manager " + vStr + "specified.");
		    			return;
		    		}

		    		vCicsMQServerInQueueValues[vIndex] = getValue(aRequest, "cicsmqserverinqueue" + vStr);
		    		if (vCicsMQServerInQueueValues[vIndex] == null) {
		    			aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No CICS MQ Server In Queue " + vStr + "specified.");
		    			return;
		    		}

		    		vCicsMQServerOutQueueValues[vIndex] = getValue(aRequest, "cicsmqserveroutqueue" + vStr);
		    		if (vCicsMQServerOutQueueValues[vIndex] == null) {
		    			aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No CICS MQ Server Out Queue " + vStr + "specified.");
		    			return;
		    		}


		    		vCicsMQProgramValues[vIndex] = getValue(aRequest, "cicsmqprogram" + vStr);
		    		if (vCicsMQProgramValues[vIndex] == null) {
		    			aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No CICS MQ Program" + vStr + "specified.");
		    			return;
		    		}

		    		vCicsMQWaitIntValues[vIndex] = getValue(aRequest, "cicsmqwaitint" + vStr);
		    		if (vCicsMQWaitIntValues[vIndex] == null) {
		    			aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No CICS MQ Wait Int " + vStr + "specified.");
		    			return;
		    		}

		    		vCicsMQUserIdValues[vIndex] = getValue(aRequest, "cicsmquserid" + vStr);
		    		if (vCicsMQUserIdValues[vIndex] == null) {
		    			aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No CICS MQ UserId " + vStr + "specified.");
		    			return;
		    		}

		    		vCicsMQChangePasswordFlagValues[vIndex] = getValue(aRequest, "cicsmqchangepassword" + vStr);

		    		vNewPasswords[vIndex] = getValue(aRequest, "cicsmqnewpassword" + vStr);
		    		if (vNewPasswords[vIndex] == null) {
		    			aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No New IMSMQ Password " + vStr + "specified.");
		    			return;
		    		}
		    		vIndex++;
			    }
			    
		    	try {
		    		vOldPasswords = mDocSecurityInterface.getPasswordArray(vCicsMQUserIdValues);
			    } catch (Exception e) {
		    	}
		    	
		    	// Password merge for CICSMQ, followed by the wait-interval parse used in the IMSMQ
		    	// block.
		    	vCicsMQPasswordValues = getNewPasswordArray(vDocScramble, vCicsMQChangePasswordFlagValues, vOldPasswords, vNewPasswords);
		    	
				long[] vWaitIntervals = new long[vCicsMQOldConnections];
			    for (int i = 0; i < vCicsMQOldConnections; i++) {
			    	try {
			    		vWaitIntervals[i] = (new Long(vCicsMQWaitIntValues[i])).longValue();
				    }
				    catch (NumberFormatException e) {
				    	// Non-numeric values are ignored here.
				    }
			    }
		    } // if (vCicsMQOldConnections > 0 ) 

		    // Customer Name
		    String vCustomerName = getValue(aRequest, "customername");
		    // Customer name and comment are required even when every connection group is empty.
		    if (vCustomerName == null) {
		        aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Customer Name Field specified.");
		        return;
		    }

		    // The session receives the value returned by replaceXMLChars, not the raw posted text.
		    String vCustomerNameFormatted = replaceXMLChars(vCustomerName);

		    // Comment
		    String vComment = getValue(aRequest, "comment");
		    if (vComment == null) {
		        aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Comment Field specified.");
		        return;
		    }

		    String vCommentFormatted = replaceXMLChars(vComment);

			// Write session information for the received parameters
		    vHttpSession.putValue("sess_formattedtimestamp", vFormattedTimestamp);

			// Remaining counts are stored as decimal strings, and old counts as the posted
			// strings, for the process servlet to read.
			vHttpSession.putValue("sess_imsconnectionsafterremove",         (Integer.valueOf(vImsRemainingConnections)).toString());
			vHttpSession.putValue("sess_imsmqconnectionsafterremove",       (Integer.valueOf(vImsMQRemainingConnections)).toString());
			vHttpSession.putValue("sess_cicsconnectionsafterremove",        (Integer.valueOf(vCicsRemainingConnections)).toString());
			vHttpSession.putValue("sess_cicsmqconnectionsafterremove",      (Integer.valueOf(vCicsMQRemainingConnections)).toString());
		    vHttpSession.putValue("sess_imsconnectionsold",                 vImsOldConnectionsValue);
			vHttpSession.putValue("sess_imsmqconnectionsold",               vImsMQOldConnectionsValue);
			vHttpSession.putValue("sess_cicsconnectionsold",                vCicsOldConnectionsValue);
			vHttpSession.putValue("sess_cicsmqconnectionsold",              vCicsMQOldConnectionsValue);
			vHttpSession.putValue("sess_imsaddconnections",                 vImsAddConnections);
			vHttpSession.putValue("sess_imsmqaddconnections",               vImsMQAddConnections);
			vHttpSession.putValue("sess_cicsaddconnections",                vCicsAddConnections);
			vHttpSession.putValue("sess_cicsmqaddconnections",              vCicsMQAddConnections);
			vHttpSession.putValue("sess_timeout",                           vTimeoutValue);
			vHttpSession.putValue("sess_threshold",                         vThresholdValue);
			vHttpSession.putValue("sess_usesessionuseridenabled",           vUseSessionUserIdEnabled);

			// Each session loop runs only when its count is above 0, which is when the group block
			// above allocated the arrays. Session keys carry 0-based suffixes, so the form field
			// "imsmqhostnickname1" ends up as "sess_imsmqhostnickname0".
			for (int i = 0; i < vImsMQOldConnections; i++) {
				String vStr = (Integer.valueOf(i)).toString();
				vHttpSession.putValue("sess_imsmqtype"+                    vStr, vImsMQTypeValues[i]);
			vHttpSession.putValue("sess_imsmqhostnickname"+            vStr, vImsMQHostNicknameValues[i]);
				vHttpSession.putValue("sess_imsmqhostnicknamestored"+ vStr, vImsMQHostNicknameValuesStored[i]);
				vHttpSession.putValue("sess_imsmqconversational"+     vStr, vImsMQConversationalValues[i]);
			vHttpSession.putValue("sess_imsmqqueuemanager"+            vStr, vImsMQQueueManagerValues[i]);
			vHttpSession.putValue("sess_imsmqserverinqueue"+           vStr, vImsMQServerInQueueValues[i]);
			vHttpSession.putValue("sess_imsmqserveroutqueue"+          vStr, vImsMQServerOutQueueValues[i]);
			vHttpSession.putValue("sess_imsmqxcode"+                   vStr, vImsMQXCodeValues[i]);
			vHttpSession.putValue("sess_imsmqwaitint"+                 vStr, vImsMQWaitIntValues[i]);
			vHttpSession.putValue("sess_imsmquserid"+                  vStr, vImsMQUserIdValues[i]);
			// The merged password, either the stored one or the descrambled new one, goes to the
			// session together with its change flag.
			vHttpSession.putValue("sess_imsmqpassword"+           	   vStr, vImsMQPasswordValues[i]);
				vHttpSession.putValue("sess_imsmqchangepasswordflag"+ vStr, vImsMQChangePasswordFlagValues[i]);
				vHttpSession.putValue("sess_imsmqremoveconnection"+   vStr, vImsMQRemoveFlags[i]);
			}
			
			// IMS connections stored under 0-based "sess_ims…" keys.
			for (int i = 0; i < vImsOldConnections; i++) {
				String vStr = (Integer.valueOf(i)).toString();
				vHttpSession.putValue("sess_imstype"+                    vStr, vImsTypeValues[i]);
			vHttpSession.putValue("sess_imshostnickname"+            vStr, vImsHostNicknameValues[i]);
				vHttpSession.putValue("sess_imshostnicknamestored"+ vStr, vImsHostNicknameValuesStored[i]);
				vHttpSession.putValue("sess_imsconversational"+     vStr, vImsConversationalValues[i]);
			vHttpSession.putValue("sess_imsname"+                    vStr, vImsNameValues[i]);
			vHttpSession.putValue("sess_imsportnumber"+              vStr, vImsPortNumberValues[i]);
			vHttpSession.putValue("sess_imsdatastorename"+           vStr, vImsDatastoreNameValues[i]);
			vHttpSession.putValue("sess_imsxcode"+                   vStr, vImsXCodeValues[i]);
			vHttpSession.putValue("sess_imsuserid"+                  vStr, vImsUserIdValues[i]);
			vHttpSession.putValue("sess_imspassword"+                vStr, vImsPasswordValues[i]);
				vHttpSession.putValue("sess_imschangepasswordflag"+ vStr, vImsChangePasswordFlagValues[i]);
				vHttpSession.putValue("sess_imsremoveconnection"+   vStr, vImsRemoveFlags[i]);
			}
			
			// CICS connections stored under 0-based "sess_cics…" keys.
			for (int i = 0; i < vCicsOldConnections; i++) {
				String vStr = (Integer.valueOf(i)).toString();
				vHttpSession.putValue("sess_cicstype"+                    vStr, vCicsTypeValues[i]);
			vHttpSession.putValue("sess_cicshostnickname"+            vStr, vCicsHostNicknameValues[i]);
				vHttpSession.putValue("sess_cicshostnicknamestored"+ vStr, vCicsHostNicknameValuesStored[i]);
				vHttpSession.putValue("sess_cicsurl"+ 					  vStr, vCicsUrlValues[i]);
				vHttpSession.putValue("sess_cicsserver"+					vStr, vCicsServerValues[i]);
			vHttpSession.putValue("sess_cicsprogram"+              vStr, vCicsProgramValues[i]);
			vHttpSession.putValue("sess_cicsuserid"+                  vStr, vCicsUserIdValues[i]);
			vHttpSession.putValue("sess_cicspassword"+                vStr, vCicsPasswordValues[i]);
				vHttpSession.putValue("sess_cicschangepasswordflag"+ vStr, vCicsChangePasswordFlagValues[i]);
				vHttpSession.putValue("sess_cicsremoveconnection"+   vStr, vCicsRemoveFlags[i]);
			}
			
			// CICSMQ connections stored under 0-based "sess_cicsmq…" keys.
			for (int i = 0; i < vCicsMQOldConnections; i++) {
				String vStr = (Integer.valueOf(i)).toString();
				vHttpSession.putValue("sess_cicsmqtype"+                    vStr, vCicsMQTypeValues[i]);
			vHttpSession.putValue("sess_cicsmqhostnickname"+            vStr, vCicsMQHostNicknameValues[i]);
				vHttpSession.putValue("sess_cicsmqhostnicknamestored"+ vStr, vCicsMQHostNicknameValuesStored[i]);
				vHttpSession.putValue("sess_cicsmqqueuemanager"+            vStr, vCicsMQQueueManagerValues[i]);
				vHttpSession.putValue("sess_cicsmqserverinqueue"+           vStr, vCicsMQServerInQueueValues[i]);
				vHttpSession.putValue("sess_cicsmqserveroutqueue"+          vStr, vCicsMQServerOutQueueValues[i]);
				vHttpSession.putValue("sess_cicsmqprogram"+                    vStr, vCicsMQProgramValues[i]);
				vHttpSession.putValue("sess_cicsmqwaitint"+                  vStr, vCicsMQWaitIntValues[i]);
			vHttpSession.putValue("sess_cicsmquserid"+                  vStr, vCicsMQUserIdValues[i]);
			vHttpSession.putValue("sess_cicsmqpassword"+                vStr, vCicsMQPasswordValues[i]);
				vHttpSession.putValue("sess_cicsmqchangepasswordflag"+ vStr, vCicsMQChangePasswordFlagValues[i]);
				vHttpSession.putValue("sess_cicsmqremoveconnection"+   vStr, vCicsMQRemoveFlags[i]);
			}
			
	        // Customer name and comment are stored in their replaceXMLChars form.
	        vHttpSession.putValue("sess_customername", vCustomerNameFormatted);
	        vHttpSession.putValue("sess_comment", vCommentFormatted);

		    doUserTrace(SERVLETNAME + " doPost() before redirect browser to servlet");

		    // Redirect the browser to the process servlet via a meta refresh.
		    vHTTPServletPrintWriter.println("<html>");
		    vHTTPServletPrintWriter.println("<head>");
		    // A zero-second meta refresh makes the browser request the process servlet, which then
		    // reads the session values written above. The content attribute starts here and ends
		    // with the URL line below.
		    vHTTPServletPrintWriter.println("<meta http-equiv=\"refresh\"");
		    vHTTPServletPrintWriter.println(" content=\"0;");

		    // The process servlet is addressed relative to the path of this servlet.
		    String vNewServletName= "DocASFNetworkConfigProcessServlet";
		    // The process servlet is addressed next to this one. For example,
		    // "/app/conf/DocASFNetworkConfigServlet" gives "/app/conf". A URI with no slash is
		    // used whole.
		    String vRequestURL=aRequest.getRequestURI();
		    int vRequestURLLastSlashIndex = vRequestURL.lastIndexOf("/");
		    String vServletRelativePath;
		    if (vRequestURLLastSlashIndex == -1) {
		    	vServletRelativePath = vRequestURL;
		    }
		    else {
		    	vServletRelativePath = vRequestURL.substring(0, vRequestURLLastSlashIndex);
		    }
		    doUserTrace(SERVLETNAME + " doPost() aReq.getRequestURI() = " + aRequest.getRequestURI());
		    doUserTrace(SERVLETNAME + " doPost() aReq.getServerName() = " + aRequest.getServerName());
		    doUserTrace(SERVLETNAME + " doPost() aReq.getServerPort() = " + aRequest.getServerPort());
		    doUserTrace(SERVLETNAME + " doPost() vServletRelativePath = " + vServletRelativePath);
		    doUserTrace(SERVLETNAME + " doPost() aReq.getScheme()     = " + aRequest.getScheme());
		    vHTTPServletPrintWriter.println(" URL=" + aRequest.getScheme() + "://" + aRequest.getServerName() + ":" + aRequest.getServerPort() + vServletRelativePath + "/" + vNewServletName + "\">");
		    vHTTPServletPrintWriter.println("</head>");
		    vHTTPServletPrintWriter.println("</html>");

		    // Closing the writer ends the response body after the redirect page.
		    vHTTPServletPrintWriter.close();
		} // end if ( getValue(aRequest, "action").equals(mDocNLSObj.getString("TXT_BUT_OK")) )
	    // Reached after every non-back POST that was not rejected, whether or not the action was
	    // OK.
	    doUserTrace(SERVLETNAME + " doPost() after redirect browser to servlet");
		}

	    doUserTrace(SERVLETNAME + " doPost() ended");
    } // end doPost method

    /**
     * private methods
     * 
     */

    /**
     * Obtain configuration objects ( Spellcheck, Logging, and Trace ) used by
     * the servlet. These objects are accessible from the DocConfigObject
     * object.
     */
    private void getConfigObjects() {
        // Called from init and again on every non-back POST. Each step depends on the one before
        // it, so a failure is passed to handleInitError and skips the rest, while fields set by
        // earlier steps keep their values.
        mConfigPath = (String) mInitData.get("configpath");
        if (mConfigPath == null) {
            handleInitError("DOC1011E", "The servlet init parameter configpath could not be read.", "");
            return;
        }

        // Create DocConfigObject (using the configuration file from the init
		// param configpath )
        try {
            // createInstance runs again on each call, before the instance is fetched.
            DocConfigObject.createInstance(mConfigPath);
            mDocConfigObj = DocConfigObject.getInstance();
        } catch (java.lang.Exception e) {
            handleInitError("DOC1012E", "The instance of the global configuration class could not be created", e.toString());
            return;
        }
        if (mDocConfigObj == null) {
            handleInitError("DOC1012E", "The instance of the global configuration class could not be created", "The method \"getInstance()\" has returned a null pointer.");
            return;
        }
        // Get instance of the Trace Object from which trace
        // utilities are used.
        try {
            // The tracer must exist before mTraceObj.traceUser is called further down.
            DocTracer.createInstance();
            mTraceObj = DocTracer.getInstance();
        } catch (java.lang.Exception e) {
            handleInitError("DOC1013E", "The instance of the trace class could not be created", e.toString());
            return;
        }
        if (mTraceObj == null) {
            handleInitError("DOC1013E", "The instance of the trace class could not be created", "The method \"getInstance()\" has returned a null pointer.");
            return;
        }

        // Obtain DocCfgASFServletObject from the DocConfigObject object
        try {
            // The servlet configuration section is the source of the default language.
            mDocCfgASFServletObj = mDocConfigObj.getASFServletConfigObject();
        } catch (java.lang.Exception e) {
            handleInitError("DOC1014E", "The instance of the servlet configuration object could not be retrieved from the global configuration object", e.toString());
            return;
        }
        if (mDocCfgASFServletObj == null) {
            handleInitError("DOC1014E", "The instance of the servlet configuration object could not be retrieved from the global configuration object", "The method \"getInstance()\" has returned a null pointer.");
            return;
        }

        // Obtain the default language
        mASFServletDefaultLanguage = mDocCfgASFServletObj.getDefaultLanguage();
        // A null language stops here, and the field then holds null instead of "en".
        if (mASFServletDefaultLanguage == null) {
            handleInitError("DOC1015E", "The servlet default language could not be retrieved from the servlet configuration object", "The method \"getDefaultLanguage()\" has returned a null pointer.");
            return;
        }

        // Make sure DefaultLanguage is in lower case.
        mASFServletDefaultLanguage = mASFServletDefaultLanguage.toLowerCase();

        // Store the default language in the init data.
        mInitData.put("defaultlanguage", mASFServletDefaultLanguage);

        // Obtain all NLS strings for the default language concerned
        try {
            // The NLS object is created for the lower-cased language, so "EN" becomes "en", which
            // has also been stored in mInitData as "defaultlanguage".
            DocNLSObject.createInstance();
            mDocNLSObj = DocNLSObject.getInstance(mASFServletDefaultLanguage);
        } catch (java.lang.Exception e) {
            handleInitError("DOC1016E", "The instance of the default language object could not be created", " language identifier = " + "\"" + mASFServletDefaultLanguage + "\" " + e.toString());
            return;
        }
        if (mDocNLSObj == null) {
            handleInitError("DOC1016E", "The instance of the default language object could not be created", " language identifier = " + "\"" + mASFServletDefaultLanguage + "\" The method \"getInstance()\" has returned a null pointer.");
            return;
        }

        // Obtain path where the NLS property files are located
        mNLSPath = mDocConfigObj.getNLSPath();
		doUserTrace(SERVLETNAME + " getConfigObjects() mNLSPath = " + mNLSPath);

		// Obtain path where the XSL files are located
		mXSLPath = mDocConfigObj.getXSLPath();
		// mTraceObj is non-null here because the null check above returns early.
		mTraceObj.traceUser(this, SERVLETNAME + " getConfigObjects() mXSLPath = " + mXSLPath);
		
        // Get an instance of the log object.
        try {
            // The logger is built with the NLS object, so it has to come after the NLS step.
            DocLogger.createInstance(mDocNLSObj);
            mLogObj = DocLogger.getInstance();
        } catch (java.lang.Exception e) {
            handleInitError("DOC1017E", "The instance of the log object could not be created", e.toString());
            return;
        }
        if (mLogObj == null) {
            handleInitError("DOC1017E", "The instance of the log object could not be created", "The method \"getInstance()\" has returned a null pointer.");
            return;
        }

        // Obtain DocCfgLoggingObject from the DocConfigObject object
        try {
            // Logging and tracing configuration failures are both reported under DOC1013E.
            mDocCfgLoggingObj = mDocConfigObj.getLogConfigObject();
        } catch (java.lang.Exception e) {
            handleInitError("DOC1013E", "The instance of the trace class could not be created", e.toString());
            return;
        }
        if (mDocCfgLoggingObj == null) {
            handleInitError("DOC1013E", "The instance of the trace class could not be created", "The method \"getInstance\" has returned a null pointer");
            return;
        }
        // Obtain DocCfgTracingObject from the DocConfigObject
        try {
            mDocCfgTracingObj = mDocConfigObj.getTraceConfigObject();
        } catch (java.lang.Exception e) {
            handleInitError("DOC1013E", "The instance of the trace class could not be created", e.toString());
            return;
        }
        if (mDocCfgTracingObj == null) {
            handleInitError("DOC1013E", "The instance of the trace class could not be created", "The method \"getInstance\" has returned a null pointer");
            return;
        }

        // Obtain DocCfgSpellcheckObject from the DocConfigObject object
        try {
            // The spellcheck configuration is the last object fetched, so any earlier failure
            // leaves it unset.
            mDocCfgSpellcheckObj = mDocConfigObj.getSpellcheckConfigObject();
        } catch (java.lang.Exception e) {
            handleInitError("DOC1018E", "The instance of the spellcheck configuration object could not be retrieved from the global configuration object", e.toString());
            return;
        }
        if (mDocCfgSpellcheckObj == null) {
            handleInitError("DOC1018E", "The instance of the spellcheck configuration object could not be retrieved from the global configuration object", "The method \"getInstance()\" has returned a null pointer.");
            return;
        }
    } // getConfigObjects()

    /**
     * Builds the network configuration singleton from the given path and then reads its host list.
     * An exception is only printed to standard output. If an earlier POST already set
     * mDocNetworkCfgObj, that object stays in place, and the null check below catches only a
     * first-time failure.
     */
    private void getNetworkConfigObjects(String aDocNetworkConfigPath){
    	try {
    	    // Create the DocNetworkConfigObject from the network configuration file
    	    DocNetworkConfigObject.createInstance(aDocNetworkConfigPath);
    	    mDocNetworkCfgObj = DocNetworkConfigObject.getInstance();
    	} catch ( Exception e) {
    	    System.out.println("Generell exception = " + e.getMessage());
    	}
      	
    	// No network object means no host list can be read, so the method stops after recording
    	// the error.
    	if (mDocNetworkCfgObj == null) {
    	    handleInitError("DOC1018E", "The instance of the spellcheck configuration object could not be retrieved from the global configuration object", "The method \"getInstance()\" has returned a null pointer.");
    	    return;
    	}
      	      
    	// A null host list is recorded through handleInitError. mDocCfgHostObjArrayOld then stays
    	// null.
    	mDocCfgHostObjArrayOld = mDocNetworkCfgObj.getHostList();
    	if (mDocCfgHostObjArrayOld == null) {
    	    handleInitError("DOC1018E", "The instance of the spellcheck configuration object could not be retrieved from the global configuration object", "The method \"getHostList()\" has returned a null pointer.");
    	    return;
    	}
    } // getNetworkConfigObjects()

    /**
     * Handle the error that occurred during servlet initialisation.
     * 
     * @param aInitErrorNumber
     *            DOCxxxy.
     * @param aInitErrorText
     *            The user readable description of the problem that occured.
     * @param aInitErrorDetails
     *            Extra more technical information about the problem.
     */
    private void handleInitError(String aInitErrorNumber, String aInitErrorText, String aInitErrorDetails) {
        // Either singleton may be null if it has not been created yet, and logging below is
        // guarded for that case.
        DocLogger vDocLoggerObj = DocLogger.getInstance();
        DocTracer vDocTracerObj = DocTracer.getInstance();

        StringBuffer vStringBuf = new StringBuffer();

        // Sets the inherited init-error state. init tests mInitError only right after the parent
        // init, so later calls record errors without changing the page flags.
        mInitError = true;

        // set error number
        mInitErrorNumber = aInitErrorNumber;

        // A null code is replaced by the text "null", so the log line can still be built.
        if (mInitErrorNumber == null) {
            mInitErrorNumber = new String("null");
        }
        // set error text from the NLS translation file if available,
        // otherwise use aInitErrorText.
        if (mDocNLSObj != null) {
            // With an NLS object, the text is the localised DOC1010E prefix followed by the
            // localised text for the code. Otherwise the caller's text is used.
            vStringBuf.setLength(0);
            vStringBuf.append(mDocNLSObj.getMessage("DOC1010E")); // ERROR:
            vStringBuf.append(" ");
            vStringBuf.append(mDocNLSObj.getMessage(mInitErrorNumber));
            mInitErrorText = vStringBuf.toString();
        } else {
            mInitErrorText = aInitErrorText;
        }
        // Append new error details to previous error details
        if (aInitErrorDetails != null) {
            // Details accumulate across calls without a separator, for example "A" and then "B"
            // give "AB".
            mInitErrorDetails = mInitErrorDetails + aInitErrorDetails;
        }

        // Prepare message to log file
        vStringBuf.setLength(0);

        // The log line has the form "CODE: text (details)".
        vStringBuf.append(mInitErrorNumber);
        vStringBuf.append(": ");
        vStringBuf.append(mInitErrorText);
        vStringBuf.append(" (");
        vStringBuf.append(mInitErrorDetails);
        vStringBuf.append(")");

        // Log the error and trace with the User Utilities
        if (vDocLoggerObj != null) {
            // The logger receives only the code, while the user trace receives the full line.
            vDocLoggerObj.log(mInitErrorNumber, null, this);
            vDocTracerObj.traceUser(this, vStringBuf.toString()); // User trace.
        }

        // Log the error and trace with the ServletContext
        if (mServletContext != null) {
            // The line is also written to the servlet context log when a context is available.
            mServletContext.log(vStringBuf.toString());
        }
    } // handleInitError()
    
    /**
     * Keeps the old password where no change is flagged, otherwise
     * descrambles the new one.
     */
    private String[] getNewPasswordArray(DocScramble aDocScramble, String[] aChangePasswordFlagArray, 
    		String[] aOldPasswordArray, String[] aNewScrambledPasswordArray){
    	
    	// The result is null when there are no new passwords.
    	String[] vNewPasswordArray = null;
    	int vPasswordArrayLength = 0; 
    	
		// A null or empty new-password array returns null without reading the other two arrays.
		if ((aNewScrambledPasswordArray != null ) && ( aNewScrambledPasswordArray.length > 0)) {
			vPasswordArrayLength = aNewScrambledPasswordArray.length;
		}
		else {
			return vNewPasswordArray;
		}
		
		// The flag and old-password arrays must be at least as long as the new-password array,
		// because every index up to its length is read.
		vNewPasswordArray = new String[vPasswordArrayLength];
		for (int i = 0; i < vPasswordArrayLength; i++){
			// Example: flags [null, "Y"], old ["a", "b"] and new ["x", "y"] give ["a",
			// descramble("y")].
			if (aChangePasswordFlagArray[i] == null) {
				vNewPasswordArray[i] = aOldPasswordArray[i];
			}
			else {
				vNewPasswordArray[i] = aDocScramble.descramble(aNewScrambledPasswordArray[i]);
			}
		}
		
		return vNewPasswordArray;
    } // End getNewPasswordArray

    /**
     * Returns the number of parameters contained in the request.
     */
    private int countRequestParameters(HttpServletRequest aRequest) {
        // The servlet API lists each parameter name once, so repeated values under one name count
        // as 1. A null enumeration counts as 0.
        int vCount = 0;
        Enumeration vNames = aRequest.getParameterNames();
        while (vNames != null && vNames.hasMoreElements()) {
            vNames.nextElement();
            vCount++;
        }
        return vCount;
    } // End countRequestParameters

    /**
     * Writes the error page with the queued error messages.
     */
    private void writeGetErrorPage(HttpServletResponse aResponse) throws IOException {
        // The content type is set before the writer is fetched, and the heading follows the same
        // DOC0535E or DOC0536E choice as the error branch in doGet.
        aResponse.setContentType("text/html");
        String vMessage;
        if (mDocNLSObj != null)
            vMessage = "DOC0535E " + mDocNLSObj.getMessage("DOC0535E");
        else {
            vMessage = "DOC0536E A severe error has occurred. Contact the system administrator.";
        }
        writeErrorMessageToHTMLPage(aResponse.getWriter(), mDocNLSObj, vMessage, mVectorErrorMessageNumbers);
        // The queue is emptied so the same messages are not shown twice.
        mVectorErrorMessageNumbers.removeAllElements();
        // As in doGet, the flag is cleared only after GET-time errors. Init errors stay on
        // display.
        if (mErrorInGet) {
            mDisplayErrorHTML = false;
        }
    } // End writeGetErrorPage

} // end class DocASFNetworkConfigServlet
