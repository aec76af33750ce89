package com.ibm.doc.asf;

import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.logging.DocTracer;

/**
 * Reference to an SP (text entry) of an LRR, created for the tag "SPRe". Besides the reference
 * attributes it carries the indicators the host reads back: action required ("actr"), document
 * selection ("dsel"), entry touched ("entt"), modified ("mod"), edit active ("edac"), edit
 * invoked ("edin") and edit focus ("edfo"); "edit" = "Y" marks an editable SP, "unsf" an unsafe
 * one, "upnm"/"upsq" the name and sequence of a pending update. The text of the SP, once read
 * from the host, is kept with the reference.
 */
public class DocASFSPRef extends DocASFReference {

	private static final String[] XML_ASF_SP_MOD_ITEMS = { "actr", "dsel", "entt", "mod", "edac", "edin", "edfo" };

	private static final String XML_ASF_SP_DOCSELECT_ITEM = "dsel";

	private static final String XML_ASF_SP_ENTRYTOUCHED_ITEM = "entt";

	private static final String XML_ASF_SP_EDITACTIVE_ITEM = "edac";

	private static final String XML_ASF_SP_EDITINVOKED_ITEM = "edin";

	private static final String XML_ASF_SP_EDITFOCUS_ITEM = "edfo";

	private static final String XML_ASF_SP_EDITABLE_ITEM = "edit";

	private static final String XML_ASF_SP_UNSAFE_ITEM = "unsf";

	private static final String XML_ASF_SP_UPDATENAME_ITEM = "upnm";

	private static final String XML_ASF_SP_UPDATESEQ_ITEM = "upsq";

	/** Entry text tag of an SP data stream */
	private static final String XML_ASF_SP_ENTRYTEXT_TAG = "EnTe";

	private String mText = null;

	public DocASFSPRef(DocXMLObject parent) {
		super("SPRe", parent);
		DocTracer trace = DocTracer.getInstance();
		if (trace != null) {
			trace.traceConstructor(this);
		}
	}

	/**
	 * Appends the SP indicators that are set, e.g. "sel(Y);edin(Y);edfo(Y);".
	 */
	String getModAttribList(boolean doReset, String dimindex) {
		StringBuffer attribList = new StringBuffer(super.getModAttribList(false, dimindex));
		for (int i = 0; i < XML_ASF_SP_MOD_ITEMS.length; i++) {
			String value = getAttributeValue(XML_ASF_SP_MOD_ITEMS[i]);
			if (value != null) {
				attribList.append(XML_ASF_SP_MOD_ITEMS[i]).append("(").append(value).append(");");
			}
		}
		if (doReset) {
			reset();
		}
		return attribList.toString();
	}

	/**
	 * @return the text of the SP, null if it was not read yet
	 */
	public final String getText() {
		return mText;
	}

	public final void setText(String text) {
		mText = text;
	}

	/**
	 * Takes the entry text of the SP data stream attached to this reference as the text of the
	 * SP.
	 * 
	 * @return the text ("" if the data stream holds none)
	 */
	public final String setInitialText() {
		String text = null;
		DocXMLObject entryText = getFirstObject(XML_ASF_SP_ENTRYTEXT_TAG);
		if (entryText != null) {
			text = entryText.getElement();
		}
		if (text == null) {
			text = "";
		}
		setText(text);
		return text;
	}

	public final void setActive() {
		setAttribute(XML_ASF_SP_EDITACTIVE_ITEM, "Y", true);
	}

	public final void setFocus() {
		setAttribute(XML_ASF_SP_EDITFOCUS_ITEM, "Y", true);
	}

	public final void setEditInvoked() {
		setAttribute(XML_ASF_SP_EDITINVOKED_ITEM, "Y", true);
	}

	public final boolean isEditable() {
		return isAttribActive(XML_ASF_SP_EDITABLE_ITEM);
	}

	public final void setUnsafeSP() {
		setAttribute(XML_ASF_SP_UNSAFE_ITEM, "Y", true);
	}

	/**
	 * Sets the document selection; a leading "=" is dropped, so "=2" sets "2".
	 */
	public final void setDocSelect(String docSelect) {
		String value = docSelect;
		if (value != null && value.startsWith("=")) {
			value = value.substring(1);
		}
		setAttribute(XML_ASF_SP_DOCSELECT_ITEM, value, true);
	}

	public final void setEntryTouched() {
		setAttribute(XML_ASF_SP_ENTRYTOUCHED_ITEM, "Y", true);
	}

	public final String getUpdateName() {
		return getAttributeValue(XML_ASF_SP_UPDATENAME_ITEM);
	}

	public final String getUpdateSeq() {
		return getAttributeValue(XML_ASF_SP_UPDATESEQ_ITEM);
	}

	public final void clearUpdateName() {
		setAttribute(XML_ASF_SP_UPDATENAME_ITEM, "");
	}
}
