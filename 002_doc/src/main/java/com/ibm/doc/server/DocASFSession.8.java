package com.ibm.doc.server;

import com.ibm.doc.asf.DocASFHistList;
import com.ibm.doc.asf.DocASFRootObject;
import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.IRuntimeContext;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.proxy.DocASFProxyBase;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Vector;

/**
 * This class holds one host session: signon data, the list of displayed objects and error state.
 * It builds the client XML stream and signs the user off.
 */
public class DocASFSession
{
  /************************************************************************/
  /**************************** instance variables ************************/

  private String mSessionIDFull = "";
  private String mSessionID = "";
  /**
   * -1 means not set. getXMLStream() reads 0 and 2 as explicit and 1 as implicit signon.
   */
  private int mSignonMode = -1;
  private String mUser = "";
  private String mFormattedUser = "";
  private String mPassword = "";
  private String mHostNickName = "";
  private String mFormattedHostNickName = "";
  private DocASFProxyBase mASFProxy = null;
  /**
   * Elements are either DocASFRootObject instances or DocASFHistList.HistoryEntry items. The last
   * element is the active object.
   */
  private Vector mObjList = null;
  private String mCurLanguage = DocBasics.DOC_LANG_2DIGIT[0];
  private String mOMContent = "";
  private boolean mAlternateTermination = false;
  private String mButtonSet = null;
  private String buttonCode = "";
  /**
   * When set, the next getXMLStream() shows mOneTimeObjName and mOneTimeObjContent instead of the
   * list's active object.
   */
  private boolean mOneTimeObject = false;
  private String mOneTimeObjName = "";
  private String mOneTimeObjContent = "";
  private String mRecentHostMessage = null;
  private boolean mError = false;
  private boolean mFatalError = false;
  private String mErrorNumber = "";
  private HashMap mSignondata = null;
  private boolean mbForceResume = false;

  /************************************************************************/
  /**************************** methods ***********************************/

  /**
   * We have to transform the internal Session Object into an XML string.
   * First we iterate over the object list and check whether the object list
   * contains XMLObjects or Strings.
   * Depending on the active object the XSL file for XML parsing is chosen.
   * @param aMap the parameters used for the client globals
   * @return the XML string, or null if an error occurred
   */
  public String getXMLStream(HashMap aMap)
  {
    String vXslPath = null;
    DocASFRootObject vActiveObject = null;
    Object vCurrentObject = null;
    DocASFRootObject vCurrentXMLObject = null;
    DocASFHistList.HistoryEntry vCurrentStringObject = null;
    StringBuffer vReturn = new StringBuffer ();
    StringBuffer vTempBuffer = new StringBuffer ();
    Object vCurrentStringObj = null;
    String vCurrentTagname = null;
    String vActiveObjName = null;
    String vActiveActive = null;
    String vActiveObjTitle = null;
    String vActiveObjContent = null;
    String vActiveObjXslMode = null;
    String vClientGlobals = null;
    String vSignonMode = "---";
    int vSubNvgCounter = 2; // number of SubNvg items without counting the history object itself.
    // this counter is decremented by 1 if one of the Atdp/Dynm/LRR/PaLi objects is missing
    // but that object is not the one that should be displayed.
    boolean vAtdpPresent = false;
    boolean vDynmPresent = false;
    boolean vLRRpresent = false;
    boolean vPaLipresent = false;
    int vObjectNumber = 0;
    int vActiveObjIndex = -1;
    boolean vPreviousDisabled = true;
    boolean vFirstObjectIsString = false;

    trace (new String[]{"++++ getXMLStream() started ", });

    // An empty list is only acceptable when a one-time object is pending.
    if (mObjList.size() < 1 && !mOneTimeObject)
    {
      return null;
    }

    // A one-time object replaces the list's active object for display. Its name and content must
    // both be non-empty.
    if (mOneTimeObject)
    {
      try
      {
        vActiveObjName = mOneTimeObjName;
        // This drops everything up to the first '>'. When there is no '>', indexOf returns -1, so
        // the whole string is kept. A null content throws here and ends up in the same catch.
        vActiveObjContent = mOneTimeObjContent.substring (mOneTimeObjContent.indexOf (">") + 1);
        if (vActiveObjName == null || vActiveObjContent == null)
        {
          throw new Exception ("Name or content of one time object is null!");
        }
        if (vActiveObjName.length () == 0 || vActiveObjContent.length () == 0)
        {
          throw new Exception ("Name or content of one time object is empty!");
        }
      }
      catch (Exception aException)
      {
        setError ("DOC1119E",
                  "DOC1149E",
                  null,
                  aException.toString (),
                  aException,
                  "getXMLStream 1");
        // reset the internal variables
        mOneTimeObject = false;
        mOneTimeObjName = "";
        mOneTimeObjContent = "";
        return null;
      }
    }
    else
    {
      // Fetch the active object and read its name and XSL mode
      DocTracer.getInstance().traceUser(this, "getXMLStream() Before getActiveObject()");
      vActiveObject = getActiveObject ();
      // Failure of getActiveObject() is read from the error flag, not from its return value.
      if (mError)
      {
        return null;
      }
      vActiveObjName = vActiveObject.getASFObjectTagName ();
      vActiveObjXslMode = vActiveObject.getASFObjectRootAttributeValue ("mode");
      trace (new String[]{"++++ getXMLStream() vActiveObjName=", vActiveObjName, " vActiveObjXslMode=", vActiveObjXslMode});
      vActiveObjContent = vActiveObject.getXML (
        0,
        false
      );
      if (vActiveObjName == null || vActiveObjContent == null)
      {
        setError ("DOC1119E",
                  "DOC1109E",
                  String.valueOf (mObjList.size()),
                  null,
                  null,
                  "getXMLStream 2");
        return null;
      }
    }

    // If everything is fine, start putting the XML stream together
    // Step 1 : The XML declaration and the link to the appropiate XSL file
    try
    {
      vReturn.append ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");

      // Construct the XSL pointer string to the correct xsl file
      IRuntimeContext vRuntimeContext = AbstractRuntimeContext.getInstance();
      String vXslName = "";
      // Only "Term" looks at the mode attribute. Mode "2" selects "docalte.xsl" and sets
      // mAlternateTermination as a side effect. Every other case uses the lower-cased tag name,
      // for example "LRR" gives "doclrr.xsl".
      if (vActiveObjName.equals ("Term"))
      {
        if (vActiveObjXslMode != null && vActiveObjXslMode.length() > 0)
        {
          if (vActiveObjXslMode.equals ("1"))
          {
            vXslName = vActiveObjName.toLowerCase ();
          }
          else if (vActiveObjXslMode.equals ("2"))
          {
            vXslName = "alte";  // for an alternate Term Screen
            mAlternateTermination = true;
          }
          else
          {
            vXslName = vActiveObjName.toLowerCase ();
          }
        }
        else
        {
          vXslName = vActiveObjName.toLowerCase ();
        }
      }
      else
      {
        vXslName = vActiveObjName.toLowerCase ();
      }
      vXslPath = vRuntimeContext.constructXslPath("doc" + vXslName + ".xsl");
      trace (new String[]{"++++ getXMLStream() vXslPath=", vXslPath});
      vReturn.append (
        DocBasics.completeString ("<?xml-stylesheet type=\"text/xsl\" href=\"{0}\"?>",
                                  new String[]{vXslPath})
      );
      vReturn.append ("\n");
    }
    catch (Exception aException)
    {
      setError ("DOC1119E",
                "DOC1149E",
                null,
                aException.toString (),
                aException,
                "getXMLStream 3");
      return null;
    }

    // Determine the signon mode attribute of the current session
    if (mSignonMode == 0 ||
        mSignonMode == 2)
    {
      vSignonMode = "explicit";
    }
    else if (mSignonMode == 1)
    {
      vSignonMode = "implicit";
    }

    // Step 2 : The <OLi> element

    if (mOneTimeObject)
    {
      vActiveObjIndex = -1;
    }
    else
    {
      for (int vObjectIndex = 0; vObjectIndex < mObjList.size(); vObjectIndex++)
      {
        // get current object out of the hist list
        vObjectNumber = vObjectIndex + 1;
        vCurrentObject = mObjList.get (vObjectIndex);
        if (vCurrentObject  == null)
        {
          setError ("DOC1119E",
                    "DOC1107E",
                    null,
                    concat (new String[]
                            {
                            "Object ",
                            new Integer (vObjectIndex).toString(),
                            " is null!",
                    }),
                    null,
                    "getXMLStream 5");
          return null;
        }
        // Make sure that vCurrentObject is an DocASFRootObject
        if (vCurrentObject.getClass().getName().indexOf ("DocASFRootObject") > -1)
        {
          vCurrentXMLObject = (DocASFRootObject)vCurrentObject;
          vCurrentTagname = vCurrentXMLObject.getASFObjectTagName ();
          // This removes pending messages as a side effect for every XML object in the list, so
          // building the stream changes the user property objects.
          if (vCurrentXMLObject.getUserPropObject().removePendingMessage ())
          {
            DocTracer.getInstance().traceUser(this, "getXMLObject() UserProp Pending Messages was removed / Pending Message = " +
                          vCurrentXMLObject.getUserPropObject().getPendingMessage());
          }
          else
          {
            DocTracer.getInstance().traceUser(this, "getXMLObject() UserProp Pending Messages was NOT removed / Pending Message = " +
                          vCurrentXMLObject.getUserPropObject().getPendingMessage());
          }
          if (vCurrentTagname == null)
          {
            setError ("DOC1119E",
                      "DOC1109E",
                      new Integer (vObjectNumber).toString(),
                      null,
                      null,
                      "getXMLStream 4");
            return null;
          }
          else if (vCurrentTagname.equalsIgnoreCase ("LRR") ||
                   vCurrentTagname.equalsIgnoreCase ("Menu") ||
                   vCurrentTagname.equalsIgnoreCase ("Dynm") ||
                   vCurrentTagname.equalsIgnoreCase ("Atdp"))
          {
            // The loop does not stop at the first match, so the last LRR, Menu, Dynm or Atdp
            // object in the list wins. The index is zero-based.
            vActiveObjIndex = vObjectNumber - 1;
          }
        }
      }
    }



    // actcnt is the list size when no LRR/Menu/Dynm/Atdp object was found or a one-time object is
    // shown. Otherwise it is the 1-based position of the last such object.
    if (vActiveObjIndex == -1)
    {
      vReturn.append (DocBasics.completeString ("<OLi sid=\"{0}\" lang=\"{1}\" sigm=\"{2}\" actcnt=\"{3}\" ccmd=\"{4}\" objt=\"{5}\" server=\"{6}\" appname=\"{7}\">\n",
                                                new String[]
                                                {
                                                DocBasics.escapeXMLChars(mSessionIDFull, false),
                                                mCurLanguage,
                                                vSignonMode,
                                                new Integer (mObjList.size()).toString(),
                                                new Boolean (mASFProxy.isRequestCont()).toString(),
                                                vActiveObjName,
                                                DocBaseServlet.mServerName,
                                                DocBaseServlet.mApplicationName,
                                                }));
    }
    else
    {
      vReturn.append (DocBasics.completeString ("<OLi sid=\"{0}\" lang=\"{1}\" sigm=\"{2}\" actcnt=\"{3}\" ccmd=\"{4}\" objt=\"{5}\" server=\"{6}\" appname=\"{7}\">\n",
                                                new String[]
                                                {
                                                DocBasics.escapeXMLChars(mSessionIDFull, false),
                                                mCurLanguage,
                                                vSignonMode,
                                                new Integer (vActiveObjIndex + 1).toString(),
                                                new Boolean (mASFProxy.isRequestCont()).toString(),
                                                vActiveObjName,
                                                DocBaseServlet.mServerName,
                                                DocBaseServlet.mApplicationName,
                                                }));
    }

    // Step 3 : Set the <CliGl> element by taking the information from the
    // parameter.
    vClientGlobals = returnClientGlobals (aMap);
    if (vClientGlobals != null)
    {
      vReturn.append (vClientGlobals);
    }

    // Step 4 : The <SubNvg> element
    vReturn.append ("<SubNvg>\n");
    for (int vObjectIndex = 0; vObjectIndex < mObjList.size(); vObjectIndex++)
    {
      vCurrentObject = mObjList.get (vObjectIndex);
      if (vCurrentObject != null)
      {
        try
        {
          // If vCurrentObject is a DocASFRootObject get the tagname and mark the
          // corresponding subnvg entry

          if (vCurrentObject.getClass().getName().indexOf ("DocASFRootObject") > -1)
          {
            vCurrentTagname = ( (DocASFRootObject)vCurrentObject).getASFObjectTagName();
            trace (new String[] {
                   "mObjList[", new Integer (vObjectIndex).toString(), "]",
                   "(Tagname=", vCurrentTagname,
                   ")", " Type : XML Object ",
                   "(vActiveObjName=", vActiveObjName, ")",
            });
            if (vFirstObjectIsString && vCurrentStringObj == null)
            {
              vCurrentStringObj = vCurrentTagname;
            }
            if (vCurrentTagname.equalsIgnoreCase ("LRR"))
            {
              // The decrement only applies after a counted Atdp, so the LRR id does not move up
              // for that Atdp.
              if (vAtdpPresent == true && vSubNvgCounter >= 3)
              {
                vSubNvgCounter--;
              }
              // Each SubNvg id is the list index plus vSubNvgCounter. For [HistoryEntry, LRR,
              // PaLi, Term] the counter stays 2, so the ids are 3, 4 and 5. For [HistoryEntry,
              // PaLi, Term] the PaLi branch lowers it to 1, so the ids are 2 and 3.
              vReturn.append (DocBasics.completeString ("<Item name=\"{0}\" id=\"{1}\"/>\n",
                new String[]
                {"ps", new Integer (vObjectIndex + vSubNvgCounter).toString(), }
                ));
              vLRRpresent = true;
            }
            else if (vCurrentTagname.equalsIgnoreCase ("PaLi"))
            {
              // A PaLi with no Atdp, Dynm or LRR before it takes one slot less. After Atdp and
              // Dynm without an LRR, it takes two slots less.
              if (vAtdpPresent == false && vDynmPresent == false && vLRRpresent == false)
              {
                vSubNvgCounter--;
              }
              if (vAtdpPresent == true && vDynmPresent == true && vLRRpresent == false)
              {
                vSubNvgCounter -= 2;
              }
              vReturn.append (DocBasics.completeString ("<Item name=\"{0}\" id=\"{1}\"/>\n",
                new String[]
                {"pp", new Integer (vObjectIndex + vSubNvgCounter).toString(), }
                ));
              vPaLipresent = true;
            }
            else if (vCurrentTagname.equalsIgnoreCase ("Term"))
            {
              if (vAtdpPresent == false && vDynmPresent == false && vLRRpresent == false && vPaLipresent == false)
              {
                vSubNvgCounter--;
              }
              vReturn.append (DocBasics.completeString ("<Item name=\"{0}\" id=\"{1}\"/>\n",
                new String[]
                {"end", new Integer (vObjectIndex + vSubNvgCounter).toString(), }
                ));
              boolean vTermPresent = true;
            }
            else if (vCurrentTagname.equalsIgnoreCase ("Atdp"))
            {
              // A non-active Atdp raises the counter to 3, and a following LRR lowers it back to
              // 2. For [HistoryEntry, Atdp, LRR] the LRR therefore gets id 2 + 2 = 4.
              if (vSubNvgCounter == 2 && !vActiveObjName.equalsIgnoreCase ("Atdp"))
              {
                vSubNvgCounter++;
              }
              vAtdpPresent = true;
            }
            else if (vCurrentTagname.equalsIgnoreCase ("Dynm"))
            {
              if (vSubNvgCounter == 2 && vAtdpPresent == false && vDynmPresent == false && vActiveObjName.equalsIgnoreCase ("Dynm"))
              {
                vSubNvgCounter++;
              }
              vDynmPresent = true;
            }
          }
          else
          {
            if (vObjectIndex == 0)
            {
              vFirstObjectIsString = true;
            }
            trace (new String[]
                   {
                   "mObjList[",
                   new Integer (vObjectIndex).toString(), "]", " Type : String ",

            });
          }
        }
        catch (Exception aException)
        {
          setError ("DOC1119E",
                    "DOC1109E",
                    new Integer (vObjectIndex + 1).toString(),
                    null,
                    null,
                    "getXMLStream 6");
          return null;
        }
      }
    }
    vReturn.append ("</SubNvg>\n");

    // Here we check the active object, whether it allows a selection from the history list

    if (vActiveObject != null)
    {
      vPreviousDisabled = !vActiveObject.isHistoryListSelectionAllowed();
    }

    // Step 5 : The Objects in the History
    String vCurrentListObject = null;
    String vReadOnly = null;
    // The last list element is left out because Step 6 writes it as the active object. History
    // entries therefore get ids nv-1 to nv-(size-1), and the active object gets nv-size, so the
    // ids run without a gap.
    int historyLength = this.mObjList.size() - 1;
    for (int vObjectIndex = 0; vObjectIndex < historyLength; vObjectIndex++)
    {
      vObjectNumber = vObjectIndex;
      vCurrentObject = mObjList.get(vObjectIndex);
      if (vCurrentObject != null)
      {
        try
        {
          // If vCurrentObject is a DocASFRootObject get the tagname and title
          if (vCurrentObject.getClass().getName().indexOf ("DocASFRootObject") > -1)
          {
            vCurrentListObject = "No DocASFRootObject : vCurrentObject Index = " + new Integer (vObjectNumber).toString() + " ";
            vCurrentXMLObject = (DocASFRootObject)vCurrentObject;
            vCurrentTagname = vCurrentXMLObject.getASFObjectTagName ();
            vActiveObjTitle = vCurrentXMLObject.getASFObjectTitle ();
            // Only HistoryEntry items depend on whether the active object allows history
            // selection. XML items are always written with ro="N".
            vReadOnly = "N";   // history items can always be displayed
          }
          else
          {
            vCurrentListObject = "DocASFRootObject   : vCurrentObject Index = " + new Integer (vObjectNumber).toString() + " ";
            vCurrentStringObject = (DocASFHistList.HistoryEntry)vCurrentObject;
            vCurrentTagname = "Menu";
            vActiveObjTitle = vCurrentStringObject.getTitle();
            if (vPreviousDisabled)
            {
              vReadOnly = "Y";   // history selection is disabled
            }
            else
            {
              vReadOnly = "N";   // => history item is enabled
            }
          }
          trace (new String[] {
                 vCurrentListObject,
                 "(Tagname=", vCurrentTagname, " ",
                 "Title=", vActiveObjTitle, ")",
          });
        }
        catch (Exception aException)
        {
          setError ("DOC1119E",
                    "DOC1109E",
                    new Integer (vObjectNumber + 1).toString(),
                    null,
                    null,
                    "getXMLStream 7");
          return null;
        }

        trace (new String[]
               {
               "History object ",
               new Integer (vObjectNumber).toString(), ": ", vActiveObjTitle,
               " (", vCurrentTagname, ")",
        });

        if (vCurrentTagname  == null)
        {
          setError ("DOC1119E",
                    "DOC1109E",
                    new Integer (vObjectNumber + 1).toString(),
                    null,
                    null,
                    "getXMLStream 8");
          return null;
        }

        // Each History object is written as an element named by its tag with an id
        // attribute; the output sequence corresponds to the mObjList sequence

        if (vObjectNumber == vActiveObjIndex)
        {
          vActiveActive = "Y";
        }
        else
        {
          vActiveActive = "N";
        }
        try
        {
          vReturn.append (DocBasics.completeString ("<{0} id=\"nv-{1}\" acti=\"{2}\" ro=\"{3}\">\n{4}\n",
            new String[]
            {
            vCurrentTagname, new Integer (vObjectNumber + 1).toString(),
            vActiveActive, vReadOnly,
          }));
          vReturn.append (DocBasics.completeString ("<Titl>{0}</Titl>\n",
                                                    new String[]{vActiveObjTitle}));
          vReturn.append (DocBasics.completeString ("</{0}>\n",
            new String[]{vCurrentTagname, }));
        }
        catch (Exception aException)
        {
          setError ("DOC1119E",
                    "DOC1149E",
                    null,
                    aException.toString (),
                    aException,
                    "getXMLStream 9");
          return null;
        }
      }
      else
      {
        setError ("DOC1119E",
                  "DOC1107E",
                  null,
                  concat (new String[]
                          {
                          "Object ",
                          new Integer (vObjectNumber + 1).toString(),
                          " is null!",
                  }),
                  null,
                  "getXMLStream 10");
        return null;
      }
    }

    // Step 6 : The active object
    if (vActiveObjIndex == mObjList.size() - 1 ||
        vActiveObjIndex == -1)
    {
      vActiveActive = "Y";
    }
    else
    {
      vActiveActive = "N";
    }

    try
    {
      if (mOMContent == null) mOMContent = "";
      // mOMContent is left out when the active content already contains an <OMIn> element, and
      // always for a one-time object.
      if (vActiveObjContent.indexOf ("<OMIn>") > -1 || mOneTimeObject == true)
      {
        vReturn.append (DocBasics.completeString ("<{0} id=\"nv-{1}\" acti=\"{2}\" ro=\"{3}\">\n{4}\n",
                                          new String[]
                                          {
                                          vActiveObjName,
                                          new Integer (mObjList.size()).toString(),
                                          vActiveActive, "N",
                                          ""
                                          }));
      }
      else
      {
        vReturn.append (DocBasics.completeString ("<{0} id=\"nv-{1}\" acti=\"{2}\" ro=\"{3}\">\n{4}\n",
                                          new String[]
                                          {
                                          vActiveObjName,
                                          new Integer (mObjList.size()).toString(),
                                          vActiveActive, "N",
                                          mOMContent
                                          }));
      }

      // This keeps only the inner markup of the active object by cutting up to the first '>' and
      // from the last '<'. For example, "<Term mode=\"2\"><A/></Term>" becomes "<A/>". If the
      // content has no '<', substring(0, -1) throws and the catch below reports it.
      vActiveObjContent = vActiveObjContent.substring (
        vActiveObjContent.indexOf (">") + 1);
      vActiveObjContent = vActiveObjContent.substring (0,
        vActiveObjContent.lastIndexOf ("<"));
      vReturn.append (vActiveObjContent);
      vReturn.append (DocBasics.completeString ("</{0}>\n",
                                                new String[]{vActiveObjName, }));

      vReturn.append ("</OLi>\n");
    }
    catch (Exception aException)
    {
      setError ("DOC1117E",
                "DOC1149E",
                null,
                aException.toString (),
                aException,
                "getXMLStream 11");
      return null;
    }

    // all visual data has been delivered at this point, so reset the one time object
    // variables to reflect "nothing stored"
    mOneTimeObject = false;
    mOneTimeObjName = "";
    mOneTimeObjContent = "";
    trace (new String[]
           {
           "++++ getXMLStream() ended.",
    });
    return vReturn.toString();
  }

  /**
   * Terminates a session by calling the signoff method of the ASF proxy.
   * @return the recent host message after an implicit signoff, null otherwise
   */
  public String terminate()
  {
    // One buffer collects every printed stack trace. A second failure in the same call therefore
    // traces the earlier stack again.
    ByteArrayOutputStream vBAOStream = new ByteArrayOutputStream();
    PrintStream vPStream = new PrintStream(vBAOStream);
    String vTempMessage = null;
    DocASFRootObject vActiveObject = null;
    String vActiveObjectName = null;
    String vActiveObjectGILKey = null;
    String vButtonSet = "terminate";
    trace (new String[] {"is terminating ..."});

    if (!mObjList.isEmpty())
    {
      trace (new String[] {"mObjList is not empty. mObjList.size() =", new Integer (mObjList.size()).toString()});
      try
      {
        // A last element that is not a DocASFRootObject throws here. The name then stays null, no
        // GIL key is fetched, and signoff runs without a key.
        vActiveObject = (DocASFRootObject)mObjList.lastElement();
        vActiveObjectName = vActiveObject.getASFObjectTagName();
      }
      catch (Exception e)
      {
        log ("DOC1107E", null, true);
        traceError (new String[]{"DETAILS: ", e.toString(),});
      }
    }
    else
    {
      trace (new String[] {"The active object is null!"});
    }

    if (vActiveObjectName == null)
    {
      traceError (new String[] {"The name of the non null active object is null !",});
    }

    // check whether the LRR key has to be retrieved
    if (vActiveObject != null && vActiveObjectName != null &&
        mErrorNumber.equalsIgnoreCase ("DOC1124E") == false &&
        (vActiveObjectName.equalsIgnoreCase ("LRR") ||
         vActiveObjectName.equalsIgnoreCase ("PaLi") ||
         vActiveObjectName.equalsIgnoreCase ("Term") ||
         vActiveObjectName.equalsIgnoreCase ("Atdp") ||
         vActiveObjectName.equalsIgnoreCase ("Dynm")))
    {
      try
      {
        vActiveObjectGILKey = vActiveObject.getASFObjectGILKey();
        if (vActiveObjectGILKey == null && vActiveObjectName.equalsIgnoreCase ("Term"))
        {
          // A Term without its own key takes the key from the object just before it. With a single
          // element, get(-1) throws, the catch below runs, and the key is reset to null.
          DocASFRootObject vFutureActiveObject =
            (DocASFRootObject)mObjList.get (mObjList.size() - 2);
          String vLRRObjectName = vFutureActiveObject.getASFObjectTagName();
          vActiveObjectGILKey = vFutureActiveObject.getASFObjectGILKey();
        }
        if (vActiveObjectGILKey == null)
        {
          log ("DOC1113E", null, true);
          trace (new String[] {"The GIL key of the active LRR or parameter object is null. Can't destroy LRR on host.",});
        }
      }
      catch (Exception e)
      {
        log ("DOC1109E", new String[]{new Integer (mObjList.size()-2).toString()}, true);
        traceError (new String[]
          {
              "Error while retrieving the GIL key of the active LRR from the object preceding the termination screen.",
        });
        e.printStackTrace (vPStream);
        traceError (new String[] {"STACK TRACE: ", vBAOStream.toString(),});
        vActiveObjectGILKey = null;
      }
    }

    // now do the signoff

    if (mFatalError == false && !mErrorNumber.equalsIgnoreCase ("DOC1124E"))
    {
      // Signoff
      if (mSignonMode == 0 || wasSignonwithdata() == true)
      {
        // explicit signon mode
        try
        {
          if (mSignonMode == 0)
          {
            log ("DOC1074I",
                 new String[]{mFormattedUser, mFormattedHostNickName, mSessionID, },
                 true);
          }
          else
          {
            log ("DOC1230I",
                 new String[]{mFormattedUser, mFormattedHostNickName, mSessionID, },
                 true);
          }

          // Without a key the flag is false and both key arguments are empty. With a key it passes
          // true, "W" and the key.
          if (vActiveObjectGILKey == null)
          {
            //  signoff explicit without key
            setProxyButtonCode (mASFProxy, buttonCode, "terminate 1");
            mASFProxy.logoffExplicit (mUser,
                                      mPassword,
                                      mHostNickName,
                                      mSessionID,
                                      false,
                                      "",
                                      "",
                                      mCurLanguage);
            proxy2returnMap();
          }
          else
          {
            //  signoff explicit with key
            setProxyButtonCode (mASFProxy, buttonCode, "terminate 2");
            mASFProxy.logoffExplicit (mUser,
                                      mPassword,
                                      mHostNickName,
                                      mSessionID,
                                      true,
                                      "W",
                                      vActiveObjectGILKey,
                                      mCurLanguage);
            proxy2returnMap();
          }
          retrieveHostMessage();
        }
        catch (Exception e)
        {
          log ("DOC1132E", new String[]{mUser,}, true);
          traceError (new String[]
            {
                "HOST MESSAGE: ",
                mRecentHostMessage,
                " DETAILS: ",
                e.toString(),
          });
          e.printStackTrace (vPStream);
          DocTracer.getInstance().traceThrowable(this, e);
          traceError (new String[] {"STACK TRACE: ", vBAOStream.toString(),});
        }
      }
      else
      {
        // implicit signon mode of OpenLink
        try
        {
          log ("DOC1075I",
               new String[]{mFormattedUser, mFormattedHostNickName, mSessionID, },
               true);
          // Implicit logoff is only sent when a key exists. The resume below still runs when
          // mbForceResume is set.
          if (vActiveObjectGILKey != null)
          {
            setButtonHostParameters (mASFProxy, buttonCode, mButtonSet, vButtonSet);
            mASFProxy.logoffImplicit (mUser,
                                      mHostNickName,
                                      "",
                                      mSessionID,
                                      true,
                                      "W",
                                      vActiveObjectGILKey,
                                      mCurLanguage);
            proxy2returnMap();
          }
          else
          {
            trace (new String[] {"No active LRR object, implicit signoff not necessary.",});
          }
          if (mbForceResume)
          {
            DocTracer.getInstance().traceUser(this, "About to issue resume transaction");
            // mSignondata must be non-null whenever mbForceResume is set. Otherwise get() throws
            // and the DOC1133E path runs.
            String vOLSession = this.mASFProxy.resumeTransaction(this.mUser, "  ", this.mHostNickName, this.mSessionID,
                                                                (String) this.mSignondata.get("asfsessinfo"), mCurLanguage);
            proxy2returnMap();
            DocTracer.getInstance().traceUser(this, "Back from resume transaction, result");
            DocTracer.getInstance().traceUser(this, vOLSession);
          }
          retrieveHostMessage();
          // Only the implicit path hands back the host message. The explicit path retrieves it but
          // terminate() still returns null.
          vTempMessage = mRecentHostMessage;
        }
        catch (Exception e)
        {
          log ("DOC1133E", new String[]{mUser,}, true);
          traceError (new String[]
            {
                "HOST MESSAGE: ",
                mRecentHostMessage,
                " DETAILS: ",
                e.toString(),
          });
          e.printStackTrace (vPStream);
          traceError (new String[] {"STACK TRACE: ", vBAOStream.toString(),});
        }
      }
    }
    else
    {
      if (mFatalError == true)
      {
        traceError (new String[]
                    {
                    "Signoff of user '",
                    mUser,
                    "' not possible due to severe connection error !!",
        });
      }
      else
      {
        traceError (new String[]
                    {
                    "Signoff of user '",
                    mUser,
                    "' not possible due to host error !!",
        });
      }
    }
    trace (new String[] {"terminated.",});
    return vTempMessage;
  }

  /**
   * A boolean method to check whether the error flag is set.
   * @return the flag
   */
  public boolean checkError()
  {
    return mError;
  }

  /**
   * A boolean method to check whether the error flag is set. If it is set,
   * the given origin is traced as an error.
   * @param aOrigin identifies the caller
   * @return the flag
   */
  public boolean checkError(String aOrigin)
  {
    // This behaves like checkError() and also traces the caller when the flag is set.
    boolean vCheck = checkError();
    if (vCheck)
    {
      DocTracer.getInstance().traceError(this, "checkError() Origin =  "+aOrigin);
    }
    return vCheck;
  }
}
