package com.ibm.doc.server;

import com.ibm.doc.asf.DocASFHistList;
import com.ibm.doc.asf.DocASFRootObject;
import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.proxy.DocASFProxyBase;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Vector;

public class DocASFSession
{
	private String				mSessionIDFull 				= "";
	private String 				mSessionID 					= "";
	private int    				mSignonMode  				= -1;
	private String 				mUser 						= "";
	private String 				mFormattedUser 				= "";
	private String 				mPassword 					= "";
	private String 				mHostNickName 				= "";
	private String 				mFormattedHostNickName 		= "";
	private DocASFProxyBase		mASFProxy					= null;
	private Vector 				mObjList    				= null;
	private String 				mCurLanguage 				= DocBasics.DOC_LANG_2DIGIT[0];

	private String				mOMContent					= "";
	private String				mPreviewFileName			= null;
	
	private boolean				mOneTimeObject				= false;
	private String				mOneTimeObjName				= "";
	private String				mOneTimeObjContent			= "";
	
	private String				mRecentHostMessage			= null;
	private int					mRecentHostRC				= 0;

	private boolean 			mForceReload				= false;
	private boolean				mError						= false;
	private boolean				mFatalError					= false;
	private String 				mErrorNumber 				= "";
	private String 				mErrorDetailNumber 			= "";
	private String				mErrorDetailArg				= "";
	private String 				mErrorDetails 				= "";
	private String				mErrorTrace					= "";
	private boolean				mAdditionalHelp				= false;
	private boolean				mSavePossible				= true;
	
	private HashMap			    mSignondata					= null;
	
	private boolean				mbForceResume				= false;

	//==========================================================================
	/**
	 * Builds the XML stream from the objects collected in the session.
	 * Additionally includes the client globals string (returnClientGlobals()).
	 * 
	 * @param pWin7SessionData data passed on to returnClientGlobals()
	 * @return the XML stream, or null if there is nothing to send or an error occurred
	 */
	public String getXMLStream(HashMap pWin7SessionData)
	{
		DocASFRootObject	lASFObject		  = null;
		String 				lObjectTagName 	  = null;
		String 				lObjectTitle 	  = null;
		String				lSignoffMode	  = "---";
		String 				lActive 		  = null;
		String 				lXMLObject 		  = null;
		String 				lContent 		  = null;

		String 				lSIDDecoded 	  = "";
		
		int 	lFirstIsHistory		= 0;		//1 if the first entry of mObjList is a history entry
		String	lFirstRootTagName	= null;		//tag name of the first root object following that history entry
		
		StringBuffer 		lAppXml = new StringBuffer();//fill with XML to be generated

		trace(new String[] {"++++ getXMLStream() started "});

		//Pass over the list containing the ASFObjects
		if (mObjList.size() < 1 && !mOneTimeObject)
			return null;

		if (mOneTimeObject) {
			try {
				lObjectTagName = mOneTimeObjName;
				// Keeps the text after the first '>'. If the content has no '>', indexOf returns
				// -1 and the whole string is kept.
				lXMLObject = mOneTimeObjContent.substring(mOneTimeObjContent.indexOf(">")+1);
				if (lObjectTagName == null ||
						lXMLObject == null) {
					throw new Exception("Name or content of one time object is null!");
				}
				if (lObjectTagName.length() == 0 ||
						lXMLObject.length() == 0) {
					throw new Exception("Name or content of one time object is empty!");
				}
			} catch(Exception pEx) {
				setError("DOC1119E", "DOC1149E", null, pEx.toString(), pEx, "getXMLStream 1");
				mOneTimeObject = false;//reset one time object
				mOneTimeObjName = "";
				mOneTimeObjContent = "";
				return null;
			}
		} else {
			DocTracer.getInstance().traceUser(this, "getXMLStream() Before getActiveObject()");
			lASFObject = getActiveObject();//retrieve active object
			// getActiveObject() reports its failure through the error flag, so the flag is checked
			// before the object is used.
			if (mError) return null;
			lObjectTagName = lASFObject.getASFObjectTagName();
			lXMLObject = lASFObject.getXML(0,false);
			if ( lObjectTagName == null || lXMLObject == null) {
				setError("DOC1119E", "DOC1109E", Integer.toString(mObjList.size()), null, null, "getXMLStream 2");
				return null;
			}
		}
		
		/* Get the XML declaration */
		try {
			lAppXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			StringBuffer lXSLFile = new StringBuffer();
			lXSLFile.append("doc");
			lXSLFile.append(lObjectTagName.toLowerCase());
			lXSLFile.append(".xsl");
			String lCompleteXSL = AbstractRuntimeContext.getInstance().constructXslPath(lXSLFile.toString());
			lAppXml.append(DocBasics.completeString("<?xml-stylesheet type=\"text/xsl\" href=\"{0}\"?>", new String[] {lCompleteXSL}));
			lAppXml.append("\n");
		} catch (Exception lEx) {
			setError("DOC1119E", "DOC1149E", null, lEx.toString(), lEx, "getXMLStream 3");
			return null;
		}

		/* Compose tag <OLi> with start data */
		if (mSignonMode == 0 || mSignonMode == 2) {
			// Modes 0 and 2 both map to "explicit" here, while getError() reports mode 2 as
			// "implicit". Any other value stays "---".
			lSignoffMode = "explicit";
		} else if (mSignonMode == 1) {
			lSignoffMode = "implicit";
		} 

		//index of the last LRR or Menu object in mObjList
		int lPSGIDX = -1;
		if (!mOneTimeObject)	//One time object
			for (int i=0;i<mObjList.size();i++) {
				Object		lASFObj				= mObjList.get(i);
				if (lASFObj == null) {
					setError("DOC1119E", "DOC1107E", null, concat(new String[]{"Object ", Integer.toString(i),
																" is null!"}), null, "getXMLStream 5");
					return null;
				}
				// An entry counts as a root object when its class name contains
				// "DocASFRootObject". Every other non-null entry is treated as a history entry
				// below.
				if (lASFObj.getClass().getName().indexOf("DocASFRootObject") > -1) {//check if element is a root object
					DocASFRootObject lRootObject = (DocASFRootObject)lASFObj;
					String lRootTagName = lRootObject.getASFObjectTagName();

					// Each root object in the list has its pending user-prop message removed while
					// the stream is built. This happens before its tag name is checked.
					if(lRootObject.getUserPropObject().removePendingMessage()) {
						DocTracer.getInstance().traceUser(this, "getXMLObject() UserProp Pending Messages was removed / Pending Message = " + lRootObject.getUserPropObject().getPendingMessage());
					} else {
						DocTracer.getInstance().traceUser(this, "getXMLObject() UserProp Pending Messages was NOT removed / Pending Message = " + lRootObject.getUserPropObject().getPendingMessage());
					}

					if (lRootTagName == null) {
						setError("DOC1119E", "DOC1109E", Integer.toString(i+1), null, null, "getXMLStream 4");
						return null;
					}
					if (lRootTagName.equalsIgnoreCase("LRR") ||
							lRootTagName.equalsIgnoreCase("Menu")) {
						// Ends with the index of the last LRR or Menu entry. It stays -1 for a
						// one-time object, because the scan is skipped.
						lPSGIDX = i; 
					}
				}
			}
		
		// actcnt is the list size when there is no LRR/Menu entry. Otherwise it is that entry's
		// 1-based position; for example, index 2 gives actcnt "3".
		if (lPSGIDX == -1) {//use object count
			lSIDDecoded = DocBasics.escapeXMLChars(mSessionIDFull, false);
			lAppXml.append(DocBasics.completeString("<OLi sid=\"{0}\" lang=\"{1}\" sigm=\"{2}\" actcnt=\"{3}\" ccmd=\"{4}\" objt=\"{5}\" server=\"{6}\" appname=\"{7}\">\n", new String[] {lSIDDecoded, 
																		mCurLanguage,
																		lSignoffMode,
																		Integer.toString(mObjList.size()), 
																		Integer.toString(mASFProxy.isRequestCont()), 
																		lObjectTagName,
																		DocBaseServlet.mServerName,
																		DocBaseServlet.mApplicationName}));
		} else {//use index of LRR or Menu object
			lSIDDecoded = DocBasics.escapeXMLChars(mSessionIDFull, false);
			lAppXml.append(DocBasics.completeString("<OLi sid=\"{0}\" lang=\"{1}\" sigm=\"{2}\" actcnt=\"{3}\" ccmd=\"{4}\" objt=\"{5}\" server=\"{6}\" appname=\"{7}\">\n", new String[] {lSIDDecoded, 
																		mCurLanguage,
																		lSignoffMode, 
																		Integer.toString(lPSGIDX+1), 
																		Integer.toString(mASFProxy.isRequestCont()), 
																		lObjectTagName,
																		DocBaseServlet.mServerName,
																		DocBaseServlet.mApplicationName}));
		} 
		
		/* Session specific G-Tag */
		lContent = returnClientGlobals(pWin7SessionData);
		if (lContent!=null) {
			lAppXml.append(lContent);
		}
		
		lAppXml.append("<SubNvg>\n");
		int i;
		for (i=0;i<mObjList.size();i++) {//iterate over list to create the SubNvg items
			Object		lASFObj				= mObjList.get(i);

			if (lASFObj != null) {
				try {
					if (lASFObj.getClass().getName().indexOf("DocASFRootObject") > -1) {//check if element is a root object
						String lItemTagName = ((DocASFRootObject)lASFObj).getASFObjectTagName();
						trace(new String[] {"mObjList[",Integer.toString(i),"]","(Tagname=",lItemTagName,")"," Type : XML Object "});
						// Set only when entry 0 is a history entry. It records the tag name of the
						// first root object after it.
						if (lFirstIsHistory == 1 && lFirstRootTagName == null) {
							lFirstRootTagName = lItemTagName;
						}
						if (lItemTagName.equalsIgnoreCase("LRR")) {
							// Item ids are offset by two from the list index, so the entry at
							// index 0 gets id "2".
							lAppXml.append(DocBasics.completeString("<Item name=\"{0}\" id=\"{1}\"/>\n", new String[] {"ps", Integer.toString(i + 2)}));
						} else if (lItemTagName.equalsIgnoreCase("PaLi")) {
							lAppXml.append(DocBasics.completeString("<Item name=\"{0}\" id=\"{1}\"/>\n", new String[] {"pp", Integer.toString(i + 2)}));
						} else if (lItemTagName.equalsIgnoreCase("Term")) {
							lAppXml.append(DocBasics.completeString("<Item name=\"{0}\" id=\"{1}\"/>\n", new String[] {"end", Integer.toString(i + 2)}));
						}
					} else {
						if (i == 0) {
							lFirstIsHistory = 1;
						}
						trace(new String[] {"mObjList[",Integer.toString(i),"]"," Type : String "});//trace line for all other objects
					}
				} catch (Exception pEx) {
					setError("DOC1119E", "DOC1109E", Integer.toString(i+1), null, null, "getXMLStream 6");
					return null;
				}
			}
		}		//process all objects
		lAppXml.append("</SubNvg>\n");		//close SubNvg

		//Generate Menu tags for all objects before the last one
		DocASFHistList.HistoryEntry	lHistoryEntry	= null;

		DocASFRootObject 	lHistASFRootObject = null;
		String 				lNextObjectTagName = null;
		String 				lTitle = null;
		String				lReadonly		  = "N";
			
		boolean lIsHistoryListSelectionAllowed = false;
		if (lASFObject != null) {//check only if there is an active object.
			lIsHistoryListSelectionAllowed = lASFObject.isHistoryListSelectionAllowed();
		}
		// The last entry is excluded because it is the active object, which is written separately
		// below with id nv-<list size>.
		for (i=0;i<mObjList.size() - 1;i++) {//iterate over history list to create the Menu
			Object lASFObj			= mObjList.get(i);
			if (lASFObj == null) {
				setError("DOC1119E", "DOC1107E", null, concat(new String[]{"Object ", Integer.toString(i+1),
																			" is null!"}), null, "getXMLStream 10");
				return null;
			} else {
				try {
					if (lASFObj.getClass().getName().indexOf("DocASFRootObject") > -1) {//check whether it is a root object
						lHistASFRootObject = (DocASFRootObject)lASFObj;
						lNextObjectTagName = lHistASFRootObject.getASFObjectTagName();
						lTitle = lHistASFRootObject.getASFObjectTitle();
						lReadonly = "N";
					} else {
						// Any non-root entry must be a HistoryEntry. Another type makes the cast
						// throw, which is reported as DOC1109E.
						lHistoryEntry 	= (DocASFHistList.HistoryEntry)lASFObj;//history entries.
						lNextObjectTagName = "Menu";
						lTitle = lHistoryEntry.getTitle();
						if (!lIsHistoryListSelectionAllowed) {//history entries are read only if selection is not allowed
							lReadonly = "Y";
						} else {
							lReadonly = "N";
						}
					}
				} catch (Exception pEx) {
					setError("DOC1119E", "DOC1109E", Integer.toString(i+1), null, null, "getXMLStream 7");
					return null;
				}
				trace(new String[] {"History object ", Integer.toString(i), ": " , lTitle, " (", lNextObjectTagName,")"});
				if ( lNextObjectTagName == null) {
					setError("DOC1119E", "DOC1109E", Integer.toString(i+1), null, null, "getXMLStream 8");
					return null;
				}
				// Only the last LRR/Menu entry is marked active among the earlier entries.
				if (i == lPSGIDX) lActive = "Y"; else lActive = "N";
				try {
					lAppXml.append(DocBasics.completeString("<{0} id=\"nv-{1}\" acti=\"{2}\" ro=\"{3}\">\n{4}\n", new String[] {lNextObjectTagName, 
																					Integer.toString(i + 1), 
																					lActive, 
																					lReadonly,
																					""}));
					lAppXml.append(DocBasics.completeString("<Titl>{0}</Titl>\n", new String[] {lTitle}));
					lAppXml.append(DocBasics.completeString("</{0}>\n", new String[] {lNextObjectTagName}));
				} catch (Exception pEx) {
					setError("DOC1119E", "DOC1149E", null, pEx.toString(), pEx, "getXMLStream 9");
					return null;
				}
			}
		}

		// The active object is marked inactive only when an LRR/Menu entry exists and is not the
		// last entry. For example, size 3 with lPSGIDX 1 gives "N", while lPSGIDX 2 or -1 gives
		// "Y".
		if (lPSGIDX != mObjList.size()-1 && lPSGIDX != -1) {
			lActive = "N"; 
		}
		else {
			lActive = "Y";
		}
			
		try {
			if (mOMContent == null) {
			    mOMContent = new String("");
			}
			//the OM content is only added if the object itself has no <OMIn> element
			if (lXMLObject.indexOf("<OMIn>") <= -1 && !mOneTimeObject) {
				lAppXml.append(DocBasics.completeString("<{0} id=\"nv-{1}\" acti=\"{2}\" ro=\"{3}\">\n{4}\n", new String[] {lObjectTagName, 
					Integer.toString(mObjList.size()), 
					lActive, 
					"N", /*always readable*/
					mOMContent}));
			} else {
				lAppXml.append(DocBasics.completeString("<{0} id=\"nv-{1}\" acti=\"{2}\" ro=\"{3}\">\n{4}\n", new String[] {lObjectTagName, 
					Integer.toString(mObjList.size()), 
					lActive, 
					"N", /*always readable*/
					""}));
			}
			// Drops everything up to the first '>' and from the last '<' on, keeping only the
			// inner content. For example, "<LRR a='1'><X/></LRR>" appends "<X/>". With no '<' in
			// the remainder, lastIndexOf gives -1, the substring throws, and the result is
			// DOC1117E.
			lContent = lXMLObject.substring(lXMLObject.indexOf(">")+1);
			lAppXml.append(lContent.substring(0,lContent.lastIndexOf("<"))); //Append object content, stripping the root element
			lAppXml.append(DocBasics.completeString("</{0}>\n", new String[] {lObjectTagName}));//close current object

			lAppXml.append("</OLi>\n");
		} catch (Exception pEx) {
			setError("DOC1117E", "DOC1149E", null, pEx.toString(), pEx, "getXMLStream 11");
			return null;
		}
		
		//reset one time object
		mOneTimeObject = false;
		mOneTimeObjName = "";
		mOneTimeObjContent = "";
		trace(new String[] {"++++ getXMLStream() ended."});
		
		return lAppXml.toString();
	}

	/**
	 * Termination routine, signs the user off from the host.
	 * 
	 * @return the last host message of an implicit signoff, otherwise null
	 */
	public String terminate()
	{
		ByteArrayOutputStream	lByteArrayOS = new ByteArrayOutputStream();
		PrintStream 			lPrintStream = new PrintStream(lByteArrayOS);
		String					lLastHostMSG = null;
		
		DocASFRootObject lActiveObject = null;
		String lActiveObjectTagName = null;
		String lActiveObjectGILKey = null;
		
		trace(new String[]{
				"is terminating ..." });
		if (!mObjList.isEmpty()) {
			try {
				// If the last entry is a history entry, the cast throws and lActiveObject stays
				// null. The signoff then runs without a GIL key.
				lActiveObject 		= (DocASFRootObject)(mObjList.lastElement());
				lActiveObjectTagName = lActiveObject.getASFObjectTagName();
			} catch(Exception pEx) {
				log("DOC1107E",  null, true);
				traceError(new String[]{
						"DETAILS: " , pEx.toString() });	
			}
		} else {
			trace(new String[]{ "The active object is null!" });
		}
		
		/*
		 * Check whether we are currently inside an LRR, PaLi or Term object.
		 * Only in this case, we should retrieve the associated GILKey.
		 */
		if (lActiveObject != null && !mErrorNumber.equalsIgnoreCase("DOC1124E")) {
			if (lActiveObjectTagName.equalsIgnoreCase("LRR") ||
					lActiveObjectTagName.equalsIgnoreCase("PaLi") ||
					lActiveObjectTagName.equalsIgnoreCase("Term")
					) {              
				try{
					/*
					 *  The GILKey is taken from the active object.
					 *  If the active object is a Term without GILKey, it is taken from the second to last object.
					 */
					lActiveObjectGILKey = lActiveObject.getASFObjectGILKey();
					if (lActiveObjectGILKey == null &&
							lActiveObjectTagName.equalsIgnoreCase("Term")) {
						// A Term without a key falls back to the second-to-last entry. If that
						// entry does not exist or is not a root object, the exception is caught
						// and the key stays null.
						DocASFRootObject lObjectBeforeAN = (DocASFRootObject)(mObjList.get(mObjList.size() - 2));
						lObjectBeforeAN.getASFObjectTagName();
						lActiveObjectGILKey = lObjectBeforeAN.getASFObjectGILKey();
					}
					if (lActiveObjectGILKey == null) {
						log("DOC1113E", null, true);
						trace(new String[]{
								"The GIL key of the active LRR or parameter object is null. Can't destroy LRR on host." });
					}
				} catch(Exception pEx){
					log("DOC1109E", new String[]{Integer.toString(mObjList.size()-2)}, true);
					traceError(new String[]{"Error while retrieving the GIL key of the active LRR from the object preceding the termination screen."});
					pEx.printStackTrace(lPrintStream);
					traceError(new String[]{"STACK TRACE: ", lByteArrayOS.toString()});
					lActiveObjectGILKey = null;
				}
			}
		}
		
		if (!mFatalError && !mErrorNumber.equalsIgnoreCase("DOC1124E")) {
		    // Mode 0, or a signon with data, uses explicit logoff. The GIL key and the "W" flag
		    // are passed only when a key was found.
		    if (mSignonMode == 0 || wasSignonwithdata()) {

		    	try {
		    	    log("DOC1074I", new String[]{mFormattedUser, mFormattedHostNickName, mSessionID}, true);
		    	    if (lActiveObjectGILKey == null) {
		    	    	mASFProxy.logoffExplicit(mUser, mPassword, mHostNickName, mSessionID, false, "", "", mCurLanguage);
		    	    } else {
		    	    	mASFProxy.logoffExplicit(mUser, mPassword, mHostNickName, mSessionID, true, "W", lActiveObjectGILKey, mCurLanguage);		    	    	
		    	    }
		    	    retrieveHostMessage();
		    	} catch (Exception pEx) {
		    	    log("DOC1132E", new String[]{mUser}, true);
		    	    traceError(new String[]{"HOST MESSAGE: ", mRecentHostMessage, " DETAILS: ", pEx.toString() });
		    	    pEx.printStackTrace(lPrintStream);
		    	    DocTracer.getInstance().traceThrowable(this, pEx);
		    	    traceError(new String[]{"STACK TRACE: ", lByteArrayOS.toString() });
		    	}
		    	
		    } else {
		    	try {
		    	    log("DOC1075I", new String[]{mFormattedUser, mFormattedHostNickName, mSessionID}, true);
		    	    if (lActiveObjectGILKey != null) {
		    	    	mASFProxy.logoffImplicit(mUser, mHostNickName, "", mSessionID, true, "W", lActiveObjectGILKey, mCurLanguage);
		    	    } else {
		    	    	trace(new String[]{"No active LRR object, implicit signoff not necessary." });
		    	    }		  
		    	    // This relies on mSignondata holding "asfsessinfo". If mSignondata is null,
		    	    // the exception is logged as DOC1133E and null is returned.
		    	    if(mbForceResume) {
		    	    	DocTracer.getInstance().traceUser(this, "About to issue resume transaction");
		    	    	String sJson = mASFProxy.resumeTransaction(mUser,  //String pUser, 
		    	    			"  ", //String pPassword, 
		    	    			mHostNickName, //String pHostNickname, 
		    	    			mSessionID,  //String pSessionID, 
		    	    			(String)mSignondata.get("asfsessinfo"),  //String pASFSessInfo, 
		    	    			mCurLanguage);  //String pLang
		    	    	DocTracer.getInstance().traceUser(this, "Back from resume transaction, result");
		    	    	DocTracer.getInstance().traceUser(this, sJson);
		    	    }
		    	    retrieveHostMessage();
	            	// Only the implicit path returns a host message. Explicit signoff and every
	            	// error path return null.
	            	lLastHostMSG = mRecentHostMessage;
		    	} catch (Exception pEx) {
		    	    log("DOC1133E", new String[]{mUser}, true);
		    		traceError(new String[]{"HOST MESSAGE: ", mRecentHostMessage, " DETAILS: ", pEx.toString() });
		    		pEx.printStackTrace(lPrintStream);
		    	    traceError(new String[]{"STACK TRACE: ", lByteArrayOS.toString() });
		    	}
		    }
		} else {
			if (mFatalError) {
			    traceError(new String[]{"Signoff of user '", mUser, "' not possible due to severe connection error !!"});
			} else {
			    traceError(new String[]{"Signoff of user '", mUser, "' not possible due to host error !!"});
			}
		}		
		trace(new String[]{ "terminated." });
		return lLastHostMSG;
	}



	/**
	 * Returns flag which indicates an error occured during processing.
	 * 
	 * @return error status
	 */
	public boolean checkError()
	{
		return mError;
	}

	/**
	 * Returns flag which indicates an error occured during processing.
	 * If so, the origin of the check call is traced.
	 * 
	 * @param pTraceIdentifier identifier of the origin of the check call
	 * @return error status
	 */
	public boolean checkError(String pTraceIdentifier) {
		boolean 			rc = checkError();
		if (rc) {
			DocTracer.getInstance().traceError(this, new StringBuffer().append("checkError() Origin =  ").append(pTraceIdentifier).toString());
		}
		return rc;
	}

	/**
	 * Sets the error flag and the error data returned by getError().
	 * 
	 * @param pErrorNum error number
	 * @param pErrorDetailNum detail error number
	 * @param pErrorDetailArg argument of the detail error
	 * @param pDetails error description
	 * @param pEx exception causing the error, may be null
	 * @param pOrigin origin of the error
	 */
	private void setError(String pErrorNum, String pErrorDetailNum, String pErrorDetailArg, String pDetails, Exception pEx, String pOrigin)
	{
		ByteArrayOutputStream	lByteArrayOS = new ByteArrayOutputStream();
		PrintStream 			lPrintStream = new PrintStream(lByteArrayOS);
		String 					lErrorTrace = "";
		// setError() sets both mError and the error data; the exception checks further down decide
		// the final error number.
		mError = setErrorFlag(true, pOrigin);
		mForceReload = false;
		mErrorNumber = pErrorNum;
		mErrorDetailNumber =pErrorDetailNum;
		mErrorDetailArg = pErrorDetailArg;
		mErrorDetails = pDetails;
		// Clearing the preview file name keeps a preview screen from being shown after an error
		// raised late in processing.
		mPreviewFileName = null;//prevent from preview screen being put out if error occurs after getXML
		
		//Check the HostMSG - if "FSNxxxx" is detected then additional help is enabled.
		retrieveHostMessage();
		// Additional help is enabled when the host message starts with "FSN" in any letter case.
		if (mRecentHostMessage != null && mRecentHostMessage.length() != 0 &&
				mRecentHostMessage.toLowerCase().startsWith("fsn")) {
			mAdditionalHelp = true;
		} else {
			mAdditionalHelp = false;
		}
		
		// Disable SAVE on host failure...
		if (isLRRactive() &&
				mRecentHostRC < 16) {
			mSavePossible = true;
		} else {
			mSavePossible = false;
		}
		if (pEx != null ) {
			pEx.printStackTrace(lPrintStream);
			mErrorTrace = lByteArrayOS.toString();
			lErrorTrace = pEx.toString();
			if (pEx.getClass().getName().toLowerCase().indexOf("timeout") > -1) {
				mErrorNumber = "DOC1124E";
				mErrorDetails = pEx.getClass().getName();
				mErrorDetailNumber = "";
				mErrorDetailArg = "";
				mAdditionalHelp = false;
				mSavePossible = false;
			}
    		// Only this case sets mFatalError. That flag makes terminate() skip the host signoff
    		// entirely.
    		if (pEx.getClass().getName().indexOf("DocASFInvalidSIBException") > -1) {
    			mFatalError = true;
				mErrorNumber = "DOC1122E";
				mErrorDetails = pEx.getMessage();
				if (mErrorDetails == null) 
				    mErrorDetails = pEx.getClass().getName();
				mErrorDetailNumber = "";
				mErrorDetailArg = "";
				mAdditionalHelp = false;
				mSavePossible = false;
    		}
			// These checks run in order, so a later match overrides an earlier one. The "host
			// nickname" check, for instance, replaces DOC1122E with DOC1120E.
			if (lErrorTrace.indexOf("S0C4") > -1 || lErrorTrace.indexOf("S0C1") > -1 ||
					lErrorTrace.indexOf("ABEND") > -1 || lErrorTrace.indexOf("LTERM stopped") > -1) {
				mErrorNumber = "DOC1122E";
				mErrorDetailNumber = "";
				mErrorDetailArg = "";
				mAdditionalHelp = false;
				mSavePossible = false;
				// The exception text replaces the host message just retrieved above, so getError()
				// reports the abend text.
				mRecentHostMessage = lErrorTrace.trim();
			}
			
			if (lErrorTrace.indexOf("host nickname") > -1) {
				mErrorNumber = "DOC1120E";
				mErrorDetailNumber = "";
				mErrorDetailArg = "";
				mAdditionalHelp = false;
				mSavePossible = false;
			}
		}
	}
	

	/**
	 * Returns the detail number (mErrorDetailNumber), not mErrorNumber.
	 */
	public final String getErrorNumber() {
		return mErrorDetailNumber;
	}
	
	/**
	 * Returns the data of the current error.
	 * 
	 * @return error number, detail number, detail argument, details, stack trace,
	 * session id, language, user, host nickname, signon mode, active object,
	 * object count, host message, additional help (Y/N) and save possible (Y/N);
	 * null if no error is set
	 */
	public String[] getError()
	{
		String				lRet[] = null;
		String				lSignonmode = "---";
		if ( mError) {
			if (mSignonMode == 0) {
				lSignonmode = "explicit";
			} else if (mSignonMode == 1 ||	
						mSignonMode == 2) {
				lSignonmode = "implicit";
			}
			
			String lHostMsgDisable;
			String lSavePossibleYN;
			
			if (mAdditionalHelp) {
				lHostMsgDisable = "Y";
			} else {
				lHostMsgDisable = "N";
			}
			
			if (mSavePossible ) {
				lSavePossibleYN = "Y";
			} else {
				lSavePossibleYN = "N";
			}
		    
			lRet = new String[]{mErrorNumber, 
					mErrorDetailNumber, 
					mErrorDetailArg, 
					mErrorDetails,
					mErrorTrace,
					mSessionIDFull, 
					mCurLanguage, 
					mUser, 
					mHostNickName, 
					lSignonmode, 
					getActiveName(), 
					Integer.toString(getObjectCount()), 
					mRecentHostMessage,
					lHostMsgDisable,
					lSavePossibleYN};
			// With a one-time object, the error is cleared once it has been read, so getError()
			// returns it only once.
			if (mOneTimeObject) {//reset one time object
				mOneTimeObject = false;
				mOneTimeObjName = "";
				mOneTimeObjContent = "";
				// resetError() leaves mAdditionalHelp, mSavePossible and the recent host message
				// unchanged.
				resetError();
			}
			return lRet;
		}
		return null;
	}
	
	/**
	 * Resets the error status.
	 */
	public void resetError()
	{
		mFatalError = false;
		mError = false;
		mForceReload = false;
		mErrorNumber = new String("");
		mErrorDetailNumber = new String("");
		mErrorDetailArg = new String("");
		mErrorDetails = new String("");
		mErrorTrace = new String("");
		trace(new String[]{
				"Error status reset." });
	}	
	
	/**
	 * Returns the number of object entries, including a pending one time object.
	 * 
	 * @return the number of collected object/history entries (mObjList)
	 */
	public int getObjectCount()
	{
		if (mObjList == null)
			return 0;
		// A pending one-time object counts as one extra entry.
		if (mOneTimeObject)
			return mObjList.size() + 1;
		return mObjList.size();
	}

	/**
	 * Returns the name of the active object.
	 * 
	 * @return title and tag name of the active object, or "---" if not available
	 */
	public String getActiveName()
	{
		DocASFRootObject 	lObject = null;
		StringBuffer		lBuffer = new StringBuffer();

		try {
			if (!mObjList.isEmpty()) {
				// If the last entry is a history entry, the cast throws and the method returns
				// "---".
				lObject = ((DocASFRootObject)mObjList.lastElement());
			}
		} catch (Exception pEx) {//mObjList missing or last element is no root object
			return "---";
		}
		if (lObject == null) {
			return new String("---");
		} else {
			try {
				lBuffer.append(lObject.getASFObjectTitle());
				lBuffer.append(" (" );
				lBuffer.append(lObject.getASFObjectTagName());
				lBuffer.append(")");
			} catch (Exception pEx) {
				return new String("---");
			}
			return lBuffer.toString();
		}
	}

}
