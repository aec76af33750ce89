package com.ibm.doc.server;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.NLSResourcePool;
import com.ibm.doc.commons.config.DocCfgASFServletObject;
import com.ibm.doc.commons.config.DocCfgHostObject;
import com.ibm.doc.commons.config.DocCfgLoggingObject;
import com.ibm.doc.commons.config.DocCfgSecurityObject;
import com.ibm.doc.commons.config.DocCfgSpellcheckObject;
import com.ibm.doc.commons.config.DocCfgTracingObject;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.config.DocNetworkConfigObject;
import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The ASF network configuration process servlet. <br>
 * Its task is to process and write the network configuration changes made through the network configuration page.
 * </p>
 * The values are provided via the HttpSession.
 * 
 * @see com.ibm.doc.base.DocBasics
 */
public class DocASFNetworkConfigProcessServlet extends DocConfigServlet
{

    private static final boolean DEBUG                              = false;
    /**
     * Defines the value of the file separator string. On the UNIX platform, the value of this string is "/"; on
     * Microsoft Windows platforms, it is "\".
     */
    public static final String   FILE_SEPARATOR                     = System.getProperty("file.separator");

    /* Support of HOSTQUEUEMANAGER_HOSTREPLYQUEUE */
    private static final boolean HOSTQUEUEMANAGER_HOSTREPLYQUEUE_SUPPORT       = true;

    /* Whether the DB2 host nicknames are checked */
    private static boolean       DB2SUPPORT = false;

    /**
     * This name is the prefix of every trace line and is also handed to
     * buildUpDocNetworkConfigObject() as the caller name.
     */
    private static final String  SERVLETNAME    = "DocASFNetworkConfigProcessServlet";

    // Member Variables
    private String               mXSLNetworkConfigFileName          = null;

    /**
     * Set in doGet21() from the install location; this XML file is the one buildForm() renders.
     */
    private String               mNetworkConfigProcessPath          = null;
    /**
     * Set by doGetCommon() and read by doPostCommon() to load and write the network configuration.
     * Being a member, it carries over to later requests on this instance.
     */
    private String               mNetworkConfigPath                 = null;
    private String               mConfigPath                        = null;
    private DocConfigObject      mDocConfigObj                      = null;
    private DocCfgASFServletObject        mDocCfgASFServletObj              = null;
    private DocCfgSpellcheckObject        mDocCfgSpellcheckObj              = null;
    private DocCfgLoggingObject  mDocCfgLoggingObj                  = null;
    private DocCfgTracingObject  mDocCfgTracingObj                  = null;
    private NLSResourcePool      mDocNLSResourcePool                = null;

    private DocNetworkConfigObject mDocNetworkCfgObj                   = null;
    /**
     * The host list as read from the file before the change. getNetworkConfigObjects() reports an
     * init error when it is null.
     */
    private DocCfgHostObject[]     mDocCfgHostObjArrayOld              = null;
    private DocTracer            mTraceObj                          = null;
    private DocLogger            mLogObj                            = null;
    /**
     * Replaced in getConfigObjects() by the configured default language, lower-cased.
     */
    private String               mASFServletDefaultLanguage         = "en";
    private DocCfgSecurityObject       mDocCfgSecurityObj = null;
    private String               mSecurityClassName                 = null;

    /**
     * The directory where the security file is located.
     */
    private String               mSecurityDirectory                 = null;

    /**
     * A flag indicating whether passwords should be encrypted.
     */
    private boolean              mEncryptPasswords                  = false;

    /**
     * A flag indicating that an error has occurred in the doGet () method.
     */
    private boolean              mErrorInGet                        = false;

    /**
     * A flag indicating that the servlet is invoked to display an error HTML page.
     */
    private boolean              mDisplayErrorHTML                  = false;

    /**
     * The vector of error message numbers. Each element is a String containing a message key of the NLSResourcePool.
     */
    private Vector               mVectorErrorMessageNumbers         = new Vector ();

    /**
     * The number of IMS connections to add, as string.
     */
    private String               mStringIMSAddConnections           = null;

    /**
     * The number of IMSMQ connections to add, as string.
     */
    private String               mStringIMSMQAddConnections         = null;

    /**
     * The number of CICS connections to add, as string.
     */
    private String               mStringCICSAddConnections          = null;

    /**
     * The number of CICSMQ connections to add, as string.
     */
    private String               mStringCICSMQAddConnections        = null;

    /**
     * The number of DB2 connections to add, as string.
     */
    private String               mStringDB2AddConnections           = null;

    /**
     * The servlet specific number of IMS connections after removing IMS connections.
     */
    private String               mStringNumberOfIMSConnectionsAfterRemove  = null;

    /**
     * The servlet specific number of IMSMQ connections after removing IMSMQ connections.
     */
    private String               mStringNumberOfIMSMQConnectionsAfterRemove = null;

    /**
     * The servlet specific number of CICS connections after removing CICS connections.
     */
    private String               mStringNumberOfCICSConnectionsAfterRemove  = null;

    /**
     * The servlet specific number of CICSMQ connections after removing CICSMQ connections.
     */
    private String               mStringNumberOfCICSMQConnectionsAfterRemove = null;

    /**
     * The servlet specific number of DB2 connections after removing DB2 connections.
     */
    private String               mStringNumberOfDB2ConnectionsAfterRemove   = null;

    /**
     * The servlet specific number of IMS connections.
     */
    private String               mStringNumberOfIMSConnectionsOld           = null;

    /**
     * The servlet specific number of IMSMQ connections.
     */
    private String               mStringNumberOfIMSMQConnectionsOld         = null;

    /**
     * The servlet specific number of CICS connections.
     */
    private String               mStringNumberOfCICSConnectionsOld          = null;

    /**
     * The servlet specific number of CICSMQ connections.
     */
    private String               mStringNumberOfCICSMQConnectionsOld        = null;

    /**
     * The servlet specific number of DB2 connections.
     */
    private String               mStringNumberOfDB2ConnectionsOld           = null;

    /**
     * The servlet specific timeout.
     */
    private String               mStringTimeout                     = null;

    /**
     * The servlet specific threshold.
     */
    private String               mStringThreshold                   = null;

    /**
     * The servlet specific use session user id enabled string. The string is null if not set; in this case
     * mUseSessionUserIdEnabled = false.
     */
    private String               mStringUseSessionUserIdEnabled     = null;

    /* For IMS arrays */
    private String[]             mArrayIMSType                      = null;
    /**
     * Index i of every IMS array holds the session attributes with suffix i, and all of these
     * arrays have length mIMSConnectionsOld.
     */
    private String[]             mArrayIMSHostNickname              = null;
    /**
     * Kept connections take this stored nickname from the session; new ones copy the entered
     * nickname instead.
     */
    private String[]             mArrayIMSHostNicknameStored        = null;
    private String[]             mArrayIMSConversational            = null;

    private String[]             mArrayIMSJ2CConnectionFactoryJNDI  = null;
    private String[]             mArrayIMSXCodePrefix               = null;
    private String[]             mArrayIMSXCode                     = null;
    /**
     * The remove flags of the IMS connections; a connection with the value "N" is kept.
     */
    private String[]             mArrayIMSRemoveConnection          = null;

    /*
     * For IMSMQ arrays
     */
    private String[]             mArrayIMSMQType                    = null;
    private String[]             mArrayIMSMQHostNickname            = null;
    private String[]             mArrayIMSMQHostNicknameStored      = null;
    private String[]             mArrayIMSMQConversational          = null;

    private String[]             mArrayIMSMQXCodePrefix             = null;
    private String[]             mArrayIMSMQXCode                   = null;
    /**
     * Wait intervals stay text until doPostCommon() converts them to long.
     */
    private String[]             mArrayIMSMQWaitInt                 = null;
    private String[]             mArrayIMSMQMQConnectionFactoryJNDI = null;
    private String[]             mArrayIMSMQMQOutputQueueJNDI       = null;
    private String[]             mArrayIMSMQMQInputQueueJNDI        = null;
    /**
     * The remove flags of the IMSMQ connections; a connection with the value "N" is kept.
     */
    private String[]             mArrayIMSMQRemoveConnection        = null;

    /*
     * For CICS arrays
     */

    private String[]             mArrayCICSType                     = null;
    /**
     * Same indexing as for IMS: index i holds the session attributes with suffix i.
     */
    private String[]             mArrayCICSHostNickname             = null;
    private String[]             mArrayCICSHostNicknameStored       = null;

    private String[]             mArrayCICSURL                      = null;
    private String[]             mArrayCICSServer                   = null;
    private String[]             mArrayCICSProgram                  = null;
    private String[]             mArrayCICSJ2CConnectionFactoryJNDI = null;
    /**
     * The remove flags of the CICS connections; a connection with the value "N" is kept.
     */
    private String[]             mArrayCICSRemoveConnection         = null;

    /*
     * For CICSMQ arrays
     */
    private String[]             mArrayCICSMQType                   = null;
    /**
     * Same indexing as for IMS, with length mCICSMQConnectionsOld.
     */
    private String[]             mArrayCICSMQHostNickname           = null;
    private String[]             mArrayCICSMQHostNicknameStored     = null;

    private String[]             mArrayCICSMQProgram                = null;
    private String[]             mArrayCICSMQWaitInt                = null;
    private String[]             mArrayCICSMQMQConnectionFactoryJNDI = null;
    private String[]             mArrayCICSMQMQOutputQueueJNDI      = null;
    private String[]             mArrayCICSMQMQInputQueueJNDI       = null;
    /**
     * The remove flags of the CICSMQ connections; a connection with the value "N" is kept.
     */
    private String[]             mArrayCICSMQRemoveConnection       = null;

    /*
     * DB2
     */
    private String[]             mArrayDB2Type                      = null;
    /**
     * Same indexing as for IMS, with length mDB2ConnectionsOld.
     */
    private String[]             mArrayDB2HostNickname              = null;
    private String[]             mArrayDB2HostNicknameStored        = null;
    private String[]             mArrayDB2StoredProcName            = null;
    private String[]             mArrayDB2DataSourceJNDI            = null;
    /**
     * The remove flags of the DB2 connections; a connection with the value "N" is kept.
     */
    private String[]             mArrayDB2RemoveConnection          = null;

    /*
     * For all
     */

    /**
     * The servlet specific customer name of the network configuration.
     */
    private String               mCustomerName                      = null;

    /**
     * The servlet specific comment of the network configuration.
     */
    private String               mComment                           = null;

    /**
     * The servlet specific number of IMS connections to add.
     */
    private int                  mIMSAddConnections                 = 0;

    /**
     * The servlet specific number of IMSMQ connections to add.
     */
    private int                  mIMSMQAddConnections               = 0;

    /**
     * The servlet specific number of CICS connections to add.
     */
    private int                  mCICSAddConnections                = 0;

    /**
     * The servlet specific number of CICSMQ connections to add.
     */
    private int                  mCICSMQAddConnections              = 0;

    /**
     * The servlet specific number of DB2 connections to add.
     */
    private int                  mDB2AddConnections                 = 0;

    /**
     * The servlet specific total number of connections to add for IMS, IMSMQ, CICS, CICSMQ and DB2.
     */
    private int                  mTotalAddConnections               = 0;

    /**
     * The servlet specific number of IMS connections which existed before change.
     */
    private int                  mIMSConnectionsOld                 = 0;

    /**
     * The servlet specific number of IMSMQ connections which existed before change.
     */
    private int                  mIMSMQConnectionsOld               = 0;

    /**
     * The servlet specific number of CICS connections which existed before change.
     */
    private int                  mCICSConnectionsOld                = 0;

    /**
     * The servlet specific number of CICSMQ connections which existed before change.
     */
    private int                  mCICSMQConnectionsOld              = 0;

    /**
     * The servlet specific number of DB2 connections which existed before change.
     */
    private int                  mDB2ConnectionsOld                 = 0;

    /**
     * The servlet specific number of IMS connections, which exist after removing IMS connections.
     */
    private int                  mIMSConnectionsAfterRemove         = 0;

    /**
     * The servlet specific number of IMSMQ connections, which exist after removing IMSMQ connections.
     */
    private int                  mIMSMQConnectionsAfterRemove       = 0;

    /**
     * The servlet specific number of CICS connections, which exist after removing CICS connections.
     */
    private int                  mCICSConnectionsAfterRemove        = 0;

    /**
     * The servlet specific number of CICSMQ connections, which exist after removing CICSMQ connections.
     */
    private int                  mCICSMQConnectionsAfterRemove      = 0;

    /**
     * The servlet specific number of DB2 connections, which exist after removing DB2 connections.
     */
    private int                  mDB2ConnectionsAfterRemove         = 0;

    /**
     * The number of IMS connections at the end: the connections after remove plus the added ones.
     */
    private int                  mIMSConnectionsNew                 = 0;

    /**
     * The number of IMSMQ connections at the end: the connections after remove plus the added ones.
     */
    private int                  mIMSMQConnectionsNew               = 0;

    /**
     * The number of CICS connections at the end: the connections after remove plus the added ones.
     */
    private int                  mCICSConnectionsNew                = 0;

    /**
     * The number of CICSMQ connections at the end: the connections after remove plus the added ones.
     */
    private int                  mCICSMQConnectionsNew              = 0;

    /**
     * The number of DB2 connections at the end: the connections after remove plus the added ones.
     */
    private int                  mDB2ConnectionsNew                 = 0;

    /**
     * The servlet specific threshold as integer
     */
    private int                  mThreshold                         = 0;

    /**
     * The servlet specific timeout as long
     */
    private long                 mTimeout                           = 0;

    /**
     * The member with the same name as the XML attribute useSessionUserIdEnabled.
     */
    private boolean              mUseSessionUserIdEnabled           = false;

    /**
     * The reversed formatted datetime stamp.
     */
    private String               mReversedFormattedTimestamp        = null;

    // ///////////////////////////////////////////////////////////////
    // Methods
    // ///////////////////////////////////////////////////////////////

    /**
     * Handles the GET request. A new session means a direct invocation, which is rejected. Otherwise the members are
     * read from the session and either the changes are written via doPost() or the form is displayed.
     * 
     * @param aReq
     *            The client initial request.
     * @param aRes
     *            The servlet response to be sent to the client.
     * 
     * @exception ServletException
     *                The servlet request cannot be handled.
     * 
     * @exception IOException
     *                Problems in the communication between client and server.
     * 
     */
    public synchronized void doGet (HttpServletRequest aReq, HttpServletResponse aRes) throws ServletException, IOException
    {
        // getSession(true) always returns a session. A freshly created one means no preceding
        // configuration page stored its attributes, and the isNew() check below uses this to
        // reject a direct invocation.
        HttpSession vHttpSession   = aReq.getSession (true);
        boolean    vAllHostNicknamesAreEmpty = false;

        // The pool is fetched first so that the direct-invocation page can show the localized
        // DOC0556E text. A null pool falls back to the English text below.
        mDocNLSResourcePool = NLSResourcePool.getInstance();
        try
        {
            // Errors while loading the configuration objects are recorded by handleInitError() and
            // do not stop the request.
            doUserTrace(SERVLETNAME + " doGet() started" + "  - Before getConfigObjects");
            getConfigObjects ();
            doUserTrace (SERVLETNAME + " doGet() - After getConfigObjects");

            aRes.setContentType ("text/html");
            PrintWriter vPW = aRes.getWriter ();

            doUserTrace (SERVLETNAME + " doGet() " + "vHttpSession.getLastAccessedTime() =  " +
                    new Long (vHttpSession.getLastAccessedTime ()).toString ());
            doUserTrace (SERVLETNAME + " doGet() " + "vHttpSession.getCreationTime() =  " +
                    new Long (vHttpSession.getCreationTime ()).toString ());
            doUserTrace (SERVLETNAME + " vHttpSession.getMaxInactiveInterval() =  " +
                    new Integer (vHttpSession.getMaxInactiveInterval ()).toString ());

            if (vHttpSession.isNew ())
            {
                doUserTrace (SERVLETNAME + " doGet() - vHttpSession is new");
                try
                {
                    // getId() on an invalidated session throws IllegalStateException. That is only
                    // traced, and the rejection page is still sent.
                    String vHttpSessionId = vHttpSession.getId ();
                    if (vHttpSessionId == null)
                    {
                        doUserTrace (SERVLETNAME + " doGet() - vHttpSession.getId() is null");
                    } else
                    {
                        doUserTrace (SERVLETNAME + " doGet() - vHttpSession.getId() = " + DocHttpRequestTraceStruc.EIGHT_STARS);
                    }
                } catch (IllegalStateException ise)
                {
                    doUserTrace (SERVLETNAME + " doget() - IllegalStateException raised. Session is invalid");
                }

                // A new session means that the servlet was invoked directly
                vPW.println ("<html>");
                vPW.println ("<head>");
                vPW.println ("</head>");

                vPW.println ("<body>");
                if (mDocNLSResourcePool == null)
                {
                    vPW.println ("<h3> DOC0556E " + "A direct invocation of this servlet is not possible"
                            + 
                            "</h3>");
                } else
                {
                    vPW.println ("<h3> DOC0556E " + mDocNLSResourcePool.getMessage ("DOC0556E") + 
                            "</h3>");
                }
                vPW.println ("</body>");
                vPW.println ("</html>");
                vPW.close ();
            } else // session is not new
            {
                doUserTrace (SERVLETNAME + " doGet - vHttpSession is not new - ok");

                doUserTrace (SERVLETNAME + " doGet - Before setMembersFromHttpSession");

                // Every count and connection array that doPost() and doGetCommon() work on comes
                // from the session here. The members are overwritten on each call and live on
                // into later requests handled by this servlet instance.
                setMembersFromHttpSession (vHttpSession);

                doUserTrace (SERVLETNAME + " doGet - After setMembersFromHttpSession");

                // The attributes have just been copied into the members, so this order must stay:
                // reading an attribute from an invalidated session raises IllegalStateException. A
                // repeated GET with the same session cookie then gets a fresh session from
                // getSession(true) and is answered with the DOC0556E page, so the configuration is
                // not written a second time.
                vHttpSession.invalidate ();
                doUserTrace ("DocASFNetworkConfigProcessServlet " + "Before XSLT Transformation");
                doPerformanceTrace ("DocASFServerConfigServlet doGet - Before XSLT Transformation");

                // The paths must be computed before doGetCommon() or doPost() uses them.
                doGet21 (aReq, aRes);

                // A sum of zero added connections means existing ones were only kept or removed,
                // so the result is written at once through doPost(). Any positive sum first shows
                // the form for the fields of the new connections.
                if (mTotalAddConnections == 0)
                {

                    // Only null entries count as empty here; a nickname that is an empty string
                    // counts as present. When every type reports empty, nothing is written and the
                    // error page below is sent instead.
                    vAllHostNicknamesAreEmpty = checkIfAllHostNicknamesAreEmpty ();
                    if (vAllHostNicknamesAreEmpty == true)
                    {
                        doErrorTrace (SERVLETNAME + " doGet() " +
                                "Error All nicknames were empty or invocation happened via an not allowed back button");
                        vPW.println ("<html>");
                        vPW.println ("<head>");
                        vPW.println ("</head>");
                        vPW.println ("<body>");
                        vPW.println ("<h3> " + "Backbutton is not supported " +
                                "</h3>");
                        vPW.println ("</body>");
                        vPW.println ("</html>");
                        vPW.close ();
                    } else
                    {
                        try
                        {
                            // doPost() catches every exception of doPostCommon() and prints it to
                            // the response itself. This handler therefore only sees what escapes
                            // doPost(), such as a failing getWriter() inside its own catch block.
                            doPost (aReq, aRes);
                        } catch (Exception e)
                        {
                            doErrorTrace (SERVLETNAME + " Exception thrown by doPost");
                            doErrorTrace (SERVLETNAME + " " + e.toString());
                            vPW.println ("<html>");
                            vPW.println ("<head>");
                            vPW.println ("</head>");
                            vPW.println ("<body>");
                            vPW.println ("<h3> " + "A severe error has occurred in " + SERVLETNAME +
                                    " doGet() while invoking doPost() " + "</h3>");
                            vPW.println ("<p> " + " Exception was " + e.toString () +
                                    " Check trace file for details ! " + "</p>");
                            vPW.println ("</body>");
                            vPW.println ("</html>");
                            vPW.close ();
                            // Returning here skips the "ended" trace; the error page has already
                            // been closed.
                            return;
                        } // end catch
                    }
                } // end if (mTotalAddConnections == 0)
                else
                {
                    // Connections are to be added, so the form is shown
                    doGetCommon (aReq, aRes, vPW);
                }
            } // end: session not new
            doUserTrace (SERVLETNAME + " doGet() ended");
        } catch (Exception e)
        {
            // Any exception of the whole request ends up as a stack trace in the response body
            // instead of reaching the container. If the writer was already closed above,
            // PrintWriter drops the output without an error.
            e.printStackTrace (aRes.getWriter ());
        }
    } // end doGet()

    /**
     * This method is called by doGet() and calculates the file locations that the servlet needs.
     * 
     * @param aReq
     *            The client initial request
     * @param aRes
     *            The servlet response to be sent to the client.
     * 
     * @exception ServletException
     *                The servlet request cannot be handled.
     * 
     * @exception IOException
     *                Problems in the communication between client and server.
     * 
     */
    private void doGet21 (HttpServletRequest aReq, HttpServletResponse aRes) throws ServletException, IOException,
            Exception
    {
        doUserTrace (SERVLETNAME + " doGet21() started.");

        // The runtime context supplies install, instance and config locations. Only the install
        // location feeds the computed paths; the other two are only traced.
        FsnServerRuntimeContext vContext	= (FsnServerRuntimeContext) FsnServerRuntimeContext.getInstance();

        String vConfigLocation			= vContext.getConfigLocation();
        String vInstallLocation			= vContext.getInstallLocation();
        String vInstanceLocation		= vContext.getInstanceLocation();
  
        // The separator is appended only when missing, so "/opt/doc" and "/opt/doc/" both give
        // mEtcDir "/opt/doc/internals/etc" on UNIX.
        if(vInstallLocation.endsWith (FILE_SEPARATOR)== false)
        {
            vInstallLocation= new StringBuffer(vInstallLocation).append(FILE_SEPARATOR).toString();
        }
        mEtcDir				 = new StringBuffer(vInstallLocation).append("internals").append(FILE_SEPARATOR).append("etc").toString();

        doUserTrace(SERVLETNAME + " doGet21() " + "vInstallLocation  = " + 
                vInstallLocation);
        doUserTrace(SERVLETNAME + " doGet21() " + "vInstanceLocation = " + 
                vInstanceLocation);
        doUserTrace(SERVLETNAME + " doGet21() " + "vConfigLocation   = " + 
                vConfigLocation);

        // mEtcDir has no trailing separator, so one is added here; for example,
        // "/opt/doc/internals/etc/DocNetworkConfigurationProcess.xml".
        mNetworkConfigPath = getCfgXMLFile (1, "DocNetworkConfiguration.xml");
        mNetworkConfigProcessPath = new StringBuffer(mEtcDir).append(FILE_SEPARATOR).append("DocNetworkConfigurationProcess.xml").toString(); 
        
        doUserTrace(SERVLETNAME + " doGet21() " + "mNetworkConfigProcessPath = " + 
                mNetworkConfigProcessPath + " (calculated from mCfgDir = " + mCfgDir + ")");

        // mXSLDir "/x/xsl" gives "/x/xsl/docnetworkconfigprocess.xsl". An mXSLDir that already
        // ends with a separator yields a doubled one.
        mXSLNetworkConfigFileName	  = new StringBuffer(mXSLDir).append(FILE_SEPARATOR).append("docnetworkconfigprocess").append(".xsl").toString();
        
        doUserTrace(SERVLETNAME + " doGet21() " + "mXSLNetworkConfigFileName = " + 
                mXSLNetworkConfigFileName + " (calculated from mXSLDir = " + mXSLDir + ")");

        doUserTrace (SERVLETNAME + " doGet21() " + "mASFServletDefaultLanguage = " + 
                mASFServletDefaultLanguage);
        doUserTrace (SERVLETNAME + " doGet21() " + "mServletInitEndTimestamp   = " + 
                mServletInitEndTimestamp);
        doUserTrace(SERVLETNAME + " doGet21() ended");
    } // end doGet21

    /**
     * Processes the query string from the network configuration page, builds the host definitions of the network
     * configuration and writes them into the network configuration file.
     * 
     * @param aReq
     *            The client request.
     * @param aRes
     *            The servlet response to be sent to the client.
     * 
     * @exception ServletException
     *                The servlet request cannot be handled.
     * 
     * @exception IOException
     *                Problems in the communication between client and server.
     * 
     */
    public synchronized void doPost (HttpServletRequest aReq, HttpServletResponse aRes) throws ServletException, IOException
    {
        try
        {
            doPostCommon (aReq, aRes);
        } catch (Exception e)
        {
            e.printStackTrace (aRes.getWriter ());
        }
    } // end doPost ()

    /**
     * Processes the query string from the network configuration page, builds the host definitions of the network
     * configuration and writes them into the network configuration file. The kept connections are taken from the
     * session data, the added connections from the request parameters.
     * 
     * @param aReq
     *            The client request.
     * @param aRes
     *            The servlet response to be sent to the client.
     * 
     * @exception ServletException
     *                The servlet request cannot be handled.
     * 
     * @exception IOException
     *                Problems in the communication between client and server.
     * 
     */
    private void doPostCommon (HttpServletRequest aReq, HttpServletResponse aRes) throws ServletException, IOException,
            Exception
    {
        String[] vIMSHostNicknameArray = null;
        String[] vIMSXCodePrefixArray = null;
        String[] vIMSXCodeArray = null;
        String[] vIMSJ2CConnectionFactoryJNDIArray = null;

        String[] vIMSMQHostNicknameArray = null;
        String[] vIMSMQXCodePrefixArray = null;
        String[] vIMSMQXCodeArray = null;
        String[] vIMSMQMQConnectionFactoryJNDIArray = null;
        String[] vIMSMQMQOutputQueueJNDIArray = null;
        String[] vIMSMQMQInputQueueJNDIArray = null;

        String[] vCICSHostNicknameArray = null;
        String[] vCICSProgramArray = null;
        String[] vCICSJ2CConnectionFactoryJNDIArray = null;

        String[] vCICSMQHostNicknameArray = null;
        String[] vCICSMQProgramArray = null;
        String[] vCICSMQMQConnectionFactoryJNDIArray = null;
        String[] vCICSMQMQOutputQueueJNDIArray = null;
        String[] vCICSMQMQInputQueueJNDIArray = null;

        String[] vDB2HostNicknameArray = null;
        String[] vDB2StoredProcNameArray = null;
        String[] vDB2DataSourceJNDIArray = null;

        boolean[] vIMSConversationalFlagArray = null;
        boolean[] vIMSMQConversationalFlagArray = null;

        long[] vIMSMQWaitInt = null;
        long[] vCICSMQWaitInt = null;

        String vMessage = null;

        doUserTrace (SERVLETNAME + " doPostCommon() started");
        doUserTrace (SERVLETNAME + " doPostCommon() " + "Before getConfigObjects()");
        // The configuration objects are loaded again on every post. Failures are only recorded
        // through handleInitError() and do not stop the update.
        getConfigObjects ();
        doUserTrace (SERVLETNAME + " doPostCommon() " + "After  getConfigObjects()");
        doUserTrace (SERVLETNAME + " doPostCommon() " + "Before getNetworkConfigObjects()");
        // mNetworkConfigPath is set by doGetCommon(); because it is a member, the path is whatever
        // that method last computed on this servlet instance.
        getNetworkConfigObjects (mNetworkConfigPath);
        doUserTrace (SERVLETNAME + " doPostCommon() " + "After  getNetworkConfigObjects()");

        // The action decides whether anything is written; its value is traced before the check.
        String vAction = aReq.getParameter ("action");
        doUserTrace (SERVLETNAME + " doPostCommon() " + "Before aReq.getParameter " + vAction);
        // Only a missing action or the localized OK label starts the update. The label is compared
        // with TXT_BUT_OK in the pool's language, so the button text must come from the same key.
        // Any other action writes nothing and sends an empty response.
        if ((vAction == null) || (vAction.equals (mDocNLSResourcePool.getString ("TXT_BUT_OK"))))
        {
            // ++++	Getting IMS arrays
            doUserTrace (SERVLETNAME + " doPostCommon() " + 
                    "Before Getting IMS Fields" +
                    " mIMSConnectionsOld = " + mIMSConnectionsOld +
                    " mIMSConnectionsAfterRemove = " + mIMSConnectionsAfterRemove +
                    " mIMSConnectionsNew = " + mIMSConnectionsNew);

            // Every array of a type gets the final count as its length, kept plus added. With a
            // final count of 0, the arrays stay null and are passed on as null together with the
            // count 0.
            if (mIMSConnectionsNew > 0)
            {
                String[] vIMSTypeAfterRemove = new String[mIMSConnectionsNew];
                vIMSHostNicknameArray = new String[mIMSConnectionsNew];
                String[] vIMSHostNicknameStored = new String[mIMSConnectionsNew];
                String[] vIMSConversational = new String[mIMSConnectionsNew];
                vIMSConversationalFlagArray = new boolean[mIMSConnectionsNew];
                vIMSXCodePrefixArray = new String[mIMSConnectionsNew];
                vIMSXCodeArray = new String[mIMSConnectionsNew];
                vIMSJ2CConnectionFactoryJNDIArray = new String[mIMSConnectionsNew];

                // Keep the existing connections that are not marked for removal
                int vNumberOfIMSConnections = 0;
                // Kept entries are packed to the front in their old order, and only an explicit
                // "N" keeps one; a null flag drops the entry like any other value. The loop below
                // starts writing at mIMSConnectionsAfterRemove, so the number of "N" flags must
                // equal that count. For example, with three old entries flagged N, Y, N, two
                // entries are kept at indices 0 and 1, and AfterRemove must be 2. With more "N"
                // flags, added entries overwrite kept ones or the index runs past the array; with
                // fewer, null gaps remain.
                for (int vIn = 0; vIn < mIMSConnectionsOld; vIn++)
                {
                    if ((mArrayIMSRemoveConnection[vIn] != null) && (mArrayIMSRemoveConnection[vIn].equals ("N")))
                    {
                        vIMSTypeAfterRemove[vNumberOfIMSConnections] = mArrayIMSType[vIn];
                        vIMSHostNicknameArray[vNumberOfIMSConnections] = mArrayIMSHostNickname[vIn];
                        vIMSHostNicknameStored[vNumberOfIMSConnections] = mArrayIMSHostNicknameStored[vIn];
                        vIMSConversational[vNumberOfIMSConnections] = mArrayIMSConversational[vIn];
                        vIMSConversationalFlagArray[vNumberOfIMSConnections] = stringToBoolean (vIMSConversational[vNumberOfIMSConnections]);
                        vIMSXCodePrefixArray[vNumberOfIMSConnections] = mArrayIMSXCodePrefix[vIn];
                        vIMSXCodeArray[vNumberOfIMSConnections] = mArrayIMSXCode[vIn];
                        vIMSJ2CConnectionFactoryJNDIArray[vNumberOfIMSConnections] = mArrayIMSJ2CConnectionFactoryJNDI[vIn];
                        vNumberOfIMSConnections++;
                    }
                } // end for (vIn=0.....mIMSConnectionsOld)

                // Append the added connections from the request parameters
                for (int vIn = mIMSConnectionsAfterRemove; vIn < mIMSConnectionsNew; vIn++)
                {
                    // With AfterRemove=2 and New=4, array indices 2 and 3 read the parameters with
                    // suffixes 1 and 2, for example imshostnickname1 and imshostnickname2.
                    String vIndex = (new Integer ((vIn - mIMSConnectionsAfterRemove) + 1)).toString (); // +1 because
                                                                                                        // the form
                                                                                                        // numbers start
                                                                                                        // at 1
                    vIMSTypeAfterRemove[vIn] = "IMS";
                    vIMSHostNicknameArray[vIn] = aReq.getParameter ("imshostnickname" + vIndex);
                    // A missing required parameter answers 400 and returns before anything is
                    // written, so the network configuration file stays unchanged for this request.
                    // sendError() still works because nothing has been written to the response
                    // yet.
                    if (vIMSHostNicknameArray[vIn] == null)
                    {
                        aRes.sendError (HttpServletResponse.SC_BAD_REQUEST,
                                "No IMS Host Nickname " + vIndex + "specified.");
                        return;
                    }

                    // A new connection stores the nickname exactly as entered. Only kept
                    // connections carry a separately stored nickname taken from the session.
                    vIMSHostNicknameStored[vIn] = vIMSHostNicknameArray[vIn];

                    // The conversational flag and the XCode prefix are optional. A missing
                    // parameter is passed on as null and does not lead to a 400 answer.
                    vIMSConversational[vIn] = aReq.getParameter ("imsconversational" + vIndex);
                    vIMSConversationalFlagArray[vIn] = stringToBoolean (vIMSConversational[vIn]);
                    vIMSXCodePrefixArray[vIn] = aReq.getParameter ("imsxcodeprefix" + vIndex);

                    vIMSXCodeArray[vIn] = aReq.getParameter ("imsxcode" + vIndex);
                    if (vIMSXCodeArray[vIn] == null)
                    {
                        aRes.sendError (HttpServletResponse.SC_BAD_REQUEST,
                                "No IMS XCode " + vIndex + "specified.");
                        return;
                    }
                    vIMSJ2CConnectionFactoryJNDIArray[vIn] = aReq.getParameter ("imsj2cconnectionfactoryjndi" + vIndex);
                    if (vIMSJ2CConnectionFactoryJNDIArray[vIn] == null)
                    {
                        aRes.sendError (HttpServletResponse.SC_BAD_REQUEST,
                                "No IMS J2C Connection Factory JNDI " +
                                        vIndex + "specified.");
                        return;
                    }
                } // end: for (int vIn=mIMSConnectionsAfterRemove;
            } // end mIMSConnectionsNew>0

            // ++++	Getting IMSMQ arrays
            doUserTrace (SERVLETNAME + " doPostCommon() " + 
                    "Before Getting IMSMQ Fields" +
                    " mIMSMQConnectionsOld = " + mIMSMQConnectionsOld +
                    " mIMSMQConnectionsAfterRemove = " + mIMSMQConnectionsAfterRemove +
                    " mIMSMQConnectionsNew = " + mIMSMQConnectionsNew);

            if (mIMSMQConnectionsNew > 0)
            {
                String[] vIMSMQTypeAfterRemove = new String[mIMSMQConnectionsNew];
                vIMSMQHostNicknameArray = new String[mIMSMQConnectionsNew];
                String[] vIMSMQHostNicknameStored = new String[mIMSMQConnectionsNew];
                String[] vIMSMQConversational = new String[mIMSMQConnectionsNew];
                vIMSMQConversationalFlagArray = new boolean[mIMSMQConnectionsNew];
                vIMSMQXCodePrefixArray = new String[mIMSMQConnectionsNew];
                vIMSMQXCodeArray = new String[mIMSMQConnectionsNew];

                // store wait integers as strings
                String[] vIMSMQWaitIntStoredStrings = new String[mIMSMQConnectionsNew];
                vIMSMQMQConnectionFactoryJNDIArray = new String[mIMSMQConnectionsNew];
                vIMSMQMQOutputQueueJNDIArray = new String[mIMSMQConnectionsNew];
                vIMSMQMQInputQueueJNDIArray = new String[mIMSMQConnectionsNew];

                // Keep the existing connections that are not marked for removal
                int vNumberOfIMSMQConnections = 0;
                // Same packing rule as for IMS: only "N" keeps an entry, and the number of kept
                // entries must equal mIMSMQConnectionsAfterRemove.
                for (int vIn = 0; vIn < mIMSMQConnectionsOld; vIn++)
                {
                    if ((mArrayIMSMQRemoveConnection[vIn] != null) && (mArrayIMSMQRemoveConnection[vIn].equals ("N")))
                    {
                        vIMSMQTypeAfterRemove[vNumberOfIMSMQConnections] = mArrayIMSMQType[vIn];
                        vIMSMQHostNicknameArray[vNumberOfIMSMQConnections] = mArrayIMSMQHostNickname[vIn];
                        vIMSMQHostNicknameStored[vNumberOfIMSMQConnections] = mArrayIMSMQHostNicknameStored[vIn];

                        vIMSMQConversational[vNumberOfIMSMQConnections] = mArrayIMSMQConversational[vIn];
                        vIMSMQConversationalFlagArray[vNumberOfIMSMQConnections] = stringToBoolean (vIMSMQConversational[vNumberOfIMSMQConnections]);

                        vIMSMQXCodePrefixArray[vNumberOfIMSMQConnections] = mArrayIMSMQXCodePrefix[vIn];
                        vIMSMQXCodeArray[vNumberOfIMSMQConnections] = mArrayIMSMQXCode[vIn];

                        vIMSMQWaitIntStoredStrings[vNumberOfIMSMQConnections] = mArrayIMSMQWaitInt[vIn];
                        vIMSMQMQConnectionFactoryJNDIArray[vNumberOfIMSMQConnections] = mArrayIMSMQMQConnectionFactoryJNDI[vIn];
                        vIMSMQMQOutputQueueJNDIArray[vNumberOfIMSMQConnections] = mArrayIMSMQMQOutputQueueJNDI[vIn];
                        vIMSMQMQInputQueueJNDIArray[vNumberOfIMSMQConnections] = mArrayIMSMQMQInputQueueJNDI[vIn];

                        vNumberOfIMSMQConnections++;
                    }
                } // end for (vIn=0.....mIMSMQConnectionsOld)

                // Append the added connections from the request parameters
                for (int vIn = mIMSMQConnectionsAfterRemove; vIn < mIMSMQConnectionsNew; vIn++)
                {
                    // Form suffixes are 1-based and counted per type. The first added IMSMQ
                    // connection reads imsmqhostnickname1, however many IMSMQ connections were
                    // kept.
                    String vIndex = (new Integer ((vIn - mIMSMQConnectionsAfterRemove) + 1)).toString ();
                    vIMSMQTypeAfterRemove[vIn] = "IMSMQ";
                    vIMSMQHostNicknameArray[vIn] = aReq.getParameter ("imsmqhostnickname" + vIndex);
                    if (vIMSMQHostNicknameArray[vIn] == null)
                    {
                        aRes.sendError (HttpServletResponse.SC_BAD_REQUEST,
                                "No IMS MQ Host Nickname " + vIndex + "specified.");
                        return;
                    }
                    vIMSMQHostNicknameStored[vIn] = vIMSMQHostNicknameArray[vIn];

                    vIMSMQConversational[vIn] = aReq.getParameter ("imsmqconversational" + vIndex);
                    vIMSMQConversationalFlagArray[vIn] = stringToBoolean (vIMSMQConversational[vIn]);

                    vIMSMQXCodePrefixArray[vIn] = aReq.getParameter ("imsmqxcodeprefix" + vIndex);
                    vIMSMQXCodeArray[vIn] = aReq.getParameter ("imsmqxcode" + vIndex);
                    if (vIMSMQXCodeArray[vIn] == null)
                    {
                        aRes.sendError (HttpServletResponse.SC_BAD_REQUEST,
                                "No IMS MQ XCode " + vIndex + "specified.");
                        return;
                    }
                    // The wait interval stays text for now, so kept entries from the session and
                    // added entries from the form are converted the same way in one pass below.
                    vIMSMQWaitIntStoredStrings[vIn] = aReq.getParameter ("imsmqwaitint" + vIndex);
                    if (vIMSMQWaitIntStoredStrings[vIn] == null)
                    {
                        aRes.sendError (HttpServletResponse.SC_BAD_REQUEST,
                                "No IMS MQ Wait Int " + vIndex + "specified.");
                        return;
                    }

                    vIMSMQMQConnectionFactoryJNDIArray[vIn] = aReq.getParameter ("imsmqmqconnectionfactoryjndi" + vIndex);
                    if (vIMSMQMQConnectionFactoryJNDIArray[vIn] == null)
                    {
                        aRes.sendError (HttpServletResponse.SC_BAD_REQUEST,
                                "No IMS MQ Connection FactoryJNDI " + vIndex + "specified.");
                        return;
                    }
                    vIMSMQMQOutputQueueJNDIArray[vIn] = aReq.getParameter ("imsmqmqoutputqueuejndi" + vIndex);
                    if (vIMSMQMQOutputQueueJNDIArray[vIn] == null)
                    {
                        aRes.sendError (HttpServletResponse.SC_BAD_REQUEST,
                                "No IMS MQ output Queue JNDI " + vIndex + "specified.");
                        return;
                    }
                    vIMSMQMQInputQueueJNDIArray[vIn] = aReq.getParameter ("imsmqmqinputqueuejndi" + vIndex);
                    if (vIMSMQMQInputQueueJNDIArray[vIn] == null)
                    {
                        aRes.sendError (HttpServletResponse.SC_BAD_REQUEST,
                                "No IMS MQ input Queue JNDI " + vIndex + "specified.");
                        return;
                    }

                } // end for (int vIn=mIMSMQConnectionsAfterRemove;

                // now convert the stored strings into long values
                vIMSMQWaitInt = new long[mIMSMQConnectionsNew];
                // This runs after both loops, so kept and added entries alike become a long. The
                // value 0 is handed to the converter as the fallback.
                for (int vIn = 0; vIn < mIMSMQConnectionsNew; vIn++)
                {
                    vIMSMQWaitInt[vIn] = 0; // default value, if no string is given
                    vIMSMQWaitInt[vIn] = DocBasics.convertLongStringToLong (vIMSMQWaitIntStoredStrings[vIn],
                            vIMSMQWaitInt[vIn]);
                }
            } // end mIMSMQConnectionsNew>0

            // ++++ start getting CICS arrays
            doUserTrace (SERVLETNAME + " doPostCommon() " + 
                    "Before Getting CICS Fields" +
                    " mCICSConnectionsOld = " + mCICSConnectionsOld +
                    " mCICSConnectionsAfterRemove = " + mCICSConnectionsAfterRemove +
                    " mCICSConnectionsNew = " + mCICSConnectionsNew);

            // Every field of a new CICS row is required: host nickname, J2C connection factory
            // JNDI and program.
            if (mCICSConnectionsNew > 0)
            {
                String[] vCICSTypeAfterRemove = new String[mCICSConnectionsNew];
                vCICSHostNicknameArray = new String[mCICSConnectionsNew];
                String[] vCICSHostNicknameStored = new String[mCICSConnectionsNew];
                vCICSProgramArray = new String[mCICSConnectionsNew];
                vCICSJ2CConnectionFactoryJNDIArray = new String[mCICSConnectionsNew];

                // Keep the existing connections that are not marked for removal
                int vNumberOfCICSConnections = 0;
                // Same packing rule as for IMS: only "N" keeps an entry, and the number of kept
                // entries must equal mCICSConnectionsAfterRemove.
                for (int vIn = 0; vIn < mCICSConnectionsOld; vIn++)
                {
                    if ((mArrayCICSRemoveConnection[vIn] != null) && (mArrayCICSRemoveConnection[vIn].equals ("N")))
                    {
                        vCICSTypeAfterRemove[vNumberOfCICSConnections] = mArrayCICSType[vIn];

                        vCICSHostNicknameArray[vNumberOfCICSConnections] = mArrayCICSHostNickname[vIn];
                        vCICSHostNicknameStored[vNumberOfCICSConnections] = mArrayCICSHostNicknameStored[vIn];
                        vCICSProgramArray[vNumberOfCICSConnections] = mArrayCICSProgram[vIn];
                        vCICSJ2CConnectionFactoryJNDIArray[vNumberOfCICSConnections] = mArrayCICSJ2CConnectionFactoryJNDI[vIn];
                        vNumberOfCICSConnections++;
                    }
                } // end for (vIn=0.....mCICSConnectionsOld)

                // Append the added connections from the request parameters
                for (int vIn = mCICSConnectionsAfterRemove; vIn < mCICSConnectionsNew; vIn++)
                {
                    String vIndex = (new Integer ((vIn - mCICSConnectionsAfterRemove) + 1)).toString ();
                    vCICSTypeAfterRemove[vIn] = "CICS";

                    vCICSHostNicknameArray[vIn] = aReq.getParameter ("cicshostnickname" + vIndex);
                    if (vCICSHostNicknameArray[vIn] == null)
                    {
                        aRes.sendError (HttpServletResponse.SC_BAD_REQUEST,
                                "No CICS Host Nickname " + vIndex + "specified.");
                        return;
                    }
                    vCICSHostNicknameStored[vIn] = vCICSHostNicknameArray[vIn];

                    // The checks run in a fixed order. A row missing several fields is reported
                    // only with the first missing one, here the J2C connection factory JNDI before
                    // the program.
                    vCICSJ2CConnectionFactoryJNDIArray[vIn] = aReq.getParameter ("cicsj2cconnectionfactoryjndi" + vIndex);
                    if (vCICSJ2CConnectionFactoryJNDIArray[vIn] == null)
                    {
                        aRes.sendError (HttpServletResponse.SC_BAD_REQUEST,
                                "No CICS J2C Connection FactoryJNDI " + vIndex + "specified.");
                        return;
                    }
                    vCICSProgramArray[vIn] = aReq.getParameter ("cicsprogram" + vIndex);
                    if (vCICSProgramArray[vIn] == null)
                    {
                        aRes.sendError (HttpServletResponse.SC_BAD_REQUEST,
                                "No CICS Program " + vIndex + "specified.");
                        return;
                    }

                } // end for (int vIn=mCICSConnectionsAfterRemove;
            } // end cicsnew>0

            // ++++ start getting CICSMQ arrays
            doUserTrace (SERVLETNAME + " doPostCommon() " + 
                    "Before Getting CICSMQ Fields" +
                    " mCICSMQConnectionsOld = " + mCICSMQConnectionsOld +
                    " mCICSMQConnectionsAfterRemove = " + mCICSMQConnectionsAfterRemove +
                    " mCICSMQConnectionsNew = " + mCICSMQConnectionsNew);

            if (mCICSMQConnectionsNew > 0)
            {
                String[] vCICSMQTypeAfterRemove = new String[mCICSMQConnectionsNew];
                vCICSMQHostNicknameArray = new String[mCICSMQConnectionsNew];
                String[] vCICSMQHostNicknameStored = new String[mCICSMQConnectionsNew];

                vCICSMQProgramArray = new String[mCICSMQConnectionsNew];
                // store wait integers as strings
                String[] vCICSMQWaitIntStoredStrings = new String[mCICSMQConnectionsNew];
                vCICSMQMQConnectionFactoryJNDIArray = new String[mCICSMQConnectionsNew];
                vCICSMQMQOutputQueueJNDIArray = new String[mCICSMQConnectionsNew];
                vCICSMQMQInputQueueJNDIArray = new String[mCICSMQConnectionsNew];

                // Keep the existing connections that are not marked for removal
                int vNumberOfCICSMQConnections = 0;
                // Same packing rule as for IMS: only "N" keeps an entry, and the number of kept
                // entries must equal mCICSMQConnectionsAfterRemove.
                for (int vIn = 0; vIn < mCICSMQConnectionsOld; vIn++)
                {
                    if ((mArrayCICSMQRemoveConnection[vIn] != null) && (mArrayCICSMQRemoveConnection[vIn].equals ("N")))
                    {
                        vCICSMQTypeAfterRemove[vNumberOfCICSMQConnections] = mArrayCICSMQType[vIn];

                        vCICSMQHostNicknameArray[vNumberOfCICSMQConnections] = mArrayCICSMQHostNickname[vIn];
                        vCICSMQHostNicknameStored[vNumberOfCICSMQConnections] = mArrayCICSMQHostNicknameStored[vIn];

                        vCICSMQProgramArray[vNumberOfCICSMQConnections] = mArrayCICSMQProgram[vIn];

                        vCICSMQWaitIntStoredStrings[vNumberOfCICSMQConnections] = mArrayCICSMQWaitInt[vIn];

                        vCICSMQMQConnectionFactoryJNDIArray[vNumberOfCICSMQConnections] = mArrayCICSMQMQConnectionFactoryJNDI[vIn];
                        vCICSMQMQOutputQueueJNDIArray[vNumberOfCICSMQConnections] = mArrayCICSMQMQOutputQueueJNDI[vIn];
                        vCICSMQMQInputQueueJNDIArray[vNumberOfCICSMQConnections] = mArrayCICSMQMQInputQueueJNDI[vIn];

                        vNumberOfCICSMQConnections++;
                    }
                } // end for (vIn=0.....mCICSMQConnectionsOld)

                // Append the added connections from the request parameters
                for (int vIn = mCICSMQConnectionsAfterRemove; vIn < mCICSMQConnectionsNew; vIn++)
                {
                    String vIndex = (new Integer ((vIn - mCICSMQConnectionsAfterRemove) + 1)).toString ();
                    vCICSMQTypeAfterRemove[vIn] = "CICSMQ";

                    vCICSMQHostNicknameArray[vIn] = aReq.getParameter ("cicsmqhostnickname" + vIndex);
                    if (vCICSMQHostNicknameArray[vIn] == null)
                    {
                        aRes.sendError (HttpServletResponse.SC_BAD_REQUEST,
                                "No CICS MQ Host Nickname " + vIndex + "specified.");
                        return;
                    }
                    vCICSMQHostNicknameStored[vIn] = vCICSMQHostNicknameArray[vIn];

                    vCICSMQProgramArray[vIn] = aReq.getParameter ("cicsmqprogram" + vIndex);
                    if (vCICSMQProgramArray[vIn] == null)
                    {
                        aRes.sendError (HttpServletResponse.SC_BAD_REQUEST,
                                "No CICS MQ Program " + vIndex + "specified.");
                        return;
                    }
                    // Unlike IMSMQ, a new CICSMQ row has no optional field; every parameter,
                    // including the wait interval, must be present.
                    vCICSMQWaitIntStoredStrings[vIn] = aReq.getParameter ("cicsmqwaitint" + vIndex);
                    if (vCICSMQWaitIntStoredStrings[vIn] == null)
                    {
                        aRes.sendError (HttpServletResponse.SC_BAD_REQUEST,
                                "No CICS MQ Wait Interval " + vIndex + "specified.");
                        return;
                    }
                    vCICSMQMQConnectionFactoryJNDIArray[vIn] = aReq.getParameter ("cicsmqmqconnectionfactoryjndi" + vIndex);
                    if (vCICSMQMQConnectionFactoryJNDIArray[vIn] == null)
                    {
                        aRes.sendError (HttpServletResponse.SC_BAD_REQUEST,
                                "No CICS MQ Connection FactoryJNDI " + vIndex + "specified.");
                        return;
                    }
                    vCICSMQMQOutputQueueJNDIArray[vIn] = aReq.getParameter ("cicsmqmqoutputqueuejndi" + vIndex);
                    if (vCICSMQMQOutputQueueJNDIArray[vIn] == null)
                    {
                        aRes.sendError (HttpServletResponse.SC_BAD_REQUEST,
                                "No CICS MQ output Queue JNDI " + vIndex + "specified.");
                        return;
                    }
                    vCICSMQMQInputQueueJNDIArray[vIn] = aReq.getParameter ("cicsmqmqinputqueuejndi" + vIndex);
                    if (vCICSMQMQInputQueueJNDIArray[vIn] == null)
                    {
                        aRes.sendError (HttpServletResponse.SC_BAD_REQUEST,
                                "No CICS MQ input Queue JNDI " + vIndex + "specified.");
                        return;
                    }

                } // end for (int vIn=mCICSMQConnectionsAfterRemove;

                // now convert the stored strings into long values
                vCICSMQWaitInt = new long[mCICSMQConnectionsNew];
                // Kept and added wait intervals are converted together, with 0 handed to the
                // converter as the fallback.
                for (int vIn = 0; vIn < mCICSMQConnectionsNew; vIn++)
                {
                    vCICSMQWaitInt[vIn] = 0; // default value, if no string is given
                    vCICSMQWaitInt[vIn] = DocBasics.convertLongStringToLong (vCICSMQWaitIntStoredStrings[vIn],
                            vCICSMQWaitInt[vIn]);
                }
            } // end mCICSMQConnectionsNew>0

            // ++++ start getting DB2 arrays
            doUserTrace (SERVLETNAME + " doPostCommon() " + 
                    "Before Getting DB2 Fields" +
                    " mDB2ConnectionsOld         = " + mDB2ConnectionsOld +
                    " mDB2ConnectionsAfterRemove = " + mDB2ConnectionsAfterRemove +
                    " mDB2ConnectionsNew         = " + mDB2ConnectionsNew);

            // DB2 rows are read and written regardless of DB2SUPPORT. That flag only affects the
            // nickname check in checkIfAllHostNicknamesAreEmpty().
            if (mDB2ConnectionsNew > 0)
            {
                String[] vDB2TypeAfterRemove = new String[mDB2ConnectionsNew];
                vDB2HostNicknameArray = new String[mDB2ConnectionsNew];
                String[] vDB2HostNicknameStored = new String[mDB2ConnectionsNew];
                vDB2StoredProcNameArray = new String[mDB2ConnectionsNew];
                vDB2DataSourceJNDIArray = new String[mDB2ConnectionsNew];

                // Keep the existing connections that are not marked for removal
                int vNumberOfDB2Connections = 0;
                // Same packing rule as for IMS: only "N" keeps an entry, and the number of kept
                // entries must equal mDB2ConnectionsAfterRemove.
                for (int vIn = 0; vIn < mDB2ConnectionsOld; vIn++)
                {
                    if ((mArrayDB2RemoveConnection[vIn] != null) && (mArrayDB2RemoveConnection[vIn].equals ("N")))
                    {
                        vDB2TypeAfterRemove[vNumberOfDB2Connections] = mArrayDB2Type[vIn];
                        vDB2HostNicknameArray[vNumberOfDB2Connections] = mArrayDB2HostNickname[vIn];
                        vDB2HostNicknameStored[vNumberOfDB2Connections] = mArrayDB2HostNicknameStored[vIn];
                        vDB2StoredProcNameArray[vNumberOfDB2Connections] = mArrayDB2StoredProcName[vIn];
                        vDB2DataSourceJNDIArray[vNumberOfDB2Connections] = mArrayDB2DataSourceJNDI[vIn];

                        vNumberOfDB2Connections++;
                    }
                } // end for (vIn=0.....mDB2ConnectionsOld)

                // Append the added connections from the request parameters
                for (int vIn = mDB2ConnectionsAfterRemove; vIn < mDB2ConnectionsNew; vIn++)
                {
                    // With AfterRemove=1 and New=2, array index 1 reads db2hostnickname1,
                    // db2storedprocname1 and db2datasourcejndi1.
                    String vIndex = (new Integer ((vIn - mDB2ConnectionsAfterRemove) + 1)).toString ();
                    vDB2TypeAfterRemove[vIn] = "DB2";
                    vDB2HostNicknameArray[vIn] = aReq.getParameter ("db2hostnickname" + vIndex);
                    if (vDB2HostNicknameArray[vIn] == null)
                    {
                        aRes.sendError (HttpServletResponse.SC_BAD_REQUEST,
                                "No DB2 Host Nickname " + vIndex + "specified.");
                        return;
                    }
                    vDB2HostNicknameStored[vIn] = vDB2HostNicknameArray[vIn];

                    vDB2StoredProcNameArray[vIn] = aReq.getParameter ("db2storedprocname" + vIndex);
                    if (vDB2StoredProcNameArray[vIn] == null)
                    {
                        aRes.sendError (HttpServletResponse.SC_BAD_REQUEST,
                                "No DB2 Stored Proc Name  " + vIndex + "specified.");
                        return;
                    }
                    vDB2DataSourceJNDIArray[vIn] = aReq.getParameter ("db2datasourcejndi" + vIndex);
                    if (vDB2DataSourceJNDIArray[vIn] == null)
                    {
                        aRes.sendError (HttpServletResponse.SC_BAD_REQUEST,
                                "No DB2 DataSourceJNDI " + vIndex + "specified.");
                        return;
                    }

                } // end for (int vIn=mDB2ConnectionsAfterRemove;
            } // end db2new>0

            // Content type and headers are set only after every parameter check has passed, so the
            // earlier sendError() calls can still determine the whole response.
            aRes.setContentType ("text/html");
            aRes.setHeader ("pragma", "no-cache");

            PrintWriter vPW = aRes.getWriter ();
            vPW.print ("<HTML><HEAD></HEAD><BODY>");

            // Build up the host definitions of the network configuration
            doUserTrace (SERVLETNAME + " doPostCommon() " + "Before buildUpHostCfgObjectArray()");
            // This stays null when every final count is 0; buildUpDocNetworkConfigObject() then
            // receives a null host list.
            DocCfgHostObject[] vDCHOArray = null;
            // The array is only built up when connections exist
            if ((mIMSConnectionsNew != 0) || (mIMSMQConnectionsNew != 0) ||
                    (mCICSConnectionsNew != 0) || (mCICSMQConnectionsNew != 0) ||
                    (mDB2ConnectionsNew != 0))
            {
                // The arguments come by type in the order IMS, IMSMQ, CICS, CICSMQ, DB2, each
                // count followed by the arrays of that type. Every array of a type has exactly
                // that count as its length, and the arrays of a type with count 0 are null.
                vDCHOArray = buildUpHostCfgObjectArray (
                        // IMS
                        mIMSConnectionsNew,
                        vIMSHostNicknameArray, vIMSConversationalFlagArray, vIMSXCodePrefixArray, vIMSXCodeArray, vIMSJ2CConnectionFactoryJNDIArray,
                        // IMSMQ
                        mIMSMQConnectionsNew, vIMSMQHostNicknameArray, vIMSMQConversationalFlagArray, vIMSMQXCodePrefixArray, vIMSMQXCodeArray,
                        vIMSMQWaitInt, vIMSMQMQConnectionFactoryJNDIArray, vIMSMQMQOutputQueueJNDIArray, vIMSMQMQInputQueueJNDIArray,
                        // CICS
                        mCICSConnectionsNew, vCICSHostNicknameArray, vCICSProgramArray, vCICSJ2CConnectionFactoryJNDIArray,
                        // CICSMQ
                        mCICSMQConnectionsNew, vCICSMQHostNicknameArray, vCICSMQProgramArray, vCICSMQWaitInt, vCICSMQMQConnectionFactoryJNDIArray,
                        vCICSMQMQOutputQueueJNDIArray, vCICSMQMQInputQueueJNDIArray,
                        // DB2
                        mDB2ConnectionsNew, vDB2HostNicknameArray, vDB2StoredProcNameArray, vDB2DataSourceJNDIArray);
            }
            doUserTrace (SERVLETNAME + " doPostCommon() " + "After  buildUpHostCfgObjectArray()");

            doUserTrace (SERVLETNAME + " doPostCommon() " + "Before buildUpDocNetworkConfigObject()");

            // The object loaded by getNetworkConfigObjects() is passed in and replaced by the one
            // returned. Threshold, timeout, the session user id flag, comment and customer name
            // all come from the session values.
            mDocNetworkCfgObj = buildUpDocNetworkConfigObject (SERVLETNAME, DocBasics.DOC_VERSION,
                    mDocNetworkCfgObj, vDCHOArray, mThreshold, mTimeout, mUseSessionUserIdEnabled, mComment, mCustomerName);

            doUserTrace (SERVLETNAME + " doPostCommon() " + "After buildUpDocNetworkConfigObject()");

            // Write the derived network definition
            vMessage = writeToNetworkConfigurationFile (mDocNetworkCfgObj, mNetworkConfigPath, mDocNLSResourcePool);

            // The text returned by the write step becomes the page heading as it is.
            vPW.println ("<h3>" + vMessage + "</h3>");

            // The follow-up form names DocASFNetworkConfigServlet as its target.
            buildUpdateForm (vPW, "DocASFNetworkConfigServlet", mDocNLSResourcePool);

            vPW.println ("</BODY></HTML>");

            vPW.close ();
        } // end update

        doUserTrace (SERVLETNAME + " doPostCommon() ended");
    } // end of Method

    /**
     * Displays the network configuration process form. It is called from the doGet () method when connections are
     * to be added.
     */
    private void doGetCommon (HttpServletRequest aReq, HttpServletResponse aRes, PrintWriter aPW)
            throws ServletException, IOException, Exception
    {
        Hashtable vDocNLSDataHashtable = null; // a hashtable that will contain the nls data
        int vUpdateReturn = 0;

        doUserTrace (SERVLETNAME + " doGetCommon() started");

        // This sets the network configuration path that doPostCommon() later loads from and writes
        // to.
        mNetworkConfigPath = getCfgXMLFile (1, "DocNetworkConfiguration.xml");

        traceHTTPServletRequestData (aReq, SERVLETNAME);

        // Create the array that will contain the DOC general parameters
        String[][] vDocGeneralParamsArray = getXSLGeneralParameters (2, // aHeaderPageCounter
                true, // aGeneralHeader
                mServletInitEndTimestamp, // aTimeStamp
                mReversedFormattedTimestamp, // aReversedFormattedTimeStampSession
                "Y",
                null, // aDisplayLanguage - not required
                mASFServletDefaultLanguage, // aServletDefaultLanguage
                null, // aStringTimeout
                null, // aStringThreshold
                mStringIMSAddConnections,
                mStringIMSMQAddConnections,
                mStringCICSAddConnections,
                mStringCICSMQAddConnections,
                mStringDB2AddConnections);

        vDocNLSDataHashtable = getNLSDataHashtable (mDocNLSResourcePool);

        // The form is rendered from the process XML computed in doGet21() and the named style
        // sheet.
        vUpdateReturn = buildForm (SERVLETNAME, aPW,
                mNetworkConfigProcessPath, vDocGeneralParamsArray, vDocNLSDataHashtable, "docnetworkconfigprocess.xsl");

        // Only -1 and -2 select an error message; any other return value ends the method normally.
        switch (vUpdateReturn)
        {
            // Display the general error page if buildForm reports an error
            case -2 :
                mDisplayErrorHTML = true;
                mVectorErrorMessageNumbers.addElement ("DOC1031E");
                writeErrorPage (aPW);
                break;

            case -1 :
                mDisplayErrorHTML = true;
                mVectorErrorMessageNumbers.addElement ("DOC1030E");
                writeErrorPage (aPW);
                break;
        } // end switch(...)

        doUserTrace (SERVLETNAME + " doGetCommon() ended");
    } // end doGetCommon

    /**
     * Writes the error page with the recorded error messages and empties the list. The session
     * is already invalidated at this point, so a repeated doGet() would only show DOC0556E.
     */
    private void writeErrorPage (PrintWriter aPW)
    {
        String vMsgText = (mDocNLSResourcePool != null) ? "DOC0535E " + mDocNLSResourcePool.getMessage ("DOC0535E")
                : "DOC0536E A severe error has occurred. Contact the system administrator.";
        writeErrorMessageToHTMLPage (aPW, mDocNLSResourcePool, vMsgText, mVectorErrorMessageNumbers);
        mVectorErrorMessageNumbers.removeAllElements ();
    } // end writeErrorPage

    /**
     * This method checks whether all host nicknames contain null values.
     */
    private boolean checkIfAllHostNicknamesAreEmpty ()
    {
        DocTracer traceObj = DocTracer.getInstance ();
        boolean vAllIMSHostNicknamesAreEmpty         = true;
        boolean vAllIMSMQHostNicknamesAreEmpty       = true;
        boolean vAllCICSHostNicknamesAreEmpty        = true;
        boolean vAllCICSMQHostNicknamesAreEmpty      = true;
        boolean vAllDB2HostNicknamesAreEmpty         = true;
        boolean vAllHostNicknamesAreEmpty            = false;

        vAllIMSHostNicknamesAreEmpty          = checkIfHostNicknamesForGivenConnectionTypeAreEmpty (mArrayIMSHostNickname, "IMS");
        vAllIMSMQHostNicknamesAreEmpty        = checkIfHostNicknamesForGivenConnectionTypeAreEmpty (mArrayIMSMQHostNickname, "IMSMQ");
        vAllCICSHostNicknamesAreEmpty         = checkIfHostNicknamesForGivenConnectionTypeAreEmpty (mArrayCICSHostNickname, "CICS");
        vAllCICSMQHostNicknamesAreEmpty       = checkIfHostNicknamesForGivenConnectionTypeAreEmpty (mArrayCICSMQHostNickname, "CICSMQ");

        // DB2 nicknames count only when DB2SUPPORT is set, and its initial value is false.
        // Unchecked, the DB2 flag stays true, so a session holding only DB2 nicknames is treated
        // as all empty.
        if (DB2SUPPORT)
        	vAllDB2HostNicknamesAreEmpty      = checkIfHostNicknamesForGivenConnectionTypeAreEmpty (mArrayDB2HostNickname, "DB2");
        traceObj.traceUser (this, "vAllIMSHostNicknamesAreEmpty     = " + vAllIMSHostNicknamesAreEmpty);
        traceObj.traceUser (this, "vAllIMSMQHostNicknamesAreEmpty   = " + vAllIMSMQHostNicknamesAreEmpty);
        traceObj.traceUser (this, "vAllCICSHostNicknamesAreEmpty    = " + vAllCICSHostNicknamesAreEmpty);
        traceObj.traceUser (this, "vAllCICSMQHostNicknamesAreEmpty  = " + vAllCICSMQHostNicknamesAreEmpty);

        // This shows true whenever the DB2 check was not run.
        traceObj.traceUser (this, "vAllDB2HostNicknamesAreEmpty     = " + vAllDB2HostNicknamesAreEmpty);

        // The result is true only when all five types are empty; a single nickname of any type
        // makes it false.
        if ((vAllIMSHostNicknamesAreEmpty == true) && (vAllIMSMQHostNicknamesAreEmpty == true) &&
                (vAllCICSHostNicknamesAreEmpty == true) && (vAllCICSMQHostNicknamesAreEmpty == true) &&
                (vAllDB2HostNicknamesAreEmpty == true))
        {
            vAllHostNicknamesAreEmpty = true;
        }

        traceObj.traceUser (this, "vAllHostNicknamesAreEmpty     = " + vAllHostNicknamesAreEmpty);
        return vAllHostNicknamesAreEmpty;
    } // end checkIfAllHostNicknamesAreEmpty

    /**
     * Returns true when the array is null, has no elements, or holds only null entries. An empty
     * string counts as a nickname.
     */
    private boolean checkIfHostNicknamesForGivenConnectionTypeAreEmpty (String aArrayHostNickname[], String aConnectionType)
    {

        boolean vAllHostNicknamesAreEmpty = true;

        if ((aArrayHostNickname == null) || (aArrayHostNickname.length <= 0))
        {
            return true;
        }

        for (int vIn = 0; vIn < aArrayHostNickname.length; vIn++)
        {
            // Only null counts as empty; the loop does not stop at the first hit, and the result
            // is the same.
            if (aArrayHostNickname[vIn] != null)
            {
                vAllHostNicknamesAreEmpty = false;
            }
        }
        return vAllHostNicknamesAreEmpty;
    } // end checkIfHostNicknamesForGivenConnectionTypeAreEmpty()

    /*
     * Sets the member variables from the session attributes and derives the numeric values and the connection
     * counts from them.
     */
    private void setMembersFromHttpSession (HttpSession vHttpSession)
    {
        // formatted timestamp
        mReversedFormattedTimestamp = (String) vHttpSession.getAttribute ("sess_formattedtimestamp");

        // The AfterRemove counts give the number of kept connections per type. In doPostCommon()
        // they mark the index where the added entries start.
        mStringNumberOfIMSConnectionsAfterRemove = (String) vHttpSession.getAttribute ("sess_imsconnectionsafterremove");
        mStringNumberOfIMSMQConnectionsAfterRemove = (String) vHttpSession.getAttribute ("sess_imsmqconnectionsafterremove");
        mStringNumberOfCICSConnectionsAfterRemove = (String) vHttpSession.getAttribute ("sess_cicsconnectionsafterremove");
        mStringNumberOfCICSMQConnectionsAfterRemove = (String) vHttpSession.getAttribute ("sess_cicsmqconnectionsafterremove");
        mStringNumberOfDB2ConnectionsAfterRemove = (String) vHttpSession.getAttribute ("sess_db2connectionsafterremove");
        DocTracer.getInstance ().traceUser (this, " setMembersFromHttpSession()  mStringNumberOfDB2ConnectionsAfterRemove=" + mStringNumberOfDB2ConnectionsAfterRemove);
        // The Old counts give how many indexed attribute sets exist per type. An old count of 3
        // means the suffixes 0, 1 and 2, for example sess_imstype0 to sess_imstype2.
        mStringNumberOfIMSConnectionsOld = (String) vHttpSession.getAttribute ("sess_imsconnectionsold");
      
        mStringNumberOfIMSMQConnectionsOld = (String) vHttpSession.getAttribute ("sess_imsmqconnectionsold");
      
        mStringNumberOfCICSConnectionsOld = (String) vHttpSession.getAttribute ("sess_cicsconnectionsold");
     
        mStringNumberOfCICSMQConnectionsOld = (String) vHttpSession.getAttribute ("sess_cicsmqconnectionsold");
       
        mStringNumberOfDB2ConnectionsOld = (String) vHttpSession.getAttribute ("sess_db2connectionsold");

        DocTracer.getInstance ().traceUser (this, " setMembersFromHttpSession()  mStringNumberOfDB2ConnectionsOld =" + mStringNumberOfDB2ConnectionsOld);

        // The value 0 is handed to the converter as its default, so a missing count does not
        // take over what an earlier request left.
        mIMSConnectionsOld = DocBasics.convertIntegerStringToInt (mStringNumberOfIMSConnectionsOld, 0);         // IMS
        mIMSMQConnectionsOld = DocBasics.convertIntegerStringToInt (mStringNumberOfIMSMQConnectionsOld, 0);   // IMSMQ
        mCICSConnectionsOld = DocBasics.convertIntegerStringToInt (mStringNumberOfCICSConnectionsOld, 0);      // CICS
        mCICSMQConnectionsOld = DocBasics.convertIntegerStringToInt (mStringNumberOfCICSMQConnectionsOld, 0); // CICSMQ
        mDB2ConnectionsOld = DocBasics.convertIntegerStringToInt (mStringNumberOfDB2ConnectionsOld, 0);         // DB2

        // The added-connection counts are kept as text as well, because doGetCommon() passes them
        // on unchanged to the style sheet parameters.
        mStringIMSAddConnections = (String) vHttpSession.getAttribute ("sess_imsaddconnections");
        mStringIMSMQAddConnections = (String) vHttpSession.getAttribute ("sess_imsmqaddconnections");
        mStringCICSAddConnections = (String) vHttpSession.getAttribute ("sess_cicsaddconnections");
        mStringCICSMQAddConnections = (String) vHttpSession.getAttribute ("sess_cicsmqaddconnections");
        mStringDB2AddConnections = (String) vHttpSession.getAttribute ("sess_db2addconnections");
        DocTracer.getInstance ().traceUser (this, " setMembersFromHttpSession() mStringDB2AddConnections=" + mStringDB2AddConnections);

        // Select options
        mStringTimeout = (String) vHttpSession.getAttribute ("sess_timeout");
        // Timeout and threshold are read as text and converted near the end of this method.
        mStringThreshold = (String) vHttpSession.getAttribute ("sess_threshold");
        // Only the presence of this attribute matters; see the conversion at the end of this
        // method.
        mStringUseSessionUserIdEnabled = (String) vHttpSession.getAttribute ("sess_usesessionuseridenabled");

        // IMS arrays
        mArrayIMSHostNickname = null;
        if (mIMSConnectionsOld > 0)
        {
            // The arrays are allocated only for a positive old count. With 0 only the nickname
            // array is cleared, and the loop below does not run.
            mArrayIMSType = new String[mIMSConnectionsOld];
            mArrayIMSHostNickname = new String[mIMSConnectionsOld];
            mArrayIMSHostNicknameStored = new String[mIMSConnectionsOld];
            mArrayIMSConversational = new String[mIMSConnectionsOld];
            mArrayIMSXCodePrefix = new String[mIMSConnectionsOld];

            mArrayIMSXCode = new String[mIMSConnectionsOld];
            mArrayIMSJ2CConnectionFactoryJNDI = new String[mIMSConnectionsOld];
            mArrayIMSRemoveConnection = new String[mIMSConnectionsOld];
        } // only, if there are connections at all.
        for (int vIn = 0; vIn < mIMSConnectionsOld; vIn++)
        {
            // Session attribute suffixes are 0-based, unlike the 1-based form parameter suffixes
            // used for added connections in doPostCommon().
            String vIndex = (new Integer (vIn)).toString ();
            mArrayIMSType[vIn] = (String) vHttpSession.getAttribute ("sess_imstype" + vIndex);
            mArrayIMSHostNickname[vIn] = (String) vHttpSession.getAttribute ("sess_imshostnickname" + vIndex);
            mArrayIMSHostNicknameStored[vIn] = (String) vHttpSession.getAttribute ("sess_imshostnicknamestored" + vIndex);
            mArrayIMSConversational[vIn] = (String) vHttpSession.getAttribute ("sess_imsconversational" + vIndex);
            mArrayIMSXCodePrefix[vIn] = (String) vHttpSession.getAttribute ("sess_imsxcodeprefix" + vIndex);
            mArrayIMSXCode[vIn] = (String) vHttpSession.getAttribute ("sess_imsxcode" + vIndex);
            mArrayIMSJ2CConnectionFactoryJNDI[vIn] = (String) vHttpSession.getAttribute ("sess_imsj2cconnectionfactoryjndi" + vIndex);
            // doPostCommon() keeps only the entries whose remove flag is "N".
            mArrayIMSRemoveConnection[vIn] = (String) vHttpSession.getAttribute ("sess_imsremoveconnection" + vIndex);

        } //end for IMS

        // IMSMQ arrays
        mArrayIMSMQHostNickname = null;
        if (mIMSMQConnectionsOld > 0)
        {
            // Every IMSMQ array gets length mIMSMQConnectionsOld, so index i always refers to the
            // attributes with suffix i.
            mArrayIMSMQType = new String[mIMSMQConnectionsOld];
            mArrayIMSMQHostNickname = new String[mIMSMQConnectionsOld];
            mArrayIMSMQHostNicknameStored = new String[mIMSMQConnectionsOld];
            mArrayIMSMQConversational = new String[mIMSMQConnectionsOld];
            mArrayIMSMQXCodePrefix = new String[mIMSMQConnectionsOld];

            mArrayIMSMQXCode = new String[mIMSMQConnectionsOld];
            mArrayIMSMQWaitInt = new String[mIMSMQConnectionsOld];
            mArrayIMSMQMQConnectionFactoryJNDI = new String[mIMSMQConnectionsOld];
            mArrayIMSMQMQOutputQueueJNDI = new String[mIMSMQConnectionsOld];
            mArrayIMSMQMQInputQueueJNDI = new String[mIMSMQConnectionsOld];

            mArrayIMSMQRemoveConnection = new String[mIMSMQConnectionsOld];

        } // end if (mIMSMQConnectionsOld>0)

        // Same 0-based suffixes as for IMS, for example sess_imsmqwaitint0.
        for (int vIn = 0; vIn < mIMSMQConnectionsOld; vIn++)
        {
            String vIndex = (new Integer (vIn)).toString ();

            mArrayIMSMQType[vIn] = (String) vHttpSession.getAttribute ("sess_imsmqtype" + vIndex);
            mArrayIMSMQHostNickname[vIn] = (String) vHttpSession.getAttribute ("sess_imsmqhostnickname" + vIndex);
            mArrayIMSMQHostNicknameStored[vIn] = (String) vHttpSession.getAttribute ("sess_imsmqhostnicknamestored" + vIndex);
            mArrayIMSMQConversational[vIn] = (String) vHttpSession.getAttribute ("sess_imsmqconversational" + vIndex);
            mArrayIMSMQXCodePrefix[vIn] = (String) vHttpSession.getAttribute ("sess_imsmqxcodeprefix" + vIndex);
            mArrayIMSMQXCode[vIn] = (String) vHttpSession.getAttribute ("sess_imsmqxcode" + vIndex);
            mArrayIMSMQWaitInt[vIn] = (String) vHttpSession.getAttribute ("sess_imsmqwaitint" + vIndex);
            mArrayIMSMQMQConnectionFactoryJNDI[vIn] = (String) vHttpSession.getAttribute ("sess_imsmqmqconnectionfactoryjndi" + vIndex);
            mArrayIMSMQMQOutputQueueJNDI[vIn] = (String) vHttpSession.getAttribute ("sess_imsmqmqoutputqueuejndi" + vIndex);
            mArrayIMSMQMQInputQueueJNDI[vIn] = (String) vHttpSession.getAttribute ("sess_imsmqmqinputqueuejndi" + vIndex);

            mArrayIMSMQRemoveConnection[vIn] = (String) vHttpSession.getAttribute ("sess_imsmqremoveconnection" + vIndex);
        } // end for vIn

        // CICS arrays
        mArrayCICSHostNickname = null;
        if (mCICSConnectionsOld > 0)
        {
            // Every CICS array gets length mCICSConnectionsOld, including URL and server.
            mArrayCICSType = new String[mCICSConnectionsOld];
            mArrayCICSHostNickname = new String[mCICSConnectionsOld];
            mArrayCICSHostNicknameStored = new String[mCICSConnectionsOld];
            mArrayCICSURL = new String[mCICSConnectionsOld];
            mArrayCICSServer = new String[mCICSConnectionsOld];
            mArrayCICSProgram = new String[mCICSConnectionsOld];
            mArrayCICSJ2CConnectionFactoryJNDI = new String[mCICSConnectionsOld];
            mArrayCICSRemoveConnection = new String[mCICSConnectionsOld];
        } // end if (mCICSConnectionsOld>0)

        // Same 0-based suffixes as for IMS, for example sess_cicsprogram0.
        for (int vIn = 0; vIn < mCICSConnectionsOld; vIn++)
        {
            String vIndex = (new Integer (vIn)).toString ();

            mArrayCICSType[vIn] = (String) vHttpSession.getAttribute ("sess_cicstype" + vIndex);
            mArrayCICSHostNickname[vIn] = (String) vHttpSession.getAttribute ("sess_cicshostnickname" + vIndex);
            mArrayCICSHostNicknameStored[vIn] = (String) vHttpSession.getAttribute ("sess_cicshostnicknamestored" + vIndex);

            mArrayCICSURL[vIn] = (String) vHttpSession.getAttribute ("sess_cicsurl" + vIndex);
            mArrayCICSServer[vIn] = (String) vHttpSession.getAttribute ("sess_cicsserver" + vIndex);
            mArrayCICSProgram[vIn] = (String) vHttpSession.getAttribute ("sess_cicsprogram" + vIndex);
            mArrayCICSJ2CConnectionFactoryJNDI[vIn] = (String) vHttpSession.getAttribute ("sess_cicsj2cconnectionfactoryjndi" + vIndex);

            mArrayCICSRemoveConnection[vIn] = (String) vHttpSession.getAttribute ("sess_cicsremoveconnection" + vIndex);

        } // end for CICS

        // CICSMQ arrays
        mArrayCICSMQHostNickname = null;
        if (mCICSMQConnectionsOld > 0)
        {
            // Every CICSMQ array gets length mCICSMQConnectionsOld.
            mArrayCICSMQType = new String[mCICSMQConnectionsOld];
            mArrayCICSMQHostNickname = new String[mCICSMQConnectionsOld];
            mArrayCICSMQHostNicknameStored = new String[mCICSMQConnectionsOld];
            mArrayCICSMQProgram = new String[mCICSMQConnectionsOld];

            mArrayCICSMQWaitInt = new String[mCICSMQConnectionsOld];
            mArrayCICSMQMQConnectionFactoryJNDI = new String[mCICSMQConnectionsOld];
            mArrayCICSMQMQOutputQueueJNDI = new String[mCICSMQConnectionsOld];
            mArrayCICSMQMQInputQueueJNDI = new String[mCICSMQConnectionsOld];

            mArrayCICSMQRemoveConnection = new String[mCICSMQConnectionsOld];
        } // end if (mCICSMQConnectionsOld>0)

        // Same 0-based suffixes as for IMS, for example sess_cicsmqwaitint0.
        for (int vIn = 0; vIn < mCICSMQConnectionsOld; vIn++)
        {
            String vIndex = (new Integer (vIn)).toString ();

            mArrayCICSMQType[vIn] = (String) vHttpSession.getAttribute ("sess_cicsmqtype" + vIndex);
            mArrayCICSMQHostNickname[vIn] = (String) vHttpSession.getAttribute ("sess_cicsmqhostnickname" + vIndex);
            mArrayCICSMQHostNicknameStored[vIn] = (String) vHttpSession.getAttribute ("sess_cicsmqhostnicknamestored" + vIndex);
            mArrayCICSMQProgram[vIn] = (String) vHttpSession.getAttribute ("sess_cicsmqprogram" + vIndex);
            mArrayCICSMQWaitInt[vIn] = (String) vHttpSession.getAttribute ("sess_cicsmqwaitint" + vIndex);
            mArrayCICSMQMQConnectionFactoryJNDI[vIn] = (String) vHttpSession.getAttribute ("sess_cicsmqmqconnectionfactoryjndi" + vIndex);
            mArrayCICSMQMQOutputQueueJNDI[vIn] = (String) vHttpSession.getAttribute ("sess_cicsmqmqoutputqueuejndi" + vIndex);
            mArrayCICSMQMQInputQueueJNDI[vIn] = (String) vHttpSession.getAttribute ("sess_cicsmqmqinputqueuejndi" + vIndex);

            mArrayCICSMQRemoveConnection[vIn] = (String) vHttpSession.getAttribute ("sess_cicsmqremoveconnection" + vIndex);
        } // end for vIn
	
	// DB2 arrays
	mArrayDB2HostNickname = null;
	if ((mDB2ConnectionsOld) > 0)
	{
            // Every DB2 array gets length mDB2ConnectionsOld.
            mArrayDB2Type = new String[mDB2ConnectionsOld];
            mArrayDB2HostNickname = new String[mDB2ConnectionsOld];
            mArrayDB2HostNicknameStored = new String[mDB2ConnectionsOld];
            mArrayDB2StoredProcName = new String[mDB2ConnectionsOld];
            mArrayDB2DataSourceJNDI = new String[mDB2ConnectionsOld];
            mArrayDB2RemoveConnection = new String[mDB2ConnectionsOld];
	} // end if (mDB2ConnectionsOld>0)
	
	// Same 0-based suffixes as for IMS, for example sess_db2storedprocname0.
	for (int vIn=0; vIn<mDB2ConnectionsOld; vIn++) 
	{
            String vIndex=(new Integer(vIn)).toString();	
		
            mArrayDB2Type [vIn]				= (String) vHttpSession.getAttribute ("sess_db2type"+vIndex);
            mArrayDB2HostNickname [vIn] 				= (String) vHttpSession.getAttribute ("sess_db2hostnickname"+vIndex);
            mArrayDB2HostNicknameStored [vIn] 	= (String) vHttpSession.getAttribute ("sess_db2hostnicknamestored"+vIndex);
            mArrayDB2StoredProcName [vIn]	                   	= (String) vHttpSession.getAttribute ("sess_db2storedprocname"+vIndex);
            mArrayDB2DataSourceJNDI [vIn]	                   	= (String) vHttpSession.getAttribute ("sess_db2datasourcejndi"+vIndex);
	
            mArrayDB2RemoveConnection [vIn]				= (String) vHttpSession.getAttribute ("sess_db2removeconnection"+vIndex);
	} // end for vIn							   	

        // All
        mCustomerName = (String) vHttpSession.getAttribute ("sess_customername");
        // Customer name and comment reach buildUpDocNetworkConfigObject() unchanged.
        mComment = (String) vHttpSession.getAttribute ("sess_comment");

        // Convert the string values into int values
        mThreshold = DocBasics.convertIntegerStringToInt (mStringThreshold, mThreshold);

	// Each count is converted with 0 as the default.
	mIMSAddConnections	= DocBasics.convertIntegerStringToInt (mStringIMSAddConnections, 0);           // IMS
	mIMSMQAddConnections= DocBasics.convertIntegerStringToInt (mStringIMSMQAddConnections, 0);         // IMSMQ
	mCICSAddConnections= DocBasics.convertIntegerStringToInt (mStringCICSAddConnections, 0);          // CICS
	mCICSMQAddConnections= DocBasics.convertIntegerStringToInt (mStringCICSMQAddConnections, 0);        // CICSMQ
	mDB2AddConnections = DocBasics.convertIntegerStringToInt (mStringDB2AddConnections, 0);            // DB2
		
	// For example, 1 IMS + 0 IMSMQ + 2 CICS + 0 CICSMQ + 0 DB2 gives 3, so doGet() shows the form
	// instead of writing.
	mTotalAddConnections=mIMSAddConnections+mIMSMQAddConnections+mCICSAddConnections+mCICSMQAddConnections+mDB2AddConnections;
		
	// Converted with 0 as the default, like the old counts above.
	mIMSConnectionsAfterRemove = DocBasics.convertIntegerStringToInt (mStringNumberOfIMSConnectionsAfterRemove,0);
	mIMSMQConnectionsAfterRemove =DocBasics.convertIntegerStringToInt (mStringNumberOfIMSMQConnectionsAfterRemove,0);
	mCICSConnectionsAfterRemove= DocBasics.convertIntegerStringToInt (mStringNumberOfCICSConnectionsAfterRemove,0);
	mCICSMQConnectionsAfterRemove= DocBasics.convertIntegerStringToInt (mStringNumberOfCICSMQConnectionsAfterRemove,0);
	mDB2ConnectionsAfterRemove	= DocBasics.convertIntegerStringToInt (mStringNumberOfDB2ConnectionsAfterRemove,0);

	// The timeout is converted to a long, unlike the int threshold.
	mTimeout		     		= DocBasics.convertLongStringToLong (mStringTimeout,mTimeout); 
	
	// Any non-null attribute enables the flag, whatever its text; the value "false" enables it
	// too.
	if (mStringUseSessionUserIdEnabled == null)
	{
            mUseSessionUserIdEnabled = false;
	}
	else
	{
            mUseSessionUserIdEnabled = true;
	}

	// The new number of connections is the number after remove plus the added connections
	mIMSConnectionsNew		  = mIMSConnectionsAfterRemove  + mIMSAddConnections;    // IMS
	// For example, IMSMQ with 2 kept and 3 added gives 5, and every IMSMQ array in doPostCommon()
	// gets that length.
	mIMSMQConnectionsNew	  = mIMSMQConnectionsAfterRemove+ mIMSMQAddConnections; // IMSMQ
	mCICSConnectionsNew	  = mCICSConnectionsAfterRemove + mCICSAddConnections;    // CICS
	mCICSMQConnectionsNew	  = mCICSMQConnectionsAfterRemove + mCICSMQAddConnections;    // CICSMQ
	mDB2ConnectionsNew        = mDB2ConnectionsAfterRemove +mDB2AddConnections;       // DB2
  } // end setMembersFromHttpSession()	
  
    /*
     * Reads the configuration file that contains the configuration objects e.g. of the servlet and
     * the ASF client.
     */
    private void getConfigObjects()
    {   
        // Get the configuration path of this servlet. If the configuration
        // path is not set a null pointer is passed in.
        mConfigPath = mCfgPath;
        // Every failure in this method goes through handleInitError() and returns without
        // throwing. The caller continues with whatever members are set at that point.
        if (mConfigPath == null)
        {
            handleInitError ("DOC1011E", "The servlet init parameter configpath could not be read.", "");
            return;
        } // end of if

        try
        {
            // Now create the instance of the global configuration object.
            DocConfigObject.createInstance (mConfigPath);
            // createInstance() is called on every request, before getInstance() fetches the global
            // configuration object.
            mDocConfigObj = DocConfigObject.getInstance ();
        } // end of try
        catch (Exception e)
        {
            handleInitError ("DOC1012E", "The instance of the global configuration class could not be created", e.toString ());
            return;
        } // end of catch

        if (mDocConfigObj == null)
        {
            handleInitError ("DOC1012E", "The instance of the global configuration class could not be created", "The method \"getInstance()\" has returned a null pointer.");
            return;
        } // end of if

        // Get the trace object.
        mTraceObj = getTracer ();

        if (mTraceObj == null)
        {
            handleInitError ("DOC1013E", "The instance of the trace class could not be created", "The method \"getInstance()\" has returned a null pointer.");
            return;
        }

        // Get the servlet configuration object from the global configuration obj.
        try
        {
            mDocCfgASFServletObj = mDocConfigObj.getASFServletConfigObject ();
        } catch (Exception e)
        {
            handleInitError ("DOC1014E", "The instance of the servlet configuration object could not be retrieved from the global configuration object", e.toString ());
            return;
        } // end of catch

        if (mDocCfgASFServletObj == null)
        {
            handleInitError ("DOC1014E", "The instance of the servlet configuration object could not be retrieved from the global configuration object", "The method \"getInstance()\" has returned a null pointer.");
            return;
        } // end of if

        // From the servlet configuration object now get the default
        // servlet language and write this into the hashtable that contains
        // the servlet initialization parameters.

        mASFServletDefaultLanguage = mDocCfgASFServletObj.getDefaultLanguage ();

        // A null default language stops here, so logger, logging, tracing, spellcheck and security
        // objects are not fetched on this call.
        if (mASFServletDefaultLanguage == null)
        {
            handleInitError ("DOC1015E", "The servlet default language could not be retrieved from the servlet configuration object", "The method \"getDefaultLanguage()\" has returned a null pointer.");
            return;
        } // end of if - defaultlanguage == null

        // The language is lower-cased before it goes into mInitData under "defaultlanguage"; for
        // example, EN becomes en.
        mASFServletDefaultLanguage = mASFServletDefaultLanguage.toLowerCase ();

        mInitData.put ("defaultlanguage", mASFServletDefaultLanguage);

        // Now create the logging object
        try
        {
            // The logger instance is created before the logging configuration is read, and it is
            // used later by handleInitError().
            DocLogger.createInstance ();
            mLogObj = DocLogger.getInstance ();
        } // end of try
        catch (Exception e)
        {
            handleInitError ("DOC1017E", "The instance of the log object could not be created", e.toString ());
            return;
        } // end of catch

        if (mLogObj == null)
        {
            handleInitError ("DOC1017E", "The instance of the log object could not be created", "The method \"getInstance()\" has returned a null pointer.");
            return;
        } // end of if

        // Get the logging configuration object.
        try
        {
            mDocCfgLoggingObj = mDocConfigObj.getLogConfigObject ();
        } // end of try
        catch (Exception e)
        {
            handleInitError ("DOC1013E", "The instance of the trace class could not be created", e.toString ());
            return;
        } // end of catch

        if (mDocCfgLoggingObj == null)
        {
            handleInitError ("DOC1013E", "The instance of the trace class could not be created", "The method \"getInstance\" has returned a null pointer");
            return;
        } // end of if

        // Get the trace configuration object from the global configuration obj.
        try
        {
            mDocCfgTracingObj = mDocConfigObj.getTraceConfigObject ();
        } // end of try
        catch (Exception e)
        {
            handleInitError ("DOC1013E", "The instance of the trace class could not be created", e.toString ());
            return;
        } // end of catch

        if (mDocCfgTracingObj == null)
        {
            handleInitError ("DOC1013E", "The instance of the trace class could not be created", "The method \"getInstance\" has returned a null pointer");
            return;
        } // end of if

        // Get the spellcheck configuration object from the global configuration obj.
        try
        {
            mDocCfgSpellcheckObj = mDocConfigObj.getSpellcheckConfigObject ();
        } // end of try
        catch (Exception e)
        {
            handleInitError ("DOC1018E", "The instance of the spellcheck configuration object could not be retrieved from the global configuration object", e.toString ());
            return;
        } // end of catch

        if (mDocCfgSpellcheckObj == null)
        {
            handleInitError ("DOC1018E", "The instance of the spellcheck configuration object could not be retrieved from the global configuration object",
                    "The method \"getInstance()\" has returned a null pointer.");
            return;
        } // end of if

        // Get the security configuration object from the global configuration obj.
        try
        {
            mDocCfgSecurityObj = mDocConfigObj.getSecurityObject ();
        } // end of try
        catch (Exception e)
        {
            handleInitError ("DOC1018E", "The instance of the spellcheck configuration object could not be retrieved from the global configuration object", e.toString ());
            return;
        } // end of catch

        if (mDocCfgSecurityObj == null)
        {
            handleInitError ("DOC1018E", "The instance of the spellcheck configuration object could not be retrieved from the global configuration object",
                    "The method \"getInstance()\" has returned a null pointer.");
            return;
        } // end of if

        // Get the values that are necessary from the security configuration object
        mSecurityClassName = mDocCfgSecurityObj.getClassName ();
        // The security directory and the encryption flag are taken from the configuration anew on
        // every call.
        mSecurityDirectory = mDocCfgSecurityObj.getPath ();
        mEncryptPasswords  = mDocCfgSecurityObj.isEncryptionEnabled ();
    } // end of getConfigObjects ()

    // Reads the configuration file that contains the network configuration objects
    private void getNetworkConfigObjects (String aPath)
    {

        try
        {
            try
            {
                // A failure of createInstance() or getInstance() is printed to standard output and
                // clears mDocNetworkCfgObj, so the null check below reports it.
                DocNetworkConfigObject.createInstance (aPath);
                mDocNetworkCfgObj = DocNetworkConfigObject.getInstance ();
            } catch (Exception e)
            {
                System.out.println ("Generell exception = " + e.getMessage ());
                mDocNetworkCfgObj = null;
            }
        }
        catch (Throwable e)
        {
            throw e;
        } // end catch Throwable
        // Without a network configuration object no host list can be read, so the method ends here
        // after recording the error.
        if (mDocNetworkCfgObj == null)
        {
            handleInitError ("DOC1018E", "The instance of the spellcheck configuration object could not be retrieved from the global configuration object",
                    "The method \"getInstance()\" has returned a null pointer.");
            return;
        } // end of if

        // Get the host list from the network configuration object
        mDocCfgHostObjArrayOld = mDocNetworkCfgObj.getHostList ();
        // An empty host list is accepted; only null is reported.
        if (mDocCfgHostObjArrayOld == null)
        {
            handleInitError ("DOC1018E", "The instance of the spellcheck configuration object could not be retrieved from the global configuration object",
                    "The method \"getHostList()\" has returned a null pointer.");
            return;
        } // end of if

    } // end of method

    /**
     * Handles fatal servlet initialization errors. This method is called if no configuration objects could be built
     * up for the servlet.
     * 
     * @param aInitErrorNumber
     *            The error number. If the NLSResourcePool exists, the message is retrieved from it. If it is null
     *            the string "null" is used.
     * 
     * @param aInitErrorText
     *            The error text used when no NLSResourcePool exists.
     * 
     * @param aInitErrorDetails
     *            This string is appended to the error details.
     */
    private void handleInitError (String aInitErrorNumber, String aInitErrorText, String aInitErrorDetails)
    {
        DocLogger vLog = null;
        DocTracer vTrace = null;
        StringBuffer vBuffer = null;

        vLog = DocLogger.getInstance ();
        vTrace = DocTracer.getInstance ();
        vBuffer = new StringBuffer ();

        // The error flag and number stay set after this call; nothing here clears them.
        mInitError = true;
        mInitErrorNumber = aInitErrorNumber;
        // A null number is stored as the text "null", so the message line below always starts with
        // a number.
        if (mInitErrorNumber == null)
        {
            mInitErrorNumber = new String ("null");
        } // end of if

        // Concatenate the error text from the NLSPool text and the
        // DOC1010E text.
        if (mDocNLSResourcePool != null)
        {
            // With a resource pool, the text is the message of DOC1010E, a space, and the message
            // of the given number. In that case aInitErrorText is not used.
            vBuffer.setLength (0);
            vBuffer.append (mDocNLSResourcePool.getMessage ("DOC1010E"));
            vBuffer.append (" ");
            vBuffer.append (mDocNLSResourcePool.getMessage (mInitErrorNumber));
            mInitErrorText = vBuffer.toString ();
        } // end of if
        else
        {
            mInitErrorText = aInitErrorText;
        } // end of else

        // All error details are concatenated because there can be several errors
        if (aInitErrorDetails != null)
        {
            // Details accumulate over all calls without a separator; for example, "abc" followed
            // by "def" gives "abcdef".
            mInitErrorDetails = mInitErrorDetails +
                    aInitErrorDetails;
        } // end of if -aInitErrorDetails not null

        // For DOC1011E without a pool and with no earlier details, the line reads "DOC1011E: The
        // servlet init parameter configpath could not be read. ()".
        vBuffer.setLength (0);
        vBuffer.append (mInitErrorNumber);
        vBuffer.append (": ");
        vBuffer.append (mInitErrorText);
        vBuffer.append (" (");
        vBuffer.append (mInitErrorDetails);
        vBuffer.append (")");

        // The trace line is written only when a logger instance exists, since both calls sit in
        // this block.
        if (vLog != null)
        {
            // log the error with the DOC logger
            vLog.log (mInitErrorNumber, null, this);

            vTrace.traceUser (this, vBuffer.toString ());
        } // end of if

        // Write the message to the servlet context log as well
        if (mServletContext != null)
        {
            // The servlet context log gets the same line whenever a context is available,
            // independent of the logger.
            mServletContext.log (vBuffer.toString ());
        } // end of if
    } // end of handleInitError()

} // end of class
