package com.ibm.doc.commons.config;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.DocInvalidXMLDocException;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.util.ConfigXMLObjectsFactory;
import com.ibm.doc.util.DocXMLParser;
import com.ibm.doc.util.DocXMLRootObject;

import java.io.IOException;

/**
 * Singleton for the conversion configuration parsed from one XML file. getInstance returns null
 * until a createInstance call has succeeded.
 */
public final class DocConversionConfigObject 
{
	
	// singleton instance of this class
	private static                   DocConversionConfigObject mInstance    = null;
	
	// reference to our configuration base-object
	private DocCfgBaseObject     mConfigBaseObj = null;
	
	private String mXMLFilename = null;
	

	//- Constructors ------------------------------------------------------------------------
	/**
	 *	Constructor for DocConversionConfigObject
	 *	gets the conversion config file name from DocConfigObject
	 * 
	 */
	private DocConversionConfigObject() throws DocInvalidXMLDocException  
	{
		final DocTracer _tracer = DocTracer.getInstance();
		// The tracer is used without a null check, so DocTracer must already be set up.
		_tracer.traceConstructor(this);
		
		// This reads the path from DocConfigObject, so that singleton must already exist.
		// initialize also stores the path, so write() targets the same file.
		mConfigBaseObj = initialize(DocConfigObject.getInstance().getXSLPath());
	}

	
	
	/**
	 *	Constructor for DocConversionConfigObject
	 *  The constructor accepts a fully qualified name of the conversion XML config data file
	 * 
	 */
	private DocConversionConfigObject(final String _filepath) throws DocInvalidXMLDocException
	{
		StringBuffer args = new StringBuffer();
		args.append("filepath = '");
		args.append(_filepath);
		args.append("'");
			
		final DocTracer _tracer = DocTracer.getInstance();
		_tracer.traceConstructor(this,args.toString());
		
		mXMLFilename = _filepath;
		mConfigBaseObj = initialize(_filepath);
	}


		
	/**
	 * This constructor must be explicitly invoked demonstrating that  
	 * the Configuration object has been initialized.
	 * 
	 */
	public static synchronized void createInstance() throws DocInvalidXMLDocException 
	{
		// Only the first successful call builds the instance, and later calls are ignored whatever
		// path they pass. If the constructor throws, mInstance stays null and the call can be
		// retried.
		if (mInstance == null)
		mInstance = new DocConversionConfigObject();
	}
	
	/**
	 * This constructor must be explicitly invoked demonstrating that  
	 * the Configuration object has been initialized.
	 * 
	 */
	public static synchronized void createInstance(final String _filepath) throws DocInvalidXMLDocException 
	{
		if (mInstance == null)
			mInstance = new DocConversionConfigObject(_filepath);
	}
	

	//- getter methods ----------------------------------------------------------------------
	/**
	 * Return the comment
	 * @return the comment
	 * 
	 */
	public final String getComment()
	{
		return mConfigBaseObj.getComment();
	}

	
	public final String getCustomerName()
	{
		return mConfigBaseObj.getCustomerName();
	}

	
	public static DocConversionConfigObject getInstance()
	{
		return mInstance;
	}

	
	public final String getLastChanged()
	{
		return mConfigBaseObj.getLastChanged();
	}

	
	public final String getLastChangedBy()
	{
		return mConfigBaseObj.getLastChangedBy();
	}

	
	public final String getXmlFilename()
	{
		return mXMLFilename;
	}


	
	

	//- private methods ---------------------------------------------------------------------
	/**
	 * initialize method is invoked by the Constructor and may be called anonymously
	 * 
	 * @param _filepath The fully qualified filename of the XML file containing the configuration values for this object
	 * @return DocCfgBaseObject this is a DOMobject other than the DocConfigObject that corresponds to all of the values in the supplied XML file
	 * @throws DocInvalidXMLDocException 
	 * 
	 */
	private DocCfgBaseObject initialize(final String _filepath) throws DocInvalidXMLDocException
	{
		final ConfigXMLObjectsFactory _objFactory = new ConfigXMLObjectsFactory();
				
		mXMLFilename = _filepath;
		
		// Any DocInvalidXMLDocException from scan propagates, so the singleton is never built from
		// a file that failed to parse.
		final DocXMLRootObject _rootObj  = (DocXMLRootObject)DocXMLParser.scan(_filepath, _objFactory);
		
		return _rootObj.getConfigObject();
	}
	
	
	
	/**
	 * getXML method may be invoked anonymously
	 * 
	 * @return String The xml content in the XML file containing the configuration values for this object
	 * 
	 */
	public String getXML()
	{
		return mConfigBaseObj.getXML(true, true);
	}
	
	
	
	//- setter/update methods ---------------------------------------------------------------
	/**
	 * update methods may be invoked anonymously
	 * 
	 * @return boolean result value indicating success or failure
	 * 
	 */
	public boolean updateComment(final String _newComment)
	{
	    return mConfigBaseObj.updateComment(_newComment);
	}

	public boolean updateCustomerName(final String _newCustomerName)
	{
	    return mConfigBaseObj.updateCustomerName(_newCustomerName);
	}
	

	public boolean updateLastChanged(final String _newDate)
	{
	    return mConfigBaseObj.updateLastChanged(_newDate);
	}


	public boolean updateLastChangedBy(final String _newUser)
	{
	    return mConfigBaseObj.updateLastChangedBy(_newUser);
	}

	//- file write method -------------------------------------------------------------------
	/**
	 * Writes the XML content to the file.
	 * @param theIndentValue indent the XML so that it is readable
	 * 
	 * @throws IOException if a failure occurs
	 * 
	 */
	public void write(boolean theIndentValue) throws IOException
	{
		writeCommon(theIndentValue);
	}  
	
	
	/*
	 * This is common method to write() method
	 */
	private void writeCommon(boolean theIndentValue) throws IOException
	{
		// prepare IO task (written as ISO-8859-1)
		StringBuffer xXMLDoc = new StringBuffer();
		// The declared encoding must match the charset passed to getBytes below. Characters
		// outside ISO-8859-1 are written as replacement bytes by getBytes.
		xXMLDoc.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n"); 
		xXMLDoc.append(mConfigBaseObj.getXML(true, theIndentValue));
		
		final byte [] xByteArray = xXMLDoc.toString().getBytes("ISO-8859-1");
		
		// This overwrites the file the configuration was loaded from, or the one given to the path
		// constructor.
		DocBasics.writeBinaryFile(mXMLFilename, xByteArray);
		
	}



}
