/*
 * Sends an applet's answer to the page's JavaScript from a separate thread that starts as soon as
 * the object is built. The browser function fnJavaCallback receives one string joining the
 * callback name, "-XX-" and the answer; status messages bracket the call, and errors from it are
 * printed rather than rethrown.
 */
package com.ibm.doc.legacy.applets;

import netscape.javascript.JSObject;
import netscape.javascript.plugin.JSPlugin;

/**
 * <p>
 * Class <code>DocAppletJSNotificationThread</code> fires a JavaScript function
 * from its own thread.
 *
 */
public class DocAppletJSNotificationThread extends Thread {
  private String mJSCallbackFn;
  private String mAnswer;
  private DocTalkToServlet mAppletObj;

  public DocAppletJSNotificationThread(DocTalkToServlet pVblApplet,
           String pVblJSCallbackFn, String pVblAnswer) {
    mAppletObj = pVblApplet;
    mAnswer = pVblAnswer;
    mJSCallbackFn = pVblJSCallbackFn;
    // start() comes after all three fields are set so run sees them; a second start on this thread
    // would throw.
    start();
  }

  /**
   * Passes the callback name and the answer to the JavaScript function
   */
  private void fireJavaScriptEvent(String pVblString2Send) {
    StringBuffer aStringBuf = new StringBuffer();
    String[] aJSCBParms= new String[1];
    JSObject aBrwsrObj = JSPlugin.getWindow(mAppletObj);

    aStringBuf.append(mJSCallbackFn);
    aStringBuf.append("-XX-");
    aStringBuf.append(pVblString2Send);
    aJSCBParms[0] = aStringBuf.toString();

    mAppletObj.doStatus(getName() + " About to notify Client");
    try {
      System.out.println(
        "fireJavaScriptEvent(): aRsltString = " + pVblString2Send);
      System.out.println(
          "fireJavaScriptEvent(): " + "calling JS function: ' " + mJSCallbackFn + "'");
      // The function name is fixed, so callback "done" with answer "OK" sends "done-XX-OK".
      aBrwsrObj.call("fnJavaCallback", aJSCBParms);
      mAppletObj.doStatus(getName() + " Client notified");
    } catch (Exception e) {
      System.out.println(
         "ERROR: An error occurred when fireing event to Javascript !!!");
      e.printStackTrace();
    }

  }

  public void run() {
    // With no applet, nothing is sent.
    if ( mAppletObj != null ) {
      fireJavaScriptEvent(mAnswer);
    }

  }
}
