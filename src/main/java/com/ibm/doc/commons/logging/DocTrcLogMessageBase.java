/*
 * DocTrcLogMessageBase holds the data of one trace or log entry and offers helpers that turn it
 * into fixed-width header text and a list of output lines. The constructors capture the fields
 * once and normalise the user id to eight characters. The width helpers pad or shorten class name,
 * thread name and message number through truncateString. formatTrcLogStringHeader joins already
 * prepared pieces in an order chosen by loggingType, and constructTrcLogRecordsVector splits the
 * message body into lines. The fields are set only in the constructors, and the getters just read
 * them.
 */
package com.ibm.doc.commons.logging;

import com.ibm.doc.base.DocBasics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The DocTrcLogMessageBase class is used
 * to store trace/log information of a tracing/logging message.
 */

public class DocTrcLogMessageBase {
	
	private static final boolean DEBUG = false;
    // general tracing attributes
	private Object mTrcLogObject = null;
	//==per Instance==
	private String mTrcLogMessageNumber = null;
	private String mTrcLogString = null;
	private String mTrcLogType = null;
	private String mTrcLogUserId = null;
	private int mTrcLogRecordlength = 0;
	private String mTrcLogClassname = null;
	private boolean mTrcLogWriteToArrayList = false;
	private String mTrcLogTarget = null;

	/**
	 * Constructor for DocTrcLogMessageBase.
	 * <p>
	 * @param trcLogObject trcLogObject, Object
	 * @param trcLogUserId trcLogUserId, String
	 * @param trcLogType trcLogType, String
	 * @param trcLogClassname trcLogClassname, String
	 * @param trcLogString trcLogString, String
	 * @param trcLogRecordlength trcLogRecordlength, int
	 * @param trcLogWriteToArrayList trcLogWriteToArrayList, boolean
	 * @param trcLogTarget trcLogTarget, String
	 */
	public DocTrcLogMessageBase(Object trcLogObject, String trcLogUserId, String trcLogType, String trcLogClassname, String trcLogString, int trcLogRecordlength, 
			boolean trcLogWriteToArrayList, String trcLogTarget) {

		mTrcLogObject = trcLogObject;
		// The user id is padded or cut here, so getTrcLogUserId always returns exactly eight
		// characters.
		mTrcLogUserId = getFormattedUserId(trcLogUserId); 
		mTrcLogString = trcLogString;
		mTrcLogClassname = trcLogClassname;
		mTrcLogType = trcLogType; 
		mTrcLogRecordlength = trcLogRecordlength; 
		// Entries built without a message number get this fixed number, so a logging header made
		// from them still has one to format.
		mTrcLogMessageNumber = "DOC0000E";
		mTrcLogWriteToArrayList = trcLogWriteToArrayList;
		mTrcLogTarget = trcLogTarget;		
		
	}

	/**
	 * Constructor for DocTrcLogMessageBase.
	 * <p>
	 * @param trcLogObject trcLogObject, Object
	 * @param trcLogUserId trcLogUserId, String
	 * @param trcLogType trcLogType, String
	 * @param trcLogClassname trcLogClassname, String
	 * @param trcLogString trcLogString, String
	 * @param trcLogRecordlength trcLogRecordlength, int
	 * @param trcLogMessageNumber trcLogMessageNumber, String
	 * @param trcLogWriteToArrayList trcLogWriteToArrayList, boolean
	 * @param trcLogTarget trcLogTarget, String
	 */
	public DocTrcLogMessageBase(Object trcLogObject, String trcLogUserId, String trcLogType, String trcLogClassname, String trcLogString, int trcLogRecordlength, 
			String trcLogMessageNumber, boolean trcLogWriteToArrayList, String trcLogTarget) {

		mTrcLogObject = trcLogObject;
		mTrcLogUserId = getFormattedUserId(trcLogUserId); 
		mTrcLogString = trcLogString;
		mTrcLogType = trcLogType; 
		mTrcLogClassname = trcLogClassname;
		mTrcLogRecordlength = trcLogRecordlength; 
		mTrcLogMessageNumber = trcLogMessageNumber; 
		mTrcLogWriteToArrayList = trcLogWriteToArrayList;
		mTrcLogTarget = trcLogTarget;		
		
	}

	protected String getTrcLogUserId() {
		return mTrcLogUserId;
	}

	protected Object getTrcLogObject() {
		return mTrcLogObject;
	}

	protected String getTrcLogMessageNumber() {
		return mTrcLogMessageNumber;
	}

	protected String getTrcLogString() {
		return mTrcLogString;
	}

	protected String getTrcLogType() {
		return mTrcLogType;
	}

	protected String getTrcLogClassname() {
		return mTrcLogClassname;
	}

	protected int getTrcLogRecordlength() {
		return mTrcLogRecordlength;
	}

	/**
	 * Reads the same field as getTrcLogMessageNumber.
	 */
	protected String getMessageNumber() {
		return mTrcLogMessageNumber;
	}

	protected boolean getTrcLogWriteToArrayList() {
		return mTrcLogWriteToArrayList;
	}

	protected String getTrcLogTarget() {
		return mTrcLogTarget;
	}

	/**
	 * Only the message number is formatted here; the other pieces are inserted as given, each
	 * followed by one space. For example, loggingType 1 gives "type time class thread user ", and
	 * any other value gives "time class thread user number ".
	 */
	protected String formatTrcLogStringHeader(String traceType, String timeStamp, String userName, String threadName, String className, String logMessageNumber, int loggingType) {

    	String mThreadName = null;
    	String mClassName = null;
		String mTimeStamp = null;
    	String mUserName = null;
    	String mTraceType = null;
		String mMessageNumber  = null;

		mTraceType = traceType; 
		mThreadName = threadName; 
		mClassName = className; 
		mTimeStamp = timeStamp; 
		mUserName = userName;
		// tracing headers start with the trace type, logging headers end with the message number
		if (loggingType == 1) {
			mMessageNumber = new StringBuffer(mTraceType).append(" ").append(mTimeStamp).append(" ").append(mClassName).append(" ").append(mThreadName).append(" ").append(mUserName).append(" ").toString();
		}
		else {
			// logMessageNumber must be non-null here. Longer numbers are cut to their first eight
			// characters, and shorter ones are padded with spaces.
			mMessageNumber = getFormattedMessageNumber(logMessageNumber); 
			mMessageNumber = new StringBuffer(mTimeStamp).append(" ").append(mClassName).append(" ").append(mThreadName).append(" ").append(mUserName).append(" ").append(mMessageNumber).append(" ").toString();
		}

		return (mMessageNumber);

    }
    
	protected Vector constructTrcLogRecordsVector(String trcLogString) {
		
		Vector mVector = null;
		String mString = null;
		StringTokenizer mTokens = null;
		
		//-- extract lines from tracing/logging string
		mString = trcLogString;
		// If trimming leaves nothing, the original whitespace string is used instead, so the
		// record is not empty.
		mString = mString.trim();
		if (mString.length() == 0) mString = trcLogString;
		
		mVector = new Vector();
		// StringTokenizer treats each character of the line separator as its own delimiter and
		// skips runs of them, so blank lines are dropped. A string made only of separator
		// characters gives an empty vector.
		mTokens = new StringTokenizer(mString, DocBasics.SYSTEMPROPERTY_LINESEPARATOR);

		try {
			while (mTokens.hasMoreTokens()) {
				mVector.addElement(mTokens.nextToken());
			}
		} catch (NoSuchElementException e) {
			mVector.addElement(mString);
		}

		return (mVector);
		
	}

	protected String getFullClassName(Object trcLogObject) {
		
		String fullClassname = null;
		
		fullClassname = null;
		if (trcLogObject != null) {
			fullClassname = trcLogObject.getClass().getName();
		}
		
		return fullClassname;
		
	}
	
	protected String getActualClassName(Object trcLogObject) {
		
		String fullClassname = null;
		String actualClassname = null;
		int lastDotIndex = 0;
		int nameLength = 0;
		
		actualClassname = null;
		lastDotIndex = 0;
		nameLength = 0;
		
		fullClassname = getFullClassName(trcLogObject);
		
		if (fullClassname != null) {
			nameLength = fullClassname.length();
			lastDotIndex = fullClassname.lastIndexOf(".");
			// With no dot, or with a dot as the last character, the full name is kept; otherwise
			// the text after the last dot is used, so "com.ibm.Foo" becomes "Foo".
			if (lastDotIndex < 0) actualClassname = fullClassname;
			else if (lastDotIndex < (nameLength - 1))	actualClassname = fullClassname.substring(lastDotIndex + 1, nameLength);
			else actualClassname = fullClassname;
		}
		
		return actualClassname;		
	}

	protected String getActualThreadName() {
		
		String fullThreadname = null;
		// This is the thread running this call, which need not be the thread that created the
		// message.
		fullThreadname = Thread.currentThread().getName();
		return (fullThreadname);
	}

	protected String getFormattedTimestamp(SimpleDateFormat mSdf) {
		String mTimestamp = null;
		// Formats the time of this call, not the time the message was built.
		mTimestamp = mSdf.format(Calendar.getInstance().getTime());
		return mTimestamp;
	}

	protected String getFormattedClassName(String classNameToDisplay) {
        // A 25-character name becomes its first 10 characters, two dots, and its last 6 characters
        // (input indexes 19 to 24), 18 in total.
        return (truncateString(classNameToDisplay.toCharArray(), classNameToDisplay.length(), 18, 10, 6));
	}
	
	protected String getFormattedThreadName(String threadNameToDisplay) {
        // A long thread name keeps 5 leading characters, two dots and its last 10 characters, 17
        // in total.
        return (truncateString(threadNameToDisplay.toCharArray(), threadNameToDisplay.length(), 17, 5, 10));
	}
	
	private String getFormattedMessageNumber(String messageNumberToDisplay) {
        // Because the start part is the whole width and the end part is zero, a longer number is
        // simply cut to its first eight characters, with no dots.
        return (truncateString(messageNumberToDisplay.toCharArray(), messageNumberToDisplay.length(), 8, 8, 0));
	}
	
	/**
	 * Always returns eight characters. "abc" becomes "abc" followed by five spaces, null or empty
	 * gives eight spaces, and longer ids keep their first eight characters.
	 */
	protected String getFormattedUserId(String useridToDisplay) {

		int i = 0;
		int k = 0;
		String res = null;
		String userid = "        ";
		
		res = userid;
		i = 0;
		k = 0;
		if (useridToDisplay != null) {
			if (useridToDisplay.length() > 0) {
				i = useridToDisplay.length();
				if (i > 8) {
					res = useridToDisplay.substring(0, 8);
				}
				else {
					StringBuffer sb = new StringBuffer(useridToDisplay);
					for (k = i; k < 8; k++) sb = sb.append(" ");
					res = sb.toString();
				}
			}
		}
		
		return res;
	}
	
	// Pads to outputLength; longer input keeps its start and end, joined by dots.
	private String truncateString(char[] inputArray, int inputLength, int outputLength, int outputLengthStart, int outputLengthEnd) {
	    
		char[] outputArray = new char[outputLength];
		int k = 0; 
		
		for (k = 0; k < outputLength; k++) {
			outputArray[k] = ' ';
		}
		// Input that fits is left-aligned, and the spaces filled in above pad the rest.
		if (inputLength <= outputLength || outputLength < (outputLengthStart + outputLengthEnd)) {
			for (k = 0; k < inputLength; k++) {
				outputArray[k] = inputArray[k];
			}
		}
		else {
			for (k = 0; k < outputLength; k++) {
				if (k < outputLengthStart) 							outputArray[k] = inputArray[k];
				else if (k >= outputLength - outputLengthEnd)		outputArray[k] = inputArray[k - outputLength + inputLength];
				else 												outputArray[k] = '.';
			}
		}
		return new String(outputArray);
	}

}
