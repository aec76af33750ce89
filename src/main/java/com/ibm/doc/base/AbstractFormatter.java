package com.ibm.doc.base;

import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.transform.Transformer;

/**
 * Factory class to create Formatter
 *
 */
public abstract class AbstractFormatter implements IFormatter{
	/**
	 * Stays null until something assigns it, so getInstance returns null before a subclass sets
	 * the shared instance.
	 */
	protected static IFormatter formatterSingleton = null;
	
	
	/**
	 * Protected so that only subclasses create formatters.
	 */
	protected AbstractFormatter() { }

	
	/**
	 * returns an instance of Formatter implementation
	 */
	public static IFormatter getInstance(){
		return formatterSingleton;
	}
	
	
	/**
	 * Transform the given xmlStream using the given XSLStream
	 * and write the result to the OutputStream
	 * 
	 * @param outFileName
	 * @param xmlStream
	 * @param xsltStream
	 * @param outStream
	 */
	public abstract void formatXml(String outFileName, InputStream xmlStream, InputStream xsltStream, OutputStream outStream);


	/** 
	 * Use the given transformer and transform the input stream to the OutputStream
	 * 
	 * @param outFileName
	 * @param xmlStream
	 * @param xslt
	 * @param outStream
	 */
	public abstract void formatXml(String outFileName, InputStream xmlStream, Transformer xslt, OutputStream outStream);

	
}
