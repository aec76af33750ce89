/*
 * Serves one user's session requests: menu selections, help, properties, SP text, LTD lists and
 * stored search results. Each public process method takes a DocASFRootObject node and, for most
 * requests, a dash-separated path. From these it builds a GIL key or a semicolon-terminated
 * command string and asks mASFProxy for an XML stream in mCurLanguage. After each successful host
 * call, retrieveHostMessage is invoked. The result is kept in one of two ways: it is added to
 * mObjList as a generated object, or it is handed to setOneTimeObject under a short tag. The flags
 * mForceReload, mOneTimeObject and mATDprocessing are left set to describe the outcome. Failures
 * call setError with two message ids, the offending input and the exception, and then return at
 * once.
 */
package com.ibm.doc.server;

import com.ibm.doc.asf.DocASFObject;
import com.ibm.doc.asf.DocASFParmRef;
import com.ibm.doc.asf.DocASFReference;
import com.ibm.doc.asf.DocASFRootObject;
import com.ibm.doc.asf.DocASFSPRef;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.commons.config.DocNLSBaseObject;
import com.ibm.doc.commons.config.DocNLSObject;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.conversions.DCFParagraph;
import com.ibm.doc.proxy.DocASFProxyBase;
import java.util.Vector;

public class DocASFSession {
    /**
     * Proxy used by every process method that needs the host. The methods read the host return
     * code and the data type back from it after each request.
     */
    private DocASFProxyBase  mASFProxy                   = null;
    /**
     * Raw Vector that collects objects generated from GIL and LTD menu selections.
     * doLeaveTermIsTrueProcessing deletes active entries from it only when it is non-empty.
     */
    private Vector mObjList = null;
    /**
     * Both language fields start at the first entry of the two-digit language table. mCurLanguage
     * is passed to every proxy request, and processGethelp falls back to mDefLanguage when the
     * current code has no three-digit form.
     */
    private String           mDefLanguage           = DocBasics.DOC_LANG_2DIGIT[0];				   
    private String           mCurLanguage           = DocBasics.DOC_LANG_2DIGIT[0];				   
    /**
     * Cleared at the start of each processLrrgetsp. It then holds either the cached SP text with
     * doubled backslashes or freshly converted XHTML.
     */
    private String           mSPContent             = null;                          
    
    private boolean          mLeaveTerm             = false;
    /**
     * Set for InRe menu entries, LTD lists and search results. processListgetLTD clears it again
     * when the list comes back empty or with a host error.
     */
    private boolean          mOneTimeObject 	    = false;
    /**
     * Assigned only for ATDR selections. It is true when the host return code is not positive and
     * the data type is not 8.
     */
    private boolean          mATDprocessing         = false;
    /**
     * Besides the host message, it can hold the DOC1146E no-help text that processGethelp sets
     * without any host request.
     */
    private String           mRecentHostMessage     = null;
    /**
     * Set true after fetches whose result should be redisplayed. It is set false for properties
     * requests and whenever a result turns out empty or unusable.
     */
    private boolean          mForceReload           = false;
    /**
     * Read after generateXMLObject, so a generated menu object is added to mObjList only while
     * this is false.
     */
    private boolean          mError                 = false;
    /**
     * Passed unchanged to setOneTimeObject by processRetrieveSearchResult; nothing shown here
     * assigns it.
     */
    private String           mXMLSearchResult       = null;
    
    /**
     * Acts only when delLRspList is true. It then clears mLeaveTerm, adopts the caller's
     * forceReload value and, for object levels below 8, deletes the active LRR objects, passing
     * allObjects through.
     */
    private void doLeaveTermIsTrueProcessing(int objLevel, boolean delLRspList, boolean forceReload,
                                             boolean allObjects)
    {
      if (delLRspList) {
          mLeaveTerm = false;
          mForceReload = forceReload;
          if (objLevel < 8) {
              DocTracer.getInstance().traceUser(this,"doLeaveTermIsTrueProcessing() Before deleteActiveLRRObjects()");
              // Skips deletion on an empty list; mObjList must already be non-null at this point.
              if ( mObjList.size() > 0)
                  deleteActiveLRRObjects(allObjects);
              DocTracer.getInstance().traceUser(this,"doLeaveTermIsTrueProcessing() After  deleteActiveLRRObjects()");
          }
      }
    }

    /**
     * This method controls the retrieval of an ATD, a GIL record, or an
     * inline record object. The processing is depending on the XML tag key.
     * Retrieved GIL and LTD objects are added to the object list.
     */
    public void processMenuselect(DocASFRootObject node) {
    	DocASFRootObject  newObj;
    	
        String GILKeyOfSelectedObj = "";
    	String XMLTagOfSelectedObj = "";
    	String objasXML = "";
        
        XMLTagOfSelectedObj = node.getXMLTagOfSelectedObj();
    	GILKeyOfSelectedObj = node.getGILKeyOfSelectedObj();
    	// Both the GIL key and the XML tag must be non-null and non-empty; otherwise
    	// DOC1119E/DOC1111E is reported and nothing is fetched.
    	if (GILKeyOfSelectedObj == null || 
    	    XMLTagOfSelectedObj == null ||
    	    GILKeyOfSelectedObj.length() == 0 ||
    	    XMLTagOfSelectedObj.length() == 0) {
    	    setError("DOC1119E", "DOC1111E", "", "", null, "processMenuselect 1");
    	    return;
    	}
    	trace(new String[] { "Selected menu entry: GILkey=", GILKeyOfSelectedObj,
    	                     " XMLTag=", XMLTagOfSelectedObj});
    	try {
	        // The tag, compared without case, picks the proxy call. ATDR runs the ATD, LTDR
	        // fetches by LTD key, and every other tag fetches by GIL key.
	        if (XMLTagOfSelectedObj.equalsIgnoreCase("ATDR")) {
	            trace(new String[] {"Processing ATD with GIL key ", GILKeyOfSelectedObj, "."});
	            objasXML = mASFProxy.getXMLStreamFromProcessATD(GILKeyOfSelectedObj, mCurLanguage);
	            retrieveHostMessage();
	            mForceReload = true;
	        }
	        else if (XMLTagOfSelectedObj.equalsIgnoreCase("LTDR")) {
	            trace(new String[] {"Getting LRR from LTD key ", GILKeyOfSelectedObj, "."});
	            objasXML = mASFProxy.getXMLStreamFromLTDKey(GILKeyOfSelectedObj, mCurLanguage);
	            retrieveHostMessage();
	            mForceReload = true;
	        }
	        else {
	                // InRe also marks the result as a one-time object before the request. That
	                // flag stays set even if the request then throws.
	                if (XMLTagOfSelectedObj.equalsIgnoreCase("InRe"))
	                    mOneTimeObject = true;
	    	        trace(new String[] {"Getting object with GIL key ", GILKeyOfSelectedObj, "."});
	    	        objasXML = mASFProxy.getXMLStreamFromGILKey(
	    	                            GILKeyOfSelectedObj, mCurLanguage);
	    	        retrieveHostMessage();
	    	        mForceReload = true;
	    	    }
    	}
        catch(Exception e) {
            // Any exception from the proxy is reported with the GIL key. Flags assigned before the
            // failing call stay as they were.
            setError("DOC1117E", "DOC1134E", GILKeyOfSelectedObj, e.toString(), e, "processMenuselect 2");
            return;
        }
        // The ATD stream itself is not turned into an object; only the host status decides the
        // flags. Host RC 4 gives false/false, RC 0 with data type 8 gives false/false, and RC 0
        // with any other type gives true/true.
        if (XMLTagOfSelectedObj.equalsIgnoreCase("ATDR")) {
            int rc = mASFProxy.getHostDataType();
        	if(mASFProxy.getHostRC() > 0 || rc == 8) {
                mATDprocessing = false;
                mForceReload = false;
            }
            else {
                mATDprocessing = true;
                mForceReload = true;
            }        
            return;
        }
	    // A null or empty stream adds nothing, but mForceReload stays true from the fetch.
	    if (objasXML != null && objasXML.length() > 0) {
	        if (XMLTagOfSelectedObj.equalsIgnoreCase("InRe")) {
	            setOneTimeObject("Info", objasXML);
	        }
	        else {
	            // GIL records and LTD results become objects. LTD objects additionally run
	            // checkRescanRequired before the error flag is checked.
	            newObj = generateXMLObject(objasXML);
	            if (XMLTagOfSelectedObj.equalsIgnoreCase("LTDR")) {
	                newObj.checkRescanRequired();
	            }
	            if (!mError) {
	                mObjList.add(newObj);
	            }
	        }
	    }
 	}	
 	
    /**
     * This method controls the retrieval of the help information for the
     * element at the given path. The help is stored as a one-time object.
     */
    public void processGethelp(DocASFRootObject node, String path) {
        DocASFReference activeLRRObj = null;
    	
        String      GILKey         = "";
        String      objReference   = "";

    	String objasXML = "";
        
        // The lower-cased path prefix decides where the key comes from. fsn, lpp, app and lsp
        // paths carry the key in the path itself; any other path asks the node.
        String lowerCasePath = path.toLowerCase();
        if (lowerCasePath.startsWith("fsn")   ||
            lowerCasePath.startsWith("lpp")   ||
            lowerCasePath.startsWith("app")   ||
            lowerCasePath.startsWith("lsp")) {
            if (lowerCasePath.startsWith("lsp")) { 
                // For lsp the key is the text between the prefix and the first dash, so "lspABC-1"
                // yields "ABC". The key keeps the original case because the substring is taken
                // from path, not lowerCasePath.
                String addPart = path.substring("lsp".length(), 
                                                path.indexOf("-"));
                GILKey = concat(new String[] {addPart});
            }
            else { 
                // Language fallback: the three-digit form of the current language, then of the
                // default language, then the first entry of the three-digit table.
                String lang = DocBasics.get3DigitLang(mCurLanguage);
                if (lang == null)
                    lang = DocBasics.get3DigitLang(mDefLanguage);
                if (lang == null)
                    lang = DocBasics.DOC_LANG_3DIGIT[0];
                try {
                    // Example: "fsnX1-2" gives addPart "fsnX1", which concat joins after the
                    // language code. A path with no dash throws here and is reported as DOC1112E.
                    String addPart = path.substring(0, path.indexOf("-"));
                    GILKey = concat(new String[] {lang, addPart});
               }
                catch (Exception e) {
                    setError("DOC1119E", "DOC1112E", path, e.toString(), e, "processGethelp 1");
                    return;
                }
            }
        }
        else {    
            try {
                // For a root path, an LRR or PaLi node yields the LTD name of its ASF reference,
                // and any other node yields its own GIL key. Non-root paths are resolved by
                // coordinates.
                if (lowerCasePath.startsWith("root")) {
                    objReference = node.getASFObjectTagName();
                    if (objReference.equalsIgnoreCase("LRR") ||
                        objReference.equalsIgnoreCase("PaLi")) {
                        activeLRRObj = node.getASFObjectReference();
                        if (activeLRRObj == null) {
                            setError("DOC1119E", "DOC1152E", path,
                                     "The ASF object reference of the active LRR is null!", null, "processGethelp 2");
                            return;
                        }
                        GILKey = activeLRRObj.getLTDName();
                    }
                    else
                        GILKey = node.getASFObjectGILKey();
                }
                else {
                    GILKey = node.getGILKeyByCoordinates(path);
                }
            }
            catch (Exception e) {
                setError("DOC1119E", "DOC1112E", path, e.toString(), e, "processGethelp 3");
                return;
            }
        }
        // Without a key no host request is made. The DOC1146E text in the current language, or the
        // English fallback when no NLS object exists, becomes the recent message and the flags are
        // left unchanged.
        if (GILKey == null || GILKey.length() == 0) {
            trace(new String[] {"GIL key is null or empty. No help information available."});
            DocNLSBaseObject nlsBaseObject = DocNLSObject.getInstance(mCurLanguage);
            if (nlsBaseObject != null)
                mRecentHostMessage = nlsBaseObject.getMessage("DOC1146E");
            else
                mRecentHostMessage = "No help information available.";
            return;
        }
            
        // fsn, lpp and app fetch a record by GIL key. root and lsp fetch by help key
        // unconditionally. Other coordinate paths fetch only when the node reports that help
        // exists.
        if (lowerCasePath.startsWith("fsn") ||
            lowerCasePath.startsWith("lpp") ||
            lowerCasePath.startsWith("app")) {
            try {
	            trace(new String[] {"Requesting help record with the GIL key ", GILKey, "."});
	            objasXML = mASFProxy.getXMLStreamFromGILKey(GILKey, mCurLanguage);
	            retrieveHostMessage();
	            mForceReload = true;
            }
            catch(Exception e) {
                setError("DOC1117E", "DOC1134E", GILKey, e.toString(), e, "processGethelp 4");
                return;
            }
        }
        else {
            try {
                if (lowerCasePath.startsWith("root") ||
                    lowerCasePath.startsWith("lsp")) {
                    
                    trace(new String[] {"Requesting help for Help key ", GILKey, "."});
                    objasXML = mASFProxy.getXMLStreamFromHelpKey(GILKey, mCurLanguage);
                    retrieveHostMessage();
                    mForceReload = true;
                }
                else if (node.isHelpAvailableByCoordinates(path)) {
	                trace(new String[] {"Requesting help for Help key ", GILKey, "."});
	                objasXML = mASFProxy.getXMLStreamFromHelpKey(GILKey, mCurLanguage);
	                retrieveHostMessage();
	                mForceReload = true;
                }
                else {
                    trace(new String[] {"No help available for GIL key ", GILKey, "."});
                    // Leaving the stream null makes the final check clear mForceReload.
                    objasXML = null;
                    DocNLSBaseObject nlsBaseObject = DocNLSObject.getInstance(mCurLanguage);
                    if (nlsBaseObject != null)
                        mRecentHostMessage = nlsBaseObject.getMessage("DOC1146E");
                    else
                        mRecentHostMessage = "No help information available.";
                }
            }
            catch(Exception e) {
                setError("DOC1117E", "DOC1140E", GILKey, e.toString(), e, "processGethelp 5");
                return;
            }            
        }            
	    // The help is stored only when the stream is non-empty and the host return code is zero.
	    // Otherwise the mForceReload set after the fetch is undone.
	    if (objasXML != null && objasXML.length()  > 0 &&
	        mASFProxy.getHostRC() == 0) {
	        setOneTimeObject("Help", objasXML);
	    }
	    else {
	        mForceReload = false;
	    }
 	}	

    
    /**
     * This method controls the retrieval of properties based on properties keys.   
     */
    public void processGetpropertiesByKey(DocASFRootObject node, String path) {
        String      subStr         = "";
        String      comBuffer      = "";
        String      GILKey         = "";
        String      LRPName        = "";
        String      objasXML       = "";
        StringBuffer buffer = new StringBuffer();
        
        try {
            // The path is split at the last dash and then at the last comma. For "A,B,P1-3" this
            // gives GIL key "A,B" and name "P1", and the command becomes
            // GETPROPERTIES;GILKEY('A,B',P1);ENDGETPROPERTIES;
            comBuffer = path.substring(0, path.lastIndexOf("-"));
            subStr = comBuffer.substring(0, comBuffer.lastIndexOf(","));
            GILKey = subStr;
            subStr = comBuffer.substring(comBuffer.lastIndexOf(",")+1, comBuffer.length());
            LRPName = subStr;
	        buffer.append("GETPROPERTIES");
	        buffer.append(";");
	        buffer.append("GILKEY");
	        buffer.append("(");
	        buffer.append("'");
	        buffer.append(GILKey);
	        buffer.append("'");
	        buffer.append(",");
	        buffer.append(LRPName);
	        buffer.append(")");
	        buffer.append(";");
	        buffer.append("ENDGETPROPERTIES");
	        buffer.append(";");
        }
        catch (Exception e) {
            // A path without a dash, or without a comma before it, throws, and no request is sent.
            setError("DOC1119E", "DOC1179E", path, e.toString(), e, "processGetpropertiesByKey 1");
            return;
        }
        try {
            trace(new String[] {"Requesting properties with the arguments ", buffer.toString(), "."});
	        objasXML = mASFProxy.getXMLStreamFromProperties(buffer.toString(), mCurLanguage);
	        retrieveHostMessage();
	        // A properties result never forces a reload; both outcomes below leave the flag false.
	        mForceReload = false;
        }
        catch(Exception e) {
            setError("DOC1117E", "DOC1150E", "", e.toString(), e, "processGetpropertiesByKey 2");
            return;
        }
	    // A non-empty result is stored under the tag Prop.
	    if (objasXML != null && objasXML.length()  > 0) {
	        setOneTimeObject("Prop", objasXML);
	    }
	    else {
	        mForceReload = false;
	    }
 	}	


    /**
     * This method controls the retrieval of properties based on coordinates.   
     */
    public void processGetpropertiesByCoor(DocASFRootObject node, String path) {
        String lrrId            = "";
        String objasXML         = "";
        String objType          = "";
        
        StringBuffer buffer = new StringBuffer();
        String GILKey         = "";
        String lrpVersion     = "";
        String resPath        = "";
        DocASFObject obj          = null;
        
        try {
        	// Drops the last dash segment and turns the remaining dashes into commas, so "1-3-7"
        	// becomes "1,3".
        	resPath = path.substring(0, path.lastIndexOf("-"));
        	resPath = resPath.replace('-', ',');
        }
        catch (Exception e) {
            setError("DOC1119E", "DOC1179E", path, e.toString(), e, "processGetpropertiesByCoor 1");
            return;
        }
        
        lrrId = node.getASFObjectGILKey(); 
    	objType = node.getASFObjectTagName();
    	// Both the node's GIL key and its tag name are required to choose the command form.
    	if (lrrId == null || objType == null) {
            setError("DOC1119E", "DOC1153E", path, "", null, "processGetpropertiesByCoor 2");
            return;
        }
    	
        // LRR form: LRRNAME('id'); followed by LRRENTRYFA(fast access) when a fast-access value
        // exists, else LRRENTRY(coordinates). Example: "1-3-7" with no fast access gives
        // LRRENTRY(1,3).
        if (objType.equalsIgnoreCase("LRR")) {
            buffer.append("GETPROPERTIES");
            buffer.append(";");
            buffer.append("LRRNAME");
            buffer.append("(");
            buffer.append("'");
            buffer.append(lrrId);
            buffer.append("'");
            buffer.append(")");
            buffer.append(";");
            try {
                // A path starting with "0-" uses fast access "0" without any lookup, so it always
                // produces LRRENTRYFA(0).
                if (path.startsWith("0-")) {
    	            lrpVersion = new String("0");
    	        }
    	        else {
	    	        obj = node.getASFObjectByCoordinates(path);
	    	        // The element at the coordinates must be a DocASFReference. A failed cast or a
	    	        // missing element is caught and reported as DOC1179E.
	    	        lrpVersion = ((DocASFReference)obj).getFastAccess();
    	        }
    	        if (lrpVersion != null && lrpVersion.length() > 0) {
                    buffer.append("LRRENTRYFA");
                    buffer.append("(");
	                buffer.append(lrpVersion);
                }
                else {
                    buffer.append("LRRENTRY");
                    buffer.append("(");
	                buffer.append(resPath);
	            }
           }
            catch (Exception e) {
                setError("DOC1119E", "DOC1179E", path, e.toString(), e, "processGetpropertiesByCoor 3");
                return;
            }
            buffer.append(")");
            buffer.append(";");
            buffer.append("ENDGETPROPERTIES");
            buffer.append(";");
        }
        else if (objType.equalsIgnoreCase("PaLi")) {
            buffer.append("GETPROPERTIES");
            buffer.append(";");
            buffer.append("LRRNAME");
            buffer.append("(");
            buffer.append("'");
            buffer.append(lrrId);
            buffer.append("'");
            buffer.append(")");
            buffer.append(";");
            try {
	            DocASFParmRef elem = (DocASFParmRef) node.getASFObjectByCoordinates(path);
	            String sequence = elem.getPosition();
	            if (sequence == null) {
	                setError("DOC1119E", "DOC1179E", path, "The sequence number is null.", null,
	                         "processGetpropertiesByCoor 4");
	                return;
	            }
	            buffer.append("PARMENTRY");
                buffer.append("(");
	            buffer.append(sequence);
	            buffer.append(")");
	            buffer.append(";");
	            buffer.append("ENDGETPROPERTIES");
	            buffer.append(";");
           }
            catch (Exception e) {
                setError("DOC1119E", "DOC1179E", path, e.toString(), e, "processGetpropertiesByCoor 5");
                return;
            }
        }
        else { 
	        // Any other node type sends GILKEY('key',version), with version "0" when the reference
	        // has none, giving for example GILKEY('K',0).
	        try {
	            GILKey = node.getGILKeyByCoordinates(path);
	            obj = node.getASFObjectByCoordinates(path);
	            lrpVersion = ((DocASFReference)obj).getVersion();
	            if (lrpVersion == null) {
	    	        lrpVersion = new String("0");
	    	    }
	            buffer.append("GETPROPERTIES");
	            buffer.append(";");
	            buffer.append("GILKEY");
	            buffer.append("(");
	            buffer.append("'");
	            buffer.append(GILKey);
	            buffer.append("'");
	            buffer.append(",");
	            buffer.append(lrpVersion);
	            buffer.append(")");
	            buffer.append(";");
	            buffer.append("ENDGETPROPERTIES");
	            buffer.append(";");
	        }
	        catch (Exception e) {
	            setError("DOC1119E", "DOC1179E", path, e.toString(), e, "processGetpropertiesByCoor 6");
	            return;
	        }
        }	        
        // Sends the same properties request and applies the same storage rules as
        // processGetpropertiesByKey.
        try {
            trace(new String[] {"Requesting properties by coordinates with the arguments ", buffer.toString(), "."});
	        objasXML = mASFProxy.getXMLStreamFromProperties(buffer.toString(), mCurLanguage);
	        retrieveHostMessage();
	        mForceReload = false;
        }
        catch(Exception e) {
            setError("DOC1117E", "DOC1150E", "", e.toString(), e, "processGetpropertiesByCoor 7");
            return;
        }
	    if (objasXML != null && objasXML.length()  > 0) {
	        setOneTimeObject("Prop", objasXML);
	    }
	    else {
	        mForceReload = false;
	    }
 	}	


    public void processLrrgetsp(DocASFRootObject node, String path) {
        DocASFObject   obj           = null;
        String objasXML      = "";
        String lrrId         = "";
        String lrpName       = "";
        
        boolean reset = false;
        mSPContent = null;
        try {
            // The element found here is later cast to DocASFSPRef. Any failure in those casts is
            // caught and reported.
            obj = node.getASFObjectByCoordinates(path);
	    }
	    catch (Exception e) {
	        setError("DOC1119E", "DOC1112E", path, e.toString(), e, " processLrrgetsp 1");
            return;
	    }	    

        // The word reset anywhere in the path, in any case, selects reset mode. Otherwise cached
        // SP text is tried first.
        int iReset = path.toLowerCase().indexOf("reset");
        if(iReset <= -1)
        {
	        try {
	            // When cached text exists, its backslashes are doubled (a\b becomes a\\b). The
	            // element is marked active and focused and the method returns without a host
	            // request.
	            mSPContent  = ((DocASFSPRef) obj).getText();
	            DocTracer.getInstance().traceUser(this,"After getText() mSPContent = " + mSPContent);
                mSPContent  = DocBasics.replaceString(mSPContent,"\\","\\\\");
  		        if (mSPContent != null) {
	                ((DocASFSPRef) obj).setActive();
	                ((DocASFSPRef) obj).setFocus();
                    trace(new String[] {"Using existing HTML SP content: \"", mSPContent, "\""});
                    return;
                }
	        }
	        catch (Exception e) {
	            setError("DOC1119E", "DOC1112E", path, e.toString(), e, " processLrrgetsp 2");
	            return;
	        }
        }
        else
        {
            // Reset discards any cached content and always goes to the host.
            reset = true;
            mSPContent  = null;	            
        }
        
        StringBuffer command = new StringBuffer();
        try {
            lrrId   = node.getASFObjectGILKey();

            lrpName = ((DocASFSPRef) obj).getQuotedName();
            String version = ((DocASFSPRef) obj).getVersion();
            String updateName = ((DocASFSPRef) obj).getUpdateName();
            String updateSequence = ((DocASFSPRef) obj).getUpdateSeq();
            
            // Reset sends RESETENTRY(coordinates) followed by GETLRRENTRYBYNAME(name,version); for
            // example, "2-4-reset" starts with RESETENTRY(2,4). With no update name only
            // GETLRRENTRYBYNAME is sent. Otherwise GETITEXTBYNAME(updateName,updateSeq) is sent.
            if(reset)
            {
                int lIndex = path.lastIndexOf("-");
                String tmp = path.substring(0,lIndex).replace('-', ',');
                
                command.append("RESETENTRY");
                command.append("(");
                command.append(tmp);
                command.append(")");
                command.append(";");
                command.append("GETLRRENTRYBYNAME");
                command.append("(");
                command.append(lrpName);
                command.append(",");
                command.append(version);
                command.append(")");
                command.append(";");
                ((DocASFSPRef) obj).clearUpdateName();
            }
            else if (updateName == null  ||  updateName.length() == 0 ) {
                command.append("GETLRRENTRYBYNAME");
                command.append("(");
                command.append(lrpName);
                command.append(",");
                command.append(version);
                command.append(")");
                command.append(";");
            }
            else{
                command.append("GETITEXTBYNAME");
                command.append("(");
                command.append(updateName);
                command.append(",");
                command.append(updateSequence);
                command.append(")");
                command.append(";");
                // Should we clear the update name here?
            }
        }
        catch (Exception e) {
            setError("DOC1117E", "DOC1135E", lrrId, e.toString(), e, " processLrrgetsp 3");
            return;
        }
        
        
        try {
            trace(new String[] {"Getting SP for LRR ", lrrId, " with SP parameters ", command.toString(), "."});
            objasXML = mASFProxy.getXMLStreamFromLRRid(lrrId, command.toString(), mCurLanguage);
            trace(new String[] {"DCF paragraph content: \"", objasXML, "\""});
            retrieveHostMessage();
            // An empty stream clears mForceReload and returns, leaving mSPContent null and the
            // element unchanged.
            if (objasXML != null && objasXML.length()  > 0) {
                mForceReload = true;
            }
            else {
                mForceReload = false;
                return;
            }
        }
        catch(Exception e) {
            setError("DOC1117E", "DOC1135E", lrrId, e.toString(), e, " processLrrgetsp 3");
            return;
        }
        // Outside reset mode the parsed stream is attached as a child of the SP element, which is
        // first marked edit-invoked, active and focused.
        if(!reset)
        {
       		DocASFRootObject newLRPobj = generateXMLObject(objasXML);
	        try {
		        ((DocASFSPRef) obj).setEditInvoked();
	            ((DocASFSPRef) obj).setActive();
	            ((DocASFSPRef) obj).setFocus();
	    		obj.addChildObject(newLRPobj);
			}
			catch (Exception e) {
	    		setError("DOC1119E", "DOC1136E", lrrId, e.toString(), e, " processLrrgetsp 4");
	    		return;
			}
		}

        // The stream is converted to XHTML using the element's editability and the user's group.
        // The result is cached as the element's text, so the next non-reset call returns early
        // with it. The unsafe marker is copied onto the element.
        DCFParagraph dcfParaObject = new DCFParagraph( objasXML , ((DocASFSPRef) obj).isEditable());
        dcfParaObject.setUserGroup(node.getUserPropObject().getUserGroup());
        mSPContent = dcfParaObject.returnXHtml();	

        ((DocASFSPRef) obj).setText(mSPContent);
        if (dcfParaObject.isUnsafeSP()) {
            ((DocASFSPRef) obj).setUnsafeSP();
        }                                         
    }	

    
    /**
     * Builds a GETLRRENTRY command from the path without its last dash segment. For example,
     * "1-2-3" gives "GETLRRENTRY(1,2);".
     */
    private String getLrrId(String path)
    {
        StringBuffer sbCommand = new StringBuffer();
        int lIndex = path.lastIndexOf("-");
        // A path without a dash yields "GETLRRENTRY();" instead of failing.
        if (lIndex < 0)
            lIndex = 0;
        
        String tmp = path.substring(0,lIndex).replace('-', ',');
        sbCommand.append("GETLRRENTRY");
        sbCommand.append("(");
        sbCommand.append(tmp);
        sbCommand.append(");");
        return sbCommand.toString();
    }

    
    /**
     * This method controls the retrieval of the list for an LTD.
     * The list is stored as a one-time object.
     */
    public void processListgetLTD(DocASFRootObject node, String path) {
        String      GILKey          = "";
        String      objasXML        = "";
        
        try {
            // The LTD name is the path up to the first dash, so "LTD1-0" gives "LTD1".
            GILKey = path.substring(0, path.indexOf("-"));
        }
        catch (Exception e) {
            setError("DOC1119E", "DOC1103E", path, e.toString(), e, "processListgetLTD 1");
            return;
        }
        
        try {
            // The flags are set before the request, so an exception leaves mOneTimeObject true and
            // mForceReload false.
            mOneTimeObject = true;
            mForceReload = false;
            trace(new String[] {"Getting list for LTD with name ", GILKey, "."});
            objasXML = mASFProxy.getLTDList(GILKey, mCurLanguage);
            trace(new String[] {"LTD content: \"", objasXML, "\""});
            retrieveHostMessage();
            mForceReload = true;
            // The list is stored under the tag LRes only when it is non-empty and the host return
            // code is zero. Otherwise both flags are cleared.
            if (objasXML != null && objasXML.length() != 0 && mASFProxy.getHostRC() == 0) {
                setOneTimeObject("LRes", objasXML);
            }
            else {
                mOneTimeObject = false;
                mForceReload = false;
            }
        }
        catch(Exception e) {
            setError("DOC1117E", "DOC1172E", GILKey, e.toString(), e, "processListgetLTD 2");
            return;
        }            
	}	


    /**
     * This method stores the current XML search result as a one-time object.
     */
    public void processRetrieveSearchResult() {
        // Makes no host request; it only marks a one-time result without reload and stores the
        // saved search result under the tag SRes.
        mOneTimeObject = true;
        mForceReload = false;
        setOneTimeObject("SRes", mXMLSearchResult);
    }
}
