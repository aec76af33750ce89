/*
 * Runs on its own thread, started by either constructor, which waits the given milliseconds and
 * then calls the page's JavaScript function fnDelayedFunction with the callback id as its one
 * argument. The wait is on the thread's own monitor, so a notify on the thread object ends it
 * early.
 */
package com.ibm.doc.legacy.applets;

import netscape.javascript.JSObject;
import netscape.javascript.plugin.JSPlugin;

/**
 * <p>
 * Class <code>DocAppletDelayThread</code> waits for some time
 * and fires a JavaScript function.
 * 
 * @see DocAppletServiceThread 
 *
 */
public class DocAppletDelayThread extends Thread {
      private java.applet.Applet mAppletObj;
      private static final String XML_APPLET_JS_CB_FUNCTION = "fnDelayedFunction";
      private String mJSCallbackId;
      private int mTime2wait;

	public DocAppletDelayThread(String pVblJSCallbackId, java.applet.Applet pVblApplet) {
    mJSCallbackId = pVblJSCallbackId;
    mAppletObj = pVblApplet;
    mTime2wait = 0;
	  // The thread starts before the constructor returns; without a wait time the callback fires
	  // at once.
	  start();
	}

  public DocAppletDelayThread(String pVblJSCallbackId, int pVblTime2Wait,
      java.applet.Applet pVblApplet) {
    mJSCallbackId = pVblJSCallbackId;
    mAppletObj = pVblApplet;
    mTime2wait = pVblTime2Wait;
    // A negative wait counts as zero, since wait throws for a negative timeout.
    if ( mTime2wait < 0 ) {
      mTime2wait = 0;
    }
    start();
  }

  /**
   * Calls the JavaScript function with the callback id
   */
  private void fireJavaScriptEvent() {
    String[] aJSCBParms= new String[1];
    JSObject aBrwsrObj = JSPlugin.getWindow(mAppletObj);
    aJSCBParms[0] = mJSCallbackId;


    try {
      System.out.println(
          "fireJavaScriptEvent(): " + "calling JS function: ' " + mJSCallbackId + "'");
      aBrwsrObj.call(XML_APPLET_JS_CB_FUNCTION, aJSCBParms);
    }
    catch (Exception e) {
      System.out.println(
         "ERROR: An error occurred when fireing event to Javascript !!!");
      e.printStackTrace();
    }

  }


  /**
   * run
   *
   */
  public synchronized void run() {
    try {
      if ( mTime2wait > 0 ) {
        // run is synchronized because wait needs the monitor; an interrupt ends the wait, and the
        // callback still fires.
        wait(mTime2wait);
      }
    } catch ( Exception e ) {
    }

    // Without an applet there is no browser window to call, so nothing fires.
    if ( mAppletObj != null ) {
    fireJavaScriptEvent();
    }

  }
}
