/*
 * Holds the reply state the servlet sends to a Java client, with no logic beyond field access.
 * Values come in through one of three constructors or through the setters. The client reads them
 * back through the getters after deserialization, so every non-null field value must itself be
 * serializable.
 */
package com.ibm.doc.server;

import com.ibm.doc.asf.DocASFObject;
import com.ibm.doc.asf.DocASFObjectList;
import com.ibm.doc.asf.DocASFReference;
import com.ibm.doc.asf.DocASFUserProp;
import com.ibm.doc.commons.config.DocNLSBaseObject;

import java.io.Serializable;

/**
 * The reply of DocASFServlet to a Java client (request argument "javaobjreply"): it is sent
 * serialized and GZIP compressed. It carries the state of the ASF session the client shows: the
 * object list (history), the selection tree of the active object, its root reference and user
 * properties, HTML data, the SP content and the host and status messages.
 */
public class DocServerReplyObject implements Serializable {

	/**
	 * Fixed at 1, so a reply written by the server and a class on the client with different fields
	 * are still treated as compatible during deserialization.
	 */
	private static final long serialVersionUID = 1L;

	private String mStatusMessage = null;
	private String mSessionId = null;
	private String mErrorNumber = null;
	private String mErrorText = null;
	private String mErrorDetails = null;
	private String mHostMessage = null;
	private String mSPContent = null;
	/**
	 * -1 means no signon mode was set; no constructor sets it, only setSignonMode.
	 */
	private int mSignonMode = -1;
	private String mHTMLData = null;
	/**
	 * The setter stores the caller's array reference, so later changes to that array show up in
	 * this reply.
	 */
	private String[] mNetworkHostArray = null;
	private DocNLSBaseObject mNLSObject = null;
	private DocASFUserProp mASFUserProperties = null;
	private DocASFObjectList mASFObjectList = null;
	private DocASFObject mASFSelectionTree = null;
	private DocASFReference mRootReferenceObject = null;

	public DocServerReplyObject() {
	}

	/**
	 * @param statusMessage the status message shown by the client
	 */
	public DocServerReplyObject(String statusMessage) {
		// Only the status message is set here; every other field stays null and the signon mode
		// stays -1.
		mStatusMessage = statusMessage;
	}

	public DocServerReplyObject(String sessionId, String errorNumber, String errorText, String errorDetails,
			String hostMessage, String spContent) {
		// The error reply sets the session id, the error fields, the host message and the SP
		// content; the status message stays null.
		mSessionId = sessionId;
		mErrorNumber = errorNumber;
		mErrorText = errorText;
		mErrorDetails = errorDetails;
		mHostMessage = hostMessage;
		mSPContent = spContent;
	}

	public String getStatusMessage() {
		return mStatusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		mStatusMessage = statusMessage;
	}

	public String getSessionId() {
		return mSessionId;
	}

	public void setSessionId(String sessionId) {
		mSessionId = sessionId;
	}

	public String getErrorNumber() {
		return mErrorNumber;
	}

	public String getErrorText() {
		return mErrorText;
	}

	public String getErrorDetails() {
		return mErrorDetails;
	}

	public String getHostMessage() {
		return mHostMessage;
	}

	public String getSPContent() {
		return mSPContent;
	}

	public int getSignonMode() {
		return mSignonMode;
	}

	public void setSignonMode(int signonMode) {
		mSignonMode = signonMode;
	}

	public String getHTMLData() {
		return mHTMLData;
	}

	public void setHTMLData(String htmlData) {
		mHTMLData = htmlData;
	}

	public String[] getNetworkHostArray() {
		return mNetworkHostArray;
	}

	public void setNetworkHostArray(String[] networkHostArray) {
		mNetworkHostArray = networkHostArray;
	}

	public DocNLSBaseObject getNLSObject() {
		return mNLSObject;
	}

	public void setNLSObject(DocNLSBaseObject nlsObject) {
		mNLSObject = nlsObject;
	}

	public DocASFUserProp getASFUserProperties() {
		return mASFUserProperties;
	}

	public void setASFUserProperties(DocASFUserProp userProperties) {
		mASFUserProperties = userProperties;
	}

	public DocASFObjectList getASFObjectList() {
		return mASFObjectList;
	}

	public void setASFObjectList(DocASFObjectList objectList) {
		mASFObjectList = objectList;
	}

	public DocASFObject getASFSelectionTree() {
		return mASFSelectionTree;
	}

	public void setASFSelectionTree(DocASFObject selectionTree) {
		mASFSelectionTree = selectionTree;
	}

	public DocASFReference getRootReferenceObject() {
		return mRootReferenceObject;
	}

	public void setRootReferenceObject(DocASFReference rootReferenceObject) {
		mRootReferenceObject = rootReferenceObject;
	}
}
