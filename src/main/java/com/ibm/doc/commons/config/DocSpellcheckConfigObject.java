package com.ibm.doc.commons.config;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.DocInvalidXMLDocException;
import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.util.ConfigXMLObjectsFactory;
import com.ibm.doc.util.DocXMLParser;
import com.ibm.doc.util.DocXMLRootObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Singleton around a parsed spellcheck configuration. Accessors delegate to mConfigBaseObj.
 */
public final class DocSpellcheckConfigObject {
	
	private static DocSpellcheckConfigObject mInstance = null;

	/* member */
	private DocCfgBaseObject mConfigBaseObj;
	private String mXMLFilename;
	private String mDocumentRoot;
	/**
	 * private constructor, users of this class should call createInstance()
	 * this method will throw an instance of DocInvalidXMLDocException if an error occurs reading or parsing the XML document.
	 * @param filepath
	 * @throws DocInvalidXMLDocException
	 */
	private DocSpellcheckConfigObject(String filepath) throws DocInvalidXMLDocException
	{
		// Parsing happens before the filename is stored. A failed parse throws out of
		// createInstance(), and mInstance stays null.
		mConfigBaseObj = ((DocXMLRootObject) DocXMLParser.scan(filepath, new ConfigXMLObjectsFactory())).getConfigObject();
		mXMLFilename = filepath;
	}
	
	private DocSpellcheckConfigObject(InputStream is) throws DocInvalidXMLDocException
	{
		// A stream-built instance keeps mXMLFilename null, and every write overload here targets
		// mXMLFilename.
		mConfigBaseObj = ((DocXMLRootObject) DocXMLParser.scan(is, new ConfigXMLObjectsFactory())).getConfigObject();

	}
	
	// The Singleton static methods
	public static synchronized DocSpellcheckConfigObject createInstance(String filepath) throws DocInvalidXMLDocException
	{
		// The first successful call fixes the instance. Later calls ignore their argument until
		// deleteInstance().
		if (mInstance == null)
			mInstance = new DocSpellcheckConfigObject(filepath);
		return mInstance;
	}

	public static synchronized DocSpellcheckConfigObject createInstance(InputStream is) throws DocInvalidXMLDocException
	{
		if (mInstance == null)
			mInstance = new DocSpellcheckConfigObject(is);
		return mInstance;
	}

	public static final synchronized void deleteInstance()
	{
		mInstance = null;
	}

	// getters
	/**
	 * Returns the singleton instatiation of this class
	 * @return the singleton instance of this class
	 */
	public static DocSpellcheckConfigObject getInstance()
	{
		// Returns null before createInstance() and after deleteInstance().
		return mInstance;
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
	 * get details of the SPELLCHECK service
	 * @return DocCfgSpellcheckObject
	 */
	public final DocCfgSpellcheckObject getSpellcheckConfigObject()
	{
		return mConfigBaseObj.getSpellcheckConfigObject();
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
	 * last build number used for change of resource file.
	 * @return String
	 */
	public final String getLastChangeBuildNumber()
	{
		return mConfigBaseObj.getLastChangeBuildNumber();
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
	 * retrieves details of the JFrost service
	 * @return DocCfgJFrostObject
	 */
	public final DocCfgJFrostObject getJFrostObject()
	{
		return mConfigBaseObj.getJFrostObject();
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
	 * remove a single language
	 * @param lang
	 */
	public void removeLanguage(String lang)
	{
		mConfigBaseObj.removeLanguage(lang);
	}
	/**
	 * Update the comment value to the new one specified
	 * @param newComment
	 */
	public boolean updateComment(String newComment)
	{
		return mConfigBaseObj.updateComment(newComment);
	}
	/**
	 * Update the customer name value to the new one specified.
	 * @param newVal
	 * @return true/false
	 */
	public boolean updateCustomerName(String newVal)
	{
		return mConfigBaseObj.updateCustomerName(newVal);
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
	 * replaces the specified LastChangedBy entry by the new LastChangedBy entry.
	 */
	public boolean updateLastChangedBy(String lastChangedBy)
	{
		return mConfigBaseObj.updateLastChangedBy(lastChangedBy);
	}
	/**
	 * Get the whole XML document that this resource object represents
	 * @return String the XML document as a String
	 */
	public final String getXML()
	{
		return mConfigBaseObj.getXML(true,true);
	}
	/**
	 * Check the "enable" attribute of the named feature; returns useIfNotPresent
	 * when the feature or its attribute is missing.
	 */
	public static boolean isFeatureEnabled(DocXMLObject featureList,
		String featureName, boolean useIfNotPresent)
	{
		// Example: enable="Y" gives true, while "N" or lowercase "y" give false. A missing list,
		// name, feature or attribute returns useIfNotPresent unchanged.
		boolean ret = useIfNotPresent;
		if ((featureList != null) && (featureName != null))
		{
			DocXMLObject f = DocXMLObject.getChildObject(featureList, featureName);
			if (f != null)
			{
				String enable = f.getAttributeValue("enable");	// $NON-NLS-1$
				if (enable != null)
				{
					// The comparison is case-sensitive, so only an exact "Y" counts as enabled.
					if (enable.equals("Y"))	// $NON-NLS-1$
					{
						ret = true;
					}
					else
					{
						ret = false;
					}
				}
			}
		}
		return ret;
	}
	/*
	 * Set the document root path
	 * @param Path 
	 */
	public final void setDocumentRoot(String Path)
	{
		mDocumentRoot = Path;
	}
	/**
	 * Enable/Disable the feature.
	 * Use <feature enable="X"></feature>, where X= "Y" or "N"
	 * 
	 */
	public static void setFeatureEnabled(DocXMLObject featuresObj,
			String featureName, String enable)
	{
		if (featuresObj != null)
		{
			if ((featureName != null) && (enable != null))
			{
				// Any value other than "Y" or "N" is ignored silently, and no feature element is
				// created.
				if (enable.equals("Y") || enable.equals("N"))	// $NON-NLS-1$	// $NON-NLS-2$
				{
					DocXMLObject f = DocXMLObject.getChildObject(
							featuresObj, featureName);
					// A missing feature is created, so a later isFeatureEnabled() reads the value
					// just set instead of its default.
					if (f == null)
					{
						f = new DocXMLObject(featureName, featuresObj);
						featuresObj.addChildObject(f);
					}
					f.setAttribute("enable", enable, true);	// $NON-NLS-1$
				}
			}
		}
	}
	/*
	 * Enable/Disable the feature from a boolean flag.
	 */
	public static final void setFeatureEnabled(DocXMLObject featuresObj,
		String featureName, boolean useIfNotPresent)
	{
		// Maps true to "Y" and false to "N". The flag sets the value written; it is not a
		// fallback.
		if (useIfNotPresent)
			setFeatureEnabled(featuresObj, featureName, "Y");	// $NON-NLS-1$
		else
			setFeatureEnabled(featuresObj, featureName, "N");	// $NON-NLS-1$
	}
	/**
	 * Write the resource file (which creates the new one).
	 */
	public void write() 
	throws IOException, UnsupportedEncodingException
	{
		// Same as write(true): indent 1 with every section encoded.
		writeCommon(true, 1, true, true, true, true, true, true);
	}
	/**
	 * Write the resource file (which creates the new one).
	 */
	public void write(boolean encode) 
		throws IOException, UnsupportedEncodingException
	{
		writeCommon(encode, 1, encode, encode, encode, encode, encode, encode);
	}
	/**
	 * Write the resource file (which creates the new one).
	 * @param indent (number of blanks before element to be written)
	 */
	public void write(boolean encode, int indent, boolean encParameters, boolean encLibrary, boolean encPrinterlist, 
			                  boolean encIngest, boolean encOCR, boolean encFulltext) 
				throws IOException, UnsupportedEncodingException
	{
		writeCommon(encode, indent, encParameters, encLibrary, encPrinterlist, encIngest, encOCR, encFulltext);
	}

	private void writeCommon(boolean encode, int indent, boolean encParameters, boolean encLibrary, 
	                         boolean encPrinterlist, boolean encIngest, boolean encOCR,
	                         boolean encFulltext) throws IOException, UnsupportedEncodingException 
	{
	    // The encoding in this header has to match the getBytes charset below.
	    StringBuffer xmlDocBuf = new StringBuffer("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n");	// $NON-NLS-1$
	    xmlDocBuf.append(mConfigBaseObj.getXML(true, indent, encode, encParameters, encLibrary, encPrinterlist, 
	                                           encIngest, encOCR, encFulltext));
	    String xmlDocStr = xmlDocBuf.toString();
	    byte[] xmlDocByteArr = xmlDocStr.getBytes("ISO-8859-1");	// $NON-NLS-1$
	    // Writes back to the path given to createInstance(String).
	    DocBasics.writeBinaryFile(mXMLFilename, xmlDocByteArr);
	}
}
