package com.ibm.doc.asf;

import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.logging.DocTracer;

final public class DocASFEntryList extends DocASFObject
{
	/**
	 * ASF content entry item attribute
	 */
	private static final String XML_ASF_CONTENT_ENTRY_ITEM = "cnt";

	public DocASFEntryList(DocXMLObject parent)
	{
		/*
		 * call DocASFObject(String,DocXMLObject) 
		 */
		super("EnLi", parent);

		DocTracer tracer = DocTracer.getInstance();
		tracer.traceConstructor(this);
	}

	/**
	 * Reduces the number of entries by one.
	 */
	final public int decrementEntries()
	{
		int pseudoDBEntries = getEntries();
		pseudoDBEntries -= 1;
		setEntries(pseudoDBEntries);

		return pseudoDBEntries;
	}

	/**
	 * isContainer - boolean info whether the ASF entry list is 
	 * to be treated as container
	 * 
	 * @see DocXMLObject#isContainer()
	 */
	final public boolean isContainer()
	{
		return true;
	}

	/*
	 * This method returns the number of entries stored in the underlying attribute.
	 */
	final public int getEntries()
	{
		String entries = getAttributeValue(XML_ASF_CONTENT_ENTRY_ITEM);
		// Parses the cnt attribute; if it is missing or not a decimal integer this throws
		// NumberFormatException, so increment and decrement need it set first.
		return new Integer(entries).intValue();
	}

	final public int incrementEntries()
	{
		int pseudoDBEntries = getEntries();
		pseudoDBEntries += 1;
		setEntries(pseudoDBEntries);

		return pseudoDBEntries;
	}

	/**
	 * Sets the number of entries in the underlying attribute.
	 * 
	 * @param int newEntries
	 */
	public void setEntries(int newEntries)
	{
		/*
		 * Avoid negative numbers:
		 */
		if (newEntries < 0)
			newEntries = 0;
		// Negative values are stored as 0, so decrementing at 0 stores 0; incrementing at
		// Integer.MAX_VALUE wraps negative and also stores 0.
		setAttribute(XML_ASF_CONTENT_ENTRY_ITEM, new Integer(newEntries).toString());
	}

}
