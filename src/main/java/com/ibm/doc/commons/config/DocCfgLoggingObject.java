package com.ibm.doc.commons.config;

import com.ibm.doc.base.DocXMLObject;

/**
 * The numeric getters of the Logging section return -1 for a missing or unparsable value. The file
 * size is the exception and defaults to 1000 KB.
 */
public final class DocCfgLoggingObject extends DocCfgLogBaseObject
{
    private final static String XML_FILESIZE_TAG = "Filesize";

    private final static String XML_GENERATIONNUMBER_TAG = "NumberOfGenerations";

    private final static String XML_RECORDLENGTH_TAG = "Recordlength";

    private final static String XML_DATASOURCEJNDI_TAG = "DataSourceJNDI";

    /**
     * Constructor DocCfgLoggingObject
     * 
     * @param parent
     *            DocXMLObject
     */
    public DocCfgLoggingObject(DocXMLObject parent)
    {
	super("Logging", parent);

	// No attribute settings
    } // end of constructor

    /**
     * getDataSourceJNDI.
     * 
     * @return String
     */
    public String getDataSourceJNDI()
    {
	String dataSourceJNDI = null;
	dataSourceJNDI = DocXMLObject.getElementFromChild(this, XML_DATASOURCEJNDI_TAG);
	return dataSourceJNDI;
    }

    /**
     * getNumberOfGenerations.
     * 
     * @return int
     */
    public int getNumberOfGenerations()
    {
	String generationNumber = null;
	int genr = -1;
	generationNumber = DocXMLObject.getElementFromChild(this, XML_GENERATIONNUMBER_TAG);
	try
	{
	    // Integer.valueOf throws NumberFormatException for null or non-numeric text. The exception
	    // is caught here, so a missing element leaves -1.
	    genr = Integer.valueOf(generationNumber, 10).intValue();
	}
	catch (Exception e)
	{
	}
	return genr;
    } // end of getNumberOfGenerations

    /**
     * getFilesize.
     * 
     * @return long
     */
    public long getFilesize()
    {
	String fileSize = null;
	long fSize = 0L;
	fileSize = DocXMLObject.getElementFromChild(this, XML_FILESIZE_TAG);
	// The stored value is in kilobytes and a missing element defaults to 1000. Empty or
	// non-numeric text also falls back to 1000 through the catch. For example, "2048" gives
	// 2,097,152 bytes and the default gives 1,024,000 bytes.
	if (fileSize == null)
	    fSize = 1000L;
	else
	{
	    try
	    {
		fSize = new Long(fileSize).intValue();
	    }
	    catch (Exception e)
	    {
		fSize = 1000L;
	    }
	}
	return fSize * 1024; // Convert filesize to bytes from kilobytes
    } // end of getFilesize

    /**
     * getRecordlength.
     * 
     * @return int
     */
    public int getRecordlength()
    {
	String Recordlength = null;
	int length = -1;
	Recordlength = DocXMLObject.getElementFromChild(this, XML_RECORDLENGTH_TAG);
	try
	{
	    // A missing or non-numeric element leaves -1.
	    length = Integer.valueOf(Recordlength, 10).intValue();
	}
	catch (Exception e)
	{
	}
	return length;
    } // end of getRecordlength

    /**
     * setDataSourceJNDI.
     * 
     * @param s
     *            String
     */
    public void setDataSourceJNDI(String s)
    {
	DocXMLObject.setElementToChild(this, XML_DATASOURCEJNDI_TAG, s);
    } // end of setDataSourceJNDI

    /**
     * setNumberOfGenerations.
     * 
     * @param generations
     *            int
     */
    public void setNumberOfGenerations(int generations)
    {
	try
	{
	    // Negative counts are ignored and keep the previous value, while 0 is stored.
	    if (generations > -1) DocXMLObject.setElementToChild(this, XML_GENERATIONNUMBER_TAG, new Integer(generations).toString());
	}
	catch (Exception e)
	{
	}
    } // end of setNumberOfGenerations

    /**
     * setFilesize.
     * 
     * @param filesize
     *            long
     */
    public void setFilesize(long filesize)
    {
	try
	{
	    // Negative sizes are ignored and keep the previous value. The size is written in
	    // kilobytes, as getFilesize expects.
	    if (filesize > -1) DocXMLObject.setElementToChild(this, XML_FILESIZE_TAG, new Long(filesize).toString());
	}
	catch (Exception e)
	{
	}
    } // end of setFilesize

    /**
     * setRecordlength.
     * 
     * @param recordlength
     *            int
     */
    public void setRecordlength(int recordlength)
    {
	try
	{
	    // Values below 100 are ignored and keep the previous record length.
	    if (recordlength >= 100) DocXMLObject.setElementToChild(this, XML_RECORDLENGTH_TAG, new Integer(recordlength).toString());
	}
	catch (Exception e)
	{
	}
    } // end of setRecordlength

} // end of DocCfgLoggingObject
