package com.ibm.doc.legacy.applets;

import com.ibm.doc.util.DocQuickStringSort;
import com.ibm.doc.util.DocScramble;

import java.util.Hashtable;
import java.util.StringTokenizer;

import netscape.javascript.JSObject;

/**
 * <p>
 * Class <code>DocTalkToServlet</code> is an applet that sends requests
 * to the servlet for JavaScript and keeps strings in a clipboard.
 * 
 */

public class DocTalkToServlet extends java.applet.Applet {

  Hashtable mPostList    = new Hashtable();

  Hashtable mClipboard = new Hashtable();

/**
   * mServletPath
   * The URL of the servlet to call
   */
  String mServletPath    = new String("");

/**
   * mSessionID
   */
  String mSessionID    = new String("");

/**
   * mLanguage
   * The language code to be used during the session
   */
  String mLanguage    = new String("en");

/**
   * mTimerValue
   * Used to capture elapsed times
   */
  long mTimerValue    = 0L;

/**
   * mLoginImplicit
   * Indicates if the login (signon) will be done later
   */
  boolean mLoginImplicit    = false;

/**
   * mCancelIndicator
   * Indicates if a cancel command was processed
   */
  String  mCancelIndicator = new String("Init");

/** The most recently started service thread */
  DocAppletServiceThread mServiceThread = null;

  int miCallCount = 0;

  /*  Start of Init section                                                 */

  public void init () {
     System.out.println("Document Connect for ASF - Applet");
     System.out.println("1.2.3.1" + ".1870 ");
     doStatus("Applet init, Version: 1.2.3.1" + ".1870 ");
  }
  /**
   * clearAllStrings
   *
   */
  public void clearAllStrings() {
    doStatus("About to clear Clipboard");
    try {
      mClipboard.clear();
      doStatus("Clipboard cleared");
    } catch (Exception e) {
      e.printStackTrace();
      doStatus("Failed to clear Clipboard");
    }
  }

  /**
   * clearPostRequestBuffer
   *
   */
  public void clearPostRequestBuffer() {
    doStatus("About to clear PostList");
    try {
      mPostList.clear();
      doStatus("PostList cleared");
    } catch (Exception e) {
      e.printStackTrace();
      doStatus("Failed to clear PostList");
    }
  }

  /**
   * createRequestString
   *
   */
  private String createRequestString(String pVblCommand) {
      StringBuffer aStringBuf = null;
      aStringBuf = new StringBuffer();
      aStringBuf.append(mServletPath);
      aStringBuf.append(pVblCommand);
      aStringBuf.append("&");
      aStringBuf.append("sessionid");
      aStringBuf.append("=");
      aStringBuf.append(mSessionID);
      aStringBuf.append("&");
      aStringBuf.append("language");
      aStringBuf.append("=");
      aStringBuf.append(mLanguage);
      aStringBuf.append("&");
      aStringBuf.append("usingapplet");
      aStringBuf.append("&");
      aStringBuf.append("timestamp");
      aStringBuf.append("=");
      aStringBuf.append(Long.toHexString(
                new java.util.Date().getTime()).toUpperCase());

      return aStringBuf.toString();
  }

  /**
   * destroy
   *
   */
  public void destroy() {
    StringBuffer aStringBuf = null;
    // send a 'Cancel' command

    if ( mLoginImplicit == false) {  // Login was already done

      aStringBuf = new StringBuffer();
      aStringBuf.append("cm");
      aStringBuf.append("=");
      aStringBuf.append("cancel");
      doStatus("mCancelIndicator = " + mCancelIndicator);
      if ( !mCancelIndicator.equals("Cancel")) {
        talkToServlet(aStringBuf.toString(), null);
      }
    }
  }

  /**
   * encodeURLString
   *
   * pVblDecodedURLString    String  The string to encode to a URL String
   *
   * @return  String returns encoded Java String
   *
   */
  public String encodeURLString(String pVblDecodedURLString) {
    String aString = null;
    if (pVblDecodedURLString != null ) {
      aString = java.net.URLEncoder.encode(pVblDecodedURLString);
    }
    return aString;
  }

  /**
   * scrambleString
   *
   * Scrambles with a DocScramble built from pVblScrambleThis
   *
   * @return  String returns the scrambled string
   */
  public final String scrambleString(String pVblScrambleThis,
      String pVblTimeStamp) {
    String aString = null;
    DocScramble aScrambleObj = null;
    if (pVblScrambleThis != null && pVblTimeStamp != null) {
      aScrambleObj = new DocScramble(pVblScrambleThis, 0);
      aString = aScrambleObj.scramble(pVblTimeStamp, pVblScrambleThis);
    }
    return aString;
  }


  /**
   * getString
   *
   * pVblNameOfSavedParm    String  The name of the string to retrieve
   *
   */
  public String getString(String pVblNameOfSavedParm) {
    return (String) mClipboard.get(pVblNameOfSavedParm);
  }

  /**
   * getStringAndDelete
   *
   * pVblNameOfSavedParm    String  The name of the string to retrieve
   *
   */
  public String getStringAndDelete(String pVblNameOfSavedParm) {
    String aString = (String) mClipboard.get(pVblNameOfSavedParm);
    mClipboard.remove(pVblNameOfSavedParm);
    return aString;
  }

  /**
   * isSomethingInPostBuffer
   *
   * Returns true if there is something in post buffer
   */
  public boolean isSomethingInPostBuffer() {
    boolean aRtnCde = true;

    if (mPostList.isEmpty()) {
      aRtnCde = false;
    }
    return aRtnCde;
  }

  /**
   * postAsyncReqToServlet
   *
   * pVblJSCallbackFn <--- The callback Function
   * pVblRequestToServlet <--- The string describing
   *                           the request of the database driver servlet
   *
   */
  public boolean postAsyncReqToServlet(String pVblJSCallbackFn,
      String pVblRequestToServlet) throws Exception {
    boolean aRtnCde = true;
    StringBuffer aStringBuf = new StringBuffer();
    miCallCount++;

    doStatus("About to postAsyncReqToServlet() " + pVblJSCallbackFn);
    if ( pVblJSCallbackFn != null && pVblJSCallbackFn.length() > 0 &&
        pVblRequestToServlet != null && pVblRequestToServlet.length() > 0 )
    {
      // The Call Back Function Name and the command string can not be null
      // (minimum length is 1)


      if (mServiceThread != null && mServiceThread.isAlive()) {
        doStatus(mServiceThread.getName() + " is alive");
        throw new Exception();
      }
   // Split the request into its '&' separated pairs
      splitCommandList(pVblRequestToServlet);
    // Now build and tag on the session id
      aStringBuf.append("sessionid");
      aStringBuf.append("=");
      aStringBuf.append(mSessionID);
      save4PostRequest(aStringBuf.toString());
      aStringBuf.setLength(0);
   // Flag the request is from the Applet Service Thread
      aStringBuf.append("usingapplet");
      save4PostRequest(aStringBuf.toString());
      aStringBuf.setLength(0);
      aStringBuf.append("timestamp");
      aStringBuf.append("=");
      aStringBuf.append(Long.toHexString(new java.util.Date().getTime()).toUpperCase());
      save4PostRequest(aStringBuf.toString());
      if (mServiceThread != null ) {
        DocAppletServiceThread aDocAppletServiceThread = null;
        if (mServiceThread.isAlive() ) {
          doStatus(mServiceThread.getName() + " is alive");
          throw new Exception();
        }
        else {
          doStatus(mServiceThread.getName() + " is dead");
        }
      }
      else {
        doStatus("No previous service Thread");
      }

      Hashtable aTempPostList = copyAndClearPostList();

      mServiceThread = new DocAppletServiceThread(pVblJSCallbackFn, mServletPath,
               aTempPostList, this);

    }
    else {
      aRtnCde = false;
    }
    doStatus("Leaving postAsyncReqToServlet()");
    return aRtnCde;
  }

  /**
   * save4PostRequest
   *
   * Adds the string to the PostList
   *
   * @param String command
   */
  private void save4PostRequest(String pVblCommand, Hashtable pVblPostList) {
    Integer aWorkCount = null;
    if (pVblCommand != null) {
      aWorkCount = new Integer(pVblPostList.size() + 1);
      doStatus("About to save to PostList: " + pVblCommand);
      try {
        pVblPostList.put(aWorkCount, pVblCommand);
        doStatus("Saved to PostList: " + pVblCommand);
      }
      catch (Exception e) {
        e.printStackTrace();
        doStatus("Failed to save to PostList: " + pVblCommand);
      }
    }
  }

  /**
   * save4PostRequest
   *
   * Adds the string to the Post List
   *
   * @param String command
   */
  public void save4PostRequest(String pVblCommand) {
    String aStringBuf = "save4PostRequest " + pVblCommand;
    doStatus(aStringBuf);
    this.save4PostRequest(pVblCommand, mPostList);
  }

  /**
   * saveString
   *
   * pVblNameOfString2Save    String  The name by which the string is to be saved
   * pVblString2Save  String  The string to save to clipboard
   *
   * @return String containing the saved string
   */
  public String saveString(String pVblNameOfString2Save,
                            String pVblString2Save) {
    StringBuffer aStringBuf = new StringBuffer();
    aStringBuf.append( pVblNameOfString2Save);
    aStringBuf.append('=');
    aStringBuf.append(pVblString2Save);
    doStatus(new StringBuffer()
       .append("About to save String: ")
       .append(aStringBuf.toString()).toString());
    try {
      mClipboard.put(pVblNameOfString2Save, pVblString2Save);
      doStatus(new StringBuffer()
         .append("Saved String: ")
         .append(aStringBuf.toString()).toString());
    } catch (Exception e) {
      e.printStackTrace();
      doStatus(new StringBuffer()
         .append("Failed to save String: ")
         .append(aStringBuf.toString()).toString());
      return new StringBuffer()
          .append("ERROR ")
          .append(e.toString()).toString();
    }
    return (String) mClipboard.get(pVblNameOfString2Save);
  }

  public boolean sendAsyncReqToServlet(String pVblJSCallbackFn,
      String pVblRequestToServlet) {

    boolean aRtnCde = true;

    doStatus(new StringBuffer().append("About to sendAsyncReqToServlet() ")
    .append(pVblJSCallbackFn).toString());
    if ( pVblJSCallbackFn != null && pVblJSCallbackFn.length() > 0 &&
        pVblRequestToServlet != null && pVblRequestToServlet.length() > 0 )
    {
      // The Call Back Function Name and the command string can not be null
      // (minimum length is 1)
      String aServletString = createRequestString(pVblRequestToServlet);

      if (mServiceThread != null ) {

        if (mServiceThread.isAlive() ) {
          doStatus(mServiceThread.getName() + " is alive");
        }
        else {
          doStatus(mServiceThread.getName() + " is dead");
        }
      }
      else {
        doStatus("No previous service Thread");
      }

      synchronized (this) {
        mServiceThread = new DocAppletServiceThread(pVblJSCallbackFn,
               aServletString, this);
      }
    } else {
      aRtnCde = false;
    }
    doStatus("Leaving sendAsyncReqToServlet()");
    return aRtnCde;
  }

  /**
   * sendTraceText2Server
   *
   * pVblCommand <--- The command string (trace or performancetrace)
   * pVblString2Send <--- The text to send
   *
   */
  private boolean sendTraceText2Server(String pVblCommand, String pVblString2Send) {
    StringBuffer aStringBuf = null;
    boolean aRtnCde = true;
    if (pVblCommand != null && pVblCommand.length() > 0) { //make sure cmd is ok
      if (pVblString2Send != null && pVblString2Send.length() > 0) { //make sure osz has the text
        String aServletString = null;
        aServletString = mServletPath;
        aStringBuf = new StringBuffer();
        aStringBuf.append(aServletString);
        if ( mSessionID != null) {
          aStringBuf.append("cm");
          aStringBuf.append("=");
          aStringBuf.append(pVblCommand);
          aStringBuf.append("&");
          aStringBuf.append("text");
          aStringBuf.append("=");
          aStringBuf.append("(");
          aStringBuf.append(mSessionID);
          aStringBuf.append(") - ");
          aStringBuf.append(pVblString2Send);
        }
        else {
          aRtnCde = false;
        }
      } else {
        aRtnCde = false;
      }
    } else {
      aRtnCde = false;
    }
    return aRtnCde;
  }

  /**
   * sendPerformanceTraceText
   *
   * pVblString2Send <--- The text to send
   *
   */
  public boolean sendPerformanceTraceText(String pVblString2Send) {
    return this.sendTraceText2Server("performancetrace", pVblString2Send);
  }

  /**
   * sendTraceText
   *
   * pVblString2Send <--- The text to send
   *
   */
  public boolean sendTraceText(String pVblString2Send) {
    return this.sendTraceText2Server("trace", pVblString2Send);
  }

  /**
   * setCancelIndicator
   *
   */
  public void setCancelIndicator(String pVblIndicator) {
    mCancelIndicator = pVblIndicator;
  }

  /**
   * setLanguage
   *
   * Sets the language used during the session
   *
   * @param String Language code (2 characters)
   */
  public void setLanguage(String pVblLanguage) {
    mLanguage = pVblLanguage;
    if ( mLanguage == null ) {
      mLanguage = new String("en");
    }
  }

  /**
   * setLoginImplicit
   *
   * Indicates that the login (signon) will be done at a later time
   *
   */
  public void setLoginImplicit() {
    mLoginImplicit = true;
  }

  /**
   * setServletPath
   *
   * Set the path (URL) of the server to be sent to
   *
   * @param String path (URL)
   */
  public void setServletPath(String pVblServletPath) {
    mServletPath = pVblServletPath;
    if ( mServletPath == null ) {
      mServletPath = new String("");
    }
  }

  /**
   * setSessionID
   *
   * Set the Session ID
   *
   * @param String -- SessionID
   */
  public void setSessionID(String pVblSessionID) {
    mSessionID = pVblSessionID;
    if ( mSessionID == null ) {
      mSessionID = new String("unknown");
    }
  }

  /**
   * sortString
   *
   * pVblStringToSort <--- The String which will be sorted
   *
   * @param String SortedString
   */
  public String sortString(String pVblStringToSort, String pVblSortOrder) {
    String aSortedString = pVblStringToSort;
    if ( pVblStringToSort  != null && pVblStringToSort.length() > 0 &&
         pVblSortOrder != null && pVblSortOrder.length() > 0
       )
    {
      aSortedString = DocQuickStringSort.sort(pVblStringToSort, pVblSortOrder);
    }
    return aSortedString;
  }

  /**
   * splitCommandList
   *
   * Parameter List
   */
  private void splitCommandList(String pVblCommandList) {

    StringTokenizer aStringBuf = new StringTokenizer(pVblCommandList,
          "&");

    while(aStringBuf.hasMoreTokens()) {
      save4PostRequest(aStringBuf.nextToken());
    }
  }
  /**
   * start
   *
   */
  public void start() {
    JSObject aBrwsrObj = JSObject.getWindow(this);
    super.start();
  }

  /**
   * startBackgroundThread
   * 
   * @param String The callback id passed to the JavaScript function
   */
  public void startBackgroundThread(String pVblJSCallbackFn) {
    new DocAppletDelayThread(pVblJSCallbackFn, this);
  }
  /**
   * startBackgroundThread
   *
   * @param String The callback id passed to the JavaScript function
   * @param int The time in milliseconds (e.g. 1000 = 1sec) to wait
   */
  public void startBackgroundThread(String pVblJSCallbackFn, int pVblTime2wait) {
    new DocAppletDelayThread(pVblJSCallbackFn, pVblTime2wait, this);
  }
  /**
   * startTimer
   *
   */
  public long startTimer() {
    mTimerValue = System.currentTimeMillis();
    return mTimerValue;
  }

  /**
   * stopTimer
   *
   * Returns the time difference in MilliSeconds
   *
   * @param boolean indicates if diff. in milliseconds is displayed on status line
   *
   */
  public long stopTimer(boolean pVblDisplay) {
    long aCurrentTime = System.currentTimeMillis();
    long aDiffTime = 0L;
    if (mTimerValue != 0L) {
      aDiffTime = aCurrentTime - mTimerValue;
      if (pVblDisplay) {
        Long aLongObj = new Long(aDiffTime);
        trace(new StringBuffer()
         .append("stopTimer: passed time (ms) = ")
         .append(aLongObj.toString())
         .toString());
      }
    }
    mTimerValue = 0L;
    return aDiffTime;
  }
  public long elapseTimer(String pVblText, boolean pVblDisplay) {
    long aCurrentTime = System.currentTimeMillis();
    long aDiffTime = 0L;
    if (mTimerValue != 0L) {
      aDiffTime = aCurrentTime - mTimerValue;
      if (pVblDisplay) {
        Long aLongObj = new Long(aDiffTime);
        trace(new StringBuffer()
         .append(pVblText)
         .append(" = ")
         .append(aLongObj.toString()).append("ms").toString());
      }
    }
    return aDiffTime;
  }
  /**
   * talkToServlet
   *
   * pVblCommand <--- The string describing
   *                           the request of the database driver servlet
   *
   * @return String containing the result returned by the servlet
   */
  public String talkToServlet(String pVblCommand,
          String pVblParm2Send) {
    StringBuffer aStringBuf = null;
    String aResultString = null;
    if ( pVblCommand != null ) {
      Hashtable aTempPostList = new Hashtable();
      aStringBuf = new StringBuffer();
      save4PostRequest(pVblCommand, aTempPostList);
      if ( pVblParm2Send != null && pVblParm2Send.length() > 0) {
        save4PostRequest(pVblParm2Send, aTempPostList);
      }
      aStringBuf.append("sessionid");
      aStringBuf.append("=");
      aStringBuf.append(mSessionID);
      save4PostRequest(aStringBuf.toString(), aTempPostList);
      aStringBuf.setLength(0);
      aStringBuf.append("usingapplet");
      save4PostRequest(aStringBuf.toString(), aTempPostList);

      if (mServiceThread != null ) {
        DocAppletServiceThread aDocAppletServiceThread = null;
        if (mServiceThread.isAlive() ) {
          doStatus(mServiceThread.getName() + " is alive");
        }
        else {
          doStatus(mServiceThread.getName() + " is dead");
        }
      }
      else {
        doStatus("No previous service Thread");
      }
      aResultString = mServiceThread.postRequest2Servlet(
                mServletPath, aTempPostList);

    }
    return aResultString;
  }

  /**
   * trace
   *
   * Writes the trace line to the status line and the console
   *
   * @param String the trace line
   */
  public void trace(String pVblTraceString) {
    doStatus(pVblTraceString);
  }

  /**
   * doStatus
   *
   * Writes status line
   *
   * @param String the status line
   */
  public void doStatus(String pVblStatusString) {
    StringBuffer aStringBuf = null;

    String aWork = null;

    aStringBuf = new StringBuffer(); // -- Display stuff
    aStringBuf.append(this.miCallCount);
    aStringBuf.append(' ');
    aStringBuf.append(pVblStatusString);
    aWork = aStringBuf.toString();
    synchronized (this) { showStatus(aWork); }
    System.out.println(aWork);
  }
  /**
   * Copies the post list and clears it
   */
  private Hashtable copyAndClearPostList() {
    Hashtable aTempPostList = new Hashtable();
    Object aObj = null;
    for (java.util.Enumeration e = mPostList.keys(); e.hasMoreElements() ;) {
      aObj = e.nextElement();
      aTempPostList.put(aObj, mPostList.get(aObj));
    }
    mPostList.clear();
    return aTempPostList;
  }

  /**
   * stop
   *
   */
  public void stop() {
    doStatus("Being Stopped");
  }

}
