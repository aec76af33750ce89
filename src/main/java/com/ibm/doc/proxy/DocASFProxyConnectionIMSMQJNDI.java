package com.ibm.doc.proxy;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.mainframe.structures.DocHostParmObject;
import com.ibm.doc.mainframe.structures.DocSIB2Struc;
import com.ibm.doc.mainframe.structures.DocSIB3Struc;
import com.ibm.jms.JMSBytesMessage;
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
 * Connection class for communication with IMS using the MQ/J JMS classes.
 */
public final class DocASFProxyConnectionIMSMQJNDI
    extends DocASFProxyData
    implements DocASFProxyConnection {
  /** The codepage of the host = CP1148 (international codepage). */
  private static final String HOST_CP = "CP1148";
  /** The length of the IMS Info Header. */
  private static final int IIH_LENGTH = 84;
  /** Length of the transaction code in the LLZZ TRANCODE. */
  private static final int LEN_TRANCODE = 10;
  /** The layer 2 sib structure has 524 bytes length. */
  private static final int SIB2_LENGTH = 524;
  /** Used for IMS - to identify the message type. */
  private static final String MSG_FORMAT = "MQIMS";

  /** Used for MQ - to identify the message type for z/OS (Host) = CP 850. */
  private static final int OUT_CODEPAGE = 850;

  /** Used for IMS - to identify the message type for z/OS (Host) = CP 500. */
  private static final int IN_CODEPAGE = 500;

  /**
   * The maximum length of the message sent to IMS = 4 MB. MAX = 4.194.304.
   */
  private static final int MAX_MSG_LEN = 4194304;
  /** The length of data chunk which can be send by IMS. */
  private static final int MAX_IMS_LEN = 32400;

  // MQ JMS variables
  /** The JMS Connection factory used to create the JMS connection. */
  private QueueConnectionFactory mMQConnFact = null;

  /** The MQ queue where the replies are received. */
  private Queue mInputQueue = null;

  /** The MQ queue where the requests are sent. */
  private Queue mOutputQueue = null;

  /**
   * The time which MQ waits until the IMS repsonds.
   */
  private long mMQWaitIMSInt;

  /** The header of the IMS message. */
  private DocASFIMSHeader mIMSHeader = null;
  /** The Layer2 SIB structure of the response. */
  private DocSIB2Struc mReturnedSIB2 = null;
  /** Reconnect flag. */
  private boolean mReConnect = false;

  /**
   * Creates a new DocASFProxyConnectionIMSMQJNDI object.
   * 
   * @param aMQConnFact
   *          The QueueConnectionFactory which should be used for connection
   *          building.
   * @param aInputQueue
   *          The queue from where we get our input.
   * @param aOutputQueue
   *          The queue where data which is going to be send to the host is put.
   * @param aWaitTime
   *          The the wait time in ms in which MQ waits for IMS.
   * @throws DocASFNoConnectionException
   *           If we have trouble to connect.
   */
  public DocASFProxyConnectionIMSMQJNDI(final QueueConnectionFactory aMQConnFact,
      final Queue aInputQueue, final Queue aOutputQueue, final long aWaitTime)
      throws DocASFNoConnectionException {
    mMQConnFact = aMQConnFact;
    mInputQueue = aInputQueue;
    mOutputQueue = aOutputQueue;
    mMQWaitIMSInt = aWaitTime;
    mIMSHeader = new DocASFIMSHeader();
    // createSIB2 gives the reply structure its default content before the first call.
    mReturnedSIB2 = new DocSIB2Struc(true);
    mReturnedSIB2.createSIB2(); // set defaults

  }

  /**
   * Closes our MQ stuff which has been opened.
   * 
   * @param aReceiver
   *          The MQQueueReceiver.
   * @param aSender
   *          The QueueSender.
   * @param aSession
   *          The QueueSession.
   * @param aConnection
   *          The QueueConnection.
   * @throws DocASFNoConnectionException
   *           In case we get a JMSException.
   */
  private void closeIMSMQ(QueueReceiver aReceiver, QueueSender aSender,
      QueueSession aSession, QueueConnection aConnection)
      throws DocASFNoConnectionException {
    // Objects are closed in reverse order of creation. After a JMSException the connection is
    // still closed, which also closes its session, sender and receiver.
    // ASFSendReceive keeps an exception that is already leaving it instead of the one thrown here.
    try {
      if (aReceiver != null) {
        aReceiver.close();
        aReceiver = null;
        DocTracer.getInstance().traceUser(this, "MQ Receiver closed !");
      }
      if (aSender != null) {
        aSender.close();
        aSender = null;
        DocTracer.getInstance().traceUser(this, "MQ Sender closed !");
      }
      if (aSession != null) {
        aSession.close();
        aSession = null;
        DocTracer.getInstance().traceUser(this, "MQ Session closed !");
      }

      if (aConnection != null) {
        aConnection.close();
        aConnection = null;
        DocTracer.getInstance().traceUser(this, "MQ Connection closed !");
      }
    } catch (JMSException tJMSEx) {
      if (aConnection != null) {
        try {
          aConnection.close();
        } catch (JMSException tCloseEx) {
          DocTracer.getInstance().traceError(this, "Exception was " + tCloseEx.toString());
        }
      }
      // MQ JMS puts the underlying MQ error in the linked exception, so it is added to both the
      // trace and the message.
      Exception tLinkedEx = tJMSEx.getLinkedException();
      String tLinkedExStr = null;
      if (tLinkedEx != null) {
        tLinkedExStr = tLinkedEx.toString();
      }
      DocTracer.getInstance().traceError(this,
          "Exception was " + tJMSEx.toString() + " Linked Exception was: "
              + tLinkedExStr);
      throw new DocASFNoConnectionException("Exception was "
          + tJMSEx.toString() + " Linked Exception was: " + tLinkedExStr);
    }
  }

  /**
   * Use the instantiated object for communicating with IMS.
   *
   * Method to send/receive data to/from the IMS.
   * 
   * @param aInSIBSTruc
   *          The structure to send to the host.
   * @throws DocASFNoConnectionException
   *           Could not retrieve session or connection.
   * @throws DocASFInvalidSIBException
   *           The host did not return a complete SIB2 structure.
   * @throws DocASFBadHostRCException
   *           If the sever reports a bad return code.
   * @throws DocASFTimeOutException
   *           If the server does not answer within the defined time.
   */
  public void ASFSendReceive(DocSIB3Struc aInSIBSTruc)
      throws DocASFNoConnectionException, DocASFInvalidSIBException,
      DocASFBadHostRCException, DocASFTimeOutException {

    QueueConnection tMQConnection = null;
    QueueSession tMQSession = null;
    MQQueue tMQQueue = null;
    String tCorrelID = null;
    boolean tExist = false;
    boolean tPreview = false;
    boolean tWriteToFile = false;
    boolean tCompleted = false;

    QueueSender tMQSender = null;
    QueueReceiver tMQReceiver = null;
    JMSBytesMessage tSendMsg = null;
    JMSBytesMessage tReceiveMsg = null;
    String tReplyData = null;
    int[] tRetParms = new int[2];

    int tZZ = 0;
    int tFrom = 0;
    int tUntil = 0;
    int tHostDataLen = 0;
    int tIMSLen = 0;
    String tPrevDataStr = null;

    int tIMSRetLen = -1;

    ByteArrayOutputStream tStreamBDATA = new ByteArrayOutputStream();

    // For requests 40 and 41 the SIB2 is prepended to the return data
    boolean prependSIB2 = false;

    if ((getRequest() == 23)
        || (getRequest() == 24)
        || (getRequest() == 35)
        || (getRequest() == 37)
        || (getRequest() == 45)
        || (getRequest() == 48)
        || (getRequest() == 49)) {
      tExist = true;
    }
    if ((getRequest() == 40) || (getRequest() == 41)) {
      prependSIB2 = true;
    }

    try {
      // build a connection
      tMQConnection = mMQConnFact.createQueueConnection();
      tMQConnection.start(); // No consumer required on queue conn

      // build a non transacted session
      tMQSession = tMQConnection.createQueueSession(false,
          Session.AUTO_ACKNOWLEDGE);

      tSendMsg = (JMSBytesMessage) tMQSession.createBytesMessage();
      // set the reply queue
      tSendMsg.setJMSReplyTo(mInputQueue);

      // mReturnedSIB2 and mIMSHeader are fields, so concurrent calls on one instance would share
      // them. Each call starts by clearing the previous reply.
      mReturnedSIB2.resetSIB();

      tSendMsg.setIntProperty("JMS_IBM_MsgType",
          1); // request message
      tSendMsg.setStringProperty("JMS_IBM_Character_Set",
          String.valueOf(IN_CODEPAGE));
      int tBS = getBrowserSignon();
      String tUserBS;
      // Eight blanks are sent as the password in every signon branch except the last.
      String tUserBS8 = "        "; // 8 blancs
      String tSignonUid = getSignonuid();
      String tUP = getSignonpw();
      DocTracer tTracer = DocTracer.getInstance();
      try {
        // Only the blank placeholder is traced, never the signon password. A tracing failure is
        // logged and does not stop the request.
        tTracer.traceUser(this, "Signontype=" + tBS);
        tTracer.traceUser(this, "Host User=" + tUserBS8);
        tTracer.traceUser(this, "Signon User=" + tSignonUid);
      } catch (Exception tEx) {
        tTracer.traceThrowable(this, tEx);
      }

      // set BS8 for Browser Signon and Terminal Signon
      if (getBrowserSignon() == 1) {
        tUserBS = tUserBS8;
        mIMSHeader.setPassword(tUserBS);
        mIMSHeader.setIMSHeader(tSendMsg, getOS());
      } else if (getSignonpw() == null) {
        tUserBS = tUserBS8;
        mIMSHeader.setPassword(tUserBS);
        mIMSHeader.setIMSHeader(tSendMsg, getSignonuid(), getOS());
      } else if (getBrowserSignon() == 2) {
        tUserBS = tUserBS8;
        mIMSHeader.setPassword(tUserBS);
        // The terminal ID must be at least 8 characters. Otherwise substring throws, and that
        // exception is not caught here.
        mIMSHeader.setIMSHeader(tSendMsg,
            getTerminalID().substring(0, 8), getOS());
      }
      else {
        mIMSHeader.setPassword(getSignonpw());
        mIMSHeader.setIMSHeader(tSendMsg, getSignonuid(), getOS());
      }

      int tStrLen = aInSIBSTruc.getDataLength();
      tIMSLen = MAX_IMS_LEN;
      tHostDataLen = tStrLen;
      // Number of IMS segments is length / 32400 rounded up, at least 1. For 70000 characters that
      // gives 3 passes: two full 32400 segments and one of 5200. An exact multiple such as 64800
      // gives two full segments.
      int tNumLoops = (tStrLen - 1) / tIMSLen + 1;
      for (int i = 0; i < tNumLoops; i++) {
        // Only a final partial segment takes this branch. Every other pass takes the else branch
        // and subtracts one full 32400 chunk.
        if (tHostDataLen < MAX_IMS_LEN) {
          tFrom = i * MAX_IMS_LEN;
          tUntil = i * MAX_IMS_LEN + tHostDataLen;
          if (isConversational() && (i == 0)) {
            // TRANCODE len + IIH len
            // - total segment length
            // - zero -> 01 or 02 (LLZZ includes total length)
            // - tran code len + x'01' + tran code/complete len +
            // complete data
            tSendMsg.writeShort((short) (8 + this.getTranCodeLen() + 1
                + tHostDataLen + mIMSHeader.getLLZZLength()));
            // tZZ is never changed, so the ZZ field is always written as zero.
            tSendMsg.writeShort((short) tZZ);
            tSendMsg.writeBytes(this.getTranCode()
                .substring(0, this.getTranCodeLen() + 1).getBytes(HOST_CP));
            tSendMsg.writeBytes(getTranCode().getBytes(HOST_CP));
            // Offsets are character positions in getStringData(). CP1148 is a single-byte
            // codepage, so the encoded length equals tHostDataLen and matches the LL written
            // above.
            tSendMsg.writeBytes(aInSIBSTruc.getStringData()
                .substring(tFrom, tUntil).getBytes(HOST_CP));

          } else {
            // just message len + zero
            // - total segment length
            // - zero -> 01 or 02 (LLZZ includes total length)
            tSendMsg.writeShort((short) (8 + tHostDataLen + mIMSHeader
                .getLLZZLength()));
            tSendMsg.writeShort((short) tZZ);
            tSendMsg.writeBytes(this.getTranCode().getBytes(HOST_CP));
            tSendMsg.writeBytes(aInSIBSTruc.getStringData()
                .substring(tFrom, tUntil).getBytes(HOST_CP));

          }
          tHostDataLen = 0;
        } else {
          tFrom = i * MAX_IMS_LEN;
          tUntil = (i + 1) * MAX_IMS_LEN;
          // IIH
          if (isConversational()) {
            // Message Length = UCX(DATA Length) + UCX(Comp Len) +
            // UCX(dataMaxSize) - when TRANCODE is send OR
            // UCX(DATA Length) + UCX(Comp Len) - just DATA
            tSendMsg.writeShort((short) (8 + this.getTranCodeLen() + 1
                + tIMSLen + mIMSHeader.getLLZZLength()));
            tSendMsg.writeShort((short) tZZ);
            tSendMsg.writeBytes(this.getTranCode()
                .substring(0, this.getTranCodeLen() + 1).getBytes(HOST_CP));
            tSendMsg.writeBytes(getTranCode().getBytes(HOST_CP));
            tSendMsg.writeBytes(aInSIBSTruc.getStringData()
                .substring(tFrom, tUntil).getBytes(HOST_CP));
          } else {
            // just message len
            tSendMsg.writeShort((short) (tIMSLen
                + mIMSHeader.getLLZZLength() + 8));
            tSendMsg.writeShort((short) tZZ);
            tSendMsg.writeBytes(this.getTranCode().getBytes(HOST_CP));
            tSendMsg.writeBytes(aInSIBSTruc.getStringData()
                .substring(tFrom, tUntil).getBytes(HOST_CP));

          }
          tHostDataLen = tHostDataLen - tIMSLen;

        }

      }

      // send/receive IMS data
      DocTracer.getInstance().tracePerformance(
          this,
          "Start sending data for   "
              + getSignonuid());

        // send queue
        tMQQueue = (MQQueue) mOutputQueue;
        // This changes the shared mOutputQueue object, so the setting stays for later calls. The
        // cast requires the output queue to be an MQQueue.
        tMQQueue.setTargetClient(1); // non-JMS target: the message
                                     // should NOT contain a rfh2 header
        tSendMsg.setStringProperty("JMS_IBM_Format", MSG_FORMAT);
        tSendMsg.setStringProperty("JMS_IBM_Character_Set",
            String.valueOf(IN_CODEPAGE));
        tSendMsg.setIntProperty("JMS_IBM_MsgType",
            1); // request message

        tMQSender = tMQSession.createSender(tMQQueue);

        tMQSender.send(tSendMsg); // ************** sending the message  ***************

        // The JMS message ID is assigned by send(), so the selector can only be built afterwards.
        // The reply must carry this ID as its correlation ID, or the receive below times out.
        String tCorrelationID = tSendMsg.getJMSMessageID();
        // select the reply by the message ID
        String tReceiverSelector = "JMSCorrelationID = '"
            + tCorrelationID + "'";

        // reset() rewinds the body into read mode so the sent bytes can be copied for the trace.
        // The message itself is already sent and is not affected.
        tSendMsg.reset();
        byte[] bb = new byte[(int) tSendMsg.getBodyLength()];
        tSendMsg.readBytes(bb);
        byte[] maskedBytes = null;
        // mask the password region in the trace
        if (this.isConversational()) {
          // The password sits 5 bytes later in the conversational layout. Only the trace copy is
          // filled with byte value 92; bb keeps the real bytes.
          maskedBytes = DocBasics.hideRegionInByteArray(bb, 113, 121, (byte) 92);
        } else {
          maskedBytes = DocBasics.hideRegionInByteArray(bb, 108, 116, (byte) 92);
        }
        DocTracer.getInstance().traceBufferDump(this, 1, "US",
            maskedBytes, "MQ Write Message", null, null);

        DocTracer.getInstance().tracePerformance(
            this,
            "Data sent for user       "
                + getSignonuid());
        DocTracer.getInstance().tracePerformance(
            this,
            "Start receiving data for "
                + getSignonuid());

        // The selector keeps replies to other requests on the shared input queue untouched.
        tMQReceiver = tMQSession.createReceiver(
            (MQQueue) mInputQueue, tReceiverSelector);
        // A JMS receive timeout of 0 waits without limit. Null means the wait expired.
        Message tRecieveMsg2 = tMQReceiver.receive(mMQWaitIMSInt);
        if (tRecieveMsg2 == null) {
          DocTracer.getInstance().traceError(this, "TimeOut !! Nothing received from Host !!");
          throw new DocASFTimeOutException();
        }
        tReceiveMsg = (JMSBytesMessage) tRecieveMsg2;

        tReceiveMsg.reset();
        // Reads the 84-byte IIH plus the 10-byte trancode for tracing only. The reset afterwards
        // is required because every mIMSHeader helper below reads from the start of the body.
        byte[] result = new byte[IIH_LENGTH + LEN_TRANCODE];
        tReceiveMsg.readBytes(result, IIH_LENGTH + LEN_TRANCODE);
        DocTracer.getInstance().traceBufferDump(this, 1, "US", result,
            "IIH (IMS Information Header)", null, null);
        tReceiveMsg.reset();

        DocTracer.getInstance().tracePerformance(
            this,
            "Data received for        "
                + getSignonuid());

      // Must be set before the reply is parsed below.
      if (this.isSignon()) {
        // Set the host code page for SIGNON to 500
        this.setHostCodepage("0500");
      }

      // checkIMSData returns the length used to decide whether a full SIB2 arrived.
      tIMSRetLen = mIMSHeader.checkIMSData(tReceiveMsg);
      tReceiveMsg.reset();
      // A reply shorter than the 524-byte SIB2 is treated as a host error text. It is decoded from
      // CP1148 with the first 86 characters (76 + 10) dropped.
      if (tIMSRetLen < SIB2_LENGTH) {
        byte[] res = new byte[tIMSRetLen + IIH_LENGTH + LEN_TRANCODE];
        tReceiveMsg.readBytes(res, tIMSRetLen + IIH_LENGTH + LEN_TRANCODE);
        String tMSg = new String(res, HOST_CP);
        tMSg = tMSg.substring(76 + LEN_TRANCODE);
        this.setHostMessage(tMSg);
        throw new DocASFInvalidSIBException(tMSg);
      }

      tReceiveMsg.reset();
      tRetParms = mIMSHeader.checkHostDS(tReceiveMsg);
      this.setPrinterDS(tRetParms[0]);
      this.setHostParmNum(tRetParms[1]);

      if (this.getHostParmNum() > 0) {
        String tHostParms = null;
        String tHostParmElem;
        int tOffSet = 0;
        // The first parameter element is taken as 105 characters. After each element, offset and
        // end both move by that element's own length, so every later window has the length of the
        // element before it.
        int tLength = DocHostParmObject.PARM_LEN; // initial length of 1. parm
        tHostParms = mIMSHeader.handleParms(tReceiveMsg,
            this.getHostParmNum());
        // set the parameters
        for (int i = 0; i < this.getHostParmNum(); i++) {
          tHostParmElem = tHostParms.substring(tOffSet, tLength);
          DocHostParmObject tParmObj = new DocHostParmObject(tHostParmElem);
          this.setHostParameter(tParmObj.getParmName(), tParmObj);
          tOffSet = tOffSet + tParmObj.getParmLen();
          tLength = tLength + tParmObj.getParmLen();
        }
        // Check for invalid Browser-Signon scenario
        DocHostParmObject tObj = this.getHostParameter("DXBBTTSET ");
        if (tObj != null) {
          this.setHostBS(tObj.getParmValue());
        }
      }

      tPreview = this.checkPreview(this.getPrinterDS());
      tWriteToFile = this.checkWritetoFile(this.getPrinterDS());
      if (tPreview)
        DocTracer.getInstance().traceUser(this, "Preview flag is on.");

      if (tWriteToFile)
        DocTracer.getInstance().traceUser(this, "WritetoFile flag is on.");

      tReceiveMsg.reset();
      // The binary decode also fills tStreamBDATA, which is written as the preview file in IBM037.
      // The character decode leaves the stream empty.
      if (tPreview) {
        tReplyData = mIMSHeader.decodeIMSHeaderBin(tReceiveMsg, tStreamBDATA,
            this.getHostParmNum());
        handlePreviewStream(this.getPreviewFileName(), tStreamBDATA, true,
            "IBM037");
      } else {
        tReplyData = mIMSHeader.decodeIMSHeaderChar(tReceiveMsg,
            this.getHostParmNum());

      }
      mReturnedSIB2.setInstance(tReplyData.substring(0, tReplyData.length()));
      this.setactualSIB2(tReplyData.substring(0, SIB2_LENGTH));
      this.setHostRCode(mReturnedSIB2.getMessageCode());

      // A blank message text is stored as no message.
      if (mReturnedSIB2.getMessageText().trim().length() == 0) {
        this.setHostMessage(null);
      } else {
        this.setHostMessage(mReturnedSIB2.getMessageText());
      }

      // Host return codes up to 8 are accepted. Above 8, RC and message are already stored but
      // return data, language and SPA fields are not updated.
      int tRC = this.setLengthInt(this.getHostRCode());
      if (tRC > 8) {
        DocTracer.getInstance().traceUser(this,
            "Host RC: " + this.getHostRCode());
        throw new DocASFBadHostRCException("RC = " + getHostRCode() + " "
            + mReturnedSIB2.getMessageText());
      }

      this.setLanguage(mReturnedSIB2.getLanguage());

      // Exactly 524 characters means a bare SIB2 with no XML payload behind it.
      if (tReplyData.length() > SIB2_LENGTH) {
        this.setReturnData(mReturnedSIB2.getXMLData());
      } else {
        this.setReturnData(null);
      }

      // read SPA extension
      this.setSPAData(mReturnedSIB2.getSPAPRJID() +
          mReturnedSIB2.getSPAEnvName()
          + mReturnedSIB2.getSPANOTerm() +
          mReturnedSIB2.getSPATaskNumber()
          + mReturnedSIB2.getSPAReserved() +
          mReturnedSIB2.getSPALevelNumber());

      // store the leave and lock status returned from host
      this.setLeaveLCF(mReturnedSIB2.getLeaveLCF());
      this.setAdminComp(mReturnedSIB2.getAdminComp());
      this.setRecordID(mReturnedSIB2.getRecordID2());
      this.setRequestCont(mReturnedSIB2.getRequestCont());
      this.setLRRUpdate(mReturnedSIB2.getLRRUpdate());

      this.setPrinterDS(mReturnedSIB2.getPrinterDS());
      this.setATDProc(mReturnedSIB2.getATDProc());
      this.setOffsetCorrupted(mReturnedSIB2.getOffsetCorrupted());
      this.setHostUserComa(mReturnedSIB2.getUComa());
      this.setRetLRRId(mReturnedSIB2.getKEY1());
      this.setRetDBType(mReturnedSIB2.getKEY1prefix());

      // in order to retrieve browser signon userid and password
      // if set
      if (this.getBrowserSignon() == 1) {
        // With browser signon the host supplies the credentials, and they replace those used for
        // this request.
        this.setSignonuid(mReturnedSIB2.getUserName());
        this.setSignonpw(mReturnedSIB2.getPassword());
      }

      if (prependSIB2) {
        // For requests 40 and 41 the caller receives the raw SIB2 in front of the XML data.
        tPrevDataStr = tReplyData.substring(0, SIB2_LENGTH);
        setReturnData(tPrevDataStr
                      + (this.getReturnData() == null ? "" : this.getReturnData()));
      }

      if (tWriteToFile) {
        StringBuffer tSB =
          new StringBuffer(this.getReturnData() == null ? "" : this.getReturnData());
        this.writeToFile(this.getPreviewFileName(), tSB);
        // The data goes to the preview file instead of the caller, so return data is cleared.
        this.setReturnData(null);
      }
      tCompleted = true;

    } catch (JMSException tJMSEx) {
      Exception tLinkedEx = tJMSEx.getLinkedException();
      String tLinkedExStr = null;
      if (tLinkedEx != null)
        tLinkedExStr = tLinkedEx.toString();
      DocTracer.getInstance().traceError(this,
          "Exception was " + tJMSEx.toString() + " Linked Exception was: "
              + tLinkedExStr);
      throw new DocASFNoConnectionException("Exception was "
          + tJMSEx.toString() + " Linked Exception was: " + tLinkedExStr);
    } catch (IOException tEx) {
      DocTracer.getInstance().traceError(this, tEx.getMessage() + " " + tEx.toString());
      throw new DocASFNoConnectionException();
    } finally {
      // close our stuff
      try {
        closeIMSMQ(tMQReceiver, tMQSender, tMQSession, tMQConnection);
      } catch (DocASFNoConnectionException tCloseEx) {
        // already traced; an exception leaving the try block is kept
        if (tCompleted) {
          throw tCloseEx;
        }
      }
    }

    // Runs after the MQ objects are closed. When the SIB2 is prepended it is already part of the
    // return data and is not traced separately.
    if (prependSIB2) {
      traceHostData(this.getReturnData(), "Host Data", true);
    } else {
      traceHostData(tReplyData.substring(0, SIB2_LENGTH), "SIB2", true);
      if (this.getReturnData() != null) {
        traceHostData(this.getReturnData(), "Host Data", false);
      }
    }

  }
}
