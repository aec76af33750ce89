/*
 * Reports servlet command failures as a checked exception; each constructor passes its arguments
 * straight to Exception and adds no state.
 */
package com.ibm.doc.servletcommands;

/**
 * Checked exception with the four standard Exception constructors.
 */
public class ServletCommandException extends Exception {

	public ServletCommandException() {
		super();
	}

	public ServletCommandException(String message) {
		super(message);
	}

	public ServletCommandException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * The parameter is the cause, so the message becomes the cause's toString, or null when the
	 * cause is null.
	 */
	public ServletCommandException(Throwable message) {
		super(message);
	}

		
}
