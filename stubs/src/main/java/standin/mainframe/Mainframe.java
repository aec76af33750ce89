// Stand-in for the mainframe the web application talks to, started in the application's JVM (by
// WEB-INF/jetty-env.xml): the CICS region CICSA (programs ASFCICS and ASFCICSQ), the IMS system
// IMSA (transactions ASFIMS and ASFIMSQ), the embedded ActiveMQ broker "standin" (vm://standin)
// that serves as JMS provider, and the MQ bridges on the request queues CICS.BRIDGE.REQUEST and
// IMS.BRIDGE.REQUEST of that broker and of the in-JVM queue manager QMA. Each program or
// transaction answers as the host of one nickname of DocNetworkConfiguration.xml. The DB2 host is
// the PL/pgSQL procedure FSNASFSP in PostgreSQL. The hosts name the web application in their
// invocation replies by the address it was last reached at (WebServer, a request listener that
// jetty-env.xml adds to the application); their print output goes to the queue PRINT.OUTPUT of QMA.
package standin.mainframe;

import com.ibm.mq.jms.MQQueueConnectionFactory;

import javax.jms.Connection;
import javax.jms.Session;
import javax.servlet.ServletRequest;
import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;

import org.apache.activemq.broker.BrokerService;

public final class Mainframe
{
	public static final String BROKER_NAME = "standin";
	public static final String CICS_SERVER = "CICSA";
	public static final String IMS_DATASTORE = "IMSA";
	public static final String QUEUE_MANAGER = "QMA";
	public static final String CICS_BRIDGE_QUEUE = "CICS.BRIDGE.REQUEST";
	public static final String IMS_BRIDGE_QUEUE = "IMS.BRIDGE.REQUEST";
	public static final String PRINT_QUEUE = "PRINT.OUTPUT";

	/** host:port/context of the web application; before its first request, -Dstandin.webserver. */
	private static volatile String sWebServer = System.getProperty("standin.webserver", "");

	private static boolean sStarted = false;
	private static boolean sRegionsStarted = false;
	private static BrokerService sBroker;
	private static Connection sBridgeConnection;

	private Mainframe()
	{
	}

	/** Starts the stand-in mainframe once per JVM; later calls do nothing. */
	public static synchronized void start() throws Exception
	{
		if (sStarted)
		{
			return;
		}
		startRegions();
		sBroker = new BrokerService();
		sBroker.setBrokerName(BROKER_NAME);
		sBroker.setPersistent(false);
		sBroker.setUseJmx(false);
		sBroker.setUseShutdownHook(false);
		sBroker.start();
		sBroker.waitUntilStarted();

		sBridgeConnection = new MQQueueConnectionFactory().createConnection();
		sBridgeConnection.start();
		MQBridges.listen(sBridgeConnection.createSession(false, Session.AUTO_ACKNOWLEDGE), CICS_BRIDGE_QUEUE,
			CicsRegion.get(CICS_SERVER), null);
		MQBridges.listen(sBridgeConnection.createSession(false, Session.AUTO_ACKNOWLEDGE), IMS_BRIDGE_QUEUE,
			null, ImsRegion.get(IMS_DATASTORE));
		sStarted = true;
	}

	/**
	 * Starts the regions and the bridges of the queue manager QMA once per JVM, without the JMS
	 * provider: what a program reaching the mainframe through the MQ base classes needs.
	 */
	public static synchronized void startRegions()
	{
		if (sRegionsStarted)
		{
			return;
		}
		CicsRegion cics = CicsRegion.define(CICS_SERVER);
		cics.install("ASFCICS", new AsfHost("CICSJ2C"));
		cics.install("ASFCICSQ", new AsfHost("CICSMQ"));
		ImsRegion ims = ImsRegion.define(IMS_DATASTORE);
		ims.install("ASFIMS", new AsfHost("IMSJ2C"));
		ims.install("ASFIMSQ", new AsfHost("IMSMQ"));
		MQBridges.listen(QUEUE_MANAGER, CICS_BRIDGE_QUEUE, cics, null);
		MQBridges.listen(QUEUE_MANAGER, IMS_BRIDGE_QUEUE, null, ims);
		sRegionsStarted = true;
	}

	/** host:port/context of the web application, for invocation replies. */
	public static String webServer()
	{
		return sWebServer;
	}

	/**
	 * Notes server name, port and context path of each request of the web application, as the
	 * application names itself (run.transaction with dochere=*).
	 */
	public static final class WebServer implements ServletRequestListener
	{
		public void requestInitialized(ServletRequestEvent event)
		{
			ServletRequest r = event.getServletRequest();
			sWebServer = r.getServerName() + ":" + r.getServerPort() + event.getServletContext().getContextPath();
		}

		public void requestDestroyed(ServletRequestEvent event)
		{
		}
	}
}
