package com.ibm.doc.commons.logging;

import com.ibm.doc.base.DocBasics;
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
 * Shared base for tracing and logging. A constructor sets up either the trace side or the log
 * side, so one instance carries only one of the two writers.
 */
public class DocTracerLoggerBase {
	/**
	 * The UTF-8 byte order mark. It is written once at the very start of each new trace file,
	 * before any text.
	 */
	protected final byte[] UTF8_BYTES = { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF };

	// trace indicators
	private boolean mUserTraceEnabled = false;
	private boolean mLogTraceEnabled = false;
	private boolean mBufferTraceEnabled = false;
	/**
	 * The "always" and "error" flags default to true. Enabled trace types can be added by the type
	 * list but never cleared by it.
	 */
	private boolean mAlwaysTraceEnabled = true;
	private boolean mErrorTraceEnabled = true;
	private boolean mMonitorTraceEnabled = false;
	private boolean mPerformanceTraceEnabled = false;
	private boolean mConstructorTraceEnabled = false;

	// tracing attributes
	private boolean mTracingEnabled;
	private boolean mTracingSessionTrace;
	private int mTrcRecordlength;
	/**
	 * Static, so one filter is shared by all instances. Each instance that builds an enabled
	 * tracer replaces it.
	 */
	private static DocTrcFileFilter mDocTrcFileFilter;
	private DocTrcFileWriter mDocTrcFileWriter;
	private Date mTrcTimestampSaved;
	private Date mTrcTimestampStart;
	/**
	 * Stays true for the parameter constructors. Only the configuration-object constructor sets it
	 * to false.
	 */
	private boolean mConfigurationExternal = true;

	// logging attributes
	private int mLogRecordlength;
	private boolean mLoggingEnabled;
	private DocLogFileWriter mDocLogFileWriter;

	// trace or log with configuration object; kind 1 selects tracing, any other value logging.
	public DocTracerLoggerBase(int kind, boolean istrace) throws java.io.IOException, java.lang.SecurityException {
		// When istrace is false, or no configuration object or sub-object is found, neither writer
		// is built and both enabled flags stay false.
		mConfigurationExternal = false;
		DocCfgTracingObject _trc_config = null;
		DocCfgLoggingObject _log_config = null;
		if (istrace) {
			DocConfigObject _db_config_object = DocConfigObject.getInstance();
			if (_db_config_object != null) {
				if (kind == 1) {
					_trc_config = _db_config_object.getTraceConfigObject();
					if (_trc_config != null) {
						constructTracerConstructor(getTracingEnabled(_trc_config, false),
								getTracingSessionTrace(_trc_config, false), getFilterTrcTypeList(_trc_config, null),
								getFilterTrcPackageList(_trc_config, null), getFilterTrcClassList(_trc_config, null),
								getGenericTrcname(_trc_config, null), getTrcFileExtension(_trc_config, null),
								getTrcRecordlength(_trc_config, 0));
					}
				} else {
					_log_config = _db_config_object.getLogConfigObject();
					if (_log_config != null) {
						constructLoggerConstructor(getLoggingEnabled(_log_config, false),
								getGenericLogname(_log_config, null), getLogFileExtension(_log_config, null),
								getLogRecordlength(_log_config, 0), getLogNumberOfGenerations(_log_config, 0),
								getLogFileMaxsize(_log_config, 0));
					}
				}
			}
		}
	}

	// trace with configuration parameters; only kind 1 (tracing) sets up the tracer.
	public DocTracerLoggerBase(int kind, boolean inbound, boolean enabled, String[] filterTrcTypeList,
			String[] filterTrcClassList, String[] filterTrcPackageList, String trcGenericName, String trcFileExtension,
			int trcRecordlength) throws java.io.IOException, java.lang.SecurityException {
		DocCfgTracingObject _trc_config = null;
		// The config is always null here, so every getter takes the caller's value and only
		// applies its default or clamp.
		boolean trc_enabled = getTracingEnabled(_trc_config, enabled);
		boolean trc_session_trace = getTracingSessionTrace(_trc_config, false);
		// This getter sets the type flags as a side effect. The flags change even when inbound is
		// false or kind is not 1 and no tracer is built.
		String[] trc_filtertrclist = getFilterTrcTypeList(_trc_config, filterTrcTypeList);
		String[] trc_filtertrcpackages = getFilterTrcPackageList(_trc_config, filterTrcPackageList);
		String[] trc_filtertrcclasses = getFilterTrcClassList(_trc_config, filterTrcClassList);
		String trc_genericname = getGenericTrcname(_trc_config, trcGenericName);
		String trc_fileextension = getTrcFileExtension(_trc_config, trcFileExtension);
		int trc_recordlength = getTrcRecordlength(_trc_config, trcRecordlength);
		if (inbound) {
			if (kind == 1) {
				constructTracerConstructor(trc_enabled, trc_session_trace, trc_filtertrclist, trc_filtertrcpackages,
						trc_filtertrcclasses, trc_genericname, trc_fileextension, trc_recordlength);
			}
		}
	}

	// log with configuration parameters; only kind 2 (logging) sets up the logger.
	public DocTracerLoggerBase(int kind, boolean inbound, boolean enabled, String logGenericName,
			String logFileExtension, int logRecordlength, int logNumberOfGenerations, long logFileMaxSize)
			throws java.io.IOException, java.lang.SecurityException {
		DocCfgLoggingObject _log_config = null;
		boolean log_enabled = getLoggingEnabled(_log_config, enabled);
		String log_genericname = getGenericLogname(_log_config, logGenericName);
		String log_fileextension = getLogFileExtension(_log_config, logFileExtension);
		int log_recordlength = getLogRecordlength(_log_config, logRecordlength);
		int log_numberofgens = getLogNumberOfGenerations(_log_config, logNumberOfGenerations);
		long log_filemaxsize = getLogFileMaxsize(_log_config, logFileMaxSize);
		if (inbound) {
			if (kind == 2) {
				constructLoggerConstructor(log_enabled, log_genericname, log_fileextension, log_recordlength,
						log_numberofgens, log_filemaxsize);
			}
		}
	}

	static public DocTrcFileFilter getDocTrcFileFilter() {
		return DocTracerLoggerBase.mDocTrcFileFilter;
	}

	public boolean isConfigurationExternal() {
		return mConfigurationExternal;
	}

	// get the filtered trace packages list.
	private String[] getFilterTrcPackageList(DocCfgTracingObject config, String[] packagelist) {
		String[] _trc_packagelist = null;
		if (config == null) {
			_trc_packagelist = packagelist;
		} else {
			_trc_packagelist = config.getPackageList();
		}
		// A null or empty list becomes {"AL"}, so no filtering by package.
		if (_trc_packagelist == null || _trc_packagelist.length == 0) {
			_trc_packagelist = new String[1];
			_trc_packagelist[0] = "AL"; // the character string "AL" indicates that all possible trace packages are to be showed.
		}
		return _trc_packagelist;
	}

	// get the filtered trace classes list.
	private String[] getFilterTrcClassList(DocCfgTracingObject config, String[] classlist) {
		String[] _trc_classlist = null;
		if (config == null) {
			_trc_classlist = classlist;
		} else {
			_trc_classlist = config.getClassList();
		}
		// Only null is replaced by {"*"}. An empty array is passed through unchanged, unlike the
		// type and package lists.
		if (_trc_classlist == null) {
			_trc_classlist = new String[1];
			_trc_classlist[0] = "*"; // the character string "*" indicates that all possible classes from the trace packages are to be showed.
		}
		return _trc_classlist;
	}

	// get the filtered trace types list.
	private String[] getFilterTrcTypeList(DocCfgTracingObject config, String[] typelist) {
		String[] _trc_typelist = null;
		if (config == null) {
			_trc_typelist = typelist;
		} else {
			_trc_typelist = config.getTypeList();
		}
		if (_trc_typelist == null || _trc_typelist.length == 0) {
			_trc_typelist = new String[1];
			_trc_typelist[0] = "AL"; // the character string "AL" indicates that all possible trace types are to be showed.
		}

		// analyse the contents of the filter trace types list.
		boolean alcode = false;
		// After "AL" is seen, the remaining entries are skipped because every flag is already set.
		// Unknown codes are ignored without error.
		for (int i = 0; i < _trc_typelist.length; i++) {
			if (!alcode) {
				if (_trc_typelist[i].equals("BU")) { // BU stands for all types of buffer tracing requests.
					mBufferTraceEnabled = true;
				} else if (_trc_typelist[i].equals("CN")) { // CN stands for types of trace calls to constructors.
					mConstructorTraceEnabled = true;
				} else if (_trc_typelist[i].equals("ER")) { // ER stands for all types of error tracing requests.
					mErrorTraceEnabled = true;
				} else if (_trc_typelist[i].equals("LG")) { // LG stands for all types of log tracing requests.
					mLogTraceEnabled = true;
				} else if (_trc_typelist[i].equals("MO")) { // MO stands for all types of monitor tracing requests.
					mMonitorTraceEnabled = true;
				} else if (_trc_typelist[i].equals("PF")) { // PF stands for all types of performance tracing requests.
					mPerformanceTraceEnabled = true;
				} else if (_trc_typelist[i].equals("US")) { // US stands for all types of user tracing requests.
					mUserTraceEnabled = true;
				} else if (_trc_typelist[i].equals("AL")) { // AL stands for all types of tracing requests.
					alcode = true;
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
		}
		return _trc_typelist;
	}

	// get the trace file extension.
	private String getTrcFileExtension(DocCfgTracingObject config, String trcextension) {
		String _trc_fileextension = null;
		if (config == null) {
			_trc_fileextension = trcextension;
		} else {
			_trc_fileextension = config.getFileExtension();
		}
		if (_trc_fileextension == null) {
			_trc_fileextension = "txt";
		}
		return _trc_fileextension;
	}

	// get the trace file record length.
	private int getTrcRecordlength(DocCfgTracingObject config, int trcrecordlength) {
		int _trc_recordlength = 0;
		if (config == null) {
			_trc_recordlength = trcrecordlength;
		} else {
			_trc_recordlength = config.getRecordlength();
		}
		// Values below 100, including 0 and negatives, are raised to 100, so the record length is
		// never under 100.
		if (_trc_recordlength < 100) {
			_trc_recordlength = 100;
		}
		return _trc_recordlength;
	}

	// get the generic trace filename.
	private String getGenericTrcname(DocCfgTracingObject config, String trcgenericname) {
		String _trc_genericname = null;
		if (config == null) {
			_trc_genericname = trcgenericname;
		} else {
			_trc_genericname = config.getFilename();
		}
		// Only null or a single blank selects the default. An empty string "" is kept as the name.
		// The default is the user-dir value, then the file separator, then "trc".
		if (_trc_genericname == null || _trc_genericname.equals(" ")) {
			StringBuffer defaultName = new StringBuffer(DocBasics.SYSTEMPROPERTY_USERDIR).append(DocBasics.SYSTEMPROPERTY_FILESEPARATOR).append("trc");  //$NON-NLS-1$ //$NON-NLS-2$
			_trc_genericname = defaultName.toString();
		}
		return _trc_genericname;
	}

	// get the tracing enabled flag.
	private boolean getTracingEnabled(DocCfgTracingObject config, boolean enabled) {
		boolean _trc_enabled = false;
		if (config == null) {
			_trc_enabled = enabled;
		} else {
			_trc_enabled = config.isEnabled();
		}
		return _trc_enabled;
	}

	// get the tracing session trace flag.
	private boolean getTracingSessionTrace(DocCfgTracingObject config, boolean sessiontrace) {
		boolean _trc_session_trace = false;
		if (config == null) {
			_trc_session_trace = sessiontrace;
		} else {
			_trc_session_trace = config.isSessionTrace();
		}
		return _trc_session_trace;
	}

	// set up the tracing attributes, the trace file and its writer.
	private void constructTracerConstructor(boolean enabled, boolean session_trace, String[] trcfiltertypes,
			String[] trcfilterpackages, String[] trcfilterclasses, String trcgenericname, String trcfileextension,
			int trcrecordlength) throws java.io.IOException, java.lang.SecurityException {
		// When disabled, the filter, file and writer are not created, so getDocTrcFileWriter()
		// returns null. Callers must check getTracingEnabled() first.
		if (enabled) {
			// setting up trace attributes.
			mTracingEnabled = true;
			mTracingSessionTrace = session_trace;
			mTrcRecordlength = trcrecordlength;
			mDocTrcFileFilter = new DocTrcFileFilter(trcfiltertypes, trcfilterclasses, trcfilterpackages);

			// establishing the current timestamp.
			SimpleDateFormat _trctimestamp_formatter = new SimpleDateFormat("");
			// Gives a 17-digit stamp: 4 for the year, 2 each for month, day, hour, minute and
			// second, and 3 for milliseconds.
			_trctimestamp_formatter.applyPattern("yyyyMMddHHmmssSSS");  //$NON-NLS-1$

			// establishing file factory and trace file.
			DocTrcFileFactory _trc_file_factory = new DocTrcFileFactory(_trctimestamp_formatter, trcgenericname, trcfileextension);
			mTrcTimestampStart = _trc_file_factory.getTimestamp();
			// The saved timestamp starts equal to the start timestamp.
			mTrcTimestampSaved = mTrcTimestampStart;
			File _trc_file_actual = _trc_file_factory.getActualTrcfile();
			// exists is false because the file is about to be created, so only a null file is
			// rejected here.
			checkTrcLogFile(_trc_file_actual, 1, false); // 1 = trace file error code

			// establishing trace file stream.
			FileOutputStream _trc_streamer = new FileOutputStream(_trc_file_actual);
			// The BOM goes straight to the byte stream before the writer wraps it, so it always
			// comes before the first record.
			_trc_streamer.write(UTF8_BYTES);
			OutputStreamWriter _trc_Writer = new OutputStreamWriter(_trc_streamer, "UTF-8");  // UTF-8 output stream writer.

			// establishing the vectors to store trace records.
			Vector<String> _trc_records = new Vector<String>();

			// establishing the trace record timestamp formatter.
			SimpleDateFormat _trc_formatter = new SimpleDateFormat("");
			_trc_formatter.applyPattern("yyyyMMddHHmmssSSS");  //$NON-NLS-1$

			// starting the trace file writer thread.
			DocTrcWriteThread _trc_writer_thread = new DocTrcWriteThread(_trc_file_factory, _trc_Writer, _trc_records);
			mDocTrcFileWriter = new DocTrcFileWriter(_trc_Writer, _trc_records, _trc_formatter, _trc_writer_thread);
		} else {
			mTracingEnabled = false;
			mTracingSessionTrace = false;
		}
	}

	// get the log file extension.
	private String getLogFileExtension(DocCfgLoggingObject config, String logextension) {
		String _log_fileextension = null;
		if (config == null) {
			_log_fileextension = logextension;
		} else {
			_log_fileextension = config.getFileExtension();
		}
		if (_log_fileextension == null) {
			_log_fileextension = "txt";
		}
		return _log_fileextension;
	}

	// get the log file record length.
	private int getLogRecordlength(DocCfgLoggingObject config, int logrecordlength) {
		int _log_recordlength = 0;
		if (config == null) {
			_log_recordlength = logrecordlength;
		} else {
			_log_recordlength = config.getRecordlength();
		}
		// Same floor as tracing. For example, a configured length of 40 becomes 100.
		if (_log_recordlength < 100) {
			_log_recordlength = 100;
		}
		return _log_recordlength;
	}

	// get the generic log filename.
	private String getGenericLogname(DocCfgLoggingObject config, String loggenericname) {
		String _log_genericname = null;
		if (config == null) {
			_log_genericname = loggenericname;
		} else {
			_log_genericname = config.getFilename();
		}
		// Same default rule as the trace name, but the default name ends in "log".
		if (_log_genericname == null || _log_genericname.equals(" ")) {
			StringBuffer defaultName = new StringBuffer(DocBasics.SYSTEMPROPERTY_USERDIR).append(DocBasics.SYSTEMPROPERTY_FILESEPARATOR).append("log");  //$NON-NLS-1$ //$NON-NLS-2$
			_log_genericname = defaultName.toString();
		}
		return _log_genericname;
	}

	// get the logging enabled flag.
	private boolean getLoggingEnabled(DocCfgLoggingObject config, boolean enabled) {
		boolean _log_enabled = false;
		if (config == null) {
			_log_enabled = enabled;
		} else {
			_log_enabled = config.isEnabled();
		}
		return _log_enabled;
	}

	// get the number of log file generations.
	private int getLogNumberOfGenerations(DocCfgLoggingObject config, int lognumberofgenerations) {
		int _log_numberofgenerations = 0;
		if (config == null) {
			_log_numberofgenerations = lognumberofgenerations;
		} else {
			_log_numberofgenerations = config.getNumberOfGenerations();
		}
		// At least one generation is always kept. For example, 0 or -3 becomes 1.
		if (_log_numberofgenerations < 1) {
			_log_numberofgenerations = 1;
		}
		return _log_numberofgenerations;
	}

	// the maximum size of a log file.
	private long getLogFileMaxsize(DocCfgLoggingObject config, long logfilemaxsize) {
		long _log_filemaxsize = 0;
		if (config == null) {
			_log_filemaxsize = logfilemaxsize;
		} else {
			_log_filemaxsize = config.getFilesize();
		}
		// Unlike the other log settings, the maximum size is not clamped, so 0 or a negative value
		// reaches the file factory unchanged.
		return _log_filemaxsize;
	}

	// set up the logging attributes, the log file and its writer.
	private void constructLoggerConstructor(boolean enabled, String loggenericname, String logfileextension,
			int logrecordlength, int lognumberofgenerations, long logfilemaxsize) throws java.io.IOException,
			java.lang.SecurityException {
		// When disabled, no log file is opened and getDocLogFileWriter() returns null.
		if (enabled) {
			// setting up logging attributes.
			mLoggingEnabled = true;
			mLogRecordlength = logrecordlength;

			// establishing the current timestamp.
			SimpleDateFormat _logtimestamp_formatter = new SimpleDateFormat("");
			_logtimestamp_formatter.applyPattern("yyyyMMddHHmmssSSS");  //$NON-NLS-1$

			// establishing file factory and log file.
			DocLogFileFactory _log_file_factory = new DocLogFileFactory(loggenericname, lognumberofgenerations,
					logfileextension, logfilemaxsize);
			File _log_file_actual = _log_file_factory.getActualLogfile();
			// As for tracing, only a null file is rejected. The file is created by the stream
			// below.
			checkTrcLogFile(_log_file_actual, 2, false); // 2 = log file error code

			// establishing log file stream.
			OutputStreamWriter _log_Writer = new OutputStreamWriter(new FileOutputStream(_log_file_actual), "UTF-8");  // UTF-8 output stream writer.

			// establishing the vectors to store log records.
			Vector<String> _log_records = new Vector<String>();

			// starting the log file writer thread.
			DocLogWriteThread _log_writer_thread = new DocLogWriteThread(_log_file_factory, _log_Writer, _log_records);
			// The log writer also gets the file factory, which holds the generation count and
			// maximum size.
			mDocLogFileWriter = new DocLogFileWriter(_log_Writer, _log_records, _logtimestamp_formatter,
					_log_writer_thread, _log_file_factory);
		} else {
			mLoggingEnabled = false;
		}
	}

	// check integrity of tracing or logging file.
	private void checkTrcLogFile(File trclogfile, int dochrc, boolean exists) throws DocTrcLogIOException,
			SecurityException {
		// dochrc is passed into the exception unchanged: 1 for the trace file, 2 for the log file.
		if (trclogfile == null) {
			throw new DocTrcLogIOException(dochrc);
		} else if (exists) {
			if (!trclogfile.exists()) {
				throw new DocTrcLogIOException(dochrc);
			} else if (!trclogfile.canRead() || !trclogfile.canWrite()) {
				throw new DocTrcLogIOException(dochrc);
			}
		}
	}

	// get the tracing enabled flag.
	protected boolean getTracingEnabled() {
		return mTracingEnabled;
	}

	// get the user tracing enabled flag.
	protected boolean getUserTraceEnabled() {
		return mUserTraceEnabled;
	}

	// get the log tracing enabled flag.
	protected boolean getLogTraceEnabled() {
		return mLogTraceEnabled;
	}

	// get the always tracing enabled flag.
	protected boolean getAlwaysTraceEnabled() {
		return mAlwaysTraceEnabled;
	}

	// get the buffer tracing enabled flag.
	protected boolean getBufferTraceEnabled() {
		return mBufferTraceEnabled;
	}

	// get the error tracing enabled flag.
	protected boolean getErrorTraceEnabled() {
		return mErrorTraceEnabled;
	}

	// get the monitor tracing enabled flag.
	protected boolean getMonitorTraceEnabled() {
		return mMonitorTraceEnabled;
	}

	// get the performance tracing enabled flag.
	protected boolean getPerformanceTraceEnabled() {
		return mPerformanceTraceEnabled;
	}

	// get the constructor tracing enabled flag.
	protected boolean getConstructorTraceEnabled() {
		return mConstructorTraceEnabled;
	}

	// get the tracing session trace flag.
	protected boolean getTracingSessionTrace() {
		return mTracingSessionTrace;
	}

	// get the tracing record length.
	protected int getTrcRecordlength() {
		return mTrcRecordlength;
	}

	// get the trace records handler.
	protected DocTrcFileWriter getDocTrcFileWriter() {
		return this.mDocTrcFileWriter;
	}

	// get the logging enabled flag.
	protected boolean getLoggingEnabled() {
		return mLoggingEnabled;
	}

	// get the log record length.
	protected int getLogRecordlength() {
		return mLogRecordlength;
	}

	// get the log records handler.
	protected DocLogFileWriter getDocLogFileWriter() {
		return this.mDocLogFileWriter;
	}

	// get the timestamp saved.
	protected Date getTimestampSaved() {
		return mTrcTimestampSaved;
	}

	// get the timestamp start.
	protected Date getTimestampStart() {
		return mTrcTimestampStart;
	}

	// set the timestamp saved.
	protected void setTimestampSaved(Date timestamp) {
		mTrcTimestampSaved = timestamp;
	}

	// set the timestamp start.
	protected void setTimestampStart(Date timestamp) {
		mTrcTimestampStart = timestamp;
	}
}
