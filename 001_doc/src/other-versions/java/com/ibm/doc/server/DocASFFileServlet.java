package com.ibm.doc.server;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.commons.config.DocCfgASFServletObject;
import com.ibm.doc.commons.config.DocCfgPreviewObject;
import com.ibm.doc.commons.config.DocCfgPreviewTransform;
import com.ibm.doc.commons.config.DocCfgPreviewTransformPathObject;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.config.DocNLSBaseObject;
import com.ibm.doc.commons.config.DocNLSObject;
import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet that delivers preview resource files from the configured
 * resource location.
 */
public class DocASFFileServlet extends DocServlet {
	private String mFileLocation = null;
	private Object mPDSUtilObj = null;
	private Hashtable mPDSTable = null;

	public void destroy() {
		super.destroy();
	}

	/**************************************************************************
	 * Builds a table of "name=dataset" entries from a ':' separated PDS path.
	 */
	private Hashtable buildPDSTable(String pds) {
		Hashtable ret = new Hashtable();
		int idx;
		String attr;
		String volser;
		StringTokenizer tk;
		DocTracer tr = DocTracer.getInstance();

		tr.traceUser(this, "PDS Search Path:");
		// StringTokenizer skips empty tokens, so "A=X::B=Y" yields two entries; tokens without '='
		// are ignored.
		tk = new StringTokenizer(pds, ":");
		while (tk.hasMoreTokens()) {
			attr = tk.nextToken();
			idx = attr.indexOf('=');
			if (idx > -1) {
				volser = attr.substring(0, idx);
				// The split is at the first '=', so the value may itself contain '='; a repeated
				// name overwrites the earlier entry.
				attr = attr.substring(idx + 1);
				ret.put(volser, attr);
				tr.traceUser(this, volser + " = " + attr);
			}
		}

		return ret;
	}

	/*
	 * Servlet's doGet is triggered by an HTML GET request
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		byte[] bofa = null;
		String ifilename = "";
		String qs = null;
		Hashtable qh = new Hashtable();
		DocTracer tr;
		try {
			tr = DocTracer.getInstance();
			// mFileLocation is null when init returned early, found a PDS path object, or found no
			// usable location.
			if (mFileLocation != null) {

				qs = request.getQueryString();
				if (qs == null) {
					// An empty string keeps getQueryData from receiving null when the request has
					// no query string.
					qs = new String("");
				} else {
					getPostData("", request, qh, null, false);
				}
				getQueryData("", qs, qh, null, false);
				ifilename = (String) qh.get("getfile");
				// A missing or empty "getfile" parameter is answered with 400 before any lookup.
				if (ifilename == null || ifilename.length() == 0) {
					DocTracer.getInstance()
							.traceError(this,
									"No resource name specified or request is not valid !!");
					response.sendError(HttpServletResponse.SC_BAD_REQUEST);
				} else {

					tr.traceUser(this, "Resourcename=" + ifilename);
					response.setContentType("image/gif");// this content type
					// not true under all
					// the cases
					bofa = getResource(ifilename);

					if (bofa == null) {
						tr.traceUser(this, "Buffer array==null, sending ERROR");
						response.sendError(HttpServletResponse.SC_NOT_FOUND);
					} else {
						tr.traceUser(this, "Buffer array OK, sending data");
						OutputStream outs = response.getOutputStream();

						outs.write(bofa);
						outs.close();
					}
				}
			} else {
				DocTracer.getInstance()
						.traceError(this,
								"Request rejected (Server initialization was not successfull) !!");
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		} catch (Exception e) {
			PrintWriter out;
			try {
				out = response.getWriter();
			} catch (IllegalStateException ise) {
				out = new PrintWriter(response.getOutputStream());
			}
			out.println("Exception caught");
			DocTracer.getInstance().traceThrowable(this, e);
			e.printStackTrace(out);
			out.close();
		}
	}

	/*
	 * Servlet's doPost is triggered by an HTML POST request and handled like a GET
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// POST requests go through exactly the same path as GET.
		doGet(request, response);
	}

	/***************************************************************************
	 * Loads the requested resource, either from a PDS or from the file system.
	 */
	private byte[] getResource(String fileName) {
		byte[] ret = null;
		StringBuffer contentPath;
		StringBuffer errtxt;
		String dsname;
		String mbrname;
		String dspath;
		int idx;

		if (mPDSTable != null) { // MVS PDS
			errtxt = new StringBuffer();

			// Remove leading '/'
			if (fileName.charAt(0) == '/') {
				// charAt(0) needs a non-empty name; doGet only calls this after rejecting null or
				// empty names.
				contentPath = new StringBuffer(fileName.substring(1));
			} else {
				contentPath = new StringBuffer(fileName);
			}

			// Split path in DSNAME and MEMBERNAME
			idx = contentPath.lastIndexOf("/");
			if (idx > -1) {
				int idx2;
				idx2 = contentPath.indexOf(".", idx);
				if (idx2 < 0) {
					idx2 = contentPath.length();
				}
				dsname = contentPath.substring(0, idx);
				mbrname = contentPath.substring(idx + 1, idx2);
				// A key with no table entry yields null here.
				dspath = (String) mPDSTable.get(dsname);

				DocTracer.getInstance()
						.traceUser(this,
								"PDS Loader: resource = " + dspath + "(" + mbrname + ")");
				DocJDataset dataset = new DocJDataset(mbrname, dspath);
				errtxt.append(dataset.checkfile());
				ret = dataset.getFile();
				if (ret == null) {
					DocTracer.getInstance().traceError(this,
							"PDS Loader: " + errtxt.toString());
				}
			} else {
				DocTracer.getInstance().traceError(this,
						"PDS Loader: Delimiter not found in " + fileName);
			}
		} else { // File
			// init strips any trailing separator from mFileLocation, so the request name is
			// expected to start with one: "/data/res" + "/img/a.gif" gives "/data/res/img/a.gif".
			errtxt = new StringBuffer(mFileLocation);
			errtxt.append(fileName);
			try {
				// The read happens only after the containment check; a path outside the location
				// leaves ret null, which doGet answers with 404.
				if (isInsideFileLocation(errtxt.toString())) {
					ret = DocBasics.readBinaryFile(errtxt.toString());
				} else {
					DocTracer.getInstance().traceError(this,
							"File Loader: Resource outside of resource location: " + fileName);
				}
			} catch (IOException e) {
				DocTracer.getInstance().traceError(this,
						"File Loader: " + e.toString());

			}
		}
		return ret;
	}

	/***************************************************************************
	 * Checks that the given path resolves to a location below the configured
	 * resource location.
	 */
	private boolean isInsideFileLocation(String path) throws IOException {
		// Canonical paths resolve ".." segments and symbolic links, so a request such as
		// "/../other/x.gif" is compared by where it really points, not by its spelling.
		String base = new File(mFileLocation + File.separator).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		// The base is matched with a trailing separator so that a sibling directory sharing the
		// prefix is rejected: with base "/data/res", "/data/res2/a.gif" fails while
		// "/data/res/a.gif" passes.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}

	/***************************************************************************
	 * This is where the servlet is initialized.
	 * 
	 * @param config
	 *            javax.servlet.ServletConfig
	 * @exception ServletException
	 * @see #destroy
	 */
	public void init(ServletConfig config) throws ServletException {
		DocConfigObject configObject = null;
		DocCfgASFServletObject servletConfigObject = null;
		DocCfgPreviewObject vPreviewObject = null;
		DocCfgPreviewTransformPathObject vPreviewTransformPathObject = null;
		DocCfgPreviewTransform activeTransform = null;
		DocTracer tr_ext = null;
		
		// The parent must initialise first; its mInitError flag is checked right after.
		super.init(config);
		DocTracer.getInstance().traceAlways(this,
				"DocASFFileServlet init() started");

		// check if the initialization of the parent class causes an error
		// ==================================================================
		if (mInitError) {
			handleInitError(
					"DOC1000E",
					"An error occurred during the initialization of the servlet parent class.",
					mInitErrorDetails);
			// Returning here leaves mFileLocation null, so every request is answered with 500.
			return;
		}// end if mInitError

		configObject = DocConfigObject.getInstance();
		tr_ext = DocTracer.getInstance();

		try {
			DocNLSObject.createInstance();
		} catch (Exception e) {
			handleInitError("DOC1012E",
					"The instance of the global configuration class could not be created",
					e.toString());
			return;
		}

		try {
			servletConfigObject = configObject
					.getASFServletConfigObject();
		} catch (Exception e) {
			handleInitError(
					"DOC1014E",
					"The instance of the servlet configuration object could not be retrieved from the global configuration object",
					e.toString());
			return;
		}
		if (servletConfigObject == null) {
			handleInitError(
					"DOC1014E",
					"The instance of the servlet configuration object could not be retrieved from the global configuration object",
					"The method \"getInstance()\" returned a null pointer.");
			return;
		}

		vPreviewObject = servletConfigObject.getPreviewObject();
		if (vPreviewObject == null) {
			handleInitError(
					"DOC1027E",
					"The preview directory could not be retrieved from the servlet configuration object",
					"The Preview Object was not found in the Servelt Configuration Object.");
			return;

		}

		// get the path to the preview content directory
		// ==============================================
		activeTransform = vPreviewObject.getActiveTransform();
		if (activeTransform == null) {
			// get the Main Failure message
			handleInitError("DOC1204E", "Print Preview: Initialization error (Configuration !!).",
					"");
			traceError("",
					new String[] { "No active Transform was found in the Configuration object !!" });
			return;
		}
		
		 // When a path object with pds="Y" exists, the datasets are only traced; mFileLocation
		 // stays null, so doGet answers 500. Any other path is served from the file system.
		 vPreviewTransformPathObject = activeTransform
				.getPreviewTransformPathObject();
		if ( vPreviewTransformPathObject != null && "Y".equalsIgnoreCase(vPreviewTransformPathObject.getPDSAttribute())) {
			// get the PDS attribute from the configuration
			String vPDSAttribute = vPreviewTransformPathObject.getPDSAttribute();
			DocTracer.getInstance().traceUser(this, "vPDSAttribute = " + vPDSAttribute);
			
			//If PDS path is selected from DocNetworkconfiguration
			if (vPDSAttribute.equalsIgnoreCase("Y")) {
				String[] vOverlayDatasetArray = vPreviewTransformPathObject
						.getOverlaysDatasetList();
				if (vOverlayDatasetArray != null && vOverlayDatasetArray.length > 0) {
					// find overlays dataset
					for (int i = 0; i < vOverlayDatasetArray.length; i++) {
						DocTracer.getInstance().traceUser(this,
								"Overlays datasets vOverlayDatasetArray[ " + i + " ]= "
										+ vOverlayDatasetArray[i]);
					}
				} else {
					// can't find overlay dataset
					traceError("", new String[] { "Unable to find overlaysdatasets" });
				}
				// find psegs datasets
				String[] vpsegsDatasetArray = vPreviewTransformPathObject
						.getPsegsDatasetList();
				if (vpsegsDatasetArray != null && vpsegsDatasetArray.length > 0) {
	
					// trace psegs datasets
					for (int i = 0; i < vpsegsDatasetArray.length; i++) {
						DocTracer.getInstance().traceUser(this,
									"Psegs datasets vPsegsDatasetArray[ " + i + " ]= "
											+ vpsegsDatasetArray[i]);
					}
					
				} else {
	
					// can't find psegs dataset
					traceError("",
							new String[] { "Unable to find psegs datasets from DocNetworkConfiguration.xml" });
	
				}
			}
		}
		else {
				//vPreviewTransformPathObject doesn't exist.
					// get the path to the preview content directory
					// ==============================================
					mFileLocation = activeTransform.getPath();
					tr_ext.traceUser(this, "Used (active) Preview Transform = "
							+ activeTransform.getName());
					
					// check if the file location is set correctly
					// ===============
					if ((mFileLocation != null) && (mFileLocation.length() > 0)) {
						// Check if this is a path in a PDS
						//
						if (activeTransform.isPDSPath()) {
							// mFileLocation keeps the raw PDS string, which stays non-null, so
							// doGet accepts requests.
							mPDSTable = buildPDSTable(mFileLocation);
						} else {
							// If the last character in the string is a separator, then recalculate the string
							// without the separator.
							//
							if (mFileLocation.charAt(mFileLocation.length() - 1) == File.separatorChar) {
								// "/data/res/" becomes "/data/res", so the later concatenation
								// with a name starting with a separator does not produce a doubled
								// separator.
								mFileLocation = mFileLocation.substring(0, mFileLocation.length() - 1);
							}
							// check if the path exists
							if ((new File(mFileLocation)).exists()) {
								tr_ext.traceUser(this,
										"Resource File Location: " + mFileLocation);
							} else {
								tr_ext.traceError(
										this,
										"Resource File Location '"
												+ mFileLocation
												+ "' doesn't exist. Servlet will reject in coming requests !!");
								// A null location makes doGet reject every request with 500
								// instead of reading from a missing directory.
								mFileLocation = null;
						}
					}
				}
			}

		DocTracer.getInstance().traceAlways(this,
				"DocASFFileServlet init() ended");
	}

	/***************************************************************************
	 * Handle errors occurring during initialization
	 * 
	 * @param aErrorNumber
	 *            java.lang.String
	 * @param aErrorText
	 *            java.lang.String
	 * @param aErrorDetails
	 *            java.lang.String
	 */
	private void handleInitError(String aErrorNumber, String aErrorText,
			String aErrorDetails) {
		DocLogger logger;
		DocTracer tracer;
		StringBuffer errorMessage; // general error message to trace and log
		DocNLSBaseObject nlsObject;

		logger = DocLogger.getInstance();
		tracer = DocTracer.getInstance();
		errorMessage = new StringBuffer();
		nlsObject = DocNLSObject.getInstance("en");

		// save error information in servlet data members
		// =========================================================
		mInitError = true;
		mInitErrorNumber = aErrorNumber;
		if (mInitErrorNumber == null) {
			// A null error number is replaced so that the message lookup, the log and the text
			// never get null.
			mInitErrorNumber = new String("null");
		}
		if (nlsObject != null) {
			mInitErrorText = nlsObject.getMessage("DOC1010E");
		} else {
			mInitErrorText = "An error occurred during the initialization of the servlet.";
		}
		// With a message object the localised text for the specific number is used; otherwise the
		// caller's English text stands in.
		if (nlsObject != null) {
			errorMessage.append(nlsObject.getMessage(mInitErrorNumber));
			errorMessage.append(" (");
			errorMessage.append(mInitErrorNumber);
			errorMessage.append(") ");
		} else {
			errorMessage.append(aErrorText);
			errorMessage.append(" ");
		}
		if (aErrorDetails != null) {
			errorMessage.append(aErrorDetails);
		}
		mInitErrorDetails = errorMessage.toString();

		// log and trace the error
		// ===========================================
		errorMessage.setLength(0);
		errorMessage.append(mInitErrorNumber);
		errorMessage.append(": ");
		errorMessage.append(mInitErrorText);
		errorMessage.append(" (");
		errorMessage.append(mInitErrorDetails);
		errorMessage.append(")");

		if (logger != null) {
			// The generic DOC1010E entry is logged first, followed by the specific error number.
			logger.log("DOC1010E", null, this);
			logger.log(mInitErrorNumber, null, this);
		}
		if (tracer != null) {
			tracer.traceError(this, errorMessage.toString());
		}
		if (mServletContext != null) {
			mServletContext.log(errorMessage.toString());
		}

	}// end of handleInitError
}
