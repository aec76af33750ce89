package com.ibm.doc.asf;

import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.logging.DocTracer;

/**
 * Container of the parameters of one SP, created for the tag "SPPR". Its correlation id ("corr")
 * addresses the parameters of the SP in the host statements.
 */
public class DocASFSPParmRef extends DocASFObject {

	private static final String XML_ASF_SPPARM_CORR_ITEM = "corr";

	public DocASFSPParmRef(DocXMLObject parent) {
		super("SPPR", parent);
		DocTracer trace = DocTracer.getInstance();
		if (trace != null) {
			trace.traceConstructor(this);
		}
	}

	public final String getCorrelation() {
		return getAttributeValue(XML_ASF_SPPARM_CORR_ITEM);
	}
}
