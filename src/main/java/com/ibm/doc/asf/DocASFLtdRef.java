package com.ibm.doc.asf;

import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.logging.DocTracer;

/**
 * Reference to an LTD entry of an LRR, created for the tag "LTDR". Besides the reference
 * attributes it carries the document selection ("dsel", "0" = deselected), the action required
 * indicator ("actr") and the entry touched indicator ("entt").
 */
public class DocASFLtdRef extends DocASFReference {

	private static final String XML_ASF_LTD_DOCSELECT_ITEM = "dsel";

	private static final String XML_ASF_LTD_ACTIONREQUIRED_ITEM = "actr";

	private static final String XML_ASF_LTD_ENTRYTOUCHED_ITEM = "entt";

	public DocASFLtdRef(DocXMLObject parent) {
		super("LTDR", parent);
		DocTracer trace = DocTracer.getInstance();
		if (trace != null) {
			trace.traceConstructor(this);
		}
	}

	/**
	 * @return the document selection, "" if not set
	 */
	public final String getDocSelect() {
		String value = getAttributeValue(XML_ASF_LTD_DOCSELECT_ITEM);
		return value == null ? "" : value;
	}

	/**
	 * @return the action required indicator ("Y" or "N"), "N" if not set
	 */
	public final String getActionRequired() {
		String value = getAttributeValue(XML_ASF_LTD_ACTIONREQUIRED_ITEM);
		return value == null ? "N" : value;
	}

	public final void setActionRequired() {
		setAttribute(XML_ASF_LTD_ACTIONREQUIRED_ITEM, "Y", true);
	}

	public final void setEntryTouched() {
		setAttribute(XML_ASF_LTD_ENTRYTOUCHED_ITEM, "Y", true);
	}
}
