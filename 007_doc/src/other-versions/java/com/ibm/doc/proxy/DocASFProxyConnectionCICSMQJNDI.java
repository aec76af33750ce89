package com.ibm.doc.proxy;

import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.mainframe.structures.DocSIB2Struc;
import com.ibm.jms.JMSBytesMessage;
import com.ibm.mq.MQC;
import com.ibm.mq.jms.MQQueue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;

/** 
 * <p>DocASFProxyConnectionCICSMQJNDI provides a connection to a CICS program on the host
 *    using MQ queues through JMS.
 *    The data is sent in the CICS commarea, segmented if it exceeds the maximal CICS data length,
 *    and the returned SIB2 and host data are decoded.
 *    In case of an MQ error, a NoConnection exception is issued and the MQ resources are closed.
 *
 * @see DocASFProxyData
 * @see DocASFProxyConnection
 *
 */
public final class DocASFProxyConnectionCICSMQJNDI extends DocASFProxyData
    implements DocASFProxyConnection {
    private QueueConnectionFactory mMQConnFact = null;  // Connection Factory
    private Queue mInputQueue = null;   // Input  Queue
    private Queue mOutputQueue = null;  // Output Queue
    /**
     * Both wait intervals get the same constructor value; the receives below use mMQWaitIMSInt.
     */
    private long mMQWaitIMSInt;      // MQ Put to IMS Wait Interval
    private String mCICSProgramName; // CICS Program Name
    private long mMQWaitCICSInt;     // MQ Put to CICS Wait Interval
    private DocASFCICSHeader mCICSHeader = null;
    private DocSIB2Struc mReturnedSIB2 = null;
    private DocASFCICSComarea mComarea = null;
    private int mBufferCP;            // Flag for device specific text conversion

    private static final String HOST_CP = "Cp1148";   // z/OS Codepage
    /**
     * The comarea variable part starts at this offset in the comarea string.
     */
    private static final int CA_HEADER_LENGTH = 128;  // Length of the CA header
    /**
     * The first 524 characters of the returned host data form the SIB2. They are kept for raw
     * output and traced separately.
     */
    private static final int SIB2_LENGTH = 524;       // Length of the SIB2 header
    private static final String MSG_FORMAT = "MQCICS"; // MQ message format for CICS
    /**
     * A decoded reply header must be longer than this to be accepted.
     */
    private static final int MIN_MSG_LEN = 136;       // Minimal message Length from CICS
    private static final int MAX_MSG_LEN = 4 * 1024 * 1024; // Maximal message Length from CICS, 4MB
    /**
     * Requests longer than this many characters are sent as several comareas of at most this size,
     * each numbered by itemNumber.
     */
    private static final int MAX_CICS_LEN = 32400;    // Maximal CICS DataLength in case of segmentation

    /**
     * Constructor of the class DocASFProxyConnectionCICSMQJNDI.
     *
     * @param pConnFact Queue Connection Factory
     * @param pInputQueue Input Queue (Host)
     * @param pOutputQueue Output Queue (Host)
     * @param pProgramName CICS Program Name (Host)
     * @param pMQWaitInt Wait Interval (ms) for an MQ Answer from the Host
     * @exception DocASFNoConnectionException
     */
    public DocASFProxyConnectionCICSMQJNDI(QueueConnectionFactory pConnFact, Queue pInputQueue, Queue pOutputQueue, 
        String pProgramName, long pMQWaitInt)
        throws DocASFNoConnectionException {
      super();

      mMQConnFact = pConnFact;
      mInputQueue = pInputQueue;
      mOutputQueue = pOutputQueue;
      mMQWaitIMSInt = pMQWaitInt;
      
      // pProgramName must not be null, since setCICSProgramName calls length() on it.
      setCICSProgramName(pProgramName);
      mMQWaitCICSInt = pMQWaitInt;
      mCICSHeader = new DocASFCICSHeader();
      mReturnedSIB2 = new DocSIB2Struc(true);
      mComarea = new DocASFCICSComarea();
      // Both areas must exist before ASFSendReceive resets them on every call.
      mComarea.createCICSComArea();       // Create CA Header
      mReturnedSIB2.createSIB2();         // Initialize the SIB2 area
    }
    
    
    /**
     * Execute a Send/Receive interaction with the Host.
     * @param sendData DocASFData the data to send to the host.
     * @exception DocASFNoConnectionException unable to connect to host.
     * @exception DocASFInvalidSIBException invalid SIB/Not SIB2 returned from host.
     * @exception DocASFBadHostRCException return code greater than 8 from host
     * @exception DocASFTimeOutException timeout waiting for response from host
     */
    public void ASFSendReceive(DocASFData sendData) throws
        DocASFNoConnectionException,
        DocASFInvalidSIBException,
        DocASFBadHostRCException,
        DocASFTimeOutException {
        
        QueueConnection      connection       = null;// MQ Connection
        QueueSession         session          = null;// MQ Session      
        QueueSender         sender           = null;// MQ Sender
        QueueReceiver       receiver         = null;// MQ Receiver
        JMSBytesMessage     sendMsg          = null;// MQ Message sent to the Host
        JMSBytesMessage     message          = null;// MQ Message with a Length up to 4 MB
        Message             recvdMsg         = null;// MQ Message Returned from Host
        String              sendCorrelID     = null;// MQ CorrelationID of the send Message
        String              selector         = null;// A JMS message selector
        byte[]              outBuffer        = null;// Byte buffer to which data is written 
        byte[]              inBuffer         = null;// Byte buffer from which data is read 
        String              hostHdr          = null;
        String              sib2Hdr          = null;// Variable part of the first reply (SIB2)
        boolean isPreview = false; // Qualifies request for preview
        boolean writeToFile = false; // Flag indicating that output will be written to file
        int     returnRaw = 0;       // Flag indicating that raw host data should be returned 
        StringBuffer returnedData = new StringBuffer();
        int     dataPos = 0; 
        ByteArrayOutputStream previewStream = new ByteArrayOutputStream();
        
       mBufferCP = 1;

       // A JMSException or IOException raised here is turned into a NoConnection exception. The
       // finally block closes the MQ resources on every path, including timeout and host errors.
       try {
            // Is the request a preview and should we view the doc
            if ((getRequest() == 23)
                || (getRequest() == 24)
                || (getRequest() == 35)
                || (getRequest() == 37)
                || (getRequest() == 45)) {
                // This is a first guess from the request code. After the first reply it is
                // overwritten from the printer data set.
                isPreview = true;
                DocTracer.getInstance().traceUser(this, "File Name: " + getPreviewFileName());
            } // End IF
                          
            // The raw option is set, when a raw output is requested.
            if ((getRequest() == 40)
                || (getRequest() == 41)) {
                // The raw option makes the return data keep the first SIB2_LENGTH characters of
                // hostHdr in front of the returned data.
                returnRaw = 1;
            } // End of RAW Data
           
            //
            //  Perform Connection
            //
            connection = mMQConnFact.createQueueConnection();
            // JMS delivers no messages to receivers until the connection is started.
            connection.start();

            // The session is non-transacted with auto acknowledge, so a reply is removed from the
            // queue once receive returns, even if decoding then fails.
            session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
            sendMsg = (JMSBytesMessage) session.createBytesMessage();
            
            // Reply Queue Name
            sendMsg.setJMSReplyTo(mInputQueue); 
            
            // Initialise the SIB
            mReturnedSIB2.resetSIB();

            //
            //  Set variables that need to be set prior looping through the send
            //
            int sendDataLen = sendData.getDocASFHostDataLen();
            // Segment numbers start at 1 and keep counting across all segments sent in this call.
            int itemNumber = 1;

            // init a new comarea
            mComarea.resetCICSComArea();
            mComarea.setRequest("RECV");
            mComarea.setItemNumber(setLengthString(itemNumber));
            // A single-message request is marked as the last entry. The segmenting branch sets
            // this flag per segment.
            mComarea.setLastEntry("1");

            String xmlData = sendData.getDocASFHostData();

            boolean lastPass = false;
            boolean FirstPass = true;

            while (!lastPass) {
                if (xmlData.length() <= MAX_CICS_LEN) {
                    // Fill and send the Message
                    if (getBrowserSignon() == 1 || getSignonpw() == null) {
                        mCICSHeader.setPassword(getHostpw());
                        mCICSHeader.setUserID(getHostuid());
                        mCICSHeader.setCICSHeader(sendMsg, getOS());
                    } else {
                        mCICSHeader.setPassword(getSignonpw());
                        mCICSHeader.setUserID(getSignonuid());
                        mCICSHeader.setCICSHeader(sendMsg, getOS());
                    }

                    // Write Program Name to the outputbuffer
                    sendMsg.writeBytes(mCICSProgramName.getBytes(HOST_CP)); 

                    // Set the data length and XML data on the first pass
                    if (FirstPass) {
                        mComarea.setDataLen(setLengthString(sendDataLen));
                        mComarea.setVarPart(sendData.getDocASFHostData());
                    } // End If 

                    // prepare CICS message buffer
                    sendMsg.writeBytes(mComarea.getCICSComArea().getBytes(HOST_CP));   
                    // reset puts the bytes message into read-only mode at byte 0, so traceCICSData
                    // can read the body just written. The second reset rewinds it again before it
                    // is sent and dumped.
                    sendMsg.reset();
                    
                    mCICSHeader.traceCICSData(sendMsg);
                    sendMsg.reset();       
                    
                    // send message to CICS and return ID
                    DocTracer.getInstance().tracePerformance(this, "Start sending data for   " + getSignonuid());
                    MQQueue mqq = (MQQueue) mOutputQueue;
                    // Target client 1 sends a plain MQ message without the JMS header, so the host
                    // sees the MQCICS format and the body as written.
                    mqq.setTargetClient(1);
                    // The provider assigns a fresh message ID on send. It is read back after send
                    // and used as the correlation ID the reply must carry.
                    sendMsg.setJMSCorrelationID(new String(MQC.MQCI_NEW_SESSION));
                    sendMsg.setJMSMessageID(MQC.MQCI_NONE.toString());
                    sendMsg.setJMSDeliveryMode(0);
                    sendMsg.setStringProperty("JMS_IBM_Format", MSG_FORMAT);
                    sendMsg.setIntProperty("JMS_IBM_MsgType", 1);
                    sendMsg.setIntProperty("JMS_IBM_Report_Pass_Msg_ID", 0);
                    sendMsg.setStringProperty("JMS_IBM_Character_Set", "500");
                    sendMsg.setJMSPriority(5);

                    // Send Message to MQ
                    sender = session.createSender(mqq);
                    sender.send(sendMsg); // Send request message to MQ
                    sendCorrelID = sendMsg.getJMSMessageID(); 

                    // Only the reply whose correlation ID equals this request's message ID is
                    // received. Other replies on the shared input queue are left in place.
                    selector = "JMSCorrelationID = '" + sendCorrelID + "'";

                    // Trace the Bytes Message 
                    outBuffer = new byte[(int) sendMsg.getBodyLength()];
                    sendMsg.readBytes(outBuffer); // Read MQ Message
                    DocTracer.getInstance().traceBufferDump(this, 1, "US", outBuffer, "MQ Write Message", null, null);

                    DocTracer.getInstance().tracePerformance(this, "Data sent for user       " + getSignonuid());

                    //
                    //  Receive Host Data
                    //
                    DocTracer.getInstance().tracePerformance(this, "Start receiving data for " + getSignonuid());
                    receiver = session.createReceiver((MQQueue) mInputQueue, selector);
                    // receive returns null when the wait interval expires without a reply. Per
                    // JMS, an interval of 0 waits without limit.
                    recvdMsg = receiver.receive(mMQWaitIMSInt); // Wait Interval for the answer message
                    
                    if (recvdMsg == null) {
                        // Timeout. The Host did not send a message.
                        DocTracer.getInstance().traceError(this, "TimeOut !! Nothing received from Host !!");
                        throw new DocASFTimeOutException();
                    } else {
                        // Set the correct Parameters for the Read Operation
                        message = (JMSBytesMessage) recvdMsg;
                    } // End If Check Valid Received Message
                     
                    // A received message is read several times below (dump, trace, header decode,
                    // preview decode). Each reader needs a reset first, or it would continue after
                    // the bytes already consumed.
                    message.reset();
                    // Read Message
                    inBuffer = new byte[(int) message.getBodyLength()];
                    message.readBytes(inBuffer);  // Read MQ Message
                    DocTracer.getInstance().traceBufferDump(this, 1, "US", inBuffer, "MQ Read Message", null, null);
                    message.reset();
                            
                    DocTracer.getInstance().tracePerformance(this, "Data received for        " + getSignonuid());

                    // Read CICS Header
                    mCICSHeader.traceCICSData(message);
                    message.reset();
    
                    hostHdr = mCICSHeader.decodeCICSHeaderChar(message);
                    
                    // A reply counts as valid only if its decoded header is longer than
                    // MIN_MSG_LEN (136) and starts with "FSN". Anything else is passed to the
                    // caller as the host message and raises an invalid SIB exception.
                    if (hostHdr.length() > MIN_MSG_LEN && hostHdr.startsWith("FSN")) {
                        mComarea.decodeCICSComArea(hostHdr); // Retrieve CICS DataArea

                    } else {
                        setHostMessage(hostHdr);
                        throw new DocASFInvalidSIBException(hostHdr);
                    } // End if valid message received 
                 
                } else {
                    // Message will be segmented !!!!

                    int remainLen = xmlData.length(); // length of CICS actual
                    // MQ message.
                    int rc = remainLen / MAX_CICS_LEN;
                    int from = 0;
                    int until = 0;
                    
                    rc++;
                    for (int i = 0; i < rc; i++) {
                    // Fill and send the Message
                    mComarea.clearVarPart();

                    // Only the segment shorter than MAX_CICS_LEN is marked as the last entry. All
                    // others are marked "0".
                    if (remainLen < MAX_CICS_LEN) {
                        from = i * MAX_CICS_LEN;
                        until = (i * MAX_CICS_LEN) + remainLen;
                        mComarea.setLastEntry("1");
                    } else {
                        from = i * MAX_CICS_LEN;
                        until = (i + 1) * MAX_CICS_LEN;
                        mComarea.setLastEntry("0");
                    }

                    mComarea.setDataLen(setLengthString(until - from));
                    mComarea.setItemNumber(setLengthString(itemNumber));

                    mComarea.setVarPart(xmlData.substring(from, until));

                    DocTracer.getInstance().traceUser(this, "RemainLen : " + remainLen);
                    DocTracer.getInstance().traceUser(this, "ItemNo    : " + itemNumber);
                    DocTracer.getInstance().traceUser(this, "From      : " + from);
                    DocTracer.getInstance().traceUser(this, "Until     : " + until);

                    if (getBrowserSignon() == 1 || getSignonpw() == null) {
                        mCICSHeader.setPassword(getHostpw());
                        mCICSHeader.setUserID(getHostuid());
                        mCICSHeader.setCICSHeader(sendMsg, getOS());
                    } else {
                        mCICSHeader.setPassword(getSignonpw());
                        mCICSHeader.setUserID(getSignonuid());
                        mCICSHeader.setCICSHeader(sendMsg, getOS());
                    }

                    // Write Program Name to the outputbuffer
                    sendMsg.writeBytes(mCICSProgramName.getBytes(HOST_CP)); 

                    // prepare CICS message buffer
                    sendMsg.writeBytes(mComarea.getCICSComArea().getBytes(HOST_CP)); 
                    sendMsg.reset();

                    mCICSHeader.traceCICSData(sendMsg);
                    sendMsg.reset();       
    
                    // send message to CICS and return ID
                    DocTracer.getInstance().tracePerformance(this,"Start sending data for   " + getSignonuid());
                    MQQueue mqq = (MQQueue) mOutputQueue;
                    mqq.setTargetClient(1);
                    sendMsg.setStringProperty("JMS_IBM_Format", MSG_FORMAT);
                    sendMsg.setIntProperty("JMS_IBM_MsgType", 1);
                    sendMsg.setJMSCorrelationID(new String(MQC.MQCI_NEW_SESSION));
                    sendMsg.setJMSMessageID(MQC.MQCI_NONE.toString());
                    sendMsg.setIntProperty("JMS_IBM_Report_Pass_Msg_ID", 0);
                    sendMsg.setJMSDeliveryMode(0);

                    // Send Message to MQ
                    sender = session.createSender(mqq);
                    sender.send(sendMsg); // Send request message to MQ
                    sendCorrelID = sendMsg.getJMSMessageID(); 

                    selector = "JMSCorrelationID = '" + sendCorrelID + "'";

                    // Trace the Bytes Message 
                    outBuffer = new byte[(int) sendMsg.getBodyLength()];
                    sendMsg.readBytes(outBuffer);
                    DocTracer.getInstance().traceBufferDump(this,
                        1, "US", 
                        outBuffer, "MQ Write Message", null, null);

                    DocTracer.getInstance().tracePerformance(this,"Data sent for user       " + getSignonuid());

                    //
                    //  Receive Host Data
                    //
                    DocTracer.getInstance().tracePerformance(this,"Start receiving data for " + getSignonuid());
                    receiver = session.createReceiver((MQQueue)mInputQueue, selector);
                    recvdMsg = receiver.receive(mMQWaitIMSInt); // Wait Interval for the answer message
                    
                    if (recvdMsg == null) {
                        // Timeout. The Host did not send a message.
                        DocTracer.getInstance().traceError(this, "TimeOut !! Nothing received from Host !!");
                        throw new DocASFTimeOutException();
                    } else {
                        // Set the correct Parameters for the Read Operation
                        message = (JMSBytesMessage) recvdMsg;
                    } // End If Check Valid Received Message
                        
                    message.reset();
                    // Read Message
                    inBuffer = new byte[(int) message.getBodyLength()];
                    message.readBytes(inBuffer);  // Read MQ Message
                    DocTracer.getInstance().traceBufferDump(this,
                        1, "US", 
                        inBuffer, "MQ Read Message", null, null);
                    message.reset();
                            
                    DocTracer.getInstance().tracePerformance(this,"Data received for        " + getSignonuid());
                              
                    // Read CICS Header
                    mCICSHeader.traceCICSData(message);
                    message.reset();
              
                    hostHdr = mCICSHeader.decodeCICSHeaderChar(message);

                    if (hostHdr.length() > MIN_MSG_LEN && hostHdr.startsWith("FSN")) {
                        mComarea.decodeCICSComArea(hostHdr); // Retrieve CICS DataArea
                    } else {
                        setHostMessage(hostHdr);
                        throw new DocASFInvalidSIBException(hostHdr);
                    } // End if valid message received 
                          
                    DocTracer.getInstance().traceUser(this, "Received Data after Item "
                        + itemNumber + " :" + hostHdr);
                    itemNumber++;

                    // For 70000 characters, remainLen goes 70000, 37600, 5200 across the three
                    // segments.
                    remainLen = remainLen - MAX_CICS_LEN;

                    if (i < rc - 1) {
                        // clearProperties drops the MQ format and message type, so they are set
                        // again before the next segment is sent.
                        sendMsg.clearBody();
                        sendMsg.clearProperties();
                        recvdMsg.clearBody();
                        recvdMsg.clearProperties();
                              
                        sendMsg.setJMSCorrelationID(new String(MQC.MQCI_NEW_SESSION));
                        sendMsg.setJMSMessageID(MQC.MQCI_NONE.toString());
                        sendMsg.setIntProperty("JMS_IBM_MsgType", 1);
                        sendMsg.setStringProperty("JMS_IBM_Format", MSG_FORMAT);
                        sendMsg.setIntProperty("JMS_IBM_Report_Pass_Msg_ID", 0);
                        sendMsg.setJMSDeliveryMode(0);
     
                        recvdMsg.setJMSCorrelationID(MQC.MQCI_NONE.toString());
                        recvdMsg.setJMSMessageID(MQC.MQCI_NONE.toString());
                    } // End IF 

                    } // End For Loop segmentation
                } // End Segmentation Test

                // From here sendDataLen no longer holds the request length. It holds the data
                // length the host reported in the reply just decoded, and the code below uses it
                // to cut the SIB2 and to decode the preview data.
                sendDataLen = setLengthInt(mComarea.getDataLen());
                
                // The loop ends only when the host's reply carries last entry "1". While it
                // carries "0", another request is sent with a cleared variable part to fetch the
                // next reply segment.
                if (mComarea.getLastEntry().equals("1")) {
                    lastPass = true;
                } 
                
                // Only the first reply carries a SIB2. Every later reply carries plain data, which
                // is appended to the preview stream or to returnedData.
                if (FirstPass) {
                    FirstPass = false;
                    message.reset();       
            
                    // The variable part of the reply starts after the 128-character comarea
                    // header.
                    hostHdr = mComarea.getCICSComArea().substring(CA_HEADER_LENGTH);
            
                    if (hostHdr.length() >= mReturnedSIB2.getSIBLen()) {
                        // The SIB2 is taken from the first sendDataLen characters, the length the
                        // host reported, not from SIB2_LENGTH.
                        mReturnedSIB2.setInstance(hostHdr.substring(0, sendDataLen));
                        sib2Hdr = hostHdr;
                        
                        //
                        //  determines whether processing should continue
                        //
                        // Check for preview
                        setPrinterDS(mReturnedSIB2.getPrinterDS());
                        DocTracer.getInstance().traceUser(this, "Host Data Type : " + getPrinterDS());
                        // The printer data set returned by the host now decides preview and file
                        // output, replacing the guess made from the request code.
                        isPreview = checkPreview(getPrinterDS());
                        writeToFile = checkWritetoFile(getPrinterDS());
                        
                        // If the data needed for a preview,
                        // the relevant data is stored in the
                        // Preview Stream
                        if (isPreview) {
                            
                            message.reset();
                            
                            //
                            //  decode Length IDs and data of variable structure (XML) and binary data (document)
                            //
                            DocTracer.getInstance().traceUser(this, "idlen  : " + sendDataLen);
                            DocTracer.getInstance().traceUser(this, "dataPos: " + dataPos);
                            // The document part of this reply is written to previewStream. hostHdr
                            // is replaced by the decoder's result, and that result drives the
                            // length test and the final SIB2 substring below. dataPos then
                            // advances by sendDataLen - 524, for example 1476 when the host
                            // reports 2000.
                            hostHdr = mCICSHeader.decodeCICSHeaderBin(message, true, sendDataLen, previewStream);
                            // Position the file pointer at the end of the data  
                            dataPos += (sendDataLen - SIB2_LENGTH);
                        } // End IF 
                     
                        setHostRCode(mReturnedSIB2.getMessageCode());
                        if (mReturnedSIB2.getMessageText().trim().length() == 0) {
                            setHostMessage(null);
                        } else {
                            setHostMessage(mReturnedSIB2.getMessageText());
                        }
                        
                        // A return code up to 8 is accepted. Anything greater aborts the exchange,
                        // and the finally block still closes the MQ resources.
                        if (setLengthInt(getHostRCode()) > 8) {
                            DocTracer.getInstance().traceUser(this, "Host RC: " + getHostRCode());
                            throw new DocASFBadHostRCException("RC = " + getHostRCode() + " "
                                + mReturnedSIB2.getMessageText());
                        } // End If 
                        
                        setLanguage(mReturnedSIB2.getLanguage());
                      
                        // move in first pass to the end of the buffer
                        if (hostHdr.length() > SIB2_LENGTH) {
                            xmlData = mReturnedSIB2.getXMLData();
                            returnedData.append(xmlData);
                            // Calculate new write position for document chunk
                            dataPos += xmlData.length();
                          
                            DocTracer.getInstance().traceUser(this, "Varpart Length: "
                                    + mReturnedSIB2.getDataLength());
                            DocTracer.getInstance().traceUser(this, "DataPos       : " + dataPos);
                            DocTracer.getInstance().traceUser(this, "Varpart Data  : "
                                    + mReturnedSIB2.getXMLData());
                        } // End If 

                        //  pass back SPA fields
                        setSPAData(mReturnedSIB2.getSPAPRJID()
                              + mReturnedSIB2.getSPAEnvName()
                              + mReturnedSIB2.getSPANOTerm()
                              + mReturnedSIB2.getSPATaskNumber()
                              + mReturnedSIB2.getSPAReserved()
                              + mReturnedSIB2.getSPALevelNumber());
                      
                        // All other Host Options belonging to CICS
                        setLeaveLCF(mReturnedSIB2.getLeaveLCF());
                        setAdminComp(mReturnedSIB2.getAdminComp());
                        setRecordID(mReturnedSIB2.getRecordID2());
                        setRequestCont(mReturnedSIB2.getRequestCont());
                        setLRRUpdate(mReturnedSIB2.getLRRUpdate());
                        setPrinterDS(mReturnedSIB2.getPrinterDS());
                        setATDProc(mReturnedSIB2.getATDProc());
                        setOffsetCorrupted(mReturnedSIB2.getOffsetCorrupted());

                        // Set Signon parameters
                        if (getBrowserSignon() == 1) {
                            setSignonuid(mReturnedSIB2.getUserName());
                            setSignonpw(mReturnedSIB2.getPassword());
                        } // End IF 
                        
                    } else {  // returned data shorter than the SIB
                        setHostMessage(hostHdr);
                        throw new DocASFInvalidSIBException(hostHdr);
                    } // End if valid message received 
                    
                } else {
                    //
                    //  Response data for all other parts
                    //
                    message.reset();
              
                    if (isPreview) {
                        
                        message.reset();
                        
                        //
                        //  decode Length IDs and data of variable structure (XML) and binary data (document)
                        //
                        DocTracer.getInstance().traceUser(this, "idlen  : " + sendDataLen);
                        DocTracer.getInstance().traceUser(this, "dataPos: " + dataPos);
                        xmlData = mCICSHeader.decodeCICSHeaderBin(message, FirstPass, sendDataLen, previewStream);
                        
                        // Adjust the file pointer for the document chunk
                        dataPos += sendDataLen; 
                    } else {
                        // In a non-preview exchange, each later reply's variable part is appended
                        // in arrival order.
                        xmlData = mComarea.getCICSComArea().substring(CA_HEADER_LENGTH);
                        returnedData.insert(dataPos, xmlData);
                        // Calculate new write position for document chunk
                        dataPos += xmlData.length();
                      
                        DocTracer.getInstance().traceUser(this, "Varpart Length: "
                            + xmlData.length());
                        DocTracer.getInstance().traceUser(this, "DataPos       : " + dataPos);
                        DocTracer.getInstance().traceUser(this, "Varpart Data  : " + xmlData);
                    }// End IF 
                }  // End IF 
                
                // Prepare the next continuation request. Clearing the comarea variable part keeps
                // only the header fields, and both messages are emptied before reuse.
                if (lastPass != true) {
                    // Actualize CICS Header Control Fields
                    mComarea.clearVarPart();
                    sendMsg.clearBody();
                    sendMsg.clearProperties();
                    recvdMsg.clearBody();
                    recvdMsg.clearProperties();
                          
                    sendMsg.setStringProperty("JMSCorrelationID", MQC.MQCI_NEW_SESSION.toString());
                    sendMsg.setStringProperty("JMSMessageID", MQC.MQCI_NONE.toString());
                    sendMsg.setIntProperty("JMSDeliveryMode", 0);
                    sendMsg.setIntProperty("JMS_IBM_MsgType", 1);
                    sendMsg.setStringProperty("JMS_IBM_Format", MSG_FORMAT);
        
                    recvdMsg.setStringProperty("JMSCorrelationID", MQC.MQCI_NONE.toString());
                    recvdMsg.setStringProperty("JMSMessageID", MQC.MQCI_NONE.toString());
                } // End IF 
    
            } // End of loop for reading segmented returned messages



            // The preview stream is handed over with the encoding name IBM037.
            if (isPreview) {
                handlePreviewStream(getPreviewFileName(),previewStream,isPreview,"IBM037");
            } // End If Preview File Written
            if (writeToFile) {
                writeToFile(getPreviewFileName(),returnedData);
            } // End If Write To File

        } catch (JMSException e) {
            // The linked exception usually carries the MQ reason code, so it is added to the
            // message.
            Exception linkedException = e.getLinkedException();
            DocTracer.getInstance().traceError(this, "Exception was " + e.toString() + " Linked Exception was: " + linkedException);
            throw new DocASFNoConnectionException("Exception was " + e.toString() + " Linked Exception was: " + linkedException);
        } catch (IOException e) {
            DocTracer.getInstance().traceError(this,e.getMessage() + " " + e.toString());
            throw new DocASFNoConnectionException();    
        } finally {
            // If closing throws, its NoConnection exception replaces any exception already raised
            // in the try block.
            closeCICSMQ(receiver, sender, session, connection);      
        } // End of MQ
                  
        //
        //  End of receive
        //
        
        if (isPreview) {
            // Only Pick up XML Data as it is needed to create a preview.
            if (getPrinterDS() == 0) {
                // A preview returns XML only when the printer data set is 0. Otherwise the
                // document exists only in the preview stream.
                setReturnData(returnedData.toString());
            } else {
                setReturnData(null);
            } // End IF 
        } else {
            if (returnRaw != 0) {
                // Retain SIB2
                setReturnData(sib2Hdr.substring(0, SIB2_LENGTH) + returnedData.toString());
            } else {
                // Write to File only, XML Data is not needed.
                if (writeToFile) {
                    // When output goes to a file, no return data is kept in memory for the caller.
                    setReturnData(null);
                } else {
                    setReturnData(returnedData.toString());
                } // End If 
            } // End If 
        } // End IF 
        
        if (returnRaw != 0) {
            // Trace the whole raw host data
            traceHostData(getReturnData(), "Host Data", true);
        } else {
            // Trace the SIB2 and, if present, the returned host data
            traceHostData(sib2Hdr.substring(0, SIB2_LENGTH), "SIB2", true);
            // Return data is null for file output and for a preview with a printer data set, so
            // only the SIB2 is traced then.
            if (getReturnData() != null) {
               traceHostData(getReturnData(), "Host Data", false);        
            } // End If 
        } // End If 

    } // End ASFSendReceive Method
    
  
    /** 
     * Sets the CICS Program Name.
     * <p>Reformat to 8 characters with the blank character if necessary.
     * </p>
     * @param pProgName Program Name
     *
     */
    public void setCICSProgramName(final String pProgName) {
        // The name is cut or blank-padded to exactly 8 characters: "ABC" becomes "ABC     " and
        // "ABCDEFGHIJ" becomes "ABCDEFGH".
        mCICSProgramName = pProgName;
        if (mCICSProgramName.length() > 8) {
            mCICSProgramName = mCICSProgramName.substring(0, 8);
        } else { 
            while (mCICSProgramName.length() < 8) {
                mCICSProgramName = mCICSProgramName.concat(" ");                               
            } // End of while loop 
        } // End of else 
    } // End of setCICSProgramName method 

    
    /**
     * closeCICSMQ closes the MQ Connection to the Host.
     * 
     * @param pReceiver QueueReceiver
     * @param pSender QueueSender
     * @param pSession QueueSession
     * @param pConnection QueueConnection
     * @exception DocASFNoConnectionException
     */
    private void closeCICSMQ(QueueReceiver pReceiver, QueueSender pSender, 
        QueueSession pSession, QueueConnection pConnection)
        throws DocASFNoConnectionException {
        // Resources are closed in reverse order of creation. A failure on one close stops the
        // sequence and is reported as NoConnection.
        try {
            // Close the MQ resources
            // in the reversed order of creation
            if (pReceiver != null) { 
                pReceiver.close();
                DocTracer.getInstance().traceUser(this, "MQ Receiver closed !");
            } // End If 
            
            if (pSender != null) {
                pSender.close();
                DocTracer.getInstance().traceUser(this, "MQ Sender closed !");
            } // End If 
            
            if (pSession != null) {
                pSession.close();
                DocTracer.getInstance().traceUser(this, "MQ Session closed !");
            } // End If 
            
            if (pConnection != null) {
                pConnection.close();
                DocTracer.getInstance().traceUser(this, "MQ Connection closed !");
            } // End If 
            
        } catch (JMSException e) {
            Exception linkedException = e.getLinkedException();
            DocTracer.getInstance().traceError(this, "Exception was " + e.toString() 
                + " Linked Exception was: " + linkedException);
            throw new DocASFNoConnectionException("Exception was " + e.toString() 
                + " Linked Exception was: " + linkedException);
        } // End of Try/Catch                       
    } // End of closeCICSMQ                             
      
} // End of class definition
