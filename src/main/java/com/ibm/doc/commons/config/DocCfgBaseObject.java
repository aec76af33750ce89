package com.ibm.doc.commons.config;

import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.util.DocXSLObject;

import java.io.File;
import java.util.List;

/**
 * Typed access to a base configuration element. Getters read the first child with a given tag and
 * fall back to fixed defaults. Update methods change only a child that already exists, and return
 * false when it is absent.
 */
public class DocCfgBaseObject extends DocXMLObject {

	private final static String			XML_NLS_LANGUAGE_TAG = "Language";

	private final static String			XML_PATH_TAG = "Path";
	private final static String			XML_XSL_HTML_PATH_TAG = "HTMLPath";

	private static final String XML_APPSERVER_TAG = "AppServer";

	private final static String			XML_NATIVECONNECTIONS_TAG = "NativeConnections";

	// Network
	private final static String			XML_CONFIGFILE_TAG = "ConfigFile";

	// General
	private static final String			XML_USE_SESSION_USERID_TAG = "UseSessionUserId";
	private static final String			XML_THRESHOLD_TAG = "Threshold";
	private static final String			XML_TIMEOUT_TAG = "Timeout";

	private static final String XML_CUSTOMERNAME_TAG = "CustomerName";
	
	private static final String XML_LASTCHANGED_TAG = "LastChanged";
	private static final String XML_LASTCHANGEDBY_TAG = "LastChangedBy";

	private static final String XML_UPDATECOUNT_TAG = "UpdateCount";
	private static final String XML_COMMENT_TAG = "Comment";
	private static final String XML_TMPDIR_TAG = "TmpDir";
	private static final String XML_LASTCHANGEBUILDNUMBER_TAG = "LastChangeBuildNumber";

	// Cached buttons and menus lists - reduces calls up hierarchy.
	DocXMLObject mClientButtonsObj;
    /**
     * In this class these fields are set only by their getters and cleared only by init(). A null
     * lookup is not cached, so an absent group is searched for again on every call. A found group
     * stays cached even if that child is later removed or replaced.
     */
    DocXMLObject mEditorButtonsObj;
    DocXMLObject mEditorToolbarObj;
	DocXMLObject mClientMenusObj;
	DocXMLObject mClientToolbarObj;
    
    /**
	 * <p>Instance Constructor. Creates a new DocCfgBaseObject object.</p>
	 * 
	 * @param aTagName		A String containing the name of the tag for the new object.<br>
	 *						Must not be: null.				
	 * @param aParentObject A DocXMLOBject object to which this object will be the child of.<br>
	 *						Must not be: null.
     */
	public DocCfgBaseObject(String aTagName, DocXMLObject aParentObject) {
		super (aTagName,aParentObject);
		// Runs after super(), so it drops any reference cached while the parent constructor was
		// running.
		init();
	}

	/**
	 * <p>This method adds a Language element to the end of the NLS tag.
	 * </p>
	 *
	 * @return	void
	 */
	public final void addLanguage(String aFile) {
		addChildTag("NLS",XML_NLS_LANGUAGE_TAG,aFile);
	}

	/**
	 * <p> Return the ASFServlet Config object. Does not create new object if one
	 * doesn't already exist. Returns null object if one has not already been created.
	 * </p>
	 *
	 * @return			DocCfgASFServletObject for the ASFServletObject, or null if one is not defined.
	 */
	public DocCfgASFServletObject getASFServletConfigObject() {
		DocCfgASFServletObject objASFServletConfig = null;

		DocXMLObject l_Obj = getFirstObject("ASFServlet");
		if (l_Obj != null) {
			// The cast assumes the tree holds this child as a DocCfgASFServletObject. Any other
			// type throws ClassCastException here rather than returning null.
			objASFServletConfig = (DocCfgASFServletObject)l_Obj;
		}

		return objASFServletConfig;
	}

	/**
	 * <p> Return the Client Buttons object if one exists within this config.
	 * </p>
	 *
	 * @return			DocXMLObject for the Client Buttons group, or null if one is not defined.
	 */
	public final DocXMLObject getClientButtonsObject() {

		// Get cached value to avoid duplicate lookups.
		if (mClientButtonsObj == null) {
			mClientButtonsObj = getFirstObject("ClientButtons");
		}

		return mClientButtonsObj;

	}

	/**
	 * <p> Return the Client Menus object if one exists within this config.
	 * </p>
	 *
	 * @return			DocXMLObject for the Client Menus object, or null if one is not defined.
	 */
	public final DocXMLObject getClientMenusObject() {

		// Get cached value to avoid duplicate lookups.
		if (mClientMenusObj == null) {
			mClientMenusObj = getFirstObject("ClientMenus");
		}

		return mClientMenusObj;

	}

	/**
	 * <p> Return the Client Toolbar object if one exists within this config.
	 * </p>
	 *
	 * @return			DocXMLObject for the Client Toolbar object, or null if one is not defined.
	 */
	public final DocXMLObject getClientToolbarObject() {

		// Get cached value to avoid duplicate lookups.
		if (mClientToolbarObj == null) {
			mClientToolbarObj = getFirstObject("ClientToolbar");
		}

		return mClientToolbarObj;	
	}

	/**
	 * <p>This method returns the AppServer Configuration Setting.
	 * </p>
	 *
	 * @return					String <p>
	 * Factory default returns "Websphere"
	 */
	public String getAppServer() {
		String ldString;

		DocXMLObject l_Obj = getFirstObject(XML_APPSERVER_TAG);
		if (l_Obj == null) {
			ldString = "Websphere";
		}
		else {
			ldString = l_Obj.getElement();
		}

		return ldString;
	}

	/**
	 * <p>Returns the Comment entry.
	 * </p>
	 *
	 * @return					String				
	 */
	public String getComment() {
		String ldString;

		DocXMLObject l_Obj = getFirstObject(XML_COMMENT_TAG);
		if (l_Obj == null) {
			// A missing Comment yields a single space, not null or an empty string. updateComment
			// writes the same value for null.
			ldString = " ";
		}
		else {
			ldString = l_Obj.getElement();
		}

		return ldString;
	}

	/**
	 * <p>Gets the customer name.</p>
	 * 
	 * @return String
	 */
	public String getCustomerName() {
		String ldString;

		DocXMLObject l_Obj = getFirstObject(XML_CUSTOMERNAME_TAG);
		if (l_Obj == null) {
			// A missing name yields "Acme", but updateCustomerName writes " " for null, so these
			// two defaults differ.
			ldString = "Acme";
		}
		else {
			ldString = l_Obj.getElement();
		}

		return ldString;
	}

	/**
	 * <p> Return the DCFCommands Config object. Does not create new object if one
	 * doesn't already exist. Returns null object if one has not already been created.
	 * </p>
	 *
	 * @return			DocCfgDCFCommandsObject for the DCFCommandsObject, or null if one is not defined.
	 */
	public DocCfgDCFCommandsObject getDCFCommandsConfigObject() {
		DocCfgDCFCommandsObject objDCFCommandsConfig = null;

		DocXMLObject l_Obj = getFirstObject("DCFCommands");
		if (l_Obj != null) {
			objDCFCommandsConfig = (DocCfgDCFCommandsObject)l_Obj;
		}

		return objDCFCommandsConfig;
	}

	/**
	 * <p> Return the Editor Buttons object if one exists within this config.
	 * </p>
	 *
	 * @return			DocXMLObject for the Editor Buttons group, or null if one is not defined.
	 */
	public final DocXMLObject getEditorButtonsObject() {

		// Get cached value to avoid duplicate lookups.
		if (mEditorButtonsObj == null) {
			mEditorButtonsObj = getFirstObject("EditorButtons");
		}

		return mEditorButtonsObj;	
	}

	/**
	 * <p> Return the Editor Toolbar object if one exists within this config.
	 * </p>
	 *
	 * @return			DocXMLObject for the Editor Toolbar, or null if one is not defined.
	 */
	public final DocXMLObject getEditorToolbarObject() {

		// Get cached value to avoid duplicate lookups.
		if (mEditorToolbarObj == null) {
			mEditorToolbarObj = getFirstObject("EditorToolbar");
		}

		return mEditorToolbarObj;	
		}

	/**
	 * <p> Return the JFrost Config object. Does not create new object if one
	 * doesn't already exist. Returns null object if one has not already been created.
	 * </p>
	 *
	 * @return			DocCfgJFrostObject for the JFrostObject, or null if one is not defined.
	 */
	public DocCfgJFrostObject getJFrostObject() {
		DocCfgJFrostObject objJFrost = null;

		// Only the first JFrost child is used; any further ones are ignored. The same first-match
		// rule applies to the other typed getters below.
		List l_List = buildObjectList("JFrost");
		if (l_List != null && l_List.size() > 0) {
			objJFrost = (DocCfgJFrostObject)l_List.get(0);
		}

		return objJFrost;
	}

	/**
	 * <p> Return the JRules Config object. Does not create new object if one
	 * doesn't already exist. Returns null object if one has not already been created.
	 * </p>
	 *
	 * @return			DocCfgJRulesObject for the DocCfgJRulesObject, or null if one is not defined.
	 */
	public DocCfgJRulesObject getJRulesObject() {
		DocCfgJRulesObject objJRules = null;

		List l_List = buildObjectList("JRules");
		if (l_List != null && l_List.size() > 0) {
			objJRules = (DocCfgJRulesObject)l_List.get(0);
		}

		return objJRules;
	}

	/**
	 * <p> Return the AdmClientEditor Config object. Does not create new object if one
	 * doesn't already exist. Returns null object if one has not already been created.
	 * </p>
	 *
	 * @return			DocCfgAdmClientEditorObject for the DocCfgAdmClientEditorObject, or null if one is not defined.
	 */
	public DocCfgAdmClientEditorObject getAdmClientEditorObject() {
		DocCfgAdmClientEditorObject objAdmClientEditor = null;

		List l_List = buildObjectList("AdmClientEditor");
		if (l_List != null && l_List.size() > 0) {
			objAdmClientEditor = (DocCfgAdmClientEditorObject)l_List.get(0);
		}

		return objAdmClientEditor;
	}

	/**
	 * <p> Return the AdmClientParameter Config object. Does not create new object if one
	 * doesn't already exist. Returns null object if one has not already been created.
	 * </p>
	 *
	 * @return			DocCfgAdmClientParameterObject for the DocCfgAdmClientParameterObject, or null if one is not defined.
	 */
	public DocCfgAdmClientParameterObject getAdmClientParameterObject() {
		DocCfgAdmClientParameterObject objAdmClientParameter = null;

		List l_List = buildObjectList("AdmClientParameter");
		if (l_List != null && l_List.size() > 0) {
			objAdmClientParameter = (DocCfgAdmClientParameterObject)l_List.get(0);
		}

		return objAdmClientParameter;
	}

	/**
	 * <p>Returns hostlist.
	 * </p>
	 *
	 * @return					DocCfgHostObject[]
	 */
	public DocCfgHostObject[] getHostList() {
		DocCfgHostObject[] ldArray = null;

		List l_List = buildObjectList("Host");
		// A null list returns null and traces. An empty list returns a zero-length array, so
		// callers must handle both.
		if (l_List != null) {
			int size = l_List.size();
			ldArray = new DocCfgHostObject[size];
			for (int i=0; i<size; i++) {
				ldArray[i] = (DocCfgHostObject)l_List.get(i);
			}
		}
		else {
			DocTracer.getInstance().traceUser(this, "getHostList(): Host list is empty (no host entries were found)");
		}

		return ldArray;
	}

	/**
	 * <p>Gets the lastChanged.
	 * </p>
	 * 
	 * @return String				String  
	 */
	public String getLastChanged() {

		String ldString;

		DocXMLObject l_Obj = getFirstObject(XML_LASTCHANGED_TAG);
		if (l_Obj == null) {
			// This is the same fixed default that updateLastChanged writes for a null timestamp.
			ldString = "20030101000000000";
		}
		else {
			ldString = l_Obj.getElement();
		}

		return ldString;
	}
	
	/**
	 * <p>Read Last Change Build Number.
	 * </p>
	 *
	 * @return	String - the Build Number of the last build that this base config was updated.				
	 */
	public String getLastChangeBuildNumber() {

		DocXMLObject l_Obj = null;
		
		// See if one exists - if not, create it for later use.
		l_Obj = getFirstObject(XML_LASTCHANGEBUILDNUMBER_TAG);
		// Unlike the other getters, this one changes the tree. After the first call the child
		// exists with " ", so a later updateLastChangeBuildNumber returns true instead of false.
		if (l_Obj == null) {
			// Did not exist - create with default value and return it.
			l_Obj = new DocXMLObject(XML_LASTCHANGEBUILDNUMBER_TAG,this);
			l_Obj.setElement(" ");
			addChildObject(l_Obj);
		}

		return l_Obj.getElement();
	}

	/**
	 * <p>Gets the lastChangedBy.
	 * </p>
	 * 
	 * @return String				String  
	 */
	public String getLastChangedBy() {

		String ldString;

		DocXMLObject l_Obj = getFirstObject(XML_LASTCHANGEDBY_TAG);
		if (l_Obj == null) {
			ldString = "Acme";
		}
		else {
			ldString = l_Obj.getElement();
		}

		return ldString;
	}

	/**
	 * <p> Return the Logging Config object. Does not create new object if one
	 * doesn't already exist. Returns null object if one has not already been created.
	 * </p>
	 *
	 * @return			DocCfgLoggingObject for the LoggingObject, or null if one is not defined.
	 */
	public DocCfgLoggingObject getLogConfigObject() {
		DocCfgLoggingObject objLogging = null;

		DocXMLObject l_Obj = getFirstObject("Logging");
		if (l_Obj != null) {
			objLogging = (DocCfgLoggingObject)l_Obj;
		}

		return objLogging;
	}

	/**
	 * <p> Return the Mailing Config object. Does not create new object if one
	 * doesn't already exist. Returns null object if one has not already been created.
	 * </p>
	 *
	 * @return			DocCfgMailingObject for the MailingObject, or null if one is not defined.
	 */
	public final DocCfgMailingObject getMailingConfigObject() {
		DocCfgMailingObject objMailingConfig = null;

		// Casting null yields null, so no check is needed before the cast. A child of another type
		// still throws ClassCastException.
		objMailingConfig = (DocCfgMailingObject)getFirstObject("Mailing");

		return objMailingConfig;
	}

	/**
	 * <p>This method returns the NativeConnections Configuration Setting.
	 * </p>
	 *
	 * @return					String <p>
	 * Factory default is 'Y'
	 */
	public String getNativeConnections() {
		String ldString ;

		DocXMLObject l_Obj = getFirstObject(XML_NATIVECONNECTIONS_TAG);

		if (l_Obj == null) {
			ldString = "Y";
		}
		else {
			ldString = l_Obj.getElement();
		}

		return ldString ;
	}

	/**
	 * <p>This method represents isNativeConnections by returning boolean
	 * based on getNativeConnections() setting Y or N
	 * </p>
	 *
	 * @return	false if NativeConnections is set to N - else true
	 *
	 * @see	 DocCfgBaseObject#getNativeConnections()
	 */
	public boolean isNativeConnections() {
		// Only the exact string "N" gives false. "n", "No", " " or an empty value all count as
		// true.
		return (getNativeConnections().equals("N")) ? false : true;
	}

	/**
	 * <p> getNetworkConfigFile to get the name of the network config xml file
	 * </p>
	 *
	 * @return			String a string represeting the name of the file.
	 *					Does not include any string for path name.
	 */
	public String getNetworkConfigFile() {
		String ldString = null;

		DocXMLObject l_Network = getFirstObject("Network");
		if (l_Network != null) {
			DocXMLObject l_Obj = l_Network.getFirstObject(XML_CONFIGFILE_TAG);
			if (l_Obj != null) {
				ldString = l_Obj.getElement() ;
			}
		}
		// The trace fires both when Network is missing and when it has no ConfigFile child. In
		// either case the result is null.
		if (ldString == null) {
			DocTracer.getInstance().traceError(this, "getNetworkConfigFile(): no Network Config File info was found");
		}

		return ldString;
	}

	/**
	 * <p>getNLSLanguageList.
	 * </p>
	 * 
	 * @return					String[]								
	 */
	public String[] getNLSLanguageList() {
		String[] ldArr = null;
		int size;
		int i;

		List l_List = buildObjectList("NLS");
		if (l_List != null && l_List.size() > 0) {
			// If NLS exists but buildObjectList returns null for Language, this returns null
			// without tracing. Only a missing NLS element is traced.
			l_List = ((DocXMLObject)l_List.get(0)).buildObjectList(XML_NLS_LANGUAGE_TAG);
			if (l_List != null) {
				size = l_List.size();
				ldArr = new String[size];
				for (i=0; i<size; i++) {
					ldArr[i] = ((DocXMLObject)l_List.get(i)).getElement();
				}
			}
		}
		else {
			DocTracer.getInstance().traceUser(this, "getNLSLanguageList(): NLS Language list is empty");
		}

		return ldArr;
	}

	/**
	 * <p> getNLSPath to get the name of the NLS path.
	 * </p>
	 *
	 * @return			String a string represeting the name of the path.
	 */
	public String getNLSPath() {
		String ldString = null;

		List l_List = buildObjectList("NLS");
		if (l_List != null && l_List.size() > 0) {
			l_List = ((DocXMLObject)l_List.get(0)).buildObjectList(XML_PATH_TAG);
			if (l_List != null && l_List.size() > 0) {
				ldString = ((DocXMLObject)l_List.get(0)).getElement() ;
			}
		}
		// The trace covers a missing NLS element and an NLS element with no Path child alike.
		if (ldString == null) {
			DocTracer.getInstance().traceUser(this, "getNLSPath(): NLS path was not found");
		}

		return ldString;
	}

	/**
	 * <p> Return the Security Config object. Does not create new object if one
	 * doesn't already exist. Returns null object if one has not already been created.
	 * </p>
	 *
	 * @return			DocCfgSecurityObject for the SecurityObject, or null if one is not defined.
	 */
	public final DocCfgSecurityObject getPasswordSecurityObject() {
		DocCfgSecurityObject obj = null;

		DocXMLObject l_Obj = getFirstObject("Security");
		if (l_Obj != null) {
			obj = (DocCfgSecurityObject)l_Obj;
		}

		return obj;
	}

	/**
	 * <p> Return the Spellcheck Config object. Does not create new object if one
	 * doesn't already exist. Returns null object if one has not already been created.
	 * </p>
	 *
	 * @return			DocCfgSpellcheckObject for the SpellcheckObject, or null if one is not defined.
	 */
	public DocCfgSpellcheckObject getSpellcheckConfigObject() {
		DocCfgSpellcheckObject objSpellCheck = null;

		List l_List = buildObjectList("Spellcheck");
		if (l_List != null && l_List.size() > 0) {
			objSpellCheck = (DocCfgSpellcheckObject)l_List.get(0);
		}

		return objSpellCheck;
	}

	/**
	 * <p> Return the TestEnv Config object. Does not create new object if one
	 * doesn't already exist. Returns null object if one has not already been created.
	 * </p>
	 *
	 * @return			DocCfgTestEnvObject for the TestEnvObject, or null if one is not defined.
	 */
	public DocCfgTestEnvObject getTestEnvConfigObject() {
		DocCfgTestEnvObject objTestEnv = null;

		List l_List = buildObjectList("TestEnv");
		if (l_List != null && l_List.size() > 0) {
			objTestEnv = (DocCfgTestEnvObject)l_List.get(0);
		}

		return objTestEnv;
	}

	/**
	 * <p>Gets the tmpDir.
	 * </p>
	 * 
	 * @return String			String  
	 */
	public String getTmpDir() {
		String ldString;

		DocXMLObject l_Obj = getFirstObject(XML_TMPDIR_TAG);

		if (l_Obj == null) {
			// A missing TmpDir gives null. After updateTmpDir(null) the stored value is "", so the
			// getter then returns "" instead.
			ldString = null;
		}
		else {
			ldString = l_Obj.getElement();
		}

		return ldString;
	}

	/**
	 * <p> Return the Tracing Config object. Does not create new object if one
	 * doesn't already exist. Returns null object if one has not already been created.
	 * </p>
	 *
	 * @return			DocCfgTracingObject for the TracingObject, or null if one is not defined.
	 */
	public DocCfgTracingObject getTraceConfigObject() {
		DocCfgTracingObject objTrace = null;

		List l_List = buildObjectList("Tracing");
		if (l_List != null && l_List.size() > 0) {
			objTrace = (DocCfgTracingObject)l_List.get(0);
		}

		return objTrace;
	}

	/**
	 * <p>Gets the updateCount.
	 * </p>
	 * 
	 * @return					int				
	 */
	public int getUpdateCount() {
		int I_Count = 0;

		List l_List = buildObjectList(XML_UPDATECOUNT_TAG);
		if (l_List != null && l_List.size() > 0) {
			String ldNString = ((DocXMLObject)l_List.get(0)).getElement();
			try {
				// Digits only, with no surrounding spaces. " 5" or "abc" leave the count at 0, and
				// a null element also throws NumberFormatException and gives 0.
				I_Count = Integer.valueOf(ldNString, 10);
			}
			catch (NumberFormatException e) {
				// Not a number - count stays 0.
			}
		}

		return I_Count;
	}

	/**
	 * <p> getXLSConversionFile to get the name of the XLS Conversion xml file
	 * </p>
	 *
	 * @return			String a string represeting the name of the file.
	 *					Does not include any string for path name.
	 */
	public String getXSLConversionFile() {
		String ldString = null;

		List l_List = buildObjectList("XSLConversion");
		if (l_List != null && l_List.size() > 0) {
			l_List = ((DocXMLObject)l_List.get(0)).buildObjectList(XML_CONFIGFILE_TAG);
			if (l_List != null && l_List.size() > 0) {
				ldString = ((DocXMLObject)l_List.get(0)).getElement() ;
			}
		}
		else {
			DocTracer.getInstance().traceError(this, "getXSLConversionFile(): no XSL Conversion File info was found");
		}

		return ldString;
	}

	/**
	 * <p> getXSLPath to get the name of the XSL resources file
	 * </p>
	 *
	 * @return			String a string represeting the name of the file.
	 *					Includes the full path name.
	 */
	public String getXSLPath() {
		String ldString = null;

		DocXMLObject l_Obj = getFirstObject("XSLConversion");
		if (l_Obj != null) {
			l_Obj = l_Obj.getFirstObject(XML_XSL_HTML_PATH_TAG);
			if (l_Obj != null) {
				StringBuffer sbPath = new StringBuffer();
				sbPath.append(DocConfigObject.getInstance().getDocumentRoot());
				// Adds a separator only if the document root does not already end with one. For
				// example, with "/" as separator, "/app/docs" plus "xsl/html" becomes
				// "/app/docs/xsl/html" and not "/app/docsxsl/html".
				char cLastChar = sbPath.toString().charAt(sbPath.length() - 1);
				if (cLastChar != File.separatorChar) {
					sbPath.append(File.separatorChar);
				}
				sbPath.append(l_Obj.getElement());
				ldString = sbPath.toString();


				// Also guarantees a trailing separator, so callers can append a file name
				// directly. For example, "/app/docs/xsl/html" becomes "/app/docs/xsl/html/", and
				// "/app/docs/xsl/html/" is left as is.
				cLastChar = ldString.charAt(ldString.length() - 1);
				if (cLastChar != File.separatorChar) {
					sbPath.setLength(0);
					sbPath.append(ldString);
					sbPath.append(File.separatorChar);
					ldString = sbPath.toString();
				}
				StringBuffer sbTraceMsg = new StringBuffer();
				sbTraceMsg.append("getXSLPath(): path to XSL files file(s) = '");
				sbTraceMsg.append(ldString);
				sbTraceMsg.append("'");
				DocTracer.getInstance().traceUser(this, sbTraceMsg.toString());
			}
		}
		else {
			DocTracer.getInstance().traceError(this, "getXSLPath(): no XSL Path info was found");
		}

		return ldString;
	}

	/**
	 * <p>Gets an XSL object entry. This is the basis for XSL entries.
	 * </p>
	 *
	 * @return	DocXSLObject				DocXSLObject							
	 */
	public DocXSLObject getXSLObject() {
		DocXSLObject objXSL = null;

		List l_List = buildObjectList("XSL");
		if (l_List != null && l_List.size() > 0) {
			objXSL = (DocXSLObject)l_List.get(0);
		}

		return objXSL;
	}

	/**
	 * <p>Resets the cached object references.
	 * </p>
	 */
	private void init() {
		mClientButtonsObj = null;
		mClientMenusObj = null;
		mClientToolbarObj = null;
		mEditorButtonsObj = null;
		mEditorToolbarObj = null;
		
	}

	/**
	 * <p>This method represents isUseSessionUserId by returning boolean
	 * based on the enable attribute of UseSessionUserId being Y - default is false
	 * </p>
	 *
	 * @return	true if enabled with Y, otherwise false.
	 */
	public boolean isUseSessionUserId() {
		boolean lbUserSessionUserId = false;

		DocXMLObject objUseSession = DocXMLObject.getChildObject(this,XML_USE_SESSION_USERID_TAG);

		if (objUseSession != null ) {
			// Only an exact "Y" enables this. A lowercase "y", a missing attribute or a missing
			// element all give false.
			String ldSession = objUseSession.getAttributeValue("enable");
			if (ldSession != null)
				if (ldSession.equals("Y"))
					lbUserSessionUserId = true;
		}

		return lbUserSessionUserId;
	}

	/**
	 * <p> removeLanguage to remove the language entry.
	 * </p>
	 *
	 * 
	 */
	public final void removeLanguage(String aFile) {
		removeChildTag("NLS",XML_NLS_LANGUAGE_TAG,aFile);
	}

	/**
	 * <p>Sets hostlist.
	 * </p>
	 * 
	 * @param aHostList     DocCfgHostObject[]        
	 */
	public void setHostList(DocCfgHostObject[] aHostList) {
		// A null array leaves the existing Host children untouched. An empty array removes them
		// all and adds none.
		if (aHostList != null) {
			// TODO: possibly add API to DocXMLObject to let us remove all occurrences of a specific tag name
			// Clear out any existing entries.
			int i, max = getChildNumber();

			// Loop backwards through entries, removing host ones (so we don't upset index positions).
			for (i=max-1; i > -1; i--) {
				DocXMLObject aObj = getChildObject(i);
				if (aObj.getTagName().equals("Host")) {
					removeChildObject(i);
				}
			}

			// Add array entries as children.
			for (i=0; i<aHostList.length; i++) {
				// New hosts are appended after all other children, not at the positions the
				// removed Host entries held.
				addChildObject(aHostList[i]);
			}
		}
	}

	/**
	 * <p> setUseSessionUserId Sets flag if using session user/password
	 * </p>
	 *
	 * @param aFlag		boolean
	 *						true for on false for off.
	 */
	public void setUseSessionUserId(boolean aFlag) {
		String ldString;

		// Get the child object if it exists.
		DocXMLObject objUseSession = DocXMLObject.getChildObject(this, XML_USE_SESSION_USERID_TAG);
		if (objUseSession == null ) {
			// Create the entry if may not have been previously defined.
			objUseSession = new DocXMLObject(XML_USE_SESSION_USERID_TAG,this);
			addChildObject(objUseSession);
		}

		// Set the appropriate value.
		if (aFlag) {
			ldString = "Y";
		}
		else {
			ldString = "N";
		}

		// Update the flag setting.
		objUseSession.setAttribute("enable", ldString, true);
	}

	/**
	 * <p> updateAppServer(String)
	 * </p>
	 *
	 * @param	aApp (Nullable)  
	 * @return	boolean				
	 */
	public boolean updateAppServer(String aApp) {
		String ldString;

		if(aApp != null) {
			ldString = aApp;
		}
		else{
			ldString = "Websphere";
		}
		boolean lbUpdate = false;

		List l_List = buildObjectList(XML_APPSERVER_TAG);
		// Only the first AppServer child is updated. A missing element is not created: the method
		// traces and returns false. A null argument stores "Websphere", the same default
		// getAppServer returns.
		if (l_List != null && l_List.size() > 0) {
			((DocXMLObject)l_List.get(0)).setElement(ldString);
			lbUpdate = true;
		}
		else {
			DocTracer.getInstance().traceUser(this, "updateComment(): no app server info was found");
		}

		return lbUpdate;		
	}

	/**
	 * <p> updateComment(String)
	 * </p>
	 *
	 * @param	aComment   
	 * @return	boolean				
	 */
	public boolean updateComment(String aComment) {
		String ldString;

		if(aComment != null) {
			ldString = aComment;
		}
		else{
			ldString = " ";
		}

		boolean lbUpdate = false;

		List l_List = buildObjectList(XML_COMMENT_TAG);
		if (l_List != null && l_List.size() > 0) {
			((DocXMLObject)l_List.get(0)).setElement(ldString);
			lbUpdate = true;
		}
		else {
			DocTracer.getInstance().traceUser(this, "updateComment(): no comment info was found");
		}

		return lbUpdate;
	}

	/**
	 * <p>updateCustomerName.
	 * </p>
	 * 
	 * @return boolean								
	 */
	public boolean updateCustomerName(String aCustomerName) {
		String ldString;

		if(aCustomerName != null) {
			ldString = aCustomerName;
		}
		else{
			ldString = " ";
		}

		boolean lbUpdate = false;

		List l_List = buildObjectList(XML_CUSTOMERNAME_TAG);
		if (l_List != null && l_List.size() > 0) {
			((DocXMLObject)l_List.get(0)).setElement(ldString);
			lbUpdate = true;
		}
		else {
			DocTracer.getInstance().traceUser(this, "updateCustomerName(): no customer name info was found");
		}

		return lbUpdate;
	}

	/**
	 * <p>Sets the lastChangeBuildNumber to update when this configuration is changed.
	 * </p>
	 * 
	 * @param aLastChangeBuildNumber   String  
	 * @return boolean
	 */
	public boolean updateLastChangeBuildNumber(String aLastChangeBuildNumber) {
		String ldString;

		if(aLastChangeBuildNumber != null) {
			ldString = aLastChangeBuildNumber;
		}
		else{
			ldString = " ";
		}

		boolean lbUpdate = false;

		List l_List = buildObjectList(XML_LASTCHANGEBUILDNUMBER_TAG);
		if (l_List != null && l_List.size() > 0) {
			((DocXMLObject)l_List.get(0)).setElement(ldString);
			lbUpdate = true;
		}
		else {
			DocTracer.getInstance().traceUser(this, "updateLastChangeBuildNumber(): no last change build number info was found");
		}

		return lbUpdate;
	}

	/**
	 * <p>Sets lastChangedBy.
	 * </p>
	 * 
	 * @param aUserId String  
	 * @return boolean
	 */
	public boolean updateLastChangedBy(String aUserId) {
		String ldString;

		if(aUserId != null) {
			ldString = aUserId;
		}
		else{
			ldString = "Acme";
		}

		boolean lbUpdate = false;

		List l_List = buildObjectList(XML_LASTCHANGEDBY_TAG);
		if (l_List != null && l_List.size() > 0) {
			((DocXMLObject)l_List.get(0)).setElement(ldString);
			lbUpdate = true;
		}
		else {
			DocTracer.getInstance().traceUser(this, "updateLastChangedBy(): no last changer info was found");
		}

		return lbUpdate;
	}

	/**
	 * <p>Sets lastChanged.
	 * </p>
	 * 
	 * @param aTimestamp     String      
	 * @return boolean								
	 */
	public boolean updateLastChanged(String aTimestamp) {
		String ldString;

		if(aTimestamp != null) {
			ldString = aTimestamp;
		}
		else{
			ldString = "20030101000000000";
		}

		boolean lbUpdate = false;

		List l_List = buildObjectList(XML_LASTCHANGED_TAG);
		if (l_List != null && l_List.size() > 0) {
			((DocXMLObject)l_List.get(0)).setElement(ldString);
			lbUpdate = true;
		}
		else {
			DocTracer.getInstance().traceUser(this, "updateLastChanged(): no last changed time stamp info was found");
		}

		return lbUpdate;
	}

	//TO-DO - should throw RTE if not Y or N

	/**
	 * <p>updateNativeConnections.
	 * </p>
	 *
	 * @param aFlag boolean			boolean					
	 * @return boolean
	 * @see	 DocCfgBaseObject#updateNativeConnections(String)
	 */
	public boolean updateNativeConnections(boolean aFlag) {
		String ldString = null;

		if (aFlag == true) {
			ldString = "Y";
		}
		else {
			ldString = "N";
		}

		return updateNativeConnections(ldString);
	}

	/**
	 * <p>This method is used update nativeConnections data.
	 * </p>
	 *
	 * @param aFlag		String	
	 * default <br>NativeConnections value <br>
	 * Factory Default is 'Y'
	 */
	public boolean updateNativeConnections(String aFlag) {
		String ldString = null;

		// If parameter is null set to default.

		if(aFlag != null) {
			// The value is stored unchecked. Anything other than "N" will read back as true from
			// isNativeConnections.
			ldString = aFlag;
		}
		else{
			ldString = "Y";
		}

		boolean lbUpdate = false;

		List l_List = buildObjectList(XML_NATIVECONNECTIONS_TAG );
		if (l_List != null && l_List.size() > 0) {
			((DocXMLObject)l_List.get(0)).setElement(ldString);
			lbUpdate = true;
		}
		else {
			DocTracer.getInstance().traceUser(this, "updateComment(): no native connections  info was found");
		}

		return lbUpdate;
	}

	/**
	 * <p> updateNetworkConfigFile to update the network file for this config.
	 * </p>
	 *
	 * @param	aString a string represeting the name of the file.
	 *					Does not include any string for path name or an
	 *					extra tags.
	 */
	public boolean updateNetworkConfigFile(String aString) {
		boolean lbUpdate = false;

		List l_List = buildObjectList("Network" );
		if (l_List != null && l_List.size() > 0) {
			l_List = ((DocXMLObject)l_List.get(0) ).buildObjectList(XML_CONFIGFILE_TAG);
			// When Network exists but has no ConfigFile child, this returns false without tracing.
			// The trace covers only a missing Network element. A null argument is passed to
			// setElement as is.
			if (l_List != null && l_List.size() > 0) {
				((DocXMLObject)l_List.get(0) ).setElement(aString) ;
				lbUpdate = true;
			}
		}
		else {
			DocTracer.getInstance().traceUser(this, "updateNetworkConfigFile(): no Network Config File info was found");
		}

		return lbUpdate;
	}

	/**
	 * <p> updateNLSPath to update the nlspath value.
	 * </p>
	 *
	 * @param	aString a string represeting the name of the path.
	 *					Does not include any string for path name
	 */
	public boolean updateNLSPath(String aString) {
		boolean lbUpdate = false;

		List l_List = buildObjectList("NLS" );
		if (l_List != null && l_List.size() > 0) {
			l_List = ((DocXMLObject)l_List.get(0)).buildObjectList(XML_PATH_TAG);
			if (l_List != null && l_List.size() > 0) {
				lbUpdate = true;
				((DocXMLObject)l_List.get(0)).setElement(aString) ;
			}
		}
		// This trace fires regardless of the outcome. A null path is still written when the Path
		// child exists, and the method then returns true.
		if (aString == null) {
			DocTracer.getInstance().traceUser(this, "updateNLSPath(): aNLSPath was null");
		}

		return lbUpdate;
	}

	/**
	 * <p> incrementUpdateCount
	 * </p>
	 *
	 * @return boolean				boolean 	
	 */
	public boolean incrementUpdateCount( ) {
		String ldNString;
		int I_Count = 0;
		boolean lbUpdate = false;

		List l_List = buildObjectList(XML_UPDATECOUNT_TAG );
		if (l_List != null && l_List.size() > 0) {
			ldNString = ((DocXMLObject)l_List.get(0)).getElement();
			try {
				// A non-numeric or null stored value restarts the count, so "abc" is written back
				// as "1". An existing "41" becomes "42". At Integer.MAX_VALUE the increment wraps
				// to Integer.MIN_VALUE.
				I_Count = Integer.valueOf(ldNString, 10);
			}
			catch (NumberFormatException e) {
				// Not a number - count restarts from 0.
			}
		}

		I_Count++;

		ldNString = String.valueOf(I_Count);
		// If UpdateCount is absent, the incremented value is discarded and no element is created.
		// The method returns false.
		if (l_List != null && l_List.size() > 0) {
			((DocXMLObject)l_List.get(0)).setElement(ldNString);
			lbUpdate = true;
		}
		else {
			DocTracer.getInstance().traceUser(this, "updateUpdateCount(): no Update Count info was found");
		}

		return lbUpdate;

	}

	/**
	 * <p>Sets the threshold (in percent) of the network configuration. The element is created
	 * when it is not yet defined.
	 * </p>
	 * 
	 * @param aThreshold     int      
	 * @return boolean								
	 */
	public boolean updateThreshold(int aThreshold) {
		DocXMLObject objThreshold = DocXMLObject.getChildObject(this, XML_THRESHOLD_TAG);
		if (objThreshold == null) {
			objThreshold = new DocXMLObject(XML_THRESHOLD_TAG, this);
			addChildObject(objThreshold);
		}
		objThreshold.setElement(String.valueOf(aThreshold));
		return true;
	}

	/**
	 * <p>Sets the timeout of the network configuration. The element is created when it is not
	 * yet defined.
	 * </p>
	 * 
	 * @param aTimeout     long      
	 * @return boolean								
	 */
	public boolean updateTimeout(long aTimeout) {
		DocXMLObject objTimeout = DocXMLObject.getChildObject(this, XML_TIMEOUT_TAG);
		if (objTimeout == null) {
			objTimeout = new DocXMLObject(XML_TIMEOUT_TAG, this);
			addChildObject(objTimeout);
		}
		objTimeout.setElement(String.valueOf(aTimeout));
		return true;
	}

	/**
	 * <p>Sets tmpDir.
	 * </p>
	 * 
	 * @param aTmpDir     String      
	 * @return boolean								
	 */
	public boolean updateTmpDir(String aTmpDir) {
		String ldString;

		if(aTmpDir != null) {
			ldString = aTmpDir;
		}
		else{
			// Null is stored as an empty string. This differs from the " " used by the other
			// update methods.
			ldString = "";
		}

		boolean lbUpdate = false;

		List l_List = buildObjectList(XML_TMPDIR_TAG);
		if (l_List != null && l_List.size() > 0) {
			((DocXMLObject)l_List.get(0)).setElement(ldString);
			lbUpdate = true;
		}
		else {
			DocTracer.getInstance().traceUser(this, "updateTmpDir(): no tmp dir info was found");
		}

		return lbUpdate;
	}

	/**
	 * <p> updateXSLConversionFile to update the name of the XLS Conversion xml file
	 * </p>
	 *
	 * @param	aString a string represeting the name of the file.
	 *					Does not include any string for path name or an
	 *					extra tags.
	 * @return boolean				
	 */
	public boolean updateXSLConversionFile(String aString) {
		boolean lbUpdate = false;

		DocXMLObject objXSLConversion = getFirstObject("XSLConversion");
		if (objXSLConversion != null) {
			DocXMLObject objXSLFile = objXSLConversion.getFirstObject(XML_CONFIGFILE_TAG);
			// As with the network file, a missing ConfigFile under an existing XSLConversion
			// returns false without tracing.
			if (objXSLFile != null) {
				lbUpdate = true;
				objXSLFile.setElement(aString);
			}
		}
		else {
			DocTracer.getInstance().traceUser(this, "updateXSLConverionFile(): no XSL Conversion File info was found");
		}

		return lbUpdate;
	}

	/**
	 * <p> updateXSLPath to update the name of the path of the XSL resources file
	 * </p>
	 *
	 * @param aString a string represeting the name of the Path		
	 */
	public boolean updateXSLPath(String aString) {
		boolean lbUpdate = false;

		DocXMLObject objXSLConversion = getFirstObject("XSLConversion");
		if (objXSLConversion != null) {
			DocXMLObject objHTMLPath = objXSLConversion.getFirstObject(XML_XSL_HTML_PATH_TAG);
			// The stored value is taken as given. getXSLPath later prefixes the document root and
			// adds any missing separators.
			if (objHTMLPath != null) {
				lbUpdate = true;
				objHTMLPath.setElement(aString);
			}
		}
		else {
			DocTracer.getInstance().traceError(this, "updateXSLPath(): no XSL Conversion Path info was found");
		}
		return lbUpdate;
	}

}
