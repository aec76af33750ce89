package com.ibm.doc.clientapi;

/**
 * A request to the ASF server that failed.
 */
public class RequestFailedException extends RuntimeException {

	public RequestFailedException(String message) {
		super(message);
	}
}
