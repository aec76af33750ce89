package com.ibm.doc.asf;

import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.logging.DocTracer;

/**
 * Reference to a menu entry, created for the tag "MeRe", and for every reference tag inside a
 * menu (then keeping the tag it was parsed with).
 */
public class DocASFMenuRef extends DocASFReference {

	public DocASFMenuRef(DocXMLObject parent) {
		this("MeRe", parent);
	}

	public DocASFMenuRef(String pTagName, DocXMLObject parent) {
		super(pTagName, parent);
		DocTracer trace = DocTracer.getInstance();
		if (trace != null) {
			trace.traceConstructor(this);
		}
	}
}
