/*
 * Serves a form for editing the host connection entries of a network configuration file and saves
 * what the user submits. init resolves the configuration path and loads the shared configuration,
 * language, logging and security objects into fields. doGet picks file locations by layout, either
 * a unified root or separate paths. doGetCommon then writes either the queued error messages or
 * the form built from the network file and an XSL stylesheet, and stores a per-GET scramble key in
 * the session. doPostCommon reads that key back, collects per-entry fields for five host types
 * (IMSMQ, IMS, CICS, CICSMQ, DB2) and acts on them: when no entry is added or removed it updates
 * the password file and writes the network configuration itself; otherwise it copies the values
 * into the session and redirects to DocASFNetworkConfigProcessServlet. The error flags, the
 * message vector and the fallback key are instance fields shared by all requests, and doGet and
 * doPost are synchronized on the servlet instance.
 */
package com.ibm.doc.server;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.ISecurityInterface;
import com.ibm.doc.commons.config.DocCfgASFServletObject;
import com.ibm.doc.commons.config.DocCfgHostObject;
import com.ibm.doc.commons.config.DocCfgLoggingObject;
import com.ibm.doc.commons.config.DocCfgSecurityObject;
import com.ibm.doc.commons.config.DocCfgSpellcheckObject;
import com.ibm.doc.commons.config.DocCfgTracingObject;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.config.DocNLSBaseObject;
import com.ibm.doc.commons.config.DocNLSObject;
import com.ibm.doc.commons.config.DocNetworkConfigObject;
import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.util.DocScramble;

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
 * DocASFNetworkConfigServlet implements the form with which the user can change the data in the
 * network (hosts) configuration file.
 * The doGet() method transforms the network configuration file into HTML using an XSL stylesheet
 * (docnetworkconfig.xsl) and sends the HTML page to the Web browser.
 * The doPost() method is called when the user confirms the form. If no connections are added or removed,
 * the data are written directly to the network configuration file. Otherwise the data are stored in the
 * HTTP session and the browser is redirected to DocASFNetworkConfigProcessServlet to continue processing.
 */
public class DocASFNetworkConfigServlet extends DocConfigServlet {

    /**
     * Debug flag.
     */
    static final private boolean DEBUG = false;

    /**
     * Scramble flag.
     */
    static final private boolean USESCRAMBLE = false;

    /**
     * Servlet name
     */
    static final private String SERVLETNAME = "DocASFNetworkConfigServlet";

    /**
     * File separator
     */
    static final private String FILE_SEPARATOR = System.getProperty("file.separator");

    /**
     * @uml.property  name="mErrorInInit"
     */
    private boolean mErrorInInit = false;

    /**
     * @uml.property  name="mErrorInGet"
     */
    private boolean mErrorInGet = false;

    /**
     * @uml.property  name="mDisplayErrorHTML"
     */
    private boolean mDisplayErrorHTML = false;

    /**
     * @uml.property  name="mVectorErrorMessageNumbers"
     */
    private Vector mVectorErrorMessageNumbers = null;

    /**
     * @uml.property  name="mConfigPath"
     */
    private String mConfigPath = null;

    /**
     * @uml.property  name="mInstallationPath"
     */
    private String mInstallationPath = null;

    /**
     * @uml.property  name="mXSLNetworkConfigFileName"
     */
    private String mXSLNetworkConfigFileName = null;

    /**
     * @uml.property  name="mNetworkConfigPath"
     */
    private String mNetworkConfigPath = null;

    /**
     * @uml.property  name="mDocConfigObj"
     */
    private DocConfigObject mDocConfigObj = null;

    /**
     * @uml.property  name="mDocCfgASFServletObj"
     */
    private DocCfgASFServletObject mDocCfgASFServletObj = null;

    /**
     * @uml.property  name="mDocCfgSpellcheckObj"
     */
    private DocCfgSpellcheckObject mDocCfgSpellcheckObj = null;

    /**
     * @uml.property  name="mDocCfgLoggingObj"
     */
    private DocCfgLoggingObject mDocCfgLoggingObj = null;

    /**
     * @uml.property  name="mDocCfgTracingObj"
     */
    private DocCfgTracingObject mDocCfgTracingObj = null;

    /**
     * @uml.property  name="mDocNLSObj"
     */
    private DocNLSBaseObject mDocNLSObj = null;

    /**
     * @uml.property  name="mDocNetworkCfgObj"
     */
    private DocNetworkConfigObject mDocNetworkCfgObj = null;

    /**
     * @uml.property  name="mDocCfgHostObjArrayOld"
     */
    private DocCfgHostObject[] mDocCfgHostObjArrayOld = null;

    /**
     * @uml.property  name="mDocSecurityInterface"
     */
    private ISecurityInterface mDocSecurityInterface = null;

    /**
     * @uml.property  name="mServletContextDocumentRoot"
     */
    private String mServletContextDocumentRoot = null;

    /**
     * @uml.property  name="mTraceObj"
     */
    private DocTracer mTraceObj = null;

    /**
     * @uml.property  name="mLogObj"
     */
    private DocLogger mLogObj = null;

    /**
     * @uml.property  name="mDocCfgSecurityObj"
     */
    private DocCfgSecurityObject mDocCfgSecurityObj = null;

    /**
     * @uml.property  name="mSecurityClassName"
     */
    private String mSecurityClassName = null;

    /**
     * @uml.property  name="mSecurityDirectory"
     */
    private String mSecurityDirectory = null;

    /**
     * @uml.property  name="mEncryptPasswords"
     */
    private boolean mEncryptPasswords = false;

    /**
     * @uml.property  name="mASFServletDefaultLanguage"
     */
    private String mASFServletDefaultLanguage = "en";

    /**
     * @uml.property  name="mReversedFormattedTimestamp"
     */
    private String mReversedFormattedTimestamp = null;

    /**
     * @uml.property  name="mEtcDocNetworkConfigurationProcess"
     */
    private String mEtcDocNetworkConfigurationProcess = null;

    /**
     * Method init is called at first when the servlet is started.
     * It performs an initialization during startup of the servlet.
     * This method is overwritten from the servlet class.
     * 
     * @param aConfig
     *           the servlet's configuration
     * @exception ServletException
     *               throws when an exception occurred
     */
    public void init(final ServletConfig aConfig) throws ServletException {

        // Must come first: mInitError, checked a few lines below, reports a failure of this
        // inherited setup, and the default language object fetched next is needed to format any
        // early error message.
        super.init(aConfig, SERVLETNAME);
        doUserTrace(SERVLETNAME + " init() started");

        // Retrieve some objects from the super class
        mDocNLSObj = super.getDefNLSObject();
     
        // instantiate vector for error messages
        mVectorErrorMessageNumbers = new Vector();

        // Error during initialization of superclass
        if (mInitError) {
            // A failed parent setup ends init at once. The error is logged through
            // handleInitError, and mDisplayErrorHTML is raised so that doGetCommon writes the
            // error page instead of the form on the next GET.
            String vMessage = "An error occurred during the initialization of the servlet parent class.";
            handleInitError("DOC1000E", vMessage, SERVLETNAME);
            mDisplayErrorHTML = true;
            mErrorInInit = true;
            // The vector holds message texts already formatted with the default language object;
            // doGetCommon writes them all under one heading and then empties the vector.
            mVectorErrorMessageNumbers.addElement(super.makeErrorMessage(mDocNLSObj, "DOC1000E", null));
            return;
        }

        // retrieve configuration directory
        if (mUnifiedRoot) {
            // With a unified root the configuration path comes from the inherited mCfgPath and is
            // written back into mInitData, so that getConfigObjects, which reads configpath only
            // from mInitData, sees the same value.
            mConfigPath = mCfgPath;
            mInitData.put("configpath", mConfigPath);
        } else {
            // Without a unified root the path has to be supplied as the servlet init parameter
            // configpath; it stays null when the parameter is absent.
            mConfigPath = (String) mInitData.get("configpath");
            doUserTrace(SERVLETNAME + " init() mConfigPath (init parameter) = " + mConfigPath);
        }

        // checking if we were able to retrieve our init parameter "configpath"
        if (mConfigPath == null) {
            // No configuration path: init stops here, and every later step that needs mConfigPath
            // (the configuration object, the network file name, getConfigObjects) is skipped.
            handleInitError("DOC1011E", "The servlet init parameter configpath could not be read.", SERVLETNAME);
            mErrorInInit = true;
            mDisplayErrorHTML = true;
            mVectorErrorMessageNumbers.addElement(super.makeErrorMessage(mDocNLSObj, "DOC1011E", null));
            return;
        }

        // getting instance of DocConfigObj
        try {
            // createInstance is called before getInstance so that the shared configuration object
            // is built from this path. An exception from either call is logged as DOC1012E with
            // the exception text as details and ends init.
            DocConfigObject.createInstance(mConfigPath);
            mDocConfigObj = DocConfigObject.getInstance();
        } catch (Exception e) {
            handleInitError("DOC1012E", "The instance of the global configuration class could not be created", e.toString());
            mErrorInInit = true;
            mDisplayErrorHTML = true;
            mVectorErrorMessageNumbers.addElement(super.makeErrorMessage(mDocNLSObj, "DOC1012E", null));
            return;
        }

        // A null result without an exception is handled like the exception above, under the same
        // code DOC1012E but with a different detail text.
        if (mDocConfigObj == null) {
            handleInitError("DOC1012E", "The instance of the global configuration class could not be created", "The method \"getInstance()\" has returned a null pointer.");
            mErrorInInit = true;
            mDisplayErrorHTML = true;
            mVectorErrorMessageNumbers.addElement(super.makeErrorMessage(mDocNLSObj, "DOC1012E", null));
            return;
        }

        // The network configuration file name comes from the global configuration object. doGet17
        // later resolves it against several base directories, and doGet21 replaces it with the
        // inherited mNetPath.
        mNetworkConfigPath = mDocConfigObj.getNetworkConfigFile();
        doUserTrace(SERVLETNAME + " init() mNetworkConfigPath = " + mNetworkConfigPath);

        // checking if we were able to retrieve the network configuration file
        if (mNetworkConfigPath == null) {
            // A missing network file name is reported under the same code, DOC1011E, as a missing
            // configpath, with the same English text.
            handleInitError("DOC1011E", "The servlet init parameter configpath could not be read.", SERVLETNAME);
            mErrorInInit = true;
            mDisplayErrorHTML = true;
            mVectorErrorMessageNumbers.addElement(super.makeErrorMessage(mDocNLSObj, "DOC1011E", null));
            return;
        }

        // The installation path and the web application's real document root are the base
        // directories that doGet17 passes to getCorrectFullFileName when it resolves relative file
        // names.
        mInstallationPath = getInstallationPath();

        mServletContextDocumentRoot = mServletContext.getRealPath("");
        doUserTrace(SERVLETNAME + " init() mServletContextDocumentRoot = " + mServletContextDocumentRoot);
        doUserTrace(SERVLETNAME + " init() mInstallationPath           = " + mInstallationPath);

        // getting configuration objects
        getConfigObjects();
        // getConfigObjects, called just above, reloads the configuration object and fills the
        // tracing, language, logging, spellcheck and security fields. Its failures go through
        // handleInitError but do not raise mDisplayErrorHTML, so they do not switch GET requests
        // to the error page.
        doUserTrace(SERVLETNAME + " init() ended");

    } // end of init

    /**
     * Processes the Web browsers requests. This method is overwritten from the servlet class.
     * The method conditionally calls doGet21() or doGet17() and doGetCommon().
     * 
     * @param aReq
     *           an HttpServletRequest object encapsulating the request to the servlet
     * @param aRes
     *           an HttpServletResponse object that assists the servlet in building a HTML Web
     *           page that will be returned to the browser.
     * @exception ServletException
     *               throws when an exception occurred
     * @exception IOException
     *               throws when an I/O-wrongness occurred
     */
    public synchronized void doGet(final HttpServletRequest aReq, final HttpServletResponse aRes) throws ServletException, IOException {

        // Being synchronized on the servlet instance, only one GET or POST at a time updates the
        // shared paths, error flags, key and message vector.
        try {
            doUserTrace(SERVLETNAME + " doGet() started ");

            // mUnifiedRoot selects doGet21, which builds the two paths from inherited directories
            // without checking the files, or doGet17, which resolves each file and checks its
            // access rights.
            if (mUnifiedRoot)
                doGet21(aReq, aRes);
            else
                doGet17(aReq, aRes);

            // doGetCommon runs in both layouts; it reads mDisplayErrorHTML, which doGet17 may have
            // raised a moment ago, to choose between the error page and the form.
            doGetCommon(aReq, aRes);

            doUserTrace(SERVLETNAME + " doGet() ended");
        } catch (Exception e) {
            // Any exception from the three steps, including ones raised while rendering, is
            // printed as a stack trace into the response body and is not passed on to the
            // container.
            e.printStackTrace(aRes.getWriter());
        }
    }

    /**
     * Determines and checks the files needed for the form when no unified root is used.
     * 
     * @param aReq
     *           an HttpServletRequest object encapsulating the request to the servlet
     * @param aRes
     *           an HttpServletResponse object that assists the servlet in building a HTML Web
     *           page that will be returned to the browser.
     * @exception ServletException
     *               throws when an exception occurred
     * @exception IOException
     *               throws when an I/O-wrongness occurred
     */
    private void doGet17(final HttpServletRequest aReq, final HttpServletResponse aRes) throws ServletException, IOException, Exception {

        String vXSLNetparameterFileName = null;
        String vTemp = null;
        String[] vTemp2 = new String[1];
        String vStringNLSPath = null;
        String vXSLPath = null;
        int vInt = 0;
        int vInt2 = 0;
        SimpleDateFormat vSimpleDateFormat = new SimpleDateFormat();

        doUserTrace(SERVLETNAME + " doGet17() started");
        doUserTrace(SERVLETNAME + " doGet17() mConfigPath = " + mConfigPath);

        // Resolves the network configuration file. The directory passed in is the part of
        // mConfigPath before its last separator; Math.max keeps the end index at 0 when there is
        // none. With "/" as separator, "conf/DocConfiguration.xml" gives "conf" and
        // "DocConfiguration.xml" gives the empty string.
        mNetworkConfigPath = getCorrectFullFileName(SERVLETNAME, "xml", "DocNetworkConfiguration.xml", mConfigPath.substring(0, Math.max(0, mConfigPath.lastIndexOf(FILE_SEPARATOR))), mServletContextDocumentRoot,
                mInstallationPath, mNetworkConfigPath);

        doUserTrace(SERVLETNAME + "doGet17() mNetworkConfigPath (corrected) = " + mNetworkConfigPath);

        // A null or empty result stops the method. Here the bare code DOC1011E is queued rather
        // than a formatted message, and mErrorInGet marks the error as raised by this request.
        if ((mNetworkConfigPath == null) || ((mNetworkConfigPath != null) && (mNetworkConfigPath.length() == 0))) {
            handleInitError("DOC1011E", "The servlet init parameter configpath could not be read.", SERVLETNAME + "networkconfigxsl");
            mErrorInGet = true;
            mDisplayErrorHTML = true;
            mVectorErrorMessageNumbers.addElement("DOC1011E");
            return;
        }

        // Retrieve XSLPath
        mXSLNetworkConfigFileName = (String) mInitData.get("networkconfigxsl");
        doUserTrace(SERVLETNAME + " doGet17() " + "\tmXSLNetworkConfigFileName(init parameter) = " + mXSLNetworkConfigFileName);

        // The stylesheet name may be given by the init parameter networkconfigxsl read just above;
        // getCorrectFullFileName receives it together with the fixed name docnetworkconfig.xsl,
        // the inherited XSL directory mXSLPath and the two base directories, as for the network
        // file.
        mXSLNetworkConfigFileName = getCorrectFullFileName(SERVLETNAME, "xsl", "docnetworkconfig.xsl", mXSLPath, mServletContextDocumentRoot, mInstallationPath, mXSLNetworkConfigFileName);
        doUserTrace(SERVLETNAME + " doGet17() " + "\tmXSLNetworkConfigFileName(corrected) = " + mXSLNetworkConfigFileName);

        // Same stop rule as for the network file: a null or empty stylesheet name queues DOC1011E
        // and ends the method.
        if ((mXSLNetworkConfigFileName == null) || ((mXSLNetworkConfigFileName != null) && (mXSLNetworkConfigFileName.length() == 0))) {
            handleInitError("DOC1011E", "The servlet init parameter configpath could not be read.", SERVLETNAME + "networkconfigxsl");
            mErrorInGet = true;
            mDisplayErrorHTML = true;
            mVectorErrorMessageNumbers.addElement("DOC1011E");
            return;
        }

        // check for file readability
        boolean vFileReadIsOK = isFileReadable(mNetworkConfigPath);
        // The network file has to be both readable and writable, since doPostCommon may write it
        // back. Each missing right queues its own message, DOC0502E for reading and DOC0510E for
        // writing, with the file name as the message argument.
        boolean vFileWriteIsOK = isFileWriteable(mNetworkConfigPath);
        if (vFileReadIsOK && vFileWriteIsOK) {
            doUserTrace(SERVLETNAME + " doGet() mNetworkConfigPath = " + mNetworkConfigPath + " is readable and writeable");
        } else {
            mDisplayErrorHTML = true;
            mErrorInGet = true;
            // vTemp2 is the one-element argument array handed to makeErrorMessage; it is
            // overwritten with the current file name before each use.
            vTemp2[0] = mNetworkConfigPath;
            if (!vFileReadIsOK) {
                vTemp = super.makeErrorMessage(mDocNLSObj, "DOC0502E", vTemp2);
                mVectorErrorMessageNumbers.addElement(vTemp);
                doErrorTrace(SERVLETNAME + "doGet17() Errormessage DOC0502E raised");
            }
            if (!vFileWriteIsOK) {
                vTemp = super.makeErrorMessage(mDocNLSObj, "DOC0510E", vTemp2);
                mVectorErrorMessageNumbers.addElement(vTemp);
                doErrorTrace(SERVLETNAME + " Errormessage DOC0510E raised");
            }
        }

        // check for file readability
        vFileReadIsOK = isFileReadable(mXSLNetworkConfigFileName);
        // From here on a failed check does not return, so one GET can queue several DOC0502E
        // messages and the error page lists every unreadable file together.
        if (!vFileReadIsOK) {
            mDisplayErrorHTML = true;
            mErrorInGet = true;
            vTemp2[0] = mXSLNetworkConfigFileName;
            vTemp = super.makeErrorMessage(mDocNLSObj, "DOC0502E", vTemp2);
            mVectorErrorMessageNumbers.addElement(vTemp);
            doUserTrace(SERVLETNAME + " doGet17() Errormessage DOC0502E raised");
        } else
            doUserTrace(SERVLETNAME + "doGet17() " + "mXSLNetworkConfigFileName = " + mXSLNetworkConfigFileName + " is readable");

        // Builds the process file path under the installation directory, adding a separator only
        // when the path lacks a trailing one. With "/" as separator, both "inst/" and "inst" give
        // "inst/etc/DocNetworkConfigurationProcess.xml".
        if (mInstallationPath.endsWith(FILE_SEPARATOR)) {
            mEtcDocNetworkConfigurationProcess = new StringBuffer(mInstallationPath).append("etc").append(FILE_SEPARATOR).append("DocNetworkConfigurationProcess.xml").toString();
        } else {
            mEtcDocNetworkConfigurationProcess = new StringBuffer(mInstallationPath).append(FILE_SEPARATOR).append("etc").append(FILE_SEPARATOR).append("DocNetworkConfigurationProcess.xml")
                    .toString();
        }
        // The process file is only checked for readability here; its path is kept in
        // mEtcDocNetworkConfigurationProcess.
        vFileReadIsOK = isFileReadable(mEtcDocNetworkConfigurationProcess);
        doUserTrace(SERVLETNAME + " doGet17() mEtcDocNetworkConfigurationProcess = " + mEtcDocNetworkConfigurationProcess);
        if (!vFileReadIsOK) {
            mDisplayErrorHTML = true;
            mErrorInGet = true;
            vTemp2[0] = mEtcDocNetworkConfigurationProcess;
            vTemp = super.makeErrorMessage(mDocNLSObj, "DOC0502E", vTemp2);
            mVectorErrorMessageNumbers.addElement(vTemp);
            doUserTrace(SERVLETNAME + " Errormessage DOC0502E raised");
        }

        // relative reference to DocConfiguration.xml
        String vRelativeReferenceToDocConfiguration = super.getRelativeReferenceToDocConfiguration(mServletContextDocumentRoot, mInstallationPath);
        doUserTrace(SERVLETNAME + " doGet17() vRelativeReferenceToDocConfiguration = " + vRelativeReferenceToDocConfiguration);
        doUserTrace(SERVLETNAME + " doGet17() ended");

        return;
    } // end of doGet17

    /**
     * Determines the files needed for the form when the unified root is used.
     * 
     * @param aReq
     *           an HttpServletRequest object encapsulating the request to the servlet
     * @param aRes
     *           an HttpServletResponse object that assists the servlet in building a HTML Web
     *           page that will be returned to the browser.
     * @exception ServletException
     *               throws when an exception occurred
     * @exception IOException
     *               throws when an I/O-wrongness occurred
     */
    private void doGet21(final HttpServletRequest aReq, final HttpServletResponse aRes) throws ServletException, IOException, Exception {
        // Collects all trace lines into one buffer, separated by the system line separator, so
        // they go out in a single doUserTrace call.
        StringBuffer vStringBufferTraceMessage = new StringBuffer();

        doUserTrace(SERVLETNAME + " doGet21() started");

        // In the unified layout the network file is the inherited mNetPath and the stylesheet is
        // docnetworkconfig.xsl in the inherited mXSLDir. Neither file is checked, so
        // mDisplayErrorHTML keeps whatever value init or an earlier request left.
        mNetworkConfigPath = mNetPath;
        doUserTrace(SERVLETNAME + " doGet21() mNetworkConfigPath = " + mNetworkConfigPath + " (calculated from mNetPath = " + mNetPath + ")");

        // build XSLNetParameterFileName
        mXSLNetworkConfigFileName = new StringBuffer(mXSLDir).append(FILE_SEPARATOR).append("docnetworkconfig.xsl").toString();
        vStringBufferTraceMessage.append(SERVLETNAME).append(" doGet21() mXSLNetworkConfigFileName  = ").append(mXSLNetworkConfigFileName).append(" (calculated from mXSLDir = ").append(mXSLDir)
                .append(" )").append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
        vStringBufferTraceMessage.append(SERVLETNAME).append(" doGet21() mASFServletDefaultLanguage = ").append(mASFServletDefaultLanguage).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
        vStringBufferTraceMessage.append(SERVLETNAME).append(" doGet21() mServletInitEndTimestamp   = ").append(mServletInitEndTimestamp).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);

        vStringBufferTraceMessage.append(SERVLETNAME).append(" doGet21() ended").append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);

        doUserTrace(vStringBufferTraceMessage.toString());

        return;

    } // end of doGet21

    /**
     * Writes either the error page or the network configuration form to the Web browser.
     * 
     * @param aReq
     *           an HttpServletRequest object encapsulating the request to the servlet
     * @param aRes
     *           an HttpServletResponse object that assists the servlet in building a HTML Web
     *           page that will be returned to the browser.
     * @exception ServletException
     *               throws when an exception occurred
     * @exception IOException
     *               throws when an I/O-wrongness occurred
     */
    private void doGetCommon(final HttpServletRequest aReq, final HttpServletResponse aRes) throws ServletException, IOException, Exception {

        PrintWriter vWriter = null;
        String vNetworkConfigParameterData = null;
        Hashtable vNLSDataHashtable = null;
        String vTemp = null;
        String vHnpfile = null;
        String vHnptxtEncrypted = null;
        Date vDate = null;
        String vStringPlainPassword = null;
        String vStringEncryptedPassword = null;
        String[][] vXSLGeneralParameters = null;
        SimpleDateFormat vSimpleDateFormat = new SimpleDateFormat();
        String vFormattedTimestamp = null;
        int vInt = 0;
        String vStringHostNickname = null;
        String vStringHostType = null;
        int vInt2 = 0;

        doUserTrace(SERVLETNAME + " doGetCommon() started");
        // Traces the incoming request data before anything is written to the response.
        traceHTTPServletRequestData(aReq, SERVLETNAME);

        // building up timestamp for values of Passwords
        vDate = Calendar.getInstance().getTime();
        // Builds the per-GET scramble key: the current time formatted to the millisecond as 17
        // digits, then reversed. A value d1 d2 ... d17 becomes d17 ... d2 d1, so the
        // fastest-changing millisecond digits come first.
        vSimpleDateFormat.applyPattern("yyyyMMddHHmmssSSS");
        vFormattedTimestamp = vSimpleDateFormat.format(vDate);
        // The key is kept twice: in the session attribute DocASFNetworkConfigServlet.scramblekey,
        // tied to this browser session, and in mReversedFormattedTimestamp, which is shared by all
        // sessions, holds the key of the latest GET and is what doPostCommon falls back on.
        // getSession(true) creates a session when none exists.
        mReversedFormattedTimestamp = new StringBuffer(vFormattedTimestamp).reverse().toString();
        aReq.getSession(true).setAttribute(SERVLETNAME + ".scramblekey", new StringBuffer(vFormattedTimestamp).reverse().toString());

        // compose entire html page for output
        aRes.setContentType("text/html");
        vWriter = aRes.getWriter();

        // display a message when an error occurred
        if (mDisplayErrorHTML) {

            // Error branch. The heading is DOC0535E from the language object, or a fixed English
            // DOC0536E text when no language object could be loaded.
            doUserTrace(SERVLETNAME + " doGetCommon() Before writeErrorMessageToHTMLFile");

            // message shown above the collected error messages
            if (mDocNLSObj != null) {
                vTemp = new StringBuffer().append("DOC0535E ").append(mDocNLSObj.getMessage("DOC0535E")).toString();
            } else {
                vTemp = "DOC0536E A severe error has occurred. Contact the system administrator.";
            }

            // All queued messages are written under the heading and then removed, so the next
            // error page starts from an empty list.
            writeErrorMessageToHTMLPage(vWriter, mDocNLSObj, vTemp, mVectorErrorMessageNumbers);
            mVectorErrorMessageNumbers.removeAllElements();

            // errors raised in doGet are shown only once
            if (mErrorInGet) {
                // Only errors raised by a GET clear the display flag here. While mErrorInGet is
                // false, as after an init failure, the flag stays set and the error page is
                // written again on each later GET.
                mDisplayErrorHTML = false;
            }

            doUserTrace(SERVLETNAME + " doGetCommon()  After writeErrorMessageToHTMLFile");
        } else {

            // Form branch. The password file hnp.txt is looked up in the security directory loaded
            // by getConfigObjects; a separator is added only when the directory lacks a trailing
            // one, as for the process file in doGet17.
            doUserTrace(SERVLETNAME + " doGetCommon() mSecurityDirectory = " + mSecurityDirectory);

            // building up filename for hnpfile
            if (mSecurityDirectory.endsWith(FILE_SEPARATOR))
                vHnpfile = new StringBuffer(mSecurityDirectory).append("hnp.txt").toString();
            else
                vHnpfile = new StringBuffer(mSecurityDirectory).append(FILE_SEPARATOR).append("hnp.txt").toString();

            doUserTrace(SERVLETNAME + " doGetCommon() vHnpFilename = " + vHnpfile);

            // retrieving hnpfile encrypted for transport in form
            vHnptxtEncrypted = getHnpfileEncrypted(vHnpfile);
            // The trace masks the value as *** so the file content is not written to the trace.
            // The reversed timestamp is built again from vFormattedTimestamp and handed to
            // getXSLGeneralParameters together with this encrypted text, so the page receives the
            // same key that the session holds.
            doUserTrace(SERVLETNAME + " doGetCommon() vHnptxtEncrypted = " + (vHnptxtEncrypted == null ? null : "***"));

            // getting XSL general parameters
            vXSLGeneralParameters = getXSLGeneralParameters(1, mUnifiedRoot, mServletInitEndTimestamp, new StringBuffer(vFormattedTimestamp).reverse().toString(), "Y", null, mASFServletDefaultLanguage, null, vHnptxtEncrypted, "0", "0", "0", "0", "0");

            // getting the hashtable with the nls messages
            vNLSDataHashtable = getNLSDataHashtable(mDocNLSObj);

            // building form

            vInt = buildForm(SERVLETNAME, vWriter, mNetworkConfigPath, vXSLGeneralParameters, vNLSDataHashtable, mXSLNetworkConfigFileName);

            // buildForm gets the network file, the parameter table, the NLS texts and the
            // stylesheet name. A result of -1 queues DOC1030E and -2 queues DOC1031E; any other
            // value needs no further action here.
            switch (vInt) {

            // On failure both flags are raised and doGet is entered again. Java monitors are
            // reentrant, so the nested synchronized call proceeds in the same thread; with
            // mDisplayErrorHTML now set, its doGetCommon writes the error page, clears the vector
            // and, since mErrorInGet is set, resets the display flag.
            case -1:
                mDisplayErrorHTML = true;
                mErrorInGet = true;
                mVectorErrorMessageNumbers.addElement("DOC1030E");

                // repeat generation part of the html page
                doGet(aReq, aRes);
                break;

            // Handled like -1, with DOC1031E as the queued code.
            case -2:
                mDisplayErrorHTML = true;
                mErrorInGet = true;
                mVectorErrorMessageNumbers.addElement("DOC1031E");

                // repeat generation part of the html page
                doGet(aReq, aRes);
                break;
            }

        }

        doUserTrace(SERVLETNAME + " doGetCommon() ended");

        return;

    } // end of doGetCommon

    /**
     * Processes the Web browsers requests.
     * 
     * @param aReq
     *           an HttpServletRequest object encapsulating the request to the servlet
     * @param aRes
     *           an HttpServletResponse object that assists the servlet in building a HTML Web
     *           page that will be returned to the browser.
     * @exception ServletException
     *               throws when an exception occurred
     * @exception IOException
     *               throws when an I/O-wrongness occurred
     */
    public synchronized void doPost(final HttpServletRequest aReq, final HttpServletResponse aRes) throws ServletException, IOException {

        doUserTrace(SERVLETNAME + " doPost() started");

        // All the work is in doPostCommon; as in doGet, any exception is printed as a stack trace
        // into the response instead of being rethrown.
        try {
            doPostCommon(aReq, aRes);
        } catch (Exception e) {
            e.printStackTrace(aRes.getWriter());
        }

        doUserTrace(SERVLETNAME + " doPost() ended");
    }

    /**
     * Processes the Web browsers requests.
     * 
     * @param aReq
     *           an HttpServletRequest object encapsulating the request to the servlet
     * @param aRes
     *           an HttpServletResponse object that assists the servlet in building a HTML Web
     *           page that will be returned to the browser.
     * @exception ServletException
     *               throws when an exception occurred
     * @exception IOException
     *               throws when an I/O-wrongness occurred
     */
    private void doPostCommon(final HttpServletRequest aReq, final HttpServletResponse aRes) throws ServletException, IOException, Exception {

        PrintWriter vWriter = null;
        String vStringCustomerName = null;
        String vStringComment = null;
        String vStringActionEvent = null;
        String vTimeoutStr = null;
        long vLongTimeout = 0;
        String vThresholdStr = null;
        int vIntThreshold = 0;
        boolean vBoolean = false;
        int vInt = 0;
        int vInt2 = 0;
        DocCfgHostObject[] vDocCfgHostObjArray = null;

        // Each host type has an old count, parsed from its numberofconnections field, that sizes
        // the per-entry arrays, and a new count that drops by one for each entry marked for
        // removal. A separate addconnection field per type gives the number of entries to add.
        String vCounterIMSMQstr = null;
        int vCounterIMSMQ = 0;
        int vCounterIMSMQNew = 0;
        String vCounterIMSstr = null;
        int vCounterIMS = 0;
        int vCounterIMSNew = 0;
        String vCounterCICSstr = null;
        int vCounterCICS = 0;
        int vCounterCICSNew = 0;
        String vCounterCICSMQstr = null;
        int vCounterCICSMQ = 0;
        int vCounterCICSMQNew = 0;
        String vCounterDB2str = null;
        int vCounterDB2 = 0;
        int vCounterDB2New = 0;

        // IMSMQ connection data
        String[] vIMSMQHostTypeArray = null;
        String[] vIMSMQHostNicknameArray = null;
        String[] vIMSMQHostNicknameArrayStored = null;
        String[] vIMSMQConversationalArray = null;
        boolean[] vIMSMQBooleanArrayConversational = null;
        String[] vIMSMQHostQueueManagersArray = null;
        String[] vIMSMQHostReplyQueuesArray = null;
        String[] vIMSMQQueueManagersArray = null;
        String[] vIMSMQServerInQueuesArray = null;
        String[] vIMSMQServerOutQueuesArray = null;
        String[] vIMSMQDefaultXCodesArray = null;
        String[] vIMSMQXCodeArray = null;
        String[] vIMSMQWaitIntTextsArray = null;
        String[] vIMSMQUserIDArray = null;
        String[] vIMSMQChangePasswordArray = null;
        String[] vIMSMQNewPasswordArray = null;
        String[] vIMSMQRemoveConnectionsArray = null;
        long[] vIMSMQWaitIntValuesArray = null;

        // IMS connection data
        String[] vIMSHostTypeArray = null;
        String[] vIMSHostNicknameArray = null;
        String[] vIMSHostNicknameArrayStored = null;
        String[] vIMSConversationalArray = null;
        boolean[] vIMSBooleanArrayConversational = null;
        String[] vIMSNameArray = null;
        String[] vIMSPortNumberTextsArray = null;
        String[] vIMSDatastoreNameArray = null;
        String[] vIMSDefaultXCodesArray = null;
        String[] vIMSXCodeArray = null;
        String[] vIMSUserIDArray = null;
        String[] vIMSChangePasswordArray = null;
        String[] vIMSNewPasswordArray = null;
        String[] vIMSRemoveConnectionsArray = null;
        int[] vIMSPortNumberValuesArray = null;

        // CICS connection data
        String[] vCICSHostTypeArray = null;
        String[] vCICSHostNicknameArray = null;
        String[] vCICSHostNicknameArrayStored = null;
        String[] vCICSUrlArray = null;
        String[] vCICSServerArray = null;
        String[] vCICSProgramArray = null;
        String[] vCICSUserIDArray = null;
        String[] vCICSChangePasswordArray = null;
        String[] vCICSNewPasswordArray = null;
        String[] vCICSRemoveConnectionsArray = null;

        // CICSMQ connection data
        String[] vCICSMQHostTypeArray = null;
        String[] vCICSMQHostNicknameArray = null;
        String[] vCICSMQHostNicknameArrayStored = null;
        String[] vCICSMQHostQueueManagersArray = null;
        String[] vCICSMQHostReplyQueuesArray = null;
        String[] vCICSMQQueueManagersArray = null;
        String[] vCICSMQServerInQueuesArray = null;
        String[] vCICSMQServerOutQueuesArray = null;
        String[] vCICSMQProgramArray = null;
        String[] vCICSMQWaitIntTextsArray = null;
        String[] vCICSMQUserIDArray = null;
        String[] vCICSMQChangePasswordArray = null;
        String[] vCICSMQNewPasswordArray = null;
        String[] vCICSMQRemoveConnectionsArray = null;
        long[] vCICSMQWaitIntValuesArray = null;

        // DB2 connection data
        String[] vDB2HostTypeArray = null;
        String[] vDB2HostNicknameArray = null;
        String[] vDB2HostNicknameArrayStored = null;
        String[] vDB2HostNameArray = null;
        String[] vDB2PortNumberTextsArray = null;
        String[] vDB2LocationNameArray = null;
        String[] vDB2StoredProcNameArray = null;
        String[] vDB2UserIDArray = null;
        String[] vDB2ChangePasswordArray = null;
        String[] vDB2NewPasswordArray = null;
        String[] vDB2RemoveConnectionsArray = null;
        String[] vDB2PasswordPlaceholderArray = null;
        int[] vDB2PortNumberValuesArray = null;

        // The session is created when missing. The key stored by the last doGetCommon for this
        // session is read back; when the session has none, the key of the latest GET on this
        // servlet instance is used instead.
        HttpSession vHttpSession = aReq.getSession(true);
        String vScrambleKey = (String) vHttpSession.getAttribute(SERVLETNAME + ".scramblekey");
        if (vScrambleKey == null) {
            vScrambleKey = mReversedFormattedTimestamp;
        }

        vWriter = aRes.getWriter();

        doUserTrace(SERVLETNAME + " doPostCommon() started");

        // if statement to determine if the back button has been pressed
        if ((super.getValue(aReq, "back") != null) && (super.getValue(aReq, "back").equals(mDocNLSObj.getString("TXT_BUT_BACK")))) {
            // back button pressed - buildUpForm again

            doGet(aReq, aRes);
        } else {
            // getting instances from configuration objects
            getConfigObjects();
            // Both configuration objects are reloaded on each non-back POST before any form field
            // is read, and the security interface below is built from the settings just loaded.
            getNetworkConfigObjects(mNetworkConfigPath);
            // Without a network configuration object nothing can be saved, so the request ends
            // with status 500 and no field is read.
            if (mDocNetworkCfgObj == null) {
                aRes.sendError(aRes.SC_INTERNAL_SERVER_ERROR, "The network configuration could not be loaded.");
                return;
            }

            // getting instance of DocScramble class
            DocScramble vDocScramble = new DocScramble(vScrambleKey, 0);

            // getting instance of DocSecurity class
            mDocSecurityInterface = super.createDocSecurityInterface(mSecurityClassName, mSecurityDirectory, mEncryptPasswords);

            // Check Action Event
            if (super.getValue(aReq, "action").equals(mDocNLSObj.getString("TXT_BUT_OK"))) {

                DocScramble vDocScrambleIV = new DocScramble("IFBSMA33", 1);

                // getting number of additional IMS connections
                String vAddConnectionIMS = super.getInput(aReq, "imsaddconnection");

                // Only the OK button leads into this block; any other action value goes straight
                // to the closing traces with nothing saved. The add-connection fields for IMS,
                // IMSMQ, CICS and CICSMQ are required, and a missing one ends the request with
                // status 400.
                if (vAddConnectionIMS == null) {
                    aRes.sendError(aRes.SC_BAD_REQUEST, "No IMS Additional Connection Field specified.");
                    return;
                }

                // getting number of additional IMSMQ connections
                String vAddConnectionIMSMQ = super.getInput(aReq, "imsmqaddconnection");

                if (vAddConnectionIMSMQ == null) {
                    aRes.sendError(aRes.SC_BAD_REQUEST, "No IMSMQ Additional Connection Field specified.");
                    return;
                }

                // getting number of additional CICS connections
                String vAddConnectionCICS = super.getInput(aReq, "cicsaddconnection");

                if (vAddConnectionCICS == null) {
                    aRes.sendError(aRes.SC_BAD_REQUEST, "No CICS Additional Connection Field specified.");
                    return;
                }

                // getting number of additional CICSMQ connections
                String vAddConnectionCICSMQ = super.getInput(aReq, "cicsmqaddconnection");

                if (vAddConnectionCICSMQ == null) {
                    aRes.sendError(aRes.SC_BAD_REQUEST, "No CICSMQ Additonal Connection Field specified.");
                    return;
                }
                
                // getting number of additional DB2 connections
                String vAddConnectionDB2 = super.getInput(aReq, "db2addconnection");

                // getting value of Timeout
                vTimeoutStr = super.getInput(aReq, "timeout");
                // The DB2 add field, read just above, is not checked here; parseAddCounter later
                // turns null or empty into 0. Timeout and threshold are required and end the
                // request with status 400 when absent.
                if (vTimeoutStr == null) {
                    aRes.sendError(aRes.SC_BAD_REQUEST, "No Timeout specified.");
                    return;
                }

                // getting value of Threshold
                vThresholdStr = super.getInput(aReq, "threshold");
                if (vThresholdStr == null) {
                    aRes.sendError(aRes.SC_BAD_REQUEST, "No Threshold specified.");
                    return;
                }

                // getting value of UseSessionUserIdEnabled
                vStringActionEvent = super.getInput(aReq, "usesessionuseridenabled");
                // The checkbox usesessionuseridenabled counts as on whenever the parameter is
                // present, whatever its value. vStringActionEvent keeps the raw value, which the
                // redirect branch passes on to the session.
                if (vStringActionEvent == null) {
                    vBoolean = false;
                } else {
                    vBoolean = true;
                }

                // parsing thresholdstr into thresholdint
                try {
                    // A non-numeric threshold or timeout does not reject the request; it is stored
                    // as 0. For example, threshold "abc" gives 0 and timeout "300" gives 300.
                    vIntThreshold = Integer.parseInt(vThresholdStr);
                } catch (NumberFormatException e) {
                    vIntThreshold = 0;
                }

                // parsing timeoutstr into long
                try {
                    vLongTimeout = Long.parseLong(vTimeoutStr);
                } catch (NumberFormatException e) {
                    vLongTimeout = 0;
                }

                // getting number of IMSMQ connections
                vCounterIMSMQstr = super.getInput(aReq, "imsmqnumberofconnections");
                // The old counts for IMSMQ, IMS, CICS and CICSMQ are required; the DB2 count, read
                // further down, may be absent.
                if (vCounterIMSMQstr == null) {
                    aRes.sendError(aRes.SC_BAD_REQUEST, "No Number of IMS MQ Connections specified.");
                    return;
                }

                // getting number of IMS connections
                vCounterIMSstr = super.getInput(aReq, "imsnumberofconnections");
                if (vCounterIMSstr == null) {
                    aRes.sendError(aRes.SC_BAD_REQUEST, "No Number of IMS Connections specified.");
                    return;
                }

                // getting number of CICS connections
                vCounterCICSstr = super.getInput(aReq, "cicsnumberofconnections");
                if (vCounterCICSstr == null) {
                    aRes.sendError(aRes.SC_BAD_REQUEST, "No Number of CICS Connections specified.");
                    return;
                }

                // getting number of CICSMQ connections
                vCounterCICSMQstr = super.getInput(aReq, "cicsmqnumberofconnections");
                if (vCounterCICSMQstr == null) {
                    aRes.sendError(aRes.SC_BAD_REQUEST, "No Number of CICSMQ Connections specified.");
                    return;
                }

                // getting number of DB2 connections
                vCounterDB2str = super.getInput(aReq, "db2numberofconnections");

                // parsing counter IMSMQ string into int
                try {
                    // Unlike threshold and timeout, a non-numeric old count is rejected with
                    // status 400, since the count decides how many numbered fields are read below.
                    // A negative count parses and skips that type's block, because each block runs
                    // only for counts above 0.
                    vCounterIMSMQ = new Integer(vCounterIMSMQstr).intValue();
                } catch (NumberFormatException e) {
                    aRes.sendError(aRes.SC_BAD_REQUEST, " Number of IMSMQ Connections (Old) not numeric ");
                    return;
                }

                // parsing counter IMS string into int
                try {
                    vCounterIMS = new Integer(vCounterIMSstr).intValue();
                } catch (NumberFormatException e) {
                    aRes.sendError(aRes.SC_BAD_REQUEST, " Number of IMS Connections (Old) not numeric ");
                    return;
                }

                // parsing counter CICS string into int
                try {
                    vCounterCICS = new Integer(vCounterCICSstr).intValue();
                } catch (NumberFormatException e) {
                    aRes.sendError(aRes.SC_BAD_REQUEST, " Number of CICS Connections (Old) not numeric ");
                    return;
                }

                // parsing counter CICSMQ string into int
                try {
                    vCounterCICSMQ = new Integer(vCounterCICSMQstr).intValue();
                } catch (NumberFormatException e) {
                    aRes.sendError(aRes.SC_BAD_REQUEST, " Number of CICSMQ Connections (Old) not numeric ");
                    return;
                }

                // parsing counter DB2 string into int
                try {
                    // DB2 count: null, empty or non-numeric all give 0, so a form without any DB2
                    // fields is accepted.
                    if (vCounterDB2str != null && vCounterDB2str.length() > 0) {
                        vCounterDB2 = new Integer(vCounterDB2str).intValue();
                    } else {
                        vCounterDB2 = 0;
                    }
                } catch (NumberFormatException e) {
                    vCounterDB2 = 0;
                }

                // if we have entries for IMSMQ hosts
                if (vCounterIMSMQ > 0) {

                    // The new count starts at the old one and drops by one per removal box
                    // present. Fields are numbered from 1, so index 0 uses suffix "1". With 3
                    // entries and only imsmqremoveconnection2 posted, the marks are N, Y, N and
                    // the new count is 2.
                    vCounterIMSMQNew = vCounterIMSMQ;

                    // marking the elements selected for removal
                    vIMSMQRemoveConnectionsArray = new String[vCounterIMSMQ];

                    for (int i = 0; i < vCounterIMSMQ; i++) {
                        String s = new Integer(i + 1).toString();
                        vIMSMQRemoveConnectionsArray[i] = super.getInput(aReq, new StringBuffer().append("imsmqremoveconnection").append(s).toString());
                        if (vIMSMQRemoveConnectionsArray[i] == null) {
                            vIMSMQRemoveConnectionsArray[i] = "N";
                        } else {
                            vCounterIMSMQNew = vCounterIMSMQNew - 1;
                            vIMSMQRemoveConnectionsArray[i] = "Y";
                        }
                    }

                    // Every per-entry array is sized to the old count, entries marked for removal
                    // included; those entries are still read and validated, and the removal marks
                    // travel separately in vIMSMQRemoveConnectionsArray.
                    vIMSMQHostTypeArray = new String[vCounterIMSMQ];
                    vIMSMQHostNicknameArray = new String[vCounterIMSMQ];
                    vIMSMQHostNicknameArrayStored = new String[vCounterIMSMQ];
                    vIMSMQConversationalArray = new String[vCounterIMSMQ];
                    vIMSMQBooleanArrayConversational = new boolean[vCounterIMSMQ];
                    vIMSMQHostQueueManagersArray = new String[vCounterIMSMQ];
                    vIMSMQHostReplyQueuesArray = new String[vCounterIMSMQ];
                    vIMSMQQueueManagersArray = new String[vCounterIMSMQ];
                    vIMSMQServerInQueuesArray = new String[vCounterIMSMQ];
                    vIMSMQServerOutQueuesArray = new String[vCounterIMSMQ];
                    vIMSMQDefaultXCodesArray = new String[vCounterIMSMQ];
                    vIMSMQXCodeArray = new String[vCounterIMSMQ];
                    vIMSMQWaitIntTextsArray = new String[vCounterIMSMQ];
                    vIMSMQUserIDArray = new String[vCounterIMSMQ];
                    vIMSMQChangePasswordArray = new String[vCounterIMSMQ];
                    boolean[] vBooleanArrayChangePassword = new boolean[vCounterIMSMQ];
                    String[] vPasswordHolder = new String[vCounterIMSMQ];
                    String[] vNewPasswordsInput = new String[vCounterIMSMQ];
                    String[] vPasswordPlaceholderArray = new String[vCounterIMSMQ];
                    // vCounter starts at 0 and rises once per pass, so it always equals i; both
                    // name the same slot of the arrays.
                    int vCounter = 0;

                    for (int i = 0; i < vCounterIMSMQ; i++) {
                        vIMSMQHostTypeArray[vCounter] = "IMSMQ";

                        // getting value of hostnickname
                        String s = new Integer(i + 1).toString();
                        // The edited nickname and the stored nickname are both required. The
                        // stored one, not the edited one, is what the old-password lookup below
                        // uses.
                        vIMSMQHostNicknameArray[vCounter] = super.getInput(aReq, new StringBuffer().append("imsmqhostnickname").append(s).toString());
                        if (vIMSMQHostNicknameArray[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No IMS MQ Host Nickname ").append(s).append("specified.").toString());
                            return;
                        }

                        // getting value of stored hostnickname
                        vIMSMQHostNicknameArrayStored[vCounter] = super.getInput(aReq, new StringBuffer().append("imsmqhostnicknamestored").append(s).toString());
                        if (vIMSMQHostNicknameArrayStored[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No Stored IMS MQ Host Nickname ").append(s).append("specified.").toString());
                            return;
                        }

                        // getting value of conversational
                        vIMSMQConversationalArray[vCounter] = super.getInput(aReq, new StringBuffer().append("imsmqconversational").append(s).toString());
                        // Conversational is a checkbox: a posted parameter means true, an absent
                        // one false.
                        if (vIMSMQConversationalArray[vCounter] == null) {
                            vIMSMQBooleanArrayConversational[vCounter] = false;
                        } else {
                            vIMSMQBooleanArrayConversational[vCounter] = true;
                        }

                        // getting value of hostqueuemanager
                        vIMSMQHostQueueManagersArray[vCounter] = super.getInput(aReq, new StringBuffer().append("imsmqhostqueuemanager").append(s).toString());
                        // getting value of hostreplyqueue
                        vIMSMQHostReplyQueuesArray[vCounter] = super.getInput(aReq, new StringBuffer().append("imsmqhostreplyqueue").append(s).toString());

                        // getting value of queuemanager
                        vIMSMQQueueManagersArray[vCounter] = super.getInput(aReq, new StringBuffer().append("imsmqqueuemanager").append(s).toString());
                        // The host queue manager and host reply queue read just above are optional
                        // and may stay null. From the local queue manager on, the queues, the
                        // xcode, the wait interval and the user id are required.
                        if (vIMSMQQueueManagersArray[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No IMS MQ Queue Manager ").append(s).append("specified.").toString());
                            return;
                        }

                        // getting value of serverinqueue
                        vIMSMQServerInQueuesArray[vCounter] = super.getInput(aReq, new StringBuffer().append("imsmqserverinqueue").append(s).toString());
                        if (vIMSMQServerInQueuesArray[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No IMS MQ Server In Queue ").append(s).append("specified.").toString());
                            return;
                        }

                        // getting value of serveroutqueue
                        vIMSMQServerOutQueuesArray[vCounter] = super.getInput(aReq, new StringBuffer().append("imsmqserveroutqueue").append(s).toString());
                        if (vIMSMQServerOutQueuesArray[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No IMS MQ Server Out Queue ").append(s).append("specified.").toString());
                            return;
                        }

                        // getting value of xcodeprefix
                        vIMSMQDefaultXCodesArray[vCounter] = super.getInput(aReq, new StringBuffer().append("imsmqxcodeprefix").append(s).toString());

                        // getting value of xcode
                        vIMSMQXCodeArray[vCounter] = super.getInput(aReq, new StringBuffer().append("imsmqxcode").append(s).toString());
                        // The xcode prefix read just above is optional; the xcode itself is
                        // required.
                        if (vIMSMQXCodeArray[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No IMS MQ XCode ").append(s).append("specified.").toString());
                            return;
                        }

                        // getting value of waitint
                        vIMSMQWaitIntTextsArray[vCounter] = super.getInput(aReq, new StringBuffer().append("imsmqwaitint").append(s).toString());
                        if (vIMSMQWaitIntTextsArray[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No IMS MQ Wait Int ").append(s).append("specified.").toString());
                            return;
                        }

                        // getting value of userid
                        vIMSMQUserIDArray[vCounter] = super.getInput(aReq, new StringBuffer().append("imsmquserid").append(s).toString());
                        if (vIMSMQUserIDArray[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No IMSMQ UserId ").append(s).append("specified.").toString());
                            return;
                        }

                        // getting value of changepassword
                        vIMSMQChangePasswordArray[vCounter] = super.getInput(aReq, new StringBuffer().append("imsmqchangepassword").append(s).toString());
                        // getNewPasswordArray below does not use this boolean; it decides on the
                        // raw changepassword string, where null keeps the old password.
                        vBooleanArrayChangePassword[vCounter] = stringToBoolean(vIMSMQChangePasswordArray[vCounter]);

                        // getting value of newpassword
                        vNewPasswordsInput[vCounter] = super.getInput(aReq, new StringBuffer().append("imsmqnewpassword").append(s).toString());
                        // A new-password field has to be posted for every entry, even when its
                        // password is not to be changed, or the request ends with status 400.
                        if (vNewPasswordsInput[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No New IMSMQ Password ").append(s).append("specified.").toString());
                            return;
                        }
                        // The per-entry placeholder is cleared to null for each entry in this
                        // loop.
                        vPasswordPlaceholderArray[vCounter] = null;

                        vCounter++;

                    }

                    // Old passwords are fetched for the stored nicknames. If the call throws,
                    // vPasswordHolder keeps its preallocated array of nulls, so entries without a
                    // change flag end up with null passwords.
                    try {
                        // retrieving array of old passwords for IMSMQ hosts from hnpfile
                        vPasswordHolder = mDocSecurityInterface.getPasswordArray(vIMSMQHostNicknameArrayStored);
                    } catch (Exception ex) {
                        // old passwords stay empty
                    }

                    // Merges old and new passwords per entry. With change flags {null, "on"}, old
                    // {"a", "b"} and new {"x", "y"} the result is {"a", "y"}.
                    vIMSMQNewPasswordArray = getNewPasswordArray(vDocScramble, vIMSMQChangePasswordArray, vPasswordHolder, vNewPasswordsInput);

                    // instantiating array for the waitint values
                    vIMSMQWaitIntValuesArray = new long[vCounterIMSMQ];
                    // Wait intervals that do not parse keep the array default 0 instead of failing
                    // the request; for example "30" gives 30 and "3x" gives 0.
                    for (int i = 0; i < vCounterIMSMQ; i++) {
                        try {
                            vIMSMQWaitIntValuesArray[i] = new Long(vIMSMQWaitIntTextsArray[i]).longValue();
                        } catch (NumberFormatException e) {
                            // Ignore if Number is not correctly formatted
                        }
                    }
                }

                // if we have entries for IMS hosts
                if (vCounterIMS > 0) {

                    // IMS entries follow the IMSMQ pattern: removal marks first, then the numbered
                    // fields of every entry, then the password merge and the numeric conversion of
                    // port numbers.
                    vCounterIMSNew = vCounterIMS;

                    // marking the elements selected for removal
                    vIMSRemoveConnectionsArray = new String[vCounterIMS];

                    for (int i = 0; i < vCounterIMS; i++) {
                        String s = new Integer(i + 1).toString();
                        vIMSRemoveConnectionsArray[i] = super.getInput(aReq, new StringBuffer().append("imsremoveconnection").append(s).toString());
                        if (vIMSRemoveConnectionsArray[i] == null) {
                            vIMSRemoveConnectionsArray[i] = "N";
                        } else {
                            vCounterIMSNew = vCounterIMSNew - 1;
                            vIMSRemoveConnectionsArray[i] = "Y";
                        }
                    }

                    vIMSHostTypeArray = new String[vCounterIMS];
                    vIMSHostNicknameArray = new String[vCounterIMS];
                    vIMSHostNicknameArrayStored = new String[vCounterIMS];
                    vIMSConversationalArray = new String[vCounterIMS];
                    vIMSBooleanArrayConversational = new boolean[vCounterIMS];
                    vIMSNameArray = new String[vCounterIMS];
                    vIMSPortNumberTextsArray = new String[vCounterIMS];
                    vIMSDatastoreNameArray = new String[vCounterIMS];
                    vIMSDefaultXCodesArray = new String[vCounterIMS];
                    vIMSXCodeArray = new String[vCounterIMS];
                    vIMSUserIDArray = new String[vCounterIMS];
                    vIMSChangePasswordArray = new String[vCounterIMS];
                    boolean[] vBooleanArrayChangePassword = new boolean[vCounterIMS];
                    String[] vPasswordHolder = new String[vCounterIMS];
                    String[] vNewPasswordsInput = new String[vCounterIMS];
                    String[] vPasswordPlaceholderArray = new String[vCounterIMS];

                    int vCounter = 0;

                    for (int i = 0; i < vCounterIMS; i++) {
                        vIMSHostTypeArray[vCounter] = "IMS";

                        // getting value of hostnickname
                        String s = new Integer(i + 1).toString();
                        vIMSHostNicknameArray[vCounter] = super.getInput(aReq, new StringBuffer().append("imshostnickname").append(s).toString());
                        if (vIMSHostNicknameArray[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No IMS Host Nickname ").append(s).append("specified.").toString());
                            return;
                        }

                        // The stored nickname is required here too and is the key of the
                        // old-password lookup below.
                        vIMSHostNicknameArrayStored[vCounter] = super.getInput(aReq, new StringBuffer().append("imshostnicknamestored").append(s).toString());
                        if (vIMSHostNicknameArrayStored[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No IMS Host Nickname stored").append(s).append("specified.").toString());
                            return;
                        }

                        // getting value of conversational
                        vIMSConversationalArray[vCounter] = super.getInput(aReq, new StringBuffer().append("imsconversational").append(s).toString());
                        if (vIMSConversationalArray[vCounter] == null) {
                            vIMSBooleanArrayConversational[vCounter] = false;
                        } else {
                            vIMSBooleanArrayConversational[vCounter] = true;
                        }

                        // getting value of imsname
                        vIMSNameArray[vCounter] = super.getInput(aReq, new StringBuffer().append("imsname").append(s).toString());
                        // For IMS the name, datastore name, port number, xcode, user id and new
                        // password are required; the conversational flag, xcode prefix and change
                        // flag are optional.
                        if (vIMSNameArray[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No IMS Name ").append(s).append("specified.").toString());
                            return;
                        }

                        // getting value of datastorename
                        vIMSDatastoreNameArray[vCounter] = super.getInput(aReq, new StringBuffer().append("imsdatastorename").append(s).toString());
                        if (vIMSDatastoreNameArray[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No IMS Datastore Name ").append(s).append("specified.").toString());
                            return;
                        }

                        // getting value of portnumber
                        vIMSPortNumberTextsArray[vCounter] = super.getInput(aReq, new StringBuffer().append("imsportnumber").append(s).toString());
                        if (vIMSPortNumberTextsArray[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No IMS Port Number ").append(s).append("specified.").toString());
                            return;
                        }

                        // getting value of xcodeprefix
                        vIMSDefaultXCodesArray[vCounter] = super.getInput(aReq, new StringBuffer().append("imsxcodeprefix").append(s).toString());

                        // getting value of xcode
                        vIMSXCodeArray[vCounter] = super.getInput(aReq, new StringBuffer().append("imsxcode").append(s).toString());
                        if (vIMSXCodeArray[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No IMS XCode ").append(s).append("specified.").toString());
                            return;
                        }

                        // getting value of userid
                        vIMSUserIDArray[vCounter] = super.getInput(aReq, new StringBuffer().append("imsuserid").append(s).toString());
                        if (vIMSUserIDArray[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No IMS UserId ").append(s).append("specified.").toString());
                            return;
                        }

                        // getting value of changepassword
                        vIMSChangePasswordArray[vCounter] = super.getInput(aReq, new StringBuffer().append("imschangepassword").append(s).toString());
                        vBooleanArrayChangePassword[vCounter] = stringToBoolean(vIMSChangePasswordArray[vCounter]);

                        // getting value of newpassword
                        vNewPasswordsInput[vCounter] = super.getInput(aReq, new StringBuffer().append("imsnewpassword").append(s).toString());
                        if (vNewPasswordsInput[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No New IMS Password ").append(s).append("specified.").toString());
                            return;
                        }
                        vPasswordPlaceholderArray[vCounter] = null;

                        vCounter++;

                    }

                    // As for IMSMQ, a failed lookup leaves the old passwords null, and entries
                    // without a change flag then carry null.
                    try {
                        // retrieving array of old passwords for IMS hosts from hnpfile
                        vPasswordHolder = mDocSecurityInterface.getPasswordArray(vIMSHostNicknameArrayStored);
                    } catch (Exception ex) {
                        // old passwords stay empty
                    }

                    vIMSNewPasswordArray = getNewPasswordArray(vDocScramble, vIMSChangePasswordArray, vPasswordHolder, vNewPasswordsInput);

                    // instantiating array for the port numbers
                    vIMSPortNumberValuesArray = new int[vCounterIMS];
                    // Port numbers that do not parse stay 0; for example "9999" becomes 9999 and
                    // "x1" becomes 0.
                    for (int i = 0; i < vCounterIMS; i++) {
                        try {
                            vIMSPortNumberValuesArray[i] = new Integer(vIMSPortNumberTextsArray[i]).intValue();
                        } catch (NumberFormatException e) {
                            // Do Nothing (Ignore)
                        }
                    }
                }

                // if we have entries for CICS hosts
                if (vCounterCICS > 0) {

                    // CICS entries follow the same pattern but carry no numeric field, so no
                    // conversion loop follows the password merge.
                    vCounterCICSNew = vCounterCICS;

                    // marking the elements selected for removal
                    vCICSRemoveConnectionsArray = new String[vCounterCICS];

                    for (int i = 0; i < vCounterCICS; i++) {
                        String s = new Integer(i + 1).toString();
                        vCICSRemoveConnectionsArray[i] = super.getInput(aReq, new StringBuffer().append("cicsremoveconnection").append(s).toString());
                        if (vCICSRemoveConnectionsArray[i] == null) {
                            vCICSRemoveConnectionsArray[i] = "N";
                        } else {
                            vCounterCICSNew = vCounterCICSNew - 1;
                            vCICSRemoveConnectionsArray[i] = "Y";
                        }
                    }

                    vCICSHostTypeArray = new String[vCounterCICS];
                    vCICSHostNicknameArray = new String[vCounterCICS];
                    vCICSHostNicknameArrayStored = new String[vCounterCICS];
                    vCICSUrlArray = new String[vCounterCICS];
                    vCICSServerArray = new String[vCounterCICS];
                    vCICSProgramArray = new String[vCounterCICS];
                    vCICSUserIDArray = new String[vCounterCICS];
                    vCICSChangePasswordArray = new String[vCounterCICS];
                    boolean[] vBooleanArrayChangePassword = new boolean[vCounterCICS];
                    String[] vPasswordHolder = new String[vCounterCICS];
                    String[] vNewPasswordsInput = new String[vCounterCICS];
                    String[] vPasswordPlaceholderArray = new String[vCounterCICS];

                    int vCounter = 0;

                    for (int i = 0; i < vCounterCICS; i++) {
                        vCICSHostTypeArray[vCounter] = "CICS";

                        // getting value of hostnickname
                        String s = new Integer(i + 1).toString();
                        vCICSHostNicknameArray[vCounter] = super.getInput(aReq, new StringBuffer().append("cicshostnickname").append(s).toString());
                        if (vCICSHostNicknameArray[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No CICS Host Nickname ").append(s).append("specified.").toString());
                            return;
                        }

                        vCICSHostNicknameArrayStored[vCounter] = super.getInput(aReq, new StringBuffer().append("cicshostnicknamestored").append(s).toString());
                        if (vCICSHostNicknameArrayStored[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No CICS Host Nickname stored").append(s).append("specified.").toString());
                            return;
                        }

                        // getting value of url
                        vCICSUrlArray[vCounter] = super.getInput(aReq, new StringBuffer().append("cicsurl").append(s).toString());
                        // URL, server, program, user id and new password are required for every
                        // CICS entry; a missing one ends the request with status 400 and the entry
                        // number in the text.
                        if (vCICSUrlArray[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No CICS URL ").append(s).append("specified.").toString());
                            return;
                        }

                        // getting value of server
                        vCICSServerArray[vCounter] = super.getInput(aReq, new StringBuffer().append("cicsserver").append(s).toString());

                        if (vCICSServerArray[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No CICS Server ").append(s).append("specified.").toString());
                            return;
                        }

                        // getting value of program
                        vCICSProgramArray[vCounter] = super.getInput(aReq, new StringBuffer().append("cicsprogram").append(s).toString());
                        if (vCICSProgramArray[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No CICS Program ").append(s).append("specified.").toString());
                            return;
                        }

                        // getting value of userid
                        vCICSUserIDArray[vCounter] = super.getInput(aReq, new StringBuffer().append("cicsuserid").append(s).toString());
                        if (vCICSUserIDArray[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No CICS UserId ").append(s).append("specified.").toString());
                            return;
                        }

                        // getting value of changepassword
                        vCICSChangePasswordArray[vCounter] = super.getInput(aReq, new StringBuffer().append("cicschangepassword").append(s).toString());
                        vBooleanArrayChangePassword[vCounter] = stringToBoolean(vCICSChangePasswordArray[vCounter]);

                        // getting value of newpassword
                        vNewPasswordsInput[vCounter] = super.getInput(aReq, new StringBuffer().append("cicsnewpassword").append(s).toString());
                        if (vNewPasswordsInput[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No New CICS Password ").append(s).append("specified.").toString());
                            return;
                        }
                        vPasswordPlaceholderArray[vCounter] = null;

                        vCounter++;

                    }

                    // Old passwords for CICS entries are looked up by stored nickname and merged
                    // as for the other types.
                    try {
                        // retrieving array of old passwords for CICS hosts from hnpfile
                        vPasswordHolder = mDocSecurityInterface.getPasswordArray(vCICSHostNicknameArrayStored);
                    } catch (Exception ex) {
                        // old passwords stay empty
                    }

                    vCICSNewPasswordArray = getNewPasswordArray(vDocScramble, vCICSChangePasswordArray, vPasswordHolder, vNewPasswordsInput);
                }

                // if we have entries for CICSMQ hosts
                if (vCounterCICSMQ > 0) {

                    // CICSMQ mirrors IMSMQ, with a program field in place of the conversational
                    // flag and the xcodes.
                    vCounterCICSMQNew = vCounterCICSMQ;

                    // marking the elements selected for removal
                    vCICSMQRemoveConnectionsArray = new String[vCounterCICSMQ];

                    for (int i = 0; i < vCounterCICSMQ; i++) {
                        String s = new Integer(i + 1).toString();
                        vCICSMQRemoveConnectionsArray[i] = super.getInput(aReq, new StringBuffer().append("cicsmqremoveconnection").append(s).toString());
                        if (vCICSMQRemoveConnectionsArray[i] == null) {
                            vCICSMQRemoveConnectionsArray[i] = "N";
                        } else {
                            vCounterCICSMQNew = vCounterCICSMQNew - 1;
                            vCICSMQRemoveConnectionsArray[i] = "Y";
                        }
                    }

                    vCICSMQHostTypeArray = new String[vCounterCICSMQ];
                    vCICSMQHostNicknameArray = new String[vCounterCICSMQ];
                    vCICSMQHostNicknameArrayStored = new String[vCounterCICSMQ];
                    vCICSMQHostQueueManagersArray = new String[vCounterCICSMQ];
                    vCICSMQHostReplyQueuesArray = new String[vCounterCICSMQ];
                    vCICSMQQueueManagersArray = new String[vCounterCICSMQ];
                    vCICSMQServerInQueuesArray = new String[vCounterCICSMQ];
                    vCICSMQServerOutQueuesArray = new String[vCounterCICSMQ];
                    vCICSMQProgramArray = new String[vCounterCICSMQ];
                    vCICSMQWaitIntTextsArray = new String[vCounterCICSMQ];
                    vCICSMQUserIDArray = new String[vCounterCICSMQ];
                    vCICSMQChangePasswordArray = new String[vCounterCICSMQ];
                    boolean[] vBooleanArrayChangePassword = new boolean[vCounterCICSMQ];
                    String[] vPasswordHolder = new String[vCounterCICSMQ];
                    String[] vNewPasswordsInput = new String[vCounterCICSMQ];
                    String[] vPasswordPlaceholderArray = new String[vCounterCICSMQ];

                    int vCounter = 0;

                    for (int i = 0; i < vCounterCICSMQ; i++) {
                        vCICSMQHostTypeArray[vCounter] = "CICSMQ";

                        // getting value of hostnickname
                        String s = new Integer(i + 1).toString();
                        vCICSMQHostNicknameArray[vCounter] = super.getInput(aReq, new StringBuffer().append("cicsmqhostnickname").append(s).toString());
                        if (vCICSMQHostNicknameArray[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No CICS MQ Host Nickname ").append(s).append("specified.").toString());
                            return;
                        }

                        vCICSMQHostNicknameArrayStored[vCounter] = super.getInput(aReq, new StringBuffer().append("cicsmqhostnicknamestored").append(s).toString());
                        if (vCICSMQHostNicknameArrayStored[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No CICS MQ Host Nickname stored").append(s).append("specified.").toString());
                            return;
                        }

                        // getting value of hostqueuemanager
                        vCICSMQHostQueueManagersArray[vCounter] = super.getInput(aReq, new StringBuffer().append("cicsmqhostqueuemanager").append(s).toString());

                        // getting value of hostreplyqueue
                        vCICSMQHostReplyQueuesArray[vCounter] = super.getInput(aReq, new StringBuffer().append("cicsmqhostreplyqueue").append(s).toString());

                        // getting value of queuemanager
                        vCICSMQQueueManagersArray[vCounter] = super.getInput(aReq, new StringBuffer().append("cicsmqqueuemanager").append(s).toString());
                        // As for IMSMQ, the two host queue fields read above are optional, while
                        // the local queue manager, both server queues, the program, the wait
                        // interval and the user id are required.
                        if (vCICSMQQueueManagersArray[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No CICS MQ Queue Manager ").append(s).append("specified.").toString());
                            return;
                        }

                        // getting value of serverinqueue
                        vCICSMQServerInQueuesArray[vCounter] = super.getInput(aReq, new StringBuffer().append("cicsmqserverinqueue").append(s).toString());
                        if (vCICSMQServerInQueuesArray[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No CICS MQ Server In Queue ").append(s).append("specified.").toString());
                            return;
                        }

                        // getting value of serveroutqueue
                        vCICSMQServerOutQueuesArray[vCounter] = super.getInput(aReq, new StringBuffer().append("cicsmqserveroutqueue").append(s).toString());
                        if (vCICSMQServerOutQueuesArray[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No CICS MQ Server Out Queue ").append(s).append("specified.").toString());
                            return;
                        }

                        // getting value of program
                        vCICSMQProgramArray[vCounter] = super.getInput(aReq, new StringBuffer().append("cicsmqprogram").append(s).toString());
                        if (vCICSMQProgramArray[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No CICS MQ Program").append(s).append("specified.").toString());
                            return;
                        }

                        // getting value of waitint
                        vCICSMQWaitIntTextsArray[vCounter] = super.getInput(aReq, new StringBuffer().append("cicsmqwaitint").append(s).toString());
                        if (vCICSMQWaitIntTextsArray[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No CICS MQ Wait Int ").append(s).append("specified.").toString());
                            return;
                        }

                        // getting value of userid
                        vCICSMQUserIDArray[vCounter] = super.getInput(aReq, new StringBuffer().append("cicsmquserid").append(s).toString());

                        if (vCICSMQUserIDArray[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No CICS MQ UserId ").append(s).append("specified.").toString());
                            return;
                        }

                        // getting value of changepassword
                        vCICSMQChangePasswordArray[vCounter] = super.getInput(aReq, new StringBuffer().append("cicsmqchangepassword").append(s).toString());
                        vBooleanArrayChangePassword[vCounter] = stringToBoolean(vCICSMQChangePasswordArray[vCounter]);

                        // getting value of newpassword
                        vNewPasswordsInput[vCounter] = super.getInput(aReq, new StringBuffer().append("cicsmqnewpassword").append(s).toString());
                        if (vNewPasswordsInput[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No New CICSMQ Password ").append(s).append("specified.").toString());
                            return;
                        }
                        vPasswordPlaceholderArray[vCounter] = null;

                        vCounter++;

                    }

                    try {
                        // retrieving array of old passwords for CICSMQ hosts from hnpfile
                        vPasswordHolder = mDocSecurityInterface.getPasswordArray(vCICSMQHostNicknameArrayStored);
                    } catch (Exception ex) {
                        // old passwords stay empty
                    }

                    vCICSMQNewPasswordArray = getNewPasswordArray(vDocScramble, vCICSMQChangePasswordArray, vPasswordHolder, vNewPasswordsInput);

                    // instantiating array for the waitint values
                    vCICSMQWaitIntValuesArray = new long[vCounterCICSMQ];
                    // Wait interval text that does not parse stays 0, as for IMSMQ.
                    for (int i = 0; i < vCounterCICSMQ; i++) {
                        try {
                            vCICSMQWaitIntValuesArray[i] = new Long(vCICSMQWaitIntTextsArray[i]).longValue();
                        } catch (NumberFormatException e) {
                            // Ignore if Number is not correctly formatted
                        }
                    }
                }

                // if we have entries for DB2 hosts
                if (vCounterDB2 > 0) {
                    // DB2 entries follow the same pattern; here the placeholder array is the
                    // method-level vDB2PasswordPlaceholderArray, which is later handed to
                    // updateHnpFile.
                    vCounterDB2New = vCounterDB2;

                    // marking the elements selected for removal
                    vDB2RemoveConnectionsArray = new String[vCounterDB2];

                    for (int i = 0; i < vCounterDB2; i++) {
                        String s = new Integer(i + 1).toString();
                        vDB2RemoveConnectionsArray[i] = super.getInput(aReq, new StringBuffer().append("db2removeconnection").append(s).toString());
                        if (vDB2RemoveConnectionsArray[i] == null) {
                            vDB2RemoveConnectionsArray[i] = "N";
                        } else {
                            vCounterDB2New = vCounterDB2New - 1;
                            vDB2RemoveConnectionsArray[i] = "Y";
                        }
                    }

                    vDB2HostTypeArray = new String[vCounterDB2];
                    vDB2HostNicknameArray = new String[vCounterDB2];
                    vDB2HostNicknameArrayStored = new String[vCounterDB2];
                    vDB2HostNameArray = new String[vCounterDB2];
                    vDB2PortNumberTextsArray = new String[vCounterDB2];
                    vDB2LocationNameArray = new String[vCounterDB2];
                    vDB2StoredProcNameArray = new String[vCounterDB2];
                    vDB2UserIDArray = new String[vCounterDB2];
                    vDB2ChangePasswordArray = new String[vCounterDB2];
                    boolean[] vBooleanArrayChangePassword = new boolean[vCounterDB2];
                    String[] vPasswordHolder = new String[vCounterDB2];
                    String[] vNewPasswordsInput = new String[vCounterDB2];
                    vDB2PasswordPlaceholderArray = new String[vCounterDB2];

                    int vCounter = 0;

                    for (int i = 0; i < vCounterDB2; i++) {
                        vDB2HostTypeArray[vCounter] = "DB2";

                        // getting value of hostnickname
                        String s = new Integer(i + 1).toString();
                        // Host name, location name, stored procedure name, port number, user id
                        // and new password are required for every DB2 entry.
                        vDB2HostNicknameArray[vCounter] = super.getInput(aReq, new StringBuffer().append("db2hostnickname").append(s).toString());
                        if (vDB2HostNicknameArray[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No DB2 Host Nickname ").append(s).append("specified.").toString());
                            return;
                        }

                        vDB2HostNicknameArrayStored[vCounter] = super.getInput(aReq, new StringBuffer().append("db2hostnicknamestored").append(s).toString());
                        if (vDB2HostNicknameArrayStored[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No DB2 Host Nickname stored").append(s).append("specified.").toString());
                            return;
                        }

                        // getting value of hostname
                        vDB2HostNameArray[vCounter] = super.getInput(aReq, new StringBuffer().append("db2hostname").append(s).toString());
                        if (vDB2HostNameArray[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No DB2 Host Name ").append(s).append("specified.").toString());
                            return;
                        }

                        // getting value of locationname
                        vDB2LocationNameArray[vCounter] = super.getInput(aReq, new StringBuffer().append("db2locationname").append(s).toString());
                        if (vDB2LocationNameArray[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No DB2 Location Name ").append(s).append("specified.").toString());
                            return;
                        }

                        // getting value of storedprocname
                        vDB2StoredProcNameArray[vCounter] = super.getInput(aReq, new StringBuffer().append("db2storedprocname").append(s).toString());
                        if (vDB2StoredProcNameArray[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No DB2 Stored Proc Name ").append(s).append("specified.").toString());
                            return;
                        }

                        // getting value of portnumber
                        vDB2PortNumberTextsArray[vCounter] = super.getInput(aReq, new StringBuffer().append("db2portnumber").append(s).toString());
                        if (vDB2PortNumberTextsArray[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No DB2 Port Number ").append(s).append("specified.").toString());
                            return;
                        }

                        // getting value of userid
                        vDB2UserIDArray[vCounter] = super.getInput(aReq, new StringBuffer().append("db2userid").append(s).toString());

                        if (vDB2UserIDArray[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No DB2 UserId ").append(s).append("specified.").toString());
                            return;
                        }

                        // getting value of changepassword
                        vDB2ChangePasswordArray[vCounter] = super.getInput(aReq, new StringBuffer().append("db2changepassword").append(s).toString());
                        vBooleanArrayChangePassword[vCounter] = stringToBoolean(vDB2ChangePasswordArray[vCounter]);

                        // getting value of newpassword
                        vNewPasswordsInput[vCounter] = super.getInput(aReq, new StringBuffer().append("db2newpassword").append(s).toString());
                        if (vNewPasswordsInput[vCounter] == null) {
                            aRes.sendError(aRes.SC_BAD_REQUEST, new StringBuffer().append("No New DB2 Password ").append(s).append("specified.").toString());
                            return;
                        }
                        vDB2PasswordPlaceholderArray[vCounter] = null;

                        vCounter++;

                    }

                    try {
                        // retrieving array of old passwords for DB2 hosts from hnpfile
                        vPasswordHolder = mDocSecurityInterface.getPasswordArray(vDB2HostNicknameArrayStored);
                    } catch (Exception ex) {
                        // old passwords stay empty
                    }

                    vDB2NewPasswordArray = getNewPasswordArray(vDocScramble, vDB2ChangePasswordArray, vPasswordHolder, vNewPasswordsInput);

                    // instantiating array for the port numbers
                    vDB2PortNumberValuesArray = new int[vCounterDB2];
                    // Port numbers that do not parse stay 0.
                    for (int i = 0; i < vCounterDB2; i++) {
                        try {
                            vDB2PortNumberValuesArray[i] = new Integer(vDB2PortNumberTextsArray[i]).intValue();
                        } catch (NumberFormatException e) {
                            // Do Nothing (Ignore)
                        }
                    }
                } else {
                    // With no DB2 entries, the DB2 add count is set to "0" and both DB2 counters
                    // to 0, so DB2 contributes nothing to the add and remove totals computed
                    // below.
                    vAddConnectionDB2 = "0";
                    vCounterDB2 = 0;
                    vCounterDB2New = 0;
                }

                // getting and replacing value of customername
                vStringCustomerName = super.getInput(aReq, "customername");
                // Customer name and comment are required. replaceXMLChars is applied to both
                // before they are put into the configuration object.
                if (vStringCustomerName == null) {
                    aRes.sendError(aRes.SC_BAD_REQUEST, "No Customer Name Field specified.");
                    return;
                }

                vStringCustomerName = super.replaceXMLChars(vStringCustomerName);

                // getting and replacing value of comment
                vStringComment = super.getInput(aReq, "comment");
                if (vStringComment == null) {
                    aRes.sendError(aRes.SC_BAD_REQUEST, "No Comment Field specified.");
                    return;
                }

                vStringComment = super.replaceXMLChars(vStringComment);
                // vInt is the number of entries marked for removal over all five types; vInt2,
                // below, is the number of entries requested for adding. Only when both are 0 is
                // the file written here.
                vInt = determineConnectionNumberDecrease(vCounterIMS, vCounterIMSNew, vCounterIMSMQ, vCounterIMSMQNew, vCounterCICS, vCounterCICSNew, vCounterCICSMQ,
                        vCounterCICSMQNew, vCounterDB2, vCounterDB2New);

                DocTracer vDocTracer = DocTracer.getInstance();
                vDocTracer.traceUser(this, new StringBuffer().append(SERVLETNAME).append(" doPostCommon() Number of ConnectionsToBeRemoved ").append((new Integer(vInt)).toString()).toString());
                // Example: one IMS entry marked for removal gives vInt 1; add fields "0", "0",
                // "0", "1", "0" give vInt2 1. Either one alone takes the redirect branch.
                vInt2 = determineConnectionNumberIncrease(vAddConnectionIMS, vAddConnectionIMSMQ, vAddConnectionCICS, vAddConnectionCICSMQ, vAddConnectionDB2);

                vDocTracer.traceUser(this, new StringBuffer().append(SERVLETNAME).append(" doPostCommon() Number of ConnectionsToBeAdded ").append((new Integer(vInt2)).toString()).toString());

                // check if a new connection should be added or removed
                if ((vInt2 == 0) && (vInt == 0)) {

                    // no connections are added or removed, so the data are written directly

                    int vCounterADDIMSMQ = vCounterIMSMQ;
                    // Direct-write branch: nothing is added or removed, so the entry counts to
                    // write equal the old counts.
                    int vCounterADDIMS = vCounterIMS;
                    int vCounterADDCICSMQ = vCounterCICSMQ;
                    int vCounterADDCICS = vCounterCICS;
                    int vCounterADDDB2 = vCounterDB2;

                    // numbers of elements in array for old password should be equal amount of hosts
                    String[] vOldPasswordArrayIMSMQ = new String[vCounterIMSMQ];
                    // The old-password arrays handed to updateHnpFile are new arrays of nulls
                    // sized to each host count, and the DB2 placeholder array is replaced the same
                    // way when DB2 entries exist.
                    String[] vOldPasswordArrayIMS = new String[vCounterIMS];
                    String[] vOldPasswordArrayCICSMQ = new String[vCounterCICSMQ];
                    String[] vOldPasswordArrayCICS = new String[vCounterCICS];
                    if (vCounterDB2 > 0) {
                        vDB2PasswordPlaceholderArray = new String[vCounterDB2];
                    }

                    // generating aHTMLForm
                    aRes.setContentType("text/html");
                    // The reply is an HTML page marked no-cache; the opening tags are written
                    // first so that the error path below can close the same page.
                    aRes.setHeader("pragma", "no-cache");
                    vWriter = aRes.getWriter();

                    vWriter.print("<HTML><HEAD></HEAD><BODY>");

                    // descrambling passwords
                    if (vCounterADDIMS > 0) {
                        // Each type's merged passwords are descrambled with the key read from the
                        // session; a type with no entries is skipped, as its array is still null.
                        vIMSNewPasswordArray = descramblePasswordArray(vIMSNewPasswordArray, vCounterIMS, vCounterADDIMS, false, vDocScramble);
                    }
                    if (vCounterADDIMSMQ > 0) {
                        vIMSMQNewPasswordArray = descramblePasswordArray(vIMSMQNewPasswordArray, vCounterIMSMQ, vCounterADDIMSMQ, false, vDocScramble);
                    }
                    if (vCounterADDCICS > 0) {
                        vCICSNewPasswordArray = descramblePasswordArray(vCICSNewPasswordArray, vCounterCICS, vCounterADDCICS, false, vDocScramble);
                    }
                    if (vCounterADDCICSMQ > 0) {
                        vCICSMQNewPasswordArray = descramblePasswordArray(vCICSMQNewPasswordArray, vCounterCICSMQ, vCounterADDCICSMQ, false, vDocScramble);
                    }
                    if (vCounterADDDB2 > 0) {
                        vDB2NewPasswordArray = descramblePasswordArray(vDB2NewPasswordArray, vCounterDB2, vCounterADDDB2, false, vDocScramble);
                    }

                    doUserTrace(SERVLETNAME + " doPostCommon() Before buildUpHostCfgObjectArray()");

                    // With no entries of any type the host array stays null; otherwise
                    // buildUpHostCfgObjectArray combines the per-type arrays and counts into host
                    // objects.
                    if ((vCounterADDIMS == 0) && (vCounterADDIMSMQ == 0) && (vCounterADDCICS == 0) && (vCounterADDCICSMQ == 0) && (vCounterADDDB2 == 0)) {
                        vDocCfgHostObjArray = null;
                    } else {
                        vDocCfgHostObjArray = buildUpHostCfgObjectArray(vCounterADDIMS, vIMSHostNicknameArray, vIMSUserIDArray, vIMSBooleanArrayConversational, vIMSDatastoreNameArray, vIMSNameArray,
                                vIMSDefaultXCodesArray, vIMSXCodeArray, vIMSPortNumberValuesArray, vCounterADDIMSMQ, vIMSMQHostNicknameArray, vIMSMQUserIDArray, vIMSMQBooleanArrayConversational,
                                vIMSMQServerInQueuesArray, vIMSMQServerOutQueuesArray, vIMSMQHostQueueManagersArray, vIMSMQHostReplyQueuesArray, vIMSMQQueueManagersArray, vIMSMQDefaultXCodesArray,
                                vIMSMQXCodeArray, vIMSMQWaitIntValuesArray, vCounterADDCICS, vCICSHostNicknameArray, vCICSUserIDArray, vCICSUrlArray, vCICSServerArray, vCICSProgramArray,
                                vCounterADDCICSMQ, vCICSMQHostNicknameArray, vCICSMQUserIDArray, vCICSMQServerInQueuesArray, vCICSMQServerOutQueuesArray, vCICSMQHostQueueManagersArray,
                                vCICSMQHostReplyQueuesArray, vCICSMQQueueManagersArray, vCICSMQProgramArray, vCICSMQWaitIntValuesArray, vCounterADDDB2, vDB2HostNicknameArray, vDB2UserIDArray,
                                vDB2HostNameArray, vDB2LocationNameArray, vDB2StoredProcNameArray, vDB2PortNumberValuesArray);
                    }

                    doUserTrace(SERVLETNAME + " doPostCommon() After  buildUpHostCfgObjectArray()");

                    doUserTrace(SERVLETNAME + " doPostCommon() Before buildUpDocNetworkConfigObject()");

                    // updating password values in hnp file
                    doUserTrace(SERVLETNAME + " doPostCommon() Before updateHnpfile()");
                    try {
                        // The password file is updated before the network configuration. If this
                        // throws, the page shows DOC0535E and the method returns, so the network
                        // configuration file is not written in that case.
                        updateHnpFile(mDocSecurityInterface, mEncryptPasswords, vIMSHostNicknameArrayStored, vOldPasswordArrayIMS, vIMSHostNicknameArray, vIMSNewPasswordArray,
                                vIMSMQHostNicknameArrayStored, vOldPasswordArrayIMSMQ, vIMSMQHostNicknameArray, vIMSMQNewPasswordArray, vCICSHostNicknameArrayStored, vOldPasswordArrayCICS,
                                vCICSHostNicknameArray, vCICSNewPasswordArray, vCICSMQHostNicknameArrayStored, vOldPasswordArrayCICSMQ, vCICSMQHostNicknameArray, vCICSMQNewPasswordArray,
                                vDB2HostNicknameArrayStored, vDB2PasswordPlaceholderArray, vDB2HostNicknameArray, vDB2NewPasswordArray);
                    } catch (Exception e) {
                        doErrorTrace("DocASFNetworkConfigServlet " + "Error in updateHnpFile() Exception : " + e.getMessage());
                        vWriter.println(new StringBuffer().append("<h3>DOC0535E ").append(mDocNLSObj.getMessage("DOC0535E")).append("</h3></BODY></HTML>").toString());
                        vWriter.close();
                        return;
                    }

                    // updating DocNetworkConfig Object

                    mDocNetworkCfgObj = buildUpDocNetworkConfigObject(SERVLETNAME, "1.2.3.1.1870 ", mDocNetworkCfgObj, vDocCfgHostObjArray, vIntThreshold, vLongTimeout, vBoolean, vStringComment,
                            vStringCustomerName);

                    // buildUpDocNetworkConfigObject, called just above, receives the host array,
                    // threshold, timeout, session-user flag, comment and customer name, and its
                    // result replaces mDocNetworkCfgObj.
                    doUserTrace(SERVLETNAME + " doPostCommon() After buildUpDocNetworkConfigObject()");

                    // writeToNetworkConfigurationFile returns a message text, shown as a heading
                    // above the modify-menu form that buildUpdateForm writes.
                    String vMessage = writeToNetworkConfigurationFile(mDocNetworkCfgObj, mDocNLSObj);

                    vWriter.println(new StringBuffer().append("<h3>").append(vMessage).append("</h3>").toString());

                    // building up the Modify Menu form again
                    buildUpdateForm(vWriter, SERVLETNAME, mDocNLSObj);

                    vWriter.println("</BODY></HTML>");

                    vWriter.close();
                } else {

                    // passing the data in the HttpSession to the servlet that does the update

                    buildUpHttpSessionWithValues(vHttpSession, vScrambleKey, vCounterIMSNew, vCounterIMSMQNew, vCounterCICSNew, vCounterCICSMQNew, vCounterDB2New, vCounterIMSstr,
                            vCounterIMSMQstr, vCounterCICSstr, vCounterCICSMQstr, vCounterDB2str, vAddConnectionIMS, vAddConnectionIMSMQ, vAddConnectionCICS, vAddConnectionCICSMQ, vAddConnectionDB2,
                            vTimeoutStr, vThresholdStr, vStringActionEvent, vCounterIMSMQ, vIMSMQHostTypeArray, vIMSMQHostNicknameArray, vIMSMQHostNicknameArrayStored, vIMSMQConversationalArray,
                            vIMSMQHostQueueManagersArray, vIMSMQHostReplyQueuesArray, vIMSMQQueueManagersArray, vIMSMQServerInQueuesArray, vIMSMQServerOutQueuesArray, vIMSMQDefaultXCodesArray,
                            vIMSMQXCodeArray, vIMSMQWaitIntTextsArray, vIMSMQUserIDArray, vIMSMQNewPasswordArray, vIMSMQChangePasswordArray, vIMSMQRemoveConnectionsArray, vCounterIMS,
                            vIMSHostTypeArray, vIMSHostNicknameArray, vIMSHostNicknameArrayStored, vIMSConversationalArray, vIMSNameArray, vIMSPortNumberTextsArray, vIMSDatastoreNameArray,
                            vIMSDefaultXCodesArray, vIMSXCodeArray, vIMSUserIDArray, vIMSNewPasswordArray, vIMSChangePasswordArray, vIMSRemoveConnectionsArray, vCounterCICS, vCICSHostTypeArray,
                            vCICSHostNicknameArray, vCICSHostNicknameArrayStored, vCICSUrlArray, vCICSServerArray, vCICSProgramArray, vCICSUserIDArray, vCICSNewPasswordArray, vCICSChangePasswordArray,
                            vCICSRemoveConnectionsArray, vCounterCICSMQ, vCICSMQHostTypeArray, vCICSMQHostNicknameArray, vCICSMQHostNicknameArrayStored, vCICSMQHostQueueManagersArray,
                            vCICSMQHostReplyQueuesArray, vCICSMQQueueManagersArray, vCICSMQServerInQueuesArray, vCICSMQServerOutQueuesArray, vCICSMQProgramArray, vCICSMQWaitIntTextsArray,
                            vCICSMQUserIDArray, vCICSMQNewPasswordArray, vCICSMQChangePasswordArray, vCICSMQRemoveConnectionsArray, vCounterDB2, vDB2HostTypeArray, vDB2HostNicknameArray,
                            vDB2HostNicknameArrayStored, vDB2HostNameArray, vDB2LocationNameArray, vDB2StoredProcNameArray, vDB2PortNumberTextsArray, vDB2UserIDArray, vDB2NewPasswordArray,
                            vDB2ChangePasswordArray, vDB2RemoveConnectionsArray, vStringCustomerName, vStringComment);


                    // Redirect branch: buildUpHttpSessionWithValues, called just above, stored the
                    // raw and parsed form values in the session, including the key and the merged
                    // passwords without the descrambling of the direct branch, for the process
                    // servlet to continue from.
                    doUserTrace(SERVLETNAME + " doPostCommon() before redirect browser to servlet");

                    // setting values for redirect

                    String vServletRelativePath = null;
                    String vStringRedirectURL = null;
                    // The servlet directory derived from the request URI goes to the trace; the
                    // redirect target itself is relative, so the browser resolves it against the
                    // current URL, e.g. "/app/servlet/DocASFNetworkConfigServlet" leads to
                    // "/app/servlet/DocASFNetworkConfigProcessServlet".
                    String vRequestURI2 = aReq.getRequestURI();
                    int index = vRequestURI2.lastIndexOf("/");
                    if (index == -1) {
                        vServletRelativePath = vRequestURI2;
                    } else {
                        vServletRelativePath = vRequestURI2.substring(0, index);
                    }

                    doUserTrace(SERVLETNAME + " doPostCommon() aReq.getRequestURI() = " + aReq.getRequestURI());
                    doUserTrace(SERVLETNAME + " doPostCommon() aReq.getServerName() = " + aReq.getServerName());
                    doUserTrace(SERVLETNAME + " doPostCommon() aReq.getServerPort() = " + aReq.getServerPort());
                    doUserTrace(SERVLETNAME + " doPostCommon() vServletRelativePath = " + vServletRelativePath);
                    doUserTrace(SERVLETNAME + " doPostCommon() aReq.getScheme()     = " + aReq.getScheme());

                    vStringRedirectURL = new String("./DocASFNetworkConfigProcessServlet");
                    doUserTrace(SERVLETNAME + " doPostCommon() vStringRedirectURL    = " + vStringRedirectURL);
                    // encodeRedirectURL adds the session id when the container tracks sessions by
                    // URL rewriting, so the next servlet finds the session holding the values.
                    aRes.sendRedirect(aRes.encodeRedirectURL(vStringRedirectURL));
                }

            }

            // This trace runs after every non-back POST: after a direct write, after a redirect,
            // and when the action was not OK.
            doUserTrace(SERVLETNAME + " doPostCommon() after redirect browser to servlet");
        }

        doUserTrace(SERVLETNAME + " doPostCommon() ended");

        return;
    }

    /**
     * Reloads the global configuration object and fills the tracing, language, logging, spellcheck
     * and security fields in a fixed order in which each step depends on earlier ones. The first
     * failure goes to handleInitError and ends the method, leaving the later fields at their
     * earlier values; nothing is thrown. init calls it once, doPostCommon on each non-back POST.
     */
    private void getConfigObjects() {

        // retrieving configuration data from objects

        // checking if we were able to retrieve our init parameter "configpath"
        mConfigPath = (String) mInitData.get("configpath");
        // The path is taken only from mInitData here; in the unified layout init puts it there
        // first.
        if (mConfigPath == null) {
            handleInitError("DOC1011E", "The servlet init parameter configpath could not be read.", "");
            return;
        }

        // getting a configuration object instance
        try {
            DocConfigObject.createInstance(mConfigPath);
            mDocConfigObj = DocConfigObject.getInstance();
        } catch (Exception e) {
            handleInitError("DOC1012E", "The instance of the global configuration class could not be created", e.toString());
            return;
        }

        // checking if we were able to instantiate the configuration object
        if (mDocConfigObj == null) {
            handleInitError("DOC1012E", "The instance of the global configuration class could not be created", "The method \"getInstance()\" has returned a null pointer.");
            return;
        }

        // getting a trace object instance
        mTraceObj = super.getTracer();

        // checking if we were able to instantiate the trace object
        if (mTraceObj == null) {
            handleInitError("DOC1013E", "The instance of the trace class could not be created", "The method \"getInstance()\" has returned a null pointer.");
            return;
        }

        // extracting the servlet specific config object from the general config object
        try {
            mDocCfgASFServletObj = mDocConfigObj.getASFServletConfigObject();
        } catch (Exception e) {
            handleInitError("DOC1014E", "The instance of the servlet configuration object could not be retrieved from the global configuration object", e.toString());
            return;
        }

        // checking if we were able to extract the servlet configuration object
        if (mDocCfgASFServletObj == null) {
            handleInitError("DOC1014E", "The instance of the servlet configuration object could not be retrieved from the global configuration object", "The method \"getInstance()\" has returned a null pointer.");
            return;
        }

        // getting default language
        mASFServletDefaultLanguage = mDocCfgASFServletObj.getDefaultLanguage();
        if (mASFServletDefaultLanguage == null) {
            handleInitError("DOC1015E", "The servlet default language could not be retrieved from the servlet configuration object",
                    "The method \"getDefaultLanguage()\" has returned a null pointer.");
            return;
        }
        // The default language is lowercased and published in mInitData under defaultlanguage; for
        // example "EN" becomes "en".
        mASFServletDefaultLanguage = mASFServletDefaultLanguage.toLowerCase();
        mInitData.put("defaultlanguage", mASFServletDefaultLanguage);

        // getting the NLS object for the default language
        try {
            // The language object for the default language replaces the default one fetched in
            // init, so later messages use the configured language; obtainNLSObject also receives
            // the configured language list.
            DocNLSObject.createInstance();
            mDocNLSObj = obtainNLSObject(mTraceObj, mASFServletDefaultLanguage, mDocConfigObj.getNLSLanguageList());
        } catch (Exception e) {
            handleInitError("DOC1016E", "The instance of the default language object could not be created", " language identifier = \"" + mASFServletDefaultLanguage + "\" " + e.toString());
            return;
        }

        // checking if we were able to instantiate the default language object
        if (mDocNLSObj == null) {
            handleInitError("DOC1016E", "The instance of the default language object could not be created", " language identifier = \"" + mASFServletDefaultLanguage
                    + "\" The method \"getInstance()\" has returned a null pointer.");
            return;
        }

        // The NLS and XSL directories go into inherited fields; doGet17 uses mXSLPath when it
        // resolves the stylesheet.
        mNLSPath = mDocConfigObj.getNLSPath();
        doUserTrace(SERVLETNAME + " getConfigObjects() mNLSPath = " + mNLSPath);

        mXSLPath = mDocConfigObj.getXSLPath();
        mTraceObj.traceUser(this, SERVLETNAME + " getConfigObjects() mXSLPath = " + mXSLPath);

        try {
            // The logger is created with the language object just loaded, so this step has to
            // follow the NLS step.
            DocLogger.createInstance(mDocNLSObj);
            mLogObj = DocLogger.getInstance();
        } catch (Exception e) {
            handleInitError("DOC1017E", "The instance of the log object could not be created", e.toString());
            return;
        }

        // checking if we were able to instantiate the log object
        if (mLogObj == null) {
            handleInitError("DOC1017E", "The instance of the log object could not be created", "The method \"getInstance()\" has returned a null pointer.");
            return;
        }

        // extracting the log config object from the general config object
        try {
            mDocCfgLoggingObj = mDocConfigObj.getLogConfigObject();
        } catch (Exception e) {
            handleInitError("DOC1013E", "The instance of the trace class could not be created", e.toString());
            return;
        }


        // checking if we were able to extract the log configuration object
        if (mDocCfgLoggingObj == null) {
            handleInitError("DOC1013E", "The instance of the trace class could not be created", "The method \"getInstance\" has returned a null pointer");

            return;
        }

        // extracting the trace config object from the general config object
        try {
            mDocCfgTracingObj = mDocConfigObj.getTraceConfigObject();
        } catch (Exception e) {
            handleInitError("DOC1013E", "The instance of the trace class could not be created", e.toString());
            return;
        }

        // checking if we were able to extract the trace configuration object
        if (mDocCfgTracingObj == null) {
            handleInitError("DOC1013E", "The instance of the trace class could not be created", "The method \"getInstance\" has returned a null pointer");

            return;
        }

        // extracting spellcheck configuration object from the configuration object
        try {
            mDocCfgSpellcheckObj = mDocConfigObj.getSpellcheckConfigObject();
        } catch (Exception e) {
            handleInitError("DOC1018E", "The instance of the spellcheck configuration object could not be retrieved from the global configuration object", e.toString());
            return;
        }

        // checking if we were able to extract the spellcheck configuration object
        if (mDocCfgSpellcheckObj == null) {
            handleInitError("DOC1018E", "The instance of the spellcheck configuration object could not be retrieved from the global configuration object",
                    "The method \"getInstance()\" has returned a null pointer.");
            return;
        }

        // extracting security object from the configuration object
        try {
            // The security object supplies, at the end of the method, the class name, directory
            // and encryption flag. doPostCommon passes them to createDocSecurityInterface, and
            // doGetCommon uses the directory to locate hnp.txt.
            mDocCfgSecurityObj = mDocConfigObj.getSecurityObject();
        } catch (Exception e) {
            handleInitError("DOC1018E", "The instance of the spellcheck configuration object could not be retrieved from the global configuration object", e.toString());
            return;
        }

        // checking if we were able to extract the security object
        if (mDocCfgSecurityObj == null) {
            handleInitError("DOC1018E", "The instance of the spellcheck configuration object could not be retrieved from the global configuration object",
                    "The method \"getInstance()\" has returned a null pointer.");
            return;
        }

        // getting security class from the security object
        mSecurityClassName = mDocCfgSecurityObj.getClassName();

        // getting security directory from the security object
        mSecurityDirectory = mDocCfgSecurityObj.getPath();

        // getting encryption flag from the security object
        mEncryptPasswords = mDocCfgSecurityObj.isEncryptionEnabled();

    }

    /**
     * Loads the network configuration at the given path into mDocNetworkCfgObj and its host list
     * into mDocCfgHostObjArrayOld. On an exception the field is set to null, which doPostCommon
     * checks to end the request with status 500; a null host list is only logged.
     */
    private void getNetworkConfigObjects(final String aNetworkConfigPath) {
        // getting a networkconfig object instance
        try {
            DocNetworkConfigObject.createInstance(aNetworkConfigPath);
            mDocNetworkCfgObj = DocNetworkConfigObject.getInstance();
        } catch (Exception e) {
            doErrorTrace(SERVLETNAME + " getNetworkConfigObjects() exception = " + e.getMessage());
            mDocNetworkCfgObj = null;
        }

        // checking if we were able to instantiate the networkconfig object
        if (mDocNetworkCfgObj == null) {
            handleInitError("DOC1018E", "The instance of the spellcheck configuration object could not be retrieved from the global configuration object",
                    "The method \"getInstance()\" has returned a null pointer.");
            return;
        }

        // getting list of configured hosts from the networkconfig object
        mDocCfgHostObjArrayOld = mDocNetworkCfgObj.getHostList();

        // checking if we were able to retrieve the host list
        if (mDocCfgHostObjArrayOld == null) {
            handleInitError("DOC1018E", "The instance of the spellcheck configuration object could not be retrieved from the global configuration object",
                    "The method \"getHostList()\" has returned a null pointer.");
            return;
        }

    }

    /**
     * Records an error in the inherited init-error fields, logs it and writes it to the servlet
     * context log. It neither throws nor raises mDisplayErrorHTML, so callers that want the error
     * page set that flag themselves.
     */
    private void handleInitError(final String aInitErrorNumber, final String aInitErrorText, final String aInitErrorDetails) {
        DocLogger vLogObj = DocLogger.getInstance();
        DocTracer vTraceObj = DocTracer.getInstance();
        StringBuffer vStringBuffer = new StringBuffer();

        // mInitError set here is the flag init tests after the parent setup. A null error number
        // is stored as the text "null".
        mInitError = true;
        mInitErrorNumber = aInitErrorNumber;

        if (mInitErrorNumber == null) {
            mInitErrorNumber = new String("null");
        }

        // With a language object the text is the DOC1010E message followed by the message for this
        // number, and the English text passed in is dropped; without one the English text is used.
        if (mDocNLSObj != null) {
            // Create error text including error message and init error
            vStringBuffer.setLength(0);
            vStringBuffer.append(mDocNLSObj.getMessage("DOC1010E"));
            vStringBuffer.append(" ");
            vStringBuffer.append(mDocNLSObj.getMessage(mInitErrorNumber));
            mInitErrorText = vStringBuffer.toString();
        } else {
            mInitErrorText = aInitErrorText;
        }

        // Create and log whole error message
        if (aInitErrorDetails != null) {
            // Details accumulate over calls without a separator: earlier details "A" and new
            // details "B" give "AB". Null details leave the earlier ones unchanged.
            mInitErrorDetails = new StringBuffer().append(mInitErrorDetails).append(aInitErrorDetails).toString();
        }

        // The full line has the form NUMBER: TEXT (DETAILS), e.g. "DOC1011E: text (details)".
        vStringBuffer.setLength(0);
        vStringBuffer.append(mInitErrorNumber);
        vStringBuffer.append(": ");
        vStringBuffer.append(mInitErrorText);
        vStringBuffer.append(" (");
        vStringBuffer.append(mInitErrorDetails);
        vStringBuffer.append(")");

        // Log and trace are written only when a logger instance exists; the log entry carries just
        // the error number, the trace the full line.
        if (vLogObj != null) {
            vLogObj.log(mInitErrorNumber, null, this);
            vTraceObj.traceUser(this, vStringBuffer.toString());
        }

        // The servlet context log receives the full line whenever the context is known.
        if (mServletContext != null)
            mServletContext.log(vStringBuffer.toString());

    }

    /**
     * Returns for every host the new password if the password is to be changed,
     * otherwise the old password.
     * 
     * @param aDocScramble the scramble object
     * @param aArrayChangePassword the change password flags
     * @param aArrayOldPasswords the old passwords
     * @param aArrayNewPasswords the new passwords
     * @return the resulting passwords, or null if there are no new passwords
     */
    private String[] getNewPasswordArray(DocScramble aDocScramble, String[] aArrayChangePassword, String[] aArrayOldPasswords, String[] aArrayNewPasswords) {
        String[] vPasswordArray = null;
        int vCounter = 0;

        // A null or empty new-password array gives null. Otherwise the result has the same length,
        // and the change-flag array and the old-password array are read at the same indexes.
        if (aArrayNewPasswords != null && aArrayNewPasswords.length > 0) {
            vPasswordArray = new String[aArrayNewPasswords.length];

            vCounter = vPasswordArray.length;

            for (int i = 0; i < vCounter; i++) {
                // The change flag decides by presence only: any non-null value, even an empty
                // string, takes the new input, while null keeps the stored password, which may
                // itself be null.
                if (aArrayChangePassword[i] == null) {
                    vPasswordArray[i] = aArrayOldPasswords[i];
                } else {
                    vPasswordArray[i] = aArrayNewPasswords[i];
                }
            }
        }
        return vPasswordArray;
    }

    /**
     * determineConnectionNumberDecrease
     * returns number of connections , which are suppose to be deleted
     * it is expecting non negative numbers
     * 
     * @return the sum of the old minus the new numbers of IMS, IMSMQ, CICS, CICSMQ and DB2 connections
     */
    private int determineConnectionNumberDecrease(int aCounterIMSOld, int aCounterIMSNew, int aCounterIMSMQOld, int aCounterIMSMQNew, int aCounterCICSOld, int aCounterCICSNew, int aCounterCICSMQOld,
            int aCounterCICSMQNew, int aCounterDB2Old, int aCounterDB2New) {
        int vNumberOfConnectionsToBeremoved = 0;

        // The sum of per-type differences between old and new counts, which equals the number of
        // checked removal boxes. For example IMS 3 to 2 and CICS 2 to 1, with the others equal,
        // gives 2.
        vNumberOfConnectionsToBeremoved = aCounterIMSOld - aCounterIMSNew + aCounterIMSMQOld - aCounterIMSMQNew + aCounterCICSOld - aCounterCICSNew + aCounterCICSMQOld - aCounterCICSMQNew + aCounterDB2Old
                - aCounterDB2New;
        return vNumberOfConnectionsToBeremoved;
    }

    /**
     * determineConnectionNumberIncrease
     * returns number of connections , which are suppose to be added
     * it is expecting non negative numbers
     * 
     * @return the sum of the numbers of IMS, IMSMQ, CICS, CICSMQ and DB2 connections to be added
     */
    private int determineConnectionNumberIncrease(String aCounterIMSAdd, String aCounterIMSMQAdd, String aCounterCICSAdd, String aCounterCICSMQAdd, String aCounterDB2Add) {
        int vNumberOfConnectionsToBeAdded = 0;
        int vCounterIMSAdd = 0;
        int vCounterIMSMQAdd = 0;
        int vCounterCICSAdd = 0;
        int vCounterCICSMQAdd = 0;
        int vCounterDB2Add = 0;

        // parsing counters into int, a counter that is not numeric counts as 0
        vCounterIMSAdd = parseAddCounter(aCounterIMSAdd);
        vCounterIMSMQAdd = parseAddCounter(aCounterIMSMQAdd);
        vCounterCICSAdd = parseAddCounter(aCounterCICSAdd);
        vCounterCICSMQAdd = parseAddCounter(aCounterCICSMQAdd);
        vCounterDB2Add = parseAddCounter(aCounterDB2Add);

        // Example: add fields "2", "", "x", null and "1" parse to 2, 0, 0, 0 and 1, giving 3.
        vNumberOfConnectionsToBeAdded = vCounterIMSAdd + vCounterIMSMQAdd + vCounterCICSAdd + vCounterCICSMQAdd + vCounterDB2Add;

        return vNumberOfConnectionsToBeAdded;
    }

    /**
     * Parses one add count: null or empty gives 0, and text that Integer cannot parse gives 0
     * instead of an exception. The sign is kept, so "-1" gives -1 and lowers the total.
     */
    private int parseAddCounter(final String aCounter) {
        try {
            return (aCounter != null && aCounter.length() > 0) ? new Integer(aCounter).intValue() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
