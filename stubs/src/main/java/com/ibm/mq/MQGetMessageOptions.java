// Stand-in for the MQ classes for Java (base classes): get options (MQGMO_WAIT and the wait interval in ms).
package com.ibm.mq;

public class MQGetMessageOptions
{
	public int options = 0;
	public int waitInterval = 0;
}
