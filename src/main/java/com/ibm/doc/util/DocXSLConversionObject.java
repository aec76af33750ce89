package com.ibm.doc.util;

import com.ibm.doc.base.DocInvalidXMLDocException;
import com.ibm.doc.commons.config.DocCfgBaseObject;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.logging.DocTracer;

import java.io.InputStream;

/**
 * XML configuration object based on the base object. 
 * 
 * This Object should only be created during application initialization.
 *
 */

public final class DocXSLConversionObject 
{
	
	// singleton instance of this class
	private static                   DocXSLConversionObject mInstance    = null;
	
	// reference to our configuration base-object
	private DocCfgBaseObject     mConfigBaseObj = null;
	
	/**
	 * This stays null for an instance built from an InputStream.
	 */
	private String mXMLFilename = null;
	
	//- Constructors ------------------------------------------------------------------------
	/**
	 *	Constructor for DocXSLConversionObject
	 *	gets the conversion file name from DocConfigObject
	 * 
	 */
	private DocXSLConversionObject() throws DocInvalidXMLDocException  
	{
		final DocTracer _tracer = DocTracer.getInstance();
		_tracer.traceConstructor(this);
		
		// This requires the DocConfigObject singleton to exist, since the file name comes from it.
		mConfigBaseObj = initialize(DocConfigObject.getInstance().getXSLConversionFile());
	}

	
	
	/**
	 *	Constructor for DocXSLConversionObject
	 *  The constructor accepts a fully qualified name of the conversion XML config data file
	 * 
	 */
	private DocXSLConversionObject(final String _filepath) throws DocInvalidXMLDocException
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
	 *	Constructor for DocXSLConversionObject
	 *  The constructor accepts a InputStream of the conversion XML config data file
	 * 
	 */
	private DocXSLConversionObject(final InputStream _xconversionFileInStream) throws DocInvalidXMLDocException
	{
		// Unlike the other constructors, this one neither traces nor records a file name.
		mConfigBaseObj = initialize(_xconversionFileInStream);
	}
		
	
	
	/**
	 * This constructor must be explicitly invoked demonstrating that  
	 * the Configuration object has been initialized.
	 * 
	 */
	public static synchronized void createInstance() throws DocInvalidXMLDocException 
	{
		if (mInstance == null)
		mInstance = new DocXSLConversionObject();
	}
	
	/**
	 * This constructor must be explicitly invoked demonstrating that  
	 * the Configuration object has been initialized.
	 * 
	 */
	public static synchronized void createInstance(final String _filepath) throws DocInvalidXMLDocException 
	{
		// Only the first successful call of any createInstance overload builds the instance. To
		// load a different source later, call deleteInstance first.
		if (mInstance == null)
			mInstance = new DocXSLConversionObject(_filepath);
	}
	
	
	
	/**
	 * This constructor must be explicitly invoked demonstrating that  
	 * the Configuration object has been initialized.
	 * 
	 */
	public static synchronized void createInstance(final InputStream _xconversionFileInStream) throws DocInvalidXMLDocException 
	{
		if (mInstance == null)
			mInstance = new DocXSLConversionObject(_xconversionFileInStream);
	}
	

	/**
	 * Resets the singleton instance.
	 * 
	 */
	public static final synchronized void deleteInstance() 
	{
		// After this, getInstance returns null until createInstance succeeds again. References
		// already obtained keep pointing to the old object.
		mInstance = null;
	}

	
	public static DocXSLConversionObject getInstance()
	{
		return mInstance;
	}

	/**
	 * get the XSL object of the configuration
	 * @return  DocXSLObject
	 */
	public DocXSLObject getXSLObject()
	{
		return mConfigBaseObj.getXSLObject();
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
		
		final DocXMLRootObject _rootObj  = (DocXMLRootObject)DocXMLParser.scan(_filepath, _objFactory);
		// Any DocInvalidXMLDocException from scan propagates, so createInstance leaves mInstance
		// null after a parse failure.
		return _rootObj.getConfigObject();
	}

	private DocCfgBaseObject initialize(final InputStream _xconversionFileInStream) throws DocInvalidXMLDocException
	{
		final ConfigXMLObjectsFactory _objFactory = new ConfigXMLObjectsFactory();
				
		final DocXMLRootObject _rootObj  = (DocXMLRootObject)DocXMLParser.scan(_xconversionFileInStream, _objFactory);
		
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

	
	
}
