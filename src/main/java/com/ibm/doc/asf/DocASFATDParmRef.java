package com.ibm.doc.asf;

import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.logging.DocTracer;

/**
 * <h1>ASF Member Reference Parameter Class</h1> Contains for ASF specific
 * containers. For more information about ASF specific XML Containers, please
 * refer to the ASF DTD or to the ASF Formal Description. For general
 * information, about the object model, please refer to the base package
 * documentation at {@link com.ibm.doc.base}).
 */
public final class DocASFATDParmRef extends DocASFReference {
	/** Constant XML_ASF_ATDPARM_CORR_ITEM */
	private static final String XML_ASF_ATDPARM_CORR_ITEM = "corr";
	/** Constant XML_ASF_ATDPARM_ATDNAME_ITEM */
	private static final String XML_ASF_ATDPARM_ATDNAME_ITEM = "atna";

	/**
	 * Standard constructor, taking a parent object reference as parameter.
	 * Method identifies the type of XML Object according to the tagname of the
	 * parsed XML object
	 * 
	 * @param parent
	 *            parent of this object
	 */
	public DocASFATDParmRef(DocXMLObject parent) {
		// The tag name is fixed to "ATPR" whatever tag was parsed. The factory creates this class
		// for tag index 70, which is also a navigation tag.
		super("ATPR", parent);
		DocTracer.getInstance().traceConstructor(this);
	}

	/**
	 * Gets correlation attribute of ASF Atributed Data Member Parameter Container
	 * 
	 * @return Value of correlation attribute.
	 */
	public final String getCorrelation() {
		// Reads the "corr" attribute as stored, with no conversion.
		return getAttributeValue(XML_ASF_ATDPARM_CORR_ITEM);
	}

	/**
	 * Gets name of Data Member from ASF Atributed Data Member Parameter Container
	 * 
	 * @return name of the data member attached to this reference parameter
	 */
	public final String getSPName() {
		// Despite the method name, this reads the data member name from the "atna" attribute.
		return getAttributeValue(XML_ASF_ATDPARM_ATDNAME_ITEM);
	}
}
