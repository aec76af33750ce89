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
  private String fullPreviewName = null ;
  private String mSessionIDFull = "" ;
  private String mSessionID = "" ;
  /**
   * -1 matches no signon mode constant until the constructor sets the real value.
   */
  private int mSignonMode = -1 ;
  private String mUser = "" ;
  private String mFormattedUser = "" ;
  private String mActiveTransformName = null ;
  private String mPassword = "" ;

  private HttpSession mHttpSession = null ;
  private String mJSESSIONIDCookieVal = null ;

  private String mHostNickName = "" ;
  private String mFormattedHostNickName = "" ;
  private boolean mFileProxy = false;
  private DocASFProxyBase mASFProxy = null ;
  private Vector mObjList = null ;

  private String mSPSearchParameters = "" ;
  private String mSPSearchArguments = "" ;
  private String mCmdSearchParameters = "" ;
  private String mCmdSearchArguments = "" ;
  private String mDefLanguage = DocBasics.DOC_LANG_2DIGIT[0] ;
  private String mCurLanguage = DocBasics.DOC_LANG_2DIGIT[0] ;
  private String mLRRStructureChange = "" ;
  private String mEditSP = "" ;
  private String mSPContent = null ;
  private String mOMContent = "" ;
  private String mCMDGILKEY = "" ;
  private String mLRRSaveName = "" ;
  private String dxbsaveName = "" ;
  private String mLRRSaveOwner = "" ;
  private String mLRRSaveSubject = "" ;
  private boolean  mLRRSaveReplace =  false ;
  private boolean mAlternateTermination = false ;
  private String mPreviewFileName = null ;
  private String mPrintPreviewType = null ;
  private String mPrinterName = "" ;
  private String mPrinterType = "" ;
  private int mCopies = 0 ;
  private boolean mPrintActivated = true ;
  private int mPrintDocPrint = 0 ;
  private boolean mMailActivated = false ;
  private int mMailDocMail = 0 ;
  private String mMailSender = null ;
  private String mMailRecipients = null ;
  private String mMailCCs = null ;
  private String mMailSubject = null ;
  private int mMailFormatSelectedIndex = 0 ;
  private String mMailDocTemplateName = null ;
  private String mRefLTDName = "" ;
  private String mButtonSet = null ;
  private String buttonCode = "" ;
  private boolean mLeaveTerm = false ;
  private boolean saveAndExit = false ;
  private boolean mbSDNewWin = false ;
  private boolean mOneTimeObject = false ;
  private boolean mATDprocessing = false ;
  private String mOneTimeObjName = "" ;
  private String mOneTimeObjContent = "" ;
  private String mRecentHostMessage = null ;
  private int mRecentHostRC = 0 ;
  private boolean mForceReload = false ;
  private boolean mError = false ;
  private boolean mFatalError = false ;
  private String mErrorNumber = "" ;
  private boolean mReloadLRRFromHost = false ;
  private String mErrorDetailNumber = "" ;
  private String mErrorDetailArg = "" ;
  private String mErrorDetails = "" ;
  private String mErrorTrace = "" ;
  private boolean mAdditionalHelp = false ;
  private boolean mSavePossible = true ;
  private String mXMLSearchResult = null ;
  private String mReloadType = RELOAD_TYPE_DEFAULT ;

  private boolean mTraceSession = true ;
  private boolean mImplicitCancel = false ;
  /**
   * Holds the command requests recorded by saveCmdRequest, with the first request kept at index 0
   * for the session's lifetime.
   */
  private ArrayList mRequestList = new ArrayList<> () ;
  private int mLastCommandIndex = 0 ;
  private HashMap mSignondata = null ;
  private String mReturnURL = null ;
  private boolean mbSigndata = false ;
  private boolean mbForceResume = false ;
  private String mResumeXSL = null ;
  /**
   * -1 equals FRTYPE_UNKNOWN.
   */
  private int mForceResType = -1 ;
  private HashMap postReturnMap = new HashMap<> () ;
  private boolean mImplicitpreview = false ;
  // =========================================================================================
  // CONSTRUCTOR
  // =========================================================================================
  public DocASFSession ( int signonMode, String creatorName, String sessionID, String user, String password, String hostNickName,
      String language, String hostPort, String httpPort, String previewDir, String key, String alternateTermination, HashMap aData )
  {
    IRuntimeContext commonfield = AbstractRuntimeContext.getInstance() ;
    DocASFHistList.HistoryEntry historySearchMatches[] = null ;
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
      mActiveTransformName = commonfield.getDefaultXform () ;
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
    HashMap vXformDefinitions = commonfield.getPreviewXforms () ;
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
        xformObj = ( DocCfgPreviewTransform )  vXformDefinitions.get ( commonfield.getDefaultXform () ) ;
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
          signonResult = signonEx ( hostPort, alternateTermination, httpPort ) ;
          break ;
        // implicit signon
        case DOC_ASF_SIGNONIMPLICIT:
          signonResult = signonImp ( hostPort, alternateTermination, httpPort ) ;
          break ;
        case DOC_ASF_SIGNONDATA:
          signonResult = signonData ( hostPort, alternateTermination, httpPort ) ;
          break ;
        case DOC_ASF_SIGNONINDIRECT:
          signonResult = signonData ( hostPort, alternateTermination, httpPort ) ;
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
        historySearchMatches =  LRRObj.getASFHistList () ;
        if ( historySearchMatches == null )
        {
          setError ( "DOC1119E", "DOC1177E", "", "The history list object is null!", null, "DocASFSession 5" ) ;
          return ;
        }

        trace (
          new String[] {
          "HistoryList for implicit signon has length ",
          String.valueOf ( historySearchMatches.length ) } ) ;
        for ( int indexObjects = 0 ; indexObjects < historySearchMatches.length ; indexObjects++ )
        {
          trace ( new String [] { "vHistoryList[", String.valueOf ( indexObjects ), "]=",
            historySearchMatches [indexObjects].toString () } ) ;
          mObjList.add ( historySearchMatches [indexObjects] ) ;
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
    String mstBusy = null ;

    if ( mASFProxy.isBusy () )
      mstBusy = "Y" ;
    else
      mstBusy = "N" ;

    return mstBusy ;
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
}
