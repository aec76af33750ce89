/*
 * Finds every host connection of type IMSMQ in the network configuration and looks up its JMS
 * queue connection factory and its input and output queues through JNDI. It keeps one
 * MQIMSConnectionObject per host nickname in a singleton Hashtable, which the getters then read.
 * The expected order is createInstance, then setCommandResult, then getPropertiesMQIMS, and only
 * after that the per-nickname getters. Progress is written both to the tracer and, as HTML
 * fragments, to the servlet result. invoke runs a separate request/reply test against three fixed
 * JNDI names and does not use the table.
 */
package com.ibm.doc.proxy;

import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.IServletCommandResult;
import com.ibm.doc.commons.config.DocCfgConnectionObject;
import com.ibm.doc.commons.config.DocCfgHostObject;
import com.ibm.doc.commons.config.DocNetworkConfigObject;
import com.ibm.doc.commons.logging.DocTracer;

import java.util.Hashtable;

import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueConnectionFactory;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * This class is used to establish connections to the hosts configured with connection type IMSMQ.
 * It gets all available hosts via DocNetworkConfigObject and establishes a connection factory /
 * input queue / output queue for each MQ IMS connection.
 * 
 */
public class MQIMSConnections
{

    /** 
     * Instance of MQIMSConnection class */
    private static MQIMSConnections mSelf = null;

    /**
     * Type for MQ-Connection
     */
    private static final String TYPE_MQIMS = "IMSMQ";

    /**
     * Suffix appended to the xcode prefix
     */
    private static final String TRAN_SUFFIX_NORMAL = "E";

    /**
     * Hashtable with all active MQIMS connections
     */
    private Hashtable mActiveMQIMSConnections = null;

    /** 
     * The servlet result where the connection messages have to be written in 
     */
    private IServletCommandResult mResult = null;

    /**
     * Constructor for MQIMSConnections 
     */
    private MQIMSConnections()
    {
        // Only the empty table is created here; it stays empty until getPropertiesMQIMS fills it.
        DocTracer docTracer = DocTracer.getInstance();

        mActiveMQIMSConnections = new Hashtable();

        docTracer.traceUser(this, "+++ MQIMSConnections Constructor !!");
    }

    /**
     * Creates singleton instance of class MQIMSConnections 
     */
    public static void createInstance() throws DocASFNoProxyParmsException
    {
        // Each call replaces the singleton, so any connections stored in an earlier instance are
        // no longer reachable through getInstance.
        mSelf = new MQIMSConnections();
    }

    /**
     * Returns singleton instance of class MQIMSConnections 
     * 
     * @return MQIMSConnections object where the MQ IMS connection data are stored in 
     */
    public static MQIMSConnections getInstance()
    {
        // Returns null until createInstance has run at least once.
        return (mSelf);
    }

    /**
     * This method gets the properties for MQ IMS connection / input queue / output queue / other details from
     * the DocNetworkConfigObject object
     */
    public void getPropertiesMQIMS() throws DocASFNoProxyParmsException
    {
        /* Connections loop */
        int totalConnections = 0;
        // Indexes connections within the current host; it is set back to 0 after each host so the
        // next host starts at its first connection.
        int connNbr = 0;

        /* Hosts loop */
        int totalHosts = 0;
        int hostNbr = 0;

        String nickname = null;

        DocCfgHostObject hostObject = null;
        DocCfgConnectionObject connObj = null;
        DocNetworkConfigObject docNetworkObject = null;
        DocTracer tracer = null;

        String xcode = null;
        String xcodePrefix = null;
        // True only when the connection supplies a non-empty xcode prefix; it is stored with the
        // connection so callers can tell a built xcode from a configured one.
        boolean switchXCode = false;

        QueueConnectionFactory connectionFactory = null;
        Queue inputQueue = null;
        Queue outputQueue = null;

        // Specifies whether this conversation's interaction is conversational 
        boolean isConversational = false;

        // Specifies wait interval for response message
        long waitInt = 0;

        // Set to null again at the start of each host, so a JNDI name can carry over only between
        // IMSMQ connections of the same host.
        String connectionFactoryJNDI = null;
        String inputQueueJNDI = null;
        String outputQueueJNDI = null;

        tracer = DocTracer.getInstance();

        tracer.traceUser(this, "Entering getPropertiesMQIMS ... ");

        /* Get instance of DocNetworkConfigObject 
        */

        try
        {
            // mResult is written to in this handler and throughout the method, so setCommandResult
            // must have been called before this method runs.
            docNetworkObject = DocNetworkConfigObject.getInstance();
        }
        catch (Exception ex)
        {
            /* No instance for us */
            mResult.addLine("Exception in getProperties (getInstance of DocNetworkConfigObject): " + ex.getMessage());
            tracer.traceThrowable(this, ex);
            // The cause is rethrown only for this step; errors after this point are reported but
            // never rethrown.
            throw (new DocASFNoProxyParmsException("Exception in getProperties (getInstance of DocNetworkConfigObject): " + ex.getMessage()));
        }

        // Any exception escaping the loops below ends the scan of all remaining hosts. It is only
        // traced and written to the result, and entries already stored stay in the table.
        try
        {
            /* Enumerate all available hosts */
            DocCfgHostObject[] hostArray = docNetworkObject.getHostList();
            totalHosts = hostArray.length;

            /* Hosts Loop */
            while (hostNbr < totalHosts)
            {
                // Hosts are visited in array order, so when nicknames repeat, a later host's entry
                // replaces an earlier one in the table.
                hostObject = hostArray[hostNbr];

                /* Get nickname of current host */
                nickname = hostObject.getNickname();
                connectionFactoryJNDI = null;
                inputQueueJNDI = null;
                outputQueueJNDI = null;

                /* Create connection list */
                DocCfgHostObject.ConnectionList connectionList = hostObject.new ConnectionList(hostObject);

                /* Get Total Connection number for current host */
                totalConnections = connectionList.getConnectionNbr();
                /* Connections Loop */
                while (connNbr < totalConnections)
                {
                    /* Get Connection Loop object */
                    connObj = connectionList.getConnection(connNbr);
                    String connectionType = connObj.getType();
                    // The match is exact and case-sensitive against "IMSMQ"; every other
                    // connection type is skipped, but connNbr still advances.
                    if (connectionType.equals(TYPE_MQIMS))
                    {
                        /* Current connection is <TYPE_MQIMS> !! */
                        tracer.traceAlways(this, "MQ IMS Nickname: " + nickname + " found !!");
                        mResult.addLine("MQ IMS nickname:<b> " + nickname + "</b> found !!");

                        isConversational = connObj.isConversational();
                        xcodePrefix = connObj.getXCodePrefix();

                        // With prefix "ABC" the xcode becomes "ABCE" and switchXCode is true; a
                        // null or empty prefix falls back to the configured xcode, which may
                        // itself be null.
                        if ((xcodePrefix != null) && (xcodePrefix.length() != 0))
                        {
                            /* Use Prefix / Suffix logic !! */
                            switchXCode = true;
                            short pfxLen = (short) xcodePrefix.length();
                            pfxLen = (short) (pfxLen + 1);
                            xcode = xcodePrefix + TRAN_SUFFIX_NORMAL;
                        }
                        else
                        {
                            /* Not SwitchXCode */
                            switchXCode = false;

                            /* Use normal xcode from DocNetworkConfigObject */
                            xcode = connObj.getXCode();
                            if (xcode != null)
                            {
                                short xcodeLen = (short) xcode.length();
                            }
                            ;
                        }

                        /* Get the other objects; a missing entry keeps the previously read value */

                        String factoryJNDI = connObj.getMQConnectionFactoryJNDI();
                        // These variables are reset for each host, so a missing name may only
                        // come from an earlier IMSMQ connection of the same host.
                        if (factoryJNDI != null)
                        {
                            connectionFactoryJNDI = factoryJNDI;
                        }
                        ;

                        String inJNDI = connObj.getMQInputQueueJNDI();
                        if (inJNDI != null)
                        {
                            inputQueueJNDI = inJNDI;
                        }
                        ;

                        String outJNDI = connObj.getMQOutputQueueJNDI();
                        if (outJNDI != null)
                        {
                            outputQueueJNDI = outJNDI;
                        }
                        ;

                        // waitInt is declared once for the whole method and never reset per host,
                        // so a zero here keeps any earlier value, even from another host. For
                        // example, host A sets 5000, host B reports 0, and B is stored with 5000.
                        long configuredWaitInt = connObj.getMQWaitInt();
                        if (configuredWaitInt != 0)
                        {
                            waitInt = configuredWaitInt;
                        }
                        ;

                        tracer.traceUser(this, "MQ IMS Connection parameter for " + nickname + ":");
                        tracer.traceAlways(this, "Host Number              = " + hostNbr);
                        // Tracing happens before validation, so the log shows the values that
                        // decided whether the connection was accepted.
                        if (isConversational)
                        {
                            tracer.traceAlways(this, "Conversational           = Yes");
                        }
                        else
                        {
                            tracer.traceAlways(this, "Conversational           = No");
                        }
                        tracer.traceAlways(this, "Connection Factory JNDI  = " + connectionFactoryJNDI);
                        tracer.traceAlways(this, "Input Queue JNDI         = " + inputQueueJNDI);
                        tracer.traceAlways(this, "Output Queue JNDI        = " + outputQueueJNDI);
                        tracer.traceAlways(this, "XCode                    = " + xcode);
                        tracer.traceAlways(this, "Wait Interval            = " + waitInt);

                        /* Now prepare the connection */

                        if ((connectionFactoryJNDI == null) || (xcode == null) || (inputQueueJNDI == null) || (outputQueueJNDI == null) || (waitInt == 0))
                        {
                            /* Cannot establish connection cause of lacking fields */
                            tracer.traceAlways(this, "MQ IMS nickname  = " + nickname + " has no valid entries. Old DocNetworkConfiguration assumed !");

                            /* Activate Old DocNetworkConfiguration */
                            ((AbstractRuntimeContext) AbstractRuntimeContext.getInstance()).setUseOldNetworkCfg(true);

                            // Returning here ends the whole scan, including remaining connections
                            // and hosts, once the flag for the old network configuration is set.
                            // Connections stored before this point remain in the table.
                            return;
                        }

                        // Any lookup failure below is handled by the catch block, so one bad
                        // connection does not stop the scan.
                        try
                        {
                            MQIMSConnectionObject mqConnectionObject = new MQIMSConnectionObject();

                            mqConnectionObject.setXCode(xcode);
                            mqConnectionObject.setSwitchXCode(switchXCode);
                            mqConnectionObject.setConv(isConversational);
                            mqConnectionObject.setWaitInt(waitInt);

                            // connectJNDI and lookupQueue wrap naming and cast failures in
                            // DocASFNoConnectionException, which lands in the catch block below.
                            connectionFactory = connectJNDI(connectionFactoryJNDI);

                            /* Store the connection factory in the connection object */
                            mqConnectionObject.setConnectionFactory(connectionFactory);

                            inputQueue = lookupQueue(inputQueueJNDI);
                            outputQueue = lookupQueue(outputQueueJNDI);

                            mqConnectionObject.setInputQueue(inputQueue);
                            mqConnectionObject.setOutputQueue(outputQueue);

                            /* Put the objects to the hashtable
                             * with key as nickname of the host 
                            */

                            mActiveMQIMSConnections.put(nickname, mqConnectionObject);

                            // These result lines are written only after all three lookups and the
                            // put have succeeded.
                            mResult.addLine("Get Queue Connection Factory for JNDI: " + connectionFactoryJNDI + " was <b>successful</b> !");
                            mResult.addLine("Get Input  Queue JNDI                : " + inputQueueJNDI + " was <b>successful</b> !");
                            mResult.addLine("Get Output Queue JNDI                : " + outputQueueJNDI + " was <b>successful</b> !");

                            tracer.traceAlways(this, "Get Queue Connection Factory for JNDI: " + connectionFactoryJNDI + " was successful !");
                            tracer.traceAlways(this, "Get Input  Queue JNDI                : " + inputQueueJNDI + " was successful !");
                            tracer.traceAlways(this, "Get Output Queue JNDI                : " + outputQueueJNDI + " was successful !");
                        }
                        catch (Exception ex)
                        {
                            // A placeholder is stored so the nickname still counts as an MQ IMS
                            // connection while getConnectionFactory returns null for it. Its other
                            // fields are not set here.
                            MQIMSConnectionObject objMQIMSConn = new MQIMSConnectionObject();

                            objMQIMSConn.setConnectionFactory(null);

                            // With a null nickname this put throws as well, and that exception
                            // reaches the outer catch, which ends the scan.
                            mActiveMQIMSConnections.put(nickname, objMQIMSConn);

                            mResult.addLine("Connection Exception: " + ex.getMessage());

                            tracer.traceError(this, "Connection Exception : " + ex.getMessage());
                        }
                    }
                    ;

                    // Advanced for every connection, whatever its type, so non-IMSMQ entries are
                    // stepped over.
                    connNbr++;
                }
                ;
                // Reset so the inner loop of the next host starts at its first connection.
                connNbr = 0;
                hostNbr++;
            }
            ;
        }
        catch (Exception ex)
        {
            mResult.addLine("Exception in getPropertiesMQIMS()was " + ex.getMessage());
            tracer.traceError(this, "Exception in getPropertiesMQIMS() was: " + ex.getMessage());
        }
    }

    /**
     *  Returns Hashtable of all active MQIMS connections
     */
    public Hashtable getActiveConnections()
    {
        // Returns the table itself rather than a copy, so changes made by a caller are seen by
        // every getter.
        return (mActiveMQIMSConnections);
    }

    /**
     Returns the queue connection factory
     */
    public QueueConnectionFactory getConnectionFactory(String nickname)
    {
        MQIMSConnectionObject mqConnObject = null;
        QueueConnectionFactory connFact = null;
        // An unknown nickname makes get return null and the next line throws NullPointerException,
        // so callers should check isMQIMSConnection first. A null nickname makes Hashtable.get
        // throw.
        mqConnObject = (MQIMSConnectionObject) mActiveMQIMSConnections.get(nickname);
        connFact = mqConnObject.getConnectionFactory();
        return (connFact);
    }

    /**
     Returns the input queue
     */
    public Queue getInputQueue(String nickname)
    {
        MQIMSConnectionObject mqConnObject = null;
        Queue queueObject = null;
        // Needs an existing entry, as in getConnectionFactory; for a placeholder from a failed
        // lookup the queue is whatever the new object holds by default.
        mqConnObject = (MQIMSConnectionObject) mActiveMQIMSConnections.get(nickname);
        queueObject = mqConnObject.getInputQueue();
        return (queueObject);
    }

    /**
     Returns the output queue
     */
    public Queue getOutputQueue(String nickname)
    {
        MQIMSConnectionObject mqConnObject = null;
        Queue queueObject = null;
        // Same lookup precondition as getInputQueue.
        mqConnObject = (MQIMSConnectionObject) mActiveMQIMSConnections.get(nickname);
        queueObject = mqConnObject.getOutputQueue();
        return (queueObject);
    }

    /**
     Returns the MQWaitInt (waitinterval for message) for the nickname named host
     */
    public long getMQWaitInt(String nickname)
    {
        long waitInt = 0;
        MQIMSConnectionObject mqConnObject = null;
        long longReturnVar;
        // Returns the interval stored during getPropertiesMQIMS, which may have been carried over
        // from an earlier connection as described there.
        mqConnObject = (MQIMSConnectionObject) mActiveMQIMSConnections.get(nickname);
        longReturnVar = mqConnObject.getWaitInt();
        return (longReturnVar);
    }

    /**
     Returns the xCode for the nickname named host
     */
    public String getXCode(String nickname)
    {
        String xcode = null;
        MQIMSConnectionObject mqConnObject = null;
        xcode = null;
        mqConnObject = (MQIMSConnectionObject) mActiveMQIMSConnections.get(nickname);
        // For prefix-based connections this is the prefix plus "E", not a configured xcode.
        xcode = mqConnObject.getXCode();
        return (xcode);
    }

    /**
     Returns true if current MQ host with nickname connection is a conversational one
     */
    public boolean isConv(String nickname)
    {
        MQIMSConnectionObject mqConnObject = null;
        boolean conversational;
        // An entry for the nickname must exist, or the call on the next line throws.
        mqConnObject = (MQIMSConnectionObject) mActiveMQIMSConnections.get(nickname);
        conversational = mqConnObject.isConv();
        return (conversational);
    }

    /**
     Returns true if current MQ host with nickname connection is a switchXCode one
     */
    public boolean isSwitchXCode(String nickname)
    {
        MQIMSConnectionObject mqConnObject = null;
        boolean switchXCode;
        // An entry for the nickname must exist; true means the xcode was built from a prefix.
        mqConnObject = (MQIMSConnectionObject) mActiveMQIMSConnections.get(nickname);
        switchXCode = mqConnObject.isSwitchXCode();
        return (switchXCode);
    }

    /**
     Returns true if current MQ IMS host with nickname connection entry is in the Hashtable
     */
    public boolean isMQIMSConnection(String nickname)
    {
        boolean isInsertedMQ;
        /* Test if current connection is MQ or not */
        if (mActiveMQIMSConnections.containsKey(nickname))
        {
            isInsertedMQ = true;
        }
        else
        {
            isInsertedMQ = false;
        }
        return (isInsertedMQ);
    }

    /** 
     * Sets the output for the result page
     */
    public void setCommandResult(IServletCommandResult result)
    {
        // Must be called before getPropertiesMQIMS, which writes to this result without a null
        // check.
        mResult = result;
    }

    /**
     * A new InitialContext is made for each lookup and closed in finally, so no context is kept
     * between calls.
     */
    private QueueConnectionFactory connectJNDI(String jndiName) throws DocASFNoConnectionException
    {

        InitialContext context = null;
        QueueConnectionFactory qcf = null;

        try
        {

            String tracerString1 = "Try to get MQ Connection Factory for JNDI: " + jndiName;
            DocTracer.getInstance().traceUser(this, tracerString1);

            context = new InitialContext();
            qcf = null;
            // An object of another type bound under the name gives ClassCastException, which the
            // generic handler below wraps like a naming failure.
            qcf = (javax.jms.QueueConnectionFactory) context.lookup(jndiName);

            String tracerString = "Get MQ Connection Factory for JNDI: " + jndiName + " was successful !";
            DocTracer.getInstance().traceUser(this, tracerString);

        }
        catch (NamingException e)
        {
            DocTracer.getInstance().traceError(this, "Exception was " + e.toString());
            throw (new DocASFNoConnectionException(e.toString()));
        }
        catch (Exception e)
        {
            DocTracer.getInstance().traceError(this, "Exception was " + e.toString());
            throw (new DocASFNoConnectionException(e.toString()));
        }
        finally
        {
            // A failure while closing is only traced, so it never hides the result or the
            // exception from the lookup.
            if (context != null)
            {
                try
                {
                    context.close();
                }
                catch (NamingException e)
                {
                    DocTracer.getInstance().traceError(this, "Exception was " + e.toString());
                }
            }
        }
        return (qcf);
    }

    /**
     * Works like connectJNDI but casts the bound object to javax.jms.Queue.
     */
    private Queue lookupQueue(String jndiName) throws DocASFNoConnectionException
    {

        InitialContext context = null;
        Queue queue = null;

        try
        {

            DocTracer.getInstance().traceUser(this, "Try to get MQ Queue for JNDI: " + jndiName);

            context = new InitialContext();
            queue = null;
            // A missing name gives NamingException; an object that is not a Queue gives
            // ClassCastException. Both leave this method as DocASFNoConnectionException.
            queue = (javax.jms.Queue) context.lookup(jndiName);

            DocTracer.getInstance().traceUser(this, "Get MQ Queue for JNDI: " + jndiName + " was successful !");

        }
        catch (NamingException e)
        {
            DocTracer.getInstance().traceError(this, "Exception was " + e.toString());
            throw (new DocASFNoConnectionException(e.toString()));
        }
        catch (Exception e)
        {
            DocTracer.getInstance().traceError(this, "Exception was " + e.toString());
            throw (new DocASFNoConnectionException(e.toString()));
        }
        finally
        {
            // A close failure is only traced, so a successful lookup is still returned.
            if (context != null)
            {
                try
                {
                    context.close();
                }
                catch (NamingException e)
                {
                    DocTracer.getInstance().traceError(this, "Exception was " + e.toString());
                }
            }
        }

        return (queue);
    }

    /**
     * Round trip: sends one stream message to outq, with inq as reply-to. It then waits on inq
     * for a message whose JMSCorrelationID equals the id assigned on send.
     */
    private void readwrite(QueueConnectionFactory qcf, Queue inq, Queue outq) throws DocASFNoConnectionException
    {

        javax.jms.QueueConnection qc = null;
        javax.jms.QueueSession qsession = null;
        javax.jms.QueueSender sender = null;
        javax.jms.QueueReceiver receiver = null;
        javax.jms.StreamMessage msg = null;
        String msgID = null;
        final String msgtxt = "Hallo Example      !!!!!";
        String message = msgtxt;
        String msgtxtBack = null;
        // Receive timeout in milliseconds: 10 * 1000 = 10000, so the method waits up to ten
        // seconds for the reply.
        final int tenSecs = 10 * 1000;

        try
        {
            qc = qcf.createQueueConnection();
            // The connection is started before the receiver is created, because a JMS connection
            // delivers no messages to consumers until it is started.
            qc.start();
            // Non-transacted with automatic acknowledgement, so the reply is acknowledged when
            // receive returns it.
            qsession = qc.createQueueSession(false, javax.jms.Session.AUTO_ACKNOWLEDGE);

            // The body is written as bytes, so the receiving side gets the encoded bytes rather
            // than Java characters.
            msg = qsession.createStreamMessage();

            /* We need a QReply Queue */
            msg.setJMSReplyTo(inq);

            /* convert to ebcdic data */
            byte[] buffer = message.getBytes("CP1148");
            // The same buffer is dumped twice with different first arguments, once as EBCDIC and
            // once as is, as the labels say.
            DocTracer.getInstance().traceBufferDump(this, 1, "US", buffer, "Message EBCDIC", null, null);
            DocTracer.getInstance().traceBufferDump(this, 0, "US", buffer, "Message ASIS", null, null);

            msg.writeBytes(buffer);
            sender = qsession.createSender(outq);
            sender.send(msg);

            // The provider assigns the message ID during send, so it can only be read after the
            // send call.
            msgID = msg.getJMSMessageID();

            // Only a reply whose correlation ID equals the sent message ID is selected, so other
            // messages on inq stay on the queue.
            String selector = "JMSCorrelationID = '" + msgID + "'";
            receiver = qsession.createReceiver(inq, selector);
            // receive returns null when no matching message arrives within 10000 ms.
            Message receivedMsg = receiver.receive(tenSecs);

            if (receivedMsg == null)
            {
                DocTracer.getInstance().traceError(this, "TimeOut !! Nothing received from Host !!");
                // This exception is wrapped by the catch blocks below into
                // DocASFNoConnectionException.
                throw (new DocASFTimeOutException());
            }
            ;
            if (receivedMsg instanceof javax.jms.StreamMessage)
            {
                javax.jms.StreamMessage smsg = (javax.jms.StreamMessage) receivedMsg;

                // At most 30 bytes are read. A shorter reply leaves the remaining bytes as zero
                // and they are decoded too; a longer byte field is cut off after 30 bytes.
                byte[] bufferBack2 = new byte[30];

                smsg.readBytes(bufferBack2);
                // Decoded with the same code page used for sending, so a reply in that code page
                // comes back as readable text.
                msgtxtBack = new String(bufferBack2, "CP1148");
                DocTracer.getInstance().traceBufferDump(this, 1, "US", bufferBack2, "Message back EBCDIC", null, null);
                DocTracer.getInstance().traceBufferDump(this, 0, "US", bufferBack2, "Message back ASIS", null, null);
            }
            else
            {
                // Any other message type is only noted in the trace; its body is not read.
                msgtxtBack = "Reply not stream message";
            }
            /* Build output (message back from Host) */
            DocTracer.getInstance().traceUser(this, "Reply from Host: " + msgtxtBack);
            // Each resource is closed and set to null so the finally block does not close the
            // connection a second time on the normal path.
            receiver.close();
            receiver = null;
            sender.close();
            sender = null;
            qsession.close();
            qsession = null;
            qc.close();
            qc = null;
        }
        catch (javax.jms.JMSException jmsex)
        {
            // JMS providers often attach the underlying cause here. When there is none,
            // linkedString stays null and the messages show "null".
            Exception linkedEx = jmsex.getLinkedException();
            String linkedString = null;

            if (linkedEx == null)
            {
                ;
            }
            else
            {
                linkedString = linkedEx.toString();
            }
            ;

            DocTracer.getInstance().traceError(this, "Exception was " + jmsex.toString() + " Linked Exception was: " + linkedString);
            throw (new DocASFNoConnectionException("Exception was " + jmsex.toString() + " Linked Exception was: " + linkedString));
        }
        catch (Exception ex)
        {
            DocTracer.getInstance().traceError(this, "Exception was " + ex.toString());
            throw (new DocASFNoConnectionException(ex.toString()));
        }
        finally
        {
            // Reached with qc set only when an exception interrupted the normal path; closing a
            // JMS connection also closes its sessions, senders and receivers.
            if (qc != null)
            {
                try
                {
                    qc.close();
                }
                catch (javax.jms.JMSException closeEx)
                {
                    DocTracer.getInstance().traceError(this, "Exception was " + closeEx.toString());
                }
            }
        }
    }

    /**
     * Runs one request/reply round trip against three fixed JNDI names, independent of the table
     * built by getPropertiesMQIMS.
     */
    public void invoke() throws DocASFNoConnectionException
    {
        QueueConnectionFactory connectionFactory = null;
        Queue inQ = null;
        Queue outQ = null;

        // Lookups happen in order, so a failure of the factory lookup stops the method before
        // either queue is looked up.
        connectionFactory = connectJNDI("mq/MQQueueConnectionFactoryIMSV9");

        inQ = lookupQueue("mq/MQInputIMSV9");
        outQ = lookupQueue("mq/MQOutputIMSV9");

        // Any failure, including the ten-second timeout, reaches the caller as
        // DocASFNoConnectionException.
        readwrite(connectionFactory, inQ, outQ);
    }
}
