package com.ibm.doc.proxy;

import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.mainframe.structures.DocSIB2Struc;
import com.ibm.doc.mainframe.structures.DocSIB3Struc;
import com.ibm.mq.MQC;
import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;
import com.ibm.mq.MQSimpleConnectionManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Sends one request to IMS through MQ and waits for its reply. The request goes on the IMS input
 * queue with an IMS header. The reply is matched by correlation ID and read from the output queue,
 * not from the reply-to queue named in the request; the two are the same only when no reply queue
 * is given.
 */
public final class DocASFProxyConnectionIMSMQ extends DocASFProxyData
    implements DocASFProxyConnection {

  // This is used to maintain ONLY one instance of MQSimpleConnectionManager
  private static MQSimpleConnectionManager mConnMan = null;

  private static final int LEN_TRANCODE = 10;
  /**
   * Fixed length of the SIB2 at the start of a decoded reply. A reply that checkIMSData measures
   * below this is handled as an error message, not a SIB2.
   */
  private static final int SIB2_LENGTH = 524;
  private static final String MSG_FORMAT = "MQIMS";
  private static final int OUT_CODEPAGE = 850;
  private static final int IN_CODEPAGE = 500;
  private static final int MAX_MSG_LEN = 4194304;
  /**
   * Largest data slice sent in one IMS segment; longer SIB3 data is split into several segments of
   * the same message.
   */
  private static final int MAX_IMS_LEN = 32400;

  // MQ completion codes
  private static final int MQCC_FAILED = 2;
  private static final int MQCC_WARNING = 1;
  private static final int MQCC_OK = 0;

  // MQ reason code for Message timeout and connection broken
  private static final int MQRC_NO_MSG_AVAILABLE = 2033;
  private static final int MQRC_CONNECTION_BROKEN = 2009;
  private static final int MQRC_HCONN_ERROR = 2018;

  // MQ Open options
  private static final int MQC_OPEN_PUT = 1040;
  private static final int MQC_OPEN_GET = 1;

  // MQ Put options
  private static final int MQC_PUT = 1024;

  // MQ Get options
  private static final int MQC_GET = 1;

  private String mIMSQMName;
  private String mSInputIMSQName;
  private String mSOutputIMSQName;
  private String mReplyQueue;
  private String mReplyQMName;
  private long mMQWaitIMSInt;

  /**
   * Message ID that MQ assigned to the last request put; it becomes the correlation ID that
   * selects the reply.
   */
  private byte[] mMessageID;

  // Used to construct/deconstruct IMS header
  private DocASFIMSHeader mIMSHeader = null;

  // Reply from IMS
  private DocSIB2Struc mReturnedSIB2= null;
  // Reconnect MQ
  private boolean mReConnect = false;
  // Code page used when dumping the write buffer
  private int mBufferCP;

  private MQQueueManager mIMSQueueManager = null;
  private MQQueue mIMSReceiveQueue = null;
  private MQQueue mIMSSendQueue = null;
  private MQMessage mWriteMsg = null;
  private MQMessage mReadMsg = null;
  private MQPutMessageOptions mPutMessageOptions = null;
  private MQGetMessageOptions mGetMessageOptions = null;


  /**
   * Creates an instance of <code>DocASFProxyConnectionIMSMQ</code>.
   *
   * @param mqname         the IMS MQ queue manager name
   * @param sinputqname    the Input queue name for IMS
   * @param soutputqname   the Output queue name for IMS
   * @param replyqm        the reply queue manager name
   * @param replyqueue     the reply queue name
   * @param mqwaitimsint   the MQ wait interval for IMS
   *
   * @exception DocASFNoConnectionException
   */
  public DocASFProxyConnectionIMSMQ(String mqname, String sinputqname,
      String soutputqname, String replyqm, String replyqueue,
      long mqwaitimsint) throws DocASFNoConnectionException {
    mIMSQMName = mqname;
    mSInputIMSQName = sinputqname;
    mSOutputIMSQName = soutputqname;
    mMQWaitIMSInt = mqwaitimsint;
    // An empty or null reply queue manager or reply queue falls back to the IMS queue manager and
    // the output queue.
    if (replyqm == null || replyqm.length() == 0) {
      mReplyQMName = mIMSQMName;
    } else {
      mReplyQMName = replyqm;
    }
    if (replyqueue == null || replyqueue.length() == 0) {
      mReplyQueue = mSOutputIMSQName;
    } else {
      mReplyQueue = replyqueue;
    }
    // The connection manager is static and built once, so the wait interval of the first instance
    // becomes its timeout for all later instances.
    synchronized (DocASFProxyConnectionIMSMQ.class) {
      if (mConnMan == null) {
        mConnMan = new MQSimpleConnectionManager();
        mConnMan.setActive(1);
        mConnMan.setTimeout(mMQWaitIMSInt);
        DocTracer.getInstance().traceUser(this, "MQ Connection Manager created !");
        DocTracer.getInstance().traceUser(this, "Connection Manager Timeout:   "
                                          + mConnMan.getTimeout());
      }
    }

    if (mIMSQueueManager == null) {
      try {
        mIMSQueueManager = new MQQueueManager(mIMSQMName, mConnMan);
        DocTracer.getInstance().traceUser(this,
                                          "MQ Queue Manager " + mIMSQMName + " created !");
      } catch (Exception e) {
        // No queue is open yet, so this only covers the close path before reporting the failure.
        closeIMSMQ();
        throw new DocASFNoConnectionException("An MQ error occurred : "
                                              + "Completion code ");
      }
    }

    // One further connect attempt if the manager exists but is not connected; an MQ failure here
    // is reported with its completion and reason codes.
    if (!mIMSQueueManager.isConnected()) {
      try {
        mIMSQueueManager = new MQQueueManager(mIMSQMName, mConnMan);
        DocTracer.getInstance().traceUser(this,
                                          "MQ Queue Manager " + mIMSQMName + " created !");
      } catch (MQException mqe) {
        closeIMSMQ();
        String message = "An MQ error occurred : "
                         + "Completion code " + mqe.completionCode + " Reason code " +
                         mqe.reasonCode;
        DocTracer.getInstance().traceError(this, message);
        throw new DocASFNoConnectionException(message);
      }
    }

    // initialise the write MQ message object
    mWriteMsg = new MQMessage();

    // initialise the read MQ message object
    mReadMsg = new MQMessage();

    // initialise the MQ Put Message Options object
    mPutMessageOptions = new MQPutMessageOptions();

    // initialise the MQ Get Message Options object
    mGetMessageOptions = new MQGetMessageOptions();

    // initialise the IMS header object
    mIMSHeader = new DocASFIMSHeader();

    // initialise the DocSIB2Struc object
    mReturnedSIB2 = new DocSIB2Struc(true);
    // Built once here and only reset per call in ASFSendReceive, so one reply structure is reused
    // across requests.
    mReturnedSIB2.createSIB2();
  }


  /**
   * This method builds the host byte stream and then call
   * the appropriate MQSeries API to send and receive data from a host IMS
   *
   * @param sib3      the SIB3 object
   *
   * @exception DocASFNoConnectionException
   * @exception DocASFInvalidSIBException
   * @exception DocASFBadHostRCException
   * @exception DocASFTimeOutException
   */
  public void ASFSendReceive(DocSIB3Struc sib3)
  throws DocASFNoConnectionException, DocASFInvalidSIBException,
         DocASFBadHostRCException, DocASFTimeOutException {

    String data;
    boolean returnData = false;
    boolean returnSIB = false;
    byte portFlag = 0;
    String hcodepage = null;
    boolean charsetFound = false;
    // for preview
    ByteArrayOutputStream previewBuffer = new ByteArrayOutputStream();

    if (getRequest() == 23 || getRequest() == 24
        || getRequest() == 35 || getRequest() == 37
        || getRequest() == 45 || getRequest() == 48
        || getRequest() == 49) {
      returnSIB = true;
    }
    // Only requests 40 and 41 get the SIB2 prefixed to the returned data (see the end of the try
    // block).
    if (getRequest() == 40 || getRequest() == 41) {
      returnData = true;
    }

    // Send the message to IMS and receive the reply
    try {
      // If the queue manager disconnected, reconnect
      if (!mIMSQueueManager.isConnected()) {
        // Checked at the start of every call because the manager is kept between requests and may
        // have dropped.
        mIMSQueueManager = null;
        mIMSQueueManager = new MQQueueManager(mIMSQMName, mConnMan);
      }

      // Reset the returned SIB2
      mReturnedSIB2.resetSIB();

      // Clear the MQ Write Message buffer
      mWriteMsg.clearMessage();

      // Clear the MQ Read Message buffer
      mReadMsg.clearMessage();

      // Initialise MQ Write Message Correlation Id to NULL before each I/O.
      mWriteMsg.correlationId = MQC.MQMI_NONE;

      // Initialise MQ Read Message Correlation Id to NULL before each I/O.
      mReadMsg.correlationId = MQC.MQMI_NONE;

      // Set the MsgId to null array so that MQ will create one
      mReadMsg.messageId = MQC.MQMI_NONE;

      // Specify the message options...
      mWriteMsg.messageType = MQC.MQMT_REQUEST;  // Message of type Request

      // Specify the reply queue to load MQ message from IMS
      mWriteMsg.replyToQueueName = mReplyQueue;

      // Set reply-to Queue Manager name
      mWriteMsg.replyToQueueManagerName = mReplyQMName;

      // Set the format to indicate an IMS type of message
      mWriteMsg.format = MSG_FORMAT;

      // IMS expects MsgFlags to be set to null
      mWriteMsg.report = MQC.MQRO_NONE;

      // Get a new Messageid
      mWriteMsg.messageId = MQC.MQMI_NONE;

      // Put message as non persistent
      mWriteMsg.persistence = MQC.MQPER_NOT_PERSISTENT;

      // OS values 0 and 2 send with CCSID 923 and dump the buffer in code page 0. Other values
      // keep the message's character set and dump in code page 1.
      if (getOS() != 0 && getOS() != 2) {
        mBufferCP = 1;
      } else {
        // Coded Character Set Identifier (CCSID) of the write message
        mWriteMsg.characterSet = 923;
        mBufferCP = 0;
      }
      // Construct the user data section of the message to be sent
      // as follows
      // length 2 bytes
      // zz 2 bytes
      // trancode
      // Data

      int signonType = getBrowserSignon();
      String hostUser = getHostuid();
      getHostpw();
      String signonUser = getSignonuid();
      getSignonpw();
      DocTracer tracer = DocTracer.getInstance();
      try {
        tracer.traceUser(this, "Signontype=" + signonType);
        tracer.traceUser(this, "Host User=" + hostUser);
        tracer.traceUser(this, "Signon User=" + signonUser);
      } catch (Exception e) {
        tracer.traceThrowable(this, e);
      }
      // Order matters: browser signon 1 wins first. A null signon password then falls back to host
      // credentials with the signon user in the header, before signon type 2 is checked.
      if (getBrowserSignon() == 1) {
        mWriteMsg.userId = getHostuid();
        mIMSHeader.setPassword(getHostpw());
        mIMSHeader.setIMSHeader(mWriteMsg, getOS());
      } else if (getSignonpw() == null) {
        mWriteMsg.userId = getHostuid();
        mIMSHeader.setPassword(getHostpw());
        mIMSHeader.setIMSHeader(mWriteMsg, getSignonuid(), getOS());
      } else if (getBrowserSignon() == 2) {
        mWriteMsg.userId = getHostuid();
        mIMSHeader.setPassword(getHostpw());
        // Needs a terminal ID of at least 8 characters, otherwise substring throws.
        mIMSHeader.setIMSHeader(mWriteMsg, getTerminalID().substring(0, 8),
                                getOS());
      } else {
        mWriteMsg.userId = getSignonuid();
        mIMSHeader.setPassword(getSignonpw());
        mIMSHeader.setIMSHeader(mWriteMsg, getSignonuid(), getOS());
      }

      // Work as per IMS limitations. IMS has limitations of input message length for trancodes.
      int fullStringLen = sib3.getDataLength();
      // Number of segments is length / 32400 rounded up. Example: 70000 bytes gives 2 + 1 = 3 segments:
      // 0–32400, 32400–64800 and 64800–70000 (5200 bytes). An exact multiple such as 64800
      // gives 2 full segments. Empty data gives one segment with no data.
      // There is at least one trip around
      int loop = (fullStringLen - 1) / MAX_IMS_LEN + 1;
      int stringLen = fullStringLen;

      // Each pass writes LL, ZZ, an optional T_LTERM prefix, the trancode and one data slice into
      // the same MQ message.
      for (int i = 0, iStart, iEnd; i < loop; i++) {
        // Last piece of data
        if (stringLen < MAX_IMS_LEN) {
          iStart = i * MAX_IMS_LEN;
          iEnd = (i * MAX_IMS_LEN) + stringLen;
          // A short final piece carries the T_LTERM prefix only when it is also the first piece.
          // Full-size pieces below always carry it in conversational mode.
          if (isConversational() && i == 0) {
            // LL of first segment = remaining data length + 8 + trancode prefix
            //    length + bytes of IMS header
            mWriteMsg.writeInt2(8 + getTranCodeLen() + 1 + stringLen +
                                mIMSHeader.getLLZZLength());
            // zz set to zeros specified by IMS transaction message specification
            mWriteMsg.writeInt2(0);
            // The prefix is the first getTranCodeLen() + 1 characters of the trancode, so the
            // trancode must be at least that long. Example: trancode length 8 with 5200 bytes left
            // gives LL = 8 + 8 + 1 + 5200 = 5217 plus the IMS header length.
            mWriteMsg.writeString(getTranCode().substring(0, getTranCodeLen() +
                                  1)); // T_LTERM
            mWriteMsg.writeString(getTranCode()); // Trancode
            mWriteMsg.writeString(sib3.getStringData().substring(iStart, iEnd)); // Data
          } else {
            // LL of non-first segment = remaining data length + 8 + bytes of IMS header
            mWriteMsg.writeInt2(8 + stringLen + mIMSHeader.getLLZZLength()); //LL
            mWriteMsg.writeInt2(0); // zz zero filled
            mWriteMsg.writeString(getTranCode()); // Trancode
            mWriteMsg.writeString(sib3.getStringData().substring(iStart, iEnd));
          }
          stringLen = 0;
        } else {
          iStart = i * MAX_IMS_LEN;
          // Add one to correctly increment
          iEnd = (i + 1) * MAX_IMS_LEN;
          if (isConversational()) {
            // all segments should have the same value except the last
            mWriteMsg.writeInt2(8 + getTranCodeLen() + 1 + MAX_IMS_LEN +
                                mIMSHeader.getLLZZLength());
            // zz set to zeros specified by IMS transaction message specification
            mWriteMsg.writeInt2(0);
            mWriteMsg.writeString(getTranCode().substring(0, getTranCodeLen() +
                                  1)); // T_LTERM
            mWriteMsg.writeString(getTranCode()); // Trancode
            mWriteMsg.writeString(sib3.getStringData().substring(iStart, iEnd)); // Data
          } else {
            // Full non-conversational segment: LL = 32400 + 8 plus the IMS header length.
            mWriteMsg.writeInt2(MAX_IMS_LEN + 8 + mIMSHeader.getLLZZLength());
            mWriteMsg.writeInt2(0); // zz zero filled
            mWriteMsg.writeString(getTranCode()); // Trancode
            mWriteMsg.writeString(sib3.getStringData().substring(iStart, iEnd));
          }
          // Work out remaining data length
          stringLen = stringLen - MAX_IMS_LEN;
        }
      }

      // Get ready to put the Write Message on the IMS input queue
      mPutMessageOptions.options = MQC_PUT;

      // Set the Write Message pointer to the beginning of the buffer
      mWriteMsg.seek(0);

      // log the data
      DocTracer.getInstance().tracePerformance(this,
          "Start sending data for   " + getSignonuid());

      // Open the IMS queue for output
      mIMSSendQueue = mIMSQueueManager.accessQueue(mSInputIMSQName,
                      MQC_OPEN_PUT, mIMSQMName, null, null);

      // Put the message onto the IMS queue
      byte[] messageContents = new byte[mWriteMsg.getMessageLength()];
      // Copies the whole message only for the trace dump below.
      mWriteMsg.readFully(messageContents);
      DocTracer.getInstance().traceBufferDump(this, mBufferCP, "US",
                                              messageContents, "MQ Write Message", null, null);
      // The message ID was set to none, so MQ generates one on put and returns it in
      // mWriteMsg.messageId for the correlation below.
      mIMSSendQueue.put(mWriteMsg, mPutMessageOptions);
      // Close the output queue
      mIMSSendQueue.close();
      mIMSSendQueue = null;
      DocTracer.getInstance().tracePerformance(this,
          "Data sent for user       " + getSignonuid());

      // Get the returned MessageID to use as CorrelationID
      mMessageID = mWriteMsg.messageId;

      // Wait for the reply up to the wait interval
      mGetMessageOptions.options = MQC_GET;

      // Set time out for reply
      Long timeout = new Long(mMQWaitIMSInt);
      // MQ takes the wait interval as an int in milliseconds; expiry shows up as reason 2033 and
      // becomes DocASFTimeOutException.
      mGetMessageOptions.waitInterval = timeout.intValue();
      // The read message ID is left as none, so the get selects the reply by correlation ID alone,
      // the ID of the request just put.
      mReadMsg.correlationId = mMessageID;

      // Get the response from the reply queue
      DocTracer.getInstance().tracePerformance(this,
          "Start receiving data for " +
          getSignonuid());

      // Open the output queue for input
      mIMSReceiveQueue = mIMSQueueManager.accessQueue(mSOutputIMSQName,
                         MQC_OPEN_GET, mIMSQMName, null, null);

      // Get the message on the reply queue from IMS
      mIMSReceiveQueue.get(mReadMsg, mGetMessageOptions);
      // Close the input queue
      mIMSReceiveQueue.close();
      mIMSReceiveQueue = null;

      byte[] returnedmessageContents = new byte[mReadMsg.getMessageLength()];
      mReadMsg.readFully(returnedmessageContents);
      // readFully moved the cursor to the end, hence the seek back to 0 before decoding.
      DocTracer.getInstance().traceBufferDump(this, 1, "US",
                                              returnedmessageContents, "MQ Read Message", null, null);
      // Set the Read Message pointer to the beginning of the buffer
      mReadMsg.seek(0);

      DocTracer.getInstance().tracePerformance(this,
          "Data received for        " +
          getSignonuid());

      // Get the host codepage for the USER
      if (isSignon()) {
        DocTracer.getInstance().traceUser(this,
                                          "Write Message CP: " + mWriteMsg.characterSet);
        DocTracer.getInstance().traceUser(this,
                                          "Read  Message CP: " + mReadMsg.characterSet);
        if (getOS() == 0) {
          // Characters 2 to 5 of setLengthString's result are used as the host code page. Other OS
          // values always use "0500".
          hcodepage = setLengthString(mReadMsg.characterSet).substring(2, 6);
          setHostCodepage(hcodepage);
        } else {
          hcodepage = "0500";
          this.setHostCodepage(hcodepage);
        }
      }

      // Read the reply in the input code page
      mReadMsg.characterSet = IN_CODEPAGE;

      // Header checks read the reply in IN_CODEPAGE. On a short reply the text from offset 88
      // becomes the host message, and an open conversation is ended before throwing.
      if (mIMSHeader.checkIMSData(mReadMsg) < SIB2_LENGTH) {
        mReadMsg.seek(88);
        String msgtext = mReadMsg.readString(mReadMsg.getDataLength());
        setHostMessage(msgtext);
        // if returns error on conversational transaction then close conversation
        if (isConversational()) {
          endConversation();
        }
        throw new DocASFInvalidSIBException(msgtext);
      }

      // Rewind so each decoder starts at the beginning of the reply.
      mReadMsg.seek(0);
      // Get Host DS
      data = mIMSHeader.checkHostDS(mReadMsg);
      setPrinterDS(data);
      // Both flags come from the printer data set just read from the header. Preview decodes in
      // binary and writes an IBM037 preview file; otherwise the reply is decoded as characters.
      boolean preview = checkPreview(getPrinterDS());
      boolean writeToFile = checkWritetoFile(getPrinterDS());

      if (preview) {
        DocTracer.getInstance().traceUser(this, "Preview flag is on.");
      }

      if (writeToFile) {
        DocTracer.getInstance().traceUser(this, "WritetoFile flag is on.");
      }

      mReadMsg.seek(0);
      if (preview) {
        // decode message only.
        data = mIMSHeader.decodeIMSHeaderBin(mReadMsg, previewBuffer);
        // make the decoded string into file
        handlePreviewStream(getPreviewFileName(), previewBuffer, true,
                            "IBM037");
      } else {
        // build the decode message into readBuff buffer
        data = mIMSHeader.decodeIMSHeaderChar(mReadMsg);
      }

      // Build the SIB from the decoded buffer
      mReturnedSIB2.setInstance(data.substring(0, data.length()));
      setactualSIB2(data.substring(0, SIB2_LENGTH));

      // Extract host return code
      setHostRCode(mReturnedSIB2.getMessageCode());
      if (mReturnedSIB2.getMessageText().trim().length() == 0) {
        setHostMessage(null);
      } else {
        setHostMessage(mReturnedSIB2.getMessageText());
      }

      // Check host return code for error
      if (setLengthInt(getHostRCode()) > 8) {
        // Reached only for host RCs above 8. Codes 0 to 8 carry on as success.
        DocTracer.getInstance().traceUser(this,
                                          "Host RC: " + getHostRCode());
        throw new DocASFBadHostRCException("RC = "
                                           + getHostRCode() + " " + mReturnedSIB2.getMessageText());
      }

      setLanguage(mReturnedSIB2.getLanguage());

      // Extract data from the returned message after the fixed length SIB2

      //  there is more data than sib2 header , set mReturnData
      if ((data.length()) > SIB2_LENGTH) {
        setReturnData(mReturnedSIB2.getXMLData());
      } else {
        // All the data is in the SIB2 header, so don't set mReturnData
        setReturnData(null);
      }
      // Extract special SPA data
      setSPAData(mReturnedSIB2.getSPAPRJID()
                 + mReturnedSIB2.getSPAEnvName() + mReturnedSIB2.getSPANOTerm()
                 + mReturnedSIB2.getSPATaskNumber()
                 + mReturnedSIB2.getSPAReserved()
                 + mReturnedSIB2.getSPALevelNumber());
      // Disconnect from host flag
      setLeaveLCF(mReturnedSIB2.getLeaveLCF());
      // Administrator comp required flag
      setAdminComp(mReturnedSIB2.getAdminComp());
      // Host Record ID
      setRecordID(mReturnedSIB2.getRecordID2());
      // Requestor continuation flag when receiving data
      setRequestCont(mReturnedSIB2.getRequestCont());
      // LRR update flag
      setLRRUpdate(mReturnedSIB2.getLRRUpdate());
      // Printer data set
      setPrinterDS(mReturnedSIB2.getPrinterDS());
      // ATD processing required
      setATDProc(mReturnedSIB2.getATDProc());
      // Offset corrupted flag
      setOffsetCorrupted(mReturnedSIB2.getOffsetCorrupted());
      // Is a UserComas returned
      setHostUserComa(mReturnedSIB2.getUComa());
      // Get and Set the host userid and password back
      if (getBrowserSignon() == 1) {
        // For browser signon 1 the host sends back the user name and password, which replace the
        // signon values.
        setSignonuid(mReturnedSIB2.getUserName());
        setSignonpw(mReturnedSIB2.getPassword());
      }
      if (returnData) {
        // For requests 40 and 41 the caller gets the SIB2 followed by the payload.
        setReturnData(data.substring(0, SIB2_LENGTH)
                      + (getReturnData() == null ? "" : getReturnData()));
      }

      if (writeToFile) {
        StringBuffer docData =
          new StringBuffer(getReturnData() == null ? "" : getReturnData());
        // Once written to the preview file, the data is not also returned.
        writeToFile(getPreviewFileName(), docData);
        setReturnData(null);
      }

    } catch (MQException mqe) {
      String message = "An MQ error occurred in ASFSendReceive : "
                       + "Completion code " + mqe.completionCode + " Reason code " +
                       mqe.reasonCode;
      DocTracer.getInstance().traceError(this, message);
      // Reason 2033 with completion code FAILED is a reply timeout, not a lost connection.
      if (mqe.completionCode == MQCC_FAILED
          && mqe.reasonCode == MQRC_NO_MSG_AVAILABLE) {
        throw new DocASFTimeOutException();
      } else if (mqe.completionCode == MQCC_FAILED
                 && (mqe.reasonCode == MQRC_CONNECTION_BROKEN
                     || mqe.reasonCode == MQRC_HCONN_ERROR) && !mReConnect) {
        DocTracer.getInstance().traceError(this, "Trying to reconnect ... ");
        // Set before the retry, so a second broken connection inside it falls through to
        // DocASFNoConnectionException. The flag is never cleared in this class, so each instance
        // reconnects at most once.
        mReConnect = true;
        reconnectMQ();
        ASFSendReceive(sib3);
        // The retried call has already traced its data, so the trace after the try block is
        // skipped.
        return;
      } else {
        throw new DocASFNoConnectionException(message);
      }
    } catch (java.io.IOException ioe) {
      DocTracer.getInstance().traceError(this,
                                         ioe.getMessage() + " " + ioe.toString());
      throw new DocASFNoConnectionException();
    } finally {
      // This is for re-using MQ connection
      if (isConversational()) {
        // Requests 2 and 5 end the conversation and drop the MQ connection. Every other request
        // keeps the queue manager for reuse, and the queues are always closed.
        if (getRequest() == 2 || getRequest() == 5) {
          // send a close conversation tran code
          endConversation();
          // disconnect from MQ
          disconnectIMSMQ();
        }
        // close the IMS open queues
        closeIMSMQ();
      } else {
        if (getRequest() == 2 || getRequest() == 5) {
          // disconnect from MQ
          disconnectIMSMQ();
        }
        closeIMSMQ();
      }
    }

    if (returnData) {
      traceHostData(getReturnData(), "Host Data", true);
    } else {
      // Without return data requested, only the first 524 characters (the SIB2) are traced, then
      // any payload separately.
      traceHostData(data.substring(0, SIB2_LENGTH), "SIB2", true);
      if (this.getReturnData() != null) {
        traceHostData(getReturnData(), "Host Data", false);
      }
    }
  } // ASFSendReceive


  /**
   * This method closes the open IMS send and receive queues.
   *
   * @exception DocASFNoConnectionException
   */
  private void closeIMSMQ()
  throws DocASFNoConnectionException {
    try {
      // Close the input and output ISR queues
      if (mIMSSendQueue != null) {
        // isOpen guards against closing twice; the normal path has already closed and cleared
        // these, so only queues left open by an exception are closed here.
        if (mIMSSendQueue.isOpen()) {
          mIMSSendQueue.close();
          DocTracer.getInstance().traceUser(this, mSInputIMSQName
                                            + " closed !");
        }
      }
      if (mIMSReceiveQueue != null) {
        if (mIMSReceiveQueue.isOpen()) {
          mIMSReceiveQueue.close();
          DocTracer.getInstance().traceUser(this, mSOutputIMSQName
                                            + " closed !");
        }
      }
    } catch (MQException mqeclose) {
      String message = "An MQ error occurred : "
                       + "Completion code " + mqeclose.completionCode
                       + " Reason code " +
                       mqeclose.reasonCode;
      DocTracer.getInstance().traceError(this, message);
      throw new DocASFNoConnectionException(message);
    } finally {
      // Keep connection to MQ
    }
  }


  /**
   * This method closes and disconnects the IMS queue manager.
   *
   * @exception DocASFNoConnectionException
   */
  private void disconnectIMSMQ()
  throws DocASFNoConnectionException {
    try {
      // A retried request has already disconnected
      if (mIMSQueueManager == null) {
        return;
      }
      // Disconnect from the queue manager
      if (mIMSQueueManager.isOpen()) {
        mIMSQueueManager.close();
        DocTracer.getInstance().traceUser(this, mIMSQMName
                                          + " closed!");
      }
      if (mIMSQueueManager.isConnected()) {
        mIMSQueueManager.disconnect();
        mIMSQueueManager = null;
        DocTracer.getInstance().traceUser(this, mIMSQMName
                                          + " disconnected!");
      }
    } catch (MQException mqeclose) {
      String message = "An MQ error occurred : "
                       + "Completion code " + mqeclose.completionCode
                       + " Reason code " +
                       mqeclose.reasonCode;
      DocTracer.getInstance().traceError(this, message);
      throw new DocASFNoConnectionException(message);
    }
  }


  /**
   * This method ends the current conversation
   * by sending a 'close conversation' message, signified
   * by the string 'X' starting the sib2 type. Note there is
   * no reply expected to a close down message.
   *
   * @exception DocASFNoConnectionException
   */
  private void endConversation()
  throws DocASFNoConnectionException {
    // A retried request has already ended the conversation and disconnected
    if (mIMSQueueManager == null) {
      return;
    }

    // The close down message holds the transaction code prefix,
    // the transaction code and the SIB2 which has 'X' in the first byte.
    DocASFSIB2 asfsib = new DocASFSIB2();
    // LL of the close message is 14 + trancode prefix + 524. Example: trancode length 8 gives 14 +
    // 9 + 524 = 547.
    int lengthTranSIB2 = 14 + getTranCodeLen() + 1 + SIB2_LENGTH;
    int lengthprefix = getTranCodeLen() + 1;

    try {

      // Clear the MQ Write Message buffer
      mWriteMsg.clearMessage();

      // Initialise MQ Correlation Id to NULL before each I/O.
      mWriteMsg.correlationId = MQC.MQMI_NONE;

      // Specify the message options...
      mWriteMsg.messageType = MQC.MQMT_REQUEST; // Message of type Request

      // Specify the reply queue to load MQ message from IMS
      mWriteMsg.replyToQueueName = mReplyQueue;

      // Set reply-to Queue Manager name
      mWriteMsg.replyToQueueManagerName = mReplyQMName;

      // Set the format to indicate an IMS type of message
      mWriteMsg.format = MSG_FORMAT;

      // IMS expects MsgFlags to be set to null
      mWriteMsg.report = MQC.MQRO_NONE;

      // Get a new Messageid
      mWriteMsg.messageId = MQC.MQMI_NONE;

      // Put message as non persistent
      mWriteMsg.persistence = MQC.MQPER_NOT_PERSISTENT;

      // Only OS 0 sets CCSID 923 here; other values keep the message's current character set.
      if (getOS() == 0) {
        mWriteMsg.characterSet = 923;
      }

      if (getBrowserSignon() == 1) {
        mWriteMsg.userId = getHostuid();
        mIMSHeader.setPassword(getHostpw());
        mIMSHeader.setIMSHeader(mWriteMsg, getOS());
      } else if (getSignonpw() == null) {
        mWriteMsg.userId = getHostuid();
        mIMSHeader.setPassword(getHostpw());
        mIMSHeader.setIMSHeader(mWriteMsg, getSignonuid(), getOS());
      } else {
        mWriteMsg.userId = getSignonuid();
        mIMSHeader.setPassword(getSignonpw());
        mIMSHeader.setIMSHeader(mWriteMsg, getSignonuid(), getOS());
      }

      asfsib.createDocASFSIB2();
      // An 'X' in the first byte of the SIB2 type marks the message as a close conversation. No
      // reply is read for it.
      asfsib.mSIB2Type.replace(0, 1, "X");

      mWriteMsg.writeInt2(lengthTranSIB2); //LL
      mWriteMsg.writeInt2(0); // zz zero filled
      mWriteMsg.writeString(getTranCode().substring(0, lengthprefix)); // T_LTERM
      mWriteMsg.writeString(getTranCode());
      mWriteMsg.writeString(asfsib.getDocASFSIB2());

      // Get ready to put the Write Message on the IMS input queue
      mPutMessageOptions.options = 0;

      // Set the Write Message pointer to the beginning of the buffer
      mWriteMsg.seek(0);

      // Open the IMS queue for output
      mIMSSendQueue = mIMSQueueManager.accessQueue(mSInputIMSQName,
                      MQC_OPEN_PUT, mIMSQMName, null, null);

      // Put the message onto the IMS queue
      mIMSSendQueue.put(mWriteMsg, mPutMessageOptions);
      // Close the output queue
      mIMSSendQueue.close();
      mIMSSendQueue = null;
    } // try for write to queue
    catch (java.io.IOException ioe) {
      DocTracer.getInstance().traceError(this, ioe.getMessage() + " " +
                                         ioe.toString());
      throw new DocASFNoConnectionException();
    } catch (MQException mqe) {
      String message = "An MQ error occurred : "
                       + "Completion code " + mqe.completionCode + " Reason code " +
                       mqe.reasonCode;
      DocTracer.getInstance().traceError(this, message);
      throw new DocASFNoConnectionException(message);
    } finally {
      // Keep MQ connection
    }
    DocTracer.getInstance().traceUser(this, "Conversation ended ...");

  } // end conversation


  /**
   * This method try to reconnect MQ in IMS
   *
   *
   * @exception DocASFNoConnectionException
   */
  private void reconnectMQ()
  throws DocASFNoConnectionException {
    try {
      // The old manager is closed and disconnected first; any MQ failure here or in the new
      // connect ends the retry with DocASFNoConnectionException.
      mIMSQueueManager.close();
      mIMSQueueManager.disconnect();
      mIMSQueueManager = null;
      mIMSQueueManager = new MQQueueManager(mIMSQMName, mConnMan);
    } catch (MQException mqire) {
      String message = "An MQ error occurred in reconnectMQ: "
                       + "Completion code " + mqire.completionCode + " Reason code " +
                       mqire.reasonCode;
      DocTracer.getInstance().traceError(this, message);
      throw new DocASFNoConnectionException(message);
    }
    // All message, option and header objects are replaced, so the retried ASFSendReceive starts
    // from empty buffers and a fresh reply structure.
    DocTracer.getInstance().traceUser(this,
                                      "MQ Queue Manager " + mIMSQMName + " created !");
    // initialise the write MQ message object
    mWriteMsg = new MQMessage();
    // initialise the read MQ message object
    mReadMsg = new MQMessage();
    // initialise the MQ Put Message Options object
    mPutMessageOptions = new MQPutMessageOptions();
    // initialise the MQ Get Message Options object
    mGetMessageOptions = new MQGetMessageOptions();
    // initialise the IMS header object
    mIMSHeader = new DocASFIMSHeader();
    // initialise the DocSIB2Struc object
    mReturnedSIB2 = new DocSIB2Struc(true);
    mReturnedSIB2.createSIB2();

  }

}
