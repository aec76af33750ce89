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
import com.ibm.doc.mainframe.datasets.DocJDataset;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Transport servlet for client requests based on HTTP protocol.
 *
 * This servlet implements a file access mechanism, to retrieve
 * resource files from to the local file system.
 * <p>
 * Requests are handled using the 'get' and post methods.
 */
public class DocASFFileServlet extends DocServlet {

	/**
	 * Stays null when init fails or when the configured directory is empty or does not exist; doGet then answers
	 * 500. In PDS mode it holds the text of the transform path instead of a directory.
	 */
	private String mFileLocation = null;
	private Object mPDSUtilObj = null;
	private Hashtable mPDSTable = null;
	

    /**
     * Servlet destroy method called by Web Application Server
     */
    public void destroy() {
		super.destroy();
	}

    /**
     *  Builds PDS table for PDS looup, based on the PDS search path defined
     *    in the servlet configuration.
     *
     * @param    pdsResources is the configured path, a ':' separated list of 'key=dataset' pairs
     */
    private Hashtable buildPDSTable(String pdsResources){
		Hashtable pdsTable = new Hashtable();
		DocTracer.getInstance().traceUser(this, "PDS Search Path:");
		// StringTokenizer merges adjacent ':' characters, so empty entries never reach the loop.
		StringTokenizer st = new StringTokenizer(pdsResources,":");
		while (st.hasMoreTokens()) {
			String pdsPair = st.nextToken();
			// The pair is split at the first '=', so "k=a=b" maps "k" to "a=b". Entries without
			// '=' are skipped with no trace.
			int ind = pdsPair.indexOf('=');
			if(ind>-1){
				String datasetKey = pdsPair.substring(0,ind);
				String datasetName = pdsPair.substring(ind+1);
				// A repeated key replaces the earlier value. Example: "A=X:B=Y:A=Z" yields {A=Z,
				// B=Y}.
				pdsTable.put(datasetKey,datasetName);
				DocTracer.getInstance().traceUser(this, datasetKey + " = " + datasetName);
			}
		}
		return pdsTable;
	}

    /**
     * Performes the GET method.
     *
     * @param    request Provides all internet information about the client requests.
     * @param    response Contains all internet information for sending the response to the client.
     *
     * @throws   ServletException is thrown in case of a problem in the servlet.
     * @throws   IOException is thrown in case of a problem during input/output operations.
     */
    public void doGet(
            HttpServletRequest request,
            HttpServletResponse response)
            throws ServletException, IOException {
		
		
        // initialize the result data structure
        HashMap hmPostData = new HashMap();
        String result = "";

        try {
            DocTracer objDocTracer = DocTracer.getInstance();

			if(mFileLocation != null){
				String queryString = request.getQueryString();
				if (queryString == null) {
				    queryString = new String("");
				}
				getPostData("", request, hmPostData, null, false);
				getQueryData("", queryString, hmPostData, null, false);
				
				// The resource name comes only from the "getfile" parameter. A missing or empty
				// value gets 400 before any file access.
				String sResName = (String)hmPostData.get("getfile");
				if (sResName == null || sResName.length() == 0) {
					DocTracer.getInstance().traceError(this, "No resource name specified or request is not valid !!");
					response.sendError(HttpServletResponse.SC_BAD_REQUEST);
					return;
				}
				
				objDocTracer.traceUser(this, "Resourcename="+sResName);

				byte buf[] = null;
				// The content type is set before the output stream is obtained, because headers
				// must precede the body.
				response.setContentType("image/gif");
				buf = getResource(sResName);
				if(buf == null){
					objDocTracer.traceUser(this, "Buffer array==null, sending ERROR");
					// A null buffer covers unknown names, read failures and paths outside the file
					// location alike; all of them get 404.
					response.sendError(HttpServletResponse.SC_NOT_FOUND);
				}else{
					objDocTracer.traceUser(this, "Buffer array OK, sending data");
					ServletOutputStream oStream = response.getOutputStream();
					oStream.write(buf);
					oStream.close();
				}
			}else{
				//////////////////////////////////////////////////////////////////////////////////
				// User ERROR !!
				//    Servlet not initialized (need to raise an alert)
				//////////////////////////////////////////////////////////////////////////////////
				DocTracer.getInstance().traceError(this, "Request rejected (Server initialization was not successfull) !!");
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				return;

			}
        } catch (Exception e) {
            PrintWriter printWriter;
            try {
                printWriter = response.getWriter();
            } catch (IllegalStateException ise) {
                printWriter = new PrintWriter(response.getOutputStream());
            }
            printWriter.println("Exception caught");
            DocTracer.getInstance().traceThrowable(this, e);
            e.printStackTrace(printWriter);
            printWriter.close();
        }
    }


    /**
     * Performes the POST method.
     *
     * @param    request Provides all internet information about the client requests.
     * @param    response Contains all internet information for sending the response to the client.
     *
     * @throws   ServletException is thrown in case of a problem in the servlet.
     * @throws   IOException is thrown in case of a problem during input/output operations.
     */
    public void doPost(
            HttpServletRequest request,
            HttpServletResponse response)
            throws ServletException, IOException {
     	// POST is served exactly like GET.
     	doGet(request, response);
    }



	/** 
	* Loads the named resource, either in PDS mode or from the file location.
	*
	* @return the resource bytes, or null if the resource could not be loaded
	* @param filename the requested resource name
	*/ 
	private byte[] getResource(String filename) {
		byte[] buf = null;

		if (mPDSTable != null) {
				StringBuffer strBuffer = new StringBuffer();
				String filepath = filename;
				// Precondition: filename is non-empty; doGet rejects a missing or empty "getfile"
				// before calling here. One leading '/' is dropped so the first path segment can
				// serve as the dataset key.
				if(filename.charAt(0) == '/'){
					filepath = filename.substring(1);
				}
				// Example: "/OVL/ABC.OVL" becomes "OVL/ABC.OVL", so the key is "OVL" and the
				// member is "ABC". With "a/b/c" the key is "a/b" and the member is "c", because
				// the last '/' splits them.
				int ind = filepath.lastIndexOf('/');
				if(ind>-1){
					// The '.' is searched only after the last '/', so dots inside the key part
					// don't cut the member name short.
					int ind1 = filepath.indexOf('.',ind);
					if(ind1<0)	ind1 = filepath.length();
					String datasetkey = filepath.substring(0,ind);
					String membername = filepath.substring(ind+1,ind1);
					// The data sets of the key (OVL0, OVL1, ... or PSEG0, ...) are searched in
					// order until one holds the member; a key not in the table finds none.
					DocJDataset dataset = new DocJDataset(membername.toUpperCase(), null);
					String pds;
					for (int i = 0; buf == null && (pds = (String)mPDSTable.get(datasetkey.toUpperCase() + i)) != null; i++) {
						DocTracer.getInstance().traceUser(this, "PDS Loader: resource = "+ pds + "(" + membername + ")");
						dataset.setDatasetName(pds);
						strBuffer.append(dataset.checkfile()).append(' ');
						buf = dataset.getFile();
					}

			    	if(buf == null){
			    		DocTracer.getInstance().traceError(this, "PDS Loader: "+ strBuffer.toString());
			        }
				}else{
				    DocTracer.getInstance().traceError(this, "PDS Loader: Delimiter not found in "+ filename);
				}
		} else {
			    // Plain concatenation. init strips the trailing separator from mFileLocation, so
			    // filename must begin with a separator: "/res" + "/a.gif" gives "/res/a.gif". A
			    // name such as "a.gif" gives "/resa.gif", which the containment check below
			    // rejects.
			    StringBuffer strBuffer = new StringBuffer(mFileLocation);
			    strBuffer.append(filename);
			    try {
			        // Canonical paths resolve ".." segments and symbolic links, so the comparison
			        // works on the real location rather than on the literal text.
			        String basePath = new File(mFileLocation).getCanonicalPath();
			        String resourcePath = new File(strBuffer.toString()).getCanonicalPath();
			        // The prefix check uses base plus separator, so a sibling such as "/res2/x"
			        // does not pass for base "/res". The base directory itself is also rejected.
			        if (!resourcePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
			            DocTracer.getInstance().traceError(this, "File Loader: resource outside of file location: " + filename);
			            return null;
			        }
			        buf = DocBasics.readBinaryFile(strBuffer.toString());
			    } catch (IOException e) {
			        // A read failure leaves buf null, and doGet then answers 404.
			        DocTracer.getInstance().traceError(this, "File Loader: "+e.toString());
			    }
		}
		return buf;
	}

    /**
     * Servlet method initializing the Servlet. It checks whether a required
     *    file system location is defined and exist.
     */
    public void init(ServletConfig config) throws ServletException {
        // initialize aspects
        DocCfgASFServletObject oASFServletConfigObject = null;
        DocCfgPreviewObject oPreviewObject = null;
        DocCfgPreviewTransform oPreviewTransform = null;
        DocCfgPreviewTransformPathObject oPreviewTransformPathObject = null;
        DocConfigObject oDocConfigObject = null;
        DocTracer objDocTracer = null;

        // The parent init must run first, because it sets mInitError and mInitErrorDetails, which
        // are checked next.
        super.init(config);
        DocTracer.getInstance().traceAlways(this, "DocASFFileServlet init() started");

        if (mInitError) {
            //////////////////////////////////////////////////////////////////////////////////
            // Fatal SYSTEM ERROR !!
            //    Servlet level log has already been written
            //    -> Fix Error and re-start servlet
            //////////////////////////////////////////////////////////////////////////////////
            handleInitError(
                "DOC1000E",
                "An error occurred during the initialization of the servlet parent class.",
                mInitErrorDetails);
            return;
        }

        // get the global config object
        oDocConfigObject = DocConfigObject.getInstance();

        // get the NLS object for the error handling
        try {
            // The NLS instance is created here so that later handleInitError calls can look up
            // message texts. If creation fails, handleInitError falls back to its default strings.
            DocNLSObject.createInstance();
        } catch (Exception e) {
            //////////////////////////////////////////////////////////////////////////////////
            // Fatal SYSTEM ERROR !!
            //    Servlet level log has already been written
            //    -> Fix Error and re-start servlet
            //////////////////////////////////////////////////////////////////////////////////
            handleInitError("DOC1012E", "The instance of the global configuration class could not be created", e.toString());
            return;
        }

        // get the instance of the tracer
        objDocTracer = DocTracer.getInstance();
        //////////////////////////////////////////////////////////////////////////////////
        // retrieve config object for the main servlet
        //////////////////////////////////////////////////////////////////////////////////
        try {
        		oASFServletConfigObject = oDocConfigObject.getASFServletConfigObject();
        } catch (Exception e) {
            //////////////////////////////////////////////////////////////////////////////////
            // Fatal SYSTEM ERROR !!
            //    Servlet level log has already been written
            //    -> Fix Error and re-start servlet
            //////////////////////////////////////////////////////////////////////////////////
            handleInitError("DOC1014E","The instance of the servlet configuration object could not be retrieved from the global configuration object",e.toString());
            return;
        }

        // check if config object could be retrieved successfully
        if (oASFServletConfigObject == null)
            {
            //////////////////////////////////////////////////////////////////////////////////
            // Fatal SYSTEM ERROR !!
            //    Servlet level log has already been written
            //    -> Fix Error and re-start servlet
            //////////////////////////////////////////////////////////////////////////////////
            handleInitError("DOC1014E","The instance of the servlet configuration object could not be retrieved from the global configuration object","The method \"getInstance()\" returned a null pointer.");
            return;
        }

        ////////////////////////////////////////////////////////////////////////////////
        // retrieve Preview object (from the Servlet configuration file)
        ////////////////////////////////////////////////////////////////////////////////

        oPreviewObject = oASFServletConfigObject.getPreviewObject();
        // check if config object could be retrieved successfully
        if (oPreviewObject == null)
            {
            //////////////////////////////////////////////////////////////////////////////////
            // Fatal SYSTEM ERROR !!
            //    Servlet level log has already been written
            //    -> Fix Error and re-start servlet
            //////////////////////////////////////////////////////////////////////////////////
            handleInitError("DOC1027E","The preview directory could not be retrieved from the servlet configuration object","The Preview Object was not found in the Servelt Configuration Object.");
            return;
        }
        
        // retrieve Active (i.e. in use) Transform object (from the preview)
        oPreviewTransform = oPreviewObject.getActiveTransform();

        // Without an active transform, mFileLocation stays null, so every request is rejected with
        // 500.
        if (oPreviewTransform == null) {
            //////////////////////////////////////////////////////////////////////////////////
            // Fatal Servlet ERROR !!
            //////////////////////////////////////////////////////////////////////////////////
            handleInitError("DOC1204E","Print Preview: Initialization error (Configuration !!).","");
              traceError(
                "",
                new String[] {
                    "No active Transform was found in the Configuration object !!"});
              return;
        }
        
        // if the transform path holds PDS datasets, the resources are read from its PDS dataset lists
        oPreviewTransformPathObject = oPreviewTransform.getPreviewTransformPathObject();
        if (oPreviewTransformPathObject != null && "Y".equalsIgnoreCase(oPreviewTransformPathObject.getPDSAttribute())) {

            String vPDSAttribute = oPreviewTransformPathObject.getPDSAttribute();
            objDocTracer.traceUser(this, "vPDSAttribute = " + vPDSAttribute);

            // check whether PDS datasets are enabled
            if (vPDSAttribute.equalsIgnoreCase("Y")) {
	            mPDSTable = new Hashtable();
	            mFileLocation = oPreviewTransform.getPath();
	            String[] vOverlayDatasetArray = oPreviewTransformPathObject.getOverlaysDatasetList();
	            // An empty or missing list is only traced; init still completes.
	            if (vOverlayDatasetArray == null || vOverlayDatasetArray.length <= 0) {
	            		traceError("", new String[] { "Unable to find overlaysdatasets" });
		            } else {
		                for (int i = 0; i < vOverlayDatasetArray.length; i++) {
		                    DocTracer.getInstance().traceUser(this, "Overlays datasets vOverlayDatasetArray[ " + i + " ]= " + vOverlayDatasetArray[i]);
		                    mPDSTable.put("OVL" + i, vOverlayDatasetArray[i]);
		                }
		            }
	            
	            String[] vPsegsDatasetArray = oPreviewTransformPathObject.getPsegsDatasetList();
	            if (vPsegsDatasetArray == null || vPsegsDatasetArray.length <= 0) {
	            		traceError("", new String[] { "Unable to find psegs datasets from DocNetworkConfiguration.xml" });
		            } else {
		                for (int i = 0; i < vPsegsDatasetArray.length; i++) {
		                    DocTracer.getInstance().traceUser(this, "Psegs datasets vPsegsDatasetArray[ " + i + " ]= " + vPsegsDatasetArray[i]);
		                    mPDSTable.put("PSEG" + i, vPsegsDatasetArray[i]);
		                }
		            }
            }
            
        } else {
        		// use the path (filesystem mode)
        		mFileLocation = oPreviewTransform.getPath();
        		objDocTracer.traceUser(this, "Used (active) Preview Transform = " + oPreviewTransform.getName());
        		// check if Path has been defined in the servlet config file
        		if (mFileLocation == null || mFileLocation.length() <= 0) {
        			// DON'T MAKE ANY ALERT HERE, THIS IS A NORMAL SITUATION FOR INTEGRITY REASONS
        			mFileLocation = null;
        		} else {
        			// check if required path exist
        			if (oPreviewTransform.isPDSPath()) {
        				// build PDS table for PDS Loader based on the definition in Servlet configuration
        				mPDSTable = buildPDSTable(mFileLocation);
        			} else {
        				// strip a trailing separator
        				if (mFileLocation.charAt(mFileLocation.length()-1) == File.separatorChar) {
        					// Only one trailing separator is removed: "/res/" becomes "/res", but
        					// "/res//" becomes "/res/".
        					mFileLocation = mFileLocation.substring(0, mFileLocation.length() - 1);
        				}

        				if (new File(mFileLocation).exists()) {
        					objDocTracer.traceUser(this, "Resource File Location: " + mFileLocation);
        				} else {
        					// raise alert (file path does NOT exist) BUT CONTINUE !!
        					objDocTracer.traceError(this, "Resource File Location '" + mFileLocation + "' doesn't exist. Servlet will reject in coming requests !!");
        					// Clearing the location makes doGet reject requests up front with 500
        					// instead of failing on each file read.
        					mFileLocation = null;
        				}
        			}
        		}
        	}
        objDocTracer.traceAlways(this, "DocASFFileServlet init() ended");
    }


    	/**
  	 * ALWAYS call this method in case of a fatal error. The method will log the error (plus an NLS
  	 * interpreted text description) and will write a correspondent entry into the servlet log.
	 *
  	 * Furthermore this method will initialize the data members mInitError, mInitErrorNumber
  	 * and mInitErrorDetails.
  	 *
  	 * @param oInitErrorNumber SHOULD alwayx be specified for proper error logging.
	 * @param oDefaultString a default sting (fall back) for the additional error details 
	 *           (to the error number). Will always be logged together with the
  	 *           "oInitErrorDetails" string. This default string will be deleted
	 *           if a NLS interpreted error description is available.
 	 * @param oInitErrorDetails optional information, such as SQLException string, etc.
	 *           CAN be "null" but NOT recommended.
   	 */
	private void handleInitError(String oInitErrorNumber, String oDefaultString, String oInitErrorDetails) {

	    DocLogger objLogger = DocLogger.getInstance();
	    DocTracer objTracer = DocTracer.getInstance();
	    DocNLSBaseObject objNLSObject = null;
	    StringBuffer objErrorBuffer = new StringBuffer();
	    // Log entries always use the English message category, whatever locale clients use.
	    String tEN = "en";

	    //////////////////////////////////////////////////////////////////////////////////
	    // this method will set the intialization switch to "failed" !
	    //////////////////////////////////////////////////////////////////////////////////
	    mInitError = true;

	    //////////////////////////////////////////////////////////////////////////////////
	    // get error number and init class data accordingly
	    //////////////////////////////////////////////////////////////////////////////////
	    mInitErrorNumber = oInitErrorNumber;
	    // The substitute keeps the message lookup and the composed log line free of null.
	    if (mInitErrorNumber == null) {
			mInitErrorNumber = new String("null");
		}
	    // get an instance of the NLS object
	    //////////////////////////////////////////////////////////////////////////////////
	    // log needs the INITIAL language category
	    //////////////////////////////////////////////////////////////////////////////////
	    objNLSObject = DocNLSObject.getInstance(tEN);

	    //////////////////////////////////////////////////////////////////////////////////
	    // retrieve and write log string of the initial error
	    //////////////////////////////////////////////////////////////////////////////////
	    if (objNLSObject != null) {
	        	mInitErrorText = objNLSObject.getMessage("DOC1010E");
		} else {
			mInitErrorText = "An error occurred during the initialization of the servlet.";
		}

	    //////////////////////////////////////////////////////////////////////////////////
	    // retrieve and write log string of the detail error
	    //////////////////////////////////////////////////////////////////////////////////
	    if (objNLSObject != null) {
	        	// When NLS texts are available, the translated message replaces oDefaultString;
	        	// the default text is used only without NLS.
	        	objErrorBuffer.append(objNLSObject.getMessage(mInitErrorNumber));
	        	objErrorBuffer.append(" (");
			objErrorBuffer.append(mInitErrorNumber);
			objErrorBuffer.append(") ");
		} else {
			objErrorBuffer.append(oDefaultString);
			objErrorBuffer.append(" ");
		}
	    if (oInitErrorDetails != null) {
	        objErrorBuffer.append(oInitErrorDetails);
	    }
	    mInitErrorDetails = objErrorBuffer.toString();

	    //////////////////////////////////////////////////////////////////////////////////
	    // build and write the combined error message into the traces and servlet log
	    //////////////////////////////////////////////////////////////////////////////////
	    objErrorBuffer.setLength(0);
	    objErrorBuffer.append(mInitErrorNumber);
	    objErrorBuffer.append(": ");
	    objErrorBuffer.append(mInitErrorText);
	    objErrorBuffer.append(" (");
	    objErrorBuffer.append(mInitErrorDetails);
	    objErrorBuffer.append(")");

	    //////////////////////////////////////////////////////////////////////////////////
	    // if objects are available, log everything
	    //////////////////////////////////////////////////////////////////////////////////
	    if (objLogger != null)
	        {
	        // The generic DOC1010E entry is logged first, then the specific error number.
	        objLogger.log("DOC1010E", null, this);
	        // write the detail error                                 
	        objLogger.log(mInitErrorNumber, null, this);
	    }
	    if (objTracer != null)
	    {
	        objTracer.traceError(this, objErrorBuffer.toString());                        
	    }
	    // The servlet log is written only if the parent has set the servlet context.
	    if(mServletContext != null)
	        {
	            mServletContext.log(objErrorBuffer.toString());
	    }                
	}
}
