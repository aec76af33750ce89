package com.ibm.doc.asf;

import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.logging.DocTracer;

import java.util.List;

/**
 * History list element, tag HiLi; its HiEn children are read as entries of name, version and
 * title.
 */
public class DocASFHistList extends DocASFObject
{
	/**
	 * HiEn tag = history list entry
	 */
	private final static String XML_ASF_HL_TAG_HISTENTRY = "HiEn";
	/**
	 * Name tag = history list element
	 */
	private final static String XML_ASF_HL_TAG_NAME = "Name";
	/**
	 * Vers tag = history list element
	 */
	private final static String XML_ASF_HL_TAG_VERSION = "Vers";
	/**
	 * Title tag = history list element
	 */
	private final static String XML_ASF_HL_TAG_TITLE = "Titl";

	public DocASFHistList(DocXMLObject parent)
	{
		/*
		 * call DocASFObject(String,DocXMLObject) 
		 */
		super("HiLi", parent);

		DocTracer tracer = DocTracer.getInstance();
		tracer.traceConstructor(this);
	}

	/**
	 * getHistEntries
	 * 
	 * returns the history entries as an array of history entry items. Because of the format of the XML this
	 * is not a simple array value but a structure of values is necessary. A nested inner class is used
	 * just for this purpose.
	 * 
	 * @return an array of HistoryEntry
	 */
	public HistoryEntry[] getHistEntries()
	{
		List entryList = buildObjectList(XML_ASF_HL_TAG_HISTENTRY);

		int candidates = 0;
		if (entryList != null)
			candidates = entryList.size();

		// A missing entry list yields an empty array, never null.
		HistoryEntry[] entries = new HistoryEntry[candidates];

		for (int index = 0; index < candidates; index++)
			{
			DocXMLObject descObj = (DocXMLObject)entryList.get(index);
			/*
			 * The values are taken from the name, version and title child objects of the entry:
			 */
			String name = null;
			String version = null;
			String title = null;
			// Tags are compared exactly: a child with another tag is ignored, a missing one leaves
			// its value null, and a repeated one keeps the last value.
			for (int kindex = 0; kindex < descObj.getChildNumber(); kindex++)
				{
				DocXMLObject childObj = descObj.getChildObject(kindex);
				// A child whose tag name is null throws a NullPointerException here.
				if (childObj.getTagName().equals(XML_ASF_HL_TAG_NAME))
					{
					name = childObj.getElement();
					}
				if (childObj.getTagName().equals(XML_ASF_HL_TAG_VERSION))
					{
					version = childObj.getElement();
					}
				if (childObj.getTagName().equals(XML_ASF_HL_TAG_TITLE))
					{
					title = childObj.getElement();
					}
				}
			/*
			 * Finally we may create a tiny HistoryEntry object:
			 */
			HistoryEntry newEntry = new HistoryEntry(name, version, title);
			entries[index] = newEntry;
			}

		/*
		 * Tracing:
		 */
		StringBuffer tracePin = new StringBuffer();
		Integer candiInteger = new Integer(entries.length);
		tracePin.append("getHistEntries(): History Entry Count = ");
		tracePin.append(candiInteger.toString());
		DocTracer.getInstance().traceUser(this, tracePin.toString());

		return entries;
	}

	/**
	 * A single entry of a DocASFHistList, holding name, version and title.
	 */
	public class HistoryEntry
	{
		/**
		 * HistoryEntry is a non-static inner class, so each instance holds a reference to its
		 * enclosing list, and code outside the list needs a list instance to construct one.
		 */
		private String mName;
		private String mTitle;
		private String mVersion;

		/**
		 * Generic constructor for a HistoryEntry object.
		 * 
		 * @param name the name of the entry.
		 * @param version the version item of the entry.
		 * @param title the title property of the entry.
		 */
		public HistoryEntry(String name, String version, String title)
		{
			/*
			 * The constructor tracing is performed...
			 */
			DocTracer tracer = DocTracer.getInstance();
			if ((tracer != null))
				tracer.traceConstructor(this);
			/*
			 * ...before the values are stored:
			 */
			mName = name;
			mVersion = version;
			mTitle = title;
		}

		/**
		 * getName - getter for the history entry.
		 * 
		 * @return String the HistoryEntry name.
		 */
		public String getName()
		{
			return mName;
		}

		/**
		 * getTitle - getter for the corresponding title.
		 * 
		 * @return String the HistoryEntry title.
		 */
		public String getTitle()
		{
			return mTitle;
		}

		/**
		 * getVersion - getter for the corresponding version.
		 * 
		 * @return String the HistoryEntry version.
		 */
		public String getVersion()
		{
			return mVersion;
		}
	}
}
