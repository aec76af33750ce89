/*
 * Reads the network configuration and, for each host connection of type CICSMQ, looks up a queue
 * connection factory and input and output queues through JNDI. It stores them, with the CICS
 * program name and wait interval, in an MQCICSConnectionObject keyed by the host nickname. The
 * class is a singleton: createInstance must run before getInstance returns anything but null, and
 * setCommandResult must run before getPropertiesMQCICS, which writes report lines to that result.
 * The per-nickname getters read the table and expect an entry to exist, so callers check
 * isMQCICSConnection first.
 */
package com.ibm.doc.proxy;

import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.IServletCommandResult;
import com.ibm.doc.commons.config.DocCfgConnectionObject;
import com.ibm.doc.commons.config.DocCfgHostObject;
import com.ibm.doc.commons.config.DocNetworkConfigObject;
import com.ibm.doc.commons.logging.DocTracer;

import java.util.Hashtable;

import javax.jms.Queue;
import javax.jms.QueueConnectionFactory;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * The 'MQCICS Connections' Object holds the MQCICS Connections which are
 * configured in the DocNetworkConfigObject. There will be an Queue
 * Connection Factory per MQ Connection Object !
 */
public class MQCICSConnections {

    /**
     * Stays null until createInstance runs, so getInstance returns null before that.
     */
    private static MQCICSConnections mSelf = null;
    /**
     * Matched with a case-sensitive equals against each connection's configured type.
     */
    private static final String TYPE_MQCICS = "CICSMQ";

    /**
     * Maps host nickname to MQCICSConnectionObject; because the key is the host nickname, a later
     * CICSMQ connection of the same host overwrites the earlier entry.
     */
    private Hashtable mActiveMQCICSConnections = null;
    /**
     * Receives report lines, some with HTML bold tags; the loader writes to it without a null
     * check, so it must be set before getPropertiesMQCICS.
     */
    private IServletCommandResult mResult = null;

    /*
     * private Constructor
     */
    private MQCICSConnections() {
        DocTracer dt = DocTracer.getInstance();
        // Starts empty; the table fills only through getPropertiesMQCICS.
        mActiveMQCICSConnections = new Hashtable();
        dt.traceUser(this, "+++ MQCICSConnections Constructor !!");
    }

    /**
     * Create the Instance of MQCICSConnections Object.
     * 
     * @throws com.ibm.doc.proxy.DocASFNoProxyParmsException - Wrong MQCICS
     *  Connection Parameters
     */
    public static void createInstance() throws DocASFNoProxyParmsException {
        // Each call builds a new instance with an empty table, so connections loaded into the
        // previous instance are no longer reachable through getInstance.
        mSelf = new MQCICSConnections();
    }

    /**
     * Get the Instance of MQCICSConnections Object.
     * 
     * @return The requested Object
     * 
     */
    public static MQCICSConnections getInstance() {
        return mSelf;
    }

    /**
     * Load the Properties for MQ-CICS Connections from the
     * network configuration.
     */
    public void getPropertiesMQCICS() throws DocASFNoProxyParmsException {
        DocTracer dt = null;
        DocNetworkConfigObject docNW = null;

        DocCfgHostObject dib_host = null;
        DocCfgHostObject[] dba_host = null;
        DocCfgHostObject.ConnectionList connList = null;
        DocCfgConnectionObject a_connection = null;

        MQCICSConnectionObject theMQCICSConnection = null;
        QueueConnectionFactory connFact = null;

        int hostNumber = 0;
        String nickName = null;
        int number = 0;

        String theProg = null;
        String connFactName = null;
        String inputQueue = null;
        String outputQueue = null;

        long waitInt = 0;

                dt = DocTracer.getInstance();
        dt.traceUser(this, "Entering getPropertiesMQCICS ... ");

        // Failing to get the network configuration is the one case that leaves this method as
        // DocASFNoProxyParmsException; later failures are caught and only reported.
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
                theProg = null;
                connFactName = null;
                inputQueue = null;
                outputQueue = null;
                waitInt = 0;
                connList = dib_host.new ConnectionList(dib_host);
                // A host with no connections yields zero, so the inner loop is skipped and nothing
                // is stored for that nickname.
                number = connList.getConnectionNbr();
                for (int z = 0; z < number; z++) {
                    a_connection = connList.getConnection(z);
                    // getType is called directly, so a connection without a type throws, and the
                    // outer catch then ends loading for every remaining host.
                    if (a_connection.getType().equals(TYPE_MQCICS)) {
                        dt.traceAlways(this, "MQ CICS Nickname: "
                              + nickName
                              + " found !!");
                        mResult.addLine("MQ CICS nickname:<b> " + nickName + "</b> found !!");

                        // values not configured keep those of the previous connection of this host
                        String program = a_connection.getProgram();
                        // All five values are reset for each host, so a setting left out here can
                        // only come from an earlier connection of the same host.
                        if (program != null) {
                            theProg = program;
                        }

                        String factoryJndi = a_connection.getMQConnectionFactoryJNDI();
                        if (factoryJndi != null) {
                            connFactName = factoryJndi;
                        }

                        String inputQueueJndi = a_connection.getMQInputQueueJNDI();
                        if (inputQueueJndi != null) {
                            inputQueue = inputQueueJndi;
                        }

                        String outputQueueJndi = a_connection.getMQOutputQueueJNDI();
                        if (outputQueueJndi != null) {
                            outputQueue = outputQueueJndi;
                        }

                        // Zero counts as not configured. For example, if the first connection of a
                        // host gives 5000 and the second gives 0, the second keeps 5000.
                        long mqWaitInt = a_connection.getMQWaitInt();
                        if (mqWaitInt != 0) {
                            waitInt = mqWaitInt;
                        }

                        // Traced after merging, so the trace shows the values actually used,
                        // including those carried over from an earlier connection.
                        dt.traceAlways(this, "MQ CICS Connection parameter for " + nickName + ":");
                        dt.traceAlways(this, "Host Number              = " + i);
                        dt.traceAlways(this, "Connection Factory JNDI  = " + connFactName);
                        dt.traceAlways(this, "Input Queue JNDI         = " + inputQueue);
                        dt.traceAlways(this, "Output Queue JNDI        = " + outputQueue);
                        dt.traceAlways(this, "CICS Program Name        = " + theProg);
                        dt.traceAlways(this, "Wait Interval            = " + waitInt);
                        
                        // All five values are required. If any one is missing, the old
                        // configuration flag is set and the method returns at once. Later hosts
                        // are then not loaded, while entries already stored remain in the table.
                        if (connFactName == null || 
                        	theProg == null || 
                        	inputQueue == null || 
                        	outputQueue == null ||
                        	waitInt == 0) {
                            dt.traceAlways(this, "DB2 nickname  = "
                                + nickName
                                + " has no valid entries. Old DocNetworkConfiguration assumed !");

                            // The runtime context singleton is cast to AbstractRuntimeContext
                            // because setUseOldNetworkCfg is called on that type.
                            AbstractRuntimeContext theRT = (AbstractRuntimeContext) AbstractRuntimeContext.getInstance();
                            theRT.setUseOldNetworkCfg(true);
                            return;
                        }

                        // The factory, input queue and output queue are looked up in that order;
                        // the first failed lookup skips the rest and goes to the catch below.
                        try {
                            theMQCICSConnection = new MQCICSConnectionObject();
                            theMQCICSConnection.setProgramName(theProg);
                            theMQCICSConnection.setWaitInt(waitInt);

                            connFact = this.connectJNDI(connFactName);
                            Queue mqInputQueue = lookupQueue(inputQueue);
                            Queue mqOutputQueue = lookupQueue(outputQueue);
                            theMQCICSConnection.setConnectionFactory(connFact);
                            theMQCICSConnection.setInputQueue(mqInputQueue);
                            theMQCICSConnection.setOutputQueue(mqOutputQueue);

                            // The entry is stored only after all three lookups succeed; an
                            // existing entry for the same nickname is replaced.
                            mActiveMQCICSConnections.put(nickName, theMQCICSConnection);
                            mResult.addLine("Get Queue Connection Factory for JNDI: "
                                        + connFactName
                                        + " was <b>successful</b> !");
                            mResult.addLine("Get Input  Queue JNDI                : "
                                + inputQueue
                                + " was <b>successful</b> !");
                            mResult.addLine("Get Output Queue JNDI                : "
                                + outputQueue
                                + " was <b>successful</b> !");
                            
                            dt
                                .traceAlways(this, "Get Queue Connection Factory for JNDI: "
                                      + connFactName
                                      + " was successful !");
                            dt
                                .traceAlways(this, "Get Input  Queue JNDI                : "
                                      + inputQueue
                                      + " was successful !");
                            dt
                                .traceAlways(this, "Get Output Queue JNDI                : "
                                      + outputQueue
                                      + " was successful !");
                                      
                        } catch (Exception e) {
                            // ConnectionFactory is null.
                            theMQCICSConnection = new MQCICSConnectionObject();
                            // After a failed lookup an entry is still stored, with only the
                            // factory set explicitly to null. isMQCICSConnection therefore returns
                            // true for it, and getConnectionFactory returns null.
                            theMQCICSConnection.setConnectionFactory(null);
                            mActiveMQCICSConnections.put(nickName, theMQCICSConnection);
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
            // Reached for errors outside the inner try, such as reading the host list. Loading
            // stops, entries stored so far remain, and neither an exception nor the old
            // configuration flag is raised.
            mResult.addLine("Exception in getPropertiesMQCICS()was "
                + e.getMessage());
            dt.traceError(this, "Exception in getPropertiesMQCICS() was: "
                  + e.getMessage());
        }
    }

    /**
     * Returns the Hashtable which contains the active
     * MQCICS Connections.
     * 
     * @return The Hashtable
     */
    public Hashtable getActiveConnections() {
        // Returns the table itself, so changes made by a caller change what every getter sees.
        return mActiveMQCICSConnections;
    }

    /**
     * Return a configured QueueConnectionFactory for
     * the given nickname
     * 
     * @param theNickname - Name of the MQ Connection
     * @return QueueConnectionFactory or null if the lookup failed
     */
    public QueueConnectionFactory getConnectionFactory(String theNickname) {
        MQCICSConnectionObject theConObj = null;
        QueueConnectionFactory theFact = null;
        // If the nickname has no entry, get returns null and the next call throws
        // NullPointerException; the same holds for every getter below.
        theConObj = (MQCICSConnectionObject) mActiveMQCICSConnections.get(theNickname);
        theFact = theConObj.getConnectionFactory();
        return theFact;
    }

    /**
     * Return the Input Queue
     * 
     * @param theNickname - Name of the MQCICS Connection
     * @return Input Queue
     */
    public javax.jms.Queue getInputQueue(String theNickname) {
        MQCICSConnectionObject theConObj = null;
        javax.jms.Queue theQueue = null;
        theConObj = (MQCICSConnectionObject) mActiveMQCICSConnections.get(theNickname);
        // Null for an entry stored after a failed lookup, since that path sets no queues.
        theQueue = theConObj.getInputQueue();
        return theQueue;
    }

    /**
     * Return the Output Queue
     * 
     * @param theNickname - Name of the MQCICS Connection
     * @return Output Queue
     */
    public javax.jms.Queue getOutputQueue(String theNickname) {
        MQCICSConnectionObject theConObj = null;
        javax.jms.Queue theQueue = null;
        theConObj = (MQCICSConnectionObject) mActiveMQCICSConnections.get(theNickname);
        // Also null for an entry stored after a failed lookup.
        theQueue = theConObj.getOutputQueue();
        return theQueue;
    }

    /**
     * Return the WAIT INT
     * 
     * @param theNickname - Name of the MQCICS Connection
     * @return WaitInt
     */
    public long getMQWaitInt(String theNickname) {
        MQCICSConnectionObject theConObj = null;
        long theWaitInt = 0;
        theConObj = (MQCICSConnectionObject) mActiveMQCICSConnections.get(theNickname);
        // Returns whatever the stored object holds; the loader passes it the merged, non-zero
        // configured value.
        theWaitInt = theConObj.getWaitInt();
        return theWaitInt;
    }

    /**
     * Return the CICS Program Name
     * 
     * @param theNickname - Name of the MQCICS Connection
     * @return Program Name
     */
    public String getProgramName(String theNickname) {
        MQCICSConnectionObject theConObj = null;
        String theProg = null;
        theConObj = (MQCICSConnectionObject) mActiveMQCICSConnections.get(theNickname);
        // The program name comes from the host's configuration, merged across its connections as
        // the loader describes.
        theProg = theConObj.getProgramName();
        return theProg;
    }

    /**
     * Check, if there is a MQ Connection configured for
     * the received nickname ?
     * 
     * @param theNickname - Name of the MQCICS Connection
     * @return true or false
     */
    public boolean isMQCICSConnection(String theNickname) {
        boolean value = false;
        // Also true for entries stored after a failed JNDI lookup, so a true result does not mean
        // a factory is available.
        if (mActiveMQCICSConnections.containsKey(theNickname)) {
            value = true;
        }
        return value;
    }

    /**
     * Set an Instance of IServletCommandResult.
     * 
     * @param theResult - IServletCommandResult Instance
     * 
     */
    public void setCommandResult(IServletCommandResult theResult) {
        // Must be called before getPropertiesMQCICS, which writes to this result on every path.
        mResult = theResult;
    }

    /**
     * Return a configured QueueConnectionFactory for
     * the given JNDI Identifier
     * 
     * @param connFactName - JNDI name of the Queue Connection Factory
     * @return QueueConnectionFactory
     * @throws DocASFNoConnectionException if the JNDI lookup fails
     */
    private QueueConnectionFactory connectJNDI(String connFactName) throws DocASFNoConnectionException {
        // Declared outside the try so the finally block can close it.
        InitialContext context = null;
        try {
            DocTracer dt = DocTracer.getInstance();
            QueueConnectionFactory theFact = null;

            dt.traceUser(this, "Try to get MQ Connection Factory for JNDI: "
                  + connFactName);
            // A new context is created for each lookup and closed in the finally block.
            context = new InitialContext();
            // If the bound object is not a QueueConnectionFactory, the cast throws
            // ClassCastException, and the general catch below wraps it.
            theFact =
                (QueueConnectionFactory) context.lookup(connFactName);
            dt.traceUser(this, "Get MQ Connection Factory for JNDI: "
                  + connFactName
                  + " was successful !");
            return theFact;
        } catch (NamingException eLook) {
            DocTracer.getInstance().traceError(this, "Exception was "
                  + eLook.toString());
            throw new DocASFNoConnectionException(eLook.toString());
        } catch (Exception eLook) {
            DocTracer.getInstance().traceError(this, "Exception was "
                  + eLook.toString());
            throw new DocASFNoConnectionException(eLook.toString());
        } finally {
            // Null when the InitialContext constructor itself failed, so there is nothing to
            // close.
            if (context != null) {
                try {
                    // A failure on close is ignored, and a factory already found is still
                    // returned.
                    context.close();
                } catch (NamingException eClose) {
                    // nothing more to release
                }
            }
        }
    }

    /**
     * Return a configured Queue for
     * the given JNDI Identifier
     * 
     * @param queueName - JNDI name of the Queue
     * @return Queue
     * @throws DocASFNoConnectionException if the JNDI lookup fails
     */
    private Queue lookupQueue(String queueName) throws DocASFNoConnectionException {
        // Follows the same lookup, wrap and close steps as connectJNDI, but for a single JMS
        // Queue.
        InitialContext context = null;
        try {
            DocTracer dt = DocTracer.getInstance();
            Queue theQueue = null;

            dt.traceUser(this, "Try to get MQ Queue for JNDI: " + queueName);
            context = new InitialContext();
            // A bound object that is not a Queue causes a ClassCastException, which the general
            // catch turns into DocASFNoConnectionException.
            theQueue = (Queue) context.lookup(queueName);

            dt.traceUser(this, "Get MQ Queue for JNDI: " + queueName + " was successful !");
            return theQueue;
        } catch (NamingException eLook) {
            DocTracer.getInstance().traceError(this, "Exception was "
                  + eLook.toString());
            throw new DocASFNoConnectionException(eLook.toString());
        } catch (Exception eLook) {
            DocTracer.getInstance().traceError(this, "Exception was "
                  + eLook.toString());
            throw new DocASFNoConnectionException(eLook.toString());
        } finally {
            if (context != null) {
                // Closing happens after the return value is set, so a close failure cannot discard
                // a queue already found.
                try {
                    context.close();
                } catch (NamingException eClose) {
                    // nothing more to release
                }
            }
        }
    }
}
