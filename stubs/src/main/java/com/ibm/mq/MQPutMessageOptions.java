// Stand-in for the MQ classes for Java (base classes): put options.
package com.ibm.mq;

public class MQPutMessageOptions
{
	public int options = 0;
}
