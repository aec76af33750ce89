/*
 * Checked exception with an optional detail message and no tracing on construction.
 */
package com.ibm.doc.commons.exceptions;

public class NoPermissionForActivityException extends Exception {

	public NoPermissionForActivityException() {
	}

	public NoPermissionForActivityException(String message) {
		super(message);
	}

}
