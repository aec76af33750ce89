package com.ibm.doc.base;

/**
 * Exception used for spell checking errors.
 * 
 * 
 */
public class SpellcheckException extends DocBaseException
{
	/**
	 * Carries no message or cause; the type alone marks the failure.
	 */
	public SpellcheckException()
	{
		super();
	}

}
