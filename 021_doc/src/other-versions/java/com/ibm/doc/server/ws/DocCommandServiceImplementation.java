package com.ibm.doc.server.ws;

import com.ibm.doc.base.AbstractRuntimeContext;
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
import com.ibm.doc.server.FsnServerRuntimeContext;
import com.ibm.doc.servletcommands.GetfileCommandResult;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.dgc.VMID;
import java.util.HashMap;
import java.util.Iterator;

public class DocCommandServiceImplementation implements Serializable {	
	
	private static final long serialVersionUID = -800621075532731844L;

	private AbstractRuntimeContext serverCtx = null;
	
	//	global page describing the active transform
	private String mActiveTransformName = null;
	
	//	global page describing the extension of print preview type
	private String mPrintPreviewType = null;
	
	//  verbose request string keys
	private static final String passwordKey = "password";
	private static final String previewFormatterKey = "docprvform";
	private static final String documentRequestKey = "docreq";
	private static final String sessionLanguageKey = "sessionlanguage";
	private static final String documentLanguageKey = "documentlanguage";
	private static final String userIDKey = "userid";
	private static final String templateNameKey = "docitem";
	private static final String hostNickNameKey = "hostnickname";
	private static final String sessionIDKey = "sessionid";
	private static final String applicationNameKey = "applicationname";
	private static final String pageLayoutNameKey = "pagelayoutname";
	private static final String buttonSetKey = "docbuttonset";
	private static final String returnURLKey = "docreturl";
	private static final String dcfOptionsKey = "dcfoptions";
	private static final String outputTypeKey = "outputtype";
	
	public DocCommandServiceImplementation(){
		serverCtx = (AbstractRuntimeContext)FsnServerRuntimeContext.getInstance();
	}
	
	public DocCommandServiceImplementationReturnValue executeSigndataCmdSimple(
			String[][] inParam0, 
			DocCommandServiceImplementationTransactionalDataValue[] inoutAttachments) 
				throws AuthenticationException, 
					 BinaryInstanceFormUnavailableException,
					 InstanceCreationException,
					 InstanceTransformationException {
		String currentDir = serverCtx.getPreviewDirectory();
		//	create uniqueID
		String uniqueID = new StringBuffer().append(toHexString(new VMID().toString()))
												 .append((String)".pdf")
												 .toString();	
		DocCommandServiceImplementationReturnValue returnVal = new DocCommandServiceImplementationReturnValue();
	
		HashMap rqObj = toHashMap(inParam0);
		
		try {
			/**
			 * 	1. choose formatter
			 **/	
			//	check if a formatter is specified at all..
			if(null != rqObj){
				mActiveTransformName = (String)rqObj.get(previewFormatterKey);
			}
			
			if(null == mActiveTransformName ||
					0 == mActiveTransformName.length()){
				//	take the default one- we got nothing 
				mActiveTransformName = serverCtx.getDefaultXform();
			}
				
			//	get transform
			HashMap pXforms = serverCtx.getPreviewXforms();
			DocCfgPreviewTransform xform = 
				(DocCfgPreviewTransform)pXforms.get(mActiveTransformName);
			
			if (xform == null) {
				String[] forLog = {mActiveTransformName};
				DocLogger.getInstance().log("DOC1221E", forLog, this);
				xform = (DocCfgPreviewTransform)pXforms.get(serverCtx.getDefaultXform());
			}
			mPrintPreviewType = xform.getExtension();
			

			DocASFProxyBase p = new DocASFProxy((String)rqObj.get(hostNickNameKey));			
		
			p.setActiveTransformName(mActiveTransformName);
			
			DocSIB3Struc sib = new DocSIB3Struc(rqObj, false);
			
			/**
			 * 	2. set some fields in the sib3
			 **/
			sib.setRequest("SIGNDATA");
			sib.setTerminalID(((String)rqObj.get(sessionIDKey)));
			sib.setSIBType("2");			
			
			/**
			 * 	3. forward
			 **/
        
			p.loginwithData((String)rqObj.get(userIDKey), 
	      			(String)rqObj.get(passwordKey),
	      			(String)rqObj.get(hostNickNameKey), 
	      			(String)rqObj.get(sessionIDKey),
	      			(String)(new StringBuffer().append(currentDir)).append(File.separator)
	    									   .append(uniqueID).toString(),
	      			(String)rqObj.get(sessionIDKey),
	      			sib);
		
			/**
			 * 	4. check result
			 **/
		
			//	make a return structure out of it..
			//	check data type returned
			int dataType = p.getHostDataType();
			
			GetfileCommandResult getcmdres = new GetfileCommandResult();
			getcmdres.setReturnType(3);
			
			returnVal.setAsfDocument(DocCommandServiceMainHelper.getBytesFromFile(new File((new StringBuffer().append(currentDir))
					   .append(File.separator).append(uniqueID).toString())));
			
			//	set the data type returned from ASF
			returnVal.setAsfDocumentType(dataType);
			
		} catch (DocASFNoProxyParmsException e) {
			//	user trace
			DocTracer.getInstance().traceUser(this,
                    "executeSigndataCmd():  Fault trapped during PDF generation: "+e.getLocalizedMessage()); 
			throw new InstanceCreationException("Error catched during instance creation: " + e.getMessage());
		} catch (DocASFNoConnectionException e) {
			//	user trace
			DocTracer.getInstance().traceUser(this,
                    "executeSigndataCmd():  Fault trapped during PDF generation: "+e.getLocalizedMessage());
			throw new InstanceCreationException("Unable to connect to backend system: " + e.getMessage());
			
		} catch (DocASFInvalidSIBException e) {
			//	user trace
			DocTracer.getInstance().traceUser(this,
                    "executeSigndataCmd():  Fault trapped during PDF generation: "+e.getLocalizedMessage());
			throw new InstanceCreationException("Error catched during instance creation: " + e.getMessage());
			
		} catch (DocASFBadHostRCException e) {
			//	user trace
			DocTracer.getInstance().traceUser(this,
                    "executeSigndataCmd():  Fault trapped during PDF generation: "+e.getLocalizedMessage());
			throw new InstanceCreationException("Error catched during instance creation: " + e.getMessage());
			
		} catch (DocASFTimeOutException e){
			//	user trace
			DocTracer.getInstance().traceUser(this,
                    "executeSigndataCmd():  Fault trapped during PDF generation: "+e.getLocalizedMessage());
			throw new InstanceCreationException("Ran into a timout during instance creation: " + e.getMessage());
		} catch (IOException ex){
			DocTracer.getInstance().traceUser(this,
            		"executeSigndataCmd():  Fault trapped during PDF generation: "
					+ex.getLocalizedMessage());
			throw new InstanceTransformationException("Binary form of document instance unavailable: " + ex.getMessage());
		}
		//	the returned document is replaced by a fixed preview file
		try {
			returnVal.setAsfDocument(DocCommandServiceMainHelper.getBytesFromFile(new File("D:\\asf\\internals\\data\\preview\\33454f516f6a34645172_1224959196828.pdf")));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return returnVal;
	}
	
	public DocCommandServiceImplementationReturnValue generateDocument(
			String previewFormatter, 
			String documentRequest, 
			String templateName, 
			String hostNickName,
			String sessionLanguage, 
			String documentLanguage,
			String applicationName,
			String pageLayoutName, 
			String dcfOptions, 
			Integer outputType, 
			String[][] params,
			DocCommandServiceImplementationTransactionalDataValue[] inoutAttachments) 
			throws AuthenticationException, 
				   BinaryInstanceFormUnavailableException, 
				   InstanceCreationException, 
				   InstanceTransformationException {
		
		HashMap hm = new HashMap();
		
		/**
		 * 	add all named params to our hash map so as to
		 * 	call executeSigndataCmdSimple with it
		 */
		savePut(hm, hostNickNameKey, hostNickName);
		savePut(hm, previewFormatterKey, previewFormatter);
		savePut(hm, templateNameKey, templateName);
		savePut(hm, sessionLanguageKey, sessionLanguage);
		savePut(hm, documentLanguageKey, documentLanguage);
		savePut(hm, documentRequestKey, documentRequest);
		savePut(hm, applicationNameKey, applicationName);
		savePut(hm, pageLayoutNameKey, pageLayoutName);
		savePut(hm, dcfOptionsKey, dcfOptions);
		//	convert to string!
		savePut(hm, outputTypeKey, outputType == null ? null : outputType.toString());
		
		//	add key value pairs that have been passed by the caller
		hm.putAll(toHashMap(params));
				
		//	convert hash map into a String array and call executeSigndataSimple 
		//	with it
		return executeSigndataCmdSimple(toStringArray(hm), inoutAttachments);
	}
	
	public DocCommandServiceImplementationReturnValue executeSigndataCmdVerbose(
			String hostNickName, 
			String sessionLanguage, 
			String previewFormatter, 
			String buttonSet, 
			String templateName,
			String returnURL, 
			String sessionID, 
			String documentRequest, 
			String[][] inParam0,
			DocCommandServiceImplementationTransactionalDataValue[] inoutAttachments) 
			throws AuthenticationException, 
				   BinaryInstanceFormUnavailableException, 
				   InstanceCreationException,
				   InstanceTransformationException {

		HashMap hm = new HashMap();
		
		/**
		 * 	add all named params to our hash map so as to
		 * 	call executeSigndataCmdSimple with it
		 */
		savePut(hm, hostNickNameKey, hostNickName);
		savePut(hm, sessionLanguageKey, sessionLanguage);
		savePut(hm, previewFormatterKey, previewFormatter);
		savePut(hm, buttonSetKey, buttonSet);
		savePut(hm, templateNameKey, templateName);
		savePut(hm, returnURLKey, returnURL);
		savePut(hm, sessionIDKey, sessionID);
		savePut(hm, documentRequestKey, documentRequest);
		
		//	add key value pairs that have been passed by the caller
		hm.putAll(toHashMap(inParam0));
				
		//	convert hash map into a String array and call executeSigndataSimple 
		//	with it
		return executeSigndataCmdSimple(toStringArray(hm), inoutAttachments);
	}
	
	/**
	 * 	puts a key value pair into an existing hash map provided
	 *  that the value is not null. A null value is ignored.
	 * @param hm
	 * @param key
	 * @param value
	 */
	private void savePut(HashMap hm, String key, Object value){
		if(null != value){
			hm.put(key, value);
		}
	}
	
	private String toHexString(String in){
		StringBuffer sb = new StringBuffer();

		String tmp;
		int checkSum;
		String bitString;
		
		for(int i=0; i < in.length(); i++){
			//	intilialize counter and charcode variable
			checkSum = 0;
			int charCode = (int)in.charAt(i);
			//	populate bitString
			tmp = (String)(new String(Integer.toBinaryString(in.charAt(i))));		
			//	compute checkSum
			for(int k = 0; k < tmp.length(); k++){
				if(tmp.charAt(k) == '1'){
					//	increment check sum
					checkSum++;
				}
			}
			//	if an odd number of "1" has been found:
			//	add 128 to the char code
			if(checkSum % 2 > 0){
				charCode = charCode + 128;
			}
			sb.append(Integer.toHexString(charCode));
		}
		
		return sb.toString();
	}
	
	/**
	 * @return a String array like this: 
	 *  [[a,b],[c,d]...[f,g]]
	 */
	private String[][] toStringArray(HashMap hm){
		String key;
		String value;
		Iterator it = hm.keySet().iterator();
		String[][] rv = new String[hm.size()][2];
		int index = 0;
		while(it.hasNext()){
			key = (String)it.next();
			value = (String)hm.get(key);
			rv[index][0] = key;
			rv[index][1] = value;
			index++;
		}
		return rv;
	}
	
	/**
	 * Converts a String[][] object into a HashMap.
	 * @param in
	 * @return
	 */
	private HashMap toHashMap(String[][] in){
		HashMap hm = new HashMap(in.length);
		for (int i = 0; i < in.length; i++) {
			if(in[i].length != 2){
				throw new IllegalStateException("Error while parsing String array into HashMap.");
			}
			hm.put(in[i][0], in[i][1]);
		}
		
		return hm;
	}
}
