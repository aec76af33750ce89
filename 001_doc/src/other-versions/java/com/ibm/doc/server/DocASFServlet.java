package com.ibm.doc.server;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.util.DocASFCaretaker;
import com.ibm.doc.util.DocObjCache;
import java.io.IOException;
import java.util.Hashtable;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class DocASFServlet extends DocServlet {


	private DocASFSessionControl mASFSessionControl = null;
	private DocASFCaretaker mASFCaretaker = null;

	private String[] mHostConnectArr = null;
	private String[] mLangCodeArr = null;

	private long mSpellcheckPointer = 0;
	
	private boolean mClientIPAddrCheckEnabled;
	
	private String mResourceServerURL = null;
	private String mSessionTraceUserId = null;
	
	
	/**
	 * This method checks the command and its parameters. If the command and its parameters are correct,
	 * then it just traces the success and returns the index of the command.
	 * Otherwise, this method throws a ServletErrorException.
	 *
	 * @param pReq the Rq object
	 * @param pServletID the id of this servlet session, used in traces
	 * @param pServletData the non-file data of this servlet
	 *
	 * @return int  the index of the command
	 * @throws ServletErrorException
	 */
	private int checkRequestCommand(Rq pReq, String pServletID, Hashtable pServletData) throws ServletErrorException {
		String lCommand = "", lReqData = "";
		int lCmdIndex = -1;

		lCommand = (String)pServletData.get("cm");
		if( (lCommand == null) || (lCommand.length()<1) ) {
			throw new ServletErrorException("", "DOC1049E", "DOC1033E", null, null);
		}

		lCmdIndex = DocBasics.getIndexFromCommand(lCommand, true);
		// Stored before the range check, so a rejected command still leaves its index (possibly
		// -1) on the request.
		pReq.mCmdIndex = lCmdIndex;
		if (lCmdIndex < 0) {
			throw new ServletErrorException("", "DOC1049E", "DOC1034E", null, null);
		}

		// next we check all command parameters
		for (int j=1; j < DocBasics.DOC_SERVLET_COMMANDS[lCmdIndex].length; j++) {
			String lParm = DocBasics.DOC_SERVLET_COMMANDS[lCmdIndex][j];
			lReqData = (String)pServletData.get(DocBasics.DOC_SERVLET_COMMANDS[lCmdIndex][j]);
			// An absent parameter is always rejected, even for commands that allow it to be empty.
			if (lReqData == null) {
				throw new ServletErrorException(lCommand, "DOC1049E", "DOC1036E", new String[]{lParm}, null);
			}
			if (lReqData.length() == 0) {
				switch(lCmdIndex) {
				// For command 1, an empty value reports DOC1050E instead of DOC1049E.
				case 1:
					throw new ServletErrorException(lCommand, "DOC1050E", "DOC1036E", new String[]{lParm}, null);

				case 7:
				case 13:
				case 14:
				case 15:
				case 16:
				case 42:
				case 51:
				case 55:
					// Only "commandlist" may be empty for these commands. The break leaves the
					// switch; any other parameter falls through into default and is rejected.
					if (lParm.equals("commandlist")) {
						/* parameter value can be empty */
						break;
					}
				default:    /* fall-through intended */
					throw new ServletErrorException(lCommand, "DOC1049E", "DOC1036E", new String[]{lParm}, null);
				}  // switch

			} // if (lReqData.length() == 0) {
		} // for

		tracePerformance(pServletID,new String[]{"Command keyword and arguments are valid."});

		return lCmdIndex;
	} // checkRequestCommand


	private boolean checkSessionTrace(Hashtable pServletData) {
		boolean lRetCode = false;
		String lSessionTrc;
		String lUserId;

		if (mSessionTraceUserId != null) {
			lUserId = (String)pServletData.get("userid");
			if (lUserId != null) {
				// The user id is compared without regard to case.
				if (lUserId.equalsIgnoreCase(mSessionTraceUserId) == true) {
					lRetCode = true;  // if the userid matches this user, start the session trace
				}
			}
		}

		if (lRetCode == false) {
			lSessionTrc = (String)pServletData.get("sessiontrc");
			// Any value other than exactly "0" turns tracing on, including an empty string.
			if( (lSessionTrc != null) && (lSessionTrc.equals("0") == false) ) {
				lRetCode = true;
			}
		}

		if (lRetCode == true) {
			DocTracer.getInstance().startSessionTrace();
		}

		return lRetCode;
	} // checkSessionTrace



	/**
	 * Builds the answer string returned to the applet, either from the result
	 * string or, if that is empty, from the return string with status flags
	 * @param pResultString
	 * @param pReturnString
	 * @param pReturnType
	 * @return
	 */
	private String convert2AppletAnswer(String pResultString, String pReturnString, int pReturnType) {
		StringBuffer lResult = new StringBuffer();
		// The result string wins whenever it is non-empty. It is also used when there is no return
		// string at all, so both null gives "NNNN null".
		if( ((pResultString != null) && (pResultString.length() != 0)) ||
				(pReturnString == null) || (pReturnString.length() <= 0) ) {
			lResult.append("NNNN ");
			lResult.append(pResultString);
		}
		else {
			lResult.append("N");
			// Builds a four-letter flag word the same width as "NNNN ". For example, type 8 with
			// "fsn1" gives "NWHN fsn1", and type 0 with "abc" gives "NINN abc".
			switch (pReturnType) {
			case 8:
				lResult.append("W");
				break;
			default:
				lResult.append("I");
			}
			if( (pReturnString != null) &&
					(pReturnString.length()> 0  &&
							(pReturnString.toLowerCase().startsWith("fsn"))) ) {
				lResult.append("HN ");
			}
			else {
				lResult.append("NN ");
			}
			lResult.append(pReturnString);
		}
		return lResult.toString();
	}

	/**
	 * Overrides the destroy() method of javax.servlet.GenericServlet
	 *  
	 */
	public void destroy() {
		DocObjCache lObjCache = DocObjCache.getInstance();
		if (lObjCache != null) {
			lObjCache.logStatistics();
		}

		// Session control is terminated before the caretaker. The object cache statistics are
		// logged first, while the services are still running.
		mASFSessionControl.terminate();
		mASFCaretaker.terminate();
		super.destroy();
	}


	public void doGet(HttpServletRequest pRequest, HttpServletResponse pResponse) throws ServletException, IOException {
		Rq lReq = null;
		DocTracer lTracer = DocTracer.getInstance();

		lTracer.traceUser( this, "DocASFServlet doGet() mServletAPIVersionLower24 = " + (new Boolean(mServletAPIVersionLower24)).toString() );
		// The encoding must be set before any request parameter is read, so it comes before the Rq
		// is built.
		pRequest.setCharacterEncoding("UTF-8");
		pResponse.setContentType("text/html; charset=UTF-8");

		
		lReq = new Rq(pRequest, pResponse);
		traceHttpRequest(pRequest, pResponse, lReq.mData);

		try { // to prevent unexpected exception/error from servlet execution

			try {
				if (mInitError == false) {
					getCookieData(lReq.mServletID, pRequest, lReq.mData);
					setClientInformation(lReq);

					lReq.mCmdIndex = checkRequestCommand(lReq, lReq.mServletID, lReq.mData);

					/* These commands create a new HttpSession */
					int lCommandIndex = lReq.mCmdIndex;
					// Only commands 27, 52 and 2 create an HttpSession, and they do so before the
					// request is dispatched.
					if ((lCommandIndex == 27) ||
							(lCommandIndex == 52) ||
							(lCommandIndex == 2)   ) {
						lTracer.traceUser( this, "<.> About to create HttpSession");

						HttpSession lHttpSession = createHttpSession(pRequest,lReq.mData);
						lTracer.traceUser( this, "<.> Session created, ID= "+lHttpSession.getId() );
					}


				} // if (mInitError == false)
				// This runs even when mInitError skipped the command check, so category 2 can
				// report the init errors.
				switch (lReq.mRequestCategory) {
        case 1:
        	handleTraceRequest(lReq);
        	break;

        case 2:
        	processInitErrors(lReq);
        	break;

        case 0:

        	getAndCheckSessionID(lReq);  // EXCEPTION

        	DocTracer.getInstance().traceUser( this, "++++ doGet() Before processStep1" );
        	processStep1(lReq);  // EXCEPTION
        	DocTracer.getInstance().traceUser( this, "++++ doGet() After processStep1" + " vReq.mRequestFinished = " + String.valueOf(lReq.mRequestFinished) );

        	if(lReq.mRequestFinished == false) {
        		DocTracer.getInstance().traceUser( this, "++++ doGet() Before processStep2" );
        		processStep2(lReq); // EXCEPTION
        		DocTracer.getInstance().traceUser( this, "++++ doGet() After processStep2" + " vReq.mRequestFinished = " + String.valueOf(lReq.mRequestFinished) );
        	}

        	if(lReq.mRequestFinished == false) {
        		if (lReq.mSendJavaReplyObj == true) {
        			DocTracer.getInstance().traceUser( this, "++++ doGet() Before getJavaProcessResult()" );
        			getJavaProcessResult(lReq);  // EXCEPTION
        			DocTracer.getInstance().traceUser( this, "++++ doGet() After getJavaProcessResult()" );
        		}
        		else {
        			DocTracer.getInstance().traceUser( this, "++++ doGet() Before getHttpProcessResult()" );
        			getHTTPProcessResult(lReq);  // EXCEPTION
        			DocTracer.getInstance().traceUser( this, "++++ doGet() After getHttpProcessResult()" );
        		}
        	}

          

        	// Now at the end of the function we try to make sure that
        	// we always put the possible active session back to the
        	// session manager.
        	if ( (lReq.mASFSession != null) && (lReq.mASFSessionID != null) ) {
        		// This is reached only on the normal path. Any exception from the steps above
        		// skips it.
        		this.mASFSessionControl.putSession(lReq.mASFSessionID, lReq.mClientIPAddr);
        	}


        	// Session tracing is stopped only on the normal path.
        	if(lReq.mSessionTraceActive == true) {
        		DocTracer.getInstance().stopSessionTrace();
        	}

        	break;

        default:
        	break;

				} // End of switch

			} catch (ServletErrorException pServletEx) {
				Exception pMainNestedException = pServletEx.getException();
				String pErrorDetails = "";
				// A nested cause is preferred for the details. Without one, the servlet exception
				// itself is passed on as the cause.
				if (pMainNestedException != null) {
					pErrorDetails = pMainNestedException.toString();
				}
				else {
					pErrorDetails = pServletEx.getErrDetails();
					pMainNestedException = pServletEx;
				}

				handleServletError(lReq, pServletEx.getErrNumber(), pServletEx.getDetailedErrNumber(), pServletEx.getErrorArgs(), pErrorDetails,
						(String) lReq.mData.get("userid"), pServletEx.getCommand(), pMainNestedException);

			} catch ( SessionErrorException pSessionEx ) {
				String[] lASFError = null;

				lReq.mASFSession = pSessionEx.getASFSession();
				if (lReq.mASFSession != null) {
					lASFError = lReq.mASFSession.getError();
				}
				lReq.mCmdResult.setThrowable(pSessionEx);
				handleSessionError(lReq, lASFError, pSessionEx.getCommand());

				// Set again the ASFSessionID to be null, so that invalid ASF sessions
				// are not put into the session pool.
				lReq.mASFSessionID = null;

			} catch ( ListenerErrorException pListenerEx ) {
				lReq.mCmdResult.setContenttype("text/html");
				lReq.mCmdResult.setThrowable(pListenerEx);
				lReq.mCmdResult.setResultString(pListenerEx.getErrorPage());
				lReq.mCmdResult.setReturnType(0);
				// Overrides the UTF-8 content type set at the start of doGet.
				pResponse.setContentType("text/html");

				lReq.mProcessRc.mResultObject = pListenerEx.getErrorPage();
				lReq.mProcessRc.miReturnType = 0;


			} catch ( Exception pEx ) {
				// Not known exception, do what we can if possible
				lReq.mCmdResult.setThrowable(pEx);
				handleServletError(lReq, "DOC1049E", "DOC1031E", null, pEx.toString(),
						(String) lReq.mData.get("userid"), "", pEx);
				lTracer.traceThrowable( this, pEx );
				// Mark the session as over, this will force to close the session
				lTracer.traceUser( this, "(01) Setting session over");
				// Marking the session over makes endTheMatter run below whenever a session ID is
				// known.
				lReq.mProcessRc.sessionIsOver();
			}

			DocTracer.getInstance().traceUser( this, "vReq.mASFSessionId=" + lReq.mASFSessionID +
					"vReq.mProcessRc.isSessionOver()=" + lReq.mProcessRc.isSessionOver() );

			// This runs after every handled exception as well as after normal processing, before
			// the reply is sent.
			if( (lReq.mProcessRc.isSessionOver()  == true) && (lReq.mASFSessionID != null) ) {
				// call EndTheMatter for closing sessions and
				// removing HttpSession. Follows return to client
				endTheMatter(lReq);
			}

			returnToClient(lReq);


			// The writer is flushed and closed only when the request set mClose. Otherwise nothing
			// more is written here.
			if (lReq.mClose == true) {
				lReq.mOutWriter.flush();
				lReq.mOutWriter.close();
				DocTracer.getInstance().traceUser( this, "OutputStream closed/doGet() finished and returned data");
			}
			else {
				DocTracer.getInstance().traceUser( this, "doGet() finished without returning data");
			}

		} catch ( Exception pEx ) {
             // we have an unexpected exception, but we cannot do much about it
			System.err.println("***Exception Caught in doGet()****");
			pEx.printStackTrace(System.err);
			DocTracer.getInstance().traceThrowable( this, pEx );

		} catch ( Error pErr ) {
			// we have an unexpected error, but we cannot do much about it
			System.err.println("***Error Caught in doGet()****");
			pErr.printStackTrace(System.err);
			DocTracer.getInstance().traceThrowable( this, pErr );

		} catch ( Throwable pThrowable ) {
			// we have an unexpected error, but we cannot do much about it
			System.err.println("***Throwable Caught in doGet()****");
			pThrowable.printStackTrace(System.err);
			DocTracer.getInstance().traceThrowable( this, pThrowable );
		}

	} // End of doGet


	public void doPost(HttpServletRequest pRequest, HttpServletResponse pResponse) throws ServletException, IOException {
		// POST is handled exactly like GET.
		doGet(pRequest, pResponse);
	}


	private String getIgnoreRequestReasonText(int pReason) {
		String lRetString = "";

		switch (pReason) {
		case 1:
			lRetString = "Duplicate command request";
			break;
		case 2:
			lRetString = "Invalid command request for given state";
			break;
		// Reason 0 and any unlisted value both map to "Unknown".
		case 0:
		default:
			lRetString = "Unknown";
			break;
		} // End Switch reason

		return lRetString;
	} // End of getIgnoreRequestReasonText



}
