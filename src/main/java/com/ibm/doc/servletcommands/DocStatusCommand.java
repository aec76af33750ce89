package com.ibm.doc.servletcommands;

import com.ibm.doc.base.IServletCommandResult;
import com.ibm.doc.server.DocASFSession;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Gets the status of a session
 */
public class DocStatusCommand extends ServletCommand
{
   /**
    * Constructor for DocStatusCommand.
    * 
    * @param request
    *           The HTTP Servlet request
    * @param response
    *           The HTTP Servlet response
    * @param data
    *           The incoming data from the client
    * @param initializeSettings
    *           Flag to indicate from the calling servlet that this is the first command.
    */
   public DocStatusCommand(HttpServletRequest request, HttpServletResponse response, HashMap data, boolean initializeSettings)
   {
      // Call superclass constructor to handle most general stuff
      super(request, response, data, initializeSettings);
      // Now we only care about what is special to this command
   }

   /**
    * executeCommand - Implements the interface specified in ServletCommand
    */
   public IServletCommandResult executeCommand()
   {
       String sessid = (String) mData.get("sessionid");
       DocASFSession sess = mSessCtl.getSession(sessid, null, false);
       // getSession marks the session busy; hand it back so that it stays usable
       if (sess != null)
           mSessCtl.putSession(sessid, null);
       return new DocStatusCommandResult("getstatus", sess, sessid);
   }
}
