package com.ibm.doc.commons.exceptions;

/**
 * Class InvalidDB2PathException.java
 */
public class InvalidDB2PathException extends RuntimeException
{
		
	/**
	 * Construct a <code>InvalidDB2PathException</code> with no detail message.
	 */
	public InvalidDB2PathException()
	{
		// An unchecked exception, so methods may throw it without declaring it.
		super();
	}
	
	/**
	 * Construct a <code>InvalidDB2PathException</code> with the specified detail message.
	 * 
	 * @param s String - the detail message
	 */
	public InvalidDB2PathException(String s)
	{
		super(s);
	}
	
	/**
	 * Constructs a <code>InvalidDB2PathException</code> with the specified cause.
	 * 
	 * @param cause Throwable - the cause (which is saved for later retrieval by the Throwable.getCause() method). 
	 */
	public InvalidDB2PathException(Throwable cause)
	{
		// When only a cause is given, the detail message is the cause's toString, or null for a
		// null cause.
		super(cause);
	}

	/**
	 * Constructs a <code>InvalidDB2PathException</code> with the specified detail message and cause.
	 * 
	 * @param message String - the detail message
	 * @param cause Throwable - the cause (which is saved for later retrieval by the Throwable.getCause() method).
	 */
	public InvalidDB2PathException(String message, Throwable cause)
	{
	   super(message, cause);
	}
}
