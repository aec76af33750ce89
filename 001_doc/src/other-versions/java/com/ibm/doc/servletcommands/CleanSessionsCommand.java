/*
 * Deletes every session whose name fully matches a regular expression and lists each deletion in
 * its result. The constructor reads the expression from the "sesswildcard" parameter.
 * executeCommand then hands the session names from the inherited mSessCtl to
 * processActiveSessions, which tests and deletes them one at a time.
 */
package com.ibm.doc.servletcommands;

import com.ibm.doc.base.IServletCommandResult;
import com.ibm.doc.commons.logging.DocTracer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CleanSessionsCommand extends ServletCommand {

	/** regular expression for the session names to delete */
	private String mSessWild = "";

	/**
	 * Constructor
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @param hParameter
	 *            Hashtable
	 * @param newSession
	 *            boolean
	 */
	public CleanSessionsCommand(HttpServletRequest request,
			HttpServletResponse response, Hashtable hParameter,
			boolean newSession) {
		super(request, response, hParameter, newSession);
		// A missing parameter leaves the empty expression, which matches only an empty session
		// name, so no named session is deleted.
		this.mSessWild = hParameter.get("sesswildcard") == null ? "" : (String) hParameter.get("sesswildcard");
		DocTracer t = DocTracer.getInstance();
		t.traceUser(this, "Session wildcard=" + mSessWild);

	}

	/**
	 * Method executeCommand
	 * 
	 * @return IServletCommandResult
	 */
	public IServletCommandResult executeCommand() {
		@SuppressWarnings("unused")
		DocTracer t = DocTracer.getInstance();
		CleanSessionsCommandResult result = new CleanSessionsCommandResult();
		processActiveSessions(this.mSessCtl.getSessionNames(), result);
		return result;
	}

	/**
	 * Method processActiveSessions
	 * 
	 * Delete sessions whose names match the wildcard
	 * 
	 * @param e
	 *            Enumeration
	 * @param result
	 */
	private void processActiveSessions(Enumeration e, 
			CleanSessionsCommandResult result) {
		DocTracer t = DocTracer.getInstance();
		String currSession = null;
		int gone = 0;

		while (e.hasMoreElements()) {
			currSession = (String) e.nextElement();
			t.traceUser(this, "Checking Session: " + currSession);
			// Pattern.matches needs the whole name to match and compiles the expression again on
			// each call: with "abc.*", "abc1" is deleted but "xabc1" is not.
			if (Pattern.matches(this.mSessWild, currSession)) {

				t.traceUser(this, "Have Match: " + currSession + " and "
						+ this.mSessWild);
				t.traceUser(this, "About to delete session: " + currSession);
				this.mSessCtl.deleteSession(currSession);
				t.traceUser(this, "Session deleted: " + currSession);
				// Each deleted session adds one line to the result; names that do not match add
				// nothing.
				result.addData("Deleted: " + currSession);

			}

			else {
				t.traceUser(this, "No Match: " + currSession + " and "
						+ this.mSessWild);

			}
		}
	}
}
