package com.ibm.doc.commons.logging;

import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;

/**
 * <p>The DocTrcLogFileWriterBase is always used in conjunction with the  
 * class DocTrcLogFileWriter or DocLogFileWriter.
 * <p>The DocTrcLogFileWriterBase class has methods that supports
 * writing to a tracing file and/or system out.
 * <p>Syntax of the parameterlist:
 * <pre>
 * pVector pVector for storing tracing information
 * pSdf pSdf for calculating the timestamp
 * asynchFlag asynchFlag indicates if processing is asynchron
 * </pre>
 */

public class DocTrcLogFileWriterBase extends DocTrcLogWritingBase {
	
	private static final boolean DEBUG = false;
	private String mDocTrcLogTarget = null;
	private Vector mDocTrcLogMessageVector = null;
	private boolean mAsynchronousFlag = false;
	// tracing private attributes
	private DocTrcWriteThread mDocTrcWriteThread = null;
	// logging private attributes
    private DocLogWriteThread mDocLogWriteThread = null;
	// common private attributes
	private SimpleDateFormat mSdf = null;
	private Thread mThread = null;
	
	/**
	 * Constructor for DocTrcLogFileWriterBase.
	 * <p>
	 * @param loggingType loggingType, defines the logging type: 1 = tracing 2 = logging 
	 * @param docTrcLogTarget docTrcLogTarget, defines where trace/log messages are written to
	 * @param fw fw, OutputStreamWriter
	 * @param ldw ldw, DocLogDatabaseWriter
	 * @param pVector pVector, Vector
	 * @param sdf sdf, SimpleDateFormat
	 * @param asynchFlag asynchFlag, boolean
	 * @param docTrcWriteThread docTrcWriteThread, DocTrcWriteThread
	 * <br>Exceptions: none
	 */
	public DocTrcLogFileWriterBase(int loggingType, String docTrcLogTarget, OutputStreamWriter fw, DocLogDatabaseWriter ldw, Vector pVector, SimpleDateFormat sdf, boolean asynchFlag, DocTrcWriteThread docTrcWriteThread) {
		// The tracing form gives the superclass only the type and the writer. The logging
		// constructor below also hands over a DocLogFileFactory.
		super(loggingType, fw);

    	mDocTrcLogTarget = docTrcLogTarget;
    	mDocTrcLogMessageVector = pVector;
        mAsynchronousFlag = asynchFlag; 
        mDocTrcWriteThread = docTrcWriteThread;
		mSdf = sdf;
		// The thread is started only after mDocTrcWriteThread is assigned. Starting it earlier
		// would wrap a null Runnable, which runs nothing.
		if (mAsynchronousFlag) {
        	startDocTrcThread();
		}
		
	}
	
	/**
	 * Constructor for DocTrcLogFileWriterBase for Logging.
	 * <p>
	 * @param loggingType loggingType, defines the logging type: 1 = tracing 2 = logging 
	 * @param docTrcLogTarget docTrcLogTarget, defines where trace/log messages are written to
	 * @param fw fw, OutputStreamWriter
	 * @param ldw ldw, DocLogDatabaseWriter
	 * @param pVector pVector, Vector
	 * @param sdf sdf, SimpleDateFormat
	 * @param asynchFlag asynchFlag, boolean
	 * @param docLogWriteThread docLogWriteThread, DocLogWriteThread
	 * @param docLogFileFactory docLogFileFactory, DocLogFileFactory
	 * <br>Exceptions: none
	 */
	public DocTrcLogFileWriterBase(int loggingType, String docTrcLogTarget, OutputStreamWriter fw, DocLogDatabaseWriter ldw, Vector pVector, SimpleDateFormat sdf, 
			boolean asynchFlag, DocLogWriteThread docLogWriteThread, DocLogFileFactory docLogFileFactory) {
		super(loggingType, fw, docLogFileFactory);

    	mDocTrcLogTarget = docTrcLogTarget;
    	mDocTrcLogMessageVector = pVector;
        mAsynchronousFlag = asynchFlag; 
        mDocLogWriteThread = docLogWriteThread;
		mSdf = sdf;
		// Same order as the tracing constructor: assign mDocLogWriteThread first, then start the
		// thread around it.
		if (mAsynchronousFlag) {
        	startDocLogThread();
		}
		
	}
	
    /**
     * startDocTrcThread
     * <br>
     * start thread for asynchronous tracing
     * <br><i>Target: </i>Asynchronous Tracing
     */
    private final void startDocTrcThread() {

    	// Each constructor calls only one of the two start methods, so mThread holds the thread
    	// for whichever kind this instance was built for. It stays null when the instance is
    	// synchronous.
    	mThread = new Thread(mDocTrcWriteThread);
		mThread.start();

    }

    /**
     * startDocLogThread
     * <br>
     * start thread for asynchronous logging
     * <br><i>Target: </i>Asynchronous Logging
     */
    private final void startDocLogThread() {

    	mThread = new Thread(mDocLogWriteThread);
		mThread.start();

    }

    /**
     * getAsynchronousFlag
     * <br>
     * @return mAsynchronousFlag
     * <br><i>Target: </i>Tracing/Logging
     */
    protected boolean getAsynchronousFlag() {
        return mAsynchronousFlag;
    }
    
    /**
     * getThread
     * <br>
     * @return mThread
     * <br><i>Target: </i>Tracing/Logging
     */
    protected Thread getThread() {
        return mThread;
    }
    
    /**
     * getDocTrcLogTarget
     * <br>
     * @return mDocTrcLogTarget
     * <br><i>Target: </i>Tracing/Logging
     */
    protected String getDocTrcLogTarget() {
        return mDocTrcLogTarget;
    }
    
    /**
     * getDocTrcWriteThread
     * <br>
     * @return mDocTrcWriteThread
     * <br><i>Target: </i>Tracing
     */
    protected DocTrcWriteThread getDocTrcWriteThread() {
        return mDocTrcWriteThread;
    }
    
    /**
     * getDocLogWriteThread
     * <br>
     * @return mDocLogWriteThread
     * <br><i>Target: </i>Logging
     */
    protected DocLogWriteThread getDocLogWriteThread() {
        return mDocLogWriteThread;
    }
    
    /**
     * setDocTrcWriteThread
     * <br>
     * @param thread DocTrcWriteThread
     * <br><i>Target: </i>Tracing
     */
    protected void setDocTrcWriteThread(DocTrcWriteThread thread) {
    	mDocTrcWriteThread = thread;
    }
    
    /**
     * setDocLogWriteThread
     * <br>
     * @param thread DocLogWriteThread
     * <br><i>Target: </i>Logging
     */
    protected void setDocLogWriteThread(DocLogWriteThread thread) {
    	mDocLogWriteThread = thread;
    }

	/**
	 * processAsynchronousTracingLogging
	 * <br>
	 * @param loggingType loggingType, defines the logging type: 1 = tracing 2 = logging 
	 * @param docTrcLogTarget docTrcLogTarget, defines where trace/log messages are written to
	 * @param docTrcLogMessageBase docTrcLogMessageBase, message to be queued
	 * <br><i>Target: </i>Tracing
	 */
    protected void processAsynchronousTracingLogging(int loggingType, String docTrcLogTarget, DocTrcLogMessageBase docTrcLogMessageBase) {

		// Adding and notifying happen under the vector's own monitor, which Object.notify
		// requires. This wakes one thread waiting on this vector for the new element.
		synchronized(mDocTrcLogMessageVector) {
			mDocTrcLogMessageVector.addElement(docTrcLogMessageBase);
			mDocTrcLogMessageVector.notify();
		}

    }

	/**
	 * processSynchronousTracingLogging
	 * <br>
	 * @param loggingType loggingType, defines the logging type: 1 = tracing 2 = logging 
	 * @param docTrcLogTarget docTrcLogTarget, defines where trace/log messages are written to
	 * @param docTrcLogMessageBase docTrcLogMessageBase, message to be written
	 * <br><i>Target: </i>Tracing
	 */
    protected void processSynchronousTracingLogging(int loggingType, String docTrcLogTarget, DocTrcLogMessageBase docTrcLogMessageBase) {

		// Header fields are gathered first, then the message is written as one header plus its
		// line records. loggingType 1 expects a DocTrcMessage and 2 a DocLogMessage; any other
		// value writes nothing.
		DocTrcMessage docTrcMessage = null;
		DocLogMessage docLogMessage = null;
		
		String trcLogType = null;
		String trcLogString = null;
		int trcLogRecordlength = 0;
		String trcLogUserId = null;
		String trcLogClassname = null;
		String trcLogThreadName = null;
		String trcLogMessageNumber = null;
		String trcLogFormattedTimestamp = null;
		String trcLogFormattedUserId = null;
		String trcLogFormattedClassname = null;
		String trcLogFormattedThreadName = null;

		trcLogType = docTrcLogMessageBase.getTrcLogType();
		trcLogString = docTrcLogMessageBase.getTrcLogString();
		trcLogRecordlength = docTrcLogMessageBase.getTrcLogRecordlength();
		// The timestamp is taken when this method runs, not when the message object was built.
		trcLogFormattedTimestamp = getFormattedTimestamp(mSdf);
		trcLogUserId = docTrcLogMessageBase.getTrcLogUserId();
		trcLogClassname = docTrcLogMessageBase.getTrcLogClassname();
		// The thread name is read here via Thread.currentThread, so it names the thread running
		// this method.
		trcLogThreadName = docTrcLogMessageBase.getActualThreadName();
		// Class name and thread name must not be null, since their formatters call toCharArray. A
		// null or empty user id becomes eight blanks.
		trcLogFormattedUserId = getFormattedUserid(trcLogUserId);
		trcLogFormattedThreadName = getFormattedThreadName(trcLogThreadName);
		trcLogFormattedClassname = getFormattedClassName(trcLogClassname);

		if (loggingType == 1) {
			// This cast throws ClassCastException if type 1 arrives with a message of another
			// class.
			docTrcMessage = (DocTrcMessage) docTrcLogMessageBase;
		}

		if (loggingType == 2) {
			docLogMessage = (DocLogMessage) docTrcLogMessageBase;
			// Only logging headers carry a message number; for tracing it stays null.
			trcLogMessageNumber = docTrcLogMessageBase.getTrcLogMessageNumber();
		}
		
		// Tracing: write to the trace file unless the target is database or none.
		if (loggingType == 1) {
			// The target comparison ignores case, so "DATABASE" or "None" also suppress the write.
			// Any other string, not only "file", reaches the file write.
			if (docTrcLogTarget != null && (docTrcLogTarget.equalsIgnoreCase("database") || 
											docTrcLogTarget.equalsIgnoreCase("none"))) {
				// nothing is written to the file for these targets
			}
			else {
				// default for null or file
				if (docTrcMessage != null) {
					// The message text is split into line records. The record length is passed to
					// writeTrcLogFile unchanged.
					writeTrcLogFile(docTrcMessage.formatTrcStringHeader(trcLogType, trcLogFormattedTimestamp, trcLogFormattedUserId, trcLogFormattedThreadName, trcLogFormattedClassname), 
									docTrcLogMessageBase.constructTrcLogRecordsVector(trcLogString), trcLogRecordlength, loggingType, trcLogType);
				}
			}
		}

		// Logging: write to the log file unless the target is database or none.
		if (loggingType == 2) {
			if (docTrcLogTarget != null && (docTrcLogTarget.equalsIgnoreCase("database") || 
					docTrcLogTarget.equalsIgnoreCase("none"))) {
				// nothing is written to the file for these targets
			}
			else {
				// default for null or file
				if (docLogMessage != null) {
					writeTrcLogFile(docLogMessage.formatLogStringHeader(trcLogMessageNumber, trcLogFormattedTimestamp, trcLogFormattedUserId, trcLogFormattedThreadName, trcLogFormattedClassname), 
									docTrcLogMessageBase.constructTrcLogRecordsVector(trcLogString), trcLogRecordlength, loggingType, trcLogType);
				}
			}
		}

    }

    /**
     * closeTrcLogFile
     * <br>
     * <i>Target: </i>Tracing
     */
    protected void closeTrcLogFile() {

		closeTrcLogFileWriter(getTrcLogFileWriter());

    }
    
	/**
	 * getFormattedTimestamp
	 * <br>
	 * @param sdf sdf, SimpleDateFormat
	 * @return formatted timestamp, String
	 * <br><i>Target: </i>Tracing
	 */
	private String getFormattedTimestamp(SimpleDateFormat sdf) {

		return sdf.format(Calendar.getInstance().getTime());
	}

	/**
	 * getFormattedClassName - get the formatted classname
	 * <br>
	 * @param classNameToDisplay String
	 * @return String formatted classname
	 * <br><i>Target: </i>Tracing
	 */
	private String getFormattedClassName(String classNameToDisplay) {
        // Always 18 chars wide. For example, a 25-char name keeps its first 10 and last 6 chars
        // with 2 dots between. Shorter names are right-padded with blanks.
        return (truncateString(classNameToDisplay.toCharArray(), classNameToDisplay.length(), 18, 10, 6));
	}
	
	/**
	 * getFormattedThreadName - get the formatted threadname
	 * <br>
	 * @param threadNameToDisplay String of the full qualified thread name 
	 * @return String formatted threadname
	 * <br><i>Target: </i>Tracing
	 */
	private String getFormattedThreadName(String threadNameToDisplay) {
        // Always 17 chars wide. A longer name keeps its first 5 and last 10 chars with 2 dots
        // between.
        return (truncateString(threadNameToDisplay.toCharArray(), threadNameToDisplay.length(), 17, 5, 10));
	}
	
	private String getFormattedMessageNumber(String messageNumberToDisplay) {
        // Width 8, taken entirely from the start, so longer numbers are cut to their first 8 chars
        // with no dots.
        return (truncateString(messageNumberToDisplay.toCharArray(), messageNumberToDisplay.length(), 8, 8, 0));
	}
	
	/**
	 * getFormattedUserid
	 * <br>
	 * @param useridToDisplay String of userid 
	 * @return String formatted userid
	 * <br><i>Target: </i>Tracing
	 */
	private String getFormattedUserid(String useridToDisplay) {

		int i = 0;
		int k = 0;
		String res = null;
		// The result is always exactly 8 chars: longer ids are cut and shorter ones right-padded.
		// For example, "abc" becomes "abc" plus 5 blanks.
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
		
		// Blank fill comes first, so input shorter than the width ends up right-padded.
		for (k = 0; k < outputLength; k++) {
			outputArray[k] = ' ';
		}

		if (inputLength <= outputLength || outputLength < (outputLengthStart + outputLengthEnd)) {
			for (k = 0; k < inputLength; k++) {
				outputArray[k] = inputArray[k];
			}
		}
		else {
			for (k = 0; k < outputLength; k++) {
				// Output slot k in the end part takes input k - outputLength + inputLength. So the
				// last outputLengthEnd slots hold the last outputLengthEnd input chars. For
				// example, with width 18 and 25 input chars, slot 12 takes input 19 and slot 17
				// takes input 24.
				if (k < outputLengthStart) 							outputArray[k] = inputArray[k];
				else if (k >= outputLength - outputLengthEnd)		outputArray[k] = inputArray[k - outputLength + inputLength];
				else 												outputArray[k] = '.';
			}
		}
		
		return new String(outputArray);

	}

}
