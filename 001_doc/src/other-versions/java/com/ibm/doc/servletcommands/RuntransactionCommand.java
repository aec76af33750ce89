/*
 * Handles a run-transaction request by invoking the business application and returning its result
 * string. setHere runs first and rewrites a "*" dochere entry in the shared request-data table, so
 * the table later passed to DocSampleHostCalls already holds the real location. The result is sent
 * as writer data when docrettype is "xml" and as a redirect otherwise.
 */
package com.ibm.doc.servletcommands;

import com.ibm.doc.base.IServletCommandResult;
import com.ibm.doc.clientapi.DocSampleHostCalls;
import com.ibm.doc.commons.logging.DocTracer;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RuntransactionCommand extends ServletCommand {
    public RuntransactionCommand(HttpServletRequest req,
            HttpServletResponse resp, Hashtable reqdata, boolean bTrace)
    {
        super(req, resp, reqdata, bTrace);
    }
    
    /**
     * Invokes the business-application and returns its result,
     * as writer-data for the "xml" return-type, otherwise as redirect.
     */
    @Override
    public IServletCommandResult executeCommand() {
        ServletCommandResult scr = new RuntransactionCommandResult();
        DocTracer trace = DocTracer.getInstance();
        setHere();
        
        String docrettype = (String)mData.get("docrettype");
        
        if (mbTestDriver)
            trace.traceUser(this, "About to process a runtransaction request");
        // The third argument is the URL scheme, chosen by whether this request arrived over a
        // secure connection; setHere adds no scheme of its own.
        DocSampleHostCalls dshc = new DocSampleHostCalls(mData, null,
        		mReq.isSecure() ? "https://" : "http://");
        String appid = dshc.invokeBusinessApplication(true);

        scr.setResultString(appid);
        // The match ignores case, so "XML" also selects writer output; any other value gives a
        // redirect.
        if (docrettype.equalsIgnoreCase("xml"))
            scr.setReturnType(ServletCommandResult.RET_WRITER);
        else
            scr.setReturnType(ServletCommandResult.RET_REDIRECT);

        if (mbTestDriver)
        {
            trace.traceUser(this, "Back from runtransaction request");
            trace.traceUser(this, "Result="+scr);
        }

         
        return(scr);
    }
    
    /**
     * If the dochere-parameter is "*" then replace it with the real
     * server-name, port and context-path of this request.
     */
    private void setHere() {
        DocTracer trace = DocTracer.getInstance();	
	    String dochere = (String)mData.get("dochere");
	    StringBuffer f = null;
	    String s = null;

	    // Example: server "localhost", port 9080 and context path "/doc" give
	    // "localhost:9080/doc".
	    if (dochere.equals("*"))
	    {
	        f = new StringBuffer();
	        f.append(mReq.getServerName());
	        f.append(':');
	        f.append(mReq.getServerPort());
	        f.append(mReq.getContextPath());
	        s = f.toString();
	        trace.traceUser(this, "Real Here="+s);
	        // This overwrites the entry in the shared mData table itself, so every later reader of
	        // that table sees the rewritten value.
	        mData.put("dochere", s);
	    }
    }
}
