package com.ibm.doc.asf;

import com.ibm.doc.base.DocBaseException;
import com.ibm.doc.commons.logging.DocTracer;

/**
 * 
 * This exception is used to notify an invalid command.
 *
 */
public class DocASFInvalidCommandException extends DocBaseException {
	/**
	 * Constant describing the error text to use in case of error.  
	 */
	private static final String ERR_INVALID_COMMAND = "Command is invalid or unknown";

	/**
	 * Default Constructor.
	 */
	public DocASFInvalidCommandException() {
		// The message is always this fixed text, with no cause attached.
		super(ERR_INVALID_COMMAND);
		DocTracer trace = DocTracer.getInstance();
		trace.traceConstructor(this);
	}
}
