/*
 * Checked exception for when a binary instance form is unavailable; each of its four constructors
 * passes its arguments straight to Exception.
 */
package com.ibm.doc.server.ws;

public class BinaryInstanceFormUnavailableException extends Exception
{
	public BinaryInstanceFormUnavailableException()
	{
		super();
	}
	
	public BinaryInstanceFormUnavailableException(String message) {
		super(message);
	}
		
	public BinaryInstanceFormUnavailableException(Throwable cause) {
		super(cause);
	}

	public BinaryInstanceFormUnavailableException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Returns the inherited message unchanged, so it is null after the no-argument constructor.
	 */
	@Override
	public String getMessage() {
		return super.getMessage();
	}
}
