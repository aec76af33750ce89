package com.ibm.doc.server.ws;

public class AuthenticationException
		extends Exception
{
	public AuthenticationException()
	{
		// Empty constructor
	}

	/**
	 * @param msg
	 */
	public AuthenticationException(String msg)
	{
		super(msg);
	}

	/**
	 * @param cause
	 */
	public AuthenticationException(Throwable cause)
	{
		super(cause);
	}

	/**
	 * @param msg
	 * @param cause
	 */
	public AuthenticationException(String msg, Throwable cause)
	{
		super(msg, cause);
	}

	public String getMessage()
	{
		return super.getMessage();
	}

}
