// Stand-in for the CICS Transaction Gateway ECI resource adapter: the interaction spec (program to
// link and interaction verb).
package com.ibm.connector2.cics;

import javax.resource.cci.InteractionSpec;

public class ECIInteractionSpec implements InteractionSpec
{
	public static final int SYNC_SEND_RECEIVE = InteractionSpec.SYNC_SEND_RECEIVE;

	private int mInteractionVerb = SYNC_SEND_RECEIVE;
	private String mFunctionName;

	public int getInteractionVerb()
	{
		return mInteractionVerb;
	}

	public void setInteractionVerb(int verb)
	{
		mInteractionVerb = verb;
	}

	public String getFunctionName()
	{
		return mFunctionName;
	}

	public void setFunctionName(String functionName)
	{
		mFunctionName = functionName;
	}
}
