package com.ibm.doc.server;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.clientapi.DocSampleHostCalls;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.servletcommands.ServletCommandResult;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Hashtable;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DocASFServlet	extends DocServlet
{
	private DocASFSessionControl mASFSessionControl	= null;
	private	String[]	mHostConnectArr 					= null;
	private	String[]	mLangCodeArr						= null;
	private	boolean		mClientIPAddrCheckEnabled	= false;
	
	private void buildSIB3(Hashtable vData)
	{
		DocTracer tracer = DocTracer.getInstance();
		tracer.traceUser(this, "About to build a SIB3");
	}
	
	private boolean sendBack (	HttpServletRequest 	req,
								HttpServletResponse	res,
								DocASFSession 		ASFsession,
								Hashtable			vData,
								String 				result)
	{
		// Returns the host result either as data or by redirecting back to the calling URL.
		boolean bRc = true;
		int iReturnType = 0;
		int iDirectAPIID = 0;
		Object oReplyObj = null;
		Object oPrintData = null;
		Object oSpecData = null;
		int iDocumentType = -1;

		StringBuffer sbFinalURL = new StringBuffer();

		// determine if an "API" reply object, a redirect, or the data itself
		// is being returned to the Web client
		if (vData.containsKey("javaobjreply"))
		{
			// API Object Reply is being returned
			iReturnType = 2;
		}
		else
		{ // default to direct data return
			iReturnType = 0;

			/*
			 * Redirect if the client passed data with this request or if the
			 * session was signed on with data.
			 */
			boolean useDataObject = vData
					.containsKey("docdata");
			if (!useDataObject)
				if (ASFsession != null)
					useDataObject = ASFsession.wasSignonwithdata();
			if (useDataObject)
			{
				iReturnType = 1;
			} //endIf wasSignonwithdata()
		} // else default to direct data return

		switch (iReturnType)
		{
			case 0 : // direct data return
			{
				try
				{
					PrintWriter writePIni =res.getWriter();

					writePIni.print (result);
					writePIni.close();
				}
				catch (Exception e)
				{
					DocTracer.getInstance().traceThrowable(this, e);
				}
				break;
			}

			case 1 : // Redirect to the return URL with the result as query string
			{
				sbFinalURL.append(ASFsession.getReturnURL());
				sbFinalURL.append('?');
				sbFinalURL.append(result);
				String strFinalURL = sbFinalURL.toString();
				DocTracer.getInstance().traceUser(this, "sendBack() - redirecting to: " + strFinalURL);
				try {
					res.sendRedirect(strFinalURL);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			}

			case 2 : // Reply java object for API client
			{ // nothing is sent here
				break;
			}
		}
		return bRc;
	} // end sendBack()

	protected void processInitErrors (Rq rq)
	{

		String errLit = concat (new String[]
		{
			mInitErrorText, " (", mInitErrorDetails, ")"
		});

		if (rq.mSendJavaReplyObj)
		{
			// Object reply ==> Send the object now

			try
			{
				sendErrorJavaObj2Client (rq.mServletID, errLit, rq.mOutStream);
			}
			catch (ServletErrorException e)
			{}
		}
		else
		{
			// No object reply ==> prepare the XML-stream reply

			trace (rq.mServletID, new String[]
			{
				"Before loginXML() - Invocation Point 1"
			});
			
			trace (	rq.mServletID,
					new String[]
					{
					"(String) vData.get(DOC_SERVLET_ARG_HOSTNICKNAME)  = "
						+ (String) rq.mData.get ("hostnickname")
				});

			if (rq.mCmdIndex == 52)
			{
				rq.mReturnURL = (String) rq.mData.get ("docreturl");
				rq.mProcessRc.mResultObject = errLit;
				rq.mProcessRc.miReturnType = 1;
			}
			else
			{
				String str =
					loginXML ((String) rq.mLanguage,
									errLit,
									mLangCodeArr,
									mHostConnectArr,
									(String) rq.mData.get ("hostnickname"),
									"");
				rq.mCmdResult.setContenttype ("text/xml");
				rq.mCmdResult.setResultString (str);
				rq.mCmdResult.setReturnType (0);
				rq.mProcessRc.mResultObject =
					loginXML ((String) rq.mLanguage,
									errLit,
									mLangCodeArr,
									mHostConnectArr,
									(String) rq.mData.get ("hostnickname"),
									"");
				rq.mProcessRc.miReturnType = 0;
			} // e_if (rq.mCmdIndex == 52)

		}

		traceError (rq.mServletID,
		new String []
		{
		"This request can't be processed, because an init error occured. The error XML stream was send back to the web-user. "
		});
	}

	private void processStep1(Rq rq) throws
			ServletErrorException,
			SessionErrorException,
			ListenerErrorException 	,
			IOException
		{
		
		ServletCommandResult commandResult = rq.mCmdResult;
		int cmdIndex = rq.mCmdIndex;
		
		switch (cmdIndex)
		{
			case 0 :
			{
				if (rq.mSendJavaReplyObj)
				{
					sendInitObject2Client (rq.mData, rq.mServletID, rq.mOutStream);
				}
	
				rq.mRequestFinished = true;
	
				break;
			}
			case 1 :
			{
				makeSessionID (rq);
	
				rq.mASFSession = processSignonExplicit (rq);
	
				break;
			}
			case 2 :
			{
				rq.mASFSession = processSignonImplicit (	rq,
															rq.mServletID,
															rq.mASFSessionID,
															rq.mData,
															rq.mReq);
	
				break;
			}
			case 27 :
			{
				trace (rq.mServletID, new String[]
				{
					"Before loginXML() - Invocation Point 0"
				});
				trace (
					rq.mServletID,
					new String[]
					{
					"(String) vData.get(DOC_SERVLET_ARG_HOSTNICKNAME)  = "
						+ (String) rq.mData.get ("hostnickname")
				});
	
				rq.mXMLStream =
					loginXML (	(String) rq.mData.get ("language"),
									null,
									mLangCodeArr,
									mHostConnectArr,
									null,
									"");
	
				rq.mProcessRc.mResultObject = rq.mXMLStream;
				rq.mProcessRc.miReturnType = 0;
	
				commandResult.setContenttype ("text/xml");
				commandResult.setResultString (rq.mXMLStream);
				commandResult.setReturnType (0);
	
				rq.mRequestFinished = true;
	
				break;
			} // end case 27
			case 47 :
			{
				rq.mRequestFinished = true;
	
				rq.mAnswer = setSessionTraceUser (rq.mData);
	
				rq.mRes.setContentType ("text/html");
				commandResult.setContenttype ("text/html");
				commandResult.setResultString (rq.mAnswer);
				commandResult.setReturnType (0);
				rq.mProcessRc.mResultObject = rq.mAnswer;
				rq.mProcessRc.miReturnType = 0;
	
				break;
			}
			case 49 :
			{
				rq.mRequestFinished = true;
	
				rq.mAnswer = processReloadConfig (rq.mServletID, rq.mReq, rq.mRes);
	
				rq.mRes.setContentType ("text/xml");
	
				rq.mProcessRc.mResultObject = rq.mAnswer;
				rq.mProcessRc.miReturnType = 0;
	
				commandResult.setContenttype ("text/html");
				commandResult.setResultString (rq.mAnswer);
				commandResult.setReturnType (0);
	
				break;
			} // end case 49

			case 52:
			{
				makeSessionID (rq);
				rq.mASFSession = processSignonData (rq);
	
				if(rq.mASFSession.activeOneTimeObject())
				{
					StringBuffer sbFinalURL = new StringBuffer();
					   rq.mPreviewFilename	=	rq.mASFSession.getPreviewFileName(false);
	
					rq.mRequestFinished = true;
					rq.mReturnURL = (String) rq.mData.get("docreturl");
					sbFinalURL.append((String)rq.mData.get("docreturl"));
	
					// strHostMsg contains any params we need to pass along to the client
					String strHostMsg = rq.mASFSession.getHostMessage();
					if (strHostMsg != null && 0 < strHostMsg.length())
					{
					sbFinalURL.append('?');
					sbFinalURL.append(strHostMsg);
					}
	
					if (rq.mASFSession.needNewWindow())
					{
						// append the print preview URL in a <NewWin> construct
						// so the caller can open it in a new window
	
						StringBuffer sbNewWinURL = new StringBuffer();
						sbFinalURL.append ((strHostMsg != null && 0 < strHostMsg.length()) ? '&' : '?');
						sbNewWinURL.append ("<NewWin>");
						sbNewWinURL.append (constructPrintPreviewURL(rq, rq.mPreviewFilename ));
						sbNewWinURL.append ("</NewWin>");
						commandResult.setSearchString(sbNewWinURL.toString());
						sbFinalURL.append(sbNewWinURL);
						rq.mProcessRc.setResultObject(sbFinalURL.toString());
					}
	
					commandResult.setContenttype("text/html");
					commandResult.setResultString(sbFinalURL.toString());
					commandResult.setReturnType(1);
	
					rq.mProcessRc.setReturnType(1);
	
					break;
				}
				break;
			} // end case 52
			case 53 :
			{
				rq.mRequestFinished = true;
	
				rq.mAnswer = processRunTransaction(rq);
				rq.mReturnURL = rq.mAnswer;
	
				if ("URL".equalsIgnoreCase((String) rq.mData.get("docrettype")))
				{
					rq.mProcessRc.miReturnType = 1;
				} // endIf returnType = URL
				else
				{
					rq.mRes.setContentType("text/xml");
					rq.mProcessRc.mResultObject = rq.mAnswer;
					rq.mProcessRc.miReturnType = 0;
				}
	
				break;
			} // end case 53
			case 54 :
			{
				StringBuffer newWin = new StringBuffer();
	
				rq.mRequestFinished = true;
				rq.mAnswer = processResumeTransaction(rq);
				rq.mReturnURL =
					(String) rq.mData.get("docreturl");
	
				if ("URL".equalsIgnoreCase((String) rq.mData
					.get("docrettype")))
				{
					rq.mProcessRc.miReturnType = 1;
				} // endIf returnType = URL
				else
				{
					rq.mRes.setContentType("text/xml");
					rq.mProcessRc.mResultObject = rq.mAnswer;
					rq.mProcessRc.miReturnType = 0;
				}
				break;
			} // end case 54
			case 50:
			{
				// No-operation.
				break;
			}
			default :
			{
				// Retrieve the ASFSession object for all other requests.
				boolean bDontDeleteSession = false;

				// the session must not be deleted for these commands
				if ((cmdIndex == 45 ) ||
				    (cmdIndex == 38))
				{
					bDontDeleteSession = true;
				}

				rq.mASFSession = mASFSessionControl.getSession(rq.mASFSessionID, rq.mClientIPAddr, bDontDeleteSession);

				/* Now set the local attribute */
				rq.mLanguage = mASFSessionControl.getSessionLanguage(rq.mASFSessionID);
				if (rq.mLanguage == null)
					rq.mLanguage = getDefaultLanguage();
				rq.mData.put("language", rq.mLanguage);
	
				if (rq.mASFSession != null)
				{
					rq.mASFSession.setLastCommandIndex(cmdIndex);
	
					// remember the request in the session
					rq.mASFSession.saveCmdRequest(rq.mData);
	
					// start session tracing if the session is traced
					rq.mSessionTraceActive = rq.mASFSession.isSessionTraced();
					if (rq.mSessionTraceActive)
					{
						DocTracer.getInstance().startSessionTrace();
					}
	
					if (rq.mASFSession.isRequestValidforSessionState(cmdIndex))
	
					{ // empty
					} // endIf isRequestValidForSessionState == true
					else
					{
						cmdIndex = 50;
						rq.mCmdIndex = cmdIndex;
						rq.mIgnoreRequestReasonCode = 2;
					}
	
				} // endIf ASFSession != null
				break;
			} // end default
		} // end main switch for command index

		// If an error is signalled by the session, an exception must be raised.
		if ( rq.mASFSession != null && rq.mASFSession.checkError("processStep1"))

		{
			if ( rq.mCmdIndex != 25 )
			{
				// It is possible to have an error on finishing a preview from the server while having
				// successfully started the preview from the server
				String strCurrentObject = (String)rq.mData.get("asfgilobject");
				if (rq.mASFSession.getHostRC()!=4 ||
					!("SHOW_PPREV".equalsIgnoreCase(strCurrentObject) ||
					"ARCH_PPREV".equalsIgnoreCase(strCurrentObject) ||
					"ARCH_QPREV".equalsIgnoreCase(strCurrentObject)))
				{
					throw new SessionErrorException (
						DocBasics.DOC_SERVLET_COMMANDS [rq.mCmdIndex] [0],
						rq.mASFSession,
						null);
				}
			}
		}
	}

	private void setClientInformation(Rq rq)
	{
		rq.mRemoteUser = rq.mReq.getRemoteUser();

		if (rq.mRemoteUser == null || rq.mRemoteUser.length() < 1)
			rq.mRemoteUser = "Anonymous";

		rq.mRemoteHost = rq.mReq.getRemoteHost();

		if (rq.mRemoteHost == null)
		{
			rq.mRemoteHost = rq.mReq.getRemoteAddr();
		}
		else if (rq.mRemoteHost.equalsIgnoreCase(rq.mReq.getRemoteAddr()))
		{ // empty
		} // endIf hostName == address
		else
		{
			rq.mRemoteHost = concat(new String[]
			{
				rq.mRemoteHost, " (", rq.mReq.getRemoteAddr(), ")"
			});
		} // end else

		rq.mData.put("DataID:RemoteHost", rq.mRemoteHost);
		rq.mData.put("DataID:RemoteUser", rq.mRemoteUser);
		if (mClientIPAddrCheckEnabled)
		{
			rq.mClientIPAddr = rq.mRemoteHost;
		}
		else
		{
			rq.mClientIPAddr = null;
		}
	}

	private void processStep2	(Rq rq)
			throws
			ServletErrorException,
			SessionErrorException,
			ListenerErrorException,
			IOException
	{
		switch (rq.mCmdIndex)
			{
				case 2 :
				{
					rq.mProcessRc =
						processPostSignonRequests(
							rq,
							rq.mServletID,
							rq.mASFSessionID,
							rq.mASFSession,
							rq.mData,
							rq.mReq,
							rq.mClientIPAddr);

					rq.mHtmlStream = (String) rq.mProcessRc.getResultObject();

					if (rq.mHtmlStream != null)
					{
						rq.mClose = true;
						rq.mCmdResult.setContenttype ("text/html");
						rq.mCmdResult.setResultString (rq.mHtmlStream);
						rq.mCmdResult.setReturnType (0);
						rq.mProcessRc.mResultObject = rq.mXMLStream;
						rq.mProcessRc.miReturnType = 0;
					}

					rq.mRequestFinished = rq.mProcessRc.isRequestFinished();

					if (rq.mRequestFinished)
					{
						/* Request finished, therefore remove the sessionID */
						rq.mASFSessionID = null;
					}
					break;
				}
				case 20 :
				{
					// reset the session error before processing the request
					if ( rq.mASFSession != null )
					{
						rq.mASFSession.resetError();
					}
					// intentionally no "break" here
				}
				default :
				{
					processSessionRequest (	rq.mServletID,
													rq.mCmdIndex,
													rq.mASFSessionID,
													rq.mASFSession,
													rq.mData,
													rq.mClientIPAddr);
					break;
				} // end default
				case 26 :
				{
					if (rq.mASFSession == null)
					{
					} // endIf ASFSession == null
					break;
				} // end case 26
				case 23 :
				case 24 :
				case 50 :
				case 52 :
					break; // nothing to do here!
			} // end switch
	}

    private void endTheMatter(Rq rq)
    {
       String deletedSess = null;
       int sessionCnt = 0;
       DocASFSession session = rq.mASFSession;
       DocTracer tracer = DocTracer.getInstance();

       tracer.traceUser(this, "Entering endTheMatter()");

       try
       {
       	if (session != null && !session.isImplicitPreview())
       	{
		   processCancel( rq );
       	}
       }
       catch (Exception e)
       {
       	tracer.traceThrowable(this, e);
       }
       try
       {
       	if (rq.mCmdResult.isSessionThere())
		{
			deletedSess = mASFSessionControl.deleteSession(rq.mASFSessionID);
		}
       }
       catch (Exception e)
       {
       	tracer.traceThrowable(this, e);
       }
       tracer.traceUser(this, "Status of deleted session " + deletedSess);
       rq.mASFSessionID = null;
       tracer.traceUser(this, "Leaving endTheMatter()");
	}

	private void makeSessionID (Rq rq)
	{

		if (rq.mData.containsKey ("sessionid"))
		{
			/* A sessionID is passed by the client: use the sessionID passed. */

			rq.mASFSessionID = (String) rq.mData.get ("sessionid");

			if (rq.mASFSessionID.length () < 10)
			{
				traceError (rq.mServletID,
								new String[]
				{
					"Passed session id (" + rq.mASFSessionID
									+ ") is too short (< 10). Appending 10 ' 's !!"
				});

				rq.mASFSessionID = rq.mASFSessionID + "          ";
			} // endIf rq.mASFSessionID < 10 characters
		} // endIf sessionID contained in vData
		else
		{
			/* No sessionID passed: build a new one from a time stamp and the HttpSession id. */

			rq.mASFSessionID = Long.toHexString ((new Date ()).getTime ()).toUpperCase ();

			rq.mASFSessionID = rq.mASFSessionID.substring (6, 10) + rq.mReq.getSession ().getId ();
		} // end else of if sessionID contained in vData
	}

	private void returnToClient(Rq rq) throws ServletErrorException, SessionErrorException, IOException
	{
		Object	objReplyObj = null;
		ServletCommandResult commandResult = rq.mCmdResult;
		DocTracer tracer = DocTracer.getInstance();
		int returnType = commandResult.getReturnType();

		trace (rq.mServletID, new String[]
		{
			"Request was successful, sending answer back to calling instance."
		});
		if (rq.mSendJavaReplyObj)
		{
			rq.mReplyObj = (DocServerReplyObject) rq.mProcessRc.getResultObject ();
			sendJavaObject2Client (rq.mServletID, rq.mReplyObj, rq.mOutStream);
		} // endIf java reply object
		else
		{
			rq.mAnswer = (String) rq.mProcessRc.getResultObject ();
			switch (returnType)
			{
				case 0 : // return the result string as data
				{
					String	answerStr = commandResult.getResultString ();
					if(answerStr != null)
					{
						rq.mRes.setContentType (commandResult.getContenttype ());
						if (!mServletAPIVersionLower24)
						{
							tracer.traceUser(this, "Enc Before: " + rq.mRes.getCharacterEncoding());
							// UTF-8 character encoding for non-ASCII characters,
							// available from servlet API 2.4 on.
							rq.mRes.setCharacterEncoding("UTF-8");
							tracer.traceUser(this, "Enc After: " + rq.mRes.getCharacterEncoding());
						}
					}
					else
					{
						rq.mRes.setContentType ("text/html");
						answerStr = "Result String is NULL!";
					}

					tracer.traceUser(this, "Result   : "+answerStr);
					rq.mOutWriter = rq.mRes.getWriter ();
					rq.mOutWriter.print (answerStr);

					// Cookie processing happens every time we return results
					// to the client: restore the remembered session cookie
					// if it is missing or does not match.

					String incomingCookieValue =
						(String)rq.mData.get("JSESSIONID");

					tracer.traceUser(this, "<.> About to retrieve cookie " +
					"value from ASFSession");

					if (rq.mASFSession == null)
						tracer.traceUser(this, "<.> Don't have an ASFSession object");
					else
					{
						String cookieValue = rq.mASFSession.getJSESSIONIDValue();

						if (incomingCookieValue != null)
						{
							tracer.traceUser(this, "<.> About to match cookie values");
							tracer.traceUser(this, "<.> Incoming Cookie: " +	incomingCookieValue);
							if (cookieValue != null)
							{
								tracer.traceUser(this, "<.> Remembered value: " +	cookieValue);
								if (cookieValue.equals(incomingCookieValue) == true)
									tracer.traceUser(this, "<.>--- Cookies match ---<.>");
								else
									tracer.traceUser(this, "<.>??? Cookies don't match ???<.>");
							}
						}
						tracer.traceUser(this, "<.> Remembered value: " + cookieValue);
						if (cookieValue != null &&
								(rq.mIncomingCookies == 0 || !cookieValue.equals(incomingCookieValue)))
						{
							tracer.traceUser(this, "<.> No incoming session cookie or mismatch");
							tracer.traceUser(this, "<.> Remembered value: " + cookieValue);
							tracer.traceUser(this, "<.> Setting Cookie to remembered value");

							Cookie c = new Cookie(	"JSESSIONID",
													cookieValue);
							rq.mRes.addCookie(c);

							tracer.traceUser(this, "<.> Cookie added");
						}
					}

					rq.mClose = true;

					break;
				}
				case 1 : // send a "Redirect" back to the Web client

				{
					String strRedirect = commandResult.getResultString();
					try
					{
						rq.mRes.sendRedirect(strRedirect);
					}
					catch (Exception ex)
					{
						ex.printStackTrace(rq.mOutWriter);
					}
					break;
				}
				default :
				{
					rq.mOutWriter.print ("This is not supposed to happen");
					rq.mClose = true;
				}
			} // end sub-switch for return type
		} // end else
	}

	private void getAndCheckSessionID (Rq rq) throws ListenerErrorException, ServletErrorException
	{

		try
		{
			rq.mASFSessionID = getSessionId (rq.mCmdIndex, rq.mData, rq.mReq);
		}
		catch (DocBusyDuplicateCommandIndexException ex)
		{
			DocTracer.getInstance().traceError (
					this,
					"DocBusyDuplicateCommandException raised for vCmdIndex = " +
						rq.mCmdIndex + " .  " +
						"vCmdIndex will be set to IGNORE_REQUEST.");
			rq.mCmdIndex = 50;
			rq.mIgnoreRequestReasonCode = 1;
		}
	}

	private String processRunTransaction (Rq rq)
	{
        	DocTracer.getInstance().traceUser(this, "About to process a runtransaction request");
		DocSampleHostCalls dshc =
			new DocSampleHostCalls(
				rq.mData,
				getServletContext(),
				new StringBuffer(getHTTPProtocol(rq.mReq)).append ("://").toString());
		String str = dshc.invokeBusinessApplication(true);

		return str;
	}
}
