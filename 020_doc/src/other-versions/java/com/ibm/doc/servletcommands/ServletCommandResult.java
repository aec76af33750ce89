/*
 * Base result of a servlet command: a command sets flags and strings on it, and returnResultXML
 * renders them as a CommandResult XML document. Subclasses add elements by overriding
 * createExtraXML and may override the empty returnStreamdata and returnWriterdata.
 */
package com.ibm.doc.servletcommands;

import com.ibm.doc.base.AbstractServletCommandResult;
import com.ibm.doc.server.DocASFSession;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

public class ServletCommandResult extends AbstractServletCommandResult {

	protected DocASFSession mSession = null;

	public boolean isSessionThere() {
		return mbSessionExists;
	}

	public void setInvalidateCookies() {
		mbInvalidateCookies = true;
	}
	
	public void returnStreamdata(HttpServletResponse resp) throws IOException {
	}
	
	public void returnWriterdata(HttpServletResponse resp) throws IOException {
	}

	/**
	 * The id given here is the one written as the sessionid attribute in returnResultXML.
	 */
	public void setSession(DocASFSession current, String sessid) {
		mSession = current;
		mSessid = sessid;
	}

	/**
	 * Builds the Command element, then Sessionstatus, Message and whatever createExtraXML returns,
	 * all nested inside Result, Requested and CommandResult.
	 */
	public String returnResultXML() {

		StringBuffer sb = null;
		sb = null;

		sb = new StringBuffer();
		sb.append("<CommandResult>");
		sb.append("<Requested>");
		sb.append('\n');
		sb.append("<Command name=\"");
		sb.append(mCommandname);
		sb.append("\"");
		sb.append(" sessionid=\"");
		sb.append(mSessid);
		sb.append("\"");
		sb.append(" />");
		sb.append('\n');
		sb.append("<Result>");
		sb.append('\n');
		sb.append("<Sessionstatus code=\"");
		sb.append(mStatuscode);
		sb.append("\"");
		sb.append(" />");
		sb.append('\n');
		sb.append("<Message>");
		sb.append(mMessage);
		sb.append("</Message>");
		sb.append('\n');

		sb.append(createExtraXML());

		sb.append("</Result>");
		sb.append('\n');
		sb.append("</Requested>");
		sb.append('\n');
		sb.append("</CommandResult>");
		sb.append('\n');

		return sb.toString();
	}

	protected String createExtraXML() {
		return "";
	}

	/**
	 * Also sets the flag that hasSearchString reports; no method here clears it again.
	 */
	public void setSearchString(String str) {
		mSearchString = str;
		mbHasSearch = true;

	}

	public String getSearchString() {
		return mSearchString;
	}

	public boolean hasSearchString() {
		return mbHasSearch;
	}

	public void setErrorPath() {
		mbErrorPath = true;

	}

	public void setSessionDeleted() {
		mbSessionExists = false;
	}

	public boolean need2InvalidateCookies() {
		return mbInvalidateCookies;
	}
	
	/**
	 * Appends the text followed by an HTML line break, so a listing shows one entry per row in a
	 * browser.
	 */
	public void addLine(String rStringToAdd) {
		mResultString = mResultString		     
		     + rStringToAdd 
			 + "<br/>";
	
	}


}
