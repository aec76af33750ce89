package com.ibm.doc.server;

import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.commons.logging.DocTracer;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/************************************************************************************/
/********* This is the general Servlet to be used to initialize server side *********/
/********* Foundations                                                      *********/
/************************************************************************************/

/**
 * This servlet performs initialization functions for the runtime server.
 * doInit: FsnFoundationsInitiator is used to perform the actual Foundations
 * bootstrap for the environment.
 * 
 */
@SuppressWarnings("serial")
public class Fsn0Servlet
	extends HttpServlet
{

	/**
	 * Initializes the servlet and bootstraps Foundations.
	 * 
	 * The central init function is performed by doInit.
	 * @see FsnFoundationsInitiator#doInit()
	 * 
	 * @param config
	 */
   	public void init(ServletConfig config) throws ServletException
   	{
			//let the superclass perform initialization
			super.init(config);
			
			String context = getServletContext().getServletContextName();
			log("Entering init. ServletContextName="+context);
			
			ServletContext webappcontext = config.getServletContext();
			String myServletContext = webappcontext.getServletContextName();

			String myservletname = config.getServletName();
			System.out.println("init() for servlet: " + myservletname + " web application: "+ myServletContext);
					
			doInit(getServerAppName());
			
			traceEndOfInit( myservletname, myServletContext );
		
			log("Init done. ServletContextName="+context);
	}
   	
   	/**
   	 * This helper method performs bulk of the work of initialization:
   	 * Isolate Foundations' init method so that logging and other aspects
   	 * can be adjusted without regard to how the Foundations object is called.
   	 */
   	private void doInit(String anInitString) {
		FsnFoundationsInitiator fsInitiator = FsnFoundationsInitiator.getInstance();
		fsInitiator.setContext( getServletContext() );
		fsInitiator.doInit(anInitString);

	}

	/**
	 * The server application this servlet starts: the init parameter serverAppName, else the
	 * name of the web application.
	 */
	private String getServerAppName() {
		String serverAppName = getInitParameter("serverAppName");
		return (null != serverAppName) ? serverAppName : getServletContext().getServletContextName();
	}

	/**
	 * This helper method creates minimal initialization logs to denote that a proper initialization has occurred.
	 * 
	 */
	private void traceEndOfInit(String servletName, String currContext) {
		
		DocTracer tracer = DocTracer.getInstance();
		StringBuffer msg = new StringBuffer();
		
		 String lineSep = DocBasics.SYSTEMPROPERTY_LINESEPARATOR;
		    msg.append("Server Information  : " + getServletContext().getServerInfo() + lineSep);
		    msg.append("Servlet Name        : " + servletName + lineSep);
		    msg.append("Web Applicaton Name : " + currContext + lineSep);
		    msg.append("################################################################################" + lineSep);
		    msg.append( "** Base Initialization finished **" + lineSep);
		    msg.append("################################################################################" + lineSep);
		    
		    tracer.traceAlways( this, msg.toString() );
		
	}


	/**
   	 * Generate an in-container Foundations Re-bootstrap by client request:
   	 * resets the runtime setup and runs the initialization again.
   	 * 
   	 */
	protected void doGet(HttpServletRequest request,
            HttpServletResponse response) throws ServletException,
            IOException
	{
		PrintWriter pw = response.getWriter();

		AbstractRuntimeContext.getInstance().resetSetup();

		doInit( getServerAppName() );

	     pw.println("Done");
	}

}
