package com.ibm.doc.server;

import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.servletcommands.CleanSessionsCommand;
import com.ibm.doc.servletcommands.DocAFPResourceCommand;
import com.ibm.doc.servletcommands.DocPreviewCommand;
import com.ibm.doc.servletcommands.DocStatusCommand;
import com.ibm.doc.servletcommands.ServletCommand;
import com.ibm.doc.servletcommands.ServletCommandException;
import com.ibm.doc.servletcommands.ServletCommandFactory;
import com.ibm.doc.servletcommands.ServletCommandResult;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Handle DocComposer requests from the browser by creating the correct Command subclass from the CommmandFactory
 * based on the URL specified and executing the command.
 * The servlet which performs work in response to HTTP requests. It delegates to {@link ServletCommand} to perform
 * any work required by the request. The class {@link com.ibm.doc.servletcommands.ServletCommandFactory} creates
 * {@link ServletCommand}s which will do the actual work. A new instance of {@link ServletCommand} is created for each 
 * request and will be used throughout the processing of the request only.
 */
public class DocCommandServlet extends DocBaseServlet
{

	/**
		 * Creates hashtable of PDSInstances for
		 * AFP Resource downloads once
		 */
	private Hashtable mPDSTable = null;

	/**
	 * Global object for the ServletContext.
	 */
	protected ServletContext mServletContext = null;

	/* cached ServletConfig of this servlet */
	protected ServletConfig mServletConfig = null;

	/**
	 * All GET requests are received in here.
	 * The individual request are distributed to the 'special' handler
	 * classes created by the command factory.
	 * @see com.ibm.doc.servletcommands.ServletCommand
	 * @see com.ibm.doc.servletcommands.ServletCommandFactory
	 * 
	 * @param req - the <b>request</b>,  <code>req.getServletPath()</code> is decisive 
	 * @param resp - the servlets <b>response</b>
	 * @exception ServletException if any
	 * @exception IOException if any
	 */
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
		throws ServletException, IOException
	{
		ServletCommandFactory servletCommandFactory = ServletCommandFactory.getInstance();

		try
			{
			/* request type code returned by the servlet factory */
			int itsRequest = 0;

			ServletCommand excutecommand;

			String strMessage = null;

			Hashtable modGlobalData;

			String strGetpath = null;

			ServletContext context = getServletContext();
			// The encoding has to be set before getPostData reads the body, or parameters are
			// decoded with the container default.
			req.setCharacterEncoding("UTF-8");
			resp.setContentType("text/html; charset=UTF-8");

			modGlobalData = (Hashtable) context.getAttribute("CONTEXT_INITDATA");
			excutecommand = null;

			java.util.Hashtable queryData = new java.util.Hashtable();
			java.util.Hashtable attachmentData = new java.util.Hashtable();

			ServletCommandResult valueRun;
			valueRun = null;
			DocTracer docLog;
			docLog = DocTracer.getInstance();
			docLog.traceUser(this, "Entering CommandServlet.doGet()");
			// The query string and the POST body both feed the same queryData table that is handed
			// to the command.
			getQueryData("CommandServlet", req.getQueryString(), queryData, attachmentData, true);
			getPostData("CommandServlet", req, queryData, attachmentData, true);
			traceHttpRequest(req, resp, queryData);
			strGetpath = req.getServletPath();
			// The request code decides which extra setup the command gets. The casts below assume
			// the factory built the matching command class for that code. A mismatch throws
			// ClassCastException, which reaches the outer Throwable handler, so the client gets
			// an error status.
			itsRequest = servletCommandFactory.determineRequest(req.getServletPath());

			excutecommand =
				(ServletCommand) servletCommandFactory.createCommand(
					strGetpath,
					queryData,
					req,
					resp);
			/* command servlet and available variables */
			switch (itsRequest)
				{
					case 5 :
						{
							// used for preview download
							String previewDirectory =
								(String) modGlobalData.get("previewdirectory");
							((DocPreviewCommand)excutecommand).setPreviewPath
								(previewDirectory);
							break;
						}
					case 7 :
						{
							((DocAFPResourceCommand)excutecommand).setPDSTable(mPDSTable);
							break;
							
						}	
					// strMessage is set only here. The inner catch prints it, so a failure on any
					// other request type gets an error status instead.
					case 11 :
						{
							// used for session cleanup
							DocASFSessionControl sessionControl =
								(DocASFSessionControl)mServletContext.getAttribute("GLOBALOBJ");			
							((CleanSessionsCommand)excutecommand).setSessionControlObject(sessionControl);
							strMessage="Doing cleansess";
							break;
						}

					case 13 :
						{
							excutecommand.setServletContext(getServletContext());
							break;
						}

					case 0 :
						{
							// status command gets the shared session control object
							DocASFSessionControl sessionControl =
								(DocASFSessionControl)mServletContext.getAttribute("GLOBALOBJ");			
							((DocStatusCommand)excutecommand).setSessionControlObject(sessionControl);
							break;
						}
						
					case 1 :
					case 2 :
					default :
						break;
				}
 
			try
				{
					valueRun = (ServletCommandResult) excutecommand.executeCommand();
					// Only return types 1 to 4 are handled. Type 0 and any unknown type throw,
					// which lands in the catch below and writes strMessage or an error status.
					switch (valueRun.getReturnType())
						{
							case 1 : // return TEXT 
								{

									PrintWriter out = resp.getWriter();
									out.println(valueRun.getResultString());
									out.close();
									out = null;
									break;
								}
							case 2 : // perform a redirect
								{
									/* Sending the redirect */
									resp.sendRedirect(valueRun.getResultString());
									break;
								}
							case 3 : // send a data stream
								{
									// A failure while streaming is only traced, and processing
									// goes on to the cookie check. The client may then have
									// received a partial stream.
									try
										{
											valueRun.returnStreamdata(resp);
										}
									catch (Exception streamException)
										{
											docLog.traceThrowable(this, streamException);
										}
									break;
								}
							case 4 : // do nothing anymore
								{
									break;
								}
							case 0 :
							default :
								{
									throw new ServletCommandException("Undefined Return Type");
								}
						}

					// This is reached only when the command and the response output above did not
					// throw.
					if (valueRun.need2InvalidateCookies() == true)
						this.invalidateSessionCookie(req, resp);
				}
			catch (Exception e)
				{
					docLog.traceThrowable(this, e);
					// output error message 
					if (strMessage == null)
						{
							if (!resp.isCommitted())
								resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
						}
					else
						{
							PrintWriter out = resp.getWriter();
							out.println(strMessage);
							out.close();
							out = null;
						}
				}
			docLog.traceUser(this, "Leaving CommandServlet.doGet()");
			}
		catch(java.lang.Throwable t)
			{
				System.err.println("Throwable caught in CommandServlet");
				t.printStackTrace(System.err);
				if (!resp.isCommitted())
					resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		return;
	} // Method: doGet

	/**
	 * All POST requests are received in here and handed over to {@link #doGet}.
	 * @see com.ibm.doc.servletcommands.ServletCommand
	 * @see com.ibm.doc.servletcommands.ServletCommandFactory
	 *
	 * @param req - the <b>request</b>,  <code>req.getServletPath()</code> is decisive 
	 * @param resp - the servlets <b>response</b>
	 * @exception ServletException if any
	 * @exception IOException if any
	 */
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
		throws ServletException, IOException
	{
		req.setCharacterEncoding("UTF-8");

		DocTracer docLog;
		docLog = DocTracer.getInstance();
		docLog.traceUser(this, " CommandServlet.doPost() started ");
		docLog.traceUser(this, " CommandServlet.doPost() ended");

		// The encoding is set before delegating, so it is in place before doGet reads any
		// parameter.
		doGet(req, resp);
	}

	/**
	 * Method init.
	 * @param config ServletConfig
	 * @throws ServletException
	 */
	public void init(ServletConfig config) throws ServletException
	{
		super.init(config);
		// The PDS table is built once per servlet instance and shared by every request that
		// reaches request code 7.
		mPDSTable = DocAFPResourceCommand.init(this);
	
		try
		{
			mServletContext = config.getServletContext();
			
			/* cache the servlet config object */
			mServletConfig = config;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	} // Method: init 

} // Class: DocCommandServlet
