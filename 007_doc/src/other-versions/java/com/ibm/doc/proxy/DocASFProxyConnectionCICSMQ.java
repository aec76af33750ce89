package com.ibm.doc.proxy;

import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.mainframe.structures.DocSIB2Struc;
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
This class includes all methods to communicate with the CICS program
*/
public final class DocASFProxyConnectionCICSMQ extends DocASFProxyData implements DocASFProxyConnection {

	/**
	 * Shared by all instances. It is created by the first constructor call, so only that call's
	 * timeout is applied.
	 */
	private static MQSimpleConnectionManager	mConnMan = null;
	private static final int					CA_HEADER_LENGTH = 128;
	private static final int					SIB2_LENGTH = 524;
	private static final String				MSG_FORMAT = "MQCICS";
	private static final int					OUT_CODEPAGE = 850;
	private static final int					IN_CODEPAGE = 500;
	private static final int					MIN_MSG_LEN = 136;
	private static final int					MAX_MSG_LEN = 4194304;
	private static final int					MAX_CICS_LEN = 32400;
	// Prettier names for MQ return codes
	private static final int					MQCC_FAILED = MQC.MQCC_FAILED;
	private static final int					MQCC_WARNING = MQC.MQCC_WARNING;
	private static final int					MQCC_OK = MQC.MQCC_OK;
	private static final int					MQRC_NO_MSG_AVAILABLE = MQC.MQRC_NO_MSG_AVAILABLE;
	private static final int					MQRC_CONNECTION_BROKEN = MQC.MQRC_CONNECTION_BROKEN;
	private static final int					MQRC_HCONN_ERROR = MQC.MQRC_HCONN_ERROR;
	// Put & Get options
	private static final int					MQC_OPEN_PUT = 1040;
	private static final int					MQC_OPEN_GET = 1;
	private static final int					MQC_PUT = 1024;
	private static final int					MQC_GET = 1;

	private String								mCICSQMName;
	private String								mSInputCICSQName;
	private String								mSOutputCICSQName;
	private String								mReplyQMName;
	private String								mReplyQueue;
	private String								mCICSProgramName;
	private long								mMQWaitCICSInt;
	private byte[]								mMessageID;
	private DocASFCICSHeader						mCICSHeader = null;
	private DocSIB2Struc							mReturnedSIB2 = null;
	private DocASFCICSComarea						mComarea = null;
	private boolean								mReConnect = false;
	private int								mBufferCP;

	// Mapped i/o to CICS via MQ
	private MQQueueManager						mCICSQueueManager = null;
	private MQQueue								mCICSReceiveQueue = null;
	private MQQueue								mCICSSendQueue = null;
	private MQMessage							mWriteMsg = null;
	private MQMessage							mReadMsg = null;
	private MQPutMessageOptions					mPutMessageOptions = null;
	private MQGetMessageOptions					mGetMessageOptions = null;

/**
Creates an object to communicate with the CICS program
#param cicsQM -> Name of the queue manager
#param sendCICSQ -> Name of the queue to send data to CICS
#param receiveCICSQ -> Name of the queue to receive data from CICS
#param replyCICSQM -> Name of the reply queue manager
#param replyCICSQ -> Name of the reply queue
#param cicsProgramName -> Name of the CICS program
#param mqWaitCICSInt -> Wait interval for the CICS reply
#param timeout -> Timeout of the MQ connection manager
#param connections -> not used
@throws DocASFNoConnectionException
@see com.ibm.doc.proxy.DocASFProxyConnectionCICSMQ
*/
	public DocASFProxyConnectionCICSMQ(
				String cicsQM,
				String sendCICSQ,
				String receiveCICSQ,
				String replyCICSQM,
				String replyCICSQ,
				String cicsProgramName,
				long mqWaitCICSInt,
				long timeout,
				int connections)
		throws DocASFNoConnectionException
	{
			mCICSQMName = cicsQM;
			mSInputCICSQName  = sendCICSQ;
			mSOutputCICSQName  = receiveCICSQ;
			setCICSProgramName(cicsProgramName);
			mMQWaitCICSInt = mqWaitCICSInt;
			// A null or empty reply queue manager falls back to the CICS queue manager, and a null
			// or empty reply queue falls back to the receive queue.
			if (replyCICSQM == null || replyCICSQM.length() == 0)
				mReplyQMName = mCICSQMName;
			else
				mReplyQMName = replyCICSQM;
			if (replyCICSQ == null || replyCICSQ.length() == 0)
				mReplyQueue = mSOutputCICSQName;
			else
				mReplyQueue = replyCICSQ;

			if (mConnMan == null)
			{
				mConnMan = new MQSimpleConnectionManager();
				mConnMan.setActive(1);	
				mConnMan.setTimeout(timeout);
				DocTracer.getInstance().traceUser(this, "MQ Connection Manager created !");
				DocTracer.getInstance().traceUser(this,	"Connection Manager Timeout:   " + mConnMan.getTimeout());
			}
						
			if (mCICSQueueManager == null)
			{
				try
				{
					mCICSQueueManager = new MQQueueManager(mCICSQMName, mConnMan);
					DocTracer.getInstance().traceUser(this, "MQ Queue Manager " + mCICSQMName + " created !");
				}
				catch (MQException mqex)
				{
					closeCICSMQ();
					String msg = "An MQ error occurred : Completion code " + mqex.completionCode + " Reason code " + mqex.reasonCode;
					DocTracer.getInstance().traceError(this, msg);
					throw new DocASFNoConnectionException(msg);
				}
			}

			if (!mCICSQueueManager.isConnected())
			{
				try
				{
					mCICSQueueManager = new MQQueueManager(mCICSQMName, mConnMan);
					DocTracer.getInstance().traceUser(this, "MQ Queue Manager " + mCICSQMName + " created !");
				}
				catch (MQException mqex)
				{
					closeCICSMQ();
					String msg = "An MQ error occurred : Completion code " + mqex.completionCode + " Reason code " + mqex.reasonCode;
					DocTracer.getInstance().traceError(this, msg);
					throw new DocASFNoConnectionException(msg);
				}
			}
			mWriteMsg = new MQMessage();
			mReadMsg = new MQMessage();
			mPutMessageOptions = new MQPutMessageOptions();
			mGetMessageOptions = new MQGetMessageOptions();
			mCICSHeader = new DocASFCICSHeader();
			mReturnedSIB2 = new DocSIB2Struc(true);
			mComarea = new DocASFCICSComarea();

			mComarea.createCICSComArea();
			mReturnedSIB2.createSIB2();
	}

/**
Sends data to the CICS program and receives response data
#param aDocHostCom -> DocASFHostCommand
@throws DocASFNoConnectionException
@throws DocASFInvalidSIBException
@throws DocASFBadHostRCException
@see com.ibm.doc.proxy.DocASFProxyConnectionCICSMQ
*/
	public void ASFSendReceive(DocASFData aDocHostCom)
		throws DocASFNoConnectionException,
			   DocASFInvalidSIBException,
			   DocASFBadHostRCException,
			   DocASFTimeOutException
	{
		String headerStr = null;
		boolean preview = false;
		boolean writeToFileFlag = false;
		boolean rawRequest = false;
		int replyCharSet = IN_CODEPAGE;
		String sib2Str = null;
		StringBuffer outputToFile = new StringBuffer();
		ByteArrayOutputStream outDataBAOS = new ByteArrayOutputStream();
		mBufferCP = 1;

		try
		{
			// This flag is replaced by checkPreview once the first reply's SIB2 is read. Before
			// that it only drives the file name trace.
			if ((getRequest() == 23) ||
				(getRequest() == 24) ||
				(getRequest() == 35) ||
				(getRequest() == 37)||
				(getRequest() == 45))
			{
				preview = true;
				DocTracer.getInstance().traceUser(this, "File Name: " + getPreviewFileName());
			}

		// Raw requests return the first 524 characters of the first reply's SIB2 ahead of the
		// collected data.
		if (getRequest() == 40 ||
			getRequest() == 41)
				rawRequest = true;

		// Reset SIB and messages for a new request
		mReturnedSIB2.resetSIB();
		mWriteMsg.clearMessage();
		mReadMsg.clearMessage();
		mWriteMsg.correlationId = MQC.MQCI_NEW_SESSION;		// This will create a new correlation ID for this msg
		// MQGET uses these fields as match criteria, so a correlation ID left from the previous
		// reply would make the next get match nothing and time out.
		mReadMsg.correlationId = MQC.MQCI_NONE; 			// Initialize msg id of reading message - MUST be reset
		mReadMsg.messageId = MQC.MQMI_NONE;					// Same for Message ID
		// Chained Request Header
		mWriteMsg.messageType = MQC.MQMT_REQUEST;			// This is a request message
		mWriteMsg.replyToQueueName = mReplyQueue;			// This is MQ-Response queue
		mWriteMsg.replyToQueueManagerName = mReplyQMName;
		// MQ message format is 8 characters, so "MQCICS" is blank-padded with two spaces, the same
		// as MSG_FORMAT + "  " below.
		mWriteMsg.format = "MQCICS  ";						// This is message format type for DPLS
		mWriteMsg.report = MQC.MQRO_NONE;					// Don't send expire report
		mWriteMsg.messageId = MQC.MQMI_NONE;
		// Non-persistent messages are lost if the queue manager restarts before they are read.
		mWriteMsg.persistence = MQC.MQPER_NOT_PERSISTENT;

			int dataSend = aDocHostCom.getDocASFHostDataLen();
			int itemNo = 1;

			// Part 1 SIB2+Varpart COMRA...
			mComarea.resetCICSComArea();
			mComarea.setRequest("RECV");
			mComarea.setItemNumber(setLengthString(itemNo));
			mComarea.setLastEntry("1");

			String varData = aDocHostCom.getDocASFHostData();
			boolean more = true;
			boolean firstLoop = true;

			int dataPos =0;
			while (more)
			{
				// Data up to 32400 characters goes in one message; longer data is split into
				// fragments below.
				if (varData.length() <= MAX_CICS_LEN)
				{
					// For OS/390 we write to a CCSID 0500 queue and will use 0500 (= 500)
					// as characterSet for this message.
					// All other plattforms will write in the host code page the message is sent under
					if (getOS() == 0 || getOS() == 2)	// 0 = 390 , 2 = AIX
						mWriteMsg.characterSet = IN_CODEPAGE;
					else
						mWriteMsg.characterSet = setLengthInt(getHostCodepage());

					// In order to simulate request processing for different users,
					// we will use this User ID/Password from Unloader browser handler
					if ((getBrowserSignon() == 1) || (getSignonpw() == null))
					{
						// In this case Signon was not successful or not triggered by client
						// Send regular request with signon data from Unload handler
						mWriteMsg.userId = getHostuid();
						mCICSHeader.setPassword(getHostpw());
						mCICSHeader.setUserID(getHostuid());
						mCICSHeader.setCICSHeader(mWriteMsg, getOS());
					}
					else	// Signon was successful --> Request for data has additional signon credentials
					{
						mWriteMsg.userId = getSignonuid();
						mCICSHeader.setPassword(getSignonpw());
						mCICSHeader.setUserID(getSignonuid());
						mCICSHeader.setCICSHeader(mWriteMsg, getOS());
					}

					// Message body order is CICS header, 8-character program name, then comarea.
					mWriteMsg.writeString(mCICSProgramName);
					// Only the first pass loads the request data. Later passes send the comarea
					// with its var part cleared, keeping whatever decodeCICSComArea stored from
					// the previous reply.
					if (firstLoop)
					{
						mComarea.setDataLen(setLengthString(dataSend));
						mComarea.setVarPart(aDocHostCom.getDocASFHostData());
					}

					mWriteMsg.writeString(mComarea.getCICSComArea());

					mPutMessageOptions.options = MQC_PUT;

					// write the buffer
					mWriteMsg.seek(0);
					// Calling traceCICSData will cause the system to trace a formatted dump
					// of the actual send data to CICS
					mCICSHeader.traceCICSData(mWriteMsg);
					// traceCICSData moves the message cursor, so this seek lets readFully below
					// copy the whole message for the dump.
					mWriteMsg.seek(0);
					// The character set is set after the content is written; on OS/390 and AIX,
					// which wrote it in code page 500, only the label changes to the host code page.
					mWriteMsg.characterSet = setLengthInt(getHostCodepage());

					// Send Document request
					DocTracer.getInstance().tracePerformance(this, "Start sending data for   " + getSignonuid());
					// MQC_OPEN_PUT 1040 is MQOO_OUTPUT (16) plus MQOO_SET_IDENTITY_CONTEXT (1024),
					// and MQC_PUT 1024 is MQPMO_SET_IDENTITY_CONTEXT. Both are needed for the
					// userId set above to be carried on the message instead of the connection's
					// own ID.
					mCICSSendQueue = mCICSQueueManager.accessQueue(mSInputCICSQName, MQC_OPEN_PUT,  mCICSQMName, null, null);

					byte[] babuf = new byte[mWriteMsg.getMessageLength()];
					mWriteMsg.readFully(babuf);
					DocTracer.getInstance().traceBufferDump(this, mBufferCP, "US", babuf, "MQ Write Message", null, null);

					mCICSSendQueue.put(mWriteMsg, mPutMessageOptions);
					mCICSSendQueue.close();
					mCICSSendQueue = null;
					DocTracer.getInstance().tracePerformance(this, "Data sent for            " + getSignonuid());

					// Get the generated Message ID and read back from output queue with the same ID
					mMessageID = mWriteMsg.messageId;

					// Wait for the reply for the configured interval
					mGetMessageOptions.options = MQC_GET;		// same as MQGMO_WAIT value = 1 for synchronized operation

					// Convert long mMQWaitCICSInt to integer
					Long w = new Long(mMQWaitCICSInt);
					// waitInterval is an int of milliseconds, so a configured wait above
					// Integer.MAX_VALUE wraps when converted.
					mGetMessageOptions.waitInterval = w.intValue();
					mReadMsg.correlationId = mMessageID;

					// Receive Document Response
					DocTracer.getInstance().tracePerformance(this, "Start receiving data for " + getSignonuid());
					mCICSReceiveQueue = mCICSQueueManager.accessQueue(mSOutputCICSQName, MQC_OPEN_GET, mCICSQMName, null, null);
					// If no matching reply arrives within the wait interval, MQ fails with
					// MQRC_NO_MSG_AVAILABLE, which the catch block turns into
					// DocASFTimeOutException.
					mCICSReceiveQueue.get(mReadMsg, mGetMessageOptions);

					mCICSReceiveQueue.close();
					mCICSReceiveQueue = null;

					babuf = new byte[mReadMsg.getMessageLength()];
					mReadMsg.readFully(babuf);
					DocTracer.getInstance().traceBufferDump(this, 1, "US", babuf, "MQ Read Message", null, null);
					// readFully leaves the cursor at the end; traceCICSData and the header decode
					// need it back at the start.
					mReadMsg.seek(0);
					DocTracer.getInstance().tracePerformance(this, "Data received for        " + getSignonuid());

					// We write CCSIDs 0500 (= 500) to the reply queue and therefore will read
					// with the same ID
					replyCharSet = mReadMsg.characterSet;
					mReadMsg.characterSet = IN_CODEPAGE;	// Set characterSet per transaction of read message
					mCICSHeader.traceCICSData(mReadMsg);
					mReadMsg.seek(0);
					headerStr = mCICSHeader.decodeCICSHeaderChar(mReadMsg);
					// A reply is accepted only if the decoded header is longer than 136 characters
					// and starts with "FSN". Anything else is dumped and raised as an invalid SIB,
					// with the header text as host message.
					if ((headerStr.length() > MIN_MSG_LEN) && headerStr.startsWith("FSN"))
					{
						mComarea.decodeCICSComArea(headerStr);
					} else
					{
						// No SIB2/Varpart
						mReadMsg.seek(180);
						byte[] recArray = new byte[mReadMsg.getDataLength()];
						mReadMsg.readFully(recArray);

						DocTracer.getInstance().traceBufferDump(this, 1, "ER", recArray, "Invalid SIB", null, null);
						setHostMessage(headerStr);
						throw new DocASFInvalidSIBException(headerStr);
					}
				} else
				{
					// Fragment count is length / 32400 + 1. For 70000 characters that is 3
					// fragments: 0-32400, 32400-64800 and 64800-70000. An exact multiple such as
					// 64800 also gives 3, and the last one is an empty fragment flagged as last
					// entry.
					int varLength = varData.length();
					int devideLen = MAX_CICS_LEN;
					int size = varLength / devideLen;
					size++;
					for (int count = 0; count < size; count++)
					{
						mComarea.clearVarPart();		// Clear all data from comarea before we re-use it
						mReadMsg.clearMessage();		// Otherwise, we get a data conversion error
						mReadMsg.correlationId = MQC.MQCI_NONE;
						mReadMsg.messageId = MQC.MQMI_NONE;

						int start, end;

						// Only the fragment holding the remaining tail is flagged "1"; every
						// full-size fragment is sent as "0".
						if (varLength < devideLen)
						{
							start = count * devideLen;
							end = count * devideLen + varLength;
							mComarea.setLastEntry("1");
						} else
						{
							start = count * devideLen;
							end = (count + 1) * devideLen;
							mComarea.setLastEntry("0");
						}
						mComarea.setDataLen(setLengthString(end - start));
						mComarea.setItemNumber(setLengthString(itemNo));
						mComarea.setVarPart(varData.substring(start, end));
						DocTracer.getInstance().traceUser(this, "RemainLen : " + varLength);
						DocTracer.getInstance().traceUser(this, "ItemNo    : " + itemNo);
						DocTracer.getInstance().traceUser(this, "From      : " + start);
						DocTracer.getInstance().traceUser(this, "Until     : " + end);

						if (getOS() == 0 || getOS() == 2)	// 0 = 390 , 2 = AIX
							mWriteMsg.characterSet = IN_CODEPAGE;
						else
							mWriteMsg.characterSet = setLengthInt(getHostCodepage());

						// In order to simulate request processing for different users,
						// we will use this User ID/Password from Unloader browser handler
						if ((getBrowserSignon() == 1) || (getSignonpw() == null))
						{
							// In this case Signon was not successful or not triggered by client
							// Send regular request with signon data from Unload handler
							mWriteMsg.userId = getHostuid();
							mCICSHeader.setPassword(getHostpw());
							mCICSHeader.setUserID(getHostuid());
							mCICSHeader.setCICSHeader(mWriteMsg, getOS());
						}
						else	// Signon was successful --> Request for data has additional signon credentials
						{
							mWriteMsg.userId = getSignonuid();
							mCICSHeader.setPassword(getSignonpw());
							mCICSHeader.setUserID(getSignonuid());
							mCICSHeader.setCICSHeader(mWriteMsg, getOS());
						}

						mWriteMsg.writeString(mCICSProgramName);
						mWriteMsg.writeString(mComarea.getCICSComArea());

						mPutMessageOptions.options = MQC_PUT;

						// write the buffer
						mWriteMsg.seek(0);
						// Calling traceCICSData will cause the system to trace a formatted dump
						// of the actual send data to CICS
						mCICSHeader.traceCICSData(mWriteMsg);
						mWriteMsg.seek(0);
						mWriteMsg.characterSet = setLengthInt(getHostCodepage());

						// Send this fragment
						DocTracer.getInstance().tracePerformance(this, "Start sending data for   " + getSignonuid());
						mCICSSendQueue = mCICSQueueManager.accessQueue(mSInputCICSQName, MQC_OPEN_PUT,  mCICSQMName, null, null);

						byte[] babuf = new byte[mWriteMsg.getMessageLength()];
						mWriteMsg.readFully(babuf);
						DocTracer.getInstance().traceBufferDump(this, mBufferCP, "US", babuf, "MQ Write Message", null, null);

						mCICSSendQueue.put(mWriteMsg, mPutMessageOptions);
						mCICSSendQueue.close();
						mCICSSendQueue = null;
						DocTracer.getInstance().tracePerformance(this, "Data sent for            " + getSignonuid());

						// Get the generated Message ID and read back from output queue with the same ID
						mMessageID = mWriteMsg.messageId;

						// Wait for the reply for the configured interval
						mGetMessageOptions.options = MQC_GET;		// same as MQGMO_WAIT value = 1 for synchronized operation

						// Convert long mMQWaitCICSInt to integer
						Long w = new Long(mMQWaitCICSInt);
						mGetMessageOptions.waitInterval = w.intValue();
						mReadMsg.correlationId = mMessageID;

						DocTracer.getInstance().tracePerformance(this, "Start receiving data for " + getSignonuid());
						mCICSReceiveQueue = mCICSQueueManager.accessQueue(mSOutputCICSQName, MQC_OPEN_GET, mCICSQMName, null, null);
						mCICSReceiveQueue.get(mReadMsg, mGetMessageOptions);
						mCICSReceiveQueue.close();
						mCICSReceiveQueue = null;
						babuf = new byte[mReadMsg.getMessageLength()];
						mReadMsg.readFully(babuf);
						DocTracer.getInstance().traceBufferDump(this, 1, "US", babuf, "MQ Read Message", null, null);
						mReadMsg.seek(0);

						DocTracer.getInstance().tracePerformance(this, "Data received for        " + getSignonuid());
						replyCharSet = mReadMsg.characterSet;
						mReadMsg.characterSet = IN_CODEPAGE;	// This will assure that we get a converted string
						mCICSHeader.traceCICSData(mReadMsg);
						mReadMsg.seek(0);
						headerStr = mCICSHeader.decodeCICSHeaderChar(mReadMsg);

						if ((headerStr.length() > MIN_MSG_LEN) && headerStr.startsWith("FSN"))
						{
							mComarea.decodeCICSComArea(headerStr);
							DocTracer.getInstance().traceUser(this, "Received Data after Item " + itemNo + " :" + headerStr);
						} else
						{
							mReadMsg.seek(180);
							byte[] recArray = new byte[mReadMsg.getDataLength()];
							mReadMsg.readFully(recArray);

							DocTracer.getInstance().traceBufferDump(this, 1, "ER", recArray, "Invalid SIB", null, null);
							setHostMessage(headerStr);
							throw new DocASFInvalidSIBException(headerStr);
						}

						itemNo++;
						varLength -= MAX_CICS_LEN;

						// count is always below size inside the loop, so both messages are reset
						// after every fragment, including the last.
						if (count < size)
						{
							// Reset write and read messages for the next item
							mWriteMsg.clearMessage();
							mWriteMsg.correlationId = MQC.MQCI_NEW_SESSION;	// Need new correlation id
							mWriteMsg.messageType = MQC.MQMT_REQUEST;		// This is a request message
							mWriteMsg.replyToQueueName = mReplyQueue;
							mWriteMsg.replyToQueueManagerName = mReplyQMName;
							mWriteMsg.format = "MQCICS  ";					// MQ-Constant, this is request message format
							mWriteMsg.report = MQC.MQRO_NONE;				// Don't send expire report
							mWriteMsg.messageId = MQC.MQMI_NONE;
							mWriteMsg.persistence = MQC.MQPER_NOT_PERSISTENT;

							mReadMsg.clearMessage();
							mReadMsg.correlationId = MQC.MQCI_NONE;
							mReadMsg.messageId = MQC.MQMI_NONE;
						}
					}
				}

				// On signon the host code page is taken from the reply's character set and used
				// for the requests that follow.
				if (isSignon())
				{
					DocTracer.getInstance().traceUser(this, "Write Message CP: " + mWriteMsg.characterSet);
					DocTracer.getInstance().traceUser(this, "Read  Message CP: " + mReadMsg.characterSet);
					if (getOS() == 0 || getOS() == 2)	// 0 = 390, 2 = AIX
						setHostCodepage(setLengthString(replyCharSet).substring(2,6));
					else
						setHostCodepage("0500");		// Session dependent, fixed to 0500 here
				}
				dataSend = setLengthInt(mComarea.getDataLen());

				// The loop is driven by the reply: it ends only when the host returns last entry
				// "1".
				if (mComarea.getLastEntry().equals("1"))
				{
					more = false;
				}

				if (firstLoop)
				{
					firstLoop = false;
					mReadMsg.seek(0);
					// 128 is CA_HEADER_LENGTH, so headerStr starts at the SIB2 that follows the
					// comarea header.
					headerStr = mComarea.getCICSComArea().substring(128);

					if (headerStr.length() < mReturnedSIB2.getSIBLen())
					{
						mReadMsg.seek(180);
						byte[] recArray = new byte[mReadMsg.getDataLength()];
						mReadMsg.readFully(recArray);

						DocTracer.getInstance().traceBufferDump(this, 1, "ER", recArray, "Invalid SIB", null, null);
						setHostMessage(headerStr);
						throw new DocASFInvalidSIBException(headerStr);
					}

					// dataSend here is the data length from the reply comarea. A value longer than
					// headerStr raises StringIndexOutOfBoundsException, which none of the catch
					// blocks handle.
					sib2Str = headerStr;
					mReturnedSIB2.setInstance(headerStr.substring(0, dataSend)); // DataSent is from Comarea & SIB
					setPrinterDS(mReturnedSIB2.getPrinterDS()); // CICSHeader needs this value

					DocTracer.getInstance().traceUser(this,"Host Data Type : " + getPrinterDS());

					preview = checkPreview(getPrinterDS());

					writeToFileFlag = checkWritetoFile(getPrinterDS());

					if (preview)
					{
						mReadMsg.seek(0);
						DocTracer.getInstance().traceUser(this,"idlen  : " + dataSend);
						DocTracer.getInstance().traceUser(this,"dataPos: " + dataPos);

					    headerStr = mCICSHeader.decodeCICSHeaderBin(mReadMsg, true, dataSend, outDataBAOS);
					    // Preview output counts only data beyond the 524-byte SIB2. For example,
					    // dataSend 1000 advances dataPos by 476.
					    dataPos = dataPos + dataSend- SIB2_LENGTH;
					}
					setHostRCode(mReturnedSIB2.getMessageCode());
					if (mReturnedSIB2.getMessageText().substring(0).equals(" "))
						setHostMessage(null);
					else
						setHostMessage(mReturnedSIB2.getMessageText());

					// Host return codes up to 8 are accepted; anything higher aborts the request
					// with the SIB2 message text.
					if (setLengthInt(getHostRCode()) > 8)
					{
						DocTracer.getInstance().traceUser(this, "Host RC: " + getHostRCode());
						throw new DocASFBadHostRCException("RC = " + getHostRCode() + " " + mReturnedSIB2.getMessageText());
					}

					setLanguage(mReturnedSIB2.getLanguage());

					// This part sets unparsedEntities plus all fields of DocASFData

					if (headerStr.length()>524)
					{
						varData = mReturnedSIB2.getXMLData();
						// Outside preview dataPos always equals the buffer length, so the insert
						// appends.
						outputToFile.insert(dataPos, varData);
						dataPos = dataPos + varData.length();
						DocTracer.getInstance().traceUser(this, "Varpart Length: " + mReturnedSIB2.getDataLength());
						DocTracer.getInstance().traceUser(this, "DataPos       : " + dataPos);
						DocTracer.getInstance().traceUser(this, "Varpart Data  : " + mReturnedSIB2.getXMLData());
					}

					setSPAData(mReturnedSIB2.getSPAPRJID() + mReturnedSIB2.getSPAEnvName() + mReturnedSIB2.getSPANOTerm()
						+ mReturnedSIB2.getSPATaskNumber() + mReturnedSIB2.getSPAReserved() + mReturnedSIB2.getSPALevelNumber());

					setLeaveLCF(mReturnedSIB2.getLeaveLCF());

					setAdminComp(mReturnedSIB2.getAdminComp());
					setRecordID(mReturnedSIB2.getRecordID2());
					setRequestCont(mReturnedSIB2.getRequestCont());
					setLRRUpdate(mReturnedSIB2.getLRRUpdate());
					setPrinterDS(mReturnedSIB2.getPrinterDS());
					setATDProc(mReturnedSIB2.getATDProc());
					setOffsetCorrupted(mReturnedSIB2.getOffsetCorrupted());

					if (getBrowserSignon() == 1)				// 0 = false | 1 = true -> get returned User ID
					{
					setSignonuid(mReturnedSIB2.getUserName());
					setSignonpw(mReturnedSIB2.getPassword());
					}
				} else
				{
					mReadMsg.seek(0);
					if (preview)
					{
						mReadMsg.seek(0);
						DocTracer.getInstance().traceUser(this,"idlen  : " + dataSend);
						DocTracer.getInstance().traceUser(this,"dataPos: " + dataPos);

						varData = mCICSHeader.decodeCICSHeaderBin(mReadMsg, firstLoop, dataSend, outDataBAOS);
						dataPos = dataPos + dataSend;
					} else
					{
						varData = mComarea.getCICSComArea().substring(128);

						outputToFile.insert(dataPos, varData);
						dataPos = dataPos + varData.length();
						DocTracer.getInstance().traceUser(this, "Varpart Length: " + varData.length());
						DocTracer.getInstance().traceUser(this, "DataPos       : " + dataPos);
						DocTracer.getInstance().traceUser(this, "Varpart Data  : " + varData);
					}
				}

				if (more)
				{
					mComarea.clearVarPart();		// Clear all data from comarea before we re-use it
					mWriteMsg.clearMessage();
					mWriteMsg.correlationId = MQC.MQCI_NEW_SESSION;	// Need new correlation id
					mWriteMsg.messageType = MQC.MQMT_REQUEST;		// This is a request message
					mWriteMsg.replyToQueueName = mReplyQueue;
					mWriteMsg.replyToQueueManagerName = mReplyQMName;
					mWriteMsg.format = MSG_FORMAT + "  ";			// MQ-Constant, this is request message format
					mWriteMsg.report = MQC.MQRO_NONE;				// Don't send expire report
					mWriteMsg.messageId = MQC.MQMI_NONE;
					mWriteMsg.persistence = MQC.MQPER_NOT_PERSISTENT;

					mReadMsg.clearMessage();
					mReadMsg.correlationId = MQC.MQCI_NONE;
					mReadMsg.messageId = MQC.MQMI_NONE;
				}
			}

			if (preview)
			{
				// The preview stream is written in the EBCDIC code page IBM037.
				String outFormat = "IBM037";
				handlePreviewStream(getPreviewFileName(), outDataBAOS, preview, outFormat);
			}

			// write the data to the file and clean return data if host returns directly the XML
			if (writeToFileFlag)
			{
				writeToFile(getPreviewFileName(), outputToFile);
			}
		}
		catch (MQException mqex)
		{
			String msg = "An MQ error occurred : Completion code " + mqex.completionCode + " Reason code " + mqex.reasonCode;
			DocTracer.getInstance().traceError(this, msg);
			DocTracer.getInstance().traceUser(this,	"Total Message Length: " + mReadMsg.getTotalMessageLength());

			if ((mqex.completionCode == MQCC_FAILED) && (mqex.reasonCode == MQRC_NO_MSG_AVAILABLE))
				throw new DocASFTimeOutException();

			// Only one reconnect is tried per request; mReConnect is set back to false once it
			// completes. The recursive call repeats the whole request on the new queue manager, and
			// its own finally block closes queues before this one does.
			if ((mqex.completionCode == MQCC_FAILED) && ((mqex.reasonCode == MQRC_CONNECTION_BROKEN) || (mqex.reasonCode == MQRC_HCONN_ERROR)))
			{
				if (!mReConnect)
				{
					DocTracer.getInstance().traceUser(this, "Trying to reconnect ... ");
					mReConnect = true;
					try
					{
						reconnectMQ();

						ASFSendReceive(aDocHostCom);
					}
					finally
					{
						mReConnect = false;
					}
					return;
				}
			}
			throw new DocASFNoConnectionException(msg);
		} catch (IOException ioex)
        	{
        		DocTracer.getInstance().traceError(this, ioex.getMessage() + " " + ioex.toString());
                	throw new DocASFNoConnectionException();
                }
		finally
		{
			// Runs on every exit, including exceptions. If closing fails, its
			// DocASFNoConnectionException replaces whatever exception was in flight.
			closeCICSMQ();
		}

		if (preview)
		{
			if ( getPrinterDS() == 0 )
				setReturnData(outputToFile.toString());
 			else
				setReturnData(null);
		} else if (rawRequest)
			setReturnData(sib2Str.substring(0, 524) + outputToFile.toString());
		else
		{
			if (writeToFileFlag)
			{
				setReturnData(null);
			} else
			{
				setReturnData(outputToFile.toString());
			}
		}

		if (rawRequest)
		{
			traceHostData(getReturnData(), "Host Data", true);		// Raw Data Request
		} else
		{
			traceHostData(sib2Str.substring(0, 524), "SIB2", true);
			if (getReturnData() != null)
				traceHostData(getReturnData(), "Host Data", false);
		}
	}

	/**
	 * Closes only queues that are still open; the queue manager connection is kept.
	 */
	private void closeCICSMQ()
		throws DocASFNoConnectionException
	{
		try
		{
			if (mCICSSendQueue != null)
				if (mCICSSendQueue.isOpen())
				{
					mCICSSendQueue.close();
					DocTracer.getInstance().traceUser(this, mSInputCICSQName + " closed !");
				}
			if (mCICSReceiveQueue != null)
				if (mCICSReceiveQueue.isOpen())
				{
					mCICSReceiveQueue.close();
					DocTracer.getInstance().traceUser(this, mSOutputCICSQName + " closed !");
				}
		}
		catch(MQException mqex)
		{
			String msg = "An MQ error occurred : Completion code " + mqex.completionCode + " Reason code " + mqex.reasonCode;
			DocTracer.getInstance().traceError(this, msg);
			throw new DocASFNoConnectionException(msg);
		}
	}

	protected void disconnect()
		throws DocASFNoConnectionException
	{
		try
		{
			mCICSQueueManager.disconnect();
			DocTracer.getInstance().traceUser(this, "MQ Queue Manager " + mCICSQMName + " disconnected in finalize() !");
		}
		catch(MQException mqex)
		{
			String msg = "An MQ error occurred : Completion code " + mqex.completionCode + " Reason code " + mqex.reasonCode;
			DocTracer.getInstance().traceError(this, msg);
			throw new DocASFNoConnectionException(msg);
		}
	}

	/**
	 * Rebuilds messages, options, header and SIB2 for the new connection; mComarea is kept as it
	 * is.
	 */
	private void reconnectMQ()
		throws DocASFNoConnectionException
	{
		try
		{
			mCICSQueueManager = new MQQueueManager(mCICSQMName, mConnMan);
		}
		catch (MQException mqex)
		{
			String msg = "An MQ error occurred : Completion code " + mqex.completionCode + " Reason code " + mqex.reasonCode;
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

	// Truncates or blank-pads the program name to 8 characters
	public void setCICSProgramName(String name)
	{
		mCICSProgramName = name;
		if (mCICSProgramName.length() > 8)
		{
			mCICSProgramName = mCICSProgramName.substring(0, 8);
		} else
		{
			while (mCICSProgramName.length() < 8)
				mCICSProgramName = mCICSProgramName.concat(" ");
		}
	}
}
