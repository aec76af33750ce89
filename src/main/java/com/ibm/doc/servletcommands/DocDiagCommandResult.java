/*
 * Holds the outcome of DocDiagCommand: either the StreamResult whose writer already received the
 * transformed page, or an HTML string, together with the return type set on the inherited result.
 * Both constructors fill the inherited result string with a fixed alert page. Both write methods
 * are empty.
 */
package com.ibm.doc.servletcommands;

import com.ibm.doc.commons.logging.DocTracer;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.transform.stream.StreamResult;

/**
 * DocDiagCommandResult holds the result of DocDiagCommand
 * as a StreamResult or as an HTML string
 *
 */

public class DocDiagCommandResult extends ServletCommandResult
{
	/**
	 * Placeholder page that both constructors put in the inherited mResultString, whichever output
	 * the command produced.
	 */
	private static String mResponse = "<html><head><script>"
	+ "function fnShowResult()"
	+ "{"
	+ "alert(\"DiagCommandResult: \");"
	+ "}"
	+ "</script>"
	+ "<body onload=\"fnShowResult()\">DiagCommandResult Body</body></html>";
	
	private  StreamResult				mStreamResult = null;
	private String       mDiagHtmlString = null;
	
	
	public  DocDiagCommandResult ()
	{
		mResultString = mResponse;
	}
	
	/**
	 * The request, response and init data are not read; this constructor only adds a trace entry.
	 */
	public  DocDiagCommandResult (HttpServletRequest aRequest, HttpServletResponse aResponse, Hashtable aInitDataHashtable)
	{
		DocTracer.getInstance().traceConstructor(this);
		mResultString = mResponse;
	}
	
	public void setDiagHtmlString (String aDiagHtmlString)
	{
		mDiagHtmlString = aDiagHtmlString;
	}
	
	public String getDiagHtmlString ()
	{
	    return mDiagHtmlString;
	}
	
	
	public void setStreamResult (StreamResult aStreamResult)
	{
		mStreamResult = aStreamResult;
	}
	
	public StreamResult getStreamResult ()
	{
	    return mStreamResult;
	}
	/**
	 * returnStreamdata() writes nothing for this result
	 *
	 * @param aResponse
	 */
	public void returnStreamdata ( HttpServletResponse aResponse) throws IOException
	{
	}

	/**
	 * returnWriterdata() writes nothing for this result
	 *
	 * @param aResponse
	 */
	public void returnWriterdata (HttpServletResponse aResponse) throws IOException
	{
	}
}
