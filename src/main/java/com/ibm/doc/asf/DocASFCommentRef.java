package com.ibm.doc.asf;

import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.logging.DocTracer;

/**
 * <h1>ASF Comment Reference Class</h1> Contains for ASF specific
 * containers. For more information about ASF specific XML Containers, please
 * refer to the ASF DTD or to the ASF Formal Description. For general
 * information, about the object model, please refer to the base package
 * documentation at {@link com.ibm.doc.base}).
 */
public final class DocASFCommentRef extends DocASFReference {

	/**
	 * Constructor for comment reference class, taking the parent object.
	 * 
	 */
	public DocASFCommentRef(DocXMLObject parent) {
		// The tag name is fixed to "CoRe" whatever tag the parent holds.
		super("CoRe", parent);
		DocTracer.getInstance().traceConstructor(this);
	}

}
