package com.ibm.doc.server;
import com.ibm.doc.asf.DocASFReference;
import com.ibm.doc.asf.DocASFRootObject;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.NLSResourcePool;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.proxy.DocASFProxyBase;
import java.util.HashMap;
import java.util.Vector;

/**
 * Java class that represents an ASF session.
 */
public class DocASFSession {

	/** Contains the JSESSIONID cookie value. */
	private String mJSESSIONIDCookieVal = null;

	/**
	 * Entity that processes the communication with the proxy-application.
	 */
	private DocASFProxyBase mASFProxy = null;

	/**
	 * List of the top-level objects of the DocASFSession instance.
	 */
	private Vector mObjList = null;

	/** Arguments required before processGetSPList() is called. */
	private String mSPSearchArguments = "";
	/** Default language of the session. */
	private String mDefLanguage = DocBasics.DOC_LANG_2DIGIT[0];
	/** Current language of the session. */
	private String mCurLanguage = DocBasics.DOC_LANG_2DIGIT[0];

	/* for SP List processing */
	/** Soliciting paragraph key as it is needed in some calls. */
	private String mEditSP = "";

	/* for CMD Line processing */
	/** GIL key passed to the command line processing. */
	private String mCMDGILKEY = "";

	/*
	 * Variables for the lrr SAVE processing.
	 */
	/**
	 * Name of the lrr-object to be saved.
	 */
	private String mLRRSaveName = "";

	/**
	 * Source of mLRRSaveName for the save-with-replace commands 61, 62 and 63.
	 */
	private String dxbsaveName = "";
	/** Owner of the lrr-object to be saved. */
	private String mLRRSaveOwner = "";
	/** Subject of the lrr-object to be saved. */
	private String mLRRSaveSubject = "";
	/**
	 * Replace information of the lrr-object to be saved.
	 */
	private boolean mLRRSaveReplace = false;

	/**
	 * Together with mLeaveTerm, chooses the save mode of Leave + Save; while false, the mode is
	 * always 0.
	 */
	private boolean mAlternateTermination = false;

	/**
	 * Name of the referenced LTD, used for the optional paragraph list.
	 */
	private String mRefLTDName = "";

	/**
	 * Button code of the current request.
	 */
	private String buttonCode = "";

	/**
	 * Set to true if the term is to be left after the current processing.
	 */
	private boolean mLeaveTerm = false;

	/** Used to force a save and exit */
	private boolean saveAndExit = false;

	/*
	 * Variables for the unique objects handling
	 */
	/**
	 * Variable set to true if a one-time object (InRe, Help, Info, and Prop) is being returned.
	 */
	private boolean mOneTimeObject = false;

	/**
	 * Set to true if an ATD to be processed is recognised.
	 */
	private boolean mATDprocessing = false;

	/*
	 * Variables to keep responses from the host
	 */
	/**
	 * Message from the host to be sent in the next response.
	 */
	private String mRecentHostMessage = null;
	/**
	 * Return Code from the host.
	 */
	private int mRecentHostRC = 0;
	/**
	 * Flag that is set to true if the client has to reload after the current request.
	 */
	private boolean mForceReload = false;

	/**
	 * While true, processMenuselect does not add the generated object to mObjList.
	 */
	private boolean mError = false;

	/**
	 * Released by command 36, which also turns mForceReload off.
	 */
	private String mXMLSearchResult = null;

	/**
	 * Process for a given ServerRequest command that has been determined.
	 */
	private void processSessionCommand(DocASFRootObject docasfroot, String command, HashMap mProxyMap) {
		// Get the tracer singleton
		DocTracer docTracer = DocTracer.getInstance();

		String unresolvedLTDKey = null;
		int position = -1;

		// Store the button code of the request.
		rememberButtonCode(command, mProxyMap);

		/*
		 * Cookie handling: if a cookie comes, then we remember its value in this Session object.
		 */
		/* Start Cookie */
		if (mJSESSIONIDCookieVal == null) {
			docTracer.traceUser(this, "<.> About to remember JESSIONID Cookie");
			// Only the first JSESSIONID value is kept; once it is set, this block is skipped and
			// later values in the map are ignored.
			String cookie = (String) mProxyMap.get("JSESSIONID");
			if (cookie != null) {
				mJSESSIONIDCookieVal = cookie;
				docTracer.traceUser(this, "<.> JESSIONID Cookie rememered");
			} else {
				docTracer.traceUser(this, "<.> No Cookie found");
			}
		} /* End Cookie */

		/*
		 * Now we know, what to do. Dispatch depending on the command.
		 */
		int cmdID = DocBasics.getIndexFromCommand(command, true);

		// Command IDs come from DocBasics.getIndexFromCommand; any ID without a case falls to the
		// default and is reported as DOC1199E.
		switch (cmdID) {

		case 3: // Menuselect
			processMenuselect(docasfroot);
			break;
		case 20: // Gethelp
			processGethelp(docasfroot, command);
			break;
		// Like the other one-shot fields below, mEditSP is set by an earlier request and required
		// here. It is emptied both after use and on the error path, so a later command never
		// reuses it.
		case 33: // Getstandalonesp
			if (mEditSP == null || mEditSP.length() == 0) {
				setError("DOC1119E", "DOC1151E", command, "", null, "processSessionCommand 3");
				mEditSP = "";
				return;
			}
			processGetStandaloneSP(docasfroot, mEditSP);
			mEditSP = "";
			break;
		case 19: // Getpropertiesbycoor
			// A pending LRR is saved before the properties are fetched, then a pending PaLi; the
			// second argument is true only for the LRR.
			if (checkObject(docasfroot, new String[] { "LRR" }) != null)
				implicitSave(docasfroot, true, false);
			if (checkObject(docasfroot, new String[] { "PaLi" }) != null)
				implicitSave(docasfroot, false, false);
			processGetpropertiesByCoor(docasfroot, command);
			break;
		case 41: // Preview Term

			processPreview(docasfroot, "Term");
			break;
		case 14: // Preview PaLi
			processPreview(docasfroot, "PaLi");
			break;
		case 40: // Quickpreview Term

			processQuickPreview(docasfroot, "Term");
			break;
		case 16: // Quickpreview Pali
			processQuickPreview(docasfroot, "PaLi");
			break;
		case 42: // Leave + Save
			// saveMode is 0 when mAlternateTermination is false, 2 when it and mLeaveTerm are both
			// true, and 1 when only mAlternateTermination is true.
			int saveMode = 0;
			if (mAlternateTermination) {
				if (mLeaveTerm) {
					saveMode = 2;
				} else {
					saveMode = 1;
				}
			}
			explicitSave(docasfroot, "Term", "C", false, saveMode);
			/*
			 * depending on the mLeaveTerm state, the active objects are removed
			 */
			docTracer.traceUser(this,
					"aProcess Test Test !!" + "!" + " mRecentHostRC = " + mRecentHostRC + " mLeaveTerm = " + mLeaveTerm);
			// Runs after explicitSave, so mRecentHostRC holds that save's return code when the
			// objects are removed.
			doLeaveTermIsTrueProcessing(mRecentHostRC, mLeaveTerm, true, true);
			break;
		case 7: // Finish LRR
			processFinish(docasfroot, "LRR");
			break;
		case 12: // Finish PaLi
			processFinish(docasfroot, "PaLi");
			break;
		case 64: // Finish Atdp
			processFinish(docasfroot, "Atdp");
			break;
		case 28: // Exit
			processExit1();
			break;
		case 29: // Exit
			processExit2();
			break;
		case 15: // Quickpreview LRR
			processQuickPreview(docasfroot, "LRR");
			break;

		case 13: // Preview LRR
			processPreview(docasfroot, "LRR");
			break;
		case 10: // Reset
			processLrrreset(docasfroot, command);
			break;

		// Resume also requires the save name; all four save fields are reset whether resume runs
		// or the name is missing.
		case 8: // resume
			if (mLRRSaveName == null || mLRRSaveName.length() == 0) {
				setError("DOC1119E", "DOC1154E", command, "", null, "processSessionCommand 4");
				mLRRSaveName = "";
				mLRRSaveOwner = "";
				mLRRSaveSubject = "";
				mLRRSaveReplace = false;
				return;
			}
			processLrrresume(docasfroot, command);
			mLRRSaveName = "";
			mLRRSaveOwner = "";
			mLRRSaveSubject = "";
			mLRRSaveReplace = false;
			break;
		case 32: // Listgetsp
			if (mEditSP == null || mEditSP.length() == 0) {
				setError("DOC1119E", "DOC1151E", command, "", null, "processSessionCommand 2");
				mEditSP = "";
				return;
			}
			processListgetsp(docasfroot, mEditSP);
			// reset mEditSP after processing
			mEditSP = "";

			break;
		case 34: // Listgetltd
			processListgetLTD(docasfroot, mEditSP);
			break;

		case 4: // Lrrgetsp
			if (mEditSP == null || mEditSP.length() == 0) {
				setError("DOC1119E", "DOC1151E", command, "", null, "processSessionCommand 1");
				mEditSP = "";
				return;
			}
			processLrrgetsp(docasfroot, mEditSP);
			// reset mEditSP after processing
			mEditSP = "";

			break;
		// -------- SPList commands
		case 21: // Getspsearchparameters
			processGetSPSearchParameters();
			break;
		case 22: // Getsplist
			if (mSPSearchArguments == null || mSPSearchArguments.length() == 0) {
				// The search arguments must have been set by an earlier request; this error passes
				// an empty command.
				setError("DOC1119E", "DOC1176E", "", "", null, "processSessionCommand 8");
				mSPSearchArguments = "";
				return;
			}
			processGetSPList();
			// reset mSPSearchArguments after processing
			mSPSearchArguments = "";
			break;

		// -------- LRRSave commands
		case 11: // Save PaLi
			if (mLRRSaveName == null || mLRRSaveName.length() == 0) {
				setError("DOC1119E", "DOC1154E", command, "", null, "processSessionCommand 6");
				mLRRSaveName = "";
				mLRRSaveOwner = "";
				mLRRSaveSubject = "";
				mLRRSaveReplace = false;
				return;
			}
			explicitSave(docasfroot, "PaLi", "S", false, 0);

			// reset mLRRSaveName after processing
			mLRRSaveName = "";
			mLRRSaveOwner = "";
			mLRRSaveSubject = "";
			mLRRSaveReplace = false;
			break;
		case 6: // Save LRR
			/*
			 * Name has been set previously?
			 */
			if (mLRRSaveName == null || mLRRSaveName.length() == 0) {
				setError("DOC1119E", "DOC1154E", command, "", null, "processSessionCommand 5");
				mLRRSaveName = "";
				mLRRSaveOwner = "";
				mLRRSaveSubject = "";
				mLRRSaveReplace = false;
				return;
			}
			explicitSave(docasfroot, "LRR", "S", false, 0);

			// Called after the save, so the objects are removed only if saveAndExit was set and
			// the save's return code is below 8.
			processSaveExit(mRecentHostRC, saveAndExit, true, true);

			// reset mLRRSaveName after processing
			mLRRSaveName = "";
			mLRRSaveOwner = "";
			mLRRSaveSubject = "";
			mLRRSaveReplace = false;
			break;
		case 5: // Save
			implicitSave(docasfroot, true, false);
			break;
		case 61: // Save LRR with replace
			// The replace commands take their name from dxbsaveName and make no empty-name check,
			// unlike Save LRR, Save PaLi and Save Term.
			mLRRSaveName = dxbsaveName;
			mLRRSaveReplace = true;
			explicitSave(docasfroot, "LRR", "S", true, 0);
			break;
		case 63: // Save Term with replace
			mLRRSaveName = dxbsaveName;
			mLRRSaveReplace = true;
			explicitSave(docasfroot, "Term", "S", true, 0);
			break;

		case 62: // Save PaLi with replace
			mLRRSaveName = dxbsaveName;
			mLRRSaveReplace = true;
			explicitSave(docasfroot, "PaLi", "S", true, 0);
			break;
		case 43: // print
			processImmediatePrint(docasfroot, "Term");
			doLeaveTermIsTrueProcessing(mRecentHostRC, mLeaveTerm, true, true);
			break;
		case 56: // print and mail
			// Print runs before mail, and the leave step follows both.
			processImmediatePrint(docasfroot, "Term");
			processMailonly(docasfroot, "Term", mProxyMap);
			doLeaveTermIsTrueProcessing(mRecentHostRC, mLeaveTerm, true, true);
			break;
		case 51: // Mail only
			processMailonly(docasfroot, "Term", mProxyMap);
			doLeaveTermIsTrueProcessing(mRecentHostRC, mLeaveTerm, true, true);
			break;

		case 55: // Save and Mail
			// Saves with mode "C" and save mode 0 before mailing, whatever mAlternateTermination
			// holds.
			explicitSave(docasfroot, "Term", "C", false, 0);
			processMailonly(docasfroot, "Term", mProxyMap);
			doLeaveTermIsTrueProcessing(mRecentHostRC, mLeaveTerm, true, true);
			break;

		case 39: // Save Term
			if (mLRRSaveName == null || mLRRSaveName.length() == 0) {
				setError("DOC1119E", "DOC1154E", command, "", null, "processSessionCommand 7");
				mLRRSaveName = "";
				mLRRSaveOwner = "";
				mLRRSaveSubject = "";
				mLRRSaveReplace = false;
				return;
			}
			explicitSave(docasfroot, "Term", "S", false, 0);
			// reset mLRRSaveName after processing
			mLRRSaveName = "";
			mLRRSaveOwner = "";
			mLRRSaveSubject = "";
			mLRRSaveReplace = false;
			break;
		case 37: // Cmd L Line
			if (mCMDGILKEY == null || mCMDGILKEY.length() == 0) {
				setError("DOC1119E", "DOC1103E", command, "The GIL key is missing.", null, "processSessionCommand 9");
				mCMDGILKEY = "";
				return;
			}
			processCommandline(docasfroot, mCMDGILKEY);
			// reset mCMDGILKEY after processing
			mCMDGILKEY = "";
			break;
		// Same implicit saves, in the same order, as Getpropertiesbycoor.
		case 18: // Getpropertiesbykey
			if (checkObject(docasfroot, new String[] { "LRR" }) != null)
				implicitSave(docasfroot, true, false);
			if (checkObject(docasfroot, new String[] { "PaLi" }) != null)
				implicitSave(docasfroot, false, false);
			processGetpropertiesByKey(docasfroot, command);
			break;
		case 35: // Retrieve the previously processed search result
			processRetrieveSearchResult();
			break;
		case 36: // Delete the previously processed search result
			trace(new String[] { "Releasing stored search results." });
			mXMLSearchResult = null;
			mForceReload = false;
			break;
		case 58: // Get the search parameter for the next search-try
			processGetCmdSearchParameters();
			break;
		case 57: // Get the optional paragraphs
			docTracer.traceUser(this,
					"In DocASFSession processSessionCommand before processListOptParagraphs() mRefLTDName =" + mRefLTDName);
			processListOptParagraphs(mRefLTDName);
			break;
		case 44: // not supported yet
			mForceReload = false;
			mRecentHostMessage = "Command not supported yet.";
			break;

		default:
			docTracer.traceError(this, "processSessionCommand() Default command  " + command + " with Number " + cmdID
					+ " could not be handled. ");
			setError("DOC1119E", "DOC1199E", command, "", null, "processSessionCommand 10");
			break;
		}
	}

	/**
	 * Removes the active objects after the term has been left, if the last host return code allows it.
	 */
	private void doLeaveTermIsTrueProcessing(int mCode, boolean leaveTerm, boolean forReload, boolean toDelete) {
		// The flag is cleared and mForceReload set before the return code is checked, so with a
		// code of 8 or more the leave request is still used up while the active objects stay in
		// mObjList. mObjList must have been assigned by then, as it starts out null.
		if (leaveTerm) {
			mLeaveTerm = false;
			mForceReload = forReload;
			/*
			 * Remember that in this case mRecentHostRC is the return code from the last called function!
			 */
			if (mCode < 8) {
				// Codes below 8, for example 0 or 4, delete the active objects; 8 and above keep
				// them. Callers pass mRecentHostRC, so this must run after the host call whose
				// code should count.
				DocTracer.getInstance().traceUser(this, "doLeaveTermIsTrueProcessing() Before deleteActiveLRRObjects()");
				if (mObjList.size() > 0)
					deleteActiveLRRObjects(toDelete, "doLeaveTermIsTrueProcessing()");
				DocTracer.getInstance().traceUser(this, "doLeaveTermIsTrueProcessing() After  deleteActiveLRRObjects()");
			}
		}
	}

	private void processSaveExit(int mCode, boolean saveExit, boolean forReload, boolean toDelete) {
		// Only the saveAndExit field decides, the flag passed in is not evaluated
		if (saveAndExit) {
			// Reset only when it was set, so one request to save and exit covers a single save.
			saveAndExit = false;
			mForceReload = forReload;
			/*
			 * Remember that in this case mRecentHostRC is the return code from the last called function!
			 */
			if (mCode < 8) {
				// Same threshold as doLeaveTermIsTrueProcessing: objects are deleted only for a
				// code below 8.
				DocTracer.getInstance().traceUser(this, "processSaveExit() Before deleteActiveLRRObjects()");
				if (mObjList.size() > 0)
					deleteActiveLRRObjects(toDelete, "processSaveExit()");
				DocTracer.getInstance().traceUser(this, "processSaveExit() After  deleteActiveLRRObjects()");
			}
		}
	}

	// ******************************************************************
	// Implementation for Menu Select
	// ******************************************************************

	/**
	 * Processes a MenuSelect request from an ASF client. Retrieves the selected object from the proxy and adds it to
	 * the current Asf Session.
	 *
	 * @param activeObject
	 *          the active object holding the selected menu entry.
	 */
	public void processMenuselect(DocASFRootObject activeObject) {
		String gil_key_of_object = "";
		String XMLTag_of_object = "";
		String current_request_string = "";
		String newLRRXMLStream = null;

		// Retrieve the information of the selected object: //
		// the gil_key_of_object ...
		// the XMLTag_of_object ...
		XMLTag_of_object = activeObject.getXMLTagOfSelectedObj();
		gil_key_of_object = activeObject.getGILKeyOfSelectedObj();

		// Both the tag and the GIL key must be non-empty; otherwise no proxy call is made.
		if (gil_key_of_object == null || XMLTag_of_object == null || gil_key_of_object.length() == 0
				|| XMLTag_of_object.length() == 0) {
			setError("DOC1119E", "DOC1111E", "", "", null, "processMenuselect 1");
			return;
		}

		trace(new String[] { "Selected menu entry: GILkey=", gil_key_of_object, " XMLTag=", XMLTag_of_object });

		/* Call the proxy function to retrieve the object in XML-format ... */
		try {
			// set the Button Code to the proxy
			setProxyButtonCode(mASFProxy, buttonCode, "processMenuSelect 1");

			if (XMLTag_of_object.equalsIgnoreCase("ATDR")) { // Call Process ATD
				trace(new String[] { "Processing ATD with GIL key ", gil_key_of_object, "." });
				newLRRXMLStream = mASFProxy.getXMLStreamFromProcessATD(gil_key_of_object, mCurLanguage);

				/* Set properties retrieved from the proxy (if the proxy was used) */
				proxy2returnMap();

				/* Remember possible message from proxy */
				retrieveHostMessage();

				/* result probably a LRR: force reload */
				mForceReload = true;
			} else if (XMLTag_of_object.equalsIgnoreCase("LTDR")) {

				trace(new String[] { "Getting LRR from LTD key ", gil_key_of_object, "." });
				newLRRXMLStream = mASFProxy.getXMLStreamFromLTDKey(gil_key_of_object, mCurLanguage);

				/* Set properties retrieved from the proxy (if the proxy was used) */
				proxy2returnMap();

				/* Remember possible message from proxy */
				retrieveHostMessage();

				/* result probably a LRR: force reload */
				mForceReload = true;
			} else {
				/* handle special case of one-time objects (InRe) separately */
				if (XMLTag_of_object.equalsIgnoreCase("InRe")) {
					// Set before the fetch; it is reset below if no data comes back.
					mOneTimeObject = true;
				}

				trace(new String[] { "Getting object with GIL key ", gil_key_of_object, "." });
				newLRRXMLStream = mASFProxy.getXMLStreamFromGILKey(gil_key_of_object, mCurLanguage);

				/* Set properties retrieved from the proxy (if the proxy was used) */
				proxy2returnMap();

				/* Remember possible message from proxy */
				retrieveHostMessage();

				/* result probably a LRR: force reload */
				mForceReload = true;
			}
		} catch (Exception e) {
			setError("DOC1117E", "DOC1134E", gil_key_of_object, e.toString(), e, "processMenuselect 2");
			return;
		}

		// An empty result is not treated as an error. When the proxy reports ATD processing (value
		// 1), only mATDprocessing is set and mForceReload keeps the true set above. Otherwise the
		// reload is cancelled and an InRe flag is undone.
		if (newLRRXMLStream == null || newLRRXMLStream.length() < 1) {
			if (mASFProxy.getATDProcessing() == 1) {
				mATDprocessing = true;
			} else {
				mForceReload = false;
				// reset one-time object flag, if necessary
				if (XMLTag_of_object.equalsIgnoreCase("InRe"))
					mOneTimeObject = false;
			}
			return;
		}

		/* and construct the XML-object from the XML stream */
		if (newLRRXMLStream != null && newLRRXMLStream.length() > 0) {
			mForceReload = true;
			if (XMLTag_of_object.equalsIgnoreCase("InRe")) {
				setOneTimeObject("Info", newLRRXMLStream);
			} else {
				// Reassigns the parameter only; the caller's reference still holds the menu
				// object.
				activeObject = generateXMLObject(newLRRXMLStream);

				// check for a rescan if an LTD was requested
				if (XMLTag_of_object.equalsIgnoreCase("LTDR")) {
					// Only objects requested through an LTD are checked for a rescan.
					activeObject.checkRescanRequired();
				}

				// objects are only added to the ASFSession when no error occurred
				if (!mError)
					mObjList.add(activeObject);
			}
		}
	}

	// ******************************************************************
	// Implementation for Gethelp
	// ******************************************************************
	/**
	 * Processes a XML request "Gethelp". The GIL key of the help record is determined from the coordinates, the help
	 * record is requested from the proxy as an XML stream and stored as a one-time object.
	 */
	public void processGethelp(DocASFRootObject activeObject, String coordinates) {

		// For lsp coordinates the key is the text between the prefix and the first hyphen, so
		// "lspAB-3" gives "AB"; these coordinates must contain a hyphen after the prefix.
		String gilKeyToSP = "";
		String helpLanguage = "";
		String helpGILKey = "";
		String newLRRXMLStream = null;
		String errCode = "";

		/* Lower case copy of the coordinates, used for the prefix checks */
		String lowerCoordinates = coordinates.toLowerCase();
		/*
		 * The compact function uses coordinates with special prefixes.
		 */

		if (lowerCoordinates.startsWith("fsn") || lowerCoordinates.startsWith("lpp")
				|| lowerCoordinates.startsWith("app")
				|| lowerCoordinates.startsWith("lsp")) {
			/* The case of a section number, a listparagraph, or SP */
			if (lowerCoordinates.startsWith("lsp")) {
				/*
				 * Remove the prefix and the section coordinates that follow the first hyphen.
				 */
				gilKeyToSP = concat(new String[] { coordinates
						.substring("lsp".length(), coordinates.indexOf("-")) });
			} else {
				/* The case of a section number or a listparagraph */
				/*
				 * mCurLanguage is set to 2-Digit-mode, which makes trouble here. Set the 3-digit-language.
				 */
				helpLanguage = DocBasics.get3DigitLang(mCurLanguage);
				// Falls back from the current to the default language, then to the first entry of
				// DOC_LANG_3DIGIT, whenever get3DigitLang gives null.
				if (helpLanguage == null) {
					helpLanguage = DocBasics.get3DigitLang(mDefLanguage);
				}
				if (helpLanguage == null) {
					helpLanguage = DocBasics.DOC_LANG_3DIGIT[0];
				}
				// For fsn, lpp and app the key is the 3-digit language followed by the coordinates
				// up to the first hyphen, prefix included: language L and "fsn12-3" give L +
				// "fsn12". Without a hyphen, substring throws and DOC1112E is set.
				try {
					gilKeyToSP = concat(new String[] { helpLanguage,
							coordinates.substring(0, coordinates.indexOf("-")) });
				} catch (Exception e) {
					setError("DOC1119E", "DOC1112E", coordinates, e.toString(), e, "processGethelp 1");
					return;
				}
			}
		} else {
			/* The case of non-list paragraph */
			/* Determination of the GILKey of the object found by the Coordinates */
			try {
				// For a root coordinate on an LRR or PaLi, help comes from the LTD name of its
				// reference; any other root object uses its own GIL key.
				if (lowerCoordinates.startsWith("root")) {
					String ordinal_string = activeObject.getASFObjectTagName();
					if (ordinal_string.equalsIgnoreCase("LRR")
							|| ordinal_string.equalsIgnoreCase("PaLi")) {
						/* Get the reference of the root object */
						DocASFReference ref = activeObject.getASFObjectReference();
						if (ref == null) {
							setError("DOC1119E", "DOC1152E", coordinates, "The ASF object reference of the active LRR is null!",
									null, "processGethelp 2");
							return;
						}
						/*
						 * Request help record with the LTD-Key from the ASF object reference.
						 */
						gilKeyToSP = ref.getLTDName();
					} else {
						/* Use the GILKey of the active object ... */
						gilKeyToSP = activeObject.getASFObjectGILKey();
					}
				} else {
					/* ... Determine the GILKey of the object at the coordinates */
					gilKeyToSP = activeObject.getGILKeyByCoordinates(coordinates);
				}
			} catch (Exception e) {
				setError("DOC1119E", "DOC1112E", coordinates, e.toString(), e, "processGethelp 3");
				return;
			}
		}

		/* check if we know a help-record for the gilKeyToSP */
		if (gilKeyToSP == null || gilKeyToSP.length() == 0) {
			// An empty key makes no proxy call and leaves mForceReload unchanged; only the
			// DOC1146E text is returned.
			trace(new String[] { "GIL key is null or empty. No help information available." });
			// We should inject a message
			NLSResourcePool nlsPool = NLSResourcePool.getInstance();
			if (nlsPool != null) {
				mRecentHostMessage = nlsPool.getMessage("DOC1146E");
			} else {
				mRecentHostMessage = "No help information available.";
			}
			return;
		}
		/* Send the request with the determined GILKey to the proxy */
		if (lowerCoordinates.startsWith("fsn")
				|| lowerCoordinates.startsWith("lpp")
				|| lowerCoordinates.startsWith("app")) {
			// fsn, lpp and app coordinates are looked up by GIL key; all others, lsp included, go
			// through getXMLStreamFromHelpKey.
			try {
				trace(new String[] { "Requesting help record with the GIL key ", gilKeyToSP, "." });
				/* set the Button Code to the proxy */
				setProxyButtonCode(mASFProxy, buttonCode, "processGethelp 1");

				newLRRXMLStream = mASFProxy.getXMLStreamFromGILKey(gilKeyToSP, mCurLanguage);

				/* Set properties retrieved from the proxy (if the proxy was used) */
				proxy2returnMap();

				/* Remember possible message from proxy */
				retrieveHostMessage();

				/* result probably a LRR: force reload */
				mForceReload = true;
			} catch (Exception e) {
				setError("DOC1117E", "DOC1134E", gilKeyToSP, e.toString(), e, "processGethelp 4");
				return;
			}
		} else {
			try {
				// lsp and root coordinates are requested without asking the object whether help
				// exists at those coordinates.
				if (!lowerCoordinates.startsWith("lsp") && !lowerCoordinates.startsWith("root")
						&& !activeObject.isHelpAvailableByCoordinates(coordinates)) {
					trace(new String[] { "No help available for GIL key ", gilKeyToSP, "." });
					newLRRXMLStream = null;
					NLSResourcePool nlsPool = NLSResourcePool.getInstance();
					if (nlsPool != null) {
						mRecentHostMessage = nlsPool.getMessage(mCurLanguage, "DOC1146E");
					} else {
						mRecentHostMessage = "No help information available.";
					}
				} else {
					trace(new String[] { "Requesting help for Help key ", gilKeyToSP, "." });

					/* set the Button Code to the proxy */
					setProxyButtonCode(mASFProxy, buttonCode, "processGethelp 2");

					newLRRXMLStream = mASFProxy.getXMLStreamFromHelpKey(gilKeyToSP, mCurLanguage);

					/* Set properties retrieved from the proxy (if the proxy was used) */
					proxy2returnMap();

					/* Remember possible message from proxy */
					retrieveHostMessage();

					/* result probably a LRR: force reload */
					mForceReload = true;
				}
			} catch (Exception e) {
				setError("DOC1117E", "DOC1140E", gilKeyToSP, e.toString(), e, "processGethelp 5");
				return;
			}
		}

		// A non-zero host return code discards even a non-empty stream, so no Help object is
		// stored and no reload is forced.
		if (newLRRXMLStream == null || newLRRXMLStream.length() <= 0 || mASFProxy.getHostRC() != 0) {
			mForceReload = false;
			return;
		}

		/* Store the help record as a one-time object */
		setOneTimeObject("Help", newLRRXMLStream);
		return;
	}

	// ******************************************************************
	// Implementation for Getpropertiesbykey
	// ******************************************************************
	public void processGetpropertiesByKey(DocASFRootObject activeObject, String coordinates) {
		String errCode = "";
		String newLRRXMLStream = null;
		String plain_key_of_object = "";
		String params2passed = "";
		StringBuffer cmdline = new StringBuffer();
		String mGetPropertiesList = "";
		DocTracer tracer = DocTracer.getInstance();
		tracer.traceUser(this, "processGetpropertiesByKey() started");

		/* Build the properties request from the key and its parameters */
		try {
			// Coordinates are cut at the last hyphen, then at the last comma. For example,
			// "K1,P1-7" gives key "K1", params "P1" and the request
			// GETPROPERTIES;GILKEY('K1',P1);ENDGETPROPERTIES;. If the hyphen or comma is missing,
			// substring throws and DOC1179E is set.
			String keyAndParams = coordinates.substring(0, coordinates.lastIndexOf("-"));
			plain_key_of_object = keyAndParams.substring(0, keyAndParams.lastIndexOf(","));
			params2passed = keyAndParams.substring(keyAndParams.lastIndexOf(",") + 1, keyAndParams.length());
			cmdline.append("GETPROPERTIES;");
			cmdline.append("GILKEY");
			cmdline.append("(");
			cmdline.append("'");
			cmdline.append(plain_key_of_object);
			cmdline.append("'");
			cmdline.append(",");
			cmdline.append(params2passed);
			cmdline.append(")");
			cmdline.append(";");
			cmdline.append("ENDGETPROPERTIES;");

		} catch (Exception e) {
			setError("DOC1119E", "DOC1179E", coordinates, e.toString(), e, "processGetpropertiesByKey 1");
			return;
		}

		/* Send the request to the proxy */
		try {
			trace(new String[] { "Requesting properties with the arguments ", cmdline.toString(), "." });
			setProxyButtonCode(mASFProxy, buttonCode, "processGetpropertiesByKey 1");
			newLRRXMLStream = mASFProxy.getXMLStreamFromProperties(cmdline.toString(), mCurLanguage);

			/* Set properties retrieved from the proxy (if the proxy was used) */
			proxy2returnMap();

			/* Remember possible message from proxy */
			retrieveHostMessage();

			/* shouldn't be forced to reload */
			mForceReload = false;

		} catch (Exception e) {
			setError("DOC1117E", "DOC1150E", "", e.toString(), e, "processGetpropertiesByKey 2");

			return;
		}

		// An empty answer stores no Prop object.
		if (newLRRXMLStream == null || newLRRXMLStream.length() <= 0)
			mForceReload = false;
		else
			setOneTimeObject("Prop", newLRRXMLStream);

		tracer.traceUser(this, "processGetpropertiesByKey() ended");
	}

} //.......................................................end of class DocASFSession
