/*
 * Holds an ordered, serializable list of entries, each with a tag name, id, title and read-only
 * and active flags, plus a language and sign-on mode fixed at construction. Entries are appended
 * through addEntry and read back by position through getEntry and getEntryCount.
 */
package com.ibm.doc.asf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DocASFObjectList implements Serializable {

	/** the objects attribute for the language type */
	private static final String XML_ASF_OL_LANGUAGE = "lang";
	
	/** the objects attribute for the signon mode */
	private static final String XML_ASF_OL_SIGNONMODE_ITEM = "signm";

	/** the objects attribute for the read-only flag */
	private static final String XML_ASF_OL_READONLY_ITEM = "ro";
	
	/** the object's attribute for the active flag */
	private static final String XML_ASF_OL_ACTIVE_ITEM = "acti";
	
	/** the object's attributes ID item */
	private static final String XML_ASF_OL_ID_ITEM = "id";

	/**
	 * Keeps LEntry objects in insertion order; getEntry and getEntryCount both read this list.
	 */
	List mObjectList;
	String mLanguage;
	int mSignonMode;

	public DocASFObjectList(String pLanguage, int pSignonMode) {
		super();

		mLanguage = pLanguage;
		mSignonMode = pSignonMode;

		mObjectList = new ArrayList();
	}

	public void addEntry(String pTagName,
			                 String pId,
			                 String pTitle,
			                 boolean pReadOnly,
			                 boolean pActive) {

		// A null or empty tag name is dropped without notice, so the entry count does not grow; id
		// and title may be null.
		if ((pTagName != null) && (pTagName.length() > 0)) {

			LEntry lentry = new LEntry(pTagName, pId, pTitle, pReadOnly, pActive);
			mObjectList.add(lentry);
		}
	}

	public LEntry getEntry(int pIndex) {

		LEntry lentry = null;
		// Only the upper bound is checked: with three entries, index 3 or higher returns null
		// instead of an entry.
		if (pIndex < mObjectList.size()) {
			lentry = (LEntry) mObjectList.get(pIndex);
		}

		return lentry;
	}

	public final int getEntryCount() {
		return mObjectList.size();
	}

	public final String getLanguage() {
		return mLanguage;
	}

	public final int getSignonMode() {
		return mSignonMode;
	}

	/**
	 * As a non-static inner class, each entry holds a reference to its enclosing list, so
	 * serializing an entry also serializes that list.
	 */
	public class LEntry implements Serializable {

		private String mTagName;
		private String mId;
		private String mTitle;
		private boolean mReadOnly;
		private boolean mActive;

		public LEntry(String pTagName,
				          String pId,
				          String pTitle,
				          boolean pReadOnly,
				          boolean pActive) {

			mTagName = pTagName;
			mId = pId;
			mTitle = pTitle;
			mReadOnly = pReadOnly;
			mActive = pActive;
		}

		public final String getId() {
			return mId;
		}

		public final String getTagName() {
			return mTagName;
		}

		public final String getTitle() {
			return mTitle;
		}

		public boolean isActive() {
			return mActive;
		}

		public boolean isReadOnly() {
			return mReadOnly;
		}

	}
}
