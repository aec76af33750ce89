/*
 * Checked exception for a failed instance transformation; it wraps a message, a cause or both, and
 * adds no fields of its own.
 */
package com.ibm.doc.server.ws;

public class InstanceTransformationException extends Exception
{
	public InstanceTransformationException()
	{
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

	@Override
	public String getMessage() {
		return super.getMessage();
	}
}
