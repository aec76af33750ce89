/*
 * Builds the answer to one request that has already been tied to an ASF session, by branching on
 * the request's command index and asking that session for content. Most branches set the servlet
 * response content type and build a result string. The result can be a short status-coded answer,
 * an HTML or XML stream, a reload page that points the browser at another URL, or a return URL.
 * Some branches also mark the session over. At the end the result and the finished flag are copied
 * into the request's process-result and command-result objects, which is where the caller reads
 * them.
 */
package com.ibm.doc.server;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.commons.logging.DocTracer;
import java.util.Date;
import javax.servlet.ServletResponse;

/**
 * Servlet implementation for the ASF Servlet. - gets parameters and the command
 * from the webuser - passes these to the ASF Session - gets back the
 * HTMLStream or XMLStream and builds the answer for the calling instance
 */

public class DocASFServlet extends DocServlet
{
	/**
	 * Reference for the session control, which administrates all running
	 * sessions
	 */
	private DocASFSessionControl mASFSessionControl = null;
	/** Flag indicating whether the client IP address shall be checked */
	private boolean mClientIPAddrCheckEnabled;
	/**
	 * appended as "resurl" parameter to the preview URL, if set
	 */
	private String mResourceServerURL = null;
	
	
	/**
	 * Call the ASF Session to process the HTTPRequest
	 * 
	 * @param aBasicRq
	 *            Webservice object to process
	 */
	private void getHTTPProcessResult(Rq aBasicRq) throws DocServlet.ServletErrorException, DocServlet.SessionErrorException
	{
		// Trace output for the command being handled and for each point where the session is
		// ended.
		DocTracer win = DocTracer.getInstance();
		String result = null;
		// Stays false unless a branch ends the session or, for delete and preview, marks the
		// request as done; it is written to the process result at the end.
		boolean finished = false;
		// Also receives the non-forcing preview lookup in the default branch.
		String mPreviewFileName = null;
		// Default return type 0; only the remote host-signon paths switch to 1.
		int mReturnType = 0;
		String mHostMessage = null;
		
		// Defaults set before the switch, so branches that never touch them answer as text/html
		// with return type 0.
		aBasicRq.mCmdResult.setContenttype("text/html");
		aBasicRq.mCmdResult.setReturnType(mReturnType);
		aBasicRq.mProcessRc.miReturnType = mReturnType;
		
		// Leading character of the short applet answer; only the applet path of the default branch
		// changes it.
		String reloadType = "N";
		
		// The language is lowercased to pick localized pages in the ignore-request and default
		// branches, so it must be present in the request data whenever those pages are built.
		String mLanguage = (String)aBasicRq.mData.get("language");
		win.traceUser(this, "++++ getHTTPProcessResult() aRq.mCmdIndex = " + String.valueOf(aBasicRq.mCmdIndex) + " ( " + DocBasics.getServletCmdFromIdx(aBasicRq.mCmdIndex)
		        + ")");
		switch (aBasicRq.mCmdIndex)
		{
		
			// These three commands share one answer: the session's SP content, host message and
			// host return code, wrapped by convert2AppletAnswer and sent as UTF-8 HTML.
			case 4 : // Messageinfo
			case 32 : // Printinfo
			case 33 : // Paperchange
				result = convert2AppletAnswer(aBasicRq.mASFSession.getSPContent(), aBasicRq.mASFSession.getHostMessage(), aBasicRq.mASFSession.getHostRC());
				((ServletResponse)aBasicRq.mRes).setContentType("text/html; charset=UTF-8");
				break;
			case 17 : // JFrost word list
				// The word list comes from the spellcheck infrastructure for the request's "text"
				// parameter; no session data is used.
				result = getJFrostWordList(mDocSpellcheckInfrastructure, (String)aBasicRq.mData.get("text"));
				((ServletResponse)aBasicRq.mRes).setContentType("text/html");
				break;
			
			case 23 : // ATD done => set session over
				// Marks the request finished and the session over; the finished flag is copied
				// from the request rather than forced to true.
				aBasicRq.mProcessRc.mRequestFinished =true;
				win.traceUser(this, "(02) Setting session over");
				aBasicRq.mProcessRc.sessionIsOver();
				finished = aBasicRq.mFinished;
				break;
			
			case 24 : // status screen
				// Only sessions with admin rights get the status XML; all others get a localized
				// HTML error page.
				if (aBasicRq.mASFSession.hasAdminRights())
				{ // user has admin rights
					// to access the status
					// screen or delete a
					// session
					String remoteHost = (String)aBasicRq.mData.get("DataID:RemoteHost");
					String remoteUser = (String)aBasicRq.mData.get("DataID:RemoteUser");
					// The XML combines the caller's session ID, user and host with the session
					// list from the registry.
					result = getStatusXML(aBasicRq.mASFSessionID, remoteUser, remoteHost, mLanguage, mASFSessionControl.getXMLSessionList());
					trace(aBasicRq.mServletID, new String[] {
					        "Sending status XML stream \"", result, "\" to calling instance."
					});
					((ServletResponse)aBasicRq.mRes).setContentType("text/xml");
					// The content type is recorded in the command result too, because the final
					// copy at the end of the method sets only the result string and the finished
					// flag.
					aBasicRq.mCmdResult.setContenttype("text/xml");
				}
				else
				{
					traceError(aBasicRq.mServletID, new String[] {
						"is not allowed to call the status screen or to delete a session."
					});
					((ServletResponse)aBasicRq.mRes).setContentType("text/html");
					// The title and heading both use message DOC1070I and the paragraph uses
					// DOC1049E, filled into placeholders {0}, {1} and {2}.
					result = DocBasics.completeString("<!doctype html public \"-//w3c//dtd html 4.0//en\"><html><head><meta http-equiv=\"Content-Type\" "+
							"content=\"text/html; charset=WINDOWS-1252\"><title>{0}</title><style type=\"text/css\">"+
							"<!--BODY '{'font-family: arial'}'--></style></head><body><h1><img src=\"images/docgsmal.gif\" "+
							"border=\"0\" width=\"100\" height=\"88\" alt=\"\">{1}</h1><p>{2}</p></body></html>",
						new String[]{mDefNLSObj.getMessage("DOC1070I", new String[] {""}), mDefNLSObj.getMessage("DOC1070I", new String[] {""}),
							mDefNLSObj.getMessage("DOC1049E", new String[] {""})});
				}
				break;
			
			case 26 : // delete ASF session
				// The request counts as finished whether or not the delete produced an answer.
				finished = true;
				String deleteResult = processSessionDeleteRequest(aBasicRq, aBasicRq.mServletID, aBasicRq.mASFSessionID, aBasicRq.mASFSession, aBasicRq.mData);
				// A null delete result gets the same HTML error page as the refused status screen;
				// otherwise the returned text is sent as XML.
				if (deleteResult == null)
				{
					((ServletResponse)aBasicRq.mRes).setContentType("text/html");
					result = DocBasics
					        .completeString("<!doctype html public \"-//w3c//dtd html 4.0//en\"><html><head><meta http-equiv=\"Content-Type\" "
					                + "content=\"text/html; charset=WINDOWS-1252\"><title>{0}</title><style type=\"text/css\">"
					                + "<!--BODY '{'font-family: arial'}'--></style></head><body><h1><img src=\"images/docgsmal.gif\" "
					                + "border=\"0\" width=\"100\" height=\"88\" alt=\"\">{1}</h1><p>{2}</p></body></html>", new String[] {
					                        mDefNLSObj.getMessage("DOC1070I", new String[] {""}), mDefNLSObj.getMessage("DOC1070I", new String[] {""}),
					                        mDefNLSObj.getMessage("DOC1049E", new String[] {""})
					        });
					aBasicRq.mCmdResult.setContenttype("text/html");
					aBasicRq.mCmdResult.setReturnType(mReturnType);
					aBasicRq.mCmdResult.setResultString(result);
				}
				else
				{
					result = deleteResult;
					trace(aBasicRq.mServletID, new String[] {
					        "Sending status XML stream \"", result, "\" to calling instance."
					});
					// setting the fields in the Rq object
					aBasicRq.mCmdResult.setContenttype("text/xml");
					aBasicRq.mCmdResult.setReturnType(mReturnType);
					aBasicRq.mCmdResult.setResultString(result);
					((ServletResponse)aBasicRq.mRes).setContentType("text/xml");
				}
				break;
			
			case 34 : // versioninfo
				// The version info and the immediate-event command below both return the session's
				// HTML stream wrapped in the applet answer format.
				result = convert2AppletAnswer(aBasicRq.mASFSession.getHTMLStream(aBasicRq.mClientGlobals), aBasicRq.mASFSession.getHostMessage(), aBasicRq.mASFSession.getHostRC());
				((ServletResponse)aBasicRq.mRes).setContentType("text/html");
				break;
			
			case 35 : // immediate event/uploadfinished
				result = convert2AppletAnswer(aBasicRq.mASFSession.getHTMLStream(aBasicRq.mClientGlobals), aBasicRq.mASFSession.getHostMessage(), aBasicRq.mASFSession.getHostRC());
				((ServletResponse)aBasicRq.mRes).setContentType("text/html");
				break;
			
			case 36 : // notifyuser
				((ServletResponse)aBasicRq.mRes).setContentType("text/html");
				// A fixed status answer with no session query.
				result = "NNNN  ";
				break;
			
			case 45 : // get preview frameset
				// The frameset is built only when a preview file name is returned; otherwise
				// result stays null and the request is not marked finished.
				mPreviewFileName = aBasicRq.mASFSession.getPreviewFileName(true);
				if (mPreviewFileName != null)
				{
					String remoteHost = null;
					
					// get the clients ip address if it is needed for
					// later check
					
					if (mClientIPAddrCheckEnabled)
					{
						remoteHost = (String)aBasicRq.mData.get("DataID:RemoteHost");
					}
					
					mHostMessage = aBasicRq.mASFSession.getHostMessage();
					
					// A non-empty host message is prefixed, for example "abc" becomes "RINN abc";
					// an empty or null one is passed on unchanged.
					if ((mHostMessage != null) && (mHostMessage.length() > 0))
					{
						StringBuffer sb = new StringBuffer("RINN ");
						sb.append(mHostMessage);
						mHostMessage = sb.toString();
					}
					
					// build the URL where the preview file can be
					// retrieved from
					String docCompleteIncomingBaseURL = concat(new String[] {
					        getHTTPProtocol(aBasicRq.mReq), "://", aBasicRq.mReq.getServerName(), ":", Integer.toString(aBasicRq.mReq.getServerPort()),
					        aBasicRq.mReq.getRequestURI().substring(0, aBasicRq.mReq.getRequestURI().lastIndexOf("/")),
					        (String)mInitData.get("previewhtmlpath"), mPreviewFileName
					});
					
					// append the resource server URL, if configured
					if (mResourceServerURL != null)
					{
						docCompleteIncomingBaseURL = concat(new String[] {
						        docCompleteIncomingBaseURL, "?resurl=", mResourceServerURL
						});
					}
					
					// The frameset gets the host message, the session language, the preview URL
					// and a focus page URL built on the same base.
					result = getFrameset(mHostMessage, aBasicRq.mASFSession.getLanguage(), docCompleteIncomingBaseURL, concat(new String[] {
					        getHTTPProtocol(aBasicRq.mReq), "://", aBasicRq.mReq.getServerName(), ":", Integer.toString(aBasicRq.mReq.getServerPort()),
					        aBasicRq.mReq.getRequestURI().substring(0, aBasicRq.mReq.getRequestURI().lastIndexOf("/")), "/html/docframesetfocus.html"
					}));
					
					// put the session in ASF SessionControl
					mASFSessionControl.putSession(aBasicRq.mASFSessionID, remoteHost);
					
					// With no objects left, or on an implicit preview, the session is ended right
					// after registration, but the frameset is still returned.
					if ((aBasicRq.mASFSession.getObjectCount() == 0) || (aBasicRq.mASFSession.isImplicitPreview()))
					{
						win.traceUser(this, "(03) Setting session over");
						aBasicRq.mProcessRc.sessionIsOver();
						trace(aBasicRq.mServletID, new String[] {
						        " has terminated the ASF session ", aBasicRq.mASFSessionID,
						        " since there are no more objects for this session."
						});
					}
					finished = true;
					((ServletResponse)aBasicRq.mRes).setContentType("text/html");
					trace(aBasicRq.mServletID, new String[] {
					        "Print Preview: Web-user linked to ", docCompleteIncomingBaseURL
					});
				}
				;
				break;
			
			case 50 : // ignore request
				// The reason text is built first because both informational answers below append
				// it.
				String ignoreRequestReason = getIgnoreRequestReasonText(aBasicRq.mIgnoreRequestReasonCode);
				((ServletResponse)aBasicRq.mRes).setContentType("text/html");
				// Three outcomes: a session with no objects is sent to its signon page, a missing
				// session gets an informational NNNN answer, and a session that still has objects
				// gets a different informational answer.
				if (aBasicRq.mASFSession != null && aBasicRq.mASFSession.getObjectCount() == 0)
				{
					finished = true;
					String htmlPage = null;
					// Modes 0 and 1 choose a localized start page; mode 2 answers with the
					// session's return URL instead; any other mode leaves both the page and the
					// result null.
					switch (aBasicRq.mASFSession.getSignonMode())
					{
						case 0 : // applet
							htmlPage = "/index_{0}.html";
							break;
						case 1 : // ActiveX
							htmlPage = "/html/docw4w_{0}.html";
							break;
						case 2 : // host
							aBasicRq.mReturnURL = aBasicRq.mASFSession.getReturnURL();
							aBasicRq.mCmdResult.setResultString(aBasicRq.mReturnURL);
							// Return type 1 goes with a return-URL result, here and in the
							// remote-signon path of the default branch.
							aBasicRq.mCmdResult.setReturnType(1);
							aBasicRq.mProcessRc.miReturnType = 1;
							result = aBasicRq.mReturnURL;
							break;
					}
					;
					
					if (htmlPage != null)
					{
					// For example, language "EN" in mode 0 gives a reload to the servlet's
					// directory followed by "/index_en.html".
					result = reloadPage(concat(new String[] {
					        getHTTPProtocol(aBasicRq.mReq), "://", aBasicRq.mReq.getServerName(), ":", Integer.toString(aBasicRq.mReq.getServerPort()),
					        aBasicRq.mReq.getRequestURI().substring(0, aBasicRq.mReq.getRequestURI().lastIndexOf("/")),
					        DocBasics.completeString(htmlPage, new String[] {
						        mLanguage.toLowerCase()
					        })
					}), null, "", "");
					}
				}
				else if (aBasicRq.mASFSession == null)
				{
					result = (new StringBuffer("NNNN")).append(" Info: ASF session not found. Request was ignored. Reason for ignoring request was: ")
					        .append(ignoreRequestReason).toString();
				}
				else
				{
					result = (new StringBuffer("NNNN")).append(" Info: ASF session without objects. Request was ignored. Reason for ignoring request was: ")
					        .append(ignoreRequestReason).toString();
				}
				break;
			
			default :
				// Applet requests get a short answer: reload type, further status characters, a
				// space, then any message.
				if (aBasicRq.mData.containsKey("usingapplet"))
				{
					// in this case we process applet
					if (aBasicRq.mASFSession.forceReload())
					{
						reloadType = aBasicRq.mASFSession.getReloadType();
					}
					else
					{
						reloadType = "N";
					}
					mHostMessage = aBasicRq.mASFSession.getHostMessage();
					// With no host message the answer is the reload type plus "NNN ", for example
					// "NNNN ". Only command 37 with reload type "S" also appends the session's SP
					// content.
					if ((mHostMessage == null) || (mHostMessage.length() == 0))
					{
						if (aBasicRq.mCmdIndex == 37)
						{
							if (reloadType.equals("S"))
							{
								// return server-side
								// rendered HTML page
								mHostMessage = aBasicRq.mASFSession.getSPContent();
								result = concat(new String[] {
								        reloadType, "NNN ", mHostMessage
								});
							}
							else
							{
								result = concat(new String[] {
								        reloadType, "NNN "
								});
							}
						}
						else
						{
							result = concat(new String[] {
							        reloadType, "NNN "
							});
						}
					}
					else if (mHostMessage.toLowerCase().startsWith("fsn"))
					{
						switch (aBasicRq.mASFSession.getHostRC())
						{
							case 8 :
								reloadType = concat(new String[] {
								        reloadType, "W"
								});
								break;
							default :
								reloadType = concat(new String[] {
								        reloadType, "I"
								});
								break;
						}
						result = concat(new String[] {
						        reloadType, "HN ", mHostMessage
						});
					}
					else
					{
						// Other host messages use "NN ", so reload "N", code 4 and "msg" give
						// "NINN msg".
						switch (aBasicRq.mASFSession.getHostRC())
						{
							case 8 :
								reloadType = concat(new String[] {
								        reloadType, "W"
								});
								break;
							default :
								reloadType = concat(new String[] {
								        reloadType, "I"
								});
								break;
						}
						result = concat(new String[] {
						        reloadType, "NN ", mHostMessage
						});
						
					}
					((ServletResponse)aBasicRq.mRes).setContentType("text/html");
					trace(aBasicRq.mServletID, new String[] {
					        "This is an applet request, sending short answer \"", result, "\" to calling instance."
					});
				}
				else if ((mPreviewFileName = aBasicRq.mASFSession.getPreviewFileName(false)) != null)
				{
					((ServletResponse)aBasicRq.mRes).setContentType("text/html");
					// A pending preview sends the browser back to this servlet with the
					// getpreviewframeset command, the session ID and the current time in hex. The
					// timestamp makes each generated URL different.
					StringBuffer sb = new StringBuffer(concat(new String[] {
					        getHTTPProtocol(aBasicRq.mReq), "://", aBasicRq.mReq.getServerName(), ":",
					        Integer.toString(aBasicRq.mReq.getServerPort()), aBasicRq.mReq.getRequestURI().substring(0, aBasicRq.mReq.getRequestURI().lastIndexOf("/")),
					        "/servlet;jsessionid=", aBasicRq.mSessionCookieValue, "?cm=", "getpreviewframeset", "&sessionid=",
					        aBasicRq.mASFSessionID, "&timestamp=", Long.toHexString((new Date()).getTime())
					}));
					result = reloadPage(sb.toString(), null, "", "");
					trace(aBasicRq.mServletID, new String[] {
					        "Web-user linked to ", sb.toString()
					});
				}
				else if (aBasicRq.mASFSession.processingATD())
				{
					// The ATD flag is reset before the progress page is returned, so a following
					// request does not reach this branch again unless the session sets the flag
					// anew.
					aBasicRq.mASFSession.resetATDprocessing();
					((ServletResponse)aBasicRq.mRes).setContentType("text/html");
					// ATD is in progress right now,
					// reload the ATD in progress page
					result = reloadPage(concat(new String[] {
					        getHTTPProtocol(aBasicRq.mReq), "://", aBasicRq.mReq.getServerName(), ":", Integer.toString(aBasicRq.mReq.getServerPort()),
					        aBasicRq.mReq.getRequestURI().substring(0, aBasicRq.mReq.getRequestURI().lastIndexOf("/")),
					        DocBasics.completeString("/html/docatdinprogress_{0}.html", new String[] {
					                mLanguage.toLowerCase()
					        })
					}), null, "", "");
					
					trace(aBasicRq.mServletID, new String[] {
					        getHTTPProtocol(aBasicRq.mReq), "://", aBasicRq.mReq.getServerName(), ":",
					        new Integer(aBasicRq.mReq.getServerPort()).toString(),
					        aBasicRq.mReq.getRequestURI().substring(0, aBasicRq.mReq.getRequestURI().lastIndexOf("/")),
					        DocBasics.completeString("/html/docatdinprogress_{0}.html", new String[] {
					                mLanguage.toLowerCase()
					        })
					});
				}
				else
				{
					// While objects remain and no implicit cancel is set, the session's stream is
					// returned: HTML for command 38, XML for every other command.
					if ((aBasicRq.mASFSession.getObjectCount() > 0)
					&& (!aBasicRq.mASFSession.getImplicitCancel()))
					{
						if (aBasicRq.mCmdIndex == 38)
						{ // html
							result = aBasicRq.mASFSession.getHTMLStream(aBasicRq.mClientGlobals);
							trace(aBasicRq.mServletID, new String[] {
							        "Sending HTML stream \"", result, "\" to calling instance."
							});
							((ServletResponse)aBasicRq.mRes).setContentType("text/html");
						}
						else
							// XML
						{
							result = aBasicRq.mASFSession.getXMLStream(aBasicRq.mClientGlobals);
							trace(aBasicRq.mServletID, new String[] {
							        "Sending XML stream \"", result, "\" to calling instance."
							});
						}
						// Errors are checked after the stream is fetched and are raised with the
						// command's name looked up in DOC_SERVLET_COMMANDS by index.
						if (aBasicRq.mASFSession.checkError())
						{
							throw new DocServlet.SessionErrorException(DocBasics.DOC_SERVLET_COMMANDS[aBasicRq.mCmdIndex][0], aBasicRq.mASFSession, null);
						}
						// If fetching the stream used up the last object, the session is ended in
						// the same request.
						if (aBasicRq.mASFSession.getObjectCount() == 0)
						{ // no more objects left in the session
							win.traceUser(this, "(04) Setting session over");
							aBasicRq.mProcessRc.sessionIsOver();
							trace(aBasicRq.mServletID, new String[] {
							        " has terminated the ASF session ", aBasicRq.mASFSessionID,
							        " since there are no more objects for this session."
							});
							finished = true;
						}
					}
					else
					{
						int signonMode = aBasicRq.mASFSession.getSignonMode();
						if (signonMode == 2)
						{ // user is remote signed
							// on
							// hostprogram
							aBasicRq.mReturnURL = aBasicRq.mASFSession.getReturnURL();
							aBasicRq.mReturnURL = aBasicRq.mReturnURL + "?";
							aBasicRq.mReturnURL = aBasicRq.mReturnURL + aBasicRq.mASFSession.getHostMessage();
							aBasicRq.mCmdResult.setResultString(aBasicRq.mReturnURL);
							aBasicRq.mCmdResult.setReturnType(1);
							aBasicRq.mProcessRc.miReturnType = 1;
							aBasicRq.mCmdResult.setSearchString(aBasicRq.mASFSession.getHostMessage());
							result = aBasicRq.mReturnURL;
						}
						
						// Any failure while ending the session is wrapped as error DOC1040E with
						// the session ID.
						try
						{
							win.traceUser(this, "(05) Setting session over");
							aBasicRq.mProcessRc.sessionIsOver();
							trace(aBasicRq.mServletID, new String[] {
							        " has terminated the ASF session ", aBasicRq.mASFSessionID,
							        "."
							});
							finished = true;
						}
						catch (Exception e)
						{
							throw new DocServlet.ServletErrorException(DocBasics.DOC_SERVLET_COMMANDS[aBasicRq.mCmdIndex][0], "DOC1040E", null,
							        new String[] {
							                aBasicRq.mASFSessionID
							        }, e);
						}
						
						((ServletResponse)aBasicRq.mRes).setContentType("text/html");
						
						// Modes 0 and 1 replace the result with a reload to the localized start
						// page; mode 2 keeps the return URL set above. Other modes leave the
						// result null.
						String htmlPage = null;
						switch (signonMode)
						{
							case 0 : // applet
								htmlPage = "/index_{0}.html";
								break;
							case 1 : // ActiveX
								htmlPage = "/html/docw4w_{0}.html";
								break;
							case 2 : // remote signon to
								// external
								// hostprogram
								htmlPage = null;
								aBasicRq.mCmdResult.setReturnType(1);
								aBasicRq.mProcessRc.setReturnType(1);
								break;
						}
						;
						if (htmlPage != null)
						{
							result = reloadPage(concat(new String[] {
							        getHTTPProtocol(aBasicRq.mReq), "://", aBasicRq.mReq.getServerName(), ":",
							        Integer.toString(aBasicRq.mReq.getServerPort()),
							        aBasicRq.mReq.getRequestURI().substring(0, aBasicRq.mReq.getRequestURI().lastIndexOf("/")),
							        DocBasics.completeString(htmlPage, new String[] {
							                mLanguage.toLowerCase()
							        })
							}), null, "", "");
							
							trace(aBasicRq.mServletID, new String[] {
							        getHTTPProtocol(aBasicRq.mReq), "://", aBasicRq.mReq.getServerName(), ":",
							        Integer.toString(aBasicRq.mReq.getServerPort()),
							        aBasicRq.mReq.getRequestURI().substring(0, aBasicRq.mReq.getRequestURI().lastIndexOf("/")),
							        DocBasics.completeString(htmlPage, new String[] {
							                mLanguage.toLowerCase()
							        })
							});
						}
					}
				}
		}
		;
		// The final result, possibly null when no branch produced one, replaces any result string
		// set inside the branches, and the finished flag is written only here.
		aBasicRq.mProcessRc.setResultObject(result);
		aBasicRq.mProcessRc.setFinished(finished);
		aBasicRq.mCmdResult.setResultString(result);
	}
}
