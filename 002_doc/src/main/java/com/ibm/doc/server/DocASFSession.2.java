package com.ibm.doc.server;
import com.ibm.doc.asf.DocASFHistList;
import com.ibm.doc.asf.DocASFObject;
import com.ibm.doc.asf.DocASFObjectList;
import com.ibm.doc.asf.DocASFReference;
import com.ibm.doc.asf.DocASFRootObject;
import com.ibm.doc.asf.DocASFUserProp;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.proxy.DocASFProxyBase;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

public class DocASFSession {
    private String mSessionIDFull = "";
    private int mSignonMode = -1;
    private DocASFProxyBase mASFProxy = null;
    private Vector mObjList = null;
    private String mSPSearchArguments = "";
    private String mCmdSearchArguments = "";
    private String mCurLanguage = DocBasics.DOC_LANG_2DIGIT[0];
    private boolean mAlternateTermination = false;
    private String buttonCode = "";
    private boolean mOneTimeObject = false;
    private String mOneTimeObjName = "";
    private String mOneTimeObjContent = "";
    private boolean mForceReload = false;
    private boolean mError = false;
    private boolean mReloadLRRFromHost = false;
    private boolean mImplicitCancel = false;

    /**
     * Builds the reply for the current object stack. Every entry below the top becomes a history
     * list entry keyed by its 1-based position, and the active or one-time object is added last.
     */
    public DocServerReplyObject createServerReplyObject(int aReplyCode, String aReplyId) {

        String vASFObjectTagName = null;
        String vActiveHistObjectTagName = null;
        String vHTMLStream = null;
        DocASFObjectList vASFObjectList = null;
        DocASFObject vASFSelectionTree = null;

        DocASFReference vRootReferenceObject = null;
        DocASFRootObject vXMLObject = null;
        DocASFRootObject vActiveXMLObject = null;
        StringBuffer vStringBuffer = new StringBuffer();

        String vListEntryGILKey = null;
        String vListEntryTitle = null;
        boolean vActive = false;
        boolean vPossible = true;
        boolean vEntryPossible = false;
        int vASFObjectSize = 0;
        int vActiveObjNumber = -1;

        int vLastEntry = 0;

        trace(new String[] { "++++ createServerReplyObject() started" });

        vASFObjectSize = mObjList.size();

        if (vASFObjectSize < 1) {
            mError = setErrorFlag(true, "createServerReplyObject 1");
        } else {
            vActiveXMLObject = getActiveObject();
        }

        if (!mError) {

            if (mOneTimeObject) {

                // For these reply codes the one-time content is parsed as an ASF object, so the
                // reply gets its navigation tree and root reference. For all other codes the
                // content is rendered to HTML.
                switch (aReplyCode) {
                    case 22:
                    case 34:
                    case 35:
                    case 57:
                    case 59:
                        vXMLObject = generateXMLObject(mOneTimeObjContent);
                        vASFSelectionTree = vXMLObject.getNavigationTree();
                        vRootReferenceObject = vXMLObject.getASFObjectReference();
                        break;
                    default:
                        // the plain content of the object can be transferred
                        vStringBuffer.setLength(0);
                        // The stylesheet path is built from the object name, so a one-time object
                        // named "Term" uses "<XSL path>docterm.xsl".
                        vStringBuffer.append(DocConfigObject.getInstance().getXSLPath());
                        vStringBuffer.append("doc");
                        vStringBuffer.append(mOneTimeObjName.toLowerCase());
                        vStringBuffer.append(".xsl");
                        vHTMLStream = convertXMLtoHTML(mOneTimeObjContent, vStringBuffer.toString());
                        trace(new String[] { "vHTMLStream = ", vHTMLStream });
                        break;
                }

                try {
                    vASFObjectTagName = mOneTimeObjName;
                    // The one-time object is not in the list, so every list entry becomes a
                    // history entry.
                    vLastEntry = mObjList.size();
                    if (vASFObjectTagName == null) {
                        throw new Exception("Name or content of one time object is null!");
                    } else if (vASFObjectTagName.length() == 0) {
                        throw new Exception("Name or content of one time object is empty!");
                    }
                } catch (Exception e) {
                    setError("DOC1119E", "DOC1149E", null, e.toString(), e, "createServerReplyObject 2");
                    mOneTimeObject = false;
                    mOneTimeObjName = "";
                    mOneTimeObjContent = "";
                    mError = setErrorFlag(true, "createServerReplyObject 3");
                }

            } else {

                vASFObjectTagName = vActiveXMLObject.getASFObjectTagName();
                vASFSelectionTree = vActiveXMLObject.getNavigationTree();
                vRootReferenceObject = vActiveXMLObject.getASFObjectReference();

                if (vASFObjectTagName == null) {
                    setError("DOC1119E", "DOC1109E", String.valueOf(mObjList.size()), null, null, "createServerReplyObject 4");
                    mError = setErrorFlag(true, "createServerReplyObject 5");
                }
                // The active object is the last list entry and is added separately after the loop,
                // so it is excluded here.
                vLastEntry = mObjList.size() - 1;

            }
        }

        if (!mError) {
            // Signon modes 0 and 2 use list type 1. Every other mode, including the initial -1,
            // uses type 2.
            if (mSignonMode == 0 || mSignonMode == 2) {

                vASFObjectList = new DocASFObjectList(mCurLanguage, 1);
            } else {

                vASFObjectList = new DocASFObjectList(mCurLanguage, 2);
            }
            if (mOneTimeObject) {
                vActiveObjNumber = -1;
            } else {

                // find the last LRR or menu object in the list
                for (int vMenuNumber = 0; ((vMenuNumber < vASFObjectSize) && !(mError)); vMenuNumber++) {

                    Object vCurrentObj = mObjList.get(vMenuNumber);

                    if (vCurrentObj != null) {
                        // The match is on class name text, not instanceof, so any class whose name
                        // contains "DocASFRootObject" counts.
                        if (vCurrentObj.getClass().getName().indexOf("DocASFRootObject") > -1) {

                            vActiveHistObjectTagName = ((DocASFRootObject) vCurrentObj).getASFObjectTagName();

                            if (vActiveHistObjectTagName == null) {
                                setError("DOC1119E", "DOC1109E", String.valueOf(vMenuNumber + 1), null, null, "createServerReplyObject 6");
                                mError = setErrorFlag(true, "createServerReplyObject 7");
                            } else if (vActiveHistObjectTagName.equalsIgnoreCase("LRR") || vActiveHistObjectTagName.equalsIgnoreCase("Menu")) {

                                vActiveObjNumber = vMenuNumber;
                            }
                        } // vCurrentObj is a DocASFRootObject

                    } else {
                        setError("DOC1119E", "DOC1107E", null, new StringBuffer().append("Object ").append(String.valueOf(vMenuNumber)).append(" is null!").toString(), null, "createServerReplyObject 8");
                        mError = setErrorFlag(true, "createServerReplyObject 9");
                    }
                }
            }
        }

        if (!mError) {
            if (vActiveXMLObject != null) {
                // History entries are marked possible only when isHistoryListSelectionAllowed()
                // returns false. List objects are never marked possible.
                vPossible = !vActiveXMLObject.isHistoryListSelectionAllowed();
            }
            for (int vMenuNumber = 0; ((vMenuNumber < vLastEntry) && !(mError)); vMenuNumber++) {

                Object vCurrentObj = mObjList.get(vMenuNumber);

                if (vCurrentObj != null) {
                    if (vCurrentObj.getClass().getName().indexOf("DocASFRootObject") > -1) {
                        DocASFRootObject vHistXMLObject = (DocASFRootObject) vCurrentObj;
                        vActiveHistObjectTagName = vHistXMLObject.getASFObjectTagName();
                        vListEntryTitle = vHistXMLObject.getASFObjectTitle();
                        vEntryPossible = false;
                    } else {
                        DocASFHistList.HistoryEntry vHistEntry = (DocASFHistList.HistoryEntry) vCurrentObj;
                        vActiveHistObjectTagName = "Menu";
                        vListEntryTitle = vHistEntry.getTitle();
                        vEntryPossible = vPossible;
                    }
                }

                trace(new String[] { "History object ", String.valueOf(vMenuNumber), ": ", vListEntryTitle, " (", vActiveHistObjectTagName, ")" });

                if (vActiveHistObjectTagName == null || vListEntryTitle == null) {
                    setError("DOC1119E", "DOC1109E", String.valueOf(vMenuNumber + 1), null, null, "createServerReplyObject 10");
                    mError = setErrorFlag(true, "createServerReplyObject 11");
                }

                if (vMenuNumber == vActiveObjNumber) {
                    vActive = true;
                } else {
                    vActive = false;
                }
                vStringBuffer.setLength(0);

                // The key of a history entry is its 1-based position, so index 0 gives "1".
                vStringBuffer.append(String.valueOf(vMenuNumber + 1));
                vListEntryGILKey = vStringBuffer.toString();

                vASFObjectList.addEntry(vActiveHistObjectTagName, vListEntryGILKey, vListEntryTitle, vEntryPossible, vActive);
            }

        }
        System.err.println("mError = " + mError);

        if (!mError) {

            System.err.println("vActiveObjNumber = " + vActiveObjNumber);

            // The final entry is active when it is the last LRR or Menu itself, or when none was
            // found. None is ever found for a one-time object.
            if ((vActiveObjNumber == (mObjList.size() - 1)) || (vActiveObjNumber == -1)) {
                vActive = true;
            } else {
                vActive = false;
            }
            System.err.println("vCurrentActive = " + vActive);

            vListEntryTitle = vActiveXMLObject.getASFObjectTitle();

            System.err.println("vActiveXMLObject = " + vActiveXMLObject);
            System.err.println("vCurrentObjectTitle = " + vListEntryTitle);

            vStringBuffer.setLength(0);
            // The key of the final entry is the list size. With 4 objects the history entries are
            // "1" to "3" and the active object is "4".
            vStringBuffer.append(String.valueOf(mObjList.size()));
            vListEntryGILKey = vStringBuffer.toString();

            vASFObjectList.addEntry(vASFObjectTagName, vListEntryGILKey, vListEntryTitle, false, vActive);

        }

        // The one-time fields are cleared even after an error, so a one-time object appears in one
        // reply only.
        mOneTimeObject = false;
        mOneTimeObjName = "";
        mOneTimeObjContent = "";

        DocServerReplyObject reply = new DocServerReplyObject(aReplyId);

        reply.setASFObjectList(vASFObjectList);

        reply.setSessionId(mSessionIDFull);
        reply.setASFSelectionTree(vASFSelectionTree);
        reply.setRootReferenceObject(vRootReferenceObject);
        reply.setHTMLData(vHTMLStream);
        // User properties always come from the first "UPrp" object of the active object, even when
        // a one-time object is shown.
        reply.setASFUserProperties((DocASFUserProp) vActiveXMLObject.getXMLTreeRoot().getFirstObject("UPrp"));
        reply.setSignonMode(mSignonMode);
        trace(new String[] { "++++ createServerReplyObject() ended" });
        return reply;
    }

    /**
     * A null or empty argument string is reported and stored as "". The previous value is not
     * kept.
     */
    public void setSearchParameters(String aCaller, String aSPSearchArguments) {

        tracePerformance(new String[] { "setSearchParameters() called with \"", aSPSearchArguments, "\" by ", aCaller });

        if (aSPSearchArguments != null && aSPSearchArguments.length() != 0) {

            mSPSearchArguments = aSPSearchArguments;

        } else {
            setError("DOC1119E", "DOC1175E", "", "The search parameter list is empty!", null, "setSearchParameters");
            mSPSearchArguments = "";
        }
    }

    /**
     * A null or empty argument string is reported and stored as "". The previous value is not
     * kept.
     */
    public void setCmdSearchParameters(String aCaller, String aCmdSearchArguments) {

        tracePerformance(new String[] { "setCmdSearchParameters() called with \"", aCmdSearchArguments, "\" by ", aCaller });

        if (aCmdSearchArguments != null && aCmdSearchArguments.length() != 0) {

            mCmdSearchArguments = aCmdSearchArguments;

        } else {
            setError("DOC1119E", "DOC1175E", "", "The search parameter list is empty!", null, "setCmdSearchParameters");
            mCmdSearchArguments = "";
        }
    }

    public void process(String aCaller, String aCommandList, HashMap aSessionMap) {
        processNew(aCaller, aCommandList, aSessionMap);
    }

    public void processNew(String aCaller, String aCommandList, HashMap aSessionMap) {
        DocTracer vMyTracer = DocTracer.getInstance();
        String vCommand = null;

        DocASFRootObject vActiveObject = null;

        // This runs before the list is checked, so it also runs for a null or empty command list.
        rememberButtonCode(aCommandList, aSessionMap);

        trace(new String[] { "++++ DocASFSession.processNew() called with \"", aCommandList, "\" by ", aCaller, " with Delimiter=",
                "&sep;" });

        if (aCommandList != null && aCommandList.length() > 0) {

            try {

                // String.split takes a regular expression, but "&sep;" contains no metacharacters,
                // so the list is split on the literal sequence. Trailing empty pieces are dropped,
                // so "a&sep;" gives one command. An empty piece at the front or in between, as in
                // "a&sep;&sep;b", throws below and abandons the whole list.
                String[] theCommands = aCommandList.split("&sep;");

                if (theCommands != null && theCommands.length > 0) {
                    int vNbrTCommands = theCommands.length;
                    for (int i = 0; i < vNbrTCommands; i++) {

                        vCommand = theCommands[i];

                        if (vCommand == null || vCommand.length() <= 0) {
                            throw new Exception("DocASFSession processNew() Invalid aCommandList = " + aCommandList + " contained  null or empty command using separator &sep; ");
                        }

                        tracePerformance(new String[] { "processing command \"", vCommand, "\"." });

                        // check whether the command is a command for the history selection list
                        if (vCommand.toLowerCase().indexOf("hselect") > 0) {
                            trace(new String[] { "processNew() Command ", vCommand, " is a history command." });
                            processHistoryCommand(vCommand);

                        }
                        // check the command is a command to handle the structure stack of ASF objects
                        else if (processStructureCommand(vCommand)) {
                            trace(new String[] { "processNew() Command ", vCommand, " is a structure command." });

                        }
                        // check the command is an object command
                        else {
                            // The active object is fetched again for every object command because
                            // earlier commands in the same list may have changed the object stack.
                            vActiveObject = getActiveObject();

                            if (mError) {
                                tracePerformance(new String[] { "processNew() Error while processing the command list." });
                                // An error stops the loop, so the rest of the command list is not
                                // processed.
                                return;
                            }

                            if (vActiveObject.checkCommand(vCommand)) {
                                trace(new String[] { "processNew() Command ", vCommand, " is an object command." });

                                try {

                                    vActiveObject.applyCommand(vCommand, mCurLanguage);
                                } catch (Exception e) {
                                    setError("DOC1119E", "DOC1103E", vCommand, e.toString(), e, "process 1");
                                    traceError(new String[] { "processNew() Error while processing the command list." });
                                    return;
                                }

                                // check if it is the implicit cancelation resulting from a state change
                            } else if (vCommand.toLowerCase().indexOf("implicitcancel") > -1) {

                                mImplicitCancel = true;

                                trace(new String[] { "processNew(): Command ", vCommand, " is an impicit cancel command." });

                            } else { // session command
                                trace(new String[] { "processNew() Processing command ", vCommand, " as session command." });
                                processSessionCommand(vActiveObject, vCommand, aSessionMap);

                            }
                        }

                    } // for (i = 0 ; i < theCommands.length ; i++)
                } // theCommands.length > 0

            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommandList, e.toString(), e, "process 2");
                traceError(new String[] { "processNew() Error while processing the command list." });
                return;
            }

            tracePerformance(new String[] { "processNew() The command list is processed." });
        } else {
            tracePerformance(new String[] { "processNew() called with empty command list by", aCaller, "." });
        }
    }

    /**
     * Unlike processNew, a command rejected by checkCommand always goes to processSessionCommand,
     * since there is no implicitcancel branch. An empty but non-null list is run through the
     * tokenizer instead of being reported as empty.
     */
    public void processOld(String aCaller, String aCommandList, HashMap aSessionMap) {

        StringTokenizer vCommands;
        String vCommand = null;

        DocASFRootObject vActiveObject = null;

        trace(new String[] { "DocASFSession.processOld() called with \"", aCommandList, "\" by ", aCaller, " with Delimiter " });

        if (aCommandList != null) {

            try {

                // StringTokenizer treats each character of "&sep;" as a separate delimiter. Any
                // '&', 's', 'e', 'p' or ';' inside a command therefore splits it too, and empty
                // tokens are never returned.
                vCommands = new StringTokenizer(aCommandList, "&sep;");

                while (vCommands.hasMoreTokens()) {
                    vCommand = vCommands.nextToken();

                    if (vCommand == null || vCommand.length() <= 0) {
                        throw new Exception("StringTokenizer returned null or empty string.");
                    }

                    tracePerformance(new String[] { "processing command \"", vCommand, "\"." });

                    // check whether the command is a command for the history selection list
                    if (vCommand.toLowerCase().indexOf("hselect") > 0) {

                        trace(new String[] { "Command ", vCommand, " is a history command." });
                        processHistoryCommand(vCommand);

                    }
                    // check the command is a command to handle the structure stack of ASF objects
                    else if (processStructureCommand(vCommand)) {

                        trace(new String[] { "Command ", vCommand, " is a structure command." });

                    }
                    // check the command is an object command
                    else {

                        vActiveObject = getActiveObject();

                        if (mError) {
                            tracePerformance(new String[] { "Error while processing the command list." });
                            return;

                        }

                        if (vActiveObject.checkCommand(vCommand)) {
                            trace(new String[] { "Command ", vCommand, " is an object command." });

                            try {
                                vActiveObject.applyCommand(vCommand, mCurLanguage);
                            } catch (Exception e) {
                                setError("DOC1119E", "DOC1103E", vCommand, e.toString(), e, "process 1");
                                traceError(new String[] { "Error while processing the command list." });
                                return;
                            }

                        }
                        // session command
                        else {
                            trace(new String[] { "Processing command ", vCommand, " as session command." });
                            processSessionCommand(vActiveObject, vCommand, aSessionMap);

                        }

                    }

                }

            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommandList, e.toString(), e, "process 2");
                traceError(new String[] { "Error while processing the command list." });
                return;
            }

            tracePerformance(new String[] { "The command list is processed." });
        } else {
            tracePerformance(new String[] { "Method process() called with empty command list by", aCaller, "." });
        }

    }

    private void processHistoryCommand(String aCommand) {

        DocASFRootObject vSelectedObject = null;
        DocASFRootObject vActiveXMLObject = null;
        DocASFRootObject vRestoredXMLObject = null;
        DocASFHistList.HistoryEntry vSelectedHistEntry = null;
        String vString = "";
        String vString2 = "";
        String vActiveObjectTagName = "";
        String vSelectedObjectTagName = "";
        String vXMLStream = "";
        String vGILKey = "";
        int vMenuNumber = 1;
        int vCmdPos = -1;
        DocTracer vMyTracer = DocTracer.getInstance();
        boolean vIsRootObject = true;

        vMyTracer.traceUser(this, "processHistoryCommand()" + " Before getActiveObject()" + " " + " aCommand" + "=" + aCommand);

        vActiveXMLObject = getActiveObject();
        if (mError) {
            return;
        }

        // get the history entry the user selected
        try {
            // The text before the first '-' selects the action. Without a '-', indexOf gives -1,
            // substring throws, and the error is reported as DOC1105E.
            vCmdPos = aCommand.indexOf("-");
            vString2 = aCommand.substring(0, vCmdPos);
            vMyTracer.traceUser(this, "processHistoryCommand()" + " " + "vHistArgument" + "=" + vString2);

            // The "LRR" and "Parm" prefixes only save the active object and leave the object list
            // as it is.
            if (vString2.equalsIgnoreCase("LRR")) {
                implicitSave(vActiveXMLObject, true, true);
                return;
            } else if (vString2.equalsIgnoreCase("Parm")) {
                implicitSave(vActiveXMLObject, false, true);
                return;
            }

            vString = aCommand.substring(0, vCmdPos);
            // The number is 1-based, like the GIL keys in the reply list, so "3-..." selects index
            // 2.
            vMenuNumber = Integer.parseInt(vString);
            vMenuNumber--;
        } // try
        catch (Exception e) {
            setError("DOC1119E", "DOC1105E", aCommand, e.toString(), e, "processHistoryCommand 1");
            return;
        }

        vMyTracer.traceUser(this, "processHistoryCommand()" + " " + "vMenuNumber,mObjList.size()" + "=" + vMenuNumber + "," + mObjList.size());

        // Only the upper bound is checked. "0-..." gives -1, the get below then throws, and the
        // error is reported as DOC1113E.
        if (vMenuNumber < mObjList.size()) {

            trace(new String[] { "The menu number ", String.valueOf(vMenuNumber), " of the command ", aCommand, " is valid." });

        } else {
            setError("DOC1119E", "DOC1106E", String.valueOf(vMenuNumber), "", null, "processHistoryCommand 7");
            return;

        }

        // reset the host status to no message
        resetHostMessage();

        vActiveObjectTagName = vActiveXMLObject.getASFObjectTagName();

        trace(new String[] { "The active tag name is  ", vActiveObjectTagName });

        // Get the object the user selected
        try {

            trace(new String[] { "Before get item of mObjList with vMenuNumber =  ", String.valueOf(vMenuNumber) });

            Object vObjectListObject = mObjList.get(vMenuNumber);

            trace(new String[] { "After get item of mObjList with vMenuNumber =  ", String.valueOf(vMenuNumber) });

            if (vObjectListObject instanceof DocASFRootObject) {

                vSelectedObject = (DocASFRootObject) vObjectListObject;

                if (vSelectedObject == null)
                    trace(new String[] { "vSelectedObject is null  " });

                vSelectedObjectTagName = vSelectedObject.getASFObjectTagName();
                vIsRootObject = true;

                trace(new String[] { "The XML tag name of the active object is ", vActiveObjectTagName, ". The XML tag name of the selected object is ", vSelectedObjectTagName, "." });

            } else {
                // a menu is only kept as a history entry
                trace(new String[] { "vObjectListObject not instanceof DocASFRootObject " });
                vIsRootObject = false;
                vSelectedHistEntry = (DocASFHistList.HistoryEntry) vObjectListObject;
                vSelectedObjectTagName = "Menu";

            }

        } catch (Exception e) {
            setError("DOC1119E", "DOC1113E", "", "Error accessing the selected object!", null, "processHistoryCommand 2");
            return;
        }

        vMyTracer.traceUser(this, "processHistoryCommand() : vActiveTagName = " + vActiveObjectTagName);

        // LRR, Param or Term: Jumping back to menu
        if ((vActiveObjectTagName.equalsIgnoreCase("LRR") || vActiveObjectTagName.equalsIgnoreCase("PaLi")
                || vActiveObjectTagName.equalsIgnoreCase("Term")) && vSelectedObjectTagName.equalsIgnoreCase("Menu")) {

            vMyTracer.traceUser(this, "processHistoryCommand() Jump back from Window with vActiveTagName " + vActiveObjectTagName + " to Menu ");
            // get GIL key of active object
            vGILKey = vActiveXMLObject.getASFObjectGILKey();

            DocTracer.getInstance().traceUser(this, "processHistoryCommand() vGILKey = " + vGILKey);

            // the termination object has no GIL key, take the one of the object before it
            if (vGILKey == null && vActiveObjectTagName.equalsIgnoreCase("Term")) {
                try {
                    vGILKey = ((DocASFRootObject) mObjList.get(mObjList.size() - 2)).getASFObjectGILKey();
                } catch (Exception e) {
                    setError("DOC1119E", "DOC1109E", String.valueOf(mObjList.size() - 2), e.toString(), e, "processHistoryCommand 3");
                    return;
                }

            }

            if (!vActiveObjectTagName.equalsIgnoreCase("Atdp")) {

                if (vGILKey == null || vGILKey.length() <= 0) {
                    setError("DOC1119E", "DOC1113E", "", "The GIL key is null or empty!", null, "processHistoryCommand 5");
                    return;
                }

                try {
                    setProxyButtonCode(mASFProxy, buttonCode, "processHistoryCommand 1");
                    if (vIsRootObject) {
                        trace(new String[] { "Destroying LRR with GIL key ", vGILKey, " for command ", aCommand, "." });
                        mASFProxy.destroyLRR(vGILKey, "W", mCurLanguage);
                        proxy2returnMap();
                        retrieveHostMessage();

                    } else {
                        // get the XML of the selected menu together with destroying the LRR
                        mASFProxy.suppressXML(false);
                        trace(new String[] { "Destroying LRR with GIL key ", vGILKey, " and get XML for GIL key ", vSelectedHistEntry.getName(), "." });
                        vXMLStream = mASFProxy.destroyLRRgetXML(vGILKey, vSelectedHistEntry.getName(), "W", mCurLanguage);
                        proxy2returnMap();
                        retrieveHostMessage();
                    }
                    mForceReload = true;

                } catch (Exception e) {
                    setError("DOC1119E", "DOC1148E", vGILKey, e.toString(), e, "processHistoryCommand 4");
                    return;
                }
            }

        }
        // other cases
        else {

            vMyTracer.traceUser(this, "processHistoryCommand() Not Jumping back to menu from Paragraph  Selection, Parameter Prompting or Termination.");

            if (vActiveObjectTagName.equalsIgnoreCase("PaLi")) {
                vMyTracer.traceUser(this, "processHistoryCommand() Jumping back from Param to LRR");
                implicitSave(vActiveXMLObject, false, false);
            }

            if (vActiveObjectTagName.equalsIgnoreCase("Term") && mAlternateTermination) {
                vMyTracer.traceUser(this, "processHistoryCommand() Jumping back from Altterm  to Param or LRR");
                implicitSave(vActiveXMLObject, false, false);
            }

            if (vSelectedObjectTagName.equalsIgnoreCase("LRR") && mReloadLRRFromHost) {
                // The flag is cleared before the host call, so a failed reload is not tried again
                // on the next selection.
                mReloadLRRFromHost = false;
                // The tag "LRR" is only set on the DocASFRootObject path, so vSelectedObject is
                // set here.
                vGILKey = vSelectedObject.getASFObjectGILKey();
                try {
                    trace(new String[] { "Reload the LRR ", vGILKey, " from host." });
                    trace(new String[] { "Enable XML reply for update request" });
                    mASFProxy.suppressXML(false);
                    vXMLStream = mASFProxy.updateLRR(vGILKey, "", mCurLanguage);
                    proxy2returnMap();
                    retrieveHostMessage();
                    if (vXMLStream != null && vXMLStream.length() > 0) {
                        vRestoredXMLObject = generateXMLObject(vXMLStream);
                        // The object is replaced in place. The index stays valid because the list
                        // is only truncated later, and only above this index.
                        mObjList.set(vMenuNumber, vRestoredXMLObject);
                    }
                } catch (Exception e) {
                    setError("DOC1117E", "DOC1137E", vGILKey, e.toString(), e, "processHistoryCommand 5");
                }
            }

            if (!vIsRootObject) {
                // get the menu object from the host
                try {
                    mASFProxy.suppressXML(false);
                    trace(new String[] { "getting MENU XML from host with GIL key ", vGILKey, "." });
                    setProxyButtonCode(mASFProxy, buttonCode, "processHistoryCommand 2");
                    // A history entry keeps only its name, and that name is used as the GIL key to
                    // fetch the menu XML.
                    vXMLStream = mASFProxy.getXMLStreamFromGILKey(vSelectedHistEntry.getName(), mCurLanguage);
                    proxy2returnMap();
                    retrieveHostMessage();
                    mForceReload = true;
                } catch (Exception e) {
                    setError("DOC1119E", "DOC1148E", vGILKey, e.toString(), e, "processHistoryCommand 6");
                    return;
                }
            }

        }

        if (!mError) {
            // all objects above the selected one are deleted
            while (vMenuNumber + 1 < mObjList.size()) {
                trace(new String[] { "Deleting object ", String.valueOf(mObjList.size()), ": ", getActiveName() });
                mObjList.remove(mObjList.size() - 1);
            }

            mForceReload = true;

            if (!vIsRootObject) {
                // the selected menu was only a history entry, it is restored as an object
                vRestoredXMLObject = generateXMLObject(vXMLStream);
                mObjList.set(vMenuNumber, vRestoredXMLObject);
            }

        }
        trace(new String[] { "Enable XML reply for update request" });
        mASFProxy.suppressXML(false);

    }

}
