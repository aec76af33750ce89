package com.ibm.doc.servletcommands;

import com.ibm.doc.base.IServletCommandResult;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet Command that returns a DocTryCookieCommandResult.
 */
public class DocTryCookieCommand extends ServletCommand
{
    /**
     * Constructor for DocTryCookieCommand.
     * @param request The HTTP Servlet request
     * @param response The HTTP Servlet response 
     * @param data The incoming data from the client
     * @param initialize flag to indicate if this is the first command to run
     *                   any one time processing or initialization not required
     *                   for non initial commands. See superclass
     *                   ServletCommand for more information.
     */
    public DocTryCookieCommand(HttpServletRequest request,
                         HttpServletResponse response, HashMap data,
                         boolean initialize)
    {
        // Call superclass constructor to handle most general stuff
        super(request, response, data, initialize);
        // Now we only care about what is special to this command
    }

    /**
     * executeCommand - Implements the interface specified in ServletCommand
     */
    public IServletCommandResult executeCommand()
    {
             // Create the result object.
        return new DocTryCookieCommandResult();
    }
    
    
}
