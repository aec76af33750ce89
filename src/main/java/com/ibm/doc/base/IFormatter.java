package com.ibm.doc.base;

import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.transform.Transformer;

/**
 * Contract of a formatter that renders an XML stream through a stylesheet
 * (see AbstractFormatter, which hands out the formatter instance).
 */
public interface IFormatter
{
	/**
	 * Transform the given xmlStream using the given XSLStream and write the result
	 * to the OutputStream
	 */
	public void formatXml(String outFileName, InputStream xmlStream, InputStream xsltStream, OutputStream outStream);

	/**
	 * Use the given transformer and transform the input stream to the OutputStream
	 */
	public void formatXml(String outFileName, InputStream xmlStream, Transformer xslt, OutputStream outStream);
}
