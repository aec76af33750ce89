package com.ibm.doc.commons.config;

import com.ibm.doc.base.DocXMLObject;

/**
 * The JRules section extends the logging base section, so it also carries file name, target,
 * retention and session trace settings.
 */
public final class DocCfgJRulesObject extends DocCfgLogBaseObject
{
    private final static String XML_JREXECUTIONSERVERUSERID_TAG = "JRExecutionServerUserid";

    private final static String XML_JREXECUTIONSERVERPASSWORD_TAG = "JRExecutionServerPassword";

    private final static String XML_JREXECUTIONSERVERJNDINAME_TAG = "JRExecutionServerJndiName";

    private final static String XML_JREXECUTIONSERVERURL_TAG = "JRExecutionServerURL";

    private final static String XML_JREXECUTIONSERVERPORTNUMBER_TAG = "JRExecutionServerPortNumber";

    private final static String XML_JREXECUTIONSERVERCORBAVALIDATEBASICAUTH_TAG = "JRExecutionServerCorbaValidateBasicAuth";

    private final static String XML_JRRULEAPPNAME_TAG = "JRRuleAppName";

    private final static String XML_JRRULEAPPVERSION_TAG = "JRRuleAppVersion";

    private final static String XML_JRRULESETNAME_TAG = "JRRuleSetName";

    private final static String XML_JRRULESETVERSION_TAG = "JRRuleSetVersion";

    private final static String XML_JRULESTRACING_ATTRIB_NAME = "jrulestracing";

    /**
     * Constructor DocCfgJRulesObject
     * 
     * @param parent
     *            DocXMLObject
     */
    public DocCfgJRulesObject(DocXMLObject parent)
    {
	super("JRules", parent);
    } // end of constructor

    /**
     * getJRulesExecutionServerJndiName.
     * 
     * @return String
     */
    public String getJRulesExecutionServerJndiName()
    {
	String res = null;
	// The raw child text is returned with no default applied. The same holds for the other server
	// and rule app getters in this class.
	res = DocXMLObject.getElementFromChild(this, XML_JREXECUTIONSERVERJNDINAME_TAG);
	return res;
    } // end of getJRulesExecutionServerJndiName

    /**
     * getJRulesExecutionServerPassword.
     * 
     * @return String
     */
    public String getJRulesExecutionServerPassword()
    {
	String res = null;
	res = DocXMLObject.getElementFromChild(this, XML_JREXECUTIONSERVERPASSWORD_TAG);
	return res;
    } // end of getJRulesExecutionServerPassword

    /**
     * getJRulesExecutionServerPortNumber.
     * 
     * @return String
     */
    public String getJRulesExecutionServerPortNumber()
    {
	String res = null;
	res = DocXMLObject.getElementFromChild(this, XML_JREXECUTIONSERVERPORTNUMBER_TAG);
	return res;
    } // end of getJRulesExecutionServerPortNumber

    /**
     * getJRulesExecutionServerURL.
     * 
     * @return String
     */
    public String getJRulesExecutionServerURL()
    {
	String res = null;
	res = DocXMLObject.getElementFromChild(this, XML_JREXECUTIONSERVERURL_TAG);
	return res;
    } // end of getJRulesExecutionServerURL

    /**
     * getJRulesExecutionServerUserid.
     * 
     * @return String
     */
    public String getJRulesExecutionServerUserid()
    {
	String res = null;
	res = DocXMLObject.getElementFromChild(this, XML_JREXECUTIONSERVERUSERID_TAG);
	return res;
    } // end of getJRulesExecutionServerUserid

    /**
     * 
     * @return String
     */
    public String getJRulesExecutionServerCorbaValidateBasicAuth()
    {
	String res = null;
	res = DocXMLObject.getElementFromChild(this, XML_JREXECUTIONSERVERCORBAVALIDATEBASICAUTH_TAG);
	return res;
    } // end of getJRulesExecutionServerCorbaValidateBasicAuth

    /**
     * getJRulesTracing. Return true to enable, false otherwise
     * 
     * @return boolean
     */
    public boolean getJRulesTracing()
    {
	boolean flag;
	String enable;
	flag = false;
	// Tracing is on only when the attribute is exactly "Y". A missing or empty attribute, "N", or
	// any other value such as lower-case "y" gives false.
	enable = this.getAttributeValue(XML_JRULESTRACING_ATTRIB_NAME);
	if (enable != null)
	{
	    if (enable.length() == 0) return flag;
	    if (enable.equals("Y"))
		flag = true;
	    else
		flag = false;
	}
	else
	    flag = false;
	return flag;
    } // end of getJRulesTracing

    /**
     * isJRulesExecutionServerCorbaValidateBasicAuth.
     * 
     * @return boolean
     */
    public boolean isJRulesExecutionServerCorbaValidateBasicAuth()
    {
	boolean b = false;
	String s = this.getJRulesExecutionServerCorbaValidateBasicAuth();
	if ("Y".equals(s))
	    b = true;
	else if ("N".equals(s))
	    b = false;
	else
	    b = false;
	return b;
    } // end of isJRulesExecutionServerCorbaValidateBasicAuth

    /**
     * 
     * @return String
     */
    public String getRuleAppName()
    {
	String res = null;
	res = DocXMLObject.getElementFromChild(this, XML_JRRULEAPPNAME_TAG);
	return res;
    } // end of getRuleAppName

    /**
     * 
     * @return String
     */
    public String getRuleAppVersion()
    {
	String res = null;
	res = DocXMLObject.getElementFromChild(this, XML_JRRULEAPPVERSION_TAG);
	return res;
    } // end of getRuleAppVersion

    /**
     * 
     * @return String
     */
    public String getRuleSetName()
    {
	String res = null;
	res = DocXMLObject.getElementFromChild(this, XML_JRRULESETNAME_TAG);
	return res;
    } // end of getRuleSetName

    /**
     * 
     * @return String
     */
    public String getRuleSetVersion()
    {
	String res = null;
	res = DocXMLObject.getElementFromChild(this, XML_JRRULESETVERSION_TAG);
	return res;
    } // end of getRuleSetVersion

    /**
     * Is this section enabled in the configuration file.
     * 
     * @return boolean
     */
    public boolean isEnabled()
    {
	// This overrides the base class rule. The section is enabled unless the attribute is exactly
	// "N", so with no enable attribute this reports enabled while DocCfgLogBaseObject.isEnabled
	// would report disabled.
	boolean enabled = true;
	String str = this.getAttributeValue("enable");
	if (str != null) if (str.equals("N")) enabled = false;
	return enabled;
    } // end of isEnabled

    /**
     * setJRulesExecutionServerJndiName.
     * 
     * @param s
     *            String
     */
    public void setJRulesExecutionServerJndiName(String s)
    {
	DocXMLObject.setElementToChild(this, XML_JREXECUTIONSERVERJNDINAME_TAG, s);
    } // end of setJRulesExecutionServerJndiName

    /**
     * setJRulesExecutionServerPassword.
     * 
     * @param s
     *            String
     */
    public void setJRulesExecutionServerPassword(String s)
    {
	DocXMLObject.setElementToChild(this, XML_JREXECUTIONSERVERPASSWORD_TAG, s);
    } // end of setJRulesExecutionServerPassword

    /**
     * setJRulesExecutionServerPortNumber.
     * 
     * @param s
     *            String
     */
    public void setJRulesExecutionServerPortNumber(String s)
    {
	DocXMLObject.setElementToChild(this, XML_JREXECUTIONSERVERPORTNUMBER_TAG, s);
    } // end of setJRulesExecutionServerPortNumber

    /**
     * setJRulesExecutionServerURL.
     * 
     * @param s
     *            String
     */
    public void setJRulesExecutionServerURL(String s)
    {
	DocXMLObject.setElementToChild(this, XML_JREXECUTIONSERVERURL_TAG, s);
    } // end of setJRulesExecutionServerURL

    /**
     * setJRulesExecutionServerUserid.
     * 
     * @param s
     *            String
     */
    public void setJRulesExecutionServerUserid(String s)
    {
	DocXMLObject.setElementToChild(this, XML_JREXECUTIONSERVERUSERID_TAG, s);
    } // end of setJRulesExecutionServerUserid

    /**
     * setJRulesExecutionServerCorbaValidateBasicAuth.
     * 
     * @param b
     *            boolean
     */
    public void setJRulesExecutionServerCorbaValidateBasicAuth(boolean b)
    {
	// The flag is stored as "Y" or "N" through the String overload so that both setters write the
	// same two values.
	if (!b)
	    this.setJRulesExecutionServerCorbaValidateBasicAuth("N");
	else
	    this.setJRulesExecutionServerCorbaValidateBasicAuth("Y");
    } // end of setJRulesExecutionServerCorbaValidateBasicAuth

    /**
     * setJRulesExecutionServerCorbaValidateBasicAuth.
     * 
     * @param s
     *            String
     */
    public void setJRulesExecutionServerCorbaValidateBasicAuth(String s)
    {
	// Only "true" and "Y" are stored as "Y", and every other value, including "True" or "yes", is
	// stored as "N". The argument must not be null, because equals is called on it.
	if (s.equals("true") || s.equals("Y"))
	    s = "Y";
	else if (s.equals("false") || s.equals("N"))
	    s = "N";
	else
	    s = "N";
	DocXMLObject.setElementToChild(this, XML_JREXECUTIONSERVERCORBAVALIDATEBASICAUTH_TAG, s);
    } // end of setJRulesExecutionServerCorbaValidateBasicAuth

    public void setRuleAppName(String s)
    {
	// The value is not stored
    } // end of setRuleAppName

    /**
     * 
     * @param s
     *            String
     */
    public void setRuleAppVersion(String s)
    {
	DocXMLObject.setElementToChild(this, XML_JRRULEAPPVERSION_TAG, s);
    } // end of setRuleAppVersion

    /**
     * 
     * @param s
     *            String
     */
    public void setRuleSetName(String s)
    {
	DocXMLObject.setElementToChild(this, XML_JRRULESETNAME_TAG, s);
    } // end of setRuleSetName

    /**
     * 
     * @param s
     *            String
     */
    public void setRuleSetVersion(String s)
    {
	DocXMLObject.setElementToChild(this, XML_JRRULESETVERSION_TAG, s);
    } // end of setRuleSetVersion

    /**
     * @param b
     */
    public void setEnabled(boolean b)
    {
	if (b)
	    this.setAttribute("enable", "Y", true);
	else
	    this.setAttribute("enable", "N", true);
    } // end of setEnabled

    /**
     * 
     * @param b
     *            boolean
     */
    public void setJRulesTracing(boolean b)
    {
	// Writes "Y" or "N", which getJRulesTracing reads back as true or false.
	if (b)
	    this.setAttribute(XML_JRULESTRACING_ATTRIB_NAME, "Y", true);
	else
	    this.setAttribute(XML_JRULESTRACING_ATTRIB_NAME, "N", true);
    } // end of setJRulesTracing
} // end of DocCfgJRulesObject
