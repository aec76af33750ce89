// Stand-in for the IMS Connect resource adapter (IMS TM resource adapter): the user and password of
// a connection.
package com.ibm.connector2.ims.ico;

import javax.resource.cci.ConnectionSpec;

public class IMSConnectionSpec implements ConnectionSpec
{
	private String mUserName;
	private String mPassword;

	public String getUserName()
	{
		return mUserName;
	}

	public void setUserName(String userName)
	{
		mUserName = userName;
	}

	public String getPassword()
	{
		return mPassword;
	}

	public void setPassword(String password)
	{
		mPassword = password;
	}
}
