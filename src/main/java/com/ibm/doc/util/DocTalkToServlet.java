/*
 * Applet that relays page requests to a servlet and keeps small client state between calls.
 * Requests go out either synchronously, through talkToServlet and the trace senders, or on a
 * DocAppletServiceThread that later calls a page function with the reply. Requests built by
 * talkToServlet, createRequestString and postAsyncReqToServlet carry the session id and a
 * usingapplet flag taken from the setters. Two tables are shared across calls: a named string
 * clipboard, and a numbered post buffer that save4PostRequest fills and an asynchronous post
 * empties once written. A start, elapse and stop timer measures durations in milliseconds.
 */
package com.ibm.doc.util;

import java.applet.Applet;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class DocTalkToServlet extends Applet {

	// -----------------------VARIABLES-----------------------------------------

	Hashtable mPostList = new Hashtable();

	/**
	 * Named strings stored by saveString and read by getString; they stay until clearAllStrings or
	 * getStringAndDelete removes them.
	 */
	Hashtable mClipboard = new Hashtable();

	String mServletPath = new String("");

	/**
	 * Starts empty; setSessionID replaces null with unknown, so the setter never leaves it null.
	 */
	String mSessionID = new String("");

	String mLanguage = new String("en");

	/**
	 * Temp timer value for elapsed measurements
	 */
	long mTimerValue = 0;

	/**
	 * Once set by setLoginImplicit, destroy skips the logout request.
	 */
	boolean mLoginImplicit = false;

	// -----------------------METHODS-------------------------------------------

	/**
	 * Prints the applet name and version
	 */
	public void init() {

		System.out.println("Document Connect for ASF - Applet");
		System.out.println("1.1.6.38.1060");
	}

	public void clearAllStrings() {
		mClipboard.clear();
	}

	public void clearPostRequestBuffer() {
		mPostList.clear();
	}

	/**
	 * Builds a GET URL by plain concatenation: for path P, request cm=x, session S and language en
	 * it gives Pcm=x&sessionid=S&language=en&usingapplet&timestamp=H, where H is the current time
	 * in milliseconds as uppercase hex, so each URL differs.
	 */
	private String createRequestString(final String aRequest) {
		final StringBuffer aStrBuff = new StringBuffer();
		aStrBuff.append(mServletPath);
		aStrBuff.append(aRequest);
		aStrBuff.append("&");

		aStrBuff.append("sessionid");
		aStrBuff.append("=");
		aStrBuff.append(mSessionID);
		aStrBuff.append("&");

		aStrBuff.append("language");
		aStrBuff.append("=");
		aStrBuff.append(mLanguage);
		aStrBuff.append("&");

		aStrBuff.append("usingapplet");
		aStrBuff.append("&");

		aStrBuff.append("timestamp");
		aStrBuff.append("=");

		aStrBuff.append(Long.toHexString(
				(new Date()).getTime()).toUpperCase());

		return aStrBuff.toString();
	}

	/**
	 * The logout goes out synchronously through talkToServlet as cm=cancel, and its reply is
	 * discarded.
	 */
	public void destroy() {

		final StringBuffer aStrBuff = new StringBuffer();

		// Do logout only if no implicite login was done

		if (!mLoginImplicit) {

			// Logout - cancel everything to close the client session
			aStrBuff.append("cm");
			aStrBuff.append("=");
			aStrBuff.append("cancel");

			talkToServlet(aStrBuff.toString(), null);
		}
	}

	/**
	 * Null passes through unchanged; otherwise the single-argument URLEncoder.encode uses the
	 * platform default charset.
	 */
	public String encodeURLString(final String aString) {

		String aRetString = null;

		if (aString != null) {
			aRetString = URLEncoder.encode(aString);
		}
		else {
			aRetString = aString;
		}

		return aRetString;
	}

	/**
	 * Returns null unless both arguments are present.
	 */
	public final String scrambleString(final String aString,
			final String aParam) {

		DocScramble aDocScramble = null;
		String aRetString = null;

		if (aString != null && aParam != null) {
			aDocScramble = new DocScramble(aString, 0);
			aRetString = aDocScramble.scramble(aParam, aString);
		}

		return aRetString;
	}

	public String getString(final String aName) {
		return (String) mClipboard.get(aName);
	}

	/**
	 * Reads, then removes, so a second call for the same name returns null.
	 */
	public String getStringAndDelete(final String aName) {
		final String aValue = (String) mClipboard.get(aName);
		mClipboard.remove(aName);
		return aValue;
	}

	public boolean isSomethingInPostBuffer() {
		boolean aRetBool = true;

		if (mPostList.isEmpty()) {
			aRetBool = false;
		}

		return aRetBool;
	}

	/**
	 * Returns false without sending when either argument is null or empty. The command list
	 * becomes post entries, then sessionid, usingapplet and a hex timestamp are added. The thread
	 * posts mPostList itself and clears it after writing, so the buffer is empty once the body is
	 * sent.
	 */
	public boolean postAsyncReqToServlet(final String aJSCallbackString,
			final String aCommandList) {

		boolean aRetBool = true;

		if (aJSCallbackString == null || aJSCallbackString.length() <= 0 ||
				aCommandList == null || aCommandList.length() <= 0) {

			aRetBool = false;
		}
		else {

			final StringBuffer aStrBuff = new StringBuffer();

			splitCommandList(aCommandList);

			aStrBuff.append("sessionid");
			aStrBuff.append("=");
			aStrBuff.append(mSessionID);
			save4PostRequest(aStrBuff.toString());
			aStrBuff.setLength(0);

			aStrBuff.append("usingapplet");
			save4PostRequest(aStrBuff.toString());
			aStrBuff.setLength(0);

			aStrBuff.append("timestamp");
			aStrBuff.append("=");
			aStrBuff.append(Long.toHexString(
					(new Date()).getTime()).toUpperCase());
			save4PostRequest(aStrBuff.toString());
			aStrBuff.setLength(0);

			new DocAppletServiceThread(aJSCallbackString, mServletPath,
					mPostList, this);
		}

		return aRetBool;
	}

	/**
	 * Numbers entries from 1 by the table size at insertion: into an empty table, a=1 goes under 1
	 * and b=2 under 2. Null entries are skipped. When posted, each entry is split at its first =,
	 * and one without = is sent as key=.
	 */
	private void save4PostRequest(final String aPostEntry,
			final Hashtable aPostList) {

		if (aPostEntry != null) {
			aPostList.put(new Integer(aPostList.size() + 1), aPostEntry);
		}
	}

	public void save4PostRequest(final String aPostEntry) {
		save4PostRequest(aPostEntry, mPostList);
	}

	/**
	 * Hashtable rejects a null name or value with an exception, which comes back as ERROR text; on
	 * success the stored value is read back.
	 */
	public String saveString(final String aName, final String aString) {

		try {
			mClipboard.put(aName, aString);
		}
		catch (Exception anEx) {
			return "ERROR " + anEx.toString();
		}

		return (String) mClipboard.get(aName);
	}

	/**
	 * Starts a GET of the URL from createRequestString on a new thread and returns true at once;
	 * the page later receives the callback string, -XX- and the reply.
	 */
	public boolean sendAsyncReqToServlet(final String aJSCallbackString,
			final String aClientCommand) {

		boolean aRetBool = true;

		if (aJSCallbackString == null || aJSCallbackString.length() <= 0 ||
				aClientCommand == null || aClientCommand.length() <= 0) {
			aRetBool = false;
		}
		else {

			new DocAppletServiceThread(aJSCallbackString, createRequestString(aClientCommand), this);

		}

		return aRetBool;
	}

	/**
	 * Runs on the caller's thread and discards the reply, so true only means both inputs were
	 * non-empty and a request was attempted. The session id is put in parentheses at the start of
	 * the text value, followed by the trace as given.
	 */
	private boolean sendTraceText2Server(final String aCmdString,
			final String aTrace) {
		boolean aRetBool = true;

		if (aCmdString == null || aCmdString.length() <= 0 ||
				aTrace == null ||
				aTrace.length() <= 0) {
			aRetBool = false;
		}
		else {

			final StringBuffer aStrBuff = new StringBuffer(mServletPath);

			if (mSessionID != null) {

				aStrBuff.append("cm");
				aStrBuff.append("=");
				aStrBuff.append(aCmdString);
				aStrBuff.append("&");

				aStrBuff.append("text");
				aStrBuff.append("=");
				aStrBuff.append("(");
				aStrBuff.append(mSessionID);
				aStrBuff.append(") - ");

				aStrBuff.append(aTrace);

				DocAppletServiceThread.sendRequest2Servlet(aStrBuff.toString());
			}
			else {
				aRetBool = false;
			}
		}

		return aRetBool;
	}

	public boolean sendPerformanceTraceText(final String aStringParam) {

		return sendTraceText2Server("performancetrace", aStringParam);
	}

	public boolean sendTraceText(final String aStringParam) {

		return sendTraceText2Server("trace", aStringParam);
	}

	public void setLanguage(final String aLanguage) {

		mLanguage = aLanguage;
		if (mLanguage == null) {
			mLanguage = new String("en");
		}
	}

	public void setLoginImplicit() {
		mLoginImplicit = true;
	}

	public void setServletPath(final String aServletName) {

		mServletPath = aServletName;
		if (mServletPath == null) {
			mServletPath = new String("");
		}
	}

	public void setSessionID(final String aSessionID) {

		mSessionID = aSessionID;
		if (mSessionID == null) {
			mSessionID = new String("unknown");
		}
	}

	/**
	 * Leaves the input unchanged when it or the sort order is null or empty.
	 */
	public String sortString(final String aStringParam,
			final String aSortOrder) {

		String aRetString = aStringParam;

		if (aRetString != null &&
				aRetString.length() > 0 &&
				aSortOrder != null &&
				aSortOrder.length() > 0) {
			aRetString = DocQuickStringSort.sort(aStringParam, aSortOrder);
		}

		return aRetString;
	}

	/**
	 * StringTokenizer drops empty pieces, so a=1&&b=2 yields two entries, not three.
	 */
	private void splitCommandList(final String aCommandList) {

		final StringTokenizer aTokenizer = new StringTokenizer(
				aCommandList,
				"&");

		while (aTokenizer.hasMoreTokens()) {
			save4PostRequest(aTokenizer.nextToken());
		}
	}

	public void startBackgroundThread(final String aJSCallbackId) {
		new DocAppletDelayThread(aJSCallbackId, this);
	}

	/**
	 * DocAppletDelayThread treats a negative wait as zero, and after the wait it calls the page
	 * function with the given id.
	 */
	public void startBackgroundThread(final String aJSCallbackString,
			final int aTime2wait) {
		new DocAppletDelayThread(aJSCallbackString, aTime2wait, this);
	}

	public long startTimer() {
		mTimerValue = System.currentTimeMillis();

		return mTimerValue;
	}

	/**
	 * Returns 0 when no timer runs, and resets the timer in every case, so a second stop gives 0;
	 * a start at 1000 ms and a stop at 1250 ms give 250.
	 */
	public long stopTimer(final boolean aTraceFlag) {

		final long aEndTime = System.currentTimeMillis();
		long aPassedTime = 0;

		if (mTimerValue != 0) {

			aPassedTime = aEndTime - mTimerValue; // in ms

			if (aTraceFlag) {
				final Long aValue = new Long(aPassedTime);
				trace("stopTimer: passed time (ms) = " + aValue.toString());
			}
		}

		mTimerValue = 0;

		return aPassedTime;
	}

	/**
	 * Measures like stopTimer but keeps the start time, so repeated calls report growing times
	 * from the same start.
	 */
	public long elapseTimer(final String aText, final boolean aTraceFlag) {

		final long aEndTime = System.currentTimeMillis();
		long aPassedTime = 0;

		if (mTimerValue != 0) {

			aPassedTime = aEndTime - mTimerValue; // in ms

			if (aTraceFlag) {
				final Long aValue = new Long(aPassedTime);
				trace(aText + " = " + aValue.toString() + "ms");
			}
		}

		return aPassedTime;
	}

	/**
	 * Posts a fresh table, so the shared mPostList is left untouched. The table holds the command,
	 * the optional parameters, sessionid and usingapplet, so it is never empty and
	 * postRequest2Servlet always sends. Reply lines come back joined without separators, or as
	 * AENN error text; a null command gives null.
	 */
	public String talkToServlet(final String aCommandItem,
			final String aParms) {

		String aRetString = null;

		if (aCommandItem != null) {

			final Hashtable aPostList = new Hashtable();
			final StringBuffer aStrBuff = new StringBuffer();

			save4PostRequest(aCommandItem, aPostList);

			if (aParms != null && aParms.length() > 0) {
				save4PostRequest(aParms, aPostList);
			}

			aStrBuff.append("sessionid");
			aStrBuff.append("=");
			aStrBuff.append(mSessionID);
			save4PostRequest(aStrBuff.toString(), aPostList);
			aStrBuff.setLength(0);

			aStrBuff.append("usingapplet");
			save4PostRequest(aStrBuff.toString(), aPostList);
			aStrBuff.setLength(0);

			aRetString = DocAppletServiceThread.postRequest2Servlet(
					mServletPath,
					aPostList);
		}

		return aRetString;
	}

	public void trace(final String aString) {
		System.out.println(aString);
	}
}
