/*
 * Maps a request path to a numeric request type and builds the matching command object.
 * determineRequest finds the type by substring search in COMMAND_TABLE. createCommand(String, ...)
 * passes that type to createCommand(int, ...), which picks the command class and gives it the
 * request, response and request data. The factory is one shared instance: createInstance must run
 * first, because getInstance returns null until it does.
 */
package com.ibm.doc.servletcommands;

import com.ibm.doc.base.IServletCommand;
import com.ibm.doc.commons.logging.DocTracer;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServletCommandFactory {
	
	/**
	 * Each non-negative value equals the index of its path in COMMAND_TABLE, so determineRequest
	 * returns the loop index itself as the type.
	 */
	public static final int
	  REQ_UNKNOWN      = -1,
	  REQ_GETSTATUS    = 0,
	  REQ_DESTROY      = 1,
	  REQ_SESSLIST     = 2,
	  REQ_TRYCOOKIE    = 3,
	  REQ_PEEK         = 4,
	  REQ_PREVIEW      = 5,
	  REQ_DIAG         = 6,
	  REQ_AFPR 		   = 7,
	  REQ_SPELLCHK     = 8,
	  REQ_PROXYCONNECT = 9,
	  REQ_PINGHOST     = 10,
	  REQ_CLEANSESS    = 11,
	  REQ_RUNTRAN      = 12,
	  REQ_RESTRAN      = 13,
	  REQ_RELTRAN      = 14,
	  REQ_JSPSIGNDATA  = 15

	  ;

	
	
	
	/**
	 * PATH_GETAFPR2 is not in COMMAND_TABLE; the fallback in determineRequest is the only place
	 * that matches it.
	 */
	public static final String
	  PATH_GETSTATUS   = "/getstatus.dc4asfcommand",
	  PATH_DESTROY     = "/destroy.dc4asfcommand",
	  PATH_SESSLIST    = "/sessionlist.dc4asfcommand",
	  PATH_TRYCOOKIE   = "/trycookie.dc4asfcommand",
	  PATH_PEEK        = "/peek.dc4asfcommand",
	  PATH_PREVIEW     = "/preview/*",
	  PATH_DIAG        = "/diag.dc4asfcommand",
	  PATH_GETAFPR     = "/getafpres.dc4asfcommand",
	  PATH_GETAFPR2     = "/DocASFFileServlet",
	  PATH_SPELLCHK    = "/spellc.dc4asfcommand",
	  PATH_PROXYCONN   = "/connections.dc4asfcommand",
	  PATH_PINGHOST    = "/pinghost.dc4asfcommand",
	  PATH_CLEANSESS   = "/cleansess.dc4asfcommand",
	  PATH_RUNTRAN     = "/run.transaction",
	  PATH_RESTRAN     = "/resume.transaction",
	  PATH_RELTRAN     = "/reload.transaction",
	  PATH_JSPSIGNDATA = "/jspsigndata.dc4asfcommand"
	;
	
	
	/**
	 * Searched in this order and the first hit wins, so a string containing two fragments gets the
	 * type of the earlier one.
	 */
	public static final String[] COMMAND_TABLE = {
		PATH_GETSTATUS, PATH_DESTROY, PATH_SESSLIST, PATH_TRYCOOKIE, PATH_PEEK, PATH_PREVIEW, PATH_DIAG, 
		  PATH_GETAFPR, PATH_SPELLCHK, PATH_PROXYCONN, PATH_PINGHOST, PATH_CLEANSESS, PATH_RUNTRAN, PATH_RESTRAN, PATH_RELTRAN, PATH_JSPSIGNDATA 
	};
	
	
	
	private static ServletCommandFactory mSelf;
	
	private ServletCommandFactory() {
		super();
	}
	
	public static void createInstance() {
		if (mSelf == null) mSelf = new ServletCommandFactory();
	}

	public static ServletCommandFactory getInstance() {
		return mSelf;
	}
	
	/**
	 * Returns the index of the first table entry found anywhere in rqstr, or REQ_UNKNOWN. For
	 * example, "/app/pinghost.dc4asfcommand" first matches entry 10 and yields REQ_PINGHOST. A
	 * null rqstr throws NullPointerException.
	 */
	public int determineRequest ( String rqstr ) {
		int rqt = REQ_UNKNOWN;
		
		for ( int n = 0; n < COMMAND_TABLE.length; n++) {
			if ( -1 < rqstr.indexOf(COMMAND_TABLE[n]) ) {
				rqt = n;
				break;
			}
		}
		if ( rqt == -1 && rqstr.indexOf("/preview") > -1) 
				rqt = REQ_PREVIEW;
		if ( rqt == -1 && rqstr.indexOf("/DocASFFileServlet") > -1) 
			rqt = REQ_AFPR;
	
		return rqt;
	}

	public IServletCommand createCommand(String iqStr, HashMap rqdata, HttpServletRequest req, HttpServletResponse res ) {
		
		IServletCommand iscc2rc = null;
		int rqt = REQ_UNKNOWN;
		DocTracer dctr = DocTracer.getInstance();
		dctr.traceUser(this, "createCommand entered, rq-string=" + iqStr);
		
		iscc2rc = null;
		rqt = determineRequest(iqStr);
		iscc2rc = createCommand(rqt, rqdata, req, res);
		
		if (iscc2rc != null) 
			dctr.traceUser(this, "Command Class: " + iscc2rc.getClass().getName() );
		else dctr.traceUser(this, "No Command created" );
		
		return iscc2rc;
	}


	/**
	 * Returns null for REQ_UNKNOWN and for each type without a case here, such as REQ_DESTROY or
	 * REQ_RESTRAN, so callers must handle null.
	 */
	public IServletCommand createCommand(int rqt, HashMap rqdata, HttpServletRequest req, HttpServletResponse res) {
			
		ServletCommand  rc = null;

		switch ( rqt ) {
		  case REQ_GETSTATUS:
		  	rc = new DocStatusCommand(req, res, rqdata, true);
		  	break;
		  case REQ_TRYCOOKIE:
		  	rc = new DocTryCookieCommand(req, res, rqdata, true);
		  	break;
			case REQ_PEEK:
				rc = new DocPeekCommand(req, res, rqdata, true);
				break;
			case REQ_PREVIEW:
				rc = new DocPreviewCommand(req, res, rqdata, true);
				break;
			case REQ_AFPR: 
				rc = new DocAFPResourceCommand(req, res, rqdata, true);
				break;
			case REQ_PROXYCONNECT:
				// Built with no request, response or data, so those inherited fields stay unset.
				rc = new ProxyConnectionCommand();
				break;
			case REQ_PINGHOST:
				rc = new PingHostCommand(req, res, rqdata, true);
				break;
			case REQ_CLEANSESS:
				rc = new CleanSessionsCommand(req, res, rqdata, true);
				break;
			case REQ_RUNTRAN: 
				rc = new RuntransactionCommand (req, res, rqdata, true);
				break;
		
			case REQ_JSPSIGNDATA:
				rc = new JspSigndataCommand (req, res, rqdata, true);
		  default:
		  	break;
		}
		return rc;
	}

}
