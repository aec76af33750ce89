package com.ibm.doc.server;

import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.servletcommands.CleanSessionsCommand;
import com.ibm.doc.servletcommands.DocAFPResourceCommand;
import com.ibm.doc.servletcommands.DocDiagCommand;
import com.ibm.doc.servletcommands.DocStatusCommand;
import com.ibm.doc.servletcommands.ServletCommand;
import com.ibm.doc.servletcommands.ServletCommandException;
import com.ibm.doc.servletcommands.ServletCommandFactory;
import com.ibm.doc.servletcommands.ServletCommandResult;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/*
 * Controller servlet which receives the requests and dispatches them
 * to the matching ServletCommand.
 */
@SuppressWarnings("serial")
public class DocCommandServlet extends DocBaseServlet
{
    /*
     * PDS Resource Provider Table - Each row in the table is a Provider for a
     * specific PDS Resource (PageSegment, Form, Overlay, etc)
     */
    private Hashtable mPDSTable = null;

    /*
     * The servlet context of this servlet
     */
    protected ServletContext mServletContext = null;

    /*
     * The servlet configuration this servlet was initialized with
     */
    protected ServletConfig mServletConfig = null;

    /*
     * Override of doGet()
     * 		Uses  the ServletCommand Factory to create a ServletCommand object
     * 		which is used to process incoming requests.
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
	/** Initialize the Servlet Command Factory */
	ServletCommandFactory factory = ServletCommandFactory.getInstance();

	try
	{
	    int iReturnStatus = 0;

	    ServletContext context = getServletContext();

	    request.setCharacterEncoding("UTF-8");
	    response.setContentType("text/html; charset=UTF-8");

	    // Get the context init data
	    Hashtable initTable = (Hashtable) context.getAttribute("CONTEXT_INITDATA");

	    Object htmlgen = null;
	    Object xmlgen = null;
	    Object transform = null;

	    // Prepare the data store
	    HashMap queryMap = new HashMap();
	    HashMap multipartMap = new HashMap();

	    DocTracer tracer = DocTracer.getInstance();
	    tracer.traceUser(this, "Entering CommandServlet.doGet()");
	    // Get the query data, if any
	    getQueryData("CommandServlet", request.getQueryString(), queryMap, multipartMap, true);

	    // If there are Posted data, get them
	    getPostData("CommandServlet", request, queryMap, multipartMap, true);

	    // Do some tracing
	    traceHttpRequest(request, response, queryMap);

	    /** Get the Current Servlet Path */
	    String servletPath = request.getServletPath();

	    int command = 0;

	    // Figure out what command we got
	    command = factory.determineRequest(request.getServletPath());

	    String sFailedDeleteAllSessions = null;

	    Object stringDeleteAllThreads = null;

	    // Create the controller command
	    ServletCommand servletCommand = null;

	    servletCommand = (ServletCommand) factory.createCommand(servletPath, queryMap, request, response);
	    servletCommand.setServletContext(context);

	    switch (command)
	    {
	    case ServletCommandFactory.REQ_GETSTATUS:
		/** Status command */
		DocASFSessionControl sessionControl = (DocASFSessionControl) mServletContext.getAttribute("GLOBALOBJ");

		((DocStatusCommand) servletCommand).setSessionControlObject(sessionControl);

		break;
	    case ServletCommandFactory.REQ_DIAG: // diag command, it writes its page itself
		// the configured generic names carry no folder, the files lie in the log location
		String logLocation = AbstractRuntimeContext.getInstance().getLogLocation() + File.separator;
		((DocDiagCommand) servletCommand).setGenericTrcFileName(logLocation + initTable.get("generictrcfilename"));
		((DocDiagCommand) servletCommand).setGenericLogFileName(logLocation + initTable.get("genericlogfilename"));
		if (null == initTable.get("xslpath"))
		    ((DocDiagCommand) servletCommand).setXSLPath(context.getRealPath("/xsl") + File.separator);
		// a download answers through the output stream instead
		if (null == request.getParameter("action"))
		    ((DocDiagCommand) servletCommand).setPrintWriter(response.getWriter());
		break;
	    case ServletCommandFactory.REQ_AFPR: // AFP resource command
		((DocAFPResourceCommand) servletCommand).setPDSTable(mPDSTable);
		break;
	    case ServletCommandFactory.REQ_CLEANSESS: // deleteallsessions
		sessionControl = (DocASFSessionControl) mServletContext.getAttribute("GLOBALOBJ");

		((CleanSessionsCommand) servletCommand).setSessionControlObject(sessionControl);
		sFailedDeleteAllSessions = "Doing cleansess";
		break;
	    case ServletCommandFactory.REQ_RESTRAN:
		servletCommand.setServletContext(getServletContext());

		break;
	    }

	    // Execute the command now - note it recovers its own parameters
	    // from the request object and
	    // returns a ServletCommandResult object - no parameters are
	    // passed to executeCommand
	    // Trapping any exceptions not handled by the ServletCommand
	    try
	    {
		ServletCommandResult returnValue = (ServletCommandResult) servletCommand.executeCommand();

		PrintWriter returnWriter = null;

		switch (returnValue.getReturnType())
		{

		case ServletCommandResult.RET_WRITER: // text
		    returnWriter = response.getWriter();
		    returnWriter.print(returnValue.getResultString());
		    returnWriter.close();
		    break;

		case ServletCommandResult.RET_OUTPUTSTREAM: // stream
		    try
		    {
			returnValue.returnStreamdata(response);
		    }
		    catch (Exception e)
		    {
			tracer.traceThrowable(this, e);
		    }
		    break;
		case ServletCommandResult.RET_HEADER: // header
		    try
		    {
			returnValue.returnHeader(response);
		    }
		    catch (Exception e)
		    {
			tracer.traceThrowable(this, e);
		    }
		    break;
		case ServletCommandResult.RET_REDIRECT: // redirect
		    response.sendRedirect(returnValue.getResultString());
		    break;
		case ServletCommandResult.RET_XMLWRITER: // nothing to return
		    break;
		default:
		    throw new ServletCommandException("Undefined Return Type");
		}

	    }// catch the under level exception
	    catch (Exception e)

	    {
		tracer.traceThrowable(this, e);

		if (sFailedDeleteAllSessions == null)
		{
		    if (!response.isCommitted())
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
		else
		{
		PrintWriter pOut = response.getWriter();
		pOut.println("Command failed: " + DocBasics.escapeXMLChars(e.getMessage(), true));
		pOut.close();
		}
	    }

	    tracer.traceUser(this, "Leaving CommandServlet.doGet()");
	}
	catch (Throwable e)
	{
	    System.err.println("Throwable caught in CommandServlet");
	    e.printStackTrace(System.err);
	    if (!response.isCommitted())
		response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
	}

    }

    /*
     * Override of doPost - calls doGet()
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
	request.setCharacterEncoding("UTF-8");
	Object generateHTML = null;
	Object xslTransform = null;
	Object xmlGen = null;
	Object queryObject = null;
	Object hcuckoo = null;
	Object hablock = null;

	int iCuckooTimeout = 0;
	int iCuckooInterval = 0;

	DocTracer tracer = DocTracer.getInstance();
	tracer.traceUser(this, " CommandServlet.doPost() started ");

	tracer.traceUser(this, " CommandServlet.doPost() ended");
	doGet(request, response);
    }

    public void init(ServletConfig config) throws ServletException
    {
	super.init(config);

	mPDSTable = DocAFPResourceCommand.init(this);

	try
	{
	    mServletContext = config.getServletContext();
	    mServletConfig = config;

	}
	catch (Exception e)
	{// eat it
	    e.printStackTrace();
	}

    }

}
