package com.ibm.doc.commons.exceptions;

/**
 * A subtype of ConnectionUnavailableException, so handlers for that type also catch this one.
 * Catch this type first to tell wrong credentials apart.
 */
public class WrongCredentialsException extends ConnectionUnavailableException
{

	private static final long serialVersionUID = -8942102582695974942L;

	/**
	 * Construct a <code>WrongCredentialsException</code> with no detail message.
	 */
	public WrongCredentialsException()
	{
		super();
	}
	
	/**
	 * Construct a <code>WrongCredentialsException</code> with the specified detail message.
	 * 
	 * @param s String - the detail message
	 */
	public WrongCredentialsException(java.lang.String s)
	{
		super(s);
	}
	
  /**
   * Constructs a <code>WrongCredentialsException</code> with the specified cause.
   * 
   * @param cause Throwable - the cause (which is saved for later retrieval by the Throwable.getCause() method). 
   */
	public WrongCredentialsException(Throwable cause)
	{
		// When only a cause is given, the message is the cause's toString, or null for a null
		// cause.
		super(cause);
	}
	
  /**
   * Constructs a <code>WrongCredentialsException</code> with the specified detail message and cause.
   * 
   * @param message String - the detail message
   * @param cause Throwable - the cause (which is saved for later retrieval by the Throwable.getCause() method).
   */
	public WrongCredentialsException(String message, Throwable cause)
	{
	   super(message, cause);
	}
}
