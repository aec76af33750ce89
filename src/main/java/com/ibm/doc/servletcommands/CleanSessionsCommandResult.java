package com.ibm.doc.servletcommands;

import com.ibm.doc.server.DocASFSession;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
 * This class represents the result of the execution of the 
 * CleanSessionsCommand.
 */

public class CleanSessionsCommandResult extends ServletCommandResult
{
    
	/**
	 * Constructor
	 * 
	 */
	public CleanSessionsCommandResult()
	{
		super();
		
		mResultString = "CleanSessionResult<br/>";
	}
	
    /**
     * Constructor; the supplied values are not stored.
     * 
     * @param commandname The name of the CleanSessionsCommand that was executed
     * @param session The CleanSessionsCommand's session
     * @param result The outcome string of the execution of the command
     */
	public CleanSessionsCommandResult(
		String commandname,
		DocASFSession session,
        String result)
	{
		super();
	}
	
	/**
	 * Not implemented...
	 */
	public void returnStreamdata(HttpServletResponse resp)
	throws IOException
	{
	}
	
	/**
	 * Add some string data to the result of the command. 
	 * @param s supplied string
	 */
	public void addData(String s)
	{
		mResultString = mResultString + s + "<br/>";
	}
	
	/**
	 * Not implemented...
	 */
	public void returnWriterdata(HttpServletResponse resp)
	throws IOException
	{
	}
}
