package com.ibm.doc.server;
import com.ibm.doc.asf.DocASFRootObject;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.conversions.DCFParagraph;
import com.ibm.doc.conversionservices.XslLoader;
import com.ibm.doc.conversionservices.XslProcessor;
import com.ibm.doc.proxy.DocASFProxyBase;
import com.ibm.doc.util.DocObjCache;
import java.util.HashMap;
import java.util.Vector;

/**
 * Holds the state of one ASF session. Each button handler sets the button code, calls the proxy,
 * copies the proxy results into the return map, reads the host message, and then stores the result
 * or clears mForceReload.
 */
public class DocASFSession {
    private DocASFProxyBase mASFProxy = null;
    private Vector mObjList = null;


    private String mSPSearchParameters = ""; // SP search parameters received from ASF system.
    private String mSPSearchArguments = ""; // SP search arguments.

    private String mCmdSearchParameters = ""; // Cmd search parameters received from ASF system.
    /**
     * The current language starts as the first entry of DOC_LANG_2DIGIT and is passed to every
     * proxy call.
     */
    private String mCurLanguage = DocBasics.DOC_LANG_2DIGIT[0]; // Current language.
    private String mSPContent = null; // Content of the selected SP paragraph.
    private boolean mAlternateTermination = false; // Is this termination alternate?
    private String mPreviewFileName = null; // File name of preview stream returned.
    private String mPrintPreviewType = null; // Print preview type.
    private String mMailSender = null; // Sender address in "sendasmail" call.
    private String mMailRecipients = null; // Recipient addresses in "sendasmail" call.
    private String mMailCCs = null; // CC addresses in "sendasmail" call.
    private String mMailSubject = null; // Subject in "sendasmail" call.
    private int mMailFormatSelectedIndex = 0; // Selected index in mail format combo box.
    private String mMailDocTemplateName = null; // Template name in "sendasmail" call.
    /**
     * The button code is handed to the proxy before each proxy call.
     */
    private String buttonCode = "";   // Button id passed to the ASF proxy.
    private boolean mATDprocessing = false;
    private String mRecentHostMessage = null;

    private boolean mForceReload = false;
    private boolean mError = false;

    // "XMLSearchResult" contains any XML object that comes from a search button.
    private String mXMLSearchResult = null;
    /**
     * Reload type starts as "R". The handlers change it to "U", "I" or "S".
     */
    private String mReloadType = "R";

    /**
     * @param   asf_ro  The document object currently being worked on or null.
     * @param   cmd         The command string associated with the command
     *
     * This function handles the Preview button.
     */
    public void
    processPreview(DocASFRootObject asf_ro, String cmd) {

        StringBuffer asectCmd = new StringBuffer();
        String leaveTag = "";
        String lcf = "";
        String NewMaterialTag = "";
        String DimensionsTag = "";
        String LinesTag = "";
        String LinesPerInchTag = "";
        int AFPPaperLinesInt = 0;
        int IBMLinesPerInchInt = 0;
        int numberOfPars = 0;

        String lrrName = checkObject(asf_ro, new String[]{cmd});

        // checkObject can set mError itself, so the flag must be tested before lrrName is used.
        if (mError) {
            return; // just return if something has gone wrong.
        }

        // Check that we have a laser reference to work on.
        if (lrrName == null) {
            setError("DOC1119E", "DOC1168E", "", "", null, "processPreview 1");
            return;
        }

        if (!checkPreviewDirectory()) {
            return; // just return if something has gone wrong.
        }

        String fileStub = getPreviewFileStub();
        String fNamePrev = getPreviewProxyFilename(fileStub, false);
        trace(new String[]{"Preview file name for proxy is \"", fNamePrev, "\"."});

        String changeList = "";

        // Only an LRR preview asks for the change list with the flag set to true. The parameter
        // and termination previews both pass false.
        if (cmd.equalsIgnoreCase("LRR")) {
            changeList = getChangeList(asf_ro, lrrName, true, "processPreview 1");
        }
        else {
            changeList = getChangeList(asf_ro, lrrName, false, "processPreview 2");
        }

        if (!mError) {
            try {
                // ---------------------------------------------
                // LRR print preview.
                // ---------------------------------------------
                if (cmd.equalsIgnoreCase("LRR")) {
                    trace(new String[]{"Requesting print preview for LRR ", lrrName, "."});
                    setProxyButtonCode(mASFProxy, buttonCode, "processPreview 1");
                    mASFProxy.getLRRPreviewStream(lrrName, changeList, fNamePrev, mCurLanguage);
                    proxy2returnMap();
                }
                // ---------------------------------------------
                // Parameters print preview.
                // ---------------------------------------------
                else if (cmd.equalsIgnoreCase("PaLi")) {
                    trace(new String[]{"Requesting print preview in parameters for LRR ", lrrName, "."});
                    setProxyButtonCode(mASFProxy, buttonCode, "processPreview 2");
                    leaveTag = mASFProxy.getParameterPreviewStream(lrrName, changeList, fNamePrev, mCurLanguage);
                    proxy2returnMap();
                }
                // ---------------------------------------------
                // Termination print preview.
                // ---------------------------------------------
                else {
                    trace(new String[]{"Requesting print preview in termination for LRR ", lrrName, "."});
                    setProxyButtonCode(mASFProxy, buttonCode, "processPreview 3");
                    leaveTag = mASFProxy.getTerminationPreviewStream(lrrName, changeList, fNamePrev, mCurLanguage, mAlternateTermination);
                    proxy2returnMap();
                }

                // Corruption handling runs after the proxy call and before the host message is
                // read, whichever preview branch was taken.
                processCorruption(mASFProxy, asf_ro);

                retrieveHostMessage();
                // The forced reload is set only after a successful proxy call. Every failure path
                // in this method sets it back to false.
                mForceReload = true; // Reset force reload value.

                // restore this here just (and only) for the update
                trace(new String[]{"Enable XML reply for update request"});
                // This is reached only when the preview call succeeds. The exception path returns
                // before it, so XML replies are re-enabled only on success.
                mASFProxy.suppressXML(false);

            }
            catch (Exception e) {
                // -----------------------------------------------------
                // A DOC1180E is kept as host message, anything else is an error.
                // -----------------------------------------------------
                String syse = e.toString();
                // The DOC1180E text is taken from its position to the end of the exception text
                // and kept as the host message without setting mError. The preview name and forced
                // reload are still cleared, as for any other failure.
                int msgpos = syse.indexOf("DOC1180E");
                if (msgpos > -1) {
                    mRecentHostMessage = syse.substring(msgpos);
                }
                else {
                    setError("DOC1117E", "DOC1145E", lrrName, e.toString(), e, "processPreview 2");
                }
                mPreviewFileName = null;
                mForceReload = false;
                return;
            }
        }

        if (!mError) {
            // The continuation flag is read from the proxy and written straight back before it is
            // tested.
            int requestCont = mASFProxy.isRequestCont();
            mASFProxy.setRequestCont(requestCont);
            // A continuing request switches the reload to an update and leaves mPreviewFileName as
            // it was. Only a finished request gets a new file name below.
            if (requestCont != 0) {
                // the request continues, reload as update
                mReloadType = "U";
            }
            else
            {
                // Host return codes 0 and 4 both count as success here. Any other code clears the
                // file name and the forced reload, and returns before leaveTag is looked at.
                if ((mASFProxy.getHostRC() == 0) || (mASFProxy.getHostRC() == 4)) {
                    // For example, a stub of "prev12" with print preview type "pdf" gives
                    // "prev12.pdf".
                    mPreviewFileName = concat(new String[]{fileStub.toString(), ".", mPrintPreviewType});
                }
                else {
                    mPreviewFileName = null;
                    mForceReload = false;
                    return;
                }
            }

            // When this returns true, leaveTag is never appended, even if the proxy returned one.
            if (checkLeaveLCF("processpreview")) {
                return;
            }

            // Only the PaLi and termination branches assign leaveTag. After an LRR preview it
            // stays "" and nothing is appended.
            if ((leaveTag != null) && (leaveTag.length() > 0)) {
                appendObject(leaveTag);
            }
        }
    } // End of processPreview.


    /**
     * @param   requestType
     * This routine handles the List Options button.
     */
    public void
    processListOptParagraphs(String requestType) {
        String restype;
        try {
            trace(new String[]{"Sending command to get List of optional paragraphs."});
            setProxyButtonCode(mASFProxy, buttonCode, "processListOptParagraphs 1");
            restype = mASFProxy.processListOptParagraphs(mCurLanguage);
            proxy2returnMap();

            retrieveHostMessage();

            // Here only host return code 0 is accepted. A code of 4, which the preview accepts,
            // clears the stored result.
            if ((restype != null) && (restype.length() > 0) && (mASFProxy.getHostRC() == 0)) {
                setOneTimeObject("SRes", restype);
                mXMLSearchResult = restype;
            }
            else {
                mForceReload = false;
                mXMLSearchResult = null;
            }
        }
        catch (Exception e) {
            setError("DOC1117E", "DOC1172E", "", e.toString(), e, "processListOptParagraphs 1");
        }
    }


    /**
     * This function handles the Get SP Search Paramaters button at search paragraph view.
     */
    public void
    processGetSPSearchParameters() {
        String retVal = ""; // Return info from a call.
        try {
            trace(new String[]{"Requesting search parameters for SP search."});
            setProxyButtonCode(mASFProxy, buttonCode, "processGetSPSearchParameters 1");

            retVal = mASFProxy.getSPSearchParameters(mCurLanguage);
            proxy2returnMap();

            retrieveHostMessage();

            if ((retVal != null) && (retVal.length() > 0) && (mASFProxy.getHostRC() == 0)) {
                // Both the SP and the Cmd parameter handlers use the same one-time object key
                // "FDlg".
                setOneTimeObject("FDlg", retVal);
                mSPSearchParameters = retVal;
            }
            else {
                mForceReload = false;
                // On an empty reply or a nonzero host code the stored parameters become null, not
                // the initial "".
                mSPSearchParameters = null;
            }
        }
        catch (Exception e) {
            setError("DOC1117E", "DOC1171E", "", e.toString(), e, "processGetSPSearchParameters 1");
        }
    }

    /**
     * This function handles the Get Cmd Search Paramaters button at search command view.
     */
    public void
    processGetCmdSearchParameters() {
        String retVal = ""; // Return info from a call.
        try {
            trace(new String[]{"DocASFSession processGetCmdSearchParameters() : Requesting search parameters for Cmd search."});
            trace(new String[]{"DocASFSession processGetCmdSearchParameters() : Before mASFProxy.getCmdSearchParameters()."});
            setProxyButtonCode(mASFProxy, buttonCode, "processGetCmdSearchParameters 1");

            retVal = mASFProxy.getCmdSearchParameters(mCurLanguage);

            proxy2returnMap();
            trace(new String[]{"DocASFSession processGetCmdSearchParameters() : After mASFProxy.getCmdSearchParameters()."});

            retrieveHostMessage();

            if ((retVal != null) && (retVal.length() > 0) && (mASFProxy.getHostRC() == 0)) {
                setOneTimeObject("FDlg", retVal);
                mCmdSearchParameters = retVal;
            }
            else {
                mForceReload = false;
                mCmdSearchParameters = null;
            }
        }
        catch (Exception e) {
            setError("DOC1117E", "DOC1171E", "", e.toString(), e, "processCmdSearchParameters 1");
        }
    }

    /**
     * This function handles the Search SP button at search SP view.
     */
    public void
    processGetSPList() {
        String restype = "";
        try {
            trace(new String[]{"Sending SP search request to ASF system."});
            setProxyButtonCode(mASFProxy, buttonCode, " processGetSPList 1");

            restype = mASFProxy.getSPList(mSPSearchArguments, mCurLanguage);
            proxy2returnMap();

            retrieveHostMessage();

            if ((restype != null) && (restype.length() > 0) && (mASFProxy.getHostRC() == 0)) {
                setOneTimeObject("SRes", restype);
                mXMLSearchResult = restype;
            }
            else {
                mForceReload = false;
                mXMLSearchResult = null;
            }
        }
        catch (Exception e) {
            setError("DOC1117E", "DOC1172E", "", e.toString(), e, "processGetSPList 1");
        }
    }

    /* ----------------------------------------------------------------------------- */

    /**
     * @param   asf_ro

     * This routine sends out an e-mail after retrieving all necessary data.
     */
    private void
    processMailonly(DocASFRootObject asf_ro, String cmd, HashMap returnMap) {

        DocMailMessage aMail = null;
        String preview = null;

        // The mail settings are put into returnMap before the message is built, so they are
        // present even if construction throws.
        returnMap.put("setmailccs", mMailCCs);
        returnMap.put("setmaildoctemplatename", mMailDocTemplateName);
        returnMap.put("setmailformatselectedindex", new Integer(mMailFormatSelectedIndex));
        returnMap.put("setmailrecipients", mMailRecipients);
        returnMap.put("setmailsender", mMailSender);
        returnMap.put("setmailsubject", mMailSubject);

        // If the preview directory check fails, preview stays null and the mail message is built
        // with a null preview file name.
        if (checkPreviewDirectory()) {
            preview = getPreviewFileStub();
            preview = getPreviewProxyFilename(preview, false);
        }
        try {
            setProxyButtonCode(mASFProxy, buttonCode, "processMailonly 1");
            aMail = new DocMailMessage(mCurLanguage, asf_ro, mASFProxy, preview, mPrintPreviewType, returnMap, false);
        }
        catch (DocMailBaseException e) {
            // Only DocMailBaseException is caught here. Its own message ID becomes the detail
            // message of the error.
            setError("DOC1119E", e.getMessageId(), "", e.toString(), e, "processMailonly 1");
        }
    } // End of processMailonly.

    /* ----------------------------------------------------------------------------- */


    /**
     * This is the handler for the EXIT1 command.
     */
    public void processExit1() {

        DocASFRootObject asf_ro_ex = null;
        String callstr = ""; // Built calls to the ASF.
        String exitData = "";

        try {
            trace(new String[]{"Processing call exit1."});
            setProxyButtonCode(mASFProxy, buttonCode, "processExit 1");
            exitData = mASFProxy.getXMLStreamFromProcessEx1(mCurLanguage);
            proxy2returnMap();

            retrieveHostMessage(); // Update mRecentHostMessage.
            mForceReload = true; // Re-read the the exit data.

        }
        catch (Exception e) {
            setError("DOC1117E", "DOC1181E", null, e.toString(), e, "processExit1 1");
            return;
        }

        // --------------------------------------------------------------------------
        // There is no check here that the type of data returned is valid.
        // --------------------------------------------------------------------------
        if ((exitData != null) && (exitData.length() > 0)) {
            // generateXMLObject can set mError. The object is queued only when it did not.
            asf_ro_ex = generateXMLObject(exitData);
            if (!mError) {
                mObjList.add(asf_ro_ex);
            }
        }
        else {
            // An empty exit reply queues no object, turns ATD processing on and drops the forced
            // reload.
            mForceReload = false;
            mATDprocessing = true;
        }
    } // End of processExit1.

    /**
     * This is the handler for the EXIT2 command.
     */
    public void processExit2() {

        DocASFRootObject asf_ro_ex = null;
        String callstr = ""; // Built calls to the ASF.
        String exitData = "";

        try {
            trace(new String[]{"Processing call exit2."});
            setProxyButtonCode(mASFProxy, buttonCode, "processExit2 1");
            exitData = mASFProxy.getXMLStreamFromProcessEx2(mCurLanguage);
            proxy2returnMap();

            retrieveHostMessage(); // Update mRecentHostMessage.
            mForceReload = true; // Re-read the the exit data.

        }
        catch (Exception e) {
            setError("DOC1117E", "DOC1182E", null, e.toString(), e, "processExit2 1");
            return;
        }

        // --------------------------------------------------------------------------
        // There is no check here that the type of data returned is valid.
        // --------------------------------------------------------------------------
        if ((exitData != null) && (exitData.length() > 0)) {
            asf_ro_ex = generateXMLObject(exitData);
            if (!mError) {
                mObjList.add(asf_ro_ex);
            }
        }
        else {
            mForceReload = false;
            mATDprocessing = true;

        }
    
    } // End of processExit2.


    /**
     * This routine does more than get a GIL command object.
     * We need to process the "command line" with the proxy
     * and then retrieve the information that is returned.
     */
    public void
    processCommandline(DocASFRootObject asf_ro, String command) {

        DocASFRootObject asf_ro_cl = null;
        String callstr = "";
        String cmdLineObj = "";

        try {
            trace(new String[]{"Getting object with GIL key ", command, "."});
            setProxyButtonCode(mASFProxy, buttonCode, "processCommandline 1");
            cmdLineObj = mASFProxy.getXMLStreamFromGILKey(command, mCurLanguage);
            proxy2returnMap();

            retrieveHostMessage(); // Update mRecentHostMessage.
            // This is set before the reply is inspected. The branches below clear it only when the
            // reply is empty and no ATD processing is reported.
            mForceReload = true; // Re-read the command result obeject.

        }
        catch (Exception e) {
            setError("DOC1117E", "DOC1134E", command, e.toString(), e, "processCommandline 1");
            return;
        }

        // ---------------------------------
        // Check.
        // ---------------------------------
        if ((cmdLineObj != null) && (cmdLineObj.length() >= 1)) {
            asf_ro_cl = generateXMLObject(cmdLineObj);

            if (!mError) {
                try {
                    String objTagName = asf_ro_cl.getASFObjectTagName();

                    // *****
                    // Status for information, go directly to it.
                    // *****
                    if (objTagName.equalsIgnoreCase("Info")) {
                        // The reload type records what the command line returned: "I" for Info,
                        // "S" for a selection paragraph. It keeps its previous value for other
                        // objects.
                        mReloadType = "I";

                        setOneTimeObject("Info", cmdLineObj);
                    }
                    // *****
                    // Selection name: build the paragraph content.
                    // *****
                    else if (objTagName.equalsIgnoreCase("SPar")) {
                        mReloadType = "S";

                        /*
                          The content is the Titl element, if any,
                          followed by the paragraph rendered as XHTML.
                        */
                        StringBuffer paragraph_buffer = new StringBuffer(cmdLineObj.length());

                        // -------------------------------------------------------
                        // If we have a Titl element, append it.
                        // -------------------------------------------------------
                        DocXMLObject title = asf_ro_cl.getXMLTreeRoot().getFirstObject("Titl");
                        if (title != null) {
                            paragraph_buffer.append(title.getElement());
                        }

                        // -----------------------------------------------------
                        // Append the paragraph as XHTML for the user's group.
                        // -----------------------------------------------------
                        DCFParagraph dcfParagraph = new DCFParagraph(cmdLineObj, false);
                        // asf_ro is dereferenced only on the SPar path. If it is null there, the
                        // exception is caught below and reported as DOC1118E.
                        dcfParagraph.setUserGroup(asf_ro.getUserPropObject().getUserGroup());
                        paragraph_buffer.append(dcfParagraph.returnXHtml());

                        mSPContent = paragraph_buffer.toString();
                    }
                    // *****
                    // Non-selection name: process and view as normal, no rebuild.
                    // *****
                    else {
                        // Only LRR objects get the rescan check before being queued. Other tag
                        // names are added as they are.
                        if (objTagName.equalsIgnoreCase("LRR")) {
                            asf_ro_cl.checkRescanRequired();
                        }
                        mObjList.add(asf_ro_cl);
                    }
                }
                catch (Exception e) {
                    setError("DOC1118E", "DOC1101E", null, e.toString(), e, "processCommandline 2");
                    return;
                }
            }
        }
        else if (mASFProxy.getATDProcessing() == 1) {
            mATDprocessing = true;
        }
        else {
            mForceReload = false;
        }
    } // End of processCommandline.


    /* ----------------------------------------------------------------------------- */

    /**
     * Returns the current XML stream converted to HTML with the stylesheet named in its prolog.
     */
    public String
    getHTMLStream(HashMap returnMap) {
        String returnStream = null;
        String tStream = getXMLStream(returnMap);

        // Passing null makes convertXMLtoHTML take the stylesheet from the prolog of the stream.
        returnStream = convertXMLtoHTML(tStream, null);

        // ---------------------------------------------------
        // Return the new rendering of the stream.
        // ---------------------------------------------------
        return returnStream;
    } 
    // End of getHTMLStream.

    /**
     * @param altStyleSheet
     * Use this routine directly.
     */
    public String convertXMLtoHTML(String xmlStream, String altStyleSheet) {
            // ---------------------------------------------------------------
            // The style sheet is taken from the xml prolog of the stream,
            // unless an alternate stylesheet name is passed to this routine.
            // ---------------------------------------------------------------
        DocTracer.getInstance().traceUser(this,"About to convert to html using stylesheet: " + altStyleSheet);
        XslLoader xslLoaderInstance = XslLoader.getInstance();        
        String xsl = null;
        
        String returnStream = null;
        StringBuffer styleSheetBuf = null;
        DocObjCache objCache = DocObjCache.getInstance();
        
        if (xmlStream != null) {
            String xslGen = null;
            String xslSpecific = null;
            if (altStyleSheet == null) {
                String xmlLook = "text/xsl";
                // The stylesheet name is found by searching for "text/xsl", then the next "href"
                // after it, then the next pair of double quotes. For href="xsl/lrr.xsl" this
                // yields "xsl/lrr.xsl".
                int xslpos1 = xmlStream.indexOf(xmlLook);
                if (xslpos1 > -1) {
                    xmlLook = "href";
                    int xslpos2 = xmlStream.indexOf(xmlLook, xslpos1);
                    if (xslpos2 > -1) {
                        xmlLook = "\"";
                        int xslpos3 = xmlStream.indexOf(xmlLook, xslpos2);
                        if (xslpos3 > -1) {
                            int xslpos4 = xmlStream.indexOf("\"", xslpos3 + 1);
                            xslGen = xmlStream.substring(xslpos3 + 1, xslpos4);
                            // Only the part after the last "/" is kept, so "xsl/lrr.xsl" becomes
                            // "lrr.xsl". A name without a slash is kept whole because lastPos is
                            // -1.
                            int lastPos = xslGen.lastIndexOf("/");
                            xslSpecific = xslGen.substring(lastPos + 1);
                            xslGen = xslSpecific;
                            DocConfigObject docConfigObject = DocConfigObject.getInstance();
                            // The local path is joined directly to the file name with no
                            // separator, for example "/x/xsl/" plus "lrr.xsl". It must therefore
                            // end with its own separator.
                            String localXSLPath = docConfigObject.getXSLPath();
                            if (localXSLPath != null) {
                                styleSheetBuf = new StringBuffer(localXSLPath);
                                styleSheetBuf.append(xslSpecific);
                                xslGen = styleSheetBuf.toString();
                            }
                        }
                    }
                }
            }
            else {
                // An alternate name is used exactly as given, with no path stripping and no local
                // path prefix.
                xslGen = altStyleSheet;
                xslSpecific = altStyleSheet;
            }
            // xslGen acts only as the found flag. The loader always receives xslSpecific, the bare
            // file name from the prolog, or the alternate name unchanged.
            if (xslGen != null) {
                XslProcessor proc = new XslProcessor();
                xsl = xslLoaderInstance.loadProductXsl(xslSpecific);
                proc.setStreamXSL(xsl);
                returnStream = proc.runTransform(xmlStream);
            }
            else {
                // Without a stylesheet name the method returns null. A null xmlStream also returns
                // null, but without this trace.
                traceError(new String[]{"Style sheet name not found in XML stream."});
            }
        }
        return returnStream;
    } // End of convertXMLtoHTML.


} // End of class DocASFSession
