package com.ibm.doc.asf;

/**
 * Result of a tree look-up: the container object found and the index of the addressed child
 * within it.
 */
public class DocASFTreeLocData {

	private DocASFObject mObject;

	private int mIndex;

	public DocASFTreeLocData(DocASFObject object, int index) {
		mObject = object;
		mIndex = index;
	}

	public DocASFObject getObject() {
		return mObject;
	}

	public int getIndex() {
		return mIndex;
	}
}
