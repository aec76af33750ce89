/*
 * Checked exception that writes a user-level trace line through the shared DocTracer on
 * construction, including the message when one is given.
 */
package com.ibm.doc.commons.exceptions;

import com.ibm.doc.commons.logging.DocTracer;

public class AsfStateNotConsistentException extends Exception
{

	public AsfStateNotConsistentException() 
	{
		super();
		DocTracer.getInstance().traceUser(this,"Creating AsfStateNotConsistentException");
	}

	public AsfStateNotConsistentException(String message) 
	{
		super(message);
		DocTracer.getInstance().traceUser(this,"Creating AsfStateNotConsistentException, message: " + message);
	}

}
