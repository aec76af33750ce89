package com.ibm.doc.server;
import com.ibm.doc.asf.DocASFObject;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.commons.config.DocInvalidConfigException;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.mainframe.structures.DocSIB3Struc;
import com.ibm.doc.proxy.DocASFProxyBase;
import com.ibm.doc.util.DocScramble;
import java.util.HashMap;
import java.util.Iterator;

public class DocASFSession {
  /**
   * Full proxy file name of the preview created by signonData.
  */
  private String              fullPreviewName  = null;

  /**
   * Unique identifier for a session.
   */
  private String              mSessionID       = "";
  /**
   * This is the user, used for DB2 Doc sign-on.
   */
  private String              mUser            = "";
  /**
   * This is the formatted user, used for logging the sign-on.
   */
  private String              mFormattedUser   = "";
  /**
   * Transmitted password
   */
  private String              mPassword        = "";
  /**
   * This is the host, used for DB2 Doc sign-on.
   */
  private String              mHostNickName    = "";
  private String              mFormattedHostNickName = "";
  /**
   * This is the pointer to the DocASF proxy object for a specific instance.
   */
  private DocASFProxyBase     mASFProxy        = null;
  /**
   * This is the first entry of DOC_LANG_2DIGIT. It is used when the proxy delivers no language ID.
   */
  private String              mDefLanguage     = DocBasics.DOC_LANG_2DIGIT[0];
  private String              mCurLanguage     = DocBasics.DOC_LANG_2DIGIT[0];
  
  /**
   * Save name passed in the parameter DXBSAVDOC.
   */
  private String              dxbsaveName      = "";
  private String              mPreviewFileName = null;

  /**
   * The print preview type<BR>
   * The preview type determines what type of print preview is offered.
   */
  private String              mPrintPreviewType = null;

  /**
   * The button set passed to the proxy.
   * button set = resulting button numbers for/from the host interaction
   */
  private String              mButtonSet       = null;
  /**
   * Keeps the last non-null docbuttoncode. It is sent to the proxy on every sign-on.
   */
  private String              buttonCode       = "";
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
   * Holds the host text from "DOC1180E" onward when signonImp catches an exception containing it.
   */
  private String              mRecentHostMessage = null;

  /**
   * Normal and forcible resume and interrupt.
   */
  private boolean             mForceReload     = false;

  private boolean             mError           = false;

  /**
   * the sign-on data
   */
  private HashMap             mSignondata      = null;
  private String              mReturnURL       = null;
  /**
   * If set signondata has happened before.
   */
  private boolean             mbSigndata       = false;
  private boolean             mbForceResume    = false;
  private String              mResumeXSL       = null;
  /**
   * -1 means no forced resume, 0 means "X" and 1 means "R".
   */
  private int                 mForceResType    = -1;

  /**
   * Values collected from the proxy and handed back to the caller.
   */
  private HashMap             postReturnMap    = new HashMap();

  /**
   * This is set only by the quick, print and archive preview cases of signonImp and is never reset
   * in this class.
   */
  private boolean             mImplicitpreview = false;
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
   * @param mMessage
   * Not used.
   * @param mProcmode
   * The name of the process mode which is to be used
   * @return
   * The string returned from the host.
   */
  private String signonImp( String requestCommand, String mMessage, String mProcmode )
  {
    String x                 = "";
    StringBuffer PreviewFileName = new StringBuffer ();
    String rd                = "";
    int cmd                  = -1;
    String mMethodName = "signonImp";

    // Cut the session ID down to at most 12 characters
    mSessionID = mSessionID.substring( 0, Math.min( mSessionID.length(), 12 ));
    
    // Determine the implicit request type
    cmd = this.determineImplicitRequestType( requestCommand );
    
    // Append doccorrel to the return URL
    String mRetCorrel = (String)mSignondata.get("doccorrel");
    // This rewrites mReturnURL in place, so a second call appends the correlator again. For
    // example, "ret" with doccorrel "42" becomes "ret?doccorrel=42". mSignondata must be non-null
    // here, since this runs outside the try block.
    if (mReturnURL != null && mRetCorrel != null) {
      PreviewFileName.append(mReturnURL);
      PreviewFileName.append('?');
      PreviewFileName.append("doccorrel");
      PreviewFileName.append('=');
      PreviewFileName.append(mRetCorrel);
      mReturnURL = PreviewFileName.toString();
    }
    
    // Force resume mode: X or R
    String forceResMode =  (String)mSignondata.get("docforceres");
    if (forceResMode != null) 
    {
      if (forceResMode.equals("X")) 
      {   
        mForceResType = 0;
      }
      if (forceResMode.equals("R")) 
      {   
        mForceResType = 1;
      }
      // mForceResType is never reset to -1 here. A value set by an earlier call still turns force
      // resume on, even when docforceres is now neither "X" nor "R", which are matched
      // case-sensitively.
      if (mForceResType > -1)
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
      setButtonHostParameters( mASFProxy, buttonCode, mButtonSet, mMethodName );

      // Issue a logon
      switch( cmd )
      {
        case 0:
          trace (new String[]{"Implicit signon for build LRR with user ", mUser, " on ", mHostNickName, " (mSessionID=", mSessionID, ")."});
          x = mASFProxy.loginImplicit(mUser, mPassword, mHostNickName, requestCommand, mSessionID, mProcmode, 0, "", mCurLanguage);
          proxy2returnMap();
          break;

        case 1:
          trace (new String[]{"Implicit signon for INFO (preview) with user ", mUser, " on ", mHostNickName, " (mSessionID=", mSessionID, ")."});
          // INFO passes the same mode argument (2) as quick preview. Cases 0 to 2 never fetch a
          // stub, so rd stays "" and no proxy file name is passed.
          x = mASFProxy.loginImplicit(mUser, mPassword, mHostNickName, requestCommand, mSessionID,mProcmode,  2, "", mCurLanguage);
          proxy2returnMap();
          break;

        case 2:
          trace (new String[]{"Implicit signon for quick preview with user ", mUser, " on ", mHostNickName, " (mSessionID=", mSessionID, ")."});
          x = mASFProxy.loginImplicit(mUser, mPassword, mHostNickName, requestCommand, mSessionID, mProcmode, 2, "", mCurLanguage);
          mImplicitpreview = true;
          proxy2returnMap();
          break;

        case 3:
          trace (new String[]{"Implicit signon for print preview with user ", mUser, " on ", mHostNickName, " (mSessionID=", mSessionID, ")."});
          // Only with a usable preview directory
          if( checkPreviewDirectory() ) 
          {        
            rd = getPreviewFileStub();
            String proxyFilename = getPreviewProxyFilename (rd, false);
            x = mASFProxy.loginImplicit(mUser, mPassword, mHostNickName, requestCommand, mSessionID, mProcmode, 1, proxyFilename, mCurLanguage);
            proxy2returnMap();
            mOneTimeObject = true; //One-Time obj. is returned from host and is kept for a one time use only
            mImplicitpreview = true;
          } 
          else 
            throw new DocInvalidConfigException();
          break;

          case 4:
          trace (new String[]{"Implicit signon for mail info with user ", mUser, " on ", mHostNickName, " (mSessionID=", mSessionID, ")."});
          // Only with a usable preview directory
          if( checkPreviewDirectory() ) 
          {         
            rd = getPreviewFileStub();
            String proxyFilename = getPreviewProxyFilename (rd, false);
            x = mASFProxy.loginImplicit(mUser, mPassword, mHostNickName, requestCommand, mSessionID, mProcmode, 4, proxyFilename, mCurLanguage);
            proxy2returnMap();
            String myOrgSIB = mASFProxy.getactualSIB2();
            DocSIB3Struc mSIBS = new DocSIB3Struc( true );
            mSIBS.setInstance( myOrgSIB );
            mSIBS.addParameterInstances(x);
            mSIBS.traceStruc();
            // The parsed host string has been consumed into mSIBS. x is cleared so that the caller
            // gets nothing back and the RC check below treats the return as empty.
            x = null;
    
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

        case 5:
          trace (new String[]{"Implicit signon for archive print preview with user ", mUser, " on ", mHostNickName, " (mSessionID=", mSessionID, ")."});
          // Only with a usable preview directory
          if( checkPreviewDirectory() ) { 
            rd = getPreviewFileStub();
            String proxyFilename = getPreviewProxyFilename (rd, false);
            x = mASFProxy.loginImplicit(mUser, mPassword, mHostNickName, requestCommand, mSessionID, mProcmode, 5, proxyFilename, mCurLanguage);
            proxy2returnMap();
            mOneTimeObject = true; //One-Time obj. is returned from host and is kept for a one time use only
            mImplicitpreview = true;
          } else 
            throw new DocInvalidConfigException();
          break;

        case 6:
          trace (new String[]{"Implicit signon for archive quick preview with user ", mUser, " on ", mHostNickName, " (mSessionID=", mSessionID, ")."});
          // Only with a usable preview directory
          if( checkPreviewDirectory() ) 
          {         
            rd = getPreviewFileStub();
            // Only archive quick preview asks for the proxy file name with the flag set to true;
            // every other case passes false.
            String proxyFilename = getPreviewProxyFilename (rd, true);
            x = mASFProxy.loginImplicit(mUser, mPassword, mHostNickName, requestCommand, mSessionID, mProcmode, 6, proxyFilename, mCurLanguage);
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
      if ( (mASFProxy.getHostRC() > 0) && (x== null || x.length()==0) && (mASFProxy.getHostRC() != 4))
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
          // proxy plainly in string x
          if( x != null && x.length()!=0 ) 
          {
              // For SHOW_QPREV and SHOW_INFO, the host return string itself is kept as the
              // one-time object under "QPrv". An empty string is an error instead.
              setOneTimeObject("QPrv", x);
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
              mPreviewFileName = concat (new String[]{rd.toString(), ".", mPrintPreviewType});
          }
          // In case of quick-preview
          if ((requestCommand.equalsIgnoreCase("SHOW_QPREV") || requestCommand.equalsIgnoreCase("ARCH_QPREV") )) 
          {
              mPreviewFileName = concat (new String[]{rd.toString(), ".txt"});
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

    return x;
  } // End of sign-on implicit().

  //***************************************************************************
  //* Signon and return host call with data returned.                         *
  //***************************************************************************
  /**
   * This method performs a signon and a direct call to the host. The
   * signon and the call to the host are contained by one call to the
   * proxy. Afterwards the data type returned by the host is handled.
   * @param saveExtension
   * Not used.
   * @param scrambleKey
   * The key used to descramble the password, if given.
   * @param m_button
   * Not used.
   * @return Return string from host
   */
  private String signonData( String saveExtension, String scrambleKey, String m_button )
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
      int requestType = -1;
      
      // Matching ignores case, and the first hit wins. A null requestCommand throws here.
      if( requestCommand.equalsIgnoreCase( "BUILD_LRR" )) requestType = 0;
      if( requestType == -1 && requestCommand.equalsIgnoreCase( "SHOW_INFO" ))   requestType = 1;
      if( requestType == -1 && requestCommand.equalsIgnoreCase( "SHOW_QPREV" ))  requestType = 2;
      if( requestType == -1 && requestCommand.equalsIgnoreCase( "SHOW_PPREV" ))  requestType = 3;
      if( requestType == -1 && requestCommand.equalsIgnoreCase( "SHOW_MAILINFO" ))    requestType = 4;
      if( requestType == -1 && requestCommand.equalsIgnoreCase( "ARCH_PPREV" ))  requestType = 5;
      if( requestType == -1 && requestCommand.equalsIgnoreCase( "ARCH_QPREV" ))  requestType = 6;
      
      // In case of doubt, the request type is set to 1. That is,
      // Home screen with Quick preview button
      if( requestType == -1 )requestType = 1;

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
      String rc = "";
      // Returns "" when the preview directory is not usable.
      if( checkPreviewDirectory() ) 
      rc = getPreviewProxyFilename (getPreviewFileStub(), false);
      return rc;
    }
    
    public String returnPreviewStub ()
    {
      // Retrieve stub name
      return getPreviewFileStub();
    }
}
