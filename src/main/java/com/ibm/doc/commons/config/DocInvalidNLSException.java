package com.ibm.doc.commons.config;

import com.ibm.doc.base.DocBaseException;
import com.ibm.doc.commons.logging.DocTracer;

/**
 * Exception class for Invalid NLS Doc
 * This exception is thrown from other classes to notify that an invalid NLS document was supplied.
 * 
 */
public class DocInvalidNLSException extends DocBaseException 
{
	// Constants.
	private static final String ERR_INVALID_NLS_DOC      = "NLS Document is invalid or not complete";

	private String mErrorText;
	
	/**
	 * Constructor for the DocInvalidNLSException class
	 * 
	 */
	public DocInvalidNLSException()
	{
		// This default text is used when the thrower gives no detail.
		super(ERR_INVALID_NLS_DOC);
		final DocTracer tracer = DocTracer.getInstance();
		// The tracer instance may be null, so the exception can still be built before tracing
		// exists.
		if (tracer != null)
		{
			tracer.traceConstructor(this);
		}
	}            

	
	
	/**
	 * Constructor for the DocInvalidNLSException class
	 * with text passed in
	 * 
	 */
	public DocInvalidNLSException(final String text)
	{
		super(text);
		final DocTracer tracer = DocTracer.getInstance();
		if (tracer != null)
		{
			tracer.traceConstructor(this);
		}
	}          
}
