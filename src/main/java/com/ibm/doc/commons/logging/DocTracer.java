/*
 * Writes typed trace records (always, error, user, constructor, buffer, log and performance)
 * through a type, package and class filter to a trace writer held by the base class. Tracers are
 * built only by the synchronized createInstance factories, either as one shared tracer or as one
 * tracer per server application name. getInstance returns the shared tracer, or else the
 * per-application tracer whose classes appear on the caller's stack. Most trace calls take the
 * package and class from the runtime class of the object passed in and check the base-class enable
 * switches. User, log, performance, buffer and constructor records also pass a per-thread session
 * check before a DocTrcMessage is handed to the writer. Always and error records are also sent to
 * DocLogger when it is enabled, and a header with host, platform and Java settings is traced right
 * after each tracer is created.
 */
package com.ibm.doc.commons.logging;

import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.commons.config.DocConfigObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * All instances share the static fields below, so building a second tracer, for example one per
 * server application, replaces the session table and cached filter used by earlier ones.
 */
public final class DocTracer extends DocTracerLoggerBase {

	/**
	 * Set while a factory builds a tracer. The factories are synchronized, but Java locks are
	 * reentrant, so a nested createInstance call on the same thread during construction or header
	 * writing sees true and does nothing.
	 */
	private static boolean mConstructing = false;
	/**
	 * Shared by every instance; set through the static setter and read through the instance
	 * getter, with no other use in this class.
	 */
	private static boolean mIOExceptionVisited = false;
	/**
	 * Static switch handed to every DocTrcMessage built in processMessage; it starts false.
	 */
	private static boolean mTrcToArrayList = false;

	/**
	 * The single tracer built by the factories that take no server application; null before
	 * creation and after deleteInstance.
	 */
	private static DocTracer mDocTracer = null;

	/**
	 * Set by the per-server-application factory and matched against the call stack in getInstance;
	 * tracers from the other factories keep UNKNOWN.
	 */
	private String mServerAppName = "UNKNOWN";
	/**
	 * Server application name to tracer; the factory and the loop in getInstance both work on it
	 * while holding the class lock.
	 */
	private static HashMap mInstanceCollection = new HashMap();

	/**
	 * Names of threads that called startSessionTrace, each mapped to the marker Y; only the keys
	 * are consulted. Each constructor replaces it with an empty table.
	 */
	private static Hashtable mSessionThreadHashtable = null;

	/**
	 * Filter taken from the base class at construction and changed in place by
	 * updateTrcFileFilter.
	 */
	private static DocTrcFileFilter mTrcFileFilter = null;

	// ------------------------------------------------------------------------
	// constructors
	// ------------------------------------------------------------------------

	private DocTracer(int pEnvironment) throws IOException {
		// Both constructors reset the shared session table and cache the filter that
		// getDocTrcFileFilter returns once the base constructor has run.
		super(1, pEnvironment, true);
		mSessionThreadHashtable = new Hashtable();
		mTrcFileFilter = getTrcFileFilter();
	}

	private DocTracer(boolean pAsynchronousFlag, int pEnvironment,
			String[] pTrcTypeList, String[] pTrcClassList,
			String[] pTrcPackageList, String pTraceFileNamePrefix,
			String pTraceFileDirectory, String pTraceFileNameExtension,
			int pMaximumSegmentSize) throws IOException {
		// The base receives the lists in package, class, type order, while this constructor takes
		// them as type, class, package.
		super(1, pEnvironment, true,
				pAsynchronousFlag, pTrcPackageList, pTrcClassList,
				pTrcTypeList, pTraceFileNamePrefix, pTraceFileDirectory,
				pTraceFileNameExtension, pMaximumSegmentSize);
		mSessionThreadHashtable = new Hashtable();
		mTrcFileFilter = getTrcFileFilter();
	}

	// ------------------------------------------------------------------------
	// trace file name
	// ------------------------------------------------------------------------

	public File getActualTrcFile() {
		// Returns the base-class field as it stands.
		return mActualTrcFile;
	}

	// ------------------------------------------------------------------------
	// manipulation trace file filter
	// ------------------------------------------------------------------------

	public static DocTrcFileFilter getTrcFileFilter() {
		// Delegates to the base-class accessor; the constructors store its result in
		// mTrcFileFilter.
		return getDocTrcFileFilter();
	}

	// update trace type list & trace class list
	public static void updateTrcFileFilter(String[] pTrcTypeList,
			String[] pTrcClassList) {
		// A null package list keeps the filter's current package list, as the three-argument
		// overload shows.
		updateTrcFileFilter(pTrcTypeList, pTrcClassList, null);
	}

	// update trace type list, trace class list & trace package list
	public static void updateTrcFileFilter(String[] pTrcTypeList,
			String[] pTrcClassList, String[] pTrcPackageList) {

		// Type and class lists are always overwritten, even with null; the package list is
		// replaced only when a non-null array is given.
		if (mTrcFileFilter != null) {
			mTrcFileFilter.setTrcTypeList(pTrcTypeList);
			mTrcFileFilter.setTrcClassList(pTrcClassList);
			if (pTrcPackageList != null) {
				mTrcFileFilter.setTrcPackageList(pTrcPackageList);
			}
		} else {
			// With no cached filter yet, a new filter is built from all three lists, including a
			// null package list.
			mTrcFileFilter = new DocTrcFileFilter(pTrcTypeList, pTrcClassList,
					pTrcPackageList);
		}
	}

	// ------------------------------------------------------------------------
	// factory method creating an instance - with config object
	// ------------------------------------------------------------------------

	public static void createInstance() throws IOException {
		// Uses -1 as the environment, the same value the other default overload passes.
		createInstance(-1);
	}

	public static synchronized void createInstance(int pEnvironment)
			throws IOException {

		// Nothing happens unless the configuration object exists and no shared tracer was built
		// yet; a later call with another environment does not rebuild.
		if ((mDocTracer == null) && (DocConfigObject.getInstance() != null)) {
			if (mConstructing == false) {
				mConstructing = true;
				try {
					// If construction throws IOException it propagates, mDocTracer stays null and
					// finally clears the flag, so a later call can try again.
					mDocTracer = new DocTracer(pEnvironment);
					if (mDocTracer != null) {
						// The header is written before mConstructing is cleared, so any
						// createInstance reached while tracing it does nothing.
						makeTrcStartRecords(pEnvironment, mDocTracer);
					}
				} finally {
					mConstructing = false;
				}
			}
		}
	}// createInstance()

	// ------------------------------------------------------------------------
	// factory method creating an instance - with specific parameters
	// ------------------------------------------------------------------------

	public static void createInstance(boolean pAsynchronousFlag,
			String[] pTrcTypeList, String[] pTrcClassList,
			String[] pTrcPackageList, String pTraceFileNamePrefix,
			String pTraceFileDirectory, String pTraceFileNameExtension,
			int pMaximumSegmentSize) throws IOException {
		createInstance(pAsynchronousFlag,
				-1, pTrcTypeList,
				pTrcClassList, pTrcPackageList, pTraceFileNamePrefix,
				pTraceFileDirectory, pTraceFileNameExtension,
				pMaximumSegmentSize);
	}

	public static synchronized void createInstance(boolean pAsynchronousFlag,
        		int pEnvironment, String[] pTrcTypeList, String[] pTrcClassList,
			String[] pTrcPackageList, String pTraceFileNamePrefix,
			String pTraceFileDirectory, String pTraceFileNameExtension,
			int pMaximumSegmentSize) throws IOException {

		// Does not require DocConfigObject; the explicit parameters configure the writer. Only the
		// first successful call builds the tracer.
		if ((mDocTracer == null) && (mConstructing == false)) {
			mConstructing = true;
			try {
				mDocTracer = new DocTracer(pAsynchronousFlag, pEnvironment,
						pTrcTypeList, pTrcClassList, pTrcPackageList,
						pTraceFileNamePrefix, pTraceFileDirectory,
						pTraceFileNameExtension, pMaximumSegmentSize);
				if (mDocTracer != null) {
					makeTrcStartRecords(pEnvironment, mDocTracer);
				}
			} finally {
				mConstructing = false;
			}
		}
	}// createInstance()

	// creates one tracer per server application name
	public static synchronized void createInstance(boolean pAsynchronousFlag,
			int pEnvironment, String serverApp, String[] pTrcTypeList,
			String[] pTrcClassList, String[] pTrcPackageList,
			String pTraceFileNamePrefix, String pTraceFileDirectory,
			String pTraceFileNameExtension, int pMaximumSegmentSize)
			throws IOException {

		// One tracer per distinct name; a name already present, or a call made during
		// construction, leaves the map unchanged. HashMap also accepts null as a name.
		if ((mInstanceCollection != null) && 
			(mInstanceCollection.get(serverApp) == null) &&
			(mConstructing == false)) {

			mConstructing = true;
			try {
				DocTracer aTracer = new DocTracer(pAsynchronousFlag, pEnvironment,
						pTrcTypeList, pTrcClassList, pTrcPackageList,
						pTraceFileNamePrefix, pTraceFileDirectory,
						pTraceFileNameExtension, pMaximumSegmentSize);
				// Set before the tracer is put in the map, so getInstance, which takes the same
				// lock, never sees it with the default name.
				aTracer.mServerAppName = serverApp;
				mInstanceCollection.put(serverApp, aTracer);
				if (mInstanceCollection.get(serverApp) != null) {
					// The header is written through the tracer just stored, using the environment
					// passed in.
					makeTrcStartRecords(pEnvironment, (DocTracer) mInstanceCollection.get(serverApp));
				}
			} finally {
				mConstructing = false;
			}
		}
	}

	/**
	 * Returns the shared tracer whenever one exists, even if per-application tracers exist too;
	 * returns null when nothing has been created.
	 */
	public static DocTracer getInstance() {

		// without a single tracer, pick the per-server-app tracer whose app is on the call stack
		if ((mDocTracer == null) && (mInstanceCollection != null) && (mInstanceCollection.size() > 0)) {
			synchronized (DocTracer.class) {
				// HashMap iteration order is unspecified, so when several applications have
				// classes on the stack, the returned tracer is not defined.
				Iterator iter = mInstanceCollection.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry aEntry = (Map.Entry) iter.next();
					DocTracer aDocTracer = (DocTracer) aEntry.getValue();
					// Each candidate captures and scans a fresh stack, so the cost grows with
					// stack depth times the number of configured name entries.
					if (null != aDocTracer.getStackTraceElementForServerApp(aDocTracer.mServerAppName)) {
						return (DocTracer) aEntry.getValue();
					}
				}
			}
			// No per-application tracer matched the current call stack.
			return null;
		}

		return mDocTracer;
	}// getInstance()

	// ------------------------------------------------------------------------
	// functions
	// ------------------------------------------------------------------------

	// check asynchronous tracing
	public boolean getAsynchronousTracingFlag() {
		// Reads the flag from the writer held by the base class.
		return getDocTrcFileWriter().getAsynchronousFlag();
	}// getAsynchronousTracingFlag()

	// start session trace
	public void startSessionTrace() {
		// Registration is keyed by thread name, so any later thread with the same name counts as
		// registered until stopSessionTrace runs under that name.
		String aCurrentThreadName = Thread.currentThread().getName();
		mSessionThreadHashtable.put(aCurrentThreadName, "Y");
	}// startSessionTrace()

	// stop sessiont trace
	public void stopSessionTrace() {
		String aCurrentThreadName = Thread.currentThread().getName();
		mSessionThreadHashtable.remove(aCurrentThreadName);
	}// stopSessionTrace()

	// get thread name from session thread hashtable
	public boolean getThreadNameFromHashtable(String pThreadName) {
		if (mSessionThreadHashtable != null) {
			// isMessageToBeProcessed calls this with the current thread's name.
			return mSessionThreadHashtable.containsKey(pThreadName);
		} else {
			return false;
		}
	}// getThreadNameFromHashtable()

	// set IOException visited or not
	public static void setIOExceptionVisited(boolean pIOExceptionVisited) {
		// Static, so the value is shared by every tracer instance.
		mIOExceptionVisited = pIOExceptionVisited;
	}// setIOExceptionVisited()

	public boolean getIOExceptionVisited() {
		return mIOExceptionVisited;
	}// getIOExceptionVisited()

	// check whether the tracer will trace or not by specified type & trace
	// object
	public boolean willTrace(String pTraceType, Object pTraceObject) {

		String aTraceTypeString = pTraceType;
		String anActualPackagenameString = null;
		String anActualClassnameString = null;

		// Package and class come from the object's runtime class, so a subclass instance is
		// filtered under its own name. The object must not be null.
		String[] anActualPackageAndClassnames = getActualPackageAndClassnameArray(pTraceObject);
		anActualPackagenameString = anActualPackageAndClassnames[0];
		anActualClassnameString = anActualPackageAndClassnames[1];

		return willTrace(aTraceTypeString, anActualPackagenameString,
				anActualClassnameString);
	}// willTrace()

	// check whether the tracer will trace or not by specified type, package
	// name & class name
	public boolean willTrace(String pTraceType, String pPackagename,
			String pClassname) {

		// Makes the same decision processMessage makes before it writes a record.
		return getDocTrcFileFilter().getPassthruTraceFilter(
				pTraceType, pPackagename, pClassname);
	}// willTrace()

	// trace always
	public void traceAlways(Object pTraceObject, String pTraceText) {
		// Eight spaces are the default column for every overload that has no column argument.
		traceAlways(pTraceObject, pTraceText, "        ");
	}// traceAlways()

	// trace always, specified column
	public void traceAlways(Object pTraceObject, String pTraceText,
			String pColumn) {
		String aTraceText = pTraceText;
		// Always records skip the session-thread check, so every thread writes them while tracing
		// is enabled.
		if (getTracingEnabled()) { // tracing enabled
			if (aTraceText == null)
				aTraceText = " ";
			// The file record still has to pass the filter for type AW, while the logger call
			// below runs whether or not the filter let it through.
			processMessage(pTraceObject, pColumn,
					"AW", aTraceText);
			logTrace(pTraceObject, "I",
					aTraceText);
		}
	}// traceAlways()

	// trace always
	public void traceAlways(Object pTraceObject, String[] pTraceText) {
		traceAlways(pTraceObject, pTraceText, "        ");
	}// traceAlways()

	// trace always
	public void traceAlways(Object pTraceObject, Hashtable pHashtable) {
		// The hashtable is first rendered into one multi-line string with header and footer lines.
		traceAlways(pTraceObject, getContentStringFromHashtable(pHashtable),
				"        ");
	}// traceAlways()

	// trace always, specified column
	public void traceAlways(Object pTraceObject, String[] pTraceText,
			String pColumn) {
		String[] aTraceTextArray = pTraceText;

		// Lines are joined with the platform line separator into a single record.
		traceAlways(pTraceObject, DocBasics.join(aTraceTextArray,
				DocBasics.SYSTEMPROPERTY_LINESEPARATOR), pColumn);
	}// traceAlways()

	// trace buffer
	public void traceBuffer(Object pTraceObject, byte[] pBufferData) {
		String aBufferDataString = null;
		if (pBufferData != null) {
			// The whole array is decoded with the platform default charset; null becomes one
			// space.
			aBufferDataString = new String(pBufferData);
		} else {
			aBufferDataString = " ";
		}
		traceBufferCommonProcess(pTraceObject, aBufferDataString);
	}// traceBuffer()

	// trace buffer
	public void traceBuffer(Object pTraceObject, byte[] pBufferData,
			int pFromIndex, int pToIndex) {
		String aBufferDataString = null;
		int aFromIndex = pFromIndex;
		int aToIndex = pToIndex;

		if (pBufferData != null) {
			// Bounds outside the array are repaired instead of rejected. For a 10-byte buffer,
			// from 12 and to 4 become 0..4, and from 7 and to -1 become 7..10.
			if ((aFromIndex < 0) || (aFromIndex > pBufferData.length)) {
				aFromIndex = 0;
			}

			if ((aToIndex < 0) || (aToIndex > pBufferData.length)) {
				aToIndex = pBufferData.length;
			}

			// Reversed bounds are swapped, so from 6 and to 2 give 2..6 and the length passed
			// below is never negative.
			if (aFromIndex > aToIndex) {
				int aTmpIndex = aFromIndex;
				aFromIndex = aToIndex;
				aToIndex = aTmpIndex;
			}

			// The bounds are byte positions; only that byte range is decoded with the platform
			// default charset.
			aBufferDataString = new String(pBufferData, aFromIndex,
					aToIndex - aFromIndex);
		} else {
			aBufferDataString = " ";
		}
		traceBufferCommonProcess(pTraceObject, aBufferDataString);
	}// traceBuffer()

	// trace buffer
	public void traceBuffer(Object pTraceObject, char[] pBufferData) {
		String aBufferDataString = null;
		if (pBufferData != null) {
			aBufferDataString = new String(pBufferData);
		} else {
			aBufferDataString = " ";
		}
		traceBufferCommonProcess(pTraceObject, aBufferDataString);
	}// traceBuffer()

	// trace buffer
	public void traceBuffer(Object pTraceObject, char[] pBufferData,
			int pFromIndex, int pToIndex) {
		String aBufferDataString = null;
		int aFromIndex = pFromIndex;
		int aToIndex = pToIndex;

		if (pBufferData != null) {
			if ((aFromIndex < 0) || (aFromIndex > pBufferData.length)) {
				aFromIndex = 0;
			}

			if ((aToIndex < 0) || (aToIndex > pBufferData.length)) {
				aToIndex = pBufferData.length;
			}

			if (aFromIndex > aToIndex) {
				int aTmpIndex = aFromIndex;
				aFromIndex = aToIndex;
				aToIndex = aTmpIndex;
			}

			// Builds the whole string, then cuts the normalized range; char indices match string
			// positions one to one.
			aBufferDataString = new String(pBufferData).substring(aFromIndex,
					aToIndex);
		} else {
			aBufferDataString = " ";
		}
		traceBufferCommonProcess(pTraceObject, aBufferDataString);
	}// traceBuffer()

	// trace buffer
	public void traceBuffer(Object pTraceObject, String pBufferData) {
		String aBufferDataString = pBufferData;
		if (aBufferDataString == null) {
			aBufferDataString = " ";
		}
		traceBufferCommonProcess(pTraceObject, aBufferDataString);
	}// traceBuffer()

	// trace buffer
	public void traceBuffer(Object pTraceObject, String pBufferData,
			int pFromIndex, int pToIndex) {
		String aBufferDataString = pBufferData;
		// Result used when the input is null; aBufferDataString is not read after that branch.
		String aReturnString = " ";
		int aFromIndex = pFromIndex;
		int aToIndex = pToIndex;
		if (aBufferDataString == null) {
			aBufferDataString = " ";
		} else {

			// pBufferData and aBufferDataString are the same non-null string here, so both length
			// checks use the same bound.
			if ((aFromIndex < 0) || (aFromIndex > pBufferData.length())) {
				aFromIndex = 0;
			}

			if ((aToIndex < 0) || (aToIndex > aBufferDataString.length())) {
				aToIndex = aBufferDataString.length();
			}

			if (aFromIndex > aToIndex) {
				int aTmpIndex = aFromIndex;
				aFromIndex = aToIndex;
				aToIndex = aTmpIndex;
			}
			// Uses the same normalization as the array overloads; equal bounds give an empty
			// string, which is traced as it is.
			aReturnString = aBufferDataString.substring(aFromIndex, aToIndex);
		}
		traceBufferCommonProcess(pTraceObject, aReturnString);
	}// traceBuffer()

	// trace buffer dump
	public void traceBuffer(Object pTraceObject, int pDumpType,
			String pTraceType, byte[] pBufferData, String pBufferTag) {

		// Unlike the other trace calls, this one makes no filter or session check here; the record
		// is handed straight to DocBufferDump.
		if (getTracingEnabled()) { // tracing enabled

			// ER maps to dump destination 3, AW to 4 and CN to 5; US and every other type use 2. The type
			// must not be null.
			int aDumpDestination = DocBufferDump.TO_TRCUSER;

			if (pTraceType.equals("ER"))
				aDumpDestination = DocBufferDump.TO_TRCERR;
			else if (pTraceType.equals("US"))
				aDumpDestination = DocBufferDump.TO_TRCUSER;
			else if (pTraceType.equals("AW"))
				aDumpDestination = DocBufferDump.TO_TRCALWAYS;
			else if (pTraceType.equals("CN"))
				aDumpDestination = DocBufferDump.TO_TRCCONSTRUCT;
			else
				aDumpDestination = DocBufferDump.TO_TRCUSER;

			// The dump type is passed through unchanged with the chosen destination.
			DocBufferDump aDocBufferDump = new DocBufferDump(pTraceObject,
					pBufferData, pBufferTag);
			aDocBufferDump.dumpBuffer(pDumpType, aDumpDestination);
		}// tracing enabled
	}// traceBuffer()

	// trace buffer dump - extended by trace type
	public void traceBufferDump(Object pTraceObject, int pDumpType,
			String pTraceType, byte[] pBufferData, String pBufferTag,
			int[] pTabs, int[] pFormats) {

		// A null buffer is passed on with the empty range 0..0.
		if (pBufferData != null) {
			traceBufferDump(pTraceObject, pDumpType, pTraceType,
					pBufferData, pBufferTag, pTabs, pFormats, 0,
					pBufferData.length);
		} else {
			traceBufferDump(pTraceObject, pDumpType, pTraceType,
					pBufferData, pBufferTag, pTabs, pFormats, 0, 0);
		}
	}// traceBufferDump()

	// trace buffer dump - extended by trace type
	public void traceBufferDump(Object pTraceObject, int pDumpType,
			String pTraceType, byte[] pBufferData, String pBufferTag,
			int[] pTabs, int[] pFormats, int pFromIndex, int pToIndex) {

		Vector aDumpVector = null;
		String aTraceTypeString = pTraceType;
		String anActualPackagenameString = null;
		String anActualClassnameString = null;
		DocTrcBufferDump aDocTrcBufferDump = null;

		// The filter is checked once for the given type before the dump is built, so a suppressed
		// type costs no formatting.
		if (getTracingEnabled()) { // tracing enabled

			DocTrcFileFilter aDocTrcFileFilter = getDocTrcFileFilter();
			String[] anActualPackageAndClassnames = getActualPackageAndClassnameArray(pTraceObject);
			anActualPackagenameString = anActualPackageAndClassnames[0];
			anActualClassnameString = anActualPackageAndClassnames[1];

			if (aDocTrcFileFilter.getPassthruTraceFilter(aTraceTypeString,
					anActualPackagenameString, anActualClassnameString)) {
				aDocTrcBufferDump = new DocTrcBufferDump(pTraceObject,
						pBufferData, pBufferTag);
				// Each element of the returned vector is one formatted line and is cast to String.
				aDumpVector = aDocTrcBufferDump.getBufferDumpVector(
						pDumpType, pFromIndex, pToIndex);
				// Each line goes through the matching trace method, which repeats its own enable
				// and filter checks. US and CN lines also need their switches, and AW and ER lines
				// go to DocLogger one by one. Any other type builds the vector but writes nothing.
				for (int i = 0; i < aDumpVector.size(); i++) {
					if (aTraceTypeString.equals("AW")) { // Always
						traceAlways(pTraceObject, (String) aDumpVector
								.elementAt(i));
					} else if (aTraceTypeString
							.equals("ER")) { // Error
						traceError(pTraceObject, (String) aDumpVector
								.elementAt(i));
					} else if (aTraceTypeString.equals("US")) { // User
						traceUser(pTraceObject, (String) aDumpVector
								.elementAt(i));
					} else if (aTraceTypeString.equals("CN")) { // Constructor
						traceConstructor(pTraceObject, (String) aDumpVector
								.elementAt(i));
					}
				}
			}
		}// tracing enabled
	}// traceBufferDump()

	// trace constructor
	public void traceConstructor(Object pTraceObject) {
		// The constructor text is a single space.
		traceConstructor(pTraceObject, " ", "        ");
	}// traceConstructor()

	// trace constructor
	public void traceConstructor(Object pTraceObject,
			String pConstructorVariable) {
		traceConstructor(pTraceObject, pConstructorVariable,
				"        ");
	}// traceConstructor()

	// trace constructor, specified column
	public void traceConstructor(Object pTraceObject,
			String pConstructorVariable, String pColumn) {
		String aConstructorVariable = pConstructorVariable;
		boolean aTracingFlag = getTracingEnabled();
		boolean aConstructorTraceFlag = getConstructorTraceEnabled();

		// Needs both the global and the constructor switch; the session check follows in
		// traceConstructorCommonProcess, which tests the global switch again.
		if ((aTracingFlag) && (aConstructorTraceFlag)) {
			if (pConstructorVariable == null)
				aConstructorVariable = " ";
			traceConstructorCommonProcess(pTraceObject, aConstructorVariable,
					pColumn);
		}
	}// traceConstructor()

	// trace error
	public void traceError(Object pTraceObject, String pTraceText) {
		traceError(pTraceObject, pTraceText, "        ");
	}// traceError()

	// trace error
	public void traceError(Object pTraceObject, String[] pTraceText) {
		traceError(pTraceObject, pTraceText, "        ");
	}// traceError()

	// trace error
	public void traceError(Object pTraceObject, Hashtable pHashtable) {
		String aTraceText = getContentStringFromHashtable(pHashtable);

		traceError(pTraceObject, aTraceText, "        ");
	}// traceError()

	// trace error, specified column
	public void traceError(Object pTraceObject, String pTraceText,
			String pColumn) {

		String aTraceText = pTraceText;
		// Error records, like always records, skip the session-thread check and are also logged at
		// level E.
		if (getTracingEnabled()) { // tracing enabled
			if (pTraceText == null)
				aTraceText = " ";
			processMessage(pTraceObject, pColumn, "ER",
					aTraceText);
			logTrace(pTraceObject, "E", aTraceText);
		}
	}// traceError()

	// trace error, specified column
	public void traceError(Object pTraceObject, String[] pString,
			String pColumn) {
		String[] aTraceTextArray = pString;

		traceError(pTraceObject, DocBasics.join(aTraceTextArray,
				DocBasics.SYSTEMPROPERTY_LINESEPARATOR), pColumn);
	}// traceError()

	// trace throwable
	public void traceThrowable(Object pTraceObject, Throwable pThrowable) {
		traceThrowable(pTraceObject, pThrowable, "        ");
	}// traceThrowable()

	// trace throwable
	public void traceThrowable(Object pTraceObject, Throwable pThrowable,
			String pColumn) {
		ByteArrayOutputStream aByteStream = null;
		PrintStream aPrintStream = null;
		String aTraceText = null;

		if (getTracingEnabled()) { // tracing enabled

			// A null throwable gives a blank ER record and sends nothing to the logger.
			if (pThrowable == null) { // throwable is null
				aTraceText = " ";
				processMessage(pTraceObject, pColumn,
						"ER", aTraceText);
			} else {
				// printStackTrace writes into an in-memory stream whose bytes toString decodes
				// with the platform default charset.
				aByteStream = new ByteArrayOutputStream();
				aPrintStream = new PrintStream(aByteStream);
				pThrowable.printStackTrace(aPrintStream);
				aTraceText = aByteStream.toString();
				processMessage(pTraceObject, pColumn,
						"ER", aTraceText);
				// log to logger files
				logTrace(pTraceObject, "E", pThrowable
						.toString());
				// The logger gets two entries: the throwable's toString line, then the full stack
				// trace text.
				logTrace(pTraceObject, "E", aTraceText);
			}
		}
	}// traceThrowable()

	// trace user
	public void traceUser(Object pTraceObject, String pTraceText) {
		traceUser(pTraceObject, pTraceText, "        ");
	}// traceUser()

	// trace user
	public void traceUser(Object pTraceObject, Hashtable pHashtable) {
		String aTraceText = getContentStringFromHashtable(pHashtable);

		traceUser(pTraceObject, aTraceText, "        ");
	}// traceUser()

	// trace user, specified column
	public void traceUser(Object pTraceObject, String pTraceText,
			String pColumn) {
		String aTraceText = pTraceText;
		boolean aTracingFlag = getTracingEnabled();
		boolean aUserTraceFlag = getUserTraceEnabled();

		// User records need the user switch and, in session mode, a registered thread; they are
		// never sent to DocLogger.
		if ((aTracingFlag) && (aUserTraceFlag)) { // tracing & user trace
			// enabled
			if (isMessageToBeProcessed() == true) {
				if (pTraceText == null)
					aTraceText = " ";
				processMessage(pTraceObject, pColumn,
						"US", aTraceText);
			}
		}
	}// traceUser()

	// trace user, specified column
	public void traceUser(Object pTraceObject, String[] pString, String pColumn) {
		String[] aTraceTextArray = pString;

		traceUser(pTraceObject, DocBasics.join(aTraceTextArray,
				DocBasics.SYSTEMPROPERTY_LINESEPARATOR), pColumn);
	}// traceUser()

	// trace user
	public void traceUser(Object pTraceObject, String[] pString) {
		traceUser(pTraceObject, pString, "        ");
	}// traceUser()

	// trace logging
	public void traceLog(Object pTraceObject, String pTraceText) {
		traceLog(pTraceObject, pTraceText, "        ");
	}// traceLog()

	// trace logging, specified column
	public void traceLog(Object pTraceObject, String pTraceText, String pColumn) {
		String aTraceText = pTraceText;
		boolean aTracingFlag = getTracingEnabled();
		boolean aLogTraceFlag = getLogTraceEnabled();

		// Log records follow the same rules as user records but depend on the log-trace switch and
		// use type LG.
		if ((aTracingFlag) && (aLogTraceFlag)) { // tracing & log tracing
			// enabled
			if (isMessageToBeProcessed() == true) {
				if (pTraceText == null)
					aTraceText = " ";
				processMessage(pTraceObject, pColumn,
						"LG", aTraceText);
			}
		}
	}// traceLog()

	// trace performance
	public void tracePerformance(Object pTraceObject, String pTraceText) {
		tracePerformance(pTraceObject, pTraceText, false, false,
				"        ");
	}// tracePerformance()

	// trace performance start
	public void tracePerformanceStart(Object pTraceObject, String pTraceText) {
		tracePerformance(pTraceObject, pTraceText, true, false,
				"        ");
	}// tracePerformanceStart()

	// trace performance end
	public void tracePerformanceEnd(Object pTraceObject, String pTraceText) {
		tracePerformance(pTraceObject, pTraceText, false, true,
				"        ");
	}// tracePerformanceEnd()

	// trace performance
	public void tracePerformance(Object pTraceObject, String pTraceText,
			boolean pStart, boolean pEnd, String pColumn) {

		String aTraceText = pTraceText;
		boolean aStart = pStart;
		boolean aEnd = pEnd;
		Calendar aCalendar = null;
		Date aTimestamp = null;
		Date aTimestampLast = null;
		Date aTimestampStart = null;
		StringBuffer aStringBuffer = null;
		long aTimer = 0;
		long aTimerOverall = 0;

		boolean aTracingFlag = getTracingEnabled();
		boolean aPerformanceTraceFlag = getPerformanceTraceEnabled();

		// Performance records need the global and performance switches and pass the session check.
		if ((aTracingFlag) && (aPerformanceTraceFlag)) {
			if (isMessageToBeProcessed() == true) {
				if (pTraceText == null)
					aTraceText = " ";

				aStringBuffer = new StringBuffer(aTraceText);
				aStringBuffer.append(" ");

				// When both start and end are true the start branch runs and no end marker is
				// written.
				if (aStart == false) {
					aTimestampLast = getTimestampSaved();
					aTimestampStart = getTimestampStart();
					aCalendar = Calendar.getInstance();
					aTimestamp = aCalendar.getTime();

					// Both stored timestamps are read here and must be non-null, which an earlier
					// start call ensures. Example: start at 1000 ms and a call at 1250 give 250
					// and 250; a next call at 1600 gives 350 since last and 600 since start.
					aTimer = aTimestamp.getTime() - aTimestampLast.getTime();
					String aTimerString = new Long(aTimer).toString();
					aTimerOverall = aTimestamp.getTime()
							- aTimestampStart.getTime();
					String aTimerOverallString = new Long(aTimerOverall)
							.toString();

					aStringBuffer
							.append(
									"--- Performance Trace      ---")
							.append(" ").append(
									"Time since Last  Performance Trace (msecs) =")
							.append(" ").append(aTimerString).append(" ")
							.append("-")
							.append(" ").append(
									"Time since Start  Performance Trace (msecs) =")
							.append(" ").append(aTimerOverallString);

					if (aEnd) {
						aStringBuffer
								.append(
										DocBasics.SYSTEMPROPERTY_LINESEPARATOR)
								.append(
										"--- Performance Trace End   ---")
								.append(" ");
					}
					// Moving the saved time makes the next call measure from this record, while
					// the start time stays until the next start call.
					setTimestampSaved(aTimestamp);
				} else {
					aCalendar = Calendar.getInstance();
					aTimestamp = aCalendar.getTime();
					aStringBuffer
							.append(
									"--- Performance Trace Start ---")
							.append(" ");
					// A start resets both reference points to the same instant.
					setTimestampStart(aTimestamp);
					setTimestampSaved(aTimestamp);
				}
				// Written with type PF through the normal filter.
				processMessage(pTraceObject, pColumn,
						"PF", aStringBuffer
								.toString());
			}
		}
	}// tracePerformance()

	// delete instance of tracer
	public static void deleteInstance() {
		// Only the shared tracer is closed and cleared; tracers in the per-application map stay
		// open and registered.
		if (mDocTracer != null) {
			mDocTracer.close();
		}
		mDocTracer = null;
	}// deleteInstance()

	// close tracer
	public void close() {
		// With tracing disabled the writer is not asked to close.
		if (getTracingEnabled()) {
			getDocTrcFileWriter().closeTracing();
		}
	}// close()

	// ------------------------------------------------------------------------
	// functions for private access
	// ------------------------------------------------------------------------

	// is message to be processed
	private boolean isMessageToBeProcessed() {
		// Outside session mode every thread's records are processed.
		boolean aMessageToBeProcessedIndicator = true; // default settings
		boolean aSessionTraceFlag = getTracingSessionTrace();
		if (aSessionTraceFlag == true) {
			// In session mode only threads registered by name through startSessionTrace pass.
			if (getThreadNameFromHashtable(Thread.currentThread().getName()) == false) {
				aMessageToBeProcessedIndicator = false;
			} else {
				aMessageToBeProcessedIndicator = true;
			}
		}

		return aMessageToBeProcessedIndicator;
	}// isMessageToBeProcessed()

	// ------------------------------------------------------------------------
	// common process functions
	// ------------------------------------------------------------------------

	// common process function for trace buffer
	private void traceBufferCommonProcess(Object pTraceObject, String pMessage) {
		String aBufferDataString = pMessage;

		// The public buffer overloads already replace null with a space; the check here repeats
		// that guard.
		if ((getTracingEnabled()) && (isMessageToBeProcessed() == true)) {
			if (pMessage == null) {
				aBufferDataString = " ";
			}
			// Buffer records always use the default column.
			processMessage(pTraceObject, "        ",
					"BU", aBufferDataString);
		}
	}// traceBufferCommonProcess()

	// common process function for trace constructor
	private void traceConstructorCommonProcess(Object pTraceObject,
			String pMessage, String pColumn) {
		String aConstructorVariable = pMessage;

		if ((getTracingEnabled()) && (isMessageToBeProcessed() == true)) {
			processMessage(pTraceObject, pColumn,
					"CN", aConstructorVariable);
		}
	}// traceConstructorCommonProcess()

	// process trace message
	private void processMessage(Object pTraceObject, String pColumn,
			String pTraceType, String pTraceText) {
		// Fetched from the base class on each call rather than read from mTrcFileFilter.
		DocTrcFileFilter aTrcFileFilter = getDocTrcFileFilter();
		String anActualPackagenameString = null;
		String anActualClassnameString = null;

		String[] anActualPackageAndClassnames = getActualPackageAndClassnameArray(pTraceObject);
		anActualPackagenameString = anActualPackageAndClassnames[0];
		anActualClassnameString = anActualPackageAndClassnames[1];

		// Records whose type, package or class the filter rejects are dropped here, before any
		// message is built.
		if (aTrcFileFilter.getPassthruTraceFilter(pTraceType,
				anActualPackagenameString, anActualClassnameString)) {
			// The message carries the record length, the array-list flag, the display target and
			// the filter; the writer does the output.
			DocTrcMessage aDocTrcMessage = new DocTrcMessage(pTraceObject, pColumn,
					pTraceType, anActualClassnameString, pTraceText,
					getTrcRecordlength(), getTrcToArrayList(), // get
					// trcToArrayListFlag
					getDisplayTrcTarget(), getDocTrcFileFilter());
			
			getDocTrcFileWriter().processTracing(aDocTrcMessage);
		}
	}// processMessage()

	// get actual package & classname
	private static String[] getActualPackageAndClassnameArray(Object pTraceObject) {

		// Example: a.b.Foo yields {a.b, Foo}, a nested a.b.Outer$Inner yields {a.b, Outer$Inner},
		// and Foo in the default package yields {Foo, Foo}.
		String aPackagenameAndClassnameArray[] = new String[2];
		String aClasspathAndClassnameString = null;
		aPackagenameAndClassnameArray[0] = null;
		aPackagenameAndClassnameArray[1] = null;
		int aClasspathAndClassnameStringLength = 0;
		int aSubPositionLastWord = 0;
		// Calling getClass() means a null trace object throws NullPointerException before any
		// filtering.
		aClasspathAndClassnameString = pTraceObject.getClass().getName();
		aClasspathAndClassnameStringLength = aClasspathAndClassnameString
				.length();

		aSubPositionLastWord = aClasspathAndClassnameString
				.lastIndexOf(".");
		// The length check excludes a trailing dot, so the class part is never empty.
		if ((aSubPositionLastWord >= 0)
				&& (aSubPositionLastWord < aClasspathAndClassnameStringLength - 1)) {
			aPackagenameAndClassnameArray[0] = aClasspathAndClassnameString
					.substring(0, aSubPositionLastWord);
			aPackagenameAndClassnameArray[1] = aClasspathAndClassnameString
					.substring(aSubPositionLastWord + 1,
							aClasspathAndClassnameStringLength);
		} else {
			aPackagenameAndClassnameArray[0] = aClasspathAndClassnameString;
			aPackagenameAndClassnameArray[1] = aClasspathAndClassnameString;
		}
		return aPackagenameAndClassnameArray;
	}// getActualPackageAndClassnameArray()

	// make trace start records
	private static void makeTrcStartRecords(int pEnvironment, DocTracer pTracer) {
		String trcHeaderStartString = "ASF TRACE FILE";
		// The environment name comes from the base class for the value the factory received, which
		// is -1 for the default overloads.
		String trcEnvironmentString = getEnvironmentName(pEnvironment);

		InetAddress inetAddress = null;
		String hostname = "Unknown";
		String ipaddress = null;

		// If the local host cannot be resolved, the name stays Unknown and the IP address stays
		// null, which StringBuffer appends as the text null.
		try {
			inetAddress = InetAddress.getLocalHost();
			hostname = inetAddress.getHostName();
			ipaddress = inetAddress.getHostAddress();
		} catch (UnknownHostException ex) {
			hostname = "Unknown";
		}

		// Each header line is a fixed-width label, a space and the value, ended by the platform
		// line separator; an 80-character rule of # closes the block.
		StringBuffer aStartRecord = new StringBuffer(trcHeaderStartString);

		aStartRecord
				.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR)
				.append(" ")
				.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR)
				.append("ENVIRONMENT                     : ")
				.append(" ")
				.append(trcEnvironmentString)
				.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR)
				.append("HOST NAME                       : ").append(" ")
				.append(hostname).append(
						DocBasics.SYSTEMPROPERTY_LINESEPARATOR).append(
						"HOST IP-ADDRESS                 : ").append(" ")
				.append(ipaddress)
				.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR).append(

						"ASF PRODUCT VERSION             : ").append(" ")
				.append(DocBasics.DOC_VERSION).append(
						DocBasics.SYSTEMPROPERTY_LINESEPARATOR).append(
						"ASF PRODUCT BUILD DATE          : ").append(" ")
				.append(DocBasics.DOC_BUILDDATE).append(
						DocBasics.SYSTEMPROPERTY_LINESEPARATOR).append(
						"OPERATION SYSTEM ARCHITECTURE   : ").append(" ")
				.append(DocBasics.SYSTEMPROPERTY_OSARCH).append(
						DocBasics.SYSTEMPROPERTY_LINESEPARATOR).append(
						"OPERATION SYSTEM NAME           : ").append(" ")
				.append(DocBasics.SYSTEMPROPERTY_OSNAME).append(
						DocBasics.SYSTEMPROPERTY_LINESEPARATOR).append(
						"OPERATION SYSTEM VERSION        : ").append(" ")
				.append(DocBasics.SYSTEMPROPERTY_OSVERSION).append(
						DocBasics.SYSTEMPROPERTY_LINESEPARATOR).append(
						"JAVA VENDOR                     : ").append(" ")
				.append(DocBasics.SYSTEMPROPERTY_JAVAVENDOR).append(
						DocBasics.SYSTEMPROPERTY_LINESEPARATOR).append(
						"JAVA RUNTIME VERSION            : ").append(" ")
				.append(DocBasics.SYSTEMPROPERTY_JAVARTVERSION).append(
						DocBasics.SYSTEMPROPERTY_LINESEPARATOR).append(
						"JAVA CLASS FORMAT VERSIONNUMBER : ").append(" ")
				.append(DocBasics.SYSTEMPROPERTY_JAVACLASSVERSION).append(
						DocBasics.SYSTEMPROPERTY_LINESEPARATOR).append(
						"JAVA LIBRARY PATH               : ").append(" ")
				.append(DocBasics.SYSTEMPROPERTY_JAVALIBRARYPATH).append(
						DocBasics.SYSTEMPROPERTY_LINESEPARATOR).append(
						"JAVA EXT DIRECTORIES            : ").append(" ")
				.append(DocBasics.SYSTEMPROPERTY_JAVAEXTDIRS).append(
						DocBasics.SYSTEMPROPERTY_LINESEPARATOR).append(
						"JAVA CLASS PATH                 : ").append(" ")
				.append(DocBasics.SYSTEMPROPERTY_JAVACLASSPATH).append(
						DocBasics.SYSTEMPROPERTY_LINESEPARATOR).append(
						"JAVA IO TEMPORARY DIRECTORY     : ").append(" ")
				.append(DocBasics.SYSTEMPROPERTY_JAVAIOTMPDIR).append(
						DocBasics.SYSTEMPROPERTY_LINESEPARATOR).append(
						"USER ACCOUNT NAME               : ").append(" ")
				.append(DocBasics.SYSTEMPROPERTY_USERNAME).append(
						DocBasics.SYSTEMPROPERTY_LINESEPARATOR).append(
						"USER LANGUAGE                   : ").append(" ")
				.append(DocBasics.SYSTEMPROPERTY_USERLANGUAGE).append(
						DocBasics.SYSTEMPROPERTY_LINESEPARATOR).append(
						"USER DIRECTORY                  : ").append(" ")
				.append(DocBasics.SYSTEMPROPERTY_USERDIR).append(
						DocBasics.SYSTEMPROPERTY_LINESEPARATOR).append(
						"USER HOME                       : ").append(" ")
				.append(DocBasics.SYSTEMPROPERTY_USERHOME).append(
						DocBasics.SYSTEMPROPERTY_LINESEPARATOR).append(
						"TIMEZONE USED IN THIS FILE      : ").append(" ")
				.append(DocBasics.SYSTEMPROPERTY_USERTIMEZONE).append(

						DocBasics.SYSTEMPROPERTY_LINESEPARATOR).append(
						"FILE ENCODING                   : ").append(" ")
				.append(DocBasics.SYSTEMPROPERTY_FILEENCODING).append(
						DocBasics.SYSTEMPROPERTY_LINESEPARATOR).append(
						"TRACE RECORDS TARGET            : ").append(" ")
				.append(getDisplayTrcTarget()).append(
						DocBasics.SYSTEMPROPERTY_LINESEPARATOR).append(
						DocBasics.SYSTEMPROPERTY_LINESEPARATOR).append(
						" ").append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR)
				.append(DocBasics.repeatString("#", 80))
				.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR).append(
						DocBasics.SYSTEMPROPERTY_LINESEPARATOR);

		// Written as an AW record, so it must pass the filter for type AW and is also logged at
		// level I; a blank record follows.
		pTracer.traceAlways(pTracer, aStartRecord.toString());
		pTracer.traceAlways(pTracer, " ");
	} // makeTrcStartRecords()

	private void logTrace(Object pTraceObject,
			String pLoggingLevel, String pMessage) {
		DocLogger aLogger = null;
		aLogger = DocLogger.getInstance();
		if ((aLogger != null) && (aLogger.getLoggingEnabled())) {
			// Each level maps to its own message key; the text goes as the single message argument
			// together with the trace object.
			if (pLoggingLevel.equals("S")) {
				aLogger.log("DOC5003S",
						new String[] { pMessage }, pTraceObject);
			}
			if (pLoggingLevel.equals("E")) {
				aLogger.log("DOC5002E", new String[] { pMessage },
						pTraceObject);
			}
			if (pLoggingLevel.equals("W")) {
				aLogger.log("DOC5001W", new String[] { pMessage
				}, pTraceObject);
			}
			if (pLoggingLevel.equals("I")) {
				aLogger.log("DOC5000I",
						new String[] { pMessage }, pTraceObject);
			}
		}
	}// logTrace()

	/**
	 * Renders a hashtable as one multi-line text for the Hashtable overloads of traceAlways,
	 * traceError and traceUser.
	 */
	private String getContentStringFromHashtable(Hashtable pHashtable) {

		Hashtable aHashtable = pHashtable;
		Enumeration aHashtableKeys = null;
		StringBuffer aReturnString = new StringBuffer();
		String aKeyString = null;
		Object aValueObject = null;
		if (aHashtable != null) {
			// Header and footer both embed the table's toString, so the entries appear inside them
			// and again line by line.
			aReturnString.append("Hashtable ").append(pHashtable.toString())
					.append(" Trace Start :");
			aReturnString.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);

			if (!aHashtable.isEmpty()) {
				aHashtableKeys = aHashtable.keys();
				while (aHashtableKeys.hasMoreElements()) {
					try {
						// Keys are cast to String, so a key of another type throws
						// ClassCastException, which is not caught here.
						aKeyString = (String) aHashtableKeys
								.nextElement();
						aValueObject = aHashtable
								.get(aKeyString);

						aReturnString.append(aKeyString).append(
								"=").append(aValueObject);
						aReturnString
								.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);

					} catch (NoSuchElementException ex) {
						// exception eat
					}
				}
			} else {
				// No separator follows this text, so it shares a line with the footer.
				aReturnString.append("Hashtable is empty");
			}

			aReturnString.append("Hashtable ").append(pHashtable.toString())
					.append(" Trace End  :");
			aReturnString.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
		} else {
			// A null table gives this single line instead of a header and footer.
			aReturnString.append("Hashtable was null !");
			aReturnString.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
		}

		return aReturnString.toString();
	}

	// set trace to array list
	public static void setTrcToArrayList(boolean pTrcToArrayList) {
		// Applies to every message built afterwards, by any tracer.
		mTrcToArrayList = pTrcToArrayList;
	}// setTrcToArrayList()

	// check is trace to array list
	public static boolean getTrcToArrayList() {
		return mTrcToArrayList;
	}// getTrcToArrayList()

	// find the first call stack entry belonging to the given server application
	private StackTraceElement getStackTraceElementForServerApp(String aServerApp) {
		StackTraceElement aStentry = null;
		// A new Throwable captures the current thread's stack without being thrown. Frames are
		// scanned innermost first, so this tracer's own frames are checked too, and a sub-name
		// found in this class's name matches at once.
		Throwable t = new Throwable();
		StackTraceElement[] stEntries = t.getStackTrace();

		for (int i = 0; i < stEntries.length; i++) {
			String aClassName = stEntries[i].getClassName();

			for (int j = 0; j < AbstractRuntimeContext.serverAppNames.length; j++) {
				// Each serverAppNames entry holds the application name at [j][0][0] and class-name
				// substrings at [j][1]; every entry with that name is searched. Example: an entry
				// {{app1},{pkg.one}} matches a frame of class pkg.one.Worker.
				if (AbstractRuntimeContext.serverAppNames[j][0][0].equals(aServerApp)) {
					String[] aSubNames = AbstractRuntimeContext.serverAppNames[j][1];

					for (int k = 0; k < aSubNames.length; k++) {
						if (aClassName.indexOf(aSubNames[k]) >= 0) {
							return stEntries[i];
						}
					}
				}
			}
		}
		// Null when no frame matches, and getInstance then moves on to the next tracer.
		return aStentry;
	}

}// class
