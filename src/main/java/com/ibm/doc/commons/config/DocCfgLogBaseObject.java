package com.ibm.doc.commons.config;

import com.ibm.doc.base.DocXMLObject;

/**
 * Base configuration section for logging settings.
 */
public class DocCfgLogBaseObject extends DocXMLObject
{

    private final static String XML_FILEEXTENSION_TAG = "Extension";

    private final static String XML_FILENAME_TAG = "GenericName";

    private final static String XML_RETENTIONPERIOD_TAG = "RetentionPeriod";

    private final static String XML_SESSION_TRACE_ITEM = "sessiontrace";

    private final static String XML_TARGET_ATTRIB_NAME = "target";

    /**
     * Constructor DocCfgLogBaseObject
     * 
     * @param element
     *            String
     * @param parent
     *            DocXMLObject
     */
    public DocCfgLogBaseObject(String element, DocXMLObject parent)
    {
	super(element, parent);
    } // end of constructor

    /**
     * enable.
     */
    public final void enable()
    {
	// Writes "Y", the only value the base isEnabled treats as enabled.
	this.setAttribute("enable", "Y");
    } // end of enable

    /**
     * disable.
     */
    public final void disable()
    {
	this.setAttribute("enable", "N");
    } // end of disable

    /**
     * getFileExtension.
     * 
     * @return String
     */
    public String getFileExtension()
    {
	return DocXMLObject.getElementFromChild(this, XML_FILEEXTENSION_TAG);
    } // end of getFileExtension

    /**
     * getFilename.
     * 
     * @return String
     */
    public String getFilename()
    {
	return DocXMLObject.getElementFromChild(this, XML_FILENAME_TAG);
    } // end of getFilename

    /**
     * getRetentionPeriod.
     * 
     * @return int
     */
    public int getRetentionPeriod()
    {
	String retentionPeriod = null;
	// Returns -1 when the RetentionPeriod child is missing, empty or not a number. parseInt
	// accepts a leading sign, so "-5" comes back as -5.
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
     * getSessionTraceMode.
     * 
     * @return String
     */
    public String getSessionTraceMode()
    {
	return this.getAttributeValue(XML_SESSION_TRACE_ITEM);
    } // end of getSessionTraceMode

    /**
     * getTarget.
     * 
     * @return String
     */
    public String getTarget()
    {
	return this.getAttributeValue(XML_TARGET_ATTRIB_NAME);
    } // end of getTarget

    /**
     * Is this section enabled in the configuration file.
     * 
     * @return boolean
     */
    public boolean isEnabled()
    {
	// The section is enabled only when the attribute is exactly "Y", so a missing attribute means
	// disabled.
	boolean enabled = false;
	String str = this.getAttributeValue("enable");
	if (str != null) enabled = str.equals("Y");
	return enabled;
    } // end of isEnabled

    /**
     * isExtendedSessionTrace.
     * 
     * @return boolean
     */
    public boolean isExtendedSessionTrace()
    {
	// Only "E" counts as extended tracing.
	boolean enabled = false;
	String sessionTrace;
	sessionTrace = this.getAttributeValue(XML_SESSION_TRACE_ITEM);
	if (sessionTrace != null)
	{
	    if (sessionTrace.equals("E")) enabled = true;
	}
	return enabled;
    } // end of isExtendedSessionTrace

    /**
     * isSessionTrace.
     * 
     * @return boolean
     */
    public boolean isSessionTrace()
    {
	// Both "Y" and "E" count, so extended tracing always implies plain session tracing.
	boolean enabled = false;
	String sessionTrace = this.getAttributeValue(XML_SESSION_TRACE_ITEM);
	if (sessionTrace != null)
	{
	    if (sessionTrace.equals("Y") || sessionTrace.equals("E")) enabled = true;
	}
	return enabled;
    }

    /**
     * @param s
     *            String
     */
    public void setFileExtension(String s)
    {
	DocXMLObject.setElementToChild(this, XML_FILEEXTENSION_TAG, s);
    } // end of setFileExtension

    /**
     * setFilename.
     * 
     * @param s
     */
    public final void setFilename(String s)
    {
	DocXMLObject.setElementToChild(this, XML_FILENAME_TAG, s);
    } // end of setFilename

    /**
     * setExtendedSessionTrace.
     * 
     * @param b
     *            boolean
     */
    public final void setExtendedSessionTrace(boolean b)
    {
	// Turning extended tracing off writes "N", which also switches plain session tracing off
	// instead of falling back to "Y".
	if (b)
	    this.setAttribute("sessiontrace", "E");
	else
	    this.setAttribute("sessiontrace", "N");
    } // end of setExtendedSessionTrace

    /**
     * @param s
     */
    public final void setRetentionPeriod(String s)
    {
	DocXMLObject.setElementToChild(this, XML_RETENTIONPERIOD_TAG, s);
    } // end of setRetentionPeriod

    /**
     * @param b
     */
    public final void setSessionTrace(boolean b)
    {
	// Turning session tracing off writes "N", which also clears extended tracing.
	if (b)
	    this.setAttribute("sessiontrace", "Y");
	else
	    this.setAttribute("sessiontrace", "N");
    } // end of setSessionTrace

    /**
     * setSessionTraceMode.
     * 
     * @param s
     *            String
     */
    public final void setSessionTraceMode(String s)
    {
	// Only support Y,N,E. Default to N
	if (s.equals("Y") || s.equals("N") || s.equals("E"))
	{
	    // Any other value, including lower-case "y" or "e", is stored as "N". The argument must
	    // not be null, because equals is called on it.
	    this.setAttribute("sessiontrace", s);
	}
	else
	{
	    this.setAttribute("sessiontrace", "N");
	} // endif
    } // end of setSessionTraceMode

    /**
     * setTarget.
     * 
     * @param s
     *            String
     */
    public final void setTarget(String s)
    {
	// A null or empty target is stored as "file", so the attribute is always written with a value.
	if (s != null && s.length() != 0)
	{
	    this.setAttribute(XML_TARGET_ATTRIB_NAME, s);
	}
	else
	    this.setAttribute(XML_TARGET_ATTRIB_NAME, "file");
    } // end of setTarget

} // end of DocCfgLogBaseObject
