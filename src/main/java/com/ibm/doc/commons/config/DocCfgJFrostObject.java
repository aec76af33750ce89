package com.ibm.doc.commons.config;

import com.ibm.doc.base.DocXMLObject;

import java.util.ArrayList;
import java.util.List;

public final class DocCfgJFrostObject extends DocXMLObject
{
    private final static String XML_ADDENDADICTIONARY_TAG = "AddendaDictionary";

    private final static String XML_ADDENDATXT_TAG = "AddendaTxt";

    private final static String XML_ADDENDAWORDCHECK_TAG = "AddendaWordcheck";

    private final static String XML_MAXNUMBEROFCORRECTSUGGESTIONS_TAG = "MaxNumberOfCorrectSuggestions";

    private final static String XML_IGNORETOKENTYPE_TAG = "IgnoreTokenType";

    private final static String XML_LEXANALYZERLANGUAGECODE_TAG = "LexAnalyzerLanguageCode";

    private final static String DFT_ADDENDADICTIONARY = "addenda.dic";

    private final static String DFT_ADDENDAWORDCHECK = "alphanumericminus";

    private final static String DFT_ADDENDATXT = "addenda.txt";

    /**
     * Constructor DocCfgJFrostObject
     * 
     * @param parent
     *            DocXMLObject
     */
    public DocCfgJFrostObject(DocXMLObject parent)
    {
	super("JFrost", parent);
    } // end of constructor

    /**
     * @param enable - optional
     * @return String[]
     */
    private String[] buildIgnoreTokenTypeList(String enable)
    {
	// Returns null when there is no IgnoreTokenType list, otherwise an array that may be empty. A
	// null filter takes every element. A filter skips any element that has no enable attribute, so
	// the "Y" and "N" lists together can be shorter than the full list.
	String[] res = null;
	List<DocXMLObject> list = this.buildObjectList(XML_IGNORETOKENTYPE_TAG);
	// Loop through list and select items which match the enabled mode
	if (list != null)
	{
	    List<String> l = new ArrayList<String>(1);
	    for (int idx = 0; idx < list.size(); idx++)
	    {
		DocXMLObject dxo = list.get(idx);
		String enableValue = dxo.getAttributeValue("enable");
		// For example, entries A (enable=Y), B (no attribute) and C (enable=N) give [A,B,C] for
		// null, [A] for "Y" and [C] for "N".
		if (enable == null)
		{
		    l.add(dxo.getElement());
		}
		else if (enableValue != null)
		{
		    if (enableValue.equals(enable)) l.add(dxo.getElement());
		}
	    }
	    // Map result list to array
	    res = new String[l.size()];
	    for (int idx = 0; idx < l.size(); idx++)
		res[idx] = l.get(idx);
	}
	return res;
    } // end of buildIgnoreTokenTypeList

    /**
     * Enable/Disable the ignore token type matching searchValue if found in the list of the
     * IgnoreTokenType elements.
     * 
     * @param searchValue
     *            String
     * @param enable
     *            boolean
     * @return boolean
     */
    public boolean enableIgnoreTokenType(String searchValue, boolean enable)
    {
	List<DocXMLObject> list;
	DocXMLObject dxo;
	boolean res = false;
	// Only the first element whose text equals searchValue is changed, and later duplicates keep
	// their attribute. The result is true whenever a match was found, for both enabling and
	// disabling, and false when the list is absent or nothing matches.
	list = this.buildObjectList(XML_IGNORETOKENTYPE_TAG);
	boolean found = false;
	if (list != null)
	{
	    // Loop through list to find matching element
	    for (int idx = 0; !found && (idx < list.size()); idx++)
	    {
		dxo = list.get(idx);
		if (dxo.getElement().equals(searchValue))
		{
		    found = true;
		    if (enable)
		    {
			dxo.setAttribute("enable", "Y");
			res = true;
		    }
		    else
		    {
			// Disable ignore token type
			dxo.setAttribute("enable", "N");
			res = true;
		    }
		}
	    }
	}
	return res;
    } // end of enableIgnoreTokenType

    /**
     * getAddendaDictionary.
     * 
     * @return String
     */
    public String getAddendaDictionary()
    {

	// A missing or empty child falls back to the built-in file name. The same rule holds for the
	// addenda text and word check getters, so these three never return an empty value.
	String res = DocXMLObject.getElementFromChild(this, XML_ADDENDADICTIONARY_TAG);
	if (res == null || res.length() == 0) res = DFT_ADDENDADICTIONARY;
	return res;
    } // end of getAddendaDictionary

    /**
     * getAddendaTxt.
     * 
     * @return String
     */
    public String getAddendaTxt()
    {

	String res = DocXMLObject.getElementFromChild(this, XML_ADDENDATXT_TAG);
	if (res == null || res.length() == 0) res = DFT_ADDENDATXT;
	return res;
    } // end of getAddendaTxt

    /**
     * getAddendaWordcheck.
     * 
     * @return String
     */
    public String getAddendaWordcheck()
    {
	String res = null;
	res = DocXMLObject.getElementFromChild(this, XML_ADDENDAWORDCHECK_TAG);
	if (res == null || res.length() == 0) res = DFT_ADDENDAWORDCHECK;
	return res;
    } // end of getAddendaWordcheck

    /**
     * @return String[]
     */
    public String[] getIgnoreTokenTypeList()
    {
	return buildIgnoreTokenTypeList(null);
    } // end of getIgnoreTokenTypeList

    /**
     * @return String[]
     */
    public String[] getIgnoreTokenTypeListDisabled()
    {
	return buildIgnoreTokenTypeList("N");
    } // end of getIgnoreTokenTypeListDisabled

    /**
     * @return String[]
     */
    public String[] getIgnoreTokenTypeListEnabled()
    {
	return buildIgnoreTokenTypeList("Y");
    } // end of getIgnoreTokenTypeListEnabled

    /**
     * getMaxNumberOfCorrectSuggestions.
     * 
     * @return int
     */
    public int getMaxNumberOfCorrectSuggestions()
    {
	// A missing, empty, non-numeric, zero or negative value all give 5, so the result is always at
	// least 1. For example, "12" gives 12, while "0", "-3" and "abc" give 5.
	int res = -1;
	String maxNumberOfCorrectSuggestions = DocXMLObject.getElementFromChild(this, XML_MAXNUMBEROFCORRECTSUGGESTIONS_TAG);
	if (maxNumberOfCorrectSuggestions == null || maxNumberOfCorrectSuggestions.length() <= 0)
	    res = 5;
	else
	{
	    try
	    {
		res = Integer.valueOf(maxNumberOfCorrectSuggestions, 10).intValue();
		if (res <= 0) res = 5;
	    }
	    catch (Exception e)
	    {
		res = 5;
	    }
	}
	return res;
    } // end of getMaxNumberOfCorrectSuggestions

    /**
     * getLexAnalyzerLanguageCode.
     * 
     * @return String
     */
    public String getLexAnalyzerLanguageCode()
    {
	String res = null;
	res = DocXMLObject.getElementFromChild(this, XML_LEXANALYZERLANGUAGECODE_TAG);
	// Falls back to "en" when the child is missing or empty.
	if (res == null || res.length() <= 0) res = "en";
	return res;
    } // end of getLexAnalyzerLanguageCode

    /**
     * Is this section enabled in the configuration file.
     * 
     * @return boolean
     */
    public boolean isEnabled()
    {
	// The section counts as enabled unless the attribute is exactly "N", so a missing attribute
	// means enabled. The logging base section uses the opposite default and needs "Y".
	boolean enabled = true;
	String attribute = this.getAttributeValue("enable");
	if (attribute != null) if (attribute.equals("N")) enabled = false;
	return enabled;
    } // end of isEnabled

    /**
     * setAddendaDictionary.
     * 
     * @param addendaDictFile
     *            String
     */
    public void setAddendaDictionary(String addendaDictFile)
    {
	DocXMLObject.setElementToChild(this, XML_ADDENDADICTIONARY_TAG, addendaDictFile);
    } // end of setAddendaDictionary

    /**
     * setAddendaTxt.
     * 
     * @param addendaTxtFile
     *            String
     */
    public void setAddendaTxt(String addendaTxtFile)
    {
	DocXMLObject.setElementToChild(this, XML_ADDENDATXT_TAG, addendaTxtFile);
    } // end of setAddendaTxt

    /**
     * @param enabled
     *            boolean
     */
    public void setEnabled(boolean enabled)
    {
	if (enabled)
	    this.setAttribute("enable", "Y", true);
	else
	    this.setAttribute("enable", "N", true);
    } // end of setEnabled

    /**
     * setMaxNumberOfCorrectSuggestions.
     * 
     * @param number
     *            int
     */
    public void setMaxNumberOfCorrectSuggestions(int number)
    {
	try
	{
	    // Negative values are ignored and leave the stored child unchanged. A stored 0 is accepted
	    // here but is read back as 5.
	    if (number >= 0) DocXMLObject.setElementToChild(this, XML_MAXNUMBEROFCORRECTSUGGESTIONS_TAG, new Integer(number).toString());
	}
	catch (Exception e)
	{
	}
    } // end of setMaxNumberOfCorrectSuggestions

    /**
     * setLexAnalyzerLanguageCode.
     * 
     * @param code
     *            String
     */
    public void setLexAnalyzerLanguageCode(String code)
    {
	DocXMLObject.setElementToChild(this, XML_LEXANALYZERLANGUAGECODE_TAG, code);
    } // end of setLexAnalyzerLanguageCode

} // end of DocCfgJFrostObject
