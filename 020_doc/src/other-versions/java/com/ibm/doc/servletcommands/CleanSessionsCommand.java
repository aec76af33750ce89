package com.ibm.doc.servletcommands;

import com.ibm.doc.base.IServletCommandResult;
import com.ibm.doc.commons.logging.DocTracer;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This Servlet Command will delete every session whose name matches the supplied
 * wildcard pattern.
 */
public class CleanSessionsCommand extends ServletCommand
{
    /**
     * Wildcard - will tell us which Sessions to delete. It is used as a regular expression
     * matched against the whole session name, i.e. DOCUP-SOMEUSER-.* (all sessions for
     * user someuser will be deleted)
     */
    private String mSessWild = "";

	/**
	 * Constructor
	 * 
	 * @param req
	 *            The HttpServletRequest received from the client
	 * @param resp
	 *            The HttpServletResponse received from the client
	 * @param params
	 *            The HashMap containing the parameters for execution of the command sent by the
	 *            caller.
	 * 
	 */
	public CleanSessionsCommand(HttpServletRequest  req, 
                                HttpServletResponse resp, 
                                HashMap             params,
                                boolean             debugMode)
	{
		super(req, resp, params, debugMode);
        
        // Retrieve the "sesswildcard" parameter - is a wildcard, determining which sessions to delete
        String wild = (String)params.get("sesswildcard");
        mSessWild = (wild != null) ? wild : "";
        DocTracer.getInstance().traceUser(this, "Session wildcard=" + mSessWild) ;
	}

	/**
	 * The work done in this servlet command. This command will check the sessions, and every
	 * session whose name matches the wildcard is removed from the server cache.
	 * 
	 * @return The result of the execution indicating if the command was successful or not. It is an
	 *         object implementing the ServetCommandResult
	 * 
	 * @see com.ibm.doc.servletcommands.ServletCommandResult
	 */
    public IServletCommandResult executeCommand()
	{
		DocTracer.getInstance();
		CleanSessionsCommandResult result = new CleanSessionsCommandResult();
		
        Enumeration activeSessions = mSessCtl.getSessionNames();
        processActiveSessions(activeSessions, result);
        return result;
    }

    /**
     * Process the active sessions. This will consist of examining each active session name and
     * deleting any session whose name matches the wildcard.
     */    
    private void  processActiveSessions(Enumeration activeSessions, CleanSessionsCommandResult result)
    {
    	DocTracer tracer = DocTracer.getInstance();
        
        String  eachSessionName = null;
    	int     sessionCount    = 0;
        
        // Walk the enumeration of session names
        while(activeSessions.hasMoreElements()) {
            
            // Obtain the next session
            eachSessionName = (String) activeSessions.nextElement();
            tracer.traceUser(this, "Checking Session: " + eachSessionName);
            
            // Does the session name match the wildcard provided?
            if (Pattern.matches(mSessWild, eachSessionName)) {
            	tracer.traceUser(this, "Have Match: " + eachSessionName + " and " + mSessWild);
            	tracer.traceUser(this, "About to delete session: " + eachSessionName);
            	mSessCtl.deleteSession(eachSessionName);
            	tracer.traceUser(this, "Session deleted: " + eachSessionName);
            	result.addData("Deleted: " + escapeHtml(eachSessionName));
            	continue;
            }
            else {
            	tracer.traceUser(this, "No Match: " + eachSessionName + " and " + mSessWild);
            }
        }
    }

    /**
     * Encodes a plain text value for inclusion in the HTML result string.
     */
    private static String escapeHtml(String s)
    {
        if (s == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&':  sb.append("&amp;");  break;
                case '<':  sb.append("&lt;");   break;
                case '>':  sb.append("&gt;");   break;
                case '"':  sb.append("&quot;"); break;
                case '\'': sb.append("&#39;");  break;
                default:   sb.append(c);
            }
        }
        return sb.toString();
    }
}
