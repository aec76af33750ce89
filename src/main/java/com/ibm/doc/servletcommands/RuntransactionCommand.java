/*
 * Starts a host transaction from the request data and keeps its host data for a later resume. It
 * first replaces a "*" value of "dochere" with this server's address, then runs the business
 * application. It stores the host data in the servlet context under the correlator and chooses
 * writer or redirect output from "docrettype".
 */
package com.ibm.doc.servletcommands;

import com.ibm.doc.base.IServletCommandResult;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.mainframe.structures.DocSampleHostCalls;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RuntransactionCommand extends ServletCommand {

	/**
	 * Namespace of the context attributes that hold the host data of a correlator, so that a
	 * correlator names no other attribute of the application or the server.
	 */
	public static final String CORREL_KEY_PREFIX = RuntransactionCommand.class.getName() + ".correl.";

	public RuntransactionCommand(HttpServletRequest req,
			HttpServletResponse res, HashMap data, boolean b) {
		super(req, res, data, b);
	}

	@Override
	public IServletCommandResult executeCommand() {


		RuntransactionCommandResult rc = new RuntransactionCommandResult();
		DocSampleHostCalls hstRun = null;
		DocTracer dctr = DocTracer.getInstance();

		// Runs before mData goes to DocSampleHostCalls, so the host calls receive the already
		// resolved dochere.
		setHere();
		String retType = (String) mData.get("docrettype");
		
		if (mbTestDriver) dctr.traceUser(this, "About to process a runtransaction request");
		
    hstRun = new DocSampleHostCalls(mData, null, mReq.isSecure() ? "https://" : "http://");
    rc.setResultString(hstRun.invokeBusinessApplication(true));
    
    // remember the host data under the correlator in its own namespace, resume.transaction looks it up there
    String correl = (String) mData.get("doccorrel");
    // Nothing is stored when the context, the correlator or the host data is missing. A later run
    // with the same correlator replaces the earlier entry.
    if ((mContext != null) && (correl != null) && (hstRun.getHostData() != null))
        mContext.setAttribute(CORREL_KEY_PREFIX + correl, hstRun.getHostData());
    
    // Only "xml", in any letter case, gives writer output; any other value redirects. A missing
    // docrettype throws NullPointerException here, after the transaction has already run.
    if (retType.equalsIgnoreCase("xml")) rc.setReturnType(ServletCommandResult.RET_WRITER);
    else rc.setReturnType(ServletCommandResult.RET_REDIRECT);
    
    if (mbTestDriver) dctr.traceUser(this, "Back from runtransaction request");


    
		if (mbTestDriver) dctr.traceUser(this, "Result=" + rc);
		return rc;
	}
	/**
	 * Replaces "*" with host, port and context path: server srv, port 9080 and context /doc give
	 * "srv:9080/doc". Any other value stays as it is, and a missing "dochere" throws
	 * NullPointerException.
	 */
	private void setHere() {
		DocTracer dctr = DocTracer.getInstance();
		String here = (String)mData.get("dochere");
		StringBuffer sb = new StringBuffer();
		String realhere = null;
		if (here.equals("*")) {
			sb.append(mReq.getServerName());
			sb.append(':');
			sb.append(mReq.getServerPort());
			sb.append(mReq.getContextPath());
			realhere = sb.toString();
			dctr.traceUser(this, "Real Here=" + realhere);
			mData.put("dochere",realhere);
		}
	}

}
