/*
 * Runs a one-shot SIGNDATA host request and returns the generated document as bytes. Caller
 * attributes are merged with transactional data into one map: CSV rows become name/value pairs,
 * and XML becomes a transformed data paragraph. That map picks the preview transform and fills a
 * SIB structure sent through the ASF proxy. The output goes to a uniquely named file in the
 * preview directory, which is read back with the host data type. Two public wrappers turn named
 * parameters into the attribute array and delegate, and every call overwrites the shared transform
 * fields.
 */
package com.ibm.doc.server.ws;

import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.commons.config.DocCfgPreviewTransform;
import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.conversions.TransDataTransformer;
import com.ibm.doc.mainframe.structures.DocSIB3Struc;
import com.ibm.doc.proxy.DocASFBadHostRCException;
import com.ibm.doc.proxy.DocASFInvalidSIBException;
import com.ibm.doc.proxy.DocASFNoConnectionException;
import com.ibm.doc.proxy.DocASFNoProxyParmsException;
import com.ibm.doc.proxy.DocASFProxy;
import com.ibm.doc.proxy.DocASFProxyBase;
import com.ibm.doc.proxy.DocASFTimeOutException;
import com.ibm.doc.server.FsnServerRuntimeContext;
import com.ibm.doc.servletcommands.GetfileCommandResult;
import com.ibm.doc.util.CsvObject;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.rmi.dgc.VMID;
import java.util.HashMap;

/**
 * This service is used to perform various commands.
 * 
 */
public class DocCommandServiceImplementation implements Serializable {
    /******************************************************************************
     * Class Level Variables *
     ******************************************************************************/
    private static final long serialVersionUID = -800621075532731844L;

    /**
     * Fallback session ID when the attributes carry no "sessionid"; generateDocument also uses it
     * as both userid and password.
     */
    private static final String DEFAULT_SESSION_ID = "got";

    /**
     * Taken once from the FsnServerRuntimeContext singleton; supplies the preview directory, the
     * default transform name and the map of configured preview transforms.
     */
    private AbstractRuntimeContext serverCtx = null;

    /**
     * Overwritten on every executeSigndataCmdSimple call, so calls sharing one instance see each
     * other's value; it keeps the requested name even when lookup falls back to the default
     * transform.
     */
    private String mActiveTransformName = null;

    /**
     * Set from the extension of the preview transform chosen in executeSigndataCmdSimple.
     */
    private String mPrintPreviewType = null;

    /******************************************************************************
     * Constructors *
     ******************************************************************************/
    /**
     * Constructor.
     */
    public DocCommandServiceImplementation() {
        // The singleton is cast so only AbstractRuntimeContext methods are used on it.
        serverCtx = (AbstractRuntimeContext) FsnServerRuntimeContext.getInstance();
    }

    /**
     * Merges attributes and transactional data, calls the host and returns the file content. ASF
     * proxy failures become InstanceCreationException, and a failure to read the output file
     * becomes InstanceTransformationException.
     */
    public DocCommandServiceImplementationReturnValue executeSigndataCmdSimple (// NO_UCD
        String[][] instanceattributedata,
        DocCommandServiceImplementationTransactionalDataValue[] transactionaldata)
        throws AuthenticationException, BinaryInstanceFormUnavailableException,
            InstanceCreationException, InstanceTransformationException {

        DocTracer tracer = DocTracer.getInstance();
        tracer.traceUser(this, "*WS* Entering executeSigndataCmdSimple()");

        String lArgumentDirectory = null;
        // Output path is preview directory + File.separator + unique name; the same path goes to
        // the host call and is read back at the end.
        lArgumentDirectory = serverCtx.getPreviewDirectory();
        String lArgumentOutputFile = null;
        // Hex-encoding the VMID string yields a name made only of hex digits, so it can be used as
        // a file name whatever characters the VMID contains.
        lArgumentOutputFile = toHexString(new VMID().toString()) + ".pdf";

        DocCommandServiceImplementationReturnValue docCmdReturnValue = 
            new DocCommandServiceImplementationReturnValue();

        // Let's put arg map in correct format. First convert to map
        HashMap attributeMap = DocCommandServiceMainHelper.toHashMap(instanceattributedata);

        // Let's get parameters from transactional data. If it needs parsing based on
        // datatype the
        // parsing will happen in this call.
        HashMap transdataMap = processTransactionalData(transactionaldata);
        // And now put both maps together
        attributeMap.putAll(transdataMap);

        // containsValue tests values, not keys: any attribute whose value is exactly "DXBSELEND",
        // such as docreq=DXBSELEND, selects the plain login path below. Transactional data was
        // merged last, so it overrides attribute values with the same key.
        boolean isDXBSELEND = attributeMap.containsValue("DXBSELEND");

        try {
            // and now let's get the details that we don't need for the stateless command
            if (null != attributeMap) {
                mActiveTransformName = (String) attributeMap.get("docprvform");
            }
            // A missing or empty "docprvform" falls back to the configured default transform name.
            if (null == mActiveTransformName || 0 == mActiveTransformName.length()) {
                mActiveTransformName = serverCtx.getDefaultXform();
            }
            HashMap previewXForms = serverCtx.getPreviewXforms();

            // Get associated Xform entry from xform name for print output type
            // This is for preview only. Printing is transforming directly from XSL
            DocCfgPreviewTransform lPrintTransform =
                (DocCfgPreviewTransform) previewXForms.get(mActiveTransformName);
            // When the requested name is not configured, DOC1221E is logged with that name and the
            // default transform is looked up instead.
            if (lPrintTransform == null) {
                String[] parms = new String[1];
                parms[0] = mActiveTransformName;
                DocLogger.getInstance().log("DOC1221E", parms, this);
                // Try the default
                lPrintTransform =
                    (DocCfgPreviewTransform) previewXForms.get(serverCtx.getDefaultXform());
            }

            // The extension of whichever transform was found, requested or default.
            mPrintPreviewType = lPrintTransform.getExtension();

            // The proxy is bound to the host named by "hostnickname", and the transform name
            // chosen above is handed to it.
            DocASFProxyBase lAsfConnection =
                new DocASFProxy((String) attributeMap.get("hostnickname"));
            lAsfConnection.setActiveTransformName(mActiveTransformName);

            tracer.traceUser(this, "*WS* Proxy class established");

            DocSIB3Struc lSIB3Struc;

            // The SIB structure is filled from the full merged map, then request, terminal ID and
            // SIB type are forced for this stateless call.
            lSIB3Struc = new DocSIB3Struc(attributeMap, false);
            // Overriding the request because this is a stateless command
            lSIB3Struc.setRequest("SIGNDATA");

            // And we need to set the TERMINAL ID from what we got back from the CI
            lSIB3Struc.setTerminalID((String) attributeMap.get("sessionid"));

            // for signdata we always need SIB 2
            lSIB3Struc.setSIBType("2");

            tracer.traceUser(this, "*WS* About to invoke backend");

            Object lAsyncParm = null;
            // DXBSELEND requests only log in with data; all others go through manipulateSP, which
            // also rewrites an entry's text and requests a preview. Both get the same session ID
            // as session and terminal ID, from getSessionID.
            if(isDXBSELEND) {
                invokeHost(lAsfConnection, (String) attributeMap.get("userid"),
                    (String) attributeMap.get("password"),
                    (String) attributeMap.get("hostnickname"),
                    getSessionID(instanceattributedata),
                    lArgumentDirectory + File.separator + lArgumentOutputFile,
                    getSessionID(instanceattributedata),
                    lSIB3Struc) ;
            }
            else {
                // Replace the data paragraph in the host entry (with no text when the request holds
                // no XML data), then request the preview
                manipulateSP((String) attributeMap.get("DATAPARAGRAPH"), lAsfConnection, (String) attributeMap.get("userid"),
                    (String) attributeMap.get("password"),
                    (String) attributeMap.get("hostnickname"),
                    getSessionID(instanceattributedata),
                    lArgumentDirectory + File.separator + lArgumentOutputFile,
                    getSessionID(instanceattributedata),
                    lSIB3Struc);
            }

            tracer.traceUser(this, "*WS* Back from backend");

            // Read after the host call and returned alongside the bytes so the caller knows the
            // document's data type.
            int asfType = lAsfConnection.getHostDataType() ;

            // Todo: Need to check the return value and do something in case of error

            // This return object could be used in case of stateless command to also return
            // a value back to DocVision but I am not sure if we need that as of now.
            GetfileCommandResult returnObject = new GetfileCommandResult();
            returnObject.setReturnType(GetfileCommandResult.RET_OUTPUTSTREAM);

            // Now extract PDF and set in return value to desktop.
            File f = new File(lArgumentDirectory + File.separator + lArgumentOutputFile);
            byte[] bytes;
            // Reads whatever the host call wrote to the output path; a missing or unreadable file
            // surfaces as IOException and maps to InstanceTransformationException below.
            bytes = DocCommandServiceMainHelper.getBytesFromFile(f);
            docCmdReturnValue.setAsfDocument(bytes);
            docCmdReturnValue.setAsfDocumentType(asfType);

            return docCmdReturnValue;

        } // try
        catch (DocASFNoProxyParmsException aEx) {
            // Each proxy exception is traced and rethrown as InstanceCreationException with its
            // message, so callers only see the exception types declared by this method.
            DocTracer.getInstance().traceUser(this, "executeSigndataCmd():  " + 
                  "Fault trapped during PDF generation: " + aEx.getLocalizedMessage());
            throw new InstanceCreationException("Error catched during instance creation: " + aEx.getMessage());
        } catch (DocASFNoConnectionException aEx) {
            DocTracer.getInstance().traceUser(this, "executeSigndataCmd():  " + 
                  "Fault trapped during PDF generation: " + aEx.getLocalizedMessage());
            throw new InstanceCreationException("Unable to connect to backend system: " + aEx.getMessage());
        } catch (DocASFInvalidSIBException aEx) {
            DocTracer.getInstance().traceUser(this, "executeSigndataCmd():  " + 
                  "Fault trapped during PDF generation: " + aEx.getLocalizedMessage());
            throw new InstanceCreationException("Error catched during instance creation: " + aEx.getMessage());
        } catch (DocASFBadHostRCException aEx) {
            DocTracer.getInstance().traceUser(this, "executeSigndataCmd():  " + 
                  "Fault trapped during PDF generation: " + aEx.getLocalizedMessage());
            throw new InstanceCreationException("Error catched during instance creation: " + aEx.getMessage());
        } catch (DocASFTimeOutException aEx) {
            DocTracer.getInstance().traceUser(this, "executeSigndataCmd():  " + 
                  "Fault trapped during PDF generation: " + aEx.getLocalizedMessage());
            throw new InstanceCreationException("Ran into a timout during instance creation: " + aEx.getMessage());
        }  catch (IOException aEx) {
            DocTracer.getInstance().traceUser(this, "executeSigndataCmd():  " + 
                      "Fault trapped during PDF generation: " + aEx.getLocalizedMessage());
            throw new InstanceTransformationException("Binary form of document instance unavailable: " + aEx.getMessage());
        }

    }


    /**
     * This is a simplyfied generate document command where all required parameters are 
     * passed in the parameter section
     */
    public DocCommandServiceImplementationReturnValue generateDocument(
        String docprvform, String docreq, String docitem, String hostnickname,
        String language, String documentlanguage, String applicationname,
        String pagelayoutname, String dcfoptions, Integer outputtype,
        String[][] deviceattributedata,
        DocCommandServiceImplementationTransactionalDataValue[] transactionaldata)
        throws AuthenticationException, BinaryInstanceFormUnavailableException,
        InstanceCreationException, InstanceTransformationException {
             
        // Named parameters go in first; device attributes are merged afterwards and so win over
        // any named parameter with the same key, including userid and password.
        HashMap fullDeviceAttributData = new HashMap();
        DocCommandServiceMainHelper.savePut(fullDeviceAttributData, "hostnickname", hostnickname);
        DocCommandServiceMainHelper.savePut(fullDeviceAttributData, "docprvform", docprvform);
        DocCommandServiceMainHelper.savePut(fullDeviceAttributData, "docitem", docitem);
        DocCommandServiceMainHelper.savePut(fullDeviceAttributData, "language", language);
        DocCommandServiceMainHelper.savePut(fullDeviceAttributData, "documentlanguage", documentlanguage);
        DocCommandServiceMainHelper.savePut(fullDeviceAttributData, "docreq", docreq);
        DocCommandServiceMainHelper.savePut(fullDeviceAttributData, "applicationname", applicationname);
        DocCommandServiceMainHelper.savePut(fullDeviceAttributData, "pagelayoutname", pagelayoutname);
        DocCommandServiceMainHelper.savePut(fullDeviceAttributData, "dcfoptions", dcfoptions);
        // The Integer is stored as its decimal string, or null when absent.
        DocCommandServiceMainHelper.savePut(fullDeviceAttributData, "outputtype", outputtype == null ? null : outputtype.toString());
        // for now always use the default session id as credentials
        DocCommandServiceMainHelper.savePut(fullDeviceAttributData, "userid", DEFAULT_SESSION_ID);
        DocCommandServiceMainHelper.savePut(fullDeviceAttributData, "password", DEFAULT_SESSION_ID);

        // No "sessionid" is put here, so the host session ID becomes DEFAULT_SESSION_ID unless
        // deviceattributedata supplies one.
        fullDeviceAttributData.putAll(DocCommandServiceMainHelper.toHashMap(deviceattributedata));
		
        // The map is flattened back to a two-column array because executeSigndataCmdSimple takes
        // attributes in that form.
        return executeSigndataCmdSimple(
               DocCommandServiceMainHelper.toStringArray(fullDeviceAttributData), 
               transactionaldata);  
    }

    // Hex encodes each character, setting the high order bit when its bit parity is odd
    private String toHexString(String inputString) {
        // Output width varies per character: Integer.toHexString drops leading zeros, so values
        // below 16 give one digit.
        StringBuffer lBufferString = new StringBuffer();

        boolean lSetHighorder = false;
        int lByteValue;

        int lParity;

        for (int i = 0; i < inputString.length(); i++) {

            lParity = 0;
            lByteValue = (int) inputString.charAt(i);
            // Set bits are counted from the binary string of the character's code.
            String lSearchString = Integer.toBinaryString(inputString.charAt(i));

            for (int j = 0; j < lSearchString.length(); j++) {
                if (lSearchString.charAt(j) == '1')
                    lParity++;
            }

            // Odd count adds 128. Example: 'A' is 65 = 1000001, two ones, even, giving "41"; 'C'
            // is 67 = 1000011, three ones, odd, so 67+128 = 195 gives "c3".
            lSetHighorder = lParity % 2 > 0;

            if (lSetHighorder)
                lByteValue = lByteValue + 128;

            lBufferString.append(Integer.toHexString(lByteValue));

        }
        return lBufferString.toString();
    }

    /**
     * Flattens CSV rows into name/value pairs, one pair per header column per line, in row order.
     * Example: header a,b with lines "1,2" and "3,4" gives (a,1),(b,2),(a,3),(b,4).
     */
    private String[][] csvToStringArray(byte[] transDataCsv) throws InstanceCreationException {
        CsvObject csvObject;
        String[][] arrAttribXRef = null;
        try {
            // TODO: We need to externalize the encoding type 1=ASCII, 2=EBCIDC, 3=ALL
            csvObject = new CsvObject(transDataCsv, CsvObject.FORMAT_ESCAPECOMMA);
            String[] headerA = csvObject.getHeaderLineA();
            String[] headerData = csvObject.getCsvLines();
            int attribIdx = 0;
            // Sized exactly header count × line count, which holds because every line must have as
            // many fields as the header.
            arrAttribXRef = new String[headerA.length * headerData.length][2];
            for (int i = 0; i < headerData.length; i++) {
                // The -1 limit keeps trailing empty fields, so "1," yields two parts and still
                // matches a two-column header.
                String[] parts = headerData[i].split(String.valueOf(csvObject.getSepChar()), -1);
                if (parts.length != headerA.length) {
                    throw new InstanceCreationException("Line array size and header array size do not match.");
                }
                for (int j = 0; j < parts.length; j++) {
                    String attribName = headerA[j];
                    String attribValue = parts[j];
                    arrAttribXRef[attribIdx][0] = attribName;
                    arrAttribXRef[attribIdx][1] = attribValue;
                    attribIdx++;
                }
            }

        } catch (UnsupportedEncodingException lUnsupportedEncodingException) {
            // i need this to catch the throws from the csv constructor
            lUnsupportedEncodingException.printStackTrace();
        }
        return arrAttribXRef;
    }

    /**
     * Transforms the XML bytes with the doctransdata2dcf.xslt stylesheet and returns the
     * transformed text as one string, which the caller stores as the data paragraph.
     */
    private String xsdToStringArray(byte[] transDataXsd) {

        DocTracer tracer = DocTracer.getInstance();
        tracer.traceUser(this, "*WS* XML data received");

        TransDataTransformer transdataTransformer;
        transdataTransformer = new TransDataTransformer(transDataXsd, "application/xml");

        // The stylesheet must be set before returnXFormedData, which performs the transformation.
        transdataTransformer.setStyleSheetname("doctransdata2dcf.xslt");
        return transdataTransformer.returnXFormedData();

    }

    /**
     * Builds a map from every transactional data item according to its MIME type. CSV pairs are
     * merged in, XML output goes under "DATAPARAGRAPH", and any other MIME type is skipped.
     */
    private HashMap processTransactionalData(DocCommandServiceImplementationTransactionalDataValue[] transactionaldata)
        throws InstanceCreationException {

        // First create the storage for the transformed input data
        HashMap arrTransData = new HashMap();

        DocTracer tracer = DocTracer.getInstance();

        tracer.traceUser(this, "*WS* About to process transactional data");

        // Items are processed in array order, so a later CSV value or a later XML paragraph
        // replaces an earlier one with the same key.
        for (int i = 0; i < transactionaldata.length; i++) {
            DocCommandServiceImplementationTransactionalDataValue thisStruc = transactionaldata[i];
            byte[] binaryTransData = thisStruc.getTransactionalData();
            String mimetype = thisStruc.getMimeType();
            String name = thisStruc.getName();

            tracer.traceUser(this, "*WS* transdata: name=" + name + "; mimetype=" + mimetype
                + "; length=" + binaryTransData.length);
            tracer.traceBufferDump(this, 0, "US", binaryTransData, "*WS* Transactional Data", null, null);

            String[][] transData;

            // Exact, case-sensitive match, so a type with parameters such as a charset suffix is
            // skipped.
            if (mimetype.equals("text/csv")) {
                // Need to convert Stream to CvsObject
                transData = this.csvToStringArray(binaryTransData);
                arrTransData.putAll(DocCommandServiceMainHelper.toHashMap(transData));
            } else if (mimetype.equals("application/xml")) {
                String doctransdata2dcf;
                doctransdata2dcf = this.xsdToStringArray(binaryTransData);

                // This key is what executeSigndataCmdSimple passes to manipulateSP as the
                // replacement paragraph.
                arrTransData.put("DATAPARAGRAPH", doctransdata2dcf);

                tracer.traceUser(this, "*WS* paragraph replacement: " + doctransdata2dcf);
            }
        }
        tracer.traceUser(this, "*WS* Done, resulting map");
        // Traces the complete resulting map, including every value merged from the data.
        tracer.traceUser(this, "*WS* " + arrTransData.toString());

        return arrTransData;
    }


    /**
     * Looks up "sessionid" in the raw attribute array; a missing key returns DEFAULT_SESSION_ID.
     * The result is passed to the host as both session ID and terminal ID.
     */
    private String getSessionID(String[][] deviceattributedata) {
        String sessionID = null ;
        HashMap attributes = DocCommandServiceMainHelper.toHashMap(deviceattributedata);
        sessionID = (String)attributes.get("sessionid");
     	if(null == sessionID) {
            sessionID = DEFAULT_SESSION_ID ;
     	}
     	return sessionID;
    }


    /**
     * Like generateDocument, but with a caller-given session ID, button set and return URL, and no
     * userid or password, which must then come from deviceattributedata.
     */
    public DocCommandServiceImplementationReturnValue executeSigndataCmdVerbose (// NO_UCD
        String hostnickname, String language, String docprvform, String docbuttonset,
        String docitem, String docreturl, String sessionid, String docreq,
        String[][] deviceattributedata,
        DocCommandServiceImplementationTransactionalDataValue[] transactionaldata)
        throws AuthenticationException, BinaryInstanceFormUnavailableException,
        InstanceCreationException, InstanceTransformationException {
             
        HashMap fullDeviceAttributData = new HashMap();
        DocCommandServiceMainHelper.savePut(fullDeviceAttributData, "hostnickname", hostnickname);
        DocCommandServiceMainHelper.savePut(fullDeviceAttributData, "language", language);
        DocCommandServiceMainHelper.savePut(fullDeviceAttributData, "docprvform", docprvform);
        DocCommandServiceMainHelper.savePut(fullDeviceAttributData, "docbuttonset", docbuttonset);
        DocCommandServiceMainHelper.savePut(fullDeviceAttributData, "docitem", docitem);
        DocCommandServiceMainHelper.savePut(fullDeviceAttributData, "docreturl", docreturl);
        DocCommandServiceMainHelper.savePut(fullDeviceAttributData, "sessionid", sessionid);
        DocCommandServiceMainHelper.savePut(fullDeviceAttributData, "docreq", docreq);

        // Device attributes are merged last and override the named parameters on equal keys.
        fullDeviceAttributData.putAll(DocCommandServiceMainHelper.toHashMap(deviceattributedata));
        
        return executeSigndataCmdSimple(
               DocCommandServiceMainHelper.toStringArray(fullDeviceAttributData), 
               transactionaldata);  
    }

    /**
     * Attribute key names matching the literal keys that the wrapper methods and the command
     * method use in the merged map.
     */
    private static final String passwordKey = "password" ;
    private static final String previewFormatterKey = "docprvform" ;
    private static final String documentRequestKey = "docreq" ;
    private static final String sessionLanguageKey = "language" ;
    private static final String documentLanguageKey = "documentlanguage" ;
    private static final String userIDKey = "userid" ;
    private static final String templateNameKey = "docitem" ;
    private static final String hostNickNameKey = "hostnickname" ;
    private static final String sessionIDKey = "sessionid" ;
    private static final String applicationNameKey = "applicationname" ;
    private static final String pageLayoutNameKey = "pagelayoutname" ;
    private static final String buttonSetKey = "docbuttonset" ;
    private static final String returnURLKey = "docreturl" ;
    private static final String dcfOptionsKey = "dcfoptions" ;
    private static final String outputTypeKey = "outputtype" ;


    /**
     * Logs in with the SIB data, then reads the XML stream of a named entry by record ID. It then
     * replaces that entry's text with the paragraph and requests the preview into outputFileName.
     * The calls run in this order on one connection, and the returned value is the XML read before
     * the change.
     */
    private String manipulateSP(String paragraph, DocASFProxyBase lAsfConnection, String userID, String password,
        String hostNickname, String sessionID, String outputFileName, String terminalID, DocSIB3Struc  lSIB3Struc)
        throws DocASFNoConnectionException, DocASFInvalidSIBException, 
               DocASFBadHostRCException, DocASFNoProxyParmsException,
               DocASFTimeOutException {

        String hostStreamReturned = null;

        Object lAsyncParm = null;

        String command2Send;
        lAsfConnection.loginwithData (
            userID,
            password,
            hostNickname, 
            sessionID,
            outputFileName,
            terminalID,
            lSIB3Struc
        ) ;


        // The entry is fetched by name through the connection's current record ID and the given
        // terminal ID.
        hostStreamReturned = lAsfConnection.getXMLStreamFromLRRid(lAsfConnection.getRecordID(), "GETLRRENTRYBYNAME('IGFTESTSP01',0);", terminalID) ;
        // A null paragraph becomes empty text. Example: paragraph "X" gives
        // "...MODIFYTEXT;XENDMODIFYTEXT;ENDMODIFYENTRY(2);", with no separator added between text
        // and end marker.
        command2Send = "MODIFYENTRY(2);actr(N);dsel(2);entt(Y);mod(Y);edac(N);edin(Y);edfo(N);MODIFYTEXT;" + (paragraph == null ? "" : paragraph) + "ENDMODIFYTEXT;ENDMODIFYENTRY(2);";        
        // Writes the preview to outputFileName, the file executeSigndataCmdSimple reads
        // afterwards.
        lAsfConnection.getLRRPreviewStream(lAsfConnection.getRecordID(), command2Send, outputFileName, terminalID);
        return hostStreamReturned;
    }


    /**
     * Performs only the login-with-data step, passing the output file name, and returns what that
     * call returns; the caller reads the output file afterwards just as on the other path.
     */
    private String invokeHost(DocASFProxyBase lAsfConnection, String userID, String password,
        String hostNickname, String sessionID, String outputFileName, String terminalID, DocSIB3Struc  lSIB3Struc)
        throws DocASFNoConnectionException, DocASFInvalidSIBException, 
               DocASFBadHostRCException, DocASFNoProxyParmsException,
               DocASFTimeOutException {

        String hostStreamReturned = null;

        Object lAsyncParm = null;
        hostStreamReturned =
        lAsfConnection.loginwithData (
            userID,
            password,
            hostNickname, 
            sessionID,
            outputFileName,
            terminalID,
            lSIB3Struc
        ) ;


        return hostStreamReturned;
    }

}
