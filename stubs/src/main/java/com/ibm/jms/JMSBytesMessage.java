// Stand-in for the bytes message class of the MQ classes for JMS: an ActiveMQ bytes message that
// stays of this class when the broker copies it, so that sessions of MQQueueConnectionFactory hand
// out and receive messages the callers can cast to it.
package com.ibm.jms;

import org.apache.activemq.command.ActiveMQBytesMessage;
import org.apache.activemq.command.Message;

public class JMSBytesMessage extends ActiveMQBytesMessage
{
	@Override
	public Message copy()
	{
		storeContent();
		JMSBytesMessage copy = new JMSBytesMessage();
		copy(copy);
		return copy;
	}
}
