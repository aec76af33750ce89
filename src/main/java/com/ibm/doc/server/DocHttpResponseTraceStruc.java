/*
 * Captures the state of a servlet response (committed flag, buffer size, content type, character
 * encoding and locale) as string values of DocHStruc fields, and then traces them. The constructor
 * sets the field array before the inherited setup calls run. After that, setResponse stores the
 * response and the invoker, fills each field and finally calls traceStruc.
 */
package com.ibm.doc.server;

import com.ibm.doc.base.DocHField;
import com.ibm.doc.base.DocHStruc;

import java.util.HashMap;

import javax.servlet.http.HttpServletResponse;

public class DocHttpResponseTraceStruc extends DocHStruc
{
	/**
	 * Field definitions handed to the superclass as mFA, one entry per name constant declared
	 * below.
	 */
	protected DocHField mHttpResponseTraceArray[] = {
			new DocHField(RHeading, 0, 1),
			new DocHField(RCommitted, 0, 1),
			new DocHField(RBufsize, 0, 1),
			new DocHField(RContentType, 0, 1),
			new DocHField(REncoding, 0, 1),
			new DocHField(RLocale, 0, 1),
	};

	public static final String EIGHT_STARS = "********";

	public static final String RBufsize = "RBufsize";

	public static final String REncoding = "REncoding";

	public static final String RContentType = "RContentType";

	public static final String RLocale = "RLocale";

	public static final String RCommitted = "RCommitted";

	public static final String RFooting = "RFooting";

	private HttpServletResponse servletResponse = null;

	public static final String RHeading = "RqHeading";

	private HashMap mData = null;

	public DocHttpResponseTraceStruc(String aTitle, boolean aInitialize)
	{
		super(aTitle, aInitialize);
		// mFA must be assigned before buildHashtable and createStruc so that both inherited calls
		// run with these response fields in place.
		mFA = mHttpResponseTraceArray;
		buildHashtable();
		createStruc();
	}

	/**
	 * Fills the trace fields from the given response and traces them.
	 */
	public void setResponse(Object invoker,
			HttpServletResponse aServletResponse)
	{
		servletResponse = aServletResponse;
		mInvoker = invoker;
		setFieldValue(RHeading, "**Start HttpServletResponse Trace**");

		boolean isCommitted = servletResponse.isCommitted();
		// Boolean and int values are stored as their string forms, e.g. true becomes "true" and a
		// buffer size of 8192 becomes "8192".
		setFieldValue(RCommitted, (new Boolean(isCommitted).toString()));

		int bufsize = servletResponse.getBufferSize();
		setFieldValue(RBufsize, (new Integer(bufsize).toString()));
		setFieldValue(RContentType, servletResponse.getContentType());
		setFieldValue(REncoding, servletResponse.getCharacterEncoding());
		// getLocale().toString() gives the language_country form, e.g. en_US.
		setFieldValue(RLocale, servletResponse.getLocale().toString());
		setFieldValue(RFooting, "**End HttpServletRequest Trace**");
		// Tracing runs only after every field above has been set, so one trace shows this
		// response's full state.
		traceStruc();
	}

}
