package com.ibm.doc.server;

import com.ibm.doc.asf.AsfXMLObjectsFactory;
import com.ibm.doc.asf.DocASFHistList;
import com.ibm.doc.asf.DocASFObject;
import com.ibm.doc.asf.DocASFReference;
import com.ibm.doc.asf.DocASFRootObject;
import com.ibm.doc.asf.DocASFUserProp;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.proxy.DocASFProxyBase;
import com.ibm.doc.util.DocXMLParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Vector;

// Manages the state of an ASF session: error handling, object list access, history and
// change lists, and one-time objects.
// Members used here but declared elsewhere in this class:
//   private byte[] getByteArrayFromStream(String xmlData) throws UnsupportedEncodingException
//   private void trace(String[] messages)
//   private void traceError(String[] messages)
//   private boolean setErrorFlag(boolean error, String message)
public class DocASFSession {

	@SuppressWarnings("unused")
	private String mSessionIDFull = "";

	private int mSignonMode = -1;

	@SuppressWarnings("unused")
	private String mUser = "";

	private String mJSESSIONIDCookieVal = null;

	private String mHostNickName = "";

	private DocASFProxyBase mASFProxy = null;

	/**
	 * Treated as empty while null: the count is 0 and the active name is "---".
	 */
	private Vector mObjList = null;

	@SuppressWarnings("unused")
	private String mSPSearchParameters = "";

	/**
	 * The first language code serves as the default and as the fallback when the proxy reports
	 * none.
	 */
	private String mDefLanguage = DocBasics.DOC_LANG_2DIGIT[0];

	private String mCurLanguage = DocBasics.DOC_LANG_2DIGIT[0];

	private String mLRRStructureChange = "";

	@SuppressWarnings("unused")
	private String mSPContent = null;

	@SuppressWarnings("unused")
	private String mOMContent = "";

	@SuppressWarnings("unused")
	private boolean mLRRSaveReplace = false;

	private String mPreviewFileName = null;

	private String mRefLTDName = "";

	private String mButtonSet = null;

	private boolean mOneTimeObject = false;

	private boolean mATDprocessing = false;

	private String mOneTimeObjName = "";

	private String mOneTimeObjContent = "";

	private String mRecentHostMessage = null;

	private int mRecentHostRC = 0;

	private boolean mForceReload = false;

	private boolean mError = false;

	@SuppressWarnings("unused")
	private boolean mFatalError = false;

	private String mErrorNumber = "";

	private String mErrorDetailNumber = "";

	private String mErrorDetailArg = "";

	private String mErrorDetails = "";

	private String mErrorTrace = "";

	private boolean mAdditionalHelp = false;

	private boolean mSavePossible = true;

	/**
	 * Default reload type, restored after each getReloadType() call.
	 */
	private String mReloadType = "R";

	/**
	 * Holds values for the client reply. Only "activebuttonset" is written here.
	 */
	private HashMap postReturnMap = new HashMap();

	private void setError(String aErrorNumber, String aErrorDetailNumber, String aErrorDetailArg,
			String aErrorDetails, Exception aException, String aOrigin) {
		ByteArrayOutputStream outb = new ByteArrayOutputStream();
		PrintStream out = new PrintStream(outb);
		String vExceptionString = "";
		// The host message must be fetched before the help and save flags are derived from it. The
		// exception checks below run later and may override both.
		mError = setErrorFlag(true, aOrigin);
		mForceReload = false;
		mErrorNumber = aErrorNumber;
		mErrorDetailNumber = aErrorDetailNumber;
		mErrorDetailArg = aErrorDetailArg;
		mErrorDetails = aErrorDetails;
		mPreviewFileName = null;

		retrieveHostMessage();
		if ((mRecentHostMessage != null) && (mRecentHostMessage.length() != 0)
				&& (mRecentHostMessage.toLowerCase().startsWith("fsn"))) {
			mAdditionalHelp = true;
		} else {
			mAdditionalHelp = false;
		}
		// Saving stays possible only while an LRR, PaLi or Term object is active and the host
		// return code is below 16.
		if ((isLRRactive()) && (mRecentHostRC < 16)) {
			mSavePossible = true;
		} else {
			mSavePossible = false;
		}

		// The trace is only replaced when an exception is given. Otherwise the previous trace text
		// is kept.
		if (aException != null) {
			aException.printStackTrace(out);
			mErrorTrace = outb.toString();
			vExceptionString = aException.toString();
			String vClassName = aException.getClass().getName();
			if (vClassName.toLowerCase().indexOf("timeout") > -1) {
				mErrorNumber = "DOC1124E";
				mErrorDetails = aException.getClass().getName();
				mErrorDetailNumber = "";
				mErrorDetailArg = "";
				mAdditionalHelp = false;
				mSavePossible = false;
			}
			if (vClassName.indexOf("DocASFInvalidSIBException") > -1) {
				mFatalError = true;
				mErrorNumber = "DOC1122E";
				mErrorDetails = aException.getMessage();
				if (mErrorDetails == null) {
					mErrorDetails = aException.getClass().getName();
				}
				mErrorDetailNumber = "";
				mErrorDetailArg = "";
				mAdditionalHelp = false;
				mSavePossible = false;
			}

			// ----------------------------- Process special host errors -----------------------------
			if ( (vExceptionString.indexOf("S0C4") > -1) || (vExceptionString.indexOf("S0C1") > -1)
					|| (vExceptionString.indexOf("ABEND") > -1)
					|| (vExceptionString.indexOf("LTERM stopped") > -1)) {
				mErrorNumber = "DOC1122E";
				mErrorDetailNumber = "";
				mErrorDetailArg = "";
				mAdditionalHelp = false;
				mSavePossible = false;
				mRecentHostMessage = vExceptionString.trim();
			}
			// ----------------------------- Process special in-/out exception errors ----------------
			if (vExceptionString.indexOf("host nickname") > -1) {
				mErrorNumber = "DOC1120E";
				mErrorDetailNumber = "";
				mErrorDetailArg = "";
				mAdditionalHelp = false;
				mSavePossible = false;
			}
		}

	}

	public final String getErrorNumber() {
		return mErrorDetailNumber;
	}

	public String[] getError() {

		String vAdditionalHelp = null;
		String vSavePossible = null;

		String vSignonState = "---";
		// Mode 0 means explicit sign-on and modes 1 or 2 mean implicit. Any other value, including
		// the initial -1, shows "---".
		if ((mSignonMode == 0))
			vSignonState = "explicit";
		if ((mSignonMode == 1) || (mSignonMode == 2))
			vSignonState = "implicit";

		if (mError) {
			if (mAdditionalHelp)
				vAdditionalHelp = "Y";
			else
				vAdditionalHelp = "N";
			if (mSavePossible)
				vSavePossible = "Y";
			else
				vSavePossible = "N";
			// Fixed 15-field layout. Callers depend on this order.
			String[] vError = { mErrorNumber, mErrorDetailNumber, mErrorDetailArg, mErrorDetails,
					mErrorTrace, mSessionIDFull, mCurLanguage, mUser, mHostNickName, vSignonState,
					getActiveName(), String.valueOf(getObjectCount()), mRecentHostMessage,
					vAdditionalHelp, vSavePossible };
			// A one-time object lives only until its error is read. The array is built first, then
			// the object and the error are cleared, so a second call returns null.
			if (mOneTimeObject) {
				mOneTimeObject = false;
				mOneTimeObjName = "";
				mOneTimeObjContent = "";
				resetError();
			}
			return vError;
		} else {
			return null;
		}
	}

	/**
	 * Help, save and host-message state are not cleared here. They are recomputed by the next
	 * setError().
	 */
	public void resetError() {
		mFatalError = false;
		mError = false;

		mForceReload = false;
		mErrorNumber = new String("");
		mErrorDetailNumber = new String("");
		mErrorDetailArg = new String("");
		mErrorDetails = new String("");
		mErrorTrace = new String("");
		trace(new String[] { "Error status reset." });
	}

	/**
	 * Returns the number of active objects in the object list (visited objects)
	 *
	 */
	public int getObjectCount() {
		if (mObjList == null) {
			return 0;
		}
		// A one-time object is not stored in the list but counts as one extra entry.
		if (mOneTimeObject) {
			return mObjList.size() + 1;
		} else {
			return mObjList.size();
		}
	}

	/**
	 * Returns the name of the active object (visible objects in history list)
	 *
	 */
	public String getActiveName() {
		DocASFRootObject vDummy = null;
		StringBuffer vBuf = new StringBuffer();

		// check, if the object list is empty
		try {
			if (!mObjList.isEmpty()) {
				vDummy = (DocASFRootObject) mObjList.lastElement();
			}
		} catch (Exception e) {
			return "---";
		}

		if (vDummy != null) {
			try {
				// the title will be used here
				vBuf.append(vDummy.getASFObjectTitle());

				// append the tag name of the active object
				vBuf.append(" (");
				vBuf.append(vDummy.getASFObjectTagName());
				vBuf.append(")");
			} catch (Exception e) {
				return new String("---");
			}
			return vBuf.toString();
		} else {
			return new String("---");
		}

	}

	public final String getButtonSet() {
		return mButtonSet;
	}

	public boolean isLRRactive() {
		DocASFRootObject vDummy = null;
		String vCurrentTagName = new String();
		// An empty or null list throws here, which means no LRR is active.
		try {
			vDummy = (DocASFRootObject) mObjList.lastElement();
		} catch (Exception e) {
			// no usable active object
			return false;
		}
		if (vDummy != null) {
			vCurrentTagName = vDummy.getASFObjectTagName();
			if (vCurrentTagName != null) {
				// the active object is PaLi, LRR, or Term
				if (vCurrentTagName.equalsIgnoreCase("LRR")
						|| vCurrentTagName.equalsIgnoreCase("PaLi")
						|| vCurrentTagName.equalsIgnoreCase("Term")) {
					return true;
				}
			}
		}
		return false;
	}

	public final String getSPContent() {
		return mSPContent;
	}

	public final String getUserID() {
		return mUser;
	}

	public final String getLanguage() {
		return mCurLanguage;
	}

	public final String getHostNickName() {
		return mHostNickName;
	}

	public final String getHostMessage() {
		return mRecentHostMessage;
	}

	public final int getHostRC() {
		return mRecentHostRC;
	}

	public final String getRefLTDName() {
		return mRefLTDName;
	}

	/**
	 * With aResetHostPath true, the name is returned only once.
	 */
	public final String getPreviewFileName(boolean aResetHostPath) {
		String vPreviewFileName = mPreviewFileName;
		if (aResetHostPath) {
			mPreviewFileName = null;
		}
		return vPreviewFileName;
	}

	public final int getSignonMode() {
		return mSignonMode;
	}

	public final String getSPSearchParameters() {
		return mSPSearchParameters;
	}

	public final boolean forceReload() {
		return mForceReload;
	}

	/**
	 * Read-once value: every read restores the default "R".
	 */
	public final String getReloadType() {
		String vRelType = mReloadType;
		mReloadType = "R";
		return vRelType;
	}

	public final boolean processingATD() {
		return mATDprocessing;
	}

	public final void resetATDprocessing() {
		mATDprocessing = false;
	}

	public final boolean hasAdminRights() {
		if (mASFProxy == null) {
			traceError(new String[] { "hasAdminRights(): mASFProxy = null" });
			return false;
		}
		// hasAdminComp() is queried twice, once for the trace and once for the result.
		trace(new String[] { "hasAdminComp() = "
				+ Boolean.valueOf(mASFProxy.hasAdminComp()).toString() });
		return mASFProxy.hasAdminComp();
	}

	public final boolean activeOneTimeObject() {
		return mOneTimeObject;
	}

	/**
	 * The return code is only refreshed when a proxy exists. Without one, the previous code is
	 * kept while the message is cleared.
	 */
	private void retrieveHostMessage() {
		if (mASFProxy != null) {
			mRecentHostMessage = mASFProxy.getHostMessage();
			mRecentHostRC = mASFProxy.getHostRC();
			if (mRecentHostMessage != null) {
				mRecentHostMessage = mRecentHostMessage.trim();
			}
		} else {
			mRecentHostMessage = null;
		}
	}

	private void resetHostMessage() {
		mRecentHostMessage = null;
	}

	public DocASFRootObject getActiveObject() {
		DocTracer vTracer = DocTracer.getInstance();
		DocASFRootObject vDummy = null;

		try {
			// check, if the object list is empty
			if (!mObjList.isEmpty()) {
				// Entries are told apart by class name substring. Any entry that is not a root
				// object gets a new placeholder built on an "LRR" tree root, so every call returns
				// a fresh instance for such entries.
				if (mObjList.lastElement().getClass().getName().indexOf("DocASFRootObject") > -1) {
					vTracer.traceUser(this,
							"getActiveObject() Active object is mObjList.lastElement()");
					vDummy = (DocASFRootObject) mObjList.lastElement();
				} else {
					// active object is a kind of object=LRR and is not instantiated
					vTracer.traceUser(this, "getActiveObject() Active object is kind of LRR");
					vDummy = new DocASFRootObject();
					vDummy.setXMLTreeRoot(new DocASFObject("LRR"));
				}
			}
		} catch (Exception e) {
			setError("DOC1119E", "DOC1107E", "", e.toString(), e, "getActiveObject 1");
			return null;
		}
		if (vDummy == null) {
			setError("DOC1119E", "DOC1107E", "", "The object list is empty.", null,
					"getActiveObject 2");
			return null;
		} else {
			return vDummy;
		}
	}

	/**
	 * check if the object exists and is of the type as desired by the user. If yes the GIL key is
	 * returned
	 *
	 */
	private String checkObject(DocASFRootObject aASFRootWorkObj, String[] aRequestedTypeNames) {
		boolean vFound = false;
		String vXMLTagName = "";
		String vGILKey = "";
		String vFinalKey = "";
		// Returns null both on a validation error, which sets mError, and on a type mismatch,
		// which does not. Callers tell them apart through mError. Matching ignores case.
		int vIndex = 0;

		vGILKey = aASFRootWorkObj.getASFObjectGILKey();
		vXMLTagName = aASFRootWorkObj.getASFObjectTagName();
		if (vXMLTagName == null) {
			setError("DOC1119E", "DOC1113E", "", "The XML tag is null!", null, "checkObject 1");
			return null;
		}
		if (vXMLTagName.length() == 0) {
			setError("DOC1119E", "DOC1113E", "", "The XML tag is empty!", null, "checkObject 2");
			return null;
		}
		if (vGILKey == null) {
			setError("DOC1119E", "DOC1113E", "", "The GIL key is null!", null, "checkObject 3");
			return null;
		}
		if (vGILKey.length() == 0) {
			setError("DOC1119E", "DOC1113E", "", "The GIL key is empty!", null, "checkObject 4");
			return null;
		}

		for (vIndex = 0; vIndex < aRequestedTypeNames.length; vIndex++) {
			if (vXMLTagName.equalsIgnoreCase(aRequestedTypeNames[vIndex])) {
				vFound = true;
			}
		}
		if (!vFound)
			vFinalKey = null;
		else
			vFinalKey = vGILKey;

		return vFinalKey;
	}

	/**
	 * create a list of attribute key value pairs which were modified and additionally the history
	 * list. All data is separated by semicolon ';'.
	 *
	 */
	private String getChangeList(DocASFRootObject aLRR, String aGILKey, boolean aAddHistList,
			String aOrigin) {
		String[] vModList = null;
		String vFinalChangeList = null;
		StringBuffer vChangeList = new StringBuffer("");
		boolean vLRRcontentExists = false;

		trace(new String[] { "getChangeList() started ", "aOrigin = " + aOrigin + " ",
				"aGILKey = " + aGILKey + " ", "aAddHistList = " + aAddHistList });

		if (aGILKey == null)
			return null;

		try {
			// extend the history list only if it is required
			if (aAddHistList) {
				vChangeList.append(getHistoryList());
				vLRRcontentExists = true;
			}

			// generate the modification attribute list here
			vModList = aLRR.getASFModAttribList(true, mCurLanguage);
			if ((vModList != null) && (vModList.length > 0)) {
				vLRRcontentExists = true;
				for (int vI = 0; vI < vModList.length; vI++) {
					vChangeList.append(vModList[vI]);
				}
			}
			if (mLRRStructureChange.length() > 0) {
				vChangeList.append(mLRRStructureChange);
				// The structure change is consumed: it is sent once and then cleared.
				mLRRStructureChange = new String("");
				vLRRcontentExists = true;
			} else {
				trace(new String[] { "getChangeList() Disable XML reply for update request" });
				// Without a pending structure change, the proxy is told to suppress the XML reply,
				// even when modified attributes were found.
				mASFProxy.suppressXML(true);
			}
		} catch (Exception e) {
			setError("DOC1119E", "DOC1173E", aGILKey, e.toString(), e, "getChangeList 1");
			return null;
		}
		// Returns null when nothing was appended. A requested history list counts as content even
		// if it came back empty.
		if (vLRRcontentExists) {
			vFinalChangeList = vChangeList.toString();
			trace(new String[] { "getChangeList() Change list for aGILKey ", aGILKey, " is \"",
					vFinalChangeList, "\"." });
		} else {
			vFinalChangeList = null;
			trace(new String[] { "getChangeList() Change list for LRR ", aGILKey, " is empty." });
		}

		return vFinalChangeList;
	}

	/**
	 * Create a list of object keys which are represented as string entries in the history list.
	 * Separator for the items is a semicolon ' ; '. Format:
	 * HISTORYLIST;HISTORYKEY(1,'key',version);...;ENDHISTORYLIST;
	 * 
	 */
	private String getHistoryList() {
		DocASFRootObject vDummy = null;
		DocASFReference vFinalRef = null;

		DocASFHistList.HistoryEntry vHistEntry = null;
		StringBuffer vHistString = new StringBuffer();
		String vObjTag = "";
		String vObjTagName = "";
		String vObjTagVersion = "0000000000";
		int vBeginHistPos = 0;
		int vEndHistPos = 0;

		trace(new String[] { "getHistoryList() started" });

		// search for the first LRR, Atdp, PaLi or Term object in the list
		for (int vI = 0; vI < mObjList.size(); vI++) {
			if (mObjList.get(vI).getClass().getName().indexOf("DocASFRootObject") > -1) {
				vObjTag = ((DocASFRootObject) mObjList.get(vI)).getASFObjectTagName();
				if (vObjTag.equalsIgnoreCase("LRR")
						|| vObjTag.equalsIgnoreCase("Atdp")
						|| vObjTag.equalsIgnoreCase("PaLi")
						|| vObjTag.equalsIgnoreCase("Term")) {
					// history list ends before this object
					vEndHistPos = vI - 1;
					break;
				}
			}
		}

		// search for the first secondary object up to the end of the history list
		for (int vI = 0; vI <= vEndHistPos; vI++) {
			if (mObjList.get(vI).getClass().getName().indexOf("DocASFRootObject") == -1) {
				vBeginHistPos = vI;
				break;
			}
		}

		// return the objects in the history range to the client as history list
		if (vBeginHistPos <= vEndHistPos) {
			vHistString.append("HISTORYLIST");
			vHistString.append(";");
			for (int vI = vBeginHistPos; vI <= vEndHistPos; vI++) {
				// differentiate between the history elements
				if (mObjList.get(vI).getClass().getName().indexOf("DocASFRootObject") > -1) {
					// regular ASF object
					vDummy = (DocASFRootObject) mObjList.get(vI);
					try {
						vFinalRef = vDummy.getASFObjectReference();
						vObjTagName = vDummy.getASFObjectGILKey();
						vObjTagVersion = vFinalRef.getActualVersionNumber();
					} catch (Exception e) {
						vObjTagName = "---";
						vObjTagVersion = "---";
						traceError(new String[] { "Error while generating history list. ",
								e.toString() });
					}
				} else {
					// handle secondary object (history entry)
					vHistEntry = (DocASFHistList.HistoryEntry) mObjList.get(vI);
					try {
						vObjTagName = vHistEntry.getName();
						vObjTagVersion = vHistEntry.getVersion();
					} catch (Exception e) {
						vObjTagName = "---";
						vObjTagVersion = "---";
						traceError(new String[] { "Error while generating history list. ",
								e.toString() });
					}

				}
				vHistString.append("HISTORYKEY");
				vHistString.append("(");
				// Numbering is 1-based and counted from the start of the history range, not from
				// the list index.
				vHistString.append(vI - vBeginHistPos + 1);
				vHistString.append(",");
				vHistString.append("'");
				vHistString.append(vObjTagName);
				vHistString.append("'");
				vHistString.append(",");
				vHistString.append(vObjTagVersion);
				vHistString.append(")");
				vHistString.append(";");
			}
			vHistString.append("ENDHISTORYLIST");
			vHistString.append(";");
		}
		trace(new String[] { "getHistoryList() ended vHistoryList.toString() ",
				vHistString.toString() });
		return vHistString.toString();
	}

	/**
	 * Parses an XML object in String format and returns an instance of DocASFRootObject. If an
	 * error occurred a null pointer is returned.
	 *
	 */
	private DocASFRootObject generateXMLObject(String aXMLData) {
		DocASFRootObject vObj2Return = null;
		byte[] vXMLStream = null;

		trace(new String[] { "++ generateXMLObject() started aXMLData=", aXMLData });

		if (aXMLData == null) {
			setError("DOC1118E", "DOC1110E", "", "", null, "generateXMLObject 1");
		} else {
			if (aXMLData.length() == 0) {
				setError("DOC1118E", "DOC1110E", "", "", null, "generateXMLObject 2");
			}
		}

		// check if the aXML data comes with OM context information and fix it in a private member
		// for later usage.
		if ((aXMLData != null) && (aXMLData.indexOf("<OMIn>") > -1)
				&& (aXMLData.indexOf("</OMIn>") > -1)) {
			// The end index is the start of "</OMIn>" plus 7, the length of "</OMIn>", so the
			// closing tag is kept. Example: "<OMIn>x</OMIn>" gives start 0 and closing index 7, so
			// substring(0, 14) is the whole block.
			mOMContent = aXMLData.substring(aXMLData.indexOf("<OMIn>"), aXMLData.indexOf("</OMIn>")
					+ "<OMIn>".length() + 1);
			trace(new String[] { "OM info content found: ", mOMContent });
		}

		// Any error still pending, whether set just above for null or empty input or by an earlier
		// call, skips parsing and yields null until resetError() runs.
		if (!mError) {
			// parse the XML reply stream
			try {
				vXMLStream = getByteArrayFromStream(aXMLData);
				vObj2Return = (DocASFRootObject) DocXMLParser.scan(new ByteArrayInputStream(
						vXMLStream), new AsfXMLObjectsFactory());
				// The language comes from the proxy after parsing and falls back to the default
				// when it is missing or empty.
				mCurLanguage = mASFProxy.getLanguageID();
				if ((mCurLanguage == null) || (mCurLanguage.length() == 0)) {
					// set the default language here
					mCurLanguage = mDefLanguage;
					trace(new String[] { "WARNING! The language identifier could not be read from the created XML object." });
				}

				// check if a button set information is present
				String vBSet = mASFProxy.getButtonSet();
				trace(new String[] { "ButtonSet read from ASFProxy : ", vBSet });
				if ((vBSet != null) && (vBSet.length() > 0)) {
					mButtonSet = vBSet.trim();
					postReturnMap.put("activebuttonset", mButtonSet);
				}
				vObj2Return.insertClientButtons(mButtonSet);

				// check if there was an active LRR and a replacement menu
				DocASFUserProp vLRRProp = vObj2Return.getUserPropObject();
				// The replace flag from the parsed user properties is forwarded to the proxy so
				// that later saves use it.
				if (vLRRProp != null) {
					mLRRSaveReplace = vLRRProp.doReplaceSaveName();
					mASFProxy.setReplace(mLRRSaveReplace);
				}

				trace(new String[] { "++ generateXMLObject() finished ", "vObj2Return (as string)=",
						vObj2Return.getXML(true, false) });
				return vObj2Return;
			} catch (Exception e) {
				traceError(new String[] { "Error parsing XML stream = " + aXMLData });
				setError("DOC1118E", "DOC1101E", "", e.toString(), e, "generateXMLObject 3");
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Activates the One Time Object with the given name and content and forces a reload. An empty
	 * content sets an error.
	 *
	 */
	private void setOneTimeObject(String aObjName, String aXMLObject) {
		// An empty or null object sets an error and leaves any current one-time object untouched.
		if ((aXMLObject == null) || (aXMLObject.length() == 0)) {
			setError("DOC1118E", "DOC1110E", "", "", null, "setOneTimeObject 1");
		} else {
			// activate the One Time Object
			mForceReload = true;
			mOneTimeObject = true;
			mOneTimeObjName = aObjName;
			mOneTimeObjContent = aXMLObject;
			trace(new String[] { "One time object ", aObjName, " active. Content: \"",
					aXMLObject, "\"." });
		}
	}

	/**
	 * Deletes LRR Objects including its secondary objects from the current list. It deletes them
	 * from their end until all LRR objects have vanished. If aDeleteReadOnlyMenues is true at least
	 * all read only lists are removed too.
	 */
	private void deleteActiveLRRObjects(boolean aDeleteReadOnlyMenues, String aOrigin) {
		DocASFRootObject vDummy = null;
		String vCurrentTagName = "";
		DocTracer vTracer = DocTracer.getInstance();

		vTracer.traceUser(this,
				"deleteActiveLRRObjects() started: aOrigin=" + aOrigin
						+ " aDeleteReadOnlyMenues="
						+ new Boolean(aDeleteReadOnlyMenues).toString());
		// prepare things to remove all LRR objects
		vTracer.traceUser(this, "deleteActiveLRRObjects() Before getActiveObject()");
		// If no active object can be obtained, an error is set and nothing is removed.
		vDummy = getActiveObject();

		if (!mError) {
			vCurrentTagName = vDummy.getASFObjectTagName();
			vTracer.traceUser(this,
					" deleteActiveLRRObjects() After getActiveObject() mError=false vCurrentTagName="
							+ vCurrentTagName);
			// remove all LRR, PaLi and Term objects from the top of the list
			while (vCurrentTagName.equalsIgnoreCase("LRR")
					|| vCurrentTagName.equalsIgnoreCase("PaLi")
					|| vCurrentTagName.equalsIgnoreCase("Term")) {
				trace(new String[] { " deleteActiveLRRObjects() : Before Removal  mObjList.size =  ",
						String.valueOf(mObjList.size()), ": ", getActiveName() });
				mObjList.remove(mObjList.size() - 1);
				trace(new String[] { "deleteActiveLRRObjects()  : After Removal  mObjList.size = ",
						String.valueOf(mObjList.size()), ": getActiveName() = ", getActiveName() });

				// get the current object from the list
				vCurrentTagName = "";
				if (!mObjList.isEmpty()) {
					vDummy = getActiveObject();
					if (!mError) {
						vCurrentTagName = vDummy.getASFObjectTagName();
					}
				}
			} // WHILE
			if (aDeleteReadOnlyMenues) {
				trace(new String[] { " deleteActiveLRRObjects() aDeleteReadOnly=true *1* mObjList.size()= ",
						String.valueOf(mObjList.size()) });
				// Read-only menus are the non-root entries left on top after the LRR objects are
				// gone.
				while ((!mObjList.isEmpty())
						&& (mObjList.lastElement().getClass().getName().indexOf("DocASFRootObject") < 0)) {
					mObjList.remove(mObjList.size() - 1);
				}
				trace(new String[] { " deleteActiveLRRObjects() aDeleteReadOnly=true *2* mObjList.size()= ",
						String.valueOf(mObjList.size()) });
			}
			vTracer.traceUser(this, "deleteActiveLRRObjects() ended ");
			// if an error has been detected
		} else {
			vTracer.traceUser(this, " deleteActiveLRRObjects() After getActiveObject() mError=true");
		}
	}

	/**
	 * The method stores the JSESSIONID value occurring in a cookie of the http request.
	 */
	public void rememberCookie(String aValue) {
		mJSESSIONIDCookieVal = aValue;
	}

	/**
	 * The method returns the stored JSESSIONID value for the HTTP request in the DocASFSession
	 */
	public String getJSESSIONIDValue() {
		return mJSESSIONIDCookieVal;
	}

}
