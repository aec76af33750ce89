package com.ibm.doc.server.ws;

import java.io.Serializable;

/**
 * One attachment of transactional data sent with a web service call: a name, the MIME type
 * ("text/csv" or "application/xml") and the data bytes.
 */
public class DocCommandServiceImplementationTransactionalDataValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name = null;

	private String mimeType = null;

	private byte[] transactionalData = null;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public byte[] getTransactionalData() {
		return transactionalData;
	}

	public void setTransactionalData(byte[] transactionalData) {
		this.transactionalData = transactionalData;
	}
}
