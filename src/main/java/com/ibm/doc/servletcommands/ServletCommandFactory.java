package com.ibm.doc.servletcommands;

import com.ibm.doc.base.IServletCommand;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.spellcheck.DocSpellcheckInfrastructure;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *
 * The servlet command factory. Looks for an HTTP command form on the URI
 * (eg getstatus.dc4asfcommand) and creates the matching command.
 * 
 *  
 */
public final class ServletCommandFactory 
{
	/**
	 * when the url HTTP request does not match (return -1)
	 */
	public static final int REQ_UNKNOWN = -1;
	/**
	 * Each REQ_* value is a position in COMMAND_TABLE and must stay in step with it, e.g.
	 * REQ_LISTITEM 18 is PATH_LISTITEM, the nineteenth entry.
	 */
	public static final int REQ_GETSTATUS = 0; 
	public static final int REQ_DESTROY = 1; 
	public static final int REQ_SESSLIST = 2; 
	public static final int REQ_TRYCOOKIE = 3;
	public static final int REQ_PEEK = 4;
	public static final int REQ_GETFILE = 5;
	public static final int REQ_DIAG = 6;
	public static final int REQ_AFPR = 7;
	public static final int REQ_SPELLCHK = 8;
	public static final int REQ_PROXYCONNECT = 9;
	public static final int REQ_PINGHOST = 10;
	public static final int REQ_CLEANSESS = 11;
	public static final int REQ_RUNTRAN = 12;
	public static final int REQ_RESTRAN = 13;
	public static final int REQ_RELTRAN = 14;
	public static final int REQ_JSPSIGNDATA = 15;
	public static final int REQ_HTTPSIGNDATA = 16;
	public static final int REQ_DISPLAYMQDATA = 17;
	public static final int REQ_LISTITEM = 18;
	
	public static final String PATH_GETSTATUS = "/getstatus.dc4asfcommand";
	public static final String PATH_DESTROY = "/destroy.dc4asfcommand";
	public static final String PATH_SESSLIST = "/sessionlist.dc4asfcommand";
	public static final String PATH_TRYCOOKIE = "/trycookie.dc4asfcommand";
	public static final String PATH_PEEK = "/peek.dc4asfcommand";
	/**
	 * indexOf takes "*" literally, not as a wildcard. Preview URIs normally reach REQ_GETFILE
	 * through the "/preview" fallback in determineRequest.
	 */
	public static final String PATH_PREVIEW = "/preview/*";
	public static final String PATH_DIAG = "/diag.dc4asfcommand";
	public static final String PATH_GETAFPR = "/getafpres.dc4asfcommand";
	/**
	 * This path is not in COMMAND_TABLE. It is checked only after the table and the file-folder
	 * fallback both fail.
	 */
	public static final String PATH_GETAFPR2 = "/DocASFFileServlet";
	public static final String PATH_SPELLCHK = "/spellc.dc4asfcommand";
	public static final String PATH_PROXYCONN = "/connections.dc4asfcommand";
	public static final String PATH_PINGHOST = "/pinghost.dc4asfcommand";
	public static final String PATH_CLEANSESS = "/cleansess.dc4asfcommand";
	public static final String PATH_RUNTRAN = "/run.transaction";
	public static final String PATH_RESTRAN = "/resume.transaction";
	public static final String PATH_RELTRAN = "/reload.transaction";
	public static final String PATH_JSPSIGNDATA = "/jspsigndata.dc4asfcommand";
	public static final String PATH_HTTPSIGNDATA = "/httpsigndata.dc4asfcommand";
	public static final String PATH_DISPLAYMQDATA = "/displaymqdata.dc4asfcommand";
	public static final String PATH_LISTITEM = "/licmd.dc4asfcommand";
	
	public static final String COMMAND_TABLE[] = 
	{
		PATH_GETSTATUS,
		PATH_DESTROY,
		PATH_SESSLIST,
		PATH_TRYCOOKIE,
		PATH_PEEK,
		PATH_PREVIEW,
		PATH_DIAG,
		PATH_GETAFPR,
		PATH_SPELLCHK,
		PATH_PROXYCONN,
		PATH_PINGHOST,
		PATH_CLEANSESS,
		PATH_RUNTRAN,
		PATH_RESTRAN,
		PATH_RELTRAN,
		PATH_JSPSIGNDATA,
		PATH_HTTPSIGNDATA,
		PATH_DISPLAYMQDATA,
		PATH_LISTITEM
	};

	// the singleton instance of our factory
	private static ServletCommandFactory mSelf;
	
	private ServletCommandFactory()
	{
		// empty constructor
	 }
	
	/**
	 * Before anyone can use this class, the factory must be created.
	 */
	public static void createInstance()
	{
		// getInstance returns null until this has run. Later calls keep the first instance.
		if (null==mSelf)
			mSelf= new ServletCommandFactory();
	}
	
	public static ServletCommandFactory getInstance()
	{
		return mSelf;
	}

	
	/**
	 * The COMMAND_TABLE array contains the request string to look for at the end or interior
	 * of the URI request. When the request is matched, the internal index is returned and this
	 * is used by the createCommand method to determine which class to create.
	 * 
	 * @param reqstr
	 *        the request to be processed
	 * @return
	 * 	The numeric index of the URI request or -1
	 * 
	 */
	public int determineRequest(String reqstr)
	{
		int idx = -1; 
		int idx2 = -1;
		   
		// This is a substring match, and the first table entry found wins. A path placed earlier
		// that also occurs inside a later one would take its requests. reqstr must not be null.
		for(int i=0; i<COMMAND_TABLE.length; i++)
		{
			if(-1<reqstr.indexOf(COMMAND_TABLE[i]))
			{
				idx= i;
				break;
			}
		}
		
		// The URI counts as a file request if "/preview", "/custom" or "/docstaticweb" appears
		// anywhere in it. Taking the max only tests that at least one was found.
		if(-1==idx) // if the command is not found, but the string is for preview or resource, then set to REQ_GETFILE
		{
			idx2= reqstr.indexOf("/preview");
			int pcpaidx= reqstr.indexOf("/custom");
			int dsnwidx= reqstr.indexOf("/docstaticweb");
			idx2= Math.max(idx2, pcpaidx);
			idx2= Math.max(idx2, dsnwidx);
			if(-1<idx2)
				idx= REQ_GETFILE;
	
		}
		
		// This is checked last, so a URI that also holds one of the folder names above goes to
		// REQ_GETFILE instead.
		if(-1==idx) // if the command is not found, but the string is for AFP resource, then set to REQ_AFPR
		{
			idx2= reqstr.indexOf(PATH_GETAFPR2);
			if(-1<idx2)
				idx= REQ_AFPR;
		}
		
		return idx;
	}
	
	/**
	 * 
	 * Given the HTTP request, look for keywords and if found, then return
	 * the appropriate 'worker class' which should be able to process the
	 * request.
	 * 
	 * @param req
	 * @return IServletCommand, or null when no command matches
	 */
	public IServletCommand createCommand(String req, HashMap data, HttpServletRequest httpRequest, HttpServletResponse httpResponse)
	{
		DocTracer tracer= DocTracer.getInstance();
		tracer.traceUser(this, "createCommand entered, rq-string=" + req);
		IServletCommand command = null;

		int idx= determineRequest(req);
		
		// An unknown URI gives -1, which falls to the default case and yields null.
		command = createCommand(idx, data, httpRequest, httpResponse);
		
		if (null!=command)
			tracer.traceUser(this, "Command Class: "+command.getClass().getName());
		else 
			tracer.traceUser(this, "No Command created");

		return (command);
	}
	
	
	/**
	 * Given the index position of the URI request matched to the commands in the table, return the command
	 * to process the request. 
	 * 
	 * @param idx
	 * @return IServletCommand
	 */
	public IServletCommand createCommand(int idx, HashMap data, HttpServletRequest httpRequest, HttpServletResponse httpResponse)
	{
		ServletCommand command = null;
		
		switch(idx)
		{
			case REQ_GETSTATUS:
				command= new DocStatusCommand(httpRequest, httpResponse, data, true);
				break;
			case REQ_TRYCOOKIE:
				command= new DocTryCookieCommand(httpRequest, httpResponse, data, true);
				break;
			case REQ_PEEK:
				command= new DocPeekCommand(httpRequest, httpResponse, data, true);
				break;
			case REQ_GETFILE:
				command= new GetfileCommand(httpRequest, httpResponse, data, true);
				break;
			case REQ_AFPR:
				command= new DocAFPResourceCommand(httpRequest, httpResponse, data, true);
				break;
			case REQ_PROXYCONNECT:
				// This command is built with no request, response or data.
				command= new ProxyConnectionCommand();
				break;
			case REQ_PINGHOST:
				command= new PingHostCommand(httpRequest, httpResponse, data, true);
				break;				
			case REQ_CLEANSESS:
				command= new CleanSessionsCommand(httpRequest, httpResponse, data, true);
				break;
			case REQ_RUNTRAN:
				command= new RuntransactionCommand(httpRequest, httpResponse, data, true);
				break;
			case REQ_RESTRAN:
				command= new ResumetransactionCommand(httpRequest, httpResponse, data, true);
				break;
			case REQ_RELTRAN:
				command= new ReloadtransactionCommand(httpRequest, httpResponse, data, true);
				break;
			case REQ_SPELLCHK:
				// the spell check engine of this application is built with its first request
				if (null == DocSpellcheckInfrastructure.getInstance())
					DocSpellcheckInfrastructure.createInstance();
				command= new DocSpellcheckCommand(httpRequest, httpResponse, data, true);
				break;
			case REQ_DIAG:
				command= new DocDiagCommand(httpRequest, httpResponse, data, httpRequest.getServletContext(), true);
				break;
			case REQ_JSPSIGNDATA:
				command= new JspSigndataCommand(httpRequest, httpResponse, data, true);
				break;
			case REQ_HTTPSIGNDATA:
				command= new HttpSigndataCommand(httpRequest, httpResponse, data, true);
				break;
			case REQ_DISPLAYMQDATA:
				command= new DisplayMqDataCommand(httpRequest, httpResponse, data, true);
				break;
			case REQ_LISTITEM:
				command= new ListItemCommand(httpRequest, httpResponse, data, true);
				break;
			// These indexes are recognised but create no command, so the caller gets null, as for
			// unknown URIs.
			case REQ_DESTROY:
			case REQ_SESSLIST:
			default:
				break;
		}

		return (command);		
	}
	
}
