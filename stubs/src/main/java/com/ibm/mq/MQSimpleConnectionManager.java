// Stand-in for the MQ classes for Java (base classes): the connection pool settings. The in-JVM
// queue managers of this stand-in need no connections, so the settings are only kept.
package com.ibm.mq;

public class MQSimpleConnectionManager
{
	private int mActive = 0;
	private long mTimeout = 0;

	public void setActive(int active)
	{
		mActive = active;
	}

	public void setTimeout(long timeout)
	{
		mTimeout = timeout;
	}

	public long getTimeout()
	{
		return mTimeout;
	}
}
