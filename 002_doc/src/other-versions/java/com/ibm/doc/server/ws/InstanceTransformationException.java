/*
 * Checked exception carrying an optional message and cause, both handed unchanged to Exception.
 */
package com.ibm.doc.server.ws;

public class InstanceTransformationException extends Exception {

	public InstanceTransformationException() {
		super();		
	}

	public InstanceTransformationException(String message) {
		super(message);
	}

	public InstanceTransformationException(Throwable cause) {
		super(cause);
	}

	public InstanceTransformationException(String message, Throwable cause) {
		super(message, cause);
	}
	
	/**
	 * Yields the inherited message, which is null for the no-argument constructor.
	 */
	public String getMessage() {
		return super.getMessage();
	}	
	
}
