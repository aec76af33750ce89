/*
 * Declares a checked exception whose four constructors pass an optional message and cause straight
 * to Exception.
 */
package com.ibm.doc.servletcommands;

public class DocBaseCommandException extends Exception {

	protected static final long serialVersionUID = 1L;

	public DocBaseCommandException() {
		super();
	}

	public DocBaseCommandException(String message) {
		super(message);
	}
	  
	/**
	 * Throwable sets the detail message to the cause's toString(), or null when the cause is null.
	 */
	public DocBaseCommandException(Throwable t) {
		super(t);
	}
	
	public DocBaseCommandException(String message, Throwable t) {
		super(message, t);
	}

}
