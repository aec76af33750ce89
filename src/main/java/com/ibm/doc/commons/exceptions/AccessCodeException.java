/*
 * Checked exception that writes an error-level trace line through the shared DocTracer whenever it
 * is constructed.
 */
package com.ibm.doc.commons.exceptions;

import com.ibm.doc.commons.logging.DocTracer;

public class AccessCodeException extends Exception {

	private static final long serialVersionUID = 1088534495582305591L;
	public static final String ACCESSCODE_EXCEPTION = "AccessCodeException raised : ";

	public AccessCodeException() {
		super();
		DocTracer.getInstance().traceError(this,
				ACCESSCODE_EXCEPTION);
	}

	public AccessCodeException(String message) {
		super(message);
		// String concatenation traces a null message as the text null.
		DocTracer.getInstance().traceError(this,
				ACCESSCODE_EXCEPTION + message);
	}
}
