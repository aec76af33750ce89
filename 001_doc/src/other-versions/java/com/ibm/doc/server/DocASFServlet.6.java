/*
 * Builds the servlet's startup environment in one long initialization routine. It reads the global
 * configuration singleton, checks the preview, spellcheck, document-conversion, network, session
 * and security sections, and stores each derived value in the inherited mInitData map under a
 * lowercase key. The steps run in a fixed order because later ones use earlier results: the
 * spellcheck setup needs the dictionary path and joined dictionary list, and the caretaker needs
 * the resolved preview path. A fatal problem is reported through handleInitError and the method
 * returns at once, so every field set after that point keeps its null or default value. Non-fatal
 * problems are only traced. Several singletons (object cache, spellcheck infrastructure, network
 * and XSL conversion objects, connection factory) are created here, and later steps in this method
 * reach them through getInstance.
 */
package com.ibm.doc.server;

import com.ibm.dltj.DLTException;
import com.ibm.dltj.Dictionary;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.DocFilenameFilter;
import com.ibm.doc.base.ISecurityInterface;
import com.ibm.doc.base.RuntimeEnvironment;
import com.ibm.doc.commons.config.DocCfgASFServletObject;
import com.ibm.doc.commons.config.DocCfgHostObject;
import com.ibm.doc.commons.config.DocCfgJFrostObject;
import com.ibm.doc.commons.config.DocCfgLogBaseObject;
import com.ibm.doc.commons.config.DocCfgPreviewObject;
import com.ibm.doc.commons.config.DocCfgPreviewTransform;
import com.ibm.doc.commons.config.DocCfgSecurityObject;
import com.ibm.doc.commons.config.DocCfgSpellcheckObject;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.config.DocNLSObject;
import com.ibm.doc.commons.config.DocNetworkConfigObject;
import com.ibm.doc.commons.config.DocSpellcheckConfigObject;
import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.proxy.DB2ConnectionFactory;
import com.ibm.doc.servletcommands.DB2ConnectionCommandResult;
import com.ibm.doc.spellcheck.DocAddDictConvert;
import com.ibm.doc.spellcheck.DocSpellcheckInfrastructure;
import com.ibm.doc.util.DocASFCaretaker;
import com.ibm.doc.util.DocObjCache;
import com.ibm.doc.util.DocXSLConversionObject;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public class DocASFServlet extends DocServlet {

	/**
	 * Created near the end of initEnvironment and also stored in the servlet context under
	 * "GLOBALOBJ". It stays null whenever initialization returns before that step.
	 */
	private DocASFSessionControl mASFSessionControl		= null;		// Session control instance

	/**
	 * Built from the resolved preview path only after session control has been created. It remains
	 * null if any earlier step stops initialization.
	 */
	private DocASFCaretaker	mASFCaretaker				= null;		// Handler of the ASF applet

	/**
	 * Holds one nickname per configured host, in the order of the network configuration's host
	 * list. An empty host list gives an empty array, while a null list is a fatal init error.
	 */
	private String []		mHostConnectArr				= null;		// Array of host connection nicknames

	/**
	 * Copied from the NLS singleton. A null result stops initialization with DOC1025E.
	 */
	private String []		mLangCodeArr				= null;		// Array of supported language codes

	/**
	 * Read from the security configuration only after the security path and file migration have
	 * passed. It keeps the default false if initialization ends earlier.
	 */
	private boolean mClientIPAddrCheckEnabled;

	/**
	 * Taken from the active preview transform. An empty string is turned into null, so the field
	 * is either null or a non-empty URL.
	 */
	private String mResourceServerURL					= null;		// Resource server URL

	/**
	 * Initializes the global servlet environment.
	 */
	private void initEnvironment()
	{

		// These are assigned only inside the try that reads the session parameters. Its catch
		// returns, so both values are set before the session-control constructor uses them.
		int 					vSessionCleanupPeriod,vSessionMaximumAge;
		int 					vRc;					// Return code
		int						i;
		DocCfgASFServletObject	vCfgASFServletObject= null;	// The servlet configuration object
		DocCfgHostObject []		vCfgHostArray		= null;			// Array of host configuration objects
		DocConfigObject			vConfig				= null;			// Global configuration object
		DocCfgLogBaseObject		vCfgTracingObject	= null;			// Tracing configuration object
		DocCfgLogBaseObject		vCfgLoggingObject	= null;			// Logging configuration object
		// One buffer serves both the preview path and, later, the joined dictionary list, which is
		// why each use begins with setLength(0).
		StringBuffer 			vBuffer				= new StringBuffer();
		String 					vDefaultLanguage	= null;
		String 					vDictPath			= null;
		String 					vDictList			= null;
		String 					vLexAnalyzerLanguageCode = null;
		DocCfgPreviewObject		vCfgPreviewObject	= null;	// Preview configuration object
		DocCfgPreviewTransform	vCfgPreviewTransform= null;
		HashMap					vHmapAllTransforms	= null;
		String					vPreviewPath		= null;
		String					vPreviewHTMLPath	= null;
		String					vPreviewType		= null;	// Print preview document type
		RuntimeEnvironment		vRuntimeEnvironment	= null;
		String 					vClassName			= null;
		ISecurityInterface 		vISecurity 			= null;
		DocCfgSecurityObject	vCfgSecurityObject	= null;
		String 					vPath 				= null;
		String 					vAddendaDictionary  = null;
		String 					vIgnoreTokenTypeArrayString= null;
		int 					vMaxNumberOfCorrectSuggestions = -1;
		String 					vMaxNumberOfCorrectSuggestionsString = "0";
		boolean 				vSpellCheckEnabled = false;
	
		DocNLSObject vDocNLSObjectTest = null; 
		DocCfgSpellcheckObject		vCfgSpellcheckObject = null;
		DocCfgJFrostObject 			vCfgJFrostObject 		= null;
		DocSpellcheckConfigObject 	vSpellcheckConfigObject = null;
	
		DocAddDictConvert vConvert = null;
		DocTracer vDocTracer = null;
	
		File vFullAddendaDictionaryFile = null;

		String[] vDisabledDictArr = null;
		String[] vEnabledDictArr  = null;
		int      vRc2 = 0;
		String[] vFilesInDictPathArray = null;

		// Every configuration section below comes from this singleton. It is also written back
		// after the dictionary-list migration, and it receives the security implementation at the
		// end.
		vConfig = DocConfigObject.getInstance();

		vDocTracer =  DocTracer.getInstance();

		vDocTracer.traceAlways(this, "++++ initEnvironment() started");

		// Get the tracing configuration object
		vCfgTracingObject = vConfig.getTraceConfigObject();

		// Set the class variables for the base servlet
		if (vCfgTracingObject != null)
		{
			// The trace and log file names are only published when their configuration objects
			// exist. A missing object is traced, the keys stay absent, and initialization
			// continues.
			mInitData.put("generictrcfilename",      vCfgTracingObject.getFilename());
			mInitData.put("generictrcfileextension", vCfgTracingObject.getFileExtension());
		} else {
			vDocTracer.traceUser(this, "initEnvironment() vCfgTracingObject is null");
		}


		// Get the logging configuration object
		vCfgLoggingObject = vConfig.getLogConfigObject();

		// Set the class variables for the base servlet
		if (vCfgLoggingObject != null)
		{
			mInitData.put("genericlogfilename",      vCfgLoggingObject.getFilename());
			mInitData.put("genericlogfileextension", vCfgLoggingObject.getFileExtension());
		} else {
			vDocTracer.traceUser(this, "initEnvironment() vCfgLoggingObject is null");
		}



		// Get the servlet configuration object
		vCfgASFServletObject = vConfig.getASFServletConfigObject();

		vCfgASFServletObject.getPreviewObject();

		// The object cache is created before any check can fail, so it exists even when
		// initialization stops early.
		DocObjCache.createInstance();

		// Get the preview configuration object
		vCfgPreviewObject = vCfgASFServletObject.getPreviewObject();

		// Get the preview path
		if (mPreviewPath == null)
		{
			// When no preview path was set beforehand, it is DocumentRoot plus the configured HTML
			// path, joined with exactly one platform separator. For example, root "/srv/docs" and
			// HTML path "preview" give "/srv/docs/preview", and a root that already ends in the
			// separator gets no second one.
			vBuffer.setLength(0);
			vBuffer.append((String) mInitData.get("DocumentRoot"));
			if (vBuffer.toString().charAt(vBuffer.length()-1) != File.separatorChar)
			{
				vBuffer.append(File.separatorChar);
			}
			vBuffer.append(vCfgPreviewObject.getHTMLPath());

			vPreviewPath = vBuffer.toString();
			if (vPreviewPath.length() == 0)
			{
				handleInitError("DOC1027E",
						"The preview directory could not be retrieved from the servlet configuration object",
				"The 'Preview' directory  ist not valid: " + vPreviewPath);
				return;
			}

			DocTracer.getInstance().traceAlways(this, "Used Preview directory: " + vPreviewPath);

			// Set the class variables for the base servlet
			mInitData.put("previewdirectory", vPreviewPath);
		}
		else
		{
			DocTracer.getInstance().traceAlways(this, "Used Preview directory: " + mPreviewPath);

			vPreviewPath = mPreviewPath;

			// Set the class variables for the base servlet
			mInitData.put("previewdirectory", mPreviewPath);
		}

		// Get the path to the Preview HTML parts
		vPreviewHTMLPath = vCfgPreviewObject.getHTMLPath();
		// The same HTML path is also published separately in URL form, so here a null or empty
		// value is fatal with DOC1028E.
		if (vPreviewHTMLPath == null || vPreviewHTMLPath.length() == 0) {
			handleInitError("DOC1028E",
					"The preview HTML path could not be retrieved from the servlet configuration object",
			"The method \"getPreviewHTMLPath()\" returned a null pointer or an emptry string.");
			return;
		}

		// Forward slashes are forced at both ends, regardless of the platform separator. "preview"
		// becomes "/preview/", and "/preview/" is left unchanged.
		if ( ! vPreviewHTMLPath.startsWith("/")) {
			vPreviewHTMLPath = concat(new String[] {"/", vPreviewHTMLPath});
		}
		if ( ! vPreviewHTMLPath.endsWith("/")) {
			vPreviewHTMLPath = concat(new String[] {vPreviewHTMLPath, "/"});
		}

		// Set the class variables for the base servlet
		mInitData.put("previewhtmlpath", vPreviewHTMLPath);

		// Process the Preview Transforms

		// Get the 'active' preview transform
		vCfgPreviewTransform = vCfgPreviewObject.getActiveTransform();
		// Without an active transform there is no default to fall back on, so initialization stops
		// with DOC1204E and an extra trace entry.
		if (vCfgPreviewTransform == null) {
			handleInitError("DOC1204E",
			"Print Preview: Initialization error (Configuration !!).", "");
			traceError("", new String[]{"No active Transform was found in the Configuration object !!"});
			return;
		}

		// Get the list of Preview Transforms
		DocCfgPreviewObject.TransformList vCfgPreviewTransformList = vCfgPreviewObject.getTransformList();

		// The runtime environment receives the active transform's name as its default and the full
		// transform map from the configuration. Both are set before loadTransformClasses() is
		// called.
		vRuntimeEnvironment = RuntimeEnvironment.getInstance();
		vHmapAllTransforms = vCfgPreviewTransformList.getTransformMap();
		vRuntimeEnvironment.setDefaultXform(vCfgPreviewTransform.getName());
		vRuntimeEnvironment.setPreviewXforms(vHmapAllTransforms);

		loadTransformClasses();

		vDocTracer.traceAlways(this, "Used (active) Preview Transform = " + vCfgPreviewTransform.getName());

		// Get the document type of the preview
		vPreviewType = vCfgPreviewTransform.getExtension();
		// The active transform's extension becomes the print preview document type published as
		// "printpreviewtype". A null or empty extension is fatal.
		if (vPreviewType == null || vPreviewType.length() == 0) {
			handleInitError("DOC1027E",
					"An error occurred during the initialization of the servlet.",
			"The method \"PreviewTransform.getExtension()\" returned a null pointer or an emptry string.");
			return;
		}

		// Set the class variables for the base servlet
		mInitData.put("printpreviewtype", vPreviewType);

		// Get the resource server URL
		mResourceServerURL = vCfgPreviewTransform.getURL();
		// Only a non-empty URL is kept and traced; an empty one becomes null.
		if (mResourceServerURL != null)
		{
			if (mResourceServerURL.length() == 0)
			{
				mResourceServerURL = null;
			}
			else
			{
				DocTracer.getInstance().traceAlways(this, "Print Transformation: Resource Server URL: " + mResourceServerURL);
			}
		}

		// Retrieve the array of language codes for which resources are supported on the server side
		try {
			// A null language array is turned into an exception, so the null case and any
			// exception thrown by the NLS object share the DOC1025E path.
			vDocNLSObjectTest = DocNLSObject.getInstance();
			mLangCodeArr = vDocNLSObjectTest.getLangCodeArr();
			if (mLangCodeArr == null) {
				throw new Exception("The global configuration object returned a null pointer!");
			}
		} catch (Exception e) {
			handleInitError("DOC1025E",
					"The list of supported languages could not be read from the global configuration object",
			e.toString());
			return;
		}

		// Three fixed informational messages are logged between the language check and the
		// spellcheck setup.
		DocLogger lLogger = DocLogger.getInstance();

		// Display the text in the log
		lLogger.log("DOC1070I",
				new String [] {"1.2.3.1.1870 "}, this);
		lLogger.log("DOC1071I",
				new String [] {"   ", "   "}, this);
		lLogger.log("DOC1072I", null, this);

		vCfgSpellcheckObject = vConfig.getSpellcheckConfigObject();

		vDocTracer.traceAlways(this,"Spellcheck DocBasics.JFROSTSUPPORT  = " + new Boolean(true).toString());

		// Only null is fatal here. An empty dictionary path passes and is published as it is.
		vDictPath = vCfgSpellcheckObject.getDictionaryPath();
		if (vDictPath == null) {
			handleInitError("DOC1019E",
					"The dictionary path could not be retrieved from the spellcheck configuration object",
			"The method \"getDictionaryPath()\" returned a null pointer.");
			return;
		}

		vDocTracer.traceAlways(this,"Content of DictionaryPath vDictPath = " + vDictPath + " : ");

		// Set the class variable for the base servlet
		mInitData.put("dictionarypath", vDictPath);

		// The directory listing is only traced here and then handed to deletePoeDictionaries. A
		// null listing skips the trace loop but is still passed on.
		vFilesInDictPathArray = getFilesWithinDirectory(vDictPath, true);

		if (vFilesInDictPathArray != null)
		{
			for (i=0; i< vFilesInDictPathArray.length;i++ ) 
			{
				vDocTracer.traceAlways(this,"vFilesInDictPathArray[" + i + "]=" + vFilesInDictPathArray[i]);
			}
		}

		// Deleting obsolete POE dictionary files 
		vDocTracer.traceUser(this,"Before invocation of deletePoeDictionaries()");
		deletePoeDictionaries (vDictPath, vFilesInDictPathArray);

		//	Migration Poe -> JFrost

		vDocTracer.traceAlways(this, "Dictionary Information from DocConfiguration.xml :");

		// Disabled Dictionaries from DocConfiguration.xml

		vDisabledDictArr = vCfgSpellcheckObject.getDictionaryListDisabled();

		// The configured disabled and enabled lists are traced before the migration call, so the
		// trace shows the entries both before and after conversion.
		if  (vDisabledDictArr  != null  && vDisabledDictArr.length > 0 )
		{
			vDocTracer.traceAlways(this,"Disabled Dictionaries :  ");
			for (i=0; i<vDisabledDictArr.length; i++)
			{
				vDocTracer.traceAlways(this,vDisabledDictArr[i]);
			}
		}
		else
		{
			vDocTracer.traceAlways(this,"No dictionaries were disabled in DocConfiguration.xml");
		}

		// Enabled Dictionaries from DocConfiguration.xml

		vEnabledDictArr  = vCfgSpellcheckObject.getDictionaryListEnabled();

		// An empty enabled list is only reported at this point. It is traced as an error when
		// spellcheck is switched on and as a warning otherwise, and execution continues in both
		// cases.
		if  (vEnabledDictArr  == null  || vEnabledDictArr .length == 0 )
		{
			vSpellCheckEnabled = vCfgSpellcheckObject.isEnabled();
			if (vSpellCheckEnabled)
			{
				vDocTracer.traceError(this,"Spellcheck enabled but no dictionaries were enabled in DocConfiguration.xml.");
			}
			else
			{
				vDocTracer.traceAlways(this,"Warning: Spellcheck was disabled and no dictionaries were enabled in DocConfiguration.xml");
			}
		}

		vDocTracer.traceAlways(this,"Enabled Dictionaries :  ");
		if (vEnabledDictArr != null)
		{
			for (i=0; i<vEnabledDictArr.length; i++)
			{
				vDocTracer.traceAlways(this,vEnabledDictArr[i]);
			}
		}

		vDocTracer.traceUser(this,"Before Invoking replacePoeByJFrostDictionaryList()");			

		// The return code decides below whether the configuration is written back. Both lists are
		// read again after this call, so the traced and used lists reflect its result.
		vRc2 = vCfgSpellcheckObject.replacePoeByJFrostDictionaryList();

		vDocTracer.traceUser(this,"replacePoeByJFrostDictionaryList() returned vRc = " +  vRc2);

		vDocTracer.traceAlways(this,"Converted disabled dictionary tag entries:");

		vDisabledDictArr = vCfgSpellcheckObject.getDictionaryListDisabled();

		if  (vDisabledDictArr  != null  && vDisabledDictArr.length > 0 )
		{
			for (i=0; i<vDisabledDictArr.length; i++)
			{
				vDocTracer.traceAlways(this,vDisabledDictArr[i]);
			}
		}
		else
		{
			vDocTracer.traceAlways(this,"No disabled dictionaries");
		}

		vEnabledDictArr  = vCfgSpellcheckObject.getDictionaryListEnabled();

		// If the converted enabled list is missing or empty, it is replaced by a one-element array
		// holding the first entry of DocBasics.DEFAULT_JFROST_ENABLEDDICTIONARYLIST. From here on
		// vEnabledDictArr is never null or empty.
		if  (vEnabledDictArr  == null  || vEnabledDictArr .length == 0 )
		{
			vDocTracer.traceAlways(this,"No enabled dictionary found in DocCOnfiguration.xml. Please correct DocConfiguration.xml ! For now, dictionary for " + DocBasics.DEFAULT_JFROST_ENABLEDDICTIONARYLIST[0] + " is considered to be enabled.");
			vEnabledDictArr = new String[1];
			vDocTracer.traceAlways(this,"After allocation for     vCfgEnabledDictArr");
			vEnabledDictArr[0]  = DocBasics.DEFAULT_JFROST_ENABLEDDICTIONARYLIST[0];
			vDocTracer.traceAlways(this,"After assignment of vCfgEnabledDictArr[0] vCfgEnabledDictArr.length=" + vEnabledDictArr.length);
		}


		vDocTracer.traceUser(this,"Converted enabled dictionary tag entries:");
		for (i=0; i<vEnabledDictArr.length; i++)
		{
			vDocTracer.traceAlways(this,vEnabledDictArr[i]);
		}

		// Only return code 0 leads to a write of the configuration. Codes 4 and 8 are traced as
		// the already-migrated and no-dictionary-tags cases, and any other code is traced as
		// invalid. An IOException from the write is traced and ignored.
		switch (vRc2) 
		{
		case 0:

			try
			{
				vDocTracer.traceAlways(this,"Before writing to DocConfiguration.xml");
				vConfig.write(true, 0, false,false,false,false, false, true); 
				vDocTracer.traceAlways(this,"After successfully writing to DocConfiguration.xml");
			}
			catch (IOException ioe)
			{
				vDocTracer.traceUser(this,"IOException when trying to writing to DocConfiguration.xml");
			}

			break;

		case 4 :
			vDocTracer.traceAlways(this,"DocConfiguration.xml not updated as already migrated to JFrost format");
			break;

		case 8:
			vDocTracer.traceError(this,"DocConfiguration.xml does not have Dictionary tags. Therefore no update of DocConfiguration.xml performed.");
			break;

		default:
			vDocTracer.traceError(this,"Invalid Returncode from replacePoeByJFrostDictionaryList() =  " + vRc2);
			break;
		}

		// enabled Dicitonary List
		// Processing of info of enabled dictionaries  derived from DocConfiguration.xml as regards  JFrostEnabledDictionaryList

		vBuffer.setLength(0);
		// The enabled names are joined with ";" and the trailing separator is cut off. For
		// example, {"en_US", "de_DE"} gives "en_US;de_DE", which is published as
		// "enableddictionaries" and later passed to the spellcheck infrastructure.
		if (vEnabledDictArr != null) 
		{
			for (i=0; i < vEnabledDictArr.length; i++) 
			{ 
				vBuffer.append(vEnabledDictArr[i]);
				vBuffer.append(";");
			}

			if ( vBuffer.length() > 0 ) 
			{
				// Delete the trailing semicolon
				vBuffer.setLength(vBuffer.length()-1);
				vDictList = vBuffer.toString();
			}
			else
			{
				handleInitError("DOC1020E","The list of active dictionaries could not be retrieved from the spellcheck configuration object",
				"The dictionary list is empty.");
				return;
			}
		}

		vDocTracer.traceAlways(this,"Enabled dictionary list vDictList=" + vDictList);

		// Set the class variable for the base servlet
		mInitData.put("enableddictionaries", vDictList);

		// Spellcheck setup runs only when spellcheck is enabled. When it is disabled,
		// "spellcheckenabled" is never put and mDocSpellcheckInfrastructure is not assigned here.
		// A missing spellcheck or engine configuration object is traced as an error but does not
		// stop initialization.
		if (vCfgSpellcheckObject.isEnabled())
		{
			vDocTracer.traceAlways(this,"Spellcheck is enabled in DocConfiguration");

			// Set the class variable for the base servlet
			mInitData.put("spellcheckenabled", "Y");

			vSpellcheckConfigObject			= DocSpellcheckConfigObject.getInstance();

			if (vSpellcheckConfigObject != null)
			{
				vCfgJFrostObject = vSpellcheckConfigObject.getJFrostObject();

				if (vCfgJFrostObject != null)
				{

					// Addenda Dictionary

					vAddendaDictionary	= vCfgJFrostObject.getAddendaDictionary();
					vDocTracer.traceAlways(this,"Addenda Dictionary vAddendaDictionary=" + vAddendaDictionary);

					// When an addenda dictionary is configured, its file is first loaded as a
					// dictionary. If loading throws DLTException, the file is converted from the
					// older format and saved back. Conversion failures are only traced, and the
					// addenda name is published whatever the outcome.
					if (vAddendaDictionary != null)
					{
						DocTracer.getInstance().traceUser(this,"Before constructor of DocAddDictConvert ");
						DocTracer.getInstance().traceUser(this,"Obtained from DocConfiguration.xml           vDictPath=" + vDictPath);
						DocTracer.getInstance().traceUser(this,"Obtained from DocSpellcheckCOnfiguration.xml vAddendaDictionary=" + vAddendaDictionary);
						vConvert = new DocAddDictConvert(vDictPath, vAddendaDictionary);

						if  (vConvert != null)
						{
							vFullAddendaDictionaryFile = vConvert.getFullAddendaDictionaryFile();

							if (vFullAddendaDictionaryFile != null)
							{
								if ( (vFullAddendaDictionaryFile.exists()))
								{
									// Addenda Dictionary Exists

									try
									{
										// Loading the file doubles as a format check: success
										// means no conversion is needed.
										vConvert.createDictionary(vFullAddendaDictionaryFile);  // try to load the addenda dictionary file as a valid dictionary
										DocTracer.getInstance().traceAlways(this, "Addenda Dictionary File has correct format. No conversion is necessary.");												
									}
									catch (DLTException de)
									{
										try
										{
											DocTracer.getInstance().traceUser(this,"Addenda dictionary file exists but "
													+ "is not of valid format. "
													+ "Attempting to migrate"
													+ " to valid dictionary format."
													+ " Addenda filename was "
													+  vFullAddendaDictionaryFile.getName());									
											// The converted dictionary is saved to the same File
											// object it was read from.
											Dictionary lDic=vConvert.createAddendaDictionaryFromOldDictionaryFile(vFullAddendaDictionaryFile, true, false);
											DocTracer.getInstance().traceUser(this,"New dictionary created. Before storing it to file.");
											DocAddDictConvert.saveDictionaryToFile(vFullAddendaDictionaryFile, lDic, false);
											DocTracer.getInstance().traceUser(this,"After storing converted addenda dictionary to file.");	
										}
										catch (FileNotFoundException fnfe)
										{
											DocTracer.getInstance().traceUser(this,"FilenotfoundException when converting dictionary file");
										}
										catch (IOException ioe)
										{
											DocTracer.getInstance().traceError(this,"IOException when converting dictionary file");
										}
										catch (DLTException dltje)
										{
											DocTracer.getInstance().traceUser(this,"DLTException when converting dictionary file");
										}
										catch (Exception e)
										{
											DocTracer.getInstance().traceUser(this,"Exception when converting dictionary file. " + e.toString());	
											e.printStackTrace();
										}
									}												
								}
								else
								{

									DocTracer.getInstance().traceUser(this," Addenda dictionary file does not exist.");
								}
							}
							else
							{
								DocTracer.getInstance().traceUser(this,"A valid addenda dictionary file cannot be derived from information "
										+ " out of configuration files.");
							}
						}

						// Set the class variable for the base servlet
						mInitData.put("addendadictionary", vAddendaDictionary);

					}

					// Lexicographic Language Code
					vLexAnalyzerLanguageCode = vCfgJFrostObject.getLexAnalyzerLanguageCode();
					// A missing or empty analyzer language falls back to "en".
					if ( vLexAnalyzerLanguageCode == null || vLexAnalyzerLanguageCode.length() == 0)
					{
						vLexAnalyzerLanguageCode = "en"; // default dictionary,analyzer
					}


					vDocTracer.traceAlways(this,"Lexicographic Analyzer Language vLexAnalyzerLanguageCode=" + vLexAnalyzerLanguageCode);

					// Set the class variable for the base servlet
					mInitData.put("lexanalyzerlanguagecode", vLexAnalyzerLanguageCode);

					// MaxNumberOfCorrect Suggestions
					vMaxNumberOfCorrectSuggestions = vCfgJFrostObject.getMaxNumberOfCorrectSuggestions();
					// The limit is published as its decimal string; for example, 5 becomes "5".
					// The same string is handed to the spellcheck infrastructure.
					vMaxNumberOfCorrectSuggestionsString = new Integer(vMaxNumberOfCorrectSuggestions).toString();

					vDocTracer.traceAlways(this,"MaxNumberOfCorrectSuggestions vMaxNumberOfCorrectSuggestionsString=" + vMaxNumberOfCorrectSuggestionsString);

					// Set the class variable for the base servlet
					mInitData.put("maxnumberofcorrectsuggestions", vMaxNumberOfCorrectSuggestionsString);

					// IgnoreToken Type Array
					String [] vIgnoreTokenTypeArray = vCfgJFrostObject.getIgnoreTokenTypeListEnabled();

					// The enabled ignore-token types are turned into a single ";"-delimited string
					// by DocBasics.lookupStringArray, using IGNORETOKENTYPE_ARRAY and starting at
					// index 0.
					vIgnoreTokenTypeArrayString =
						DocBasics.lookupStringArray(
								DocBasics.IGNORETOKENTYPE_ARRAY,
								vIgnoreTokenTypeArray, 
								0, // from Index
								";"); // delimiter

					// A null lookup result is replaced by a lone ";", so the published
					// "ignoretokenlistarraystring" value is never null.
					if (vIgnoreTokenTypeArrayString == null)
					{
						vIgnoreTokenTypeArrayString = ";";
					}
					else
					{

						vDocTracer.traceAlways(this,"IgnoreTokenTypes started");

						for (i=0; i<vIgnoreTokenTypeArray.length; i++)
						{

							vDocTracer.traceAlways(this,"vIgnoreTokenTypeArray[" + i + "]=" + vIgnoreTokenTypeArray[i] + " ( " + vIgnoreTokenTypeArray[i] + " ) ");	
						}

						vDocTracer.traceAlways(this,"IgnoreTokenTypes started");
					}

					vDocTracer.traceAlways(this,"IgnoreTokenTypeArrayList vIgnoreTokenTypeArrayString=" + vIgnoreTokenTypeArrayString);

					// Set the class variable for the base servlet
					mInitData.put("ignoretokenlistarraystring", vIgnoreTokenTypeArrayString);

					try
					{
						// A DLTException here reports DOC1211E and stops initialization. The null
						// check on getInstance() below also decides whether to stop.
						DocSpellcheckInfrastructure.createInstance("Y", vDictPath, vDictList, vAddendaDictionary, vLexAnalyzerLanguageCode, vMaxNumberOfCorrectSuggestionsString,vIgnoreTokenTypeArrayString);
					}
					catch (DLTException de)
					{

						vDocTracer.traceError(this,"DocSpellcheckInfrastructure.createInstance() raised DLTException. Possible reason: Invalid dictionary format");

						handleInitError("DOC1211E",
								"An error occurred when allocating dictionary files.",
								"");
						return;

					}

					vDocTracer.traceUser(this," After DocSpellcheckInfrastructure.createInstance()");

					// The infrastructure is fetched back from its singleton and stored in the
					// inherited mDocSpellcheckInfrastructure field.
					mDocSpellcheckInfrastructure = DocSpellcheckInfrastructure.getInstance();	

					if (mDocSpellcheckInfrastructure != null)
					{

						vDocTracer.traceAlways(this,"Instance of DocSpellCheckInfrastructure successfully created");
					}
					else
					{
						vDocTracer.traceError(this,"Instance of DocSpellCheckInfrastructure mDocSpellCheckInfrastructure was null !");
						handleInitError( "DOC1211E",
								"An error occurred when allocating dictionary files.",
								"");
						return;		

					}

				} 
				else 
				{

					vDocTracer.traceError(this, "initEnvironment() vCfgJFrostObject is null");
				}
			} 
			else 
			{
				vDocTracer.traceError(this, "initEnvironment() vSpellcheckConfigObject is null");
			}
		}						

		// Get the configuration object for the host definitions
		try {
			// The network and XSL conversion singletons are created before the host list is read
			// through DocNetworkConfigObject.getInstance() further down. A failure in either stops
			// initialization with DOC1021E.
			DocNetworkConfigObject.createInstance();
		} catch (Exception e) {
			handleInitError("DOC1021E",
					"The instance of the network configuration object could not be retrieved from the global configuration object",
			e.toString());
			return;
		}

		try {
			DocXSLConversionObject.createInstance();
		} catch (Exception e) {
			handleInitError("DOC1021E",
					"The instance of the network configuration object could not be retrieved from the global configuration object",
			e.toString());
			return;
		}

		// The conversion path must be non-null, exist on disk and contain at least one file
		// accepted by the filter. Each of these failures ends with DOC1210E.
		String vXSLPath = vConfig.getXSLPath();

		if (vXSLPath == null)
		{

			DocTracer.getInstance().traceError(this, "The (full) document conversion path does not exist or is invalid.");

			handleInitError("DOC1210E",
					"The (full) document conversion path does not exist or is invalid.",
					"");
			return;		
		}

		DocTracer.getInstance().traceAlways(this,"Document Conversion Path = " + vXSLPath);

		File vFile = new File(vXSLPath);
		DocFilenameFilter vDocFilenameFilter = new DocFilenameFilter(2);
		String[] vXslFiles ;

		// "xslpath" is put as soon as the directory exists, before the file-list check. The key
		// can therefore stay set even when that check then stops initialization.
		if (vFile != null && vFile.exists()) {
			mInitData.put("xslpath", vXSLPath);
			vXslFiles = vFile.list(vDocFilenameFilter);


			if (vXslFiles == null || vXslFiles.length==0) {
				DocTracer.getInstance().traceError(this, "The (full) document conversion path does not exist or is invalid.");

				handleInitError("DOC1210E",
						"The (full) document conversion path does not exist or is invalid.",
						"");
				return;		
			}

		}
		else {
			DocTracer.getInstance().traceError(this, "The (full) document conversion path does not exist or is invalid.");

			handleInitError("DOC1210E",
					"The (full) document conversion path does not exist or is invalid.",
					"");
			return;		

		}

		// Retrieve the array of configured host connections
		try {
			vCfgHostArray = DocNetworkConfigObject.getInstance().getHostList();
			if (vCfgHostArray == null) {
				throw new Exception("The network configuration object returned a null pointer!");
			}
			// The array has the same length as the host list. Any exception raised while reading
			// nicknames is reported as DOC1026E, the same code used for a null host list.
			mHostConnectArr = new String[vCfgHostArray.length];
			for (i=0; i<vCfgHostArray.length; i++)
			{
				mHostConnectArr[i] = vCfgHostArray[i].getNickname();
			}
		} catch (Exception e) {
			handleInitError("DOC1026E",
					"The list of configured host connections could not be read from the network configuration object",
			e.toString());
			return;
		}

		// Get the session control parameters
		try {
			// The period, maximum age and default language are read together, so an exception from
			// any of them stops initialization with DOC1022E.
			vSessionCleanupPeriod = vCfgASFServletObject.getSessionCleanupPeriod();
			vSessionMaximumAge    = vCfgASFServletObject.getSessionMaximumAge();
			vDefaultLanguage      = vCfgASFServletObject.getDefaultLanguage();

			vDocTracer.traceAlways(this,"ASF Session Cleanup Period  : " + vSessionCleanupPeriod);
			vDocTracer.traceAlways(this,"ASF Session Maximum Age     : " + vSessionMaximumAge);
			vDocTracer.traceAlways(this,"ASF Session Default Language: " + vDefaultLanguage);

		} catch (Exception e) {
			handleInitError("DOC1022E",
					"The session control parameters could not be retrieved from the servlet configuration object",
			e.toString());
			return;
		}


		// Create the session control instance and save a reference in the public area of the servlet context

		try {
			// The session-control instance is created and then stored in the servlet context. A
			// failure in either step is fatal with DOC1023E.
			mASFSessionControl = new DocASFSessionControl(vSessionCleanupPeriod, vSessionMaximumAge);
			mServletContext.setAttribute("GLOBALOBJ", mASFSessionControl);
		} catch (Exception e) {
			handleInitError("DOC1023E",
					"The session control parameters could not be retrieved from the servlet configuration object",
			e.toString());
			return;
		}

		// Set the class variables for the base servlet
		mInitData.put("cleanupperiod", Integer.toString(mASFSessionControl.getCleanupPeriod()));
		mInitData.put("maximumage",    Integer.toString(mASFSessionControl.getMaximumAge()));
		// The published cleanup period and maximum age are read back from the session-control
		// instance, not taken from the raw configuration values. After these keys, the caretaker
		// is created from the same preview path that was published as "previewdirectory".
		mInitData.put("defaultlanguage", vDefaultLanguage);

		// Create the instance of ASF Caretaker
		mASFCaretaker = new DocASFCaretaker(vPreviewPath);

		// Initialize the security handler
		vCfgSecurityObject = vConfig.getSecurityObject();
		// Security setup needs both the Security element and a non-empty Path below it. A missing
		// element gives DOC1207E and a missing path gives DOC1208E.
		if (vCfgSecurityObject == null)
		{
			traceError( "", new String[] {"The Security element could not be loaded. Check DocConfiguration.xml for the Security element."});
			handleInitError(
					"DOC1207E",
					"The 'Security' element does not exist in DocConfiguration.xml.",
					""
			);
			return;	
		}

		vPath = vCfgSecurityObject.getPath();
		if (vPath == null || vPath.length() == 0) 
		{
			traceError( "", new String[] {"The Security element could not be loaded. Check DocConfiguration.xml for the Security element."});
			handleInitError("DOC1208E",
					"The content of the 'Path' Element below the 'Security' element in DocConfiguration.xml does not exist.",
					"");
			return;	
		}

		String vFilename = null;

		// A path ending in ";" has "hnp.txt" appended directly. Any other path gets the system
		// file separator first, so "/opt/sec" becomes "/opt/sec" plus the separator plus
		// "hnp.txt".
		if (vPath.endsWith(";"))
		{
			vFilename = new StringBuffer(vPath).append("hnp.txt").toString();
		}
		else
		{
			vFilename =
				new StringBuffer(vPath).append(DocBasics.SYSTEMPROPERTY_FILESEPARATOR).append("hnp.txt").toString();
		}

		try
		{	
			// The file migration runs only when mUnifiedRoot is false. Its return code is only
			// traced, and only an IOException is fatal, with DOC1209E.
			if (!mUnifiedRoot)
			{
				DocTracer.getInstance().traceUser(this, "Before migrateHnpFile " + vFilename + " .");
				vRc = migrateHnpFile(vFilename); 
				DocTracer.getInstance().traceUser(this, "After  migrateHnpFile. Returncode was " + new Integer(vRc).toString() + " .");
			}
		}
		catch (IOException ioe)
		{		
			traceError( "", new String[] {"An IO Exception occurred while reading/writing the hnp.txt in " + vPath}); 
			handleInitError("DOC1209E",
					"An error occurred when reading/writing hnp.txt.",
					"");
			return;	
		}

		mClientIPAddrCheckEnabled = vCfgSecurityObject.isClientIPAddrCheckEnabled();

		if (mClientIPAddrCheckEnabled)
		{
			DocTracer.getInstance().traceAlways(this,  "Client IP Address Check is enabled");
		}
		else
		{
			DocTracer.getInstance().traceAlways(this,  "Client IP Address Check is disabled");	
		}

		try 
		{
			vClassName = vCfgSecurityObject.getClassName();

			// An empty or missing class name falls back to the default security implementation.
			if (vClassName == null || vClassName.length() == 0) 
			{
				vClassName = "com.ibm.doc.security.DocSecurityImplementation";
			}

			// The class is created through its no-argument constructor and must implement
			// ISecurityInterface, or the cast fails. It is initialized with the security path, not
			// the hnp.txt file name, and then registered with the configuration. Any exception,
			// including a class that cannot be found or cast, ends initialization with DOC1205E.
			vISecurity = (ISecurityInterface) Class.forName(vClassName).newInstance();

			vISecurity.init (vPath);

			vConfig.setPasswordSecurityClass(vISecurity);               
		}
		catch (Exception e)
		{
			traceError( "", new String[] {"The Security class '", vClassName, "' could not be loaded: ", e.toString()});
			handleInitError(
					"DOC1205E",
					"Password Security: Initialization error (Configuration !!).",
					""
			);
			return;
		}

		try
		{
			// The connection-factory singleton is created, given a new result object, and then
			// asked to read its properties. Any exception stops initialization and is reported
			// with the same DOC1205E code as the security class failure.
			DB2ConnectionCommandResult commandResult =
				new DB2ConnectionCommandResult();
			DB2ConnectionFactory connectionFactory = null;

			DB2ConnectionFactory.createInstance();
			connectionFactory = DB2ConnectionFactory.getInstance();
			connectionFactory.setCommandResult(commandResult);

			connectionFactory.getPropertiesDB2();
		}
		catch (Exception e)
		{
			traceError( "", new String[] {"Exception while reading DB2 Connections."}); 	
			handleInitError(
					"DOC1205E",
					"Password Security: Initialization error (Configuration !!).",
					""
			);
			return;	
		}	

		// The closing trace is reached only when no step returned early, so it marks a complete
		// initialization in the trace.
		vDocTracer.traceAlways(this,  "++++ initEnvironment() ended");
	}



}
