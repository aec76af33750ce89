/*
 * Checked exception carrying a detail message, a wrapped cause, or neither; it does no tracing.
 */
package com.ibm.doc.commons.exceptions;

public class CannotLoadUserProfileException extends Exception
{
	public CannotLoadUserProfileException()
	{
		super();
	}
	public CannotLoadUserProfileException(String msg)
	{
		super(msg);
	}
	
	public CannotLoadUserProfileException(Throwable t) {
		super(t);
	}

}
