/*
 * Holds the settings of one IMS connection: its connector factory, transaction code and prefix,
 * and three flags. Its setters and getters share no logic. In the shown code, getPropertiesIMS
 * fills the factory, code, conversational flag and switch flag, and IMSConnections reads them back
 * by nickname.
 */
package com.ibm.doc.proxy;

import com.ibm.connector2.ims.ico.IMSConnectionFactory;
import com.ibm.doc.commons.logging.DocTracer;

public class IMSConnectionObject
{
	// Resources
	private IMSConnectionFactory mConnFact			= null;	// Connection Factory
	private boolean mConv							= false;// IMS Conversational Transaction ?
	/**
	 * Not set by getPropertiesIMS, which stores only the code derived from the prefix.
	 */
	private String	mXCodePref					 	= null;	// X-code prefix
	private String	mXCode							= null;	// X-code
	/**
	 * Set by getPropertiesIMS to true when the code was built from a prefix rather than taken from
	 * the configuration.
	 */
	private boolean	mSwitchXCode					= false;// Switch IMS XCode
	private boolean	mClientUid						= false;// bridge uid is the client uid
	
	public IMSConnectionObject()
	{
	    DocTracer.getInstance().traceUser(this,"+++ IMSConnectionObject Constructor !!");
	}
	
	public void setConnectionFactory(IMSConnectionFactory fct)
	{
		mConnFact = fct;
	}

	public IMSConnectionFactory getConnectionFactory()
	{
		return mConnFact;
	}
	
	public void setXCodePrefix(String pref)
	{
		mXCodePref = pref;
	}
	
	public String getXCodePrefix()
	{
		return mXCodePref;
	}
	
	public void setXCode(String xcode)
	{
		mXCode = xcode;
	}
	
	public String getXCode()
	{
		return mXCode;
	}

	public void setConv(boolean value)
	{
		mConv = value;
	}
	
	public void setSwitchXCode(boolean value)
	{
		mSwitchXCode	= value;
	}
	
	public boolean isConv()
	{ 
		return (mConv);
	}
	
	public boolean isSwitchXCode()
	{
		return (mSwitchXCode);
	}

	public void setClientUid(boolean value)
	{
		mClientUid = value;
	}

	public boolean isClientUid()
	{
		return (mClientUid);
	}
}
