package com.ibm.doc.base;

/**
 * This class implements a the simpliest IVariables
 * implementation because it always resolves variables
 * to null (ie no varables)
 */
public class AnyVariables implements IVariables
{
	// variables
	protected static AnyVariables mSelf = null;

	// *************
	// Constructor
	// *************

	/**
	 * Default constructor.
	 */
	protected AnyVariables()
	{
		// reset the singleton reference
		mSelf = null;
	}

	// **************************************************
	// IVariables implementation
	// **************************************************

	/*
	 * @see com.ibm.doc.base.IVariables#resolveVariable(java.lang.String, boolean, boolean)
	 */
	public String resolveVariable(String variable, boolean useForSQL, boolean stripQuotes)
	{
		return null;
	}

	/*
	 * @see com.ibm.doc.base.IVariables#isVariableReference(java.lang.String)
	 */
	public boolean isVariableReference(String variableReference)
	{
		return false;
	}

	// **************
	// Singleton
	// **************

	public static AnyVariables getInstance()
	{
		// Returns null until createInstance has been called.
		return mSelf;
	}

	public static void createInstance()
	{
		if (mSelf == null)
		{
			// The constructor sets mSelf to null, but the assignment runs after the constructor
			// returns, so mSelf ends up holding the new instance.
			mSelf = new AnyVariables();
		}
	}
}
