/*
 * Mainframe implementation of the signdata command. It merges request attributes with CSV and XML
 * transactional data, chooses a preview transform, and drives a host proxy whose PDF output in the
 * preview directory is read back and returned as bytes. An attribute whose value is DXBSELEND
 * selects a plain login with data. Otherwise the host is queried for a fixed entry and then asked
 * for a preview after that entry is modified with the DATAPARAGRAPH text. Host proxy failures
 * become InstanceCreationException, and a missing or unreadable PDF becomes
 * InstanceTransformationException.
 */
package com.ibm.doc.server.ws;

import com.ibm.doc.commons.config.DocCfgPreviewTransform;
import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.mainframe.structures.DocSIB3Struc;
import com.ibm.doc.proxy.DocASFBadHostRCException;
import com.ibm.doc.proxy.DocASFInvalidSIBException;
import com.ibm.doc.proxy.DocASFNoConnectionException;
import com.ibm.doc.proxy.DocASFNoProxyParmsException;
import com.ibm.doc.proxy.DocASFProxy;
import com.ibm.doc.proxy.DocASFProxyBase;
import com.ibm.doc.proxy.DocASFTimeOutException;
import com.ibm.doc.servletcommands.GetfileCommandResult;

import java.io.File;
import java.io.IOException;
import java.rmi.dgc.VMID;
import java.util.HashMap;

/**
 * Entry point in the code from web service calls.
 */
public class DocCmdServiceMainframeImpl
		extends AbstractDocCmdServiceImpl
{
	/**
	 * Fallback returned by getSessionID when the caller's input array has no sessionid pair.
	 */
	private static final String DEFAULT_SESSION_ID = "got";

	/**
	 * @param arrayInput
	 * @param arrayTDInput
	 * @return
	 * @throws AuthenticationException
	 * @throws BinaryInstanceFormUnavailableException
	 * @throws InstanceCreationException 
	 * @throws InstanceTransformationException 
	 */
	public DocCommandServiceImplementationReturnValue executeSigndataCmdSimple(String[][] arrayInput,
			DocCommandServiceImplementationTransactionalDataValue[] arrayTDInput)
		throws AuthenticationException,
        BinaryInstanceFormUnavailableException,
        InstanceCreationException,
        InstanceTransformationException
	{
		String docPreviewForm = null;
		DocCfgPreviewTransform xForm = null;

		DocTracer tracer = DocTracer.getInstance();
		tracer.traceUser(this, "*WS* Entering executeSigndataCmdSimple()");
		String targetcontainer = serverCtx.getPreviewDirectory();
		// A VMID is unique across virtual machines, so its hex form gives each request its own PDF
		// file name in the shared preview directory.
		String gotpdf = DocCommandServiceMainHelper.toHexString(new VMID().toString()) + ".pdf";

		DocCommandServiceImplementationReturnValue responseToReturn = new DocCommandServiceImplementationReturnValue();

		HashMap attributeMap = DocCommandServiceMainHelper.toHashMap(arrayInput);

		// get the transactional data from the TD array and put it into the
		// webservice request map: CSV as header/value pairs, XML as the data paragraph
		for (int i = 0; null != arrayTDInput && i < arrayTDInput.length; i++) {
			// CSV pairs are merged over the request attributes, so a column named like a request
			// key, for example hostnickname, overrides it; with several CSV entries the later one
			// wins.
			if (arrayTDInput[i].getMimeType().equals("text/csv")) {
				attributeMap.putAll(DocCommandServiceMainHelper.toHashMap(csvToStringArray(arrayTDInput[i].getTransactionalData())));
			} else if (arrayTDInput[i].getMimeType().equals("application/xml")) {
				// Only one DATAPARAGRAPH is kept, so a later XML entry replaces an earlier one.
				attributeMap.put("DATAPARAGRAPH", xsdToStringArray(arrayTDInput[i].getTransactionalData()));
			}
		}

		// Data containing the key "DXBSELEND" goes straight to the host;
		// otherwise the DATAPARAGRAPH is sent to the host as a modify command.
		boolean isDXBSELEND = attributeMap.containsValue("DXBSELEND");

		try {
			// Determine the preview transform to use.
			if (attributeMap != null)
			{
				docPreviewForm = (String) attributeMap.get("docprvform");
			}

			// Is there something left in the form?
			if (docPreviewForm == null || 0 == docPreviewForm.length())
			{
				// If not, go with the default transformer in the serverCtx
				docPreviewForm = serverCtx.getDefaultXform();
			}

			HashMap xFormsHm = serverCtx.getPreviewXforms();
			// The transform is looked up by name; an unknown name is logged as DOC1221E and
			// replaced by the default transform.
			xForm = (DocCfgPreviewTransform) xFormsHm.get(docPreviewForm);

			if (xForm == null)
			{
				DocLogger.getInstance().log("DOC1221E",
						new String[]
						{ docPreviewForm }, this);
				docPreviewForm = serverCtx.getDefaultXform();
				xForm = (DocCfgPreviewTransform) xFormsHm.get(docPreviewForm);
			}
			xForm.getExtension();

			// Determine the destination (back-end host).
			DocASFProxyBase docASFProxy = new DocASFProxy((String) attributeMap.get("hostnickname"));
			docASFProxy.setActiveTransformName(docPreviewForm);
			tracer.traceUser(this, "*WS* Proxy class established");

			DocSIB3Struc sibStruct = new DocSIB3Struc(attributeMap, false);
			sibStruct.setRequest("SIGNDATA");
			// The terminal ID comes from the merged map and may be null, while the session ID
			// passed to the host calls comes from the original arrayInput via getSessionID, so CSV
			// data cannot change it.
			String sessionID = (String) attributeMap.get("sessionid");
			sibStruct.setTerminalID(sessionID);
			sibStruct.setSIBType("2");
			tracer.traceUser(this, "*WS* About to invoke backend");
			// Both paths pass the session ID as request name and as terminal ID, and point the
			// proxy at the same PDF path that is read back below.
			if (isDXBSELEND)
			{
				invokeHost(docASFProxy, (String) attributeMap.get("userid"), (String) attributeMap.get("password"), (String) attributeMap.get("hostnickname"), getSessionID(arrayInput), targetcontainer + File.separator + gotpdf, getSessionID(arrayInput), sibStruct);
			} else
			{
				manipulateSP((String) attributeMap.get("DATAPARAGRAPH"), docASFProxy, (String) attributeMap.get("userid"), (String) attributeMap.get("password"), (String) attributeMap.get("hostnickname"), getSessionID(arrayInput), targetcontainer + File.separator + gotpdf, getSessionID(arrayInput), sibStruct);
			}
			tracer.traceUser(this, "*WS* Back from backend");
			int prodType = docASFProxy.getHostDataType();

			GetfileCommandResult getfileCommandResult = new GetfileCommandResult();
			getfileCommandResult.setReturnType(GetfileCommandResult.RET_OUTPUTSTREAM);

			// The PDF is read only after the host call; if no readable file exists at that path,
			// the IOException becomes InstanceTransformationException.
			responseToReturn.setAsfDocument(DocCommandServiceMainHelper
					.getBytesFromFile(new File(targetcontainer + File.separator + gotpdf)));
			// prodType is the data type the proxy reports after the host call.
			responseToReturn.setAsfDocumentType(prodType);
			return responseToReturn;
		} catch (DocASFNoProxyParmsException e)
		{
			// Each host exception is traced and mapped to InstanceCreationException with only its
			// message; connection failures and timeouts get their own wording.
			tracer.traceUser(this, "executeSigndataCmd():  Fault trapped during PDF generation: "
					+ e.getLocalizedMessage());
			throw new InstanceCreationException("Error catched during instance creation: " + e.getMessage());
		} catch (DocASFNoConnectionException e)
		{
			tracer.traceUser(this, "executeSigndataCmd():  Fault trapped during PDF generation: "
					+ e.getLocalizedMessage());
			throw new InstanceCreationException("Unable to connect to backend system: " + e.getMessage());
		} catch (DocASFInvalidSIBException e)
		{
			tracer.traceUser(this, "executeSigndataCmd():  Fault trapped during PDF generation: "
					+ e.getLocalizedMessage());
			throw new InstanceCreationException("Error catched during instance creation: " + e.getMessage());
		} catch (DocASFBadHostRCException e)
		{
			tracer.traceUser(this, "executeSigndataCmd():  Fault trapped during PDF generation: "
					+ e.getLocalizedMessage());
			throw new InstanceCreationException("Error catched during instance creation: " + e.getMessage());
		} catch (DocASFTimeOutException e)
		{
			tracer.traceUser(this, "executeSigndataCmd():  Fault trapped during PDF generation: "
					+ e.getLocalizedMessage());
			throw new InstanceCreationException("Ran into a timout during instance creation: " + e.getMessage());
		} catch (IOException e)
		{
			tracer.traceUser(this, "executeSigndataCmd():  Fault trapped during PDF generation: "
					+ e.getLocalizedMessage());
			throw new InstanceTransformationException("Binary form of document instance unavailable: " + e.getMessage());
		}
	}

	private String getSessionID(String arrayInput[][])
	{
		// The original input array is parsed again, so only the caller's pairs count; with no
		// sessionid pair the result is got.
		HashMap attributeMap = DocCommandServiceMainHelper.toHashMap(arrayInput);
		String sessionID = (String) attributeMap.get("sessionid");
		return null != sessionID ? sessionID : DEFAULT_SESSION_ID;
	}
	
	
	private String manipulateSP(String dataline, DocASFProxyBase docASFProxy, String userid, String password, String hostnickname, String requestname, String gotpdf, String terminalID, DocSIB3Struc sibStruc) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
    {
      // open session and pick up the LRR text stream of the first query
      docASFProxy.loginwithData(userid, password, hostnickname, requestname, gotpdf, terminalID, sibStruc);
      
      // Queries the host for the entry IGFTESTSP01 using the proxy's record ID after login; the
      // returned text is this method's result.
      String lrr = docASFProxy.getXMLStreamFromLRRid(docASFProxy.getRecordID(), "GETLRRENTRYBYNAME('IGFTESTSP01',0);", terminalID);

      // then get the pdf preview as the next query
      String lrrCommand = "MODIFYENTRY(2);actr(N);dsel(2);entt(Y);mod(Y);edac(N);edin(Y);edfo(N);MODIFYTEXT;"+(dataline == null ? "" : dataline)+"ENDMODIFYTEXT;ENDMODIFYENTRY(2);";
      // The modify command places the data paragraph between MODIFYTEXT and ENDMODIFYTEXT, with a
      // null paragraph sent as empty text; the preview request uses that command and the PDF path.
      docASFProxy.getLRRPreviewStream(docASFProxy.getRecordID(), lrrCommand, gotpdf, terminalID);

      return lrr;
    }

	private String invokeHost(DocASFProxyBase docASFProxy, String userid, String password, String hostnickname, String requestname, String gotpdf, String terminalID, DocSIB3Struc sibStruc) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
    {
      String userXmlFromCics = null;
      // Returns whatever the login call returns; no further host queries follow on this path.
      userXmlFromCics =  docASFProxy.loginwithData(userid, password,hostnickname, requestname, gotpdf, terminalID, sibStruc);
  
      return userXmlFromCics;
    }
}
