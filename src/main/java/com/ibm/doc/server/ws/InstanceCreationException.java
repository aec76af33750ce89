/*
 * Checked exception for a failure to create an instance; it holds only the message and cause
 * passed to Exception.
 */
package com.ibm.doc.server.ws;

public class InstanceCreationException extends Exception
{
	public InstanceCreationException()
	{
		super();
	}
	
	public InstanceCreationException(String message) {
		super(message);
	}
		
	/**
	 * With only a cause, the message becomes cause.toString(), or null when cause is null.
	 */
	public InstanceCreationException(Throwable cause) {
		super(cause);
	}

	public InstanceCreationException(String message, Throwable cause) {
		super(message, cause);
	}

	@Override
	public String getMessage() {
		return super.getMessage();
	}
}
