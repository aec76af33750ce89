/*
 * Serves the Java and HTML clients' requests against host sessions held in a shared session
 * control. doGet, which doPost reuses, builds an Rq context and validates the command and session
 * ID. It then runs processStep1 (signons, one-shot commands, session lookup) and processStep2
 * (passing arguments to the session), and builds either a text answer or a serialized reply
 * object. Failures travel as exceptions that doGet turns into error answers; a session marked over
 * in the ProcessRc is cancelled and deleted by endTheMatter before returnToClient writes,
 * redirects or streams the result. initEnvironment builds the configuration-derived fields that
 * all requests share.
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
import com.ibm.doc.security.DocSecurityImplementationBase;
import com.ibm.doc.servletcommands.DocSpellcheckCommand;
import com.ibm.doc.servletcommands.ServletCommandResult;
import com.ibm.doc.spellcheck.DocSpellcheckInfrastructure;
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
import java.util.Iterator;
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
 * Server-side gateway between the Java and HTML (explicit) clients and the ASF API.
 */
public class DocASFServlet extends DocServlet {

	/**
	 * Registry of the live ASF sessions, created in doSessionControlStuff. Request code takes a
	 * session with getSession, hands it back with putSession and ends it with deleteSession. It is
	 * one object shared by every request this servlet instance serves.
	 */
	private DocASFSessionControl    mASFSessionControl = null;
	/**
	 * Created in initEnvironment with the preview directory as its persistence path; in this class
	 * it is otherwise only terminated, in destroy.
	 */
	private DocASFCaretaker			mASFCaretaker = null;
	
	/**
	 * Filled by doConnectionsStuff with one nickname per configured host, in the order of the
	 * network configuration's host list; it is passed to loginXML and sent to Java clients in the
	 * init reply.
	 */
	private String [] 				mHostConnectArr = null;// host nicknames
	/**
	 * Set from NLSResourcePool.SUPPORTED_LANGUAGES in initEnvironment and passed to loginXML,
	 * which builds the logon screen.
	 */
	private String []               mLangCodeArr = null;// supported language codes 
	private long					mSpellcheckPointer = 0;

	/**
	 * When true, the client's remote host string goes with each session check so that session
	 * control can report a session as created by another host; when false, null is passed instead.
	 * Read from the security configuration in initEnvironment.
	 */
	private boolean					mClientIPAddrCheckEnabled;
    
	/**
	 * Optional resource server URL of the active preview transform, appended as "?resurl=" to
	 * print preview URLs. doPreviewStuff stores an empty configured value as null, so null means
	 * none is configured.
	 */
	private String                  mResourceServerURL = null;
    /**
     * User ID whose signons are traced; set by setSessionTraceUser and compared case-insensitively
     * in checkSessionTrace. Because it is an instance field, one request setting it affects the
     * signons of all later requests.
     */
    private String                  mSessionTraceUserId = null;

    /**
	 * Check if command is defined and all arguments are not null.
	 * For some commands empty arguments are expected, whereas
	 * for all others not.
	 * @return vCmdIndex
	 *	int
	 * @param pR, the HTTP request context object
	 * @param sessionID
	 * @param vData
	 * @throws ServletErrorException
	 */
	private int checkRequestCommand(Rq pR, String sessionID, HashMap vData)
			throws ServletErrorException {

		// Stays -1 only until a branch below assigns an index or throws, so the method never
		// returns a negative index.
		int vCmdIndex = -1;
		String vKeyword = (String) vData.get("cm");

		if ((vKeyword == null) || (vKeyword.length() < 1)) {
			throw new ServletErrorException("", "DOC1049E", "DOC1033E", null,
					null);
			// command not defined
		} else {
			// The index selects a row of DocBasics.DOC_SERVLET_COMMANDS; entry 0 of a row is used
			// elsewhere as the command name, and the loop below treats entries 1 and on as the
			// names of required arguments.
			vCmdIndex = DocBasics.getIndexFromCommand(vKeyword, true);
			// Stored on the request context as well as returned, so doGet still knows the command
			// when an argument check below throws; doGet's signoff decision reads mCmdIndex after
			// the error handlers.
			pR.mCmdIndex = vCmdIndex;
			if (vCmdIndex >= 0) {
				// Every listed argument must be present in the request data; the first missing one
				// fails with DOC1036E naming that argument.
				for (int i = 1; i < DocBasics.DOC_SERVLET_COMMANDS[vCmdIndex].length; i++) {
					String vArgument = DocBasics.DOC_SERVLET_COMMANDS[vCmdIndex][i];
					String vArgData = (String) vData
							.get(DocBasics.DOC_SERVLET_COMMANDS[vCmdIndex][i]);
					if (vArgData == null) {
						throw new ServletErrorException(vKeyword, "DOC1049E",
								"DOC1036E", new String[]{vArgument},
								null);
						// argument null
					} else {
						// An empty value is tolerated only for the argument named "commandlist" of
						// the commands listed in this switch. For command 1 any empty argument
						// fails with DOC1050E, and for every other command with DOC1049E. Example:
						// command 13 with commandlist="" passes, but command 13 with another
						// argument set to "" fails.
						if (vArgData.length() == 0) {
							// It's ok, to have an empty command list for the
							// following commands.
							switch (vCmdIndex) {
							case 1:
								throw new ServletErrorException(vKeyword,
										"DOC1050E", "DOC1036E", new String[]{vArgument},
										null);
								// argument length zero
							case 7:
							case 13:
							case 14:
							case 15:
							case 16:
							case 42:
							case 51:
							case 55:
							case 61:
								if (!vArgument.equals("commandlist"))
									throw new ServletErrorException(vKeyword,
											"DOC1049E", "DOC1036E", new String[]{vArgument},
											null);
								break;
							default:
								throw new ServletErrorException(vKeyword,
										"DOC1049E", "DOC1036E", new String[]{vArgument},
										null);
								// argument length zero
							}
						}
					}
				}
				// Reached only when every argument passed, so the performance trace marks a fully
				// validated command.
				tracePerformance(sessionID,
						new String[]{"Command keyword and arguments are valid."});
			} else {
				// The keyword did not map to any command row.
				throw new ServletErrorException("", "DOC1049E", "DOC1034E",
						null, null);
				// unknown command
			}
		}
		return vCmdIndex;
	} // checkRequestCommand

    /**
     * Checks if the session of the request must be traced, either because the user is the traced user
     * or because the request contains a "sessiontrc" parameter other than 0.
     * @param pData, the Web-user's request argument list
     * @return true if the user's session must be traced
     */
    private boolean checkSessionTrace(HashMap pData) {
        boolean vTrace = false;
        // The configured trace user wins first; the comparison ignores case, so "USER1" matches
        // "user1".
        if(mSessionTraceUserId != null) {
            String vUserId = (String) pData.get("userid");
            if(vUserId != null && vUserId.equalsIgnoreCase(mSessionTraceUserId)) {
                vTrace = true;
            }
        }
        // Otherwise any "sessiontrc" value other than "0" switches tracing on; for example "1" or
        // "yes" traces, while "0" or a missing parameter does not.
        if(!vTrace) {
            String vSessionTrc = (String) pData.get("sessiontrc");
            if(vSessionTrc != null) {
                if (!vSessionTrc.equals("0")){
                    vTrace = true;
                }
            }
        }
        // Starting the tracer's session trace is a side effect of the check, so the rest of the
        // signon is traced; the signon methods also store the result on the new session through
        // setSessionTrace.
        if (vTrace) {
            DocTracer.getInstance().startSessionTrace();
        }
        return vTrace;
    }
    
    /**
	 * Converts the ASFSession call results, and returns
	 * a string that is compliant with the old applet protocol.
	 * @return vReturn
	 *	String
	 * @param aSPstring
	 * @param aSignonLocator
	 * @param aRC
	 */
	private String convert2AppletAnswer(String aSPstring,
			String aSignonLocator, int aRC) {
		StringBuffer vReturn = new StringBuffer();
		// Without SP content but with a locator, the answer is a status prefix plus the locator;
		// otherwise it is "NNNN " plus the SP content. Examples: SP "", locator "FSN123 msg", RC 8
		// gives "NWHN FSN123 msg"; locator "X1" with RC 0 gives "NINN X1"; SP "abc" gives "NNNN
		// abc".
		if ((aSPstring == null || aSPstring.length() == 0)
				&& (aSignonLocator != null && aSignonLocator.length() > 0)) {
			// return only the signon screen info,
			// split in class and text individually
			vReturn.append("N");
			// Only host RC 8 gives the "W" letter; every other RC gives "I".
			switch (aRC) {
			case 8:
				vReturn.append("W");
				break;
			default:
				vReturn.append("I");
				break;
			}
			// high severity prefix
			if (aSignonLocator != null && aSignonLocator.length() > 0
					&& aSignonLocator.toLowerCase().startsWith("fsn")) {
				// Locators that begin with "fsn", in any letter case, get "H" as the third letter,
				// all others "N".
				vReturn.append("HN ");
			} else {
				vReturn.append("NN ");
			}
			vReturn.append(aSignonLocator);
		} else {
			vReturn.append("NNNN ");
			vReturn.append(aSPstring);
		}
		return vReturn.toString();
	} // convert2AppletAnswer


	
    /**
     * Destructor for this servlet. Logs the cache statistics and terminates the session control and caretaker. 
     */
    public void destroy() {
    
        // Cache statistics are logged before the session control and caretaker shut down.
        DocObjCache vObjCache = DocObjCache.getInstance();
        if(vObjCache != null) {
            vObjCache.logStatistics();
        }
        
        // Both objects are checked for null because init can stop at an error before
        // initEnvironment created them.
        if (mASFSessionControl != null) {
            mASFSessionControl.terminate();
        }
        if (mASFCaretaker != null) {
            mASFCaretaker.terminate();
        }

        super.destroy();
    } // destroy


    
    /**
     * Implements the doGet() method of a normal servlet.<br>
     * Communicates the input request with the servlet and returns the output HTML/XML document to the client. 
     * @param pReq, HttpServletRequest
     * @param pRes, HttpServletResponse
     * @throws ServletException
     * @throws IOException
     */
    public void doGet(HttpServletRequest pReq, HttpServletResponse pRes) throws ServletException, IOException {
        HttpSession vSession = null;
        DocTracer   vTracer = DocTracer.getInstance();
        vTracer.traceUser(this, "######## Start of doGet() ###############################################");
        // setCharacterEncoding only affects parameters that have not been read yet, so it comes
        // before the Rq context is built from the request.
        pReq.setCharacterEncoding("UTF-8");
        // A default; the command handlers and returnToClient set the final content type.
        pRes.setContentType("text/html; charset=UTF-8");        
        
        // The Rq context carries the request, the response, the argument map mData and the result
        // holders mCmdResult and mProcessRc that every later step reads and writes.
        Rq vReq = new Rq(pReq, pRes);
        traceHttpRequest(pReq, pRes, vReq.mData);
        try {
        // The outer try catches every Throwable, so no failure, even one in error handling or in
        // writing the answer, reaches the container. The inner try turns the expected exception
        // types into error answers that returnToClient still sends.
        try {
            
            // While an init error is set, cookies, client information and command validation are
            // skipped.
            if (!mInitError) {
                getCookieData(vReq.mServletID, pReq, vReq.mData);
                setClientInformation(vReq);
                // checkRequestCommand throws for an unknown or incomplete command, so nothing
                // below runs with an index that was not checked.
                vReq.mCmdIndex = checkRequestCommand(vReq, vReq.mServletID, vReq.mData);

                // Commands 27, 52, 2 and 60 (the logon screen, the data signons and the implicit
                // signon, as routed in processStep1) get an HTTP session before any processing.
                switch (vReq.mCmdIndex) {
                case 27:
                case 52:
                case 2:
                case 60:
                    vTracer.traceUser(this, "<.> About to create HttpSession");
                    vSession = createHttpSession(pReq, vReq.mData);
                    vTracer.traceUser(this, "<.> Session created");
                }
                
            }
            
            // Category 0 is normal command processing, 1 a trace request and 2 the answer for an
            // initialization error.
            switch (vReq.mRequestCategory) {
                case 0: {
                    // May rewrite mCmdIndex to 50 (ignored request) when the same command is
                    // already running for a busy session.
                    getAndCheckSessionID(vReq);
                    vTracer.traceUser(this, "#### doGet() Before processStep1");
                    processStep1(vReq);
                    vTracer.traceUser(this, "#### doGet() After processStep1 vReq.mRequestFinished = " + String.valueOf(vReq.mRequestFinished));
         
                    // Each step can end the request by setting mRequestFinished; one-shot commands
                    // do so in processStep1 and post-signon redirects in processStep2. The result
                    // builders run only if neither step did.
                    if (!vReq.mRequestFinished) {
                        vTracer.traceUser(this, "#### doGet() Before processStep2");
                        processStep2(vReq);
                        vTracer.traceUser(this, "#### doGet() After processStep2 vReq.mRequestFinished = " + String.valueOf(vReq.mRequestFinished));
                    }
                    
                    if (!vReq.mRequestFinished) {
                       if (vReq.mSendJavaReplyObj) {
                           vTracer.traceUser(this, "#### doGet() Before getJavaProcessResult()");
                           getJavaProcessResult(vReq);
                           vTracer.traceUser(this, "#### doGet() After getJavaProcessResult()");
                       }
                       else {
                           vTracer.traceUser(this, "#### doGet() Before getHttpProcessResult()");
                           getHTTPProcessResult(vReq);
                           vTracer.traceUser(this, "#### doGet() After getHttpProcessResult()");
                       }
                    }
                    
                    // Hands the session back to session control. Paths that already handed it back
                    // or ended it set mASFSessionID to null, so this is skipped for them.
                    if (vReq.mASFSession != null) {
                        if (vReq.mASFSessionID != null)  {
                             mASFSessionControl.putSession(vReq.mASFSessionID, vReq.mClientIPAddr);
                        }
                    }
                    
                    // Stops the trace only if processStep1 started it for a traced session.
                    if (vReq.mSessionTraceActive)  {
                        DocTracer.getInstance().stopSessionTrace();
                    }   
                } break;
                case 1: {
                   handleTraceRequest(vReq);
                } break;
                case 2: {
                    processInitErrors(vReq);
                } break;
            }
        }
        catch (ServletErrorException pEx) {
            // A wrapped exception supplies the trace text; without one, the error details and the
            // ServletErrorException itself are used for the stack trace.
            Exception vJavaEx = pEx.getException();
            String vTrace;
            if (vJavaEx != null) {
                vTrace = vJavaEx.toString();
            } else {
                vTrace = pEx.getErrDetails();
                vJavaEx = pEx;
            }
            handleServletError(vReq, pEx.getErrNumber(), pEx.getDetailedErrNumber(), pEx.getErrorArgs(), vTrace,
                    (String) vReq.mData.get("userid"), pEx.getCommand(), vJavaEx);
        } catch (SessionErrorException pEx) {
            String[] vASFSessionError = null;
            // processSessionRequest hands the session back before it throws, and clearing
            // mASFSessionID below keeps doGet from handing it back again or calling endTheMatter
            // for it.
            vReq.mASFSession = pEx.getASFSession();
            if (vReq.mASFSession != null) {
                vASFSessionError = vReq.mASFSession.getError();
            }
            vReq.mCmdResult.setThrowable(pEx);
            
            handleSessionError(vReq, vASFSessionError, pEx.getCommand());
            vReq.mASFSessionID = null;
            
        } catch (ListenerErrorException pEx) {
            // A listener error carries a complete HTML page, which becomes the plain text answer.
            vReq.mCmdResult.setContenttype("text/html"); 
            vReq.mCmdResult.setThrowable(pEx);
            vReq.mCmdResult.setResultString(pEx.getErrorPage());
            vReq.mCmdResult.setReturnType(0);
            pRes.setContentType("text/html");
            vReq.mProcessRc.mResultObject = pEx.getErrorPage();
            vReq.mProcessRc.miReturnType = 0;
        }
        
        catch (Exception pEx) {
            // Any other exception becomes a DOC1049E/DOC1031E error, and the session is marked
            // over so that the code below ends it.
            vReq.mCmdResult.setThrowable(pEx);
            handleServletError(vReq, "DOC1049E", "DOC1031E", null, pEx.toString(),
                   (String) vReq.mData.get("userid"), "", pEx);
            vTracer.traceThrowable(this, pEx);
            vTracer.traceUser(this, "(01) Setting session over");
            vReq.mProcessRc.sessionIsOver();
        }
        vTracer.traceUser(this, "vReq.mASFSessionId=" + vReq.mASFSessionID + "vReq.mProcessRc.isSessionOver()=" + vReq.mProcessRc.isSessionOver());
        
        // These commands don't sign off the session when it is ended.
        boolean vSaSignoff = ( vReq.mCmdIndex == 61
                              | vReq.mCmdIndex == 62 
                              | vReq.mCmdIndex == 63
                              | vReq.mCmdIndex == 42 );
        boolean vSignoff = true;
        if (vSaSignoff) {
            vSignoff = false;
        }
            
        // Ending the session needs both the over flag and a session ID that no earlier path has
        // cleared.
        if (vReq.mProcessRc.isSessionOver() && vReq.mASFSessionID != null) {
            endTheMatter(vReq, vSignoff);
        }
        
        // Runs after errors as well, because the handlers above only store the error answer in
        // mCmdResult and mProcessRc.
        returnToClient(vReq);
        
        // mClose is set where the answer went through mOutWriter; redirects and Java replies leave
        // it false, and then nothing is flushed here.
        if (vReq.mClose) {
            vReq.mOutWriter.flush();
            vReq.mOutWriter.close();
            vTracer.traceUser(this, "OutputStream closed/doGet() finished and returned data");
            
        } else {
            vTracer.traceUser(this, "doGet() finished without returning data");
        }
        
        } catch (Exception pEx) {
            // Last-resort handlers only print and trace, since the answer may already be partly
            // written.
            System.err.println("***Exception Caught in doGet()****");
            pEx.printStackTrace(System.err);
            DocTracer.getInstance().traceThrowable(this, pEx);
        }
        catch (Error pEx) {
            System.err.println("***Error Caught in doGet()****");
            pEx.printStackTrace(System.err);
            DocTracer.getInstance().traceThrowable(this, pEx);
        }
        catch (Throwable pEx) {
            System.err.println("***Throwable Caught in doGet()****");
            pEx.printStackTrace(System.err);
            DocTracer.getInstance().traceThrowable(this, pEx);
        }
        
        vTracer.traceUser(this, "######## End of doGet() ### cm = " + (String) vReq.mData.get("cm") + " ##################################");
    } //doGet


    
    /**
     * Implements the doPost() method of a normal servlet.<br>
     * Just calls the doGet() implementation.
     * @param pReq, HttpServletRequest
     * @param pRes, HttpServletResponse
     * @throws ServletException
     * @throws IOException
     */
    public void doPost(HttpServletRequest pReq, HttpServletResponse pRes) throws ServletException, IOException {
        // POST requests take exactly the same path as GET requests.
        doGet(pReq, pRes);
    } // doPost


    
    /**
     * Creates a descriptive message string for the reason why a request was ignored.
     * @return descriptive message for the reason
     * @param pReq, the HttpRequest
     */
    private String getIgnoreRequestReasonText(Rq pReq) {
        String vIgnoreReasonText = null;
        
        // Both objects are needed, since reason 2 reads the last command index from the session.
        if (pReq != null && pReq.mASFSession != null) {
            // Code 1 comes from getAndCheckSessionID (a duplicate command for a busy session) and
            // code 2 from processStep1 (a command invalid in the session state); 0 and any other
            // value read as "Unknown".
            switch (pReq.mIgnoreRequestReasonCode) {
	            case 0: {
	                vIgnoreReasonText = "Unknown";
	            } break;
	            
	            // a duplicate command request occurred
	            case 1: {
	                vIgnoreReasonText = "Duplicate command request";
	            } break;
	            
	            // a request which is invalid for the given session state occurred
	            case 2: {
	                vIgnoreReasonText = "Invalid command request for given state. Last commandindex was " + pReq.mASFSession.getLastCommandIndex();
	            } break;
                
                default: {
                    vIgnoreReasonText = "Unknown";
                }
            } 
            
        }
        else {
           vIgnoreReasonText = "Http Request Object or ASF Session Object was null "; 
        }
        
        return vIgnoreReasonText;
    }

    /**
     * Constructs the HTTP answer for the processed command.
     * @param pReq, the HttpRequest context object
     */
    private void getHTTPProcessResult(Rq pReq) throws ServletErrorException, SessionErrorException {
        DocTracer       vTracer = DocTracer.getInstance();
        NLSResourcePool vNls = NLSResourcePool.getInstance();
        
        String  vHTMLStream = null;
        String  vPreviewFilename = null;
        int     vSignonMode = -1;
        String  vASFSessionID = null;
        boolean vFinished = false;
        String  vLanguage = null;
        
        vASFSessionID = pReq.mASFSessionID;
        vSignonMode = pReq.mASFSession.getSignonMode();
        // Defaults are an HTML string answer (return type 0); cases that answer with a redirect
        // URL switch to return type 1, which returnToClient sends through sendRedirect.
        pReq.mCmdResult.setContenttype("text/html"); 
        pReq.mCmdResult.setReturnType(0);
        pReq.mProcessRc.miReturnType = 0;
        
	    vLanguage = (String) pReq.mData.get("language");
        
        vTracer.traceUser(this, "++++ getHTTPProcessResult() aRq.mCmdIndex = " + String.valueOf(pReq.mCmdIndex) + " ( " + DocBasics.getServletCmdFromIdx(pReq.mCmdIndex) + ")");

        switch (pReq.mCmdIndex) {
        
            case 4:
            case 32:       
            case 33: {
                // Commands 4, 32 and 33 answer in the applet protocol from the session's SP
                // content, host message and host RC.
                vHTMLStream = convert2AppletAnswer(pReq.mASFSession.getSPContent(), 
                                                   pReq.mASFSession.getHostMessage(), 
                                                   pReq.mASFSession.getHostRC());
                pReq.mRes.setContentType("text/html; charset=UTF-8");
            } break;
                        
            // Spell check of the text, through the command of /spellc.dc4asfcommand.
            case 17: {
                // The spellcheck infrastructure is created on first use; the spellcheck result
                // string is the answer and no session data is used.
                if (null == DocSpellcheckInfrastructure.getInstance())
                    DocSpellcheckInfrastructure.createInstance();
                vHTMLStream = new DocSpellcheckCommand((String) pReq.mData.get("text"), null, null, false)
                        .executeCommand().getResultString();
                pReq.mRes.setContentType("text/html");
            } break;
            
            // Cancel
            case 23: {
                // Cancel finishes the request and marks the session over, so doGet calls
                // endTheMatter, whose processCancel stores the real answer over the null one left
                // here. For data signons the session's post-return map is stored as the search
                // string, which processCancel appends to the return URL after "?".
                pReq.mProcessRc.mRequestFinished = true;
                
                // mark session to be over.
                vTracer.traceUser(this, "(02) Setting session over");
                pReq.mProcessRc.sessionIsOver();
                
                vFinished = pReq.mFinished;
                boolean vRedirect = pReq.mRedirect;
                
                if (vSignonMode == DocASFSession.DOC_ASF_SIGNONDATA) {
                    HashMap vPostReturnMap = pReq.mASFSession.getPostReturnMap();
                    if (vPostReturnMap != null) {
                        pReq.mCmdResult.setSearchString(PostConstants.map2String(vPostReturnMap));
                    }
                }
            } break;
            
            // Return XML session status screen.
            case 24: {
                // The status screen needs admin rights; anyone else gets an HTML page titled with
                // DOC1070I and carrying the DOC1049E text.
                if (pReq.mASFSession.hasAdminRights()) {
                    String vRemoteHost = (String) pReq.mData.get("DataID:RemoteHost");
                    String vRemoteUser = (String) pReq.mData.get("DataID:RemoteUser");
                    // Remote host and user were put into the request data by setClientInformation.
                    String vStatusXMLStream = getStatusXML(vASFSessionID, vRemoteUser, vRemoteHost, vLanguage, 
                                                           mASFSessionControl.getXMLSessionList());
                    
                    vHTMLStream = vStatusXMLStream;
                    trace(pReq.mServletID, new String[]{"Sending status XML stream \"", vStatusXMLStream, "\" to calling instance."});
                    pReq.mRes.setContentType("text/xml");
                    pReq.mCmdResult.setContenttype("text/xml"); 
                }
                else {
                    traceError(pReq.mServletID, new String[]{"is not allowed to call the status screen or to delete a session."});
                    pReq.mRes.setContentType("text/html");
                	vHTMLStream = DocBasics.completeString("<!doctype html public \"-//w3c//dtd html 4.0//en\"><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=WINDOWS-1252\"><title>{0}</title><style type=\"text/css\"><!--BODY '{'font-family: arial'}'--></style></head><body><h1><img src=\"images/docgsmal.gif\" border=\"0\" width=\"100\" height=\"88\" alt=\"\">{1}</h1><p>{2}</p></body></html>", 
							                           new String[]{ 
														vNls.getMessage("DOC1070I", new String [] {""}), 
														vNls.getMessage("DOC1070I", new String [] {""}), 
														vNls.getMessage("DOC1049E", new String [] {""}) });
                }
            } break;
            case 26: {
                // The request always finishes. A null result means the deletor session was unknown
                // or lacks admin rights and is answered with the same HTML error page; otherwise
                // the refreshed status XML is returned.
                vFinished = true;
                vHTMLStream = processSessionDeleteRequest(pReq, pReq.mServletID, pReq.mASFSessionID, 
                                                          pReq.mASFSession, 
                                                          pReq.mData);
                if (vHTMLStream == null)  {

                	pReq.mRes.setContentType("text/html");
                	vHTMLStream = DocBasics.completeString("<!doctype html public \"-//w3c//dtd html 4.0//en\"><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=WINDOWS-1252\"><title>{0}</title><style type=\"text/css\"><!--BODY '{'font-family: arial'}'--></style></head><body><h1><img src=\"images/docgsmal.gif\" border=\"0\" width=\"100\" height=\"88\" alt=\"\">{1}</h1><p>{2}</p></body></html>", new String[]{ 
                															vNls.getMessage("DOC1070I", new String [] {""}), 
                															vNls.getMessage("DOC1070I", new String [] {""}), 
                															vNls.getMessage("DOC1049E", new String [] {""}) });
                    pReq.mCmdResult.setContenttype("text/html");
                    pReq.mCmdResult.setReturnType(0);
                    pReq.mCmdResult.setResultString(vHTMLStream);
                }
                else {
                    trace(pReq.mServletID, new String[]{"Sending status XML stream \"", vHTMLStream, "\" to calling instance."});
                    pReq.mCmdResult.setContenttype("text/xml"); 
                    pReq.mCmdResult.setReturnType(0);
                    pReq.mCmdResult.setResultString(vHTMLStream);
    	            pReq.mRes.setContentType("text/xml");
                }
            } break;
            
            case 34: {
                // Commands 34 and 35 use the same applet answer as 4, 32 and 33, but take the
                // content from the session's HTML stream instead of its SP content.
                vHTMLStream = convert2AppletAnswer(pReq.mASFSession.getHTMLStream(pReq.mClientGlobals),
                        pReq.mASFSession.getHostMessage(), pReq.mASFSession.getHostRC());
                pReq.mRes.setContentType("text/html");
            } break;
            
            case 35: {
                vHTMLStream = convert2AppletAnswer(pReq.mASFSession.getHTMLStream(pReq.mClientGlobals),
                        pReq.mASFSession.getHostMessage(), pReq.mASFSession.getHostRC());
                pReq.mRes.setContentType("text/html");
            } break;
                        
            case 36: {
                pReq.mRes.setContentType("text/html");
                // A fixed status answer without any session data.
                vHTMLStream = "NNNN  ";
            } break;
            
           case 45: {
                    // return the print preview frameset
             
                    String vPreviewFile = pReq.mASFSession.getPreviewFileName(true);
                    // When no preview file is pending, nothing is set and the answer stays null.
                    if (vPreviewFile != null)  {
                        String vPreviewURL;
                        String vClientAddr = null;
                        if(mClientIPAddrCheckEnabled) {
                            vClientAddr = (String) pReq.mData.get("DataID:RemoteHost");
                        }
                        String vPreviewLocator = pReq.mASFSession.getHostMessage();
                        if (vPreviewLocator != null && vPreviewLocator.length() > 0) {
                            // A non-empty locator gets the status prefix "RINN ", for example
                            // "ABC" becomes "RINN ABC".
                            StringBuffer vTmp = new StringBuffer("RINN ");
                            vTmp.append(vPreviewLocator);
                            vPreviewLocator = vTmp.toString();
                        }
                        // The resource server URL is only added to the print preview url,
                        // not to the frameset url.
                        vPreviewURL = concat(new String[]{     
                                 pReq.mReq.getRequestURI().substring(0, pReq.mReq.getRequestURI().lastIndexOf("/")), 
                                 (String) mInitData.get("previewhtmlpath"),
                                 vPreviewFile});
                        // The preview URL is the request URI cut at its last "/", then
                        // previewhtmlpath (normalized by doPreviewStuff to start and end with
                        // "/"), then the file name; for example "/doc/servlet", "/preview/" and
                        // "a.html" give "/doc/preview/a.html".
                        if (mResourceServerURL != null) {
                            vPreviewURL = concat(new String[]{vPreviewURL, "?resurl=", mResourceServerURL});
                        }
                        // The frameset joins the relative preview URL with an absolute focus-page
                        // URL built from protocol, server name, port and the same cut request URI.
                        String vFrameset = getFrameset(vPreviewLocator, pReq.mASFSession.getLanguage(), vPreviewURL,
                             concat(new String[]{
		                                 getHTTPProtocol(pReq.mReq),
		                                 "://", 
		                                 pReq.mReq.getServerName(), 
		                                 ":", 
		                                 Integer.toString(pReq.mReq.getServerPort()), 
		                                 pReq.mReq.getRequestURI().substring(0, pReq.mReq.getRequestURI().lastIndexOf("/")),
		                                 "/html/docframesetfocus.html"}));
                        // The session is handed back first; when it has no objects left or the
                        // preview is implicit, it is also marked over so that doGet ends it.
                        mASFSessionControl.putSession(pReq.mASFSessionID, vClientAddr);
                        if (pReq.mASFSession.getObjectCount() == 0 || pReq.mASFSession.isImplicitPreview()) {
                            // mark session to be over.
                            vTracer.traceUser(this, "(03) Setting session over");
                            pReq.mProcessRc.sessionIsOver();                            
                            trace(pReq.mServletID, new String[]{" has terminated the ASF session ", 
                                                                 vASFSessionID, 
                                                                 " since there are no more objects for this session."});
                        }
                        vFinished = true;
                        pReq.mRes.setContentType("text/html");
                        vHTMLStream = vFrameset;
                        trace(pReq.mServletID, new String[]{"Print Preview: Web-user linked to ", vPreviewURL});
                    }
                } break;
                
                // Ignored request
                case 50: {
                    
                    String vIgnoreRequestReason = getIgnoreRequestReasonText(pReq);
                    
					pReq.mRes.setContentType("text/html");
					// An ignored request on a session without objects finishes it and sends the
					// client to its signon's start page, or redirects data signons to the return
					// URL. Example for an explicit signon: request URI "/doc/servlet" and language
					// "EN" give "/doc/index_en.html".
					if (pReq.mASFSession != null && pReq.mASFSession.getObjectCount() == 0) {
						vFinished = true;
						String vReturnHtmlPage = null;
						switch (vSignonMode) {
						case DocASFSession.DOC_ASF_SIGNONEXPLICIT: {
							vReturnHtmlPage = "/index_{0}.html";
						} break;
						case DocASFSession.DOC_ASF_SIGNONIMPLICIT: {
							vReturnHtmlPage = "/html/docw4w_{0}.html";
						} break;
						// Data and indirect signons answer with the stored return URL as a
						// redirect (return type 1).
						case DocASFSession.DOC_ASF_SIGNONDATA:
                        case DocASFSession.DOC_ASF_SIGNONINDIRECT: {
							pReq.mReturnURL = pReq.mASFSession.getReturnURL();
							if (pReq.mReturnURL != null) {
								vTracer.traceUser(this, "REDIRECT -- Return Url=" + pReq.mReturnURL);
                            } else {
                                vTracer.traceUser(this, "REDIRECT -- Return Url=null");
                            }
                            pReq.mCmdResult.setResultString(pReq.mReturnURL);
                            pReq.mCmdResult.setReturnType(1);
                            pReq.mProcessRc.miReturnType = 1;
                            vHTMLStream = pReq.mReturnURL;
                        } break;
						}
						if (vReturnHtmlPage != null) {
						StringBuffer vReturnHtmlPageBuffer = new StringBuffer();
						vReturnHtmlPageBuffer.append(pReq.mReq.getRequestURI().substring(0, pReq.mReq
								.getRequestURI().lastIndexOf("/")));
						vReturnHtmlPageBuffer.append(DocBasics.completeString(vReturnHtmlPage, 
                                                                       new String[]{vLanguage.toLowerCase()}));
						vHTMLStream = reloadPage(vReturnHtmlPageBuffer.toString(), 
						                                null, 
						                                "", 
						                                "");
						}
						}  else if (pReq.mASFSession == null) {
							// Without a session, or with objects still open, the ignored request
							// only gets an informational text with the reason.
							vHTMLStream = "NNNN Info: ASF session not found. Request was ignored. Reason for ignoring request was: " + vIgnoreRequestReason;
						}
						else {
							vHTMLStream = "NNNN Info: ASF session without objects. Request was ignored. Reason for ignoring request was: " + vIgnoreRequestReason;
						}
			} break;
			
            // Return the reload URL for the indirect signon.
            case 60: {
                // The reload URL comes from the request context. docrettype "string" sends it as
                // text; any other value or none sends it as a redirect.
                vTracer.traceUser(this,"About to return reload url for signonindirect");
                pReq.mRes.setContentType("text/html; charset=UTF-8");
                vHTMLStream = pReq.buildPrefixedReloadUrl();
                vTracer.traceUser(this,"url=" + vHTMLStream);
                pReq.mCmdResult.setResultString(vHTMLStream);
                String vDocRetType = (String) pReq.mData.get("docrettype");
                if (vDocRetType != null && vDocRetType.equals("string")) {
                    pReq.mCmdResult.setReturnType(0);
                    pReq.mProcessRc.miReturnType = 0;
                }
                else {
                    pReq.mCmdResult.setReturnType(1);
                    pReq.mProcessRc.miReturnType = 1;
                }
            }    break;
            
            default: {
                // before returning the html stream
                // we have to check if there is a preview object pending.
                if (!pReq.mData.containsKey("usingapplet")) {
                    // A pending preview has priority over ATD processing and over the normal
                    // result.
                    vPreviewFilename = pReq.mASFSession.getPreviewFileName(false);
					String param = "";
                    // The HTTP session ID is added as a ";jsessionid=" path parameter, so the
                    // follow-up request can be tied to the HTTP session without relying on a
                    // cookie.
                    if (pReq.mSessionCookieValue != null && 0 < pReq.mSessionCookieValue.length()) {
                        param = ";jsessionid=" + pReq.mSessionCookieValue;
                    }
                    if (vPreviewFilename != null) {
                        pReq.mRes.setContentType("text/html");
                        // Redirect to the getpreviewframeset command for this session; the current
                        // time in hex is added so that each generated URL differs.
                        String vRedirectURL = concat(new String[]{
                                              pReq.mReq.getRequestURI().substring(0, pReq.mReq.getRequestURI().lastIndexOf("/")), 
                                              "/servlet",
                                              param,
                                              "?cm=", 
                                              "getpreviewframeset", 
                                              "&sessionid=", 
                                               pReq.mASFSessionID,
                                              "&timestamp=",
                                               Long.toHexString(new Date().getTime())});
                        vHTMLStream = reloadPage(vRedirectURL, null, "", "");
						trace(pReq.mServletID, new String[]{"Web-user linked to ", vRedirectURL});
                    }
                    
					// ATD: requests the processing of the ATD xml structure.
					else if (pReq.mASFSession.processingATD()) {
						// The ATD flag is reset before the redirect, so the in-progress page is
						// produced once for it.
						pReq.mASFSession.resetATDprocessing();
                        pReq.mRes.setContentType("text/html");
						String vRedirectURL = concat(new String[]{         
							pReq.mReq.getRequestURI().substring(0, pReq.mReq.getRequestURI().lastIndexOf("/")), 
						    DocBasics.completeString("/html/docatdinprogress_{0}.html", 
						    		new String[]{vLanguage.toLowerCase()})});
						vHTMLStream = reloadPage(vRedirectURL, null, "", "");
						trace(pReq.mServletID, new String[]{getHTTPProtocol(pReq.mReq),
								"://", pReq.mReq.getServerName(), ":", String.valueOf(pReq.mReq.getServerPort()),
								pReq.mReq.getRequestURI().substring(0, pReq.mReq.getRequestURI().lastIndexOf("/")),DocBasics.completeString("/html/docatdinprogress_{0}.html", new String[]{vLanguage.toLowerCase()})});
					}
					
                    // No preview object - continue with processing.
                    // Return the results.
                    else { 
                        // While the session has objects and no implicit cancel, the current screen
                        // is the answer: HTML for command 38, XML for every other command.
                        if (pReq.mASFSession.getObjectCount() > 0 && 
                                 !pReq.mASFSession.getImplicitCancel()) {
                           if (pReq.mCmdIndex == 38) {
                               vHTMLStream = pReq.mASFSession.getHTMLStream(pReq.mClientGlobals);
                               trace(pReq.mServletID, new String[]{"Sending HTML stream \"", vHTMLStream, "\" to calling instance."});
                               pReq.mRes.setContentType("text/html");
                            } else {
                               vHTMLStream = pReq.mASFSession.getXMLStream(pReq.mClientGlobals);
                               trace(pReq.mServletID,new String[]{"Sending XML stream \"", vHTMLStream, "\" to calling instance."});
                               pReq.mRes.setContentType("text/xml");
                            }
                           // The error check comes after the stream is built; a session error
                           // throws, and handleSessionError replaces the answer. An empty session
                           // is marked over instead.
                           if (pReq.mASFSession.checkError()) {
                                throw new SessionErrorException(
                                                       DocBasics.DOC_SERVLET_COMMANDS[pReq.mCmdIndex][0],
                                                       pReq.mASFSession,
                                                       null);
                           } else if (pReq.mASFSession.getObjectCount() == 0)  {
                                // mark session to be over.
                                vTracer.traceUser(this, "(04) Setting session over");
                                pReq.mProcessRc.sessionIsOver();

                                trace(pReq.mServletID, new String[]{" has terminated the ASF session ", pReq.mASFSessionID, " since there are no more objects for this session."});
                                vFinished = true;
                            }
                        } else {
                            // Otherwise the session ends. A data signon is redirected to the
                            // return URL plus "?" plus the host message, e.g. R and "RC=0" give
                            // "R?RC=0", with the search string "host message;post-return map".
                            int vSignonMode1 = pReq.mASFSession.getSignonMode();
                            if (vSignonMode1 == DocASFSession.DOC_ASF_SIGNONDATA)  {
                                StringBuffer vSearchString = new StringBuffer();
                                pReq.mReturnURL = pReq.mASFSession.getReturnURL();
                                pReq.mReturnURL = new StringBuffer().append(pReq.mReturnURL).append("?").toString();
                                pReq.mReturnURL = new StringBuffer().append(pReq.mReturnURL).append(pReq.mASFSession.getHostMessage()).toString();
                                pReq.mCmdResult.setResultString(pReq.mReturnURL);
                                pReq.mCmdResult.setReturnType(1);
                                pReq.mProcessRc.miReturnType = 1;
                                vSearchString.append(pReq.mASFSession.getHostMessage());
                                vSearchString.append(";");
                                vSearchString.append(PostConstants.map2String(pReq.mASFSession.getPostReturnMap()));
                                pReq.mCmdResult.setSearchString(vSearchString.toString());
                                
                                vHTMLStream = pReq.mReturnURL;
                                vTracer.traceUser(this,"REDIRECT -- returnUrl=" + vHTMLStream);
                            }
                             // Any failure while marking the session over is rethrown as DOC1040E
                             // with the session ID.
                             try {
                                // mark session to be over.
                               vTracer.traceUser(this, "(05) Setting session over");
                               pReq.mProcessRc.sessionIsOver();                                         
                               trace(pReq.mServletID, new String[]{" has terminated the ASF session ", pReq.mASFSessionID, "."});
                               vFinished = true;
                            } catch (Exception pEx) {
                                throw new ServletErrorException(DocBasics.DOC_SERVLET_COMMANDS[pReq.mCmdIndex][0],
                                                                "DOC1040E",
                                                                null,
                                                                new String[]{pReq.mASFSessionID}, pEx);
                            }
                            // return reload URL to user.
                            pReq.mRes.setContentType("text/html");
                                                        
                            String vReturnHtmlPage = null;
                            switch (vSignonMode1) {
                                case DocASFSession.DOC_ASF_SIGNONEXPLICIT: {
                                        vReturnHtmlPage = "/index_{0}.html";
                                    } break;
                                case DocASFSession.DOC_ASF_SIGNONIMPLICIT: {
                                        vReturnHtmlPage = "/html/docw4w_{0}.html";
                                    } break;
                                // Data signons keep the redirect set above and get no start page.
                                case DocASFSession.DOC_ASF_SIGNONDATA: {
                                        pReq.mCmdResult.setReturnType(1);
                                        pReq.mProcessRc.setReturnType(1);
                                }
                            }
                            // Explicit and implicit signons reload their start page, built like
                            // the ignored-request case above.
                            if (vReturnHtmlPage != null) {
                                    String vRedirectURL = concat(new String[]{              
                                          pReq.mReq.getRequestURI().substring(0, pReq.mReq.getRequestURI().lastIndexOf("/")), 
                                          DocBasics.completeString(vReturnHtmlPage, new String[]{vLanguage.toLowerCase()})});
                                    vHTMLStream = reloadPage(vRedirectURL, null, "", "");
                                    trace(pReq.mServletID, new String[]{ getHTTPProtocol(pReq.mReq),
                                            "://", 
                                            pReq.mReq.getServerName(), 
                                            ":", 
                                            Integer.toString(pReq.mReq.getServerPort()), 
                                            pReq.mReq.getRequestURI().substring(0, pReq.mReq.getRequestURI().lastIndexOf("/")),
                                            DocBasics.completeString(vReturnHtmlPage, new String[]{vLanguage.toLowerCase()})});
                            }
                        }
                    }
                } else  {
                    // The applet answer starts with the reload type: "N" unless the session forces
                    // a reload. With a locator follow "W" for host RC 8 or "I", then "HN " for
                    // "fsn" locators or "NN ", then the locator. Without one, "NNN " follows, plus
                    // the SP content for command 37 with reload type "S": "S", SP "xyz" give "SNNN
                    // xyz".
                    String vReloadType = "N";
                    
                    if (pReq.mASFSession.forceReload()) {
                        vReloadType = pReq.mASFSession.getReloadType();
                    }
                    String vSignonLocator = pReq.mASFSession.getHostMessage();
                    String vReturnString;
                    if (vSignonLocator != null && vSignonLocator.length() != 0) {
                        switch (pReq.mASFSession.getHostRC()) {
                        case 8:
                            vReturnString = concat(new String[]{vReloadType, "W"});
                            break;
                        default:
                            vReturnString = concat(new String[]{vReloadType, "I"});
                            break;
                        }
                        if (vSignonLocator.toLowerCase().startsWith("fsn")) {
                            vReturnString = concat(new String[]{vReturnString, "HN ", vSignonLocator});
                        } else {
                            vReturnString = concat(new String[]{vReturnString, "NN ", vSignonLocator});
                        }
                    } else {
                        if ((pReq.mCmdIndex == 37) && (vReloadType.equals("S"))) {
                            // Also send the SP content back.
                            String vSPContent = pReq.mASFSession.getSPContent();
                            vReturnString = concat(new String[]{vReloadType, "NNN ", vSPContent} );
                        } else {
                            vReturnString = concat(new String[]{vReloadType, "NNN "});
                        }
                    }
                    pReq.mRes.setContentType("text/html");
                    trace(pReq.mServletID, new String[]{"This is an applet request, sending short answer \"", vReturnString, "\" to calling instance."});
                    vHTMLStream = vReturnString;
                }
            }
        }
        // The result goes both into the ProcessRc and into the command result; returnToClient
        // writes or redirects using the command result's string and return type.
        pReq.mProcessRc.setResultObject(vHTMLStream);
        pReq.mProcessRc.setFinished(vFinished);
        pReq.mCmdResult.setResultString(vHTMLStream);
    }



    
    /**
     * Constructs the reply object for Java callers.
     * @param pReq, the HttpRequest context object
     */
    private void getJavaProcessResult(Rq pReq) throws ServletErrorException, SessionErrorException {
        DocTracer       vTracer = DocTracer.getInstance();
        NLSResourcePool vNls = NLSResourcePool.getInstance();
        
        Object  vRC = null;
        String  vASFSessionID = null;
        boolean vFinished = false;
        String  vLanguage = null;
        
        vASFSessionID = pReq.mASFSessionID;
         
	    vLanguage = (String) pReq.mData.get("language");

         // The same command dispatch as getHTTPProcessResult, but the answers are
         // DocServerReplyObject instances for Java clients.
         switch (pReq.mCmdIndex) {
			case 4: 
            case 32: 
            case 33: {
	            String vSPcontent = pReq.mASFSession.getSPContent();
                String vHostMessage = pReq.mASFSession.getHostMessage();
                // The reply carries the session ID, the host message and the SP content; the other
                // positions stay null.
                vRC = new DocServerReplyObject(vASFSessionID, null, null, null, vHostMessage, vSPcontent);
            } break;
            
            // The reply stays null for spellcheck requests from Java clients.
            case 17: {
                // Nothing to do here for Java callers
            } break;
            
            // Cancel
            case 23: {
                try {
                    // The cancel reply carries only the session ID; marking the session over makes
                    // doGet end it through endTheMatter.
                    DocServerReplyObject vReplyObj = new DocServerReplyObject();
                    vReplyObj.setSessionId(vASFSessionID);
                    vRC = vReplyObj;
                    trace(pReq.mServletID, new String[]{"Web-user linked back to ", getHTTPProtocol(pReq.mReq),
                            "://", pReq.mReq.getServerName(), ":", String.valueOf(pReq.mReq.getServerPort()),
                            pReq.mReq.getRequestURI().substring(0, pReq.mReq.getRequestURI().lastIndexOf("/"))});
                    
                    // mark session to be over.
                    vTracer.traceUser(this, "(06) Setting session over");
                    pReq.mProcessRc.sessionIsOver();

                    trace(pReq.mServletID, new String[]{" has terminated the ASF session ", vASFSessionID, "."});
                    vFinished = true;
                    
                } catch (Exception e) {
                    throw new ServletErrorException("cancel", "DOC1040E", null, new String[]{pReq.mASFSessionID}, e);
                }
            }  break;
            
            // Return XML session status screen.
            case 24: {
                // Admins get the status XML inside a reply; everyone else gets an HTML string,
                // which is wrapped into a reply at the end.
                if (pReq.mASFSession.hasAdminRights()) {
                    String vRemoteHost = (String) pReq.mData.get("DataID:RemoteHost");
                    String vRemoteUser = (String) pReq.mData.get("DataID:RemoteUser");
                    String vStatusXMLStream = getStatusXML(vASFSessionID, vRemoteUser, vRemoteHost, vLanguage, 
                                                           mASFSessionControl.getXMLSessionList());
                    vRC = new DocServerReplyObject(vASFSessionID, null, null, null, 
                             null, vStatusXMLStream);
                }
                else {
                    traceError(pReq.mServletID, new String[]{"is not allowed to call the status screen or to delete a session."});
                    pReq.mRes.setContentType("text/html");
                	vRC = DocBasics.completeString("<!doctype html public \"-//w3c//dtd html 4.0//en\"><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=WINDOWS-1252\"><title>{0}</title><style type=\"text/css\"><!--BODY '{'font-family: arial'}'--></style></head><body><h1><img src=\"images/docgsmal.gif\" border=\"0\" width=\"100\" height=\"88\" alt=\"\">{1}</h1><p>{2}</p></body></html>", new String[]{ 
                			vNls.getMessage("DOC1070I", new String [] {""}), 
                			vNls.getMessage("DOC1070I", new String [] {""}), 
                            vNls.getMessage("DOC1049E", new String [] {""}) });
                }
            } break;
            
            case 34: 
            case 35: {
                // For commands 34 and 35 the session builds the reply itself.
                vRC = pReq.mASFSession.createServerReplyObject(pReq.mCmdIndex, null);
            } break;
                        
            case 26: {
                vFinished = true;
                // Same check as in the HTTP variant; the status XML goes into a reply, the HTML
                // error page as a string.
                String vStatusXML = processSessionDeleteRequest(pReq, pReq.mServletID, 
                                                          pReq.mASFSessionID, pReq.mASFSession, pReq.mData);
                if (vStatusXML == null)  {
                    pReq.mRes.setContentType("text/html");
                	String vStatusMsg = DocBasics.completeString("<!doctype html public \"-//w3c//dtd html 4.0//en\"><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=WINDOWS-1252\"><title>{0}</title><style type=\"text/css\"><!--BODY '{'font-family: arial'}'--></style></head><body><h1><img src=\"images/docgsmal.gif\" border=\"0\" width=\"100\" height=\"88\" alt=\"\">{1}</h1><p>{2}</p></body></html>", new String[]{ 
                		vNls.getMessage("DOC1070I", new String [] {""}), 
                		vNls.getMessage("DOC1070I", new String [] {""}), 
                		vNls.getMessage("DOC1049E", new String [] {""}) });
                    vRC = vStatusMsg;
                }
                else {
                    vRC = new DocServerReplyObject(vASFSessionID, null, null, null, 
                                 null, vStatusXML);
                }
            } break;

            case 36: {
                // Only the session ID is returned.
                DocServerReplyObject vReplyObj = new DocServerReplyObject();
                vReplyObj.setSessionId(vASFSessionID);
                vRC = vReplyObj;
            } break;
            
            case 45: {
                // return the print preview frameset
                String vPreviewFile = pReq.mASFSession.getPreviewFileName(true);
                if (vPreviewFile != null)  {
                        String vPreviewURL;
                        String vClientAddr = null;
                        if(mClientIPAddrCheckEnabled) {
                            vClientAddr = (String) pReq.mData.get("DataID:RemoteHost");
                        }
                        String vPreviewLocator = pReq.mASFSession.getHostMessage();
                        if (vPreviewLocator != null && vPreviewLocator.length() > 0) {
                            StringBuffer vTmp = new StringBuffer("RINN ");
                            vTmp.append(vPreviewLocator);
                            vPreviewLocator = vTmp.toString();
                        }
                        // The resource server URL is only added to the print preview url,
                        // not to the frameset url.
                        vPreviewURL = concat(new String[]{
                                   getHTTPProtocol(pReq.mReq), 
                                   "://",
		                           pReq.mReq.getServerName(),
		                           ":",
		                           Integer.toString(pReq.mReq.getServerPort()),
		                           pReq.mReq.getRequestURI().substring(0, pReq.mReq.getRequestURI().lastIndexOf("/")),
		                           (String) mInitData.get("previewhtmlpath"), vPreviewFile});
                        if (mResourceServerURL != null) {
                            vPreviewURL = concat(new String[]{vPreviewURL, "?resurl=", mResourceServerURL});
                        }
                        String vHTMLStream = getFrameset(vPreviewLocator, pReq.mASFSession.getLanguage(), vPreviewURL, concat(new String[]{getHTTPProtocol(pReq.mReq),
		                                          "://", 
		                                          pReq.mReq.getServerName(), 
		                                          ":", 
		                                          Integer.toString(pReq.mReq.getServerPort()), 
		                                          pReq.mReq.getRequestURI().substring(0, pReq.mReq.getRequestURI().lastIndexOf("/")),
		                                          "/html/docframesetfocus.html"}));

                    // Unlike the HTTP variant, an empty session is deleted right away with signoff
                    // instead of being marked over; a session with objects is only handed back.
                    mASFSessionControl.putSession(pReq.mASFSessionID, vClientAddr);
                    if (pReq.mASFSession.getObjectCount() == 0)  {
                        mASFSessionControl.deleteSession(pReq.mASFSessionID, true);
                        trace(pReq.mServletID, new String[]{" has terminated the ASF session ", vASFSessionID, " since there are no more objects for this session."});
                    }
                    vFinished = true;
                    pReq.mRes.setContentType("text/html");
                    vRC = vHTMLStream;
                    trace(pReq.mServletID, new String[]{"Print Preview: Web-user linked to ", vPreviewURL});
                }
            } break;
                
            // Ignored request
            case 50: {
                
                // An ignored request gets a reply with the logical-error status text "NENN ..."
                // and the session ID.
                String vIgnoreRequestReason = getIgnoreRequestReasonText(pReq);
                String vMessagePrefix = "NENN Logical Error: Request was ignored. Reason for ignoring request was: ";
                vRC = new DocServerReplyObject(vMessagePrefix + vIgnoreRequestReason);
                ((DocServerReplyObject)vRC).setSessionId(pReq.mASFSessionID);
            } break;
            
            default: {
	            String vStatusMsg = null;
		        String vReloadType = "N";
		        // A status message is built only when the session has a host message: the reload
		        // type ("N" unless forced), "W" for host RC 8 or "I", then "HN " for "fsn"
		        // locators or "NN ", then the locator. Example: no forced reload, RC 0, locator
		        // "fsn7" give "NIHN fsn7". Otherwise the message is null.
		        String vSignonLocator = pReq.mASFSession.getHostMessage();
		        if (vSignonLocator != null && vSignonLocator.length() != 0) {
		            if (pReq.mASFSession.forceReload()) {
		                vReloadType = pReq.mASFSession.getReloadType();
		            }
		            switch (pReq.mASFSession.getHostRC()) {
		            case 8:
		                vStatusMsg = concat(new String[]{vReloadType, "W"});
		                break;
		            default:
		                vStatusMsg = concat(new String[]{vReloadType, "I"});
		                break;
		            }
		            if (vSignonLocator.toLowerCase().startsWith("fsn")) {
		                vStatusMsg = concat(new String[]{vStatusMsg, "HN ", vSignonLocator});
		            } else {
		                vStatusMsg = concat(new String[]{vStatusMsg, "NN ", vSignonLocator});
		            }
		        } else {
                 vStatusMsg = null;
		        }
                DocServerReplyObject vReplyObj = pReq.mASFSession.createServerReplyObject(pReq.mCmdIndex, vStatusMsg);
                // For the explicit signon (command 1) the reply also carries the NLS object of the
                // request language, and the user properties get their button, pulldown menu,
                // context menu and toolbar objects set before the reply is sent.
                if (pReq.mCmdIndex == 1) {
                    vReplyObj.setNLSObject(DocNLSObject.getInstance(vLanguage));
                    
                    DocASFUserProp vProp = vReplyObj.getASFUserProperties();
                    if (vProp != null) {
                        vProp.setLRRButtonObject();
                        vProp.setMenuButtonObject();
                        vProp.setParamButtonObject();
						vProp.setAdminPanelButtonObject();
                        vProp.setLRRPulldownMenuObject();
                        vProp.setMenuPulldownMenuObject();
                        vProp.setParamPulldownMenuObject();
						vProp.setAdminPanelPulldownMenuObject();
                        vProp.setLRRContextMenuObject();
                        vProp.setMenuContextMenuObject();
                        vProp.setParamContextMenuObject();
						vProp.setAdminPanelContextMenuObject();
                        vProp.setLRRToolbarObject();
                        vProp.setMenuToolbarObject();
                        vProp.setParamToolbarObject();
						vProp.setAdminPanelToolbarObject();
                        vProp.setEditorButtonObject();
                        vProp.setEditorToolbarObject();
                    }
                }
                vRC = vReplyObj;
            }
        }
        // Plain strings are wrapped into a reply object because returnToClient casts the result
        // object to DocServerReplyObject for Java clients.
        pReq.mProcessRc.setResultObject((vRC instanceof String) ? new DocServerReplyObject((String) vRC) : vRC);
	    pReq.mProcessRc.setFinished(vFinished);
    }

    /**
     * Gets the error string for a session.
     * @return vRC
     *	String
     * @param pReq, the HTTP request context object
     * @param aXmlFlag, true if the logon screen is returned as XML
     * @param aASFSession
     * @param aSessionID
     * @param aASFSessionError
     * @param aRemoteHost
     * @param aRemoteUser
     * @param aKeyword
     * @param aData
     * @param aSession
     */
    private String getSessionErrorString(Rq pReq, boolean aXmlFlag, DocASFSession aASFSession,
       							  String aSessionID,  String[] aASFSessionError, 
                                  String aRemoteHost, String aRemoteUser, String aKeyword, 
                                  HashMap aData, HttpSession aSession) {
        
        // The error array's layout follows from the trace at the end: 0 message ID, 1 detail ID, 2
        // its argument, 3 details, 4 stack trace, 5 session ID, 6 language, 7 user, 8 host, 9
        // signon mode, 10 last object, 11 object count, 12 host message, and 13 and 14 the two
        // flags read below.
        NLSResourcePool vNls = NLSResourcePool.getInstance();
        StringBuffer    vOutputS = new StringBuffer();
        String          vRC = null;
        DocTracer       vTracer = DocTracer.getInstance();
 
        // Builds a five-character prefix: "AE", then "H" if entry 13 is "Y" else "N", then "S" if
        // entry 14 is "Y" else "N", then a blank; flags Y and N give "AEHN ". loginXML later
        // receives the text after these five characters.
        vOutputS.append("AE");
        if(aASFSessionError[13].equalsIgnoreCase("Y")) {   
            vOutputS.append("H");
        }
        else {
            vOutputS.append("N");
        }
                         
        if(aASFSessionError[14].equalsIgnoreCase("Y")) {   
            vOutputS.append("S ");
        }
        else {
            vOutputS.append("N ");
        }

        // A host message is preferred to the NLS text. DOC1122E keeps its ID in front of the host
        // message, and without a host message its NLS text is added only on the explicit-signon
        // path below.
        if (aASFSessionError[12] != null && aASFSessionError[12].length() > 0) {
            if (aASFSessionError[0].equalsIgnoreCase("DOC1122E")) {
                vOutputS.append(aASFSessionError[0]).append(" ");
            }
            vOutputS.append(aASFSessionError[12]);
        } else { 
            vOutputS.append(aASFSessionError[0]);
            vOutputS.append(" ");                     
            if (!aASFSessionError[0].equalsIgnoreCase("DOC1122E")) {
                vOutputS.append(vNls.getMessage(aASFSessionError[0]));
            }
        }
                        
        // Explicit signon errors go back as the logon screen, as XML through loginXML when
        // aXmlFlag is set, using language entry 6 and user entry 7. The detail message and the
        // details in parentheses are added only when there is no host message.
        if (aKeyword.equalsIgnoreCase("signonexplicit")) {
            if (aASFSessionError[0].equalsIgnoreCase("DOC1122E")) {
                vOutputS.append(vNls.getMessage(aASFSessionError[0]));
            }
            if (aASFSessionError[12] == null || aASFSessionError[12].length() == 0) {
                if (aASFSessionError[1] != null && aASFSessionError[1].length()  > 0) {
                    if (aASFSessionError[2] == null)  {
                        vOutputS.append(" ");
                        vOutputS.append(vNls.getMessage(aASFSessionError[1]));
                    } else {
                        vOutputS.append(" ");
                        vOutputS.append(vNls.getMessage(aASFSessionError[1], new String[]{aASFSessionError[2]}));
                    }
                }
                if (aASFSessionError[3] != null && aASFSessionError[3].length() > 0) {
                    vOutputS.append(" (");
                    vOutputS.append(aASFSessionError[3]);
                    vOutputS.append(")");
                }
            }
            if (aXmlFlag) {
                    trace(aSessionID, new String[]{"Before loginXML() - Invocation Point 2"});
                    trace(aSessionID, new String[]{"(String) aData.get(DOC_SERVLET_ARG_HOSTNICKNAME)  = " + (String) aData.get("hostnickname")});
                    vRC = loginXML(aASFSessionError[6], vOutputS.toString().substring(5), 
                                   mLangCodeArr, mHostConnectArr, 
                                   (String) aData.get("hostnickname"),
                                   aASFSessionError[7]);
            } else {
                vRC = vOutputS.toString();
            }    
			traceError(aSessionID, new String[]{"Sending back logon screen with error message \"", vOutputS.toString(), "\" to calling instance."});
        }
        else {
            // Every other command gets the DOC1201I text plus DOC1202I when entry 14 is "Y", or
            // DOC1203I otherwise; on this branch only, the session's error is reset afterwards.
            vOutputS.append(" ");
            vOutputS.append(vNls.getMessage("DOC1201I"));
            vOutputS.append(" ");
            
            if(aASFSessionError[14].equalsIgnoreCase("Y")) {   
                vOutputS.append(vNls.getMessage("DOC1202I"));
            }
            else {
                vOutputS.append(vNls.getMessage("DOC1203I"));
            }                    
            
            if (aASFSessionError[0].equalsIgnoreCase("DOC1122E")) { 
                if (aASFSessionError[3] != null && aASFSessionError[3].length() > 0) {
                    vOutputS.append("    (");
                    vOutputS.append(aASFSessionError[3]);
                    vOutputS.append(")");
                }
            }
	        vRC = vOutputS.toString();
            aASFSession.resetError();
			traceError(aSessionID, new String[]{"Sending back error message \"", vOutputS.toString(), "\" to calling instance."});
        }

        // the session is over for these errors
        if (aASFSessionError[0].equalsIgnoreCase("DOC1124E") || aASFSessionError[0].equalsIgnoreCase("DOC1122E"))  {
            try {
                // mark session to be over.
                vTracer.traceUser(this, "(07) Setting session over");
                pReq.mProcessRc.sessionIsOver();
                traceError(aSessionID, new String[]{" has terminated the ASF session ", aASFSessionError[5], "."});
            } catch (Exception e) {
                traceError(aSessionID, new String[]{" could not terminate the ASF session ", aASFSessionError[5], ". ", e.toString()});
            }
        }
                
        // The buffer is reused for the log and trace text, which always carries both NLS messages
        // no matter which answer was built.
        vOutputS.setLength(0);
        vOutputS.append(aASFSessionError[0]);                           
        vOutputS.append(" ");  
        vOutputS.append(vNls.getMessage(aASFSessionError[0]));                           
        vOutputS.append(" ");  
        log(aSessionID, aASFSessionError[0], null, false, true);
        if (aASFSessionError[2] == null) {
            vOutputS.append(vNls.getMessage(aASFSessionError[1]));  
            log(aSessionID, aASFSessionError[1], null, false, true);
        }
        else {
            vOutputS.append(vNls.getMessage(aASFSessionError[1], new String[]{aASFSessionError[2]}));  
            log(aSessionID, aASFSessionError[1], new String[]{aASFSessionError[2]}, false, true);
        }
        // The password is removed from the request data before hashToTrace dumps that data into
        // the error trace.
        aData.remove("password");
        traceError(aSessionID, new String[]{"ERROR", " ", vOutputS.toString(), " HOST MESSAGE: ", aASFSessionError[12],
                " DETAILS: ", aASFSessionError[3], " SESSION ID: ",
                aASFSessionError[5], " LANGUAGE: ", aASFSessionError[6],
                " LAST COMMAND: ", aKeyword, " USER: ", aASFSessionError[7], " HOST: ",
                aASFSessionError[8], " SIGNONMODE: ", aASFSessionError[9], " LAST OBJECT: ",
                aASFSessionError[10], " OBJECT COUNT: ", aASFSessionError[11],
                " REMOTE HTTP CLIENT: ", aRemoteHost, " REMOTE HTTP USER: ", aRemoteUser,
                " DATA TRACE: ", hashToTrace(aData),
                " STACK TRACE:\n", aASFSessionError[4]});
        aASFSession.traceRequestStack();
        return vRC;
    } // End of getSessionErrorString



    /**
     * Obtains a session ID from the input argument list. Some commands don't need a
     * session ID.
     * @return session ID
     * @param pCmdIndex, the command index 
     * @param pData, the Web-user's request argument list
     * @param pReq, the HttpServletRequest
     * @throws ServletErrorException
     */
    private String getSessionId(int pCmdIndex, HashMap pData, HttpServletRequest pReq) 
           throws ServletErrorException, ListenerErrorException, DocBusyDuplicateCommandIndexException {
        String  vKeyword = (String) pData.get("cm");
        String  vSessionIDFromUrl = (String) pData.get("sessionid");
        String  vRC = vSessionIDFromUrl;
        
        // A non-empty ID gets an optional call level appended, so each call level is its own
        // session entry; for example ID "ABC123" with calllevel "2" becomes "ABC1232".
        if ( vSessionIDFromUrl != null && 0 < vSessionIDFromUrl.length() ) {
            String vLevel = (String)pData.get("calllevel");
            if ( vLevel != null ) {
                vRC = concat( new String[] { vSessionIDFromUrl, vLevel } );
            } else {
                vRC = vSessionIDFromUrl;
            }
            
            String vClientAddr = null;
            if(mClientIPAddrCheckEnabled) {
                vClientAddr = (String) pData.get("DataID:RemoteHost");
            }
            
            // Only the three problem results are handled; a found and free session falls through
            // every case and its ID is returned unchanged.
            switch(mASFSessionControl.checkSession(vRC, vClientAddr)) {
                // session not there
                case DocASFSessionControl.DOC_SESSION_NOT_FOUND: {
                    // Not found is accepted for signons, session deletion and the other listed
                    // commands that create or do not need a session.
                    switch (pCmdIndex) {
                    case 1:
                    case 2:
                    case 26:
                    case 52:
                    case 53:
                    case 54:
                    case 60: {
                        break;
                    }
                    case 23: {
                        // Cancel command with commandlist "implicitcancel" and unknown session id:
                        // return to the docw4w page.
                        String vCommandList = (String) pData.get("commandlist");
                        // A cancel with command list "implicitcancel" on an unknown session sends
                        // the client to the docw4w page of its language through a
                        // ListenerErrorException, whose page doGet returns as the answer.
                        if (vCommandList != null && vCommandList.equals("implicitcancel")) {
                            String vLanguage = (String) pData.get("language");
                            if ( vLanguage == null ) {
                                vLanguage = getDefaultLanguage();
                            } else {
                                // Only the first two characters are kept, e.g. "en_US" becomes
                                // "en", so the value needs at least two characters.
                                vLanguage = vLanguage.substring(0, 2);
                            }
                            String vRedirectURL = concat(new String[]{          
                                  pReq.getRequestURI().substring(0, pReq.getRequestURI().lastIndexOf("/")), 
                                  DocBasics.completeString("/html/docw4w_{0}.html", new String[]{vLanguage.toLowerCase()})});
                            String vReloadURL = reloadPage(vRedirectURL, null, "", "");

                            throw new ListenerErrorException(vReloadURL);
                        }
                    } // no break here !!
                    // Also reached by falling through from a cancel without "implicitcancel".
                    default: {
                        throw new ServletErrorException(vKeyword, "DOC1039E", null, null, null);
                        // session id does not exist
                    } 
                    }
                } break;
    
                // session is duplicate
                case DocASFSessionControl.DOC_SESSION_CREATED_BY_ANOTHER_HOST: {
                    // A session owned by another client is accepted only for command 26 (session
                    // delete); every other command fails with DOC1029E.
                    switch (pCmdIndex) {
                    case 26: {
                        trace("", new String[]{"... ignoring ASF Session Id check for current request !"});
                    } break;
                    
                    default: { 
                        throw new ServletErrorException(vKeyword, "DOC1029E", null, null, null);
                        // session id detected to be owned by another client.
                    }
                    }
                } break;

                // session is busy
                case DocASFSessionControl.DOC_SESSION_STATE_BUSY: {
                    // A busy session still accepts the listed commands. A command whose index is
                    // already running for this session raises
                    // DocBusyDuplicateCommandIndexException, which getAndCheckSessionID turns into
                    // an ignored request; any other command fails with DOC1045E.
                    switch (pCmdIndex) {
                        case 1:
                        case 2:
                        case 26:
                        case 38:
                        case 45: {
                            // Accept Session id check for current request.
                            trace("", new String[]{"... ignoring ASF Session Id check for current request !"});
                        } break;
                        
                        default: {
                            // Another request of the same session is still being processed.
                            mASFSessionControl.traceSessionRequestStack(vRC);
        
                            if (mASFSessionControl.isDuplicateCommandIndex(pCmdIndex, vRC)) {
                                throw new DocBusyDuplicateCommandIndexException("Duplicate Command " + pCmdIndex + " for SessionId=" + vRC); 
                            }
                            else {
                                DocTracer.getInstance().traceError(this,"Before raising DOC1045: aCmdIndex=" + pCmdIndex);
                                throw new ServletErrorException(vKeyword, "DOC1045E", null, null, null);
                                // session id is busy and has another lock entry.
                            }
                        } // default end
                    } // switch (pCmdIndex) for busy session end
                } break;
            }//switch
        } // if( vSessionIDFromUrl != null && 0 < vSessionIDFromUrl.length() )
        else {
            // Without an ID only the listed commands are accepted, and the null or empty ID from
            // the request is returned as it came.
            switch (pCmdIndex) {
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
                    throw new ServletErrorException(vKeyword, "DOC1039E", null, null, null); // session id does not exist        
            } 
        }
        return vRC;
    }
    


    /**
     * Initialization Method of the servlet.
     * Controls the initialization of the servlet and its specific objects.
     * @param config, servlet configuration object
     * @throws ServletException
     */
    public void init(ServletConfig config) throws ServletException {
        // super.init runs first and can set mInitError; in that case initEnvironment is skipped
        // and the parent's error is recorded under DOC1000E.
        super.init(config);
        ServletContext vSC = getServletContext();
        
        if(mInitError)  {
            handleInitError("DOC1000E", "An error occurred during the initialization of the servlet parent class.", mInitErrorDetails);
            return;
        }
        DocTracer.getInstance().traceAlways(this, "#### DocASFServlet init() Before initEnvironment() ");
        initEnvironment();
        DocTracer.getInstance().traceAlways(this, "#### DocASFServlet init() After  initEnvironment() ");
        // Publishes mInitData, now filled by initEnvironment, in the servlet context under
        // CONTEXT_INITDATA.
        vSC.setAttribute("CONTEXT_INITDATA", mInitData);
        DocTracer.getInstance().traceAlways(this, "######## DocASFServlet init() ended ########################");

    } // init
    
    

    /**
     * Handles a fatal servlet initialization error.
     * @param aMessageID, the static message number
     * @param aMessage, the message text
     * @param aDetails, some details
     */
    private void handleInitError(String aMessageID, String aMessage, String aDetails) {
        DocLogger       vLogger = DocLogger.getInstance();
        DocTracer       vTracer = DocTracer.getInstance();
        StringBuffer    vBuffer = new StringBuffer();
        NLSResourcePool vNls = NLSResourcePool.getInstance();
        
        // Marks the servlet as failed; the texts are taken in English no matter which language a
        // client uses.
        mInitError = true;
        mInitErrorNumber = aMessageID;
        if(mInitErrorNumber == null) {
            // A null ID is replaced by the string "null" so the message and trace texts below can
            // still be built.
            mInitErrorNumber = new String("null");
        }
        mInitErrorText = vNls.getMessage("en", "DOC1010E");
        vBuffer.append(vNls.getMessage("en", mInitErrorNumber));
        vBuffer.append(" (");
        vBuffer.append(mInitErrorNumber);
        vBuffer.append(") ");
        if(aDetails != null) {
            vBuffer.append(aDetails);
        }
        // The details read "<text of the ID> (<ID>) <details>"; for ID DOC1026E with details "x"
        // that is the DOC1026E text followed by " (DOC1026E) x".
        mInitErrorDetails = vBuffer.toString();
        
        // The one-line summary "<ID>: <DOC1010E text> (<details>)" goes to the error trace and the
        // container log.
        vBuffer.setLength(0);
        vBuffer.append(mInitErrorNumber);
        vBuffer.append(": ");
        vBuffer.append(mInitErrorText);
        vBuffer.append(" (");
        vBuffer.append(mInitErrorDetails);
        vBuffer.append(")");

        // Each output is used only if it is present.
        if(vLogger != null) {
            vLogger.log("DOC1010E", null, this);
            vLogger.log(mInitErrorNumber, null, this);
        }
        if(vTracer != null) {
            vTracer.traceError(this, vBuffer.toString());
        }
        if(mServletContext != null)  {
            mServletContext.log(vBuffer.toString());
        }
    } // handleInitError


        
    /**
     * Handles the preview GIL objects after an implicit signon.
     * @param pReq, the HTTP request context object
     * @param aServletID
     * @param aASFSessionID
     * @param aASFSession
     * @param pData, the HashMap
     * @param pReqObj, the HttpServletRequest
     * @param aClientIPAddr
     */
    private ProcessRc processPostSignonRequests(Rq pReq, String aServletID, String aASFSessionID, 
                             DocASFSession aASFSession, HashMap pData, HttpServletRequest pReqObj, String aClientIPAddr) {
         String  vHTMLStream = null;
         boolean vFinished = false;
         String  vLanguage = null;
         vLanguage = (String) pData.get("language");
         // asfgilobject selects the preview. SHOW_QPREV and SHOW_INFO point the preview URL at the
         // reloadhtml command; SHOW_PPREV, ARCH_PPREV and ARCH_QPREV point it at
         // getpreviewframeset. Each builds a reload page that sends the client to the docw4w page
         // of the request language with the preview URL, locator and session language.
         if (((String) pData.get("asfgilobject")).equalsIgnoreCase("SHOW_QPREV")) {
             String vPreviewURL = concat(new String[]{getHTTPProtocol(pReqObj),"://", pReqObj.getServerName(), ":", Integer.toString(pReqObj.getServerPort()), 
                                     pReqObj.getRequestURI().substring(0, pReqObj.getRequestURI().lastIndexOf("/")),
                                     "/servlet?cm=", "reloadhtml",
                                     "&sessionid=",  aASFSessionID, 
                                     "&timestamp=", Long.toHexString(new Date().getTime())
                                     });
             String vPreviewLocator = aASFSession.getHostMessage();
             // A missing host message means no locator; a non-empty one gets the "RINN " prefix.
             if (vPreviewLocator == null) vPreviewLocator = "";
             if (vPreviewLocator.length() > 0) {
                 vPreviewLocator = new StringBuffer().append("RINN ").append(vPreviewLocator).toString();
            }
            // Only this variant uses a relative docw4w URL; the other two build it absolute.
            String vRedirectURL = concat(new String[]{pReqObj.getRequestURI().substring(0, pReqObj.getRequestURI().lastIndexOf("/")), 
                         DocBasics.completeString("/html/docw4w_{0}.html", new String[]{vLanguage.toLowerCase()})});
                                         
             vHTMLStream = reloadPage(vRedirectURL, vPreviewURL, vPreviewLocator, aASFSession.getLanguage());

             // The session is handed back here, so processStep2 clears mASFSessionID for the
             // finished request and doGet does not hand it back a second time.
             mASFSessionControl.putSession(aASFSessionID, aClientIPAddr);
             vFinished = true;
             trace(aServletID, new String[]{"Quick Preview: Web-user linked to ", vPreviewURL});
             
         }
         if (((String) pData.get("asfgilobject")).equalsIgnoreCase("SHOW_INFO")) {
             String vPreviewURL = concat(new String[]{getHTTPProtocol(pReqObj),"://", pReqObj.getServerName(), ":", Integer.toString(pReqObj.getServerPort()),
                                      pReqObj.getRequestURI().substring(0, pReqObj.getRequestURI().lastIndexOf("/")), 
                                      "/servlet?cm=", "reloadhtml", "&sessionid=", aASFSessionID, 
                                      "&timestamp=", Long.toHexString(new Date().getTime())});
            String vPreviewLocator = aASFSession.getHostMessage();
            if (vPreviewLocator == null) vPreviewLocator = "";
            if (vPreviewLocator.length() > 0) {
                vPreviewLocator = new StringBuffer().append("RINN ").append(vPreviewLocator).toString();
            }
            String vRedirectURL = concat(new String[]{getHTTPProtocol(pReqObj), "://", pReqObj.getServerName(),
                                                ":", Integer.toString(pReqObj.getServerPort()), 
                                                pReqObj.getRequestURI().substring(0, pReqObj.getRequestURI().lastIndexOf("/")),
                                                DocBasics.completeString("/html/docw4w_{0}.html", new String[]{vLanguage.toLowerCase()})});
            vHTMLStream = reloadPage(vRedirectURL, vPreviewURL, vPreviewLocator, aASFSession.getLanguage());
            mASFSessionControl.putSession(aASFSessionID, aClientIPAddr);
            vFinished = true;
            trace(aServletID, new String[]{"Info (Preview): Web-user linked to ", vPreviewURL});
        }
        if (((String) pData.get("asfgilobject")).equalsIgnoreCase("SHOW_PPREV") ||
                    ((String) pData.get("asfgilobject")).equalsIgnoreCase("ARCH_PPREV") ||
                    ((String) pData.get("asfgilobject")).equalsIgnoreCase("ARCH_QPREV")) {
             String param = "";
             // Only the print preview variants carry the HTTP session ID as a ";jsessionid=" path
             // parameter.
             if ((pReq.mSessionCookieValue != null) && (0 < pReq.mSessionCookieValue.length()) ) {
                 param = new StringBuffer().append(";jsessionid=").append(pReq.mSessionCookieValue).toString();
             }
             String vPreviewURL = concat(new String[]{getHTTPProtocol(pReqObj),"://", pReqObj.getServerName(), ":", Integer.toString(pReqObj.getServerPort()),
                                       pReqObj.getRequestURI().substring(0, pReqObj.getRequestURI().lastIndexOf("/")),
                                       "/servlet",
                                       param,
                                       "?cm=", "getpreviewframeset", 
                                       "&sessionid=", aASFSessionID, "&timestamp=", Long.toHexString(new Date().getTime())});
            String vPreviewLocator = aASFSession.getHostMessage();
            if (vPreviewLocator == null) vPreviewLocator = "";
            if (vPreviewLocator.length() > 0) {
                vPreviewLocator = new StringBuffer().append("RINN ").append(vPreviewLocator).toString();
            }
            String vRedirectURL = concat(new String[]{getHTTPProtocol(pReqObj), "://", pReqObj.getServerName(),
                ":", Integer.toString(pReqObj.getServerPort()), 
                pReqObj.getRequestURI().substring(0, pReqObj.getRequestURI().lastIndexOf("/")),
                DocBasics.completeString("/html/docw4w_{0}.html", new String[]{vLanguage.toLowerCase()})});
            vHTMLStream = reloadPage(vRedirectURL, vPreviewURL, vPreviewLocator, aASFSession.getLanguage());
            mASFSessionControl.putSession(aASFSessionID, aClientIPAddr);
            vFinished = true;
            trace(aServletID, new String[]{"Print Preview: Web-user linked to ", vPreviewURL});
        }
        // With no matching object the stream is null and the request is not finished, so doGet
        // goes on to the normal result builders.
        return new ProcessRc(vHTMLStream, vFinished);
    } // processPostSignonRequests



    /**
     * Implements the RELOADCONFIG command. The reload is only allowed from the server host itself
     * and when no user sessions are active.
     * @return answer string
     * @param pServletID, the servlet identificator
     * @param pReq, the HttpServletRequest
     * @param pRes, the HttpServletResponse
     */
    private String processReloadConfig(String pServletID, HttpServletRequest pReq, HttpServletResponse pRes) {
		String vRC = "";
		try {
			// Reload is allowed only when the remote address equals the local address the request
			// arrived on, so only from the server's own host, and only when no session exists,
			// because reloadConfigData deletes and rebuilds the global objects.
			InetAddress vAddr = InetAddress.getByName(pReq.getLocalAddr());
			if (vAddr.getHostAddress().equals(pReq.getRemoteAddr())) {
                 if (mASFSessionControl.getSessionCount() == 0)  {
                     // do the reload stuff
                     DocTracer.getInstance().traceAlways(this, "Starting Configuration Reload");
                     reloadConfigData();
                     // Answers use the four-letter status prefix: "NNNN OK" on success and "ENNN
                     // ..." on refusal or error.
                     vRC = "NNNN OK";
                } else {
                    traceError(pServletID, new String[]{"Request is not allowed since there are active user sessions running !!"});
                    vRC = "ENNN There are active user sessions running";
                }
            } else {
                traceError(pServletID, new String[]{"Request is not allowed from client address: ", pReq.getRemoteAddr()});
                vRC = "ENNN Request is not allowed";
            }
        }
		catch (UnknownHostException e) {
			traceError(pServletID, new String[]{"UnknownHostException for host '", pReq.getLocalAddr(), "': ", e.toString()});
			vRC = "ENNN Internal Error";
		}
		return vRC;
	} // processReloadConfig


    
    /**
     * Performs a session delete request.
     * @param pReq, the HTTP request context object
     * @param aServletID
     * @param aASFSessionID
     * @param aASFSession
     * @param pData, the HashMap
     * @return session delete status xml
     */
    private String processSessionDeleteRequest(Rq pReq, String aServletID, 
                                                 String aASFSessionID, DocASFSession aASFSession, HashMap pData)  {
        String vRC = null;
        DocASFSession   vDeletorSession = null;
        boolean vAllow = false;
        String vLanguage = null;
        vLanguage = (String) pData.get("language");
        String  vDeletorSessionID = (String) pData.get("deletor");
        String vRemoteHost = (String) pData.get("DataID:RemoteHost");
        String vRemoteUser = (String) pData.get("DataID:RemoteUser");

        // The requester is identified by the "deletor" session ID, not by the session being
        // deleted; it must exist and have admin rights.
        if (mASFSessionControl.checkSession(vDeletorSessionID, null) == DocASFSessionControl.DOC_SESSION_NOT_FOUND) {
            traceError(aServletID, new String[]{" - deletor session id (", vDeletorSessionID, ") couldn't be retrieved."});
        }
        else {
            // The deletor session is read without an address check and handed back right after its
            // rights are read.
            vDeletorSession = mASFSessionControl.getSession(vDeletorSessionID, null, false);
            if (vDeletorSession != null)  {
                vAllow = vDeletorSession.hasAdminRights();
                }
            mASFSessionControl.putSession(vDeletorSessionID, null);
            }
        if (vAllow)  {
            // The target session is deleted with signoff, and the refreshed status list is built
            // for the deletor; a refused request returns null.
            mASFSessionControl.deleteSession(aASFSessionID, true);
            traceAlways(aServletID, new String[]{"has terminated the ASF session ", aASFSessionID, "."});
            vRC = getStatusXML(vDeletorSessionID, vRemoteUser, vRemoteHost, vLanguage, mASFSessionControl.getXMLSessionList());
            }
        else {
            traceError(aServletID, new String[]{" - Session '", vDeletorSessionID, "' is not allowed to call the status screen or to delete a session."});
        }
        return vRC;
    }


    /**
     * Passes the request arguments to the ASF Session and processes the command. 
     * @param aServletID
     * @param aCmdIndex
     * @param aASFSessionID
     * @param aASFSession
     * @param pData, the HashMap
     * @param aClientIPAddr
     */
    private void processSessionRequest(String aServletID, int aCmdIndex, 
                                       String aASFSessionID, DocASFSession aASFSession,
                                       HashMap pData, String aClientIPAddr) throws SessionErrorException {
        Object          vKey = null;
        boolean         vHselect = false;
        StringBuffer    vTempSB = new StringBuffer();
        String          vKeyword = (String) pData.get("cm");
        DocTracer.getInstance().traceUser(this, "++++++ processSessionRequest() was started. vKeyword=" + vKeyword);
       

        // Traverse over all data and check for setvalue, settitle and searchparameters.
        for (Iterator vIt = pData.keySet().iterator(); vIt.hasNext();) {

            vKey = vIt.next();
            if (((String) vKey).indexOf("setvalue") > 0 || ((String) vKey).indexOf("settitle") > 0)  {
               vTempSB.setLength(0);
               vTempSB.append((String) vKey);
               vTempSB.append("=");
               vTempSB.append((String) pData.get(vKey));

                aASFSession.setValue(aServletID, vTempSB.toString());
                // On each error the session is handed back before the throw, because the exception
                // skips doGet's putSession.
                if (aASFSession.checkError("processSessionRequest 1")) {
                    mASFSessionControl.putSession(aASFSessionID, aClientIPAddr);
                    throw new SessionErrorException((String) vKey, aASFSession, null);
                }
            }

            if (((String) vKey).indexOf("searchparameters") > -1)  {
                aASFSession.setSearchParameters(aServletID, (String) pData.get(vKey));

                if (aASFSession.checkError("processSessionRequest 2")) {
                    mASFSessionControl.putSession(aASFSessionID, aClientIPAddr);
                    throw new SessionErrorException((String) vKey, aASFSession, null);
                }
            }
        } // for
        // Do some processing for the command list
        if (pData.containsKey("commandlist")) {
            DocTracer.getInstance().traceUser(this, "processSessionRequest() Before aASFSession.process() CommandList = " + (String)pData.get("commandlist"));
            // The command list runs before the command itself; when it contains "hselect", the
            // default case below skips processing the command again.
            aASFSession.process(aServletID, (String) pData.get("commandlist"), pData);
            if (aASFSession.checkError("processSessionRequest 3")) {
                mASFSessionControl.putSession(aASFSessionID, aClientIPAddr);
                throw new SessionErrorException(vKeyword, aASFSession, null);
            }
            // test if hselect is also specified; then the command itself is not processed again
            vHselect = (((String) pData.get("commandlist")).indexOf("hselect") > -1);
        }
        
		// Command 5 with "javaobjreply" also releases the search result after the command list.
		if (aCmdIndex == 5 && pData.containsKey("javaobjreply")) {
            aASFSession.process(aServletID, "releasesearchresult", pData);
        }

        // commands processing, remaining parameters
        switch (aCmdIndex) {
            case 23: {
				// Cancel sends nothing to the session here; endTheMatter performs it after the
				// answer is built.
				DocTracer.getInstance().traceUser(this, "++++++ processSessionRequest() Cancel command");
            } break;
            
            // These commands are not passed to the session here.
            case 1:
            case 2:
			case 17:
            case 25:
            case 38:
            case 45:
            case 46: {
            } break;

            case 18:
            case 19: {
                // Commands 18 and 19 are sent as "<propertieskey>-<keyword>", e.g. "P1-<keyword>".
                aASFSession.process(aServletID, concat(new String[]{(String) pData.get("propertieskey"),
                                                "-", vKeyword}), 
                                    pData);
            } break;

            case 20: {
                // Command 20 is sent as "<number>-<keyword>".
                aASFSession.process(aServletID, concat(new String[]{(String) pData.get("number"),
                                                "-", vKeyword}), 
                                    pData);
            }
            break;
            
            default: {
                if (!vHselect) {
                    aASFSession.process(aServletID, vKeyword, pData);
                }
            }
            break;
        }

        trace(aServletID, new String[]{"Request is processed, checking for errors."});

        // A final error check covers the command itself; the session is handed back before the
        // throw as above.
        if (aASFSession.checkError("processSessionRequest 4")) {
            mASFSessionControl.putSession(aASFSessionID, aClientIPAddr);
            throw new SessionErrorException(vKeyword, aASFSession, null);
        }
		trace(aServletID, new String[]{"++++++ End of processSessionRequest()."});
    }// processSessionRequest



    /**
     * Creates DocASFSession in Servlet Explicit mode.  
     * @param pReq, the HTTP request context object
     * @return the new ASF session
	 * @throws ServletErrorException 
     */
    private DocASFSession processSignonExplicit(Rq pReq) throws ServletErrorException, SessionErrorException {
        DocASFSession vASFSession = null;
        int           vCheckSession = 0;
        DocTracer     vTracer = DocTracer.getInstance();


        // The trace decision is made before the session exists and is stored on it after
        // registration.
        boolean vTraceFlag  = checkSessionTrace(pReq.mData);

        String vClientAddr = null;
        if(mClientIPAddrCheckEnabled) {
            vClientAddr = (String) pReq.mData.get("DataID:RemoteHost");
        }
        vCheckSession = mASFSessionControl.checkSession(pReq.mASFSessionID, vClientAddr);

        // An existing session with this ID is ended
        if (vCheckSession != DocASFSessionControl.DOC_SESSION_NOT_FOUND) {
            traceError(pReq.mServletID, new String[]{"A session object with this ID already exists ==> deleting the session"});
            vTracer.traceUser(this, "(09) Deleting the existing session");
            mASFSessionControl.deleteSession(pReq.mASFSessionID, true);
        }

        String vLanguage = (String) pReq.mData.get("language");
        // A missing or empty language falls back to the servlet's default.
        if ( vLanguage == null || vLanguage.length() == 0 ) {
            vLanguage = getDefaultLanguage();
        }

        try {
            // The preview directory and preview file type come from mInitData, filled by
            // doPreviewStuff.
            vASFSession = new DocASFSession(DocASFSession.DOC_ASF_SIGNONEXPLICIT, pReq.mServletID, pReq.mASFSessionID,
                                            (String) pReq.mData.get("userid"),
                                            (String) pReq.mData.get("password"),
                                            (String) pReq.mData.get("hostnickname"),
                                            vLanguage,
                                            null,                                       // no GIL name
                                            null,                                       // no ASF session info
                                            (String) mInitData.get("previewdirectory"), // preview directory
                                            (String) mInitData.get("printpreviewtype"), // preview transform type, file extension
                                            (String) pReq.mData.get("timestamp"),
                                            pReq.mData);

        } catch (Exception e) {
            // Any failure while constructing the session becomes DOC1038E.
            throw new ServletErrorException("signonexplicit", "DOC1038E", null, null, e);
        }
        if (vASFSession.checkError("processSignonExplicit")) {
            throw new SessionErrorException("signonexplicit", vASFSession, null);
        } else {
            // Send current language to client if we had to change it
            pReq.mData.put("language", vASFSession.getLanguage());
            // The session is registered as "explicit" only after its error check passed; the
            // language is written back first in case the session changed it.
            mASFSessionControl.addSession(pReq.mASFSessionID, vASFSession, "explicit", null, vClientAddr);
        }
        vASFSession.saveCmdRequest(pReq.mData);
        vASFSession.setSessionTrace(vTraceFlag);
        // The session ID is written into the request data so later steps and answers see a
        // generated ID.
        pReq.mData.put("sessionid", pReq.mASFSessionID);
        return vASFSession;
    }// processSignonExplicit


    /**
     * Creates the DocASFSession for 'signonwithdata'.
     * @param pReq, the HTTP request context object
     * @param aIndir, true for an indirect signon
     * @return the new ASF session
     * @throws ServletErrorException
     * @throws SessionErrorException
     */
     
    private DocASFSession processSignonData(Rq pReq, boolean aIndir) throws ServletErrorException, SessionErrorException {
        DocTracer      vTracer = DocTracer.getInstance();
        DocASFSession  vASFSession = null;

        int           vCheckSession = 0; 
       
        // A return URL pointing to another host is dropped before it is read, so mReturnURL is
        // relative, on this host, or null.
        dropForeignReturnURL(pReq);
        pReq.mReturnURL = (String) pReq.mData.get("docreturl");
        boolean vTrace = checkSessionTrace(pReq.mData);

        String vClientAddr = null;
        if(mClientIPAddrCheckEnabled) {
            vClientAddr = (String) pReq.mData.get("DataID:RemoteHost");
        }
        vCheckSession = mASFSessionControl.checkSession(pReq.mASFSessionID, vClientAddr);
        // Unlike the explicit signon, an existing session with the same ID is only traced, not
        // deleted.
        if(vCheckSession != DocASFSessionControl.DOC_SESSION_NOT_FOUND) {
            traceError(pReq.mServletID, new String[]{"A session object with this ID already exists ==> deleting the session"});
        }

        String vLanguage =  (String) pReq.mData.get("language");
        if(vLanguage==null || vLanguage.length()==0)
        {
            vLanguage = getDefaultLanguage();
        }

        try {
            vASFSession = new DocASFSession(DocASFSession.DOC_ASF_SIGNONDATA, pReq.mServletID, pReq.mASFSessionID,
                                            (String) pReq.mData.get("userid"),
                                            (String) pReq.mData.get("password"),
                                            (String) pReq.mData.get("hostnickname"),
                                            vLanguage,
                                            null,                                       // no GIL name
                                            null,                                       // no ASF session info
                                            (String) mInitData.get("previewdirectory"), // preview directory
                                            (String) mInitData.get("printpreviewtype"), // preview transform type, file extension
                                            (String) pReq.mData.get("timestamp"),
                                            pReq.mData);

        } catch (Exception e) {
            throw new ServletErrorException("signonwithdata", "DOC1038E", null, null, e);
        }
        
        if (vASFSession.checkError("processSignonData")) {
            throw new SessionErrorException("signonwithdata", vASFSession, null);
        } else {
            // Send current language to client if we had to change it
            pReq.mData.put("language", vASFSession.getLanguage());
            
            // A one-time object is not registered in the session control
            if (!vASFSession.checkError() && !vASFSession.activeOneTimeObject())  {
                // Sessions with an active one-time object are not registered; processStep1
                // finishes their request at once.
                mASFSessionControl.addSession(pReq.mASFSessionID, vASFSession, "explicit", null, vClientAddr);
            } 
        }

        vASFSession.saveCmdRequest(pReq.mData);
        vASFSession.setSessionTrace(vTrace);
        pReq.mData.put("sessionid", pReq.mASFSessionID);
        return vASFSession;
    }// processSignonData

    
    
    /**
     * Analyzes the servlet-arguments and creates the ASF-Session.
     * If a session with this ID exists, the timestamps are compared. If the timestamp of SignonImplicit is 
     * more recent, the running ASF Session gets replaced and SignonImplicit continues.     
     * @param pReq, the HTTP request context object
     * @return reference to the DocASFSession-Object
     */
    private DocASFSession processSignonImplicit(Rq pReq, String aServletID, String aSessionID,
                                                HashMap aData, HttpServletRequest pReqObj) throws SessionErrorException, ListenerErrorException {

		String[] vASFSessionError = null;
		String vErrorPage = null;
        DocASFSession vASFSession = null;
        NLSResourcePool vNls = NLSResourcePool.getInstance();

        String vErrorMsg = null;
		boolean vTrace = false;
        boolean vReplaceSession = true;

        vTrace = checkSessionTrace(aData);
        String vLanguage = (String) aData.get("language");

        if ( vLanguage == null || vLanguage.length() == 0 ) {
            vLanguage = getDefaultLanguage();
        }
        String vTimestamp = (String) aData.get("timestamp");

        DocCfgASFServletObject vCfg = DocConfigObject.getInstance().getASFServletConfigObject();

        String vClientAddr = null;
        if(mClientIPAddrCheckEnabled) {
            vClientAddr = (String) aData.get("DataID:RemoteHost");
        }
        // An existing session is replaced only if the configuration allows it and the new
        // timestamp, read as hex, is larger: new "1F" (31) over old "1A" (26) replaces it, while
        // an equal or older stamp, or one that does not parse, makes the request ignored. When
        // either stamp is missing, the session is replaced.
        int vCheckSession = mASFSessionControl.checkSession(aSessionID, vClientAddr);
        if (vCheckSession != DocASFSessionControl.DOC_SESSION_NOT_FOUND) {
            String vDialogLanguage = vLanguage.substring(0,2);
            vReplaceSession = vCfg.replaceSessionOnReSignon();
            if (vReplaceSession) {
                String vExistingTimestamp = mASFSessionControl.getSignonTimeStamp(aSessionID);
                if ((vExistingTimestamp != null) && (vTimestamp != null)) {
                   try {
                        long vNewStamp = Long.parseLong(vTimestamp, 16);
                        long vOldStamp = Long.parseLong(vExistingTimestamp, 16);
                        if (vNewStamp <= vOldStamp) {
                            traceError(aServletID, new String[]{" - origin time stamp = " ,
                                                                   vExistingTimestamp, 
                                                                   " - current time stamp = ",
                                                                   vTimestamp});
                            traceError(aServletID, new String[]{"- SIGNON request with equal or older timestamp): ", aSessionID});
                            vReplaceSession = false;
                        } 
                   }
                   catch (NumberFormatException e) {
                        traceError(aServletID,   new String[]{" NumberFormatException raised ", 
                                                              " vExistingTimestamp  = ",
                                                              vExistingTimestamp, 
                                                              " vSignonTimestamp   = " ,
                                                              vTimestamp,
                                                              " vReplaceSession set to false "});
                        vReplaceSession = false;
                    }
                }
            }
            // The request is ignored in this case
            if (vReplaceSession) {
                traceError(aServletID, new String[]{"- ASF Session ", aSessionID, " exists. Forcing the termination ..."});
            }
            else {
                traceError(aServletID, new String[]{"- SIGNON (implicit) with exsting session id (and timestamp): ", 
                                                     aSessionID, " ignored"});
               // An ignored signon ends with an empty error page, which doGet sends as the answer.
               throw new ListenerErrorException("");
            }
        }
        // The session ID goes into the request data before the session is built from that data.
        aData.put("sessionid", aSessionID);
        try {
            String  vGIL = (String) aData.get("asfgilobject");
            vASFSession = new DocASFSession(DocASFSession.DOC_ASF_SIGNONIMPLICIT, aServletID,
                                            aSessionID,
                                            (String) aData.get("userid"),
                                            (String) aData.get("password"),
                                            (String) aData.get("hostnickname"),
                                            vLanguage,
                                            vGIL,
                                            (String) aData.get("asfsessinfo"),
                                            (String) mInitData.get("previewdirectory"), // preview directory
                                            (String) mInitData.get("printpreviewtype"), // preview transform type, file extension
                                            null,
                                            aData);
            if (vASFSession.checkError("processSignonImplicit")) {
                // A signon error is tolerated only for host RC 4 with one of the print preview GIL
                // types; every other error produces an HTML error page.
                if(vASFSession.getHostRC() != 4  ||
                   !("SHOW_PPREV".equalsIgnoreCase(vGIL) ||
                     "ARCH_PPREV".equalsIgnoreCase(vGIL) || 
                     "ARCH_QPREV".equalsIgnoreCase(vGIL))) {
                    String vMsg = vASFSession.getHostMessage();
                    vASFSessionError = vASFSession.getError();
                    
                    // Without a host message, DOC1131E with the escaped user ID is used, followed
                    // by the details or by the error ID's text in the request language.
                    if (vMsg == null) {
                        vErrorMsg = vNls.getMessage("DOC1131E", new String[]{escapeMarkup((String)aData.get("userid"))});
                        if (vASFSessionError[3] != null && vASFSessionError[3].length() > 0) {
                            vMsg = concat(new String[]{vErrorMsg, " (", vASFSessionError[3], ")"});
                        }
                        else {
                            vMsg = concat(new String[]{vErrorMsg, " ", vNls.getMessage(vLanguage, vASFSessionError[0], null)});
                        }
                    }
                    traceError(aServletID, new String[]{" implicit signon for ", aSessionID, " failed. ", vMsg});
                    // Each backslash is doubled, so "a\b" becomes "a\\b", because the message is
                    // also placed inside the JavaScript string literal of fnStatus in the page.
                    vMsg = vMsg.replaceAll("\\\\", "\\\\\\\\");
                    String [] vReplacements = { vNls.getMessage("DOC1070I", new String [] {""}),
					                            vNls.getMessage("DOC1070I", new String [] {""}),
					                                                  vMsg};
                    // The replacements fill the title, the heading, and the message used both in
                    // the status line and in the paragraph.
                    vErrorPage = DocBasics.completeString( "<!doctype html public \"-//w3c//dtd html 4.0//en\"><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=WINDOWS-1252\"><title>{0}</title><style type=\"text/css\"><!--BODY '{'font-family: arial'}'--></style><script language=\"JavaScript\">function fnStatus() '{'window.status = \"doc3458 {2}\";'}'</script></head><body ONLOAD=\"fnStatus()\"><h1><img src=\"images/docgsmal.gif\" border=\"0\" width=\"100\" height=\"88\" alt=\"\">{1}</h1><p>{2}</p></body></html>", vReplacements );
                    throw new ListenerErrorException(vErrorPage);
                }
            }
            aData.put("language", vASFSession.getLanguage());
            // Registered as "implicit" with the signon timestamp, which a later signon with the
            // same ID is compared against.
            mASFSessionControl.addSession(aSessionID, vASFSession, "implicit", vTimestamp, vClientAddr);
            vASFSession.saveCmdRequest(aData);
	    }  // try
        catch (ListenerErrorException pEx) {
            // Rethrown as it is, so the generic handler below does not wrap an already built error
            // page.
            throw pEx;
        }
		catch (Exception pEx) {
            String vMsg;
            // For other failures the page shows the host message, or DOC1131E with the user ID, or
            // nothing when the session was never constructed.
            if (vASFSession != null) {
                vMsg = vASFSession.getHostMessage();
                if (vMsg == null) {
                    vErrorMsg = vNls.getMessage("DOC1131E", new String[]{escapeMarkup((String)aData.get("userid"))});
                    vMsg = vErrorMsg;
                }
            } else {
                vMsg = "";
            }
            traceError(aServletID, new String[]{" implicit signon for ", aSessionID, " failed. ", vMsg});
            vMsg = vMsg.replaceAll("\\\\", "\\\\\\\\");
           	String [] vReplacements = { vNls.getMessage("DOC1070I", new String [] {""}),
			                            vNls.getMessage("DOC1070I", new String [] {""}),
                                          vMsg };
            vErrorPage = DocBasics.completeString( "<!doctype html public \"-//w3c//dtd html 4.0//en\"><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=WINDOWS-1252\"><title>{0}</title><style type=\"text/css\"><!--BODY '{'font-family: arial'}'--></style><script language=\"JavaScript\">function fnStatus() '{'window.status = \"doc3458 {2}\";'}'</script></head><body ONLOAD=\"fnStatus()\"><h1><img src=\"images/docgsmal.gif\" border=\"0\" width=\"100\" height=\"88\" alt=\"\">{1}</h1><p>{2}</p></body></html>", vReplacements );
            throw new ListenerErrorException(vErrorPage);
	    }
        
		vASFSession.setSessionTrace(vTrace);
		return vASFSession;
	} // processSignonImplicit

    /**
     * Escapes the characters with a meaning in HTML or in a JavaScript string literal.
     * @param aText, the text to escape, may be null
     * @return the escaped text, or null
     */
    private static String escapeMarkup(String aText) {
        // Null in gives null out; for example "O'Neil<x>" becomes "O&#39;Neil&lt;x&gt;", and a
        // backslash becomes "&#92;".
        if (aText == null) {
            return null;
        }
        StringBuffer vOut = new StringBuffer(aText.length());
        for (int i = 0; i < aText.length(); i++) {
            char c = aText.charAt(i);
            switch (c) {
                case '&': vOut.append("&amp;"); break;
                case '<': vOut.append("&lt;"); break;
                case '>': vOut.append("&gt;"); break;
                case '"': vOut.append("&quot;"); break;
                case '\'': vOut.append("&#39;"); break;
                case '\\': vOut.append("&#92;"); break;
                default: vOut.append(c);
            }
        }
        return vOut.toString();
    }

	
    
    /**
     * Traces a request from a client to the server, when tracing is active.  No ASF command is involved.
     * @param pReq, the HTTP request context object 
     */
    private void handleTraceRequest(Rq pReq) {
        String vKeyword = (String) pReq.mData.get("cm");
        String vText = (String) pReq.mData.get("text");
        // The keyword "trace", in any letter case, writes to the normal trace; every other keyword
        // writes to the performance trace.
        if (vKeyword.equalsIgnoreCase("trace")) {
            trace(pReq.mServletID, new String[]{vText});
        } else {
            tracePerformance(pReq.mServletID, new String[]{vText});
        }
        // The answer only acknowledges: an empty reply object for Java clients or "OK" for others;
        // a failure to send the reply is not reported further.
        if (pReq.mSendJavaReplyObj) {
            try {
                ServletOutputStream vOutStr = (ServletOutputStream) pReq.mServletOutObj;
                DocServerReplyObject vReplyObj = new DocServerReplyObject();
                sendJavaObject2Client(pReq.mServletID, vReplyObj, vOutStr);
            } catch (ServletErrorException pEx) {
            }
        } else {
            PrintWriter vOut = (PrintWriter) pReq.mServletOutObj;
            pReq.mProcessRc.mResultObject = "OK";
            pReq.mProcessRc.miReturnType = 0;
            pReq.mCmdResult.setContenttype("text/html");
            pReq.mCmdResult.setResultString("OK");
            pReq.mCmdResult.setReturnType(0);
        }
    }


    /**
     * Prints method specific error messages.
     * @param pReq, the HttpService request context object
     * @param aErrNumber, 
     * @param aDetailedErrNumber
     * @param aErrorArgs 
     * @param aDetails
     * @param aUserID
     * @param aCommand
     * @param aEx
     */
    private void handleServletError(Rq pReq, String aErrNumber, String aDetailedErrNumber, String[] aErrorArgs, String aDetails,
                                      String aUserID, String aCommand, Exception aEx) {
        ServletCommandResult vCmdResult = pReq.mCmdResult;
        // Marks the command result as an error answer.
        vCmdResult.setErrorPath();
        NLSResourcePool     vNls = NLSResourcePool.getInstance();
        StringBuffer        vOutputS = new StringBuffer();
        String              vStackTrace = "";
        ByteArrayOutputStream vByteOut;
        String              vServletID = (String) pReq.mData.get("DataID:ServletId");

        boolean vSendJavaObject = pReq.mSendJavaReplyObj;
        
        // The session ID is taken from the request data when it was not resolved yet, so the trace
        // can show it.
        if (pReq.mASFSessionID == null)  {
            pReq.mASFSessionID = (String) pReq.mData.get("sessionid");
        }

        String vRemoteHost = (String) pReq.mData.get("DataID:RemoteHost");
        String vRemoteUser = (String) pReq.mData.get("DataID:RemoteUser");

        // Builds a five-character prefix: "BINN " for DOC1045E (busy session), "AENN " for
        // DOC1029E, otherwise "AEN" plus "S" when the session's LRR is active or "N", plus a
        // blank. The code below strips it again with substring(5).
        if (aErrNumber.equalsIgnoreCase("DOC1045E")) {  //Duplicate Command
            vOutputS.append("BINN ");
            }
        else if (aErrNumber.equalsIgnoreCase("DOC1029E")) {
            vOutputS.append("AENN ");
            }
        else {
           vOutputS.append("AEN");
           if ( pReq.mASFSession != null && pReq.mASFSession.isLRRactive() ) {
              vOutputS.append("S ");
           }
           else {
              vOutputS.append("N ");
           }
        }
        
        String vLanguage = (String) pReq.mData.get("language");
        vOutputS.append(aErrNumber);
        vOutputS.append(" ");
        if (aErrorArgs == null) {
            vOutputS.append(vNls.getMessage(aErrNumber));
        }
        else {
            vOutputS.append(vNls.getMessage(aErrNumber, aErrorArgs));
        }
        String vErrorReply = "";
        // Explicit signon errors get the details appended and, for HTML clients, are returned as
        // the logon screen; the busy error goes back as it is, and all others get the DOC1201I and
        // DOC1203I texts.
        if (aCommand != null && aCommand.equalsIgnoreCase("signonexplicit")) {
            if (aDetails != null && aDetails.length() > 0) {
                vOutputS.append(" (");
                vOutputS.append(aDetails);
                vOutputS.append(")");
            }
            if (vSendJavaObject) {
                vErrorReply = vOutputS.toString();
            } else {
            	trace(vServletID, new String[]{"Before loginXML() - Invocation Point 3"});
		        trace(vServletID, new String[]{"(String) aData.get(DOC_SERVLET_ARG_HOSTNICKNAME)  = " + (String) pReq.mData.get("hostnickname")});
                vErrorReply = loginXML(vLanguage, vOutputS.toString().substring(5), 
                              mLangCodeArr, mHostConnectArr, 
                              (String) pReq.mData.get("hostnickname"), aUserID);
            }
			traceError(vServletID, new String[]{"Sending back logon screen with error message \"", vOutputS.toString(), "\" to calling instance."});
        }
        else if (aErrNumber.equalsIgnoreCase("DOC1045E")) {
            vErrorReply = vOutputS.toString();
            traceError(vServletID, new String[]{"Sending back error message \"", vOutputS.toString(), "\" to calling instance."});
        }
        else {
           vOutputS.append(" ");
           vOutputS.append(vNls.getMessage("DOC1201I"));
           vOutputS.append(" ");
           vOutputS.append(vNls.getMessage("DOC1203I"));
           vErrorReply = vOutputS.toString();
            traceError(vServletID, new String[]{"Sending back error message \"", vOutputS.toString(), "\" to calling instance."});
        }

        String vCommandList = (String) pReq.mData.get("commandlist");
        // With a call level, an implicit cancel or DOC1029E, the message without its prefix is
        // returned as a plain HTML error page with DOC1081I.
        if ((String) pReq.mData.get("calllevel") != null || (vCommandList != null && 
                   vCommandList.equals("implicitcancel")) || aErrNumber.equalsIgnoreCase("DOC1029E")) {
            // the error is returned as a plain HTML page
            vErrorReply = getErrorHTML(vErrorReply.substring(5), vLanguage, "DOC1081I");
            pReq.mRes.setContentType("text/html");
        }
        
        // Java clients get the error sent right away; for HTML clients it is stored for
        // returnToClient.
        if (vSendJavaObject) {
            ServletOutputStream vOutStr = (ServletOutputStream) pReq.mResultObject;

            try {
                sendErrorJavaObj2Client(vServletID, vErrorReply, vOutStr);
            } catch (ServletErrorException pEx) {
            }
        } else {
            pReq.mProcessRc.mResultObject = vErrorReply;
            pReq.mProcessRc.miReturnType = 0;
            vCmdResult.setContenttype("text/html");
            vCmdResult.setResultString(vErrorReply);
            vCmdResult.setReturnType(0);
        }
        // The stack trace is captured as text for the error trace.
        if (aEx != null) {
            // print stacktrace
            vByteOut = new ByteArrayOutputStream();
            aEx.printStackTrace(new PrintStream(vByteOut));
            vStackTrace = vByteOut.toString();
        }
        
        // The buffer is reused for the log and trace text, which also carries the detailed error
        // message.
        vOutputS.setLength(0);
        vOutputS.append(aErrNumber); 
        
        vOutputS.append(" "); 
        vOutputS.append(vNls.getMessage(aErrNumber));
        if (aDetailedErrNumber != null) {
            vOutputS.append(" "); 
            vOutputS.append(aDetailedErrNumber);
            vOutputS.append(" "); 
            if (aErrorArgs == null) {
                vOutputS.append(vNls.getMessage(aDetailedErrNumber));
            }
            else {
                vOutputS.append(vNls.getMessage(aDetailedErrNumber, aErrorArgs));
            }
        }
        log(vServletID, aErrNumber, null, false, true);
        if (aDetailedErrNumber != null) {
            log(vServletID, aDetailedErrNumber, aErrorArgs, false, true);
        }
        // The password is removed before hashToTrace dumps the request data.
        pReq.mData.remove("password");

		traceError(vServletID, new String[]{"ERROR", " ", vOutputS.toString(),
                    " DETAILS: ", aDetails, " SESSION ID: ",
                    pReq.mASFSessionID, " LANGUAGE: ", vLanguage, 
                    " LAST COMMAND: ", aCommand, " REMOTE HTTP CLIENT: ", vRemoteHost, 
                    " REMOTE HTTP USER: ", vRemoteUser,
                    " DATA TRACE: ", hashToTrace(pReq.mData),
                    " STACK TRACE:\n", vStackTrace});
    }


    /**
     * Prints method specific error messages.
     * @param pReq, the HttpService request context object
     * @param aSessionErrors
     * @param aCommand
     */
    private void handleSessionError(Rq pReq, String[] aSessionErrors, String aCommand) {
        DocTracer vTracer = DocTracer.getInstance();
        ServletCommandResult vCmdResult = pReq.mCmdResult;
        vCmdResult.setErrorPath();
        // Remote user and host are formatted as in setClientInformation: "Anonymous" for no user,
        // and "name (address)" when the host name differs from the address.
        String vRemoteUser = pReq.mReq.getRemoteUser();
        if (vRemoteUser == null || vRemoteUser.length() < 1) {
            vRemoteUser = "Anonymous"; 
        }
        String vRemoteHost = pReq.mReq.getRemoteHost();
        if (vRemoteHost == null) {
            vRemoteHost = pReq.mReq.getRemoteAddr();
        } else if ( ! vRemoteHost.equalsIgnoreCase(pReq.mReq.getRemoteAddr()) ) {
            vRemoteHost = concat(new String[]{vRemoteHost, " (", pReq.mReq.getRemoteAddr(), ")"});
        }
        if ( ! pReq.mSendJavaReplyObj ) {
            // HTML clients get the error string with the XML logon screen. After a signonwithdata
            // the answer is a redirect to the return URL plus "?" plus that string, otherwise an
            // XML string answer.
            String vRC = getSessionErrorString(pReq, true, pReq.mASFSession, pReq.mASFSessionID, aSessionErrors, 
                                          vRemoteHost, vRemoteUser, aCommand, pReq.mData, pReq.mReq.getSession());

            pReq.mProcessRc.mResultObject = vRC;

            if ( pReq.mASFSession.wasSignonwithdata() )  {
                StringBuffer vOSB = new StringBuffer();
                vOSB.append(pReq.mASFSession.getReturnURL());
                vOSB.append('?');
                vOSB.append(vRC);
                vCmdResult.setContenttype("text/html");
                vCmdResult.setResultString(vOSB.toString());
                vCmdResult.setReturnType(1);
                pReq.mReturnURL = pReq.mASFSession.getReturnURL();
                vTracer.traceUser(this,"REDIRECT -- returnUrl=" + pReq.mReturnURL);
                pReq.mProcessRc.miReturnType = 1;
            } else {
                vCmdResult.setContenttype("text/xml");
                vCmdResult.setResultString(vRC);
                vCmdResult.setReturnType(0);
                pReq.mProcessRc.miReturnType = 0;
            }
        } else {
            // Java clients get the plain error string, without XML, sent right away.
            String vRC = getSessionErrorString(pReq, false, pReq.mASFSession, pReq.mASFSessionID, aSessionErrors, 
                                          vRemoteHost, vRemoteUser, aCommand, pReq.mData, pReq.mReq.getSession());
            ServletOutputStream vOutStr = (ServletOutputStream) pReq.mServletOutObj;
            try {
                   sendErrorJavaObj2Client(pReq.mServletID, vRC, vOutStr);
            } catch (ServletErrorException pEx) {
            }
        }
    }

    
    /**
     * Reloads the configuration data for the ASF. It deletes all global Objects and creates
	 * them again.
	 */
    private void reloadConfigData() {
        DocLogger  	vLogger 	= DocLogger.getInstance(); 

        DocTracer  	vTracer 	= DocTracer.getInstance();

        // Statistics are logged and the preview transform is cleaned up while the old global
        // objects still exist.
        DocObjCache vObjCache 	= DocObjCache.getInstance();
        if(vObjCache != null) {
            vObjCache.logStatistics();
        }
        
        IPrintPreviewTransform vPPTransform = DocConfigObject.getInstance().getPrintPreviewTransformObject();
        if (vPPTransform != null ) {
            vPPTransform.cleanUp();
        }
		
		DocTracer.getInstance().traceAlways(this,"Deleting the global instances ...");
        // Every global singleton is deleted, including the logger and the tracer, before any is
        // rebuilt.
        DocObjCache.deleteInstance();
		DocNetworkConfigObject.deleteInstance();
		DocNLSObject.deleteInstance();
		DocLogger.deleteInstance();
		DocTracer.deleteInstance();
		DocConfigObject.deleteInstance();

		// Now reload the entire system ...		

        // without the configpath init parameter the configuration file of the start is read again
        String vConfigPath = (String) mInitData.get("configpath");
        // The "configpath" init parameter is preferred; without it the configuration path read at
        // startup is used again.
        if (vConfigPath == null) {
            vConfigPath = mCfgPath;
        }
        // createInstances rebuilds the configuration objects; the other deleted objects are
        // created explicitly, and their failures are traced, not thrown.
        createInstances(vConfigPath, null);
        // the other global objects deleted above are built again, as the start built them
        DocObjCache.createInstance();
        try {
            DocNetworkConfigObject.createInstance(mNetPath);
            DocNLSObject.createInstance();
        } catch (Exception e) {
            DocTracer.getInstance().traceThrowable(this, e);
        }
        try {
            DocSecurityImplementationBase.createPasswordSecurityClass(AbstractRuntimeContext.getInstance().getConfigLocation());
        } catch (Exception e) {
            DocTracer.getInstance().traceThrowable(this, e);
        }
		logInitInformation();

		// initEnvironment runs last and creates a new session control that replaces the old one;
		// processReloadConfig calls this only when no session exists.
		initEnvironment();
	}
	
	/**
	 * Wraps the message in a reply object and sends it like any other Java reply.
	 */
	private void sendErrorJavaObj2Client(String aServletID, String aMsg, ServletOutputStream aOutputStr)
				throws ServletErrorException {
		sendJavaObject2Client(aServletID, new DocServerReplyObject(aMsg), aOutputStr);
	}
	
	/**
	 * Sends the init reply: the NLS object of the request language (null without a language) and
	 * either the init error text or the host nickname list.
	 */
	private void sendInitObject2Client(HashMap pData, String aServletID, ServletOutputStream aOutputStr) throws ServletErrorException {
        DocServerReplyObject vReplyObj = new DocServerReplyObject();
        DocNLSBaseObject vNLS = null;
        String vLanguage = (String)pData.get("language");
        if (vLanguage != null) {
            vNLS = DocNLSObject.getInstance(vLanguage);
        }
        vReplyObj.setNLSObject(vNLS);
        if (mInitError) {
            StringBuffer vTmp = new StringBuffer();
            vTmp.append(mInitErrorNumber);
            vTmp.append(": ");
            vTmp.append(mInitErrorText);
            vTmp.append(" (");
            vTmp.append(mInitErrorDetails);
            vTmp.append(")");
            vReplyObj.setStatusMessage(vTmp.toString());
        } else {
            vReplyObj.setNetworkHostArray(mHostConnectArr);
        }
        sendJavaObject2Client(aServletID, vReplyObj, aOutputStr);
	}
    
    /**
     * Serializes the reply with Java object serialization inside a GZIP stream, so the client has
     * to unzip before reading the object. The response stream is closed afterwards, so nothing
     * more can be written. Failures are traced and rethrown as a ServletErrorException with empty
     * message numbers; several callers catch it and carry on.
     */
    private void sendJavaObject2Client(String aServletID,  DocServerReplyObject aObject, ServletOutputStream aOutputStr) throws ServletErrorException {

        ObjectOutputStream vOut;
		GZIPOutputStream vGZIPOutputStream;
        
        try {
			vGZIPOutputStream = new GZIPOutputStream(aOutputStr); 
            vOut = new ObjectOutputStream(vGZIPOutputStream);
            vOut.writeObject(aObject);
            vOut.flush();
            vOut.close();
            vGZIPOutputStream.close();
            aOutputStr.close();
        } catch (Exception pEx) {
			traceError(aServletID, new String[]{"sendJavaObject2Client() Exception '", pEx.toString(), "' occurred."});
            throw new ServletErrorException("sendJavaObject2Client()", "", "", new String[]{""}, null);
        }
    }

    /**
     * Activate session trace for the passed user id.
     * Only possible if extended session trace is enabled in the trace configuration.
     */
    private String setSessionTraceUser(HashMap aData) {
        String  vTraceStatus = "";
        
        DocCfgTracingObject vCfg = DocConfigObject.getInstance().getTraceConfigObject();
        // Only with extended session trace enabled. A missing userid leaves the current trace user
        // and an empty status; an empty userid switches user tracing off. The answer is an English
        // HTML page with the status text and DOC1080I.
        if (vCfg.isExtendedSessionTrace()) {
            mSessionTraceUserId = (String) aData.get("userid");
            if ( mSessionTraceUserId != null ) {
                if (mSessionTraceUserId.length() == 0) {
                    mSessionTraceUserId = null;
                    vTraceStatus = "User Session Trace is now inactive";
                }
                else {
                    vTraceStatus = "Session Trace for User '" + mSessionTraceUserId + "' is now active";
                }
            }
        }
        else {
            vTraceStatus = "Activation of User Session Trace is not allowed !!";
        }
        
        DocTracer.getInstance().traceAlways(this,vTraceStatus);
        
        return getErrorHTML( vTraceStatus, "en", "DOC1080I" );
    }

    /**
     * Builds the configuration-derived state in a fixed order: trace and log file names, preview
     * settings, languages, start messages, host nicknames, session control, caretaker and
     * security. init and reloadConfigData call it. A failing helper records an init error and
     * returns, but this method continues with the next step; only a missing security element ends
     * it early.
     */
    private void initEnvironment() { 
        NLSResourcePool     vNlsPool = NLSResourcePool.getInstance();
        DocConfigObject	    vCfgObject = DocConfigObject.getInstance();
        
        String				vNlsLanguage = 	vNlsPool.getActiveLanguage();
        DocTracer 			vTracer = DocTracer.getInstance();
        vTracer.traceAlways(this,"++++ initEnvironment() started");

        DocCfgTracingObject vCfgTracingObject = vCfgObject.getTraceConfigObject();
        if (vCfgTracingObject != null) {
            // Trace and log file names are copied into mInitData, which init publishes in the
            // servlet context.
            mInitData.put( "generictrcfilename", vCfgTracingObject.getFilename() );
            mInitData.put( "generictrcfileextension", vCfgTracingObject.getFileExtension() );
        }
        else {
            vTracer.traceUser(this,"initEnvironment() vCfgTracingObject is null");
            }

        DocCfgLoggingObject vCfgLoggingObject = vCfgObject.getLogConfigObject();
        if (vCfgLoggingObject != null) {
            mInitData.put( "genericlogfilename", vCfgLoggingObject.getFilename());
            mInitData.put( "genericlogfileextension", vCfgLoggingObject.getFileExtension());
        }
        else {
            vTracer.traceUser(this,"initEnvironment() vCfgLoggingObject is null");
        }
        
        doPreviewStuff();

        mLangCodeArr = NLSResourcePool.SUPPORTED_LANGUAGES;
        
        DocLogger vLogger = DocLogger.getInstance();
        vLogger.log("DOC1070I", new String[]{DocBasics.DOC_VERSION}, this);
        vLogger.log("DOC1071I", new String[]{"   ", "   "}, this);
        vLogger.log("DOC1072I", null, this);

        doXslStuff();
        
        doConnectionsStuff();
        
        doSessionControlStuff();
        
        // These values are read from the session control that doSessionControlStuff created just
        // before.
        mInitData.put( "cleanupperiod", Integer.toString(mASFSessionControl.getCleanupPeriod()) );
        mInitData.put( "maximumage", Integer.toString(mASFSessionControl.getMaximumAge()) );
        mInitData.put( "defaultlanguage", vNlsLanguage );
        
// ************************ Initialization of the ASF Caretaker Object. *******************

		IRuntimeContext vRTCContext = AbstractRuntimeContext.getInstance();
		String vCaretakerPersistPath = vRTCContext.getPreviewDirectory();	
		// The caretaker persists into the same preview directory that doPreviewStuff stored.
		mASFCaretaker = new DocASFCaretaker(vCaretakerPersistPath);


        DocCfgSecurityObject vCfgSecurityObject = vCfgObject.getSecurityObject();
		
		// A missing security element is an init error; mClientIPAddrCheckEnabled then keeps its
		// previous value.
		if(vCfgSecurityObject == null) {
            traceError("", new String[]{"The Security element could not be loaded. Check DocConfiguration.xml for the Security element."});
            handleInitError("DOC1207E", "The 'Security' element does not exist in DocConfiguration.xml.", "");
            return;
        }

        mClientIPAddrCheckEnabled = vCfgSecurityObject.isClientIPAddrCheckEnabled();
        
        if(mClientIPAddrCheckEnabled) {
            DocTracer.getInstance().traceAlways(this,"Client IP Address Check is enabled");
        }
        else {
            DocTracer.getInstance().traceAlways(this,"Client IP Address Check is disabled");
        }

        vTracer.traceAlways(this,"++++ initEnvironment() ended");
    } // initEnvironment


     
    /**
     * Only traces the request to build a SIB3 structure.
     * @param vData, the request data
     */
    private void buildSIB3(Hashtable vData) {

         // Only traces the request; nothing is built.
         DocTracer  vTracer = DocTracer.getInstance();
         vTracer.traceUser(this,"About to build a SIB3");
            
    }


    /**
     * Processes initialization errors occured during servlet initialization
     * @param pReq, the HttpService request context object
     */
    protected void  processInitErrors(Rq pReq) {
            
        // The error text reads "<init error text> (<details>)" from the fields set by
        // handleInitError.
        String vStream = concat(new String[]{mInitErrorText, " (", mInitErrorDetails, ")"});
 
        if (pReq.mSendJavaReplyObj) {
            try {
                sendErrorJavaObj2Client(pReq.mServletID, vStream, pReq.mOutStream);
            } catch (ServletErrorException pEx) {}
        }
        else {
            trace(pReq.mServletID, new String[]{"Before loginXML() - Invocation Point 1"});
            trace(pReq.mServletID, new String[]{"(String) vData.get(DOC_SERVLET_ARG_HOSTNICKNAME)  = " + (String) pReq.mData.get("hostnickname")});
	        // A data signon (command 52) gets the error text with return type 1 and its docreturl
	        // as return URL; every other command gets the logon screen XML carrying the error
	        // text.
	        if (pReq.mCmdIndex == 52) {
	            pReq.mReturnURL = (String) pReq.mData.get("docreturl");
				pReq.mProcessRc.mResultObject = vStream;
	            pReq.mProcessRc.miReturnType = 1;
	        }
	        else {
	           String vXML = loginXML(pReq.mLanguage, vStream, mLangCodeArr, mHostConnectArr, 
	                  (String) pReq.mData.get("hostnickname"), "");
			   
	           pReq.mCmdResult.setContenttype( "text/xml" );
	           pReq.mCmdResult.setResultString( vXML );
	           pReq.mCmdResult.setReturnType( 0 );

	           pReq.mProcessRc.mResultObject = loginXML(pReq.mLanguage, vStream, mLangCodeArr, mHostConnectArr, 
	                  (String) pReq.mData.get("hostnickname"), "");
	           pReq.mProcessRc.miReturnType = 0;
	        }
        }
        traceError(pReq.mServletID, new String[]{"This request can't be processed, because an init error occured. The error XML stream was send back to the web-user. "});
    }

	/**
	 * Checks the command and makes routing decisions based on the result.
	 * @param pReq
	 */
	private void processStep1(Rq pReq)
		throws ServletErrorException, SessionErrorException, ListenerErrorException, java.io.IOException {

		
		boolean vIndirect = false;
        ServletCommandResult vCmdResult = pReq.mCmdResult;
    
        switch (pReq.mCmdIndex) {
        
            // The init request finishes at once; only Java clients get the init reply object.
            case 0: {
                if (pReq.mSendJavaReplyObj) {
		      		sendInitObject2Client(pReq.mData, pReq.mServletID, pReq.mOutStream);
                }
				pReq.mRequestFinished = true;
            } break;
        
            case 1: {
                // Explicit signon uses the session ID from the request, padded if short, or a
                // generated one.
                makeSessionID(pReq);
                pReq.mASFSession = processSignonExplicit(pReq);
            } break;

            case 2: {
                pReq.mASFSession = processSignonImplicit(pReq, pReq.mServletID, pReq.mASFSessionID, pReq.mData, pReq.mReq);
            }    break;
              
            case 27: {
                trace(pReq.mServletID, new String[]{"Before loginXML() - Invocation Point 0"});
                trace(pReq.mServletID, new String[]{"(String) vData.get(DOC_SERVLET_ARG_HOSTNICKNAME)  = " + (String) pReq.mData.get("hostnickname")});
                // The logon screen without an error message; no session is involved.
                pReq.mXMLStream = loginXML( (String) pReq.mData.get("language"), 
                                    null, 
                                    mLangCodeArr, 
                                    mHostConnectArr,
                                    null, ""); 
                
        	    pReq.mProcessRc.mResultObject = pReq.mXMLStream;
                pReq.mProcessRc.miReturnType = 0;
                vCmdResult.setContenttype("text/xml");
                vCmdResult.setResultString(pReq.mXMLStream);
                vCmdResult.setReturnType(0);
                
                pReq.mRequestFinished = true;
            } break;

            case 47: {
                pReq.mRequestFinished = true;
                pReq.mAnswer = setSessionTraceUser(pReq.mData);
                pReq.mRes.setContentType("text/html");
                vCmdResult.setContenttype("text/html");
                vCmdResult.setResultString(pReq.mAnswer);
                vCmdResult.setReturnType(0);
                pReq.mProcessRc.mResultObject = pReq.mAnswer;
                pReq.mProcessRc.miReturnType = 0;
            } break;

            case 49: {
                pReq.mRequestFinished = true;
                // The reload answer is a status string; the request ends here.
                pReq.mAnswer = processReloadConfig(pReq.mServletID, pReq.mReq, pReq.mRes);
                pReq.mRes.setContentType("text/xml");
                pReq.mProcessRc.mResultObject = pReq.mAnswer;
                pReq.mProcessRc.miReturnType = 0;
                vCmdResult.setContenttype("text/html");
                vCmdResult.setResultString(pReq.mAnswer);
                vCmdResult.setReturnType(0);
            } break;

            // Ignored requests pass through; the result builders answer them.
            case 50: {
            } break;

            // Indirect signon falls through to the data signon with vIndirect set.
            case 60:
                vIndirect = true;
                pReq.indirectSignon = true;
            case 52: {
                makeSessionID(pReq);
                pReq.mASFSession = processSignonData(pReq, vIndirect);
                // A one-time object ends the request here. The answer is docreturl plus "?" plus
                // the host message when present, and "<NewWin>preview URL</NewWin>" when a new
                // window is needed; with a return URL it is a redirect (type 1), otherwise a
                // string (type 0). Example: return URL R, host message "RC=0" and a new window
                // give "R?RC=0&<NewWin>...</NewWin>".
                if ( pReq.mASFSession.activeOneTimeObject() ) {
                    StringBuffer vOSB = new StringBuffer();
                    pReq.mPreviewFilename = pReq.mASFSession.getPreviewFileName(false);

                    pReq.mRequestFinished = true;
                    pReq.mReturnURL = (String) pReq.mData.get("docreturl");
                    String vHostMessage = pReq.mASFSession.getHostMessage();
                    
                    if ( pReq.mReturnURL != null && 0 < pReq.mReturnURL.length() ) {
                        vOSB.append(((String) pReq.mData.get("docreturl")));
                        if ( vHostMessage != null && 0 < vHostMessage.length() ) {
                            vOSB.append('?');
                            vOSB.append(vHostMessage);
                        }
                        if ( pReq.mASFSession.needNewWindow() )  {
                            StringBuffer vNSB = new StringBuffer();
                            // Uses "&" when the host message already opened the query, otherwise
                            // "?".
                            vOSB.append(( vHostMessage != null && 0 < vHostMessage.length() ) ? '&' : '?');
                            vNSB.append("<NewWin>");
                            vNSB.append(constructPrintPreviewURL(pReq, pReq.mPreviewFilename));
                            vNSB.append("</NewWin>");
                            vCmdResult.setSearchString(vNSB.toString());
                            vOSB.append(vNSB);
                            pReq.mProcessRc.setResultObject(vOSB.toString());
                        }
                        vCmdResult.setContenttype("text/html");
                        vCmdResult.setResultString(vOSB.toString());
                        vCmdResult.setReturnType(1);
                        pReq.mProcessRc.setReturnType(1);
                    }
                    else {
                        if ( vHostMessage != null && 0 < vHostMessage.length() ) {
                            vOSB.append(vHostMessage);
                        }
                        if ( pReq.mASFSession.needNewWindow() )  {
                            StringBuffer vNSB = new StringBuffer();
                            vOSB.append('?');
                            vNSB.append("<NewWin>");
                            vNSB.append(constructPrintPreviewURL(pReq, pReq.mPreviewFilename));
                            vNSB.append("</NewWin>");
                            vCmdResult.setSearchString(vNSB.toString());
                            vOSB.append(vNSB);
                            pReq.mProcessRc.setResultObject(vOSB.toString());
                        }
                    
                    vCmdResult.setContenttype("text/html");
                    vCmdResult.setResultString(vOSB.toString());
                    vCmdResult.setReturnType(0);
                    pReq.mProcessRc.setReturnType(0);
                    }
                }
           } break;
            
           case 53: {
                pReq.mRequestFinished = true;
                // The business call's answer is a redirect URL when docrettype is "url" (any
                // letter case), otherwise an XML string answer.
                pReq.mAnswer = processRunTransaction(pReq);
                pReq.mReturnURL = pReq.mAnswer;
                if ( "url".equalsIgnoreCase((String) pReq.mData.get("docrettype")) ) {
	                pReq.mProcessRc.miReturnType = 1;
                    vCmdResult.setResultString(pReq.mReturnURL);
                    vCmdResult.setReturnType(1);
                }   
                else {
                    pReq.mRes.setContentType("text/xml");
                    pReq.mProcessRc.mResultObject = pReq.mAnswer;
	                pReq.mProcessRc.miReturnType = 0;
                    vCmdResult.setContenttype("text/xml");
                    vCmdResult.setResultString(pReq.mAnswer);
                    vCmdResult.setReturnType(0);
                } 
            } break;

		   // resumetransaction
           case 54: {
                pReq.mRequestFinished = true;

                // The return URL is read only after a return URL to another host has been dropped.
                pReq.mAnswer = processResumeTransaction(pReq);
                dropForeignReturnURL(pReq);
                pReq.mReturnURL = (String) pReq.mData.get("docreturl");
                if ("url".equalsIgnoreCase((String) pReq.mData.get("docrettype")) ) {
	                pReq.mProcessRc.miReturnType = 1;
                    vCmdResult.setResultString(pReq.mReturnURL);
                    vCmdResult.setReturnType(1);
                } 
	            else {
                    pReq.mRes.setContentType("text/xml");
                    pReq.mProcessRc.mResultObject = pReq.mAnswer;
	                pReq.mProcessRc.miReturnType = 0;
                    vCmdResult.setContenttype("text/xml");
                    vCmdResult.setResultString(pReq.mAnswer);
                    vCmdResult.setReturnType(0);
	            }
                
           } break;
            
            default: {
                // Every other command works on an existing session; commands 45 and 38 ask session
                // control for an immediate session check.
                boolean vImmediateSessionCheck = false;
				switch (pReq.mCmdIndex) {
                    case 45:
                    case 38:
                    {
                        vImmediateSessionCheck=true;
                    } break;
                }
                
                // getSession may return null; the language comes from session control or falls
                // back to the default and is written into the request data.
                pReq.mASFSession = mASFSessionControl.getSession(pReq.mASFSessionID, pReq.mClientIPAddr, vImmediateSessionCheck);
                pReq.mLanguage = mASFSessionControl.getSessionLanguage(pReq.mASFSessionID);
                if(pReq.mLanguage == null) {
                    pReq.mLanguage = getDefaultLanguage();
                }
                pReq.mData.put("language", pReq.mLanguage);
    
                if (pReq.mASFSession != null)  {
                    pReq.mASFSession.setLastCommandIndex(pReq.mCmdIndex);
                    pReq.mASFSession.saveCmdRequest(pReq.mData);
					pReq.mSessionTraceActive = pReq.mASFSession.isSessionTraced();
                    if ( pReq.mSessionTraceActive ) {
                        DocTracer.getInstance().startSessionTrace();
                    }
                    
                    // A command not valid in the session state is rewritten to 50 with reason 2,
                    // so processStep2 and the result builders treat it as ignored.
                    if(!pReq.mASFSession.isRequestValidforSessionState(pReq.mCmdIndex)) {
                        // set command to ignore the request
                        pReq.mCmdIndex = 50;
                        pReq.mIgnoreRequestReasonCode = 2;
                    }
                }
				
				
            } break;
        }


        // A pending session error throws after routing, except for command 25 and for host RC 4
        // with a print preview GIL type, the same exemption as in processSignonImplicit.
        if (pReq.mASFSession != null &&
            pReq.mASFSession.checkError("processStep1") &&
            pReq.mCmdIndex != 25) {
            
            String  vGIL = (String) pReq.mData.get("asfgilobject");
            if (pReq.mASFSession.getHostRC() != 4 ||
                   !("SHOW_PPREV".equalsIgnoreCase(vGIL) ||
                     "ARCH_PPREV".equalsIgnoreCase(vGIL) ||
                     "ARCH_QPREV".equalsIgnoreCase(vGIL))) {
                throw new SessionErrorException(DocBasics.DOC_SERVLET_COMMANDS[pReq.mCmdIndex][0], pReq.mASFSession, null);
            }
        }
        
	}// processStep1


	/*
	 * setClientInformation:	Sets client information
	 * @param Rq
	 */
	private void setClientInformation(Rq pReq) {
		// remote user context
		pReq.mRemoteUser = pReq.mReq.getRemoteUser();
		// A missing remote user becomes "Anonymous"; a host name that differs from the address
		// becomes "name (address)".
		if (pReq.mRemoteUser == null || pReq.mRemoteUser.length() < 1) {
			pReq.mRemoteUser = "Anonymous";
		}
		// remote host context
		pReq.mRemoteHost = pReq.mReq.getRemoteHost();
		if (pReq.mRemoteHost == null) {
			pReq.mRemoteHost = pReq.mReq.getRemoteAddr();
		} else if (!pReq.mRemoteHost.equalsIgnoreCase(pReq.mReq.getRemoteAddr())) {
			pReq.mRemoteHost = concat(new String[] { pReq.mRemoteHost, " (", pReq.mReq.getRemoteAddr(), ")" });
		}
		// Stored in the request data for status screens, error traces and the address check.
		pReq.mData.put("DataID:RemoteHost", pReq.mRemoteHost);
		pReq.mData.put("DataID:RemoteUser", pReq.mRemoteUser);

		// The address check uses this combined host string; null disables the check for this
		// request.
		if (mClientIPAddrCheckEnabled) {
			pReq.mClientIPAddr = pReq.mRemoteHost;
		} else {
			pReq.mClientIPAddr = null;
		}
		return;
	}


	/*
	 * Perform some initial command processing.
	 * - Send a command to an active ASF session.
	 * - Perform some postprocessing.
	 * @param pReq
	 */
	private void processStep2(Rq pReq)
		throws ServletErrorException, SessionErrorException, ListenerErrorException, java.io.IOException {

		// Case order matters: case 20 falls through into default.
		switch (pReq.mCmdIndex) {
			
			case 2: {
				// The implicit signon result replaces the whole ProcessRc with the preview result.
				pReq.mProcessRc = processPostSignonRequests(pReq, pReq.mServletID, pReq.mASFSessionID, pReq.mASFSession, pReq.mData, pReq.mReq, pReq.mClientIPAddr);
			    pReq.mHtmlStream = (String) pReq.mProcessRc.getResultObject();
			    if ( pReq.mHtmlStream != null ) {
			        pReq.mClose = true;
					pReq.mCmdResult.setContenttype("text/html");
					pReq.mCmdResult.setResultString(pReq.mHtmlStream);
					pReq.mCmdResult.setReturnType(0);
					pReq.mProcessRc.mResultObject = pReq.mXMLStream;
					pReq.mProcessRc.miReturnType = 0;
			    }
			    // A finished request clears the session ID, since processPostSignonRequests
			    // already handed the session back and doGet must neither hand it back again nor
			    // end it.
			    pReq.mRequestFinished = pReq.mProcessRc.isRequestFinished();
			    if (pReq.mRequestFinished) {
			        pReq.mASFSessionID= null;
			    }
			    
			} break;
			// The session's error is reset before command 20 is processed by the default case.
			case 20: {
			    if (pReq.mASFSession != null) {
			        pReq.mASFSession.resetError();
			    }
			}
			default: {
			    processSessionRequest(pReq.mServletID, pReq.mCmdIndex, 
			                                       pReq.mASFSessionID, pReq.mASFSession, pReq.mData, pReq.mClientIPAddr);
			} break;
	
			// These commands get their answer from the result builders or were already handled in
			// processStep1.
			case 23:
			case 24:
			case 50:
			case 52:
			case 60:
			{
			    // nothing to do here
			} break;
			case 26:  {
				if( pReq.mASFSession == null) {
		
				} 
			} break;

		}
		return;
	} // processStep2


	/*
	 * handles the cancelling of ASF session by user 
	 */
	private void endTheMatter(Rq pReq,boolean aSignoff) {
		String vStatus = null;
        DocTracer     vTracer = DocTracer.getInstance();

        vTracer.traceUser(this, "Entering endTheMatter()");
		try {
            // The cancel answer is built first unless the session is an implicit preview; a
            // failure is traced and deletion is still attempted.
            if( pReq.mASFSession != null && !pReq.mASFSession.isImplicitPreview() ) {
                processCancel ( pReq );		    
            }
            
        }
        catch (Exception e) {
            vTracer.traceThrowable(this, e);
        }
        try {
			// The session is deleted only while the command result still reports it as present;
			// processImplicitCancel marks it deleted when it already removed it.
			if ( pReq.mCmdResult.isSessionThere() )  {
                vStatus = mASFSessionControl.deleteSession(pReq.mASFSessionID, aSignoff);
            }
        }
        catch (Exception e) {
            vTracer.traceThrowable(this, e);
        }
        vTracer.traceUser(this, "Status of deleted session " + vStatus);
        // Clearing the ID keeps later code from handing back the deleted session.
        pReq.mASFSessionID = null;
        vTracer.traceUser(this, "Leaving endTheMatter()");
    }


    /**
     * Passes the session cookie of the request (or the one the ASF session remembered) on to the
     * response, so that the client keeps its session across a redirect.
     * @param pReq, the HTTP request context object
     */
    private void propagateCookies(Rq pReq) {
        String vValue = pReq.mSessionCookieValue;
        // The JSESSIONID value remembered by the ASF session takes precedence over the incoming
        // cookie value.
        if (pReq.mASFSession != null && pReq.mASFSession.getJSESSIONIDValue() != null) {
            vValue = pReq.mASFSession.getJSESSIONIDValue();
        }
        if (vValue != null && vValue.length() > 0) {
            pReq.mRes.addCookie(new Cookie(SESSIONCOOKIE_NAME, vValue));
        }
    }

    /**
     * Drops the return URL ("docreturl") of the request if it leads to another host than the one
     * the request came to, so that the request goes on as one without a return URL. A relative
     * URL stays on this host and is kept.
     * @param pReq, the HTTP request context object
     */
    private void dropForeignReturnURL(Rq pReq) {
        String vURL = (String) pReq.mData.get("docreturl");
        if (vURL == null) {
            return;
        }
        try {
            URI vURI = new URI(vURL);
            // Kept when the URL has no scheme and does not start with "//" (relative, e.g.
            // "/app/done"), or when its host equals the server name ignoring case. Removed
            // otherwise, including URLs that do not parse and "//otherhost/x".
            if ((vURI.getScheme() == null && !vURL.startsWith("//"))
                    || pReq.mReq.getServerName().equalsIgnoreCase(vURI.getHost())) {
                return;
            }
        } catch (URISyntaxException pEx) {
        }
        pReq.mData.remove("docreturl");
    }

    /**
     * Creates the session ID, if there is no one in the request 
     * @param pReq 
     */
    private void makeSessionID(Rq pReq) {
        if (pReq.mData.containsKey("sessionid")) {
           pReq.mASFSessionID = (String) pReq.mData.get("sessionid");
           // IDs shorter than ten characters get ten blanks appended, e.g. "abc" becomes 13
           // characters.
           if(pReq.mASFSessionID.length() < 10) {
               trace(pReq.mServletID, new String[]{"Passed session id (" + pReq.mASFSessionID + ") is too short (< 10). Appending 10 ' 's !!"});
               pReq.mASFSessionID = pReq.mASFSessionID + "          ";
           }
        }
        else  {
            
            // A combination of the timestamp of the request 
            // and the Internet session id is used for this.
            pReq.mASFSessionID = Long.toHexString(new Date().getTime()).toUpperCase();
            // The generated ID is hex digits 6 to 9 of the uppercase current time in milliseconds
            // plus the HTTP session ID, e.g. "18F3A2B4C5D" gives "B4C5" plus the session ID;
            // getSession() creates the HTTP session if there is none.
            pReq.mASFSessionID = 
				new StringBuffer()
						.append(pReq.mASFSessionID.substring(6, 10))
							.append(pReq.mReq.getSession().getId()).toString();      
        } 
    }
    
    /*
     *  returnToClient:   Finishes the processing cycle and sends the results in the ServletCommandResult to the client
     */
    private void returnToClient(Rq pReq) throws ServletErrorException, SessionErrorException, java.io.IOException {
		HttpServletResponse vConnectionObj = pReq.mRes;
		DocHttpResponseTraceStruc vResponseTraceStruc, vResponseTraceStrucRef = new DocHttpResponseTraceStruc("Resp", true);
		ServletCommandResult vCmdResult = pReq.mCmdResult;
        DocTracer vTracer = DocTracer.getInstance();

		// The return type chooses between a redirect (1) and a written string (0).
		int vReturnType = vCmdResult.getReturnType();
            
        String vContentType = determineContentType(pReq.mCmdResult);
			
		trace(pReq.mServletID, new String[]{"Request was successful, sending answer back to calling instance."});
		// Java clients get the result object serialized; getJavaProcessResult ensures it is a
		// reply object.
		if (pReq.mSendJavaReplyObj) {
            pReq.mReplyObj = (DocServerReplyObject) pReq.mProcessRc.getResultObject();
			sendJavaObject2Client(pReq.mServletID, pReq.mReplyObj, pReq.mOutStream);
		} else {
			pReq.mAnswer = (String) pReq.mProcessRc.getResultObject();
			switch (vReturnType) {
			    case 1: {
			        String vReturnStr = vCmdResult.getResultString();
			        try {
			            vResponseTraceStruc = vResponseTraceStrucRef;
			            vResponseTraceStruc.setResponse(this, vConnectionObj);
			            vTracer.traceUser(this, "About to sendRedirect to \"" +
			                                              vCmdResult.getResultString() + "\"");
			                                    
			            // The URL is encoded for the session, cleaned by purifyUrl and sent with
			            // the session cookie; a failure writes the stack trace into the response
			            // body instead.
			            vReturnStr = pReq.mRes.encodeRedirectURL(vReturnStr);
			            vReturnStr = DocBasics.purifyUrl(vReturnStr);
  						propagateCookies(pReq);
			            pReq.mRes.sendRedirect(vReturnStr);
					} catch (Exception pEx) {
					    PrintWriter vPW = pReq.mRes.getWriter();

                        vTracer.traceThrowable(this, pEx);  
                        if (vReturnStr != null) {
                            vTracer.traceBufferDump(this, 0, "ER", vReturnStr.getBytes(), "Bad redirect URL", null, null);
                        }
                        pEx.printStackTrace(vPW);
                        vPW.flush();
                        vPW.close();
                    }
                } break;

                case 0: {
                    // A null result is replaced by a fixed placeholder text.
                    String vReturnStr = vCmdResult.getResultString();
                    if ( vReturnStr != null ) {
                        pReq.mRes.setContentType(vContentType);
                        // setCharacterEncoding exists only from Servlet API 2.4 on, so it is
                        // skipped on older containers.
                        if (!mServletAPIVersionLower24) {
                            vTracer.traceUser(this, "Enc Before: " + pReq.mRes.getCharacterEncoding());
                        	pReq.mRes.setCharacterEncoding("UTF-8");
                        	vTracer.traceUser(this, "Enc After: " + pReq.mRes.getCharacterEncoding());
                        }
                    }
                    else {
                        pReq.mRes.setContentType("text/html");
                        vReturnStr = "Result String is NULL!";
                    }
            
                    vTracer.traceUser(this, "Result   : " + vReturnStr);
		    
                    pReq.mOutWriter = pReq.mRes.getWriter();
                    vResponseTraceStruc = vResponseTraceStrucRef;
                    vResponseTraceStruc.setResponse(this, vConnectionObj);
            
                    pReq.mOutWriter.print(vReturnStr);

                    String vSessionFromReq = (String) pReq.mData.get("JSESSIONID"); 
                    vTracer.traceUser(this, "<.> About to retrieve cookie value from ASFSession");
                    if (pReq.mASFSession != null) {
                        String vRememberedSession = pReq.mASFSession.getJSESSIONIDValue();
                        if (vSessionFromReq != null) {
                            vTracer.traceUser(this, "<.> About to match cookie values");
                            vTracer.traceUser(this, "<.> Incoming Cookie: " + vSessionFromReq);
                            if (vRememberedSession != null) {
                                vTracer.traceUser(this, "<.> Remembered value: " + vRememberedSession);
                                if (vRememberedSession.equals(vSessionFromReq)) {
                                    vTracer.traceUser(this, "<.>--- Cookies match ---<.>");
                                }
                                else {
                                    vTracer.traceUser(this, "<.>??? Cookies don't match ???<.>");
                                }
                            }
                        }
                        vTracer.traceUser(this, "<.> Remembered value: " + vRememberedSession);
                    	// The remembered JSESSIONID is set as a cookie when the client sent no
                    	// cookies or a different value.
                    	if ((vRememberedSession != null) && 
                    		((pReq.mIncomingCookies == 0) || (!vRememberedSession.equals(vSessionFromReq)))) {
                            vTracer.traceUser(this, "<.> No incoming session cookie or mismatch");
                            vTracer.traceUser(this, "<.> Remembered value: " + vRememberedSession);
                            vTracer.traceUser(this, "<.> Setting Cookie to remembered value");
                    	    Cookie vSessionCookie = new Cookie("JSESSIONID", vRememberedSession);
                            pReq.mRes.addCookie(vSessionCookie);
                            vTracer.traceUser(this, "<.> Cookie added");
                    	}
                    }
                    else {
                        vTracer.traceUser(this, "<.> Don't have an ASFSession object");
                    }
                    pReq.mClose = true;
                } break;

				default:
				    
					pReq.mOutWriter.print("This is not supposed to happen");
			        pReq.mClose = true;
                break;

			}
		} // end of else
	} // end of returnToClient

    



    /**
     * Calls getSessionId and handles the exceptions
     * @param pReq, the HttpService request object
     */
    private void getAndCheckSessionID(Rq pReq) throws ListenerErrorException, ServletErrorException {
        try {
            pReq.mASFSessionID = getSessionId(pReq.mCmdIndex, pReq.mData, pReq.mReq);
        }
        catch(DocBusyDuplicateCommandIndexException e) {
            DocTracer.getInstance().traceError(this, "DocBusyDuplicateCommandException raised for vCmdIndex = " + pReq.mCmdIndex + " .  vCmdIndex will be set to IGNORE_REQUEST.");
            pReq.mCmdIndex = 50;
            pReq.mIgnoreRequestReasonCode = 1;
        }
    } // getAndCheckSessionID

		 
	// processRunTransaction:	Processes a runtransaction request.
	// @return String

	private String processRunTransaction(Rq pReq) {
        DocTracer vTracer = DocTracer.getInstance();
        vTracer.traceUser(this,"About to process a runtransaction request");
		
		return new DocSampleHostCalls(pReq.mData, getServletContext(), 
		                   new StringBuffer(getHTTPProtocol(pReq.mReq)).append("://").toString()).invokeBusinessApplication(true);
	} // end of processRunTransaction

    
    
	// processResumeTransaction:	Processes a resumetransaction request.
	// @return String

	private String processResumeTransaction(Rq pReq) {

        DocTracer vTracer = DocTracer.getInstance();

		vTracer.traceUser(this, "About to process a resumetransaction request");

		return new DocSampleHostCalls(pReq.mData, getServletContext()
			, new StringBuffer(getHTTPProtocol(pReq.mReq)).append("://").toString()).resumeBusinessApplication();		

	} // end of processResumeTransaction

    
	// processCancel:	Handles the user request to kill the session

	private String processCancel(Rq pReq)
			throws ServletErrorException {

        ServletCommandResult vCmdResult = pReq.mCmdResult;
		DocASFSession aASFSession = pReq.mASFSession;
		String              vHTMLStream = null;
		boolean             vRedirect = pReq.mRedirect;
		boolean             vFinished = pReq.mFinished;
		
		   try {
			   vCmdResult.setContenttype("text/html");
			   pReq.mRes.setContentType("text/html");
			   
	     	   // The answer depends on how the session signed on.
	     	   switch(aASFSession.getSignonMode()) 
	     	   {
	               case DocASFSession.DOC_ASF_SIGNONEXPLICIT:
	               {
	          	      // Explicit signons reload the request URI cut at its last "/", e.g.
	          	      // "/doc/servlet" gives "/doc".
	          	      String vRedirectURL = concat(new String[]{pReq.mReq.getRequestURI().substring(0, pReq.mReq.getRequestURI().lastIndexOf("/"))});
				      vHTMLStream = reloadPage(vRedirectURL, null, "", "");
					  
	                  vCmdResult.setResultString(vHTMLStream);
                      vCmdResult.setReturnType(0);
	               }
				   break;

	               case DocASFSession.DOC_ASF_SIGNONIMPLICIT: 
				   {
                    vHTMLStream = processImplicitCancel(pReq);
	               }
				   break;

				   case DocASFSession.DOC_ASF_SIGNONDATA:
				   case DocASFSession.DOC_ASF_SIGNONINDIRECT: 
				   {
	                  // Data and indirect signons redirect to the return URL, plus "?" and the
	                  // search string when one was set.
	                  pReq.mReturnURL = pReq.mASFSession.getReturnURL();
                      pReq.mProcessRc.miReturnType = 1;
	                  if (vCmdResult.hasSearchString()) {
						  StringBuffer vOSB = new StringBuffer();
	                      vOSB.append(pReq.mASFSession.getReturnURL());
	                      vOSB.append('?');
	                      vOSB.append(vCmdResult.getSearchString());
	                      vCmdResult.setResultString(vOSB.toString());
	                  }
	                  else {
						  vCmdResult.setResultString(pReq.mASFSession.getReturnURL());
	                  }
					  vCmdResult.setReturnType(1);
	                  vHTMLStream = null;
	                  vRedirect = true;
	               }
				   break;
	                    
	               default: 
				   {
				        vHTMLStream = null;
	               }
				   break;
	     	   }

	           trace(pReq.mServletID, new String[]{"Web-user linked back to ", getHTTPProtocol(pReq.mReq),
	                                                "://", pReq.mReq.getServerName(), ":", String.valueOf(pReq.mReq.getServerPort()),
	                  					            pReq.mReq.getRequestURI().substring(0, pReq.mReq.getRequestURI().lastIndexOf("/"))});

			   trace(pReq.mServletID,new String[]{" has terminated the ASF session ", pReq.mASFSessionID, "."});
			   // The finished and redirect flags are written back to the request context.
			   vFinished = true;
			 }
            catch (Exception e) {
               // Any failure becomes DOC1040E; endTheMatter catches and traces it.
               throw new ServletErrorException("cancel", "DOC1040E", null, new String[]{pReq.mASFSessionID}, e);
            }
            pReq.mRedirect = vRedirect;
			 pReq.mFinished = vFinished;	

			 return vHTMLStream;
	} // processCancel
	
	
	
    
	// processImplicitCancel
	// return: String

	private String processImplicitCancel(Rq pReq) {

		DocASFSession aASFSession = pReq.mASFSession;
		String              vLanguage = pReq.mLanguage;
		String              vHTMLStream = null;
		String              vStatus = null;

			int vForceResumeType = aASFSession.getForceResumeType();
	        String vForceResumeURL = aASFSession.getReturnURL();

	        // The session's force-resume type decides the cancel answer.
	        switch(vForceResumeType) {
		
	        case DocASFSession.FRTYPE_UNKNOWN:  {
	        	 
				String vRedirectURL = concat(new String[]{            
						pReq.mReq.getRequestURI().substring(0, pReq.mReq.getRequestURI().lastIndexOf("/")), 
														DocBasics.completeString("/html/docw4w_{0}.html", new String[]{vLanguage.toLowerCase()})});
	        	vHTMLStream = reloadPage(vRedirectURL, null, "", "");
				pReq.mCmdResult.setContenttype("text/html");
				pReq.mCmdResult.setResultString(vHTMLStream);
				pReq.mCmdResult.setReturnType(0);
			}
		    break;
	    
	        case DocASFSession.FRTYPE_XML: {
			    // The XML type deletes the session here, records the deletion in the command
			    // result and answers with the status returned by deleteSession.
			    vStatus = mASFSessionControl.deleteSession(pReq.mASFSessionID, true);
				pReq.mCmdResult.setSessionDeleted();
				pReq.mCmdResult.setContenttype("text/xml");
				vHTMLStream = vStatus;
				pReq.mCmdResult.setResultString(vStatus);
			}
		    break;

			case DocASFSession.FRTYPE_REDIR: 
			{
			   // The redirect type answers only when the return URL is non-empty; otherwise
			   // nothing is set.
			   if (vForceResumeURL != null && vForceResumeURL.length() > 0) {
				   pReq.mProcessRc.setReturnType(1);
				   pReq.mReturnURL = vForceResumeURL;
				   pReq.mCmdResult.setContenttype("text/html");
				   pReq.mCmdResult.setResultString(vForceResumeURL);
			   }
            }
		    break;
		}

		return vHTMLStream ;
	} // processImplicitCancel

    
    /**
     * Reload the XSL transformation data for the ASF. Nothing to do here.
     */
    protected void doXslStuff() {
    }


    /**
     * Reload the Connection data for the ASF.
     */
    protected void  doConnectionsStuff() {
        
        DocTracer vTracer = DocTracer.getInstance();
        vTracer.traceAlways(this, "About to obtain the nicknames list");

        DocCfgHostObject[] vHostsArray = null;
        
        try {
            DocNetworkConfigObject vCfgNetwork = DocNetworkConfigObject.getInstance();
            if (vCfgNetwork != null) {
               vHostsArray = vCfgNetwork.getHostList();
            }
            else {
                vTracer.traceError(this, " vDocNetworkConfigObject = DocNetworkConfigObject.getInstance() was null   "); 
                handleInitError("DOC1026E", "The list of configured host connections could not be read from the network configuration object", ""); 
                return;
            }
            if (vHostsArray == null) {
                throw new Exception("The network configuration object returned a null pointer!");
            }
            // One nickname per configured host; a missing host list or any failure records
            // DOC1026E.
            mHostConnectArr = new String[vHostsArray.length];
            for (int i=0; i<=vHostsArray.length-1; i++) {
                mHostConnectArr[i] = vHostsArray[i].getNickname();
            }
        } catch (Exception e) {
            handleInitError("DOC1026E", 
                            "The list of configured host connections could not be read from the network configuration object", 
                            e.toString());
        }
    }

    
    /**
     * Reload the Preview data for the ASF.
     */
    protected void  doPreviewStuff() {
        DocTracer                vTracer = DocTracer.getInstance();

        IRuntimeContext         vRTCContext = AbstractRuntimeContext.getInstance();
        String                   vData = null;

        DocConfigObject          vCfgObject = DocConfigObject.getInstance();
        DocCfgASFServletObject   vASFServletCfg = vCfgObject.getASFServletConfigObject();
        DocCfgPreviewObject      vPreviewCfg = null;
        DocCfgPreviewTransform    vPreviewTransformCfg = null;

        // The preview directory from the runtime context is stored in mPreviewPath and in
        // mInitData.
        String vPreviewDirectory = vRTCContext.getPreviewDirectory();
		mPreviewPath = vPreviewDirectory;
        mInitData.put("previewdirectory", vPreviewDirectory);
        vTracer.traceAlways(this,"Used Preview directory: " + vPreviewDirectory);

        // Now get and verify the configuration.

        vPreviewCfg = vASFServletCfg.getPreviewObject();
        vData = vPreviewCfg.getHTMLPath();

        if(vData==null || vData.length()==0)
        {
            handleInitError("DOC1028E", 
                    "The preview HTML path could not be retrieved from the servlet configuration object", 
                    "The method \"getPreviewHTMLPath()\" returned a null pointer or an emptry string.");
            return;
        }
        
        // The HTML path is normalized to start and end with "/", e.g. "preview/html" becomes
        // "/preview/html/".
        if(!vData.startsWith("/"))
        {
            vData = concat(new String[]{"/", vData});
        }

        if(!vData.endsWith("/"))
        {
            vData = concat(new String[]{vData, "/"});
        }
        
        mInitData.put("previewhtmlpath", vData);

		// Get the active preview transformation.
		
		vPreviewTransformCfg = vPreviewCfg.getActiveTransform();
		if (vPreviewTransformCfg == null) {
			handleInitError("DOC1204E", "Print Preview: Initialization error (Configuration !!).", "");
            traceError("", new String[]{"No active Transform was found in the Configuration object !!"});
			return;
			}

        DocTracer.getInstance().traceAlways(this, "Used (active) Preview Transform = " + vPreviewTransformCfg.getName());

        // The extension must be non-empty; it becomes the preview file type for new sessions.
        vData = vPreviewTransformCfg.getExtension();	
        if (vData==null || vData.length()==0) {
            handleInitError("DOC1027E", 
                            "An error occurred during the initialization of the servlet.", 
                            "The method \"PreviewTransform.getExtension()\" returned a null pointer or an emptry string.");
            return;
        }
        
        mInitData.put("printpreviewtype", vData);

        // An empty URL is stored as null, meaning no resource server is used.
        mResourceServerURL = vPreviewTransformCfg.getURL();
        if(mResourceServerURL != null) {
            if(mResourceServerURL.length() == 0) {
                mResourceServerURL = null;
            }
            else {
                   DocTracer.getInstance().traceAlways(this, "Print Transformation: Resource Server URL: " + mResourceServerURL);
            }
        }
    } // doPreviewStuff 

    
    
     /**
     * Creates a new ASF Session Control object from the configured session cleanup period
     * and session maximum age, sets the mASFSessionControl member variable and adds it under the 
     * name 'GLOBALOBJ' to the servlet context.
     */
    protected void  doSessionControlStuff() {
        DocCfgASFServletObject  vASFServletCfg  = DocConfigObject.getInstance().getASFServletConfigObject();
        DocTracer               vTracer         = DocTracer.getInstance();
        int                     vSessionCleanupPeriod;
        int                     vSessionMaximumAge;
        String                  vDefaultLangauge;
        
        try {
            // Failing to read the settings records DOC1022E and failing to create the control
            // records DOC1023E; the default language is only traced.
            vSessionCleanupPeriod = vASFServletCfg.getSessionCleanupPeriod();
            vSessionMaximumAge = vASFServletCfg.getSessionMaximumAge();
            vDefaultLangauge = vASFServletCfg.getDefaultLanguage();
            
            vTracer.traceAlways(this, "ASF Session Cleanup Period  : " + vSessionCleanupPeriod);
            vTracer.traceAlways(this, "ASF Session Maximum Age     : " + vSessionMaximumAge);
            vTracer.traceAlways(this, "ASF Session Default Language: " + vDefaultLangauge);
        } 
        catch (Exception pEx) {
            handleInitError("DOC1022E", 
                            "The session control parameters could not be retrieved from the servlet configuration object", 
                            pEx.toString());
            return;
        }

        try {
            mASFSessionControl = new DocASFSessionControl(vSessionCleanupPeriod, vSessionMaximumAge);
            // Published in the servlet context under "GLOBALOBJ".
            mServletContext.setAttribute("GLOBALOBJ", mASFSessionControl);
        }
        catch (Exception pEx) {
            handleInitError("DOC1023E", 
                            "The session control parameters could not be retrieved from the servlet configuration object", 
                            pEx.toString());
           return;
        }
    }



    /**
     * Determine the content type for the calling client. Default is text/html !
     * @return server reply content type
     * @param pResult, the servlet response
     */
    private String determineContentType(ServletCommandResult pResult) {
   	    DocTracer  vTracer = DocTracer.getInstance();

        vTracer.traceUser(this,"About to determine the returnType");

        // The preset content type is only traced. The result is text/html unless the return type
        // is 0 and the answer starts with "<?xml": "<?xml version..." gives "text/xml;
        // charset=UTF-8" and "<html>" gives "text/html".
        String vCT = pResult.getContenttype();
        String vContentType = "text/html";
        String vReturnStr = pResult.getResultString();
        int vReturnMethod = pResult.getReturnType();
        String vData = "null";
        if (vReturnStr != null) {
            // Takes the first five characters, or the whole string when it is shorter.
            vData = vReturnStr.substring(0, Math.min(5, vReturnStr.length()));
        }
        vTracer.traceUser(this, "returnMethod=" + RETTYPES[vReturnMethod] + "; presetContentType=" + vCT + "; data=" + vData);
        
        if (vReturnMethod == 0 && vData.equals("<?xml")) {
            vContentType = "text/xml; charset=UTF-8";
            vTracer.traceUser(this,"Content type forced to: " + vContentType);
        }
        return vContentType;
    }

}// DocASFServlet
