package com.ibm.doc.asf;

import com.ibm.doc.base.DocBaseException;
import com.ibm.doc.commons.logging.DocTracer;

/**
 * This exception is used to notify an invalid coordinate.
 *
 */
public class DocASFInvalidCoordinatesException extends DocBaseException {
	/**
	 * Constant describing the error text to use in case of error.  
	 */
	private static final String ERR_INVALID_SELECTION = "ASF Coordinate values are not valid";

	/**
	 * Default Constructor.
	 */
	public DocASFInvalidCoordinatesException() {
		// The message is always this fixed text, and no coordinate values are included.
		super(ERR_INVALID_SELECTION);
		DocTracer trace = DocTracer.getInstance();
		trace.traceConstructor(this);
	}
}
