package com.ibm.doc.proxy;

import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;
import com.ibm.mq.MQSimpleConnectionManager;

import java.io.IOException;

/**
 * This class is able to read data from any Queue with specific characteristics defined via parameters.<br>
 * It handles MQ XML and MQ MiME data and creates specific byte arrays depending on input parameters.<br>  
 * 
 */
public class ReadMQDataFromHost
{

    // Any data type is ok
    public final static int STREAMTYPE_ANY = 0;
    // AFP data type passed
    public final static int STREAMTYPE_AFP = 1;
    // PDF data type passed
    public final static int STREAMTYPE_PDF = 2;
    // XSL data type passed
    public final static int STREAMTYPE_XSL = 3;
    // HTML data type passed
    public final static int STREAMTYPE_HTML = 4;
    // XML data type passed
    public final static int STREAMTYPE_XML = 5;
    /** 
     * Queue name for read operation 
     */
    private String mQueueName = null;
    /**
     * MQ manager for read operation
     */
    private String mQManager = null;
    /**
     * Mime Type: One of (AFP, PDF, XML, etc)
     */
    private int    mMimeType = -1;
    /**
     * Code Page to be used (e.g. for EBCDIC Host)
     */
    private int    mCodePage = 0;
    /**
     * Message ID as byte array. Messag ID is mandatory
     */
    private byte[] mMessageID = null;
    /**
     * MQ Connection Manager 
     */
    private static MQSimpleConnectionManager mConnMan = null;
    /**
     * MQ Queue Manager
     */
    private MQQueueManager mQueueManager = null;
    /**
     * MQ Receive Queue 
     */
    private MQQueue mReceiveQueue = null;
    /**
     * MQ Message received
     */
    private MQMessage mReadMsg = null;
    /**
     * MQ Get Message options.
     */
    private MQGetMessageOptions mGetMessageOptions = null;

    /**
     * MQ get message options 
     */
    private final static int MQC_GET = 327681;
    
    /**
     * MQ open options for reading the queue
     */
    private final static int MQC_OPEN_GET = 1;
   
/**
 * Creates an instance of class ReadMQDataFromHost. 
 * qm is the queue manager from which the read operation should be performed.
 * The message ID must be known, it is mandatory !!
 *  
 * @param queueName Name of the queue to read from
 * @param qm MQ Queue Manager for the read operation
 * @param mimeType Stream type of the expected data (one of STREAMTYPE_*)
 * @param codePage Code page of the message
 * @param messageID Correlation id of the message to read
 * 
 */
    public ReadMQDataFromHost(String    queueName, 
                              String    qm, 
                              int       mimeType, 
                              int       codePage, 
                              byte[]    messageID) throws DocASFNoConnectionException
    {
        DocTracer docTracer = DocTracer.getInstance();

        docTracer.traceConstructor(this);
		docTracer.traceUser(this,"QueueName = " + queueName);
		docTracer.traceUser(this,"QM Name   = " + qm);
		docTracer.traceUser(this,"Mime Type = " + mimeType);
		docTracer.traceUser(this,"Code Page = " + codePage);
        // Concatenating a byte array prints its identity, not the id bytes.
        docTracer.traceUser(this,"MessageID = " + messageID);

        mQueueName = queueName;
        mQManager  = qm;
        mMimeType  = mimeType;
        mCodePage  = codePage; /* EBCDIC */
        mMessageID = messageID;

        /* Now do the rest */
        initialize();
    }

    /**
     * Initialization method of ReadMQDataFromHost Class 
     */
    private void initialize() throws DocASFNoConnectionException
    {
        DocTracer docTracer = DocTracer.getInstance();

		// mConnMan is static, so every new instance replaces the manager shared by all instances.
		// The timeout of 30 * 1000L is 30000 ms.
		mConnMan = new MQSimpleConnectionManager();
        
	    mConnMan.setActive(1);
	    mConnMan.setTimeout(30 * 1000L);

        
        docTracer.traceUser(this, "MQ Connection Manager created !!");

        try
        {
            // Connects at construction, so an unreachable queue manager makes the constructor
            // throw DocASFNoConnectionException.
            this.mQueueManager = new MQQueueManager(mQManager, mConnMan);
    	    docTracer.traceUser(this, "MQ Queue Manager " + mQManager + " created !");
        }
        catch( MQException ex )
        {
            String error = "An MQ error occurred : Completion code " 
                    + ex.completionCode + " Reason code " + ex.reasonCode;
			DocTracer.getInstance().traceError(this, error);
            throw(new DocASFNoConnectionException(error));
        }

		mGetMessageOptions = new MQGetMessageOptions();	    
		mReadMsg = new MQMessage();

    }

    /** 
     * Reads the message with the given correlation id from the queue and returns its data.    
     */

    public byte[] readMessage() throws DocASFNoConnectionException
    {

        DocTracer docTracer = DocTracer.getInstance();

        boolean isBinary     = false;
        int     msgLen       = 0;
        byte[]  docBack      = new byte[0];
        String  msgStringBack= null;
        
        /* For the moment only binary and String values are possible */
        if ((mMimeType == STREAMTYPE_AFP) || 
            (mMimeType == STREAMTYPE_PDF))
        {    
            // Only AFP and PDF are read as raw bytes. Every other type, STREAMTYPE_ANY included,
            // is read as text.
            isBinary = true;
        }

		mGetMessageOptions.options = MQC_GET;

        // Waits at most 3 * 1000 = 3000 ms for the message.
        mGetMessageOptions.waitInterval = 3 * 1000;

		// Setting Conv Id !
		mReadMsg.correlationId = mMessageID;
        
        /*
            Set the code page to the one expected from the Queue (e.g. EBCDIC from MQ-IMS)
         */
        mReadMsg.characterSet = mCodePage;

        try
        {
            mReceiveQueue = mQueueManager.accessQueue(mQueueName, MQC_OPEN_GET, mQManager, null, null);
            
            /*
             * Try to get the message
             */
            mReceiveQueue.get(mReadMsg, mGetMessageOptions);

            /*
             * Close the queue directly after the message has been fetched 
             */
            mReceiveQueue.close();
            // Cleared after closing so closeMQ does not close it again. A failed get leaves it
            // set, and closeMQ then closes it.
            mReceiveQueue = null;
            
            docTracer.traceUser(this,"Message received !");

            /* Get message length */
            msgLen = mReadMsg.getMessageLength();

            /* Build byte array for message */
            byte[] messageBody = new byte[msgLen];

            if (isBinary)
            {
                /* Get binary data from queue */
                mReadMsg.readFully(messageBody);
                docBack = messageBody;
            }
            else
            {
                /* Get character data from queue */
                msgStringBack = mReadMsg.readString(msgLen);
                // readString converts msgLen characters using characterSet. getBytes re-encodes
                // them with the platform default charset, so the returned length can differ from
                // msgLen.
                docBack = msgStringBack.getBytes();
            }

            byte[] compareID = new byte[24];

            /* Trace Output */
            docTracer.traceBufferDump(this, 0, "US", mReadMsg.messageId, "Message ID", null, null);
            docTracer.traceUser(this,"Message length = " + msgLen);
            docTracer.traceBufferDump(this, 0, "US", docBack, "MQ Message", null, null);
        }
		catch (MQException ex)
		{
            String error = "An MQ error occurred : Completion code " 
                    + ex.completionCode + " Reason code " + ex.reasonCode;

            DocTracer.getInstance().traceError(this, error);
            throw(new DocASFNoConnectionException(error));
		}
        catch (IOException ioex)
        {
            String error = "IOException: " + ioex.getMessage();
            DocTracer.getInstance().traceError(this, error);
            throw(new DocASFNoConnectionException(error));
        }
        finally
        {
            // Runs on success and on error, and disconnects the queue manager. A second
            // readMessage call on the same instance cannot reuse that connection.
            closeMQ();
        }
        return(docBack);
    }

    /**
     * Close queues / disconnect / close after usage.
     */
    private void closeMQ()
    {
        DocTracer docTracer = DocTracer.getInstance();

        // The queue is closed before the manager is disconnected. MQException is only traced, so a
        // close failure does not replace the exception readMessage is already throwing.
        try
        {
            /* Close Queue first */
            if (mReceiveQueue != null)
            {
                if (mReceiveQueue.isOpen())
                {
                    mReceiveQueue.close();
                }
                docTracer.traceUser(this, mQueueName + " closed !");
            }
        }
        catch( MQException ex )
        {
            String error = "An MQ error occurred : Completion code " 
                    + ex.completionCode + " Reason code " + ex.reasonCode;

            DocTracer.getInstance().traceError(this, error);
        }

        try
        {
            /* Disconnect queue manager */
            if (mQueueManager != null)
            {
                if (mQueueManager.isConnected())
                {
                    mQueueManager.disconnect();
                    mQueueManager.close();
                    docTracer.traceUser(this, mQManager + " disconnected and closed !");
                }
            }
        }
        catch( MQException ex )
        {
            String error = "An MQ error occurred : Completion code " 
                    + ex.completionCode + " Reason code " + ex.reasonCode;

            DocTracer.getInstance().traceError(this, error);
        }

        return;
    }
}
