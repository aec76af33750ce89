/*
 * Carries a generated document back to the caller as raw bytes together with an integer code for
 * its format, and is Serializable with a fixed serialVersionUID so instances can be written and
 * read as Java serialized objects.
 */
package com.ibm.doc.server.ws;

import java.io.Serializable;

public class DocCommandServiceImplementationReturnValue implements Serializable {
	/******************************************************************************
	 * Class Level Variables                                                      *
	 ******************************************************************************/
	private static final long serialVersionUID = 2734556423294054874L;

	/**
	 * Format codes for asfDocumentType; the field starts at 0, which matches neither.
	 */
	public static final int ASF_DOCUMENT_TYPE_PDF = 2;

	public static final int ASF_DOCUMENT_TYPE_AFP = 8;

	private byte[] asfDocument = null;

	private int asfDocumentType = 0;

	/******************************************************************************
	 * Accessors                                                                  *
	 ******************************************************************************/
	/**
	 * @return Returns the asfDocument.
	 */
	public byte[] getAsfDocument() {
		// Returns the stored array itself, not a copy, so changes made by the caller are visible
		// here.
		return asfDocument;
	}

	/**
	 * @param asfDocument The asfDocument to set.
	 */
	public void setAsfDocument(byte[] asfDocument) {
		this.asfDocument = asfDocument;
	}

	/**
	 * @return Returns the asfDocumentType.
	 */
	public int getAsfDocumentType() {
		return asfDocumentType;
	}

	/**
	 * @param asfDocumentType The asfDocumentType to set.
	 */
	public void setAsfDocumentType(int asfDocumentType) {
		this.asfDocumentType = asfDocumentType;
	}
}
