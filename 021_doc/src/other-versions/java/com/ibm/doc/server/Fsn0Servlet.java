/*
 * Initializes the web application's foundations when the servlet starts, and reruns that
 * initialization on request. init logs the servlet and application names to standard output, then
 * calls doInit and writes a closing banner to the trace. doInit hands this servlet's context to
 * the FsnFoundationsInitiator singleton and starts it. A GET request first resets the setup of the
 * AbstractRuntimeContext singleton, then repeats the same doInit steps and answers with a short
 * text reply.
 */
package com.ibm.doc.server;

import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.commons.logging.DocTracer;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 * Servlet running the foundations initialization of the web application<br>
 *  
 */
public class Fsn0Servlet extends HttpServlet
{  
    /**
     * 
     * init Servlet
     * @throws ServletException
     * @see javax.servlet.GenericServlet#init()
     */
    public void init(ServletConfig theConfig)
    	throws ServletException	
    {
    	// The superclass keeps the config, which lets getServletContext work in doInit and
    	// traceEndOfInit below.
    	super.init(theConfig);
    	String theAppName = theConfig.getServletContext().getServletContextName(); 
    	String theServletName = theConfig.getServletName(); 
    	System.out.println("init() for servlet: " +  theServletName
    			+ " web application: " + theAppName);
    	
    	doInit(theAppName);
    	traceEndOfInit(theServletName, theAppName);
    }

	private void doInit(String theAppName)
	{
		FsnFoundationsInitiator theInitiator = FsnFoundationsInitiator.getInstance();
    	// The initiator receives the servlet context before its own doInit runs on the next line.
    	theInitiator.setContext(this.getServletContext());
    	theInitiator.doInit();		
	}

	private void traceEndOfInit(String theServletName, String theAppName)
	{
		DocTracer theTracer = DocTracer.getInstance();
    	
    	//////////////////////////////////////////////////////////////////////////////
    	// Build fixed band to indicate WebAppl in tracing
    	//////////////////////////////////////////////////////////////////////////////
    	
    	StringBuffer theStringBuffer = new StringBuffer();
    	// The platform line separator ends each banner line, so the trace breaks lines the way the
    	// host system expects.
    	String theNewLine = System.getProperty("line.separator");
    	theStringBuffer.append("Server Information  : " + this.getServletContext().getServerInfo() + theNewLine);
    	theStringBuffer.append("Servlet Name        : " + theServletName + theNewLine);
    	theStringBuffer.append("Web Applicaton Name : " + theAppName + theNewLine);
    	theStringBuffer.append("################################################################################" + theNewLine);
    	theStringBuffer.append("** Base Initialization finished **" + theNewLine);
    	theStringBuffer.append("################################################################################" + theNewLine);
    	// The whole banner goes to the tracer as one string, so its lines stay together in the
    	// trace output.
    	theTracer.traceAlways(this, theStringBuffer.toString());
	}

    /**
     * 
     * resets the runtime context setup and runs the initialization again
     * @param req
     * @param res
     * @throws ServletException
     * @throws IOException
     */
    protected void doGet(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException
    {
        PrintWriter theWriter = res.getWriter();
        // The setup is reset first, so the following doInit starts again from a reset runtime
        // context rather than adding to the old one.
        AbstractRuntimeContext.getInstance().resetSetup();
        this.doInit(this.getServletContext().getServletContextName());
        // "Done" is written only after doInit returns; an exception thrown by doInit leaves the
        // method before this line.
        theWriter.println("Done");
        return;
    }

}
