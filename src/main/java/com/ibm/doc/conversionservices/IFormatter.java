package com.ibm.doc.conversionservices;

/**
 * An IFormatter represents the basic contract offered by a formatter
 * regardless of how it does the job and what it creates.
 */
public interface IFormatter{
      
    /**
     * format2File causes all inputs to be processed and the results to be stored in a
     * templated file. If successful, a true is returned,
     * otherwise, false is returned.
     * @return boolean (true for success).
     */
    public boolean  format2File(String fileName);
    
    /**
     * compose2File(String destFileName) causes a file to be written from
     * the formatterInput (previously specified for this formatter).
     *
     * @return a boolean indicating whether or not the compose processing was successful
     * (true=success; false=failed).
     *
     */
    public boolean compose2File(String destFileName);

    /**
     * Return the file name for ther instance document. If no document has been generated, <code>null</code> is returned.
     */
    public String getFormattedInstanceFilename();
    
    /**
     * Return the array of bytes representing the RTF version of the DC text file previously input.
     */
    public byte[] returnFormattedOutput();

};
