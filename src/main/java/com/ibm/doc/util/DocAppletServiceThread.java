package com.ibm.doc.util;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

import netscape.javascript.JSObject;
import netscape.javascript.plugin.JSPlugin;

/**
 * Sends requests to a servlet and receive the return as string. Used to start asynchron threads to
 * the talk for example with standard servlets.
 */
public class DocAppletServiceThread extends Thread {

	private static final String COMMA_VAL = "-XX-";

	private static final String XML_APPLET_JS_CB_FUNCTION = "fnJavaCallback";

	// -----------------------VARIABLES-----------------------------------------

	private String mJSCallbackFn = null;

	private String mRequestToServer = null;

	private Applet mAppletObj = null;

	private boolean mSendRequest = true;

	/**
	 * A buffer containing request arguments for the servlet
	 */
	private Hashtable mPostList = null;

	// -----------------------METHODS-------------------------------------------

	/**
	 * Standard constructor.
	 *
	 * @param aRequestToServer - request which is send to the servlet
	 */
	public DocAppletServiceThread(final String aRequestToServer) {

		mRequestToServer = aRequestToServer;
		mJSCallbackFn = null;
		mAppletObj = null;
		mSendRequest = true;
		mPostList = null;

		start();
	}

	/**
	 * Constructor which initializes the objects and start the thread
	 *
	 * @param aJSCallbackString - JavaScript function ID as string
	 * @param aRequestToServer - request which is send to the servlet
	 * @param anAppletObj - applet object
	 */
	public DocAppletServiceThread(final String aJSCallbackString,
			final String aRequestToServer,
			final Applet anAppletObj) {

		mJSCallbackFn = aJSCallbackString;
		mRequestToServer = aRequestToServer;
		mAppletObj = anAppletObj;
		mPostList = null;
		mSendRequest = true;

		start();
	}

	/**
	 * Constructor which initializes the objects and start the thread
	 *
	 * @param aJSCallbackString - JavaScript function ID as string
	 * @param aRequestToServer - request which is send to the servlet
	 * @param aPostList - A buffer containing request arguments for the servlet
	 * @param anAppletObj - applet object
	 */
	public DocAppletServiceThread(final String aJSCallbackString,
			final String aRequestToServer,
			final Hashtable aPostList,
			final Applet anAppletObj) {

		mJSCallbackFn = aJSCallbackString;
		mRequestToServer = aRequestToServer;
		mAppletObj = anAppletObj;
		mPostList = aPostList;
		mSendRequest = false;

		start();
	}

	/**
	 * Fire event to JavaScript
	 */
	private void fireJavaScriptEvent(final String aRsltString) {

		final String aFnName = XML_APPLET_JS_CB_FUNCTION;
		final StringBuffer aStrBuff = new StringBuffer();
		final String[] aStringArray = new String[1];

		final JSObject aJSObject = JSPlugin.getWindow(mAppletObj);
		aStrBuff.append(mJSCallbackFn);
		aStrBuff.append(COMMA_VAL);
		aStrBuff.append(aRsltString);
		aStringArray[0] = aStrBuff.toString();

		try {
			System.out.println("fireJavaScriptEvent(): aRsltString = " + aRsltString);
			System.out.println("fireJavaScriptEvent(): " +
					"calling JS function: \' " + mJSCallbackFn + "\'");
			aJSObject.call(aFnName, aStringArray);
		}
		catch (Exception anEx) {
			System.out.println("ERROR: An error occurred " +
					"when fireing event to Javascript !!!");
			anEx.printStackTrace();
		}
	}

	/**
	 * The key-value pairs are written as request arguments for the Java servlet.
	 *
	 * @param aPostList - A buffer containing request arguments for the servlet
	 * @param aPrintWriter a buffered writer
	 *
	 * @exception IOException
	 */
	private static void postBuffer(final Hashtable aPostList,
			BufferedWriter aPrintWriter)
		throws IOException {

		String aHashtableElement = null;
		String aKey = null;
		String aValue = null;

		int aEqualsPos = 0;
		int aEntryCount = 0;

		StringBuffer aPostList2Send = new StringBuffer();

		if (aPostList != null) {

			// Go through the Hashtable entries

			Enumeration enum1 = aPostList.keys();

			while (enum1.hasMoreElements()) {

				// Get the entry stored under the key generated when
				// filling the hashtable

				aHashtableElement = (String) aPostList.get(enum1.nextElement());
				aEqualsPos = aHashtableElement.indexOf("=");

				if (aEqualsPos > -1) { // Check if the "=" is set

					// separate the key from the value
					aKey = aHashtableElement.substring(0, aEqualsPos);
					aValue = aHashtableElement.substring(aEqualsPos + 1);
				}
				else {
					aKey = aHashtableElement;
					aValue = "";
				}

				if (aEntryCount > 0) {
					aPostList2Send.append("&");
				}
				aPostList2Send.append(aKey);
				aPostList2Send.append("=");
				aPostList2Send.append(URLEncoder.encode(aValue));

				aPrintWriter.write(aPostList2Send.toString());
				aPostList2Send.setLength(0);
				aEntryCount++;
			}

			aPostList.clear();
		}
	}

	/**
	 * Post the request to the servlet
	 *
	 * @param aRequestToServer - request which is send to the servlet
	 * @param aPostList - A buffer containing request arguments for the servlet
	 * @return result string
	 */
	public static String postRequest2Servlet(final String aRequestToServer,
			final Hashtable aPostList) {

		URL aURL = null;
		URLConnection aURLConn = null;
		String aLine = null;

		final StringBuffer aRetBuffer = new StringBuffer();
		String aRetString = "";
		int aErrorCode = 0;

		// Don't do anything if there is no request string

		if (aRequestToServer != null && aPostList != null &&
				aPostList.size() > 0) {

			try {

				aURL = new URL(aRequestToServer);
				aURLConn = aURL.openConnection();

				aURLConn.setDoInput(true);
				aURLConn.setDoOutput(true);
				aURLConn.setUseCaches(false);

				BufferedWriter aPrintWriter = new BufferedWriter(
						new OutputStreamWriter(
								aURLConn.getOutputStream()));

				try {
					// Add the post list
					postBuffer(aPostList, aPrintWriter);

					aPrintWriter.flush();
				}
				finally {
					aPrintWriter.close();
				}
			}
			catch (IOException anIOEx) {

				System.out.println("ERROR" + anIOEx.toString());
				anIOEx.printStackTrace();

				aRetBuffer.append("AENN IOEXPT");
				aErrorCode = 1;
			}
			catch (Exception anEx) {

				System.out.println("ERROR" + anEx.toString());
				anEx.printStackTrace();

				aRetBuffer.append("AENN APPLETERROR '");
				aRetBuffer.append(anEx.toString());
				aRetBuffer
						.append("' " +
								"when processing (send) the asynchronous servlet request.");
				aErrorCode = 1;
			}

			if (aErrorCode == 0) {

				try {

					BufferedReader aInputBuffer = new BufferedReader(
							new InputStreamReader(
									aURLConn.getInputStream()));

					try {
						while ((aLine = aInputBuffer.readLine()) != null) {
							aRetBuffer.append(aLine);
						}
					}
					finally {
						aInputBuffer.close();
					}
				}
				catch (IOException anIOEx) {

					System.out.println("ERROR" +
							anIOEx.toString());
					anIOEx.printStackTrace();

					aRetBuffer.append("AENN IOEXPT");
				}
				catch (Exception anEx) {

					System.out.println("ERROR" +
							anEx.toString());

					aRetBuffer.append("AENN APPLETERROR '");
					aRetBuffer.append(anEx.toString());
					aRetBuffer
							.append("' " +
									"when processing (receive) the asynchronous servlet request.");
				}
			}
		}
		aURL = null;
		aURLConn = null;

		aLine = null;
		aRetString = null;

		return aRetBuffer.toString();
	}

	public synchronized void run() {

		String aRsltString = null;

		if (mSendRequest) {
			aRsltString = sendRequest2Servlet(mRequestToServer);
		}
		else {
			aRsltString = postRequest2Servlet(mRequestToServer, mPostList);
		}

		if (mAppletObj != null) {
			fireJavaScriptEvent(aRsltString);
		}
	}

	/**
	 * Send the request to the servlet
	 *
	 * @param aRequestToServlet - request as String
	 * @return result string
	 */
	public static String sendRequest2Servlet(final String aRequestToServlet) {

		URL aURL = null;
		URLConnection aURLConn = null;
		BufferedReader aBuffReader = null;

		final StringBuffer aRetBuffer = new StringBuffer();
		String aRetString = "";
		String aLine = "";

		try {

			aURL = new URL(aRequestToServlet);
			aURLConn = aURL.openConnection();
			aURLConn.setDoInput(true);
			aBuffReader = new BufferedReader(new InputStreamReader(
					aURLConn.getInputStream()));

			try {
				while ((aLine = aBuffReader.readLine()) != null) {
					aRetBuffer.append(aLine);
				}
			}
			finally {
				aBuffReader.close();
			}
		}
		catch (Exception anEx) {

			System.out.println("ERROR" + anEx.toString());
			aRetBuffer.append("APPLETERROR '");
			aRetBuffer.append(anEx.toString());
			aRetBuffer
					.append("' when processing the asynchronous servlet request.");
		}

		aURL = null;
		aURLConn = null;
		aBuffReader = null;

		aRetString = null;
		aLine = null;

		return aRetBuffer.toString();
	}
}
