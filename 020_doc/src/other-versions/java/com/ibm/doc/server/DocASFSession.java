package com.ibm.doc.server;
import com.ibm.doc.asf.DocASFHistList;
import com.ibm.doc.asf.DocASFObject;
import com.ibm.doc.asf.DocASFObjectList;
import com.ibm.doc.asf.DocASFReference;
import com.ibm.doc.asf.DocASFRootObject;
import com.ibm.doc.asf.DocASFUserProp;
import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.IRuntimeContext;
import com.ibm.doc.commons.config.DocCfgPreviewTransform;
import com.ibm.doc.commons.config.DocCfgTestEnvObject;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.proxy.DocASFFileProxy;
import com.ibm.doc.proxy.DocASFProxy;
import com.ibm.doc.proxy.DocASFProxyBase;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpSession;

/**
* This class is a representation of the current session and the session's
* settings. It acts as interface between the JSP pages and the Doc ASF.
*/
public class DocASFSession
{
	/**
	 * Capacity of mRequestList, see saveCmdRequest.
	 */
	private static final int MAX_REQUEST_COUNT = 8;
	// signon types
	public static final int DOC_ASF_SIGNONEXPLICIT = 0; // explicit signon
	public static final int DOC_ASF_SIGNONIMPLICIT = 1; // implicit signon
	public static final int DOC_ASF_SIGNONDATA = 2; // signon by return stream
	public static final int DOC_ASF_SIGNONINDIRECT = 3; // signon indirect
	// LRR Activity types
	public static final String RELOAD_TYPE_DEFAULT = "R";
	public static final String RELOAD_TYPE_INFO = "I";
	public static final String RELOAD_TYPE_SP = "S";
	public static final String RELOAD_TYPE_MAIN = "U";
	// Constants for RequestType
	public static final int RQTYPE_UNKNOWN = -1;
	public static final int RQTYPE_BUILDLRR = 0;
	public static final int RQTYPE_INFO = 1;
	public static final int RQTYPE_QUICKPR = 2;
	public static final int RQTYPE_PRINTPR = 3;
	public static final int RQTYPE_MAILINFO = 4;
	public static final int RQTYPE_ARCHIVPPREV = 5;
	public static final int RQTYPE_ARCHIVQPREV = 6;
	// Constants for Resume script info
	public static final int FRTYPE_UNKNOWN = -1;
	public static final int FRTYPE_XML = 0;
	public static final int FRTYPE_REDIR = 1;
	private static Runtime mRuntimeEnv = Runtime.getRuntime();
	// for SP timestamp tracing
	private static final String XML_SP_TITLE_TAG = "Titl";
	// XSL global variable line
	private final static String GLOBAL_VAR = "<GlobalVariable name=\"{0}\" value=\"{1}\" />";

	// Each row holds the XML tag index at position 0, followed by the commands allowed for that tag.
	private static final int[][] XML_TAG_ALLOWS_CMD_ARR =
		{
			{
				6, 25, 38, 37, 3, 23, 8, 24, 33, 20, 19, 58, 59, 35, 28, 29,
				18, 26, },
			{
				5, 25, 38, 36, 5, 7, 4, 32, 34, 46, 13, 15, 10, 8, 6, 23, 21, 22, 45, 33, 17, 20, 28, 29, 3, 18, 19, 35,
				57, 26, },
			{
				8, 25, 38, 3, 12, 45, 14, 28, 29, 16, 11, 23, 20, 19, 18, 26, },
			{
				24, 25, 38, 3, 42, 51, 44, 43, 55, 56, 45, 28, 29, 41, 40, 39, 23, 20, 26, },
		};

	private String mPreviewDirectory = ""; // directory for preview files
	// generated for the session

	private String mSessionIDFull = ""; // full session ID
	private String mSessionID = ""; // session ID
	private int mSignonMode = -1; // signon mode
	private String mUser = ""; // ID of the user
	private String mFormattedUser = ""; // formatted name of the user
	private String mActiveTransformName = null; // Value of "docprvform"
	private String mPassword = ""; // Password of the user
	private HttpSession mHttpSession = null; // Current http session
	private String mJSESSIONIDCookieVal = null;
	private String mHostNickName = ""; // Nick name of the host connection
	private String mFormattedHostNickName = ""; // formatted name of the host
	// nickname
	private boolean mFileProxy = false; // file-proxy mode?
	private DocASFProxyBase mASFProxy = null; // used to send messages to the Doc
	// ASF
	private Vector mObjList = null; // contains current application object and
	// history list object
	private String mSPSearchParameters = ""; // current search parameters list
	private String mSPSearchArguments = "";
	private String mCmdSearchParameters = "";
	private String mCmdSearchArguments = "";
	private String mDefLanguage = DocBasics.DOC_LANG_2DIGIT[0]; // current default
	// language
	private String mCurLanguage = DocBasics.DOC_LANG_2DIGIT[0]; // Current language

	private String mLRRStructureChange = "";
	private String mEditSP = ""; // Used to indicate editing search parameters
	// after search
	private String mSPContent = null; // content of SP.XML received from the
	// Doc_AS
	private String mOMContent = ""; // content of OM.XML received from the Doc_AS
	private String mCMDGILKEY = "";
	private String mLRRSaveName = ""; // variables for storing the data for
	private String mLRRSaveOwner = "";
	private String mLRRSaveSubject = "";
	private boolean mLRRSaveReplace = false; // save LRR as template

	private String mPreviewFileName = null; // name of generated preview file
	private String mPrintPreviewType = null; // extension used to preview
	private String mPrinterName = ""; // printer name
	private String mPrinterType = ""; // printer type
	private int mCopies = 0; // number of copies

	private boolean mPrintActivated = true; // is print activated for that
	// document
	private int mPrintDocPrint = 0; // last selected list box entry

	private boolean mMailActivated = false; // is mail activated for that
	// document
	private int mMailDocMail = 0;
	private String mMailSender = null;
	private String mMailRecipients = null;
	private String mMailCCs = null;
	private String mMailSubject = null;
	private int mMailFormatSelectedIndex = 0; // last selected list box entry
	private String mMailDocTemplateName = null;

	private String mRefLTDName = "";
	private boolean mLeaveTerm = false;
	private boolean mbSDNewWin = false; // If SD can be sent on a new window
	private boolean mOneTimeObject = false;
	private boolean mATDprocessing = false;
	private String mOneTimeObjName = "";
	private String mOneTimeObjContent = "";
	private String mRecentHostMessage = null; // Host message that should be shown
	private int mRecentHostRC = 0; // RC that is based on a recent command

	private boolean mForceReload = false; // forces a reload
	private boolean mError = false;
	private boolean mFatalError = false;
	private String mErrorNumber = "";
	private boolean mReloadLRRFromHost = false;
	private String mErrorDetailNumber = "";
	private String mErrorDetailArg = "";
	private String mErrorDetails = "";
	private String mErrorTrace = ""; // Internal servlet trace

	private boolean mAdditionalHelp = false; // switch - do display AH or
											 // not...

	private boolean mSavePossible = true;
	private String mXMLSearchResult = null; // Used only in Search mode to hold
	// the result from the search
	private String mReloadType = RELOAD_TYPE_DEFAULT; // used for Reload route

	private boolean mTraceSession = true;

	private boolean mImplicitCancel = false;
	private ArrayList mRequestList = new ArrayList();
	private int mLastCommandIndex = 0;

	private HashMap mSignondata = null;
	private String mReturnURL = null;

	private boolean mbSigndata = false;

	// These three variables are used for resume logic
	private boolean mbForceResume = false;
	private String mResumeXSL = null;
	private int mForceResType = FRTYPE_UNKNOWN;

	private boolean mImplicitpreview = false;

	/**
	 * Creates a new DocASFSession
	 * 
	 * @param iSignonMode Signon mode, one of the constants in this class
	 * @param sCreator Creator message, for tracing and debugging
	 * @param sSessionID Current session ID
	 * @param sUser User to log in
	 * @param sPassword Password for the user
	 * @param sHostNickName Nick name of host connection entry
	 * @param sDefaultLanguage Default language (two digit)
	 * @param sMarginName First signon argument
	 * @param sFieldLibrary Third signon argument
	 * @param sPreviewDirectory directory where print preview files are stored.
	 * @param sFileAttachments Not evaluated
	 * @param sHTTPSession Second signon argument
	 * @param signondata Signon data, also holding the current HTTP session
	 */
	public DocASFSession(int iSignonMode, String sCreator, String sSessionID, String sUser, String sPassword, String sHostNickName, String sDefaultLanguage, String sMarginName, String sFieldLibrary,
			String sPreviewDirectory, String sFileAttachments, String sHTTPSession, HashMap signondata)
	{
		IRuntimeContext ctx = AbstractRuntimeContext.getInstance();

		DocTracer vDT = DocTracer.getInstance();
		String vASF = null; // string returned by Doc ASF
		DocASFRootObject vRootXMLObject = null; // top level XML object; used to add an
		// instance of DocASFHistList after
		// implicit signon
		// assign the arguments to the members:
		mSessionID = sSessionID;
		// At construction the full session ID equals the session ID.
		mSessionIDFull = mSessionID;
		mSignonMode = iSignonMode;

		mSignondata = signondata;
		mHttpSession = (HttpSession) mSignondata.get("HTTP_SESSION");

		vDT.traceUser(this, "About to set the active transform");
		if (mSignondata != null)
		{
			mActiveTransformName = (String) mSignondata.get("docprvform");
		}
		// A missing or empty docprvform value selects the default transform.
		if (mActiveTransformName == null || (0 == mActiveTransformName.length()))
		{
			mActiveTransformName = ctx.getDefaultXform();
		}

		HashMap pXforms = ctx.getPreviewXforms();
		DocCfgPreviewTransform dcpt = ((DocCfgPreviewTransform) pXforms.get(mActiveTransformName));

		if (dcpt == null)
		{
			DocLogger.getInstance().log("DOC1221E", new String[] { mActiveTransformName }, this);
			// An unknown or missing docprvform falls back to the default transform. The default
			// transform is assumed to be present in the preview transform map, since dcpt is used
			// without a further check.
			dcpt = ((DocCfgPreviewTransform) pXforms.get(ctx.getDefaultXform()));
		}

		mPrintPreviewType = dcpt.getExtension();

		vDT.traceUser(this, "Preview extension=" + mPrintPreviewType);

		// Both data and indirect signon count as signon by data.
		if (mSignonMode == DOC_ASF_SIGNONDATA || mSignonMode == DOC_ASF_SIGNONINDIRECT)
		{
			mbSigndata = true;
		}

		mUser = sUser;
		mFormattedUser = DocBasics.fillUpAndSize(mUser, 8);
		mPassword = sPassword;
		mHostNickName = sHostNickName;
		mFormattedHostNickName = DocBasics.fillUpAndSize(mHostNickName, 16);
		mDefLanguage = sDefaultLanguage;
		mCurLanguage = mDefLanguage;

		mPreviewDirectory = sPreviewDirectory;

		mReturnURL = (String) mSignondata.get("docreturl");

		// lower case ext if set
		if (mPrintPreviewType != null)
		{
			// The preview extension is kept in lower case.
			mPrintPreviewType = mPrintPreviewType.toLowerCase();
		}

		DocTracer.getInstance().traceConstructor(this, concat(new String[] { "created by ", sCreator }));

		// init vectors
		mObjList = new Vector();

		if (!mError)
		{
			// try to create the ASF proxy over the given connection object.
			// use TestEnvConfigObject to determine what proxy is to be used.
			try
			{
				DocCfgTestEnvObject vTestEnv = DocConfigObject.getInstance().getTestEnvConfigObject();
				if (vTestEnv != null && vTestEnv.isFileProxyEnabled())
				{
					tracePerformance(new String[] { "creating DocASFFileProxy instance." });
					mASFProxy = new DocASFFileProxy();
					mFileProxy = true;
				}
				else
				{
					tracePerformance(new String[] { "creating DocASFProxy instance." });
					mASFProxy = new DocASFProxy(mHostNickName);
					mASFProxy.setActiveTransformName(mActiveTransformName);
					mFileProxy = false;
				}
			}
			catch (Exception ex)
			{
				// Proxy creation failure ends construction with mError set and no signon
				// attempted.
				setError("DOC1116E", "DOC1102E", null, ex.toString(), ex, "DocASFSession 1");
				return;
			}
			catch (Error err)
			{
				// Errors are not passed to setError as the exception argument, so their stack
				// trace is captured as text into mErrorTrace instead.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				PrintStream ps = new PrintStream(baos);
				setError("DOC1116E", "DOC1102E", null, err.toString(), null, "DocASFSession 2");
				err.printStackTrace(ps);
				mErrorTrace = baos.toString();
				return;
			}

			// error if no ASF proxy object was created
			if (mASFProxy == null)
			{
				setError("DOC1116E", "DOC1102E", "", "The ASF proxy object is null.", null, "DocASFSession 3");
				return;
			}
		}

		// try to sign on to the Doc_AS
		if (!mError)
		{
			switch (mSignonMode)
			{
			case DOC_ASF_SIGNONEXPLICIT:
				vASF = signonEx(sMarginName, sHTTPSession, sFieldLibrary);
				break;
			case DOC_ASF_SIGNONIMPLICIT:
				vASF = signonImp(sMarginName, sHTTPSession, sFieldLibrary);
				break;
			case DOC_ASF_SIGNONDATA:
				vASF = signonData(sMarginName, sHTTPSession, sFieldLibrary);
				break;
			case DOC_ASF_SIGNONINDIRECT:
				// Indirect signon uses the same call as data signon and additionally forces a
				// reload.
				vASF = signonData(sMarginName, sHTTPSession, sFieldLibrary);
				mForceReload = true;
				break;
			default:
				break;
			}
		}
		// An error or a one-time object set during signon skips the remaining construction steps.
		if (mError || mOneTimeObject)
			; // error
		else
		{
			// An empty or null reply from signon is an error. The sub-message depends on the mode:
			// explicit and data give DOC1132E, while implicit, indirect and any unknown mode
			// (which never signs on) give DOC1131E.
			if (vASF == null || vASF.length() == 0)
			{
				String vSub;
				if (mSignonMode == DOC_ASF_SIGNONEXPLICIT || mSignonMode == DOC_ASF_SIGNONDATA)
					vSub = "DOC1132E";
				else
					vSub = "DOC1131E";

				setError("DOC1118E", vSub, mUser, null, null, "DocASFSession 4");
				mPreviewFileName = null;
				// Clears state that signon may have set, so a failed signon leaves no one-time
				// object or reload request behind.
				mOneTimeObject = false;
				mForceReload = false;
				return;
			}
		}

		// create new XML object for this application related XML data
		if (mError || mOneTimeObject)
			; // error
		else
		{
			vRootXMLObject = generateXMLObject(vASF);
			// Add the pending message, if any
			if (mSignonMode == DOC_ASF_SIGNONIMPLICIT && getHostMessage() != null && getHostMessage().length() != 0)
			{
				vRootXMLObject.getUserPropObject().addPendingMessage(getHostMessage());
			}
		}

		// For implicit signon, we add the history list entries here:
		if (mError || mOneTimeObject)
			; // error
		else
		{
			if (mSignonMode == DOC_ASF_SIGNONIMPLICIT)
			{
				// Implicit signon requires a history list. A null list aborts construction with an
				// error, while an empty list adds nothing.
				DocASFHistList.HistoryEntry[] vHistoryList = vRootXMLObject.getASFHistList();
				if (vHistoryList == null)
				{
					setError("DOC1119E", "DOC1177E", "", "The history list object is null!", null, "DocASFSession 5");
					return;
				}
				trace(new String[] { "HistoryList for implicit signon has length ", Integer.toString(vHistoryList.length) });
				// History entries go in before the root object, so the root object is always the
				// last element of mObjList. isRequestValidforSessionState and
				// createServerReplyObject treat that last element as the active object.
				for (int i = 0; i < vHistoryList.length; i++)
				{
					trace(new String[] { "vHistoryList[", Integer.toString(i), "]=", vHistoryList[i].toString() });
					mObjList.add(vHistoryList[i]);
				}
			}
			// add the XML object created for the current app to the vector (this
			// comes after the history list entries, if any)
			try
			{
				// in case this is an LRR, check whether a rescan is required
				if (vRootXMLObject.getASFObjectTagName().equalsIgnoreCase("LRR"))
				{
					vRootXMLObject.checkRescanRequired();
				}
				mObjList.add(vRootXMLObject);
			}
			catch (Exception ex)
			{
				setError("DOC1118E", "DOC1108E", "", ex.toString(), ex, "DocASFSession 6");
			}
		}
	}

	public final int getLastCommandIndex()
	{
		return mLastCommandIndex;
	}

	public final boolean getImplicitCancel()
	{
		return mImplicitCancel;
	}

	//------------------------------------------------------------------------
	// METHODS FOR SESSION STATE
	//------------------------------------------------------------------------

	/**
	 * Indicates whether or not the session is busy.
	 * 
	 * @return "Y" if and only if the session is busy
	 */
	public final String isBusy()
	{
		String vRet = null;
		if (mASFProxy.isBusy())
			vRet = "Y";
		else
			vRet = "N";
		return vRet;
	}

	/**
	 * This method checks if the request is a valid one for the current state of the session
	 * 
	 * @param	iRequest	Request to check
	 * @return				true if the request is valid, false otherwise
	 */
	public final boolean isRequestValidforSessionState(int iRequest)
	{

		// The XML_TAG_ALLOWS_CMD_ARR table contains 4 lines (rows). Each line 
		// contains the XML TAG at postion 0 of the line and then - on the next positions, 
		// all the commands allowed for this XML Tag.
		//
		// Once we reach the end of lines or the tag 
		// has been found we end up the search.
		//

		boolean vRet = false;
		int vTag;
		int vStackSize = mObjList.size();

		if (vStackSize > 0)
		{
			// Only the top of the stack decides validity. If the top is a history entry rather
			// than a DocASFRootObject, every request is rejected.
			Object vObject = mObjList.get(vStackSize - 1);
			if (vObject instanceof DocASFRootObject)
			{
				vTag = DocBasics.getIndexFromXMLTag(((DocASFRootObject) vObject).getASFObjectTagName());

				boolean vTagFound = false;
				// Only the first row whose position 0 matches the tag is used, and position 0
				// itself is never compared with the request. Example: top tag 6 accepts request 25
				// from row 0, while a tag found in no row rejects every request.
				for (int i = 0; (i < XML_TAG_ALLOWS_CMD_ARR.length) && !vTagFound; i++)
				{
					if (XML_TAG_ALLOWS_CMD_ARR[i][0] == vTag)
					{
						for (int j = 1; (j < XML_TAG_ALLOWS_CMD_ARR[i].length) && !vRet; j++)
						{
							if (XML_TAG_ALLOWS_CMD_ARR[i][j] == iRequest)
								vRet = true;
						}
						vTagFound = true;
					}
				}
			}
		}
		else
		{
			// requests allowed while no object is open
			switch (iRequest)
			{
			case 25:
			case 26:
			case 38:
			case 45:
				vRet = true;
				break;
			default:
				traceError(new String[] { "Info: Invalid request received (Object Stack size = 0 !!). Being ignored ..." });
				break;
			}
		}
		if (!vRet)
		{
			traceError(new String[] { "Info: Invalid request (", Integer.toString(iRequest), ") received. Being ignored ..." });
		}

		return (vRet);
	}

	/**
	 * This method saves the current request command content in a list for some MAX amount
	 * of commands
	 * 
	 * @param	pRequest	Request to save
	 */
	public final void saveCmdRequest(HashMap pRequest)
	{
		if (pRequest != null)
		{
			StringBuffer vParams = new StringBuffer();
			String vKey = null;
			String vValue = null;

			// Each entry is one string of key=<value> pairs with no separator, in HashMap
			// iteration order, e.g. {cmd="25"} gives "cmd=<25>". Keys must be non-null Strings.
			// Every value except the HTTP_SESSION one is cast to String, and a null value appends
			// "null".
			for (Iterator it = pRequest.keySet().iterator(); it.hasNext();)
			{
				vKey = (String) it.next();
				if (!vKey.equals("HTTP_SESSION"))
				{
					vValue = (String) pRequest.get(vKey);
					vParams.append(vKey);
					vParams.append("=");
					vParams.append("<");
					vParams.append(vValue);
					vParams.append(">");
				}
			}

			mRequestList.add(vParams.toString());
			// Keeps at most MAX_REQUEST_COUNT (8) entries. Index 0 is never removed, so the first
			// request recorded stays; the ninth add grows the list to 9 and drops index 1, the
			// oldest entry after the first.
			if ((mRequestList.size() > MAX_REQUEST_COUNT) && (mRequestList.size() > 1))
			{
				mRequestList.remove(1);
			}
		}
	}

	/**
	 * <code>createServerReplyObject</code> creates and returns an initialized <code>DocServerReplyObject</code> from
	 * the data hold in this session object. For a one time object, the request type decides whether a selection
	 * tree or HTML data is prepared.
	 * 
	 * @param iRequestType Type of request. The request type has already been translated from a String to an integer
	 *            representation
	 * @param sSequenceNumber Sequence number of the reply
	 * @return the reply object that has been filled
	 */
	public DocServerReplyObject createServerReplyObject(int iRequestType, String sSequenceNumber)
	{
		boolean vCurrentActive; // TRUE if the current object is the active one
		DocASFObjectList vASFObjectList = null; // super object with list of all history entries
		// also containing the active entry
		DocASFObject vASFSelectionTree = null; // selection tree object
		DocASFReference vASFRootReference = null; // root reference object
		DocASFRootObject vActiveXMLObject = null; // active object of the session
		DocASFHistList.HistoryEntry vHistoryEntry = null; // single HistoryEntry object
		String vHTMLData = null; // contains HTML data to be added to reply object
		StringBuffer vS = new StringBuffer(); // used for the XSL path and the object index
		String vASFObjectTagName = null; // contains tag name of single object in object list
		String vOTN = null; // contains tag name of the current object
		String vASFObjectTitle = null; // title of the entire object (for active obj),
		// history entry title otherwise
		int vActiveObjNumber = (-1); // index of object to be high-lighted in JSP
		boolean vEntryHistoryBool = false; // history selection flag of a single entry
		int i; // loop index

		int iEntryLength = 0; // number of entries listed before the current object
		boolean vHistoryBool = true; // Will be used to disable inappropriate history list selection.
		boolean vThisIsActiveObject = false;

		trace(new String[] { "++++ createServerReplyObject() started" });

		// get active application object - is needed in both cases
		if (mObjList.size() < 1)
		{
			mError = setErrorFlag(true, "createServerReplyObject 1");
		}
		else
		{
			vActiveXMLObject = getActiveObject();
		}

		if (!mError)
		{

			// mOneTimeObject == flag whether the mOneTimeObjName and mOneTimeObjContent have been set.
			if (mOneTimeObject)
			{
				// For these request types a one-time object provides a navigation tree and root
				// reference. All other types render the one-time content to HTML instead.
				switch (iRequestType)
				{
				case 22: //fall-through
				case 34:
				case 35:
				case 57:
				case 59:
					{
						DocASFRootObject vRootXMLObject2 = generateXMLObject(mOneTimeObjContent);
						// Root Node needed for Selection Tree (Tree only)
						vASFSelectionTree = vRootXMLObject2.getNavigationTree();
						vASFRootReference = vRootXMLObject2.getASFObjectReference();
					}
					break;
				default:
					{
						// And for all other requests we build the html tree.
						vS.setLength(0);
						// The stylesheet is the XSL path plus "doc" plus the lower-cased one-time
						// name plus ".xsl", e.g. a name of "Info" gives <XSLPath>docinfo.xsl.
						vS.append(DocConfigObject.getInstance().getXSLPath()).append("doc").append(mOneTimeObjName.toLowerCase()).append(".xsl");
						vHTMLData = convertXMLtoHTML(mOneTimeObjContent, vS.toString());
						trace(new String[] { "vHTMLStream = ", vHTMLData });
					}
					break;
				}

				try
				{
					vOTN = mOneTimeObjName;
					// The one-time object is not stored in mObjList, so every stored object is
					// listed as a selectable entry and the one-time entry is appended after them.
					iEntryLength = mObjList.size();
					if (vOTN == null)
					{
						throw new Exception("Name or content of one time object is null!");
					}
					else if (vOTN.length() == 0)
					{
						throw new Exception("Name or content of one time object is empty!");
					}
				}
				catch (Exception ex)
				{
					setError("DOC1119E", "DOC1149E", null, ex.toString(), ex, "createServerReplyObject 2");
					mOneTimeObject = false;
					mOneTimeObjName = "";
					mOneTimeObjContent = "";
					mError = setErrorFlag(true, "createServerReplyObject 3");
				}

			}
			else
			{

				// Now the regular case - for the current level (last object)
				vOTN = vActiveXMLObject.getASFObjectTagName();
				vASFSelectionTree = vActiveXMLObject.getNavigationTree();
				vASFRootReference = vActiveXMLObject.getASFObjectReference();

				if (vOTN == null)
				{
					setError("DOC1119E", "DOC1109E", new Integer(mObjList.size()).toString(), null, null, "createServerReplyObject 4"); // error reading XML data
					mError = setErrorFlag(true, "createServerReplyObject 5");
				}

				// The last object is the current one and is added separately after the loop, so it
				// is excluded here.
				iEntryLength = mObjList.size() - 1; // all objects except the current one
			}
		}

		// -------------------------------------------------------------
		// create object list
		// -------------------------------------------------------------
		if (!mError)
		{
			int vListMode;
			// List mode 1 is used for explicit and data signon, and 2 for implicit and indirect
			// signon.
			if (mSignonMode == DOC_ASF_SIGNONEXPLICIT || mSignonMode == DOC_ASF_SIGNONDATA)
				vListMode = 1;
			else
				vListMode = 2;

			vASFObjectList = new DocASFObjectList(mCurLanguage, vListMode);
			// iterate over objects


			if (mOneTimeObject)
			{ // For mOneTimeObject, no object of the list is active.
				vActiveObjNumber = (-1);
			}
			else
			{
				// Only root objects tagged LRR or Menu (case-insensitive) are candidates. The last
				// one in the list wins, and -1 remains when none is found.
				for (i = 0; i < mObjList.size(); i++)
				{
					if (mError)
					{
						break;
					}
					Object vO = mObjList.get(i);
					if (vO == null)
					{
						setError("DOC1119E", "DOC1107E", null, new StringBuffer().append("Object ").append(new Integer(i).toString()).append(" is null!").toString(), null, "createServerReplyObject 8");
						mError = setErrorFlag(true, "createServerReplyObject 9");
					}
					// only root objects are checked here; history entries are skipped
					else if (vO.getClass().getName().indexOf("DocASFRootObject") > -1)
					{
						vASFObjectTagName = ((DocASFRootObject) vO).getASFObjectTagName();
						if (vASFObjectTagName == null)
						{
							setError("DOC1119E", "DOC1109E", new Integer(i + 1).toString(), null, null, "createServerReplyObject 6"); // error reading XML data
							mError = setErrorFlag(true, "createServerReplyObject 7");
						}
						else if (vASFObjectTagName.equalsIgnoreCase("LRR") || vASFObjectTagName.equalsIgnoreCase("Menu"))
						{
							vActiveObjNumber = i;
						}
					}
				}
			}
		}

		if (!mError)
		{

			if (vActiveXMLObject != null)
			{
				// The flag is inverted here. History entries get the negation of
				// isHistoryListSelectionAllowed(), while root objects always get false (line 728).
				vHistoryBool = !(vActiveXMLObject.isHistoryListSelectionAllowed());
			}

			for (i = 0; i < iEntryLength && !mError; i++)
			{ // add selectable entries
				// to the object list
				Object vO = mObjList.get(i);

				if (vO != null)
				{
					if (vO.getClass().getName().indexOf("DocASFRootObject") > -1)
					{
						vASFObjectTagName = ((DocASFRootObject) vO).getASFObjectTagName();
						vASFObjectTitle = ((DocASFRootObject) vO).getASFObjectTitle();
						vEntryHistoryBool = false;
					}
					else
					{
						vHistoryEntry = ((DocASFHistList.HistoryEntry) vO);
						vASFObjectTagName = "Menu";
						vASFObjectTitle = vHistoryEntry.getTitle();
						vEntryHistoryBool = vHistoryBool;
					}
				}

				trace(new String[] { "History object ", Integer.toString(i), ": ", vASFObjectTitle, " (", vASFObjectTagName, ")" });

				if (vASFObjectTagName == null || vASFObjectTitle == null)
				{
					setError("DOC1119E", "DOC1109E", Integer.toString(i + 1), null, null, "createServerReplyObject 10"); // error reading XML data
					mError = setErrorFlag(true, "createServerReplyObject 11");
				}

				vThisIsActiveObject = false; // Usually the case.

				if (i == vActiveObjNumber)
					vThisIsActiveObject = true;

				// build up the object index and add the entry
				vS.setLength(0);
				// Entry indices are 1-based. With three objects in mObjList the earlier ones
				// become "1" and "2", and the current object is added last as "3".
				vS.append(Integer.toString(i + 1));
				vASFObjectList.addEntry(vASFObjectTagName, vS.toString(), vASFObjectTitle, vEntryHistoryBool, vThisIsActiveObject);
			}
		}

		System.err.println("mError = " + mError);

		if (!mError)
		{

			System.err.println("vActiveObjNumber = " + vActiveObjNumber);
			// The current entry is marked active when no LRR/Menu object was found or when the
			// last one is the current object. In one-time mode vActiveObjNumber is -1, so the
			// current entry is active.
			if (vActiveObjNumber == mObjList.size() - 1 || vActiveObjNumber == (-1))
				vCurrentActive = true;
			else
				vCurrentActive = false;
			System.err.println("vCurrentActive = " + vCurrentActive);
			// In one-time mode the tag comes from the one-time name but the title still comes from
			// the active stored object.
			vASFObjectTitle = vActiveXMLObject.getASFObjectTitle();
			System.err.println("vActiveXMLObject = " + vActiveXMLObject);
			System.err.println("vCurrentObjectTitle = " + vASFObjectTitle);
			vS.setLength(0);
			vS.append(Integer.toString(iEntryLength + 1));
			// --------------------------------------------------------
			// this final addition is the most current object
			// --------------------------------------------------------
			vASFObjectList.addEntry(vOTN, vS.toString(), vASFObjectTitle, false, vCurrentActive);
		}

		// One-time state is cleared even after an error, so a one-time object is used for at most
		// one reply.
		mOneTimeObject = false; // Reset the OT-object.
		mOneTimeObjName = "";
		mOneTimeObjContent = "";

		// create DocServerReplyObject and set properties
		DocServerReplyObject vRet = new DocServerReplyObject(sSequenceNumber); // return object
		vRet.setASFObjectList(vASFObjectList); // set ASF object list
		vRet.setSessionId(mSessionIDFull); // set full session ID
		vRet.setASFSelectionTree(vASFSelectionTree); // set reference to selection tree
		vRet.setRootReferenceObject(vASFRootReference); // set root reference
		vRet.setHTMLData(vHTMLData); // set HTML data
		// User properties are taken from the UPrp element of the active object, or are null when
		// there is none.
		vRet.setASFUserProperties(vActiveXMLObject != null ? (DocASFUserProp) vActiveXMLObject.getXMLTreeRoot().getFirstObject("UPrp") : null); // set user
																																																																	 // properties
		vRet.setSignonMode(mSignonMode); // set signon mode

		trace(new String[] { "++++ createServerReplyObject() ended" });
		return (vRet);
	}

	//-----------------------------------------------------------------
	// METHODS FOR SEARCH PARAMETERS
	//-----------------------------------------------------------------

	/**
	 * <code>setSearchParameters</code> takes a search parameters list and sets the <code>mSPSearchArguments</code>
	 * member to it.
	 * 
	 * @param sCaller Argument string used for tracing info -- not interpreted in this method
	 * @param sParamList2Split String holding the parameter list to process
	 */
	public void setSearchParameters(String sCaller, String sParamList2Split)
	{
		tracePerformance(new String[] { "setSearchParameters() called with \"", sParamList2Split, "\" by ", sCaller });
		if (sParamList2Split == null || sParamList2Split.length() == 0)
		{
			// parameter list has been expected but has not been found - error!
			setError("DOC1119E", "DOC1175E", "", "The search parameter list is empty!", null, "setSearchParameters");
			mSPSearchArguments = "";
			return;
		}
		else
		{
			mSPSearchArguments = sParamList2Split;
		}
	}

	/**
	 * <code>setCmdSearchParameters</code> applies the same process as setSearchParameters but sets the
	 * <code>mCmdSearchArguments</code> member.
	 * 
	 * @param sCaller Argument string used for tracing info -- not interpreted in this method
	 * @param sParamList2Split String holding the parameter list to process
	 */
	public void setCmdSearchParameters(String sCaller, String sParamList2Split)
	{
		tracePerformance(new String[] { "setCmdSearchParameters() called with \"", sParamList2Split, "\" by ", sCaller });
		if (sParamList2Split == null || sParamList2Split.length() == 0)
		{
			// parameter list has been expected but has not been found - error!
			setError("DOC1119E", "DOC1175E", "", "The search parameter list is empty!", null, "setCmdSearchParameters");
			mCmdSearchArguments = "";
			return;
		}
		else
		{
			mCmdSearchArguments = sParamList2Split;
		}
	}

}
