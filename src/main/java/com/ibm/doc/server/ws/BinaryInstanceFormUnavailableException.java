/*
 * Checked exception signalling that the binary form of a document instance is unavailable; its
 * constructors only pass message and cause to Exception, and getMessage returns the inherited
 * message unchanged.
 */
package com.ibm.doc.server.ws;

public class BinaryInstanceFormUnavailableException
		extends Exception
{
	public BinaryInstanceFormUnavailableException()
	{
		// Empty constructor
	}

	/**
	 * @param msg
	 */
	public BinaryInstanceFormUnavailableException(String msg)
	{
		super(msg);
	}

	/**
	 * @param cause
	 */
	public BinaryInstanceFormUnavailableException(Throwable cause)
	{
		super(cause);
	}

	/**
	 * @param msg
	 * @param cause
	 */
	public BinaryInstanceFormUnavailableException(String msg, Throwable cause)
	{
		super(msg, cause);
	}

	public String getMessage()
	{
		return super.getMessage();
	}

}
