/*
 * Builds one Session entry of the session list XML from a session object. getStatusXML reads the
 * user, language, host nickname, object count and active name from the session and works out an OK
 * or ERROR status. It wraps each value in start and end markers from DocASFSessionControl. The
 * outer Session markers get two indent units and each inner element gets three.
 */
package com.ibm.doc.server;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Status of one ASF session as a "Session" entry of the session list XML, with the same elements
 * as DocASFSessionControl.getXMLSessionList(). The access time is the time the status is taken.
 */
public class DocSessionStatus {

	private DocASFSession mSession;

	private String mSessionId;

	private Date mTime;

	public DocSessionStatus(DocASFSession aSession, String aSessionId) {
		mSession = aSession;
		mSessionId = aSessionId;
		// The time is taken once here, so every getStatusXML call on this object reports the same
		// time.
		mTime = new Date();
	}

	/**
	 * Writes one element per line, one indent level deeper than the Session markers.
	 */
	private static void appendElement(StringBuffer aBuf, String aStart, String aValue, String aEnd) {
		aBuf.append(DocASFSessionControl.DOC_ASF_XML_SESSIONLIST_INDENT);
		aBuf.append(DocASFSessionControl.DOC_ASF_XML_SESSIONLIST_INDENT);
		aBuf.append(DocASFSessionControl.DOC_ASF_XML_SESSIONLIST_INDENT);
		aBuf.append(aStart).append(aValue).append(aEnd).append("\n");
	}

	public String getStatusXML() {
		StringBuffer vBuf = new StringBuffer();
		String vStatus = "OK";
		// The status stays "OK" unless checkError is true. For example, error number 12 gives
		// "ERROR 12".
		if (mSession.checkError()) {
			vStatus = "ERROR " + mSession.getErrorNumber();
		}
		vBuf.append(DocASFSessionControl.DOC_ASF_XML_SESSIONLIST_INDENT);
		vBuf.append(DocASFSessionControl.DOC_ASF_XML_SESSIONLIST_INDENT);
		vBuf.append(DocASFSessionControl.DOC_ASF_XML_SESSION_START).append("\n");
		appendElement(vBuf, DocASFSessionControl.DOC_ASF_XML_SESSIONID_START, mSessionId,
				DocASFSessionControl.DOC_ASF_XML_SESSIONID_END);
		appendElement(vBuf, DocASFSessionControl.DOC_ASF_XML_USERID_START, mSession.getUserID(),
				DocASFSessionControl.DOC_ASF_XML_USERID_END);
		appendElement(vBuf, DocASFSessionControl.DOC_ASF_XML_LANGUAGE_START, mSession.getLanguage(),
				DocASFSessionControl.DOC_ASF_XML_LANGUAGE_END);
		appendElement(vBuf, DocASFSessionControl.DOC_ASF_XML_HOSTNICKNAME_START, mSession.getHostNickName(),
				DocASFSessionControl.DOC_ASF_XML_HOSTNICKNAME_END);
		// The locale's medium time format is followed by milliseconds. In a locale whose medium
		// format is H:mm:ss, 10:15:30 and 42 ms gives "10:15:30.042".
		appendElement(vBuf, DocASFSessionControl.DOC_ASF_XML_SESSIONLASTUSED_START,
				DateFormat.getTimeInstance(DateFormat.MEDIUM).format(mTime) + new SimpleDateFormat(".SSS").format(mTime),
				DocASFSessionControl.DOC_ASF_XML_SESSIONLASTUSED_END);
		appendElement(vBuf, DocASFSessionControl.DOC_ASF_XML_ERRORSTATUS_START, vStatus,
				DocASFSessionControl.DOC_ASF_XML_ERRORSTATUS_END);
		appendElement(vBuf, DocASFSessionControl.DOC_ASF_XML_SESSIONOBJECTS_START,
				Integer.toString(mSession.getObjectCount()), DocASFSessionControl.DOC_ASF_XML_SESSIONOBJECTS_END);
		appendElement(vBuf, DocASFSessionControl.DOC_ASF_XML_SESSIONACTIVEOBJECT_START, mSession.getActiveName(),
				DocASFSessionControl.DOC_ASF_XML_SESSIONACTIVEOBJECT_END);
		vBuf.append(DocASFSessionControl.DOC_ASF_XML_SESSIONLIST_INDENT);
		vBuf.append(DocASFSessionControl.DOC_ASF_XML_SESSIONLIST_INDENT);
		vBuf.append(DocASFSessionControl.DOC_ASF_XML_SESSION_END).append("\n");
		return vBuf.toString();
	}
}
