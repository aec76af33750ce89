package com.ibm.doc.servletcommands;

/**
 * Checked exception with the four standard Exception constructors.
 */
public class ServletCommandException extends Exception {

	public ServletCommandException() {
		super();
	}

	public ServletCommandException(String arg0) {
		super(arg0);
	}

	public ServletCommandException(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}

	public ServletCommandException(Throwable arg0) {
		super(arg0);
	}

		
}
