package com.ibm.doc.commons.config;

import com.ibm.doc.base.AnyVariables;
import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.logging.DocTracer;

/**
 * Configuration object of a connection element.
 */
public final class DocCfgConnectionObject extends DocCfgBaseObject {

	private static final String XML_URL_TAG								= "URL";
	private static final String XML_CICSSERVER_TAG						= "CICSServer";
	private static final String XML_PROGRAM_TAG							= "Program";
	private static final String XML_CONNECTION_TYPE						= "type";
	private static final String XML_CONNECTION_BRIDGEUID				= "bridgeuid";
	private static final String XML_CONNECTION_CONVERSATIONAL			= "conversational";
	private static final String XML_CONNECTION_NATIVECONNECTION			= "nativeconnection";
	private static final String XML_HOSTQMGR_ELEMENT					= "HostQueueMgr";
	private static final String XML_HOSTREPLYQUEUE_ELEMENT				= "HostReplyQueue";
	private static final String XML_QMGR_ELEMENT						= "QueueManager";
	private static final String XML_IN_QUEUE_ELEMENT					= "ServerInQueue";
	private static final String XML_OUTPUTQUEUE_TAG						= "ServerOutQueue";
	private static final String XML_XCODE_ELEMENT						= "XCode";
	private static final String XML_XCODEPREFIX_ELEMENT					= "XCodePrefix";
	private static final String XML_USERID_ELEMENT						= "UserId";
	private static final String XML_PASSWORD_ELEMENT					= "Password";
	private static final String XML_MQ_WAIT_INT_ELEMENT					= "MQWaitInt";
	private static final String XML_IMS_IMS_NAME_ELEMENT				= "IMSName"; 
	/**
	 * Shares the element name "PortNumber" with the DB2 port, so the IMS and DB2 port getters and
	 * setters read and write the same child element.
	 */
	private static final String XML_IMS_PORT_NBR_ELEMENT				= "PortNumber";
	private static final String XML_IMS_DSTORE_NAME_ELEMENT         	= "DataStoreName";
	private static final String XML_DB2_STOREDPROCNAME_ELEMENT			= "StoredProcName";
	private static final String XML_DB2_HOSTNAME_ELEMENT				= "HostName";
	private static final String XML_DB2_LOCATIONNAME_ELEMENT			= "LocationName";
	/**
	 * Same element as the IMS port number, so setting one port also changes the other.
	 */
	private static final String XML_DB2_PORTNUMBER_ELEMENT				= "PortNumber";
	private static final String XML_DB2_DATASOURCEJNDI_ELEMENT			= "DataSourceJNDI";
	private static final String XML_CONNECTIONFACTORY_JNDI_ELEMENT		= "ConnectionFactoryJNDI";
	private static final String XML_J2CCONNECTIONFACTORY_JNDI_ELEMENT	= "J2CConnectionFactoryJNDI";
	private static final String XML_MQCONNECTIONFACTORY_JNDI_ELEMENT	= "MQConnectionFactoryJNDI";
	private static final String XML_MQINPUTQUEUE_JNDI_ELEMENT			= "MQInputQueueJNDI";
	private static final String XML_MQOUTPUTQUEUE_JNDI_ELEMENT			= "MQOutputQueueJNDI";
	
	/**
	 * Constructor.
	 * 
	 * @param aRoot
	 *            Parent object in the configuration tree.
	 */
	public DocCfgConnectionObject(DocXMLObject aRoot) {
		// Text values live in child elements, read and written through DocXMLObject. The flags and
		// the type are attributes of this element.
		super("Connection", aRoot);
		DocTracer vTracer = DocTracer.getInstance();
		vTracer.traceConstructor(this);
	}
	
	/**
	 * Return the cics server name.
	 * 
	 * @return CICS Server name.
	 */
	public String getCICSServer() {
		return DocXMLObject.getElementFromChild(this, XML_CICSSERVER_TAG);
	}
	
	public String getConnectionFactoryJNDI() {
		return DocXMLObject.getElementFromChild(this,
				XML_CONNECTIONFACTORY_JNDI_ELEMENT);
	}
	
	/**
	 * Return the DB2 data source JNDI value.
	 * 
	 * @return DB2 Data Source JNDI value.
	 */
	public String getDB2DataSourceJNDI() {
		return DocXMLObject.getElementFromChild(this,
				XML_DB2_DATASOURCEJNDI_ELEMENT);
	}
	
	/**
	 * Return the db2 host name element.
	 * 
	 * @return host name
	 */
	public String getDB2HostName() {
		return DocXMLObject.getElementFromChild(this,
				XML_DB2_HOSTNAME_ELEMENT);
	}
	
	/**
	 * Return the db2 location name element.
	 * 
	 * @return location name
	 */
	public String getDB2LocationName() {
		return DocXMLObject.getElementFromChild(this,
				XML_DB2_LOCATIONNAME_ELEMENT);
	}
	
	/**
	 * Return the DB2 port number configured in the configuration file.
	 * 
	 * @return <b>Number</b> if configuration is ok, otherwise <b>-1</b> as
	 *         error value
	 */
	public int getDB2PortNumber() {
		
		int vPortNumber;
		
		String vGUIValue = DocXMLObject.getElementFromChild(this,
				XML_DB2_PORTNUMBER_ELEMENT);
		
		// Parsed as a decimal int, so surrounding blanks or a value outside the int range also
		// give -1. There is no port range check, so "0" or "70000" are returned as they are.
		if (vGUIValue != null) {
			try {
				vPortNumber = (new Integer(vGUIValue)).intValue();
			} catch (Exception ex) {
				DocTracer.getInstance()
						.traceUser(
								this,
								"Error: getDB2PortNumber(): DB2 Port Number is not numeric in the configuration file ==> set error value");
				vPortNumber = -1;
			}
			
		} else {
			DocTracer
					.getInstance()
					.traceUser(
							this,
							"Error: getPortNumber(): DB2 Port Number was not found in the configuration file ==> set error value");
			vPortNumber = -1;
		}
		
		return vPortNumber;
	}
	
	public String getDB2StoredProcName() {
		return DocXMLObject.getElementFromChild(this,
				XML_DB2_STOREDPROCNAME_ELEMENT);
	}
	
	/**
	 * Return the Data Store name element.
	 * 
	 * @return DataStoreName
	 */
	public String getDataStoreName() 
	{
		return DocXMLObject.getElementFromChild(this,XML_IMS_DSTORE_NAME_ELEMENT);
	}
	
	public String getIMSName() 
	{
		return DocXMLObject.getElementFromChild(this, XML_IMS_IMS_NAME_ELEMENT);
	}
	
	public String getJ2CConnectionFactoryJNDI() {
		return DocXMLObject.getElementFromChild(this,
				XML_J2CCONNECTIONFACTORY_JNDI_ELEMENT);
	}
	
	/**
	 * Return the MQ Connection Factory JNDI name property value.
	 * 
	 * @return The MQ Connection Factory JNDI name.
	 */
	public String getMQConnectionFactoryJNDI() {
		return DocXMLObject.getElementFromChild(this,
				XML_MQCONNECTIONFACTORY_JNDI_ELEMENT);
	}
	
	public String getMQInputQueueJNDI() {
		return DocXMLObject.getElementFromChild(this,
				XML_MQINPUTQUEUE_JNDI_ELEMENT);
	}
	
	public String getMQOutputQueueJNDI() {
		return DocXMLObject.getElementFromChild(this,
				XML_MQOUTPUTQUEUE_JNDI_ELEMENT);
	}
	
	/**
	 * Return the MQ output queue.
	 * 
	 * @return Queue name.
	 */
	public String getOutputQueue() {
		return DocXMLObject.getElementFromChild(this, XML_OUTPUTQUEUE_TAG);
	}
	
	/**
	 * Return the queue manager for host replies.<br>
	 * If the value consists of blanks only, null is returned.
	 * 
	 * @return Queue name.
	 */
	public String getHostQueueManager() {
		String vElement = DocXMLObject.getElementFromChild(this,
				XML_HOSTQMGR_ELEMENT);
		// Blank-only values are treated as unset here, while getInputQueue and getOutputQueue
		// return them unchanged.
		if (vElement != null && vElement.trim().length() == 0) { // all characters are
															// blanks
			vElement = null;
		}
		return vElement;
	}
	
	/**
	 * Return the reply queue for host replies.<br>
	 * If the value consists of blanks only, null is returned.
	 * 
	 * @return Queue name.
	 */
	public String getHostReplyQueue() {
		String vElement = DocXMLObject.getElementFromChild(this,
				XML_HOSTREPLYQUEUE_ELEMENT);
		// Same blank-only rule as getHostQueueManager.
		if (vElement != null && vElement.trim().length() == 0) { // all characters are
															// blanks
			vElement = null;
		}
		return vElement;
	}
	
	/**
	 * Return the MQ input queue.
	 * 
	 * @return Queue name.
	 */
	public String getInputQueue() {
		return DocXMLObject.getElementFromChild(this, XML_IN_QUEUE_ELEMENT);
	}
	
	/**
	 * Return the remote MQ queue manger.
	 * 
	 * @return Queue manager.
	 */
	public String getManager() {
		return DocXMLObject.getElementFromChild(this, XML_QMGR_ELEMENT);
	}
	
	/**
	 * Return the configured MQ wait interval in milliseconds.
	 * 
	 * @return configured seconds * 1000, or 120 seconds * 1000 if the value
	 *         is missing or not numeric
	 */
	public long getMQWaitInt() {
		
		long vWaitIntValue;
		
		String vGUIValue = DocXMLObject.getElementFromChild(this,
				XML_MQ_WAIT_INT_ELEMENT);
		
		if (vGUIValue != null) {
			try {
				// The stored text is read as seconds, so "30" gives 30000 ms. A value beyond the
				// int range fails to parse and falls back to the default.
				vWaitIntValue = (new Integer(vGUIValue)).intValue();
			} catch (Exception ex) {
				DocTracer
						.getInstance()
						.traceUser(
								this,
								"Error: getMQWaitInt(): Wait Intervall value is not numeric in the configuration file ==> set default value");
				vWaitIntValue = (long) 120;
			}
			
		} else {
			vWaitIntValue = (long) 120;
		}
		
		// Multiplied as a long, so this cannot overflow even at the int maximum. A negative stored
		// value stays negative, e.g. "-5" gives -5000.
		vWaitIntValue = vWaitIntValue * 1000;
		return vWaitIntValue;
	}
	
	/**
	 * Return the password.
	 * 
	 * @return Password.
	 */
	public String getPassword() {
		return DocXMLObject.getElementFromChild(this, XML_PASSWORD_ELEMENT);
	}
	
	/**
	 * Return the IMS port number configured in the configuration file.
	 * 
	 * @return <b>Number</b> if configuration is ok, otherwise <b>-1</b> as
	 *         error value
	 */
	public int getPortNumber() {
		
		int vPortNumber;
		
		String vGUIValue = DocXMLObject.getElementFromChild(this,
				XML_IMS_PORT_NBR_ELEMENT);
		
		if (vGUIValue != null) {
			try {
				// Same rules as getDB2PortNumber, and it reads the same PortNumber element.
				vPortNumber = (new Integer(vGUIValue)).intValue();
			} catch (Exception ex) {
				DocTracer
						.getInstance()
						.traceUser(
								this,
								"Error: getPortNumber(): IMS Port Number is not numeric in the configuration file ==> set error value");
				vPortNumber = -1;
			}
			
		} else {
			DocTracer
					.getInstance()
					.traceUser(
							this,
							"Error: getPortNumber(): IMS Port Number was not found in the configuration file ==> set error value");
			vPortNumber = -1;
		}
		
		return vPortNumber;
	}
	
	/**
	 * Return the program.
	 * 
	 * @return Program name.
	 */
	public String getProgram() {
		return DocXMLObject.getElementFromChild(this, XML_PROGRAM_TAG);
	}
	
	/**
	 * Return the url.
	 * 
	 * @return URL.
	 */
	public String getURL() {
		return DocXMLObject.getElementFromChild(this, XML_URL_TAG);
	}
	
	/**
	 * Return the user id.
	 * 
	 * @return User id.
	 */
	public String getUserId() {
		return DocXMLObject.getElementFromChild(this, XML_USERID_ELEMENT);
	}
	
	/**
	 * Return the codepage name of the remote computer.
	 * 
	 * @return Codepage name.
	 */
	public String getXCode() {
		return DocXMLObject.getElementFromChild(this, XML_XCODE_ELEMENT);
	}
	
	/**
	 * Return the prefix of the codepage name of the remote computer.
	 * 
	 * @return Prefix name
	 */
	public String getXCodePrefix() {
		return DocXMLObject.getElementFromChild(this, XML_XCODEPREFIX_ELEMENT);
	}
	
	/**
	 * This attribute indicates whether this connection is a native connection.
	 * Only the value "N" turns it off; a missing or empty attribute means true.
	 * 
	 * @return boolean
	 */
	public boolean isNativeConnection() 
	{
		boolean nativecon = true;
		
		String value = getAttributeValue(XML_CONNECTION_NATIVECONNECTION);
		
		// The comparison is case-sensitive, so "n" still means native. An empty attribute matches
		// neither branch and keeps the initial true.
		if ((value != null) && (value.length() != 0))	// attribute found (and value exists)
		{
			if(value.equals("N"))
				nativecon = false;
			else
				nativecon = true;
		}
		else if (value == null)	// attribute not found or nullable attribute
			nativecon = true;
		
		return nativecon;
	}
	
	/**
	 * Return the type attribute of the connection.
	 * 
	 * @return Type of the active connection.
	 */
	public String getType() {
		return getAttributeValue(XML_CONNECTION_TYPE);
	}
	
	/**
	 * Whether the bridge uid is the server uid; true if the attribute is missing.
	 * 
	 * @return true for "serveruid" or no attribute.
	 */
	public boolean isBridgeUidServerUid() {
		boolean vReturn = false; // default
		String vValue = getAttributeValue(XML_CONNECTION_BRIDGEUID);
		// An empty or unknown value, for example "", makes both this method and
		// isBridgeUidClientUid return false. Only a missing attribute counts as server uid by
		// default.
		if (null == vValue || vValue.equals("serveruid")) {
			vReturn = true;
		}
		return vReturn;
	}
	
	/**
	 * Whether the bridge uid is the client uid.
	 * 
	 * @return true for "clientuid".
	 */
	public boolean isBridgeUidClientUid() {
		boolean vReturn = false; // default
		String vValue = getAttributeValue(XML_CONNECTION_BRIDGEUID);
		if (null != vValue && vValue.equals("clientuid")) {
			vReturn = true;
		}
		return vReturn;
	}
	
	/**
	 * This attribute indicates whether this connection is conversational.
	 * 
	 * @return boolean
	 */
	public boolean isConversational() 
	{
		boolean returnValue = false;
		
		String value = getAttributeValue(XML_CONNECTION_CONVERSATIONAL);
		
		// Only an exact "Y" counts; a missing, empty or "y" value gives false. This default is the
		// opposite of isNativeConnection, where a missing attribute means true.
		if (value != null && value.equals("Y"))
			returnValue = true;
		
		return returnValue;
	}
	
	/**
	 * Set the kind of the bridge uid; anything else than "serveruid" or
	 * "clientuid" sets "serveruid".
	 */
	public void setBridgeUid(String bridgeUid) {
		// The comparison is case-sensitive, so "ServerUid" is replaced by "serveruid". The stored
		// attribute is always one of the two known values.
		if (bridgeUid != null
				&& (bridgeUid.equals("serveruid") || bridgeUid
						.equals("clientuid"))) {
			setAttribute(XML_CONNECTION_BRIDGEUID, bridgeUid, true);
		} else {
			setAttribute(XML_CONNECTION_BRIDGEUID, "serveruid", true);
		}
	}
	
	/**
	 * Set the cics server name.
	 * 
	 * @param aCicsServerName
	 *            CICS Server name.
	 */
	public void setCICSServer(String aCicsServerName) {
		DocXMLObject.setElementToChild(this, XML_CICSSERVER_TAG,
				aCicsServerName);
	}
	
	/**
	 * Set the ConnectionFactory JNDI name.
	 * 
	 * @param aNewJNDIName
	 *            ConnectionFactory JNDI name.
	 */
	public void setConnectionFactoryJNDI(String aNewJNDIName) {
		DocXMLObject.setElementToChild(this, XML_CONNECTIONFACTORY_JNDI_ELEMENT,
				aNewJNDIName);
	}
	
	/**
	 * Set whether this is a native connection ("Y" or "N").
	 */
	public void setNativeConnection(boolean nativeConnection) 
	{
		String value;
		
		// Writes "Y" for true, while isNativeConnection only tests for "N". Any value other than
		// "N" reads back as native.
		if(nativeConnection)
			value = "Y";
		else
			value = "N";
		
		setAttribute(XML_CONNECTION_NATIVECONNECTION, value, true);
	}
	
	/**
	 * Set whether this connection is conversational ("Y" or "N").
	 */
	public void setConversational(boolean aConversational) 
	{
		String value;
		
		if(aConversational)
			value = "Y";
		else
			value = "N";
		
		setAttribute(XML_CONNECTION_CONVERSATIONAL, value, true);
	}
	
	/**
	 * Set the Data Store Name.
	 * 
	 * @param dataStoreName
	 */
	public void setDataStoreName(String dataStoreName) 
	{
		DocXMLObject.setElementToChild(this, XML_IMS_DSTORE_NAME_ELEMENT,dataStoreName);
	}
	
	public void setDB2DataSourceJNDI(String aDataSourceJNDI) {
		DocXMLObject.setElementToChild(this, XML_DB2_DATASOURCEJNDI_ELEMENT,
				aDataSourceJNDI);
	}
	
	public void setDB2StoredProcName(String aStoredProcName) {
		DocXMLObject.setElementToChild(this, XML_DB2_STOREDPROCNAME_ELEMENT,
				aStoredProcName);
	}
	
	public void setDB2HostName(String aHostName) {
		DocXMLObject.setElementToChild(this, XML_DB2_HOSTNAME_ELEMENT,
				aHostName);
	}
	
	public void setDB2LocationName(String aLocationName) {
		DocXMLObject.setElementToChild(this, XML_DB2_LOCATIONNAME_ELEMENT,
				aLocationName);
	}
	
	/**
	 * Set the DB2 Port Number; negative values are ignored.
	 */
	public void setDB2PortNumber(int aNumber) {
		
		// Negative values leave the existing element untouched, while zero is written. Any
		// exception from the write is swallowed.
		if (aNumber > -1) {
			try {
				DocXMLObject.setElementToChild(this, XML_DB2_PORTNUMBER_ELEMENT,
						new Integer(aNumber).toString());
			} catch (Exception ex) {
			}
		}
	}
	
	/**
	 * Set The IMS System Name
	 * 
	 * @param aIMSName
	 */
	public void setIMSName(String aIMSName) 
	{
		DocXMLObject.setElementToChild(this, XML_IMS_IMS_NAME_ELEMENT, aIMSName);
	}
	
	/**
	 * Set the JNDI Name for the J2C Connection Factory.
	 * 
	 * @param aNewJNDIName
	 *            JNDI name for the J2C Connection Factory.
	 */
	public void setJ2CConnectionFactoryJNDI(String aNewJNDIName) {
		DocXMLObject.setElementToChild(this,
				XML_J2CCONNECTIONFACTORY_JNDI_ELEMENT, aNewJNDIName);
	}
	
	/**
	 * Set the JNDI Name for the MQ Connection Factory.
	 * 
	 * @param aNewJNDIName
	 *            JNDI name for the MQ Connection Factory.
	 */
	public void setMQConnectionFactoryJNDI(String aNewJNDIName) {
		DocXMLObject.setElementToChild(this,
				XML_MQCONNECTIONFACTORY_JNDI_ELEMENT, aNewJNDIName);
	}
	
	/**
	 * Set the JNDI Name of the MQ Input Queue.
	 * 
	 * @param aNewJNDIName
	 *            JNDI name for the MQ Input Queue.
	 */
	public void setMQInputQueueJNDI(String aNewJNDIName) {
		DocXMLObject.setElementToChild(this, XML_MQINPUTQUEUE_JNDI_ELEMENT,
				aNewJNDIName);
	}
	
	/**
	 * Set the JNDI Name of the MQ Output Queue.
	 * 
	 * @param aNewJNDIName
	 *            JNDI name for the MQ Output Queue.
	 */
	public void setMQOutputQueueJNDI(String aNewJNDIName) {
		DocXMLObject.setElementToChild(this, XML_MQOUTPUTQUEUE_JNDI_ELEMENT,
				aNewJNDIName);
	}
	
	/**
	 * Set the name of the output queue.<br>
	 * 
	 * @param aOutputQueue
	 *            The new queue name.
	 */
	public void setOutputQueue(String aOutputQueue) {
		DocXMLObject.setElementToChild(this, XML_OUTPUTQUEUE_TAG, aOutputQueue);
	}
	
	/**
	 * Set the name of the host queue manager for replies.<br>
	 * 
	 * @param aHostQueueManager
	 *            the name of the queue manager.
	 */
	public void setHostQueueManager(String aHostQueueManager) {
		DocXMLObject.setElementToChild(this, XML_HOSTQMGR_ELEMENT,
				aHostQueueManager);
	}
	
	/**
	 * Set the name of the host reply queue.<br>
	 * 
	 * @param aHostReplyQueue
	 *            the name of the queue name.
	 */
	public void setHostReplyQueue(String aHostReplyQueue) {
		DocXMLObject.setElementToChild(this, XML_HOSTREPLYQUEUE_ELEMENT,
				aHostReplyQueue);
	}
	
	/**
	 * Set the name of the input queue.<br>
	 * 
	 * @param aInputQueue
	 *            The new queue name.
	 */
	public void setInputQueue(String aInputQueue) {
		DocXMLObject.setElementToChild(this, XML_IN_QUEUE_ELEMENT, aInputQueue);
	}
	
	/**
	 * Set the name of the queue manager.<br>
	 * 
	 * @param aQueueManager
	 *            The new queue manager name.
	 */
	public void setManager(String aQueueManager) {
		DocXMLObject.setElementToChild(this, XML_QMGR_ELEMENT, aQueueManager);
	}
	
	/**
	 * Set the MQ Wait Interval; negative values are ignored.<br>
	 * 
	 * @param aIntervall
	 *            Wait Intervall.
	 */
	public void setMQWaitInt(long aIntervall) {
		
		// Stored as entered; getMQWaitInt reads it back as seconds and multiplies by 1000. Values
		// above the int maximum are written but read back as the 120-second default.
		if (aIntervall > -1) {
			try {
				DocXMLObject.setElementToChild(this, XML_MQ_WAIT_INT_ELEMENT,
						new Long(aIntervall).toString());
			} catch (Exception ex) {
			}
		}
	}
	
	/**
	 * Set the password.<br>
	 * 
	 * @param aPassword
	 *            Password.
	 */
	public void setPassword(String aPassword) {
		DocXMLObject.setElementToChild(this, XML_PASSWORD_ELEMENT, aPassword);
	}
	
	/**
	 * Set the IMS Port Number; negative values are ignored.<br>
	 */
	public void setPortNumber(int aNumber) {
		
		if (aNumber > -1) {
			try {
				DocXMLObject.setElementToChild(this, XML_IMS_PORT_NBR_ELEMENT,
						new Integer(aNumber).toString());
			} catch (Exception ex) {
			}
		}
	}
	
	/**
	 * Set the program.<br>
	 * 
	 * @param aProgram
	 *            Program name.
	 */
	public void setProgram(String aProgram) {
		DocXMLObject.setElementToChild(this, XML_PROGRAM_TAG, aProgram);
	}
	
	/**
	 * Set the url.<br>
	 * 
	 * @param aURL
	 *            URL.
	 */
	public void setURL(String aURL) {
		DocXMLObject.setElementToChild(this, XML_URL_TAG, aURL);
	}
	
	/**
	 * Set the user id.<br>
	 * 
	 * @param aUserId
	 *            User id.
	 */
	public void setUserId(String aUserId) {
		DocXMLObject.setElementToChild(this, XML_USERID_ELEMENT, aUserId);
	}
	
	/**
	 * Set the codepage name of the remote computer.<br>
	 * 
	 * @param aCodepage
	 *            Codepage name.
	 */
	public void setXCode(String aCodepage) {
		DocXMLObject.setElementToChild(this, XML_XCODE_ELEMENT, aCodepage);
	}
	
	/**
	 * Set the prefix of the codepage name of the remote computer.<br>
	 * 
	 * @param aCodepage
	 *            Codepage prefix name.
	 */
	public void setXCodePrefix(String aCodepage) {
		DocXMLObject.setElementToChild(this, XML_XCODEPREFIX_ELEMENT, aCodepage);
	}
	
	/**
	 * Set the type of the connection.<br>
	 * 
	 * @param aType
	 *            The type.
	 */
	public void setType(String aType) {
		setAttribute(XML_CONNECTION_TYPE, aType, true);
		
	}
	
	/**
	 * Return the variable handler instance.
	 * 
	 * @return The instance of the Variable Handler.
	 */
	public AnyVariables getVarHandler() {
		return AnyVariables.getInstance();
	}
	
	
	
	
}
