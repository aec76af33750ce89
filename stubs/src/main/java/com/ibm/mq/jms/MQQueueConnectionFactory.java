// Stand-in for the queue connection factory of the MQ classes for JMS: connections to the embedded
// ActiveMQ broker (default vm://standin, see standin.mainframe.Mainframe) whose sessions create
// com.ibm.jms.JMSBytesMessage bytes messages.
package com.ibm.mq.jms;

import com.ibm.jms.JMSBytesMessage;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnection;
import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.ActiveMQSession;
import org.apache.activemq.command.SessionId;
import org.apache.activemq.management.JMSStatsImpl;
import org.apache.activemq.transport.Transport;

public class MQQueueConnectionFactory extends ActiveMQConnectionFactory
{
	public MQQueueConnectionFactory()
	{
		super("vm://standin?create=false");
	}

	public MQQueueConnectionFactory(String brokerURL)
	{
		super(brokerURL);
	}

	@Override
	protected ActiveMQConnection createActiveMQConnection(Transport transport, JMSStatsImpl stats) throws Exception
	{
		return new Connection(transport, this, stats);
	}

	private static final class Connection extends ActiveMQConnection
	{
		Connection(Transport transport, MQQueueConnectionFactory factory, JMSStatsImpl stats) throws Exception
		{
			super(transport, factory.getClientIdGenerator(), factory.getConnectionIdGenerator(), stats);
		}

		@Override
		public Session createSession(boolean transacted, int acknowledgeMode) throws JMSException
		{
			checkClosedOrFailed();
			ensureConnectionInfoSent();
			return new BytesSession(this, getNextSessionId(), transacted ? Session.SESSION_TRANSACTED : acknowledgeMode,
				isDispatchAsync(), isAlwaysSessionAsync());
		}
	}

	private static final class BytesSession extends ActiveMQSession
	{
		BytesSession(Connection connection, SessionId id, int acknowledgeMode, boolean dispatchAsync,
			boolean sessionAsync) throws JMSException
		{
			super(connection, id, acknowledgeMode, dispatchAsync, sessionAsync);
		}

		@Override
		public BytesMessage createBytesMessage() throws JMSException
		{
			JMSBytesMessage message = new JMSBytesMessage();
			configureMessage(message);
			return message;
		}
	}
}
