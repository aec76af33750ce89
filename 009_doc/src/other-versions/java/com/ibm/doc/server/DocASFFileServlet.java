package com.ibm.doc.server;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.util.DocCfgASFServletObject;
import com.ibm.doc.util.DocCfgPreviewObject;
import com.ibm.doc.util.DocCfgPreviewTransform;
import com.ibm.doc.util.DocConfigObject;
import com.ibm.doc.util.DocLogger;
import com.ibm.doc.util.DocNLSBaseObject;
import com.ibm.doc.util.DocNLSObject;
import com.ibm.doc.util.DocTracer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
* <p>Description: 
*   This class is responsible to serve as a resource retrieval servlet 
*   for the AS/400 printing of preview requests.
*   <p>
*   This servlet supports two request sources:
*   <ul>
*   <li>Resource files in a directory of the file system.
*   <li>Resource files in a PDS file on the AS/400 server.
*   </ul>
*   The source for resource files is taken from the active preview transform
*   configured in the "DocCfgASFServletObject".
*/
public class DocASFFileServlet extends DocServlet
{
  /** This class variable specifies the location of the resource files 
  *    (the path of the active preview transform).
  */
  private String                mFileLocation   = null;
  /** This class variable is the PDS helper class object reference.
  */
  private DocPDSUtil mPDSUtilObj     = null;
  
  /** This class variable maps the path components of a requested resource 
  *    to the PDS names of the PDS search path.
  */
  private Hashtable             mPDSTable       = null;
/**
* <p>Method:   destroy() 
* <p>Implements: "destroy"-method of the javax.servlet.Servlet interface.
* <p>Access:   public
* <p>Description:
*   Closes the tracer and then performs the shut down  
*   of the servlet. This method is called once when the servlet is unloaded.
*/
public void           destroy()
{
  // Close output streams
  DocTracer.getInstance().close();

  // Close the servlet
  super.destroy();
}
/**
  	* <p>Method:   buildPDSTable(String) 
  	* <p>Access:   private
  	* <p>Description:
  	*   Creates the PDS search table based on the specified search path.
  */
private Hashtable    buildPDSTable(String searchPath) 
{
  Hashtable pdsTable = new Hashtable();
  String    pdsKey;
  String    pdsValue;
  int       offset;
  
  DocTracer.getInstance().traceUser(this, "PDS Search Path:");
  
  // Split the search path into "key=value" entries
  StringTokenizer pdsParser = new StringTokenizer(searchPath, ":");
  while (pdsParser.hasMoreTokens())
  {
    // Retrieve the key (from original search path)
    pdsValue = pdsParser.nextToken();
    offset   = pdsValue.indexOf('=');
    if (offset > -1)
    {
      pdsKey  = pdsValue.substring(0, offset);
      pdsValue = pdsValue.substring(offset + 1);
      
      // Add the attribute that will be searched for
      pdsTable.put(pdsKey, pdsValue);
      
      DocTracer.getInstance().traceUser(this, pdsKey + " = " + pdsValue);
    }
  }
  
  return pdsTable;
}
/**
  	* <p>Method:   doGet(HttpServletRequest, HttpServletResponse) 
  	* <p>Implements: "doGet"-method from the "javax.servlet.http.HttpServlet" 
  	*   abstract class.
  	* <p>Access:   public
  	* <p>Description:
  	*   This method serves the resource named by the "getfile" parameter.
  */
public void doGet (HttpServletRequest  requestObj, 
                   HttpServletResponse responseObj)
                   throws ServletException, IOException
{
  
  Hashtable            responseHeader     = new Hashtable();
  String               logonString        = "";
  // The stream is taken before branching and closed at the end on every path, including after
  // sendError.
  OutputStream         responseStream     = responseObj.getOutputStream();
  byte[]               imageData          = null;
  
  // Reject the request if the initialization was not successful
  if (mFileLocation == null)
  {
    DocTracer.getInstance().traceError(this, "Request rejected (Server initialization was not successfull) !!");
    responseObj.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
  }
  else
  {
    // Get request query parameter
    String queryString = requestObj.getQueryString();
    if (queryString == null)
      queryString = new String("");
    this.getPostData(logonString, requestObj, responseHeader, false);
      
    // Parse the query parameter
    this.getQueryData(logonString, queryString, responseHeader, false);
    
    // Get the resource name
    String commandParms = (String)responseHeader.get("getfile");
    if ((commandParms == null) || (commandParms.length() == 0))
    {
      // Send the text when no command was passed or command could not be parsed.
      DocTracer.getInstance().traceError(this, "No resource name specified or request is not valid !!");
  	  responseObj.sendError(HttpServletResponse.SC_BAD_REQUEST);
    }
    else
    {
      // Notify the browser that we are sending an image
      responseObj.setContentType("image/gif");
    
      // Retrieve the resource
      imageData = getResource(commandParms);
      if (imageData == null)
        responseObj.sendError(HttpServletResponse.SC_NOT_FOUND);
      else
        responseStream.write(imageData);
    }      
  }      
  responseStream.close();
}
/**
  	* <p>Method:   doPost(HttpServletRequest, HttpServletResponse) 
  	* <p>Implements: "doPost"-method from the "javax.servlet.http.HttpServlet" 
  	*   abstract class.
  	* <p>Access:   public
  	* <p>Description:
  	*   This method reroutes to "doGet(...)".
  */
public void doPost (HttpServletRequest  requestObj, 
                    HttpServletResponse responseObj)
                    throws ServletException, IOException
{
  // POST requests are served exactly like GET requests.
  doGet(requestObj, responseObj);
}
/**
  	* <p>Method:   getResource(String) 
  	* <p>Access:   private
  	* <p>Description:
  	*   Retrieves the file contents from the file specified by the passed argument. 
  */
private byte[]        getResource(String resource)
{
  byte[]         contentByteArray = null;
  StringBuffer   errorStream      = null;
  String         memberName       = null;
  String         pdsName          = null;
  
  // If we have a pds-file reference, separate the file references 
  // (path, member name, extension) and use the PDS load utility
  if (mPDSUtilObj != null)
  {
    errorStream   = new StringBuffer();
    memberName    = resource;
    // The resource must be non-empty, or charAt(0) throws. doGet only calls this with a non-empty
    // "getfile" value.
    if (memberName.charAt(0) == '/')
      memberName = memberName.substring(1);
      
    // Get the PDS name and strip of extension
    int componentPos = memberName.lastIndexOf('/');
    if (componentPos > -1)
    {
      // The search for the extension dot starts at the last slash, so dots in the directory part
      // are ignored. For example, "/LIB/FONTS/ARIAL.gif" loses its leading slash and gives
      // componentPos 9, directory "LIB/FONTS", endPos 15 and member "ARIAL".
      int endPos = memberName.indexOf('.', componentPos);
      if (endPos < 0)
        endPos = memberName.length();
    
      pdsName    = memberName.substring(0, componentPos);
      componentPos++;
      memberName = memberName.substring(componentPos, endPos);
      
      // The directory part of the request is swapped for the PDS name that buildPDSTable mapped it
      // to. A directory part that has no entry in the search path leaves pdsName null here.
      pdsName    = (String)mPDSTable.get(pdsName);
      
      DocTracer.getInstance().traceUser(this, "PDS Loader: resource = " + pdsName + "(" + memberName + ")");
      
      contentByteArray = mPDSUtilObj.readPDSMember(pdsName, memberName, errorStream);
      if (contentByteArray == null)
        DocTracer.getInstance().traceError(this, "PDS Loader: " + errorStream.toString());
    }
    else
      DocTracer.getInstance().traceError(this, "PDS Loader: Delimiter not found in " + resource);
  }
  else
  {
    // Do not allow leaving the resource file location
    if (resource.indexOf("..") > -1)
    {
      DocTracer.getInstance().traceError(this, "File Loader: Invalid resource name " + resource);
      return null;
    }

    // Compose the name of the file to be read from the file location and file name
    StringBuffer temp = new StringBuffer(mFileLocation);
    // init strips a trailing separator from mFileLocation, so the resource is expected to begin
    // with a separator. For example, "/res" plus "/img/a.gif" gives "/res/img/a.gif".
    temp.append(resource);
  
    // Read the contents of the file
    try
    {
      // On a read failure the exception is only traced, and null is returned so that doGet answers
      // 404.
      contentByteArray = DocBasics.readBinaryFile(temp.toString());
    }
    catch (IOException iex)
    {
      DocTracer.getInstance().traceError(this, "File Loader: " + iex.toString());
    }
  }
  
  return contentByteArray;
}
/**
  	* <p>Method:   init(ServletConfig) 
  	* <p>Implements: "init"-method of the javax.servlet.Servlet interface.
  	* <p>Access:   public
  	* <p>Description:
  	*   This method reads the path of the active preview transform to get 
  	*   the location of the resource files. When this method is called, the 
  	*   servlet context variable is already initialized 
  	*   by the parent class (DocServlet).
  */
public void init(ServletConfig servletConfig)
              throws ServletException
{
  ByteArrayOutputStream printStackTrace = null;
  
  DocConfigObject           generalConfigObject       = null;
  DocCfgASFServletObject   servletConfigObject       = null;
  DocTracer                 tracerObject              = null;
  DocCfgPreviewObject      previewObject             = null;
  DocCfgPreviewTransform   activeTransform           = null;


  // Invoke the parent class (and retrieve main servlet objects)
  super.init(servletConfig);
  
  // if servlet itself has an error then stop processing at this point.
  if (mInitError)
  {
    // Returning early leaves mFileLocation null, so doGet rejects all requests.
    handleInitError("DOC1000E", "An error occurred during the initialization of the servlet parent class.", mInitErrorDetails);
    return;
  }
  
  
  // retrieve generalConfigObject, tracerObject and create NLS object
  generalConfigObject = DocConfigObject.getInstance();
  tracerObject        = DocTracer.getInstance();
  try
  {
    // The NLS instance is created first so that later handleInitError calls can use localized
    // messages. If creation fails, handleInitError falls back to the default text.
    DocNLSObject.createInstance();
  }
  catch (Exception ex)
  {
    handleInitError("DOC1012E", "The instance of the global configuration class could not be created", ex.toString());
    return;
  }    

  // use generalConfigObject to retrieve servletConfigObject
  try
  {
    servletConfigObject = generalConfigObject.getASFServletConfigObject();
  }
  catch (Exception ex)
  {
    handleInitError("DOC1014E", "The instance of the servlet configuration object could not be retrieved from the global configuration object", ex.toString());
    return;
  }    
  
  // check servletConfigObject: if null, error
  if (servletConfigObject == null)
  {
    handleInitError("DOC1014E", "The instance of the servlet configuration object could not be retrieved from the global configuration object", "The method \"getInstance()\" returned a null pointer.");
    return;
  }

  // retrieve previewObject from servletConfigObject
  previewObject = servletConfigObject.getPreviewObject();
  if (previewObject == null)
  {
    handleInitError("DOC1027E", "The preview directory could not be retrieved from the servlet configuration object", "The Preview Object was not found in the Servelt Configuration Object.");
    return;
  }
  
  // retrieve the active preview transform
  activeTransform = previewObject.getActiveTransform();
  if (activeTransform == null) {
    handleInitError("DOC1204E", "Print Preview: Initialization error (Configuration !!).", "");
    this.traceError("", new String[] {"No active Transform was found in the Configuration object !!"});
    return;
  }

  // Use the path of the active transform as the resource location
  mFileLocation = activeTransform.getPath();
  tracerObject.traceUser(this, "Used (active) Preview Transform = " + activeTransform.getName());

  // If the location is defined and has data...
  if (mFileLocation != null && mFileLocation.length()>0)
  {
    // Set up PDS reference if file is on AS/400
    if (activeTransform.isPDSPath())
    {
      // Convert the PDS path into a hash table
      mPDSTable = buildPDSTable(mFileLocation);
      try
      {
        // Create object for searching the PDS Resource
        mPDSUtilObj = new DocPDSUtil();
      }
      catch (Exception ex)
      {
        // PDS access is not available
        mFileLocation = null;
        handleInitError("DOC1204E", "Print Preview: Initialization error (Configuration !!).", ex.toString());
      }
      catch (Error er)
      {
        printStackTrace = new ByteArrayOutputStream();
        er.printStackTrace(new PrintStream(printStackTrace));

        DocTracer.getInstance().traceError(this, "An error occurred when loading the DocPDSUtil class.\nStack Trace:\n" + printStackTrace.toString());
        mFileLocation = null;
        handleInitError("DOC1204E", "Print Preview: Initialization error (Configuration !!).", er.toString());
      }
    }
    else
    {
      // Strip ending File separator
      if (mFileLocation.charAt(mFileLocation.length()-1) == File.separatorChar)
        mFileLocation = mFileLocation.substring(0, mFileLocation.length() -1);

      // Verify that directory can be reached
      File checkFileLocation = new File(mFileLocation);
      if (checkFileLocation.exists())
        tracerObject.traceUser(this, "Resource File Location: " + mFileLocation);
      else
      {
        tracerObject.traceError(this, "Resource File Location '" + mFileLocation + "' doesn't exist. Servlet will reject in coming requests !!");
        // Only the location is cleared here and mInitError stays unset. The servlet loads, but
        // doGet refuses every request.
        mFileLocation = null;

        // no error event, just a trace event
      }
    }
  }
  else
  {
    // no location defined: doGet rejects all requests
    mFileLocation = null;
  }
} 
  	/**
  	* <p>Method:   handleInitError(String, String, String) 
  	* <p>Access:   private
  	* <p>Description:
  	*   Encapsulates the functionality of a standard error message processing
  	*   in this servlet. If NLS is not available, the default message is used 
  	*   for the error details (mInitErrorDetails) and a default error text 
  	*   (mInitErrorText) is set.
  	*   <p>
  	*   WARNING: This method depends on the following class variables:
  	*            super.mServletContext
  	*            super.mInitError
  	*            super.mInitErrorNumber
  	*            super.mInitErrorText
  	*            super.mInitErrorDetails
  	*   <p>
  	*    
  	* @param errorNumber the error number that will be set to mInitErrorNumber
  	* @param defaultMessage the error message that will be used if NLS mode is not available
  	* @param errorDetails the error details appended to the error message
  	*/
private void handleInitError(String errorNumber, String defaultMessage, String errorDetails)
{
  DocLogger         loggerObject;
  DocTracer         tracerObject;
  StringBuffer      errorMessage;

  DocNLSBaseObject  nlsObject;
  
  
	loggerObject = DocLogger.getInstance();
  tracerObject = DocTracer.getInstance();
  errorMessage = new StringBuffer();
  nlsObject    = DocNLSObject.getInstance("en");

  // set the class variables for the servlet
  mInitError        = true;
  mInitErrorNumber  = errorNumber;
  
  // A null error number is replaced by the text "null", so the NLS lookup, message building and
  // logging always get a string.
  if (mInitErrorNumber == null)
  {
    mInitErrorNumber = new String("null");
  }
  
  // The general text DOC1010E heads every init error, while the specific error number goes into
  // the details.
  if (nlsObject != null)
    mInitErrorText = nlsObject.getMessage("DOC1010E");
  else
    mInitErrorText = "An error occurred during the initialization of the servlet.";
            
  // build the error details and store them into the class variable
  if (nlsObject != null)
  {
    // get NLS enabled error text from resource bundle 
    errorMessage.append(nlsObject.getMessage(mInitErrorNumber));
    errorMessage.append(" (");
    errorMessage.append(mInitErrorNumber);
    errorMessage.append(") ");
  }
  else
  {
    // NLS mode not available, use the default message
    errorMessage.append(defaultMessage);
    errorMessage.append(" ");
  }

  // add the error details
  if (errorDetails != null)
    errorMessage.append(errorDetails);
  // The details are stored before the buffer is reused for the full message.
  mInitErrorDetails = errorMessage.toString();

  // build full error message text using code, error text and details
  errorMessage.setLength(0);
  errorMessage.append(mInitErrorNumber);
  errorMessage.append(": ");
  errorMessage.append(mInitErrorText);
  errorMessage.append(" (");
  errorMessage.append(mInitErrorDetails);
  errorMessage.append(")");


  // log error
  if (loggerObject != null)
  {
    // The generic init failure is logged first, then the specific error number.
    loggerObject.log("DOC1010E", null, this);
    loggerObject.log(mInitErrorNumber, null, this);
  }

  // trace error
  if (tracerObject != null)
  {
  	tracerObject.traceError(this, errorMessage.toString());
  }

  // copy to servlet context "log" also
  if (mServletContext != null)
  {
    mServletContext.log(errorMessage.toString());
  }
}
}
