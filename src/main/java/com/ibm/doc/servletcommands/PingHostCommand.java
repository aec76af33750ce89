/*
 * Checks whether a proxy to a named host can be set up and reports the outcome as text. The
 * constructor takes the host nickname from the request data. executeCommand builds a DocASFProxy
 * for it, stores either of two failure types in the result, and derives the result string from
 * that.
 */
package com.ibm.doc.servletcommands;

import com.ibm.doc.base.IServletCommandResult;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.proxy.DocASFNoConnectionException;
import com.ibm.doc.proxy.DocASFNoProxyParmsException;
import com.ibm.doc.proxy.DocASFProxy;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PingHostCommand extends ServletCommand {
	private String mHostnick = "";
	
	public PingHostCommand (HttpServletRequest req, HttpServletResponse res, HashMap data, boolean b) {
		super(req, res, data, b);
		// Null when the request data has no "hostnick" entry.
		mHostnick = (String)data.get("hostnick");
		DocTracer.getInstance().traceUser(this, "Host to ping=" + mHostnick);
	}

	public IServletCommandResult executeCommand () {
		DocTracer dctr = DocTracer.getInstance();
		PingHostCommandResult rc = new PingHostCommandResult();
		
		dctr.traceUser(this, "About to allocate Proxy");
		try {
			// The proxy is only built, not kept; getting past this line without an exception
			// counts as success.
			new DocASFProxy(mHostnick);
		} catch (DocASFNoProxyParmsException e) {
			rc.setThrowable(e);
			dctr.traceThrowable(this, e);
		} catch (DocASFNoConnectionException ne) {
			rc.setThrowable(ne);
			dctr.traceThrowable(this, ne);
		}
		dctr.traceUser(this, "Proxy allocated");
		dctr.traceUser(this, "About to issue Proxy.ping()");
		dctr.traceUser(this, "Back from Proxy.ping()");
		// The answer tells the outcome: the stored failure (its type, as many carry no message), or
		// that the proxy was built.
		rc.setResultString(rc.getThrowable() != null ? rc.getThrowable().toString() : "Proxy allocated for " + mHostnick);
		return rc;
		
	}


}
