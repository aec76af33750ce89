package com.ibm.doc.server;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.config.DocCfgASFServletObject;
import com.ibm.doc.commons.config.DocCfgLoggingObject;
import com.ibm.doc.commons.config.DocCfgMailingObject;
import com.ibm.doc.commons.config.DocCfgPreviewObject;
import com.ibm.doc.commons.config.DocCfgPreviewTransform;
import com.ibm.doc.commons.config.DocCfgPreviewTransformPathObject;
import com.ibm.doc.commons.config.DocCfgSecurityObject;
import com.ibm.doc.commons.config.DocCfgSpellcheckObject;
import com.ibm.doc.commons.config.DocCfgTracingObject;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.config.DocNLSBaseObject;
import com.ibm.doc.commons.config.DocNLSObject;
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

/*****************************************/
/* Source File Name = DocASFServerConfigServlet.java */
/* Function = Configuration servlet class of Document Services : FOR.ASF. */
/*****************************************/
public class DocASFServerConfigServlet
  extends DocConfigServlet
{

//the flag below is always false
  private final static boolean DAISYSUPPORT=false;

//some constants and variables for file and path names
  private static final String FILE_SEPARATOR = System.getProperty("file.separator");

// Set DEBUG to true share debug support; note this is final
  private final static boolean DEBUG = false;
  
  private final static String SERVLETNAME = "DocASFServerConfigServlet";

//Variables related with error processing
  private boolean mDisplayErrorHTML=false;
  private boolean mErrorInInit=false;
  private boolean mErrorInGet=false;
  private Vector mVectorErrorMessageNumbers=null;

//Variable for init parameters passed to the servlet
  private String mXSLConfigFileName=null;
  
  
  /** Specific instances of servlet configuration object  */
  private DocConfigObject mDocConfigObj = null;
  private DocCfgASFServletObject mDocCfgASFServletObj = null;
  private DocCfgPreviewObject mDocCfgPreviewObj = null;
  private DocCfgMailingObject mDocCfgMailingObj = null;
  private DocCfgSpellcheckObject mDocCfgSpellcheckObj = null;
  private DocCfgLoggingObject mDocCfgLoggingObj = null;
  private DocCfgTracingObject mDocCfgTracingObj = null;
  private DocCfgSecurityObject mDocCfgSecurityObj = null;
  
/** Variables for NLS  */
  private DocNLSBaseObject mDocNLSObj = null;
  
/** Installation Path  */
  private String mInstallationPath = null;
  
//Document root of the servlet context
  private String mServletContextDocumentRoot = null;
  
//Variable for Path to config file of servlet
  private String mConfigPath = null;
  
//Variables for Tracing and Logging
//For other loggers and tracers see base class (s as well)
  private DocTracer mTraceObj = null;
  private DocLogger mLogObj = null;
  
//Variable for default language
  private String mASFServletDefaultLanguage = "en";
  
//Variable for corrected NLS Path
  private String mNLSPathConfirmed=null;

//Filter for dictionary-Files  
  private class DictionaryFileFilter implements FilenameFilter {
  
  public boolean accept(File vDir, String vName)
  {
    if (vName.endsWith(".dic") )
      return true;
    else
      return false;
    }    
  }

//Filter for NLS Resource-Files  
  private class NLSResourceFileFilter implements FilenameFilter {
  
  public boolean accept(File vDir, String vName)
  {
    if (vName.endsWith(".xml") )
      return true;
    else
      return false;
    }    
  }
  
//Filter for XSL-Files  
  private class XSLFileFilter implements FilenameFilter {
  
  public boolean accept(File vDir, String vName)
  {
    if (vName.endsWith(".xsl") )
      return true;
    else
      return false;
    }    
  }

  
  /** 
   * init method of the Configuration servlet class of the converter component. <br>
   * Initializes the servlet using the passed parameters.
   * @param config ServletConfig which contain parameters and application information
   * @exception ServletException on any servlet failure
  */
  public void init(ServletConfig config) throws ServletException
  {
		 
  super.init(config, SERVLETNAME);
  
  doUserTrace("+++ DocASFServerConfigServlet init() started");

// Obtain user default NLS object. If this default object could
// not be retrieved we use the object from the basis class.
// We try to get a better NLS object later.
  mDocNLSObj = getDefNLSObject();
      
//Initialize local objects
  mVectorErrorMessageNumbers = new Vector();

// Get the installation path of the Enablement Framework.
  mInstallationPath = getInstallationPath();
  doUserTrace("+++ "+ SERVLETNAME +" mInstallationPath = " + mInstallationPath);

// Get the document root of the AS server
  mServletContextDocumentRoot = mServletContext.getRealPath("");

  doUserTrace("+++ "+ SERVLETNAME +" init() mServletContextDocumentRoot = " + mServletContextDocumentRoot);

// Get value of config file path (if unified root is set we take from basic
// class, otherwise we take value from init parameter)
  if (mUnifiedRoot) {
    mConfigPath = mCfgPath;
  } else {
    mConfigPath = (String)mInitData.get("configpath");
    doUserTrace("+++ "+ SERVLETNAME +" init() mConfigPath (init parameter) = " + mConfigPath);
  }
  if (mConfigPath == null || mConfigPath.length() == 0)
  {
    handleInitError("DOC1011E", "The servlet init parameter configpath could not be read." , SERVLETNAME+"configpath");
    mErrorInInit = true;
    mDisplayErrorHTML = true;
     doErrorTrace(SERVLETNAME +" Errormessage DOC1011E raised");
    mVectorErrorMessageNumbers.addElement("DOC1011E");
    return;
  }
  doUserTrace("+++ "+ SERVLETNAME +" init() mConfigPath (corrected) = " + mConfigPath);

//get objects from configuration file  
  getConfigObjects(true);

  doUserTrace("+++ "+ SERVLETNAME +" init() ended      ");
  }

  /**
   * doGet method for of the Configuration servlet class of the converter component.
   * Handles the get request.
   * @param request HttpServletRequest containing form field information
   * @param response HttpServletResponse containing converted document
   * @exception ServletException on any servlet failure
   * @exception IOException on any I/O exception related to the
   * HttpServletRequest or HttpServletResponse object
   */  
  public synchronized void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
  {
		
  doUserTrace(SERVLETNAME+" doGet() started ");
  
  try {
    if (mUnifiedRoot) {
//Special processing for config file and XSL path inspection
      doGet21(request, response);
    } else {
    doGet17(request, response);
    }

    doGetCommon(request, response);
    
  } catch (Exception ex) {
  ex.printStackTrace(response.getWriter());    
  }

  doUserTrace(SERVLETNAME+" doGet() ended");
  }
  
/******************************************************************************
* Method Name: doGet17()
* 
* This method is used by doGet to perfom specific processing for the
* layout without unified root
******************************************************************************/
private void doGet17 (HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException, Exception {
    
    final String M_NAME = "doGet17()";
    String[] vInsertValues = new String[1];
      
//Get init-parameter for XSL file used to build configuration HTML.
    mXSLConfigFileName = (String)mInitData.get("configxsl");
    
    doUserTrace(SERVLETNAME +" "+M_NAME + " \tmXSLConfigFileName(init parameter) = " + mXSLConfigFileName);      
    
    mXSLConfigFileName = getCorrectFullFileName(SERVLETNAME, "xsl", "docconfig.xsl", mXSLPath, mServletContextDocumentRoot, mInstallationPath, mXSLConfigFileName);
    
// Log error message if xsl file is not there.
    if (mXSLConfigFileName == null || mXSLConfigFileName.length() == 0)
    {
      handleInitError("DOC1011E", "The servlet init parameter configpath could not be read." , SERVLETNAME+"configxsl");
      mErrorInGet = true;
      mDisplayErrorHTML = true;
  
      mVectorErrorMessageNumbers.addElement("DOC1011E");
      return;
    }    
    
    doUserTrace(SERVLETNAME +" "+M_NAME + " \tmXSLConfigFileName(corrected) = " + mXSLConfigFileName);
// Inspect the XSL file and the docconfig.xml file to see if they
// are readable.
  boolean vFileReadable = isFileReadable(mConfigPath);
  boolean vFileWriteable = isFileWriteable(mConfigPath);
      
      
  if (!vFileReadable || !vFileWriteable) {  
    mDisplayErrorHTML = true;
    mErrorInGet = true;
    
    vInsertValues[0] = mConfigPath;
    
    if (!vFileReadable) {
      String vMessage = makeErrorMessage(mDocNLSObj, "DOC0502E", vInsertValues);
      mVectorErrorMessageNumbers.addElement(vMessage);
      doErrorTrace(SERVLETNAME + " Errormessage DOC0502E raised");
    }
    if (!vFileWriteable) {
      String vMessage = makeErrorMessage(mDocNLSObj, "DOC0510E", vInsertValues);
      mVectorErrorMessageNumbers.addElement(vMessage);
      doErrorTrace(SERVLETNAME + " Errormessage DOC0510E raised");      
    }      
  }
  else {
    doUserTrace(SERVLETNAME +" "+M_NAME + " mConfigPath = " + mConfigPath + " is readable and writeable");
  }
    if (!isFileReadable(mXSLConfigFileName )) {
      mDisplayErrorHTML = true;
      mErrorInGet = true;

      vInsertValues[0] = mXSLConfigFileName ;
      String vMessage = makeErrorMessage(mDocNLSObj, "DOC0502E", vInsertValues);
      
      mVectorErrorMessageNumbers.addElement(vMessage);
      doUserTrace(SERVLETNAME + " Errormessage DOC0502E raised");              
    }
    else {      
      doUserTrace(SERVLETNAME +" "+M_NAME + " mXSLConfigFileName = " + mXSLConfigFileName + " is readable");
    }      
}


/******************************************************************************
* Method Name: doGet21()
* 
* This method is used by doGet to perfom specific processing for the
* unified root layout
******************************************************************************/
private void doGet21 (HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException, Exception {

  final String M_NAME = "doGet21()";
    doUserTrace(SERVLETNAME+" "+M_NAME+" started");
    
// Calculate path to config file and XSL file directly (without checks). 
  mConfigPath = mCfgPath;
  doUserTrace(SERVLETNAME+" "+M_NAME+" mConfigPath = "+mConfigPath+" (calculated from mCfgPath = "+mCfgPath+")");
  
  mXSLConfigFileName = new StringBuffer(mXSLDir).append(FILE_SEPARATOR).append("docconfig.xsl").toString();
  doUserTrace(SERVLETNAME+" "+M_NAME+" mXSLConfigFileName = "+mXSLConfigFileName+" (calculated from mXSLDir = "+mXSLDir+")");
  
// Calculate confirmed path of language resources
  mNLSPathConfirmed = mNLSPath;
  doUserTrace(SERVLETNAME+" "+M_NAME+" mNLSPathConfirmed = "+mNLSPathConfirmed+" (calculated from mNLSPath = "+mNLSPath+")");
  
// Trace the default language
  doUserTrace(SERVLETNAME+" "+M_NAME+" mASFServletDefaultLanguage = "+mASFServletDefaultLanguage);
  
// Trace the servlet init end timestamp
  doUserTrace(SERVLETNAME+" "+M_NAME+" mServletInitEndTimestamp   = "+mServletInitEndTimestamp);
      

  doUserTrace(SERVLETNAME+" "+M_NAME+" ended");
}

/******************************************************************************
* Method Name: doGetCommon()
* 
* This method is the common part of doGet
******************************************************************************/
private void doGetCommon (HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException, Exception {
    
    PrintWriter vOutstream = null;
    int i_rc=0;
    String[][] vArrayXSLParms =null;
    Hashtable vHt=null;
    
        doUserTrace(SERVLETNAME+" doGetCommon() started");
      
// A trace for Http request data
      traceHTTPServletRequestData(request, SERVLETNAME);

          
      response.setContentType("text/html");
      
      vOutstream = response.getWriter();

//In case of error around the initialization, write errormessage instead of 
//list of configuration entries.
      if ( mDisplayErrorHTML )
      {
        doUserTrace(SERVLETNAME+" doGet - Before writeErrorMessageToHTMLFile");

        String vDefaultErrorMessage;
        if (mDocNLSObj != null) {
          vDefaultErrorMessage = new StringBuffer().append("DOC0535E ").append(mDocNLSObj.getMessage("DOC0535E")).toString();
        }
        else {
          vDefaultErrorMessage = "DOC0536E A severe error has occurred. Contact the system administrator.";          
        }
        writeErrorMessageToHTMLPage(vOutstream, mDocNLSObj, vDefaultErrorMessage, mVectorErrorMessageNumbers);
        mVectorErrorMessageNumbers.removeAllElements();

        if ( mErrorInGet )
        {
//if it was a non-fatal error allow processing on the next doGet call        
        mDisplayErrorHTML  = false;        
        }

        doUserTrace(SERVLETNAME+" doGetCommon() - After   writeErrorMessageToHTMLFile");

      }
// Process correctly if no error occured around the initialization
      else {     
      
// /////////////////////////////////////////////////////////////////////
// build form for the user interface to modify the config data
// /////////////////////////////////////////////////////////////////////
// Use the result of a previous processing step to set mNLSPathConfirmed.
// Otherwise use theresult of the initial processing step if necessary. 
        if ( mNLSPathConfirmed == null) {
          if (mNLSPath != null) {
            mNLSPathConfirmed = mNLSPath;            
          }
        }
            
// Get list of XSL paramters, which can be used for XSL Transformations
          vArrayXSLParms = getXSLGeneralParameters(0, mUnifiedRoot, mServletInitEndTimestamp,  
            null, DocBasics.translateBooleanToYesOrNo(true), mDocNLSObj
            , mASFServletDefaultLanguage, mNLSPathConfirmed, null,
            "0", "0", "0", "0","0");
        
// Before passing the XSL parms to the XSLT processing routine, convert
// the hash table which contains all NLS texts OBTAINED DIRECTLY FROM THE
// mDocNLSBaseObject INTO A STRING ARRAY.
        vHt = getNLSDataHashtable(mDocNLSObj);
        doUserTrace(SERVLETNAME+" doGetCommon() After Invocation of getNLSDataHashtable()");
        
// Build the form for this servlet.
        i_rc = buildForm(SERVLETNAME, vOutstream, mConfigPath, vArrayXSLParms, vHt, mXSLConfigFileName);
        doUserTrace(SERVLETNAME+" doGetCommon() After Invocation of buildForm()");
        switch(i_rc)
        {
          case -2:
          {
            mDisplayErrorHTML = true;  
            mVectorErrorMessageNumbers.addElement("DOC1031E");
            mErrorInGet = true;
        // Call this method recursively to display the error message.            
            doGet(request, response);
          }            
          break;  
          
          case -1:
          {
            mDisplayErrorHTML = true;  
            mVectorErrorMessageNumbers.addElement("DOC1030E");
            mErrorInGet = true;
        // Call this method recursively to display the error message.            
            doGet(request, response);
          }            
          break;  
        
        }
      } // end if no error occured around the initialization
        
doUserTrace(SERVLETNAME+" doGetCommon() ended");

}    
    
/**
 * doPost method for the Configuration servlet class of the converter
 * component.
 * Handles the post request.
 * @param request HttpServletRequest containing form field information
 * @param response HttpServletResponse containing converted document
 * @exception ServletException on any servlet failure
 * @exception IOException on any I/O exception related to the HttpServletRequest
 * or HttpServletResponse object
 */  
  public synchronized void doPost(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {

    try {
      doPostCommon(request, response);        
    } catch (Exception ex) {
        ex.printStackTrace(response.getWriter());    
    }
  }  


/******************************************************************************
* Method Name: doPostCommon()
* 
* This method is the common part of doPost method. 
******************************************************************************/
   private void doPostCommon (HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException, Exception {

          String realPath = mServletContext.getRealPath("");

          doUserTrace(SERVLETNAME+" "+"doPostCommon()"+" started");

          PrintWriter vOutstream=null;

// Strings for NLS Input
          String vInpNLSPath = null;
          java.lang.String [] vInpNLSEnabledLanguageCodes = null;

// Strings for Network Config Input
          String vInpNetworkConfigFile = null;
          
//  Strings for Document conversion Input
          String vInpXSLConversionHTMLPath =null;          
          String vInpXSLConversionConfigFile =null;                    
          
// Strings for logging Input
          String vInpLoggingEnabled = null;
          String vInpLoggingFile = null;
          String vInpLoggingExtension = null;
          String vInpLoggingNumberOfGenerations = null;
          String vInpLoggingFileSize = null;
          String vInpLogRecordLength = null;
                    
// Strings for tracing Input
          String vInpTracingEnabled = null;
          String vInpTracingTraceFileName = null;
          String vInpTracingTraceFileRetentionPeriod = null;
          String vInpTracingSessionTrace = null;
          String vInpTracingTraceFileExtension = null;
          java.lang.String [] vInpTracingTraceTypes = null;
          String vInpTracingTraceClasses = null;
          String vInpTracerRecordLength = null;
                    
// Strings for security config Input
          String vInpSecurityEncryptionEnabled = null;
          String vInpSecurityClass = null;
          String vInpSecurityPath = null;
          String vInpSecurityClientIPAddressCheckEnabled = null;

// Strings for ASF servlet config Input
          String vInpASFServletDefaultLanguage  = null;
          String vInpASFServletSessionCleanupPeriod = null;
          String vInpASFServletSessionMaximumAge = null;
          String vInpASFServletPreviewHtmlPath = null;
          String vInpASFServletReplaceSessionOnReSignon =null;
          String vInpASFServletPerformanceCheckEnabled =null;
    
          int vInpASFServletPreviewNumberOfTransforms;
          String vInpASFServletPreviewNumberOfTransformsString=null;  
          
          boolean vArrayASFServletPreviewTransformEnabled[] = null;
	  

		  
	  String vArrayASFServletPreviewTransformEnabledString[]=null;
          String vArrayASFServletPreviewTransformName[]=null;
          String vArrayASFServletPreviewTransformExtension[] = null;
          String vArrayASFServletPreviewTransformPathPDSNotation[] = null;
          String vArrayASFServletPreviewTransformPath[] = null;
          String vArrayASFServletPreviewTransformCommand[] = null;
          String vArrayASFServletPreviewTransformClass[] = null;
          String vArrayASFServletPreviewTransformURL[] = null;

          boolean vArrayASFServletPreviewTransformPathPDSNotationBoolean[] = null;

// Strings for Spell Input
          String vInpSpellcheckEnabled = null ;
          String vInpDictionaryPath = null ;
          String vInpDictionaries[] = null ;
          String vArrayDictionaryFilenames[] = null;
           
// Strings for customer name and comment Input
          String vInpCustomerName  = null ;
          String vInp1CustomerName = null;
          String vInpComment = null;
          String vInp1Comment = null;
   
//  Comparisions
          boolean vLoggingEnabledBool = false;
          boolean vTracingEnabledBool = false;
          boolean vSpellcheckEnabledBool = false;
          boolean vSecurityEncryptionEnabledBool = false;
          boolean vSecurityClientIPAddressCheckEnabledBool = false;
          boolean vASFServletReplaceSessionOnReSignonBool = false;
          boolean vASFServletPerformanceCheckEnabledBool = false;

//  Ints
          int vLogRecordLengthInt = -1;
          int vLoggingNumberOfGenerationsInt = -1;
          long vLoggingFileSizeLong = -1L;
          
          int vTracerRecordLengthInt = -1;
          int vASFServletSessionCleanupPeriodInt = -1;
          int vASFServletSessionMaximumAgeInt = -1;
          
// Local Variables for the Remove/Add functionality
          String vArrayUpdateTraceClasses[] = null;

// Flag whether the config file may be written
          boolean vIsWriteRCOk = true;
         
		  int i;
          int i1;

// Messnumbers and messtext to be sent to print
          String vMessNoOK = "DOC0520I"; // return code description
          String vMessNo   = "";
          String vMessText = "";     
          
//consts. for message processing          
          String[] vInsertValues = new String[1];          
          
              
//determine, whether pressing the submit or the back button
          if (getValue(request, "back") != null && getValue(request, "back").equals(mDocNLSObj.getString("TXT_BUT_BACK"))) {
            doGet(request, response);
          }
          else {
//not back, so get OK
            vInsertValues[0] = " ";
            response.setContentType("text/html");
// set the HTTP 1.0 no-cache header;
            response.setHeader("pragma", "no-cache");
            vOutstream = response.getWriter();

            vOutstream.print( "<HTML>" +"<HEAD>" +"</HEAD>" +"<BODY>");
          
            
          
// Get all objects from configuration file  
            getConfigObjects(false);
            doUserTrace(SERVLETNAME+" doPostCommon() After invoke of getConfigObjects()");
            
            
            if (mDocNLSObj != null && mDocNLSObj.getString("TXT_BUT_OK").equals(getValue(request, "action"))) {
// Process input form, i.e. check of the input fields and
// put all data into their respective fields of the configuration object
// Write the updated docconverter server config file
// Write the message to the HTML-Page     
            
//Get NLS Data from input fields        
              vInpNLSPath = getInput(request, "languagepath");
// Return code processing              
              if ( vInpNLSPath ==null && ! mUnifiedRoot) {
                response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No NLS Path specified.");
                return;           
              }
                             
              if (vInpNLSPath !=null) {                   
                File vFile = new File(vInpNLSPath);
                if ( vFile == null ) {
                  vOutstream.println("<h3>Entered NLS path is not a valid directory</h3>");
                  vIsWriteRCOk = false;
                }
                else {
                  String vNLSFiles[] = vFile.list(new NLSResourceFileFilter());
                  if ( vNLSFiles == null) {                  
                    if (mDocNLSObj == null) {
                      vOutstream.println("<h3> DOC0551E The language path does not contain language files.</h3>");
                    }
                    else {
                      vOutstream.println(new StringBuffer().append("<h3> DOC0551E ").append(mDocNLSObj.getMessage("DOC0551E")).append("</h3>").toString() );
                    }
                    vIsWriteRCOk = false;
                  }
                }
              }

                          
              vInpNLSEnabledLanguageCodes = request.getParameterValues("languagecodes");
              if (vInpNLSEnabledLanguageCodes == null) {
                if (vInpNLSPath == null) {
//return code processing                  
                  response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No NLS Enabled Language codes specified.");
                  return;      
                }
              }
              else {
                doUserTrace(SERVLETNAME+" doPostCommon() List of languagecodeselection");
                for (i1=0;i1<vInpNLSEnabledLanguageCodes.length;i1++) {
                  doUserTrace(SERVLETNAME+" doPostCommon() vInpNLSEnabledLanguageCodes[ "+i1+"] = "+vInpNLSEnabledLanguageCodes[i1]);            
                }
              }          

// Get Changed Network Config Data from Input form              
              vInpNetworkConfigFile = getInput(request, "networkpath");
// Return code processing              
              if ( vInpNetworkConfigFile ==null && ! mUnifiedRoot) {
                response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Network Config Filename  specified.");
                return;           
              }
                                         
              if ( vInpNetworkConfigFile !=null && 
                  ! isDirectoryExisting( getDirectoryPart(vInpNetworkConfigFile))) {
                    if (mDocNLSObj == null) {
                      vOutstream.println("<h3> DOC0504E The directory component of Configuration file for network configuration does not exist.</h3>");
                    }
                    else {
                      vOutstream.println(new StringBuffer().append("<h3> DOC0504E ").append(mDocNLSObj.getMessage("DOC0504E", new String[] { mDocNLSObj.getString("TXT_LAB_NETWORKCONFIGFILENAME")})).append("</h3>").toString());
                      }                                  
                    vIsWriteRCOk = false;
                  }                
                                    
// Get XSL Document Conversion Data from Input form              
              vInpXSLConversionHTMLPath = getInput(request, "documentconversionpath");
              if ( vInpXSLConversionHTMLPath == null ) {
                response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Document Conversion Path specified.");
                return;           
              }

//Get Correct Full Directory Path                                            
              if (! realPath.endsWith(FILE_SEPARATOR) ) {
                realPath = new StringBuffer(realPath).append(FILE_SEPARATOR).toString();
              }
               
              String vDocumentConversionPathComplete = new StringBuffer(realPath).append(vInpXSLConversionHTMLPath).toString();

              String vCorrectFullDirectoryPath = null;

              vCorrectFullDirectoryPath = getCorrectFullDirectoryName(SERVLETNAME, vInpXSLConversionHTMLPath,realPath, mInstallationPath, vDocumentConversionPathComplete);
                                  
              if (! isDirectoryExisting(vCorrectFullDirectoryPath)) {

                    if (mDocNLSObj == null) {
                      vOutstream.println("<h3> DOC0504E The directory component of Document conversion path does not exist.</h3>");
                      }
                    else {
                      vOutstream.println(new StringBuffer().append("<h3> DOC0504E ").append(mDocNLSObj.getMessage("DOC0504E", new String[] {mDocNLSObj.getString("TXT_LAB_DOCUMENTCONVERSIONPATH")})).append("</h3>").toString());
                      }                                  
                    vIsWriteRCOk = false;
                  }  
                else {                                                          
                    String vNLSFiles[] = new File(vCorrectFullDirectoryPath).list(new XSLFileFilter());
                    if ( vNLSFiles == null || vNLSFiles.length == 0) {
//Emit errror message. Do not return.
                      if (mDocNLSObj == null) {
                        vOutstream.println("<h3> DOC0554E The Document conversion HTML path does not contain XSL Files.</h3>");
                      }
                      else {
                        vOutstream.println(new StringBuffer().append("<h3> DOC0554E ").append(mDocNLSObj.getMessage("DOC0554E", new String[] {mDocNLSObj.getString("TXT_LAB_DOCUMENTCONVERSIONHTMLPATH")})).append("</h3>").toString());
                      }
                        vIsWriteRCOk = false;
                      }                                 
                    }                

              vInpXSLConversionConfigFile = getInput(request, "documentconversionconfigfilename");
// Return code processing              
              if ( vInpXSLConversionConfigFile ==null && ! mUnifiedRoot) {
                response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Document Conversion Config Filename  specified.");
                return;           
              }
                             
              if ( vInpXSLConversionConfigFile !=null && 
                  ! isDirectoryExisting (getDirectoryPart(vInpXSLConversionConfigFile))) {
                    if (mDocNLSObj == null) {
                      vOutstream.println("<h3> DOC0504E The directory component of Configuration file for document conversion does not exist.</h3>");
                    }
                    else {
                      vOutstream.println(new StringBuffer().append("<h3> DOC0504E ").append(mDocNLSObj.getMessage("DOC0504E", new String[] {mDocNLSObj.getString("TXT_LAB_DOCUMENTCONVERSIONCONFIGFILENAME")})).append("</h3>").toString());
                      }                                  
                    vIsWriteRCOk = false;
                  }
                    
 
// Get Changed Log Data from Input form              
              vInpLoggingEnabled = getInput(request, "loggingenabled");              
              vInpLoggingFile = getInput(request, "logginggenericfilename");
// Return code processing              
              if ( vInpLoggingFile ==null && ! mUnifiedRoot) {
                response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Logging Generic file specified.");
                return;           
              }
                             
              if ( vInpLoggingFile !=null && 
                  ! isDirectoryExisting( getDirectoryPart(vInpLoggingFile))) {
                    if (mDocNLSObj == null) {
                      vOutstream.println("<h3> DOC0504E The directory component of Generic Log file name does not exist.</h3>");
                    }
                    else {
                      vOutstream.println(new StringBuffer().append("<h3> DOC0504E ").append(mDocNLSObj.getMessage("DOC0504E", new String[] {mDocNLSObj.getString("TXT_LAB_LOGGENERICFILENAME")})).append("</h3>").toString());
                      }                                  
                    vIsWriteRCOk = false;
                  }
                    
              vInpLoggingExtension = getInput(request, "loggingextension");
// Return code processing              
              if ( vInpLoggingExtension ==null) {
                response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Log File extension specified.");
                return;           
              }
                    
              vInpLoggingNumberOfGenerations = getInput(request, "loggingnumberofgenerations");
// Return code processing              
              if ( vInpLoggingNumberOfGenerations ==null) {
                response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Log  Number of Generations specified.");
                return;           
              }
                      
              vInpLoggingFileSize = getInput(request, "loggingfilesize");
// Return code processing              
              if ( vInpLoggingFileSize ==null) {
                response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Log  File max size specified.");
                return;           
              }
                      
              vInpLogRecordLength = getInput(request, "logrecordlength" );
// Return code processing              
              if ( vInpLogRecordLength ==null ) {
                response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Log  Record length specified.");
                return;           
              }

// Get Changed Tracing Data from Input form              
              vInpTracingEnabled = getInput(request, "tracingenabled");              
              vInpTracingTraceFileRetentionPeriod = getInput(request,"tracingtracefileretentionperiod" );
              vInpTracingSessionTrace = getInput(request, "tracingsessiontrace");
// Return code processing              
              if ( vInpTracingSessionTrace ==null) {
                response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Tracing Session Trace mode specified.");
                return;           
              }

              vInpTracingTraceFileName = getInput(request, "tracinggenericfilename");
// Return code processing              
              if ( vInpTracingTraceFileName ==null && ! mUnifiedRoot) {
                response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Tracing Generic file specified.");
                return;           
              }
                             
              if ( vInpTracingTraceFileName !=null && 
                  ! isDirectoryExisting(getDirectoryPart(vInpTracingTraceFileName))) {
                    if (mDocNLSObj == null) {
                      vOutstream.println("<h3> DOC0504E The directory component of Generic Trace file name does not exist.</h3>");
                    }
                    else {
                      vOutstream.println(new StringBuffer().append("<h3> DOC0504E ").append(mDocNLSObj.getMessage("DOC0504E", new String[] {mDocNLSObj.getString("TXT_LAB_TRACEGENERICFILENAME")})).append("</h3>").toString());
                      }                                  
                    vIsWriteRCOk = false;
                  }

              vInpTracingTraceFileExtension = getInput(request, "tracingextension");
// Return code processing              
              if ( vInpTracingTraceFileExtension ==null) {
                response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Trace file extension specified.");
                return;           
              }
                    
              vInpTracingTraceTypes = request.getParameterValues("tracingtracetypes");

// Return code processing              
              if ( vInpTracingTraceTypes ==null) {
                response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Trace Types specified.");
                return;           
              }

              vInpTracingTraceClasses= getInput(request, "tracingclasses");
// Return code processing              
              if ( vInpTracingTraceClasses ==null ) {
                response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Trace classes specified.");
                return;           
              }
                    
              vInpTracerRecordLength = getInput(request, "tracerecordlength");
// Return code processing              
              if ( vInpTracerRecordLength ==null) {
                response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Trace  Record length specified.");
                return;           
              }
                   
// Get Changed Security Data from Input form                          
              vInpSecurityEncryptionEnabled = getInput(request, "securityencryptionenabled");
              
              vInpSecurityClass = getInput(request, "securityclass");
// Return code processing              
              if (vInpSecurityClass == null) {
                response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Security Class specified.");
                return;           
              }

// Check whether there exists a class to vInpSecurityClass.
              try {
                Class vSecurityClassInstance = Class.forName(vInpSecurityClass);              
              }
              catch (ClassNotFoundException vEx) {
              
// Leave message on screen.                       
                if (mDocNLSObj == null) {
                  vOutstream.println("<h3> DOC0555E The class for the class name " + replaceXMLChars(vInpSecurityClass) + " does not exist </h3>");
                }
                else {
                
                  vOutstream.println(new StringBuffer().append("<h3> DOC0555E ").append(mDocNLSObj.getMessage("DOC0555E", new String[] {mDocNLSObj.getString("TXT_LAB_SECURITYCLASS")})).append("</h3>").toString());
                  
                } 
                vIsWriteRCOk = false;
              } 
// Get security related stuff, which is relevant only in connection with resource manager.
              vInpSecurityPath = getInput(request, "securitypath");
// Return code processing              
              if ( vInpSecurityPath ==null && ! mUnifiedRoot) {
                response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Security Path specified.");
                return;           
              }
// Get security not related stuff
              vInpSecurityClientIPAddressCheckEnabled = getInput(request, "securityclientipaddresscheckenabled");
              
// Get Changed ASF Server Servlet Data from Input form              
              vInpASFServletDefaultLanguage = getInput(request, "asfservletdefaultlanguage");
// Return code processing              
              if (vInpASFServletDefaultLanguage == null) {
                response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No ASF Servlet Default Language specified.");
                return;           
              }
                            
              vInpASFServletSessionCleanupPeriod = getInput(request, "asfservletsessioncleanupperiod");
// Return code processing              
              if (vInpASFServletSessionCleanupPeriod == null) {
                response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No ASF Servlet Session Cleanup Period specified.");
                return;           
              }
                            
              vInpASFServletSessionMaximumAge = getInput(request, "asfservletsessionmaximumage");
// Return code processing              
              if (vInpASFServletSessionMaximumAge == null) {
                response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No ASF Servlet Session Maximum Age specified.");
                return;           
              }
              
              vInpASFServletPreviewHtmlPath = getInput(request, "asfservletpreviewhtmlpath");
// Return code processing              
              if (vInpASFServletPreviewHtmlPath == null ) {
                response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No ASF Servlet Preview HTML Path specified.");
                return;           
              }
              
              vInpASFServletReplaceSessionOnReSignon = getInput(request, "asfservletreplacesessiononresignon");   
              
              vInpASFServletPerformanceCheckEnabled = getInput(request, "asfservletperformancecheckenabled");  
              
              vInpASFServletPreviewNumberOfTransformsString = getInput(request, "asfservletpreviewnumberoftransforms"); 
// Return code processing              
              if (vInpASFServletPreviewNumberOfTransformsString == null ) {
                response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No ASF Servlet Preview Number of Transforms specified.");
                return;           
              }
              
              vInpASFServletPreviewNumberOfTransforms = DocBasics.convertIntegerStringToInt( vInpASFServletPreviewNumberOfTransformsString ,0);
              String[] vInpPSegs = null;
              String[] vInpOverlays = null;

              if (vInpASFServletPreviewNumberOfTransforms > 0 ) {
                vArrayASFServletPreviewTransformEnabledString = new String[vInpASFServletPreviewNumberOfTransforms];
                vArrayASFServletPreviewTransformName = new String[vInpASFServletPreviewNumberOfTransforms];
                vArrayASFServletPreviewTransformExtension = new String[vInpASFServletPreviewNumberOfTransforms ];
                vArrayASFServletPreviewTransformPathPDSNotation = new String[vInpASFServletPreviewNumberOfTransforms];
                vArrayASFServletPreviewTransformPath = new String[vInpASFServletPreviewNumberOfTransforms ];
                vArrayASFServletPreviewTransformCommand = new String[vInpASFServletPreviewNumberOfTransforms ];
                vArrayASFServletPreviewTransformClass = new String[vInpASFServletPreviewNumberOfTransforms];
                vArrayASFServletPreviewTransformURL = new String[vInpASFServletPreviewNumberOfTransforms];
                vArrayASFServletPreviewTransformEnabled=new boolean[vInpASFServletPreviewNumberOfTransforms];
                vArrayASFServletPreviewTransformPathPDSNotationBoolean = new boolean[vInpASFServletPreviewNumberOfTransforms];
                vInpPSegs = new String[vInpASFServletPreviewNumberOfTransforms];
                vInpOverlays = new String[vInpASFServletPreviewNumberOfTransforms];
                String vTransformNumber;
                      
                  for (i = 0; i < vInpASFServletPreviewNumberOfTransforms; i++) {
                    vTransformNumber = new Integer(i + 1).toString();

/* 
 * The enabled field is the only attribute that is changed by input so this is
 * what we are going to check for determining the state of the transform
 */
                    vArrayASFServletPreviewTransformEnabledString[i]=getInput(request, "asfservletpreviewtransformenabled"+vTransformNumber);
/* 
 * Determine whether the transform is active or not.
 */

                    if ( vArrayASFServletPreviewTransformEnabledString[i] == null ) {
                      vArrayASFServletPreviewTransformEnabledString[i] = "N";
                      vArrayASFServletPreviewTransformEnabled[i]= false ;
                    }
                    else {
                      vArrayASFServletPreviewTransformEnabledString[i] = "Y";
                      vArrayASFServletPreviewTransformEnabled[i]= true ;
                    }
                    
                    
                    vArrayASFServletPreviewTransformName[i] = getInput(request, "asfservletpreviewtransformname"+vTransformNumber);
// Return code processing              
              
                    if (vArrayASFServletPreviewTransformName[i]== null) {
                      response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No ASF Servlet Preview Transformation Name "+vTransformNumber+ " specified.");
                      return;           
                    }
                
                    vArrayASFServletPreviewTransformExtension[i] = getInput(request, "asfservletpreviewtransformextension"+vTransformNumber);
// Return code processing              
                    if (vArrayASFServletPreviewTransformExtension[i]== null) {
                      response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No ASF Servlet Preview Transformation Extension "+vTransformNumber+ " specified.");
                      return;           
                    }               

                    if (DocBasics.getOSArchitecture().equals("390") ) {
/* 
 * Determine whether Document.Process is running on a PDS.
 * This information is needed to handle the get for the pseg and overlay as 
 * well as the check for the existance of the directories later on.
 */
                      vArrayASFServletPreviewTransformPathPDSNotation[i] = getInput(request, "asfservletpreviewtransformpathpdsnotation"+vTransformNumber);
                      if ( vArrayASFServletPreviewTransformPathPDSNotation[i] != null ) {
                        vArrayASFServletPreviewTransformPathPDSNotationBoolean[i] = true;
                      }
                      else {
                        vArrayASFServletPreviewTransformPathPDSNotationBoolean[i] = false;
                      }

                      DocTracer.getInstance().traceUser(this, "On z/OS : asfservletpreviewtransformpathpdsnotation"+vTransformNumber+": "+vArrayASFServletPreviewTransformPathPDSNotationBoolean[i]);
                    } 
                    else {
// On other platforms the PDS notation is not used
                      DocTracer.getInstance().traceUser(this, "Not on z/Os  therefore vASFServletPreviewTransformPathPDSNotation["+vTransformNumber+"] = false");
                      vArrayASFServletPreviewTransformPathPDSNotation[i]= null;
                      vArrayASFServletPreviewTransformPathPDSNotationBoolean[i] = false;
                    }

                    if (vArrayASFServletPreviewTransformPathPDSNotationBoolean[i]==false) {
                      DocTracer.getInstance().traceUser(this, "Before  get asfservletpreviewtransformpath");
                      vArrayASFServletPreviewTransformPath[i] = getInput(request, "asfservletpreviewtransformpath"+vTransformNumber );
                      DocTracer.getInstance().traceUser(this, "Before  get asfservletpreviewtransformcommand ");
                      vArrayASFServletPreviewTransformCommand[i] = getInput(request, "asfservletpreviewtransformcommand"+vTransformNumber );
                      DocTracer.getInstance().traceUser(this, "After  get asfservletpreviewtransformcommand ");

                      DocTracer.getInstance().traceUser(this, "Before  get asfservletpreviewtransformclass ");
                      vArrayASFServletPreviewTransformClass[i] = getInput(request, "asfservletpreviewtransformclass"+vTransformNumber );
                    }
                    else {
/*
 * Processing for PDS Notation: get the pseg and overlay datasets.
 */                   
                      vInpPSegs[i]= getInput(request, "psegs"+vTransformNumber);
// Return code processing              
                      if (vInpPSegs[i] == null ) {
                        response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No PSegs "+vTransformNumber+ " specified.");
                        return;           
                      }

                      vInpOverlays[i] = getInput(request, "overlays"+vTransformNumber);
// Return code processing              
                      if (vInpOverlays[i] == null ) {
                        response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Overlays "+vTransformNumber+ " specified.");
                        return;           
                      }               
                    }
                  
// Check the class field from the transformer definitions.
                    if ( vArrayASFServletPreviewTransformClass[i] != null &&
                      vArrayASFServletPreviewTransformClass[i].length() != 0) {

                      try {
                     
                        Class vPreviewTransformClassIntance = Class.forName(vArrayASFServletPreviewTransformClass[i]);
                      }
                      catch (ClassNotFoundException vEx) {
              
// Leave message on screen.    
                        if (mDocNLSObj == null) {
                          vOutstream.println("<h3> DOC0555E The class for the class name " + replaceXMLChars(vArrayASFServletPreviewTransformClass[i]) + " does not exist </h3>");
                        }
                        else {
                
                          vOutstream.println(new StringBuffer().append("<h3> DOC0555E ").append(mDocNLSObj.getMessage("DOC0555E", new String[] {mDocNLSObj.getString("TXT_LAB_ASFSERVLETPREVIEWTRANSFORMCLASS")})).append("</h3>").toString());
                        }  
                        vIsWriteRCOk = false;
                      } 
                    }

                    vArrayASFServletPreviewTransformURL[i] = getInput(request, "asfservletpreviewtransformurl"+vTransformNumber) ;
// Return code processing              
                    if (vArrayASFServletPreviewTransformURL[i] == null ) {
                      response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No ASF Servlet Preview Transformation URL "+vTransformNumber+ " specified.");
                      return;           
                    }
                  }
                }

////////////////////
// Get data related with spell check
              vInpSpellcheckEnabled = getInput(request, "spellcheckenabled");    
              vInpDictionaryPath = getInput(request, "dictionariesdictionarypath") ;  
              if ( vInpDictionaryPath == null ) {
// Checking only valid for non-unified root
                  if ( ! mUnifiedRoot) {
                    response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Dictionary Path specified.");
// FAILS AND EXITS HERE
                  return;           
                }
                else {
                  DocTracer.getInstance().traceUser(this, "Use mSpellPath="+mSpellPath+" for vInpDictionaryPath ");
                  vInpDictionaryPath = mSpellPath;
                }                              
              }
              
              DocTracer.getInstance().traceUser(this, "Content of DictionaryPath : "+vInpDictionaryPath );
                            
              if ( vInpDictionaryPath  != null ) {
                if (! isDirectoryExisting(vInpDictionaryPath)) {
                    if (mDocNLSObj == null) {
                      vOutstream.println("<h3> DOC0504E The directory component of Dictionary path does not exist.</h3>");
                      }
                    else {
                      vOutstream.println(new StringBuffer().append("<h3> DOC0504E ").append(mDocNLSObj.getMessage("DOC0504E", new String[] {mDocNLSObj.getString("TXT_LAB_DICTIONARYPATH")})).append("</h3>").toString());
                      }                                  
                    vIsWriteRCOk = false;
                }
                else {
//find dictionary-files in dictionary directory                (child elements)                       
                  vArrayDictionaryFilenames = new File(vInpDictionaryPath).list(new DictionaryFileFilter() );
                  if ( vArrayDictionaryFilenames  != null ) {
                    for (i=0;i<vArrayDictionaryFilenames.length;i++) {
                      DocTracer.getInstance().traceUser(this,"DictionaryFilename " +i+" : "+ vArrayDictionaryFilenames[i] );
                      vArrayDictionaryFilenames[i] = getGenericDictionaryNameFromDictionaryFilename(vArrayDictionaryFilenames[i],"Spell" );
                      DocTracer.getInstance().traceUser(this,"Generic DictionaryName " +i+" : "+ vArrayDictionaryFilenames[i] );
                    }
//find dictionaryname for each dictionary-file                (attributes)                
                  vInpDictionaries = request.getParameterValues("dictionaries");
                  }
                  else {
// If the dictionary path did not contain any dictionaries, then emit a
// message saying that the dictionary path did not contain dictionary files.
                    if (mDocNLSObj == null) {
                      vOutstream.println("<h3>DOC0550E The dictionary path does not contain dictionaries</h3>");
                    }
                    else {
                      vOutstream.println(new StringBuffer().append("<h3> DOC0550E ").append(mDocNLSObj.getMessage("DOC0550E")).append("</h3>").toString() );
                    }
                    vIsWriteRCOk = false;
                  }
                }
              }                      
////////////////////

// Get user txt for customer and general comment
              vInp1CustomerName = getInput(request, "customername");
// Return code processing              
              if (vInp1CustomerName == null ) {
                response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Customer Name specified.");
                return;           
              }
              vInpCustomerName = replaceXMLChars(vInp1CustomerName);
              
              vInp1Comment = getInput(request, "comment");
// Return code processing              
              if (vInp1Comment == null ) {
                response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No Comment specified.");
                return;           
              }
            vInpComment = replaceXMLChars( vInp1Comment );

//Translate values into correct types

//Translate logging values into correct types             
              vLoggingEnabledBool = translateStringToBoolean(vInpLoggingEnabled); 
              vLogRecordLengthInt = DocBasics.convertIntegerStringToInt(vInpLogRecordLength, -1);
              vLoggingNumberOfGenerationsInt = DocBasics.convertIntegerStringToInt(vInpLoggingNumberOfGenerations , -1);
              vLoggingFileSizeLong= DocBasics.convertLongStringToLong (vInpLoggingFileSize, -1L );
                          
//Translate tracing values into correct types             
              vTracerRecordLengthInt = DocBasics.convertIntegerStringToInt (vInpTracerRecordLength, -1) ;
              vArrayUpdateTraceClasses = makeArrayFromTextAreaInput (vInpTracingTraceClasses);
              vTracingEnabledBool = translateStringToBoolean(vInpTracingEnabled);
              
//Translate security values into correct types             
              vSecurityEncryptionEnabledBool = translateStringToBoolean(vInpSecurityEncryptionEnabled);
              vSecurityClientIPAddressCheckEnabledBool = translateStringToBoolean(vInpSecurityClientIPAddressCheckEnabled);

//Translate asf servlet values into correct types             
              vASFServletSessionCleanupPeriodInt = DocBasics.convertIntegerStringToInt(vInpASFServletSessionCleanupPeriod , -1);
              vASFServletSessionMaximumAgeInt = DocBasics.convertIntegerStringToInt(vInpASFServletSessionMaximumAge, -1);
              vASFServletReplaceSessionOnReSignonBool = translateStringToBoolean(vInpASFServletReplaceSessionOnReSignon);
              vASFServletPerformanceCheckEnabledBool = translateStringToBoolean(vInpASFServletPerformanceCheckEnabled);

//Translate spellcheck values into correct types             
              vSpellcheckEnabledBool = translateStringToBoolean(vInpSpellcheckEnabled);

//--------- Write everything into config file
              if (! mUnifiedRoot) {
                mDocConfigObj.updateNLSPath(vInpNLSPath);
              }
//Remove all old languages
              String vArrayExistingLanguageCodes[]=mDocConfigObj.getNLSLanguageList();
              if (vArrayExistingLanguageCodes != null) {
                for (int vIndexi = 0; vIndexi < vArrayExistingLanguageCodes.length ; vIndexi++) {
                  mDocConfigObj.removeLanguage(vArrayExistingLanguageCodes[vIndexi] );
                }
              }
//Add all new languages                  
              if (vInpNLSEnabledLanguageCodes != null) {
                for (i=0 ; i< vInpNLSEnabledLanguageCodes.length ; i++) {
                  mDocConfigObj.addLanguage(vInpNLSEnabledLanguageCodes[i]);
                }
              }
//Update all other values              
              if (! mUnifiedRoot) {
                mDocConfigObj.updateNetworkConfigFile(vInpNetworkConfigFile);              
              }
              if (! mUnifiedRoot) {
                mDocConfigObj.updateXSLConversionConfigFile (vInpXSLConversionConfigFile);              
              }
              mDocConfigObj.updateXSLPath(vInpXSLConversionHTMLPath);              

// Update the log configuration information; i.e. modify the log configuration
// section of the config file
              mDocCfgLoggingObj.setFilesize(vLoggingFileSizeLong);
              mDocCfgLoggingObj.setNumberOfGenerations(vLoggingNumberOfGenerationsInt);
              
              if (! mUnifiedRoot) {
                mDocCfgLoggingObj.setFilename(vInpLoggingFile);              
              }
              mDocCfgLoggingObj.setRecordlength(vLogRecordLengthInt);
              mDocCfgLoggingObj.setFileExtension(vInpLoggingExtension);
                
              if (vLoggingEnabledBool) {
                mDocCfgLoggingObj.enable();
              }
              else {
                mDocCfgLoggingObj.disable();              
              }
// Update the trace configuration information
              if (! mUnifiedRoot) {
                mDocCfgTracingObj.setFilename(vInpTracingTraceFileName );
              }
              
              if ( vInpTracingTraceFileRetentionPeriod !=null) {
                mDocCfgTracingObj.setRetentionPeriod(vInpTracingTraceFileRetentionPeriod);
              }
              mDocCfgTracingObj.setFileExtension(vInpTracingTraceFileExtension );
              mDocCfgTracingObj.setRecordlength(vTracerRecordLengthInt);
              mDocCfgTracingObj.setSessionTraceMode(vInpTracingSessionTrace);
// Trace classes and trace types are written as child elements
              updateCfgObject (mDocCfgTracingObj, 2, "TrcClass", vArrayUpdateTraceClasses);
              updateCfgObject (mDocCfgTracingObj, 1 , "TrcType", vInpTracingTraceTypes );
                
              if (vTracingEnabledBool) {
                mDocCfgTracingObj.enable();
              }
              else {
                mDocCfgTracingObj.disable();        
              }

              mDocCfgSecurityObj.setClass(vInpSecurityClass);
              if (! mUnifiedRoot) {
                mDocCfgSecurityObj.setPath(vInpSecurityPath);
              }
              mDocCfgSecurityObj.setEncryptionEnabled(vSecurityEncryptionEnabledBool);
              mDocCfgSecurityObj.setClientIPAddrCheckEnabled(vSecurityClientIPAddressCheckEnabledBool);
// Modify the ASF Servlet session and general configuration data
              mDocCfgASFServletObj.setSessionMaximumAge( vASFServletSessionMaximumAgeInt );
              mDocCfgASFServletObj.setSessionCleanupPeriod(vASFServletSessionCleanupPeriodInt );
              mDocCfgASFServletObj.setDefaultLanguage(vInpASFServletDefaultLanguage);
              mDocCfgPreviewObj.setHTMLPath(vInpASFServletPreviewHtmlPath );          
                  
              ArrayList transforms = new ArrayList();
              DocCfgPreviewTransformPathObject vCfgPreviewTransformPathObj;
              
              try {
                for ( i = 0; i < vInpASFServletPreviewNumberOfTransforms; i++) {
                  DocCfgPreviewTransform transform = new DocCfgPreviewTransform(mDocCfgPreviewObj);

                  DocTracer.getInstance().traceUser(this," vInpArrayASFServletPreviewTransformEnabled["+"vIndexI"+"]= " + vArrayASFServletPreviewTransformEnabledString[i]);
                  if ( vArrayASFServletPreviewTransformEnabledString[i].equals("N")) {
                    DocTracer.getInstance().traceUser(this, "vInpArrayASFServletPreviewTransformName[vIndexI] = " + vArrayASFServletPreviewTransformName[i] + " is not active");
                    transform.setActive(false);
                  }
                  else {
                    DocTracer.getInstance().traceUser(this, "vInpArrayASFServletPreviewTransformName[vIndexI] = " + vArrayASFServletPreviewTransformName[i] + " is active");
                    transform.setActive(true);
                  }
               
                  transform.setName( vArrayASFServletPreviewTransformName[i] );
                  transform.setExtension(vArrayASFServletPreviewTransformExtension[i]);          
                  transform.setURL(vArrayASFServletPreviewTransformURL[i]);
                
                  if (DocBasics.getOSArchitecture().equals("390") ) {
                    if (vArrayASFServletPreviewTransformPathPDSNotationBoolean[i]) {
                      vCfgPreviewTransformPathObj=new DocCfgPreviewTransformPathObject(transform);
                      if (vCfgPreviewTransformPathObj == null) {
                        DocTracer.getInstance().traceError(this, " vCfgPreviewTransformPathObj   was null ! ");  
                      }
                      vCfgPreviewTransformPathObj.setPDSAttribute("Y");   
                      
                      DocTracer.getInstance().traceUser(this, " vCfgPreviewTransformPathObj.getPDSAttribute() = " + vCfgPreviewTransformPathObj.getPDSAttribute());
                      
                      updateCfgObject (vCfgPreviewTransformPathObj, 3,"PSegs", makeArrayFromTextAreaInput (vInpPSegs[i]) );
                      updateCfgObject (vCfgPreviewTransformPathObj, 4, "Overlays", makeArrayFromTextAreaInput (vInpOverlays[i]) );
                      DocTracer.getInstance().traceUser(this, "-+- Before addChildObject of TransformPath");
                      transform.addChildObject(vCfgPreviewTransformPathObj);                 
                      DocTracer.getInstance().traceUser(this, "-+- After addChildObject of TransformPath");
                    }                 
                    else {
//Write the following attributes ONLY, if the PathPDSNotation attribute is NOT true
                      if (vArrayASFServletPreviewTransformPath[i] != null) {
                        transform.setPath( vArrayASFServletPreviewTransformPath[i], vArrayASFServletPreviewTransformPathPDSNotationBoolean[i]);
                      }
                      if (vArrayASFServletPreviewTransformClass[i] != null) {
                        transform.setTransformClass (vArrayASFServletPreviewTransformClass[i] );
                      }   
                      if (vArrayASFServletPreviewTransformCommand[i] != null) {
                        transform.setCommand (vArrayASFServletPreviewTransformCommand[i] );
                      }  
                    }
                  }
                  else {
                    transform.setPath( vArrayASFServletPreviewTransformPath[i], vArrayASFServletPreviewTransformPathPDSNotationBoolean[i]);
                    transform.setTransformClass (vArrayASFServletPreviewTransformClass[i] );
                    transform.setCommand (vArrayASFServletPreviewTransformCommand[i] );
                  }
                  transforms.add(transform);
                }                
                mDocCfgPreviewObj.setTransformList(transforms);
              }
              catch (Exception e) {
                DocTracer.getInstance().traceError(this, "Exception  " + e.toString());
                vIsWriteRCOk = false;
              }
                  
              mDocCfgASFServletObj.setReplaceSessionOnReSignon(vASFServletReplaceSessionOnReSignonBool);
              if (vASFServletPerformanceCheckEnabledBool) {
                mDocCfgASFServletObj.setPerformanceCheckEnabled("Y");
              }
              else {
                mDocCfgASFServletObj.setPerformanceCheckEnabled("N");                
              }

// Update the spell check configuration information; i.e. modify the spellcheck configuration
// section of the config file
              if (! mUnifiedRoot) {
                mDocCfgSpellcheckObj.setDictionaryPath(vInpDictionaryPath);
              }
              mDocCfgSpellcheckObj.setEnabled(vSpellcheckEnabledBool);
// Disable all dictionaries found in the dictionary path, then enable
// the dictionaries selected in the form.
              if (vArrayDictionaryFilenames != null) {
                for (int vIndexi=0; vIndexi < vArrayDictionaryFilenames.length; vIndexi++) {        
                  mDocCfgSpellcheckObj.enableDictionary(vArrayDictionaryFilenames[vIndexi], false);     
                }
                                    
                if ( vInpDictionaries != null) {      
                  for (int vIndexi=0; vIndexi < vInpDictionaries.length; vIndexi++) {        
                    mDocCfgSpellcheckObj.enableDictionary(vInpDictionaries[vIndexi], true);
                  }
                }
              }
                  
// Updates of base config information : Use asf servlet name instead of converter servlet name
              String vServletName = "DocASFServerConfigServlet";
              String vTimestamp = getFormattedTimestamp().toString();
              String vUserID="1.2.3.1.1870 ";
              vUserID = replaceXMLChars (vUserID);
              updateBaseConfigInformation (mDocConfigObj, 0, vInpCustomerName, vInpComment, vTimestamp, vServletName, vUserID);

// Checks available; write config file if no errors occured  (See vIsWriteRCOk)

              if (vIsWriteRCOk == true) {
// Write the config information                
                try {
                  mDocConfigObj.write(true, 0, false, false, false, false, false, true);
                  vMessNo = vMessNoOK + " ";
                
                  vMessText =  mDocNLSObj.getMessage(vMessNoOK);
                  doLog(vMessNoOK,vInsertValues);
                  boolean vTrcFileFilterFlag = false;
                  vTrcFileFilterFlag = updateTrcFileFilter (DocTracer.getInstance(), vArrayUpdateTraceClasses,vInpTracingTraceTypes );
                  if (vTrcFileFilterFlag) {
                    DocTracer.getInstance().traceAlways(this, "*** TrcFileFilter successfully updated ");                  
                  }
                }
                catch (IOException e) {
                  vMessNo = "DOC0521E" + " ";
                  vMessText =  mDocNLSObj.getMessage("DOC0521E");
                  doLog("DOC0521E",vInsertValues);
                }
              }
              else {
                vMessNo = "DOC0521E" + " ";
                vMessText =  mDocNLSObj.getMessage("DOC0521E");
                doLog("DOC0521E",vInsertValues);
              } 
              
              vOutstream.println(new StringBuffer().append("<h3>").append(vMessNo).append(vMessText).append("</h3>").toString() );

// Make an update form again
              buildUpdateForm(vOutstream, SERVLETNAME, mDocNLSObj);
              vOutstream.println("</BODY></HTML>");
              vOutstream.close();        
            }
          }
doUserTrace(SERVLETNAME+" doPostCommon() ended");

  } // end of doPostCommon


// This method updates the trace file filter with the values given in the
// string arrays vUpdateTraceClasses and vUpdateTraceTypes.            
// Return value                
// independent        
private boolean updateTrcFileFilter(DocTracer pTracer,  java.lang.String vUpdateTraceClasses[], java.lang.String vUpdateTraceTypes[]   )
{

  getServletContext();
  DocTracer vTrcObject = null;
  StringBuffer vStrBuf = new StringBuffer();
  boolean vUpdateOK=false;
  int vIndexi=0;
              
// Get the trace object                    
  vTrcObject = pTracer;      
  if (vTrcObject != null) {
    vUpdateOK=true;
// Update only if both new arrays vUpdateTraceClasses and vUpdateTraceTypes
// are given as part of the parameters of this method.            
    if (vUpdateTraceTypes != null && vUpdateTraceClasses != null) {

// Perform the update            
        DocTracer.updateTrcFileFilter(vUpdateTraceTypes, vUpdateTraceClasses);
        vUpdateOK=true;
// Display the new data (Trace types and classes) for info purposes            
        vStrBuf.append("*** Trace Types and Trace Classes Update successful ");
        vStrBuf.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);                 
        vStrBuf.append("*** New Trace Types : ");                 
        for (vIndexi=0 ; vIndexi< vUpdateTraceTypes.length; vIndexi++) {                  
          vStrBuf.append(vUpdateTraceTypes[vIndexi]).append(" ");     
        }
        vStrBuf.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);                 
        vStrBuf.append("*** New Trace Classes : ");                 
        for (vIndexi=0 ; vIndexi< vUpdateTraceClasses.length; vIndexi++) {    
          vStrBuf.append(vUpdateTraceClasses[vIndexi]).append(" ");           
        }        
        vTrcObject.traceAlways(this, vStrBuf.toString());    
    }
  }          
  return vUpdateOK;
}

// This method returns true if the input string vInput does not represent
// a null object (and therefore specifies a non-yet-checked html checkbox)            
// Return value                
// independent        

  private boolean translateStringToBoolean(String pString) {
  boolean vOut = true;
  if (pString == null){
    vOut=false;
  }
  return vOut;
}

/******************************************************************************
* Method Name:  getConfigObjects 
*
* This method gets all objects.
*                    
*
******************************************************************************/
private void getConfigObjects(boolean pEnabled) {

    doUserTrace("+++ "+SERVLETNAME+" "+"getConfigObjects() started");

/*******************************************************************************
* Get global configuration object from config file                             *
*******************************************************************************/

    try {
      DocConfigObject.createInstance(mConfigPath);
      mDocConfigObj = DocConfigObject.getInstance();
    }
    catch (Exception e) {
      mDisplayErrorHTML = true;
      mVectorErrorMessageNumbers.addElement("DOC1012E");
      handleInitError("DOC1012E", "The instance of the global configuration class could not be created" ,e.toString());
      return;
    }
    if (mDocConfigObj == null) {
      mDisplayErrorHTML = true;
      mVectorErrorMessageNumbers.addElement("DOC1012E");
      handleInitError("DOC1012E", "The instance of the global configuration class could not be created" ,"The method \"getInstance()\" has returned a null pointer.");
      return;
    }

/*******************************************************************************
* Get trace object                                                             *
*******************************************************************************/
    mTraceObj = getTracer();
    if (mTraceObj == null) {
      mDisplayErrorHTML = true;
      mVectorErrorMessageNumbers.addElement("DOC1013E");
      handleInitError("DOC1013E", "The instance of the trace class could not be created" ,"The method \"getInstance()\" has returned a null pointer.");
      return;
    }
    
/*******************************************************************************
* Get servlet configuration object                                             *
*******************************************************************************/

    try {
      mDocCfgASFServletObj = mDocConfigObj.getASFServletConfigObject();
    }
    catch (Exception e) {
      mDisplayErrorHTML = true;
      mVectorErrorMessageNumbers.addElement("DOC1014E");
      handleInitError("DOC1014E", "The instance of the servlet configuration object could not be retrieved from the global configuration object", e.toString());
      return;
    }
    if (mDocCfgASFServletObj ==null) {
      mDisplayErrorHTML = true;
      mVectorErrorMessageNumbers.addElement("DOC1014E");
      handleInitError("DOC1014E", "The instance of the servlet configuration object could not be retrieved from the global configuration object","The method \"getInstance()\" has returned a null pointer.");
      return;
    }
    
/*******************************************************************************
* Get default language for NLS processing                                      *
*******************************************************************************/
    mASFServletDefaultLanguage = mDocCfgASFServletObj.getDefaultLanguage();

    doUserTrace("+++ "+SERVLETNAME+" mASFServletDefaultLanguage = "+mASFServletDefaultLanguage);

    if (mASFServletDefaultLanguage == null) {
      mDisplayErrorHTML = true;
      mVectorErrorMessageNumbers.addElement("DOC1015E");
      handleInitError("DOC1015E", "The servlet default language could not be retrieved from the servlet configuration object", "The method \"getDefaultLanguage()\" has returned a null pointer.");
      return;
    }


    mASFServletDefaultLanguage = mASFServletDefaultLanguage.toLowerCase();

    doUserTrace("+++ "+SERVLETNAME+" "+"getConfigObjects() mASFServletDefaultLanguage = "+mASFServletDefaultLanguage);

//store ASF servlet default language in the Hashtable mInitData
    mInitData.put("defaultlanguage", mASFServletDefaultLanguage);

/*******************************************************************************
* Get NLS object for the default language                                      *
*******************************************************************************/ 

      try {
        DocNLSObject.createInstance();
        mDocNLSObj = obtainNLSObject(mTraceObj, mASFServletDefaultLanguage, mDocConfigObj.getNLSLanguageList());
      }
        catch (Exception e) {
          mDisplayErrorHTML = true;
          mVectorErrorMessageNumbers.addElement("DOC1016E");
          handleInitError("DOC1016E", "The instance of the default language object could not be created", " language identifier = \"" + mASFServletDefaultLanguage + "\" " + e.toString());
          return;
      }    
      if (mDocNLSObj ==null) {

// NLS-Path did not provide default language.
// This is probably due to a not existing/renewed path. Search path again (with function
// getNLSPathConfirmed()). If a value was found, store it for later use.             
          
        mNLSPathConfirmed = getNLSPathConfirmed(mNLSPath, mASFServletDefaultLanguage, mConfigPath );

// Update the NLS path in the config object
        if (mNLSPathConfirmed != null) {
          mDocConfigObj.updateNLSPath(mNLSPathConfirmed);
          doUserTrace("+++ "+SERVLETNAME+" Changed NLS Path = "+mDocConfigObj.getNLSPath() );
          try {
            DocNLSObject.deleteInstance();
            DocNLSObject.createInstance();
            mDocNLSObj = obtainNLSObject(mTraceObj, mASFServletDefaultLanguage, mDocConfigObj.getNLSLanguageList());
          }
          catch (Exception e) {
            mDisplayErrorHTML = true;
            mVectorErrorMessageNumbers.addElement("DOC1016E");
            handleInitError("DOC1016E", "The instance of the default language object could not be created", " language identifier = \"" + mASFServletDefaultLanguage + "\" " + e.toString());
            return;
          }
          if (mDocNLSObj == null) {
            doUserTrace("--- "+SERVLETNAME+" mDocNLSObj is null ");
          }
          else {
            doUserTrace("+++ "+SERVLETNAME+" mDocNLSObj is not null ");
          }
        }
        else {
          mDisplayErrorHTML = true;
          mVectorErrorMessageNumbers.addElement("DOC1016E");
          handleInitError("DOC1016E", "The instance of the default language object could not be created", " language identifier = \"" + mASFServletDefaultLanguage + "\" The method \"getInstance()\" has returned a null pointer.");
          return;
        }
      }
    
/*******************************************************************************
* Get and create a log object                                                  *
*******************************************************************************/ 

      try {
        DocLogger.createInstance(mDocNLSObj);
        mLogObj = DocLogger.getInstance();
      }
      catch (Exception e) {
        mDisplayErrorHTML = true;
        mVectorErrorMessageNumbers.addElement("DOC1017E");
        handleInitError("DOC1017E", "The instance of the log object could not be created", e.toString());
        return;
      }
      if (mLogObj == null) {
        mDisplayErrorHTML = true;
        mVectorErrorMessageNumbers.addElement("DOC1017E");
        handleInitError("DOC1017E", "The instance of the log object could not be created", "The method \"getInstance()\" has returned a null pointer.");
        return;
      }

/*******************************************************************************
* Get log and trace configuration objects                                      *
*******************************************************************************/ 

      try {
        mDocCfgLoggingObj = mDocConfigObj.getLogConfigObject();
      }
      catch (Exception e) {
        mDisplayErrorHTML = true;
        mVectorErrorMessageNumbers.addElement("DOC1013E");
        handleInitError("DOC1013E", "The instance of the trace class could not be created", e.toString());
        return;
      }
      if (mDocCfgLoggingObj == null) {
        mDisplayErrorHTML = true;
        mVectorErrorMessageNumbers.addElement("DOC1016E");
        handleInitError("DOC1013E", "The instance of the trace class could not be created" , "The method \"getInstance\" has returned a null pointer");
        return;
      }
      try {
        mDocCfgTracingObj = mDocConfigObj.getTraceConfigObject();
      }
      catch (Exception e) {
        mDisplayErrorHTML = true;
        mVectorErrorMessageNumbers.addElement("DOC1013E");
        handleInitError("DOC1013E", "The instance of the trace class could not be created", e.toString());
        return;
      }
      if (mDocCfgTracingObj == null) {
        mDisplayErrorHTML = true;
        mVectorErrorMessageNumbers.addElement("DOC1013E");
        handleInitError("DOC1013E", "The instance of the trace class could not be created" , "The method \"getInstance\" has returned a null pointer");
        return;
      }    

/*******************************************************************************
* Write NLS path to the location where it is used later                         *
*******************************************************************************/     
//Cache the NLS Path for subsequent processing
      mNLSPath= mDocConfigObj.getNLSPath();     
      doUserTrace("+++ "+SERVLETNAME+" mNLSPath = "+ mNLSPath  );

/*******************************************************************************
* Write XSL path to the location where it is used later                         *
*******************************************************************************/      
      mXSLPath = mDocConfigObj.getXSLPath();
      doUserTrace("+++ "+SERVLETNAME+" mXSLPath = "+ mXSLPath  );
      
/*******************************************************************************
* Get preview config object                                                    *
*******************************************************************************/      
      mDocCfgPreviewObj = mDocCfgASFServletObj.getPreviewObject();
      if (mDocCfgPreviewObj == null) {
        mDisplayErrorHTML = true;
        mVectorErrorMessageNumbers.addElement("DOC1027E");
        handleInitError("DOC1027E", "The preview directory could not be retrieved from the servlet configuration object","The Preview Object was not found in the Servlet Configuration Object.");
        return;
      }

/*******************************************************************************
* Get spell check config object                                                *
*******************************************************************************/         
      try {
          mDocCfgSpellcheckObj = mDocConfigObj.getSpellcheckConfigObject();
      }
      catch (Exception e) {
          mDisplayErrorHTML = true;
          mVectorErrorMessageNumbers.addElement("DOC1018E");
          handleInitError("DOC1018E", "The instance of the spellcheck configuration object could not be retrieved from the global configuration object", e.toString());
        return;
      }
      if (mDocCfgSpellcheckObj ==null) {
          mDisplayErrorHTML = true;
          mVectorErrorMessageNumbers.addElement("DOC1018E");
          handleInitError("DOC1018E", "The instance of the spellcheck configuration object could not be retrieved from the global configuration object","The method \"getInstance()\" has returned a null pointer.");
        return;
      }      
/* Replace a PoeDictionaryList by a JFrostDictionaryList in the
 * spellcheck configuration.
 */
      doUserTrace("+++ "+SERVLETNAME+" DocBasics.JFROSTSUPPORT=true");
      doUserTrace("+++ "+SERVLETNAME+" Before replacePoeByJFrostDictionaryList()" );
      int vMessageNo = mDocCfgSpellcheckObj.replacePoeByJFrostDictionaryList();
      doUserTrace("+++ "+SERVLETNAME+" replacePoeByJFrostDictionaryList() returned "+ vMessageNo );       
/*******************************************************************************
* Get security config object                                                   *
*******************************************************************************/      

      try {
        mDocCfgSecurityObj = mDocConfigObj.getSecurityObject() ;
      }
      catch (Exception vException ) {
        doErrorTrace("Exception when trying to get Security Object = "+ vException.getMessage());
        mDisplayErrorHTML = true;
      } 

//Preview directory is already in mDocCfgPreviewObj      
    doUserTrace("+++ "+SERVLETNAME+" "+"getConfigObjects() ended");
}

/******************************************************************************
* Method Name:  handleInitError 
*
* This method is called in case of an error in method init to
* handle the error event and store this information in the servlet instance.
*                    
*
******************************************************************************/
private void handleInitError( String pErrorNumber, String pErrorText, String pErrorDetails )
  {
    DocLogger vLogger = null;
    DocTracer vTracer = null;
    StringBuffer vStrBuf = new StringBuffer();

    mInitError = true;
    mInitErrorNumber = pErrorNumber;
    if (mInitErrorNumber == null)
      mInitErrorNumber = new String("null");

// Before an NLS object is available, we can only pass the hard coded messages
// to the message object. After the NLS object has been created and is available, 
// the text string can be taken from there. In this case we overwrite pError Text
// with a new default text.
    if (mDocNLSObj != null) {
    
      vStrBuf.setLength(0);
      vStrBuf.append(mDocNLSObj.getMessage("DOC1010E"));
      vStrBuf.append(" ");
      vStrBuf.append(mDocNLSObj.getMessage(mInitErrorNumber));
      mInitErrorText = vStrBuf.toString();    
    }
    else {
      mInitErrorText = pErrorText;
    }
    
    if (pErrorDetails != null) {
      mInitErrorDetails = new StringBuffer().append(mInitErrorDetails).append(pErrorDetails).toString();
    }
    vStrBuf.setLength(0);
    vStrBuf.append(mInitErrorNumber);
    vStrBuf.append(": ");
    vStrBuf.append(mInitErrorText);
    vStrBuf.append(" (");
    vStrBuf.append(mInitErrorDetails);
    vStrBuf.append(")");
    vLogger = DocLogger.getInstance();
    vTracer = DocTracer.getInstance();
    if (vLogger != null)
    {
      
      vLogger.log(mInitErrorNumber,null, this);

      vTracer.traceUser(this, vStrBuf.toString());
    }
    
    if (mServletContext != null)
    {
      mServletContext.log(vStrBuf.toString());
    }
  }


  /**
   * Updates an xml object with the parameters passed as arguments.
   * @param cfgobj DocXMLObject instance to be updated (input, output)
   * @param pID int containing the configuration object type
   * (1 = trace types, 2 = trace classes, 3 = PSegs datasets, 4 = overlay datasets)
   * @param elemname String containing element name representing the object
   * @param formfield String array containing the new values
   */
  private void updateCfgObject(DocXMLObject cfgobj, int pID, String elemname, String[] formfield) 
    {
    int i = 0;    
    String[] vNames = null;
    doUserTrace(SERVLETNAME+" "+"doPost() updateCfgObject for "
      +elemname+" started ");

// Determine what children have to be removed.
    switch (pID)
    {
      case 2:
      {
        vNames = ((DocCfgTracingObject)cfgobj).getClassList();      
      }
      break;

      case 1:
      {
        vNames = ((DocCfgTracingObject)cfgobj).getTypeList();
      }
      break;
      
      case 3:
      {
        vNames = ((DocCfgPreviewTransformPathObject)cfgobj).getPsegsDatasetList();
      }
      break;
      
      case 4:
      {
        vNames = ((DocCfgPreviewTransformPathObject)cfgobj).getOverlaysDatasetList();
      }
      break;      
    }

// Remove the old children for all cases.
    if (vNames != null) {
      for (i=0; i < vNames.length; i++) {

        switch (pID)
        {
          case 2:
          {
            ((DocCfgTracingObject)cfgobj).removeClass(vNames[i]);
          }
          break;
        
          case 1:
          {
            ((DocCfgTracingObject)cfgobj).removeType(vNames[i]);
          }
          break;
          
          case 3:
          {
            ((DocCfgPreviewTransformPathObject)cfgobj).removePsegsDataset(vNames[i]);
          }
          break;
          
          case 4:
          {
            ((DocCfgPreviewTransformPathObject)cfgobj).removeOverlaysDataset(vNames[i]);              
          }
          break;                
        }
      }
    }

    doUserTrace(SERVLETNAME+" "+"doPost() updateCfgObject  "+elemname+" .Old children removed.");

// Add the new children.
    if (formfield != null) {
      for (i=0; i<formfield.length; i++) {
        
        switch (pID)
        {
// This is the normal way to put a given value into the configuration object:
          case 2:
          {
            ((DocCfgTracingObject)cfgobj).addClass(formfield[i]);
          }
          break;
          
          case 1:
          {
            ((DocCfgTracingObject)cfgobj).addType(formfield[i]);
          }
          break;

          case 3:
          {
            ((DocCfgPreviewTransformPathObject)cfgobj).addPsegsDataset(formfield[i]);          
          }
          break;
          
          case 4:
          {
            ((DocCfgPreviewTransformPathObject)cfgobj).addOverlaysDataset(formfield[i]);          
          }
          break;          
        }
      }
    }

    doUserTrace(SERVLETNAME+" "+"doPost() updateCfgObject  "+elemname+" . New children added.");
      
  doUserTrace(SERVLETNAME+" "+"doPost() updateCfgObject ended");
    }
    
  
/** 
 * Makes array from text area entry of form. 
 * Uses Tokenizer to cut the input text to pieces separated by the 
 * line end characters (CR and LF).
 */
private String[]  makeArrayFromTextAreaInput (String vInputString ) {
  int i = 0;
  StringTokenizer st1 = new StringTokenizer(vInputString, "\r\n");      
  String[] vNames = new String[st1.countTokens()];
  try {
    while(st1.hasMoreTokens()) {
      vNames[i] = st1.nextToken();
      i++;
    }
  }
  catch (NoSuchElementException vE) {
  }

  return vNames;
}// end of makeArrayFromTextAreaInput

/******************************************************************************
* Method Name:  getGenericDictionaryNameFromDictionaryFilename                         
*                    
******************************************************************************/
private String getGenericDictionaryNameFromDictionaryFilename(String vDictionaryFilename, String pDictionaryType)
{ 
// vDictionaryFilename is a filename string possibly including the path.
// If it contains pDictionaryType after its second character, the generic
// name is the part before the character preceding the dictionary type.
// Otherwise the filename is returned unchanged.
  int vIndexi;
  String vGenericDictionaryNameString = vDictionaryFilename;

  if (vDictionaryFilename != null) {
    vIndexi = vDictionaryFilename.lastIndexOf(pDictionaryType);
    if (vIndexi > 1) {
      vGenericDictionaryNameString = vDictionaryFilename.substring(0, vIndexi-1); 
    }
  }

  return vGenericDictionaryNameString;
}    

}
