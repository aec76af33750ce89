/*
 * Checked exception passing an optional message and cause unchanged to Exception.
 */
package com.ibm.doc.server.ws;

public class InstanceCreationException extends Exception {

	public InstanceCreationException() {
		super();		
	}

	public InstanceCreationException(String message) {
		super(message);
	}

	public InstanceCreationException(Throwable cause) {
		super(cause);
	}

	public InstanceCreationException(String message, Throwable cause) {
		super(message, cause);
	}

		
	
	/**
	 * Returns the inherited message; the cause-only constructor makes it the cause's toString.
	 */
	public String getMessage() {
		return super.getMessage();
	}	

}
