// Stand-in for the MQ classes for Java (base classes): a connection to an in-JVM queue manager.
// Queue managers and their local queues are defined on first use and live as long as the JVM.
// The queue manager of the stand-in mainframe (standin.mainframe.Mainframe, QMA) comes with its
// CICS and IMS bridges: the first connection to it starts them (standin.mainframe.Mainframe.startRegions) in this JVM.
package com.ibm.mq;

import java.util.HashMap;
import java.util.Map;

public class MQQueueManager
{
	/** The queues of every queue manager of this JVM: queue manager name -> queue name -> queue. */
	private static final Map<String, Map<String, MQQueue.LocalQueue>> QUEUE_MANAGERS = new HashMap<>();

	private final String mName;
	private boolean mConnected = true;

	public MQQueueManager(String name) throws MQException
	{
		this(name, null);
	}

	public MQQueueManager(String name, MQSimpleConnectionManager connectionManager) throws MQException
	{
		if (name == null || name.trim().length() == 0)
			throw new MQException(MQC.MQCC_FAILED, MQC.MQRC_Q_MGR_NOT_AVAILABLE, this);
		mName = name.trim();
		if (mName.equals(standin.mainframe.Mainframe.QUEUE_MANAGER))
		{
			standin.mainframe.Mainframe.startRegions();
		}
		synchronized (QUEUE_MANAGERS)
		{
			QUEUE_MANAGERS.computeIfAbsent(mName, n -> new HashMap<>());
		}
	}

	public String getName()
	{
		return mName;
	}

	public MQQueue accessQueue(String queueName, int openOptions) throws MQException
	{
		return accessQueue(queueName, openOptions, null, null, null);
	}

	public MQQueue accessQueue(String queueName, int openOptions, String queueManagerName,
		String dynamicQueueName, String alternateUserId) throws MQException
	{
		if (!mConnected)
			throw new MQException(MQC.MQCC_FAILED, MQC.MQRC_Q_MGR_NOT_AVAILABLE, this);
		if (queueName == null || queueName.trim().length() == 0)
			throw new MQException(MQC.MQCC_FAILED, MQC.MQRC_UNKNOWN_OBJECT_NAME, this);
		String qm = (queueManagerName == null || queueManagerName.trim().length() == 0) ? mName : queueManagerName.trim();
		MQQueue.LocalQueue q;
		synchronized (QUEUE_MANAGERS)
		{
			q = QUEUE_MANAGERS.computeIfAbsent(qm, n -> new HashMap<>())
				.computeIfAbsent(queueName.trim(), n -> new MQQueue.LocalQueue());
		}
		return new MQQueue(q, qm, queueName.trim());
	}

	public boolean isConnected()
	{
		return mConnected;
	}

	public boolean isOpen()
	{
		return mConnected;
	}

	public void disconnect() throws MQException
	{
		mConnected = false;
	}

	public void close() throws MQException
	{
		mConnected = false;
	}
}
