// Stand-in for the MQ classes for Java (base classes): an open local queue of an in-JVM queue
// manager. put assigns a new message id when the message has none; get takes the first message
// whose message id and correlation id match the non-empty ids of the given message, waiting up to
// the wait interval when MQGMO_WAIT is set.
package com.ibm.mq;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

public class MQQueue
{
	private static final SecureRandom RANDOM = new SecureRandom();

	/** The messages of one queue. */
	static final class LocalQueue
	{
		final LinkedList<MQMessage> messages = new LinkedList<>();
	}

	private final LocalQueue mQueue;
	private final String mQueueManagerName;
	private final String mName;
	private boolean mOpen = true;

	MQQueue(LocalQueue queue, String queueManagerName, String name)
	{
		mQueue = queue;
		mQueueManagerName = queueManagerName;
		mName = name;
	}

	public String getName()
	{
		return mName;
	}

	public boolean isOpen()
	{
		return mOpen;
	}

	public void close() throws MQException
	{
		mOpen = false;
	}

	public void put(MQMessage message) throws MQException
	{
		put(message, new MQPutMessageOptions());
	}

	public void put(MQMessage message, MQPutMessageOptions options) throws MQException
	{
		if (!mOpen)
			throw new MQException(MQC.MQCC_FAILED, MQC.MQRC_NOT_OPEN, this);
		if (Arrays.equals(message.messageId, MQC.MQMI_NONE))
		{
			byte[] id = new byte[24];
			System.arraycopy("AMQ ".getBytes(), 0, id, 0, 4);
			byte[] random = new byte[20];
			RANDOM.nextBytes(random);
			System.arraycopy(random, 0, id, 4, 20);
			message.messageId = id;
		}
		if (message.replyToQueueManagerName == null || message.replyToQueueManagerName.trim().length() == 0)
			message.replyToQueueManagerName = mQueueManagerName;
		MQMessage stored = message.copy();
		synchronized (mQueue)
		{
			mQueue.messages.addLast(stored);
			mQueue.notifyAll();
		}
	}

	public void get(MQMessage message) throws MQException
	{
		get(message, new MQGetMessageOptions());
	}

	public void get(MQMessage message, MQGetMessageOptions options) throws MQException
	{
		if (!mOpen)
			throw new MQException(MQC.MQCC_FAILED, MQC.MQRC_NOT_OPEN, this);
		boolean wait = (options.options & MQC.MQGMO_WAIT) != 0;
		long deadline = System.currentTimeMillis() + Math.max(0, options.waitInterval);
		synchronized (mQueue)
		{
			while (true)
			{
				for (Iterator<MQMessage> it = mQueue.messages.iterator(); it.hasNext();)
				{
					MQMessage m = it.next();
					if (matches(message.messageId, m.messageId) && matches(message.correlationId, m.correlationId))
					{
						it.remove();
						message.copyFrom(m);
						return;
					}
				}
				long left = deadline - System.currentTimeMillis();
				if (!wait || (options.waitInterval != MQC.MQWI_UNLIMITED && left <= 0))
					throw new MQException(MQC.MQCC_FAILED, MQC.MQRC_NO_MSG_AVAILABLE, this);
				try
				{
					mQueue.wait(options.waitInterval == MQC.MQWI_UNLIMITED ? 0 : left);
				}
				catch (InterruptedException e)
				{
					Thread.currentThread().interrupt();
					throw new MQException(MQC.MQCC_FAILED, MQC.MQRC_NO_MSG_AVAILABLE, this);
				}
			}
		}
	}

	private static boolean matches(byte[] wanted, byte[] actual)
	{
		return wanted == null || Arrays.equals(wanted, MQC.MQMI_NONE) || Arrays.equals(wanted, actual);
	}
}
