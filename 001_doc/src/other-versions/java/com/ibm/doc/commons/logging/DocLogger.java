package com.ibm.doc.commons.logging;

import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.config.DocInvalidNLSException;
import com.ibm.doc.commons.config.DocNLSBaseObject;

import java.io.IOException;

/**
 * DocLogger is the main class for logging and tracing message to files
 * 
 * 
 */
public final class DocLogger extends DocTracerLoggerBase {
	/** Flag to display debugging statements if set to true */
	private static final boolean DEBUG = false;

	/** flag for creating Logger Instance */
	private static boolean mConstructing = false;

	/** flag for IO Exceptions */
	private static boolean mIOExceptionVisited = false;

	/** Stores a reference to this class for Singleton pattern */
	private static DocLogger mDocLogger = null;

	/** Stores a reference for the NLS Resource Object */
	private static DocNLSBaseObject mDocNLSObj = null;

	/**
	 * Holds the message built by the most recent log() call on this instance.
	 */
	private DocLogMessage mDocLogMessage;

	/** Reference to Local Tracer Instance */
	private static DocTracer mTracerInstance = null;

	/**
	 * Constructor of class DocLogger
	 * 
	 * @param nlsRes
	 *            - reference to NLS Object
	 * 
	 * @throws IOException
	 *             - may throw IOEexception
	 * @throws DocInvalidNLSException
	 *             - if reference to NLS object is missing
	 * @throws SecurityException
	 *             - if not allowed to open files
	 */
	private DocLogger(DocNLSBaseObject nlsRes) throws IOException,
			DocInvalidNLSException, SecurityException {

		super(2, true);

		// check if the NLS Object is not null
		if (nlsRes != null) { // if the NLS Object was passed correctly, use it
			// mDocNLSObj is static, so the newest instance replaces it for all callers.
			// makeLogStartRecords and getMessageText read it, so it must be set before they run.
			mDocNLSObj = nlsRes;
		} else{
			throw new DocInvalidNLSException(
					"Error: Document Connect NLS Resource File wasn't read yet");
		}// end if/else
	}// end method DocLogger constructor()
	
	/**
	 * Constructor of class DocLogger
	 * Called by createInstance() to create a DocLogger instance with the parameters passed
	 * 
	 * @param nlsRes DocNLSBaseObject
	 * @param asyncSelected boolean
	 * @param docLogName String
	 * @param docTrcName String
	 * @param docMaxLogNumber int
	 * @param docMaxTrcNumber int
	 * @param docLogBufferTimeOut long
	 * 
	 * @throws IOException
	 *             - may throw IOEexception
	 * @throws DocInvalidNLSException
	 *             - if reference to NLS object is missing
	 * @throws SecurityException
	 *             - if not allowed to open files
	 */
	private DocLogger(DocNLSBaseObject nlsRes, boolean asyncSelected,
			 String docLogName, String docTrcName,
			int docMaxLogNumber, int docMaxTrcNumber, long docLogBufferTimeOut)
			throws IOException, DocInvalidNLSException,
			SecurityException {


		super(2, true, asyncSelected,
				docLogName, docTrcName, docMaxLogNumber, docMaxTrcNumber, docLogBufferTimeOut );


		// check if the NLS Object is not null
		if (nlsRes != null) { // if the NLS Object was passed correctly, use it
			mDocNLSObj = nlsRes;
		} else{
			throw new DocInvalidNLSException(
					"Error: Document Connect NLS Resource File wasn't read yet");
		}// end if/else
	}// end method DocLogger constructor()
	
	
	

	/**
	 * Creates an instance of the logger so it may be used.
	 * 
	 * @param nlsRes
	 *            - reference to NLS Object
	 */
	synchronized public static void createInstance(DocNLSBaseObject nlsRes)
			throws IOException, DocInvalidNLSException,
			SecurityException {
		// Builds only when no instance exists and DocConfigObject.getInstance() is non-null.
		// Otherwise the call returns without doing anything, and no exception tells the caller.
		if ((mDocLogger == null) && (DocConfigObject.getInstance() != null)) {
			// The method is synchronized, so this flag only matters for a re-entrant call on the
			// same thread. The flag is cleared even if the constructor throws.
			if (!mConstructing) {
				mConstructing = true;
				try {
					mDocLogger = new DocLogger(nlsRes );
					if (mDocLogger != null) {
						// mDocLogger is already assigned here, so getInstance() returns the new logger
						// while the start records are being written.
						makeLogStartRecords(mDocLogger);
					}// end if
				} finally {
					mConstructing = false;
				}
			}// end if
		}// end if
	}// end method createInstance()
	
	
	/**
	 * Creates an instance of the DocLogger so it may be used.
	 * 
	 * 
	 * 
	 * 
	 * @param nlsRes DocNLSBaseObject
	 * @param asyncSelected boolean
	 * @param docLogName String
	 * @param docTrcName String
	 * @param docMaxLogNumber int
	 * @param docMaxTrcNumber int
	 * @param docLogBufferTimeOut long
	 * 
	 * 
	 * @throws IOException
	 * @throws DocInvalidNLSException
	 * @throws SecurityException
	 */
	synchronized public static void createInstance(DocNLSBaseObject nlsRes,
			boolean asyncSelected,
			 String docLogName, String docTrcName,
			int docMaxLogNumber, int docMaxTrcNumber, long docLogBufferTimeOut)

			throws IOException, DocInvalidNLSException,
			SecurityException {
		// Unlike the one-argument overload, this one does not require DocConfigObject to exist
		// first.
		if (mDocLogger == null) {
			if (!mConstructing) {
				mConstructing = true;
				mDocLogger = new DocLogger(nlsRes, asyncSelected,
						docLogName,
						docTrcName, docMaxLogNumber, docMaxTrcNumber, docLogBufferTimeOut);

				if (mDocLogger != null) {
					makeLogStartRecords(mDocLogger);
				}// end if

				mConstructing = false;
			}// end if
		}// end if
	}// end method createInstance()

	/**
	 * This method is used to access the DocLogger object instance
	 * 
	 * @return A reference to a DocLogger object
	 */
	public static DocLogger getInstance() {
		// Not synchronized. Returns null before createInstance succeeds and after deleteInstance.
		return mDocLogger;
	}// end method getInstance()

	/**
	 * Method used to get the asynchronous flag status
	 * 
	 * @return boolean value regarding is asynchronous flag is set or not
	 */
	public boolean getAsynchronousLoggingFlag() {
		return getDocLogFileWriter().getAsynchronousFlag();
	}// end method getAsynchronousLoggingFlag()

	/**
	 * Method used to get the asynchronous flag status
	 * 
	 * @return boolean value regarding is asynchronous flag is set or not
	 */
	public boolean getAsynchronousTracingFlag() {
		return getDocTrcFileWriter().getAsynchronousFlag();
	}// end method getAsynchronousTracingFlag()

	/**
	 * Method used to set and reset the io exception flag for clients
	 * 
	 * @param val
	 *            - new value of the io exception flag
	 */
	public void setIOExceptionVisited(boolean val) {
		// The flag is static, so setting it on any instance changes it for every caller.
		mIOExceptionVisited = val;
	}// end method

	/**
	 * Method used to get the io exception flag
	 * 
	 * @return boolean value of the io exception flag
	 */
	public boolean getIOExceptionVisited() {
		return mIOExceptionVisited;
	}// end method

	/**
	 * Logs a message into the log file with the default tab level
	 * 
	 */
	public void log(String messageId, String[] replacementString,
			Object source) {

		// use default tab level if not provided
		log(messageId, replacementString, source, "        ");
	}// end method log()

	/**
	 * Logs a message into the log file
	 * 
	 * @param messageId
	 *            - message located into the resource file
	 * @param replacementStrings
	 *            - optional replacement strings for resource file
	 * @param source - The object for which we are adding the record
	 * @param tsLevel - tab level for the record
	 */
	public void log(String messageId, String[] replacementStrings,
			Object source, String tsLevel) {
		String messageText = null;
		String[] strings = new String[1];
		String actualClassName = null;

		// make sure logging was enabled
		if (getLoggingEnabled()) {

			// get replacement tags, make a blank one of not
			// present
			if (replacementStrings == null) {
				// A null array becomes one blank replacement, so the message lookup always gets at
				// least one argument.
				strings[0] = " ";
				messageText = getMessageText(messageId, strings);
			} else {
				messageText = getMessageText(messageId, replacementStrings);
			}// end if/else

			// if the text was null
			if (messageText == null) {
				// From here on messageText is never null, so DocLogMessage always receives text.
				messageText = " ";
			}// end if/else

			// Get the correct class name only (without package name)
			if (source != null)
				actualClassName = getActualClassName(source);

			// Each call replaces this field. The record is tagged "LG" and sized by the base
			// class's record length.
			DocLogMessage docLogMessage = new DocLogMessage(source, tsLevel, messageId,
					actualClassName, messageText, "LG",
					getLogRecordlength());
			mDocLogMessage = docLogMessage;

			// forward message text
			getDocLogFileWriter().processLogging(docLogMessage);
			
			// The tracer is looked up again on every call and cached in a static field. close()
			// only closes the trace file through this cache, so it does nothing to tracing unless
			// log() ran after the tracer existed.
			mTracerInstance =  DocTracer.getInstance();
			
			//if tracing is enabled as well, write the tracing message. LOGGING must always be enabled
			if( (mTracerInstance != null) && ( mTracerInstance.getTracingEnabled() )){
				mTracerInstance.getDocTrcFileWriter();
				mTracerInstance.traceLog(source, messageText);
			}
			

		}// end if

	}// end method log()

	/**
	 * Deletes any instance of DocLogger
	 * 
	 */
	public static void deleteInstance() {
		if (mDocLogger != null) {
			// close() only acts when logging is enabled. The reference is cleared either way, so
			// the next createInstance builds a new logger.
			mDocLogger.close();
		}// end of if
		// closes the log file so it can be used by another instance than closes
		// the one.
		mDocLogger = null;
		return;
	}// end method deleteInstance()

	/**
	 * Closes the log file to where the messages are being sent.
	 * 
	 */
	public void close() {
		// make sure logging was enabled
		if (getLoggingEnabled()) {
			// forward close message
			getDocLogFileWriter().closeLogging();
			
			//Also close the tracing file, if tracing is enabled.
			if( (mTracerInstance != null) && mTracerInstance.getTracingEnabled() ){
				// The trace file is closed only if a tracer was cached by log() and tracing is
				// enabled.
				mTracerInstance.getDocTrcFileWriter().closeTracing();
			}
			


		}// end if

	}// end method close()


	/**
	 * Retrieves a message from the message resource bundle
	 * 
	 * 
	 * @param nlsResource
	 *            - resource id
	 * @param replacementStrings
	 *            - replacement string(optional) for a resource
	 * 
	 * @return String - return resource message or error message
	 */
	private String getMessageText(String nlsResource,
			String[] replacementStrings) {
		String messageText = null;
		String errorText = "";

		// get used replacement strings if necessary
		messageText = mDocNLSObj.getMessage(nlsResource,
				replacementStrings);

		if (messageText == null) {
			// Produces, for example, "DOC0000E The following message number was not found in the
			// NLS Resource File: DOC5000I". A missing resource is therefore logged instead of
			// failing.
			errorText = new StringBuffer("DOC0000E").append(" ")
					.append("The following message number was not found in the NLS Resource File: ").append(nlsResource).toString();
			messageText = errorText;
		}// end if

		return messageText;
	}// end method getMessageText()


	/**
	 * Write Starting Version Information to the log file
	 * 
	 * @param docLog -
	 *            Instance of default DocLogger or the instance here being created
	 * 
	 */
	private static void makeLogStartRecords(DocLogger docLog) {
		// strings for log records
		String[] myStrings = new String[1];
		String[] versionText = new String[1];
		// Each array is label, space, colon, space, value. For example, the label text, then " :
		// ", then "amd64" for os.arch.
		String[] osText = new String[5];
		String[] osVersText = new String[5];
		String[] osNameText = new String[5];
		String[] vendrText = new String[5];
		String[] rtVersText = new String[5];
		String[] rgnText = new String[5];
		String[] dirText = new String[5];
		String[] tsText = new String[5];

			
		myStrings[0] = " ";

		// build the log file title string
		versionText[0] = mDocNLSObj
				.getString("LOGFILE_TITLE_TEXT");

		// build an OS architecture information string
		osText[0] = mDocNLSObj
				.getString("LOGFILE_ASFSERVER_OSARCH_TEXT");
		osText[1] = " ";
		osText[2] = ":";
		osText[3] = " ";
		osText[4] = System.getProperty("os.arch");

		// build an OS NAME information string
		osNameText[0] = mDocNLSObj
				.getString("LOGFILE_ASFSERVER_OSNAME_TEXT");
		osNameText[1] = " ";
		osNameText[2] = ":";
		osNameText[3] = " ";
		osNameText[4] = System.getProperty("os.name");

		// build an OS VERS information string
		osVersText[0] = mDocNLSObj
				.getString("LOGFILE_ASFSERVER_OSVERS_TEXT");
		osVersText[1] = " ";
		osVersText[2] = ":";
		osVersText[3] = " ";
		osVersText[4] = System.getProperty("os.version");

		// build java version information string
		vendrText[0] = mDocNLSObj
				.getString("LOGFILE_ASFSERVER_JAVA_VENDOR_TEXT");
		vendrText[1] = " ";
		vendrText[2] = ":";
		vendrText[3] = " ";
		vendrText[4] = System.getProperty("java.vendor");

		rtVersText[0] = mDocNLSObj
				.getString("LOGFILE_ASFSERVER_JAVA_RTVERS_TEXT");
		rtVersText[1] = " ";
		rtVersText[2] = ":";
		rtVersText[3] = " ";
		rtVersText[4] = System.getProperty("java.runtime.version");

		rgnText[0] = mDocNLSObj
				.getString("LOGFILE_ASFSERVER_USERREG_TEXT");
		rgnText[1] = " ";
		rgnText[2] = ":";
		rgnText[3] = " ";
		// System.getProperty returns null when the property is unset, so the value slot can be
		// null.
		rgnText[4] = System.getProperty("user.region");

		dirText[0] = mDocNLSObj
				.getString("LOGFILE_ASFSERVER_USERDIR_TEXT");
		dirText[1] = " ";
		dirText[2] = ":";
		dirText[3] = " ";
		dirText[4] = System.getProperty("user.dir");

		tsText[0] = mDocNLSObj
				.getString("LOGFILE_ASFSERVER_TIMEZONE_TEXT");
		tsText[1] = " ";
		tsText[2] = ":";
		tsText[3] = " ";
		tsText[4] = System.getProperty("user.timezone");

		// Write out the start up attributes
		docLog.log("DOC5000I", versionText, docLog);
		// A single blank replacement writes an empty-looking record. This one and the last one
		// frame the block of environment records.
		docLog.log("DOC5000I", myStrings, docLog);

		docLog.log("DOC5000I", osText, docLog);
		docLog.log("DOC5000I", osNameText, docLog);
		docLog.log("DOC5000I", osVersText, docLog);

		docLog.log("DOC5000I", vendrText, docLog);
		docLog.log("DOC5000I", rtVersText, docLog);

		docLog.log("DOC5000I", rgnText, docLog);
		docLog.log("DOC5000I", dirText, docLog);
		docLog.log("DOC5000I", tsText, docLog);
		docLog.log("DOC5000I", myStrings, docLog);

	}// end makeLogStartRecords

	/**
	 * remove package name for object's real class name
	 * 
	 * @param source
	 *            - Object
	 * 
	 * @return String - the object name with package name removed 
	 */
	private static String getActualClassName(Object source) {

		int lastNdx = 0;
		int cnt = 0;

		// Find the class name without the package
		String fullClassName = source.getClass().getName();
		int len = fullClassName.length();
		// For "com.ibm.doc.commons.logging.DocLogger" lastNdx is 27, and the result is
		// "DocLogger". A nested class such as "a.B$C" keeps "B$C".
		lastNdx = fullClassName.lastIndexOf(".");
		String actualClassName = null;

		// if there is no package name just use name
		if (lastNdx < 0) {
			actualClassName = fullClassName;
		} else {
			// A name ending in a dot would leave an empty substring, so the full name is kept
			// instead.
			if (lastNdx >= (len - 1)) {
				// there is no actual class name, use full
				actualClassName = fullClassName;
			} else {
				// chop off the package and use short name
				actualClassName = fullClassName.substring(lastNdx + 1, len);
			}// end if/else
		}// end if/else

		return actualClassName;
	}

}// end class DocLogger
