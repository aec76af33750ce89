package com.ibm.doc.server;

import com.ibm.doc.util.DocCfgASFServletObject;
import com.ibm.doc.util.DocCfgLoggingObject;
import com.ibm.doc.util.DocCfgMailingObject;
import com.ibm.doc.util.DocCfgPreviewObject;
import com.ibm.doc.util.DocCfgPreviewTransform;
import com.ibm.doc.util.DocCfgSecurityObject;
import com.ibm.doc.util.DocCfgSpellcheckObject;
import com.ibm.doc.util.DocCfgTracingObject;
import com.ibm.doc.util.DocConfigObject;
import com.ibm.doc.util.DocLogger;
import com.ibm.doc.util.DocNLSBaseObject;
import com.ibm.doc.util.DocNLSObject;
import com.ibm.doc.util.DocTracer;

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

/**
 * Servlet to configure the ASF Server.
 * <p>
 * The servlet init parameter <code>configpath</code> names the
 * configuration file, the init parameter <code>configxsl</code> names
 * the XSL file which is used to build the configuration form.
 */
public class DocASFServerConfigServlet extends DocConfigServlet
{

    private static final boolean DAISYSUPPORT = false;                                               // disable daisy support

  private static final String LINE_SEPARATOR = System.getProperty("line.separator");
  private static final String FILE_SEPARATOR = System.getProperty("file.separator");

    //
    // Things required for debugging ...
    //
    private static final boolean DEBUG = false;

    //
    // Members to do the work in this servlet.
    //
    private static final String SERVLETNAME = "DocASFServerConfigServlet";

    private boolean                    mDisplayErrorHTML                 = false;                    // output error HTML page
    private boolean                    mErrorInInit                      = false;                    // error in init method
    private boolean                    mErrorInGet                       = false;                    // error in GET method
    private Vector                     mVectorErrorMessageNumbers        = null;                     // vector of message numbers
    private String                     mXSLConfigFileName                = null;
    private DocConfigObject         mDocConfigObj                     = null;                     // doc configuration object
    private DocCfgASFServletObject  mDocCfgASFServletObj              = null;                     // doc servlet configuration object
    private DocCfgPreviewObject     mDocCfgPreviewObj                 = null;                     // preview directory
    private DocCfgMailingObject     mDocCfgMailingObj                 = null;                     // mail configuration object
    private DocCfgSpellcheckObject  mDocCfgSpellcheckObj              = null;                     // spellcheck configuration
    private DocCfgLoggingObject     mDocCfgLoggingObj                 = null;                     // log configuration
    private DocCfgTracingObject     mDocCfgTracingObj                 = null;                     // trace configuration object
    private DocCfgSecurityObject    mDocCfgSecurityObj                = null;                     // security configuration object
    private DocNLSBaseObject        mDocNLSObj                        = null;   // default language object

    private String                     mInstallationPath                 = null;                     // the installation path
    private String                     mServletContextDocumentRoot       = null;                     // the servlet context
    private String mConfigPath = null;                   // the path to the config file

    private DocTracer               mTraceObj                         = null;                     // Trace object
    private DocLogger               mLogObj                           = null;                     // Log object

    private String                     mNLSPath                          = null;                     // the NLS path
    private String                     mXSLPath                          = null;


    private String mASFServletDefaultLanguage     = "en";
    private String                     mNLSPathConfirmed                 = null;                     // the confirmed NLS path

    private String                     mOSArchitecture                   = null;                     // the OS architecture, e.g. 390


    /**
     * Initialization of the servlet.
     *
     * Implements the <code>init</code> method of the superclass.
     * @param config The servlet configuration.
     * @exception ServletException Error in servlet environment.
     */
    public void init(ServletConfig config)
    throws ServletException
    {
        super.init(config, SERVLETNAME);                                                              // call superclass

        //
        // Trace.
        // Note: Do not call the trace routines from the constructor.
        // Initialize the trace is done in the init method.
        //
        doUserTrace("DocASFServerConfigServlet init() started");

        //
        // Get an instance of the default NLS object and save it for future reference.
        // This will be used to print error messages.
        //
        mDocNLSObj = getDefNLSObject();                                                         // get nls object
        mVectorErrorMessageNumbers = new Vector();
        //
        // Get the installation path from the settings
        //
        mInstallationPath = getInstallationPath();                                                    // get installation path
        doUserTrace(SERVLETNAME
                + " mInstallationPath = "
                + mInstallationPath);
        //
        // Get the servlet context of this servlet
        // The servlet context is used to query the name of the document root directory.
        //
        mServletContextDocumentRoot = mServletContext.getRealPath("");
        doUserTrace(SERVLETNAME
                  + " init() mServletContextDocumentRoot = "
                  + mServletContextDocumentRoot);
        //
        // Get the configuration file
        //
        mConfigPath = (String) mInitData.get("configpath");                                   // get configuration path
        doUserTrace(SERVLETNAME
                  + " init() mConfigPath (init parameter) = "
                  + mConfigPath);

        if( ( mConfigPath == null ) || ( mConfigPath.length() == 0 ) )
        {

            handleInitError("DOC1011E",
                            "The servlet init parameter configpath could not be read.",
                            SERVLETNAME + "configpath");

        	mErrorInInit = true;
        	mDisplayErrorHTML = true;
        	doErrorTrace(SERVLETNAME + " Errormessage DOC1011E raised");
        	mVectorErrorMessageNumbers.addElement("DOC1011E");
        }
        else
        {
            doUserTrace(SERVLETNAME
                      + " init() mConfigPath (corrected) = "
                      + mConfigPath);

            //
            // Get the config objects and save them for future reference
            //
            getConfigObjects();

            //
            // Get the OS Architecture
            //
            mOSArchitecture = System.getProperty("os.arch");

            //
            // Trace.
            // Note: Do not call the trace routines from the constructor.
            // Initialize the trace is done in the init method.
            //
            doUserTrace("DocASFServerConfigServlet init() ended      ");
        }
    }


    /**
     * Executes the get method for this servlet.
     *
     * Implements the <code>get</code> method of the superclass
     * @param request Request data.
     * @param response Response data.
     * @exception ServletException Error in servlet environment.
     * @exception IOException Error I/O.
     */
    public synchronized void doGet(HttpServletRequest  request,
                      HttpServletResponse response)
    throws ServletException,
           IOException
    {
        boolean               fileReadable         = false;               // configuration file is readable
        boolean               fileWriteable        = false;               // configuration file is writeable
        //
        // Response data.
        //
        String[]              formKeys             = null;
        String[]              formValues           = null;
        //
        // Writer
        //
        PrintWriter           out                  = null;
        //
        // Filename which could not be read/written
        //
        String[]              errorArgs            = new String[1];
        //
        // Parameter tags
        //
        int                   size                 = 0;                   // size of the array
        String                tag                  = null;
        //
        // Trace.
        //
        doUserTrace( "DocASFServerConfigServlet doGet() started ");
        //
        // Trace the HTTP data if tracing set to FINE.
        //
        traceHTTPServletRequestData(request,
                                    SERVLETNAME);

        //
        // Get the configuration forms XSL file
        //
        mXSLConfigFileName = (String) mInitData.get("configxsl");                                   // get configuration path
        doUserTrace(SERVLETNAME
                  + " doGet() \tmXSLConfigFileName(init parameter) = "
                  + mXSLConfigFileName);

        mXSLConfigFileName = getCorrectFullFileName(SERVLETNAME,
                                                    "xsl",
                                                    "docconfig.xsl",
                                                    mXSLPath,
                                                    mServletContextDocumentRoot,
                                                    mInstallationPath,
                                                    mXSLConfigFileName);

        if((mXSLConfigFileName == null) || (mXSLConfigFileName.length() == 0))
        {
            handleInitError("DOC1011E",
                            "The servlet init parameter configpath could not be read.",
                            SERVLETNAME + "configxsl");

            mErrorInGet = true;
            mDisplayErrorHTML = true;
            mVectorErrorMessageNumbers.addElement("DOC1011E");
            response.setContentType("text/html");
            writeErrorMessageToHTMLPage(response.getWriter(), mDocNLSObj,
                                        (mDocNLSObj != null) ? "DOC0535E " + mDocNLSObj.getMessage("DOC0535E")
                                                             : "DOC0536E A severe error has occurred. Contact the system administrator.",
                                        mVectorErrorMessageNumbers);
            mVectorErrorMessageNumbers.removeAllElements();
            mDisplayErrorHTML = false;
        }
        else
        {
            doUserTrace(SERVLETNAME
                      + " doGet() \tmXSLConfigFileName(corrected) = "
                      + mXSLConfigFileName);

            //
            // Determine if the configuration file is accessible
            //
            fileReadable  =  isFileReadable (mConfigPath);
            fileWriteable  = isFileWriteable (mConfigPath);
            if  ((fileReadable) && (fileWriteable))
            {
                doUserTrace(SERVLETNAME
                          + " doGet() mConfigPath = "
                          + mConfigPath
                          + " is readable and writeable");
            }
            else
            {
                mDisplayErrorHTML = true;
                mErrorInGet = true;
                errorArgs[0] = mConfigPath;
                if (!fileReadable)
                {
                    String msgno = makeErrorMessage(mDocNLSObj,
                                                     "DOC0502E",
                                                     errorArgs);
                    mVectorErrorMessageNumbers.addElement(msgno);
                    doErrorTrace(SERVLETNAME + " Errormessage DOC0502E raised");
                }
                if (!fileWriteable)
                {
                    String msgno = makeErrorMessage(mDocNLSObj,
                                                     "DOC0510E",
                                                     errorArgs);
                    mVectorErrorMessageNumbers.addElement(msgno);
                    doErrorTrace(SERVLETNAME + " Errormessage DOC0510E raised");
                }
            }
            //
            // Check whether the XSL file can be read, otherwise an error page is shown
            //
            if (!isFileReadable(mXSLConfigFileName))
            {
                mDisplayErrorHTML = true;
                mErrorInGet = true;
                errorArgs[0] = mXSLConfigFileName;
                String msgno = makeErrorMessage(mDocNLSObj,
                                                 "DOC0502E",
                                                 errorArgs);
                mVectorErrorMessageNumbers.addElement(msgno);
                doUserTrace(SERVLETNAME + " Errormessage DOC0502E raised");
            }
            else
            {
                doUserTrace(SERVLETNAME
                          + " doGet() mXSLConfigFileName = "
                          + mXSLConfigFileName
                          + " is readable");
            }

            //
            // Set the response type to HTML.
            //
            response.setContentType("text/html");                                     // set response type to HTML
            //
            // Get a writer for output.
            //
            out = response.getWriter();

        	//
        	// Display error HTML page when an error occurred before.
        	//
        	if (mDisplayErrorHTML == true)
        	{
        		//
        		// Write HTML error page to stream
        		//
                doUserTrace(SERVLETNAME + " doGet - Before writeErrorMessageToHTMLFile");

                String msgStart ;
        		if(mDocNLSObj != null)
        		{
        			msgStart = "DOC0535E ";
        			msgStart = msgStart + mDocNLSObj.getMessage("DOC0535E");
        		}
        		else
        		{
        			msgStart = "DOC0536E A severe error has occurred. Contact the system administrator.";
        		}
        		writeErrorMessageToHTMLPage(out, mDocNLSObj, msgStart, mVectorErrorMessageNumbers);
            	mVectorErrorMessageNumbers.removeAllElements();
        		//
        		// If an error happened during the get, reset the error display.
        		//
        		if (mErrorInGet == true)
        		{
        			mDisplayErrorHTML = false;
        		}
        		doUserTrace(SERVLETNAME + " doGet - After   writeErrorMessageToHTMLFile");
        	}
        	//
        	// Display defaults if no error occurred before.
        	//
        	else
        	{
                size = 14;
                formKeys = new String[size];
                formValues = new String[size];

                if (mNLSPathConfirmed == null)
                {
                    if (mNLSPath != null)
                    {
                        mNLSPathConfirmed = mNLSPath;
                    }
                }
                formKeys[0] = "anlspathelement";
                formValues[0] = mNLSPathConfirmed;
                formKeys[1] = "adc4asfversion";
                formValues[1] = "1.1.6.38.1060";
                //
                // The OS Architecture
                //
                formKeys[2] = "aosarchitecture";
                formValues[2] = mOSArchitecture;

                formKeys[3] ="alangelement";
                formValues[3] =  mASFServletDefaultLanguage;

                //
                // Dictionaries
                //
                formKeys[4] = "adanskdic";
                tag = "dansk.dic";
                formValues[4] = mDocNLSObj.getString(tag);

                formKeys[5] = "adeutschdic";
                tag = "deutsch.dic";
                formValues[5] = mDocNLSObj.getString(tag);

                formKeys[6] = "adeutsch2dic";
                tag = "deutsch2.dic";
                formValues[6] = mDocNLSObj.getString(tag);

                formKeys[7] = "adschweizdic";
                tag = "dschweiz.dic";
                formValues[7] = mDocNLSObj.getString(tag);

                formKeys[8] = "aespanadic";
                tag = "espana.dic";
                formValues[8] = mDocNLSObj.getString(tag);

                formKeys[9] = "afrancaisdic";
                tag = "francais.dic";
                formValues[9] = mDocNLSObj.getString(tag);

                formKeys[10] = "anederlnddic";
                tag = "nederlnd.dic";
                formValues[10] = mDocNLSObj.getString(tag);

                formKeys[11] = "anedplusdic";
                tag = "nedplus.dic";
                formValues[11] = mDocNLSObj.getString(tag);

                formKeys[12] = "aukdic";
                tag = "uk.dic";
                formValues[12] = mDocNLSObj.getString(tag);

                formKeys[13] = "ausdic";
                tag = "us.dic";
                formValues[13] = mDocNLSObj.getString(tag);

                //
                // Get the NLS data hashtable
                //
                Hashtable nlsDataHashtable = getNLSDataHashtable(mDocNLSObj);
                DocTracer.getInstance().traceUser(this,"DocASFServerConfigServlet TXT_BUT_RESET ztxtbutres "+nlsDataHashtable.get("ztxtbutreset"));
                //
                // Build the form
                //
                int retcod = 0;
                retcod = buildForm(SERVLETNAME,
                                   out,
                                   mConfigPath,
                                   formKeys,
                                   formValues,
                                   nlsDataHashtable,
                                   mXSLConfigFileName);
                switch (retcod) {
                   case -2 :
                      mDisplayErrorHTML = true;
                      mErrorInGet = true;
                      mVectorErrorMessageNumbers.addElement("DOC1031E");                  // Error in buildForm. Form could not be created.
                      doGet(request,
                            response);
                      break;
                   case -1 :
                      mDisplayErrorHTML = true;
                      mErrorInGet = true;
                      mVectorErrorMessageNumbers.addElement("DOC1030E");         // Error in buildForm. Form could not be created.
                      doGet(request, response);
                      break;
                  }
              }
              //
              // Trace.
              //
              doUserTrace( SERVLETNAME + " doGet() ended");
         }
      }

    /**
     * Implements the <code>post</code> method of the superclass
     * @param request Request data.
     * @param response Response data.
     * @exception ServletException Error in servlet environment.
     * @exception IOException Error I/O.
     */
    public synchronized void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

        //
        // Forms fields
        //
        int i;
        String[] vInpNLSEnabledLanguageCodes = null;
        String[] vInpDictionaries = null;
        String[] vInpTracingTraceTypes = null;
        String[] vDictionariesArray = null;
        String[] vTracingClassesArray = null;
        //
        // Filters for files
        //
        DictionaryFileFilter dictionaryFileFilter = new DictionaryFileFilter();
        NLSResourceFileFilter nlsResourceFileFilter = new NLSResourceFileFilter();
        XSLFileFilter xslFileFilter = new XSLFileFilter();

        File xslDirectory = null;
        String xslFiles[] = null;
        String fullDirectoryPath = null;
        String documentConversionDirectory = null;

        String xslPath = mServletContext.getRealPath("");
        String networkConfigPathDirectory = null;
        String xslConversionConfigPathDirectory = null;
        String logDirectoryPath = null;
        String traceDirectoryPath = null;

        String hVInputNLSPath = null;
        String hVInpNetworkConfigPath = null;
        String hVInpDocumentConversionPath = null;
        String hVInpDocumentConversionConfigPath = null;
        String hVInpLogGenericFilepath = null;
        String hVInpLogFileExtension = null;
        String hVInpLogNumberOfGenerations = null;
        String hVInpLogFileSize = null;
        String hVInpLogRecordLength = null;
        String hVInpTraceGenericFilepath = null;
        String hVInpTraceSessionTraceMode = null;
        String hVInpTraceFileExtension = null;
        String hVInpTraceRecordLength = null;
        String hVInpTracingClasses = null;

        String hVInpLoggingEnabledCheckBox = null;
        String hVInpTracingEnabledCheckBox = null;

        String hVInpCustomerName = null;
        String hVInpComment = null;

        String hVInpSecurityClass = null;
        String hVInpSecurityPath = null;
        String hVInpSecurityEncryptionEnabledCheckBox = null;
        String hVInpSecurityClientIpCheckEnabledCheckBox = null;

        String hVInpSpellcheckEnabledCheckBox = null;
        String hVInpDictionaryPath = null;

        String hVInpASFServletDefaultLanguage = null;
        String hVInpASFServletSessionCleanupPeriod = null;
        String hVInpASFServletSessionMaximumAge = null;
        String hVInpASFServletReplaceSessionOnResignOn = null;
        String hVInpASFServletPerformanceEnabledCheckBox = null;
        String hVInpASFServletPreviewHTMLPath = null;
        String hVInpASFServletPreviewNumberOfTransforms = null;
        int hVInpASFServletPreviewNumberOfTransformsInt = 0;

        //
        // Arrays for the preview transformations
        //
        String[]  asAsfServletPreviewTransform          = null;
        String[]  asAsfServletPreviewTransformName      = null;
        String[]  asAsfServletPreviewTransformExtension = null;
        String[]  asAsfServletPreviewTransformPath      = null;
        String[]  asAsfServletPreviewTransformCommand   = null;
        String[]  asAsfServletPreviewTransformClass     = null;
        String[]  asAsfServletPreviewTransformURL       = null;
        boolean[] bAsfServletPreviewTransformPathIsPds  = null;

        //
        // Set to 0 when an entered value is invalid, the configuration is not written then
        //
        int configValid = 1;

        //
        // Get the parameters
        //
        doUserTrace(SERVLETNAME + " doPost() started");
        if ((getValue(request, "back") != null) && getValue(request, "back").equals(mDocNLSObj.getString("TXT_BUT_BACK")))
        {
            doGet(request, response);
        }
        else
        {
            String[] dummy = {" "};
            //
            // Set the response type to HTML.
            //
            response.setContentType("text/html");
            response.setHeader("pragma", "no-cache");

            //
            // Get a writer for output.
            //
            PrintWriter out = response.getWriter();

            out.print("<HTML><HEAD></HEAD><BODY>");

            getConfigObjects();

            //
            // Set new values
            //
            if (mDocNLSObj.getString("TXT_BUT_OK").equals(getValue(request, "action")))
            {
                //
                // NLS Path
                //
                hVInputNLSPath = getValue(request, "languagepath");
                if (hVInputNLSPath == null)
                {
                    response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No NLS Path specified.");
                    return;
                }

                //
                // Check if the NLS path is a valid directory
                // If it is not a valid directory or does not contain any language files, write an error message
                //
                File testFile = new File(hVInputNLSPath);
                if(testFile == null)
                {
                    out.println("<h3>Entered NLS path is not a valid directory</h3>");
                    configValid = 0;
                }
                else
                {
                    String[] xmlResourceFiles = testFile.list(nlsResourceFileFilter);
                    if ((xmlResourceFiles == null) || (xmlResourceFiles.length == 0))
                    {
                        if (mDocNLSObj == null)
                        {
                            out.println("<h3> DOC0551E The language path does not contain language files.</h3>");
                        }
                        else
                        {
                            out.println("<h3> DOC0551E " + mDocNLSObj.getMessage("DOC0551E") + "</h3>");
                        }
                        configValid = 0;
                    }
                }

                //
                // Get the selected NLS languages
                //
                vInpNLSEnabledLanguageCodes = request.getParameterValues("languagecodes");
                if (vInpNLSEnabledLanguageCodes != null)
                {
                    doUserTrace(SERVLETNAME + " doPost() " + "List of languagecodeselection");
                    for (i = 0; i < vInpNLSEnabledLanguageCodes.length; i++)
                    {
                        doUserTrace(SERVLETNAME + " doPost() " + "vInpNLSEnabledLanguageCodes[ " + i + "] = " + vInpNLSEnabledLanguageCodes[i]);
                    }
                }
                else
                {
                    if (vInpNLSEnabledLanguageCodes == null)
                    {
                        response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No NLS Enabled Language codes specified.");
                        return;
                    }
                }

                //
                // Network Configuration Filename
                //
                hVInpNetworkConfigPath = getValue(request, "networkpath");
                if (hVInpNetworkConfigPath == null)
                {
                    response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Network Config Filename  specified.");
                    return;
                }
                else
                {
                    //
                    // Check whether the directory portion exists
                    //
                    networkConfigPathDirectory = getDirectoryPart(hVInpNetworkConfigPath);
                    if (!isDirectoryExisting(networkConfigPathDirectory))
                    {
                        if (mDocNLSObj == null)
                        {
                            out.println("<h3> DOC0504E The directory component of Configuration file for network configuration does not exist.</h3>");
                        }
                        else
                        {
                            out.println("<h3> DOC0504E " + mDocNLSObj.getMessage("DOC0504E", new String[] { mDocNLSObj.getString("TXT_LAB_NETWORKCONFIGFILENAME") }) + "</h3>");
                        }
                        configValid = 0;
                    }
                }
                //
                // Document Conversion Path
                //
                hVInpDocumentConversionPath = getValue(request, "documentconversionpath");

                if (hVInpDocumentConversionPath == null)
                {
                    response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Document Conversion Path specified.");
                    return;
                }
                else
                {
                   //
                   // Check whether the directory portion exists
                   //
                    if (!xslPath.endsWith(FILE_SEPARATOR))
                    {
                        xslPath = new StringBuffer(xslPath).append(FILE_SEPARATOR).toString();
                    }
                    fullDirectoryPath = new StringBuffer(xslPath).append(hVInpDocumentConversionPath).toString();
                    documentConversionDirectory = getCorrectFullDirectoryName(SERVLETNAME,
                                                                              hVInpDocumentConversionPath,
                                                                              xslPath,
                                                                              mInstallationPath,
                                                                              fullDirectoryPath);
                    if (!isDirectoryExisting(documentConversionDirectory))
                    {
                        if (mDocNLSObj == null)
                        {
                            out.println("<h3> DOC0504E The directory component of Document conversion path does not exist.</h3>");
                        }
                        else
                        {
                            out.println("<h3> DOC0504E " + mDocNLSObj.getMessage("DOC0504E", new String[] { mDocNLSObj.getString("TXT_LAB_DOCUMENTCONVERSIONPATH") }) +"</h3>");
                        }
                        configValid = 0;
                    }
                    else
                    {
                        xslDirectory = new File(documentConversionDirectory);
                        xslFiles = xslDirectory.list(xslFileFilter);
                        if ((xslFiles == null) || (xslFiles.length == 0))
                        {
                            if (mDocNLSObj == null)
                            {
                                out.println("<h3> DOC0554E The Document conversion HTML path does not contain XSL Files.</h3>");
                            }
                            else
                            {
                                out.println("<h3> DOC0554E " + mDocNLSObj.getMessage("DOC0554E", new String[] { mDocNLSObj.getString("TXT_LAB_DOCUMENTCONVERSIONHTMLPATH") }) + "</h3>");
                            }
                            configValid = 0;
                        }
                    }
                }

          //
          // Document Conversion Config File Name
          // Check whether the directory portion exists
          //
          hVInpDocumentConversionConfigPath = getValue(request, "documentconversionconfigfilename");
          if (hVInpDocumentConversionConfigPath == null) {
             response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Document Conversion Config Filename  specified.");
             return;
          } else {
             xslConversionConfigPathDirectory = getDirectoryPart(hVInpDocumentConversionConfigPath);
             if (!isDirectoryExisting(xslConversionConfigPathDirectory)) {
               if (mDocNLSObj == null)
               {
                 out.println("<h3> DOC0504E The directory component of Configuration file for document conversion does not exist.</h3>");
               }
               else
               {
                  out.println("<h3> DOC0504E " + mDocNLSObj.getMessage("DOC0504E", new String[] { mDocNLSObj.getString("TXT_LAB_DOCUMENTCONVERSIONCONFIGFILENAME") }) + "</h3>");
               }
               configValid = 0;
            }
         }

          //
          // Logging object
          //
          // Enabled checkbox
          hVInpLoggingEnabledCheckBox = getValue(request, "loggingenabled");
          // GenericFileName
          hVInpLogGenericFilepath = getValue(request, "logginggenericfilename");
          if (hVInpLogGenericFilepath == null)
          {
             response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Logging Generic file specified.");
             return;
          }
          else {
             //
             // Check whether the directory portion exists
             //
             logDirectoryPath = getDirectoryPart(hVInpLogGenericFilepath);
             if (!isDirectoryExisting(logDirectoryPath))
             {
               if (mDocNLSObj == null)
               {
                  out.println("<h3> DOC0504E The directory component of Generic Log file name does not exist.</h3>");
               }
               else
               {
                  out.println("<h3> DOC0504E " + mDocNLSObj.getMessage("DOC0504E", new String[] { mDocNLSObj.getString("TXT_LAB_LOGGENERICFILENAME") }) + "</h3>");
               }
               configValid = 0;
           }
         }
         // LogFileExtension
         hVInpLogFileExtension = getValue(request, "loggingextension");
         if (hVInpLogFileExtension == null)
         {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Log File extension specified.");
            return;
      }

         // Number of Generations
         hVInpLogNumberOfGenerations = getValue(request, "loggingnumberofgenerations");
         if (hVInpLogNumberOfGenerations == null)
         {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Log  Number of Generations specified.");
            return;
      }

         // File Size
         hVInpLogFileSize = getValue(request, "loggingfilesize");
         if (hVInpLogFileSize == null)
         {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Log  File max size specified.");
            return;
      }

         // Record length
         hVInpLogRecordLength = getValue(request, "logrecordlength");
         if (hVInpLogRecordLength == null)
         {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Log  Record length specified.");
            return;
      }

         //
         // Tracing
         //
         // Enabled checkbox
         hVInpTracingEnabledCheckBox = getValue(request, "tracingenabled");

         hVInpTraceSessionTraceMode = getValue(request, "tracingsessiontrace");
         if (hVInpTraceSessionTraceMode == null)
         {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Tracing Session Trace mode specified.");
            return;
         }

         // GenericFileName
         hVInpTraceGenericFilepath = getValue(request, "tracinggenericfilename");
         if (hVInpTraceGenericFilepath == null)
         {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Tracing Generic file specified.");
            return;
      }
         else {
            //
            // Check whether the directory portion exists
            //
            traceDirectoryPath = getDirectoryPart(hVInpTraceGenericFilepath);
            if (!isDirectoryExisting(traceDirectoryPath)) {
               if (mDocNLSObj == null){
                  out.println("<h3> DOC0504E The directory component of Generic Trace file name does not exist.</h3>");
               }
               else
               {
                out.println("<h3> DOC0504E " + mDocNLSObj.getMessage("DOC0504E", new String[] { mDocNLSObj.getString("TXT_LAB_TRACEGENERICFILENAME") }) + "</h3>");
            }
               configValid = 0;
          }
      }

         // TraceFileExtension
         hVInpTraceFileExtension = getValue(request, "tracingextension");
         if (hVInpTraceFileExtension == null)
         {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Trace file extension specified.");
            return;
      }

         // Trace Type
         vInpTracingTraceTypes = request.getParameterValues("tracingtracetypes");
         if (vInpTracingTraceTypes == null)
         {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Trace Types specified.");
            return;
      }

         // Tracing Class
         hVInpTracingClasses = getValue(request, "tracingclasses");
         if (hVInpTracingClasses == null)
         {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Trace classes specified.");
            return;
      }

	 // Record length
         hVInpTraceRecordLength = getValue(request, "tracerecordlength");
         if (hVInpTraceRecordLength == null)
         {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Trace  Record length specified.");
            return;
      }

         //
         // Security
         //
         // Enabled checkbox
         hVInpSecurityEncryptionEnabledCheckBox = getValue(request, "securityencryptionenabled");

         // Class
         hVInpSecurityClass = getValue(request, "securityclass");
         if (hVInpSecurityClass == null)
         {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Security Class specified.");
            return;
      }
         else
         {
            try {
               Class.forName(hVInpSecurityClass);
            }
            catch (ClassNotFoundException ce) {
               if (mDocNLSObj == null) {
                  out.println("<h3> DOC0555E The class for the class name " + replaceXMLChars(hVInpSecurityClass) +" does not exist </h3>");
               }
               else
               {
                  out.println("<h3> DOC0555E " + mDocNLSObj.getMessage("DOC0555E", new String[] { mDocNLSObj.getString("TXT_LAB_SECURITYCLASS") }) + "</h3>");
               }
               configValid = 0;
            }
         }

         // Path
         hVInpSecurityPath = getValue(request, "securitypath");
         if (hVInpSecurityPath == null)
         {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Security Path specified.");
            return;
      }

	     // Client IP Address Check checkbox
         hVInpSecurityClientIpCheckEnabledCheckBox = getValue(request, "securityclientipaddresscheckenabled");

         //
         // ASF Servlet
         //
         // Default Language
         hVInpASFServletDefaultLanguage = getValue(request, "asfservletdefaultlanguage");
         if (hVInpASFServletDefaultLanguage == null)
         {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No ASF Servlet Default Language specified.");
            return;
      }

         // Session Cleanup Period
         hVInpASFServletSessionCleanupPeriod = getValue(request, "asfservletsessioncleanupperiod");
         if (hVInpASFServletSessionCleanupPeriod == null)
         {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No ASF Servlet Session Cleanup Period specified.");
            return;
      }

         // SessionMaximumAge
         hVInpASFServletSessionMaximumAge = getValue(request, "asfservletsessionmaximumage");
         if (hVInpASFServletSessionMaximumAge == null)
         {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No ASF Servlet Session Maximum Age specified.");
            return;
      }

         // Preview HTML Path
         hVInpASFServletPreviewHTMLPath = getValue(request, "asfservletpreviewhtmlpath");
         if (hVInpASFServletPreviewHTMLPath == null)
         {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No ASF Servlet Preview HTML Path specified.");
            return;
      }

	     // ReplaceSessionOnResignon checkbox
         hVInpASFServletReplaceSessionOnResignOn = getValue(request, "asfservletreplacesessiononresignon");

         // PerformanceChecking enabled checkbox
         hVInpASFServletPerformanceEnabledCheckBox = getValue(request, "asfservletperformancecheckenabled");

         //
         // Preview Details
         //
         // Number of Transformations
         hVInpASFServletPreviewNumberOfTransforms = getValue(request, "asfservletpreviewnumberoftransforms");
         if (hVInpASFServletPreviewNumberOfTransforms == null)
         {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No ASF Servlet Preview Number of Transforms specified.");
            return;
      }
         try {
            hVInpASFServletPreviewNumberOfTransformsInt = (new Integer(hVInpASFServletPreviewNumberOfTransforms)).intValue();
         }
         catch (NumberFormatException ne) {
         }

         if (hVInpASFServletPreviewNumberOfTransformsInt > 0) {
            //
            // Arrays for the preview transformations
            //
            asAsfServletPreviewTransform          = new String[hVInpASFServletPreviewNumberOfTransformsInt];
            asAsfServletPreviewTransformName      = new String[hVInpASFServletPreviewNumberOfTransformsInt];
            asAsfServletPreviewTransformExtension = new String[hVInpASFServletPreviewNumberOfTransformsInt];
            String[]  asAsfServletPreviewTransformPathPds   = new String[hVInpASFServletPreviewNumberOfTransformsInt];
            asAsfServletPreviewTransformPath      = new String[hVInpASFServletPreviewNumberOfTransformsInt];
            asAsfServletPreviewTransformCommand   = new String[hVInpASFServletPreviewNumberOfTransformsInt];
            asAsfServletPreviewTransformClass     = new String[hVInpASFServletPreviewNumberOfTransformsInt];
            asAsfServletPreviewTransformURL       = new String[hVInpASFServletPreviewNumberOfTransformsInt];
            boolean[] bAsfPreviewTransform                  = new boolean[hVInpASFServletPreviewNumberOfTransformsInt];
            bAsfServletPreviewTransformPathIsPds  = new boolean[hVInpASFServletPreviewNumberOfTransformsInt];

            //
            // Get the scalar values of the preview transformations vectors
            //
            String asfServletPreviewTransformCounterString = null;

            //
            // Get data from the preview form fields
            //
            for (i = 0; i < hVInpASFServletPreviewNumberOfTransformsInt; i++) {
                asfServletPreviewTransformCounterString = new Integer(i+1).toString();
                asAsfServletPreviewTransform[i] = getValue(request, "asfservletpreviewtransformenabled"+asfServletPreviewTransformCounterString);
                if (asAsfServletPreviewTransform[i] == null) {
                    asAsfServletPreviewTransform[i] = new String("N");
                    bAsfPreviewTransform[i] = false;
                }
                else {
                    asAsfServletPreviewTransform[i] = new String("Y");
                    bAsfPreviewTransform[i] = true;
                }
                asAsfServletPreviewTransformName[i] = getValue(request, "asfservletpreviewtransformname"+asfServletPreviewTransformCounterString);
                if (asAsfServletPreviewTransformName[i] == null) {
                    response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No ASF Servlet Preview Transformation Name " + asfServletPreviewTransformCounterString + " specified.");
                    return;
                }

                asAsfServletPreviewTransformExtension[i] = getValue(request, "asfservletpreviewtransformextension"+asfServletPreviewTransformCounterString);
                if (asAsfServletPreviewTransformExtension[i] == null) {
                    response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No ASF Servlet Preview Transformation Extension " + asfServletPreviewTransformCounterString + " specified.");
                    return;
                }
                if (mOSArchitecture.equals("390")) {
                    asAsfServletPreviewTransformPathPds[i] = getValue(request, "asfservletpreviewtransformpathpdsnotation"+asfServletPreviewTransformCounterString);
                    if (asAsfServletPreviewTransformPathPds[i] != null) {
                        bAsfServletPreviewTransformPathIsPds[i] = true;
                    } else {
                        bAsfServletPreviewTransformPathIsPds[i] = false;
                    }
                } else {
                    asAsfServletPreviewTransformPathPds[i] = null;
                    bAsfServletPreviewTransformPathIsPds[i] = false;
                }

                asAsfServletPreviewTransformPath[i] = getValue(request, "asfservletpreviewtransformpath"+asfServletPreviewTransformCounterString);
                if (asAsfServletPreviewTransformPath[i] == null) {
                    response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No ASF Servlet Preview Transformation Path " + asfServletPreviewTransformCounterString + " specified.");
                    return;
                }

                asAsfServletPreviewTransformCommand[i] = getValue(request, "asfservletpreviewtransformcommand"+asfServletPreviewTransformCounterString);
                if (asAsfServletPreviewTransformCommand[i] == null) {
                    response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No ASF Servlet Preview Transformation Command " + asfServletPreviewTransformCounterString + " specified.");
                    return;
                }

                asAsfServletPreviewTransformClass[i] = getValue(request, "asfservletpreviewtransformclass"+asfServletPreviewTransformCounterString);
                if (asAsfServletPreviewTransformClass[i] == null) {
                    response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No ASF Servlet Preview Transformation Class " + asfServletPreviewTransformCounterString + " specified.");
                    return;
                }
                if (asAsfServletPreviewTransformClass[i].length() != 0) {
                    try {
                        Class.forName(asAsfServletPreviewTransformClass[i]);
                    }
                    catch (ClassNotFoundException ce) {
                       if (mDocNLSObj == null) {
                          out.println("<h3> DOC0555E The class for the class name " + replaceXMLChars(asAsfServletPreviewTransformClass[i]) +" does not exist </h3>");
                       }
                       else
                       {
                          out.println("<h3> DOC0555E " + mDocNLSObj.getMessage("DOC0555E", new String[] { mDocNLSObj.getString("TXT_LAB_ASFSERVLETPREVIEWTRANSFORMCLASS") }) + "</h3>");
                       }
                       configValid = 0;
                    }
                }

                asAsfServletPreviewTransformURL[i] = getValue(request, "asfservletpreviewtransformurl"+asfServletPreviewTransformCounterString);
                if  (asAsfServletPreviewTransformURL[i] == null) {
                    response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No ASF Servlet Preview Transformation URL " + asfServletPreviewTransformCounterString + " specified.");
                    return;
                }

            }
         }

         //
         // Spellcheck
         //
         // Enabled checkbox
         hVInpSpellcheckEnabledCheckBox = getValue(request, "spellcheckenabled");

         // Path
         hVInpDictionaryPath = getValue(request, "dictionariesdictionarypath");
         if (hVInpDictionaryPath == null)
         {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Dictionary Path specified.");
            return;
      }
         else
         {
           //
           // Check whether the directory portion exists
           //
           if (!isDirectoryExisting(hVInpDictionaryPath)) {
              if (mDocNLSObj == null){
                 out.println("<h3> DOC0504E The directory component of Dictionary path does not exist.</h3>");
              }
              else
              {
                 out.println("<h3> DOC0504E " + mDocNLSObj.getMessage("DOC0504E", new String[] { mDocNLSObj.getString("TXT_LAB_DICTIONARYPATH") }) + "</h3>");
              }
              configValid = 0;
         }
        else
        {
            File f = new File(hVInpDictionaryPath);
            vDictionariesArray = f.list(dictionaryFileFilter);
            if (vDictionariesArray != null) {
                vInpDictionaries = request.getParameterValues("dictionaries");
            }
            else
            {
                if (mDocNLSObj == null)
                {
                    out.println("<h3>DOC0550E The dictionary path does not contain dictionaries</h3>");
                }
                else
                {
                    out.println("<h3> DOC0550E " +  mDocNLSObj.getMessage("DOC0550E") + "</h3>");
                }
                configValid = 0;
            }
        }
    }

         //
         // Customer Name
         hVInpCustomerName = getValue(request, "customername");
         if (hVInpCustomerName == null)
         {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Customer Name specified.");
            return;
      }
         hVInpCustomerName = replaceXMLChars(hVInpCustomerName);

         // Comment
         hVInpComment = getValue(request, "comment");
         if (hVInpComment == null)
         {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Comment specified.");
            return;
      }
         hVInpComment = replaceXMLChars(hVInpComment);

         //
         // All parms have been read, we now write the updated configuration file.
         //
         boolean tmpLoggingEnabled = translateStringToBoolean(hVInpLoggingEnabledCheckBox);

         int tmpLoggingRecordLength = -1;
         try
         {
            tmpLoggingRecordLength = (new Integer(hVInpLogRecordLength)).intValue();
         }
         catch (NumberFormatException ne)
         {
         }

         int tmpLoggingNumberOfGenerations = -1;
         try
         {
            tmpLoggingNumberOfGenerations = (new Integer(hVInpLogNumberOfGenerations)).intValue();
         }
         catch (NumberFormatException ne)
         {
         }

         long tmpLoggingFileSize = -1;
         try
         {
            tmpLoggingFileSize = (new Long(hVInpLogFileSize)).longValue();
         }
         catch (NumberFormatException ne)
         {
         }

         boolean tmpTracingEnabled         = translateStringToBoolean(hVInpTracingEnabledCheckBox);
         boolean tmpSecurityEncryptionEnabled =  translateStringToBoolean(hVInpSecurityEncryptionEnabledCheckBox);
         boolean tmpSecurityClientIpCheckEnabled =  translateStringToBoolean(hVInpSecurityClientIpCheckEnabledCheckBox);
         boolean tmpAsfServletResponseTimeCheckEnabled =  translateStringToBoolean(hVInpASFServletPerformanceEnabledCheckBox);

         int tmpTracingRecordLength = -1;
         try
         {
            tmpTracingRecordLength = (new Integer(hVInpTraceRecordLength)).intValue();
         }
         catch (NumberFormatException ne)
         {
         }

         StringTokenizer st = new StringTokenizer( hVInpTracingClasses, "\r\n" );
         vTracingClassesArray = new String[st.countTokens()];
         int index = 0;

         try {
            while( st.hasMoreTokens() )
            {
               vTracingClassesArray[index] = st.nextToken();
               index++;
            }
         } catch ( NoSuchElementException ne ) {}

         int tmpSessionCleanupPeriod = -1;
         try
         {
            tmpSessionCleanupPeriod = (new Integer(hVInpASFServletSessionCleanupPeriod)).intValue();
         }
         catch (NumberFormatException ne)
         {
         }

         int tmpSessionMaximumAge= -1;
         try
         {
            tmpSessionMaximumAge= (new Integer(hVInpASFServletSessionMaximumAge)).intValue();
         }
         catch (NumberFormatException ne)
         {
         }

         boolean tmpASFServletReplaceSessionOnResignOn = translateStringToBoolean(hVInpASFServletReplaceSessionOnResignOn);

         boolean tmpSpellcheckEnabled = translateStringToBoolean(hVInpSpellcheckEnabledCheckBox);
         //
         // Write the values read from the user to their respective objects
         //
         mDocConfigObj.updateNLSPath(hVInputNLSPath);                                                              // write the language path
         //
         // Remove all languages from the NLS language list.
         //
         String[] languageList = mDocConfigObj.getNLSLanguageList();
         if (languageList != null)
         {
            for (int j = 0; j < languageList.length; j++)
            {
               mDocConfigObj.removeLanguage(languageList[j]);
            }
         }
         //
         // Add languages from the selection list.
         //
         if (vInpNLSEnabledLanguageCodes != null)
         {
            for (int j = 0; j < vInpNLSEnabledLanguageCodes.length; j++)
            {
               mDocConfigObj.addLanguage((String) vInpNLSEnabledLanguageCodes[j]);
            }
         }
         mDocConfigObj.updateNetworkConfigFile(hVInpNetworkConfigPath);                                    // write the network config file name
         mDocConfigObj.updateXSLConversionConfigFile(hVInpDocumentConversionConfigPath);                   // write the conversion config
         mDocConfigObj.updateXSLPath(hVInpDocumentConversionPath);                                         // write the conversion path

         mDocCfgLoggingObj.setFilesize(tmpLoggingFileSize);                                                       // write all logging elements
         mDocCfgLoggingObj.setNumberOfGenerations(tmpLoggingNumberOfGenerations);
         mDocCfgLoggingObj.setFilename(hVInpLogGenericFilepath);
         mDocCfgLoggingObj.setRecordlength(tmpLoggingRecordLength);
         mDocCfgLoggingObj.setFileExtension(hVInpLogFileExtension);
         if (tmpLoggingEnabled)                                                                                    // logging enabled?
         {
            mDocCfgLoggingObj.enable();
         }
         else                                                                                                      // handle not enabled
         {
            mDocCfgLoggingObj.disable();
         }

         mDocCfgTracingObj.setFilename(hVInpTraceGenericFilepath);                                                 // write all tracing elements
         mDocCfgTracingObj.setFileExtension(hVInpTraceFileExtension);
         mDocCfgTracingObj.setRecordlength(tmpTracingRecordLength);
         mDocCfgTracingObj.setSessionTraceMode(hVInpTraceSessionTraceMode);
         updateForTracingObject("TrcClass", vTracingClassesArray);                                // update the tracing class list
         updateForTracingObject("TrcType", vInpTracingTraceTypes);                                // update the tracing type list
         if (tmpTracingEnabled)                                                                                    // tracing enabled?
         {
            mDocCfgTracingObj.enable();                                                                            // yes, so enable the config object
         }
         else
         {
            mDocCfgTracingObj.disable();                                                                           // no, so disable the config object
         }

         if (mDocCfgSecurityObj == null)
         {
            configValid = 0;
         }
         else
         {
            mDocCfgSecurityObj.setClass(hVInpSecurityClass);                                                          // write all security elements
            mDocCfgSecurityObj.setPath(hVInpSecurityPath);
            mDocCfgSecurityObj.setEncryptionEnabled(tmpSecurityEncryptionEnabled);
            mDocCfgSecurityObj.setClientIPAddrCheckEnabled(tmpSecurityClientIpCheckEnabled);
         }

         mDocCfgASFServletObj.setSessionMaximumAge(tmpSessionMaximumAge);                                          // write all doc servlet elements
         mDocCfgASFServletObj.setSessionCleanupPeriod(tmpSessionCleanupPeriod);
         mDocCfgASFServletObj.setDefaultLanguage(hVInpASFServletDefaultLanguage);

         mDocCfgPreviewObj.setHTMLPath(hVInpASFServletPreviewHTMLPath);                                            // write all preview directory elements
         DocCfgPreviewTransform PreviewTransform;
         ArrayList transformations = new ArrayList();
         for(i = 0; i < hVInpASFServletPreviewNumberOfTransformsInt; i++) {
            PreviewTransform = new DocCfgPreviewTransform(mDocCfgPreviewObj);

            PreviewTransform.setName(asAsfServletPreviewTransformName[i]);
            PreviewTransform.setExtension(asAsfServletPreviewTransformExtension[i]);
            PreviewTransform.setTransformClass(asAsfServletPreviewTransformClass[i]);
            PreviewTransform.setPath(asAsfServletPreviewTransformPath[i], bAsfServletPreviewTransformPathIsPds[i]);
            PreviewTransform.setCommand(asAsfServletPreviewTransformCommand[i]);
            PreviewTransform.setURL(asAsfServletPreviewTransformURL[i]);
            if (asAsfServletPreviewTransform[i].equals("N")) {
               PreviewTransform.setActive(false);
            } else {
               PreviewTransform.setActive(true);
            }
            transformations.add(PreviewTransform);
         }
         mDocCfgPreviewObj.setTransformList(transformations);

         mDocCfgASFServletObj.setReplaceSessionOnReSignon(tmpASFServletReplaceSessionOnResignOn); // write all servlet elements
         if (tmpAsfServletResponseTimeCheckEnabled) {
             mDocCfgASFServletObj.setPerformanceCheckEnabled("Y");
         }
         else {
             mDocCfgASFServletObj.setPerformanceCheckEnabled("N");
         }

         //
         // Disable all dictionaries found in the path, then enable the selected ones
         //
         mDocCfgSpellcheckObj.setDictionaryPath(hVInpDictionaryPath);                                              // write all spellcheck elements
         mDocCfgSpellcheckObj.setEnabled(tmpSpellcheckEnabled);

         if (vDictionariesArray != null) {
            for (i = 0; i < vDictionariesArray.length; i++) {
               mDocCfgSpellcheckObj.enableDictionary(vDictionariesArray[i], false);
            }
            if (vInpDictionaries != null) {
               for (i=0; i<vInpDictionaries.length; i++) {
                  mDocCfgSpellcheckObj.enableDictionary(vInpDictionaries[i], true);
               }
            }
         }

         mDocConfigObj.updateCustomerName(hVInpCustomerName);                                                      // write the customer name
         mDocConfigObj.updateComment(hVInpComment);                                                                // write the comment

         String lastChangedBy = SERVLETNAME;                                                // produce changed by
         hVInpComment = getFormattedTimestamp().toString();                                           // produce changed date
         mDocConfigObj.updateLastChanged(hVInpComment);                                                            // write the last changed
         mDocConfigObj.updateLastChangedBy(lastChangedBy);                                                         // write the changed by
         mDocConfigObj.updateLastChangeBuildNumber(replaceXMLChars("1.1.6.38.1060"));
      //
      // Write the configuration object to the XML file
      //
      String message = null;
      if (configValid == 1) {
         try
         {
            mDocConfigObj.write(true);
            message = "DOC0520I " + mDocNLSObj.getMessage("DOC0520I");                               // configuration file successfully written
            doLog("DOC0520I", dummy);
         }
         catch (IOException ie)
         {
            message = "DOC0521E " + mDocNLSObj.getMessage("DOC0521E");                               // error writing the configuration file
            doLog("DOC0521E", dummy);
         }
      } else {
         message = "DOC0521E " + mDocNLSObj.getMessage("DOC0521E");   // error in config values
         doLog("DOC0521E", dummy);
      }

      out.println("<h3>" + message + "</h3>");
      buildUpdateForm(out,SERVLETNAME, mDocNLSObj);

      out.println("</BODY></HTML>");
            
      out.close();
            }
        }
        //
        // Trace.
        //
        doUserTrace(SERVLETNAME + " doPost() ended");
    }


    private boolean translateStringToBoolean( String in )
    {
        if( in == null )
            return false;
        else
            return true;
    }


    /**
     * Get the configuration objects.
     * <p>
     * This routine gets the configuration objects
     * from the configuration file.
     */
    private void getConfigObjects()
    {
        //
        // Trace.
        //
        doUserTrace(SERVLETNAME + " getConfigObjects() started");
        //
        // Get the config object
        //
        try                                                                                                // try
        {
            DocConfigObject.createInstance(mConfigPath);                                                // create the global config object
            mDocConfigObj = DocConfigObject.getInstance();                                        // get an instance
        }                                                                                                  // try end
        catch (Exception e)                                                                                // catch
        {
            //
            // Global configuration object will not be created, we are not able to do any other process
            //
            mDisplayErrorHTML = true;                                                                        // display error html
            mVectorErrorMessageNumbers.addElement("DOC1012E");

            handleInitError("DOC1012E",
                            "The instance of the global configuration class could not be created",
                            e.toString());

            return;                                                                                          // return
        }                                                                                                  // catch end
        //
        // Global configuration object could not be created
        //
        if (mDocConfigObj == null)
        {
            mDisplayErrorHTML = true;
            mVectorErrorMessageNumbers.addElement("DOC1012E");
            handleInitError("DOC1012E",
                          "The instance of the global configuration class could not be created",
                          "The method \"getInstance()\" has returned a null pointer.");

            return;                                                                                          // return
        }
        //
        // Get the trace object
        //
        try
        {
            DocTracer.createInstance();                                                               // to create a user trace instance
            mTraceObj = DocTracer.getInstance();                                                      // to create an instance of it
        }
        catch (Exception e)
        {
            //
            // Trace object will not be created, write a trace message, write it to console, return
            //

            mDisplayErrorHTML = true;                                                                        // display error html
            mVectorErrorMessageNumbers.addElement("DOC1013E");

            handleInitError("DOC1013E",
                          "The instance of the trace class could not be created",
                          e.toString());

            return;
        }
        //
        // Trace object could not be created
        //
        if (mTraceObj == null)                                                                             // trace obj not created?
        {
            mDisplayErrorHTML = true;                                                                        // display error html
            mVectorErrorMessageNumbers.addElement("DOC1013E");

            handleInitError("DOC1013E",
                          "The instance of the trace class could not be created",
                          "The method \"getInstance()\" has returned a null pointer.");

            return;                                                                                          // return
        }
        //
        // Get the servlet configuration object
        //
        try   // try
        {
            mDocCfgASFServletObj = mDocConfigObj.getASFServletConfigObject();                                // get the doc servlet config data object
        }                                                                                                  // try end
        catch (Exception e)                                                                                // catch
        {
            //
            // Error in getting the servlet config object, write a trace message, write it to console, return
            //
            mDisplayErrorHTML = true;                                                                        // display error html
            mVectorErrorMessageNumbers.addElement("DOC1014E");

            handleInitError("DOC1014E",
                            "The instance of the servlet configuration object could not be retrieved " +
                            "from the global configuration object",
                           e.toString());

            return;
        }     // catch end
        //
        // Error in getting the servlet config object
        //
        if (mDocCfgASFServletObj == null)                                                                 // servlet config obj not found?
        {
            mDisplayErrorHTML = true;                                                                        // display error html
            mVectorErrorMessageNumbers.addElement("DOC1014E");

            handleInitError("DOC1014E",
                            "The instance of the servlet configuration object could not be retrieved " +
                            "from the global configuration object",
                            "The method \"getInstance()\" has returned a null pointer.");

            return;
        }
        //
        // default language must be read and the object must be created
        //
        mASFServletDefaultLanguage = mDocCfgASFServletObj.getDefaultLanguage();                          // get the default language from the doc servlet config data obj
        if (mASFServletDefaultLanguage == null)
        {
            mDisplayErrorHTML = true;                                                                        // display error html
            mVectorErrorMessageNumbers.addElement("DOC1015E");

            handleInitError("DOC1015E",
                            "The servlet default language could not be retrieved from the servlet configuration object",
                            "The method \"getDefaultLanguage()\" has returned a null pointer.");

            return;
        }
        else
        {

            //
            // Default language exists, get the default language object (DocNLSObject)
            //
            mASFServletDefaultLanguage = mASFServletDefaultLanguage.toLowerCase();                    // write to lower case
            doUserTrace(SERVLETNAME + " getConfigObjects() mASFServletDefaultLanguage = " + mASFServletDefaultLanguage);
            mInitData.put("defaultlanguage", mASFServletDefaultLanguage);                             // this will be used to get the default language
        }
        //
        // Get the default language instance, the base object will be created
        //
        try                                                                                                // try
        {
            DocNLSObject.createInstance();                                                      // create singleton instance
            mDocNLSObj = DocNLSObject.getInstance(mASFServletDefaultLanguage);                            // get the default language object instance
        }     // try end
        catch (Exception e)                                                                                // catch
        {
            //
            // Error in getting the NLS object, write a trace message, write it to console, set the flag, return
            //
            mDisplayErrorHTML = true;                                                                        // display error html
            mVectorErrorMessageNumbers.addElement("DOC1016E");

            handleInitError("DOC1016E",
                            "The instance of the default language object could not be created",
                            " language identifier = \"" + mASFServletDefaultLanguage + "\" " + e.toString());

            return;
        }     // catch end

        if (mDocNLSObj == null)
        {
            //
            // Error in getting the NLS object
            // Try to confirm the NLS path and set it in the configuration.
            //
            mNLSPathConfirmed = getNLSPathConfirmed(mNLSPath,
                                                    mASFServletDefaultLanguage,
                                                    mConfigPath);

            if (mNLSPathConfirmed == null)
            {
                mDisplayErrorHTML = true;                                                                    // display error html
                mVectorErrorMessageNumbers.addElement("DOC1016E");

                handleInitError("DOC1016E",
                              "The instance of the default language object could not be created",
                              " language identifier = \"" + mASFServletDefaultLanguage + "\" " + "The method \"getInstance()\" has returned a null pointer.");

                return;
            }
            //
            // Write new NLS Settings
            //
            mDocConfigObj.updateNLSPath(mNLSPathConfirmed);                                                     // update it with the new path
            doUserTrace(SERVLETNAME + " Changed NLS Path = " + mDocConfigObj.getNLSPath());

            try
            {
                DocNLSObject.deleteInstance();
                DocNLSObject.createInstance();
                mDocNLSObj = DocNLSObject.getInstance(mASFServletDefaultLanguage);                        // get the default language object instance
            }     // try end
            catch (Exception e)                                                                            // catch
            {
                //
                // Error in getting the NLS object, write a trace message, write it to console, set the flag, return
                //
                mDisplayErrorHTML = true;                                                                    // display error html
                mVectorErrorMessageNumbers.addElement("DOC1016E");

                handleInitError("DOC1016E",
                              "The instance of the default language object could not be created",
                              " language identifier = \"" + mASFServletDefaultLanguage + "\" " + e.toString());

                return;
            }     // catch end

            //
            // Trace.
            //
            if (mDocNLSObj == null)
            {
                doUserTrace(SERVLETNAME + " mDocNLSObj is null ");
            }
            else
            {
                doUserTrace(SERVLETNAME + " mDocNLSObj is not null ");
            }
        }

        //
        // Create the log object.
        //
        try                                                                                                // try
        {
            DocLogger.createInstance(mDocNLSObj);                                                           // create singleton instance
            mLogObj = DocLogger.getInstance();                                                              // get the log object instance
        }                                                                                                  // try end
        catch (Exception e)                                                                                // catch
        {
            //
            // Error in getting the log object, write a trace message, write it to console, set the flag, return
            //
            mDisplayErrorHTML = true;                                                                        // display error html
            mVectorErrorMessageNumbers.addElement("DOC1017E");

            handleInitError("DOC1017E",
                            "The instance of the log object could not be created",
                           e.toString());

            return;
        }     // catch end

        if (mLogObj == null)                                                                               // log obj not found?
        {
            mDisplayErrorHTML = true;                                                                        // display error html
            mVectorErrorMessageNumbers.addElement("DOC1017E");

            handleInitError("DOC1017E",
                            "The instance of the log object could not be created",
                            "The method \"getInstance()\" has returned a null pointer.");
            return;
        }

        //
        // Get config objects for logging
        //
        try                                                                                                // try
        {
            mDocCfgLoggingObj = mDocConfigObj.getLogConfigObject();                                          // get logging object from config object
        }                                                                                                  // try end
        catch (Exception e)                                                                                // catch
        {
            //
            // Error in getting the logging config object,
            // write a trace message, write it to console, return
            //
            mDisplayErrorHTML = true;                                                                        // display error html
            mVectorErrorMessageNumbers.addElement("DOC1013E");

            handleInitError("DOC1013E",
                            "The instance of the trace class could not be created",
                           e.toString());
            return;
        }                                                                                                  // catch end

        if (mDocCfgLoggingObj == null)                                                                     // obj not found?
        {
            //
            // Error in getting the logging object
            // Write a trace message
            // Write it to console
            //
            mDisplayErrorHTML = true;                                                                        // display error html
            mVectorErrorMessageNumbers.addElement("DOC1016E");

            handleInitError("DOC1013E",
                          "The instance of the trace class could not be created",
                          "The method \"getInstance\" has returned a null pointer");

            return;
        }

        //
        // Get config objects for tracing
        //
        try                                                                                                // try
        {
            mDocCfgTracingObj = mDocConfigObj.getTraceConfigObject();                                        // get tracing object from config object
        }                                                                                                  // try end
        catch (Exception e)                                                                                // catch
        {
            //
            // Error in getting the tracing config object, write a trace message, write it to console, return
            //
            mDisplayErrorHTML = true;                                                                        // display error html
            mVectorErrorMessageNumbers.addElement("DOC1013E");

            handleInitError("DOC1013E",
                          "The instance of the trace class could not be created",
                         e.toString());

            return;
        }     // catch end

        if (mDocCfgTracingObj == null)                                                                     // obj not found?
        {
            //
            // Error in getting the tracing object
            // Write a trace message
            // Write it to console
            //
            mDisplayErrorHTML = true;                                                                        // display error html
            mVectorErrorMessageNumbers.addElement("DOC1013E");

            handleInitError("DOC1013E",
                            "The instance of the trace class could not be created",
                            "The method \"getInstance\" has returned a null pointer");
            return;
        }

        //
        // Get NLS Path
        //
        mNLSPath = mDocConfigObj.getNLSPath();
        doUserTrace(SERVLETNAME + " getConfigObjects() mNLSPath = " + mNLSPath);
        //
        // Get the renderer data
        //
        mXSLPath = mDocConfigObj.getXSLPath();                                                             // get the renderer path
        doUserTrace(SERVLETNAME + " getConfigObjects() mXSLPath = " + mXSLPath);

        //
        // Get the preview directory
        //
        mDocCfgPreviewObj = mDocCfgASFServletObj.getPreviewObject();
        if (mDocCfgPreviewObj == null)
        {
            //
            // Error in getting the preview directory object
            // Write a trace message
            // Write it to console
            //
            handleInitError("DOC1027E",
                            "The preview directory could not be retrieved from the servlet configuration object",
                            "The Preview Object was not found in the Servlet Configuration Object.");
            return;
        }

        try                                                                                                // try
        {
            mDocCfgSpellcheckObj = mDocConfigObj.getSpellcheckConfigObject();                                // get the spellcheck config object from config object
        }                                                                                                  // try end
        catch (Exception e)                                                                                // catch
        {
            //
            // Error in getting the spellcheck configuration object
            // Write a trace message
            // Write it to console
            //
            mDisplayErrorHTML = true;                                                                        // display error html
            mVectorErrorMessageNumbers.addElement("DOC1018E");

            handleInitError("DOC1018E",
                            "The instance of the spellcheck configuration object could not be retrieved " +
                            "from the global configuration object",
                            e.toString());

            return;
        }                                                                                                  // catch end

        if (mDocCfgSpellcheckObj == null)                                                                  // obj not found?
        {
            //
            // Error in getting the spellcheck object
            // Write a trace message
            // Write it to console
            //
            mDisplayErrorHTML = true;                                                                        // display error html
            mVectorErrorMessageNumbers.addElement("DOC1018E");

            handleInitError("DOC1018E",
                           "The instance of the spellcheck configuration object could not be retrieved " +
                           "from the global configuration object",
                           "The method \"getInstance()\" has returned a null pointer.");

            return;
        }


        //
        // Get the Security configuration
        //
        try
        {
            mDocCfgSecurityObj = mDocConfigObj.getSecurityObject();
        }
        catch (Exception e)
        {
            mDisplayErrorHTML = true;                                                                        // display error html
            doErrorTrace("Exception when trying to get Security Object = " + e.getMessage());
        }
        //
        // Trace.
        //
        doUserTrace(SERVLETNAME + " getConfigObjects() ended");
    } //getConfigobjects

    /**
     * Handle an init error.
     * <p>
     * This method sets the fact that an init error has occured in
     * member variables.
     * It writes the error to the log.
     * It writes a trace message.
     * @param mInitErrorNumber Number of the error message.
     * @param mInitErrorText Text of the error message, will be put in member.
     * @param details Details add ons of the error.
     */
    private void handleInitError(String mInitErrorNumber,
                                 String mInitErrorText,
                                 String details)
    {
        DocLogger logObj = DocLogger.getInstance();                                             // log instance
        DocTracer traceObj = DocTracer.getInstance();                                           // trace instance
        StringBuffer stringBuffer = new StringBuffer();
        //
        // Memorize that an init error occurred
        //
        mInitError = true;
        this.mInitErrorNumber = mInitErrorNumber;                                                         // error number
        if (this.mInitErrorNumber == null)
        {
            this.mInitErrorNumber = new String("null");
        }
        //
        // Fill the error text into the separate parts of the error
        //
        if (mDocNLSObj != null)                                                                         // mDocNLSObj set yet?
        {
            stringBuffer.setLength(0);
            stringBuffer.append(mDocNLSObj.getMessage("DOC1010E"));
            stringBuffer.append(" ");
            stringBuffer.append(mDocNLSObj.getMessage(this.mInitErrorNumber));
            this.mInitErrorText = stringBuffer.toString();                                                    // error text
        }
        else                                                                                           // not yet created?
        {
            this.mInitErrorText = mInitErrorText;
        }

        if (details != null)                                                                           // further details given?
        {
            mInitErrorDetails = new StringBuffer().append(mInitErrorDetails).append(details).toString();  // write the details of the error
        }
        //
        // The total error
        //
        stringBuffer.setLength(0);
        stringBuffer.append(this.mInitErrorNumber);
        stringBuffer.append(": ");
        stringBuffer.append(this.mInitErrorText);
        stringBuffer.append(" (");
        stringBuffer.append(mInitErrorDetails);
        stringBuffer.append(")");
        //
        // Log if it is initialized
        //
        if (logObj != null)                                                                             // log obj available?
        {
            logObj.log(this.mInitErrorNumber, null, this);                                       // write the error

            traceObj.traceUser(this, stringBuffer.toString());                                           // write the complete recovery message to trace
        }

        if (mServletContext != null)                                                                       // servlet context available?
        {
            mServletContext.log(stringBuffer.toString());                                             // log it
        }
    }     // method end
    
    /**
     * Replaces the trace types or the trace classes of the trace configuration object.
     * @param traceType "TrcType" for the trace types, otherwise the trace classes are replaced.
     * @param newValues The new entries.
     */
    private void updateForTracingObject(String traceType, String[] newValues)
    {
        int i = 0;
        String[] values = null;

        // Trace.
        doUserTrace(SERVLETNAME + " doPost() updateForTracingObject started ");
        if (traceType.equals("TrcType"))
        {
            values = mDocCfgTracingObj.getTypeList();
        }
        else
        {
            values = mDocCfgTracingObj.getClassList();
        }
        
        if (values != null)
        {
            for (i=0; i<values.length; i++)
            {
                if (traceType.equals("TrcType"))
                {
                    mDocCfgTracingObj.removeType(values[i]);
                }
                else
                {
                    mDocCfgTracingObj.removeClass(values[i]);
                }
            }
        }
        
        //
        // Add the entries from the list.
        //
        if (newValues != null)
        {
            for (i=0; i<newValues.length; i++)
            {
                if (traceType.equals("TrcType"))
                {
                    mDocCfgTracingObj.addType(newValues[i]);
                }
                else
                {
                    mDocCfgTracingObj.addClass(newValues[i]);
                }
            }
        }
        // Trace.
        doUserTrace(SERVLETNAME + " doPost() updateForTracingObject ended");
    }
    
    
    /**
     * This class is a filter for files with an XSL extension.
     *
     */
    private class XSLFileFilter implements FilenameFilter
    {
        public boolean accept(File dir, String file)
        {
            return (file.endsWith(".xsl"));
        }
    }

    /**
     * This class is a filter for files with an XML extension.
     *
     */
    private class NLSResourceFileFilter implements FilenameFilter
    {
        public boolean accept(File dir, String file)
        {
            return (file.endsWith(".xml"));
        }
    }

    /**
     * This class is a filter for files with a DIC extension.
     *
     */
    private class DictionaryFileFilter implements FilenameFilter
    {
        public boolean accept(File dir, String file)
        {
            return (file.endsWith(".dic"));
        }
    }//dictionaryfilefilter


}
