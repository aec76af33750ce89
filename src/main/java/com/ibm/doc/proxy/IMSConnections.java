package com.ibm.doc.proxy;

import com.ibm.connector2.ims.ico.IMSConnectionFactory;
import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.IServletCommandResult;
import com.ibm.doc.commons.config.DocCfgConnectionObject;
import com.ibm.doc.commons.config.DocCfgHostObject;
import com.ibm.doc.commons.config.DocNetworkConfigObject;
import com.ibm.doc.commons.logging.DocTracer;

import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * The 'IMSConnections' Object holds the IMS Connections which are
 * configured in the DocNetworkConfigObject. There will be an IMS
 * Connection Factory stored per IMS connection Object !
 */
public class IMSConnections {

    /**
     * Holds the single shared instance. It stays null until createInstance() runs, so
     * getInstance() returns null before that.
     */
    private static IMSConnections mSelf = null;
    /**
     * Maps each host nickname to its IMSConnectionObject. Hashtable rejects null keys, so a null
     * nickname fails on put, get or containsKey with a NullPointerException.
     */
    private Hashtable mActiveIMSConnections = null;
    /**
     * Must be set through setCommandResult() before getPropertiesIMS() runs. Every error path
     * writes to it, so a null here turns any failure into an uncaught NullPointerException.
     */
    private IServletCommandResult mResult = null;

    private static final String TYPE_IMS = "IMS";
    private static final String TRAN_SUFFIX_NORMAL = "E";

    /*
     * private Constructor
     */
    private IMSConnections() {
        DocTracer dt = DocTracer.getInstance();
        mActiveIMSConnections = new Hashtable();
        dt.traceUser(this, "+++ IMSConnections Constructor !!");
    }

    /**
     * Create the Instance of IMSConnections Object.
     * 
     * @throws com.ibm.doc.proxy.DocASFNoProxyParmsException Wrong IMS Connection
     *  Parameters
     */
    public static void createInstance() throws DocASFNoProxyParmsException {
        // Replaces any earlier instance with an empty table. Connections loaded into the old
        // instance are no longer reachable through getInstance().
        mSelf = new IMSConnections();
    }

    /**
     * Get the Instance of IMSConnections Object.
     * 
     * @return The requested Object
     */
    public static IMSConnections getInstance() {
        return mSelf;
    }

    /**
     * Returns the Hashtable which contains the active
     * IMS Connections.
     * 
     * @return The Hashtable
     */
    public Hashtable getActiveConnections() {
        return mActiveIMSConnections;
    }

    /**
     * Set an Instance of IServletCommandResult.
     * 
     * @param theResult - IServletCommandResult Instance
     */
    public void setCommandResult(IServletCommandResult theResult) {
        mResult = theResult;
    }

    /**
     * Return a configured IMSConnectionFactory for
     * the given nickName
     * 
     * @param theNickname - Name of the IMS Connection
     * @return IMS Connection Factory or null if the lookup failed
     */
    public IMSConnectionFactory getConnectionFactory(String theNickname) {
        IMSConnectionObject imsConObj = null;
        IMSConnectionFactory imsConFact = null;
        // An unknown nickname gives null here and a NullPointerException on the next line, so
        // callers check isIMSConnection() first. An entry stored after a failed lookup returns a
        // null factory.
        imsConObj = (IMSConnectionObject) mActiveIMSConnections.get(theNickname);
        imsConFact = imsConObj.getConnectionFactory();
        return imsConFact;
    }

    /**
     * Check, if there is a IMS Connection configured for
     * the received nickname ?
     * 
     * @param theNickname - Name of the IMS Connection
     * @return true or false
     */
    public boolean isIMSConnection(String theNickname) {
        boolean value = false;
        // Also true for nicknames whose factory lookup failed. A true result does not promise a
        // usable factory, XCode or flags.
        if (mActiveIMSConnections.containsKey(theNickname)) {
            value = true;
        }
        return value;
    }

    /**
     * Return the X-Code of the IMS connection.
     * 
     * @param theNickname - Name of the IMS Connection
     * @return XCode - name of the trasanction to be used
     */
    public String getXCode(String theNickname) {
        IMSConnectionObject imsConObj = null;
        String p_Xcode = null;

        // Entries stored after a failed lookup have no XCode set, so this returns null for them.
        imsConObj = (IMSConnectionObject) mActiveIMSConnections.get(theNickname);
        p_Xcode = imsConObj.getXCode();
        return p_Xcode;
    }

    /**
     * Return 'true' for a conversational tran.
     * 
     * @param theNickname - Name of the IMS Connection
     * @return isconv - connection setting
     */
    public boolean isConv(String theNickname) {
        IMSConnectionObject imsConObj = null;
        boolean p_isconv = false;

        imsConObj = (IMSConnectionObject) mActiveIMSConnections.get(theNickname);
        // Entries stored after a failed lookup never had setConv() called on them.
        p_isconv = imsConObj.isConv();
        return p_isconv;
    }

    /**
     * Return 'true' if client user ID should be used.
     * 
     * @param theNickname - Name of the IMS Connection
     * @return true or false
     */
    public boolean isClientUID(String theNickname) {
        IMSConnectionObject imsConObj = null;
        boolean p_isclientuid = false;

        imsConObj = (IMSConnectionObject) mActiveIMSConnections.get(theNickname);
        p_isclientuid = imsConObj.isClientUid();
        return p_isclientuid;
    }

    /**
     * In case the XCode has a Prefix, we have to switch the Xcode !
     * Return 'true' if XCode must add the Switch Code prefix.
     * 
     * @param theNickname - Name of the IMS Connection
     * @return true or false
     */
    public boolean isSwitchXCode(String theNickname) {
        IMSConnectionObject imsConObj = null;
        boolean p_isswitch = false;

        // True only when a non-empty XCode prefix was configured, in which case the stored XCode
        // is the prefix plus "E".
        imsConObj = (IMSConnectionObject) mActiveIMSConnections.get(theNickname);
        p_isswitch = imsConObj.isSwitchXCode();
        return p_isswitch;
    }

    /**
     * Load the Properties for IMS Connections from the
     * network configuration.
     * 
     * @throws DocASFNoProxyParmsException wrong IMS Parameters
     *  
     */
    public void getPropertiesIMS() throws DocASFNoProxyParmsException {
        // Scans every host and every connection of type IMS. Entries are keyed by host nickname,
        // so a second IMS connection on the same host replaces the first. The scan stops at the
        // first incomplete entry.
        DocTracer dt = null;
        DocNetworkConfigObject docNW = null;
        DocCfgHostObject dib_host = null;
        DocCfgHostObject[] dba_host = null;
        DocCfgHostObject.ConnectionList connList = null;
        DocCfgConnectionObject a_connection = null;

        IMSConnectionObject theIMSConnection = null;
        IMSConnectionFactory connFact = null;

        String nickName = null;
        int number = 0;
        boolean conv = false;
        int xCodeLen = 0;
        int tra_lenXCode = 0;
        int connFactLen = 0;
        boolean uid = false;
        String connFactName = null;
        String tra_codeE = null;

        dt = DocTracer.getInstance();
        dt.traceUser(this, "Entering getPropertiesIMS ... ");

        // Failing to obtain the network configuration is the only error rethrown. Everything later
        // is reported and swallowed.
        try {
            docNW = DocNetworkConfigObject.getInstance();
        } catch (Exception eUtil) {
            mResult.addLine("Exception in getProperties (getInstance of DocNetworkConfigObject): " + eUtil.getMessage());
            dt.traceThrowable(this, eUtil);
            throw new DocASFNoProxyParmsException(
                "Exception in getProperties (getInstance of DocNetworkConfigObject): " + eUtil.getMessage());
        }
        try {
            dba_host = docNW.getHostList();
            for (int i = 0; i < dba_host.length; i++) {
                dib_host = dba_host[i];
                nickName = dib_host.getNickname();
                connList = dib_host.new ConnectionList(dib_host);
                number = connList.getConnectionNbr();
                for (int z = 0; z < number; z++) {
                    a_connection = connList.getConnection(z);
                    // The type check is case sensitive. A connection with a null type throws here,
                    // and the outer catch ends the whole scan.
                    if (a_connection.getType().equals(TYPE_IMS)) {
                        dt.traceAlways(this, "IMS Nickname: " + nickName + " found !!");
                        mResult.addLine("IMS nickname:<b> " + nickName + "</b> found !!");

                        conv = a_connection.isConversational();
                        uid = a_connection.isBridgeUidClientUid();
                        xCodeLen = 0;
                        tra_lenXCode = 0;
                        boolean switchXCode = false;
                        String tra_codePref = null;
                        String tra_lenPrefix = null;
                        String tra_Code = null;

                        tra_codePref = a_connection.getXCodePrefix();
                        // A non-empty prefix wins and the configured XCode is ignored. For
                        // example, prefix "ABC" stores XCode "ABCE" with the switch flag true. An
                        // empty prefix counts as none.
                        if (tra_codePref != null && tra_codePref.length() != 0) {
                            switchXCode = true;
                            tra_lenXCode = tra_codePref.length();
                            xCodeLen = tra_lenXCode + 1;
                            // E is appended to the prefix as the normal transaction suffix
                            tra_codeE = tra_codePref + TRAN_SUFFIX_NORMAL;
                        } else {
                            tra_Code = a_connection.getXCode();
                            if (tra_Code != null) {
                                xCodeLen = tra_Code.length();
                            }
                            // Without a prefix the XCode is taken as configured, even when null.
                            // Like the JNDI name, it never carries over from a previous
                            // connection.
                            tra_codeE = tra_Code;
                        }

                        // leaves the JNDI name null when none is configured
                        String jndiName = a_connection.getJ2CConnectionFactoryJNDI();
                        // An IMS connection with no JNDI name leaves it null.
                        connFactName = null;
                        if (jndiName != null) {
                            connFactName = jndiName;
                        }

                        dt.traceAlways(this, "IMS Connection parameter for " + nickName + ":");
                        dt.traceAlways(this, "Host Number                  = " + i);
                        if (conv) {
                            dt.traceAlways(this, "Conversational              = Yes");
                        } else {
                            dt.traceAlways(this, "Conversational               = No");
                        }
                        if (uid) {
                            dt.traceAlways(this, "Use Client UserID           = Yes");
                        } else {
                            dt.traceAlways(this, "Use Client UserID            = No");
                        }
                        dt.traceAlways(this, "J2C Connection Factory JNDI  = " + connFactName);
                        dt.traceAlways(this, "XCode                        = " + tra_codeE);

                        // One incomplete IMS entry switches the whole runtime to the old network
                        // configuration and returns at once. Entries already put stay in the
                        // table, and later hosts and connections are never read.
                        if (connFactName == null || tra_codeE == null) {
                            dt.traceAlways(this, "IMS nickname  = "
                                + nickName
                                + " has no valid entries. Old DocNetworkConfiguration assumed !");

                            // Assumes the runtime context instance is an AbstractRuntimeContext. A
                            // ClassCastException would be swallowed by the outer catch without
                            // setting the flag.
                            AbstractRuntimeContext theRT = (AbstractRuntimeContext) AbstractRuntimeContext.getInstance();
                            theRT.setUseOldNetworkCfg(true);
                            return;
                        }

                        try {
                            theIMSConnection = new IMSConnectionObject();
                            theIMSConnection.setXCode(tra_codeE);
                            // In case the XCode has a Prefix, we have to switch
                            // the Xcode !
                            theIMSConnection.setSwitchXCode(switchXCode);
                            theIMSConnection.setConv(conv);
                            theIMSConnection.setClientUid(uid);
                            // The lookup runs before the put, so a failed lookup never stores this
                            // fully built object.
                            connFact = this.connectJNDI(connFactName);
                            theIMSConnection.setConnectionFactory(connFact);
                            // Replaces any entry already stored for this nickname.
                            mActiveIMSConnections.put(nickName, theIMSConnection);
                            mResult.addLine("Get J2C Connection Factory for JNDI: "
                                + connFactName
                                + " was <b>successful</b> !");
                            dt
                                .traceAlways(this, "Get J2C Connection Factory for JNDI: "
                                      + connFactName
                                      + " was successful !");
                        } catch (Exception e) {
                            // ConnectionFactory is null.
                            theIMSConnection = new IMSConnectionObject();
                            // Stores a fresh object so the nickname still counts as configured.
                            // Only the factory is set, so XCode is null and the flags keep their
                            // defaults.
                            theIMSConnection.setConnectionFactory(null);
                            mActiveIMSConnections.put(nickName, theIMSConnection);
                            // Write Trace !
                            mResult.addLine("Connection Exception: "
                                + e.getMessage());
                            dt.traceError(this, "Connection Exception : "
                                  + e.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Swallows the error without setting the old-configuration flag. The table keeps
            // whatever was loaded up to this point.
            mResult.addLine("Exception in getPropertiesI()was "
                + e.getMessage());
            dt.traceError(this, "Exception in getPropertiesIMS() was: "
                  + e.getMessage());
        }
    }

    /**
     * Return a configured IMSConnectionFactory for
     * the given JNDI Identifier
     * 
     * @param connFactName - JNDI name of the IMS Connection Factory
     * @return IMS Connection Factory
     * @throws DocASFNoConnectionException if the JNDI lookup fails
     */
    private IMSConnectionFactory connectJNDI(String connFactName) throws DocASFNoConnectionException {
        // Builds a new InitialContext for each lookup. Only NamingException becomes a
        // DocASFNoConnectionException. A bound object of the wrong type throws ClassCastException,
        // which the caller's catch also handles.
        try {
            IMSConnectionFactory connFact = null;
            DocTracer dt = null;
            InitialContext context = null;

            dt = DocTracer.getInstance();
            dt.traceUser(this, "Try to get Connection Factory for JNDI: "
                  + connFactName);

            context = new InitialContext();
            try {
                connFact = (IMSConnectionFactory) context.lookup(connFactName);
            } finally {
                try {
                    context.close();
                } catch (NamingException eClose) {
                    dt.traceError(this, "Exception was " + eClose.toString());
                }
            }
            return connFact;

        } catch (NamingException eLook) {
            DocTracer.getInstance().traceError(this, "Exception was "
                  + eLook.toString());
            throw new DocASFNoConnectionException(eLook.toString());
        }
    }
}
