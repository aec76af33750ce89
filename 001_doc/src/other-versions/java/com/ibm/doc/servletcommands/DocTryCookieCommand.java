/*
 * Handles a cookie trial request by ignoring the request data and returning a fresh
 * DocTryCookieCommandResult, so the response depends only on that result class.
 */
package com.ibm.doc.servletcommands;

import com.ibm.doc.base.IServletCommandResult;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet command, which returns a DocTryCookieCommandResult.
 *  
 */
public class DocTryCookieCommand extends ServletCommand {

    /**
     * Default constructor.
     *  
     */
    public DocTryCookieCommand(HttpServletRequest req, HttpServletResponse res,Hashtable parmHash, boolean logFullConfig) {
        super(req, res, parmHash,logFullConfig);
        
        
    } // end ctor
    
    /**
     * Reads nothing from the request or the parameter table, and each call builds a new result.
     */
    public IServletCommandResult executeCommand(){
        
        
        return(new DocTryCookieCommandResult());
        
    }// end executeCommand

} // end DocTryCookieCommand
