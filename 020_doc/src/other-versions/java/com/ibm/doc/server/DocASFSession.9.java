package com.ibm.doc.server;
import com.ibm.doc.asf.DocASFApplyCommandException;
import com.ibm.doc.asf.DocASFObject;
import com.ibm.doc.asf.DocASFRootObject;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.commons.config.DocInvalidConfigException;
import com.ibm.doc.commons.config.DocNLSBaseObject;
import com.ibm.doc.commons.config.DocNLSObject;
import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.mainframe.structures.DocSIB3Struc;
import com.ibm.doc.proxy.DocASFProxyBase;
import com.ibm.doc.util.DocScramble;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Represents an ASF session for a logged on user.
 * <BR>
 * Handles the signon to the host system and holds the ASF objects
 * of the session.
 */
public class DocASFSession {

  //Private members ................
  private String mSessionIDFull = "";
  private String mSessionID = "";
  private String mUser = "";
  private String mFormattedUser = "";
  private String mPassword = "";
  private String mHostNickName = "";
  private String mFormattedHostNickName = "";

  private DocASFProxyBase mASFProxy = null;
  private Vector mObjList = null;
  private String mDefLanguage = DocBasics.DOC_LANG_2DIGIT[0];    // Fall back to English
  // The language used for the current object where the command will be applied on.
  private String mCurLanguage = DocBasics.DOC_LANG_2DIGIT[0];  // Fall back to English
  // This member holds the file name of a preview file of the requested object.
  private String mPreviewFileName = null;
  // Print preview type, used as the extension of the preview file
  private String mPrintPreviewType = null;

  private boolean mbSDNewWin = false;

  private boolean mOneTimeObject = false;
  private String mRecentHostMessage = null;
  /**
   * Set to 4 when the host refuses a command in setValue.
   */
  private int mRecentHostRC = 0;
  private boolean mForceReload = false;
  /**
   * Once set, setValue ignores all further commands.
   */
  private boolean mError = false;
  private boolean mTraceSession = true;
  /**
   * Entry 0 holds the signon request, and later entries hold the commands.
   */
  private ArrayList mRequestList = new ArrayList<>();
  private int mLastCommandIndex = 0;
  private HashMap mSignondata = null;
  private String mReturnURL = null;
  private boolean mbSigndata = false;
  private boolean mbForceResume = false;
  private String mResumeXSL = null;
  /**
   * Set to -1 for no forced resume, 0 for "X" and 1 for "R".
   */
  private int mForceResType = -1;
  private boolean mImplicitpreview = false;

  // Logs a message by its number and, if requested, shows it to the user.
  // The message text is taken from the English resources; if these are missing
  // the other languages are tried in turn.
  private void log(String aMsgNumber, String[] aMsgParms, boolean dispToUser) {
    DocLogger aLogger = DocLogger.getInstance();
    DocTracer deb = DocTracer.getInstance();
    String aMsgTxt = null;
    StringBuffer outTxt = new StringBuffer();

    // First add the session ID and a blank
    outTxt.append(mSessionID);
    outTxt.append(" ");

    // English is always tried first, whatever the session language is. Each language that cannot
    // be loaded adds a note to the text.
    DocNLSBaseObject anNlsObj = DocNLSObject.getInstance(DocBasics.DOC_LANG_2DIGIT[0]);
    // If this language's NLS was loaded we are done...
    if (anNlsObj != null) {
      outTxt.append(anNlsObj.getMessage(aMsgNumber, aMsgParms));
    } else {
      // ...otherwise note the failure and try to get the message
      // in one of the other languages
      outTxt.append("English NLS resource object could not be loaded.");
      anNlsObj = DocNLSObject.getInstance(mCurLanguage);
      if (anNlsObj != null) {
        outTxt.append(anNlsObj.getMessage(aMsgNumber, aMsgParms));
      } else {
        outTxt.append("NLS resource object for current language ");
        outTxt.append(mCurLanguage);
        outTxt.append(" could not be loaded.");
        anNlsObj = DocNLSObject.getInstance(DocBasics.SYSTEMPROPERTY_USERLANGUAGE);
        if (anNlsObj != null) {
          outTxt.append(anNlsObj.getMessage(aMsgNumber, aMsgParms));
        } else {
          outTxt.append("NLS resource object for system user language ");
          outTxt.append(DocBasics.SYSTEMPROPERTY_USERLANGUAGE);
          outTxt.append(" could not be loaded.");
        }
      }
    }

    if (outTxt == null) {
      outTxt.append("Error, no message for error number ");
      outTxt.append(aMsgNumber);
      outTxt.append(" available.");
    }

    // The logger receives only the message number and parameters. The assembled text goes only to
    // the user trace, and only when dispToUser is set.
    if (aLogger != null)
      aLogger.log(aMsgNumber, aMsgParms, this);
    if (deb != null && dispToUser)
      deb.traceUser(this, outTxt.toString());
  }

  /**
   * Applies a command to the active ASF object, unless an error has
   * occurred before.
   */
  public void setValue(String aAccessStatement, String aCommandObj) {
    tracePerformance(
      new String[] {
        "setValue() called with \"",
        aCommandObj,
        "\" by ",
        aAccessStatement });

    DocTracer deb = DocTracer.getInstance();
    deb.traceUser(this, " setValue() 1 Before getActiveObject() ");
    // The active object is fetched and the call is traced even when the command is then ignored
    // because of an earlier error.
    DocASFRootObject aObj = getActiveObject();
    if (mError) // Ignore a command if there was an error previously.
      return;

    try {
      // Reset the host message of the previous command
      mRecentHostMessage = null;
      mRecentHostRC = 0;
      // Delegate the command to the ASF object
      aObj.applyCommand(aCommandObj, mCurLanguage);
    } catch (DocASFApplyCommandException aCommandEx) {
      mRecentHostMessage =
        "DOC1206E " + DocNLSObject.getInstance(mCurLanguage).getMessage("DOC1206E");
      mRecentHostRC = 4;
    } catch (Exception aEx) {
      // Only the part before the first '=' names the failing field, e.g. "NAME=abc" reports
      // "NAME". A command without '=' is reported whole.
      int aEqualsPos = aCommandObj.indexOf("=");
      setError("DOC1119E", "DOC1103E",
        aEqualsPos > -1 ? aCommandObj.substring(0, aEqualsPos) : aCommandObj,
        aEx.toString(), aEx, "setValue 1");
    }
  }

  // DocASFSession methods ............................................

  public final void setSessionTrace(boolean flag) {
    mTraceSession = flag;
  }
  public final boolean isSessionTraced() {
    return mTraceSession;
  }

  public final void setLastCommandIndex(int aLastCommandIndex) {
    mLastCommandIndex = aLastCommandIndex;
  };

  public final void traceRequestStack() {

    DocTracer aDebug = DocTracer.getInstance();
    if (aDebug != null) {
      aDebug.traceError(
        this,
        new StringBuffer()
          .append("Request Command Stack for Session = '")
          .append(mSessionIDFull)
          .append("' and user = '")
          .append(mUser)
          .append("'.")
          .toString());
      aDebug.traceError(
        this,
        "------------ Command Request Stack (Start) --------------------------");

      if (mRequestList.size() > 0) {
        // Entry 0 is the signon request and is printed separately below. The other entries are
        // listed newest first and numbered one lower than their index. For example, with three
        // entries, entry 2 is shown as "1.", entry 1 as "0.", and then entry 0 as the SIGNON
        // request.
        for (int aCmdCount = mRequestList.size() - 1; aCmdCount > 0; aCmdCount--) {
          aDebug.traceError(
            this,
            new StringBuffer()
              .append("-   ")
              .append(Integer.toString(aCmdCount - 1))
              .append(". ")
              .append((String) mRequestList.get(aCmdCount))
              .toString());
        }

        aDebug.traceError(
          this,
          new StringBuffer()
            .append("SIGNON Request: ")
            .append((String) mRequestList.get(0))
            .toString());
      }

      aDebug.traceError(
        this,
        "------------ Command Request Stack (End) ----------------------------");

      DocASFRootObject aObj = null;
      // getActiveObject() is only called when the object list is not empty; otherwise "**None**"
      // is traced.
      if (!mObjList.isEmpty())
        aObj = getActiveObject();

      if (aObj != null) {
        aDebug.traceError(
          this,
          "----------- Active XML ASF Object (Start) ---------------------------");
        aDebug.traceError(this, aObj.getXML(true, false));
        aDebug.traceError(
          this,
          "----------- Active XML ASF Object (End) -----------------------------");
      } else {
        aDebug.traceError(
          this,
          "----------- Active XML ASF Object (Start) ---------------------------");
        aDebug.traceError(this, "**None**");
        aDebug.traceError(
          this,
          "----------- Active XML ASF Object (End) -----------------------------");
      }
    }
  }

  public String getReturnURL() {
    return mReturnURL;
  }

  public boolean wasSignonwithdata() {
    return mbSigndata;
  }

  /**
   * Explicit signon of the session's user on the host.
   */
  private String signonEx(String aRequest, String aEncryptContent, String aPreviewFilename) {
    String result = "";
    String emptyFile = "";
    String aObj2Use = "";

    // Reset sessionID to 10 characters
    mSessionID = mSessionID.substring(0, 10);
    try {
      log("DOC1076I", new String[] { mFormattedUser, mFormattedHostNickName, mSessionID }, true);
      String defaultStartObj = "STARTMENU";

      if (aEncryptContent != null && 0 < aEncryptContent.length()) {
        doPasswordScramble(aEncryptContent);
      } else {
        trace(new String[] { "Password ist not required to be scrambled !!" });
      }

      result =
        mASFProxy.loginExplicit(
          mUser,
          mPassword,
          mHostNickName,
          mSessionID,
          mCurLanguage);
      retrieveHostMessage();
      if (mASFProxy.getHostRC() > 0) {
        setError("DOC1116E", "DOC1130E", mUser, null, null, "signonEx 1");
      }

      tracePerformance(
        new String[] {
          "Explicit signon for user ",
          mUser,
          " on ",
          mHostNickName,
          " was successful." });
    } catch (Exception aEx) {
      retrieveHostMessage();

      setError("DOC1116E", "DOC1130E", mUser, aEx.toString(), aEx, "signonEx 2");
    }
    return result;
  }

  /**
   * Implicit signon of the session's user on the host; the kind of request
   * is determined from the object name.
   */
  private String signonImp(String aObjName, String aEncryptContent, String aPreviewFilename) {
    String result = "";
    StringBuffer aParmsList = new StringBuffer();
    String emptyFile = "";
    String aLocalPreviewFilename = "";
    String aStatement = "";
    int aRequestIndex = -1;
    int aRequestType = 0;

    // Unlike the explicit signon, this truncation never throws. An ID shorter than 12 characters
    // is kept as it is.
    mSessionID = mSessionID.substring(0, Math.min(mSessionID.length(), 12)); // Limit to 12 characters
    aRequestType = determineImplicitRequestType(aObjName);

    // Append the correlation parameter to the return URL
    String corr = (String) mSignondata.get("doccorrel");
    // The correlation value is appended only when both the return URL and doccorrel are present.
    // For example, a return URL "R" with doccorrel "42" becomes "R?doccorrel=42".
    if (mReturnURL != null && corr != null) {
      aParmsList.append(mReturnURL);
      aParmsList.append('?');
      aParmsList.append("doccorrel");
      aParmsList.append('=');
      aParmsList.append(corr);
      mReturnURL = aParmsList.toString();
    }
    // Force an object load after signon is processed
    String aForceResume = (String) mSignondata.get("docforceres");
    // Only "X" (type 0) and "R" (type 1) request a forced resume. Any other value leaves the type
    // at -1, so no forced resume and no resume XSL are set.
    if (aForceResume != null) {
      if (aForceResume.equals("X"))
        mForceResType = 0;
      if (aForceResume.equals("R"))
        mForceResType = 1;

      if (mForceResType > -1) {
        mbForceResume = true;
        mResumeXSL = (String) mSignondata.get("docforcexsl");
        DocTracer.getInstance().traceUser(this, "This is a resume=force session");
      }

    }

    try {
      log("DOC1077I", new String[] { mFormattedUser, mFormattedHostNickName, mSessionID }, true);

      switch (aRequestType) {
        case 0 :
          {
            //------------------ Build via LRR --------------------------------
            trace(
              new String[] {
                "Implicit signon for build LRR with user ",
                mUser,
                " on ",
                mHostNickName,
                " (mSessionID=",
                mSessionID,
                ")." });
            result =
              mASFProxy.loginImplicit(
                mUser,
                mPassword,
                mHostNickName,
                aObjName,
                mSessionID,
                aPreviewFilename,
                0,
                "",
                mCurLanguage);
            break;
          }
        case 1 :
          {
            //-------------------------------- Preview on Info ----------------
            trace(
              new String[] {
                "Implicit signon for INFO (preview) with user ",
                mUser,
                " on ",
                mHostNickName,
                " (mSessionID=",
                mSessionID,
                ")." });
            // Proxy file is not needed for INFO (preview).
            result =
              mASFProxy.loginImplicit(
                mUser,
                mPassword,
                mHostNickName,
                aObjName,
                mSessionID,
                aPreviewFilename,
                2,
                "",
                mCurLanguage);
            break;
          }
        case 2 :
          {
            //-------------------------------- Preview on quick preview -------
            trace(
              new String[] {
                "Implicit signon for quick preview with user ",
                mUser,
                " on ",
                mHostNickName,
                " (mSessionID=",
                mSessionID,
                ")." });
            result =
              mASFProxy.loginImplicit(
                mUser,
                mPassword,
                mHostNickName,
                aObjName,
                mSessionID,
                aPreviewFilename,
                2,
                "",
                mCurLanguage);
            mImplicitpreview = true;
            break;
          }
        case 3 :
          {
            //-------------------------------- Preview on print preview -------
            trace(
              new String[] {
                "Implicit signon for print preview with user ",
                mUser,
                " on ",
                mHostNickName,
                " (mSessionID=",
                mSessionID,
                ")." });
            // Print preview, mail info and both archive previews need the preview directory.
            // Without it, DocInvalidConfigException is thrown and ends in the DOC1116E error of
            // the outer catch.
            if (checkPreviewDirectory()) {
              aLocalPreviewFilename = getPreviewFileStub();
              String aPreProxy = getPreviewProxyFilename(aLocalPreviewFilename, false);
              result =
                mASFProxy.loginImplicit(
                  mUser,
                  mPassword,
                  mHostNickName,
                  aObjName,
                  mSessionID,
                  aPreviewFilename,
                  1,
                  aPreProxy,
                  mCurLanguage);
              mOneTimeObject = true;
              mImplicitpreview = true;
            } else
              throw new DocInvalidConfigException();
            break;
          }

        case 4 :
          {
            //-------------------------------- Mail info ----------------------
            trace(
              new String[] {
                "Implicit signon for mail info with user ",
                mUser,
                " on ",
                mHostNickName,
                " (mSessionID=",
                mSessionID,
                ")." });
            if (checkPreviewDirectory()) {
              aLocalPreviewFilename = getPreviewFileStub();
              String aPreProxy = getPreviewProxyFilename(aLocalPreviewFilename, false);
              result =
                mASFProxy.loginImplicit(
                  mUser,
                  mPassword,
                  mHostNickName,
                  aObjName,
                  mSessionID,
                  aPreviewFilename,
                  4,
                  aPreProxy,
                  mCurLanguage);
              String sib2 = mASFProxy.getactualSIB2();
              DocSIB3Struc sib3 = new DocSIB3Struc(true);
              sib3.setInstance(sib2);
              sib3.addParameterInstances(result);
              sib3.traceStruc();
              // The host result has been consumed into the SIB3 structure, so it is cleared here.
              // The empty-result check after the switch then treats mail info like a signon that
              // returned no objects, and no preview file name matches SHOW_MAILINFO.
              result = null;
              // As in the signon with data, a mail failure is recorded and the signon continues.
              try {
                // Build the mail message from the returned parameters
                new DocMailMessage(
                  mCurLanguage,
                  null,
                  mASFProxy,
                  aPreProxy,
                  mPrintPreviewType,
                  sib3.getParameterMap(),
                  true);
              } catch (DocMailBaseException aMailEx) {
                setError(
                  "DOC1119E",
                  aMailEx.getMessageId(),
                  "",
                  aMailEx.toString(),
                  aMailEx,
                  "signonImp 1");
              }
            } else
              throw new DocInvalidConfigException();

            break;
          }

        case 5 :
          {
            //-------------------------------- Preview on print ARCHIVE preview -------
            trace(
              new String[] {
                "Implicit signon for archive print preview with user ",
                mUser,
                " on ",
                mHostNickName,
                " (mSessionID=",
                mSessionID,
                ")." });
            if (checkPreviewDirectory()) {
              aLocalPreviewFilename = getPreviewFileStub();
              String aPreProxy = getPreviewProxyFilename(aLocalPreviewFilename, false);
              result =
                mASFProxy.loginImplicit(
                  mUser,
                  mPassword,
                  mHostNickName,
                  aObjName,
                  mSessionID,
                  aPreviewFilename,
                  5,
                  aPreProxy,
                  mCurLanguage);
              mOneTimeObject = true;
              mImplicitpreview = true;
            } else
              throw new DocInvalidConfigException();
            break;
          }

        case 6 :
          {
            //-------------------------------- Preview on ARCHIVE quick preview ---
            trace(
              new String[] {
                "Implicit signon for archive quick preview with user ",
                mUser,
                " on ",
                mHostNickName,
                " (mSessionID=",
                mSessionID,
                ")." });
            if (checkPreviewDirectory()) {
              aLocalPreviewFilename = getPreviewFileStub();
              // Only the archive quick preview asks for the proxy file name with true; all the
              // other requests pass false.
              String aPreProxy = getPreviewProxyFilename(aLocalPreviewFilename, true);
              result =
                mASFProxy.loginImplicit(
                  mUser,
                  mPassword,
                  mHostNickName,
                  aObjName,
                  mSessionID,
                  aPreviewFilename,
                  6,
                  aPreProxy,
                  mCurLanguage);
              mOneTimeObject = true;
              mImplicitpreview = true;
            } else
              throw new DocInvalidConfigException();
            break;
          }
      } //switch

      // Set the language id coming back from the host system.
      mCurLanguage = mASFProxy.getLanguageID();
      if (mCurLanguage == null || mCurLanguage.length() == 0) {
        mCurLanguage = mDefLanguage;
        trace(
          new String[] {
            "WARNING! The language identifier could not be read from the created XML object." });
      }
      // Check the host message right after the session logon.
      retrieveHostMessage();

      // Tell the user that no objects were returned at logon time (except for RC 4).
      if (mASFProxy.getHostRC() > 0 && (result == null || result.length() == 0)) {
        if (mASFProxy.getHostRC() == 4) {
          // nothing to do for RC 4
        } else {
          setError(
            "DOC1121E",
            "DOC1131E",
            mUser,
            concat(new String[] { "RC=", Integer.toString(mASFProxy.getHostRC())}),
            null,
            "signonImp 2");
          mPreviewFileName = null; // The file which is sent to the client
          mOneTimeObject = false;
          mForceReload = false;
        }
      }

      tracePerformance(
        new String[] {
          "Implicit signon for user ",
          mUser,
          " on ",
          mHostNickName,
          " (mSessionID=",
          mSessionID,
          ") was successful." });

      // Build up the file to be sent in result for Q or P preview.
      if (aObjName.equalsIgnoreCase("SHOW_QPREV") ||
        aObjName.equalsIgnoreCase("SHOW_INFO")) {
        if (result != null && result.length() != 0)
          setOneTimeObject("QPrv", result);
        else {
          setError("DOC1118E", "DOC1131E", mUser, null, null, "signonImp 3");
          mPreviewFileName = null; // The file which is sent to the client
          mOneTimeObject = false;
          mForceReload = false;
        }

      } else
        if (aObjName.equalsIgnoreCase("SHOW_PPREV")
          || aObjName.equalsIgnoreCase("ARCH_PPREV"))
          mPreviewFileName =
            concat(new String[] { aLocalPreviewFilename, ".", mPrintPreviewType });

        else
          if (
            aObjName.equalsIgnoreCase("SHOW_QPREV")
              || aObjName.equalsIgnoreCase("ARCH_QPREV"))
            mPreviewFileName =
              concat(new String[] { aLocalPreviewFilename, ".txt" });

    } catch (Exception aEx) {
      setError("DOC1116E", "DOC1131E", mUser,
        aEx.toString(), aEx, "signonImp 4");
      mPreviewFileName = null; // The file which is sent to the client
      mOneTimeObject = false;
      mForceReload = false;
      String AEM = aEx.toString();
      // Pass on the message starting at DOC1180E, if present
      int DOC1180E = AEM.indexOf("DOC1180E");
      if (DOC1180E > -1)
        mRecentHostMessage = AEM.substring(DOC1180E);
    }
    return result;
  }

  /**
   * Signon with the signon data of the session; the host's result is
   * handled according to the returned host data type.
   */
  private String signonData(String aUserData, String aEncryptContent, String aPreviewFilename) {
    DocTracer deb = DocTracer.getInstance();
    String result = "";
    // Eight blanks are sent when no password is set, so the host always receives a non-empty
    // password field.
    String aPW = "        ";
    String aTmpFile = "";
    String aPrvFileName = "";
    String aStatement = "";
    int RReq = -1;
    int aSDRC = 0;

    // Reset sessionID to 10 characters
    mSessionID = mSessionID.substring(0, 10);

    // Determine the file name of the preview proxy file
    if (checkPreviewDirectory()) {
      aTmpFile = getPreviewFileStub();
      aPrvFileName = getPreviewProxyFilename(aTmpFile, false);
    }
    deb.traceUser(this, new StringBuffer().append("Stub=").append(aTmpFile).toString());
    deb.traceUser(this, new StringBuffer().append("Name=").append(aPrvFileName).toString());

    try {
      log("DOC1076I", new String[] { mUser, mHostNickName }, true);
      String defaultStartObj = "STARTMENU";

      if (aEncryptContent != null && 0 < aEncryptContent.length()) {
        doPasswordScramble(aEncryptContent);
      } else {
        trace(new String[] { "Password ist not required to be scrambled !!" });
      }
      // This is set before the host call, so it stays true even when the signon with data fails.
      mbSigndata = true;

      mReturnURL = (String) mSignondata.get("docreturl");

      DocSIB3Struc sib3 = new DocSIB3Struc(mSignondata, false);
      sib3.setRequest("SIGNDATA");
      sib3.setTerminalID(mSessionID);
      sib3.setSIBType("2");

      if (mPassword != null && 0 < mPassword.length()) {
        aPW = mPassword;
      }
      result =
        mASFProxy.loginwithData(
          mUser,
          aPW,
          mHostNickName,
          mSessionID,
          aPrvFileName,
          mCurLanguage,
          sib3);
      // The host data type, not the result text, decides how the result is presented. Types 1, 2,
      // 3, 5, 6 and 7 call terminate() after setting up the one-time result. Types 4, 8 and
      // unknown types only pick up the host message.
      aSDRC = mASFProxy.getHostDataType();

      switch (aSDRC) {
        case 1 :

          {
            mPreviewFileName =
              concat(new String[] { aTmpFile, ".", mPrintPreviewType });
            deb.traceUser(
              this,
              new StringBuffer().append("PrvName=").append(mPreviewFileName).toString());
            mOneTimeObject = true;

            // Set switch to show that a new window has to be opened to show the file.
            mbSDNewWin = true;

            terminate();
            break;
          }
        case 2 :

          {
            mOneTimeObject = true;

            // Set switch to show that a new window has to be opened.
            mbSDNewWin = true;

            terminate();
            break;
          }
        case 3 :

          {
            // Build the mail message from the returned parameters
            String sib2 = mASFProxy.getactualSIB2();
            DocSIB3Struc sib3Mail = new DocSIB3Struc(true);
            sib3Mail.setInstance(sib2);
            sib3Mail.addParameterInstances(result);
            sib3Mail.traceStruc();
            // A mail build failure is recorded as an error, but the signon itself goes on to the
            // host RC check.
            try {
              new DocMailMessage(
                mCurLanguage,
                null,
                mASFProxy,
                aPrvFileName,
                mPrintPreviewType,
                sib3Mail.getParameterMap(),
                true);
            } catch (DocMailBaseException aMailEx) {
              setError(
                "DOC1119E",
                aMailEx.getMessageId(),
                "",
                aMailEx.toString(),
                aMailEx,
                "signonData 1");
            }
            mOneTimeObject = true;
            terminate();
            break;
          }
        case 4 :

          {
            mOneTimeObject = true;
            retrieveHostMessage();
            break;
          }
        case 5 :

          {
            mPreviewFileName =
              concat(new String[] { aTmpFile, ".afp" });
            deb.traceUser(
              this,
              new StringBuffer().append("PrvName=").append(mPreviewFileName).toString());
            mOneTimeObject = true;

            // Set switch to show that a new window has to be opened to show the file.
            mbSDNewWin = true;

            terminate();
            break;
          }
        case 6 :

          {
            mPreviewFileName =
              concat(new String[] { aTmpFile, ".txt" });
            deb.traceUser(
              this,
              new StringBuffer().append("PrvName=").append(mPreviewFileName).toString());
            mOneTimeObject = true;

            // Set switch to show that a new window has to be opened to show the file.
            mbSDNewWin = true;

            terminate();
            break;
          }
        case 7 :

          {
            mPreviewFileName =
              concat(new String[] { aTmpFile, ".htm" });
            deb.traceUser(
              this,
              new StringBuffer().append("PrvName=").append(mPreviewFileName).toString());
            mOneTimeObject = true;

            // Set switch to show that a new window has to be opened to show the file.
            mbSDNewWin = true;

            terminate();
            break;
          }

        case 8:

            deb.traceUser(
              this,
              "Host returned message only");
            mOneTimeObject = true;
            retrieveHostMessage();
            break;

        default :

          {
            retrieveHostMessage();
            break;
          }

      }

      // A positive host RC is reported as an error even when a preview file name was set above.
      if (mASFProxy.getHostRC() > 0) {
        setError("DOC1116E", "DOC1130E", mUser, null, null, "signonData 2");
      }

      tracePerformance(
        new String[] {
          "Explicit signon for user ",
          mUser,
          " on ",
          mHostNickName,
          " was successful." });

    } catch (Exception aEx) {
      retrieveHostMessage();

      setError("DOC1116E", "DOC1130E", mUser, aEx.toString(), aEx, "signonData 3");
    }
    return result;
  }

  /**
   * Descrambles the password mPassword with the given key.
   *
   * @param aEncrKey key to use to descramble the password mPassword
   */
  private void doPasswordScramble(String aEncrKey) {
    DocScramble mShifter = new DocScramble(aEncrKey, 0);
    trace(new String[] { "Scramble Key = ", "<***>" });
    trace(new String[] { "Scrambled Password mPassword = ", "<***>" });
    // Despite the method name, this descrambles mPassword in place. It must run before the login
    // call, which passes mPassword as it is. The key and both password values are masked in the
    // trace.
    mPassword = mShifter.descramble(mPassword);
    trace(new String[] { "Descrambled Password mPassword = ", "<***>" });
  }

  /**
   * Maps the object name to the implicit request type, ignoring case. Unknown names fall back to
   * type 1 (INFO preview). The name must not be null.
   */
  private int determineImplicitRequestType(String aObjName) {
    int aRequestType = -1;

    if (aRequestType == -1 && aObjName.equalsIgnoreCase("BUILD_LRR"))
      aRequestType = 0;
    if (aRequestType == -1 && aObjName.equalsIgnoreCase("SHOW_INFO"))
      aRequestType = 1;
    if (aRequestType == -1 && aObjName.equalsIgnoreCase("SHOW_QPREV"))
      aRequestType = 2;
    if (aRequestType == -1 && aObjName.equalsIgnoreCase("SHOW_PPREV"))
      aRequestType = 3;
    if (aRequestType == -1 && aObjName.equalsIgnoreCase("SHOW_MAILINFO"))
      aRequestType = 4;
    if (aRequestType == -1 && aObjName.equalsIgnoreCase("ARCH_PPREV"))
      aRequestType = 5;
    if (aRequestType == -1 && aObjName.equalsIgnoreCase("ARCH_QPREV"))
      aRequestType = 6;

    // Unknown requests are handled as INFO (preview)
    if (aRequestType == -1)
      aRequestType = 1;

    return aRequestType;
  }

  /**
   * Sets the error flag and traces its origin if it is set.
   * @param aError boolean value of the error.
   * @param aOrigin where the flag was set.
   */
  private boolean setErrorFlag(boolean aError, String aOrigin) {
    mError = aError;
    if (mError)
      DocTracer.getInstance().traceError(
        this,
        new StringBuffer().append("mError = true ! Origin = ").append(aOrigin).toString());

    return mError;
  }

  /**
   * Tells whether a new window has to be opened to show the result.
   */
  public boolean needNewWindow() {
    return mbSDNewWin;
  }

  /**
   * Get the force resume type (-1 if none).
   */
  public int getForceResumeType() {
    return mForceResType;
  }

  /**
   * Get the XSL to use for a forced resume.
   */
  public String getForceResXSL() {
    return mResumeXSL;
  }

  public boolean isImplicitPreview() {
    return mImplicitpreview;
  }

  /**
   * Builds the XML list of client global variables from the given map,
   * or returns null if the map is empty.
   */
  private String returnClientGlobals(HashMap values) {
    DocTracer deb = DocTracer.getInstance();
    String globvalues = null;
    String[] aValuePairs = new String[2];
    String aGlobalVar = null;

    if (values != null && values.size() > 0) {
      Iterator aHashMapIterator = values.keySet().iterator();
      StringBuffer aGlobalVarList = new StringBuffer();

      aGlobalVarList.append("<GlobalVariables>");

      while (aHashMapIterator.hasNext()) {
        aValuePairs[0] = (String) aHashMapIterator.next();
        aValuePairs[1] = (String) values.get(aValuePairs[0]);
        aGlobalVarList.append(
          DocBasics.completeString("<GlobalVariable name=\"{0}\" value=\"{1}\" />", aValuePairs));
      }
      aGlobalVarList.append("</GlobalVariables>");

      globvalues = aGlobalVarList.toString();
      deb.traceUser(this, new StringBuffer().append("Client Globals XML=").append(globvalues)
          .toString());
    }

    return globvalues;
  }

  /**
   * Takes over the proxy's offsets-corrupted flag into the ASF object.
   * @param aASFProxy
   * @param aASFObject
   */
  private void processCorruption(DocASFProxyBase aASFProxy, DocASFObject aASFObject) {
    boolean aPrevValue = aASFObject.areOffsetsCorrupted();
    boolean aNewValue = aASFProxy.isOffsetCorrupted();

    if (aPrevValue != aNewValue)
      aASFObject.setOffsetsCorrupted(aNewValue);

    return;
  }

} // End of class DocASFSession
