package com.ibm.doc.conversions;

import com.ibm.doc.conversionservices.XslLoader;
import com.ibm.doc.conversionservices.XslProcessor;
import com.ibm.doc.util.CsvObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * An xsd object is for the purpose of holding xsd descriptions(e.g. xsd text converted to csv text with one entry per field: 
 *  field names and field descriptions).
 */
public class XsdObject {
	
	private String csvString;
	
	/**
	 * XsdObject requires the path(directory+name) of the xsd text to work with 
	 * @param xsdPath
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public XsdObject(String xsdPath) throws FileNotFoundException, IOException {
		// The style sheet name is fixed; every XsdObject uses the same conversion.
		XslProcessor xslProc = new XslProcessor();
		
		// Use a Transformer for output
        XslLoader xslLoader = XslLoader.getInstance();
    	InputStream in = xslLoader.loadProductXsl("docschema2csv.xsl");
    	xslProc.setStreamXSL(in); 
    	String schemaText = null;
    	schemaText = readXsd(xsdPath);
    	if (schemaText == null){
    		throw new IOException("Could not read schema file: " + xsdPath);
    	}
		
		// The file was read, so its text is transformed to csv.
        csvString = xslProc.runTransform(schemaText);
        System.out.println(csvString);
		
	}
	
	/**
	 * Create and return a CsvObject representing the composed text of the xsd file specify during construction. 
	 * @return CsvObject
	 */
	public CsvObject getCsvObject() throws UnsupportedEncodingException {
		return new CsvObject(csvString,2);
	}
	
	/**
	 * Read and return the xsd text 
	 */
	private String readXsd(String xsdPath){
		String schema = null;
		
		try{
			File xsdFile = new File(xsdPath);
			byte[] buffer = new byte[(int)xsdFile.length()];
			FileInputStream xsdIn = new FileInputStream(xsdFile);
			try {
				xsdIn.read(buffer);
			} finally {
				xsdIn.close();
			}
			// Always decoded as UTF-8.
			schema = new String(buffer,"UTF-8");
		}catch (Exception ex){
			ex.printStackTrace();
		}
		
		
		return schema;
	}

}
