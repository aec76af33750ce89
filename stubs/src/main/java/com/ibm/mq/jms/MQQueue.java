// Stand-in for the queue class of the MQ classes for JMS: a named queue that the JMS provider here,
// the embedded ActiveMQ broker, takes as its own queue of the same name. The target client (MQ or
// JMS message layout) makes no difference there.
package com.ibm.mq.jms;

import javax.jms.Queue;

public class MQQueue implements Queue
{
	private String mQueueName;
	private int mTargetClient = 0;

	public MQQueue()
	{
	}

	public MQQueue(String queueName)
	{
		mQueueName = queueName;
	}

	public String getQueueName()
	{
		return mQueueName;
	}

	public void setQueueName(String queueName)
	{
		mQueueName = queueName;
	}

	public int getTargetClient()
	{
		return mTargetClient;
	}

	public void setTargetClient(int targetClient)
	{
		mTargetClient = targetClient;
	}

	public String toString()
	{
		return "queue:///" + mQueueName;
	}
}
