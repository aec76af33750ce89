package com.ibm.doc.util;

import java.applet.Applet;

import netscape.javascript.JSObject;
import netscape.javascript.plugin.JSPlugin;

public class DocAppletDelayThread extends Thread {

	private static final String XML_APPLET_JS_CB_FUNCTION = "fnDelayedFunction";

	// -----------------------VARIABLES-----------------------------------------

	private String mJSCallbackId = null;

	private Applet mAppletObj = null;

	private int mTime2wait = 0;

	// -----------------------METHODS-------------------------------------------

	/**
	 * Constructor, which calls the Thread start function
	 *
	 * @param aJSCallbackId - JavaScript function ID as string
	 * @param aAppletObj - applet object
	 */
	public DocAppletDelayThread(final String aJSCallbackId,
			final Applet aAppletObj) {

		mJSCallbackId = aJSCallbackId;
		mAppletObj = aAppletObj;
		mTime2wait = 0;

		start();
	}

	/**
	 * Constructor, which calls the Thread start function
	 *
	 * @param aJSCallbackId - JavaScript function ID as string
	 * @param aTime2wait - time to wait in ms before the callback is fired
	 * @param aAppletObj - applet object
	 */
	public DocAppletDelayThread(final String aJSCallbackId,
			final int aTime2wait,
			final Applet aAppletObj) {

		mJSCallbackId = aJSCallbackId;
		mAppletObj = aAppletObj;
		mTime2wait = aTime2wait;
		if (mTime2wait < 0) {
			mTime2wait = 0;
		}

		start();
	}

	/**
	 * Fire event to JavaScript
	 */
	private void fireJavaScriptEvent() {

		final String[] aStringArray = new String[1];
		JSObject aJSObject = null;

		aJSObject = JSPlugin.getWindow(this.mAppletObj);
		aStringArray[0] = mJSCallbackId;

		try {
			System.out.println("fireJavaScriptEvent(): " +
					"calling JS function: \' " +
					mJSCallbackId + "\'");
			aJSObject.call(XML_APPLET_JS_CB_FUNCTION, aStringArray);
		}
		catch (Exception anEx) {
			System.out.println("ERROR: An error occurred " +
					"when fireing event to Javascript !!!");
			anEx.printStackTrace();
		}
	}

	public synchronized void run() {

		if (mTime2wait > 0) {
			try {
				wait(mTime2wait);
			}
			catch (Exception anEx) {
			}
		}

		if (mAppletObj != null) {
			fireJavaScriptEvent();
		}
	}
}
