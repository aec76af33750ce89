package com.ibm.doc.commons.exceptions;

/**
 * An unchecked exception, so callers need not declare it. WrongCredentialsException extends it, so
 * a handler for this type also catches wrong credentials.
 */
public class ConnectionUnavailableException extends RuntimeException
{
		
	/**
	 * Construct a <code>ConnectionUnavailableException</code> with no detail message.
	 */
	public ConnectionUnavailableException()
	{
		super();
	}
	
	/**
	 * Construct a <code>ConnectionUnavailableException</code> with the specified detail message.
	 * 
	 * @param s String - the detail message
	 */
	public ConnectionUnavailableException(String s)
	{
		super(s);
	}
	
	/**
	 * Constructs a <code>ConnectionUnavailableException</code> with the specified cause.
	 * 
	 * @param cause Throwable - the cause (which is saved for later retrieval by the Throwable.getCause() method). 
	 */
	public ConnectionUnavailableException(Throwable cause)
	{
		// The detail message becomes the cause's toString, or null when the cause is null.
		super(cause);
	}

	/**
	 * Constructs a <code>ConnectionUnavailableException</code> with the specified detail message and cause.
	 * 
	 * @param message String - the detail message
	 * @param cause Throwable - the cause (which is saved for later retrieval by the Throwable.getCause() method).
	 */
	public ConnectionUnavailableException(String message, Throwable cause)
	{
	   super(message, cause);
	}
}
