/*
 * Opens host sessions through an implicit signon and turns command, session and send failures into
 * replies for the user. It also answers trace requests, configuration reloads and trace-user
 * settings. A signon checks the session table in mASFSessionControl and uses hexadecimal signon
 * timestamps to decide whether a re-signon may replace an existing session. It then builds a
 * DocASFSession and registers it, or throws ListenerErrorException carrying an HTML error page.
 * Error handlers choose the reply form for each request: Java clients get a DocServerReplyObject,
 * written by sendJavaObject2Client as a GZIP-compressed serialized object that ends by closing the
 * stream, while web clients get the text stored in the request's result fields. The host and
 * language arrays, the IP check flag and the traced user id are instance state shared by these
 * paths.
 */
package com.ibm.doc.server;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.IPrintPreviewTransform;
import com.ibm.doc.commons.config.DocCfgASFServletObject;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.config.DocNLSBaseObject;
import com.ibm.doc.commons.config.DocNLSObject;
import com.ibm.doc.commons.config.DocNetworkConfigObject;
import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.servletcommands.ServletCommandResult;
import com.ibm.doc.util.DocObjCache;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;

/**
 * Adds the signon and error-reply logic on top of DocServlet's tracing, logging, NLS lookup, init
 * data and result handling.
 */
public class DocASFServlet extends DocServlet

{
	
    /**
     * Session table keyed by session id: signon asks it whether a session exists, reads the stored
     * signon timestamp from it and adds each new session with its signon kind, timestamp and
     * client host.
     */
    private DocASFSessionControl		mASFSessionControl	= null;
    /**
     * Host connection entries: passed to the signon screen builder, and sent to Java clients in
     * the init reply when initialization had no error.
     */
    private String[]					mHostConnectArr		= null;
    /**
     * Language codes passed to the signon screen built for failed explicit signons.
     */
    private String[]					mLangCodeArr		= null;

    /**
     * When true, the remote host from the request data takes part in the existing-session check;
     * when false, null is passed in its place.
     */
    private boolean mClientIPAddrCheckEnabled;

    /**
     * User selected for extended session tracing; null means no user is selected, and an empty
     * userid in a request resets it to null.
     */
    private String mSessionTraceUserId				= null;				
    	

    /**
     * Start an ASF session in the Host by executing an implicit SIGNON. Input is a
     * HashTable and output a Session object. In case of any errors in creating the underlying objects, throw an
     * Exception that contains an error page.
     * 
     * May throw:
     *   ListenerErrorException		if the signon fails or is ignored.
     * 
     * The session trace flag of the new session is taken from checkSessionTrace().
     *         
     */
    private DocASFSession processSignonImplicit(Rq  aRq, String inServletID,
												String inSessionID, Hashtable haRec, HttpServletRequest  inSVReq)
        throws SessionErrorException, ListenerErrorException

	{
		DocCfgASFServletObject			aDocCfgASFServletObject;
        DocASFSession					aSessionObj			= null;

        String	aExistingTimestamp	= null; // used when SIGNON occurs within an existing session
        String	clientHost = null;
        String	aLanguageCode;
        String	aSignonHTML;
        String	aSignonTimestamp;

        boolean		bSessionTrace;
        
        // Computed up front but applied only at the end, after the session has been created and
        // registered.
        bSessionTrace = checkSessionTrace(haRec);

        // Language must have a non-empty value. If not passed, take the default language
        aLanguageCode = (String) haRec.get("language");
        // Both null and an empty string fall back to the default, so the session is always created
        // with some language code.
        if (aLanguageCode == null || aLanguageCode.length() == 0)
        {
            aLanguageCode = getDefaultLanguage();
        }

		// time stamp of this signon request
		aSignonTimestamp = (String) haRec.get("timestamp");
		
		// Configuration is fetched from the global instance on every call, so a reload through
		// reloadConfigData takes effect on the next signon.
		DocConfigObject aDocConfig  = DocConfigObject.getInstance();		
		aDocCfgASFServletObject     = aDocConfig.getASFServletConfigObject();
		
        // the session check optionally includes the originating client IP address
        if (mClientIPAddrCheckEnabled)
        {
        	// Stays null when the check is disabled, and null is then what checkSession and
        	// addSession receive.
        	clientHost = (String)haRec.get("DataID:RemoteHost");
        }

        // check for an already existing session
        if (mASFSessionControl.checkSession(inSessionID, clientHost) != 1)
        {
			// we have a re-logon
            aLanguageCode.substring(0, 2);

			// check if we should replace the existing session

            boolean bReplaceSessionOnReSignon = aDocCfgASFServletObject.replaceSessionOnReSignon();

            // A re-signon is refused unless configuration allows replacement; even when it is
            // allowed, the timestamp test below can still refuse it.
            if (bReplaceSessionOnReSignon)
            {
                // only a newer signon time stamp may replace the existing session

                aExistingTimestamp = mASFSessionControl.getSignonTimeStamp(inSessionID);

                // If either timestamp is missing, the comparison is skipped and replacement stays
                // allowed.
                if (aExistingTimestamp != null && aSignonTimestamp != null)
                {
                    // parse the timestamps
                    try
                    {
                        // Timestamps are read as hexadecimal. "1F" parses to 31 and "20" to 32, so
                        // a new request stamped "20" may replace a session stamped "1F", while the
                        // reverse order is refused.
                        long lTimestampCurrent  = Long.parseLong(aSignonTimestamp, 16);
                        long lTimestampExisting = Long.parseLong(aExistingTimestamp, 16);
                        
                        // Equal timestamps also refuse replacement, so a repeated identical signon
                        // does not displace its own session.
                        if(lTimestampExisting >= lTimestampCurrent )
                        {
                            traceError(inServletID, new String[]{ " - origin time stamp = " , aExistingTimestamp, " - current time stamp = ", aSignonTimestamp });
                            traceError(inServletID, new String[]{ "- SIGNON request with equal or older timestamp): ", inSessionID  });
                            bReplaceSessionOnReSignon = false;
                        }
                    }                        
                    catch(NumberFormatException nfe)
                    {
                        traceError(inServletID, new String[]{ " NumberFormatException raised ", " vExistingTimestamp  = ", aExistingTimestamp, " vSignonTimestamp   = ", aSignonTimestamp, " vReplaceSession set to false " });
                        // A timestamp on either side that is not valid hexadecimal refuses
                        // replacement instead of assuming an order.
                        bReplaceSessionOnReSignon = false;
                    }
                }
            }
                
            // Nothing in this method ends the old session itself; it traces the decision and goes
            // on to create a new session under the same id.
            if(bReplaceSessionOnReSignon)
            {
                traceError(inServletID, new String[]{ "- ASF Session ", inSessionID, " exists. Forcing the termination ..."});
            }
            else
            {
                // A refused re-signon ends here with an exception whose page text is empty, unlike
                // the failure paths below, which carry a full HTML page.
                traceError(inServletID, new String[]{ "- SIGNON (implicit) with exsting session id (and timestamp): ", inSessionID, " ignored" });
    
                // throw a signal but without an error page
                throw new ListenerErrorException(this, "");
            } 
        }

		// add the session Id to the browser parameter table in order to store it with the cmd request
		haRec.put("sessionid", inSessionID);
		
        // Instantiate an ASF Session.
        try
        {
            // The name of the command list decides whether host return code 4 is still accepted
            // after construction.
            String	sCmdList        	= (String)haRec.get( "asfgilobject" );
            
            // Preview directory and preview type come from the servlet init data, and the request
            // table itself is handed to the session as the last argument.
            aSessionObj       = new DocASFSession( 1,
                                                inServletID,
                                                inSessionID,
                                                (String)haRec.get("userid"),
                                                (String)haRec.get("password"),
                                                (String)haRec.get( "hostnickname" ),
                                                aLanguageCode,
                                                sCmdList,
                                                (String)haRec.get("asfsessinfo"),
                                                (String)mInitData.get( "previewdirectory" ),
                                                (String)mInitData.get( "printpreviewtype" ),
                                                null,
                                                haRec);

            // Check if the instance could be created successfully; host RC 4 is accepted for the print preview command lists
            if (!aSessionObj.checkError("processSignonImplicit") ||
            	(aSessionObj.getHostRC() == 4 && (sCmdList.equalsIgnoreCase( "SHOW_PPREV" ) || sCmdList.equalsIgnoreCase( "ARCH_PPREV" ) || sCmdList.equalsIgnoreCase( "ARCH_QPREV" ))) 
                )
            {
                // The session's language is written back into the request table before saving, so
                // the stored command request carries the language the session ended up with.
                haRec.put( "language", aSessionObj.getLanguage() );

                // session is OK --> save it together with the timestamp
                mASFSessionControl.addSession(inSessionID, aSessionObj, "implicit", aSignonTimestamp, clientHost);
                // Saved only after addSession, with the table that by now also holds the session
                // id.
                aSessionObj.saveCmdRequest(haRec);
            }
            else
            {
            	
                // the signon failed - build and return the error page
                String aErrorMessage = aSessionObj.getHostMessage();
                // Slot 3 of this array is used as a detail text and slot 0 as a message key for
                // the NLS lookup.
                String	[]aHostError	= aSessionObj.getError();

                if (aErrorMessage == null)
                {
                    // take the default message, completed by the host error details
                    String aDefaultMessage = mDefNLSObj.getMessage("DOC1131E", new String[]{ ( String )haRec.get( "userid" ) });

                    // Detail text takes precedence: the result is the default message plus "
                    // (detail)". Otherwise it is the default message, a space, and the text looked
                    // up for the key in slot 0.
                    if(aHostError[3] != null && aHostError[3].length() > 0 )	
                    {
                    	aErrorMessage = concat( new String[]{ aDefaultMessage, " (", aHostError[3], ")" });
                    }
                    else
                    { 
                    	aErrorMessage = concat( new String[]{ aDefaultMessage, " ", mDefNLSObj.getMessage( aHostError[0] )});
                    }
                }
                 
                // The plain message is traced before it is HTML-encoded for the page.
                traceError(inServletID, new String[]{" implicit signon for ", inSessionID, " failed. ", aErrorMessage});

                // The same text serves as both the page title and the heading.
                aSignonHTML		= mDefNLSObj.getMessage( "DOC1070I", new String[]{""} );
                
                // The array fills {0} with the title, {1} with the heading and {2} with the
                // encoded message; encoding keeps characters such as < in host text from turning
                // into markup.
                String aHttpHtmlOut =
                    DocBasics.completeString("<!doctype html public \"-//w3c//dtd html 4.0//en\">"+
                                    "<html><head>"+
                                    "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=WINDOWS-1252\">" +
                                    "<title>{0}</title>"+
                                    "<style type=\"text/css\"><!--"+
                                    "BODY '{'font-family: arial'}'" +
                                    "--></style>"+
                                    "<script language=\"JavaScript\">"+
                                    "function fnStatus() '{'window.status = \"doc3458\";'}'" +
                                    "</script></head>"+
                                    "<body ONLOAD=\"fnStatus()\">"+
                                    "<h1><img src=\"images/docgsmal.gif\" border=\"0\" width=\"100\" height=\"88\" alt=\"\">{1}</h1>"+
                                    "<p>{2}</p>"+
                                    "</body></html>"
                                    , new String[]{ aSignonHTML, aSignonHTML, htmlEncode( aErrorMessage ) } );

                // This exception, carrying its page, passes through the ListenerErrorException
                // catch below unchanged and is rethrown as is.
                throw new DocServlet.ListenerErrorException(this, aHttpHtmlOut);
            }
        } // end try
        catch (ListenerErrorException aLEE)
        {
            // rethrow for upstream processing
            throw aLEE;
        }
        catch (Exception anyException)
        {
            // Any other exception from the try block lands here; aSessionObj is still null if the
            // constructor itself threw.
            String	aErrorMessage;


            // Without a session object, or without a host message, the default message naming the
            // user is used.
            aErrorMessage = (aSessionObj != null) ? aSessionObj.getHostMessage() : null;
            if (aErrorMessage == null)
            {
                // take the default - this will resolve from the local ResourceBundle
                
                aErrorMessage = mDefNLSObj.getMessage( "DOC1131E", new String[]{ (String)haRec.get("userid")} );
            }

            traceError(inServletID, new String[]{ " implicit signon for ", inSessionID, " failed. ", aErrorMessage} );

                // Builds the same page as the host-failure path, reusing aErrorMessage to hold the
                // finished HTML.
                aSignonHTML		= mDefNLSObj.getMessage( "DOC1070I", new String[]{""} );
                aErrorMessage   = DocBasics.completeString("<!doctype html public \"-//w3c//dtd html 4.0//en\">"+
                                    "<html><head>"+
                                    "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=WINDOWS-1252\">" +
                                    "<title>{0}</title>"+
                                    "<style type=\"text/css\"><!--"+
                                    "BODY '{'font-family: arial'}'" +
                                    "--></style>"+
                                    "<script language=\"JavaScript\">"+
                                    "function fnStatus() '{'window.status = \"doc3458\";'}'" +
                                    "</script></head>"+
                                    "<body ONLOAD=\"fnStatus()\">"+
                                    "<h1><img src=\"images/docgsmal.gif\" border=\"0\" width=\"100\" height=\"88\" alt=\"\">{1}</h1>"+
                                    "<p>{2}</p>"+
                                    "</body></html>"
                                    , new String[]{ aSignonHTML, aSignonHTML, htmlEncode( aErrorMessage ) });

                throw new DocServlet.ListenerErrorException(this, aErrorMessage);

        }
        
        // Reached only on success, since every failure path above throws.
        aSessionObj.setSessionTrace(bSessionTrace);

        return aSessionObj;
    } // processSignonImplicit

    
    /**
     * Reads the cm and text parameters: cm equal to "trace", in any case, writes the text to the
     * normal trace, and any other value writes it to the performance trace. A Java client then
     * gets an empty DocServerReplyObject as acknowledgment; a web client gets "OK" with return
     * type 0 in the request's result fields.
     */
    private void handleTraceRequest(Rq  aRq)
    {
    	String tmpText, tmpId;
    	
        tmpId   = (String) 	aRq.mData.get("cm");
        tmpText = (String)	aRq.mData.get("text");
        
        if (tmpId.equalsIgnoreCase( "trace" ) )
        {
            trace( aRq.mServletID, new String[] { tmpText} );
        }
        else
        {
            tracePerformance( aRq.mServletID, new String[] { tmpText} );
        }

        PrintWriter	aOut;
        
        Object aReply;
        if( aRq.mSendJavaReplyObj )
        {
            try
            {
                aReply =  (ServletOutputStream) aRq.mServletOutObj;
                DocServerReplyObject  aStatus		= new DocServerReplyObject();

                sendJavaObject2Client( aRq.mServletID, aStatus, (ServletOutputStream) aReply );
            }
			catch( ServletErrorException  aSendException)
			{
				// the error has already been traced by sendJavaObject2Client()
			}
            
        }
		else
		{
            aOut		=  (PrintWriter) aRq.mServletOutObj;
			
			aRq.mProcessRc.mResultObject 	= "OK";
			aRq.mProcessRc.miReturnType  	= 0;
		}
    }

	/**
	 * Handle an exception raised in processing a command and build an error page to inform the user.
	 *
	 * aMsgID		...Prime ID of the message used in building the reply page.
	 * aDetailsID	...Supplemental ID of the message used in logging an error detail.
	 * aMsgNLS		...Message parameters
	 * aDetails		...Error details added to the signon screen and the trace
	 * aLoginData	...Passed on to the signon screen
	 * sCall		...Last command
	 */
    private void handleServletError(Rq  aRq,  String aMsgID, String aDetailsID, String[] aMsgNLS, String aDetails, String aLoginData, String sCall, Exception anyException )
	{

		// Marks the command result as an error before any reply text is chosen.
		ServletCommandResult aCmdResult = aRq.mCmdResult;
		
		aCmdResult.setErrorPath();
		
        StringBuffer	aHtmlStringBufferObj  = new StringBuffer();
        String		aBuffer;
        String      aLongMessage			= "";
        String	    aLRRkey					= (String) aRq.mData.get("DataID:ServletId");

        boolean		bSendErrorToClient;
        
        // Decides for the rest of the method between a serialized Java reply and a text reply
        // stored in the request.
        bSendErrorToClient = aRq.mSendJavaReplyObj;

		// Falls back to the sessionid request parameter so that the error trace below still shows
		// a session id.
		if ( aRq.mASFSessionID == null)		// take the session id from the request parameters
            	aRq.mASFSessionID	=  (String)aRq.mData.get("sessionid");
            	
		String	aRemoteHost			= (String)aRq.mData.get("DataID:RemoteHost");
		String	aRemoteUser			= (String)aRq.mData.get("DataID:RemoteUser");

		// message prefix
		if ( aMsgID.equalsIgnoreCase( "DOC1045E" ) )
			aHtmlStringBufferObj.append("BINN ");
		else if ( aMsgID.equalsIgnoreCase( "DOC1029E" ) )
			aHtmlStringBufferObj.append("AENN ");
		else
		{
			// Every prefix is five characters long ("BINN ", "AENN ", "AENS "), which is why later
			// steps remove it with substring(5).
			aHtmlStringBufferObj.append("AEN");
			// The fourth letter depends on whether the current session reports isLRRactive.
			if ( aRq.mASFSession != null && aRq.mASFSession.isLRRactive() )
				aHtmlStringBufferObj.append("S ");
			else
				aHtmlStringBufferObj.append("N ");
		}

		String				aLanguageCode	= (String)aRq.mData.get("language");
		DocNLSBaseObject	aNLSObj;

		// A language that is given but unknown falls back to the default and is logged; a missing
		// language looks up the default directly.
		if ( aLanguageCode != null )
		{
			aNLSObj = getNLSObject( aLanguageCode );
			if ( aNLSObj == null )
			{
				// unknown language - fall back to the default one
				aNLSObj = mDefNLSObj;
				log( aLRRkey, "DOC1032W", new String[]{ aLanguageCode, getDefaultLanguage() }, true, false );
			}
		}
		else
		{
			aLanguageCode	= getDefaultLanguage();
			aNLSObj			= getNLSObject( aLanguageCode );
		}

		// The message id follows the prefix, so for "DOC1045E" the text starts with "BINN DOC1045E
		// " followed by the message.
		aHtmlStringBufferObj.append(aMsgID);
		aHtmlStringBufferObj.append(" ");
		if (aMsgNLS == null)
			aHtmlStringBufferObj.append( aNLSObj.getMessage(aMsgID) );
		else
			aHtmlStringBufferObj.append( aNLSObj.getMessage(aMsgID, aMsgNLS) );

        // Explicit signon errors go back to the signon screen, with the details added in
        // parentheses.
        if ( sCall != null && sCall.equalsIgnoreCase( "signonexplicit" ) )
        {
        	if ( aDetails != null && aDetails.length() > 0 )
        	{
        		aHtmlStringBufferObj.append(" (");
        		aHtmlStringBufferObj.append(aDetails);
        		aHtmlStringBufferObj.append(")");
        	}

        	// Java clients get the raw prefixed text; web clients get the signon screen built
        	// around the message.
        	if ( bSendErrorToClient )
        	{
        		aBuffer		= aHtmlStringBufferObj.toString();
        	}
        	else
        	{
        		trace( aLRRkey, new String[]{ "Before loginXML() - Invocation Point 3" } );
        		trace( aLRRkey, new String[]{ "(String) aData.get(DOC_SERVLET_ARG_HOSTNICKNAME)  = " + (String)aRq.mData.get("hostnickname") } );

        		// the signon screen gets the message without its prefix
        		aBuffer =    loginXML(aLanguageCode, aHtmlStringBufferObj.toString().substring(5), mLangCodeArr, mHostConnectArr,
                        (String)aRq.mData.get("hostnickname"), aLoginData);
        	}

        	traceError(aLRRkey, new String[]{ "Sending back logon screen with error message \"", aHtmlStringBufferObj.toString(), "\" to calling instance."});
        }
        else if ( aMsgID.equalsIgnoreCase( "DOC1045E" ) )
        {
        	// This message is sent without the two extra NLS lines that other errors get.
        	aBuffer = aHtmlStringBufferObj.toString();
        	traceError(aLRRkey, new String[]{ "Sending back error message \"", aHtmlStringBufferObj.toString(), "\" to calling instance."});
        }
        else
        {
        	// All other errors get two further NLS messages appended after the main one.
        	aHtmlStringBufferObj.append(" ");
        	aHtmlStringBufferObj.append( aNLSObj.getMessage( "DOC1201I" ) );
        	aHtmlStringBufferObj.append(" ");
        	aHtmlStringBufferObj.append( aNLSObj.getMessage( "DOC1203I" ) );

        	aBuffer = aHtmlStringBufferObj.toString();
        	traceError(aLRRkey, new String[]{ "Sending back error message \"", aHtmlStringBufferObj.toString(), "\" to calling instance."});
        }

        String	aCommandList		= (String)aRq.mData.get("commandlist");
        String	aCallLevel			= (String)aRq.mData.get( "calllevel" );
        
        // With a call level, an implicitcancel command list or message DOC1029E, the text becomes
        // a full HTML page; substring(5) drops the prefix, so "AENN DOC1029E text" is shown as
        // "DOC1029E text".
        if( aCallLevel != null  || (aCommandList != null && aCommandList.equals( "implicitcancel" ) ) || aMsgID.equalsIgnoreCase( "DOC1029E" ) )
        {
            // prepare the text as a HTML page for direct browser display
            aBuffer	= getErrorHTML( aBuffer.substring(5), aLanguageCode, "DOC1081I" );

            // Sets the content type directly on the servlet response, in addition to the value
            // stored in the command result.
            aRq.mRes.setContentType( "text/html" );
        }

        if ( bSendErrorToClient )
        {
            ServletOutputStream aReply	= (ServletOutputStream) aRq.mResultObject;
            
            try
            {
                sendErrorJavaObj2Client( aLRRkey, aBuffer, aReply );
            }
            catch( ServletErrorException  aSendException)
            {
                // the error has already been traced by sendJavaObject2Client()
            }
        }
        else
        {
        	// The reply is recorded twice, in the process return fields and in the command result,
        	// both as HTML with return type 0.
        	aRq.mProcessRc.mResultObject 	= aBuffer;		
        	aRq.mProcessRc.miReturnType  	= 0;
        	
        	aCmdResult.setContenttype("text/html");
        	aCmdResult.setResultString(aBuffer);
        	aCmdResult.setReturnType(0);
        }

		// The stack trace is captured as text so that it can go into the error trace below.
		if (anyException != null)
		{
			// Always add general exception to log.
            ByteArrayOutputStream aByteArrayOutputStream = new ByteArrayOutputStream();
            PrintStream           aPrintStream           = new PrintStream(aByteArrayOutputStream);

            anyException.printStackTrace(aPrintStream);
            aLongMessage = aByteArrayOutputStream.toString();
		}
	
		// The buffer is reused for the log and trace text, which has no prefix and no appended NLS
		// lines but may add the details message.
		aHtmlStringBufferObj.setLength(0);
		
		aHtmlStringBufferObj.append(aMsgID);
		aHtmlStringBufferObj.append(" ");
	
		// The main message is looked up here without parameters, while the details message
		// receives aMsgNLS.
		aHtmlStringBufferObj.append( aNLSObj.getMessage(aMsgID) ); 
		if (aDetailsID != null)
		{
			aHtmlStringBufferObj.append(" ");
			aHtmlStringBufferObj.append(aDetailsID);
			aHtmlStringBufferObj.append(" ");
	
			if (aMsgNLS == null)
				aHtmlStringBufferObj.append( aNLSObj.getMessage(aDetailsID) );
			else
				aHtmlStringBufferObj.append( aNLSObj.getMessage(aDetailsID, aMsgNLS) );
		}
			
		// Only the message ids and the detail parameters are logged; the free-text details and the
		// stack trace go to the trace only.
		log( aLRRkey, aMsgID, null, false, true );		// message
		
		if (aDetailsID != null)
		{
			log( aLRRkey, aDetailsID, aMsgNLS, false, true );	// details
		}
	
		// The password is removed before hashToTrace dumps the request data, so it is not in that
		// dump; it is also gone from the request data for anything that runs afterwards.
		aRq.mData.remove( "password" );
	
		/* Trace variable data for debug purpose.    */
		traceError( aLRRkey,
		new String[]
				  {
					"ERROR", " ",
				aHtmlStringBufferObj.toString(),
				" DETAILS: ",
				aDetails,
				" SESSION ID: ",
				aRq.mASFSessionID,
				" LANGUAGE: ",
				aLanguageCode,
				" LAST COMMAND: ",
				sCall,
				" REMOTE HTTP CLIENT: ",
				aRemoteHost,
				" REMOTE HTTP USER: ",
				aRemoteUser,
				" DATA TRACE: ",
				hashToTrace( aRq.mData ),
				" STACK TRACE:\n",
				aLongMessage
				  } );
	
	} // End of handleServletError



	
    /**
     * Reports a session failure. The remote user falls back to "Anonymous", and the host is shown
     * as "name (address)" when the host name and the address differ.
     */
    private void handleSessionError(Rq  aRq,  String[] sDetailsNLS, String aTraceInfo )
    {
		ServletCommandResult aCmdResult = aRq.mCmdResult;
		
		aCmdResult.setErrorPath();
		
        
        String          aRemoteUser		= aRq.mReq.getRemoteUser();
        
        /* Get the authenticated user name if it exists. */
        if (aRemoteUser == null || aRemoteUser.length() < 1)
            aRemoteUser		= "Anonymous";

        String          aRemoteHost		= aRq.mReq.getRemoteHost();

        if (aRemoteHost == null)
            aRemoteHost		= aRq.mReq.getRemoteAddr();
        else // show the address too if it differs from the host name
            if (aRemoteHost.equalsIgnoreCase(aRq.mReq.getRemoteAddr()) == false)
                aRemoteHost	= concat( new String[]
                       						   { aRemoteHost, " (", aRq.mReq.getRemoteAddr(), ")" } );

        // The web path and the Java path make the same getSessionErrorString call; they differ
        // only in its second argument and in how the text is delivered.
        if( !aRq.mSendJavaReplyObj )		// Web Reply Page
        {
			String		ErrText = getSessionErrorString( aRq, true, aRq.mASFSession, aRq.mASFSessionID, sDetailsNLS, aRemoteHost, aRemoteUser, aTraceInfo, aRq.mData, aRq.mReq.getSession()); 
			aRq.mProcessRc.mResultObject = ErrText;

			// For sessions signed on with data, the error text becomes the query part of the
			// session's return URL, as returnURL?errortext. Return type 1 and mReturnURL are set
			// with it.
			if(aRq.mASFSession.wasSignonwithdata() )
			{
				StringBuilder aReturnUrl = new StringBuilder();
				aReturnUrl.append(aRq.mASFSession.getReturnURL() );
				aReturnUrl.append('?');
				aReturnUrl.append(ErrText);

				aCmdResult.setContenttype("text/html");
				aCmdResult.setResultString(aReturnUrl.toString());
	
				aCmdResult.setReturnType(1);

				aRq.mReturnURL				= aRq.mASFSession.getReturnURL(); 
				aRq.mProcessRc.miReturnType	= 1;
			}
			else
			{
				// Otherwise the error string itself is the body, typed as XML, with return type 0.
				aCmdResult.setContenttype("text/xml");
				aCmdResult.setResultString(ErrText);
			
				aCmdResult.setReturnType(0);
				
				aRq.mProcessRc.miReturnType	= 0;
			}
        }
        else  								// Java reply object
        {
            try
            { 
				String ErrText = getSessionErrorString( aRq, false, aRq.mASFSession, aRq.mASFSessionID, sDetailsNLS, aRemoteHost, aRemoteUser, aTraceInfo, aRq.mData, aRq.mReq.getSession()); 
                // The text is wrapped in a DocServerReplyObject and written as a compressed
                // serialized object.
                sendErrorJavaObj2Client( aRq.mServletID, ErrText, (ServletOutputStream) aRq.mServletOutObj );
            }
			catch( ServletErrorException  aSendException)
			{
				// the error has already been traced by sendJavaObject2Client()
			}
			
        }
    } // handleSessionError


    /**
     * Logs cache statistics and cleans up the print preview transform while the old instances
     * still exist. It then deletes the cache, network config, NLS, logger, tracer and config
     * singletons and recreates them from the configpath init value. Afterwards it logs the init
     * information and initializes the environment again.
     */
    private void reloadConfigData()
	{
        DocTracer               aTracer;
        DocObjCache				aObjCache;

        // make sure the global instances exist before they are deleted
        DocLogger.getInstance();
        // The tracer is fetched now because it is still needed for one message before it is
        // deleted.
        aTracer  = DocTracer.getInstance();
        
        aObjCache = DocObjCache.getInstance();
        if (aObjCache != null)
          	aObjCache.logStatistics();

          IPrintPreviewTransform aPPreview = (IPrintPreviewTransform)DocConfigObject.getInstance().getPrintPreviewTransformObject();
          if (aPPreview != null)
              aPPreview.cleanUp();

        // This is the last trace written through the old tracer.
        aTracer.traceAlways( this, "Deleting the global instances ..." );
        
        DocObjCache.deleteInstance();
        DocNetworkConfigObject.deleteInstance();
        DocNLSObject.deleteInstance();
        DocLogger.deleteInstance();
        DocTracer.deleteInstance();
        // The config instance is deleted last, after the preview transform obtained from it has
        // been cleaned up.
        DocConfigObject.deleteInstance();
		
	    ((DocServlet) this).createInstances( (String) mInitData.get( "configpath" ), null );
	    
	    logInitInformation();
 	  	    
		initEnvironment();
    }
	
    
    /**
     * Wraps a message text in a DocServerReplyObject and sends it; a send failure propagates as
     * ServletErrorException.
     */
    private void sendErrorJavaObj2Client(String aServletID, String aWebMsg, ServletOutputStream aJPO ) throws ServletErrorException
    {
		DocServerReplyObject  aStatus		= new DocServerReplyObject( aWebMsg );

		sendJavaObject2Client(aServletID, aStatus, aJPO);
     }



	/**
	 * Sends the init reply: the NLS object for the requested language, if any, plus either the
	 * init error as a status message, such as "number: text (details)", or the host connection
	 * array when initialization succeeded.
	 */
	private void sendInitObject2Client(Hashtable aData, String aServletID, ServletOutputStream aJPO) throws ServletErrorException
	{
		DocServerReplyObject aStatus = new DocServerReplyObject();
		DocNLSBaseObject	 aNLS	= null;

        String aLanguage = (String)aData.get("language");
        
        // Without a language, the reply carries a null NLS object.
        if (aLanguage != null)
        {
			aNLS  = DocNLSObject.getInstance(aLanguage);
        }
		
		aStatus.setNLSObject( aNLS );		// allows the client to display NLS messages

        if (mInitError == true)
        {
            StringBuffer anInitErrorMsg = new StringBuffer();

            anInitErrorMsg.append(mInitErrorNumber);
            anInitErrorMsg.append(": ");
            anInitErrorMsg.append(mInitErrorText);
            anInitErrorMsg.append(" (");
            anInitErrorMsg.append(mInitErrorDetails);
            anInitErrorMsg.append(")");

            aStatus.setStatusMessage(anInitErrorMsg.toString());
        }
        else
        {
            // Everything is OK.

            aStatus.setNetworkHostArray( mHostConnectArr );
        }

		sendJavaObject2Client( aServletID, aStatus, aJPO );
	}

	
    /**
     * Writes one serialized object through GZIP compression and closes the servlet stream, so
     * nothing further can be written to it. Any failure, including one in a close call, is traced
     * and rethrown as a ServletErrorException without detail text.
     */
    private void sendJavaObject2Client( String  aServletID, DocServerReplyObject  aStatus, ServletOutputStream  aJPO )  throws ServletErrorException
	{
		try
		{
	    	// The GZIP header is written when this stream is created, before the object itself is
	    	// written.
	    	DeflaterOutputStream aGZos = new GZIPOutputStream( aJPO );
			ObjectOutputStream oos = new ObjectOutputStream( aGZos );

			oos.writeObject( aStatus );
			oos.flush();
			// Closing the object stream also finishes the GZIP data and closes the streams beneath
			// it; the later calls close them again.
			oos.close();

			aGZos.close();
			aJPO.close();
		}
		catch(Exception aWriteExc)
		{
			traceError( aServletID, new String[]{ "sendJavaObject2Client() Exception '", aWriteExc.toString(), "' occurred." } );

			throw new ServletErrorException( "sendJavaObject2Client()", "", "", new String[]{ "" }, null );
		}
	} // sendJavaObject2Client
	

	/**
	 * Set the Session-Trace on/off for a particular user. An empty user id switches it off.
	 * @param atValues	Browser Parameters holding the User ID.
	 * @return HTML page with the resulting status message.
	 */

	private String setSessionTraceUser( Hashtable atValues )
	{
	    DocConfigObject aConfigObj = DocConfigObject.getInstance();
	    String aTrcMessage = "";
	    // Only allowed when extended session trace is configured; otherwise mSessionTraceUserId is
	    // left unchanged.
	    if (aConfigObj.getTraceConfigObject().isExtendedSessionTrace()) {
            mSessionTraceUserId = (String)atValues.get( "userid" );
            // A request without a userid leaves the setting unchanged, and the status page is
            // built from an empty message.
            if (mSessionTraceUserId != null)
            {
                if( mSessionTraceUserId.length() == 0 )
                {
                    mSessionTraceUserId = null;
                    aTrcMessage = "User Session Trace is now inactive";
                }
                else
                    aTrcMessage = "Session Trace for User '" + mSessionTraceUserId + "' is now active";
            }
        }
	    else aTrcMessage = "Activation of User Session Trace is not allowed !!";
        
        DocTracer.getInstance().traceAlways( this, aTrcMessage );
		// The message is HTML-encoded because it can contain the user id from the request; the
		// page is always built with "en" as its language.
		aTrcMessage = getErrorHTML( htmlEncode( aTrcMessage ), "en", "DOC1080I" );

		return aTrcMessage;
	} // setSessionTraceUser

	/**
	 * Encode plain text for inclusion in an HTML page.
	 */
	private static String htmlEncode( String aText )
	{
		// Null passes through as null. Only & < > " and ' are replaced, for example "a<b" becomes
		// "a&lt;b".
		if (aText == null)
			return null;

		// The capacity equals the input length, which is enough when nothing needs replacing; the
		// builder grows as entities are added.
		StringBuilder aResult = new StringBuilder( aText.length() );
		for (int i = 0; i < aText.length(); i++)
		{
			char c = aText.charAt( i );
			switch (c)
			{
				case '&':  aResult.append( "&amp;" );  break;
				case '<':  aResult.append( "&lt;" );   break;
				case '>':  aResult.append( "&gt;" );   break;
				case '"':  aResult.append( "&quot;" ); break;
				// The apostrophe becomes a numeric reference, so "it's" turns into "it&#39;s".
				case '\'': aResult.append( "&#39;" );  break;
				default:   aResult.append( c );
			}
		}
		return aResult.toString();
	}
	
	
} // --- end of DocASFServlet ---
