/*
 * Builds and holds one process-wide tracer that writes typed trace records through the base
 * class's trace file writer, and also sends always and error records to DocLogger. One of the two
 * createInstance variants must run first: the server one needs a DocConfigObject, and the client
 * one passes file, filter and record settings. getInstance returns null before that and after
 * deleteInstance. Every trace call checks the global tracing switch, builds a comment string and
 * passes it to processMessage. processMessage splits the caller's class name into package and
 * class, asks the shared DocTrcFileFilter whether that type, package and class pass, and hands a
 * DocTrcMessage to the writer. When session tracing is on, user, log, performance, buffer and
 * constructor records are written only for threads registered in a static table keyed by thread
 * name.
 */
package com.ibm.doc.commons.logging;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.commons.config.DocConfigObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

import org.apache.xalan.xslt.EnvironmentCheck;

/**
 * Instance methods read and write static fields here. The session table, the filter reference and
 * the IO-exception flag are therefore shared by whatever instance exists, and deleteInstance does
 * not clear them.
 */
public final class DocTracer
	extends DocTracerLoggerBase {

	/**
	 * Static class attributes
	 */

	/**
	 * DocTracer Instance create flag
	 */

	private static boolean mConstructing = false;

	/**
	 * DocTracer IOException Handling flag
	 */

	private static boolean mIOExceptionVisited = false;

	/**
	 * DocTracer Instance
	 */

	private static DocTracer mDocTracer = null;

	/**
	 * DocTracer Thread Hashtable
	 */

	private static Hashtable mSessionThreadHashtable = null;

	/**
	 * DocTrcFileFilter Instance
	 */

	private static DocTrcFileFilter mTrcFileFilter = null;

	/**
	 * Class attributes
	 */

	/**
	 * DocTrcMessage Instance
	 */

	private DocTrcMessage mDocTrcMessage = null;

	/**
	 * Construct and initialize a server DocTracer instance class object.
	 */

	private DocTracer() throws java.io.IOException {

		// Any IOException from the base constructor propagates out of createInstance, and
		// mDocTracer stays null.
		super(1, true);

		// The server constructor always creates a new session table; the client constructor
		// creates one only if none exists.
		mSessionThreadHashtable = new Hashtable();

		// Keeps the object returned by the base class's getDocTrcFileFilter, which processMessage
		// also reads, so updateTrcFileFilter edits that same filter.
		mTrcFileFilter = getTrcFileFilter();
	}

	/**
	 * Construct and initialize a DocTracer for DocClient instance class object.
	 */

	private DocTracer(boolean asynchronous, String[] trcClassNameList,
	String[] trcTypeList,
	String[] trcPackageList, String trcFileName, String trcFileDirectoryPath, int trcRecordLength) throws java.io.IOException {

		// Passes the caller's asynchronous flag, lists, file name, directory and record length to
		// the base class, with the lists reordered as packages, types, class names.
		super(1, true, asynchronous, trcPackageList, trcTypeList, trcClassNameList, trcFileName, trcFileDirectoryPath, trcRecordLength);

		// An existing session table is kept, so thread registrations made before a deleteInstance
		// and client re-creation are still present afterwards.
		if (mSessionThreadHashtable == null) {
			mSessionThreadHashtable = new Hashtable();
		}
	}

	/**
	 * Static method to get the DocTrcFileFilter Instance.
	 */

	protected static DocTrcFileFilter getTrcFileFilter() {

		return DocTracerLoggerBase.getDocTrcFileFilter();
	}

	/**
	 * Method to set the DocTrcFileFilter for Tracefile Tracing at Runtime.
	 *
	 * @param
	 *   String[] mTrcTypeList
	 *   String[] mTrcClassNameList
	 */

	public static void updateTrcFileFilter(String[] mTrcTypeList, String[] mTrcClassNameList) {
		// Passing null as the package list leaves the filter's current package list unchanged.
		updateTrcFileFilter(mTrcTypeList, mTrcClassNameList, null);
	}

	/**
	 * Updates the type and class name lists and, if given, the package list
	 * of the trace file filter. Creates the filter if none exists yet.
	 */
	public static void updateTrcFileFilter(String[] mTrcTypeList, String[] mTrcClassNameList, String[] mTrcPackageList) {
		// The filter is fetched lazily because the client constructor never sets mTrcFileFilter.
		if (mTrcFileFilter == null) {
			mTrcFileFilter = getTrcFileFilter();
		}
		if (mTrcFileFilter != null) {
			mTrcFileFilter.setTrcTypeList(mTrcTypeList);
			mTrcFileFilter.setTrcClassList(mTrcClassNameList);
			if (mTrcPackageList != null) {
				mTrcFileFilter.setTrcPackageList(mTrcPackageList);
			}
		}
		else {
			// Reached only when the base class returned no filter; the package list may be null
			// here.
			mTrcFileFilter = new DocTrcFileFilter(mTrcTypeList, mTrcClassNameList, mTrcPackageList);
		}
	}

	/**
	 * Static method to create single DocTracer instance in server DocConfigObject call context.
	 */

	synchronized public static void createInstance() throws java.io.IOException {

		String trcFileTitle                  = null;

		// Does nothing if an instance exists, if no DocConfigObject has been created, or while a
		// construction is running. Java's synchronized lock is reentrant, so a nested call on the
		// same thread would get through it; mConstructing is what stops a second instance.
		if(mDocTracer == null && DocConfigObject.getInstance() != null && !mConstructing) {
			mConstructing = true;
			try {
				// The instance is published before the start records are written, so getInstance
				// already returns it while the header is traced.
				mDocTracer = new DocTracer();
				if(mDocTracer != null) {
					// The null title makes makeTrcStartRecords fall back to the server title.
					makeTrcStartRecords(trcFileTitle, mDocTracer);
				}
			}
			finally {
				// Resetting in finally lets a later call retry after the constructor threw
				// IOException.
				mConstructing = false;
			}
		}
	}

	/**
	 * Static method to create single DocTracer instance in client call context.
	 */

	synchronized public static void createInstance(boolean asynchronous, String[] trcClassNameList,
	String[] trcTypeList,
	String[] trcPackageList, String trcFileName,
	String trcFileDirectoryPath, int trcRecordLength) throws java.io.IOException {

		String trcFileTitle = "ASF CLIENT TRACE FILE";

		// Unlike the server variant, this needs no DocConfigObject. The first successful call
		// fixes the settings, and later calls with other settings are ignored until
		// deleteInstance.
		if(mDocTracer == null  && !mConstructing) {
			mConstructing = true;
			try {
				mDocTracer = new DocTracer(asynchronous, trcClassNameList, trcTypeList, trcPackageList, trcFileName,
				                            trcFileDirectoryPath, trcRecordLength);
				if(mDocTracer != null) {
					makeTrcStartRecords(trcFileTitle, mDocTracer);
				}
			}
			finally {
				mConstructing = false;
			}
		}
	}

	/**
	 * Static method to get a DocTracer instance.
	 *
	 *
	 * @return DocTracer     aDocTracer instance object
	 */

	public static DocTracer getInstance() {

		// Returns null before createInstance, when the server variant found no DocConfigObject, or
		// after deleteInstance.
		return mDocTracer;
	}

	/**
	 * Get method for asynchronousFlag attribute in mDocTrcFileWriter member.
	 */

	public boolean getAsynchronousTracingFlag() {

		// Reads the flag from the base class's file writer, the same writer that processMessage
		// hands messages to.
		return getDocTrcFileWriter().getAsynchronousFlag();
	}

	/**
	 * Method for starting a tracing for a check session
	 * it inserts the thread name into a hashtable container.
	 *
	 */

	public void startSessionTrace() {

		// Registration is by thread name, so two threads with the same name share one entry, and
		// repeated starts need only one stop. The stored value is never read.
		mSessionThreadHashtable.put(Thread.currentThread().getName(), "Y");

		return;
	}

	/**
	 * Method for stopping a tracing for a check session
	 * it deletes the thread name from a hashtable container.
	 *
	 */

	public void stopSessionTrace() {

		String threadName = Thread.currentThread().getName();

		// Removing a name that was never registered does nothing.
		mSessionThreadHashtable.remove(threadName);

		return;
	}

	/**
	 * Get method for session info from hashtable.
	 */

	public boolean getThreadNameFromHashtable(String threadName) {

		// The table is created by the constructors, so before any tracer is built this returns
		// false for every thread.
		if (mSessionThreadHashtable == null) {
			return false;
		}

		return mSessionThreadHashtable.containsKey(threadName);
	}

	public void setIOExceptionVisited(boolean ioExceptionVisited) {

		// Stored in a static field, so the flag is shared across instances and survives
		// deleteInstance.
		mIOExceptionVisited = ioExceptionVisited;

		return;
	}

	public boolean getIOExceptionVisited() {

		return mIOExceptionVisited;
	}

	public void traceAlways(Object object, String comment) {

		// Eight spaces is the default indent used by every overload that takes no tsIndent.
		traceAlways(object, comment, "        ");

		return;
	}

	public void traceAlways(Object object, String comment, String tsIndent) {

		// Always records ignore session tracing and the per-type switches; only the global tracing
		// switch and the file filter decide.
		if(getTracingEnabled()) {
			if (comment == null) {
				comment = " ";
			}

			// The filter in processMessage governs only the file record. logTrace then sends the
			// same comment to DocLogger as an information message, whether or not the filter let
			// it through.
			processMessage(object, tsIndent, "AW", comment);
			logTrace(object, "I", comment);
		}

		return;
	}

	public void traceAlways(Object object, String[] commentLines) {

		traceAlways(object, commentLines, "        ");

		return;
	}

	public void traceAlways(Object object, Hashtable hashtable) {

		// A null table is traced as a fixed message rather than skipped.
		traceAlways(object, getContentStringFromHashtable(hashtable), "        ");

		return;
	}

	public void traceAlways(Object object, String[] commentLines, String tsIndent) {

		// Convert the string array into a simple linebreak
		// separated comment string line.

		String commentLine =
		    DocBasics.join(commentLines, DocBasics.SYSTEMPROPERTY_LINESEPARATOR);

		// Call with the comment line string

		traceAlways(object, commentLine, tsIndent);

		return;
	}

	public void traceBuffer(Object object, byte[] bufferArray) {

		String bufferString  = null;

		if (bufferArray != null) {
			// Decodes with the platform default charset.
			bufferString = new String(bufferArray);
		}
		else {
			bufferString = " ";
		}

		traceBufferCommonProcess(object, bufferString);

		return;
	}

	public void traceBuffer(Object object, byte[] bufferArray, int startpos, int endpos) {

		String bufferString  = null;
		int    tharraypos    = 0;
		int    tharraylen    = 0;

		if (bufferArray != null) {
			tharraypos = startpos;
			tharraylen = endpos;
			// Out-of-range bounds are clamped and reversed bounds are swapped. endpos is an
			// exclusive end index, not a length. For a length of 10, (7, 3) decodes bytes 3 to 7,
			// and (-1, 20) decodes bytes 0 to 10.
			if (tharraypos < 0 || tharraypos > bufferArray.length) {
				tharraypos = 0;
			}
			if (tharraylen < 0 || tharraylen > bufferArray.length) {
				tharraylen = bufferArray.length;
			}
			if (tharraypos > tharraylen) {
				int swap = tharraypos;
				tharraypos = tharraylen;
				tharraylen = swap;
			}
			// Decodes the half-open range from tharraypos up to tharraylen with the platform
			// default charset. Equal bounds give an empty string, which is still traced.
			bufferString = new String(bufferArray, tharraypos, tharraylen - tharraypos);
		}
		else {
			bufferString = " ";
		}

		traceBufferCommonProcess(object, bufferString);

		return;
	}

	public void traceBuffer(Object object, char[] bufferArray) {

		String bufferString  = null;

		if (bufferArray != null) {
			bufferString = new String(bufferArray);
		}
		else {
			bufferString = " ";
		}

		traceBufferCommonProcess(object, bufferString);

		return;
	}

	public void traceBuffer(Object object, char[] bufferArray, int startpos, int endpos) {

		String bufferString  = null;
		int    tharraypos    = 0;
		int    tharraylen    = 0;

		if (bufferArray != null) {
			tharraypos = startpos;
			tharraylen = endpos;
			// Same clamping and swapping as the byte overload: for a length of 5, (2, 9) becomes
			// (2, 5) and yields three characters.
			if (tharraypos < 0 || tharraypos > bufferArray.length) {
				tharraypos = 0;
			}
			if (tharraylen < 0 || tharraylen > bufferArray.length) {
				tharraylen = bufferArray.length;
			}
			if (tharraypos > tharraylen) {
				int swap = tharraypos;
				tharraypos = tharraylen;
				tharraylen = swap;
			}
			bufferString = new String(bufferArray).substring(tharraypos, tharraylen);
		}
		else {
			bufferString = " ";
		}

		traceBufferCommonProcess(object, bufferString);

		return;
	}

	public void traceBuffer(Object object, String bufferArray) {

		String bufferString  = null;

		bufferString = bufferArray;
		if (bufferString == null) {
			bufferString = " ";
		}

		traceBufferCommonProcess(object, bufferString);

		return;
	}

	public void traceBuffer(Object object, String bufferArray, int startpos, int endpos) {

		String bufferString  = null;
		int    tharraypos    = 0;
		int    tharraylen    = 0;

		if (bufferArray == null) {
			// A null string becomes a single blank, as in the other overloads.
			bufferString = new String(" ");
		}
		else {
			tharraypos = startpos;
			tharraylen = endpos;
			if (tharraypos < 0 || tharraypos > bufferArray.length()) {
				tharraypos = 0;
			}
			if (tharraylen < 0 || tharraylen > bufferArray.length()) {
				tharraylen = bufferArray.length();
			}
			if (tharraypos > tharraylen) {
				int swap = tharraypos;
				tharraypos = tharraylen;
				tharraylen = swap;
			}
			bufferString = new String(bufferArray.substring(tharraypos, tharraylen));
		}

		traceBufferCommonProcess(object, bufferString);

		return;
	}

	public	void	traceBuffer(Object object, int dumpEntryType, String trcType, byte[] buff, String bufferTitle) {

		int		dumpType = 2;
		if (getTracingEnabled()) {
			// trcType must not be null, since equals is called on it. ER, US, AW and CN select
			// distinct dump types, and any other code falls back to the US value.
			if (trcType.equals("ER")) {
				dumpType = 3;
			}
			else {
				if (trcType.equals("US")) {
					dumpType = 2;
				}
				else {
					if (trcType.equals("AW")) {
						dumpType = 4;
					}
					else {
						if (trcType.equals("CN")) {
							dumpType = 5;
						}
						else {
							dumpType = 2;
						}
					}
				}
			}
			// This path hands the bytes straight to DocBufferDump and bypasses processMessage, so
			// neither the file filter nor session tracing applies.
			DocBufferDump dbd = new DocBufferDump(object, buff, bufferTitle);
			dbd.dumpBuffer(dumpEntryType, dumpType);
		}

		return;
	}

	public	void	traceBufferDump(Object object, int dumpEntryType, String trcType, byte[] buff, String bufferTitle, int[] exclude, int[] offsets, int startDump, int endDump) {

		String threadID                             = null;
		String classname                            = null;
		String packagename                          = null;
		String tracetype                            = null;
		DocTrcFileFilter trcFileFilter              = null;
		String[] actualPackageAndClassnameArray     = null;
		int      len                                = 0;
		byte []  temp                               = null;

		if (getTracingEnabled()) {
			trcFileFilter = DocTracerLoggerBase.getDocTrcFileFilter();
			actualPackageAndClassnameArray    = getActualPackageAndClassnameArray(object);
			// The filter is checked once for the whole dump before any lines are built. Each line
			// is then checked again inside the trace method it is routed to.
			if (trcFileFilter.getPassthruTraceFilter(trcType,
			        actualPackageAndClassnameArray[0],
			        actualPackageAndClassnameArray[1])){

				DocTrcBufferDump dbd = new DocTrcBufferDump(object, buff, bufferTitle);
				// The range from startDump to endDump is split into lines, and each line becomes a
				// separate trace record.
				Vector v = dbd.getBufferDumpVector(dumpEntryType, startDump, endDump);
				for (int z=0; z < v.size(); z++) {
					// A type other than AW, ER, US or CN writes no lines even though the dump
					// vector was built. US and CN lines still depend on session tracing and their
					// own switches.
					if (trcType.equals("AW")) {
						traceAlways(object, (String)v.elementAt(z));
					}
					else {
						if (trcType.equals("ER")) {
							traceError(object, (String)v.elementAt(z));
						}
						else {
							if (trcType.equals("US")) {
								traceUser(object, (String)v.elementAt(z));
							}
							else {
								if (trcType.equals("CN")) {
									traceConstructor(object, (String)v.elementAt(z));
								}
							}
						}
					}
				}

			}

		}

		return;
	}

	public	void	traceBufferDump(Object object, int dumpEntryType, String trcType, byte[] buff, String bufferTitle, int[] exclude, int[] offsets) {

		if (buff != null) {
			// The whole buffer is dumped; a null buffer is passed with the empty range 0 to 0.
			traceBufferDump(object, dumpEntryType, trcType, buff, bufferTitle, exclude, offsets, 0, buff.length);
		}
		else {
			traceBufferDump(object, dumpEntryType, trcType, buff, bufferTitle, exclude, offsets, 0, 0);
		}

		return;
	}

	public void traceConstructor(Object object) {

		// A blank comment is used when none is given.
		traceConstructor(object, " ", "        ");

		return;
	}

	public void traceConstructor(Object object, String comment) {

		traceConstructor(object, comment, "        ");

		return;
	}

	public void traceConstructor(Object object, String comment, String tsIndent) {

		boolean tracingEnabled = getTracingEnabled();
		// Constructor records need both the global switch and the constructor switch. The common
		// process then checks the global switch again, plus session tracing.
		boolean tracingConstructor = getConstructorTraceEnabled();

		if(tracingEnabled && tracingConstructor) {
			if (comment == null) {
				comment = " ";
			}
			traceConstructorCommonProcess(object, comment, tsIndent);
		}

		return;
	}

	public void traceError(Object object, String comment) {

		traceError(object, comment, "        ");

		return;
	}

	public void traceError(Object object, String comment, String tsIndent) {

		if(getTracingEnabled()) {
			if (comment == null) {
				comment = " ";
			}
			// Error records go to the file under ER and to DocLogger as an error message; like
			// always records, they ignore session tracing.
			processMessage(object, tsIndent, "ER", comment);
			logTrace(object, "E", comment);
		}

		return;
	}

	public void traceError(Object object, String[] commentLines) {

		traceError(object, commentLines, "        ");

		return;
	}

	public void traceError(Object object, Hashtable hashtable) {

		traceError(object, getContentStringFromHashtable(hashtable), "        ");

		return;
	}

	public void traceError(Object object, String[] commentLines, String tsIndent) {

		// Convert the string array into a simple linebreak
		// separated comment string line.

		String commentLine =
		    DocBasics.join(commentLines, DocBasics.SYSTEMPROPERTY_LINESEPARATOR);

		// Call with the comment line string

		traceError(object, commentLine, tsIndent);

		return;
	}

	public void traceThrowable(Object object, Throwable ex) {

		traceThrowable(object, ex, "        ");

		return;
	}

	public void traceThrowable(Object object, Throwable ex, String tsIndent) {

		if(getTracingEnabled()) {
			if(ex == null) {
				// A null throwable writes a blank ER record and sends nothing to DocLogger.
				processMessage(object, tsIndent, "ER", " ");
			}
			else {
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				// The full stack trace goes to the trace file, while the logger receives only
				// ex.toString().
				ex.printStackTrace(new PrintStream(byteArrayOutputStream));
				processMessage(object, tsIndent, "ER", byteArrayOutputStream.toString());
				logTrace(object, "E", ex.toString());
			}
		}

		return;
	}

	public void traceUser(Object object, String comment) {

		traceUser(object, comment, "        ");

		return;
	}

	public void traceUser(Object object, Hashtable hashtable) {

		traceUser(object, getContentStringFromHashtable(hashtable), "        ");

		return;
	}

	public void traceUser(Object object, String comment, String tsIndent) {

		boolean tracingEnabled    = getTracingEnabled();
		boolean tracingUser       = getUserTraceEnabled();

		if(tracingEnabled && tracingUser) {
			// User records obey session tracing but, unlike always and error records, are never
			// sent to DocLogger.
			if(isMessageToBeProcessed()) {
				if (comment == null) {
					comment = " ";
				}
				processMessage(object, tsIndent, "US", comment);
			}
		}

		return;
	}

	public void traceUser(Object object, String[] commentLines) {

		traceUser(object, commentLines, "        ");

		return;
	}

	public void traceUser(Object object, String[] commentLines, String tsIndent) {

		// Convert the string array into a simple linebreak
		// separated comment string line.

		String commentLine =
		    DocBasics.join(commentLines, DocBasics.SYSTEMPROPERTY_LINESEPARATOR);

		// Call with the comment line string

		traceUser(object, commentLine, tsIndent);

		return;
	}

	public void traceLog(Object object, String comment) {

		traceLog(object, comment, "        ");

		return;
	}

	public void traceLog(Object object, String comment, String tsIndent) {

		boolean tracingEnabled    = getTracingEnabled();
		boolean tracingLog        = getLogTraceEnabled();

		if(tracingEnabled && tracingLog) {
			// Log records are written only to the trace file, under the LG type.
			if(isMessageToBeProcessed()) {
				if (comment == null) {
					comment = " ";
				}
				processMessage(object, tsIndent, "LG", comment);
			}
		}

		return;
	}

	public void tracePerformance(Object object, String comment) {

		// An intermediate mark: reports both elapsed times without starting a new measurement.
		tracePerformance(object, comment, false, false, "        ");

		return;
	}

	public void tracePerformanceStart(Object object, String comment) {

		// A start mark: resets both the start timestamp and the last-mark timestamp.
		tracePerformance(object, comment, true,  false, "        ");

		return;
	}

	public void tracePerformanceEnd(Object object, String comment) {

		// An end mark: reports the times and appends an end line, but does not reset the start
		// timestamp.
		tracePerformance(object, comment, false, true,  "        ");

		return;
	}

	public void tracePerformance(Object object, String comment, boolean start, boolean end, String tsIndent) {

		StringBuffer   message        = null;
		String         differenceTime = null;
		String         startDifTime   = null;

		Date  actualTimestamp         = null;
		Date  savedTimestamp          = null;
		Date  startTimestamp          = null;

		long  millsecs                = 0L;
		long  startMillsecs           = 0L;

		boolean tracingEnabled        = getTracingEnabled();
		boolean tracingPerformance    = getPerformanceTraceEnabled();

		if(tracingEnabled && tracingPerformance) {
			if(isMessageToBeProcessed()) {
				if (comment == null) {
					comment = " ";
				}
				message = new StringBuffer(comment);
				message.append(" ");

				// Example: a start at 1000 ms, a mark at 1250 ms and an end at 1600 ms report
				// 250/250 and then 350/600. The saved stamp moves to each mark, while the start
				// stamp stays put.
				if(! start) {
					// Non-start calls read the timestamps held by the base class, which a start
					// call sets.
					savedTimestamp  = getTimestampSaved();
					startTimestamp  = getTimestampStart();
					actualTimestamp = Calendar.getInstance().getTime();
					millsecs        = actualTimestamp.getTime() - savedTimestamp.getTime();
					differenceTime  = new Long(millsecs).toString();
					startMillsecs   = actualTimestamp.getTime() - startTimestamp.getTime();
					startDifTime    = new Long(startMillsecs).toString();
					message.append("--- Performance Trace      ---");
					message.append(" ");
					message.append("Time since Last  Performance Trace (msecs) =");
					message.append(" ");
					message.append(differenceTime);
					message.append(" ");
					message.append("-");
					message.append(" ");
					message.append("Time since Start  Performance Trace (msecs) =");
					message.append(" ");
					message.append(startDifTime);
					if(end) {
						message.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
						message.append("--- Performance Trace End   ---");
						message.append(" ");
					}
					// Updating the saved stamp after reporting makes the next mark measure from
					// this one.
					setTimestampSaved(actualTimestamp);
				}
				else {
					actualTimestamp = Calendar.getInstance().getTime();
					message.append("--- Performance Trace Start ---");
					message.append(" ");
					setTimestampStart(actualTimestamp);
					setTimestampSaved(actualTimestamp);
				}

				// Performance records pass through the file filter like the others and are never
				// sent to DocLogger.
				processMessage(object, tsIndent, "PF", message.toString());
			}
		}

		return;
	}

	public static void deleteInstance() {

		// Not synchronized with createInstance. The session table and filter reference remain in
		// their static fields after deletion.
		if (mDocTracer != null) {
			mDocTracer.close();
		}
		// Cleared even when close did nothing, so the next createInstance builds a fresh instance.
		mDocTracer = null;

		return;
	}

	/**
	 * Additional public methods
	 */

	/**
	 * Close (remove) the trace writer handler for the instance.
	 */

	public void close() {

		// The writer is closed only while tracing is enabled; otherwise close leaves it untouched.
		if (getTracingEnabled()) {
			getDocTrcFileWriter().closeTracing();
		}

		return;
	}

	/**
	 * Additional private methods
	 */

	/**
	 * Checks if a session tracing of the super ordinate check component is to be made.
	 * All messages of this thread are traced in this case.
	 */
	private boolean isMessageToBeProcessed() {

		boolean processmessage = true;

		// Without session tracing every thread passes. With it, only threads registered by
		// startSessionTrace under their current name pass.
		if (getTracingSessionTrace()) {
			if (getThreadNameFromHashtable(Thread.currentThread().getName())) {
				processmessage = true;
			}
			else {
				processmessage = false;
			}
		}

		return processmessage;
	}

	/**
	 * Common processing method for traceBuffer.
	 */
	private void traceBufferCommonProcess(Object object, String bufferString) {

		if (getTracingEnabled()) {
			if (isMessageToBeProcessed()) {

				// Every traceBuffer overload already replaces null with a blank; this repeats that
				// check for the shared path.
				if (bufferString == null) {
					bufferString = " ";
				}

				// Buffer records always use the default eight-space indent and the BU type.
				processMessage(object, "        ", "BU", bufferString);
			}
		}

		return;
	}

	/**
	 * Common processing method for traceConstructor.
	 */
	private void traceConstructorCommonProcess(Object object, String comment, String tsIndent) {

		if (getTracingEnabled()) {
			if (isMessageToBeProcessed()) {
				processMessage(object, tsIndent, "CN", comment);
			}
		}

		return;
	}

	/**
	 * Process and create a DocTrcMessage trace message object instance.
	 *
	 *
	 */

	private void processMessage(Object object, String tsIndent, String trcType, String comment) {

		DocTrcFileFilter trcFileFilter              = null;
		String[]         actualPackageAndClassnameArray     = null;

		// Fetched from the base class on each message, so it reflects whatever filter the base
		// class holds at that moment.
		trcFileFilter              = DocTracerLoggerBase.getDocTrcFileFilter();
		// object must be non-null, since its class name is read; this holds for every trace call
		// that reaches here.
		actualPackageAndClassnameArray    = getActualPackageAndClassnameArray(object);

		// The filter is asked with the record type, the package name and the class name without
		// its package.
		if (trcFileFilter.getPassthruTraceFilter(trcType, actualPackageAndClassnameArray[0],
		        actualPackageAndClassnameArray[1])) {

			// Create the trace message and hand it to the trace file writer.

			DocTrcMessage docTrcMessage = new DocTrcMessage(object, tsIndent, trcType, actualPackageAndClassnameArray[1], comment,
			                                   getTrcRecordlength(), DocTracerLoggerBase.getDocTrcFileFilter());
			// The message carries the short class name, the base class's record length and the
			// filter, and is handed to the base class's writer.
			getDocTrcFileWriter().processTracing(docTrcMessage);
		}

		return;
	}

	/**
	 * Get all Xalan Environment Information as String Array.
	 *
	 * This is done by using the Xalan EnvironmentCheck utility method.
	 *
	 */

	private static String[] getXalanEnvironmentInformation() throws NoSuchElementException {

		EnvironmentCheck  aXalanEnvironmentChecker = null;
		Hashtable         mEnvironmentHashtable    = null;
		Vector            xalanEnvStringVector     = null;
		Object            environmentHashKey       = null;
		Object            environmentHashObject    = null;
		String            environmentHashString    = null;
		String            environmentHashkeyString = null;
		Enumeration       environmentHashKeys      = null;
		int               vectorSize               = 0;
		String[]          xalanEnvironmentInformationArray = null;

		aXalanEnvironmentChecker = new EnvironmentCheck();

		// Xalan's EnvironmentCheck gathers the environment hash; a null hash yields a null array.
		mEnvironmentHashtable = aXalanEnvironmentChecker.getEnvironmentHash();

		if (mEnvironmentHashtable != null) {
			xalanEnvStringVector = new Vector();
			environmentHashKeys = mEnvironmentHashtable.keys();

			// Each entry becomes key=value via toString, which is fine because a Hashtable holds
			// no null keys or values. The order follows the Hashtable enumeration and is not
			// sorted.
			while(environmentHashKeys.hasMoreElements()) {
				environmentHashKey       = environmentHashKeys.nextElement();
				environmentHashObject    = mEnvironmentHashtable.get(environmentHashKey);
				environmentHashString = environmentHashObject.toString();
				environmentHashkeyString = environmentHashKey.toString().concat("=").concat(environmentHashString);
				xalanEnvStringVector.add(environmentHashkeyString);
			}

			vectorSize = xalanEnvStringVector.size();

			// An empty hash also yields null, which the caller reports as unavailable.
			if (vectorSize > 0) {

				xalanEnvironmentInformationArray = new String[vectorSize];

				for (int z=0; z < xalanEnvStringVector.size(); z++) {
					xalanEnvironmentInformationArray[z] = (String)xalanEnvStringVector.elementAt(z);
				}
			}
		}

		return xalanEnvironmentInformationArray;
	}

	/**
	 * Get the package and classname of the tracing application by giving back
	 * an array with two entries:
	 *
	 * @ Entry 1: Package Name
	 * @ Entry 2: Classname
	 *
	 * If the name has no package part, both entries hold the full name.
	 *
	 */

	private static String[] getActualPackageAndClassnameArray(Object object) {

		String[] packageAndClassname = new String[2];
		int    packageNameLiteralsLength = 0;
		int    lastPackageNameDelimiterPosition = 0;
		packageAndClassname[0] = null;
		packageAndClassname[1] = null;

		String actualPackageAndClassname           = object.getClass().getName();
		packageNameLiteralsLength         = actualPackageAndClassname.length();
		lastPackageNameDelimiterPosition  = actualPackageAndClassname.lastIndexOf(".");
		// Example: a.b.Foo gives a.b and Foo, and a nested class a.b.Outer$Inner gives a.b and
		// Outer$Inner. A name with no dot, or one ending in a dot, fills both entries with the
		// full name.
		if ((lastPackageNameDelimiterPosition >= 0) &&
		        (lastPackageNameDelimiterPosition < (packageNameLiteralsLength-1))) { // Array-safeguard
			packageAndClassname[0] = actualPackageAndClassname.substring(0,lastPackageNameDelimiterPosition);
			packageAndClassname[1] = actualPackageAndClassname.substring(lastPackageNameDelimiterPosition+1,packageNameLiteralsLength);
		}
		else { // If there is no package at all use actual classname for both
			packageAndClassname[0] = actualPackageAndClassname;
			packageAndClassname[1] = actualPackageAndClassname;
		}

		return packageAndClassname;
	}

	/**
	 * Writes the first records of the trace file.
	 * @param trcFileTitle       Title of the trace file; the server title is used if null or empty
	 * @param aDocTracer         DocTracer Instance
	 *
	 */

	private static void makeTrcStartRecords(String trcFileTitle, DocTracer aDocTracer) {

		InetAddress  addr             = null;
		StringBuffer sb               = new StringBuffer();
		String       iPAddress        = null;
		String       hostName         = null;
		String       trcFileLine      = null;

		try {
			// On UnknownHostException the host name becomes Unknown and the IP address stays null,
			// which StringBuffer appends as the text null.
			addr = InetAddress.getLocalHost();
			hostName = addr.getHostName();
			iPAddress = addr.getHostAddress();
		}
		catch (UnknownHostException ex) {
			hostName = "Unknown";
		}

		// The server createInstance passes null, so server files get this default title; the
		// client variant passes its own title.
		if (trcFileTitle == null || trcFileTitle.length() == 0) {
			trcFileTitle = "ASF SERVER TRACE FILE";
		}

		// Builds one multi-line block of host and system property values, with each label padded
		// to the same width and a trailing blank line plus an extra separator.
		sb.append(trcFileTitle).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR)
		.append(" ").append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR)
		.append("HOST NAME                       : ").append(" ").append(hostName).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR)
		.append("HOST IP-ADDRESS                 : ").append(" ").append(iPAddress).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR)
		.append("ASF PRODUCT VERSION             : ").append(" ").append("1.2.3.1.1870 ").append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR)
		.append("OPERATION SYSTEM ARCHITECTURE   : ").append(" ").append(DocBasics.SYSTEMPROPERTY_OSARCH).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR)
		.append("OPERATION SYSTEM NAME           : ").append(" ").append(DocBasics.SYSTEMPROPERTY_OSNAME).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR)
		.append("OPERATION SYSTEM VERSION        : ").append(" ").append(DocBasics.SYSTEMPROPERTY_OSVERSION).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR)
		.append("JAVA VENDOR                     : ").append(" ").append(DocBasics.SYSTEMPROPERTY_JAVAVENDOR).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR)
		.append("JAVA RUNTIME VERSION            : ").append(" ").append(DocBasics.SYSTEMPROPERTY_JAVARTVERSION).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR)
		.append("JAVA CLASS FORMAT VERSIONNUMBER : ").append(" ").append(DocBasics.SYSTEMPROPERTY_JAVACLASSVERSION).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR)
		.append("JAVA LIBRARY PATH               : ").append(" ").append(DocBasics.SYSTEMPROPERTY_JAVALIBRARYPATH).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR)
		.append("JAVA EXT DIRECTORIES            : ").append(" ").append(DocBasics.SYSTEMPROPERTY_JAVAEXTDIRS).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR)
		.append("JAVA ENDORSED DIRECTORIES       : ").append(" ").append(DocBasics.SYSTEMPROPERTY_JAVAENDORSEDDIRS).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR)
		.append("JAVA IO TEMPORARY DIRECTORY     : ").append(" ").append(DocBasics.SYSTEMPROPERTY_JAVAIOTMPDIR).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR)
		.append("USER ACCOUNT NAME               : ").append(" ").append(DocBasics.SYSTEMPROPERTY_USERNAME).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR)
		.append("USER LANGUAGE                   : ").append(" ").append(DocBasics.SYSTEMPROPERTY_USERLANGUAGE).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR)
		.append("USER REGION                     : ").append(" ").append(DocBasics.SYSTEMPROPERTY_USERREGION).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR)
		.append("USER DIRECTORY                  : ").append(" ").append(DocBasics.SYSTEMPROPERTY_USERDIR).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR)
		.append("USER HOME                       : ").append(" ").append(DocBasics.SYSTEMPROPERTY_USERHOME).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR)
		.append("TIMEZONE USED IN THIS FILE      : ").append(" ").append(DocBasics.SYSTEMPROPERTY_USERTIMEZONE).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR)
		.append("FILE ENCODING                   : ").append(" ").append(DocBasics.SYSTEMPROPERTY_FILEENCODING).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR)
		.append("FILE ENCODING PACKAGE           : ").append(" ").append(DocBasics.SYSTEMPROPERTY_FILEENCODINGPKG).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR)
		.append(" ").append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR)
		.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);

		// Written through traceAlways, so the header appears only when tracing is enabled and the
		// filter passes this class. It is also sent to DocLogger.
		aDocTracer.traceAlways(aDocTracer, sb.toString());

		// Only NoSuchElementException is caught. If it is thrown, the End line is replaced by a
		// single unavailable message, while the Start line has already been written.
		try {
			// Get and print the Xalan Environment Information if any
			trcFileLine = "XALAN ENVIRONMENT INFORMATION   : ".concat(" ").concat("Start");
			aDocTracer.traceAlways(aDocTracer, trcFileLine);
			aDocTracer.traceAlways(aDocTracer, " ");
			String[] xalanEnvironmentInformationArray = getXalanEnvironmentInformation();
			if ((xalanEnvironmentInformationArray != null) && (xalanEnvironmentInformationArray.length > 0)) {
				// The array overload joins all entries into one record with line separators.
				aDocTracer.traceAlways(aDocTracer, xalanEnvironmentInformationArray);
			}
			else {
				aDocTracer.traceAlways(aDocTracer, "*** No Xalan Environment Information Available ***");
			}
			aDocTracer.traceAlways(aDocTracer, " ");
			trcFileLine = "XALAN ENVIRONMENT INFORMATION   : ".concat(" ").concat("End");
			aDocTracer.traceAlways(aDocTracer, trcFileLine);
		}
		catch (NoSuchElementException ex) {
			aDocTracer.traceAlways(aDocTracer, "***  No Xalan Environment Information Available ***");
		}

		aDocTracer.traceAlways(aDocTracer, " ");

		return;
	}

	private void logTrace(Object anObject, String logType, String message) {

		boolean           loggingEnabled = true;
		DocLogger         aDocLogger     = null;

		aDocLogger = DocLogger.getInstance();
		if (aDocLogger != null) {
			// Nothing is logged when no DocLogger exists or its logging is switched off.
			loggingEnabled = aDocLogger.getLoggingEnabled();
			if (loggingEnabled) {
				if (logType.equals("S")) { aDocLogger.log("DOC5003S", new String[]{message}, anObject); }
				if (logType.equals("E")) { aDocLogger.log("DOC5002E", new String[]{message}, anObject); }
				if (logType.equals("W")) { aDocLogger.log("DOC5001W", new String[]{message}, anObject); }
				if (logType.equals("I")) { aDocLogger.log("DOC5000I", new String[]{message}, anObject); }
			}
		}

		return;
	}

	/**
	 * This returns a String from a given Hashtable.
	 *
	 * If the passed Hashtable is empty a message String is sent to be returned.
	 */

	private String getContentStringFromHashtable(Hashtable innerHashtable) {

		StringBuffer   sb                   = new StringBuffer();
		String         hashKey              = null;
		String         hashValue            = null;
		Enumeration    innerEnumeration     = null;

		if (innerHashtable != null) {
			// The header and footer include the table's own toString, so the contents appear there
			// as well as in the key=value lines.
			sb.append("Hashtable ").append(innerHashtable.toString()).append(" Trace Start :");
			sb.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
			if (!innerHashtable.isEmpty()) {
				innerEnumeration = innerHashtable.keys();
				while (innerEnumeration.hasMoreElements()) {
					try {
						// Keys and values must be Strings; any other type throws
						// ClassCastException, which is not caught here.
						hashKey = (String)innerEnumeration.nextElement();
						hashValue = (String)innerHashtable.get(hashKey);
						sb.append(hashKey).append("=").append(hashValue);
						sb.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
					}
					catch (NoSuchElementException e) {
					}
				}
			}
			else {
				// No line separator follows, so this text shares a line with the end marker.
				sb.append("Hashtable is empty");
			}
			sb.append("Hashtable ").append(innerHashtable.toString()).append(" Trace End  :");
			sb.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
		}
		else {
			// A null table yields this single line, with no start or end markers.
			sb.append("Hashtable was null !");
			sb.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
		}

		return sb.toString();
	}
}
