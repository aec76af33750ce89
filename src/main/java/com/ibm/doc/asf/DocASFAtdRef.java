package com.ibm.doc.asf;

import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.logging.DocTracer;

/**
 * <h1>ASF ATD Ref Class</h1> Contains for ASF specific
 * container. For more information about ASF specific XML Containers, please
 * refer to the ASF DTD or to the ASF Formal Description. For general
 * information, about the object model, please refer to the base package
 * documentation at {@link com.ibm.doc.base}).
 */
public final class DocASFAtdRef extends DocASFReference {

	/** Constant XML_ASF_ATD_SELECTED_ITEM*/
	private static final String XML_ASF_ATD_SELECTED_ITEM = "sel";
	/** Constant XML_ASF_ATD_EXPANDED_ITEM */
	private static final String XML_ASF_ATD_EXPANDED_ITEM = "expa";
	
	/**
	 * Standard constructor, taking a parent object reference as parameter.
	 */
	public DocASFAtdRef(DocXMLObject parent) {
		// The tag name is fixed to "ATDR". The factory creates this class for tag index 11 and
		// treats it as a reference.
		super("ATDR", parent);
		DocTracer trace = DocTracer.getInstance();
		trace.traceConstructor(this);
	}

} // DocASFAtdRef
