// Stand-in for the CICS and IMS bridges of MQ on the mainframe: they take request messages from a
// queue, run the CICS program (MQCIH header, 8-character program name, communication area) or the
// IMS transaction (MQIIH header, segments) and put the reply on the reply-to queue with the request's
// message id as correlation id. One pair serves the JMS provider (embedded ActiveMQ), one pair the
// in-JVM queue manager of the MQ base classes.
package standin.mainframe;

import com.ibm.mq.MQC;
import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.Session;

public final class MQBridges
{
	public static final int CIH_LEN = 180;
	public static final int IIH_LEN = 84;

	private MQBridges()
	{
	}

	/** The reply body for a CICS bridge request body, character data in the given code page. */
	static byte[] cicsReply(CicsRegion region, byte[] body, String codePage) throws UnsupportedEncodingException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(body, 0, Math.min(CIH_LEN, body.length));
		String program = body.length >= CIH_LEN + 8 ? new String(body, CIH_LEN, 8, codePage) : "";
		String reply;
		if (!new String(body, 0, Math.min(4, body.length), codePage).equals("CIH "))
		{
			reply = bridgeError("CSQC750E MESSAGE HAS NO VALID MQCIH HEADER");
		}
		else if (!region.hasProgram(program))
		{
			reply = bridgeError("CSQC782E PROGRAM " + program.trim() + " NOT FOUND");
		}
		else
		{
			reply = program + region.link(program, new String(body, CIH_LEN + 8, body.length - CIH_LEN - 8, codePage));
		}
		byte[] b = reply.getBytes(codePage);
		out.write(b, 0, b.length);
		return out.toByteArray();
	}

	/** The reply body for an IMS bridge request body. */
	static byte[] imsReply(ImsRegion region, byte[] body) throws UnsupportedEncodingException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(body, 0, Math.min(IIH_LEN, body.length));
		byte[] reply = region.run(Arrays.copyOfRange(body, Math.min(IIH_LEN, body.length), body.length));
		out.write(reply, 0, reply.length);
		return out.toByteArray();
	}

	private static String bridgeError(String text)
	{
		return (text + CicsRegion.blanks(60)).substring(0, 60);
	}

	/** Serves the CICS (cics != null) or IMS bridge on a JMS queue of the session. */
	static void listen(final Session session, String queueName, final CicsRegion cics, final ImsRegion ims) throws JMSException
	{
		final MessageProducer replies = session.createProducer(null);
		session.createConsumer(session.createQueue(queueName)).setMessageListener(message -> {
			try
			{
				BytesMessage request = (BytesMessage) message;
				byte[] body = new byte[(int) request.getBodyLength()];
				request.readBytes(body);
				BytesMessage reply = session.createBytesMessage();
				reply.writeBytes(cics != null ? cicsReply(cics, body, "Cp1148") : imsReply(ims, body));
				reply.setJMSCorrelationID(request.getJMSMessageID());
				replies.send(request.getJMSReplyTo(), reply);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		});
	}

	/** Serves the CICS or IMS bridge on a queue of an in-JVM queue manager, in a daemon thread. */
	static void listen(final String queueManager, final String queueName, final CicsRegion cics, final ImsRegion ims)
	{
		Thread t = new Thread(() -> {
			try
			{
				MQQueueManager qm = new MQQueueManager(queueManager);
				MQQueue requests = qm.accessQueue(queueName, MQC.MQOO_INPUT_AS_Q_DEF);
				MQGetMessageOptions gmo = new MQGetMessageOptions();
				gmo.options = MQC.MQGMO_WAIT;
				gmo.waitInterval = MQC.MQWI_UNLIMITED;
				while (true)
				{
					MQMessage request = new MQMessage();
					requests.get(request, gmo);
					byte[] body = new byte[request.getMessageLength()];
					request.readFully(body);
					String codePage = MQMessage.charsetName(request.characterSet);
					MQMessage reply = new MQMessage();
					reply.characterSet = request.characterSet;
					reply.messageType = MQC.MQMT_REPLY;
					reply.format = request.format;
					reply.correlationId = request.messageId;
					reply.write(cics != null ? cicsReply(cics, body, codePage) : imsReply(ims, body));
					qm.accessQueue(request.replyToQueueName, MQC.MQOO_OUTPUT, request.replyToQueueManagerName, null, null)
						.put(reply, new MQPutMessageOptions());
				}
			}
			catch (MQException | java.io.IOException e)
			{
				// An interrupted wait ends the bridge with its program (for example at the end of a main()).
				if (!Thread.currentThread().isInterrupted())
				{
					e.printStackTrace();
				}
			}
		}, "standin-" + queueManager + "-" + queueName);
		t.setDaemon(true);
		t.start();
	}
}
