/*
 * Turns processed requests into client replies and checks the session id each request carries.
 * getJavaProcessResult picks a reply by command index from the request's session state: a reply
 * object, an HTML page or a frameset string. It stores that reply and a finished flag in the
 * request's result holder. getSessionErrorString builds the error text sent back from a 15-slot
 * error array; it may build a login page, ends the session for two message ids, and logs and
 * traces the error. getSessionId validates the id, with the call level appended, through
 * mASFSessionControl and throws a different exception depending on the check result and the
 * command. The session control, the IP check flag, the resource URL and the host and language
 * arrays are shared by these methods.
 */
package com.ibm.doc.server;
import com.ibm.doc.asf.DocASFUserProp;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.commons.config.DocNLSBaseObject;
import com.ibm.doc.commons.config.DocNLSObject;
import com.ibm.doc.commons.logging.DocTracer;
import java.util.Hashtable;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class DocASFServlet extends DocServlet
{  
  /**
   * When true, the remote host from the request data is passed to putSession and checkSession;
   * when false, a null host is passed instead.
   */
  private boolean mClientIPAddrCheckEnabled = false;
  /**
   * When non-null, it is added to the preview URL as the "resurl" query parameter.
   */
  private String mResourceServerURL = null;
  /**
   * Session registry used for the status list, preview registration and deletion, id checks and
   * duplicate command detection.
   */
  private DocASFSessionControl mASFSessionControl = null;
 
  /**
   * Passed to loginXML together with mLangCodeArr when an explicit sign-on error page is built for
   * a new session.
   */
  private String[] mHostConnectArr = null;
  private String[] mLangCodeArr = null;
  
  /*==========================================================*\
   |                       Process Methods                    |
   \*==========================================================*/ 
   
  // get the result of a command processed in java
  private void getJavaProcessResult (Rq aProcessRq) throws ServletErrorException, SessionErrorException
  {  
    DocTracer csTracer = DocTracer.getInstance();

    // data to return: a reply object or a string
    Object lReplyObject = null;

    // set flag if last command of current session was processed
    boolean lSessionIsCancelled = false;
    
    String lHostMessage = null;
    // May be null; it is used only for the status XML and for the NLS object of command 1.
    String lLanguage = (String) aProcessRq.mData.get ("language");

    // Each branch sets lReplyObject, or leaves it null, and may mark the session as finished; both
    // values are stored after the switch.
    switch (aProcessRq.mCmdIndex)
    {
    /*==========================================================*\
     |              Send data object to the client              |   
    \*==========================================================*/         
      case 4:
      // Commands 4, 32 and 33 all reply with the session's SP content as data, together with its
      // host message.
      case 32:
      case 33:
        String lData_SP = aProcessRq.mASFSession.getSPContent();
        String lData_msg = aProcessRq.mASFSession.getHostMessage();
        lReplyObject = new DocServerReplyObject (aProcessRq.mASFSessionID,
                                                 null, null, null, lData_msg, lData_SP);
        break;

      // The reply stays null, and null is still passed to setResultObject below.
      case 17:
        // nothing to return
        break;

    /*==========================================================*\
     |                   Request was cancelled                  |  
    \*==========================================================*/     
      case 23:
        try  
        {
          // The cancel reply carries nothing but the session id.
          DocServerReplyObject lCancelReply = new DocServerReplyObject();
          lCancelReply.setSessionId (aProcessRq.mASFSessionID);
          lReplyObject = lCancelReply;

          // The base URL is built from the protocol, host, port and request URI up to the last
          // slash, which is dropped; for example "/app/servlet/x" gives "/app/servlet".
          trace (aProcessRq.mServletID,
                 new String[] { "Web-user linked back to ", getHTTPProtocol (aProcessRq.mReq), "://", aProcessRq.mReq.getServerName(), ":", (new Integer (aProcessRq.mReq.getServerPort())).toString(), 
                                aProcessRq.mReq.getRequestURI().substring (0, aProcessRq.mReq.getRequestURI().lastIndexOf ("/")) });
          csTracer.traceUser (this, "(06) Setting session over");
          // sessionIsOver runs before the flag is set, so a failure here leaves
          // lSessionIsCancelled false.
          aProcessRq.mProcessRc.sessionIsOver();
          lSessionIsCancelled = true;

          trace (aProcessRq.mServletID,
                 new String[] { " has terminated the ASF session ", aProcessRq.mASFSessionID, "." });
        }
        catch (Exception e)
        {
          // Any exception in this block, tracing included, is wrapped as DOC1040E with the session
          // id as its argument.
          throw new ServletErrorException ("cancel", "DOC1040E", null, new String[] { aProcessRq.mASFSessionID }, e);
        }
        break;
                                                 
    /*==============================================*\
     |            get Status of server              |  
    \*==============================================*/          
     case 24:
       // Only a session with admin rights gets the status XML; any other session gets an HTML
       // error page and the content type is switched to text/html.
       if (aProcessRq.mASFSession.hasAdminRights())
       {
         String lRemoteHost = (String) aProcessRq.mData.get ("DataID:RemoteHost");
         String lRemoteUser = (String) aProcessRq.mData.get ("DataID:RemoteUser");
         // The XML combines the caller's host and user with the session list from the session
         // control, rendered for the request language.
         String lXMLData = getStatusXML (aProcessRq.mASFSessionID, lRemoteUser, lRemoteHost, lLanguage, mASFSessionControl.getXMLSessionList());
         lReplyObject = new DocServerReplyObject (aProcessRq.mASFSessionID,
                                                  null, null, null, null, lXMLData);                                    
       }  
       else
       {
         traceError (aProcessRq.mServletID, new String[] {
                                                    "is not allowed to call the status screen or to delete a session."
                                                   });                     
         aProcessRq.mRes.setContentType ("text/html");         
         // The title and heading both use DOC1070I and the paragraph uses DOC1049E, all from the
         // default NLS object and not the request language.
         lReplyObject = DocBasics.completeString ("<!doctype html public \"-//w3c//dtd html 4.0//en\"><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=WINDOWS-1252\"><title>{0}</title><style type=\"text/css\"><!--BODY '{'font-family: arial'}'--></style></head><body><h1><img src=\"images/docgsmal.gif\" border=\"0\" width=\"100\" height=\"88\" alt=\"\">{1}</h1><p>{2}</p></body></html>",
                                                  new String[] {
                                                                mDefNLSObj.getMessage ("DOC1070I", new String[] {""}),
                                                                mDefNLSObj.getMessage ("DOC1070I", new String[] {""}),
                                                                mDefNLSObj.getMessage ("DOC1049E", new String[] {""})
                                                              });
       } 
       break;
       
    /*==================================================*\
     |              delete a session                    |  
    \*==================================================*/ 
     case 26:
       // The session is marked finished whatever the delete returns.
       String lDeleteError = processSessionDeleteRequest (aProcessRq,
                                                          aProcessRq.mServletID,
                                                          aProcessRq.mASFSessionID,
                                                          aProcessRq.mASFSession,
                                                          aProcessRq.mData);      
       lSessionIsCancelled = true;
       // A null result gives the same HTML page as the denied status request; non-null text goes
       // back inside a reply object.
       if ( lDeleteError == null )
       {
         aProcessRq.mRes.setContentType ("text/html");                                     
         lReplyObject = DocBasics.completeString ("<!doctype html public \"-//w3c//dtd html 4.0//en\"><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=WINDOWS-1252\"><title>{0}</title><style type=\"text/css\"><!--BODY '{'font-family: arial'}'--></style></head><body><h1><img src=\"images/docgsmal.gif\" border=\"0\" width=\"100\" height=\"88\" alt=\"\">{1}</h1><p>{2}</p></body></html>",
                                                  new String[] {
                                                                mDefNLSObj.getMessage ("DOC1070I", new String[] {""}),
                                                                mDefNLSObj.getMessage ("DOC1070I", new String[] {""}),
                                                                mDefNLSObj.getMessage ("DOC1049E", new String[] {""})
                                                              });
       }         
       else
       {
         lReplyObject = new DocServerReplyObject (aProcessRq.mASFSessionID,
                                                  null, null, null, null, lDeleteError);
       }
       break;  

     case 34:
     case 35:
       // For commands 34 and 35 the session builds the reply itself, with no host message.
       lReplyObject = aProcessRq.mASFSession.createServerReplyObject (aProcessRq.mCmdIndex, null);
       break;

     case 36:
       // Command 36 replies with just the session id.
       DocServerReplyObject lEmptyReply = new DocServerReplyObject();
       lEmptyReply.setSessionId (aProcessRq.mASFSessionID); 
       lReplyObject = lEmptyReply;
       break;
       
    /*==================================================*\
     |              forward preview               |  
    \*==================================================*/  
     case 45:
        // When there is no preview file name, nothing is returned: the reply stays null and the
        // session is not marked finished.
        String lPreviewName = aProcessRq.mASFSession.getPreviewFileName (true);
        if (lPreviewName != null)
        {
          String lClientHost = null;
          // The client host is recorded with the session only when the IP check is on, so later
          // checks can compare it.
          if (mClientIPAddrCheckEnabled )
          {
            lClientHost = (String) aProcessRq.mData.get ("DataID:RemoteHost");
          }
          lHostMessage = aProcessRq.mASFSession.getHostMessage();
          // A non-empty host message gets the "RINN " prefix before it goes into the frameset.
          if ((lHostMessage != null) && (lHostMessage.length() > 0))
          {
            StringBuffer lWBuffer = new StringBuffer ("RINN ");
            lWBuffer.append (lHostMessage);
            lHostMessage = lWBuffer.toString();
          }
          
          // The preview URL is the base path, then the "previewhtmlpath" init value, then the file
          // name, e.g. ".../app" + "/preview/" + "p1.html".
          String lPreviewBaseURL = concat (new String[] { getHTTPProtocol (aProcessRq.mReq), "://", aProcessRq.mReq.getServerName(), ":", Integer.toString (aProcessRq.mReq.getServerPort()), aProcessRq.mReq.getRequestURI().substring (0, aProcessRq.mReq.getRequestURI().lastIndexOf ("/")), (String) mInitData.get ("previewhtmlpath"), lPreviewName } );
          if ( mResourceServerURL != null )
          {
            lPreviewBaseURL = concat( new String[] { lPreviewBaseURL, "?resurl=", mResourceServerURL } );
          }          
          
          // The second URL points to html/docframesetfocus.html under the same base path as the
          // preview.
          String lFramesetStr = getFrameset (lHostMessage, aProcessRq.mASFSession.getLanguage(), 
                                             lPreviewBaseURL,
                                             concat ( new String[] { getHTTPProtocol (aProcessRq.mReq), "://", aProcessRq.mReq.getServerName(), ":", Integer.toString (aProcessRq.mReq.getServerPort()), aProcessRq.mReq.getRequestURI().substring (0, aProcessRq.mReq.getRequestURI().lastIndexOf ("/")), "/html/docframesetfocus.html" }));
          
          // sessionID is in mASFSessionID
          mASFSessionControl.putSession (aProcessRq.mASFSessionID, lClientHost);
          // The session is registered and then removed again if it holds no objects; either way
          // the request is marked finished below.
          if (aProcessRq.mASFSession.getObjectCount() == 0)
          {
            mASFSessionControl.deleteSession (aProcessRq.mASFSessionID);
            trace (aProcessRq.mServletID, new String[]{
                                                        " has terminated the ASF session ",
                                                        aProcessRq.mASFSessionID,
                                                        " since there are no more objects for this session."
                                                       });
          }            
          lSessionIsCancelled = true;
          
          // The frameset is returned as a plain string, not as a reply object.
          aProcessRq.mRes.setContentType ("text/html");          
          // the frameset is returned as the result string
          lReplyObject = lFramesetStr;
          
          trace (aProcessRq.mServletID, new String[]{"Print Preview: Web-user linked to ", lPreviewBaseURL});
        }    
        break;
       
     // reply for a request that was ignored
     case 50:
     	// The reason text comes from the request's ignore reason code and follows the fixed "NENN"
     	// prefix.
     	DocServerReplyObject lIgnoredReply = new DocServerReplyObject ( "NENN Logical Error: Request was ignored."
     			                               + " Reason for ignoring request was: "                                                
                                               + getIgnoreRequestReasonText (aProcessRq.mIgnoreRequestReasonCode));
     	lIgnoredReply.setSessionId ( aProcessRq.mASFSessionID );
     	lReplyObject = lIgnoredReply;
        break;     		

    /*==================================================*\
     |                  response handling               |  
    \*==================================================*/                       
     default:
        lHostMessage = aProcessRq.mASFSession.getHostMessage();
        if ((lHostMessage != null) && (lHostMessage.length() != 0)) // host message is set
        {
          String lMsgType;
          String lReloadType = "N";
          if (aProcessRq.mASFSession.forceReload())
          {
            lReloadType = aProcessRq.mASFSession.getReloadType();
          }

          // Only RC 8 is treated as a warning; any other code, including error codes, gives I.
          switch (aProcessRq.mASFSession.getHostRC()) // set host RC type, e.g. W = Warning
          {
            case 8:
              lMsgType = concat (new String[] { lReloadType, "W" }); // warning
              break;
            default:
              lMsgType = concat (new String[] { lReloadType, "I" }); // information
          }

          // The case-insensitive "fsn" test picks H over N; for example RC 8, no reload and "FSN12
          // text" give "NWHN FSN12 text".
          if (lHostMessage.toLowerCase().startsWith ("fsn"))
          {
            lHostMessage = concat (new String[] { lMsgType, "HN ", lHostMessage });
          }
          else
          {
            lHostMessage = concat (new String[] { lMsgType, "NN ", lHostMessage });
          }
        }
        else
        {
          // An empty message is normalized to null, so the reply carries no host message.
          lHostMessage = null;
        }

        DocServerReplyObject lResponseReply = aProcessRq.mASFSession.createServerReplyObject (aProcessRq.mCmdIndex, lHostMessage);
         
	   // Only command 1 gets the language's NLS object and has every button, menu and toolbar
	   // object set on its user properties.
	   if ( aProcessRq.mCmdIndex == 1 )
	    {
            lResponseReply.setNLSObject (DocNLSObject.getInstance (lLanguage));
            
            DocASFUserProp lUserProp = lResponseReply.getASFUserProperties();
            // A reply without user properties skips the UI setup but is still returned.
            if ( lUserProp != null )
            {
              lUserProp.setLRRButtonObject();
              lUserProp.setMenuButtonObject();
              lUserProp.setParamButtonObject();
              lUserProp.setAdminPanelButtonObject();
              lUserProp.setLRRPulldownMenuObject();
              lUserProp.setMenuPulldownMenuObject();
              lUserProp.setParamPulldownMenuObject();
              lUserProp.setAdminPanelPulldownMenuObject();
              lUserProp.setLRRContextMenuObject();
              lUserProp.setMenuContextMenuObject();
              lUserProp.setParamContextMenuObject();
              lUserProp.setAdminPanelContextMenuObject();
              lUserProp.setLRRToolbarObject();
              lUserProp.setMenuToolbarObject();
              lUserProp.setParamToolbarObject();
              lUserProp.setAdminPanelToolbarObject();
              lUserProp.setEditorButtonObject();
              lUserProp.setEditorToolbarObject();
            }
	    }
        lReplyObject = lResponseReply;
                
        break;
    } 
    
    // set result
    aProcessRq.mProcessRc.setResultObject (lReplyObject);
    // The flag is true only on the cancel, delete and preview-with-file paths.
    aProcessRq.mProcessRc.setFinished (lSessionIsCancelled);
  }
    
  // aASFErrorArr: 0 message id, 1 message, 2 message argument, 3 details, 4 stack trace,
  // 5 session id, 6 language, 7 user, 8 host, 9 sign-on mode, 10 last object,
  // 11 object count, 12 host message, 13 force reload, 14 explicit sign-on
  private String getSessionErrorString (Rq lProcessRq, boolean aInitSession, DocASFSession aASFSession, String aServletID, 
                                        String [] aASFErrorArr, String aRemoteHost, String aRemoteUser, 
                                        String aCommand, Hashtable aASFRequestData, HttpSession aHttpSession)
  {
    // lNLSObj is resolved from language slot 6 and falls back to the default below.
    DocNLSBaseObject lNLSObj = null;
    StringBuffer lErrorBuffer = null;
    lErrorBuffer = new StringBuffer();
    String lErrorStr = "";
    DocTracer csTracer = DocTracer.getInstance();


    // Build the data part of the message
    lErrorBuffer.append ("AE");
    // The five-character prefix is "AE", then H or N from slot 13, then S or N from slot 14, then
    // a space; e.g. "Y"/"N" gives "AEHN ". Slots 13 and 14 must be non-null.
    if (aASFErrorArr[13].equalsIgnoreCase("Y"))
    {
      lErrorBuffer.append ("H");
    }
    else {
      lErrorBuffer.append ("N");
    }
    if (aASFErrorArr[14].equalsIgnoreCase("Y"))
    {
      lErrorBuffer.append ("S ");
    }
    else {
      lErrorBuffer.append ("N ");
    }

    // An unknown language falls back to the default NLS object and is logged as DOC1032W with both
    // languages.
    if ( ( lNLSObj  = getNLSObject (aASFErrorArr[6]) ) == null )
    {
      lNLSObj = mDefNLSObj ;
      log (aServletID, "DOC1032W", new String[] {aASFErrorArr[6], getDefaultLanguage() }, true, false);
    }
    
      // With a host message, the message id is added only for DOC1122E, followed by the host
      // message; without one, the id is added and, unless it is DOC1122E, its text as well.
      if ((aASFErrorArr[12] != null) && (aASFErrorArr[12].length() > 0))
      {
        if (aASFErrorArr[0].equalsIgnoreCase ("DOC1122E"))
        {
          lErrorBuffer.append (aASFErrorArr[0]).append (" ");
        }
        lErrorBuffer.append (aASFErrorArr[12]);
      }
      else {
        lErrorBuffer.append (aASFErrorArr[0]).append (" ");
        if (!aASFErrorArr[0].equalsIgnoreCase ("DOC1122E"))
        {
          lErrorBuffer.append (lNLSObj.getMessage (aASFErrorArr[0]));
        }
      }

    // The explicit sign-on path builds sign-on text; every other command gets the logon text in
    // the else branch.
    if (aCommand.equalsIgnoreCase ("signonexplicit"))//calls the dialog for "SIGNON"
    {
      // For DOC1122E the message text, skipped above, is added here after the id or host message.
      if (aASFErrorArr[0].equalsIgnoreCase ("DOC1122E"))
      {
        lErrorBuffer.append (lNLSObj.getMessage (aASFErrorArr[0]));
      }

      // The secondary message (slot 1, formatted with slot 2 when non-null) and the details in
      // parentheses are added only when there is no host message.
      if ( (aASFErrorArr[12]==null) || (aASFErrorArr[12].length()==0))
      {
        if ( (aASFErrorArr[1]!=null) && (aASFErrorArr[1].length() > 0))
        {
          if (aASFErrorArr[2]==null)
          {
          	lErrorBuffer.append (" ").append (lNLSObj.getMessage (aASFErrorArr[1]));
          }
          else
          {
          	lErrorBuffer.append (" ").append (lNLSObj.getMessage (aASFErrorArr[1], new String[] {aASFErrorArr[2]}));
          }
        }
      
        if ( (aASFErrorArr[3]!=null) &&
             (aASFErrorArr[3].length() > 0))
        {
          lErrorBuffer.append (" (").append (aASFErrorArr[3]).append (")");
        }
      }
      
      // For a new session, a login page is built from the buffer without its five-character
      // prefix, plus the language and host arrays, the host nickname and user slot 7; otherwise
      // the full buffer is returned.
      if (aInitSession) 
      {
        trace (aServletID, new String[] {"Before loginXML() - Invocation Point 2"});            
        trace (aServletID, new String[] {"(String) aData.get(DOC_SERVLET_ARG_HOSTNICKNAME)  = " + (String)aASFRequestData.get ("hostnickname")});
        lErrorStr = loginXML (aASFErrorArr[6],
                              lErrorBuffer.toString().substring (5),
                              mLangCodeArr,
                              mHostConnectArr,
                              (String)aASFRequestData.get ("hostnickname"),
                              aASFErrorArr[7]);
      }
      else {
        lErrorStr= lErrorBuffer.toString();
      }
      traceError (aServletID, new String[] {
                                            "Sending back logon screen with error message \"",
                                            lErrorBuffer.toString(),
                                            "\" to calling instance."
                                           });
    					  
    }
    
    else //calls the dialog for "LOGON"
    {
      // The logon text adds DOC1201I, then DOC1202I for explicit sign-on or DOC1203I otherwise;
      // details are added only for DOC1122E.
      lErrorBuffer.append (" ").append (lNLSObj.getMessage ("DOC1201I"));
      lErrorBuffer.append (" ");

      if (aASFErrorArr[14].equalsIgnoreCase ("Y"))
      {
        lErrorBuffer.append (lNLSObj.getMessage ("DOC1202I"));
      }
      else {
        lErrorBuffer.append (lNLSObj.getMessage ("DOC1203I"));
      }
    
      if (aASFErrorArr[0].equalsIgnoreCase ("DOC1122E"))
      {
        if ((aASFErrorArr[3] != null) && (aASFErrorArr[3].length() > 0))
        {
          lErrorBuffer.append ("    (").append (aASFErrorArr[3]).append (")");
        }
      }

      lErrorStr = lErrorBuffer.toString();

      // Reset Errors
      aASFSession.resetError();

      // The trace shows the text before the session error was reset above.
      traceError (aServletID, new String[] { "Sending back error message \"",
                                             lErrorBuffer.toString(),
                                             "\" to calling instance."});
    }

    // Immediately Sign Off for ASF
   if ((aASFErrorArr[0].equalsIgnoreCase ("DOC1124E")) ||
        (aASFErrorArr[0].equalsIgnoreCase ("DOC1122E")))
    {
      // DOC1124E and DOC1122E end the session at once; a failure here is only traced, so the error
      // text is still returned.
      try
      {
        csTracer.traceUser (this, "(07) Setting session over");
        lProcessRq.mProcessRc.sessionIsOver();
        traceError (aServletID, new String[] {
                                              " has terminated the ASF session ",
                                              aASFErrorArr[5],
                                              "."
                                             });

      }
      catch (Exception e2)
      {
        traceError (aServletID, new String[] {
                                             " could not terminate the ASF session ",
                                             aASFErrorArr[5], ". ", e2.toString() });
      }
    }

    //  -----------------------
    //  Log the error in system
    //  -----------------------
    lErrorBuffer.setLength(0);
    // The buffer is reused for the log text: the main id and its text, then the secondary message;
    // each id is also logged on its own.
    lErrorBuffer.append ((aASFErrorArr[0])).append (" ");
    lErrorBuffer.append (lNLSObj.getMessage (aASFErrorArr[0])).append (" ");
    log (aServletID, aASFErrorArr[0], null, false, true);
    if (aASFErrorArr[2]==null)
    {
    	lErrorBuffer.append (lNLSObj.getMessage (aASFErrorArr[1]));
    	log (aServletID, aASFErrorArr[1], null, false, true);
    }
    else
    {
    	lErrorBuffer.append (lNLSObj.getMessage (aASFErrorArr[1], new String[] {aASFErrorArr[2]}));
    	log (aServletID, aASFErrorArr[1], new String[] {aASFErrorArr[2]}, false, true);
    }
    
    // Tracing for ASF
    // hide password in trace !!
    aASFRequestData.remove ("password");
    // The password was removed from the caller's table just before this dump; every error slot,
    // the remote client and the request data are traced.
    traceError (aServletID, new String[] 
    {"ERROR", " ", lErrorBuffer.toString(), " HOST MESSAGE: ", aASFErrorArr[12], " DETAILS: ", aASFErrorArr[3], " SESSION ID: ", aASFErrorArr[5], " LANGUAGE: ", aASFErrorArr[6], " LAST COMMAND: ", aCommand, " USER: ", aASFErrorArr[7], " HOST: ", aASFErrorArr[8], " SIGNONMODE: ", aASFErrorArr[9], " LAST OBJECT: ", aASFErrorArr[10], " OBJECT COUNT: ", aASFErrorArr[11], " REMOTE HTTP CLIENT: ", aRemoteHost, " REMOTE HTTP USER: ", aRemoteUser, " DATA TRACE: ", hashToTrace (aASFRequestData), " STACK TRACE:\n", aASFErrorArr[4]});      
    // The session's request stack is traced after the error record so the two appear together.
    aASFSession.traceRequestStack();
    
       
    // The result is the login page, the sign-on text or the logon text, depending on the command
    // and aInitSession.
    return lErrorStr;
  }
  
  /**
   * Checks the ASF Session Id sent with the request against the session control.
   * 
   * This method throws a ServletErrorException if the request needs a
   * ASF Session Id but either none was provided by the client or the
   * ASF Session Id is invalid.
   * 
   * @return String, the ASF Session Id of the request (with the call level
   *         appended, if one was sent), or null if none was sent
   */
  private String getSessionId (int aCmdIndex, Hashtable aData, HttpServletRequest aReq)
      throws ServletErrorException, ListenerErrorException, DocBusyDuplicateCommandIndexException
  {
    // The "cm" value is the servlet id used in every exception thrown here.
    String lServletID = (String) aData.get ("cm");
    // get session id
    String lSessionID = (String) aData.get ("sessionid");
    
    if (lSessionID != null) // session id from request
    {
      // lets make sure it is valid
      String lIP = null;
      // The call level is appended, so the returned id includes it, e.g. "abc" and "2" give
      // "abc2".
      String lCallLevel = (String) aData.get ("calllevel");
      
      // take the concatination of call flag and sessionid as key to find the object
      if (lCallLevel != null)
      {
        lSessionID = concat (new String[] { lSessionID, lCallLevel });
      }
      if (mClientIPAddrCheckEnabled)
      {
        lIP = (String) aData.get ("DataID:RemoteHost");
      }
        
      // Only check results 1, 2 and 3 restrict commands; any other result accepts the id.
      switch (mASFSessionControl.checkSession (lSessionID, lIP))
      {
        // Result 1 lets commands 1, 2, 26, 52, 53 and 54 through and rejects all others with
        // DOC1039E, except the implicit cancel case below.
        case 1:
          switch (aCmdIndex) 
          {
            case 1:
            case 2:              
            case 26:
            case 52:
            case 53:
            case 54:
              break;
              
            case 23:              
              String lCancel = (String) aData.get ("commandlist"); 
              if ((lCancel != null) && lCancel.equals ("implicitcancel"))
              {
                // The language is cut to its first two characters, so it must have at least two;
                // when missing, the default language is used.
                String lCurrentLanguage = (String) aData.get ("language");
                if (lCurrentLanguage == null)
                {
                  lCurrentLanguage = getDefaultLanguage();
                }
                else {
                  lCurrentLanguage = lCurrentLanguage.substring(0,2);
                }
                String lLandingPage = getHTTPProtocol (aReq);
                // The landing page is html/docw4w_ plus the language in lowercase; e.g. "DE_de"
                // gives "/html/docw4w_de.html" under the base path.
                lLandingPage = concat (new String[] {lLandingPage, "://", aReq.getServerName(), ":", Integer.toString (aReq.getServerPort()), aReq.getRequestURI().substring (0, aReq.getRequestURI().lastIndexOf ("/")), DocBasics.completeString ("/html/docw4w_{0}.html", new String[] {lCurrentLanguage.toLowerCase()})});
                String lOutputStr = reloadPage (lLandingPage, null, "", ""); 
                // The reload page is delivered through a ListenerErrorException instead of a
                // normal reply.
                throw new ListenerErrorException (this, lOutputStr);
              }
              // any other cancel is rejected like the default case
            default:
              throw new ServletErrorException (lServletID, "DOC1039E", null, null, null);
          }
          break;
          
        // Result 2 lets only command 26 through; any other command gets DOC1029E.
        case 2:
          switch (aCmdIndex)
          {
            case 26:  
              trace ("", new String[] {"... ignoring ASF Session Id check for current request !"});
              break;  
            default: throw new ServletErrorException ( lServletID, "DOC1029E", null, null, null);
          }
          break;
          
        // Result 3 lets commands 1, 2, 26, 38 and 45 through; any other command fails as a
        // duplicate or with DOC1045E.
        case 3:          
          switch (aCmdIndex)
          {
            case 1:
            case 2:              
            case 26:  
            case 38:  
            case 45:
              trace ("", new String[] {"... ignoring ASF Session Id check for current request !"});
              break;  
            default:
              // a duplicate command index means the same request arrived twice
              mASFSessionControl.traceSessionRequestStack (lSessionID);
              if (mASFSessionControl.isDuplicateCommandIndex (aCmdIndex, lSessionID))
              {
                 throw new DocBusyDuplicateCommandIndexException ( this,
                                               "Duplicate Command " + aCmdIndex
                                               + " for SessionId=" + lSessionID );
              }
              else
              {
                DocTracer.getInstance().traceError ( this, "Before raising DOC1045: aCmdIndex=" + aCmdIndex );
                throw new ServletErrorException ( lServletID, "DOC1045E", null, null, null);
              }
          }
          break;  

          
        default: break; // all other results need no check
      }
    }
    else
    {
      // Without a session id, only the listed commands are allowed; any other gets DOC1039E.
      switch (aCmdIndex)
      {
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
          break;        
        default:            
          throw new ServletErrorException (lServletID, "DOC1039E", null, null, null);
      }
    }
    
    // The result is null when the request carried no session id.
    return lSessionID;
  }  
  
  
}
