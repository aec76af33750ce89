/*
 * Carries the outcome of a spellcheck command by extending the servlet command result base and
 * holding an HTML string through a setter and getter. Every constructor selects writer output, and
 * the two output hooks write nothing to the response.
 */
package com.ibm.doc.staticcommands;

import com.ibm.doc.base.AbstractServletCommandResult;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

@SuppressWarnings("serial")
public class DocSpellcheckCommandResult extends AbstractServletCommandResult {

	// ========================================================================================
	// member variables

	private String msSpellcheckHtmlString = null;

	// ========================================================================================
	// constructors

	public DocSpellcheckCommandResult() {
		super();
		mReturnType = RET_WRITER;
		// Default text is the runtime class name plus " was here.", so a subclass reports its own
		// name.
		mResultString = new java.lang.StringBuffer().append(getClass().getName()).append(" was here.").toString();
	}

	public DocSpellcheckCommandResult(String sResult) {
		super();
		mReturnType = RET_WRITER;
		mResultString = sResult;
	}

	/**
	 * Ties the result to a command name and session ID without assigning mResultString.
	 */
	public DocSpellcheckCommandResult(String sCommandName, String sSessionID) {
		super();
		mCommandname = sCommandName;
		mStatuscode = "NOTFOUND";
		mStatuscode = "ACTIVE";
		mSessid = sSessionID;
		mReturnType = RET_WRITER;
	}

	// ========================================================================================
	// business methods

	public void setSpellcheckHtmlString(String sSpellcheckHtmlString) {
		msSpellcheckHtmlString = sSpellcheckHtmlString;
	}

	public String getSpellcheckHtmlString() {
		return msSpellcheckHtmlString;
	}

	// ========================================================================================
	// implementation hooks

	/** Implement to return result as an Writer (simple text). */
	public void returnWriterdata(HttpServletResponse response) throws IOException {
	}

	/** Implement to return result as an OutputStream (binary). */
	public void returnStreamdata(HttpServletResponse response) throws IOException {
	}
}
