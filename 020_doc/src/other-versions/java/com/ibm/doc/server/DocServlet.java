package com.ibm.doc.server;

import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.IPrintPreviewTransform;
import com.ibm.doc.base.NLSResourcePool;
import com.ibm.doc.commons.config.DocCfgASFServletObject;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.config.DocNLSBaseObject;
import com.ibm.doc.commons.config.DocNLSObject;
import com.ibm.doc.commons.config.DocSpellcheckConfigObject;
import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.servletcommands.ServletCommand;
import com.ibm.doc.servletcommands.ServletCommandResult;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The DocServlet servlet class is the dedicated ASF Base Servlet class. 
 * It provides functionality required for all types of ASF servlets.
 * This servlet delivers all utility functionality used by all specialized servlet classes.
 */
@SuppressWarnings({"unchecked", "deprecation"})

public class DocServlet extends DocBaseServlet {

	protected static final String DOC_DATA_ID_SERVLET_ID	= "DataID:ServletId";		// Servlet Call ID: timestamp
	protected static final String DOC_DATA_ID_REMOTE_HOST	= "DataID:RemoteHost";		// Remote Host Name (client)
	protected static final String DOC_DATA_ID_REMOTE_USER	= "DataID:RemoteUser";		// Remote User Name (client)

	protected static final int REQTYPE_STANDARD = 0;
	protected static final int REQTYPE_STANDARD_DATA = 1;
	protected static final int REQTYPE_APPLET = 2;
	protected static final int REQTYPE_APPLET_DATA = 3;

	protected static final int RETTYPE_WRITER = 0;
	protected static final int RETTYPE_REDIRECT = 1;

	protected static final int ERROR_NONE = 0;
	protected static final int ERROR_SERVLET = 1;

	protected static final int ERROR_SESSION = 2;
	protected static final int ERROR_HOST = 3;
 
	protected static final int RQCAT_NORMAL = 0; 
	protected static final int RQCAT_SPECIAL = 1;  
	protected static final int RQCAT_INITERR = 2;  

	protected static final boolean DAISYSUPPORT = false;  

	// Message IDs
	/** Servlet ID */
	public static final String DOC1050I = "Servlet ID";
	/** User ID */
	public static final String DOC1051I = "User ID";
	/** Host system */
	public static final String DOC1052I = "Host system";
	/** Signon mode */
	public static final String DOC1053I = "Signon mode";
	/** explicit */
	public static final String DOC1054I = "explicit";
	/** implicit */
	public static final String DOC1055I = "implicit";
	/** Active object */
	public static final String DOC1056I = "Active object";
	/** Processing ... */
	public static final String DOC1057I = "Processing ...";
	/** Delete session */
	public static final String DOC1058I = "Delete session";
	/** Open */
	public static final String DOC1059I = "Open";
	/** Back to logon */
	public static final String DOC1060I = "Back to logon";
	/** Logon */
	public static final String DOC1061I = "Logon";
	/** Password */
	public static final String DOC1062I = "Password";
	/** Status page */
	public static final String DOC1063I = "Status page";
	/** Download page */
	public static final String DOC1064I = "Download page";
	/** Info */
	public static final String DOC1065I = "Info";
	/** Help */
	public static final String DOC1066I = "Help";

	// Constants for status page layout

	/** Delete */
	public static final String DOC1078I = "Delete";
	/** Close */
	public static final String DOC1079I = "Close";
	/** Status */
	public static final String DOC1080I = "Status";
	/** Error */
	public static final String DOC1081I = "Error";
	/** Server parameters */
	public static final String DOC1082I = "Server parameters";
	/** Servlet parameters */
	public static final String DOC1083I = "Servlet parameters";
	/** Command parameters */
	public static final String DOC1084I = "Command parameters";
	/** Back to session */
	public static final String DOC1085I = "Back to session";
	/** Go to logon page */
	public static final String DOC1086I = "Go to logon page";
	/** Operating System */
	public static final String DOC1087I = "Operating System";
	/** Web Server */
	public static final String DOC1088I = "Web Server";
	/** Java Virtual Machine */
	public static final String DOC1089I = "Java Virtual Machine";
	/** Java Servlet API */
	public static final String DOC1090I = "Java Servlet API";
	/** Remote Host */
	public static final String DOC1091I = "Remote Host";
	/** Remote User */
	public static final String DOC1092I = "Remote User";
	/** Active ASF sessions */
	public static final String DOC1093I = "Active ASF sessions";
	/** Session ID */
	public static final String DOC1094I = "Session ID";
	/** Last access */
	public static final String DOC1095I = "Last access";
	/** Number of objects */
	public static final String DOC1096I = "Number of objects";
	/** Session parameters */
	public static final String DOC1097I = "Session parameters";
	/** Language */
	public static final String DOC1098I = "Language";
	/** Refresh */
	public static final String DOC1099I = "Refresh";
	/** Applet Not Loadable Error Message */
	public static final String DOC1195E = "AppletNotLoadableErrorMessage";
	/** Java Not Enabled Error Message */
	public static final String DOC1196E = "JavaNotEnabledErrorMessage";
	/** User Id Error Message */
	public static final String DOC1197E = "UserIdErrorMessage";
	/** Password Error Message */
	public static final String DOC1198E = "PasswordErrorMessage";
	//=======================================================================


	//---------------------------------------------------------------------
	/** Initializes DocServlet instances. */
	protected void createInstances(String aConfigFilePath, String aSpellcheckConfigFilePath) {
		DocConfigObject      lpGlobalCfg      = null;
		DocCfgASFServletObject lpServletCfg     = null;
		DocTracer   lpTrace     = null;
		StringBuffer         UndefinedParms   = new StringBuffer ();

		try {
			// Create server config object
			DocConfigObject.createInstance (aConfigFilePath);
			/**
			 * Gets the singleton instance of a Global Configuration object. The Global
			 * Cfg Object is a configuration repository for global initialization
			 * parameters.
			 */
			lpGlobalCfg = DocConfigObject.getInstance ();
			lpGlobalCfg.setDocumentRoot(mServletContext.getRealPath(""));
		}

		catch (Exception e) {
			mInitErrorDetails = concat (new String[] {
					"The instance of the global configuration class could not be created: " + e.toString()});
			mInitError = true;
		}




		//---------------------------------------------------------------------
		// Create server tracer object
		//---------------------------------------------------------------------
		if (!mInitError)
			try {
				DocTracer.createInstance ();
				lpTrace = DocTracer.getInstance ();

				// Check if the tracer could be successfully created.
				if (lpTrace == null) {
					mInitError = true;
					mInitErrorDetails = concat (new String[] {
							"The instance of the trace class could not be created: " +
									"The method \"getInstance()\" returned a null pointer."});
				}					
			}
			catch (Exception e) {
				mInitError = true;
				mInitErrorDetails = concat (new String[] {
						"The instance of the trace class could not be created: " + e.toString()});
			}

		//=====================================================================
		// Create instance of global spellcheck cfg object
		//=====================================================================
		if (!mInitError)
			try {
				if (lpTrace != null) {
					lpTrace.traceUser (this, "DocServlet createInstances() "
							+"aSpellcheckConfigFilePath"
							+"="+aSpellcheckConfigFilePath);
				}

				DocSpellcheckConfigObject.createInstance (aSpellcheckConfigFilePath);
				DocSpellcheckConfigObject.getInstance ();
			}
			catch (Exception e) {
				mInitErrorDetails = concat (new String[] {
						"The instance of the global configuration class could not be created: " + e.toString()});
				mInitError = true;
			}

		//---------------------------------------------------------------------
		// Get servlet configuration data
		//---------------------------------------------------------------------
		if (!mInitError)
			try {
				lpServletCfg = lpGlobalCfg.getASFServletConfigObject ();

				if (lpServletCfg == null) {
					mInitError = true;
					mInitErrorDetails = concat (new String[] {
							"The instance of the servlet configuration object could not be retrieved from " +
									"the global configuration object: " +
									"The method \"getInstance()\" returned a null pointer."});
				}
				else
				{
					// Get the default language for this Servlet and put it into the servlet
					// Initialization data.
					mDefLanguage = lpServletCfg.getDefaultLanguage();
					if (mDefLanguage == null || mDefLanguage.length() == 0) {
						// Fall back to the first supported language
						mDefLanguage = DocBasics.DOC_LANG_2DIGIT[0];
						mInitError = true;
						mInitErrorDetails = concat (new String[] {
								"The servlet default language could not be " +
										"retrieved from " +
										"the servlet configuration object: " +
										"The method \"getDefaultLanguage()\" returned a null pointer or an emptry string."});
					}			  
					else
					{
						// Convert default language to lower case 
						mDefLanguage = mDefLanguage.toLowerCase();
						// Put the default language id into the servlet
						// Initialization data (mInitData).
						mInitData.put("defaultlanguage", mDefLanguage);
					}
				}
			}
			catch (Exception e) {
				mInitError = true;
				mInitErrorDetails = concat (new String[] {
						"The instance of the servlet configuration object could not be retrieved from " +
								"the global configuration object: " +
								e.toString()});
			}

		//---------------------------------------------------------------------
		// Create server log object.
		//---------------------------------------------------------------------
		if (!mInitError)
			try {

				DocLogger.createInstance ();
				if (DocLogger.getInstance () == null) {
					mInitError = true;
					mInitErrorDetails = concat (new String[] {
							"The instance of the log object could not be created: " +
									"The method \"getInstance()\" returned a null pointer."});
				}
			}
			catch (Exception e) {
				mInitError = true;
				mInitErrorDetails = concat (new String[] {
						"The instance of the log object could not be created: " + e.toString()});
			}

		if (!mInitError) {
			// Verify that the Preview Object was read from the servlet configuration.
			if (lpServletCfg.getPreviewObject() == null) {
				mInitError = true;
				mInitErrorDetails = concat (new String[] {
						"The preview directory could not be retrieved from " +
								"the servlet configuration object: " +
								"The Preview Object was not found in the Servelt Configuration Object."});
			}
		}

		//---------------------------------------------------------------------
		// Get global configuration object for spellchecker.
		//---------------------------------------------------------------------
		if (!mInitError)
		{
			DocSpellcheckConfigObject lpSpellcheckCfg = lpGlobalCfg.getSpellcheckConfigObject ();
			
			if (lpSpellcheckCfg == null)
			{
					mInitError = true;
					mInitErrorDetails = concat (new String[] {
							"The instance of the spellcheck configuration object could not be retrieved from " +
									"the global configuration object: " +
									"The method \"getSpellcheckConfigObject()\" returned a null pointer."});
			}
		}

		//---------------------------------------------------------------------
		// Get security configuration object.
		//---------------------------------------------------------------------
		if (!mInitError)
		{
			if (lpGlobalCfg.getSecurityObject () == null)
			{
				traceError ("", new String[] {
						"The (Password) Security (object) ist not defined in the configuration."});
				mInitError = true;
				mInitErrorDetails = concat (new String[] {
						"Password Security: Initialization error (Configuration !!)."});
			}
		}

	}

	/**
	 * Destruction of ASF Servlet. Cleans up the print preview transform object (if any),
	 * logs the shutdown, closes trace and log and calls the super class
	 * instances destruction.
	 * 
	 */
	public void destroy () {
		// Log and trace must run until the very end of the servlet.
		DocLogger lpLog = DocLogger.getInstance ();
		DocTracer lpTrace = DocTracer.getInstance ();
		
		// Finish any potentially active print preview conversions.
		DocConfigObject lpConfig = DocConfigObject.getInstance();
		IPrintPreviewTransform lpPreviewObject = (lpConfig != null) ? lpConfig.getPrintPreviewTransformObject() : null;
		if (lpPreviewObject != null)
		{
			lpPreviewObject.cleanUp();
		}
			
		// log indicator that Servlet was destroyed
		log ("SVL_DESTROY", "DOC1073I", null, false, false);

		if (lpTrace != null) lpTrace.traceUser(this, "About to close trace and log");
		if (lpLog != null) lpLog.close();
		if (lpTrace != null) lpTrace.close();
		
		super.destroy ();
	}
	/**
	 * ASF Servlet initialization (initialize servlet object on the server's Servlet Container).
	 * Reads init parameters and the servlet configuration and calls the super class instances
	 * initialization.
	 * 
	 * @param aServletConfig The servlet configuration received from the container.
	 * @throws ServletException
	 */
	public void init (ServletConfig aServletConfig) throws ServletException {
		// Call the init method of the superclass. Very important!
		super.init (aServletConfig);
		ServletContext lServletContext = getServletContext ();	
		this.mServletConfig = aServletConfig;
		if (this.mServletConfig != null)
		{
			if (lServletContext != null)
			{
				// Log the init server info
				lServletContext.log("DocServlet init() started");		
				lServletContext.log("Server Info = " + lServletContext.getServerInfo());
			}
		}
		// Read the init data
		getInitData(aServletConfig, lServletContext);
		init21 (aServletConfig);
		DocTracer lpTrace = DocTracer.getInstance();
		if (lServletContext != null)
			lServletContext.log("DocServlet init() finished");

	}
	/**
	 * This method is only to be used as a post-init, after the super was init'ed.
	 * 
	 * @throws ServletException
	 */
	public void init21 (ServletConfig aServletConfig) throws ServletException {
		FsnServerRuntimeContext lpRuntimeContext = FsnServerRuntimeContext.getInstance();
		// Retrieve servlet context for trace/log writing.
		ServletContext lServletContext = getServletContext ();	
		this.mServletConfig = aServletConfig;
		mServletContext = lServletContext;
		
		File lpCfg = null;
		File lpSpellcheckCfg = null;
		String        lPropPath     = mCfgPath;
		String        lSpellcheckPath = mSpellcheckCfgPath;
		lpCfg = new File (lPropPath);
		lpSpellcheckCfg = new File (lSpellcheckPath);
		
		try 
		{
			// Read and retrieve the config Object.
			DocConfigObject lpGlobalCfg = DocConfigObject.getInstance ();
			DocCfgASFServletObject lpServletCfg = lpGlobalCfg.getASFServletConfigObject ();
			String lDefLanguage = lpServletCfg.getDefaultLanguage();
			// Retrieve the spellcheck config object
			DocSpellcheckConfigObject lpSpellcheckCfgObj = lpGlobalCfg.getSpellcheckConfigObject ();
			// Get instance of the global spellcheck cfg object
			DocSpellcheckConfigObject lpSpellCfg =  DocSpellcheckConfigObject.getInstance ();

			lDefLanguage = lDefLanguage.toLowerCase();
			
			mInitData.put("DocumentRoot",
			mServletContext.getRealPath(""));
			
			logInitInformation();
			
			// Set the value of the servlet init timestamp.
			mServletInitEndTimestamp=DocBasics.getFormattedTimestamp();
			String progName = "++++ DocServlet init21()";
			String msg =progName + " ended. Current Timestamp: "+ mServletInitEndTimestamp;
			DocTracer lpTrace = DocTracer.getInstance();
			lpTrace.traceAlways(this, msg);
			
		} 
		catch (Exception e) 
		{
			mInitError = true;
			e.printStackTrace();
		}
	}

	protected final String getDefaultLanguage() {
		return this.mDefLanguage;
	}

	/**
	 * Returns an HTML error page showing the given message with a localized
	 * title and product heading.
	 * 
	 * @param aMessage
	 * @param aLang
	 * @param aTitle
	 * @return
	 */
	protected String getErrorHTML (String aMessage, String aLang, String aTitle) {
		DocNLSBaseObject lpNLSObject	= getNLSObject (aLang);
		// a missing or unknown language takes the texts of the default language
		if (lpNLSObject == null) lpNLSObject = getNLSObject (mDefLanguage);
		StringBuffer        html = new StringBuffer ();
		html.append ("<html lang=\"");
		html.append (aLang);
		html.append ("\">");
		html.append ("<head>");
		html.append (
				"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">");
		html.append ("<title>");
		html.append (lpNLSObject.getMessage (aTitle));
		html.append ("</title>");
		html.append ("<style type=\"text/css\">");
		html.append (" </style>");
		html.append ("</head>");
		html.append ("<body>");
		html.append ("<h1><img src=\"");
		html.append ("./images/docgsmal.gif");
		html.append ("\" border=\"0\" width=\"100\" height=\"88\" alt=\"\">");
		html.append (DocBasics.completeString (lpNLSObject.getMessage (
				"DOC1070I"), new String[] {" "}));
		html.append ("</h1>");
		html.append ("<p>");
		html.append (aMessage);
		html.append ("</p>");
		html.append ("</body>");
		html.append ("</html>");
		return html.toString ();
	} 
	/**
	 * Builds XML parameter elements from the given name/value pairs.
	 * 
	 * @param prefix
	 * @param pairs
	 * @return
	 */
	protected String hashToXML (String prefix, Hashtable pairs) {
		Enumeration   keys;
		String        curName = "";
		String        curValue = "";
		StringBuffer  xmlPairs = new StringBuffer ();
		String        key = null;
		try {
			if (pairs.isEmpty () == false) {
				keys = pairs.keys ();

				while (keys.hasMoreElements ()) {
					key = (String) keys.nextElement ();
					curName = key;
					curValue = (String) pairs.get (key);

					xmlPairs.append (prefix);
					xmlPairs.append ("<Parameter>\n");
					xmlPairs.append (prefix);
					xmlPairs.append ("   <Name>");
					xmlPairs.append (curName);
					xmlPairs.append ("</Name>\n");
					xmlPairs.append (prefix);
					xmlPairs.append ("   <Value>");
					xmlPairs.append (curValue);
					xmlPairs.append ("</Value>\n");
					xmlPairs.append (prefix);
					xmlPairs.append ("</Parameter>\n");

					key = null;
				}
			}
		}
		catch (Exception e) {
			return concat (
					new String[] {"Error building XML parameter structure. ", e.toString ()});
		}
		return xmlPairs.toString ();
	}
	//--- hashToXML
	/**
	 * Builds a "name=value " trace string from the given pairs.
	 * 
	 * @param pairs
	 * @return
	 */
	protected String hashToTrace (HashMap pairs) {
		Set           keys;
		String        curName = "";
		String        curValue = "";
		StringBuffer  xmlPairs = new StringBuffer ();
		String        key = null;
		try {
			if (pairs.isEmpty () == false) {
				keys = pairs.keySet ();

				for (Iterator iter = keys.iterator (); iter.hasNext ();) {
					key = (String) iter.next ();
					curName = key;
					curValue = (String) pairs.get (key);

					xmlPairs.append (curName);
					xmlPairs.append ("=");
					xmlPairs.append (curValue);
					xmlPairs.append (" ");

					key = null;
				}
			}
		}
		catch (Exception e) {
			return concat (
					new String[] {"Error building trace parameter structure. ", e.toString ()});
		}
		return xmlPairs.toString ();
	}
	//--- hashToTrace
	/** Returns instance of NLS Object for passed locale */
	protected DocNLSBaseObject getNLSObject (String aLang) {
		String         lang = aLang;

		if (lang == null)
			return null;
		if (lang.length () > 2)
			lang = lang.substring (0, 2);
		lang = lang.toLowerCase ();
		return DocNLSObject.getInstance (lang);
	}
	// ---------------------------------------------------------------------
	/**
	 * Returns status XML response with for all actually active objects of a given ASF session.
	 * 
	 * @param aASFSessionId The session id of the session for which status is requested.
	 * @param aRemoteHost The name of the host online to the session.
	 * @param aRemoteUser The name of the user online to the session.
	 * @param aLanguage The session's language for the response.
	 * @param aSessionXML All the data about the current session.
	 * @return
	 */
	protected String getStatusXML (String aASFSessionId, String aRemoteHost,
			String aRemoteUser, String aLanguage, String aSessionXML) {
		NLSResourcePool  lpNLSPool      = NLSResourcePool.getInstance ();
		String 			 lXslPath;
		StringBuffer   strBuff = new StringBuffer ();

		lXslPath = AbstractRuntimeContext.getInstance ().constructXslPath("docasfstatus.xsl");

		// XML Document Header (no HTML)
		strBuff.append ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		strBuff.append ("<?xml-stylesheet type=\"text/xsl\" href=\"" + lXslPath + "\"?>\n");

		//---------------------------------------------------------------------
		// ROOT ELEMENT
		//---------------------------------------------------------------------
		strBuff.append ("<ServletStatus>\n");

		//---------------------------------------------------------------------
		// Page Information
		//---------------------------------------------------------------------
		strBuff.append ("   <Title>");
		strBuff.append (lpNLSPool.getMessage ("DOC1080I"));
		strBuff.append ("</Title>\n");
		strBuff.append ("   <SessionID>");
		strBuff.append (aASFSessionId);
		strBuff.append ("</SessionID>\n");
		strBuff.append ("   <Language>");
		strBuff.append (aLanguage);
		strBuff.append ("</Language>\n");
		strBuff.append ("   <CloseButtonLabel>");
		strBuff.append (lpNLSPool.getMessage ("DOC1079I"));
		strBuff.append ("</CloseButtonLabel>\n");
		strBuff.append ("   <RefreshButtonLabel>");
		strBuff.append (lpNLSPool.getMessage ("DOC1099I"));
		strBuff.append ("</RefreshButtonLabel>\n");

		//---------------------------------------------------------------------
		// Session Parameters Section
		//---------------------------------------------------------------------
		strBuff.append ("   <SessionParameters>\n");
		strBuff.append ("      <Label>");
		strBuff.append (lpNLSPool.getMessage ("DOC1097I"));
		strBuff.append ("</Label>\n");
		strBuff.append ("      <RemoteHost>\n");
		strBuff.append ("         <Label>");
		strBuff.append (lpNLSPool.getMessage ("DOC1091I"));
		strBuff.append ("</Label>\n");
		strBuff.append ("         <Data>");
		strBuff.append (aRemoteHost);
		strBuff.append ("</Data>\n");
		strBuff.append ("      </RemoteHost>\n");
		strBuff.append ("      <RemoteUser>\n");
		strBuff.append ("         <Label>");
		strBuff.append (lpNLSPool.getMessage ("DOC1092I"));
		strBuff.append ("</Label>\n");
		strBuff.append ("         <Data>");
		strBuff.append (aRemoteUser);
		strBuff.append ("</Data>\n");
		strBuff.append ("      </RemoteUser>\n");
		strBuff.append ("   </SessionParameters>\n");

		//---------------------------------------------------------------------
		// Server Parameters Section
		//---------------------------------------------------------------------
		strBuff.append ("   <ServerParameters>\n");
		strBuff.append ("      <Label>");
		strBuff.append (lpNLSPool.getMessage ("DOC1082I"));
		strBuff.append ("</Label>\n");
		strBuff.append ("      <ProductName>");
		strBuff.append (lpNLSPool.getMessage ("DOC1070I", new String[] {""}));
		strBuff.append ("</ProductName>\n");
		strBuff.append ("      <ProductVersion>");
		strBuff.append (DocBasics.DOC_VERSION);
		strBuff.append ("</ProductVersion>\n");
		strBuff.append ("      <LicenseText>");
		strBuff.append (lpNLSPool.getMessage ("DOC1071I", new String[] {" "," "}));
		strBuff.append ("</LicenseText>\n");
		strBuff.append ("      <OperatingSystem>\n");
		strBuff.append ("         <Label>");
		strBuff.append (lpNLSPool.getMessage ("DOC1087I"));
		strBuff.append ("</Label>\n");
		strBuff.append ("         <Data>");
		strBuff.append (mOSInfo);
		strBuff.append ("</Data>\n");
		strBuff.append ("      </OperatingSystem>\n");
		strBuff.append ("      <WebServer>\n");
		strBuff.append ("         <Label>");
		strBuff.append (lpNLSPool.getMessage ("DOC1088I"));
		strBuff.append ("</Label>\n");
		strBuff.append ("         <Data>");
		strBuff.append (mWebserverInfo);
		strBuff.append ("</Data>\n");
		strBuff.append ("      </WebServer>\n");
		strBuff.append ("      <JavaVirtualMachine>\n");
		strBuff.append ("         <Label>");
		strBuff.append (lpNLSPool.getMessage ("DOC1089I"));
		strBuff.append ("</Label>\n");
		strBuff.append ("         <Data>");
		strBuff.append (mJVMInfo);
		strBuff.append ("</Data>\n");
		strBuff.append ("      </JavaVirtualMachine>\n");
		strBuff.append ("      <JavaServletAPI>\n");
		strBuff.append ("         <Label>");
		strBuff.append (lpNLSPool.getMessage ("DOC1090I"));
		strBuff.append ("</Label>\n");
		strBuff.append ("         <Data>");
		strBuff.append (mServletJVMInfo);
		strBuff.append ("</Data>\n");
		strBuff.append ("      </JavaServletAPI>\n");
		strBuff.append ("   </ServerParameters>\n");

		//---------------------------------------------------------------------
		// Servlet Parameter Section
		//---------------------------------------------------------------------
		strBuff.append ("   <ServletParameters>\n");
		strBuff.append ("      <Label>");
		strBuff.append (lpNLSPool.getMessage ("DOC1083I"));
		strBuff.append ("</Label>\n");
		strBuff.append (hashToXML ("      ", mInitData));

		// Finish servlet parameter section
		strBuff.append ("   </ServletParameters>\n");

		//---------------------------------------------------------------------
		// SESSION DATA
		//---------------------------------------------------------------------
		strBuff.append ("   <SessionData>\n");
		strBuff.append ("      <Label>");
		strBuff.append (lpNLSPool.getMessage ("DOC1093I"));
		strBuff.append ("</Label>\n");
		strBuff.append ("      <LabelDelete>");
		strBuff.append (lpNLSPool.getMessage ("DOC1078I"));
		strBuff.append ("</LabelDelete>\n");
		strBuff.append ("      <LabelSessionID>");
		strBuff.append (lpNLSPool.getMessage ("DOC1094I"));
		strBuff.append ("</LabelSessionID>\n");
		strBuff.append ("      <LabelUserID>");
		strBuff.append (lpNLSPool.getMessage ("DOC1051I"));
		strBuff.append ("</LabelUserID>\n");
		strBuff.append ("      <LabelHostNickName>");
		strBuff.append (lpNLSPool.getMessage ("DOC1052I"));
		strBuff.append ("</LabelHostNickName>\n");
		strBuff.append ("      <LabelLastAccess>");
		strBuff.append (lpNLSPool.getMessage ("DOC1095I"));
		strBuff.append ("</LabelLastAccess>\n");
		strBuff.append ("      <LabelErrorStatus>");
		strBuff.append (lpNLSPool.getMessage ("DOC1080I"));
		strBuff.append ("</LabelErrorStatus>\n");
		strBuff.append ("      <LabelObjectCount>");
		strBuff.append (lpNLSPool.getMessage ("DOC1096I"));
		strBuff.append ("</LabelObjectCount>\n");
		strBuff.append ("      <LabelActiveObject>");
		strBuff.append (lpNLSPool.getMessage ("DOC1056I"));
		strBuff.append ("</LabelActiveObject>\n");

		strBuff.append (aSessionXML);
		strBuff.append ("   </SessionData>\n");

		//---------------------------------------------------------------------
		// Close Root Element
		//---------------------------------------------------------------------
		strBuff.append ("</ServletStatus>");

		return strBuff.toString ();
	} 
	//--- getStatusXML
	/**
	 * Check if a given HNP migration should be performed
	 * @param aReader
	 * @return Returncode with following values
	 *        0: Nothing has to be done 
	 *        1: Hnp migration must be executed and reserved char must be handled
	 *        2: Hnp migration must be executed only
	 * @throws IOException
	 */
	private int checkHnpFileMigration (BufferedReader aReader) throws IOException {
		int           vRcInt = 0;
		String        vReadLine = null;
		String        vKey = null;
		String        vValue = null;
		boolean       vDoNotChange = false;
		String              PROCEDURE = "DocServlet checkHnpFileMigration()";
		DocTracer      lpTrace = DocTracer.getInstance ();
		boolean       vEncrypted = false;
		int           vSeparatorIndex = 0;
		int           vLastSeparatorIndex = 0;
		int           vCommentIndex = 0;

		lpTrace.traceAlways (this, " " + PROCEDURE + " started");
		lpTrace.traceUser (this, " " + PROCEDURE + " Before reading hnp file");

		while ((vReadLine = aReader.readLine ()) != null) {
			vSeparatorIndex = vReadLine.indexOf ("=");
			vLastSeparatorIndex = vReadLine.lastIndexOf ("=");
			vCommentIndex = vReadLine.indexOf (":");

			if (vSeparatorIndex == -1) {
				// Line without '=': check for a DONOTCHANGE record
				if (vCommentIndex > -1) {
					vKey = vReadLine.substring (0, vCommentIndex);
					if (vKey != null) {
						if (vKey.equals ("DONOTCHANGE")) {
							// Migration record found 
							vDoNotChange = true;
						}
					}
				}
			}
			else {
				// Current line contains possible an ENCRYPTED flag
				vKey = vReadLine.substring (0, vSeparatorIndex);
				if (vKey != null) {
					if (vKey.equals ("ENCRYPTED")) {
						vValue = vReadLine.substring (vLastSeparatorIndex + 1);
						if (vValue != null) {
							if (vValue.startsWith ("N")) {
								vEncrypted = false;
							}
							else {
								vEncrypted = true;
							}
						}
					}
				}
			}
		}

		lpTrace.traceUser (this, " " + PROCEDURE
				+ " After reading hnp file");
		lpTrace.traceAlways (this, " " + PROCEDURE
				+ " DoNotChangeRecord found: " + vDoNotChange
				+ " Hnp file vEncryption: " + vEncrypted);

		// Evaluate Returncode
		if (vDoNotChange) {
			// Nothing has to be done
			vRcInt = 0;
		}
		else {
			// Need to perform hnp file migration
			if (vEncrypted) {
				// Hnp file is encrypted and no reserved char flag found
				// Set rc to '1' for reserved char handling and hnp migration
				vRcInt = 1;
			}
			else {
				// Hnp file is NOT encrypted and no reserved char flag found
				// Set rc to '2' for hnp file migration
				vRcInt = 2;
			}
		}
		lpTrace.traceAlways (this, " " + PROCEDURE
				+ " finished with Returncode vRc=" + vRcInt);
		return vRcInt;

	} //--- checkHnpFileMigration
	/**
	 * Check if a given HNP migration should be performed and execute the migration
	 * 
	 * @param aHnpFile
	 * @return migrationRC
	 * @throws IOException
	 */
	protected int migrateHnpFile(String aHnpFile) throws IOException {
		int           vMigrationRc = 1;
		int           vCheckRc = 0;
		boolean       vCreateNewFile = true;
		String              vDoNotChange = "DONOTCHANGE";
		String              PROCEDURE = "DocServlet migrateHnpFile()";
		String              vEncProt = null;
		BufferedWriter      baw = null;
		BufferedReader      br = null;
		// ---- hnp file
		br = new BufferedReader (new InputStreamReader (
				new FileInputStream (aHnpFile), "ISO-8859-1"));

		DocTracer     lpTrace = DocTracer.getInstance ();
		lpTrace.traceAlways (this, " " + PROCEDURE + " started");
		lpTrace.traceAlways (this, " Hnp file name : " + aHnpFile);		

		// Check if the migration rule for the given hnp file must be executed
		vCheckRc = checkHnpFileMigration(br);
		
		// Evaluate the returncode
		if (vCheckRc != 0) {
			// Open the hnp file in append mode
			baw = new BufferedWriter (new OutputStreamWriter (
					new FileOutputStream (aHnpFile, vCreateNewFile), "ISO-8859-1"));
			
			lpTrace.traceAlways (this, " Before appending DonotChange Record to hnp file");
			// Append the DoNotChangeRecord
			baw.newLine ();
			if (vCheckRc == 1) {
				vEncProt = "64*";
			}
			else {
				vEncProt = "64";
			}
			baw.write (vDoNotChange + ":" + vEncProt);
			
			lpTrace.traceAlways (this, " After appending DonotChange Record to hnp file");
			vMigrationRc = 0; // Migration could be executed
			baw.flush ();
			baw.close ();
			lpTrace.traceAlways (this, " After closing buffered writer to hnp file");
		}		

		br.close ();
		lpTrace.traceAlways (this, " After closing buffered reader of hnp file");
		lpTrace.traceAlways (this, " " + PROCEDURE
				+ " finished with vMigrationRc = " + vMigrationRc);

		return vMigrationRc;
	} //--- migrateHnpFile
	/**
	 * Function to build correct reload page, depending on whether new style (i.e PV is requested).
	 * 
	 * @param aLocation
	 * @param aPreviewUrl
	 * @param aPendingMsg
	 * @param aLanguage
	 * @return
	 */
	protected String reloadPage (String aLocation, String aPreviewUrl, String aPendingMsg, String aLanguage) {
		DocTracer	lpTrace = DocTracer.getInstance();
		String 	reloadPage = null;
		StringBuffer	strBuff = new StringBuffer(); 

		if (aPreviewUrl != null && aPreviewUrl.length() > 0) { // NEW STYLE with PV
			reloadPage = reloadPageNewStyle(aLocation, aPreviewUrl, aPendingMsg, aLanguage);
		} else { // old style without PV
			reloadPage = reloadPageOldStyle(aLocation, aPreviewUrl, aPendingMsg, aLanguage);
		}
	   return reloadPage;
	}

	protected String reloadPageNewStyle (String aLocation, String aPreviewUrl, String aPendingMsg, String aLanguage) {
		DocTracer	lpTrace = DocTracer.getInstance();
		StringBuffer	strBuff = new StringBuffer(); 
		String 	reloadPage = null;
		
		lpTrace.traceUser(this, "About to reloadPageNewStyle");

		strBuff.append ("<html>");
		
		strBuff.append ("<head>");
		strBuff.append ("<title>");
		strBuff.append ("New Style LoadPage");
		strBuff.append ("</title>");
		
		strBuff.append ("<script>");
		strBuff.append ("function fnLoad()");
		strBuff.append ("{");
		strBuff.append ("vParams = \"resizable=yes, scrollbars=yes, menubar=no, toolbar=no, status=yes\";");
		strBuff.append ("window.open(\"docpreviewpage.html?");
		strBuff.append (escapeJavaScriptString(aPreviewUrl));
		strBuff.append ("\",\"\", vParams);");
		strBuff.append ("var vLoc = \"");
		strBuff.append (escapeJavaScriptString(aLocation));
		strBuff.append ("\";");
		
		// Escape '%' and '#' in the target location before navigating to it.
		strBuff.append("vLoc = vLoc.replace(/%/g, '%25');");
		strBuff.append("vLoc = vLoc.replace(/#/g, '%23');");
		strBuff.append("   location = vLoc;");

		strBuff.append ("}");
		strBuff.append ("</script>");
		strBuff.append ("</head>");
		
		strBuff.append ("<body onload=\"fnLoad()\">");
		strBuff.append ("</body>");

		strBuff.append ("</html>");

		reloadPage = strBuff.toString();
		lpTrace.traceUser(this, reloadPage);
		return reloadPage;
	}

	protected String reloadPageOldStyle (String aLocation, String aPreviewUrl, String aPendingMsg, String aLanguage) {
		StringBuffer	strBuff = new StringBuffer(); 
		DocTracer	lpTrace = DocTracer.getInstance();
		lpTrace.traceUser(this, "About to reloadPageOIldStyle");
		strBuff.append ("<HTML>\n");
		strBuff.append ("<HEAD><TITLE>Loadpage</TITLE>\n");
		strBuff.append ("<SCRIPT LANGUAGE=\"JavaScript\">\n");
		strBuff.append (" function loadPage()\n");
		strBuff.append (" {\n");
		if (aPreviewUrl != null && aPreviewUrl.length() > 0) {
			strBuff.append (" var vheight     = 600;\n");
			strBuff.append (" var vwidth      = 800;\n");
			strBuff.append (" var vTopcorner  = 200;\n");
			strBuff.append (" var vLeftcorner = 200;\n");
			strBuff.append (" var vCurDate    = new Date;\n");
			strBuff.append (" var vTimeStamp  = Date.parse(vCurDate.toGMTString());\n");
			
			strBuff.append (" var vVerticalNAvail = window.screen.height - screen.availHeight;\n");
			strBuff.append (" var vHorizontalNAvail = window.screen.width - screen.availWidth;\n");
			strBuff.append (" var vTopAvailScreen = vVerticalNAvail;\n");
			strBuff.append (" var vBottomAvailScreen = screen.availHeight;\n");
			strBuff.append (" var vLeftAvailScreen = vHorizontalNAvail;\n");
			strBuff.append (" var vRightAvailScreen = screen.availWidth;\n");
			strBuff.append (" var vDiffHeight = vBottomAvailScreen - vTopAvailScreen;\n");
			strBuff.append (" var vDiffWidth = vRightAvailScreen - vLeftAvailScreen;\n");
			strBuff.append (" if (vDiffHeight >= vheight)\n");
			strBuff.append (" {}\n");
			strBuff.append (" else\n");
			strBuff.append (" {\n");
			strBuff.append ("   vheight = vDiffHeight;\n");
			strBuff.append (" }\n");
			strBuff.append (" if (vDiffWidth >= vwidth)\n");
			strBuff.append (" {}\n");
			strBuff.append (" else\n");
			strBuff.append (" {\n");
			strBuff.append ("   vwidth = vDiffWidth;\n");
			strBuff.append (" }\n");
			strBuff.append (" var vBottomcorner = vTopcorner + vheight;\n");
			strBuff.append (" var vRightcorner = vLeftcorner + vwidth;\n");
			strBuff.append (" if ((vTopcorner >= vTopAvailScreen) && ( vBottomAvailScreen >= vBottomcorner))\n");
			strBuff.append (" {}\n");
			strBuff.append (" else if ( vTopAvailScreen > vTopcorner )\n");
			strBuff.append (" {\n");
			strBuff.append ("   vTopcorner = vTopAvailScreen;\n");
			strBuff.append ("   vheight = vheight - window.screen.height/24;\n");
			strBuff.append (" }\n");
			strBuff.append (" else if (vBottomcorner > vBottomAvailScreen)\n");
			strBuff.append (" {\n");
			strBuff.append ("   vTopcorner = vTopcorner - vBottomcorner + vBottomAvailScreen;\n");
			strBuff.append ("   vheight = vheight - window.screen.height/24;\n");
			strBuff.append ("   if (vTopcorner > vTopAvailScreen)\n");
			strBuff.append ("   {\n");
			strBuff.append ("     vTopcorner = vTopAvailScreen + (vTopcorner - vTopAvailScreen) / 2;\n");
			strBuff.append ("   }\n");
			strBuff.append (" }\n");
			strBuff.append (" if ((vLeftcorner >= vLeftAvailScreen) && ( vRightAvailScreen >= vRightcorner))\n");
			strBuff.append (" {}\n");
			strBuff.append (" else if (   vLeftAvailScreen > vLeftcorner)\n");
			strBuff.append (" {\n");
			strBuff.append ("   vLeftcorner = vLeftAvailScreen;\n");
			strBuff.append ("   vwidth = vwidth - window.screen.width/24;\n");
			strBuff.append (" }\n");
			strBuff.append (" else if (vRightcorner > vRightAvailScreen)\n");
			strBuff.append (" {\n");
			strBuff.append ("   vLeftcorner = vLeftcorner - vRightcorner + vRightAvailScreen;\n");
			strBuff.append ("   vwidth = vwidth - window.screen.width/24;\n");
			strBuff.append ("   if (vLeftcorner > vLeftAvailScreen)\n");
			strBuff.append ("   {\n");
			strBuff.append ("     vLeftcorner = vLeftAvailScreen + ( vLeftcorner - vLeftAvailScreen ) / 2;\n");
			strBuff.append ("   }\n");
			strBuff.append ("  }\n");
			strBuff.append(" window.open(\"");
			StringBuffer lPreviewUrl = new StringBuffer();
			lPreviewUrl.append(aPreviewUrl);
			appendParamsForPreview(lPreviewUrl, aPendingMsg, aLanguage);
			strBuff.append(escapeJavaScriptString(lPreviewUrl.toString()));
			strBuff.append(" \", \"Preview\", \"resizable=yes, height=\" + ");
			strBuff.append("vheight + \", width=\" + vwidth + \", top=\" + ");
			strBuff.append("vTopcorner + \", left=\" + vLeftcorner + ");
			strBuff.append("\", scrollbars=yes, menubar=no, toolbar=no, status=no\");\n");
		}
		// Escape '%' and '#' in the target location before navigating to it.
		strBuff.append("var vLoc = \"");
		strBuff.append(escapeJavaScriptString(aLocation));
		strBuff.append("\";");
		strBuff.append("vLoc = vLoc.replace(/%/g, '%25');");
		strBuff.append("vLoc = vLoc.replace(/#/g, '%23');");
		strBuff.append("   location = vLoc;");
		
		strBuff.append (" }\n");
		strBuff.append ("</SCRIPT>\n");
		strBuff.append ("</HEAD>\n");
		strBuff.append ("<BODY ONLOAD=\"loadPage()\">\n");
		strBuff.append ("</BODY>\n");
		strBuff.append ("</HTML>\n");
		String reloadPage = strBuff.toString();
		lpTrace.traceUser(this, "Start Returned Page:");
		lpTrace.traceUser(this, reloadPage);
		lpTrace.traceUser(this, "End Returned Page:");
		return reloadPage;
	}
	/**
	 * Function to add passed parameters(PendingMsg & Language) to the call to Preview Servlet, if needed
	 * 
	 * @param aStrBuff
	 * @param aPendingMsg
	 * @param aLanguage
	 */
	private void appendParamsForPreview(StringBuffer aStrBuff, String aPendingMsg, String aLanguage) {
		// Both the pending message and the current language are passed to the preview.
		if (aPendingMsg != null && aPendingMsg.length() > 0) {
			aStrBuff.append("?vPendingMsg=");
			aStrBuff.append(aPendingMsg);
			aStrBuff.append("&vCurLanguage=");
			aStrBuff.append(aLanguage);
		}
	}	

	private static String escapeJavaScriptString(String aValue) {
		if (aValue == null) {
			return aValue;
		}
		StringBuffer lBuff = new StringBuffer(aValue.length());
		for (int i = 0; i < aValue.length(); i++) {
			char c = aValue.charAt(i);
			if (c < 0x20 || c == '"' || c == '\'' || c == '\\' || c == '<' || c == '>'
					|| c == '&' || c == '\u2028' || c == '\u2029') {
				String lHex = Integer.toHexString(c);
				lBuff.append("\\u");
				lBuff.append("0000".substring(lHex.length()));
				lBuff.append(lHex);
			} else {
				lBuff.append(c);
			}
		}
		return lBuff.toString();
	}

	private static String escapeHtmlAttribute(String aValue) {
		if (aValue == null) {
			return aValue;
		}
		StringBuffer lBuff = new StringBuffer(aValue.length());
		for (int i = 0; i < aValue.length(); i++) {
			char c = aValue.charAt(i);
			switch (c) {
				case '&': lBuff.append("&amp;"); break;
				case '<': lBuff.append("&lt;"); break;
				case '>': lBuff.append("&gt;"); break;
				case '"': lBuff.append("&quot;"); break;
				case '\'': lBuff.append("&#39;"); break;
				default: lBuff.append(c);
			}
		}
		return lBuff.toString();
	}
	/**
	 * Builds a frameset with a visible main frame and a hidden load page frame.
	 * 
	 * @param aPendingMsg
	 * @param aLanguage
	 * @param aPreviewURL
	 * @param aLoadPageUrl
	 * @return
	 */
	protected String getFrameset(String aPendingMsg, String aLanguage, String aPreviewURL, String aLoadPageUrl) {
		StringBuffer	strBuff = new StringBuffer(); 
		strBuff.append ("<HTML>\n");
		strBuff.append ("<HEAD><TITLE>Loadpage</TITLE></HEAD>\n");
		strBuff.append ("<FRAMESET ROWS=\"100%,0\" BORDER=0 FRAMEBORDER=0 FRAMESPACING=0>\n");
		strBuff.append ("<FRAME SRC=\"");
		strBuff.append (escapeHtmlAttribute(aPreviewURL));
		strBuff.append ("\" NAME=\"docDialogMainPage\" NORESIZE>");
		strBuff.append ("<FRAME SRC=\"");
		StringBuffer lLoadPageUrl = new StringBuffer();
		lLoadPageUrl.append (aLoadPageUrl);
		appendParamsForPreview(lLoadPageUrl, aPendingMsg, aLanguage);
		strBuff.append (escapeHtmlAttribute(lLoadPageUrl.toString()));
		strBuff.append ("\" NAME=\"docDialogHiddenPage\" NORESIZE>");
		strBuff.append ("</FRAMESET>\n");
		strBuff.append ("</HTML>");
		return strBuff.toString();
	} //--- getFrameset
	/**
	 * Builds the logon page XML.
	 * 
	 * @param language
	 * @param error
	 * @param languages
	 * @param hosts
	 * @param defaultHost
	 * @param userId
	 * @return
	 */
	protected String loginXML (
			String language,
			String error,
			String[] languages,
			String[] hosts,
			String defaultHost,
			String userId)
	{
		String lLangid = language.toLowerCase ();
		
		// Debug output
		System.out.println(new StringBuffer().append("langid=").append(lLangid).toString());
		
		// Get the url to the xsl for this xml request
		String lXslPath = 
			FsnServerRuntimeContext.getInstance().constructXslPath("docasflogin.xsl");

		NLSResourcePool  lpNLSPool     = NLSResourcePool.getInstance ();
		StringBuffer   strBuff = new StringBuffer ();
		int            i = 0;

		/* XML Document Header (no HTML) */
		strBuff.append ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		strBuff.append ("<?xml-stylesheet type=\"text/xsl\" href=\"" + lXslPath + "\"?>");

		strBuff.append ("<ServletLogin>\n");

		//---------------------------------------------------------------------
		// PAGE HEADER
		//---------------------------------------------------------------------
		strBuff.append ("   <Header>\n");
		strBuff.append ("      <Title>");
		if (lpNLSPool != null) strBuff.append (lpNLSPool.getMessage (lLangid, "DOC1061I"));
		else strBuff.append ("Logon");
		strBuff.append ("</Title>\n");
		strBuff.append ("      <ProductName>");
		if (lpNLSPool != null) strBuff.append (lpNLSPool.getMessage (lLangid, "DOC1070I", new String[] {""}).trim ());
		else strBuff.append (DocBasics.DOC_PRODUCTNAME);
		strBuff.append ("</ProductName>\n");
		strBuff.append ("      <ProductVersion>");
		strBuff.append (DocBasics.getVersion ());
		strBuff.append ("</ProductVersion>\n");
		strBuff.append ("      <LicenseText>");
		if (lpNLSPool != null)
			strBuff.append (lpNLSPool.getMessage (lLangid, "DOC1071I", new String[] {" ", " "}));
		else
			strBuff.append (DocBasics.DOC_LICENSETEXT_EN);
		strBuff.append ("</LicenseText>\n");
		strBuff.append ("<OSInfo>\n");
		strBuff.append (DocBasics.getOS());
		strBuff.append ("</OSInfo>\n");
		strBuff.append ("<ServerInfo>\n");
		strBuff.append (mWebserverInfo);
		strBuff.append ("</ServerInfo>\n");
		strBuff.append ("<ServletInitEndTimestamp>\n");
		strBuff.append ("Servlet Init: "+mServletInitEndTimestamp);
		strBuff.append ("</ServletInitEndTimestamp>\n");


		strBuff.append ("      <DownloadLabel>");
		if (lpNLSPool != null) strBuff.append (lpNLSPool.getMessage (lLangid, "DOC1064I"));
		else strBuff.append ("Download page");
		strBuff.append ("</DownloadLabel>\n");

		//---------------------------------------------------------------------
		// LOGON LANGUAGE CHOICE
		//---------------------------------------------------------------------
		strBuff.append ("      <ActiveLanguage>");
		strBuff.append (language.toLowerCase ());
		strBuff.append ("</ActiveLanguage>\n");
		if (languages != null) {
			if (languages.length > 1) {
				// Build the language choice element.
				for (i = 0; i < languages.length; i++) {
					strBuff.append ("      <LanguageChoice>");
					strBuff.append (languages[i].toUpperCase ());
					strBuff.append ("</LanguageChoice>\n");
				} 
			} 
		} 
		strBuff.append ("   </Header>\n");

		//---------------------------------------------------------------------
		// LOGON ERROR MESSAGE
		//---------------------------------------------------------------------
		if (error != null) {
			strBuff.append ("   <Error>\n");
			strBuff.append ("      <Message>");
			strBuff.append (DocBasics.escapeXMLChars(error, false));
			strBuff.append ("</Message>\n");
			strBuff.append ("   </Error>\n");
		} 

		//---------------------------------------------------------------------
		// LOGON FORM DATA
		//---------------------------------------------------------------------
		strBuff.append ("   <LoginForm>\n");
		strBuff.append ("      <NameLabel>");
		if (lpNLSPool != null) strBuff.append (lpNLSPool.getMessage (lLangid, "DOC1051I"));
		else strBuff.append ("User ID");
		strBuff.append ("</NameLabel>\n");
		strBuff.append ("      <NameValue>");
		strBuff.append (userId == null ? "" : DocBasics.escapeXMLChars(userId, false));
		strBuff.append ("</NameValue>\n");
		strBuff.append ("      <PasswordLabel>");
		if (lpNLSPool != null) strBuff.append (lpNLSPool.getMessage (lLangid, "DOC1062I"));
		else strBuff.append ("Password");
		strBuff.append ("</PasswordLabel>\n");
		strBuff.append ("      <HostLabel>");
		if (lpNLSPool != null) strBuff.append (lpNLSPool.getMessage (lLangid, "DOC1052I"));
		else strBuff.append ("Host system");
		strBuff.append ("</HostLabel>\n");
		strBuff.append ("      <SubmitLabel>");
		if (lpNLSPool != null) strBuff.append (lpNLSPool.getMessage (lLangid, "DOC1061I"));
		else strBuff.append ("Logon");
		strBuff.append ("</SubmitLabel>\n");

		// Applet error messages shown on the logon page
		if (lpNLSPool != null) strBuff.append ("      <AppletNotLoadableErrorMessage>"+(lpNLSPool.getMessage (lLangid, "DOC1195E")) + "</AppletNotLoadableErrorMessage>\n");
		else strBuff.append ("      <AppletNotLoadableErrorMessage>AppletNotLoadableErrorMessage</AppletNotLoadableErrorMessage>\n");
		if (lpNLSPool != null) strBuff.append ("      <JavaNotEnabledErrorMessage>"+(lpNLSPool.getMessage (lLangid, "DOC1196E")) + "</JavaNotEnabledErrorMessage>\n");
		else strBuff.append ("      <JavaNotEnabledErrorMessage>JavaNotEnabledErrorMessage</JavaNotEnabledErrorMessage>\n");
		if (lpNLSPool != null) strBuff.append ("      <UserIdErrorMessage>"+(lpNLSPool.getMessage (lLangid, "DOC1197E")) + "</UserIdErrorMessage>\n");
		else strBuff.append ("      <UserIdErrorMessage>UserIdErrorMessage</UserIdErrorMessage>\n");
		if (lpNLSPool != null) strBuff.append ("      <PasswordErrorMessage>"+(lpNLSPool.getMessage (lLangid, "DOC1198E")) + "</PasswordErrorMessage>\n");
		else strBuff.append ("      <PasswordErrorMessage>PasswordErrorMessage</PasswordErrorMessage>\n");

		//---------------------------------------------------------------------
		// LOGON HOST CHOICE
		//---------------------------------------------------------------------
		if (hosts != null) {
			strBuff.append ("      <HostDefault>");
			if (defaultHost == null || defaultHost.length () == 0) {
				strBuff.append (hosts[0]);
				defaultHost = hosts[0];
			} 
			else {
				strBuff.append (defaultHost);
			} 
			strBuff.append ("</HostDefault>\n");
			// Build the host choice element.
			if (hosts.length > 1) {
				for (i = 0; i < hosts.length; i++) {
					if (hosts[i].equals (defaultHost) == false) {
						strBuff.append ("      <HostChoice>");
						strBuff.append (hosts[i]);
						strBuff.append ("</HostChoice>\n");
					} 
				} 
			} 
		} 
		strBuff.append ("   </LoginForm>\n");

		//---------------------------------------------------------------------
		// CLOSE ELEMENT
		//---------------------------------------------------------------------
		strBuff.append ("</ServletLogin>\n");
		return strBuff.toString ();
	}
	/**
	 * Builds the URL of a print preview file below the servlet's path.
	 * 
	 * @param aRq
	 * @param aPreviewFileName
	 * @return
	 */
	protected String constructPrintPreviewURL(Rq aRq, String aPreviewFileName) {
		StringBuffer previewURL = new StringBuffer(); 
		previewURL.append(getHTTPProtocol(aRq.mReq));
		previewURL.append("://");
		previewURL.append(aRq.mReq.getServerName());			
		previewURL.append(":");
		previewURL.append(Integer.toString (aRq.mReq.getServerPort()));
		previewURL.append(aRq.mReq.getRequestURI().substring(0, aRq.mReq.getRequestURI().lastIndexOf("/")));
		previewURL.append("/preview/");
		previewURL.append(aPreviewFileName);
		
		return previewURL.toString();
	}

	protected class ListenerErrorException extends Exception {

		private String mErrorPage;

		/**
		 * Creates a listener error exception carrying the error page.
		 */
		public ListenerErrorException (String aErrorPage) {
			this.mErrorPage = aErrorPage;
		}

		public final	String getErrorPage () {
			return mErrorPage;
		}
	}

	/**
	 * Session error exception.
	 */
	protected class SessionErrorException extends ServletBaseException {

		/**
		 * This is the constructor for a session error exception.
		 * 
		 * @param aCommand
		 *            Name of the command which was on-going by the time the
		 *            exception occurred.
		 * @param aASFSession
		 *            Active session.
		 * @param aException
		 *            Inner exception that caused this exception.
		 */
		public SessionErrorException (String aCommand,
				DocASFSession aASFSession,
				Exception aException)
		{
			super (aCommand, null, null, null, aException, aASFSession);
		}
	} //--- SessionErrorException

	/**
	 * Servlet error exception.
	 */
	protected class ServletErrorException extends ServletBaseException {

		private String mErrDetails;

		/**
		 * This is the constructor for a servlet error exception.
		 * 
		 * @param aCommand
		 *            Name of the command which was on-going by the time the
		 *            exception occurred.
		 * @param aErrorNumber
		 *            Error number of the main error
		 * @param aDetailedErrorNumber
		 *            Error number of the detailed error message
		 * @param aErrorDetails
		 *            Error details of an underlying excpetion -if any.
		 * @param aErrorTextInsert
		 *            Insert that will replace the error text symbol (%1) in the
		 *            actual error text corresponding to the error number.
		 * @param aException
		 *            Inner exception that caused this exception.
		 */
		public ServletErrorException (String aCommand,
				String aErrorNumber,
				String aDetailedErrorNumber,
				String aErrorDetails,
				String[] aErrorTextInsert,
				Exception aException) {
			super (aCommand,
					aErrorNumber,
					aDetailedErrorNumber,
					aErrorTextInsert,
					aException,
					(DocASFSession) null);

			this.mErrDetails = aErrorDetails;
		}

		/**
		 * This is the constructor for a servlet error exception without error details.
		 * 
		 * @param aCommand
		 *            Name of the command which was on-going by the time the
		 *            exception occurred.
		 * @param aErrorNumber
		 *            Error number of the main error
		 * @param aDetailedErrorNumber
		 *            Error number of the detailed error message
		 * @param aErrorTextInsert
		 *            Insert that will replace the error text symbol (%1) in the
		 *            actual error text corresponding to the error number.
		 * @param aException
		 *            Inner exception that caused this exception.
		 */
		public ServletErrorException (String aCommand, String aErrorNumber,
				String aDetailedErrorNumber, String[] aErrorTextInsert,
				Exception aException)
		{
			this (aCommand, aErrorNumber, aDetailedErrorNumber, null, aErrorTextInsert, aException);
		}

		public final String getErrDetails () {
			return this.mErrDetails;
		}

	} //--- ServletErrorException

	/**
	 * Base exception of the servlet exceptions.
	 */
	protected class ServletBaseException extends Exception {

		private String mCommand; // Name of the command on which the error occurred.
		private Exception mException; // Exception within this exception occurred.
		DocASFSession mASFSession; // Active session. (NULL if no session opened)
		private String         mErrNumber; /* Error number of the main error.             */
		private String         mDetailErrNumber; /* Error number of the detailed error message. */
		private String[]       mErrorArgArr; /* Array of table insert substitutions for error messages   */

		/**
		 * This is the constructor for a base error object.
		 * 
		 * @param aCommand
		 *            Name of the command which was running while the error
		 *            occurred.
		 * @param aErrorNumber
		 *            Error number of the main error message.
		 * @param aDetailedErrNumber
		 *            Error number of the detailed error message.
		 * @param aErrorTextInsert
		 *            Inserts that will replace consecutively placed error text
		 *            symbols (%1, %2 ... %n) in the actual error text
		 *            corresponding to the error number.
		 * @param aException
		 *            Inner exception that caused this exception.
		 * @param aASFSession
		 *            Active session.
		 */
		public ServletBaseException (String aCommand, String aErrorNumber, String aDetailedErrNumber,
				String[] aErrorTextInsert, Exception aException, DocASFSession aASFSession) {
			this.mCommand = aCommand;
			this.mErrorArgArr = aErrorTextInsert;
			this.mErrNumber = aErrorNumber;
			this.mDetailErrNumber = aDetailedErrNumber;
			this.mException = aException;
			this.mASFSession = aASFSession;

			// Trace the stack of the inner exception
			if (this.mException != null) 
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
				PrintStream ps = new PrintStream(baos); 
				this.mException.printStackTrace(ps); 
				String stack = baos.toString();
				traceError("ServletBaseExcpetion:\n", new String[] {"Stack: ", stack} );
			}
		} //--- ServletBaseException

		public final DocASFSession getASFSession () {
			return this.mASFSession;
		}

		public final String getCommand () {
			return this.mCommand;
		}

		public final String[] getErrorArgs () {
			return this.mErrorArgArr;
		}

		public final String getDetailedErrNumber () {
			return this.mDetailErrNumber;
		}

		public final String getErrNumber () {
			return this.mErrNumber;
		}

		public final Exception getException () {
			return this.mException;
		}

	} //--- ServletBaseException

	/**
	 * <b>DocServlet.DocBusyDuplicateCommandIndexException</b> is
	 * used to propagate error conditions from this class to the calling method.
	 *
	 */
	protected class DocBusyDuplicateCommandIndexException extends Exception {

		private String mErrDetails;

		/**
		 * User constructor. 
		 * 
		 * @param aErrDetails A detailed description of the error
		 */
		public DocBusyDuplicateCommandIndexException (String aErrDetails) {
			super (aErrDetails);
			this.mErrDetails = aErrDetails;
			DocTracer lpTrace = DocTracer.getInstance ();
			lpTrace.traceError(this, 
			"DocBusyDuplicateCommandIndexException raised. Details:" + aErrDetails);
		}

	} //--- DocBusyDuplicateCommandIndexException

	/**
	 * This class holds the result of processing a request.
	 */
	protected class ProcessRc {

		protected Object mResultObject;
		protected boolean mRequestFinished;
		protected int       miReturnType;
		/* used for normal page: RETTYPE_WRITER, used for redirect: RETTYPE_REDIRECT */
		protected int       mErrorType;
		/* if error occurred: ERROR_SESSION, ERROR_SERVLET, else ERROR_NONE */
		protected boolean   mbDeleteSession;
		/* if session needs to be deleted: true, else false */

		/**
		 * Default Constructor
		 */
		public ProcessRc () {
			this.miReturnType = RETTYPE_WRITER;
			this.mErrorType = ERROR_NONE;
			this.mbDeleteSession = false;
			this.mResultObject = null;
			this.mRequestFinished = false;
		} 

		/**
		 * User Constructor
		 * 
		 * @param aResultObject
		 * @param aRequestFinished
		 */
		public ProcessRc (Object aResultObject, boolean aRequestFinished) {
			this.mResultObject = aResultObject;
			this.mRequestFinished = aRequestFinished;
		} //--- ProcessRc

		/**
		 * 
		 * @param aResultObject
		 *            Object to be returned to servlet method
		 */
		public void setResultObject (Object aResultObject) {
			this.mResultObject = aResultObject;
		} 

		/**
		 * 
		 * @param aFinished
		 *            indicates if request needs to be processed further
		 */
		public void setFinished (boolean aFinished) {
			this.mRequestFinished = aFinished;
		} 

		/**
		 * Method used to define type of error that occurred
		 * 
		 * @param aErrorType
		 */
		public void setErrorType (int aErrorType) {
			this.mErrorType = aErrorType;
		} 

		public int getErrorType () {
			return this.mErrorType;
		} //--- getErrorType

		public final Object getResultObject () {
			return this.mResultObject;
		} 

		public void setReturnType (int aReturnType) {
			this.miReturnType = aReturnType;
		} // setReturnType 

		public int getReturnType () {
			return this.miReturnType;
		} //--- getReturnType

		public final boolean isRequestFinished () {
			return this.mRequestFinished;
		}

		protected boolean isSessionOver () {
			return this.mbDeleteSession;
		} // isSessionOver

		protected void sessionIsOver () {
			this.mbDeleteSession = true;
		}
	} //-- ProcessRc


	/**
	 * Inner class representing the data part of a servlet command.
	 */
	protected class Rq {
		// General
		protected String          mServletID = concat (new String[] {
				"SVL_", Long.toHexString(new java.util.Date().getTime()).toUpperCase ()});
				protected DocASFSession   mASFSession = null;
				protected DocServerReplyObject mReplyObj = null;
				protected HashMap				mData = new HashMap ();               /* Input data for current Request                         */
				protected HashMap				mClientGlobals = new HashMap ();      /* Client global fields                                   */
				// Relevant HTTP variables
				protected boolean         mClose = false;
				protected boolean         mRedirect = false;
				protected boolean         mFinished = false;
				protected ProcessRc        mProcessRc;
				protected String          mRequestURL = "";         	/* The query string specified by the client               */
				protected String          mRemoteUser = ""; 
				protected String          mReturnURL = null;         	/* Redirection return URL: jump back when finished        */
				protected String          mRemoteHost = ""; 
				protected String          mClientIPAddr;            
				protected String          mLanguage = getDefaultLanguage ();        
				// ASF Session-related variables
				protected String          mASFSessionID = null;     /* Internal ASF Session ID                                */
				protected String          mHtmlStream;
				protected String          mSessionCookieValue = null;
				protected String          mXMLStream = "";
				protected String          mAnswer = "";
				protected PrintWriter      mOutWriter = null;
				protected ServletOutputStream   mOutStream = null;
				protected Object          mServletOutObj = null;
				protected Object          mResultObject;
				protected boolean         mSpecialRequest = false;  /* Do not trace performance and singleuserTrace           */
				protected boolean         mPasswordInRequest = false;
				protected boolean         mSendJavaReplyObj = false;
				protected boolean         mSessionTraceActive = false;
				protected boolean         mRequestFinished = false; /* Is this request finished (true) or not (false) ?        */
				protected int							mIgnoreRequestReasonCode = 0;
				protected int					mCmdIndex; 
				protected HttpServletRequest					mReq; 
				protected HttpServletResponse 				mRes; 
				protected int					mRequestCategory;
				protected String mPreviewFilename = null; // Preview file name, used by the statement running commands
				protected boolean			mNeed2Terminate = true;
				protected ServletCommand mCommand = null;  // ServletCommand created from the request, its data and the response
				protected ServletCommandResult mCmdResult = null; // Result of executing the ServletCommand
				protected int               mIncomingCookies = 0;
				protected boolean           indirectSignon = false;
				/**
				 * User Constructor
				 * 
				 * @param aReq
				 * @param aRes
				 */
				public Rq (HttpServletRequest aReq, HttpServletResponse aRes) {
					DocTracer	lpTrace = DocTracer.getInstance();
					mReq = aReq;
					mRes = aRes;
					Cookie []cookie = mReq.getCookies(); 		
					mIncomingCookies = DocBaseServlet.countSessionCookies(cookie);

					String lPathInfo = mReq.getPathInfo();
					lpTrace.traceUser(this, "+++ DocServlet Rq constructor started");
					lpTrace.traceUser(this, "<.> PathInfo="+lPathInfo);
					if(lPathInfo!=null) {
						int lIdx;
						// The session cookie value may be passed after '=' in the path info
						if((lIdx=lPathInfo.indexOf('='))>-1) 
						{ 
							mSessionCookieValue = lPathInfo.substring(lIdx+1); 
						} 
					} 
					if(mSessionCookieValue==null || mSessionCookieValue.length ()==0) 
					{
						if(cookie!=null){
							for(int i=0;i< cookie.length ;i++) 
							{
								if(cookie[i].getName ().equalsIgnoreCase ("JSESSIONID")) 
								{ 
									mSessionCookieValue = cookie[i].getValue () ; 
								}
							}
						}
					}

					if(mSessionCookieValue==null)
					{
						mSessionCookieValue = "";
					}

					lpTrace.traceUser(this, "mSessionCookieValue="+mSessionCookieValue);

					String lMethod = aReq.getMethod ();

					mProcessRc = new ProcessRc ();

					if (mInitError) 
					{
						mRequestCategory = RQCAT_INITERR;
					} 
					else 
					{
						mRequestCategory = RQCAT_NORMAL;
						mData.put (DocServlet.DOC_DATA_ID_SERVLET_ID, mServletID);

						mRequestURL = mReq.getQueryString ();

						if (mRequestURL != null && mRequestURL.toLowerCase ().indexOf ("password") > -1)
							lpTrace.traceUser(this, "Entering doGet(), RQURL=<hidden>");
						else
							lpTrace.traceUser(this, "Entering doGet(), RQURL=" + mRequestURL);

						if (mRequestURL == null) {
							mRequestURL = new String ("");
						} 
						else 
						{
							// mData and mClientGlobals get filled with content from the query string
							getQueryData (mServletID, mRequestURL, mData, mClientGlobals, true);
							// In case the parameter trace was specified, it was a trace request.
							// In that case we do not want this request to be traced (unless a specific user trace
							// was issued.
							if ((mData.containsKey ("trace") || 
									mData.containsKey ("performancetrace")) &&
									mData.containsKey ("sessionusertrace") == false) {
								mSpecialRequest = true; 
								mRequestCategory = RQCAT_SPECIAL;
								lpTrace.traceUser(this, "Request is special trace request (mRequestCategory = RQCAT_SPECIAL)");
							} 
							if (mRequestURL.toLowerCase ().indexOf ("password") > -1) {
								mPasswordInRequest = true;
							} 
							if (mSpecialRequest == false) 
							{ 
								if (mPasswordInRequest)
								{
									tracePerformance (mServletID, new String[] {
											"New ", lMethod, " request received."});
								}
								else
								{
									tracePerformance (mServletID, new String[] {
											"New ", lMethod, " request received: \"",	mRequestURL, "\""});
								}
							} 
						} 
						// mData and mClientGlobals get filled with data from the POST.
						getPostData (mServletID, this.mReq, mData, mClientGlobals, true);
					}

					// Choose the output stream or writer depending on the request data.
					try 
					{
						if (mData.containsKey("javaobjreply"))
						{
							mRes.setContentType("image/gif");
							mOutStream = mRes.getOutputStream();
							mServletOutObj = mOutStream;
							mResultObject = mOutStream;

							mSendJavaReplyObj = true;
						}
						else
						{
							mRes.setContentType("text/xml");
							mServletOutObj = mOutWriter;
							mResultObject = mOutWriter;
							mSendJavaReplyObj = false;

						}
					}
					catch (IOException ioex)
					{
						DocTracer.getInstance().traceThrowable(this, ioex);
					}

					mCommand = new ServletCommand(mReq, mRes, this.mData, false);
					mCmdResult = new ServletCommandResult();
					lpTrace.traceUser(this, "+++ DocServlet Rq constructor ended");
				}   
				
				/**
				 * Function to construct the reload URL needed for a possible multi session scenario
				 * @return
				 */
				public String buildReloadUrl() {
					StringBuffer	strBuff = new StringBuffer(); 

					strBuff.append(getHTTPProtocol(mReq));
					strBuff.append("://");
					strBuff.append(mReq.getServerName());			
					strBuff.append(":");
					strBuff.append(Integer.toString (mReq.getServerPort()));
					strBuff.append(mReq.getRequestURI().substring(0, mReq.getRequestURI().lastIndexOf("/")));
					strBuff.append("/servlet?");
					strBuff.append("cm");
					strBuff.append("=");
					strBuff.append("reload");
					
					strBuff.append("&");
					strBuff.append("sessionid");
					strBuff.append("=");
					strBuff.append(mASFSessionID);

					return strBuff.toString();
				} //--- buildReloadUrl 
	}

}
