/*
 * Abstract client thread that holds one listener and sorts incoming status messages into listener
 * callbacks by position and by server code prefix. Subclasses supply the URL loading, browsing,
 * termination and window operations. setAccept turns on a one-shot report of the server's
 * normal-end message, and the test-driver flag controls tracing.
 */
package com.ibm.doc.clientapi;

import com.ibm.doc.util.DocTracer;

abstract class DocJavaClientBase extends Thread {

  protected final static String TEST_DRIVER                 = "dc4asf Java Client Test Driver";
  protected final static String SERVER_NORMAL_END           = "doc3456";
  protected final static String SERVER_ATD                  = "doc3457";
  protected final static String SERVER_ERROR                = "doc3459";

  protected DocClientListener mcc;
  protected static boolean mbInitDone;

  protected String msPreviousMessage;

  protected String msWindowTitle;

  protected int miMsgCount;

  protected boolean mbTestDriver;
  protected boolean mbAcceptW4W;

  /**
   * mbInitDone is static, so building any client sets it for every instance; mbAcceptW4W keeps its
   * default of false.
   */
  public DocJavaClientBase() {
    super("ASF Java Client Thread");
    System.out.println("Classname: "+getClass().getName());
    mcc               = null;
    mbInitDone        = true;
    miMsgCount        = 0;
    msWindowTitle     = null;
    msPreviousMessage = new String("");
    mbTestDriver      = false;
  }

  public void setTestdriver() {
    mbTestDriver    = true;
  }

  public void setAccept() {
    mbAcceptW4W   = true;
  }
  
  public void addClientListener(DocClientListener pcc) {
    mcc  = pcc;
  }

  public void setWindowTitle(String psWindowTitle) {
    msWindowTitle = psWindowTitle;
  }

  public abstract void setDocumentTitle(String ptitle);

  protected abstract void initClient(String psReroute);

  protected abstract void loadURL(String purl, String ptitle);

  protected abstract void loadXURL(String purl, String ptitle);

  protected abstract void start2Browse();

  protected abstract void terminateClient();

  /**
   * Each call is counted, even a repeat, but a message equal to the previous one is dropped, so
   * firstMessage fires only if the very first call brings a new message. A listener must be set
   * first, because mcc is dereferenced without a check.
   */
  public void notifyWrapper(String psMessage)
  {
    miMsgCount++;
    if (mbTestDriver) {
      DocTracer.getInstance().traceUser(this, "notifyWrapper(), msg="+psMessage);
    }
    if (!msPreviousMessage.equals(psMessage)) {
      msPreviousMessage = new String(psMessage);

      // The first call goes to firstMessage whatever its prefix; only later ones are classified,
      // in the order normal end, ATD, error, other.
      if (miMsgCount==1) {
        mcc.firstMessage(psMessage);
      }
      else if (psMessage.startsWith(SERVER_NORMAL_END)) {
        // normal end is only reported once after setAccept()
        if (mbAcceptW4W) {
          mcc.normalEnd(psMessage);
          // Clearing the flag means a repeated normal end is ignored until setAccept is called
          // again.
          mbAcceptW4W = false;
        }
      }
      else if (psMessage.startsWith(SERVER_ATD)) {
        // The code is prefixed again, so "doc3457 x" reaches the listener as "doc3457 doc3457 x".
        mcc.informationMsg(SERVER_ATD+" "+psMessage);
      }
      else if (psMessage.startsWith(SERVER_ERROR)) {
        mcc.errorMsg(psMessage);
      }
      else {
        mcc.informationMsg(psMessage);
      } 
    }
  }

  public void write2JavaTrace(String sText) {
    if (mbTestDriver) {
      DocTracer.getInstance().traceUser(this, sText);
    }
  }

  public abstract void showBrowserWindow();
  public abstract void iconizeBrowserWindow();
}
