package com.ibm.doc.commons.config;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.DocInvalidXMLDocException;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.util.ConfigXMLObjectsFactory;
import com.ibm.doc.util.DocXMLParser;
import com.ibm.doc.util.DocXMLRootObject;

import java.io.IOException;

/** 
 * Handling of the configuration's XML data file for the conversion service client.
 *
 */
public final class DocConversionConfigObject
{
    //=================================================================
    //      M E M B E R   V A R I A B L E S
    //=================================================================
    private static DocConversionConfigObject inst = null; // instance of the singleton
    /**
     * Assigned once in the constructor and never replaced afterwards.
     */
    private DocCfgBaseObject configBaseObj;
    private String mXMLFilename;
    
    
        
    //=================================================================
    //      P U B L I C   M E T H O D S
    //=================================================================
    
    
    /**
     * The private constructor, it's used from the static createInstance() method for creating the in memory presentation of the XSL configuration.
     */    
    private DocConversionConfigObject() throws  DocInvalidXMLDocException
    {
		// The no-argument constructor needs both a DocTracer instance and a DocConfigObject
		// instance. It reads the file named by the main configuration's XSL path.
		DocTracer.getInstance().traceConstructor(this);
        configBaseObj = this.initialize(DocConfigObject.getInstance().getXSLPath());
    }
    
    
    /**
     * The private constructor, it's used from the static createInstance() method for creating the in memory presentation of the XSL configuration.
     */    
    private DocConversionConfigObject(final String pFilePath) throws  DocInvalidXMLDocException
    {
    	StringBuffer vTxt = new StringBuffer();
    	vTxt.append("filepath = '");
    	vTxt.append(pFilePath);
    	vTxt.append("'");
		DocTracer.getInstance().traceConstructor(this, vTxt.toString());
        // initialize assigns the same path again, so both assignments always agree.
        this.mXMLFilename = pFilePath;
        configBaseObj = this.initialize(pFilePath);
    }
    
    
    /**
     * Creates an instance for the conversion configuration data. The instance is initialized with the
     * content of the file given by the XSL path of the main configuration.
     * 
     * @exception DocInvalidXMLDocException: if the XML data fetched from that file is invalid.
     */
    public synchronized static void createInstance() throws  DocInvalidXMLDocException
    {
        // Only the first call creates the instance; later calls do nothing and return nothing, so
        // callers must use getInstance. Nothing in this class resets inst. If parsing fails, inst
        // stays null and a later call retries.
        if (inst == null)
        {
            inst = new DocConversionConfigObject();
        }
    }
    
    
    /**
     * Creates an instance for the conversion configuration data. The instance is initialized with the
     * content of the file given by the parameter pFilePath.
     * 
     * @exception DocInvalidXMLDocException: if the XML data fetched from the file located at pFilePath is invalid.
     */
    public synchronized static void createInstance(final String  pFilePath) throws  DocInvalidXMLDocException
    {
        // A path passed after an instance already exists is ignored silently, and the earlier file
        // stays loaded.
        if (inst == null)
        {
            inst = new DocConversionConfigObject(pFilePath);
        }
    }
    
    
    /** 
     * Method to access the comment string.
     * 
     * @return the comment string or null.
     */
    public final String getComment()
    {
        return (this.configBaseObj.getComment());
    }
    
    
    /** 
     * Method to access the customer name.
     * 
     * @return the customer name or null.
     */
    public final String getCustomerName()
    {    
        return (this.configBaseObj.getCustomerName());
    }
    
    
    /** 
     * Method to access the singleton instance of this class.
     * 
     * @return returns the instance of the class or null in the case, that there isn't already an instance
     *         created by using the createInstance() method
     */
    public static DocConversionConfigObject getInstance()
    {
        return (inst);
    }
    
    
    /** 
     * Method to access the date string of the last change done.
     * 
     * @return the string representing the date or null.
     */
    public final String getLastChanged()
    {
        return (this.configBaseObj.getLastChanged());
    }
    
    
    /** 
     * Method to access the XSL config file's last changed by string.
     * 
     * @return the last changed by string or null.
     */
    public final String getLastChangedBy()
    {
        return (this.configBaseObj.getLastChangedBy());
    }

    
    
    /**
     * method tries to read the given XML file and create an internal representation of the contained
     * data.
     * In the case of an error, a DocInvalidXMLDocException exception is thrown.
     */
    private DocCfgBaseObject initialize(final String filepath) throws  DocInvalidXMLDocException
    {
        ConfigXMLObjectsFactory factory = new ConfigXMLObjectsFactory();
		// The path is recorded before parsing, so write() targets the file that was read. If scan
		// throws, no instance is kept.
		this.mXMLFilename = filepath;
        return ((DocXMLRootObject)DocXMLParser.scan(filepath, factory)).getConfigObject();
    }
    
    
    /**
     * Returns the string that represents the XML data.
     * 
     * @return a string, representing the XML data of the conversion configuration.
     */
    public String getXML()
    {
        // Returns the XML without the declaration that writeCommon prepends.
        return (configBaseObj.getXML(true, true));
    }
    
    
    /** 
     * Method to set the comment entry.
     * 
     * @return true: comment added or updated.
     *         false: error update or adding comment.
     */
    public boolean updateComment(final String pComment)
    {
        return (this.configBaseObj.updateComment(pComment));
    }
    
    
    /** 
     * Method to set the customer name entry.
     * 
     * @return true: name added or updated.
     *         false: error update or adding name.
     */
    public boolean updateCustomerName(final String pCustomerName)
    {
        return (this.configBaseObj.updateCustomerName(pCustomerName));
    }



    
    /** 
     * Method to set the current date in the lastChanged element.
     * 
     * @param pDateText string will be used for the lastChanged entry.
     *         
     * @return true: changes made.
     *         false: update operation failed.
     */
    public boolean updateLastChanged(final String pDateText)
    {
        return (this.configBaseObj.updateLastChanged(pDateText));
    }



    
    /** 
     * Method to set the current value of the configuration creator.
     * 
     * @param pName string will be used for the lastChangedBy entry.
     *         
     * @return true: changes made.
     *         false: update operation failed.
     */
    public boolean updateLastChangedBy(final String pName)
    {
        return (this.configBaseObj.updateLastChangedBy(pName));
    }



    
    /**
     * This method uses the originally used filepath to the configuration file and overwrites this
     * file with the actual contents.
     * 
     * @exception IOException: writing data to filesystem failed.
     */
    public void write(final boolean pCompleteStorage) throws IOException
    {
        // Unlike DocConfigObject.write, there are no per-section flags; only pCompleteStorage is
        // passed through.
        this.writeCommon(pCompleteStorage);
    }
    
    
            
    
    /** 
     * This method is the common write() function.
     * It overwrites the file at the originally used filepath of the configuration file with the
     * contents fetched by this function.
     * 
     * Data will be converted to ISO-8859-1.
     */
    private void writeCommon(final boolean pCompleteStorage) throws IOException
    {
        // The declaration and the getBytes charset below must stay the same. Characters outside
        // ISO-8859-1 are written as '?'.
        StringBuffer vData = new StringBuffer("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n");
        vData.append(configBaseObj.getXML(true, pCompleteStorage));
        byte[] vBytes = vData.toString().getBytes("ISO-8859-1");
		DocBasics.writeBinaryFile(mXMLFilename, vBytes);
    }
}
