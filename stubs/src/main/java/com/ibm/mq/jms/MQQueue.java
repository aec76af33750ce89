// Stand-in for the MQ classes for JMS: a queue of the embedded ActiveMQ broker that serves as the
// JMS provider here. The target client (MQ or JMS message layout) makes no difference there.
package com.ibm.mq.jms;

import org.apache.activemq.command.ActiveMQQueue;

public class MQQueue extends ActiveMQQueue
{
	private int mTargetClient = 0;

	public MQQueue()
	{
		super();
	}

	public MQQueue(String queueName)
	{
		super(queueName);
	}

	public int getTargetClient()
	{
		return mTargetClient;
	}

	public void setTargetClient(int targetClient)
	{
		mTargetClient = targetClient;
	}
}
