package com.ibm.doc.commons.config;

import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.logging.DocTracer;

public class DocCfgDCFCommandsObject extends DocXMLObject {
	private static final long serialVersionUID = 1L;

	// Allowed values of the case attribute
	private static final String UPPER = "upper";
	private static final String LOWER = "lower";
	
	// Name of the case attribute
	private static final String XML_CASE_ATTRIB_NAME = "case";

	public DocCfgDCFCommandsObject(DocXMLObject aRoot) {
		super("DCFCommands", aRoot);
		DocTracer vTracer = DocTracer.getInstance();
		if (vTracer != null)
		{
			vTracer.traceConstructor(this);
		}
	}

	/**
	 * @return the case attribute; "upper" if missing, empty or unknown
	 */
	public String getCase() {
		String value = this.getAttributeValue(XML_CASE_ATTRIB_NAME);
		// The check ignores case but returns the stored spelling, so "LOWER" comes back as
		// "LOWER", not "lower".
		if ((value == null) || (value.length() == 0)) value = UPPER;
		else if ((!(value.equalsIgnoreCase(UPPER)))&&(!(value.equalsIgnoreCase(LOWER))))
		{
			value = UPPER;
		}		
		return value;
	}
	
	/**
	 * @param caseValue "upper" or "lower"; anything else sets "upper"
	 */
	public final void setCase(String caseValue)
	{
		if ((caseValue == null) || (caseValue.length() == 0))
			this.setAttribute(XML_CASE_ATTRIB_NAME, UPPER);
		else 
		{
			if ((!(caseValue.equalsIgnoreCase(UPPER))) &&(!(caseValue.equalsIgnoreCase(LOWER))))
			{
				caseValue = UPPER;
			}
			// Valid values keep their original case. Null, empty and unknown values are all stored
			// as "upper".
			this.setAttribute(XML_CASE_ATTRIB_NAME, caseValue);
		}
	}
	
}
