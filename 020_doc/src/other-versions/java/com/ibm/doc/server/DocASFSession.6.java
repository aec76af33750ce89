package com.ibm.doc.server;
import com.ibm.doc.asf.DocASFRootObject;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.config.DocNLSBaseObject;
import com.ibm.doc.commons.config.DocNLSObject;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.conversions.DCFParagraph;
import com.ibm.doc.conversionservices.XslLoader;
import com.ibm.doc.conversionservices.XslProcessor;
import com.ibm.doc.proxy.DocASFProxyBase;
import com.ibm.doc.util.DocObjCache;
import java.io.File;
import java.util.HashMap;
import java.util.Vector;

/**
 * Per-session state for one client talking to the ASF system. Failures are reported through
 * setError and the mError flag, not by throwing, so callers check mError after each step. The
 * flags mForceReload, mReloadType and mOneTimeObject tell the response builder what to send back.
 */
public class DocASFSession {
	// directory where preview files are stored
	private String mPreviewDirectory = "";
	// session id
	private String mSessionID = "";
	// Proxy object for calling the ASF system
	private DocASFProxyBase mASFProxy = null;
	// Vector of objects returned by ASF
	private Vector mObjList = null;
	// XML stream received for an SP search
	private String mSPSearchParameters = "";
	// Arguments for an SP search
	private String mSPSearchArguments = "";
	// XML stream representing search parameters for a Command search
	private String mCmdSearchParameters = "";
	// 2 digit language code for the current language environment
	private String mCurLanguage = DocBasics.DOC_LANG_2DIGIT[0];
	// SP content to be displayed on client
	private String mSPContent = null;
	// Preview filename
	private String mPreviewFileName = null;
	// Preview file type
	private String mPrintPreviewType = null;
	// Mail stuff for 'Mailonly' and 'Mail filler text'
	private String mMailSender = null;
	private String mMailRecipients = null;
	private String mMailCCs = null;
	private String mMailSubject = null;
	private int mMailFormatSelectedIndex = 0;
	private String mMailDocTemplateName = null;
	// One-time object, XML stream to be included only once in response
	private boolean mOneTimeObject = false;
	// ATD processing flag
	private boolean mATDprocessing = false;
	// Most recent host message text
	private String mRecentHostMessage = null;
	// Force reload of LCF XML stream in client flag
	private boolean mForceReload = false;
	// Error flag for current error condition
	private boolean mError = false;
	private String mXMLSearchResult = null;
	private String mReloadType = "R";

	/**
	 * Process a quick preview request.
	 */
	public void processQuickPreview(DocASFRootObject pLRR_Object_Node, String pLRRorTermination) {
		String myTargetFileName = "";
		String myEditDefDocStream = "";
		String myEditionRC = "";
		//  Check type of request
		String myLRR_Name = this.checkObject(pLRR_Object_Node, (new String[]{pLRRorTermination}));
		if (this.mError) {
			return;
		}
		// checkObject may set mError itself. A null name with no error set is reported here as
		// DOC1119E.
		if (myLRR_Name == null) {
			this.setError("DOC1119E", "DOC1166E", "", "", null, "processQuickPreview 1");
			return;
		}
		//  Get changes in XML document to send back to ASF server
		String myChangeList = "";
		// The boolean passed to getChangeList is true only for LRR requests. "PaLi" and
		// termination requests pass false.
		if (pLRRorTermination.equalsIgnoreCase("LRR")) {
			myChangeList = this.getChangeList(pLRR_Object_Node, myLRR_Name, true);
		} else {
			myChangeList = this.getChangeList(pLRR_Object_Node, myLRR_Name, false);
		}
		//  Only continue if there was no error with getting the changes
		if (!this.mError) {
			//  Get LRR quick preview from ASF system
			try {
				// Any value other than "LRR" or "PaLi", ignoring case, is handled as a termination
				// request. The argument must not be null.
				if (pLRRorTermination.equalsIgnoreCase("LRR")) {
					this.trace(new String[]{"Requesting quick preview for LRR ", myLRR_Name, "."});
					myEditDefDocStream = this.mASFProxy.getLRRQuickPreviewStream(myLRR_Name, myChangeList, this.mCurLanguage);
				} else if (pLRRorTermination.equalsIgnoreCase("PaLi")) {
					this.trace(new String[]{"Requesting quick preview in parameters for LRR ", myLRR_Name, "."});
					myEditDefDocStream = this.mASFProxy.getParameterQuickPreviewStream(myLRR_Name, myChangeList, this.mCurLanguage);
				} else  {
					this.trace(new String[]{"Requesting quick preview in termination for LRR ", myLRR_Name, "."});
					myEditDefDocStream = this.mASFProxy.getTerminationQuickPreviewStream(myLRR_Name, myChangeList, this.mCurLanguage);
				}
				//  Check for corruption
				this.processCorruption(this.mASFProxy, pLRR_Object_Node);
				//  Trace the quick preview stream
				this.trace(new String[]{myEditDefDocStream});
				//  Retrieve host message to client
				this.retrieveHostMessage();
				// Enable XML reply for update request
				this.trace(new String[]{"Enable XML reply for update request"});
				// XML replies are switched back on only after a preview call succeeds. The catch
				// path leaves the setting as it was.
				this.mASFProxy.suppressXML(false);
				//  Check request_cont flag
				int myReqContFlag = this.mASFProxy.isRequestCont();
				// The flag read from the proxy is written back to it unchanged.
				this.mASFProxy.setRequestCont(myReqContFlag);
				// A non-zero request_cont flag means the server answered with an update (error
				// message or changed global status). The stream is then appended without the
				// return-code check.
				if (myReqContFlag != 0) {
					//  We received an update - either error message or changed global status
					this.mReloadType = "U";  //  'Update'
					//  Append the XML object
					this.appendObject(myEditDefDocStream);
				} else {
					//  Check the edition return code
					this.mForceReload = true;
					// Only host return codes 0 and 4 count as success. An empty stream or any
					// other code clears the one-time object and the reload flag, so nothing is
					// sent from this request.
					if ((myEditDefDocStream == null) || (myEditDefDocStream.length() == 0) ||
							((this.mASFProxy.getHostRC() != 0) && (this.mASFProxy.getHostRC() != 4))) {
						this.mOneTimeObject = false;
						this.mForceReload = false;
					} else {
						//  Append the XML object
						if (myEditDefDocStream.toLowerCase().indexOf("") > -1) {
							this.setOneTimeObject("QPrv", myEditDefDocStream);
						} else {
							this.appendObject(myEditDefDocStream);
						}
					}
				}
			} catch (Exception e) {
				this.setError("DOC1117E", "DOC1144E", myLRR_Name, e.toString(), e, "processQuickPreview 2");
				return;
			}
		}
		//  Check whether the LCF has to be left
		if (this.checkLeaveLCF("processquickpreview")) {
			return;
		}
	}

	/**
	 * Check if the preview directory exists.
	 */
	public boolean checkPreviewDirectory() {
		File myFFile = new File(this.mPreviewDirectory);
		if (myFFile.exists() && (myFFile.isDirectory())) {
			return true;
		}
		this.trace(new String[]{"The preview directory \"", this.mPreviewDirectory, "\" does not exist."});
		//  Retrieve NLS base object
		DocNLSBaseObject myNLSObj = DocNLSObject.getInstance(this.mCurLanguage);
		//  Create error message to be sent back to client
		this.mRecentHostMessage = this.concat(new String[]{"DOC1180E ", myNLSObj.getMessage("DOC1180E")});
		//  Reset additional fields
		this.mPreviewFileName = null;
		this.mForceReload = false;
		return false;
	}

	/**
	 * Build the preview file name stub from the session id and the current time.
	 */
	private String getPreviewFileStub() {
		StringBuffer myTarget = new StringBuffer();
		// Spaces in the session id become underscores before the hex conversion. The millisecond
		// suffix keeps names apart between requests, e.g. "<hex id>_<millis>". Two requests in the
		// same session within one millisecond get the same stub.
		myTarget.append(DocBasics.convertToHex(this.mSessionID.replace(' ', '_')));
		myTarget.append("_");
		myTarget.append((new Long(System.currentTimeMillis())).toString());
		return myTarget.toString();
	}

	/**
	 * Create the fully qualified preview filename for the proxy interface.
	 */
	private String getPreviewProxyFilename(String pFileStub, boolean pWantText) {
		// Result is directory + separator + stub + ".txt", or "." + mPrintPreviewType. For
		// example, stub "ab_123" with type "pdf" gives "<dir>/ab_123.pdf". If the type is null,
		// StringBuffer appends the text "null".
		StringBuffer myBuf = new StringBuffer(this.mPreviewDirectory);
		myBuf.append(File.separator);
		myBuf.append(pFileStub);
		if (pWantText) {
			myBuf.append(".txt");
		} else {
			myBuf.append(".");
			myBuf.append(this.mPrintPreviewType);
		}
		return myBuf.toString();
	}

	/**
	 * Process a print preview request.
	 */
	public void processPreview(DocASFRootObject pLRR_Object_Node, String pLRRorTermination) {
		String myTargetFileName = "";
		String myEditDefDocStream = "";
		String myEditionRC = "";
		String myTimestamp = "";
		String myDefDocLocation = "";
		String myPrevFileName = "";
		int myRet = 0;
		int myHours = 0;
		int myMinutes = 0;
		int mySeconds = 0;
		//  Check type of request
		String myLRR_Name = this.checkObject(pLRR_Object_Node, (new String[]{pLRRorTermination}));
		if (this.mError) {
			return;
		}
		if (myLRR_Name == null) {
			this.setError("DOC1119E", "DOC1168E", "", "", null, "processPreview 1");
			return;
		}
		//  Check if we have a valid preview directory
		if (!this.checkPreviewDirectory()) {
			return;
		}
		//  Prepare preview file name.
		String myPreviewFileStub = this.getPreviewFileStub();
		String myPreviewFileName = this.getPreviewProxyFilename(myPreviewFileStub, false);
		this.trace(new String[]{"Preview file name for proxy is \"", myPreviewFileName, "\"."});
		//  Get changes in XML document to send back to ASF server
		String myChangeList = "";
		if (pLRRorTermination.equalsIgnoreCase("LRR")) {
			myChangeList = this.getChangeList(pLRR_Object_Node, myLRR_Name, true);	
		} else {
			myChangeList = this.getChangeList(pLRR_Object_Node, myLRR_Name, false);
		}

		//  Can't continue if there was an error with getting the changes
		if (this.mError) {
			return;
		}
		//  Get LRR print preview stream from ASF system
		try {
			if (pLRRorTermination.equalsIgnoreCase("LRR")) {
				this.trace(new String[]{"Requesting print preview for LRR ", myLRR_Name, "."});
				this.mASFProxy.getLRRPreviewStream(myLRR_Name, myChangeList, myPreviewFileName, this.mCurLanguage);
			} else if (pLRRorTermination.equalsIgnoreCase("PaLi")) {
				this.trace(new String[]{"Requesting print preview in parameters for LRR ", myLRR_Name, "."});
				myEditDefDocStream = this.mASFProxy.getParameterPreviewStream(myLRR_Name, myChangeList, myPreviewFileName, this.mCurLanguage);
					} else {
				this.trace(new String[]{"Requesting print preview in termination for LRR ", myLRR_Name, "."});
				myEditDefDocStream = this.mASFProxy.getTerminationPreviewStream(myLRR_Name, myChangeList, myPreviewFileName, this.mCurLanguage);
			}
			//  Check for corruption
			this.processCorruption(this.mASFProxy, pLRR_Object_Node);
			//  Retrieve host message to client
			this.retrieveHostMessage();
			this.mForceReload = true;
			// Enable XML reply for update request
			this.trace(new String[]{"Enable XML reply for update request"});
			this.mASFProxy.suppressXML(false);
		} catch (Exception e) {
			// An exception whose text contains DOC1180E is passed to the client as a host message
			// from that id to the end, not as a session error. Either way the preview name and
			// reload flag are cleared.
			myTargetFileName = e.toString();
			myRet = myTargetFileName.indexOf("DOC1180E");
			if (myRet > -1) {
				this.mRecentHostMessage = myTargetFileName.substring(myRet);
			} else {
				this.setError("DOC1117E", "DOC1145E", myLRR_Name, e.toString(), e, "processPreview 2");
			}
			this.mPreviewFileName = null;
			this.mForceReload = false;
			return;
		}
		// Checked again because the calls in the try block may have set the error flag without
		// throwing.
		if (this.mError) {
			return;
		}
		//  Check request_cont flag
		int myReqContFlag = this.mASFProxy.isRequestCont();
		this.mASFProxy.setRequestCont(myReqContFlag);
		if (myReqContFlag != 0) {
			//  We received an update - either error message or changed global status
			this.mReloadType = "U";  //  'Update'
		} else {
			if ((this.mASFProxy.getHostRC() != 0) && (this.mASFProxy.getHostRC() != 4)) {
				//  Reset additional fields and leave method
				this.mPreviewFileName = null;
				this.mForceReload = false;
				return;
			}
			//  Save preview stub for client
			this.mPreviewFileName = this.concat(new String[]{myPreviewFileStub.toString(), ".", this.mPrintPreviewType});
		}
		//  Check whether the LCF has to be left
		if (this.checkLeaveLCF("processpreview")) {
			return;
		}
		//  Append preview stream to XML object returned by client request
		if ((myEditDefDocStream != null) && (myEditDefDocStream.length() > 0)) {
			this.appendObject(myEditDefDocStream);
		}
	}

	/**
	 * Process a list optional paragraphs request.
	 */
	public void processListOptParagraphs(String pDocumentName) {
		String myResponse = "";
		//  Send command to ASF server
		try {
			this.trace(new String[]{"Sending command to get List of optional paragraphs."});
			myResponse = this.mASFProxy.processListOptParagraphs(this.mCurLanguage);
			//  Retrieve host message to client
			this.retrieveHostMessage();
			//  Check response 
			if ((myResponse != null) && (myResponse.length() > 0) && (this.mASFProxy.getHostRC() == 0)) {
				//  We received a XML stream with a list result, save it to be added to the XML response
				this.setOneTimeObject("SRes", myResponse);
				this.mXMLSearchResult = myResponse;
			} else {
				//  No result, reset reload flag and result
				this.mForceReload = false;
				this.mXMLSearchResult = null;
			}
		} catch (Exception e) {
			this.setError("DOC1117E", "DOC1172E", "", e.toString(), e, "processListOptParagraphs 1");
			return;
		}
	}

	/**
	 * Process an SP search parameters request.
	 */
	public void processGetSPSearchParameters() {
		String myResponse = "";
		//  Request the search parameters from the server
		try {
			this.trace(new String[]{"Requesting search parameters for SP search."});
			myResponse = this.mASFProxy.getSPSearchParameters(this.mCurLanguage);
			//  Retrieve host message to client
			this.retrieveHostMessage();
			//  Check response 
			if ((myResponse != null) && (myResponse.length() > 0) && (this.mASFProxy.getHostRC() == 0)) {
				//  We received a XML stream with the search parameters, save it to be added to the XML result object
				this.setOneTimeObject("FDlg", myResponse);
				// Stored for later requests. On failure it is set to null, not back to its initial
				// empty string.
				this.mSPSearchParameters = myResponse;
			} else {
				//  No result, reset reload flag and parameters
				this.mForceReload = false;
				this.mSPSearchParameters = null;
			}
		} catch (Exception e) {
			this.setError("DOC1117E", "DOC1171E", "", e.toString(), e, "processGetSPSearchParameters 1");
			return;
		}
	}

	/**
	 * Process a command search parameters request.
	 */
	public void processGetCmdSearchParameters() {
		String myResponse = "";
		//  Request the search parameters from the server
		try {
			this.trace(new String[]{"DocASFSession processGetCmdSearchParameters() : Requesting search parameters for Cmd search."});
			this.trace(new String[]{"DocASFSession processGetCmdSearchParameters() : Before mASFProxy.getCmdSearchParameters()."});
			myResponse = this.mASFProxy.getCmdSearchParameters(this.mCurLanguage);
			this.trace(new String[]{"DocASFSession processGetCmdSearchParameters() : After mASFProxy.getCmdSearchParameters()."});
			//  Retrieve host message to client
			this.retrieveHostMessage();
			//  Check response 
			if ((myResponse != null) && (myResponse.length() > 0) && (this.mASFProxy.getHostRC() == 0)) {
				//  We received a XML stream with the search parameters, save it to be added to the XML result object
				this.setOneTimeObject("FDlg", myResponse);
				this.mCmdSearchParameters = myResponse;
			} else {
				//  No result, reset reload flag and parameters
				this.mForceReload = false;
				this.mCmdSearchParameters = null;
			}
		} catch (Exception e) {
			this.setError("DOC1117E", "DOC1171E", "", e.toString(), e, "processCmdSearchParameters 1");
			return;
		}
	}

	/**
	 * Process a SP search request. Send the search arguments,
	 * receive and save the search result.
	 */
	public void processGetSPList() {
		String myResponse = "";
		//  Send search request to server with the search arguments
		try {
			this.trace(new String[]{"Sending SP search request to ASF system."});
			myResponse = this.mASFProxy.getSPList(this.mSPSearchArguments, this.mCurLanguage);
			//  Retrieve host message to client
			this.retrieveHostMessage();
			//  Check response 
			if ((myResponse != null) && (myResponse.length() > 0) && (this.mASFProxy.getHostRC() == 0)) {
				//  We received an XML stream representing the search result, save it to be added to the XML result object
				this.setOneTimeObject("SRes", myResponse);
				this.mXMLSearchResult = myResponse;
			} else {
				//  No result, reset reload flag and result
				this.mForceReload = false;
				this.mXMLSearchResult = null;
			}
		} catch (Exception e) {
			this.setError("DOC1117E", "DOC1172E", "", e.toString(), e, "processGetSPList 1");
			return;
		}
	}

	/**
	 * Process a mailonly request by creating the mail message for the given object.
	 */
	private void processMailonly(DocASFRootObject pLRR_Object_Node, String pDocumentName, HashMap pRequestParameters) {
		DocMailMessage myMail = null;
		String myPreviewFile = null;
		//  Prepare the hashtable for the mail client
		pRequestParameters.put("setmailccs", this.mMailCCs);
		pRequestParameters.put("setmaildoctemplatename", this.mMailDocTemplateName);
		pRequestParameters.put("setmailformatselectedindex", (new Integer(this.mMailFormatSelectedIndex)));
		pRequestParameters.put("setmailrecipients", this.mMailRecipients);
		pRequestParameters.put("setmailsender", this.mMailSender);
		pRequestParameters.put("setmailsubject", this.mMailSubject);
		//  Create the preview file name
		if (this.checkPreviewDirectory()) {
			myPreviewFile = this.getPreviewProxyFilename(this.getPreviewFileStub(), false);
		}
		try {
			myMail = new DocMailMessage(this.mCurLanguage, pLRR_Object_Node, this.mASFProxy, myPreviewFile, this.mPrintPreviewType,
										pRequestParameters, false);
		} catch (DocMailBaseException e) {
			this.setError("DOC1119E", e.getMessageId(), "", e.toString(), e, "processMailonly 1");
			return;
		}
	}

	/**
	 * Process call exit 1.
	 */
	public void processExit1() {
		DocASFRootObject myExitObjectNode = null;
		String myNewDocStream = "";
		String myFileName = null;
		try {
			this.trace(new String[]{"Processing call exit1."});
			myNewDocStream = this.mASFProxy.getXMLStreamFromProcessEx1(this.mCurLanguage);
			//  Retrieve host message to client
			this.retrieveHostMessage();
			this.mForceReload = true;
		} catch (Exception e) {
			this.setError("DOC1117E", "DOC1181E", null, e.toString(), e, "processExit1 1");
			return;
		}
		//  Check return code for new object
		if ((myNewDocStream == null) || (myNewDocStream.length() <= 0)) {
			//  New document not filled - it must have been a ATD call exit
			this.mForceReload = false;
			this.mATDprocessing = true;
			return;
		}
		//  Generate condens tree from XML stream
		myExitObjectNode = this.generateXMLObject(myNewDocStream);
		if (this.mError) {
			return;
		}
		//  Add object node to object list
		this.mObjList.add(myExitObjectNode);
	}

	/**
	 * Process call exit 2.
	 */
	public void processExit2() {
		DocASFRootObject myExitObjectNode = null;
		String myNewDocStream = "";
		String myFileName = null;
		try {
			this.trace(new String[]{"Processing call exit2."});
			myNewDocStream = this.mASFProxy.getXMLStreamFromProcessEx2(this.mCurLanguage);
			//  Retrieve host message to client
			this.retrieveHostMessage();
			this.mForceReload = true;
		} catch (Exception e) {
			this.setError("DOC1117E", "DOC1182E", null, e.toString(), e, "processExit2 1");
			return;
		}
		//  Check return code for new object
		if ((myNewDocStream == null) || (myNewDocStream.length() <= 0)) {
			//  New document not filled - it must have been a ATD call exit
			this.mForceReload = false;
			this.mATDprocessing = true;
			return;
		}
		//  Generate condens tree from XML stream
		myExitObjectNode = this.generateXMLObject(myNewDocStream);
		if (this.mError) {
			return;
		}
		//  Add object node to object list
		this.mObjList.add(myExitObjectNode);
	}

	/**
	 * Process a command-line entry,  includes special processing for ATD documents.
	 */
	public void processCommandline(DocASFRootObject pCurrentDocument , String pGILkey) {
		DocASFRootObject myObjectNode = null;
		String myNewDocStream = "";
		String myFileName = null;
		//  Send command to server
		try {
			this.trace(new String[]{"Getting object with GIL key ", pGILkey, "."});
			myNewDocStream = this.mASFProxy.getXMLStreamFromGILKey(pGILkey, this.mCurLanguage);
			//  Retrieve host message to client
			this.retrieveHostMessage();
			this.mForceReload = true;
		} catch (Exception e) {
			this.setError("DOC1117E", "DOC1134E", pGILkey, e.toString(), e, "processCommandline 1");
			return;
		}
		//  Check return code for new object
		if ((myNewDocStream == null) || (myNewDocStream.length() < 1)) {
		 	// Unlike the exit methods, an empty stream counts as ATD only when the proxy reports
		 	// ATD processing 1. In that case mForceReload stays true. Otherwise the reload is
		 	// cleared.
		 	if (this.mASFProxy.getATDProcessing() == 1) {
				//  New document not filled - it must have been a ATD call exit
				this.mATDprocessing = true;
			} else {
				this.mForceReload = false;		
			}
			return;
		}
		//  Generate condens tree from XML stream
		myObjectNode = this.generateXMLObject(myNewDocStream);
		if (this.mError) {
			return;
		}
		//  Check top node tag name of new document
		try {
			String myTagName = myObjectNode.getASFObjectTagName();
			// Dispatch on the top tag. "Info" goes to the client as a one-time object with reload
			// type I. "SPar" becomes HTML content with reload type S and is not added to the list.
			// Everything else is added to the object list.
			if (myTagName.equalsIgnoreCase("Info")) {
				this.mReloadType = "I";
				this.setOneTimeObject("Info", myNewDocStream);
			} else if (myTagName.equalsIgnoreCase("SPar")) {
				this.mReloadType = "S";
				//  Prepare the title and the converted paragraph stream
				StringBuffer myContent = new StringBuffer(myNewDocStream.length());
				// The title element, when present, comes first, then the paragraph as XHTML. The
				// stream length is only an initial capacity.
				DocXMLObject myTitlObject = myObjectNode.getXMLTreeRoot().getFirstObject("Titl");
				if (myTitlObject != null) {
					myContent.append(myTitlObject.getElement());
				}
				DCFParagraph myPara = new DCFParagraph(myNewDocStream, false);
				// Needs a non-null current document with user properties. A NullPointerException
				// here is caught below and reported as DOC1118E.
				myPara.setUserGroup(pCurrentDocument.getUserPropObject().getUserGroup());
				myContent.append(myPara.returnXHtml());
				this.mSPContent = myContent.toString();
					} else {
				//  If new document is LRR, check whether a rescan is required
				if (myTagName.equalsIgnoreCase("LRR")) {
					// Only LRR documents are checked for a rescan before being listed.
					myObjectNode.checkRescanRequired();
				}
				//  Add new document to XML list for client
				this.mObjList.add(myObjectNode);
			}
		} catch (Exception e) {
			this.setError("DOC1118E", "DOC1101E", null, e.toString(), e, "processCommandline 2");
			return;
		}
	}

	/**
	 * Convert the XML stream contained in the response to HTML.
	 */
	public String getHTMLStream(HashMap pRequestParms) {
		DocASFRootObject myASF_Root = null;
		// Passing null makes the stylesheet come from the processing instruction inside the
		// stream.
		String myXML_Stream = this.getXMLStream(pRequestParms);
		return this.convertXMLtoHTML(myXML_Stream, null);
	}

	/**
	 * Convert the provided XML stream to HTML. The stylesheet is the given one or,
	 * if none is given, the one referenced in the XML stream.
	 */
	private String convertXMLtoHTML(String pXMLstream, String pXSLname) {
		DocTracer myTracer = DocTracer.getInstance();
		String myXSLName = null;
		myTracer.traceUser(this, new StringBuffer("About to convert to html using stylesheet: ").append(pXSLname).toString());
		XslLoader myXslLoader = XslLoader.getInstance();
		String myStyleSpecifier = null;
		String myXSLT_Name = null;
		DocASFRootObject myASF_Root = null;
		String myXMLstream = null;
		String myHTML = null;

		DocObjCache myPageCache = DocObjCache.getInstance();
		//  Search XML stream for a style tag
		if (pXMLstream != null) {
			if (pXSLname == null) {
				// Finds the first "text/xsl", then the next "href", and takes the text between the
				// next pair of double quotes. For example, href="/xsl/lrr.xsl" gives "lrr.xsl"
				// once the path up to the last "/" is cut off. Single-quoted values are not
				// recognised.
				int myTagIndex = pXMLstream.indexOf("text/xsl");
				if (myTagIndex > -1) {
					//  Position at 'href' and skip to opening quote
					int myHref = pXMLstream.indexOf("href", myTagIndex);
					if (myHref > -1) {
						myHref = pXMLstream.indexOf("\"", myHref);
						if (myHref > -1) {
							myXSLT_Name = pXMLstream.substring(myHref + 1, pXMLstream.indexOf("\"", myHref + 1));
							//  Make sure that we split off the path information from the style sheet name
							int myBackSlash = myXSLT_Name.lastIndexOf("/");
							myXSLName = myXSLT_Name.substring(myBackSlash + 1);
							myXSLT_Name = myXSLName;
							//  Make sure we use the full path name
							DocConfigObject myConfig = DocConfigObject.getInstance();
							// The base path is joined with no separator, so the configured path
							// must end with one. Only the bare myXSLName reaches the loader. The
							// prefixed name only decides whether a transform runs.
							String myBasePath = myConfig.getXSLPath();
							if (myBasePath != null) {
								StringBuffer myXSLPath = new StringBuffer(myBasePath);
								myXSLPath.append(myXSLT_Name);
								myXSLT_Name = (myXSLPath.toString());
							}
						}
					}
				}
			} else {
				// style sheet name was supplied, so use that
				myXSLT_Name = pXSLname;
				myXSLName = pXSLname;
			}
			// we need an XSL template name in order to be able to do the transform
			if (myXSLT_Name != null) {
				XslProcessor myXslp = new XslProcessor();
				myXslp.setStreamXSL(myXslLoader.loadProductXsl(myXSLName));
				myHTML = myXslp.runTransform(pXMLstream);
			} else {
				// if we did not get a style sheet name, it is an error
				this.traceError(new String[]{"Style sheet name not found in XML stream."});
			}
		}
		// Null when the input stream is null or no stylesheet name was found.
		return myHTML;
	}
}
