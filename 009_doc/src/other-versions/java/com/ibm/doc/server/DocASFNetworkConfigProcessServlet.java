/*
 * Takes the connection data that an earlier configuration page left in the HTTP session, merges
 * the kept old connections with newly added ones, and writes the result into the network
 * configuration file and the password store. doGet copies the session attributes into member
 * fields through setMembersFromHttpSession and then invalidates the session. If connections are to
 * be added, it renders an XSLT form for entering them. If not, it calls doPost directly on the
 * same request. doPost reloads the configuration objects and builds one array set per connection
 * type, kept rows first and then request parameters for added rows. It descrambles the new
 * passwords, replaces the host list, writes the file and updates the password store. doPost reads
 * the member fields that setMembersFromHttpSession filled, so it depends on a preceding GET on the
 * same servlet instance.
 */
package com.ibm.doc.server;

import com.ibm.doc.security.DocSecurityInterface;
import com.ibm.doc.util.DocCfgASFServletObject;
import com.ibm.doc.util.DocCfgConnectionObject;
import com.ibm.doc.util.DocCfgHostObject;
import com.ibm.doc.util.DocCfgLoggingObject;
import com.ibm.doc.util.DocCfgSecurityObject;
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
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 *
 * This class is the servlet invoked from the initial form
 * of network configuration and processes all requests.
 * <p>
 * Further it writes the updated network configuration file.
 *<p>
 */
public class DocASFNetworkConfigProcessServlet extends DocConfigServlet {

  final private static boolean DEBUG = false;
  /**
   * Platform path separator. doGet uses it to cut segments off mConfigPath when it derives the
   * default directory of the process XML.
   */
  final public static String FILE_SEPARATOR = System.getProperty("file.separator");
  

  /**
   * Placeholder password that descramble returns unchanged instead of handing it to DocScramble.
   */
  final private static String UNKNOWNPASSWORD = "????????";
  /**
   * Servlet name. It prefixes every trace line and is passed to the base class init, to
   * getCorrectFullFileName and to buildForm.
   */
  final private static String SERVLETNAME = "DocASFNetworkConfigProcessServlet";

  /**
   * The container normally uses one servlet instance for all requests. These members therefore
   * carry values from one request into the next; doGet and doPost are synchronized so that
   * concurrent requests do not mix them.
   */
  private String                    mInstallationPath               = null;
  /**
   * Holds the init parameter "networkconfigxsl" first, and the path returned by
   * getCorrectFullFileName after that. doGet sets it again on every GET and passes it to buildForm
   * as the stylesheet.
   */
  private String                    mXSLNetworkConfigFileName       = null;
  /**
   * Location that doPost hands to getNetworkConfigObjects when it creates the network
   * configuration objects.
   */
  private String                    mNetworkConfigPath              =     null;

  /**
   * Value of the init parameter "configpath", read again on each getConfigObjects call. doGet cuts
   * two path segments off it to find the default directory of the process XML.
   */
  private String                    mConfigPath                    = null;

  /**
   * Configuration singleton obtained in getConfigObjects. The ASF servlet, logging, tracing,
   * spellcheck and security sub-objects are read from it.
   */
  private DocConfigObject           mDocConfigObj                  = null;
  /**
   * Servlet configuration. getConfigObjects reads the default language from it.
   */
  private DocCfgASFServletObject    mDocCfgASFServletObj           = null;
  /**
   * Spellcheck configuration. It is only fetched and null-checked in getConfigObjects.
   */
  private DocCfgSpellcheckObject    mDocCfgSpellcheckObj            = null;
  /**
   * Logging and tracing configuration objects. A failure to fetch either is reported under
   * DOC1013E.
   */
  private DocCfgLoggingObject        mDocCfgLoggingObj             = null;
  private DocCfgTracingObject        mDocCfgTracingObj             = null;
  /**
   * NLS object for the default language. It supplies the texts for handleInitError,
   * writeErrorPage, the OK-button comparison in doPost and the write result. handleInitError falls
   * back to its parameter text while this field is null.
   */
  private DocNLSBaseObject          mDocNLSObj                     = null;
  /**
   * Password store. getRightPassword reads existing passwords from it and updateHnpfile writes
   * passwords into it. doPost takes it from the configuration singleton before it builds any
   * array.
   */
  private DocSecurityInterface      mDocSecurityInterface          = null;
  /**
   * Network configuration loaded by getNetworkConfigObjects. doPost replaces its host list and
   * header fields and then writes it to the file.
   */
  private DocNetworkConfigObject    mDocNetworkCfgObj              = null;
  /**
   * Host list before the update. getNetworkConfigObjects sets it, and doPost reads it again before
   * building the replacement.
   */
  private DocCfgHostObject[]        mDocCfgHostObjArrayOld         = null;
  /**
   * Replacement host list built in doPost, with one host per connection: IMS first, then IMSMQ,
   * CICS and CICSMQ.
   */
  private DocCfgHostObject[]        mDocCfgHostObjArrayNew         = null;
  /**
   * Scratch references that doPost's build loops reassign for every connection. Each iteration
   * creates fresh objects, so after the loops these fields only hold the last host or connection
   * built.
   */
  private DocCfgHostObject          mDocCfgHostObjNew              = null;
  private DocCfgConnectionObject    mDocCfgIMSConnectionObj        = null;
  private DocCfgConnectionObject    mDocCfgIMSMQConnectionObj      = null;
  private DocCfgConnectionObject    mDocCfgCICSConnectionObj       = null;
  private DocCfgConnectionObject    mDocCfgCICSMQConnectionObj     = null;
  /**
   * Trace and log singletons fetched in getConfigObjects. The logger is created with the NLS
   * object, so it can only exist once mDocNLSObj does.
   */
  private DocTracer                 mTraceObj                      = null;
  private DocLogger                 mLogObj                        = null;

  

  /**
   * Holds "en" until getConfigObjects replaces it with the configured default language in lower
   * case, so "DE" becomes "de". doGet passes it to the form as "alangelement" and uses it for the
   * NLS object.
   */
  private String mASFServletDefaultLanguage = "en";
  /**
   * Security configuration. Its class name, path and encryption flag are copied into the three
   * fields below, but only when every earlier step of getConfigObjects succeeded.
   */
  private DocCfgSecurityObject      mDocCfgSecurityObj             = null;
  /**
   * Class name that doPost instantiates by reflection. ClassNotFoundException,
   * InstantiationException and IllegalAccessException from that attempt are ignored.
   */
  private String mSecurityClassName                      = null;
  private String mSecurityDirectory                      = null;
  /**
   * Encryption switch passed to every setPasswordArray call through updateHnpfile.
   */
  private boolean mEncryptPasswords                      = false;
  

  // boolean flag which is true if an error is detected in doGet
  private boolean mErrorInGet                          = false;
  // boolean flag which is true if just the error page shall be displayed (depends on error in doGet)
  private boolean mDisplayErrorHTML                    = false;

  /**
   * Error message numbers collected for writeErrorPage, in display order. writeErrorPage prints
   * them and then empties the vector, so numbers do not carry over to the next page.
   */
  private Vector mVectorErrorMessageNumbers = new Vector();

  /**
   * Add counts as read from the session. doGet sends these strings unchanged to the form under
   * "aimsaddconnections" and the three related names. setMembersFromHttpSession parses them into
   * the int counts.
   */
  private String mStringIMSAddConnections                    = null;
  private String mStringIMSMQAddConnections                  = null;
  private String mStringCICSAddConnections                   = null;
  private String mStringCICSMQAddConnections                 = null;


  /**
   * Raw session strings for the per-type counts after removal and before removal.
   * setMembersFromHttpSession parses them into the int fields of the same names.
   */
  private String mStringNumberOfIMSConnectionsAfterRemove    = null;
  private String mStringNumberOfIMSMQConnectionsAfterRemove  = null;
  private String mStringNumberOfCICSConnectionsAfterRemove   = null;
  private String mStringNumberOfCICSMQConnectionsAfterRemove = null;
  private String mStringNumberOfIMSConnectionsOld            = null;
  private String mStringNumberOfIMSMQConnectionsOld          = null;
  private String mStringNumberOfCICSConnectionsOld           = null;
  private String mStringNumberOfCICSMQConnectionsOld         = null;

  /**
   * Timeout string from the session. It is parsed into mTimeout, which keeps its previous value
   * when parsing fails.
   */
  private String mStringTimeout                              = null;

  /**
   * Threshold string from the session. It is parsed into mThreshold under the same rule: a
   * non-numeric or missing value leaves mThreshold as it was.
   */
  private String mStringThreshold                            = null;

  /**
   * Only whether this is null matters. Any value present in the session, even "false", makes
   * mUseSessionUserIdEnabled true.
   */
  private String mStringUseSessionUserIdEnabled              = null;

  // Arrays for old config

  private String[]  mArrayIMSType                  = null;
  /**
   * IMS rows of the old configuration, indexed 0 to mIMSConnectionsOld-1. Each entry comes from a
   * session attribute with the row index appended, for example "sess_imsname0" for the first row.
   */
  private String[]  mArrayIMSHostNickname          = null;
  /**
   * Nickname under which the row's password is kept in the password store. getRightPassword reads
   * under this name when the row's nickname differs from it, and updateHnpfile writes entries for
   * these names first.
   */
  private String[]  mArrayIMSHostNicknameStored    = null;
  private String[]  mArrayIMSConversational        = null;
  private String[]  mArrayIMSName                  = null;
  private String[]  mArrayIMSPortNumber            = null;
  private String[]  mArrayIMSDataStoreName         = null;
  private String[]  mArrayIMSXCode                 = null;
  private String[]  mArrayIMSUserId                = null;
  /**
   * Password per old row, taken unchanged by getRightPassword when the row's change flag is
   * present.
   */
  private String[]  mArrayIMSPassword              = null;
  /**
   * Filled with null entries only. updateHnpfile pairs it with the stored nicknames for the first
   * setPasswordArray call.
   */
  private String[]  mArrayIMSPasswordAux              = null;
  /**
   * Change-password value per old row. stringToBoolean turns any non-null value into true.
   */
  private String[]  mArrayIMSChangePasswordFlag    = null;
  /**
   * Only the exact string "N" keeps a row; any other value drops it. doPost calls equals on each
   * entry, so every old row needs a value here.
   */
  private String[]  mArrayIMSRemoveConnection      = null;

  /**
   * IMSMQ rows of the old configuration. They have the same layout as the IMS rows, with queue
   * manager, in and out queues and wait interval instead of IMS name, port and datastore, and are
   * keyed "sess_imsmq…".
   */
  private String[]  mArrayIMSMQType                = null;
  private String[]  mArrayIMSMQHostNickname        = null;
  private String[]  mArrayIMSMQHostNicknameStored  = null;
  private String[]  mArrayIMSMQConversational      = null;
  private String[]  mArrayIMSMQQueueManager        = null;
  private String[]  mArrayIMSMQServerInQueue       = null;
  private String[]  mArrayIMSMQServerOutQueue      = null;
  private String[]  mArrayIMSMQXCode               = null;
  /**
   * Wait interval as text. doPost parses it into a long, and any non-numeric value becomes 0.
   */
  private String[]  mArrayIMSMQWaitInt             = null;
  private String[]  mArrayIMSMQUserId              = null;
  private String[]  mArrayIMSMQPassword            = null;
  private String[]  mArrayIMSMQPasswordAux            = null;
  private String[]  mArrayIMSMQChangePasswordFlag  = null;
  private String[]  mArrayIMSMQRemoveConnection    = null;

  /**
   * CICS rows of the old configuration, with URL, server and program instead of the IMS fields,
   * keyed "sess_cics…".
   */
  private String[]  mArrayCICSType                  = null;
  private String[]  mArrayCICSHostNickname          = null;
  private String[]  mArrayCICSHostNicknameStored    = null;
  private String[]  mArrayCICSURL                   = null;
  private String[]  mArrayCICSServer                = null;
  private String[]  mArrayCICSProgram               = null;
  private String[]  mArrayCICSUserId                = null;
  private String[]  mArrayCICSPassword              = null;
  private String[]  mArrayCICSPasswordAux              = null;
  private String[]  mArrayCICSChangePasswordFlag    = null;
  private String[]  mArrayCICSRemoveConnection      = null;

  /**
   * CICSMQ rows of the old configuration, with queue manager, queues, program and wait interval,
   * keyed "sess_cicsmq…".
   */
  private String[]  mArrayCICSMQType                = null;
  private String[]  mArrayCICSMQHostNickname        = null;
  private String[]  mArrayCICSMQHostNicknameStored  = null;
  private String[]  mArrayCICSMQQueueManager        = null;
  private String[]  mArrayCICSMQServerInQueue       = null;
  private String[]  mArrayCICSMQServerOutQueue      = null;
  private String[]  mArrayCICSMQProgram             = null;
  private String[]  mArrayCICSMQWaitInt             = null;
  private String[]  mArrayCICSMQUserId              = null;
  private String[]  mArrayCICSMQPassword            = null;
  private String[]  mArrayCICSMQPasswordAux            = null;
  private String[]  mArrayCICSMQChangePasswordFlag  = null;
  private String[]  mArrayCICSMQRemoveConnection    = null;

  /**
   * Customer name and comment from the session. doPost copies them into the network configuration
   * header.
   */
  private String    mCustomerName                   = null;
  private String    mComment                        = null;

  /**
   * Number of connections to add per type. Their sum, mTotalAddConnections, decides in doGet
   * between rendering the input form (nonzero) and calling doPost directly (zero).
   */
  private int       mIMSAddConnections            = 0;
  private int       mIMSMQAddConnections          = 0;
  private int       mCICSAddConnections           = 0;
  private int       mCICSMQAddConnections         = 0;
  private int       mTotalAddConnections          = 0;

  /**
   * Number of rows in the old configuration per type. These are the bounds of the loops over the
   * old arrays in setMembersFromHttpSession and doPost.
   */
  private int       mIMSConnectionsOld            = 0;
  private int       mIMSMQConnectionsOld          = 0;
  private int       mCICSConnectionsOld           = 0;
  private int       mCICSMQConnectionsOld         = 0;

  /**
   * Rows kept after removal per type. doPost writes the first added row at this index, and its
   * request parameters use the suffix index minus this count plus one.
   */
  private int       mIMSConnectionsAfterRemove    = 0;
  private int       mIMSMQConnectionsAfterRemove  = 0;
  private int       mCICSConnectionsAfterRemove   = 0;
  private int       mCICSMQConnectionsAfterRemove = 0;

  /**
   * Final count per type: kept rows plus added rows. For example, 2 kept and 1 added gives 3,
   * which sizes every working array of that type in doPost.
   */
  private int       mIMSConnectionsNew            = 0;
  private int       mIMSMQConnectionsNew          = 0;
  private int       mCICSConnectionsNew           = 0;
  private int       mCICSMQConnectionsNew         = 0;

  /**
   * Threshold passed to updateThreshold. It keeps its previous value when the session string is
   * not numeric.
   */
  private int       mThreshold                    = 0;
  /**
   * Timeout in the form passed to updateTimeout. Parse failures leave the earlier value in place.
   */
  private long      mTimeout                      = 0;

  /**
   * Passed to setUseSessionUserId in doPost. It is true whenever the session attribute exists.
   */
  private boolean   mUseSessionUserIdEnabled      =  false;

  /**
   * Timestamp from "sess_formattedtimestamp". doGet sends it to the form as "aformattedtimestamp",
   * and doPost builds its DocScramble from it.
   */
  private String mReversedFormattedTimestamp = null;


  /**
   * This method initializes the ASF Network Configuration Process Servlet
   *
   * @param aServletConfig ServletConfig object containing servlet initialization parameter s
   *
   * @exception ServletException If any exception occurs
   */
  public void init(ServletConfig aServletConfig)
                    throws ServletException {
    // Initialization is delegated to the base class together with the servlet name; this servlet
    // only adds a trace line afterwards.
    super.init(aServletConfig,SERVLETNAME);
    doUserTrace(SERVLETNAME + " init() ended");
  } // init(ServletConfig aServletConfig)


  /**
   * This method is invoked by the server when the servlet
   * is requested by the GET method.
   *
   * @param aReq     HttpServletRequest  object containing servlet request
   * @param aResp    HttpServletResponse object containing servlet initialization
   *                    parameters
   *
   * @exception ServletException If any servlet related error occurs
   * @exception IOException If any I/O error occurs
   */
  public synchronized void doGet(HttpServletRequest aReq, HttpServletResponse aResp)
                     throws ServletException, IOException {

    HttpSession vHttpSession = null;

    String vInstallPath = null;
    String vNetworkConfigProcessPath = null;
    String vConfigDirPath = null;

    PrintWriter vOut = null;     // print writer for error messages

    doUserTrace(SERVLETNAME + " doGet() started");

    // Get the HttpSession
    vHttpSession = aReq.getSession(true);

    // Trace HttpServletRequest
    traceHTTPServletRequestData(aReq, SERVLETNAME);

    // getConfigObjects runs before the session check, so the NLS, trace and log objects exist for
    // every later step, including the error page. A failure inside it is recorded by
    // handleInitError and doGet carries on.
    doUserTrace(SERVLETNAME + " doGet - Before getConfigObjects");
    // The local configuration Objects will be created
    getConfigObjects();
    doUserTrace(SERVLETNAME + " doGet - After getConfigObjects");

    // The content type and writer are set up once here. The same writer serves the
    // direct-invocation page, writeErrorPage, buildForm and the fallback page after a doPost
    // exception.
    aResp.setContentType("text/html");
    vOut = aResp.getWriter();

    // test if the invoking HTML Page has begun the session.
    if (vHttpSession.isNew()) {
      // The Http session is not known so this page must not be invoked since
      // it is called only after another page was invoked before and created
      // a new HttpSession.

      doUserTrace(SERVLETNAME + " doGet - vHttpSession is new");
      // Create some HTML output which informs the user that this page should
      // not be invoked directly.
      vOut.println("<html>");
      vOut.println("<head>");
      vOut.println("</head>");
      vOut.println("<body>");

      vOut.println("<h3>A direct invocation of this servlet is not possible</h3>");
      vOut.println("</body>");
      vOut.println("</html>");
      // Close the print writer
      vOut.close();
    } else {
      // The session was created by an earlier page, so its attributes hold the connection data
      // that the next call copies into the member fields.
      doUserTrace(SERVLETNAME + " doGet - vHttpSession is not new - ok");

      doUserTrace(SERVLETNAME + " doGet - Before setMembersFromHttpSession");
      // Invoke a separate method to set all the members of this servlet from the HTTP Session
      setMembersFromHttpSession(vHttpSession);
      doUserTrace(SERVLETNAME + " doGet - After setMembersFromHttpSession");

      // Invalidate all attributes stored in the Session and release the Session
      vHttpSession.invalidate();

      // The session has been invalidated, so from here on the connection data exists only in this
      // instance's member fields. doGet and doPost being synchronized keeps another request from
      // replacing those fields in the meantime.
      doUserTrace(SERVLETNAME + " Before XSLT Transformation");
      doPerformanceTrace("DocASFServerConfigServlet doGet - Before XSLT Transformation");

        // Determine the document root
        String vServletContextServerRoot = mServletContext.getRealPath("");

        // debug trace
        doUserTrace(SERVLETNAME + " doGet Document Root = " + vServletContextServerRoot);

        // Get the name of the XSL format file from the InitParameters
        mXSLNetworkConfigFileName = (String) mInitData.get("networkconfigxsl");
        // debug trace
        doUserTrace(SERVLETNAME + " doGet Value of InitParameter networkconfigxsl = " + mXSLNetworkConfigFileName);

      // Installation path from the base class. It is handed to both getCorrectFullFileName calls
      // and to getRelativeReferenceToDocConfiguration.
      mInstallationPath = (String)getInstallationPath();

      // The filename might be an absolute path name or a relative one,
      // relative to webapps/doc or relative to WEB-INF, either file.separator or "/"
      mXSLNetworkConfigFileName = (String) getCorrectFullFileName(SERVLETNAME,
                                                           "xsl",
                                                           "docnetworkconfigprocess.xsl",
                                                           "xsl",
                                                           vServletContextServerRoot,
                                                           mInstallationPath,
                                                           mXSLNetworkConfigFileName);


      // Check if the XSL file name could be read (and corrected if necessary)
      if ( (mXSLNetworkConfigFileName == null) ||
           (mXSLNetworkConfigFileName.length()== 0) )  {

        // trace the error
        DocTracer
          .getInstance()
          .traceError(this,
                      SERVLETNAME + "  vInstallPath               = "
                                  + vInstallPath);
        // The stylesheet is needed for the form, so this branch shows the error page and leaves
        // doGet. handleInitError also records the error in the inherited init-error fields.
        DocTracer
          .getInstance()
          .traceError(this,
                      SERVLETNAME + "  mXSLNetworkConfigFileName = "
                                  + mXSLNetworkConfigFileName);

        // Set the Error number, text which occured.
        handleInitError("DOC1011E",
                        "The servlet init parameter configpath could not be read.",
                        SERVLETNAME + "networkconfigxsl");

        // These flags only record the error. The page itself comes from writeErrorPage just below.
        mErrorInGet = true;
        mDisplayErrorHTML = true;
        // The sequence of the numbers is the sequence they shall appear in the return Form.
        mVectorErrorMessageNumbers.addElement("DOC1011E");
        // writeErrorPage closes the writer, which is why the return follows at once: nothing more
        // may be written to vOut.
        writeErrorPage(vOut);
        return;
      }
        // debug trace
        doUserTrace(SERVLETNAME
                    + " doGet() \tmXSLNetworkConfigFileName(corrected) = "
                    + mXSLNetworkConfigFileName);

      // Get the path of the network configuration process file from the InitParameters
      vNetworkConfigProcessPath = (String) mInitData.get("networkconfigprocesspath");

      // debug trace
      doUserTrace(SERVLETNAME + " doGet Value of InitParameter vNetworkConfigProcessPath  = "
                  + vNetworkConfigProcessPath);

      // The filename might be an absolute path name or a relative one,
      // relative to webapps/doc or relative to WEB-INF, either file.separator or "/"
      // The default for DocNetworkConfigurationProcess.xml is the etc directory two
      // levels above the configuration file.

      // Remove the last segment of the mConfigPath
      vConfigDirPath = mConfigPath.substring(0, mConfigPath.lastIndexOf(FILE_SEPARATOR));

      // The default directory is the "etc" sibling of the configuration directory. With "/" as
      // separator, mConfigPath "/opt/doc/conf/doc.xml" gives vConfigDirPath "/opt/doc/conf", and
      // its parent plus "etc" gives "/opt/doc/etc". A path with fewer than two separators makes
      // lastIndexOf return -1 and substring throw.
      vNetworkConfigProcessPath = (String) getCorrectFullFileName(SERVLETNAME,
                                                           "xml",
                                                           "DocNetworkConfigurationProcess.xml",

                                               (vConfigDirPath.substring(0, vConfigDirPath.lastIndexOf(FILE_SEPARATOR))
                                                + FILE_SEPARATOR + "etc") ,
                                                           vServletContextServerRoot,
                                                           mInstallationPath,
                                                           vNetworkConfigProcessPath);
   
      // debug trace
      doUserTrace(SERVLETNAME
                  + "doGet() vNetworkConfigProcessPath (corrected) = "
                  + vNetworkConfigProcessPath);
      // Second trace of the corrected path, written in a different wording.
      doUserTrace(SERVLETNAME
                  + " doGet Corrected Value vNetworkConfigProcessPath  = "
                  + vNetworkConfigProcessPath);
      // Unlike the stylesheet check, this branch only records DOC1011E and does not return. The
      // number stays in mVectorErrorMessageNumbers until a later writeErrorPage prints it.
      if ( (vNetworkConfigProcessPath == null) ||
           (vNetworkConfigProcessPath.length()== 0) ) {


        // trace the error
        DocTracer
          .getInstance()
          .traceError(this,
                      SERVLETNAME + "  vInstallPath               = "
                                  + vInstallPath);
        DocTracer
          .getInstance()
          .traceError(this,
                     SERVLETNAME + "  vNetworkConfigProcessPath   = "
                                  + vNetworkConfigProcessPath);

        // Set the Error number, text which occured.
        handleInitError("DOC1011E",
                        "The servlet init parameter configpath could not be read.",
                        SERVLETNAME + "networkconfigxsl");

        mErrorInGet = true;
        mDisplayErrorHTML = true;
        // The sequence of the numbers is the sequence they shall appear in the return Form.
        mVectorErrorMessageNumbers.addElement("DOC1011E");
      }

      // Called before the branch, so it runs both when a form is rendered and when doPost is
      // called directly.
      getRelativeReferenceToDocConfiguration(vServletContextServerRoot, mInstallationPath);

      // If no Add Connections are indicated the connection must
      // be removed.
      if ((mTotalAddConnections) == 0) {
        // doPost is synchronized too. The call goes through because Java monitors are reentrant
        // for a thread that already holds this instance's lock.
        try {
          // doPost reads "action" from this same GET request, so a missing parameter takes the
          // update path. Its getSession(true) creates a new session, because this one was
          // invalidated above.
          doPost(aReq,aResp);
        } catch (Exception e) {
          // ServletException and IOException from doPost are caught here as well. Only the
          // exception's message is traced and printed, with HTML characters escaped.
          doErrorTrace(SERVLETNAME + " Exception thrown by doPost");
          doErrorTrace(SERVLETNAME + " " + e.getMessage());
          // Create some HTML output which informs the user about the error.
          vOut.println("<html>");
          vOut.println("<head>");
          vOut.println("</head>");
          vOut.println("<body>");

          vOut.println("<h3> A severe error has occurred in " + SERVLETNAME +
                       " doGet() while invoking doPost() </h3>");
          vOut.println("<p>  Exception was " + escapeHtml(e.getMessage()) + "</p>");
          vOut.println("</body>");
          vOut.println("</html>");
          // Close the print writer and finish this method
          vOut.close();
          // The writer is closed just above, so doGet ends here without reaching its final trace.
          return;
        }
      } else { // if ((mTotalAddConnections) == 0
        // Provide data to be loaded into XSL Structure
        String[] vFormData = new String[6];
        String[] vFormValues = new String[6];

        String vFormFileName = null;

        vFormData[0] = "aformattedtimestamp";
        // This is the same timestamp that doPost later uses to create its DocScramble.
        vFormValues[0] = mReversedFormattedTimestamp;

        vFormData[1] = "alangelement";
        // Lower-cased default language, the same value used for the NLS texts passed below.
        vFormValues[1] = mASFServletDefaultLanguage;

        vFormData[2]= "aimsaddconnections";
        // The four add counts are passed as the raw session strings, not the parsed ints.
        vFormValues[2] = mStringIMSAddConnections;

        vFormData[3]= "aimsmqaddconnections";
        vFormValues[3] = mStringIMSMQAddConnections;

        vFormData[4]= "acicsaddconnections";
        vFormValues[4] = mStringCICSAddConnections;

        vFormData[5]= "acicsmqaddconnections";
        vFormValues[5] = mStringCICSMQAddConnections;

        // Use general Method to create output form where data is loaded into
        // predefined XSL structure

        vFormFileName = vNetworkConfigProcessPath;

        // The NLS texts for the form are passed as a Hashtable.
        Hashtable vNLSData = getNLSDataHashtable(mDocNLSObj);

        // buildForm gets the writer, the process XML as the form file, the name/value pairs, the
        // NLS texts and the stylesheet. A return of -1 is shown as DOC1030E and -2 as DOC1031E.
        // Any other value leaves the output as buildForm wrote it.
        switch (buildForm(SERVLETNAME,
                          vOut,                                             // print writer
                          vFormFileName,                                    // which form to be displayed
                          vFormData,                                        // Data Array
                          vFormValues,                                            // Value Array
                          vNLSData,                                         // NLSData
                          mXSLNetworkConfigFileName)) {
          // Each error case adds its number and shows the page at once. writeErrorPage then closes
          // the writer and clears the list.
          case -1:
            mDisplayErrorHTML = true;
            mVectorErrorMessageNumbers.addElement("DOC1030E");
            // Show the recorded error messages
            writeErrorPage(vOut);
            break;
          case -2:
            mDisplayErrorHTML = true;
            mVectorErrorMessageNumbers.addElement("DOC1031E");
            // Show the recorded error messages
            writeErrorPage(vOut);
            break;
          default:
            // Continue exit is taken later.
        } //switch
      } // else if ((mTotalAddConnections) == 0

    } // if (!vHttpSession.isNew())

    // Reached after the direct-invocation page, after the doPost path, and after buildForm,
    // whatever buildForm returned.
    doUserTrace(SERVLETNAME + " doGet() ended");
  } // doGet(HttpServletRequest aReq, HttpServletResponse aResp)



  /**
   * This method is invoked by the server when the servlet
   * is requested by the POST method.
   *
   * @param aReq     HttpServletRequest  object containing servlet request
   * @param aResp    HttpServletResponse object containing servlet initialization
   *                    parameters
   * @exception ServletException If any servlet related error occurs
   * @exception IOException If any I/O error occurs
   */
  public synchronized void doPost(HttpServletRequest aReq, HttpServletResponse aResp)
                    throws ServletException, IOException {

    // After doGet's invalidate this creates a new, empty session. The connection data comes from
    // the member fields, not from the session.
    aReq.getSession(true);


    // Working arrays per type, sized to the final count. A type with zero final connections keeps
    // all its arrays null, and updateHnpfile and the build loops rely on that.
    String[] aArrayIMSType = null;
    String[] aArrayIMSHostNickname = null;
    String[] aArrayIMSHostNicknameStored = null;
    String[] aArrayIMSConversational = null;
    String[] aArrayIMSName = null;
    String[] aArrayIMSPortNumber = null;
    String[] aArrayIMSDataStoreName = null;
    String[] aArrayIMSXCode = null;
    String[] aArrayIMSUserId = null;
    String[] aArrayIMSPassword = null;
    boolean[] aArrayIMSChangePasswordFlag = null;

    String[] aArrayIMSMQType = null;
    String[] aArrayIMSMQHostNickname = null;
    String[] aArrayIMSMQHostNicknameStored = null;
    String[] aArrayIMSMQConversational = null;
    String[] vArrayIMSMQManager = null;
    String[] vArrayIMSMQServerInQueue = null;
    String[] vArrayIMSMQServerOutQueue = null;

    String[] aArrayIMSMQXCode = null;
    String[] aArrayIMSMQWaitInt = null;
    String[] aArrayIMSMQUserId = null;
    String[] aArrayIMSMQPassword = null;

    boolean[] aArrayIMSMQChangePasswordFlag = null;

    String[] aArrayCICSType = null;
    String[] aArrayCICSHostNickname = null;
    String[] aArrayCICSHostNicknameStored = null;
    String[] aArrayCICSURL = null;
    String[] aArrayCICSServer = null;
    String[] aArrayCICSProgram = null;
    String[] aArrayCICSUserId = null;
    String[] aArrayCICSPassword = null;
    boolean[] aArrayCICSChangePasswordFlag = null;

    String[] aArrayCICSMQType = null;
    String[] aArrayCICSMQHostNickname = null;
    String[] aArrayCICSMQHostNicknameStored = null;
    String[] aArrayCICSMQQueueManager = null;
    String[] aArrayCICSMQServerInQueue = null;
    String[] aArrayCICSMQServerOutQueue = null;
    String[] aArrayCICSMQProgram = null;
    String[] aArrayCICSMQWaitInt = null;
    String[] aArrayCICSMQUserId = null;
    String[] aArrayCICSMQPassword = null;
    boolean[] aArrayCICSMQChangePasswordFlag = null;


    // Typed conversions parallel to the String arrays: conversational flags as booleans, IMS ports
    // as int, MQ wait intervals as long.
    boolean[]         vArrayIMSConversational           = null;
    boolean[]         vArrayIMSMQConversational         = null;
    int[]             vArrayIMSPortNumber               = null;

    long[] vArrayIMSMQWaitInt = null;
    long[] vArrayCICSMQWaitInt = null;


    String vActionParameter = null;

    PrintWriter vOut = null;     // print writer for error messages




    doUserTrace(SERVLETNAME + " doPost() started");

    // Invoke the method which only sets all of the Config objects
    doUserTrace(SERVLETNAME + " doPost() Before getConfigObjects()");
                // Reloads the configuration members for this request, so mDocNLSObj exists before
                // the OK-button comparison and the message lookups below.
                getConfigObjects();
    doUserTrace(SERVLETNAME + " doPost() After  getConfigObjects()");

    doUserTrace(SERVLETNAME + " doPost() Before getNetworkConfigObjects()");
    // If no network configuration could be loaded, the null check answers 500 and stops. A null
    // host list inside a loaded configuration is only recorded by handleInitError, and processing
    // continues.
    getNetworkConfigObjects(mNetworkConfigPath);
    doUserTrace(SERVLETNAME + " doPost() After  getNetworkConfigObjects()");
    if (mDocNetworkCfgObj == null) {
      aResp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                      "The network configuration could not be loaded.");
      return;
    }
    // Try add the Security routines.

    try {
      // Reflective instantiation of the configured security class. The three listed exceptions are
      // swallowed. A null class name would make Class.forName throw NullPointerException, which is
      // not caught here.
      DocSecurityInterface vDSI = (DocSecurityInterface) Class.forName(mSecurityClassName).newInstance();
      // The instance is not kept; the password security class used below
      // is taken from the configuration object.

    } catch (ClassNotFoundException ex) {
    } catch (InstantiationException ex) {
    } catch (IllegalAccessException ex) {
    }

    // One DocScramble, created from the session timestamp, serves all four descramblePasswordArray
    // calls below.
    DocScramble vDocScramble = new DocScramble(mReversedFormattedTimestamp, 0);

    // Password store taken from the configuration singleton. getRightPassword and updateHnpfile
    // both receive it through this field.
    mDocSecurityInterface = DocConfigObject.getInstance().getPasswordSecurityClass();

    // Try to read a parameter from the request.
    vActionParameter = aReq.getParameter("action");
    // debug trace
    doUserTrace(SERVLETNAME + " doPost() Before aReq.getParameter " + vActionParameter);

    // The update runs when "action" is missing or equals the localized OK label TXT_BUT_OK. Any
    // other action skips to the final trace and writes nothing to the response.
    if (   (vActionParameter == null)
        ||  (vActionParameter.equals(mDocNLSObj.getString("TXT_BUT_OK")))){



      // The arrays with the connection data are read.
      // In all arrays with connection data we place the data for the old connections
      // first.
      // Then we add all connections which have been added.

      if (mIMSConnectionsNew > 0) {
        // The IMS arrays are filled in two passes: kept old rows go to indexes 0 up to
        // mIMSConnectionsAfterRemove-1, and added rows from the request fill the rest up to
        // mIMSConnectionsNew-1.
        aArrayIMSChangePasswordFlag = new boolean[mIMSConnectionsNew];

        aArrayIMSType = new String[mIMSConnectionsNew];
        aArrayIMSHostNickname = new String[mIMSConnectionsNew];
        aArrayIMSHostNicknameStored = new String[mIMSConnectionsNew];
        aArrayIMSConversational = new String[mIMSConnectionsNew];
        vArrayIMSConversational = new boolean[mIMSConnectionsNew];
        aArrayIMSName = new String[mIMSConnectionsNew];
        aArrayIMSPortNumber = new String[mIMSConnectionsNew];
        aArrayIMSDataStoreName = new String[mIMSConnectionsNew];
        aArrayIMSXCode = new String[mIMSConnectionsNew];
        aArrayIMSUserId = new String[mIMSConnectionsNew];
        aArrayIMSPassword = new String[mIMSConnectionsNew];

        // vInx counts the kept rows. Example: three old rows flagged "N", "Y", "N" plus one added
        // row put old rows 0 and 2 at indexes 0 and 1, and the added row at 2. The number of kept
        // rows must equal mIMSConnectionsAfterRemove, because the next loop starts writing there.
        int vInx = 0;
        for (int vInxIMSOld = 0; vInxIMSOld < mIMSConnectionsOld; vInxIMSOld++) {
          if (mArrayIMSRemoveConnection[vInxIMSOld].equals("N")){

            aArrayIMSChangePasswordFlag[vInx] = stringToBoolean(mArrayIMSChangePasswordFlag[vInxIMSOld]);
            aArrayIMSType[vInx] = mArrayIMSType[vInxIMSOld];
            aArrayIMSHostNickname[vInx] = mArrayIMSHostNickname[vInxIMSOld];
            aArrayIMSHostNicknameStored[vInx] = mArrayIMSHostNicknameStored[vInxIMSOld];
            aArrayIMSConversational[vInx] = mArrayIMSConversational[vInxIMSOld];
            // Conversational is true whenever the session held any value for the row.
            vArrayIMSConversational[vInx] = stringToBoolean(aArrayIMSConversational[vInx]);
            aArrayIMSName[vInx] = mArrayIMSName[vInxIMSOld];
            aArrayIMSPortNumber[vInx] = mArrayIMSPortNumber[vInxIMSOld];
            aArrayIMSDataStoreName[vInx] = mArrayIMSDataStoreName[vInxIMSOld];
            aArrayIMSXCode[vInx] = mArrayIMSXCode[vInxIMSOld];
            aArrayIMSUserId[vInx] = mArrayIMSUserId[vInxIMSOld];
            // This copy is replaced right away by getRightPassword's result.
            aArrayIMSPassword[vInx] = mArrayIMSPassword[vInxIMSOld];

            // getRightPassword keeps the session password when the change flag was set. Otherwise
            // it reads the stored password from the password store, under the current nickname or,
            // if the nickname changed, under the stored one.
            aArrayIMSPassword[vInx] = getRightPassword(aArrayIMSChangePasswordFlag[vInx],
                                                       mArrayIMSHostNickname[vInxIMSOld],
                                                       mArrayIMSHostNicknameStored[vInxIMSOld],
                                                       mArrayIMSPassword[vInxIMSOld],
                                                       mDocSecurityInterface);
            vInx++;
          } //if (mArrayIMSRemoveConnection[vInxIMSOld].equals("N")) {
        } //for (int vInxIMSOld = 0; vInxIMSOld < mIMSConnectionsOld; vInxIMSOld++) {

        // Request parameters for added rows are numbered from 1. With 2 kept rows, index 2 reads
        // "imshostnickname1" and index 3 reads "imshostnickname2".
        for (int vInxIMSNew = this.mIMSConnectionsAfterRemove; vInxIMSNew < mIMSConnectionsNew; vInxIMSNew++) {
          String vIMSConnNo = new Integer(vInxIMSNew-this.mIMSConnectionsAfterRemove+1).toString();

          aArrayIMSType[vInxIMSNew] = "IMS";
          // Added rows are always marked as carrying a new password.
          aArrayIMSChangePasswordFlag[vInxIMSNew] = true;

          aArrayIMSHostNickname[vInxIMSNew]
            = (String)aReq.getParameter("imshostnickname" + vIMSConnNo);
          // Each required parameter is checked for null only, so an empty string is accepted. A
          // missing parameter ends the request with status 400 before any page output, and the
          // message names the row number.
          if (aArrayIMSHostNickname[vInxIMSNew] == null) {
            aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
                            "No IMS Host Nickname "
                            + vIMSConnNo + "specified.");
            return;
          }
          // For an added row the stored nickname is the nickname just entered.
          aArrayIMSHostNicknameStored[vInxIMSNew] = aArrayIMSHostNickname[vInxIMSNew];

          aArrayIMSConversational[vInxIMSNew]
            = (String)aReq.getParameter("imsconversational" + vIMSConnNo);
          // A missing conversational parameter means false; any value, even "false", means true.
          vArrayIMSConversational[vInxIMSNew] = stringToBoolean(aArrayIMSConversational[vInxIMSNew]);

          aArrayIMSName[vInxIMSNew]
            = (String)aReq.getParameter("imsname" + vIMSConnNo);
          if (aArrayIMSName[vInxIMSNew] == null) {
            aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
                            "No IMS Name "
                            + vIMSConnNo + "specified.");
            return;
          }

          aArrayIMSDataStoreName[vInxIMSNew]
            = (String)aReq.getParameter("imsdatastorename" + vIMSConnNo);
          if (aArrayIMSDataStoreName[vInxIMSNew] == null) {
            aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
                           "No IMS Datastore Name "
                           + vIMSConnNo + "specified.");
            return;
          }

          aArrayIMSPortNumber[vInxIMSNew]
            = (String)aReq.getParameter("imsportnumber" + vIMSConnNo);
          if (aArrayIMSPortNumber[vInxIMSNew] == null) {
            aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
                            "No IMS Port Number "
                            + vIMSConnNo + "specified.");
            return;
          }

          aArrayIMSXCode[vInxIMSNew]
            = (String)aReq.getParameter("imsxcode" + vIMSConnNo);
          if (aArrayIMSXCode[vInxIMSNew] == null) {
            aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
                            "No IMS Map Name "
                            + vIMSConnNo + "specified.");
            return;
          }

          aArrayIMSUserId[vInxIMSNew]
            = (String)aReq.getParameter("imsuserid" + vIMSConnNo);
          if (aArrayIMSUserId[vInxIMSNew] == null) {
            aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
                            "No IMS UserId "
                            + vIMSConnNo + "specified.");
            return;
          }

          // The value read here is still scrambled. It is descrambled only after all four types
          // have been read.
          aArrayIMSPassword[vInxIMSNew]
            = (String)aReq.getParameter("imsnewpassword" + vIMSConnNo);
          if (aArrayIMSPassword[vInxIMSNew] == null) {
            aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
                            "No IMS Password "
                            + vIMSConnNo + "specified.");
            return;
          }
        } //for ...


        // Port numbers which are not numeric stay 0
        vArrayIMSPortNumber = new int[ mIMSConnectionsNew] ;
        for (int vInxPort = 0 ; vInxPort < mIMSConnectionsNew ; vInxPort++) {
          try {

            // Covers kept and added rows alike. "1080" becomes 1080, while "10a" or a missing
            // value stays 0, because new Integer(null) also throws NumberFormatException.
            vArrayIMSPortNumber[vInxPort] = (new Integer(aArrayIMSPortNumber[vInxPort])).intValue();

          } catch (NumberFormatException nfe) {
          } // try ...
        } // for ...
      } //if (mIMSConnectionsNew > 0


      // IMSMQ block, same two passes as IMS. Kept rows come first, then added rows read from
      // "imsmq…" parameters numbered from 1.
      if (mIMSMQConnectionsNew > 0) {
        aArrayIMSMQChangePasswordFlag = new boolean[mIMSMQConnectionsNew];

        aArrayIMSMQType = new String[mIMSMQConnectionsNew];
        aArrayIMSMQHostNickname = new String[mIMSMQConnectionsNew];
        aArrayIMSMQHostNicknameStored = new String[mIMSMQConnectionsNew];
        aArrayIMSMQConversational = new String[mIMSMQConnectionsNew];
        vArrayIMSMQConversational = new boolean[mIMSMQConnectionsNew];
        vArrayIMSMQManager = new String[mIMSMQConnectionsNew];
        vArrayIMSMQServerInQueue = new String[mIMSMQConnectionsNew];
        vArrayIMSMQServerOutQueue = new String[mIMSMQConnectionsNew];
        aArrayIMSMQXCode = new String[mIMSMQConnectionsNew];
        aArrayIMSMQWaitInt = new String[mIMSMQConnectionsNew];
        aArrayIMSMQUserId = new String[mIMSMQConnectionsNew];
        aArrayIMSMQPassword = new String[mIMSMQConnectionsNew];

        int vInx = 0;
        for (int vInxIMSMQOld = 0; vInxIMSMQOld < mIMSMQConnectionsOld; vInxIMSMQOld++) {
          // Same keep rule as for IMS: only an exact "N" keeps the old row, and every old row
          // needs a remove flag.
          if (mArrayIMSMQRemoveConnection[vInxIMSMQOld].equals("N")){
            aArrayIMSMQChangePasswordFlag[vInx] = stringToBoolean(mArrayIMSMQChangePasswordFlag[vInxIMSMQOld]);
            aArrayIMSMQType[vInx] = mArrayIMSMQType[vInxIMSMQOld];
            aArrayIMSMQHostNickname[vInx] = mArrayIMSMQHostNickname[vInxIMSMQOld];
            aArrayIMSMQHostNicknameStored[vInx] = mArrayIMSMQHostNicknameStored[vInxIMSMQOld];
            aArrayIMSMQConversational[vInx] = mArrayIMSMQConversational[vInxIMSMQOld];
            vArrayIMSMQConversational[vInx] = stringToBoolean(aArrayIMSMQConversational[vInx]);
            vArrayIMSMQManager[vInx] = mArrayIMSMQQueueManager[vInxIMSMQOld];
            vArrayIMSMQServerInQueue[vInx] = mArrayIMSMQServerInQueue[vInxIMSMQOld];
            vArrayIMSMQServerOutQueue[vInx] = mArrayIMSMQServerOutQueue[vInxIMSMQOld];
            aArrayIMSMQXCode[vInx] = mArrayIMSMQXCode[vInxIMSMQOld];
            aArrayIMSMQWaitInt[vInx] = mArrayIMSMQWaitInt[vInxIMSMQOld];
            aArrayIMSMQUserId[vInx] = mArrayIMSMQUserId[vInxIMSMQOld];
            aArrayIMSMQPassword[vInx] = mArrayIMSMQPassword[vInxIMSMQOld];

            // Same password resolution as for IMS rows, using the IMSMQ nicknames and the store.
            aArrayIMSMQPassword[vInx] = getRightPassword(aArrayIMSMQChangePasswordFlag[vInx],
                                                         mArrayIMSMQHostNickname[vInxIMSMQOld],
                                                         mArrayIMSMQHostNicknameStored[vInxIMSMQOld],
                                                         mArrayIMSMQPassword[vInxIMSMQOld],
                                                         mDocSecurityInterface);
            vInx++;

          } //if (mArrayIMSMQRemoveConnection[vInxIMSMQOld].equals("N")) {
        } //for (int vInxIMSMQOld = 0; vInxIMSMQOld < mIMSMQConnectionsOld; vInxIMSMQOld++) {

        // The suffix again counts from 1 after the kept rows. With 1 kept row, index 1 reads
        // "imsmqhostnickname1".
        for (int vInxIMSMQNew = this.mIMSMQConnectionsAfterRemove; vInxIMSMQNew < mIMSMQConnectionsNew; vInxIMSMQNew++) {
          String vIMSMQConnNo = new Integer(vInxIMSMQNew-this.mIMSMQConnectionsAfterRemove+1).toString();

          aArrayIMSMQType[vInxIMSMQNew] = "IMSMQ";
          aArrayIMSMQChangePasswordFlag[vInxIMSMQNew] = true;

          aArrayIMSMQHostNickname[vInxIMSMQNew]
            = (String)aReq.getParameter("imsmqhostnickname" + vIMSMQConnNo);
          if (aArrayIMSMQHostNickname[vInxIMSMQNew] == null) {
            aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
                            "No IMS MQ Host Nickname "
                            + vIMSMQConnNo + "specified.");
            return;
          }
          aArrayIMSMQHostNicknameStored[vInxIMSMQNew] = aArrayIMSMQHostNickname[vInxIMSMQNew]  ;

          aArrayIMSMQConversational[vInxIMSMQNew]
            = (String)aReq.getParameter("imsmqconversational" + vIMSMQConnNo);
          // Same presence rule as for IMS: any value makes the IMSMQ row conversational.
          vArrayIMSMQConversational[vInxIMSMQNew] = stringToBoolean(aArrayIMSMQConversational[vInxIMSMQNew]);

          vArrayIMSMQManager[vInxIMSMQNew]
            = (String)aReq.getParameter("imsmqqueuemanager" + vIMSMQConnNo);
          if (vArrayIMSMQManager[vInxIMSMQNew] == null) {
            aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
                            "No IMS MQ Queue Manager "
                            + vIMSMQConnNo + "specified.");
            return;
          }

          vArrayIMSMQServerInQueue[vInxIMSMQNew]
            = (String)aReq.getParameter("imsmqserverinqueue" + vIMSMQConnNo);
          if (vArrayIMSMQServerInQueue[vInxIMSMQNew] == null) {
            aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
                            "No IMS MQ Server In Queue "
                            + vIMSMQConnNo + "specified.");
            return;
          }

          vArrayIMSMQServerOutQueue[vInxIMSMQNew]
            = (String)aReq.getParameter("imsmqserveroutqueue" + vIMSMQConnNo);
          if (vArrayIMSMQServerOutQueue[vInxIMSMQNew] == null) {
            aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
                            "No IMS MQ Server Out Queue "
                            + vIMSMQConnNo + "specified.");
            return;
          }

          aArrayIMSMQXCode[vInxIMSMQNew]
            = (String)aReq.getParameter("imsmqxcode" + vIMSMQConnNo);
          if (aArrayIMSMQXCode[vInxIMSMQNew] == null) {
            aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
                            "No IMS MQ XCode "
                            + vIMSMQConnNo + "specified.");
            return;
          }

          aArrayIMSMQWaitInt[vInxIMSMQNew]
            = (String)aReq.getParameter("imsmqwaitint" + vIMSMQConnNo);
          if (aArrayIMSMQWaitInt[vInxIMSMQNew] == null) {
            aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
                            "No IMS MQ Wait Int "
                            + vIMSMQConnNo + "specified.");
            return;
          }

          aArrayIMSMQUserId[vInxIMSMQNew]
            = (String)aReq.getParameter("imsmquserid" + vIMSMQConnNo);
          if (aArrayIMSMQUserId[vInxIMSMQNew] == null) {
            aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
                            "No IMSMQ UserId "
                            + vIMSMQConnNo + "specified.");
            return;
          }

          // Scrambled new password for the added IMSMQ row. descramblePasswordArray decodes it
          // later.
          aArrayIMSMQPassword[vInxIMSMQNew]
            = (String)aReq.getParameter("imsmqnewpassword" + vIMSMQConnNo);
          if (aArrayIMSMQPassword[vInxIMSMQNew] == null) {
            aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
                            "No IMSMQ Password "
                            + vIMSMQConnNo + "specified.");
            return;
          }
        } //for (int vInxIMSMQNew = mIMSMQConnectionsAfterRemove; ...

        // Wait intervals which are not numeric stay 0
        vArrayIMSMQWaitInt = new long[ mIMSMQConnectionsNew] ;
        for (int vInxWaitInt = 0 ; vInxWaitInt < mIMSMQConnectionsNew ; vInxWaitInt++) {
          try {
            // "30" becomes 30, and a non-numeric or missing interval stays 0. This runs over kept
            // and added IMSMQ rows.
            vArrayIMSMQWaitInt[vInxWaitInt] = (new Long(aArrayIMSMQWaitInt[vInxWaitInt])).longValue();

          } catch (NumberFormatException nfe) {
          } // try ...
        } // for ...
      } //if (mIMSMQConnectionsNew > 0) {

      // CICS block with the same two passes. CICS has no conversational, port or wait fields, so
      // every value stays a String.
      if (mCICSConnectionsNew > 0) {
        aArrayCICSChangePasswordFlag = new boolean[mCICSConnectionsNew];

        aArrayCICSType = new String[mCICSConnectionsNew];
        aArrayCICSHostNickname = new String[mCICSConnectionsNew];
        aArrayCICSHostNicknameStored = new String[mCICSConnectionsNew];
        aArrayCICSURL = new String[mCICSConnectionsNew];
        aArrayCICSServer = new String[mCICSConnectionsNew];
        aArrayCICSProgram = new String[mCICSConnectionsNew];
        aArrayCICSUserId = new String[mCICSConnectionsNew];
        aArrayCICSPassword = new String[mCICSConnectionsNew];

        int vInx = 0;
        for (int vInxCICSOld = 0; vInxCICSOld < mCICSConnectionsOld; vInxCICSOld++) {
          // Only an exact "N" keeps the old CICS row.
          if (mArrayCICSRemoveConnection[vInxCICSOld].equals("N")){

            aArrayCICSChangePasswordFlag[vInx] = stringToBoolean(mArrayCICSChangePasswordFlag[vInxCICSOld]);

            aArrayCICSType[vInx] = mArrayCICSType[vInxCICSOld];
            aArrayCICSHostNickname[vInx] = mArrayCICSHostNickname[vInxCICSOld];
            aArrayCICSHostNicknameStored[vInx] = mArrayCICSHostNicknameStored[vInxCICSOld];
            aArrayCICSURL[vInx] = mArrayCICSURL[vInxCICSOld];
            aArrayCICSServer[vInx] = mArrayCICSServer[vInxCICSOld];
            aArrayCICSProgram[vInx] = mArrayCICSProgram[vInxCICSOld];
            aArrayCICSUserId[vInx] = mArrayCICSUserId[vInxCICSOld];
            aArrayCICSPassword[vInx] = mArrayCICSPassword[vInxCICSOld];

            // Kept CICS rows get their password through the same change-flag and nickname rules.
            aArrayCICSPassword[vInx] = getRightPassword(aArrayCICSChangePasswordFlag[vInx],
                                                        mArrayCICSHostNickname[vInxCICSOld],
                                                        mArrayCICSHostNicknameStored[vInxCICSOld],
                                                        mArrayCICSPassword[vInxCICSOld],
                                                        mDocSecurityInterface);
            vInx++;
          } //if (mArrayCICSRemoveConnection[vInxCICSOld].equals("N")){
        } //for (int vInxCICSOld = 0; vInxCICSOld < mCICSConnectionsOld; vInxCICSOld++) {

        // Added CICS rows read "cicshostnickname1" onward, counted from the first index after the
        // kept rows.
        for (int vInxCICSNew = this.mCICSConnectionsAfterRemove; vInxCICSNew < mCICSConnectionsNew; vInxCICSNew++) {
          String vCICSConnNo = new Integer(vInxCICSNew-this.mCICSConnectionsAfterRemove+1).toString();

          aArrayCICSType[vInxCICSNew] = "CICS";
          aArrayCICSChangePasswordFlag[vInxCICSNew] = true;

          aArrayCICSHostNickname[vInxCICSNew]
            = (String)aReq.getParameter("cicshostnickname" + vCICSConnNo);
          if (aArrayCICSHostNickname[vInxCICSNew] == null) {
            aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
                            "No CICS Host Nickname "
                            + vCICSConnNo + "specified.");
            return;
          }
          aArrayCICSHostNicknameStored[vInxCICSNew] = aArrayCICSHostNickname[vInxCICSNew] ;

          aArrayCICSURL[vInxCICSNew]
            = (String)aReq.getParameter("cicsurl" + vCICSConnNo);
          if (aArrayCICSURL[vInxCICSNew] == null) {
            aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
                            "No CICS URL "
                            + vCICSConnNo + "specified.");
            return;
          }

          aArrayCICSServer[vInxCICSNew]
            = (String)aReq.getParameter("cicsserver" + vCICSConnNo);
          if (aArrayCICSServer[vInxCICSNew] == null) {
            aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
                            "No CICS Server "
                            + vCICSConnNo + "specified.");
            return;
          }

          aArrayCICSProgram[vInxCICSNew]
            = (String)aReq.getParameter("cicsprogram" + vCICSConnNo);
          if (aArrayCICSProgram[vInxCICSNew] == null) {
            aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
                            "No CICS Program "
                            + vCICSConnNo + "specified.");
            return;
          }

          aArrayCICSUserId[vInxCICSNew]
            = (String)aReq.getParameter("cicsuserid" + vCICSConnNo);
          if (aArrayCICSUserId[vInxCICSNew] == null) {
            aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
                            "No CICS UserId "
                            + vCICSConnNo + "specified.");
            return;
          }

          // Still scrambled here; it is descrambled together with the other types.
          aArrayCICSPassword[vInxCICSNew]
            = (String)aReq.getParameter("cicsnewpassword" + vCICSConnNo);
          if (aArrayCICSPassword[vInxCICSNew] == null) {
            aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
                            "No CICS Password "
                            + vCICSConnNo + "specified.");
            return;
          }

        }
      }

      // CICSMQ block. Kept rows are copied first, then added rows are read from "cicsmq…"
      // parameters, and the wait intervals are parsed at the end.
      if (mCICSMQConnectionsNew > 0) {
        aArrayCICSMQChangePasswordFlag = new boolean[mCICSMQConnectionsNew];
        aArrayCICSMQType = new String[mCICSMQConnectionsNew];
        aArrayCICSMQHostNickname = new String[mCICSMQConnectionsNew];
        aArrayCICSMQHostNicknameStored = new String[mCICSMQConnectionsNew];
        aArrayCICSMQQueueManager = new String[mCICSMQConnectionsNew];
        aArrayCICSMQServerInQueue = new String[mCICSMQConnectionsNew];
        aArrayCICSMQServerOutQueue = new String[mCICSMQConnectionsNew];
        aArrayCICSMQProgram = new String[mCICSMQConnectionsNew];
        aArrayCICSMQWaitInt = new String[mCICSMQConnectionsNew];
        aArrayCICSMQUserId = new String[mCICSMQConnectionsNew];
        aArrayCICSMQPassword = new String[mCICSMQConnectionsNew];

        int vInx = 0;
        for (int vInxCICSMQOld = 0; vInxCICSMQOld < mCICSMQConnectionsOld; vInxCICSMQOld++) {
          // Same keep rule: an exact "N" keeps the CICSMQ row.
          if (mArrayCICSMQRemoveConnection[vInxCICSMQOld].equals("N")){

            aArrayCICSMQChangePasswordFlag[vInx] = stringToBoolean(mArrayCICSMQChangePasswordFlag[vInxCICSMQOld]);
            aArrayCICSMQType[vInx] = mArrayCICSMQType[vInxCICSMQOld];
            aArrayCICSMQHostNickname[vInx] = mArrayCICSMQHostNickname[vInxCICSMQOld];
            aArrayCICSMQHostNicknameStored[vInx] = mArrayCICSMQHostNicknameStored[vInxCICSMQOld];
            aArrayCICSMQQueueManager[vInx] = mArrayCICSMQQueueManager[vInxCICSMQOld];
            aArrayCICSMQServerInQueue[vInx] = mArrayCICSMQServerInQueue[vInxCICSMQOld];
            aArrayCICSMQServerOutQueue[vInx] = mArrayCICSMQServerOutQueue[vInxCICSMQOld];
            aArrayCICSMQProgram[vInx] = mArrayCICSMQProgram[vInxCICSMQOld];
            aArrayCICSMQWaitInt[vInx] = mArrayCICSMQWaitInt[vInxCICSMQOld];
            aArrayCICSMQUserId[vInx] = mArrayCICSMQUserId[vInxCICSMQOld];
            aArrayCICSMQPassword[vInx] = mArrayCICSMQPassword[vInxCICSMQOld];

            // Kept CICSMQ passwords are resolved like those of the other types.
            aArrayCICSMQPassword[vInx] = getRightPassword(aArrayCICSMQChangePasswordFlag[vInx],
                                                          mArrayCICSMQHostNickname[vInxCICSMQOld],
                                                          mArrayCICSMQHostNicknameStored[vInxCICSMQOld],
                                                          mArrayCICSMQPassword[vInxCICSMQOld],
                                                          mDocSecurityInterface);
            vInx++;
          } //if (mArrayCICSMQRemoveConnection[vInxCICSMQOld].equals("N")){
        } //for (int vInxCICSMQOld = 0; vInxCICSMQOld < mCICSMQConnectionsOld; vInxCICSMQOld++) {

        // Suffix numbering for added CICSMQ rows starts at 1, as in the other blocks.
        for (int vInxCICSMQNew = this.mCICSMQConnectionsAfterRemove; vInxCICSMQNew < mCICSMQConnectionsNew; vInxCICSMQNew++) {
          String vCICSMQConnNo = new Integer(vInxCICSMQNew-this.mCICSMQConnectionsAfterRemove+1).toString();

          aArrayCICSMQType[vInxCICSMQNew] = "CICSMQ";
          aArrayCICSMQChangePasswordFlag[vInxCICSMQNew] = true;

          aArrayCICSMQHostNickname[vInxCICSMQNew]
            = (String)aReq.getParameter("cicsmqhostnickname" + vCICSMQConnNo);
          if (aArrayCICSMQHostNickname[vInxCICSMQNew] == null) {
            aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
                            "No CICS MQ Host Nickname "
                            + vCICSMQConnNo + "specified.");
            return;
          }
          aArrayCICSMQHostNicknameStored[vInxCICSMQNew] = aArrayCICSMQHostNickname[vInxCICSMQNew];

          aArrayCICSMQQueueManager[vInxCICSMQNew]
            = (String)aReq.getParameter("cicsmqqueuemanager" + vCICSMQConnNo);
          if (aArrayCICSMQQueueManager[vInxCICSMQNew] == null) {
            aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
                            "No CICS MQ Queue Manager "
                            + vCICSMQConnNo + "specified.");
            return;
          }

          aArrayCICSMQServerInQueue[vInxCICSMQNew]
            = (String)aReq.getParameter("cicsmqserverinqueue" + vCICSMQConnNo);
          if (aArrayCICSMQServerInQueue[vInxCICSMQNew] == null) {
            aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
                            "No CICS MQ Server In Queue "
                            + vCICSMQConnNo + "specified.");
            return;
          }

          aArrayCICSMQServerOutQueue[vInxCICSMQNew]
            = (String)aReq.getParameter("cicsmqserveroutqueue" + vCICSMQConnNo);
          if (aArrayCICSMQServerOutQueue[vInxCICSMQNew] == null) {
            aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
                            "No CICS MQ Server Out Queue "
                            + vCICSMQConnNo + "specified.");
            return;
          }

          aArrayCICSMQProgram[vInxCICSMQNew]
            = (String)aReq.getParameter("cicsmqprogram" + vCICSMQConnNo);
          if (aArrayCICSMQProgram[vInxCICSMQNew] == null) {
            aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
                            "No CICS MQ Program "
                            + vCICSMQConnNo + "specified.");
            return;
          }

          aArrayCICSMQWaitInt[vInxCICSMQNew]
            = (String)aReq.getParameter("cicsmqwaitint" + vCICSMQConnNo);
          if (aArrayCICSMQWaitInt[vInxCICSMQNew] == null) {
            aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
                            "No CICS MQ Wait Interval "
                            + vCICSMQConnNo + "specified.");
            return;
          }

          aArrayCICSMQUserId[vInxCICSMQNew]
            = (String)aReq.getParameter("cicsmquserid" + vCICSMQConnNo     );
          if (aArrayCICSMQUserId[vInxCICSMQNew] == null) {
            aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
                            "No CICS MQ UserId "
                            + vCICSMQConnNo + "specified.");
            return;
          }

          aArrayCICSMQPassword[vInxCICSMQNew]
            = (String)aReq.getParameter("cicsmqnewpassword" + vCICSMQConnNo);
          if (aArrayCICSMQPassword[vInxCICSMQNew] == null) {
            aResp.sendError(HttpServletResponse.SC_BAD_REQUEST,
                            "No CICS MQ Password "
                            + vCICSMQConnNo + "specified.");
            return;
          }
        } //for (int vInxCICSMQNew = mCICSMQConnectionsAfterRemove; ...

        // Wait intervals which are not numeric stay 0
        vArrayCICSMQWaitInt = new long[ mCICSMQConnectionsNew] ;
        for (int vInxWaitInt = 0 ; vInxWaitInt < mCICSMQConnectionsNew ; vInxWaitInt++) {
          try {
            // The CICSMQ wait intervals follow the IMSMQ rule: a non-numeric or missing value
            // leaves 0.
            vArrayCICSMQWaitInt[vInxWaitInt] = (new Long(aArrayCICSMQWaitInt[vInxWaitInt])).longValue();

          } catch (NumberFormatException nfe) {
          } // try ...
        } // for ...
      } //if (mCICSMQConnectionsNew > 0) {

      // Create the output for the return from this method
      aResp.setContentType("text/html");
      // set response header no-cache
      aResp.setHeader("pragma","no-cache");
      // The writer is obtained only after all request validation. A 400 from sendError above is
      // therefore never preceded by page output from this method.
      vOut = aResp.getWriter();
      // The passwords of the new connections were scrambled in the form;
      // they are descrambled before they are written.

      // Form stuff start
      vOut.print("<HTML>"
                 + "<HEAD>"
                 + "</HEAD>"
                 + "<BODY>"
                 );

      // Descramble before using to write out.
      if (mIMSConnectionsNew > 0) {
        // Indexes below mIMSConnectionsAfterRemove keep the password that getRightPassword
        // resolved. Only added rows are descrambled, and a null there becomes "++++++++".
        aArrayIMSPassword = descramblePasswordArray( aArrayIMSPassword,
                                                     this.mIMSConnectionsAfterRemove,
                                                     mIMSConnectionsNew,
                                                     aArrayIMSChangePasswordFlag,
                                                     vDocScramble);
      } //if (mIMSConnectionsNew > 0) {
      if (mIMSMQConnectionsNew > 0) {
        // Same treatment for the IMSMQ passwords: kept rows as resolved, added rows descrambled.
        aArrayIMSMQPassword = descramblePasswordArray( aArrayIMSMQPassword,
                                                       this.mIMSMQConnectionsAfterRemove,
                                                       mIMSMQConnectionsNew,
                                                       aArrayIMSMQChangePasswordFlag,
                                                       vDocScramble);
      } //if (mIMSMQConnectionsNew > 0) {

      if (mCICSConnectionsNew > 0) {
        // The CICS and CICSMQ password arrays are descrambled the same way, from the after-remove
        // index onward.
        aArrayCICSPassword = descramblePasswordArray( aArrayCICSPassword,
                                                      this.mCICSConnectionsAfterRemove,
                                                      mCICSConnectionsNew,
                                                      aArrayCICSChangePasswordFlag,
                                                      vDocScramble);
      } //if (mCICSConnectionsNew > 0) {
      if (mCICSMQConnectionsNew > 0) {
        aArrayCICSMQPassword = descramblePasswordArray( aArrayCICSMQPassword,
                                                        this.mCICSMQConnectionsAfterRemove,
                                                        mCICSMQConnectionsNew,
                                                        aArrayCICSMQChangePasswordFlag,
                                                        vDocScramble);
      } //if (mCICSMQConnectionsNew > 0) {

      doUserTrace(SERVLETNAME + " doPost() Before update of objects");
      // Reads the old host list again from the loaded network configuration just before it is
      // replaced.
      mDocCfgHostObjArrayOld = mDocNetworkCfgObj.getHostList();
      // One host per connection, so the size is the sum of the four final counts. For example, 3
      // IMS, 0 IMSMQ, 1 CICS and 0 CICSMQ give 4 hosts.
      mDocCfgHostObjArrayNew = new DocCfgHostObject[mIMSConnectionsNew + mIMSMQConnectionsNew + mCICSMQConnectionsNew + mCICSConnectionsNew];

      // vInx runs on across all four loops, so the types are placed one after another in the new
      // host list.
      int vInx = 0;
      for (int vInxIMSNew = 0; vInxIMSNew < mIMSConnectionsNew; vInxIMSNew++) {

        // Each host is created with a null argument, gets the row's nickname and holds exactly one
        // connection. Passwords are not stored on these objects; they reach the password store
        // through updateHnpfile.
        mDocCfgHostObjNew = new DocCfgHostObject(null);
        mDocCfgHostObjNew.setNickname(aArrayIMSHostNickname[vInxIMSNew]);

        mDocCfgIMSConnectionObj
          = new DocCfgConnectionObject(mDocCfgHostObjNew);
        // Prepare the elements here.
        mDocCfgIMSConnectionObj.setType("IMS");
        mDocCfgIMSConnectionObj.setConversational(vArrayIMSConversational[vInxIMSNew]);
        mDocCfgIMSConnectionObj.setDataStoreName(aArrayIMSDataStoreName[vInxIMSNew]);
        mDocCfgIMSConnectionObj.setIMSName(aArrayIMSName[vInxIMSNew]);
        mDocCfgIMSConnectionObj.setXCode(aArrayIMSXCode[vInxIMSNew]);
        // Uses the parsed port, which is 0 for a value that could not be parsed.
        mDocCfgIMSConnectionObj.setPortNumber(vArrayIMSPortNumber[vInxIMSNew]);
        mDocCfgIMSConnectionObj.setUserId(aArrayIMSUserId[vInxIMSNew]);

        mDocCfgHostObjNew.addConnection(mDocCfgIMSConnectionObj);

        mDocCfgHostObjArrayNew[vInx] = mDocCfgHostObjNew;
        vInx++;
      } //for (int vInxIMSNew = 0; vInxIMSNew < mIMSConnectionsNew; vInxIMSNew++) {

      for (int vInxIMSMQNew = 0; vInxIMSMQNew < mIMSMQConnectionsNew; vInxIMSMQNew++) {

        mDocCfgHostObjNew = new DocCfgHostObject(null);
        mDocCfgHostObjNew.setNickname(aArrayIMSMQHostNickname[vInxIMSMQNew]);

        mDocCfgIMSMQConnectionObj
          = new DocCfgConnectionObject(mDocCfgHostObjNew);
        // Prepare the elements here.
        mDocCfgIMSMQConnectionObj.setType("IMSMQ");
        mDocCfgIMSMQConnectionObj.setConversational(vArrayIMSMQConversational[vInxIMSMQNew]);
        mDocCfgIMSMQConnectionObj.setInputQueue(vArrayIMSMQServerInQueue[vInxIMSMQNew]);
        mDocCfgIMSMQConnectionObj.setOutputQueue(vArrayIMSMQServerOutQueue[vInxIMSMQNew]);

        mDocCfgIMSMQConnectionObj.setManager(vArrayIMSMQManager[vInxIMSMQNew]);
        mDocCfgIMSMQConnectionObj.setXCode(aArrayIMSMQXCode[vInxIMSMQNew]);
        // Parsed wait interval, 0 when the text was not numeric.
        mDocCfgIMSMQConnectionObj.setMQWaitInt(vArrayIMSMQWaitInt[vInxIMSMQNew]);
        mDocCfgIMSMQConnectionObj.setUserId(aArrayIMSMQUserId[vInxIMSMQNew]);
        mDocCfgHostObjNew.addConnection(mDocCfgIMSMQConnectionObj);

        mDocCfgHostObjArrayNew[vInx] = mDocCfgHostObjNew;
        vInx++;
      } //for (int vInxIMSMQNew = 0; vInxIMSMQNew < mIMSMQConnectionsNew; vInxIMSMQNew++) {

      for (int vInxCICSNew = 0; vInxCICSNew < mCICSConnectionsNew; vInxCICSNew++) {

        mDocCfgHostObjNew = new DocCfgHostObject(null);
        mDocCfgHostObjNew.setNickname(aArrayCICSHostNickname[vInxCICSNew]);

        mDocCfgCICSConnectionObj
          = new DocCfgConnectionObject(mDocCfgHostObjNew);
        // Prepare the elements here.
        mDocCfgCICSConnectionObj.setType("CICS");
        // CICS connections take URL, server, program and user ID directly from the String arrays.
        mDocCfgCICSConnectionObj.setURL(aArrayCICSURL[vInxCICSNew]);
        mDocCfgCICSConnectionObj.setCICSServer(aArrayCICSServer[vInxCICSNew]);
        mDocCfgCICSConnectionObj.setProgram(aArrayCICSProgram[vInxCICSNew]);
        mDocCfgCICSConnectionObj.setUserId(aArrayCICSUserId[vInxCICSNew]);

        mDocCfgHostObjNew.addConnection(mDocCfgCICSConnectionObj);

        mDocCfgHostObjArrayNew[vInx] = mDocCfgHostObjNew;
        vInx++;
      } //for (int vInxCICSNew = 0; vInxCICSNew < mCICSConnectionsNew; vInxCICSNew++) {

      for (int vInxCICSMQNew = 0; vInxCICSMQNew < mCICSMQConnectionsNew; vInxCICSMQNew++) {

        mDocCfgHostObjNew = new DocCfgHostObject(null);
        mDocCfgHostObjNew.setNickname(aArrayCICSMQHostNickname[vInxCICSMQNew]);

        mDocCfgCICSMQConnectionObj
          = new DocCfgConnectionObject(mDocCfgHostObjNew);

        mDocCfgCICSMQConnectionObj.setType("CICSMQ");
        mDocCfgCICSMQConnectionObj.setInputQueue(aArrayCICSMQServerInQueue[vInxCICSMQNew]);
        mDocCfgCICSMQConnectionObj.setOutputQueue(aArrayCICSMQServerOutQueue[vInxCICSMQNew]);
        mDocCfgCICSMQConnectionObj.setManager(aArrayCICSMQQueueManager[vInxCICSMQNew]);
        mDocCfgCICSMQConnectionObj.setProgram(aArrayCICSMQProgram[vInxCICSMQNew]);
        // CICSMQ wait interval from the long array filled above.
        mDocCfgCICSMQConnectionObj.setMQWaitInt(vArrayCICSMQWaitInt[vInxCICSMQNew]);
        mDocCfgCICSMQConnectionObj.setUserId(aArrayCICSMQUserId[vInxCICSMQNew]);

        mDocCfgHostObjNew.addConnection(mDocCfgCICSMQConnectionObj);

        mDocCfgHostObjArrayNew[vInx] = mDocCfgHostObjNew;
        vInx++;
      } //for (int vInxCICSMQNew = 0; vInxCICSMQNew < mCICSMQConnectionsNew; vInxCICSMQNew++) {

      // With no connections of any type, the host list is set to null rather than to an empty
      // array.
      if ((mIMSConnectionsNew > 0)
           || (mIMSMQConnectionsNew > 0)
           || (mCICSConnectionsNew > 0)
           || (mCICSMQConnectionsNew > 0)) {
        mDocNetworkCfgObj.setHostList(mDocCfgHostObjArrayNew);
      } else {
        mDocNetworkCfgObj.setHostList(null);
      }
      // Header values come from the member fields parsed in setMembersFromHttpSession, not from
      // this request.
      mDocNetworkCfgObj.updateThreshold(mThreshold);
      mDocNetworkCfgObj.updateTimeout(mTimeout);
      mDocNetworkCfgObj.setUseSessionUserId(mUseSessionUserIdEnabled);
      mDocNetworkCfgObj.updateCustomerName(mCustomerName);
      mDocNetworkCfgObj.updateComment(mComment);
      String vChangedBy = "DocASFNetworkConfigServlet";
      // The change time comes from the base class's timestamp formatter. It is recorded along with
      // the servlet name as the changer.
      String vChangedTimestamp = (getFormattedTimestamp()).toString();
      mDocNetworkCfgObj.updateLastChanged(vChangedTimestamp);
      mDocNetworkCfgObj.updateLastChangedBy(vChangedBy);
      // A fixed build number string is recorded with every change.
      String vBuildNumber = "1.1.6.38.1060";
      mDocNetworkCfgObj.updateLastChangeBuildNumber(vBuildNumber);


      // The file is written before the password store is updated. The returned text, success or
      // DOC0523E, appears in the page, and the password step runs in either case.
      String vWriteReturn = writeToNetworkConfigurationFile();

      // write outo into trace.
      doUserTrace(SERVLETNAME + " doPost() Before setPasswordArray()");
      try {
        // One call per type. An exception in one call skips the types after it and is only traced,
        // and the page still reports the file write result.
        this.updateHnpfile("IMS",
                           mDocSecurityInterface,
                           mEncryptPasswords,
                           mArrayIMSHostNicknameStored,
                           mArrayIMSPasswordAux,
                           aArrayIMSHostNickname,
                           aArrayIMSPassword);
        this.updateHnpfile("IMSMQ",
                           mDocSecurityInterface,
                           mEncryptPasswords,
                           mArrayIMSMQHostNicknameStored,
                           mArrayIMSMQPasswordAux,
                           aArrayIMSMQHostNickname,
                           aArrayIMSMQPassword);
        this.updateHnpfile("CICS",
                           mDocSecurityInterface,
                           mEncryptPasswords,
                           mArrayCICSHostNicknameStored,
                           mArrayCICSPasswordAux,
                           aArrayCICSHostNickname,
                           aArrayCICSPassword);
        this.updateHnpfile("CICSMQ",
                           mDocSecurityInterface,
                           mEncryptPasswords,
                           mArrayCICSMQHostNicknameStored,
                           mArrayCICSMQPasswordAux,
                           aArrayCICSMQHostNickname,
                           aArrayCICSMQPassword);
      } catch (Exception ex) {
          doErrorTrace(SERVLETNAME + " Error when setting Password Array");
          doErrorTrace(SERVLETNAME + " Exception : " + ex.getMessage());
        }
      doUserTrace(SERVLETNAME + " doPost() After setPasswordArray()");

      // The heading shows the message number and text returned by writeToNetworkConfigurationFile.
      vOut.println("<h3>" + vWriteReturn + "</h3>");
      // The page continues with the update form that the base class builds for the named
      // configuration servlet.
      buildUpdateForm(vOut, "DocASFNetworkConfigServlet",mDocNLSObj);
      vOut.println("</BODY></HTML>");

      // Closing the writer ends the response of the update path.
      vOut.close();
    } // Action was ok

    // Also reached when the action did not match, in which case nothing was written to the
    // response.
    doUserTrace(SERVLETNAME + " doPost() ended");
  } // doPost(HttpServletRequest aReq, HttpServletResponse aResp)


  /**
   * This method descrambles a string.
   *
   */

  private String descramble(DocScramble aDocScramble, String aSrcString) {
    // Three cases: null, the placeholder, or a value handed to DocScramble.
    String vReturnString = null;

    if (aSrcString != null) {
      // The placeholder is compared first, so it is never passed to DocScramble.
      if (aSrcString.equals(UNKNOWNPASSWORD)) {
        vReturnString = aSrcString;
      } else {
        vReturnString = aDocScramble.descramble(aSrcString);
      } // aSrcString.equals(UNKNOWNPASSWORD)
    } else {
      // no password available
      vReturnString = "++++++++";
    } //if (aSrcString != null)
    // Examples: null returns "++++++++", the placeholder returns itself, and any other value
    // returns DocScramble's result.
    return vReturnString;
  } //descramble(DocScramble aDocScramble, String aSrcString) {


  /**
   * This method sets all HTML form variables which are stored
   * in the HttpSession as members of this servlet.
   *
   * @param aHttpSession  the HttpSession holding the form variables
   *
   */
  private void setMembersFromHttpSession(HttpSession aHttpSession) {
    // Session attribute suffixes count from 0, unlike the request parameters in doPost, which
    // count from 1.
    int vInx = 0;

    // Formatted timestamp of the form, also used to descramble the passwords
    mReversedFormattedTimestamp = (String)aHttpSession.getValue("sess_formattedtimestamp");

    // Read some values in case they are needed later
    mStringNumberOfIMSConnectionsAfterRemove       = (String)aHttpSession.getValue("sess_imsconnectionsafterremove");
    // The remaining after-remove strings use the same "sess_…connectionsafterremove" naming per
    // type.
    mStringNumberOfIMSMQConnectionsAfterRemove     = (String)aHttpSession.getValue("sess_imsmqconnectionsafterremove");
    mStringNumberOfCICSConnectionsAfterRemove      = (String)aHttpSession.getValue("sess_cicsconnectionsafterremove");;
    mStringNumberOfCICSMQConnectionsAfterRemove    = (String)aHttpSession.getValue("sess_cicsmqconnectionsafterremove");

    mStringNumberOfIMSConnectionsOld               = (String)aHttpSession.getValue("sess_imsconnectionsold");
    mStringNumberOfIMSMQConnectionsOld             = (String)aHttpSession.getValue("sess_imsmqconnectionsold");
    mStringNumberOfCICSConnectionsOld              = (String)aHttpSession.getValue("sess_cicsconnectionsold");
    mStringNumberOfCICSMQConnectionsOld            = (String)aHttpSession.getValue("sess_cicsmqconnectionsold");

    // A single try covers the four parses, so the first failure skips the rest. The skipped counts
    // keep their values from an earlier request: if the IMSMQ count fails, IMS is updated while
    // IMSMQ, CICS and CICSMQ stay as before.
    try {
      // Try converting the old connection numbers to an Integer

      mIMSConnectionsOld  = (new Integer(mStringNumberOfIMSConnectionsOld)).intValue();;
      mIMSMQConnectionsOld = (new Integer(mStringNumberOfIMSMQConnectionsOld)).intValue();;
      mCICSConnectionsOld  = (new Integer(mStringNumberOfCICSConnectionsOld)).intValue();;
      mCICSMQConnectionsOld = (new Integer(mStringNumberOfCICSMQConnectionsOld)).intValue();;
    } catch (NumberFormatException nfe) {
    }

    // Raw add counts. They are kept as strings for the form, and parsed further down.
    mStringIMSAddConnections = (String)aHttpSession.getValue("sess_imsaddconnections");
    mStringIMSMQAddConnections = (String)aHttpSession.getValue("sess_imsmqaddconnections");
    mStringCICSAddConnections = (String)aHttpSession.getValue("sess_cicsaddconnections" );
    mStringCICSMQAddConnections = (String)aHttpSession.getValue("sess_cicsmqaddconnections");

    // Timeout and threshold strings are parsed at the end of this method.
    mStringTimeout              = (String)aHttpSession.getValue("sess_timeout");

    mStringThreshold            = (String)aHttpSession.getValue("sess_threshold");
    mStringUseSessionUserIdEnabled = (String)aHttpSession.getValue("sess_usesessionuseridenabled");

    // The stored-nickname and auxiliary arrays are reset to null first, so with no old rows of a
    // type, updateHnpfile skips that type's first step. The other old arrays are not reset and are
    // reallocated only when the count is positive.
    mArrayIMSHostNicknameStored = null;
    mArrayIMSPasswordAux = null;
    if (mIMSConnectionsOld > 0) {
      mArrayIMSType                   = new String[mIMSConnectionsOld];
      mArrayIMSHostNickname           = new String[mIMSConnectionsOld];
      mArrayIMSHostNicknameStored     = new String[mIMSConnectionsOld];
      mArrayIMSConversational         = new String[mIMSConnectionsOld];
      mArrayIMSName                   = new String[mIMSConnectionsOld];
      mArrayIMSPortNumber             = new String[mIMSConnectionsOld];
      mArrayIMSDataStoreName          = new String[mIMSConnectionsOld];
      mArrayIMSXCode                  = new String[mIMSConnectionsOld];
      mArrayIMSUserId                 = new String[mIMSConnectionsOld];
      mArrayIMSPassword               = new String[mIMSConnectionsOld];
      mArrayIMSPasswordAux               = new String[mIMSConnectionsOld];
      mArrayIMSChangePasswordFlag     = new String[mIMSConnectionsOld];
      mArrayIMSRemoveConnection       = new String[mIMSConnectionsOld];
    } //if (mIMSConnectionsOld > 0) {
    // Reads the IMS attributes row by row, with suffix "0" for the first row.
    for (vInx = 0; vInx < mIMSConnectionsOld; vInx++) {
      String vIndex = new Integer(vInx).toString();
      mArrayIMSType[vInx]             = (String)aHttpSession.getValue("sess_imstype" + vIndex);
      mArrayIMSHostNickname[vInx]         = (String)aHttpSession.getValue("sess_imshostnickname" + vIndex);
      mArrayIMSHostNicknameStored[vInx]   = (String)aHttpSession.getValue("sess_imshostnicknamestored" + vIndex);
      mArrayIMSConversational[vInx]   = (String)aHttpSession.getValue("sess_imsconversational" + vIndex);
      mArrayIMSName[vInx]             = (String)aHttpSession.getValue("sess_imsname" + vIndex);
      mArrayIMSPortNumber[vInx]       = (String)aHttpSession.getValue("sess_imsportnumber" + vIndex);
      mArrayIMSDataStoreName[vInx]   = (String)aHttpSession.getValue("sess_imsdatastorename" + vIndex);
      mArrayIMSXCode[vInx]            = (String)aHttpSession.getValue("sess_imsxcode" + vIndex);
      mArrayIMSUserId[vInx]           = (String)aHttpSession.getValue("sess_imsuserid" + vIndex);
      mArrayIMSPassword[vInx]         = (String)aHttpSession.getValue("sess_imspassword" + vIndex);
      // The auxiliary password is never taken from the session, so every entry is null.
      mArrayIMSPasswordAux[vInx]         = null;

      mArrayIMSChangePasswordFlag[vInx] = (String)aHttpSession.getValue("sess_imschangepasswordflag" + vIndex);
      mArrayIMSRemoveConnection[vInx] = (String)aHttpSession.getValue("sess_imsremoveconnection" + vIndex );
    } //for (vInx = 0; vInx < mIMSConnectionsOld; vInx++) {

    // Same reset and reload pattern for IMSMQ.
    mArrayIMSMQHostNicknameStored = null;
    mArrayIMSMQPasswordAux = null;
    if (mIMSMQConnectionsOld > 0) {
      mArrayIMSMQType                  = new String[mIMSMQConnectionsOld];
      mArrayIMSMQHostNickname          = new String[mIMSMQConnectionsOld];
      mArrayIMSMQHostNicknameStored    = new String[mIMSMQConnectionsOld];
      mArrayIMSMQConversational        = new String[mIMSMQConnectionsOld];
      mArrayIMSMQQueueManager          = new String[mIMSMQConnectionsOld];
      mArrayIMSMQServerInQueue         = new String[mIMSMQConnectionsOld];
      mArrayIMSMQServerOutQueue        = new String[mIMSMQConnectionsOld];
      mArrayIMSMQXCode                 = new String[mIMSMQConnectionsOld];
      mArrayIMSMQWaitInt               = new String[mIMSMQConnectionsOld];
      mArrayIMSMQUserId                = new String[mIMSMQConnectionsOld];
      mArrayIMSMQPassword              = new String[mIMSMQConnectionsOld];
      mArrayIMSMQPasswordAux              = new String[mIMSMQConnectionsOld];
      mArrayIMSMQChangePasswordFlag    = new String[mIMSMQConnectionsOld];
      mArrayIMSMQRemoveConnection      = new String[mIMSMQConnectionsOld];
    } //if (mIMSMQConnectionsOld > 0) {
    // IMSMQ rows are read the same way, "sess_imsmqtype0" onward.
    for (vInx = 0; vInx < mIMSMQConnectionsOld; vInx++) {
      String vIndex = new Integer(vInx).toString();
      mArrayIMSMQType[vInx]           = (String)aHttpSession.getValue("sess_imsmqtype" + vIndex );
      mArrayIMSMQHostNickname[vInx]       = (String)aHttpSession.getValue("sess_imsmqhostnickname" + vIndex );
      mArrayIMSMQHostNicknameStored[vInx] = (String)aHttpSession.getValue("sess_imsmqhostnicknamestored" + vIndex );
      mArrayIMSMQConversational[vInx] = (String)aHttpSession.getValue("sess_imsmqconversational" + vIndex );
      mArrayIMSMQQueueManager[vInx]     = (String)aHttpSession.getValue("sess_imsmqqueuemanager" + vIndex );
      mArrayIMSMQServerInQueue[vInx]    =(String)aHttpSession.getValue("sess_imsmqserverinqueue" + vIndex );
      mArrayIMSMQServerOutQueue[vInx]   =(String)aHttpSession.getValue("sess_imsmqserveroutqueue" + vIndex );
      mArrayIMSMQXCode[vInx]          = (String)aHttpSession.getValue("sess_imsmqxcode" + vIndex );
      mArrayIMSMQWaitInt[vInx]        = (String)aHttpSession.getValue("sess_imsmqwaitint" + vIndex );
      mArrayIMSMQUserId[vInx]          = (String)aHttpSession.getValue("sess_imsmquserid" + vIndex );
      mArrayIMSMQPassword[vInx]       = (String)aHttpSession.getValue("sess_imsmqpassword" + vIndex );
      mArrayIMSMQPasswordAux[vInx]       = null;
      mArrayIMSMQChangePasswordFlag[vInx] = (String)aHttpSession.getValue("sess_imsmqchangepasswordflag" + vIndex );
      mArrayIMSMQRemoveConnection[vInx] = (String)aHttpSession.getValue("sess_imsmqremoveconnection" + vIndex );
    } //for (vInx = 0; vInx < mIMSMQConnectionsOld; vInx++) {

    // Same reset and reload pattern for CICS.
    mArrayCICSHostNicknameStored = null;
    mArrayCICSPasswordAux = null;
    if (mCICSConnectionsOld > 0) {
      mArrayCICSType                = new String[mCICSConnectionsOld];
      mArrayCICSHostNickname        = new String[mCICSConnectionsOld];
      mArrayCICSHostNicknameStored  = new String[mCICSConnectionsOld];
      mArrayCICSURL                 = new String[mCICSConnectionsOld];
      mArrayCICSServer              = new String[mCICSConnectionsOld];
      mArrayCICSProgram             = new String[mCICSConnectionsOld];
      mArrayCICSUserId              = new String[mCICSConnectionsOld];
      mArrayCICSPassword            = new String[mCICSConnectionsOld];
      mArrayCICSPasswordAux            = new String[mCICSConnectionsOld];
      mArrayCICSChangePasswordFlag  = new String[mCICSConnectionsOld];
      mArrayCICSRemoveConnection    = new String[mCICSConnectionsOld];
    } //if (mCICSConnectionsOld > 0) {
    // CICS rows are read from "sess_cicstype0" onward.
    for (vInx = 0; vInx < mCICSConnectionsOld; vInx++) {
      String vIndex = new Integer(vInx).toString();
      mArrayCICSType[vInx]            = (String)aHttpSession.getValue("sess_cicstype" + vIndex );
      mArrayCICSHostNickname[vInx]        = (String)aHttpSession.getValue("sess_cicshostnickname" + vIndex );
      mArrayCICSHostNicknameStored[vInx]  = (String)aHttpSession.getValue("sess_cicshostnicknamestored" + vIndex );
      mArrayCICSURL[vInx]               =   (String)aHttpSession.getValue("sess_cicsurl" + vIndex );
      mArrayCICSServer[vInx]            =(String) aHttpSession.getValue("sess_cicsserver" + vIndex );
      mArrayCICSProgram[vInx]           = (String)aHttpSession.getValue("sess_cicsprogram" + vIndex );
      mArrayCICSUserId[vInx]            = (String)aHttpSession.getValue("sess_cicsuserid" + vIndex );
      mArrayCICSPassword[vInx]          =(String) aHttpSession.getValue("sess_cicspassword" + vIndex );
      mArrayCICSPasswordAux[vInx]       = null;
      mArrayCICSChangePasswordFlag[vInx]  = (String)aHttpSession.getValue("sess_cicschangepasswordflag" + vIndex );
      mArrayCICSRemoveConnection[vInx]  = (String)aHttpSession.getValue("sess_cicsremoveconnection" + vIndex );
    } //for (vInx = 0; vInx < mCICSConnectionsOld; vInx++) {

    // Same reset and reload pattern for CICSMQ.
    mArrayCICSMQHostNicknameStored = null;
    mArrayCICSMQPasswordAux = null;
    if (mCICSMQConnectionsOld > 0) {
      mArrayCICSMQType                = new String[mCICSMQConnectionsOld];
      mArrayCICSMQHostNickname        = new String[mCICSMQConnectionsOld];
      mArrayCICSMQHostNicknameStored  = new String[mCICSMQConnectionsOld];
      mArrayCICSMQQueueManager          = new String[mCICSMQConnectionsOld];
      mArrayCICSMQServerInQueue       = new String[mCICSMQConnectionsOld];
      mArrayCICSMQServerOutQueue      = new String[mCICSMQConnectionsOld];
      mArrayCICSMQProgram             = new String[mCICSMQConnectionsOld];
      mArrayCICSMQWaitInt             = new String[mCICSMQConnectionsOld];
      mArrayCICSMQUserId              = new String[mCICSMQConnectionsOld];
      mArrayCICSMQPassword            = new String[mCICSMQConnectionsOld];
      mArrayCICSMQPasswordAux            = new String[mCICSMQConnectionsOld];
      mArrayCICSMQChangePasswordFlag  = new String[mCICSMQConnectionsOld];
      mArrayCICSMQRemoveConnection    = new String[mCICSMQConnectionsOld];
    } //if (mCICSMQConnectionsOld > 0) {
    // CICSMQ rows are read from "sess_cicsmqtype0" onward.
    for (vInx = 0; vInx < mCICSMQConnectionsOld; vInx++) {
      String vIndex = new Integer(vInx).toString();
      mArrayCICSMQType[vInx]            = (String)aHttpSession.getValue("sess_cicsmqtype" + vIndex );
      mArrayCICSMQHostNickname[vInx]        = (String)aHttpSession.getValue("sess_cicsmqhostnickname" + vIndex );
      mArrayCICSMQHostNicknameStored[vInx]  = (String)aHttpSession.getValue("sess_cicsmqhostnicknamestored" + vIndex );
      mArrayCICSMQQueueManager[vInx]          = (String)aHttpSession.getValue("sess_cicsmqqueuemanager" + vIndex );
      mArrayCICSMQServerInQueue[vInx]       = (String)aHttpSession.getValue("sess_cicsmqserverinqueue" + vIndex );
      mArrayCICSMQServerOutQueue[vInx]      = (String)aHttpSession.getValue("sess_cicsmqserveroutqueue" + vIndex );
      mArrayCICSMQProgram[vInx]             = (String)aHttpSession.getValue("sess_cicsmqprogram" + vIndex );
      mArrayCICSMQWaitInt[vInx]             = (String)aHttpSession.getValue("sess_cicsmqwaitint" + vIndex );
      mArrayCICSMQUserId[vInx]              = (String)aHttpSession.getValue("sess_cicsmquserid" + vIndex );
      mArrayCICSMQPassword[vInx]            = (String)aHttpSession.getValue("sess_cicsmqpassword" + vIndex );
      mArrayCICSMQPasswordAux[vInx]            = null;
      mArrayCICSMQChangePasswordFlag[vInx]  = (String)aHttpSession.getValue("sess_cicsmqchangepasswordflag" + vIndex );
      mArrayCICSMQRemoveConnection[vInx]    = (String)aHttpSession.getValue("sess_cicsmqremoveconnection" + vIndex );
    } //for (vInx = 0; vInx < mCICSMQConnectionsOld; vInx++) {

    // get id data
    mCustomerName   = (String)aHttpSession.getValue("sess_customername");
    // Customer name and comment are read as they are, with no check.
    mComment        = (String)aHttpSession.getValue("sess_comment");

    // Convert the threshold to integer
    try {
      // "50" gives 50. A missing or non-numeric threshold keeps the value from an earlier request.
      mThreshold = (new Integer(mStringThreshold)).intValue();
    } catch (NumberFormatException nfe) {
      // In this special case leave it to mThreshold
    } // try ...


    // Parse order: the four add counts, the total, then the four after-remove counts. Any failure
    // sets the total to 0, so doGet takes the doPost path. Counts parsed before the failure keep
    // their new values, and the later ones keep their previous values.
    try {
      // Try converting add connection to an Integer

      mIMSAddConnections        = (new Integer(mStringIMSAddConnections)).intValue();
      mIMSMQAddConnections      = (new Integer(mStringIMSMQAddConnections)).intValue();
      mCICSAddConnections       = (new Integer(mStringCICSAddConnections)).intValue();
      mCICSMQAddConnections     = (new Integer(mStringCICSMQAddConnections)).intValue();

      // Example: 1 IMS, 0 IMSMQ, 2 CICS and 0 CICSMQ add connections give a total of 3.
      mTotalAddConnections = mIMSAddConnections + mIMSMQAddConnections + mCICSAddConnections + mCICSMQAddConnections;
      // Try converting the connection numbers after remove to an Integer

      mIMSConnectionsAfterRemove        = (new Integer(mStringNumberOfIMSConnectionsAfterRemove)).intValue();
      mIMSMQConnectionsAfterRemove      = (new Integer(mStringNumberOfIMSMQConnectionsAfterRemove)).intValue();
      mCICSConnectionsAfterRemove       = (new Integer(mStringNumberOfCICSConnectionsAfterRemove)).intValue();
      mCICSMQConnectionsAfterRemove     = (new Integer(mStringNumberOfCICSMQConnectionsAfterRemove)).intValue();

    } catch (NumberFormatException nfe) {
      mTotalAddConnections = 0;
    } // try ...

    try {
      // A non-numeric timeout leaves mTimeout unchanged.
      mTimeout = (new Long(mStringTimeout)).longValue();
    } catch (NumberFormatException nfe) {
    } // try ...
    // Only presence matters: any stored value turns session user IDs on.
    if (mStringUseSessionUserIdEnabled == null) {
      mUseSessionUserIdEnabled = false;
    } else {
      mUseSessionUserIdEnabled = true;
    }
    // Example: 2 IMS rows kept and 1 added give mIMSConnectionsNew 3, the size of every IMS
    // working array in doPost.
    mIMSConnectionsNew        = mIMSConnectionsAfterRemove        + mIMSAddConnections;
    mIMSMQConnectionsNew      = mIMSMQConnectionsAfterRemove      + mIMSMQAddConnections;
    mCICSConnectionsNew       = mCICSConnectionsAfterRemove       + mCICSAddConnections;
    mCICSMQConnectionsNew     = mCICSMQConnectionsAfterRemove     + mCICSMQAddConnections;

  }   // setMembersFromHttpSession(HttpSession aHttpSession)


  /**
   * This method creates some java objects which are needed to be kept as members.
   * <p>
   * The objects are a DocConfigObject, the path to the config data is retrieved
   * from the servlet init parameters.
   * Further a log object, a trace object, an NLS object and the configuration
   * objects for logging, tracing, spellcheck and security are retrieved.
   * If an error is detected, it is handled by handleInitError().
   */
  private void getConfigObjects () {

    // Get the configpath to the configuration files.
    mConfigPath = (String) mInitData.get("configpath");

    // Without configpath nothing else is loaded, and every later member keeps its earlier value.
    if (mConfigPath == null) {

      // Set the Error number, text which occured.
      handleInitError("DOC1011E",
                      "The servlet init parameter configpath could not be read.",
                      "");
      return;
    } //if (mConfigPath == null)

    // First test if the configuration class can be retrieved
    try {
      // createInstance builds the singleton from the path, and getInstance fetches it. A null
      // result from getInstance is reported separately below.
      DocConfigObject.createInstance(mConfigPath);

      mDocConfigObj = DocConfigObject.getInstance();

    } catch (Exception e) {
      handleInitError("DOC1012E",
                      "The instance of the global configuration class could not be created",
                      e.toString());
      return;
    }
    if (mDocConfigObj == null) {
      handleInitError("DOC1012E",
                      "The instance of the global configuration class could not be created",
                      "The method \"getInstance()\" has returned a null pointer.");
      return;
    }

    try {
      // Same create-then-get pattern for the tracer. Both failure paths report DOC1013E.
      DocTracer.createInstance();

      mTraceObj = DocTracer.getInstance();
    } catch (Exception e) {
      handleInitError("DOC1013E",
                      "The instance of the trace class could not be created",
                      e.toString());
      return;
    }
    if (mTraceObj == null) {
      handleInitError("DOC1013E",
                      "The instance of the trace class could not be created",
                      "The method \"getInstance()\" has returned a null pointer.");
      return;
    }

    try {
      // Servlet configuration. The default language is read from it next.
      mDocCfgASFServletObj = mDocConfigObj.getASFServletConfigObject();
    } catch (Exception e) {
      handleInitError("DOC1014E",
                      "The instance of the servlet configuration object could not be retrieved from the global configuration object",
                      e.toString());
      return;
    }
    if (mDocCfgASFServletObj == null) {
      handleInitError("DOC1014E",
                      "The instance of the servlet configuration object could not be retrieved from the global configuration object",
                      "The method \"getInstance()\" has returned a null pointer.");
      return;
    }

    // The servlet default language is used.
    mASFServletDefaultLanguage = mDocCfgASFServletObj.getDefaultLanguage();
    // A missing language stops loading here, so the NLS object, logger and later objects are not
    // refreshed.
    if (mASFServletDefaultLanguage == null) {
      handleInitError("DOC1015E",
                      "The servlet default language could not be retrieved from the servlet configuration object",
                      "The method \"getDefaultLanguage()\" has returned a null pointer.");
      return;
    }

    // Take care that all our language identifiers are lower case
    mASFServletDefaultLanguage = mASFServletDefaultLanguage.toLowerCase();

    // Write the Default language back into the HashMap.

    mInitData.put("defaultlanguage",mASFServletDefaultLanguage);

    // The NLS object is fetched for the lower-cased language. The same value is also written back
    // into mInitData under "defaultlanguage" just above.
    try {
      DocNLSObject.createInstance();

      mDocNLSObj = DocNLSObject.getInstance(mASFServletDefaultLanguage);
    } catch (Exception e) {
      handleInitError("DOC1016E",
                      "The instance of the default language object could not be created",
                      " language identifier = " + "\""+ mASFServletDefaultLanguage + "\" "
                      + e.toString());
      return;
    }
    if (mDocNLSObj == null) {
      handleInitError("DOC1016E",
                      "The instance of the default language object could not be created",
                      " language identifier = " + "\""+ mASFServletDefaultLanguage + "\" "
                      + "The method \"getInstance()\" has returned a null pointer.");
      return;
    }

    // The DocConfigObject, the mTraceObj and the mDocNLSObj classes instances
    // are available now.

    try {
      // The logger is created with the NLS object, which is why this step comes after the NLS one.
      DocLogger.createInstance(mDocNLSObj);

      mLogObj = DocLogger.getInstance();
    } catch(Exception e) {
      handleInitError("DOC1017E",
                      "The instance of the log object could not be created",
                      e.toString());
      return;
    }
    if (mLogObj == null) {
      handleInitError("DOC1017E",
                      "The instance of the log object could not be created",
                      "The method \"getInstance()\" has returned a null pointer.");
      return;
    }

    try {
      // Logging configuration. Its failures reuse the DOC1013E number and trace-class text.
      mDocCfgLoggingObj = mDocConfigObj.getLogConfigObject();
    } catch(Exception e) {
      handleInitError("DOC1013E",
                      "The instance of the trace class could not be created",
                      e.toString());
      return;
    }
    if (mDocCfgLoggingObj == null) {
      handleInitError("DOC1013E",
                      "The instance of the trace class could not be created",
                      "The method \"getInstance\" has returned a null pointer");
      return;
    }

    try {
      // Tracing configuration, reported under the same number and text as the logging step.
      mDocCfgTracingObj = mDocConfigObj.getTraceConfigObject();
    } catch(Exception e) {
      handleInitError("DOC1013E",
                      "The instance of the trace class could not be created",
                      e.toString());
      return;
    }
    if (mDocCfgTracingObj == null) {
      handleInitError("DOC1013E",
                      "The instance of the trace class could not be created",
                      "The method \"getInstance\" has returned a null pointer");
      return;
    }

    try {
      // Spellcheck configuration, checked for an exception and for null.
      mDocCfgSpellcheckObj = mDocConfigObj.getSpellcheckConfigObject();
    } catch (Exception e) {
      handleInitError("DOC1018E",
                      "The instance of the spellcheck configuration object could not be retrieved from the global configuration object",
                      e.toString());
      return;
    }
    if (mDocCfgSpellcheckObj == null) {
      handleInitError("DOC1018E",
                      "The instance of the spellcheck configuration object could not be retrieved from the global configuration object",
                      "The method \"getInstance()\" has returned a null pointer.");
      return;
    }
    
	    // Security configuration. It reuses DOC1018E and the spellcheck wording for its failures.
	    try {
	      mDocCfgSecurityObj = mDocConfigObj.getSecurityObject();
	    } catch (Exception e) {
	      handleInitError("DOC1018E",
	                      "The instance of the spellcheck configuration object could not be retrieved from the global configuration object",
	                      e.toString());
	      return;
	    }
	    if (mDocCfgSecurityObj == null) {
	      handleInitError("DOC1018E",
	                      "The instance of the spellcheck configuration object could not be retrieved from the global configuration object",
	                      "The method \"getInstance()\" has returned a null pointer.");
	      return;
	    }

	    // These three assignments run only when every earlier step succeeded. Otherwise the fields
	    // keep their earlier values.
	    mSecurityClassName  	= mDocCfgSecurityObj.getClassName();
	    mSecurityDirectory     	= mDocCfgSecurityObj.getPath();
	    mEncryptPasswords       = mDocCfgSecurityObj.isEncryptionEnabled();

  } // getConfigObjects()



      /**
       *
       * This method gets the network configuration objects.
       * doPost invokes this method after it has called getConfigObjects().
       * It is used to create the objects from the network
       * configuration file.
       */
      private void getNetworkConfigObjects(String aNetworkConfigPath) {

        // First test if the network configuration class can be retrieved
        try {
          // An exception here is printed to standard output and leaves mDocNetworkCfgObj null, so
          // the null test below reports it.
          DocNetworkConfigObject.createInstance(aNetworkConfigPath);
          // Same create-then-get pattern as the other singletons. An exception leaves the field
          // null.
          mDocNetworkCfgObj = DocNetworkConfigObject.getInstance();

        } catch (Exception e) {
          // The exception message goes to standard output only, not to the trace.
          System.out.println("Generell exception = " + e.getMessage());
          mDocNetworkCfgObj = null;
        }

        // The error is only recorded. doPost checks mDocNetworkCfgObj itself and answers 500.
        if (mDocNetworkCfgObj == null) {
          handleInitError("DOC1018E",
                          "The instance of the spellcheck configuration object could not be retrieved from the global configuration object",
                          "The method \"getInstance()\" has returned a null pointer.");
          return;
        }
        // A null host list is recorded, but mDocNetworkCfgObj stays set, so doPost goes on.
        mDocCfgHostObjArrayOld = mDocNetworkCfgObj.getHostList();
        if (mDocCfgHostObjArrayOld == null) {
          handleInitError("DOC1018E",
                          "The instance of the spellcheck configuration object could not be retrieved from the global configuration object",
                          "The method \"getHostList()\" has returned a null pointer.");
          return;
        }

      } //getNetworkConfigObjects

  /**
   * This method updates the hnp.txt file for one connection type.
   *
   * @param aConnectionType            String indicating the connection type, e.g. IMS, IMSMQ, CICS, CICSMQ
   * @param aDocSecurityInterface      DocSecurityInterface supplied
   *                                   by all security classes.
   * @param aEncryptPasswords          true if the passwords are to be encrypted
   * @param aArrayConnectionHostNicknameStored
   *                                   String array of the stored host nicknames
   * @param aArrayConnectionPasswordAux
   *                                   String array of the passwords to set for the stored host nicknames
   * @param aArrayIMSConnectionHostNickname
   *                                   String array of the new host nicknames
   * @param aArrayIMSConnectionPassword
   *                                   String array of the new passwords
   * @exception Exception if any error occurs
   */
	private void updateHnpfile( String aConnectionType,
								DocSecurityInterface aDocSecurityInterface, 
								boolean aEncryptPasswords,   
								String[] aArrayConnectionHostNicknameStored,
	                            String[] aArrayConnectionPasswordAux,
	                            String[] aArrayIMSConnectionHostNickname,
	                            String[] aArrayIMSConnectionPassword
								)     throws Exception {

		// Each call traces its start and end with the connection type, for example "Update IMS
		// Part of hnp.txt started".
		DocTracer.getInstance().traceUser(this, "Update " + aConnectionType + " Part of hnp.txt started");
		
		// First the entries for the stored host nicknames are set with the
		// auxiliary passwords, then the passwords for the current host
		// nicknames are written to the hnp.txt file.
		// Arrays are missing when there are no old or no new connections of this type.

		if (aArrayConnectionHostNicknameStored != null) {
		  // This trace loop indexes the auxiliary array with the same index, so that array must be
		  // at least as long as the stored-nickname array. Passwords are traced masked, as
		  // "********" or "null".
		  for (int vInx = 0 ; vInx < aArrayConnectionHostNicknameStored.length; vInx++) {
		    DocTracer.getInstance().traceUser(this, "Remove: aArray" + aConnectionType + "HostNicknameStored[" + vInx + "] = " + aArrayConnectionHostNicknameStored[vInx] + " / "
		                                            + " aArray" + aConnectionType + "PasswordAux[" + vInx + "] = "
		                                            + (aArrayConnectionPasswordAux[vInx] == null ? "null" : "********"));
		  } //for (int vInx = 0 ; vInx < aArrayConnectionHostNicknameStored.length; vInx++) {
		  // The stored old nicknames are paired with the all-null auxiliary array from
		  // setMembersFromHttpSession.
		  aDocSecurityInterface.setPasswordArray( aArrayConnectionHostNicknameStored,
		                                          aArrayConnectionPasswordAux,
		                                          aEncryptPasswords);
		}
		// Guarded by the password array. The nickname array passed with it must be at least as
		// long.
		if (aArrayIMSConnectionPassword != null) {
		  for (int vInx = 0 ; vInx < aArrayIMSConnectionPassword.length; vInx++) {
		    DocTracer.getInstance().traceUser(this, "Set: aInpArray" + aConnectionType + "HostNickname[" + vInx + "] = " + aArrayIMSConnectionHostNickname[vInx] + " / "
		                                            + " aInpArray" + aConnectionType + "Password[" + vInx + "] = "
		                                            + (aArrayIMSConnectionPassword[vInx] == null ? "null" : "********"));
		  } //for (int vInx = 0 ; vInx < aArrayIMSConnectionPassword.length; vInx++) {

		  // Writes the resolved and descrambled passwords under the current nicknames, with the
		  // configured encryption switch.
		  aDocSecurityInterface.setPasswordArray( aArrayIMSConnectionHostNickname,
		                                          aArrayIMSConnectionPassword,
		                                          aEncryptPasswords);
		}

		// End trace for this connection type.
		DocTracer.getInstance().traceUser(this, "Update " + aConnectionType + " Part of hnp.txt ended");

	}



  /**
   * This method handles an error occured during Servlet initialization.
   *
   * @param
   *        aInitErrorNumber         A reference to the error number
   * @param
   *        aInitErrorText           A reference to the error text
   * @param
   *        aInitErrorDetails        A reference to the error details
   *
   */
  private void
  handleInitError(String aInitErrorNumber,
                  String aInitErrorText,
                  String aInitErrorDetails) {

    DocLogger       vLogObj = null;
    DocTracer       vTraceObj = null;
    StringBuffer   vTraceText = null;

    // Both singletons are looked up on each call, because the member fields may not be set yet
    // when an early step fails.
    vLogObj          = DocLogger.getInstance();
    vTraceObj        = DocTracer.getInstance();

    vTraceText		 = new StringBuffer();

    // These fields belong to the base class. This method sets the flag, number and text, and
    // extends the details.
    mInitError = true;
    mInitErrorNumber = aInitErrorNumber;
    // A null number is replaced by the string "null", so the texts below always have a number to
    // show.
    if (mInitErrorNumber == null) {
      mInitErrorNumber = new String("null");
    }

    // first look in default language if NLS is available
    if (mDocNLSObj != null) {

      vTraceText.setLength(0);
      // With NLS available, the text is the DOC1010E message, a space, then the message for the
      // given number. The text parameter is ignored in that case.
      vTraceText.append(mDocNLSObj.getMessage("DOC1010E"));
      vTraceText.append(" ");
      vTraceText.append(mDocNLSObj.getMessage(mInitErrorNumber));
      mInitErrorText = vTraceText.toString();
    } else {
      // ..otherwise take the text from the parameter list
      mInitErrorText = aInitErrorText;
    }

    // Append the details to the previous content of the error details string
    if (aInitErrorDetails != null) {
      // Details are appended with no separator, so the details of successive errors on one
      // instance run together in one string.
      mInitErrorDetails = mInitErrorDetails + aInitErrorDetails;
    } //if (aInitErrorDetails != null)


    // Build the text for the trace and the Application Server log
    vTraceText.setLength(0);
    // Resulting format: "DOC1011E: text (details)".
    vTraceText.append(mInitErrorNumber);
    vTraceText.append(": ");
    vTraceText.append(mInitErrorText);
    vTraceText.append(" (");
    vTraceText.append(mInitErrorDetails);
    vTraceText.append(")");

    // The log and trace objects might not be initialized yet.
    if (vLogObj != null) {
      // The log call gets only the number, with null parameters. The trace call sits inside the
      // same check, so it runs only when a logger exists.
      vLogObj.log(mInitErrorNumber,
                  null,
                  this);

    // Call the trace object

      vTraceObj.traceUser(this,vTraceText.toString());

    } //if (vLogObj != null)

    // Write the log message to Application Server log file
    if (mServletContext != null) {
      // The same line also goes to the container log whenever a servlet context is set.
      mServletContext.log(vTraceText.toString());
    } //if (mServletContext != null)

  } // handleInitError


 /**
  *  This method descrambles the passwords of the new connections,
  *  which are behind the connections after remove.
  *
  */
  private String[] descramblePasswordArray( String[] aArrayConnectionPassword,
                                            int aConnectionsAfterRemove,
                                            int aConnectionsNew,
                                            boolean[] aArrayConnectionChangePasswordFlag,
                                            DocScramble aDocScramble) {

    // Shared loop index for the trace and descramble loops below.
    int vInx = 0;
    // Return array.
    String[] vArrayConnectionPasswordUnscrambled = null;


    DocTracer.getInstance().traceUser(this, "*** descramblePasswordArray started");
    // The output array is sized to the final count. The input array must be at least that long, as
    // the arrays built in doPost are.
    vArrayConnectionPasswordUnscrambled = new String[aConnectionsNew];

    // Traces the input entries, masked as "********" or "null".
    for (vInx = 0; vInx < aArrayConnectionPassword.length; vInx++) {

        DocTracer.getInstance().traceUser(this, " aInpArrayPassword[" + vInx + "] = "
                    + (aArrayConnectionPassword[vInx] == null ? "null" : "********"));
      } //for (vInx = 0; vInx < aArrayConnectionPassword.length; vInx++) {

    for (vInx = 0; vInx < aConnectionsNew; vInx++) {
      // Example: with 2 kept and 3 final entries, indexes 0 and 1 are copied and index 2 is
      // descrambled.
      if (vInx < aConnectionsAfterRemove) {
        vArrayConnectionPasswordUnscrambled[vInx] = aArrayConnectionPassword[vInx];
      } else {
      vArrayConnectionPasswordUnscrambled[vInx] = descramble( aDocScramble,
                                                              aArrayConnectionPassword[vInx]);
      } //if (vInx < aConnectionsAfterRemove)
    } //for (vInx = 0; vInx < aConnectionsNew; vInx++) {


    // Indexes the output array with the input length. The two are equal when the method is called
    // from doPost.
    for (vInx = 0; vInx < aArrayConnectionPassword.length; vInx++) {

        DocTracer.getInstance().traceUser(this, " vInpArrayPassword[" + vInx + "] = "
                    + (vArrayConnectionPasswordUnscrambled[vInx] == null ? "null" : "********"));
      } //for (vInx = 0; vInx < aArrayConnectionPassword.length; vInx++) {
    DocTracer.getInstance().traceUser(this, "*** descramblePasswordArray ended");
    return vArrayConnectionPasswordUnscrambled; 

  } //private String[] descramblePasswordArray(...)


  /**
   * Writes the network configuration file and logs the result.
   *
   * @return the message number and text describing the result
   */
  private String writeToNetworkConfigurationFile () {

    // The return value holds the message number, a space and the NLS text for it.
    String vWriteReturn = null;
    // doLog gets a one-entry parameter array holding a single blank.
    String[] vLogMessageparameters = new String[1];
    // Parameter is not needed but declaration must exist.
    vLogMessageparameters[0] = " ";

    try {
    // Only IOException is caught here. Any other exception from write reaches doPost.
    mDocNetworkCfgObj.write(true);
    
    // Success gives "DOC0522I " followed by the localized message, and the same number is logged.
    vWriteReturn = new StringBuffer().append("DOC0522I ").append(mDocNLSObj.getMessage("DOC0522I")).toString();
    // Log
    doLog("DOC0522I",
          vLogMessageparameters);

    } catch (IOException ioe) {
      // Failure gives "DOC0523E " with its message, and that number is logged.
      vWriteReturn = new StringBuffer().append("DOC0523E ").append(mDocNLSObj.getMessage("DOC0523E")).toString();
    // Log
    doLog("DOC0523E",
          vLogMessageparameters);

    }
    return vWriteReturn;
  } //private String writeToNetworkConfigurationFile () {



  /**
   * Writes a page listing the recorded error message numbers and texts, then clears the list.
   */
  private void writeErrorPage(PrintWriter aOut) {
    aOut.println("<html>");
    aOut.println("<head>");
    aOut.println("</head>");
    aOut.println("<body>");
    // Numbers are printed in the order they were added, each with its localized text.
    for (int vInx = 0; vInx < mVectorErrorMessageNumbers.size(); vInx++) {
      String vNumber = (String) mVectorErrorMessageNumbers.elementAt(vInx);
      // Without an NLS object only the number is shown.
      String vText = (mDocNLSObj != null) ? mDocNLSObj.getMessage(vNumber) : "";
      aOut.println("<h3>" + escapeHtml(vNumber + " " + vText) + "</h3>");
    }
    aOut.println("</body>");
    aOut.println("</html>");
    // The writer is closed, so callers must not write after this call.
    aOut.close();
    // Clearing the list keeps numbers from reappearing on a later error page of this instance.
    mVectorErrorMessageNumbers.removeAllElements();
  }

  /**
   * Replaces the five characters that are significant in HTML. For example, "a<b & c" becomes
   * "a&lt;b &amp; c". A null input returns null, which string concatenation prints as "null".
   */
  private static String escapeHtml(String aText) {
    if (aText == null) {
      return null;
    }
    // The initial capacity is the input length. The buffer grows when characters expand into
    // entities.
    StringBuffer vBuffer = new StringBuffer(aText.length());
    for (int vInx = 0; vInx < aText.length(); vInx++) {
      char vChar = aText.charAt(vInx);
      // Only these five characters are replaced; every other character is copied unchanged.
      switch (vChar) {
        case '<':  vBuffer.append("&lt;");   break;
        case '>':  vBuffer.append("&gt;");   break;
        case '&':  vBuffer.append("&amp;");  break;
        case '"':  vBuffer.append("&quot;"); break;
        case '\'': vBuffer.append("&#39;");  break;
        default:   vBuffer.append(vChar);
      }
    }
    return vBuffer.toString();
  }

  /**
   * Tests presence, not content: null gives false, while "false" and "" both give true.
   */
  private boolean stringToBoolean(String aString) {
	boolean vReturnBoolean = false;
	String vString = null;

    vString = aString;
	if (vString == null) {
	  vReturnBoolean = false;
	} else {
	  vReturnBoolean = true;
	} //if (vString == null) {
	return vReturnBoolean;
  }  //private boolean stringToBoolean(String aString) {

  /**
   * Chooses the password for a kept old row. Exceptions, for example a null nickname in equals,
   * are traced, and null is returned.
   */
  private String getRightPassword(boolean aConnectionChangePasswordFlag,
	                    String aHostNickname,
	                    String aHostNicknameStored,
	                    String aConnectionPassword,
		                DocSecurityInterface aDocSecurityInterface) {
    String vReturnPassword = null;
    try {
      // A set change flag means the session value is the password to use.
      if (aConnectionChangePasswordFlag) {
        vReturnPassword = aConnectionPassword;
      } else if (aHostNickname.equals(aHostNicknameStored)) {
        DocTracer.getInstance().traceUser(this, "A vReturnPassword = " + vReturnPassword + " for aHostNickname " + aHostNickname + "/ aHostNickNameStored = " + aHostNicknameStored);
        vReturnPassword = aDocSecurityInterface.getPassword(aHostNickname);
      } else {
        DocTracer.getInstance().traceUser(this, "B vReturnPassword = " + vReturnPassword + " for aHostNickname " + aHostNickname  + "/ aHostNickNameStored = " + aHostNicknameStored);
        vReturnPassword = aDocSecurityInterface.getPassword(aHostNicknameStored);
      } //if (aConnectionChangePasswordFlag) {
   } catch (Exception e) {
      DocTracer
        .getInstance()
        .traceError(this,
                    SERVLETNAME + " () Exception     = "
                                + e.getMessage());
      DocTracer
        .getInstance()
        .traceError(this,
                    SERVLETNAME + " getRightPassword() aHostNickname = "
                                + aHostNickname);
    }
    return vReturnPassword;
  } //getRightPassword(...)

} // DocASFNetworkConfigProcessServlet
