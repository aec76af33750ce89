package com.ibm.doc.asf;

import com.ibm.doc.base.DocBaseException;
import com.ibm.doc.commons.logging.DocTracer;

/**
 * 
 * This exception is used to notify an invalid object.
 *
 */
public class DocASFInvalidObjectException extends DocBaseException {
	/**
	 * Constant describing the error text to use in case of error.  
	 */
	private static final String ERR_INVALID_ASF_OBJECT = "ASF Object is invalid or does already exist in the ASF Object tree";

	/**
	 * Default Constructor.
	 */
	public DocASFInvalidObjectException() {
		// The message is always this fixed text and does not name the object involved.
		super(ERR_INVALID_ASF_OBJECT);
		DocTracer trace = DocTracer.getInstance();
		trace.traceConstructor(this);
	}
}
