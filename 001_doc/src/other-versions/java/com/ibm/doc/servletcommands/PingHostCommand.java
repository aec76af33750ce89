/*
 * Reads a host nickname from the request parameters and tries to build a DocASFProxy for it,
 * keeping any failure in a PingHostCommandResult. The nickname is read once in the constructor, so
 * executeCommand uses the value seen at construction. Failures are not thrown to the caller but
 * travel inside the returned result.
 */
package com.ibm.doc.servletcommands;

import com.ibm.doc.base.IServletCommandResult;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.proxy.DocASFNoConnectionException;
import com.ibm.doc.proxy.DocASFNoProxyParmsException;
import com.ibm.doc.proxy.DocASFProxy;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PingHostCommand extends ServletCommand {
    
    private String mHostnick = "";
    

    /** 
     * 
     * @param req
     * @param res
     * @param parmHash
     */
    public PingHostCommand(HttpServletRequest req, HttpServletResponse res,Hashtable parmHash, boolean logFullConfig) {
        super(req, res, parmHash,logFullConfig);
        DocTracer through = DocTracer.getInstance();
        // Null when the table has no hostnick entry, which replaces the empty default.
        mHostnick = (String)parmHash.get("hostnick");
        through.traceUser(this, "Host to ping=" + mHostnick);
        
    } // end ctor

    public IServletCommandResult executeCommand(){
       DocTracer through = DocTracer.getInstance();
       ServletCommandResult result = new PingHostCommandResult();
        
       through.traceUser(this,"About to allocate Proxy");
       // allocate our proxy object
       try{
            
           // Only the two proxy exception types are caught here; either one is stored on the
           // result and traced, and the result is returned in every case.
           new DocASFProxy(mHostnick);

       }catch(DocASFNoProxyParmsException no) {
           
           result.setThrowable(no);
           through.traceThrowable(this, no);
       }catch(DocASFNoConnectionException with) {
           result.setThrowable(with);
           through.traceThrowable(this, with);
       }
        
       through.traceUser(this,"Proxy allocated");
       through.traceUser(this,"About to issue Proxy.ping()");

       through.traceUser(this,"Back from Proxy.ping()");

       return(result);
    } // end executeCommand

} // end Pingcommand
