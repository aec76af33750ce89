/*
 * Turns client commands into calls on a remote ASF proxy and keeps the results in per-session
 * state. That state includes the action list of generated object trees, the current SP as HTML,
 * save and printer settings, the request language, and the error and reload flags. Each command
 * handler follows the same pattern: validate the current object, build a change list, call the
 * proxy, then call retrieveHostMessage and set mForceReload. Regenerated LRR trees are appended to
 * mObjList, and implicitSave treats the last element as the one to replace. On any failure a
 * handler calls setError, and later steps test mError to return early.
 */
package com.ibm.doc.server;
import com.ibm.doc.asf.DocASFHistList;
import com.ibm.doc.asf.DocASFInvalidCoordinatesException;
import com.ibm.doc.asf.DocASFLtdRef;
import com.ibm.doc.asf.DocASFObject;
import com.ibm.doc.asf.DocASFReference;
import com.ibm.doc.asf.DocASFRootObject;
import com.ibm.doc.asf.DocASFSPRef;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.conversions.DCFParagraph;
import com.ibm.doc.proxy.DocASFProxyBase;
import java.util.Vector;

/**
 * Instances keep mutable session state with no synchronization, so each instance is meant to serve
 * one command at a time. Handlers read mLRRSave*, mPrinter* and mCopies as they are at call time,
 * so those fields must be set before a save, print or resume command runs.
 */
public class DocASFSession {
  /**
   * <code>mASFProxy</code>: access to the remote DOC ASF API.
   */
  private DocASFProxyBase mASFProxy = null;
  /**
   * <code>mObjList</code>: vector containing the elements of the active
   * processing chain.
   */
  private Vector mObjList = null;
  /**
   * <code>mCurLanguage</code>: indicates the language in which the Client
   * requests to get the responses from the DOC Host ASF API
   */
  private String mCurLanguage = DocBasics.DOC_LANG_2DIGIT[0];
  /**
   * <code>mSPContent</code>: HTML text of the current SP
   */
  private String mSPContent = null;
  /**
   * <code>mLRRSaveName</code>: name used by the user for saving an LRR
   */
  private String mLRRSaveName = "";
  /**
   * <code>mLRRSaveOwner</code>: owner name used by the user for saving an LRR
   */
  private String mLRRSaveOwner = "";
  /**
   * <code>mLRRSaveSubject</code>: subject line used by the user for saving an
   * LRR
   */
  private String mLRRSaveSubject = "";
  /**
   * <code>mLRRSaveReplace</code>: indicates if a saved LRR of the same name
   * is to be replaced.
   */
  private boolean mLRRSaveReplace = false;

  /**
   * <code>mPrinterName</code>: Name of the printer where the user wants to
   * print or to spool the document to
   */
  private String mPrinterName = "";

  /**
   * <code>mPrinterType</code>: Name of DOC printer type.
   */
  private String mPrinterType = "";

  /**
   * <code>mCopies</code>: indicates the amount of copies that should be printed
   */
  private int mCopies = 0;
  /**
   * <code>mForceReload</code>: indicates if a reload of the LRR from the Host
   * has to be forced.
   */
  private boolean mForceReload = false;
  /**
   * <code>mError</code>: indicates if an error occurred during communication
   * with the host and other processing.
   */
  private boolean mError = false;
  /**
   * <code>mReloadLRRFromHost</code>: indicates if the entire LRR has to be
   * reloaded from the Host - for example if it has become invalid.
   */
  private boolean mReloadLRRFromHost = false;

  /**
   * Fetches one SP entry of the current LRR and leaves its XHTML rendering in mSPContent.
   * mSPContent stays null when the reply is null or empty, or when any step fails.
   */
  public void processListgetsp(DocASFRootObject currentObject, String cmdValue) {
    DCFParagraph paragraph = null;
    StringBuffer spParams = new StringBuffer();
    String procMode = "";
    String ltdName = "";
    String spParamString = "";
    String doclibName = "";
    String doclibOwner = "";
    int doclibMod = -1;
    int doclibVersion = -1;
    // Cleared first so that a failed or empty fetch never leaves the previous SP's HTML in place.
    this.mSPContent = null;
    String spName;
    String doclibAccessDefaults;
    String lrrName;
    try {      
      // The hyphen is searched only after the comma, so a hyphen inside the SP name is ignored.
      // For example, "AB-1,3,4-X" gives spName "AB-1" and access defaults "3,4".
      int ix = cmdValue.indexOf(",");
      int jx = cmdValue.indexOf("-", ix + 1);
      // A cmdValue with no comma makes ix -1 and this substring throws. The same happens with no
      // hyphen after the comma. The catch reports either case as DOC1103E and returns before any
      // host call.
      spName = cmdValue.substring(0, ix);
      doclibAccessDefaults = cmdValue.substring(ix + 1, jx);
      // A null currentObject also fails here and is reported through the same catch.
      lrrName = currentObject.getASFObjectGILKey();
    } catch (Exception e) {
      this.setError("DOC1119E",
                    "DOC1103E",
                    cmdValue,
                    e.toString(),
                    e,
                    "processListgetsp 1");
      return;
    }
    try {
      // Builds a command such as GETLRRENTRYBYNAME('AB-1',3,4); the SP name is quoted and the
      // access defaults are passed through unquoted.
      spParams.append("GETLRRENTRYBYNAME");
      spParams.append("(");
      spParams.append("'").append(spName).append("'");
      spParams.append(",").append(doclibAccessDefaults);
      spParams.append(")").append(";");

      trace(new String[] {
              "Getting SP for LRR ",
              lrrName,
              " with SP parameters ",
              spParams.toString(),
              "."
      });
      // The host is asked in the session language; the reply is a DCF paragraph as text, or null
      // or empty when there is nothing to show.
      String paragraphContent =
              this.mASFProxy.getXMLStreamFromLRRid(lrrName,
                                                   spParams.toString(),
                                                   this.mCurLanguage);
      trace(new String[] {
              "DCF paragraph content: \"",
              paragraphContent,
              "\""
      });

      // process host message
      this.retrieveHostMessage();
      // process data
      if (paragraphContent != null) {
        // An empty reply is not treated as an error; mSPContent simply stays null.
        if (paragraphContent.length() > 0) {
          try {
            paragraph = new DCFParagraph(paragraphContent, false);
            // The user group is set on the paragraph before returnXHtml is called, so the
            // rendering is produced for that group.
            paragraph.setUserGroup(currentObject.getUserPropObject()
                    .getUserGroup());
            this.mSPContent = paragraph.returnXHtml();
            trace(new String[] {
                    "HTML paragraph content: \"",
                    this.mSPContent,
                    "\""
            });
          } catch (Exception e) {
            // Conversion failures use DOC1174E, which keeps them apart from host communication
            // failures reported below as DOC1135E.
            this.setError("DOC1119E",
                          "DOC1174E",
                          spName,
                          e.toString(),
                          e,
                          "processListgetsp 2");
          }
        }
      }
    } catch (Exception e) {
      this.setError("DOC1117E",
                    "DOC1135E",
                    spName,
                    e.toString(),
                    e,
                    "processListgetsp 3");
    }
  }

  /**
   * Fetches an SP by its own GIL key, without LRR context, and stores its XHTML in mSPContent the
   * same way processListgetsp does.
   */
  public void processGetStandaloneSP(DocASFRootObject currentObject, String cmdValue) {
    DCFParagraph paragraph = null;
    String procMode = "";
    String ltdName = "";
    int doclibMod = -1;
    int doclibVersion = -1;

    // Parsing sits outside the try. A cmdValue without a comma makes substring throw, and that
    // exception goes to the caller instead of setError. Only the text before the first comma is
    // used.
    int ix = cmdValue.indexOf(",");
    int jx = cmdValue.indexOf("-");
    String spName = cmdValue.substring(0, ix);
    // mSPContent is reset only after parsing succeeds, so a parse exception leaves the previous
    // content in place.
    this.mSPContent = null;
    try {
      trace(new String[] {
              "Getting standalone SP ",
              spName,
              "."
      });
      // Only the SP name and language are sent; no access defaults are passed.
      String paragraphContent =
              this.mASFProxy.getXMLStreamFromGILKey(spName, this.mCurLanguage);
      trace(new String[] {
              "DCF paragraph content: \"",
              paragraphContent,
              "\""
      });
      // process data
      this.retrieveHostMessage();
      if (paragraphContent != null) {
        if (paragraphContent.length() > 0) {
          try {
            paragraph = new DCFParagraph(paragraphContent, false);
            paragraph.setUserGroup(currentObject.getUserPropObject()
                    .getUserGroup());
            this.mSPContent = paragraph.returnXHtml();
            trace(new String[] {
                    "HTML paragraph content: \"",
                    this.mSPContent,
                    "\""
            });
          } catch (Exception e) {
            // The error codes match processListgetsp: DOC1174E for conversion, DOC1135E below for
            // the host call.
            this.setError("DOC1119E",
                          "DOC1174E",
                          spName,
                          e.toString(),
                          e,
                          "processGetStandaloneSP 1");
          }
        }
      }
    } catch (Exception e) {
      this.setError("DOC1117E",
                    "DOC1135E",
                    spName,
                    e.toString(),
                    e,
                    "processGetStandaloneSP 2");
    }
  }

  /**
   * Destroys the active LRR on the host and rebuilds it from its LTD. The old LRR objects are
   * dropped from mObjList, and the regenerated tree is appended.
   */
  public void processLrrreset(DocASFRootObject currentObject, String cmdValue) {
    DocASFReference aref = null;
    DocASFRootObject currentASFObject = null;
    DocASFRootObject newASFObject = null;
    DocASFObject curObject = null;
    String asfTagName = "";
    String procMode = "";
    String ltdName = "";

    // checkObject accepts a current object tagged LRR or PaLi; the returned string is the name
    // passed to destroyLRR.
    String parmString =
            this.checkObject(currentObject, new String[] { "LRR", "PaLi" });
    asfTagName = currentObject.getASFObjectTagName();
    // Failures inside checkObject are detected through mError, which is tested before the null
    // check so the first reported error is kept.
    if (this.mError) {
      return;
    }
    if (parmString == null || asfTagName == null) {
      this.setError("DOC1119E",
                    "DOC1153E",
                    cmdValue,
                    "",
                    null,
                    "processLrrreset 1");
      return;
    }
    try {
      // The LTD name must be read now, before the LRR is destroyed, because it is the only key
      // used to fetch the LRR again.
      aref = currentObject.getASFObjectReference();
      if (aref == null) {
        this
                .setError("DOC1119E",
                          "DOC1152E",
                          cmdValue,
                          "The ASF object reference of the active LRR is null!",
                          null,
                          "processLrrreset 2");
        return;
      } else {
        ltdName = aref.getLTDName();
        if (ltdName == null || ltdName.length() == 0) {
          this.setError("DOC1119E",
                        "DOC1152E",
                        cmdValue,
                        "The LTD name of the active LRR is null!",
                        null,
                        "processLrrreset 3");
          return;
        }
      }
    } catch (Exception e) {
      this.setError("DOC1119E",
                    "DOC1152E",
                    cmdValue,
                    e.toString(),
                    e,
                    "processLrrreset 4");
      return;
    }

    // remove the active LRR and all subobjects
    // from the list
    deleteActiveLRRObjects(false);

    String lrrName;
    // call DOC API to do the reset
    try {
      trace(new String[] {
              "Destroying LRR ",
              parmString,
              "."
      });
      // The fixed mode "W" is passed through to the host unchanged.
      this.mASFProxy.destroyLRR(parmString, "W", this.mCurLanguage);
      // process data
      this.retrieveHostMessage();
      // Set after each host step so a reload is requested even if only the destroy went through
      // before a later exception.
      this.mForceReload = true;

      trace(new String[] {
              "Getting LRR from LTD key ",
              ltdName,
              "."
      });
      // get the LRR again...
      lrrName =
              this.mASFProxy.getXMLStreamFromLTDKey(ltdName, this.mCurLanguage);
      // process data
      this.retrieveHostMessage();
      this.mForceReload = true;
    } catch (Exception e) {
      this.setError("DOC1117E",
                    "DOC1138E",
                    ltdName,
                    e.toString(),
                    e,
                    "processLrrreset 5");
      return;
    }
    // Analyze input, check for correctness and generate
    // an object representing the DOC-ASF object tree.
    newASFObject = this.generateXMLObject(lrrName);
    // The tree is appended only when parsing raised no error; the rescan check runs on it after it
    // is in the list.
    if (this.mError == false) {
      // Append the reference to the action list and check if a rescan is
      // required.
      this.mObjList.add(newASFObject);
      newASFObject.checkRescanRequired();
    }
  }

  /**
   * Loads the saved LRR named by mLRRSaveName, then appends its history entries to mObjList
   * followed by the root object. mLRRSaveName must be set before this runs.
   */
  public void processLrrresume(DocASFRootObject currentObject, String cmdValue) {
    DocASFHistList.HistoryEntry aref = null;
    DocASFRootObject newASFObject = null;
    String lrrName = "";
    int lastIx = 0;
    try {
      trace(new String[] {
              "Resuming LRR with name ",
              this.mLRRSaveName,
              "."
      });
      // get the LRR
      lrrName =
              this.mASFProxy.getXMLStreamFromLRRKey(this.mLRRSaveName,
                                                    this.mCurLanguage);
      // process data
      this.retrieveHostMessage();
      // Set before the reply is inspected; it is taken back below when the host returns nothing.
      this.mForceReload = true;
    } catch (Exception e) {
      this.setError("DOC1117E",
                    "DOC1139E",
                    this.mLRRSaveName,
                    e.toString(),
                    e,
                    "processLrrresume 1");
      return;
    }

    // A null or empty reply means nothing was loaded. It is not an error: the reload flag is reset
    // and mObjList is left untouched.
    if (lrrName == null || lrrName.length() == 0) {
      this.mForceReload = false;
      return;
    }

    // Analyze input, check for correctness and generate
    // an object representing the DOC-ASF object tree.
    newASFObject = this.generateXMLObject(lrrName);

    if (this.mError == false) {
      try {
        // Check if a rescan is required.
        newASFObject.checkRescanRequired();
        // History entries are added in array order and the root comes last. For example, two
        // entries give [h0, h1, root] at the end of mObjList, matching implicitSave, which
        // replaces the last element.
        DocASFHistList.HistoryEntry[] leList = newASFObject.getASFHistList();
        if (leList != null) {
          // We got the history list...simply add all elements.
          for (int ix = 0; ix < leList.length; ix++) {
            this.mObjList.add(leList[ix]);
          }
          // Finally add the ASF root object to the action list.
          this.mObjList.add(newASFObject);
        } else {
          // Without a history list the root object is not added either, so mObjList is unchanged.
          this.setError("DOC1119E",
                        "DOC1177E",
                        "",
                        "The history list object is null!",
                        null,
                        "processLrrresume 2");
        }
      } catch (Exception e) {
        this.setError("DOC1119E",
                      "DOC1177E",
                      "",
                      e.toString(),
                      e,
                      "processLrrresume 3");
      }
    }
  }

  /**
   * Sends the pending changes of the current LRR to the host. updateAll selects a full LRR update
   * or a parameters-only update. When the host returns new XML, it replaces the last element of
   * mObjList with the regenerated tree.
   */
  public void implicitSave(DocASFRootObject currentObject,
                           boolean updateAll,
                           boolean suppressXML) {
    String lrrName = "";
    String updParms = "";
    String updList = "";
    String procMode = "";
    String updateName = "";
    String newLRRName = "";

    // The GIL key identifies the LRR on the host; null and empty get separate messages but the
    // same error code.
    lrrName = currentObject.getASFObjectGILKey();
    // check if current object exists, is identified and valid
    if (lrrName == null) {
      this.setError("DOC1119E",
                    "DOC1113E",
                    "",
                    "The GIL key is null!",
                    null,
                    "implicitSave 1");
      return;
    }
    if (lrrName.length() == 0) {
      this.setError("DOC1119E",
                    "DOC1113E",
                    "",
                    "The GIL key is empty!",
                    null,
                    "implicitSave 2");
      return;
    }
    // get the list of changes
    updList = getChangeList(currentObject, lrrName, updateAll);
    // When building the change list failed, checkLeaveLCF is still given the chance to act before
    // returning.
    if (this.mError == true) {
      this.checkLeaveLCF("implicitsave");
      return;
    }

    try {
      // if there are no changes and no XML reply is requested, no request
      // is sent
      if (updList == null && suppressXML == false) {
        trace(new String[] {
                "No changes for LRR ",
                lrrName,
                ". Implicit save not necessary."
        });
        resetHostMessage();
        return;
      } else {
        // if the update list is null, we must transfer the next parameter as an
        // empty string
        if (updList == null) {
          // The proxy receives "" rather than null, which also keeps the indexOf calls below from
          // failing on null.
          updList = new String("");
        }
      }

      // make sure that the update request returns the XML
      if (suppressXML == true) {
        trace(new String[] { "Enable XML reply for update request" });
        // suppressXML(false) is called before the update when suppressXML is true, and again after
        // it in every case.
        this.mASFProxy.suppressXML(false);
      }

      // call DOC API to do the update
      if (updateAll == true) {
        trace(new String[] {
                "Implicit save of LRR ",
                lrrName,
                "."
        });
        // The host reply is the XML of the updated LRR, or null or empty when there is nothing to
        // regenerate.
        newLRRName =
                this.mASFProxy.updateLRR(lrrName, updList, this.mCurLanguage);
      } else {
        trace(new String[] {
                "Implicit save of parameters for LRR ",
                lrrName,
                "."
        });
        newLRRName =
                this.mASFProxy
                        .updateParameters(lrrName, updList, this.mCurLanguage);
      }
      // process data
      this.retrieveHostMessage();
      // Reset after a successful update, then set back to true only when a new tree is built from
      // the reply.
      this.mForceReload = false;
      
      // enable the XML reply again
      trace(new String[] { "Enable XML reply for update request" });
      this.mASFProxy.suppressXML(false);

      if (newLRRName != null) {
        if (newLRRName.length() > 0) {
          // replace the last element of the action list
          this.mObjList.remove(this.mObjList.size() - 1);
          DocASFRootObject newASFObject =
                  this.generateXMLObject(newLRRName);
          if (this.mError == false) {
            // Append the reference to the action list or repaint..
            this.mObjList.add(newASFObject);
            this.mForceReload = true;
            // CREATEENTRY is tested first, so a change list holding both commands is handled only
            // as CREATEENTRY.
            if (updList.indexOf("CREATEENTRY") > -1) {
              // The new SP reference gets its flags and an empty template, so the SP can be edited
              // right away.
              this.addSPTextObject(updList, newASFObject);
            } else if (updList.indexOf("INSERTENTRY") > -1) {
              this.setNewObjectEntryTouched(updList, newASFObject);
              // After INSERTENTRY the tree may need a rescan; after CREATEENTRY no rescan check is
              // made here.
              newASFObject.checkRescanRequired();
            }
          }
        }
      }
    } catch (Exception e) {
      // The error code tells a full LRR update (DOC1137E) apart from a parameters update
      // (DOC1155E).
      if (updateAll == true) {
        this.setError("DOC1117E",
                      "DOC1137E",
                      lrrName,
                      e.toString(),
                      e,
                      "implicitSave 3");
      } else {
        this.setError("DOC1117E",
                      "DOC1155E",
                      lrrName,
                      e.toString(),
                      e,
                      "implicitSave 4");
      }
      return;
    }

    if (this.checkLeaveLCF("implicitsave")) {
      return;
    }

  }

  /**
   * Extracts the coordinates of the first tag command in the change list and returns them joined
   * by hyphens, or "" when the tag is absent. Unless "BEFORE" occurs anywhere after the tag, the
   * last coordinate is raised by one. For example, "CREATEENTRY(1,2,3)" gives "1-2-4", and
   * "CREATEENTRY(1,2,3) BEFORE" gives "1-2-3".
   */
  private String getCoordBufferFromCmdList(String changeList,
                                           DocASFRootObject currentASFObject,
                                           String tag) {
    String coordsFound = "";
    String orgCoordBuffer = "";
    int ixEnd;
    int ix = -1;

    int tagIx = changeList.indexOf(tag);
    if (tagIx > -1) {
      // The coordinates are the text between the first "(" after the tag and the next ")".
      ix = changeList.indexOf("(", tagIx);
      ixEnd = changeList.indexOf(")", ix + 1);
      orgCoordBuffer = changeList.substring(ix + 1, ixEnd);

      // The "BEFORE" search runs from the tag to the end of the whole list, not only within this
      // command.
      if (changeList.indexOf("BEFORE", tagIx) <= -1) {
        // so coord is "after": increment the last coordinate
        ixEnd = orgCoordBuffer.lastIndexOf(",");
        StringBuffer tmpBuffer = new StringBuffer(orgCoordBuffer.substring(0,
                                                                           ixEnd + 1));
        // A non-numeric last coordinate throws NumberFormatException, which reaches implicitSave's
        // catch. A list with a single coordinate has no comma, so ixEnd is -1 and the whole buffer
        // is parsed.
        ix = Integer.parseInt(orgCoordBuffer.substring(ixEnd + 1,
                                                       orgCoordBuffer.length()));
        ix = ix + 1;
        tmpBuffer.append(ix);
        orgCoordBuffer = tmpBuffer.toString();
      }
      // Hyphens are the separator that getASFObjectByCoordinates is called with.
      coordsFound = orgCoordBuffer.replace(",".charAt(0), "-".charAt(0));

    }
    return coordsFound;
  }

  /**
   * Prepares the SP reference created by a CREATEENTRY command for editing. It attaches an empty
   * SP template as its child and puts the template's initial text into mSPContent.
   */
  private void addSPTextObject(String changeList,
                               DocASFRootObject currentASFObject) {
    String generatedCoordBuffer =
            getCoordBufferFromCmdList(changeList,
                                      currentASFObject,
                                      "CREATEENTRY");
    DocASFSPRef startEntry = null;
    DocASFRootObject newObject = null;
    if (generatedCoordBuffer.length() > 0) {
      try {
        // The object at these coordinates is cast to an SP reference; another type throws
        // ClassCastException to the caller. Invalid coordinates are only traced, and no flags are
        // set.
        startEntry =
                (DocASFSPRef) currentASFObject
                        .getASFObjectByCoordinates(generatedCoordBuffer);
      } catch (DocASFInvalidCoordinatesException e) {
        startEntry = null;
        DocTracer.getInstance().traceThrowable(this, e);
      }
      if (startEntry != null) {
        trace(new String[] {
                "addSPTextObject(): set attributes for SP Reference at coordinate: ",
                generatedCoordBuffer
        });
        startEntry.setEditInvoked();
        startEntry.setActive();
        startEntry.setFocus();
        // The entry is marked as being edited, active, focused, touched and changed, so later
        // change lists include it.
        startEntry.setDocSelect("=2");
        startEntry.setEntryTouched();
        startEntry.setChanged();
        // empty SP template as child of the new SP reference
        String xmlStr = "<?xml version=\"1.0\" encoding=\"WINDOWS-1252\"?>";
        xmlStr += "<SPar>";
        xmlStr += "<Ref name=\"\" vers=\"0\" type=\"P\" stat=\"3\" accd=\"0\" own=\"\" lmu=\"\"";
        xmlStr += " lmd=\"197001\" lmt=\"000000\" help=\"\" actn=\"0\">";
        xmlStr += "<Titl>Template</Titl><EnTe></EnTe></Ref></SPar>";
        newObject = this.generateXMLObject(xmlStr);
        startEntry.addChildObject(newObject);
        // mSPContent takes the initial text returned by setInitialText.
        this.mSPContent = startEntry.setInitialText();
      }

    }

  }

  /**
   * Marks the LTD reference created by an INSERTENTRY command as touched and changed, so it is
   * included in later change lists. Coordinates are resolved the same way as in addSPTextObject.
   */
  private void setNewObjectEntryTouched(String changeList,
                                        DocASFRootObject currentASFObject) {
    String generatedCoordBuffer =
            getCoordBufferFromCmdList(changeList,
                                      currentASFObject,
                                      "INSERTENTRY");
    DocASFLtdRef startEntry = null;
    if (generatedCoordBuffer.length() > 0) {
      try {
        // A non-LTD object at these coordinates throws ClassCastException; invalid coordinates are
        // only traced.
        startEntry =
                (DocASFLtdRef) currentASFObject
                        .getASFObjectByCoordinates(generatedCoordBuffer);
      } catch (DocASFInvalidCoordinatesException e) {
        startEntry = null;
        DocTracer.getInstance().traceThrowable(this, e);
      }
      if (startEntry != null) {
        trace(new String[] {
                "setNewObjectEntryTouched(): set attributes for LTD Reference at coordinate: ",
                generatedCoordBuffer
        });
        startEntry.setEntryTouched();
        startEntry.setChanged();
      }
    }

  }

  /**
   * Saves the current object under mLRRSaveName, mLRRSaveOwner and mLRRSaveSubject in the given
   * database. saveType selects an LRR save, a PaLi parameters save, or any other value as a
   * termination save. Only the termination save also sends the printer settings.
   */
  public void explicitSave(DocASFRootObject currentObject,
                           String saveType,
                           String database) {
    String replace = "N";
    String updParms = "";
    String updList = "";
    String procMode = "";
    String updateName = "";
    String xmlPrintReply = null;
    // saveType is the only tag checkObject is given, so the current object must carry that tag.
    updateName = checkObject(currentObject, new String[] { saveType });
    if (this.mError == true) {
      return;
    }
    if (updateName == null) {
      this.setError("DOC1119E", "DOC1158E", "", "", null, "explicitSave 1");
      return;
    }
    if (this.mLRRSaveReplace) {
      // The "Y"/"N" text only appears in the trace; the proxy receives mLRRSaveReplace as a
      // boolean.
      replace = "Y";
    }
    // Only an LRR save collects every change; PaLi and termination saves collect the
    // parameters-only change list.
    if (saveType.equalsIgnoreCase("LRR")) {
      updList = getChangeList(currentObject, updateName, true);
    } else {
      updList = getChangeList(currentObject, updateName, false);
    }
    if (this.mError == true) {
      this.checkLeaveLCF("explicitsave");
      return;
    }

    try {
      if (saveType.equalsIgnoreCase("LRR")) {
        trace(new String[] {
                "Explicit save of LRR (replace = ",
                replace,
                ") ",
                updateName,
                " as \"",
                this.mLRRSaveName,
                "\" for owner \"",
                this.mLRRSaveOwner,
                "\" with subject \"",
                this.mLRRSaveSubject,
                "\" in database \"",
                database,
                "\"."
        });
        this.mASFProxy.saveLRR(updateName,
                               updList,
                               this.mLRRSaveName,
                               this.mLRRSaveOwner,
                               this.mLRRSaveSubject,
                               this.mLRRSaveReplace,
                               database,
                               this.mCurLanguage);
        trace(new String[] { "Enable XML reply for update request" });
        this.mASFProxy.suppressXML(false);
      } else if (saveType.equalsIgnoreCase("PaLi")) {
        trace(new String[] {
                "Explicit save of LRR (replace = ",
                replace,
                ") ",
                updateName,
                " in parameters as \"",
                this.mLRRSaveName,
                "\" for owner \"",
                this.mLRRSaveOwner,
                "\" with subject \"",
                this.mLRRSaveSubject,
                "\" in database \"",
                database,
                "\"."
        });
        this.mASFProxy.saveParameters(updateName,
                                      updList,
                                      this.mLRRSaveName,
                                      this.mLRRSaveOwner,
                                      this.mLRRSaveSubject,
                                      this.mLRRSaveReplace,
                                      database,
                                      this.mCurLanguage);
        trace(new String[] { "Enable XML reply for update request" });
        this.mASFProxy.suppressXML(false);
      } else {
        // In this branch XML replies are enabled before the host call, while the LRR and PaLi
        // branches enable them afterwards.
        trace(new String[] { "Enable XML reply for update request" });
        this.mASFProxy.suppressXML(false);
        trace(new String[] {
                "Explicit save of LRR (replace = ",
                replace,
                ") ",
                updateName,
                " in termination as \"",
                this.mLRRSaveName,
                "\" for owner \"",
                this.mLRRSaveOwner,
                "\" with subject \"",
                this.mLRRSaveSubject,
                "\" in database \"",
                database,
                "\" with printer \"",
                this.mPrinterName,
                "\", printer type \"",
                this.mPrinterType,
                "\" and ",
                Integer.toString(this.mCopies),
                " copies."
        });
        // Only this branch assigns xmlPrintReply; the reply is appended after the host message has
        // been checked.
        xmlPrintReply = this.mASFProxy.saveTermination(updateName,
                updList,
                this.mLRRSaveName,
                this.mLRRSaveOwner,
                this.mLRRSaveSubject,
                this.mLRRSaveReplace,
                database,
                this.mPrinterType,
                this.mPrinterName,
                this.mCopies,
                this.mCurLanguage);
      }
      this.retrieveHostMessage();
      DocTracer
              .getInstance()
              .traceUser(this,
                         "explicitSave() HostRC "
                                 + new Integer(this.getHostRC()).toString());
      // Reset after a save, whereas finish and print set it to true.
      this.mForceReload = false;
    } catch (Exception e) {
      this.setError("DOC1117E",
                    "DOC1160E",
                    updateName,
                    e.toString(),
                    e,
                    "explicitSave 2");
      return;
    }

    if (this.checkLeaveLCF("explicitsave")) {
      return;
    }
    // The print reply is appended only if checkLeaveLCF did not end processing.
    if (xmlPrintReply != null && xmlPrintReply.length() > -1) {
      this.appendObject(xmlPrintReply);
    }

  }

  /**
   * Completes SP selection for an LRR, or completes parameters for any other finishType, and
   * appends the host reply. If the host marks the LRR as changed, mReloadLRRFromHost is set so it
   * is fetched again later.
   */
  public void processFinish(DocASFRootObject currentObject, String finishType) {
    String updateParams = "";
    String finishReply = "";
    String updateList = "";
    String lrrName = "";
    lrrName = checkObject(currentObject, new String[] { finishType });
    if (this.mError == true) {
      return;
    }
    if (lrrName == null) {
      this.setError("DOC1119E", "DOC1166E", "", "", null, "processFinish 1");
      return;
    }

    if (finishType.equalsIgnoreCase("LRR")) {
      // An LRR finish sends all changes; other types send only the parameters change list.
      updateList = getChangeList(currentObject, lrrName, true);
    } else {
      updateList = getChangeList(currentObject, lrrName, false);
    }
    if (this.mError == true) {
      if (!this.checkLeaveLCF("processfinish")) {
        // At this point finishReply is still "", so an empty object is appended when checkLeaveLCF
        // does not end processing.
        this.appendObject(finishReply);
      }
      return;
    }

    try {
      trace(new String[] { "Enable XML reply for update request" });
      this.mASFProxy.suppressXML(false);
      if (finishType.equalsIgnoreCase("LRR")) {
        trace(new String[] {
                "Finish SP selection for LRR ",
                lrrName,
                "."
        });
        finishReply =
                this.mASFProxy
                        .finishLRR(lrrName, updateList, this.mCurLanguage);
      } else {
        trace(new String[] {
                "Finish parameters for LRR ",
                lrrName,
                "."
        });
        finishReply =
                this.mASFProxy
                        .finishParameters(lrrName,
                                          updateList,
                                          this.mCurLanguage);
      }
      // Read before retrieveHostMessage; a value of 1 is the only one that schedules a reload of
      // the whole LRR.
      if (this.mASFProxy.isLRRUpdate() == 1) {
        trace(new String[] { "LRR has become invalid. Setting flag to reload it later." });
        this.mReloadLRRFromHost = true;
      }
      // process data
      this.retrieveHostMessage();
      this.mForceReload = true;

    } catch (Exception e) {
      // The error code tells an LRR finish (DOC1163E) apart from a parameters finish (DOC1164E).
      if (finishType.equalsIgnoreCase("LRR")) {
        this.setError("DOC1117E",
                      "DOC1163E",
                      lrrName,
                      e.toString(),
                      e,
                      "processFinish 2");
      } else {
        this.setError("DOC1117E",
                      "DOC1164E",
                      lrrName,
                      e.toString(),
                      e,
                      "processFinish 3");
      }
      return;
    }
    if (this.checkLeaveLCF("processfinish")) {
      return;
    }
    // Reached only when neither an exception nor checkLeaveLCF ended processing.
    this.appendObject(finishReply);
  }

  /**
   * Sends the parameter changes and prints the LRR right away with mPrinterType, mPrinterName and
   * mCopies. A non-empty print reply is appended to the session objects.
   */
  public void processImmediatePrint(DocASFRootObject currentObject,
                                    String printType) {
    String updateList = "";
    String lrrName = "";
    lrrName = checkObject(currentObject, new String[] { printType });
    if (this.mError == true) {
      return;
    }
    if (lrrName == null) {
      this.setError("DOC1119E",
                    "DOC1166E",
                    "",
                    "",
                    null,
                    "processImmediatePrint 1");
      return;
    }
    // Always the parameters-only change list, whatever printType is.
    updateList = getChangeList(currentObject, lrrName, false);
    if (this.mError == true) {
      this.checkLeaveLCF("processimmediateprint");
      return;
    }

    String xmlPrintReply = null;
    try {
      trace(new String[] { "Enable XML reply for update request" });
      this.mASFProxy.suppressXML(false);
      trace(new String[] {
              "Immediate print for LRR ",
              lrrName,
              " with local printer \"",
              this.mPrinterName,
              "\", printer type \"",
              this.mPrinterType,
              "\" and ",
              Integer.toString(this.mCopies),
              " copies."
      });
      xmlPrintReply =
              this.mASFProxy.immediatePrint(lrrName,
                                            updateList,
                                            this.mPrinterType,
                                            this.mPrinterName,
                                            this.mCopies,
                                            this.mCurLanguage);
      // process data
      this.retrieveHostMessage();
      // Set before the reply is appended, so a reload is requested whether or not a reply came
      // back.
      this.mForceReload = true;
      if (xmlPrintReply != null) {
        if (xmlPrintReply.length() > 0) {
          this.appendObject(xmlPrintReply);
        }
      }
    } catch (Exception e) {
      // The message ids are null here; only the exception text describes the failure.
      this.setError("DOC1117E",
                    null,
                    null,
                    e.toString(),
                    e,
                    "processImmediatePrint 2");
    }

    // The catch does not return, so checkLeaveLCF runs after a failed print as well.
    if (this.checkLeaveLCF("processimmediateprint")) {
      return;
    }
  }

}
