/*
 * Keeps a single client object that wraps either a JNI-backed or a pure-Java implementation,
 * chosen when it is built, and passes every call on to it. createInstance must run before
 * getInstance returns anything useful. The window show and iconize calls reach the implementation
 * only for the JNI type.
 */
package com.ibm.doc.clientapi;

public class DocASFJavaClient {

  public final static int CLIENTTYPE_JNI  = 1;
  public final static int CLIENTTYPE_PURE = 2;

  private final static String TEST_DRIVER           = "dc4asf Java Client Test Driver";
  private final static String SERVER_NORMAL_END     = "doc3456";

  private static boolean mbExists                   = false;
  private static DocASFJavaClient mSelf             = null;

  private DocJavaClientBase mBase;
  private DocClientListener mcc;
  private static boolean mbInitDone;

  private String msPreviousMessage;

  private String msWindowTitle;

  private int miMsgCount;

  private int miType;

  private DocHostData mHostData;

  protected boolean mbTestdriver;

  /**
   * Any type other than CLIENTTYPE_JNI, including an unknown value, selects the pure-Java
   * implementation.
   */
  private DocASFJavaClient(int piType, boolean pbTestdriver) {
    miType       = piType;
    mbTestdriver = pbTestdriver;
    if (miType==CLIENTTYPE_JNI) {
      mBase = new DocJNIClient();
    }
    else {
      mBase = new DocPureJavaClient();
    }

    if (mbTestdriver) {
      mBase.setTestdriver();
    }
  }

  /**
   * Only the first call builds the instance; later calls ignore both arguments and return the
   * first instance.
   */
  public static DocASFJavaClient createInstance(int piType, boolean pbTestdriver) {
    if (!mbExists) {
      mSelf     = new DocASFJavaClient(piType, pbTestdriver);
      mbExists  = true;
    }
    return mSelf;
  }

  /**
   * Returns null until createInstance has been called.
   */
  public static DocASFJavaClient getInstance() {
    return mSelf;
  }

  public void addClientListener(DocClientListener pcc) {
    mBase.addClientListener(pcc);
  }

  public void setWindowTitle(String psWindowTitle) {
    mBase.setWindowTitle(psWindowTitle);
  }

  /**
   * Calls run() directly rather than Thread.start(), so the implementation's run() executes
   * synchronously on the calling thread.
   */
  public void start() {
    System.out.println("Thread: "+Thread.currentThread().getName()+" in start() method");
    run();
  }

  public void run() {
    mBase.run();
  }

  public void initClient(String psReroute) {
    mBase.initClient(psReroute);
  }

  public void loadURL(String purl) {
    mBase.loadURL(purl, null);
  }

  public void loadURL(String purl, String ptitle) {
    mBase.loadURL(purl, ptitle);
  }

  /**
   * Unlike the two-argument overload, this one does not call setAccept, so a later normal-end
   * message is not reported.
   */
  public void loadXURL(String purl) {
    mBase.loadXURL(purl, null);
  }

  public void loadXURL(String purl, String ptitle) {
    mBase.loadXURL(purl, ptitle);
    // Arms the base so that the next server normal-end message reaches the listener once.
    mBase.setAccept();
  }

  public void start2Browse() {
    mBase.start2Browse();
  }

  public void terminateClient() {
    mBase.terminateClient();
  }

  public void showBrowserWindow() {
    if (miType==CLIENTTYPE_JNI) {
      mBase.showBrowserWindow();
    }
  }

  public void iconizeBrowserWindow() {
    if (miType==CLIENTTYPE_JNI) {
      mBase.iconizeBrowserWindow();
    }
  }

  public void setDocumentTitle(String ptitle) {
    mBase.setDocumentTitle(ptitle);
  }


}
