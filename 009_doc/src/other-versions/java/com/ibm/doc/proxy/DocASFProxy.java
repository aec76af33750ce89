/*
 * Sends host requests for one configured host nickname over one of four connection kinds: IMSMQ,
 * CICS, IMS or CICSMQ. The constructor reads that nickname's connection settings through
 * getProperties, takes timeout and threshold from the network configuration, and builds the
 * matching connection object. Each public request method checks its required arguments, stores
 * them in the inherited proxy state and calls converse. converse packs that state into a
 * DocASFData, copies every proxy field into the connection, sends, and copies the connection's
 * fields back. Callers then read the return data, host return code and message from the inherited
 * state, which carries over from one request to the next.
 */
package com.ibm.doc.proxy;

import com.ibm.doc.base.DocInvalidXMLDocException;
import com.ibm.doc.clientapi.DocSIB3Struc;
import com.ibm.doc.security.DocSecurityInterface;
import com.ibm.doc.util.DocCfgConnectionObject;
import com.ibm.doc.util.DocCfgHostObject;
import com.ibm.doc.util.DocConfigObject;
import com.ibm.doc.util.DocNetworkConfigObject;
import com.ibm.doc.util.DocTracer;

import java.io.IOException;

public final class DocASFProxy extends DocASFProxyBase {
    /**
     * The connection chosen by the constructor from mConnectionType. Every send, setMemberVars and
     * getMemberVars goes through it. It stays null when the type matches none of the four switch
     * cases.
     */
    private DocASFProxyConnection mConnection = null;
    /**
     * Host nickname that getProperties uses both to find the host entry and to look up the
     * password. The login and logoff methods overwrite it, but that does not re-read the host
     * entry, because mPropFound stays 1 after construction.
     */
    private String mNickname;
    /**
     * Taken from the network configuration. When true, the login and resume methods use the
     * sign-on user as the host user ID and set the host password to eight blanks.
     */
    private boolean mUseSessionUserID = false;
    /**
     * Holds one of the CONN_TYPE_ codes. It starts as IMSMQ, and each recognised connection entry
     * overwrites it, so the last recognised entry in the host's list decides the connection class.
     */
    private int mConnectionType;
    /**
     * XML payload for the next request. Request methods set it or null it, and converse sets it
     * back to null after each send that returns normally, so a payload is not resent by the
     * following request.
     */
    private String mXMLData;
    /**
     * The save fields hold fixed-width values: the name is 16 characters, the owner 8 and the
     * subject 75. Their setters pad with blanks or cut to those widths before converse sends them.
     */
    private String mSaveName;
    private String mSaveOwner;
    private String mSaveSubject;
    /**
     * A single character built by setSave2DB. An empty input becomes one blank.
     */
    private String mSave2DB;
    /**
     * Destroy flag sent with every request. Only the two logoff methods assign it, so later
     * requests resend the last value given there.
     */
    private boolean mDestroyLRR;
    /**
     * Replace flag sent with every request. setReplace and the three save methods set it, and it
     * keeps its value until one of them changes it.
     */
    private boolean mReplace = false;
    /**
     * Set to 1 by the constructor once getProperties has finished without throwing. converse and
     * serverSignon call getProperties again only when it is 0.
     */
    private int mPropFound;

    // MQ Series
    private String mIMSQMName;

    /**
     * IMS MQ queue names and wait interval. getProperties rejects an IMS MQ entry that leaves the
     * wait interval at 0.
     */
    private String mSInputIMSQName;
    private String mSOutputIMSQName;
    private long mMQWaitIMSInt;
    // CICS
    private String mCICSURLName;
    /**
     * CICS settings. The program name is shared with CICS MQ entries, which also write
     * mCICSProgramName.
     */
    private String mCICSServer;
    private String mCICSProgramName;

    // IMS
    private String mIMSName;
    /**
     * IMS port number. Zero counts as unset, and getProperties rejects an IMS entry that leaves it
     * at zero.
     */
    private int mIMSPortNumber;
    private String mIMSDataStoreName;

    // CICS MQ
    private String mCICSQMName;
    /**
     * CICS MQ queue names and wait interval. getProperties checks them the same way as the IMS MQ
     * values, including a non-zero wait interval.
     */
    private String mSInputCICSQName;
    private String mSOutputCICSQName;
    private long mMQWaitCICSInt;

    // Connection definitions
    private final static int        CONN_TYPE_IMSMQ = 0;
    /**
     * These codes choose the connection class in the constructor. converse also sends them as the
     * connection type in each DocASFData.
     */
    private final static int        CONN_TYPE_CICS = 1;
    private final static int        CONN_TYPE_IMS = 2;
    private final static int        CONN_TYPE_CICSMQ = 3;

    // Connection type names
    private final static String     TYPE_IMSMQ = "IMSMQ";
    /**
     * Compared with each configured connection's type string using case-sensitive equals. An entry
     * whose type matches none of them is skipped.
     */
    private final static String     TYPE_CICS = "CICS";
    private final static String     TYPE_IMS = "IMS";
    private final static String     TYPE_CICSMQ = "CICSMQ";

    /**
     * Compared with the first three characters of the os.name system property to pick the OS code.
     */
    private static final String     OS_WINDOWS = "Win";
    private static final String     OS_AIX_SYSTEM = "AIX";

    /**
     * Constructor for DocASFProxy
     * 
     * @param pHostNickname
     *            host nickname
     * @exception DocASFNoProxyParmsException
     */
    public DocASFProxy(String pHostNickname) throws DocASFNoProxyParmsException, DocASFNoConnectionException {
        // The steps run in a fixed order. The nickname must be set before getProperties looks it
        // up, and the timeout and threshold must be set before the switch, because the IMSMQ, IMS
        // and CICSMQ connection constructors read them through getTimeOut and getThresHold. An
        // unknown nickname, or an entry missing a required value, ends construction with
        // DocASFNoProxyParmsException.
        StringBuffer osName = new StringBuffer();

        // Set before getProperties so that a host entry with no recognised connection type leaves
        // IMSMQ as the connection class.
        mConnectionType = CONN_TYPE_IMSMQ; // Default is IMS MQ

        setNickname(pHostNickname);

        // Get the host properties....
        getProperties();
        // Reached only when getProperties returned without throwing. It stops converse and
        // serverSignon from reading the host entry again.
        mPropFound = 1;

        // Defaults for the inherited request state. The login and request methods overwrite the
        // fields they need, and the rest are sent as they stand with every request.
        setBrowserSignon(1);
        setSPAData("                    ");
        setLeaveLCF("0");
        setAdminComp("0");
        setHostCodepage("0500");

        mXMLData = null;
        setNoXMLData(false);
        // Timeout, threshold and the session user ID switch come from the shared network
        // configuration instance, not from the host entry.
        DocNetworkConfigObject networkConfigObject = DocNetworkConfigObject.getInstance();
        setTimeOut(networkConfigObject.getTimeout());
        setThresHold(networkConfigObject.getThreshold());
        mUseSessionUserID = networkConfigObject.isUseSessionUserId();

        // Builds the connection for the type picked by getProperties, passing the settings it
        // collected. Values that the host entry left unset reach the connection constructors as
        // null or 0.
        switch (mConnectionType) {
        case CONN_TYPE_IMSMQ:
            mConnection = new DocASFProxyConnectionIMSMQ(mIMSQMName, mSInputIMSQName, mSOutputIMSQName, mMQWaitIMSInt, getTimeOut(),
                    getThresHold());
            break;
        case CONN_TYPE_CICS:
            mConnection = new DocASFProxyConnectionCICS(mCICSURLName, mCICSServer, mCICSProgramName);
            break;
        case CONN_TYPE_IMS:
            mConnection = new DocASFProxyConnectionIMS(mIMSName, mIMSDataStoreName, mIMSPortNumber, getTimeOut());
            break;
        case CONN_TYPE_CICSMQ:
            mConnection = new DocASFProxyConnectionCICSMQ(mCICSQMName, mSInputCICSQName, mSOutputCICSQName, mCICSProgramName,
                    mMQWaitCICSInt, getTimeOut(), getThresHold());
            break;
        default:
            break;
        }

        // Picks the OS code from the first three characters of os.name: "Windows 11" gives "Win"
        // and 0, "AIX" gives 2, and "Linux" gives "Lin" and 1. os.name needs at least three
        // characters, or substring throws StringIndexOutOfBoundsException. The code reaches the
        // connection only later, through setMemberVars on each send.
        osName.append(System.getProperty("os.name"));
        if (osName.toString().substring(0, 3).equals(OS_WINDOWS)) {
            setOS(0);
        } else if (osName.toString().substring(0, 3).equals(OS_AIX_SYSTEM)) {
            setOS(2);
        } else {
            setOS(1);
        }

        DocTracer.getInstance().traceConstructor(this);

    }

    /**
     * Reads the connection properties configured for the current nickname.
     */
    private void getProperties() throws DocASFNoProxyParmsException {
        // Resolves the host password first, then walks the host list to the first entry whose
        // nickname equals mNickname and reads each of its connections. Each recognised type copies
        // its non-null, non-zero settings into fields, traces them, and throws
        // DocASFNoProxyParmsException if a required one is still missing. It also throws when no
        // host entry matches.
        boolean found = false;
        DocCfgHostObject lHostObject;
        DocCfgConnectionObject aConnection;

        DocNetworkConfigObject networkConfigObject = null;

        DocTracer.getInstance().traceUser(this, "Try to get the properties for nickname " + mNickname);

        try {
            try {
                // A failure to get the network configuration is printed and traced but not
                // rethrown, so the method continues with networkConfigObject as it stands.
                networkConfigObject = DocNetworkConfigObject.getInstance();

            } catch (Exception e) {
                System.out.println("Generell exception = " + e.getMessage());
                DocTracer.getInstance().traceThrowable(this, e);
            }
        } finally {
        }

        // The password comes from the configured security class, keyed by nickname. Any exception
        // from the lookup is traced and treated as a missing password.
        DocSecurityInterface secure = DocConfigObject.getInstance().getPasswordSecurityClass();

        String pw;
        try {
            pw = secure.getPassword(mNickname);
        } catch (Exception e) {
            pw = null;
            DocTracer.getInstance().traceError(this, "Exception occurred when trying to get password for nickname " + mNickname);
            DocTracer.getInstance().traceError(this, "Exception was " + e.getMessage());
        }

        // Without a password the host password is left unchanged. Every connection-type check
        // below needs getHostpw() to be non-null, so a missing password makes the check for that
        // entry fail.
        if (pw != null) {
            setHostpw(pw);
        } else {
            DocTracer.getInstance().traceError(this, "Error: Password wasn't found for nickname " + mNickname);
        }

        // Stops after the first host whose nickname matches exactly, because found becomes true
        // before i is incremented. Later hosts with the same nickname are not read. The single &
        // evaluates both operands but tests the same condition as &&.
        DocCfgHostObject hostList[] = networkConfigObject.getHostList();
        int i = 0;
        while (i < hostList.length & !found) {
            lHostObject = hostList[i];
            if (lHostObject.getNickname().equals(mNickname)) {
                found = true;
                // get the Connections
                DocCfgHostObject aHostObject = lHostObject;
                // Builds a ConnectionList over this host's connections and handles its entries in
                // list order. With several recognised entries, the last one sets mConnectionType,
                // but settings copied from earlier entries stay in their fields, and each entry
                // must pass its own check.
                DocCfgHostObject.ConnectionList theConnections = aHostObject.new ConnectionList();
                int ConnSize = theConnections.getConnectionNbr();
                for (int j = 0; j < ConnSize; j++) {
                    aConnection = theConnections.getConnection(j);
                    String connectionType = aConnection.getType();
                    // For an IMS MQ entry, the user ID, wait interval, queue manager, both queues
                    // and the XCode are taken when present. A null string or a zero wait interval
                    // leaves the field at its current value.
                    if (connectionType.equals(TYPE_IMSMQ)) {
                        String tempvar = null;
                        long longTempVar = 0;
                        mConnectionType = CONN_TYPE_IMSMQ;

                        setConversational(aConnection.isConversational());

                        // userID
                        tempvar = aConnection.getUserId();
                        if (tempvar != null) {
                            setHostuid(tempvar);
                        }

                        // waitInt
                        longTempVar = aConnection.getMQWaitInt();
                        if (longTempVar != 0) {
                            mMQWaitIMSInt = longTempVar;
                        }

                        // QMName
                        tempvar = aConnection.getManager();
                        if (tempvar != null) {
                            mIMSQMName = tempvar;
                        }

                        // OutputQName
                        tempvar = aConnection.getOutputQueue();
                        if (tempvar != null) {
                            mSOutputIMSQName = tempvar;
                        }

                        // InputQName
                        tempvar = aConnection.getInputQueue();
                        if (tempvar != null) {
                            mSInputIMSQName = tempvar;
                        }

                        // XCode
                        tempvar = aConnection.getXCode();
                        if (tempvar != null) {
                            // The transaction code length is the XCode's character count cast to
                            // short; a four-character XCode gives 4.
                            setTranCodeLen((short) tempvar.length());
                            setTranCode(tempvar);
                        }

                        // dump out the settings ...
                        DocTracer.getInstance().traceUser(this, "IMS MQ Connection parameter:");
                        if (isConversational()) {
                            DocTracer.getInstance().traceUser(this, "Conversational    = Yes");
                        } else {
                            DocTracer.getInstance().traceUser(this, "Conversational    = No");
                        }
                        // i is the zero-based position of this host in the configured host list.
                        DocTracer.getInstance().traceUser(this, "Host Number       = " + i);
                        DocTracer.getInstance().traceUser(this, "Queue Manager     = " + mIMSQMName);
                        DocTracer.getInstance().traceUser(this, "Receive Queue     = " + mSOutputIMSQName);
                        DocTracer.getInstance().traceUser(this, "Send Queue        = " + mSInputIMSQName);
                        DocTracer.getInstance().traceUser(this, "XCode             = " + getTranCode());
                        DocTracer.getInstance().traceUser(this, "IMS UserID        = " + getHostuid());
                        DocTracer.getInstance().traceUser(this, "Wait Interval     = " + mMQWaitIMSInt);

                        // check to make sure everything is good
                        if (mIMSQMName == null || mSOutputIMSQName == null || mSInputIMSQName == null || getTranCode() == null || getHostuid() == null
                                || getHostpw() == null || mMQWaitIMSInt == 0) {
                            throw new DocASFNoProxyParmsException();
                        }

                    }

                    // For a CICS entry, the URL, server, program and user ID are taken when
                    // present. This type sets no conversational flag and no XCode.
                    if (connectionType.equals(TYPE_CICS)) {
                        String tempvar = null;
                        mConnectionType = CONN_TYPE_CICS;

                        // URL
                        tempvar = aConnection.getURL();
                        if (tempvar != null) {
                            mCICSURLName = tempvar;
                        }

                        // cics server
                        tempvar = aConnection.getCICSServer();
                        if (tempvar != null) {
                            mCICSServer = tempvar;
                        }

                        // ProgramName
                        tempvar = aConnection.getProgram();
                        if (tempvar != null) {
                            mCICSProgramName = tempvar;
                        }

                        // userid
                        tempvar = aConnection.getUserId();
                        if (tempvar != null) {
                            setHostuid(tempvar);
                        }

                        // dump out the settings ...
                        DocTracer.getInstance().traceUser(this, "CICS Connection parameter:");
                        DocTracer.getInstance().traceUser(this, "Host Number       = " + i);
                        DocTracer.getInstance().traceUser(this, "URL               = " + mCICSURLName);
                        DocTracer.getInstance().traceUser(this, "CICS Server       = " + mCICSServer);
                        DocTracer.getInstance().traceUser(this, "Program Name      = " + mCICSProgramName);
                        DocTracer.getInstance().traceUser(this, "CICS Userid       = " + getHostuid());

                        // check to make sure everything is good
                        if (mCICSURLName == null || mCICSServer == null || mCICSProgramName == null || getHostuid() == null || getHostpw() == null) {
                            throw new DocASFNoProxyParmsException();
                        }

                    }

                    // For an IMS entry, the conversational flag, user ID, IMS name, port, data
                    // store and XCode are taken. A port of 0 from the configuration is treated
                    // like an absent value.
                    if (connectionType.equals(TYPE_IMS)) {
                        String tempvar = null;
                        mConnectionType = CONN_TYPE_IMS;

                        setConversational(aConnection.isConversational());

                        // userID
                        tempvar = aConnection.getUserId();
                        if (tempvar != null) {
                            setHostuid(tempvar);
                        }

                        // imsName
                        tempvar = aConnection.getIMSName();
                        if (tempvar != null) {
                            mIMSName = tempvar;
                        }

                        // portNbr
                        int aPortNbr = 0;
                        aPortNbr = aConnection.getPortNumber();
                        if (aPortNbr != 0) {
                            mIMSPortNumber = aPortNbr;
                        }

                        // dataStore
                        tempvar = aConnection.getDataStoreName();
                        if (tempvar != null) {
                            mIMSDataStoreName = tempvar;
                        }

                        // XCode
                        tempvar = aConnection.getXCode();
                        if (tempvar != null) {
                            setTranCodeLen((short) tempvar.length());
                            setTranCode(tempvar);
                        }

                        // dump out the settings ...
                        DocTracer.getInstance().traceUser(this, "IMS Connection parameter:");
                        if (isConversational()) {
                            DocTracer.getInstance().traceUser(this, "Conversational    = Yes");
                        } else {
                            DocTracer.getInstance().traceUser(this, "Conversational    = No");
                        }
                        DocTracer.getInstance().traceUser(this, "Host Number       = " + i);
                        DocTracer.getInstance().traceUser(this, "IMS Name          = " + mIMSName);
                        DocTracer.getInstance().traceUser(this, "Port Number       = " + mIMSPortNumber);
                        DocTracer.getInstance().traceUser(this, "Data Store Name   = " + mIMSDataStoreName);
                        DocTracer.getInstance().traceUser(this, "XCode             = " + getTranCode());
                        DocTracer.getInstance().traceUser(this, "IMS UserID        = " + getHostuid());

                        // check to make sure everything is good
                        if (mIMSName == null || mIMSPortNumber == 0 || mIMSDataStoreName == null || getTranCode() == null || getHostuid() == null
                                || getHostpw() == null) {
                            throw new DocASFNoProxyParmsException();
                        }

                    }

                    // For a CICS MQ entry, the same queue settings as IMS MQ are taken, plus a
                    // program name. This type reads no XCode and no conversational flag.
                    if (connectionType.equals(TYPE_CICSMQ)) {
                        String tempvar = null;
                        long longTempVar = 0;
                        mConnectionType = CONN_TYPE_CICSMQ;

                        // userID
                        tempvar = aConnection.getUserId();
                        if (tempvar != null) {
                            setHostuid(tempvar);
                        }

                        // waitInt
                        longTempVar = aConnection.getMQWaitInt();
                        if (longTempVar != 0) {
                            mMQWaitCICSInt = longTempVar;
                        }

                        // QMName
                        tempvar = aConnection.getManager();
                        if (tempvar != null) {
                            mCICSQMName = tempvar;
                        }

                        // OutputQName
                        tempvar = aConnection.getOutputQueue();
                        if (tempvar != null) {
                            mSOutputCICSQName = tempvar;
                        }

                        // InputQName
                        tempvar = aConnection.getInputQueue();
                        if (tempvar != null) {
                            mSInputCICSQName = tempvar;
                        }

                        // ProgName
                        tempvar = aConnection.getProgram();
                        if (tempvar != null) {
                            mCICSProgramName = tempvar;
                        }

                        // dump out the settings ...
                        DocTracer.getInstance().traceUser(this, "CICS MQ Connection parameter:");
                        DocTracer.getInstance().traceUser(this, "Host Number       = " + i);
                        DocTracer.getInstance().traceUser(this, "Queue Manager     = " + mCICSQMName);
                        DocTracer.getInstance().traceUser(this, "Receive Queue     = " + mSOutputCICSQName);
                        DocTracer.getInstance().traceUser(this, "Send Queue        = " + mSInputCICSQName);
                        DocTracer.getInstance().traceUser(this, "Program Name      = " + mCICSProgramName);
                        DocTracer.getInstance().traceUser(this, "CICS UserID       = " + getHostuid());
                        DocTracer.getInstance().traceUser(this, "Wait Interval     = " + mMQWaitCICSInt);

                        // check to make sure everything is good
                        if (mCICSQMName == null || mSOutputCICSQName == null || mSInputCICSQName == null || mCICSProgramName == null || getHostuid() == null
                                || getHostpw() == null || mMQWaitCICSInt == 0) {
                            throw new DocASFNoProxyParmsException();
                        }
                    }
                }
            }
            i++;
        }

        // Reached only when no host nickname matched. The message names the nickname that was
        // searched for.
        if (!found) {
            throw new DocASFNoProxyParmsException("The host nickname " + mNickname + " does not exist!");
        }

    }

    /**
     * Sends the request to the host connection and copies the results back
     * into the proxy, also when the host returns a bad return code.
     */
    private void ASFSendReceive(DocASFData pDocASFData) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException,
            DocASFTimeOutException {
        // Traces the request code for IMSMQ, CICS and IMS connections. CICS MQ requests are sent
        // without this trace line.
        if (mConnectionType == CONN_TYPE_IMSMQ) {
            DocTracer.getInstance().traceUser(this, "IMS MQ Request: " + pDocASFData.getDocASFRequestType());
        }
        if (mConnectionType == CONN_TYPE_CICS) {
            DocTracer.getInstance().traceUser(this, "CICS Request: " + pDocASFData.getDocASFRequestType());
        }
        if (mConnectionType == CONN_TYPE_IMS) {
            DocTracer.getInstance().traceUser(this, "IMS Request: " + pDocASFData.getDocASFRequestType());
        }

        // The connection keeps its own copy of the request state. Every proxy field is pushed into
        // it before the send and read back afterwards; skipping either copy would send stale
        // values or leave callers reading the previous results.
        setMemberVars();
        try {
            mConnection.ASFSendReceive(pDocASFData);
            getMemberVars();
        } catch (DocASFBadHostRCException e) {
            // On a bad host return code the results are still copied back, so a caller catching
            // the exception can read the host code and message. Other exceptions propagate with
            // the proxy state as it was before the send.
            getMemberVars();
            throw e;
        }
    }

    /**
     * Every public request method reaches the host through this method. It packs the current proxy
     * state into a new DocASFData for the given code and hands it to ASFSendReceive.
     */
    private void converse(int pDocASFRequestType) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException,
            DocASFNoProxyParmsException, DocASFTimeOutException {
        DocASFData docASFData = new DocASFData();

        // mPropFound is 1 after construction, so this re-read runs only if it has been set back to
        // 0.
        if (mPropFound == 0) {
            getProperties();
        }

        // Request 43 sends only the request type, connection type and the SIB3 structure stored by
        // loginwithData. Codes 1, 41 and every other code send the same full field list, in the
        // order setDocASFData takes it.
        switch (pDocASFRequestType) {
        case 1:
            docASFData.setDocASFRequestType(pDocASFRequestType);
            docASFData.setDocASFConnectionType(mConnectionType);
            docASFData.setDocASFData(getSignonuid(), getSignonpw(), getTerminalID(), getRecordID(), getRecordID1(), getLanguage(), getBrowserSignon(),
                    getSPAData(), mXMLData, mSaveName, mSaveOwner, mSaveSubject, mReplace, mSave2DB, mDestroyLRR, getHostCodepage(), getPrinterType(),
                    getRPrinter(), getNoOfCopiesString(), isNoXMLData());
            ASFSendReceive(docASFData); // This sends the data to the network connection
            // Clearing the payload after the send means a later method that sets no XML data sends
            // null, not the previous request's payload.
            mXMLData = null;
            break;

        case 41:
            docASFData.setDocASFRequestType(pDocASFRequestType);
            docASFData.setDocASFConnectionType(mConnectionType);
            docASFData.setDocASFData(getSignonuid(), getSignonpw(), getTerminalID(), getRecordID(), getRecordID1(), getLanguage(), getBrowserSignon(),
                    getSPAData(), mXMLData, mSaveName, mSaveOwner, mSaveSubject, mReplace, mSave2DB, mDestroyLRR, getHostCodepage(), getPrinterType(),
                    getRPrinter(), getNoOfCopiesString(), isNoXMLData());
            ASFSendReceive(docASFData); // This sends the data to the network connection
            mXMLData = null;
            break;

        case 43:
            docASFData.setDocASFRequestType(pDocASFRequestType);
            docASFData.setDocASFConnectionType(mConnectionType);
            docASFData.setSIB3(getSIB3());
            ASFSendReceive(docASFData); // This sends the data to the network connection
            mXMLData = null;
            break;

        default:
            docASFData.setDocASFRequestType(pDocASFRequestType);
            docASFData.setDocASFConnectionType(mConnectionType);
            docASFData.setDocASFData(getSignonuid(), getSignonpw(), getTerminalID(), getRecordID(), getRecordID1(), getLanguage(), getBrowserSignon(),
                    getSPAData(), mXMLData, mSaveName, mSaveOwner, mSaveSubject, mReplace, mSave2DB, mDestroyLRR, getHostCodepage(), getPrinterType(),
                    getRPrinter(), getNoOfCopiesString(), isNoXMLData());
            ASFSendReceive(docASFData); // This sends the data to the network connection
            mXMLData = null;
            break;
        }
    }

    /**
     * Sends request 14 with the record ID, database and language, and returns nothing. Callers
     * read the outcome through getHostRC and getHostMessage.
     */
    public void destroyLRR(String pRecordID, String pLRRDB, String pLanguage) throws DocASFNoConnectionException, DocASFInvalidSIBException,
            DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException {

        if (pRecordID == null || pLRRDB == null || pLanguage == null) {
            throw new DocASFNoProxyParmsException();
        }

        // The request code must be set before converse, because converse receives it through
        // getRequest().
        setRequest(14);

        mXMLData = null;

        setRecordID(pRecordID);
        // setSave2DB keeps only the first character, so "ABC" is sent as "A".
        setSave2DB(pLRRDB);
        setLanguage(pLanguage);

        converse(getRequest()); // Actually converse with host

        DocTracer.getInstance().traceUser(this, "destroyLRR for " + pRecordID);
        DocTracer.getInstance().traceUser(this, "Return code: " + getHostRCode());
        DocTracer.getInstance().traceUser(this, "Message    : " + getHostMsg());
    }

    /**
     * Works like destroyLRR but uses request 42, also sends a second record ID, and returns the
     * host's return data.
     */
    public String destroyLRRgetXML(String pRecordID1, String pRecordID, String pLRRDB, String pLanguage) throws DocASFNoConnectionException,
            DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException {
        String lXMLData;

        if (pRecordID1 == null || pRecordID == null || pLRRDB == null || pLanguage == null) {
            throw new DocASFNoProxyParmsException();
        }

        setRequest(42);

        mXMLData = null;

        setRecordID(pRecordID);
        setRecordID1(pRecordID1);
        setSave2DB(pLRRDB);
        setLanguage(pLanguage);

        converse(getRequest()); // Actually converse with host

        DocTracer.getInstance().traceUser(this, "destroyLRR and get XML for " + pRecordID1);
        DocTracer.getInstance().traceUser(this, "Return code: " + getHostRCode());
        DocTracer.getInstance().traceUser(this, "Message    : " + getHostMsg());
        DocTracer.getInstance().traceUser(this, "Return data: " + getReturnData());

        lXMLData = getReturnData();
        return lXMLData;
    }

    /**
     * Sends request 18. Unlike finishLRR and finishParameters it also requires XML data. The
     * leave-LCF value copied back from the host can be read afterwards through isLeaveLCF.
     */
    public String finishAll(String pRecordID, String pXMLData, String pLanguage) throws DocASFNoConnectionException, DocASFInvalidSIBException,
            DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException {
        String lReturnData;

        // Ensure required params not null

        if (pRecordID == null || pXMLData == null || pLanguage == null) {
            throw new DocASFNoProxyParmsException();
        }

        setRequest(18);
        setRecordID(pRecordID);
        setXMLData(pXMLData);
        setLanguage(pLanguage);

        converse(getRequest());

        DocTracer.getInstance().traceUser(this, "finsihAll for " + pRecordID);
        DocTracer.getInstance().traceUser(this, "Return code: " + getHostRCode());
        DocTracer.getInstance().traceUser(this, "Message    : " + getHostMsg());
        DocTracer.getInstance().traceUser(this, "Leave LCF  : " + getLeaveLCF());
        DocTracer.getInstance().traceUser(this, "Return data: " + getReturnData());

        lReturnData = getReturnData();
        return lReturnData;
    }

    /**
     * Sends request 11. The XML data is not checked, so a null payload is sent as null.
     */
    public String finishLRR(String pRecordID, String pXMLData, String pLanguage) throws DocASFNoConnectionException, DocASFInvalidSIBException,
            DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException {
        String lReturnData;

        // Ensure required params not null

        if (pRecordID == null || pLanguage == null) {
            throw new DocASFNoProxyParmsException();
        }

        setRequest(11);

        setRecordID(pRecordID);
        setXMLData(pXMLData);
        setLanguage(pLanguage);
        converse(getRequest());

        DocTracer.getInstance().traceUser(this, "finishLRR for " + pRecordID);
        DocTracer.getInstance().traceUser(this, "Return code: " + getHostRCode());
        DocTracer.getInstance().traceUser(this, "Message    : " + getHostMsg());
        DocTracer.getInstance().traceUser(this, "Leave LCF  : " + getLeaveLCF());
        DocTracer.getInstance().traceUser(this, "Return data: " + getReturnData());

        lReturnData = getReturnData();

        return lReturnData;
    }

    /**
     * Sends request 17 under the same argument rules as finishLRR, and returns the host's return
     * data.
     */
    public String finishParameters(String pRecordID, String pXMLData, String pLanguage) throws DocASFNoConnectionException, DocASFInvalidSIBException,
            DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException {
        String lReturnData;

        // Ensure mandatory parms not null
        if (pRecordID == null || pLanguage == null) {
            throw new DocASFNoProxyParmsException();
        }

        setRequest(17);
        setRecordID(pRecordID);
        setXMLData(pXMLData);
        setLanguage(pLanguage);

        converse(getRequest());

        DocTracer.getInstance().traceUser(this, "finishParameters for " + pRecordID);
        DocTracer.getInstance().traceUser(this, "Return code: " + getHostRCode());
        DocTracer.getInstance().traceUser(this, "Message    : " + getHostMsg());
        DocTracer.getInstance().traceUser(this, "Leave LCF  : " + getLeaveLCF());
        DocTracer.getInstance().traceUser(this, "Return data: " + getReturnData());

        lReturnData = getReturnData();
        return lReturnData;
    }

    /**
     * Returns the ATD processing value that getMemberVars last copied back from the connection.
     */
    public int getATDProcessing() {
        return getATDProc();
    }

    /**
     * Sends request 22 with no XML payload, and returns the return data from the host.
     */
    public String getFormatting(String pRecordID, String pLanguage) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException,
            DocASFNoProxyParmsException, DocASFTimeOutException {
        String lXMLData;

        if (pRecordID == null || pLanguage == null) {
            throw new DocASFNoProxyParmsException();
        }

        setRequest(22);
        mXMLData = null;
        setRecordID(pRecordID);
        setLanguage(pLanguage);

        converse(getRequest()); // Actually converse with host

        DocTracer.getInstance().traceUser(this, "getFormatting for " + pRecordID);
        DocTracer.getInstance().traceUser(this, "Return code: " + getHostRCode());
        DocTracer.getInstance().traceUser(this, "Message    : " + getHostMsg());
        DocTracer.getInstance().traceUser(this, "Return data: " + getReturnData());

        lXMLData = getReturnData();

        return lXMLData;
    }

    /**
     * Public method to get the host return message.
     */
    public String getHostMessage() {
        // Returns the message copied back after the last send. It keeps the previous request's
        // value until a send completes or fails with a bad host return code.
        return getHostMsg();
    }

    /**
     * Public method to get the host return code.
     */
    public int getHostRC() {
        // Turns the host return code held in the inherited state into an int with setLengthInt.
        // The login and resume methods compare the same int with 0 to decide whether to throw.
        int lintTemp = 0;
        lintTemp = setLengthInt(getHostRCode());

        return lintTemp;
    }

    /**
     * public method to get the language parameter.
     * Maps the three-letter language codes to the two-letter host codes.
     */
    public String getLanguageID() {
        // The code is the language in upper case, cut to three characters. The six mappings
        // compare the original getLanguage() value, so only an exact upper-case match is
        // shortened: "ENU" gives "EN", "ITA" stays "ITA", and "english" gives "ENG".
        String lLangIDCode = "";
        lLangIDCode = getLanguage().toUpperCase();
        if (lLangIDCode.length() > 3) {
            lLangIDCode = lLangIDCode.substring(0, 3);
        }

        if (getLanguage().equals("ENU")) {
            lLangIDCode = "EN";
        }
        if (getLanguage().equals("DEU")) {
            lLangIDCode = "DE";
        }
        if (getLanguage().equals("DAN")) {
            lLangIDCode = "DA";
        }
        if (getLanguage().equals("FRA")) {
            lLangIDCode = "FR";
        }
        if (getLanguage().equals("NLD")) {
            lLangIDCode = "NL";
        }
        if (getLanguage().equals("ESP")) {
            lLangIDCode = "ES";
        }

        return lLangIDCode;
    }

    /**
     * Sends request 23 with a required preview file name and returns nothing. The file name stays
     * in the inherited state and is sent with later requests, because setMemberVars copies it each
     * time.
     */
    public void getLRRPreviewStream(String pRecordID, String pXMLData, String pPreviewFileName, String pLanguage) throws DocASFNoConnectionException,
            DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException {
        if (pRecordID == null || pPreviewFileName == null || pLanguage == null) {
            throw new DocASFNoProxyParmsException();
        }

        setRequest(23);
        setRecordID(pRecordID);
        setXMLData(pXMLData);
        setPreviewFileName(pPreviewFileName);
        setLanguage(pLanguage);

        converse(getRequest()); // Actually converse with host

        DocTracer.getInstance().traceUser(this, "getLRRPreviewStream: after Get LRR Preview for " + pRecordID);
        DocTracer.getInstance().traceUser(this, "Return code: " + getHostRCode());
        DocTracer.getInstance().traceUser(this, "Message    : " + getHostMsg());
        DocTracer.getInstance().traceUser(this, "File Name  : " + pPreviewFileName);
    }

    /**
     * Sends request 25, which needs no file name, and returns the return data from the host.
     */
    public String getLRRQuickPreviewStream(String pRecordID, String pXMLData, String pLanguage) throws DocASFNoConnectionException,
            DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException {

        String lXMLData;

        if (pRecordID == null || pLanguage == null) {
            throw new DocASFNoProxyParmsException();
        }

        setRequest(25);
        setRecordID(pRecordID);
        setXMLData(pXMLData);
        setLanguage(pLanguage);

        converse(getRequest()); // Actually converse with host

        DocTracer.getInstance().traceUser(this, "getLRRQuickPreviewStream: after Get Preview for " + pRecordID);
        DocTracer.getInstance().traceUser(this, "Return code: " + getHostRCode());
        DocTracer.getInstance().traceUser(this, "Message    : " + getHostMsg());
        DocTracer.getInstance().traceUser(this, "Return data: " + getReturnData());

        lXMLData = getReturnData();
        return lXMLData;
    }

    /**
     * Sends request 32 with no XML payload, and returns the list data from the host's return data.
     */
    public String getLTDList(String pRecordID, String pLanguage) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException,
            DocASFNoProxyParmsException, DocASFTimeOutException {
        String lXMLData;

        if (pRecordID == null || pLanguage == null) {
            throw new DocASFNoProxyParmsException();
        }

        setRequest(32);
        mXMLData = null;
        setRecordID(pRecordID);
        setLanguage(pLanguage);

        converse(getRequest()); // Actually converse with host

        DocTracer.getInstance().traceUser(this, "getLTDList: after Get LTD list for " + pRecordID);
        DocTracer.getInstance().traceUser(this, "Return code: " + getHostRCode());
        DocTracer.getInstance().traceUser(this, "Message    : " + getHostMsg());
        DocTracer.getInstance().traceUser(this, "Return data: " + getReturnData());

        lXMLData = getReturnData();
        return lXMLData;
    }

    /*******************************************************************************
     * B E G I N P R O C E D U R E : <getMemberVars>
     * Copy the member variables of the connection object back into the proxy
     ******************************************************************************/
    private void getMemberVars() {
        // Every field the connection may change, including the request code and record ID,
        // replaces the proxy's value. A field added to either getMemberVars or setMemberVars has
        // to be added to the other, or its value will travel in only one direction.
        setBrowserSignon(mConnection.getBrowserSignon());
        setConversational(mConnection.isConversational());
        setNoXMLData(mConnection.isNoXMLData());
        setHostMessage(mConnection.getHostMsg());
        setHostpw(mConnection.getHostpw());
        setHostRCode(mConnection.getHostRCode());
        setHostuid(mConnection.getHostuid());
        setLanguage(mConnection.getLanguage());
        setPreviewFileName(mConnection.getPreviewFileName());
        setRecordID(mConnection.getRecordID());
        setRequest(mConnection.getRequest());
        setReturnData(mConnection.getReturnData());
        setSignonpw(mConnection.getSignonpw());
        setSignonuid(mConnection.getSignonuid());
        setSPAData(mConnection.getSPAData());
        setLeaveLCF(mConnection.getLeaveLCF());
        setAdminComp(mConnection.getAdminComp());
        setThresHold(mConnection.getThresHold());
        setTimeOut(mConnection.getTimeOut());
        setTranCode(mConnection.getTranCode());
        setTranCodeLen(mConnection.getTranCodeLen());
        setOS(mConnection.getOS());
        setHostCodepage(mConnection.getHostCodepage());

        setTerminalID(mConnection.getTerminalID());
        setPrinterType(mConnection.getPrinterType());
        setRPrinter(mConnection.getRPrinter());

        // The copy count, continuation and LRR-update flags and the remaining host flags also come
        // from the connection. isRequestCont and isLRRUpdate read and clear the flags set here.
        setNoOfCopies(mConnection.getNoOfCopies());
        setRequestCont(mConnection.getRequestCont());
        setLRRUpdate(mConnection.getLRRUpdate());
        setCMLSupr(mConnection.getCMLSupr());
        setPrinterDS(mConnection.getPrinterDS());
        setATDProc(mConnection.getATDProc());

    }

    /**
     * Sends request 24 with a required preview file name. Unlike getLRRPreviewStream it returns
     * the host's return data.
     */
    public String getParameterPreviewStream(String pRecordID, String pXMLData, String pPreviewFileName, String pLanguage) throws DocASFNoConnectionException,
            DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException {

        if (pRecordID == null || pPreviewFileName == null || pLanguage == null) {
            throw new DocASFNoProxyParmsException();
        }

        setRequest(24);
        setRecordID(pRecordID);
        setXMLData(pXMLData);
        setPreviewFileName(pPreviewFileName);
        setLanguage(pLanguage);

        converse(getRequest());

        DocTracer.getInstance().traceUser(this, "getParameterPreviewStream: after Get Preview for " + pRecordID);
        DocTracer.getInstance().traceUser(this, "Return code: " + getHostRCode());
        DocTracer.getInstance().traceUser(this, "Message    : " + getHostMsg());
        DocTracer.getInstance().traceUser(this, "File Name  : " + pPreviewFileName);
        String lXMLData;
        lXMLData = getReturnData();
        return lXMLData;

    }

    /**
     * Sends request 26 without a preview file name, and returns the return data from the host.
     */
    public String getParameterQuickPreviewStream(String pRecordID, String pXMLData, String pLanguage) throws DocASFNoConnectionException,
            DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException {
        String lXMLData;

        if (pRecordID == null || pLanguage == null) {
            throw new DocASFNoProxyParmsException();
        }

        setRequest(26);
        setRecordID(pRecordID);
        setXMLData(pXMLData);
        setLanguage(pLanguage);

        converse(getRequest());

        DocTracer.getInstance().traceUser(this, "getParameterQuickPreviewStream: after Get Preview for " + pRecordID);
        DocTracer.getInstance().traceUser(this, "Return code: " + getHostRCode());
        DocTracer.getInstance().traceUser(this, "Message    : " + getHostMsg());
        DocTracer.getInstance().traceUser(this, "Return data: " + getReturnData());

        lXMLData = getReturnData();
        return lXMLData;
    }

    /**
     * Sends request 20 with required XML data. No record ID is set, so the record ID left by an
     * earlier request is sent as well.
     */
    public String getSPList(String pXMLData, String pLanguage) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException,
            DocASFNoProxyParmsException, DocASFTimeOutException {
        String lXMLData;

        if (pXMLData == null || pLanguage == null) {
            throw new DocASFNoProxyParmsException();
        }

        setRequest(20);
        setXMLData(pXMLData);
        setLanguage(pLanguage);

        converse(getRequest());

        DocTracer.getInstance().traceUser(this, "getSPList ");
        DocTracer.getInstance().traceUser(this, "Return code: " + getHostRCode());
        DocTracer.getInstance().traceUser(this, "Message    : " + getHostMsg());
        DocTracer.getInstance().traceUser(this, "Return data: " + getReturnData());

        lXMLData = getReturnData();
        return lXMLData;
    }

    /**
     * Sends request 19 with only the language set. The payload is null, and the other fields keep
     * their earlier values.
     */
    public String getSPSearchParameters(String pLanguage) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException,
            DocASFNoProxyParmsException, DocASFTimeOutException {
        String lXMLData;

        if (pLanguage == null) {
            throw new DocASFNoProxyParmsException();
        }

        setRequest(19);
        mXMLData = null;
        setLanguage(pLanguage);

        converse(getRequest());
        DocTracer.getInstance().traceUser(this, "getSPSearchParameters ");
        DocTracer.getInstance().traceUser(this, "Return code: " + getHostRCode());
        DocTracer.getInstance().traceUser(this, "Message    : " + getHostMsg());
        DocTracer.getInstance().traceUser(this, "Return data: " + getReturnData());

        lXMLData = getReturnData();
        return lXMLData;
    }

    /**
     * Sends request 35 with a required preview file name, and returns the return data from the
     * host.
     */
    public String getTerminationPreviewStream(String pRecordID, String pXMLData, String pPreviewFileName, String pLanguage)
            throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException {

        if (pRecordID == null || pPreviewFileName == null || pLanguage == null) {
            throw new DocASFNoProxyParmsException();
        }

        setRequest(35);
        setRecordID(pRecordID);
        setXMLData(pXMLData);
        setPreviewFileName(pPreviewFileName);
        setLanguage(pLanguage);

        converse(getRequest());

        DocTracer.getInstance().traceUser(this, "getTerminationPreviewStream: after Get Preview for " + pRecordID);
        DocTracer.getInstance().traceUser(this, "Return code: " + getHostRCode());
        DocTracer.getInstance().traceUser(this, "Message    : " + getHostMsg());
        DocTracer.getInstance().traceUser(this, "File Name  : " + pPreviewFileName);
        DocTracer.getInstance().traceUser(this, "Return data: " + getReturnData());

        String lXMLData;
        lXMLData = getReturnData();
        return lXMLData;
    }

    /**
     * Sends request 34 without a preview file name, and returns the return data from the host.
     */
    public String getTerminationQuickPreviewStream(String pRecordID, String pXMLData, String pLanguage) throws DocASFNoConnectionException,
            DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException {
        String lXMLData;

        if (pRecordID == null || pLanguage == null) {
            throw new DocASFNoProxyParmsException();
        }

        setRequest(34);
        setRecordID(pRecordID);
        setXMLData(pXMLData);
        setLanguage(pLanguage);

        converse(getRequest());

        DocTracer.getInstance().traceUser(this, "getTerminationQuickPreviewStream: after Get Preview for " + pRecordID);
        DocTracer.getInstance().traceUser(this, "Return code: " + getHostRCode());
        DocTracer.getInstance().traceUser(this, "Message    : " + getHostMsg());
        DocTracer.getInstance().traceUser(this, "Return data: " + getReturnData());

        lXMLData = getReturnData();

        return lXMLData;
    }

    /**
     * Sends request 27 with the record ID and no payload, and returns the return data from the
     * host.
     */
    public String getXMLFromHelpParameter(String pRecordID, String pLanguage) throws DocASFNoConnectionException, DocASFInvalidSIBException,
            DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException {
        String lXMLData;

        // Ensure required params not null

        if (pRecordID == null || pLanguage == null) {
            throw new DocASFNoProxyParmsException();
        }

        setRequest(27);
        mXMLData = null;
        setRecordID(pRecordID);
        setLanguage(pLanguage);

        // Send the data

        converse(getRequest()); // Actually converse with host

        DocTracer.getInstance().traceUser(this, "getXMLFromHelpParameter: after GET HELP for " + pRecordID);
        DocTracer.getInstance().traceUser(this, "Return code: " + getHostRCode());
        DocTracer.getInstance().traceUser(this, "Message    : " + getHostMsg());
        DocTracer.getInstance().traceUser(this, "Return data: " + getReturnData());

        lXMLData = getReturnData();
        return lXMLData;
    }

    /**
     * Sends request 3 with the record ID and no payload, and returns the return data from the
     * host.
     */
    public String getXMLStreamFromGILKey(String pRecordID, String pLanguage) throws DocASFNoConnectionException, DocASFInvalidSIBException,
            DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException {
        String lXMLData;

        // Ensure mand params not null

        if (pRecordID == null || pLanguage == null) {
            throw new DocASFNoProxyParmsException();
        }

        setRequest(3);
        mXMLData = null;
        setRecordID(pRecordID);
        setLanguage(pLanguage);

        // Send the data

        converse(getRequest()); // Actually converse with host

        DocTracer.getInstance().traceUser(this, "getXMLStreamFromGILKey: after GET GIL for " + pRecordID);
        DocTracer.getInstance().traceUser(this, "Return code: " + getHostRCode());
        DocTracer.getInstance().traceUser(this, "Message    : " + getHostMsg());
        DocTracer.getInstance().traceUser(this, "Return data: " + getReturnData());

        lXMLData = getReturnData();
        return lXMLData;
    }

    /**
     * Sends request 9 with the record ID and no payload, and returns the return data from the
     * host.
     */
    public String getXMLStreamFromHelpKey(String pRecordID, String pLanguage) throws DocASFNoConnectionException, DocASFInvalidSIBException,
            DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException {
        String lXMLData;

        // Ensure required params not null

        if (pRecordID == null || pLanguage == null) {
            throw new DocASFNoProxyParmsException();
        }

        setRequest(9);
        mXMLData = null;
        setRecordID(pRecordID);
        setLanguage(pLanguage);

        // Send the data

        converse(getRequest()); // Actually converse with host

        DocTracer.getInstance().traceUser(this, "getXMLStreamFromHelpKey: after GET HELP for " + pRecordID);
        DocTracer.getInstance().traceUser(this, "Return code: " + getHostRCode());
        DocTracer.getInstance().traceUser(this, "Message    : " + getHostMsg());
        DocTracer.getInstance().traceUser(this, "Return data: " + getReturnData());

        lXMLData = getReturnData();
        return lXMLData;
    }

    /**
     * Sends request 39. pLRRid goes into the record ID field and pRecordID into the XML data slot,
     * so the host receives the record ID as the payload.
     */
    public String getXMLStreamFromLRRid(String pLRRid, String pRecordID, String pLanguage) throws DocASFNoConnectionException, DocASFInvalidSIBException,
            DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException {
        String lXMLData;

        if (pLRRid == null || pRecordID == null || pLanguage == null) {
            throw new DocASFNoProxyParmsException();
        }

        setRequest(39);
        setRecordID(pLRRid);
        setXMLData(pRecordID);
        setLanguage(pLanguage);

        converse(getRequest());

        DocTracer.getInstance().traceUser(this, "getXMLStreamFromLRRid: after Get LRR for " + pRecordID);
        DocTracer.getInstance().traceUser(this, "Return code: " + getHostRCode());
        DocTracer.getInstance().traceUser(this, "Message    : " + getHostMsg());
        DocTracer.getInstance().traceUser(this, "Return data: " + getReturnData());

        lXMLData = getReturnData();

        return lXMLData;
    }

    /**
     * Sends request 7 with the key stored as the save name, padded or cut to 16 characters; a
     * 10-character key gains 6 blanks.
     */
    public String getXMLStreamFromLRRKey(String pSaveName, String pLanguage) throws DocASFNoConnectionException, DocASFInvalidSIBException,
            DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException {
        String lXMLData;

        // Ensure mand params not null

        if (pSaveName == null || pLanguage == null) {
            throw new DocASFNoProxyParmsException();
        }

        setRequest(7);
        mXMLData = null;
        setSaveName(pSaveName);
        setLanguage(pLanguage);

        converse(getRequest()); // Actually converse with host

        DocTracer.getInstance().traceUser(this, "getXMLStreamFromLRRKey: after Get LRR for " + pSaveName);
        DocTracer.getInstance().traceUser(this, "Return code: " + getHostRCode());
        DocTracer.getInstance().traceUser(this, "Message    : " + getHostMsg());
        DocTracer.getInstance().traceUser(this, "Return data: " + getReturnData());

        lXMLData = getReturnData();
        return lXMLData;
    }

    /**
     * Sends request 8 with the record ID and no payload, and returns the return data from the
     * host.
     */
    public String getXMLStreamFromLTDKey(String pRecordID, String pLanguage) throws DocASFNoConnectionException, DocASFInvalidSIBException,
            DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException {
        String lXMLData;

        // Ensure required params not null

        if (pRecordID == null || pLanguage == null) {
            throw new DocASFNoProxyParmsException();
        }

        setRequest(8);
        mXMLData = null;
        setRecordID(pRecordID);
        setLanguage(pLanguage);

        converse(getRequest());

        DocTracer.getInstance().traceUser(this, "getXMLStreamFromLTDKey: after Get LRR from LTD for " + pRecordID);
        DocTracer.getInstance().traceUser(this, "Return code: " + getHostRCode());
        DocTracer.getInstance().traceUser(this, "Message    : " + getHostMsg());
        DocTracer.getInstance().traceUser(this, "Return data: " + getReturnData());

        lXMLData = getReturnData();
        return lXMLData;
    }

    /**
     * Sends request 6 with the record ID and no payload, and returns the return data from the
     * host.
     */
    public String getXMLStreamFromProcessATD(String pRecordID, String pLanguage) throws DocASFNoConnectionException, DocASFInvalidSIBException,
            DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException {
        String lXMLData;

        // Ensure required params not null

        if (pRecordID == null || pLanguage == null) {
            throw new DocASFNoProxyParmsException();
        }

        setRequest(6);
        mXMLData = null;
        setRecordID(pRecordID);
        setLanguage(pLanguage);

        converse(getRequest());

        DocTracer.getInstance().traceUser(this, "getXMLStreamFromProcessATD: after Process ATD for " + pRecordID);
        DocTracer.getInstance().traceUser(this, "Return code: " + getHostRCode());
        DocTracer.getInstance().traceUser(this, "Message    : " + getHostMsg());
        DocTracer.getInstance().traceUser(this, "Return data: " + getReturnData());

        lXMLData = getReturnData();

        return lXMLData;
    }

    /**
     * Sends request 30 with only the language set, and returns the return data from the host.
     */
    public String getXMLStreamFromProcessEx1(String pLanguage) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException,
            DocASFNoProxyParmsException, DocASFTimeOutException {
        String lXMLData;

        // Ensure required params not null

        if (pLanguage == null) {
            throw new DocASFNoProxyParmsException();
        }

        setRequest(30);
        mXMLData = null;
        setLanguage(pLanguage);

        converse(getRequest());

        DocTracer.getInstance().traceUser(this, "getXMLStreamFromProcessEx1: after Process Ex1");
        DocTracer.getInstance().traceUser(this, "Return code: " + getHostRCode());
        DocTracer.getInstance().traceUser(this, "Message    : " + getHostMsg());
        DocTracer.getInstance().traceUser(this, "Return data: " + getReturnData());

        lXMLData = getReturnData();

        return lXMLData;
    }

    /**
     * Sends request 31 with only the language set, and returns the return data from the host.
     */
    public String getXMLStreamFromProcessEx2(String pLanguage) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException,
            DocASFNoProxyParmsException, DocASFTimeOutException {
        String lXMLData;

        // Ensure required params not null

        if (pLanguage == null) {
            throw new DocASFNoProxyParmsException();
        }

        setRequest(31);
        mXMLData = null;
        setLanguage(pLanguage);

        converse(getRequest());

        DocTracer.getInstance().traceUser(this, "getXMLStreamFromProcessEx2: after Process Ex2");
        DocTracer.getInstance().traceUser(this, "Return code: " + getHostRCode());
        DocTracer.getInstance().traceUser(this, "Message    : " + getHostMsg());
        DocTracer.getInstance().traceUser(this, "Return data: " + getReturnData());

        lXMLData = getReturnData();

        return lXMLData;
    }

    /**
     * Sends request 13 with required XML data, and returns the return data from the host.
     */
    public String getXMLStreamFromProperties(String pXMLData, String pLanguage) throws DocASFNoConnectionException, DocASFInvalidSIBException,
            DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException {
        String lXMLData;

        // Ensure required params not null

        if (pXMLData == null || pLanguage == null) {
            throw new DocASFNoProxyParmsException();
        }

        setRequest(13);
        setXMLData(pXMLData);
        setLanguage(pLanguage);

        converse(getRequest());

        DocTracer.getInstance().traceUser(this, "getXMLStreamFromProperties: Properties for " + pXMLData);
        DocTracer.getInstance().traceUser(this, "Return code: " + getHostRCode());
        DocTracer.getInstance().traceUser(this, "Message    : " + getHostMsg());
        DocTracer.getInstance().traceUser(this, "Return data: " + getReturnData());

        lXMLData = getReturnData();
        return lXMLData;
    }

    /**
     * True only when setLengthInt of the admin value equals 1. The value starts as "0" from the
     * constructor and is replaced by whatever the connection returns after each send.
     */
    public boolean hasAdminComp() {
        boolean lAdminComp;
        if (setLengthInt(getAdminComp()) == 1) {
            lAdminComp = true;
        } else {
            lAdminComp = false;
        }

        return lAdminComp;
    }

    /**
     * Sends request 36. The printer type, printer and copy count stay in the inherited state, so
     * every later request sends them again until they are changed.
     */
    public String immediatePrint(String pRecordID, String pXMLData, String pPrinterType, String pPrinter, int pNoCopies, String pLanguage)
            throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException {
        String lReturnData;

        if (pRecordID == null || pLanguage == null) {
            throw new DocASFNoProxyParmsException();
        }

        setRequest(36);

        setRecordID(pRecordID);
        setXMLData(pXMLData);
        setPrinterType(pPrinterType);
        setRPrinter(pPrinter);
        setNoOfCopies(pNoCopies);

        setLanguage(pLanguage);
        converse(getRequest());

        DocTracer.getInstance().traceUser(this, "saveTermination for " + pRecordID);
        DocTracer.getInstance().traceUser(this, "Return code: " + getHostRCode());
        DocTracer.getInstance().traceUser(this, "Message    : " + getHostMsg());
        DocTracer.getInstance().traceUser(this, "Return data: " + getReturnData());

        lReturnData = getReturnData();

        return lReturnData;
    }

    /**
     * True only when setLengthInt of the CML value equals 1. The value is refreshed from the
     * connection after each send.
     */
    public boolean isCMLSupr() {
        boolean lCMLSupr;
        if (setLengthInt(getCMLSupr()) == 1) {
            lCMLSupr = true;
        } else {
            lCMLSupr = false;
        }

        return lCMLSupr;

    }

    /**
     * Returns the inherited busy flag as it stands. No method in this class sets it.
     */
    public boolean isBusy() {
        return getBusy();
    }

    /*******************************************************************************
     * B E G I N P R O C E D U R E : <loginWithData>
     * Login and reuse the given data segment as the internal access buffer.
     ******************************************************************************/
    public String loginwithData(String pUserID, String pPassword, String pNickname, String pTerminalID, String pLanguage, DocSIB3Struc pSIB3)
            throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException {
        // Signs on with request 43 and carries the sign-on values inside the caller's SIB3
        // structure. A positive host return code is turned into DocASFBadHostRCException.
        String lReturnData;
        // Ensure mand parms not null

        if (pUserID == null || pPassword == null || pNickname == null || pTerminalID == null || pLanguage == null) {
            throw new DocASFNoProxyParmsException();
        }

        // Request 43 makes converse send the SIB3 structure rather than the separate fields, so
        // the values written into pSIB3 below are what reach the host.
        setRequest(43);
        setSIB3(pSIB3);
        // IMS connections mark the SIB3 with the IMS connect value "1". pSIB3 must not be null,
        // since its setters are called without a check.
        if (mConnectionType == CONN_TYPE_IMS) {
            pSIB3.setIMSConnect("1");
        }

        mXMLData = null;
        setNickname(pNickname);
        setSignonuid(pUserID);
        setSignonpw(pPassword);
        setTerminalID(pTerminalID);
        setLanguage(pLanguage);
        setBrowserSignon(1);

        // With session user IDs on, the host credentials become the sign-on user and an
        // eight-blank password instead of the configured ones.
        if (mUseSessionUserID) {
            setHostuid(pUserID);
            setHostpw("        ");
        }

        // Now store data in the SIB3
        pSIB3.setUserName(getSignonuid());
        pSIB3.setPassword(getSignonpw());
        pSIB3.setBrowserSignon("1");
        // The SIB3 gets the first eight characters of the terminal ID, so "TERM0001XY" is stored
        // as "TERM0001". A terminal ID shorter than eight characters makes substring throw
        // StringIndexOutOfBoundsException.
        pSIB3.setTerminalID(getTerminalID().substring(0, 8));
        pSIB3.setLang(getLanguage());
        // The code page is "0500" from the constructor, unless an earlier response changed it.
        pSIB3.setCodePage(getHostCodepage());

        converse(getRequest()); // Actually converse with host

        hasAdminComp();

        DocTracer.getInstance().traceUser(this, "loginwithData: after Signon for user " + pUserID);
        DocTracer.getInstance().traceUser(this, "Return code: " + getHostRCode());
        DocTracer.getInstance().traceUser(this, "Message    : " + getHostMsg());
        DocTracer.getInstance().traceUser(this, "Record ID  : " + getRecordID());
        DocTracer.getInstance().traceUser(this, "AdminComp  : " + getAdminComp());
        DocTracer.getInstance().traceUser(this, "Return data: " + getReturnData());

        // A positive host return code becomes DocASFBadHostRCException carrying the code and
        // message. Zero or a negative value returns the return data.
        if (setLengthInt(getHostRCode()) > 0) {
            throw new DocASFBadHostRCException("RC = " + getHostRCode() + " " + getHostMsg());
        } else {
            lReturnData = getReturnData();

            return lReturnData;
        }
    }

    /*******************************************************************************
     * B E G I N P R O C E D U R E :<isLeaveLCF>
     * This checks if the leaveLCF is true.
     ******************************************************************************/
    public int isLeaveLCF() {
        // Returns setLengthInt of the leave-LCF value copied back after the last send. It starts
        // from the constructor's "0".
        return setLengthInt(getLeaveLCF());
    }

    /***************************************************************************************
     * B E G I N P R O C E D U R E : <isLRRUpdate>
     * This checks if the LRRUpdate is set and resets it.
     **************************************************************************************/

    public int isLRRUpdate() {
        // Reads and clears the flag. The first call after a response returns it, and later calls
        // return 0 until getMemberVars copies in a new value. The cleared 0 is also what
        // setMemberVars sends with the next request.
        int lLRRUpdate = getLRRUpdate();
        setLRRUpdate(0);
        return lLRRUpdate;
    }

    /**********************************************************************************
     * B E G I N P R O C E D U R E :<isRequestCont>
     * This checks if the requestCont is set and resets it.
     **********************************************************************************/

    public int isRequestCont() {
        // Uses the same read-and-clear rule as isLRRUpdate. The cleared value is sent to the
        // connection with the next request.
        int lRequestCont = getRequestCont();
        setRequestCont(0);
        return lRequestCont;
    }

    /*******************************************************************************
     * B E G I N P R O C E D U R E :<loginExplicit>
     * This is the login for the explicit LRR class.
     ******************************************************************************/
    public String loginExplicit(String pUserID, String pPassword, String pNickname, String pTerminalID, String pLanguage)
            throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException {
        // Sends request 1 with browser sign-on set to 1. A positive host return code is turned
        // into DocASFBadHostRCException, as in loginwithData.
        String lReturnData;
        if (pUserID == null || pPassword == null || pNickname == null || pTerminalID == null || pLanguage == null) {
            throw new DocASFNoProxyParmsException();
        }

        setRequest(1);
        mXMLData = null;
        setNickname(pNickname);
        setSignonuid(pUserID);
        setSignonpw(pPassword);
        setTerminalID(pTerminalID);
        setLanguage(pLanguage);
        setBrowserSignon(1);

        if (mUseSessionUserID) {
            setHostuid(pUserID);
            setHostpw("        ");
        }

        converse(getRequest()); // Actually converse with host

        hasAdminComp();

        DocTracer.getInstance().traceUser(this, "loginExplicit: after Signon for user " + pUserID);
        DocTracer.getInstance().traceUser(this, "Return code: " + getHostRCode());
        DocTracer.getInstance().traceUser(this, "Message    : " + getHostMsg());
        DocTracer.getInstance().traceUser(this, "Record ID  : " + getRecordID());
        DocTracer.getInstance().traceUser(this, "AdminComp  : " + getAdminComp());
        DocTracer.getInstance().traceUser(this, "Return data: " + getReturnData());

        if (setLengthInt(getHostRCode()) > 0) {
            throw new DocASFBadHostRCException("RC = " + getHostRCode() + " " + getHostMsg());
        } else {
            lReturnData = getReturnData();

            return lReturnData;
        }
    }

    /********************************************************************************
     * B E G I N P R O C E D U R E :<loginImplicit> This is the login for the
     * implicit LRR class.
     *******************************************************************************/
    public String loginImplicit(String pUserID, String pPassword, String pNickname, String pRecordID, String pTerminalID, String pSPAData, int pFlag,
            String pPreviewFile, String pLanguage) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException,
            DocASFNoProxyParmsException, DocASFTimeOutException {

        // Signs on and fetches a record in one request, without the browser sign-on. pPassword is
        // not in the required list and may be null.
        String lReturnData;
        String lTraceMessage = null;

        // Ensure mand parms not null
        if (pUserID == null || pNickname == null || pTerminalID == null || pRecordID == null || pSPAData == null || pLanguage == null) {
            throw new DocASFNoProxyParmsException();
        }

        // pFlag picks the request: 1 gives 37 and needs pPreviewFile, 2 gives 38, and any other
        // value gives 4. The trace message follows the same choice.
        switch (pFlag) {

        case 1:
            lTraceMessage = "loginImplicit: after Preview for GIL " + pRecordID;
            setRequest(37);

            if (pPreviewFile == null) {
                throw new DocASFNoProxyParmsException();
            } else {
                setPreviewFileName(pPreviewFile);
            }
            break;

        case 2:
            lTraceMessage = "loginImplicit: after Quick Preview for GIL " + pRecordID;
            setRequest(38);
            break;

        default:
            lTraceMessage = "loginImplicit: after GET GIL for " + pRecordID;
            setRequest(4);
            break;
        }

        mXMLData = null;
        setNickname(pNickname);
        setSignonuid(pUserID);
        // Both branches store the argument as given, so a null password is sent as null.
        if (pPassword == null) {
            setSignonpw(null);
        } else {
            setSignonpw(pPassword);
        }

        if (mUseSessionUserID) {
            setHostuid(pUserID);
            setHostpw("        ");
        }

        setTerminalID(pTerminalID);
        setLanguage(pLanguage);
        setRecordID(pRecordID);
        setSPAData(pSPAData);
        // Browser sign-on is 0 here, where the explicit logins and runTransaction set 1.
        setBrowserSignon(0);

        // No return-code check follows the send. The data is returned whatever host code came
        // back, unless the send itself throws.
        converse(getRequest()); // Actually converse with host

        DocTracer.getInstance().traceUser(this, lTraceMessage);
        DocTracer.getInstance().traceUser(this, "Return code: " + getHostRCode());
        DocTracer.getInstance().traceUser(this, "Message    : " + getHostMsg());
        DocTracer.getInstance().traceUser(this, "Return data: " + getReturnData());

        lReturnData = getReturnData();

        return lReturnData;

    }

    /*******************************************************************************
     * B E G I N P R O C E D U R E :<logoffExplicit>
     * This method will logoff the current user from the host system.
     * This will free up the session resources on the host system.
     ******************************************************************************/
    public void logoffExplicit(String pUserID, String pPassword, String pNickname, String pTerminalID, boolean pDestroyLRR, String pDatabaseType,
            String pLRRKey, String pLanguage) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException,
            DocASFNoProxyParmsException, DocASFTimeOutException {

        // The trace lines are written before the argument check, so they appear even for a call
        // that then throws DocASFNoProxyParmsException.
        DocTracer.getInstance().traceUser(this, "logoffExplicit for user: " + pUserID);
        if (pDestroyLRR) {
            DocTracer.getInstance().traceUser(this, "Destroy LRR !!!");
            DocTracer.getInstance().traceUser(this, "Database: " + pDatabaseType);
            DocTracer.getInstance().traceUser(this, "LRR Key : " + pLRRKey);
        } else {
            DocTracer.getInstance().traceUser(this, "Do not destroy LRR !!!");
        }

        // Ensure mand parms are set
        if (pUserID == null || pPassword == null || pNickname == null || pTerminalID == null || pDatabaseType == null || pLRRKey == null || pLanguage == null) {

            throw new DocASFNoProxyParmsException();
        }

        setRequest(2);
        mXMLData = null;
        setNickname(pNickname);
        setTerminalID(pTerminalID);
        // The destroy flag and the database type reach the host through mDestroyLRR and mSave2DB,
        // which converse passes with the request.
        mDestroyLRR = pDestroyLRR;
        setSave2DB(pDatabaseType);
        setRecordID(pLRRKey);
        setLanguage(pLanguage);

        converse(getRequest()); // Actually converse with host

        hasAdminComp();

        DocTracer.getInstance().traceUser(this, "logoffExplicit: after SIGNOFF for user " + pUserID);
        DocTracer.getInstance().traceUser(this, "Return code: " + getHostRCode());
        DocTracer.getInstance().traceUser(this, "Message    : " + getHostMsg());
    }

    /*******************************************************************************
     * B E G I N P R O C E D U R E :<logoffImplicit>
     * This method will logoff the current user from the host system. This will
     * free up the session resources on the host system.
     ******************************************************************************/
    public void logoffImplicit(String pUserID, String pNickname, String pPassword, String pTerminalID, boolean pDestroyLRR, String pDatabaseType,
            String pLRRKey, String pLanguage) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException,
            DocASFNoProxyParmsException, DocASFTimeOutException {

        // Ensure mand parms not null
        if (pUserID == null || pPassword == null || pNickname == null || pTerminalID == null || pDatabaseType == null || pLRRKey == null || pLanguage == null) {
            throw new DocASFNoProxyParmsException();
        }

        // Sends request 5. This method's parameters put the nickname before the password, which is
        // the reverse of logoffExplicit.
        setRequest(5);
        mXMLData = null;
        setNickname(pNickname);
        setRecordID(pLRRKey);
        mDestroyLRR = pDestroyLRR;
        setSave2DB(pDatabaseType);
        setTerminalID(pTerminalID);
        setLanguage(pLanguage);

        converse(getRequest()); // Actually converse with host

        DocTracer.getInstance().traceUser(this, "logoffImplicit: after SIGNOFF for user " + pUserID);
        DocTracer.getInstance().traceUser(this, "Return code: " + getHostRCode());
        DocTracer.getInstance().traceUser(this, "Message    : " + getHostMsg());
    }

    /**
     * Main program for testing only.
     * 
     * @param args
     *            String[]
     */
    public static void main(String[] args) {

        // Loads the configuration, tracer and network configuration from a fixed file. A failure
        // in either block is only printed, and execution continues.
        try {
            try {
                // This will only work for Windows for testing/demo purposes
                DocConfigObject.createInstance("D:\\dc4asf_sample\\config\\DocConfiguration.XML");
                DocTracer.createInstance();
            } catch (DocInvalidXMLDocException ex1) {
                System.out.println("XML Parser Error = " + ex1.getMessage());
            } catch (IOException ex1) {
                System.out.println("IO Exception = " + ex1.getMessage());
            }
        } finally {
        }

        try {
            DocNetworkConfigObject.createInstance();
        } catch (DocInvalidXMLDocException ex1) {
            System.out.println("XML Parser Error = " + ex1.getMessage());
        }

        // Set up my proxy
        try {
            // Needs at least six arguments: args[0] is the nickname, args[1] the user, args[2] the
            // password, args[3] the terminal, args[4] the language and args[5] the SPA data. Fewer
            // arguments throw ArrayIndexOutOfBoundsException, which none of the catches below
            // handles.
            DocASFProxy lProxy = new DocASFProxy(args[0]);

            // IMS
            lProxy.runTransaction(args[1], args[2], args[0], args[3], args[4]);

            // CICS
            lProxy.resumeTransaction(args[1], args[2], args[0], args[3], args[5], args[4]);
        }
        // Catch Exceptions
        catch (DocASFNoProxyParmsException lEx1) {
            // Display message
            System.out.println(lEx1.getMessage());
        }

        catch (DocASFNoConnectionException lEx2) {
            // Display message
            System.out.println(lEx2.getMessage());
        }
        catch (DocASFInvalidSIBException lEx3) {
            // Display message
            System.out.println(lEx3.getMessage());
        }
        catch (DocASFBadHostRCException lEx4) {
            // Display message
            System.out.println(lEx4.getMessage());
        }
        catch (DocASFTimeOutException lEx5) {
            // Display message
            System.out.println(lEx5.getMessage());
        }
    }

    /**
     * Sends request 41 with browser sign-on 0. The SPA data is passed through without a null
     * check, and a positive host return code throws DocASFBadHostRCException.
     */
    public String resumeTransaction(String pUserID, String pPassword, String pNickname, String pTerminalID, String pSPAData, String pLanguage)
            throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException {
        String lReturnData;

        // Ensure mand parms not null
        if (pUserID == null || pPassword == null || pNickname == null || pTerminalID == null || pLanguage == null) {
            throw new DocASFNoProxyParmsException();
        }

        setRequest(41);
        mXMLData = null;
        setNickname(pNickname);
        setSignonuid(pUserID);
        setSignonpw(pPassword);
        setTerminalID(pTerminalID);
        setSPAData(pSPAData);
        setLanguage(pLanguage);
        setBrowserSignon(0);

        if (mUseSessionUserID) {
            setHostuid(pUserID);
            setHostpw("        ");
        }

        converse(getRequest());

        hasAdminComp();

        DocTracer.getInstance().traceUser(this, "resumeTransaction for user " + pUserID);
        DocTracer.getInstance().traceUser(this, "Host Message: " + getHostMessage());

        if (setLengthInt(getHostRCode()) > 0) {
            throw new DocASFBadHostRCException("RC = " + getHostRCode() + " " + getHostMsg());
        } else {
            lReturnData = getReturnData();

            return lReturnData;
        }
    }

    /*******************************************************************************
     * B E G I N P R O C E D U R E :<runCommandLine>
     * This method allows a command line to be executed.
     ******************************************************************************/
    public void runCommandLine(String pTerminalID, String pUserID, String pLanguage)
            throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException {
        // Ensure mand parms not null
        if (pUserID == null || pTerminalID == null || pLanguage == null) {
            throw new DocASFNoProxyParmsException();
        }

        // Sends request 21. The user ID is stored in the record ID field, not in the sign-on user.
        setRequest(21);
        mXMLData = null;
        setRecordID(pUserID);
        setTerminalID(pTerminalID);
        setLanguage(pLanguage);

        converse(getRequest());

        DocTracer.getInstance().traceUser(this, "runCommandLine");
        DocTracer.getInstance().traceUser(this, "Return code: " + getHostRCode());
        DocTracer.getInstance().traceUser(this, "Message    : " + getHostMsg());
    }

    /**
     * Sends request 40 with browser sign-on 1. As with the other sign-on methods, a positive host
     * return code throws instead of returning data.
     */
    public String runTransaction(String pUserID, String pPassword, String pNickname, String pTerminalID, String pLanguage)
            throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException {
        String lReturnData;

        // Ensure mand parms not null
        if (pUserID == null || pPassword == null || pNickname == null || pTerminalID == null || pLanguage == null) {
            throw new DocASFNoProxyParmsException();
        }

        setRequest(40);
        mXMLData = null;
        setNickname(pNickname);
        setSignonuid(pUserID);
        setSignonpw(pPassword);
        setTerminalID(pTerminalID);
        setLanguage(pLanguage);
        setBrowserSignon(1);

        if (mUseSessionUserID) {
            setHostuid(pUserID);
            setHostpw("        ");
        }

        converse(getRequest());

        hasAdminComp();

        DocTracer.getInstance().traceUser(this, "runTransaction for user " + pUserID);
        DocTracer.getInstance().traceUser(this, "Return data: " + getReturnData());

        if (setLengthInt(getHostRCode()) > 0) {
            throw new DocASFBadHostRCException("RC = " + getHostRCode() + " " + getHostMsg());
        } else {
            lReturnData = getReturnData();

            return lReturnData;
        }
    }

    /**
     * Sends request 10. The name, owner and subject are padded or cut to their fixed widths. pData
     * must not be null, because setSave2DB calls length() on it.
     */
    public void saveLRR(String pLRRKey, String pXMLData, String pSaveName, String pSaveOwner, String pSaveSubject, boolean pReplace, String pData,
            String pLanguage) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException,
            DocASFTimeOutException {
        if (pLRRKey == null || pSaveName == null || pSaveOwner == null || pSaveSubject == null || pLanguage == null) {
            throw new DocASFNoProxyParmsException();
        }

        setRequest(10);
        setRecordID(pLRRKey);
        setXMLData(pXMLData);
        setSaveName(pSaveName);
        setSaveOwner(pSaveOwner);
        setSaveSubject(pSaveSubject);
        mReplace = pReplace;
        setSave2DB(pData);
        setLanguage(pLanguage);

        converse(getRequest());

        DocTracer.getInstance().traceUser(this, "saveLRR for " + pLRRKey);
        DocTracer.getInstance().traceUser(this, "Return code: " + getHostRCode());
        DocTracer.getInstance().traceUser(this, "Message    : " + getHostMsg());

    }

    /**
     * Sends request 16 under the same argument rules and fixed widths as saveLRR, and returns
     * nothing.
     */
    public void saveParameters(String pRecordID, String pXMLData, String pSaveName, String pSaveOwner, String pSaveSubject, boolean pReplace, String pData,
            String pLanguage) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException,
            DocASFTimeOutException {
        if (pRecordID == null || pSaveName == null || pSaveOwner == null || pSaveSubject == null || pLanguage == null) {
            throw new DocASFNoProxyParmsException();
        }

        setRequest(16);
        setRecordID(pRecordID);
        setXMLData(pXMLData);
        setSaveName(pSaveName);
        setSaveOwner(pSaveOwner);
        setSaveSubject(pSaveSubject);
        mReplace = pReplace;
        setSave2DB(pData);
        setLanguage(pLanguage);

        converse(getRequest());

        DocTracer.getInstance().traceUser(this, "saveParameters for " + pRecordID);
        DocTracer.getInstance().traceUser(this, "Return code: " + getHostRCode());
        DocTracer.getInstance().traceUser(this, "Message    : " + getHostMsg());

    }

    /**
     * Sends request 33, which combines the save fields with printer settings that stay set for
     * later requests, and returns the return data from the host.
     */
    public String saveTermination(String pRecordID, String pXMLData, String pSaveName, String pSaveOwner, String pSaveSubject, boolean pReplace,
            String pData, String pPrinterType, String pPrinter, int pNoCopies, String pLanguage) throws DocASFNoConnectionException, DocASFInvalidSIBException,
            DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException {
        String lReturnData;

        if (pRecordID == null || pSaveName == null || pSaveOwner == null || pSaveSubject == null || pLanguage == null) {
            throw new DocASFNoProxyParmsException();
        }

        setRequest(33);

        setRecordID(pRecordID);
        setXMLData(pXMLData);
        setSaveName(pSaveName);
        setSaveOwner(pSaveOwner);
        setSaveSubject(pSaveSubject);
        mReplace = pReplace;
        setSave2DB(pData);
        setRPrinter(pPrinter);
        setPrinterType(pPrinterType);
        setNoOfCopies(pNoCopies);

        setLanguage(pLanguage);
        converse(getRequest());

        DocTracer.getInstance().traceUser(this, "saveTermination for " + pRecordID);
        DocTracer.getInstance().traceUser(this, "Return code: " + getHostRCode());
        DocTracer.getInstance().traceUser(this, "Message    : " + getHostMsg());
        DocTracer.getInstance().traceUser(this, "Return data: " + getReturnData());

        lReturnData = getReturnData();

        return lReturnData;
    }

    /**
     * public method to logoff the server.
     */

    public void serverSignoff() throws DocASFNoConnectionException {
        // Writes only trace lines and sends no request to the host. A CICS MQ connection writes
        // nothing at all.
        if (mConnectionType == CONN_TYPE_IMSMQ) {
            DocTracer.getInstance().traceUser(this, "Disconnecting from IMSMQ (Server Signoff)");
        }
        if (mConnectionType == CONN_TYPE_CICS) {
            DocTracer.getInstance().traceUser(this, "Disconnecting from CICS (Server Signoff)");
        }
        if (mConnectionType == CONN_TYPE_IMS) {
            DocTracer.getInstance().traceUser(this, "Disconnecting from IMS (Server Signoff)");
        }
    }

    /**
     * public method to signon to the server.
     */
    public void serverSignon() throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException,
            DocASFTimeOutException {
        // Sends request 0 with the language forced to "EN". Other fields keep the values set by
        // the constructor or by earlier requests.
        if (mPropFound == 0) {
            getProperties();
        }

        setLanguage("EN");

        if (mConnectionType == CONN_TYPE_IMSMQ) {
            DocTracer.getInstance().traceUser(this, "Connecting to IMSMQ (Server Signon)");
        }
        if (mConnectionType == CONN_TYPE_CICS) {
            DocTracer.getInstance().traceUser(this, "Connecting to CICS (Server Signon)");
        }
        if (mConnectionType == CONN_TYPE_IMS) {
            DocTracer.getInstance().traceUser(this, "Connecting to IMS (Server Signon)");
        }

        setRequest(0);
        converse(getRequest());
    }

    /*******************************************************************************
     * B E G I N P R O C E D U R E : <setMemberVars>
     * Set all the proxy member variables into the connection object
     ******************************************************************************/
    private void setMemberVars() {
        // The mirror of getMemberVars. Each inherited field is pushed into the connection before a
        // send, so values changed by setters since the last request, such as the XML flag or
        // printer settings, take effect.
        mConnection.setBrowserSignon(getBrowserSignon());
        mConnection.setConversational(isConversational());
        mConnection.setNoXMLData(isNoXMLData());
        mConnection.setHostMessage(getHostMsg());
        mConnection.setHostpw(getHostpw());
        mConnection.setHostRCode(getHostRCode());
        mConnection.setHostuid(getHostuid());
        mConnection.setLanguage(getLanguage());
        mConnection.setPreviewFileName(getPreviewFileName());
        mConnection.setRecordID(getRecordID());
        mConnection.setRequest(getRequest());
        mConnection.setReturnData(getReturnData());
        mConnection.setSignonpw(getSignonpw());
        mConnection.setSignonuid(getSignonuid());
        mConnection.setSPAData(getSPAData());
        mConnection.setLeaveLCF(getLeaveLCF());
        mConnection.setAdminComp(getAdminComp());
        mConnection.setThresHold(getThresHold());
        mConnection.setTimeOut(getTimeOut());
        mConnection.setTranCode(getTranCode());
        mConnection.setTranCodeLen(getTranCodeLen());
        mConnection.setOS(getOS());
        mConnection.setHostCodepage(getHostCodepage());

        mConnection.setTerminalID(getTerminalID());
        mConnection.setPrinterType(getPrinterType());
        mConnection.setRPrinter(getRPrinter());

        mConnection.setNoOfCopies(getNoOfCopies());
        mConnection.setRequestCont(getRequestCont());
        mConnection.setLRRUpdate(getLRRUpdate());
        mConnection.setCMLSupr(getCMLSupr());
        mConnection.setPrinterDS(getPrinterDS());
        mConnection.setATDProc(getATDProc());
    }

    /**
     * Only stores the nickname. The host settings are not re-read, because mPropFound stays 1.
     */
    public void setNickname(String pNickname) {
        mNickname = pNickname;
    }

    public void setReplace(boolean pReplace) {
        mReplace = pReplace;
    }

    /*******************************************************************************
     * B E G I N P R O C E D U R E : <setSave2DB>
     * Keeps the first character, or a single blank if empty.
     ******************************************************************************/

    public void setSave2DB(String pSave2DB) {
        // Keeps one character: "" becomes " ", "X" stays "X", and "ABC" becomes "A". The while
        // loop runs at most once. A null argument throws NullPointerException at length().
        mSave2DB = pSave2DB;
        if (mSave2DB.length() <= 1) {
            while (mSave2DB.length() < 1) {
                mSave2DB = new String(" ");
            }
        } else {
            mSave2DB = pSave2DB.substring(0, 1);
        }
    } // end Method

    /*******************************************************************************
     * B E G I N P R O C E D U R E : <setSaveName>
     * Pads or truncates the name to 16 characters.
     ******************************************************************************/

    public void setSaveName(String pSaveName) {
        // Pads or cuts to 16 characters: "REPORT" gains ten blanks, and a 20-character name loses
        // its last four. A null argument throws NullPointerException.
        mSaveName = pSaveName;
        if (mSaveName.length() <= 16) {
            while (mSaveName.length() < 16) {
                mSaveName = mSaveName.concat(" ");
            }
        } else {
            mSaveName = mSaveName.substring(0, 16);
        }
    }

    /*******************************************************************************
     * B E G I N P R O C E D U R E : <setSaveOwner>
     * Pads or truncates the owner to 8 characters.
     ******************************************************************************/

    public void setSaveOwner(String pSaveOwner) {
        // Pads or cuts to 8 characters: "ADM" gains five blanks, and "ADMINISTRATOR" becomes
        // "ADMINIST".
        mSaveOwner = pSaveOwner;
        if (mSaveOwner.length() <= 8) {
            while (mSaveOwner.length() < 8) {
                mSaveOwner = mSaveOwner.concat(" ");
            }
        } else {
            mSaveOwner = mSaveOwner.substring(0, 8);
        }
    }

    /*******************************************************************************
     * B E G I N P R O C E D U R E : <setSaveSubject>
     * Pads or truncates the subject to 75 characters.
     ******************************************************************************/

    public void setSaveSubject(String pSaveSubject) {
        // Pads or cuts to 75 characters, so a 3-character subject gains 72 blanks and an
        // 80-character subject loses its last five.
        mSaveSubject = pSaveSubject;
        if (mSaveSubject.length() <= 75) {
            while (mSaveSubject.length() < 75) {
                mSaveSubject = mSaveSubject.concat(" ");
            }
        } else {
            mSaveSubject = mSaveSubject.substring(0, 75);
        }
    }

    /**
     * Sets the payload for the next converse. converse clears it after a send that returns
     * normally.
     */
    public void setXMLData(String pXMLData) {
        mXMLData = pXMLData;
    }

    /**
     * Suppress the return of XML data for operations where it is not required.
     */

    public void suppressXML(boolean pSuppressXML) {
        // The flag stays set for all later requests until it is changed. After each send it is
        // replaced by the value copied back from the connection.
        this.setNoXMLData(pSuppressXML);
    }

    /**
     * Sends request 12 with the record ID and required XML data, and returns the return data from
     * the host.
     */
    public String updateLRR(String pRecordID, String pXMLData, String pLanguage) throws DocASFNoConnectionException, DocASFInvalidSIBException,
            DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException {
        String lReturnData;
        if (pRecordID == null || pXMLData == null || pLanguage == null) {
            throw new DocASFNoProxyParmsException();
        }

        setRequest(12);
        setRecordID(pRecordID);
        setXMLData(pXMLData);
        setLanguage(pLanguage);

        converse(getRequest());

        DocTracer.getInstance().traceUser(this, "updateLRR for " + pRecordID);
        DocTracer.getInstance().traceUser(this, "Return code: " + getHostRCode());
        DocTracer.getInstance().traceUser(this, "Message    : " + getHostMsg());
        DocTracer.getInstance().traceUser(this, "Return data: " + getReturnData());

        lReturnData = getReturnData();

        return lReturnData;
    }

    /**
     * Sends request 15 with the record ID and required XML data, and returns the return data from
     * the host.
     */
    public String updateParameters(String pRecordID, String pXMLData, String pLanguage) throws DocASFNoConnectionException, DocASFInvalidSIBException,
            DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException {
        String lReturnData;

        if (pRecordID == null || pXMLData == null || pLanguage == null) {
            throw new DocASFNoProxyParmsException();
        }

        setRequest(15);
        setRecordID(pRecordID);
        setXMLData(pXMLData);
        setLanguage(pLanguage);

        converse(getRequest());

        DocTracer.getInstance().traceUser(this, "updateParameters for " + pRecordID);
        DocTracer.getInstance().traceUser(this, "Return code: " + getHostRCode());
        DocTracer.getInstance().traceUser(this, "Message    : " + getHostMsg());
        DocTracer.getInstance().traceUser(this, "Return data: " + getReturnData());

        lReturnData = getReturnData();

        return lReturnData;
    }
}
