package com.ibm.doc.commons.logging;

import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Vector;

/**
 * class handling trace file output
 *
 */
public final class DocTrcFileWriter 
	extends DocTrcLogFileWriterBase {
	
	private static final boolean DEBUG = false;

	/**
	 * Constructor of DocTrcFileWriter. 
	 * It will call super class constructor DocTrcLogFileWriterBase() by passing required variables.
	 */
	public DocTrcFileWriter( String target, OutputStreamWriter availableLogFile, Vector containerToFill,
			SimpleDateFormat DocLogSystemDateFormatter, DocTrcWriteThread constructedDocTrcWriteThread ) {

		super( 1, target, availableLogFile, null, containerToFill,
				DocLogSystemDateFormatter, false, constructedDocTrcWriteThread );
	}

	/**
	 * process trace messages got into trace log file
	 */
	protected void processTracing( DocTrcMessage trcMsgToLog ) {
		// local artifacts
		String logDestination_local = getDocTrcLogTarget();
		// The flag is read once, so each message takes exactly one of the two paths below.
		boolean bAsyncLogging = getAsynchronousFlag();

		// Test for all asynchronously or synchronously configured writers
		// and process the log records part
		if ( bAsyncLogging ) {
			processAsynchronousTracingLogging( 1, 
					logDestination_local, 
					trcMsgToLog );
		}
		if ( bAsyncLogging == false ) {
			processSynchronousTracingLogging( 1, 
					logDestination_local, 
					trcMsgToLog );
		}
	}

	/**
	 * close trace log file
	 */
	protected void closeTracing() {
		// Asynchronous close: ask the write thread to close, wait up to 20 seconds for it to end,
		// then close the file even if the wait timed out or was interrupted.
		long waitTime = 20000L;
		boolean bAsyncLogging = getAsynchronousFlag();
		Thread localThread = getThread();

		// If asynchronous tracing is configured, close the trcxxx writer thread
		if ( bAsyncLogging ) {
			closeAsynchronousTracing();

			try {
				localThread.join( waitTime );
			} catch ( IllegalArgumentException illegalArgExp ) { 
			} catch ( InterruptedException interruptExp ) { }
			closeTrcLogFile();
		}

		// If not asynchronous tracing is configured, close the trcxxx file
		if ( bAsyncLogging == false ) {
			// Synchronous tracing closes the file without waiting on any thread.
			closeTrcLogFile();
		}
	}

	/**
	 * close used write thread
	 */
	private void closeAsynchronousTracing() {
		DocTrcWriteThread localWriteThread;

		localWriteThread = getDocTrcWriteThread();

		localWriteThread.close();
	}
}
