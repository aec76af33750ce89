package com.ibm.doc.server;

import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.base.IRuntimeContext;
import com.ibm.doc.base.NLSResourcePool;
import com.ibm.doc.commons.config.DocCfgASFServletObject;
import com.ibm.doc.commons.config.DocCfgLoggingObject;
import com.ibm.doc.commons.config.DocCfgMailingObject;
import com.ibm.doc.commons.config.DocCfgPreviewObject;
import com.ibm.doc.commons.config.DocCfgPreviewTransform;
import com.ibm.doc.commons.config.DocCfgPreviewTransformPathObject;
import com.ibm.doc.commons.config.DocCfgSecurityObject;
import com.ibm.doc.commons.config.DocCfgTracingObject;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class DocASFServerConfigServlet extends DocConfigServlet {

	private static final String SERVLETNAME = "DocASFServerConfigServlet";

	private static final boolean DAISYSUPPORT = false;

	private static final boolean DEBUG = false;

	// Error handling
	private boolean mDisplayErrorHTML = false;

	private boolean mErrorInInit = false;

	private boolean mErrorInGet = false;

	private Vector mVectorErrorMessageNumbers = null;

	private String mXSLConfigFileName = null;

	private DocConfigObject mDocConfigObj = null;

	private DocCfgASFServletObject mDocCfgASFServletObj = null;

	private DocCfgPreviewObject mDocCfgPreviewObj = null;

	private DocCfgMailingObject mDocCfgMailingObj = null;

	private DocCfgLoggingObject mDocCfgLoggingObj = null;

	private DocCfgTracingObject mDocCfgTracingObj = null;

	private DocCfgSecurityObject mDocCfgSecurityObj = null;

	private NLSResourcePool mDocNLSResourcePool = null;

	private String mInstallationPath = null;

	private String mServletContextDocumentRoot = null;

	private String mConfigPath = null;

	// Instance objects
	private DocTracer mTraceObj = null;

	private DocLogger mLogObj = null;

	private String mASFServletDefaultLanguage = "en";

	/*
	 * (non-Javadoc)
	 * @see com.ibm.doc.server.DocConfigServlet#init(javax.servlet.ServletConfig)
	 */
	public void init(ServletConfig config) throws ServletException {

		super.init(config);
		doUserTrace(
				"+++ " + SERVLETNAME + " init() started"); //$NON-NLS-1$  
		mDocNLSResourcePool = NLSResourcePool.getInstance();

		mVectorErrorMessageNumbers = new Vector();

		mConfigPath = getConfigXMLFile("DocConfiguration.xml"); //$NON-NLS-1$
		doUserTrace(
				"+++ " + SERVLETNAME + " init() mConfigPath (corrected) = " + mConfigPath); //$NON-NLS-1$  //$NON-NLS-2$
		getConfigObjects(true);

		doUserTrace(
				"+++ " + SERVLETNAME + " init() ended      "); //$NON-NLS-1$  //$NON-NLS-2$

	}

	/*
	 * (non-Javadoc)
	 * @see
	 * javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest
	 * , javax.servlet.http.HttpServletResponse)
	 */
	public synchronized void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		doUserTrace(SERVLETNAME + " doGet() started "); //$NON-NLS-1$
		
		try {
			doGet21(request, response);
			doGetCommon(request, response);
	
		} catch (Exception e) {
			e.printStackTrace(response.getWriter());
		}
		doUserTrace(SERVLETNAME + " doGet() ended"); //$NON-NLS-1$
	}

	/**
	 * Represents the Java Servlet 2.1 version of the doGet method.
	 * Determines the path of the configuration file from the runtime context.
	 */
	private void doGet21(HttpServletRequest request,
			HttpServletResponse response) 
			throws ServletException, IOException, Exception {

		doUserTrace(SERVLETNAME + " doGet21() started"); //$NON-NLS-1$
		
		String configLocation = AbstractRuntimeContext.getInstance().getConfigLocation(); 
		
		mConfigPath = configLocation + File.separator +
					 "DocConfiguration.xml"; //$NON-NLS-1$
		doUserTrace(
			SERVLETNAME + " doGet21() mConfigPath = " + mConfigPath); //$NON-NLS-1$ 

		doUserTrace(SERVLETNAME + " doGet21() ended"); //$NON-NLS-1$

	}

	/**
	 * Represents the procedure for doGet implementation.
	 */
	private void doGetCommon(HttpServletRequest request,
			HttpServletResponse response) 
			throws ServletException, IOException, Exception {

		int iRC = 0;

		IRuntimeContext vCtx = AbstractRuntimeContext.getInstance();

		doUserTrace(SERVLETNAME + " doGetCommon() started"); //$NON-NLS-1$

		String configLocation = vCtx.getConfigLocation();
		
		String configPath;
		if (configLocation.endsWith(DocBasics.SYSTEMPROPERTY_FILESEPARATOR)) {
			configPath = configLocation + "DocConfiguration.xml"; //$NON-NLS-1$
		}
		else {
			configPath = configLocation + DocBasics.SYSTEMPROPERTY_FILESEPARATOR + 
						 "DocConfiguration.xml"; //$NON-NLS-1$
		}

		traceHTTPServletRequestData(request, SERVLETNAME);
		response.setContentType("text/html"); // $NON-NLS-1$

		PrintWriter out = response.getWriter();

		if (mDisplayErrorHTML) {

			String errorDetails = null;
			doUserTrace(SERVLETNAME + 
					" doGet - Before writeErrorMessageToHTMLFile");

			if (mDocNLSResourcePool != null) {
				errorDetails = 
					new StringBuffer("DOC0535E ").append(mDocNLSResourcePool.getMessage("DOC0535E")).toString(); //$NON-NLS-1$ 
			}
			else {
				errorDetails = "DOC0536E A severe error has occurred. Contact the system administrator."; //$NON-NLS-1$ 
			}
			writeErrorMessageToHTMLPage(out,mDocNLSResourcePool, errorDetails,
					mVectorErrorMessageNumbers);
			mVectorErrorMessageNumbers.removeAllElements();

			if (mErrorInGet) {
				mDisplayErrorHTML = false;
				mErrorInGet = false;
			}
			doUserTrace(SERVLETNAME + 
					" doGetCommon() - After   writeErrorMessageToHTMLFile");

		}
		else {

			String[][] vParams = getXSLGeneralParameters(0,
											true,
											mServletInitEndTimestamp,
											null,
											DocBasics.translateBooleanToYesOrNo(true),
											NLSResourcePool.getInstance(),
											mASFServletDefaultLanguage, configPath, null,
											"0", //$NON-NLS-1$
											"0", //$NON-NLS-1$
											"0", //$NON-NLS-1$
											"0", //$NON-NLS-1$
											"0"); //$NON-NLS-1$

			Hashtable nlsDataHashtable = getNLSDataHashtable(mDocNLSResourcePool);
			doUserTrace(SERVLETNAME + " doGetCommon() After Invocation of getNLSDataHashtable()");
			iRC = buildForm(SERVLETNAME, out, configPath, vParams, nlsDataHashtable ,
					"docconfig.xsl"); //$NON-NLS-1$
			doUserTrace(SERVLETNAME + " doGetCommon() After Invocation of buildForm()");
			switch (iRC) {
			case -2:
				mDisplayErrorHTML = true;
				mErrorInGet = true;

				mVectorErrorMessageNumbers.addElement("DOC1031E"); //$NON-NLS-1$
				doGet(request, response);
				break;
			case -1:
				mDisplayErrorHTML = true;
				mErrorInGet = true;
				mVectorErrorMessageNumbers.addElement("DOC1030E"); //$NON-NLS-1$
				doGet(request, response);
				break;
			default:
				break;
			}

		}

		doUserTrace(SERVLETNAME + " doGetCommon() ended"); //$NON-NLS-1$
	}

	/**
	 * Handles the post commands OK or Back.
	 * 
	 * @param request
	 *            A request from an HTTP client.
	 * @param response
	 *            A response to the client.
	 */
	public synchronized void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		try {
			doPostCommon(request, response);
		} catch (Exception e) {
			e.printStackTrace(response.getWriter());
		}
	}

	/**
	 * Represents the procedure for doPost implementation.
	 * @param request
	 *            A request from an HTTP client.
	 * @param response
	 *            A response to the client.
	 */
	private void doPostCommon(HttpServletRequest request,
			HttpServletResponse response) 
			throws ServletException, IOException, Exception {
		boolean updateAllowed=true,
			updateTrc = false;

		NLSResourceFileFilter nlsFileFilter = new NLSResourceFileFilter();

		XSLFileFilter xslFileFilter = new XSLFileFilter();

		String msgKey = null;

		String msg = null;

		String currentTimestamp = null;

		String servletName = null;

		String version = null;

		String[] vResEnabled = null;
		String[] vResNames = null;
		String[] vResExtension = null;
		String[] vResPath = null;
		String[] vResCommand = null;
		String[] vResCommandOptions = null;
		String[] vResClass = null;
		String[] vResURL = null;
		String[] vResOverlays = null;
		String[] vResPsegs = null;
		boolean[] vResPDSNotationFlag = null;

		int vPos             = 0;
		int vMaxPreviewTransforms = 0;
		int vLoopMax         = 0;
		int _miPreviewNumberOfTransformsDefault = 0;
		int _miLoggingRecordLengthDefault=-1,
				_miLoggingNumberOfGenerationsDefault=-1,
				_miSessionMaximumAgeDefault=-1;

		long _miLoggingFileSizeDefault=-1;

		int _miSessionCleanupPeriodDefault=-1;

		int _miTraceRecordLengthDefault=-1;

		String[] logMessageArgs = new String[1];
		                      
		doUserTrace(SERVLETNAME + " doPostCommon() started"); //$NON-NLS-1$

		// check whether the Back button was pressed
		if (getValue(request, "back") != null //$NON-NLS-1$
				&& getValue(request, "back").equals(mDocNLSResourcePool.getString("TXT_BUT_BACK"))) { //$NON-NLS-1$  //$NON-NLS-2$
			doGet(request, response);

		} 
		else {
			logMessageArgs[0] = " "; //$NON-NLS-1$
			response.setContentType("text/html"); //$NON-NLS-1$
			response.setHeader("pragma", "no-cache"); // prevent caching //$NON-NLS-1$ //$NON-NLS-2$
			PrintWriter out = response.getWriter();
			out.print("<HTML><HEAD></HEAD><BODY>"); //$NON-NLS-1$

			// Populate the instance data using the DocConfigObject object.
			getConfigObjects(false);
			doUserTrace(SERVLETNAME + " doPostCommon() After invoke of getConfigObjects()"); //$NON-NLS-1$

			// Only update the configuration file if the user clicked the OK button.
			if (mDocNLSResourcePool.getString("TXT_BUT_OK").equals(getValue(request, "action"))) { //$NON-NLS-1$  //$NON-NLS-2$

				String[] vInpNLSEnabledLanguageCodes = request
						.getParameterValues("languagecodes"); //$NON-NLS-1$
				if ( vInpNLSEnabledLanguageCodes == null ) {
					doErrorTrace(SERVLETNAME + "doPostCommon() " + "No languages selected  "); //$NON-NLS-1$  //$NON-NLS-2$
					response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No NLS Enabled Language codes specified."); //$NON-NLS-1$
					return;
				} 
				else {
					doUserTrace(SERVLETNAME + " doPostCommon() List of languagecode" +
							"selection"); //$NON-NLS-1$
					for (int vNLSLanguage = 0; vNLSLanguage < vInpNLSEnabledLanguageCodes.length; vNLSLanguage++) {
						doUserTrace(SERVLETNAME + 
								" doPostCommon() " + "vInpNLSEnabledLanguageCodes[ " + vNLSLanguage //$NON-NLS-1$ 
								+ "] = " + vInpNLSEnabledLanguageCodes[vNLSLanguage]); //$NON-NLS-1$
					}
				}

				String vInpNetworkConfigFileName = getInput(request,
						"networkpath"); //$NON-NLS-1$

				if ( vInpNetworkConfigFileName != null ) {
					if (! isDirectoryExisting(getDirectoryPart(vInpNetworkConfigFileName))) {
						if (mDocNLSResourcePool == null) {
							out.println("<h3> DOC0504E The directory component of " +
									"Configuration file for network configuration does not exist.</h3>"); //$NON-NLS-1$
						}
						else {

							out
									.println("<h3> " + "DOC0504E " + //$NON-NLS-1$  //$NON-NLS-2$
											mDocNLSResourcePool
													.getMessage("DOC0504E", new String[] { mDocNLSResourcePool.getString("TXT_LAB_NETWORKCONFIGFILENAME") }) + "</h3>"); //$NON-NLS-1$ 
						}
						updateAllowed = false;
					}// end if (!isDirectoryExisting())
				}// end if vInpNetworkConfigFileName != null

				String vInpXSLJavaPath = getInput(request,
						"documentconversionpath"); //$NON-NLS-1$

				if ( vInpXSLJavaPath == null ) {
					response.sendError(
							HttpServletResponse.SC_BAD_REQUEST,
							// create bad request error
							"No Document Conversion Path specified."); //$NON-NLS-1$
					return;
				}// end if vInpXSLJavaPath == null


				String vInpConversionConfigFileName = getInput(request,
						"documentconversionconfigfilename"); //$NON-NLS-1$

				if ( vInpConversionConfigFileName != null ) {
					if (! isDirectoryExisting(getDirectoryPart(vInpConversionConfigFileName))) {
						if (mDocNLSResourcePool == null) {
							out.println("<h3> DOC0504E The directory component of " +
									"Configuration file for document conversion does not exist.</h3>"); //$NON-NLS-1$
						}
						else {

							out
									.println("<h3> " + "DOC0504E " + //$NON-NLS-1$  //$NON-NLS-2$
											mDocNLSResourcePool
													.getMessage("DOC0504E", new String[] { mDocNLSResourcePool.getString("TXT_LAB_DOCUMENTCONVERSIONCONFIGFILENAME") }) + "</h3>"); //$NON-NLS-1$ 
						}
						updateAllowed = false;
					}// end if (!isDirectoryExisting())
				}// end 	if ( vInpConversionConfigFileName != null ) 


				String vInpLoggingEnabled = getInput(request,
						"loggingenabled"); //$NON-NLS-1$



				String vInpLoggingGenericName = getInput(request,
						"logginggenericfilename"); //$NON-NLS-1$

				if ( vInpLoggingGenericName != null ) {
					if (! isDirectoryExisting(getDirectoryPart(vInpLoggingGenericName))) {
						if (mDocNLSResourcePool == null) {
							out.println("<h3> DOC0504E The directory component " +
									"of Generic Log file name does not exist.</h3>"); //$NON-NLS-1$
						}
						else {

							out
									.println("<h3> " + "DOC0504E " + //$NON-NLS-1$  //$NON-NLS-2$
											mDocNLSResourcePool
													.getMessage("DOC0504E", new String[] { mDocNLSResourcePool.getString("TXT_LAB_LOGGENERICFILENAME") }) + "</h3>"); //$NON-NLS-1$ 
						}
						updateAllowed = false;
					}// end if (!isDirectoryExisting())
				}// end   if ( vInpLoggingGenericName != null ) {

				String vInpLoggingExtension = getInput(request,
						"loggingextension"); //$NON-NLS-1$

				if ( vInpLoggingExtension == null ) {
					response.sendError(HttpServletResponse.SC_BAD_REQUEST,
							"No Log File extension specified."); //$NON-NLS-1$
					return;
				}// end  if ( vInpLoggingExtension == null )

				String vInpLoggingNumberOfGenerations = getInput(
						request, "loggingnumberofgenerations"); //$NON-NLS-1$

				if ( vInpLoggingNumberOfGenerations == null ) {
					response.sendError(HttpServletResponse.SC_BAD_REQUEST,
							"No Log  Number of Generations specified."); //$NON-NLS-1$
					return;
				}// end  if ( vInpLoggingNumberOfGenerations == null )

				String vInpLoggingFileSize = getInput(request,
						"loggingfilesize"); //$NON-NLS-1$

				if ( vInpLoggingFileSize == null ) {
					response.sendError(HttpServletResponse.SC_BAD_REQUEST,
							"No Log  File max size specified."); //$NON-NLS-1$
					return;
				}// end if ( vInpLoggingFileSize == null )

				String vInpLoggingRecordLength = getInput(request,
						"logrecordlength"); //$NON-NLS-1$

				if ( vInpLoggingRecordLength == null ) {
					response.sendError(HttpServletResponse.SC_BAD_REQUEST,
							"No Log  Record length specified."); //$NON-NLS-1$
					return;
				}// end if ( vInpLoggingRecordLength == null )

				String vInpTracingEnabled = getInput(request,
						"tracingenabled"); //$NON-NLS-1$



				String vInpTracingRetentionPeriod = getInput(request,
						"tracingtracefileretentionperiod"); //$NON-NLS-1$



				String vInpTracingSessionTraceMode = getInput(request,
						"tracingsessiontrace"); //$NON-NLS-1$

				if ( vInpTracingSessionTraceMode == null ) {
					response.sendError(HttpServletResponse.SC_BAD_REQUEST,
							"No Tracing Session Trace mode specified."); //$NON-NLS-1$
					return;
				}// end if ( vInpTracingSessionTraceMode == null )

				String vInpTracingGenericFileName = getInput(request,
						"tracinggenericfilename"); //$NON-NLS-1$

				if ( vInpTracingGenericFileName != null ) {
					if (! isDirectoryExisting(getDirectoryPart(vInpTracingGenericFileName))) {
						if (mDocNLSResourcePool == null) {
							out.println("<h3> DOC0504E The directory component " +
									"of Generic Trace file name does not exist.</h3>"); //$NON-NLS-1$
						}
						else {

							out
									.println("<h3> " + "DOC0504E " + //$NON-NLS-1$  //$NON-NLS-2$
											mDocNLSResourcePool
													.getMessage("DOC0504E", new String[] { mDocNLSResourcePool.getString("TXT_LAB_TRACEGENERICFILENAME") }) + "</h3>"); //$NON-NLS-1$ 
						}
						updateAllowed = false;
					}// end if (!isDirectoryExisting())
				}// end if ( vInpTracingGenericFileName != null )

				String vInpTracingFileExtension = getInput(request,
						"tracingextension"); //$NON-NLS-1$

				if ( vInpTracingFileExtension == null ) {
					response.sendError(HttpServletResponse.SC_BAD_REQUEST,
							"No Trace file extension specified."); //$NON-NLS-1$
					return;
				}// end if ( vInpTracingFileExtension == null )

				// TRACE TYPES
				// ////////////////////////////////////////////////
				String[] vInpTracingTraceType = request
						.getParameterValues("tracingtracetypes"); //$NON-NLS-1$

				if ( vInpTracingTraceType == null ) {
					response.sendError(
							HttpServletResponse.SC_BAD_REQUEST,
							// create bad request error
							"No Trace Types specified."); //$NON-NLS-1$
					return;
				}// end   if ( vInpTracingTraceType == null )

				// TRACE CLASSES
				// ////////////////////////////////////////////////
				String vInpTracingTraceClasses = getInput(request,
						"tracingclasses"); //$NON-NLS-1$

				if ( vInpTracingTraceClasses == null ) {
					response.sendError(
							HttpServletResponse.SC_BAD_REQUEST,
							// create bad request error
							"No Trace classes specified."); //$NON-NLS-1$
					return;
				}

				String vInpTraceRecordLength = getInput(request,
						"tracerecordlength"); //$NON-NLS-1$

				if ( vInpTraceRecordLength == null ) {
					response.sendError(
							HttpServletResponse.SC_BAD_REQUEST,
							// create bad request error
							"No Trace  Record length specified."); //$NON-NLS-1$
					return;
				}// end if ( vInpTraceRecordLength == null )

				String vInpSecurityClientIPAddressCheckEnabled = getInput(
						request, "securityclientipaddresscheckenabled"); //$NON-NLS-1$



				String vInpASFServletDefaultLanguage = getInput(request,
						"asfservletdefaultlanguage"); //$NON-NLS-1$

				if ( vInpASFServletDefaultLanguage == null ) {
					response.sendError(
							HttpServletResponse.SC_BAD_REQUEST,
							"No ASF Servlet Default Language specified."); //$NON-NLS-1$
					return;
				}    // end if ( vInpASFServletDefaultLanguage == null )

				String vInpASFServletSessionCleanupPeriod = getInput(
						request, "asfservletsessioncleanupperiod"); //$NON-NLS-1$

				if ( vInpASFServletSessionCleanupPeriod == null ) {
					response.sendError(
							HttpServletResponse.SC_BAD_REQUEST,
							"No ASF Servlet Session Cleanup Period specified."); //$NON-NLS-1$
					return;
				}// end      if (vInpASFServletSessionCleanupPeriod == null)

				// SESSION MAXIMUM AGE
				// ////////////////////////////////////////////////

				String vInpASFServletSessionMaximumAge = getInput(
						request, "asfservletsessionmaximumage"); //$NON-NLS-1$

				// Check for missing parameter
				if (
					vInpASFServletSessionMaximumAge == null) {
					response.sendError(
							// create bad request error
							HttpServletResponse.SC_BAD_REQUEST,
							"No ASF Servlet Session Maximum Age specified."); //$NON-NLS-1$
					return;
				}// end       if (vInpASFServletSessionMaximumAge == null

				String vInpASFServletPreviewHTMLPath = getInput(
						request, "asfservletpreviewhtmlpath"); //$NON-NLS-1$


				// Check for missing parameter
				if (vInpASFServletPreviewHTMLPath == null) {
					response.sendError(
							// create bad request error
							HttpServletResponse.SC_BAD_REQUEST,
							"No ASF Servlet Preview HTML Path specified."); //$NON-NLS-1$
					return;
				}// end      if (vInpASFServletPreviewHTMLPath == null)


				String vInpASFServletReplaceSessionOnReSignon = getInput(
						request, "asfservletreplacesessiononresignon"); //$NON-NLS-1$



				String vInpASFServletPerformanceCheckEnabled = getInput(
						request, "asfservletperformancecheckenabled"); //$NON-NLS-1$


				// PREVIEW TRANSFORMS
				// vMaxPreviewTransforms
				// ////////////////////////////////////////////////

				String vInpASFServletPreviewNumberOfTransforms = getInput(
						request,
						"asfservletpreviewnumberoftransforms"); //$NON-NLS-1$


				// Check for missing parameter
				if (
					vInpASFServletPreviewNumberOfTransforms == null) {
					response
							.sendError(
							// create bad request error
							HttpServletResponse.SC_BAD_REQUEST,
							"No ASF Servlet Preview Number of Transforms specified."); //$NON-NLS-1$
					return;
				}// end   if (vInpASFServletPreviewNumberOfTransforms == null)

				vMaxPreviewTransforms = DocBasics.convertIntegerStringToInt(
						vInpASFServletPreviewNumberOfTransforms, _miPreviewNumberOfTransformsDefault);

				if (vMaxPreviewTransforms > 0) {
					// Arrays for the transform
					vResEnabled = new String[vMaxPreviewTransforms];

					vResNames = new String[vMaxPreviewTransforms];

					vResExtension = new String[vMaxPreviewTransforms];

					String[] vResPDSNotation = new String[vMaxPreviewTransforms];

					vResPath = new String[vMaxPreviewTransforms];

					vResCommand = new String[vMaxPreviewTransforms];

					vResCommandOptions = new String[vMaxPreviewTransforms];

					vResClass = new String[vMaxPreviewTransforms];

					vResURL = new String[vMaxPreviewTransforms];

					boolean[] vResActive = new boolean[vMaxPreviewTransforms];

					vResPDSNotationFlag = new boolean[vMaxPreviewTransforms];

					vResOverlays = new String[vMaxPreviewTransforms];

					vResPsegs = new String[vMaxPreviewTransforms];

					String vNumbers = null;

					for (vPos = 0; vPos < vMaxPreviewTransforms; vPos++) {

						vNumbers = String.valueOf(vPos + 1);

						// //////////////////////////////////////////
						// Enabled flag
						// //////////////////////////////////////////
						vResEnabled[vPos] = getInput(
								request,
								"asfservletpreviewtransformenabled" + vNumbers); //$NON-NLS-1$

						if (vResEnabled[vPos] == null) {
							vResEnabled[vPos] = "N"; //$NON-NLS-1$
							vResActive[vPos] = false;
						} else {
							vResEnabled[vPos] = "Y"; //$NON-NLS-1$
							vResActive[vPos] = true;

						}// end if vResEnabled[vPos] != null

						// //////////////////////////////////////////////////////////
						// Name
						// //////////////////////////////////////////////////////////

						vResNames[vPos] = getInput(request,
								"asfservletpreviewtransformname" + vNumbers); //$NON-NLS-1$

						if (vResNames[vPos] == null) {
							response.sendError(
									HttpServletResponse.SC_BAD_REQUEST,
									"No ASF Servlet Preview Transformation Name "//$NON-NLS-1$
											+ vNumbers + " specified."); //$NON-NLS-1$
							return;
						}// End if

						// //////////////////////////////////////////////////////////
						// Extension
						// //////////////////////////////////////////////////////////

						vResExtension[vPos] = getInput(
								request,
								"asfservletpreviewtransformextension" + vNumbers); //$NON-NLS-1$

						if (vResExtension[vPos] == null) {
							response.sendError(
									HttpServletResponse.SC_BAD_REQUEST,
									"No ASF Servlet Preview Transformation Extension "//$NON-NLS-1$
											+ vNumbers + " specified."); //$NON-NLS-1$
							return;
						}// End if

						// //////////////////////////////////////////////////////////
						// If z/OS, check if path is pds notation
						// //////////////////////////////////////////////////////////

						if (DocBasics.getOSArchitecture().equals("390")) //$NON-NLS-1$
						{
							vResPDSNotation[vPos] = getInput(
									request,
									"asfservletpreviewtransformpathpdsnotation" + vNumbers); //$NON-NLS-1$

							if (vResPDSNotation[vPos] != null) {
								vResPDSNotationFlag[vPos] = true;
							} else {
								vResPDSNotationFlag[vPos] = false;
							}// End if
							doUserTrace(
									"On z/OS : "//$NON-NLS-1$
											+ "asfservletpreviewtransformpathpdsnotation" //$NON-NLS-1$
											+ vNumbers + ": " //$NON-NLS-1$
											+ vResPDSNotationFlag[vPos]);
						} else {
							doUserTrace("Not on z/Os  therefore vASFServletPreviewTransformPathPDSNotation[" + vNumbers + "] = false"); //$NON-NLS-1$ //$NON-NLS-2$
							vResPDSNotation[vPos] = null;
							vResPDSNotationFlag[vPos] = false;
						}// end if (getOSArchitecture().equals("390"))

						if (!vResPDSNotationFlag[vPos]) {
							doUserTrace("Before  get asfservletpreviewtransformpath"); //$NON-NLS-1$
							// //////////////////////////////////////////////////
							// Path
							// //////////////////////////////////////////////////
							vResPath[vPos] = getInput(
									request,
									"asfservletpreviewtransformpath" + vNumbers); //$NON-NLS-1$

							// //////////////////////////////////////////////////
							// Command
							// //////////////////////////////////////////////////

							doUserTrace("Before  get asfservletpreviewtransformcommand "); //$NON-NLS-1$
							vResCommand[vPos] = getInput(
									request,
									"asfservletpreviewtransformcommand" + vNumbers); //$NON-NLS-1$

							// ////////////////////////////////////////////////////
							// Command options
							// ////////////////////////////////////////////////////
							doUserTrace("Before get asfservletpreviewtransformcommandoptions "); //$NON-NLS-1$
							vResCommandOptions[vPos] = getInput(
									request,
									"asfservletpreviewtransformcommandoptions" //$NON-NLS-1$
											+ vNumbers);

							// ////////////////////////////////////////////////////
							// Class
							// ////////////////////////////////////////////////////
							doUserTrace("Before  get asfservletpreviewtransformclass "); //$NON-NLS-1$
							vResClass[vPos] = getInput(
									request,
									"asfservletpreviewtransformclass" + vNumbers); //$NON-NLS-1$

						}// end if (!vResPDSNotationFlag[vPos]) {
						else {
							// ///////////////////////////////////////////////////
							// PSegs
							// ///////////////////////////////////////////////////
							vResPsegs[vPos] = getInput(
									request,
									"psegs" + vNumbers); //$NON-NLS-1$

							if (vResPsegs[vPos] == null) {
								response.sendError(
										HttpServletResponse.SC_BAD_REQUEST,
										"No PSegs "//$NON-NLS-1$
												+ vNumbers + " specified."); //$NON-NLS-1$
								return;
							}// End if

							// ///////////////////////////////////////////////////
							// Overlays
							// ///////////////////////////////////////////////////
							vResOverlays[vPos] = getInput(
									request,
									"overlays" + vNumbers); //$NON-NLS-1$

							if (vResOverlays[vPos] == null) {
								response.sendError(
										HttpServletResponse.SC_BAD_REQUEST,
										"No Overlays "//$NON-NLS-1$
												+ vNumbers + " specified."); //$NON-NLS-1$
								return;
							}// End if
						}// end if (!vResPDSNotationFlag[vPos])

						// ///////////////////////////////////////////////////
						// Check the class
						// ///////////////////////////////////////////////////
						if (vResClass[vPos] != null
								&& vResClass[vPos].length() != 0) {
							try {
								Class.forName(vResClass[vPos]);

							} // end try read the class
							catch (ClassNotFoundException cnfe) {
								if (mDocNLSResourcePool == null) {
									out
											.println("<h3> DOC0555E The class for the class name " //$NON-NLS-1$
													+ replaceXMLChars(vResClass[vPos])
													+ " does not exist </h3>"); //$NON-NLS-1$

								} else {

									out
											.println("<h3> " + "DOC0555E " + //$NON-NLS-1$  //$NON-NLS-2$
													mDocNLSResourcePool
															.getMessage(
																	"DOC0555E", new String[] { mDocNLSResourcePool.getString("TXT_LAB_ASFSERVLETPREVIEWTRANSFORMCLASS") }) + "</h3>"); //$NON-NLS-1$
								}
								updateAllowed = false;
							}// End catch
						}// end if (vResClass[vPos] != null &&
						// vResClass[vPos].length()!=0) {

						// ///////////////////////////////////////////////////
						// URL
						// ///////////////////////////////////////////////////
						vResURL[vPos] = getInput(
								request,
								"asfservletpreviewtransformurl" + vNumbers); //$NON-NLS-1$

						if (vResURL[vPos] == null) {
							response
									.sendError(
											// create bad request error
											HttpServletResponse.SC_BAD_REQUEST,
											"No ASF Servlet Preview Transformation URL "//$NON-NLS-1$
													+ vNumbers
													+ " specified."); //$NON-NLS-1$
							return;
						}// End if

					} // end for vPos
				} // end if vMaxPreviewTransforms > 0) {

				String vInpCustomerName = getInput(request,
						"customername"); //$NON-NLS-1$

				if ( vInpCustomerName == null ) {
					response.sendError(HttpServletResponse.SC_BAD_REQUEST,
							"No Customer Name specified."); //$NON-NLS-1$
					return;
				}// end if ( vInpCustomerName == null )
				vInpCustomerName = replaceXMLChars(vInpCustomerName);

				String vInpComment = getInput(request, "comment"); //$NON-NLS-1$

				if ( vInpComment == null ) {
					response.sendError(HttpServletResponse.SC_BAD_REQUEST,
							"No Comment specified."); //$NON-NLS-1$
					return;
				}// end if ( vInpComment == null )
				vInpComment = replaceXMLChars(vInpComment);

				// Convert the boolean
				boolean loggingEnabledFlag = translateStringToBoolean(vInpLoggingEnabled);

				int loggingRecordLength = DocBasics.convertIntegerStringToInt(
						vInpLoggingRecordLength, _miLoggingRecordLengthDefault);

				int loggingNumberOfGenerations = DocBasics
						.convertIntegerStringToInt(
								vInpLoggingNumberOfGenerations,
								_miLoggingNumberOfGenerationsDefault);

				long loggingFileSize = DocBasics.convertLongStringToLong(
						vInpLoggingFileSize, _miLoggingFileSizeDefault);

				// Convert the boolean
				boolean tracingEnabledFlag = translateStringToBoolean(vInpTracingEnabled);

				// Convert the boolean
				boolean securityClientIPAddressCheckEnabledFlag = translateStringToBoolean(vInpSecurityClientIPAddressCheckEnabled);

				// Convert the boolean
				boolean vASFServletPerformanceCheckEnabledFlag = translateStringToBoolean(vInpASFServletPerformanceCheckEnabled);

				// Convert the trace record length to int
				int tracingRecordLength = DocBasics
						.convertIntegerStringToInt(vInpTraceRecordLength,
								_miTraceRecordLengthDefault);

				// Convert the trace classes to String array
				String[] tracingTraceClasses = makeArrayFromTextAreaInput(vInpTracingTraceClasses);

				// Convert the session cleanup period to int
				int sessionCleanupPeriod = DocBasics
						.convertIntegerStringToInt(
								vInpASFServletSessionCleanupPeriod,
								_miSessionCleanupPeriodDefault);

				// Convert the session maximum age to int
				int sessionMaximumAge = DocBasics
						.convertIntegerStringToInt(
								vInpASFServletSessionMaximumAge,
								_miSessionMaximumAgeDefault);

				// Convert the boolean
				boolean asfServletReplaceSessionOnResignonFlag = translateStringToBoolean(vInpASFServletReplaceSessionOnReSignon);

				// Clear the existing languages
				// so we simply can add all values that are enabled

				String vLanguages[] = mDocConfigObj.getNLSLanguageList();
				if ( vLanguages != null ) {
					for (int loopCount = 0; loopCount < vLanguages.length; loopCount++) {
						mDocConfigObj.removeLanguage(vLanguages[loopCount]);
					}// end for loopCount
				}// end  if (vLanguages != null)

				if ( vInpNLSEnabledLanguageCodes != null ) {
					for ( int i = 0; i < vInpNLSEnabledLanguageCodes.length; i++ ) {
						mDocConfigObj
								.addLanguage(vInpNLSEnabledLanguageCodes[i]);
					}
				}    //end if vInpNLSEnabledLanguageCodes != null ) {

				// Put the updates to the objects

				mDocConfigObj.updateXSLPath(vInpXSLJavaPath);

				mDocCfgLoggingObj.setFilesize(loggingFileSize);
				mDocCfgLoggingObj.setNumberOfGenerations(loggingNumberOfGenerations);
				mDocCfgLoggingObj.setRecordlength(loggingRecordLength);

				mDocCfgLoggingObj.setFileExtension(vInpLoggingExtension);

				if ( loggingEnabledFlag ) {
					mDocCfgLoggingObj.enable();
				} 
				else {
					mDocCfgLoggingObj.disable();
				}

				if ( vInpTracingRetentionPeriod != null ) {
					mDocCfgTracingObj.setRetentionPeriod(vInpTracingRetentionPeriod);
				}
				mDocCfgTracingObj.setFileExtension(vInpTracingFileExtension);
				mDocCfgTracingObj.setRecordlength(tracingRecordLength);

				mDocCfgTracingObj.setSessionTraceMode(vInpTracingSessionTraceMode);

				// Update the class trace objects
				updateCfgObject(mDocCfgTracingObj, 2,
						"TrcClass", tracingTraceClasses); //$NON-NLS-1$

				// Update the trace type objects
				updateCfgObject(mDocCfgTracingObj, 1,
						"TrcType", vInpTracingTraceType); //$NON-NLS-1$

				if ( tracingEnabledFlag ) {
					mDocCfgTracingObj.enable();
				} 
				else {
					mDocCfgTracingObj.disable();
				}

				if (mDocCfgSecurityObj != null) {
					mDocCfgSecurityObj.setClientIPAddrCheckEnabled(securityClientIPAddressCheckEnabledFlag);
				}

				mDocCfgASFServletObj.setSessionMaximumAge(sessionMaximumAge);

				mDocCfgASFServletObj.setSessionCleanupPeriod(sessionCleanupPeriod);

				mDocCfgASFServletObj.setDefaultLanguage(vInpASFServletDefaultLanguage);

				mDocCfgPreviewObj.setHTMLPath(vInpASFServletPreviewHTMLPath);

				// Build the transform list from the form values and
				// set it in the preview object.

				ArrayList vTransforms = new ArrayList();

				String[] vInpASFServletPreviewTransformEnabled = vResEnabled;

				String[] vInpASFServletPreviewTransformName = vResNames;

				String[] vInpASFServletPreviewTransformExtension = vResExtension;

				boolean[] vInpASFServletPreviewTransformPathPDSNotation = vResPDSNotationFlag;

				String[] vInpASFServletPreviewTransformPath = vResPath;

				String[] vInpASFServletPreviewTransformCommand = vResCommand;

				String[] vInpASFServletPreviewTransformCommandOptions = vResCommandOptions;

				String[] vInpASFServletPreviewTransformClass = vResClass;

				String[] vInpASFServletPreviewTransformURL = vResURL;

				String[] vInpPsegs = vResPsegs;

				String[] vInpOverlays = vResOverlays;

				vLoopMax = vMaxPreviewTransforms;

				if (vInpASFServletPreviewTransformEnabled != null &&
						vInpASFServletPreviewTransformName != null &&
						vInpASFServletPreviewTransformExtension != null &&
						vInpASFServletPreviewTransformURL != null &&
						vInpASFServletPreviewTransformPathPDSNotation != null &&
						vInpPsegs != null &&
						vInpOverlays != null &&
						vInpASFServletPreviewTransformPath != null &&
						vInpASFServletPreviewTransformClass != null &&
						vInpASFServletPreviewTransformCommand != null &&
						vInpASFServletPreviewTransformCommandOptions != null)
				{
					try {
						// Create list with transforms
						for (int vTransformIndex = 0; vTransformIndex < vLoopMax; vTransformIndex++) {

							vTransforms
									.add(buildUpPreviewTransform(
											(new DocCfgPreviewTransform(
													mDocCfgPreviewObj)),
											vInpASFServletPreviewTransformEnabled[vTransformIndex],
											vInpASFServletPreviewTransformName[vTransformIndex],
											vInpASFServletPreviewTransformExtension[vTransformIndex],
											vInpASFServletPreviewTransformURL[vTransformIndex],
											vInpASFServletPreviewTransformPathPDSNotation[vTransformIndex],
											vInpPsegs[vTransformIndex],
											vInpOverlays[vTransformIndex],
											vInpASFServletPreviewTransformPath[vTransformIndex],
											vInpASFServletPreviewTransformClass[vTransformIndex],
											vInpASFServletPreviewTransformCommand[vTransformIndex],
											vInpASFServletPreviewTransformCommandOptions[vTransformIndex]));

						}

						// Set the list in the preview object
						mDocCfgPreviewObj.setTransformList(vTransforms);
					} catch (Exception e) {
						DocTracer
								.getInstance()
								.traceError(
										this,
										"Exception  " + e.toString()); //$NON-NLS-1$
						updateAllowed = false;
					}

				}// end if (vInpASFServletPreviewTransformEnabled ...
				else {
					DocTracer
							.getInstance()
							.traceError(
									this,
									"Some Input Array for Preview Transform fields were null."
											+ " Therefore Transform Update could no performed"); //$NON-NLS-1$
				}// end else
				mDocCfgASFServletObj.setReplaceSessionOnReSignon(asfServletReplaceSessionOnResignonFlag);
				
				if (	vASFServletPerformanceCheckEnabledFlag	)	
				{
				mDocCfgASFServletObj.setPerformanceCheckEnabled("Y" ); //$NON-NLS-1$
				} else  {
				mDocCfgASFServletObj.setPerformanceCheckEnabled("N" );	//$NON-NLS-1$ 
				}    // end else								
												
                servletName = SERVLETNAME;
               
                currentTimestamp = (getFormattedTimestamp()).toString();
                version = replaceXMLChars(DocBasics.DOC_VERSION);
             
               updateBaseConfigInformation(mDocConfigObj , 
                                       0 , 
                                       vInpCustomerName,
                                       vInpComment,
                                       currentTimestamp,
                                       servletName,						   
                                       version);
														
                  // Decide on the message returned to the client.
                           if ( updateAllowed ){
                               try {
                                       doUserTrace(SERVLETNAME + " doPostCommon() Before writing to" +
                                       		     " mDocConfigObj into file = " + mConfigPath); //$NON-NLS-1$
                            	   mDocConfigObj.write(true,
        								        	 	0,
        								        	 	false,
        								        	 	false, 
        								        	 	false, 
        								        	 	false, 
        								        	 	false, 
        								        	 	true, 
        								        	 	mConfigPath);
        								doUserTrace(SERVLETNAME + " doPostCommon() After writing to mDocConfigObj"); //$NON-NLS-1$
        								msgKey = "DOC0520I"; //$NON-NLS-1$
        								msg = new StringBuffer().append(msgKey).append(" ").append(mDocNLSResourcePool.getMessage(msgKey)).toString(); //$NON-NLS-1$
        								doLog(msgKey, logMessageArgs);
        								// Update Trace Filter
        								updateTrc = false;
        								updateTrc = updateTrcFileFilter(DocTracer.getInstance(),		
        								tracingTraceClasses, vInpTracingTraceType);
        								if (updateTrc) {		
        								    			 
        								    			 DocTracer.getInstance().traceAlways(this , "*** TrcFileFilter successfully updated "); //$NON-NLS-1$
        								   } // end  	 if (updateTrc){		
        								
        								} // end try write configuration file
        							          					
        					catch (IOException e) { 
                                     msgKey = "DOC0521E"; //$NON-NLS-1$
                                      msg = new StringBuffer().append(msgKey).append(" ").append(mDocNLSResourcePool.getMessage(msgKey)).toString(); //$NON-NLS-1$
                                      doLog(msgKey, logMessageArgs);  
                                     doErrorTrace(new StringBuffer().append("An IOException has occurred when trying to write to ").append(mConfigPath).toString()); //$NON-NLS-1$
                                     doErrorTrace("A possible reason can be that file is readonly");                        
                                              }// end catch IO Exception												          
                                }// end if (updateallowed) 
                             else {
                                       msgKey = "DOC0521E"; //$NON-NLS-1$
                                       msg = new StringBuffer().append(msgKey).append(" ").append(mDocNLSResourcePool.getMessage(msgKey)).toString(); //$NON-NLS-1$
                                       doLog(msgKey, logMessageArgs);              
                                       doErrorTrace(new StringBuffer().append(mConfigPath).append(" could not be updated as  vUpdateAllowed= ").append(updateAllowed).toString()); //$NON-NLS-1$
                                           }// end else if ( updateAllowed )                             

                // User  message
                out.println("<h3>" + msg + "</h3>"); //$NON-NLS-1$  //$NON-NLS-2$
              
                // Redraw form
                buildUpdateForm(out,SERVLETNAME, mDocNLSResourcePool);
            
                out.println("</BODY></HTML>");        //$NON-NLS-1$
                out.close();	
		
			} // end if OK button
		
		}
			
		doUserTrace(SERVLETNAME + " doPostCommon() ended"); //$NON-NLS-1$

	}
	
	
	 /**
     * Updates the Trace file Filter
     * 
     * @param aTrc        Trace Object
     * @param aClassList  List of Trace Classes
     * @param aTypeList   List of Trace Types
     * 
     * Return
     * true if the trace object is available, else false
     *  
     */

    private boolean updateTrcFileFilter ( DocTracer aTrc,                    
                                       String[]  aClassList,
                                       String[]  aTypeList)
    {
    	StringBuffer message =new StringBuffer();
    	boolean updateTrc = false;
    	int          i           = 0;         
        
    	if (aTrc!= null) {
    	updateTrc = true;
    	if ((aTypeList != null) && (aClassList!= null)) {

            DocTracer.updateTrcFileFilter(aTypeList,aClassList);
            updateTrc = true;
            message.append("*** Trace Types and Trace Classes Update successful ");                     
            message.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
            message.append("*** New Trace Types : ");           
            for (i = 0; i <  aTypeList.length; i++) {
                message.append(aTypeList[i]).append(" ");
              }  //end for                                  
            message.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
            message.append("*** New Trace Classes : ");
            for (i = 0; i <  aClassList.length; i++) {
               message.append(aClassList[i]).append(" ");
               }  //end for
                           
            aTrc.traceAlways(this, message.toString());
       	 
        } // end if ((aTypeList != null) && (aClassList!= null))

    	}  // end if (aTrc!= null)
    	
    	return     updateTrc;   
 }//end of function
    
    private boolean translateStringToBoolean(String aInpString){
    	boolean result = true;
    	
    	if (aInpString == null){
    		result = false;
    	} 
    	return result;
    }

	
    
    /**
	 * Retrieves the configuration objects used by this servlet.
	 */
	private void getConfigObjects(boolean aUseSerializedException) {

		doUserTrace("+++ " + SERVLETNAME + " getConfigObjects() started"); //$NON-NLS-1$  //$NON-NLS-2$
		doUserTrace(
				"+++ " + SERVLETNAME + " mConfigPath = " + mConfigPath); //$NON-NLS-1$  
		// Get an instance of the DocConfigObject
		
		try  {
		mDocConfigObj = DocConfigObject.getInstance();
		if (mDocConfigObj == null ) {
			// Try to create an instance
			DocConfigObject.createInstance(mConfigPath);
			// Try to get an instance again
			mDocConfigObj = DocConfigObject.getInstance();
		}
		doUserTrace(
				"+++ " + SERVLETNAME + "  mDocConfigObj.getXmlFilename()= " + 
		mDocConfigObj.getXmlFilename()); //$NON-NLS-1$ 
		}
		
		catch (Exception e)  {
			mDisplayErrorHTML = true;
			mVectorErrorMessageNumbers.addElement("DOC1012E"); //$NON-NLS-1$
			handleInitError(
					"DOC1012E", "The instance of the global configuration class could not be created" //$NON-NLS-1$  //$NON-NLS-2$
					, e.toString());
			return;
		}
		if (mDocConfigObj == null) {
			// Error
			mDisplayErrorHTML = true;
			mVectorErrorMessageNumbers.addElement("DOC1012E"); //$NON-NLS-1$
			handleInitError(
					"DOC1012E", "The instance of the global configuration class could not be created" //$NON-NLS-1$  //$NON-NLS-2$
					,
					"The method \"getInstance()\" has returned a null pointer."); //$NON-NLS-1$
			return;
		}

		// Get an instance of the trace object
		mTraceObj = getTracer();
		if (mTraceObj == null) {
			// Error
			mDisplayErrorHTML = true;
			mVectorErrorMessageNumbers.addElement("DOC1013E"); //$NON-NLS-1$
			handleInitError("DOC1013E" //$NON-NLS-1$
					, "The instance of the trace class could not be created" //$NON-NLS-1$
					,
					"The method \"getInstance()\" has returned a null pointer.");//$NON-NLS-1$
			return;
		}

		try {
			mDocCfgASFServletObj = mDocConfigObj.getASFServletConfigObject();
		} catch (Exception e) {
			mDisplayErrorHTML = true;
			mVectorErrorMessageNumbers.addElement("DOC1014E"); //$NON-NLS-1$
			handleInitError(
					"DOC1014E" //$NON-NLS-1$
					,
					"The instance of the servlet configuration object" //$NON-NLS-1$
							+ " could not be retrieved from the global" //$NON-NLS-1$ 
							+ " configuration object" //$NON-NLS-1$
					,
					e.toString());
			return;
		}
		if (mDocCfgASFServletObj == null) {
			// Error
			mDisplayErrorHTML = true;
			mVectorErrorMessageNumbers.addElement("DOC1014E"); //$NON-NLS-1$
			handleInitError(
					"DOC1014E" //$NON-NLS-1$
					,
					"The instance of the servlet configuration object" //$NON-NLS-1$
							+ " could not be retrieved from the global" //$NON-NLS-1$ 
							+ " configuration object" //$NON-NLS-1$
					,
					"The method \"getInstance()\" has returned a null pointer."); //$NON-NLS-1$
			return;
		}

		mASFServletDefaultLanguage = mDocCfgASFServletObj.getDefaultLanguage();
		doUserTrace(
				"+++ " + SERVLETNAME + " mASFServletDefaultLanguage = " + //$NON-NLS-1$  
				mASFServletDefaultLanguage); 
		if (mASFServletDefaultLanguage == null) {
			// Error
			mDisplayErrorHTML = true;
			mVectorErrorMessageNumbers.addElement("DOC1015E"); //$NON-NLS-1$
			handleInitError("DOC1015E" //$NON-NLS-1$
					,
					"The servlet default language could not be retrieved" //$NON-NLS-1$
					+ " from the servlet configuration object"  //$NON-NLS-1$
					,
					"The method \"getDefaultLanguage()\"" //$NON-NLS-1$
							+ " has returned a null pointer."); //$NON-NLS-1$
			return;
		}
		mASFServletDefaultLanguage = mASFServletDefaultLanguage.toLowerCase();
		doUserTrace(		
				"+++ " + SERVLETNAME + " getConfigObjects() " + //$NON-NLS-1$  
				"mASFServletDefaultLanguage = " + //$NON-NLS-1$
				mASFServletDefaultLanguage);
		// Copy the default language to the init data hashtable
		mInitData.put("defaultlanguage" , mASFServletDefaultLanguage); //$NON-NLS-1$

		mLogObj = DocLogger.getInstance();
		if (mLogObj == null) {
			// Error
			mDisplayErrorHTML = true;
			mVectorErrorMessageNumbers.addElement("DOC1017E"); //$NON-NLS-1$
			handleInitError(
					"DOC1017E" //$NON-NLS-1$
					,
					"The instance of the log object could not be created" //$NON-NLS-1$
					,
					"The method \"getInstance()\" has returned a null pointer.");//$NON-NLS-1$
			return;
		}

		try {
			mDocCfgLoggingObj  = mDocConfigObj.getLogConfigObject();
		} catch (Exception e) {
			mDisplayErrorHTML = true;
			mVectorErrorMessageNumbers.addElement("DOC1013E"); //$NON-NLS-1$
			handleInitError(
					"DOC1013E" //$NON-NLS-1$
					, "The instance of the trace class could not be created" //$NON-NLS-1$
					, e.toString());
			return;
		}
		if (mDocCfgLoggingObj == null){
			mDisplayErrorHTML = true;
			mVectorErrorMessageNumbers.addElement("DOC1016E"); //$NON-NLS-1$
			handleInitError(
					"DOC1013E" //$NON-NLS-1$
					, "The instance of the trace class could not be created" //$NON-NLS-1$
					, "The method \"getInstance\" has returned a null pointer"); //$NON-NLS-1$
			return;
		}// end if (mDocCfgLoggingObj == null){

		try {
			mDocCfgTracingObj  =  mDocConfigObj.getTraceConfigObject();
		} catch (Exception e) {
			mDisplayErrorHTML = true;
			mVectorErrorMessageNumbers.addElement("DOC1013E"); //$NON-NLS-1$
			handleInitError(
					"DOC1013E" //$NON-NLS-1$
					, "The instance of the trace class could not be created" //$NON-NLS-1$
					, e.toString());
			return;
		}
		if (mDocCfgTracingObj  == null){
			mDisplayErrorHTML = true;
			mVectorErrorMessageNumbers.addElement("DOC1013E"); //$NON-NLS-1$
			handleInitError(
					"DOC1013E" //$NON-NLS-1$
					, "The instance of the trace class could not be created" //$NON-NLS-1$
					, "The method \"getInstance\" has returned a null pointer"); //$NON-NLS-1$
			return;
		}  // end if (mDocCfgTracingObj == null){ 

		mDocCfgPreviewObj = mDocCfgASFServletObj.getPreviewObject();
		if (mDocCfgPreviewObj == null) {
			mDisplayErrorHTML = true;
			mVectorErrorMessageNumbers.addElement("DOC1027E"); //$NON-NLS-1$
			handleInitError("DOC1027E", //$NON-NLS-1$
			    	"The preview directory could not be retrieved from the servlet configuration object",//$NON-NLS-1$ 
			         "The Preview Object was not found in the Servlet Configuration Object.");//$NON-NLS-1$
			return;
		}
		
		// This configuration parameter is not mandatory
		try {
			mDocCfgSecurityObj = mDocConfigObj.getSecurityObject();
		}// end Try 
		catch (Exception e) {
			doErrorTrace("Exception when trying to get Security Object = " + e.getMessage()); //$NON-NLS-1$
		}// end catch Exception	  
		
		doUserTrace("+++ " + SERVLETNAME + " getConfigObjects() ended"); //$NON-NLS-1$  //$NON-NLS-2$
	}
	
	
	/**
	 * Handles initialization errors. The passed in values will also be logged,
	 * traced, and written to the servlet context log.
	 * 
	 * @param aInitErrorNumber -
	 *            DOC error number.
	 * 
	 * @param aInitErrorText -
	 *            Error number related text, may be overridden by a translated
	 *            string from an NLS resource bundle if one is available. If
	 *            not, then this one is used.
	 * 
	 * @param aInitErrorDetails -
	 *            Additional details about the error, appended to any details
	 *            already stored.
	 */
	private void handleInitError(String aInitErrorNumber, String aInitErrorText,
			String aInitErrorDetails) {
		DocLogger logger = DocLogger.getInstance();
		DocTracer tracer = DocTracer.getInstance();
		StringBuffer errMsg = new StringBuffer();
		mInitError = true;
		mInitErrorNumber = aInitErrorNumber;
		if (mInitErrorNumber == null) {
			mInitErrorNumber = new String("null"); //$NON-NLS-1$
		}// endif
		// Attempt to get the NLS text for this one.
		if (mDocNLSResourcePool != null) {
			errMsg.setLength(0);
			errMsg.append(mDocNLSResourcePool.getMessage("DOC1010E")); //$NON-NLS-1$
			errMsg.append(' ');
			errMsg.append(mDocNLSResourcePool.getMessage(mInitErrorNumber));
			mInitErrorText = errMsg.toString();

		}// endif
		else {
			// No NLS resources. Use what was passed in.
			mInitErrorText = aInitErrorText;
		}// end else
		if (aInitErrorDetails != null) {
			mInitErrorDetails = new StringBuffer().append(mInitErrorDetails)
					.append(aInitErrorDetails).toString();
		}// endif
		errMsg.setLength(0);
		errMsg.append(mInitErrorNumber);
		errMsg.append(": "); //$NON-NLS-1$
		errMsg.append(mInitErrorText);
		errMsg.append(" ("); //$NON-NLS-1$
		errMsg.append(mInitErrorDetails);
		errMsg.append(")"); //$NON-NLS-1$
		if (logger != null) {
			logger.log(mInitErrorNumber, null, this);
			tracer.traceUser(this, errMsg.toString());
		}// end if ( logger != null )
		if (mServletContext != null) {
			mServletContext.log(errMsg.toString());
		}// end if ( mServletContext != null )
		
	}
	
	
	// Private inner classes

	/**
	 * This is a private inner class that creates a filter to test a
	 * filename against for the NLS resource files.
	 * 
	 */
	private class NLSResourceFileFilter implements FilenameFilter {

		/*
		 * (non-Javadoc)
		 * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
		 */
		public boolean accept(File dir, String name) {
			return (name.endsWith(".xml")); //$NON-NLS-1$
		}

	}

	/**
	 * This is a private inner class that creates a filter for any file
	 * that follows the rules for an XSL stylesheet.
	 *
	 */
	private class XSLFileFilter implements FilenameFilter {

		/*
		 * (non-Javadoc)
		 * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
		 */
		public boolean accept(File dir, String name) {
			return (name.endsWith(".xsl")); //$NON-NLS-1$
		}

	}

	/**
	 * Updates a DocXMLObject object for the configuration environment. Used when 
	 * processing form input information.
	 * 
	 * @param aConfigObject - the Configuration Object to be updated.
	 * @param aType - denotes the nature of the input data
	 *                (1 trace types, 2 trace classes, 3 psegs, 4 overlays).
	 * @param aVarName - the name of the input array.
	 * @param aInputArray - the input array of data.
	 */
	private void updateCfgObject(DocXMLObject aConfigObject, int aType,
			String aVarName, String[] aInputArray) {
		int i = 0;

		String chgobjs[] = null;

		doUserTrace("DocASFServerConfigServlet doPost() " + "updateCfgObject for " + //$NON-NLS-1$  //$NON-NLS-2$
				aVarName + " started "); //$NON-NLS-1$

		// Begin by getting the list of children, removing
		// them one by one, and then adding in the data
		// that was received from the user panel.
		switch (aType) {
		case 2:
			chgobjs = ((DocCfgTracingObject) aConfigObject).getClassList();
			break;
		case 1:
			chgobjs = ((DocCfgTracingObject) aConfigObject).getTypeList();
			break;

		case 3:
			chgobjs = ((DocCfgPreviewTransformPathObject) aConfigObject).getPsegsDatasetList();
			break;

		case 4:
			chgobjs = ((DocCfgPreviewTransformPathObject) aConfigObject).getOverlaysDatasetList();
			break;
			
	 	default:
			chgobjs = null;
			break;
		}// end switch

		if (chgobjs != null) {
			for (i = 0; i < chgobjs.length; i++) {
				switch (aType) {
				case 2:
					((DocCfgTracingObject) aConfigObject).removeClass(chgobjs[i]);
					break;
				case 1:
					((DocCfgTracingObject) aConfigObject).removeType(chgobjs[i]);
					break;
					
				case 3:
					((DocCfgPreviewTransformPathObject) aConfigObject).removePsegsDataset(chgobjs[i]);
					break;

				case 4:
					((DocCfgPreviewTransformPathObject) aConfigObject).removeOverlaysDataset(chgobjs[i]);
					break;
				
			 	default:
					break;
				}// end switch
			}// end for i
		}// end if chgobjs != null

		doUserTrace("DocASFServerConfigServlet doPost() " + "updateCfgObject " + " " + aVarName //$NON-NLS-1$ //$NON-NLS-2$
				+ " .Old children removed.");
		// Now add in the other child objects

		if (aInputArray != null) {
			for (i = 0; i < aInputArray.length; i++) {
				switch (aType) {
				case 2:
					((DocCfgTracingObject) aConfigObject).addClass(aInputArray[i]);
					break;
				case 1:
					((DocCfgTracingObject) aConfigObject).addType(aInputArray[i]);
					break;
					
				case 3:
					((DocCfgPreviewTransformPathObject) aConfigObject).addPsegsDataset(aInputArray[i]);
					break;

				case 4:
					((DocCfgPreviewTransformPathObject) aConfigObject).addOverlaysDataset(aInputArray[i]);
					break;
					
			 	default:
					break;
				}// end switch
			}// end for i
		}// end if aInputArray != null

		doUserTrace("DocASFServerConfigServlet doPost() " + "updateCfgObject " + //$NON-NLS-1$ //$NON-NLS-2$
				" " + aVarName + " . New children added.");

		doUserTrace("DocASFServerConfigServlet doPost() " + "updateCfgObject ended"); //$NON-NLS-1$ //$NON-NLS-2$
	}// end of updateCfgObject

	/**
	 * Returns the Preview transform object updated
	 * 
	 * @param aTransform - the transform object to fill.
	 * 
	 * @param aEnabled - "N" if not enabled.
	 * 
	 * @param aName - name.
	 * 
	 * @param aExtension - extension.
	 * 
	 * @param aURL - URL.
	 * 
	 * @param aPDSNotation - PDS notation or not.
	 * 
	 * @param aPsegs - text area input of psegs.
	 * 
	 * @param aOverlays - text area input of overlays.
	 * 
	 * @param aPath - the path.
	 * 
	 * @param aClass - the transform class.
	 * 
	 * @param aCommand - command.
	 * 
	 * @param aCommandOptions - command options.
	 * 
	 * @return The Preview transform object.
	 */
	private DocCfgPreviewTransform buildUpPreviewTransform(
			DocCfgPreviewTransform aTransform, String aEnabled, String aName,
			String aExtension, String aURL, boolean aPDSNotation, String aPsegs,
			String aOverlays, String aPath, String aClass, String aCommand,
			String aCommandOptions) {

		DocCfgPreviewTransformPathObject localCfgPreviewTransformPathObj = null;

		DocCfgPreviewTransform vTransform = aTransform;

		String vArchitecture = DocBasics.getOSArchitecture();

		
		DocTracer aTrc = DocTracer.getInstance();
		
		aTrc.traceUser(this, " aASFServletPreviewTransformEnabled= " + aEnabled);
		if (aEnabled.equals("N")) //$NON-NLS-1$
				{
			aTrc.traceUser(this,
					"aASFServletPreviewTransformName = " + aName + " is not active");
			vTransform.setActive(false);
		} else {
			aTrc.traceUser(this,
					"aASFServletPreviewTransformName = " + aName + " is active");
			vTransform.setActive(true);
		}// end if aEnabled.equals("N")


		vTransform.setName(aName);
		vTransform.setExtension(aExtension);

		// Add the URL
		vTransform.setURL(aURL);

		// Set PDS notation
		if (vArchitecture.equals("390")) //$NON-NLS-1$
		{
			if (aPDSNotation) {

				localCfgPreviewTransformPathObj = new DocCfgPreviewTransformPathObject(
						vTransform);
				
				if (localCfgPreviewTransformPathObj == null)
				{
                   aTrc.traceError(this,
                   		          " vCfgPreviewTransformPathObj" +
                   		          "   was null ! ");
				} else {
					localCfgPreviewTransformPathObj.setPDSAttribute("Y"); //$NON-NLS-1$
					aTrc.traceUser(this,
							" vCfgPreviewTransformPathObj.getPDSAttribute() = " +
							localCfgPreviewTransformPathObj.getPDSAttribute());
				}
					// Set the children Psegs and Overlays

				updateCfgObject(
							localCfgPreviewTransformPathObj,
							3,
							"PSegs", makeArrayFromTextAreaInput(aPsegs)); //$NON-NLS-1$
					updateCfgObject(
							localCfgPreviewTransformPathObj,
							4,
							"Overlays", makeArrayFromTextAreaInput(aOverlays)); //$NON-NLS-1$

			
				aTrc.traceUser(this, "-+- Before addChildObject of TransformPath");
				vTransform.addChildObject(localCfgPreviewTransformPathObj);
				aTrc.traceUser(this, "-+- After addChildObject of TransformPath");

			} else {
				// Add entered path and set no PDS attribute

				// /////////////////
				// PATH
				// /////////////////

				if (aPath != null) {
					vTransform.setPath(aPath, aPDSNotation);
				}// end if aPath != null

				// /////////////////
				// CLASS
				// /////////////////

				if (aClass != null) {
					vTransform.setTransformClass(aClass);
				}// end if aClass != null

				// //////////////////
				// COMMAND
				// //////////////////

				if (aCommand != null) {
					vTransform.setCommand(aCommand);
				}// end if aCommand != null



				// ////////////////////
				// COMMANDOPTIONS
				// ////////////////////

				aTrc.traceUser(this,
						"aASFServletPreviewTransformCommandOptions =" + aCommandOptions);

				if (aCommandOptions != null) {

					vTransform.setCommandOptions(aCommandOptions);
				}// end if aCommandOptions != null
			}// end else PDS not activated

		} // end if ((vArchitecture.equals("390"))
		else {
			// Set possible entered path. The page shows no data sets here: a path left as it is
			// keeps the data sets of the transform, an entered one has none (no PDS attribute).
			DocCfgPreviewTransform vStored = mDocCfgPreviewObj.getTransformByTransformName(aName);
			if (vStored != null && vStored.isPDSPath() && vStored.getPath().equals(aPath)) {
				localCfgPreviewTransformPathObj = vStored.getPreviewTransformPathObject();
				vTransform.setTransformPathObject("Y", localCfgPreviewTransformPathObj.getPsegsDatasetList(),
						localCfgPreviewTransformPathObj.getOverlaysDatasetList());
			}
			vTransform.setPath(aPath, vTransform.isPDSPath());


			// /////////////////
			// CLASS
			// /////////////////

			if (aClass != null) {
				vTransform.setTransformClass(aClass);
			}// if aClass != null

			// //////////////////
			// COMMAND
			// //////////////////

			if (aCommand != null) {
				vTransform.setCommand(aCommand);
			}// end if aCommand != null



			// ////////////////////
			// COMMANDOPTIONS
			// ////////////////////

			aTrc.traceUser(this, "*1* " + aCommandOptions);
			if (aCommandOptions != null) {
				vTransform.setCommandOptions(aCommandOptions);
			}// end if aCommandOptions != null
		} // end else PDS not supported

		return vTransform;

	}// end of function
		
	
	private String[] makeArrayFromTextAreaInput(String aTextAreaInput) {

		// A browser submits the lines of a text area separated by CR LF.
		StringTokenizer tokenizer = new StringTokenizer(
				aTextAreaInput, "\r\n");

		String[] returnArr = new String[tokenizer.countTokens()];
		int i = 0;

		try {

			while (tokenizer.hasMoreTokens()) {
				returnArr[i] = tokenizer.nextToken();
				i++;
			} //end while
		} // end try
		catch (NoSuchElementException se) {

		} // end catch NoSuchElementException
		return returnArr;
	}// end function

} // end of class
