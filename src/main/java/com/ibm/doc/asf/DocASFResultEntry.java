package com.ibm.doc.asf;

import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.logging.DocTracer;

/**
 * One entry of a search result, created for the tag "ReEn".
 */
public class DocASFResultEntry extends DocASFObject {

	public DocASFResultEntry(DocXMLObject parent) {
		super("ReEn", parent);
		DocTracer trace = DocTracer.getInstance();
		if (trace != null) {
			trace.traceConstructor(this);
		}
	}
}
