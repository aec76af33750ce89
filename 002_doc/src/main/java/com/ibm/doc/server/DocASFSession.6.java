package com.ibm.doc.server;
import com.ibm.doc.asf.DocASFInvalidCoordinatesException;
import com.ibm.doc.asf.DocASFLtdRef;
import com.ibm.doc.asf.DocASFObject;
import com.ibm.doc.asf.DocASFRootObject;
import com.ibm.doc.asf.DocASFSPRef;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.NLSResourcePool;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.proxy.DocASFProxyBase;
import java.io.File;
import java.util.Vector;

/****************************************************************************
 *
 * The implementation of the ASF session class. An instance
 * of this class represents one client session. In order to
 * supply the synchronized access a session has to serve,
 * this class is loosly coupled to the ASF servlet. Instances
 * of this class are bound to the servlets HTTP session.
 *
 */

public class DocASFSession
{


    // The path of the preview directory for PDF and Postscript preview files
    private String      mPreviewDirectory = "";
    // The session id
    private String      mSessionID = "";
    // The ASF proxy to be used for connecting to the host
    private DocASFProxyBase     mASFProxy = null;
    // The list holding all XML objects delivered from the ASF proxy to the servlet
    private Vector      mObjList = null;
    // The currently active language
    private String      mCurLanguage = DocBasics.DOC_LANG_2DIGIT[0];
    // The content of the service program reference
    private String      mSPContent = null;
    // The name for the LRR save operation
    private String      mLRRSaveName = "";
    // The owner name for an LRR save operation
    private String      mLRRSaveOwner = "";
    // The subject name for an LRR save operation
    private String      mLRRSaveSubject = "";
    // The replace indication for an LRR save operation
    private boolean     mLRRSaveReplace = false;
    // The alternate termination indication passed to the termination quick preview
    private boolean     mAlternateTermination = false;
    // Filename for preview purposes
    private String      mPreviewFileName = null;
    // The type of preview file to be delivered to client
    private String      mPrintPreviewType = null;
    // The printer to be used
    private String      mPrinterName = "";
    // The printer type to be used
    private String      mPrinterType = "";
    // The number of copies to be printed
    private int         mCopies = 0;
    // The button code to be transferred to the proxy
    private String      buttonCode = "";
    // The indication that a LEAVE has been processed
    private boolean     mLeaveTerm = false;
    // Transient XML object indication
    private boolean     mOneTimeObject = false;
    // The message the host sent
    private String      mRecentHostMessage = null;
    // Force reload of object list after call completion
    private boolean     mForceReload = false;
    // Error indication
    private boolean     mError = false;
    // Force to reload LRR from host
    private boolean     mReloadLRRFromHost = false;
    // Indication for the reload of currently rendered LRR
    private String      mReloadType = "R";

    /****************************************************************************
     *
     * This method performs an implicit save of data stored in the test panel or the
     * parameter list.
     *
     * @param       aActiveObject the active XML object form the client
     * @param       aIsLRR indicates whether the active object is a test panel or a parameter list
     * @param       aReturnXML indicates whether XML should be sent back from ASF
     *
     */


    public void implicitSave(DocASFRootObject aActiveObject, boolean aIsLRR, boolean aReturnXML) {

        String vNewXMLStream = "";
        DocASFRootObject vNewObject = null;

        String  vObjectKey = aActiveObject.getASFObjectGILKey();
        String vChangeList;

        // A null key and an empty key both end the save with DOC1119E before anything is sent.
        if (vObjectKey == null) {
            setError( "DOC1119E", "DOC1113E", "", "The GIL key is null!", null, "implicitSave 1");
            return;
        } else {
            if (vObjectKey.length() == 0) {
                setError( "DOC1119E", "DOC1113E", "", "The GIL key is empty!", null , "implicitSave 2");
                return;
            }
        }

        // First set the attributes from the object (test panel, parameter list)
        // and write them to a change list for ASF
        vChangeList = getChangeList( aActiveObject, vObjectKey, aIsLRR, "implicitSave 1");
        // getChangeList reports failure through mError. In that case nothing is sent to the host.
        if (!mError) {

            try {
                // Check if there are data to be modified
                if ((vChangeList == null) && (!aReturnXML))  {
                    trace(new String[] {"No changes for LRR ", vObjectKey, ". Implicit save not necessary."});
                    // delete any stale suspend error message
                    resetHostMessage();
                    return;
                } else {
                    // vChangeList can be null if aReturnXML == true
                    if (vChangeList == null) {
                        vChangeList = "";
                    }
                }

                // aReturnXML means that we always want to see the XML response
                // that is appended to the vChangeList
                if (aReturnXML) {
                    // Enable XML reply
                    trace(new String[] {"Enable XML reply for update request"});
                    // Without aReturnXML, the update runs with whatever XML setting the proxy
                    // already has.
                    mASFProxy.suppressXML(false);
                }

                if (aIsLRR) {
                    trace(new String[] {"Implicit save of LRR ", vObjectKey, "."});
                    // Explicitly set the button
                    setProxyButtonCode(mASFProxy, buttonCode, "implicitSave 1");
                    // Update the changed object
                    vNewXMLStream = mASFProxy.updateLRR( vObjectKey, vChangeList, mCurLanguage);
                    proxy2returnMap();
                } else {
                    trace(new String[] {"Implicit save of parameters for LRR ", vObjectKey, "."});
                    // Explicitly set the button
                    setProxyButtonCode(mASFProxy, buttonCode, "implicitSave 2");
                    // Update the changed object
                    vNewXMLStream = mASFProxy.updateParameters( vObjectKey, vChangeList, mCurLanguage);
                    proxy2returnMap();
                }
                // Host messages may be overwritten here
                retrieveHostMessage();
                // No reload of the object list unless a new XML stream arrives
                mForceReload = false;

                // Make sure the ASF proxy returns XML again, per default
                trace(new String[] {"Enable XML reply for update request"});
                // XML replies are switched back on after every update, whether or not aReturnXML
                // enabled them above.
                mASFProxy.suppressXML(false);

                // Only a non-empty reply replaces the object. A null or empty reply leaves the
                // list unchanged and mForceReload false.
                if ((vNewXMLStream != null) && (vNewXMLStream.length() > 0)) {
                    // Remove previous XML stream from vector and reload XML tree
                    // from the new XML data
                    mObjList.remove(mObjList.size()-1);
                    vNewObject = generateXMLObject(vNewXMLStream);
                    if (!mError) {
                        mObjList.add(vNewObject);
                        // Force Vector to be updated by client
                        mForceReload = true;
                        // Depending on the user action we have to add a particular
                        // edited object, if existing
                        if (vChangeList.indexOf("CREATEENTRY") > -1) {
                            addSPTextObject( vChangeList, vNewObject);
                        } else {
                            if (vChangeList.indexOf("INSERTENTRY") > -1) {
                                setNewObjectEntryTouched( vChangeList, vNewObject);
                                // Mark entries to be rescanned by ASF
                                vNewObject.checkRescanRequired();
                            }
                        }
                    }
                }


            } catch (Exception e) {
                // Exceptions from the SP or LTD casts in the helpers also land here and are
                // reported by object kind.
                if (aIsLRR) {
                    setError("DOC1117E", "DOC1137E", vObjectKey, e.toString(), e, "implicitSave 3");
                } else {
                    setError("DOC1117E", "DOC1155E", vObjectKey, e.toString(), e, "implicitSave 4");
                }
                return;
            }

        }

        // This also runs when getChangeList set the error flag, since it sits outside that check.
        if (checkLeaveLCF("implicitsave")) {
            return;
        }

    }

    /****************************************************************************
     *
     * Return coordinate string from the command list
     *
     * @param  aCmdList the command list
     * @param  aActiveObject the active XML object
     * @param  aCmdName the command to be searched for
     *
     */

    private String getCoordBufferFromCmdList( String aCmdList, DocASFRootObject aActiveObject, String aCmdName) {

        String vCoordBuffer = "";

        // Only the first occurrence of aCmdName counts. When it is absent the empty string comes
        // back and both callers do nothing. aActiveObject is not read here.
        int vIPos = aCmdList.indexOf(aCmdName);
        if (vIPos > -1) {
            int vParenPos = aCmdList.indexOf("(", vIPos );
            // The coordinates are the text between the first "(" after the command name and the
            // next ")".
            vCoordBuffer = aCmdList.substring(vParenPos+1, aCmdList.indexOf(")", vParenPos+1));
            // If we hit a command with BEFORE, this implicitly means in front of the
            // previous object in the tree (sibling).
            if (aCmdList.indexOf( "BEFORE", vIPos) <= -1) {
                // Without BEFORE the last coordinate is raised by one. For example,
                // "CREATEENTRY(1,2,3)" becomes "1,2,4" and then "1-2-4", while "CREATEENTRY(1,2,3)
                // BEFORE" stays at "1-2-3". The search for BEFORE runs from the command to the end
                // of the whole list, so a BEFORE that follows a later command also stops the
                // increment.
                int vLastDot = vCoordBuffer.lastIndexOf(",");
                // The coordinate to search for
                StringBuffer vSearchCoordBuffer =
                        new StringBuffer(vCoordBuffer.substring(0, vLastDot+1));
                // The last value of the search coordinate.
                int vValue =
                        Integer.parseInt(
                                vCoordBuffer.substring(vLastDot+1, vCoordBuffer.length()));

                // The pre-increment result is assigned back, so the value rises by exactly one.
                vValue = ++vValue;
                vSearchCoordBuffer.append(vValue);
                vCoordBuffer = vSearchCoordBuffer.toString();

            }
            // Commas become hyphens, which is the form both callers pass to
            // getASFObjectByCoordinates.
            vCoordBuffer = vCoordBuffer.replace( ",".charAt(0), "-".charAt(0));
        }
        return(vCoordBuffer);

    }

    /****************************************************************************
     *
     * Add a new SP text object to the tree and set the relevant attributes.
     * If the user wants to edit text from the user code list ASF creates
     * a ASF object with the initial terminology in it. DocExplorer's
     * edit area must also reflect this content therefore we dynamically
     * add this object to the DocExplorer XML tree.
     *
     * @param  aCmdList the command list
     * @param  aActiveObject the active XML object
     *
     */

    private void addSPTextObject( String aCmdList, DocASFRootObject aActiveObject) {

        String vCoordBuffer = "";
        DocASFObject vNewObject = null;

        // Catch the CREATEENTRY statement and add a
        // new SPRef object at the given position in the tree.
        vCoordBuffer = getCoordBufferFromCmdList( aCmdList, aActiveObject, "CREATEENTRY");
        // An empty buffer means CREATEENTRY was not found. Invalid coordinates are only traced,
        // and the tree is left untouched.
        if (vCoordBuffer.length() > 0) {
            try {
                vNewObject = (DocASFObject)aActiveObject.getASFObjectByCoordinates(vCoordBuffer);
            } catch (DocASFInvalidCoordinatesException e) {
                vNewObject = null;
                DocTracer.getInstance().traceThrowable(this,e);
            }
            // The casts assume an SP reference at that position. Any other object type throws
            // ClassCastException to the caller.
            if (vNewObject != null) {
                trace(new String[] {"addSPTextObject(): set attributes for SP Reference at coordinate: ", vCoordBuffer});
                // Set the necessary attributes
                ((DocASFSPRef)vNewObject).setEditInvoked();
                ((DocASFSPRef)vNewObject).setActive();
                ((DocASFSPRef)vNewObject).setFocus();
                ((DocASFSPRef)vNewObject).setDocSelect("=2");
                ((DocASFSPRef)vNewObject).setEntryTouched();
                ((DocASFSPRef)vNewObject).setChanged();
                // A template reference with an empty name and empty text is attached as a child
                // before setInitialText is called. The value setInitialText returns is kept in
                // mSPContent.
                vNewObject.addChildObject(generateXMLObject(
                        "<?xml version=\"1.0\" encoding=\"WINDOWS-1252\"?>" +
                                "<SPar><Ref name=\"\" vers=\"0\" type=\"P\" stat=\"3\" accd=\"0\" own=\"\" lmu=\"\" lmd=\"197001\" lmt=\"000000\" help=\"\" actn=\"0\">" +
                                "<Titl>Template</Titl><EnTe></EnTe></Ref></SPar>"));
                // We need the reference to the initial terminology
                mSPContent = ((DocASFSPRef)vNewObject).setInitialText();
            }
        }

    }


    /**
     * Marks the object at the INSERTENTRY coordinates as touched and changed. Coordinates follow
     * the same rules as in addSPTextObject. A missing match or invalid coordinates do nothing, and
     * a non-LTD object at that position throws ClassCastException.
     */
    private void setNewObjectEntryTouched( String aCmdList, DocASFRootObject aActiveObject) {
        String vCoordBuffer = "";
        DocASFObject vNewObject = null;

        // Catch the INSERTENTRY statement and mark the
        // LTD reference at the given position in the tree as touched.
        vCoordBuffer = getCoordBufferFromCmdList( aCmdList, aActiveObject, "INSERTENTRY");
        if (vCoordBuffer.length() > 0) {
            try {
                vNewObject = (DocASFObject)aActiveObject.getASFObjectByCoordinates(vCoordBuffer);
            } catch (DocASFInvalidCoordinatesException e) {
                vNewObject = null;
                DocTracer.getInstance().traceThrowable(this,e);
            }
            if (vNewObject != null) {
                trace(new String[] {"setNewObjectEntryTouched(): set attributes for LTD Reference at coordinate: ", vCoordBuffer});
                // Set the necessary attributes
                ((DocASFLtdRef)vNewObject).setEntryTouched();
                ((DocASFLtdRef)vNewObject).setChanged();
            }
        }
    }

    /****************************************************************************
     *
     * This method performs an explicit save of data stored in the test panel or the
     * parameter list as an LRR or in termination as a task (ATD).
     *
     * @param       aActiveObject the active XML object form the client
     * @param       aXMLTag the tag name of the XML object
     * @param       aSave2DB indicates whether the object is to be saved in a database
     * @param       aSuspend indicates whether the object should be saved in suspended mode
     * @param       aProcess one of RUN=0 | CONT=1 | RETURN=2 (valid only for aXMLTag=ATD)
     *
     */


    public void explicitSave(DocASFRootObject aActiveObject, String aXMLTag, String aSave2DB, boolean aSuspend, int aProcess) {

        String  vChangeList;
        String  vObjectKey = null;
        String  vNewXMLStream = null;
        String  vReplace = "N";

        // Debug purposes
        String vTaskTag = "null";

        if (aActiveObject != null) {
            vTaskTag = aActiveObject.getASFObjectTagName();
        }

        trace(new String[] {"** explicitSave() started **",
                " aActiveObject.getASFObjectTagName()=", vTaskTag,
                " aXMLTag=", aXMLTag,
                " aSave2DB=",   aSave2DB,
                " aSuspend=", (new Boolean(aSuspend)).toString(),
                " aProcess=",   String.valueOf(aProcess)});

        // Check if we have an Object, no matter what object it is
        vObjectKey = checkObject( aActiveObject, new String[] {aXMLTag});

        // An error from checkObject ends the save before any change list is built or request sent.
        if (mError) {
            return;
        }

        // This reports a null key that came back without the error flag being set.
        if (vObjectKey == null) {
            // We should have an error, here it is
            setError( "DOC1119E", "DOC1158E", "", "", null, "explicitSave 1");
            return;
        }

        // vReplace only feeds the trace text. The proxy calls take mLRRSaveReplace directly.
        if (mLRRSaveReplace == true) {
            vReplace = "Y";
        }

        // First set the attributes from the object (test panel, parameter list)
        // and write them to a change list for ASF
        if (aXMLTag.equalsIgnoreCase("LRR")) {
            vChangeList = getChangeList( aActiveObject, vObjectKey, true, "explicitSave 1");
        } else {
            vChangeList = getChangeList( aActiveObject, vObjectKey, false, "explicitSave 2");
        }
        if (!mError) {
            try {
                // Send a save request depending on the context
                if (aXMLTag.equalsIgnoreCase("LRR")) {

                    trace(new String[] {"Explicit save of LRR (replace = ", vReplace,") ", vObjectKey, " as \"",
                            mLRRSaveName, "\" for owner \"", mLRRSaveOwner, "\" with subject \"", mLRRSaveSubject, "\" in database \"",
                            aSave2DB, "\"." });
                    setProxyButtonCode(mASFProxy, buttonCode, "explicitSave 1");
                    // Save the LRR data to the database
                    if (aSuspend) {
                        mASFProxy.saveSuspendLRR( vObjectKey, vChangeList, mLRRSaveName, mLRRSaveOwner, mLRRSaveSubject,
                                mLRRSaveReplace, aSave2DB, mCurLanguage);
                    } else {
                        mASFProxy.saveLRR( vObjectKey, vChangeList, mLRRSaveName, mLRRSaveOwner, mLRRSaveSubject,
                                mLRRSaveReplace, aSave2DB, mCurLanguage);
                    }
                    proxy2returnMap();
                    // Make sure the ASF proxy returns XML, per default
                    trace(new String[] {"Enable XML reply for update request"});
                    mASFProxy.suppressXML(false);

                } else {
                    if (aXMLTag.equalsIgnoreCase("PaLi")) {

                        trace(new String[] {"Explicit save of LRR (replace = ", vReplace,") ", vObjectKey, " in parameters as \"",
                                mLRRSaveName, "\" for owner \"", mLRRSaveOwner, "\" with subject \"", mLRRSaveSubject, "\" in database \"",
                                aSave2DB, "\"." });
                        setProxyButtonCode(mASFProxy, buttonCode, "explicitSave 2");
                        // Save the parameter list to the database
                        if (aSuspend) {
                            mASFProxy.saveSuspendParameters( vObjectKey, vChangeList, mLRRSaveName, mLRRSaveOwner, mLRRSaveSubject,
                                    mLRRSaveReplace, aSave2DB, mCurLanguage);
                        } else {
                            mASFProxy.saveParameters( vObjectKey, vChangeList, mLRRSaveName, mLRRSaveOwner, mLRRSaveSubject,
                                    mLRRSaveReplace, aSave2DB, mCurLanguage);
                        }
                        proxy2returnMap();
                        // Make sure the ASF proxy returns XML, per default
                        trace(new String[] {"Enable XML reply for update request"});
                        mASFProxy.suppressXML(false);
                    } else {
                        // Make sure the ASF proxy returns XML, per default
                        trace(new String[] {"Enable XML reply for update request"});
                        // In termination, XML replies are switched back on before the request. The
                        // LRR and PaLi branches do this after their request instead.
                        mASFProxy.suppressXML(false);

                        // We have a save request coming from ATD termination
                        trace(new String[] {"Explicit save of LRR (replace = ", vReplace,") ", vObjectKey, " in termination as \"",
                                mLRRSaveName, "\" for owner \"", mLRRSaveOwner, "\" with subject \"", mLRRSaveSubject, "\" in database \"",
                                aSave2DB, "\" with printer \"", mPrinterName, "\", printer type \"", mPrinterType, "\" and ",
                                String.valueOf(mCopies), " copies." });

                        setProxyButtonCode(mASFProxy, buttonCode, "explicitSave 3");

                        // Distinguish in which way the job should be run
                        // 0 = save; in this case we honor the suspend hint
                        // 1 = process termination
                        // 2 = process and return termination
                        if (aProcess == 0) {
                            if (aSuspend) {
                                vNewXMLStream = mASFProxy.saveSuspendTermination( vObjectKey, vChangeList, mLRRSaveName, mLRRSaveOwner, mLRRSaveSubject,
                                        mLRRSaveReplace, aSave2DB, mPrinterType, mPrinterName, mCopies, mCurLanguage);
                            } else {
                                vNewXMLStream = mASFProxy.saveTermination( vObjectKey, vChangeList, mLRRSaveName, mLRRSaveOwner, mLRRSaveSubject,
                                        mLRRSaveReplace, aSave2DB, mPrinterType, mPrinterName, mCopies, mCurLanguage);
                            }
                        } else {
                            if (aProcess == 1) {
                                vNewXMLStream = mASFProxy.processTermination( vObjectKey, vChangeList, mLRRSaveName, mLRRSaveOwner, mLRRSaveSubject,
                                        mLRRSaveReplace, aSave2DB, mPrinterType, mPrinterName, mCopies, mCurLanguage);
                            }
                            if (aProcess == 2) {
                                vNewXMLStream = mASFProxy.processReturnTermination(vObjectKey, vChangeList, mLRRSaveName, mLRRSaveOwner, mLRRSaveSubject,
                                        mLRRSaveReplace, aSave2DB, mPrinterType, mPrinterName, mCopies, mCurLanguage);
                            }
                        }
                        proxy2returnMap();

                    }
                }
                // DEBUG
                DocTracer.getInstance().traceUser(this, "explicitSave() aProcess="+aProcess);
                DocTracer.getInstance().traceUser(this, "explicitSave() vNewXMLStream=*"+vNewXMLStream+"*");
                // Some host messages may be overwritten here
                retrieveHostMessage();
                // DEBUG
                DocTracer.getInstance().traceUser(this, "explicitSave() HostRC " + String.valueOf(getHostRC()));
                // No reload of the object list unless a new XML stream arrives
                mForceReload = false;

            } catch (Exception e) {
                setError("DOC1117E", "DOC1160E", vObjectKey, e.toString(), e, "explicitSave 2");
                return;
            }

        }

        if (checkLeaveLCF("explicitsave")) {
            return;
        }

        // Only the termination branches assign vNewXMLStream. After an LRR or PaLi save, or after
        // getChangeList set the error flag, it stays null, so nothing is appended and mForceReload
        // stays false.
        if ((vNewXMLStream != null) && (vNewXMLStream.length() > -1)) {
            mForceReload = true;
            // A processing run (aProcess 1 or 2) that returned a stream clears the LEAVE
            // indication. A plain save leaves the indication as it is.
            if (aProcess != 0) {
                mLeaveTerm = false;
            }
            appendObject(vNewXMLStream);
        }

        trace(new String[] {"** explicitSave() ended **"});

    }

    /***************************************************************************
     *
     * Finish SP selection, parameters or ATD termination. Depending on the
     * context different actions are required. This is checked against the
     * tag name of the XML object.
     *
     * @param       aActiveObject the active XML object form the client
     * @param       aXMLTag the tag name of the XML object
     *
     */


    public void processFinish(DocASFRootObject aActiveObject, String aXMLTag) {

        String  vChangeList;
        String  vObjectKey = null;
        String  vNewXMLStream = "";

        // Check if we have an Object, no matter what object it is
        vObjectKey = checkObject(aActiveObject, new String[] {aXMLTag});
        trace(new String[] {"processFinish() started  aXMLTag= ", aXMLTag});

        if (mError) {
            return;
        }

        // Only the exact tag "Atdp" may continue with a null key. This match is case-sensitive,
        // unlike the tag checks below, and the null key is then passed to getChangeList and the
        // ATD submit.
        if ((vObjectKey == null) && (!aXMLTag.equals("Atdp"))) {
            // We should have an error, here it is
            setError( "DOC1119E", "DOC1166E", "", "", null, "processFinish 1");
            return;
        }

        // First set the attributes from the object (test panel, parameter list)
        // and write them to a change list for ASF
        if (aXMLTag.equalsIgnoreCase("LRR")) {
            vChangeList = getChangeList( aActiveObject, vObjectKey, true, "processFinish 1");
        } else {
            vChangeList = getChangeList( aActiveObject, vObjectKey, false, "processFinish 2");
        }
        if (!mError) {
            try {
                // Make sure the ASF proxy returns XML, per default
                trace(new String[] {"Enable XML reply for update request"});
                mASFProxy.suppressXML(false);
                // Decide by the context of the request which object to handle
                if (aXMLTag.equalsIgnoreCase("LRR")) {
                    trace(new String[] {"Finish SP selection for LRR ", vObjectKey, "."});
                    setProxyButtonCode(mASFProxy, buttonCode, "processFinish 1");
                    vNewXMLStream = mASFProxy.finishLRR( vObjectKey, vChangeList, mCurLanguage);
                    proxy2returnMap();
                } else {
                    if (aXMLTag.equalsIgnoreCase("PaLi")) {
                        trace(new String[] {"Finish parameters for LRR ", vObjectKey, "."});
                        setProxyButtonCode(mASFProxy, buttonCode, "processFinish 2");

                        vNewXMLStream = mASFProxy.finishParameters( vObjectKey, vChangeList, mCurLanguage);
                        proxy2returnMap();
                    } else {
                        // Every tag other than LRR and PaLi, in any letter case, is treated as an
                        // ATD submit.
                        trace(new String[] {"Finish parameters for ATD ", vObjectKey, "."});
                        setProxyButtonCode(mASFProxy, buttonCode, "processFinish 3");

                        trace(new String[] {"After setProxyButtonCode()"});
                        vNewXMLStream = mASFProxy.getXMLStreamFromSubmitATD( vObjectKey, vChangeList, mCurLanguage);
                        trace(new String[] {"After mASFProxy.getXMLStreamFromSubmitATD() ",  "vNewXMLStream", vNewXMLStream});

                        proxy2returnMap();
                        trace(new String[] {"After proxy2returnMap()"});
                    }
                }

                // Check if the LRR has become invalid
                if (mASFProxy.isLRRUpdate() == 1) {
                    trace(new String[] {"LRR has become invalid. Setting flag to reload it later."});
                    mReloadLRRFromHost = true;
                }

                // Some host messages may be overwritten here
                retrieveHostMessage();

                // Force to reload the object list when control is returned to frontend
                mForceReload = true;

            } catch (Exception e) {
                if (aXMLTag.equalsIgnoreCase("LRR")) {
                    setError("DOC1117E", "DOC1163E", vObjectKey, e.toString(), e, "processFinish 8");
                } else {
                    setError("DOC1117E", "DOC1164E", vObjectKey, e.toString(), e, "processFinish 9");
                }
                return;
            }

        }

        if (checkLeaveLCF("processfinish")) {
            return;
        }

        // This is also reached when getChangeList set the error flag, provided checkLeaveLCF
        // returns false. The stream is then still the initial empty string.
        appendObject(vNewXMLStream);

    }

    /****************************************************************************
     *
     * Immediately print the currently active test case locally
     *
     * @param       aActiveObject the active XML object form the client
     * @param       aXMLTag the tag name of the XML object
     *
     */

    public void processImmediatePrint(DocASFRootObject aActiveObject, String aXMLTag) {

        String  vChangeList;
        String  vObjectKey = null;
        String  vNewXMLStream = null;

        // Check if we have an Object, no matter what object it is
        vObjectKey = checkObject(aActiveObject, new String[] {aXMLTag});
        if (mError) {
            return;
        }
        if (vObjectKey == null) {
            // We should have an error, here it is
            setError( "DOC1119E", "DOC1166E", "", "", null, "processImmediatePrint 1");
            return;
        }

        // First set the attributes from the object (test panel, parameter list)
        // and write them to a change list for ASF
        vChangeList = getChangeList( aActiveObject, vObjectKey, false, "processImmediatePrint");

        if (!mError) {

            try {

                // Make sure the ASF proxy returns XML, per default
                trace(new String[] {"Enable XML reply for update request"});
                mASFProxy.suppressXML(false);

                trace(new String[] {"Immediate print for LRR ", vObjectKey, " with local printer \"", mPrinterName,
                        "\", printer type \"", mPrinterType, "\" and ", String.valueOf(mCopies), " copies." });
                setProxyButtonCode( mASFProxy, buttonCode, "processImmediatePrint 1");
                vNewXMLStream = mASFProxy.immediatePrint( vObjectKey, vChangeList, mPrinterType, mPrinterName, mCopies, mCurLanguage);

                proxy2returnMap();

                // Some host messages may be overwritten here
                retrieveHostMessage();

                // Force to reload the object list when control is returned to frontend
                mForceReload = true;

                // Print functions bring back the LRR as XML string
                if ((vNewXMLStream != null) && (vNewXMLStream.length() > 0)) {
                    // Add the returned XML page to the object Vector
                    appendObject(vNewXMLStream);
                }
            } catch (Exception e) {
                // No detail code or key is passed here, and there is no early return, so
                // checkLeaveLCF still runs after a failure.
                setError( "DOC1117E", null, null, e.toString(), e, "processImmediatePrint 2");
            }

        }

        if (checkLeaveLCF("processimmediateprint")) {
            return;
        }
    }

    /****************************************************************************
     *
     * This method shows a quick preview of the termination results, parameters and LRR.
     *
     * @param       aActiveObject the active XML object form the client
     * @param       aXMLTag the tag name of the XML object
     *
     */


    public void processQuickPreview(DocASFRootObject aActiveObject, String aXMLTag) {

        String  vChangeList;
        String  vObjectKey = null;
        String  vNewXMLStream = null;

        // This is zero unless the proxy reports a request continuation.
        int vRequestCont = 0;

        // Check if we have an Object, no matter what object it is
        vObjectKey = checkObject(aActiveObject, new String[] {aXMLTag});
        if (mError) {
            return;
        }

        if (vObjectKey == null) {
            // We should have an error, here it is
            setError( "DOC1119E", "DOC1166E", "", "", null, "processQuickPreview 1");
            return;
        }

        // First set the attributes from the object (test panel, parameter list)
        // and write them to a change list for ASF
        if (aXMLTag.equalsIgnoreCase("LRR")) {
            vChangeList = getChangeList( aActiveObject, vObjectKey, true, "processQuickPreview 1");
        } else {
            vChangeList = getChangeList( aActiveObject, vObjectKey, false, "processQuickPreview 2");
        }

        if (!mError) {

            try {

                // Send a preview request depending on the context
                if (aXMLTag.equalsIgnoreCase("LRR")) {
                    trace(new String[] {"Requesting quick preview for LRR ", vObjectKey, "."});
                    setProxyButtonCode( mASFProxy, buttonCode, "processQuickPreview 1");
                    vNewXMLStream = mASFProxy.getLRRQuickPreviewStream( vObjectKey, vChangeList, mCurLanguage);
                    proxy2returnMap();
                } else {
                    if (aXMLTag.equalsIgnoreCase("PaLi")) {
                        trace(new String[] {"Requesting quick preview in parameters for LRR ", vObjectKey, "."});
                        setProxyButtonCode( mASFProxy, buttonCode, "processQuickPreview 2");
                        vNewXMLStream = mASFProxy.getParameterQuickPreviewStream( vObjectKey, vChangeList, mCurLanguage);
                        proxy2returnMap();
                    } else {
                        trace(new String[] {"Requesting quick preview in termination for LRR ", vObjectKey, "."});
                        setProxyButtonCode( mASFProxy, buttonCode, "processQurickPreview 3");
                        vNewXMLStream = mASFProxy.getTerminationQuickPreviewStream( vObjectKey, vChangeList, mCurLanguage, mAlternateTermination);
                        // The corruption check runs after every preview request and before the
                        // host message is read.
                        proxy2returnMap();
                    }
                }
                // Check if any other LRR has become corrupted
                processCorruption(mASFProxy, aActiveObject);

                // Trace the retrieved XML stream
                trace(new String[] {vNewXMLStream});
                // Some host messages may be overwritten here
                retrieveHostMessage();

                // Make sure the ASF proxy returns XML, per default
                trace(new String[] {"Enable XML reply for update request"});
                // After XML replies are re-enabled, the request-continue code is read and handed
                // back to the proxy. A non-zero code sets reload type "U" and appends the stream
                // whatever the host RC is. A zero code forces a reload, and keeps only a non-empty
                // stream when the host RC is 0 or 4.
                mASFProxy.suppressXML(false);

                // Have a look at how the RC looks like
                vRequestCont = mASFProxy.isRequestCont();
                // Give back this info to ASF proxy
                mASFProxy.setRequestCont(vRequestCont);

                // If request continue is set it means update
                if (vRequestCont != 0) {

                    // Set the flag to reload the previously transferred LRR
                    mReloadType = "U";
                    // Add the returned XML page to the object Vector
                    appendObject(vNewXMLStream);

                } else {

                    // Force to reload the object list when control is returned to frontend
                    mForceReload = true;

                    // Only use the stream if the host returned 0 or 4
                    if ((vNewXMLStream != null) && (vNewXMLStream.length() != 0)
                            && ((mASFProxy.getHostRC() == 0) || (mASFProxy.getHostRC() == 4))) {
                        // Preview objects are kept as a one-time object
                        if (vNewXMLStream.toLowerCase().indexOf("") > -1) {
                            setOneTimeObject( "QPrv", vNewXMLStream);
                        } else {
                            // That's it, add it to the object vector
                            appendObject(vNewXMLStream);
                        }

                    } else {
                        // No preview available, so do not
                        // reload the object list after the page has been returned to client.
                        mOneTimeObject = false;
                        // Without a usable preview, both the one-time object flag and the reload
                        // flag are cleared.
                        mForceReload = false;
                    }
                }
            } catch (Exception e) {
                // Failures from the request, the corruption check and the append all map to
                // DOC1144E.
                setError("DOC1117E", "DOC1144E", vObjectKey, e.toString(), e, "processQuickPreview 2");
                return;
            }
        }

        if (checkLeaveLCF("processquickpreview")) {
            return;
        }

    }

    /****************************************************************************
     *
     * Checks that the configured preview directory actually exists.
     * If it does not exist issue an error message.
     *
     */

    public boolean checkPreviewDirectory() {

        File vFile = null;
        NLSResourcePool vPool = null;
        // Check whether the preview directory exists
        vFile = new File( mPreviewDirectory);
        // A path that exists but is not a directory also fails.
        if ((vFile.exists()) && (vFile.isDirectory())) {
            return( true);
        }
        // ...then we have a problem
        trace(new String[] { "The preview directory \"", mPreviewDirectory, "\" does not exist."});
        // Print preview directory does not exist
        vPool = NLSResourcePool.getInstance();
        // The failure is reported through mRecentHostMessage as "DOC1180E " followed by the NLS
        // text in the current language. mError is not set, and the preview file name and reload
        // flag are cleared so nothing is delivered.
        mRecentHostMessage =
                concat(new String[] {"DOC1180E ", vPool.getMessage(mCurLanguage, "DOC1180E")});
        mPreviewFileName = null;
        mForceReload = false;

        return( false);
    }

    /****************************************************************************
     *
     * Return the file name stub
     *
     * @return      the file name stub
     *
     */

    private String   getPreviewFileStub() {
        // The stub carries no directory or extension. getPreviewProxyFilename adds both.
        StringBuffer vBuffer = new StringBuffer();
        // Spaces in the session ID become underscores before DocBasics.convertToHex is applied.
        // The stub has the shape "<hex>_<millis>", for example "<hex>_12345". Two calls for one
        // session within the same millisecond give the same stub.
        vBuffer.append(DocBasics.convertToHex(mSessionID.replace(' ', '_')));
        vBuffer.append("_");
        vBuffer.append(String.valueOf(System.currentTimeMillis()));
        return( vBuffer.toString());
    }

    /****************************************************************************
     *
     * Return the preview file name in the preview directory
     *
     * @param       aFileNameStub the file name stub
     * @param       aASFTEXT indicates a text preview file
     * @return      the preview file name
     *
     */

    private String  getPreviewProxyFilename( String aFileNameStub, boolean aASFTEXT) {
        // The result is directory, separator, stub, then ".txt" for a text preview or "." plus
        // mPrintPreviewType otherwise. For example, directory "/tmp/prev", stub "ab_12" and type
        // "pdf" give "/tmp/prev/ab_12.pdf" where the separator is "/". A null preview type is
        // appended as the text "null".
        StringBuffer vBuffer = new StringBuffer(mPreviewDirectory);
        vBuffer.append(File.separator);
        vBuffer.append(aFileNameStub);
        if (aASFTEXT) {
            vBuffer.append(".txt");
        } else {
            vBuffer.append(".");
            vBuffer.append(mPrintPreviewType);
        }
        return( vBuffer.toString());
    }


}
