package com.ibm.doc.servletcommands;

import com.ibm.doc.base.IServletCommand;
import com.ibm.doc.base.IServletCommandResult;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.server.DocASFSessionControl;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The ServletCommand-classes are created by the ServletCommandFactory
 * in order to execute DC4ASF-commands.
 *
 */

public class ServletCommand implements IServletCommand {

    // request/response
    protected HttpServletRequest mReq = null;
    protected HttpServletResponse mRes = null;

    // the request/query-string-parameters
    protected Hashtable mData = null;
    protected boolean mbTestDriver = false;
    protected ServletContext mContext = null;
    
    protected DocASFSessionControl mSessCtl = null;
    
    
    public ServletCommand(HttpServletRequest req, HttpServletResponse resp,
            Hashtable reqdata, boolean bTrace)
    {
        mReq = req;
        mRes = resp;
        mData = reqdata;
        // Tested before mbTestDriver is assigned from bTrace, so this reads the bTrace parameter
        // directly.
        if (bTrace)
        {
            DocTracer trace = DocTracer.getInstance();
            trace.traceConstructor(this);
            this.traceRequest();
        }
        mbTestDriver = bTrace;
    }
    
    /**
     * The session-control object is optional and stays null unless a caller sets it.
     */
    public void setSessionControlObject(DocASFSessionControl sessCtl) {
        mSessCtl = sessCtl;
    }

    public ServletCommand() {
    }
    
    /**
     * Base version yields null; each concrete command overrides this to return its own result.
     */
    public IServletCommandResult executeCommand() {
        ServletCommandResult scr = null;
        return(scr);
    }
    
    
    /**
     * Trace the request, this fct is only called if the testdriver is set.
     */
    protected void traceRequest() {
        mReq.getContentType();
        mReq.getQueryString();
        mReq.getServletPath();
        // Hashtable keys and values are never null; a key or value that is not a String raises
        // ClassCastException in the casts, which is traced by the catch and ends the listing
        // early.
        Enumeration enum1 = mData.keys();
        DocTracer trace = DocTracer.getInstance();
        
        try {
            String k = null;
            String v = null;
            while (enum1.hasMoreElements())
            {
                k = (String)enum1.nextElement();
                // a password is masked, as in the servlet's own request trace
                v = "password".equals(k) ? "********" : (String)mData.get(k);
                trace.traceUser(this, "Key="+k+" Val="+v);
            }
        } catch (Exception e) {
            trace.traceThrowable(this, e);
        }
    }

    /**
     * Needed before executeCommand by commands that read or remove context attributes, such as the
     * resume command.
     */
    public void setServletContext(ServletContext context) {
		mContext = context;
	}
}
