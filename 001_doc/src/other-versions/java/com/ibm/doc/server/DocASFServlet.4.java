/*
 * Implements a servlet on top of DocServlet that signs web users on to host sessions, passes their
 * request data to those sessions and answers some administrative requests. The shared registry
 * mASFSessionControl links the methods. The signon methods build a DocASFSession from the request
 * data and register it under the request's session id. processSessionRequest feeds field values,
 * search parameters, a command list and finally the "cm" keyword into a session. The delete and
 * reload handlers look at the registry to decide whether they may act. After signon,
 * processPostSignonRequests turns preview results into a reload page. init publishes the inherited
 * init data in the servlet context, so it must succeed before other servlets in the same context
 * can read "CONTEXT_INITDATA".
 */
package com.ibm.doc.server;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.servletcommands.DocSpellcheckCommand;
import com.ibm.doc.servletcommands.DocSpellcheckCommandResult;
import com.ibm.doc.spellcheck.DocSpellcheckInfrastructure;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/*
NAME:                  DocASFServlet

DESCRIPTIVE NAME:      Servlet that uses the ASF to access the Host data.
*/
public class DocASFServlet extends DocServlet
{                                                                       // A                    
// -------------------------------
// Static and non-static variables
// -------------------------------
   private DocASFSessionControl           mASFSessionControl   = null;   // S

   /**
    * When true, both signon methods pass the request's "DataID:RemoteHost" value to checkSession
    * and addSession, so the registry can tie a session to a client address; when false they pass
    * null instead.
    */
   private boolean                        mClientIPAddrCheckEnabled;     // S


//######################################################
//###################                ##################
//################### JFrost methods ##################
//###################                ##################
//######################################################
/**
 *****************************************************************************
 * DocASFServlet.getJFrostWordList                                           *
 *****************************************************************************
 */
   public String getJFrostWordList(      DocSpellcheckInfrastructure     infrastructure
                                                ,     String            pClientSystem)
    {                                                                  // S
      String                   vErrorInfo          = null;            // S
      DocSpellcheckCommand     vSpellcheckCommand  = null;            // A
      DocSpellcheckCommandResult     vSpellcheckCommandResult  = null;            // A
      String                   vReturnString       = null;            // S
      DocTracer                vTracer             = DocTracer.getInstance();
   // ---------------------------

      vSpellcheckCommand  = new DocSpellcheckCommand( pClientSystem, null, null, false );
      // Runs the spellcheck command for the given client system; the result is cast to
      // DocSpellcheckCommandResult, so any other result type would surface here as a
      // ClassCastException rather than as an error string.
      vSpellcheckCommandResult =   (DocSpellcheckCommandResult) vSpellcheckCommand.executeCommand();

      // The word list is the result string exactly as the command produced it; nothing else is
      // added or checked here.
      vReturnString  = vSpellcheckCommandResult.getResultString();

      return( vReturnString );

   } // END DocASFServlet.getJFrostWordList
   
/**************************************************************************
 *  Overrides DocServlet.init()                                           *
 * doit: Make the init data available to "other" servlets                *
 *       running in the same web server context                           *
 **************************************************************************/  
   public void init( ServletConfig pServletConfig )
      throws ServletException
   {
      // The parent initialisation runs first; mInitError, mInitErrorDetails and mInitData, read
      // below, are inherited state that this method reads but never sets on the success path.
      super.init( pServletConfig );

      ServletContext       servletContext    = getServletContext();
   // --------------------------

      if (mInitError)
      {
         // A failure in the parent is reported under DOC1000E, and the parent's own detail text is
         // appended to the message built by handleInitError.
         handleInitError( "DOC1000E","An error occurred during the initialization of the servlet parent class.", mInitErrorDetails );
      }
      else
      {
         // The environment is set up only when the parent succeeded, so a failed parent never
         // leaves init data published in the servlet context.
         initEnvironment();

// Make the init data available in the servlet context
         servletContext.setAttribute( "CONTEXT_INITDATA", mInitData );


         // traceAlways marks the end of a successful init; the error path leaves its trace through
         // handleInitError instead.
         DocTracer.getInstance().traceAlways( this, " DocASFServlet init() ended" );
      } // END if (mInitError)
   } // END DocASFServlet.init


/**
 *****************************************************************************
 * DocASFServlet.handleInitError                                             *
 * doit: Handle init method errors                                           *
 *****************************************************************************
 */
   private void handleInitError( String pDocNo, String pDefReason, String pMessage)
   {                                                                  // A
      // Logger and tracer are each null-checked before use below, so a missing one only skips that
      // output channel and does not stop the error from being recorded in the fields.
      DocLogger         vLogger        = DocLogger.getInstance();
      DocTracer         vTracer        = DocTracer.getInstance();
      StringBuffer      vMessage       = new StringBuffer(); // S
      String            vParms          = "";
   // -------------------------------
      mInitError       = true;
      // A null error number is replaced by the text "null", so the NLS lookup, the message buffer
      // and the logger call below never receive a null key.
      mInitErrorNumber = pDocNo;
      if (mInitErrorNumber == null)
      {
         mInitErrorNumber = new String("null");
      }
      // The general error text comes from the NLS message DOC1010E when a message object exists;
      // otherwise a fixed English sentence is used.
      if (mDefNLSObj != null)
      {
         mInitErrorText = mDefNLSObj.getMessage( "DOC1010E" );
      }
      else
      {
         mInitErrorText   = "An error occurred during the initialization of the servlet.";
      }

      // With NLS, the details are the localised text of the specific number followed by "(number)
      // "; without it, they are the caller's default reason plus a space. Example: pDocNo
      // "DOC1000E", no NLS object, pMessage "x" gives "An error occurred during the initialization
      // of the servlet parent class. x".
      if (mDefNLSObj != null)
      {
         vMessage.append( mDefNLSObj.getMessage( mInitErrorNumber ) );
         vMessage.append( " (" );
         vMessage.append( mInitErrorNumber );
         vMessage.append( ") " );
      }
      else
      {
         vMessage.append( pDefReason );
         vMessage.append( " " );
      }
      if( pMessage != null )
      {
         vMessage.append( pMessage );
      }
      mInitErrorDetails = vMessage.toString();

      // The buffer is reused to build the full line "number: text (details)", e.g. "DOC1000E: An
      // error occurred during the initialization of the servlet. (…x)". This line goes to the
      // tracer and the container log.
      vMessage.setLength( 0 );
      vMessage.append( mInitErrorNumber );
      vMessage.append( ": " );
      vMessage.append( mInitErrorText );
      vMessage.append( " (" );
      vMessage.append( mInitErrorDetails );
      vMessage.append( ")" );

      if( vLogger != null )
      {
         // The logger receives only the two message numbers, the general DOC1010E and then the
         // specific one, and not the detail text.
         vLogger.log( "DOC1010E", null, this );
         vLogger.log( mInitErrorNumber, null, this );
      }

      if( vTracer != null )
      {
         vTracer.traceError( this, vMessage.toString() );
      }

      // The inherited mServletContext field is used here rather than getServletContext(), and the
      // container log is skipped when that field is null.
      if (mServletContext != null)
      {
         mServletContext.log( vMessage.toString() );
      }
   } // END DocASFServlet.handleInitError






/**
 *****************************************************************************
 * DocASFServlet.processPostSignonRequests                                   *
 * doit: In case of a preview request the web-user is linked to the preview  *
 *       page.                                                               *
 *****************************************************************************
 */
   private DocServlet.ProcessRc processPostSignonRequests(
                                 DocServlet.Rq               pRq
                               , String                  pServletID
                               , String                  pASFSessionID
                               , DocASFSession          pASFSession
                               , Hashtable               pData
                               , HttpServletRequest      pRequest
                               , String                  pKey )
   {                                                                  // A
      boolean                 vForMore             = false;
      boolean                 vDocPreviewExit      = false;
      String                  vLinkURL             = "";
      String                  vPreviewTrace        = "";
      String                  vReturnValue         = null;
      String                  vLanguage            = "";
      String                  vGilObject           = "";
      String                  vKey                 = "";

   // -------------------------------

      vLanguage = vKey = (String)pData.get("language");


      // The request data must contain "asfgilobject" and "language". A missing "asfgilobject"
      // leaves vGilObject null and the comparisons below throw NullPointerException, and
      // "language" is lowercased later on the preview path.
      vGilObject = (String)pData.get("asfgilobject");




      if( vGilObject.equalsIgnoreCase("SHOW_QPREV"))
      {
            vDocPreviewExit = true;
            vPreviewTrace = "Quick Preview: Web-user linked to ";
            vLinkURL = concat( new String[]{getHTTPProtocol(pRequest), "://",
							                    pRequest.getServerName(), ":",
							                    Integer.toString(pRequest.getServerPort()),
							                    pRequest.getRequestURI().substring(0, pRequest.getRequestURI().lastIndexOf("/")),
							                    "/servlet?cm=",
							                    "reloadhtml",
							                    "&sessionid=", pASFSessionID,
							                    "&timestamp=",
							                    Long.toHexString(new Date().getTime())} );

      }

      // The Info preview uses the same link as the quick preview; only the trace prefix differs.
      if( vGilObject.equalsIgnoreCase("SHOW_INFO"))
      {
            vDocPreviewExit = true;
            vPreviewTrace = "Info (Preview): Web-user linked to ";
            vLinkURL = concat( new String[]{getHTTPProtocol(pRequest), "://",
							                    pRequest.getServerName(), ":",
							                    Integer.toString(pRequest.getServerPort()),
							                    pRequest.getRequestURI().substring(0, pRequest.getRequestURI().lastIndexOf("/")),
							                    "/servlet?cm=",
							                    "reloadhtml",
							                    "&sessionid=", pASFSessionID,
							                    "&timestamp=",
							                    Long.toHexString(new Date().getTime())} );

      }


      // The three print-preview objects go to getpreviewframeset. The container session cookie
      // value is carried as a ";jsessionid=" path parameter before the query string.
      if ( vGilObject.equalsIgnoreCase("SHOW_PPREV") ||
           vGilObject.equalsIgnoreCase("ARCH_PPREV") ||
           vGilObject.equalsIgnoreCase("ARCH_QPREV")
         )
      {
         // Web-user is sent to the Preview Frameset
         vDocPreviewExit = true;
         vPreviewTrace = "Print Preview: Web-user linked to ";
         vLinkURL = concat( new String[]{getHTTPProtocol(pRequest), "://",
							                    pRequest.getServerName(), ":",
							                    Integer.toString(pRequest.getServerPort()),
							                    pRequest.getRequestURI().substring(0, pRequest.getRequestURI().lastIndexOf("/")),
							                    "/servlet;jsessionid=", pRq.mSessionCookieValue, "?cm=",
							                    "getpreviewframeset",
							                    "&sessionid=", pASFSessionID,
							                    "&timestamp=",
							                    Long.toHexString(new Date().getTime())} );
      }

      // When no preview object matched, nothing is done and the result carries a null page with
      // vForMore false.
      if (vDocPreviewExit    )
      {
         // The session's host message is normalised: null becomes empty, and a non-empty message
         // gets the "RINN " prefix that reloadPage receives along with the link.
         String    vMessage = pASFSession.getHostMessage();

         if (vMessage == null)
         {
            vMessage = "";
         }

         if (vMessage.length() > 0)
         {
            vMessage = "RINN " + vMessage;
         }

         // The reload page URL is the same base path plus the docw4w page template.
         // DocBasics.completeString receives the template "/html/docw4w_{0}.html" and the
         // lowercased request language, e.g. "en" for "EN". The preview link and the session's
         // language are passed alongside.
         vReturnValue = reloadPage( concat( new String[]{getHTTPProtocol(pRequest), "://",
							                                    pRequest.getServerName(), ":",
							                                    Integer.toString(pRequest.getServerPort()),
							                                    pRequest.getRequestURI().substring(0, pRequest.getRequestURI().lastIndexOf("/")),
							                                    DocBasics.completeString( "/html/docw4w_{0}.html", new String[]{vLanguage.toLowerCase()})} )
                                    , vLinkURL
                                    , vMessage
                                    , pASFSession.getLanguage() );
         // The session is handed back to the registry with pKey only on this preview path;
         // otherwise this method leaves it as it received it.
         mASFSessionControl.putSession(pASFSessionID, pKey);
         // vForMore tells the caller, through ProcessRc, that a page was produced here.
         vForMore = true;

         trace(pServletID, new String[]{vPreviewTrace, vLinkURL});
      }

      return( new DocServlet.ProcessRc( vReturnValue, vForMore ));
   } // END DocASFServlet.processPostSignonRequests



// ------------------------------------------------------------------------------
// DocASFServlet.processReloadConfig
// doit: RELOAD CONFIG RUN
// ------------------------------------------------------------------------------
   private String processReloadConfig( String pServletID, HttpServletRequest pRequest, HttpServletResponse pResponse )
   {
      String   vBuffer         = null;
   // ----------------------
      try
      {
         if( InetAddress.getByName( pRequest.getLocalAddr() ).getHostAddress().equals( pRequest.getRemoteAddr()) )
         {
            // The configuration is reloaded only while the registry holds no sessions, so no
            // running session sees its configuration change underneath it.
            if (mASFSessionControl.getSessionCount() == 0)
            {
               DocTracer.getInstance().traceAlways( this, "Starting Configuration Reload" );
               reloadConfigData();
               // Every reply starts with a four-letter status code and a space: "NNNN" on success
               // and "ENNN" on each refusal or error. This method therefore never returns null.
               vBuffer = "NNNN OK";
            }
            else
            {
               traceError( pServletID, new String[] { "Request is not allowed since there are active user sessions running !!" } );
               vBuffer = "ENNN " + "There are active user sessions running";
            }
         }
         else
         {
            traceError( pServletID, new String[] { "Request is not allowed from client address: ", pRequest.getRemoteAddr() } );
            vBuffer = "ENNN " + "Request is not allowed";
         }
      }
      catch( UnknownHostException e )
      {   
         // Failing to resolve the local address is reported as "ENNN Internal Error", with the
         // address and exception in the trace.
         traceError( pServletID, new String[] { "UnknownHostException for host '", pRequest.getLocalAddr(), "': ", e.toString() } );
         vBuffer = "ENNN " + "Internal Error";
      }

      return( vBuffer );
   } // END DocASFServlet.processReloadConfig


/*-----------------------------------------------------------------------------
  processSessionDeleteRequest

  Session delete request is handled here. Only administrator sessions are allowed
  to delete a session running on the servlet. If authorization is missing
  the request will simply be ignored.
-----------------------------------------------------------------------------*/

   private String processSessionDeleteRequest( DocServlet.Rq       pRq
                                                 ,   String            pServletID
                                                 ,   String            pASFSessionID
                                                 ,   DocASFSession     pASFSession
                                                 ,   Hashtable         pData )
   {                                                               // A
      DocASFSession aDeletorASFSession      = null;
      String        vResultXML              = null;   //send the new statusInfo to the client system as xml
      boolean       vGotRights              = false;
      String        vLanguage               = null;
      // "deletor" is the session id of the requester, whose rights are checked; the remote host
      // and user values are only passed on to the status XML.
      String        vDeletor                = (String)pData.get("deletor");
      String        vRName                  = (String)pData.get("DataID:RemoteHost");
      String        vRUser                  = (String)pData.get("DataID:RemoteUser");

      vLanguage   = (String)pData.get("language");

      // A checkSession result of 1 is treated as "requester's session cannot be retrieved", which
      // leaves vGotRights false, so the delete is refused.
      if( mASFSessionControl.checkSession( vDeletor, null ) == 1 )
      {
         traceError( pServletID, new String[] { " - deletor session id (", vDeletor, ") couldn't be retrieved." } );
      }
      else
      {
         // The requester's session is fetched only to read its admin flag. putSession is called
         // for vDeletor whether or not getSession returned a session.
         aDeletorASFSession = mASFSessionControl.getSession( vDeletor, null, false   );  // T
         if( aDeletorASFSession != null )
         {
            vGotRights = aDeletorASFSession.hasAdminRights();
         }

         mASFSessionControl.putSession( vDeletor, null );
      }

      // Only a requester with admin rights deletes the target session. The reply is the status XML
      // built from the session list as it stands after the deletion; without rights the method
      // returns null.
      if( vGotRights)
      {
         mASFSessionControl.deleteSession( pASFSessionID );
         traceAlways( pServletID, new String[] { "has terminated the ASF session ", pASFSessionID, "." } );

         vResultXML = getStatusXML( vDeletor, vRUser, vRName, vLanguage, mASFSessionControl.getXMLSessionList() );
      }
      else
      {
         traceError( pServletID, new String[] { " - Session '", vDeletor, "' is not allowed to call the status screen or to delete a session." } );
      }

      return( vResultXML );
   } // END DocASFServlet.processSessionDeleteRequest


/*-----------------------------------------------------------------------------
  processSessionRequest

  Passes the request data to the ASF session and checks the session for errors.
-----------------------------------------------------------------------------*/
   private void processSessionRequest( String           pServletID,
      int              pKeyState,
                                             String           pASFSessionID,
                                       DocASFSession        pASFSession,
                                       Hashtable            pData,
                                       String               pKey )
      throws DocServlet.SessionErrorException
   {                                                               // A
      String                aName;
      String                aValue;
      Enumeration           vEnum;
      StringBuffer          vDataID        = new StringBuffer();
      String   vKeyword = "";
      
      // The "cm" keyword is the command run in the default case below and also names the failing
      // step in the SessionErrorException.
      vKeyword = (String)pData.get("cm");
      DocTracer.getInstance().traceUser(this, "++++++ processSessionRequest() was started. vKeyword=" + vKeyword);
//---------------------------------------------------------------------------
// First process the setvalue, settitle and searchparameters entries.
//---------------------------------------------------------------------------

      vEnum = pData.keys();
      // Set when the command list contains "hselect"; it stops the keyword from being run again in
      // the default case.
      boolean    vIsHSelect = false;


      // Hashtable key order is unspecified, so setvalue, settitle and searchparameters entries are
      // applied in no fixed order relative to each other.
      while( vEnum.hasMoreElements() )
      {
         aName = (String)vEnum.nextElement();
         // indexOf(...) > 0 needs the text after the first character: "f1setvalue" matches, but a
         // key starting with "setvalue" does not. The searchparameters test below uses > -1 and
         // also matches at position 0.
         if( (aName.indexOf("setvalue") > 0 ) || ( aName.indexOf("settitle") > 0 ) )
         {
            // The session receives "name=value", e.g. key "f1setvalue" with value "42" gives
            // "f1setvalue=42".
            vDataID.setLength(0);
            vDataID.append(aName);
            vDataID.append("=");
            vDataID.append((String)pData.get(aName));
            pASFSession.setValue(pServletID,vDataID.toString());

            // On a session error the session is first returned to the registry with pKey and then
            // the exception is thrown, so this exit also hands the session back.
            if( pASFSession.checkError("processSessionRequest 1" ) )
            {
               mASFSessionControl.putSession( pASFSessionID, pKey );
               throw new DocServlet.SessionErrorException( aName, pASFSession, null );
            }

         } // END if( ( aName.indexOf("setvalue") > 0 ) || ( aName.indexOf("settitle") > 0 ) )
         aValue = aName;
         // Any key containing "searchparameters" passes its value to the session as search
         // parameters.
         if( aValue.indexOf("searchparameters") > -1)
         {
            pASFSession.setSearchParameters( pServletID, (String)pData.get(aValue) );

            if( pASFSession.checkError("processSessionRequest 2" ) )
            {
               mASFSessionControl.putSession( pASFSessionID, pKey );
               throw new DocServlet.SessionErrorException( aName, pASFSession, null );
            }
          }
      } // END  while( vEnum.hasMoreElements() )

//---------------------------------------------------------------------------
// Next execute the commands of the command list.
//---------------------------------------------------------------------------
      if (pData.containsKey( "commandlist" ))
      {                                                            // A
         DocTracer.getInstance().traceUser(this, "processSessionRequest() Before aASFSession.process() CommandList = " + (String)pData.get("commandlist"));

         // The command list runs only after all field values and search parameters above were
         // applied, and it receives the whole request data.
         pASFSession.process( pServletID,(String)pData.get("commandlist"),pData);
         if ( pASFSession.checkError( "processSessionRequest 3" ) )
         {
            mASFSessionControl.putSession( pASFSessionID, pKey );
            throw new DocServlet.SessionErrorException( vKeyword, pASFSession, null );
         }

         aValue = (String)pData.get("commandlist");
         // A command list containing "hselect" means the default case below skips running the "cm"
         // keyword.
         if( aValue.indexOf("hselect") > -1)
         {
            vIsHSelect = true;
         }

      } // END if (pData.containsKey( "commandlist" ))



// Release the search result when a javaobjreply is part of the data
      boolean    vJavaObjReply = false;

      // For key state 5 with a "javaobjreply" entry, the session first processes
      // "releasesearchresult". State 5 then falls to the default case, so the keyword also runs
      // unless hselect was seen.
      if(pKeyState == 5){
        if( pData.containsKey("javaobjreply") ){
           vJavaObjReply = true;
        }
        if(vJavaObjReply){
           pASFSession.process(pServletID, "releasesearchresult", pData);
        }
      }



      // States 1, 2, 17, 25, 38, 45 and 46 need nothing further. States 18 and 19 run
      // "<propertieskey>-<cm>", e.g. "P1-save"; state 20 runs "<number>-<cm>"; state 23 (cancel)
      // is only traced. All other states run the keyword itself.
      switch( pKeyState )
      {                                                            // S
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
            {                                                      // S
               pASFSession.process(pServletID,concat(new String[]{(String)pData.get("propertieskey"),"-",vKeyword}),pData);
            break;                                                 // E
            }                                                      // E

         case 20:
               pASFSession.process(pServletID,concat(new String[]{(String)pData.get("number"),"-",vKeyword}),pData);
            break;                                                 // E

         case 23: // CANCEL command
             DocTracer.getInstance().traceUser(this, "++++++ processSessionRequest() Cancel command");
            break;

         default:
         {                                                         // S
            if(!vIsHSelect)
            {
               pASFSession.process(pServletID,vKeyword,pData);
            }
         } // END default
      } // END switch( pKeyState )


// ------------------------------------------
// Check to see if any error has been caught
// ------------------------------------------

      trace( pServletID, new String[] { "Request is processed, checking for errors." } );
      // This final check throws without calling putSession, unlike the earlier error exits.
      if ( pASFSession.checkError( "processSessionRequest 4" ) )
      {
         throw new DocServlet.SessionErrorException( vKeyword, pASFSession, null );
      }

      trace( pServletID, new String[] { "++++++ End of processSessionRequest()." } );

   } // END DocASFServlet.processSessionRequest


/*-----------------------------------------------------------------------------
  processSignonExplicit

  This is an explicit signon i.e. via a command from a client system.
-----------------------------------------------------------------------------*/
   private DocASFSession processSignonExplicit( DocServlet.Rq pRq )
      throws DocServlet.ServletErrorException, DocServlet.SessionErrorException
   {                                                               // A
      DocASFSession   vASFSession      = null;
      String          vErrorMessage    = null;
      DocTracer       vTracer          = DocTracer.getInstance();
      boolean         vTrace           = false;
      String          vLanguage        = null;
      String          vClientIPAddr    = null;   // S

  // -------------------------------

      vTrace = checkSessionTrace( pRq.mData );

/*
 * Fetch value for client IP address
 */
      if( mClientIPAddrCheckEnabled )
      {
         // The client address is read only when the check is enabled; otherwise null is passed, so
         // the registry does not bind the session to an address.
         vClientIPAddr = (String) pRq.mData.get( "DataID:RemoteHost" );
      }
      else
      {
         vClientIPAddr = null;
      }

      // A result other than 1 means a session with this id already exists. The request is then
      // marked as over through sessionIsOver, but signon still goes on to build and add the new
      // session below.
      if (mASFSessionControl.checkSession( pRq.mASFSessionID, vClientIPAddr ) != 1)
      {                                                            // A
         traceError( pRq.mServletID, new String[]{"A session object with this ID already exists ==> deleting the session"} );

         // Mark the session as over
         vTracer.traceUser(this,"(09) Setting session over");

         pRq.mProcessRc.sessionIsOver();

      } // END if (mASFSessionControl.checkSession( pRq.mASFSessionID, vClientIPAddr ) != 1)

      // A missing or empty language falls back to the servlet's default language.
      if ((vLanguage = (String)pRq.mData.get( "language")) == null)
      {                                                            // A
         vLanguage = ((DocServlet)this).getDefaultLanguage();  // Default language
      } // END if ((vLanguage = (String)pRq.mData.get( "language")) == null)
      else if (vLanguage.length() == 0)
      {                                                            // A
         vLanguage = ((DocServlet)this).getDefaultLanguage();  // use def
      } // END else if (vLanguage.length() == 0)

      try
      {                                                            // S
         // The constructor gets 0 as its first argument here, where processSignonData passes 2.
         // User id, password and host nickname come from the request, and the preview directory
         // and type come from the init data.
         vASFSession = new DocASFSession( 0
                                             ,   pRq.mServletID
                                             ,   pRq.mASFSessionID
                                             ,   (String)pRq.mData.get("userid"   )
                                             ,   (String)pRq.mData.get("password" )
                                             ,   (String)pRq.mData.get("hostnickname")
                                             ,   vLanguage
                                             ,   null
                                             ,   null
                                             ,   (String)mInitData.get("previewdirectory")
                                                        ,   (String)mInitData.get("printpreviewtype")
                                                        ,   (String)pRq.mData.get("timestamp")
                                                        ,   pRq.mData );
      } // END try
      catch( Exception e )
      {                                                            // S
         // Any exception from the constructor is wrapped as DOC1038E under the step name
         // "signonexplicit", so callers see one error type.
         throw new DocServlet.ServletErrorException( "signonexplicit", "DOC1038E", null, null, e );
      } // END catch( Exception e )

      // A session built in an error state is reported and never added to the registry.
      if( vASFSession.checkError("processSignonExplicit" ) )
      {
         throw new DocServlet.SessionErrorException( "signonexplicit", vASFSession, null );
      } // END if( vASFSession.checkError("processSignonExplicit" ) )


// Take over the language of the session

      vLanguage = vASFSession.getLanguage();
      // The language the session settled on replaces the requested one in the request data, so
      // later steps and the saved request use it.
      pRq.mData.put("language", vLanguage);

      // The session is registered as "explicit" with the client address chosen above;
      // vErrorMessage is always null at this point.
      mASFSessionControl.addSession( pRq.mASFSessionID, vASFSession, "explicit",
                                    vErrorMessage, vClientIPAddr );
      // The request is saved after the language update, so the saved copy holds the session's
      // language but not yet the "sessionid" entry added below.
      vASFSession.saveCmdRequest( pRq.mData );
      vASFSession.setSessionTrace( vTrace );
      pRq.mData.put( "sessionid", pRq.mASFSessionID );

      return( vASFSession );
   } // END DocASFServlet.processSignonExplicit


/*-----------------------------------------------------------------------------
  dropForeignReturnURL

  Drops the return URL ("docreturl") of the request if it leads to another host
  than the one the request came to, so that the request goes on as one without
  a return URL. A relative URL stays on this host and is kept.
-----------------------------------------------------------------------------*/
   private void dropForeignReturnURL( DocServlet.Rq pRq )
   {
      String vURL = (String)pRq.mData.get( "docreturl" );
      if( vURL == null )
      {
         return;
      }
      try
      {
         URI vURI = new URI( vURL );
         if( ( vURI.getScheme() == null && !vURL.startsWith( "//" ) )
             || pRq.mReq.getServerName().equalsIgnoreCase( vURI.getHost() ) )
         {
            return;
         }
      }
      catch( URISyntaxException e )
      {
      }
      // An unparseable URL also reaches this line, so it is dropped like a foreign one.
      pRq.mData.remove( "docreturl" );
   }

/*-----------------------------------------------------------------------------
  processSignonData

  This is a signon via a logon command with all data available immediately.
-----------------------------------------------------------------------------*/
   private DocASFSession processSignonData( DocServlet.Rq pRq )
      throws DocServlet.ServletErrorException, DocServlet.SessionErrorException
   {                                                               // A
      DocTracer       vTracer             = DocTracer.getInstance();
      DocASFSession    vASFSession         = null;
      String          vErrorMessage       = null;
      String          vLanguage           = null;
      String          vClientIPAddr       = null;  // S
  // -------------------------------

      dropForeignReturnURL( pRq );
      // The return URL is read only after the filter, so mReturnURL is null, relative or on this
      // host.
      pRq.mReturnURL = (String)pRq.mData.get( "docreturl" );
      boolean vTrace = checkSessionTrace(pRq.mData);

/*
 * Fetch value for client IP address
 */
      if( mClientIPAddrCheckEnabled )
      {
         vClientIPAddr = (String) pRq.mData.get( "DataID:RemoteHost" );
      }
      else
      {
         vClientIPAddr = null;
      }

      // Unlike explicit signon, an existing session with this id is only traced here; the request
      // is not marked over.
      if (mASFSessionControl.checkSession( pRq.mASFSessionID, vClientIPAddr ) != 1)
      {                                                            // A
         traceError( pRq.mServletID, new String[]{"A session object with this ID already exists ==> deleting the session"} );
      }

      if ((vLanguage = (String)pRq.mData.get( "language")) == null)
      {                                                            // A
         vLanguage = ((DocServlet)this).getDefaultLanguage();  // Default language
      } // END if ((vLanguage = (String)pRq.mData.get( "language")) == null)
      else if (vLanguage.length() == 0)
      {                                                            // A
         vLanguage = ((DocServlet)this).getDefaultLanguage();  // use def
      } // END else if (vLanguage.length() == 0)

      try
      {                                                            // S
         // The constructor gets 2 as its first argument, with the same remaining arguments as in
         // explicit signon.
         vASFSession = new DocASFSession( 2
                                             ,   pRq.mServletID
                                             ,   pRq.mASFSessionID
                                             ,   (String)pRq.mData.get("userid")
                                             ,   (String)pRq.mData.get("password")
                                             ,   (String)pRq.mData.get("hostnickname")
                                             ,   vLanguage
                                             ,   null
                                             ,   null
                                             ,   (String)mInitData.get("previewdirectory")
                                                        ,   (String)mInitData.get("printpreviewtype")
                                                        ,   (String)pRq.mData.get("timestamp")
                                                        ,   pRq.mData );
      } // END try
      catch( Exception e )
      {                                                            // S
         // Constructor failures are wrapped as DOC1038E under the step name "signonwithdata".
         throw new DocServlet.ServletErrorException( "signonwithdata", "DOC1038E", null, null, e );
      } // END catch( Exception e )

      if( vASFSession.checkError("processSignonData" ) )
      {
         throw new DocServlet.SessionErrorException( "signonwithdata", vASFSession, null );
      } // END if( vASFSession.checkError("processSignonData" ) )

// Take over the language of the session


      vLanguage = vASFSession.getLanguage();
      // The session's chosen language is written back into the request data before the request is
      // saved.
      pRq.mData.put("language", vLanguage);

      // The session is added to the registry only when it has no error and activeOneTimeObject()
      // is false; otherwise it is still returned and the request data is still updated, but the
      // registry does not hold it.
      if ( !vASFSession.checkError()  &&  !vASFSession.activeOneTimeObject() )
      {
         mASFSessionControl.addSession( pRq.mASFSessionID, vASFSession, "explicit",
                                          vErrorMessage, vClientIPAddr );
      }

      // As in explicit signon, the request is saved, the trace flag is set and the session id is
      // added to the request data, in that order.
      vASFSession.saveCmdRequest( pRq.mData );
      vASFSession.setSessionTrace( vTrace );
      pRq.mData.put( "sessionid", pRq.mASFSessionID ); // add new

      return( vASFSession );
   } // END DocASFServlet.processSignonData


}
