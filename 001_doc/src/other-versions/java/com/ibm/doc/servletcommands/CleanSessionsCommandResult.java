package com.ibm.doc.servletcommands;

import com.ibm.doc.server.DocASFSession;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

public class CleanSessionsCommandResult extends ServletCommandResult {

	/**
	 * Constructor
	 * 
	 */
	public CleanSessionsCommandResult() {
		this.mResultString = "CleanSessionResult<br/>";
	}

	/****
	 * addData adds other data fields to ServletCommandResult - the
	 * mResultString is in html format.
	 */
	public void addData(String s) {
		this.mResultString = this.mResultString + s + "<br/>";
	}

	/**
	 * Constructor
	 * 
	 * @param name
	 *            String
	 * @param session
	 *            DocASFSession
	 * @param id
	 *            String
	 */
	public CleanSessionsCommandResult(String name, DocASFSession session,
			String id) {
	}

	public void returnStreamdata(HttpServletResponse pOut) throws IOException {

	}

	@Override
	public void returnWriterdata(HttpServletResponse pOut) throws IOException {
		
	}
}
