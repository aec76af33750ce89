package com.ibm.doc.server;
import com.ibm.doc.asf.DocASFHistList;
import com.ibm.doc.asf.DocASFRootObject;
import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.IRuntimeContext;
import com.ibm.doc.commons.config.DocCfgPreviewTransform;
import com.ibm.doc.commons.config.DocCfgTestEnvObject;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.proxy.DocASFFileProxy;
import com.ibm.doc.proxy.DocASFProxy;
import com.ibm.doc.proxy.DocASFProxyBase;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.servlet.http.HttpSession;
import com.ibm.doc.asf.DocASFObject;
import com.ibm.doc.asf.DocASFObjectList;
import com.ibm.doc.asf.DocASFReference;
import com.ibm.doc.asf.DocASFUserProp;
import com.ibm.doc.base.NLSResourcePool;
import com.ibm.doc.asf.DocASFDynamicMenuRef;
import com.ibm.doc.asf.DocASFParmRef;
import com.ibm.doc.asf.DocASFSPRef;
import com.ibm.doc.conversions.DCFParagraph;
import com.ibm.doc.asf.DocASFInvalidCoordinatesException;
import com.ibm.doc.asf.DocASFLtdRef;
import java.io.File;
import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.conversionservices.XslLoader;
import com.ibm.doc.conversionservices.XslProcessor;
import com.ibm.doc.util.DocObjCache;
import com.ibm.doc.asf.AsfXMLObjectsFactory;
import com.ibm.doc.util.DocXMLParser;
import java.io.ByteArrayInputStream;
import com.ibm.doc.asf.DocASFApplyCommandException;
import java.io.UnsupportedEncodingException;
import com.ibm.doc.commons.config.DocInvalidConfigException;
import com.ibm.doc.mainframe.structures.DocSIB3Struc;
import com.ibm.doc.util.DocScramble;

@SuppressWarnings("unchecked")
public class DocASFSession
{
  /**
   * Upper bound on mRequestList; saveCmdRequest trims the list back to this size after every add.
   */
  private static final int MAX_REQUEST_COUNT = 8 ;

  // valid values of field mSignonMode
  public static final int DOC_ASF_SIGNONEXPLICIT = 0 ;
  public static final int DOC_ASF_SIGNONIMPLICIT = 1 ;
  public static final int DOC_ASF_SIGNONDATA = 2 ;
  public static final int DOC_ASF_SIGNONINDIRECT = 3 ;

  // valid values of field mReloadType
  public static final String RELOAD_TYPE_DEFAULT = "R" ; // full reload
  public static final String RELOAD_TYPE_INFO = "I" ;
  public static final String RELOAD_TYPE_SP = "S" ;
  public static final String RELOAD_TYPE_MAIN = "U" ;

  // request types
  public static final int RQTYPE_UNKNOWN = -1 ;
  public static final int RQTYPE_BUILDLRR = 0 ;
  public static final int RQTYPE_INFO = 1 ;
  public static final int RQTYPE_QUICKPR = 2 ;
  public static final int RQTYPE_PRINTPR = 3 ;
  public static final int RQTYPE_MAILINFO = 4 ;
  public static final int RQTYPE_ARCHIVPPREV = 5 ;
  public static final int RQTYPE_ARCHIVQPREV = 6 ;

  // valid values for field mForceResType
  public static final int FRTYPE_UNKNOWN = -1 ;
  public static final int FRTYPE_XML = 0 ;
  public static final int FRTYPE_REDIR = 1 ;

  // request processing modes
  public static final int REQ_NO_PROC = 0 ;
  public static final int REQ_PROC = 1 ;
  public static final int REQ_PROC_RET = 2 ;

  private static Runtime mRuntimeEnv = Runtime.getRuntime () ;

  private static final String XML_SP_TITLE_TAG = "Titl" ;
  private static final String GLOBAL_VAR = "<GlobalVariable name=\"{0}\" value=\"{1}\" />" ;

  //
  // matrix defining the command codes allowed for current active XML tag
  //
  // format of a matrix line:
  // <XML tag index>, <cmd>, ...
  private static final int[][] XML_TAG_ALLOWS_CMD_ARR =
  {
    { 6, 25, 38, 37, 3, 23, 8, 24, 33, 20, 19, 58, 59, 35, 28, 29, 18, 26, 59 },

    { 5, 25, 38, 36, 5, 7, 61, 4, 32, 34, 46, 13, 15, 10, 8, 6, 23, 21, 22, 45, 33, 17, 20, 28, 29, 3, 18, 19,
      35, 57, 26, 24 },

    { 8, 25, 38, 3, 12, 62, 45, 14, 28, 29, 16, 11, 23, 20, 19, 18, 26, 24 },

    { 24, 25, 38, 3, 42, 63, 51, 44, 43, 55, 56, 45, 28, 29, 41, 40, 39, 23, 20, 19, 18, 26, 24 },

    { 66, 25, 37, 13, 15, 10, 8, 23, 20, 28, 29, 3, 18, 19 },

    { 68, 25, 23, 20, 28, 29, 3, 18, 19, 64 }

  } ;

  // =========================================================================================
  // FIELDS
  // =========================================================================================

  private String mPreviewDirectory = "" ;
  /**
   * Full proxy file name of the preview created by signonData.
  */
  private String              fullPreviewName  = null;
  /************************************************************************/
  /**************************** instance variables ************************/

  private String mSessionIDFull = "";

  /**
   * Unique identifier for a session.
   */
  private String              mSessionID       = "";
  /**
   * -1 means not set. getXMLStream() reads 0 and 2 as explicit and 1 as implicit signon.
   */
  private int mSignonMode = -1;
  /**
   * This is the user, used for DB2 Doc sign-on.
   */
  private String              mUser            = "";
  /**
   * This is the formatted user, used for logging the sign-on.
   */
  private String              mFormattedUser   = "";
  private String mActiveTransformName = null ;

    /**
     * The password of the user for this session. <br>
     */
    private String mPassword = "";

  private HttpSession mHttpSession = null ;

	/** Contains the JSESSIONID cookie value. */
	private String mJSESSIONIDCookieVal = null;
    
    /**
     * The name of the host system to which we are connected.
     */
    private String mHostNickName = "";

    
    /**
     * The host system name formatted.
     */
    private String mFormattedHostNickName = "";
  private boolean mFileProxy = false;
  /**
   * This is the pointer to the DocASF proxy object for a specific instance.
   */
  private DocASFProxyBase     mASFProxy        = null;

	/**
	 * Used as a stack: the last element is the active object, and the navigation rules in
	 * appendObject() and checkLeaveLCF() pop from the end only.
	 */
	private Vector mObjList = null;


    private String mSPSearchParameters = ""; // SP search parameters received from ASF system.

	/** Arguments required before processGetSPList() is called. */
	private String mSPSearchArguments = "";

    private String mCmdSearchParameters = ""; // Cmd search parameters received from ASF system.
  private String mCmdSearchArguments = "" ;

	/**
	 * The first language code serves as the default and as the fallback when the proxy reports
	 * none.
	 */
	private String mDefLanguage = DocBasics.DOC_LANG_2DIGIT[0];
    /**
     * The current language starts as the first entry of DOC_LANG_2DIGIT and is passed to every
     * proxy call.
     */
    private String mCurLanguage = DocBasics.DOC_LANG_2DIGIT[0]; // Current language.
    /**
     * Grows across calls: each accepted structure command adds one entry, and every entry ends
     * with ';'.
     */
    private String mLRRStructureChange = "";  // String representing list of structure definitions
    /**
     * Stores the whole original command text, not just the value after '='.
     */
    private String mEditSP = "";  // last edit or reset command
    // The content of the service program reference
    private String      mSPContent = null;
  private String mOMContent = "" ;

	/* for CMD Line processing */
	/** GIL key passed to the command line processing. */
	private String mCMDGILKEY = "";

	/*
	 * Variables for the lrr SAVE processing.
	 */
	/**
	 * Name of the lrr-object to be saved.
	 */
	private String mLRRSaveName = "";

	/**
	 * Source of mLRRSaveName for the save-with-replace commands 61, 62 and 63.
	 */
	private String dxbsaveName = "";
    private String mLRRSaveOwner = "";          // Name to be used as owner reference when saved
	/** Subject of the lrr-object to be saved. */
	private String mLRRSaveSubject = "";
	/**
	 * Replace information of the lrr-object to be saved.
	 */
	private boolean mLRRSaveReplace = false;

	/**
	 * Together with mLeaveTerm, chooses the save mode of Leave + Save; while false, the mode is
	 * always 0.
	 */
	private boolean mAlternateTermination = false;
    private String mPreviewFileName = null; // File name of preview stream returned.

  /**
   * The print preview type<BR>
   * The preview type determines what type of print preview is offered.
   */
  private String              mPrintPreviewType = null;

    private String mPrinterName = "";                        // Printer which has been selected
    // The printer type to be used
    private String      mPrinterType = "";
    // The number of copies to be printed
    private int         mCopies = 0;
    private boolean mPrintActivated = true;                        // flag whether print function has been enabled/disabled
  private int mPrintDocPrint = 0 ;
  private boolean mMailActivated = false ;
  private int mMailDocMail = 0 ;
    private String mMailSender = null; // Sender address in "sendasmail" call.
    private String mMailRecipients = null; // Recipient addresses in "sendasmail" call.
    private String mMailCCs = null; // CC addresses in "sendasmail" call.
    private String mMailSubject = null; // Subject in "sendasmail" call.
    private int mMailFormatSelectedIndex = 0; // Selected index in mail format combo box.
    private String mMailDocTemplateName = null; // Template name in "sendasmail" call.

	/**
	 * Name of the referenced LTD, used for the optional paragraph list.
	 */
	private String mRefLTDName = "";

  /**
   * The button set passed to the proxy.
   * button set = resulting button numbers for/from the host interaction
   */
  private String              mButtonSet       = null;
    /**
     * The button code is handed to the proxy before each proxy call.
     */
    private String buttonCode = "";   // Button id passed to the ASF proxy.

	/**
	 * Set to true if the term is to be left after the current processing.
	 */
	private boolean mLeaveTerm = false;

	/** Used to force a save and exit */
	private boolean saveAndExit = false;
  /**
   * This pertains to signondata when in a new browser window.
   */
  private boolean             mbSDNewWin       = false;

  /**
   * One-time object (LRR, QPREV or preview ...) from the host session.<BR>
   * This object is returned from the host and is kept for a one-time use
   * only.
   */
  private boolean             mOneTimeObject   = false;

	/**
	 * Set to true if an ATD to be processed is recognised.
	 */
	private boolean mATDprocessing = false;
  private String mOneTimeObjName = "" ;
  private String mOneTimeObjContent = "" ;

	/*
	 * Variables to keep responses from the host
	 */
	/**
	 * Message from the host to be sent in the next response.
	 */
	private String mRecentHostMessage = null;

    /**
     * Int that contains the last RC we got from the host to the last command request.
     */
	private int mRecentHostRC = 0;
	/**
	 * Flag that is set to true if the client has to reload after the current request.
	 */
	private boolean mForceReload = false;
	
	/**
	 * Flag that indicates an error in the current session, we need this to
	 * detect nested errors. <br>
	 */
	private boolean mError = false;
  private boolean mFatalError = false ;
  private String mErrorNumber = "" ;
    // Force to reload LRR from host
    private boolean     mReloadLRRFromHost = false;
  private String mErrorDetailNumber = "" ;
  private String mErrorDetailArg = "" ;
  private String mErrorDetails = "" ;
  private String mErrorTrace = "" ;
  private boolean mAdditionalHelp = false ;
  private boolean mSavePossible = true ;

    // "XMLSearchResult" contains any XML object that comes from a search button.
    private String mXMLSearchResult = null;
    /**
     * Reload type starts as "R". The handlers change it to "U", "I" or "S".
     */
    private String mReloadType = "R"; 
	
	/**
     * Whether this session is traced.
     */
    private boolean mTraceSession = true;
  private boolean mImplicitCancel = false ;
  /**
   * Holds the command requests recorded by saveCmdRequest, with the first request kept at index 0
   * for the session's lifetime.
   */
  private ArrayList mRequestList = new ArrayList<> () ;
  private int mLastCommandIndex = 0 ;

  /**
   * the sign-on data
   */
  private HashMap             mSignondata      = null;
  private String mReturnURL = null ;
  /**
   * If set signondata has happened before.
   */
  private boolean             mbSigndata       = false;
  private boolean mbForceResume = false ;
  private String mResumeXSL = null ;
  /**
   * -1 means no forced resume, 0 means "X" and 1 means "R".
   */
  private int                 mForceResType    = -1;

	/**
	 * Holds values for the client reply. Only "activebuttonset" is written here.
	 */
	private HashMap postReturnMap = new HashMap();

  /**
   * This is set only by the quick, print and archive preview cases of signonImp and is never reset
   * in this class.
   */
  private boolean             mImplicitpreview = false;
  // =========================================================================================
  // CONSTRUCTOR
  // =========================================================================================
  public DocASFSession ( int signonMode, String creatorName, String sessionID, String user, String password, String hostNickName,
      String language, String gilName, String sessionInfo, String previewDir, String previewType, String timestamp, HashMap aData )
  {
    IRuntimeContext runtimeContext = AbstractRuntimeContext.getInstance() ;
    DocASFHistList.HistoryEntry historyList[] = null ;
    String signonResult = null ;
    DocASFRootObject LRRObj = null ;
    DocTracer trace = DocTracer.getInstance () ;

    // preset fields
    mSessionID = sessionID ;
    mSessionIDFull = sessionID ;
    mSignonMode = signonMode ;

    // The HTTP session travels inside the signon data map under the key "HTTP_SESSION", next to
    // the string arguments; saveCmdRequest skips that key for this reason.
    mHttpSession = ( HttpSession ) aData.get ( "HTTP_SESSION" ) ;

    trace.traceUser ( this, "About to set the active transform" ) ;
    if ( aData != null )
      mActiveTransformName = ( String ) aData.get ( "docprvform" ) ;
    // A missing or empty "docprvform" argument falls back to the configured default transform.
    if (  ( mActiveTransformName == null ) || (  0 == mActiveTransformName.length () ) )
      mActiveTransformName = runtimeContext.getDefaultXform () ;
    if ( aData != null )
    {
      mButtonSet = ( String ) aData.get ( "docbuttonset" ) ;
      trace.traceUser ( this, "mButtonSet (received from DOC_SERVLET_ARG_DOCBUTTONSET)=" + mButtonSet ) ;
    }
    else
    {
      trace.traceUser ( this, "mButtonSet cannot be received from DOC_SERVLET_ARG_DOCBUTTONSET as aData was null" ) ;
    }
    // A missing or empty "docbuttonset" argument falls back to the "standard" button set, which is
    // also published in postReturnMap.
    if (  ( mButtonSet == null ) || (  0 == mButtonSet.length () ) )
    {
      trace.traceUser ( this, "mButtonSet = " + mButtonSet + " reset to \"standard\"" ) ;
      mButtonSet = "standard" ;
    }
    postReturnMap.put ( "activebuttonset", mButtonSet ) ;


    // Now set the preview extension
    HashMap vXformDefinitions = runtimeContext.getPreviewXforms () ;
    if ( vXformDefinitions == null )
    {
      trace.traceError ( this, "Preview transforms from DocConfiguration.xml likely to be invalid (Hashmap vXformDefinitions is null). Print preview does not work !" ) ;
    }
    else
    {
      DocCfgPreviewTransform xformObj = ( DocCfgPreviewTransform ) vXformDefinitions.get ( mActiveTransformName ) ;
      // An unknown transform name is logged as DOC1221E and replaced by the default transform's
      // definition.
      if ( xformObj == null )
      {
        DocLogger.getInstance().log("DOC1221E", new String[]{mActiveTransformName }, this);
        xformObj = ( DocCfgPreviewTransform )  vXformDefinitions.get ( runtimeContext.getDefaultXform () ) ;
      }
      mPrintPreviewType = xformObj.getExtension () ;
      trace.traceUser ( this, "Preview extension=" + mPrintPreviewType ) ;
    }


    // Both data-driven modes count as signon with data; INDIRECT differs from DATA only by forcing
    // a reload after signon.
    if ( ( mSignonMode == DOC_ASF_SIGNONDATA ) || ( mSignonMode == DOC_ASF_SIGNONINDIRECT ) )
      mbSigndata = true ;
    mUser = user ;
    mFormattedUser = DocBasics.fillUpAndSize ( mUser, 8 ) ;
    mPassword = password ;
    mHostNickName = hostNickName ;
    mFormattedHostNickName = DocBasics.fillUpAndSize ( mHostNickName, 16 ) ;
    mDefLanguage = language ;
    mCurLanguage = mDefLanguage ;
    mPreviewDirectory = previewDir ;
    mSignondata = aData ;
    mReturnURL = ( String ) mSignondata.get ( "docreturl" ) ;
    // The preview extension is kept in lower case, so a configured "PDF" becomes "pdf".
    if ( mPrintPreviewType != null )
      mPrintPreviewType = mPrintPreviewType.toLowerCase () ;


    DocTracer.getInstance ().traceConstructor ( this, concat ( new String [] { "created by ", creatorName } ) ) ;

    mObjList = new Vector<> () ;

    // Each later stage runs only while mError is still false, so the first recorded error ends
    // construction.
    if ( !mError )
    {
      try
      {
        // retrieve installation settings
        DocConfigObject xconfig = DocConfigObject.getInstance () ;

        // may be null
        DocCfgTestEnvObject xtestEnv = xconfig.getTestEnvConfigObject () ;

        // decide whether to reroute logon through fileproxy
        if ( xtestEnv == null || !xtestEnv.isFileProxyEnabled () )
        {
          // build ASF proxy object, add it to session object
          tracePerformance ( new String [] {"creating DocASFProxy instance for hostnickname=" + mHostNickName } ) ;
          // The real host proxy is used unless a test environment exists and enables the file
          // proxy; only this proxy gets the button set and the active transform.
          mASFProxy = new DocASFProxy ( mHostNickName ) ;

          setButtonHostParameters ( mASFProxy, "", mButtonSet, "" ) ;

          mASFProxy.setActiveTransformName ( mActiveTransformName ) ;
          mFileProxy = false ;
        }
        else
        {
          // build ASF fileproxy object, add it to session object
          tracePerformance ( new String [] {"creating DocASFFileProxy instance." } ) ;
          mASFProxy = new DocASFFileProxy () ;
          mFileProxy = true ;
        }
      }
      catch ( Exception e )
      {
        setError ( "DOC1116E", "DOC1102E", null, e.toString () , e, "DocASFSession 1" ) ;
        return ;
      }
      catch ( Error e )
      {
        // Errors are caught apart from exceptions, and their stack trace is kept as text in
        // mErrorTrace because no throwable is passed to setError.
        ByteArrayOutputStream baos = new ByteArrayOutputStream () ;
        PrintStream ps = new PrintStream ( baos ) ;
        setError ( "DOC1116E", "DOC1102E", null, e.toString () , null, "DocASFSession 2" ) ;
        e.printStackTrace ( ps ) ;
        mErrorTrace = baos.toString () ;
        return ;
      }

      if ( mASFProxy == null )
      {
        setError ( "DOC1116E", "DOC1102E", "", "The ASF proxy object is null.", null, "DocASFSession 3" ) ;
        return ;
      }
    }

    // signon at host server
    if ( !mError )
    {
      // An undefined signon mode skips signon and leaves signonResult null, which the check below
      // reports as a signon failure.
      switch ( mSignonMode )
      {
        // normal signon
        case DOC_ASF_SIGNONEXPLICIT:
          signonResult = signonEx ( gilName, timestamp, sessionInfo ) ;
          break ;
        // implicit signon
        case DOC_ASF_SIGNONIMPLICIT:
          signonResult = signonImp ( gilName, timestamp, sessionInfo ) ;
          break ;
        case DOC_ASF_SIGNONDATA:
          signonResult = signonData ( gilName, timestamp, sessionInfo ) ;
          break ;
        case DOC_ASF_SIGNONINDIRECT:
          signonResult = signonData ( gilName, timestamp, sessionInfo ) ;
          mForceReload = true ;
          break ;
        // do not signon = undefined signon mode
      }
    }

    // end immediately if error occurred
    if ( ( !mError ) && ( !mOneTimeObject ) &&
       ( ( ( signonResult == null ) || ( signonResult.length () == 0 ) ) ) )
    {
      String messageNumber = null ;
      // Explicit and data signon report DOC1132E; implicit, indirect and any other mode report
      // DOC1131E.
      if ( ( mSignonMode == DOC_ASF_SIGNONEXPLICIT ) || ( mSignonMode == DOC_ASF_SIGNONDATA ) )
        messageNumber = "DOC1132E" ;
      else
        messageNumber = "DOC1131E" ;
      setError ( "DOC1118E", messageNumber, mUser, null, null, "DocASFSession 4" ) ;
      // Preview, one-time and reload state is cleared so a failed signon leaves none of it behind.
      mPreviewFileName = null ;
      mOneTimeObject = false ;
      mForceReload = false ;
      return ;
    }

    // generate XML object from signon result
    if ( ( !mError ) && ( !mOneTimeObject ) )
    {
      LRRObj = generateXMLObject ( signonResult ) ;
      // A pending host message is attached to the user properties only for implicit and data
      // signon.
      if ( ( mSignonMode == DOC_ASF_SIGNONIMPLICIT ) || ( mSignonMode == DOC_ASF_SIGNONDATA ) )
      {
        if ( ( getHostMessage () != null ) && ( getHostMessage ().length () != 0 ) )
          LRRObj.getUserPropObject ().addPendingMessage ( getHostMessage () ) ;
      }
    }

    // add regular objects and history list to session object
    if ( ( !mError ) && ( !mOneTimeObject ) )
    {
      // get history list in case of implicit signon
      if ( mSignonMode == DOC_ASF_SIGNONIMPLICIT )
      {
        // History entries are pushed before the root object, so the root object ends up on top of
        // the stack that isRequestValidforSessionState reads.
        historyList =  LRRObj.getASFHistList () ;
        if ( historyList == null )
        {
          setError ( "DOC1119E", "DOC1177E", "", "The history list object is null!", null, "DocASFSession 5" ) ;
          return ;
        }

        trace (
          new String[] {
          "HistoryList for implicit signon has length ",
          String.valueOf ( historyList.length ) } ) ;
        for ( int indexObjects = 0 ; indexObjects < historyList.length ; indexObjects++ )
        {
          trace ( new String [] { "vHistoryList[", String.valueOf ( indexObjects ), "]=",
            historyList [indexObjects].toString () } ) ;
          mObjList.add ( historyList [indexObjects] ) ;
        }
      }
      try
      {
        // Only an object tagged "LRR", in any letter case, is checked for a needed rescan.
        if ( (LRRObj.getASFObjectTagName ()).equalsIgnoreCase ( "LRR" ) )
          LRRObj.checkRescanRequired () ;
        // If the rescan check throws, the root object is never pushed and the stack keeps only the
        // history entries.
        mObjList.add ( LRRObj ) ;
      }
      catch ( Exception e )
      {
        setError ( "DOC1118E", "DOC1108E", "", e.toString () , e, "DocASFSession 6" ) ;
      }
    }
  }
  // =========================================================================================
  // PUBLIC FUNCTIONS
  // =========================================================================================

  public final int getLastCommandIndex ()
  {
    return mLastCommandIndex ;
  }
  public final boolean getImplicitCancel ()
  {
    return mImplicitCancel ;
  }

  // reports whether the host proxy is busy ("Y") or not ("N")
  public final String isBusy ()
  {
    String busy = null ;

    if ( mASFProxy.isBusy () )
      busy = "Y" ;
    else
      busy = "N" ;

    return busy ;
  }

  // ---------------------------------------------------------------------------
  // check if incoming command request (cmd) can be
  // allowed for current object
  //
  public final boolean isRequestValidforSessionState ( int commandRequest )
  {
    boolean requestValid = false;
    Object vObjStackTop = null;
    int requestTag = -1;

    if ( mObjList.size () > 0 )
    {
      // get object at top of stack (last element)
      vObjStackTop = mObjList.get ( mObjList.size () - 1 ) ;

      if ( vObjStackTop instanceof DocASFRootObject )
      {
        // map internal ASF tag code to an index
        requestTag =
          DocBasics.getIndexFromXMLTag ( ( ( DocASFRootObject ) vObjStackTop ).getASFObjectTagName () ) ;

        boolean tagFound = false ;
        // lookup table for allowable commands
        for ( int arrayRow = 0 ;
        ( ( arrayRow < XML_TAG_ALLOWS_CMD_ARR.length ) && ( !tagFound ) ) ;
        arrayRow++ )
        {
          // Column 0 of each row is the tag index and the rest are the allowed commands; for
          // example, tag index 68 allows command 64, but tag index 6 does not.
          if ( XML_TAG_ALLOWS_CMD_ARR [arrayRow] [0] == requestTag )
          {
            // The search stops at the first row whose tag matches, so a later row for the same tag
            // would be ignored.
            tagFound = true ;
            // found entry, check if command received is allowed
            for ( int arrayColumn = 1 ;
            ( ( arrayColumn < XML_TAG_ALLOWS_CMD_ARR [arrayRow].length ) && ( !requestValid ) ) ;
            arrayColumn++ )
              if ( XML_TAG_ALLOWS_CMD_ARR [arrayRow] [arrayColumn] == commandRequest )
                requestValid = true ;
          }
        }
      }
    }
    else
    {
      // commands allowed while the object stack is empty
      switch ( commandRequest )
      {
        // With an empty stack, only commands 25, 26, 38 and 45 are accepted; any other command
        // logs two trace lines, this one and the general one below.
        case 25:
        case 26:
        case 38:
        case 45:
          requestValid = true ;
          break ;
        default:
          traceError ( new String [] { "Info: Invalid request received (Object Stack size = 0 !!). Being ignored ..." } ) ;
          break ;
      }
    }
    if ( !requestValid )
    {
      traceError ( new String [] { "Info: Invalid request (", String.valueOf ( commandRequest ), ") received. Being ignored ..." } ) ;
    }
    return requestValid ;
  }

  /**
   * Records one request as "key=<value>" pairs in the map's iteration order, e.g. {a=1, b=2} may
   * give "a=<1>b=<2>"; a null map records nothing.
   */
  public final void saveCmdRequest ( HashMap aData )
  {
    StringBuffer reString = new StringBuffer () ;
    if ( aData != null )
    {
      Set keySet = aData.keySet () ;
      Iterator iter = keySet.iterator () ;
      String key = null ;
      String value = null ;
      while ( iter.hasNext () )
      {
        key = ( String ) iter.next () ;
        // The session entry is skipped because every other value is cast to String.
        if ( !key.equals ( "HTTP_SESSION" ) )
        {
          value = ( String ) aData.get ( key ) ;
          reString.append ( key ).append ( "=" ) ;
          reString.append ( "<" ).append ( value ) ;
          reString.append ( ">" ) ;
        }
      }
      mRequestList.add ( reString.toString () ) ;
      // On the ninth entry, index 1 is dropped, so the list holds the very first request followed
      // by the seven most recent ones.
      if ( mRequestList.size () > MAX_REQUEST_COUNT )
        mRequestList.remove ( 1 ) ; // always keep first element
    }
  }

    /**
     * Builds the reply for the current object stack. Every entry below the top becomes a history
     * list entry keyed by its 1-based position, and the active or one-time object is added last.
     */
    public DocServerReplyObject createServerReplyObject(int aReplyCode, String aReplyId) {

        String vASFObjectTagName = null;
        String vActiveHistObjectTagName = null;
        String vHTMLStream = null;
        DocASFObjectList vASFObjectList = null;
        DocASFObject vASFSelectionTree = null;

        DocASFReference vRootReferenceObject = null;
        DocASFRootObject vXMLObject = null;
        DocASFRootObject vActiveXMLObject = null;
        StringBuffer vStringBuffer = new StringBuffer();

        String vListEntryGILKey = null;
        String vListEntryTitle = null;
        boolean vActive = false;
        boolean vPossible = true;
        boolean vEntryPossible = false;
        int vASFObjectSize = 0;
        int vActiveObjNumber = -1;

        int vLastEntry = 0;

        trace(new String[] { "++++ createServerReplyObject() started" });

        vASFObjectSize = mObjList.size();

        if (vASFObjectSize < 1) {
            mError = setErrorFlag(true, "createServerReplyObject 1");
        } else {
            vActiveXMLObject = getActiveObject();
        }

        if (!mError) {

            if (mOneTimeObject) {

                // For these reply codes the one-time content is parsed as an ASF object, so the
                // reply gets its navigation tree and root reference. For all other codes the
                // content is rendered to HTML.
                switch (aReplyCode) {
                    case 22:
                    case 34:
                    case 35:
                    case 57:
                    case 59:
                        vXMLObject = generateXMLObject(mOneTimeObjContent);
                        vASFSelectionTree = vXMLObject.getNavigationTree();
                        vRootReferenceObject = vXMLObject.getASFObjectReference();
                        break;
                    default:
                        // the plain content of the object can be transferred
                        vStringBuffer.setLength(0);
                        // The stylesheet path is built from the object name, so a one-time object
                        // named "Term" uses "<XSL path>docterm.xsl".
                        vStringBuffer.append(DocConfigObject.getInstance().getXSLPath());
                        vStringBuffer.append("doc");
                        vStringBuffer.append(mOneTimeObjName.toLowerCase());
                        vStringBuffer.append(".xsl");
                        vHTMLStream = convertXMLtoHTML(mOneTimeObjContent, vStringBuffer.toString());
                        trace(new String[] { "vHTMLStream = ", vHTMLStream });
                        break;
                }

                try {
                    vASFObjectTagName = mOneTimeObjName;
                    // The one-time object is not in the list, so every list entry becomes a
                    // history entry.
                    vLastEntry = mObjList.size();
                    if (vASFObjectTagName == null) {
                        throw new Exception("Name or content of one time object is null!");
                    } else if (vASFObjectTagName.length() == 0) {
                        throw new Exception("Name or content of one time object is empty!");
                    }
                } catch (Exception e) {
                    setError("DOC1119E", "DOC1149E", null, e.toString(), e, "createServerReplyObject 2");
                    mOneTimeObject = false;
                    mOneTimeObjName = "";
                    mOneTimeObjContent = "";
                    mError = setErrorFlag(true, "createServerReplyObject 3");
                }

            } else {

                vASFObjectTagName = vActiveXMLObject.getASFObjectTagName();
                vASFSelectionTree = vActiveXMLObject.getNavigationTree();
                vRootReferenceObject = vActiveXMLObject.getASFObjectReference();

                if (vASFObjectTagName == null) {
                    setError("DOC1119E", "DOC1109E", String.valueOf(mObjList.size()), null, null, "createServerReplyObject 4");
                    mError = setErrorFlag(true, "createServerReplyObject 5");
                }
                // The active object is the last list entry and is added separately after the loop,
                // so it is excluded here.
                vLastEntry = mObjList.size() - 1;

            }
        }

        if (!mError) {
            // Signon modes 0 and 2 use list type 1. Every other mode, including the initial -1,
            // uses type 2.
            if (mSignonMode == DOC_ASF_SIGNONEXPLICIT || mSignonMode == DOC_ASF_SIGNONDATA) {

                vASFObjectList = new DocASFObjectList(mCurLanguage, 1);
            } else {

                vASFObjectList = new DocASFObjectList(mCurLanguage, 2);
            }
            if (mOneTimeObject) {
                vActiveObjNumber = -1;
            } else {

                // find the last LRR or menu object in the list
                for (int vMenuNumber = 0; ((vMenuNumber < vASFObjectSize) && !(mError)); vMenuNumber++) {

                    Object vCurrentObj = mObjList.get(vMenuNumber);

                    if (vCurrentObj != null) {
                        // The match is on class name text, not instanceof, so any class whose name
                        // contains "DocASFRootObject" counts.
                        if (vCurrentObj.getClass().getName().indexOf("DocASFRootObject") > -1) {

                            vActiveHistObjectTagName = ((DocASFRootObject) vCurrentObj).getASFObjectTagName();

                            if (vActiveHistObjectTagName == null) {
                                setError("DOC1119E", "DOC1109E", String.valueOf(vMenuNumber + 1), null, null, "createServerReplyObject 6");
                                mError = setErrorFlag(true, "createServerReplyObject 7");
                            } else if (vActiveHistObjectTagName.equalsIgnoreCase("LRR") || vActiveHistObjectTagName.equalsIgnoreCase("Menu")) {

                                vActiveObjNumber = vMenuNumber;
                            }
                        } // vCurrentObj is a DocASFRootObject

                    } else {
                        setError("DOC1119E", "DOC1107E", null, new StringBuffer().append("Object ").append(String.valueOf(vMenuNumber)).append(" is null!").toString(), null, "createServerReplyObject 8");
                        mError = setErrorFlag(true, "createServerReplyObject 9");
                    }
                }
            }
        }

        if (!mError) {
            if (vActiveXMLObject != null) {
                // History entries are marked possible only when isHistoryListSelectionAllowed()
                // returns false. List objects are never marked possible.
                vPossible = !vActiveXMLObject.isHistoryListSelectionAllowed();
            }
            for (int vMenuNumber = 0; ((vMenuNumber < vLastEntry) && !(mError)); vMenuNumber++) {

                Object vCurrentObj = mObjList.get(vMenuNumber);

                if (vCurrentObj != null) {
                    if (vCurrentObj.getClass().getName().indexOf("DocASFRootObject") > -1) {
                        DocASFRootObject vHistXMLObject = (DocASFRootObject) vCurrentObj;
                        vActiveHistObjectTagName = vHistXMLObject.getASFObjectTagName();
                        vListEntryTitle = vHistXMLObject.getASFObjectTitle();
                        vEntryPossible = false;
                    } else {
                        DocASFHistList.HistoryEntry vHistEntry = (DocASFHistList.HistoryEntry) vCurrentObj;
                        vActiveHistObjectTagName = "Menu";
                        vListEntryTitle = vHistEntry.getTitle();
                        vEntryPossible = vPossible;
                    }
                }

                trace(new String[] { "History object ", String.valueOf(vMenuNumber), ": ", vListEntryTitle, " (", vActiveHistObjectTagName, ")" });

                if (vActiveHistObjectTagName == null || vListEntryTitle == null) {
                    setError("DOC1119E", "DOC1109E", String.valueOf(vMenuNumber + 1), null, null, "createServerReplyObject 10");
                    mError = setErrorFlag(true, "createServerReplyObject 11");
                }

                if (vMenuNumber == vActiveObjNumber) {
                    vActive = true;
                } else {
                    vActive = false;
                }
                vStringBuffer.setLength(0);

                // The key of a history entry is its 1-based position, so index 0 gives "1".
                vStringBuffer.append(String.valueOf(vMenuNumber + 1));
                vListEntryGILKey = vStringBuffer.toString();

                vASFObjectList.addEntry(vActiveHistObjectTagName, vListEntryGILKey, vListEntryTitle, vEntryPossible, vActive);
            }

        }
        System.err.println("mError = " + mError);

        if (!mError) {

            System.err.println("vActiveObjNumber = " + vActiveObjNumber);

            // The final entry is active when it is the last LRR or Menu itself, or when none was
            // found. None is ever found for a one-time object.
            if ((vActiveObjNumber == (mObjList.size() - 1)) || (vActiveObjNumber == -1)) {
                vActive = true;
            } else {
                vActive = false;
            }
            System.err.println("vCurrentActive = " + vActive);

            vListEntryTitle = vActiveXMLObject.getASFObjectTitle();

            System.err.println("vActiveXMLObject = " + vActiveXMLObject);
            System.err.println("vCurrentObjectTitle = " + vListEntryTitle);

            vStringBuffer.setLength(0);
            // The key of the final entry follows the history entries. With 4 objects the history
            // entries are "1" to "3" and the active object is "4"; a one-time object gets "5".
            vStringBuffer.append(String.valueOf(vLastEntry + 1));
            vListEntryGILKey = vStringBuffer.toString();

            vASFObjectList.addEntry(vASFObjectTagName, vListEntryGILKey, vListEntryTitle, false, vActive);

        }

        // The one-time fields are cleared even after an error, so a one-time object appears in one
        // reply only.
        mOneTimeObject = false;
        mOneTimeObjName = "";
        mOneTimeObjContent = "";

        DocServerReplyObject reply = new DocServerReplyObject(aReplyId);

        reply.setASFObjectList(vASFObjectList);

        reply.setSessionId(mSessionIDFull);
        reply.setASFSelectionTree(vASFSelectionTree);
        reply.setRootReferenceObject(vRootReferenceObject);
        reply.setHTMLData(vHTMLStream);
        // User properties always come from the first "UPrp" object of the active object, even when
        // a one-time object is shown.
        if (vActiveXMLObject != null) {
            reply.setASFUserProperties((DocASFUserProp) vActiveXMLObject.getXMLTreeRoot().getFirstObject("UPrp"));
        }
        reply.setSignonMode(mSignonMode);
        trace(new String[] { "++++ createServerReplyObject() ended" });
        return reply;
    }

    /**
     * A null or empty argument string is reported and stored as "". The previous value is not
     * kept.
     */
    public void setSearchParameters(String aCaller, String aSPSearchArguments) {

        tracePerformance(new String[] { "setSearchParameters() called with \"", aSPSearchArguments, "\" by ", aCaller });

        if (aSPSearchArguments != null && aSPSearchArguments.length() != 0) {

            mSPSearchArguments = aSPSearchArguments;

        } else {
            setError("DOC1119E", "DOC1175E", "", "The search parameter list is empty!", null, "setSearchParameters");
            mSPSearchArguments = "";
        }
    }

    /**
     * A null or empty argument string is reported and stored as "". The previous value is not
     * kept.
     */
    public void setCmdSearchParameters(String aCaller, String aCmdSearchArguments) {

        tracePerformance(new String[] { "setCmdSearchParameters() called with \"", aCmdSearchArguments, "\" by ", aCaller });

        if (aCmdSearchArguments != null && aCmdSearchArguments.length() != 0) {

            mCmdSearchArguments = aCmdSearchArguments;

        } else {
            setError("DOC1119E", "DOC1175E", "", "The search parameter list is empty!", null, "setCmdSearchParameters");
            mCmdSearchArguments = "";
        }
    }

    public void process(String aCaller, String aCommandList, HashMap aSessionMap) {
        processNew(aCaller, aCommandList, aSessionMap);
    }

    public void processNew(String aCaller, String aCommandList, HashMap aSessionMap) {
        DocTracer vMyTracer = DocTracer.getInstance();
        String vCommand = null;

        DocASFRootObject vActiveObject = null;

        // This runs before the list is checked, so it also runs for a null or empty command list.
        rememberButtonCode(aCommandList, aSessionMap);

        trace(new String[] { "++++ DocASFSession.processNew() called with \"", aCommandList, "\" by ", aCaller, " with Delimiter=",
                "&sep;" });

        if (aCommandList != null && aCommandList.length() > 0) {

            try {

                // String.split takes a regular expression, but "&sep;" contains no metacharacters,
                // so the list is split on the literal sequence. Trailing empty pieces are dropped,
                // so "a&sep;" gives one command. An empty piece at the front or in between, as in
                // "a&sep;&sep;b", throws below and abandons the whole list.
                String[] theCommands = aCommandList.split("&sep;");

                if (theCommands != null && theCommands.length > 0) {
                    int vNbrTCommands = theCommands.length;
                    for (int i = 0; i < vNbrTCommands; i++) {

                        vCommand = theCommands[i];

                        if (vCommand == null || vCommand.length() <= 0) {
                            throw new Exception("DocASFSession processNew() Invalid aCommandList = " + aCommandList + " contained  null or empty command using separator &sep; ");
                        }

                        tracePerformance(new String[] { "processing command \"", vCommand, "\"." });

                        // check whether the command is a command for the history selection list
                        if (vCommand.toLowerCase().indexOf("hselect") > 0) {
                            trace(new String[] { "processNew() Command ", vCommand, " is a history command." });
                            processHistoryCommand(vCommand);

                        }
                        // check the command is a command to handle the structure stack of ASF objects
                        else if (processStructureCommand(vCommand)) {
                            trace(new String[] { "processNew() Command ", vCommand, " is a structure command." });

                        }
                        // check the command is an object command
                        else {
                            // The active object is fetched again for every object command because
                            // earlier commands in the same list may have changed the object stack.
                            vActiveObject = getActiveObject();

                            if (mError) {
                                tracePerformance(new String[] { "processNew() Error while processing the command list." });
                                // An error stops the loop, so the rest of the command list is not
                                // processed.
                                return;
                            }

                            if (vActiveObject.checkCommand(vCommand)) {
                                trace(new String[] { "processNew() Command ", vCommand, " is an object command." });

                                try {

                                    vActiveObject.applyCommand(vCommand, mCurLanguage);
                                } catch (Exception e) {
                                    setError("DOC1119E", "DOC1103E", vCommand, e.toString(), e, "process 1");
                                    traceError(new String[] { "processNew() Error while processing the command list." });
                                    return;
                                }

                                // check if it is the implicit cancelation resulting from a state change
                            } else if (vCommand.toLowerCase().indexOf("implicitcancel") > -1) {

                                mImplicitCancel = true;

                                trace(new String[] { "processNew(): Command ", vCommand, " is an impicit cancel command." });

                            } else { // session command
                                trace(new String[] { "processNew() Processing command ", vCommand, " as session command." });
                                processSessionCommand(vActiveObject, vCommand, aSessionMap);

                            }
                        }

                    } // for (i = 0 ; i < theCommands.length ; i++)
                } // theCommands.length > 0

            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommandList, e.toString(), e, "process 2");
                traceError(new String[] { "processNew() Error while processing the command list." });
                return;
            }

            tracePerformance(new String[] { "processNew() The command list is processed." });
        } else {
            tracePerformance(new String[] { "processNew() called with empty command list by", aCaller, "." });
        }
    }

    /**
     * Unlike processNew, a command rejected by checkCommand always goes to processSessionCommand,
     * since there is no implicitcancel branch. An empty but non-null list is run through the
     * tokenizer instead of being reported as empty.
     */
    public void processOld(String aCaller, String aCommandList, HashMap aSessionMap) {

        String[] vCommands;
        String vCommand = null;

        DocASFRootObject vActiveObject = null;

        trace(new String[] { "DocASFSession.processOld() called with \"", aCommandList, "\" by ", aCaller, " with Delimiter " });

        if (aCommandList != null) {

            try {

                // split() takes "&sep;" as one separator. Empty pieces, as in "a&sep;&sep;b", are
                // skipped.
                vCommands = aCommandList.split("&sep;");

                for (int vIdx = 0; vIdx < vCommands.length; vIdx++) {
                    vCommand = vCommands[vIdx];

                    if (vCommand.length() == 0) {
                        continue;
                    }

                    tracePerformance(new String[] { "processing command \"", vCommand, "\"." });

                    // check whether the command is a command for the history selection list
                    if (vCommand.toLowerCase().indexOf("hselect") > 0) {

                        trace(new String[] { "Command ", vCommand, " is a history command." });
                        processHistoryCommand(vCommand);

                    }
                    // check the command is a command to handle the structure stack of ASF objects
                    else if (processStructureCommand(vCommand)) {

                        trace(new String[] { "Command ", vCommand, " is a structure command." });

                    }
                    // check the command is an object command
                    else {

                        vActiveObject = getActiveObject();

                        if (mError) {
                            tracePerformance(new String[] { "Error while processing the command list." });
                            return;

                        }

                        if (vActiveObject.checkCommand(vCommand)) {
                            trace(new String[] { "Command ", vCommand, " is an object command." });

                            try {
                                vActiveObject.applyCommand(vCommand, mCurLanguage);
                            } catch (Exception e) {
                                setError("DOC1119E", "DOC1103E", vCommand, e.toString(), e, "process 1");
                                traceError(new String[] { "Error while processing the command list." });
                                return;
                            }

                        }
                        // session command
                        else {
                            trace(new String[] { "Processing command ", vCommand, " as session command." });
                            processSessionCommand(vActiveObject, vCommand, aSessionMap);

                        }

                    }

                }

            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommandList, e.toString(), e, "process 2");
                traceError(new String[] { "Error while processing the command list." });
                return;
            }

            tracePerformance(new String[] { "The command list is processed." });
        } else {
            tracePerformance(new String[] { "Method process() called with empty command list by", aCaller, "." });
        }

    }

    private void processHistoryCommand(String aCommand) {

        DocASFRootObject vSelectedObject = null;
        DocASFRootObject vActiveXMLObject = null;
        DocASFRootObject vRestoredXMLObject = null;
        DocASFHistList.HistoryEntry vSelectedHistEntry = null;
        String vMenuNumberText = "";
        String vHistArgument = "";
        String vActiveObjectTagName = "";
        String vSelectedObjectTagName = "";
        String vXMLStream = "";
        String vGILKey = "";
        int vMenuNumber = 1;
        int vCmdPos = -1;
        DocTracer vMyTracer = DocTracer.getInstance();
        boolean vIsRootObject = true;

        vMyTracer.traceUser(this, "processHistoryCommand()" + " Before getActiveObject()" + " " + " aCommand" + "=" + aCommand);

        vActiveXMLObject = getActiveObject();
        if (mError) {
            return;
        }

        // get the history entry the user selected
        try {
            // The text before the first '-' selects the action. Without a '-', indexOf gives -1,
            // substring throws, and the error is reported as DOC1105E.
            vCmdPos = aCommand.indexOf("-");
            vHistArgument = aCommand.substring(0, vCmdPos);
            vMyTracer.traceUser(this, "processHistoryCommand()" + " " + "vHistArgument" + "=" + vHistArgument);

            // The "LRR" and "Parm" prefixes only save the active object and leave the object list
            // as it is.
            if (vHistArgument.equalsIgnoreCase("LRR")) {
                implicitSave(vActiveXMLObject, true, true);
                return;
            } else if (vHistArgument.equalsIgnoreCase("Parm")) {
                implicitSave(vActiveXMLObject, false, true);
                return;
            }

            vMenuNumberText = aCommand.substring(0, vCmdPos);
            // The number is 1-based, like the GIL keys in the reply list, so "3-..." selects index
            // 2.
            vMenuNumber = Integer.parseInt(vMenuNumberText);
            vMenuNumber--;
        } // try
        catch (Exception e) {
            setError("DOC1119E", "DOC1105E", aCommand, e.toString(), e, "processHistoryCommand 1");
            return;
        }

        vMyTracer.traceUser(this, "processHistoryCommand()" + " " + "vMenuNumber,mObjList.size()" + "=" + vMenuNumber + "," + mObjList.size());

        // Only the upper bound is checked. "0-..." gives -1, the get below then throws, and the
        // error is reported as DOC1113E.
        if (vMenuNumber < mObjList.size()) {

            trace(new String[] { "The menu number ", String.valueOf(vMenuNumber), " of the command ", aCommand, " is valid." });

        } else {
            setError("DOC1119E", "DOC1106E", String.valueOf(vMenuNumber), "", null, "processHistoryCommand 7");
            return;

        }

        // reset the host status to no message
        resetHostMessage();

        vActiveObjectTagName = vActiveXMLObject.getASFObjectTagName();

        trace(new String[] { "The active tag name is  ", vActiveObjectTagName });

        // Get the object the user selected
        try {

            trace(new String[] { "Before get item of mObjList with vMenuNumber =  ", String.valueOf(vMenuNumber) });

            Object vObjectListObject = mObjList.get(vMenuNumber);

            trace(new String[] { "After get item of mObjList with vMenuNumber =  ", String.valueOf(vMenuNumber) });

            if (vObjectListObject instanceof DocASFRootObject) {

                vSelectedObject = (DocASFRootObject) vObjectListObject;

                if (vSelectedObject == null)
                    trace(new String[] { "vSelectedObject is null  " });

                vSelectedObjectTagName = vSelectedObject.getASFObjectTagName();
                vIsRootObject = true;

                trace(new String[] { "The XML tag name of the active object is ", vActiveObjectTagName, ". The XML tag name of the selected object is ", vSelectedObjectTagName, "." });

            } else {
                // a menu is only kept as a history entry
                trace(new String[] { "vObjectListObject not instanceof DocASFRootObject " });
                vIsRootObject = false;
                vSelectedHistEntry = (DocASFHistList.HistoryEntry) vObjectListObject;
                vSelectedObjectTagName = "Menu";

            }

        } catch (Exception e) {
            setError("DOC1119E", "DOC1113E", "", "Error accessing the selected object!", null, "processHistoryCommand 2");
            return;
        }

        vMyTracer.traceUser(this, "processHistoryCommand() : vActiveTagName = " + vActiveObjectTagName);

        // LRR, Param or Term: Jumping back to menu
        if ((vActiveObjectTagName.equalsIgnoreCase("LRR") || vActiveObjectTagName.equalsIgnoreCase("PaLi")
                || vActiveObjectTagName.equalsIgnoreCase("Term")) && vSelectedObjectTagName.equalsIgnoreCase("Menu")) {

            vMyTracer.traceUser(this, "processHistoryCommand() Jump back from Window with vActiveTagName " + vActiveObjectTagName + " to Menu ");
            // get GIL key of active object
            vGILKey = vActiveXMLObject.getASFObjectGILKey();

            DocTracer.getInstance().traceUser(this, "processHistoryCommand() vGILKey = " + vGILKey);

            // the termination object has no GIL key, take the one of the object before it
            if (vGILKey == null && vActiveObjectTagName.equalsIgnoreCase("Term")) {
                try {
                    vGILKey = ((DocASFRootObject) mObjList.get(mObjList.size() - 2)).getASFObjectGILKey();
                } catch (Exception e) {
                    setError("DOC1119E", "DOC1109E", String.valueOf(mObjList.size() - 2), e.toString(), e, "processHistoryCommand 3");
                    return;
                }

            }

            if (!vActiveObjectTagName.equalsIgnoreCase("Atdp")) {

                if (vGILKey == null || vGILKey.length() <= 0) {
                    setError("DOC1119E", "DOC1113E", "", "The GIL key is null or empty!", null, "processHistoryCommand 5");
                    return;
                }

                try {
                    setProxyButtonCode(mASFProxy, buttonCode, "processHistoryCommand 1");
                    if (vIsRootObject) {
                        trace(new String[] { "Destroying LRR with GIL key ", vGILKey, " for command ", aCommand, "." });
                        mASFProxy.destroyLRR(vGILKey, "W", mCurLanguage);
                        proxy2returnMap();
                        retrieveHostMessage();

                    } else {
                        // get the XML of the selected menu together with destroying the LRR
                        mASFProxy.suppressXML(false);
                        trace(new String[] { "Destroying LRR with GIL key ", vGILKey, " and get XML for GIL key ", vSelectedHistEntry.getName(), "." });
                        vXMLStream = mASFProxy.destroyLRRgetXML(vGILKey, vSelectedHistEntry.getName(), "W", mCurLanguage);
                        proxy2returnMap();
                        retrieveHostMessage();
                    }
                    mForceReload = true;

                } catch (Exception e) {
                    setError("DOC1119E", "DOC1148E", vGILKey, e.toString(), e, "processHistoryCommand 4");
                    return;
                }
            }

        }
        // other cases
        else {

            vMyTracer.traceUser(this, "processHistoryCommand() Not Jumping back to menu from Paragraph  Selection, Parameter Prompting or Termination.");

            if (vActiveObjectTagName.equalsIgnoreCase("PaLi")) {
                vMyTracer.traceUser(this, "processHistoryCommand() Jumping back from Param to LRR");
                implicitSave(vActiveXMLObject, false, false);
            }

            if (vActiveObjectTagName.equalsIgnoreCase("Term") && mAlternateTermination) {
                vMyTracer.traceUser(this, "processHistoryCommand() Jumping back from Altterm  to Param or LRR");
                implicitSave(vActiveXMLObject, false, false);
            }

            if (vSelectedObjectTagName.equalsIgnoreCase("LRR") && mReloadLRRFromHost) {
                // The flag is cleared before the host call, so a failed reload is not tried again
                // on the next selection.
                mReloadLRRFromHost = false;
                // The tag "LRR" is only set on the DocASFRootObject path, so vSelectedObject is
                // set here.
                vGILKey = vSelectedObject.getASFObjectGILKey();
                try {
                    trace(new String[] { "Reload the LRR ", vGILKey, " from host." });
                    trace(new String[] { "Enable XML reply for update request" });
                    mASFProxy.suppressXML(false);
                    vXMLStream = mASFProxy.updateLRR(vGILKey, "", mCurLanguage);
                    proxy2returnMap();
                    retrieveHostMessage();
                    if (vXMLStream != null && vXMLStream.length() > 0) {
                        vRestoredXMLObject = generateXMLObject(vXMLStream);
                        // The object is replaced in place. The index stays valid because the list
                        // is only truncated later, and only above this index.
                        mObjList.set(vMenuNumber, vRestoredXMLObject);
                    }
                } catch (Exception e) {
                    setError("DOC1117E", "DOC1137E", vGILKey, e.toString(), e, "processHistoryCommand 5");
                }
            }

            if (!vIsRootObject) {
                // get the menu object from the host
                try {
                    mASFProxy.suppressXML(false);
                    trace(new String[] { "getting MENU XML from host with GIL key ", vGILKey, "." });
                    setProxyButtonCode(mASFProxy, buttonCode, "processHistoryCommand 2");
                    // A history entry keeps only its name, and that name is used as the GIL key to
                    // fetch the menu XML.
                    vXMLStream = mASFProxy.getXMLStreamFromGILKey(vSelectedHistEntry.getName(), mCurLanguage);
                    proxy2returnMap();
                    retrieveHostMessage();
                    mForceReload = true;
                } catch (Exception e) {
                    setError("DOC1119E", "DOC1148E", vGILKey, e.toString(), e, "processHistoryCommand 6");
                    return;
                }
            }

        }

        if (!mError) {
            // all objects above the selected one are deleted
            while (vMenuNumber + 1 < mObjList.size()) {
                trace(new String[] { "Deleting object ", String.valueOf(mObjList.size()), ": ", getActiveName() });
                mObjList.remove(mObjList.size() - 1);
            }

            mForceReload = true;

            if (!vIsRootObject) {
                // the selected menu was only a history entry, it is restored as an object
                vRestoredXMLObject = generateXMLObject(vXMLStream);
                mObjList.set(vMenuNumber, vRestoredXMLObject);
            }

        }
        trace(new String[] { "Enable XML reply for update request" });
        mASFProxy.suppressXML(false);

    }

    /**
 * Holds per-session settings that are set through text commands of the form "keyword=value". It
 * also holds an accumulated string of structure change entries built from move, insert, copy,
 * create and delete commands.
 */

    // ========================================= private methods =========================================

    // replace a character outside single-quoted sections with another character
    private String replaceCHAR(String theString, String aSearchChar, String aReplacementChar) {
        // True while inside a single-quoted section. Characters there are copied unchanged.
        boolean inQuote = false;
        StringBuffer result = new StringBuffer();
        char[] chars = theString.toCharArray();
        int charCount = chars.length;
        int i = 0;
        while (i < charCount) {
            char currentChar = chars[i];
            if (inQuote == false) {
                // Only the first character of the search and replacement arguments is used, so an
                // empty argument throws here.
                if (currentChar == aSearchChar.toCharArray()[0]) {
                    currentChar = aReplacementChar.toCharArray()[0];
                }
                // The opening quote is tested after the replacement step, so the quote itself is
                // copied as is. An unmatched quote leaves the rest of the string unreplaced. For
                // example, replacing '-' with ',' in "A-B'x-y'-C" gives "A,B'x-y',C".
                if (currentChar == "'".toCharArray()[0]) {
                    inQuote = true;
                }
            } else if (currentChar == "'".toCharArray()[0]) {
                inQuote = false;
            }
            result = result.append(currentChar);
            i += 1;
        }
        trace(new String[]{"Replace String before =", theString});
        trace(new String[]{"Replace character     =", aSearchChar});
        trace(new String[]{"Replaced with         =", aReplacementChar});
        trace(new String[]{"Replace String after  =", result.toString()});
        return result.toString();
    }

    /**
     * Process  structure commands
     *
     * @param aCommand - command to process
     * @return true if command has been processed successfully
     */
    private boolean processStructureCommand
            (
                    String aCommand
            ) {
        // Only the structure branches further down use this buffer. Every setting branch returns
        // before it is read.
        StringBuffer sLRRStructureChangeEntry = new StringBuffer();

        // Matching is done on a lowercase copy so keywords are case-insensitive. Values are cut
        // from aCommand so they keep their case. This works only because the indexes found in the
        // copy are applied to the original, which relies on both having equal length.
        String command = "";
        if (aCommand != null) {
            command = aCommand.toLowerCase();
        } else {
            // With a null command, the empty string matches no branch, so the method ends in the
            // unknown-command case and returns false.
            DocTracer.getInstance().traceError(this, "DocASFSession processStructureCommand() aCommand=null");
        }
        // LRR STUFF
        if (command.startsWith("setgilkey")) {
            try {
                // The value is everything after the first '='. A later '=' becomes part of the
                // value.
                mCMDGILKEY = aCommand.substring(command.indexOf("=") + 1, command.length());
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommand, e.toString(), e, "processStructureCommand 1");
                mCMDGILKEY = "";
                return false;
            }
        } else if (command.startsWith("setsavename")) {
            try {
                mLRRSaveName = aCommand.substring(command.indexOf("=") + 1, command.length());
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1141E", aCommand, e.toString(), e, "processStructureCommand 2");
                mLRRSaveName = "";
                return false;
            }
        } else if (command.startsWith("setsaveowner")) {
            try {
                mLRRSaveOwner = aCommand.substring(command.indexOf("=") + 1, command.length());
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1142E", aCommand, e.toString(), e, "processStructureCommand 3");
                mLRRSaveOwner = "";
                return false;
            }
        } else if (command.startsWith("setsavesubject")) {
            try {
                mLRRSaveSubject = aCommand.substring(command.indexOf("=") + 1, command.length());
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1142E", aCommand, e.toString(), e, "processStructureCommand 4");
                mLRRSaveSubject = "";
                return false;
            }
        } else if (command.startsWith("setsavereplace")) {
            try {
                // Only "Y" or "y" enables this. Any other value, including an empty one, sets it
                // to false and still counts as success.
                if (aCommand.substring(command.indexOf("=") + 1, command.length()).equalsIgnoreCase("Y")) {
                    mLRRSaveReplace = true;
                } else {
                    mLRRSaveReplace = false;
                }
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1170E", aCommand, e.toString(), e, "processStructureCommand 5");
                mLRRSaveReplace = false;
                return false;
            }
        } else if (command.startsWith("setprintername")) {
            try {
                mPrinterName = aCommand.substring(command.indexOf("=") + 1, command.length());
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommand, e.toString(), e, "processStructureCommand 6");
                mPrinterName = "";
                return false;
            }
        } else if (command.startsWith("setprintertype")) {
            try {
                mPrinterType = aCommand.substring(command.indexOf("=") + 1, command.length());
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommand, e.toString(), e, "processStructureCommand 6");
                mPrinterType = "";
                return false;
            }
        } else if (command.startsWith("setcopies")) {
            try {
                // A non-numeric value or one outside the int range raises NumberFormatException.
                // The error is reported, the count falls back to 0, and the method returns false.
                mCopies = Integer.parseInt(aCommand.substring(command.indexOf("=") + 1, command.length()));
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommand, e.toString(), e, "processStructureCommand 7");
                mCopies = 0;
                return false;
            }
        } else if (command.startsWith("setleaveterm")) {
            try {
                // The value after '=' is ignored. Any command with this prefix turns the flag on.
                mLeaveTerm = true;
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommand, e.toString(), e, "processStructureCommand 8");
                mLeaveTerm = false;
                return false;
            }
        } else if (command.startsWith("setsaveexit")) {
            try {
                saveAndExit = true;
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommand, e.toString(), e, "processStructureCommand 8");
                saveAndExit = false;
                return false;
            }
        } else if (command.startsWith("setprintactivated")) {
            try {
                // Any value other than "Y" disables printing and still counts as success.
                if (aCommand.substring(command.indexOf("=") + 1, command.length()).toUpperCase().equals("Y")) {
                    mPrintActivated = true;
                } else {
                    mPrintActivated = false;
                }
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommand, e.toString(), e, "processStructureCommand 9");
                mPrintActivated = false;
                return false;
            }
        } else if (command.startsWith("alternatetermination")) {
            try {
                if (aCommand.substring(command.indexOf("=") + 1, command.length()).toUpperCase().equals("Y")) {
                    mAlternateTermination = true;
                } else {
                    mAlternateTermination = false;
                }
                DocTracer.getInstance().traceUser(this, "mAlternateTermination=" + mAlternateTermination);
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommand, e.toString(), e, "processStructureCommand 9a");
                mAlternateTermination = false;
                return false;
            }
        } else if (command.startsWith("setmailactivated")) {
            try {
                if (aCommand.substring(command.indexOf("=") + 1, command.length()).toUpperCase().equals("Y")) {
                    mMailActivated = true;
                } else {
                    mMailActivated = false;
                }
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommand, e.toString(), e, "processStructureCommand 10");
                mMailActivated = false;
                return false;
            }
        } else if (command.startsWith("setprintdocprint")) {
            try {
                mPrintDocPrint = Integer.parseInt(aCommand.substring(command.indexOf("=") + 1, command.length()));
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommand, e.toString(), e, "processStructureCommand 11");
                mPrintDocPrint = 0;
                return false;
            }
        } else if (command.startsWith("setmaildocmail")) {
            try {
                mMailDocMail = Integer.parseInt(aCommand.substring(command.indexOf("=") + 1, command.length()));
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommand, e.toString(), e, "processStructureCommand 12");
                mMailDocMail = 0;
                return false;
            }
        } else if (command.startsWith("setmailsender")) {
            try {
                mMailSender = aCommand.substring(command.indexOf("=") + 1, command.length());
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommand, e.toString(), e, "processStructureCommand 13");
                // After a failure this field holds "" rather than its initial null.
                mMailSender = "";
                return false;
            }
        } else if (command.startsWith("setmailrecipients")) {
            try {
                mMailRecipients = aCommand.substring(command.indexOf("=") + 1, command.length());
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommand, e.toString(), e, "processStructureCommand 14");
                mMailRecipients = "";
                return false;
            }
        } else if (command.startsWith("setmailccs")) {
            try {
                mMailCCs = aCommand.substring(command.indexOf("=") + 1, command.length());
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommand, e.toString(), e, "processStructureCommand 15");
                mMailCCs = "";
                return false;
            }
        } else if (command.startsWith("setmailsubject")) {
            try {
                mMailSubject = aCommand.substring(command.indexOf("=") + 1, command.length());
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommand, e.toString(), e, "processStructureCommand 16");
                mMailSubject = "";
                return false;
            }
        } else if (command.startsWith("setmailformatselectedindex")) {
            try {
                mMailFormatSelectedIndex = Integer.parseInt(aCommand.substring(command.indexOf("=") + 1, command.length()));
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommand, e.toString(), e, "processStructureCommand 17");
                mMailFormatSelectedIndex = 0;
                return false;
            }
        } else if (command.startsWith("setmaildoctemplatename")) {
            try {
                mMailDocTemplateName = aCommand.substring(command.indexOf("=") + 1, command.length());
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommand, e.toString(), e, "processStructureCommand 18");
                mMailDocTemplateName = "";
                return false;
            }
        } else if (command.startsWith("refltd")) {
            try {
                mRefLTDName = aCommand.substring(command.indexOf("=") + 1, command.length());
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommand, e.toString(), e, "processStructureCommand 19");
                mRefLTDName = "";
                return false;
            }
        } else if (command.endsWith("edit")
                || (command.endsWith("reset") && !command.equalsIgnoreCase("lrrreset"))) {
            mEditSP = aCommand;
            return true;
        } else if (command.endsWith("delete")) {
            // *************************************************************************************
            // delete
            // *************************************************************************************
            // DELETE ONE ENTRY
            sLRRStructureChangeEntry.append("DELETEENTRY");
            sLRRStructureChangeEntry.append("(");
            // The "- 1" drops the single separator character before the keyword. For example, "A-1
            // delete" gives "DELETEENTRY(A-1);", which becomes "DELETEENTRY(A,1);" after the dash
            // replacement.
            sLRRStructureChangeEntry.append(aCommand.substring(0, command.lastIndexOf("delete") - 1));
            sLRRStructureChangeEntry.append(")");
            sLRRStructureChangeEntry.append(";");
        } else if (command.indexOf("moveafter") > 0) {
            // *************************************************************************************
            // moveafter
            // *************************************************************************************
            // MOVE ENTRY AFTER ONE OTHER
            sLRRStructureChangeEntry.append("MOVEENTRY");
            sLRRStructureChangeEntry.append("(");
            sLRRStructureChangeEntry.append(aCommand.substring(0, command.indexOf("moveafter") - 1));
            sLRRStructureChangeEntry.append(")");
            sLRRStructureChangeEntry.append(";");
            sLRRStructureChangeEntry.append("AFTER");
            sLRRStructureChangeEntry.append("(");
            // The target starts one character past the keyword, skipping one separator. For "A-1
            // moveafter B-2" the keyword is at 4, the source is "A-1" and the target starts at 4 +
            // 9 + 1 = 14, giving "B-2". After replacement the entry reads
            // "MOVEENTRY(A,1);AFTER(B,2);ENDMOVEENTRY(A,1);".
            sLRRStructureChangeEntry.append(aCommand.substring(command.indexOf("moveafter") + (new String("moveafter")).length() + 1, aCommand.length()));
            sLRRStructureChangeEntry.append(")");
            sLRRStructureChangeEntry.append(";");
            sLRRStructureChangeEntry.append("ENDMOVEENTRY");
            sLRRStructureChangeEntry.append("(");
            // The closing tag repeats the source name, so the entry is bracketed by the same name
            // on both ends.
            sLRRStructureChangeEntry.append(aCommand.substring(0, command.indexOf("moveafter") - 1));
            sLRRStructureChangeEntry.append(")");
            sLRRStructureChangeEntry.append(";");
        } else if (command.indexOf("movebefore") > 0) {
            // *************************************************************************************
            // movebefore
            // *************************************************************************************
            // MOVE ENTRY BEFORE ONE OTHER
            sLRRStructureChangeEntry.append("MOVEENTRY");
            sLRRStructureChangeEntry.append("(");
            sLRRStructureChangeEntry.append(aCommand.substring(0, command.indexOf("movebefore") - 1));
            sLRRStructureChangeEntry.append(")");
            sLRRStructureChangeEntry.append(";");
            sLRRStructureChangeEntry.append("BEFORE");
            sLRRStructureChangeEntry.append("(");
            // Same layout as moveafter, with the target starting 10 + 1 characters past the
            // keyword.
            sLRRStructureChangeEntry.append(aCommand.substring(command.indexOf("movebefore") + (new String("movebefore")).length() + 1, aCommand.length()));
            sLRRStructureChangeEntry.append(")");
            sLRRStructureChangeEntry.append(";");
            sLRRStructureChangeEntry.append("ENDMOVEENTRY");
            sLRRStructureChangeEntry.append("(");
            sLRRStructureChangeEntry.append(aCommand.substring(0, command.indexOf("movebefore") - 1));
            sLRRStructureChangeEntry.append(")");
            sLRRStructureChangeEntry.append(";");
        } else if (command.indexOf("insertafter") > 0) {
            // *************************************************************************************
            // insertafter
            // *************************************************************************************

            // 1. create tag structure
            sLRRStructureChangeEntry.append("INSERTENTRY");
            sLRRStructureChangeEntry.append(";");
            sLRRStructureChangeEntry.append("AFTER");
            sLRRStructureChangeEntry.append("(");
            sLRRStructureChangeEntry.append(aCommand.substring(0, command.indexOf("insertafter") - 1));
            sLRRStructureChangeEntry.append(")");
            sLRRStructureChangeEntry.append(";");

            // 2. if GilKey has been defined, add it as tag
            if (command.indexOf("=") > 0) {
                sLRRStructureChangeEntry.append("GILKEY");
                sLRRStructureChangeEntry.append("(");
                // Everything after the first '=' is taken, so the position name itself must not
                // contain '='.
                sLRRStructureChangeEntry.append(aCommand.substring(command.indexOf("=") + 1, aCommand.length()));
                sLRRStructureChangeEntry.append(")");
                sLRRStructureChangeEntry.append(";");
            }

            // 3. close structure tag
            sLRRStructureChangeEntry.append("ENDINSERTENTRY");
            sLRRStructureChangeEntry.append(";");
        } else if (command.indexOf("insertbefore") > 0) {
            // *************************************************************************************
            // insertbefore
            // *************************************************************************************

            // 1. create tag structure
            sLRRStructureChangeEntry.append("INSERTENTRY");
            sLRRStructureChangeEntry.append(";");
            sLRRStructureChangeEntry.append("BEFORE");
            sLRRStructureChangeEntry.append("(");
            sLRRStructureChangeEntry.append(aCommand.substring(0, command.indexOf("insertbefore") - 1));
            sLRRStructureChangeEntry.append(")");
            sLRRStructureChangeEntry.append(";");

            // 2. if GilKey has been defined, add it as tag
            if (command.indexOf("=") > 0) {
                sLRRStructureChangeEntry.append("GILKEY");
                sLRRStructureChangeEntry.append("(");
                sLRRStructureChangeEntry.append(aCommand.substring(command.indexOf("=") + 1, aCommand.length()));
                sLRRStructureChangeEntry.append(")");
                sLRRStructureChangeEntry.append(";");
            }

            // 3. close structure tag
            sLRRStructureChangeEntry.append("ENDINSERTENTRY");
            sLRRStructureChangeEntry.append(";");
        } else if (command.indexOf("copyafter") > 0) {
            // *************************************************************************************
            // copyafter
            // *************************************************************************************
            // 1. create tag structure
            sLRRStructureChangeEntry.append("INSERTENTRY");
            sLRRStructureChangeEntry.append(";");
            sLRRStructureChangeEntry.append("AFTER");
            sLRRStructureChangeEntry.append("(");
            sLRRStructureChangeEntry.append(aCommand.substring(0, command.indexOf("copyafter") - 1));
            sLRRStructureChangeEntry.append(")");
            sLRRStructureChangeEntry.append(";");
            // 2. if Name and coordinate has been defined, add it as tag
            if (command.indexOf("=") > 0) {
                sLRRStructureChangeEntry.append("FROMCOORDINATES");
                sLRRStructureChangeEntry.append("(");
                sLRRStructureChangeEntry.append(aCommand.substring(command.indexOf("=") + 1, aCommand.length()));
                sLRRStructureChangeEntry.append(")");
                sLRRStructureChangeEntry.append(";");
            }
            // 3. close structure tag
            sLRRStructureChangeEntry.append("ENDINSERTENTRY");
            sLRRStructureChangeEntry.append(";");
        } else if (command.indexOf("copybefore") > 0) {
            // *************************************************************************************
            // copybefore
            // *************************************************************************************
            // 1. create tag structure
            sLRRStructureChangeEntry.append("INSERTENTRY");
            sLRRStructureChangeEntry.append(";");
            sLRRStructureChangeEntry.append("BEFORE");
            sLRRStructureChangeEntry.append("(");
            sLRRStructureChangeEntry.append(aCommand.substring(0, command.indexOf("copybefore") - 1));
            sLRRStructureChangeEntry.append(")");
            sLRRStructureChangeEntry.append(";");
            // 2. if Name and coordinate has been defined, add it as tag
            if (command.indexOf("=") > 0) {
                sLRRStructureChangeEntry.append("FROMCOORDINATES");
                sLRRStructureChangeEntry.append("(");
                sLRRStructureChangeEntry.append(aCommand.substring(command.indexOf("=") + 1, aCommand.length()));
                sLRRStructureChangeEntry.append(")");
                sLRRStructureChangeEntry.append(";");
            }
            // 3. close structure tag
            sLRRStructureChangeEntry.append("ENDINSERTENTRY");
            sLRRStructureChangeEntry.append(";");
        } else if (command.indexOf("createafter") > 0) {
            // *************************************************************************************
            // createafter
            // *************************************************************************************
            sLRRStructureChangeEntry.append("CREATEENTRY");
            sLRRStructureChangeEntry.append(";");
            sLRRStructureChangeEntry.append("AFTER");
            sLRRStructureChangeEntry.append("(");
            sLRRStructureChangeEntry.append(aCommand.substring(0, command.indexOf("createafter") - 1));
            sLRRStructureChangeEntry.append(")");
            sLRRStructureChangeEntry.append(";");
            sLRRStructureChangeEntry.append("ENDCREATEENTRY");
            sLRRStructureChangeEntry.append(";");
        } else if (command.indexOf("createbefore") > 0) {
            // *************************************************************************************
            // createbefore
            // *************************************************************************************
            sLRRStructureChangeEntry.append("CREATEENTRY");
            sLRRStructureChangeEntry.append(";");
            sLRRStructureChangeEntry.append("BEFORE");
            sLRRStructureChangeEntry.append("(");
            sLRRStructureChangeEntry.append(aCommand.substring(0, command.indexOf("createbefore") - 1));
            sLRRStructureChangeEntry.append(")");
            sLRRStructureChangeEntry.append(";");
            sLRRStructureChangeEntry.append("ENDCREATEENTRY");
            sLRRStructureChangeEntry.append(";");
        } else {
            // unknown command
            return false;
        }
        // -----------------------------------------------------
        // - Add created entry to Structure Change STRING
        // -----------------------------------------------------
        aCommand = sLRRStructureChangeEntry.toString();
        // replace '-' by ',' outside quoted sections
        aCommand = replaceCHAR(aCommand, "-", ",");
        // The new entry is combined with the existing string through concat. Entries from earlier
        // calls are kept, and their order follows the call order.
        mLRRStructureChange = concat(new String[]{mLRRStructureChange, aCommand});
        return true;
    }

    /**
 * Java class that represents an ASF session.
 */

	/**
	 * Process for a given ServerRequest command that has been determined.
	 */
	private void processSessionCommand(DocASFRootObject docasfroot, String command, HashMap sessionMap) {
		// Get the tracer singleton
		DocTracer docTracer = DocTracer.getInstance();

		String unresolvedLTDKey = null;
		int position = -1;

		// Store the button code of the request.
		rememberButtonCode(command, sessionMap);

		/*
		 * Cookie handling: if a cookie comes, then we remember its value in this Session object.
		 */
		/* Start Cookie */
		if (mJSESSIONIDCookieVal == null) {
			docTracer.traceUser(this, "<.> About to remember JESSIONID Cookie");
			// Only the first JSESSIONID value is kept; once it is set, this block is skipped and
			// later values in the map are ignored.
			String cookie = (String) sessionMap.get("JSESSIONID");
			if (cookie != null) {
				mJSESSIONIDCookieVal = cookie;
				docTracer.traceUser(this, "<.> JESSIONID Cookie rememered");
			} else {
				docTracer.traceUser(this, "<.> No Cookie found");
			}
		} /* End Cookie */

		/*
		 * Now we know, what to do. Dispatch depending on the command.
		 */
		int cmdID = DocBasics.getIndexFromCommand(command, true);

		// Command IDs come from DocBasics.getIndexFromCommand; any ID without a case falls to the
		// default and is reported as DOC1199E.
		switch (cmdID) {

		case 3: // Menuselect
			processMenuselect(docasfroot);
			break;
		case 20: // Gethelp
			processGethelp(docasfroot, command);
			break;
		// Like the other one-shot fields below, mEditSP is set by an earlier request and required
		// here. It is emptied both after use and on the error path, so a later command never
		// reuses it.
		case 33: // Getstandalonesp
			if (mEditSP == null || mEditSP.length() == 0) {
				setError("DOC1119E", "DOC1151E", command, "", null, "processSessionCommand 3");
				mEditSP = "";
				return;
			}
			processGetStandaloneSP(docasfroot, mEditSP);
			mEditSP = "";
			break;
		case 19: // Getpropertiesbycoor
			// A pending LRR is saved before the properties are fetched, then a pending PaLi; the
			// second argument is true only for the LRR.
			if (checkObject(docasfroot, new String[] { "LRR" }) != null)
				implicitSave(docasfroot, true, false);
			if (checkObject(docasfroot, new String[] { "PaLi" }) != null)
				implicitSave(docasfroot, false, false);
			processGetpropertiesByCoor(docasfroot, command);
			break;
		case 41: // Preview Term

			processPreview(docasfroot, "Term");
			break;
		case 14: // Preview PaLi
			processPreview(docasfroot, "PaLi");
			break;
		case 40: // Quickpreview Term

			processQuickPreview(docasfroot, "Term");
			break;
		case 16: // Quickpreview Pali
			processQuickPreview(docasfroot, "PaLi");
			break;
		case 42: // Leave + Save
			// saveMode is 0 when mAlternateTermination is false, 2 when it and mLeaveTerm are both
			// true, and 1 when only mAlternateTermination is true.
			int saveMode = 0;
			if (mAlternateTermination) {
				if (mLeaveTerm) {
					saveMode = 2;
				} else {
					saveMode = 1;
				}
			}
			explicitSave(docasfroot, "Term", "C", false, saveMode);
			/*
			 * depending on the mLeaveTerm state, the active objects are removed
			 */
			docTracer.traceUser(this,
					"aProcess Test Test !!" + "!" + " mRecentHostRC = " + mRecentHostRC + " mLeaveTerm = " + mLeaveTerm);
			// Runs after explicitSave, so mRecentHostRC holds that save's return code when the
			// objects are removed.
			doLeaveTermIsTrueProcessing(mRecentHostRC, mLeaveTerm, true, true);
			break;
		case 7: // Finish LRR
			processFinish(docasfroot, "LRR");
			break;
		case 12: // Finish PaLi
			processFinish(docasfroot, "PaLi");
			break;
		case 64: // Finish Atdp
			processFinish(docasfroot, "Atdp");
			break;
		case 28: // Exit
			processExit1();
			break;
		case 29: // Exit
			processExit2();
			break;
		case 15: // Quickpreview LRR
			processQuickPreview(docasfroot, "LRR");
			break;

		case 13: // Preview LRR
			processPreview(docasfroot, "LRR");
			break;
		case 10: // Reset
			processLrrreset(docasfroot, command);
			break;

		// Resume also requires the save name; all four save fields are reset whether resume runs
		// or the name is missing.
		case 8: // resume
			if (mLRRSaveName == null || mLRRSaveName.length() == 0) {
				setError("DOC1119E", "DOC1154E", command, "", null, "processSessionCommand 4");
				mLRRSaveName = "";
				mLRRSaveOwner = "";
				mLRRSaveSubject = "";
				mLRRSaveReplace = false;
				return;
			}
			processLrrresume(docasfroot, command);
			mLRRSaveName = "";
			mLRRSaveOwner = "";
			mLRRSaveSubject = "";
			mLRRSaveReplace = false;
			break;
		case 32: // Listgetsp
			if (mEditSP == null || mEditSP.length() == 0) {
				setError("DOC1119E", "DOC1151E", command, "", null, "processSessionCommand 2");
				mEditSP = "";
				return;
			}
			processListgetsp(docasfroot, mEditSP);
			// reset mEditSP after processing
			mEditSP = "";

			break;
		case 34: // Listgetltd
			processListgetLTD(docasfroot, mEditSP);
			break;

		case 4: // Lrrgetsp
			if (mEditSP == null || mEditSP.length() == 0) {
				setError("DOC1119E", "DOC1151E", command, "", null, "processSessionCommand 1");
				mEditSP = "";
				return;
			}
			processLrrgetsp(docasfroot, mEditSP);
			// reset mEditSP after processing
			mEditSP = "";

			break;
		// -------- SPList commands
		case 21: // Getspsearchparameters
			processGetSPSearchParameters();
			break;
		case 22: // Getsplist
			if (mSPSearchArguments == null || mSPSearchArguments.length() == 0) {
				// The search arguments must have been set by an earlier request; this error passes
				// an empty command.
				setError("DOC1119E", "DOC1176E", "", "", null, "processSessionCommand 8");
				mSPSearchArguments = "";
				return;
			}
			processGetSPList();
			// reset mSPSearchArguments after processing
			mSPSearchArguments = "";
			break;

		// -------- LRRSave commands
		case 11: // Save PaLi
			if (mLRRSaveName == null || mLRRSaveName.length() == 0) {
				setError("DOC1119E", "DOC1154E", command, "", null, "processSessionCommand 6");
				mLRRSaveName = "";
				mLRRSaveOwner = "";
				mLRRSaveSubject = "";
				mLRRSaveReplace = false;
				return;
			}
			explicitSave(docasfroot, "PaLi", "S", false, 0);

			// reset mLRRSaveName after processing
			mLRRSaveName = "";
			mLRRSaveOwner = "";
			mLRRSaveSubject = "";
			mLRRSaveReplace = false;
			break;
		case 6: // Save LRR
			/*
			 * Name has been set previously?
			 */
			if (mLRRSaveName == null || mLRRSaveName.length() == 0) {
				setError("DOC1119E", "DOC1154E", command, "", null, "processSessionCommand 5");
				mLRRSaveName = "";
				mLRRSaveOwner = "";
				mLRRSaveSubject = "";
				mLRRSaveReplace = false;
				return;
			}
			explicitSave(docasfroot, "LRR", "S", false, 0);

			// Called after the save, so the objects are removed only if saveAndExit was set and
			// the save's return code is below 8.
			processSaveExit(mRecentHostRC, saveAndExit, true, true);

			// reset mLRRSaveName after processing
			mLRRSaveName = "";
			mLRRSaveOwner = "";
			mLRRSaveSubject = "";
			mLRRSaveReplace = false;
			break;
		case 5: // Save
			implicitSave(docasfroot, true, false);
			break;
		case 61: // Save LRR with replace
			// The replace commands take their name from dxbsaveName and make no empty-name check,
			// unlike Save LRR, Save PaLi and Save Term.
			mLRRSaveName = dxbsaveName;
			mLRRSaveReplace = true;
			explicitSave(docasfroot, "LRR", "S", true, 0);
			break;
		case 63: // Save Term with replace
			mLRRSaveName = dxbsaveName;
			mLRRSaveReplace = true;
			explicitSave(docasfroot, "Term", "S", true, 0);
			break;

		case 62: // Save PaLi with replace
			mLRRSaveName = dxbsaveName;
			mLRRSaveReplace = true;
			explicitSave(docasfroot, "PaLi", "S", true, 0);
			break;
		case 43: // print
			processImmediatePrint(docasfroot, "Term");
			doLeaveTermIsTrueProcessing(mRecentHostRC, mLeaveTerm, true, true);
			break;
		case 56: // print and mail
			// Print runs before mail, and the leave step follows both.
			processImmediatePrint(docasfroot, "Term");
			processMailonly(docasfroot, "Term", sessionMap);
			doLeaveTermIsTrueProcessing(mRecentHostRC, mLeaveTerm, true, true);
			break;
		case 51: // Mail only
			processMailonly(docasfroot, "Term", sessionMap);
			doLeaveTermIsTrueProcessing(mRecentHostRC, mLeaveTerm, true, true);
			break;

		case 55: // Save and Mail
			// Saves with mode "C" and save mode 0 before mailing, whatever mAlternateTermination
			// holds.
			explicitSave(docasfroot, "Term", "C", false, 0);
			processMailonly(docasfroot, "Term", sessionMap);
			doLeaveTermIsTrueProcessing(mRecentHostRC, mLeaveTerm, true, true);
			break;

		case 39: // Save Term
			if (mLRRSaveName == null || mLRRSaveName.length() == 0) {
				setError("DOC1119E", "DOC1154E", command, "", null, "processSessionCommand 7");
				mLRRSaveName = "";
				mLRRSaveOwner = "";
				mLRRSaveSubject = "";
				mLRRSaveReplace = false;
				return;
			}
			explicitSave(docasfroot, "Term", "S", false, 0);
			// reset mLRRSaveName after processing
			mLRRSaveName = "";
			mLRRSaveOwner = "";
			mLRRSaveSubject = "";
			mLRRSaveReplace = false;
			break;
		case 37: // Cmd L Line
			if (mCMDGILKEY == null || mCMDGILKEY.length() == 0) {
				setError("DOC1119E", "DOC1103E", command, "The GIL key is missing.", null, "processSessionCommand 9");
				mCMDGILKEY = "";
				return;
			}
			processCommandline(docasfroot, mCMDGILKEY);
			// reset mCMDGILKEY after processing
			mCMDGILKEY = "";
			break;
		// Same implicit saves, in the same order, as Getpropertiesbycoor.
		case 18: // Getpropertiesbykey
			if (checkObject(docasfroot, new String[] { "LRR" }) != null)
				implicitSave(docasfroot, true, false);
			if (checkObject(docasfroot, new String[] { "PaLi" }) != null)
				implicitSave(docasfroot, false, false);
			processGetpropertiesByKey(docasfroot, command);
			break;
		case 35: // Retrieve the previously processed search result
			processRetrieveSearchResult();
			break;
		case 36: // Delete the previously processed search result
			trace(new String[] { "Releasing stored search results." });
			mXMLSearchResult = null;
			mForceReload = false;
			break;
		case 58: // Get the search parameter for the next search-try
			processGetCmdSearchParameters();
			break;
		case 57: // Get the optional paragraphs
			docTracer.traceUser(this,
					"In DocASFSession processSessionCommand before processListOptParagraphs() mRefLTDName =" + mRefLTDName);
			processListOptParagraphs(mRefLTDName);
			break;
		case 44: // not supported yet
			mForceReload = false;
			mRecentHostMessage = "Command not supported yet.";
			break;

		default:
			docTracer.traceError(this, "processSessionCommand() Default command  " + command + " with Number " + cmdID
					+ " could not be handled. ");
			setError("DOC1119E", "DOC1199E", command, "", null, "processSessionCommand 10");
			break;
		}
	}

	/**
	 * Removes the active objects after the term has been left, if the last host return code allows it.
	 */
	private void doLeaveTermIsTrueProcessing(int hostRC, boolean leaveTerm, boolean forReload, boolean toDelete) {
		// The flag is cleared and mForceReload set before the return code is checked, so with a
		// code of 8 or more the leave request is still used up while the active objects stay in
		// mObjList. mObjList must have been assigned by then, as it starts out null.
		if (leaveTerm) {
			mLeaveTerm = false;
			mForceReload = forReload;
			/*
			 * Remember that in this case mRecentHostRC is the return code from the last called function!
			 */
			if (hostRC < 8) {
				// Codes below 8, for example 0 or 4, delete the active objects; 8 and above keep
				// them. Callers pass mRecentHostRC, so this must run after the host call whose
				// code should count.
				DocTracer.getInstance().traceUser(this, "doLeaveTermIsTrueProcessing() Before deleteActiveLRRObjects()");
				if (mObjList.size() > 0)
					deleteActiveLRRObjects(toDelete, "doLeaveTermIsTrueProcessing()");
				DocTracer.getInstance().traceUser(this, "doLeaveTermIsTrueProcessing() After  deleteActiveLRRObjects()");
			}
		}
	}

	private void processSaveExit(int hostRC, boolean saveExit, boolean forReload, boolean toDelete) {
		// Only the saveAndExit field decides, the flag passed in is not evaluated
		if (saveAndExit) {
			// Reset only when it was set, so one request to save and exit covers a single save.
			saveAndExit = false;
			mForceReload = forReload;
			/*
			 * Remember that in this case mRecentHostRC is the return code from the last called function!
			 */
			if (hostRC < 8) {
				// Same threshold as doLeaveTermIsTrueProcessing: objects are deleted only for a
				// code below 8.
				DocTracer.getInstance().traceUser(this, "processSaveExit() Before deleteActiveLRRObjects()");
				if (mObjList.size() > 0)
					deleteActiveLRRObjects(toDelete, "processSaveExit()");
				DocTracer.getInstance().traceUser(this, "processSaveExit() After  deleteActiveLRRObjects()");
			}
		}
	}

	// ******************************************************************
	// Implementation for Menu Select
	// ******************************************************************

	/**
	 * Processes a MenuSelect request from an ASF client. Retrieves the selected object from the proxy and adds it to
	 * the current Asf Session.
	 *
	 * @param activeObject
	 *          the active object holding the selected menu entry.
	 */
	public void processMenuselect(DocASFRootObject activeObject) {
		String gil_key_of_object = "";
		String XMLTag_of_object = "";
		String current_request_string = "";
		String newLRRXMLStream = null;

		// Retrieve the information of the selected object: //
		// the gil_key_of_object ...
		// the XMLTag_of_object ...
		XMLTag_of_object = activeObject.getXMLTagOfSelectedObj();
		gil_key_of_object = activeObject.getGILKeyOfSelectedObj();

		// Both the tag and the GIL key must be non-empty; otherwise no proxy call is made.
		if (gil_key_of_object == null || XMLTag_of_object == null || gil_key_of_object.length() == 0
				|| XMLTag_of_object.length() == 0) {
			setError("DOC1119E", "DOC1111E", "", "", null, "processMenuselect 1");
			return;
		}

		trace(new String[] { "Selected menu entry: GILkey=", gil_key_of_object, " XMLTag=", XMLTag_of_object });

		/* Call the proxy function to retrieve the object in XML-format ... */
		try {
			// set the Button Code to the proxy
			setProxyButtonCode(mASFProxy, buttonCode, "processMenuSelect 1");

			if (XMLTag_of_object.equalsIgnoreCase("ATDR")) { // Call Process ATD
				trace(new String[] { "Processing ATD with GIL key ", gil_key_of_object, "." });
				newLRRXMLStream = mASFProxy.getXMLStreamFromProcessATD(gil_key_of_object, mCurLanguage);

				/* Set properties retrieved from the proxy (if the proxy was used) */
				proxy2returnMap();

				/* Remember possible message from proxy */
				retrieveHostMessage();

				/* result probably a LRR: force reload */
				mForceReload = true;
			} else if (XMLTag_of_object.equalsIgnoreCase("LTDR")) {

				trace(new String[] { "Getting LRR from LTD key ", gil_key_of_object, "." });
				newLRRXMLStream = mASFProxy.getXMLStreamFromLTDKey(gil_key_of_object, mCurLanguage);

				/* Set properties retrieved from the proxy (if the proxy was used) */
				proxy2returnMap();

				/* Remember possible message from proxy */
				retrieveHostMessage();

				/* result probably a LRR: force reload */
				mForceReload = true;
			} else {
				/* handle special case of one-time objects (InRe) separately */
				if (XMLTag_of_object.equalsIgnoreCase("InRe")) {
					// Set before the fetch; it is reset below if no data comes back.
					mOneTimeObject = true;
				}

				trace(new String[] { "Getting object with GIL key ", gil_key_of_object, "." });
				newLRRXMLStream = mASFProxy.getXMLStreamFromGILKey(gil_key_of_object, mCurLanguage);

				/* Set properties retrieved from the proxy (if the proxy was used) */
				proxy2returnMap();

				/* Remember possible message from proxy */
				retrieveHostMessage();

				/* result probably a LRR: force reload */
				mForceReload = true;
			}
		} catch (Exception e) {
			setError("DOC1117E", "DOC1134E", gil_key_of_object, e.toString(), e, "processMenuselect 2");
			return;
		}

		// An empty result is not treated as an error. When the proxy reports ATD processing (value
		// 1), only mATDprocessing is set and mForceReload keeps the true set above. Otherwise the
		// reload is cancelled and an InRe flag is undone.
		if (newLRRXMLStream == null || newLRRXMLStream.length() < 1) {
			if (mASFProxy.getATDProcessing() == 1) {
				mATDprocessing = true;
			} else {
				mForceReload = false;
				// reset one-time object flag, if necessary
				if (XMLTag_of_object.equalsIgnoreCase("InRe"))
					mOneTimeObject = false;
			}
			return;
		}

		/* and construct the XML-object from the XML stream */
		if (newLRRXMLStream != null && newLRRXMLStream.length() > 0) {
			mForceReload = true;
			if (XMLTag_of_object.equalsIgnoreCase("InRe")) {
				setOneTimeObject("Info", newLRRXMLStream);
			} else {
				// Reassigns the parameter only; the caller's reference still holds the menu
				// object.
				activeObject = generateXMLObject(newLRRXMLStream);

				// check for a rescan if an LTD was requested
				if (XMLTag_of_object.equalsIgnoreCase("LTDR")) {
					// Only objects requested through an LTD are checked for a rescan.
					activeObject.checkRescanRequired();
				}

				// objects are only added to the ASFSession when no error occurred
				if (!mError)
					mObjList.add(activeObject);
			}
		}
	}

	// ******************************************************************
	// Implementation for Gethelp
	// ******************************************************************
	/**
	 * Processes a XML request "Gethelp". The GIL key of the help record is determined from the coordinates, the help
	 * record is requested from the proxy as an XML stream and stored as a one-time object.
	 */
	public void processGethelp(DocASFRootObject activeObject, String coordinates) {

		// For lsp coordinates the key is the text between the prefix and the first hyphen, so
		// "lspAB-3" gives "AB"; these coordinates must contain a hyphen after the prefix.
		String gilKeyToSP = "";
		String helpLanguage = "";
		String helpGILKey = "";
		String newLRRXMLStream = null;
		String errCode = "";

		/* Lower case copy of the coordinates, used for the prefix checks */
		String lowerCoordinates = coordinates.toLowerCase();
		/*
		 * The compact function uses coordinates with special prefixes.
		 */

		if (lowerCoordinates.startsWith("fsn") || lowerCoordinates.startsWith("lpp")
				|| lowerCoordinates.startsWith("app")
				|| lowerCoordinates.startsWith("lsp")) {
			/* The case of a section number, a listparagraph, or SP */
			if (lowerCoordinates.startsWith("lsp")) {
				/*
				 * Remove the prefix and the section coordinates that follow the first hyphen.
				 */
				gilKeyToSP = concat(new String[] { coordinates
						.substring("lsp".length(), coordinates.indexOf("-")) });
			} else {
				/* The case of a section number or a listparagraph */
				/*
				 * mCurLanguage is set to 2-Digit-mode, which makes trouble here. Set the 3-digit-language.
				 */
				helpLanguage = DocBasics.get3DigitLang(mCurLanguage);
				// Falls back from the current to the default language, then to the first entry of
				// DOC_LANG_3DIGIT, whenever get3DigitLang gives null.
				if (helpLanguage == null) {
					helpLanguage = DocBasics.get3DigitLang(mDefLanguage);
				}
				if (helpLanguage == null) {
					helpLanguage = DocBasics.DOC_LANG_3DIGIT[0];
				}
				// For fsn, lpp and app the key is the 3-digit language followed by the coordinates
				// up to the first hyphen, prefix included: language L and "fsn12-3" give L +
				// "fsn12". Without a hyphen, substring throws and DOC1112E is set.
				try {
					gilKeyToSP = concat(new String[] { helpLanguage,
							coordinates.substring(0, coordinates.indexOf("-")) });
				} catch (Exception e) {
					setError("DOC1119E", "DOC1112E", coordinates, e.toString(), e, "processGethelp 1");
					return;
				}
			}
		} else {
			/* The case of non-list paragraph */
			/* Determination of the GILKey of the object found by the Coordinates */
			try {
				// For a root coordinate on an LRR or PaLi, help comes from the LTD name of its
				// reference; any other root object uses its own GIL key.
				if (lowerCoordinates.startsWith("root")) {
					String tagName = activeObject.getASFObjectTagName();
					if (tagName.equalsIgnoreCase("LRR")
							|| tagName.equalsIgnoreCase("PaLi")) {
						/* Get the reference of the root object */
						DocASFReference ref = activeObject.getASFObjectReference();
						if (ref == null) {
							setError("DOC1119E", "DOC1152E", coordinates, "The ASF object reference of the active LRR is null!",
									null, "processGethelp 2");
							return;
						}
						/*
						 * Request help record with the LTD-Key from the ASF object reference.
						 */
						gilKeyToSP = ref.getLTDName();
					} else {
						/* Use the GILKey of the active object ... */
						gilKeyToSP = activeObject.getASFObjectGILKey();
					}
				} else {
					/* ... Determine the GILKey of the object at the coordinates */
					gilKeyToSP = activeObject.getGILKeyByCoordinates(coordinates);
				}
			} catch (Exception e) {
				setError("DOC1119E", "DOC1112E", coordinates, e.toString(), e, "processGethelp 3");
				return;
			}
		}

		/* check if we know a help-record for the gilKeyToSP */
		if (gilKeyToSP == null || gilKeyToSP.length() == 0) {
			// An empty key makes no proxy call and leaves mForceReload unchanged; only the
			// DOC1146E text is returned.
			trace(new String[] { "GIL key is null or empty. No help information available." });
			// We should inject a message
			NLSResourcePool nlsPool = NLSResourcePool.getInstance();
			if (nlsPool != null) {
				mRecentHostMessage = nlsPool.getMessage("DOC1146E");
			} else {
				mRecentHostMessage = "No help information available.";
			}
			return;
		}
		/* Send the request with the determined GILKey to the proxy */
		if (lowerCoordinates.startsWith("fsn")
				|| lowerCoordinates.startsWith("lpp")
				|| lowerCoordinates.startsWith("app")) {
			// fsn, lpp and app coordinates are looked up by GIL key; all others, lsp included, go
			// through getXMLStreamFromHelpKey.
			try {
				trace(new String[] { "Requesting help record with the GIL key ", gilKeyToSP, "." });
				/* set the Button Code to the proxy */
				setProxyButtonCode(mASFProxy, buttonCode, "processGethelp 1");

				newLRRXMLStream = mASFProxy.getXMLStreamFromGILKey(gilKeyToSP, mCurLanguage);

				/* Set properties retrieved from the proxy (if the proxy was used) */
				proxy2returnMap();

				/* Remember possible message from proxy */
				retrieveHostMessage();

				/* result probably a LRR: force reload */
				mForceReload = true;
			} catch (Exception e) {
				setError("DOC1117E", "DOC1134E", gilKeyToSP, e.toString(), e, "processGethelp 4");
				return;
			}
		} else {
			try {
				// lsp and root coordinates are requested without asking the object whether help
				// exists at those coordinates.
				if (!lowerCoordinates.startsWith("lsp") && !lowerCoordinates.startsWith("root")
						&& !activeObject.isHelpAvailableByCoordinates(coordinates)) {
					trace(new String[] { "No help available for GIL key ", gilKeyToSP, "." });
					newLRRXMLStream = null;
					NLSResourcePool nlsPool = NLSResourcePool.getInstance();
					if (nlsPool != null) {
						mRecentHostMessage = nlsPool.getMessage(mCurLanguage, "DOC1146E");
					} else {
						mRecentHostMessage = "No help information available.";
					}
				} else {
					trace(new String[] { "Requesting help for Help key ", gilKeyToSP, "." });

					/* set the Button Code to the proxy */
					setProxyButtonCode(mASFProxy, buttonCode, "processGethelp 2");

					newLRRXMLStream = mASFProxy.getXMLStreamFromHelpKey(gilKeyToSP, mCurLanguage);

					/* Set properties retrieved from the proxy (if the proxy was used) */
					proxy2returnMap();

					/* Remember possible message from proxy */
					retrieveHostMessage();

					/* result probably a LRR: force reload */
					mForceReload = true;
				}
			} catch (Exception e) {
				setError("DOC1117E", "DOC1140E", gilKeyToSP, e.toString(), e, "processGethelp 5");
				return;
			}
		}

		// A non-zero host return code discards even a non-empty stream, so no Help object is
		// stored and no reload is forced.
		if (newLRRXMLStream == null || newLRRXMLStream.length() <= 0 || mASFProxy.getHostRC() != 0) {
			mForceReload = false;
			return;
		}

		/* Store the help record as a one-time object */
		setOneTimeObject("Help", newLRRXMLStream);
		return;
	}

	// ******************************************************************
	// Implementation for Getpropertiesbykey
	// ******************************************************************
	public void processGetpropertiesByKey(DocASFRootObject activeObject, String coordinates) {
		String errCode = "";
		String newLRRXMLStream = null;
		String plain_key_of_object = "";
		String params2passed = "";
		StringBuffer cmdline = new StringBuffer();
		String mGetPropertiesList = "";
		DocTracer tracer = DocTracer.getInstance();
		tracer.traceUser(this, "processGetpropertiesByKey() started");

		/* Build the properties request from the key and its parameters */
		try {
			// Coordinates are cut at the last hyphen, then at the last comma. For example,
			// "K1,P1-7" gives key "K1", params "P1" and the request
			// GETPROPERTIES;GILKEY('K1',P1);ENDGETPROPERTIES;. If the hyphen or comma is missing,
			// substring throws and DOC1179E is set.
			String keyAndParams = coordinates.substring(0, coordinates.lastIndexOf("-"));
			plain_key_of_object = keyAndParams.substring(0, keyAndParams.lastIndexOf(","));
			params2passed = keyAndParams.substring(keyAndParams.lastIndexOf(",") + 1, keyAndParams.length());
			cmdline.append("GETPROPERTIES;");
			cmdline.append("GILKEY");
			cmdline.append("(");
			cmdline.append("'");
			cmdline.append(plain_key_of_object);
			cmdline.append("'");
			cmdline.append(",");
			cmdline.append(params2passed);
			cmdline.append(")");
			cmdline.append(";");
			cmdline.append("ENDGETPROPERTIES;");

		} catch (Exception e) {
			setError("DOC1119E", "DOC1179E", coordinates, e.toString(), e, "processGetpropertiesByKey 1");
			return;
		}

		/* Send the request to the proxy */
		try {
			trace(new String[] { "Requesting properties with the arguments ", cmdline.toString(), "." });
			setProxyButtonCode(mASFProxy, buttonCode, "processGetpropertiesByKey 1");
			newLRRXMLStream = mASFProxy.getXMLStreamFromProperties(cmdline.toString(), mCurLanguage);

			/* Set properties retrieved from the proxy (if the proxy was used) */
			proxy2returnMap();

			/* Remember possible message from proxy */
			retrieveHostMessage();

			/* shouldn't be forced to reload */
			mForceReload = false;

		} catch (Exception e) {
			setError("DOC1117E", "DOC1150E", "", e.toString(), e, "processGetpropertiesByKey 2");

			return;
		}

		// An empty answer stores no Prop object.
		if (newLRRXMLStream == null || newLRRXMLStream.length() <= 0)
			mForceReload = false;
		else
			setOneTimeObject("Prop", newLRRXMLStream);

		tracer.traceUser(this, "processGetpropertiesByKey() ended");
	}

    /**
 * Holds the ASF objects of one session and turns user requests into host requests through the
 * proxy. Each process method reports failures through setError instead of throwing.
 */
	
	/////////////////////////////////////////////////////////////////
	/** 
	 * Get Properties by Doc coordinates. The properties are stored
	 * as one-time object.
	 * @param  pRootObject   DocASFRootObject representing the root of the
	 *                       current request
	 * @param  pCoordinates  coordinates of the requested object
	 */
	/////////////////////////////////////////////////////////////////
	public void processGetpropertiesByCoor(DocASFRootObject pRootObject,
		String pCoordinates)
	{	java.lang.String vDecodedCords = "";
		java.lang.String vInTypeFrom = "";
		java.lang.String vInSpecFrom = "";		
		java.lang.String vInSpecTo = "";		
		java.lang.Integer vInOccrTypeFrom = null;		
		java.lang.Integer vInOccrTypeTo = null;		
		java.lang.Integer vInOccrSpecFrom = null;		
		java.lang.Integer vInOccrSpecTo = null;
		java.lang.String vInputString = null;
		java.lang.StringBuffer vXMLSelect = new java.lang.StringBuffer();
		java.lang.String vProperties = "";
		java.lang.String vGILKey = "";
		java.lang.String vVersion = "";
		
		
		DocTracer vTrace = DocTracer.getInstance();
		vTrace.traceUser(this, "processGetpropertiesByCoor() started");
		
		try
		{	int vDashPos = pCoordinates.lastIndexOf("-");
			vDecodedCords = pCoordinates.substring(0, vDashPos);
			vDecodedCords = vDecodedCords.replace("-".charAt(0), ",".charAt(0));
		}
		catch (Exception e)
		{	setError("DOC1119E", "DOC1179E",
				pCoordinates, e.toString(), e,
				"processGetpropertiesByCoor 1");
			return;
		}	//catch
		
		vGILKey = pRootObject.getASFObjectGILKey();
		vInTypeFrom = pRootObject.getASFObjectTagName();
		
		if (vGILKey == null || vInTypeFrom == null)
		{	setError("DOC1119E", "DOC1153E",
				pCoordinates, "",
				null, "processGetpropertiesByCoor 2");
			return;
		}
		
		
		if (vInTypeFrom.equalsIgnoreCase("LRR"))
		{	vXMLSelect.append("GETPROPERTIES;");
			vXMLSelect.append("LRRNAME");
			vXMLSelect.append("(");
			vXMLSelect.append("'");
			vXMLSelect.append(vGILKey);
			vXMLSelect.append("'");
			vXMLSelect.append(")");
			vXMLSelect.append(";");
			
			try
			{	String fastAccessKey ="";
				// Coordinates starting with "0-" use the fast-access key "0" directly, without
				// looking up an object.
				if(pCoordinates.startsWith("0-"))
				{
					fastAccessKey="0";
				}
				else
				{
					DocASFReference vLRRReference = (DocASFReference) pRootObject.getASFObjectByCoordinates(pCoordinates);
					fastAccessKey = vLRRReference.getFastAccess();
				}
				// A non-empty fast-access key selects the entry by key. Otherwise the decoded
				// coordinates are used, as in
				// "GETPROPERTIES;LRRNAME('key');LRRENTRY(3,7);ENDGETPROPERTIES;".
				if (fastAccessKey != null && fastAccessKey.length() > 0)
				{
					vXMLSelect.append("LRRENTRYFA");
					vXMLSelect.append("(");
					vXMLSelect.append(fastAccessKey);
				}
				else
				{	vXMLSelect.append("LRRENTRY");
					vXMLSelect.append("(");
					vXMLSelect.append(vDecodedCords);
				}
			}

			catch (Exception e)
			{	setError("DOC1119E", "DOC1179E",
					pCoordinates, e.toString(), e,
					"processGetpropertiesByCoor 3");
				return;
			}

			vXMLSelect.append(")");
			vXMLSelect.append(";");
			vXMLSelect.append("ENDGETPROPERTIES;");	
		}	// LRR properties
		else if (vInTypeFrom.equalsIgnoreCase("PaLi"))
		{	
			try 
			{
				DocASFParmRef vParmRef = (DocASFParmRef) pRootObject.getASFObjectByCoordinates(pCoordinates);
				java.lang.String vParentPos = vParmRef.getPosition();
				if (vParentPos == null)
				{	setError("DOC1119E", "DOC1179E",
					pCoordinates, "The sequence number is null.",
					null, "processGetpropertiesByCoor 4");
					return;
				}				
				vXMLSelect.append("GETPROPERTIES;");
				vXMLSelect.append("LRRNAME");
				vXMLSelect.append("(");
				vXMLSelect.append("'");
				vXMLSelect.append(vGILKey);
				vXMLSelect.append("'");
				vXMLSelect.append(")");
				vXMLSelect.append(";");
				vXMLSelect.append("PARMENTRY");
				vXMLSelect.append("(");
				vXMLSelect.append(vParentPos);
				vXMLSelect.append(")");
				vXMLSelect.append(";");
				vXMLSelect.append("ENDGETPROPERTIES;");
			}
			catch (Exception e)
			{	setError("DOC1119E", "DOC1179E",
					pCoordinates, e.toString(), e,
					"processGetpropertiesByCoor 5");
				return;
			}
		}
		else if (vInTypeFrom.equalsIgnoreCase("Dynm"))
		{	vTrace.traceUser(this, "processGetpropertiesByCoor vXMLTag=" + vInTypeFrom);
			try
			{
				DocASFDynamicMenuRef vDynmMenuRef = (DocASFDynamicMenuRef) pRootObject.getASFObjectByCoordinates(pCoordinates);
				// use the original LTD stored in the object
				vTrace.traceUser(this, "processGetpropertiesByCoor vDynmMenuRef obtained");
				// Dynamic menus query by their original LTD instead of the root object's GIL key.
				vGILKey = vDynmMenuRef.getOriginalLTD();
				vTrace.traceUser(this, "processGetpropertiesByCoor vGILKey=" + vGILKey);
				// The same object is fetched again as a DocASFReference for its version, so it
				// must be castable to both types.
				DocASFReference vReference = (DocASFReference) pRootObject.getASFObjectByCoordinates(pCoordinates);

				vVersion = vReference.getVersion();
				// A missing version is sent as "0".
				if (vVersion == null)
					vVersion = "0";

				vTrace.traceUser(this, "processGetpropertiesByCoor vVersion=" + vVersion);
			}
			catch (Exception e)
			{
				setError("DOC1119E", "DOC1179E",
							pCoordinates, e.toString(), e,
							"processGetpropertiesByCoor 6");
				return;
			}
			vXMLSelect.append("GETPROPERTIES;");
			vXMLSelect.append("GILKEY");
			vXMLSelect.append("(");
			vXMLSelect.append("'");
			vXMLSelect.append(vGILKey);
			vXMLSelect.append("'");
			vXMLSelect.append(",");
			vXMLSelect.append(vVersion);
			vXMLSelect.append(")");
			vXMLSelect.append(";");
			vXMLSelect.append("ENDGETPROPERTIES;"	);
		}
		else	//	reference
		{	vTrace.traceUser(this, "processGetpropertiesByCoor vXMLTag=" + vInTypeFrom);
			try
			{	
				vGILKey = pRootObject.getGILKeyByCoordinates(pCoordinates);
				DocASFReference vReference = (DocASFReference) pRootObject.getASFObjectByCoordinates(pCoordinates);
				vVersion = vReference.getVersion();
				// A missing version is sent as "0".
				if (vVersion == null)
					vVersion = "0";
			}
			catch (Exception e)
			{	setError("DOC1119E", "DOC1179E",
					pCoordinates, e.toString(), e,
					"processGetpropertiesByCoor 6");
				return;
			}
			vXMLSelect.append("GETPROPERTIES;");
			vXMLSelect.append("GILKEY");
			vXMLSelect.append("(");
			vXMLSelect.append("'");
			vXMLSelect.append(vGILKey);
			vXMLSelect.append("'");
			vXMLSelect.append(",");
			vXMLSelect.append(vVersion);
			vXMLSelect.append(")");
			vXMLSelect.append(";");
			vXMLSelect.append("ENDGETPROPERTIES;"	);
		}
		
		try
		{	
			trace(new String[]{"Requesting properties by coordinates with " +
				"the arguments ", vXMLSelect.toString(), "."});
			// The button code is passed to the proxy before each host call. After the call, the
			// proxy results and host messages are collected in that order.
			setProxyButtonCode(mASFProxy, buttonCode, "processGetpropertiesByCoor 1");
			vProperties = mASFProxy.getXMLStreamFromProperties(
				vXMLSelect.toString(), mCurLanguage);
			proxy2returnMap();
			retrieveHostMessage();
			// A successful properties request never forces a reload.
			mForceReload = false;
		}
		catch(Exception e)
		{	setError("DOC1117E", "DOC1150E", "",
				e.toString(), e,
				"processGetpropertiesByCoor 7");
			return;
		}
	
		// Only non-empty properties become a one-time object. Empty output just clears the reload
		// request.
		if (vProperties != null && vProperties.length() > 0)
		{	setOneTimeObject("Prop", vProperties);	// send only if not empty
		}
		else
		{	mForceReload = false;
		}
		DocTracer.getInstance().traceUser(this, "processGetpropertiesByCoor() ended");
	}

	/**
	 * Gets the SP addressed by the given coordinates of an LRR and
	 * stores its HTML content in mSPContent. If the coordinates contain
	 * "reset", the entry is reset on the host first.
	 * @param pRootObject DocASFRootObject of the LRR
	 * @param pCoordinates coordinates of the SP
	 */
	public void processLrrgetsp(DocASFRootObject pRootObject,
		String pCoordinates) 
	{	
		java.lang.String vInSpecFrom = "";
		java.lang.String vInSpecTo = "";
		java.lang.String vLRRSaveName = "";
		java.lang.String vVersion = "";
		java.lang.String vTypeFrom = "";
		java.lang.Integer vOccrTypeFrom = null;
		java.lang.Integer vOccrTypeTo = null;
		java.lang.Integer vOccrSpecFrom = null;
		java.lang.Integer vOccrSpecTo = null;
		java.lang.String vInputString = "";
		java.lang.String vSerialNo = "";
		java.lang.String vText = "";
		java.lang.String vich3 = "";
		java.lang.String vBackup = "";
		java.lang.String vSPName = "";
		java.lang.StringBuffer vXMLSelect = new java.lang.StringBuffer();
		int vLRRSeq = 0;
		int vResetFlag = 0;
		
		DocASFObject vSPEntry = null;
		// The content is cleared first, so every early return leaves mSPContent null unless cached
		// text was found.
		mSPContent = null;
		try
		{	vSPEntry = 
				pRootObject.getASFObjectByCoordinates(pCoordinates);
		}
		catch (Exception e)
		{	setError("DOC1119E", "DOC1112E",
				pCoordinates, e.toString(), e, " processLrrgetsp 1");
			return;
		}

		// "reset" anywhere in the coordinates, in any case, forces a reload from the host and
		// skips the cached text.
		if (pCoordinates.toLowerCase().indexOf("reset") > -1)
		{	vResetFlag = 1;
			mSPContent = null;
		}	//if
		else
		{	try
			{	mSPContent = ((DocASFSPRef) vSPEntry).getText();
				DocTracer.getInstance().traceUser(this, "After getText() mSPContent = " + 
					mSPContent);
				// duplicate each "\" in order to survive "round trips"
				mSPContent = DocBasics.replaceString(mSPContent, "\\", "\\\\");
				// reuse the existing HTML content if available
				if (mSPContent != null)
				{	((DocASFSPRef) vSPEntry).setActive();
					((DocASFSPRef) vSPEntry).setFocus();
					trace(new String[]{"Using existing HTML SP content: \"",
						mSPContent, "\""});
					return;
				}	
			}	//try
			catch (Exception e)
			{	setError("DOC1119E", "DOC1112E",
					pCoordinates, e.toString(), e, " processLrrgetsp 2");
				return;
			}	//catch
		}	// end not reset
		
		java.lang.String vSPRef = "";
		try
		{	vLRRSaveName = pRootObject.getASFObjectGILKey();
			vSPRef = ((DocASFSPRef) vSPEntry).getQuotedName();
			vVersion = ((DocASFSPRef) vSPEntry).getVersion();
			java.lang.String vUpdateName = ((DocASFSPRef) vSPEntry).getUpdateName();
			java.lang.String vUpdateSeq = ((DocASFSPRef) vSPEntry).getUpdateSeq();

			// The order matters: the entry is reset on the host first, then the original entry is
			// read back in the same request. The local update name is cleared to match.
			if (vResetFlag == 1)
			{	vSPName = pCoordinates.substring(0, pCoordinates.lastIndexOf("-"));	
				vSPName = vSPName.replace("-".charAt(0), ",".charAt(0));
				// if stet then reset entry first
				vXMLSelect.append("RESETENTRY");
				vXMLSelect.append("(");
				vXMLSelect.append(vSPName);
				vXMLSelect.append(")");
				vXMLSelect.append(";");
				// then get original entry
				vXMLSelect.append("GETLRRENTRYBYNAME");
				vXMLSelect.append("(");
				vXMLSelect.append(vSPRef);
				vXMLSelect.append(",");
				vXMLSelect.append(vVersion);
				vXMLSelect.append(")");
				vXMLSelect.append(";");
				// clear the updateName
				((DocASFSPRef) vSPEntry).clearUpdateName();
			}
			else if (vUpdateName == null || vUpdateName.length() == 0)
			{	vXMLSelect.append("GETLRRENTRYBYNAME");
				vXMLSelect.append("(");
				vXMLSelect.append(vSPRef);
				vXMLSelect.append(",");
				vXMLSelect.append(vVersion);
				vXMLSelect.append(")");
				vXMLSelect.append(";");
			}	//if upd
			else
			{	vXMLSelect.append("GETITEXTBYNAME");
				vXMLSelect.append("(");
				vXMLSelect.append(vUpdateName);
				vXMLSelect.append(",");
				vXMLSelect.append(vUpdateSeq);
				vXMLSelect.append(")");
				vXMLSelect.append(";");
			}	//else	update
		}	// try
		catch (Exception e)
		{	setError("DOC1117E", "DOC1135E",
				vLRRSaveName, e.toString(), e, " processLrrgetsp 3");
			return;
		}	// catch
	
		try
		{	
			trace(new String[]{"Getting SP for LRR ", vLRRSaveName,
				" with SP parameters ", vXMLSelect.toString(), "."});
			setProxyButtonCode(mASFProxy, buttonCode, "processLrrgetsp 1");
			vText = mASFProxy.getXMLStreamFromLRRid(vLRRSaveName,
				vXMLSelect.toString(), mCurLanguage);
			proxy2returnMap();
			trace(new String[]{"DCF paragraph content: \"", vText, "\""});
			retrieveHostMessage();
		}
		catch (Exception pError)
		{   setError("DOC1117E", "DOC1135E",
				vLRRSaveName, pError.toString(), pError,
				" processLrrgetsp 3");
			return;
		}

		// An empty answer from the host ends processing, and no reload is requested.
		if (vText == null || vText.length() <= 0)
		{	mForceReload = false;
			return;		// no other operations needed
		}
		// Any non-empty host answer requests a reload, even if building the paragraph fails later.
		mForceReload = true;
	
		DocASFRootObject vSPRootObj;
				
		// Only a non-reset request hangs the parsed paragraph under the SP entry. After a reset
		// the entry keeps its existing children.
		if (vResetFlag == 0)
		{
			vSPRootObj = generateXMLObject(vText);
			
			try
			{	((DocASFSPRef) vSPEntry).setEditInvoked();
				((DocASFSPRef) vSPEntry).setActive();
				((DocASFSPRef) vSPEntry).setFocus();
				vSPEntry.addChildObject(vSPRootObj);
			}
			catch (Exception e)
			{	setError("DOC1119E", "DOC1136E",
					vLRRSaveName, e.toString(), e, " processLrrgetsp 4");
				return;
			}
		}
		// The SP entry's own editable flag decides whether the paragraph is rendered for editing.
		DCFParagraph vParagraph = new DCFParagraph(vText,
			((DocASFSPRef) vSPEntry).isEditable());

		vParagraph.setUserGroup(pRootObject.getUserPropObject().getUserGroup());
		
		// The DocASFSPRef object has a child entry for the root element
		// of the DCF paragraph. The full DCF paragraph is therefore
		// available by accessing the root element.
		
		mSPContent = vParagraph.returnXHtml();
		((DocASFSPRef)vSPEntry).setText(mSPContent);
		// The unsafe marking is copied from the paragraph to the SP entry after its text is
		// stored.
		if( vParagraph.isUnsafeSP())
		{
			((DocASFSPRef)vSPEntry).setUnsafeSP();
		}
	}

	private java.lang.String getLrrId(java.lang.String pCoordinates)
	{	java.lang.String vCoordinates = "";
		int vDashPos;
		StringBuffer vXMLSelect = new StringBuffer();
		vDashPos = pCoordinates.lastIndexOf("-");
		// Without a "-", the whole prefix is empty and the result is "GETLRRENTRY();". For
		// example, "3-7-12" gives "GETLRRENTRY(3,7);".
		if (vDashPos < 0)
			vDashPos = 0;
		vCoordinates = pCoordinates.substring(0, vDashPos);
		vCoordinates = vCoordinates.replace("-".charAt(0), ",".charAt(0));
		vXMLSelect.append("GETLRRENTRY");
		vXMLSelect.append("(");
		vXMLSelect.append(vCoordinates);
		vXMLSelect.append(")");
		vXMLSelect.append(";");
		return vXMLSelect.toString();
	}
	
	/**
	 *Requests the list of an LTD from the host and stores it as one-time object
	 */
	public void processListgetLTD(DocASFRootObject pRootObject,
		String pCoordinates)
	{
		java.lang.String vLTDName = "";
		try
		{	int vDashPos = pCoordinates.indexOf("-") ;
			vLTDName = pCoordinates.substring(0, vDashPos);
		}
		catch (Exception e)
		{	setError("DOC1119E", "DOC1103E",
				pCoordinates, e.toString(), e,
				"processListgetLTD 1");
			return;
		}

		try
		{	// request LTD list from host
			// The flags are set before the request and reset below when the host returns nothing
			// or a non-zero return code.
			mOneTimeObject = true;
			mForceReload = false;
			trace(new String[]{"Getting list for LTD with name ",
				vLTDName, "."});
			setProxyButtonCode(mASFProxy, buttonCode, "processListgetLTD 1");
			java.lang.String vList = mASFProxy.getLTDList(vLTDName, mCurLanguage);
			proxy2returnMap();
			trace(new String[]{"LTD content: \"", vList, "\""});
			retrieveHostMessage();
			mForceReload = true;
			// Empty output and a non-zero host return code both count as failure, so no one-time
			// object is stored.
			if (vList == null || vList.length() == 0 || mASFProxy.getHostRC() != 0)
			{	mOneTimeObject = false;
				mForceReload = false;
				return;
			}
			setOneTimeObject("LRes", vList);
		}
		catch (Exception e)
		{	setError("DOC1117E", "DOC1172E",
				vLTDName, e.toString(), e,
				"processListgetLTD 2");
			return;		// no other operations needed
		}
	}	//processListgetLTD

	/////////////////////////////////////////////////////////////////
	/**
	 * Retrieve search result
	 */
	public void processRetrieveSearchResult()
	{    java.lang.Integer vRC = null;
		java.lang.Integer vReason = null;
		mOneTimeObject = true;
		mForceReload = false;
		// The stored search result is handed over as it is and may be null if no search ran.
		setOneTimeObject("SRes", mXMLSearchResult);
    }

	/**
	 * Gets an SP of a list by name and sequence number and stores its
	 * HTML content in mSPContent.
	 * @param pRootObject DocASFRootObject of the LRR
	 * @param pObjectId object id of the form "name,sequence-..."
	 */
	public void processListgetsp(DocASFRootObject pRootObject,
		String pObjectId) 
	{	
		java.lang.String vLRRName = "";
		String vDocCoordFrom = "";
		java.lang.String vTypeFrom = "";
		int vLRRSeq = -1;
		int vLRRSeqTo = -1;
		java.lang.String vText = "";
		java.lang.String vLRRSaveName = "";
		java.lang.StringBuffer vXMLSelect = new java.lang.StringBuffer();
		java.lang.String vSPParam = "";
		mSPContent = null;
		try
		{	int vCommaPos = pObjectId.indexOf(",");
			int vDashPos = pObjectId.indexOf("-", vCommaPos + 1) ;
			vDocCoordFrom = pObjectId.substring(0, vCommaPos);
			vSPParam = pObjectId.substring(vCommaPos + 1, vDashPos);
			vLRRSaveName = pRootObject.getASFObjectGILKey();
		}
		catch (Exception e)
		{	setError("DOC1119E", "DOC1103E",
				pObjectId, e.toString(), e,
				"processListgetsp 1");
			return;
		}

		try
		{	vXMLSelect.append("GETLRRENTRYBYNAME");
			vXMLSelect.append("(");
			vXMLSelect.append("'");
			vXMLSelect.append(vDocCoordFrom);
			vXMLSelect.append("'");
			vXMLSelect.append(",");
			vXMLSelect.append(vSPParam);
			vXMLSelect.append(")");
			vXMLSelect.append(";");
			trace(new String[]{"Getting SP for LRR ", vLRRSaveName,
				" with SP parameters ", vXMLSelect.toString(), "."});
			setProxyButtonCode(mASFProxy, buttonCode, "processListgetsp 1");
			vText = mASFProxy.getXMLStreamFromLRRid(vLRRSaveName,
				vXMLSelect.toString(), mCurLanguage);
			proxy2returnMap();
			trace(new String[]{"DCF paragraph content: \"", vText, "\""});
			retrieveHostMessage();
			// An empty answer leaves mSPContent null, and no error is set.
			if (vText == null || vText.length() <= 0)
				return;
		}
		catch (Exception pError)
		{   setError("DOC1117E", "DOC1135E",
				vDocCoordFrom, pError.toString(), pError,
				"processListgetsp 3");
			return;
		}
	
		try
		{	DCFParagraph vParagraph = new DCFParagraph(vText,  false);
			vParagraph.setUserGroup(pRootObject.getUserPropObject().getUserGroup());
			mSPContent = vParagraph.returnXHtml();
			trace(new String[]{"HTML paragraph content: \"",
				mSPContent, "\""});
			}
			catch (Exception e)
		{	setError("DOC1119E", "DOC1174E",
					vDocCoordFrom, e.toString(), e,
					"processListgetsp 2");
		}
	}

	/////////////////////////////////////////////////////////////////
	/**
	 * Get standalone SP by its GIL key
	 * @param  pRootObject DocASFRootObject
	 * @param  pObjectId java.lang.String
	 */
	/////////////////////////////////////////////////////////////////
	public void processGetStandaloneSP(DocASFRootObject pRootObject,
		String pObjectId) 
	{	java.lang.String vDocCoordFrom = null;
		java.lang.String vDocCoordTo = "";
		java.lang.String vKeyFrom = "";
		java.lang.String vSPKey = null;
		int vLRRSeq = -1;
		int vLRRSeqTo = -1;
		// This parse is outside the try. A pObjectId without a comma makes substring throw to the
		// caller, and no error is set.
		int vCommaPos = pObjectId.indexOf(",");
		int vDashPos = pObjectId.indexOf("-");
		vDocCoordFrom = pObjectId.substring(0, vCommaPos);
		vSPKey = vDocCoordFrom;	
		mSPContent = null;

		try
		{	
			trace(new String[]{"Getting standalone SP ", vSPKey, "."});
			setProxyButtonCode(mASFProxy, buttonCode, "processGetStandaloneSP");
			String vText = mASFProxy.getXMLStreamFromGILKey(
				vSPKey, mCurLanguage);
			proxy2returnMap();
			trace(new String[]{"DCF paragraph content: \"", vText, "\""});
			retrieveHostMessage();
			// An empty answer leaves mSPContent null, and no error is set.
			if (vText == null || vText.length() <= 0)
				return;
		
			try
			{
			// Standalone SPs are always rendered read-only.
			DCFParagraph vParagraph = new DCFParagraph(vText, false);
			vParagraph.setUserGroup(pRootObject.getUserPropObject().getUserGroup());
			mSPContent = vParagraph.returnXHtml();
			trace(new String[]{"HTML paragraph content: \"",
				mSPContent, "\""});
			}
			catch (Exception e)
			{	setError("DOC1119E", "DOC1174E",
					vSPKey, e.toString(), e,
					"processGetStandaloneSP 1");
		}
		}
		catch (Exception pError)
		{   setError("DOC1117E", "DOC1135E",
				vSPKey, pError.toString(), pError,
				"processGetStandaloneSP 2");
			return;
		}
	}	//processGetStandaloneSP
	
	/////////////////////////////////////////////////////////////////
	/**
	 * Perform lrrreset command for a given object.
	 * @param       pRootObject DocASFRootObject
	 * @param       pObjectId java.lang.String
	 */
	/////////////////////////////////////////////////////////////////
	public void processLrrreset(DocASFRootObject pRootObject,
		String pObjectId)
	{
		java.lang.StringBuffer vXMLSelect = new java.lang.StringBuffer();
		java.lang.String vLRRId = null;
		java.lang.String vTmStmp = "";
		java.lang.String vDocCoordFrom = "";
		java.lang.String vDocCoordTo = "";
		java.lang.Integer vPos = null;
		java.lang.String vTypeFrom = "";
		java.lang.Integer vTabLevel = null;
		java.lang.String vInputString = "";
		java.lang.String vOutputString = "";
		java.lang.String vXMLString = null;
		java.lang.String vLRRName = "";

		// The error flag is checked after both calls. checkObject may set it, and an error there
		// ends processing before the null checks.
		vLRRId = checkObject(pRootObject,
			new String[] {"LRR", "PaLi"});
		vTypeFrom = pRootObject.getASFObjectTagName();

		if (mError)
			return;
		if(vLRRId == null || vTypeFrom == null)
		{	setError("DOC1119E", "DOC1153E",
				pObjectId, "",
				null, "processLrrreset 1");
			return;
		}

		try
		{	DocASFReference vASFObjectReference =
				pRootObject.getASFObjectReference();
			// the ASF object reference is needed to obtain the LTD name ...
			if (vASFObjectReference == null)
			{	setError("DOC1119E", "DOC1152E",
					pObjectId, "The ASF object reference of the active LRR is null!",
					null, "processLrrreset 2");
				return;
			}	// if current lrr object
			vLRRName = vASFObjectReference.getLTDName();
			if (vLRRName == null || vLRRName.length() == 0)
			{	setError("DOC1119E", "DOC1152E",
						pObjectId, "The LTD name of the active LRR is null!",
						null, "processLrrreset 3");
				return;
			}
		}
		catch (Exception e)
		{	setError("DOC1119E", "DOC1152E",
						pObjectId, e.toString(), e,
						"processLrrreset 4");
			return;
		}

		// delete all ASF objects related to current LRR
		deleteActiveLRRObjects(false, "processLrrreset");

		try
		{	trace(new String[]{"Destroying LRR ", vLRRId, "."});
			setProxyButtonCode(mASFProxy, buttonCode, "processLrrreset 1");
			mASFProxy.destroyLRR(vLRRId, "W", mCurLanguage);
			proxy2returnMap();
			retrieveHostMessage();
			mForceReload = true;
			// The LRR is recreated from its LTD name, which was read before the old objects were
			// deleted.
			trace(new String[]{"Getting LRR from LTD key ", vLRRName, ".",});
			setProxyButtonCode(mASFProxy, buttonCode, "processLrrreset 2");
			vXMLString = mASFProxy.getXMLStreamFromLTDKey(
				vLRRName, mCurLanguage);
			proxy2returnMap();
			retrieveHostMessage();
			mForceReload = true;
		}
		catch (Exception e)
		{	setError("DOC1117E", "DOC1138E",
				vLRRName, e.toString(),
				e, "processLrrreset 5");
			return;
		}

		DocASFRootObject vNewRootObject = generateXMLObject(vXMLString);
		// The new root object is registered only when parsing set no error.
		if (!mError)
		{	mObjList.add(vNewRootObject);
			vNewRootObject.checkRescanRequired();
		}
	}

	/////////////////////////////////////////////////////////////////
	/**
	 * Perform resume command for a given object.
	 * @param       pRootObject DocASFRootObject
	 * @param       pObjectId java.lang.String
	 */
	/////////////////////////////////////////////////////////////////
	public void processLrrresume(DocASFRootObject pRootObject,
		String pObjectId)
	{
		DocASFRootObject vRootObj = null;
		DocASFHistList.HistoryEntry[] vHistList = null;
		String vXMLString = "";
		try
		{	trace(new String[]{"Resuming LRR with name ", mLRRSaveName,
				"."});
			setProxyButtonCode(mASFProxy, buttonCode, "processLrrresume");
			// The resume key is mLRRSaveName, a session field that is not set in this method.
			vXMLString = mASFProxy.getXMLStreamFromLRRKey(
				mLRRSaveName, mCurLanguage);
			proxy2returnMap();
			retrieveHostMessage();
			mForceReload = true;
		}
		catch (Exception e)
		{	setError("DOC1117E", "DOC1139E",
				mLRRSaveName, e.toString(),
				e, "processLrrresume 1");
			return;
		}

		// Empty host output leaves nothing to parse, so no reload is requested.
		if (vXMLString == null || vXMLString.length() <= 0)
		{
			mForceReload = false;
			return;
		}
		DocASFRootObject vResumeRootObject =
		generateXMLObject(vXMLString);
		if (!mError)
		{
			try
			{	vResumeRootObject.checkRescanRequired();
				vHistList = vResumeRootObject.getASFHistList();
				// History entries are added before the resumed root object, so the root is last in
				// the list. Without a history list the root is not added at all.
				if (vHistList != null)
				{
					for(int vPos=0; vPos<vHistList.length; vPos++)
					{
						mObjList.add(vHistList[vPos]);
					}
					mObjList.add(vResumeRootObject);
				}
				else
				{
					setError("DOC1119E", "DOC1177E",
						"", "The history list object is null!",
						null, "processLrrresume 2");
				}
			}
			catch (Exception pErr2)
			{	setError("DOC1119E", "DOC1177E",
					"", pErr2.toString(), pErr2,
					"processLrrresume 3");
			}
		}	// if root object
	}

    /****************************************************************************
 *
 * The implementation of the ASF session class. An instance
 * of this class represents one client session. In order to
 * supply the synchronized access a session has to serve,
 * this class is loosly coupled to the ASF servlet. Instances
 * of this class are bound to the servlets HTTP session.
 *
 */

    /****************************************************************************
     *
     * This method performs an implicit save of data stored in the test panel or the
     * parameter list.
     *
     * @param       aActiveObject the active XML object form the client
     * @param       aIsLRR indicates whether the active object is a test panel or a parameter list
     * @param       aReturnXML indicates whether XML should be sent back from ASF
     *
     */


    public void implicitSave(DocASFRootObject aActiveObject, boolean aIsLRR, boolean aReturnXML) {

        String vNewXMLStream = "";
        DocASFRootObject vNewObject = null;

        String  vObjectKey = aActiveObject.getASFObjectGILKey();
        String vChangeList;

        // A null key and an empty key both end the save with DOC1119E before anything is sent.
        if (vObjectKey == null) {
            setError( "DOC1119E", "DOC1113E", "", "The GIL key is null!", null, "implicitSave 1");
            return;
        } else {
            if (vObjectKey.length() == 0) {
                setError( "DOC1119E", "DOC1113E", "", "The GIL key is empty!", null , "implicitSave 2");
                return;
            }
        }

        // First set the attributes from the object (test panel, parameter list)
        // and write them to a change list for ASF
        vChangeList = getChangeList( aActiveObject, vObjectKey, aIsLRR, "implicitSave 1");
        // getChangeList reports failure through mError. In that case nothing is sent to the host.
        if (!mError) {

            try {
                // Check if there are data to be modified
                if ((vChangeList == null) && (!aReturnXML))  {
                    trace(new String[] {"No changes for LRR ", vObjectKey, ". Implicit save not necessary."});
                    // delete any stale suspend error message
                    resetHostMessage();
                    return;
                } else {
                    // vChangeList can be null if aReturnXML == true
                    if (vChangeList == null) {
                        vChangeList = "";
                    }
                }

                // aReturnXML means that we always want to see the XML response
                // that is appended to the vChangeList
                if (aReturnXML) {
                    // Enable XML reply
                    trace(new String[] {"Enable XML reply for update request"});
                    // Without aReturnXML, the update runs with whatever XML setting the proxy
                    // already has.
                    mASFProxy.suppressXML(false);
                }

                if (aIsLRR) {
                    trace(new String[] {"Implicit save of LRR ", vObjectKey, "."});
                    // Explicitly set the button
                    setProxyButtonCode(mASFProxy, buttonCode, "implicitSave 1");
                    // Update the changed object
                    vNewXMLStream = mASFProxy.updateLRR( vObjectKey, vChangeList, mCurLanguage);
                    proxy2returnMap();
                } else {
                    trace(new String[] {"Implicit save of parameters for LRR ", vObjectKey, "."});
                    // Explicitly set the button
                    setProxyButtonCode(mASFProxy, buttonCode, "implicitSave 2");
                    // Update the changed object
                    vNewXMLStream = mASFProxy.updateParameters( vObjectKey, vChangeList, mCurLanguage);
                    proxy2returnMap();
                }
                // Host messages may be overwritten here
                retrieveHostMessage();
                // No reload of the object list unless a new XML stream arrives
                mForceReload = false;

                // Make sure the ASF proxy returns XML again, per default
                trace(new String[] {"Enable XML reply for update request"});
                // XML replies are switched back on after every update, whether or not aReturnXML
                // enabled them above.
                mASFProxy.suppressXML(false);

                // Only a non-empty reply replaces the object. A null or empty reply leaves the
                // list unchanged and mForceReload false.
                if ((vNewXMLStream != null) && (vNewXMLStream.length() > 0)) {
                    // Remove previous XML stream from vector and reload XML tree
                    // from the new XML data
                    mObjList.remove(mObjList.size()-1);
                    vNewObject = generateXMLObject(vNewXMLStream);
                    if (!mError) {
                        mObjList.add(vNewObject);
                        // Force Vector to be updated by client
                        mForceReload = true;
                        // Depending on the user action we have to add a particular
                        // edited object, if existing
                        if (vChangeList.indexOf("CREATEENTRY") > -1) {
                            addSPTextObject( vChangeList, vNewObject);
                        } else {
                            if (vChangeList.indexOf("INSERTENTRY") > -1) {
                                setNewObjectEntryTouched( vChangeList, vNewObject);
                                // Mark entries to be rescanned by ASF
                                vNewObject.checkRescanRequired();
                            }
                        }
                    }
                }


            } catch (Exception e) {
                // Exceptions from the SP or LTD casts in the helpers also land here and are
                // reported by object kind.
                if (aIsLRR) {
                    setError("DOC1117E", "DOC1137E", vObjectKey, e.toString(), e, "implicitSave 3");
                } else {
                    setError("DOC1117E", "DOC1155E", vObjectKey, e.toString(), e, "implicitSave 4");
                }
                return;
            }

        }

        // This also runs when getChangeList set the error flag, since it sits outside that check.
        if (checkLeaveLCF("implicitsave")) {
            return;
        }

    }

    /****************************************************************************
     *
     * Return coordinate string from the command list
     *
     * @param  aCmdList the command list
     * @param  aActiveObject the active XML object
     * @param  aCmdName the command to be searched for
     *
     */

    private String getCoordBufferFromCmdList( String aCmdList, DocASFRootObject aActiveObject, String aCmdName) {

        String vCoordBuffer = "";

        // Only the first occurrence of aCmdName counts. When it is absent the empty string comes
        // back and both callers do nothing. aActiveObject is not read here.
        int vIPos = aCmdList.indexOf(aCmdName);
        if (vIPos > -1) {
            int vParenPos = aCmdList.indexOf("(", vIPos );
            // The coordinates are the text between the first "(" after the command name and the
            // next ")".
            vCoordBuffer = aCmdList.substring(vParenPos+1, aCmdList.indexOf(")", vParenPos+1));
            // If we hit a command with BEFORE, this implicitly means in front of the
            // previous object in the tree (sibling).
            if (aCmdList.indexOf( "BEFORE", vIPos) <= -1) {
                // Without BEFORE the last coordinate is raised by one. For example,
                // "CREATEENTRY(1,2,3)" becomes "1,2,4" and then "1-2-4", while "CREATEENTRY(1,2,3)
                // BEFORE" stays at "1-2-3". The search for BEFORE runs from the command to the end
                // of the whole list, so a BEFORE that follows a later command also stops the
                // increment.
                int vLastComma = vCoordBuffer.lastIndexOf(",");
                // The coordinate to search for
                StringBuffer vSearchCoordBuffer =
                        new StringBuffer(vCoordBuffer.substring(0, vLastComma+1));
                // The last value of the search coordinate.
                int vValue =
                        Integer.parseInt(
                                vCoordBuffer.substring(vLastComma+1, vCoordBuffer.length()));

                // The pre-increment result is assigned back, so the value rises by exactly one.
                vValue = ++vValue;
                vSearchCoordBuffer.append(vValue);
                vCoordBuffer = vSearchCoordBuffer.toString();

            }
            // Commas become hyphens, which is the form both callers pass to
            // getASFObjectByCoordinates.
            vCoordBuffer = vCoordBuffer.replace( ",".charAt(0), "-".charAt(0));
        }
        return(vCoordBuffer);

    }

    /****************************************************************************
     *
     * Add a new SP text object to the tree and set the relevant attributes.
     * If the user wants to edit text from the user code list ASF creates
     * a ASF object with the initial terminology in it. DocExplorer's
     * edit area must also reflect this content therefore we dynamically
     * add this object to the DocExplorer XML tree.
     *
     * @param  aCmdList the command list
     * @param  aActiveObject the active XML object
     *
     */

    private void addSPTextObject( String aCmdList, DocASFRootObject aActiveObject) {

        String vCoordBuffer = "";
        DocASFObject vNewObject = null;

        // Catch the CREATEENTRY statement and add a
        // new SPRef object at the given position in the tree.
        vCoordBuffer = getCoordBufferFromCmdList( aCmdList, aActiveObject, "CREATEENTRY");
        // An empty buffer means CREATEENTRY was not found. Invalid coordinates are only traced,
        // and the tree is left untouched.
        if (vCoordBuffer.length() > 0) {
            try {
                vNewObject = aActiveObject.getASFObjectByCoordinates(vCoordBuffer);
            } catch (DocASFInvalidCoordinatesException e) {
                vNewObject = null;
                DocTracer.getInstance().traceThrowable(this,e);
            }
            // The casts assume an SP reference at that position. Any other object type throws
            // ClassCastException to the caller.
            if (vNewObject != null) {
                trace(new String[] {"addSPTextObject(): set attributes for SP Reference at coordinate: ", vCoordBuffer});
                // Set the necessary attributes
                ((DocASFSPRef)vNewObject).setEditInvoked();
                ((DocASFSPRef)vNewObject).setActive();
                ((DocASFSPRef)vNewObject).setFocus();
                ((DocASFSPRef)vNewObject).setDocSelect("=2");
                ((DocASFSPRef)vNewObject).setEntryTouched();
                ((DocASFSPRef)vNewObject).setChanged();
                // A template reference with an empty name and empty text is attached as a child
                // before setInitialText is called. The value setInitialText returns is kept in
                // mSPContent.
                vNewObject.addChildObject(generateXMLObject(
                        "<?xml version=\"1.0\" encoding=\"WINDOWS-1252\"?>" +
                                "<SPar><Ref name=\"\" vers=\"0\" type=\"P\" stat=\"3\" accd=\"0\" own=\"\" lmu=\"\" lmd=\"197001\" lmt=\"000000\" help=\"\" actn=\"0\">" +
                                "<Titl>Template</Titl><EnTe></EnTe></Ref></SPar>"));
                // We need the reference to the initial terminology
                mSPContent = ((DocASFSPRef)vNewObject).setInitialText();
            }
        }

    }


    /**
     * Marks the object at the INSERTENTRY coordinates as touched and changed. Coordinates follow
     * the same rules as in addSPTextObject. A missing match or invalid coordinates do nothing, and
     * a non-LTD object at that position throws ClassCastException.
     */
    private void setNewObjectEntryTouched( String aCmdList, DocASFRootObject aActiveObject) {
        String vCoordBuffer = "";
        DocASFObject vNewObject = null;

        // Catch the INSERTENTRY statement and mark the
        // LTD reference at the given position in the tree as touched.
        vCoordBuffer = getCoordBufferFromCmdList( aCmdList, aActiveObject, "INSERTENTRY");
        if (vCoordBuffer.length() > 0) {
            try {
                vNewObject = aActiveObject.getASFObjectByCoordinates(vCoordBuffer);
            } catch (DocASFInvalidCoordinatesException e) {
                vNewObject = null;
                DocTracer.getInstance().traceThrowable(this,e);
            }
            if (vNewObject != null) {
                trace(new String[] {"setNewObjectEntryTouched(): set attributes for LTD Reference at coordinate: ", vCoordBuffer});
                // Set the necessary attributes
                ((DocASFLtdRef)vNewObject).setEntryTouched();
                ((DocASFLtdRef)vNewObject).setChanged();
            }
        }
    }

    /****************************************************************************
     *
     * This method performs an explicit save of data stored in the test panel or the
     * parameter list as an LRR or in termination as a task (ATD).
     *
     * @param       aActiveObject the active XML object form the client
     * @param       aXMLTag the tag name of the XML object
     * @param       aSave2DB indicates whether the object is to be saved in a database
     * @param       aSuspend indicates whether the object should be saved in suspended mode
     * @param       aProcess one of RUN=0 | CONT=1 | RETURN=2 (valid only for aXMLTag=ATD)
     *
     */


    public void explicitSave(DocASFRootObject aActiveObject, String aXMLTag, String aSave2DB, boolean aSuspend, int aProcess) {

        String  vChangeList;
        String  vObjectKey = null;
        String  vNewXMLStream = null;
        String  vReplace = "N";

        // Debug purposes
        String vTaskTag = "null";

        if (aActiveObject != null) {
            vTaskTag = aActiveObject.getASFObjectTagName();
        }

        trace(new String[] {"** explicitSave() started **",
                " aActiveObject.getASFObjectTagName()=", vTaskTag,
                " aXMLTag=", aXMLTag,
                " aSave2DB=",   aSave2DB,
                " aSuspend=", (new Boolean(aSuspend)).toString(),
                " aProcess=",   String.valueOf(aProcess)});

        // Check if we have an Object, no matter what object it is
        vObjectKey = checkObject( aActiveObject, new String[] {aXMLTag});

        // An error from checkObject ends the save before any change list is built or request sent.
        if (mError) {
            return;
        }

        // This reports a null key that came back without the error flag being set.
        if (vObjectKey == null) {
            // We should have an error, here it is
            setError( "DOC1119E", "DOC1158E", "", "", null, "explicitSave 1");
            return;
        }

        // vReplace only feeds the trace text. The proxy calls take mLRRSaveReplace directly.
        if (mLRRSaveReplace == true) {
            vReplace = "Y";
        }

        // First set the attributes from the object (test panel, parameter list)
        // and write them to a change list for ASF
        if (aXMLTag.equalsIgnoreCase("LRR")) {
            vChangeList = getChangeList( aActiveObject, vObjectKey, true, "explicitSave 1");
        } else {
            vChangeList = getChangeList( aActiveObject, vObjectKey, false, "explicitSave 2");
        }
        if (!mError) {
            try {
                // Send a save request depending on the context
                if (aXMLTag.equalsIgnoreCase("LRR")) {

                    trace(new String[] {"Explicit save of LRR (replace = ", vReplace,") ", vObjectKey, " as \"",
                            mLRRSaveName, "\" for owner \"", mLRRSaveOwner, "\" with subject \"", mLRRSaveSubject, "\" in database \"",
                            aSave2DB, "\"." });
                    setProxyButtonCode(mASFProxy, buttonCode, "explicitSave 1");
                    // Save the LRR data to the database
                    if (aSuspend) {
                        mASFProxy.saveSuspendLRR( vObjectKey, vChangeList, mLRRSaveName, mLRRSaveOwner, mLRRSaveSubject,
                                mLRRSaveReplace, aSave2DB, mCurLanguage);
                    } else {
                        mASFProxy.saveLRR( vObjectKey, vChangeList, mLRRSaveName, mLRRSaveOwner, mLRRSaveSubject,
                                mLRRSaveReplace, aSave2DB, mCurLanguage);
                    }
                    proxy2returnMap();
                    // Make sure the ASF proxy returns XML, per default
                    trace(new String[] {"Enable XML reply for update request"});
                    mASFProxy.suppressXML(false);

                } else {
                    if (aXMLTag.equalsIgnoreCase("PaLi")) {

                        trace(new String[] {"Explicit save of LRR (replace = ", vReplace,") ", vObjectKey, " in parameters as \"",
                                mLRRSaveName, "\" for owner \"", mLRRSaveOwner, "\" with subject \"", mLRRSaveSubject, "\" in database \"",
                                aSave2DB, "\"." });
                        setProxyButtonCode(mASFProxy, buttonCode, "explicitSave 2");
                        // Save the parameter list to the database
                        if (aSuspend) {
                            mASFProxy.saveSuspendParameters( vObjectKey, vChangeList, mLRRSaveName, mLRRSaveOwner, mLRRSaveSubject,
                                    mLRRSaveReplace, aSave2DB, mCurLanguage);
                        } else {
                            mASFProxy.saveParameters( vObjectKey, vChangeList, mLRRSaveName, mLRRSaveOwner, mLRRSaveSubject,
                                    mLRRSaveReplace, aSave2DB, mCurLanguage);
                        }
                        proxy2returnMap();
                        // Make sure the ASF proxy returns XML, per default
                        trace(new String[] {"Enable XML reply for update request"});
                        mASFProxy.suppressXML(false);
                    } else {
                        // Make sure the ASF proxy returns XML, per default
                        trace(new String[] {"Enable XML reply for update request"});
                        // In termination, XML replies are switched back on before the request. The
                        // LRR and PaLi branches do this after their request instead.
                        mASFProxy.suppressXML(false);

                        // We have a save request coming from ATD termination
                        trace(new String[] {"Explicit save of LRR (replace = ", vReplace,") ", vObjectKey, " in termination as \"",
                                mLRRSaveName, "\" for owner \"", mLRRSaveOwner, "\" with subject \"", mLRRSaveSubject, "\" in database \"",
                                aSave2DB, "\" with printer \"", mPrinterName, "\", printer type \"", mPrinterType, "\" and ",
                                String.valueOf(mCopies), " copies." });

                        setProxyButtonCode(mASFProxy, buttonCode, "explicitSave 3");

                        // Distinguish in which way the job should be run
                        // 0 = save; in this case we honor the suspend hint
                        // 1 = process termination
                        // 2 = process and return termination
                        if (aProcess == 0) {
                            if (aSuspend) {
                                vNewXMLStream = mASFProxy.saveSuspendTermination( vObjectKey, vChangeList, mLRRSaveName, mLRRSaveOwner, mLRRSaveSubject,
                                        mLRRSaveReplace, aSave2DB, mPrinterType, mPrinterName, mCopies, mCurLanguage);
                            } else {
                                vNewXMLStream = mASFProxy.saveTermination( vObjectKey, vChangeList, mLRRSaveName, mLRRSaveOwner, mLRRSaveSubject,
                                        mLRRSaveReplace, aSave2DB, mPrinterType, mPrinterName, mCopies, mCurLanguage);
                            }
                        } else {
                            if (aProcess == 1) {
                                vNewXMLStream = mASFProxy.processTermination( vObjectKey, vChangeList, mLRRSaveName, mLRRSaveOwner, mLRRSaveSubject,
                                        mLRRSaveReplace, aSave2DB, mPrinterType, mPrinterName, mCopies, mCurLanguage);
                            }
                            if (aProcess == 2) {
                                vNewXMLStream = mASFProxy.processReturnTermination(vObjectKey, vChangeList, mLRRSaveName, mLRRSaveOwner, mLRRSaveSubject,
                                        mLRRSaveReplace, aSave2DB, mPrinterType, mPrinterName, mCopies, mCurLanguage);
                            }
                        }
                        proxy2returnMap();

                    }
                }
                // DEBUG
                DocTracer.getInstance().traceUser(this, "explicitSave() aProcess="+aProcess);
                DocTracer.getInstance().traceUser(this, "explicitSave() vNewXMLStream=*"+vNewXMLStream+"*");
                // Some host messages may be overwritten here
                retrieveHostMessage();
                // DEBUG
                DocTracer.getInstance().traceUser(this, "explicitSave() HostRC " + String.valueOf(getHostRC()));
                // No reload of the object list unless a new XML stream arrives
                mForceReload = false;

            } catch (Exception e) {
                setError("DOC1117E", "DOC1160E", vObjectKey, e.toString(), e, "explicitSave 2");
                return;
            }

        }

        if (checkLeaveLCF("explicitsave")) {
            return;
        }

        // Only the termination branches assign vNewXMLStream. After an LRR or PaLi save, or after
        // getChangeList set the error flag, it stays null, so nothing is appended and mForceReload
        // stays false.
        if ((vNewXMLStream != null) && (vNewXMLStream.length() > -1)) {
            mForceReload = true;
            // A processing run (aProcess 1 or 2) that returned a stream clears the LEAVE
            // indication. A plain save leaves the indication as it is.
            if (aProcess != 0) {
                mLeaveTerm = false;
            }
            appendObject(vNewXMLStream);
        }

        trace(new String[] {"** explicitSave() ended **"});

    }

    /***************************************************************************
     *
     * Finish SP selection, parameters or ATD termination. Depending on the
     * context different actions are required. This is checked against the
     * tag name of the XML object.
     *
     * @param       aActiveObject the active XML object form the client
     * @param       aXMLTag the tag name of the XML object
     *
     */


    public void processFinish(DocASFRootObject aActiveObject, String aXMLTag) {

        String  vChangeList;
        String  vObjectKey = null;
        String  vNewXMLStream = "";

        // Check if we have an Object, no matter what object it is
        vObjectKey = checkObject(aActiveObject, new String[] {aXMLTag});
        trace(new String[] {"processFinish() started  aXMLTag= ", aXMLTag});

        if (mError) {
            return;
        }

        // Only the exact tag "Atdp" may continue with a null key. This match is case-sensitive,
        // unlike the tag checks below, and the null key is then passed to getChangeList and the
        // ATD submit.
        if ((vObjectKey == null) && (!aXMLTag.equals("Atdp"))) {
            // We should have an error, here it is
            setError( "DOC1119E", "DOC1166E", "", "", null, "processFinish 1");
            return;
        }

        // First set the attributes from the object (test panel, parameter list)
        // and write them to a change list for ASF
        if (aXMLTag.equalsIgnoreCase("LRR")) {
            vChangeList = getChangeList( aActiveObject, vObjectKey, true, "processFinish 1");
        } else {
            vChangeList = getChangeList( aActiveObject, vObjectKey, false, "processFinish 2");
        }
        if (!mError) {
            try {
                // Make sure the ASF proxy returns XML, per default
                trace(new String[] {"Enable XML reply for update request"});
                mASFProxy.suppressXML(false);
                // Decide by the context of the request which object to handle
                if (aXMLTag.equalsIgnoreCase("LRR")) {
                    trace(new String[] {"Finish SP selection for LRR ", vObjectKey, "."});
                    setProxyButtonCode(mASFProxy, buttonCode, "processFinish 1");
                    vNewXMLStream = mASFProxy.finishLRR( vObjectKey, vChangeList, mCurLanguage);
                    proxy2returnMap();
                } else {
                    if (aXMLTag.equalsIgnoreCase("PaLi")) {
                        trace(new String[] {"Finish parameters for LRR ", vObjectKey, "."});
                        setProxyButtonCode(mASFProxy, buttonCode, "processFinish 2");

                        vNewXMLStream = mASFProxy.finishParameters( vObjectKey, vChangeList, mCurLanguage);
                        proxy2returnMap();
                    } else {
                        // Every tag other than LRR and PaLi, in any letter case, is treated as an
                        // ATD submit.
                        trace(new String[] {"Finish parameters for ATD ", vObjectKey, "."});
                        setProxyButtonCode(mASFProxy, buttonCode, "processFinish 3");

                        trace(new String[] {"After setProxyButtonCode()"});
                        vNewXMLStream = mASFProxy.getXMLStreamFromSubmitATD( vObjectKey, vChangeList, mCurLanguage);
                        trace(new String[] {"After mASFProxy.getXMLStreamFromSubmitATD() ",  "vNewXMLStream", vNewXMLStream});

                        proxy2returnMap();
                        trace(new String[] {"After proxy2returnMap()"});
                    }
                }

                // Check if the LRR has become invalid
                if (mASFProxy.isLRRUpdate() == 1) {
                    trace(new String[] {"LRR has become invalid. Setting flag to reload it later."});
                    mReloadLRRFromHost = true;
                }

                // Some host messages may be overwritten here
                retrieveHostMessage();

                // Force to reload the object list when control is returned to frontend
                mForceReload = true;

            } catch (Exception e) {
                if (aXMLTag.equalsIgnoreCase("LRR")) {
                    setError("DOC1117E", "DOC1163E", vObjectKey, e.toString(), e, "processFinish 8");
                } else {
                    setError("DOC1117E", "DOC1164E", vObjectKey, e.toString(), e, "processFinish 9");
                }
                return;
            }

        }

        if (checkLeaveLCF("processfinish")) {
            return;
        }

        // This is also reached when getChangeList set the error flag, provided checkLeaveLCF
        // returns false. The stream is then still the initial empty string.
        appendObject(vNewXMLStream);

    }

    /****************************************************************************
     *
     * Immediately print the currently active test case locally
     *
     * @param       aActiveObject the active XML object form the client
     * @param       aXMLTag the tag name of the XML object
     *
     */

    public void processImmediatePrint(DocASFRootObject aActiveObject, String aXMLTag) {

        String  vChangeList;
        String  vObjectKey = null;
        String  vNewXMLStream = null;

        // Check if we have an Object, no matter what object it is
        vObjectKey = checkObject(aActiveObject, new String[] {aXMLTag});
        if (mError) {
            return;
        }
        if (vObjectKey == null) {
            // We should have an error, here it is
            setError( "DOC1119E", "DOC1166E", "", "", null, "processImmediatePrint 1");
            return;
        }

        // First set the attributes from the object (test panel, parameter list)
        // and write them to a change list for ASF
        vChangeList = getChangeList( aActiveObject, vObjectKey, false, "processImmediatePrint");

        if (!mError) {

            try {

                // Make sure the ASF proxy returns XML, per default
                trace(new String[] {"Enable XML reply for update request"});
                mASFProxy.suppressXML(false);

                trace(new String[] {"Immediate print for LRR ", vObjectKey, " with local printer \"", mPrinterName,
                        "\", printer type \"", mPrinterType, "\" and ", String.valueOf(mCopies), " copies." });
                setProxyButtonCode( mASFProxy, buttonCode, "processImmediatePrint 1");
                vNewXMLStream = mASFProxy.immediatePrint( vObjectKey, vChangeList, mPrinterType, mPrinterName, mCopies, mCurLanguage);

                proxy2returnMap();

                // Some host messages may be overwritten here
                retrieveHostMessage();

                // Force to reload the object list when control is returned to frontend
                mForceReload = true;

                // Print functions bring back the LRR as XML string
                if ((vNewXMLStream != null) && (vNewXMLStream.length() > 0)) {
                    // Add the returned XML page to the object Vector
                    appendObject(vNewXMLStream);
                }
            } catch (Exception e) {
                // No detail code or key is passed here, and there is no early return, so
                // checkLeaveLCF still runs after a failure.
                setError( "DOC1117E", null, null, e.toString(), e, "processImmediatePrint 2");
            }

        }

        if (checkLeaveLCF("processimmediateprint")) {
            return;
        }
    }

    /****************************************************************************
     *
     * This method shows a quick preview of the termination results, parameters and LRR.
     *
     * @param       aActiveObject the active XML object form the client
     * @param       aXMLTag the tag name of the XML object
     *
     */


    public void processQuickPreview(DocASFRootObject aActiveObject, String aXMLTag) {

        String  vChangeList;
        String  vObjectKey = null;
        String  vNewXMLStream = null;

        // This is zero unless the proxy reports a request continuation.
        int vRequestCont = 0;

        // Check if we have an Object, no matter what object it is
        vObjectKey = checkObject(aActiveObject, new String[] {aXMLTag});
        if (mError) {
            return;
        }

        if (vObjectKey == null) {
            // We should have an error, here it is
            setError( "DOC1119E", "DOC1166E", "", "", null, "processQuickPreview 1");
            return;
        }

        // First set the attributes from the object (test panel, parameter list)
        // and write them to a change list for ASF
        if (aXMLTag.equalsIgnoreCase("LRR")) {
            vChangeList = getChangeList( aActiveObject, vObjectKey, true, "processQuickPreview 1");
        } else {
            vChangeList = getChangeList( aActiveObject, vObjectKey, false, "processQuickPreview 2");
        }

        if (!mError) {

            try {

                // Send a preview request depending on the context
                if (aXMLTag.equalsIgnoreCase("LRR")) {
                    trace(new String[] {"Requesting quick preview for LRR ", vObjectKey, "."});
                    setProxyButtonCode( mASFProxy, buttonCode, "processQuickPreview 1");
                    vNewXMLStream = mASFProxy.getLRRQuickPreviewStream( vObjectKey, vChangeList, mCurLanguage);
                    proxy2returnMap();
                } else {
                    if (aXMLTag.equalsIgnoreCase("PaLi")) {
                        trace(new String[] {"Requesting quick preview in parameters for LRR ", vObjectKey, "."});
                        setProxyButtonCode( mASFProxy, buttonCode, "processQuickPreview 2");
                        vNewXMLStream = mASFProxy.getParameterQuickPreviewStream( vObjectKey, vChangeList, mCurLanguage);
                        proxy2returnMap();
                    } else {
                        trace(new String[] {"Requesting quick preview in termination for LRR ", vObjectKey, "."});
                        setProxyButtonCode( mASFProxy, buttonCode, "processQurickPreview 3");
                        vNewXMLStream = mASFProxy.getTerminationQuickPreviewStream( vObjectKey, vChangeList, mCurLanguage, mAlternateTermination);
                        // The corruption check runs after every preview request and before the
                        // host message is read.
                        proxy2returnMap();
                    }
                }
                // Check if any other LRR has become corrupted
                processCorruption(mASFProxy, aActiveObject);

                // Trace the retrieved XML stream
                trace(new String[] {vNewXMLStream});
                // Some host messages may be overwritten here
                retrieveHostMessage();

                // Make sure the ASF proxy returns XML, per default
                trace(new String[] {"Enable XML reply for update request"});
                // After XML replies are re-enabled, the request-continue code is read and handed
                // back to the proxy. A non-zero code sets reload type "U" and appends the stream
                // whatever the host RC is. A zero code forces a reload, and keeps only a non-empty
                // stream when the host RC is 0 or 4.
                mASFProxy.suppressXML(false);

                // Have a look at how the RC looks like
                vRequestCont = mASFProxy.isRequestCont();
                // Give back this info to ASF proxy
                mASFProxy.setRequestCont(vRequestCont);

                // If request continue is set it means update
                if (vRequestCont != 0) {

                    // Set the flag to reload the previously transferred LRR
                    mReloadType = RELOAD_TYPE_MAIN;
                    // Add the returned XML page to the object Vector
                    appendObject(vNewXMLStream);

                } else {

                    // Force to reload the object list when control is returned to frontend
                    mForceReload = true;

                    // Only use the stream if the host returned 0 or 4
                    if ((vNewXMLStream != null) && (vNewXMLStream.length() != 0)
                            && ((mASFProxy.getHostRC() == 0) || (mASFProxy.getHostRC() == 4))) {
                        // Preview objects are kept as a one-time object
                        if (vNewXMLStream.toLowerCase().indexOf("") > -1) {
                            setOneTimeObject( "QPrv", vNewXMLStream);
                        } else {
                            // That's it, add it to the object vector
                            appendObject(vNewXMLStream);
                        }

                    } else {
                        // No preview available, so do not
                        // reload the object list after the page has been returned to client.
                        mOneTimeObject = false;
                        // Without a usable preview, both the one-time object flag and the reload
                        // flag are cleared.
                        mForceReload = false;
                    }
                }
            } catch (Exception e) {
                // Failures from the request, the corruption check and the append all map to
                // DOC1144E.
                setError("DOC1117E", "DOC1144E", vObjectKey, e.toString(), e, "processQuickPreview 2");
                return;
            }
        }

        if (checkLeaveLCF("processquickpreview")) {
            return;
        }

    }

    /****************************************************************************
     *
     * Checks that the configured preview directory actually exists.
     * If it does not exist issue an error message.
     *
     */

    public boolean checkPreviewDirectory() {

        File vFile = null;
        NLSResourcePool vPool = null;
        // Check whether the preview directory exists
        vFile = new File( mPreviewDirectory);
        // A path that exists but is not a directory also fails.
        if ((vFile.exists()) && (vFile.isDirectory())) {
            return( true);
        }
        // ...then we have a problem
        trace(new String[] { "The preview directory \"", mPreviewDirectory, "\" does not exist."});
        // Print preview directory does not exist
        vPool = NLSResourcePool.getInstance();
        // The failure is reported through mRecentHostMessage as "DOC1180E " followed by the NLS
        // text in the current language. mError is not set, and the preview file name and reload
        // flag are cleared so nothing is delivered.
        mRecentHostMessage =
                concat(new String[] {"DOC1180E ", vPool.getMessage(mCurLanguage, "DOC1180E")});
        mPreviewFileName = null;
        mForceReload = false;

        return( false);
    }

    /****************************************************************************
     *
     * Return the file name stub
     *
     * @return      the file name stub
     *
     */

    private String   getPreviewFileStub() {
        // The stub carries no directory or extension. getPreviewProxyFilename adds both.
        StringBuffer vBuffer = new StringBuffer();
        // Spaces in the session ID become underscores before DocBasics.convertToHex is applied.
        // The stub has the shape "<hex>_<millis>", for example "<hex>_12345". Two calls for one
        // session within the same millisecond give the same stub.
        vBuffer.append(DocBasics.convertToHex(mSessionID.replace(' ', '_')));
        vBuffer.append("_");
        vBuffer.append(String.valueOf(System.currentTimeMillis()));
        return( vBuffer.toString());
    }

    /****************************************************************************
     *
     * Return the preview file name in the preview directory
     *
     * @param       aFileNameStub the file name stub
     * @param       aASFTEXT indicates a text preview file
     * @return      the preview file name
     *
     */

    private String  getPreviewProxyFilename( String aFileNameStub, boolean aASFTEXT) {
        // The result is directory, separator, stub, then ".txt" for a text preview or "." plus
        // mPrintPreviewType otherwise. For example, directory "/tmp/prev", stub "ab_12" and type
        // "pdf" give "/tmp/prev/ab_12.pdf" where the separator is "/". A null preview type is
        // appended as the text "null".
        StringBuffer vBuffer = new StringBuffer(mPreviewDirectory);
        vBuffer.append(File.separator);
        vBuffer.append(aFileNameStub);
        if (aASFTEXT) {
            vBuffer.append(".txt");
        } else {
            vBuffer.append(".");
            vBuffer.append(mPrintPreviewType);
        }
        return( vBuffer.toString());
    }

    /**
 * Holds the state of one ASF session. Each button handler sets the button code, calls the proxy,
 * copies the proxy results into the return map, reads the host message, and then stores the result
 * or clears mForceReload.
 */

    /**
     * @param   asf_ro  The document object currently being worked on or null.
     * @param   cmd         The command string associated with the command
     *
     * This function handles the Preview button.
     */
    public void
    processPreview(DocASFRootObject asf_ro, String cmd) {

        StringBuffer asectCmd = new StringBuffer();
        String leaveTag = "";
        String lcf = "";
        String NewMaterialTag = "";
        String DimensionsTag = "";
        String LinesTag = "";
        String LinesPerInchTag = "";
        int AFPPaperLinesInt = 0;
        int IBMLinesPerInchInt = 0;
        int numberOfPars = 0;

        String lrrName = checkObject(asf_ro, new String[]{cmd});

        // checkObject can set mError itself, so the flag must be tested before lrrName is used.
        if (mError) {
            return; // just return if something has gone wrong.
        }

        // Check that we have a laser reference to work on.
        if (lrrName == null) {
            setError("DOC1119E", "DOC1168E", "", "", null, "processPreview 1");
            return;
        }

        if (!checkPreviewDirectory()) {
            return; // just return if something has gone wrong.
        }

        String fileStub = getPreviewFileStub();
        String fNamePrev = getPreviewProxyFilename(fileStub, false);
        trace(new String[]{"Preview file name for proxy is \"", fNamePrev, "\"."});

        String changeList = "";

        // Only an LRR preview asks for the change list with the flag set to true. The parameter
        // and termination previews both pass false.
        if (cmd.equalsIgnoreCase("LRR")) {
            changeList = getChangeList(asf_ro, lrrName, true, "processPreview 1");
        }
        else {
            changeList = getChangeList(asf_ro, lrrName, false, "processPreview 2");
        }

        if (!mError) {
            try {
                // ---------------------------------------------
                // LRR print preview.
                // ---------------------------------------------
                if (cmd.equalsIgnoreCase("LRR")) {
                    trace(new String[]{"Requesting print preview for LRR ", lrrName, "."});
                    setProxyButtonCode(mASFProxy, buttonCode, "processPreview 1");
                    mASFProxy.getLRRPreviewStream(lrrName, changeList, fNamePrev, mCurLanguage);
                    proxy2returnMap();
                }
                // ---------------------------------------------
                // Parameters print preview.
                // ---------------------------------------------
                else if (cmd.equalsIgnoreCase("PaLi")) {
                    trace(new String[]{"Requesting print preview in parameters for LRR ", lrrName, "."});
                    setProxyButtonCode(mASFProxy, buttonCode, "processPreview 2");
                    leaveTag = mASFProxy.getParameterPreviewStream(lrrName, changeList, fNamePrev, mCurLanguage);
                    proxy2returnMap();
                }
                // ---------------------------------------------
                // Termination print preview.
                // ---------------------------------------------
                else {
                    trace(new String[]{"Requesting print preview in termination for LRR ", lrrName, "."});
                    setProxyButtonCode(mASFProxy, buttonCode, "processPreview 3");
                    leaveTag = mASFProxy.getTerminationPreviewStream(lrrName, changeList, fNamePrev, mCurLanguage, mAlternateTermination);
                    proxy2returnMap();
                }

                // Corruption handling runs after the proxy call and before the host message is
                // read, whichever preview branch was taken.
                processCorruption(mASFProxy, asf_ro);

                retrieveHostMessage();
                // The forced reload is set only after a successful proxy call. Every failure path
                // in this method sets it back to false.
                mForceReload = true; // Reset force reload value.

                // restore this here just (and only) for the update
                trace(new String[]{"Enable XML reply for update request"});
                // This is reached only when the preview call succeeds. The exception path returns
                // before it, so XML replies are re-enabled only on success.
                mASFProxy.suppressXML(false);

            }
            catch (Exception e) {
                // -----------------------------------------------------
                // A DOC1180E is kept as host message, anything else is an error.
                // -----------------------------------------------------
                String exceptionText = e.toString();
                // The DOC1180E text is taken from its position to the end of the exception text
                // and kept as the host message without setting mError. The preview name and forced
                // reload are still cleared, as for any other failure.
                int msgpos = exceptionText.indexOf("DOC1180E");
                if (msgpos > -1) {
                    mRecentHostMessage = exceptionText.substring(msgpos);
                }
                else {
                    setError("DOC1117E", "DOC1145E", lrrName, e.toString(), e, "processPreview 2");
                }
                mPreviewFileName = null;
                mForceReload = false;
                return;
            }
        }

        if (!mError) {
            // The continuation flag is read from the proxy and written straight back before it is
            // tested.
            int requestCont = mASFProxy.isRequestCont();
            mASFProxy.setRequestCont(requestCont);
            // A continuing request switches the reload to an update and leaves mPreviewFileName as
            // it was. Only a finished request gets a new file name below.
            if (requestCont != 0) {
                // the request continues, reload as update
                mReloadType = RELOAD_TYPE_MAIN;
            }
            else
            {
                // Host return codes 0 and 4 both count as success here. Any other code clears the
                // file name and the forced reload, and returns before leaveTag is looked at.
                if ((mASFProxy.getHostRC() == 0) || (mASFProxy.getHostRC() == 4)) {
                    // For example, a stub of "prev12" with print preview type "pdf" gives
                    // "prev12.pdf".
                    mPreviewFileName = concat(new String[]{fileStub.toString(), ".", mPrintPreviewType});
                }
                else {
                    mPreviewFileName = null;
                    mForceReload = false;
                    return;
                }
            }

            // When this returns true, leaveTag is never appended, even if the proxy returned one.
            if (checkLeaveLCF("processpreview")) {
                return;
            }

            // Only the PaLi and termination branches assign leaveTag. After an LRR preview it
            // stays "" and nothing is appended.
            if ((leaveTag != null) && (leaveTag.length() > 0)) {
                appendObject(leaveTag);
            }
        }
    } // End of processPreview.


    /**
     * @param   requestType
     * This routine handles the List Options button.
     */
    public void
    processListOptParagraphs(String requestType) {
        String searchResult;
        try {
            trace(new String[]{"Sending command to get List of optional paragraphs."});
            setProxyButtonCode(mASFProxy, buttonCode, "processListOptParagraphs 1");
            searchResult = mASFProxy.processListOptParagraphs(mCurLanguage);
            proxy2returnMap();

            retrieveHostMessage();

            // Here only host return code 0 is accepted. A code of 4, which the preview accepts,
            // clears the stored result.
            if ((searchResult != null) && (searchResult.length() > 0) && (mASFProxy.getHostRC() == 0)) {
                setOneTimeObject("SRes", searchResult);
                mXMLSearchResult = searchResult;
            }
            else {
                mForceReload = false;
                mXMLSearchResult = null;
            }
        }
        catch (Exception e) {
            setError("DOC1117E", "DOC1172E", "", e.toString(), e, "processListOptParagraphs 1");
        }
    }


    /**
     * This function handles the Get SP Search Paramaters button at search paragraph view.
     */
    public void
    processGetSPSearchParameters() {
        String retVal = ""; // Return info from a call.
        try {
            trace(new String[]{"Requesting search parameters for SP search."});
            setProxyButtonCode(mASFProxy, buttonCode, "processGetSPSearchParameters 1");

            retVal = mASFProxy.getSPSearchParameters(mCurLanguage);
            proxy2returnMap();

            retrieveHostMessage();

            if ((retVal != null) && (retVal.length() > 0) && (mASFProxy.getHostRC() == 0)) {
                // Both the SP and the Cmd parameter handlers use the same one-time object key
                // "FDlg".
                setOneTimeObject("FDlg", retVal);
                mSPSearchParameters = retVal;
            }
            else {
                mForceReload = false;
                // On an empty reply or a nonzero host code the stored parameters become null, not
                // the initial "".
                mSPSearchParameters = null;
            }
        }
        catch (Exception e) {
            setError("DOC1117E", "DOC1171E", "", e.toString(), e, "processGetSPSearchParameters 1");
        }
    }

    /**
     * This function handles the Get Cmd Search Paramaters button at search command view.
     */
    public void
    processGetCmdSearchParameters() {
        String retVal = ""; // Return info from a call.
        try {
            trace(new String[]{"DocASFSession processGetCmdSearchParameters() : Requesting search parameters for Cmd search."});
            trace(new String[]{"DocASFSession processGetCmdSearchParameters() : Before mASFProxy.getCmdSearchParameters()."});
            setProxyButtonCode(mASFProxy, buttonCode, "processGetCmdSearchParameters 1");

            retVal = mASFProxy.getCmdSearchParameters(mCurLanguage);

            proxy2returnMap();
            trace(new String[]{"DocASFSession processGetCmdSearchParameters() : After mASFProxy.getCmdSearchParameters()."});

            retrieveHostMessage();

            if ((retVal != null) && (retVal.length() > 0) && (mASFProxy.getHostRC() == 0)) {
                setOneTimeObject("FDlg", retVal);
                mCmdSearchParameters = retVal;
            }
            else {
                mForceReload = false;
                mCmdSearchParameters = null;
            }
        }
        catch (Exception e) {
            setError("DOC1117E", "DOC1171E", "", e.toString(), e, "processCmdSearchParameters 1");
        }
    }

    /**
     * This function handles the Search SP button at search SP view.
     */
    public void
    processGetSPList() {
        String searchResult = "";
        try {
            trace(new String[]{"Sending SP search request to ASF system."});
            setProxyButtonCode(mASFProxy, buttonCode, " processGetSPList 1");

            searchResult = mASFProxy.getSPList(mSPSearchArguments, mCurLanguage);
            proxy2returnMap();

            retrieveHostMessage();

            if ((searchResult != null) && (searchResult.length() > 0) && (mASFProxy.getHostRC() == 0)) {
                setOneTimeObject("SRes", searchResult);
                mXMLSearchResult = searchResult;
            }
            else {
                mForceReload = false;
                mXMLSearchResult = null;
            }
        }
        catch (Exception e) {
            setError("DOC1117E", "DOC1172E", "", e.toString(), e, "processGetSPList 1");
        }
    }

    /* ----------------------------------------------------------------------------- */

    /**
     * @param   asf_ro

     * This routine sends out an e-mail after retrieving all necessary data.
     */
    private void
    processMailonly(DocASFRootObject asf_ro, String cmd, HashMap returnMap) {

        DocMailMessage aMail = null;
        String preview = null;

        // The mail settings are put into returnMap before the message is built, so they are
        // present even if construction throws.
        returnMap.put("setmailccs", mMailCCs);
        returnMap.put("setmaildoctemplatename", mMailDocTemplateName);
        returnMap.put("setmailformatselectedindex", new Integer(mMailFormatSelectedIndex));
        returnMap.put("setmailrecipients", mMailRecipients);
        returnMap.put("setmailsender", mMailSender);
        returnMap.put("setmailsubject", mMailSubject);

        // If the preview directory check fails, preview stays null and the mail message is built
        // with a null preview file name.
        if (checkPreviewDirectory()) {
            preview = getPreviewFileStub();
            preview = getPreviewProxyFilename(preview, false);
        }
        try {
            setProxyButtonCode(mASFProxy, buttonCode, "processMailonly 1");
            aMail = new DocMailMessage(mCurLanguage, asf_ro, mASFProxy, preview, mPrintPreviewType, returnMap, false);
        }
        catch (DocMailBaseException e) {
            // Only DocMailBaseException is caught here. Its own message ID becomes the detail
            // message of the error.
            setError("DOC1119E", e.getMessageId(), "", e.toString(), e, "processMailonly 1");
        }
    } // End of processMailonly.

    /* ----------------------------------------------------------------------------- */


    /**
     * This is the handler for the EXIT1 command.
     */
    public void processExit1() {

        DocASFRootObject asf_ro_ex = null;
        String callstr = ""; // Built calls to the ASF.
        String exitData = "";

        try {
            trace(new String[]{"Processing call exit1."});
            setProxyButtonCode(mASFProxy, buttonCode, "processExit 1");
            exitData = mASFProxy.getXMLStreamFromProcessEx1(mCurLanguage);
            proxy2returnMap();

            retrieveHostMessage(); // Update mRecentHostMessage.
            mForceReload = true; // Re-read the the exit data.

        }
        catch (Exception e) {
            setError("DOC1117E", "DOC1181E", null, e.toString(), e, "processExit1 1");
            return;
        }

        // --------------------------------------------------------------------------
        // There is no check here that the type of data returned is valid.
        // --------------------------------------------------------------------------
        if ((exitData != null) && (exitData.length() > 0)) {
            // generateXMLObject can set mError. The object is queued only when it did not.
            asf_ro_ex = generateXMLObject(exitData);
            if (!mError) {
                mObjList.add(asf_ro_ex);
            }
        }
        else {
            // An empty exit reply queues no object, turns ATD processing on and drops the forced
            // reload.
            mForceReload = false;
            mATDprocessing = true;
        }
    } // End of processExit1.

    /**
     * This is the handler for the EXIT2 command.
     */
    public void processExit2() {

        DocASFRootObject asf_ro_ex = null;
        String callstr = ""; // Built calls to the ASF.
        String exitData = "";

        try {
            trace(new String[]{"Processing call exit2."});
            setProxyButtonCode(mASFProxy, buttonCode, "processExit2 1");
            exitData = mASFProxy.getXMLStreamFromProcessEx2(mCurLanguage);
            proxy2returnMap();

            retrieveHostMessage(); // Update mRecentHostMessage.
            mForceReload = true; // Re-read the the exit data.

        }
        catch (Exception e) {
            setError("DOC1117E", "DOC1182E", null, e.toString(), e, "processExit2 1");
            return;
        }

        // --------------------------------------------------------------------------
        // There is no check here that the type of data returned is valid.
        // --------------------------------------------------------------------------
        if ((exitData != null) && (exitData.length() > 0)) {
            asf_ro_ex = generateXMLObject(exitData);
            if (!mError) {
                mObjList.add(asf_ro_ex);
            }
        }
        else {
            mForceReload = false;
            mATDprocessing = true;

        }
    
    } // End of processExit2.


    /**
     * This routine does more than get a GIL command object.
     * We need to process the "command line" with the proxy
     * and then retrieve the information that is returned.
     */
    public void
    processCommandline(DocASFRootObject asf_ro, String command) {

        DocASFRootObject asf_ro_cl = null;
        String callstr = "";
        String cmdLineObj = "";

        try {
            trace(new String[]{"Getting object with GIL key ", command, "."});
            setProxyButtonCode(mASFProxy, buttonCode, "processCommandline 1");
            cmdLineObj = mASFProxy.getXMLStreamFromGILKey(command, mCurLanguage);
            proxy2returnMap();

            retrieveHostMessage(); // Update mRecentHostMessage.
            // This is set before the reply is inspected. The branches below clear it only when the
            // reply is empty and no ATD processing is reported.
            mForceReload = true; // Re-read the command result obeject.

        }
        catch (Exception e) {
            setError("DOC1117E", "DOC1134E", command, e.toString(), e, "processCommandline 1");
            return;
        }

        // ---------------------------------
        // Check.
        // ---------------------------------
        if ((cmdLineObj != null) && (cmdLineObj.length() >= 1)) {
            asf_ro_cl = generateXMLObject(cmdLineObj);

            if (!mError) {
                try {
                    String objTagName = asf_ro_cl.getASFObjectTagName();

                    // *****
                    // Status for information, go directly to it.
                    // *****
                    if (objTagName.equalsIgnoreCase("Info")) {
                        // The reload type records what the command line returned: "I" for Info,
                        // "S" for a selection paragraph. It keeps its previous value for other
                        // objects.
                        mReloadType = RELOAD_TYPE_INFO;

                        setOneTimeObject("Info", cmdLineObj);
                    }
                    // *****
                    // Selection name: build the paragraph content.
                    // *****
                    else if (objTagName.equalsIgnoreCase("SPar")) {
                        mReloadType = RELOAD_TYPE_SP;

                        /*
                          The content is the Titl element, if any,
                          followed by the paragraph rendered as XHTML.
                        */
                        StringBuffer paragraph_buffer = new StringBuffer(cmdLineObj.length());

                        // -------------------------------------------------------
                        // If we have a Titl element, append it.
                        // -------------------------------------------------------
                        DocXMLObject title = asf_ro_cl.getXMLTreeRoot().getFirstObject("Titl");
                        if (title != null) {
                            paragraph_buffer.append(title.getElement());
                        }

                        // -----------------------------------------------------
                        // Append the paragraph as XHTML for the user's group.
                        // -----------------------------------------------------
                        DCFParagraph dcfParagraph = new DCFParagraph(cmdLineObj, false);
                        // asf_ro is dereferenced only on the SPar path. If it is null there, the
                        // exception is caught below and reported as DOC1118E.
                        dcfParagraph.setUserGroup(asf_ro.getUserPropObject().getUserGroup());
                        paragraph_buffer.append(dcfParagraph.returnXHtml());

                        mSPContent = paragraph_buffer.toString();
                    }
                    // *****
                    // Non-selection name: process and view as normal, no rebuild.
                    // *****
                    else {
                        // Only LRR objects get the rescan check before being queued. Other tag
                        // names are added as they are.
                        if (objTagName.equalsIgnoreCase("LRR")) {
                            asf_ro_cl.checkRescanRequired();
                        }
                        mObjList.add(asf_ro_cl);
                    }
                }
                catch (Exception e) {
                    setError("DOC1118E", "DOC1101E", null, e.toString(), e, "processCommandline 2");
                    return;
                }
            }
        }
        else if (mASFProxy.getATDProcessing() == 1) {
            mATDprocessing = true;
        }
        else {
            mForceReload = false;
        }
    } // End of processCommandline.


    /* ----------------------------------------------------------------------------- */

    /**
     * Returns the current XML stream converted to HTML with the stylesheet named in its prolog.
     */
    public String
    getHTMLStream(HashMap returnMap) {
        String returnStream = null;
        String xmlStream = getXMLStream(returnMap);

        // Passing null makes convertXMLtoHTML take the stylesheet from the prolog of the stream.
        returnStream = convertXMLtoHTML(xmlStream, null);

        // ---------------------------------------------------
        // Return the new rendering of the stream.
        // ---------------------------------------------------
        return returnStream;
    } 
    // End of getHTMLStream.

    /**
     * @param altStyleSheet
     * Use this routine directly.
     */
    public String convertXMLtoHTML(String xmlStream, String altStyleSheet) {
            // ---------------------------------------------------------------
            // The style sheet is taken from the xml prolog of the stream,
            // unless an alternate stylesheet name is passed to this routine.
            // ---------------------------------------------------------------
        DocTracer.getInstance().traceUser(this,"About to convert to html using stylesheet: " + altStyleSheet);
        XslLoader xslLoaderInstance = XslLoader.getInstance();        
        java.io.InputStream xsl = null;
        
        String returnStream = null;
        StringBuffer styleSheetBuf = null;
        DocObjCache objCache = DocObjCache.getInstance();
        
        if (xmlStream != null) {
            String xslGen = null;
            String xslSpecific = null;
            if (altStyleSheet == null) {
                String xmlLook = "text/xsl";
                // The stylesheet name is found by searching for "text/xsl", then the next "href"
                // after it, then the next pair of double quotes. For href="xsl/lrr.xsl" this
                // yields "xsl/lrr.xsl".
                int xslpos1 = xmlStream.indexOf(xmlLook);
                if (xslpos1 > -1) {
                    xmlLook = "href";
                    int xslpos2 = xmlStream.indexOf(xmlLook, xslpos1);
                    if (xslpos2 > -1) {
                        xmlLook = "\"";
                        int xslpos3 = xmlStream.indexOf(xmlLook, xslpos2);
                        if (xslpos3 > -1) {
                            int xslpos4 = xmlStream.indexOf("\"", xslpos3 + 1);
                            xslGen = xmlStream.substring(xslpos3 + 1, xslpos4);
                            // Only the part after the last "/" is kept, so "xsl/lrr.xsl" becomes
                            // "lrr.xsl". A name without a slash is kept whole because lastPos is
                            // -1.
                            int lastPos = xslGen.lastIndexOf("/");
                            xslSpecific = xslGen.substring(lastPos + 1);
                            xslGen = xslSpecific;
                            DocConfigObject docConfigObject = DocConfigObject.getInstance();
                            // The local path is joined directly to the file name with no
                            // separator, for example "/x/xsl/" plus "lrr.xsl". It must therefore
                            // end with its own separator.
                            String localXSLPath = docConfigObject.getXSLPath();
                            if (localXSLPath != null) {
                                styleSheetBuf = new StringBuffer(localXSLPath);
                                styleSheetBuf.append(xslSpecific);
                                xslGen = styleSheetBuf.toString();
                            }
                        }
                    }
                }
            }
            else {
                // An alternate name is used exactly as given, with no path stripping and no local
                // path prefix.
                xslGen = altStyleSheet;
                xslSpecific = altStyleSheet;
            }
            // xslGen acts only as the found flag. The loader always receives xslSpecific, the bare
            // file name from the prolog, or the alternate name unchanged.
            if (xslGen != null) {
                XslProcessor proc = new XslProcessor();
                xsl = xslLoaderInstance.loadProductXsl(xslSpecific);
                proc.setStreamXSL(xsl);
                returnStream = proc.runTransform(xmlStream);
            }
            else {
                // Without a stylesheet name the method returns null. A null xmlStream also returns
                // null, but without this trace.
                traceError(new String[]{"Style sheet name not found in XML stream."});
            }
        }
        return returnStream;
    } // End of convertXMLtoHTML.

    /**
 * This class holds one host session: signon data, the list of displayed objects and error state.
 * It builds the client XML stream and signs the user off.
 */

  /************************************************************************/
  /**************************** methods ***********************************/

  /**
   * We have to transform the internal Session Object into an XML string.
   * First we iterate over the object list and check whether the object list
   * contains XMLObjects or Strings.
   * Depending on the active object the XSL file for XML parsing is chosen.
   * @param aMap the parameters used for the client globals
   * @return the XML string, or null if an error occurred
   */
  public String getXMLStream(HashMap aMap)
  {
    String vXslPath = null;
    DocASFRootObject vActiveObject = null;
    Object vCurrentObject = null;
    DocASFRootObject vCurrentXMLObject = null;
    DocASFHistList.HistoryEntry vCurrentStringObject = null;
    StringBuffer vReturn = new StringBuffer ();
    StringBuffer vTempBuffer = new StringBuffer ();
    Object vCurrentStringObj = null;
    String vCurrentTagname = null;
    String vActiveObjName = null;
    String vActiveActive = null;
    String vActiveObjTitle = null;
    String vActiveObjContent = null;
    String vActiveObjXslMode = null;
    String vClientGlobals = null;
    String vSignonMode = "---";
    int vSubNvgCounter = 2; // number of SubNvg items without counting the history object itself.
    // this counter is decremented by 1 if one of the Atdp/Dynm/LRR/PaLi objects is missing
    // but that object is not the one that should be displayed.
    boolean vAtdpPresent = false;
    boolean vDynmPresent = false;
    boolean vLRRpresent = false;
    boolean vPaLipresent = false;
    int vObjectNumber = 0;
    int vActiveObjIndex = -1;
    boolean vPreviousDisabled = true;
    boolean vFirstObjectIsString = false;

    trace (new String[]{"++++ getXMLStream() started ", });

    // An empty list is only acceptable when a one-time object is pending.
    if (mObjList.size() < 1 && !mOneTimeObject)
    {
      return null;
    }

    // A one-time object replaces the list's active object for display. Its name and content must
    // both be non-empty.
    if (mOneTimeObject)
    {
      try
      {
        vActiveObjName = mOneTimeObjName;
        // This drops everything up to the first '>'. When there is no '>', indexOf returns -1, so
        // the whole string is kept. A null content throws here and ends up in the same catch.
        vActiveObjContent = mOneTimeObjContent.substring (mOneTimeObjContent.indexOf (">") + 1);
        if (vActiveObjName == null || vActiveObjContent == null)
        {
          throw new Exception ("Name or content of one time object is null!");
        }
        if (vActiveObjName.length () == 0 || vActiveObjContent.length () == 0)
        {
          throw new Exception ("Name or content of one time object is empty!");
        }
      }
      catch (Exception aException)
      {
        setError ("DOC1119E",
                  "DOC1149E",
                  null,
                  aException.toString (),
                  aException,
                  "getXMLStream 1");
        // reset the internal variables
        mOneTimeObject = false;
        mOneTimeObjName = "";
        mOneTimeObjContent = "";
        return null;
      }
    }
    else
    {
      // Fetch the active object and read its name and XSL mode
      DocTracer.getInstance().traceUser(this, "getXMLStream() Before getActiveObject()");
      vActiveObject = getActiveObject ();
      // Failure of getActiveObject() is read from the error flag, not from its return value.
      if (mError)
      {
        return null;
      }
      vActiveObjName = vActiveObject.getASFObjectTagName ();
      vActiveObjXslMode = vActiveObject.getASFObjectRootAttributeValue ("mode");
      trace (new String[]{"++++ getXMLStream() vActiveObjName=", vActiveObjName, " vActiveObjXslMode=", vActiveObjXslMode});
      vActiveObjContent = vActiveObject.getXML (
        0,
        false
      );
      if (vActiveObjName == null || vActiveObjContent == null)
      {
        setError ("DOC1119E",
                  "DOC1109E",
                  String.valueOf (mObjList.size()),
                  null,
                  null,
                  "getXMLStream 2");
        return null;
      }
    }

    // If everything is fine, start putting the XML stream together
    // Step 1 : The XML declaration and the link to the appropiate XSL file
    try
    {
      vReturn.append ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");

      // Construct the XSL pointer string to the correct xsl file
      IRuntimeContext vRuntimeContext = AbstractRuntimeContext.getInstance();
      String vXslName = "";
      // Only "Term" looks at the mode attribute. Mode "2" selects "docalte.xsl" and sets
      // mAlternateTermination as a side effect. Every other case uses the lower-cased tag name,
      // for example "LRR" gives "doclrr.xsl".
      if (vActiveObjName.equals ("Term"))
      {
        if (vActiveObjXslMode != null && vActiveObjXslMode.length() > 0)
        {
          if (vActiveObjXslMode.equals ("1"))
          {
            vXslName = vActiveObjName.toLowerCase ();
          }
          else if (vActiveObjXslMode.equals ("2"))
          {
            vXslName = "alte";  // for an alternate Term Screen
            mAlternateTermination = true;
          }
          else
          {
            vXslName = vActiveObjName.toLowerCase ();
          }
        }
        else
        {
          vXslName = vActiveObjName.toLowerCase ();
        }
      }
      else
      {
        vXslName = vActiveObjName.toLowerCase ();
      }
      vXslPath = vRuntimeContext.constructXslPath("doc" + vXslName + ".xsl");
      trace (new String[]{"++++ getXMLStream() vXslPath=", vXslPath});
      vReturn.append (
        DocBasics.completeString ("<?xml-stylesheet type=\"text/xsl\" href=\"{0}\"?>",
                                  new String[]{vXslPath})
      );
      vReturn.append ("\n");
    }
    catch (Exception aException)
    {
      setError ("DOC1119E",
                "DOC1149E",
                null,
                aException.toString (),
                aException,
                "getXMLStream 3");
      return null;
    }

    // Determine the signon mode attribute of the current session
    if (mSignonMode == DOC_ASF_SIGNONEXPLICIT ||
        mSignonMode == DOC_ASF_SIGNONDATA)
    {
      vSignonMode = "explicit";
    }
    else if (mSignonMode == DOC_ASF_SIGNONIMPLICIT)
    {
      vSignonMode = "implicit";
    }

    // Step 2 : The <OLi> element

    if (mOneTimeObject)
    {
      vActiveObjIndex = -1;
    }
    else
    {
      for (int vObjectIndex = 0; vObjectIndex < mObjList.size(); vObjectIndex++)
      {
        // get current object out of the hist list
        vObjectNumber = vObjectIndex + 1;
        vCurrentObject = mObjList.get (vObjectIndex);
        if (vCurrentObject  == null)
        {
          setError ("DOC1119E",
                    "DOC1107E",
                    null,
                    concat (new String[]
                            {
                            "Object ",
                            new Integer (vObjectIndex).toString(),
                            " is null!",
                    }),
                    null,
                    "getXMLStream 5");
          return null;
        }
        // Make sure that vCurrentObject is an DocASFRootObject
        if (vCurrentObject.getClass().getName().indexOf ("DocASFRootObject") > -1)
        {
          vCurrentXMLObject = (DocASFRootObject)vCurrentObject;
          vCurrentTagname = vCurrentXMLObject.getASFObjectTagName ();
          // This removes pending messages as a side effect for every XML object in the list, so
          // building the stream changes the user property objects.
          if (vCurrentXMLObject.getUserPropObject().removePendingMessage ())
          {
            DocTracer.getInstance().traceUser(this, "getXMLObject() UserProp Pending Messages was removed / Pending Message = " +
                          vCurrentXMLObject.getUserPropObject().getPendingMessage());
          }
          else
          {
            DocTracer.getInstance().traceUser(this, "getXMLObject() UserProp Pending Messages was NOT removed / Pending Message = " +
                          vCurrentXMLObject.getUserPropObject().getPendingMessage());
          }
          if (vCurrentTagname == null)
          {
            setError ("DOC1119E",
                      "DOC1109E",
                      new Integer (vObjectNumber).toString(),
                      null,
                      null,
                      "getXMLStream 4");
            return null;
          }
          else if (vCurrentTagname.equalsIgnoreCase ("LRR") ||
                   vCurrentTagname.equalsIgnoreCase ("Menu") ||
                   vCurrentTagname.equalsIgnoreCase ("Dynm") ||
                   vCurrentTagname.equalsIgnoreCase ("Atdp"))
          {
            // The loop does not stop at the first match, so the last LRR, Menu, Dynm or Atdp
            // object in the list wins. The index is zero-based.
            vActiveObjIndex = vObjectNumber - 1;
          }
        }
      }
    }



    // actcnt is the list size when no LRR/Menu/Dynm/Atdp object was found or a one-time object is
    // shown. Otherwise it is the 1-based position of the last such object.
    if (vActiveObjIndex == -1)
    {
      vReturn.append (DocBasics.completeString ("<OLi sid=\"{0}\" lang=\"{1}\" sigm=\"{2}\" actcnt=\"{3}\" ccmd=\"{4}\" objt=\"{5}\" server=\"{6}\" appname=\"{7}\">\n",
                                                new String[]
                                                {
                                                DocBasics.escapeXMLChars(mSessionIDFull, false),
                                                mCurLanguage,
                                                vSignonMode,
                                                new Integer (mObjList.size()).toString(),
                                                new Boolean (mASFProxy.isRequestCont() != 0).toString(),
                                                vActiveObjName,
                                                DocBaseServlet.mServerName,
                                                DocBaseServlet.mApplicationName,
                                                }));
    }
    else
    {
      vReturn.append (DocBasics.completeString ("<OLi sid=\"{0}\" lang=\"{1}\" sigm=\"{2}\" actcnt=\"{3}\" ccmd=\"{4}\" objt=\"{5}\" server=\"{6}\" appname=\"{7}\">\n",
                                                new String[]
                                                {
                                                DocBasics.escapeXMLChars(mSessionIDFull, false),
                                                mCurLanguage,
                                                vSignonMode,
                                                new Integer (vActiveObjIndex + 1).toString(),
                                                new Boolean (mASFProxy.isRequestCont() != 0).toString(),
                                                vActiveObjName,
                                                DocBaseServlet.mServerName,
                                                DocBaseServlet.mApplicationName,
                                                }));
    }

    // Step 3 : Set the <CliGl> element by taking the information from the
    // parameter.
    vClientGlobals = returnClientGlobals (aMap);
    if (vClientGlobals != null)
    {
      vReturn.append (vClientGlobals);
    }

    // Step 4 : The <SubNvg> element
    vReturn.append ("<SubNvg>\n");
    for (int vObjectIndex = 0; vObjectIndex < mObjList.size(); vObjectIndex++)
    {
      vCurrentObject = mObjList.get (vObjectIndex);
      if (vCurrentObject != null)
      {
        try
        {
          // If vCurrentObject is a DocASFRootObject get the tagname and mark the
          // corresponding subnvg entry

          if (vCurrentObject.getClass().getName().indexOf ("DocASFRootObject") > -1)
          {
            vCurrentTagname = ( (DocASFRootObject)vCurrentObject).getASFObjectTagName();
            trace (new String[] {
                   "mObjList[", new Integer (vObjectIndex).toString(), "]",
                   "(Tagname=", vCurrentTagname,
                   ")", " Type : XML Object ",
                   "(vActiveObjName=", vActiveObjName, ")",
            });
            if (vFirstObjectIsString && vCurrentStringObj == null)
            {
              vCurrentStringObj = vCurrentTagname;
            }
            if (vCurrentTagname.equalsIgnoreCase ("LRR"))
            {
              // The decrement only applies after a counted Atdp, so the LRR id does not move up
              // for that Atdp.
              if (vAtdpPresent == true && vSubNvgCounter >= 3)
              {
                vSubNvgCounter--;
              }
              // Each SubNvg id is the list index plus vSubNvgCounter. For [HistoryEntry, LRR,
              // PaLi, Term] the counter stays 2, so the ids are 3, 4 and 5. For [HistoryEntry,
              // PaLi, Term] the PaLi branch lowers it to 1, so the ids are 2 and 3.
              vReturn.append (DocBasics.completeString ("<Item name=\"{0}\" id=\"{1}\"/>\n",
                new String[]
                {"ps", new Integer (vObjectIndex + vSubNvgCounter).toString(), }
                ));
              vLRRpresent = true;
            }
            else if (vCurrentTagname.equalsIgnoreCase ("PaLi"))
            {
              // A PaLi with no Atdp, Dynm or LRR before it takes one slot less. After Atdp and
              // Dynm without an LRR, it takes two slots less.
              if (vAtdpPresent == false && vDynmPresent == false && vLRRpresent == false)
              {
                vSubNvgCounter--;
              }
              if (vAtdpPresent == true && vDynmPresent == true && vLRRpresent == false)
              {
                vSubNvgCounter -= 2;
              }
              vReturn.append (DocBasics.completeString ("<Item name=\"{0}\" id=\"{1}\"/>\n",
                new String[]
                {"pp", new Integer (vObjectIndex + vSubNvgCounter).toString(), }
                ));
              vPaLipresent = true;
            }
            else if (vCurrentTagname.equalsIgnoreCase ("Term"))
            {
              if (vAtdpPresent == false && vDynmPresent == false && vLRRpresent == false && vPaLipresent == false)
              {
                vSubNvgCounter--;
              }
              vReturn.append (DocBasics.completeString ("<Item name=\"{0}\" id=\"{1}\"/>\n",
                new String[]
                {"end", new Integer (vObjectIndex + vSubNvgCounter).toString(), }
                ));
              boolean vTermPresent = true;
            }
            else if (vCurrentTagname.equalsIgnoreCase ("Atdp"))
            {
              // A non-active Atdp raises the counter to 3, and a following LRR lowers it back to
              // 2. For [HistoryEntry, Atdp, LRR] the LRR therefore gets id 2 + 2 = 4.
              if (vSubNvgCounter == 2 && !vActiveObjName.equalsIgnoreCase ("Atdp"))
              {
                vSubNvgCounter++;
              }
              vAtdpPresent = true;
            }
            else if (vCurrentTagname.equalsIgnoreCase ("Dynm"))
            {
              if (vSubNvgCounter == 2 && vAtdpPresent == false && vDynmPresent == false && vActiveObjName.equalsIgnoreCase ("Dynm"))
              {
                vSubNvgCounter++;
              }
              vDynmPresent = true;
            }
          }
          else
          {
            if (vObjectIndex == 0)
            {
              vFirstObjectIsString = true;
            }
            trace (new String[]
                   {
                   "mObjList[",
                   new Integer (vObjectIndex).toString(), "]", " Type : String ",

            });
          }
        }
        catch (Exception aException)
        {
          setError ("DOC1119E",
                    "DOC1109E",
                    new Integer (vObjectIndex + 1).toString(),
                    null,
                    null,
                    "getXMLStream 6");
          return null;
        }
      }
    }
    vReturn.append ("</SubNvg>\n");

    // Here we check the active object, whether it allows a selection from the history list

    if (vActiveObject != null)
    {
      vPreviousDisabled = !vActiveObject.isHistoryListSelectionAllowed();
    }

    // Step 5 : The Objects in the History
    String vCurrentListObject = null;
    String vReadOnly = null;
    // The last list element is left out because Step 6 writes it as the active object. History
    // entries therefore get ids nv-1 to nv-(size-1), and the active object gets nv-size, so the
    // ids run without a gap.
    int historyLength = this.mObjList.size() - 1;
    for (int vObjectIndex = 0; vObjectIndex < historyLength; vObjectIndex++)
    {
      vObjectNumber = vObjectIndex;
      vCurrentObject = mObjList.get(vObjectIndex);
      if (vCurrentObject != null)
      {
        try
        {
          // If vCurrentObject is a DocASFRootObject get the tagname and title
          if (vCurrentObject.getClass().getName().indexOf ("DocASFRootObject") > -1)
          {
            vCurrentListObject = "No DocASFRootObject : vCurrentObject Index = " + new Integer (vObjectNumber).toString() + " ";
            vCurrentXMLObject = (DocASFRootObject)vCurrentObject;
            vCurrentTagname = vCurrentXMLObject.getASFObjectTagName ();
            vActiveObjTitle = vCurrentXMLObject.getASFObjectTitle ();
            // Only HistoryEntry items depend on whether the active object allows history
            // selection. XML items are always written with ro="N".
            vReadOnly = "N";   // history items can always be displayed
          }
          else
          {
            vCurrentListObject = "DocASFRootObject   : vCurrentObject Index = " + new Integer (vObjectNumber).toString() + " ";
            vCurrentStringObject = (DocASFHistList.HistoryEntry)vCurrentObject;
            vCurrentTagname = "Menu";
            vActiveObjTitle = vCurrentStringObject.getTitle();
            if (vPreviousDisabled)
            {
              vReadOnly = "Y";   // history selection is disabled
            }
            else
            {
              vReadOnly = "N";   // => history item is enabled
            }
          }
          trace (new String[] {
                 vCurrentListObject,
                 "(Tagname=", vCurrentTagname, " ",
                 "Title=", vActiveObjTitle, ")",
          });
        }
        catch (Exception aException)
        {
          setError ("DOC1119E",
                    "DOC1109E",
                    new Integer (vObjectNumber + 1).toString(),
                    null,
                    null,
                    "getXMLStream 7");
          return null;
        }

        trace (new String[]
               {
               "History object ",
               new Integer (vObjectNumber).toString(), ": ", vActiveObjTitle,
               " (", vCurrentTagname, ")",
        });

        if (vCurrentTagname  == null)
        {
          setError ("DOC1119E",
                    "DOC1109E",
                    new Integer (vObjectNumber + 1).toString(),
                    null,
                    null,
                    "getXMLStream 8");
          return null;
        }

        // Each History object is written as an element named by its tag with an id
        // attribute; the output sequence corresponds to the mObjList sequence

        if (vObjectNumber == vActiveObjIndex)
        {
          vActiveActive = "Y";
        }
        else
        {
          vActiveActive = "N";
        }
        try
        {
          vReturn.append (DocBasics.completeString ("<{0} id=\"nv-{1}\" acti=\"{2}\" ro=\"{3}\">\n{4}\n",
            new String[]
            {
            vCurrentTagname, new Integer (vObjectNumber + 1).toString(),
            vActiveActive, vReadOnly,
          }));
          vReturn.append (DocBasics.completeString ("<Titl>{0}</Titl>\n",
                                                    new String[]{vActiveObjTitle}));
          vReturn.append (DocBasics.completeString ("</{0}>\n",
            new String[]{vCurrentTagname, }));
        }
        catch (Exception aException)
        {
          setError ("DOC1119E",
                    "DOC1149E",
                    null,
                    aException.toString (),
                    aException,
                    "getXMLStream 9");
          return null;
        }
      }
      else
      {
        setError ("DOC1119E",
                  "DOC1107E",
                  null,
                  concat (new String[]
                          {
                          "Object ",
                          new Integer (vObjectNumber + 1).toString(),
                          " is null!",
                  }),
                  null,
                  "getXMLStream 10");
        return null;
      }
    }

    // Step 6 : The active object
    if (vActiveObjIndex == mObjList.size() - 1 ||
        vActiveObjIndex == -1)
    {
      vActiveActive = "Y";
    }
    else
    {
      vActiveActive = "N";
    }

    try
    {
      if (mOMContent == null) mOMContent = "";
      // mOMContent is left out when the active content already contains an <OMIn> element, and
      // always for a one-time object.
      if (vActiveObjContent.indexOf ("<OMIn>") > -1 || mOneTimeObject == true)
      {
        vReturn.append (DocBasics.completeString ("<{0} id=\"nv-{1}\" acti=\"{2}\" ro=\"{3}\">\n{4}\n",
                                          new String[]
                                          {
                                          vActiveObjName,
                                          new Integer (mObjList.size()).toString(),
                                          vActiveActive, "N",
                                          ""
                                          }));
      }
      else
      {
        vReturn.append (DocBasics.completeString ("<{0} id=\"nv-{1}\" acti=\"{2}\" ro=\"{3}\">\n{4}\n",
                                          new String[]
                                          {
                                          vActiveObjName,
                                          new Integer (mObjList.size()).toString(),
                                          vActiveActive, "N",
                                          mOMContent
                                          }));
      }

      // This keeps only the inner markup of the active object by cutting up to the first '>' and
      // from the last '<'. For example, "<Term mode=\"2\"><A/></Term>" becomes "<A/>". If the
      // content has no '<', substring(0, -1) throws and the catch below reports it.
      vActiveObjContent = vActiveObjContent.substring (
        vActiveObjContent.indexOf (">") + 1);
      vActiveObjContent = vActiveObjContent.substring (0,
        vActiveObjContent.lastIndexOf ("<"));
      vReturn.append (vActiveObjContent);
      vReturn.append (DocBasics.completeString ("</{0}>\n",
                                                new String[]{vActiveObjName, }));

      vReturn.append ("</OLi>\n");
    }
    catch (Exception aException)
    {
      setError ("DOC1117E",
                "DOC1149E",
                null,
                aException.toString (),
                aException,
                "getXMLStream 11");
      return null;
    }

    // all visual data has been delivered at this point, so reset the one time object
    // variables to reflect "nothing stored"
    mOneTimeObject = false;
    mOneTimeObjName = "";
    mOneTimeObjContent = "";
    trace (new String[]
           {
           "++++ getXMLStream() ended.",
    });
    return vReturn.toString();
  }

  /**
   * Terminates a session by calling the signoff method of the ASF proxy.
   * @return the recent host message after an implicit signoff, null otherwise
   */
  public String terminate()
  {
    // One buffer collects every printed stack trace. A second failure in the same call therefore
    // traces the earlier stack again.
    ByteArrayOutputStream vBAOStream = new ByteArrayOutputStream();
    PrintStream vPStream = new PrintStream(vBAOStream);
    String vHostMessage = null;
    DocASFRootObject vActiveObject = null;
    String vActiveObjectName = null;
    String vActiveObjectGILKey = null;
    String vButtonSet = "terminate";
    trace (new String[] {"is terminating ..."});

    if (!mObjList.isEmpty())
    {
      trace (new String[] {"mObjList is not empty. mObjList.size() =", new Integer (mObjList.size()).toString()});
      try
      {
        // A last element that is not a DocASFRootObject throws here. The name then stays null, no
        // GIL key is fetched, and signoff runs without a key.
        vActiveObject = (DocASFRootObject)mObjList.lastElement();
        vActiveObjectName = vActiveObject.getASFObjectTagName();
      }
      catch (Exception e)
      {
        log ("DOC1107E", null, true);
        traceError (new String[]{"DETAILS: ", e.toString(),});
      }
    }
    else
    {
      trace (new String[] {"The active object is null!"});
    }

    if (vActiveObjectName == null)
    {
      traceError (new String[] {"The name of the non null active object is null !",});
    }

    // check whether the LRR key has to be retrieved
    if (vActiveObject != null && vActiveObjectName != null &&
        mErrorNumber.equalsIgnoreCase ("DOC1124E") == false &&
        (vActiveObjectName.equalsIgnoreCase ("LRR") ||
         vActiveObjectName.equalsIgnoreCase ("PaLi") ||
         vActiveObjectName.equalsIgnoreCase ("Term") ||
         vActiveObjectName.equalsIgnoreCase ("Atdp") ||
         vActiveObjectName.equalsIgnoreCase ("Dynm")))
    {
      try
      {
        vActiveObjectGILKey = vActiveObject.getASFObjectGILKey();
        if (vActiveObjectGILKey == null && vActiveObjectName.equalsIgnoreCase ("Term"))
        {
          // A Term without its own key takes the key from the object just before it. With a single
          // element, get(-1) throws, the catch below runs, and the key is reset to null.
          DocASFRootObject vFutureActiveObject =
            (DocASFRootObject)mObjList.get (mObjList.size() - 2);
          String vLRRObjectName = vFutureActiveObject.getASFObjectTagName();
          vActiveObjectGILKey = vFutureActiveObject.getASFObjectGILKey();
        }
        if (vActiveObjectGILKey == null)
        {
          log ("DOC1113E", null, true);
          trace (new String[] {"The GIL key of the active LRR or parameter object is null. Can't destroy LRR on host.",});
        }
      }
      catch (Exception e)
      {
        log ("DOC1109E", new String[]{new Integer (mObjList.size()-2).toString()}, true);
        traceError (new String[]
          {
              "Error while retrieving the GIL key of the active LRR from the object preceding the termination screen.",
        });
        e.printStackTrace (vPStream);
        traceError (new String[] {"STACK TRACE: ", vBAOStream.toString(),});
        vActiveObjectGILKey = null;
      }
    }

    // now do the signoff

    if (mFatalError == false && !mErrorNumber.equalsIgnoreCase ("DOC1124E"))
    {
      // Signoff
      if (mSignonMode == DOC_ASF_SIGNONEXPLICIT || wasSignonwithdata() == true)
      {
        // explicit signon mode
        try
        {
          if (mSignonMode == DOC_ASF_SIGNONEXPLICIT)
          {
            log ("DOC1074I",
                 new String[]{mFormattedUser, mFormattedHostNickName, mSessionID, },
                 true);
          }
          else
          {
            log ("DOC1230I",
                 new String[]{mFormattedUser, mFormattedHostNickName, mSessionID, },
                 true);
          }

          // Without a key the flag is false and both key arguments are empty. With a key it passes
          // true, "W" and the key.
          if (vActiveObjectGILKey == null)
          {
            //  signoff explicit without key
            setProxyButtonCode (mASFProxy, buttonCode, "terminate 1");
            mASFProxy.logoffExplicit (mUser,
                                      mPassword,
                                      mHostNickName,
                                      mSessionID,
                                      false,
                                      "",
                                      "",
                                      mCurLanguage);
            proxy2returnMap();
          }
          else
          {
            //  signoff explicit with key
            setProxyButtonCode (mASFProxy, buttonCode, "terminate 2");
            mASFProxy.logoffExplicit (mUser,
                                      mPassword,
                                      mHostNickName,
                                      mSessionID,
                                      true,
                                      "W",
                                      vActiveObjectGILKey,
                                      mCurLanguage);
            proxy2returnMap();
          }
          retrieveHostMessage();
        }
        catch (Exception e)
        {
          log ("DOC1132E", new String[]{mUser,}, true);
          traceError (new String[]
            {
                "HOST MESSAGE: ",
                mRecentHostMessage,
                " DETAILS: ",
                e.toString(),
          });
          e.printStackTrace (vPStream);
          DocTracer.getInstance().traceThrowable(this, e);
          traceError (new String[] {"STACK TRACE: ", vBAOStream.toString(),});
        }
      }
      else
      {
        // implicit signon mode of OpenLink
        try
        {
          log ("DOC1075I",
               new String[]{mFormattedUser, mFormattedHostNickName, mSessionID, },
               true);
          // Implicit logoff is only sent when a key exists. The resume below still runs when
          // mbForceResume is set.
          if (vActiveObjectGILKey != null)
          {
            setButtonHostParameters (mASFProxy, buttonCode, mButtonSet, vButtonSet);
            mASFProxy.logoffImplicit (mUser,
                                      mHostNickName,
                                      "",
                                      mSessionID,
                                      true,
                                      "W",
                                      vActiveObjectGILKey,
                                      mCurLanguage);
            proxy2returnMap();
          }
          else
          {
            trace (new String[] {"No active LRR object, implicit signoff not necessary.",});
          }
          if (mbForceResume)
          {
            DocTracer.getInstance().traceUser(this, "About to issue resume transaction");
            // mSignondata must be non-null whenever mbForceResume is set. Otherwise get() throws
            // and the DOC1133E path runs.
            String vOLSession = this.mASFProxy.resumeTransaction(this.mUser, "  ", this.mHostNickName, this.mSessionID,
                                                                (String) this.mSignondata.get("asfsessinfo"), mCurLanguage);
            proxy2returnMap();
            DocTracer.getInstance().traceUser(this, "Back from resume transaction, result");
            DocTracer.getInstance().traceUser(this, vOLSession);
          }
          retrieveHostMessage();
          // Only the implicit path hands back the host message. The explicit path retrieves it but
          // terminate() still returns null.
          vHostMessage = mRecentHostMessage;
        }
        catch (Exception e)
        {
          log ("DOC1133E", new String[]{mUser,}, true);
          traceError (new String[]
            {
                "HOST MESSAGE: ",
                mRecentHostMessage,
                " DETAILS: ",
                e.toString(),
          });
          e.printStackTrace (vPStream);
          traceError (new String[] {"STACK TRACE: ", vBAOStream.toString(),});
        }
      }
    }
    else
    {
      if (mFatalError == true)
      {
        traceError (new String[]
                    {
                    "Signoff of user '",
                    mUser,
                    "' not possible due to severe connection error !!",
        });
      }
      else
      {
        traceError (new String[]
                    {
                    "Signoff of user '",
                    mUser,
                    "' not possible due to host error !!",
        });
      }
    }
    trace (new String[] {"terminated.",});
    return vHostMessage;
  }

  /**
   * A boolean method to check whether the error flag is set.
   * @return the flag
   */
  public boolean checkError()
  {
    return mError;
  }

  /**
   * A boolean method to check whether the error flag is set. If it is set,
   * the given origin is traced as an error.
   * @param aOrigin identifies the caller
   * @return the flag
   */
  public boolean checkError(String aOrigin)
  {
    // This behaves like checkError() and also traces the caller when the flag is set.
    boolean vCheck = checkError();
    if (vCheck)
    {
      DocTracer.getInstance().traceError(this, "checkError() Origin =  "+aOrigin);
    }
    return vCheck;
  }

    // Manages the state of an ASF session: error handling, object list access, history and
    // change lists, and one-time objects.
    // Members used here but declared elsewhere in this class:
    //   private byte[] getByteArrayFromStream(String xmlData) throws UnsupportedEncodingException
    //   private void trace(String[] messages)
    //   private void traceError(String[] messages)
    //   private boolean setErrorFlag(boolean error, String message)

	private void setError(String aErrorNumber, String aErrorDetailNumber, String aErrorDetailArg,
			String aErrorDetails, Exception aException, String aOrigin) {
		ByteArrayOutputStream outb = new ByteArrayOutputStream();
		PrintStream out = new PrintStream(outb);
		String vExceptionString = "";
		// The host message must be fetched before the help and save flags are derived from it. The
		// exception checks below run later and may override both.
		mError = setErrorFlag(true, aOrigin);
		mForceReload = false;
		mErrorNumber = aErrorNumber;
		mErrorDetailNumber = aErrorDetailNumber;
		mErrorDetailArg = aErrorDetailArg;
		mErrorDetails = aErrorDetails;
		mPreviewFileName = null;

		retrieveHostMessage();
		if ((mRecentHostMessage != null) && (mRecentHostMessage.length() != 0)
				&& (mRecentHostMessage.toLowerCase().startsWith("fsn"))) {
			mAdditionalHelp = true;
		} else {
			mAdditionalHelp = false;
		}
		// Saving stays possible only while an LRR, PaLi or Term object is active and the host
		// return code is below 16.
		if ((isLRRactive()) && (mRecentHostRC < 16)) {
			mSavePossible = true;
		} else {
			mSavePossible = false;
		}

		// The trace is only replaced when an exception is given. Otherwise the previous trace text
		// is kept.
		if (aException != null) {
			aException.printStackTrace(out);
			mErrorTrace = outb.toString();
			vExceptionString = aException.toString();
			String vClassName = aException.getClass().getName();
			if (vClassName.toLowerCase().indexOf("timeout") > -1) {
				mErrorNumber = "DOC1124E";
				mErrorDetails = aException.getClass().getName();
				mErrorDetailNumber = "";
				mErrorDetailArg = "";
				mAdditionalHelp = false;
				mSavePossible = false;
			}
			if (vClassName.indexOf("DocASFInvalidSIBException") > -1) {
				mFatalError = true;
				mErrorNumber = "DOC1122E";
				mErrorDetails = aException.getMessage();
				if (mErrorDetails == null) {
					mErrorDetails = aException.getClass().getName();
				}
				mErrorDetailNumber = "";
				mErrorDetailArg = "";
				mAdditionalHelp = false;
				mSavePossible = false;
			}

			// ----------------------------- Process special host errors -----------------------------
			if ( (vExceptionString.indexOf("S0C4") > -1) || (vExceptionString.indexOf("S0C1") > -1)
					|| (vExceptionString.indexOf("ABEND") > -1)
					|| (vExceptionString.indexOf("LTERM stopped") > -1)) {
				mErrorNumber = "DOC1122E";
				mErrorDetailNumber = "";
				mErrorDetailArg = "";
				mAdditionalHelp = false;
				mSavePossible = false;
				mRecentHostMessage = vExceptionString.trim();
			}
			// ----------------------------- Process special in-/out exception errors ----------------
			if (vExceptionString.indexOf("host nickname") > -1) {
				mErrorNumber = "DOC1120E";
				mErrorDetailNumber = "";
				mErrorDetailArg = "";
				mAdditionalHelp = false;
				mSavePossible = false;
			}
		}

	}

	public final String getErrorNumber() {
		return mErrorDetailNumber;
	}

	public String[] getError() {

		String vAdditionalHelp = null;
		String vSavePossible = null;

		String vSignonState = "---";
		// Mode 0 means explicit sign-on and modes 1 or 2 mean implicit. Any other value, including
		// the initial -1, shows "---".
		if ((mSignonMode == DOC_ASF_SIGNONEXPLICIT))
			vSignonState = "explicit";
		if ((mSignonMode == DOC_ASF_SIGNONIMPLICIT) || (mSignonMode == DOC_ASF_SIGNONDATA))
			vSignonState = "implicit";

		if (mError) {
			if (mAdditionalHelp)
				vAdditionalHelp = "Y";
			else
				vAdditionalHelp = "N";
			if (mSavePossible)
				vSavePossible = "Y";
			else
				vSavePossible = "N";
			// Fixed 15-field layout. Callers depend on this order.
			String[] vError = { mErrorNumber, mErrorDetailNumber, mErrorDetailArg, mErrorDetails,
					mErrorTrace, mSessionIDFull, mCurLanguage, mUser, mHostNickName, vSignonState,
					getActiveName(), String.valueOf(getObjectCount()), mRecentHostMessage,
					vAdditionalHelp, vSavePossible };
			// A one-time object lives only until its error is read. The array is built first, then
			// the object and the error are cleared, so a second call returns null.
			if (mOneTimeObject) {
				mOneTimeObject = false;
				mOneTimeObjName = "";
				mOneTimeObjContent = "";
				resetError();
			}
			return vError;
		} else {
			return null;
		}
	}

	/**
	 * Help, save and host-message state are not cleared here. They are recomputed by the next
	 * setError().
	 */
	public void resetError() {
		mFatalError = false;
		mError = false;

		mForceReload = false;
		mErrorNumber = new String("");
		mErrorDetailNumber = new String("");
		mErrorDetailArg = new String("");
		mErrorDetails = new String("");
		mErrorTrace = new String("");
		trace(new String[] { "Error status reset." });
	}

	/**
	 * Returns the number of active objects in the object list (visited objects)
	 *
	 */
	public int getObjectCount() {
		if (mObjList == null) {
			return 0;
		}
		// A one-time object is not stored in the list but counts as one extra entry.
		if (mOneTimeObject) {
			return mObjList.size() + 1;
		} else {
			return mObjList.size();
		}
	}

	/**
	 * Returns the name of the active object (visible objects in history list)
	 *
	 */
	public String getActiveName() {
		DocASFRootObject vActiveObject = null;
		StringBuffer vBuf = new StringBuffer();

		// check, if the object list is empty
		try {
			if (!mObjList.isEmpty()) {
				vActiveObject = (DocASFRootObject) mObjList.lastElement();
			}
		} catch (Exception e) {
			return "---";
		}

		if (vActiveObject != null) {
			try {
				// the title will be used here
				vBuf.append(vActiveObject.getASFObjectTitle());

				// append the tag name of the active object
				vBuf.append(" (");
				vBuf.append(vActiveObject.getASFObjectTagName());
				vBuf.append(")");
			} catch (Exception e) {
				return new String("---");
			}
			return vBuf.toString();
		} else {
			return new String("---");
		}

	}

	public final String getButtonSet() {
		return mButtonSet;
	}

	public boolean isLRRactive() {
		DocASFRootObject vActiveObject = null;
		String vCurrentTagName = new String();
		// An empty or null list throws here, which means no LRR is active.
		try {
			vActiveObject = (DocASFRootObject) mObjList.lastElement();
		} catch (Exception e) {
			// no usable active object
			return false;
		}
		if (vActiveObject != null) {
			vCurrentTagName = vActiveObject.getASFObjectTagName();
			if (vCurrentTagName != null) {
				// the active object is PaLi, LRR, or Term
				if (vCurrentTagName.equalsIgnoreCase("LRR")
						|| vCurrentTagName.equalsIgnoreCase("PaLi")
						|| vCurrentTagName.equalsIgnoreCase("Term")) {
					return true;
				}
			}
		}
		return false;
	}

	public final String getSPContent() {
		return mSPContent;
	}

	public final String getUserID() {
		return mUser;
	}

	public final String getLanguage() {
		return mCurLanguage;
	}

	public final String getHostNickName() {
		return mHostNickName;
	}

	public final String getHostMessage() {
		return mRecentHostMessage;
	}

	public final int getHostRC() {
		return mRecentHostRC;
	}

	public final String getRefLTDName() {
		return mRefLTDName;
	}

	/**
	 * With aResetHostPath true, the name is returned only once.
	 */
	public final String getPreviewFileName(boolean aResetHostPath) {
		String vPreviewFileName = mPreviewFileName;
		if (aResetHostPath) {
			mPreviewFileName = null;
		}
		return vPreviewFileName;
	}

	public final int getSignonMode() {
		return mSignonMode;
	}

	public final String getSPSearchParameters() {
		return mSPSearchParameters;
	}

	public final boolean forceReload() {
		return mForceReload;
	}

	/**
	 * Read-once value: every read restores the default "R".
	 */
	public final String getReloadType() {
		String vRelType = mReloadType;
		mReloadType = RELOAD_TYPE_DEFAULT;
		return vRelType;
	}

	public final boolean processingATD() {
		return mATDprocessing;
	}

	public final void resetATDprocessing() {
		mATDprocessing = false;
	}

	public final boolean hasAdminRights() {
		if (mASFProxy == null) {
			traceError(new String[] { "hasAdminRights(): mASFProxy = null" });
			return false;
		}
		// hasAdminComp() is queried twice, once for the trace and once for the result.
		trace(new String[] { "hasAdminComp() = "
				+ Boolean.valueOf(mASFProxy.hasAdminComp()).toString() });
		return mASFProxy.hasAdminComp();
	}

	public final boolean activeOneTimeObject() {
		return mOneTimeObject;
	}

	/**
	 * The return code is only refreshed when a proxy exists. Without one, the previous code is
	 * kept while the message is cleared.
	 */
	private void retrieveHostMessage() {
		if (mASFProxy != null) {
			mRecentHostMessage = mASFProxy.getHostMessage();
			mRecentHostRC = mASFProxy.getHostRC();
			if (mRecentHostMessage != null) {
				mRecentHostMessage = mRecentHostMessage.trim();
			}
		} else {
			mRecentHostMessage = null;
		}
	}

	private void resetHostMessage() {
		mRecentHostMessage = null;
	}

	public DocASFRootObject getActiveObject() {
		DocTracer vTracer = DocTracer.getInstance();
		DocASFRootObject vActiveObject = null;

		try {
			// check, if the object list is empty
			if (!mObjList.isEmpty()) {
				// Entries are told apart by class name substring. Any entry that is not a root
				// object gets a new placeholder built on an "LRR" tree root, so every call returns
				// a fresh instance for such entries.
				if (mObjList.lastElement().getClass().getName().indexOf("DocASFRootObject") > -1) {
					vTracer.traceUser(this,
							"getActiveObject() Active object is mObjList.lastElement()");
					vActiveObject = (DocASFRootObject) mObjList.lastElement();
				} else {
					// active object is a kind of object=LRR and is not instantiated
					vTracer.traceUser(this, "getActiveObject() Active object is kind of LRR");
					vActiveObject = new DocASFRootObject();
					vActiveObject.setXMLTreeRoot(new DocASFObject("LRR"));
				}
			}
		} catch (Exception e) {
			setError("DOC1119E", "DOC1107E", "", e.toString(), e, "getActiveObject 1");
			return null;
		}
		if (vActiveObject == null) {
			setError("DOC1119E", "DOC1107E", "", "The object list is empty.", null,
					"getActiveObject 2");
			return null;
		} else {
			return vActiveObject;
		}
	}

	/**
	 * check if the object exists and is of the type as desired by the user. If yes the GIL key is
	 * returned
	 *
	 */
	private String checkObject(DocASFRootObject aASFRootWorkObj, String[] aRequestedTypeNames) {
		boolean vFound = false;
		String vXMLTagName = "";
		String vGILKey = "";
		String vFinalKey = "";
		// Returns null both on a validation error, which sets mError, and on a type mismatch,
		// which does not. Callers tell them apart through mError. Matching ignores case.
		int vIndex = 0;

		vGILKey = aASFRootWorkObj.getASFObjectGILKey();
		vXMLTagName = aASFRootWorkObj.getASFObjectTagName();
		if (vXMLTagName == null) {
			setError("DOC1119E", "DOC1113E", "", "The XML tag is null!", null, "checkObject 1");
			return null;
		}
		if (vXMLTagName.length() == 0) {
			setError("DOC1119E", "DOC1113E", "", "The XML tag is empty!", null, "checkObject 2");
			return null;
		}
		if (vGILKey == null) {
			setError("DOC1119E", "DOC1113E", "", "The GIL key is null!", null, "checkObject 3");
			return null;
		}
		if (vGILKey.length() == 0) {
			setError("DOC1119E", "DOC1113E", "", "The GIL key is empty!", null, "checkObject 4");
			return null;
		}

		for (vIndex = 0; vIndex < aRequestedTypeNames.length; vIndex++) {
			if (vXMLTagName.equalsIgnoreCase(aRequestedTypeNames[vIndex])) {
				vFound = true;
			}
		}
		if (!vFound)
			vFinalKey = null;
		else
			vFinalKey = vGILKey;

		return vFinalKey;
	}

	/**
	 * create a list of attribute key value pairs which were modified and additionally the history
	 * list. All data is separated by semicolon ';'.
	 *
	 */
	private String getChangeList(DocASFRootObject aLRR, String aGILKey, boolean aAddHistList,
			String aOrigin) {
		String[] vModList = null;
		String vFinalChangeList = null;
		StringBuffer vChangeList = new StringBuffer("");
		boolean vLRRcontentExists = false;

		trace(new String[] { "getChangeList() started ", "aOrigin = " + aOrigin + " ",
				"aGILKey = " + aGILKey + " ", "aAddHistList = " + aAddHistList });

		if (aGILKey == null)
			return null;

		try {
			// extend the history list only if it is required
			if (aAddHistList) {
				vChangeList.append(getHistoryList());
				vLRRcontentExists = true;
			}

			// generate the modification attribute list here
			vModList = aLRR.getASFModAttribList(true, mCurLanguage);
			if ((vModList != null) && (vModList.length > 0)) {
				vLRRcontentExists = true;
				for (int vI = 0; vI < vModList.length; vI++) {
					vChangeList.append(vModList[vI]);
				}
			}
			if (mLRRStructureChange.length() > 0) {
				vChangeList.append(mLRRStructureChange);
				// The structure change is consumed: it is sent once and then cleared.
				mLRRStructureChange = new String("");
				vLRRcontentExists = true;
			} else {
				trace(new String[] { "getChangeList() Disable XML reply for update request" });
				// Without a pending structure change, the proxy is told to suppress the XML reply,
				// even when modified attributes were found.
				mASFProxy.suppressXML(true);
			}
		} catch (Exception e) {
			setError("DOC1119E", "DOC1173E", aGILKey, e.toString(), e, "getChangeList 1");
			return null;
		}
		// Returns null when nothing was appended. A requested history list counts as content even
		// if it came back empty.
		if (vLRRcontentExists) {
			vFinalChangeList = vChangeList.toString();
			trace(new String[] { "getChangeList() Change list for aGILKey ", aGILKey, " is \"",
					vFinalChangeList, "\"." });
		} else {
			vFinalChangeList = null;
			trace(new String[] { "getChangeList() Change list for LRR ", aGILKey, " is empty." });
		}

		return vFinalChangeList;
	}

	/**
	 * Create a list of object keys which are represented as string entries in the history list.
	 * Separator for the items is a semicolon ' ; '. Format:
	 * HISTORYLIST;HISTORYKEY(1,'key',version);...;ENDHISTORYLIST;
	 * 
	 */
	private String getHistoryList() {
		DocASFRootObject vRootObject = null;
		DocASFReference vFinalRef = null;

		DocASFHistList.HistoryEntry vHistEntry = null;
		StringBuffer vHistString = new StringBuffer();
		String vObjTag = "";
		String vObjKey = "";
		String vObjTagVersion = "0000000000";
		int vBeginHistPos = 0;
		int vEndHistPos = 0;

		trace(new String[] { "getHistoryList() started" });

		// search for the first LRR, Atdp, PaLi or Term object in the list
		for (int vI = 0; vI < mObjList.size(); vI++) {
			if (mObjList.get(vI).getClass().getName().indexOf("DocASFRootObject") > -1) {
				vObjTag = ((DocASFRootObject) mObjList.get(vI)).getASFObjectTagName();
				if (vObjTag.equalsIgnoreCase("LRR")
						|| vObjTag.equalsIgnoreCase("Atdp")
						|| vObjTag.equalsIgnoreCase("PaLi")
						|| vObjTag.equalsIgnoreCase("Term")) {
					// history list ends before this object
					vEndHistPos = vI - 1;
					break;
				}
			}
		}

		// search for the first secondary object up to the end of the history list; without one
		// the range is empty
		vBeginHistPos = vEndHistPos + 1;
		for (int vI = 0; vI <= vEndHistPos; vI++) {
			if (mObjList.get(vI).getClass().getName().indexOf("DocASFRootObject") == -1) {
				vBeginHistPos = vI;
				break;
			}
		}

		// return the objects in the history range to the client as history list
		if (vBeginHistPos <= vEndHistPos) {
			vHistString.append("HISTORYLIST");
			vHistString.append(";");
			for (int vI = vBeginHistPos; vI <= vEndHistPos; vI++) {
				// differentiate between the history elements
				if (mObjList.get(vI).getClass().getName().indexOf("DocASFRootObject") > -1) {
					// regular ASF object
					vRootObject = (DocASFRootObject) mObjList.get(vI);
					try {
						vFinalRef = vRootObject.getASFObjectReference();
						vObjKey = vRootObject.getASFObjectGILKey();
						vObjTagVersion = vFinalRef.getActualVersionNumber();
					} catch (Exception e) {
						vObjKey = "---";
						vObjTagVersion = "---";
						traceError(new String[] { "Error while generating history list. ",
								e.toString() });
					}
				} else {
					// handle secondary object (history entry)
					vHistEntry = (DocASFHistList.HistoryEntry) mObjList.get(vI);
					try {
						vObjKey = vHistEntry.getName();
						vObjTagVersion = vHistEntry.getVersion();
					} catch (Exception e) {
						vObjKey = "---";
						vObjTagVersion = "---";
						traceError(new String[] { "Error while generating history list. ",
								e.toString() });
					}

				}
				vHistString.append("HISTORYKEY");
				vHistString.append("(");
				// Numbering is 1-based and counted from the start of the history range, not from
				// the list index.
				vHistString.append(vI - vBeginHistPos + 1);
				vHistString.append(",");
				vHistString.append("'");
				vHistString.append(vObjKey);
				vHistString.append("'");
				vHistString.append(",");
				vHistString.append(vObjTagVersion);
				vHistString.append(")");
				vHistString.append(";");
			}
			vHistString.append("ENDHISTORYLIST");
			vHistString.append(";");
		}
		trace(new String[] { "getHistoryList() ended vHistoryList.toString() ",
				vHistString.toString() });
		return vHistString.toString();
	}

	/**
	 * Parses an XML object in String format and returns an instance of DocASFRootObject. If an
	 * error occurred a null pointer is returned.
	 *
	 */
	private DocASFRootObject generateXMLObject(String aXMLData) {
		DocASFRootObject vObj2Return = null;
		byte[] vXMLStream = null;

		trace(new String[] { "++ generateXMLObject() started aXMLData=", aXMLData });

		if (aXMLData == null) {
			setError("DOC1118E", "DOC1110E", "", "", null, "generateXMLObject 1");
		} else {
			if (aXMLData.length() == 0) {
				setError("DOC1118E", "DOC1110E", "", "", null, "generateXMLObject 2");
			}
		}

		// check if the aXML data comes with OM context information and fix it in a private member
		// for later usage.
		if ((aXMLData != null) && (aXMLData.indexOf("<OMIn>") > -1)
				&& (aXMLData.indexOf("</OMIn>") > -1)) {
			// The end index is the start of "</OMIn>" plus 7, the length of "</OMIn>", so the
			// closing tag is kept. Example: "<OMIn>x</OMIn>" gives start 0 and closing index 7, so
			// substring(0, 14) is the whole block.
			mOMContent = aXMLData.substring(aXMLData.indexOf("<OMIn>"), aXMLData.indexOf("</OMIn>")
					+ "<OMIn>".length() + 1);
			trace(new String[] { "OM info content found: ", mOMContent });
		}

		// Any error still pending, whether set just above for null or empty input or by an earlier
		// call, skips parsing and yields null until resetError() runs.
		if (!mError) {
			// parse the XML reply stream
			try {
				vXMLStream = getByteArrayFromStream(aXMLData);
				vObj2Return = (DocASFRootObject) DocXMLParser.scan(new ByteArrayInputStream(
						vXMLStream), new AsfXMLObjectsFactory());
				// The language comes from the proxy after parsing and falls back to the default
				// when it is missing or empty.
				mCurLanguage = mASFProxy.getLanguageID();
				if ((mCurLanguage == null) || (mCurLanguage.length() == 0)) {
					// set the default language here
					mCurLanguage = mDefLanguage;
					trace(new String[] { "WARNING! The language identifier could not be read from the created XML object." });
				}

				// check if a button set information is present
				String vBSet = mASFProxy.getButtonSet();
				trace(new String[] { "ButtonSet read from ASFProxy : ", vBSet });
				if ((vBSet != null) && (vBSet.length() > 0)) {
					mButtonSet = vBSet.trim();
					postReturnMap.put("activebuttonset", mButtonSet);
				}
				vObj2Return.insertClientButtons(mButtonSet);

				// check if there was an active LRR and a replacement menu
				DocASFUserProp vLRRProp = vObj2Return.getUserPropObject();
				// The replace flag from the parsed user properties is forwarded to the proxy so
				// that later saves use it.
				if (vLRRProp != null) {
					mLRRSaveReplace = vLRRProp.doReplaceSaveName();
					mASFProxy.setReplace(mLRRSaveReplace);
				}

				trace(new String[] { "++ generateXMLObject() finished ", "vObj2Return (as string)=",
						vObj2Return.getXML(true, false) });
				return vObj2Return;
			} catch (Exception e) {
				traceError(new String[] { "Error parsing XML stream = " + aXMLData });
				setError("DOC1118E", "DOC1101E", "", e.toString(), e, "generateXMLObject 3");
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Activates the One Time Object with the given name and content and forces a reload. An empty
	 * content sets an error.
	 *
	 */
	private void setOneTimeObject(String aObjName, String aXMLObject) {
		// An empty or null object sets an error and leaves any current one-time object untouched.
		if ((aXMLObject == null) || (aXMLObject.length() == 0)) {
			setError("DOC1118E", "DOC1110E", "", "", null, "setOneTimeObject 1");
		} else {
			// activate the One Time Object
			mForceReload = true;
			mOneTimeObject = true;
			mOneTimeObjName = aObjName;
			mOneTimeObjContent = aXMLObject;
			trace(new String[] { "One time object ", aObjName, " active. Content: \"",
					aXMLObject, "\"." });
		}
	}

	/**
	 * Deletes LRR Objects including its secondary objects from the current list. It deletes them
	 * from their end until all LRR objects have vanished. If aDeleteReadOnlyMenues is true at least
	 * all read only lists are removed too.
	 */
	private void deleteActiveLRRObjects(boolean aDeleteReadOnlyMenues, String aOrigin) {
		DocASFRootObject vActiveObject = null;
		String vCurrentTagName = "";
		DocTracer vTracer = DocTracer.getInstance();

		vTracer.traceUser(this,
				"deleteActiveLRRObjects() started: aOrigin=" + aOrigin
						+ " aDeleteReadOnlyMenues="
						+ new Boolean(aDeleteReadOnlyMenues).toString());
		// prepare things to remove all LRR objects
		vTracer.traceUser(this, "deleteActiveLRRObjects() Before getActiveObject()");
		// If no active object can be obtained, an error is set and nothing is removed.
		vActiveObject = getActiveObject();

		if (!mError) {
			vCurrentTagName = vActiveObject.getASFObjectTagName();
			vTracer.traceUser(this,
					" deleteActiveLRRObjects() After getActiveObject() mError=false vCurrentTagName="
							+ vCurrentTagName);
			// remove all LRR, PaLi and Term objects from the top of the list
			while (vCurrentTagName.equalsIgnoreCase("LRR")
					|| vCurrentTagName.equalsIgnoreCase("PaLi")
					|| vCurrentTagName.equalsIgnoreCase("Term")) {
				trace(new String[] { " deleteActiveLRRObjects() : Before Removal  mObjList.size =  ",
						String.valueOf(mObjList.size()), ": ", getActiveName() });
				mObjList.remove(mObjList.size() - 1);
				trace(new String[] { "deleteActiveLRRObjects()  : After Removal  mObjList.size = ",
						String.valueOf(mObjList.size()), ": getActiveName() = ", getActiveName() });

				// get the current object from the list; a history entry on top ends the loop
				vCurrentTagName = "";
				if ((!mObjList.isEmpty())
						&& (mObjList.lastElement().getClass().getName().indexOf("DocASFRootObject") > -1)) {
					vActiveObject = getActiveObject();
					if (!mError) {
						vCurrentTagName = vActiveObject.getASFObjectTagName();
					}
				}
			} // WHILE
			if (aDeleteReadOnlyMenues) {
				trace(new String[] { " deleteActiveLRRObjects() aDeleteReadOnly=true *1* mObjList.size()= ",
						String.valueOf(mObjList.size()) });
				// Read-only menus are the non-root entries left on top after the LRR objects are
				// gone.
				while ((!mObjList.isEmpty())
						&& (mObjList.lastElement().getClass().getName().indexOf("DocASFRootObject") < 0)) {
					mObjList.remove(mObjList.size() - 1);
				}
				trace(new String[] { " deleteActiveLRRObjects() aDeleteReadOnly=true *2* mObjList.size()= ",
						String.valueOf(mObjList.size()) });
			}
			vTracer.traceUser(this, "deleteActiveLRRObjects() ended ");
			// if an error has been detected
		} else {
			vTracer.traceUser(this, " deleteActiveLRRObjects() After getActiveObject() mError=true");
		}
	}

	/**
	 * The method stores the JSESSIONID value occurring in a cookie of the http request.
	 */
	public void rememberCookie(String aValue) {
		mJSESSIONIDCookieVal = aValue;
	}

	/**
	 * The method returns the stored JSESSIONID value for the HTTP request in the DocASFSession
	 */
	public String getJSESSIONIDValue() {
		return mJSESSIONIDCookieVal;
	}

    /**
 * Holds the state of one host session: the stack of ASF objects shown to the user, the host reply
 * of the last command and the error flag that stops further processing.
 */
	
	/**
	 * Checks if an LCF has to be left.
	 * 
	 * @param aOperation The operation from which this check is invoked.
	 * @return true if a different LCF than this was is active, 
	 *         false if no other LCF is active.
	 */
	private boolean checkLeaveLCF(String aOperation)
	{
		String vActiveTagName = null;
		
		if (mError)
		{
			return false;
        }
		if (mASFProxy == null)
		{
			return false;
        }
		
		trace(new String[]{" checkLeaveLCF(): Invoked from ", aOperation+"  Leave LCF = ", String.valueOf(mASFProxy.isLeaveLCF())});
		// the leave mode reported by the proxy
		switch (mASFProxy.isLeaveLCF())
		{
			case 0:
				return false;
			case 1:
				// we have to leave all LRR's which are there --> all LRR's must be closed
				trace(new String[]{" checkLeaveLCF(): Leaving LCF, deleting all LRR objects."});
				deleteActiveLRRObjects(true, "checkLeaveLCF()");
				mForceReload = true;
				return true;
			case 2:
				trace(new String[]{" checkLeaveLCF(): Leaving ASF, deleting all objects."});
				mObjList.clear();
				mForceReload = true;
				return true;
			// Mode 3 pops a Term and then a PaLi below it. The active tag is read again after the
			// first pop, because the PaLi check must see the new top of the stack.
			case 3:
				DocTracer.getInstance().traceUser(this, " checkLeaveLCF()  1 Before getActiveObject() ");
				vActiveTagName = getActiveObject().getASFObjectTagName();
				if (vActiveTagName.equalsIgnoreCase("Term"))
				{
					// Remove the term object
					mObjList.remove(mObjList.size() - 1);
					// Use the pali object
					DocTracer.getInstance().traceUser(this, " checkLeaveLCF() 2 Before getActiveObject() ");
					vActiveTagName = getActiveObject().getASFObjectTagName();
				}
				if (vActiveTagName.equalsIgnoreCase("PaLi"))
				{
					// Remove the pali object, continue with the parent of it.
					mObjList.remove(mObjList.size() - 1);
				}
				mForceReload = true;
				return true;
			// Mode 4 pops only a Term; a PaLi below it stays active.
			case 4:
				DocTracer.getInstance().traceUser(this, " checkLeaveLCF()  3 Before getActiveObject() ");
				vActiveTagName = getActiveObject().getASFObjectTagName();
				if (vActiveTagName.equalsIgnoreCase("Term"))
				{
					// Remove the term object
					mObjList.remove(mObjList.size() - 1);
				}
				mForceReload = true;
				return true;
			default:
				return false;
		}
	}
	
	
	
	/**
	 * Gets a new template object defined by the incoming xml stream.
	 * 
	 * @param aNewXMLStream The xml stream of the new object.
	 */
	
	public void appendObject(String aNewXMLStream)
	{
		DocASFRootObject vNewObject = null;
		
		String vActiveXMLTag = null;
		String vNewXMLTag = null;
		
		trace(new String[]{"appendObject() started mObjList.size() = ", String.valueOf(mObjList.size()), "aNewXMLStream=", aNewXMLStream});

		if (mError)
		{
			return;
        }
		if ( (aNewXMLStream != null) && (aNewXMLStream.length() > 0) )
		{
			trace(new String[]{" appendObject() : Before getActiveObject() "});
			// The active tag is taken before the new object is built. A later check that must see
			// the top after a pop reads it again. An empty list has no tag.
			vActiveXMLTag = mObjList.isEmpty() ? "" : getActiveObject().getASFObjectTagName();
			
			vNewObject = generateXMLObject(aNewXMLStream);

			if(null != vNewObject)
			{
				trace(new String[]{" appendObject() ", " vNewObject.getASFObjectTagName() = ", vNewObject.getASFObjectTagName(), 
						           " vNewObject.getASFObjectTitle() = ", vNewObject.getASFObjectTitle()});
			}
			if ( !mError )
			{
				vNewXMLTag = vNewObject.getASFObjectTagName();

				trace(new String[]{"appendObject() vNewXMLTag,vActiveXMLTag,="+vNewXMLTag+","+vActiveXMLTag});

				// Both checks use the same tag read before any pop, so at most one object is
				// removed here.
				if ( vNewXMLTag.equalsIgnoreCase("Dynm") )
				{
					if( vActiveXMLTag.equalsIgnoreCase("Dynm") )
						mObjList.remove(mObjList.size() - 1);
					
					if ( vActiveXMLTag.equalsIgnoreCase("PaLi") )			
						mObjList.remove(mObjList.size() - 1);	
				}
							
				if ( vNewXMLTag.equalsIgnoreCase("Atdp") )	
				{
					if( vActiveXMLTag.equalsIgnoreCase("Atdp") )
						mObjList.remove(mObjList.size() - 1);
				}
				
				if ( vNewXMLTag.equalsIgnoreCase("Term") )
				{
					if( vActiveXMLTag.equalsIgnoreCase("Term") )
						mObjList.remove(mObjList.size() - 1);
				}
				
				// A new PaLi first drops a Term and then an older PaLi that this uncovers.
				if ( vNewXMLTag.equalsIgnoreCase("PaLi") )
				{
					if ( vActiveXMLTag.equalsIgnoreCase("Term") )
						mObjList.remove(mObjList.size() - 1);	
					
					trace(new String[]{" appendObject() 2 Before getActiveObject() "});
					vActiveXMLTag = mObjList.isEmpty() ? "" : getActiveObject().getASFObjectTagName();
					
					if ( vActiveXMLTag.equalsIgnoreCase("PaLi") )
						mObjList.remove(mObjList.size() - 1);	
					
				}
				
				// A new LRR drops, in this order, a Term, a PaLi and an older LRR. Each check
				// reads the top again after the pop before it.
				if ( vNewXMLTag.equalsIgnoreCase("LRR") )
				{
					if ( vActiveXMLTag.equalsIgnoreCase("Term") )
						mObjList.remove(mObjList.size() - 1);				
					
					trace(new String[]{" appendObject() 3 Before getActiveObject() "});
					if ( !mObjList.isEmpty() && getActiveObject().getASFObjectTagName().equalsIgnoreCase("PaLi") )
						mObjList.remove(mObjList.size() - 1);	
					
					DocTracer.getInstance().traceUser( this, " appendObject() 4 Before getActiveObject() ");
					// a history entry on top is reported as an LRR, but is kept
					if ( !mObjList.isEmpty() && getActiveObject().getASFObjectTagName().equalsIgnoreCase("LRR")
							&& mObjList.lastElement().getClass().getName().indexOf("DocASFRootObject") > -1 )
						mObjList.remove(mObjList.size() - 1);	
				}
				
				mObjList.add(vNewObject);
			}
		}
		else
		{
			// An empty stream means no new object, so a pending forced reload is dropped.
			mForceReload = false;
		}
		trace(new String[]{"appendObject() End     mObjList.size() = ", String.valueOf(mObjList.size())});
		
	} // appendObject()
	
	/**
	 * Get the byte array from aStream using the encoding contained inside aStream
	 * or the platform's default encoding, if none could be found.
	 * 
	 * @param aStream an XML stream with an encoding declaration inside
	 * @return the byte array from aStream
	 */
	private byte[] getByteArrayFromStream(String aStream) throws UnsupportedEncodingException
	{
		// possible string contained inside an XML definition line:
		// <?xml version="1.0" encoding="UTF-8"?>
		String vSearchString = "encoding";
		// the quote before the encoding name
		String vStartString = "\"";
		// the quote after the encoding name
		String vEndString = vStartString;
			
		String vEncoding = null;
		byte[] vBytes = null;
		
		int vCharStartPos = 0;
		int vCharEndPos = 0;
		
		// get the first char pattern of the encoding in the xml stream
		vCharStartPos = aStream.indexOf(vSearchString);
		if (vCharStartPos > -1)
		{
			// next the start point of the encoding
			vCharStartPos = aStream.indexOf(vStartString, vCharStartPos);
			if (vCharStartPos > -1)
			{
				// next the end point of the encoding
				vCharEndPos = aStream.indexOf(vEndString, vCharStartPos+1);
				if (vCharEndPos > -1)
				{
					vEncoding = aStream.substring(vCharStartPos+1, vCharEndPos);
				}
			}
		}
		
		// was an encoding name found ?
		if (vEncoding != null)
		{
			vBytes = aStream.getBytes(vEncoding);
		}
		else
		{
			// With no declaration, the platform default encoding is used, so the bytes can differ
			// between servers.
			vBytes = aStream.getBytes();
		}
		
		return vBytes;
		
	} // getByteArrayFromStream()
	
	

	/**
	 * Takes a string array, concatenates the single elements and returns the 
	 * result string.
	 *
	 * @param aArray The string array to be concatenated.
	 * @return The string result.
	 */
	protected String concat(String[] aArray)
	{
		StringBuffer vResult = new StringBuffer();
		
		for (int i = 0; i < aArray.length; i++)
		{
			// StringBuffer appends a null element as the text "null".
			vResult.append(aArray[i]);
		}
		
		return vResult.toString();
	}

	
    /**
   	 * Wrapper for writing a trace.
   	 * The session ID is put at the beginning of the text.
   	 * <br>
   	 * @param aText The string to write.
   	 */
   	private void trace(String[] aText)
   	{
   		DocTracer vDocTracer = DocTracer.getInstance();
   		StringBuffer vBuffer = new StringBuffer();
   		vBuffer.append(mSessionID);
   		vBuffer.append(" ");
   		
   		for (int i = 0; i < aText.length; i++)
		{
			vBuffer.append(aText[i]);
		}
   		
   		if (vDocTracer != null)
   		{
   			vDocTracer.traceUser(this, vBuffer.toString());
       	}
   	}

   	
    /**
   	 * Wrapper for writing a trace.
   	 * This is the error level of the trace.
   	 * <br>
   	 * @param aText The string to write.
   	 */
   	private void traceError(String[] aText)
   	{
   		DocTracer vDocTracer = DocTracer.getInstance();
   		StringBuffer vBuffer = new StringBuffer();
   		vBuffer.append(mSessionID);
   		vBuffer.append(" ");
   		
   		for (int i = 0; i < aText.length; i++)
		{
			vBuffer.append(aText[i]);
		}
   		
   		if (vDocTracer != null)
   		{
   			vDocTracer.traceError(this, vBuffer.toString());
       	}
   	}

   	
    /**
   	 * Wrapper for writing a performance trace.
   	 * The session ID is put at the beginning of the text.
   	 * <br>
   	 * @param aText The string to write.
   	 */
   	private void tracePerformance(String[] aText)
   	{
   		DocTracer vDocTracer = DocTracer.getInstance();
   		StringBuffer vBuffer = new StringBuffer();
   		vBuffer.append(mSessionID);
   		vBuffer.append(" ");
   		
   		for (int i = 0; i < aText.length; i++)
		{
			vBuffer.append(aText[i]);
		}
   		
   		if (vDocTracer != null)
   		{
   			vDocTracer.tracePerformance(this, vBuffer.toString());
       	}
   	}

   	
    /**
	 * Wrapper for writing a message to the log and a trace.<br>
	 * The session ID is put at the beginning of the traced message.<br>
	 * 
	 * @param aExceptionID The error/exception ID with which to write.
	 * @param aArgs The arguments needed for formatting the message.
	 * @param aDoOnLevel1 Whether the message is also written to the trace.<br>
	 */
	private void log(String aExceptionID, 
		 	         String[] aArgs, 
		 	         boolean aDoOnLevel1)
	{
		DocLogger vDocLogger = DocLogger.getInstance();
		DocTracer vDocTracer = DocTracer.getInstance();
	   	
		StringBuffer vBuffer = new StringBuffer();
		vBuffer.append(mSessionID);
		vBuffer.append(" ");
		
		// The formatted text is used only for the trace. The logger is given the ID and arguments
		// and formats them itself.
		String vText = 
			NLSResourcePool.getInstance().getMessage(aExceptionID, aArgs);
		if ( (vText != null) && (vText.length() > 0) )
   		{
   			vBuffer.append(vText);
       	}
   		else
   		{
   			// Keeps the ID visible in the trace when the resource pool has no text for it.
   			vBuffer.append("Error, no message for error number ");
   			vBuffer.append(aExceptionID);
   			vBuffer.append(" available.");
   		}
		
		if (vDocLogger != null)
		{
		    vDocLogger.log(aExceptionID, aArgs, this);
		}

		if ( (vDocTracer != null) && (aDoOnLevel1) )
		{
		    vDocTracer.traceUser(this, vBuffer.toString());
        }
    }
	
    /**
	 * Sets a new value.
	 * In case of an error the session error is set.
	 * 
	 * @param aCaller identifies the caller
	 * @param aValue The value to set.
	 */
	public void setValue(String aCaller, String aValue)
	{
		DocASFRootObject vLastObject = null;
		NLSResourcePool vPool = NLSResourcePool.getInstance();		
		
		tracePerformance(new String[]{"setValue() called with \"", aValue, "\" by ", aCaller});
		
		DocTracer.getInstance().traceUser( this, " setValue() 1 Before getActiveObject() ");

		// getActiveObject() may set the session error, so the error check comes after it, and
		// vLastObject is not used in that case.
		vLastObject = getActiveObject();
		if (mError)
		{
			return;
        }
		try
		{
			// Cleared first, so a value that is applied leaves no message or RC from an earlier
			// command.
			mRecentHostMessage = null;
			mRecentHostRC = 0;			
			vLastObject.applyCommand(aValue,mCurLanguage);
		}
		catch (DocASFApplyCommandException e)
		{
						
			// A rejected value is reported as a host message with RC 4 and does not put the
			// session in error. The fixed English text is used when no resource pool is available.
			if ( vPool != null )
				mRecentHostMessage="DOC1206E "+ 
					 vPool.getMessage(mCurLanguage, "DOC1206E");
			else
				mRecentHostMessage="DOC1206E Editor text exceeds the maximum length";
			mRecentHostRC=4;
		}
		catch (Exception e)
		{
			// the name part before '=', or the whole value if there is none
			int vEqualsPos = aValue.indexOf("=");
			// Only the name before '=' goes into the message. For example, "title=abc" is reported
			// as "title".
			setError("DOC1119E", "DOC1103E", vEqualsPos >= 0 ? aValue.substring(0, vEqualsPos) : aValue, 
					 e.toString(), e, "setValue 1");
		}
	}

    
    
	/**
	 * set the host button set
	 *
	 * @param aButtonSet The host button set.
	 */
	public final void setButtonSet(String aButtonSet)
	{
		mButtonSet = aButtonSet;
	} 

    /**
	 * set the this session's trace option
	 *
	 * @param aTraceSession the session's trace option
	 */
	public final void setSessionTrace(boolean aTraceSession)
	{
		mTraceSession = aTraceSession;
	} 
	
	/**
	 * Check whether the session/current command is supposed to be  traced in
	 * in the trace file.
	 *
	 * @return true, if trace is required, false otherwise
	 */
	public final boolean isSessionTraced() 
	{
		return mTraceSession;
	}
	
	/**          
	 * Set the command index
	 *           
	 * @param aLastCommandIndex
	 *            the number of the last command (the current)
	 */
	public final void setLastCommandIndex(int aLastCommandIndex)
	{
		mLastCommandIndex = aLastCommandIndex;
	}


	private void setButtonHostParameters(DocASFProxyBase aASFproxy, String aButtonCode, String aButtonSet, String aOrigin)
	{
		trace(new String[]{"DocASFSession setButtonHostParameter() aOrigin=", aOrigin, " aButtonValue=", aButtonCode, " aButtonSetValue=", aButtonSet});
		// Both parameter names are padded with blanks to 10 characters; the padding is part of the
		// name passed to the proxy.
		aASFproxy.setHostParameter("DXBBTTSET ", aButtonSet);
		aASFproxy.setHostParameter("DXBBTTID  ", aButtonCode);
	}

	private void setProxyButtonCode(DocASFProxyBase aASFproxy, String aButtonCode, String aOrigin)
	{
		trace(new String[]{"DocASFSession setProxyButtonCode() aOrigin=", aOrigin, " aButtonValue=", aButtonCode});

		//set explicitly the button code
		aASFproxy.setHostParameter("DXBBTTID  ", aButtonCode);

	}

	
	
   
    
	public final void traceRequestStack()
	{
		String vCommand = null;
		DocASFRootObject vCurrentXMLObject = null;
		DocTracer vDocTracer = DocTracer.getInstance();
		
		if (vDocTracer != null)
		{
			vDocTracer.traceError(this, "Request Command Stack for Session = '"+mSessionIDFull+"' and user = '"+mUser+"'.");
			vDocTracer.traceError(this, "------------ Command Request Stack (Start) --------------------------");
			if ( mRequestList.size() > 0 )
			{
				// The loop stops at index 1, so the entry at index 0 is never printed. The number
				// shown is the index minus one, from the newest entry down.
				for (int i = mRequestList.size() - 1; 
				     i > 0; i--)
				{
					vCommand = (String)mRequestList.get(i);
					vDocTracer.traceError(this, "-   "+String.valueOf(i-1)+". "+vCommand);
				}
			}
			vDocTracer.traceError(this, "------------ Command Request Stack (End) ----------------------------");
			
			// getActiveObject() is called only on a non-empty stack.
			if (!mObjList.isEmpty() )
				vCurrentXMLObject = getActiveObject();
			
			if (vCurrentXMLObject != null)
			{
				vDocTracer.traceError(this, "----------- Active XML ASF Object (Start) ---------------------------");
				vDocTracer.traceError(this, vCurrentXMLObject.getXML(true, false));
				vDocTracer.traceError(this, "----------- Active XML ASF Object (End) -----------------------------");
			}
			else
			{
				vDocTracer.traceError(this, "----------- Active XML ASF Object (Start) ---------------------------");
				vDocTracer.traceError(this, "**None**");
				vDocTracer.traceError(this, "----------- Active XML ASF Object (End) -----------------------------");
			}
		}
	}//traceRequestStack

	public String getReturnURL()
	{
		return mReturnURL;
	}
	public boolean wasSignonwithdata()
	{
		return mbSigndata;
	}
	
	private String signonEx(String aGilName, String aScrambleKey, String aSessionInfo)
	{
		String vResult = "";
		String vExceptionID = "";
		String vOrigin="";
		String vStartMenu = "";
		String pcdString="";
		
		int vStatus = -1;
		int loginAttempts = 0;
		vOrigin="signonExp";
		
		// The session ID is cut to its first 10 characters before the try block. A shorter ID
		// throws StringIndexOutOfBoundsException to the caller instead of being turned into a
		// session error.
		mSessionID = mSessionID.substring(0, 10);
		try
		{
 			log("DOC1076I", new String[]{mFormattedUser, mFormattedHostNickName, mSessionID}, 
 				true);
			
			//Start menu
			vStartMenu = new String("STARTMENU");
			
			// Only a non-empty password is scrambled; otherwise mPassword keeps its current value
			// for the login.
			if (null != aScrambleKey  && 0 < aScrambleKey.length() )
			{
				doPasswordScramble(aScrambleKey);
			}
			else
			{
				trace(new String[]{"Password ist not required to be scrambled !!"});
			}
			// The button set and code must reach the proxy before loginExplicit() so they are sent
			// with the signon.
			setButtonHostParameters(mASFProxy, buttonCode, mButtonSet, vOrigin); 
		
			vResult = mASFProxy.loginExplicit(mUser, mPassword, mHostNickName, mSessionID, 
                                         mCurLanguage);
			proxy2returnMap();
			retrieveHostMessage();
			// A positive host RC is turned into a session error. The result of loginExplicit() is
			// still returned.
			if (mASFProxy.getHostRC() > 0)
			{
				setError("DOC1116E", "DOC1130E", mUser, null, null, "signonEx 1");
			}		
			tracePerformance(new String[] { "Explicit signon for user ",
					mUser, " on ", mHostNickName, " was successful." });

		}
		catch (Exception e)
		{
			retrieveHostMessage();
			setError("DOC1116E", "DOC1130E", mUser, e.toString(), e, "signonEx 2");
		}

		// Empty if loginExplicit() threw, since vResult keeps its initial value.
		return vResult;

	} // signonEx
  //***************************************************************************
  //* Implicit signon for print preview, Quick preview, LRR, Mail ...         *
  //***************************************************************************
  /**
   * This method performs an implicit sign-on to the host on a host connection
   * level.
   * @param  requestCommand
   * The requested command:<UL>
   *   <LI>BUILD_LRR     = LRR generation
   *   <LI>SHOW_INFO     = info only
   *   <LI>SHOW_QPREV    = Quick preview
   *   <LI>SHOW_PPREV    = Print preview
   *   <LI>SHOW_MAILINFO = Mailing service
   *   <LI>ARCH_PPREV    = Archive print preview
   *   <LI>ARCH_QPREV    = Archive quick preview
   * </UL>
   * @param timestamp
   * Not used.
   * @param processMode
   * The name of the process mode which is to be used
   * @return
   * The string returned from the host.
   */
  private String signonImp( String requestCommand, String timestamp, String processMode )
  {
    String loginResult       = "";
    StringBuffer returnUrl = new StringBuffer ();
    String previewStub       = "";
    int requestType          = -1;
    String methodName = "signonImp";

    // Cut the session ID down to at most 12 characters
    mSessionID = mSessionID.substring( 0, Math.min( mSessionID.length(), 12 ));
    
    // Determine the implicit request type
    requestType = this.determineImplicitRequestType( requestCommand );
    
    // Append doccorrel to the return URL
    String correlator = (String)mSignondata.get("doccorrel");
    // This rewrites mReturnURL in place, so a second call appends the correlator again. For
    // example, "ret" with doccorrel "42" becomes "ret?doccorrel=42". mSignondata must be non-null
    // here, since this runs outside the try block.
    if (mReturnURL != null && correlator != null) {
      returnUrl.append(mReturnURL);
      returnUrl.append('?');
      returnUrl.append("doccorrel");
      returnUrl.append('=');
      returnUrl.append(correlator);
      mReturnURL = returnUrl.toString();
    }
    
    // Force resume mode: X or R
    String forceResMode =  (String)mSignondata.get("docforceres");
    if (forceResMode != null) 
    {
      if (forceResMode.equals("X")) 
      {   
        mForceResType = FRTYPE_XML;
      }
      if (forceResMode.equals("R")) 
      {   
        mForceResType = FRTYPE_REDIR;
      }
      // mForceResType is never reset to -1 here. A value set by an earlier call still turns force
      // resume on, even when docforceres is now neither "X" nor "R", which are matched
      // case-sensitively.
      if (mForceResType > FRTYPE_UNKNOWN)
      {
        mbForceResume = true;
        mResumeXSL = (String)mSignondata.get("docforcexsl");
        DocTracer.getInstance().traceUser(this, "This is a resume=force session");
      }
    }

    try
    {
      log ("DOC1077I", new String[]{mFormattedUser, mFormattedHostNickName, mSessionID}, true);

      // Pass down the host parameters to the proxy
      setButtonHostParameters( mASFProxy, buttonCode, mButtonSet, methodName );

      // Issue a logon
      switch( requestType )
      {
        case RQTYPE_BUILDLRR:
          trace (new String[]{"Implicit signon for build LRR with user ", mUser, " on ", mHostNickName, " (mSessionID=", mSessionID, ")."});
          loginResult = mASFProxy.loginImplicit(mUser, mPassword, mHostNickName, requestCommand, mSessionID, processMode, 0, "", mCurLanguage);
          proxy2returnMap();
          break;

        case RQTYPE_INFO:
          trace (new String[]{"Implicit signon for INFO (preview) with user ", mUser, " on ", mHostNickName, " (mSessionID=", mSessionID, ")."});
          // INFO passes the same mode argument (2) as quick preview. Cases 0 to 2 never fetch a
          // stub, so previewStub stays "" and no proxy file name is passed.
          loginResult = mASFProxy.loginImplicit(mUser, mPassword, mHostNickName, requestCommand, mSessionID,processMode,  2, "", mCurLanguage);
          proxy2returnMap();
          break;

        case RQTYPE_QUICKPR:
          trace (new String[]{"Implicit signon for quick preview with user ", mUser, " on ", mHostNickName, " (mSessionID=", mSessionID, ")."});
          loginResult = mASFProxy.loginImplicit(mUser, mPassword, mHostNickName, requestCommand, mSessionID, processMode, 2, "", mCurLanguage);
          mImplicitpreview = true;
          proxy2returnMap();
          break;

        case RQTYPE_PRINTPR:
          trace (new String[]{"Implicit signon for print preview with user ", mUser, " on ", mHostNickName, " (mSessionID=", mSessionID, ")."});
          // Only with a usable preview directory
          if( checkPreviewDirectory() ) 
          {        
            previewStub = getPreviewFileStub();
            String proxyFilename = getPreviewProxyFilename (previewStub, false);
            loginResult = mASFProxy.loginImplicit(mUser, mPassword, mHostNickName, requestCommand, mSessionID, processMode, 1, proxyFilename, mCurLanguage);
            proxy2returnMap();
            mOneTimeObject = true; //One-Time obj. is returned from host and is kept for a one time use only
            mImplicitpreview = true;
          } 
          else 
            throw new DocInvalidConfigException();
          break;

          case RQTYPE_MAILINFO:
          trace (new String[]{"Implicit signon for mail info with user ", mUser, " on ", mHostNickName, " (mSessionID=", mSessionID, ")."});
          // Only with a usable preview directory
          if( checkPreviewDirectory() ) 
          {         
            previewStub = getPreviewFileStub();
            String proxyFilename = getPreviewProxyFilename (previewStub, false);
            loginResult = mASFProxy.loginImplicit(mUser, mPassword, mHostNickName, requestCommand, mSessionID, processMode, 4, proxyFilename, mCurLanguage);
            proxy2returnMap();
            String myOrgSIB = mASFProxy.getactualSIB2();
            DocSIB3Struc mSIBS = new DocSIB3Struc( true );
            mSIBS.setInstance( myOrgSIB );
            mSIBS.addParameterInstances(loginResult);
            mSIBS.traceStruc();
            // The parsed host string has been consumed into mSIBS. loginResult is cleared so that the caller
            // gets nothing back and the RC check below treats the return as empty.
            loginResult = null;
    
            // Do the mailing ...
            try 
            {
              new DocMailMessage( mCurLanguage, null, mASFProxy, proxyFilename, mPrintPreviewType, mSIBS.getParameterMap(), true);
            } 
            catch (DocMailBaseException e) 
            {
              // A mailing failure is recorded but does not abort. Language, host message and RC
              // handling still run.
              setError ("DOC1119E", e.getMessageId(), "", e.toString(), e, "signonImp 1");
            }                                
          } 
          else 
            throw new DocInvalidConfigException();
          break;

        case RQTYPE_ARCHIVPPREV:
          trace (new String[]{"Implicit signon for archive print preview with user ", mUser, " on ", mHostNickName, " (mSessionID=", mSessionID, ")."});
          // Only with a usable preview directory
          if( checkPreviewDirectory() ) { 
            previewStub = getPreviewFileStub();
            String proxyFilename = getPreviewProxyFilename (previewStub, false);
            loginResult = mASFProxy.loginImplicit(mUser, mPassword, mHostNickName, requestCommand, mSessionID, processMode, 5, proxyFilename, mCurLanguage);
            proxy2returnMap();
            mOneTimeObject = true; //One-Time obj. is returned from host and is kept for a one time use only
            mImplicitpreview = true;
          } else 
            throw new DocInvalidConfigException();
          break;

        case RQTYPE_ARCHIVQPREV:
          trace (new String[]{"Implicit signon for archive quick preview with user ", mUser, " on ", mHostNickName, " (mSessionID=", mSessionID, ")."});
          // Only with a usable preview directory
          if( checkPreviewDirectory() ) 
          {         
            previewStub = getPreviewFileStub();
            // Only archive quick preview asks for the proxy file name with the flag set to true;
            // every other case passes false.
            String proxyFilename = getPreviewProxyFilename (previewStub, true);
            loginResult = mASFProxy.loginImplicit(mUser, mPassword, mHostNickName, requestCommand, mSessionID, processMode, 6, proxyFilename, mCurLanguage);
            proxy2returnMap();
            mOneTimeObject = true; //One-Time obj. is returned from host and is kept for a one time use only
            mImplicitpreview = true;
          } 
          else 
            throw new DocInvalidConfigException();
          break;
      }
      // Set the current language to the language
      // read from the proxy object.
      mCurLanguage = mASFProxy.getLanguageID();
      if( mCurLanguage == null || mCurLanguage.length() == 0 ) {
        mCurLanguage = mDefLanguage;
        trace (new String[]{"WARNING! The language identifier could not be read from the created XML object."});
      }

      retrieveHostMessage();

      // Error message but no return string
      if ( (mASFProxy.getHostRC() > 0) && (loginResult== null || loginResult.length()==0) && (mASFProxy.getHostRC() != 4))
      {
          setError("DOC1121E", "DOC1131E", mUser, concat (new String[]{"RC=", String.valueOf(mASFProxy.getHostRC() )}), null, "signonImp 2");
          mPreviewFileName   = null;
          mOneTimeObject     = false;
          mForceReload  = false;
      }

      // Trace the successful completion of the method.
      tracePerformance( new String[]{"Implicit signon for user ", mUser, " on ", mHostNickName, " (mSessionID=", mSessionID, ") was successful."});

      // Check type of request to determine the name of the preview
      if (requestCommand.equalsIgnoreCase("SHOW_QPREV") || requestCommand.equalsIgnoreCase("SHOW_INFO")) 
      {
          // In case of preview or quick-preview keep the name of the
          // proxy plainly in string loginResult
          if( loginResult != null && loginResult.length()!=0 ) 
          {
              // For SHOW_QPREV and SHOW_INFO, the host return string itself is kept as the
              // one-time object under "QPrv". An empty string is an error instead.
              setOneTimeObject("QPrv", loginResult);
          } 
          else 
          {
              setError ("DOC1118E", "DOC1131E", mUser, null, null, "signonImp 3");
              mPreviewFileName   = null;
              mOneTimeObject     = false;
              mForceReload  = false;
          }
      } 
      else 
      {
          // In case of print preview
          if ((requestCommand.equalsIgnoreCase("SHOW_PPREV") || requestCommand.equalsIgnoreCase("ARCH_PPREV") )) 
          {
              // Stub plus "." plus the preview type. For example, stub "S1" and type "T" give
              // "S1.T".
              mPreviewFileName = concat (new String[]{previewStub.toString(), ".", mPrintPreviewType});
          }
          // In case of quick-preview
          if ((requestCommand.equalsIgnoreCase("SHOW_QPREV") || requestCommand.equalsIgnoreCase("ARCH_QPREV") )) 
          {
              mPreviewFileName = concat (new String[]{previewStub.toString(), ".txt"});
          }
      }
    }
    catch( Exception e )
    {
        setError ("DOC1116E", "DOC1131E", mUser, e.toString(), e, "signonImp 4");
        mPreviewFileName   = null;
        mOneTimeObject     = false;
        mForceReload  = false;

        // Retrieve a possible host message and show it
        String msg =  e.toString();
        // Everything from "DOC1180E" to the end of the exception text becomes the host message.
        // For example, "E: DOC1180E abc" keeps "DOC1180E abc".
        int pos   = msg.indexOf("DOC1180E");
        if (pos > -1 )
          mRecentHostMessage =  msg.substring(pos);
    }

    return loginResult;
  } // End of sign-on implicit().

  //***************************************************************************
  //* Signon and return host call with data returned.                         *
  //***************************************************************************
  /**
   * This method performs a signon and a direct call to the host. The
   * signon and the call to the host are contained by one call to the
   * proxy. Afterwards the data type returned by the host is handled.
   * @param gilName
   * Not used.
   * @param scrambleKey
   * The key used to descramble the password, if given.
   * @param sessionInfo
   * Not used.
   * @return Return string from host
   */
  private String signonData( String gilName, String scrambleKey, String sessionInfo )
  {
    // This method requires mSessionID to hold at least 10 characters, because substring(0, 10)
    // runs before the try block and would throw otherwise. It also requires mSignondata to be
    // non-null.
    DocTracer myTracer = DocTracer.getInstance();
    String result                 = "";
    String proxyFName             = "";
    // Method name used for logging and tracing
    String mMethodName = "signonData";

    // Input variables for the host
    String inVar2             = "";
    String preview            = "";

    // initialize the sessionID
    mSessionID              = mSessionID.substring(0, 10);


    // Only with a usable preview directory
    if( checkPreviewDirectory() ) {
        // If the preview directory is unusable, preview and proxyFName stay "", and
        // fullPreviewName is set to "".
        preview = getPreviewFileStub();
        proxyFName = getPreviewProxyFilename (preview, false);
    }
    myTracer.traceUser(this, new StringBuffer().append("Stub=").append(preview).toString());
    myTracer.traceUser(this, new StringBuffer().append("Name=").append(proxyFName).toString());
    fullPreviewName = proxyFName;

    try
    {
      // Trace the start of the method.
      log ("DOC1231I", new String[]{mUser, mHostNickName, mSessionID}, true);

      // Descramble the password if a key is given
      if (scrambleKey!=null && 0 < scrambleKey.length())
      {
        // This overwrites mPassword with its descrambled form. Running it twice on the same value
        // would descramble twice.
        doPasswordScramble(scrambleKey );
      }
      else 
      {
        trace (new String[]{"Password ist not required to be scrambled !!"});
      }

      // Set Transaction from servlet
      mbSigndata = true;
      mReturnURL = (String)mSignondata.get("docreturl");
      postReturnMap.put("docreturl", mReturnURL);
      DocSIB3Struc mSIBS = new DocSIB3Struc ( mSignondata, false );    
      mSIBS.setRequest("SIGNDATA");
      mSIBS.setTerminalID(mSessionID);
      mSIBS.setSIBType("2");
      this.dxbsaveName = mSIBS.getParmValue("DXBSAVDOC");
      if (dxbsaveName != null)
      {
        myTracer.traceUser(this, new StringBuffer().append("DXBSAVDOC=").append(dxbsaveName).toString());
      }
      else
      {
        myTracer.traceUser(this, "No save name passed");
        // Later code may rely on dxbsaveName never being null.
        dxbsaveName = "";
      }

      // A null or empty password is sent as eight blanks.
      if (mPassword!=null && 0 < mPassword.length())
        inVar2 = mPassword;
      else
      inVar2 = "        ";
        
      String m_passwordN = inVar2;

      // Fill button code and button set
      setButtonHostParameters( mASFProxy, buttonCode, mButtonSet, mMethodName );

      result = mASFProxy.loginwithData(mUser, m_passwordN, mHostNickName, mSessionID, proxyFName, mCurLanguage, mSIBS);

      proxy2returnMap();

      // Preview-type results (1, 2, 5, 6, 7) and mailing (3) end the session with terminate().
      // Mask (4) and message-only (8) keep it open and fetch the host message.
      switch (mASFProxy.getHostDataType())
      {
        case 1:
          // Return string is a print preview
          mPreviewFileName = concat (new String[]{preview.toString(), ".", mPrintPreviewType});
          myTracer.traceUser(this, new StringBuffer().append("PrvName=").append(mPreviewFileName).toString());
          mOneTimeObject = true;
          mbSDNewWin = true;
          this.terminate();
          break;
        case 2:
          // Return string is data type Base64Binary
          // so it is not necessary to handover an result
          mOneTimeObject = true;
          // this way we check only for this flag 
          // for a preview
          mOneTimeObject = true;
          mbSDNewWin = true;
          this.terminate();
          break;
        case 3:
          // Perform mailing from map
          // Retrieve the original and the manipulated
          // SIB type.
          String myOrgSIB = mASFProxy.getactualSIB2();
          DocSIB3Struc mSIBS2 = new DocSIB3Struc( true );
          mSIBS2.setInstance( myOrgSIB );
          mSIBS2.addParameterInstances(result);
          mSIBS2.traceStruc();

          // Do the mailing ...
          try 
          {
            new DocMailMessage( mCurLanguage, null, mASFProxy, proxyFName, mPrintPreviewType, mSIBS2.getParameterMap(), true);
          } 
          catch (DocMailBaseException e) 
          {
            setError ("DOC1119E", e.getMessageId(), "", e.toString(), e, "signonData 1");
          }
          mOneTimeObject = true;
          this.terminate();
          break;
        case 4:
          // Return string is data type Mask
          mOneTimeObject = true;
          // Retrieve recent host message
          retrieveHostMessage();
          break;
        case 5:
          // Return string is data type AFP
          mPreviewFileName = concat (new String[]{preview.toString(), ".afp"});
          myTracer.traceUser(this, new StringBuffer().append("PrvName=").append(mPreviewFileName).toString());
          mOneTimeObject = true;
          mbSDNewWin = true;
          this.terminate();
          break;
        case 6:
          // Return string is data type TXT
          mPreviewFileName = concat (new String[]{preview.toString(), ".txt"});
          myTracer.traceUser(this, new StringBuffer().append("PrvName=").append(mPreviewFileName).toString());
          mOneTimeObject = true;
          mbSDNewWin = true;
          this.terminate();
          break;
        case 7:
          // Return string has data type htm
          mPreviewFileName = concat (new String[]{preview.toString(), ".htm"});
          myTracer.traceUser(this, new StringBuffer().append("PrvName=").append(mPreviewFileName).toString());
          mOneTimeObject = true;
          mbSDNewWin = true;
          this.terminate();
          break;
          case 8:
            // Return string has data type message (no data!)
            myTracer.traceUser(this, "Host returned message only");
            mOneTimeObject = true;
            retrieveHostMessage();
            break;
        default: 
          // In case of an unknown data type only the host message is retrieved
          retrieveHostMessage();
          break;
      }

      // Host RCs up to 8 are accepted; only values above 8 are reported.
      if ( mASFProxy.getHostRC() >  8 ) 
        setError ("DOC1116E", "DOC1130E", mUser, null, null, "signonData 2");

      tracePerformance( new String[]{"Explicit signon for user ", mUser, " on ", mHostNickName, " was successful."});

    }
    catch ( Exception e )
    {
        // The host message is fetched before setError, so the message is already in place when the
        // error is reported.
        retrieveHostMessage();
        setError ("DOC1116E", "DOC1130E", mUser, e.toString(), e, "signonData 3");
    }
    return result;
  } // End of signonData().

  /**
   * Sets the error flag and traces its origin if it is set.
   * @param processError
   * The new value of the error flag
   * @param origin
   * The logged name
   * @return
   * The new value of the error flag
   */
  private boolean setErrorFlag( boolean processError, String origin )
  {
    // The flag is overwritten, not OR-ed. A false clears an earlier error. Only a true value is
    // traced.
    this.mError = processError;
    if( mError )
      DocTracer.getInstance().traceError(this, new StringBuffer().append("mError = true ! Origin = ").append(origin).toString());
    return mError;
  }
  
  /**
   * Descrambles the password with the given key.
   * @param key
   * The scramble key
   */
  private void doPasswordScramble ( String key )
  {
    DocScramble sp;    
    // Scramble
    sp = new DocScramble(key, 0);
    trace (new String[]{"Scramble Key = ", "<***>"});    
    
    trace (new String[]{"Scrambled Password mPassword = ", "<***>"});
    mPassword = sp.descramble (mPassword);
    trace (new String[]{"Descrambled Password mPassword = ", "<***>"});    
  }
  
  /**
   * Determine the request type for implicit signons.
   * The request type implies the kind of action we need to perform.
   * @param requestCommand
   * The request command that is issued by the calling clients
   * @return
   * If the request type cannot be determined the return value is 1
   * otherwise the return value is derived according to the following table
   * which maps the request command to request types:
   * BUILD_LRR   = 0, Creates "Post- or Form-Interrupt"
   * SHOW_INFO   = 1, Home screen with Quick preview button
   * SHOW_QPREV  = 2, Creates "Quick Preview"
   * SHOW_PPREV  = 3, Creates "Print Preview"
   * SHOW_MAILINFO    = 4, Mailing
   * ARCH_PPREV  = 5
   * ARCH_QPREV  = 6
   */
  private int determineImplicitRequestType( String requestCommand )
    {
      int requestType = RQTYPE_UNKNOWN;
      
      // Matching ignores case, and the first hit wins. A null requestCommand throws here.
      if( requestCommand.equalsIgnoreCase( "BUILD_LRR" )) requestType = RQTYPE_BUILDLRR;
      if( requestType == RQTYPE_UNKNOWN && requestCommand.equalsIgnoreCase( "SHOW_INFO" ))   requestType = RQTYPE_INFO;
      if( requestType == RQTYPE_UNKNOWN && requestCommand.equalsIgnoreCase( "SHOW_QPREV" ))  requestType = RQTYPE_QUICKPR;
      if( requestType == RQTYPE_UNKNOWN && requestCommand.equalsIgnoreCase( "SHOW_PPREV" ))  requestType = RQTYPE_PRINTPR;
      if( requestType == RQTYPE_UNKNOWN && requestCommand.equalsIgnoreCase( "SHOW_MAILINFO" ))    requestType = RQTYPE_MAILINFO;
      if( requestType == RQTYPE_UNKNOWN && requestCommand.equalsIgnoreCase( "ARCH_PPREV" ))  requestType = RQTYPE_ARCHIVPPREV;
      if( requestType == RQTYPE_UNKNOWN && requestCommand.equalsIgnoreCase( "ARCH_QPREV" ))  requestType = RQTYPE_ARCHIVQPREV;
      
      // In case of doubt, the request type is set to 1. That is,
      // Home screen with Quick preview button
      if( requestType == RQTYPE_UNKNOWN )requestType = RQTYPE_INFO;

      return requestType;      
  }

  /**
   * Returns the information whether the page has to be
   * loaded in a separate window or jsp-page
   * @return
   * Returns true or false
   */
  public boolean needNewWindow ()
  {
      return this.mbSDNewWin;
  }

  /**
   * Returns force resume type
   */
  public int getForceResumeType()
  {
      
      return mForceResType;
  }
  
  /**
   * Returns force resume XSL
   */
  public String getForceResXSL()
  {
    return mResumeXSL;
  }

  /**
   * Determine if this was an implicit preview
   */
  public boolean isImplicitPreview()
  {
      return this.mImplicitpreview;
  }    
  
  /**
   * Creates the XML string that contains all the given
   * client global variables.
   */
  private String returnClientGlobals ( HashMap vars )
  {
    DocTracer myTracer = DocTracer.getInstance();
    String retStr = null;
    // One two-element array is reused for every entry. Its slots are key then value, matching {0}
    // and {1}.
    String[] changeFQV = new String[2];
    
    // A null or empty map yields null, not an empty <GlobalVariables> element. Keys and values
    // must be Strings, or the casts throw.
    if (vars != null && vars.size() > 0)
    {
      Iterator it = vars.keySet().iterator();
      StringBuffer xmlStr = new StringBuffer();
      xmlStr.append("<GlobalVariables>");
      while ( it.hasNext() )
      {
        changeFQV[0] = (String)it.next();
        changeFQV[1] = (String)vars.get(changeFQV[0]);
        xmlStr.append(DocBasics.completeString("<GlobalVariable name=\"{0}\" value=\"{1}\" />",changeFQV));
      }
      xmlStr.append("</GlobalVariables>");
      retStr = xmlStr.toString();
      myTracer.traceUser(this, new StringBuffer().append("Client Globals XML=").append(retStr).toString());
    }
    return retStr;
  }
  
  /**
   * Process Corruption for requestType other than
   * LRR
   */
  private void processCorruption (DocASFProxyBase proxy, DocASFObject iFrame)
  {
    //Initialize Corruption Flag
    boolean iFrameFlag = false;
    boolean proxyFlag = false;
    //Get Corruption Flags from iFrame and proxy
    iFrameFlag = iFrame.areOffsetsCorrupted();
    proxyFlag  = proxy.isOffsetCorrupted();
    
    //If both equal keep them as they are, however if they are different
    // set iFrame to what is returned by the proxy
    if ( iFrameFlag != proxyFlag )
      iFrame.setOffsetsCorrupted(proxyFlag); 
  }
  
/**
 * @return the fullPreviewName
 */
public String getFullPreviewName() {
  
  
  return fullPreviewName;
}


    public HashMap getPostReturnMap ()
    {
      // This returns the live map, not a copy, so callers see later updates.
      return this.postReturnMap;
    }
    
    /**
     * postReturnMap is never cleared. A null value from the proxy leaves the entry from an earlier
     * call in place. Button set, host message and save name are trimmed; user comma and database
     * type are stored as they are.
     */
    private void proxy2returnMap ()
    {
       DocTracer myTracer = DocTracer.getInstance();
       myTracer.traceUser(this, "About to copy proxy data to postReturnMap");
       String temp = null;
       temp = mASFProxy.getButtonSet();
       myTracer.traceUser(this, new StringBuffer().append("activebuttonset=").append(temp).toString());
       if (temp != null) 
         postReturnMap.put("activebuttonset", temp.trim());
       temp = mASFProxy.getHostMsg();
       myTracer.traceUser(this, new StringBuffer().append("hostmessage=").append(temp).toString());
       if (temp != null)
         postReturnMap.put("hostmessage", temp.trim());
       temp = mASFProxy.getUserComa();
       myTracer.traceUser(this, new StringBuffer().append("sibusercoma=").append(temp).toString());
       if (temp != null) 
         postReturnMap.put("sibusercoma", temp);
       temp = mASFProxy.getReturnLRRId();
       myTracer.traceUser(this, new StringBuffer().append("savename=").append(temp).toString());
       if (temp != null)
         postReturnMap.put("savename", temp.trim());
       temp = mASFProxy.getReturnDBType();
       myTracer.traceUser(this, new StringBuffer().append("databasetype=").append(temp).toString());
       if (temp != null)
         postReturnMap.put("databasetype", temp);
    }
    
    public String getSessionId ()
    {
      return mSessionID;
    }
    
    private void rememberButtonCode (String cmd, HashMap params)
    {
      DocTracer myTracer = DocTracer.getInstance();
      String curButtonCode = null;

      curButtonCode = (String)params.get("docbuttoncode");
      myTracer.traceUser(this, new StringBuffer().append("About to remember process the button code (servletCmd=").append(cmd).append(")").toString());
      myTracer.traceUser(this, new StringBuffer().append("Remembered button code='").append(buttonCode).append("'").toString());
      // A missing docbuttoncode keeps the previously remembered code. "lastbuttoncode" is written
      // either way.
      if (curButtonCode != null)
      {
        myTracer.traceUser(this, new StringBuffer().append("Current button code='").append(curButtonCode).append("'").toString());
        buttonCode = curButtonCode; 
      }
      else
        myTracer.traceUser(this, "Current button code=null");

      myTracer.traceUser(this, new StringBuffer().append("New remembered button code='").append(buttonCode).append("'").toString());
      postReturnMap.put("lastbuttoncode", buttonCode);
  }
    
    
    public DocASFProxyBase getActiveProxy()
    {
      return this. mASFProxy;
    }

    public String returnPreviewFilename4Proxy ()
    {
      String proxyFilename = "";
      // Returns "" when the preview directory is not usable.
      if( checkPreviewDirectory() ) 
      proxyFilename = getPreviewProxyFilename (getPreviewFileStub(), false);
      return proxyFilename;
    }
    
    public String returnPreviewStub ()
    {
      // Retrieve stub name
      return getPreviewFileStub();
    }
}
