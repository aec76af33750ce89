/*
 * Checked exception for authentication failures; callers must catch or declare it, and it carries
 * only the message and cause it is given.
 */
package com.ibm.doc.server.ws;

public class AuthenticationException extends Exception {

	public AuthenticationException() {
		super();
	}
	
	public AuthenticationException(String message) {
		super(message);
	}
		
	public AuthenticationException(Throwable cause) {
		super(cause);
	}

	public AuthenticationException(String message, Throwable cause) {
		super(message, cause);
	}

	@Override
	public String getMessage() {
		return super.getMessage();
	}
	
}
