/*
 * Sends a request structure to a CICS program over IBM MQ and stores the reply in the inherited
 * proxy data fields. The constructor works out the reply queue and queue manager names, creates a
 * connection manager shared by all instances, connects to the queue manager and allocates the
 * reusable messages, header, comarea and reply SIB2 objects. ASFSendReceive builds each request
 * from a CICS header, the eight-character program name and the comarea. It puts the request on the
 * request queue and waits on the reply queue for the message whose correlation id equals the sent
 * message id, looping until the host's comarea flags the last entry with "1". The first reply is
 * parsed as a SIB2 that sets return code, message, SPA data and other state; later replies add to
 * the text buffer or the preview stream. closeCICSMQ, disconnectCICSMQ and reconnectMQ manage
 * queue handles and the connection, and a broken connection gets one reconnect and a full retry.
 */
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
import java.util.Arrays;

/**
 * Request settings such as OS, code page, credentials and request code come from the
 * DocASFProxyData getters, and the host results go back through its setters. The message, option,
 * header and comarea objects are instance fields that every call changes without locking.
 */
public final class DocASFProxyConnectionCICSMQ extends DocASFProxyData
		implements DocASFProxyConnection {

	/**
	 * Shared by every instance and created lazily under the class lock. Its timeout is the wait
	 * interval of whichever instance created it first.
	 */
	private static MQSimpleConnectionManager mConnMan = null;
	/**
	 * Number of leading comarea characters skipped before the SIB or the data part of a reply.
	 */
	private static final int CA_HEADER_LENGTH = 128;
	/**
	 * Length of the SIB2 block at the start of the first reply's data. It is stored with
	 * setactualSIB2 and put in front of the data returned for special requests.
	 */
	private static final int SIB2_LENGTH = 524;
	/**
	 * With the two spaces appended where it is used, this gives the eight-character MQ message
	 * format name.
	 */
	private static final String MSG_FORMAT = "MQCICS";
	private static final int OUT_CODEPAGE = 850;
	/**
	 * Character set used on requests for OS values 0 and 2, and forced onto every reply before
	 * decoding.
	 */
	private static final int IN_CODEPAGE = 500;
	/**
	 * A decoded reply of this length or shorter is rejected as an invalid SIB.
	 */
	private static final int MIN_MSG_LEN = 136;
	private static final int MAX_MSG_LEN = 4194304;
	/**
	 * Largest outgoing stream sent in one message; longer streams are split into pieces of this
	 * size.
	 */
	private static final int MAX_CICS_LEN = 32400;
	/**
	 * Completion and reason codes compared against the MQException fields in ASFSendReceive's
	 * error handler.
	 */
	private static final int MQCC_FAILED = 2;
	private static final int MQCC_WARNING = 1;
	private static final int MQCC_OK = 0;
	private static final int MQRC_NO_MSG_AVAILABLE = 2033;
	private static final int MQRC_CONNECTION_BROKEN = 2009;
	private static final int MQRC_HCONN_ERROR = 2018;
	/**
	 * Open options passed to accessQueue for the request queue and for the reply queue.
	 */
	private static final int MQC_OPEN_PUT = 1040;
	private static final int MQC_OPEN_GET = 1;
	/**
	 * Values written into the put and get option objects before each put or get.
	 */
	private static final int MQC_PUT = 1024;
	private static final int MQC_GET = 1;

	/**
	 * Queue manager named in both accessQueue calls, for the request queue and for the reply
	 * queue.
	 */
	private String mCICSQMName;
	private String mSInputCICSQName;
	private String mSOutputCICSQName;
	/**
	 * Reply-to queue manager written on each request; it falls back to mCICSQMName when none is
	 * given.
	 */
	private String mReplyQMName;
	/**
	 * Reply-to queue name written on each request; it falls back to the reply queue name when no
	 * model name is given.
	 */
	private String mReplyQueue;
	/**
	 * Always exactly eight characters; see setCICSProgramName.
	 */
	private String mCICSProgramName;
	/**
	 * Used as the connection manager timeout and, narrowed to int, as the get wait interval.
	 */
	private long mMQWaitCICSInt;
	/**
	 * Message id that MQ assigned to the last request put; the matching reply must carry it as its
	 * correlation id.
	 */
	private byte[] mMessageID;
	private DocASFCICSHeader mCICSHeader = null;
	private DocSIB2Struc mReturnedSIB2 = null;
	private DocASFCICSComarea mComarea = null;
	/**
	 * Set while the single reconnect retry runs, so that a second connection failure inside the
	 * retried call is thrown instead of retried again.
	 */
	private boolean mReConnect = false;
	/**
	 * Code page passed to the buffer dumps of outgoing messages; set to 1 at the start of each
	 * call.
	 */
	private int mBufferCP;

	/**
	 * Queue handles are opened for one put or get and closed straight away. closeCICSMQ closes any
	 * that are still open after a failure.
	 */
	private MQQueueManager mCICSQueueManager = null;
	private MQQueue mCICSReceiveQueue = null;
	private MQQueue mCICSSendQueue = null;
	private MQMessage mWriteMsg = null;
	private MQMessage mReadMsg = null;
	private MQPutMessageOptions mPutMessageOptions = null;
	private MQGetMessageOptions mGetMessageOptions = null;

	/**
	 * Stores the names and wait interval, fills in reply defaults and connects to the queue
	 * manager. It throws DocASFNoConnectionException if the connection fails. setCICSProgramName
	 * runs first, so a null program name throws NullPointerException before any connection is
	 * made.
	 */
	public DocASFProxyConnectionCICSMQ(
			String qmgrName, String requestQueue,
			String replyQueue, String replyQmgr,
			String replyQModel, String cicsProgramName,
			long mqWaitInt) throws DocASFNoConnectionException {

		mCICSQMName = qmgrName;
		mSInputCICSQName = requestQueue;
		mSOutputCICSQName = replyQueue;
		setCICSProgramName(cicsProgramName);
		mMQWaitCICSInt = mqWaitInt;
		if (replyQmgr == null || replyQmgr.length() == 0) {
			mReplyQMName = mCICSQMName;
		} else {
			mReplyQMName = replyQmgr;
		}
		if (replyQModel == null || replyQModel.length() == 0) {
			mReplyQueue = mSOutputCICSQName;
		} else {
			mReplyQueue = replyQModel;
		}

		// The class lock lets only one connection manager be created even when instances are built
		// concurrently; later instances reuse it unchanged.
		synchronized (DocASFProxyConnectionCICSMQ.class) {
			if (mConnMan == null) {
				mConnMan = new MQSimpleConnectionManager();
				mConnMan.setActive(1);
				mConnMan.setTimeout(mMQWaitCICSInt);
				DocTracer.getInstance().traceUser(this,
						"MQ Connection Manager created !");
				DocTracer.getInstance()
						.traceUser(
								this,
								"Connection Manager Timeout:   "
										+ mConnMan.getTimeout());
			}
		}

		if (mCICSQueueManager == null) {
			try {
				mCICSQueueManager = new MQQueueManager(mCICSQMName, mConnMan);

				DocTracer.getInstance().traceUser(this,
						"MQ Queue Manager " + mCICSQMName + " created !");
			} catch (MQException mqexc) {
				closeCICSMQ();
				String msg = "An MQ error occurred : Completion code "
						+ mqexc.completionCode
						+ " Reason code "
						+ mqexc.reasonCode;
				DocTracer.getInstance().traceError(this, msg);
				throw new DocASFNoConnectionException(msg);
			}
		}
		// If the queue manager obtained through the connection manager is not connected, a second
		// connection is tried. Either failure closes any open queues and reports the completion
		// and reason codes.
		if (mCICSQueueManager.isConnected() == false) {
			try {
				mCICSQueueManager = new MQQueueManager(mCICSQMName, mConnMan);

				DocTracer.getInstance().traceUser(this,
						"MQ Queue Manager " + mCICSQMName + " created !");
			} catch (MQException mqexc) {
				closeCICSMQ();
				String msg = "An MQ error occurred : Completion code "
						+ mqexc.completionCode
						+ " Reason code "
						+ mqexc.reasonCode;
				DocTracer.getInstance().traceError(this, msg);
				throw new DocASFNoConnectionException(msg);
			}
		}
		// Created once here and reused by every ASFSendReceive call; each call resets the comarea
		// and SIB2 instead of creating new ones.
		mWriteMsg = new MQMessage();
		mReadMsg = new MQMessage();
		mPutMessageOptions = new MQPutMessageOptions();
		mGetMessageOptions = new MQGetMessageOptions();
		mCICSHeader = new DocASFCICSHeader();
		mReturnedSIB2 = new DocSIB2Struc(true);
		mComarea = new DocASFCICSComarea();
		mComarea.createCICSComArea();
		mReturnedSIB2.createSIB2();
	} // end of constructor

	/**
	 * Runs one request from start to end and stores the results through the inherited setters. It
	 * throws DocASFInvalidSIBException for short or non-FSN replies, DocASFBadHostRCException when
	 * the host return code is above 8, DocASFTimeOutException when no reply arrives in time, and
	 * DocASFNoConnectionException for other MQ or I/O errors.
	 */
	public void ASFSendReceive(DocSIB3Struc msgStructure)
			throws DocASFNoConnectionException, DocASFInvalidSIBException,
			DocASFBadHostRCException, DocASFTimeOutException {

		// Comarea text after the header of the first reply. Its first SIB2_LENGTH characters are
		// the SIB2 that is returned or traced at the end.
		String sibStr = null;
		// Piece counter sent to CICS while a long request stream is split.
		int itemNo = 1;
		int groupCP = 1;
		// Insert position in msgBuffer. Binary preview lengths also move it forward.
		int dataPos = 0;
		boolean isPreview = false;
		boolean writeToFile = false;
		// True until the first reply has been parsed; only that reply is read as a SIB2.
		boolean lastItem = true;
		boolean specialRequest = false;
		// Collects the text data of all replies; it becomes the return data or the file content.
		StringBuffer msgBuffer = new StringBuffer();
		int replyCP = IN_CODEPAGE;

		ByteArrayOutputStream outStream = new ByteArrayOutputStream();

		// mBufferCP is set to 1 here, so every outgoing buffer dump in this call uses 1 as its
		// code page.
		mBufferCP = groupCP;
		try {
			// These request codes start out as previews. isPreview is set again from the host data
			// type once the first reply is parsed.
			if (getRequest() == 0x17 || getRequest() == 0x18
					|| getRequest() == 0x23 || getRequest() == 0x25
					|| getRequest() == 0x2d) {
				isPreview = true;
				DocTracer.getInstance().traceUser(this,
						"File Name: " + getPreviewFileName());
			}
			// For these requests the return data keeps the SIB2 in front of the host data.
			if (getRequest() == 0x28 || getRequest() == 0x29) {
				specialRequest = true;
			}
			// Reset all state for this call so nothing from an earlier call reaches the first
			// message.
			mReturnedSIB2.resetSIB();
			mWriteMsg.clearMessage();
			mReadMsg.clearMessage();
			mWriteMsg.correlationId = MQC.MQCI_NEW_SESSION;
			// Reply ids start empty; the correlation id is replaced by the sent message id just
			// before each get.
			mReadMsg.correlationId = MQC.MQCI_NONE;
			mReadMsg.messageId = MQC.MQMI_NONE;
			mWriteMsg.messageType = MQC.MQMT_REQUEST;
			mWriteMsg.replyToQueueName = mReplyQueue;
			mWriteMsg.replyToQueueManagerName = mReplyQMName;
			mWriteMsg.format = MSG_FORMAT + "  ";
			mWriteMsg.report = MQC.MQRO_NONE;
			// MQMI_NONE lets MQ generate a fresh message id on put, and that id is read back
			// afterwards as the reply correlation id.
			mWriteMsg.messageId = MQC.MQMI_NONE;
			// this is false which meen the msg will not be persistent
			// doesn't gurantee survival of queue manager restarts
			mWriteMsg.persistence = MQC.MQPER_NOT_PERSISTENT;

			// Starts as the request data length for the first comarea; afterwards it holds the
			// data length reported in each reply's comarea.
			int remainLen = msgStructure.getDataLength();
			int seqNo = 1;
			boolean longStream = true;

			// The first comarea is a RECV request, item 1, flagged as the last entry. The
			// long-stream path overrides the item and the flag for each piece.
			mComarea.resetCICSComArea();
			mComarea.setRequest("RECV");
			mComarea.setItemNumber(setLengthString(seqNo));
			mComarea.setLastEntry("1");
			// holds the outgoing stream first and is reused for the received data
			String stream = msgStructure.getStringData();

			// Each pass sends one request, or every piece of a long outgoing stream, and handles a
			// reply. On later passes stream holds the previous reply's data, so its length again
			// chooses between the short and the long path.
			while (longStream) {
				if (stream.length() <= MAX_CICS_LEN) {
					// it is a short stream
					if (getOS() == 0 || getOS() == 2) {
						mWriteMsg.characterSet = IN_CODEPAGE;
					} else {
						mWriteMsg.characterSet = setLengthInt(getHostCodepage());
					}
					// put the cics header together and write it on
					// the message buffer if not resign on
					if (getBrowserSignon() != 1 && getSignonpw() != null) {
						// signon
						mWriteMsg.userId = getSignonuid();
						mCICSHeader.setPassword(getSignonpw());
						mCICSHeader.setUserID(getSignonuid());
						mCICSHeader.setCICSHeader(mWriteMsg, getOS());
					} else {
						// no signon
						mWriteMsg.userId = getHostuid();
						mCICSHeader.setPassword(getHostpw());
						mCICSHeader.setUserID(getHostuid());
						mCICSHeader.setCICSHeader(mWriteMsg, getOS());
					}
					// Offset where the header ends, so the buffer dump shows only the program name
					// and the comarea.
					int headerLen = mWriteMsg.getDataOffset();
					mWriteMsg.writeString(mCICSProgramName);
					// Only the first pass puts the request data into the comarea; later passes
					// resend the comarea decoded from the previous reply.
					if (lastItem) {
						mComarea.setDataLen(setLengthString(remainLen));
						mComarea.setVarPart(msgStructure.getStringData());
					}
					mWriteMsg.writeString(mComarea.getCICSComArea());
					mPutMessageOptions.options = MQC_PUT;

					// Rewind so the trace and then the byte copy each start at offset 0.
					mWriteMsg.seek(0);
					mCICSHeader.traceCICSData(mWriteMsg);

					mWriteMsg.seek(0);
					mWriteMsg.characterSet = setLengthInt(getHostCodepage());
					// now send message to CICS transaction
					DocTracer.getInstance().tracePerformance(this,
							"Start sending data for   " + getSignonuid());
					// The queue is opened for this put only and closed right after. The handle is
					// nulled so closeCICSMQ skips it.
					mCICSSendQueue = mCICSQueueManager.accessQueue(
							mSInputCICSQName, MQC_OPEN_PUT, mCICSQMName,
							null, null);
					// Copy of the whole message, used only for the trace dump.
					byte[] buffer = new byte[mWriteMsg.getMessageLength()];
					mWriteMsg.readFully(buffer);

					DocTracer.getInstance().traceBufferDump(this,
							mBufferCP,
							"US",
							Arrays.copyOfRange(buffer, headerLen, buffer.length), "MQ Write Message", null, null);

					mCICSSendQueue.put(mWriteMsg, mPutMessageOptions);
					mCICSSendQueue.close();
					mCICSSendQueue = null;
					DocTracer.getInstance().tracePerformance(this,
							"Data sent for            " + getSignonuid());

					// tell MQ get msg with the correlation id of that
					// message we just send. only such a msg will be
					// returned
					mMessageID = mWriteMsg.messageId;
					mGetMessageOptions.options = MQC_GET;
					// The long wait interval is narrowed to int; the get waits up to that many
					// milliseconds for the matching reply.
					mGetMessageOptions.waitInterval = new Long(mMQWaitCICSInt).intValue();
					mReadMsg.correlationId = mMessageID;
					DocTracer.getInstance().tracePerformance(this,
							"Start receiving data for " + getSignonuid());
					mCICSReceiveQueue = mCICSQueueManager.accessQueue(
							mSOutputCICSQName, MQC_OPEN_GET, mCICSQMName, null,
							null);
					mCICSReceiveQueue.get(mReadMsg, mGetMessageOptions);
					mCICSReceiveQueue.close();
					mCICSReceiveQueue = null;

					byte[] inBuffer = new byte[mReadMsg.getMessageLength()];
					mReadMsg.readFully(inBuffer);
					DocTracer.getInstance().traceBufferDump(this,
							1,
							"US",
							inBuffer, "MQ Read Message", null, null);

					mReadMsg.seek(0);
					DocTracer.getInstance().tracePerformance(this,
							"Data received for        " + getSignonuid());
					// The reply's own character set is kept to set the host code page after
					// sign-on. It is then replaced with IN_CODEPAGE for decoding.
					replyCP = mReadMsg.characterSet;
					mReadMsg.characterSet = IN_CODEPAGE;
					mCICSHeader.traceCICSData(mReadMsg);
					mReadMsg.seek(0);
					String mqString = mCICSHeader.decodeCICSHeaderChar(mReadMsg);
					if (mqString.length() <= MIN_MSG_LEN
							|| !mqString.startsWith("FSN")) {
						// a reply that is too short or does not start
						// with FSN is not a valid SIB2 structure
						mReadMsg.seek(180);
						byte[] contentBuffer = new byte[mReadMsg.getDataLength()];
						mReadMsg.readFully(contentBuffer);
						DocTracer.getInstance().traceBufferDump(
								this,
								1,
								"ER",
								contentBuffer, "Invalid SIB", null, null);
						setHostMessage(mqString);
						throw new DocASFInvalidSIBException(mqString);
					} else {
						// if ok decode the message so we can see new
						// sequence number
						mComarea.decodeCICSComArea(mqString);
					}
				} else {
					// it is a long stream, we need to build a sequence for
					// CICS to read, splitting the stream into pieces
					int streamLen = stream.length();
					// One pass per started chunk. For 70000 chars that is 3 passes: 0-32400,
					// 32400-64800 and 64800-70000. For an exact multiple such as 64800, the second
					// pass sends the last full piece, marked as the last entry.
					int streamPasses = (streamLen - 1) / MAX_CICS_LEN + 1;
					int fromPos = 0;
					int untilPos = 0;

					// Each piece is a separate request and reply, and every reply must be a valid
					// SIB. The comarea left decoded by the last reply is what the code after the
					// loop reads.
					for (int x = 0; x < streamPasses; x++) {
						mComarea.clearVarPart();
						mReadMsg.clearMessage();
						mReadMsg.correlationId = MQC.MQCI_NONE;
						mReadMsg.messageId = MQC.MQMI_NONE;
						// streamLen holds the remaining length and drops by 32400 after each
						// reply. Only the final piece, up to 32400 long, is flagged "1" as the last
						// entry; every other piece is flagged "0".
						if (streamLen <= MAX_CICS_LEN) {
							fromPos = x * MAX_CICS_LEN;
							untilPos = x * MAX_CICS_LEN + streamLen;
							mComarea.setLastEntry("1");
						} else {
							fromPos = x * MAX_CICS_LEN;
							untilPos = (x + 1) * MAX_CICS_LEN;
							mComarea.setLastEntry("0");
						}
						// The length sent is the piece length, for example 32400 for a full piece
						// and 5200 for the last piece of a 70000-character stream.
						mComarea.setDataLen(setLengthString(untilPos - fromPos));
						mComarea.setItemNumber(setLengthString(itemNo));
						mComarea.setVarPart(stream.substring(fromPos, untilPos));

						DocTracer.getInstance().traceUser(this,
								"RemainLen : " + streamLen);
						DocTracer.getInstance().traceUser(this,
								"ItemNo    : " + itemNo);
						DocTracer.getInstance().traceUser(this,
								"From      : " + fromPos);
						DocTracer.getInstance().traceUser(this,
								"Until     : " + untilPos);

						if (getOS() == 0 || getOS() == 2) {
							mWriteMsg.characterSet = IN_CODEPAGE;
						} else {
							mWriteMsg.characterSet = setLengthInt(getHostCodepage());
						}
						// put the cics header together and write it on
						// the message buffer if not resign on
						if (getBrowserSignon() != 1 && getSignonpw() != null) {
							// signon
							mWriteMsg.userId = getSignonuid();
							mCICSHeader.setPassword(getSignonpw());
							mCICSHeader.setUserID(getSignonuid());
							mCICSHeader.setCICSHeader(mWriteMsg, getOS());
						} else {
							// no signon
							mWriteMsg.userId = getHostuid();
							mCICSHeader.setPassword(getHostpw());
							mCICSHeader.setUserID(getHostuid());
							mCICSHeader.setCICSHeader(mWriteMsg, getOS());
						}
						int headerLen = mWriteMsg.getDataOffset();
						mWriteMsg.writeString(mCICSProgramName);
						mWriteMsg.writeString(mComarea.getCICSComArea());
						mPutMessageOptions.options = MQC_PUT;

						mWriteMsg.seek(0);
						mCICSHeader.traceCICSData(mWriteMsg);

						mWriteMsg.seek(0);
						mWriteMsg.characterSet = setLengthInt(getHostCodepage());
						// now send message to CICS transaction
						DocTracer.getInstance().tracePerformance(this,
								"Start sending data for   " + getSignonuid());
						mCICSSendQueue = mCICSQueueManager.accessQueue(
								mSInputCICSQName, MQC_OPEN_PUT, mCICSQMName,
								null, null);
						byte[] buffer = new byte[mWriteMsg.getMessageLength()];
						mWriteMsg.readFully(buffer);
						DocTracer.getInstance().traceBufferDump(this,
								mBufferCP,
								"US",
								Arrays.copyOfRange(buffer, headerLen, buffer.length), "MQ Write Message", null, null);
						mCICSSendQueue.put(mWriteMsg, mPutMessageOptions);
						mCICSSendQueue.close();
						mCICSSendQueue = null;
						DocTracer.getInstance().tracePerformance(this,
								"Data sent for            " + getSignonuid());

						// tell MQ get msg with the correlation id of that
						// message we just send. only such a msg will be
						// returned
						mMessageID = mWriteMsg.messageId;
						mGetMessageOptions.options = MQC_GET;
						mGetMessageOptions.waitInterval = new Long(mMQWaitCICSInt).intValue();
						mReadMsg.correlationId = mMessageID;
						DocTracer.getInstance().tracePerformance(this,
								"Start receiving data for "
										+ getSignonuid());
						mCICSReceiveQueue = mCICSQueueManager.accessQueue(
								mSOutputCICSQName, MQC_OPEN_GET,
								mCICSQMName, null, null);
						mCICSReceiveQueue.get(mReadMsg, mGetMessageOptions);
						mCICSReceiveQueue.close();
						mCICSReceiveQueue = null;
						byte[] inBuffer = new byte[mReadMsg.getMessageLength()];
						mReadMsg.readFully(inBuffer);
						DocTracer.getInstance().traceBufferDump(
								this,
								1,
								"US",
								inBuffer, "MQ Read Message", null, null);
						mReadMsg.seek(0);
						DocTracer.getInstance().tracePerformance(this,
								"Data received for        " + getSignonuid());
						replyCP = mReadMsg.characterSet;
						mReadMsg.characterSet = IN_CODEPAGE;
						mCICSHeader.traceCICSData(mReadMsg);
						mReadMsg.seek(0);
						String mqString = mCICSHeader.decodeCICSHeaderChar(mReadMsg);
						if (mqString.length() <= MIN_MSG_LEN
								|| !mqString.startsWith("FSN")) {
							// a reply that is too short or does not start
							// with FSN is not a valid SIB2 structure
							mReadMsg.seek(180);
							byte[] contentBuffer = new byte[mReadMsg.getDataLength()];
							mReadMsg.readFully(contentBuffer);
							DocTracer.getInstance().traceBufferDump(
									this,
									1,
									"ER",
									contentBuffer, "Invalid SIB", null, null);
							setHostMessage(mqString);
							throw new DocASFInvalidSIBException(mqString);
						} else {
							// after 1st pass and if ok
							// decode the message
							mComarea.decodeCICSComArea(mqString);
							DocTracer.getInstance().traceUser(this,
									"Received Data after Item " + itemNo
											+ " :" + mqString);
							// itemNo and streamLen move on only after a valid reply, so the next
							// pass computes the next range.
							itemNo++;
							streamLen -= MAX_CICS_LEN;
							if (x < streamPasses) {
								// recreate the header
								mWriteMsg.clearMessage();
								mWriteMsg.correlationId = MQC.MQCI_NEW_SESSION;
								mWriteMsg.messageType = MQC.MQMT_REQUEST;
								mWriteMsg.replyToQueueName = mReplyQueue;
								mWriteMsg.replyToQueueManagerName = mReplyQMName;
								mWriteMsg.format = MSG_FORMAT + "  ";
								mWriteMsg.report = MQC.MQRO_NONE;
								mWriteMsg.messageId = MQC.MQMI_NONE;
								// this is false which meen the msg will not
								// be persistent
								// doesn't gurantee survival of queue manager
								// restarts
								mWriteMsg.persistence = MQC.MQPER_NOT_PERSISTENT;
								mReadMsg.clearMessage();
								mReadMsg.correlationId = MQC.MQCI_NONE;
								mReadMsg.messageId = MQC.MQMI_NONE;
							}
							continue;
						}
					}
				}
				// After a sign-on the host code page is taken from characters 2 to 5 of the reply
				// character set's length string for OS 0 and 2; other systems get "0500".
				if (isSignon()) {
					DocTracer.getInstance()
							.traceUser(
									this,
									"Write Message CP: "
											+ mWriteMsg.characterSet);
					DocTracer.getInstance().traceUser(this,
							"Read  Message CP: " + mReadMsg.characterSet);
					if (getOS() == 0 || getOS() == 2) {
						setHostCodepage(setLengthString(replyCP)
								.substring(2, 6));
					} else {
						setHostCodepage("0500");
					}
				}
				remainLen = setLengthInt(mComarea.getDataLen());
				// Only the host's "1" flag ends the outer loop; any other value triggers one more
				// exchange.
				if (mComarea.getLastEntry().equals("1")) {
					longStream = false;
				}
				if (lastItem) {
					// first read, therefore there is a SIB
					lastItem = false;
					mReadMsg.seek(0);
					// Drop the first CA_HEADER_LENGTH characters of the comarea; the rest starts
					// with the SIB2.
					sibStr = mComarea.getCICSComArea().substring(CA_HEADER_LENGTH);

					// check that the reply holds a complete SIB2 structure
					// to prevent an index outofbounds exception

					if (sibStr.length() < mReturnedSIB2.getSIBLen()) {
						// if the SIB is too short, then SIB2 structure is
						// invalid
						mReadMsg.seek(180);
						byte[] contentBuffer = new byte[mReadMsg.getDataLength()];
						mReadMsg.readFully(contentBuffer);
						DocTracer.getInstance()
								.traceBufferDump(this, 1,
										"ER",
										contentBuffer, "Invalid SIB", null, null);
						setHostMessage(sibStr);
						throw new DocASFInvalidSIBException(sibStr);
					}
					// create the instance of the reply SIB from the message
					mReturnedSIB2.setInstance(sibStr.substring(0, remainLen));
					setactualSIB2(sibStr.substring(0, SIB2_LENGTH));

					// check what we got from the host
					setPrinterDS(mReturnedSIB2.getPrinterDS());
					DocTracer.getInstance().traceUser(this,
							"Host Data Type : " + getPrinterDS());
					// The host data type decides preview and write-to-file mode, replacing the
					// earlier choice made from the request code.
					isPreview = checkPreview(getPrinterDS());
					writeToFile = checkWritetoFile(getPrinterDS());
					if (isPreview) {
						mReadMsg.seek(0);
						DocTracer.getInstance().traceUser(this,
								"idlen  : " + remainLen);
						DocTracer.getInstance().traceUser(this,
								"dataPos: " + dataPos);
						// The first reply's binary data goes into outStream, and dataPos skips the
						// SIB2 part: remainLen 1000 moves dataPos from 0 to 476.
						sibStr = mCICSHeader.decodeCICSHeaderBin(mReadMsg,
								true, remainLen, outStream);
						dataPos += remainLen - SIB2_LENGTH;
					}

					// check return code
					setHostRCode(mReturnedSIB2.getMessageCode());
					// A blank message text means the host sent no message.
					if (mReturnedSIB2.getMessageText().trim().length() == 0) {
						setHostMessage(null);
					} else {
						setHostMessage(mReturnedSIB2.getMessageText());
					}

					// Return codes above 8 stop the call; 8 and below are kept as host status.
					if (setLengthInt(getHostRCode()) > 8) {
						DocTracer.getInstance().traceUser(this,
								"Host RC: " + getHostRCode());
						throw new DocASFBadHostRCException("RC = "
								+ getHostRCode() + " "
								+ mReturnedSIB2.getMessageText());
					}
					// check language
					setLanguage(mReturnedSIB2.getLanguage());

					// if there is data place it in the return part of the SIB
					if (sibStr.length() > SIB2_LENGTH) {
						stream = mReturnedSIB2.getXMLData();
						// dataPos moves past the inserted text; for example 300 characters
						// inserted at 0 leave dataPos at 300.
						msgBuffer.insert(dataPos, stream);
						dataPos += stream.length();
						DocTracer.getInstance().traceUser(this,
								"Varpart Length: "
										+ mReturnedSIB2.getDataLength());
						DocTracer.getInstance().traceUser(this,
								"DataPos       : " + dataPos);
						DocTracer.getInstance().traceUser(this,
								"Varpart Data  : "
										+ mReturnedSIB2.getXMLData());
					}
					// SPA data is six SIB2 fields joined in this order.
					setSPAData(mReturnedSIB2.getSPAPRJID()
							+ mReturnedSIB2.getSPAEnvName()
							+ mReturnedSIB2.getSPANOTerm()
							+ mReturnedSIB2.getSPATaskNumber()
							+ mReturnedSIB2.getSPAReserved()
							+ mReturnedSIB2.getSPALevelNumber());
					setLeaveLCF(mReturnedSIB2.getLeaveLCF());
					setAdminComp(mReturnedSIB2.getAdminComp());
					setRecordID(mReturnedSIB2.getRecordID2());
					setRequestCont(mReturnedSIB2.getRequestCont());
					setLRRUpdate(mReturnedSIB2.getLRRUpdate());
					setPrinterDS(mReturnedSIB2.getPrinterDS());
					setATDProc(mReturnedSIB2.getATDProc());
					setOffsetCorrupted(mReturnedSIB2.getOffsetCorrupted());
					setHostUserComa(mReturnedSIB2.getUComa());
					// With browser sign-on, the user id and password sent back by the host are
					// stored as the sign-on credentials.
					if (getBrowserSignon() == 1) {
						setSignonuid(mReturnedSIB2.getUserName());
						setSignonpw(mReturnedSIB2.getPassword());
					}
				} else {
					mReadMsg.seek(0);
					// A later preview reply adds all remainLen bytes to outStream because no SIB2
					// comes first; a text reply adds its comarea text after the header.
					if (isPreview) {
						mReadMsg.seek(0);
						DocTracer.getInstance().traceUser(this,
								"idlen  : " + remainLen);
						DocTracer.getInstance().traceUser(this,
								"dataPos: " + dataPos);
						stream = mCICSHeader.decodeCICSHeaderBin(mReadMsg,
								lastItem, remainLen, outStream);
						dataPos += remainLen;
					} else {
						stream = mComarea.getCICSComArea().substring(CA_HEADER_LENGTH);
						msgBuffer.insert(dataPos, stream);
						dataPos += stream.length();
						DocTracer.getInstance().traceUser(this,
								"Varpart Length: " + stream.length());
						DocTracer.getInstance().traceUser(this,
								"DataPos       : " + dataPos);
						DocTracer.getInstance()
								.traceUser(this, "Varpart Data  : " + stream);
					}
				}
				// Prepare a fresh request and an empty reply for the next exchange; the comarea's
				// variable part is cleared.
				if (longStream) {
					// recreate the header
					mComarea.clearVarPart();
					mWriteMsg.clearMessage();
					mWriteMsg.correlationId = MQC.MQCI_NEW_SESSION;
					mWriteMsg.messageType = MQC.MQMT_REQUEST;
					mWriteMsg.replyToQueueName = mReplyQueue;
					mWriteMsg.replyToQueueManagerName = mReplyQMName;
					mWriteMsg.format = MSG_FORMAT + "  ";
					mWriteMsg.report = MQC.MQRO_NONE;
					mWriteMsg.messageId = MQC.MQMI_NONE;
					// this is false which meen the msg will not be
					// persistent
					// doesn't gurantee survival of queue manager restarts
					mWriteMsg.persistence = MQC.MQPER_NOT_PERSISTENT;
					mReadMsg.clearMessage();
					mReadMsg.correlationId = MQC.MQCI_NONE;
					mReadMsg.messageId = MQC.MQMI_NONE;
				}
			}
			// write the preview stream and/or the received data to a file
			if (isPreview) {
				handlePreviewStream(getPreviewFileName(), outStream, isPreview, "IBM037");
			}
			if (writeToFile) {
				writeToFile(getPreviewFileName(), msgBuffer);
			}
		} catch (MQException mqexc) {
			String msg = "An MQ error occurred : Completion code "
					+ mqexc.completionCode + " Reason code " + mqexc.reasonCode;
			DocTracer.getInstance().traceError(this, msg);
			DocTracer.getInstance().traceUser(
					this,
					"Total Message Length: "
							+ mReadMsg.getTotalMessageLength());
			// 2033 means no reply arrived within the wait interval and becomes a timeout. 2009 and
			// 2018 reconnect once and rerun the whole request. mReConnect is set back to false once
			// the retry completes, so each call gets a single reconnect.
			if (mqexc.completionCode == MQCC_FAILED
					&& mqexc.reasonCode == MQRC_NO_MSG_AVAILABLE) {
				throw new DocASFTimeOutException();
			} else if (mqexc.completionCode == MQCC_FAILED
					&& (mqexc.reasonCode == MQRC_CONNECTION_BROKEN || mqexc.reasonCode == MQRC_HCONN_ERROR)) {
				// The retry is a full recursive call with its own finally block. When it succeeds,
				// its results stand and this call returns without running the return-data step.
				if (!mReConnect) {
					// re-connect to the MQ server once and retry the request
					DocTracer.getInstance().traceUser(this,
							"Trying to reconnect ... ");
					mReConnect = true;
					try {
						reconnectMQ();
						ASFSendReceive(msgStructure);
					} finally {
						mReConnect = false;
					}
					return;
				} else {
					throw new DocASFNoConnectionException(msg);
				}
			} else {
				throw new DocASFNoConnectionException(msg);
			}
		} catch (IOException ioe) {
			DocTracer.getInstance().traceError(this,
					ioe.getMessage() + " " + ioe.toString());
			throw new DocASFNoConnectionException();
		} finally {
			if (getRequest() == 2 || getRequest() == 5) {
				disconnectCICSMQ();
			}
			closeCICSMQ();
		}
		// A preview returns text only when the data type is 0. A special request returns SIB2 plus
		// data, and file output returns null.
		if (isPreview) {
			if (getPrinterDS() == 0) {
				setReturnData(msgBuffer.toString());
			} else {
				setReturnData(null);
			}
		} else if (specialRequest) {
			setReturnData(sibStr.substring(0, SIB2_LENGTH)
					+ msgBuffer.toString());
		} else {
			if (writeToFile) {
				setReturnData(null);
			} else {
				setReturnData(msgBuffer.toString());
			}
		}
		// Special requests trace only the return data; others trace the SIB2, then any return
		// data.
		if (specialRequest) {
			traceHostData(getReturnData(), "Host Data", true);
		} else {
			traceHostData(sibStr.substring(0, SIB2_LENGTH), "SIB2", true);
			if (getReturnData() != null) {
				traceHostData(getReturnData(), "Host Data", false);
			}
		}
	}

	/**
	 * Closes and disconnects the queue manager and does nothing when there is none. The field is
	 * nulled only when a disconnect took place.
	 */
	private void disconnectCICSMQ() throws DocASFNoConnectionException {
		try {
			if (mCICSQueueManager == null) {
				return;
			}
			if (mCICSQueueManager.isOpen()) {
				mCICSQueueManager.close();
				DocTracer.getInstance().traceUser(this,
						mCICSQMName + " closed!");
			}
			if (mCICSQueueManager.isConnected()) {
				mCICSQueueManager.disconnect();
				mCICSQueueManager = null;
				DocTracer.getInstance().traceUser(this,
						mCICSQMName + " disconnected!");
			}
		} catch (MQException mqexc) {
			String msg = "An MQ error occurred : Completion code "
					+ mqexc.completionCode + " Reason code " + mqexc.reasonCode;
			DocTracer.getInstance().traceError(this, msg);
			throw new DocASFNoConnectionException(msg);
		} catch (Throwable thr) {
			// Any other throwable propagates unchanged.
			throw thr;
		}
	}

	/**
	 * Closes whichever queue handles are still open, for example after a put or get failed before
	 * its own close. MQ failures become DocASFNoConnectionException, and the handles are not
	 * nulled here.
	 */
	private void closeCICSMQ() throws DocASFNoConnectionException {
		try {
			if (mCICSSendQueue != null && mCICSSendQueue.isOpen()) {
				mCICSSendQueue.close();
				DocTracer.getInstance().traceUser(this,
						mSInputCICSQName + " closed !");
			}
			if (mCICSReceiveQueue != null) {
				if (mCICSReceiveQueue.isOpen()) {
					mCICSReceiveQueue.close();
					DocTracer.getInstance().traceUser(this,
							mSOutputCICSQName + " closed !");
				}
			}
		} catch (MQException mqexc) {
			String msg = "An MQ error occurred : Completion code "
					+ mqexc.completionCode + " Reason code " + mqexc.reasonCode;
			DocTracer.getInstance().traceError(this, msg);
			throw new DocASFNoConnectionException(msg);
		} catch (Throwable thr) {
			throw thr;
		}
	}

	/**
	 * Creates a new queue manager through the shared connection manager and replaces the messages,
	 * options, header and reply SIB2. The comarea and the configuration fields are kept.
	 */
	private void reconnectMQ() throws DocASFNoConnectionException {
		try {
			mCICSQueueManager = new MQQueueManager(mCICSQMName, mConnMan);
		} catch (MQException mqexc) {
			String msg = "An MQ error occurred : Completion code "
					+ mqexc.completionCode + " Reason code " + mqexc.reasonCode;
			DocTracer.getInstance().traceError(this, msg);
			throw new DocASFNoConnectionException(msg);
		}
		DocTracer.getInstance().traceUser(this, "MQ Queue Manager created !");
		mWriteMsg = new MQMessage();
		mReadMsg = new MQMessage();
		mPutMessageOptions = new MQPutMessageOptions();
		mGetMessageOptions = new MQGetMessageOptions();
		mCICSHeader = new DocASFCICSHeader();
		mReturnedSIB2 = new DocSIB2Struc(true);
		mReturnedSIB2.createSIB2();
	}

	/**
	 * Forces the name to exactly eight characters: "PROGRAM123" becomes "PROGRAM1" and "AB" gets
	 * six trailing spaces. A null name throws NullPointerException.
	 */
	public void setCICSProgramName(String pCICSProgramName) {
		mCICSProgramName = pCICSProgramName;
		if (mCICSProgramName.length() > 8) {
			mCICSProgramName = mCICSProgramName.substring(0, 8);
		} else {
			while (mCICSProgramName.length() < 8) {
				mCICSProgramName = mCICSProgramName.concat(" ");
			}
		}
	}

} // end of class
