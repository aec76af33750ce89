package com.ibm.doc.asf;

import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.logging.DocTracer;

import java.util.List;

/**
 * <h1>ASF History List Class</h1> Contains for ASF specific containers. For
 * more information about ASF specific XML Containers, please refer to the ASF
 * DTD or to the ASF Formal Description. For general information, about the
 * object model, please refer to the base package documentation at
 * {@link com.ibm.doc.base}).
 */
public class DocASFHistList extends DocASFObject {

	// ------------------------------------------------------------------------
	// Private Constants
	// ------------------------------------------------------------------------
	/** XML History List Entry */
	private static final String XML_ASF_HL_TAG_HISTENTRY = "HiEn";

	/** XML History List Name */
	private static final String XML_ASF_HL_TAG_NAME = "Name";

	/** XML History List Version */
	private static final String XML_ASF_HL_TAG_VERSION = "Vers";

	/** XML History List Title */
	private static final String XML_ASF_HL_TAG_TITLE = "Titl";

	// ------------------------------------------------------------------------
	// Constructor
	// ------------------------------------------------------------------------
	/**
	 * Standard constructor, calling DocASFObject constructor with appropriate
	 * initial values.
	 */
	public DocASFHistList(DocXMLObject parent) {
		super("HiLi", parent);
		DocTracer.getInstance().traceConstructor(this);
	}

	// ------------------------------------------------------------------------
	// public Methods
	// ------------------------------------------------------------------------
	/**
	 * Returns array of HistoryEntry objects for the History List objects.
	 * 
	 * @return array of history entries for given list
	 */
	public HistoryEntry[] getHistEntries() {
		HistoryEntry[] vEntries = null;
		DocXMLObject vListObj = null;
		DocXMLObject vArrEntry = null;
		String vHistListName = null;
		String vHistListVersion = null;
		String vHistListTitle = null;

		// Only children tagged "HiEn" count. A null list gives an empty array, never null.
		List ChildObjectList = this.buildObjectList(XML_ASF_HL_TAG_HISTENTRY);

		int vObjListLen = 0;
		if (ChildObjectList != null) {
			vObjListLen = ChildObjectList.size();
		}

		// create our entries list array
		vEntries = new HistoryEntry[vObjListLen];

		for (int vListIdx = 0; vListIdx < vObjListLen; vListIdx++) {
			// get the current child object
			vListObj = (DocXMLObject) ChildObjectList.get(vListIdx);
			// These are reset for each entry so values never carry over from the previous entry. A
			// part that is missing stays null.
			vHistListName = null;
			vHistListVersion = null;
			vHistListTitle = null;
			// sequentially search for
			// name, version and title
			for (int vChildArrIdx = 0; vChildArrIdx < vListObj.getChildNumber(); vChildArrIdx++) {
				vArrEntry = vListObj.getChildObject(vChildArrIdx);
				// If a tag repeats within one entry, the last occurrence wins. Tags other than
				// Name, Vers and Titl are ignored.
				if (vArrEntry.getTagName().equals(XML_ASF_HL_TAG_NAME)) {
					vHistListName = vArrEntry.getElement();
				}
				if (vArrEntry.getTagName().equals(XML_ASF_HL_TAG_VERSION)) {
					vHistListVersion = vArrEntry.getElement();
				}
				if (vArrEntry.getTagName().equals(XML_ASF_HL_TAG_TITLE)) {
					vHistListTitle = vArrEntry.getElement();
				}

				// One trace line is written per child element, showing the values found so far.
				StringBuffer tempBuffer = new StringBuffer();
				tempBuffer.append("DocASFHistList.getHistEntries(): ");
				tempBuffer.append("vChildArrIdx = ");
				tempBuffer.append(vChildArrIdx);
				tempBuffer.append(" ");
				tempBuffer.append("vListIdx = ");
				tempBuffer.append(vListIdx);
				tempBuffer.append(" ");
				tempBuffer.append("vHistListName = ");
				tempBuffer.append(vHistListName);
				tempBuffer.append(" ");
				tempBuffer.append("vHistListVersion = ");
				tempBuffer.append(vHistListVersion);
				tempBuffer.append(" ");
				tempBuffer.append("vHistListTitle = ");
				tempBuffer.append(vHistListTitle);
				tempBuffer.append(" ");
				DocTracer.getInstance().traceUser(this, tempBuffer.toString());
			}
			// Array order follows the order of the "HiEn" children.
			vEntries[vListIdx] = new HistoryEntry(vHistListName, vHistListVersion, vHistListTitle);
		}
		StringBuffer tempBuffer = new StringBuffer();
		// The count traced here equals the number of "HiEn" children found.
		Integer vLen = Integer.valueOf(vEntries.length);
		tempBuffer.append("getHistEntries(): History Entry Count = ");
		tempBuffer.append(vLen.toString());
		DocTracer.getInstance().traceUser(this, tempBuffer.toString());

		return vEntries;
	}

	/**
	 * inner class HistoryEntry extracts the details from the history list entries
	 */
	public class HistoryEntry {

		/** Variable for storing Name value of HistoryEntry */
		private String mName;

		/** Variable for storing Version value of HistoryEntry */
		private String mVersion;

		/** Variable for storing Title value of HistoryEntry */
		private String mTitle;

		/**
		 * Standard Constructor
		 * 
		 * @param name    string representing LTD name of HistoryEntry
		 * @param version string representing LTD version of HistoryEntry
		 * @param title   string representing LTD title of HistoryEntry
		 */
		public HistoryEntry(String name, String version, String title) {
			// A null tracer is tolerated here.
			DocTracer trace = DocTracer.getInstance();
			if (trace != null) {
				trace.traceConstructor(this);
			}
			// The strings are stored as given, and any of them may be null.
			mName = name;
			mVersion = version;
			mTitle = title;
		}

		/**
		 * Gets name of this HistoryEntry.
		 * 
		 * @return name of this HistoryEntry
		 */
		public String getName() {
			return mName;
		}

		/**
		 * Gets title string of this HistoryEntry.
		 * 
		 * @return title of this HistoryEntry
		 */
		public String getTitle() {
			return mTitle;
		}

		/**
		 * Gets version string of this HistoryEntry.
		 * 
		 * @return version of this HistoryEntry
		 */
		public String getVersion() {
			return mVersion;
		}
	}
}
