package com.ibm.doc.commons.config;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.DocInvalidXMLDocException;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.util.ConfigXMLObjectsFactory;
import com.ibm.doc.util.DocXMLParser;
import com.ibm.doc.util.DocXMLRootObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Singleton around a parsed network configuration. Most accessors delegate to mConfigBaseObj.
 */
public final class DocNetworkConfigObject
{
	private static DocNetworkConfigObject mInstance = null;

	/* member */
	private DocCfgBaseObject mConfigBaseObj;
	private String mXMLFilename;
		
	private DocNetworkConfigObject() throws DocInvalidXMLDocException
	{
		DocTracer.getInstance().traceConstructor(this);
		
		DocConfigObject configObj = DocConfigObject.getInstance();
		// The file DocConfiguration.xml names; a relative name is taken from the folder of that file.
		File file = new File(configObj.getNetworkConfigFile());
		if (!file.isAbsolute() && configObj.getXmlFilename() != null)
		{
			file = new File(new File(configObj.getXmlFilename()).getAbsoluteFile().getParentFile(), file.getPath());
		}
		mXMLFilename = file.getPath();
		mConfigBaseObj = ((DocXMLRootObject) DocXMLParser.scan(mXMLFilename, new ConfigXMLObjectsFactory())).getConfigObject();
	}
	
	/**
	 * 
	 * @param filepath
	 * @throws DocInvalidXMLDocException
	 */
	private DocNetworkConfigObject(String filepath) throws DocInvalidXMLDocException
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append("filepath = '");	// $NON-NLS-1$
		sb.append(filepath);
		sb.append("'");	// $NON-NLS-1$

		DocTracer.getInstance().traceConstructor(this, sb.toString());
		mXMLFilename = filepath;
		mConfigBaseObj = ((DocXMLRootObject) DocXMLParser.scan(filepath, new ConfigXMLObjectsFactory())).getConfigObject();
	}
	/**
	 * mXMLFilename stays null for a stream-built instance. Saving it therefore needs the write
	 * overload that takes a filename.
	 */
	private DocNetworkConfigObject(InputStream is) throws DocInvalidXMLDocException
	{
		mConfigBaseObj = initialize(is);
	}

	/**
	 * All three createInstance() overloads share mInstance. Whichever runs first wins, and later
	 * calls with a different source are ignored until deleteInstance().
	 */
	public static synchronized void createInstance() throws DocInvalidXMLDocException
	{
		if ( mInstance == null )
		{
			mInstance = new DocNetworkConfigObject();
		}
	}

	public static synchronized void createInstance(InputStream is) throws DocInvalidXMLDocException
	{
		if (mInstance == null)
		{
			mInstance = new DocNetworkConfigObject(is);
		}
	}

	/**
	 * 
	 * @param filepath
	 * @throws DocInvalidXMLDocException
	 */
	public static synchronized void createInstance(String filepath) throws DocInvalidXMLDocException
	{
		if ( mInstance == null )
		{
			mInstance = new DocNetworkConfigObject(filepath);
		}
	}
	
	public static final synchronized void deleteInstance()
	{
		mInstance = null;
	}
	
	/**
	 * define a custom Comment for this resource.
	 * @return String
	 */
	public final String getComment()
	{
		return mConfigBaseObj.getComment();
	}
	
	/**
	 * return customer name defined for this configuration.
	 * @return String
	 */
	public final String getCustomerName()
	{
		return mConfigBaseObj.getCustomerName();
	}
	
	/**
	 * Returns null before any createInstance() and after deleteInstance().
	 */
	public static DocNetworkConfigObject getInstance()
	{
		return mInstance;
	}
	
	/**
	 * return the list of HOST configurations defined.
	 * @return DocCfgHostObject[]
	 */
	public DocCfgHostObject[] getHostList()
	{
		return mConfigBaseObj.getHostList();
	}
	
	/**
	 * last build number used for change of resource file.
	 * @return String
	 */
	public final String getLastChangeBuildNumber()
	{
		return mConfigBaseObj.getLastChangeBuildNumber();
	}
	
	/**
	 * timestamp when resource file was changed the last time.
	 * @return String
	 */
	public final String getLastChanged()
	{
		return mConfigBaseObj.getLastChanged();
	}
	
	/**
	 * user which changed resource file the last time.
	 * @return String
	 */
	public final String getLastChangedBy()
	{
		return mConfigBaseObj.getLastChangedBy();
	}
	
	/**
	 * The parse result is cast to DocXMLRootObject. A different root type ends in a
	 * ClassCastException instead of a DocInvalidXMLDocException.
	 */
	private DocCfgBaseObject initialize(InputStream is) throws DocInvalidXMLDocException
	{
		ConfigXMLObjectsFactory xmlObjFactory = new ConfigXMLObjectsFactory();
		DocXMLRootObject rootObj = (DocXMLRootObject)DocXMLParser.scan(is, xmlObjFactory);
		return rootObj.getConfigObject();

	}
	/**
	 * Generate and return a entire XML document for this resource file.
	 * @return String Entire XML document
	 */
	public String getXML()
	{
		return mConfigBaseObj.getXML(true,true);
	}
	
	/**
	 * get current XML filename.
	 * @return String
	 */
	public final String getXmlFilename()
	{
		return mXMLFilename;
	}
	
	/**
	 * return if SessionUserId should be used or not
	 * @return boolean true/false
	 */
	public final boolean isUseSessionUserId()
	{
		return mConfigBaseObj.isUseSessionUserId();
	}
	
	/**
	 * set the list of HOST configurations
	 * @param hostList
	 */
	public void setHostList(DocCfgHostObject[] hostList)
	{
		mConfigBaseObj.setHostList(hostList);
	}
	
	/**
	 * set if the SessionUserId should be used
	 */
	public final void setUseSessionUserId(boolean useSessionUserId)
	{
		mConfigBaseObj.setUseSessionUserId(useSessionUserId);
	}
	
	/**
	 * replace the specified Comment by the new comment
	 */
	public boolean updateComment(String comment)
	{
		return mConfigBaseObj.updateComment(comment);
	}
	
	/**
	 * replaces the specified customer name by the new customer name.
	 */
	public boolean updateCustomerName(String customerName)
	{
		return mConfigBaseObj.updateCustomerName(customerName);
	}
	
	/**
	 * replaces the specified LastChangeBuildNumber entry by the new LastChangeBuildNumber entry.
	 */
	public boolean updateLastChangeBuildNumber(String buildnumber)
	{
		return mConfigBaseObj.updateLastChangeBuildNumber(buildnumber);
	}
	
	/**
	 * replaces the specified LastChanged entry by the new LastChanged entry.
	 */
	public boolean updateLastChanged(String lastChanged)
	{
		return mConfigBaseObj.updateLastChanged(lastChanged);
	}
	
	/**
	 * replaces the MQ threshold (in percent) of the network configuration.
	 */
	public boolean updateThreshold(int threshold)
	{
		return mConfigBaseObj.updateThreshold(threshold);
	}
	
	/**
	 * replaces the MQ timeout of the network configuration.
	 */
	public boolean updateTimeout(long timeout)
	{
		return mConfigBaseObj.updateTimeout(timeout);
	}
	
	/**
	 * replaces the specified LastChangedBy entry by the new LastChangedBy entry.
	 */
	public boolean updateLastChangedBy(String lastChangedBy)
	{
		return mConfigBaseObj.updateLastChangedBy(lastChangedBy);
	}
	
	/**
	 * Write the resource file (which creates the new one).
	 */
	public void write(boolean encode) 
		throws IOException, UnsupportedEncodingException
	{
		// Uses indent 1 and applies the single encode flag to every section.
		writeCommon(encode, 1, encode, encode, 
		            encode, encode, encode, encode);
	}
	
	/**
	 * Write the resource file to the given filename.
	 * @param indent (number of blanks before element to be written)
	 */
	public void write(boolean encode, int indent, boolean encParameters, boolean encLibrary, boolean encPrinterlist, 
	                  boolean encIngest, boolean encOCR, boolean encFulltext, String filename) 
		throws IOException, UnsupportedEncodingException
	{
		writeCommon(encode, indent, encParameters, encLibrary, encPrinterlist, encIngest, encOCR, encFulltext,
		            filename);
	}
	
	/*
	 * Write the resource file (which creates the new one).
	 * @param indent (number of blanks before element to be written)
	 */
	public void write(boolean encode, int indent, boolean encParameters, boolean encLibrary, boolean encPrinterlist, 
	                  boolean encIngest, boolean encOCR, boolean encFulltext) 
		throws IOException, UnsupportedEncodingException
	{
		writeCommon(encode, indent, encParameters, encLibrary, encPrinterlist, encIngest, encOCR, encFulltext);
	}
	
	/**
	 * Write the resource file to the current XML filename.
	 * @param indent (number of blanks before element to be written)
	 */
	private void writeCommon(boolean encode, int indent, boolean encParameters, boolean encLibrary, 
	                         boolean encPrinterlist, boolean encIngest, boolean encOCR, 
	                         boolean encFulltext) 
		throws IOException, UnsupportedEncodingException
	{
		// Writes to the filename recorded when the instance was created.
		writeCommon(encode, indent, encParameters, encLibrary, encPrinterlist, encIngest, encOCR, encFulltext,
		            mXMLFilename);
	}
	
	/**
	 * Write the resource file as ISO-8859-1 encoded XML.
	 * @param indent (number of blanks before element to be written)
	 */
	private void writeCommon(boolean encode, int indent, boolean encParameters, boolean encLibrary, 
	                         boolean encPrinterlist, boolean encIngest, boolean encOCR, 
	                         boolean encFulltext, String filename) 
		throws IOException, UnsupportedEncodingException
	{		
		// The declared encoding and the getBytes charset below have to stay the same. Otherwise
		// the file would contradict its own header.
		StringBuffer xmlDocBuf = new StringBuffer("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n");	// $NON-NLS-1$
		xmlDocBuf.append(mConfigBaseObj.getXML(true, indent, encode, encParameters, encLibrary, 
		                                       encPrinterlist, encIngest, encOCR, encFulltext));
		String xmlDocStr = xmlDocBuf.toString();
	    // ISO-8859-1 is a standard charset on every JVM, so UnsupportedEncodingException is only
	    // part of the signature here.
	    byte[] xmlDocByteArr = xmlDocStr.getBytes("ISO-8859-1");	// $NON-NLS-1$
	    DocBasics.writeBinaryFile(filename, xmlDocByteArr);
	}
	
}
