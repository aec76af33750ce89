package com.ibm.doc.conversions;

import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.conversionservices.XslLoader;
import com.ibm.doc.conversionservices.XslProcessor;
import com.ibm.doc.util.AsfFileUtils;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * returnXFormedData
 * process the passed data using the previouly specified style sheet.
 * 
 *
 */
public class TransDataTransformer {
	
	/**
	 * No default is set here; setStyleSheetname must be called before runTransForm, which passes
	 * this name to the loader.
	 */
	private String styleSheetname;
	private byte[] inputTransdata;
	private String mimeType;
	
	/**
	 * Create a transdata transformetr for the passed byte array (of DocMgr encoded input).
	 * @param anArray
	 * @param dsType
	 */
	public TransDataTransformer(byte[] anArray, String dsType) {
		mimeType = dsType;
		
		inputTransdata = anArray;
	}
	
	/**
	 * Get the current style sheet name
	 */
	public String getStyleSheetname() {
		return styleSheetname;
	}
	/**
	 * Set the StyleSheet name
	 * @param string
	 */
	public void setStyleSheetname(String string) {
		styleSheetname = string;
	}
	
	/**
	 * Transform the input data and convert the result to host line commands.
	 * 
	 * @return the host lines, or null if the transformation produced nothing
	 */
	public String returnXFormedData(){
    	DocTracer tracer = DocTracer.getInstance();
    	// A null result skips the host line conversion, and null is returned.
    	String result = runTransForm();
    	if(result != null){
    		tracer.traceUser(this,"*WS* Output="+result);
    		Html2Dcf host = new Html2Dcf();
    		result = host.returnLineCmds(result);
    		tracer.traceUser(this,"*WS* Host lines="+result);
    		
    	}
    	return result;
	}
	
	/**
	 * Use the XslProcessor to perform the transformation.
	 */
    public String runTransForm(){
    	DocTracer tracer = DocTracer.getInstance();
    	
    	String xmlOut = null;
    	
    	tracer.traceUser(this,"*WS* About to transform transactional data xml");
        
        // Use a Transformer for output
        XslLoader xslLoader = XslLoader.getInstance();
    	// The style sheet is loaded again on every call.
    	InputStream in = xslLoader.loadProductXsl(styleSheetname);
    	XslProcessor transFormer = new XslProcessor();
    	transFormer.setStreamXSL(in);        
	    
	    // decode the input, skipping a byte order mark if present
	    String inputStr = null;
		// A UTF-8 mark (skip 3) is dropped; UTF-16 and UTF-32 text (skip 2 and 4) is decoded with
		// its mark, which tells the decoder the byte order.
		int skip = com.ibm.doc.util.AsfFileUtils.getBOMSkip(inputTransdata);
		String theEncoding = null;
		int theLen = 0;
			try {
				if(skip > 0){
					theLen = inputTransdata.length;
					theEncoding =  skip == 3 ? "UTF-8" : (skip == 2 ? "UTF-16" : "UTF-32");
					inputStr = skip == 3 ? new String(inputTransdata,skip,theLen-skip,theEncoding)
					                     : new String(inputTransdata,theEncoding);
				}else{
					// With no byte order mark found, the whole array is read as UTF-8.
					inputStr = new String(inputTransdata,"UTF-8");
				}
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			tracer.traceUser(this,"*WS* Input="+inputStr);
			if (inputStr != null){
				xmlOut = transFormer.runTransform(inputStr);
			}

        return xmlOut;
	}
}
