package com.ibm.doc.commons.logging;

import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.IRuntimeContext;
import com.ibm.doc.commons.config.DocCfgLoggingObject;
import com.ibm.doc.commons.config.DocCfgTracingObject;
import com.ibm.doc.commons.config.DocConfigObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * This class provides the base tracer and logger support.
 */
public class DocTracerLoggerBase {

	/**
	 * Static and shared by all instances. It stays null until some instance sets up tracing with
	 * tracing enabled, and each later enabled setup replaces it.
	 */
	private static DocTrcFileFilter mDocTrcFileFilter = null;

	private final boolean DEBUG = false;

	// byte order mark for UTF encoding
	protected final byte[] UTF8_BYTES = { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF };

	// tracing relevant data
	private boolean mTracingEnabled;

	// flag to remember type list
	private boolean mUserTraceEnabled = false;

	private boolean mLogTraceEnabled = false;

	private boolean mBufferTraceEnabled = false;

	/**
	 * Always and error start enabled. The type list can only switch flags on, so these two stay on
	 * whatever list is given.
	 */
	private boolean mAlwaysTraceEnabled = true;

	private boolean mErrorTraceEnabled = true;

	private boolean mMonitorTraceEnabled = false;

	private boolean mPerformanceTraceEnabled = false;

	private boolean mConstructorTraceEnabled = false;

	private boolean mTracingSessionTrace;

	/**
	 * Static; holds the target from the most recent tracer setup, whether or not tracing was
	 * enabled.
	 */
	private static String mDisplayTrcTarget = null;

	private int mTrcRecordlength = 0;

	private DocTrcFileWriter mDocTrcFileWriter;

	// logging relevant data
	private boolean mLoggingEnabled = true;

	/**
	 * Static; holds the target from the most recent logger setup, whether or not logging was
	 * enabled.
	 */
	private static String mDisplayLogTarget = null;

	private DocLogFileWriter mDocLogFileWriter;

	protected DocLogArrayList mDocLogArrayList = null;

	private int mLogRecordlength = 0;

	private DocLogDatabaseWriter mDocLogDatabaseWriter;

	// timestamp relevant data
	private Date mTrcTimestampSaved;

	private Date mTrcTimestampStart;

	// actual trace file data
	protected File mActualTrcFile = null;

	/**
	 * True for the two constructors that take values directly, false for the one that reads
	 * DocConfigObject.
	 */
	private boolean mConfigurationExternal;

	private int mInvokingEnvironment = 0;

	/**
	 * Constructs a tracer object from externally provided configuration
	 * values.
	 * 
	 * @param configuratorType
	 *            caller type; the tracer is set up only for type 1 (trace)
	 * @param environment
	 *            constant identifying the environment (server, java native,
	 *            swt)
	 * @param configuratorCall
	 *            flag enabling the tracer setup
	 * @param mTracingEnabled
	 *            flag enabling tracing (true) or not (false)
	 * @param mTraceTypeList
	 *            list of tracing types
	 * @param traceClassList
	 *            list of tracing classes
	 * @param mTracePackageList
	 *            list of tracing packages
	 * @param mTraceTarget
	 *            tracing target (file, database, both, none)
	 * @param mTraceFilename
	 *            tracing filename
	 * @param mTraceFileExtension
	 *            tracing file extension
	 * @param mTraceRecordlength
	 *            tracing record length
	 * @throws SecurityException
	 *             if a security manager exists and it denies access to the file
	 * @throws IOException
	 *             if something goes wrong during tracing setup
	 */
	public DocTracerLoggerBase(int configuratorType, int environment, boolean configuratorCall, boolean mTracingEnabled, String[] mTraceTypeList,
	        String[] traceClassList, String[] mTracePackageList, String mTraceTarget, String mTraceFilename, String mTraceFileExtension,
	        int mTraceRecordlength)

	        throws IOException, SecurityException {

		// save the enviornment
		this.mInvokingEnvironment = environment;

		// set data read from external configuration
		this.mConfigurationExternal = true;

		// With a null config object, every getter uses the passed value and then applies its
		// defaults and minimums.
		mTracingEnabled = getTracingEnabled(null, mTracingEnabled);
		// Session tracing is always off for externally configured tracers.
		boolean tracingSessionTrace = false;

		// This runs even when no tracer is built below, because it also switches on the type flags
		// as a side effect. The flags are therefore set for any configuratorType, not only type 1.
		mTraceTypeList = getFilterTrcTypeList(null, mTraceTypeList);
		mTracePackageList = getFilterTrcPackageList(null, mTracePackageList);
		traceClassList = getFilterTrcClassList(null, traceClassList);
		mTraceTarget = getTrcTarget(null, mTraceTarget);
		mTraceFilename = getGenericTrcname(null, mTraceFilename);
		mTraceFileExtension = getTrcFileExtension(null, mTraceFileExtension);
		mTraceRecordlength = getTrcRecordlength(null, mTraceRecordlength);

		// The tracer is built only if both conditions hold. Otherwise only the normalised values
		// and the type flags are set.
		if ((configuratorCall) && (configuratorType == 1)) {
			// Constructs a tracer object.
			constructTracerConstructor(mTracingEnabled, tracingSessionTrace, mTraceTypeList, mTracePackageList, traceClassList, mTraceTarget,
			        mTraceFilename, mTraceFileExtension, mTraceRecordlength);
		}

	}

	/**
	 * Constructs a logger object from externally provided configuration
	 * values.
	 * 
	 * @param configuratorType
	 *            caller type; the logger is set up only for type 2 (log)
	 * @param environment
	 *            constant identifying the environment (server, java native,
	 *            swt)
	 * @param configuratorCall
	 *            flag enabling the logger setup
	 * @param mLoggingEnabled
	 *            flag enabling logging (true) or not (false)
	 * @param mLogTarget
	 *            logging target (file, database, both, none)
	 * @param mLogDataSourceJNDI
	 *            logging data source jndi string
	 * @param mLogFilename
	 *            logging filename
	 * @param mLogFileExtension
	 *            logging file extension
	 * @param mLogRecordlength
	 *            logging record length
	 * @param mLogNumberOfGenerations
	 *            number of generation files to keep
	 * @param mLogFileMaxsize
	 *            maximum filesize (in bytes) for each logfile
	 * @throws SecurityException
	 *             if a security manager exists and it denies access to the file
	 * @throws IOException
	 *             if something goes wrong during logging setup
	 */
	public DocTracerLoggerBase(int configuratorType, int environment, boolean configuratorCall, boolean mLoggingEnabled, String mLogTarget,
	        String mLogDataSourceJNDI, String mLogFilename, String mLogFileExtension, int mLogRecordlength, int mLogNumberOfGenerations,
	        long mLogFileMaxsize)

	        throws IOException, SecurityException {

		// save the enviornment
		this.mInvokingEnvironment = environment;

		// set data read from external configuration
		this.mConfigurationExternal = true;

		// This runs for any configuratorType, but only type 2 with configuratorCall true builds
		// the logger below.
		mLoggingEnabled = getLoggingEnabled(null, mLoggingEnabled);

		mLogTarget = getLogTarget(null, mLogTarget);
		mLogDataSourceJNDI = getLogDataSourceJNDI(null, mLogDataSourceJNDI);
		mLogFilename = getGenericLogname(null, mLogFilename);
		mLogFileExtension = getLogFileExtension(null, mLogFileExtension);
		mLogRecordlength = getLogRecordlength(null, mLogRecordlength);
		mLogNumberOfGenerations = getLogNumberOfGenerations(null, mLogNumberOfGenerations);
		mLogFileMaxsize = getLogFileMaxsize(null, mLogFileMaxsize);

		// For other types, the normalised values are computed and then discarded.
		if ((configuratorCall) && (configuratorType == 2)) {

			constructLoggerConstructor(mLoggingEnabled, mLogTarget, mLogDataSourceJNDI, mLogFilename, mLogFileExtension, mLogRecordlength,
			        mLogNumberOfGenerations, mLogFileMaxsize);
		}
	}

	/**
	 * Constructs a tracer or logger object from the configuration object.
	 * 
	 * @throws SecurityException
	 *             if a security manager exists and it denies access to the file
	 * @throws IOException
	 *             if something goes wrong during tracing setup
	 */
	public DocTracerLoggerBase(int configuratorType, int environment, boolean configuratorCall)
	        throws IOException, SecurityException {

		// tracing class relevant data
		boolean mTracingEnabled = false;
		String[] mTraceTypeList = null;
		String[] mTracePackageList = null;
		String[] traceClassList = null;
		String mTraceTarget = null;
		String mTraceFilename = null;
		String mTraceFileExtension = null;
		int mTraceRecordlength = 0;
		boolean mTracingSessionTrace = true;

		// logging class relevant data
		boolean mLoggingEnabled = false;

		String mLogTarget = null;
		String mLogDataSourceJNDI = null;
		String mLogFilename = null;
		String mLogFileExtension = null;
		int mLogRecordlength = 0;
		int mLogNumberOfGenerations = 1;
		long mLogFileMaxsize = 0;

		// save the enviornment
		this.mInvokingEnvironment = environment;

		// set data read from external configuration
		this.mConfigurationExternal = false;

		IRuntimeContext runtimeContext = null;

		// If configuratorCall is false, or the config object or its sub-object is null, no setup
		// runs. Every field then keeps its initializer, so getLoggingEnabled() reports true while
		// getTracingEnabled() reports false.
		if (configuratorCall) {

			DocConfigObject config = DocConfigObject.getInstance();
			if (config != null) {

				// read tracing data
				if (configuratorType == 1) {
					// Only type 1 reads tracing data. Every other value, not just 2, falls to the
					// logging branch.
					DocCfgTracingObject tracingObject = config.getTraceConfigObject();
					if (tracingObject != null) {

						mTracingEnabled = getTracingEnabled(tracingObject, mTracingEnabled);
						mTracingSessionTrace = getTracingSessionTrace(tracingObject, false);

						mTraceTypeList = getFilterTrcTypeList(tracingObject, mTraceTypeList);
						mTracePackageList = getFilterTrcPackageList(tracingObject, mTracePackageList);
						traceClassList = getFilterTrcClassList(tracingObject, traceClassList);
						mTraceTarget = getTrcTarget(tracingObject, mTraceTarget);
						mTraceFilename = getGenericTrcname(tracingObject, mTraceFilename);
						mTraceFileExtension = getTrcFileExtension(tracingObject, mTraceFileExtension);
						mTraceRecordlength = getTrcRecordlength(tracingObject, mTraceRecordlength);

						// Constructs a tracer object
						constructTracerConstructor(mTracingEnabled, mTracingSessionTrace, mTraceTypeList, mTracePackageList, traceClassList,
						        mTraceTarget, mTraceFilename, mTraceFileExtension, mTraceRecordlength);

					}
				} else {
					// read logging data
					DocCfgLoggingObject loggingObject = config.getLogConfigObject();
					if (loggingObject != null) {

						mLoggingEnabled = getLoggingEnabled(loggingObject, mLoggingEnabled);

						mLogTarget = getLogTarget(loggingObject, mLogTarget);
						mLogDataSourceJNDI = getLogDataSourceJNDI(loggingObject, mLogDataSourceJNDI);
						mLogFilename = getGenericLogname(loggingObject, mLogFilename);
						mLogFileExtension = getLogFileExtension(loggingObject, mLogFileExtension);
						mLogRecordlength = getLogRecordlength(loggingObject, mLogRecordlength);
						mLogNumberOfGenerations = getLogNumberOfGenerations(loggingObject, mLogNumberOfGenerations);
						mLogFileMaxsize = getLogFileMaxsize(loggingObject, mLogFileMaxsize);

						// Constructs a logger object
						constructLoggerConstructor(mLoggingEnabled, mLogTarget, mLogDataSourceJNDI, mLogFilename, mLogFileExtension, mLogRecordlength,
						        mLogNumberOfGenerations, mLogFileMaxsize);

					}
				}

			}
		}
	}

	/**
	 * Returns a trace file filter object
	 * 
	 * @return DocTrcFileFilter.
	 */
	public static DocTrcFileFilter getDocTrcFileFilter() {
		return mDocTrcFileFilter;
	}

	/**
	 * Returns a flag to show if configuration set externally
	 * 
	 * @return boolean.
	 */
	public boolean isConfigurationExternal() {
		return this.mConfigurationExternal;
	}

	/**
	 * Returns the current tracing package list.
	 * 
	 * @param tracingObject
	 * @return String [].
	 */
	private String[] getFilterTrcPackageList(DocCfgTracingObject tracingObject, String[] values) {

		String[] mTracePackageList = null;
		if (tracingObject == null) {

			mTracePackageList = values;
		} else {
			mTracePackageList = tracingObject.getPackageList();
		}
		// Both a null list and an empty list become {"*"}.
		if (mTracePackageList == null || mTracePackageList.length == 0) {
			// no selection: default to all packages
			mTracePackageList = new String[1];
			mTracePackageList[0] = "*";
		}
		return mTracePackageList;
	}

	/**
	 * Returns the current tracing class list.
	 * 
	 * @param tracingObject
	 * @return String [].
	 */
	private String[] getFilterTrcClassList(DocCfgTracingObject tracingObject, String[] values) {

		String[] traceClassList = null;
		if (tracingObject == null) {
			traceClassList = values;
		} else {
			traceClassList = tracingObject.getClassList();
		}
		// Only null is replaced here. An empty array is kept as given, unlike the package and type
		// lists.
		if (traceClassList == null) {
			// no classes defined: default to all classes
			traceClassList = new String[1];
			traceClassList[0] = "*";
		}
		return traceClassList;
	}

	/**
	 * Returns the current tracing types list.
	 * 
	 * @param tracingObject
	 * @return String [].
	 */
	private String[] getFilterTrcTypeList(DocCfgTracingObject tracingObject, String[] values) {

		String[] mTraceTypeList = null;
		if (tracingObject == null) {
			mTraceTypeList = values;
		} else {
			mTraceTypeList = tracingObject.getTypeList();
		}

		// Null or empty means all types, and the switch below then enables every flag.
		if (mTraceTypeList == null || mTraceTypeList.length == 0) {
			// no selection: default to all types
			mTraceTypeList = new String[1];
			mTraceTypeList[0] = "AL";
		}
		boolean cancelTypeAll = false;
		// Stops at the first "AL", so entries after it are never examined. Codes are matched
		// case-sensitively, and unknown codes are ignored. A flag is only ever set to true here,
		// never cleared. For example, {"ER","US"} turns on error and user, while always stays on
		// from its initializer.
		for (int index = 0; index < mTraceTypeList.length && !cancelTypeAll; index++) {

			if (mTraceTypeList[index].equals("BU")) {
				mBufferTraceEnabled = true;
			} else if (mTraceTypeList[index].equals("CN")) {
				mConstructorTraceEnabled = true;
			} else if (mTraceTypeList[index].equals("ER")) {
				mErrorTraceEnabled = true;
			} else if (mTraceTypeList[index].equals("LG")) {
				mLogTraceEnabled = true;
			} else if (mTraceTypeList[index].equals("MO")) {
				mMonitorTraceEnabled = true;
			} else if (mTraceTypeList[index].equals("PF")) {
				mPerformanceTraceEnabled = true;
			} else if (mTraceTypeList[index].equals("US")) {
				mUserTraceEnabled = true;
			} else if (mTraceTypeList[index].equals("AL")) {
				cancelTypeAll = true;
				mUserTraceEnabled = true;
				mLogTraceEnabled = true;
				mBufferTraceEnabled = true;
				mAlwaysTraceEnabled = true;
				mErrorTraceEnabled = true;
				mMonitorTraceEnabled = true;
				mPerformanceTraceEnabled = true;
				mConstructorTraceEnabled = true;
			}
		}
		return mTraceTypeList;
	}

	/**
	 * Returns the current trace file extension.
	 * 
	 * @param tracingObject
	 * 
	 * @return String.
	 */
	private String getTrcFileExtension(DocCfgTracingObject tracingObject, String values) {

		String mTraceFileExtension = null;
		if (tracingObject == null) {
			mTraceFileExtension = values;
		} else {
			mTraceFileExtension = tracingObject.getFileExtension();
		}

		// Only null gets "txt"; an empty string is kept.
		if (mTraceFileExtension == null) {
			// no extension provided: select default txt as extension
			mTraceFileExtension = "txt";
		}
		return mTraceFileExtension;
	}

	/**
	 * Returns the current tracing record length.
	 * 
	 * @param tracingObject
	 * @return int.
	 */
	private int getTrcRecordlength(DocCfgTracingObject tracingObject, int trcRecordlength) {

		int mTraceRecordlength = 0;
		if (tracingObject == null) {
			mTraceRecordlength = trcRecordlength;
		} else {
			mTraceRecordlength = tracingObject.getRecordlength();
		}

		// the minimum trace record length is 100!
		if (mTraceRecordlength < 100) {
			mTraceRecordlength = 100;
		}
		return mTraceRecordlength;
	}

	/**
	 * Returns the current trace target.
	 * 
	 * @param tracingObject
	 * @return String.
	 */
	private String getTrcTarget(DocCfgTracingObject tracingObject, String values) {

		String mTraceTarget = null;
		if (tracingObject == null) {
			mTraceTarget = values;
		} else {
			mTraceTarget = tracingObject.getTarget();
		}

		if (mTraceTarget == null) {
			// no target provided: select default file as target
			mTraceTarget = "file";
		} else {
			// Empty or unrecognised targets fall back to "file". Matching is case-sensitive, so
			// "File" also becomes "file".
			if (mTraceTarget.length() == 0) {
				mTraceTarget = "file";
			} else if (!mTraceTarget.equals("file")
			        && !mTraceTarget.equals("database")
			        && !mTraceTarget.equals("none")
			        && !mTraceTarget.equals("both")) {
				// invalid tracing target: set default file as target
				mTraceTarget = "file";
			}
		}
		return mTraceTarget;
	}

	/**
	 * Returns the current trace filename.
	 * 
	 * @param tracingObject
	 * @return String.
	 */
	private String getGenericTrcname(DocCfgTracingObject tracingObject, String values) {

		String mGenericTrcName = null;
		if (tracingObject == null) {
			mGenericTrcName = values;
		} else {
			IRuntimeContext runtimeContext = AbstractRuntimeContext.getInstance();

			String genericLogLocation = null;
			if (runtimeContext != null) {
				genericLogLocation = runtimeContext.getLogLocation();
			} else {
				// Without a runtime context, the user.dir value is used as the location.
				genericLogLocation = new StringBuffer(DocBasics.SYSTEMPROPERTY_USERDIR).toString();
			}
			String filename = tracingObject.getFilename();

			// strip a trailing separator from the location
			if (genericLogLocation.endsWith(DocBasics.SYSTEMPROPERTY_FILESEPARATOR)) {
				// With "/" as the separator, location "/var/log/" and filename "app" give
				// "/var/log/app". Filename "/app" gives the same result, because the leading
				// separator on the filename is kept and not doubled.
				genericLogLocation = genericLogLocation.substring(0,
				        genericLogLocation.length() - DocBasics.SYSTEMPROPERTY_FILESEPARATOR.length());
			}
			if (filename.startsWith(DocBasics.SYSTEMPROPERTY_FILESEPARATOR)) {
				mGenericTrcName = new StringBuffer().append(genericLogLocation).append(filename).toString();
			} else {
				mGenericTrcName = new StringBuffer().append(genericLogLocation).append(DocBasics.SYSTEMPROPERTY_FILESEPARATOR).append(filename)
				        .toString();
			}
		}
		// Null is mapped to a single space, and the next test treats that space as "no name
		// given". An empty string is not matched and is kept as given.
		if (mGenericTrcName == null) {
			mGenericTrcName = " ";
		}
		// The default is user.dir followed by the separator and "trc".
		if (mGenericTrcName.equals(" ")) {
			// no filename provided: select user.dir/trc as filename
			mGenericTrcName = new StringBuffer(DocBasics.SYSTEMPROPERTY_USERDIR).append(DocBasics.SYSTEMPROPERTY_FILESEPARATOR)
			        .append("trc").toString();
		}
		return mGenericTrcName;
	}

	/**
	 * Returns the current tracing flag.
	 * 
	 * @param tracingObject
	 * @return boolean.
	 */
	private boolean getTracingEnabled(DocCfgTracingObject tracingObject, boolean values) {

		boolean genericTracingEnable = false;
		if (tracingObject == null) {
			genericTracingEnable = values;
		} else {
			genericTracingEnable = tracingObject.isEnabled();
		}

		return genericTracingEnable;

	}

	/**
	 * Returns the current tracing session trace flag.
	 * 
	 * @param tracingObject
	 * @return boolean.
	 */
	private boolean getTracingSessionTrace(DocCfgTracingObject tracingObject, boolean values) {

		boolean mTracingSessionTrace = false;
		if (tracingObject == null) {
			mTracingSessionTrace = values;
		} else {
			mTracingSessionTrace = tracingObject.isSessionTrace();
		}

		return mTracingSessionTrace;

	}

	/**
	 * Constructor for DocTracer
	 * 
	 * @param mTracingEnabled
	 *            set the tracing target on/off
	 * @param mTracingSessionTrace
	 *            set the tracing of session data
	 * @param mTraceTypeList
	 *            set the tracing types
	 * @param mTracePackageList
	 *            set the tracing packages
	 * @param traceClassList
	 *            set the tracing classes
	 * @param mDisplayTrcTarget
	 *            set the tracing target
	 * @param mGenericTrcName
	 *            set the tracing filename
	 * @param mTraceFileExtension
	 *            set the tracing file extension
	 * @param mTrcRecordlength
	 *            set the tracing record length
	 * @throws SecurityException
	 * @throws IOException
	 */
	private void constructTracerConstructor(boolean mTracingEnabled, boolean mTracingSessionTrace, String[] mTraceTypeList,
	        String[] mTracePackageList, String[] traceClassList, String mDisplayTrcTarget, String mGenericTrcName, String mTraceFileExtension,
	        int mTrcRecordlength)
	        throws IOException, SecurityException {

		DocTrcFileFactory docTrcFileFactory = null;
		OutputStreamWriter trcOSWriter = null;
		Vector mDocTrcArrayList = null;

		FileOutputStream mActualTrcFileOutputStream = null;

		// The static target is stored before the enabled check, so it is set even when tracing is
		// off. Being static, it is shared by all instances, and the most recent setup wins.
		DocTracerLoggerBase.mDisplayTrcTarget = mDisplayTrcTarget;
		// When tracing is off, no file, filter, writer or timestamps are created, and the writer
		// getter returns null.
		if (mTracingEnabled) {
			// Trace is on
			this.mTracingEnabled = mTracingEnabled;
			this.mTracingSessionTrace = mTracingSessionTrace;

			this.mTrcRecordlength = mTrcRecordlength;

			// create a filename filter for the searches
			DocTracerLoggerBase.mDocTrcFileFilter = new DocTrcFileFilter(mTraceTypeList, traceClassList, mTracePackageList);

			// create a trace factory
			SimpleDateFormat formatter = new SimpleDateFormat("");
			// The pattern produces 17 digits: year, month, day, hour, minute, second and
			// millisecond.
			formatter.applyPattern("yyyyMMddHHmmssSSS");

			docTrcFileFactory = new DocTrcFileFactory(formatter, mGenericTrcName, mTraceFileExtension);

			// initially set time stamp
			this.mTrcTimestampStart = docTrcFileFactory.getTimestamp();
			this.mTrcTimestampSaved = this.mTrcTimestampStart;

			this.mActualTrcFile = docTrcFileFactory.getActualTrcfile();
			// With checkExistence false, only a null file is rejected; the file does not have to
			// exist yet.
			checkTrcLogFile(this.mActualTrcFile, 1, false);

			// Creates the trace file, or truncates it if it already exists.
			mActualTrcFileOutputStream = new FileOutputStream(this.mActualTrcFile);
			// The UTF-8 byte order mark is written as raw bytes before the stream is wrapped in a
			// writer, so it comes ahead of all text. Moving this after the writer is created would
			// lose that ordering.
			mActualTrcFileOutputStream.write(this.UTF8_BYTES);

			// The encoding must stay UTF-8 to match the byte order mark written above.
			trcOSWriter = new OutputStreamWriter(mActualTrcFileOutputStream, "UTF-8");

			mDocTrcArrayList = new Vector<>();

			// create a timestamp for the filter
			SimpleDateFormat mDocTrcFormatter = new SimpleDateFormat("");
			// This is a separate formatter instance from the one handed to the factory.
			// SimpleDateFormat keeps mutable state and is not thread-safe.
			mDocTrcFormatter.applyPattern("yyyyMMddHHmmssSSS");

			// The thread and the file writer get the same writer and the same Vector, so both work
			// on one shared record queue and one output stream.
			DocTrcWriteThread mDocTrcWriteThread = new DocTrcWriteThread(docTrcFileFactory, trcOSWriter, mDocTrcArrayList);
			this.mDocTrcFileWriter = new DocTrcFileWriter(DocTracerLoggerBase.mDisplayTrcTarget, trcOSWriter, mDocTrcArrayList, mDocTrcFormatter,
			        mDocTrcWriteThread);
		} else {
			this.mTracingEnabled = false;
			this.mTracingSessionTrace = false;

		}

	}

	/**
	 * Returns the current logging data source jndi.
	 * 
	 * @param loggingObject
	 * @return String.
	 */
	private String getLogDataSourceJNDI(DocCfgLoggingObject loggingObject, String values) {

		String mLogDataSourceJNDI = null;
		if (loggingObject == null) {
			mLogDataSourceJNDI = values;
		} else {
			mLogDataSourceJNDI = loggingObject.getDataSourceJNDI();
		}

		// Only null is replaced by the default data source name; an empty string is kept.
		if (mLogDataSourceJNDI == null) {
			// no data source jndi provided: select default jdbc/asf/loggingDataSource as
			// data source
			mLogDataSourceJNDI = "jdbc/asf/loggingDataSource";
		}
		return mLogDataSourceJNDI;
	}

	/**
	 * Returns the current logging file extension.
	 * 
	 * @param loggingObject
	 * @return String.
	 */
	private String getLogFileExtension(DocCfgLoggingObject loggingObject, String values) {

		String mLogFileExtension = null;
		if (loggingObject == null) {
			mLogFileExtension = values;
		} else {
			mLogFileExtension = loggingObject.getFileExtension();
		}

		if (mLogFileExtension == null) {
			// no extension provided: select default txt as extension
			mLogFileExtension = "txt";
		}
		return mLogFileExtension;
	}

	/**
	 * Returns the current logging record length.
	 * 
	 * @param loggingObject
	 * @return int.
	 */
	private int getLogRecordlength(DocCfgLoggingObject loggingObject, int values) {

		int logRecordlength = 0;
		if (loggingObject == null) {
			logRecordlength = values;
		} else {
			logRecordlength = loggingObject.getRecordlength();
		}

		// the minimum log record length is 100!
		if (logRecordlength < 100) {
			logRecordlength = 100;
		}
		return logRecordlength;
	}

	/**
	 * Returns the current logging target.
	 * 
	 * @param loggingObject
	 * @return String.
	 */
	private String getLogTarget(DocCfgLoggingObject loggingObject, String values) {

		String mLogTarget = null;
		if (loggingObject == null) {
			mLogTarget = values;
		} else {
			mLogTarget = loggingObject.getTarget();
		}
		if (mLogTarget == null) {
			// no target provided: select default file as target
			mLogTarget = "file";
		} else {
			if (mLogTarget.length() == 0) {
				mLogTarget = "file";
			} else if (!mLogTarget.equals("file")
			        && !mLogTarget.equals("database")
			        && !mLogTarget.equals("none")
			        && !mLogTarget.equals("both")) {
				// invalid logging target: set default file as target
				mLogTarget = "file";
			}
		}
		return mLogTarget;
	}

	/**
	 * Returns the current logging filename.
	 * 
	 * @param loggingObject
	 * @return String.
	 */
	private String getGenericLogname(DocCfgLoggingObject loggingObject, String values) {

		// The log location is read before the branch, so it is fetched even when the passed values
		// are used.
		IRuntimeContext runtimeContext = AbstractRuntimeContext.getInstance();
		String genericLogLocation = (runtimeContext != null) ? runtimeContext.getLogLocation()
		        : new StringBuffer(DocBasics.SYSTEMPROPERTY_USERDIR).toString();
		String mGenericLogName = null;
		if (loggingObject == null) {
			mGenericLogName = values;
		} else {
			String filename = loggingObject.getFilename();
			// strip a trailing separator from the location
			if (genericLogLocation.endsWith(DocBasics.SYSTEMPROPERTY_FILESEPARATOR)) {
				genericLogLocation = genericLogLocation.substring(0,
				        genericLogLocation.length() - DocBasics.SYSTEMPROPERTY_FILESEPARATOR.length());
			}
			// The location and filename are joined the same way as for trace names, with no
			// doubled separator.
			if (filename.startsWith(DocBasics.SYSTEMPROPERTY_FILESEPARATOR)) {
				mGenericLogName = new StringBuffer().append(genericLogLocation).append(filename).toString();
			} else {
				mGenericLogName = new StringBuffer().append(genericLogLocation).append(DocBasics.SYSTEMPROPERTY_FILESEPARATOR).append(filename)
				        .toString();
			}
		}
		// The same single-space sentinel as for trace names, here defaulting to user.dir followed
		// by the separator and "log".
		if (mGenericLogName == null) {
			mGenericLogName = " ";
		}
		if (mGenericLogName.equals(" ")) {
			// no filename provided: select user.dir/log as filename
			mGenericLogName = new StringBuffer(DocBasics.SYSTEMPROPERTY_USERDIR).append(DocBasics.SYSTEMPROPERTY_FILESEPARATOR)
			        .append("log").toString();
		}
		return mGenericLogName;
	}

	/**
	 * Returns the current logging flag.
	 * 
	 * @param loggingObject
	 * @return boolean.
	 */
	private boolean getLoggingEnabled(DocCfgLoggingObject loggingObject, boolean values) {

		boolean genericLoggingEnable = false;
		if (loggingObject == null) {
			genericLoggingEnable = values;
		} else {
			genericLoggingEnable = loggingObject.isEnabled();
		}

		return genericLoggingEnable;

	}

	/**
	 * Returns the current logging number of generations.
	 * 
	 * @param loggingObject
	 * @return int.
	 */
	private int getLogNumberOfGenerations(DocCfgLoggingObject loggingObject, int values) {

		int mLogNumberOfGenerations = 0;
		if (loggingObject == null) {
			mLogNumberOfGenerations = values;
		} else {
			mLogNumberOfGenerations = loggingObject.getNumberOfGenerations();
		}

		// the minimum number of generations is 1!
		if (mLogNumberOfGenerations < 1) {
			mLogNumberOfGenerations = 1;
		}
		return mLogNumberOfGenerations;
	}

	/**
	 * Returns the current logging max file size.
	 * 
	 * @param loggingObject
	 * @return long.
	 */
	private long getLogFileMaxsize(DocCfgLoggingObject loggingObject, long values) {

		long mLogFileMaxsize = 0;
		if (loggingObject == null) {
			mLogFileMaxsize = values;
		} else {
			mLogFileMaxsize = loggingObject.getFilesize();
		}

		// No minimum is applied here, so zero or negative sizes pass through to the log factory.
		return mLogFileMaxsize;
	}

	/**
	 * Constructor for DocLogger
	 * 
	 * @param mLoggingEnabled
	 *            set the logging target on/off
	 * @param displayLogTarget
	 *            set the logging target
	 * @param mLogDataSourceJNDI
	 *            set the logging data source jndi
	 * @param mGenericLogName
	 *            set the logging filename
	 * @param mLogFileExtension
	 *            set the logging file extension
	 * @param mLogRecordlength
	 *            set the logging record length
	 * @param mLogNumberOfGenerations
	 *            set the number of generations to save
	 * @param mLogFileMaxsize
	 *            set the maximum logfile size
	 * @throws SecurityException
	 * @throws IOException
	 */
	private void constructLoggerConstructor(boolean mLoggingEnabled, String displayLogTarget, String mLogDataSourceJNDI, String mGenericLogName,
	        String mLogFileExtension, int mLogRecordlength, int mLogNumberOfGenerations, long mLogFileMaxsize)
	        throws IOException, SecurityException {

		DocLogFileFactory docLogFileFactory = null;
		OutputStreamWriter logOSWriter = null;
		Vector mDocTrcArrayList = null;

		File mActualLogFile = null;

		// As with tracing, the static log target is stored even when logging is disabled, and it
		// is shared across instances.
		DocTracerLoggerBase.mDisplayLogTarget = displayLogTarget;
		// When logging is off, no file or writer is created, and both writer getters return null.
		if (mLoggingEnabled) {
			// Logging is on
			this.mLoggingEnabled = mLoggingEnabled;
			this.mLogRecordlength = mLogRecordlength;

			// create a timestamp for the filter
			SimpleDateFormat mDocLogFormatter = new SimpleDateFormat("");
			mDocLogFormatter.applyPattern("yyyyMMddHHmmssSSS");

			// The target was normalised by getLogTarget to exact lower-case values, so an exact
			// equals is enough here.
			if (displayLogTarget.equals("database")) {
				this.mDocLogArrayList = new DocLogArrayList();
			}

			// create a log factory
			docLogFileFactory = new DocLogFileFactory(mGenericLogName, mLogNumberOfGenerations, mLogFileExtension, mLogFileMaxsize);

			mActualLogFile = docLogFileFactory.getActualLogfile();
			checkTrcLogFile(mActualLogFile, 2, false);

			// The log file is created or truncated for every target, including "database". Unlike
			// the trace file, no byte order mark is written.
			java.io.FileOutputStream mActualLog = new FileOutputStream(mActualLogFile);

			logOSWriter = new OutputStreamWriter(mActualLog, "UTF-8");

			mDocTrcArrayList = new Vector<>();

			DocLogWriteThread mDocLogWriteThread = new DocLogWriteThread(docLogFileFactory, logOSWriter, mDocTrcArrayList);

			// For "database" and "both" a database writer can be created. For "file", "both" and
			// "none" the file writer is created; for "database" the unused log file writer is closed.
			if ((displayLogTarget.length() != 0)
			        && (displayLogTarget.equalsIgnoreCase("database") || displayLogTarget.equalsIgnoreCase("both"))) {

				// check if data source is set
				if (mLogDataSourceJNDI != null) {

					this.mDocLogDatabaseWriter = new DocLogDatabaseWriter(mLogDataSourceJNDI, mDocLogFormatter);
				}
			}
			if (!displayLogTarget.equalsIgnoreCase("database")) {
				// The file writer takes the factory as well, which carries the generation count
				// and maximum size.
				this.mDocLogFileWriter = new DocLogFileWriter(DocTracerLoggerBase.mDisplayLogTarget, logOSWriter, this.mDocLogDatabaseWriter, mDocTrcArrayList,
				        mDocLogFormatter, mDocLogWriteThread, docLogFileFactory);
			} else {
				logOSWriter.close();
			}
		} else {
			this.mLoggingEnabled = false;
		}

	}

	/**
	 * Checks the trace or log file.
	 * 
	 * @param file
	 *            the file to check
	 * @param target
	 *            the file type passed on to the exception (1 = trace, 2 = log)
	 * @param checkExistence
	 *            if true, the file must exist and be readable and writable
	 * @throws DocTrcLogIOException
	 * @throws SecurityException
	 */
	private void checkTrcLogFile(File file, int target, boolean checkExistence)
	        throws DocTrcLogIOException, SecurityException {

		// A null file always fails. Existence and read/write access are checked only when
		// checkExistence is true.
		if (file == null) {
			throw new DocTrcLogIOException(target);
		} else {
			if (checkExistence) {
				if (!file.exists()) {
					throw new DocTrcLogIOException(target);
				} else {
					if (!file.canRead() || !file.canWrite()) {
						throw new DocTrcLogIOException(target);
					}
				}
			}
		}
	}

	/**
	 * get the current trace enabled state.
	 * 
	 * @return tracingEnabled = true, if enabled, else false
	 */
	protected boolean getTracingEnabled() {
		return this.mTracingEnabled;
	}

	/**
	 * get the current tracing type user trace enabled state.
	 * 
	 * @return typeEnabled = true, if enabled, else false
	 */
	protected boolean getUserTraceEnabled() {
		return this.mUserTraceEnabled;
	}

	/**
	 * get the current tracing type log trace enabled state.
	 * 
	 * @return typeEnabled = true, if enabled, else false
	 */
	protected boolean getLogTraceEnabled() {
		return this.mLogTraceEnabled;
	}

	/**
	 * get the current tracing type always trace enabled state.
	 * 
	 * @return typeEnabled = true, if enabled, else false
	 */
	protected boolean getAlwaysTraceEnabled() {
		return this.mAlwaysTraceEnabled;
	}

	/**
	 * get the current tracing type buffer trace enabled state.
	 * 
	 * @return typeEnabled = true, if enabled, else false
	 */
	protected boolean getBufferTraceEnabled() {
		return this.mBufferTraceEnabled;
	}

	/**
	 * get the current tracing type error trace enabled state.
	 * 
	 * @return typeEnabled = true, if enabled, else false
	 */
	protected boolean getErrorTraceEnabled() {
		return this.mErrorTraceEnabled;
	}

	/**
	 * get the current tracing type monitor trace enabled state.
	 * 
	 * @return typeEnabled = true, if enabled, else false
	 */
	protected boolean getMonitorTraceEnabled() {
		return this.mMonitorTraceEnabled;
	}

	/**
	 * get the current tracing type performance trace enabled state.
	 * 
	 * @return typeEnabled = true, if enabled, else false
	 */
	protected boolean getPerformanceTraceEnabled() {
		return this.mPerformanceTraceEnabled;
	}

	/**
	 * get the current tracing type constructor trace enabled state.
	 * 
	 * @return typeEnabled = true, if enabled, else false
	 */
	protected boolean getConstructorTraceEnabled() {
		return this.mConstructorTraceEnabled;
	}

	/**
	 * get the current trace session data state.
	 * 
	 * @return tracingSessionTrace = true, if enabled, else false
	 */
	protected boolean getTracingSessionTrace() {
		return this.mTracingSessionTrace;
	}

	/**
	 * get the current trace record length.
	 * 
	 * @return tracingRecordlength
	 */
	protected int getTrcRecordlength() {
		return this.mTrcRecordlength;
	}

	/**
	 * get the docTrcFileWriter object.
	 * 
	 * @return docTrcFileWriter object
	 */
	protected DocTrcFileWriter getDocTrcFileWriter() {
		return this.mDocTrcFileWriter;
	}

	/**
	 * get the current log enabled state.
	 * 
	 * @return loggingEnabled = true, if enabled, else false
	 */
	protected boolean getLoggingEnabled() {
		return this.mLoggingEnabled;
	}

	/**
	 * get the current log record length.
	 * 
	 * @return loggingRecordlength
	 */
	protected int getLogRecordlength() {
		return this.mLogRecordlength;
	}

	/**
	 * get the docLogFileWriter object.
	 * 
	 * @return docLogFileWriter object
	 */
	protected DocLogFileWriter getDocLogFileWriter() {
		return this.mDocLogFileWriter;
	}

	/**
	 * get the docLogDatabaseWriter object.
	 * 
	 * @return docLogDatabaseWriter object
	 */
	protected DocLogDatabaseWriter getDocLogDatabaseWriter() {
		return this.mDocLogDatabaseWriter;
	}

	/**
	 * get the current timestamp saved.
	 * 
	 * @return trcTimestampSaved
	 */
	protected Date getTimestampSaved() {
		return this.mTrcTimestampSaved;
	}

	/**
	 * get the timestamp start value.
	 * 
	 * @return trcTimestampStart
	 */
	protected Date getTimestampStart() {
		return this.mTrcTimestampStart;
	}

	/**
	 * get the current environment id (SERVER, JAVA NATIVE, STATIC, SWT
	 * environment)
	 * 
	 * @return trcEnvironmentName
	 */
	protected int getEnvironmentName() {
		// Returns the numeric id. Use the static getEnvironmentName(int) to get the display text.
		return this.mInvokingEnvironment;
	}

	/**
	 * get the current display trace target value.
	 * 
	 * @return mDisplayTrcTarget
	 */
	protected static String getDisplayTrcTarget() {
		return mDisplayTrcTarget;
	}

	/**
	 * get the display log target value.
	 * 
	 * @return mDisplayLogTarget
	 */
	protected static String getDisplayLogTarget() {
		return mDisplayLogTarget;
	}

	/**
	 * set the current timestamp saved
	 * 
	 * @param timestamp
	 *            the current timestamp saved for tracing
	 */
	protected void setTimestampSaved(Date timestamp) {
		this.mTrcTimestampSaved = timestamp;
	}

	/**
	 * set the current timestamp start value
	 * 
	 * @param timestamp
	 *            the current timestamp start value for tracing
	 */
	protected void setTimestampStart(Date timestamp) {
		this.mTrcTimestampStart = timestamp;
	}

	/**
	 * get the environment name for an environment id
	 * 
	 * @return trcEnvironmentName
	 */
	protected static String getEnvironmentName(int environment) {
		String envname = null;
		// Ids 0 to 4 have names; any other id, including negatives, gets the default text.
		switch (environment) {
		case 0: {
			envname = "Server Environment";
			break;
		}
		case 1: {
			envname = "Java Native Environment";
			break;
		}
		case 2: {
			envname = "SWT Environment";
			break;
		}
		case 3: {
			envname = "Eclipse Environment";
			break;
		}
		case 4: {
			envname = "Static Web Environment";
			break;
		}
		default: {
			envname = "Unknown or Not Speificied Environment";
			break;
		}
		}
		return envname;
	}

}
