package com.ibm.doc.server;
import com.ibm.doc.asf.DocASFApplyCommandException;
import com.ibm.doc.asf.DocASFRootObject;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.NLSResourcePool;
import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.proxy.DocASFProxyBase;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Holds the state of one host session: the stack of ASF objects shown to the user, the host reply
 * of the last command and the error flag that stops further processing.
 */
public class DocASFSession {
	private String mSessionIDFull = "";

	/**
     * The ID of this session.
     */
    private String mSessionID = "";

    /**
     * The active user name for this session.
     */
    private String mUser = "";
    
    /**
     * The user name formatted.
     */
    private String mFormattedUser = "";

    /**
     * The password of the user for this session. <br>
     */
    private String mPassword = "";
    
    /**
     * The name of the host system to which we are connected.
     */
    private String mHostNickName = "";

    
    /**
     * The host system name formatted.
     */
    private String mFormattedHostNickName = "";
    
    private DocASFProxyBase mASFProxy = null;

	/**
	 * Used as a stack: the last element is the active object, and the navigation rules in
	 * appendObject() and checkLeaveLCF() pop from the end only.
	 */
	private Vector mObjList = null;
	
	
	/**
	 * The currently active language for the host messages. <br>
	 */
	private String mCurLanguage = DocBasics.DOC_LANG_2DIGIT[0];


	/**
	 * The active button set for the current session.
	 */
	private String mButtonSet = null;
	/**
	 * Sent to the host as the button ID during signon, together with mButtonSet.
	 */
	private String buttonCode = "";
	
	/**
	 * String to hold the last string read from the message area.
	 */
	private String mRecentHostMessage = null;

    /**
     * Int that contains the last RC we got from the host to the last command request.
     */
	private int mRecentHostRC = 0;  

	/**
	 * Whether the current session is enforced to reload all objects or not.
	 */
	private boolean mForceReload = false;
	
	/**
	 * Flag that indicates an error in the current session, we need this to
	 * detect nested errors. <br>
	 */
	private boolean mError = false; 
	
	/**
     * Whether this session is traced.
     */
    private boolean mTraceSession = true;
    
	/**
	 * A List to store the incoming commands for later reference when 
	 * an exception occurs.
	 */
	private ArrayList mRequestList = new ArrayList();
	private int mLastCommandIndex = 0;

	private String mReturnURL = null;
	private boolean mbSigndata = false;
	
	/**
	 * Checks if an LCF has to be left.
	 * 
	 * @param aOperation The operation from which this check is invoked.
	 * @return true if a different LCF than this was is active, 
	 *         false if no other LCF is active.
	 */
	private boolean checkLeaveLCF(String aOperation)
	{
		String vTmp = null;
		
		if (mError)
		{
			return false;
        }
		if (mASFProxy == null)
		{
			return false;
        }
		
		trace(new String[]{" checkLeaveLCF(): Invoked from ", aOperation+"  Leave LCF = ", String.valueOf(mASFProxy.isLeaveLCF())});
		// the leave mode reported by the proxy
		switch (mASFProxy.isLeaveLCF())
		{
			case 0:
				return false;
			case 1:
				// we have to leave all LRR's which are there --> all LRR's must be closed
				trace(new String[]{" checkLeaveLCF(): Leaving LCF, deleting all LRR objects."});
				deleteActiveLRRObjects(true, "checkLeaveLCF()");
				mForceReload = true;
				return true;
			case 2:
				trace(new String[]{" checkLeaveLCF(): Leaving ASF, deleting all objects."});
				mObjList.clear();
				mForceReload = true;
				return true;
			// Mode 3 pops a Term and then a PaLi below it. The active tag is read again after the
			// first pop, because the PaLi check must see the new top of the stack.
			case 3:
				DocTracer.getInstance().traceUser(this, " checkLeaveLCF()  1 Before getActiveObject() ");
				vTmp = getActiveObject().getASFObjectTagName();
				if (vTmp.equalsIgnoreCase("Term"))
				{
					// Remove the term object
					mObjList.remove(mObjList.size() - 1);
					// Use the pali object
					DocTracer.getInstance().traceUser(this, " checkLeaveLCF() 2 Before getActiveObject() ");
					vTmp = getActiveObject().getASFObjectTagName();
				}
				if (vTmp.equalsIgnoreCase("PaLi"))
				{
					// Remove the pali object, continue with the parent of it.
					mObjList.remove(mObjList.size() - 1);
				}
				mForceReload = true;
				return true;
			// Mode 4 pops only a Term; a PaLi below it stays active.
			case 4:
				DocTracer.getInstance().traceUser(this, " checkLeaveLCF()  3 Before getActiveObject() ");
				vTmp = getActiveObject().getASFObjectTagName();
				if (vTmp.equalsIgnoreCase("Term"))
				{
					// Remove the term object
					mObjList.remove(mObjList.size() - 1);
				}
				mForceReload = true;
				return true;
			default:
				return false;
		}
	}
	
	
	
	/**
	 * Gets a new template object defined by the incoming xml stream.
	 * 
	 * @param aNewXMLStream The xml stream of the new object.
	 */
	
	public void appendObject(String aNewXMLStream)
	{
		DocASFRootObject vNewObject = null;
		
		String vActiveXMLTag = null;
		String vNewXMLTag = null;
		
		trace(new String[]{"appendObject() started mObjList.size() = ", String.valueOf(mObjList.size()), "aNewXMLStream=", aNewXMLStream});

		if (mError)
		{
			return;
        }
		if ( (aNewXMLStream != null) && (aNewXMLStream.length() > 0) )
		{
			trace(new String[]{" appendObject() : Before getActiveObject() "});
			// The active tag is taken before the new object is built. A later check that must see
			// the top after a pop reads it again.
			vActiveXMLTag = getActiveObject().getASFObjectTagName();
			
			vNewObject = generateXMLObject(aNewXMLStream);

			if(null != vNewObject)
			{
				trace(new String[]{" appendObject() ", " vNewObject.getASFObjectTagName() = ", vNewObject.getASFObjectTagName(), 
						           " vNewObject.getASFObjectTitle() = ", vNewObject.getASFObjectTitle()});
			}
			if ( !mError )
			{
				vNewXMLTag = vNewObject.getASFObjectTagName();

				trace(new String[]{"appendObject() vNewXMLTag,vActiveXMLTag,="+vNewXMLTag+","+vActiveXMLTag});

				// Both checks use the same tag read before any pop, so at most one object is
				// removed here.
				if ( vNewXMLTag.equalsIgnoreCase("Dynm") )
				{
					if( vActiveXMLTag.equalsIgnoreCase("Dynm") )
						mObjList.remove(mObjList.size() - 1);
					
					if ( vActiveXMLTag.equalsIgnoreCase("PaLi") )			
						mObjList.remove(mObjList.size() - 1);	
				}
							
				if ( vNewXMLTag.equalsIgnoreCase("Atdp") )	
				{
					if( vActiveXMLTag.equalsIgnoreCase("Atdp") )
						mObjList.remove(mObjList.size() - 1);
				}
				
				if ( vNewXMLTag.equalsIgnoreCase("Term") )
				{
					if( vActiveXMLTag.equalsIgnoreCase("Term") )
						mObjList.remove(mObjList.size() - 1);
				}
				
				// A new PaLi first drops a Term and then an older PaLi that this uncovers.
				if ( vNewXMLTag.equalsIgnoreCase("PaLi") )
				{
					if ( vActiveXMLTag.equalsIgnoreCase("Term") )
						mObjList.remove(mObjList.size() - 1);	
					
					trace(new String[]{" appendObject() 2 Before getActiveObject() "});
					vActiveXMLTag = getActiveObject().getASFObjectTagName();
					
					if ( vActiveXMLTag.equalsIgnoreCase("PaLi") )
						mObjList.remove(mObjList.size() - 1);	
					
				}
				
				// A new LRR drops, in this order, a Term, a PaLi and an older LRR. Each check
				// reads the top again after the pop before it.
				if ( vNewXMLTag.equalsIgnoreCase("LRR") )
				{
					if ( vActiveXMLTag.equalsIgnoreCase("Term") )
						mObjList.remove(mObjList.size() - 1);				
					
					trace(new String[]{" appendObject() 3 Before getActiveObject() "});
					if ( getActiveObject().getASFObjectTagName().equalsIgnoreCase("PaLi") )
						mObjList.remove(mObjList.size() - 1);	
					
					DocTracer.getInstance().traceUser( this, " appendObject() 4 Before getActiveObject() ");
					if ( getActiveObject().getASFObjectTagName().equalsIgnoreCase("LRR") )
						mObjList.remove(mObjList.size() - 1);	
				}
				
				mObjList.add(vNewObject);
			}
		}
		else
		{
			// An empty stream means no new object, so a pending forced reload is dropped.
			mForceReload = false;
		}
		trace(new String[]{"appendObject() End     mObjList.size() = ", String.valueOf(mObjList.size())});
		
	} // appendObject()
	
	/**
	 * Get the byte array from aStream using the encoding contained inside aStream
	 * or the platform's default encoding, if none could be found.
	 * 
	 * @param aStream an XML stream with an encoding declaration inside
	 * @return the byte array from aStream
	 */
	private byte[] getByteArrayFromStream(String aStream) throws UnsupportedEncodingException
	{
		// possible string contained inside an XML definition line:
		// <?xml version="1.0" encoding="UTF-8"?>
		String vSearchString = "encoding";
		// the quote before the encoding name
		String vStartString = "\"";
		// the quote after the encoding name
		String vEndString = vStartString;
			
		String vEncoding = null;
		byte[] vBytes = null;
		
		int vCharStartPos = 0;
		int vCharEndPos = 0;
		
		// get the first char pattern of the encoding in the xml stream
		vCharStartPos = aStream.indexOf(vSearchString);
		if (vCharStartPos > -1)
		{
			// next the start point of the encoding
			vCharStartPos = aStream.indexOf(vStartString, vCharStartPos);
			if (vCharStartPos > -1)
			{
				// next the end point of the encoding
				vCharEndPos = aStream.indexOf(vEndString, vCharStartPos+1);
				if (vCharEndPos > -1)
				{
					vEncoding = aStream.substring(vCharStartPos+1, vCharEndPos);
				}
			}
		}
		
		// was an encoding name found ?
		if (vEncoding != null)
		{
			vBytes = aStream.getBytes(vEncoding);
		}
		else
		{
			// With no declaration, the platform default encoding is used, so the bytes can differ
			// between servers.
			vBytes = aStream.getBytes();
		}
		
		return vBytes;
		
	} // getByteArrayFromStream()
	
	

	/**
	 * Takes a string array, concatenates the single elements and returns the 
	 * result string.
	 *
	 * @param aArray The string array to be concatenated.
	 * @return The string result.
	 */
	protected String concat(String[] aArray)
	{
		StringBuffer vResult = new StringBuffer();
		
		for (int i = 0; i < aArray.length; i++)
		{
			// StringBuffer appends a null element as the text "null".
			vResult.append(aArray[i]);
		}
		
		return vResult.toString();
	}

	
    /**
   	 * Wrapper for writing a trace.
   	 * The session ID is put at the beginning of the text.
   	 * <br>
   	 * @param aText The string to write.
   	 */
   	private void trace(String[] aText)
   	{
   		DocTracer vDocTracer = DocTracer.getInstance();
   		StringBuffer vBuffer = new StringBuffer();
   		vBuffer.append(mSessionID);
   		vBuffer.append(" ");
   		
   		for (int i = 0; i < aText.length; i++)
		{
			vBuffer.append(aText[i]);
		}
   		
   		if (vDocTracer != null)
   		{
   			vDocTracer.traceUser(this, vBuffer.toString());
       	}
   	}

   	
    /**
   	 * Wrapper for writing a trace.
   	 * This is the error level of the trace.
   	 * <br>
   	 * @param aText The string to write.
   	 */
   	private void traceError(String[] aText)
   	{
   		DocTracer vDocTracer = DocTracer.getInstance();
   		StringBuffer vBuffer = new StringBuffer();
   		vBuffer.append(mSessionID);
   		vBuffer.append(" ");
   		
   		for (int i = 0; i < aText.length; i++)
		{
			vBuffer.append(aText[i]);
		}
   		
   		if (vDocTracer != null)
   		{
   			vDocTracer.traceError(this, vBuffer.toString());
       	}
   	}

   	
    /**
   	 * Wrapper for writing a performance trace.
   	 * The session ID is put at the beginning of the text.
   	 * <br>
   	 * @param aText The string to write.
   	 */
   	private void tracePerformance(String[] aText)
   	{
   		DocTracer vDocTracer = DocTracer.getInstance();
   		StringBuffer vBuffer = new StringBuffer();
   		vBuffer.append(mSessionID);
   		vBuffer.append(" ");
   		
   		for (int i = 0; i < aText.length; i++)
		{
			vBuffer.append(aText[i]);
		}
   		
   		if (vDocTracer != null)
   		{
   			vDocTracer.tracePerformance(this, vBuffer.toString());
       	}
   	}

   	
    /**
	 * Wrapper for writing a message to the log and a trace.<br>
	 * The session ID is put at the beginning of the traced message.<br>
	 * 
	 * @param aExceptionID The error/exception ID with which to write.
	 * @param aArgs The arguments needed for formatting the message.
	 * @param aDoOnLevel1 Whether the message is also written to the trace.<br>
	 */
	private void log(String aExceptionID, 
		 	         String[] aArgs, 
		 	         boolean aDoOnLevel1)
	{
		DocLogger vDocLogger = DocLogger.getInstance();
		DocTracer vDocTracer = DocTracer.getInstance();
	   	
		StringBuffer vBuffer = new StringBuffer();
		vBuffer.append(mSessionID);
		vBuffer.append(" ");
		
		// The formatted text is used only for the trace. The logger is given the ID and arguments
		// and formats them itself.
		String vText = 
			NLSResourcePool.getInstance().getMessage(aExceptionID, aArgs);
		if ( (vText != null) && (vText.length() > 0) )
   		{
   			vBuffer.append(vText);
       	}
   		else
   		{
   			// Keeps the ID visible in the trace when the resource pool has no text for it.
   			vBuffer.append("Error, no message for error number ");
   			vBuffer.append(aExceptionID);
   			vBuffer.append(" available.");
   		}
		
		if (vDocLogger != null)
		{
		    vDocLogger.log(aExceptionID, aArgs, this);
		}

		if ( (vDocTracer != null) && (aDoOnLevel1) )
		{
		    vDocTracer.traceUser(this, vBuffer.toString());
        }
    }
	
    /**
	 * Sets a new value.
	 * In case of an error the session error is set.
	 * 
	 * @param aPenSelect The pen select number.
	 * @param aValue The value to set.
	 */
	public void setValue(String aPenSelect, String aValue)
	{
		DocASFRootObject vLastObject = null;
		NLSResourcePool vPool = NLSResourcePool.getInstance();		
		
		tracePerformance(new String[]{"setValue() called with \"", aValue, "\" by ", aPenSelect});
		
		DocTracer.getInstance().traceUser( this, " setValue() 1 Before getActiveObject() ");

		// getActiveObject() may set the session error, so the error check comes after it, and
		// vLastObject is not used in that case.
		vLastObject = getActiveObject();
		if (mError)
		{
			return;
        }
		try
		{
			// Cleared first, so a value that is applied leaves no message or RC from an earlier
			// command.
			mRecentHostMessage = null;
			mRecentHostRC = 0;			
			vLastObject.applyCommand(aValue,mCurLanguage);
		}
		catch (DocASFApplyCommandException e)
		{
						
			// A rejected value is reported as a host message with RC 4 and does not put the
			// session in error. The fixed English text is used when no resource pool is available.
			if ( vPool != null )
				mRecentHostMessage="DOC1206E "+ 
					 vPool.getMessage(mCurLanguage, "DOC1206E");
			else
				mRecentHostMessage="DOC1206E Editor text exceeds the maximum length";
			mRecentHostRC=4;
		}
		catch (Exception e)
		{
			// the name part before '=', or the whole value if there is none
			int vEqualsPos = aValue.indexOf("=");
			// Only the name before '=' goes into the message. For example, "title=abc" is reported
			// as "title".
			setError("DOC1119E", "DOC1103E", vEqualsPos >= 0 ? aValue.substring(0, vEqualsPos) : aValue, 
					 e.toString(), e, "setValue 1");
		}
	}

    
    
	/**
	 * set the host button set
	 *
	 * @param aButtonSet The host button set.
	 */
	public final void setButtonSet(String aButtonSet)
	{
		mButtonSet = aButtonSet;
	} 

    /**
	 * set the this session's trace option
	 *
	 * @param aTraceSession the session's trace option
	 */
	public final void setSessionTrace(boolean aTraceSession)
	{
		mTraceSession = aTraceSession;
	} 
	
	/**
	 * Check whether the session/current command is supposed to be  traced in
	 * in the trace file.
	 *
	 * @return true, if trace is required, false otherwise
	 */
	public final boolean isSessionTraced() 
	{
		return mTraceSession;
	}
	
	/**          
	 * Set the command index
	 *           
	 * @param aLastCommandIndex
	 *            the number of the last command (the current)
	 */
	public final void setLastCommandIndex(int aLastCommandIndex)
	{
		mLastCommandIndex = aLastCommandIndex;
	}


	private void setButtonHostParameters(DocASFProxyBase aASFproxy, String aButtonCode, String aButtonSet, String aOrigin)
	{
		trace(new String[]{"DocASFSession setButtonHostParameter() aOrigin=", aOrigin, " aButtonValue=", aButtonCode, " aButtonSetValue=", aButtonSet});
		// Both parameter names are padded with blanks to 10 characters; the padding is part of the
		// name passed to the proxy.
		aASFproxy.setHostParameter("DXBBTTSET ", aButtonSet);
		aASFproxy.setHostParameter("DXBBTTID  ", aButtonCode);
	}

	private void setProxyButtonCode(DocASFProxyBase aASFproxy, String aButtonCode, String aOrigin)
	{
		trace(new String[]{"DocASFSession setProxyButtonCode() aOrigin=", aOrigin, " aButtonValue=", aButtonCode});

		//set explicitly the button code
		aASFproxy.setHostParameter("DXBBTTID  ", aButtonCode);

	}

	
	
   
    
	public final void traceRequestStack()
	{
		String vCommand = null;
		DocASFRootObject vCurrentXMLObject = null;
		DocTracer vDocTracer = DocTracer.getInstance();
		
		if (vDocTracer != null)
		{
			vDocTracer.traceError(this, "Request Command Stack for Session = '"+mSessionIDFull+"' and user = '"+mUser+"'.");
			vDocTracer.traceError(this, "------------ Command Request Stack (Start) --------------------------");
			if ( mRequestList.size() > 0 )
			{
				// The loop stops at index 1, so the entry at index 0 is never printed. The number
				// shown is the index minus one, from the newest entry down.
				for (int i = mRequestList.size() - 1; 
				     i > 0; i--)
				{
					vCommand = (String)mRequestList.get(i);
					vDocTracer.traceError(this, "-   "+String.valueOf(i-1)+". "+vCommand);
				}
			}
			vDocTracer.traceError(this, "------------ Command Request Stack (End) ----------------------------");
			
			// getActiveObject() is called only on a non-empty stack.
			if (!mObjList.isEmpty() )
				vCurrentXMLObject = getActiveObject();
			
			if (vCurrentXMLObject != null)
			{
				vDocTracer.traceError(this, "----------- Active XML ASF Object (Start) ---------------------------");
				vDocTracer.traceError(this, vCurrentXMLObject.getXML(true, false));
				vDocTracer.traceError(this, "----------- Active XML ASF Object (End) -----------------------------");
			}
			else
			{
				vDocTracer.traceError(this, "----------- Active XML ASF Object (Start) ---------------------------");
				vDocTracer.traceError(this, "**None**");
				vDocTracer.traceError(this, "----------- Active XML ASF Object (End) -----------------------------");
			}
		}
	}//traceRequestStack

	public String getReturnURL()
	{
		return mReturnURL;
	}
	public boolean wasSignonwithdata()
	{
		return mbSigndata;
	}
	
	private String signonEx(String aUser, String aPassword, String aHostNickName)
	{
		String vResult = "";
		String vExceptionID = "";
		String vOrigin="";
		String vStartMenu = "";
		String pcdString="";
		
		int vStatus = -1;
		int loginAttempts = 0;
		vOrigin="signonExp";
		
		// The session ID is cut to its first 10 characters before the try block. A shorter ID
		// throws StringIndexOutOfBoundsException to the caller instead of being turned into a
		// session error.
		mSessionID = mSessionID.substring(0, 10);
		try
		{
 			log("DOC1076I", new String[]{mFormattedUser, mFormattedHostNickName, mSessionID}, 
 				true);
			
			//Start menu
			vStartMenu = new String("STARTMENU");
			
			// Only a non-empty password is scrambled; otherwise mPassword keeps its current value
			// for the login.
			if (null != aPassword  && 0 < aPassword.length() )
			{
				doPasswordScramble(aPassword);
			}
			else
			{
				trace(new String[]{"Password ist not required to be scrambled !!"});
			}
			// The button set and code must reach the proxy before loginExplicit() so they are sent
			// with the signon.
			setButtonHostParameters(mASFProxy, buttonCode, mButtonSet, vOrigin); 
		
			vResult = mASFProxy.loginExplicit(mUser, mPassword, mHostNickName, mSessionID, 
                                         mCurLanguage);
			proxy2returnMap();
			retrieveHostMessage();
			// A positive host RC is turned into a session error. The result of loginExplicit() is
			// still returned.
			if (mASFProxy.getHostRC() > 0)
			{
				setError("DOC1116E", "DOC1130E", mUser, null, null, "signonEx 1");
			}		
			tracePerformance(new String[] { "Explicit signon for user ",
					mUser, " on ", mHostNickName, " was successful." });

		}
		catch (Exception e)
		{
			retrieveHostMessage();
			setError("DOC1116E", "DOC1130E", mUser, e.toString(), e, "signonEx 2");
		}

		// Empty if loginExplicit() threw, since vResult keeps its initial value.
		return vResult;

	} // signonEx
	
}
