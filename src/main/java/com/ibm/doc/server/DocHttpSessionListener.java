package com.ibm.doc.server;

import java.util.Date;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/*
 * Listener to capture messages about a session
 */

public class DocHttpSessionListener implements HttpSessionListener
{
	
	/*
	 * Default Constructor
	 */
	public DocHttpSessionListener()
	{
		super();
	}

	/*
	 * Session created listener
	 */
	public void  sessionCreated(HttpSessionEvent se)
	{
		se.getSession();
		
	}
	
	/*
	 * Session destroyed listener
	 */
	public void sessionDestroyed(HttpSessionEvent se)
	{
		se.getSession();
		
	}
	
	/*
	 * Get the current time and format it
	 */
	private String getTimeString()
	{
		return new Date(System.currentTimeMillis()).toString();
	}
	
	
}
