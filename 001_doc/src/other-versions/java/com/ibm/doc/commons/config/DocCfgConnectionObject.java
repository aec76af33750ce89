/*
 * Reads and writes the settings of a "Connection" configuration element. Most settings live as
 * text child elements, accessed through the static DocXMLObject helpers getElementFromChild and
 * setElementToChild. The connection type and the conversational flag are attributes of the element
 * itself. No values are cached: every getter reads the tree again and every setter writes it
 * directly. The numeric getters parse text and fall back to -1 for ports or 120 seconds for the
 * wait interval, while the numeric setters silently skip negative input.
 */
package com.ibm.doc.commons.config;

import com.ibm.doc.base.AnyVariables;
import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.logging.DocTracer;

/**
 * Manage the connection element
 *
 */
public final class DocCfgConnectionObject extends DocCfgBaseObject {

	// XML attributes
	private static final String XML_URL_TAG = "URL";
	private static final String XML_CICSSERVER_TAG = "CICSServer";
	private static final String XML_PROGRAM_TAG = "Program";
	/**
	 * The "type" and "conversational" names are attributes of the Connection element itself; the
	 * other constants name child elements.
	 */
	private static final String XML_CONNECTION_TYPE = "type";
	private static final String XML_CONNECTION_CONVERSATIONAL = "conversational";
	private static final String XML_HOSTQMGR_ELEMENT = "HostQueueMgr";
	private static final String XML_HOSTREPLYQUEUE_ELEMENT = "HostReplyQueue";
	private static final String XML_QMGR_ELEMENT = "QueueManager";
	private static final String XML_IN_QUEUE_ELEMENT = "ServerInQueue";
	private static final String XML_OUTPUTQUEUE_TAG = "ServerOutQueue";
	private static final String XML_XCODE_ELEMENT = "XCode";
	private static final String XML_XCODEPREFIX_ELEMENT = "XCodePrefix";
	private static final String XML_USERID_ELEMENT = "UserId";
	private static final String XML_PASSWORD_ELEMENT = "Password";
	private static final String XML_MQ_WAIT_INT_ELEMENT = "MQWaitInt";
	private static final String XML_IMS_IMS_NAME_ELEMENT = "IMSName";
	/**
	 * The IMS port and the DB2 port both map to the same "PortNumber" child, so getPortNumber and
	 * getDB2PortNumber read one value, and setPortNumber and setDB2PortNumber overwrite each
	 * other.
	 */
	private static final String XML_IMS_PORT_NBR_ELEMENT = "PortNumber";
	private static final String XML_IMS_DSTORE_NAME_ELEMENT = "DataStoreName";
	private static final String XML_DB2_STOREDPROCNAME_ELEMENT = "StoredProcName";
	private static final String XML_DB2_HOSTNAME_ELEMENT = "HostName";
	private static final String XML_DB2_LOCATIONNAME_ELEMENT = "LocationName";
	private static final String XML_DB2_PORTNUMBER_ELEMENT = "PortNumber";
	private static final String XML_DB2_DATASOURCEJNDI_ELEMENT = "DataSourceJNDI";
	private static final String XML_CONNECTIONFACTORY_JNDI_ELEMENT = "ConnectionFactoryJNDI";
	
	

	/** Constructor of the DocCfgConnectionObject class.
	 * The parent object is mandatory
	 * @param pParent - The parent object
	 */
	public DocCfgConnectionObject(DocXMLObject pParent){
		// Registers this object under the element name "Connection" below the given parent.
		super("Connection", pParent);
		DocTracer.getInstance().traceConstructor(this);
	}

	public String getCICSServer() {
		return DocXMLObject.getElementFromChild(this, XML_CICSSERVER_TAG);
	}
	public String getConnectionFactoryJNDI(){
		return DocXMLObject.getElementFromChild(this, XML_CONNECTIONFACTORY_JNDI_ELEMENT);
		
	}
	public String getDB2DataSourceJNDI(){
		return DocXMLObject.getElementFromChild(this, XML_DB2_DATASOURCEJNDI_ELEMENT);
		
	}
	public String getDB2HostName(){
		return DocXMLObject.getElementFromChild(this, XML_DB2_HOSTNAME_ELEMENT);
		
	}
	public String getDB2LocationName(){
		return DocXMLObject.getElementFromChild(this, XML_DB2_LOCATIONNAME_ELEMENT);
		
	}
	/**
	 * Returns the parsed port, or -1 both when the element is absent and when its text is not an
	 * integer; callers must test for -1 rather than 0.
	 */
	public int getDB2PortNumber(){
		int port = 0;
		String vPort = DocXMLObject.getElementFromChild(this, XML_DB2_PORTNUMBER_ELEMENT); 
		if (vPort != null) {
			try {
				// The Integer constructor does not trim, so text such as " 50000" or "50000 "
				// throws and yields -1, while "50000" yields 50000.
				port = new Integer(vPort).intValue();
			} catch (Exception e) {
				DocTracer.getInstance().traceUser(this,
						"Error: getDB2PortNumber(): DB2 Port Number is not numeric in the configuration file ==> set error value");
				port =  -1;
			}
		} else { // value is not set
			DocTracer.getInstance().traceUser(this,
					"Error: getPortNumber(): DB2 Port Number was not found in the configuration file ==> set error value");
			port = -1;
		}
		
		return port;
	}
	public String getDB2StoredProcName(){
		return DocXMLObject.getElementFromChild(this, XML_DB2_STOREDPROCNAME_ELEMENT);
		
	}

	public String getDataStoreName() {
		return DocXMLObject.getElementFromChild(this, XML_IMS_DSTORE_NAME_ELEMENT);
	}

	public String getIMSName() {
		return DocXMLObject.getElementFromChild(this, XML_IMS_IMS_NAME_ELEMENT);
	}

	public String getOutputQueue() {
		return DocXMLObject.getElementFromChild(this, XML_OUTPUTQUEUE_TAG);
	}

	/**
	 * Unlike most getters here, blank or whitespace-only text is reported as null, so callers see
	 * "   " and a missing element the same way.
	 */
	public String getHostQueueManager() {
		String vHostQMgr = DocXMLObject.getElementFromChild(this, XML_HOSTQMGR_ELEMENT);
		if (vHostQMgr != null) {
			if(vHostQMgr.trim().length()==0)
				vHostQMgr=null;
		}
		return vHostQMgr;
	}

	/**
	 * Applies the same blank-to-null rule as getHostQueueManager.
	 */
	public String getHostReplyQueue() {
		String vHostReplyQ = DocXMLObject.getElementFromChild(this, XML_HOSTREPLYQUEUE_ELEMENT);
		if (vHostReplyQ != null) {
			if(vHostReplyQ.trim().length()==0)
				vHostReplyQ=null;
		}
		return vHostReplyQ;
	}
	
	public String getInputQueue() {
		return DocXMLObject.getElementFromChild(this, XML_IN_QUEUE_ELEMENT);
	}

	public String getManager() {
		return DocXMLObject.getElementFromChild(this, XML_QMGR_ELEMENT);
	}

	/**
	 * The configured value is in seconds and the result is in milliseconds: "30" gives 30000,
	 * while a missing element or "abc" gives the default 120, returned as 120000.
	 */
	public long getMQWaitInt() {
		long waitInt = 120;

		String vWaitInt = DocXMLObject.getElementFromChild(this, XML_MQ_WAIT_INT_ELEMENT); 
		if (vWaitInt != null) {
			try {
				// The text is parsed as an int before widening, so a value too large for an int
				// throws and falls back to the default rather than being read as a long.
				waitInt = new Integer(vWaitInt).intValue();
			} catch (Exception e) {
				DocTracer.getInstance().traceUser(this,
						"Error: getMQWaitInt(): Wait Intervall value is not numeric in the configuration file ==> set default value");
				waitInt = 120;
			}
		}

		// Multiplication happens in long, so even the largest int times 1000 does not overflow.
		return (waitInt * 1000);
	}

	public String getPassword() {
		return DocXMLObject.getElementFromChild(this, XML_PASSWORD_ELEMENT);
	}

	/**
	 * Same contract as getDB2PortNumber, reading the shared "PortNumber" child: missing or
	 * non-numeric text gives -1.
	 */
	public int getPortNumber() {
		int port = 0;
		String vPort = DocXMLObject.getElementFromChild(this, XML_IMS_PORT_NBR_ELEMENT); 
		if (vPort != null) {
			try {
				port = new Integer(vPort).intValue();
			} catch (Exception e) {
				DocTracer.getInstance().traceUser(this,
						"Error: getPortNumber(): IMS Port Number is not numeric in the configuration file ==> set error value");
				port =  -1;
			}
		} else { // value is not set
			DocTracer.getInstance().traceUser(this,
					"Error: getPortNumber(): IMS Port Number was not found in the configuration file ==> set error value");
			port = -1;
		}
		
		return port;
	}

	public String getProgram() {
		return DocXMLObject.getElementFromChild(this, XML_PROGRAM_TAG);
	}

	public String getURL() {
		return DocXMLObject.getElementFromChild(this, XML_URL_TAG);
	}

	public String getUserId() {
		return DocXMLObject.getElementFromChild(this, XML_USERID_ELEMENT);
	}

	public String getXCode() {
		return DocXMLObject.getElementFromChild(this, XML_XCODE_ELEMENT);
	}
	public String getXCodePrefix() {
		return DocXMLObject.getElementFromChild(this, XML_XCODEPREFIX_ELEMENT);
	}

	/** Gets the attribute type of the connection element
	 * @return - type of the connection
	 */
	public String getType() {
		// Returns the raw attribute text; no default is applied when it is absent.
		return getAttributeValue(XML_CONNECTION_TYPE);
	}


	/** Is the connection configuration used for converzational conversation ?
	 * @return - true if in converzational mode
	 */
	public boolean isConversational() {
		// Only the exact string "Y" counts as conversational; "y", "N", an empty value or a
		// missing attribute all give false.
		boolean bConversational = false;

		String vValue = getAttributeValue(XML_CONNECTION_CONVERSATIONAL);
		if ( (vValue != null ) && (vValue.equals ("Y") ) ){
			bConversational = true;
		}

		return bConversational;
	}

	/**
	 * The plain setters pass the value through unchanged, with no null or blank check; any
	 * normalisation happens only in the matching getters.
	 */
	public void setCICSServer(String pCICSServer) {
		DocXMLObject.setElementToChild(this, XML_CICSSERVER_TAG, pCICSServer);
	}
	
	public void setConnectionFactoryJNDI(String pConnectionFactoryJNDIName){
		DocXMLObject.setElementToChild(this, XML_CONNECTIONFACTORY_JNDI_ELEMENT, pConnectionFactoryJNDIName);
		
	}

	/**
	 * Always writes an explicit "Y" or "N", so after this call isConversational reflects the
	 * boolean exactly.
	 */
	public void setConversational(boolean pConvLevel) {
		String vValue = "N";
		if (pConvLevel){
			vValue = "Y";
		}
		setAttribute(XML_CONNECTION_CONVERSATIONAL,vValue, true);
	}

	public void setDataStoreName(String pDataStoreName) {
		DocXMLObject.setElementToChild(this, XML_IMS_DSTORE_NAME_ELEMENT, pDataStoreName);
	}

	public void setDB2DataSourceJNDI(String pDSJNDIName){
		DocXMLObject.setElementToChild(this, XML_DB2_DATASOURCEJNDI_ELEMENT, pDSJNDIName);
		
	}
	
	public void setDB2StoredProcName(String pStoredProcName){
		
		DocXMLObject.setElementToChild(this, XML_DB2_STOREDPROCNAME_ELEMENT, pStoredProcName);
		
	}
	public void setDB2HostName(String pHostName){
		
		DocXMLObject.setElementToChild(this, XML_DB2_HOSTNAME_ELEMENT, pHostName);
		
	}
	public void setDB2LocationName(String pLocationName){
		
		DocXMLObject.setElementToChild(this, XML_DB2_LOCATIONNAME_ELEMENT, pLocationName);
		
	}
	/**
	 * Negative ports are ignored and leave any stored value untouched; 0 is stored as "0" and is
	 * then read back as 0, not -1.
	 */
	public void setDB2PortNumber(int pPort){
		
		if (pPort > -1) {
			try {
				DocXMLObject.setElementToChild(this, XML_DB2_PORTNUMBER_ELEMENT, new Integer(pPort).toString());
			} catch (Exception e) {
				// already checked doesn't occur
			}
		}
		
	}

	public void setIMSName(String pIMSName) {
		DocXMLObject.setElementToChild(this, XML_IMS_IMS_NAME_ELEMENT, pIMSName);
	}
	
	public void setHostQueueManager(String pHostQMgr) {
		DocXMLObject.setElementToChild(this, XML_HOSTQMGR_ELEMENT, pHostQMgr);
	}

	public void setHostReplyQueue(String pHostReplyQ) {
		DocXMLObject.setElementToChild(this, XML_HOSTREPLYQUEUE_ELEMENT, pHostReplyQ);
	}

	public void setInputQueue(String pInputQueue) {
		DocXMLObject.setElementToChild(this, XML_IN_QUEUE_ELEMENT, pInputQueue);
	}

	public void setOutputQueue(String pOutputQueue) {
		DocXMLObject.setElementToChild(this, XML_OUTPUTQUEUE_TAG, pOutputQueue);
	}

	public void setManager(String pManager) {
		DocXMLObject.setElementToChild(this, XML_QMGR_ELEMENT, pManager);
	}

	/**
	 * Stores the value as given, in seconds, without converting it: after setMQWaitInt(30),
	 * getMQWaitInt() returns 30000. Negative values are ignored.
	 */
	public void setMQWaitInt(long pMQWaitInt) {

		if (pMQWaitInt > -1) {
			try {
				DocXMLObject.setElementToChild(this, XML_MQ_WAIT_INT_ELEMENT, new Long(pMQWaitInt).toString());
			} catch (Exception e) {
				// already checked doesn't occur
			}
		}
	}

	public void setPassword(String pPassword) {
		DocXMLObject.setElementToChild(this, XML_PASSWORD_ELEMENT, pPassword);
	}

	/**
	 * Writes the same "PortNumber" child as setDB2PortNumber, skipping negative values.
	 */
	public void setPortNumber(int pPort) {

		if (pPort > -1) {
			try {
				DocXMLObject.setElementToChild(this, XML_IMS_PORT_NBR_ELEMENT, new Integer(pPort).toString());
			} catch (Exception e) {
				// already checked doesn't occur
			}
		}
	}

	public void setProgram(String pProgram) {
		DocXMLObject.setElementToChild(this, XML_PROGRAM_TAG, pProgram);
	}

	public void setURL(String pURL) {
		DocXMLObject.setElementToChild(this, XML_URL_TAG, pURL);
	}

	public void setUserId(String pUserId) {
		DocXMLObject.setElementToChild(this, XML_USERID_ELEMENT, pUserId);
	}

	public void setXCode(String pXCode) {
		DocXMLObject.setElementToChild(this, XML_XCODE_ELEMENT, pXCode);
	}

	public void setXCodePrefix(String pXCodePrefix) {
		DocXMLObject.setElementToChild(this, XML_XCODEPREFIX_ELEMENT, pXCodePrefix);
	}

	public void setType(String pType) {
		// Writes the type attribute; getType returns this text unchanged.
		setAttribute(XML_CONNECTION_TYPE,pType, true);
	}
	

	// Get the variables handler
	public AnyVariables getVarHandler() {
		// Holds no per-connection state; it returns whatever AnyVariables.getInstance() supplies
		// on each call.
		AnyVariables vHandler = AnyVariables.getInstance();
		return (vHandler);
	}

}
