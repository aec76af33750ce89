/*
 * Answers a reload request without reading any request data, returning a
 * ReloadtransactionCommandResult with return type 1 and a fixed completion message.
 */
package com.ibm.doc.servletcommands;

import com.ibm.doc.base.IServletCommandResult;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReloadtransactionCommand extends ServletCommand {

    public ReloadtransactionCommand(HttpServletRequest req, HttpServletResponse res,Hashtable parmHash, boolean logFullConfig) {
        super(req, res, parmHash,logFullConfig);
        
    } // end ctor

    public IServletCommandResult executeCommand(){
        ServletCommandResult result = new ReloadtransactionCommandResult();
        // The same fixed values are set on every call, so every caller gets an identical result.
        result.setReturnType(1);
        result.setResultString("We are Done");
        
        return(result);        
    } // end executeCommand

} // end ReloadtransactionCommand
