package com.ibm.doc.asf;

import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.logging.DocTracer;

/**
 * <br>
 * <h1>ASF Entry List Class</h1> Contains for ASF specific containers. For more
 * information about ASF specific XML Containers, please refer to the ASF DTD or
 * to the ASF Formal Description. For general information, about the object
 * model, please refer to the base package documentation at
 * {@link com.ibm.doc.base}).
 */
public final class DocASFEntryList extends DocASFObject {

	/** Constant XML_ASF_CONTENT_ENTRY_ITEM */
	private static final String XML_ASF_CONTENT_ENTRY_ITEM = "cnt";

	/**
	 * Constructor for entry lists, to serve the entry-list requirement under object
	 * element.
	 */
	public DocASFEntryList() {
		super();
	}

	/**
	 * Standard constructor, calling DocASFObject constructor with appropriate
	 * initial values.
	 * 
	 * @param parent Parent of this object.
	 */
	public DocASFEntryList(DocXMLObject parent) {
		super("EnLi", parent);
		DocTracer.getInstance().traceConstructor(this);
	}

	/**
	 * decrements the number of entry elements
	 * 
	 * @return number of list elements
	 */
	public int decrementEntries() {
		// At 0 this returns -1 while the stored count stays "0", because setEntries clamps
		// negatives.
		int iCount = getEntries();
		iCount--;
		setEntries(iCount);
		return iCount;
	}

	/**
	 * gets the number of entries from the ASF entry
	 * 
	 * @return number of entries
	 */
	public int getEntries() {
		String vEntryNum = getAttributeValue(XML_ASF_CONTENT_ENTRY_ITEM);
		// A missing or non-numeric "cnt" attribute throws NumberFormatException.
		return new Integer(vEntryNum).intValue();
	}

	/**
	 * increments the number of entry elements
	 * 
	 * @return number of list elements
	 */
	public int incrementEntries() {
		// At Integer.MAX_VALUE the increment wraps negative, and setEntries then stores 0.
		int iCount = getEntries();
		iCount++;
		setEntries(iCount);
		return iCount;
	}

	// ------------------------------------------------------------------------
	// Overridden Inherited Methods
	// ------------------------------------------------------------------------

	/** Returns true as this is a special container holding its real child objects */
	public final boolean isContainer() {
		return true;
	}

	/**
	 * sets the number of entries
	 * 
	 * @param iCount number of entries to be set
	 */
	public void setEntries(int iCount) {
		// Negative counts are stored as 0. For example, -3 is written as "0".
		if (iCount < 0) {
			iCount = 0;
		}
		setAttribute(XML_ASF_CONTENT_ENTRY_ITEM, new Integer(iCount).toString());
	}
}
