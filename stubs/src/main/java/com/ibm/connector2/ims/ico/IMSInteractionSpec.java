// Stand-in for the IMS Connect resource adapter (IMS TM resource adapter): the interaction spec.
package com.ibm.connector2.ims.ico;

import javax.resource.cci.InteractionSpec;

/**
 * Keeps only the request type, LTERM name and execution timeout, and none of the resource
 * adapter's other interaction properties.
 */
public class IMSInteractionSpec implements InteractionSpec
{
	public static final int IMS_REQUEST_TYPE_IMS_TRANSACTION = 1;

	private int mImsRequestType = IMS_REQUEST_TYPE_IMS_TRANSACTION;
	private String mLtermName;
	private int mExecutionTimeout = 0;

	public int getImsRequestType()
	{
		return mImsRequestType;
	}

	public void setImsRequestType(int type)
	{
		mImsRequestType = type;
	}

	public String getLtermName()
	{
		return mLtermName;
	}

	public void setLtermName(String ltermName)
	{
		mLtermName = ltermName;
	}

	public int getExecutionTimeout()
	{
		return mExecutionTimeout;
	}

	public void setExecutionTimeout(int timeout)
	{
		mExecutionTimeout = timeout;
	}
}
