package com.ibm.doc.commons.config;

import com.ibm.doc.base.DocXMLObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The PDF configuration section holds permission flags as attributes and a list of PDFUser
 * elements that can each be enabled or disabled.
 */
public final class DocCfgPDFConfigObject extends DocXMLObject
{
    private final static String XML_PDFUSER_TAG = "PDFUser";

    private final static String XML_RETENTIONPERIOD_TAG = "RetentionPeriod";

    private final static String XML_SECURITYLEVEL_TAG = "SecurityLevel";

    private final static String XML_TARGET_ALLOWPRINT_NAME = "allowPrint";

    private final static String XML_TARGET_ALLOWCOPYCONTENT_NAME = "allowCopyContent";

    private final static String XML_TARGET_ALLOWEDITCONTENT_NAME = "allowEditContent";

    private final static String XML_TARGET_EDITANNOTATION_NAME = "allowEditAnnotation";

    /**
     * Constructor DocCfgPDFConfigObject
     * 
     * @param parent
     *            DocXMLObject
     */
    public DocCfgPDFConfigObject(DocXMLObject parent)
    {
	super("PDFConfig", parent);
    } // end of constructor

    /**
     * @param enable - optional
     * @return String[]
     */
    private String[] buildPDFUserList(String enable)
    {
	// This uses the same filtering as the JFrost token list. A missing list gives null, a null
	// filter returns every user, and a "Y" or "N" filter skips users that have no enable
	// attribute.
	String[] res = null;
	List<DocXMLObject> list = this.buildObjectList(XML_PDFUSER_TAG);
	// Loop through list and select items which match the enabled mode
	if (list != null)
	{
	    List<String> l = new ArrayList<String>(1);
	    for (int idx = 0; idx < list.size(); idx++)
	    {
		DocXMLObject dxo = list.get(idx);
		String enableValue = dxo.getAttributeValue("enable");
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
    } // end of buildPDFUserList

    /**
     * enablePDFUser. Enable/Disable the PDFUser matching searchValue if found in the list of the
     * PDFUser elements.
     * 
     * @param searchValue
     *            String
     * @param enable
     *            boolean
     * @return boolean
     */
    public boolean enablePDFUser(String searchValue, boolean enable)
    {
	List<DocXMLObject> list;
	DocXMLObject dxo;
	boolean res = false;
	// Only the first user whose text equals searchValue is changed. The result is true whenever a
	// match was found, for both enabling and disabling.
	list = this.buildObjectList(XML_PDFUSER_TAG);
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
			// Disable PDFUser
			dxo.setAttribute("enable", "N");
			res = true;
		    }
		}
	    }
	}
	return res;
    } // end of enablePDFUser

    /**
     * 
     * @return boolean
     */
    public boolean isAllowCopyContent()
    {
	boolean b = false;

	// The permission is granted for "Y" in either case. Unlike the enable flags elsewhere,
	// lower-case "y" counts here. Any other value denies the permission.
	String s = this.getAttributeValue(XML_TARGET_ALLOWCOPYCONTENT_NAME);
	if ("Y".equalsIgnoreCase(s))
	    b = true;
	else
	    b = false;
	return b;
    } // end of isAllowCopyContent

    /**
     * 
     * @return boolean
     */
    public boolean isAllowEditAnnotation()
    {
	boolean b = false;

	// Uses the same case-insensitive "Y" rule as isAllowCopyContent.
	String s = this.getAttributeValue(XML_TARGET_EDITANNOTATION_NAME);
	if ("Y".equalsIgnoreCase(s))
	    b = true;
	else
	    b = false;
	return b;
    } // end of isAllowEditAnnotation

    /**
     *
     * @return boolean
     */
    public boolean isAllowEditContent()
    {
	boolean b = false;

	// Uses the same case-insensitive "Y" rule as isAllowCopyContent.
	String s = this.getAttributeValue(XML_TARGET_ALLOWEDITCONTENT_NAME);
	if ("Y".equalsIgnoreCase(s))
	    b = true;
	else
	    b = false;
	return b;
    } // end of isAllowEditContent

    /**
     * @return boolean
     */
    public boolean isAllowPrint()
    {
	boolean b = false;

	// Uses the same case-insensitive "Y" rule as isAllowCopyContent.
	String s = this.getAttributeValue(XML_TARGET_ALLOWPRINT_NAME);
	if ("Y".equalsIgnoreCase(s))
	    b = true;
	else
	    b = false;
	return b;
    } // end of isAllowPrint

    /**
     * @return String[]
     */
    public String[] getPDFUserList()
    {
	return buildPDFUserList(null);
    } // end of getPDFUserList

    /**
     * @return String[]
     */
    public String[] getPDFUserListDisabled()
    {
	return buildPDFUserList("N");
    } // end of getPDFUserListDisabled

    /**
     * @return String[]
     */
    public String[] getPDFUserListEnabled()
    {
	return buildPDFUserList("Y");
    } // end of getPDFUserListEnabled

    /**
     * getRetentionPeriod.
     * 
     * @return int
     */
    public int getRetentionPeriod()
    {
	String retentionPeriod = null;
	// Returns -1 when the value is missing, empty or not a number. A signed value such as "-2" is
	// returned as parsed.
	int period = -1;
	retentionPeriod = DocXMLObject.getElementFromChild(this, XML_RETENTIONPERIOD_TAG);
	if (retentionPeriod != null && retentionPeriod.length() > 0)
	{
	    try
	    {
		period = Integer.parseInt(retentionPeriod);
	    }
	    catch (NumberFormatException e)
	    {
		period = -1;
	    }
	}
	return period;
    } // end of getRetentionPeriod

    /**
     * getSecurityLevel.
     * 
     * @return int
     */
    public int getSecurityLevel()
    {
	String securityLevel = null;
	// The parsing matches getRetentionPeriod, and -1 means missing, empty or not a number.
	int level = -1;
	securityLevel = DocXMLObject.getElementFromChild(this, XML_SECURITYLEVEL_TAG);
	if (securityLevel != null && securityLevel.length() > 0)
	{
	    try
	    {
		level = Integer.parseInt(securityLevel);
	    }
	    catch (NumberFormatException e)
	    {
		level = -1;
	    }
	}
	return level;
    } // end of getSecurityLevel

    /**
     * @param b
     */
    public void setEnabled(boolean b)
    {
	// Writes "Y" or "N" to the section's enable attribute, using the same three-argument form as
	// the other sections.
	if (b)
	    this.setAttribute("enable", "Y", true);
	else
	    this.setAttribute("enable", "N", true);
    } // end of setEnabled

    /**
     * @param s
     */
    public final void setRetentionPeriod(String s)
    {
	DocXMLObject.setElementToChild(this, XML_RETENTIONPERIOD_TAG, s);
    } // end of setRetentionPeriod

    /**
     * @param s
     */
    public final void setSecurityLevel(String s)
    {
	DocXMLObject.setElementToChild(this, XML_SECURITYLEVEL_TAG, s);
    } // end of setSecurityLevel

} // end of DocCfgPDFConfigObject
