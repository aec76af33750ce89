package com.ibm.doc.servletcommands;

import com.ibm.doc.base.IServletCommandResult;
import com.ibm.doc.server.DocASFSession;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Basic command to see what status a session may be in. (And, likely, on the
 * way to destruction.
 * 
 * 
 *  
 */
public class DocStatusCommand extends ServletCommand {

    /**
     * @param req
     * @param res
     * @param parmHash
     */
    public DocStatusCommand(HttpServletRequest req, HttpServletResponse res, Hashtable parmHash, boolean logFullConfig) {
        super(req, res, parmHash,logFullConfig);
    } // end ctor

    public IServletCommandResult executeCommand() {
        DocASFSession sess = null;
        String sessid = null;

        // grab the session id from the data
        sessid = (String) mData.get("sessionid");
        // try to get the session
        sess = mSessCtl.getSession(sessid, null, false);

        return (new DocStatusCommandResult("getstatus", sess, sessid));
    } // end executeCommand

} // end DocStatusCommand
