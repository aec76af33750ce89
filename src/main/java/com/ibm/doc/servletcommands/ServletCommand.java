/*
 * Base of the servlet commands: holds the request, response, servlet context and session control
 * that a command works with. When asked, it traces the request data during construction.
 * Subclasses override executeCommand, and the context and session control are set through setters
 * after construction.
 */
package com.ibm.doc.servletcommands;

import com.ibm.doc.base.AbstractServletCommand;
import com.ibm.doc.base.IServletCommandResult;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.server.DocASFSessionControl;

import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServletCommand extends AbstractServletCommand {

	protected HttpServletRequest mReq = null;

	protected HttpServletResponse mRes = null;

	protected ServletContext mContext = null;
	
	protected DocASFSessionControl mSessCtl = null;

	public ServletCommand(HttpServletRequest req, HttpServletResponse res,
			HashMap data, boolean b) {
		mReq = req;
		mRes = res;
		mData = data;
		// mData is assigned before this point because traceRequest reads it. b also becomes
		// mbTestDriver, which subclasses check before their own traces.
		if (b) {
			DocTracer.getInstance().traceConstructor(this);
			traceRequest();
		}
		mbTestDriver = b;
	}

	public ServletCommand() {
	}

	public void setSessionControlObject(DocASFSessionControl dsc) {
		mSessCtl = dsc;
	}

	/**
	 * The default returns null; each concrete command overrides it.
	 */
	public IServletCommandResult executeCommand() {
		return null;
	}

	protected void traceRequest() {

		String strType = null;
		String query = null;
		String servletPath = null;
		Iterator iter = null;
		String key = null;
		String value = null;

		strType = mReq.getContentType();
		query = mReq.getQueryString();
		servletPath = mReq.getServletPath();

		iter = mData.keySet().iterator();
		DocTracer dctr = DocTracer.getInstance();
		try {
			while (iter.hasNext()) {
				// A key or value that is not a String throws ClassCastException, which ends the
				// loop and is traced.
				key = (String) iter.next();
				// a password is masked, as in the servlet's own request trace
				value = "password".equals(key) ? "********" : (String) mData.get(key);
				dctr.traceUser(this, "Key=" + key + " Val=" + value);
			}
		} catch (Exception x) {
			dctr.traceThrowable(this, x);
		}

	}

	/**
	 * ResumetransactionCommand reads mContext without a null check, so the context must be set
	 * before that command runs.
	 */
	public void setServletContext(ServletContext sc) {
		mContext = sc;
	}

}
