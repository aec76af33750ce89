/*
 * Takes out of the servlet context the host data that RuntransactionCommand stored for a
 * correlator. It resumes the host transaction with that data and returns the outcome as text
 * through the writer.
 */
package com.ibm.doc.servletcommands;

import com.ibm.doc.base.IServletCommandResult;
import com.ibm.doc.mainframe.structures.DocHostData;
import com.ibm.doc.mainframe.structures.DocSampleHostCalls;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Continues a transaction from host data that a context attribute holds, keyed by the "doccorrel"
 * value in the namespace RuntransactionCommand stores it under.
 */
public class ResumetransactionCommand extends ServletCommand {

	public ResumetransactionCommand(HttpServletRequest req, HttpServletResponse res, HashMap data, boolean b) {
		super(req, res, data, b);
	}


	@Override
	public IServletCommandResult executeCommand() {

		ResumetransactionCommandResult rc = new ResumetransactionCommandResult();
		// A request without "doccorrel" gives a key ending in "null".
		String sessionId = RuntransactionCommand.CORREL_KEY_PREFIX + mData.get("doccorrel");
		DocHostData bData;
		// Reading and removing under one lock means that when two resumes of the same correlator
		// both lock this class, only one gets the data and the other reads null.
		synchronized (ResumetransactionCommand.class) {
			bData = (DocHostData) mContext.getAttribute(sessionId);
			mContext.removeAttribute(sessionId);
		}
		
		DocSampleHostCalls hstRun = new DocSampleHostCalls(mData, null);
		hstRun.setHostData(bData);
		rc.setResultString(hstRun.resumeBusinessApplication());
		
		rc.setReturnType(ServletCommandResult.RET_WRITER);
		return rc;
	}
}
