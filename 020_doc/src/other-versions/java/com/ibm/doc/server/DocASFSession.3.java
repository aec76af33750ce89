/*
 * Holds one client's session state and turns its text commands into actions.
 * processStructureCommand either stores the value of a "key=value" setter in a field, or rewrites
 * an entry edit (delete, move, insert, copy, create) as a semicolon-separated instruction appended
 * to mLRRStructureChange. processSessionCommand maps a command to a number through
 * DocBasics.getIndexFromCommand and calls the matching handler. Several handlers read values left
 * by earlier setters and then clear them, so each setter must arrive before the session command
 * that uses it. The first session command that finds a JSESSIONID request attribute also records
 * it.
 */
package com.ibm.doc.server;

import com.ibm.doc.asf.DocASFRootObject;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.commons.logging.DocTracer;
import java.util.HashMap;

public class DocASFSession
{

	// Value of the JSESSIONID cookie, remembered on the first session command
	private String mJSESSIONIDCookieVal = null;

	// Values collected from structure commands like setSaveName=xxx.
	private String mSPSearchArguments = "";
	/**
	 * Accumulated entry-edit instructions; processStructureCommand only ever appends to this
	 * value.
	 */
	private String mLRRStructureChange = "";
	/**
	 * Whole text of the last command ending in "edit" or "reset". Commands 4, 32 and 33 require
	 * it, use it and clear it; command 34 reads it without checking or clearing.
	 */
	private String mEditSP = "";
	/**
	 * Key taken from "setgilkey=...", required and then cleared by session command 37.
	 */
	private String mCMDGILKEY = "";

	/**
	 * Save parameters. Commands 6, 8, 11 and 39 need a non-empty name and reset all four fields
	 * afterwards, whether the command succeeded or failed, so every save needs fresh setters.
	 */
	private String mLRRSaveName = "";
	private String mLRRSaveOwner = "";
	private String mLRRSaveSubject = "";
	private boolean mLRRSaveReplace = false;

	/**
	 * Printer settings, filled by setprintername, setprintertype and setcopies; a failed parse
	 * resets the field to "" or 0.
	 */
	private String mPrinterName = "";
	private String mPrinterType = "";
	private int mCopies = 0;
	/**
	 * Starts true, but any setprintactivated value other than Y (any case) turns it false, and so
	 * does a failed parse.
	 */
	private boolean mPrintActivated = true;
	private int mPrintDocPrint = 0;

	/**
	 * Mail settings; the strings start as null, but a failed parse resets them to "" rather than
	 * back to null.
	 */
	private boolean mMailActivated = false;
	private int mMailDocMail = 0;
	private String mMailSender = null;
	private String mMailRecipients = null;
	private String mMailCCs = null;
	private String mMailSubject = null;
	private int mMailFormatSelectedIndex = 0;
	private String mMailDocTemplateName = null;

	/**
	 * Filled by "refltd=..." and handed to processListOptParagraphs by session command 57.
	 */
	private String mRefLTDName = "";

	/**
	 * Set to true by any command beginning "setleaveterm", whatever value follows; commands 42,
	 * 43, 51, 55 and 56 pass it on to doLeaveTermIsTrueProcessing.
	 */
	private boolean mLeaveTerm = false;

	// Contains the host's return to the most recent command.
	private String mRecentHostMessage = null;

	// Contains the host's return code to the most recent host command. If mLeaveTerm is
	// "true", additional processing is done based on this RC. See doLeaveTermIsTrueProcessing().
	private int mRecentHostRC = 0;

	// Contains information if the current request forces a further request.
	private boolean mForceReload = false;

	// Contains the XML part of the search result.
	private String mXMLSearchResult = null;


	/* -- Member functions -- */

	// Processing commands that are basically structure commands like setSaveName=foobar .
	// They have no immediate impact on the command line, rather on the subsequent meaning of
	// commands. Returns "false" if the command is unknown or could not be parsed.
	private boolean processStructureCommand(String command)
	{
		// Matching uses the lower-cased copy, but values are cut from the original command, so a
		// value keeps its case. Each setter takes the text after the first '='. Example:
		// "setSaveName=Q3Report" has '=' at 11, so the name is "Q3Report". Without an '=', indexOf
		// gives -1, the cut starts at 0, and the whole command becomes the value.
		StringBuffer hlpStringBuffer = new StringBuffer();
		String hlpString = "";
		String hlpString2 = "";
		// A null command leaves hlpString empty, so no prefix, suffix or keyword test matches and
		// the method returns false.
		if (command != null) hlpString = command.toLowerCase();

		// The prefix setters are tested before the suffix and keyword tests, so
		// "setSaveName=myedit" is stored as a save name, not as an edit command.
		if (hlpString.startsWith("setgilkey")) {
			try {
				mCMDGILKEY = command.substring(hlpString.indexOf("=") + 1, hlpString.length());
				return true;
			}
			catch (Exception e) {
				setError(
					"DOC1119E",
					"DOC1104E",
					command,
					e.toString(),
					e,
					"processStructureCommand 1");
				mCMDGILKEY = "";
				return false;
			}
		}

		if (hlpString.startsWith("setsavename")) {
			try {
				mLRRSaveName = command.substring(hlpString.indexOf("=") + 1, hlpString.length());
				return true;
			}
			catch (Exception e) {
				setError(
					"DOC1119E",
					"DOC1141E",
					command,
					e.toString(),
					e,
					"processStructureCommand 2");
				mLRRSaveName = "";
				return false;
			}
		}

		// The check for "setsavename" comes first, and "setsaveowner" does not begin with that
		// prefix, so the two never shadow each other.
		if (hlpString.startsWith("setsaveowner")) {
			try {
				mLRRSaveOwner =
					command.substring(hlpString.indexOf("=") + 1, hlpString.length());
				return true;
			}
			catch (Exception e) {
				setError(
					"DOC1119E",
					"DOC1142E",
					command,
					e.toString(),
					e,
					"processStructureCommand 3");
				mLRRSaveOwner = "";
				return false;
			}
		}

		if (hlpString.startsWith("setsavesubject")) {
			try {
				mLRRSaveSubject =
					command.substring(hlpString.indexOf("=") + 1, hlpString.length());
				return true;
			}
			catch (Exception e) {
				setError(
					"DOC1119E",
					"DOC1142E",
					command,
					e.toString(),
					e,
					"processStructureCommand 4");
				mLRRSaveSubject = "";
				return false;
			}
		}

		// Only Y in either case sets replace; "setSaveReplace=yes" or an empty value clears it.
		if (hlpString.startsWith("setsavereplace")) {
			try {
				hlpString2 =
					command.substring(hlpString.indexOf("=") + 1, hlpString.length());
				if (hlpString2.equalsIgnoreCase("Y"))
					mLRRSaveReplace = true;
				else
					mLRRSaveReplace = false;
				return true;
			}
			catch (Exception e) {
				setError(
					"DOC1119E",
					"DOC1170E",
					command,
					e.toString(),
					e,
					"processStructureCommand 5");
				mLRRSaveReplace = false;
				return false;
			}
		}

		if (hlpString.startsWith("setprintername")) {
			try {
				mPrinterName =
					command.substring(hlpString.indexOf("=") + 1, hlpString.length());
				return true;
			}
			catch (Exception e) {
				setError(
					"DOC1119E",
					"DOC1104E",
					command,
					e.toString(),
					e,
					"processStructureCommand 6");
				mPrinterName = "";
				return false;
			}
		}

		if (hlpString.startsWith("setprintertype")) {
			try {
				mPrinterType =
					command.substring(hlpString.indexOf("=") + 1, hlpString.length());
				return true;
			}
			catch (Exception e) {
				setError(
					"DOC1119E",
					"DOC1104E",
					command,
					e.toString(),
					e,
					"processStructureCommand 6");
				mPrinterType = "";
				return false;
			}
		}

		// Integer.parseInt rejects a non-numeric value. "setCopies=2" stores 2. "setCopies=two"
		// records an error, resets the field to 0 and returns false.
		if (hlpString.startsWith("setcopies")) {
			try {
				mCopies =
					Integer.parseInt(
						command.substring(hlpString.indexOf("=") + 1, hlpString.length()));
				return true;
			}
			catch (Exception e) {
				setError(
					"DOC1119E",
					"DOC1104E",
					command,
					e.toString(),
					e,
					"processStructureCommand 7");
				mCopies = 0;
				return false;
			}
		}

		// The part after '=' is ignored, so "setLeaveTerm=N" still switches leave-term on.
		if (hlpString.startsWith("setleaveterm")) {
			try {
				mLeaveTerm = true;
				return true;
			}
			catch (Exception e) {
				setError(
					"DOC1119E",
					"DOC1104E",
					command,
					e.toString(),
					e,
					"processStructureCommand 8");
				mLeaveTerm = false;
				return false;
			}
		}

		if (hlpString.startsWith("setprintactivated")) {
			try {
				hlpString2 =
					command.substring(hlpString.indexOf("=") + 1, hlpString.length());
				// Upper-casing and then comparing with "Y" accepts exactly what
				// equalsIgnoreCase("Y") accepts in the setsavereplace branch.
				if (hlpString2.toUpperCase().equals("Y"))
					mPrintActivated = true;
				else
					mPrintActivated = false;
				return true;
			}
			catch (Exception e) {
				setError(
					"DOC1119E",
					"DOC1104E",
					command,
					e.toString(),
					e,
					"processStructureCommand 9");
				mPrintActivated = false;
				return false;
			}
		}

		if (hlpString.startsWith("setmailactivated")) {
			try {
				hlpString2 =
					command.substring(hlpString.indexOf("=") + 1, hlpString.length());
				if (hlpString2.toUpperCase().equals("Y"))
					mMailActivated = true;
				else
					mMailActivated = false;
				return true;
			}
			catch (Exception e) {
				setError(
					"DOC1119E",
					"DOC1104E",
					command,
					e.toString(),
					e,
					"processStructureCommand 10");
				mMailActivated = false;
				return false;
			}
		}

		// Like setcopies, a value that is not an integer becomes 0 and returns false after the
		// error is recorded.
		if (hlpString.startsWith("setprintdocprint")) {
			try {
				mPrintDocPrint =
					Integer.parseInt(
						command.substring(hlpString.indexOf("=") + 1, hlpString.length()));
				return true;
			}
			catch (Exception e) {
				setError(
					"DOC1119E",
					"DOC1104E",
					command,
					e.toString(),
					e,
					"processStructureCommand 11");
				mPrintDocPrint = 0;
				return false;
			}
		}
		if (hlpString.startsWith("setmaildocmail")) {
			try {
				mMailDocMail =
					Integer.parseInt(
						command.substring(hlpString.indexOf("=") + 1, hlpString.length()));
				return true;
			}
			catch (Exception e) {
				setError(
					"DOC1119E",
					"DOC1104E",
					command,
					e.toString(),
					e,
					"processStructureCommand 12");
				mMailDocMail = 0;
				return false;
			}
		}
		if (hlpString.startsWith("setmailsender")) {
			try {
				mMailSender = command.substring(hlpString.indexOf("=") + 1, hlpString.length());
				return true;
			}
			catch (Exception e) {
				setError(
					"DOC1119E",
					"DOC1104E",
					command,
					e.toString(),
					e,
					"processStructureCommand 13");
				mMailSender = "";
				return false;
			}
		}
		if (hlpString.startsWith("setmailrecipients")) {
			try {
				mMailRecipients =
					command.substring(hlpString.indexOf("=") + 1, hlpString.length());
				return true;
			}
			catch (Exception e) {
				setError(
					"DOC1119E",
					"DOC1104E",
					command,
					e.toString(),
					e,
					"processStructureCommand 14");
				mMailRecipients = "";
				return false;
			}
		}

		if (hlpString.startsWith("setmailccs")) {
			try {
				mMailCCs = command.substring(hlpString.indexOf("=") + 1, hlpString.length());
				return true;
			}
			catch (Exception e) {
				setError(
					"DOC1119E",
					"DOC1104E",
					command,
					e.toString(),
					e,
					"processStructureCommand 15");
				mMailCCs = "";
				return false;
			}
		}

		if (hlpString.startsWith("setmailsubject")) {
			try {
				mMailSubject =
					command.substring(hlpString.indexOf("=") + 1, hlpString.length());
				return true;
			}
			catch (Exception e) {
				setError(
					"DOC1119E",
					"DOC1104E",
					command,
					e.toString(),
					e,
					"processStructureCommand 16");
				mMailSubject = "";
				return false;
			}
		}

		// Tested before "setmaildoctemplatename"; the two prefixes differ after "setmail", so the
		// order does not decide the match.
		if (hlpString.startsWith("setmailformatselectedindex")) {
			try {
				mMailFormatSelectedIndex =
					Integer.parseInt(
						command.substring(hlpString.indexOf("=") + 1, hlpString.length()));
				return true;
			}
			catch (Exception e) {
				setError(
					"DOC1119E",
					"DOC1104E",
					command,
					e.toString(),
					e,
					"processStructureCommand 17");
				mMailFormatSelectedIndex = 0;
				return false;
			}
		}

		if (hlpString.startsWith("setmaildoctemplatename")) {
			try {
				mMailDocTemplateName =
					command.substring(hlpString.indexOf("=") + 1, hlpString.length());
				return true;
			}
			catch (Exception e) {
				setError(
					"DOC1119E",
					"DOC1104E",
					command,
					e.toString(),
					e,
					"processStructureCommand 18");
				mMailDocTemplateName = "";
				return false;
			}
		}

		// Unlike the setters, this prefix has no "set", so any command starting with "refltd" is
		// taken as a reference name.
		if (hlpString.startsWith("refltd")) {
			try {
				mRefLTDName = command.substring(hlpString.indexOf("=") + 1, hlpString.length());
				return true;
			}
			catch (Exception e) {
				setError(
					"DOC1119E",
					"DOC1104E",
					command,
					e.toString(),
					e,
					"processStructureCommand 19");
				mRefLTDName = "";
				return false;
			}
		}

		// The whole original command is kept for later session commands. The exact command
		// "lrrreset" also ends in "reset", but it is excluded here, matches none of the later
		// tests, and so returns false.
		if ((hlpString.endsWith("edit") || hlpString.endsWith("reset")) && !(hlpString
			.equalsIgnoreCase("lrrreset"))) {
			mEditSP = command;
			return true;
		}
		else if (hlpString.endsWith("delete")) {
			hlpStringBuffer.append("DELETEENTRY");
			hlpStringBuffer.append("(");
			hlpStringBuffer.append(command.substring(0, hlpString.lastIndexOf("delete") - 1));
			hlpStringBuffer.append(")");
			hlpStringBuffer.append(";");
		}
		else if (hlpString.indexOf("moveafter") > 0) {
			hlpStringBuffer.append("MOVEENTRY");
			hlpStringBuffer.append("(");
			hlpStringBuffer.append(command.substring(0, hlpString.indexOf("moveafter") - 1));
			hlpStringBuffer.append(")");
			hlpStringBuffer.append(";");
			hlpStringBuffer.append("AFTER");
			hlpStringBuffer.append("(");
			hlpStringBuffer.append(
				command.substring(
					hlpString.indexOf("moveafter") + new String("moveafter").length() + 1,
					command.length()));
			hlpStringBuffer.append(")");
			hlpStringBuffer.append(";");
			hlpStringBuffer.append("ENDMOVEENTRY");
			hlpStringBuffer.append("(");
			// The source key is written again inside ENDMOVEENTRY, so both ends of the move name
			// the same entry.
			hlpStringBuffer.append(command.substring(0, hlpString.indexOf("moveafter") - 1));
			hlpStringBuffer.append(")");
			hlpStringBuffer.append(";");
		}
		else if (hlpString.indexOf("movebefore") > 0) {
			hlpStringBuffer.append("MOVEENTRY");
			hlpStringBuffer.append("(");
			hlpStringBuffer.append(command.substring(0, hlpString.indexOf("movebefore") - 1));
			hlpStringBuffer.append(")");
			hlpStringBuffer.append(";");
			hlpStringBuffer.append("BEFORE");
			hlpStringBuffer.append("(");
			hlpStringBuffer.append(
				command.substring(
					hlpString.indexOf("movebefore") + new String("movebefore").length() + 1,
					command.length()));
			hlpStringBuffer.append(")");
			hlpStringBuffer.append(";");
			hlpStringBuffer.append("ENDMOVEENTRY");
			hlpStringBuffer.append("(");
			hlpStringBuffer.append(command.substring(0, hlpString.indexOf("movebefore") - 1));
			hlpStringBuffer.append(")");
			hlpStringBuffer.append(";");
		}
		else if (hlpString.indexOf("insertafter") > 0) {
			hlpStringBuffer.append("INSERTENTRY");
			hlpStringBuffer.append(";");
			hlpStringBuffer.append("AFTER");
			hlpStringBuffer.append("(");
			hlpStringBuffer.append(command.substring(0, hlpString.indexOf("insertafter") - 1));
			hlpStringBuffer.append(")");
			hlpStringBuffer.append(";");
			if (hlpString.indexOf("=") > 0) {
				hlpStringBuffer.append("GILKEY");
				hlpStringBuffer.append("(");
				hlpStringBuffer.append(command.substring(hlpString.indexOf("=") + 1, command.length()));
				hlpStringBuffer.append(")");
				hlpStringBuffer.append(";");
			}
			hlpStringBuffer.append("ENDINSERTENTRY");
			hlpStringBuffer.append(";");
		}

		else if (hlpString.indexOf("insertbefore") > 0) {
			hlpStringBuffer.append("INSERTENTRY");
			hlpStringBuffer.append(";");
			hlpStringBuffer.append("BEFORE");
			hlpStringBuffer.append("(");
			hlpStringBuffer.append(command.substring(0, hlpString.indexOf("insertbefore") - 1));
			hlpStringBuffer.append(")");
			hlpStringBuffer.append(";");
			if (hlpString.indexOf("=") > 0) {
				hlpStringBuffer.append("GILKEY");
				hlpStringBuffer.append("(");
				hlpStringBuffer.append(command.substring(hlpString.indexOf("=") + 1, command.length()));
				hlpStringBuffer.append(")");
				hlpStringBuffer.append(";");
			}
			hlpStringBuffer.append("ENDINSERTENTRY");
			hlpStringBuffer.append(";");
		}
		else if (hlpString.indexOf("copyafter") > 0) {
			hlpStringBuffer.append("INSERTENTRY");
			hlpStringBuffer.append(";");
			hlpStringBuffer.append("AFTER");
			hlpStringBuffer.append("(");
			hlpStringBuffer.append(command.substring(0, hlpString.indexOf("copyafter") - 1));
			hlpStringBuffer.append(")");
			hlpStringBuffer.append(";");
			if (hlpString.indexOf("=") > 0) {
				hlpStringBuffer.append("FROMCOORDINATES");
				hlpStringBuffer.append("(");
				hlpStringBuffer.append(command.substring(hlpString.indexOf("=") + 1, command.length()));
				hlpStringBuffer.append(")");
				hlpStringBuffer.append(";");
			}
			hlpStringBuffer.append("ENDINSERTENTRY");
			hlpStringBuffer.append(";");
		}
		else if (hlpString.indexOf("copybefore") > 0) {
			hlpStringBuffer.append("INSERTENTRY");
			hlpStringBuffer.append(";");
			hlpStringBuffer.append("BEFORE");
			hlpStringBuffer.append("(");
			hlpStringBuffer.append(command.substring(0, hlpString.indexOf("copybefore") - 1));
			hlpStringBuffer.append(")");
			hlpStringBuffer.append(";");
			if (hlpString.indexOf("=") > 0) {
				hlpStringBuffer.append("FROMCOORDINATES");
				hlpStringBuffer.append("(");
				hlpStringBuffer.append(command.substring(hlpString.indexOf("=") + 1, command.length()));
				hlpStringBuffer.append(")");
				hlpStringBuffer.append(";");
			}
			hlpStringBuffer.append("ENDINSERTENTRY");
			hlpStringBuffer.append(";");
		}
		else if (hlpString.indexOf("createafter") > 0) {
			hlpStringBuffer.append("CREATEENTRY");
			hlpStringBuffer.append(";");
			hlpStringBuffer.append("AFTER");
			hlpStringBuffer.append("(");
			hlpStringBuffer.append(
				command.substring(0, hlpString.indexOf("createafter") - 1));
			hlpStringBuffer.append(")");
			hlpStringBuffer.append(";");
			hlpStringBuffer.append("ENDCREATEENTRY");
			hlpStringBuffer.append(";");
		}
		else if (hlpString.indexOf("createbefore") > 0) {
			hlpStringBuffer.append("CREATEENTRY");
			hlpStringBuffer.append(";");
			hlpStringBuffer.append("BEFORE");
			hlpStringBuffer.append("(");
			hlpStringBuffer.append(
				command.substring(0, hlpString.indexOf("createbefore") - 1));
			hlpStringBuffer.append(")");
			hlpStringBuffer.append(";");
			hlpStringBuffer.append("ENDCREATEENTRY");
			hlpStringBuffer.append(";");
		}
		else
			return false;

		// replaceCHAR receives the built instruction with the "-" and "," pair. concat then gets
		// the earlier changes first and the new instruction second, so edits are kept in the order
		// they arrived.
		hlpString2 = replaceCHAR(hlpStringBuffer.toString(), "-", ",");
		mLRRStructureChange =
			concat(new String[] { mLRRStructureChange, hlpString2 });
		return true;
	}

	// Dispatches a session command to its handler.
	private void processSessionCommand(DocASFRootObject rootObj, String cmd, HashMap requestAttributes)
	{
		// -1 remains only if getIndexFromCommand is not reached; any number not listed below falls
		// through to the default branch.
		DocTracer tracer = DocTracer.getInstance();
		int commandNumber = -1;
		// The cookie is looked up only while none is stored, so a missing attribute is retried on
		// the next command, and a stored value is never replaced. requestAttributes must not be
		// null on that first lookup.
		if (mJSESSIONIDCookieVal == null) {
			tracer.traceUser(this, "<.> About to remember JESSIONID Cookie");
			String cookieValue = (String) requestAttributes.get("JSESSIONID");
			if (cookieValue != null) {
				mJSESSIONIDCookieVal = cookieValue;
				tracer.traceUser(
					this,
					"<.> JESSIONID Cookie rememered");
			}
			else
				tracer.traceUser(this, "<.> No Cookie found");
		}

		commandNumber = DocBasics.getIndexFromCommand(cmd, true);
		switch (commandNumber) {
			case 3 :
				{
					processMenuselect(rootObj);
					break;
				}
			case 4 :
				{
					// Needs a preceding command ending in "edit" or "reset". The field is cleared
					// on both the error path and the success path, so each fetch consumes one edit
					// command.
					if (mEditSP == null || mEditSP.length() == 0) {
						setError(
							"DOC1119E",
							"DOC1151E",
							cmd,
							"",
							null,
							"processSessionCommand 1");
						mEditSP = "";
						return;
					}
					processLrrgetsp(rootObj, mEditSP);
					mEditSP = "";
					break;
				}
			case 5 :
				{
					// The boolean arguments here match those used for the LRR object in commands
					// 18 and 19.
					implicitSave(rootObj, true, false);
					break;
				}
			case 6 :
				{
					// Without a save name, all four save fields are cleared and the method returns
					// before any save is attempted.
					if (mLRRSaveName == null || mLRRSaveName.length() == 0) {
						setError(
							"DOC1119E",
							"DOC1154E",
							cmd,
							"",
							null,
							"processSessionCommand 5");
						mLRRSaveName = "";
						mLRRSaveOwner = "";
						mLRRSaveSubject = "";
						mLRRSaveReplace = false;
						return;
					}
					explicitSave(rootObj, "LRR", "S");
					mLRRSaveName = "";
					mLRRSaveOwner = "";
					mLRRSaveSubject = "";
					mLRRSaveReplace = false;
					break;
				}
			case 7 :
				{
					processFinish(rootObj, "LRR");
					break;
				}
			case 8 :
				{
					// Resume is guarded by the same save-name check as the explicit saves, and it
					// clears the same fields afterwards.
					if (mLRRSaveName == null || mLRRSaveName.length() == 0) {
						setError(
							"DOC1119E",
							"DOC1154E",
							cmd,
							"",
							null,
							"processSessionCommand 4");
						mLRRSaveName = "";
						mLRRSaveOwner = "";
						mLRRSaveSubject = "";
						mLRRSaveReplace = false;
						return;
					}
					processLrrresume(rootObj, cmd);
					mLRRSaveName = "";
					mLRRSaveOwner = "";
					mLRRSaveSubject = "";
					mLRRSaveReplace = false;
					break;
				}
			case 10 :
				{
					processLrrreset(rootObj, cmd);
					break;
				}
			case 11 :
				{
					if (mLRRSaveName == null || mLRRSaveName.length() == 0) {
						setError(
							"DOC1119E",
							"DOC1154E",
							cmd,
							"",
							null,
							"processSessionCommand 6");
						mLRRSaveName = "";
						mLRRSaveOwner = "";
						mLRRSaveSubject = "";
						mLRRSaveReplace = false;
						return;
					}
					// Same guard and cleanup as command 6, but the save targets the "PaLi" object
					// instead of "LRR".
					explicitSave(rootObj, "PaLi", "S");
					mLRRSaveName = "";
					mLRRSaveOwner = "";
					mLRRSaveSubject = "";
					mLRRSaveReplace = false;
					break;
				}
			case 12 :
				{
					processFinish(rootObj, "PaLi");
					break;
				}
			case 13 :
				{
					processPreview(rootObj, "LRR");
					break;
				}
			case 14 :
				{
					processPreview(rootObj, "PaLi");
					break;
				}
			case 15 :
				{
					processQuickPreview(rootObj, "LRR");
					break;
				}
			case 16 :
				{
					processQuickPreview(rootObj, "PaLi");
					break;
				}
			case 18 :
				{
					// Before properties are read, each of the LRR and PaLi objects that
					// checkObject finds is saved implicitly, with true for LRR and false for PaLi.
					if (checkObject(rootObj, new String[] { "LRR" }) != null) {
						implicitSave(rootObj, true, false);
					}
					if (checkObject(rootObj, new String[] { "PaLi" })
						!= null) {
						implicitSave(rootObj, false, false);
					}
					processGetpropertiesByKey(rootObj, cmd);
					break;
				}
			case 19 :
				{
					if (checkObject(rootObj, new String[] { "LRR" }) != null) {
						implicitSave(rootObj, true, false);
					}
					if (checkObject(rootObj, new String[] { "PaLi" })
						!= null) {
						implicitSave(rootObj, false, false);
					}
					processGetpropertiesByCoor(rootObj, cmd);
					break;
				}
			case 20 :
				{
					processGethelp(rootObj, cmd);
					break;
				}
			case 21 :
				{
					processGetSPSearchParameters();
					break;
				}
			case 22 :
				{
					// Fails with DOC1176E when no search arguments are present; after a successful
					// list they are cleared, so each list request needs new arguments.
					if (mSPSearchArguments == null
						|| mSPSearchArguments.length() == 0) {
						setError("DOC1119E", "DOC1176E", "", "", null, "processSessionCommand 8");
						mSPSearchArguments = "";
						return;
					}
					processGetSPList();
					mSPSearchArguments = "";
					break;
				}
			case 28 :
				{
					processExit1();
					break;
				}
			case 29 :
				{
					processExit2();
					break;
				}
			case 32 :
				{
					if (mEditSP == null || mEditSP.length() == 0) {
						setError(
							"DOC1119E",
							"DOC1151E",
							cmd,
							"",
							null,
							"processSessionCommand 2");
						mEditSP = "";
						return;
					}
					// Same guard as command 4, but the stored edit command goes to the list
					// handler.
					processListgetsp(rootObj, mEditSP);
					mEditSP = "";
					break;
				}
			case 33 :
				{
					if (mEditSP == null || mEditSP.length() == 0) {
						setError(
							"DOC1119E",
							"DOC1151E",
							cmd,
							"",
							null,
							"processSessionCommand 3");
						mEditSP = "";
						return;
					}
					processGetStandaloneSP(rootObj, mEditSP);
					mEditSP = "";
					break;
				}
			case 34:
				{
					// Unlike commands 32 and 33, the stored edit command is passed unchecked, even
					// when empty, and is kept for later commands.
					processListgetLTD(rootObj, mEditSP);
					break;
				}
			case 35 :
				{
					processRetrieveSearchResult();
					break;
				}
			// Drops the stored XML search result and the reload flag together, so no stale result
			// is delivered.
			case 36 :
				{
					trace(new String[] { "Releasing stored search results." });
					mXMLSearchResult = null;
					mForceReload = false;
					break;
				}
			case 37 :
				{
					// The key set by setgilkey is consumed once; a second command 37 without a new
					// setgilkey fails with DOC1103E.
					if (mCMDGILKEY == null || mCMDGILKEY.length() == 0) {
						setError(
							"DOC1119E",
							"DOC1103E",
							cmd,
							"The GIL key is missing.",
							null,
							"processSessionCommand 9");
						mCMDGILKEY = "";
						return;
					}
					processCommandline(rootObj, mCMDGILKEY);
					mCMDGILKEY = "";
					break;
				}
			case 39 :
				{
					if (mLRRSaveName == null || mLRRSaveName.length() == 0) {
						setError(
							"DOC1119E",
							"DOC1154E",
							cmd,
							"",
							null,
							"processSessionCommand 7");
						mLRRSaveName = "";
						mLRRSaveOwner = "";
						mLRRSaveSubject = "";
						mLRRSaveReplace = false;
						return;
					}
					// Terminal save with mode "S", guarded and cleaned up like commands 6 and 11.
					explicitSave(rootObj, "Term", "S");
					mLRRSaveName = "";
					mLRRSaveOwner = "";
					mLRRSaveSubject = "";
					mLRRSaveReplace = false;
					break;
				}
			case 40 :
				{
					processQuickPreview(rootObj, "Term");
					break;
				}
			case 41 :
				{
					processPreview(rootObj, "Term");
					break;
				}
			case 42 :
				{
					// Mode "C" save with no save-name check. mRecentHostRC is read after
					// explicitSave returns and is passed on together with mLeaveTerm.
					explicitSave(rootObj, "Term", "C");
					doLeaveTermIsTrueProcessing(mRecentHostRC, mLeaveTerm, true, true);
					break;
				}
			case 43 :
				{
					// The print runs first, so the leave-term step sees whatever host return code
					// stands after printing.
					processImmediatePrint(rootObj, "Term");
					doLeaveTermIsTrueProcessing(mRecentHostRC, mLeaveTerm, true, true);
					break;
				}
			case 44 :
				{
					// Clears the reload flag and leaves a fixed host message, so the client is not
					// asked to reload.
					mForceReload = false;
					mRecentHostMessage = "Command not supported yet.";
					break;
				}
			case 51 :
				{
					// requestAttributes is passed on to the mail handler, then the leave-term step
					// runs as for save and print.
					processMailonly(rootObj, "Term", requestAttributes);
					doLeaveTermIsTrueProcessing(mRecentHostRC, mLeaveTerm, true, true);
					break;
				}
			case 55 :
				{
					// Save, then mail, then leave-term processing, in that order; the return code
					// seen is the one left after mailing.
					explicitSave(rootObj, "Term", "C");
					processMailonly(rootObj, "Term", requestAttributes);
					doLeaveTermIsTrueProcessing(mRecentHostRC, mLeaveTerm, true, true);
					break;
				}
			case 56 :
				{
					// Print, then mail, then leave-term processing, following the same pattern as
					// command 55.
					processImmediatePrint(rootObj, "Term");
					processMailonly(rootObj, "Term", requestAttributes);
					doLeaveTermIsTrueProcessing(mRecentHostRC, mLeaveTerm, true, true);
					break;
				}
			case 57 :
				{
					tracer.traceUser(
						this,
						"In DocASFSession processSessionCommand before processListOptParagraphs() mRefLTDName ="
							+ mRefLTDName);
					// Uses the name stored by the last "refltd=..." command, or "" if none
					// arrived; the field is not cleared afterwards.
					processListOptParagraphs(mRefLTDName);
					break;
				}
			case 58:
				{                               
				  processGetCmdSearchParameters();    
				
				  break;
				}
			default :
				{
					// The trace names both the raw command and its resolved number, which helps
					// tell an unknown command from a known one that no branch handles.
					tracer.traceError(
						this,
						"processSessionCommand() Default command  "
							+ cmd
							+ " with Number "
							+ commandNumber
							+ " could not be handled. ");
					setError("DOC1119E", "DOC1199E", cmd, "", null, "processSessionCommand 10");
					break;
				}
		}
	}

}
