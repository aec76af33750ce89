package com.ibm.doc.util;

import com.ibm.doc.base.DocBaseException;
import com.ibm.doc.commons.logging.DocTracer;

/**
 * Exception class for a failed XSL conversion.
 * Optionally carries the conversion result.
 * 
 */
public class DocXSLFailedException extends DocBaseException 
{
	// Constants.
	private static final String ERR_XSLCONVERSION_FAILED      = "XSL Conversion failed";

	/**
	 * This stays null unless setConversionResult was called, so catchers must allow for a missing
	 * result.
	 */
	private String msConversionResult = null;
	
	/**
	 * Constructor for the DocXSLFailedException class
	 * 
	 */
	public DocXSLFailedException()
	{
		super(ERR_XSLCONVERSION_FAILED);
		// The tracer is used without a null check, so DocTracer must exist before this exception
		// is built.
		DocTracer.getInstance().traceConstructor(this);
	}            
	
	public void setConversionResult(final String conversionResult)
	{
		msConversionResult = conversionResult;
	}
	
	public String getConversionResult()
	{
		return msConversionResult;
	}
	
}
