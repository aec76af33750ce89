package com.ibm.doc.proxy;

import com.ibm.connector2.cics.ECIConnectionFactory;
import com.ibm.connector2.ims.ico.IMSConnectionFactory;
import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.DocHnpFile;
import com.ibm.doc.base.DocInvalidXMLDocException;
import com.ibm.doc.base.ISecurityInterface;
import com.ibm.doc.base.NLSResourcePool;
import com.ibm.doc.commons.config.DocCfgConnectionObject;
import com.ibm.doc.commons.config.DocCfgHostObject;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.config.DocNetworkConfigObject;
import com.ibm.doc.commons.incidents.AbstractIncident;
import com.ibm.doc.commons.incidents.BaseIncident;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.mainframe.structures.DocHostParmObject;
import com.ibm.doc.mainframe.structures.DocSIB3Struc;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.jms.Queue;
import javax.jms.QueueConnectionFactory;
import javax.sql.DataSource;

public final class DocASFProxy extends DocASFProxyBase 
{
	//----------------------------
	// Exception handling is done by one centralized object.
	//----------------------------
	
	private static AbstractIncident incident =
		BaseIncident.getInstance(DocASFProxy.class);	
	//--------------------------
	// Define the backend types that are possible for this proxy
	//--------------------------

	private static final String TYPE_IMSMQ = "IMSMQ";
	private static final String TYPE_CICS = "CICS";
	private static final String TYPE_IMS = "IMS";
	private static final String TYPE_CICSMQ = "CICSMQ";

	//--------------------------
	// Names of all Operating Systems that are recognized
	//--------------------------

	private static final String OS_WINDOWS = "Win";
	private static final String OS_AIX_SYSTEM = "AIX";

	//-----------------------------
	// Suffixes of the transaction code
	//-----------------------------

	private static final String TRAN_SUFFIX_NORMAL = "E";
	private static final String TRAN_SUFFIX_QUICKPREVIEW = "Q";
	private static final String TRAN_SUFFIX_PREVIEW = "V";

	//---------------------------
	// A connection object that is used in the proxy and performs
	// the technology specific communications with the backend.
	//---------------------------

	private DocASFProxyConnection mConnection = null;

	//----------------------------------
	// Nickname of the requested host backend
	//----------------------------------

	private String mNickname;

	//----------------------------------
	// Connection type of this proxy instance
	//----------------------------------

	private int mConnectionType;

	//--------------------------
	// All variables which are mostly used to create the
	// various SIB's
	//--------------------------

	private String mXMLData;
	private String mSaveName;
	private String mSaveOwner;
	private String mProgramName;
	private String mSaveSubject;
	private String mSave2DB;
	private boolean mDestroyLRR;
	private boolean mReplace = false;
	private boolean mUseSessionUserID = false;
	private boolean mSIB3 = false;

	//--------------------------
	// Following variables are used in conjuction with CICS
	// connections to the backend.
	//--------------------------

	private String mCICSURLName;
	private String mCICSServer;
	private String mCICSProgramName;

	//--------------------------
	// Following variables are used in conjuction with MQSeries
	// connections to an IMS backend.
	//--------------------------
	private String mIMSQMName;
	private String mSInputIMSQName;
	private String mSOutputIMSQName;
	private long mMQWaitIMSInt;
	private String mIMSHostQMName;
	private String mIMSHostReplyQueue;

	//--------------------------
	// Following variables are used in conjuction with direct connections
	// to an IMS backend.
	//--------------------------

	private String mIMSName;
	private int    mIMSPortNumber;
	private String mIMSDataStoreName;

	//--------------------------------------------------------------
	// Following variables are used in conjuction with MQSeries
	// connections to an CICS backend.
	//--------------------------------------------------------------

	private boolean museClientID = false;
	private String mCICSQMName;
	private String mSInputCICSQName;
	private String mSOutputCICSQName;
	private long mMQWaitCICSInt;
	private String mCICSHostQMName;
	private String mCICSHostReplyQueue;

	/** 
	* Creates an instance of the DocASFProxy.
	* The proxy is able to use the properties set in the 
	* configuration to connect, run a transaction 
	* and disconnect the session.
	* 
	* @param  nickname The nickname of the host to be used.
	* @throws DocASFNoProxyParmsException
	* @throws DocASFNoConnectionException
	*/

	public DocASFProxy(String nickname)
	throws	DocASFNoProxyParmsException,
	DocASFNoConnectionException
	{

		DocNetworkConfigObject.getInstance();
	
		// Declare local variables.

		StringBuffer osName = new StringBuffer();
		String programName = null;
		AbstractRuntimeContext rtc = (AbstractRuntimeContext)AbstractRuntimeContext.getInstance();
		
		// A program without a runtime context (no server application) uses the network configuration itself.
		boolean useWasFeatures = (rtc != null) && rtc.isUseWasFeatures();
		boolean useOldNetworkCfg = (rtc != null) && rtc.isUseOldNetworkCfg();
		
		if (useWasFeatures && !useOldNetworkCfg)
		{
			DataSource ds = null;
			
	    DB2ConnectionFactory cDB2 = DB2ConnectionFactory.getInstance();
	  	IMSConnections cIMS = IMSConnections.getInstance();
	  	IMSConnectionFactory ifactory = null;
	  	CICSConnections cCICS = CICSConnections.getInstance();
			ECIConnectionFactory cfactory = null;
			
			MQIMSConnections cMQIMS = MQIMSConnections.getInstance();
			QueueConnectionFactory mqFactory = null;
			Queue mqQueueReceive = null;
			Queue mqQueueSend = null;
			
			MQCICSConnections cMQCICS = MQCICSConnections.getInstance();

			QueueConnectionFactory mqcFactory = null;
			Queue mqcQueueReceive = null;
			Queue mqcQueueSend = null;
			
			// Reset the connection type.

			mConnectionType = 0;			
			setNickname(nickname);
	    
	    // Check connection availability
	    
			if (cDB2.isDB2Connection(nickname))
			{
				DocTracer.getInstance().traceUser(this, "Nickname " + nickname + " is DB2 !");
				ds = cDB2.getDataSource(nickname);
				if (ds == null)
				{
					throw (new DocASFNoConnectionException("No DB2 data source for nickname " + nickname + " available !!"));
				}
				DocTracer.getInstance().traceUser(this, "DB2 Data Source for nickname " + nickname + " is available !");
				mConnectionType = 4;  // DB2
			}
			
	    else if (cIMS.isIMSConnection(nickname))
	    {
	      DocTracer.getInstance().traceUser(this, "Nickname " + nickname + " is IMS !");
	      ifactory = cIMS.getConnectionFactory(nickname);
	      
	      if (ifactory == null)
	      {
	        throw (new DocASFNoConnectionException("No IMS connection factory for nickname " + nickname + " available !!"));
	      }
	      DocTracer.getInstance().traceUser(this, "IMS connection factory for nickname " + nickname + " is available !");
	      
	      String tranCode = cIMS.getXCode(nickname);
				setTranCode(tranCode);
				setTranCodeLen((short) tranCode.length());
				setswitchTranCode(cIMS.isSwitchXCode(nickname));
				setConversational(cIMS.isConv(nickname));
				setClientUserID(cIMS.isClientUID(nickname));
				mConnectionType = 2; // IMS
			}
			else if (cCICS.isCICSConnection(nickname))
			{
				DocTracer.getInstance().traceUser(this, "Nickname " + nickname + " is CICS !");
				cfactory = cCICS.getConnectionFactory(nickname);
				if (cfactory == null)
				{
					throw (new DocASFNoConnectionException("No CICS connection factory for nickname " + nickname + " available !!"));
				}
				DocTracer.getInstance().traceUser(this, "CICS connection factory for nickname " + nickname + " is available !");
				setProgramName(cCICS.getProgName(nickname));
				mConnectionType = 1; // CICS
			}
	    else if (cMQIMS.isMQIMSConnection(nickname))
	    {
	      DocTracer.getInstance().traceUser(this, "Nickname " + nickname + " is MQ IMS !");
	      
	      mqFactory = cMQIMS.getConnectionFactory(nickname);
	      mqQueueReceive = cMQIMS.getInputQueue(nickname);
	      mqQueueSend = cMQIMS.getOutputQueue(nickname);
    		
	      if (mqFactory == null || mqQueueReceive == null || mqQueueSend == null)
	      {
	        throw (new DocASFNoConnectionException("No queue connection factory or input/output queue for nickname " + nickname + " available !!"));
	      }
				DocTracer.getInstance().traceUser(this, "Queue connection factory and input/output queue for nickname " + nickname + " is available !");
				
				String tranCode = cMQIMS.getXCode(nickname);
				setTranCode(tranCode);
				setTranCodeLen((short) tranCode.length());
				setswitchTranCode(cMQIMS.isSwitchXCode(nickname));
				setConversational(cMQIMS.isConv(nickname));
	      mMQWaitIMSInt = cMQIMS.getMQWaitInt(nickname);
	      setHostpw("        ");
	      setHostuid("        ");
	      mUseSessionUserID = true;

	      mConnectionType = 0; // IMSMQ
	    }
	    else if (cMQCICS.isMQCICSConnection(nickname))
	    {
	      DocTracer.getInstance().traceUser(this, "Nickname " + nickname + " is MQ CICS !");
	      mqcFactory = cMQCICS.getConnectionFactory(nickname);
	      mqcQueueReceive = cMQCICS.getInputQueue(nickname);
	      mqcQueueSend = cMQCICS.getOutputQueue(nickname);
	    		
	      if (mqcFactory == null || mqcQueueReceive == null || mqcQueueSend == null)
	      {
	        throw (new DocASFNoConnectionException("No queue connection factory or input/output queue for nickname " + nickname + " available !!"));
	      }
				DocTracer.getInstance().traceUser(this, "Queue connection factory and input/output queue for nickname " + nickname + " is available !");
	      mCICSProgramName = cMQCICS.getProgramName(nickname);
	      mMQWaitCICSInt = cMQCICS.getMQWaitInt(nickname);
	      setHostpw("        ");
	      setHostuid("        ");
	      mUseSessionUserID = true;	

	      mConnectionType = 3; // CICSMQ
	    }
	    else
	    {
	      throw (new DocASFNoConnectionException("The specified " + nickname + " is not valid !!"));
	    }	  
	    
			// Assign to the current terminal. 
			setBrowserSignon(1);
			
			// Set to blank SPAData to scratch any former values.
			setSPAData("                    ");

			// Leave the LCF(a bit, that tells, that the current user has not yet been logged off).	
			setLeaveLCF("0");
			
			// Sets the admin feature to no administrator by default.

			setAdminComp("0");
	
			// Assign the default host code page.
			setHostCodepage("0500");

			// Scratch the XMLData, where the LRR data is stored in.
			
			mXMLData = null;
			setNoXMLData(false);
			mUseSessionUserID = DocNetworkConfigObject.getInstance().isUseSessionUserId();

			// Create the concrete connection object.
			
			switch (mConnectionType)
			{
				case 1: // CICS
				{
					programName = cCICS.getProgName(nickname);
					mConnection = new DocASFProxyConnectionCICS(cfactory, programName);
					break;
				}
				case 3: // CICSMQ
				{
					mConnection = new DocASFProxyConnectionCICSMQJNDI(
							mqcFactory, mqcQueueReceive, mqcQueueSend,
							mCICSProgramName, mMQWaitCICSInt);
					break;
				}
				case 2: // IMS
				{
					mConnection = new DocASFProxyConnectionIMSJ2C(ifactory);
					break;
				}
				case 0: // IMSMQ
				{
					mConnection = new DocASFProxyConnectionIMSMQJNDI(
							mqFactory, mqQueueReceive, mqQueueSend,
							mMQWaitIMSInt);
					break;
				}
				
				case 4 : // DB2
				{
          String procName = cDB2.getDB2ProcName(nickname);
					mConnection = new DocASFProxyConnectionDB2(ds, procName);
					break;
				}
			}
	
			// Try to determine the Operating System.
			osName.append(System.getProperty("os.name"));

			// Windows is 0, AIX is 2, every other system is treated as UNIX (1).
			if (osName.toString().substring(0,3).equals(OS_WINDOWS))
			{
				setOS(0);
			}
			else
			{
				if (osName.toString().substring(0,3).equals(OS_AIX_SYSTEM))
				{
					setOS(2);
				}
				else
				{
					setOS(1);
				}
			}

			// Trace the creation of this instance of the DocASFProxy.
			DocTracer.getInstance().traceConstructor(this);
	    
		}
		else // Use Old Network Class
		{
			setNickname(nickname);
			
	    // The Proxy will handle the native connections by itself.
	    handleNativeConnections();
		}
		
	}


	//----------------------------------------------------
	//	Private methods
	//	---------------
	//----------------------------------------------------


	/**
	* Does the handling to run a specific transaction and collect all back end information.
	*/
	private void ASFSendReceive(DocASFData SIB)
	throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFTimeOutException
	{
		DocSIB3Struc sibStruc = null;

		sibStruc = new DocSIB3Struc(true);
		sibStruc.setInstance(SIB.getDocASFHostData());
		
		// Process the host parameters
		handleHostParameters(sibStruc);

		// Determine the connection type and write a specific log message.
		// 0 = IMSMQ
		
	  if( mConnectionType == 0 )
		{
			DocTracer.getInstance().traceUser( this, "IMS MQ Request: " + SIB.getDocASFRequestType() );
		}
		// 1 = CICS
		if( mConnectionType == 1 )
		{
			DocTracer.getInstance().traceUser( this, "CICS Request: " + SIB.getDocASFRequestType() );
		}
		
		// 2 = IMS
		if( mConnectionType == 2 )
		{
			DocTracer.getInstance().traceUser( this, "IMS Request: " + SIB.getDocASFRequestType() );
		}
	
		// 3 = MQCICS
		if( mConnectionType == 3 )
		{
			DocTracer.getInstance().traceUser( this, "CICS MQ Request: " + SIB.getDocASFRequestType() );
		}
	
	
		// Initialize the Data storage member variables in the concrete connection.
	
		setMemberVars();

		// Do the exchange of the SIB's and fill the return data etc. Also an exception may be thrown
		// if something is not working as expected.
	
		try
		{ 
			mConnection.ASFSendReceive(sibStruc);
			getMemberVars();
		}
		catch (DocASFBadHostRCException bhrc )
		{
			getMemberVars();	
			throw (bhrc);
		}
		
	} // ASFSendReceive

	/**
	* Takes care of the communication with the backend.
	*/
	private void converse( int requestType )
	throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		DocASFData SIB = new DocASFData();
		
	 	if( mSIB3 )
		{
			// The SIB3 structure serves this one request, also when it ends in an exception.
			mSIB3 = false;
			SIB.setDocASFRequestType( requestType );
			SIB.setDocASFConnectionType( mConnectionType );
			SIB.setSIB3(getSIB3());
	 		ASFSendReceive( SIB );
			mXMLData = null;
			return;
		}
		
		switch( requestType )
		{
			case 1 :
					SIB.setDocASFRequestType( requestType );
					SIB.setDocASFConnectionType( mConnectionType );
	
					SIB.setDocASFData( getSignonuid(),
						getSignonpw(),
						getTerminalID(),
						getRecordID(),
						getRecordID1(),
						getLanguage(),
						getBrowserSignon(),
						getSPAData(),
						mXMLData,
						mSaveName,
						mSaveOwner,
						mSaveSubject,
						mReplace,
						mSave2DB,
						mDestroyLRR,
						getHostCodepage(),
						getPrinterType(),
						getRPrinter(),
						getNoOfCopiesString(),
						isNoXMLData(),
						mProgramName );

						ASFSendReceive( SIB );
						mXMLData = null;
				break;
			case 41:
				  SIB.setDocASFRequestType( requestType );
				  SIB.setDocASFConnectionType( mConnectionType );
	
				  SIB.setDocASFData( getSignonuid(),
					  getSignonpw(),
					  getTerminalID(),
					  getRecordID(),
					  getRecordID1(),
					  getLanguage(),
					  getBrowserSignon(),
					  getSPAData(),
					  mXMLData,
					  mSaveName,
					  mSaveOwner,
					  mSaveSubject,
					  mReplace,
					  mSave2DB,
					  mDestroyLRR,
					  getHostCodepage(),
					  getPrinterType(),
					  getRPrinter(),
					  getNoOfCopiesString(),
					  isNoXMLData(),
					  mProgramName );
	
	
				  ASFSendReceive( SIB );
					mXMLData = null;
			  
			  break;
			  
			default :
					SIB.setDocASFRequestType( requestType );
					SIB.setDocASFConnectionType( mConnectionType );
	
					SIB.setDocASFData( getSignonuid(),
						getSignonpw(),
						getTerminalID(),
						getRecordID(),
						getRecordID1(),
						getLanguage(),
						getBrowserSignon(),
						getSPAData(),
						mXMLData,
						mSaveName,
						mSaveOwner,
						mSaveSubject,
						mReplace,
						mSave2DB,
						mDestroyLRR,
						getHostCodepage(),
						getPrinterType(),
						getRPrinter(),
						getNoOfCopiesString(),
						isNoXMLData(),
						mProgramName );

						ASFSendReceive( SIB );
						mXMLData = null;
			}
		} // converse

	//------------------------------
	// Public methods
	// --------------
	//------------------------------

	
	/**
	* Marks the document associated to the given recordID for deletion.
	*
	* @param  recordId the ID of the document to be deleted.
	* @param  save2DB define which OnDemand database this document is located at.
	* @param  language The language code.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public void destroyLRR(String recordId, String save2DB, String language)
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if (recordId == null || save2DB == null || language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}
		
		// Set the request and scratch the XML data 
		
		setRequest(14);
		mXMLData = null;
		setRecordID(recordId);
		setSave2DB(save2DB);
		setLanguage(language);
		converse(getRequest());
	
	  DocTracer.getInstance().traceUser( this, "destroyLRR for " + recordId );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());

	} // destroyLRR

	/**
	* Marks the document associated to the given recordID for deletion and returns the XML.
	*
	* @param  recordId1 the second record ID.
	* @param  recordId the ID of the document to be deleted.
	* @param  save2DB define which OnDemand database this document is located at.
	* @param  language The language code.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String destroyLRRgetXML(String recordId1, String recordId, String save2DB, String language)
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if (recordId1 == null || recordId == null || save2DB == null || language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}
		
		// Set the request and scratch the XML data 
		
		setRequest(42);
		mXMLData = null;
		setRecordID(recordId);
		setRecordID1(recordId1);
		setSave2DB(save2DB);
		setLanguage(language);
		converse(getRequest());
	
	  DocTracer.getInstance().traceUser( this, 
	    "destroyLRR and get XML for " + recordId1 );
		DocTracer.getInstance().traceUser( this, 
	    "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, 
	    "Message    : " + getHostMsg());
		DocTracer.getInstance().traceUser( this, 
	    "Return data: " + getReturnData());

		return getReturnData();

	} // destroyLRRgetXML

	/**
	* Returns updated LRR XML.
	*
	* @param  recordId the ID of the document that needs to be updated.
	* @param  xmlData containing the new LRR data.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String finishAll(String recordId, String xmlData, String language)
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if (recordId == null || xmlData == null || language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}
		
		// Set the request, the RecordID and send the new updated XML data 
		// back to the Backend
		
		setRequest(18);
		setRecordID(recordId);
		setXMLData(xmlData);
		setLanguage(language);
		converse(getRequest());
	  
	  DocTracer.getInstance().traceUser( this, "finsihAll for " + recordId );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
		DocTracer.getInstance().traceUser( this, "Leave LCF  : " + getLeaveLCF());
		DocTracer.getInstance().traceUser( this, "Return data: " + getReturnData());
		return getReturnData();
	
	} // finishAll

	/**
	* Returns updated LRR XML.
	*
	* @param  recordId the ID of the document that needs to be updated.
	* @param  xmlData containing the new LRR data.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String finishLRR(String recordId, String xmlData, String language)
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if ( recordId == null || language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}
	
		// Set the request, the RecordID and send the new updated XML data 
		// back to the Backend
	
		setRequest(11);
		setRecordID(recordId);
		setXMLData(xmlData);
		setLanguage(language);
		converse(getRequest());
	
		DocTracer.getInstance().traceUser( this, "finishLRR for " + recordId );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
		DocTracer.getInstance().traceUser( this, "Leave LCF  : " + getLeaveLCF());
		DocTracer.getInstance().traceUser( this, "Return data: " + getReturnData());

		return getReturnData();

	} // finishLRR

	/**
	* Exchange the updated Parameter data on the backend.
	*
	* @param  recordId the ID of the document that needs to be updated.
	* @param  xmlData containing the new Parameter data.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String finishParameters(String recordId, String xmlData, String language)
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if( recordId == null || language == null )
		{
			throw (new DocASFNoProxyParmsException());
		}
	
		// Set the request, the RecordID and send the new updated XML data 
		// back to the Backend

		setRequest(17);
		setRecordID(recordId);
		setXMLData(xmlData);
		setLanguage(language);
		converse(getRequest());
	
		DocTracer.getInstance().traceUser( this, "finishParameters for " + recordId );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
		DocTracer.getInstance().traceUser( this, "Leave LCF  : " + getLeaveLCF());
		DocTracer.getInstance().traceUser( this, "Return data: " + getReturnData());
	
		return getReturnData();
	
	} // finishParameters

	/**
	* Gets the ATD Processing information.
	*
	* @return The ATDProcessing Value.
	*/
	public int getATDProcessing()
	{
		return getATDProc();

	} // getATDProcessing

	/**
	* Gets the formatting for the advanced search parameter.
	*
	* @param  recordId the ID of the document that needs to be updated.
	* @param  language The language in 3 character ISO standard.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String getFormatting(String recordId, String language)
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if( recordId == null || language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}
		// Set the request and scratch the XML data before converse with the back end system.
	
		setRequest(22);
		mXMLData = null;
		setRecordID(recordId);
		setLanguage(language);
		converse(getRequest());
	
		DocTracer.getInstance().traceUser( this, "getFormatting for " + recordId );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
		DocTracer.getInstance().traceUser( this, "Return data: " + getReturnData());
	
		return getReturnData();

	} // getFormatting

	/**
	* Returns the host message.
	*
	* @return The host message.
	*/
	public String getHostMessage()
	{
		return getHostMsg();
	} // getHostMessage


	/**
	 * Returns new LRR Id
	 *
	 * @return The new LRR ID.
	 */
	public String getReturnLRRId()
	{
		return getRetLRRId();
	} // getReturnLRRId
	
	public String getReturnDBType()
	{
		return getRetDBType();
	}

	/**
	* Gets the button structure (BS).
	*
	* @return The button structure.
	*/
	public String getButtonSet()
	{
		return getHostBS();
	} // getButtonSet

	/**
	* Returns the host RC as an int value.
	*
	* @return The Host RC (Return Code).
	*/
	public int getHostRC()
	{
		return setLengthInt(getHostRCode());

	} // getHostRC

	/**
	* Returns the host data stream type (HDS).
	*
	* @return The host data stream type.
	*/
	public int getHostDataType()
	{
		return getPrinterDS();
	} // getHostDataType

	/**
	 * returns current sib2 from the connection
	 * @return the current SIB2
	 */
	public String getCurrentSIB2()
	{
		return getactualSIB2();
	} // getCurrentSIB2

	/**
	* Returns the connection type.
	*
	* @return The ConnectionType.
	*/
	public int getConnectionType()
	{
		return mConnectionType;
	} // getConnectionType

	/**
	* Returns the 2 character language code used in the JLog file in the LanguageID Value.
	*
	* @return The LanguageID,
	*/
	public String getLanguageID()
	{
		String LanguageID = "";
		LanguageID = getLanguage().toUpperCase();

		// In case, that the language has more than three characters, cut them to the desired length.
		if(LanguageID.length() > 3)
		{
			LanguageID = LanguageID.substring(0, 3);
		}
	
		if( getLanguage().equals("ENU") )
		{
			LanguageID = "EN";
		}
		if( getLanguage().equals("DEU") )
		{
			LanguageID = "DE";
		}
		if( getLanguage().equals("DAN") )
		{
			LanguageID = "DA";
		}
		if( getLanguage().equals("FRA") )
		{
			LanguageID = "FR";
		}
		if( getLanguage().equals("NLD") )
		{
			LanguageID = "NL";
		}
		if( getLanguage().equals("ESP") )
		{
			LanguageID = "ES";
		}
		return LanguageID;

	} // getLanguageID

	/**
	* Gets the preview data and writes it directly to the stream, thus saving 
	* memory and time.
	*
	* @param  recordId the ID of the LRR.
	* @param  xmlData Parameters needed to create the preview.
	* @param  previewFileName The name of the file the data should be written to.
	* @param  language 2 characters country/language code.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public void getLRRPreviewStream(String recordId, String xmlData, String previewFileName, String language)
	throws DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if ( recordId == null || previewFileName == null || language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}
		
		// Set the request, the RecordID,
		// and the previewFileName and send the request to the Backend.
	
		setRequest(23);
		setRecordID(recordId);
		setXMLData(xmlData);
		setPreviewFileName(previewFileName);
		setLanguage(language);
		if (getswitchTranCode())
		{
			setTranCode(getTranCode().substring(0, getTranCodeLen() -1) + TRAN_SUFFIX_PREVIEW);
		}
	
		converse(getRequest());
		if (getswitchTranCode())
		{
			setTranCode(getTranCode().substring(0, getTranCodeLen() -1) + TRAN_SUFFIX_NORMAL);
		}
	
		DocTracer.getInstance().traceUser( this, "getLRRPreviewStream: after Get LRR Preview for " + recordId );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
		DocTracer.getInstance().traceUser( this, "File Name  : " + previewFileName);
		return;

	} // getLRRPreviewStream

	/**
	* Gets the mail data and writes it directly to the stream, thus saving 
	* memory and time.
	*
	* @param  recordId the ID of the LRR.
	* @param  xmlData Parameters needed to create the mail.
	* @param  previewFileName The name of the file the data should be written to.
	* @param  language 2 characters country/language code.
	* @param  sib3 The SIB3 structure.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public void getMailBinStream(String recordId, String xmlData, String previewFileName, String language, com.ibm.doc.mainframe.structures.DocSIB3Struc sib3)
	throws DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if ( recordId == null || previewFileName == null || language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}
		
		// Set the request, the RecordID,
		// and the previewFileName and send the request to the Backend.

		setRecordID(recordId);
		setXMLData(xmlData);
		setPreviewFileName(previewFileName);
		setLanguage(language);

		setRequest(45);
		setMail(true);

		mSIB3 = true;
		setSIB3(sib3);
		if (mConnectionType == 2 ) 
	  {
	    sib3.setIMSConnect("1");
		}        
		sib3.setLang(getLanguage());

		converse(getRequest());


		DocTracer.getInstance().traceUser( this, "getMailBinStream: after Get LRR Mail for " + recordId );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
		DocTracer.getInstance().traceUser( this, "File Name  : " + previewFileName);
		setMail(false);
		mSIB3 = false;
		return;

	} // getMailBinStream


	/**
	* Gets the mail data.
	*
	* @param  recordId the ID of the LRR.
	* @param  xmlData Parameters needed to create the mail.
	* @param  language 2 characters country/language code.
	* @param  sib3 The SIB3 structure.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String getMailStream(String recordId, String xmlData, String language,
		com.ibm.doc.mainframe.structures.DocSIB3Struc sib3)
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if( recordId == null || language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}

		// Set the request, the RecordID and send the request the the Backend.

		setRecordID(recordId);
		setXMLData(xmlData);
		setLanguage(language);

		setRequest(44);
		setMail(true);

		mSIB3 = true;
		setSIB3(sib3);
		if (mConnectionType == 2 ) 
	  {
	    sib3.setIMSConnect("1");
	  }        
		sib3.setLang(getLanguage());

		converse(getRequest());

		DocTracer.getInstance().traceUser( this, "getMailStream: after Get LRR Mail for " + recordId );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
		DocTracer.getInstance().traceUser( this, "Return data: " + getReturnData());

		setMail(false);
		mSIB3 = false;
		return getReturnData();

		}  // getMailStream

	
	public void finishMail(String language, com.ibm.doc.mainframe.structures.DocSIB3Struc sib3)
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		
		if( language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}

		// Set the request and send the request the the Backend.

		setLanguage(language);

		setRequest(46);
		setMail(true);

		mSIB3 = true;
		setSIB3(sib3);
		if (mConnectionType == 2 ) 
	  {
	    sib3.setIMSConnect("1");
	  }        
		sib3.setLang(getLanguage());

		converse(getRequest());

		DocTracer.getInstance().traceUser( this, "finishMail: mail return code: " + sib3.getRequest() );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());

		setMail(false);
		mSIB3 = false;
		return;

	} // finishMail
	
	
	
	
	/**
	* Gets the preview data and writes it directly to the stream.
	*
	* @param  recordId the ID of the LRR.
	* @param  xmlData Parameters needed to create the preview.
	* @param  language 2 characters country/language.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String getLRRQuickPreviewStream(String recordId, String xmlData, String language)
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if ( recordId == null || language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}
	
		// Set the request, the RecordID and send the request to the Backend.
	
		setRequest(25);
		setRecordID(recordId);
		setXMLData(xmlData);
		setLanguage(language);
		if (getswitchTranCode())
		{
			setTranCode(getTranCode().substring(0, getTranCodeLen() -1) + TRAN_SUFFIX_QUICKPREVIEW);
		}
		converse(getRequest());
		if (getswitchTranCode())
		{
			setTranCode(getTranCode().substring(0, getTranCodeLen() -1) + TRAN_SUFFIX_NORMAL);
		}
	
	  DocTracer.getInstance().traceUser( this, "getLRRQuickPreviewStream: after Get Preview for " + recordId );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
	  DocTracer.getInstance().traceUser( this, "Return data: " + getReturnData());
		return getReturnData();

	} // getLRRQuickPreviewStream

	/**
	* Gets the LTD-List.
	*
	* @param  recordId the ID of the LRR.
	* @param  language 2 characters country/language.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String getLTDList(String recordId, String language)
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if( recordId == null || language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}

		setRequest(32);
		mXMLData = null;
		setRecordID(recordId);
		setLanguage(language);
		converse(getRequest());

	  DocTracer.getInstance().traceUser( this, "getLTDList: after Get LTD list for " + recordId );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
		DocTracer.getInstance().traceUser( this, "Return data: " + getReturnData());
		return getReturnData();

	} // getLTDList

	/**
	* Returns the current Nickname of the host.
	*
	* @return The nickname of the host.
	*/
	public String getNickname()
	{
		return mNickname;
	} // getNickname

	/**
	 * Copies the data of the connection into the member variables
	 *
	 */
  private void getMemberVars()
	{
		setBrowserSignon(mConnection.getBrowserSignon());
		setConversational(mConnection.isConversational());
		setClientUserID(mConnection.isClientUserID());
		setNoXMLData(mConnection.isNoXMLData());
		setHostMessage(mConnection.getHostMsg());
		setHostpw(mConnection.getHostpw());
		setHostRCode(mConnection.getHostRCode());
		setHostuid(mConnection.getHostuid());
		setLanguage(mConnection.getLanguage());
		setPreviewFileName(mConnection.getPreviewFileName());
		setRecordID(mConnection.getRecordID());
		setRequest(mConnection.getRequest());
		setReturnData(mConnection.getReturnData());
		setSignonpw(mConnection.getSignonpw());
		setSignonuid(mConnection.getSignonuid());
		setSPAData(mConnection.getSPAData());
		setLeaveLCF(mConnection.getLeaveLCF());
		setAdminComp(mConnection.getAdminComp());
		setTranCode(mConnection.getTranCode());
		setTranCodeLen(mConnection.getTranCodeLen());
		setOS(mConnection.getOS());
		setHostCodepage(mConnection.getHostCodepage());
		setTerminalID(mConnection.getTerminalID());
		setPrinterType(mConnection.getPrinterType());
		setRPrinter(mConnection.getRPrinter());
		setNoOfCopies(mConnection.getNoOfCopies());
		setRequestCont(mConnection.getRequestCont());
		setLRRUpdate(mConnection.getLRRUpdate());
		setCMLSupr(mConnection.getCMLSupr());
		setPrinterDS(mConnection.getPrinterDS());
		setATDProc(mConnection.getATDProc());
		setactualSIB2(mConnection.getactualSIB2());
		setMail(mConnection.getMail());
		setSignon(mConnection.isSignon());
		setswitchTranCode(mConnection.getswitchTranCode()); 
		setOffCorr(mConnection.getOffCorr());
		setActiveTransformName(mConnection.getActiveTransformName());
		setHostBS(mConnection.getHostBS());
		setHostUserComa(mConnection.getHostUserComa());
		setHostParms(mConnection.getHostParms());
		setRetLRRId(mConnection.getRetLRRId());
		setRetDBType(mConnection.getRetDBType());  
	} // getMemberVars

	/**
	* Gets the search parameter preview data and writes it directly to the stream, thus saving 
	* memory and time.
	*
	* @param  recordId the ID of the LRR.
	* @param  xmlData Parameters needed to create the preview.
	* @param  previewFileName The name of the file the data should be written to.
	* @param  language 2 characters country/language.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String getParameterPreviewStream(String recordId, String xmlData, String previewFileName, String language)
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if ( recordId == null || previewFileName == null || language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}

		setRequest(24);
		setRecordID(recordId);
		setXMLData(xmlData);
		setPreviewFileName(previewFileName);
		setLanguage(language);
		if (getswitchTranCode())
		{
			setTranCode(getTranCode().substring(0, getTranCodeLen() -1) + TRAN_SUFFIX_PREVIEW);
		}
		converse(getRequest());

		if (getswitchTranCode())
		{
			setTranCode(getTranCode().substring(0, getTranCodeLen() -1) + TRAN_SUFFIX_NORMAL);
		}
	
	  DocTracer.getInstance().traceUser( this, "getParameterPreviewStream: after Get Preview for " + recordId );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
	  DocTracer.getInstance().traceUser( this, "File Name  : " + previewFileName);
		return getReturnData();

	} // getParameterPreviewStream

	/**
	* Gets the search parameter preview data.
	*
	* @param  recordId the ID of the LRR.
	* @param  xmlData Parameters needed to create the preview.
	* @param  language 2 characters country/language.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String getParameterQuickPreviewStream(String recordId, String xmlData, String language)
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if( recordId == null || language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}

	
		setRequest(26);
		setRecordID(recordId);
		setXMLData(xmlData);
		setLanguage(language);
		if (getswitchTranCode())
		{
			setTranCode(getTranCode().substring(0, getTranCodeLen() -1) + TRAN_SUFFIX_QUICKPREVIEW);
		}
		converse(getRequest());
		if (getswitchTranCode())
		{
			setTranCode(getTranCode().substring(0, getTranCodeLen() -1) + TRAN_SUFFIX_NORMAL);
		}
	
	  DocTracer.getInstance().traceUser( this, "getParameterQuickPreviewStream: after Get Preview for " + recordId );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
	  DocTracer.getInstance().traceUser( this, "Return data: " + getReturnData());
		return getReturnData();

	} // getParameterQuickPreviewStream

	/**
	* Gets the SP-List.
	*
	* @param  xmlData Parameters needed to create the SP list.
	* @param  language 2 characters country/language.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String getSPList(String xmlData, String language)
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if( xmlData == null || language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}

		setRequest(20);
		setXMLData(xmlData);
		setLanguage(language);
		converse(getRequest());

	  DocTracer.getInstance().traceUser( this, "getSPList " );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
	  DocTracer.getInstance().traceUser( this, "Return data: " + getReturnData());
		return getReturnData();

	} // getSPList

	/**
	* Gets Optional Paragraphs Configuration.
	*
	* @param  language 2 characters country/language.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String processListOptParagraphs(String language)
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if (language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}
		setRequest(50);
	
		mXMLData = null;
		setLanguage(language);
		converse(getRequest());
			
		DocTracer.getInstance().traceUser( this, "processListOptParagraphs " );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
		DocTracer.getInstance().traceUser( this, "Return data: " + getReturnData());
		return getReturnData();
	} // List Optional Paragraphs Configuration

	/**
	* Gets Advanced Search Parameters for Cold Search.
	*
	* @param  language 2 characters country/language.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String getCmdSearchParameters(String language)
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException,	DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if (language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}
		setRequest(51);

		mXMLData = null;
		setLanguage(language);
		converse(getRequest());
			
		DocTracer.getInstance().traceUser( this, "getCmdSearchParameters " );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
  		DocTracer.getInstance().traceUser( this, "Return data: " + getReturnData());
		return getReturnData();
	} // Get Advanced Search Parameters for Cold Search

	/**
	* Gets the search parameters xml.
	*
	* @param  language 2 characters country/language.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String getSPSearchParameters(String language)
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException,	DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if (language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}
		setRequest(19);

		mXMLData = null;
		setLanguage(language);
		converse(getRequest());
			
		DocTracer.getInstance().traceUser( this, "getSPSearchParameters " );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
  		DocTracer.getInstance().traceUser( this, "Return data: " + getReturnData());
		return getReturnData();

	} // getSPSearchParameters

	/**
	* Gets the termination preview data and writes it directly to the stream, thus saving 
	* memory and time.
	*
	* @param  recordId the ID of the LRR.
	* @param  xmlData Parameters needed to create the preview.
	* @param  previewFileName The name of the file the data should be written to.
	* @param  language 2 characters country/language.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String getTerminationPreviewStream(
		String recordId,
		String xmlData,
		String previewFileName,
		String language,
		boolean isMail)
	throws	DocASFNoConnectionException, 
		DocASFInvalidSIBException,
		DocASFBadHostRCException,
		DocASFNoProxyParmsException, 
		DocASFTimeOutException
	{
		if( recordId == null || previewFileName == null || language == null )
		{
			throw (new DocASFNoProxyParmsException());
		}

		setRequest(35);
		setRecordID(recordId);
		setXMLData(xmlData);
		setPreviewFileName(previewFileName);
		setLanguage(language);
		if (getswitchTranCode())
		{
			setTranCode(getTranCode().substring(0, getTranCodeLen() -1) + TRAN_SUFFIX_PREVIEW);
		}
		converse(getRequest());
		if (getswitchTranCode())
		{
			setTranCode(getTranCode().substring(0, getTranCodeLen() -1) + TRAN_SUFFIX_NORMAL);
		}
	
	  DocTracer.getInstance().traceUser( this, "getTerminationPreviewStream: after Get Preview for " + recordId );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
		DocTracer.getInstance().traceUser( this, "File Name  : " + previewFileName);
	  DocTracer.getInstance().traceUser( this, "Return data: " + getReturnData());
		return getReturnData();

	} // getTerminationPreviewStream

	/**
	* Gets the termination quick preview data.
	*
	* @param  recordId the ID of the LRR.
	* @param  xmlData Parameters needed to create the preview.
	* @param  language 2 characters country/language.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String getTerminationQuickPreviewStream(String recordId, String xmlData, String language, boolean isMail)
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if( recordId == null || language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}


		setRequest(34);
		setRecordID(recordId);
		setXMLData(xmlData);
		setLanguage(language);
		if (getswitchTranCode())
		{
			setTranCode(getTranCode().substring(0, getTranCodeLen() -1) + TRAN_SUFFIX_QUICKPREVIEW);
		}
		converse(getRequest());
		if (getswitchTranCode())
		{
			setTranCode(getTranCode().substring(0, getTranCodeLen() -1) + TRAN_SUFFIX_NORMAL);
		}
	
	  DocTracer.getInstance().traceUser( this, "getTerminationQuickPreviewStream: after Get Preview for " + recordId );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
	  DocTracer.getInstance().traceUser( this, "Return data: " + getReturnData());
		return getReturnData();

	} // getTerminationQuickPreviewStream

	/**
	* Gets the new E1 LRR XML from the Help Key passed in.
	*
	* @param  hKey the ID of the backend system.
	* @param  language 2 characters country/language.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String getXMLFromHelpParameter(String hKey, String language)
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if ( hKey == null || language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}

		// Set the request and scratch the XML data before converse with the back end system.
	
		setRequest(27);
		mXMLData = null;
		setRecordID(hKey);
		setLanguage(language);
		converse(getRequest());
	
	  DocTracer.getInstance().traceUser( this, "getXMLFromHelpParameter: after GET HELP for " + hKey );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
	  DocTracer.getInstance().traceUser( this, "Return data: " + getReturnData());
	
		return getReturnData();
	
	} // getXMLFromHelpParameter

	/**
	* Gets the new E1 LRR XML from the GIL Key passed in.
	*
	* @param  hKey the ID of the backend system.
	* @param  language 2 characters country/language.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String getXMLStreamFromGILKey(String hKey, String language)
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if ( hKey == null || language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}

		setRequest(3);
		mXMLData = null;
		setRecordID(hKey);
		setLanguage(language);
		converse(getRequest());
	
	  DocTracer.getInstance().traceUser( this, "getXMLStreamFromGILKey: after GET GIL for " + hKey );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
	  DocTracer.getInstance().traceUser( this, "Return data: " + getReturnData());
	
		return getReturnData();

	}

	/**
	* Gets the new E1 LRR XML from the Help Key passed in.
	*
	* @param  hKey the ID of the backend system.
	* @param  language 2 characters country/language.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String getXMLStreamFromHelpKey(String hKey, String language)
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if ( hKey == null || language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}

		// Set the request and scratch the XML data before converse with the back end system.
	
		setRequest(9);
		mXMLData = null;
		setRecordID(hKey);
		setLanguage(language);
		converse(getRequest());
	
	  DocTracer.getInstance().traceUser( this, "getXMLStreamFromHelpKey: after GET HELP for " + hKey );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
	  DocTracer.getInstance().traceUser( this, "Return data: " + getReturnData());
	
		return getReturnData();
	
	} // getXMLStreamFromHelpKey

	/**
	* Gets the new E1 LRR XML from the LRR Key passed in.
	*
	* @param  lKey the ID of the document in the backend.
	* @param  xmlData The XML contained with the request.
	* @param  language 2 characters country/language.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String getXMLStreamFromLRRid(String lKey, String xmlData, String language)
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if ( lKey == null || xmlData == null || language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}

		setRequest(39);
		setRecordID(lKey);
		setXMLData(xmlData);
		setLanguage(language);
		converse(getRequest());

	  DocTracer.getInstance().traceUser( this, "getXMLStreamFromLRRid: after Get LRR for " + xmlData );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
	  DocTracer.getInstance().traceUser( this, "Return data: " + getReturnData());

		return getReturnData();

	} // getXMLStreamFromLRRid

	/**
	* Gets the new E1 LRR XML from the LRR Key passed in.
	*
	* @param  lKey the ID of the document in the backend.
	* @param  language 2 characters country/language.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String getXMLStreamFromLRRKey(String lKey, String language)
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if ( lKey == null || language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}

		// This method is called to retrieve the host defined LRR XML. After setting the
		// request type, the LRR XML data-member is scratched to enable the storage of such
		// data in it. After these basic settings the backend is called to collect the
		// request data.

		setRequest(7);
		mXMLData = null;
		setSaveName(lKey);
		setLanguage(language);
		converse(getRequest());

	  DocTracer.getInstance().traceUser( this, "getXMLStreamFromLRRKey: after Get LRR for " + lKey );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
	  DocTracer.getInstance().traceUser( this, "Return data: " + getReturnData());

		return getReturnData();

	} // getXMLStreamFromLRRKey

	/**
	* Gets the new E1 LRR XML from the LTD Key passed in.
	*
	* @param  tKey the LTD Key.
	* @param  language 2 characters country/language.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String getXMLStreamFromLTDKey(String tKey, String language)
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if ( tKey == null || language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}

		// This method processes the request to GET the LRR with the passed in LTD key from the back end system.
	
		setRequest(8);
		mXMLData = null;
		setRecordID(tKey);
		setLanguage(language);
		converse(getRequest());
	
	  DocTracer.getInstance().traceUser( this, "getXMLStreamFromLTDKey: after Get LRR from LTD for " + tKey );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
	  DocTracer.getInstance().traceUser( this, "Return data: " + getReturnData());
	
		return getReturnData();
	
	} // getXMLStreamFromLTDKey

	/**
	* Gets the new E1 LRR XML from the Process ATD Key passed in.
	*
	* @param  ptKey the ID of the Process ATD request.
	* @param  language 2 characters country/language.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String getXMLStreamFromProcessATD(String ptKey, String language)
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if ( ptKey == null || language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}

		// Call the back end system to process the passed in PROCESS ATD request.

		setRequest(6);
		mXMLData = null;
		setRecordID(ptKey);
		setLanguage(language);
		converse(getRequest());
	
	  DocTracer.getInstance().traceUser( this, "getXMLStreamFromProcessATD: after Process ATD for " + ptKey );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
	  DocTracer.getInstance().traceUser( this, "Return data: " + getReturnData());
	
		return getReturnData();
	
	} // getXMLStreamFromProcessATD
	
	/**
	* Gets the new E1 LRR XML from the Submit ATD Key passed in.
	*
	* @param  stKey the ID of the Submit ATD request.
	* @param  xmlData The XML data of the request.
	* @param  language 2 characters country/language.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String getXMLStreamFromSubmitATD(String stKey, String xmlData, String language)
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if (stKey == null || language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}

		// Call the back end system to process the passed in SUBMIT ATD request.
	
		setRequest(57);
		mXMLData = null;
		setRecordID(stKey);
		setXMLData(xmlData);
		setLanguage(language);
		converse(getRequest());
	
	  DocTracer.getInstance().traceUser(this, "getXMLStreamFromSubmitATD: after Submit ATD for " + stKey);
		DocTracer.getInstance().traceUser(this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser(this, "Message    : " + getHostMsg());
	  DocTracer.getInstance().traceUser(this, "Return data: " + getReturnData());
	
		return getReturnData();
	
	} // getXMLStreamFromSubmitATD

	/**
	* Gets the new E1 LRR XML from Process Ex1.
	*
	* @param  language 2 characters country/language.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String getXMLStreamFromProcessEx1(String language)
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if ( language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}

		// Call the back end system to process the passed in XPROCESS1 request.
	
		setRequest(30);
		mXMLData = null;
		setLanguage(language);
		converse(getRequest());
	
	  DocTracer.getInstance().traceUser( this, "getXMLStreamFromProcessEx1: after Process Ex1");
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
	  DocTracer.getInstance().traceUser( this, "Return data: " + getReturnData());
	
		return getReturnData();

	} // getXMLStreamFromProcessEx1


	/**
	* Gets the new E1 LRR XML from Process Ex2.
	*
	* @param  language 2 characters country/language.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String getXMLStreamFromProcessEx2(String language)
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if ( language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}

		// Call the back end system to process the passed in XPROCESS request.
	
		setRequest(31);
		mXMLData = null;
		setLanguage(language);
		converse(getRequest());
	
		DocTracer.getInstance().traceUser( this, "getXMLStreamFromProcessEx2: after Process Ex2");
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
	  DocTracer.getInstance().traceUser( this, "Return data: " + getReturnData());
	
		return getReturnData();
	
	} // getXMLStreamFromProcessEx2

	/**
	* Gets the properties from the backend.
	*
	* @param  xmlData The XML data stream to be used to retrieve the properties.
	* @param  language 2 characters country/language.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String getXMLStreamFromProperties(String xmlData, String language)
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if (xmlData == null || language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}
		// Set the request, the xmlData and send the request to the Backend.
		setRequest(13);
		setXMLData(xmlData);
		setLanguage(language);
		converse(getRequest());

	  DocTracer.getInstance().traceUser( this, "getXMLStreamFromProperties: Properties for " + xmlData );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
	  DocTracer.getInstance().traceUser( this, "Return data: " + getReturnData());
		return getReturnData();

	} // getXMLStreamFromProperties

	/**
	* Returns boolean value if the user has "Administrator" Capabilities or not. 
	*
	* @return true, if AdminComp has a single byte value of one, else false.
	*/
	public boolean hasAdminComp()
	{
		if (setLengthInt(getAdminComp()) == 1)
		{
			return true;
	    }
		return false;

	} // hasAdminComp

	/**
	* Immediate print by user.
	*
	* @param  recordID The id of the doc to be printed.
	* @param  xmlData The xml data stream.
	* @param  rprinterType The printer type of the recipient.
	* @param  rPrinter The printer of the recipient.
	* @param  no_of_copies The number of copies.
	* @param  language 2 characters country/language.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String immediatePrint(
		String recordID,
		String xmlData,
		String rprinterType,
		String rPrinter,
		int no_of_copies,
		String language )
	throws	DocASFNoConnectionException,
		DocASFInvalidSIBException,
		DocASFBadHostRCException,
		DocASFNoProxyParmsException, 
		DocASFTimeOutException
	{
		if (recordID == null || language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}

		setRequest(36);
		setRecordID( recordID );
		setXMLData( xmlData );
		setPrinterType( rprinterType );
		setRPrinter( rPrinter );
		setNoOfCopies( no_of_copies );
		setLanguage( language );

		converse( getRequest() );

	  DocTracer.getInstance().traceUser( this, "saveTermination for " + recordID );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
	  DocTracer.getInstance().traceUser( this, "Return data: " + getReturnData());

		return getReturnData();

	} // immediatePrint
	
	/**
	* Returns boolean value depending on the processing of the Host Server.
	*
	* @return true, if CMLSupr has single byte value of one, else false.
	*/
	public boolean isCMLSupr()
	{
		if (setLengthInt(getCMLSupr()) == 1)
		{
			return true;
		}
		return false;

	} // isCMLSupr

	/**
	* Defines if the Line Offset Detector has recognized that the Input line is corrupted.
	*
	* @return true, if the Offset of the input lines are bad, else false.
	*/
	public boolean isOffsetCorrupted()
	{
		DocTracer.getInstance().traceUser( this, "Proxy Offset Corrupted is: " + getOffCorr() );
		return getOffCorr();
	} // isOffsetCorrupted

	public void setOffsetCorrupted(boolean toggle)
	{
		setOffCorr(toggle);
	} 
	
	/**
	* Returns the busy state of the proxy.
	*
	* @return true, if the proxy is busy.
	*/
	public boolean isBusy()
	{
		return getBusy();
	} // isBusy


	/**
	* Logs the user on with the data of a SIB3 structure.
	*
	* @param  signonUid The userID to sign on.
	* @param  signonPw The password for the given userID.
	* @param  nickname The nickname of the host to be used.
	* @param  terminalId The terminalID from the browser login screen.
	* @param  previewFileName The name of the preview file.
	* @param  language 2 characters country/language.
	* @param  sib3 The SIB3 structure.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String loginwithData(
		String signonUid,
		String signonPw,
		String nickname,
		String terminalId,
		String previewFileName,
		String language,
		com.ibm.doc.mainframe.structures.DocSIB3Struc sib3
	)
	throws	DocASFNoConnectionException, 
		DocASFInvalidSIBException,
		DocASFBadHostRCException,
		DocASFNoProxyParmsException, 
		DocASFTimeOutException
	{
		if( signonUid == null ||
			signonPw == null ||
			nickname == null ||
			terminalId == null ||
			language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}

		// Every Signon variable is set also to signify that this
		// proxy signon is valid for this request only!
	
		setSignon(true);

		// Scratch former request data, if any had been set an set
		// the passed in nickname.
	
		mXMLData = null;
		setNickname(nickname);
	
		// Assign the UserID and the password to the internal data
		// structure.
	
		setSignonuid(signonUid);
		setSignonpw(signonPw);
	
		// Assign the terminalID.
	
		setTerminalID(terminalId);
	
		//Assign the previewFileName
	
		setPreviewFileName(previewFileName);
	
		// Assign the language.
		setLanguage(language);
		
		if (mConnectionType == 0) 
	  {
	  	setBrowserSignon(2);
	  }
	   else
	  {
	    setBrowserSignon(1);
	  }
	
		// Assign the user used in session mode.
		// If A userID is provided, use it unconditionally.  No check is being performed
		// to determine if the userID and the passed in Password match. 
		if (mUseSessionUserID)
		{
			setHostuid(signonUid);
			setHostpw("        ");
		}
	 
	  setRequest(43);
	  mSIB3 = true;
		setSIB3(sib3);
		
		if (mConnectionType == 2 ) 
	  {
	    sib3.setIMSConnect("1");
	  }        
							
		sib3.setUserName(getSignonuid());
		sib3.setPassword(getSignonpw());
		sib3.setBrowserSignon("1");
		sib3.setTerminalID(getTerminalID().substring(0, 8));
		sib3.setLang(getLanguage());
		sib3.setCodePage(getHostCodepage());
		
		// Have the backend system perform the signon request.
		converse(getRequest());

	
	
		// Check if we have administrator capabilities and trace all to logfile.
	  
		hasAdminComp();
		DocTracer.getInstance().traceUser( this, "loginwithData: after Signon for user " + signonUid );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
		DocTracer.getInstance().traceUser( this, "Record ID  : " + getRecordID());
		DocTracer.getInstance().traceUser( this, "AdminComp  : " + getAdminComp());
	  DocTracer.getInstance().traceUser( this, "Return data: " + getReturnData());
		if (setLengthInt(getHostRCode()) > 8)
		{
			setSignon(false);
			throw (new DocASFBadHostRCException("RC = " + getHostRCode() + " " +
				getHostMsg()));
		}
	  mSIB3 = false;
	  setSignon(false);
		// Return the data received from the host.
		return getReturnData();
	} // loginwithData


	/**
	* Gives the status if the Leave LCF Flag has been set.
	*
	* @return The Status of the Leave LCF Flag.
	*/
	public int isLeaveLCF()
	{
		return setLengthInt(getLeaveLCF());

	} // isLeaveLCF

	/**
	* Returns the current LRR Update Status and resets it.
	*
	* @return The state of the LRR Update.
	*/
	public int isLRRUpdate()
	{
		int lrrUpdate = getLRRUpdate();

		setLRRUpdate(0);
		return lrrUpdate;
	} // isLRRUpdate

	/**
	* Returns the current Request Continuation Status and resets it.
	*
	* @return The state of the Request Continuation.
	*/
	public int isRequestCont()
	{
		int requestCont = getRequestCont();

		setRequestCont(0);
		return requestCont;
	} // isRequestCont

	public void getSymptoms()
	{
	  DocTracer.getInstance().traceAlways( this, "******************** Proxy Symptoms ********************" );
	    
	  if (getCurrentSIB2() != null )
	  {
		  byte[] sibData = new byte[getactualSIB2().length()];
		  sibData = getactualSIB2().getBytes();
		  // Mask bytes 10 to 17 before the dump.
		  for (int i=10; i<=17;i++)
		  {
		  	sibData[i] = 'X';
		  }
	    DocTracer.getInstance().traceBufferDump( 
	      this, 0, "US",
	      sibData,
	      "Current SIB2",
	      null, null);  
	  }
	  DocTracer.getInstance().traceAlways( this, "User ID: " + getSignonuid() );	    
	}
	
	/**
	* Logs the user on explicitly.
	*
	* @param  signonUid The userID to sign on.
	* @param  signonPw The password for the given userID.
	* @param  nickname The nickname of the host to be used.
	* @param  terminalId The terminalID from the browser login screen.
	* @param  language 2 characters country/language.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String loginExplicit(
		String signonUid,
		String signonPw,
		String nickname,
		String terminalId,
		String language)
	throws	DocASFNoConnectionException, 
		DocASFInvalidSIBException,
		DocASFBadHostRCException,
		DocASFNoProxyParmsException, 
		DocASFTimeOutException
	{
		if( signonUid == null ||
			signonPw == null ||
			nickname == null ||
			terminalId == null ||
			language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}

		// Every Signon variable is set also to signify that this
		// proxy signon is valid for this request only!
	
		setRequest(1);
		setSignon(true);

		// Scratch former request data, if any had been set an set
		// the passed in nickname.
	
		mXMLData = null;
		setNickname(nickname);
	
		// Assign the UserID and the password to the internal data
		// structure.
	
		setSignonuid(signonUid);
		setSignonpw(signonPw);
	
		// Assign the terminalID.
	
		setTerminalID(terminalId);
	
		// Assign the language.
		setLanguage(language);
		
		setBrowserSignon(1);
	
		// Assign the user used in session mode.
		// If A userID is provided, use it unconditionally.  No check is being performed
		// to determine if the userID and the passed in Password match. 
		if (mUseSessionUserID)
		{
			setHostuid(signonUid);
			setHostpw("        ");
		}
	
		// Have the backend system perform the signon request.
		converse(getRequest());
	
	
		// Check if we have administrator capabilities and trace all to logfile.
	  
		hasAdminComp();
		DocTracer.getInstance().traceUser( this, "loginExplicit: after Signon for user " + signonUid );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
		DocTracer.getInstance().traceUser( this, "Record ID  : " + getRecordID());
		DocTracer.getInstance().traceUser( this, "AdminComp  : " + getAdminComp());
	  DocTracer.getInstance().traceUser( this, "Return data: " + getReturnData());
		if (setLengthInt(getHostRCode()) > 8)
		{
			throw (new DocASFBadHostRCException("RC = " + getHostRCode() + " " +
				getHostMsg()));
		}
	  
	  setSignon(false);
		// Return the data received from the host.
		return getReturnData();
	} // loginExplicit
	
	/**
	* Logs the user on implicitly and performs the requested browser operation.
	*
	* @param  signonUid The userID to sign on.
	* @param  signonPw The password for the given userID.
	* @param  nickname The nickname of the host to be used.
	* @param  recordId The key of the GIL or LRR request.
	* @param  terminalId The terminalID from the browser login screen.
	* @param  spaData The SPA data.
	* @param  BrowserOperation The operation to be performed.
	* @param  previewFileName The name of the file that holds the string.
	* @param  language 2 characters country/language.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String loginImplicit(
		String signonUid,
		String signonPw,	
		String nickname,
		String recordId,
		String terminalId,
		String spaData,
		int BrowserOperation,
		String previewFileName,
		String language)
	throws	DocASFNoConnectionException, 
	 	DocASFInvalidSIBException,
		DocASFBadHostRCException,
		DocASFNoProxyParmsException, 
		DocASFTimeOutException
	{
		if( signonUid == null ||
			nickname == null ||
			terminalId == null ||
			recordId == null ||
			spaData == null ||
			language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}

		// Every Signon variable is set also to signify that this
		// proxy signon is valid for this request only!

		setSignon(true);
			
		String traceMsg;
	  switch (BrowserOperation)
	  {
	  	case 1 :
	  		traceMsg = new String("loginImplicit: after Preview for GIL " + recordId );
	  		
	  		setRequest(37);
	  		if (previewFileName != null)
	  		{	
	  			setPreviewFileName(previewFileName);
	  		}
	  		else
	  		{
	  			throw (new DocASFNoProxyParmsException());
	  		}
	  		break;
	  	case 2 :
	  		traceMsg = new String("loginImplicit: after Quick Preview for GIL " + recordId );
	  		setRequest(38);
	  	  break;
	  	
	  	case 4 :
	  		traceMsg = new String("loginImplicit: after Mail for GIL " + recordId );
	  		setRequest(47);
	  	  break;
	  	  
	  	case 5 :
	  		traceMsg = new String("loginImplicit: after Preview (Archive) for " + recordId );
	    
	  		setRequest(48);
	  		if (previewFileName != null)
	  		{	
	  			setPreviewFileName(previewFileName);
	  		}
	  		else
	  		{
	  	  		throw (new DocASFNoProxyParmsException());
	  		}
	  		break;
	  	case 6 :
	    	
	  		traceMsg = new String("loginImplicit: after Quick Preview (Archive) for " + recordId );
	  		
	  		setRequest(49);
	  		if (previewFileName != null)
	  		{	
	  			setPreviewFileName(previewFileName);
	  		}
	  		else
	  		{
	  	  		throw (new DocASFNoProxyParmsException());
	  		}
	  		break;
	  	
	  	default:
	  		traceMsg = new String("loginImplicit: after GET GIL for " + recordId );
	  		setRequest(4);
	  		break;
	  }
		// Scratch former request data, if any had been set an set
		// the passed in nickname.
	
		mXMLData = null;
		setNickname(nickname);
	
		// Assign the UserID and the password to the internal data
		// structure.
	
		setSignonuid(signonUid);
		if (signonPw == null)
		  setSignonpw(null);
		else
		  setSignonpw(signonPw);
	
		// Assign the user used in session mode.
		// If A userID is provided, use it unconditionally.  No check is being performed
		// to determine if the userID and the passed in Password match. 
		if (mUseSessionUserID)
		{
			setHostuid(signonUid);
			setHostpw("        ");
		}
	
		// Assign the terminalID.
	  
		setTerminalID(terminalId);
	
		// Assign the Language value.
		setLanguage(language);
	
		// Assign RecordID.
		setRecordID(recordId);
	
		// Assign SPA Data still if present.
		setSPAData(spaData);
	
		// No browser signon.
		setBrowserSignon(0);
	
		// Perform signon.
		converse(getRequest());

	  DocTracer.getInstance().traceUser( this, traceMsg );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
	  DocTracer.getInstance().traceUser( this, "Return data: " + getReturnData());
	  setSignon(false);
		// Return the data received from the host.
		return getReturnData();
	
	} // loginImplicit

	/**
	* Explicitly logs off from the backend.
	*
	* @param  userID The userID to sign off.
	* @param  password The password of the user.
	* @param  nickname The nickname of the host to be used.
	* @param  terminalID The terminalID from the browser login screen.
	* @param  destroyLRR Flag that tells if the LRR needs to be destroyed or not.
	* @param  save2DB Flag that indecates where this doc is etored ar.
	* @param  recordID The id of the doc to be destroyed.
	* @param  language 2 characters country/language.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public void logoffExplicit(
		String userID,
		String password,
		String nickname,
		String terminalID,
		boolean destroyLRR,
		String save2DB,
		String recordID,
		String language)
	throws	DocASFNoConnectionException, 
		DocASFInvalidSIBException,
		DocASFBadHostRCException,
		DocASFNoProxyParmsException, 
		DocASFTimeOutException
	{
	  DocTracer.getInstance().traceUser( this, "logoffExplicit for user: " + userID );
	  if (destroyLRR)
	  {
	    DocTracer.getInstance().traceUser( this, "Destroy LRR !!!" );
		DocTracer.getInstance().traceUser( this, "Database: " + save2DB);
		DocTracer.getInstance().traceUser( this, "LRR Key : " + recordID);
	  }else
	    DocTracer.getInstance().traceUser( this, "Do not destroy LRR !!!" );
		if (userID == null ||
		  password == null ||
		  nickname == null ||
		  terminalID == null ||
		  save2DB == null ||
		  recordID == null ||
		  language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}
	
		// Set the request to signoff.
		// And scratch the XML data 
		
		setRequest(2);
		mXMLData = null;
		setNickname(nickname);
		setTerminalID(terminalID);
		mDestroyLRR = destroyLRR;
		setSave2DB(save2DB);
		setRecordID(recordID);
		setLanguage(language);
	
		// The call to this method will send the SIB to the Backend and retrieve
		// the response received back from the Backend system(IMS/CICS/MQSeries).
	
		converse(getRequest());
		hasAdminComp();
		DocTracer.getInstance().traceUser( this, "logoffExplicit: after SIGNOFF for user " + userID );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());

	} // logoffExplicit

	/**
	* Implicitly logs off from the backend.
	*
	* @param  userID The userID to sign off.
	* @param  nickname The nickname of the host to be used.
	* @param  password The password of the user.
	* @param  terminalID The terminalID from the browser login screen.
	* @param  destroyLRR Flag that tells if the LRR needs to be destroyed or not.
	* @param  save2DB Flag that indecates where this doc is etored ar.
	* @param  recordID The id of the doc to be destroyed.
	* @param  language 2 characters country/language.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public void logoffImplicit(
		String userID,
		String nickname,
		String password,
		String terminalID,
		boolean destroyLRR,
		String save2DB,
		String recordID,
		String language)
	throws	DocASFNoConnectionException, 
		DocASFInvalidSIBException,
		DocASFBadHostRCException,
		DocASFNoProxyParmsException, 
		DocASFTimeOutException
	{
		if (userID == null ||
		  nickname == null ||
		  password == null ||
		  terminalID == null ||
		  save2DB == null ||
		  recordID == null ||
		  language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}
	
		// Set the request to signoff.
		// And scratch the XML data 
		
		setRequest(5);
		mXMLData = null;
		setNickname(nickname);
		setRecordID(recordID);
		mDestroyLRR = destroyLRR;
		setSave2DB(save2DB);
		setTerminalID(terminalID);
		setLanguage(language);
	
		// The call to this method will send the SIB to the Backend and retrieve
		// the response received back from the Backend system(IMS/CICS/MQSeries).
	
		converse(getRequest());

	  DocTracer.getInstance().traceUser( this, "logoffImplicit: after SIGNOFF for user " + userID );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
	
	} // logoffImplicit

	/**
	* Main method to allow to be called by command line or other non-Websphere environment.
	*/

	public static void main(String[] args)
	{
		DocASFProxy docTestASFProxy = null;

		try
		{
			// The messages of the incidents below, as the server application creates them.
			NLSResourcePool.createInstance();
			// The configuration file: system property docasf.config, by default the installation's.
			DocConfigObject.createInstance(System.getProperty("docasf.config", "D:\\dc4asf_user\\config\\DocConfiguration.XML"));
			DocTracer.createInstance(0);
		}
		
		catch (DocInvalidXMLDocException e)
		{
			System.out.println("XML Parser Error = " + e.getMessage());
			incident.desaster(null, null, null, e);
		}
		
		catch (IOException e)
		{
			System.out.println("IO Exception = " + e.getMessage());
			incident.desaster(null, null, null, e);
		}
		
		try
		{
			DocNetworkConfigObject.createInstance();
		}
		
		catch (DocInvalidXMLDocException e)
		{
			System.out.println("XML Parser Error = " + e.getMessage());
			incident.desaster(null, null, null, e);
		}
		
		try
		{
			docTestASFProxy = new DocASFProxy(args[0]);
			docTestASFProxy.loginExplicit(args[1], args[2], args[0], args[3], args[4]);
		}
		catch (DocASFNoProxyParmsException e)
		{
			System.out.println(e.getMessage());
			incident.desaster(null, null, null, e);
		}
		catch (DocASFNoConnectionException e)
		{
			System.out.println(e.getMessage());
			incident.desaster(null, null, null, e);
		}
		catch (DocASFInvalidSIBException e)
		{
			System.out.println(e.getMessage());
			incident.desaster(null, null, null, e);
		}
		catch (DocASFBadHostRCException e)
		{
			System.out.println(e.getMessage());
			incident.desaster(null, null, null, e);
		}
		catch (DocASFTimeOutException e)
		{
			System.out.println(e.getMessage());
			incident.desaster(null, null, null, e);
		}
	}

	/**
	* Continues the requested transaction.
	*
	* @param  signonUid The userID to sign on.
	* @param  signonPw The password for the given userID.
	* @param  nickname The nickname of the host to be used.
	* @param  terminalID The terminalID from the browser login screen.
	* @param  spa_data The SPAData for this user.
	* @param  language 2 characters country/language.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String resumeTransaction(
		String signonUid,
		String signonPw,
		String nickname,
		String terminalID,
		String spa_data,
		String language)
	throws	DocASFNoConnectionException, 
		DocASFInvalidSIBException,
		DocASFBadHostRCException,
		DocASFNoProxyParmsException, 
		DocASFTimeOutException
	{
		if (signonUid == null ||
		  signonPw == null ||
		  nickname == null ||
		  terminalID == null ||
		  language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}
		
	  setRequest(41);
	
		// Scratch former request data, if any had been set an set
		// the passed in nickname.
	
		mXMLData = null;
		setNickname( nickname );
	
		// Assign the UserID and the password to the internal data
		// structure.
	
		setSignonuid(signonUid);
		setSignonpw(signonPw);
	
		// Assign the terminalID.
	
		setTerminalID(terminalID);
		
		// Assign the SPA Data.
		setSPAData( spa_data );
	
		// Assign the language.
		setLanguage(language);
		
		// Browser signon = no
		setBrowserSignon(0);
		
		// Assign the user used in session mode.
		// If A userID is provided, use it unconditionally.  No check is being performed
		// to determine if the userID and the passed in Password match. 
		if (mUseSessionUserID)
		{
			setHostuid(signonUid);
			setHostpw("        ");
		}
	
		// Have the backend system perform the resume transaction request.
	
		converse(getRequest());
		
	
		hasAdminComp();
		DocTracer.getInstance().traceUser( this, "resumeTransaction for user " + signonUid );
		DocTracer.getInstance().traceUser( this, "Host Message: " + getHostMessage() );
		if (setLengthInt(getHostRCode()) > 8)
		{
			throw (new DocASFBadHostRCException("RC = " + getHostRCode() + " " +
				getHostMsg()));
		}
	
		// Return the host message received by the backend.
		return getHostMessage();

	} // resumeTransaction

	/**
	* Sends the commandlineurl to the backend.
	*
	* @param  terminalID The terminalID from the browser login screen.
	* @param  recordID The command line.
	* @param  language 2 characters country/language.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public void runCommandLine(
		String terminalID,
		String recordID,
		String language)
	throws	DocASFNoConnectionException, 
		DocASFInvalidSIBException,
		DocASFBadHostRCException,
		DocASFNoProxyParmsException, 
		DocASFTimeOutException
	{
		if (terminalID == null ||
		  recordID == null ||
		  language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}
		
		// Set the request, scratch the xml data and send the request to the Backend system.
	
		setRequest(21);
		mXMLData = null;
		setRecordID(recordID);
		setTerminalID(terminalID);
		setLanguage(language);
		converse(getRequest());
	
	  DocTracer.getInstance().traceUser( this, "runCommandLine" );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
	  
	} // runCommandLine

	/**
	* Runs a transaction on the backend.
	*
	* @param  signonUid The userID to sign on.
	* @param  signonPw The password for the given userID.
	* @param  nickname The nickname of the host to be used.
	* @param  recordID The id of the document associated to the indicated transaction code.
	* @param  terminalID The terminalID from the browser login screen.
	* @param  tranCode The transaction code, used as program name.
	* @param  language 2 characters country/language.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String runTransaction(
		String signonUid,
		String signonPw,
		String nickname,
		String recordID,
		String terminalID,
		String tranCode,
		String language)
	throws	DocASFNoConnectionException, 
		DocASFInvalidSIBException,
		DocASFBadHostRCException,
		DocASFNoProxyParmsException, 
		DocASFTimeOutException
	{
		if( signonUid == null ||
		  signonPw == null ||
		  nickname == null ||
		  terminalID == null ||
		  language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}
		
	  setRequest(40);
	
		// Scratch former request data, if any had been set an set
		// the passed in nickname.
	
		mXMLData = null;
		setNickname( nickname );
	
		// Assign the UserID and the password to the internal data
		// structure.
	
		setSignonuid(signonUid);
		setSignonpw(signonPw);
	
		// Assign the RecordID.
	
		setRecordID( recordID );
	
		// Assign the terminalID.
	
		setTerminalID(terminalID);
		
		// Assign the Transaction code.
	
		setProgramName(tranCode);
	
		// Assign the language.
		setLanguage(language);
	
		// Assign the user used in session mode.
		// If A userID is provided, use it unconditionally.  No check is being performed
		// to determine if the userID and the passed in Password match. 
		if (mUseSessionUserID)
		{
			setHostuid(signonUid);
			setHostpw("        ");
		}
	
		// Have the backend system perform the runTransaction request.
	
		setBrowserSignon(1);
		converse(getRequest());
	
	
		hasAdminComp();
		DocTracer.getInstance().traceUser( this, "runTransaction for user " + signonUid );
		DocTracer.getInstance().traceUser( this, "Return data: " + getReturnData());
		if (setLengthInt(getHostRCode()) > 8)
		{
			throw (new DocASFBadHostRCException("RC = " + getHostRCode() + " " +
				getHostMsg()));
		}
	
		// Return the data received by the backend.
	
		return getReturnData();

	} // runTransaction

	/**
	* Runs a transaction on the backend.
	*
	* @param  signonUid The userID to sign on.
	* @param  signonPw The password for the given userID.
	* @param  nickname The nickname of the host to be used.
	* @param  terminalId The terminalID from the browser login screen.
	* @param  language 2 characters country/language.
	* @param  sib3 The SIB3 structure.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String runTransactionwithData(
	String signonUid,
	String signonPw,
	String nickname,
	String terminalId,
	String language,
	com.ibm.doc.mainframe.structures.DocSIB3Struc sib3
	)
	throws	DocASFNoConnectionException, 
		DocASFInvalidSIBException,
		DocASFBadHostRCException,
		DocASFNoProxyParmsException, 
		DocASFTimeOutException
	{
		if( signonUid == null ||
		  signonPw == null ||
		  nickname == null ||
		  terminalId == null ||
		  language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}
		
	  setRequest(40);
	
		// Scratch former request data, if any had been set an set
		// the passed in nickname.
	
		mXMLData = null;
		setNickname( nickname );
	
		// Assign the UserID and the password to the internal data
		// structure.
	
		setSignonuid(signonUid);
		setSignonpw(signonPw);
	
		// Assign the terminalID.
	
		setTerminalID(terminalId);
		
		// Assign the language.
		setLanguage(language);
	
		setBrowserSignon(1);
		// Assign the user used in session mode.
		// If A userID is provided, use it unconditionally.  No check is being performed
		// to determine if the userID and the passed in Password match. 
		if (mUseSessionUserID)
		{
			setHostuid(signonUid);
			setHostpw("        ");
		}
	
		// Have the backend system perform the runTransaction request.
	
		mSIB3 = true;
		setSIB3(sib3);
		
		if (mConnectionType == 2 ) 
	  {
	    sib3.setIMSConnect("1");
	  }        
							
		sib3.setUserName(getSignonuid());
		sib3.setPassword(getSignonpw());
		sib3.setBrowserSignon("1");
		sib3.setTerminalID(getTerminalID().substring(0, 8));
		sib3.setLang(getLanguage());
		sib3.setCodePage(getHostCodepage());
		
		converse(getRequest());
	
	
		hasAdminComp();
		DocTracer.getInstance().traceUser( this, "runTransaction for user " + signonUid );
		DocTracer.getInstance().traceUser( this, "Return data: " + getReturnData());
		if (setLengthInt(getHostRCode()) > 8)
		{
			throw (new DocASFBadHostRCException("RC = " + getHostRCode() + " " +
				getHostMsg()));
		}
	
		// Return the data received by the backend.
		mSIB3 = false;
		return getReturnData();

	} // runTransactionwithData

	/**
	* Process a sib 3
	*
	* @param  sib3 sib3 object
	* @param  previewFileName pdf file name optional
	* @return encoded sib3
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String processSib3( com.ibm.doc.mainframe.structures.DocSIB3Struc sib3, String previewFileName)

	throws	DocASFNoConnectionException, 
		DocASFInvalidSIBException,
		DocASFBadHostRCException,
		DocASFNoProxyParmsException, 
		DocASFTimeOutException
	{
		mXMLData = null;
		mSIB3 = true;
		setSIB3(sib3);
		setRequest(58);
		setPreviewFileName(previewFileName);
		
		if (mConnectionType == 2 ) 
	  {
	    sib3.setIMSConnect("1");
	  }        
		converse(getRequest());
	
		hasAdminComp();
		
		if (setLengthInt(getHostRCode()) > 8)
		{
			throw (new DocASFBadHostRCException("RC = " + getHostRCode() + " " +
				getHostMsg()));
		}
			
	  mSIB3 = false;
		// Return the data received from the host.
		return getReturnData();
	} // processSib3


	/**
	* Saves the information into the internal data structure and sends a request to save the LRR to the backend
	* system.
	*
	* @param  recordID the ID of the doc in question.
	* @param  xmlData the XML data string.
	* @param  saveName the name of the LRR.
	* @param  saveOwner the current owner of the LRR.
	* @param  saveSubject the subject of the LRR.
	* @param  replace a flag decribing the LRR is to be replaced.
	* @param  save2DB the ID of the archive the LRR is to be saved in.
	* @param  language 2 characters country/language.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public void saveLRR(
		String recordID,
		String xmlData,
		String saveName,
		String saveOwner,
		String saveSubject,
		boolean replace,
		String save2DB,
		String language)
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if (recordID == null ||
		  saveName == null ||
		  saveOwner == null ||
		  saveSubject == null ||
		  language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}
		
		// Set the request, the RecordID, XMLData, Name of the LRR, owner, subject and replace flag.
		
		setRequest(10);
		setRecordID( recordID );
		setXMLData( xmlData );
		setSaveName( saveName );
		setSaveOwner( saveOwner );
		setSaveSubject( saveSubject );
		setReplace(replace);
		setSave2DB(save2DB);
		setLanguage( language );
	
		converse( getRequest() );
	
	  DocTracer.getInstance().traceUser( this, "saveLRR for " + recordID );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
		return;

	} // saveLRR

	/**
	* Saves the information into the internal data structure and sends a request to save and suspend
	* the LRR to the backend system.
	*
	* @param  recordID the ID of the doc in question.
	* @param  xmlData the XML data string.
	* @param  saveName the name of the LRR.
	* @param  saveOwner the current owner of the LRR.
	* @param  saveSubject the subject of the LRR.
	* @param  replace a flag decribing the LRR is to be replaced.
	* @param  save2DB the ID of the archive the LRR is to be saved in.
	* @param  language 2 characters country/language.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public void saveSuspendLRR(
		String recordID,
		String xmlData,
		String saveName,
		String saveOwner,
		String saveSubject,
		boolean replace,
		String save2DB,
		String language)
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if (recordID == null ||
		  saveName == null ||
		  saveOwner == null ||
		  saveSubject == null ||
		  language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}
		
		// Set the request, the RecordID, XMLData, Name of the LRR, owner, subject and replace flag.
		
		setRequest(52);
		setRecordID(recordID);
		setXMLData(xmlData);
		setSaveName(saveName);
		setSaveOwner(saveOwner);
		setSaveSubject(saveSubject);
		setReplace(replace);
		setSave2DB(save2DB);
		setLanguage(language);
	
		converse(getRequest());
	
	  DocTracer.getInstance().traceUser( this, "saveLRR and suspend for " + recordID );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
		return;

	} // saveSuspendLRR

	/**
	* Saves the Parameter information and suspends.
	*
	* @param  recordID the ID of the doc in question.
	* @param  xmlData the XML data string.
	* @param  saveName the name of the LRR.
	* @param  saveOwner the current owner of the LRR.
	* @param  saveSubject the subject of the LRR.
	* @param  replace a flag decribing the LRR is to be replaced.
	* @param  save2DB the ID of the archive the LRR is to be saved in.
	* @param  language 2 characters country/language.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public void saveSuspendParameters(
		String recordID,
		String xmlData,
		String saveName,
		String saveOwner,
		String saveSubject,
		boolean replace,
		String save2DB,
		String language)
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if (recordID == null ||
		  saveName == null ||
		  saveOwner == null ||
		  saveSubject == null ||
		  language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}
		
		// Set the request, the RecordID, XMLData, Name of the LRR, owner, subject and replace flag.
		
		setRequest(53);
		setRecordID(recordID);
		setXMLData(xmlData);
		setSaveName(saveName);
		setSaveOwner(saveOwner);
		setSaveSubject(saveSubject);
		setReplace(replace);
		setSave2DB(save2DB);
		setLanguage(language);
	
		converse(getRequest());
	
	  DocTracer.getInstance().traceUser( this, "saveParameters and suspend for " + recordID );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
		return;

	} // saveSuspendParameters

	/**
	* Saves the termination information and suspends.
	*
	* @param  recordID the ID of the doc in question.
	* @param  xmlData the XML data string.
	* @param  saveName the name of the LRR.
	* @param  saveOwner the current owner of the LRR.
	* @param  saveSubject the subject of the LRR.
	* @param  replace a flag decribing the LRR is to be replaced.
	* @param  save2DB the ID of the archive the LRR is to be saved in.
	* @param  rprinterType The printer type of the recipient.
	* @param  rPrinter The printer of the recipient.
	* @param  no_of_copies The initial number of copies.
	* @param  language 2 characters country/language.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String saveSuspendTermination(
		String recordID,
		String xmlData,
		String saveName,
		String saveOwner,
		String saveSubject,
		boolean replace,
		String save2DB,
		String rprinterType,
		String rPrinter,
		int no_of_copies,
		String language)
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if (recordID == null ||
		  saveName == null ||
		  saveOwner == null ||
		  saveSubject == null ||
		  language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}
		
		// Set the request, the RecordID, XMLData, Name of the LRR, owner, subject and replace flag.
		
		setRequest(54);
		setRecordID( recordID );
		setXMLData( xmlData );
		setSaveName( saveName );
		setSaveOwner( saveOwner );
		setSaveSubject( saveSubject );
		setReplace(replace);
		setSave2DB(save2DB);
		setRPrinter(rPrinter);
		setPrinterType(rprinterType);
		setNoOfCopies(no_of_copies);
		setLanguage(language);
	
		converse(getRequest());
	
	  DocTracer.getInstance().traceUser( this, "saveTermination and suspend for " + recordID );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
	  DocTracer.getInstance().traceUser( this, "Return data: " + getReturnData());
	
		return getReturnData();
	
	}      // saveSuspendTermination

	/**
	* Processes the termination information and returns.
	*
	* @param  recordID the ID of the doc in question.
	* @param  xmlData the XML data string.
	* @param  saveName the name of the LRR.
	* @param  saveOwner the current owner of the LRR.
	* @param  saveSubject the subject of the LRR.
	* @param  replace a flag decribing the LRR is to be replaced.
	* @param  save2DB the ID of the archive the LRR is to be saved in.
	* @param  rprinterType The printer type of the recipient.
	* @param  rPrinter The printer of the recipient.
	* @param  no_of_copies The initial number of copies.
	* @param  language 2 characters country/language.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String processReturnTermination(
		String recordID,
		String xmlData,
		String saveName,
		String saveOwner,
		String saveSubject,
		boolean replace,
		String save2DB,
		String rprinterType,
		String rPrinter,
		int no_of_copies,
		String language)
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if (recordID == null ||
		  saveName == null ||
		  saveOwner == null ||
		  saveSubject == null ||
		  language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}
		
		// Set the request, the RecordID, XMLData, Name of the LRR, owner, subject and replace flag.
		
		setRequest(55);
		setRecordID( recordID );
		setXMLData( xmlData );
		setSaveName( saveName );
		setSaveOwner( saveOwner );
		setSaveSubject( saveSubject );
		setReplace(replace);
		setSave2DB(save2DB);
		setRPrinter(rPrinter);
		setPrinterType(rprinterType);
		setNoOfCopies(no_of_copies);
		setLanguage(language);
	
		converse(getRequest());
	
	  DocTracer.getInstance().traceUser( this, "process and return for " + recordID );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
	  DocTracer.getInstance().traceUser( this, "Return data: " + getReturnData());
	
		return getReturnData();
	
	}      // processReturnTermination

	/**
	* Processes the termination information.
	*
	* @param  recordID the ID of the doc in question.
	* @param  xmlData the XML data string.
	* @param  saveName the name of the LRR.
	* @param  saveOwner the current owner of the LRR.
	* @param  saveSubject the subject of the LRR.
	* @param  replace a flag decribing the LRR is to be replaced.
	* @param  save2DB the ID of the archive the LRR is to be saved in.
	* @param  rprinterType The printer type of the recipient.
	* @param  rPrinter The printer of the recipient.
	* @param  no_of_copies The initial number of copies.
	* @param  language 2 characters country/language.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String processTermination(
		String recordID,
		String xmlData,
		String saveName,
		String saveOwner,
		String saveSubject,
		boolean replace,
		String save2DB,
		String rprinterType,
		String rPrinter,
		int no_of_copies,
		String language)
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if (recordID == null ||
		  saveName == null ||
		  saveOwner == null ||
		  saveSubject == null ||
		  language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}
		
		// Set the request, the RecordID, XMLData, Name of the LRR, owner, subject and replace flag.
		
		setRequest(56);
		setRecordID( recordID );
		setXMLData( xmlData );
		setSaveName( saveName );
		setSaveOwner( saveOwner );
		setSaveSubject( saveSubject );
		setReplace(replace);
		setSave2DB(save2DB);
		setRPrinter(rPrinter);
		setPrinterType(rprinterType);
		setNoOfCopies(no_of_copies);
		setLanguage(language);
	
		converse(getRequest());
	
	  DocTracer.getInstance().traceUser( this, "process for " + recordID );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
	  DocTracer.getInstance().traceUser( this, "Return data: " + getReturnData());
	
		return getReturnData();
	
	}      // processTermination

	/**
	* Saves the Parameter information.
	*
	* @param  recordID the ID of the doc in question.
	* @param  xmlData the XML data string.
	* @param  saveName the name of the LRR.
	* @param  saveOwner the current owner of the LRR.
	* @param  saveSubject the subject of the LRR.
	* @param  replace a flag decribing the LRR is to be replaced.
	* @param  save2DB the ID of the archive the LRR is to be saved in.
	* @param  language 2 characters country/language.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public void saveParameters(
		String recordID,
		String xmlData,
		String saveName,
		String saveOwner,
		String saveSubject,
		boolean replace,
		String save2DB,
		String language)
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if (recordID == null ||
		  saveName == null ||
		  saveOwner == null ||
		  saveSubject == null ||
		  language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}
		
		// Set the request, the RecordID, XMLData, Name of the LRR, owner, subject and replace flag.
		
		setRequest(16);
		setRecordID( recordID );
		setXMLData( xmlData );
		setSaveName( saveName );
		setSaveOwner( saveOwner );
		setSaveSubject( saveSubject );
		setReplace(replace);
		setSave2DB(save2DB);
		setLanguage(language);
	
		converse(getRequest());
	
	  DocTracer.getInstance().traceUser( this, "saveParameters for " + recordID );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
		return;

	} // saveParameters

	/**
	* Saves the termination information into the internal data structure and sends the request
	* to the backend system.
	*
	* @param  recordID the ID of the doc in question.
	* @param  xmlData the XML data string.
	* @param  saveName the name of the LRR.
	* @param  saveOwner the current owner of the LRR.
	* @param  saveSubject the subject of the LRR.
	* @param  replace a flag decribing the LRR is to be replaced.
	* @param  save2DB the ID of the archive the LRR is to be saved in.
	* @param  rprinterType The printer type of the recipient.
	* @param  rPrinter The printer of the recipient.
	* @param  no_of_copies The initial number of copies.
	* @param  language 2 characters country/language.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String saveTermination(
		String recordID,
		String xmlData,
		String saveName,
		String saveOwner,
		String saveSubject,
		boolean replace,
		String save2DB,
		String rprinterType,
		String rPrinter,
		int no_of_copies,
		String language)
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if (recordID == null ||
		  saveName == null ||
		  saveOwner == null ||
		  saveSubject == null ||
		  language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}
		
		// Set the request, the RecordID, XMLData, Name of the LRR, owner, subject and replace flag.
		
		setRequest(33);
		setRecordID( recordID );
		setXMLData( xmlData );
		setSaveName( saveName );
		setSaveOwner( saveOwner );
		setSaveSubject( saveSubject );
		setReplace(replace);
		setSave2DB(save2DB);
		setRPrinter(rPrinter);
		setPrinterType(rprinterType);
		setNoOfCopies(no_of_copies);
		setLanguage(language);
	
		converse(getRequest());
	
	  DocTracer.getInstance().traceUser( this, "saveTermination for " + recordID );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
	  DocTracer.getInstance().traceUser( this, "Return data: " + getReturnData());
	
		return getReturnData();
	
	}      // saveTermination

	/**
	* Disconnects the session from the backend. Only a trace entry is written.
	*
	* @throws DocASFNoConnectionException
	*/
	public void serverSignoff() throws DocASFNoConnectionException
	{
	if (mConnectionType == 0 ) // IMSMQ
	{
		DocTracer.getInstance().traceUser( this, "Disconnecting from IMSMQ (Server Signoff)");
	}

	if (mConnectionType == 1)  // CICS
	{
		DocTracer.getInstance().traceUser( this, "Disconnecting from CICS (Server Signoff)");
	}
	
	if (mConnectionType == 2) // IMS
	{
		DocTracer.getInstance().traceUser( this, "Disconnecting from IMS (Server Signoff)");
	}
  
	} // serverSignoff 

	/**
	* Connects the session to the backend with dummy data.
	*
	* @throws DocASFNoConnectionException
	*/
	public void serverSignon()
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		setLanguage("EN");
		if (mConnectionType == 0) // IMSMQ
		{
	  	DocTracer.getInstance().traceUser( this, "Connecting to IMSMQ (Server Signon)");
		}
		if (mConnectionType == 1) // CICS
		{
	  	DocTracer.getInstance().traceUser( this, "Connecting to CICS (Server Signon)");
		}
		if (mConnectionType == 2) // IMS
		{
	  	DocTracer.getInstance().traceUser( this, "Connecting to IMS (Server Signon)");
		}
	
		setRequest(0);
		converse(getRequest());

	} // serverSignon

	/**
	 * Sets all the DocASFProxyConnection variables
	 *
	 */
  private void setMemberVars()
	{
		mConnection.setBrowserSignon(getBrowserSignon());
		mConnection.setConversational(isConversational());
		mConnection.setClientUserID(isClientUserID());
		mConnection.setNoXMLData(isNoXMLData());
		mConnection.setHostMessage(getHostMsg());
		mConnection.setHostpw(getHostpw());
		mConnection.setHostRCode(getHostRCode());
		mConnection.setHostuid(getHostuid());
		mConnection.setLanguage(getLanguage());
		mConnection.setPreviewFileName(getPreviewFileName());
		mConnection.setRecordID(getRecordID());
		mConnection.setRequest(getRequest());
		mConnection.setReturnData(getReturnData());
		mConnection.setSignonpw(getSignonpw());
		mConnection.setSignonuid(getSignonuid());
		mConnection.setSPAData(getSPAData());
		mConnection.setLeaveLCF(getLeaveLCF());
		mConnection.setAdminComp(getAdminComp());
		mConnection.setTranCode(getTranCode());
		mConnection.setTranCodeLen(getTranCodeLen());
		mConnection.setOS(getOS());
		mConnection.setHostCodepage(getHostCodepage());
		mConnection.setTerminalID(getTerminalID());
		mConnection.setPrinterType(getPrinterType());
		mConnection.setRPrinter(getRPrinter());
		mConnection.setNoOfCopies(getNoOfCopies());
		mConnection.setRequestCont(getRequestCont());
		mConnection.setLRRUpdate(getLRRUpdate());
		mConnection.setCMLSupr(getCMLSupr());
		mConnection.setPrinterDS(getPrinterDS());
		mConnection.setATDProc(getATDProc());
		mConnection.setactualSIB2(getactualSIB2());
		mConnection.setMail(getMail());
		mConnection.setSignon(isSignon());
		mConnection.setswitchTranCode(getswitchTranCode());
		mConnection.setOffCorr(getOffCorr());
		mConnection.setActiveTransformName(getActiveTransformName());
		mConnection.setHostBS(getHostBS());
		mConnection.setHostUserComa(getHostUserComa());
		mConnection.setHostParms(getHostParms());
		mConnection.setRetLRRId(getRetLRRId());
		mConnection.setRetDBType(getRetDBType());

	} // setMemberVars

  private void handleHostParameters(DocSIB3Struc sibStruc)
	{
		Hashtable hostParms = getHostParms();
		DocHostParmObject hostParm = null;
	
		Enumeration em = null;
		if (hostParms == null || 0 == hostParms.size() )
		{
			return;
		}
		else
		{
			em = hostParms.elements();
			sibStruc.resetParms();
		}

		while (em.hasMoreElements())
		{
			hostParm = (DocHostParmObject)em.nextElement();
			sibStruc.addParmTuple(hostParm.getParmName().trim(),
				hostParm.getParmValue().trim());
		}
	  // addParmTuple counts each parameter in DataParmNumber, after the parameters a SIB3 of the
	  // caller already holds.
	} // handleHostParameters

	/**
	* Set the nickname of the host to be used.
	*
	* @param  nickname The nickname of the host to be used.
	*/
	public void setNickname(String nickname)
	{
		mNickname = nickname;
	} // setNickname

	/**
	* Sets the replace variable as a flag for saveLRR.
	*
	* @param  replace a boolean value. True, if an old LRR is to be replaced.
	*/
	public void setReplace(boolean replace)
	{
		mReplace = replace;
	} // setReplace

	/**
	* Sets the archive ID(SaveArchive) where the LRR is to be saved.
	*
	* @param  save2DB the archive ID.
	*/
	public void setSave2DB(String save2DB)
	{
		mSave2DB = save2DB;

		// Check, if the input is less than 1 character and fill it up
		// with empty spaces.  Also cut it to the desired length.

		if (mSave2DB.length() > 1)
		{
			mSave2DB = save2DB.substring(0, 1);
		}
		else
		{
			while (mSave2DB.length() < 1)
			{
				mSave2DB = new String(" ");
			}
		}
	} // setSave2DB

	/**
	* Sets the name of the LRR to be saved.
	*
	* @param  saveName the name of the LRR.
	*/
	public void setSaveName(String saveName)
	{
		mSaveName = saveName;

		// Check, if the input is less than 16 character and fill it up
		// with empty spaces.  Also cut it to the desired length.

		if (mSaveName.length() > 16)
		{
			mSaveName = saveName.substring(0, 16);
		}
		else
		{
			while (mSaveName.length() < 16)
			{
				mSaveName = mSaveName.concat(" ");
			}
		}
	} // setSaveName

	/**
	* Sets a host parameter in the hashtable which is available during processing.
	*
	* @param  name The name of the host parameter.
	* @param  value The value of the host parameter.
	*/
	public void setHostParameter(String name, String value)
	{
	
	DocTracer.getInstance().traceUser( this, 
		"Host Parameter " + name + "set to: " + value);
	
	DocHostParmObject hostParm = new DocHostParmObject();
	Hashtable hostParms = getHostParms();
	
	hostParm.setParmName(name);
	hostParm.setParmValue(value);
	
	if (null == hostParms)
	{
		hostParms = new Hashtable();
		setHostParms(hostParms);
	}
	hostParms.put(name, hostParm);
	
	} // setHostParameter

	/**
	* Sets the name of the owner of the LRR to be saved.
	*
	* @param  saveOwner the name of the owner.
	*/
	public void setSaveOwner(String saveOwner)
	{
		mSaveOwner = saveOwner;

		// Check, if the input is less than 8 characters and fill it up
		// with empty spaces.  Also cut it to the desired length.

		if (mSaveOwner.length() > 8)
		{
			mSaveOwner = saveOwner.substring(0, 8);
		}
		else
		{
			while (mSaveOwner.length() < 8)
			{
				mSaveOwner = mSaveOwner.concat(" ");
			}
		}
	} // setSaveOwner

	/**
	* Sets the name of the Program set in CICS connections.
	*
	* @param  programName the name of the program.
	*/
	public void setProgramName(String programName)
	{
		mProgramName = programName;

		// Check, if the input is less than 8 characters and fill it up
		// with empty spaces.  Also cut it to the desired length.

		if (mProgramName.length() > 8)
		{
			mProgramName = programName.substring(0, 8);
		}
		else
		{
			while (mProgramName.length() < 8)
			{
				mProgramName = mProgramName.concat(" ");
			}
		}
	} // setProgramName

	/**
	* Sets the subject of the LRR to be saved.
	*
	* @param  saveSubject the subject of the LRR.
	*/
	public void setSaveSubject(String saveSubject)
	{
		mSaveSubject = saveSubject;

		// Check, if the input is less than 75 character and fill it up
		// with empty spaces.  Also cut it to the desired length.

		if (mSaveSubject.length() > 75)
		{
			mSaveSubject = saveSubject.substring(0, 75);
		}
		else
		{
			while (mSaveSubject.length() < 75)
			{
				mSaveSubject = mSaveSubject.concat(" ");
			}
		}
	} // setSaveSubject

	/**
	* Set the current state of the XML Data. Set to true to 
	* prevent data transfer between shell and backend. Use
	* it only in cases, where XML transfer makes no sense, i.e.
	* a get Formatting action on the backend.
	* The non-transfer of the XML needs to be established prior
	* to the action that does not need any XML data.
	*
	* @param  suppress Set it to true to suppress XML data.
	*/
	public void suppressXML(boolean suppress)
	{
		setNoXMLData(suppress);
	} // suppressXML

	/**
	* Sets the XML data stream to be saved.
	*
	* @param  xmlData the XML data stream.
	*/
	public void setXMLData(String xmlData)
	{
		mXMLData = xmlData;
	} // setXMLData

	/**
	* Returns updated LRR XML.
	*
	* @param  recordId the ID of the document that needs to be updated.
	* @param  xmlData containing the new LRR data.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String updateLRR(String recordId, String xmlData, String language)
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if (recordId == null || xmlData == null || language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}
		
		// Set the request, the RecordID and send the new updated XML data 
		// to the Backend
		setRequest(12);
		setRecordID(recordId);
		setXMLData(xmlData);
		setLanguage(language);
		converse(getRequest());
	
		DocTracer.getInstance().traceUser( this, "updateLRR for " + recordId );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
		DocTracer.getInstance().traceUser( this, "Return data: " + getReturnData());
		return getReturnData();
	
	} // updateLRR

	/**
	* Exchange the updated Parameter data on the backend.
	*
	* @param  recordId the ID of the document that needs to be updated.
	* @param  xmlData containing the new Parameter data.
	* @throws DocASFNoConnectionException
	* @throws DocASFInvalidSIBException
	* @throws DocASFBadHostRCException
	*/
	public String updateParameters(String recordId, String xmlData, String language)
	throws	DocASFNoConnectionException, DocASFInvalidSIBException,
	DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException
	{
		if ( recordId == null || xmlData == null || language == null)
		{
			throw (new DocASFNoProxyParmsException());
		}
	
		// Set the request, the RecordID and send the new updated XML data 
		// to the Backend
	
		setRequest(15);
		setRecordID(recordId);
		setXMLData(xmlData);
		setLanguage(language);
		converse(getRequest());
	
		DocTracer.getInstance().traceUser( this, "updateParameters for " + recordId );
		DocTracer.getInstance().traceUser( this, "Return code: " + getHostRCode());
		DocTracer.getInstance().traceUser( this, "Message    : " + getHostMsg());
		DocTracer.getInstance().traceUser( this, "Return data: " + getReturnData());
		return getReturnData();
	
	} // updateParameters
	
	/**
	 * Gets the UserComa attribute of a DocASFProxy.
	 * 
	 * @return	UserComa
	 */
	public String getUserComa()
	{
		return getHostUserComa();
	}
	
	/*************************************************************************************
	 * getProperties
	 *************************************************************************************/

	/**
	* Uses the Host Nickname to retrieve all relevant properties for the host connection
	* out of the network configuration.
	*
	*/
	private void getProperties() throws DocASFNoProxyParmsException
	{
		boolean gotProperty = false;
		int n = 0;
		String password = null;

		DocTracer.getInstance().traceUser( this, 
			"Try to get the properties for nickname " + mNickname);

 		DocNetworkConfigObject docNetworkConfigObject = null;
 		
 		try
 		{
 			docNetworkConfigObject = DocNetworkConfigObject.getInstance();
 		}
 		catch (Exception e)
 		{
 			DocTracer.getInstance().traceThrowable(this, e);
 			throw new DocASFNoProxyParmsException("Exception in getProperties (getInstance of DocNetworkConfigObject): "
 					+ e.getMessage());
 		}
		        
    // Check which runtime context is applicable
        
    AbstractRuntimeContext rtc = (AbstractRuntimeContext)AbstractRuntimeContext.getInstance();
		boolean useWasFeatures = (rtc != null) && rtc.isUseWasFeatures();
		boolean useOldNetworkCfg = (rtc != null) && rtc.isUseOldNetworkCfg();
		
		// In WebSphere environment use password security class
		
		if (useWasFeatures && !useOldNetworkCfg)
		{
      ISecurityInterface objSecurityClass = null;
      objSecurityClass =
        DocConfigObject.getInstance().getPasswordSecurityClass();
        
      try
      {
        password = objSecurityClass.getPassword(mNickname);

      }
      catch (Exception e)
      {
        DocTracer.getInstance().traceError( this, 
          "Exception occurred when trying to get password for nickname " + mNickname);
        DocTracer.getInstance().traceError( this, 
          "Exception was: " + e.getMessage());
        throw new DocASFNoProxyParmsException(
            "Exception occured when trying to get password for nickname " +
              mNickname +
              ". Execption was: " +
              e.getMessage());
      }
      if (password == null)
      {
        DocTracer.getInstance().traceError( this, 
          "Error: Password wasn't found for nickname " + mNickname);
        throw new DocASFNoProxyParmsException("Error: Password wasn't found for nickname " +
          mNickname);
      }
      else setHostpw(password);
		}
		else
		{
       Hashtable passwordsHostnicknames = (rtc != null) ? rtc.getHnpHashtable() : getHnpHashtableOfProgram();
       
       if (passwordsHostnicknames != null)
       {
  	     DocTracer.getInstance().traceUser(this, 
  		 	   "vHostNicknamePasswordHashtable was not null");
  	     if (mNickname != null)
  	     {
  	       password = 
     					(String)passwordsHostnicknames.get(mNickname);
  	       if (password == null)
     	     {
  		       DocTracer.getInstance().traceError(this, 
  	    	    "Impossible to find password for Nickname=" + mNickname + " in hostnicknamepassword file hnp.txt");
     	     }
     	     else
     	     {
  	    	   DocTracer.getInstance().traceUser(this, 
  	    		  "Successful Find of password for Nickname=" + mNickname + " in hostnicknamepassword file hnp.txt");
     	     }
  	     }
  	     else
  	     {
  	    	 DocTracer.getInstance().traceError( this, 
  	    		"Nickname=" + mNickname + " was null");
  	     }
       }
       else
       {
    	 DocTracer.getInstance().traceUser(this, 
    		"vHostNicknamePasswordHashtable was null");
       }
       if (password != null) setHostpw(password);
	     else
	     {
	       DocTracer.getInstance().traceError(this, 
	         "Password for nickname=" + mNickname + " was null");
	     }
		}

		// Depending on the connection type, perform all trace entries as well as
		// assigning all read data into the connection object.
    try
    {

			int currentHost = 0;
	
			DocCfgHostObject[] vhosts = null;
			vhosts  = docNetworkConfigObject.getHostList();
			// Read all hosts from the host array of the configuration object. 
			// As long as the counter is smaller than the amount of hosts in this
			// array and we don't have a gotProperty, do the loop.
			while (currentHost < vhosts.length && !gotProperty)
			{
	
				// Get the current host object.
				DocCfgHostObject currentHostObject = vhosts[currentHost];
	
				// When the currently assigned host has the same name as the given one,
				// then proceed and collect all properties.  If no such host has been found
				// to get properties to, then the nickname is not in the HostList().
				if (currentHostObject.getNickname().equals(mNickname))
				{
					gotProperty = true;
	
				  DocCfgHostObject.ConnectionList currentConnections = 
				  	currentHostObject.new ConnectionList(currentHostObject);
				
					// Read all connection for this host and use them depending on
					// their type.
	
					int count = currentConnections.getConnectionNbr();
					for (n = 0; n < count; n++)
					{
	
						// Use the current connection.
						DocCfgConnectionObject currentConnection = currentConnections.getConnection(n);
						String type = currentConnection.getType();
	
						if (type.equals(TYPE_IMSMQ))
						{
							mConnectionType = 0;
						}
	
						if (type.equals(TYPE_IMS))
						{
							mConnectionType = 2;
						}
						
						if (type.equals(TYPE_CICSMQ))
						{
							mConnectionType = 3;
						}
						
						if (type.equals(TYPE_CICS))
						{
							mConnectionType = 1;
						}
	
						switch (mConnectionType)
						{
							case 0: // IMSMQ
							{
		
								boolean conversational = false;
								// Assign all gotton properties to the mConnection object.
								conversational = currentConnection.isConversational();
								setConversational(conversational);
		
								String userId = currentConnection.getUserId();
								if ( userId != null )
								{
									setHostuid( userId );
								}
		
								long waitInterval = currentConnection.getMQWaitInt();
									if ( waitInterval != 0 )
								{
									 mMQWaitIMSInt = waitInterval;
								}
		
								String queueManager = currentConnection.getManager();
								if ( queueManager != null )
								{
									mIMSQMName = queueManager; 
								}
		
								String outputQueue = currentConnection.getOutputQueue();
								if ( outputQueue != null )
								{
									mSOutputIMSQName = outputQueue;
								}
		
								String inputQueue = currentConnection.getInputQueue();
								if ( inputQueue != null )
								{
									mSInputIMSQName = inputQueue;
								}
		
								String xCodePrefix = currentConnection.getXCodePrefix();
								if (xCodePrefix != null && xCodePrefix.length() != 0)
								{
									setswitchTranCode(true);
									setTranCodeLen((short)(xCodePrefix.length() + 1));
									String sTranCode = xCodePrefix + TRAN_SUFFIX_NORMAL;
									setTranCode(sTranCode);
								}
								else
								{
									setswitchTranCode(false);
									String xCode = currentConnection.getXCode();
									if ( xCode != null )
									{
										setTranCodeLen((short)xCode.length());
									}
									setTranCode(xCode);
								}
		
								String hostQueueManager = currentConnection.getHostQueueManager();
								if ( hostQueueManager != null )
								{
									mIMSHostQMName = hostQueueManager;
								}
		
								String hostReplyQueue = currentConnection.getHostReplyQueue();
								if ( hostReplyQueue != null )
								{
									mIMSHostReplyQueue = hostReplyQueue;
								}
								DocTracer.getInstance().traceUser(this, "IMS MQ Connection parameter:");
								if (isConversational())
									DocTracer.getInstance().traceUser(this, "Conversational    = Yes");
								else
									DocTracer.getInstance().traceUser(this, "Conversational    = No");
								DocTracer.getInstance().traceUser(this, "Host Number       = " + currentHost);
								DocTracer.getInstance().traceUser(this, "Queue Manager     = " + mIMSQMName);										
								DocTracer.getInstance().traceUser(this, "Receive Queue     = " + mSOutputIMSQName);
								DocTracer.getInstance().traceUser(this, "Send Queue        = " + mSInputIMSQName);
								DocTracer.getInstance().traceUser(this, "Host Manager      = " + mIMSHostQMName);
								DocTracer.getInstance().traceUser(this, "Host Reply Queue  = " + mIMSHostReplyQueue);
								DocTracer.getInstance().traceUser(this, "XCode             = " + getTranCode());
								DocTracer.getInstance().traceUser(this, "IMS UserID        = " + getHostuid());
								DocTracer.getInstance().traceUser(this, "Wait Interval     = " + mMQWaitIMSInt);
		
								if ( mIMSQMName == null ||
								  mSOutputIMSQName == null ||
								  mSInputIMSQName == null  ||
								  getTranCode() == null ||
								  getHostuid() == null ||
								  getHostpw() == null ||
								  mMQWaitIMSInt == 0 )
								{
									throw( new DocASFNoProxyParmsException() );
								}
		
								break;
							}
		
							case 2 : // IMS
							{
	
								boolean conversational = false;
			
								// Assign all gotton properties to the mConnection object.
								conversational = currentConnection.isConversational();
								setConversational(conversational);
			
								String userId = currentConnection.getUserId();
								if ( userId != null )
								{
									setHostuid( userId );
								}
			
								String imsName = currentConnection.getIMSName();
								if ( imsName != null )
								{
									 mIMSName = imsName;
								}
			
								int portNumber = currentConnection.getPortNumber();
								if ( portNumber != 0 )
								{
									mIMSPortNumber = portNumber;
								}
			
								String dataStoreName = currentConnection.getDataStoreName();
								if ( dataStoreName != null )
								{
									 mIMSDataStoreName = dataStoreName;
								}
			
								String xCodePrefix = currentConnection.getXCodePrefix();
								if (xCodePrefix != null && xCodePrefix.length() != 0)
								{
									setswitchTranCode(true);
									setTranCodeLen((short)(xCodePrefix.length() + 1));
									String sTranCode = xCodePrefix + TRAN_SUFFIX_NORMAL;
									setTranCode(sTranCode);
								}
								else
								{
									setswitchTranCode(false);
									String xCode = currentConnection.getXCode();
									if ( xCode != null )
									{
										setTranCodeLen((short)xCode.length());
									}
									setTranCode(xCode);
								}
							
								DocTracer.getInstance().traceUser(this, "IMS Connection parameter:");
								if (isConversational())
									DocTracer.getInstance().traceUser(this, "Conversational    = Yes");
								else
									DocTracer.getInstance().traceUser(this, "Conversational    = No");
								DocTracer.getInstance().traceUser(this, "Host Number       = " + currentHost);
								DocTracer.getInstance().traceUser(this, "IMS Name          = " + mIMSName);
								DocTracer.getInstance().traceUser(this, "Port Number       = " + mIMSPortNumber);
								DocTracer.getInstance().traceUser(this, "Data Store Name   = " + mIMSDataStoreName);
								DocTracer.getInstance().traceUser(this, "XCode             = " + getTranCode());
								DocTracer.getInstance().traceUser(this, "IMS UserID        = " + getHostuid());
								
								if ( mIMSName == null ||
								 mIMSPortNumber == 0 ||
								 mIMSDataStoreName == null ||
								 getTranCode() == null ||
								 getHostuid() == null ||
								 getHostpw() == null)
								{
								throw( new DocASFNoProxyParmsException() );
								}
			
								break;
							}
							case 3: // CICSMQ
							{
								String userId = currentConnection.getUserId();
								if (userId != null)
								{
									setHostuid( userId );
								}
	
								long waitInterval = currentConnection.getMQWaitInt();
	
								if (waitInterval != 0)
								{
									 mMQWaitCICSInt = waitInterval;
								}
	
								String queueManager = currentConnection.getManager();
								if (queueManager != null)
								{
									mCICSQMName = queueManager; 
								}
	
								String outputQueue = currentConnection.getOutputQueue();
								if (outputQueue != null)
								{
									mSOutputCICSQName = outputQueue;
								}
	
								String inputQueue = currentConnection.getInputQueue();
								if (inputQueue != null)
								{
									mSInputCICSQName = inputQueue;
								}
	
								String hostQueueManager = currentConnection.getHostQueueManager();
								if (hostQueueManager != null)
								{
									mCICSHostQMName = hostQueueManager;
								}
	
								String hostReplyQueue = currentConnection.getHostReplyQueue();
								if (hostReplyQueue != null)
								{
									mCICSHostReplyQueue = hostReplyQueue;
								}
								
								String program = currentConnection.getProgram();
								if (program != null)
								{
									mCICSProgramName = program;
								}
	
								DocTracer.getInstance().traceUser( this, "CICS MQ Connection parameter:" );
								DocTracer.getInstance().traceUser( this, "Host Number       = " + currentHost);
								DocTracer.getInstance().traceUser( this, "Queue Manager     = " + mCICSQMName);
								DocTracer.getInstance().traceUser( this, "Receive Queue     = " + mSOutputCICSQName);
								DocTracer.getInstance().traceUser( this, "Send Queue        = " + mSInputCICSQName);
								DocTracer.getInstance().traceUser( this, "Host Manager      = " + mCICSHostQMName);
								DocTracer.getInstance().traceUser( this, "Host Reply Queue  = " + mCICSHostReplyQueue);
								DocTracer.getInstance().traceUser( this, "Program Name      = " + mCICSProgramName);
								DocTracer.getInstance().traceUser( this, "CICS UserID       = " + getHostuid());
								DocTracer.getInstance().traceUser( this, "Wait Interval     = " + mMQWaitCICSInt);
			
								if (mCICSQMName == null ||
									mSOutputCICSQName == null ||
									mSInputCICSQName == null  ||
									mCICSProgramName == null ||
									getHostuid() == null ||
									getHostpw() == null ||
									mMQWaitCICSInt == 0)
								{
									throw(new DocASFNoProxyParmsException());
								}
		
								break;
							}
		
							case 1: // CICS
							{
								String url = currentConnection.getURL();
		
								if (url != null)
								{
									mCICSURLName = url;
								}
		
								String server = currentConnection.getCICSServer();
								if (server != null)
								{
									mCICSServer = server;
								}
		
								String program = currentConnection.getProgram();
								if (program != null)
								{
									mCICSProgramName = program;
								}
		
								String userId = currentConnection.getUserId();
								if (userId != null)
								{
									setHostuid(userId);
								}
		
								DocTracer.getInstance().traceUser( this, "CICS Connection parameter:" );
								DocTracer.getInstance().traceUser( this, "Host Number       = " + currentHost);
								DocTracer.getInstance().traceUser( this, "URL               = " + mCICSURLName);
								DocTracer.getInstance().traceUser( this, "CICS Server       = " + mCICSServer);
								DocTracer.getInstance().traceUser( this, "Program Name      = " + mCICSProgramName);
								DocTracer.getInstance().traceUser( this, "CICS Userid       = " + getHostuid());
		
								if (mCICSURLName == null ||
									mCICSServer == null ||
									mCICSProgramName == null ||
									getHostuid() == null ||
									getHostpw() == null)
									{
										throw(new DocASFNoProxyParmsException());
									}
		
								break;
							}
						}
					} // Connection loop
				} // nickname match
	
				currentHost = currentHost + 1;
			}
		}
		catch (Exception e)
		{
		  DocTracer.getInstance().traceError(this, "Exception in getProperties() was: " + e.getMessage());
		  throw (new DocASFNoProxyParmsException("Exception in getProperties() was: " + e.getMessage()));
		}	  

		// The nickname was not found in the host list.
		if (gotProperty == false)
		{
			throw( new DocASFNoProxyParmsException("The host nickname " + mNickname + " does not exist!") );
		}

	}

	/**
	* The host passwords of a program that runs without a runtime context: the file hnp.txt
	* in the folder of the network configuration, read as the runtime context reads it.
	*/
	private Hashtable getHnpHashtableOfProgram()
	{
		try
		{
			File hnpFile = new File(new File(DocNetworkConfigObject.getInstance().getXmlFilename())
				.getAbsoluteFile().getParentFile(), "hnp.txt");
			return hnpFile.isFile() ? DocHnpFile.convertFileToHashtable(hnpFile, ":", "=") : null;
		}
		catch (Exception e)
		{
			DocTracer.getInstance().traceThrowable(this, e);
			return null;
		}
	}

	/**
	* Sets up the connection to the host using the MQ Series middleware
	* from the network configuration. 
	*
	* @throws DocASFNoConnectionException
	* @throws DocASFNoProxyParmsException
	*/
	private void handleNativeConnections() 
	throws DocASFNoProxyParmsException, DocASFNoConnectionException
	{

		// Local Variables
		StringBuffer osName = new StringBuffer();

		// Get the needed properties out of the network configuration.
		getProperties();

		// Assign to the current terminal.
		setBrowserSignon(1);

		// Set to blank SPAData to scratch any former values.
		setSPAData("                    ");

		// Leave the LCF(a bit, that tells, that the current user has not yet been logged off).	
		setLeaveLCF("0");

		// Sets the admin feature to no administrator by default.
		setAdminComp("0");

		// Set the default code page.
		setHostCodepage("0500");	

		// Scratch the XMLData, where the LRR data is stored in.
		mXMLData = null;
		setNoXMLData(false);
		mUseSessionUserID = DocNetworkConfigObject.getInstance().isUseSessionUserId();
		switch (mConnectionType)
		{
			case 0: // IMSMQ
			{
			mConnection = new DocASFProxyConnectionIMSMQ(
				mIMSQMName,
				mSInputIMSQName,
				mSOutputIMSQName,
				mIMSHostQMName,
				mIMSHostReplyQueue,
				mMQWaitIMSInt );
				break;
			}
			case 3: // CICSMQ
			{
			mConnection = new DocASFProxyConnectionCICSMQ(
				mCICSQMName,
				mSInputCICSQName,
				mSOutputCICSQName,
				mCICSHostQMName,
				mCICSHostReplyQueue,
				mCICSProgramName,
				mMQWaitCICSInt );
				break;
			}
		}

		// Try to determine the Operating System.
		osName.append(System.getProperty("os.name"));

		// Windows is 0, AIX is 2, every other system is treated as UNIX (1).
		if (osName.toString().substring(0,3).equals(OS_WINDOWS))
		{
			setOS(0);
		}
		else
		{
			if (osName.toString().substring(0,3).equals(OS_AIX_SYSTEM))
			{
				setOS(2);
			}
			else
			{
				setOS(1);
			}
		}

		// Trace the creation of this instance of the DocASFProxy.
		DocTracer.getInstance().traceConstructor(this);

	} // handleNativeConnections
} // class DocASFProxy
