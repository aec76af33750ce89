/*
 * Signals an invalid configuration. getMessage returns the error text given at construction. If no
 * text was given, or null was passed, it returns a fixed generic message instead.
 */
package com.ibm.doc.commons.config;

import com.ibm.doc.commons.logging.DocTracer;

public class DocInvalidConfigException extends Exception
{
	private static final String ERR_INVALID_XML_DOC = "ASF Configuration is not valid";

	private String mErrorText = null;

	public DocInvalidConfigException()
	{
		DocTracer.getInstance().traceConstructor(this);
	}

	public DocInvalidConfigException(String errorText)
	{
		super(errorText);

		mErrorText = errorText;
		StringBuffer sBuf = new StringBuffer();
		sBuf.append("Error text = '");
		sBuf.append(errorText);
		sBuf.append("'");
		
		// The tracer message wraps the text in quotes, so a null text is traced as 'null'.
		DocTracer.getInstance().traceConstructor(this, sBuf.toString());

	}

	public String getMessage()
	{
		String lMessage;
		if (mErrorText == null)
		{
			lMessage = ERR_INVALID_XML_DOC; 
		}
		else
		{
			lMessage = mErrorText;
		}

		return lMessage;
	}
}
