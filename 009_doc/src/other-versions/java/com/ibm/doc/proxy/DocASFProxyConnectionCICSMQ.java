package com.ibm.doc.proxy;

import com.ibm.doc.util.DocConfigObject;
import com.ibm.doc.util.DocPrintPreviewTransform;
import com.ibm.doc.util.DocTracer;
import com.ibm.mq.MQC;
import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMD;
import com.ibm.mq.MQManagedObject;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;
import com.ibm.mq.MQSimpleConnectionManager;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;

/**
 * Handles the connection to CICS via the MQ CICS bridge.
 */
public final class DocASFProxyConnectionCICSMQ 
               extends DocASFProxyData 
               implements DocASFProxyConnection {
    
    private String mCICSQMName;
    private String mSInputCICSQName;
    private String mSOutputCICSQName;
    private String mCICSProgramName;
    private DocASFCICSHeader mCICSHeader = null;

    //Timeout information
    private long mMQWaitCICSInt;

    //Message fields
    private byte[] mCorrelationID;
    private byte[] mMessageID;

    //Implicit connection to other classes
    private DocASFSIB2 mReturnedSIB2 = null;
    private DocASFCICSComarea mComarea = null;

    //Helper fields
    private boolean mReConnect = false;

    /**
     * Objects for the connection to CICS
     */
    private static MQSimpleConnectionManager mConnMan = null;
    private static MQQueueManager mCICSQueueManager = null;
    private MQQueue mCICSReceiveQueue = null;
    private MQQueue mCICSSendQueue = null;
    private MQMessage mWriteMsg = null;
    private MQMessage mReadMsg = null;
    private MQPutMessageOptions mPutMessageOptions = null;
    private MQGetMessageOptions mGetMessageOptions = null;

    //Constants for the CICS message transfer
    private static final int CA_HEADER_LENGTH = 128;
    /**
     * Number of SIB2 characters at the start of the returned area. It is used for raw data and the
     * trace.
     */
    private static final int SIB2_LENGTH = 524;
    private static final String MSG_FORMAT = "MQCICS";
    private static final int OUT_CODEPAGE = 850;
    private static final int IN_CODEPAGE = 500;
    /**
     * A reply must be longer than 136 characters, not equal to it, to pass the header check.
     */
    private static final int MIN_MSG_LEN = 136;
    private static final int MAX_MSG_LEN= 4194304;
    /**
     * Chunk size in characters for splitting large requests.
     */
    private static final int MAX_CICS_LEN = 32400;

    private static final int MQCC_FAILED = 2;
    private static final int MQCC_WARNING = 1;
    private static final int MQCC_OK = 0;

    private static final int MQRC_NO_MSG_AVAILABLE = 2033;
    private static final int MQRC_CONNECTION_BROKEN = 2009;
    private static final int MQRC_HCONN_ERROR = 2018;
    private static final int MQC_OPEN_PUT = 1040;
    private static final int MQC_OPEN_GET = 1;
    private static final int MQC_PUT = 1024;
    private static final int MQC_GET = 1;
    

    /**
     * Constructor
     */
    public DocASFProxyConnectionCICSMQ(final String sCICSQMName,
                                       final String sInputCICSQName,
                                       final String sOutputCICSQName,
                                       final String sCICSProgramName,
                                       final long lCICSWaitTime,
                                       final long lTimeout,
                                       final int iHighThreshold)
                              throws DocASFNoConnectionException {
        super();

        //Initialize parameter
        mCICSQMName = sCICSQMName;
        mSInputCICSQName = sInputCICSQName;
        mSOutputCICSQName = sOutputCICSQName;
        setCICSProgramName(sCICSProgramName);
        mMQWaitCICSInt = lCICSWaitTime;

        
        //Initialize the Connection Manager (only once)
        if (mConnMan == null) {
            mConnMan = new MQSimpleConnectionManager();
            //Activate manager and limit connections
            mConnMan.setActive(1);
            mConnMan.setTimeout(lTimeout);
            mConnMan.setHighThreshold(iHighThreshold);

            //Trace definitions
            DocTracer.getInstance().traceUser(this,
                                "MQ Connection Manager created !");
            DocTracer.getInstance().traceUser(this, 
                                "Connection Manager Timeout:   "
                                + mConnMan.getTimeout());
            DocTracer.getInstance().traceUser(this, 
                                "Connection Manager Threshold: "
                                + mConnMan.getHighThreshold());
        }//endif

        //Initialize the Queue Manager (only once)
        if (mCICSQueueManager == null) {
            try {
                // The queue manager is static and shared by every instance of this class.
                mCICSQueueManager = new MQQueueManager(mCICSQMName, mConnMan);

                DocTracer.getInstance().traceUser(this,
                                "MQ Queue Manager " + mCICSQMName
                                + " created !");
            }
            catch (MQException mqe) {
                //Trace exception
                final String exceptionMsg = "An MQ error occurred : "
                                    + "Completion code " + mqe.completionCode
                                    + " Reason code " + mqe.reasonCode;
                DocTracer.getInstance().traceError(this, exceptionMsg);    
                throw new DocASFNoConnectionException(exceptionMsg);
            }
        }//endif

        //Reconnect if the connection was broken
        if (!mCICSQueueManager.isConnected()) {
            try {
                mCICSQueueManager = new MQQueueManager(mCICSQMName, mConnMan);

                DocTracer.getInstance().traceUser(this,
                                "MQ Queue Manager " + mCICSQMName
                                + " created !");
            }
            catch (MQException mqe) {
                //Trace exception
                final String exceptionMsg = "An MQ error occurred : "
                                    + "Completion code " + mqe.completionCode
                                    + " Reason code " + mqe.reasonCode;
                DocTracer.getInstance().traceError(this, exceptionMsg);
                throw new DocASFNoConnectionException(exceptionMsg);
            }
        }//endif

        //Initialize the sending message
        mWriteMsg = new MQMessage();
        mReadMsg = new MQMessage();

        mPutMessageOptions = new MQPutMessageOptions();
        mGetMessageOptions = new MQGetMessageOptions();

        //Create the objects
        mCICSHeader = new DocASFCICSHeader();
        mReturnedSIB2 = new DocASFSIB2();
        mComarea = new DocASFCICSComarea();

        mComarea.createCICSComArea();
        mReturnedSIB2.createDocASFSIB2();

    }//CONSTRUCTOR

    /**
     * Send a request to the host and receive the answer.
     * The host return code, message and SIB2 information are stored
     * in this object.
     *
     * @param    docASFHostData    request data
     *
     */
    public void ASFSendReceive(final DocASFData docASFHostData) 
        throws DocASFNoConnectionException, DocASFInvalidSIBException,
               DocASFBadHostRCException, DocASFTimeOutException {

        //Variable declaration
        String CICSComArea = null;

        boolean isPreview = false;
        boolean isRawData = false;
        

        int dataPos;        
        final StringBuffer hostBuffer = new StringBuffer();
        StringBuffer previewFileName = new StringBuffer();


        final ByteArrayOutputStream previewStream = new ByteArrayOutputStream();

        try {
            //Do we have a Preview ?
            if ((getRequest() == 23) 
            || (getRequest() == 24)
            || (getRequest() == 35)
            || (getRequest() == 37)) {

                // Requests 23, 24, 35 and 37 are previews. Their reply bytes are gathered in
                // previewStream and written out once after the loop.
                isPreview = true;
                previewFileName.append(getPreviewFileName());
                DocTracer.getInstance().traceUser(this, "File Name: "
                                            + previewFileName);
            }//endif
            
            //Do we transfer raw file data ?
            if ((getRequest() == 40) 
            || (getRequest() == 41)) {
                // Requests 40 and 41 keep the SIB2 prefix in the returned data.
                isRawData = true;
            }//endif

            int itemNumber; 

            //Reset the objects
            mReturnedSIB2.resetDocASFSIB2();

            mWriteMsg.clearMessage();
            mReadMsg.clearMessage();

            // Each request carries the new session correlation id, including every chunk of a
            // split transfer.
            mWriteMsg.correlationId = MQC.MQCI_NEW_SESSION;
            mReadMsg.correlationId = MQC.MQCI_NONE;

            mReadMsg.messageId = MQC.MQMI_NONE;

            //Message Class
            mWriteMsg.messageType = MQC.MQMT_REQUEST;

            //Transfer answer queue name and answer identifier
            //if no valid queue manager name is here the message
            //cannot passed to the CICS program
            mWriteMsg.replyToQueueName = mSOutputCICSQName;
            mWriteMsg.replyToQueueManagerName = mCICSQMName;
            // "MQCICS" plus two blanks fills the 8-character MQ format field.
            mWriteMsg.format = MSG_FORMAT + "  ";
            mWriteMsg.report = MQC.MQRO_NONE;
            mWriteMsg.messageId = MQC.MQMI_NONE;

            //Message Persistence
            mWriteMsg.persistence = MQC.MQPER_NOT_PERSISTENT;
            
            //Initialize DocASFHostData
            final int docASFHostDataLen = docASFHostData.getDocASFHostDataLen();

            //Initialize Helper Variables
            itemNumber = 1;
            int dataLen = 0;

            //Reset the COMAREA for new items
            mComarea.resetCICSComArea();
            // Starts as a single item marked as last entry. The split path overrides the last
            // entry flag per chunk.
            mComarea.setRequest("RECV");
            mComarea.setItemNumber(setLengthString(itemNumber));
            mComarea.setLastEntry("1");

            //Get short filling helper variable
            boolean firstLoop = true;
            boolean moreData = true;

            dataPos = 0;

            // Its length decides whether the request goes out in 32400-character chunks or as one
            // message.
            String varPart = docASFHostData.getDocASFHostData();

            while (moreData) {
                //Big buffers must be split in smaller items

                if (varPart.length() > MAX_CICS_LEN) {
                    // Example: 70000 characters give 3 chunks. They cover
                    // 0-32400 and 32400-64800 with last entry "0", then 64800-70000, where
                    // remainLen is 5200, with last entry "1".
                    int remainLen = varPart.length();
                    int numOfItems = 0;
                    int fromByte;
                    int upToByte;
                    
                    //Retrieve the number of items
                    numOfItems = ((remainLen - 1) / MAX_CICS_LEN) 
                                             + 1;

                    for (int i = 0; i < numOfItems; i++) {
                        mComarea.clearVarPart();
                        mReadMsg.clearMessage();                    
                        mReadMsg.correlationId = MQC.MQCI_NONE;
                        mReadMsg.messageId = MQC.MQMI_NONE;

                        // The final chunk, a short remainder or a full chunk, is sent as the last
                        // entry. All earlier chunks are flagged "0".
                        if (remainLen <= MAX_CICS_LEN) {
                            //Determine to send data
                            fromByte = i * MAX_CICS_LEN;
                            upToByte = i* MAX_CICS_LEN + remainLen;

                            mComarea.setLastEntry("1");
                        } else {
                        //Determine to send data
                            fromByte = i * MAX_CICS_LEN;
                            upToByte = (i + 1) * MAX_CICS_LEN;  
                            mComarea.setLastEntry("0");
                        }//endif
                        
                        //Put it together
                        mComarea.setDataLen(setLengthString(upToByte 
                                                              - fromByte));
                        mComarea.setItemNumber(setLengthString(itemNumber));
                        // The bounds count String characters. The byte length after code page
                        // conversion is not checked here.
                        mComarea.setVarPart(varPart.substring(fromByte, 
                                                               upToByte));

                        DocTracer.getInstance().traceUser(this, "RemainLen : "
                                                    + remainLen);
                        DocTracer.getInstance().traceUser(this, "ItemNo    : "
                                                    + itemNumber);
                        DocTracer.getInstance().traceUser(this, "From      : "
                                                    + fromByte);
                        DocTracer.getInstance().traceUser(this, "Until     : "
                                                    + upToByte);  

                        //Create the CICS header
                        //Setting of the code page for these host systems
                        if ((getOS() == 0) || (getOS() == 2)) {
                            // writeString converts text using the characterSet in effect when it
                            // is called. For OS 0 and 2 the program name and COMAREA are therefore
                            // written in code page 500. The later host code page assignment only
                            // changes the code page the message declares.
                            mWriteMsg.characterSet = IN_CODEPAGE;
                        } else {
                            mWriteMsg.characterSet = setLengthInt(getHostCodepage());
                        }//endif

                        //Send the SSO information in the message header
                        if ((getBrowserSignon() == 1) 
                        || (getSignonpw() == null)) {
                            mWriteMsg.userId = getHostuid();       
                            mCICSHeader.setPassword(getHostpw());
                            mCICSHeader.setUserID(getHostuid());
                            mCICSHeader.setCICSHeader(mWriteMsg, getOS());
                        } else {
                            mWriteMsg.userId = getSignonuid();
                            mCICSHeader.setPassword(getSignonpw());
                            mCICSHeader.setUserID(getSignonuid()); 
                            mCICSHeader.setCICSHeader(mWriteMsg, getOS());
                        }//endif

                        mWriteMsg.writeString(mCICSProgramName);
                        mWriteMsg.writeString(mComarea.getCICSComArea());

                        //Define put message options
                        mPutMessageOptions.options = MQC_PUT;
                        mWriteMsg.seek(0);

                        //Write message in the CICS debug file
                        mCICSHeader.traceCICSData(mWriteMsg);

                        //Send data to the CICS program under the right
                        //codepage
                        mWriteMsg.seek(0);
                        // Assigned after all text is written, so this changes the code page stated
                        // in the message descriptor, not the bytes already in the buffer.
                        mWriteMsg.characterSet = 
                            setLengthInt(getHostCodepage());

                        //Trace send time for performance analysis
                        DocTracer.getInstance().tracePerformance(this,
                                    "Start sending data for   "
                                    + getSignonuid());

                        mCICSSendQueue = mCICSQueueManager.accessQueue(
                                                mSInputCICSQName,
                                                MQC_OPEN_PUT,
                                                mCICSQMName, null, null);

                        // put replaces the MQMI_NONE message id with one the queue manager
                        // generates. That id is copied afterwards into the read message's
                        // correlation id, so the get matches only the reply to this chunk. Reading
                        // mWriteMsg.messageId before put would give MQMI_NONE.
                        mCICSSendQueue.put(mWriteMsg, mPutMessageOptions);

                        mCICSSendQueue.close();
                        mCICSSendQueue = null;             

                        DocTracer.getInstance().tracePerformance(this,
                                    "Data sent for            " 
                                    + getSignonuid());

                        //Receive the answer for a chunk of files
                        //Set the message receive options and a timeout of 
                        //Cicswaittime ms and set the correlationid to the value
                        //of the messageid of the corresponding input message 
                        //from the CICS bridge. 
                        //Set the waittime specified as Cicswaittime 
                        //in the message options.
                        mMessageID = mWriteMsg.messageId;

                        //Set timeout for retrieving answer
                        mGetMessageOptions.options = MQC.MQGMO_WAIT;
                        // intValue keeps only the low 32 bits of the configured wait. A value
                        // above Integer.MAX_VALUE milliseconds therefore becomes a different,
                        // possibly negative, interval.
                        Long lNum = new Long(mMQWaitCICSInt);
                        mGetMessageOptions.waitInterval = lNum.intValue();

                        //Read the answer message
                        mReadMsg.correlationId = mMessageID;

                        //Trace receive time for performance analysis
                        DocTracer.getInstance().tracePerformance(this,
                                "Start receiving data for " + getSignonuid());


                        // The read message keeps messageId MQMI_NONE, so the get selects the reply
                        // by correlation id alone. With MQGMO_WAIT it blocks up to waitInterval
                        // milliseconds. If nothing arrives it fails with MQRC_NO_MSG_AVAILABLE,
                        // which the catch block turns into DocASFTimeOutException.
                        mCICSReceiveQueue = mCICSQueueManager.accessQueue(
                                                        mSOutputCICSQName,
                                                        MQC.MQOO_INPUT_AS_Q_DEF,
                                                        mCICSQMName, null, null);

                        mCICSReceiveQueue.get(mReadMsg, mGetMessageOptions);

                        mCICSReceiveQueue.close();

                        mCICSReceiveQueue = null;

                        DocTracer.getInstance().tracePerformance(this,
                                "Data received for        " + getSignonuid());

                        //Decode the data to EBCDIC
                        mReadMsg.characterSet = IN_CODEPAGE;

                        mCICSHeader.traceCICSData(mReadMsg);

                        //Read first part of data
                        mReadMsg.seek(0);
                        final String receivedData =
                            mCICSHeader.decodeCICSHeaderChar(mReadMsg);

                        //Check for the right answer header
                        //3-FSN, 7-Program Area
                        if ((receivedData.length() > MIN_MSG_LEN) 
                        && (receivedData.startsWith("FSN"))) {
                            //Analyze content for RC
                            mComarea.decodeCICSComArea(receivedData);
      
                            DocTracer.getInstance().traceUser(this,
                                                "Received Data after Item "
                                                + itemNumber + " :"
                                                + receivedData);

                            //Prepare for next loop
                            itemNumber ++;

                            // remainLen drops by a full chunk even after the short last one. The
                            // value only matters inside this for loop.
                            remainLen = remainLen - MAX_CICS_LEN;

                            //Reset the mWriteMesg if needed 
                            if (i < numOfItems) {

                                mWriteMsg.clearMessage();
                                mWriteMsg.correlationId = MQC.MQCI_NEW_SESSION;
                                mWriteMsg.messageType = MQC.MQMT_REQUEST;
                                mWriteMsg.replyToQueueName = mSOutputCICSQName;
                                mWriteMsg.replyToQueueManagerName = mCICSQMName;
                                // Padded to 8 characters, like the format of the first request.
                                mWriteMsg.format = MSG_FORMAT + "  ";
                                mWriteMsg.report = MQC.MQRO_NONE;
                                mWriteMsg.messageId = MQC.MQMI_NONE;
                                mWriteMsg.persistence = MQC.MQPER_NOT_PERSISTENT;   

                                //Reset read message
                                mReadMsg.clearMessage();                    
                                mReadMsg.correlationId = MQC.MQCI_NONE;
                                mReadMsg.messageId = MQC.MQMI_NONE;
                            }//endif                                                            
                        } else {
                            //Write the error message into the error 
                            //handling routine
                            mReadMsg.seek(180);

                            // seek(180) skips the first 180 bytes, and getDataLength counts only
                            // the bytes after the cursor, so the dump covers the rest of the
                            // reply. A reply shorter than 180 bytes makes seek throw an
                            // IOException, reported as DocASFNoConnectionException.
                            final byte[] messBA = new byte[mReadMsg.getDataLength()];

                            //this is to be sure to really see the binary buffer
                            //before making a String out of it
                            mReadMsg.readFully(messBA);
                            DocTracer.getInstance().traceBufferDump(this,
                                                1, "ER",
                                                messBA, "Invalid SIB");

                            setHostMessage(receivedData);
                            throw new DocASFInvalidSIBException(receivedData);
                        }//endif                     
                    } //for  repeat for big buffers                
                } else {
                    //Create the CICS header
                    //Setting of the code page for these host systems
                    if ((getOS() == 0) || (getOS() == 2)) {
                        // writeString encodes with the characterSet current at write time, so this
                        // must come before the header and COMAREA are written.
                        mWriteMsg.characterSet = IN_CODEPAGE;
                    } else {
                        mWriteMsg.characterSet = setLengthInt(getHostCodepage());
                    }//endif

                    //Send the SSO information in the message header
                    if ((getBrowserSignon() == 1) 
                    || (getSignonpw() == null)) {
                        mWriteMsg.userId = getHostuid();       
                        mCICSHeader.setPassword(getHostpw());
                        mCICSHeader.setUserID(getHostuid());
                        mCICSHeader.setCICSHeader(mWriteMsg, getOS());
                    } else {
                        mWriteMsg.userId = getSignonuid();
                        mCICSHeader.setPassword(getSignonpw()); 
                        mCICSHeader.setUserID(getSignonuid());    
                        mCICSHeader.setCICSHeader(mWriteMsg, getOS());
                    }//endif

                    mWriteMsg.writeString(mCICSProgramName);

                    //Analyze if processing is still needed
                    if (firstLoop) {
                        //Create the CICS Data string
                        mComarea.setDataLen(setLengthString(docASFHostDataLen));
                        // Filled only on the first pass. Later passes send the COMAREA as
                        // clearVarPart and the last decoded reply left it.
                        mComarea.setVarPart(docASFHostData.getDocASFHostData());
                    }//endif

                    mWriteMsg.writeString(mComarea.getCICSComArea());

                    //Define put message options
                    mPutMessageOptions.options = MQC_PUT;
                    mWriteMsg.seek(0);

                    //Write message in debug file
                    mCICSHeader.traceCICSData(mWriteMsg);

                    //Send data to the CICS program under the right codepage
                    mWriteMsg.seek(0);
                    // Set after writing: only the code page declared on the message changes, not
                    // the bytes already written.
                    mWriteMsg.characterSet = setLengthInt(getHostCodepage());

                    //Trace send time for performance analysis
                    DocTracer.getInstance().tracePerformance(this,
                                "Start sending data for   " + getSignonuid());

                    mCICSSendQueue = mCICSQueueManager.accessQueue(
                                                    mSInputCICSQName,
                                                    MQC_OPEN_PUT,
                                                    mCICSQMName, null, null);

                    // put replaces the MQMI_NONE message id with a generated one. Reading it after
                    // put and copying it into mReadMsg.correlationId is what ties the reply to
                    // this request.
                    mCICSSendQueue.put(mWriteMsg, mPutMessageOptions);

                    mCICSSendQueue.close();
                    mCICSSendQueue = null;

                    DocTracer.getInstance().tracePerformance(this, 
                                "Data sent for            " + getSignonuid());


                    //Receive the answer
                    //Set the message receive options and a timeout of 
                    //Cicswaittime ms and set the correlationid to the value
                    //of the messageid of the corresponding input message 
                    //from the CICS bridge. 
                    //Set the waittime specified as Cicswaittime 
                    //in the message options.
                    mMessageID = mWriteMsg.messageId;

                    //Set timeout for retrieving answer
                    mGetMessageOptions.options = MQC.MQGMO_WAIT;
                    Long lNum = new Long(mMQWaitCICSInt);
                    mGetMessageOptions.waitInterval = lNum.intValue();

                    //Read the answer message
                    mReadMsg.correlationId = mMessageID;

                    //Trace receive time for performance analysis
                    DocTracer.getInstance().tracePerformance(this,
                                "Start receiving data for " + getSignonuid());


                    // The reply is matched by correlation id only, because messageId stays
                    // MQMI_NONE. A wait that expires with no message ends in
                    // DocASFTimeOutException via the catch block.
                    mCICSReceiveQueue = mCICSQueueManager.accessQueue(
                                                    mSOutputCICSQName,
                                                    MQC.MQOO_INPUT_AS_Q_DEF,
                                                    mCICSQMName, null, null);

                    mCICSReceiveQueue.get(mReadMsg, mGetMessageOptions);

                    mCICSReceiveQueue.close();
                    mCICSReceiveQueue = null;

                    DocTracer.getInstance().tracePerformance(this,
                                "Data received for        " + getSignonuid());

                    //Decode the data to EBCDIC
                    mReadMsg.characterSet = IN_CODEPAGE;

                    mCICSHeader.traceCICSData(mReadMsg);

                    //Read first part of data
                    mReadMsg.seek(0);
                    final String receivedData = 
                        mCICSHeader.decodeCICSHeaderChar(mReadMsg);

                    //Check for the right answer header
                    //3-FSN, 7-Program Area
                    if ((receivedData.length() > MIN_MSG_LEN) 
                    && (receivedData.startsWith("FSN"))) {
                        //Analyze content for RC
                        mComarea.decodeCICSComArea(receivedData);
                    } else {
                     //Write the error message into the error handling routine

                        mReadMsg.seek(180);

                        // The dump starts at byte 180. A shorter reply makes seek throw an
                        // IOException, which ends as DocASFNoConnectionException.
                        final byte[] messBA = new byte[mReadMsg.getDataLength()];

                        //this is to be sure to really see the binary buffer
                        //before making a String out of it
                        mReadMsg.readFully(messBA);
                        DocTracer.getInstance().traceBufferDump(this,
                                            1, "ER",
                                            messBA, "Invalid SIB");

                        setHostMessage(receivedData);
                        throw new DocASFInvalidSIBException(receivedData);
                    }//endif
                }//endif
 
                //Check for code page answer for logon and logoff
                if ((getRequest() == 1) 
                || (getRequest() == 4)) {
                    DocTracer.getInstance().traceUser(this,
                                        "Write Message CP: "
                                        + mWriteMsg.characterSet);
                    DocTracer.getInstance().traceUser(this,
                                        "Read  Message CP: "
                                        + mReadMsg.characterSet);

                    //Evaluate message content for right codepage answer 
                    if (getOS() == 0) {
                            // The result of setLengthString must be at least 6 characters long, or
                            // substring(2, 6) throws StringIndexOutOfBoundsException. Characters 2
                            // to 5 become the host code page.
                            setHostCodepage(setLengthString(
                            mReadMsg.characterSet).substring(2, 6));
                    } else {
                            // Every OS other than 0 gets the fixed code page string "0500".
                            setHostCodepage("0500");
                    }//endif
                }//endif

                //Retrieve the length of the COMAREA
                dataLen = setLengthInt(mComarea.getDataLen());

                //Check for last entry
                if (mComarea.getLastEntry().equals("1")) {
                    //In case of last entry
                    moreData = false;
                }//endif

                //Now handle the Host information
                //Treat the firstloop true result special
                if (firstLoop) {
                    firstLoop = false;

                    //Go back to start of message
                    mReadMsg.seek(0);

                    //Remove the communication area header from the answer
                    CICSComArea = 
                        mComarea.getCICSComArea().substring(CA_HEADER_LENGTH);
                    //this is for text output
                    //NOTICE: in case of preview, this still retrieves the
                    //preview SIB2
                    if (CICSComArea.length() < mReturnedSIB2.getSIB2Length()) {
                     //Write the error message into the error handling routine

                        mReadMsg.seek(180);

                        final byte[] messBA = new byte[mReadMsg.getDataLength()];

                        //this is to be sure to really see the binary buffer
                        //before making a String out of it
                        mReadMsg.readFully(messBA);
                        DocTracer.getInstance().traceBufferDump(this,
                                            1, "ER",
                                            messBA, "Invalid SIB");

                        setHostMessage(CICSComArea);
                        throw new DocASFInvalidSIBException(CICSComArea);
                    }//endif

                    mReturnedSIB2.decodeDOCASFSIB2(CICSComArea);
                    
                    if (isPreview) { 
                        //this is for binary output
                        mReadMsg.seek(0);
                        DocTracer.getInstance().traceUser(this,
                                            "idlen  : " + dataLen);
                        DocTracer.getInstance().traceUser(this,
                                            "dataPos: " + dataPos);
                        //handle the data stream from here (continuous)
                        CICSComArea = 
                            mCICSHeader.decodeCICSHeaderBin(mReadMsg,
                                                           true,
                                                           dataLen,
                                                           previewStream);       
                        //skip the SIB2 in the data position
                        dataPos = dataPos + dataLen - SIB2_LENGTH;
                    }//endif


                    setHostRCode(mReturnedSIB2.mSIB2MessageCode.toString());
                    //Set the return value of the message
                    if (" ".equals(mReturnedSIB2.mSIB2MessageText.substring(0))) {
                        setHostMessage(null);
                    } else {
                        setHostMessage(
                            mReturnedSIB2.mSIB2MessageText.toString());
                    }//endif

                    //Abort execution depending upon the return code of the
                    //operation
                    if (setLengthInt(getHostRCode()) 
                        > 8) {
                        DocTracer.getInstance().traceUser(this,
                                            "Host RC: " + getHostRCode());
                        throw new DocASFBadHostRCException("RC = "
                            + getHostRCode() + " "
                            + mReturnedSIB2.mSIB2MessageText.toString());
                    }//endif

                    setLanguage(mReturnedSIB2.mSIB2LangID.toString());

                    // Only an area longer than SIB2_LENGTH, 524 characters, carries data after the
                    // SIB2.
                    if (CICSComArea.length() > SIB2_LENGTH) {
                        //Put the data into the return object                         
                        varPart = mReturnedSIB2.mSIB2Data.toString();
                        // StringBuffer.insert needs dataPos between 0 and the current buffer
                        // length.
                        hostBuffer.insert(dataPos, varPart);
                        dataPos = dataPos + varPart.length();
                        DocTracer.getInstance().traceUser(this,
                                            "Varpart Length: "
                                            + mReturnedSIB2.mSIB2Data.length());
                        DocTracer.getInstance().traceUser(this,
                                            "DataPos       : " + dataPos);
                        DocTracer.getInstance().traceUser(this,
                                            "Varpart Data  : "
                                            + mReturnedSIB2.mSIB2Data);

                    }//endif

                    //Initialize constant information of SPA
                    setSPAData(mReturnedSIB2.mSIB2SPAPRJID.toString()
                            + mReturnedSIB2.mSIB2SPAEnvName.toString()
                            + mReturnedSIB2.mSIB2SPANOTerm.toString()
                            + mReturnedSIB2.mSIB2SPATaskNumber.toString()
                            + mReturnedSIB2.mSIB2SPAReserved.toString()
                            + mReturnedSIB2.mSIB2SPALevelNumber.toString());
                    setLeaveLCF(mReturnedSIB2.mSIB2LeaveLCF.toString());

                    setAdminComp(mReturnedSIB2.mSIB2AdminComp.toString());
                    setRecordID(mReturnedSIB2.mSIB2RecordID2.toString());
                    setRequestCont(mReturnedSIB2.mSIB2RequestCont.toString());
                    setLRRUpdate(mReturnedSIB2.mSIB2LRRUpdate.toString());
                    setPrinterDS(mReturnedSIB2.mSIB2PrinterDS.toString());
                    setATDProc(mReturnedSIB2.mSIB2ATDProc.toString());

                    // With browser signon the user and password returned in the SIB2 are stored on
                    // this object.
                    if (getBrowserSignon() == 1) {
                        setSignonuid(mReturnedSIB2.mSIB2UserName.toString());
                        setSignonpw(mReturnedSIB2.mSIB2UserPassword.toString());
                    }//endif

                } else {
                    mReadMsg.seek(0);

                    if (isPreview) { 
                        //this is for binary output
                        mReadMsg.seek(0);
                        DocTracer.getInstance().traceUser(this,
                                            "idlen  : " + dataLen);
                        DocTracer.getInstance().traceUser(this,
                                            "dataPos: " + dataPos);
                        //continue handling of the data stream
                        varPart = mCICSHeader.decodeCICSHeaderBin(mReadMsg,
                                                          firstLoop, 
                                                          dataLen, 
                                                          previewStream);       
                        dataPos = dataPos + dataLen;
                    } else { 
                        // Follow-up replies are not parsed as SIB2. Everything after the
                        // 128-character header is appended as it is.
                        varPart =
                            mComarea.getCICSComArea().substring(CA_HEADER_LENGTH);

                        hostBuffer.insert(dataPos, varPart);
                        dataPos = dataPos + varPart.length();
                        DocTracer.getInstance().traceUser(this,
                                            "Varpart Length: "
                                            + varPart.length());
                        DocTracer.getInstance().traceUser(this,
                                            "DataPos       : " + dataPos);
                        DocTracer.getInstance().traceUser(this,
                                            "Varpart Data  : " + varPart);
                        //end of transfer
                    } 
                }//endif


                //check if there are more data, if so, reset the buffers
                if (moreData) {
                    // The message header fields are set again to the values used for the first
                    // request, so each pass sends a request addressed the same way.
                    mComarea.clearVarPart();
                    mWriteMsg.clearMessage();

                    mWriteMsg.correlationId = MQC.MQCI_NEW_SESSION;
                    mWriteMsg.messageType = MQC.MQMT_REQUEST;
                    mWriteMsg.replyToQueueName = mSOutputCICSQName;
                    mWriteMsg.replyToQueueManagerName = mCICSQMName;
                    // Same 8-character format, 6 letters plus 2 blanks.
                    mWriteMsg.format = MSG_FORMAT + "  ";
                    mWriteMsg.report = MQC.MQRO_NONE;
                    mWriteMsg.messageId = MQC.MQMI_NONE;
                    mWriteMsg.persistence = MQC.MQPER_NOT_PERSISTENT;   

                    //Reset read message
                    mReadMsg.clearMessage();                    
                    mReadMsg.correlationId = MQC.MQCI_NONE;
                    mReadMsg.messageId = MQC.MQMI_NONE;
                }//endif    
            }//WHILE (TRUE) MULTIPLE MESSAGES TO THE HOST

            //Optional: Handle the Preview Data !ONCE!
            if (isPreview) {
                handlePreviewStream(getPreviewFileName(), previewStream);  
            }//endif

        } catch (MQException mqe) {

            // Trace exception
            final String exceptionMsg = "An MQ error occurred : "
                                        + "Completion code "
                                        + mqe.completionCode
                                        + " Reason code " + mqe.reasonCode;
            DocTracer.getInstance().traceError(this, exceptionMsg);

            DocTracer.getInstance().traceUser(this,
                                "Total Message Length: "
                                + mReadMsg.getTotalMessageLength());

            //In case of noop response throw a timeout
            if ((mqe.completionCode == MQCC_FAILED) 
                    && (mqe.reasonCode == MQRC_NO_MSG_AVAILABLE)) {
                throw new DocASFTimeOutException();
            } else {
                //Retry once with a new connection if the connection was broken
                if ((mqe.completionCode == MQCC_FAILED) 
                && ((mqe.reasonCode == MQRC_CONNECTION_BROKEN) 
                || (mqe.reasonCode == MQRC_HCONN_ERROR))
                && !(mReConnect)) {
                    DocTracer.getInstance().traceUser(this, "Trying to reconnect ... ");
                    mReConnect = true;
                    try {
                        reconnectMQ();

                        //Send the request again
                        ASFSendReceive(docASFHostData);
                    } finally {
                        mReConnect = false;
                    }

                    //Stop here because ASFSendReceive was called again ...
                    return;
                } else {
                throw new DocASFNoConnectionException(exceptionMsg);
                }//endif
            }//endif
        } catch (IOException ioe) {
            // Trace exception
            DocTracer.getInstance().traceError(this, ioe.getMessage() + " " 
                                             + ioe.toString());

            throw new DocASFNoConnectionException();
        } finally {
            //Finally Block: to close the queues
            closeCICSMQ();
        }//end try-finally

        //Put the data into the return object
        if (isPreview) {
            if (getPrinterDS() == 0) {
                // This runs after handlePreviewStream and keeps the return data that method
                // stored.
                if (getReturnData() == null) {
                    setReturnData(hostBuffer.toString());
                }//endif
            } else {
               //nothing to do
                setReturnData(null);
            }//endif
        } else {
            if (isRawData) {
                // Raw data returns the first 524 characters of the area, the SIB2, in front of the
                // collected host data.
                setReturnData(CICSComArea.substring(0, SIB2_LENGTH) 
                                            + hostBuffer.toString());
            } else {
                setReturnData(hostBuffer.toString());
            }//endif
        }//endif

        //Handle the raw data
        if (isRawData) {
            traceHostData(getReturnData(), "Host Data", true);
        } else {
            //Write all of the output info possible to log
            traceHostData(CICSComArea.substring(0, SIB2_LENGTH), "SIB2", true);
            if (getReturnData() != null) {
                traceHostData(getReturnData(), "Host Data", false);
            }//endif
        }//endif
    }//ASFSendReceive      

    /**
     * This method closes the CICS MQ Series queues if they are open
     *
     *
     */    
    private void closeCICSMQ() throws DocASFNoConnectionException {
        try {        
            //Close all CICS queues if open
            if ((mCICSSendQueue != null) 
            && (mCICSSendQueue.isOpen())) {
                mCICSSendQueue.close();
                DocTracer.getInstance().traceUser(this,
                                    mSInputCICSQName + " closed !");
            }//endif

            if ((mCICSReceiveQueue != null) 
            && (mCICSReceiveQueue.isOpen())) {
                mCICSReceiveQueue.close();
                DocTracer.getInstance().traceUser(this,
                                    mSOutputCICSQName + " closed !");
            }//endif
        } catch (MQException mqe) {
            // Trace exception
            final String exceptionMsg = "An MQ error occurred : "
                                        + "Completion code " + mqe.completionCode
                                        + " Reason code " + mqe.reasonCode;
            DocTracer.getInstance().traceError(this, exceptionMsg);
    
            throw new DocASFNoConnectionException(exceptionMsg);
        } finally {
            //this is a try-finally block only because we have the statement
            //'finally' in the calling method
        }//end try-finally
    }//closeCICSMQ

    /**
     * Disconnects the queue manager.
     *
     */
    protected void disconnect() throws DocASFNoConnectionException {
        try {        
            // This disconnects the shared static queue manager used by every instance. The next
            // constructor call replaces it because isConnected then returns false.
            mCICSQueueManager.disconnect();
            DocTracer.getInstance().traceUser(this, "MQ Queue Manager "
                                        + mCICSQMName + " disconnected" 
                                        + " in finalize() !");
        } catch (MQException mqe) {
            // Trace exception
            final String exceptionMsg = "An MQ error occurred : "
                                        + "Completion code " + mqe.completionCode
                                        + " Reason code " + mqe.reasonCode;
            DocTracer.getInstance().traceError(this, exceptionMsg);    
            throw new DocASFNoConnectionException(exceptionMsg);
        }//end try-catch
    }//disconnect

    /**
     * The preview is handled depending upon the printer data set flag:
     * either the XML data is returned, or the stream is transformed
     * or written to the preview file.
     *
     */
    public void handlePreviewStream(final String previewFileName, 
                                    final ByteArrayOutputStream previewStream)
                                    throws IOException {

        //Variable declaration
        String fileName = null;
        BufferedOutputStream bufferedOutputStream  = null;
        final StringBuffer sbFileName = new StringBuffer();
       
        fileName = previewFileName;
        DocTracer.getInstance().traceUser(this, "File Name: " + fileName);

        FilterOutputStream fos  = null;

        String value = null;

        final DocPrintPreviewTransform printPreviewTransformObject = 
            DocConfigObject.getInstance().getPrintPreviewTransformObject();

        // Printer data set 0 returns the preview bytes as text decoded with the IBM037 charset.
        // Any other value sends the bytes to the transform object or to the file.
        if (getPrinterDS() == 0) {
            //Written value
            value = new String(previewStream.toByteArray(), "IBM037");
            setReturnData(value);

            DocTracer.getInstance().traceUser(this, "Preview XML data: " + value);
        } else {
            //IMPORTANT !!!!!!!   .toByteArray() does create a raw byte
            //array !
            DocTracer.getInstance().traceBufferDump(this, 1,
                                "US", previewStream.toByteArray(), "Preview Stream");

            //Do the transformation if a transformation object is set
            if (printPreviewTransformObject != null) {
                
                if (printPreviewTransformObject.useFileAsInput()) {
                    // The temporary file name is the target name plus ".tmp", e.g. "prev.pdf"
                    // gives "prev.pdf.tmp". The transformation reads it and writes fileName.
                    sbFileName.append(fileName);
                    sbFileName.append(".");
                    sbFileName.append("tmp");
                    final String tempFileName = sbFileName.toString();
                    sbFileName.setLength(0);

                    // FileOutputStream overwrites an existing file of that name.
                    fos = new BufferedOutputStream(new FileOutputStream(
                                        tempFileName));
                    try {
                        fos.write(previewStream.toByteArray());
                    } finally {
                        fos.close();
                    }
                    printPreviewTransformObject.transformData(tempFileName, 
                                                             fileName);
                } else {
                    printPreviewTransformObject.transformData(previewStream.toByteArray(), 
                                                             fileName);
                }//endif
            } else {
                //Create a file for writing
                bufferedOutputStream  = 
                    new BufferedOutputStream(new FileOutputStream(fileName));
                try {
                    bufferedOutputStream.write(previewStream.toByteArray());
                    bufferedOutputStream.flush();
                } finally {
                    bufferedOutputStream.close();
                }
            }//endif
        }//endif
    }//handlePreviewStream

    /**
    * Method for reconnection to CICS MQ after an error has occured
    *
    */     
    private void  reconnectMQ()
                    throws DocASFNoConnectionException {
        
        //Create new Queue Manager
        try {
            // Replaces the static queue manager for all instances.
            mCICSQueueManager = new MQQueueManager(mCICSQMName, mConnMan);
        } catch (MQException mqe) {
            //Trace exception
            final String exceptionMsg = "An MQ error occurred : "
                                        + "Completion code " + mqe.completionCode
                                        + " Reason code " + mqe.reasonCode;
            DocTracer.getInstance().traceError(this, exceptionMsg);
            throw new DocASFNoConnectionException(exceptionMsg);
        }//endtry
        DocTracer.getInstance().traceUser(this, "MQ Queue Manager created !");
            
        //Initialize the sending message
        mWriteMsg = new MQMessage();
        // Messages and options are recreated. mComarea is kept; ASFSendReceive resets it at its
        // start.
        mReadMsg = new MQMessage();
        mPutMessageOptions = new MQPutMessageOptions();
        mGetMessageOptions = new MQGetMessageOptions();
        mCICSHeader = new DocASFCICSHeader();
        mReturnedSIB2 = new DocASFSIB2();
        mReturnedSIB2.createDocASFSIB2();
   
    }//reconnectMQ

    /**
     * set the name of the CICS started MQ program
     *
     */
    public void setCICSProgramName(final String sCICSProgramName) {
        // The name is fixed at 8 characters. "ABC" becomes "ABC" plus 5 blanks, and "PROGRAM12"
        // becomes "PROGRAM1". A null name throws NullPointerException at length().
        mCICSProgramName = sCICSProgramName;
        //Format CICS name to 8 characters (added blanks)
        if (mCICSProgramName.length() <= 8) {
            //Append the right number of blanks
            while (mCICSProgramName.length() < 8) {
                mCICSProgramName = mCICSProgramName + " ";
            }//whileloop
        } else {
            mCICSProgramName = mCICSProgramName.substring(0, 8);
        }//endif
    }//setCICSProgramName

}//DocASFProxyConnectionCICSMQ

//EOF
