/*
 * Sends a request to an IMS transaction over IBM MQ and copies the reply into the inherited proxy
 * data fields. The constructor sets up a connection manager and a queue manager held in static
 * fields, so every instance shares them, plus per-instance message and option objects.
 * ASFSendReceive writes an IMS header and the host data as LL/ZZ-prefixed segments, puts the
 * message on the input queue, then waits on the output queue for a reply whose correlation ID
 * equals the sent message ID. The reply is decoded into a SIB2, and MQ errors become the proxy's
 * exception types, with one reconnect attempt after a broken connection.
 */
package com.ibm.doc.proxy;

import com.ibm.doc.util.DocTracer;
import com.ibm.mq.MQC;
import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;
import com.ibm.mq.MQSimpleConnectionManager;

import java.io.IOException;

/**
 * DocASFProxyConnectionIMSMQ - handles the IMS Message Queue sending and
 * receiving calls.
 */
public final class DocASFProxyConnectionIMSMQ extends DocASFProxyData
		implements DocASFProxyConnection {

	// class variables
	private String mIMSQMName;
	/**
	 * Requests are put on the input queue; the output queue is both the reply-to queue named in
	 * each request and the queue read for the reply.
	 */
	private String mSInputIMSQName;
	private String mSOutputIMSQName;
	/**
	 * Wait interval handed to the get call, which MQ reads as milliseconds; it is narrowed to int
	 * before use.
	 */
	private long mMQWaitIMSInt;
	private byte[] mCorrelationID;
	private byte[] mMessageID;

	/**
	 * Header helper reused for every send and reply decode on this instance; reconnectMQ replaces
	 * it.
	 */
	private DocASFIMSHeader mIMSHeader = null;
	private DocASFSIB2 mReturnedSIB2 = null;

	/**
	 * Once true, a later broken connection on this instance is reported rather than retried,
	 * because nothing in this class sets it back to false.
	 */
	private boolean mReConnect = false;

	/**
	 * Static, so the pool and the queue manager below are shared by every instance in the JVM;
	 * only the first constructor call creates them.
	 */
	private static MQSimpleConnectionManager mConnMan = null;
	private static MQQueueManager mIMSQueueManager = null;
	private MQQueue mIMSReceiveQueue = null;
	private MQQueue mIMSSendQueue = null;
	private MQMessage mWriteMsg = null;
	private MQMessage mReadMsg = null;
	private MQPutMessageOptions mPutMessageOptions = null;
	private MQGetMessageOptions mGetMessageOptions = null;

	private static final int LEN_TRANCODE = 10;
	private static final int SIB2_LENGTH = 524;
	private static final String MSG_FORMAT = "MQIMS";
	private static final int OUT_CODEPAGE = 850;
	private static final int IN_CODEPAGE = 500;
	private static final int MAX_MSG_LEN = 4194304;
	private static final int MAX_IMS_LEN = 32400;

	/**
	 * Local copies of MQ completion codes, reason codes and open, put and get option values,
	 * compared with MQException fields or passed to accessQueue, put and get.
	 */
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
	 * Constructor DocASFProxyConnectionIMSMQ
	 */
	public DocASFProxyConnectionIMSMQ(String inIMSQMName, String inInputIMSQ,
			String inOutputIMSQ, long inMQWaitIMSInt, long inPoolTimeout,
			int inPoolThreshold) throws DocASFNoConnectionException {

		mIMSQMName = inIMSQMName;
		mSInputIMSQName = inInputIMSQ;
		mSOutputIMSQName = inOutputIMSQ;
		mMQWaitIMSInt = inMQWaitIMSInt;

		// Only the first instance configures the pool, so the timeout and threshold passed to
		// later constructors have no effect.
		if (mConnMan == null) {

			mConnMan = new MQSimpleConnectionManager();
			mConnMan.setActive(1);
			mConnMan.setTimeout(inPoolTimeout);
			mConnMan.setHighThreshold(inPoolThreshold);

			DocTracer.getInstance().traceUser(this,
					"MQ Connection Manager created !");
			DocTracer.getInstance().traceUser(this,
					"Connection Manager Timeout:   " + mConnMan.getTimeout());
			DocTracer.getInstance().traceUser(
					this,
					"Connection Manager Threshold: "
							+ mConnMan.getHighThreshold());
		}

		// A queue manager already held is reused as is, even when this instance was given a
		// different name, unless the check below finds it disconnected.
		if (mIMSQueueManager == null) {
			try {
				mIMSQueueManager = new MQQueueManager(mIMSQMName, mConnMan);
				DocTracer.getInstance().traceUser(this,
						"MQ Queue Manager " + mIMSQMName + " created !");
			} catch (MQException mqe) {
				String mqerror = (new StringBuffer(
						"An MQ error occurred : Completion code "))
						.append(mqe.completionCode).append(" Reason code ")
						.append(mqe.reasonCode).toString();
				DocTracer.getInstance().traceError(this, mqerror);
				throw new DocASFNoConnectionException(mqerror);
			}
		}

		// A disconnected shared queue manager is replaced with a new one from the pool under this
		// instance's queue manager name.
		if (!mIMSQueueManager.isConnected()) {
			try {
				mIMSQueueManager = new MQQueueManager(mIMSQMName, mConnMan);
				DocTracer.getInstance().traceUser(this,
						"MQ Queue Manager " + mIMSQMName + " created !");
			} catch (MQException mqe) {
				String mqerror = (new StringBuffer(
						"An MQ error occurred : Completion code "))
						.append(mqe.completionCode).append(" Reason code ")
						.append(mqe.reasonCode).toString();
				DocTracer.getInstance().traceError(this, mqerror);
				throw new DocASFNoConnectionException(mqerror);
			}
		}

		// Created once per instance and reused across calls; each exchange clears them instead of
		// allocating new ones.
		mWriteMsg = new MQMessage();
		mReadMsg = new MQMessage();
		mPutMessageOptions = new MQPutMessageOptions();
		mGetMessageOptions = new MQGetMessageOptions();
		mIMSHeader = new DocASFIMSHeader();
		mReturnedSIB2 = new DocASFSIB2();
		// createDocASFSIB2 runs before the first resetDocASFSIB2 in ASFSendReceive and before
		// getSIB2Length is used to validate replies.
		mReturnedSIB2.createDocASFSIB2();
	}

	/**
	 * Method ASFSendReceive builds the header and sends the complete SIB2,
	 * including the customer data to the Message Queue.
	 */
	public void ASFSendReceive(DocASFData inDocASFData)
			throws DocASFNoConnectionException, DocASFInvalidSIBException,
			DocASFBadHostRCException, DocASFTimeOutException {

		boolean previousBin = false;
		boolean previousSave = false;
		String sSIB2;

		// For these request codes the reply is decoded with decodeIMSHeaderBin, which also
		// receives getPreviewFileName().
		if ((getRequest() == 23) || (getRequest() == 24) || (getRequest() == 35) || (getRequest() == 37)) {
			previousBin = true;
		}

		// For these request codes the first SIB2_LENGTH characters of the reply SIB2 are put in
		// front of the returned data, which is then traced as one block.
		if ((getRequest() == 40) || (getRequest() == 41)) {
			previousSave = true;
		}

		try {
			// Clearing both messages and setting IDs to MQMI_NONE makes MQ give the put a new
			// message ID, so nothing from the previous exchange carries over.
			mReturnedSIB2.resetDocASFSIB2();
			mWriteMsg.clearMessage();
			mReadMsg.clearMessage();
			mWriteMsg.correlationId = MQC.MQMI_NONE;
			mReadMsg.correlationId = MQC.MQMI_NONE;
			mReadMsg.messageId = MQC.MQMI_NONE;

			mWriteMsg.messageType = MQC.MQMT_REQUEST;
			mWriteMsg.replyToQueueName = mSOutputIMSQName;
			mWriteMsg.replyToQueueManagerName = mIMSQMName;
			mWriteMsg.format = MSG_FORMAT;
			// Only OS value 0 sets an explicit character set; any other value keeps the message
			// default.
			if (getOS() == 0) {
				mWriteMsg.characterSet = 923;
			}
			mWriteMsg.report = MQC.MQRO_NONE;
			mWriteMsg.messageId = MQC.MQMI_NONE;
			mWriteMsg.persistence = MQC.MQPER_NOT_PERSISTENT;

			// Browser sign-on sends the host credentials with a header built without a sign-on
			// uid; otherwise the sign-on uid goes into the header, with host credentials when no
			// sign-on password is set and the sign-on credentials when it is.
			if (getBrowserSignon() == 1) {
				mWriteMsg.userId = getHostuid();
				mIMSHeader.setPassword(getHostpw());
				mIMSHeader.setIMSHeader(mWriteMsg, getOS());
			} else {
				if (getSignonpw() == null) {
					mWriteMsg.userId = getHostuid();
					mIMSHeader.setPassword(getHostpw());
					mIMSHeader.setIMSHeader(mWriteMsg, getSignonuid(), getOS());
				} else {
					mWriteMsg.userId = getSignonuid();
					mIMSHeader.setPassword(getSignonpw());
					mIMSHeader.setIMSHeader(mWriteMsg, getSignonuid(), getOS());
				}
			}

			int ilLoop = 0;
			int ilROfset = 0;
			// ilInReq counts down the host data bytes still to be written.
			int ilInReq = inDocASFData.getDocASFHostDataLen();

			// split the host data into segments of at most MAX_IMS_LEN
			ilLoop = (ilInReq - 1) / MAX_IMS_LEN;
			// One segment more than the full-size count before the last byte is taken, so 70000
			// bytes gives 69999 / 32400 = 2, then 3 passes of 32400, 32400 and 5200 bytes. Empty host data
			// still yields one segment holding only the LL/ZZ prefix and transaction code.
			ilLoop++;

			// Each segment is a 2-byte length, a 2-byte zero, the transaction code and a slice of
			// host data; the length is 8 plus data length plus getLLZZLength(), plus
			// getTranCodeLen()+1 in conversational mode.
			for (int il = 0; il < ilLoop; il++) {
				// Fewer than MAX_IMS_LEN bytes left means this is the last segment; exactly 32400
				// bytes left goes to the full-segment branch instead, and the loop count then ends
				// the loop after it.
				if (ilInReq < MAX_IMS_LEN) {
					ilROfset = il * MAX_IMS_LEN;
					int ilEOfset = (il * MAX_IMS_LEN) + ilInReq;

					// The first getTranCodeLen()+1 characters of the transaction code are written
					// only on the first segment here, while the full-segment branch writes them on
					// every conversational segment.
					if (isConversational() && (il == 0)) {
						mWriteMsg.writeInt2(8 + getTranCodeLen() + 1 + ilInReq
								+ mIMSHeader.getLLZZLength());
						mWriteMsg.writeInt2(0);
						mWriteMsg.writeString(getTranCode().substring(0,
								getTranCodeLen() + 1));
						mWriteMsg.writeString(getTranCode());
						mWriteMsg.writeString(inDocASFData.getDocASFHostData()
								.substring(ilROfset, ilEOfset));
					} else {
						mWriteMsg.writeInt2(8 + ilInReq
								+ mIMSHeader.getLLZZLength());
						mWriteMsg.writeInt2(0);
						mWriteMsg.writeString(getTranCode());
						mWriteMsg.writeString(inDocASFData.getDocASFHostData()
								.substring(ilROfset, ilEOfset));
					}

					// Zeroing ilInReq marks all host data as written.
					ilInReq = 0;
				} else {
					ilROfset = il * MAX_IMS_LEN;
					int ilEOfset = (il + 1) * MAX_IMS_LEN;
					if (isConversational()) {
						mWriteMsg.writeInt2(8 + getTranCodeLen() + 1
								+ MAX_IMS_LEN + mIMSHeader.getLLZZLength());
						mWriteMsg.writeInt2(0);
						mWriteMsg.writeString(getTranCode().substring(0,
								getTranCodeLen() + 1));
						mWriteMsg.writeString(getTranCode());
						mWriteMsg.writeString(inDocASFData.getDocASFHostData()
								.substring(ilROfset, ilEOfset));
					} else {
						mWriteMsg.writeInt2(8 + MAX_IMS_LEN
								+ mIMSHeader.getLLZZLength());
						mWriteMsg.writeInt2(0);
						mWriteMsg.writeString(getTranCode());
						mWriteMsg.writeString(inDocASFData.getDocASFHostData()
								.substring(ilROfset, ilEOfset));
					}

					// For 70000 bytes, ilInReq goes 70000, 37600, 5200, so the third pass takes
					// the short branch with offsets 64800 to 70000.
					ilInReq = ilInReq - MAX_IMS_LEN;
				}
			}

			mPutMessageOptions.options = MQC_PUT;
			// Rewinds so tracing reads from the first byte, and the second seek puts the cursor
			// back at the start after tracing.
			mWriteMsg.seek(0);

			mIMSHeader.traceIMSData(mWriteMsg);

			mWriteMsg.seek(0);

			DocTracer.getInstance().tracePerformance(this,
					"Start sending data for   " + getSignonuid());

			// open queue and put Message
			mIMSSendQueue = mIMSQueueManager.accessQueue(mSInputIMSQName,
					MQC_OPEN_PUT, mIMSQMName, null, null);
			// The queue is opened per exchange and closed at once; setting the field to null keeps
			// closeIMSMQ from closing it again.
			mIMSSendQueue.put(mWriteMsg, mPutMessageOptions);
			mIMSSendQueue.close();
			mIMSSendQueue = null;

			DocTracer.getInstance().tracePerformance(this,
					"Data sent for user       " + getSignonuid());

			// wait for the reply correlated to the sent message
			mMessageID = mWriteMsg.messageId;
			// The reply is matched by correlation ID to the message ID MQ assigned on put; if none
			// arrives within the wait interval, MQ reports MQRC_NO_MSG_AVAILABLE, which becomes
			// DocASFTimeOutException.
			mGetMessageOptions.options = MQC_GET;
			Long lLong = new Long(mMQWaitIMSInt);
			// Long.intValue keeps only the low 32 bits, so an interval beyond int range does not
			// stay the same value.
			mGetMessageOptions.waitInterval = lLong.intValue();
			mReadMsg.correlationId = mMessageID;

			DocTracer.getInstance().tracePerformance(this,
					"Start receiving data for " + getSignonuid());

			// open queue and get Message
			mIMSReceiveQueue = mIMSQueueManager.accessQueue(mSOutputIMSQName,
					MQC_OPEN_GET, mIMSQMName, null, null);
			mIMSReceiveQueue.get(mReadMsg, mGetMessageOptions);
			mIMSReceiveQueue.close();
			mIMSReceiveQueue = null;

			DocTracer.getInstance().tracePerformance(this,
					"Data received for        " + getSignonuid());

			// Request codes 1 and 4 record the host code page: on OS 0, characters 2 to 5 of
			// setLengthString applied to the reply character set, otherwise the fixed "0500".
			if ((getRequest() == 1)
					|| (getRequest() == 4)) {

				DocTracer.getInstance().traceUser(
					this,
					"Write Message CP: " + mWriteMsg.characterSet);
				
				DocTracer.getInstance().traceUser(
					this,
					"Read  Message CP: " + mReadMsg.characterSet);
				
				if (getOS() == 0) {
					setHostCodepage(setLengthString(mReadMsg.characterSet).substring(2, 6));
				} else {
					setHostCodepage("0500");
				}
			}

			// set field characterSet to desired IN_CODEPAGE
			mReadMsg.characterSet = IN_CODEPAGE;

			// build SIB2 from generic IMS header
			mIMSHeader.traceIMSData(mReadMsg);
			// Rewinds after tracing so decoding starts at the first byte of the reply.
			mReadMsg.seek(0);
			if (previousBin) {
				sSIB2 = mIMSHeader.decodeIMSHeaderBin(mReadMsg,
						getPreviewFileName());
			} else {
				sSIB2 = mIMSHeader.decodeIMSHeaderChar(mReadMsg);
			}

			// A decoded SIB2 shorter than the template length is rejected: the reply from byte
			// offset 88 is dumped, stored as the host message, an open conversation is ended, and
			// DocASFInvalidSIBException carries that text.
			if (sSIB2.length() < (mReturnedSIB2.getSIB2Length())) {
				mReadMsg.seek(88);
				// getDataLength is the number of bytes left after the cursor, so the buffer holds
				// exactly the rest of the reply.
				byte[] inbytes = new byte[mReadMsg.getDataLength()];
				mReadMsg.readFully(inbytes);
				DocTracer.getInstance().traceBufferDump(this,
					1, "ER", inbytes,
					"Invalid SIB");
				mReadMsg.seek(88);
				sSIB2 = mReadMsg.readString(mReadMsg.getDataLength());
				setHostMessage(sSIB2);
				if (isConversational()) {
					endConversation();
				}
				throw new DocASFInvalidSIBException(sSIB2);
			}

			// decode returned SIB2 header
			mReturnedSIB2.decodeDOCASFSIB2(sSIB2);
			// The message code becomes the host return code, which is checked below.
			setHostRCode(mReturnedSIB2.mSIB2MessageCode.toString());

			// Message text equal to a single space is treated as no message and stored as null.
			if (" ".equals(mReturnedSIB2.mSIB2MessageText.substring(0))) {
				setHostMessage(null);
			} else {
				setHostMessage(mReturnedSIB2.mSIB2MessageText.toString());
			}

			// Numeric return codes above 8 raise DocASFBadHostRCException; 8 or below continue
			// with copying the SIB2 fields.
			if (setLengthInt(getHostRCode()) > 8) {
				DocTracer.getInstance().traceUser(this,
						"Host RC: " + getHostRCode());
				throw new DocASFBadHostRCException("RC = " + getHostRCode()
						+ " " + mReturnedSIB2.mSIB2MessageText.toString());
			}

			setLanguage(mReturnedSIB2.mSIB2LangID.toString());

			// Return data exists only when the SIB2 string is longer than SIB2_LENGTH, meaning
			// data follows the fixed part.
			if (sSIB2.length() > SIB2_LENGTH) {
				setReturnData(mReturnedSIB2.mSIB2Data.toString());
			} else {
				setReturnData(null);
			}

			// The SPA fields are joined in this fixed order into one string.
			setSPAData((new StringBuffer())
					.append(mReturnedSIB2.mSIB2SPAPRJID.toString())
					.append(mReturnedSIB2.mSIB2SPAEnvName.toString())
					.append(mReturnedSIB2.mSIB2SPANOTerm.toString())
					.append(mReturnedSIB2.mSIB2SPATaskNumber.toString())
					.append(mReturnedSIB2.mSIB2SPAReserved.toString())
					.append(mReturnedSIB2.mSIB2SPALevelNumber.toString())
					.toString());
			setLeaveLCF(mReturnedSIB2.mSIB2LeaveLCF.toString());
			setAdminComp(mReturnedSIB2.mSIB2AdminComp.toString());
			setRecordID(mReturnedSIB2.mSIB2RecordID2.toString());
			setRequestCont(mReturnedSIB2.mSIB2RequestCont.toString());
			setLRRUpdate(mReturnedSIB2.mSIB2LRRUpdate.toString());
			setPrinterDS(mReturnedSIB2.mSIB2PrinterDS.toString());
			setATDProc(mReturnedSIB2.mSIB2ATDProc.toString());

			// With browser sign-on the host returns a user name and password that replace the
			// sign-on credentials.
			if (getBrowserSignon() == 1) {
				setSignonuid(mReturnedSIB2.mSIB2UserName.toString());
				setSignonpw(mReturnedSIB2.mSIB2UserPassword.toString());
			}

			// For a save request, getReturnData() null adds nothing, so the result is then just
			// the first SIB2_LENGTH characters.
			if (previousSave) {
				setReturnData(sSIB2.substring(0, SIB2_LENGTH)
						+ (getReturnData() == null ? "" : getReturnData()));
			}
		} catch (MQException mqe) {
			String mqerror = (new StringBuffer(
					"An MQ error occurred : Completion code "))
					.append(mqe.completionCode).append(" Reason code ")
					.append(mqe.reasonCode).toString();
			DocTracer.getInstance().traceError(this, mqerror);
			// Only MQRC_NO_MSG_AVAILABLE is a timeout; a broken or invalid connection handle
			// retries once through reconnectMQ; every other MQ error becomes
			// DocASFNoConnectionException.
			if (mqe.completionCode == MQCC_FAILED
					&& mqe.reasonCode == MQRC_NO_MSG_AVAILABLE) {
				throw new DocASFTimeOutException();
			} else if (mqe.completionCode == MQCC_FAILED
					&& (mqe.reasonCode == MQRC_CONNECTION_BROKEN || mqe.reasonCode == MQRC_HCONN_ERROR)
					&& !(mReConnect)) {
				DocTracer.getInstance().traceUser(this,
						"Trying to reconnect ... ");
				// Setting the flag before the retry makes a second broken connection inside the
				// recursive call fall through to DocASFNoConnectionException.
				mReConnect = true;
				reconnectMQ();
				ASFSendReceive(inDocASFData);
				// Returning skips the tracing below, which the recursive call has already done on
				// success.
				return;
			} else {
				throw new DocASFNoConnectionException(mqerror);
			}
		} catch (IOException ioe) {
			DocTracer.getInstance().traceError(this,
					ioe.getMessage() + " " + ioe.toString());
			throw new DocASFNoConnectionException();
		} finally {
			// Runs on success and failure: closes queues left open by an exception and, for
			// conversational request codes 2 and 5, always sends the end-of-conversation message.
			closeIMSMQ();
			if (isConversational()
					&& ((getRequest() == 2) || (getRequest() == 5))) {
				endConversation();
			}
		}

		/******* Daten wurden erfolgreich bearbeitet ********/

		if (previousSave) {
			traceHostData(getReturnData(), "Host Data", true);
		} else {
			// sSIB2 is assigned here, since every path that leaves it unset throws before this
			// point.
			traceHostData(sSIB2.substring(0, SIB2_LENGTH), "SIB2", true);
			if (getReturnData() != null) {
				traceHostData(getReturnData(), "Host Data", false);
			}
		}
	}

	/**
	 * Method closeIMSMQ closes the queues.
	 */
	private void closeIMSMQ() throws DocASFNoConnectionException {

		// Each queue is closed only if it is non-null and still open, so a call after a normal
		// exchange does nothing.
		try {
			if ((null != mIMSSendQueue) && (mIMSSendQueue.isOpen())) {
				mIMSSendQueue.close();
				DocTracer.getInstance().traceUser(this,
						mSInputIMSQName + " closed !");
			}
			if ((null != mIMSReceiveQueue) && (mIMSReceiveQueue.isOpen())) {
				mIMSReceiveQueue.close();
				DocTracer.getInstance().traceUser(this,
						mSOutputIMSQName + " closed !");
			}
		} catch (MQException mqe) {
			String mqerror = (new StringBuffer(
					"An MQ error occurred : Completion code "))
					.append(mqe.completionCode).append(" Reason code ")
					.append(mqe.reasonCode).toString();
			DocTracer.getInstance().traceError(this, mqerror);
			throw new DocASFNoConnectionException(mqerror);
		}
	}

	/**
	 * Method disconnect disconnects the Queue Manager
	 */
	protected void disconnect() throws DocASFNoConnectionException {

		try {
			// The queue manager is static, so disconnecting it affects every instance until the
			// constructor or reconnectMQ creates a new one.
			mIMSQueueManager.disconnect();
			DocTracer.getInstance().traceUser(this,
					"MQ Queue Manager " + mIMSQMName + " disconnected !");
		} catch (MQException mqe) {
			String mqerror = (new StringBuffer(
					"An MQ error occurred : Completion code "))
					.append(mqe.completionCode).append(" Reason code ")
					.append(mqe.reasonCode).toString();
			DocTracer.getInstance().traceError(this, mqerror);
			throw new DocASFNoConnectionException(mqerror);
		}
	}

	/**
	 * Method endConversation sends an empty SIB2 of type X to the Host to
	 * end the Conversation.
	 */
	private void endConversation() throws DocASFNoConnectionException {

		DocASFSIB2 localDocASFSIB2 = new DocASFSIB2();
		// For a transaction code length of 8, the length field is 14 + 9 + 524 = 547.
		int ilMsgLength = 14 + getTranCodeLen() + 1 + SIB2_LENGTH;
		int ilTranCodeLen = getTranCodeLen() + 1;

		try {

			mWriteMsg.clearMessage();

			mWriteMsg.correlationId = MQC.MQMI_NONE;
			mWriteMsg.messageType = MQC.MQMT_REQUEST;
			mWriteMsg.replyToQueueName = mSOutputIMSQName;
			mWriteMsg.replyToQueueManagerName = mIMSQMName;
			mWriteMsg.format = MSG_FORMAT;
			if (getOS() == 0) {
				mWriteMsg.characterSet = 923;
			}
			mWriteMsg.report = MQC.MQRO_NONE;
			mWriteMsg.messageId = MQC.MQMI_NONE;
			mWriteMsg.persistence = MQC.MQPER_NOT_PERSISTENT;

			if (getBrowserSignon() == 1) {
				mWriteMsg.userId = getHostuid();
				mIMSHeader.setPassword(getHostpw());
				mIMSHeader.setIMSHeader(mWriteMsg, getOS());
			} else {
				if (getSignonpw() == null) {
					mWriteMsg.userId = getHostuid();
					mIMSHeader.setPassword(getHostpw());
					mIMSHeader.setIMSHeader(mWriteMsg, getSignonuid(), getOS());
				} else {
					mWriteMsg.userId = getSignonuid();
					mIMSHeader.setPassword(getSignonpw());
					mIMSHeader.setIMSHeader(mWriteMsg, getSignonuid(), getOS());
				}
			}

			localDocASFSIB2.createDocASFSIB2();
			// A fresh SIB2 with only its type set to X is the body sent to end the conversation.
			localDocASFSIB2.mSIB2Type.replace(0, 1, "X");

			mWriteMsg.writeInt2(ilMsgLength);
			mWriteMsg.writeInt2(0);
			mWriteMsg.writeString(getTranCode().substring(0, ilTranCodeLen));
			mWriteMsg.writeString(getTranCode());
			mWriteMsg.writeString(localDocASFSIB2.getDocASFSIB2());

			// Options 0 is used here, unlike MQC_PUT in ASFSendReceive, and no reply is read.
			mPutMessageOptions.options = 0;
			mWriteMsg.seek(0);

			mIMSHeader.traceIMSData(mWriteMsg);

			mWriteMsg.seek(0);

			mIMSSendQueue = mIMSQueueManager.accessQueue(mSInputIMSQName,
					MQC_OPEN_PUT, mIMSQMName, null, null);
			mIMSSendQueue.put(mWriteMsg, mPutMessageOptions);
			mIMSSendQueue.close();
			mIMSSendQueue = null;
		} catch (IOException ioe) {
			DocTracer.getInstance().traceError(this,
					ioe.getMessage() + " " + ioe.toString());
			throw new DocASFNoConnectionException();
		} catch (MQException mqe) {
			String mqerror = (new StringBuffer(
					"An MQ error occurred : Completion code "))
					.append(mqe.completionCode).append(" Reason code ")
					.append(mqe.reasonCode).toString();
			DocTracer.getInstance().traceError(this, mqerror);
			throw new DocASFNoConnectionException(mqerror);
		}

		DocTracer.getInstance().traceUser(this, "Conversation ended ...");
	}

	/**
	 * Method reconnectMQ reconnects the Queue Manager after a broken
	 * connection.
	 */
	private void reconnectMQ() throws DocASFNoConnectionException {

		try {
			// Replaces the shared queue manager for all instances, then recreates this instance's
			// messages, options, header and SIB2 so the retried exchange starts from new objects.
			mIMSQueueManager = new MQQueueManager(mIMSQMName, mConnMan);
		} catch (MQException mqe) {
			String mqerror = (new StringBuffer(
					"An MQ error occurred : Completion code "))
					.append(mqe.completionCode).append(" Reason code ")
					.append(mqe.reasonCode).toString();
			DocTracer.getInstance().traceError(this, mqerror);
			throw new DocASFNoConnectionException(mqerror);
		}

		DocTracer.getInstance().traceUser(this, "MQ Queue Manager created !");

		mWriteMsg = new MQMessage();
		mReadMsg = new MQMessage();
		mPutMessageOptions = new MQPutMessageOptions();
		mGetMessageOptions = new MQGetMessageOptions();
		mIMSHeader = new DocASFIMSHeader();
		mReturnedSIB2 = new DocASFSIB2();
		mReturnedSIB2.createDocASFSIB2();
	}

}
