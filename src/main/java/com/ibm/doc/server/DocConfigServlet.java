/*
 * Helpers for configuration servlets that find product files and NLS resource directories, check
 * file access, write HTML pages and XSLT-rendered forms, keep form state in the HTTP session, and
 * turn posted connection rows into host configuration objects that are written back to the network
 * configuration file. buildUpHostCfgObjectArray produces the host array that
 * buildUpDocNetworkConfigObject merges with the stored hosts, and updateBaseConfigInformation then
 * stamps customer data on the result before writeToNetworkConfigurationFile saves it. Form
 * rendering pairs getXSLGeneralParameters and getNLSDataHashtable with buildForm, which applies
 * both through setTransformerNLSDataParameters, whose keys must match those of the hashtable.
 * Tracing and logging go through the DocTracer and DocLogger singletons, looked up on each call.
 */
package com.ibm.doc.server;

import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.base.NLSResourcePool;
import com.ibm.doc.commons.config.DocCfgConnectionObject;
import com.ibm.doc.commons.config.DocCfgHostObject;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.config.DocNetworkConfigObject;
import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.conversionservices.XslHelper;
import com.ibm.doc.conversionservices.XslLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Each helper here works only on its arguments and on the DocTracer, DocLogger,
 * AbstractRuntimeContext, XslLoader and NLSResourcePool singletons; no method reads or writes an
 * instance field.
 */
public class DocConfigServlet extends DocServlet {

    private XslHelper mXHelper = null;
	

  private static final String SERVLETNAME = "DocConfigServlet";

  public static final boolean DEBUG = false;

  /**
   * Returns true only when all three observed facts equal the wanted ones exactly, not when they
   * merely suffice. A missing file counts as neither readable nor writable, so checkFileAccess(f,
   * false, false, false) is true for a missing f, while asking for a missing file with read access
   * gives false. For an existing read-only file, (true, true, false) passes, but (true, true,
   * true) fails and so does (true, false, false), because extra access also breaks the match.
   */
  protected boolean checkFileAccess(String fileName, boolean shouldExist, boolean shouldHaveReadAccess, boolean shouldHaveWriteAccess) {
    File file;
    boolean exists = false;
    boolean readAccess = false;
    boolean writeAccess = false;
    
    file = new File(fileName);
    
    // Access is probed only for an existing file; a SecurityException raised by a security manager
    // is treated as no access instead of being passed on, so a refused check and a plain missing
    // right look the same to the caller.
    if (file.exists()) {
      exists = true;
      try {
        readAccess = file.canRead();
      } catch (SecurityException e) {
        readAccess = false;
      }
      try {
        writeAccess = file.canWrite();
      } catch (SecurityException e) {
        writeAccess = false;
      }
    }
    
    if ((exists == shouldExist) && (readAccess == shouldHaveReadAccess) && (writeAccess == shouldHaveWriteAccess)) {
      return true;
    } else {
      return false;
    }
  }  
    
  /**
   * Reads one request parameter and trims it. Null, for an absent parameter, and the empty string
   * are returned unchanged, so callers must still tell those two apart. A value made only of
   * blanks, such as "   ", trims down to "", so a field filled with spaces looks like an empty
   * one. getInput wraps this call and adds a trace line.
   */
  protected String getValue(HttpServletRequest request, String fieldName) {
    String vFieldContent = null;

    vFieldContent = request.getParameter(fieldName);

    if (vFieldContent != null) {
      if (vFieldContent.length() > 0) {
        vFieldContent = vFieldContent.trim();
      }
    }

    return vFieldContent;
  }  

  /**
   * True only for an existing directory; a plain file of the same name or a missing path gives
   * false. A SecurityException is written to the error trace and also gives false, so a caller
   * cannot tell a forbidden path from a missing one.
   */
  protected boolean isDirectoryExisting(String aDirectoryName) {
    String methodname = "isDirectoryExisting";
    File directory;
    boolean vDirExists;

    vDirExists = false;
    directory = new File(aDirectoryName);

    if (directory != null) {
      try {
        if (directory.isDirectory()) {
          vDirExists = true;
        }
      } catch (SecurityException e) {
        doErrorTrace("DocConfigServlet " + methodname + "(" + aDirectoryName + ") " + "Security Exception = " + e.toString());
        vDirExists = false;
      }
    }
        
    return vDirExists;
  }
  
  /**
   * Any existing entry counts, directories included. Unlike the readable and writable checks, this
   * one does not catch SecurityException, so a refusal by a security manager reaches the caller as
   * an exception.
   */
  protected boolean isFileExisting(String aFileName) {
    File file;
    boolean vFileExists;

    vFileExists = false;
    file = new File(aFileName);
    if ((file != null) && (file.exists())) {
      vFileExists = true;
    }

    return vFileExists;
  }

  /**
   * A missing file is false without calling canRead; for an existing one the answer comes from
   * File.canRead, with a SecurityException traced and mapped to false.
   */
  protected boolean isFileReadable(String aFileName) {
    String methodname = "isFileReadable";
    File file;
    boolean vFileReadable;

    vFileReadable = false;
    file = new File(aFileName);
    if (file.exists()) {
      try {
        vFileReadable = file.canRead();
      } catch (SecurityException e) {
        doErrorTrace("DocConfigServlet " + methodname + "(" + aFileName + ") " + " Security Exception = " + e.toString());
        vFileReadable = false;
      }
    }

    return vFileReadable;
  }

  /**
   * Same pattern as isFileReadable, using File.canWrite: missing files and security refusals both
   * give false, the latter with an error trace.
   */
  protected boolean isFileWriteable(String aFileName) {
    String methodname = "isFileWriteable";
    File file;
    boolean vFileWriteable;

    vFileWriteable = false;
    file = new File(aFileName);
    if (file.exists()) {
      try {
        vFileWriteable = file.canWrite();
      } catch (SecurityException e) {
        doErrorTrace("DocConfigServlet " + methodname + "(" + aFileName + ") " + " Security Exception = " + e.toString());
        vFileWriteable = false;
      }
    }

    return vFileWriteable;
  }

  /**
   * Forwards a message key and its insert strings to the DocLogger singleton with this servlet as
   * source; when no logger instance is available the message is dropped without notice.
   * writeToNetworkConfigurationFile uses it for both its success and failure messages.
   */
  protected void doLog(String aKey, String anArrayOfStrings[]) {
    DocLogger logger;
    logger = null;
    
    logger = DocLogger.getInstance();
    if (logger != null) {
      logger.log(aKey, anArrayOfStrings, this);
    }
  }

  /**
   * The three trace helpers share one pattern: the DocTracer singleton is looked up on every call
   * and the call is skipped when the lookup yields null, so tracing never throws for a missing
   * tracer. Performance entries mark phases such as parameter setup and transformation in
   * buildForm.
   */
  protected void doPerformanceTrace(String aTrace) {
    DocTracer tracer;
    tracer = null;
    
    tracer = DocTracer.getInstance();
    if (tracer != null) {
      tracer.tracePerformance(this, aTrace);
    }
  }

  /**
   * User trace entries carry the step-by-step detail, such as candidate paths and parameter
   * values; most helpers in this class report through here.
   */
  protected void doUserTrace(String aTrace) {
    DocTracer tracer;
    tracer = null;
    
    tracer = DocTracer.getInstance();
    if (tracer != null) {
      tracer.traceUser(this, aTrace);
    }
  }

  /**
   * Error entries record caught exceptions, such as security refusals in the file checks, without
   * interrupting the caller.
   */
  protected void doErrorTrace(String aTrace) {
    DocTracer tracer;
    tracer = null;
    
    tracer = DocTracer.getInstance();
    if (tracer != null) {
      tracer.traceError(this, aTrace);
    }
  }

  /**
   * Resolves a directory from two candidates, tried in order: the full candidate name, then an xsl
   * subdirectory of the servlet context document root. Only existence is checked, so a plain file
   * at either path is accepted as well. The servlet name, directory name and installation path are
   * written to the user trace but take no part in the decision. Returns null when neither path
   * exists.
   */
  protected String getCorrectFullDirectoryName(String aServletName, String aDirectoryName, String aServletContextDocumentRoot, 
      String aInstallationPath, String aCandidateFullDirectoryName) {
    String vCorrectFullDirectoryName;
    StringBuffer vTraceBuffer;
    File file;
    DocTracer docTracer;
    
    vCorrectFullDirectoryName = null;
    file = null;
    vTraceBuffer = new StringBuffer();
    docTracer = DocTracer.getInstance();
       
    // Investigate where the product xsl files are located
    vTraceBuffer.append(" getCorrectFullDirectoryName() aServletname = ").append(aServletName).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    vTraceBuffer.append(" getCorrectFullDirectoryName() aDirectoryName = ").append(aDirectoryName).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    vTraceBuffer.append(" getCorrectFullDirectoryName() aServletContextDocumentRoot = ").append(aServletContextDocumentRoot).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    vTraceBuffer.append(" getCorrectFullDirectoryName() aInstallationPath = ").append(aInstallationPath).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    vTraceBuffer.append(" getCorrectFullDirectoryName() aCandidateFullDirectoryName = ").append(aCandidateFullDirectoryName).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    // The whole parameter block goes out as one user trace entry, one line per parameter, so a
    // failed lookup can be matched to its inputs.
    docTracer.traceUser(this, vTraceBuffer.toString());
    
    // We try to find the correct xsl directory at several possible places !!
    // 0) aCandidateFullDirectoryName
    // 1) xsl subdirectory of aServletContextDocumentRoot
    file = new File(aCandidateFullDirectoryName);
    // An existing candidate wins at once and the document root is then not consulted at all.
    if ((file != null) && (file.exists())) {
      vCorrectFullDirectoryName = aCandidateFullDirectoryName;
      
    } else {
      // A separator is inserted only when missing: "/srv/app" and "/srv/app/" both give
      // "/srv/app/xsl".
      vCorrectFullDirectoryName = new StringBuffer(aServletContextDocumentRoot).append(aServletContextDocumentRoot.endsWith(DocBasics.SYSTEMPROPERTY_FILESEPARATOR) ? "" : DocBasics.SYSTEMPROPERTY_FILESEPARATOR).append("xsl").toString();

      // The derived xsl path must exist too; otherwise the method falls back to null rather than
      // returning a path that is not there.
      file = new File(vCorrectFullDirectoryName);
      if ((file != null) && (file.exists())) {
        // do nothing
      } else {
        // nothing is found
        vCorrectFullDirectoryName = null;
      }      
    }
    
    // The resolved name, or null, is traced before returning, so the chosen location shows up next
    // to the inputs traced above.
    docTracer.traceUser(this, " getCorrectFullDirectoryName() vCorrectFullDirectoryName      = " + vCorrectFullDirectoryName);
    return vCorrectFullDirectoryName;
  }

  /**
   * Builds up to four candidate paths and returns the first that exists, or null. The product
   * subpath depends on aFileExtension and aServletname: "xsl" files are looked up under xsl,
   * otherwise the network servlet named in the code uses etc and every other servlet config.
   * Example: aFileName "a.xml", extension "xml", another servlet name, no subdirectory, document
   * root "/srv/app" and installation path "/opt/p" give the candidates [candidate, null,
   * "/srv/app/config/a.xml", "/opt/p/config/a.xml"]. aFileExtension and aServletname must be
   * non-null, since equals is called on them.
   */
  protected String getCorrectFullFileName(String aServletname, String aFileExtension, String aFileName, String aFileSubdirectory, String aServletContextDocumentRoot, 
      String aInstallationPath, String aCandidateFullFileName) {
    String vCorrectFullFileName;
    String vStrArrayCandidate[];
    String vProductSubPath;
    StringBuffer vStringbufferCandidate;
    StringBuffer vTraceBuffer;
    int vArrayIndex;
    boolean vFileFound;
    DocTracer docTracer;

    vCorrectFullFileName = null;
    vArrayIndex = 0;
    vFileFound = false;
    // Index order in this array is the search priority: 0 the candidate full name, 1 the
    // subdirectory, 2 the document root, 3 the installation path.
    vStrArrayCandidate = new String[4];
    vStringbufferCandidate = null;
    vTraceBuffer = new StringBuffer();
    docTracer = DocTracer.getInstance();
    
    // Investigate where the product files are located
    vTraceBuffer.append(" getCorrectFullFileName() aServletname = ").append(aServletname).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    vTraceBuffer.append(" getCorrectFullFileName() aFileExtension = ").append(aFileExtension).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    vTraceBuffer.append(" getCorrectFullFileName() aFileName = ").append(aFileName).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    vTraceBuffer.append(" getCorrectFullFileName() aFileSubdirectory = ").append(aFileSubdirectory).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    vTraceBuffer.append(" getCorrectFullFileName() aServletContextDocumentRoot = ").append(aServletContextDocumentRoot).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    vTraceBuffer.append(" getCorrectFullFileName() aInstallationPath = ").append(aInstallationPath).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    vTraceBuffer.append(" getCorrectFullFileName() aCandidateFullFileName = ").append(aCandidateFullFileName).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    docTracer.traceUser(this, vTraceBuffer.toString());
    
    // We try to find the correct file at several possible places !!
    // 0) aCandidateFullFileName
    // 1) subdirectory aFileSubdirectory
    // 2) product subdirectory below aServletContextDocumentRoot
    // 3) product subdirectory below aInstallationPath
    
    // 0) aCandidateFullFileName
    vStrArrayCandidate[0] = aCandidateFullFileName;

    // 1) subdirectory aFileSubdirectory
    if ((aFileSubdirectory != null) && (aFileSubdirectory.length() > 0)) {
      // A separator is appended only when the subdirectory lacks one, so "cfg" and "cfg/" both
      // yield "cfg/a.xml".
      if (!aFileSubdirectory.endsWith(DocBasics.SYSTEMPROPERTY_FILESEPARATOR)) {
        vStringbufferCandidate = new StringBuffer(aFileSubdirectory);
        vStringbufferCandidate.append(DocBasics.SYSTEMPROPERTY_FILESEPARATOR);
        vStringbufferCandidate.append(aFileName);
        vStrArrayCandidate[1] = vStringbufferCandidate.toString();
        vStringbufferCandidate = null;
      } else {
        vStringbufferCandidate = new StringBuffer(aFileSubdirectory);
        vStringbufferCandidate.append(aFileName);
        vStrArrayCandidate[1] = vStringbufferCandidate.toString();
        vStringbufferCandidate = null;
      }
    } else {
      // An absent or empty subdirectory leaves slot 1 null, which the search loop skips.
      vStrArrayCandidate[1] = null;
    }

    // If file extension equals xsl
    //   -> xsl subdirectory
    // else
    //   If servlet name equals DocASFNetworkConfigProcessServlet
    //     -> etc subdirectory
    //   else
    //     -> config subdirectory
    if (aFileExtension.equals("xsl")) {
      // The subpath has no leading separator; it is joined to the document root or installation
      // path below, which adds one only where needed.
      vProductSubPath = new StringBuffer("xsl").append(DocBasics.SYSTEMPROPERTY_FILESEPARATOR).append(aFileName).toString();
    } else {
      // Case-sensitive exact comparison; any other servlet name selects the config subdirectory.
      if (aServletname.equals("DocASFNetworkConfigProcessServlet")) {
        vProductSubPath = new StringBuffer("etc").append(DocBasics.SYSTEMPROPERTY_FILESEPARATOR).append(aFileName).toString();
      } else {
        vProductSubPath = new StringBuffer("config").append(DocBasics.SYSTEMPROPERTY_FILESEPARATOR).append(aFileName).toString();
      }
    }

    // 2) product subdirectory below aServletContextDocumentRoot
    if ((aServletContextDocumentRoot != null) && (aServletContextDocumentRoot.length() > 0)) {
      // Same separator rule as for the subdirectory: "/srv/app" and "/srv/app/" both give
      // "/srv/app/config/a.xml".
      if (!aServletContextDocumentRoot.endsWith(DocBasics.SYSTEMPROPERTY_FILESEPARATOR)) {
        vStrArrayCandidate[2] = new StringBuffer(aServletContextDocumentRoot).append(DocBasics.SYSTEMPROPERTY_FILESEPARATOR).append(vProductSubPath).toString();
      } else {
        vStrArrayCandidate[2] = new StringBuffer(aServletContextDocumentRoot).append(vProductSubPath).toString();
      }
    } else {
      vStrArrayCandidate[2] = null;
    }

    // 3) product subdirectory below aInstallationPath
    if ((aInstallationPath != null) && (aInstallationPath.length() > 0)) {
      if (!aInstallationPath.endsWith(DocBasics.SYSTEMPROPERTY_FILESEPARATOR)) {
        // A null or empty installation path leaves slot 3 null; as the last slot, this path is
        // only used when nothing earlier exists.
        vStrArrayCandidate[3] = new StringBuffer(aInstallationPath).append(DocBasics.SYSTEMPROPERTY_FILESEPARATOR).append(vProductSubPath).toString();
      } else {
        vStrArrayCandidate[3] = new StringBuffer(aInstallationPath).append(vProductSubPath).toString();
      }
    } else {
      vStrArrayCandidate[3] = null;
    }

    // Loop through the available file names until the first is found or no more are left.
    vArrayIndex = 0;
    vFileFound = false;
    // The loop stops at the first existing candidate, so an earlier slot shadows later ones even
    // when a file also exists further down the list. Every visited slot, null ones included, is
    // written to the user trace before it is tested.
    while ((vArrayIndex < 4) && (vFileFound == false)) {
      docTracer.traceUser(this, "vCandidateArray[" + Integer.valueOf(vArrayIndex).toString() + "] = " + vStrArrayCandidate[vArrayIndex]);
      if ((vStrArrayCandidate[vArrayIndex] != null) && (vStrArrayCandidate[vArrayIndex].length() > 0)) {
        vFileFound = isCandidateFile(vStrArrayCandidate[vArrayIndex]);
    
        if (vFileFound == true) {
          vCorrectFullFileName = vStrArrayCandidate[vArrayIndex];
        } 
      }
      vArrayIndex++;
    }

    if (!vFileFound) {
      vCorrectFullFileName = null;
    }
    
    docTracer.traceUser(this, " getCorrectFullFileName() returns vCorrectFullFileName      = " + vCorrectFullFileName);
    return vCorrectFullFileName;
  }

  /**
   * Existence check for the search loop; null or empty names are false without touching the file
   * system, and a directory of that name counts as existing.
   */
  private boolean isCandidateFile(String aCandidateFullFileName) {
    boolean vResult;
    File file;
    
    vResult = false;
    file = null;
    if ((aCandidateFullFileName != null) && (aCandidateFullFileName.length() > 0)) {
      file = new File(aCandidateFullFileName);
      if ((file != null) && (file.exists())) {
        vResult = true;
      }
    }
    
    return vResult;
  }

  /**
   * Cuts at the last file separator and drops it: "/opt/app/config/a.xml" gives "/opt/app/config".
   * A name without any separator comes back whole rather than as an empty string, while a name
   * whose only separator is the first character, such as "/a.xml", gives the empty string. A null
   * argument throws NullPointerException.
   */
  protected String getDirectoryPart(String aFullFileName) {
    String vResult;
    int vLocTrenner; 
    
    vResult = null;
    
    vLocTrenner = aFullFileName.lastIndexOf(DocBasics.SYSTEMPROPERTY_FILESEPARATOR);
    if (vLocTrenner < 0) {
      vResult = aFullFileName;
    } else {
      vResult = aFullFileName.substring(0, vLocTrenner);
    }
    
    return vResult;
  }
    
  protected String getProductVersion() {
    return DocBasics.DOC_VERSION;
  }
    
  /**
   * With a resource pool, the text is looked up there, with insert strings when given, and
   * prefixed by the message number and a space. Without a pool the built-in English table is used
   * and anArrayOfStrings plays no part; each built-in text already starts with its own number.
   */
  protected String makeErrorMessage(NLSResourcePool aResourcePool, String aMsgNumber, String anArrayOfStrings[]) {
    String vResult;
    String vStrMessage;
    int vMsgNoInt;
    
    vStrMessage = null;
    
    // use the Message Ressource Pool if not null
    if (aResourcePool != null) {
      if (anArrayOfStrings != null) {
        vStrMessage = aResourcePool.getMessage(aMsgNumber, anArrayOfStrings);
      } else {
        vStrMessage = aResourcePool.getMessage(aMsgNumber);
      }
      // The result has the form number, space, text; a null text from the pool shows up as "null"
      // after the number, since StringBuffer appends null as that word.
      vResult = new StringBuffer(aMsgNumber).append(" ").append(vStrMessage).toString();
    
    // without Message Ressource Pool, use the hardcoded English messages
    } else {
      // the numeric part of a message number like DOC1000E
      if (aMsgNumber == null) {
        vMsgNoInt = 0;
      } else if (aMsgNumber.length() >= 8) {
        // Characters 3 to 6 hold the number: "DOC1010E".substring(3, 7) is "1010". A string of
        // eight or more characters whose middle part is not numeric, such as "DOCABCDE", makes
        // parseInt throw NumberFormatException; shorter or null numbers map to 0 and hence to the
        // default text.
        vMsgNoInt = Integer.parseInt(aMsgNumber.substring(3, 7));
      } else {
        vMsgNoInt = 0;
      }
      // Only the numbers listed here have built-in texts; any other value, including 0, falls to
      // the default branch.
      switch (vMsgNoInt) {
      case 1000: 
        vResult = "DOC1000E An error occurred during the initialization of the servlet parent class.";
        break;
      case 1010: 
        vResult = "DOC1010E An error occurred during the initialization of the servlet.";
        break;
      case 1011:
        vResult = "DOC1011E The servlet init parameter configpath could not be read.";
        break;
      case 1012: 
        vResult = "DOC1012E The instance of the global configuration class could not be created";
        break;
      case 1013: 
        vResult = "DOC1013E The instance of the trace class could not be created";
        break;
      case 1014: 
        vResult = "DOC1014E The instance of the servlet configuration object could not be retrieved from the global configuration object";
        break;
      case 1015: 
        vResult = "DOC1015E The servlet default language could not be retrieved from the servlet configuration object";
        break;
      case 1016: 
        vResult = "DOC1016E The instance of the default language object could not be created";
        break;
      case 1017: 
        vResult = "DOC1017E The instance of the log object could not be created";
        break;
      case 1018: 
        vResult = "DOC1018E The instance of the spellcheck configuration object could not be retrieved from the global configuration object";
        break;
      case 1019: 
        vResult = "DOC1019E The dictionary path could not be retrieved from the spellcheck configuration object";
        break;
      case 1020: 
        vResult = "DOC1020E The list of active dictionaries could not be retrieved from the spellcheck configuration object";
        break;
      case 1021: 
        vResult = "DOC1021E The instance of the network configuration object could not be retrieved from the global configuration object";
        break;
      case 1022: 
        vResult = "DOC1022E The session control parameters could not be retrieved from the servlet configuration object";
        break;
      case 1023: 
        vResult = "DOC1023E The session control object could not be created";
        break;
      case 1024: 
        vResult = "DOC1024E No access to the HttpServletResponse object";
        break;
      case 1025: 
        vResult = "DOC1025E The list of supported languages could not be read from the global configuration object";
        break;
      case 1026: 
        vResult = "DOC1026E The list of configured host connections could not be read from the network configuration object";
        break;
      case 1027: 
        vResult = "DOC1027E The preview directory could not be retrieved from the servlet configuration object";
        break;
      case 1028: 
        vResult = "DOC1028E The preview HTML path could not be retrieved from the servlet configuration object";
        break;
      case 1029: 
        vResult = "DOC1029E The performance tools could not be loaded.";
        break;
      case 1030: 
        vResult = "DOC1030E A XSLT transformer configuration exception has occurred.";
        break;
      case 1031: 
        vResult = "DOC1031E A XSLT transformer exception has occurred.";
        break;
      default: 
        // Unknown numbers still produce a one-line message beginning with a message number,
        // "DOC0000E", followed by the requested number, so callers can print it like any other
        // message.
        vStrMessage = "Unknown Message with message number " + aMsgNumber;
        vResult = new StringBuffer("DOC0000E ").append(vStrMessage).toString();
      }
    }
    
    return vResult;
  } 
  
  /**
   * Current local time as 17 digits with no separators: four for the year, two each for month,
   * day, hour, minute and second, and three for milliseconds. Because the fields run from most to
   * least significant at fixed widths, sorting these strings sorts them by time. A new
   * SimpleDateFormat is made per call, since instances of that class must not be shared between
   * threads without locking. buildUpDocNetworkConfigObject stores the result as the last-changed
   * value.
   */
  protected StringBuffer getFormattedTimestamp() {
    StringBuffer vFormattedTimestamp;
    Date vCurrentTimestampAsDate;
    SimpleDateFormat vSimpleDateFormat;
    
    vFormattedTimestamp = null;
    vCurrentTimestampAsDate = null;
    vSimpleDateFormat = null;
    
    vSimpleDateFormat = new SimpleDateFormat();
    vCurrentTimestampAsDate = Calendar.getInstance().getTime();
    vSimpleDateFormat.applyPattern("yyyyMMddHHmmssSSS");
    vFormattedTimestamp = new StringBuffer(vSimpleDateFormat.format(vCurrentTimestampAsDate));
    return vFormattedTimestamp;
  }    
  
  /**
   * Lists only the names, not full paths, of files accepted by DocNLSResourceFileFilter, for
   * example "DocNLSResource_en.xml". A null directory name gives null, and File.list also returns
   * null when the path is not a directory or cannot be read, so callers must handle null as well
   * as an empty array.
   */
  protected String[] getResourceFileList(String aDirectoryName) {
    String vStrArrayResourceFileList[];
    File vFile;
    DocNLSResourceFileFilter anNLSResourceFileFilter;
        
    vStrArrayResourceFileList = null;
    vFile = null;
    anNLSResourceFileFilter = new DocNLSResourceFileFilter();
    
    if (aDirectoryName != null) {
      
      vFile =  new File(aDirectoryName);
     
      if (vFile != null) {
        vStrArrayResourceFileList = vFile.list(anNLSResourceFileFilter);
      }
    }
    
    return vStrArrayResourceFileList;
  }

  
  
  /**
   * Confirms which directory holds the NLS resource file for the default language. aNLSPath is
   * accepted when it contains a matching DocNLSResource file; otherwise a resources directory is
   * derived from aConfigPath and accepted only if it holds that file. The method returns the
   * accepted path or null, never a path it has not checked. aConfigPath must be non-null whenever
   * the fallback runs, since lastIndexOf is called on it.
   */
  protected String getNLSPathConfirmed(String aNLSPath, String aASFServletDefaultLanguage, String aConfigPath) {
    //Variables
    String vNLSPathConfirmed;
    String vNLSPathCandidate;
    String vStrArrayResourceFileList[];
    int vSlashIndex;
    boolean vResourceFileFound;
    
    vNLSPathConfirmed = null;
    vNLSPathCandidate = null;
    vSlashIndex = -1;
    vResourceFileFound = false;
    vStrArrayResourceFileList = null;
    
    doUserTrace("DocConfigServlet getNLSPathConfirmed() aNLSPath                   =  " + aNLSPath);
    doUserTrace("DocConfigServlet getNLSPathConfirmed() aASFServletDefaultLanguage =  " + aASFServletDefaultLanguage);
    doUserTrace("DocConfigServlet getNLSPathConfirmed() aConfigPath                =  " + aConfigPath);
    
    doUserTrace("DocConfigServlet init() before check aNLSPath");
    
    doUserTrace("DocConfigServlet init() before getResourceFileList()");
    
    // A null aNLSPath leaves the list null, which the language check treats as no match, so the
    // method goes straight to the fallback.
    if (aNLSPath != null) {
      vStrArrayResourceFileList = getResourceFileList(aNLSPath);
    }
    
    doUserTrace("DocConfigServlet getNLSPathConfirmed() after  getResourceFileList()");
    
    // Check if NLS path is given directly in the servlet properties
    if (!isDefaultLanguageInResourceFileList(vStrArrayResourceFileList, aASFServletDefaultLanguage)) {
      // A match needs a listed name whose characters 15 and 16 equal the default language code;
      // see isDefaultLanguageInResourceFileList.
      doUserTrace("DocConfigServlet init() resource file not found in " + aNLSPath);
      // Use the aConfigPath to search for the NLS files:
      // the resources directory is a sibling of the parent directory of aConfigPath
      
      vSlashIndex = aConfigPath.lastIndexOf(DocBasics.SYSTEMPROPERTY_FILESEPARATOR);
      
      // Worked example: aConfigPath "/opt/app/config/DocConfiguration.xml" is cut at its last
      // separator to "/opt/app/config", then again to "/opt/app", and "resources" is appended,
      // giving "/opt/app/resources". A path without any separator cannot produce a candidate and
      // yields null here.
      if (vSlashIndex == -1) {
        doUserTrace("DocConfigServlet getNLSPathConfirmed() aConfigPath " + aConfigPath + "contains no file separator");
        vNLSPathConfirmed = null;
      } else {
        doUserTrace("DocConfigServlet getNLSPathConfirmed() Construct vNLSPathConfirmed out of aConfigPath");
        
        vNLSPathCandidate = aConfigPath.substring(0, vSlashIndex);
        
        vSlashIndex = vNLSPathCandidate.lastIndexOf(DocBasics.SYSTEMPROPERTY_FILESEPARATOR);
        
        // A single separator, as in "config/a.xml", leaves "config" after the first cut, which has
        // none, so this branch ends with null.
        if (vSlashIndex == -1) {
          doUserTrace("DocConfigServlet getNLSPathConfirmed() aConfigPath " + aConfigPath + " does not contain two file separator");
          vNLSPathConfirmed = null;
        } else {
          vNLSPathCandidate = vNLSPathCandidate.substring(0, vSlashIndex).concat(DocBasics.SYSTEMPROPERTY_FILESEPARATOR).concat("resources");
          vNLSPathConfirmed = vNLSPathCandidate;
          vNLSPathCandidate = null;
          
          doUserTrace("DocConfigServlet getNLSPathConfirmed() vNLSPathConfirmed  =  " + vNLSPathConfirmed);
          
          // The derived path is listed and checked just as aNLSPath was; a missing directory gives
          // a null list, which is traced and then simply fails the language check.
          vStrArrayResourceFileList = getResourceFileList(vNLSPathConfirmed);
          if (vStrArrayResourceFileList == null) {
            doUserTrace("DocConfigServlet getNLSPathConfirmed() vStrArrayResourceFileList is null");
          }
            
            
          // Try to find a Resource file for the default language
          vResourceFileFound = isDefaultLanguageInResourceFileList(vStrArrayResourceFileList, aASFServletDefaultLanguage);
          doUserTrace("DocConfigServlet getNLSPathConfirmed() vResourceFileFound = " + vResourceFileFound);
          if (vResourceFileFound == true) {
            doUserTrace("DocConfigServlet init() resource files for " + aASFServletDefaultLanguage + " found in " + vNLSPathConfirmed);
          } else {
            // The derived path is discarded when it lacks the default-language file, so the caller
            // never receives a directory it cannot use.
            vNLSPathConfirmed = null;
          }
          doUserTrace("DocConfigServlet init() vNLSPathConfirmed = " + vNLSPathConfirmed);
        }
      }
    } else {
      doUserTrace("DocConfigServlet init() resource files found in " + aNLSPath);
      vResourceFileFound = isDefaultLanguageInResourceFileList(vStrArrayResourceFileList, aASFServletDefaultLanguage);
      if (vResourceFileFound == true) {
        doUserTrace("DocConfigServlet init() resource files for " + aASFServletDefaultLanguage + " found in " + aNLSPath);
        vNLSPathConfirmed = aNLSPath;
      } else {
        vNLSPathConfirmed = null;
      }
    }
    doUserTrace("DocConfigServlet init() after check mNLSPath");
    return vNLSPathConfirmed;
  }

  /**
   * Compares the two characters after the "DocNLSResource_" prefix, indices 15 and 16, with the
   * language code: "DocNLSResource_de.xml" matches "de". Names from DocNLSResourceFileFilter have
   * a fixed length of 21, which guarantees those indices exist; a name shorter than 17 characters
   * would throw StringIndexOutOfBoundsException. The comparison is case-sensitive, so "DE" does
   * not match "de". A null list or a null language gives false.
   */
  protected boolean isDefaultLanguageInResourceFileList(String aStrArrayResourceFileList[], String aASFServletDefaultLanguage) {
    boolean vReturnValue;
    int vLoopIndex;
    
    vReturnValue = false;
    vLoopIndex = 0;
    
    if ((aStrArrayResourceFileList != null) && (aASFServletDefaultLanguage != null)) {
      // The loop keeps going after a match; the result stays the same, and the trace lists every
      // name.
      for (vLoopIndex = 0 ; vLoopIndex < aStrArrayResourceFileList.length ; vLoopIndex++) {
        doUserTrace("DocConfigServlet isDefaultLanguageInResourceFileList() aStrArrayResourceFileList[ " + vLoopIndex + "] = " + aStrArrayResourceFileList[vLoopIndex]);
        // check if the defaultLanguage is used
        if (aStrArrayResourceFileList[vLoopIndex].substring(15, 17).equals(aASFServletDefaultLanguage)) {
          vReturnValue = true;
        }
      }
    }
    return vReturnValue;
  } 
  
  /**
   * Builds a new buffer in which each delimiter character found by StringTokenizer is replaced by
   * aToStr; aSrc itself is not changed.
   */
  private StringBuffer replaceStringBuffer(StringBuffer aSrc, String aFromStr, String aToStr) {
    // the return value, will contain the replaced string
    StringBuffer vConverted;

    // the flag to find out whether we've got the first element from the StringTokenizer
    int vIndexCounter;

    // the objects needed to convert the src stringbuffer to a tokenized array
    // tokenized by the target string we want to replace
    StringTokenizer vTokens;

    vConverted = new StringBuffer();
    vIndexCounter = 0;

    // StringTokenizer treats every single character of aFromStr as a delimiter of its own and
    // returns each delimiter as a token, which is replaced by aToStr. A multi-character aFromStr
    // therefore matches any one of its characters, not the whole string.
    vTokens = new StringTokenizer(aSrc.toString(), aFromStr, true);
    try {
      while (vTokens.hasMoreTokens()) {
        String vToken = vTokens.nextToken();
        // A token is replaced only when it is a single character from aFromStr; longer tokens are
        // the text between delimiters and are copied as they are. Example: aSrc "a<b", aFromStr
        // "<" and aToStr "&lt;" give the tokens "a", "<" and "b" and the result "a&lt;b".
        if ((vToken.length() == 1) && (aFromStr.indexOf(vToken) >= 0)) {
          vConverted = vConverted.append(aToStr);
        } else {
          vConverted = vConverted.append(vToken);
        }
        vIndexCounter++;
      } 

    } catch (NoSuchElementException nsee) {
      // On this fallback the caller gets aSrc itself back, unconverted, not a copy of it.
      vConverted = aSrc;
    }
    return vConverted;
  }

  /**
   * Null passes through unchanged. The servlets send the customer name and the comment through
   * here once before storing them.
   */
  protected String replaceXMLChars(String aSrc) {
    StringBuffer vConverted, vSrcStringBuffer;
    String vResult;

    vResult = null;
    if (aSrc == null) {
      vResult = aSrc;
    } else {
      vConverted = null;

      // Each row of DocBasics.XML_SPECIALCHARACTER_REPLACEMENT_ARRAY is one pass over the output
      // of the previous pass, so row order matters: text inserted by an earlier row can be matched
      // again by a later row whose delimiter characters occur in it. The first column of a row
      // serves as the StringTokenizer delimiter set and the second as its replacement.
      vSrcStringBuffer = new StringBuffer(aSrc);
      vConverted = vSrcStringBuffer;
      for (int i = 0; i < DocBasics.XML_SPECIALCHARACTER_REPLACEMENT_ARRAY.length; i++) {
        vConverted = replaceStringBuffer(vSrcStringBuffer, DocBasics.XML_SPECIALCHARACTER_REPLACEMENT_ARRAY[i][0], 
            DocBasics.XML_SPECIALCHARACTER_REPLACEMENT_ARRAY[i][1]);
        vSrcStringBuffer = vConverted;
      }
      vResult = vConverted.toString();
    }
    return vResult;
  }

  
    
  /**
   * Gathers the request method, URI, protocol, paths, encoding, query string, content length,
   * server name and port, remote user, address and host, scheme, secure flag and authentication
   * scheme into one multi-line block, each line prefixed by aTagName, and sends it as a single
   * user trace entry. Values the request lacks, such as a missing query string, are appended as
   * the text "null".
   */
  protected void traceHTTPServletRequestData(HttpServletRequest aRequest, String aTagName) {
    // Print out debugging information    
    StringBuffer vDebugInformation;
    
    vDebugInformation = new StringBuffer();
    // Every line carries aTagName and the label doGet() whatever the calling method is, so the
    // block can be found in a shared trace by its tag.
    vDebugInformation.append(aTagName).append(" doGet() Request method        ").append(aRequest.getMethod()).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    vDebugInformation.append(aTagName).append(" doGet() Request URI           ").append(aRequest.getRequestURI()).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    vDebugInformation.append(aTagName).append(" doGet() Request protocol      ").append(aRequest.getProtocol()).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    // Servlet path: is path to the servlet from the Request URL
    vDebugInformation.append(aTagName).append(" doGet() Servlet path          ").append(aRequest.getServletPath()).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    // Paths info: is path after the Servlet path but before the Query portion of the Request URL.
    vDebugInformation.append(aTagName).append(" doGet() Path info             ").append(aRequest.getPathInfo()).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    vDebugInformation.append(aTagName).append(" doGet() Path translated       ").append(aRequest.getPathTranslated()).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    // Character encoding
    vDebugInformation.append(aTagName).append(" doGet() Character encoding    ").append(aRequest.getCharacterEncoding()).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    // Query string
    vDebugInformation.append(aTagName).append(" doGet() Query string          ").append(aRequest.getQueryString()).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    // Content length
    vDebugInformation.append(aTagName).append(" doGet() Content length        ").append(aRequest.getContentLength()).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    // Server information
    vDebugInformation.append(aTagName).append(" doGet() Server name           ").append(aRequest.getServerName()).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    vDebugInformation.append(aTagName).append(" doGet() Server port           ").append(aRequest.getServerPort()).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    // Client information
    // Remote user: only not-null if the user has been authenticated
    vDebugInformation.append(aTagName).append(" doGet() Remote user           ").append(aRequest.getRemoteUser()).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    vDebugInformation.append(aTagName).append(" doGet() Remote address        ").append(aRequest.getRemoteAddr()).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    vDebugInformation.append(aTagName).append(" doGet() Remote host           ").append(aRequest.getRemoteHost()).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    // Protocol information
    vDebugInformation.append(aTagName).append(" doGet() Scheme                ").append(aRequest.getScheme()).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    vDebugInformation.append(aTagName).append(" doGet() isSecure              ").append(new Boolean(aRequest.isSecure()).toString()).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    // Authorization information
    vDebugInformation.append(aTagName).append(" doGet() Authorization scheme  ").append(aRequest.getAuthType()).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
    
    doUserTrace(vDebugInformation.toString());
  }



  /**
   * Writes an HTML form with a back button that navigates to the given path
   * @param out the PrintWriter to return the HTML code
   * @param vPathNameToDocAS path, relative to the current page, that the back button leads to
   * @param aNLSResourcePool the resource pool
   */   
  protected void buildUpdateForm(PrintWriter out, String vPathNameToDocAS, NLSResourcePool aNLSResourcePool) {
    //Variables
    String vNLS_TXT_BUT_BACK;

    // retrieve the NLS Strings
    vNLS_TXT_BUT_BACK = aNLSResourcePool.getString("TXT_BUT_BACK");

    // A missing or empty NLS text falls back to the English "Back", so the button never renders
    // without a label; aNLSResourcePool itself must not be null.
    if (vNLS_TXT_BUT_BACK == null ||  vNLS_TXT_BUT_BACK.length() == 0) {
      vNLS_TXT_BUT_BACK = "Back";
    }
    
    // The form has no action attribute in the markup; fnBack sets it from the current URL just
    // before submission, so the back target is resolved relative to the page that rendered the
    // form.
    out.println("<form name=\"updateform\" method=\"post\">");
    // Escaping order matters: the path ends up inside a JavaScript string that sits inside an HTML
    // attribute, and the browser HTML-decodes the attribute before running the script, so the
    // JavaScript escape is applied first and the HTML escape last. Example: a'b becomes a\'b, then
    // a\&#39;b in the markup; the browser decodes that back to a\'b and the script sees the string
    // a'b.
    String vPathArgument = escapeHtml(escapeJsString(vPathNameToDocAS));
    // The same handler runs on click and on key press, so keyboard activation also sets the form
    // action before the submit happens.
    out.println("<input type=\"submit\" name=\"back\" value = \"" + escapeHtml(vNLS_TXT_BUT_BACK) + "\" onclick=\"return(fnBack('" + vPathArgument + "'))\" onkeypress= \"return(fnBack('" + vPathArgument + "'))\">");
    out.println("</input>");
    
    // JavaScript Functions
    out.println("<script language=\"javascript\">");
    // function for compose action URL including browser independent pathinformation
    out.println("function fnBack(aPathname)");
    out.println("{");
    // The action URL is rebuilt from the current page location: protocol, host, and the path up to
    // and including its last slash, followed by aPathname. From a page at path "/app/cfg/page", a
    // pathname "Servlet2" gives "/app/cfg/Servlet2" on the same protocol and host.
    out.println("  var xaction =  window.location.protocol + \"//\" + window.location.host + window.location.pathname");
    out.println("  var yaction = xaction.substring(0, xaction.lastIndexOf('/') + 1).concat(aPathname);");
    out.println("  this.updateform.action = yaction;");
    out.println("  return true;");
    out.println("}");
    out.println("</script>");
    // end script 
    out.println("</form>");
  }


  /**
   * Replaces the five characters that can open markup or end an attribute value, & < > " and ',
   * with entities; every other character passes through, and null returns null. Each input
   * character is looked at once, so an existing "&lt;" in the input becomes "&amp;lt;", and
   * applying this twice to the same text escapes it twice.
   */
  private String escapeHtml(String aText) {
    if (aText == null) {
      return null;
    }
    StringBuffer vBuffer = new StringBuffer(aText.length());
    for (int i = 0; i < aText.length(); i++) {
      char c = aText.charAt(i);
      switch (c) {
      case '&': vBuffer.append("&amp;"); break;
      case '<': vBuffer.append("&lt;"); break;
      case '>': vBuffer.append("&gt;"); break;
      case '"': vBuffer.append("&quot;"); break;
      case '\'': vBuffer.append("&#39;"); break;
      default: vBuffer.append(c);
      }
    }
    return vBuffer.toString();
  }

  private String escapeJsString(String aText) {
    if (aText == null) {
      return null;
    }
    StringBuffer vBuffer = new StringBuffer(aText.length());
    for (int i = 0; i < aText.length(); i++) {
      char c = aText.charAt(i);
      switch (c) {
      case '\\': vBuffer.append("\\\\"); break;
      case '\'': vBuffer.append("\\'"); break;
      case '"': vBuffer.append("\\\""); break;
      case '\n': vBuffer.append("\\n"); break;
      case '\r': vBuffer.append("\\r"); break;
      case '<': vBuffer.append("\\u003c"); break;
      case '>': vBuffer.append("\\u003e"); break;
      default: vBuffer.append(c);
      }
    }
    return vBuffer.toString();
  }


  /**
   * Calculates a relative reference like "../config/DocConfiguration.xml" between a directory to a superior directory.
   * E.g. a relative reference like "../../../config/DocConfiguration.xml" does occur 
   * between /opt/content/lib/utils to /opt/content/config/DocConfiguration.xml.
   *
   */
  protected String getRelativeReferenceToDocConfiguration(String aSuperDirectory, String aSubDirectory) {
    String vRelativeReferenceString;
    String vSuperDirectory;
    String vSubDirectory;
    StringBuffer vStringBufferReference;
    
    // Initialize Variables
    vRelativeReferenceString = null;
    vStringBufferReference = new StringBuffer();
    
    doUserTrace("DocConfigServlet getRelativeReferenceToDocConfiguration()    aSuperDirectory = " + aSuperDirectory);
    doUserTrace("DocConfigServlet getRelativeReferenceToDocConfiguration()    aSubDirectory   = " + aSubDirectory);
                
    // Both directories are compared in lower case
    if (aSuperDirectory.endsWith(DocBasics.SYSTEMPROPERTY_FILESEPARATOR)) {
      // The deeper directory, aSuperDirectory, gets a trailing separator and the shallower
      // aSubDirectory loses its own, so each separator after the shared prefix stands for one
      // level. Example from the javadoc: "/opt/content/lib/utils" and "/opt/content" become
      // "/opt/content/lib/utils/" and "/opt/content"; the remainder "/lib/utils/" holds three
      // separators, giving "../../../config/DocConfiguration.xml".
      vSuperDirectory = aSuperDirectory.toLowerCase();
    } else {
      vSuperDirectory = new StringBuffer(aSuperDirectory).append(DocBasics.SYSTEMPROPERTY_FILESEPARATOR).toString().toLowerCase();
    }

    // Cutting the trailing separator from aSubDirectory makes "/opt/content/" behave exactly like
    // "/opt/content", since the separator right after the shared prefix is then inside the counted
    // remainder.
    if (!aSubDirectory.endsWith(DocBasics.SYSTEMPROPERTY_FILESEPARATOR)) {
      vSubDirectory = aSubDirectory.toLowerCase();
    } else {
      vSubDirectory = aSubDirectory.substring(0, aSubDirectory.length() - 1).toLowerCase();
    }

    doUserTrace("DocConfigServlet getRelativeReferenceToDocConfiguration()    vSuperDirectory = " + vSuperDirectory);
    doUserTrace("DocConfigServlet getRelativeReferenceToDocConfiguration()    vSubDirectory   = " + vSubDirectory);
    // When aSubDirectory is not a string prefix of aSuperDirectory the method returns null. Equal
    // directories still give one level, "../config/DocConfiguration.xml", because the trailing
    // separator added to aSuperDirectory is counted.
    if (vSuperDirectory.startsWith(vSubDirectory)) {
      for (int i = vSubDirectory.length(); i < vSuperDirectory.length(); i++) {
        // Each position after the prefix is compared as a one-character substring, so the count
        // assumes a one-character file separator; the output always uses "/", whatever the
        // platform separator.
        if (vSuperDirectory.substring(i, i+ 1).equals(DocBasics.SYSTEMPROPERTY_FILESEPARATOR)) {
          vStringBufferReference.append("../");
        }
      }
      vStringBufferReference.append("config").append("/").append("DocConfiguration.xml");
      vRelativeReferenceString = vStringBufferReference.toString();
    }
    doUserTrace("DocConfigServlet getRelativeReferenceToDocConfiguration()    vRelativeReferenceString = " + vRelativeReferenceString);
    return vRelativeReferenceString;
  }
  
  
  /*
   * This method builds the form by transforming the XML file aFullNameToXMLFile with the product stylesheet
   * aStylesheetName and writes the result to out.
   * Returns 0 on success, -1 on a transformer configuration error and -2 on a transformation error.
   */
  protected int buildForm(String aPathNameToXSLFile, PrintWriter out, String aFullNameToXMLFile, String anArrayTransformerParameters[][],Hashtable aHashtable, String aStylesheetName) {

    // A new XslHelper per call serves as error listener and URI resolver, and the stylesheet is
    // loaded by name through the XslLoader singleton.
    XslLoader vXslLoader = XslLoader.getInstance();
    XslHelper vXslHelper = new XslHelper();  
    DocTracer.getInstance().traceUser(this, " buildForm() started");
    
    // Declare Variables
    StreamResult vSRForm; 
    int vReturnCode;
    
    vSRForm = null;
    vReturnCode = 0;

    doUserTrace("DocConfigServlet buildForm Start");
    doUserTrace("DocConfigServlet buildForm  aXMLFileName = " + aFullNameToXMLFile);
    doUserTrace("DocConfigServlet buildForm  aXSLFileName = " + aStylesheetName);

    // build form          
    try {
      // ....................................................................
      // create transformer and do transformation
      // ....................................................................
      vSRForm = new StreamResult(out);
      doUserTrace("DocConfigServlet buildForm vXSLTStreamResult created");
            
      // Listener and resolver are set on the factory and again on the transformer, so that errors
      // and URI lookups reach the helper both while the stylesheet is compiled and while the
      // transformation runs.
      TransformerFactory vXSLTTransformerFactory = TransformerFactory.newInstance();
      doUserTrace("DocConfigServlet buildForm Transformerfactory created");
      
      vXSLTTransformerFactory.setErrorListener(vXslHelper);
      vXSLTTransformerFactory.setURIResolver(vXslHelper);
      doUserTrace("DocConfigServlet buildForm Transformerfactory Error listener activated");
      
      // The product stylesheet stream is compiled into a transformer here; a stylesheet error
      // surfaces as TransformerConfigurationException and maps to return code -1.
      InputStream vXSLStream  = vXslLoader.loadProductXsl(aStylesheetName);
      Transformer vTransformerForm = vXSLTTransformerFactory.newTransformer(new StreamSource(vXSLStream));
      vTransformerForm.setErrorListener(vXslHelper);
      vTransformerForm.setURIResolver(vXslHelper);
      doUserTrace("DocConfigServlet buildForm XSLT Transformer created");
      
      // add form parameter      
      DocTracer.getInstance().traceUser(this, "DocConfigServlet Number of Parameters : " + new Integer(anArrayTransformerParameters[0].length).toString());
      // Row 0 decides the count and holds the names, row 1 the values at the same index, so row 1
      // must be at least as long as row 0. The general parameters are set before the NLS ones from
      // aHashtable.
      for (int i = 0; i < anArrayTransformerParameters[0].length; i++) {
        
        DocTracer.getInstance().traceUser(this, "Parameters : " + anArrayTransformerParameters[0][i] + " = " + anArrayTransformerParameters[1][i]);
        
        vTransformerForm.setParameter(anArrayTransformerParameters[0][i], anArrayTransformerParameters[1][i]);
      }
      // Performance trace points bracket parameter setup and the transformation, so the time of
      // each phase can be read from the trace.
      doPerformanceTrace("DocConfigServlet Before setTransformerNLSDataParameters()");
      vTransformerForm = setTransformerNLSDataParameters(vTransformerForm, aHashtable);
            
      // Next the XML file named by aFullNameToXMLFile is read as a stream source by system id and
      // transformed straight into out.
      doPerformanceTrace("DocConfigServlet buildForm XSLT Parameters created");
      
      // execute the form transformation
      vTransformerForm.transform(new StreamSource(aFullNameToXMLFile), vSRForm);
      vReturnCode = 0;
      doPerformanceTrace("DocConfigServlet buildform XSLT transform executed");
      
    } catch (TransformerConfigurationException tce) {
      doErrorTrace("DocConfigServlet buildForm XSLT TransformerConfigurationException");
      doErrorTrace("DocConfigServlet buildForm " + tce.getMessage());
      // TransformerConfigurationException is a subclass of TransformerException, so its catch has
      // to come first; Java rejects the reverse order as an unreachable catch.
      vReturnCode = -1;
      
    } catch (TransformerException te) {
      doErrorTrace("DocConfigServlet buildForm XSLT TransformerException");
      doErrorTrace("DocConfigServlet buildForm " + te.getMessage());
      vReturnCode = -2;

    }
    doUserTrace("DocConfigServlet buildForm After XSLT Transformation");        
    
    // write the HTML code to the stream
    doUserTrace("DocConfigServlet buildForm Before setWriter");
    // The transformation has already written its output to out by this point; this call only
    // attaches the same writer to the result object again.
    vSRForm.setWriter(out);           
    doUserTrace("DocConfigServlet buildForm After  setWriter");
    DocTracer.getInstance().traceUser(this, " buildForm() ended ");
    return vReturnCode;
  }


  /**
   * Returns the general parameters that have to be passed in every XSL transformation.
   * Row 0 holds the parameter names, row 1 the values.
   * @param pXSLStylesheetID to distiguish between different XSL stylessheets, that need different parameters
   */
  protected String[][] getXSLGeneralParameters(int pXSLStylesheetID, boolean pThrowException, String lastServletInitTimestamp, String formattedTimestamp, 
      String jfrostSupport, NLSResourcePool anNLSResourcePool, String languageElement, String hostConnectionPasswordVisibility, String anEncryptedHnpString, 
      String previousImsConnections, String previousImsMqConnections, String previousCicsConnections, String previousCicsMqConnections, 
      String previousDB2Connections) 
  {
    // Return Member
    String parameters[][] = null;    
    // This value is one space, not an empty string; the six path parameters of stylesheet 0 all
    // receive it.
    String anEmptyString = " ";
    int vCountArray;

    // Stylesheet 1 gets nine parameters: the six common ones plus the formatted timestamp, the
    // last servlet init timestamp and the encrypted-flag string. Both rows are filled by fixed
    // index, so a name and its value must stay at the same position.
    if (pXSLStylesheetID == 1) {
      // Prepare the parameters needed for the Configuration Update
      parameters = new String[2][9];
        
      parameters[0][0] = "apathsarerelative";
      parameters[0][1] = "adc4asfversion";
      parameters[0][2] = "aosarchitecture";
      parameters[0][3] = "aosname";
      parameters[0][4] = "aosversion";
      parameters[0][5] = "alangelement";
      parameters[0][6] = "aformattedtimestamp";
      parameters[0][7] = "alastservletinittimestamp";
      parameters[0][8] = "ahnptxtencrypted";
      
      parameters[1][0] = "Y";
      // Version and operating system values are the same DocBasics constants for every stylesheet
      // ID.
      parameters[1][1] = DocBasics.getVersion();
      parameters[1][2] = DocBasics.SYSTEMPROPERTY_OSARCH;
      parameters[1][3] = DocBasics.SYSTEMPROPERTY_OSNAME;
      parameters[1][4] = DocBasics.SYSTEMPROPERTY_OSVERSION;
      parameters[1][5] = languageElement;
      parameters[1][6] = formattedTimestamp;
      parameters[1][7] = lastServletInitTimestamp;
      parameters[1][8] = anEncryptedHnpString;

    } else if (pXSLStylesheetID == 2) {
      // Prepare the parameters needed for the Configuration Update
      parameters = new String[2][13];
        
      // Stylesheet 2 gets thirteen: the same first eight as stylesheet 1 plus the previous
      // connection lists of the five connection kinds. vCountArray is reset before each row so
      // both rows line up index by index.
      vCountArray = 0;
      parameters[0][vCountArray++] = "apathsarerelative";
      parameters[0][vCountArray++] = "adc4asfversion";
      parameters[0][vCountArray++] = "aosarchitecture";
      parameters[0][vCountArray++] = "aosname";
      parameters[0][vCountArray++] = "aosversion";
      parameters[0][vCountArray++] = "alangelement";
      parameters[0][vCountArray++] = "aformattedtimestamp";
      parameters[0][vCountArray++] = "alastservletinittimestamp";
      parameters[0][vCountArray++] = "aimsaddconnections";
      parameters[0][vCountArray++] = "aimsmqaddconnections";
      parameters[0][vCountArray++] = "acicsaddconnections";
      parameters[0][vCountArray++] = "acicsmqaddconnections";
      parameters[0][vCountArray++] = "adb2addconnections";
      
      vCountArray = 0;
      parameters[1][vCountArray++] = "Y";
      parameters[1][vCountArray++] = DocBasics.getVersion();
      parameters[1][vCountArray++] = DocBasics.SYSTEMPROPERTY_OSARCH;
      parameters[1][vCountArray++] = DocBasics.SYSTEMPROPERTY_OSNAME;
      parameters[1][vCountArray++] = DocBasics.SYSTEMPROPERTY_OSVERSION;
      parameters[1][vCountArray++] = languageElement;
      parameters[1][vCountArray++] = formattedTimestamp;
      parameters[1][vCountArray++] = lastServletInitTimestamp;
      parameters[1][vCountArray++] = previousImsConnections;
      parameters[1][vCountArray++] = previousImsMqConnections;
      parameters[1][vCountArray++] = previousCicsConnections;
      parameters[1][vCountArray++] = previousCicsMqConnections;
      parameters[1][vCountArray++] = previousDB2Connections;    

    } else {
      // Prepare the parameters needed for the Configuration Update;
      // any other stylesheet ID only gets the six common parameters
      int vNumberOfParams;
      vCountArray = 0;
    
      // The size 46 is exactly what stylesheet 0 fills: 6 common, 8 path and flag, 11 dictionary
      // and 21 token-type parameters. Adding a parameter for stylesheet 0 requires raising this
      // number, or the extra assignment overruns the array. Any other ID fills only the first six
      // cells and leaves the remaining 40 null in both rows.
      vNumberOfParams = 46;
      parameters = new String[2][vNumberOfParams];
        
      vCountArray = 0;
      // Names and values are written in pairs and vCountArray advances only on the value line, so
      // each name and its value share one index.
      parameters[0][vCountArray] = "apathsarerelative";
      parameters[1][vCountArray++] = "Y";

      parameters[0][vCountArray] = "adc4asfversion";
      parameters[1][vCountArray++] = DocBasics.getVersion();
      parameters[0][vCountArray] = "aosarchitecture";
      parameters[1][vCountArray++] = DocBasics.SYSTEMPROPERTY_OSARCH;
      parameters[0][vCountArray] = "aosname";
      parameters[1][vCountArray++] = DocBasics.SYSTEMPROPERTY_OSNAME;
      parameters[0][vCountArray] = "aosversion";
      parameters[1][vCountArray++] = DocBasics.SYSTEMPROPERTY_OSVERSION;
      parameters[0][vCountArray] = "alangelement";
      parameters[1][vCountArray++] = languageElement;
    
      if (pXSLStylesheetID == 0) {
        parameters[0][vCountArray] = "aconfigpath";
        parameters[1][vCountArray++] = anEmptyString;
        parameters[0][vCountArray] = "anetworkconfigpath";
        parameters[1][vCountArray++] = anEmptyString;
        parameters[0][vCountArray] = "aconversionconfigpath";
        parameters[1][vCountArray++] = anEmptyString;
        parameters[0][vCountArray] = "apreviewpath";
        parameters[1][vCountArray++] = anEmptyString;
        parameters[0][vCountArray] = "adictionarypath";
        parameters[1][vCountArray++] = anEmptyString;
        parameters[0][vCountArray] = "alogpath";
        parameters[1][vCountArray++] = anEmptyString;
        parameters[0][vCountArray] = "alastservletinittimestamp";
        parameters[1][vCountArray++] = lastServletInitTimestamp;
        parameters[0][vCountArray] = "ajfrostsupport";
        parameters[1][vCountArray++] = jfrostSupport;

        // Dictionary and token-type labels come from anNLSResourcePool, which must therefore be
        // non-null for stylesheet 0; the other IDs do not read it.
        parameters[0][vCountArray] = "adanskdic";
        parameters[1][vCountArray++] = anNLSResourcePool.getString("dansk.dic");
        parameters[0][vCountArray] = "adeutschdic";
        parameters[1][vCountArray++] = anNLSResourcePool.getString("deutsch.dic");
        parameters[0][vCountArray] = "adeutsch2dic";
        parameters[1][vCountArray++] = anNLSResourcePool.getString("deutsch2.dic");
        parameters[0][vCountArray] = "adschweizdic";
        parameters[1][vCountArray++] = anNLSResourcePool.getString("dschweiz.dic");
        parameters[0][vCountArray] = "aespanadic";
        parameters[1][vCountArray++] = anNLSResourcePool.getString("espana.dic");
        parameters[0][vCountArray] = "afrancaisdic";
        parameters[1][vCountArray++] = anNLSResourcePool.getString("francais.dic");
        parameters[0][vCountArray] = "anederlnddic";
        parameters[1][vCountArray++] = anNLSResourcePool.getString("nederlnd.dic");
        parameters[0][vCountArray] = "anedplusdic";
        parameters[1][vCountArray++] = anNLSResourcePool.getString("nedplus.dic");
        parameters[0][vCountArray] = "aukdic";
        parameters[1][vCountArray++] = anNLSResourcePool.getString("uk.dic");
        parameters[0][vCountArray] = "ausdic";
        parameters[1][vCountArray++] = anNLSResourcePool.getString("us.dic");
        parameters[0][vCountArray] = "acanadiendic";
        parameters[1][vCountArray++] = anNLSResourcePool.getString("canadien.dic");

        parameters[0][vCountArray] = "atokentypeacronym";
        parameters[1][vCountArray++] = anNLSResourcePool.getString("TOKEN_TYPE_ACRONYM");
        parameters[0][vCountArray] = "atokentypecapitalizedword";
        parameters[1][vCountArray++] = anNLSResourcePool.getString("TOKEN_TYPE_CAPITALIZEDWORD");
        parameters[0][vCountArray] = "atokentypecurrency";
        parameters[1][vCountArray++] = anNLSResourcePool.getString("TOKEN_TYPE_CURRENCY");
        parameters[0][vCountArray] = "atokentypedate";
        parameters[1][vCountArray++] = anNLSResourcePool.getString("TOKEN_TYPE_DATE");
        parameters[0][vCountArray] = "atokentypeemail";
        parameters[1][vCountArray++] = anNLSResourcePool.getString("TOKEN_TYPE_EMAIL");
        parameters[0][vCountArray] = "atokentypefilepath";
        parameters[1][vCountArray++] = anNLSResourcePool.getString("TOKEN_TYPE_FILEPATH");
        parameters[0][vCountArray] = "atokentypelowercaseword";
        parameters[1][vCountArray++] = anNLSResourcePool.getString("TOKEN_TYPE_LOWERCASEWORD");
        parameters[0][vCountArray] = "atokentypenumber";
        parameters[1][vCountArray++] = anNLSResourcePool.getString("TOKEN_TYPE_NUMBER");
        parameters[0][vCountArray] = "atokentypeparagraphbreak";
        parameters[1][vCountArray++] = anNLSResourcePool.getString("TOKEN_TYPE_PARAGRAPH_BREAK");
        parameters[0][vCountArray] = "atokentypepunctuation";
        parameters[1][vCountArray++] = anNLSResourcePool.getString("TOKEN_TYPE_PUNCTUATION");
        parameters[0][vCountArray] = "atokentyperoman";
        parameters[1][vCountArray++] = anNLSResourcePool.getString("TOKEN_TYPE_ROMAN");
        parameters[0][vCountArray] = "atokentypesentencebreak";
        parameters[1][vCountArray++] = anNLSResourcePool.getString("TOKEN_TYPE_SENTENCE_BREAK");
        parameters[0][vCountArray] = "atokentypetel";
        parameters[1][vCountArray++] = anNLSResourcePool.getString("TOKEN_TYPE_TEL");
        parameters[0][vCountArray] = "atokentypetime";
        parameters[1][vCountArray++] = anNLSResourcePool.getString("TOKEN_TYPE_TIME");
        parameters[0][vCountArray] = "atokentypeunknown";
        parameters[1][vCountArray++] = anNLSResourcePool.getString("TOKEN_TYPE_UNKNOWN");
        parameters[0][vCountArray] = "atokentypeuppercaseword";
        parameters[1][vCountArray++] = anNLSResourcePool.getString("TOKEN_TYPE_UPPERCASEWORD");
        parameters[0][vCountArray] = "atokentypeurl";
        parameters[1][vCountArray++] = anNLSResourcePool.getString("TOKEN_TYPE_URL");
        parameters[0][vCountArray] = "atokentypeversion";
        parameters[1][vCountArray++] = anNLSResourcePool.getString("TOKEN_TYPE_VERSION");
        parameters[0][vCountArray] = "atokentypewhitespace";
        parameters[1][vCountArray++] = anNLSResourcePool.getString("TOKEN_TYPE_WHITESPACE");
        parameters[0][vCountArray] = "atokentypeword";
        parameters[1][vCountArray++] = anNLSResourcePool.getString("TOKEN_TYPE_WORD");
        parameters[0][vCountArray] = "atokentypeworklikesequence";
        parameters[1][vCountArray++] = anNLSResourcePool.getString("TOKEN_TYPE_WORDLIKESEQUENCE");
      }
    }
    
    return parameters;
  }

  /**
   * Copies the messages and labels built by getNLSDataHashtable into transformer parameters of the
   * same names; each key read here has to be present in the table, since a missing key reads as
   * null. Returns the transformer it was given, changed in place; a null table only traces an
   * error and leaves the transformer as it was. The three reserved parameters are set to a single
   * space directly instead of from the table.
   */
  protected Transformer setTransformerNLSDataParameters(Transformer aTransformer, Hashtable aHashtable) {
    // Declare and initialize Variables
    Transformer vTransformer = aTransformer;
    
    DocTracer.getInstance().traceUser(this, " setTransformerNLSDataParameters() started");
        
    if (aHashtable == null) {
      DocTracer.getInstance().traceError(this, " setTransformerNLSDataParameters() Passed-in aHashtable is null");
      return vTransformer;
    }
        
    vTransformer.setParameter("zcopyright", aHashtable.get("zcopyright"));
    vTransformer.setParameter("zDOC0505E", aHashtable.get("zDOC0505E"));
    vTransformer.setParameter("zDOC0508E", aHashtable.get("zDOC0508E"));
    vTransformer.setParameter("zDOC0509E", aHashtable.get("zDOC0509E"));
    vTransformer.setParameter("zDOC0511E", aHashtable.get("zDOC0511E"));
    vTransformer.setParameter("zDOC0512E", aHashtable.get("zDOC0512E"));
    vTransformer.setParameter("zDOC0513E", aHashtable.get("zDOC0513E"));
    vTransformer.setParameter("zDOC0514E", aHashtable.get("zDOC0514E"));
    vTransformer.setParameter("zDOC0515E", aHashtable.get("zDOC0515E"));
    vTransformer.setParameter("zDOC0517I", aHashtable.get("zDOC0517I"));
    vTransformer.setParameter("zDOC0524E", aHashtable.get("zDOC0524E"));
    vTransformer.setParameter("zDOC0527E", aHashtable.get("zDOC0527E"));
    vTransformer.setParameter("zDOC0530E", aHashtable.get("zDOC0530E"));
    vTransformer.setParameter("zDOC0531E", aHashtable.get("zDOC0531E"));
    vTransformer.setParameter("zDOC0536E", aHashtable.get("zDOC0536E"));
    vTransformer.setParameter("zDOC0537E", aHashtable.get("zDOC0537E"));
    vTransformer.setParameter("zDOC0538E", aHashtable.get("zDOC0538E"));
    vTransformer.setParameter("zDOC0540E", aHashtable.get("zDOC0540E"));
    vTransformer.setParameter("zDOC0541E", aHashtable.get("zDOC0541E"));
    vTransformer.setParameter("zDOC0543I", aHashtable.get("zDOC0543I"));
    vTransformer.setParameter("zDOC0544I", aHashtable.get("zDOC0544I"));
    vTransformer.setParameter("zDOC0552E", aHashtable.get("zDOC0552E"));
    vTransformer.setParameter("zDOC0553E", aHashtable.get("zDOC0553E"));
    vTransformer.setParameter("zDOC0557E", aHashtable.get("zDOC0557E"));
    vTransformer.setParameter("zDOC0558E", aHashtable.get("zDOC0558E"));
    vTransformer.setParameter("zDOC0559E", aHashtable.get("zDOC0559E"));
    vTransformer.setParameter("zDOC0560E", aHashtable.get("zDOC0560E"));

    vTransformer.setParameter("zmessfutuse38", " "); // reserved
    vTransformer.setParameter("zmessfutuse39", " "); // reserved
    vTransformer.setParameter("zmessfutuse40", " "); // reserved

    // NLS String main folder
    vTransformer.setParameter("ztxtlabtitle", aHashtable.get("ztxtlabtitle"));
    // NLS String Language folder
    vTransformer.setParameter("ztxtlablanguage", aHashtable.get("ztxtlablanguage"));
    vTransformer.setParameter("ztxtlablanguagepath", aHashtable.get("ztxtlablanguagepath"));
    vTransformer.setParameter("ztxtlablanguageselection", aHashtable.get("ztxtlablanguageselection"));
    // NLS String Network folder
    vTransformer.setParameter("ztxtlabnetwork", aHashtable.get("ztxtlabnetwork"));
    vTransformer.setParameter("ztxtlabnetworkconfigfilename", aHashtable.get("ztxtlabnetworkconfigfilename"));
    vTransformer.setParameter("ztxtlabdocumentconversion", aHashtable.get("ztxtlabdocumentconversion"));
    vTransformer.setParameter("ztxtlabdocumentconversionhtmlpath", aHashtable.get("ztxtlabdocumentconversionhtmlpath"));
    vTransformer.setParameter("ztxtlabdocumentconversionconfigfilename", aHashtable.get("ztxtlabdocumentconversionconfigfilename"));
    // NLS String Logging folder
    vTransformer.setParameter("ztxtlablogging", aHashtable.get("ztxtlablogging"));
    vTransformer.setParameter("ztxtlabloggingenabled", aHashtable.get("ztxtlabloggingenabled"));
    vTransformer.setParameter("ztxtlabloggenericfilename", aHashtable.get("ztxtlabloggenericfilename"));
    vTransformer.setParameter("ztxtlablogfileextension", aHashtable.get("ztxtlablogfileextension"));
    vTransformer.setParameter("ztxtlablogfilenumberofgenerations", aHashtable.get("ztxtlablogfilenumberofgenerations"));
    vTransformer.setParameter("ztxtlablogfilemaxsize", aHashtable.get("ztxtlablogfilemaxsize"));
    vTransformer.setParameter("ztxtlablogfilerecordlength", aHashtable.get("ztxtlablogfilerecordlength"));
    vTransformer.setParameter("ztxtlabtracing", aHashtable.get("ztxtlabtracing"));
    vTransformer.setParameter("ztxtlabtracingenabled", aHashtable.get("ztxtlabtracingenabled"));
    vTransformer.setParameter("ztxtlabtracingsessiontrace", aHashtable.get("ztxtlabtracingsessiontrace"));
    vTransformer.setParameter("ztxtlabtracegenericfilename", aHashtable.get("ztxtlabtracegenericfilename"));
    vTransformer.setParameter("ztxtlabtracefileextension", aHashtable.get("ztxtlabtracefileextension"));
    vTransformer.setParameter("ztxtlabtracefileretentionperiod", aHashtable.get("ztxtlabtracefileretentionperiod"));
    vTransformer.setParameter("ztxtlabtracefilerecordlength", aHashtable.get("ztxtlabtracefilerecordlength"));
    vTransformer.setParameter("ztxtlabtracetraceabletracetypes", aHashtable.get("ztxtlabtracetraceabletracetypes"));
    vTransformer.setParameter("ztxtlabtracetraceablepackagenames", aHashtable.get("ztxtlabtracetraceablepackagenames"));
    vTransformer.setParameter("ztxtlabtracetraceableclassnames", aHashtable.get("ztxtlabtracetraceableclassnames"));
    // NLS String ASF Servlet folder
    vTransformer.setParameter("ztxtlabasfservlet", aHashtable.get("ztxtlabasfservlet"));
    vTransformer.setParameter("ztxtlabasfservletdefaultlanguage", aHashtable.get("ztxtlabasfservletdefaultlanguage"));
    vTransformer.setParameter("ztxtlabasfservletsessioncleanupperiod", aHashtable.get("ztxtlabasfservletsessioncleanupperiod"));
    vTransformer.setParameter("ztxtlabasfservletsessionmaximumage", aHashtable.get("ztxtlabasfservletsessionmaximumage"));
    vTransformer.setParameter("ztxtlabasfservletprintpreviewtype", aHashtable.get("ztxtlabasfservletprintpreviewtype"));
    vTransformer.setParameter("ztxtlabasfservletpreview", aHashtable.get("ztxtlabasfservletpreview"));
    vTransformer.setParameter("ztxtlabasfservletpreviewhtmlpath", aHashtable.get("ztxtlabasfservletpreviewhtmlpath"));
    vTransformer.setParameter("ztxtlabasfservletpreviewpdfcall", aHashtable.get("ztxtlabasfservletpreviewpdfcall"));
    vTransformer.setParameter("ztxtlabasfservletpreviewtype", aHashtable.get("ztxtlabasfservletpreviewtype"));
    vTransformer.setParameter("ztxtlabasfservletpreviewtransformlist", aHashtable.get("ztxtlabasfservletpreviewtransformlist"));
    vTransformer.setParameter("ztxtlabasfservletpreviewtransformselection", aHashtable.get("ztxtlabasfservletpreviewtransformselection"));
    vTransformer.setParameter("ztxtlabasfservletpreviewtransformvalues", aHashtable.get("ztxtlabasfservletpreviewtransformvalues"));
    vTransformer.setParameter("ztxtlabasfservletpreviewtransformextension", aHashtable.get("ztxtlabasfservletpreviewtransformextension"));
    vTransformer.setParameter("ztxtlabasfservletpreviewtransformpathpdsnotation", aHashtable.get("ztxtlabasfservletpreviewtransformpathpdsnotation"));
    vTransformer.setParameter("ztxtlabasfservletpreviewtransformpath", aHashtable.get("ztxtlabasfservletpreviewtransformpath"));
    vTransformer.setParameter("ztxtlabasfservletpreviewtransformcommand", aHashtable.get("ztxtlabasfservletpreviewtransformcommand"));
    vTransformer.setParameter("ztxtlabasfservletpreviewtransformurl", aHashtable.get("ztxtlabasfservletpreviewtransformurl"));
    vTransformer.setParameter("ztxtlabasfservletpreviewtransformclass", aHashtable.get("ztxtlabasfservletpreviewtransformclass"));
    vTransformer.setParameter("ztxtlabasfservletpreviewinfoprintservercmd", aHashtable.get("ztxtlabasfservletpreviewinfoprintservercmd"));
    vTransformer.setParameter("ztxtlabasfservletpreviewpdfcallenabled", aHashtable.get("ztxtlabasfservletpreviewpdfcallenabled"));
    vTransformer.setParameter("ztxtlabasfservletreplacesessiononresignon", aHashtable.get("ztxtlabasfservletreplacesessiononresignon"));
    vTransformer.setParameter("ztxtlabasfservletperformancecheckenabled", aHashtable.get("ztxtlabasfservletperformancecheckenabled"));
    vTransformer.setParameter("ztxtlabasfservletclientipaddresscheckenabled", aHashtable.get("ztxtlabasfservletclientipaddresscheckenabled"));
    // NLS String Security folder
    vTransformer.setParameter("ztxtlabsecurity", aHashtable.get("ztxtlabsecurity"));
    vTransformer.setParameter("ztxtlabsecurityclass", aHashtable.get("ztxtlabsecurityclass"));
    vTransformer.setParameter("ztxtlabsecuritypath", aHashtable.get("ztxtlabsecuritypath"));
    vTransformer.setParameter("ztxtlabsecurityencryptionenabled", aHashtable.get("ztxtlabsecurityencryptionenabled"));
    vTransformer.setParameter("ztxtlabsecuritycreatenewkeytxt", aHashtable.get("ztxtlabsecuritycreatenewkeytxt"));
    vTransformer.setParameter("ztxtlabsecurityclientipaddresscheckenabled", aHashtable.get("ztxtlabsecurityclientipaddresscheckenabled"));
    // NLS String Mailing folder
    vTransformer.setParameter("ztxtlabmailing", aHashtable.get("ztxtlabmailing"));
    vTransformer.setParameter("ztxtlabmailingsessionname", aHashtable.get("ztxtlabmailingsessionname"));
    // NLS String Customer Configuration folder
    vTransformer.setParameter("ztxtlabcustomertitle", aHashtable.get("ztxtlabcustomertitle"));
    vTransformer.setParameter("ztxtlabcustomername", aHashtable.get("ztxtlabcustomername"));
    vTransformer.setParameter("ztxtlabcustomercomment", aHashtable.get("ztxtlabcustomercomment"));
    vTransformer.setParameter("ztxtlabcustomerlastchangebuildnumber", aHashtable.get("ztxtlabcustomerlastchangebuildnumber"));
    vTransformer.setParameter("ztxtlabcustomerlastchanged", aHashtable.get("ztxtlabcustomerlastchanged"));
    vTransformer.setParameter("ztxtlabcustomerlastchangedby", aHashtable.get("ztxtlabcustomerlastchangedby"));
    // NLS String Last Servlet Init Timestamp in GUI
    vTransformer.setParameter("ztxtlablastservletinittimestamp", aHashtable.get("ztxtlablastservletinittimestamp"));
    // NLS String Dictionaries folder
    vTransformer.setParameter("ztxtlabdictionaries", aHashtable.get("ztxtlabdictionaries"));
    vTransformer.setParameter("ztxtlabspellcheckenabled", aHashtable.get("ztxtlabspellcheckenabled"));
    vTransformer.setParameter("ztxtlabdictionarypath", aHashtable.get("ztxtlabdictionarypath"));
    vTransformer.setParameter("ztxtlabdictsaddendadictionary", aHashtable.get("ztxtlabdictsaddendadictionary"));
    vTransformer.setParameter("ztxtlablexanalyzerlanguagecode", aHashtable.get("ztxtlablexanalyzerlanguagecode"));
    vTransformer.setParameter("ztxtlabdictsmaxnumberofcorrectsuggestions", aHashtable.get("ztxtlabdictsmaxnumberofcorrectsuggestions"));
    vTransformer.setParameter("ztxtlabdictsignoretokentypelist", aHashtable.get("ztxtlabdictsignoretokentypelist"));
    // NLS String YES and NO
    vTransformer.setParameter("ztxtlabyes", aHashtable.get("ztxtlabyes"));
    vTransformer.setParameter("ztxtlabno", aHashtable.get("ztxtlabno"));
    
    // NLS String Title folder
    vTransformer.setParameter("ztxtlabnetworktitle", aHashtable.get("ztxtlabnetworktitle"));
    // NLS String Network folder
    vTransformer.setParameter("ztxtlabnetworkhostnickname", aHashtable.get("ztxtlabnetworkhostnickname"));
    vTransformer.setParameter("ztxtlabnetworkremoveconnection", aHashtable.get("ztxtlabnetworkremoveconnection"));
    vTransformer.setParameter("ztxtlabnetworkhostconnectiondata", aHashtable.get("ztxtlabnetworkhostconnectiondata"));
    vTransformer.setParameter("ztxtlabnetworkusesessionuserid", aHashtable.get("ztxtlabnetworkusesessionuserid"));
    vTransformer.setParameter("ztxtlabnetworkj2cconnectionfactoryjndi", aHashtable.get("ztxtlabnetworkj2cconnectionfactoryjndi"));
    vTransformer.setParameter("ztxtlabnetworkmqconnectionfactoryjndi", aHashtable.get("ztxtlabnetworkmqconnectionfactoryjndi"));
    vTransformer.setParameter("ztxtlabnetworkmqoutputqueuejndi", aHashtable.get("ztxtlabnetworkmqoutputqueuejndi"));
    vTransformer.setParameter("ztxtlabnetworkmqinputqueuejndi", aHashtable.get("ztxtlabnetworkmqinputqueuejndi"));
    vTransformer.setParameter("ztxtlabnetworkhostuserid", aHashtable.get("ztxtlabnetworkhostuserid"));
    vTransformer.setParameter("ztxtlabnetworkhostpassword", aHashtable.get("ztxtlabnetworkhostpassword"));
    vTransformer.setParameter("ztxtlabnetworkchangepassword", aHashtable.get("ztxtlabnetworkchangepassword"));
    vTransformer.setParameter("ztxtlabnetworkhostpasswordold", aHashtable.get("ztxtlabnetworkhostpasswordold"));
    vTransformer.setParameter("ztxtlabnetworkhostpasswordnew", aHashtable.get("ztxtlabnetworkhostpasswordnew"));
    vTransformer.setParameter("ztxtlabnetworkhostpasswordconfirmnew", aHashtable.get("ztxtlabnetworkhostpasswordconfirmnew"));
    vTransformer.setParameter("ztxtlabgeneralnetworkconfiguration", aHashtable.get("ztxtlabgeneralnetworkconfiguration"));
    vTransformer.setParameter("ztxtlabnetworkconnectiontype", aHashtable.get("ztxtlabnetworkconnectiontype"));
    vTransformer.setParameter("ztxtlabnetworkserveroutqueue", aHashtable.get("ztxtlabnetworkserveroutqueue"));
    vTransformer.setParameter("ztxtlabnetworkthreshold", aHashtable.get("ztxtlabnetworkthreshold"));
    vTransformer.setParameter("ztxtlabnetworktimeout", aHashtable.get("ztxtlabnetworktimeout"));
    vTransformer.setParameter("ztxtlabnetworkhnptxtencrypted", aHashtable.get("ztxtlabnetworkhnptxtencrypted"));

    vTransformer.setParameter("ztxtlabimsconnectionconfiguration", aHashtable.get("ztxtlabimsconnectionconfiguration"));
    vTransformer.setParameter("ztxtlabnetworkimsimsname", aHashtable.get("ztxtlabnetworkimsimsname"));
    vTransformer.setParameter("ztxtlabnetworkimsportnumber", aHashtable.get("ztxtlabnetworkimsportnumber"));
    vTransformer.setParameter("ztxtlabnetworkimsdatastorename", aHashtable.get("ztxtlabnetworkimsdatastorename"));
    vTransformer.setParameter("ztxtlabnetworkimsxcodeprefix", aHashtable.get("ztxtlabnetworkimsxcodeprefix"));
    vTransformer.setParameter("ztxtlabnetworkimsxcode", aHashtable.get("ztxtlabnetworkimsxcode"));
    vTransformer.setParameter("ztxtlabnetworkimsconversational", aHashtable.get("ztxtlabnetworkimsconversational"));

    vTransformer.setParameter("ztxtlabimsmqconnectionconfiguration", aHashtable.get("ztxtlabimsmqconnectionconfiguration"));
    vTransformer.setParameter("ztxtlabnetworkimsmqhostqueuemanager", aHashtable.get("ztxtlabnetworkimsmqhostqueuemanager"));
    vTransformer.setParameter("ztxtlabnetworkimsmqhostreplyqueue", aHashtable.get("ztxtlabnetworkimsmqhostreplyqueue"));
    vTransformer.setParameter("ztxtlabnetworkimsmqqueuemanager", aHashtable.get("ztxtlabnetworkimsmqqueuemanager"));
    vTransformer.setParameter("ztxtlabnetworkimsmqserverinqueue", aHashtable.get("ztxtlabnetworkimsmqserverinqueue"));
    vTransformer.setParameter("ztxtlabnetworkimsmqserveroutqueue", aHashtable.get("ztxtlabnetworkimsmqserveroutqueue"));
    vTransformer.setParameter("ztxtlabnetworkimsmqxcodeprefix", aHashtable.get("ztxtlabnetworkimsmqxcodeprefix"));
    vTransformer.setParameter("ztxtlabnetworkimsmqxcode", aHashtable.get("ztxtlabnetworkimsmqxcode"));
    vTransformer.setParameter("ztxtlabnetworkimsmqwaitint", aHashtable.get("ztxtlabnetworkimsmqwaitint"));
    vTransformer.setParameter("ztxtlabnetworkimsmqconversational", aHashtable.get("ztxtlabnetworkimsmqconversational"));

    vTransformer.setParameter("ztxtlabcicsconnectionconfiguration", aHashtable.get("ztxtlabcicsconnectionconfiguration"));
    vTransformer.setParameter("ztxtlabnetworkcicsurl", aHashtable.get("ztxtlabnetworkcicsurl"));
    vTransformer.setParameter("ztxtlabnetworkcicsserver", aHashtable.get("ztxtlabnetworkcicsserver"));
    vTransformer.setParameter("ztxtlabnetworkcicsprogram", aHashtable.get("ztxtlabnetworkcicsprogram"));

    vTransformer.setParameter("ztxtlabcicsmqconnectionconfiguration", aHashtable.get("ztxtlabcicsmqconnectionconfiguration"));
    vTransformer.setParameter("ztxtlabnetworkcicsmqhostreplyqueue", aHashtable.get("ztxtlabnetworkcicsmqhostreplyqueue"));
    vTransformer.setParameter("ztxtlabnetworkcicsmqhostqueuemanager", aHashtable.get("ztxtlabnetworkcicsmqhostqueuemanager"));
    vTransformer.setParameter("ztxtlabnetworkcicsmqqueuemanager", aHashtable.get("ztxtlabnetworkcicsmqqueuemanager"));
    vTransformer.setParameter("ztxtlabnetworkcicsmqserverinqueue", aHashtable.get("ztxtlabnetworkcicsmqserverinqueue"));
    vTransformer.setParameter("ztxtlabnetworkcicsmqserveroutqueue", aHashtable.get("ztxtlabnetworkcicsmqserveroutqueue"));
    vTransformer.setParameter("ztxtlabnetworkcicsmqwaitint", aHashtable.get("ztxtlabnetworkcicsmqwaitint"));
    vTransformer.setParameter("ztxtlabnetworkcicsmqprogram", aHashtable.get("ztxtlabnetworkcicsmqprogram"));

    vTransformer.setParameter("ztxtlabdb2connectionconfiguration", aHashtable.get("ztxtlabdb2connectionconfiguration"));
    vTransformer.setParameter("ztxtlabnetworkdb2storedprocedurename", aHashtable.get("ztxtlabnetworkdb2storedprocedurename"));
    vTransformer.setParameter("ztxtlabnetworkdb2datasourcejndi", aHashtable.get("ztxtlabnetworkdb2datasourcejndi"));
    
    // Buttons
    vTransformer.setParameter("ztxtlabnetworkadditionalconnectionssubtitle", aHashtable.get("ztxtlabnetworkadditionalconnectionssubtitle"));
    // Button labels; ztxtbutaddconnection further down reads its own key, which
    // getNLSDataHashtable fills from the same resource as ztxtbutadd.
    vTransformer.setParameter("ztxtbutadd", aHashtable.get("ztxtbutadd"));
    vTransformer.setParameter("ztxtbutcancel", aHashtable.get("ztxtbutcancel"));
    vTransformer.setParameter("ztxtbutreset", aHashtable.get("ztxtbutreset"));
    vTransformer.setParameter("ztxtbutok", aHashtable.get("ztxtbutok"));
    vTransformer.setParameter("ztxtbuthelp", aHashtable.get("ztxtbuthelp"));

    vTransformer.setParameter("ztxtbutaddconnection", aHashtable.get("ztxtbutaddconnection"));
    vTransformer.setParameter("ztxtlabnetworkaddditionalconnectionstitle", aHashtable.get("ztxtlabnetworkaddditionalconnectionstitle"));

    vTransformer.setParameter("ztxtlabimsaddconnection", aHashtable.get("ztxtlabimsaddconnection"));
    vTransformer.setParameter("ztxtlabcicsaddconnection", aHashtable.get("ztxtlabcicsaddconnection"));
    vTransformer.setParameter("ztxtlabimsmqaddconnection", aHashtable.get("ztxtlabimsmqaddconnection"));
    vTransformer.setParameter("ztxtlabcicsmqaddconnection", aHashtable.get("ztxtlabcicsmqaddconnection"));
    vTransformer.setParameter("ztxtlabdb2addconnection", aHashtable.get("ztxtlabdb2addconnection"));
    
    DocTracer.getInstance().traceUser(this, " setTransformerNLSDataParameters() ended");
    return vTransformer;
  }
  
  /**
   * Collects the NLS messages and labels passed to the XSL transformations,
   * keyed by their transformer parameter names.
   * @returns vHashtable (The generated Hashtable)
   */
  protected Hashtable getNLSDataHashtable(NLSResourcePool aNLSResourcePool) {
    // Variables
    Hashtable vHashtable;
    
    NLSResourcePool anNLSResourcePool = NLSResourcePool.getInstance();

    // Initialize Variables
    vHashtable = new Hashtable();

    // Initialize the hashtable with a default copyright
    vHashtable.put("zcopyright", anNLSResourcePool.getMessage("DOC1071I", new String[] { " ", " " }));

    // Initialize the hashtable
    vHashtable.put("zDOC0505E", anNLSResourcePool.getMessage("DOC0505E"));
    // Message entries use the key z plus the message number and the text from getMessage.
    // setTransformerNLSDataParameters reads the same keys, so a key added here needs a matching
    // setParameter there to reach the stylesheet.
    vHashtable.put("zDOC0508E", anNLSResourcePool.getMessage("DOC0508E"));
    vHashtable.put("zDOC0509E", anNLSResourcePool.getMessage("DOC0509E"));
    vHashtable.put("zDOC0511E", anNLSResourcePool.getMessage("DOC0511E"));
    vHashtable.put("zDOC0512E", anNLSResourcePool.getMessage("DOC0512E"));
    vHashtable.put("zDOC0513E", anNLSResourcePool.getMessage("DOC0513E"));
    vHashtable.put("zDOC0514E", anNLSResourcePool.getMessage("DOC0514E"));
    vHashtable.put("zDOC0515E", anNLSResourcePool.getMessage("DOC0515E"));
    vHashtable.put("zDOC0517I", anNLSResourcePool.getMessage("DOC0517I"));
    vHashtable.put("zDOC0524E", anNLSResourcePool.getMessage("DOC0524E"));
    vHashtable.put("zDOC0527E", anNLSResourcePool.getMessage("DOC0527E"));
    vHashtable.put("zDOC0530E", anNLSResourcePool.getMessage("DOC0530E"));
    vHashtable.put("zDOC0531E", anNLSResourcePool.getMessage("DOC0531E"));
    vHashtable.put("zDOC0536E", anNLSResourcePool.getMessage("DOC0536E"));
    vHashtable.put("zDOC0537E", anNLSResourcePool.getMessage("DOC0537E"));
    vHashtable.put("zDOC0538E", anNLSResourcePool.getMessage("DOC0538E"));
    vHashtable.put("zDOC0540E", anNLSResourcePool.getMessage("DOC0540E"));
    vHashtable.put("zDOC0541E", anNLSResourcePool.getMessage("DOC0541E"));
    vHashtable.put("zDOC0543I", anNLSResourcePool.getMessage("DOC0543I"));
    vHashtable.put("zDOC0544I", anNLSResourcePool.getMessage("DOC0544I"));
    vHashtable.put("zDOC0552E", anNLSResourcePool.getMessage("DOC0552E"));
    vHashtable.put("zDOC0553E", anNLSResourcePool.getMessage("DOC0553E"));
    vHashtable.put("zDOC0557E", anNLSResourcePool.getMessage("DOC0557E"));
    vHashtable.put("zDOC0558E", anNLSResourcePool.getMessage("DOC0558E"));
    vHashtable.put("zDOC0559E", anNLSResourcePool.getMessage("DOC0559E"));
    vHashtable.put("zDOC0560E", anNLSResourcePool.getMessage("DOC0560E"));
    
    vHashtable.put("zmessfutuse38", " "); // reserved
    vHashtable.put("zmessfutuse39", " "); // reserved
    vHashtable.put("zmessfutuse40", " "); // reserved
        
    // NLS String main folder
    vHashtable.put("ztxtlabtitle", anNLSResourcePool.getString("TXT_LAB_CONFIGURATION"));
    // NLS String Language folder
    vHashtable.put("ztxtlablanguage", anNLSResourcePool.getString("TXT_LAB_LANGUAGE"));
    // Labels use the key z plus a lower-case label name, with the value from getString under a
    // capitalised resource key. Some keys depart from that pattern, for example
    // ztxtlabdictsaddendadictionary reads TXT_LAB_DICTCUSTOMERADDENDADICTIONARY, so the resource
    // key must be taken from this table rather than derived from the parameter name.
    vHashtable.put("ztxtlablanguagepath", anNLSResourcePool.getString("TXT_LAB_LANGUAGEPATH"));
    vHashtable.put("ztxtlablanguageselection", anNLSResourcePool.getString("TXT_LAB_LANGUAGESELECTION"));
    // NLS String Network folder
    vHashtable.put("ztxtlabnetwork", anNLSResourcePool.getString("TXT_LAB_NETWORK"));
    vHashtable.put("ztxtlabnetworkconfigfilename", anNLSResourcePool.getString("TXT_LAB_NETWORKCONFIGFILENAME"));
    vHashtable.put("ztxtlabdocumentconversion", anNLSResourcePool.getString("TXT_LAB_DOCUMENTCONVERSION"));
    vHashtable.put("ztxtlabdocumentconversionhtmlpath", anNLSResourcePool.getString("TXT_LAB_DOCUMENTCONVERSIONHTMLPATH"));
    vHashtable.put("ztxtlabdocumentconversionconfigfilename", anNLSResourcePool.getString("TXT_LAB_DOCUMENTCONVERSIONCONFIGFILENAME"));
    // NLS String Logging folder
    vHashtable.put("ztxtlablogging", anNLSResourcePool.getString("TXT_LAB_LOGGING"));
    vHashtable.put("ztxtlabloggingenabled", anNLSResourcePool.getString("TXT_LAB_LOGGINGENABLED"));
    vHashtable.put("ztxtlabloggenericfilename", anNLSResourcePool.getString("TXT_LAB_LOGGENERICFILENAME"));
    vHashtable.put("ztxtlablogfileextension", anNLSResourcePool.getString("TXT_LAB_LOGFILEEXTENSION"));
    vHashtable.put("ztxtlablogfilenumberofgenerations", anNLSResourcePool.getString("TXT_LAB_LOGFILENUMBEROFGENERATIONS"));
    vHashtable.put("ztxtlablogfilemaxsize", anNLSResourcePool.getString("TXT_LAB_LOGFILEMAXSIZE"));
    vHashtable.put("ztxtlablogfilerecordlength", anNLSResourcePool.getString("TXT_LAB_LOGFILERECORDLENGTH"));
    // NLS String Tracing folder
    vHashtable.put("ztxtlabtracing", anNLSResourcePool.getString("TXT_LAB_TRACING"));
    vHashtable.put("ztxtlabtracingenabled", anNLSResourcePool.getString("TXT_LAB_TRACINGENABLED"));
    vHashtable.put("ztxtlabtracingsessiontrace", anNLSResourcePool.getString("TXT_LAB_TRACING_SESSIONTRACE"));
    vHashtable.put("ztxtlabtracegenericfilename", anNLSResourcePool.getString("TXT_LAB_TRACEGENERICFILENAME"));
    vHashtable.put("ztxtlabtracefileextension", anNLSResourcePool.getString("TXT_LAB_TRACEFILEEXTENSION"));
    vHashtable.put("ztxtlabtracefileretentionperiod", anNLSResourcePool.getString("TXT_LAB_TRACEFILERETENTIONPERIOD"));
    vHashtable.put("ztxtlabtracefilerecordlength", anNLSResourcePool.getString("TXT_LAB_TRACEFILERECORDLENGTH"));
    vHashtable.put("ztxtlabtracetraceableclassnames", anNLSResourcePool.getString("TXT_LAB_TRACEABLE_CLASSNAMES"));
    vHashtable.put("ztxtlabtracetraceablepackagenames", anNLSResourcePool.getString("TXT_LAB_TRACEABLE_PACKAGENAMES"));
    vHashtable.put("ztxtlabtracetraceabletracetypes", anNLSResourcePool.getString("TXT_LAB_TRACEABLE_TRACETYPES"));
    // NLS String ASF Servlet folder
    vHashtable.put("ztxtlabasfservlet", anNLSResourcePool.getString("TXT_LAB_ASFSERVLET"));
    vHashtable.put("ztxtlabasfservletdefaultlanguage", anNLSResourcePool.getString("TXT_LAB_ASFSERVLETDEFAULTLANGUAGE"));
    vHashtable.put("ztxtlabasfservletsessioncleanupperiod", anNLSResourcePool.getString("TXT_LAB_ASFSERVLETSESSIONCLEANUPPERIOD"));
    vHashtable.put("ztxtlabasfservletsessionmaximumage", anNLSResourcePool.getString("TXT_LAB_ASFSERVLETSESSIONMAXIMUMAGE"));
    vHashtable.put("ztxtlabasfservletprintpreviewtype", anNLSResourcePool.getString("TXT_LAB_ASFSERVLETPRINTPREVIEWTYPE"));
    vHashtable.put("ztxtlabasfservletpreview", anNLSResourcePool.getString("TXT_LAB_ASFSERVLETPREVIEW"));
    vHashtable.put("ztxtlabasfservletpreviewhtmlpath", anNLSResourcePool.getString("TXT_LAB_ASFSERVLETPREVIEWHTMLPATH"));
    vHashtable.put("ztxtlabasfservletpreviewpdfcall", anNLSResourcePool.getString("TXT_LAB_ASFSERVLETPREVIEWPDFCALL"));
    vHashtable.put("ztxtlabasfservletpreviewtype", anNLSResourcePool.getString("TXT_LAB_ASFSERVLETPREVIEWTYPE"));
    vHashtable.put("ztxtlabasfservletpreviewtransformlist", anNLSResourcePool.getString("TXT_LAB_ASFSERVLETPREVIEWTRANSFORMLIST"));
    vHashtable.put("ztxtlabasfservletpreviewtransformselection", anNLSResourcePool.getString("TXT_LAB_ASFSERVLETPREVIEWTRANSFORMSELECTION"));
    vHashtable.put("ztxtlabasfservletpreviewtransformvalues", anNLSResourcePool.getString("TXT_LAB_ASFSERVLETPREVIEWTRANSFORMVALUES"));
    vHashtable.put("ztxtlabasfservletpreviewtransformextension", anNLSResourcePool.getString("TXT_LAB_ASFSERVLETPREVIEWTRANSFORMEXTENSION"));
    vHashtable.put("ztxtlabasfservletpreviewtransformpathpdsnotation", anNLSResourcePool.getString("TXT_LAB_ASFSERVLETPREVIEWTRANSFORMPATHPDSNOTATION"));
    vHashtable.put("ztxtlabasfservletpreviewtransformpath", anNLSResourcePool.getString("TXT_LAB_ASFSERVLETPREVIEWTRANSFORMPATH"));
    vHashtable.put("ztxtlabasfservletpreviewtransformcommand", anNLSResourcePool.getString("TXT_LAB_ASFSERVLETPREVIEWTRANSFORMCOMMAND"));
    vHashtable.put("ztxtlabasfservletpreviewtransformurl", anNLSResourcePool.getString("TXT_LAB_ASFSERVLETPREVIEWTRANSFORMURL"));
    vHashtable.put("ztxtlabasfservletpreviewtransformclass", anNLSResourcePool.getString("TXT_LAB_ASFSERVLETPREVIEWTRANSFORMCLASS"));
    vHashtable.put("ztxtlabasfservletpreviewinfoprintservercmd", anNLSResourcePool.getString("TXT_LAB_ASFSERVLETPREVIEWINFOPRINTSERVERCMD"));
    vHashtable.put("ztxtlabasfservletpreviewpdfcallenabled", anNLSResourcePool.getString("TXT_LAB_ASFSERVLETPREVIEWPDFCALLENABLED"));
    vHashtable.put("ztxtlabasfservletreplacesessiononresignon", anNLSResourcePool.getString("TXT_LAB_ASFSERVLETREPLACESESSIONONRESIGNON"));
    vHashtable.put("ztxtlabasfservletperformancecheckenabled", anNLSResourcePool.getString("TXT_LAB_ASFSERVLETPERFORMANCECHECKENABLED"));
    vHashtable.put("ztxtlabasfservletclientipaddresscheckenabled", anNLSResourcePool.getString("TXT_LAB_ASFSERVLETCLIENTIPADDRESSCHECKENABLED"));
    // NLS String Security folder
    vHashtable.put("ztxtlabsecurity", anNLSResourcePool.getString("TXT_LAB_SECURITY"));
    vHashtable.put("ztxtlabsecurityclass", anNLSResourcePool.getString("TXT_LAB_SECURITYCLASS"));
    vHashtable.put("ztxtlabsecuritypath", anNLSResourcePool.getString("TXT_LAB_SECURITYPATH"));
    vHashtable.put("ztxtlabsecurityencryptionenabled", anNLSResourcePool.getString("TXT_LAB_SECURITYENCRYPTIONENABLED"));
    vHashtable.put("ztxtlabsecuritycreatenewkeytxt", anNLSResourcePool.getString("TXT_LAB_SECURITYCREATENEWKEYTXT"));
    vHashtable.put("ztxtlabsecurityclientipaddresscheckenabled", anNLSResourcePool.getString("TXT_LAB_SECURITYCLIENTIPADDRESSCHECKENABLED"));
    // NLS String Mailing folder
    vHashtable.put("ztxtlabmailing", anNLSResourcePool.getString("TXT_LAB_MAILING"));
    vHashtable.put("ztxtlabmailingsessionname", anNLSResourcePool.getString("TXT_LAB_MAILINGSESSIONNAME"));
    // NLS String Customer Configuration folder
    vHashtable.put("ztxtlabcustomertitle", anNLSResourcePool.getString("TXT_LAB_CUSTOMERTITLE"));
    vHashtable.put("ztxtlabcustomername", anNLSResourcePool.getString("TXT_LAB_CUSTOMERNAME"));
    vHashtable.put("ztxtlabcustomercomment", anNLSResourcePool.getString("TXT_LAB_CUSTOMERCOMMENT"));
    vHashtable.put("ztxtlabcustomerlastchangebuildnumber", anNLSResourcePool.getString("TXT_LAB_CUSTOMERLASTCHANGEBUILDNUMBER"));
    vHashtable.put("ztxtlabcustomerlastchanged", anNLSResourcePool.getString("TXT_LAB_CUSTOMERLASTCHANGED"));
    vHashtable.put("ztxtlabcustomerlastchangedby", anNLSResourcePool.getString("TXT_LAB_CUSTOMERLASTCHANGEDBY"));
    // NLS String Last Servlet Init Timestamp in GUI
    vHashtable.put("ztxtlablastservletinittimestamp", anNLSResourcePool.getString("TXT_LAB_LASTSERVLETINITTIMESTAMP"));
    // NLS String Dictionaries folder
    vHashtable.put("ztxtlabdictionaries", anNLSResourcePool.getString("TXT_LAB_DICTIONARIES"));
    vHashtable.put("ztxtlabspellcheckenabled", anNLSResourcePool.getString("TXT_LAB_SPELLCHECKENABLED"));
    vHashtable.put("ztxtlabdictionarypath", anNLSResourcePool.getString("TXT_LAB_DICTIONARYPATH"));
    vHashtable.put("ztxtlabdictsaddendadictionary", anNLSResourcePool.getString("TXT_LAB_DICTCUSTOMERADDENDADICTIONARY"));
    vHashtable.put("ztxtlablexanalyzerlanguagecode", anNLSResourcePool.getString("TXT_LAB_LEXANALYZERLANGUAGECODE"));
    vHashtable.put("ztxtlabdictsmaxnumberofcorrectsuggestions", anNLSResourcePool.getString("TXT_LAB_MAXNUMBEROFCORRECTIONSUGGESTIONS"));
    vHashtable.put("ztxtlabdictsignoretokentypelist", anNLSResourcePool.getString("TXT_LAB_IGNORETOKENTYPELIST"));
    // NLS String YES and NO
    vHashtable.put("ztxtlabyes", anNLSResourcePool.getString("TXT_LAB_YES"));
    vHashtable.put("ztxtlabno", anNLSResourcePool.getString("TXT_LAB_NO"));
    
    // NLS String Network title
    vHashtable.put("ztxtlabnetworktitle", anNLSResourcePool.getString("TXT_LAB_NETWORK_TITLE"));
    // NLS String Network folder
    vHashtable.put("ztxtlabnetworkhostnickname", anNLSResourcePool.getString("TXT_LAB_NETWORK_HOSTNICKNAME"));
    vHashtable.put("ztxtlabnetworkremoveconnection", anNLSResourcePool.getString("TXT_LAB_NETWORK_REMOVECONNECTION"));
    vHashtable.put("ztxtlabnetworkhostconnectiondata", anNLSResourcePool.getString("TXT_LAB_NETWORK_HOSTCONNECTIONDATA"));
    vHashtable.put("ztxtlabnetworkusesessionuserid", anNLSResourcePool.getString("TXT_LAB_NETWORK_USESESSIONUSERID"));
    vHashtable.put("ztxtlabnetworkhostuserid", anNLSResourcePool.getString("TXT_LAB_NETWORK_HOSTUSERID"));
    vHashtable.put("ztxtlabnetworkhostpassword", anNLSResourcePool.getString("TXT_LAB_NETWORK_HOSTPASSWORD"));
    vHashtable.put("ztxtlabnetworkchangepassword", anNLSResourcePool.getString("TXT_LAB_NETWORK_CHANGEPASSWORD"));
    vHashtable.put("ztxtlabnetworkhostpasswordold", anNLSResourcePool.getString("TXT_LAB_NETWORK_HOSTPASSWORDOLD"));
    vHashtable.put("ztxtlabnetworkhostpasswordnew", anNLSResourcePool.getString("TXT_LAB_NETWORK_HOSTPASSWORDNEW"));
    vHashtable.put("ztxtlabnetworkhostpasswordconfirmnew", anNLSResourcePool.getString("TXT_LAB_NETWORK_HOSTPASSWORDCONFIRMNEW"));
    vHashtable.put("ztxtlabgeneralnetworkconfiguration", anNLSResourcePool.getString("TXT_LAB_GENERAL_NETWORK_CONFIGURATION"));
    vHashtable.put("ztxtlabnetworkconnectiontype", anNLSResourcePool.getString("TXT_LAB_NETWORK_CONNECTIONTYPE"));
    vHashtable.put("ztxtlabnetworkserveroutqueue", anNLSResourcePool.getString("TXT_LAB_NETWORK_SERVEROUTQUEUE"));
    vHashtable.put("ztxtlabnetworkthreshold", anNLSResourcePool.getString("TXT_LAB_NETWORK_THRESHOLD"));
    vHashtable.put("ztxtlabnetworktimeout", anNLSResourcePool.getString("TXT_LAB_NETWORK_TIMEOUT"));
    vHashtable.put("ztxtlabnetworkhnptxtencrypted", anNLSResourcePool.getString("TXT_LAB_NETWORK_HNPTXT_ENCRYPTED"));
    vHashtable.put("ztxtlabnetworkj2cconnectionfactoryjndi", anNLSResourcePool.getString("TXT_LAB_NETWORK_J2CCONNECTIONFACTORYJNDI"));
    vHashtable.put("ztxtlabnetworkmqconnectionfactoryjndi", anNLSResourcePool.getString("TXT_LAB_NETWORK_MQCONNECTIONFACTORYJNDI"));
    vHashtable.put("ztxtlabnetworkmqoutputqueuejndi", anNLSResourcePool.getString("TXT_LAB_NETWORK_MQOUTPUTQUEUEJNDI"));
    vHashtable.put("ztxtlabnetworkmqinputqueuejndi", anNLSResourcePool.getString("TXT_LAB_NETWORK_MQINPUTQUEUEJNDI"));

    vHashtable.put("ztxtlabimsconnectionconfiguration", anNLSResourcePool.getString("TXT_LAB_IMSCONNECTION_CONFIGURATION"));
    vHashtable.put("ztxtlabnetworkimsimsname", anNLSResourcePool.getString("TXT_LAB_NETWORK_IMSIMSNAME"));
    vHashtable.put("ztxtlabnetworkimsportnumber", anNLSResourcePool.getString("TXT_LAB_NETWORK_IMSPORTNUMBER"));
    vHashtable.put("ztxtlabnetworkimsdatastorename", anNLSResourcePool.getString("TXT_LAB_NETWORK_IMSDATASTORENAME"));
    vHashtable.put("ztxtlabnetworkimsxcodeprefix", anNLSResourcePool.getString("TXT_LAB_NETWORK_IMSXCODEPREFIX"));
    vHashtable.put("ztxtlabnetworkimsxcode", anNLSResourcePool.getString("TXT_LAB_NETWORK_IMSXCODE"));
    vHashtable.put("ztxtlabnetworkimsconversational", anNLSResourcePool.getString("TXT_LAB_NETWORK_IMSCONVERSATIONAL"));
    
    vHashtable.put("ztxtlabimsmqconnectionconfiguration", anNLSResourcePool.getString("TXT_LAB_IMSMQCONNECTION_CONFIGURATION"));
    vHashtable.put("ztxtlabnetworkimsmqhostqueuemanager", anNLSResourcePool.getString("TXT_LAB_NETWORK_IMSMQHOSTQUEUEMANAGER"));
    vHashtable.put("ztxtlabnetworkimsmqhostreplyqueue", anNLSResourcePool.getString("TXT_LAB_NETWORK_IMSMQHOSTREPLYQUEUE"));
    vHashtable.put("ztxtlabnetworkimsmqqueuemanager", anNLSResourcePool.getString("TXT_LAB_NETWORK_IMSMQQUEUEMANAGER"));
    vHashtable.put("ztxtlabnetworkimsmqserverinqueue", anNLSResourcePool.getString("TXT_LAB_NETWORK_IMSMQSERVERINQUEUE"));
    vHashtable.put("ztxtlabnetworkimsmqserveroutqueue", anNLSResourcePool.getString("TXT_LAB_NETWORK_IMSMQSERVEROUTQUEUE"));
    vHashtable.put("ztxtlabnetworkimsmqxcodeprefix", anNLSResourcePool.getString("TXT_LAB_NETWORK_IMSMQXCODEPREFIX"));
    vHashtable.put("ztxtlabnetworkimsmqxcode", anNLSResourcePool.getString("TXT_LAB_NETWORK_IMSMQXCODE"));
    vHashtable.put("ztxtlabnetworkimsmqwaitint", anNLSResourcePool.getString("TXT_LAB_NETWORK_IMSMQWAITINT"));
    vHashtable.put("ztxtlabnetworkimsmqconversational", anNLSResourcePool.getString("TXT_LAB_NETWORK_IMSMQCONVERSATIONAL"));

    vHashtable.put("ztxtlabcicsconnectionconfiguration", anNLSResourcePool.getString("TXT_LAB_CICSCONNECTION_CONFIGURATION"));
    vHashtable.put("ztxtlabnetworkcicsurl", anNLSResourcePool.getString("TXT_LAB_NETWORK_CICSURL"));
    vHashtable.put("ztxtlabnetworkcicsserver", anNLSResourcePool.getString("TXT_LAB_NETWORK_CICSSERVER"));
    vHashtable.put("ztxtlabnetworkcicsprogram", anNLSResourcePool.getString("TXT_LAB_NETWORK_CICSPROGRAM"));

    vHashtable.put("ztxtlabcicsmqconnectionconfiguration", anNLSResourcePool.getString("TXT_LAB_CICSMQCONNECTION_CONFIGURATION"));
    vHashtable.put("ztxtlabnetworkcicsmqhostqueuemanager", anNLSResourcePool.getString("TXT_LAB_NETWORK_CICSMQHOSTQUEUEMANAGER"));
    vHashtable.put("ztxtlabnetworkcicsmqhostreplyqueue", anNLSResourcePool.getString("TXT_LAB_NETWORK_CICSMQHOSTREPLYQUEUE"));
    vHashtable.put("ztxtlabnetworkcicsmqqueuemanager", anNLSResourcePool.getString("TXT_LAB_NETWORK_CICSMQQUEUEMANAGER"));
    vHashtable.put("ztxtlabnetworkcicsmqserverinqueue", anNLSResourcePool.getString("TXT_LAB_NETWORK_CICSMQSERVERINQUEUE"));
    vHashtable.put("ztxtlabnetworkcicsmqserveroutqueue", anNLSResourcePool.getString("TXT_LAB_NETWORK_CICSMQSERVEROUTQUEUE"));
    vHashtable.put("ztxtlabnetworkcicsmqwaitint", anNLSResourcePool.getString("TXT_LAB_NETWORK_CICSMQWAITINT"));
    vHashtable.put("ztxtlabnetworkcicsmqprogram", anNLSResourcePool.getString("TXT_LAB_NETWORK_CICSMQPROGRAM"));

    vHashtable.put("ztxtlabdb2connectionconfiguration", anNLSResourcePool.getString("TXT_LAB_DB2CONNECTION_CONFIGURATION"));
    vHashtable.put("ztxtlabnetworkdb2storedprocedurename", anNLSResourcePool.getString("TXT_LAB_NETWORK_DB2_STOREDPROCEDURENAME"));
    vHashtable.put("ztxtlabnetworkdb2datasourcejndi", anNLSResourcePool.getString("TXT_LAB_NETWORK_DB2_DATASOURCEJNDI"));

    vHashtable.put("ztxtlabnetworkadditionalconnectionssubtitle", anNLSResourcePool.getString("TXT_LAB_ADDITIONALCONNECTIONS"));
    vHashtable.put("ztxtbutadd", anNLSResourcePool.getString("TXT_BUT_ADD"));
    vHashtable.put("ztxtbutcancel", anNLSResourcePool.getString("TXT_BUT_CANCEL"));
    vHashtable.put("ztxtbutreset", anNLSResourcePool.getString("TXT_BUT_RESET"));
    vHashtable.put("ztxtbutok", anNLSResourcePool.getString("TXT_BUT_OK"));
    vHashtable.put("ztxtbuthelp", anNLSResourcePool.getString("TXT_BUT_HELP"));

    // These two entries reuse the resource keys of ztxtbutadd and
    // ztxtlabnetworkadditionalconnectionssubtitle, so they always show the same texts as those.
    vHashtable.put("ztxtbutaddconnection", anNLSResourcePool.getString("TXT_BUT_ADD"));
    vHashtable.put("ztxtlabnetworkaddditionalconnectionstitle", anNLSResourcePool.getString("TXT_LAB_ADDITIONALCONNECTIONS"));

    vHashtable.put("ztxtlabimsaddconnection", anNLSResourcePool.getString("TXT_LAB_ADD_IMS_CONNECTION"));
    vHashtable.put("ztxtlabcicsaddconnection", anNLSResourcePool.getString("TXT_LAB_ADD_CICS_CONNECTION"));
    vHashtable.put("ztxtlabimsmqaddconnection", anNLSResourcePool.getString("TXT_LAB_ADD_IMSMQ_CONNECTION"));
    vHashtable.put("ztxtlabcicsmqaddconnection", anNLSResourcePool.getString("TXT_LAB_ADD_CICSMQ_CONNECTION"));
    vHashtable.put("ztxtlabdb2addconnection", anNLSResourcePool.getString("TXT_LAB_ADD_DB2_CONNECTION"));
    
    return vHashtable;
  }

  /**
   * Saves the state of the network form in the session: the counts as decimal strings, the old and
   * added connection lists, timeout, threshold and session-user flag, then the per-connection
   * fields under indexed keys, and finally customer name and comment. For each kind the row index
   * is appended to the key, so with aImsCount 2 the types go to "sess_imstype0" and
   * "sess_imstype1". Every array must hold at least its count of entries, or the loop throws
   * ArrayIndexOutOfBoundsException. Returns the same session object.
   */
  protected HttpSession buildUpHttpSessionWithValues(HttpSession aSession, String aFormattedTimestamp, int aImsConnectionsAfterRemove, int aImsMqConnectionsAfterRemove, 
      int aCicsConnectionsAfterRemove, int aCicsMqConnectionsAfterRemove, int aDB2ConnectionsAfterRemove, String aImsConnectionsOld, 
      String aImsMqConnectionsOld, String aCicsConnectionsOld, String aCicsMqConnectionsOld, 
      String aDB2ConnectionsOld, String aImsAddConnections, String aImsMqAddConnections, String aCicsAddConnections, String aCicsMqAddConnections, 
      String aDB2AddConnections, String aTimeout, String aThreshold, String aUseSessionUserId, int aImsMqCount, String anInpArrayIMSMQType[], 
      String anInpArrayIMSMQHostnickname[], String anInpArrayIMSMQHostnicknameStored[], 
      String anInpArrayIMSMQConversational[], String anInpArrayIMSMQXCodePrefix[], String anInpArrayIMSMQXCode[], 
      String anInpArrayIMSMQWaitInt[], String anInpArrayIMSMQMQConnectionFactoryJNDIStored[], String anInpArrayIMSMQMQOutputQueueJNDIStored[], 
      String anInpArrayIMSMQMQInputQueueJNDIStored[], String anInpArrayIMSMQremoveconnection[], int aImsCount, 
      String anInpArrayIMSType[], String anInpArrayIMSHostnickname[], String anInpArrayIMSHostnicknameStored[], 
      String anInpArrayIMSConversational[], String anInpArrayIMSXCodePrefix[], String anInpArrayIMSXCode[], String anInpArrayIMSJ2CConnectionFactoryJNDIStored[], 
      String anInpArrayIMSremoveconnection[], int aCicsCount, 
      String anInpArrayCICSType[], String anInpArrayCICSHostnickname[], String anInpArrayCICSHostnicknameStored[], String anInpArrayCICSProgram[], 
      String anInpArrayCICSJ2CConnectionFactoryJNDIStored[], String anInpArrayCICSremoveconnection[], int aCicsMqCount, String anInpArrayCICSMQType[], 
      String anInpArrayCICSMQHostnickname[], String anInpArrayCICSMQHostnicknameStored[], String anInpArrayCICSMQProgram[], String anInpArrayCICSMQWaitInt[],       String anInpArrayCICSMQMQConnectionFactoryJNDIStored[], String anInpArrayCICSMQMQOutputQueueJNDIStored[], String anInpArrayCICSMQMQInputQueueJNDIStored[], 
      String anInpArrayCICSMQremoveconnection[], int aDB2Count, String anInpArrayDB2Type[], String anInpArrayDB2Hostnickname[],       String anInpArrayDB2HostnicknameStored[], String anInpArrayDB2StoredProcName[], String anInpArrayDB2DataSourceJNDIStored[],       String anInpArrayDB2removeconnection[], String aCustomerName, String aComment)
    {
    
    int vCount;
    
    vCount = 0;
    // The after-remove counts are stored as strings, 3 becoming "3", so every attribute written
    // here is a String.
    aSession.setAttribute("sess_formattedtimestamp", aFormattedTimestamp);
    aSession.setAttribute("sess_imsconnectionsafterremove", Integer.valueOf(aImsConnectionsAfterRemove).toString());
    aSession.setAttribute("sess_imsmqconnectionsafterremove", Integer.valueOf(aImsMqConnectionsAfterRemove).toString());
    aSession.setAttribute("sess_cicsconnectionsafterremove", Integer.valueOf(aCicsConnectionsAfterRemove).toString());
    aSession.setAttribute("sess_cicsmqconnectionsafterremove", Integer.valueOf(aCicsMqConnectionsAfterRemove).toString());
    aSession.setAttribute("sess_db2connectionsafterremove", Integer.valueOf(aDB2ConnectionsAfterRemove).toString());

    aSession.setAttribute("sess_imsconnectionsold", aImsConnectionsOld);
    aSession.setAttribute("sess_imsmqconnectionsold", aImsMqConnectionsOld);
    aSession.setAttribute("sess_cicsconnectionsold", aCicsConnectionsOld);
    aSession.setAttribute("sess_cicsmqconnectionsold", aCicsMqConnectionsOld);
    aSession.setAttribute("sess_db2connectionsold", aDB2ConnectionsOld);
    
    aSession.setAttribute("sess_imsaddconnections", aImsAddConnections);

    aSession.setAttribute("sess_imsmqaddconnections", aImsMqAddConnections);

    aSession.setAttribute("sess_cicsaddconnections", aCicsAddConnections);

    aSession.setAttribute("sess_cicsmqaddconnections", aCicsMqAddConnections);

    aSession.setAttribute("sess_db2addconnections", aDB2AddConnections);

    // Timeout and threshold are stored as the strings passed in; no parsing or range check happens
    // here.
    aSession.setAttribute("sess_timeout", aTimeout);
    aSession.setAttribute("sess_threshold", aThreshold);
    aSession.setAttribute("sess_usesessionuseridenabled", aUseSessionUserId);
    
    // The five loops are independent and each writes only up to its own count; a count of 0 writes
    // nothing for that kind, and its arrays are then never indexed, so they may even be null.
    for (vCount = 0; vCount < aImsMqCount; vCount++) {
      String vAddIndex = Integer.valueOf(vCount).toString();
      
      aSession.setAttribute("sess_imsmqtype" + vAddIndex, anInpArrayIMSMQType[vCount]);
      
      aSession.setAttribute("sess_imsmqhostnickname" + vAddIndex, anInpArrayIMSMQHostnickname[vCount]);
      aSession.setAttribute("sess_imsmqhostnicknamestored" + vAddIndex, anInpArrayIMSMQHostnicknameStored[vCount]);
      aSession.setAttribute("sess_imsmqconversational" + vAddIndex, anInpArrayIMSMQConversational[vCount]);
      aSession.setAttribute("sess_imsmqxcodeprefix" + vAddIndex, anInpArrayIMSMQXCodePrefix[vCount]);
      aSession.setAttribute("sess_imsmqxcode" + vAddIndex, anInpArrayIMSMQXCode[vCount]);
      aSession.setAttribute("sess_imsmqwaitint" + vAddIndex, anInpArrayIMSMQWaitInt[vCount]);
      aSession.setAttribute("sess_imsmqmqconnectionfactoryjndi" + vAddIndex, anInpArrayIMSMQMQConnectionFactoryJNDIStored[vCount]);
      aSession.setAttribute("sess_imsmqmqoutputqueuejndi" + vAddIndex, anInpArrayIMSMQMQOutputQueueJNDIStored[vCount]);
      aSession.setAttribute("sess_imsmqmqinputqueuejndi" + vAddIndex, anInpArrayIMSMQMQInputQueueJNDIStored[vCount]);
      aSession.setAttribute("sess_imsmqremoveconnection" + vAddIndex, anInpArrayIMSMQremoveconnection[vCount]);
    }
    
    for (vCount = 0; vCount < aImsCount; vCount++) {
      String vAddIndex = Integer.valueOf(vCount).toString();
      
      aSession.setAttribute("sess_imstype" + vAddIndex, anInpArrayIMSType[vCount]);
      
      aSession.setAttribute("sess_imshostnickname" + vAddIndex, anInpArrayIMSHostnickname[vCount]);
      aSession.setAttribute("sess_imshostnicknamestored" + vAddIndex, anInpArrayIMSHostnicknameStored[vCount]);
      aSession.setAttribute("sess_imsconversational" + vAddIndex, anInpArrayIMSConversational[vCount]);
      aSession.setAttribute("sess_imsxcodeprefix" + vAddIndex, anInpArrayIMSXCodePrefix[vCount]);
      aSession.setAttribute("sess_imsxcode" + vAddIndex, anInpArrayIMSXCode[vCount]);
      aSession.setAttribute("sess_imsj2cconnectionfactoryjndi" + vAddIndex, anInpArrayIMSJ2CConnectionFactoryJNDIStored[vCount]);
      aSession.setAttribute("sess_imsremoveconnection" + vAddIndex, anInpArrayIMSremoveconnection[vCount]);
    }

    for (vCount = 0; vCount < aCicsCount; vCount++) {
      String vAddIndex = Integer.valueOf(vCount).toString();
      
      aSession.setAttribute("sess_cicstype" + vAddIndex, anInpArrayCICSType[vCount]);
      
      aSession.setAttribute("sess_cicshostnickname" + vAddIndex, anInpArrayCICSHostnickname[vCount]);
      aSession.setAttribute("sess_cicshostnicknamestored" + vAddIndex, anInpArrayCICSHostnicknameStored[vCount]);
      aSession.setAttribute("sess_cicsprogram" + vAddIndex, anInpArrayCICSProgram[vCount]);
      aSession.setAttribute("sess_cicsj2cconnectionfactoryjndi" + vAddIndex, anInpArrayCICSJ2CConnectionFactoryJNDIStored[vCount]);
      aSession.setAttribute("sess_cicsremoveconnection" + vAddIndex, anInpArrayCICSremoveconnection[vCount]);
    }

    for (vCount = 0; vCount < aCicsMqCount; vCount++) {
      String vAddIndex = Integer.valueOf(vCount).toString();
      
      aSession.setAttribute("sess_cicsmqtype" + vAddIndex, anInpArrayCICSMQType[vCount]);
      
      aSession.setAttribute("sess_cicsmqhostnickname" + vAddIndex, anInpArrayCICSMQHostnickname[vCount]);
      aSession.setAttribute("sess_cicsmqhostnicknamestored" + vAddIndex, anInpArrayCICSMQHostnicknameStored[vCount]);
      aSession.setAttribute("sess_cicsmqprogram" + vAddIndex, anInpArrayCICSMQProgram[vCount]);
      aSession.setAttribute("sess_cicsmqwaitint" + vAddIndex, anInpArrayCICSMQWaitInt[vCount]);
      aSession.setAttribute("sess_cicsmqmqconnectionfactoryjndi" + vAddIndex, anInpArrayCICSMQMQConnectionFactoryJNDIStored[vCount]);
      aSession.setAttribute("sess_cicsmqmqoutputqueuejndi" + vAddIndex, anInpArrayCICSMQMQOutputQueueJNDIStored[vCount]);
      aSession.setAttribute("sess_cicsmqmqinputqueuejndi" + vAddIndex, anInpArrayCICSMQMQInputQueueJNDIStored[vCount]);
      aSession.setAttribute("sess_cicsmqremoveconnection" + vAddIndex, anInpArrayCICSMQremoveconnection[vCount]);
    }

    for (vCount = 0; vCount < aDB2Count; vCount++) {
      String vAddIndex = Integer.valueOf(vCount).toString();
      
      aSession.setAttribute("sess_db2type" + vAddIndex, anInpArrayDB2Type[vCount]);
      
      aSession.setAttribute("sess_db2hostnickname" + vAddIndex, anInpArrayDB2Hostnickname[vCount]);
      aSession.setAttribute("sess_db2hostnicknamestored" + vAddIndex, anInpArrayDB2HostnicknameStored[vCount]);
      aSession.setAttribute("sess_db2storedprocname" + vAddIndex, anInpArrayDB2StoredProcName[vCount]);
      aSession.setAttribute("sess_db2datasourcejndi" + vAddIndex, anInpArrayDB2DataSourceJNDIStored[vCount]);
      aSession.setAttribute("sess_db2removeconnection" + vAddIndex, anInpArrayDB2removeconnection[vCount]);
    }

    aSession.setAttribute("sess_customername", aCustomerName);
    aSession.setAttribute("sess_comment", aComment);
    return aSession;
  }
  
  
  /**
   * Writes customer name, comment, last-changed value and last-changed-by into a document or a
   * network configuration object, chosen by aConfigObjectType, and rewrites the build number only
   * when it differs. Returns true only if every update call reported success; an unknown type
   * changes nothing and returns false. aDocConfigObject must be of the class matching the type,
   * otherwise the cast throws ClassCastException.
   */
  protected boolean updateBaseConfigInformation(Object aDocConfigObject, int aConfigObjectType, String aCustomerName, String aComment, 
      String aLastChanged, String aLastChangedBy, String aLastChangedCfgPresetID) 
  {
    boolean vCustomerNameSuccess = false;
    boolean vCommentSuccess = false;
    boolean vLastChangedSuccess = false;
    boolean vLastChangedBySuccess = false;
    // Starts as true so that a skipped build number update, when the stored value already equals
    // aLastChangedCfgPresetID, does not fail the overall result.
    boolean vLastChangeBuildNumberSuccess = true;
    boolean vResult = false;

    String vString;
    
    // 0 = document configuration, 1 = network configuration
    switch (aConfigObjectType) {
    // Both branches make the same calls in the same order; only the cast differs, because the two
    // configuration classes are handled through separate types here.
    case 0:
      vCustomerNameSuccess = ((DocConfigObject) aDocConfigObject).updateCustomerName(aCustomerName);
      vCommentSuccess = ((DocConfigObject) aDocConfigObject).updateComment(aComment);
      vLastChangedSuccess = ((DocConfigObject) aDocConfigObject).updateLastChanged(aLastChanged);
      vLastChangedBySuccess = ((DocConfigObject) aDocConfigObject).updateLastChangedBy(aLastChangedBy);
      
      // update the build number only if it differs from the stored one
      vString = ((DocConfigObject) aDocConfigObject).getLastChangeBuildNumber();
      // A stored null always triggers the update, and a null aLastChangedCfgPresetID compares as
      // different from any stored string, so it is written too.
      if ((vString == null) || (!vString.equals(aLastChangedCfgPresetID))) {
        vLastChangeBuildNumberSuccess = ((DocConfigObject) aDocConfigObject).updateLastChangeBuildNumber(aLastChangedCfgPresetID);
      }
      break;
    case 1:
      vCustomerNameSuccess = ((DocNetworkConfigObject) aDocConfigObject).updateCustomerName(aCustomerName);

      vCommentSuccess = ((DocNetworkConfigObject) aDocConfigObject).updateComment(aComment);
      vLastChangedSuccess = ((DocNetworkConfigObject) aDocConfigObject).updateLastChanged(aLastChanged);
      vLastChangedBySuccess = ((DocNetworkConfigObject) aDocConfigObject).updateLastChangedBy(aLastChangedBy);

      // update the build number only if it differs from the stored one
      vString = ((DocNetworkConfigObject) aDocConfigObject).getLastChangeBuildNumber();
      if ((vString == null) || (!vString.equals(aLastChangedCfgPresetID))) {
        vLastChangeBuildNumberSuccess = ((DocNetworkConfigObject) aDocConfigObject).updateLastChangeBuildNumber(aLastChangedCfgPresetID);
      }
      break;
    default:
      break;
    }
    
    if ((vCustomerNameSuccess) && (vCommentSuccess) && (vLastChangedSuccess) && (vLastChangedBySuccess) && (vLastChangeBuildNumberSuccess)) {
      vResult = true;
    }
    
    return vResult;
  }
      

  /**
   * Writes a complete minimal HTML page: the header message as an h3 heading and each vector
   * element, through its toString, as one paragraph, in vector order.
   */
  protected void writeErrorMessageToHTMLPage(PrintWriter aResponseStream, NLSResourcePool aNLSResourcePool, String aHeaderMessage, Vector aVectorWithErrors) {
    aResponseStream.println("<html>");
    aResponseStream.println("<head>");
    aResponseStream.println("</head>");
    aResponseStream.println("<body>");

    aResponseStream.println("<h3>" + aHeaderMessage + "</h3>");
    
    // A null vector produces a page with the header only.
    if (aVectorWithErrors != null) {
      for (int i = 0; i < aVectorWithErrors.size() ; i++) {
        String vErrorText = aVectorWithErrors.elementAt(i).toString();

        aResponseStream.println("<p>" + vErrorText + "</p>");
      }
    }
    aResponseStream.println("</body>");
    aResponseStream.println("</html>");
    // Closing the writer ends the response body, so nothing can be written to it after this method
    // returns.
    aResponseStream.close();
  }

  
  /**
   * Turns the parsed form rows into host objects, one host per connection, in the order of the
   * five loops below. Example: aImsCount 2, aImsMqCount 1, aDB2Count 1 and the other counts 0 give
   * a four-element array with indices 0 and 1 from the first loop, 2 from the second and 3 from
   * the last. Every array must hold at least its count of entries.
   */
  protected DocCfgHostObject[] buildUpHostCfgObjectArray(int aImsCount, String anInpArrayIMSHostnickname[], boolean anInpArrayIMSConversational[], 
      String anInpArrayIMSXCodePrefix[], String anInpArrayIMSXCode[], String anInpArrayIMSJ2CConnectionFactoryJNDIStored[], 
      int aImsMqCount, String anInpArrayIMSMQHostnickname[], boolean anInpArrayIMSMQConversational[], 
      String anInpArrayIMSMQXCodePrefix[], String anInpArrayIMSMQXCode[], long anInpArrayIMSMQWaitInt[], 
      String anInpArrayIMSMQMQConnectionFactoryJNDIStored[], String anInpArrayIMSMQMQOutputQueueJNDIStored[], 
      String anInpArrayIMSMQMQInputQueueJNDIStored[], 
      int aCicsCount, String anInpArrayCICSHostnickname[], String anInpArrayCICSProgram[], 
      String anInpArrayCICSJ2CConnectionFactoryJNDIStored[], 
      int aCicsMqCount, String anInpArrayCICSMQHostnickname[], String anInpArrayCICSMQProgram[], long anInpArrayCICSMQWaitInt[], 
      String anInpArrayCICSMQMQConnectionFactoryJNDIStored[], String anInpArrayCICSMQMQOutputQueueJNDIStored[], 
      String anInpArrayCICSMQMQInputQueueJNDIStored[], 
      int aDB2Count, String anInpArrayDB2Hostnickname[], String anInpArrayDB2StoredProcName[], String anInpArrayDB2DataSourceJNDIStored[]) {
    
    // variables
    DocCfgHostObject vCfgHostObjectArray[];
    DocCfgHostObject vCfgHostObject;
    DocCfgConnectionObject vCfgConnectionObject;
    int vCounterArray;
    int vCountHost;
    
    // The sum lists the counts in another order than the loops run, which does not change the
    // total; each slot is filled exactly once because vCounterArray keeps counting across all five
    // loops.
    int vCountAllHosts = aImsCount + aImsMqCount + aCicsMqCount + aCicsCount + aDB2Count;
    
    vCfgHostObjectArray = null;
    vCfgHostObject = null;
    vCfgConnectionObject = null;

    vCounterArray = 0;
    vCountHost = 0;

    vCfgHostObjectArray = new DocCfgHostObject[vCountAllHosts];
    
    // Write the IMS hosts
    vCounterArray = 0;                        
    // vCounterArray is reset only before this first loop, so each kind's hosts follow the previous
    // kind's without gaps.
    for (vCountHost = 0 ; vCountHost < aImsCount ; vCountHost++) {

      vCfgHostObject = initDocCfgHostObject(anInpArrayIMSHostnickname[vCountHost]);
      
      // Each connection gets the type string that decides, inside initDocCfgConnectionObject,
      // whether a user id is set; every call here passes null as the user id.
      vCfgConnectionObject = initDocCfgConnectionObject(vCfgHostObject, "IMS", null);
      vCfgConnectionObject.setConversational(anInpArrayIMSConversational[vCountHost]);
      // A null prefix is simply not set by this method, while the other fields are set even when
      // their value is null.
      if (anInpArrayIMSXCodePrefix[vCountHost] != null) {
        vCfgConnectionObject.setXCodePrefix(anInpArrayIMSXCodePrefix[vCountHost]);
      }
      vCfgConnectionObject.setXCode(anInpArrayIMSXCode[vCountHost]);
      vCfgConnectionObject.setJ2CConnectionFactoryJNDI(anInpArrayIMSJ2CConnectionFactoryJNDIStored[vCountHost]);
      
      vCfgHostObject.addConnection(vCfgConnectionObject);
      
      vCfgHostObjectArray[vCounterArray] = vCfgHostObject;
      vCounterArray = vCounterArray + 1; 
    }

    // Write the IMSMQ hosts
    for (vCountHost = 0 ; vCountHost < aImsMqCount ; vCountHost++) {

      vCfgHostObject = initDocCfgHostObject(anInpArrayIMSMQHostnickname[vCountHost]);

      vCfgConnectionObject = initDocCfgConnectionObject(vCfgHostObject, "IMSMQ", null);
      vCfgConnectionObject.setConversational(anInpArrayIMSMQConversational[vCountHost]);
      if (anInpArrayIMSMQXCodePrefix[vCountHost] != null) {
        vCfgConnectionObject.setXCodePrefix(anInpArrayIMSMQXCodePrefix[vCountHost]);        
      }
      vCfgConnectionObject.setXCode(anInpArrayIMSMQXCode[vCountHost]);
      vCfgConnectionObject.setMQWaitInt(anInpArrayIMSMQWaitInt[vCountHost]);
      vCfgConnectionObject.setMQConnectionFactoryJNDI(anInpArrayIMSMQMQConnectionFactoryJNDIStored[vCountHost]);
      vCfgConnectionObject.setMQOutputQueueJNDI(anInpArrayIMSMQMQOutputQueueJNDIStored[vCountHost]);
      vCfgConnectionObject.setMQInputQueueJNDI(anInpArrayIMSMQMQInputQueueJNDIStored[vCountHost]);

      vCfgHostObject.addConnection(vCfgConnectionObject);
      
      vCfgHostObjectArray[vCounterArray] = vCfgHostObject;
      vCounterArray = vCounterArray + 1; 
    }

    // Write the CICS hosts
    for (vCountHost = 0 ; vCountHost < aCicsCount ; vCountHost++) {

      vCfgHostObject = initDocCfgHostObject(anInpArrayCICSHostnickname[vCountHost]);
    
      vCfgConnectionObject = initDocCfgConnectionObject(vCfgHostObject, "CICS", null);
      vCfgConnectionObject.setProgram(anInpArrayCICSProgram[vCountHost]);
      vCfgConnectionObject.setJ2CConnectionFactoryJNDI(anInpArrayCICSJ2CConnectionFactoryJNDIStored[vCountHost]);
      
      vCfgHostObject.addConnection(vCfgConnectionObject);

      vCfgHostObjectArray[vCounterArray] = vCfgHostObject;
      vCounterArray = vCounterArray + 1; 
    } 

    // Write the CICSMQ hosts
    for (vCountHost = 0 ; vCountHost < aCicsMqCount ; vCountHost++) {

      vCfgHostObject = initDocCfgHostObject(anInpArrayCICSMQHostnickname[vCountHost]);
      
      vCfgConnectionObject = initDocCfgConnectionObject(vCfgHostObject, "CICSMQ", null);
      vCfgConnectionObject.setProgram(anInpArrayCICSMQProgram[vCountHost]);
      vCfgConnectionObject.setMQWaitInt(anInpArrayCICSMQWaitInt[vCountHost]);
      vCfgConnectionObject.setMQConnectionFactoryJNDI(anInpArrayCICSMQMQConnectionFactoryJNDIStored[vCountHost]);
      vCfgConnectionObject.setMQOutputQueueJNDI(anInpArrayCICSMQMQOutputQueueJNDIStored[vCountHost]);
      vCfgConnectionObject.setMQInputQueueJNDI(anInpArrayCICSMQMQInputQueueJNDIStored[vCountHost]);
  
      vCfgHostObject.addConnection(vCfgConnectionObject);

      vCfgHostObjectArray[vCounterArray] = vCfgHostObject;
      vCounterArray = vCounterArray + 1; 
    } 

    // Write the DB2 hosts
    for (vCountHost = 0 ; vCountHost < aDB2Count ; vCountHost++) {

      vCfgHostObject = initDocCfgHostObject(anInpArrayDB2Hostnickname[vCountHost]);
                            
      vCfgConnectionObject = initDocCfgConnectionObject(vCfgHostObject, "DB2", null);
      vCfgConnectionObject.setDB2StoredProcName(anInpArrayDB2StoredProcName[vCountHost]);
      vCfgConnectionObject.setDB2DataSourceJNDI(anInpArrayDB2DataSourceJNDIStored[vCountHost]);
      
      vCfgHostObject.addConnection(vCfgConnectionObject);

      vCfgHostObjectArray[vCounterArray] = vCfgHostObject;
      vCounterArray = vCounterArray + 1; 
    }          

    return vCfgHostObjectArray;
  }

  /**
   * Creates a connection bound to its host and sets its type. The user id is set only for types
   * other than the five used by buildUpHostCfgObjectArray, so for every call in this class it
   * stays unset, whatever aUserID holds.
   */
  private DocCfgConnectionObject initDocCfgConnectionObject(DocCfgHostObject aDocCfgHostObject, String aType, String aUserID) {
    //Variables
    DocCfgConnectionObject aDocCfgConnectionObject;
   
    aDocCfgConnectionObject = new DocCfgConnectionObject(aDocCfgHostObject);
    aDocCfgConnectionObject.setType(aType);
    
    // Userid is not set for these connection types
    if (!aType.equals("DB2") && 
        !aType.equals("IMSMQ") &&
        !aType.equals("IMS") &&
        !aType.equals("CICSMQ") &&
        !aType.equals("CICS")) {
      aDocCfgConnectionObject.setUserId(aUserID);
    }

    return aDocCfgConnectionObject;
  }
  
  /**
   * Joins the configuration location from AbstractRuntimeContext with a file name, adding a
   * separator only if the location lacks one: "/opt/app/config" and "/opt/app/config/" with
   * "a.xml" both give "/opt/app/config/a.xml". The file name is appended as given, so an absolute
   * name is not treated specially.
   */
  protected String getConfigXMLFile(String aXMLFileName) {
    String vFileName = null;
    String cdroot = null;
    
    // Figure out the fully qualified name of the data file
    cdroot = AbstractRuntimeContext.getInstance().getConfigLocation();  
    
      // getConfigLocation must not return null here, since endsWith is called on its result
      // directly.
      if ((cdroot.endsWith(DocBasics.SYSTEMPROPERTY_FILESEPARATOR)) == true) {
        vFileName = new StringBuffer(cdroot).append(aXMLFileName).toString();
      } else {
        vFileName = new StringBuffer(cdroot).append(DocBasics.SYSTEMPROPERTY_FILESEPARATOR).append(aXMLFileName).toString();
      }    
  
    return vFileName;
  }
  
  // private Methods
  private DocCfgHostObject initDocCfgHostObject(String aHostNickName) {
    //Variables
    DocCfgHostObject vCfgHostObject;
    
    // The host is created with a null constructor argument and carries only its nickname;
    // buildUpHostCfgObjectArray adds its single connection afterwards.
    vCfgHostObject = new DocCfgHostObject(null);
    vCfgHostObject.setNickname(aHostNickName);

    return vCfgHostObject;
  }

  /**
   * Changes and returns aDocNetworkConfigObject itself. The host list replaces the stored one, and
   * the customer name and comment are stored as passed; the callers hand them in XML-escaped.
   */
  protected DocNetworkConfigObject buildUpDocNetworkConfigObject(String aConfigAdminUserID, String aLastBuildNumber, DocNetworkConfigObject aDocNetworkConfigObject, 
      DocCfgHostObject aDocCfgHostObjectArray[], int aThreshold, long aTimeout, boolean aUseSessionUserId, String anInpComment, 
      String anInpCustomerName) {
    
    //Variables
    String vLastChangedBy;
    String vLastBuildNumber;

    vLastChangedBy = null;
    vLastBuildNumber = null;
    
    // The pages do not show every element and attribute of a connection (queue manager, bridge
    // queues, user id, bridge user id): the connection of a host that stays keeps those it has.
    DocCfgHostObject vStoredHosts[] = aDocNetworkConfigObject.getHostList();
    // This merge has to run before setHostList below replaces the stored list. Each new host is
    // compared with every stored host; when the nicknames and the types of their first connections
    // both match, each child element and attribute present on the stored connection but absent on
    // the new one is copied over, matched by tag or attribute name. Example: a stored host "H1"
    // has a child the form does not carry; a new "H1" of the same type gets that child, a new "H1"
    // of another type gets nothing. A null new array or stored list skips merging.
    for (int i = 0; aDocCfgHostObjectArray != null && vStoredHosts != null && i < aDocCfgHostObjectArray.length; i++) {
      // Only connection 0 of each host is compared, which is the single connection
      // buildUpHostCfgObjectArray gives every host. If a nickname appears twice in the stored
      // list, both matching entries are merged in turn, and a value already copied from the first
      // counts as present for the second.
      DocCfgConnectionObject vNew = aDocCfgHostObjectArray[i].new ConnectionList().getConnection(0);
      for (int k = 0; k < vStoredHosts.length; k++) {
        DocCfgConnectionObject vStored = vStoredHosts[k].new ConnectionList().getConnection(0);
        if (vStoredHosts[k].getNickname().equals(aDocCfgHostObjectArray[i].getNickname()) && vStored.getType().equals(vNew.getType())) {
          for (int c = 0; c < vStored.getChildNumber(); c++) {
            DocXMLObject vChild = vStored.getChildObject(c);
            if (vNew.getFirstObject(vChild.getTagName()) == null) {
              DocXMLObject.setElementToChild(vNew, vChild.getTagName(), vChild.getElement());
            }
          }
          for (int a = 0; a < vStored.getAttribNumber(); a++) {
            if (vNew.getAttributeValue(vStored.getAttribName(a)) == null) {
              vNew.setAttribute(vStored.getAttribName(a), vStored.getAttribValue(a), true);
            }
          }
        }
      }
    }

    // set values
    aDocNetworkConfigObject.updateThreshold(aThreshold);
    // The new array, now carrying the merged children and attributes, becomes the host list, so
    // only hosts in the array remain in the configuration.
    aDocNetworkConfigObject.setHostList(aDocCfgHostObjectArray);
    aDocNetworkConfigObject.updateTimeout(aTimeout);
    aDocNetworkConfigObject.setUseSessionUserId(aUseSessionUserId);
    
    // update base config information (type 1 = network configuration)
    vLastChangedBy = aConfigAdminUserID;
    // The timestamp from getFormattedTimestamp goes in as the last-changed value, and
    // aLastBuildNumber as the build number, which updateBaseConfigInformation writes only when it
    // differs from the stored one.
    vLastBuildNumber = getFormattedTimestamp().toString();
    updateBaseConfigInformation(aDocNetworkConfigObject, 1, anInpCustomerName, anInpComment, vLastBuildNumber, 
        vLastChangedBy, aLastBuildNumber);
    return aDocNetworkConfigObject;
  }


  /**
   * Writes the network configuration object to the network configuration file
   * @param aDocNetworkConfigObject the network configuration to be written
   * @param aFilenameWithPath the complete path to the network configuration file
   * @param aNLSResourcePool the message pool
   * @returns a status message, DOC0522I on success or DOC0523E on failure
   */
  protected String writeToNetworkConfigurationFile(DocNetworkConfigObject aDocNetworkConfigObject, String aFilenameWithPath, NLSResourcePool aNLSResourcePool) {
    // variables
    String vStatusMessage;
    String vArrayParameterStrings[] = new String[1];
    vArrayParameterStrings[0] = " ";
    
    try {
      doUserTrace("writeToNetworkConfigurationFile() Before writing to File " + aFilenameWithPath);
      // Only IOException is caught: success yields "DOC0522I " plus the pool text and failure
      // "DOC0523E " plus its text, both logged with one insert string of a single space. Other
      // exceptions from write reach the caller, and aNLSResourcePool must be non-null in both
      // cases.
      aDocNetworkConfigObject.write(true, 0, false, false, false, false, false, true, aFilenameWithPath);
      doUserTrace("writeToNetworkConfigurationFile() After  writing to File " + aFilenameWithPath);

      vStatusMessage = "DOC0522I " + aNLSResourcePool.getMessage("DOC0522I");
      doLog("DOC0522I", vArrayParameterStrings);
      
    } catch(IOException ioe) {
      doErrorTrace("writeToNetworkConfigurationFile() Unable to write to File " + aFilenameWithPath);

      vStatusMessage = "DOC0523E " + aNLSResourcePool.getMessage("DOC0523E");
      doLog("DOC0523E", vArrayParameterStrings);
    }

    return vStatusMessage;
  }

  
  /**
   * Builds the full file name the same way as getConfigXMLFile, from the runtime configuration
   * location and aXMLFileName with a separator added only when missing.
   */
  protected String getCfgXMLFile(int aConfigXMLFileID, String aXMLFileName) {
    String vFileName = null;
    String cdroot = null;
    
    // Figure out the fully qualified name of the data file
    cdroot = AbstractRuntimeContext.getInstance().getConfigLocation();  
    
      if ((cdroot.endsWith(DocBasics.SYSTEMPROPERTY_FILESEPARATOR)) == true) {
        vFileName = new StringBuffer(cdroot).append(aXMLFileName).toString();
      } else {
        vFileName = new StringBuffer(cdroot).append(DocBasics.SYSTEMPROPERTY_FILESEPARATOR).append(aXMLFileName).toString();
      }    
    
    return vFileName;
  }
  
  /**
   * A presence test, not parsing: any non-null string, including "false", "N" and "", gives true,
   * and only null gives false. An unchecked HTML checkbox sends no field at all, so getValue
   * returns null for it and this method yields false.
   */
  protected boolean stringToBoolean(String aStringValue) {
    boolean vBooleanValue;
    vBooleanValue = false;
    
    if (aStringValue == null) {
      vBooleanValue = false;
    } else {
      vBooleanValue = true;
    }
    return vBooleanValue;
  }
 
  /**
   * Writes every parsed connection field of the five kinds as HTML lines, each value passed
   * through escapeHtml, with a count line before each group. Every array must hold at least its
   * count of entries; a count of 0 prints only that count line.
   */
  protected void displayDebugInformation2(PrintWriter pPrintWriter, int aImsCount, 
      String anInpArrayIMSType[], String anInpArrayIMSHostnickname[], String anInpArrayIMSHostnicknameStored[], String anInpArrayIMSConversational[], 
      String anInpArrayIMSXCodePrefix[], String anInpArrayIMSXCode[], String anInpArrayIMSJ2CConnectionFactoryJNDIStored[], 
      int aImsMqCount, String anInpArrayIMSMQType[], String anInpArrayIMSMQHostnickname[], String anInpArrayIMSMQHostnicknameStored[], 
      String anInpArrayIMSMQConversational[], String anInpArrayIMSMQXCodePrefix[], String anInpArrayIMSMQXCode[], String anInpArrayIMSMQWaitInt[], 
      String anInpArrayIMSMQMQConnectionFactoryJNDIStored[], String anInpArrayIMSMQMQOutputQueueJNDIStored[], 
      String anInpArrayIMSMQMQInputQueueJNDIStored[], 
      int aCicsCount, String anInpArrayCICSType[], String anInpArrayCICSHostnickname[], String anInpArrayCICSHostnicknameStored[], 
      String anInpArrayCICSProgram[], String anInpArrayCICSJ2CConnectionFactoryJNDIStored[], 
      int aCicsMqCount, String anInpArrayCICSMQType[], String anInpArrayCICSMQHostnickname[], String anInpArrayCICSMQHostnicknameStored[], 
      String anInpArrayCICSMQProgram[], String anInpArrayCICSMQWaitInt[], String anInpArrayCICSMQMQConnectionFactoryJNDIStored[], 
      String anInpArrayCICSMQMQOutputQueueJNDIStored[], String anInpArrayCICSMQMQInputQueueJNDIStored[], 
      int aDB2Count, String anInpArrayDB2Type[], String anInpArrayDB2Hostnickname[], String anInpArrayDB2HostnicknameStored[], 
      String anInpArrayDB2StoredProcName[], String anInpArrayDB2DataSourceJNDIStored[]) {
    
    //Variables
    int vCount;
    
    //Initialize Variables
    vCount = 0;
    
    // write input fields on screen
    pPrintWriter.println("<h3> Input Fields from Form </h3>");
    
    pPrintWriter.println(" aIMSConnectionsNew  = " + aImsCount + "<br>");
    for (vCount = 0; vCount < aImsCount; vCount++){
      pPrintWriter.println("  aInpArrayIMSType[" + vCount + "] = " + escapeHtml(anInpArrayIMSType[vCount]) + "<br>");
      pPrintWriter.println("  aInpArrayIMSHostNickname[" + vCount + "] = " + escapeHtml(anInpArrayIMSHostnickname[vCount]) + "<br>");
      pPrintWriter.println("  aInpArrayIMSHostNicknameStored[" + vCount + "] = " + escapeHtml(anInpArrayIMSHostnicknameStored[vCount]) + "<br>");
      pPrintWriter.println("  aInpArrayIMSConversational[" + vCount + "] = " + escapeHtml(anInpArrayIMSConversational[vCount]) + "<br>");
      pPrintWriter.println("  aInpArrayIMSXCodePrefix[" + vCount + "] = " + escapeHtml(anInpArrayIMSXCodePrefix[vCount]) + "<br>");
      pPrintWriter.println("  aInpArrayIMSXCode[" + vCount + "] = " + escapeHtml(anInpArrayIMSXCode[vCount]) + "<br>");
      pPrintWriter.println("  aInpArrayIMSJ2CConnectionFactoryJNDI[" + vCount + "] = " + escapeHtml(anInpArrayIMSJ2CConnectionFactoryJNDIStored[vCount]) + "<br>");
    }
    
    
    pPrintWriter.println(" aIMSMQConnectionsNew  = " + aImsMqCount + "<br>");
    for (vCount = 0; vCount < aImsMqCount; vCount++){
      pPrintWriter.println("  aInpArrayIMSMQType[" + vCount + "] = " + escapeHtml(anInpArrayIMSMQType[vCount]) + "<br>");
      pPrintWriter.println("  aInpArrayIMSMQHostNickname[" + vCount + "] = " + escapeHtml(anInpArrayIMSMQHostnickname[vCount]) + "<br>");
      pPrintWriter.println("  aInpArrayIMSMQHostNicknameStored[" + vCount + "] = " + escapeHtml(anInpArrayIMSMQHostnicknameStored[vCount]) + "<br>");
      pPrintWriter.println("  aInpArrayIMSMQConversational[" + vCount + "] = " + escapeHtml(anInpArrayIMSMQConversational[vCount]) + "<br>");
      pPrintWriter.println("  aInpArrayIMSMQXCode[" + vCount + "] = " + escapeHtml(anInpArrayIMSMQXCode[vCount]) + "<br>");
      pPrintWriter.println("  aInpArrayIMSMQXCodePrefix[" + vCount + "] = " + escapeHtml(anInpArrayIMSMQXCodePrefix[vCount]) + "<br>");
      pPrintWriter.println("  aInpArrayIMSMQWaitInt[" + vCount + "] = " + escapeHtml(anInpArrayIMSMQWaitInt[vCount]) + "<br>");
      pPrintWriter.println("  aInpArrayIMSMQMQConnectionFactoryJNDI[" + vCount + "] = " + escapeHtml(anInpArrayIMSMQMQConnectionFactoryJNDIStored[vCount]) + "<br>");
      pPrintWriter.println("  aInpArrayIMSMQMQOutputQueueJNDI[" + vCount + "] = " + escapeHtml(anInpArrayIMSMQMQOutputQueueJNDIStored[vCount]) + "<br>");
      pPrintWriter.println("  aInpArrayIMSMQMQInputQueueJNDI[" + vCount + "] = " + escapeHtml(anInpArrayIMSMQMQInputQueueJNDIStored[vCount]) + "<br>");
    }


    pPrintWriter.println(" aCICSConnectionsNew  = " + aCicsCount + "<br>");
    for (vCount = 0; vCount < aCicsCount; vCount++){
      pPrintWriter.println("  aInpArrayCICSType[" + vCount + "] = " + escapeHtml(anInpArrayCICSType[vCount]) + "<br>");
      pPrintWriter.println("  aInpArrayCICSHostNickname[" + vCount + "] = " + escapeHtml(anInpArrayCICSHostnickname[vCount]) + "<br>");
      pPrintWriter.println("  aInpArrayCICSHostNicknameStored[" + vCount + "] = " + escapeHtml(anInpArrayCICSHostnicknameStored[vCount]) + "<br>");
      pPrintWriter.println("  aInpArrayCICSProgram[" + vCount + "] = " + escapeHtml(anInpArrayCICSProgram[vCount]) + "<br>");
      pPrintWriter.println("  aInpArrayCICSJ2CConnectionFactoryJNDI[" + vCount + "] = " + escapeHtml(anInpArrayCICSJ2CConnectionFactoryJNDIStored[vCount]) + "<br>");
    }

    pPrintWriter.println(" aCICSMQConnectionsNew  = " + aCicsMqCount + "<br>");
    for (vCount = 0; vCount < aCicsMqCount; vCount++){
      pPrintWriter.println("  aInpArrayCICSMQType[" + vCount + "] = " + escapeHtml(anInpArrayCICSMQType[vCount]) + "<br>");
      pPrintWriter.println("  aInpArrayCICSMQHostNickname[" + vCount + "] = " + escapeHtml(anInpArrayCICSMQHostnickname[vCount]) + "<br>");
      pPrintWriter.println(" aInpArrayCICSMQHostNicknameStored[" + vCount + "] = " + escapeHtml(anInpArrayCICSMQHostnicknameStored[vCount]) + "<br>");
      pPrintWriter.println("  aInpArrayCICSMQProgram[" + vCount + "] = " + escapeHtml(anInpArrayCICSMQProgram[vCount]) + "<br>");
      pPrintWriter.println("  aInpArrayCICSMQWaitInt[" + vCount + "] = " + escapeHtml(anInpArrayCICSMQWaitInt[vCount]) + "<br>");
      pPrintWriter.println("  aInpArrayCICSMQMQConnectionFactoryJNDI[" + vCount + "] = " + escapeHtml(anInpArrayCICSMQMQConnectionFactoryJNDIStored[vCount]) + "<br>");
      pPrintWriter.println("  aInpArrayCICSMQMQOutputQueueJNDI[" + vCount + "] = " + escapeHtml(anInpArrayCICSMQMQOutputQueueJNDIStored[vCount]) + "<br>");
      pPrintWriter.println("  aInpArrayCICSMQMQInputQueueJNDI[" + vCount + "] = " + escapeHtml(anInpArrayCICSMQMQInputQueueJNDIStored[vCount]) + "<br>");
    }

    pPrintWriter.println(" aDB2ConnectionsNew  = " + aDB2Count + "<br>");
    for (vCount = 0; vCount < aDB2Count; vCount++){
      pPrintWriter.println("  aInpArrayDB2Type[" + vCount + "] = " + escapeHtml(anInpArrayDB2Type[vCount]) + "<br>");
      pPrintWriter.println("  aInpArrayDB2HostNickname[" + vCount + "] = " + escapeHtml(anInpArrayDB2Hostnickname[vCount]) + "<br>");
      pPrintWriter.println("  aInpArrayDB2HostNicknameStored[" + vCount + "] = " + escapeHtml(anInpArrayDB2HostnicknameStored[vCount]) + "<br>");
      pPrintWriter.println("  aInpArrayDB2StoredProcName[" + vCount + "] = " + escapeHtml(anInpArrayDB2StoredProcName[vCount]) + "<br>");
      pPrintWriter.println("  aInpArrayDB2DataSourceJNDI[" + vCount + "] = " + escapeHtml(anInpArrayDB2DataSourceJNDIStored[vCount]) + "<br>");
    }
    
    return;
  }



  /**
   * Compacts in place and returns the same array object, not a copy. Example: [10, 20, 30] with
   * flags [false, true, true] becomes [20, 30, 0]. The flag array must be at least as long as the
   * input, or the loop throws ArrayIndexOutOfBoundsException.
   */
  protected long[] removeLongArrayItemsToBeRemoved(long anInputArray[], boolean anInputArrayToBeRemoved[]) {
    // local variables
    long aResultArray[];
    int vCountElements;
    int vIndex;

    aResultArray = anInputArray;
    vCountElements = 0;
    vIndex = 0;
    // Entries whose flag in anInputArrayToBeRemoved is true are kept and moved
    // to the front in their original order; the remaining cells are cleared
    vIndex = 0;
    for (vCountElements = 0; vCountElements < anInputArray.length; vCountElements++) {
      if (anInputArrayToBeRemoved[vCountElements]) {
        // The copy is skipped while nothing has been dropped yet, since source and target index
        // are still equal.
        if (vCountElements > vIndex) {
          anInputArray[vIndex] = anInputArray[vCountElements];
        }
        vIndex++;
      } 
    }
    
    // Cells from vIndex on hold either entries already copied forward or dropped ones, so clearing
    // them leaves exactly the kept entries at the front.
    for (vCountElements = vIndex; vCountElements < anInputArray.length; vCountElements++) {
      aResultArray[vCountElements] = 0;
    }
      
    return aResultArray;
  }


  /**
   * Same in-place compaction for int values: [5, 6, 7] with flags [true, false, true] becomes [5,
   * 7, 0], returned as the same array.
   */
  protected int[] removeIntArrayItemsToBeRemoved(int anInputArray[], boolean anInputArrayToBeRemoved[]) {
    // local variables
    int aResultArray[];
    int vCountElements;
    int vIndex;

    aResultArray = anInputArray;
    vCountElements = 0;
    vIndex = 0;
    // Entries whose flag in anInputArrayToBeRemoved is true are kept and moved
    // to the front in their original order; the remaining cells are cleared
    vIndex = 0;
    for (vCountElements = 0; vCountElements < anInputArray.length; vCountElements++) {
      if (anInputArrayToBeRemoved[vCountElements]) {
        if (vCountElements > vIndex) {
          anInputArray[vIndex] = anInputArray[vCountElements];
        }
        vIndex++;
      } 
    }
    
    for (vCountElements = vIndex; vCountElements < anInputArray.length; vCountElements++) {
      aResultArray[vCountElements] = 0;
    }
      
    return aResultArray;
  }

                                             
  /**
   * Same compaction for strings, with null in the freed cells: ["a", "b", "c"] with flags [true,
   * false, true] becomes ["a", "c", null].
   */
  protected String[] removeStringArrayItemsToBeRemoved(String anInputArray[], boolean anInputArrayToBeRemoved[]) {
    // local variables
    String aResultArray[];
    int vCountElements;
    int vIndex;

    aResultArray = anInputArray;
    vCountElements = 0;
    vIndex = 0;
    // Entries whose flag in anInputArrayToBeRemoved is true are kept and moved
    // to the front in their original order; the remaining cells are cleared
    vIndex = 0;
    for (vCountElements = 0; vCountElements < anInputArray.length; vCountElements++) {
      if (anInputArrayToBeRemoved[vCountElements]) {
        if (vCountElements > vIndex) {
          anInputArray[vIndex] = anInputArray[vCountElements];
        }
        vIndex++;
      } 
    }
    
    for (vCountElements = vIndex; vCountElements < anInputArray.length; vCountElements++) {
      aResultArray[vCountElements] = null;
    }
      
    return aResultArray;
  }

  
  /**
   * Same result as getValue, plus a user trace line naming the field and its content; a null
   * content is traced as the text "null".
   */
  protected String getInput(HttpServletRequest aRequest, String aNameOfField) {
    String vFieldContent = null;
    
    vFieldContent = getValue(aRequest, aNameOfField);
    doUserTrace("DocConfigServlet vFieldContent = " + vFieldContent + " (Content of Field " + aNameOfField + " )");
    
    return vFieldContent;
  }
  
 
  /**
   * Reads the file as ISO-8859-1 text and looks for the first line whose part before the first "="
   * is exactly "ENCRYPTED". A value starting with "N" means not encrypted, anything else, an empty
   * value included, means encrypted, and the method returns "Y" or "N". A missing file, a read
   * error or a file without that key all give "N", with the error traced. Example: "ENCRYPTED=No"
   * gives "N", "ENCRYPTED=YES" gives "Y", and " ENCRYPTED=Y" with a leading space is not
   * recognised.
   */
  protected String getHnpfileEncrypted(String aPathToHnpFileTXT) {
    
    // variables
    String vActLine;
    String vActKey;
    String vActValue;
    int vLocIsIs;
    BufferedReader vReadHNPTXT;
    FileInputStream vFInputStream;
    InputStreamReader vFileIsr;
    boolean vIsEncrypted;
    int vSuccess;
    
    vActLine = null;
    vActKey = null;
    vActValue = null;
    vLocIsIs = -1;
    vReadHNPTXT = null;
    vFInputStream = null;
    vFileIsr = null;
    vIsEncrypted = false;
    vSuccess = 0;
    
    doUserTrace("DocConfigServlet getHnpFileEncrypted() started");
    
    try {
      // The streams are opened one by one so that finally can still close the raw file stream when
      // wrapping it fails before the reader exists.
      vFInputStream = new FileInputStream(aPathToHnpFileTXT);
      vFileIsr = new InputStreamReader(vFInputStream, "ISO-8859-1");
      vReadHNPTXT = new BufferedReader(vFileIsr);
      
      // look for the first line "ENCRYPTED=..."; a value starting with N means not encrypted
      while (((vActLine = vReadHNPTXT.readLine()) != null) && (vSuccess == 0)) {
          vLocIsIs = vActLine.indexOf("=");
          if (vLocIsIs > -1) {
            vActKey = vActLine.substring(0, vLocIsIs);
            if ((vActKey != null) && (vActKey.equals("ENCRYPTED"))){
              vSuccess = 1;
              vActValue = vActLine.substring(vLocIsIs + 1);
              if (vActValue != null) {
                if (vActValue.startsWith("N")) {
                  vIsEncrypted = false;
                } else {
                  vIsEncrypted = true;
                }
              }              
            }          
          }
      }
      // The reader is closed here and again in finally; closing a BufferedReader a second time has
      // no effect.
      vReadHNPTXT.close();
        
    } catch (UnsupportedEncodingException uee) {
      DocTracer.getInstance().traceError(this, "DocConfigServlet  " + "UnsupportedEncoding Exception raised " + " ISO-8859-1");
      
    } catch (FileNotFoundException fnfe) {
      DocTracer.getInstance().traceError(this, "DocConfigServlet  " + "FileNotFoundException raised for " + aPathToHnpFileTXT);
      
    } catch (IOException ioe) {
      DocTracer.getInstance().traceError(this, "DocConfigServlet  " + "IOException raised for " + aPathToHnpFileTXT);
      
    } finally {
      try {
        // Closing the reader also closes the streams it wraps; when the reader was never created,
        // the raw file stream is closed alone if it was opened.
        if (vReadHNPTXT != null) {
          vReadHNPTXT.close();
        } else if (vFInputStream != null) {
          vFInputStream.close();
        }
      } catch (IOException cioe) {
        DocTracer.getInstance().traceError(this, "DocConfigServlet  " + "IOException raised for " + aPathToHnpFileTXT);
      }
    }   
    doUserTrace("DocConfigServlet vEncrypted = " + new Boolean(vIsEncrypted).toString() + " getHnpFileEncrypted() ended");

    if (vIsEncrypted == true) {
      return "Y";
    }
    return "N";
  }
  
  
  /**
   * Returns the DocTracer singleton, creating it through DocTracer.createInstance when getInstance
   * throws. If creation fails too, the message goes to standard output and null is returned, so
   * callers must handle null.
   */
  protected DocTracer getTracer()
  {
    DocTracer tracer = null;

    try 
    {
      tracer = DocTracer.getInstance();
    } 
    catch (Exception e)
    {
      try
      {
        // createInstance is tried only after getInstance failed with an exception; a getInstance
        // that returns null without throwing is passed through as null.
        DocTracer.createInstance();
        tracer = DocTracer.getInstance();
      }
      catch(Exception e2)
      {
        String msg = "DOC9995 An exception occurred when trying to get DocTracer instance : " + e2.toString(); 
        System.out.println(msg);
      }

    }

    return tracer;
  }
  
  // Accepts the NLS resource files like DocNLSResource_xx.xml
  private class DocNLSResourceFileFilter implements FilenameFilter {
    public boolean accept(File aFile, String aFilename) {
      boolean vAccept;
      
      vAccept = false;
      
      // Accepts only names of exactly 21 characters: the 15-character prefix "DocNLSResource_", a
      // two-character code and ".xml". "DocNLSResource_de.xml" passes, while
      // "DocNLSResource_de_CH.xml" and "docnlsresource_de.xml" do not, as the checks are
      // case-sensitive. This fixed length is what lets isDefaultLanguageInResourceFileList read
      // indices 15 and 16 without a bounds check.
      if (aFilename.endsWith(".xml") && (aFilename.startsWith("DocNLSResource_")) && (aFilename.length() == 21)) {
        vAccept = true;
      }

      return vAccept;
    }
  }  

  
}
