/*
 * Supplies a base servlet that runs a startup chain in init. The chain resolves an installation
 * path and a configuration file path, then creates the configuration, tracer, language and logger
 * singletons in a fixed order and records system details. No step throws: a failure sets
 * mInitError and a text in mInitErrorDetails, and steps guarded by that flag are skipped.
 * logInitInformation then reports the outcome to the tracer or to the container log. Request
 * helpers copy query, form and cookie data into a Hashtable, and page builders emit XML for the
 * logon and status pages and HTML for the error, reload and frameset pages. Page texts come from
 * the language object for a two-letter code, with English literals when none exists.
 */
package com.ibm.doc.server;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.util.DocCfgASFServletObject;
import com.ibm.doc.util.DocConfigObject;
import com.ibm.doc.util.DocLogger;
import com.ibm.doc.util.DocNLSBaseObject;
import com.ibm.doc.util.DocNLSObject;
import com.ibm.doc.util.DocPrintPreviewTransform;
import com.ibm.doc.util.DocTracer;

import java.io.File;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;

/**
 * Holds per-servlet state set once in init and read by every helper. When mInitError is true, some
 * singletons may not exist, so code that runs after init should not assume they do.
 */
public class DocServlet extends HttpServlet
{
  /******************************************************************************
  *
  *  com.ibm.doc.server.DocServlet
  *
  *  Description:
  *
  *  Superclass for ASF servlet - contains some helper functions
  *
  ******************************************************************************/


  //////////////////////////////////
  //  static member (final)        //
  //////////////////////////////////

  public final static String DOC1050I = "Servlet ID";
  /**
   * Each constant pairs a message key with its English text. The page builders below repeat these
   * same texts as literal fallbacks when no language object is found for the requested language.
   */
  public final static String DOC1051I = "User ID";
  public final static String DOC1052I = "Host system";
  public final static String DOC1053I = "Signon mode";
  public final static String DOC1054I = "explicit";
  public final static String DOC1055I = "implicit";
  public final static String DOC1056I = "Active object";
  public final static String DOC1057I = "Processing ...";
  public final static String DOC1058I = "Delete session";
  public final static String DOC1059I = "Open";
  public final static String DOC1060I = "Back to logon";
  public final static String DOC1061I = "Logon";
  public final static String DOC1062I = "Password";
  public final static String DOC1063I = "Status page";
  public final static String DOC1064I = "Download page";
  public final static String DOC1065I = "Info";
  public final static String DOC1066I = "Help";
  public final static String DOC1078I = "Delete";
  public final static String DOC1079I = "Close";
  public final static String DOC1080I = "Status";
  public final static String DOC1081I = "Error";
  public final static String DOC1082I = "Server parameters";
  public final static String DOC1083I = "Servlet parameters";
  public final static String DOC1084I = "Command parameters";
  public final static String DOC1085I = "Back to session";
  public final static String DOC1086I = "Go to logon page";
  public final static String DOC1087I = "Operating System";
  public final static String DOC1088I = "Web Server";
  public final static String DOC1089I = "Java Virtual Machine";
  public final static String DOC1090I = "Java Servlet API";
  public final static String DOC1091I = "Remote Host";
  public final static String DOC1092I = "Remote User";
  public final static String DOC1093I = "Active ASF sessions";
  public final static String DOC1094I = "Session ID";
  public final static String DOC1095I = "Last access";
  public final static String DOC1096I = "Number of objects";
  public final static String DOC1097I = "Session parameters";
  public final static String DOC1098I = "Language";
  public final static String DOC1099I = "Refresh";
  /**
   * These error constants hold key-like names rather than sentences, and loginXML uses exactly
   * these names as its fallback texts.
   */
  public final static String DOC1195E = "AppletNotLoadableErrorMessage";
  public final static String DOC1196E = "JavaNotEnabledErrorMessage";
  public final static String DOC1197E = "UserIdErrorMessage";
  public final static String DOC1198E = "PasswordErrorMessage";

  //////////////////////////////////
  //  member (Servlet)            //
  //////////////////////////////////

  private String mDefLanguage = DocBasics.DOC_LANG_2DIGIT[0];
  /**
   * Filled by createInstances with the language object for mDefLanguage and handed to
   * DocLogger.createInstance. mDefLanguage starts as the first entry of DocBasics.DOC_LANG_2DIGIT
   * and falls back to it when the servlet configuration gives no language.
   */
  protected DocNLSBaseObject mDefNLSObj = null;

  /**
   * Both are null until init stores them. log and logInitInformation check mServletContext for
   * null because they can run after a failed init.
   */
  protected ServletContext mServletContext = null;
  protected ServletConfig mServletConfig = null;

  // servlet init data
  protected Hashtable mInitData = new Hashtable();

  // information about the host system on which the webserver is running
  // we capture this data at init to write it to the log information
  protected String mWebserverInfo = "";
  /**
   * Filled near the end of init only when no earlier step failed, so after a failure they stay
   * empty strings. getStatusXML shows them and logInitInformation traces them.
   */
  protected String mOSInfo = "";
  protected String mJVMInfo = "";
  protected String mServletJVMInfo = "";
  protected String mJVMClasspath = "";
  protected String mSysLibpath = "";

  // set when the initialisation fails
  protected boolean mInitError = false;
  protected String mInitErrorNumber = "";
  protected String mInitErrorText = "";
  /**
   * Holds the text describing the init failure. Steps guarded by !mInitError do not run once the
   * flag is set, so they cannot overwrite it. logInitInformation writes it to the servlet context
   * log.
   */
  protected String mInitErrorDetails = "";

  /**
   * Set in init from the configuration path, the InstallPath naming entry or the web application's
   * real path. After a successful init it always ends with File.separatorChar.
   */
  private String mInstallationPath = null;


  ///////////////////////////////////
  //                               //
  //  Protected methods            //
  //                               //
  ///////////////////////////////////

  protected void createInstances( String configPath )
  {
    // Builds the singletons in dependency order: global configuration, tracer, servlet
    // configuration and default language, language objects, logger. It then checks that the
    // preview, spellcheck and security objects exist. Each step runs only while mInitError is
    // false, so the first failure stops the chain. The logger needs mDefNLSObj, which needs
    // mDefLanguage from the servlet configuration, so this order cannot be rearranged.
    DocConfigObject configObj = null;
    DocCfgASFServletObject servletConfigObj = null;
    StringBuffer convBuffer = new StringBuffer();
    // the static create instance method is called to be sure that
    // the configuration object always exsists
    try
    {
      // createInstance must run before getInstance so that the configuration exists. The document
      // root is the web application's real path, the same value init later stores under
      // DocumentRoot.
      DocConfigObject.createInstance( configPath );
      configObj = DocConfigObject.getInstance();
      configObj.setDocumentRoot( mServletContext.getRealPath( "" ) );
    }
    catch( Exception __exCreateInstance )
    {
      // configObj may still be null here. Setting the flag keeps every later step from calling
      // through it.
      mInitErrorDetails = concat( new String[]
      {
      "The instance of the global configuration class could not be created: " ,
      __exCreateInstance.toString() ,
      } );
      mInitError = true;
    }
    // try to create the instance of the tracer object
    if( !mInitError )
    {
      try
      {
        // The tracer is created this early so that the trace helpers, which quietly do nothing
        // when getInstance returns null, work for the rest of the chain.
        DocTracer.createInstance();
        if( DocTracer.getInstance() == null )
        {
          mInitError = true;
          mInitErrorDetails = concat( new String[]
          {
          "The instance of the trace class could not be created: " ,
          "The method \"getInstance()\" returned a null pointer."
          } );
        }
      }
      catch( Exception __exCreateObject )
      {
        mInitError = true;
        mInitErrorDetails = concat( new String[]
        {
        "The instance of the trace class could not be created: " ,
        __exCreateObject.toString() ,
        } );
      }
    }
    if( !mInitError )
    {
      try
      {
        // If this throws or returns null, servletConfigObj stays null. The preview check further
        // down relies on the flag set here to avoid calling through a null reference.
        servletConfigObj = configObj.getASFServletConfigObject();
        if( servletConfigObj == null )
        {
          mInitError = true;
          mInitErrorDetails = concat( new String[]
          {
          "The instance of the servlet configuration object could not be retrieved from the global configuration object: " ,
          "The method \"getInstance()\" returned a null pointer." ,
          } );
        }
        else
        {
          mDefLanguage = servletConfigObj.getDefaultLanguage();
          // A null or empty language still leaves a usable value in mDefLanguage, the first
          // DocBasics.DOC_LANG_2DIGIT entry, but init is marked as failed.
          if( mDefLanguage == null || mDefLanguage.length() == 0 )
          {
            mDefLanguage = DocBasics.DOC_LANG_2DIGIT[0];
            mInitError = true;
            mInitErrorDetails = concat( new String[]
            {
            "The servlet default language could not be retrieved from the servlet configuration object: " ,
            "The method \"getDefaultLanguage()\" returned a null pointer or an emptry string." ,
            } );
          }
          else
          {
            // Lowercased so a configured "DE" becomes "de", the same case getNLSObject produces
            // for request languages. It is also stored under "defaultlanguage" in mInitData, so it
            // shows in the status page's servlet parameters.
            mDefLanguage = ( mDefLanguage ).toLowerCase();
            mInitData.put( "defaultlanguage" , mDefLanguage );
          }
        }
      }
      catch( Exception __exCreateObject )
      {
        mInitError = true;
        mInitErrorDetails = concat( new String[]
        {
        "The instance of the servlet configuration object could not be retrieved from the global configuration object: " ,
        __exCreateObject.toString() ,
        } );
      }
    }
    if( !mInitError )
    {
      try
      {
        // The language objects are created once here, and getInstance then picks the one for
        // mDefLanguage. A null result means no object exists for that code.
        DocNLSObject.createInstance();
        mDefNLSObj = DocNLSObject.getInstance( mDefLanguage );
        if( mDefNLSObj == null )
        {
          mInitError = true;
          mInitErrorDetails = concat( new String[]
          {
          "The instance of the default language object could not be created:  " ,
          "language identifier = \"" ,
          mDefLanguage ,
          "\" " ,
          "The method \"getInstance()\" returned a null pointer." ,
          } );
        }
      }
      catch( Exception __exCreateObject )
      {
        mInitError = true;
        mInitErrorDetails = concat( new String[]
        {
        "The instance of the default language object could not be created" ,
        ": " ,
        " " ,
        "language identifier = \"" ,
        mDefLanguage ,
        "\" " ,
        __exCreateObject.toString() ,
        } );
      }
    }
    if( !mInitError )
    {
      try
      {
        // we use the default NLS object to create the log strings
        DocLogger.createInstance( mDefNLSObj );
        // The logger is created only after mDefNLSObj exists because it is built from that
        // language object.
        if( DocLogger.getInstance() == null )
        {
          mInitError = true;
          mInitErrorDetails = concat( new String[]
          {
          "The instance of the log object could not be created: " ,
          "The method \"getInstance()\" returned a null pointer."
          } );
        }
      }
      catch( Exception __exCreateObject )
      {
        mInitError = true;
        mInitErrorDetails = concat( new String[]
        {
        "The instance of the log object could not be created: " ,
        __exCreateObject.toString() ,
        } );
      }
    }
    // check the print preview object
    if( !mInitError )
    {
      // servletConfigObj is non-null here, since a null value already set mInitError in the
      // earlier step.
      if( servletConfigObj.getPreviewObject( ) == null )
      {
        mInitError = true;
        mInitErrorDetails = concat( new String[]
        {
        "The preview directory could not be retrieved from the servlet configuration object: " ,
        "The Preview Object was not found in the Servelt Configuration Object." ,
        } );
      }
    }
    if( !mInitError )
    {
      // Only the presence of the spellcheck configuration is checked. Its content is not read
      // here.
      if( configObj.getSpellcheckConfigObject() == null )
      {
        mInitError = true;
        mInitErrorDetails = concat( new String[]
        {
        "The instance of the spellcheck configuration object could not be retrieved from the global configuration object: " ,
        "The method \"getSpellcheckConfigObject()\" returned a null pointer." ,
        } );
      }
    }

    // check Password Security !!!!!
    if( !mInitError )
    {
      if( configObj.getSecurityObject( ) == null )
      {
        // traceError is usable at this point because the tracer was created successfully earlier
        // in the chain.
        traceError("", new String [] { "The (Password) Security (object) ist not defined in the configuration." });
        mInitError = true; mInitErrorDetails = concat( new String[]
            { "Password Security: Initialization error (Configuration !!)." });
      }
    }
  }



  /**
   * Cleans up the print preview transform, writes the DOC1073I message and then closes the logger
   * and tracer. The log call comes before the closes so the message can still be written, with ftc
   * true (traced) and fa false (not sent to the container log). Each singleton is null-checked
   * because init may have failed before creating it.
   */
  public void destroy()
  {
    DocLogger logger = DocLogger.getInstance();
    DocTracer tracer = DocTracer.getInstance();
    DocConfigObject configObj = DocConfigObject.getInstance();
    DocPrintPreviewTransform printPT = ( configObj != null ) ? configObj.getPrintPreviewTransformObject() : null;
    if( printPT != null )
      printPT.cleanUp( );

    // *******************************************
    // close the log and trace object
    // *******************************************
    log( "SVL_DESTROY", "DOC1073I", null, true, false );
    if( logger != null )
      logger.close();
    if( tracer != null )
      tracer.close();
    super.destroy();
  }

  /**
   * Failures never throw here. Only super.init can raise ServletException; every other problem
   * sets mInitError and the remaining guarded steps are skipped. logInitInformation always runs at
   * the end to report either the collected details or the failure text.
   */
  public void init( ServletConfig config ) throws ServletException
  {
    Context iniCtx = null;
    StringBuffer errBuffer = new StringBuffer();

    // configPath comes from the "configpath" init parameter, a ConfigPath naming entry, or is
    // built from the installation path. bUseDefaultPath marks that the init parameter was missing
    // or named a file that does not exist.
    String configPath = null;
    boolean bUseDefaultPath = false;

    // call the super init method
    super.init( config );
    // Get servlet context and configuration
    try
    {
      mServletContext = config.getServletContext();
      mServletConfig = config;
    }
    catch( Exception ex )
    {
      mInitErrorDetails = concat( new String[]
      {
      "Could not get servlet context or servlet configuration. " ,
      ex.toString()
      } );
      mInitError = true;
    }
  // **************************************************************************
  // log license and copyright message in the webserver log
  // **************************************************************************
	if( mServletContext != null)
	{
	  // These startup lines go straight to the container log because no tracer or logger exists
	  // yet.
	  mServletContext.log( concat( new String[]
      {
      "Document Connect for ASF" ,
      " " ,
      "1.1.6.38.1060"
      } ) );
      mServletContext.log( "Licensed Materials - Property of Example Corp.\n0000-000\n(C) Copyright Example Corp. All Rights Reserved." );
	  mServletContext.log("DocASFServlet started");
	}

    //
    // Check servlet context and configuration
    //
    if( !mInitError &&
        ( mServletContext == null || mServletConfig == null ) )
    {
      mInitErrorDetails = "Could not get servlet context or servlet configuration. " +
                          "Method returned null object.";
      mInitError = true;
    }

    //
    // Get servlet initialization parameters
    //
    if( !mInitError )
    {
      // get all servlet init data
      getInitData( mServletConfig );
      // try to get file and path of the configuration xml file
      configPath=( String )mInitData.get( "configpath" );
      // A missing or empty "configpath" parameter, read by getInitData just above, switches to the
      // naming context or real-path lookup below.
      if( configPath == null || configPath.length() == 0 )
      {
        bUseDefaultPath=true;
      }
      else
      //
      // Config path is available in servlet config
      //
      {
        File configFile=new File( configPath );
        if( configFile.exists() )
        {
          // derive the installation path from the config path
          int indPath = configPath.indexOf( "config" );
          // Cuts at the first "config" in the path and drops the character before it. For
          // "C:\app\config\DocConfiguration.xml", "config" is at index 7, giving "C:\app". An
          // index of 0, 1 or -1 uses the file's parent directory instead.
          if( indPath > 1 )
          {
            mInstallationPath = configPath.substring( 0 , indPath - 1 );
          }
          else
          {
            mInstallationPath = configFile.getAbsoluteFile().getParent();
          }
        }
        else
        {
          // A configpath that names a missing file is handled like an absent one.
          bUseDefaultPath=true;
        }
      }
      if( bUseDefaultPath )
      //
      // Try to get config path
      //
      {
        try
        {
          // The installation path is first looked up as the InstallPath entry in the naming
          // environment. A NamingException falls through to deriving it from the real path.
          iniCtx = new InitialContext();
          mInstallationPath =
          ( String )( iniCtx.lookup( "java:comp/env/InstallPath" ) );
        }
        catch( NamingException nameEx )
        //
        // No installation user variable, derive install path from servlet context real path
        //
        {
          // Cuts the real path before the directory that contains ".ear", matched
          // case-insensitively. With '/' as the separator, "/opt/srv/apps/doc.ear/doc.war" has
          // ".ear" at 17; the last '/' before it is at 13, so the path becomes "/opt/srv/apps".
          mInstallationPath = mServletContext.getRealPath( "" );
          int indPath = mInstallationPath.toLowerCase().indexOf( ".ear" );
          if( indPath > -1 )
          {
            indPath = mInstallationPath.lastIndexOf( File.separatorChar , indPath );
            if( indPath > -1 )
            {
              mInstallationPath = mInstallationPath.substring( 0 , indPath );
            }
          }
          // A real path without ".ear", or with no separator before it, flags the error.
          // mInstallationPath still holds the full real path, so the config path block below still
          // runs.
          if( indPath < 0 )
          {
            mInitErrorDetails = concat( new String[]
            {
            "Error loading installation path '," ,
            "java:comp/env/InstallPath" ,
            "\' from Naming context: " ,
            nameEx.toString()
            } );
            mInitError=true;
          }
        }
        if( mInstallationPath!=null )
        //
        // Generate config path, or get it from naming context
        //
        {
          try
          {
            // A ConfigPath naming entry overrides the path built from the installation path.
            configPath = ( String )iniCtx.lookup( "java:comp/env/ConfigPath" );
          }
          catch( NamingException nameEx )
          {
            // If config path is not available, generate it from the installation path
            errBuffer.setLength( 0 );
            // Builds <installation path><sep>config<sep>DocConfiguration.xml, for example
            // "/opt/srv/apps/config/DocConfiguration.xml".
            errBuffer.append( mInstallationPath );
            errBuffer.append( File.separatorChar );
            errBuffer.append( "config" );
            errBuffer.append( File.separatorChar );
            errBuffer.append( "DocConfiguration.xml" );
            configPath=errBuffer.toString();
          }
          // Stored so the status page's servlet parameters list the configuration path actually
          // chosen.
          mInitData.put( "configpath" , configPath );
        }
      }
    }

    //
    // create the instances of the global objects
    //
    if( !mInitError ) createInstances( configPath );

    //
    // additionally we must assign the real path to the init data object
    //
    if( !mInitError )
    {
      // Recorded so the real path of the web application appears in the status page's parameter
      // list.
      mInitData.put( "DocumentRoot" , mServletContext.getRealPath( "" ) );
      // make sure that the mInstallationPath ends with the file separator char
      if( ( mInstallationPath.charAt( mInstallationPath.length() - 1 ) ) != File.separatorChar )
      {
        // Appends the separator when it is missing, so "/opt/srv/apps" becomes "/opt/srv/apps/".
        // Callers of getInstallationPath can then join file names directly.
        errBuffer.setLength( 0 );
        errBuffer.append( mInstallationPath );
        errBuffer.append( File.separatorChar );
        mInstallationPath = errBuffer.toString();
      }
    }

    // Get product information
  if( !mInitError )
  {
    // look for system information.
    mWebserverInfo = mServletContext.getServerInfo();
    // get current system configuration
    if( mWebserverInfo.length() >= 1 && mWebserverInfo != null )
    {
      try
      {
        errBuffer.setLength( 0 );
        // Produces os.name, a space and os.version, followed by os.architecture in parentheses
        // only when that system property is set.
        errBuffer.append( System.getProperty( "os.name" ) );
        errBuffer.append( ' ' );
        errBuffer.append( System.getProperty( "os.version" ) );
        if( System.getProperty( "os.architecture" ) != null )
        {
          errBuffer.append( " (" );
          errBuffer.append( System.getProperty( "os.architecture" ) );
          errBuffer.append( ")" );
        }
        mOSInfo = errBuffer.toString();
        errBuffer.setLength( 0 );
        // Produces "Java <vm name> <vm version> (<vm vendor>)" from the standard java.vm system
        // properties.
        errBuffer.append( "Java " );
        errBuffer.append( System.getProperty( "java.vm.name" ) );
        errBuffer.append( ' ' );
        errBuffer.append( System.getProperty( "java.vm.version" ) );
        errBuffer.append( " (" );
        errBuffer.append( System.getProperty( "java.vm.vendor" ) );
        errBuffer.append( ")" );
        mJVMInfo = errBuffer.toString();
        errBuffer.setLength( 0 );
        // Uses the container's servlet API version; a 2.4 container gives "Java Servlet API 2.4".
        errBuffer.append( "Java Servlet API " );
        errBuffer.append( mServletContext.getMajorVersion() );
        errBuffer.append( '.' );
        errBuffer.append( mServletContext.getMinorVersion() );
        mServletJVMInfo = errBuffer.toString();
        // Class path and library path are kept only for the init trace in logInitInformation.
        mJVMClasspath = System.getProperty( "java.class.path" );
        mSysLibpath = System.getProperty( "java.library.path" );
      }
      catch( Exception exSYS )
      {
        mInitError = true;
        mInitErrorDetails = concat( new String[]
        {
        "Error reading information about the operating system or the Java Virtual Machine. " ,
        exSYS.toString()
        } );
      }
    }
    else
    {
      // An empty server info string is treated as an init failure.
      mInitError = true;
      mInitErrorDetails = "Error reading server information. " +
                          "Function returned empty or null string.";
    }
  }

   // Runs on every path, so a failed init still leaves its reason in the container log.
   logInitInformation();
  }

  /**
   * Copies every init parameter into mInitData with name and value trimmed. It reads
   * mServletConfig rather than its argument, so it must run after init has stored that field. An
   * exception stops the loop and flags init as failed; parameters read before it stay in
   * mInitData.
   */
  protected void getInitData( ServletConfig config )
  {
    Enumeration       eInitParams = null;
    String            lParamName = "";
    String            lParamValue = "";
    try
    {
      eInitParams = mServletConfig.getInitParameterNames();
      while( eInitParams.hasMoreElements() )
     {
        lParamName = ( ( String )eInitParams.nextElement() ).trim();
        lParamValue = ( mServletConfig.getInitParameter( lParamName ) ).trim();
        mInitData.put( lParamName , lParamValue );
      }
    }
    catch( Exception initEx )
    {
      mInitError = true;
	  mInitErrorDetails = concat(new String[]
      {
	  "Error reading servlet init parameters. " , initEx.toString()
      });
    }
  }

  protected final String getInstallationPath()
  {
    // Null until init resolves it. After a successful init it ends with File.separatorChar.
    return mInstallationPath;
  }

  ///////////////////////////////////
  //                               //
  //  Protected final methods      //
  //                               //
  ///////////////////////////////////


  protected final String getDefaultLanguage()
  {
    // Returns the lowercased configured language once createInstances has read it, otherwise the
    // first entry of DocBasics.DOC_LANG_2DIGIT.
    return mDefLanguage;
  }


  /**
   * Builds a small HTML error page. Language is escaped into the lang attribute and also picks the
   * language object for the title, which is the message for messageNumber or "Error". errMsg is
   * placed in the paragraph as given, without escaping, so callers pass text that is already valid
   * HTML.
   */
  protected String getErrorHTML( String errMsg
                               , String Language
                               , String messageNumber )
  {
    DocNLSBaseObject lClasspathObj = getNLSObject(Language);

    StringBuffer mBuffer = new StringBuffer();
    mBuffer.append( "<html lang=" ); mBuffer.append("\"");mBuffer.append( escapeHtml( Language ) ) ;mBuffer.append("\"" ); mBuffer.append(">"); 
    mBuffer.append( "<head>");
    mBuffer.append( "<meta http-equiv=" ); mBuffer.append("\""); 
    mBuffer.append( "Content-Type" );mBuffer.append("\""); 
    mBuffer.append( " " ); mBuffer.append("content="); 
    mBuffer.append("\"");mBuffer.append( "text/html; " );
    mBuffer.append( "charset=iso-8859-1" ); mBuffer.append("\">");
    mBuffer.append( "<title>" );
    // The title is localized only when getNLSObject found an object for Language.
    mBuffer.append( ( lClasspathObj != null ) ? lClasspathObj.getMessage( messageNumber ) : "Error" );
    mBuffer.append( "</title>" );
    mBuffer.append( "<style type=" ); mBuffer.append("\""); mBuffer.append( "text/css" ); mBuffer.append("\""); mBuffer.append( ">" );
    mBuffer.append( " " );
    mBuffer.append( "</style>" );
    mBuffer.append( "</head>" );
    mBuffer.append( "<body>" );
    mBuffer.append( "<h1>" );
    mBuffer.append( "<img src=" ); 
    mBuffer.append( "\"" ); mBuffer.append(  "./images/docgsmal.gif" ); mBuffer.append( "\"" ); mBuffer.append( " " );
    mBuffer.append( "border=" ); mBuffer.append( "\"" ); mBuffer.append( "0" ); mBuffer.append( "\"" ); mBuffer.append( " " );
    mBuffer.append( "width=" ); mBuffer.append( "\"" ); mBuffer.append( "100" ); mBuffer.append( "\"" ); mBuffer.append( " " );
    mBuffer.append( "height=" ); mBuffer.append( "\"" ); mBuffer.append( "88" ); mBuffer.append( "\"" ); mBuffer.append( " " );
    mBuffer.append( "alt=" ); mBuffer.append( "\"" );mBuffer.append( "\"" );mBuffer.append( ">" );
    // The heading uses DOC1070I completed with a single blank through DocBasics.completeString, or
    // the English product heading when there is no language object.
    mBuffer.append( ( lClasspathObj == null ) ? "Document Connect for ASF" : DocBasics.completeString( lClasspathObj.getMessage( "DOC1070I" ) , new String[]
    {
    " "
    } ) );
    mBuffer.append( "</h1>" );
    mBuffer.append( "<p>" );
    mBuffer.append( errMsg );
    mBuffer.append( "</p>" );
    mBuffer.append( "</body>" );
    mBuffer.append( "</html>" );

    return mBuffer.toString();
  }


  // Method: void getQueryData( String prefix, String queryStr, Hashtable data,
  //                            boolean traceEnabled )
  //
  // This method is intended to get the query data from the query string of a GET
  // request. The data is saved to the data Hashtable and traced.
  //
  protected void getQueryData( String prefix, String queryStr,
                               Hashtable data, boolean traceEnabled )
  {
    // Splits the query on '&', strips a leading "amp;" left by pages that write "&amp;", and
    // splits each token at its first '='. For "a=1&amp;b=x%20y&flag", it stores a="1", b="x y" and
    // flag="". Values are URL-decoded; a value that fails to decode is stored raw and the error is
    // traced. Password values are masked in the trace.
    StringTokenizer parser = null;
    StringBuffer mBuffer = new StringBuffer();
    String strToken = "";
    String paramName = "";
    String paramValue = "";
    int tokenLength = 0;

    try
    {
      if( queryStr != null )
      {
        // get a tokenizer object to split the query string in single parameters
        parser = new StringTokenizer( queryStr , "&" );
        //
        while( parser.hasMoreTokens() )
        {
          strToken = parser.nextToken();

          // in case of Java-Script Frames or other for of non HTML Parameter passing
          // they may occure "amp;" characters in the query String
          if( strToken.startsWith( "amp;" ) )
          { // the length of amp; is equal to 4
            // "amp;b=2" becomes "b=2" before the name and value are split.
            strToken = strToken.substring( 4 , strToken.length() );
          }
          // test whether or not this parameter has a value part
          tokenLength = strToken.indexOf( "=" );
          // tokenLength less than 1 in that case parameter has no value
          if( tokenLength < 1 )
          {
            // An index below 1 covers both no '=' (-1) and a leading '=' (0). "=v" is therefore
            // stored as name "=v" with value "".
            paramName = strToken.trim();
            paramValue = "";
          }
          else
     {
            paramName =  strToken.substring( 0 , tokenLength ).trim();
            try
            {
              // The one-argument URLDecoder.decode uses the platform default encoding and turns
              // '+' into a space. An invalid escape such as "%zz" throws, which the catch below
              // handles.
              paramValue =   URLDecoder.decode( strToken.substring( tokenLength + 1 , strToken.length() ).trim() );
            }
            catch( Exception _decEx )
            {
              // The raw, trimmed text is kept so the parameter is still available to the caller.
              paramValue = strToken.substring( tokenLength + 1 , strToken.length() ).trim();
              traceError( prefix , new String[]
              {
              "Error decoding the value of request parameter \"" , paramName , "\": " , _decEx.toString()
              } );
            }
          }
          // save the parameter, overwriting any previous value
          data.put( paramName , paramValue );
          if( traceEnabled )
          {
            // The name is matched case-insensitively, so "Password" and "PASSWORD" are masked too.
            if( paramName.equalsIgnoreCase( "password" ) )
            {
              trace( prefix ,
              new String[]{ "Request data \"" , paramName , "=<***>\" " , "saved." } );
            }
            else
            {
              trace( prefix ,
              new String[]{ "Request data \"" , paramName , "=" , paramValue , "\" " , "saved." } );
            }
          }
        }
      }
      else
      {
        // A null query string leaves data unchanged.
        if( traceEnabled )
        {
          trace( prefix , new String[]
          {
          "The query string is null!"
          } );
        }
      }
    }
    catch( Exception _ex )
    {
      // Any exception ends parsing. Entries saved before it stay in data.
      traceError( prefix , new String[]
      {
      "Error parsing the request query string: " , _ex.toString()
      } );
    }
  } // getQueryData


  // Method: void getPostData( String prefix, HttpServletRequest request, Hashtable data,
  //                           boolean traceEnabled )
  //
  // This method is intended to query for required data from the HTTP request. The
  // data is saved to the hashtable and optionally traced. A POST request should
  // only include data formatted as application/x-www-form-urlencoded.
  //
  protected void getPostData( String prefix, HttpServletRequest request,
                              Hashtable data, boolean traceEnabled )
  {
    // Reads parameters only when the content type starts with application/x-www-form-urlencoded,
    // compared case-insensitively so a "; charset=..." suffix still matches. For each name it
    // stores the first non-empty value, or "" when every value is empty or null. The trace lists
    // all values joined by '|', with markers for empty and null entries: values ["", "a", "b"]
    // store "a" and trace "<empty string>|a|b".
    Enumeration parameterNames  = null;

    String contentType = "";
    String paramName = "";
    String paramValue = "";
    String[] paramValues = null;
    StringBuffer mBuffer = new StringBuffer();
    int i = 0;
    int pValues = 0;

    try
    {
      contentType = request.getContentType();
      if( contentType != null )
      {
        if( traceEnabled )
        {
          trace( prefix , new String[]
          {
          "The content type of this request is " , contentType
          } );
        }
        if( contentType.toLowerCase().startsWith( "application/x-www-form-urlencoded" ) )
        {
          parameterNames = request.getParameterNames();
          if( parameterNames != null )
          {
            while( parameterNames.hasMoreElements() )
            {
              mBuffer.setLength( 0 );
              // Resetting the buffer and flag for each name keeps values of one parameter from
              // leaking into the next.
              i = 0;
              paramName = ( ( String )parameterNames.nextElement() ).trim();
              paramValues = request.getParameterValues( paramName );
              paramValue = "";
              if( paramValues != null )
              {
                for( int pVal = 0; pVal < paramValues.length; pVal++ )
                {
                  if( paramValues[ pVal ] != null )
                  {
                    if( paramValues[ pVal ].length() > 0 )
                    {
                      mBuffer.append( paramValues[ pVal ] );
                      // The flag makes the first non-empty value win; later non-empty values
                      // appear only in the trace.
                      if( i == 0 )
                      {
                        paramValue = paramValues[ pVal ];
                        i = 1;
                      }
                    }
                    else
                    {
                      mBuffer.append( "<empty string>" );
                    }
                  }
                  else
                  {
                    mBuffer.append( "<null>" );
                  }
                  // Separators go only between values, so a single value traces without '|'.
                  if( pVal < paramValues.length - 1 )
                  {
                    mBuffer.append( "|" );
                  }
                }
                data.put( paramName , paramValue );
              }
              else
              {
                // A name with no value array is still stored, as an empty string.
                data.put( paramName , "" );
              }
              if( traceEnabled )
              {
                // Only the names are shown for password parameters; both the raw values and the
                // saved value are masked.
                if( paramName.equalsIgnoreCase( "password" ) )
                {
                  trace( prefix , new String[]
                  {
                  "POST data \"" , paramName , "=<***>\" " ,
                  "(saved: " , paramName , "=<***>)"
                  } );
                }
                else
                {
                  trace( prefix , new String[]
                  {
                  "POST data \"" , paramName , "=" , mBuffer.toString() , "\" " ,
                  "(saved: " , paramName , "=" , paramValue , ")"
                  } );
                }
              }
            }
          }
          else
          {
            // The content type matched but the request offered no parameter names, so nothing is
            // stored.
            if( traceEnabled )
            {
              trace( prefix , new String[]
              {
              "The content type of this request is \"" , "application/x-www-form-urlencoded" ,
              "\", " , "but there is no data included."
              } );
            }
          }
        }
        else
        {
          if( traceEnabled )
          {
            trace( prefix , new String[]
            {
            "The content type of this request is not \"" , "application/x-www-form-urlencoded" ,
            "\". " , "Can't get any POST data."
            } );
          }
        }
      }
      else
      {
        if( traceEnabled )
        {
          trace( prefix , new String[]
          {
          "The content type of this request is null!"
          } );
        }
      }
    }
    catch( Exception _ex )
    {
      // An exception ends reading. Names stored before it remain in data.
      traceError( prefix , new String[]
      {
      "Error reading POST data: " , _ex.toString()
      } );
    }
  } // getPostData


  // Method: void getCookieData( String prefix, HttpServletRequest request, Hashtable data )
  //
  // This method is intended to get all cookie data from the current request and
  // save it to the data hashtable and trace it.
  //
  protected void getCookieData( String prefix, HttpServletRequest request, Hashtable data )
  {
    // Copies each cookie into data with a trimmed name and an unchanged value. A later cookie with
    // the same name replaces an earlier one. Unlike the query and POST helpers, tracing here has
    // no flag, and only cookies named "password" (case-insensitively) have their value masked.
    Cookie[] cookies = null;

    String cookieName = "";
    String cookieValue = "";
    int i = 0;

    StringBuffer mBuffer = new StringBuffer();

    cookies = request.getCookies();
    if( cookies != null )
    {
      for( i = 0; i < cookies.length; i++ )
      {
        cookieName = cookies[ i ].getName().trim();
        cookieValue = cookies[ i ].getValue();
        data.put( cookieName , cookieValue );
        if( cookieName.equalsIgnoreCase( "password" ) )
        {
          trace( prefix , new String[]
          {
          "Cookie \"" , cookieName , "=<***>\" " , "saved."
          } );
        }
        else
        {
          trace( prefix , new String[]
          {
          "Cookie \"" , cookieName , "=" , cookieValue , "\" " , "saved."
          } );
        }
      }
    }
    else
    {
      // A request without cookies leaves data unchanged.
      trace( prefix , new String[]
      {
      "No cookies in this request."
      } );
    }
  } // getCookieData

  //
  // build an XML parameter list from the name / value pairs of the hashtable
  //
  protected String hashToXML( String indent , Hashtable ndo )
  {
    // Emits one Parameter block per entry, each line prefixed with indent, in Hashtable
    // enumeration order rather than insertion order. Names and values are appended as stored. An
    // empty table gives "". A non-String value or a null table makes the method return an error
    // sentence instead, and that sentence then appears in the status page.
    String strName  = null;
    String strValue = null;

    String oName = "";
    String oValue = "";
    StringBuffer mBuffer = new StringBuffer();
    try
    {
      if( !ndo.isEmpty() )
      {
        Enumeration i = ndo.keys();
        while( i.hasMoreElements() )
        {
          strName = ( String )i.nextElement();
          strValue = ( String )ndo.get( strName );
          mBuffer.append( indent ); mBuffer.append("<Parameter>\n");
          mBuffer.append( indent ); mBuffer.append("   ");mBuffer.append( "<Name>" );
          mBuffer.append( strName );mBuffer.append("</Name>\n");
          mBuffer.append( indent );mBuffer.append("   "); mBuffer.append( "<Value>" );
          mBuffer.append( strValue );mBuffer.append("</Value>\n");
          mBuffer.append( indent );mBuffer.append("</Parameter>\n" );
        }
      }
    }
    catch( Exception ctEx )
    {
      return concat( new String[]
      {
      "Error building XML parameter structure. " ,
      ctEx.toString()
      } );
    }
    return mBuffer.toString();
  } // hashToXML

  //
  // build name=value pairs from the hashtable
  // and return them as a trace string
  //
  protected String hashToTrace( Hashtable ndo )
  {
    // Joins entries as "name=value " with a trailing space, in enumeration order; {a=1, b=2} gives
    // something like "a=1 b=2 ". Errors return an explanatory sentence instead, as in hashToXML.
    String strName  = null;
    String strValue = null;

    String oName = "";
    String oValue = "";
    StringBuffer mBuffer = new StringBuffer();

    try
    {
      if( !ndo.isEmpty() )
      {
        Enumeration i = ndo.keys();
        while( i.hasMoreElements() )
        {
          strName = ( String )i.nextElement();
          strValue = ( String )ndo.get( strName );
          mBuffer.append( strName ); 
          mBuffer.append("=");
          mBuffer.append( strValue );
          mBuffer.append(" "); 
        }
      }
    }
    catch( Exception ctEx )
    {
      return concat( new String[]
      {
      "Error building trace parameter structure. " ,
      ctEx.toString()
      } );
    }
    return mBuffer.toString();
  }

  // returns the NLS object for the first two characters of the language identifier
  protected DocNLSBaseObject getNLSObject( String Language )
  {
    // Null yields null, so every page builder falls back to its English literals.
    if( Language == null )
    {
      return null;
    }
    String langName = Language;
    // Only the first two letters choose the object: "de-DE" looks up "de" and "EN" looks up "en".
    // Shorter codes are used whole.
    if( Language.length() > 2 )
    {
      langName = Language.substring( 0 , 2 );
    }
    return DocNLSObject.getInstance( langName.toLowerCase() );
  }


  // Method: String getStatusXML( String sessionid, String password,
  //                              String hostnickname, String language,
  //                              String servletParamInfo )
  //
  // This method is used to build the status page for a servlet session and
  // return it as an XML formatted string.
  //
  protected String getStatusXML( String sessionid, String password,
                                 String hostnickname, String language,
                                 String servletParamInfo )
  {
    // get NLS object for current language
    DocNLSBaseObject  lClasspathObj = getNLSObject( language );


    // Builds the status page as XML for the docasfstatus.xsl stylesheet: a header, session
    // parameters, server parameters from the fields filled in init, the servlet parameters from
    // mInitData, and the session table. Every label uses the same pattern of the localized message
    // or an English literal. Data values are inserted as given.
    StringBuffer  mBuffer = new StringBuffer();

    // Add XSL stylehseet information
    mBuffer.append( "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n" );
    mBuffer.append( "<?xml-stylesheet type=\"text/xsl\" href=\"./xsl/docasfstatus.xsl\"?>\n" );
    mBuffer.append( "<ServletStatus>\n" );
    //
    //  Header
    //
    mBuffer.append( "   <Title>" );
    // A null language object, from a null or unknown language, switches every label to its English
    // fallback.
    if( lClasspathObj != null )
    {
      mBuffer.append( lClasspathObj.getMessage( "DOC1080I" ) );
    }
    else
    {
      mBuffer.append( "Status" );
    }
    mBuffer.append( "</Title>\n" );
    mBuffer.append( "   <SessionID>" );
    mBuffer.append( sessionid );
    mBuffer.append( "</SessionID>\n" );
    mBuffer.append( "   <Language>" );
    mBuffer.append( language );
    mBuffer.append( "</Language>\n" );
	mBuffer.append( "   <CloseButtonLabel>" );
    if( lClasspathObj != null )
    {
      mBuffer.append( lClasspathObj.getMessage( "DOC1079I" ) );
    }
    else
    {
      mBuffer.append( "Close" );
    }
    mBuffer.append( "</CloseButtonLabel>\n" );
	mBuffer.append( "   <RefreshButtonLabel>" );
    if( lClasspathObj != null )
    {
      mBuffer.append( lClasspathObj.getMessage( "DOC1099I" ) );
    }
    else
    {
      mBuffer.append( "Refresh" );
    }
    mBuffer.append( "</RefreshButtonLabel>\n" );
    //
    //  Body
    //
    //
    //  Form 1: Session parameters
    //
    mBuffer.append( "   <SessionParameters>\n" );
    mBuffer.append( "      <Label>" );
    if( lClasspathObj != null )
    {
      mBuffer.append( lClasspathObj.getMessage( "DOC1097I" ) );
    }
    else
    {
      mBuffer.append( "Session parameters" );
    }
    mBuffer.append( "</Label>\n" );
    mBuffer.append( "      <RemoteHost>\n" );
    mBuffer.append( "         <Label>" );
    if( lClasspathObj != null )
    {
      mBuffer.append( lClasspathObj.getMessage( "DOC1091I" ) );
    }
    else
    {
      mBuffer.append( "Remote Host" );
    }
    mBuffer.append( "</Label>\n" );
    mBuffer.append( "         <Data>" );
    mBuffer.append( password );
    mBuffer.append( "</Data>\n" );
    mBuffer.append( "      </RemoteHost>\n" );
    mBuffer.append( "      <RemoteUser>\n" );
    mBuffer.append( "         <Label>" );
    if( lClasspathObj != null )
    {
      mBuffer.append( lClasspathObj.getMessage( "DOC1092I" ) );
    }
    else
    {
      mBuffer.append( "Remote User" );
    }
    mBuffer.append( "</Label>\n" );
    mBuffer.append( "         <Data>" );
    mBuffer.append( hostnickname );
    mBuffer.append( "</Data>\n" );
    mBuffer.append( "      </RemoteUser>\n" );
    mBuffer.append( "   </SessionParameters>\n" );
    //
    //  Form 2: Server parameters
    //
    mBuffer.append( "   <ServerParameters>\n" );
    mBuffer.append( "      <Label>" );
    if( lClasspathObj != null )
    {
      mBuffer.append( lClasspathObj.getMessage( "DOC1082I" ) );
    }
    else
    {
      mBuffer.append( "Server parameters" );
    }
    mBuffer.append( "</Label>\n" );
    mBuffer.append( "      <ProductName>" );
    if( lClasspathObj != null )
    {
      // DOC1070I is filled with one empty value here. loginXML uses the same call and also trims
      // the result.
      mBuffer.append( lClasspathObj.getMessage( "DOC1070I" , new String[]
      {
      ""
      } ) );
    }
    else
    {
      mBuffer.append( "Document Connect for ASF" );
    }
    mBuffer.append( "</ProductName>\n" );
    mBuffer.append( "      <ProductVersion>" );
    mBuffer.append( "1.1.6.38.1060" );
    mBuffer.append( "</ProductVersion>\n" );
    mBuffer.append( "      <LicenseText>" );
    if( lClasspathObj != null )
    {
      // DOC1071I takes two fill values, both passed as single blanks.
      mBuffer.append( lClasspathObj.getMessage( "DOC1071I" , new String[]
      {
      " " ,
      " "
      } ) );
    }
    else
    {
      mBuffer.append( "Licensed Materials - Property of Example Corp.\n0000-000\n(C) Copyright Example Corp. All Rights Reserved." );
    }
    mBuffer.append( "</LicenseText>\n" );
    mBuffer.append( "      <OperatingSystem>\n" );
    mBuffer.append( "         <Label>" );
    if( lClasspathObj != null )
    {
      mBuffer.append( lClasspathObj.getMessage( "DOC1087I" ) );
    }
    else
    {
      mBuffer.append( "Operating System" );
    }
    mBuffer.append( "</Label>\n" );
    mBuffer.append( "         <Data>" );
    // These fields are still empty strings when init stopped before collecting system information.
    mBuffer.append( mOSInfo );
    mBuffer.append( "</Data>\n" );
    mBuffer.append( "      </OperatingSystem>\n" );
    mBuffer.append( "      <WebServer>\n" );
    mBuffer.append( "         <Label>" );
    if( lClasspathObj != null )
    {
      mBuffer.append( lClasspathObj.getMessage( "DOC1088I" ) );
    }
    else
    {
      mBuffer.append( "Web Server" );
    }
    mBuffer.append( "</Label>\n" );
    mBuffer.append( "         <Data>" );
    mBuffer.append( mWebserverInfo );
    mBuffer.append( "</Data>\n" );
    mBuffer.append( "      </WebServer>\n" );
    mBuffer.append( "      <JavaVirtualMachine>\n" );
    mBuffer.append( "         <Label>" );
    if( lClasspathObj != null )
    {
      mBuffer.append( lClasspathObj.getMessage( "DOC1089I" ) );
    }
    else
    {
      mBuffer.append( "Java Virtual Machine" );
    }
    mBuffer.append( "</Label>\n" );
    mBuffer.append( "         <Data>" );
    mBuffer.append( mJVMInfo );
    mBuffer.append( "</Data>\n" );
    mBuffer.append( "      </JavaVirtualMachine>\n" );
    mBuffer.append( "      <JavaServletAPI>\n" );
    mBuffer.append( "         <Label>" );
    if( lClasspathObj != null )
    {
      mBuffer.append( lClasspathObj.getMessage( "DOC1090I" ) );
    }
    else
    {
      mBuffer.append( "Java Servlet API" );
    }
    mBuffer.append( "</Label>\n" );
    mBuffer.append( "         <Data>" );
    mBuffer.append( mServletJVMInfo );
    mBuffer.append( "</Data>\n" );
    mBuffer.append( "      </JavaServletAPI>\n" );
    mBuffer.append( "   </ServerParameters>\n" );
    //
    //  Form 3: Servlet parameters
    //
    mBuffer.append( "   <ServletParameters>\n" );
    mBuffer.append( "      <Label>" );
    if( lClasspathObj != null )
    {
      mBuffer.append( lClasspathObj.getMessage( "DOC1083I" ) );
    }
    else
    {
      mBuffer.append( "Servlet parameters" );
    }
    mBuffer.append( "</Label>\n" );
    // Lists every init parameter plus the entries init added (defaultlanguage, configpath,
    // DocumentRoot) as Parameter blocks under the six-space indent.
    mBuffer.append( hashToXML( "      " , mInitData ) );
    mBuffer.append( "   </ServletParameters>\n" );
    //
    //  Form 4: Active ASF sessions
    //
    mBuffer.append( "   <SessionData>\n" );
    mBuffer.append( "      <Label>" );
    if( lClasspathObj != null )
    {
      mBuffer.append( lClasspathObj.getMessage( "DOC1093I" ) );
    }
    else
    {
      mBuffer.append( "Active ASF sessions" );
    }
    mBuffer.append( "</Label>\n" );
    mBuffer.append( "      <LabelDelete>" );
    if( lClasspathObj != null )
    {
      mBuffer.append( lClasspathObj.getMessage( "DOC1078I" ) );
    }
    else
    {
      mBuffer.append( "Delete" );
    }
    mBuffer.append( "</LabelDelete>\n" );
    mBuffer.append( "      <LabelSessionID>" );
    if( lClasspathObj != null )
    {
      mBuffer.append( lClasspathObj.getMessage( "DOC1094I" ) );
    }
    else
    {
      mBuffer.append( "Session ID" );
    }
    mBuffer.append( "</LabelSessionID>\n" );
    mBuffer.append( "      <LabelUserID>" );
    if( lClasspathObj != null )
    {
      mBuffer.append( lClasspathObj.getMessage( "DOC1051I" ) );
    }
    else
    {
      mBuffer.append( "User ID" );
    }
    mBuffer.append( "</LabelUserID>\n" );
    mBuffer.append( "      <LabelHostNickName>" );
    if( lClasspathObj != null )
    {
      mBuffer.append( lClasspathObj.getMessage( "DOC1052I" ) );
    }
    else
    {
      mBuffer.append( "Host system" );
    }
    mBuffer.append( "</LabelHostNickName>\n" );
    mBuffer.append( "      <LabelLastAccess>" );
    if( lClasspathObj != null )
    {
      mBuffer.append( lClasspathObj.getMessage( "DOC1095I" ) );
    }
    else
    {
      mBuffer.append( "Last access" );
    }
    mBuffer.append( "</LabelLastAccess>\n" );
    mBuffer.append( "      <LabelErrorStatus>" );
    if( lClasspathObj != null )
    {
      mBuffer.append( lClasspathObj.getMessage( "DOC1080I" ) );
    }
    else
    {
      mBuffer.append( "Status" );
    }
    mBuffer.append( "</LabelErrorStatus>\n" );
    mBuffer.append( "      <LabelObjectCount>" );
    if( lClasspathObj != null )
    {
      mBuffer.append( lClasspathObj.getMessage( "DOC1096I" ) );
    }
    else
    {
      mBuffer.append( "Number of objects" );
    }
    mBuffer.append( "</LabelObjectCount>\n" );
    mBuffer.append( "      <LabelActiveObject>" );
    if( lClasspathObj != null )
    {
      mBuffer.append( lClasspathObj.getMessage( "DOC1056I" ) );
    }
    else
    {
      mBuffer.append( "Active object" );
    }
    mBuffer.append( "</LabelActiveObject>\n" );
    // servletParamInfo is caller-built XML for the session rows, inserted as given under the
    // column labels above.
    mBuffer.append( servletParamInfo );
    mBuffer.append( "   </SessionData>\n" );
    //
    //  Close form
    //
    mBuffer.append( "</ServletStatus>" );
    return mBuffer.toString();
  } // getStatusXML


  protected void logInitInformation()
  {
    // On success the tracer must exist, because createInstances flags a null tracer as an error.
    // On failure only the container log is used, and only when init stored a context.
    if( !mInitError )
    {
      // trace init info
      DocTracer __tracer = DocTracer.getInstance();
      __tracer.traceConstructor( this , concat( new String[]
      {
      "created (V " , "1.1.6.38.1060" , ")."
      } ) );
      __tracer.traceAlways( this , mWebserverInfo + " on " + mOSInfo + "." );
      __tracer.traceAlways( this , mJVMInfo + " with " + mServletJVMInfo + "." );
      __tracer.traceAlways( this , "Java classpath: " + mJVMClasspath );
      __tracer.traceAlways( this , "System lib path: " + mSysLibpath );
      __tracer.traceAlways( this , "Document Root: " + mServletContext.getRealPath( "" ) );
      __tracer.traceAlways( this , "Installation Path: " + mInstallationPath );
    }
    else
    {
      if( mServletContext != null )
      {
        // redirect log info to java web server log, and do not expect an instance of the tracer object
        mServletContext.log( mInitErrorDetails );
      }
    }
  }

  // builds a page that optionally opens the preview window and then loads strUrl
  protected String reloadPage( String strUrl , String previewUrl , String pendingMsg , String aCurLanguage )
  {
    // Returns an HTML page whose loadPage script runs on body load and finally sets location to
    // strUrl. A non-empty previewUrl first opens a "Preview" window sized and placed to fit the
    // usable screen area. Both URLs pass through escapeJsString so quotes and angle brackets
    // cannot end the string literal or the script element.
    StringBuffer mBuffer = new StringBuffer();
    mBuffer.append( "<HEAD><TITLE>Loadpage</TITLE>\n" );
    mBuffer.append( "<SCRIPT LANGUAGE=\"JavaScript\">\n" );
    mBuffer.append( "\tfunction loadPage()\n" );
    mBuffer.append( "\t{\n" );
    if( previewUrl != null && previewUrl.length() > 0 )
    {
      // The preview window starts at 600 by 800 with its top-left corner at 200,200. The checks
      // below shrink and move it to fit.
      mBuffer.append( "\tvar vheight     = 600;\n" );
      mBuffer.append( "\tvar vwidth      = 800;\n" );
      mBuffer.append( "\tvar vTopcorner  = 200;\n" );
      mBuffer.append( "\tvar vLeftcorner = 200;\n" );

      mBuffer.append( "\tvar vCurDate    = new Date;\n" );
      mBuffer.append( "\tvar vTimeStamp  = Date.parse(vCurDate.toGMTString());\n" );

      // The script treats the unusable part of the screen as lying along the top and left edges.
      // For a 1024x768 screen with availHeight 738, the usable rows run from 30 to 738.
      mBuffer.append( "\tvar vVerticalNAvail = window.screen.height - screen.availHeight;\n" );
      mBuffer.append( "\tvar vHorizontalNAvail = window.screen.width - screen.availWidth;\n" );
      ///////////////////////////////////////////////////
      // Top     = vVerticalNAvail
      // Bottom  = screen.availHeight
      // Left    = vHorizontalNAvail
      // Right   = screen.availWidth
      ///////////////////////////////////////////////////
      mBuffer.append( "\tvar vTopAvailScreen = vVerticalNAvail;\n" );
      mBuffer.append( "\tvar vBottomAvailScreen = screen.availHeight;\n" );
      mBuffer.append( "\tvar vLeftAvailScreen = vHorizontalNAvail;\n" );
      mBuffer.append( "\tvar vRightAvailScreen = screen.availWidth;\n" );
      mBuffer.append( "\tvar vDiffHeight = vBottomAvailScreen - vTopAvailScreen;\n" );
      mBuffer.append( "\tvar vDiffWidth = vRightAvailScreen - vLeftAvailScreen;\n" );
      // The height is reduced to the usable span only when the span is smaller. With rows 30 to
      // 738 the span is 708, so 600 is kept.
      mBuffer.append( "\tif (vDiffHeight >= vheight)\n" );      // enough height to display the whole panel
      mBuffer.append( "\t{}\n" );
      mBuffer.append( "\telse\n" );
      mBuffer.append( "\t{\n" );  // need to adjust property
      mBuffer.append( "\t\tvheight = vDiffHeight;\n" );
      mBuffer.append( "\t}\n" );
      mBuffer.append( "\tif (vDiffWidth >= vwidth)\n" );      // enough width to display the whole panel
      mBuffer.append( "\t{}\n" );
      mBuffer.append( "\telse\n" );
      mBuffer.append( "\t{\n" );  // need to adjust property
      mBuffer.append( "\t\tvwidth = vDiffWidth;\n" );
      mBuffer.append( "\t}\n" );

      mBuffer.append( "\tvar vBottomcorner = vTopcorner + vheight;\n" );
      mBuffer.append( "\tvar vRightcorner = vLeftcorner + vwidth;\n" );
      mBuffer.append( "\tif ((vTopcorner >= vTopAvailScreen) && (vBottomcorner <= vBottomAvailScreen))\n" );
      mBuffer.append( "\t{}\n" );      // no change
      mBuffer.append( "\telse if (vTopcorner <  vTopAvailScreen)\n" );
      mBuffer.append( "\t{\n" );   // top corner is above the available area
      mBuffer.append( "\t\tvTopcorner = vTopAvailScreen;\n" );
      mBuffer.append( "\t\tvheight = vheight - window.screen.height/24;\n" );
      mBuffer.append( "\t}\n" );
      // When the window would run off the bottom, it is moved up, shortened by one twenty-fourth
      // of the screen height, and centred in the space left above. Continuing the example: bottom
      // 800 exceeds 738, so top becomes 138, height becomes 600 minus 32, which is 568, and top
      // becomes 30 plus 108/2, which is 84.
      mBuffer.append( "\telse if (vBottomcorner > vBottomAvailScreen)\n" );
      mBuffer.append( "\t{\n" );   // bottom corner is below the available area
      mBuffer.append( "\t\tvTopcorner = vTopcorner - vBottomcorner + vBottomAvailScreen;\n" );
      mBuffer.append( "\t\tvheight = vheight - window.screen.height/24;\n" );
      mBuffer.append( "\t\tif (vTopcorner > vTopAvailScreen)\n" );
      mBuffer.append( "\t\t{\n" );
      mBuffer.append( "\t\t\tvTopcorner = vTopAvailScreen + (vTopcorner - vTopAvailScreen) / 2;\n" );
      mBuffer.append( "\t\t}\n" );
      mBuffer.append( "\t}\n" );

      mBuffer.append( "\tif ((vLeftcorner >= vLeftAvailScreen) && (vRightcorner <= vRightAvailScreen))\n" );
      mBuffer.append( "\t{}\n" );     //no change
      mBuffer.append( "\telse if (vLeftcorner <  vLeftAvailScreen )\n" );
      mBuffer.append( "\t{\n" );   // left corner is behind the left side
      mBuffer.append( "\t\tvLeftcorner = vLeftAvailScreen;\n" );
      mBuffer.append( "\t\tvwidth = vwidth - window.screen.width/24;\n" );
      mBuffer.append( "\t}\n" );
      // The horizontal case mirrors the vertical one. On a 1024-wide usable area, left 200 plus
      // width 800 gives 1000, which fits, so nothing changes.
      mBuffer.append( "\telse if (vRightcorner > vRightAvailScreen)\n" );
      mBuffer.append( "\t{\n" );   // right corner is behind the right side
      mBuffer.append( "\t\tvLeftcorner = vLeftcorner - vRightcorner + vRightAvailScreen;\n" );
      mBuffer.append( "\t\tvwidth = vwidth - window.screen.width/24;\n" );
      mBuffer.append( "\t\tif (vLeftcorner > vLeftAvailScreen)\n" );
      mBuffer.append( "\t\t{\n" );
      mBuffer.append( "\t\t\tvLeftcorner = vLeftAvailScreen + ( vLeftcorner - vLeftAvailScreen ) / 2;\n" );
      mBuffer.append( "\t\t}\n" );
      mBuffer.append( "  }\n" );
      // The preview URL gets its pending message and language parameters before escaping, so the
      // added '&' and '=' are escaped along with the rest.
      mBuffer.append( "\twindow.open(\"" );
      StringBuffer previewBuffer = new StringBuffer();
      previewBuffer.append( previewUrl );
      appendParamsForPreview( previewBuffer, pendingMsg, aCurLanguage );
      mBuffer.append( escapeJsString( previewBuffer.toString() ) );
      // window name and features of the preview window
      mBuffer.append( "\t\", \"Preview\", \"resizable=yes, height=\" + vheight + \", width=\" + vwidth + \", top=\" + vTopcorner + \", left=\" + vLeftcorner + \", scrollbars=yes, menubar=no, toolbar=no, status=no\");\n" );
    }
    // Navigation happens after window.open, so the preview window is opened before this page is
    // replaced.
    mBuffer.append( "\t\tlocation = \"" );
    mBuffer.append( escapeJsString( strUrl ) );
    mBuffer.append( "\";\n" );
    mBuffer.append( "\t}\n" );
    mBuffer.append( "</SCRIPT>\n" );
    mBuffer.append( "</HEAD>\n" );
    mBuffer.append( "<BODY ONLOAD=\"loadPage()\">\n" );
    mBuffer.append( "</BODY>\n" );
    return mBuffer.toString();
  }

  // appends the pending message and language as query parameters if a message is given
  private void appendParamsForPreview( StringBuffer sb, String pMsg, String aLang )
  {
    // Adds parameters only for a non-empty message. It always starts with '?', so the preview URL
    // must not already carry a query. Values are appended without URL encoding: "/p.html" with
    // "Wait" and "de" gives "/p.html?vPendingMsg=Wait&vCurLanguage=de".
    if( pMsg != null && pMsg.length() > 0 )
    {
      sb.append( "?vPendingMsg=" ); 
      sb.append( pMsg );
      sb.append( "&vCurLanguage=" ); 
      sb.append( aLang );
    }

  }

  // escapes text for use in HTML content or a quoted attribute value
  private static String escapeHtml( String s )
  {
    // Null comes back as null. Each character is handled once, so existing entities are escaped
    // again: `a<"b">&` becomes `a&lt;&quot;b&quot;&gt;&amp;`, and an apostrophe becomes &#39; so
    // single-quoted attributes are covered too.
    if( s == null )
    {
      return s;
    }
    StringBuffer sb = new StringBuffer( s.length() );
    for( int i = 0; i < s.length(); i++ )
    {
      char c = s.charAt( i );
      switch( c )
      {
        case '&': sb.append( "&amp;" ); break;
        case '<': sb.append( "&lt;" ); break;
        case '>': sb.append( "&gt;" ); break;
        case '"': sb.append( "&quot;" ); break;
        case '\'': sb.append( "&#39;" ); break;
        default: sb.append( c );
      }
    }
    return sb.toString();
  }

  // escapes text for use inside a quoted JavaScript string literal
  private static String escapeJsString( String s )
  {
    // Null comes back as null. Each character is mapped once, so an inserted backslash is never
    // escaped twice. `a"b</x>` becomes `a\"b\x3C/x\x3E`; the \x3C form stops a "</SCRIPT>" inside
    // the value from closing the script element.
    if( s == null )
    {
      return s;
    }
    StringBuffer sb = new StringBuffer( s.length() );
    for( int i = 0; i < s.length(); i++ )
    {
      char c = s.charAt( i );
      switch( c )
      {
        case '\\': sb.append( "\\\\" ); break;
        case '"': sb.append( "\\\"" ); break;
        case '\'': sb.append( "\\'" ); break;
        case '<': sb.append( "\\x3C" ); break;
        case '>': sb.append( "\\x3E" ); break;
        case '\n': sb.append( "\\n" ); break;
        case '\r': sb.append( "\\r" ); break;
        default: sb.append( c );
      }
    }
    return sb.toString();
  }

  // builds a frameset with the main page and a hidden preview page
  protected String getFrameset( String pMsg, String aLang, String strURL, String previewURL )
  {
    // Returns a frameset with two rows: the main page at 100% and a hidden row of height 0. The
    // hidden row loads the preview URL with its pending message and language parameters. Unlike
    // reloadPage, the preview frame is always written, and both frame sources are HTML-escaped
    // because they sit in quoted attributes.
    StringBuffer mBuffer = new StringBuffer();
    mBuffer.append( "<HTML>\n" );
    mBuffer.append( "<HEAD><TITLE>Loadpage</TITLE></HEAD>\n" );
    mBuffer.append( "<FRAMESET ROWS=\"100%,0\" " );
    mBuffer.append( "BORDER=0 FRAMEBORDER=0 FRAMESPACING=0>\n" );
    mBuffer.append( "<FRAME SRC=\"" ); mBuffer.append( escapeHtml( strURL ) ); mBuffer.append( "\"" ); 
    mBuffer.append( " " ); 
	mBuffer.append( "NAME=" );
	mBuffer.append( "\"" ); 
	mBuffer.append( "docDialogMainPage" ); mBuffer.append( "\"" ); 
	mBuffer.append( " " ); 

	mBuffer.append( "NORESIZE>");
    mBuffer.append( "<FRAME SRC=\"" );
    StringBuffer previewBuffer = new StringBuffer();
    previewBuffer.append( previewURL );
    appendParamsForPreview( previewBuffer, pMsg, aLang );
    mBuffer.append( escapeHtml( previewBuffer.toString() ) );
    mBuffer.append( "\"" );
    mBuffer.append( " " );
	mBuffer.append( "NAME=" );
	mBuffer.append( "\"" ); 
	mBuffer.append( "docDialogHiddenPage" );
	mBuffer.append( "\"" );
	mBuffer.append( " " ); 
    mBuffer.append( "NORESIZE>" );
    mBuffer.append( "</FRAMESET>\n" );
    mBuffer.append( "</HTML>" );
    return mBuffer.toString();
  }

  // Method: String loginXML( String language, String errormessage,
  //                          String languageList[], String initWorkstationList[],
  //                          String initHostnickname, String username )
  //
  // This method builds the initial XML page for the servlet session. This is
  // the logon page from which the user can switch to the status page and the
  // session page.
  //
  protected String loginXML( String language, String errormessage,
                             String languageList[], String initWorkstationList[],
                             String initHostnickname, String username )
  {
    // get NLS object for current language
    DocNLSBaseObject  lClasspathObj = getNLSObject(language);

    // Builds the logon page as XML for the docasflogin.xsl stylesheet: header texts, OS and server
    // info, language choices, an optional error, form labels and the host list. language must be
    // non-null because it is lowercased for ActiveLanguage. The error message and user name are
    // escaped, while host names and localized texts are inserted as given.
    StringBuffer  mBuffer = new StringBuffer();

    int i = 0;

    mBuffer.append( "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n" );
    mBuffer.append( "<?xml-stylesheet type=\"text/xsl\" href=\"./xsl/docasflogin.xsl\"?>\n" );
    //
    // Head
    mBuffer.append( "<ServletLogin>\n" );
    mBuffer.append( "   <Header>\n" );
    mBuffer.append( "      <Title>" );
    if( lClasspathObj != null )
    {
      mBuffer.append( lClasspathObj.getMessage( "DOC1061I" ) );
    }
    else
    {
      mBuffer.append( "Logon" );
    }
    mBuffer.append( "</Title>\n" );
    mBuffer.append( "      <ProductName>" );
    if( lClasspathObj != null )
    {
      mBuffer.append( lClasspathObj.getMessage( "DOC1070I" , new String[]
      {
      ""
      } ).trim() );
    }
    else
    {
      mBuffer.append( "Document Connect for ASF" );
    }
    mBuffer.append( "</ProductName>\n" );
    mBuffer.append( "      <ProductVersion>" );
    mBuffer.append( "1.1.6.38.1060" );
    mBuffer.append( "</ProductVersion>\n" );
    mBuffer.append( "      <LicenseText>" );
    if( lClasspathObj != null )
    {
      mBuffer.append( lClasspathObj.getMessage( "DOC1071I" , new String[]
      {
      " " ,
      " "
      } ) );
    }
    else
    {
      mBuffer.append( "Licensed Materials - Property of Example Corp.\n0000-000\n(C) Copyright Example Corp. All Rights Reserved." );
    }
    mBuffer.append( "</LicenseText>\n" );
    //
    // OS Info
    mBuffer.append( "<OSInfo>\n" );
    // OS text here comes from DocBasics.getOS(), not from mOSInfo as on the status page.
    mBuffer.append( DocBasics.getOS() );
    mBuffer.append( "</OSInfo>\n" );
  //
  // ServerInfo
  mBuffer.append( "<ServerInfo>\n" );
  mBuffer.append( mWebserverInfo );
  mBuffer.append( "</ServerInfo>\n" );

  mBuffer.append( "      <DownloadLabel>" );
  if( lClasspathObj != null )
  {
    mBuffer.append( lClasspathObj.getMessage( "DOC1064I" ) );
  }
  else
  {
    mBuffer.append( "Download page" );
  }
  mBuffer.append( "</DownloadLabel>\n" );
  mBuffer.append( "      <ActiveLanguage>" );
  mBuffer.append( language.toLowerCase() );
  mBuffer.append( "</ActiveLanguage>\n" );
  // Choices are written only when there are at least two languages, each in upper case, so a
  // single-language setup shows no selector.
  if( languageList != null && languageList.length > 1 )
  {
    for( i = 0; i < languageList.length; i++ )
    {
      mBuffer.append( "      <LanguageChoice>" );
      mBuffer.append( languageList[ i ].toUpperCase() );
      mBuffer.append( "</LanguageChoice>\n" );
    }
  }
  mBuffer.append( "   </Header>\n" );
  //
  // If present , describe error
  if( errormessage != null )
  {
    mBuffer.append( "   <Error>\n" );
    mBuffer.append( "      <Message>" );
    mBuffer.append( escapeHtml( errormessage ) );
    mBuffer.append( "</Message>\n" );
    mBuffer.append( "   </Error>\n" );
  }
  //
  // Login
  mBuffer.append( "   <LoginForm>\n" );
  mBuffer.append( "      <NameLabel>" );
  if( lClasspathObj != null )
  {
    mBuffer.append( lClasspathObj.getMessage( "DOC1051I" ) );
  }
  else
  {
    mBuffer.append( "User ID" );
  }
  mBuffer.append( "</NameLabel>\n" );
  mBuffer.append( "      <NameValue>" );
  mBuffer.append( ( username == null ) ? "" : escapeHtml( username ) );
  mBuffer.append( "</NameValue>\n" );
  mBuffer.append( "      <PasswordLabel>" );
  if( lClasspathObj != null )
  {
    mBuffer.append( lClasspathObj.getMessage( "DOC1062I" ) );
  }
  else
  {
    mBuffer.append( "Password" );
  }
  mBuffer.append( "</PasswordLabel>\n" );
  mBuffer.append( "      <HostLabel>" );
  if( lClasspathObj != null )
  {
    mBuffer.append( lClasspathObj.getMessage( "DOC1052I" ) );
  }
  else
  {
    mBuffer.append( "Host system" );
  }
  mBuffer.append( "</HostLabel>\n" );
  mBuffer.append( "      <SubmitLabel>" );
  if( lClasspathObj != null )
  {
    mBuffer.append( lClasspathObj.getMessage( "DOC1061I" ) );
  }
  else
  {
    mBuffer.append( "Logon" );
  }
  mBuffer.append( "</SubmitLabel>\n" );
  mBuffer.append( "      <AppletNotLoadableErrorMessage>" );
  if( lClasspathObj != null )
  {
    mBuffer.append( lClasspathObj.getMessage( "DOC1195E" ) );
  }
  else
  {
    mBuffer.append( "AppletNotLoadableErrorMessage" );
  }
  mBuffer.append( "</AppletNotLoadableErrorMessage>\n" );
  mBuffer.append( "      <JavaNotEnabledErrorMessage>" );
  if( lClasspathObj != null )
  {
    mBuffer.append( lClasspathObj.getMessage( "DOC1196E" ) );
  }
  else
  {
    mBuffer.append( "JavaNotEnabledErrorMessage" );
  }
  mBuffer.append( "</JavaNotEnabledErrorMessage>\n" );
  mBuffer.append( "      <UserIdErrorMessage>" );
  if( lClasspathObj != null )
  {
    mBuffer.append( lClasspathObj.getMessage( "DOC1197E" ) );
  }
  else
  {
    mBuffer.append( "UserIdErrorMessage" );
  }
  mBuffer.append( "</UserIdErrorMessage>\n" );
  mBuffer.append( "      <PasswordErrorMessage>" );
  if( lClasspathObj != null )
  {
    mBuffer.append( lClasspathObj.getMessage( "DOC1198E" ) );
  }
  else
  {
    mBuffer.append( "PasswordErrorMessage" );
  }
  mBuffer.append( "</PasswordErrorMessage>\n" );
  if( initWorkstationList != null )
  {
    mBuffer.append( "      <HostDefault>" );
    // The default host is initHostnickname when non-empty, otherwise the first workstation. With
    // ["A","B","C"] and an empty nickname, the default is A and the choices are B and C. With "X",
    // the default is X and the choices are A, B and C.
    if( initHostnickname != null && initHostnickname.length() != 0 )
    {
      mBuffer.append( initHostnickname );
    }
    else
    {
      mBuffer.append( initWorkstationList[ 0 ] );
      initHostnickname = initWorkstationList[ 0 ];
    }
    mBuffer.append( "</HostDefault>\n" );
    // A single workstation yields only HostDefault. Otherwise every host except the default
    // becomes a HostChoice.
    if( initWorkstationList.length > 1 )
    {
      for( i = 0; i < initWorkstationList.length; i++ )
      {
        if( !initWorkstationList[ i ].equals( initHostnickname ) )
        {
          mBuffer.append( "      <HostChoice>" );
          mBuffer.append( initWorkstationList[ i ] );
          mBuffer.append( "</HostChoice>\n" );
        }
      }
    }
  }
  mBuffer.append( "   </LoginForm>\n" );
  mBuffer.append( "</ServletLogin>\n" );
  return mBuffer.toString();
} // loginXML

///////////////////////////////////
//                               //
//  Helper methods               //
//                               //
///////////////////////////////////

/**
* help method to append strings using string buffer
*
**/
protected String concat( String[] strings )
{
  // Joins the pieces with no separator, so {"a","b"} gives "ab". A null element is appended as the
  // text "null" by StringBuffer.append.
  StringBuffer sb = new StringBuffer();
  for( int i = 0; i < strings.length; i++ )
  {
    sb.append( strings[ i ] );
  }
  return sb.toString();
}

///////////////////////////////////
//                               //
//  Trace methods                //
//  to trace information for debugging purposes //
//                               //
///////////////////////////////////

protected void trace( String what , String[] keys )
{
  // All five trace helpers build "<what> <keys joined with no separator>": trace("X", {"a=", "1"})
  // gives "X a=1". They differ only in the tracer method called, and each writes nothing when no
  // tracer exists. This one uses the user trace level.
  DocTracer obj = DocTracer.getInstance();
  StringBuffer sb = new StringBuffer();
  sb.append( what );
  sb.append( " " );
  for( int i = 0; i < keys.length; i++ )
  {
    sb.append( keys[ i ] );
  }
  if( obj != null )
  {
    obj.traceUser( this , sb.toString() );
  }
}

/**
* traceAlways method
* help to trace information for debugging purposes
*
**/
protected void traceAlways( String what , String[] keys )
{
  // Uses the tracer's always level; otherwise identical to trace.
  DocTracer obj = DocTracer.getInstance();
  StringBuffer sb = new StringBuffer();
  sb.append( what );
  sb.append( " " );
  for( int i = 0; i < keys.length; i++ )
  {
    sb.append( keys[ i ] );
  }
  if( obj != null )
  {
    obj.traceAlways( this , sb.toString() );
  }
}

/**
* traceBuffer method
* help to trace information for debugging purposes
*
**/
protected void traceBuffer( String what , String[] keys )
{
  // Uses the tracer's buffer level; otherwise identical to trace.
  DocTracer obj = DocTracer.getInstance();
  StringBuffer sb = new StringBuffer();
  sb.append( what );
  sb.append( " " );
  for( int i = 0; i < keys.length; i++ )
  {
    sb.append( keys[ i ] );
  }
  if( obj != null )
  {
    obj.traceBuffer( this , sb.toString() );
  }
}

/**
* traceError method
* help to trace information for debugging purposes
*
**/
protected void traceError( String what , String[] keys )
{
  // Uses the tracer's error level. getQueryData and getPostData report their failures through it.
  DocTracer obj = DocTracer.getInstance();
  StringBuffer sb = new StringBuffer();
  sb.append( what );
  sb.append( " " );
  for( int i = 0; i < keys.length; i++ )
  {
    sb.append( keys[ i ] );
  }
  if( obj != null )
  {
    obj.traceError( this , sb.toString() );
  }

}

protected void tracePerformance( String what , String[] keys )
{
  // Uses the tracer's performance level; otherwise identical to trace.
  DocTracer obj = DocTracer.getInstance();
  StringBuffer sb = new StringBuffer();
  sb.append( what );
  sb.append( " " );
  for( int i = 0; i < keys.length; i++ )
  {
    sb.append( keys[ i ] );
  }
  if( obj != null )
  {
    obj.tracePerformance( this , sb.toString() );
  }

}

// logs the message, optionally traces it and writes it to the servlet context log
protected void log( String what , String an , String[] keys , boolean ftc , boolean fa )
{
  // The logger receives the message key and fill values, not the text built here. The text built
  // here always comes from the English language object, whatever the default language, and is used
  // only for the trace (ftc) and the container log (fa). destroy, for example, passes ftc true and
  // fa false, so its message is traced but not written to the container log.
  DocLogger obj = DocLogger.getInstance();
  DocTracer tracer = DocTracer.getInstance();
  DocNLSBaseObject nlsObject = null;
  StringBuffer sb = new StringBuffer();
  sb.append( what );
  sb.append( " " );
  nlsObject = DocNLSObject.getInstance( "en" );
  if( nlsObject != null )
  {
    sb.append( nlsObject.getMessage( an , keys ) );
  }
  else
  {
    sb.append( "Error, english NLS resource object could not be loaded." );
  }

  if( sb == null )
  {
    sb.append( "Error, no message for error number " );
    sb.append( an );
    sb.append( " available." );
  }

  if( obj != null )
  {
    obj.log( an , keys , this );
  }

  if( tracer != null && ftc )
  {
    tracer.traceUser( this , sb.toString() );
  }

  // The container log gets the English text only when a context was stored during init and fa is
  // true.
  if( mServletContext != null && fa )
  {
    mServletContext.log( sb.toString() );
  }
}

} // CLASS DocServlet
