// Stand-in for the IMS Connect resource adapter (IMS TM resource adapter): the managed connection
// factory; the data store name selects the stand-in IMS system (see standin.mainframe.ImsRegion).
package com.ibm.connector2.ims.ico;

public class IMSManagedConnectionFactory
{
	private String mHostName;
	private Integer mPortNumber;
	private String mDataStoreName;

	public void setHostName(String hostName)
	{
		mHostName = hostName;
	}

	public void setPortNumber(Integer portNumber)
	{
		mPortNumber = portNumber;
	}

	public void setDataStoreName(String dataStoreName)
	{
		mDataStoreName = dataStoreName;
	}

	public Object createConnectionFactory()
	{
		IMSConnectionFactory factory = new IMSConnectionFactory();
		factory.setHostName(mHostName);
		factory.setPortNumber(mPortNumber);
		factory.setDataStoreName(mDataStoreName);
		return factory;
	}
}
