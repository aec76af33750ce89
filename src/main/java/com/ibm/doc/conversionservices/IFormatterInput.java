package com.ibm.doc.conversionservices;

/**
 * An IFormatterData object represents a set of formating inouts that needs to
 * be applied to a generated Mid-Way markup (e.g. RTF).
 */
public interface IFormatterInput {

	/**
	 * appendParagraphTempFile -- Append the name of a file that contains the formatted ODF
     * data for the specified paragraph.
	 *
	 * @param paragraphName
	 * @param fileName
	 */
	public void appendParagraphTempFile(String paragraphName, String fileName);

	/**
	 * This method sets the page layout input to pageLayoutTempFile describes the file name
     * of a temporary file contain initially ODF xml for pagelayout and through the
     * process ODF xml for page layout and paragraph styles.
	 *
	 * @param paraNextStyle
	 * @param pageLayoutTempFile
	 */
	public void setPageLayoutTempFile(String paraNextStyle, String pageLayoutTempFile);

	/**
	 * Similar to appendParagraphTempFile, appendDynamicTableTempFile appends the name of a
     * file that contains the formatted ODF data for the specified dyntable. In addition this
     * method will also set the dimension of the dynaminc table
	 *
	 * @param dyntable_name
	 * @param fileName of temp contains
	 * @param paraNextStyle
	 * @param dimensionality
	 */
	public void appendDynamicTableTempFile(String dyntable_name, String fileName,
			String paraNextStyle, int dimensionality);

	/**
	 * Append One Text string to the array of formatting parameters
	 * @param spName
	 * @param theData
	 */
	public void appendSpString(String spName, String theData); 
	
}
