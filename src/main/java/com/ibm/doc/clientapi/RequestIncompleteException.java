package com.ibm.doc.clientapi;

/**
 * A request to the ASF server that lacks information it needs.
 */
public class RequestIncompleteException extends RuntimeException {

	public RequestIncompleteException(String message) {
		super(message);
	}
}
