package com.ibm.doc.server;
import com.ibm.doc.asf.DocASFDynamicMenuRef;
import com.ibm.doc.asf.DocASFHistList;
import com.ibm.doc.asf.DocASFObject;
import com.ibm.doc.asf.DocASFParmRef;
import com.ibm.doc.asf.DocASFReference;
import com.ibm.doc.asf.DocASFRootObject;
import com.ibm.doc.asf.DocASFSPRef;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.conversions.DCFParagraph;
import com.ibm.doc.proxy.DocASFProxyBase;
import java.util.Vector;

/**
 * Holds the ASF objects of one session and turns user requests into host requests through the
 * proxy. Each process method reports failures through setError instead of throwing.
 */
public class DocASFSession
{
	private DocASFProxyBase mASFProxy = null;
	private Vector mObjList = null;			// vector that holds the ASF objects of the session
	private String mCurLanguage = DocBasics.DOC_LANG_2DIGIT[0];	// current language for dialogue with server
	private String mSPContent = null;
	private String mLRRSaveName = "";
	private String buttonCode = "";
	/**
	 * Set when the current result is a one-time object rather than part of mObjList.
	 */
	private boolean mOneTimeObject = false;
	/**
	 * Tells the caller whether the view must be reloaded after the last request.
	 */
	private boolean mForceReload = false;
	private boolean mError = false;
	private String mXMLSearchResult = null;
	
	/////////////////////////////////////////////////////////////////
	/** 
	 * Get Properties by Doc coordinates. The properties are stored
	 * as one-time object.
	 * @param  pRootObject   DocASFRootObject representing the root of the
	 *                       current request
	 * @param  pCoordinates  coordinates of the requested object
	 */
	/////////////////////////////////////////////////////////////////
	public void processGetpropertiesByCoor(DocASFRootObject pRootObject,
		String pCoordinates)
	{	java.lang.String vDecodedCords = "";
		java.lang.String vInTypeFrom = "";
		java.lang.String vInSpecFrom = "";		
		java.lang.String vInSpecTo = "";		
		java.lang.Integer vInOccrTypeFrom = null;		
		java.lang.Integer vInOccrTypeTo = null;		
		java.lang.Integer vInOccrSpecFrom = null;		
		java.lang.Integer vInOccrSpecTo = null;
		java.lang.String vInputString = null;
		java.lang.StringBuffer vXMLSelect = new java.lang.StringBuffer();
		java.lang.String vProperties = "";
		java.lang.String vGILKey = "";
		java.lang.String vVersion = "";
		
		
		DocTracer vTrace = DocTracer.getInstance();
		vTrace.traceUser(this, "processGetpropertiesByCoor() started");
		
		try
		{	int vColonPos = pCoordinates.lastIndexOf("-");
			vDecodedCords = pCoordinates.substring(0, vColonPos);
			vDecodedCords = vDecodedCords.replace("-".charAt(0), ",".charAt(0));
		}
		catch (Exception e)
		{	setError("DOC1119E", "DOC1179E",
				pCoordinates, e.toString(), e,
				"processGetpropertiesByCoor 1");
			return;
		}	//catch
		
		vGILKey = pRootObject.getASFObjectGILKey();
		vInTypeFrom = pRootObject.getASFObjectTagName();
		
		if (vGILKey == null || vInTypeFrom == null)
		{	setError("DOC1119E", "DOC1153E",
				pCoordinates, "",
				null, "processGetpropertiesByCoor 2");
			return;
		}
		
		
		if (vInTypeFrom.equalsIgnoreCase("LRR"))
		{	vXMLSelect.append("GETPROPERTIES;");
			vXMLSelect.append("LRRNAME");
			vXMLSelect.append("(");
			vXMLSelect.append("'");
			vXMLSelect.append(vGILKey);
			vXMLSelect.append("'");
			vXMLSelect.append(")");
			vXMLSelect.append(";");
			
			try
			{	String fastAccessKey ="";
				// Coordinates starting with "0-" use the fast-access key "0" directly, without
				// looking up an object.
				if(pCoordinates.startsWith("0-"))
				{
					fastAccessKey="0";
				}
				else
				{
					DocASFReference LRRR = (DocASFReference) pRootObject.getASFObjectByCoordinates(pCoordinates);
					fastAccessKey = LRRR.getFastAccess();
				}
				// A non-empty fast-access key selects the entry by key. Otherwise the decoded
				// coordinates are used, as in
				// "GETPROPERTIES;LRRNAME('key');LRRENTRY(3,7);ENDGETPROPERTIES;".
				if (fastAccessKey != null && fastAccessKey.length() > 0)
				{
					vXMLSelect.append("LRRENTRYFA");
					vXMLSelect.append("(");
					vXMLSelect.append(fastAccessKey);
				}
				else
				{	vXMLSelect.append("LRRENTRY");
					vXMLSelect.append("(");
					vXMLSelect.append(vDecodedCords);
				}
			}

			catch (Exception e)
			{	setError("DOC1119E", "DOC1179E",
					pCoordinates, e.toString(), e,
					"processGetpropertiesByCoor 3");
				return;
			}

			vXMLSelect.append(")");
			vXMLSelect.append(";");
			vXMLSelect.append("ENDGETPROPERTIES;");	
		}	// LRR properties
		else if (vInTypeFrom.equalsIgnoreCase("PaLi"))
		{	
			try 
			{
				DocASFParmRef vParmRef = (DocASFParmRef) pRootObject.getASFObjectByCoordinates(pCoordinates);
				java.lang.String vParentPos = vParmRef.getPosition();
				if (vParentPos == null)
				{	setError("DOC1119E", "DOC1179E",
					pCoordinates, "The sequence number is null.",
					null, "processGetpropertiesByCoor 4");
				}				
				vXMLSelect.append("GETPROPERTIES;");
				vXMLSelect.append("LRRNAME");
				vXMLSelect.append("(");
				vXMLSelect.append("'");
				vXMLSelect.append(vGILKey);
				vXMLSelect.append("'");
				vXMLSelect.append(")");
				vXMLSelect.append(";");
				vXMLSelect.append("PARMENTRY");
				vXMLSelect.append("(");
				vXMLSelect.append(vParentPos);
				vXMLSelect.append(")");
				vXMLSelect.append(";");
				vXMLSelect.append("ENDGETPROPERTIES;");
			}
			catch (Exception e)
			{	setError("DOC1119E", "DOC1179E",
					pCoordinates, e.toString(), e,
					"processGetpropertiesByCoor 5");
				return;
			}
		}
		else if (vInTypeFrom.equalsIgnoreCase("Dynm"))
		{	vTrace.traceUser(this, "processGetpropertiesByCoor vXMLTag=" + vInTypeFrom);
			try
			{
				DocASFDynamicMenuRef vDynmMenuRef = (DocASFDynamicMenuRef) pRootObject.getASFObjectByCoordinates(pCoordinates);
				// use the original LTD stored in the object
				vTrace.traceUser(this, "processGetpropertiesByCoor vDynmMenuRef obtained");
				// Dynamic menus query by their original LTD instead of the root object's GIL key.
				vGILKey = vDynmMenuRef.getOriginalLTD();
				vTrace.traceUser(this, "processGetpropertiesByCoor vGILKey=" + vGILKey);
				// The same object is fetched again as a DocASFReference for its version, so it
				// must be castable to both types.
				DocASFReference vCC = (DocASFReference) pRootObject.getASFObjectByCoordinates(pCoordinates);

				vVersion = vCC.getVersion();
				// A missing version is sent as "0".
				if (vVersion == null)
					vVersion = "0";

				vTrace.traceUser(this, "processGetpropertiesByCoor vVersion=" + vVersion);
			}
			catch (Exception e)
			{
				setError("DOC1119E", "DOC1179E",
							pCoordinates, e.toString(), e,
							"processGetpropertiesByCoor 6");
				return;
			}
			vXMLSelect.append("GETPROPERTIES;");
			vXMLSelect.append("GILKEY");
			vXMLSelect.append("(");
			vXMLSelect.append("'");
			vXMLSelect.append(vGILKey);
			vXMLSelect.append("'");
			vXMLSelect.append(",");
			vXMLSelect.append(vVersion);
			vXMLSelect.append(")");
			vXMLSelect.append(";");
			vXMLSelect.append("ENDGETPROPERTIES;"	);
		}
		else	//	reference
		{	vTrace.traceUser(this, "processGetpropertiesByCoor vXMLTag=" + vInTypeFrom);
			try
			{	
				vGILKey = pRootObject.getGILKeyByCoordinates(pCoordinates);
				DocASFReference vCC = (DocASFReference) pRootObject.getASFObjectByCoordinates(pCoordinates);
				vVersion = vCC.getVersion();
				// A missing version is sent as "0".
				if (vVersion == null)
					vVersion = "0";
			}
			catch (Exception e)
			{	setError("DOC1119E", "DOC1179E",
					pCoordinates, e.toString(), e,
					"processGetpropertiesByCoor 6");
				return;
			}
			vXMLSelect.append("GETPROPERTIES;");
			vXMLSelect.append("GILKEY");
			vXMLSelect.append("(");
			vXMLSelect.append("'");
			vXMLSelect.append(vGILKey);
			vXMLSelect.append("'");
			vXMLSelect.append(",");
			vXMLSelect.append(vVersion);
			vXMLSelect.append(")");
			vXMLSelect.append(";");
			vXMLSelect.append("ENDGETPROPERTIES;"	);
		}
		
		try
		{	
			trace(new String[]{"Requesting properties by coordinates with " +
				"the arguments ", vXMLSelect.toString(), "."});
			// The button code is passed to the proxy before each host call. After the call, the
			// proxy results and host messages are collected in that order.
			setProxyButtonCode(mASFProxy, buttonCode, "processGetpropertiesByCoor 1");
			vProperties = mASFProxy.getXMLStreamFromProperties(
				vXMLSelect.toString(), mCurLanguage);
			proxy2returnMap();
			retrieveHostMessage();
			// A successful properties request never forces a reload.
			mForceReload = false;
		}
		catch(Exception e)
		{	setError("DOC1117E", "DOC1150E", "",
				e.toString(), e,
				"processGetpropertiesByCoor 7");
			return;
		}
	
		// Only non-empty properties become a one-time object. Empty output just clears the reload
		// request.
		if (vProperties != null && vProperties.length() > 0)
		{	setOneTimeObject("Prop", vProperties);	// send only if not empty
		}
		else
		{	mForceReload = false;
		}
		DocTracer.getInstance().traceUser(this, "processGetpropertiesByCoor() ended");
	}

	/**
	 * Gets the SP addressed by the given coordinates of an LRR and
	 * stores its HTML content in mSPContent. If the coordinates contain
	 * "reset", the entry is reset on the host first.
	 * @param pRootObject DocASFRootObject of the LRR
	 * @param pCoordinates coordinates of the SP
	 */
	public void processLrrgetsp(DocASFRootObject pRootObject,
		String pCoordinates) 
	{	
		java.lang.String vInSpecFrom = "";
		java.lang.String vInSpecTo = "";
		java.lang.String vLRRSaveName = "";
		java.lang.String vVersion = "";
		java.lang.String vTypeFrom = "";
		java.lang.Integer vOccrTypeFrom = null;
		java.lang.Integer vOccrTypeTo = null;
		java.lang.Integer vOccrSpecFrom = null;
		java.lang.Integer vOccrSpecTo = null;
		java.lang.String vInputString = "";
		java.lang.String vSerialNo = "";
		java.lang.String vText = "";
		java.lang.String vich3 = "";
		java.lang.String vBackup = "";
		java.lang.String vSPName = "";
		java.lang.StringBuffer vXMLSelect = new java.lang.StringBuffer();
		int vLRRSeq = 0;
		int vResetFlag = 0;
		
		DocASFObject vSPEntry = null;
		// The content is cleared first, so every early return leaves mSPContent null unless cached
		// text was found.
		mSPContent = null;
		try
		{	vSPEntry = 
				pRootObject.getASFObjectByCoordinates(pCoordinates);
		}
		catch (Exception e)
		{	setError("DOC1119E", "DOC1112E",
				pCoordinates, e.toString(), e, " processLrrgetsp 1");
			return;
		}

		// "reset" anywhere in the coordinates, in any case, forces a reload from the host and
		// skips the cached text.
		if (pCoordinates.toLowerCase().indexOf("reset") > -1)
		{	vResetFlag = 1;
			mSPContent = null;
		}	//if
		else
		{	try
			{	mSPContent = ((DocASFSPRef) vSPEntry).getText();
				DocTracer.getInstance().traceUser(this, "After getText() mSPContent = " + 
					mSPContent);
				// duplicate each "\" in order to survive "round trips"
				mSPContent = DocBasics.replaceString(mSPContent, "\\", "\\\\");
				// reuse the existing HTML content if available
				if (mSPContent != null)
				{	((DocASFSPRef) vSPEntry).setActive();
					((DocASFSPRef) vSPEntry).setFocus();
					trace(new String[]{"Using existing HTML SP content: \"",
						mSPContent, "\""});
					return;
				}	
			}	//try
			catch (Exception e)
			{	setError("DOC1119E", "DOC1112E",
					pCoordinates, e.toString(), e, " processLrrgetsp 2");
				return;
			}	//catch
		}	// end not reset
		
		java.lang.String vSPRef = "";
		try
		{	vLRRSaveName = pRootObject.getASFObjectGILKey();
			vSPRef = ((DocASFSPRef) vSPEntry).getQuotedName();
			vVersion = ((DocASFSPRef) vSPEntry).getVersion();
			java.lang.String vUpdateName = ((DocASFSPRef) vSPEntry).getUpdateName();
			java.lang.String vUpdateSeq = ((DocASFSPRef) vSPEntry).getUpdateSeq();

			// The order matters: the entry is reset on the host first, then the original entry is
			// read back in the same request. The local update name is cleared to match.
			if (vResetFlag == 1)
			{	vSPName = pCoordinates.substring(0, pCoordinates.lastIndexOf("-"));	
				vSPName = vSPName.replace("-".charAt(0), ",".charAt(0));
				// if stet then reset entry first
				vXMLSelect.append("RESETENTRY");
				vXMLSelect.append("(");
				vXMLSelect.append(vSPName);
				vXMLSelect.append(")");
				vXMLSelect.append(";");
				// then get original entry
				vXMLSelect.append("GETLRRENTRYBYNAME");
				vXMLSelect.append("(");
				vXMLSelect.append(vSPRef);
				vXMLSelect.append(",");
				vXMLSelect.append(vVersion);
				vXMLSelect.append(")");
				vXMLSelect.append(";");
				// clear the updateName
				((DocASFSPRef) vSPEntry).clearUpdateName();
			}
			else if (vUpdateName == null || vUpdateName.length() == 0)
			{	vXMLSelect.append("GETLRRENTRYBYNAME");
				vXMLSelect.append("(");
				vXMLSelect.append(vSPRef);
				vXMLSelect.append(",");
				vXMLSelect.append(vVersion);
				vXMLSelect.append(")");
				vXMLSelect.append(";");
			}	//if upd
			else
			{	vXMLSelect.append("GETITEXTBYNAME");
				vXMLSelect.append("(");
				vXMLSelect.append(vUpdateName);
				vXMLSelect.append(",");
				vXMLSelect.append(vUpdateSeq);
				vXMLSelect.append(")");
				vXMLSelect.append(";");
			}	//else	update
		}	// try
		catch (Exception e)
		{	setError("DOC1117E", "DOC1135E",
				vLRRSaveName, e.toString(), e, " processLrrgetsp 3");
			return;
		}	// catch
	
		try
		{	
			trace(new String[]{"Getting SP for LRR ", vLRRSaveName,
				" with SP parameters ", vXMLSelect.toString(), "."});
			setProxyButtonCode(mASFProxy, buttonCode, "processLrrgetsp 1");
			vText = mASFProxy.getXMLStreamFromLRRid(vLRRSaveName,
				vXMLSelect.toString(), mCurLanguage);
			proxy2returnMap();
			trace(new String[]{"DCF paragraph content: \"", vText, "\""});
			retrieveHostMessage();
		}
		catch (Exception pError)
		{   setError("DOC1117E", "DOC1135E",
				vLRRSaveName, pError.toString(), pError,
				" processLrrgetsp 3");
			return;
		}

		// An empty answer from the host ends processing, and no reload is requested.
		if (vText == null || vText.length() <= 0)
		{	mForceReload = false;
			return;		// no other operations needed
		}
		// Any non-empty host answer requests a reload, even if building the paragraph fails later.
		mForceReload = true;
	
		DocASFRootObject vSPRootObj;
				
		// Only a non-reset request hangs the parsed paragraph under the SP entry. After a reset
		// the entry keeps its existing children.
		if (vResetFlag == 0)
		{
			vSPRootObj = generateXMLObject(vText);
			
			try
			{	((DocASFSPRef) vSPEntry).setEditInvoked();
				((DocASFSPRef) vSPEntry).setActive();
				((DocASFSPRef) vSPEntry).setFocus();
				vSPEntry.addChildObject(vSPRootObj);
			}
			catch (Exception e)
			{	setError("DOC1119E", "DOC1136E",
					vLRRSaveName, e.toString(), e, " processLrrgetsp 4");
				return;
			}
		}
		// The SP entry's own editable flag decides whether the paragraph is rendered for editing.
		DCFParagraph vParagraph = new DCFParagraph(vText,
			((DocASFSPRef) vSPEntry).isEditable());

		vParagraph.setUserGroup(pRootObject.getUserPropObject().getUserGroup());
		
		// The DocASFSPRef object has a child entry for the root element
		// of the DCF paragraph. The full DCF paragraph is therefore
		// available by accessing the root element.
		
		mSPContent = vParagraph.returnXHtml();
		((DocASFSPRef)vSPEntry).setText(mSPContent);
		// The unsafe marking is copied from the paragraph to the SP entry after its text is
		// stored.
		if( vParagraph.isUnsafeSP())
		{
			((DocASFSPRef)vSPEntry).setUnsafeSP();
		}
	}

	private java.lang.String getLrrId(java.lang.String pCoordinates)
	{	java.lang.String vTmStmp = "";
		int vColonPos;
		StringBuffer vXMLSelect = new StringBuffer();
		vColonPos = pCoordinates.lastIndexOf("-");
		// Without a "-", the whole prefix is empty and the result is "GETLRRENTRY();". For
		// example, "3-7-12" gives "GETLRRENTRY(3,7);".
		if (vColonPos < 0)
			vColonPos = 0;
		vTmStmp = pCoordinates.substring(0, vColonPos);
		vTmStmp = vTmStmp.replace("-".charAt(0), ",".charAt(0));
		vXMLSelect.append("GETLRRENTRY");
		vXMLSelect.append("(");
		vXMLSelect.append(vTmStmp);
		vXMLSelect.append(")");
		vXMLSelect.append(";");
		return vXMLSelect.toString();
	}
	
	/**
	 *Requests the list of an LTD from the host and stores it as one-time object
	 */
	public void processListgetLTD(DocASFRootObject pRootObject,
		String pCoordinates)
	{
		java.lang.String vTmStmp = "";
		try
		{	int vColonPos = pCoordinates.indexOf("-") ;
			vTmStmp = pCoordinates.substring(0, vColonPos);
		}
		catch (Exception e)
		{	setError("DOC1119E", "DOC1103E",
				pCoordinates, e.toString(), e,
				"processListgetLTD 1");
			return;
		}

		try
		{	// request LTD list from host
			// The flags are set before the request and reset below when the host returns nothing
			// or a non-zero return code.
			mOneTimeObject = true;
			mForceReload = false;
			trace(new String[]{"Getting list for LTD with name ",
				vTmStmp, "."});
			setProxyButtonCode(mASFProxy, buttonCode, "processListgetLTD 1");
			java.lang.String vList = mASFProxy.getLTDList(vTmStmp, mCurLanguage);
			proxy2returnMap();
			trace(new String[]{"LTD content: \"", vList, "\""});
			retrieveHostMessage();
			mForceReload = true;
			// Empty output and a non-zero host return code both count as failure, so no one-time
			// object is stored.
			if (vList == null || vList.length() == 0 || mASFProxy.getHostRC() != 0)
			{	mOneTimeObject = false;
				mForceReload = false;
				return;
			}
			setOneTimeObject("LRes", vList);
		}
		catch (Exception e)
		{	setError("DOC1117E", "DOC1172E",
				vTmStmp, e.toString(), e,
				"processListgetLTD 2");
			return;		// no other operations needed
		}
	}	//processListgetLTD

	/////////////////////////////////////////////////////////////////
	/**
	 * Retrieve search result
	 */
	public void processRetrieveSearchResult()
	{    java.lang.Integer vRC = null;
		java.lang.Integer vReason = null;
		mOneTimeObject = true;
		mForceReload = false;
		// The stored search result is handed over as it is and may be null if no search ran.
		setOneTimeObject("SRes", mXMLSearchResult);
    }

	/**
	 * Gets an SP of a list by name and sequence number and stores its
	 * HTML content in mSPContent.
	 * @param pRootObject DocASFRootObject of the LRR
	 * @param pObjectId object id of the form "name,sequence-..."
	 */
	public void processListgetsp(DocASFRootObject pRootObject,
		String pObjectId) 
	{	
		java.lang.String vLRRName = "";
		String vDocCoordFrom = "";
		java.lang.String vTypeFrom = "";
		int vLRRSeq = -1;
		int vLRRSeqTo = -1;
		java.lang.String vText = "";
		java.lang.String vLRRSaveName = "";
		java.lang.StringBuffer vXMLSelect = new java.lang.StringBuffer();
		java.lang.String vSPParam = "";
		mSPContent = null;
		try
		{	int vColonPos = pObjectId.indexOf(",");
			int vDashPos = pObjectId.indexOf("-", vColonPos + 1) ;
			vDocCoordFrom = pObjectId.substring(0, vColonPos);
			vSPParam = pObjectId.substring(vColonPos + 1, vDashPos);
			vLRRSaveName = pRootObject.getASFObjectGILKey();
		}
		catch (Exception e)
		{	setError("DOC1119E", "DOC1103E",
				pObjectId, e.toString(), e,
				"processListgetsp 1");
			return;
		}

		try
		{	vXMLSelect.append("GETLRRENTRYBYNAME");
			vXMLSelect.append("(");
			vXMLSelect.append("'");
			vXMLSelect.append(vDocCoordFrom);
			vXMLSelect.append("'");
			vXMLSelect.append(",");
			vXMLSelect.append(vSPParam);
			vXMLSelect.append(")");
			vXMLSelect.append(";");
			trace(new String[]{"Getting SP for LRR ", vLRRSaveName,
				" with SP parameters ", vXMLSelect.toString(), "."});
			setProxyButtonCode(mASFProxy, buttonCode, "processListgetsp 1");
			vText = mASFProxy.getXMLStreamFromLRRid(vLRRSaveName,
				vXMLSelect.toString(), mCurLanguage);
			proxy2returnMap();
			trace(new String[]{"DCF paragraph content: \"", vText, "\""});
			retrieveHostMessage();
			// An empty answer leaves mSPContent null, and no error is set.
			if (vText == null || vText.length() <= 0)
				return;
		}
		catch (Exception pError)
		{   setError("DOC1117E", "DOC1135E",
				vDocCoordFrom, pError.toString(), pError,
				"processListgetsp 3");
			return;
		}
	
		try
		{	DCFParagraph vParagraph = new DCFParagraph(vText,  false);
			vParagraph.setUserGroup(pRootObject.getUserPropObject().getUserGroup());
			mSPContent = vParagraph.returnXHtml();
			trace(new String[]{"HTML paragraph content: \"",
				mSPContent, "\""});
			}
			catch (Exception e)
		{	setError("DOC1119E", "DOC1174E",
					vDocCoordFrom, e.toString(), e,
					"processListgetsp 2");
		}
	}

	/////////////////////////////////////////////////////////////////
	/**
	 * Get standalone SP by its GIL key
	 * @param  pRootObject DocASFRootObject
	 * @param  pObjectId java.lang.String
	 */
	/////////////////////////////////////////////////////////////////
	public void processGetStandaloneSP(DocASFRootObject pRootObject,
		String pObjectId) 
	{	java.lang.String vDocCoordFrom = null;
		java.lang.String vDocCoordTo = "";
		java.lang.String vKeyFrom = "";
		java.lang.String vSPKey = null;
		int vLRRSeq = -1;
		int vLRRSeqTo = -1;
		// This parse is outside the try. A pObjectId without a comma makes substring throw to the
		// caller, and no error is set.
		int vColonPos = pObjectId.indexOf(",");
		int vDashPos = pObjectId.indexOf("-");
		vDocCoordFrom = pObjectId.substring(0, vColonPos);
		vSPKey = vDocCoordFrom;	
		mSPContent = null;

		try
		{	
			trace(new String[]{"Getting standalone SP ", vSPKey, "."});
			setProxyButtonCode(mASFProxy, buttonCode, "processGetStandaloneSP");
			String vText = mASFProxy.getXMLStreamFromGILKey(
				vSPKey, mCurLanguage);
			proxy2returnMap();
			trace(new String[]{"DCF paragraph content: \"", vText, "\""});
			retrieveHostMessage();
			// An empty answer leaves mSPContent null, and no error is set.
			if (vText == null || vText.length() <= 0)
				return;
		
			try
			{
			// Standalone SPs are always rendered read-only.
			DCFParagraph vParagraph = new DCFParagraph(vText, false);
			vParagraph.setUserGroup(pRootObject.getUserPropObject().getUserGroup());
			mSPContent = vParagraph.returnXHtml();
			trace(new String[]{"HTML paragraph content: \"",
				mSPContent, "\""});
			}
			catch (Exception e)
			{	setError("DOC1119E", "DOC1174E",
					vSPKey, e.toString(), e,
					"processGetStandaloneSP 1");
		}
		}
		catch (Exception pError)
		{   setError("DOC1117E", "DOC1135E",
				vSPKey, pError.toString(), pError,
				"processGetStandaloneSP 2");
			return;
		}
	}	//processGetStandaloneSP
	
	/////////////////////////////////////////////////////////////////
	/**
	 * Perform lrrreset command for a given object.
	 * @param       pRootObject DocASFRootObject
	 * @param       pObjectId java.lang.String
	 */
	/////////////////////////////////////////////////////////////////
	public void processLrrreset(DocASFRootObject pRootObject,
		String pObjectId)
	{
		java.lang.StringBuffer vXMLSelect = new java.lang.StringBuffer();
		java.lang.String vLRRId = null;
		java.lang.String vTmStmp = "";
		java.lang.String vDocCoordFrom = "";
		java.lang.String vDocCoordTo = "";
		java.lang.Integer vPos = null;
		java.lang.String vTypeFrom = "";
		java.lang.Integer vTabLevel = null;
		java.lang.String vInputString = "";
		java.lang.String vOutputString = "";
		java.lang.String vXMLString = null;
		java.lang.String vLRRName = "";

		// The error flag is checked after both calls. checkObject may set it, and an error there
		// ends processing before the null checks.
		vLRRId = checkObject(pRootObject,
			new String[] {"LRR", "PaLi"});
		vTypeFrom = pRootObject.getASFObjectTagName();

		if (mError)
			return;
		if(vLRRId == null || vTypeFrom == null)
		{	setError("DOC1119E", "DOC1153E",
				pObjectId, "",
				null, "processLrrreset 1");
			return;
		}

		try
		{	DocASFReference vASFObjectReference =
				pRootObject.getASFObjectReference();
			// the ASF object reference is needed to obtain the LTD name ...
			if (vASFObjectReference == null)
			{	setError("DOC1119E", "DOC1152E",
					pObjectId, "The ASF object reference of the active LRR is null!",
					null, "processLrrreset 2");
				return;
			}	// if current lrr object
			vLRRName = vASFObjectReference.getLTDName();
			if (vLRRName == null || vLRRName.length() == 0)
			{	setError("DOC1119E", "DOC1152E",
						pObjectId, "The LTD name of the active LRR is null!",
						null, "processLrrreset 3");
				return;
			}
		}
		catch (Exception e)
		{	setError("DOC1119E", "DOC1152E",
						pObjectId, e.toString(), e,
						"processLrrreset 4");
			return;
		}

		// delete all ASF objects related to current LRR
		deleteActiveLRRObjects(false, "processLrrreset");

		try
		{	trace(new String[]{"Destroying LRR ", vLRRId, "."});
			setProxyButtonCode(mASFProxy, buttonCode, "processLrrreset 1");
			mASFProxy.destroyLRR(vLRRId, "W", mCurLanguage);
			proxy2returnMap();
			retrieveHostMessage();
			mForceReload = true;
			// The LRR is recreated from its LTD name, which was read before the old objects were
			// deleted.
			trace(new String[]{"Getting LRR from LTD key ", vLRRName, ".",});
			setProxyButtonCode(mASFProxy, buttonCode, "processLrrreset 2");
			vXMLString = mASFProxy.getXMLStreamFromLTDKey(
				vLRRName, mCurLanguage);
			proxy2returnMap();
			retrieveHostMessage();
			mForceReload = true;
		}
		catch (Exception e)
		{	setError("DOC1117E", "DOC1138E",
				vLRRName, e.toString(),
				e, "processLrrreset 5");
			return;
		}

		DocASFRootObject vNewRootObject = generateXMLObject(vXMLString);
		// The new root object is registered only when parsing set no error.
		if (!mError)
		{	mObjList.add(vNewRootObject);
			vNewRootObject.checkRescanRequired();
		}
	}

	/////////////////////////////////////////////////////////////////
	/**
	 * Perform resume command for a given object.
	 * @param       pRootObject DocASFRootObject
	 * @param       pObjectId java.lang.String
	 */
	/////////////////////////////////////////////////////////////////
	public void processLrrresume(DocASFRootObject pRootObject,
		String pObjectId)
	{
		DocASFRootObject vRootObj = null;
		DocASFHistList.HistoryEntry[] vHistList = null;
		String vXMLString = "";
		try
		{	trace(new String[]{"Resuming LRR with name ", mLRRSaveName,
				"."});
			setProxyButtonCode(mASFProxy, buttonCode, "processLrrresume");
			// The resume key is mLRRSaveName, a session field that is not set in this method.
			vXMLString = mASFProxy.getXMLStreamFromLRRKey(
				mLRRSaveName, mCurLanguage);
			proxy2returnMap();
			retrieveHostMessage();
			mForceReload = true;
		}
		catch (Exception e)
		{	setError("DOC1117E", "DOC1139E",
				mLRRSaveName, e.toString(),
				e, "processLrrresume 1");
			return;
		}

		// Empty host output leaves nothing to parse, so no reload is requested.
		if (vXMLString == null || vXMLString.length() <= 0)
		{
			mForceReload = false;
			return;
		}
		DocASFRootObject vResumeRootObject =
		generateXMLObject(vXMLString);
		if (!mError)
		{
			try
			{	vResumeRootObject.checkRescanRequired();
				vHistList = vResumeRootObject.getASFHistList();
				// History entries are added before the resumed root object, so the root is last in
				// the list. Without a history list the root is not added at all.
				if (vHistList != null)
				{
					for(int vPos=0; vPos<vHistList.length; vPos++)
					{
						mObjList.add(vHistList[vPos]);
					}
					mObjList.add(vResumeRootObject);
				}
				else
				{
					setError("DOC1119E", "DOC1177E",
						"", "The history list object is null!",
						null, "processLrrresume 2");
				}
			}
			catch (Exception pErr2)
			{	setError("DOC1119E", "DOC1177E",
					"", pErr2.toString(), pErr2,
					"processLrrresume 3");
			}
		}	// if root object
	}
}
