package com.ibm.doc.commons.logging;

import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Superclass for DocTrcWriteThread and DocLogWriteThread.
 * 
 */

public class DocTrcLogWriteThreadBase extends DocTrcLogWritingBase implements
		Runnable {
	/**
	 * Debug switch.
	 */
	static final boolean DEBUG = false;
	/**
	 * State of write thread (run mode).
	 */
	private static final int RUNWRITETHREAD = 0;

	/**
	 * State of write thread (stop mode).
	 */
	private static final int STOPWRITETHREAD = 2;

	/**
	 * Message buffer.
	 */
	private java.util.Vector mDocTrcLogMessageVector;
	/**
	 * State of write thread.
	 */
	private int mState = RUNWRITETHREAD;

	/**
	 * Constructor for DocLog.
	 * 
	 * @param doclogFileFactory
	 * @param writer
	 * @param docTrcLogMessageVector
	 * @param logMode
	 */
	public DocTrcLogWriteThreadBase(DocLogFileFactory doclogFileFactory,
			OutputStreamWriter writer, Vector docTrcLogMessageVector,
			int logMode) {
		// The log variant passes the file factory to the superclass; the trace variant below does
		// not.
		super(logMode, writer, doclogFileFactory);
		this.mDocTrcLogMessageVector = docTrcLogMessageVector;
		mState = RUNWRITETHREAD;
	}

	/**
	 * Constructor for DocTrc.
	 * 
	 * @param docTrcFileFactory
	 * @param writer
	 * @param docTrcLogMessageVector
	 * @param logMode
	 */
	public DocTrcLogWriteThreadBase(DocTrcFileFactory docTrcFileFactory,
			OutputStreamWriter writer, Vector docTrcLogMessageVector, int logMode) {
		super(logMode, writer);
		this.mDocTrcLogMessageVector = docTrcLogMessageVector;
		mState = RUNWRITETHREAD;
	}

	/**
	 * Write trace records from the list to the trace file or write log records
	 * from the list to the log file of the log list has more than 1 entry. Open
	 * and close the file for each record.
	 * 
	 */
	public void run() {
		int trcLogMode;
		int messageInArrayCount = 0;
		trcLogMode = getTrcLogMode();
		do {
			messageInArrayCount = doThreadRealTaskProcessing(trcLogMode);
			// exit when the stop flag is set and the buffer holds at most
			// one message
		} while (checkState() || messageInArrayCount > 1);
	}

	/**
	 * Set the state of the write thread.
	 * 
	 * @param state
	 */
	protected synchronized void setState(int state) {
		this.mState = state;

		// when the state is change to stop, notify the doing object to handle
		// the state flag
		if (mState == STOPWRITETHREAD) {
			synchronized (this) {
				notify();
			}
		}
	}

	/**
	 * @return
	 */
	protected synchronized int getState() {
		return mState;
	}

	/**
	 * Get the state of the write thread, is ready for writing.
	 * 
	 * @return
	 */
	private synchronized boolean checkState() {
		// Any state other than STOPWRITETHREAD counts as running.
		if (mState == STOPWRITETHREAD)
			return false;
		else
			return true;
	}

	/**
	 * Take the first message from the buffer and write it.
	 * 
	 * @param trcLogMode
	 * @return number of messages in the buffer before the message was taken
	 */
	private int doThreadRealTaskProcessing(int trcLogMode) {
		DocTrcMessage docTrcLogMessage = null;
		DocLogMessage docLogMessage = null;
		int messageInArrayCount = 0;
		String trcLogString = null;
		String trcLogType = null;
		String trcLogActualClassname = null;
		String trcLogUserId = null;
		String timeStamp = null;
		String formattedClassName = null;
		String formattedThreadName = null;
		String formattedUserId = null;
		String recordPrefix = null;
		String messageNumber = null;
		int trcLogRecordLength = 0;
		Vector trcLogRecordsVector = null;
		synchronized (this) {
			// wait until there are trace lines in the new message buffer
			if (mDocTrcLogMessageVector != null) {
				// wait until there are objects (messages) in the message vector
				if (mDocTrcLogMessageVector.size() < 1 && mState != STOPWRITETHREAD) {
					try {
						// The wait is on this object's monitor, so producers must add to the
						// vector and call notify on this same object to wake the writer. Only one
						// wait is made; after an interrupt or a wake-up with no message, the size
						// is read again and 0 is returned for run() to retry.
						wait();
					} catch (InterruptedException ie) {

					}
				}// end if
					// check whether any objects were gotten from the wait call
					// or enter this mainline area anyway because the number of
					// stored objects is greater than zero
				messageInArrayCount = mDocTrcLogMessageVector.size();
				if (messageInArrayCount >= 1) {
					// copy trace string from the vector element
					if (trcLogMode == 1) {
						docTrcLogMessage = (DocTrcMessage) mDocTrcLogMessageVector
								.elementAt(0);
					} else {
						docLogMessage = (DocLogMessage) mDocTrcLogMessageVector
								.elementAt(0);
					}
					// remove the object from the buffer now that it is copied
					// leave the vector capacity alone
					if (trcLogMode == 1) {
						// Vector.removeElement removes the first element equal to the one passed;
						// element 0 equals itself, so element 0 is the one removed.
						mDocTrcLogMessageVector
								.removeElement(docTrcLogMessage);
					} else {
						mDocTrcLogMessageVector.removeElement(docLogMessage);
					}
				} // end if the new message vector is not empty
			} // end if the new message vector is not null
		} // end synchronized block
		// The formatting below runs outside the lock, so producers can keep adding messages while
		// a record is built.
		Thread thread = Thread.currentThread();
		String currentThreadName = thread.getName();
		// this code is not synchronized. it prepares
		// the individual message for building.
		if (trcLogMode == 1) {
			if (docTrcLogMessage != null) {
				trcLogString = docTrcLogMessage.getTrcLogString();
				trcLogType = docTrcLogMessage.getTrcLogType();
				docTrcLogMessage.getTrcLogObject();
				trcLogUserId = docTrcLogMessage.getTrcLogUserId();
				trcLogActualClassname = docTrcLogMessage.getTrcLogClassname();
				trcLogRecordLength = docTrcLogMessage
						.getTrcLogRecordlength();
				formattedClassName = getFormattedClassName(trcLogActualClassname);
				formattedThreadName = getFormattedThreadName(currentThreadName);
				formattedUserId = getFormattedUserId(trcLogUserId);
			}
		} else {
			if (docLogMessage != null) {
				trcLogString = docLogMessage.getTrcLogString();
				trcLogType = docLogMessage.getTrcLogType();
				docLogMessage.getTrcLogObject();
				trcLogUserId = docLogMessage.getTrcLogUserId();
				trcLogActualClassname = docLogMessage.getTrcLogClassname();
				trcLogRecordLength = docLogMessage.getTrcLogRecordlength();
				messageNumber = docLogMessage.getTrcLogMessageNumber();
				formattedClassName = getFormattedClassName(trcLogActualClassname);
				formattedThreadName = getFormattedThreadName(currentThreadName);
				formattedUserId = getFormattedUserId(trcLogUserId);
			}
		}

		// create the record prefix and the record lines for this message
		if (trcLogMode == 1) {
			if (docTrcLogMessage != null) {
				SimpleDateFormat sdfDocTrc = new SimpleDateFormat("");
				// The pattern gives a 17-character stamp: 4 digits of year, 2 each for month, day,
				// hour, minute and second, and 3 for milliseconds.
				sdfDocTrc.applyPattern("yyyyMMddHHmmssSSS");
				timeStamp = getFormattedTimestamp(sdfDocTrc);
				recordPrefix = docTrcLogMessage.formatTrcStringHeader(
						trcLogType, timeStamp, formattedUserId,
						formattedThreadName, formattedClassName);
				trcLogRecordsVector = docTrcLogMessage
						.constructTrcLogRecordsVector(trcLogString);
			} // end if
		} else {
			if (docLogMessage != null) {
				SimpleDateFormat sdfDocLog = new SimpleDateFormat("");
				sdfDocLog.applyPattern("yyyyMMddHHmmssSSS");
				timeStamp = getFormattedTimestamp(sdfDocLog);
				recordPrefix = docLogMessage.formatLogStringHeader(messageNumber,
						timeStamp, formattedUserId, formattedThreadName,
						formattedClassName);
				trcLogRecordsVector = docLogMessage
						.constructTrcLogRecordsVector(trcLogString);
			} // end if
		}

		// write a record using the content as an array of lines
		// only if there was an object in the message buffer queue
		if ((docTrcLogMessage != null) || (docLogMessage != null)) {
			writeTrcLogFile(recordPrefix, trcLogRecordsVector,
					trcLogRecordLength, getTrcLogMode(), trcLogType);
		} // end if
		return messageInArrayCount;
	}

	/**
	 * Stop the write thread.
	 * 
	 */
	public void close() {
		setState(STOPWRITETHREAD);
	}

	/**
	 * Format the record prefix date and time stamp for trace and log strings.
	 * 
	 * @param sdf
	 * @return
	 */
	private String getFormattedTimestamp(SimpleDateFormat sdf) {
		String formattedTimestamp = null;
		Calendar currentCal = Calendar.getInstance();
		Date currentDate = currentCal.getTime();
		formattedTimestamp = sdf.format(currentDate);
		return formattedTimestamp;
	}

	/**
	 * Format fully qualified class name as truncated string.
	 * 
	 * @param fullyQualifiedClassname
	 * @return
	 */
	private String getFormattedClassName(String fullyQualifiedClassname) {
		// Names over 18 characters keep the first 10 and the last 6 with two dots between; shorter
		// names are padded with blanks to 18. A null name throws NullPointerException.
		final int HEAD_LENGTH = 10;
		final int TAIL_LENGTH = 6;
		final int MAX_LENGTH = 18;
		char[] inputArray = fullyQualifiedClassname.toCharArray();
		int spliceLength = fullyQualifiedClassname.length();
		String formattedClassName = null;
		formattedClassName = truncateString(inputArray, spliceLength,
				MAX_LENGTH, HEAD_LENGTH, TAIL_LENGTH);
		return formattedClassName;
	}

	/**
	 * Format thread name as truncated string.
	 * 
	 * @param originalThreadname
	 * @return
	 */
	private String getFormattedThreadName(String originalThreadname) {
		// Thread names over 17 characters keep the first 5 and the last 10, with two dots at
		// positions 5 and 6.
		final int HEAD_LENGTH = 5;
		final int TAIL_LENGTH = 10;
		final int MAX_LENGTH = 17;
		char[] inputArray = originalThreadname.toCharArray();
		int spliceLength = originalThreadname.length();
		String formattedThreadName = null;
		formattedThreadName = truncateString(inputArray, spliceLength,
				MAX_LENGTH, HEAD_LENGTH, TAIL_LENGTH);
		return formattedThreadName;
	}

	/**
	 * Format message number as truncated string.
	 * 
	 * @param originalMessageNumber
	 * @return
	 */
	private String getFormattedMessageNumber(String originalMessageNumber) {
		// With a tail of 0 and a head equal to the maximum, a longer number is cut to its first 8
		// characters with no dots.
		final int HEAD_LENGTH = 8;
		final int TAIL_LENGTH = 0;
		final int MAX_LENGTH = 8;
		char[] inputArray = originalMessageNumber.toCharArray();
		int spliceLength = originalMessageNumber.length();
		String formattedMessageNumber = null;
		formattedMessageNumber = truncateString(inputArray, spliceLength,
				MAX_LENGTH, HEAD_LENGTH, TAIL_LENGTH);
		return formattedMessageNumber;
	}

	/**
	 * Format userid as truncated string.
	 * 
	 * @param trcLogUserId
	 * @return
	 */
	private String getFormattedUserId(String trcLogUserId) {
		final int DEFAULT_LENGTH = 8;
		final String DEFAULT_USERID = "        ";
		StringBuffer workUserId = null;
		String formattedUserId = DEFAULT_USERID;
		int i;
		int k;
		// Null or empty gives 8 blanks; longer ids are cut to 8 characters and shorter ones
		// padded, so abc becomes abc followed by 5 blanks.
		if (trcLogUserId != null) {
			if (trcLogUserId.length() > 0) {
				k = trcLogUserId.length();
				if (k > DEFAULT_LENGTH) {
					formattedUserId = trcLogUserId.substring(0, DEFAULT_LENGTH);
				} else {
					workUserId = new StringBuffer(trcLogUserId);
					for (i = k; i < DEFAULT_LENGTH; i++) {
						workUserId = workUserId.append(" ");
					} // end for
					formattedUserId = workUserId.toString();
				} // end if k
			} // end if trcLogUserId.length
		} // end if trcLogUserId
		return formattedUserId;
	}

	/**
	 * Truncate input string using shortened string pattern containing head
	 * (left part), dots (.) and tail (right).
	 * 
	 * @param inputArray
	 * @param spliceLength
	 * @param maxLength
	 * @param headLength
	 * @param tailLength
	 * @return
	 */
	private String truncateString(char[] inputArray, int spliceLength,
			int maxLength, int headLength, int tailLength) {
		int i;
		int k;
		int m;
		char[] outputArray = new char[maxLength];
		// initialize output string to blanks
		for (i = 0; i < maxLength; i++) {
			outputArray[i] = ' ';
		} // end for
		// Positions between head and tail become dots, maxLength - headLength - tailLength of
		// them.
		if (spliceLength > maxLength && maxLength >= (headLength + tailLength)) {
			k = spliceLength;
			for (i = 0; i < maxLength; i++) {
				if (i < headLength) {
					m = i;
					outputArray[i] = inputArray[m];
				} else if (i >= (maxLength - tailLength)) {
					// Maps the last tailLength output positions onto the end of the input. Example
					// with length 25, maximum 18 and tail 6: positions 12 to 17 read input 19 to
					// 24.
					m = i - maxLength + k;
					outputArray[i] = inputArray[m];
				} else {
					outputArray[i] = '.';
				}
			} // end for
		} else {
			// use entire string when the associated maximum length is
			// desired or when the parameters are flawed
			for (i = 0; i < spliceLength; i++) {
				outputArray[i] = inputArray[i];
			} // end for
		}
		return new String(outputArray);
	}
}
