/*
 * Serves ASF session requests over HTTP. doPost forwards to doGet, which checks the command
 * keyword ("cm") and its arguments, and then checks or creates the ASF session id. processStep1
 * handles sign-on and session-less commands and looks up the session; processStep2 runs the
 * command of a running session. getHTTPProcessResult or getJavaProcessResult turns the outcome
 * into the shared Rq fields mProcessRc and mCmdResult, and returnToClient writes it as text, as a
 * redirect or as a gzip-compressed serialized reply object. Sessions live in mASFSessionControl,
 * which initEnvironment builds during init; a request borrows its session and hands it back with
 * putSession. Error answers built by handleServletError and getSessionErrorString start with a
 * four-letter indicator and a blank.
 */
package com.ibm.doc.server;

import com.ibm.doc.asf.DocASFUserProp;
import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.IPrintPreviewTransform;
import com.ibm.doc.base.IRuntimeContext;
import com.ibm.doc.base.NLSResourcePool;
import com.ibm.doc.commons.config.DocCfgASFServletObject;
import com.ibm.doc.commons.config.DocCfgHostObject;
import com.ibm.doc.commons.config.DocCfgLoggingObject;
import com.ibm.doc.commons.config.DocCfgPreviewObject;
import com.ibm.doc.commons.config.DocCfgPreviewTransform;
import com.ibm.doc.commons.config.DocCfgSecurityObject;
import com.ibm.doc.commons.config.DocCfgTracingObject;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.config.DocNLSBaseObject;
import com.ibm.doc.commons.config.DocNLSObject;
import com.ibm.doc.commons.config.DocNetworkConfigObject;
import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.mainframe.structures.DocSampleHostCalls;
import com.ibm.doc.proxy.CICSConnections;
import com.ibm.doc.proxy.DB2ConnectionFactory;
import com.ibm.doc.proxy.IMSConnections;
import com.ibm.doc.proxy.MQCICSConnections;
import com.ibm.doc.proxy.MQIMSConnections;
import com.ibm.doc.servletcommands.ProxyConnectionCommandResult;
import com.ibm.doc.servletcommands.ServletCommandResult;
import com.ibm.doc.util.DocASFCaretaker;
import com.ibm.doc.util.DocObjCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Servlet handling the requests of ASF sessions.
 */
public class DocASFServlet extends DocServlet
{
	/**
	 * instance holding all ASF sessions
	 */
	private DocASFSessionControl mASFSessionControl = null;

	/**
	 * takes care of the temporary preview HTML pages
	 */
	private DocASFCaretaker	mASFCaretaker = null;

	/**
	 * array with nicknames of all configured host connections
	 */
	private String[] 	mHostConnectArr = null;

	/**
	 * Array with language codes for the UI (supported by this servlet)
	 */
	private String[] 	mLangCodeArr = null;

	private long		mSpellcheckPointer = 0;

	/**
	 * this indicates if we do a check for client IP addresses.
	 */
	private boolean		mClientIPAddrCheckEnabled;

	/**
	 * the URL for the remote resource server, can be null
	 */
	private String		mResourceServerURL = null;

	/**
	 * user id for which the session trace is activated, can be null
	 */
	private String		mSessionTraceUserId = null;

	/**
	 * Returns the command index of the supplied command keyword and checks
	 * that all arguments of the command are present.
	 * An exception is thrown if the keyword or an argument is missing or invalid.
	 */
	private int checkRequestCommand( Rq      vReq,
									 String  vServId,
									 HashMap vData ) throws ServletErrorException
	{
		String  sKeyword;
		int 	iCmdIndex;
		int 	i;
		String  sArgKeyStr;
		String  sArgValue;

		// The keyword comes from the "cm" parameter. A null or empty keyword fails with
		// DOC1049E/DOC1033E before any lookup is tried.
		sKeyword = (String)vData.get( "cm" );
		if ( sKeyword == null ||
			 sKeyword.length() < 1)
		{
			throw new ServletErrorException( "",
											 "DOC1049E",
											 "DOC1033E",
											 null,
											 null );
		}

		iCmdIndex =	DocBasics.getIndexFromCommand( sKeyword, true );
		// The index is stored on vReq even when it is negative, so the error handling that follows
		// the exception sees the failed lookup; doGet overwrites the field with the return value
		// on success.
		vReq.mCmdIndex = iCmdIndex;
		// is the keyword matching a request in the keyword tab ?
		if ( iCmdIndex < 0 )
		{
			throw new ServletErrorException( "",
											 "DOC1049E",
											 "DOC1034E",
											 null,
											 null );
		}

		// check all arguments to the keyword (at least they should be available in the hashtable ..)
		for( i = 1; i < DocBasics.DOC_SERVLET_COMMANDS[iCmdIndex].length; i++ )
		{
			// Row iCmdIndex of DOC_SERVLET_COMMANDS holds the keyword in column 0 and the names of
			// its required arguments after it, so the loop starts at 1. Each name must be present
			// as a key in the request data; for a row {keyword, argA, argB} both parameters must
			// be sent, or DOC1036E names the first missing one.
			sArgKeyStr = DocBasics.DOC_SERVLET_COMMANDS[iCmdIndex][i];
			sArgValue  = (String)vData.get( DocBasics.DOC_SERVLET_COMMANDS[ iCmdIndex ][i] );
			if ( sArgValue == null )
			{
				throw new ServletErrorException( sKeyword,
												 "DOC1049E",
												 "DOC1036E",
												 new String[] { sArgKeyStr },
												 null );
			}

			// most of the arguments must not have an empty value; some commands allow an empty command list
			if ( sArgValue.length() == 0 )
			{
				// An empty value is judged per command. Index 1 rejects it with the DOC1050E
				// variant. The listed indices accept it only for the "commandlist" argument. Every
				// other command rejects any empty argument with DOC1049E.
				switch ( iCmdIndex )
				{
					case 1:
						throw new ServletErrorException( sKeyword,
														 "DOC1050E",
														 "DOC1036E",
														 new String[] { sArgKeyStr },
														 null );
					case 7:
					case 13:
					case 14:
					case 15:
					case 16:
					case 42:
					case 51:
					case 55:
						if ( !sArgKeyStr.equals( "commandlist" ) )
						{
							throw new ServletErrorException( sKeyword,
															 "DOC1049E",
															 "DOC1036E",
															 new String[] { sArgKeyStr },
															 null );
						}
						break;
					default:
						throw new ServletErrorException( sKeyword,
														 "DOC1049E",
														 "DOC1036E",
														 new String[] { sArgKeyStr },
														 null );
				}
			}
		}

		// Reached only when every listed argument is present and, apart from the allowed empty
		// command lists, non-empty.
		tracePerformance( vServId, new String[] { "Command keyword and arguments are valid." });

		return iCmdIndex;
	}

	/**
	 * Checks if a session trace is requested, either for the configured trace user
	 * or by the request itself, and starts the session trace if so.
	 */
	private boolean checkSessionTrace(HashMap aData )
	{
		boolean bRes = false;
		String sTmp;

		// A configured trace user id is checked first. The comparison ignores case, so a
		// configured "ABC" matches a request userid "abc".
		if ( mSessionTraceUserId != null )
		{
			sTmp = (String)aData.get( "userid" );
			if ( sTmp != null &&
				 sTmp.equalsIgnoreCase( mSessionTraceUserId ) )
			{
				bRes = true;
			}
		}
		if ( ! bRes )
		{
			// Otherwise the request can ask for tracing itself. Any "sessiontrc" value other than
			// "0" counts, including an empty string.
			sTmp = (String)aData.get( "sessiontrc" );
			if ( sTmp != null &&
				 ! sTmp.equals("0") )
			{
				// a value != 0 was found --> set this flag
				bRes = true;
			}
		}
		// activate session trace if bRes is true
		if ( bRes )
		{
			// The session trace is started on the tracer at once. The sign-on methods store the
			// returned flag on the new session through setSessionTrace.
			DocTracer.getInstance().startSessionTrace();
		}
		return bRes;
	}

	/**
	 * Builds the short answer for the applet: either the SP content or,
	 * if there is none, the host message with its indicators.
	 */
	private String convert2AppletAnswer(String aSPContent,
										String aHostMessage,
										int    vRC)
	{
		StringBuffer	sbAns = new StringBuffer();

		// if we get a message we start with a message rc but only if
		// there is no SP content
		if((aSPContent == null || aSPContent.length() == 0) &&
		   aHostMessage != null && aHostMessage.length() > 0 )
		{
			// The answer is a four-letter indicator, a blank and a text. A host message is used
			// only when there is no SP content. For example, no SP content, message "FSN123 x" and
			// rc 8 give "NWHN FSN123 x", while SP content "abc" gives "NNNN abc" whatever the
			// message is.
			sbAns.append( "N" );

			// is it a severe error ?
			switch ( vRC )
			{
				// Only return code 8 makes the second indicator W; any other code, including 0 and
				// 4, gives I.
				case 8:
					// severe error; append a "W"
					sbAns.append( "W" );
					break;

				default:
					// not a severe error; append a "I"
					sbAns.append( "I" );
					break;
			}

			// is it a host message ?
			if ( aHostMessage != null &&
				 aHostMessage.length() > 0 &&
				 aHostMessage.toLowerCase().startsWith("fsn") )
			{
				// append a "H" to indicate HOST message
				sbAns.append( "HN " );
			}
			else
			{
				sbAns.append( "NN " );
			}
			sbAns.append( aHostMessage );
		}
		else
		{
			// With null SP content and no host message, StringBuffer.append writes the text "null"
			// after the indicators.
			sbAns.append( "NNNN " );
			sbAns.append( aSPContent );
		}

		return sbAns.toString();
	}

	/**
	 * ends access to the stored ASF sessions
	 */
	@Override
	public void destroy()
	{
		// Shutdown order: the cache statistics are logged first, then the session control and the
		// preview caretaker are terminated, and only then the base servlet is destroyed. Either
		// field is null if initialization stopped before it was created.
		DocObjCache		oc = DocObjCache.getInstance();

		// log the cache statistics
		if ( oc != null )
		{
			oc.logStatistics();
		}
		if ( mASFSessionControl != null )
			mASFSessionControl.terminate();
		if ( mASFCaretaker != null )
			mASFCaretaker.terminate();

		super.destroy();
	}

	/**
	 * Process incoming HTTP GET requests
	 */
	@Override
	public void doGet( HttpServletRequest  aReq,
					   HttpServletResponse aRes )
		throws ServletException, IOException
	{
		Rq 				  vReq = null;

		DocTracer 	    tracer = DocTracer.getInstance();

		// The request encoding is set first, so parameters decoded after it are read as UTF-8. The
		// content type is only a default that later steps overwrite.
		aReq.setCharacterEncoding( "UTF-8" );
		aRes.setContentType( "text/html; charset=UTF-8" );

		// Rq bundles the servlet request and response with the per-request state (mData,
		// mCmdIndex, mASFSession, mProcessRc, mCmdResult) that the processing methods below read
		// and write.
		vReq = new Rq( aReq, aRes );

		//do tracing for incoming HTML request
		traceHttpRequest( aReq,
						  aRes,
						  vReq.mData );

		try
		{
		try
		{
			// After an init error, cookie reading, client information and command checking are all
			// skipped, so mCmdIndex keeps whatever Rq set. The request category alone then decides
			// what happens.
			if ( !mInitError )
			{
				// Order matters. Cookie data and the client host and user are added to mData
				// before checkRequestCommand runs, and setClientInformation fills mClientIPAddr,
				// which the session lookups use later.
				getCookieData( vReq.mServletID, aReq, vReq.mData );
				setClientInformation( vReq );

				vReq.mCmdIndex = checkRequestCommand( vReq,
													  vReq.mServletID,
													  vReq.mData );
				int vCmdIndex = vReq.mCmdIndex;
				// For these four command indices an HTTP session is created up front.
				// makeSessionID later appends this HTTP session id when it generates an ASF
				// session id.
				if ( vCmdIndex == 27 ||
					 vCmdIndex == 52 ||
					 vCmdIndex == 2 ||
					 vCmdIndex == 60 )
				{
					tracer.traceUser(this, "<.> About to create HttpSession");
					HttpSession vSession = createHttpSession(aReq, vReq.mData);
					tracer.traceUser(this, "<.> Session created, ID= " + vSession.getId() );
				}
			}

			// mRequestCategory comes from Rq. Category 0 is the normal command path, 1 goes to
			// handleTraceRequest and 2 to processInitErrors. Any other value does no processing
			// before returnToClient.
			switch ( vReq.mRequestCategory )
			{
				case 0:
				{
					// obtain and check ASF session id
					getAndCheckSessionID( vReq );

					DocTracer.getInstance().traceUser(this, "++++ doGet() Before processStep1");
					// processStep1 may already finish the request through mRequestFinished, for
					// example for the login screen or a one-time sign-on. Only if it did not does
					// processStep2 run the session command.
					processStep1(vReq);
					DocTracer.getInstance().traceUser(this, "++++ doGet() After processStep1 vReq.mRequestFinished = " +
						String.valueOf(vReq.mRequestFinished));

					if (!vReq.mRequestFinished) {
						DocTracer.getInstance().traceUser(this, "++++ doGet() Before processStep2");
						processStep2(vReq);
						DocTracer.getInstance().traceUser(this, "++++ doGet() After processStep2 vReq.mRequestFinished = " +
							String.valueOf(vReq.mRequestFinished));
					}

					// The result is shaped only for unfinished requests. mSendJavaReplyObj chooses
					// a serialized reply object over the text answer.
					if ( !vReq.mRequestFinished )
					{
						// get result message from processing
						if ( vReq.mSendJavaReplyObj )
						{
							// --> prepare Java Object for client
							DocTracer.getInstance().traceUser(this, "++++ doGet() Before getJavaProcessResult()");
							getJavaProcessResult( vReq );
							DocTracer.getInstance().traceUser(this, "++++ doGet() After getJavaProcessResult()");
						}
						else
						{
							// --> prepare HTTP reply for client
							DocTracer.getInstance().traceUser(this, "++++ doGet() Before getHttpProcessResult()");
							getHTTPProcessResult( vReq );
							DocTracer.getInstance().traceUser(this, "++++ doGet() After getHttpProcessResult()");
						}
					}
					// The borrowed session is handed back after a normal category-0 pass, before
					// the end-of-session handling below. This step is skipped when an exception
					// leaves the try block.
					if ( vReq.mASFSession != null && vReq.mASFSessionID != null )
					{
						// if a session exists, indicate that the session is free
						mASFSessionControl.putSession( vReq.mASFSessionID, vReq.mClientIPAddr );
					}

					// deactivate the session trace after the processing of the request
					if (vReq.mSessionTraceActive) {
						DocTracer.getInstance().stopSessionTrace();
					}

				}
					break;

				case 1:
					handleTraceRequest( vReq );
					break;

				case 2:
					processInitErrors( vReq );
					break;

				default:
					break;

			}
		}

		catch (ServletErrorException e)
		{
			// A wrapped cause takes priority for the detail text. Without one, the exception's own
			// details are used, and the exception itself is passed on as the cause for the stack
			// trace.
			Exception errException = e.getException();
			String errDetails;
			if (errException != null)
			{
				errDetails = errException.toString();
			}
			else
			{
				errDetails = e.getErrDetails();
				errException = e;
			}
			handleServletError( vReq,
								e.getErrNumber(),
								e.getDetailedErrNumber(),
								e.getErrorArgs(),
								errDetails,
								(String)vReq.mData.get( "userid" ),
								e.getCommand(),
								errException );
		}

		catch (SessionErrorException e)
		{
			String[] x = null;

			// The session carried by the exception replaces vReq.mASFSession, so
			// handleSessionError reads its error array. The session id is cleared afterwards,
			// which skips the end-of-session cleanup below.
			vReq.mASFSession = e.getASFSession();
			if ( vReq.mASFSession != null )
			{
				x = vReq.mASFSession.getError();
			}
			vReq.mCmdResult.setThrowable( e );
			handleSessionError( vReq,
								x,
								e.getCommand() );
			vReq.mASFSessionID = null;
		}

		catch (ListenerErrorException e)
		{
			// A listener error carries a complete HTML page, which is sent as a plain text answer
			// with return type 0.
			vReq.mCmdResult.setContenttype( "text/html" );
			vReq.mCmdResult.setThrowable( e );
			vReq.mCmdResult.setResultString( e.getErrorPage() );
			vReq.mCmdResult.setReturnType( 0 );

			aRes.setContentType( "text/html" );
			vReq.mProcessRc.mResultObject = e.getErrorPage();
			vReq.mProcessRc.miReturnType = 0;
		}

		catch (Exception e)
		{
			//Send exception back to Client
			vReq.mCmdResult.setThrowable( e );
			// Any other exception becomes the generic DOC1049E/DOC1031E answer and marks the
			// session over. A session with a known id is then cancelled and deleted below.
			handleServletError( vReq,
								"DOC1049E",
								"DOC1031E",
								null,
								e.toString(),
								(String)vReq.mData.get( "userid" ),
								"",
								e );
			tracer.traceThrowable( this,
								   e );
			tracer.traceUser( this,"(01) Setting session over" );
			vReq.mProcessRc.sessionIsOver();
		}

		DocTracer.getInstance().traceUser(this,"vReq.mASFSessionId=" +  vReq.mASFSessionID +
					"vReq.mProcessRc.isSessionOver()=" +
					vReq.mProcessRc.isSessionOver());

		// endTheMatter runs only when some step marked the session over and an ASF session id is
		// still set. Paths that clear the id, such as session errors or finished post-sign-on
		// requests, skip it.
		if ( vReq.mProcessRc.isSessionOver() &&
			 vReq.mASFSessionID != null )
		{
			endTheMatter(vReq);
		}

		// returnToClient writes the answer. mClose is set for text answers there, and for
		// post-sign-on pages in processStep2; the writer is flushed and closed only in those
		// cases.
		returnToClient( vReq );

		if ( vReq.mClose )
		{
			vReq.mOutWriter.flush();
			vReq.mOutWriter.close();
			DocTracer.getInstance().traceUser(this,
							 "OutputStream closed/doGet() finished and returned data");
		}
		else
		{
			DocTracer.getInstance().traceUser(this,
						 "doGet() finished without returning data");
		}
		}

		//Last ditch error catching
		catch ( Exception e )
		{
			// Last fallback: anything thrown inside the outer block is only printed and traced, so
			// it does not leave doGet.
			System.err.println( "***Exception Caught in doGet()****" );
			e.printStackTrace( System.err) ;
			DocTracer.getInstance().traceThrowable(this, e);
		}
		catch ( Error e )
		{
			System.err.println( "***Error Caught in doGet()****" );
			e.printStackTrace( System.err ) ;
			DocTracer.getInstance().traceThrowable(this, e);
		}
		catch ( Throwable e )
		{
			System.err.println( "***Throwable Caught in doGet()****" );
			e.printStackTrace( System.err ) ;
			DocTracer.getInstance().traceThrowable(this, e);
		}

	}

	/**
	 * Pass POST data along to GET method for processing.
	 */
	@Override
	public void doPost( HttpServletRequest  aReq,
						HttpServletResponse aRes )
		throws ServletException, IOException
	{
		// POST and GET share one path, so parameters can arrive either way.
		doGet(aReq, aRes);
	}

	/**
	 * returns a String description of the supplied reason code to ignore a
	 * request.  If the reason is unknown, "Unknown" is returned.
	 */
	private String getIgnoreRequestReasonText(int vIgnoreRequestReasonCode)
	{
		// Code 1 is set by getAndCheckSessionID for a duplicate command. Code 2 is set by
		// processStep1 when the session state rejects the command. Both switch the command to
		// index 50.
		switch (vIgnoreRequestReasonCode)
		{
			case 1:
				return "Duplicate command request";
			case 2:
				return "Invalid command request for given state";
			default:
				return "Unknown";
		}
	}

	/**
	 * Prepares the ProcessRc object for HTTP return based on CmdIndex, etc.
	 */
	private void getHTTPProcessResult( Rq vReq )
		throws ServletErrorException, SessionErrorException
	{
		DocTracer 	    tracer = DocTracer.getInstance();
		NLSResourcePool vResourcePool = NLSResourcePool.getInstance();

		String  vAnswer          = null;
		boolean vRequestFinished = false;

		// Defaults for every command are HTML content and return type 0 (text). The redirect cases
		// below switch both result holders to 1.
		vReq.mCmdResult.setContenttype( "text/html" );
		vReq.mCmdResult.setReturnType( 0 );
		vReq.mProcessRc.miReturnType = 0;

		String vLanguage = (String)vReq.mData.get( "language" );

		tracer.traceUser(this, "++++ getHTTPProcessResult() aRq.mCmdIndex = " +
			String.valueOf(vReq.mCmdIndex) + " ( " + DocBasics.getServletCmdFromIdx(vReq.mCmdIndex) + ")");

		// Each case sets vAnswer and, where the request ends here, vRequestFinished. After the
		// switch, the answer is stored in both mProcessRc and mCmdResult.
		switch ( vReq.mCmdIndex )
		{
			case 4:
			case 32:
			case 33:
				// mASFSession must be set for these indices. convert2AppletAnswer builds the short
				// applet answer from the SP content or the host message.
				vAnswer = convert2AppletAnswer( vReq.mASFSession.getSPContent(),
												vReq.mASFSession.getHostMessage(),
												vReq.mASFSession.getHostRC() );
				vReq.mRes.setContentType( "text/html; charset=UTF-8" );
				break;

			case 17:
				vAnswer = "Internal Error";
				vReq.mRes.setContentType( "text/html" );
				break;

			case 23:
				// This branch only marks the session over. vRequestFinished takes whatever
				// mFinished holds at this point, and vAnswer stays null. endTheMatter builds the
				// actual cancel answer later through processCancel.
				vReq.mProcessRc.mRequestFinished = true;
				tracer.traceUser(this,"(02) Setting session over" );
				vReq.mProcessRc.sessionIsOver();
				vRequestFinished = vReq.mFinished;
				vAnswer = null;
				break;

			case 24:
				// Only a session with admin rights receives the status XML of all sessions. Any
				// other session gets a fixed HTML error page built from NLS messages.
				if ( vReq.mASFSession.hasAdminRights() )
				{
					String vRemoteHost = (String)vReq.mData.get( "DataID:RemoteHost" );
					String vRemoteUser = (String)vReq.mData.get( "DataID:RemoteUser" );
					String vStatusXML = getStatusXML( vReq.mASFSessionID, vRemoteUser, vRemoteHost, vLanguage, mASFSessionControl.getXMLSessionList() );
					vAnswer = vStatusXML;
					trace( vReq.mServletID, new String[] { "Sending status XML stream \"", vStatusXML, "\" to calling instance." } );
					vReq.mRes.setContentType( "text/xml" );
					vReq.mCmdResult.setContenttype( "text/xml" );
				}
				else
				{
					traceError( vReq.mServletID, new String[] { "is not allowed to call the status screen or to delete a session." } );
					vReq.mRes.setContentType( "text/html" );
					// completeString fills the placeholders {0} to {2}. The braces of the style
					// rule are quoted so they are not read as placeholders.
					vAnswer = DocBasics.completeString( "<!doctype html public \"-//w3c//dtd html 4.0//en\">"
											+ "<html><head><meta http-equiv=\"Content-Type\""
											+ " content=\"text/html; charset=WINDOWS-1252\"><title>{0}</title>"
											+ "<style type=\"text/css\"><!--BODY '{'font-family: arial'}'--></style></head>"
											+ "<body><h1><img src=\"images/"
											+ "docgsmal.gif\" border=\"0\" width=\"100\" height=\"88\" alt=\"\">{1}</h1><p>{2}</p>"
											+ "</body></html>",
											new String[] { vResourcePool.getMessage("DOC1070I", new String[] {""} ),  vResourcePool.getMessage("DOC1070I", new String[] {""} ), vResourcePool.getMessage("DOC1049E", new String[] {""} ) } );
				}
				break;

			case 26:
			{
				vRequestFinished = true;
				// processSessionDeleteRequest does the delete and returns null when the deleting
				// session has no admin rights. Null yields the error page; otherwise the refreshed
				// status XML is returned as text/xml.
				String vStatusXML = processSessionDeleteRequest( vReq,
																 vReq.mServletID,
																 vReq.mASFSessionID,
																 vReq.mASFSession,
																 vReq.mData );
				if ( vStatusXML == null )
				{
					vReq.mRes.setContentType( "text/html" );
					vAnswer = DocBasics.completeString( "<!doctype html public \"-//w3c//dtd html 4.0//en\">"
											+ "<html><head><meta http-equiv=\"Content-Type\""
											+ " content=\"text/html; charset=WINDOWS-1252\"><title>{0}</title>"
											+ "<style type=\"text/css\"><!--BODY '{'font-family: arial'}'--></style></head>"
											+ "<body><h1><img src=\"images/"
											+ "docgsmal.gif\" border=\"0\" width=\"100\" height=\"88\" alt=\"\">{1}</h1><p>{2}</p>"
											+ "</body></html>",
											new String[] { vResourcePool.getMessage("DOC1070I", new String[] {""} ),  vResourcePool.getMessage("DOC1070I", new String[] {""} ), vResourcePool.getMessage("DOC1049E", new String[] {""} ) } );
					vReq.mCmdResult.setContenttype( "text/html" );
					vReq.mCmdResult.setReturnType( 0 );
					vReq.mCmdResult.setResultString( vAnswer );
				}
				else
				{
					vAnswer = vStatusXML;
					trace( vReq.mServletID, new String[] { "Sending status XML stream \"", vStatusXML, "\" to calling instance." } );
					vReq.mCmdResult.setContenttype( "text/xml" );
					vReq.mCmdResult.setReturnType( 0 );
					vReq.mCmdResult.setResultString( vAnswer );
					vReq.mRes.setContentType( "text/xml" );
				}
				break;
			}

			case 34:
				// Same as the applet short answer, but the content is the session's HTML stream
				// for the client globals instead of the SP content.
				vAnswer = convert2AppletAnswer( vReq.mASFSession.getHTMLStream( vReq.mClientGlobals ),
												vReq.mASFSession.getHostMessage(),
												vReq.mASFSession.getHostRC() );
				vReq.mRes.setContentType( "text/html" );
				break;

			case 35:
				vAnswer = convert2AppletAnswer( vReq.mASFSession.getHTMLStream( vReq.mClientGlobals ),
												vReq.mASFSession.getHostMessage(),
												vReq.mASFSession.getHostRC() );
				vReq.mRes.setContentType( "text/html" );
				break;

			case 36:
				vReq.mRes.setContentType( "text/html" );
				// A fixed all-N answer with no text; the four indicators are followed by two
				// blanks.
				vAnswer = "NNNN  ";
				break;

			case 45:
			{
				// print preview: build the frameset for the preview file
				String vPreviewFile = vReq.mASFSession.getPreviewFileName( true );
				if ( vPreviewFile != null )
				{
					String vClientIPAddr;
					// The client address is passed to putSession only when the IP check is
					// enabled, matching how sessions are looked up elsewhere.
					if ( mClientIPAddrCheckEnabled )
					{
						vClientIPAddr = (String)vReq.mData.get( "DataID:RemoteHost" );
					}
					else
					{
						vClientIPAddr = null;
					}
					String vBackendMsg = vReq.mASFSession.getHostMessage();
					if( vBackendMsg != null && vBackendMsg.length() > 0 )
					{
						// A non-empty host message gets the "RINN " indicator prefix before it
						// goes into the frameset.
						vBackendMsg = "RINN " + vBackendMsg;
					}
					// The preview URL is the servlet base (protocol, server, port and the request
					// path up to its last slash), followed by the configured preview HTML path and
					// the file name. For example, request URI /app/servlet, path /preview/ and
					// file a.pdf give <protocol>://host:80/app/preview/a.pdf.
					String vPreviewURL = concat( new String[] { getHTTPProtocol( vReq.mReq ),
							"://",
							vReq.mReq.getServerName(),
							":",
							Integer.toString( vReq.mReq.getServerPort() ),
							vReq.mReq.getRequestURI().substring( 0, vReq.mReq.getRequestURI().lastIndexOf( "/" ) ),
							(String)mInitData.get( "previewhtmlpath" ),
							vPreviewFile } );
					// A configured resource server URL is appended as the resurl query parameter.
					if ( mResourceServerURL != null )
					{
						vPreviewURL = concat( new String[] { vPreviewURL, "?resurl=", mResourceServerURL } );
					}
					String vValue = getFrameset( vBackendMsg, vReq.mASFSession.getLanguage(), vPreviewURL, concat( new String[] { getHTTPProtocol( vReq.mReq ),
							"://",
							vReq.mReq.getServerName(), ":",
							Integer.toString( vReq.mReq.getServerPort() ),
							vReq.mReq.getRequestURI().substring(0, vReq.mReq.getRequestURI().lastIndexOf("/")),
							"/html/docframesetfocus.html" } ) );
					// The session is handed back before it may be marked over, so the
					// end-of-request cleanup can still find and delete it.
					mASFSessionControl.putSession( vReq.mASFSessionID, vClientIPAddr );
					// With no objects left, or for an implicit preview, the session ends with this
					// preview. endTheMatter then skips the cancel step for implicit previews and
					// only deletes the session.
					if ( vReq.mASFSession.getObjectCount() == 0 ||
						 vReq.mASFSession.isImplicitPreview() )
					{
						tracer.traceUser(this,"(03) Setting session over" );
						vReq.mProcessRc.sessionIsOver();
						trace( vReq.mServletID, new String[] { " has terminated the ASF session ", vReq.mASFSessionID, " since there are no more objects for this session." } );
					}
					vRequestFinished = true;
					vReq.mRes.setContentType( "text/html" );
					vAnswer = vValue;
					trace( vReq.mServletID, new String[] { "Print Preview: Web-user linked to " , vPreviewURL } );
				}
				break;
			}

			case 50:
			{
				String vReasonText = getIgnoreRequestReasonText( vReq.mIgnoreRequestReasonCode );
				vReq.mRes.setContentType( "text/html" );
				String vValue;
				// Ignored request. If a session exists but has no objects left, the user is sent
				// back according to the sign-on mode. Otherwise a short info text with the ignore
				// reason is returned and the session stays.
				if ( vReq.mASFSession != null && vReq.mASFSession.getObjectCount() == 0 )
				{
					vRequestFinished = true;
					String vPage;
					// Modes 0 and 1 reload a language-specific page; for example, language "EN" in
					// mode 0 gives /index_en.html. Modes 2 and 3 redirect to the session's return
					// URL with return type 1. Any other mode leaves the value as the current
					// mReturnURL.
					switch ( vReq.mASFSession.getSignonMode() )
					{
						case 0:
							vPage = "/index_{0}.html";
							break;
						case 1:
							vPage = "/html/docw4w_{0}.html";
							break;
						case 2:
						case 3:
							vReq.mReturnURL = vReq.mASFSession.getReturnURL();
							vReq.mCmdResult.setResultString( vReq.mReturnURL );
							vReq.mCmdResult.setReturnType( 1 );
							vReq.mProcessRc.miReturnType = 1;
							vPage = null;
							break;
						default:
							vPage = null;
							break;
					}
					vValue = ( vPage == null ) ? vReq.mReturnURL : reloadPage( concat( new String[] { getHTTPProtocol( vReq.mReq ),
							"://",
							vReq.mReq.getServerName(),
							":",
							Integer.toString( vReq.mReq.getServerPort() ),
							vReq.mReq.getRequestURI().substring( 0, vReq.mReq.getRequestURI().lastIndexOf( "/" ) ),
							DocBasics.completeString( vPage, new String[] { vLanguage.toLowerCase() } ) } ),
							null,
							"",
							"" );
				}
				else if ( vReq.mASFSession == null )
				{
					// Here mASFSession is null, so the text starts with the no-error indicators
					// and the reason text.
					vValue = "NNNN Info: ASF session not found. Request was ignored. Reason for ignoring request was: " + vReasonText;
				}
				else
				{
					vValue = "NNNN Info: ASF session without objects. Request was ignored. Reason for ignoring request was: " + vReasonText;
				}
				vAnswer = vValue;
				break;
			}

			case 60:
			{
				// For this index the answer is only the reload URL built by Rq.buildReloadUrl,
				// sent as text.
				tracer.traceUser(this, "About to return reload url for signonindirect");
				vReq.mRes.setContentType( "text/html; charset=UTF-8" );
				String vUrl = vReq.buildReloadUrl();
				tracer.traceUser(this, "url=" + vUrl);
				vAnswer = vUrl;
				vReq.mCmdResult.setResultString( vUrl );
				vReq.mCmdResult.setReturnType( 0 );
				vReq.mProcessRc.miReturnType = 0;
				break;
			}

			default:
			{
				// Default: a command of a running session. The checks run in order: applet short
				// answer, pending print preview, ATD in progress, objects left to send, and
				// finally end of session. The first check that applies breaks out of the switch.
				DocASFSession vASFSession = vReq.mASFSession;
				int vCmdIndex = vReq.mCmdIndex;

				// A "usingapplet" parameter with any value selects the short answer. Its first
				// indicator is the reload type, which is "N" unless the session forces a reload.
				if( vReq.mData.containsKey( "usingapplet" ))
				{
					String vReloadType;

					// get error indicators
					if ( vASFSession.forceReload() )
					{
						vReloadType = vASFSession.getReloadType();
					}
					else
					{
						vReloadType = "N";
					}

					// build return value(s) for the encapsulated applet
					String vAns;
					String vAnsPrefix;
					String vBackendMsg	 = vASFSession.getHostMessage();

					if ( vBackendMsg != null &&
						 vBackendMsg.length() != 0 )
					{
						// obtain prefix
						switch ( vASFSession.getHostRC() )
						{
							// As in convert2AppletAnswer, only host rc 8 gives W. For example,
							// reload type "N", rc 8 and message "FSN1 x" give "NWHN FSN1 x".
							case 8:
								// severe error; append a "W"
								vAnsPrefix = concat( new String[] { vReloadType, "W" } );
								break;

							default:
								// not a severe error; append a "I"
								vAnsPrefix = concat( new String[] { vReloadType, "I" } );
								break;
						}

						if ( vBackendMsg.toLowerCase().startsWith("fsn") )
						{
							// append a "H" to indicate HOST message
							vAns = concat( new String[] { vAnsPrefix, "HN ", vBackendMsg } );
						}
						else
						{
							vAns = concat( new String[] { vAnsPrefix, "NN ", vBackendMsg } );
						}
					}
					else if ( vCmdIndex == 37 &&
							  vReloadType.equals( "S" ) )
					{
						// restart function: return the SP content
						String vSPContent = vASFSession.getSPContent();
						// Only the command at index 37 with reload type "S" returns the SP content
						// after the indicators; otherwise the answer has indicators only.
						vAns = concat( new String[] { vReloadType, "NNN ", vSPContent } );
					}
					else
					{
						// nothing to do
						vAns = concat( new String[] { vReloadType, "NNN "} );
					}

					vReq.mRes.setContentType( "text/html" );

					// send the prepared message back to the caller
					trace( vReq.mServletID,
						   new String[]{
						   "This is an applet request, sending short answer \""
						   , vAns
						   , "\" to calling instance."
					} );
					vAnswer = vAns;
					break;
				}

				// A pending preview file, asked for with false here, makes the browser reload with
				// the getpreviewframeset command for this session. The current time in hex is
				// added as the timestamp parameter.
				if ( vASFSession.getPreviewFileName( false ) != null )
				{
					// It is a print preview request - link to the preview frameset
					vReq.mRes.setContentType( "text/html" );
					// The jsessionid path parameter carries the HTTP session cookie value in the
					// URL, so the follow-up request reaches the same HTTP session.
					String vUrl = concat( new String[] { getHTTPProtocol( vReq.mReq ),
							"://",
							vReq.mReq.getServerName(),
							":",
							Integer.toString( vReq.mReq.getServerPort() ),
							vReq.mReq.getRequestURI().substring( 0, vReq.mReq.getRequestURI().lastIndexOf( "/" ) ),
							"/servlet;jsessionid=",
							vReq.mSessionCookieValue,
							"?cm=",
							"getpreviewframeset",
							"&sessionid=",
							vReq.mASFSessionID,
							"&timestamp=",
							Long.toHexString( new Date().getTime() ) } );
					String vValue = reloadPage( vUrl, null, "", "" );
					trace( vReq.mServletID, new String[] { "Web-user linked to ", vUrl } );
					vAnswer = vValue;
					break;
				}

				// check for ATD processing and return an applicable message
				if ( vASFSession.processingATD() )
				{
					// The ATD flag is reset before the page is returned, so the next request of
					// this session gets past this check.
					vASFSession.resetATDprocessing();
					vReq.mRes.setContentType( "text/html" );
					String vValue = reloadPage( concat( new String[] { getHTTPProtocol( vReq.mReq ),
							"://",
							vReq.mReq.getServerName(),
							":",
							Integer.toString( vReq.mReq.getServerPort() ),
							vReq.mReq.getRequestURI().substring( 0, vReq.mReq.getRequestURI().lastIndexOf( "/" ) ),
							DocBasics.completeString( "/html/docatdinprogress_{0}.html", new String[] { vLanguage.toLowerCase() } ) } ),
							null,
							"",
							"" );
					trace( vReq.mServletID, new String[] { getHTTPProtocol( vReq.mReq ),
						"://",
						vReq.mReq.getServerName(),
						":",
						(new Integer( vReq.mReq.getServerPort() )).toString(),
						vReq.mReq.getRequestURI().substring( 0, vReq.mReq.getRequestURI().lastIndexOf( "/" ) ),
						DocBasics.completeString( "/html/docatdinprogress_{0}.html", new String[] { vLanguage.toLowerCase() } ) } );
					vAnswer = vValue;
					break;
				}

				// check for need to forward to client, either as XML or HTML
				if ( vASFSession.getObjectCount() > 0 &&
					 !vASFSession.getImplicitCancel() )
				{
					String vHtmlStream;
					if ( vCmdIndex == 38 )
					{
						// pre-formatted HTML requested
						vHtmlStream = vASFSession.getHTMLStream( vReq.mClientGlobals );
						trace( vReq.mServletID,
							   new String[] {
							   "Sending HTML stream \"", vHtmlStream, "\" to calling instance."
						} );
						vReq.mRes.setContentType( "text/html" );
					}
					else
					{
						vHtmlStream = vASFSession.getXMLStream( vReq.mClientGlobals );
						trace( vReq.mServletID,
							   new String[] {
							   "Sending XML stream \"", vHtmlStream, "\" to calling instance."
						} );
					}
					// An error raised while the stream was built replaces the answer with a
					// SessionErrorException for this command.
					if ( vASFSession.checkError() )
					{
						throw new SessionErrorException( DocBasics.DOC_SERVLET_COMMANDS[ vCmdIndex ][0], vASFSession, null );
					}
					vAnswer = vHtmlStream;

					// check for end of session
					if ( vASFSession.getObjectCount() == 0 )
					{
						// If the last object was just sent, the answer still goes out, and
						// endTheMatter then cancels and deletes the session.
						tracer.traceUser(this,"(04) Setting session over" );
						vReq.mProcessRc.sessionIsOver();
						trace( vReq.mServletID, new String[] { " has terminated the ASF session ", vReq.mASFSessionID, " since there are no more objects for this session." } );
						vRequestFinished = true;
					}
					break;
				}

				// no more objects: the session ends here
				int vSignonMode = vASFSession.getSignonMode();
				if ( vSignonMode == 2 )
				{
					ServletCommandResult vCmdResult = vReq.mCmdResult;
					vReq.mReturnURL = vASFSession.getReturnURL();
					vReq.mReturnURL = vReq.mReturnURL + "?";
					vReq.mReturnURL = vReq.mReturnURL + vASFSession.getHostMessage();
					vReq.mCmdResult.setResultString( vReq.mReturnURL );
					vReq.mCmdResult.setReturnType( 1 );
					vReq.mProcessRc.miReturnType = 1;
					vCmdResult.setSearchString( vASFSession.getHostMessage() );
					vAnswer = vReq.mReturnURL;
				}
				// sessionIsOver is wrapped so that any failure turns into DOC1040E naming this
				// session.
				try
				{
					tracer.traceUser(this,"(05) Setting session over" );
					vReq.mProcessRc.sessionIsOver();
					trace( vReq.mServletID, new String[] { " has terminated the ASF session ", vReq.mASFSessionID, "." } );
					vRequestFinished = true;
				}
				catch ( Exception e )
				{
					throw new ServletErrorException( DocBasics.DOC_SERVLET_COMMANDS[ vCmdIndex ][0],
													 "DOC1040E",
													 null,
													 new String[] { vReq.mASFSessionID },
													 e );
				}
				vReq.mRes.setContentType( "text/html" );
				String vPage;
				// The closing page follows the sign-on mode as in the ignore case. Mode 2 keeps
				// the redirect set above, and any other mode without a page leaves vAnswer
				// unchanged.
				switch ( vSignonMode )
				{
					case 0:
						vPage = "/index_{0}.html";
						break;
					case 1:
						vPage = "/html/docw4w_{0}.html";
						break;
					case 2:
						vPage = null;
						vReq.mCmdResult.setReturnType( 1 );
						vReq.mProcessRc.setReturnType( 1 );
						break;
					default:
						vPage = null;
						break;
				}
				if ( vPage != null )
				{
					String vValue = reloadPage( concat( new String[] { getHTTPProtocol( vReq.mReq ),
							"://",
							vReq.mReq.getServerName(),
							":",
							Integer.toString( vReq.mReq.getServerPort() ),
							vReq.mReq.getRequestURI().substring( 0, vReq.mReq.getRequestURI().lastIndexOf( "/" ) ),
							DocBasics.completeString( vPage, new String[] { vLanguage.toLowerCase() } ) } ),
							null,
							"",
							"" );
					trace( vReq.mServletID, new String[] { getHTTPProtocol( vReq.mReq ),
						"://",
						vReq.mReq.getServerName(),
						":",
						Integer.toString( vReq.mReq.getServerPort() ),
						vReq.mReq.getRequestURI().substring( 0, vReq.mReq.getRequestURI().lastIndexOf( "/" ) ),
						DocBasics.completeString( vPage, new String[] { vLanguage.toLowerCase() } ) } );
					vAnswer = vValue;
				}
				break;
			}
		}

		// The same answer goes into mProcessRc, which returnToClient reads into mAnswer, and into
		// mCmdResult, whose result string it prints.
		vReq.mProcessRc.setResultObject( vAnswer );
		vReq.mProcessRc.setFinished( vRequestFinished );
		vReq.mCmdResult.setResultString( vAnswer );
	}


	/**
	 * Prepares the ProcessRc object for Java object return based on CmdIndex, etc.
	 */
	private void getJavaProcessResult(Rq aReq)
		throws ServletErrorException, SessionErrorException
	{
		DocTracer		aTracer = DocTracer.getInstance();
		NLSResourcePool vResourcePool = NLSResourcePool.getInstance();
		// Each case leaves a DocServerReplyObject, a plain String or null in vReplyObj. A String
		// is wrapped at the end, so the stored result is a reply object or null.
		Object          vReplyObj        = null;
		boolean         vRequestFinished = false;

		String vLanguage = (String)aReq.mData.get( "language" );

		switch( aReq.mCmdIndex )
		{
			case 4:
			case 32:
			case 33:
			{
				String vSPContent  = aReq.mASFSession.getSPContent();
				String vBackendMsg = aReq.mASFSession.getHostMessage();
				// The reply carries the session id, the host message and the SP content, and
				// leaves the other slots empty.
				vReplyObj = new DocServerReplyObject( aReq.mASFSessionID, null, null, null, vBackendMsg, vSPContent );
				break;
			}

			// vReplyObj stays null, so a null result is stored for this index.
			case 17:
				break;

			case 23:
				// The cancel reply holds only the session id. The session is marked over here, and
				// endTheMatter cancels and deletes it after the reply is prepared.
				try
				{
					DocServerReplyObject vObj = new DocServerReplyObject();
					vObj.setSessionId( aReq.mASFSessionID );
					vReplyObj = vObj;
					trace( aReq.mServletID, new String[] { "Web-user linked back to " ,
															getHTTPProtocol( aReq.mReq ),
															"://",
															aReq.mReq.getServerName(),
															":",
															(new Integer( aReq.mReq.getServerPort() )).toString(),
															aReq.mReq.getRequestURI().substring( 0, aReq.mReq.getRequestURI().lastIndexOf( "/" ) ) } );
					aTracer.traceUser(this,"(06) Setting session over" );
					aReq.mProcessRc.sessionIsOver();
					trace( aReq.mServletID, new String[] { " has terminated the ASF session ", aReq.mASFSessionID, "." } );
					vRequestFinished = true;
				}
				catch ( Exception e )
				{
					throw new ServletErrorException( "cancel",
											"DOC1040E",
											null,
											new String[] { aReq.mASFSessionID },
											e );
				}
				break;

			case 24:
				// As on the HTTP path, only admin sessions get the status XML, here in the reply's
				// content slot; others get the HTML error page, which is wrapped later.
				if ( aReq.mASFSession.hasAdminRights() )
				{
					String vRemoteHost = (String)aReq.mData.get( "DataID:RemoteHost" );
					String vRemoteUser = (String)aReq.mData.get( "DataID:RemoteUser" );
					String vStatusXML = getStatusXML ( aReq.mASFSessionID, vRemoteUser, vRemoteHost, vLanguage, mASFSessionControl.getXMLSessionList() );
					vReplyObj = new DocServerReplyObject( aReq.mASFSessionID, null, null, null, null, vStatusXML );
				}
				else
				{
					traceError( aReq.mServletID, new String[] { "is not allowed to call the status screen or to delete a session." } );
					aReq.mRes.setContentType( "text/html" );
					vReplyObj = DocBasics.completeString( "<!doctype html public \"-//w3c//dtd html 4.0//en\">"
											+ "<html><head><meta http-equiv=\"Content-Type\""
											+ " content=\"text/html; charset=WINDOWS-1252\"><title>{0}</title>"
											+ "<style type=\"text/css\"><!--BODY '{'font-family: arial'}'--></style></head>"
											+ "<body><h1><img src=\"images/"
											+ "docgsmal.gif\" border=\"0\" width=\"100\" height=\"88\" alt=\"\">{1}</h1><p>{2}</p>"
											+ "</body></html>",
											new String[] { vResourcePool.getMessage("DOC1070I", new String[] {""} ),  vResourcePool.getMessage("DOC1070I", new String[] {""} ), vResourcePool.getMessage("DOC1049E", new String[] {""} ) } );
				}
				break;

			case 26:
			{
				vRequestFinished = true;
				String vStatusXML = processSessionDeleteRequest( aReq,
																 aReq.mServletID,
																 aReq.mASFSessionID,
																 aReq.mASFSession,
																 aReq.mData );
				if( vStatusXML == null )
				{
					aReq.mRes.setContentType( "text/html" );
					vReplyObj = DocBasics.completeString( "<!doctype html public \"-//w3c//dtd html 4.0//en\">"
											+ "<html><head><meta http-equiv=\"Content-Type\""
											+ " content=\"text/html; charset=WINDOWS-1252\"><title>{0}</title>"
											+ "<style type=\"text/css\"><!--BODY '{'font-family: arial'}'--></style></head>"
											+ "<body><h1><img src=\"images/"
											+ "docgsmal.gif\" border=\"0\" width=\"100\" height=\"88\" alt=\"\">{1}</h1><p>{2}</p>"
											+ "</body></html>",
											new String[] { vResourcePool.getMessage("DOC1070I", new String[] {""} ),  vResourcePool.getMessage("DOC1070I", new String[] {""} ), vResourcePool.getMessage("DOC1049E", new String[] {""} ) } );
				}
				else
				{
					vReplyObj = new DocServerReplyObject( aReq.mASFSessionID, null, null, null, null, vStatusXML );
				}
				break;
			}

			case 34:
			case 35:
				// For these indices the session builds the reply object itself from the command
				// index.
				vReplyObj = aReq.mASFSession.createServerReplyObject( aReq.mCmdIndex, null );
				break;

			case 36:
			{
				// The reply holds only the session id.
				DocServerReplyObject vObj = new DocServerReplyObject();
				vObj.setSessionId( aReq.mASFSessionID );
				vReplyObj = vObj;
				break;
			}

			case 45:
			{
				// print preview: build the frameset for the preview file
				String vPreviewFile = aReq.mASFSession.getPreviewFileName( true );
				// Unlike the HTTP path, this branch deletes the session directly when no objects
				// remain, instead of marking it over.
				if ( vPreviewFile != null )
				{
					String vClientIPAddr;
					if ( mClientIPAddrCheckEnabled )
					{
						vClientIPAddr = (String)aReq.mData.get( "DataID:RemoteHost" );
					}
					else
					{
						vClientIPAddr = null;
					}
					String vBackendMsg = aReq.mASFSession.getHostMessage();
					if( vBackendMsg != null && vBackendMsg.length() > 0 )
					{
						vBackendMsg = "RINN " + vBackendMsg;
					}
					String vPreviewURL = concat( new String[] { getHTTPProtocol( aReq.mReq ),
							"://",
							aReq.mReq.getServerName(),
							":",
							Integer.toString( aReq.mReq.getServerPort() ),
							aReq.mReq.getRequestURI().substring( 0, aReq.mReq.getRequestURI().lastIndexOf( "/" ) ),
							(String)mInitData.get( "previewhtmlpath" ),
							vPreviewFile } );
					if ( mResourceServerURL != null )
					{
						vPreviewURL = concat( new String[] { vPreviewURL, "?resurl=", mResourceServerURL } );
					}
					String vValue = getFrameset( vBackendMsg, aReq.mASFSession.getLanguage(), vPreviewURL, concat( new String[] { getHTTPProtocol( aReq.mReq ),
							"://",
							aReq.mReq.getServerName(), ":",
							Integer.toString( aReq.mReq.getServerPort() ),
							aReq.mReq.getRequestURI().substring(0, aReq.mReq.getRequestURI().lastIndexOf("/")),
							"/html/docframesetfocus.html" } ) );
					mASFSessionControl.putSession( aReq.mASFSessionID, vClientIPAddr );
					if ( aReq.mASFSession.getObjectCount() == 0 )
					{
						mASFSessionControl.deleteSession( aReq.mASFSessionID );
						trace( aReq.mServletID, new String[] { " has terminated the ASF session ", aReq.mASFSessionID, " since there are no more objects for this session." } );
					}
					vRequestFinished = true;
					aReq.mRes.setContentType( "text/html" );
					vReplyObj = vValue;
					trace( aReq.mServletID, new String[] { "Print Preview: Web-user linked to " , vPreviewURL } );
				}
				break;
			}

			case 50:
			{
				String vReasonText = getIgnoreRequestReasonText( aReq.mIgnoreRequestReasonCode );
				// The ignore answer uses the "NENN" indicator prefix with the reason text and
				// keeps the session.
				DocServerReplyObject vObj = new DocServerReplyObject( "NENN Logical Error: Request was ignored. Reason for ignoring request was: " + vReasonText );
				vObj.setSessionId( aReq.mASFSessionID );
				vReplyObj = vObj;
				break;
			}

			default:
			{
				// The message prefix is built as in getHTTPProcessResult and passed to the
				// session's reply object. Without a host message, null is passed.
				String vBackendMsg = aReq.mASFSession.getHostMessage();
				String vAns;
				if ( vBackendMsg != null &&
					 vBackendMsg.length() != 0 )
				{
					String vReloadType;
					if ( aReq.mASFSession.forceReload() )
					{
						vReloadType = aReq.mASFSession.getReloadType();
					}
					else
					{
						vReloadType = "N";
					}
					String vAnsPrefix;
					switch ( aReq.mASFSession.getHostRC() )
					{
						case 8:
							vAnsPrefix = concat( new String[] { vReloadType, "W" } );
							break;
						default:
							vAnsPrefix = concat( new String[] { vReloadType, "I" } );
							break;
					}
					if ( vBackendMsg.toLowerCase().startsWith("fsn") )
					{
						vAns = concat( new String[] { vAnsPrefix, "HN ", vBackendMsg } );
					}
					else
					{
						vAns = concat( new String[] { vAnsPrefix, "NN ", vBackendMsg } );
					}
				}
				else
				{
					vAns = null;
				}
				DocServerReplyObject vObj = aReq.mASFSession.createServerReplyObject( aReq.mCmdIndex, vAns );
				// For index 1 (explicit sign-on in processStep1), the reply also gets the NLS
				// object for the request language. If the user properties exist, all their button,
				// pulldown, context menu and toolbar objects are set.
				if ( aReq.mCmdIndex == 1 )
				{
					vObj.setNLSObject( DocNLSObject.getInstance( vLanguage ) );
					DocASFUserProp asfUserProp = vObj.getASFUserProperties();
					if(asfUserProp != null)
					{
						asfUserProp.setLRRButtonObject();
						asfUserProp.setMenuButtonObject();
						asfUserProp.setParamButtonObject();
						asfUserProp.setAdminPanelButtonObject();
						asfUserProp.setLRRPulldownMenuObject();
						asfUserProp.setMenuPulldownMenuObject();
						asfUserProp.setParamPulldownMenuObject();
						asfUserProp.setAdminPanelPulldownMenuObject();
						asfUserProp.setLRRContextMenuObject();
						asfUserProp.setMenuContextMenuObject();
						asfUserProp.setParamContextMenuObject();
						asfUserProp.setAdminPanelContextMenuObject();
						asfUserProp.setLRRToolbarObject();
						asfUserProp.setMenuToolbarObject();
						asfUserProp.setParamToolbarObject();
						asfUserProp.setAdminPanelToolbarObject();
						asfUserProp.setEditorButtonObject();
						asfUserProp.setEditorToolbarObject();
					}
				}
				vReplyObj = vObj;
				break;
			}
		}

		// A String reply, such as an HTML error page or a preview frameset, is wrapped into a
		// DocServerReplyObject; a null reply stays null.
		aReq.mProcessRc.setResultObject( ( vReplyObj instanceof String ) ? new DocServerReplyObject( (String)vReplyObj ) : vReplyObj );
		aReq.mProcessRc.setFinished( vRequestFinished );
	}

	/*
	 * This method computes the answer to an AE* ASF Answer.
	 * bShowLogon indicates if the logon screen is to be sent back.
	 */
	private String getSessionErrorString( Rq vReq,
										  boolean bShowLogon, DocASFSession aCtx, String aServId,
										  String[] aErrors, String aRemoteHost, String aRemoteUser,
										  String aCurrCmd, HashMap aData, HttpSession aHttpSession )
	{
		// aErrors is the session's error array. Judging by the trace record below, index 0 is the
		// error number, 1 and 2 the detail message id and its argument, 3 details, 4 the stack
		// trace, 5 the session id, 6 the language, 7 the user, 8 the host, 9 the sign-on mode, 10
		// the last object, 11 the object count, 12 the host message, and 13 and 14 Y/N flags.
		NLSResourcePool   	vResourcePool = NLSResourcePool.getInstance();
		StringBuffer		vErrStr = new StringBuffer();
		String				vAns;
		DocTracer		    aTracer = DocTracer.getInstance();

		// The five-character prefix is "AE", then H or N from aErrors[13], then "S " or "N " from
		// aErrors[14]; flags "N" and "Y" give "AENS ".
		vErrStr.append( "AE" );

		if (aErrors[13].equalsIgnoreCase("Y")) {
			vErrStr.append("H");
		} else {
			vErrStr.append("N");
		}

		if (aErrors[14].equalsIgnoreCase("Y")) {
			vErrStr.append("S ");
		} else {
			vErrStr.append("N ");
		}

		// A host message, when present, replaces the message text, and DOC1122E still puts its
		// number in front. Without a host message, the error number and its NLS text are used,
		// except that the DOC1122E text is appended only for explicit sign-on.
		if ( aErrors[12] != null && aErrors[12].length() > 0 ) {
			if ( aErrors[0].equalsIgnoreCase( "DOC1122E" ) )
			{
				vErrStr.append( aErrors[0] );
				vErrStr.append( " " );
			}
			vErrStr.append( aErrors[12] );
		} else {
			vErrStr.append( aErrors[0] );
			vErrStr.append( " " );
			if ( !aErrors[0].equalsIgnoreCase( "DOC1122E" ) )
			{
				vErrStr.append( vResourcePool.getMessage( aErrors[0] ) );
			}
		}

		// Explicit sign-on answers add the detail message and the details in parentheses. If
		// bShowLogon is set, they return the login XML carrying the message without its five
		// indicator characters.
		if ( aCurrCmd.equalsIgnoreCase( "signonexplicit" ))
		{
			if ( aErrors[0].equalsIgnoreCase( "DOC1122E" ) )
			{
				vErrStr.append( vResourcePool.getMessage ( aErrors[0] ) );
			}

			// append error information
			if ( aErrors[12] == null ||
				 aErrors[12].length() == 0 )
			{
				if ( aErrors[1] != null &&
					 aErrors[1].length() > 0 )
				{
					if ( aErrors[2] == null )
					{
						vErrStr.append( " ");
						vErrStr.append( vResourcePool.getMessage( aErrors[1] ) );
					}
					else
					{
						vErrStr.append( " ");
						vErrStr.append( vResourcePool.getMessage( aErrors[1],
																  new String[] { aErrors[ 2 ] } ) );
					}
				}

				if ( aErrors[3] != null &&
					 aErrors[3].length() > 0 )
				{
					vErrStr.append( " (" );
					vErrStr.append( aErrors[ 3 ] );
					vErrStr.append( ")" );
				}
			}

			if ( bShowLogon )
			{
				// send back logon screen
				trace( aServId, new String[] { "Before loginXML() - Invocation Point 2" } );
				trace( aServId, new String[] { "(String) aData.get(DOC_SERVLET_ARG_HOSTNICKNAME)  = " + (String) aData.get( "hostnickname" ) } );
				// remove the first 5 bytes (answer indicators) from the message
				vAns = loginXML ( aErrors[6], vErrStr.toString().substring( 5 ),
								  mLangCodeArr, mHostConnectArr, (String)aData.get( "hostnickname" ), aErrors[7] );
			}
			else
			{
				vAns = vErrStr.toString();
			}
			traceError( aServId, new String[] { "Sending back logon screen with error message \"", vErrStr.toString(), "\" to calling instance." } );
		}
		else
		{
			// Other commands append the DOC1201I text and, depending on flag 14, DOC1202I or
			// DOC1203I. The session error is then reset, so later checks do not see it again.
			vErrStr.append( " " );
			vErrStr.append( vResourcePool.getMessage( "DOC1201I" ) );
			vErrStr.append( " " );
			if (aErrors[14].equalsIgnoreCase("Y"))
				vErrStr.append( vResourcePool.getMessage( "DOC1202I" ) );
			else
				vErrStr.append( vResourcePool.getMessage( "DOC1203I" ) );

			if ( aErrors[0].equalsIgnoreCase( "DOC1122E" ) &&
				 aErrors[3] != null &&
				 aErrors[3].length() > 0 )
			{
				vErrStr.append( "    (" );
				vErrStr.append( aErrors[3] );
				vErrStr.append( ")" );
			}
			vAns = vErrStr.toString();
			aCtx.resetError();
			traceError( aServId, new String[] { "Sending back error message \"", vErrStr.toString(), "\" to calling instance." } );
		}

		// Both error numbers end the ASF session by marking it over in mProcessRc, instead of
		// deleting it here.
		if ( aErrors[0].equalsIgnoreCase( "DOC1124E" ) ||
			 aErrors[0].equalsIgnoreCase( "DOC1122E" ) )
		{
			// instead of deleting the ASF session, set the session over flag
			try
			{
				aTracer.traceUser(this,"(07) Setting session over" );
				vReq.mProcessRc.sessionIsOver();

				traceError( aServId, new String[] { " has terminated the ASF session ", aErrors[5], "." } );
			}
			catch ( Exception f )
			{
				traceError( aServId, new String[] { " could not terminate the ASF session ", aErrors[5], ". ", f.toString() });
			}
		}

		// The buffer is reused to build the log and trace text, independent of the answer already
		// held in vAns.
		vErrStr.setLength(0); // clear the error string and re-use it

		// trace error message sent back
		vErrStr.append( aErrors[0] );
		vErrStr.append( " " );
		vErrStr.append( vResourcePool.getMessage( aErrors[0] ));
		vErrStr.append( " " );
		log( aServId, aErrors[0], null, false, true );

		if ( aErrors[2] == null )
		{
			vErrStr.append( vResourcePool.getMessage( aErrors[1] ) );
			log( aServId, aErrors[1], null, false, true );
		}
		else
		{
			vErrStr.append( vResourcePool.getMessage( aErrors[1],  new String[] {  aErrors[2] } ) );
			log( aServId, aErrors[1], new String[] { aErrors[2] }, false, true );
		}

		// The password is removed from the request data before hashToTrace dumps the data into the
		// trace below.
		aData.remove( "password" );

		traceError( aServId, new String[] { "ERROR",
										   " ",
										   vErrStr.toString(),
										   " HOST MESSAGE: ",
										   aErrors[12],
										   " DETAILS: ",
										   aErrors[3],
										   " SESSION ID: ",
										   aErrors[5],
										   " LANGUAGE: ",
										   aErrors[6],
										   " LAST COMMAND: ",
										   aCurrCmd,
										   " USER: ",
										   aErrors[7],
										   " HOST: ",
										   aErrors[8],
										   " SIGNONMODE: ",
										   aErrors[9],
										   " LAST OBJECT: ",
										   aErrors[10],
										   " OBJECT COUNT: ",
										   aErrors[11],
										   " REMOTE HTTP CLIENT: ",
										   aRemoteHost,
										   " REMOTE HTTP USER: ",
										   aRemoteUser,
										   " DATA TRACE: ",
										   hashToTrace( aData ),
										   " STACK TRACE:\n",
										   aErrors[4] } );
		// The session traces its stored request stack after the error record.
		aCtx.traceRequestStack();

		return vAns;
	}

	/**
	 * Returns the session id provided in the request (extended by the call level, if any)
	 * and checks it against the state of the session control.
	 */
	private String getSessionId( int        vCommandIndex,
								 HashMap    vData,
								 HttpServletRequest vReq )
		throws ServletErrorException, ListenerErrorException, DocBusyDuplicateCommandIndexException
	{
		String vKeyword = (String)vData.get( "cm" );
		String vASFSessionId;

		// The id may be extended by the call level; for example, "ABC123" with call level "2" is
		// looked up as "ABC1232".
		vASFSessionId = (String)vData.get( "sessionid" );

		if ( vASFSessionId != null &&
			 0 < vASFSessionId.length() )
		{
			String vCallLevel = (String)vData.get( "calllevel" );
			if ( vCallLevel != null )
			{
				vASFSessionId = concat( new String[] { vASFSessionId,
													   vCallLevel
													  } );
			}

			String clientIPAddr;

			// perform a check for a client IP address only if a security constraint to do so was defined
			if (mClientIPAddrCheckEnabled)
				clientIPAddr = (String)vData.get( "DataID:RemoteHost" );
			else
				clientIPAddr = null;

			// checkSession returns 1 when there is no session with this id; 2 and 3 are handled
			// per command below, and any other value accepts the id.
			switch ( mASFSessionControl.checkSession( vASFSessionId, clientIPAddr ) )
			{
				case 1:
					// no session with this id
					switch (vCommandIndex)
					{
						// For an unknown id, the sign-on commands and the listed indices go on
						// with the new id. Index 23 with the command list "implicitcancel" sends
						// the start page as a ListenerErrorException. Every other command fails
						// with DOC1039E.
						case 1:
						case 2:
						case 26:
						case 52:
						case 53:
						case 54:
						case 60:
							break;
						case 23:
						{
							String vCommandList = (String) vData.get( "commandlist" );
							if ( vCommandList != null && vCommandList.equals( "implicitcancel" ) )
							{
								// implicit cancel: reload the start page
								String vLanguage = (String) vData.get( "language" );
								String vLangCode;
								if ( vLanguage == null )
								{
									vLangCode = getDefaultLanguage();
								}
								else
								{
									// Only the first two characters of the language choose the
									// page; for example, "en_US" gives /html/docw4w_en.html.
									vLangCode = vLanguage.substring( 0, 2 );
								}
								String vPage = reloadPage( concat( new String[] { getHTTPProtocol( vReq ),
										"://",
										vReq.getServerName(),
										":",
										Integer.toString( vReq.getServerPort() ),
										vReq.getRequestURI().substring( 0, vReq.getRequestURI().lastIndexOf( "/" ) ),
										DocBasics.completeString( "/html/docw4w_{0}.html", new String[] { vLangCode.toLowerCase() } ) } ),
										null,
										"",
										"" );
								throw new ListenerErrorException( vPage );
							}
							throw new ServletErrorException( vKeyword, "DOC1039E", null, null, null );
						}
						default:
							throw new ServletErrorException( vKeyword, "DOC1039E", null, null, null );
					}
					break;
				// For state 2 only index 26 is let through. Other commands fail with DOC1029E,
				// which handleServletError answers with "AENN " and an HTML error page.
				case 2:
					switch ( vCommandIndex )
					{
						case 26:
							trace( "", new String[] { "... ignoring ASF Session Id check for current request !" } );
							break;
						default:
							throw new ServletErrorException( vKeyword, "DOC1029E", null, null, null );
					}
					break;
				// For state 3 the listed indices pass. For other indices, a command that
				// isDuplicateCommandIndex reports as a duplicate raises
				// DocBusyDuplicateCommandIndexException, which getAndCheckSessionID turns into an
				// ignored request; any other command fails with DOC1045E.
				case 3:
					switch ( vCommandIndex )
					{
						case 1:
						case 2:
						case 26:
						case 38:
						case 45:
							trace( "", new String[] { "... ignoring ASF Session Id check for current request !" } );
							break;
						default:
							mASFSessionControl.traceSessionRequestStack( vASFSessionId );
							if ( !mASFSessionControl.isDuplicateCommandIndex( vCommandIndex, vASFSessionId ))
							{
								DocTracer.getInstance().traceError( this, "Before raising DOC1045: aCmdIndex=" + vCommandIndex );
								throw new ServletErrorException( vKeyword, "DOC1045E", null, null, null );
							}
							throw new DocBusyDuplicateCommandIndexException( "Duplicate Command " + vCommandIndex + " for SessionId=" + vASFSessionId );
					}
					break;
				default:
					break;
			}
		}
		else
		{
			// the web caller did not transfer a ASF session id
			switch ( vCommandIndex )
			{
				// Without a session id only these indices may proceed, and the id is returned as
				// sent. Indices 1, 52 and 60 set a real id later in makeSessionID.
				case 0:
				case 1:
				case 23:
				case 24:
				case 27:
				case 47:
				case 49:
				case 52:
				case 53:
				case 54:
				case 60:
					break;

				default:
					// a ASF session id is required for this command
					throw new ServletErrorException( vKeyword,
													 "DOC1039E",
													 null,
													 null,
													 null );
			}
		}
		return vASFSessionId;
	}

	/*
	 * overrides init(. .) of the root object
	 */
	@Override
	public void init( ServletConfig aServletConfig )
		throws ServletException
	{
		// The base class init runs first and sets mInitError on failure. In that case the error is
		// recorded and no environment or session control is built.
		super.init( aServletConfig );
		ServletContext vContext = getServletContext();

		// if the superclass did not complete its initialization successfully,
		// then mInitError will be true. Otherwise, proceed.
		if ( mInitError )
		{
			handleInitError( "DOC1000E",
							 "An error occurred during the initialization of the servlet parent class.",
							 mInitErrorDetails );
			return;
		}

		// initEnvironment fills mInitData, which is then published in the servlet context under
		// CONTEXT_INITDATA.
		initEnvironment();
		vContext.setAttribute( "CONTEXT_INITDATA", mInitData );

		DocTracer.getInstance().traceAlways( this, " DocASFServlet init() ended" );
	}

	/**
	 * sets the error information structure after an error on initializing
	 */
	private void handleInitError( String aNLSErrorNumber,
								  String aErrorText,
								  String aErrorDetails )
	{
		DocLogger 		  vLogger;
		DocTracer		  vTracer;
		StringBuffer      vErrStr = new StringBuffer();
		NLSResourcePool   vResourcePool = NLSResourcePool.getInstance();

		vLogger = DocLogger.getInstance();
		vTracer = DocTracer.getInstance();

		// Any init step that calls this marks the servlet as failed. doGet then skips command
		// checking, and processInitErrors and sendInitObject2Client return the stored error text.
		mInitError = true;

		// build message
		mInitErrorNumber = aNLSErrorNumber;
		// A null error number is stored as the text "null", so the lookups and the trace line have
		// a number to show.
		if( mInitErrorNumber == null )
		{
			mInitErrorNumber = new String( "null" );
		}
		// The texts are taken in English. mInitErrorDetails becomes "<message> (<number>)
		// <details>", and the trace line becomes "<number>: <DOC1010E text> (<details>)".
		mInitErrorText   = vResourcePool.getMessage( "en", "DOC1010E" );
		vErrStr.append( vResourcePool.getMessage( "en", mInitErrorNumber ) );
		vErrStr.append( " (" );
		vErrStr.append( mInitErrorNumber );
		vErrStr.append( ") " );
		if ( aErrorDetails != null )
		{
			vErrStr.append( aErrorDetails );
		}
		mInitErrorDetails = vErrStr.toString();

		// re-use the error string
		vErrStr.setLength(0);
		vErrStr.append( mInitErrorNumber );
		vErrStr.append( ": " );
		vErrStr.append( mInitErrorText );
		vErrStr.append( " (" );
		vErrStr.append( mInitErrorDetails );
		vErrStr.append( ")" );

		// write the error message to the log file
		if ( vLogger != null )
		{
			// Each sink is used only if it is available. The log gets DOC1010E and the specific
			// number; the trace and the servlet context log get the combined line.
			vLogger.log( "DOC1010E",
						 null,
						 this );
			vLogger.log( mInitErrorNumber,
						 null,
						 this );
		}

		// write the error message to the trace file
		if ( vTracer != null )
		{
			vTracer.traceError( this, vErrStr.toString() );
		}

		// write the error message to the servlet log
		if ( mServletContext != null )
		{
			mServletContext.log( vErrStr.toString() );
		}
	}

	/**
	 * handles the preview and info requests after an implicit sign-on
	 */
	private ProcessRc processPostSignonRequests( Rq     vReq,
												 String vServId,
												 String vASFSessionId,
												 DocASFSession vASFSession,
												 HashMap vData,
												 HttpServletRequest aHttpReq,
												 String vClientIPAddr )
	{
		String  vValue = null;
		// Handles three kinds of request after an implicit sign-on, chosen by the "asfgilobject"
		// value. Each builds a reload page for the docw4w start page that then loads a follow-up
		// URL, hands the session back and finishes the request. Any other value returns a null
		// value and an unfinished result.
		String  vLanguage = (String) vData.get( "language" );
		boolean vRequestFinished = false;

		// quick preview request
		if( ((String)vData.get( "asfgilobject" )).equalsIgnoreCase( "SHOW_QPREV" ) )
		{
			// The follow-up URL calls the reloadhtml command for this session with a hex time
			// stamp; base <protocol>://h:80/app gives
			// <protocol>://h:80/app/servlet?cm=reloadhtml&sessionid=<id>&timestamp=<hex>.
			String vReloadURL = concat( new String[] { getHTTPProtocol( aHttpReq ),
					"://",
					aHttpReq.getServerName(),
					":",
					Integer.toString( aHttpReq.getServerPort() ),
					aHttpReq.getRequestURI().substring(0, aHttpReq.getRequestURI().lastIndexOf("/")),
					"/servlet?cm=",
					"reloadhtml",
					"&sessionid=",
					vASFSessionId,
					"&timestamp=",
					Long.toHexString( new Date().getTime() ) } );
			String vBackendMsg = vASFSession.getHostMessage();
			// A null host message is treated as empty, so no "RINN " prefix is added.
			if( vBackendMsg == null )
				vBackendMsg = "";
			if ( vBackendMsg.length() > 0 )
			{
				// append an 'R' to indicate retry
				vBackendMsg = "RINN " + vBackendMsg;
			}
			vValue = reloadPage( concat( new String[] { getHTTPProtocol( aHttpReq ),
					"://",
					aHttpReq.getServerName(),
					":",
					Integer.toString( aHttpReq.getServerPort() ),
					aHttpReq.getRequestURI().substring(0, aHttpReq.getRequestURI().lastIndexOf("/")),
					DocBasics.completeString( "/html/docw4w_{0}.html", new String[] { vLanguage.toLowerCase() } ) } ),
					vReloadURL,
					vBackendMsg,
					vASFSession.getLanguage() );
			mASFSessionControl.putSession( vASFSessionId, vClientIPAddr );
			vRequestFinished = true;
			trace( vServId, new String[] { "Quick Preview: Web-user linked to " , vReloadURL } );
		}

		// info request
		if( ((String)vData.get( "asfgilobject" )).equalsIgnoreCase( "SHOW_INFO" ) )
		{
			String vReloadURL = concat( new String[] { getHTTPProtocol( aHttpReq ),
					"://",
					aHttpReq.getServerName(),
					":",
					Integer.toString( aHttpReq.getServerPort() ),
					aHttpReq.getRequestURI().substring(0, aHttpReq.getRequestURI().lastIndexOf("/")),
					"/servlet?cm=",
					"reloadhtml",
					"&sessionid=",
					vASFSessionId,
					"&timestamp=",
					Long.toHexString( new Date().getTime() ) } );
			String vBackendMsg = vASFSession.getHostMessage();
			if( vBackendMsg == null )
				vBackendMsg = "";
			if ( vBackendMsg.length() > 0 )
			{
				vBackendMsg = "RINN " + vBackendMsg;
			}
			vValue = reloadPage( concat( new String[] { getHTTPProtocol( aHttpReq ),
					"://",
					aHttpReq.getServerName(),
					":",
					Integer.toString( aHttpReq.getServerPort() ),
					aHttpReq.getRequestURI().substring(0, aHttpReq.getRequestURI().lastIndexOf("/")),
					DocBasics.completeString( "/html/docw4w_{0}.html", new String[] { vLanguage.toLowerCase() } ) } ),
					vReloadURL,
					vBackendMsg,
					vASFSession.getLanguage() );
			mASFSessionControl.putSession( vASFSessionId, vClientIPAddr );
			vRequestFinished = true;
			trace( vServId, new String[] { "Info (Preview): Web-user linked to " , vReloadURL } );
		}

		// print preview request
		String vGilObject = (String)vData.get( "asfgilobject" );
		if( vGilObject.equalsIgnoreCase( "SHOW_PPREV" ) ||
			((String)vData.get( "asfgilobject" )).equalsIgnoreCase( "ARCH_PPREV" ) ||
			((String)vData.get( "asfgilobject" )).equalsIgnoreCase( "ARCH_QPREV" ) )
		{
			// Print previews load the getpreviewframeset command instead, within the HTTP session
			// named by the cookie value in the jsessionid path parameter.
			String vReloadURL = concat( new String[] { getHTTPProtocol( aHttpReq ),
					"://",
					aHttpReq.getServerName(),
					":",
					Integer.toString( aHttpReq.getServerPort() ),
					aHttpReq.getRequestURI().substring(0, aHttpReq.getRequestURI().lastIndexOf("/")),
					"/servlet;jsessionid=",
					vReq.mSessionCookieValue,
					"?cm=",
					"getpreviewframeset",
					"&sessionid=",
					vASFSessionId,
					"&timestamp=",
					Long.toHexString( new Date().getTime() ) } );
			String vBackendMsg = vASFSession.getHostMessage();
			if( vBackendMsg == null )
				vBackendMsg = "";
			if ( vBackendMsg.length() > 0 )
			{
				vBackendMsg = "RINN " + vBackendMsg;
			}
			vValue = reloadPage( concat( new String[] { getHTTPProtocol( aHttpReq ),
					"://",
					aHttpReq.getServerName(),
					":",
					Integer.toString( aHttpReq.getServerPort() ),
					aHttpReq.getRequestURI().substring(0, aHttpReq.getRequestURI().lastIndexOf("/")),
					DocBasics.completeString( "/html/docw4w_{0}.html", new String[] { vLanguage.toLowerCase() } ) } ),
					vReloadURL,
					vBackendMsg,
					vASFSession.getLanguage() );
			mASFSessionControl.putSession( vASFSessionId, vClientIPAddr );
			vRequestFinished = true;
			trace( vServId, new String[] { "Print Preview: Web-user linked to " , vReloadURL } );
		}

		// The ProcessRc carries the page and the finished flag; processStep2 replaces
		// vReq.mProcessRc with it.
		return new ProcessRc( vValue, vRequestFinished );
	}

	/*
	 * Process a request to reload the configuration. Only allowed from the
	 * server's own address and when no user sessions are active.
	 */
	private String processReloadConfig( String vServId,
										HttpServletRequest vReq,
										HttpServletResponse vRes )
	{
		try
		{
			InetAddress address = InetAddress.getByName( vReq.getLocalAddr() );
			if ( address.getHostAddress().equals( vReq.getRemoteAddr() ) )
			{
				// ok, the client IP address is the same as the server address
				// check if there are still active user sessions
				if ( mASFSessionControl.getSessionCount() == 0 )
				{
					DocTracer vTracer = DocTracer.getInstance();
					vTracer.traceAlways( this, "Starting Configuration Reload" );
					// The reload runs only with a session count of zero. reloadConfigData then
					// deletes and recreates the global singletons.
					reloadConfigData();
					return "NNNN OK";
				}
				else
				{
					traceError( vServId, new String[] { "Request is not allowed since there are active user sessions running !!" } );
					return "ENNN There are active user sessions running";
				}
			}
			else
			{
				traceError( vServId, new String[] { "Request is not allowed from client address: ", vReq.getRemoteAddr() } );
				return "ENNN Request is not allowed";
			}
		}
		catch ( UnknownHostException e )
		{
			traceError( vServId, new String[] { "UnknownHostException for host '",
													vReq.getServerName(), "': ", e.toString() } );
			return "ENNN Internal Error";
		}
	}

	/**
	 * Process a session delete request from the manager
	 */
	private String processSessionDeleteRequest( Rq vReq, String vServId, String vSessId, DocASFSession vASFSession,
												HashMap vData )
	{
		// The "deletor" parameter names the session that asks for the delete; its admin rights
		// decide, not those of the session being deleted.
		DocASFSession  vManagerSession = null;
		String      vAnswer = null;
		boolean vHaveAdminRights = false;
		String vLanguage = (String)vData.get( "language" );
		String vDeletorId = (String)vData.get( "deletor" );
		String vRemoteHost = (String)vData.get( "DataID:RemoteHost" );
		String vRemoteUser = (String)vData.get( "DataID:RemoteUser" );

		// retrieve the deleting ASFSession
		if ( mASFSessionControl.checkSession( vDeletorId, null ) == 1 )
		{
			// no session for this id available
			traceError( vServId, new String[] { " - deletor session id (", vDeletorId, ") couldn't be retrieved." } );
		}
		else
		{
			// retrieve this ASFSession object and get the admin rights flag
			vManagerSession = mASFSessionControl.getSession( vDeletorId, null, false );
			// getSession borrows the deletor session, so it is handed back with putSession right
			// after its admin flag is read.
			if ( vManagerSession != null )
			{
				vHaveAdminRights = vManagerSession.hasAdminRights();
			}
			// release the deletor session
			mASFSessionControl.putSession( vDeletorId, null );
		}

		// check the right to use the status screen / to delete a session
		if ( vHaveAdminRights )
		{
			// The target session is deleted directly, and the refreshed status list is built for
			// the deletor.
			mASFSessionControl.deleteSession( vSessId );
			traceAlways( vServId, new String[] { "has terminated the ASF session ", vSessId, "." } );
			// get the session list to build the new XML status screen
			vAnswer = getStatusXML( vDeletorId,
									vRemoteUser,
									vRemoteHost,
									vLanguage,
									mASFSessionControl.getXMLSessionList() );
		}
		else
		{
			traceError( vServId, new String[] { " - Session '", vDeletorId, "' is not allowed to call the status screen or to delete a session." } );
			vAnswer = null;
		}
		return vAnswer;
	}

	/**
	 * process a request for a running session (a session id was received)
	 */
	private void processSessionRequest( String vServId,
										int vCommandIndex,
										String vASFSessionId,
										DocASFSession vASFSession,
										HashMap    vData,
										String vClientIPAddr )
	throws SessionErrorException
	{
		// Runs a command for an existing session in three phases: field values and search
		// parameters from the request keys, then the command list, then the command itself. After
		// each of the first phases, a session error hands the session back and throws
		// SessionErrorException.
		StringBuffer sb = new StringBuffer();

		String vKeyword = (String)vData.get( "cm" );
		DocTracer.getInstance().traceUser(this,
				"++++++ processSessionRequest() was started. vKeyword=" +
				vKeyword);

		boolean  hselect = false;

		// check for field values, titles and search parameters
		for ( String tmp : (Set<String>) vData.keySet() )
		{
			// A key counts as a field value or title when "setvalue" or "settitle" appears after
			// its first character (indexOf > 0). The session receives "key=value"; key
			// "f1setvalue" with value "x" gives "f1setvalue=x".
			if (( tmp.indexOf( "setvalue" ) > 0 ) || (tmp.indexOf( "settitle" ) > 0))
			{
				sb.setLength( 0 );
				sb.append( tmp );
				sb.append( "=" );
				sb.append( (String)vData.get( tmp ) );
				vASFSession.setValue( vServId, sb.toString());
				if ( vASFSession.checkError( "processSessionRequest 1" ) )
				{
					mASFSessionControl.putSession( vASFSessionId, vClientIPAddr );
					throw new SessionErrorException( tmp, vASFSession, null );
				}
			}

			// For search parameters any position in the key counts, including the start.
			if ( tmp.indexOf( "searchparameters" ) > -1 )
			{
				vASFSession.setSearchParameters( vServId, (String)vData.get( tmp ) );
				if ( vASFSession.checkError( "processSessionRequest 2" ) )
				{
					mASFSessionControl.putSession( vASFSessionId, vClientIPAddr );
					throw new SessionErrorException( tmp, vASFSession, null );
				}
			}
		}

		// after all the single field initialisations and search parameters,
		// process the command list
		if( vData.containsKey( "commandlist" ) )
		{
			DocTracer.getInstance().traceUser(this,
					"processSessionRequest() Before aASFSession.process() CommandList = " +
					(String)vData.get( "commandlist" ));
			vASFSession.process( vServId,
								 (String)vData.get( "commandlist" ),
								 vData );
			if ( vASFSession.checkError( "processSessionRequest 3" ) )
			{
				mASFSessionControl.putSession( vASFSessionId, vClientIPAddr );
				throw new SessionErrorException( vKeyword, vASFSession, null );
			}

			// A command list that contains "hselect" anywhere keeps the default case below from
			// processing the keyword again.
			if ( ((String)vData.get( "commandlist" )).indexOf( "hselect" ) > -1 )
			{
				hselect = true;
			}
		}

		// Index 5 with a Java reply request also releases the search result in the session.
		if ( vCommandIndex == 5 &&
			 vData.containsKey( "javaobjreply" ) )
		{
			vASFSession.process( vServId,
								 "releasesearchresult",
								 vData );
		}

		// The first listed indices need no further session call here. Indices 18 and 19 send
		// "<propertieskey>-<keyword>", and 20 sends "<number>-<keyword>"; number "3" and keyword
		// "k" give "3-k".
		switch ( vCommandIndex )
		{
		case 1:
		case 2:
		case 17:
		case 25:
		case 38:
		case 45:
		case 46:
			break;

		case 18:
		case 19:
			vASFSession.process( vServId,
								 concat( new String[] { (String)vData.get( "propertieskey" ), "-", vKeyword } ),
								 vData );
			break;

		case 20:
			vASFSession.process( vServId,
								 concat( new String[] { (String)vData.get( "number" ), "-", vKeyword } ),
								 vData );
			break;

		case 23:
			DocTracer.getInstance().traceUser(this,
				"++++++ processSessionRequest() Cancel command");
			break;

		default:
			// the command is processed here unless it was already handled by a host selection in the command list
			if ( !hselect )
			{
				vASFSession.process( vServId, vKeyword, vData );
			}
			break;
		}

		trace( vServId, new String[] { "Request is processed, checking for errors." } );

		// Errors from the command itself are reported under the command keyword.
		if ( vASFSession.checkError( "processSessionRequest 4" ) )
		{
			throw new SessionErrorException( vKeyword, vASFSession, null );
		}
		trace( vServId, new String[] { "++++++ End of processSessionRequest()." } );
	}

	/**
	 * Issue the explicit sign-on
	 */
	private DocASFSession processSignonExplicit( Rq vReq )
		throws ServletErrorException, SessionErrorException
	{
		String 			   vLanguage;
		DocASFSession      vASFSession = null;
		DocTracer 		   aTracer = DocTracer.getInstance();
		// get request's session tracing mode (if available)
		boolean            vSessionTrace = checkSessionTrace( vReq.mData );

		String clientIPAddr;

		// perform a check for a client IP address only if a security constraint to do so was defined
		if (mClientIPAddrCheckEnabled)
			clientIPAddr = (String)vReq.mData.get( "DataID:RemoteHost" );
		else
			clientIPAddr = null;

		// An existing session with the same id is deleted first, so the explicit sign-on starts a
		// new session under that id.
		if ( mASFSessionControl.checkSession( vReq.mASFSessionID, clientIPAddr ) != 1 )
		{
			traceError( vReq.mServletID, new String[] { "A session object with this ID already exists ==> deleting the session" } );
			aTracer.traceUser(this,"(09) Deleting the existing session");
			mASFSessionControl.deleteSession( vReq.mASFSessionID );
		}
		vLanguage = (String)vReq.mData.get( "language" );

		// An absent or empty language falls back to the configured default.
		if ( vLanguage == null ||
			 vLanguage.length() == 0 )
		{
			vLanguage = getDefaultLanguage();
		}

		try
		{
			// Mode 0 is passed for explicit sign-on, where processSignonData passes 2 and
			// processSignonImplicit 1. The preview directory and type come from mInitData, as set
			// by doPreviewStuff.
			vASFSession = new DocASFSession( 0,
											 vReq.mServletID, vReq.mASFSessionID, (String)vReq.mData.get( "userid" ),
											 (String)vReq.mData.get( "password" ),
											 (String)vReq.mData.get( "hostnickname" ),
											 vLanguage,
											 null,
											 null,
											 (String)mInitData.get( "previewdirectory" ),
											 (String)mInitData.get( "printpreviewtype" ),
											 (String)vReq.mData.get( "timestamp" ), vReq.mData );
		}
		catch ( java.lang.Exception e )
		{
			throw new ServletErrorException( "signonexplicit",
											 "DOC1038E",
											 null,
											 null,
											 e );
		}

		// An error the session reports becomes a SessionErrorException carrying the session;
		// exceptions from the constructor above became DOC1038E.
		if ( vASFSession.checkError( "processSignonExplicit" ) )
		{
			throw new SessionErrorException( "signonexplicit", vASFSession, null );
		}

		// re-read the language from the just created ASF session and
		// write it back to the servlet data mask
		vLanguage = vASFSession.getLanguage();
		// The session may settle on a different language than requested, so its value is written
		// back for all later steps of this request.
		vReq.mData.put( "language", vLanguage );

		// The session is registered under the explicit type with no time stamp, and with the
		// client address only if the IP check is on.
		mASFSessionControl.addSession( vReq.mASFSessionID, vASFSession, "explicit", null, clientIPAddr );

		vASFSession.saveCmdRequest( vReq.mData );

		vASFSession.setSessionTrace( vSessionTrace );
		// The id is written into the request data, so later steps and the answers see the id from
		// makeSessionID.
		vReq.mData.put( "sessionid", vReq.mASFSessionID );

		return vASFSession;
	}

	/**
	 * Drops the return URL ("docreturl") of the request if it leads to another host than the one
	 * the request came to, so that the request goes on as one without a return URL. A relative
	 * URL stays on this host and is kept.
	 */
	private void dropForeignReturnURL( Rq vReq )
	{
		String vURL = (String) vReq.mData.get( "docreturl" );
		if ( vURL == null )
		{
			return;
		}
		try
		{
			URI vURI = new URI( vURL );
			if ( ( vURI.getScheme() == null && !vURL.startsWith( "//" ) )
				 || vReq.mReq.getServerName().equalsIgnoreCase( vURI.getHost() ) )
			{
				return;
			}
		}
		catch ( URISyntaxException e )
		{
		}
		// A value that is not a valid URI also reaches this line and is removed.
		vReq.mData.remove( "docreturl" );
	}

	/**
	 * Process a signonwithdata or (internally called) an indirect-signon request.
	 */
	private DocASFSession processSignonData( Rq vReq, boolean indirect )
		throws ServletErrorException, SessionErrorException
	{
		String 			   vLanguage;
		DocASFSession      vASFSession = null;
		// Mode 2 is passed to the session for this sign-on.
		int 			   vMode = 2;

		// The return URL is filtered first, so mReturnURL and all later redirects use only a kept
		// URL or null.
		dropForeignReturnURL( vReq );
		vReq.mReturnURL = (String) vReq.mData.get( "docreturl" );

		// get request's session tracing mode (if available)
		boolean            vSessionTrace = checkSessionTrace( vReq.mData );

		String clientIPAddr;

		// perform a check for a client IP address only if a security constraint to do so was defined
		if (mClientIPAddrCheckEnabled)
			clientIPAddr = (String)vReq.mData.get( "DataID:RemoteHost" );
		else
			clientIPAddr = null;

		// Unlike explicit sign-on, an existing session with this id is only traced here, not
		// deleted.
		if ( mASFSessionControl.checkSession( vReq.mASFSessionID, clientIPAddr ) != 1 )
		{
			traceError( vReq.mServletID, new String[] { "A session object with this ID already exists ==> deleting the session" } );
		}

		vLanguage = (String)vReq.mData.get( "language" );
		if ( vLanguage == null ||
			 vLanguage.length() == 0 )
		{
			// no language given by the caller; use the default language
			vLanguage = getDefaultLanguage();
		}

		try
		{
			// start new session
			vASFSession = new DocASFSession( vMode,
											  vReq.mServletID,
											  vReq.mASFSessionID,
											  (String)vReq.mData.get( "userid" ),
											  (String)vReq.mData.get( "password" ),
											  (String)vReq.mData.get( "hostnickname" ),
											  vLanguage,
											  null,
											  null,
											  (String)mInitData.get( "previewdirectory" ),
											  (String)mInitData.get( "printpreviewtype" ),
											  (String)vReq.mData.get( "timestamp" ),
											  vReq.mData );

		}
		catch ( java.lang.Exception e )
		{
			throw new ServletErrorException( "signonwithdata", "DOC1038E", null, null, e );
		}

		if ( vASFSession.checkError( "processSignonData" ) )
		{
			throw new SessionErrorException( "signonwithdata", vASFSession, null );
		}

		// re-read the language from the just created ASF session and
		// write it back to the servlet data mask
		vLanguage = vASFSession.getLanguage();
		vReq.mData.put( "language", vLanguage );

		// start a new session in the manager only if there is no error
		// and the session is not the result of a one-time action
		if ( !vASFSession.checkError() &&
			 !vASFSession.activeOneTimeObject() )
		{
			mASFSessionControl.addSession( vReq.mASFSessionID, vASFSession, "explicit", null, clientIPAddr );
		}

		vASFSession.saveCmdRequest( vReq.mData );

		vASFSession.setSessionTrace( vSessionTrace );
		vReq.mData.put( "sessionid", vReq.mASFSessionID );

		return vASFSession;
	}

	/**
	 * handles the implicit sign-on
	 */
	private DocASFSession processSignonImplicit( Rq vReq, String vServId, String vASFSessionId, HashMap vData, HttpServletRequest aHttpReq )
		throws SessionErrorException, ListenerErrorException
	{
		DocASFSession vASFSession = null;
		NLSResourcePool        vResourcePool = NLSResourcePool.getInstance();
		boolean           vSessionTrace = checkSessionTrace( vData );
		String            vLanguage;

		vLanguage = (String)vData.get( "language" );
		if ( vLanguage == null ||
			 vLanguage.length() == 0 )
		{
			// no language given by the caller; use the default language
			vLanguage = getDefaultLanguage();
		}

		String timeStamp = (String)vData.get( "timestamp" );
		// The servlet configuration decides whether a new implicit sign-on may replace a session
		// that already has this id.
		DocCfgASFServletObject vASFSCO = DocConfigObject.getInstance().getASFServletConfigObject();

		String clientIPAddr;

		// perform a check for a client IP address only if a security constraint to do so was defined
		if (mClientIPAddrCheckEnabled)
			clientIPAddr = (String)vData.get( "DataID:RemoteHost" );
		else
			clientIPAddr = null;

		if ( mASFSessionControl.checkSession( vASFSessionId, clientIPAddr ) != 1 )
		{
			vLanguage.substring(0, 2);
			// an existing session is only replaced if configured and the new sign-on is newer
			boolean vReplaceSession = vASFSCO.replaceSessionOnReSignon();
			// Replacement needs the option and, when both stamps are present, a newer hexadecimal
			// time stamp. Existing "1A" and new "1B" replace; "1B" again, or any stamp that fails
			// to parse, keeps the old session. A missing stamp on either side allows the
			// replacement.
			if ( vReplaceSession )
			{
				String sOriginStamp = mASFSessionControl.getSignonTimeStamp( vASFSessionId );
				if ( sOriginStamp != null && timeStamp != null )
				{
					try
					{
						if ( Long.parseLong( timeStamp, 16 ) <= Long.parseLong( sOriginStamp, 16 ) )
						{
							traceError( vServId,
							 new String[] { " - origin time stamp = ",
							 sOriginStamp,
							 " - current time stamp = ",
							 timeStamp } );
							traceError( vServId, new String[] { "- SIGNON request with equal or older timestamp): ", vASFSessionId } );
							vReplaceSession = false;
						}
					}
					catch ( NumberFormatException e )
					{
						traceError( vServId,
						new String[] { " NumberFormatException raised ",
						" vExistingTimestamp  = ", sOriginStamp,
						" vSignonTimestamp   = ", timeStamp,
						" vReplaceSession set to false " } );
						vReplaceSession = false;
					}
				}
			}

			if ( !vReplaceSession )
			{
				// A refused replacement ends the request with an empty ListenerErrorException
				// page, and the existing session is left untouched.
				traceError( vServId, new String[] { "- SIGNON (implicit) with exsting session id (and timestamp): ", vASFSessionId, " ignored" } );
				throw new ListenerErrorException( "" );
			}
			// The old session is not deleted here; addSession below registers the new session
			// under the same id.
			traceError( vServId, new String[] { "- ASF Session ",  vASFSessionId, " exists. Forcing the termination ..." } );
		}

		vData.put( "sessionid", vASFSessionId );

		try
		{
			String vGilObject = (String)vData.get( "asfgilobject" );
			// Mode 1 passes the asfgilobject and asfsessinfo values, and no time stamp, to the
			// session.
			vASFSession = new DocASFSession( 1,
											 vServId,
											 vASFSessionId, (String)vData.get( "userid" ),
											 (String)vData.get( "password" ), (String)vData.get( "hostnickname" ),
											 vLanguage,
											 vGilObject,
											 (String)vData.get( "asfsessinfo" ),
											 (String)mInitData.get( "previewdirectory" ),
											 (String)mInitData.get( "printpreviewtype" ),
											 null,
											 vData );
			// an error is not reported for an implicit print preview (host rc 4 with a preview object)
			if ( vASFSession.checkError( "processSignonImplicit" ) &&
				 ( vASFSession.getHostRC() != 4 ||
				   !( "SHOW_PPREV".equalsIgnoreCase( vGilObject ) ||
					  "ARCH_PPREV".equalsIgnoreCase( vGilObject ) ||
					  "ARCH_QPREV".equalsIgnoreCase( vGilObject ) ) ) )
			{
				// The text shown is the host message. Without one it is DOC1131E with the
				// HTML-escaped user id, followed by the details in parentheses, or by the text of
				// the error number in the session language.
				String v = vASFSession.getHostMessage();
				String [] vErrors = vASFSession.getError();
				if ( v == null )
				{
					String vMessage = vResourcePool.getMessage( "DOC1131E", new String[] { escapeHtml( (String)vData.get( "userid" ) ) } );
					if ( vErrors[3] != null && vErrors[3].length() > 0 )
						v = concat( new String[] { vMessage, " (", vErrors[3], ")" } );
					else
						v = concat( new String[] { vMessage, " ", vResourcePool.getMessage( vLanguage, vErrors[0], null ) } );
				}
				traceError( vServId, new String[] { " implicit signon for ", vASFSessionId, " failed. ", v });
				// The error page sets window.status to a fixed marker text on load. It is
				// delivered as a ListenerErrorException, which doGet sends as HTML.
				String vErrorPage = DocBasics.completeString( "<!doctype html public \"-//w3c//dtd html 4.0//en\">"
												+ "<html><head><meta http-equiv=\"Content-Type\""
												+ " content=\"text/html; charset=WINDOWS-1252\"><title>{0}</title>"
												+ "<style type=\"text/css\"><!--BODY '{'font-family: arial'}'--></style>"
												+ "<script language=\"JavaScript\">function fnStatus() '{'window.status = \"doc3458\";'}'</script>"
												+ "</head>"
												+ "<body ONLOAD=\"fnStatus()\"><h1><img src=\"images/"
												+ "docgsmal.gif\" border=\"0\" width=\"100\" height=\"88\" alt=\"\">{1}</h1><p>{2}</p>"
												+ "</body></html>",
												new String[] { vResourcePool.getMessage("DOC1070I", new String[] {""} ), vResourcePool.getMessage("DOC1070I", new String[] {""} ), v } );
				throw new ListenerErrorException( vErrorPage );
			}

			vData.put( "language", vASFSession.getLanguage() );

			// start new session in the manager
			mASFSessionControl.addSession( vASFSessionId, vASFSession, "implicit", timeStamp, clientIPAddr );

			vASFSession.saveCmdRequest( vData );
		}
		catch ( ListenerErrorException e)
		{
			// A ListenerErrorException from above passes through unchanged; only other exceptions
			// are turned into the error page below.
			throw e;
		}
		catch ( Exception e )
		{
			// If the constructor itself failed, vASFSession is still null and the generic DOC1131E
			// message is used.
			String v = ( vASFSession != null ) ? vASFSession.getHostMessage() : null;
			if (v == null)
			{
				v = vResourcePool.getMessage("DOC1131E", new String[] { escapeHtml( (String)vData.get( "userid" ) ) } );
			}
			traceError( vServId, new String[] { " implicit signon for ", vASFSessionId, " failed. ", v });
			String vErrorPage = DocBasics.completeString( "<!doctype html public \"-//w3c//dtd html 4.0//en\">"
									  + "<html><head><meta http-equiv=\"Content-Type\""
									  + " content=\"text/html; charset=WINDOWS-1252\"><title>{0}</title>"
									  + "<style type=\"text/css\"><!--BODY '{'font-family: arial'}'--></style>"
									  + "<script language=\"JavaScript\">function fnStatus() '{'window.status = \"doc3458\";'}'</script>"
									  + "</head>"
									  + "<body ONLOAD=\"fnStatus()\"><h1><img src=\"images/"
									  + "docgsmal.gif\" border=\"0\" width=\"100\" height=\"88\" alt=\"\">{1}</h1><p>{2}</p>"
									  + "</body></html>",
									  new String[] { vResourcePool.getMessage("DOC1070I", new String[] {""} ), vResourcePool.getMessage("DOC1070I", new String[] {""} ), v } );
			throw new ListenerErrorException( vErrorPage );
		}

		// The trace flag is stored only after a successful sign-on.
		vASFSession.setSessionTrace( vSessionTrace );
		return vASFSession;
	}

	/**
	 * returns the text with the HTML special characters replaced by entities
	 */
	private static String escapeHtml( String aText )
	{
		// Null stays null. The five characters < > & " ' become entities; for example, a<b&'c'
		// becomes a&lt;b&amp;&#39;c&#39;.
		if ( aText == null )
			return null;
		StringBuffer vSb = new StringBuffer();
		for ( int i = 0; i < aText.length(); i++ )
		{
			char c = aText.charAt( i );
			switch ( c )
			{
				case '<': vSb.append( "&lt;" ); break;
				case '>': vSb.append( "&gt;" ); break;
				case '&': vSb.append( "&amp;" ); break;
				case '"': vSb.append( "&quot;" ); break;
				case '\'': vSb.append( "&#39;" ); break;
				default: vSb.append( c ); break;
			}
		}
		return vSb.toString();
	}

	/**
	 * handles TRACE and STRACE entries
	 */
	private void handleTraceRequest( Rq vReq )
	{
		// get the keyword
		String  sKeyword = (String)vReq.mData.get( "cm" );
		String  sTmp = (String)vReq.mData.get( "text" );

		// The "trace" keyword writes the "text" value to the normal trace; any other keyword that
		// reaches here writes it to the performance trace.
		if ( sKeyword.equalsIgnoreCase( "trace" ) )
		{
			trace( vReq.mServletID, new String[] { sTmp } );
		}
		else
		{
			tracePerformance( vReq.mServletID, new String[] { sTmp } );
		}

		// Applet callers get an empty reply object on the output stream at once, and a failure to
		// send is dropped. Browser callers get "OK" as the text result.
		if( vReq.mSendJavaReplyObj )
		{
			try
			{
				// return data to Java applet
				ServletOutputStream ost = (ServletOutputStream)(vReq.mServletOutObj);
				DocServerReplyObject vReplyObj = new DocServerReplyObject();
				sendJavaObject2Client( vReq.mServletID, vReplyObj, ost );
			}
			catch ( ServletErrorException e )
			{
				// ignore the error
			}
		}
		else
		{
			PrintWriter out;
			out = (PrintWriter)vReq.mServletOutObj;
			vReq.mProcessRc.mResultObject = "OK";
			vReq.mCmdResult.setContenttype( "text/html" );
			vReq.mCmdResult.setResultString( "OK" );
			vReq.mCmdResult.setReturnType( 0 );
			vReq.mProcessRc.miReturnType = 0;
		}
	}


	/**
	 * handles problems with ASF servlet requests
	 */
	private void handleServletError(   Rq     vReq, String vRetCode, String vMskCode,
									   String[] vParams, String vDetailText, String vUserId,
									   String vCurrCmd, Exception aExc )
	{
		ServletCommandResult        vCmdResult = vReq.mCmdResult;

		// The command result is marked as an error result before the answer is built.
		vCmdResult.setErrorPath();

		NLSResourcePool   vResourcePool = NLSResourcePool.getInstance();
		StringBuffer	  vAnswer = new StringBuffer();
		String            vStackTrace = "";
		String 			  vServId = (String)vReq.mData.get("DataID:ServletId");
		boolean           bIsApplet = vReq.mSendJavaReplyObj;

		// get the session id again if it is not yet known
		if (vReq.mASFSessionID == null)
		{
			vReq.mASFSessionID = (String)vReq.mData.get( "sessionid" );
		}
		String remoteHost = (String)vReq.mData.get( "DataID:RemoteHost" );
		String remoteUser = (String)vReq.mData.get( "DataID:RemoteUser" );
		// The prefix depends on the error number. DOC1045E gives "BINN " and DOC1029E gives "AENN
		// ". Any other number gives "AEN", then S when isLRRactive reports true (otherwise N),
		// then a blank.
		if ( vRetCode.equalsIgnoreCase( "DOC1045E" ) )
		{
			vAnswer.append( "BINN " );
		}
		else if ( vRetCode.equalsIgnoreCase( "DOC1029E" ) )
		{
			vAnswer.append( "AENN " );
		}
		else
		{
			vAnswer.append( "AEN" );
			if ( vReq.mASFSession != null && vReq.mASFSession.isLRRactive() )
			{
				vAnswer.append( "S " );
			}
			else
			{
				vAnswer.append( "N " );
			}
		}

		String vLangCode = (String)vReq.mData.get( "language" );

		vAnswer.append( vRetCode );		// generic error message
		vAnswer.append( " " );
		if( vParams == null )
			vAnswer.append( vResourcePool.getMessage( vRetCode ) );
		else
			vAnswer.append( vResourcePool.getMessage( vRetCode, vParams ) );

		String vAns;
		// For explicit sign-on the details are added in parentheses. Applets get the text;
		// browsers get the login XML with the message minus its five-character prefix.
		if ( vCurrCmd != null && vCurrCmd.equalsIgnoreCase( "signonexplicit" ))
		{
			if ( vDetailText != null &&
				 vDetailText.length() > 0 )
			{
				vAnswer.append( " (" );
				vAnswer.append( vDetailText );
				vAnswer.append( ")" );
			}

			if ( bIsApplet )
			{
				vAns = vAnswer.toString();
			}
			else
			{
				// send back logon screen
				trace( vServId, new String[] { "Before loginXML() - Invocation Point 3" } );
				trace( vServId, new String[] { "(String) aData.get(DOC_SERVLET_ARG_HOSTNICKNAME)  = " + (String) vReq.mData.get( "hostnickname" ) } );
				vAns = loginXML ( vLangCode, vAnswer.toString().substring( 5 ),
								  mLangCodeArr, mHostConnectArr, (String)vReq.mData.get( "hostnickname" ), vUserId );
			}
			traceError( vServId,
						new String[] {
						"Sending back logon screen with error message \"", vAnswer.toString(), "\" to calling instance."
					} );
		}
		else if ( vRetCode.equalsIgnoreCase( "DOC1045E" ) )
		{
			vAns = vAnswer.toString();
			traceError( vServId, new String[] { "Sending back error message \"", vAnswer.toString(), "\" to calling instance." } );
		}
		else
		{
			// we have to complete the answer
			vAnswer.append( " " );
			// Other errors append the DOC1201I and DOC1203I texts.
			vAnswer.append( vResourcePool.getMessage( "DOC1201I" ) );
			vAnswer.append( " " );
			vAnswer.append( vResourcePool.getMessage( "DOC1203I" ) );
			vAns = vAnswer.toString();
			traceError( vServId, new String[] { "Sending back error message \"", vAnswer.toString(), "\" to calling instance." } );
		}

		// for nested calls, implicit cancels and unknown sessions an HTML error page is sent back
		String vCommandList = (String)vReq.mData.get( "commandlist" );
		// Nested calls (any call level), implicit cancels and DOC1029E get an HTML error page made
		// from the answer without its prefix, which replaces the plain answer.
		if ( (String)vReq.mData.get( "calllevel" ) != null ||
			 vCommandList != null && vCommandList.equals( "implicitcancel" ) ||
			 vRetCode.equalsIgnoreCase( "DOC1029E" ) )
		{
			vAns = getErrorHTML( vAns.substring( 5 ), vLangCode, "DOC1081I" );
			vReq.mRes.setContentType( "text/html" );
		}

		// Applet errors are written straight to the stream held in mResultObject; otherwise the
		// answer is stored for returnToClient.
		if ( bIsApplet )
		{
			ServletOutputStream out = (ServletOutputStream)vReq.mResultObject;
			try
			{
				sendErrorJavaObj2Client( vServId, vAns, out );
			}
			catch ( ServletErrorException ex )
			{
			}
		}
		else
		{
			vReq.mProcessRc.mResultObject = vAns;
			vReq.mProcessRc.miReturnType = 0;
			vCmdResult.setContenttype( "text/html" );
			vCmdResult.setResultString( vAns );
			vCmdResult.setReturnType( 0 );
		}

		if ( aExc != null )
		{
			// get the stack trace
			ByteArrayOutputStream ostr = new ByteArrayOutputStream();
			// The stack trace is captured as text only for the trace record below.
			aExc.printStackTrace( new PrintStream( ostr ) );
			vStackTrace = ostr.toString();
		}

		// The buffer is reused for the log line: the number and its text and, if given, the second
		// number with its text.
		vAnswer.setLength( 0 );
		vAnswer.append( vRetCode );
		vAnswer.append( " " );
		vAnswer.append( vResourcePool.getMessage( vRetCode ) );
		if ( vMskCode != null )
		{
			vAnswer.append( " " );
			vAnswer.append( vMskCode );
			vAnswer.append( " " );
			if( vParams == null )
				vAnswer.append( vResourcePool.getMessage( vMskCode ) );
			else
				vAnswer.append( vResourcePool.getMessage( vMskCode, vParams ) );
		}

		// write error message to the servlet log file
		log( vServId, vRetCode, null, false, true );
		if ( vMskCode != null )
		{
			log( vServId, vMskCode, vParams, false, true );
		}

		// The password is removed from the request data before hashToTrace dumps the data.
		vReq.mData.remove( "password" );

		traceError( vServId, new String[] { "ERROR",
										   " ",
										   vAnswer.toString(),
										   " DETAILS: ",
										   vDetailText,
										   " SESSION ID: ",
										   vReq.mASFSessionID,
										   " LANGUAGE: ",
										   vLangCode,
										   " LAST COMMAND: ",
										   vCurrCmd,
										   " REMOTE HTTP CLIENT: ",
										   remoteHost,
										   " REMOTE HTTP USER: ",
										   remoteUser,
										   " DATA TRACE: ",
										   hashToTrace ( vReq.mData ),
										   " STACK TRACE:\n",
										   vStackTrace } );
	}


	/**
	 * Turns a session error into an answer. Browser callers get the error string, with the login
	 * screen for explicit sign-on, or a redirect to the return URL for signonwithdata sessions.
	 * Applet callers get a reply object written directly to the stream.
	 */
	private void handleSessionError( Rq        vReq,
									 String[]  vErrorCodes,
									 String    vCurrCmd )
	{
		ServletCommandResult        vCmdResult = vReq.mCmdResult;

		vCmdResult.setErrorPath();

		String            vRemoteHost;
		String            vRemoteUser;

		vRemoteUser = vReq.mReq.getRemoteUser();
		if( vRemoteUser == null ||
			vRemoteUser.length() < 1 )
		{
			vRemoteUser = "Anonymous";
		}

		vRemoteHost = vReq.mReq.getRemoteHost();
		if ( vRemoteHost == null )
		{
			vRemoteHost = vReq.mReq.getRemoteAddr();
		}
		else
		{
			if ( !vRemoteHost.equalsIgnoreCase( vReq.mReq.getRemoteAddr() ) )
			{
				vRemoteHost = concat( new String[] { vRemoteHost,
													" (",
													vReq.mReq.getRemoteAddr(),
													")"
													} );
			}
		}
		if ( !vReq.mSendJavaReplyObj )                    // send back error message
		{
			String vAns = getSessionErrorString( vReq,
												 true,
												 vReq.mASFSession,
												 vReq.mASFSessionID,
												 vErrorCodes,
												 vRemoteHost,
												 vRemoteUser,
												 vCurrCmd,
												 vReq.mData, vReq.mReq.getSession());
			vReq.mProcessRc.mResultObject = vAns;

			if ( vReq.mASFSession.wasSignonwithdata() )
			{
				// redirect to the return URL with the error string
				StringBuffer sb = new StringBuffer();
				sb.append(vReq.mASFSession.getReturnURL());
				sb.append('?');
				sb.append(vAns);
				vCmdResult.setContenttype( "text/html" );
				vCmdResult.setResultString( sb.toString());
				vCmdResult.setReturnType( 1 );
				vReq.mReturnURL = vReq.mASFSession.getReturnURL();
				vReq.mProcessRc.miReturnType = 1;
			}
			else
			{
				vCmdResult.setContenttype( "text/xml" );
				vCmdResult.setResultString( vAns );
				vCmdResult.setReturnType( 0 );
				vReq.mProcessRc.miReturnType = 0;
			}
		}
		else                // if command was received from applet, send Java
		{
			String  vAns = getSessionErrorString( vReq,
												  false,
												  vReq.mASFSession,
												  vReq.mServletID,
												  vErrorCodes,
												  vRemoteHost,
												  vRemoteUser,
												  vCurrCmd,
												  vReq.mData,
												  vReq.mReq.getSession());
			ServletOutputStream out;

			out = (ServletOutputStream)vReq.mServletOutObj;

			try
			{
				sendErrorJavaObj2Client( vReq.mServletID, vAns, out );
			}
			catch ( ServletErrorException ex )
			{
				// ignore the error
			}
		}
	}


	/**
	 * Re-read all configuration object-related stuff from the loader/config object
	 */
	private void reloadConfigData()
	{
		DocLogger  vLogger = DocLogger.getInstance();
		DocTracer  vTracer = DocTracer.getInstance();
		DocObjCache oc = DocObjCache.getInstance();

		// log the cache statistics
		if ( oc != null )
		{
			oc.logStatistics();
		}
		// let the preview transform object clean up
		DocConfigObject vConfigObj = DocConfigObject.getInstance();
		// The active preview transform cleans up before its configuration goes away.
		IPrintPreviewTransform vTransform = vConfigObj.getPrintPreviewTransformObject();
		if ( vTransform != null )
		{
			vTransform.cleanUp();
		}

		// delete all existing instances: DocObjCache, DocNetworkConfigObject,
		// DocNLSObject, DocLogger, DocTracer, and DocConfigObject.
		DocTracer.getInstance().traceAlways( this, "Deleting the global instances ..." );
		// The singletons are deleted in this order and rebuilt from the configured path. Init data
		// and the environment are rebuilt too, so initEnvironment creates a new session control
		// and caretaker.
		DocObjCache.deleteInstance();
		DocNetworkConfigObject.deleteInstance();
		DocNLSObject.deleteInstance();
		DocLogger.deleteInstance();
		DocTracer.deleteInstance();
		DocConfigObject.deleteInstance();

		// create new instances
		createInstances( (String)mInitData.get( "configpath" ),
						 null );
		logInitInformation();
		initEnvironment();
	}

	/**
	 * Sends an error string as Java object to the client
	 */
	private void sendErrorJavaObj2Client( String                    vServId,
										  String 					aErrString,
										  ServletOutputStream 		aOut )
	throws ServletErrorException
	{
		// The error text becomes the whole reply object.
		sendJavaObject2Client( vServId, new DocServerReplyObject( aErrString ), aOut );
	}

	/**
	 * sends init data from the environment off to the client
	 */
	private void sendInitObject2Client( HashMap              aData,
										String               aServId,
										ServletOutputStream  aOut )
	throws ServletErrorException
	{
		DocServerReplyObject    vObj = new DocServerReplyObject();
		String 					vaLangCode = null;

		DocNLSBaseObject vNLSObj = null;

		// The NLS object is set only when a language is given; otherwise the reply carries null.
		vaLangCode = (String)aData.get( "language" );
		if(vaLangCode != null)
			vNLSObj = DocNLSObject.getInstance( vaLangCode );
		vObj.setNLSObject( vNLSObj );
		// check if there was a initialisation error
		if ( mInitError )
		{
			// send only the initialisation error message
			StringBuffer  vSb = new StringBuffer();

			// After an init error the client gets only the line "<number>: <text> (<details>)"
			// instead of the host list.
			vSb.append( mInitErrorNumber );
			vSb.append( ": " );
			vSb.append( mInitErrorText );
			vSb.append( " (" );
			vSb.append( mInitErrorDetails );
			vSb.append( ")" );
			vObj.setStatusMessage( vSb.toString() );
		}
		else
		{
			// build value array with host nicknames
			vObj.setNetworkHostArray( mHostConnectArr );
		}

		sendJavaObject2Client( aServId, vObj, aOut );
	}

	/**
	 * Sends the reply object compressed to the client
	 */
	private void sendJavaObject2Client( String 					aServId,
										DocServerReplyObject 	aObj,
										ServletOutputStream 	aOut )
	throws ServletErrorException
	{
		try
		{
			// The object is serialized through a GZIP stream, so the client must read it back
			// through GZIPInputStream and ObjectInputStream. Closing the streams writes the GZIP
			// trailer and also closes the servlet output.
			GZIPOutputStream out2 = new GZIPOutputStream( aOut );
			ObjectOutputStream vOut = new ObjectOutputStream( out2 );

			vOut.writeObject ( aObj );
			vOut.flush();

			// close output stream
			vOut.close();
			out2.close ();
			aOut.close();
		}
		catch ( Exception e )
		{
			// Any failure is traced and rethrown as a ServletErrorException without message
			// numbers; several callers catch and ignore it.
			traceError( aServId, new String[] { "sendJavaObject2Client() Exception '", e.toString(), "' occurred."
			} );
			throw new ServletErrorException( "sendJavaObject2Client()",
											 "",
											 "",
											 new String[] { "" },
											 null );
		}
	}

	/**
	 * Enables or disables the session trace for a user
	 */
	private String setSessionTraceUser( HashMap	aData )
	{
		DocTracer vTracer;
		DocConfigObject vConfigObject;

		String vMsg = "";
		String vAns = "";
		vConfigObject = DocConfigObject.getInstance();

		// check if enabled
		if ( vConfigObject.getTraceConfigObject().isExtendedSessionTrace() )
		{
			// With extended session trace enabled, the "userid" parameter sets the trace user. An
			// empty value clears it with a message. A missing value also clears it, but the
			// message stays empty.
			mSessionTraceUserId = (String)aData.get( "userid" );
			if ( mSessionTraceUserId != null )
			{
				if ( mSessionTraceUserId.length() == 0 )
				{
					mSessionTraceUserId = null;
					vMsg = "User Session Trace is now inactive";
				}
				else
				{
					vMsg = concat( new String[] { "Session Trace for User '", mSessionTraceUserId, "' is now active" } );
				}
			}
		}
		else
		{
			vMsg = "Activation of User Session Trace is not allowed !!";
		}

		vTracer = DocTracer.getInstance();
		vTracer.traceAlways( this, vMsg );

		// The message is returned as an English HTML page.
		vAns = getErrorHTML( vMsg, "en", "DOC1080I" );

		return vAns;
	}

	/**
	 * reads the configuration's general entries and sets up local initialisation data
	 */
	private void initEnvironment()
	{
		DocConfigObject       vConfigObj = null;
		NLSResourcePool       vResPool   = null;
		String                vActiveLanguage = null;
		DocTracer             vTracer;

		new StringBuffer();
		vResPool   = NLSResourcePool.getInstance();
		vConfigObj = DocConfigObject.getInstance();
		// The active NLS language becomes the servlet's default language in mInitData.
		vActiveLanguage = vResPool.getActiveLanguage();

		vTracer = DocTracer.getInstance();
		vTracer.traceAlways( this, "++++ initEnvironment() started" );

		// The trace and log file names go into mInitData only if their configuration objects
		// exist.
		DocCfgTracingObject vCfgTracingObj = vConfigObj.getTraceConfigObject();
		if (vCfgTracingObj != null)
		{
			mInitData.put( "generictrcfilename", vCfgTracingObj.getFilename() );
			mInitData.put( "generictrcfileextension",  vCfgTracingObj.getFileExtension() );
		}
		else
		{
			vTracer.traceUser( this, "initEnvironment() vCfgTracingObject is null" );
		}

		DocCfgLoggingObject vCfgLoggingObj = vConfigObj.getLogConfigObject();

		if (vCfgLoggingObj != null)
		{
			mInitData.put( "genericlogfilename", vCfgLoggingObj.getFilename() );
			mInitData.put( "genericlogfileextension",  vCfgLoggingObj.getFileExtension() );
		}
		else
		{
			vTracer.traceUser( this, "initEnvironment() vCfgLoggingObject is null" );
		}

		// The steps run in a fixed order: preview settings, languages and log lines, XSL, host
		// connections, session control, caretaker, security and proxies. A failing step records
		// its error through handleInitError; only a missing security object makes initEnvironment
		// return early.
		doPreviewStuff();

		mLangCodeArr = NLSResourcePool.SUPPORTED_LANGUAGES;

		DocLogger vLogger = DocLogger.getInstance();
		vLogger.log( "DOC1070I", new String[]{ DocBasics.DOC_VERSION }, this );

		// languages
		vLogger.log( "DOC1071I", new String[] { "   ", "   " } , this );

		vLogger.log( "DOC1072I", null, this );

		doXslStuff();
		doConnectionsStuff();
		doSessionControlStuff();

		// The cleanup period and maximum age are read back from the session control into
		// mInitData.
		mInitData.put( "cleanupperiod", Integer.toString( mASFSessionControl.getCleanupPeriod() ));
		mInitData.put( "maximumage", Integer.toString( mASFSessionControl.getMaximumAge() ));
		mInitData.put( "defaultlanguage", vActiveLanguage );

		// create the object which is taking care of the preview HTML pages
		String previewDirectory = AbstractRuntimeContext.getInstance().getPreviewDirectory();

		mASFCaretaker =  new DocASFCaretaker( previewDirectory );

		DocCfgSecurityObject vSCO = vConfigObj.getSecurityObject();
		if ( vSCO == null )
		{
			traceError( "", new String[] { "The Security element could not be loaded. Check DocConfiguration.xml for the Security element." } );
			handleInitError( "DOC1207E", "The 'Security' element does not exist in DocConfiguration.xml.", "" );
			return;
		}

		// This flag decides throughout this class whether the client address is passed to the
		// session control.
		mClientIPAddrCheckEnabled = vSCO.isClientIPAddrCheckEnabled();

		if (mClientIPAddrCheckEnabled)
			DocTracer.getInstance().traceAlways(this, "Client IP Address Check is enabled" );
		else
			DocTracer.getInstance().traceAlways (this, "Client IP Address Check is disabled" );

		doProxiesStuff();

		vTracer.traceAlways( this, "++++ initEnvironment() ended" );
	}

	private void buildSIB3( Hashtable a )
	{
		DocTracer vTracer = DocTracer.getInstance();
		vTracer.traceUser( this, "About to build a SIB3" );
	}

	private boolean sendBack( HttpServletRequest  aReq,
							  HttpServletResponse aRes,
							  DocASFSession       aASFSession,
							  Hashtable           aParam,
							  String              aResult )
	{
		int              vMode = 0;
		boolean          vResult = true;
		DocTracer 		 vTracer = DocTracer.getInstance();
		String           vUrl = null;
		StringBuffer     vSb = new StringBuffer();

		// check the calling parameters: 0 = HTML, 1 = redirect, 2 = Java object
		if( aParam.containsKey( "javaobjreply" ) )
		{
			vMode = 2;
		}
		else
		{
			vMode = 0;

			if( aParam.containsKey( "docdata" ) )
			{
				vMode = 1;
			}
			else
			if ( aASFSession != null )
			{
				if ( aASFSession.wasSignonwithdata() )
				{
					vMode = 1;
				}
			}
		}

		switch ( vMode )
		{
			// send back HTML string
			case 0:
				try
				{
					PrintWriter vOutputStream = aRes.getWriter();
					vOutputStream.print( aResult );
					vOutputStream.close();
				}
				catch ( Exception vEx )
				{
					vTracer.traceThrowable( this, vEx );
				}
				break;

			case 1:
				vSb.append( aASFSession.getReturnURL() );
				vSb.append( '?' );
				vSb.append( aResult );
				vUrl = vSb.toString();

				vTracer.traceUser( this, concat( new String[] { "sendBack() - redirecting to: ", vUrl } ) );

				try
				{
					aRes.sendRedirect( vUrl );
				}
				catch ( Exception vEx )
				{
					vEx.printStackTrace();
				}
				break;

			default:
				//nothing to do
				break;
		}

		return vResult;
	}

	/**
	 * process request stops at this point because of an init error
	 */
	protected void processInitErrors( Rq vReq )
	{
		// The error text is "<text> (<details>)", from the values stored by handleInitError.
		String vErrorText = concat( new String[] { mInitErrorText, " (", mInitErrorDetails, ")" } );

		if ( vReq.mSendJavaReplyObj )
		{
			// send back an error
			try
			{
				// Applet callers get the text as a reply object, and send failures are ignored.
				sendErrorJavaObj2Client( vReq.mServletID, vErrorText, vReq.mOutStream );
			}
			catch ( ServletErrorException e )
			{
				// don't do anything here
			}
		}
		else
		{
			trace( vReq.mServletID, new String[] { "Before loginXML() - Invocation Point 1" } );
			trace( vReq.mServletID,
				   new String[]{
				   "(String) vData.get(DOC_SERVLET_ARG_HOSTNICKNAME)  = " +
				   (String) vReq.mData.get( "hostnickname" )} ) ;

			// Index 52 answers with a redirect to the caller's docreturl (return type 1); every
			// other command gets the login XML with the error text.
			if( vReq.mCmdIndex == 52 )
			{
				vReq.mReturnURL = (String)vReq.mData.get( "docreturl" );
				vReq.mProcessRc.mResultObject = vErrorText;
				vReq.mProcessRc.miReturnType = 1;
			}
			else
			{
				String vLoginXML = loginXML(vReq.mLanguage, vErrorText, mLangCodeArr, mHostConnectArr, (String)vReq.mData.get( "hostnickname" ), "");
				vReq.mCmdResult.setContenttype( "text/xml" );
				vReq.mCmdResult.setResultString( vLoginXML );
				vReq.mCmdResult.setReturnType( 0 );
				vReq.mProcessRc.mResultObject = loginXML(vReq.mLanguage, vErrorText, mLangCodeArr, mHostConnectArr, (String)vReq.mData.get( "hostnickname" ), "");
				vReq.mProcessRc.miReturnType = 0;
			}
		}

		traceError ( vReq.mServletID, new String[] {
			"This request can't be processed, because an init error occured. " +
			"The error XML stream was send back to the web-user. "
		} );
	}

	/**
	 * First processing step: handles sign-on and session-less commands and
	 * retrieves the ASF session for all other commands.
	 */
	private void processStep1( Rq vReq )
		throws ServletErrorException, SessionErrorException, ListenerErrorException, IOException
	{
		boolean vIndirect = false;
		ServletCommandResult vCmdResult = vReq.mCmdResult;

		// Sign-on and session-less commands finish here or create the session; every other index
		// borrows its existing session in the default case.
		switch ( vReq.mCmdIndex )
		{
			case 0:
				// initial information for the Java client
				if ( vReq.mSendJavaReplyObj )
				{
					// Command 0 only sends the init object to Java clients; browser callers get
					// nothing from this step.
					sendInitObject2Client( vReq.mData, vReq.mServletID, vReq.mOutStream );
				}
				vReq.mRequestFinished = true;
				break;

			case 1:
				// makeSessionID must run first, because the sign-on methods register the session
				// under mASFSessionID.
				makeSessionID( vReq );
				vReq.mASFSession = processSignonExplicit(vReq);
				break;

			case 2:
				vReq.mASFSession = processSignonImplicit(vReq, vReq.mServletID, vReq.mASFSessionID, vReq.mData, vReq.mReq);
				break;

			case 27:
				trace( vReq.mServletID, new String[] { "Before loginXML() - Invocation Point 0" } );
				trace( vReq.mServletID,
					   new String[]{
					   "(String) vData.get(DOC_SERVLET_ARG_HOSTNICKNAME)  = " +
					   (String) vReq.mData.get( "hostnickname" )} ) ;
				// The login screen is built with the supported languages and the host list and
				// returned as XML.
				vReq.mXMLStream = loginXML( (String)vReq.mData.get( "language" ), null, mLangCodeArr, mHostConnectArr, null, "" );
				vReq.mProcessRc.mResultObject = vReq.mXMLStream;
				vReq.mProcessRc.miReturnType = 0;
				vCmdResult.setContenttype( "text/xml" );
				vCmdResult.setResultString( vReq.mXMLStream );
				vCmdResult.setReturnType( 0 );
				vReq.mRequestFinished = true;
				break;

			case 47:
				vReq.mRequestFinished = true;
				vReq.mAnswer = setSessionTraceUser( vReq.mData );
				vReq.mRes.setContentType( "text/html" );
				vCmdResult.setContenttype( "text/html" );
				vCmdResult.setResultString( vReq.mAnswer );
				vCmdResult.setReturnType( 0 );
				vReq.mProcessRc.mResultObject = vReq.mAnswer;
				vReq.mProcessRc.miReturnType = 0;
				break;

			case 49:
				vReq.mRequestFinished = true;
				vReq.mAnswer = processReloadConfig( vReq.mServletID, vReq.mReq, vReq.mRes );
				vReq.mRes.setContentType( "text/xml" );

				vReq.mProcessRc.mResultObject = vReq.mAnswer;
				vReq.mProcessRc.miReturnType = 0;

				vCmdResult.setContenttype( "text/html" );
				vCmdResult.setResultString( vReq.mAnswer );
				vCmdResult.setReturnType( 0 );
				break;

			case 50:
				break;

			// Index 60 sets the indirect flags and falls through into the same sign-on as index
			// 52.
			case 60:
				vIndirect = true;
				vReq.indirectSignon = true;
				// fall through to sign on processing
			case 52:
				makeSessionID( vReq );
				vReq.mASFSession = processSignonData( vReq, vIndirect );
				if ( vReq.mASFSession.activeOneTimeObject() )
				{
					StringBuffer vSb = new StringBuffer();

					vReq.mPreviewFilename = vReq.mASFSession.getPreviewFileName( false );

					// request is finished as no further interaction is necessary
					vReq.mRequestFinished = true;

					vReq.mReturnURL = (String) vReq.mData.get( "docreturl" );

					vSb.append( (String) vReq.mData.get( "docreturl" ) );

					String vCallbackRC = vReq.mASFSession.getHostMessage();
					if( vCallbackRC != null && 0 < vCallbackRC.length() )
					{
						vSb.append( '?' );
						vSb.append( vCallbackRC );
					}

					if ( vReq.mASFSession.needNewWindow() )
					{
						StringBuffer v1 = new StringBuffer();

						vSb.append( '?' );
						v1.append( "<NewWin>" );
						v1.append( constructPrintPreviewURL( vReq, vReq.mPreviewFilename ) );
						v1.append( "</NewWin>" );

						vCmdResult.setSearchString( v1.toString() );
						vSb.append( v1 );

						vReq.mProcessRc.setResultObject( vSb.toString() );
					}
					vCmdResult.setContenttype( "text/html" );

					vCmdResult.setResultString( vSb.toString() );
					vCmdResult.setReturnType( 1 );
					vReq.mProcessRc.setReturnType( 1 );
				}
				break;

			case 53:
				vReq.mRequestFinished = true;
				vReq.mAnswer = processRunTransaction (vReq);
				vReq.mReturnURL = vReq.mAnswer;
				// Index 53 redirects to the value returned by processRunTransaction when
				// "docrettype" is "url", ignoring case; otherwise the value is sent as XML text.
				// Index 54 below redirects to docreturl instead.
				if ( ((String)vReq.mData.get( "docrettype" )).equalsIgnoreCase( "url" ) )
				{
					vReq.mProcessRc.miReturnType = 1;
				}
				else
				{
					vReq.mRes.setContentType( "text/xml" );
					vReq.mProcessRc.mResultObject = vReq.mAnswer;
					vReq.mProcessRc.miReturnType = 0;
				}
				break;

			case 54:
				vReq.mRequestFinished = true;
				vReq.mAnswer = processResumeTransaction (vReq);
				vReq.mReturnURL = (String) vReq.mData.get( "docreturl" );

				if ( ((String)vReq.mData.get( "docrettype" )).equalsIgnoreCase( "url" ) )
				{
					vReq.mProcessRc.miReturnType = 1;
				}
				else
				{
					vReq.mRes.setContentType( "text/xml" );
					vReq.mProcessRc.mResultObject = vReq.mAnswer;
					vReq.mProcessRc.miReturnType = 0;
				}
				break;

			default:
			{
				// request for a running session: retrieve the session object
				boolean vPreviewRequest = false;
				int vCmdIndex = vReq.mCmdIndex;
				// The two preview indices tell getSession that this is a preview request;
				// getSessionId also lets them through for session state 3.
				if ( vCmdIndex == 45 || vCmdIndex == 38 )
				{
					vPreviewRequest = true;
				}
				vReq.mASFSession = mASFSessionControl.getSession( vReq.mASFSessionID, vReq.mClientIPAddr, vPreviewRequest );
				// The session language comes from the session control, or from the default, and is
				// written into mData for the result builders.
				vReq.mLanguage = mASFSessionControl.getSessionLanguage( vReq.mASFSessionID );
				if ( vReq.mLanguage == null )
				{
					vReq.mLanguage = getDefaultLanguage();
				}
				vReq.mData.put( "language", vReq.mLanguage );
				if ( vReq.mASFSession != null )
				{
					vReq.mASFSession.setLastCommandIndex( vReq.mCmdIndex );
					vReq.mASFSession.saveCmdRequest( vReq.mData );
					vReq.mSessionTraceActive = vReq.mASFSession.isSessionTraced();
					if ( vReq.mSessionTraceActive )
					{
						DocTracer.getInstance().startSessionTrace();
					}
					// A command that the session state does not allow becomes the ignore command
					// 50 with reason 2, and is answered later without processing.
					if ( !vReq.mASFSession.isRequestValidforSessionState( vReq.mCmdIndex ) )
					{
						// ignore the request
						vReq.mCmdIndex = 50;
						vReq.mIgnoreRequestReasonCode = 2;
					}
				}
				break;
			}
		}

		// A session error ends processing, unless the command is index 25 or the session has host
		// rc 4 with a print-preview object (SHOW_PPREV, ARCH_PPREV or ARCH_QPREV).
		if ( vReq.mASFSession != null &&
			 vReq.mASFSession.checkError( "processStep1" ) &&
			 vReq.mCmdIndex != 25 )
		{
			// an error is not reported for an implicit print preview (host rc 4 with a preview object)
			String vGilObject = (String)vReq.mData.get( "asfgilobject" );
			if ( vReq.mASFSession.getHostRC() != 4 ||
				 !( "SHOW_PPREV".equalsIgnoreCase( vGilObject ) ||
					"ARCH_PPREV".equalsIgnoreCase( vGilObject ) ||
					"ARCH_QPREV".equalsIgnoreCase( vGilObject ) ) )
			{
				throw new SessionErrorException( DocBasics.DOC_SERVLET_COMMANDS[vReq.mCmdIndex][0], vReq.mASFSession, null );
			}
		}
	}


	/**
	 * Retrieve the client environment information from the HttpServletRequest object
	 */
	private void setClientInformation( Rq vReq )
	{
		// The remote user defaults to "Anonymous". The host is the resolved name with the address
		// in parentheses when the two differ, or the address alone when no name is available.
		vReq.mRemoteUser = vReq.mReq.getRemoteUser();
		if( vReq.mRemoteUser == null ||
			vReq.mRemoteUser.length() < 1 )
		{
			vReq.mRemoteUser = "Anonymous";
		}
		vReq.mRemoteHost = vReq.mReq.getRemoteHost();
		if ( vReq.mRemoteHost == null )
		{
			vReq.mRemoteHost = vReq.mReq.getRemoteAddr();
		}
		else
		{
			if ( !vReq.mRemoteHost.equalsIgnoreCase( vReq.mReq.getRemoteAddr() ) )
			{
				vReq.mRemoteHost  = concat( new String[] { vReq.mRemoteHost,
															" (",
															vReq.mReq.getRemoteAddr(),
														   ")"  } );
			}
		}
		// The host and user go into mData under the DataID keys that the error handlers and status
		// screens read.
		vReq.mData.put( "DataID:RemoteHost", vReq.mRemoteHost );
		vReq.mData.put( "DataID:RemoteUser", vReq.mRemoteUser );

		// the client address is only used if the client IP address check is enabled
		if ( mClientIPAddrCheckEnabled )
			vReq.mClientIPAddr = vReq.mRemoteHost;
		else
			vReq.mClientIPAddr = null;
	}

	/**
	 * Second processing step: handles the post sign-on requests and
	 * processes the requests of a running session
	 */
	private void processStep2( Rq vReq )
		throws ServletErrorException , SessionErrorException, ListenerErrorException, IOException
	{
		switch ( vReq.mCmdIndex )
		{
			// After implicit sign-on, a preview answer replaces mProcessRc. A finished one clears
			// the session id, so doGet neither hands the session back again nor cancels it.
			case 2:
				vReq.mProcessRc = processPostSignonRequests( vReq, vReq.mServletID, vReq.mASFSessionID, vReq.mASFSession, vReq.mData, vReq.mReq, vReq.mClientIPAddr );
				vReq.mHtmlStream = (String)vReq.mProcessRc.getResultObject();
				if(vReq.mHtmlStream != null)
				{
					vReq.mClose = true;
					vReq.mCmdResult.setContenttype( "text/html" );
					vReq.mCmdResult.setResultString( vReq.mHtmlStream );
					vReq.mCmdResult.setReturnType( 0 );
					vReq.mProcessRc.mResultObject = vReq.mXMLStream;
					vReq.mProcessRc.miReturnType = 0;
				}
				vReq.mRequestFinished = vReq.mProcessRc.isRequestFinished();
				if ( vReq.mRequestFinished )
				{
					vReq.mASFSessionID = null;
				}
				break;

			// Index 20 first clears any earlier session error and then runs as a normal session
			// command.
			case 20:
				if ( vReq.mASFSession != null )
				{
					vReq.mASFSession.resetError();
				}
				// fall through
			default:
				processSessionRequest( vReq.mServletID, vReq.mCmdIndex, vReq.mASFSessionID, vReq.mASFSession, vReq.mData, vReq.mClientIPAddr );
				break;

			// These indices need no session processing in this step; the result builders produce
			// their answers.
			case 23:
			case 24:
			case 50:
			case 52:
			case 60:
				break;

			case 26:
				break;
		}
	}

	/**
	 * Handle final stages before return: cancel and delete the session
	 */
	private void endTheMatter ( Rq vReq )
	{
		String 			vDeleteStatus = null;
		DocTracer vTracer = DocTracer.getInstance();

		vTracer.traceUser(this,"Entering endTheMatter()" );

		try
		{
			// an implicit print preview must not be cancelled
			if ( !vReq.mASFSession.isImplicitPreview() )
			{
				// processCancel builds the closing answer (reload, implicit cancel or redirect)
				// before the session is deleted; implicit previews keep the preview answer
				// instead.
				processCancel ( vReq );
			}
			// The session is deleted only while the command result still reports it present.
			// processImplicitCancel can delete it earlier and calls setSessionDeleted on the
			// result.
			if ( vReq.mCmdResult.isSessionThere() )
			{
				vDeleteStatus = mASFSessionControl.deleteSession ( vReq.mASFSessionID );
			}
		}
		catch ( Exception vEx )
		{
			vTracer.traceThrowable( this, vEx );
			// A failing cancel is traced, and the session is still deleted.
			if ( vReq.mCmdResult.isSessionThere() )
			{
				vDeleteStatus = mASFSessionControl.deleteSession ( vReq.mASFSessionID );
			}
		}

		vTracer.traceUser(this,"Status of deleted session " + vDeleteStatus);
		// Clearing the id ends the session's handling for this request.
		vReq.mASFSessionID = null;

		vTracer.traceUser(this,"Leaving endTheMatter()" );
	}

	private void makeSessionID( Rq vReq )
	{
		if( vReq.mData.containsKey( "sessionid" ) )
		{
			vReq.mASFSessionID = (String)vReq.mData.get( "sessionid" );

			// A sent id shorter than 10 characters gets ten blanks appended; "ABC" becomes "ABC"
			// followed by ten blanks, 13 characters in all.
			if ( vReq.mASFSessionID.length() < 10 )
			{
				// the provided session id is too short; append some blanks
				traceError ( vReq.mServletID,
							 new String[] { "Passed session id (" +
							 vReq.mASFSessionID +
							 ") is too short (< 10). " +
							 "Appending 10 ' 's !!" } );
				vReq.mASFSessionID = vReq.mASFSessionID + "          ";
			}
		}
		else
		{
			// build the session id from the current time and the HTTP session id
			vReq.mASFSessionID = Long.toHexString( new Date().getTime() ).toUpperCase();
			vReq.mASFSessionID = vReq.mASFSessionID.substring( 6, 10 ) + vReq.mReq.getSession().getId();
		}
	}


	/**
	 * Return results to the client
	 */
	private void returnToClient( Rq vReq )
	throws ServletErrorException , SessionErrorException, IOException
	{
		ServletCommandResult  vCmdResult = vReq.mCmdResult;
		DocTracer        vTracer = DocTracer.getInstance();
		int vType = vCmdResult.getReturnType();

		trace( vReq.mServletID, new String[] { "Request was successful, sending answer back to calling instance." } );

		// Java callers get the stored result object serialized, so at this point it must be a
		// DocServerReplyObject or null.
		if( vReq.mSendJavaReplyObj )
		{
			vReq.mReplyObj = (DocServerReplyObject)vReq.mProcessRc.getResultObject();
			sendJavaObject2Client( vReq.mServletID, vReq.mReplyObj, vReq.mOutStream );
		}
		else
		{
			vReq.mAnswer = (String) vReq.mProcessRc.getResultObject();
			// Type 0 prints the result string with the command result's content type, setting
			// UTF-8 unless mServletAPIVersionLower24 is set. Type 1 redirects to the result
			// string. Any other type prints a fixed text.
			switch ( vType )
			{
				case 0:
				{
					String vRes = vCmdResult.getResultString();
					if( vRes != null )
					{
						vReq.mRes.setContentType( vCmdResult.getContenttype() );
						if( !mServletAPIVersionLower24 )
						{
							vTracer.traceUser(this,"Enc Before: " +  vReq.mRes.getCharacterEncoding());
							vReq.mRes.setCharacterEncoding( "UTF-8" );
							vTracer.traceUser(this,"Enc After: " +  vReq.mRes.getCharacterEncoding());
						}
					}
					else
					{
						vReq.mRes.setContentType( "text/html" );
						vRes = "Result String is NULL!";
					}

					vTracer.traceUser(this,"Result   : " + vRes );
					vReq.mOutWriter = vReq.mRes.getWriter();
					vReq.mOutWriter.print( vRes );
					String vDataCookie = (String) vReq.mData.get( "JSESSIONID" );

					vTracer.traceUser(this,"<.> About to retrieve cookie value from ASFSession");
					if ( vReq.mASFSession != null )
					{
						String jsession = vReq.mASFSession.getJSESSIONIDValue();
						if ( vDataCookie != null )
						{
							vTracer.traceUser(this,"<.> About to match cookie values");
							vTracer.traceUser(this,"<.> Incoming Cookie: " + vDataCookie);
							if (  jsession != null )
							{
								vTracer.traceUser(this,"<.> Remembered value: " + jsession);
								if ( jsession.equals( vDataCookie ) )
									vTracer.traceUser(this,"<.>--- Cookies match ---<.>");
								else
									vTracer.traceUser(this,"<.>??? Cookies don't match ???<.>");
							}
						}
						vTracer.traceUser(this,"<.> Remembered value: " + jsession);
						// restore the remembered session cookie if there was none or a different one
						if ( jsession != null && (vReq.mIncomingCookies == 0 || !jsession.equals( vDataCookie ) ))
						{
							vTracer.traceUser(this,"<.> No incoming session cookie or mismatch");
							vTracer.traceUser(this,"<.> Remembered value: " + jsession);
							vTracer.traceUser(this,"<.> Setting Cookie to remembered value");
							// The JSESSIONID value remembered by the ASF session is sent back as a
							// cookie when the request brought no cookies or a different value, so
							// the browser returns to that HTTP session.
							Cookie ptssessioncookie = new Cookie( "JSESSIONID", jsession );
							vReq.mRes.addCookie( ptssessioncookie );
							vTracer.traceUser(this,"<.> Cookie added");
						}
					}
					else
					{
						vTracer.traceUser(this,"<.> Don't have an ASFSession object");
					}
					vReq.mClose = true;
					break;
				}

				case 1:
					try
					{
						vReq.mRes.sendRedirect( vCmdResult.getResultString() );
					}
					catch ( Exception e )
					{
						e.printStackTrace( vReq.mOutWriter );
					}
					break;

				default:
					vReq.mOutWriter.print( "This is not supposed to happen" );
					vReq.mClose = true;
					break;
			}
		}
	}

	/**
	 * obtain and check ASF session id; a duplicate command request is ignored
	 */
	private void getAndCheckSessionID( Rq vReq )
		throws ListenerErrorException, ServletErrorException
	{
		// A duplicate command is not treated as an error. The request is switched to the ignore
		// command 50 with reason 1, processing goes on, and mASFSessionID is left as it was.
		try
		{
			vReq.mASFSessionID = getSessionId( vReq.mCmdIndex,
											   vReq.mData,
											   vReq.mReq );
		}
		catch (DocBusyDuplicateCommandIndexException e)
		{
			DocTracer.getInstance().traceError( this, "DocBusyDuplicateCommandException raised for " +
					"vCmdIndex = " + vReq.mCmdIndex +
					" .  vCmdIndex will be set to IGNORE_REQUEST." );
			vReq.mCmdIndex = 50;
			vReq.mIgnoreRequestReasonCode = 1;
		}
	}

	private String processRunTransaction( Rq vReq )
	{
		DocTracer vTracer = DocTracer.getInstance();
		vTracer.traceUser(this,"About to process a runtransaction request");
		DocSampleHostCalls vCommBA;
		// Only the protocol and "://" are handed over as the URL prefix; DocSampleHostCalls
		// receives the request data and the servlet context and performs the host call.
		String vMsg = new StringBuffer( getHTTPProtocol ( vReq.mReq ) ).append("://").toString();
		vCommBA = new DocSampleHostCalls( vReq.mData, getServletContext(), vMsg );
		return vCommBA.invokeBusinessApplication( true );
	}

	private String processResumeTransaction( Rq vReq )
	{
		DocTracer vTracer = DocTracer.getInstance();
		vTracer.traceUser(this,"About to process a resumetransaction request");
		DocSampleHostCalls vCommBA;
		String vMsg = new StringBuffer( getHTTPProtocol ( vReq.mReq ) ).append("://").toString();
		vCommBA = new DocSampleHostCalls( vReq.mData, getServletContext(), vMsg );
		return vCommBA.resumeBusinessApplication();
	}

	private String processCancel( Rq vReq )
		throws ServletErrorException
	{
		ServletCommandResult  vCmdResult = vReq.mCmdResult;
		DocASFSession         vASFSession = vReq.mASFSession;
		String                vValue;
		boolean               vFinished;
		boolean               vRedirect = vReq.mRedirect;

		try
		{
			// default
			vCmdResult.setContenttype( "text/html" );

			vReq.mRes.setContentType( "text/html" );

			// The closing answer depends on the sign-on mode. Mode 0 reloads the servlet's base
			// path, and mode 1 goes through processImplicitCancel. Mode 2 redirects to the return
			// URL, with the command result's search string as the query if one was set. Other
			// modes set no answer.
			switch ( vASFSession.getSignonMode() )
			{
				case 0:
					vValue = reloadPage(concat( new String[] { getHTTPProtocol ( vReq.mReq ),
																"://",
																vReq.mReq.getServerName(),
																":",
																Integer.toString( vReq.mReq.getServerPort() ),
																vReq.mReq.getRequestURI().substring(0,
																vReq.mReq.getRequestURI().lastIndexOf("/")) } ),
																null,
																"",
																"" );
					vCmdResult.setResultString( vValue );
					vCmdResult.setReturnType( 0 );
					break;

				case 1:
					vValue = processImplicitCancel( vReq );
					break;

				case 2:
					vReq.mReturnURL = vReq.mASFSession.getReturnURL();
					vReq.mProcessRc.miReturnType = 1;
					if ( vCmdResult.hasSearchString() )
					{
						StringBuffer  vSb = new StringBuffer();
						vSb.append( vReq.mASFSession.getReturnURL() );
						vSb.append( '?' );
						vSb.append( vCmdResult.getSearchString() );
						vCmdResult.setResultString( vSb.toString() );
					}
					else
					{
						vCmdResult.setResultString( vReq.mASFSession.getReturnURL() );
					}
					vCmdResult.setReturnType( 1 );
					vValue = null;
					vRedirect = true;
					break;

				default:
					vValue = null;
					break;
			}
			// trace back
			trace( vReq.mServletID,new String[] { "Web-user linked back to ",
					getHTTPProtocol ( vReq.mReq ),
					"://",
					vReq.mReq.getServerName(),
					":",
					(new Integer(vReq.mReq.getServerPort())).toString(),
					vReq.mReq.getRequestURI().substring(0,
					vReq.mReq.getRequestURI().lastIndexOf("/"))} );
			trace( vReq.mServletID, new String[] { " has terminated the ASF session ",
					vReq.mASFSessionID,
					"."
					} );
			// mRedirect and mFinished are written only after the switch succeeds; a failure
			// becomes DOC1040E for this session.
			vFinished = true;
		}
		catch ( Exception e )
		{
			throw new ServletErrorException( "cancel",
											 "DOC1040E", null,
											 new String[] { vReq.mASFSessionID }, e );
		}
		vReq.mRedirect = vRedirect;
		vReq.mFinished = vFinished;
		return vValue;
	}

	/**
	 * Cancel of an implicitly signed-on session, depending on the forced resume type
	 */
	private String processImplicitCancel ( Rq vReq )
	{
		DocASFSession         vASFSession = vReq.mASFSession;
		int                   vForceResumeType;
		String                vTmp;
		String				  vValue = null;
		String 				  vLanguage = vReq.mLanguage;

		// The session's forced resume type picks the answer. -1 reloads the docw4w start page in
		// the request language. 0 deletes the session and returns the delete status as XML. 1
		// redirects to a non-empty return URL. Any other type sets nothing.
		vForceResumeType = vASFSession.getForceResumeType();
		vTmp = vASFSession.getReturnURL();
		switch(vForceResumeType)
		{
			case -1:
				vValue = reloadPage(concat( new String[] { getHTTPProtocol ( vReq.mReq ),
															  "://",
															  vReq.mReq.getServerName(),
															  ":",
															  Integer.toString( vReq.mReq.getServerPort() ),
															  vReq.mReq.getRequestURI().substring(0,
															  vReq.mReq.getRequestURI().lastIndexOf("/")),
															  DocBasics.completeString( "/html/docw4w_{0}.html", new String[] { vLanguage.toLowerCase() } ) } ),
				null,
				"",
				"" );
				vReq.mCmdResult.setContenttype( "text/html" );
				vReq.mCmdResult.setResultString( vValue );
				vReq.mCmdResult.setReturnType( 0 );
				break;
			case 0:
				vValue = mASFSessionControl.deleteSession( vReq.mASFSessionID );
				vReq.mCmdResult.setSessionDeleted();
				vReq.mCmdResult.setContenttype( "text/xml" );
				vReq.mCmdResult.setResultString( vValue );
				break;
			case 1:
				if ( vTmp != null && vTmp.length() > 0 )
				{
					vReq.mProcessRc.setReturnType( 1 );
					vReq.mReturnURL = vTmp;
					vReq.mCmdResult.setContenttype( "text/html" );
					vReq.mCmdResult.setResultString( vTmp );
				}
				break;
			default:
				break;
		}
		return vValue;
	}

	protected void doXslStuff()
	{
	}

	/**
	 * reads the nicknames of the configured host connections
	 */
	protected void doConnectionsStuff()
	{
		String        vError;
		String        vDetails;
		DocCfgHostObject           vConnections[];

		// The nickname array keeps the order of the network configuration's host list; a null list
		// or any exception records DOC1026E.
		DocTracer vTracer = DocTracer.getInstance();
		vTracer.traceAlways( this, "About to obtain the nicknames list" );
		try
		{
			DocNetworkConfigObject vNetConfObj = DocNetworkConfigObject.getInstance();
			vConnections = vNetConfObj.getHostList();
			if ( vConnections == null )
			{
				throw new Exception( "The network configuration object returned a null pointer!" );
			}
			mHostConnectArr = new String[vConnections.length];

			// set up host connection data
			for ( int i = 0; i < vConnections.length; i++ )
			{
				mHostConnectArr[ i ] = vConnections[ i ].getNickname();
			}
		}
		catch ( Exception e )
		{
			vError   = "DOC1026E";
			vDetails = "The list of configured host connections could not be read from the network configuration object";
			handleInitError( vError, vDetails, e.toString() );
			return;
		}
	}

	/**
	 * reads the print preview configuration
	 */
	protected void doPreviewStuff()
	{
		String        vError;
		String        vDetails;
		DocTracer 		   vTracer = DocTracer.getInstance();
		IRuntimeContext vRC = AbstractRuntimeContext.getInstance();
		DocCfgPreviewTransform     vTransformObj = null;
		DocCfgPreviewObject        vPreviewObj = null;

		new StringBuffer();
		DocConfigObject					vConfigObj = DocConfigObject.getInstance();
		DocCfgASFServletObject 			vASFServletObject = null;

		vASFServletObject = vConfigObj.getASFServletConfigObject();
		vPreviewObj = vASFServletObject.getPreviewObject();

		// retrieve the preview path (a location on the server's file system)
		String vPreviewDirectory = vRC.getPreviewDirectory();
		// The preview directory comes from the runtime context and is kept both in mPreviewPath
		// and in mInitData, which the sign-on methods pass to new sessions.
		mPreviewPath = vPreviewDirectory;
		mInitData.put( "previewdirectory", vPreviewDirectory );
		vTracer.traceAlways( this, "Used Preview directory: " + vPreviewDirectory );

		String vRelativeHTMLPath = vPreviewObj.getHTMLPath();

		// make sure it is correct
		if(vRelativeHTMLPath == null || vRelativeHTMLPath.length() == 0)
		{
			vError   = "DOC1028E";
			vDetails = "The preview HTML path could not be retrieved from the servlet configuration object";
			handleInitError( vError, vDetails, "The method \"getPreviewHTMLPath()\" returned a null pointer or an emptry string." );
			return;
		}

		// The HTML path is normalized to start and end with "/" ("preview" becomes "/preview/"),
		// so it can sit between the servlet base path and a file name in the preview URL.
		if(!vRelativeHTMLPath.startsWith("/"))
		{
			vRelativeHTMLPath = concat( new String[]{ "/",
													   vRelativeHTMLPath } );
		}

		if(!vRelativeHTMLPath.endsWith("/"))
		{
			vRelativeHTMLPath = concat( new String[]{ vRelativeHTMLPath,
														 "/" } );
		}

		// store HTML path
		mInitData.put( "previewhtmlpath", vRelativeHTMLPath );

		vTransformObj = vPreviewObj.getActiveTransform();

		if (vTransformObj == null)
		{
			vError   = "DOC1204E";
			vDetails = "Print Preview: Initialization error (Configuration !!).";
			handleInitError( vError, vDetails, "" );
			traceError( "", new String[] { "No active Transform was found in the Configuration object !!" } );
			return;
		}

		// trace the used print preview transformation type
		DocTracer.getInstance().traceAlways( this, "Used (active) Preview Transform = " + vTransformObj.getName() );

		// get print preview type - file name postfix !
		String vPrintPreviewExtension = vTransformObj.getExtension();

		// make sure it is correct
		if(vPrintPreviewExtension == null || vPrintPreviewExtension.length() == 0)
		{
			vError   = "DOC1027E";
			vDetails = "An error occurred during the initialization of the servlet.";
			handleInitError( vError, vDetails, "The method \"PreviewTransform.getExtension()\" returned a null pointer or an emptry string." );
			return;
		}

		mInitData.put( "printpreviewtype", vPrintPreviewExtension );

		// An empty resource server URL is treated like none, so no resurl parameter is added to
		// preview URLs.
		mResourceServerURL = vTransformObj.getURL();

		if(mResourceServerURL != null)
		{
			if(mResourceServerURL.length() == 0)
				mResourceServerURL = null;
			else
			{
				DocTracer.getInstance().traceAlways( this, "Print Transformation: Resource Server URL: " + mResourceServerURL );
			}
		}
	}

	/**
	 * starts the session control instance which administrates the ASF session objects
	 */
	protected void doSessionControlStuff()
	{
		String vError;
		String vDetails;

		DocCfgASFServletObject vASFSCO = DocConfigObject.getInstance().getASFServletConfigObject();
		DocTracer vTracer = DocTracer.getInstance();

		// get the session control data from the configuration object
		int vSessionCleanupPeriod;
		int vSessionMaxAge;
		try
		{
			// The default language is only traced here; the cleanup period and the maximum age go
			// to the new session control.
			vSessionCleanupPeriod = vASFSCO.getSessionCleanupPeriod();
			vSessionMaxAge        = vASFSCO.getSessionMaximumAge();
			String vDefaultLanguage = vASFSCO.getDefaultLanguage();
			vTracer.traceAlways( this, "ASF Session Cleanup Period  : " + vSessionCleanupPeriod   );
			vTracer.traceAlways( this, "ASF Session Maximum Age     : " + vSessionMaxAge          );
			vTracer.traceAlways( this, "ASF Session Default Language: " + vDefaultLanguage        );
		}
		catch ( Exception e )
		{
			vError   = "DOC1022E";
			vDetails = "The session control parameters could not be retrieved from the servlet configuration object";
			handleInitError( vError, vDetails, e.toString() );
			return;
		}

		try
		{
			mASFSessionControl = new DocASFSessionControl( vSessionCleanupPeriod, vSessionMaxAge );

			// The session control is published in the servlet context under GLOBALOBJ.
			mServletContext.setAttribute("GLOBALOBJ", mASFSessionControl);
		}
		catch ( Exception e )
		{
			vError   = "DOC1023E";
			vDetails = "The session control parameters could not be retrieved from the servlet configuration object";
			handleInitError( vError, vDetails, e.toString() );
			return;
		}
	}

	/**
	 * initializes all proxy connection instances once
	 */
	protected void doProxiesStuff()
	{
		// Each of the five proxy connection singletons is created, given a fresh command result
		// and asked to read its properties. The first failure records DOC1205E and skips the
		// remaining ones.
		try {
			ProxyConnectionCommandResult vCmd = new ProxyConnectionCommandResult();
			DB2ConnectionFactory.createInstance();
			DB2ConnectionFactory vCF = DB2ConnectionFactory.getInstance();
			vCF.setCommandResult( vCmd );
			vCF.getPropertiesDB2();
		} catch ( Exception e ) {
			traceError( "", new String[] { "Exception while reading DB2 Connections." } );
			handleInitError( "DOC1205E", "Password Security" + ": Initialization error (Configuration !!).", "" );
			return;
		}

		try {
			ProxyConnectionCommandResult vCmd = new ProxyConnectionCommandResult();
			IMSConnections.createInstance();
			IMSConnections vIMS = IMSConnections.getInstance();
			vIMS.setCommandResult( vCmd );
			vIMS.getPropertiesIMS();
		} catch ( Exception e ) {
			traceError( "", new String[] { "Exception while reading IMS Connections." } );
			handleInitError( "DOC1205E", "Password Security" + ": Initialization error (Configuration !!).", "" );
			return;
		}

		try {
			ProxyConnectionCommandResult vCmd = new ProxyConnectionCommandResult();
			CICSConnections.createInstance();
			CICSConnections vCICS = CICSConnections.getInstance();
			vCICS.setCommandResult( vCmd );
			vCICS.getPropertiesCICS();
		} catch ( Exception e ) {
			traceError( "", new String[] { "Exception while reading CICS Connections." } );
			handleInitError( "DOC1205E", "Password Security" + ": Initialization error (Configuration !!).", "" );
			return;
		}

		try {
			ProxyConnectionCommandResult vCmd = new ProxyConnectionCommandResult();
			MQIMSConnections.createInstance();
			MQIMSConnections vIMS = MQIMSConnections.getInstance();
			vIMS.setCommandResult( vCmd );
			vIMS.getPropertiesMQIMS();
		} catch ( Exception e ) {
			traceError( "", new String[] { "Exception while reading MQ IMS Connections." } );
			handleInitError( "DOC1205E", "Password Security" + ": Initialization error (Configuration !!).", "" );
			return;
		}

		try {
			ProxyConnectionCommandResult vCmd = new ProxyConnectionCommandResult();
			MQCICSConnections.createInstance();
			MQCICSConnections vICS = MQCICSConnections.getInstance();
			vICS.setCommandResult( vCmd );
			vICS.getPropertiesMQCICS();
		} catch ( Exception e ) {
			traceError( "", new String[] { "Exception while reading MQ CICS Connections." } );
			handleInitError( "DOC1205E", "Password Security" + ": Initialization error (Configuration !!).", "" );
			return;
		}
	}

}			// DocASFServlet
