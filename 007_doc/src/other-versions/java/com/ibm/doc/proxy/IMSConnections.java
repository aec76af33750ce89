/*
 * Loads IMS connection settings from the network configuration and keeps them in a process-wide
 * map keyed by host nickname. createInstance builds the single instance, setCommandResult must
 * then supply the result sink, and getPropertiesIMS fills the map. For each IMS connection,
 * getPropertiesIMS looks up a connector factory over JNDI through connectJNDI. The accessors then
 * read the stored IMSConnectionObject for a nickname: its factory, transaction code,
 * conversational flag and switch flag. Progress and errors go both to the tracer and, as
 * HTML-marked lines, to the command result.
 */
package com.ibm.doc.proxy;

import com.ibm.connector2.ims.ico.IMSConnectionFactory;
import com.ibm.doc.base.IServletCommandResult;
import com.ibm.doc.commons.config.DocCfgConnectionObject;
import com.ibm.doc.commons.config.DocCfgHostObject;
import com.ibm.doc.commons.config.DocNetworkConfigObject;
import com.ibm.doc.commons.logging.DocTracer;

import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/*****************************************************************
* This class manages all active IMS connections.
* 
*/

public class IMSConnections
{
	// IMS transaction X Code setup
	private static final	String TYPE_IMS				= "IMS";					// properties attribute to recognize IMS connection
	private static final	String TRAN_SUFFIX_NORMAL 	= "E";						// suffix appended to the X-code prefix

	/**
	 * Null until createInstance runs; each createInstance call replaces it, dropping the earlier
	 * map.
	 */
	private static IMSConnections mSelf 			= null;					// Singleton pattern
	/**
	 * Maps a host nickname to its IMSConnectionObject; filled only by getPropertiesIMS.
	 */
	private Hashtable mActiveIMSConnections			= null;					// list of active IMS connections
	/**
	 * Must be set through setCommandResult before getPropertiesIMS, which writes to it on every
	 * path, including its first failure.
	 */
	private IServletCommandResult mResult         	= null;   				// command result output
	

	private IMSConnections()
	{
		DocTracer myTracer	= DocTracer.getInstance(); 
		
		mActiveIMSConnections=new Hashtable<String,IMSConnectionObject>();
	    myTracer.traceUser(this,"+++ IMSConnections Constructor !!");		// Trace new Instance
	}
	

	
	// create singleton instance
	public static void createInstance() throws DocASFNoProxyParmsException
	{
		mSelf = new IMSConnections();
		
	}
	
	/**
	 * Returns null if createInstance has not run yet.
	 */
	public static IMSConnections getInstance() 
	{
			return mSelf;
	}
	
	/**
	 * Hands out the live table itself, so changes made by the caller affect every later lookup.
	 */
	public Hashtable getActiveConnections()
	{
		return (mActiveIMSConnections);
	}
	
	public void setCommandResult(IServletCommandResult result)
	{
		mResult = result;
	}
	public IMSConnectionFactory getConnectionFactory(String conxb)
	{
		IMSConnectionObject cobj				= null;
		String nickname								= conxb;
		IMSConnectionFactory res						= null;
		// Precondition: the nickname must be a key in the map, since the entry is dereferenced
		// without a check; an entry stored after a failed JNDI lookup yields a null factory here.
		cobj = (IMSConnectionObject)mActiveIMSConnections.get(nickname);
		res=cobj.getConnectionFactory();
		return res;
	
	}
	
	// return true when we have an active IMS connection
	public boolean isIMSConnection(String conxb)
	{
			String nickname		= conxb;
		// True for every nickname getPropertiesIMS stored, including those whose factory lookup
		// failed.
		if(mActiveIMSConnections.containsKey(nickname))
			return true;
		else
			return false;
		
	}
	
	public String getXCode(String conxb)
	{
		IMSConnectionObject cobj	= null;
		String nickname				= conxb;
	
		
		cobj = (IMSConnectionObject)mActiveIMSConnections.get(nickname);
		
		return (cobj.getXCode());
	}

	public boolean isConv(String conxb)
	{
		IMSConnectionObject cobj	= null;
		String nickname				= conxb;
		
		cobj = (IMSConnectionObject)mActiveIMSConnections.get(nickname);
		
		return (cobj.isConv());
	}
	
	public boolean isSwitchXCode(String conxb)
	{
		IMSConnectionObject cobj	= null;
		String nickname				= conxb;
		
		cobj = (IMSConnectionObject)mActiveIMSConnections.get(nickname);
		
		return (cobj.isSwitchXCode());
	}
	
/**
 * Walks every connection of every configured host and stores one entry for each IMS-typed
 * connection under the host's nickname. A failure to reach the configuration is rethrown. Any
 * later failure ends the walk and is reported and swallowed, and the entries stored so far are
 * kept.
 */
public void getPropertiesIMS() throws DocASFNoProxyParmsException
{
	IMSConnectionObject 					cobj				= null;
	String 									nickname			= null;
	String 									proto				= null;
	String				 					jndi				= null;
	String				 					jndiName			= null;
	int 									conNbr				= 0;
	DocCfgConnectionObject 					conx				= null;
	boolean									conv				= false;
	String									xcodePref			= null;
	String									xcode				= null;
	int										xcodeLength			= 0;
	boolean									switchXCode			= false;
	DocTracer 								myTracer			= DocTracer.getInstance();
	IMSConnectionFactory					connectionFactory	= null;
	DocNetworkConfigObject					cfg					= null;
	
	myTracer.traceUser(this,"Entering getPropertiesIMS ... ");
	try{
		cfg = DocNetworkConfigObject.getInstance();
	}
	catch(Exception ex)
	{
		mResult.addLine("Exception in getProperties (getInstance of DocNetworkConfigObject): " + ex.getMessage());   
		myTracer.traceThrowable(this, ex);
		throw new DocASFNoProxyParmsException("Exception in getProperties (getInstance of DocNetworkConfigObject): " + ex.getMessage());
	}

	try{
		DocCfgHostObject[] hosts = cfg.getHostList();
		for(int ii = 0; ii < hosts.length; ii++)
		{
			DocCfgHostObject host = hosts[ii];
			nickname = host.getNickname();
			DocCfgHostObject.ConnectionList cl = host.new ConnectionList();
			conNbr = cl.getConnectionNbr();
			for(int i = 0; i < conNbr; i++)
			{
				conx = cl.getConnection(i);
				proto = conx.getType();
				// The type match is exact and case-sensitive.
				if(proto.equals(TYPE_IMS))
				{
					myTracer.traceAlways(this,"IMS Nickname: " + nickname + " found !!");
					mResult.addLine("IMS nickname:<b> "+ nickname + "</b> found !!"); 
					conv=conx.isConversational();
					
					xcodePref=conx.getXCodePrefix();
					// A non-empty prefix wins over a configured code: prefix ABC gives code ABCE
					// and turns switching on; otherwise the configured code is used as is and
					// switching is off.
					if((xcodePref!=null)&&(xcodePref.length()!=0))
					{
							switchXCode=true;
							xcodeLength=(short)(xcodePref.length()+1);
							xcode=xcodePref+TRAN_SUFFIX_NORMAL;
					}
					else
					{
						switchXCode=false;
						xcode=conx.getXCode();  // get transaction code to use
						if(xcode!=null)
						{
							xcodeLength=(short)xcode.length();
						}
					}
					// keep the previous JNDI name when none is configured
					jndiName=conx.getJ2CConnectionFactoryJNDI();
					if(jndiName!=null)
					{
						jndi=jndiName;
					}

					myTracer.traceAlways(this,"IMS Connection parameter for " + nickname + ":");
					// ii is the position in the host list, not a configured number.
					myTracer.traceAlways(this,"Host Number                  = " + ii);
					if (conv)
					{myTracer.traceAlways(this,"Conversational              = " + "Yes");}
					else
					{myTracer.traceAlways(this,"Conversational               = " + "No");}
					
					myTracer.traceAlways(this,"J2C Connection Factory JNDI  = " +jndi);
					myTracer.traceAlways(this,"XCode                        = " + xcode);

					//Save values in Hashtable
					try{
						connectionFactory =null;
						// A fresh object for each IMS connection; a later IMS connection of the
						// same host overwrites this entry, because the key is the host nickname.
						cobj = new IMSConnectionObject();
						cobj.setXCode(xcode);
						cobj.setSwitchXCode(switchXCode);
						cobj.setConv(conv);
						// Runs before put, so a failed lookup skips the store here and the catch
						// below stores a bare entry instead.
						connectionFactory = connectJNDI(jndi); 
						cobj.setConnectionFactory(connectionFactory);
			    		mActiveIMSConnections.put(nickname,cobj);
			    		
			    	 	mResult.addLine("Get J2C Connection Factory for JNDI: " + jndi+ " was <b>successful</b> !"); 
					    myTracer.traceAlways(this,"Get J2C Connection Factory for JNDI: " + jndi+ " was successful !");
					}// try
				    catch(Exception ex)
				    {
				    // The fallback entry keeps the defaults: no code, not conversational, no
				    // switching, no factory.
				    cobj = new IMSConnectionObject();
				    nickname=nickname;
				    connectionFactory = null;
				    cobj.setConnectionFactory(connectionFactory);
					mActiveIMSConnections.put(nickname,cobj);
					mResult.addLine("Connection Exception: " + ex.getMessage());   
					myTracer.traceError(this,"Connection Exception : " + ex.getMessage());
				    }
		
				} //if type
			}
		}
	} catch(Exception ex)
	{
	mResult.addLine("Exception in getPropertiesI()was " + ex.getMessage());   
	myTracer.traceError(this,"Exception in getPropertiesIMS() was: " + ex.getMessage());
	}
}

/**
 * Looks the name up in a new InitialContext that is closed in finally. A NamingException becomes
 * DocASFNoConnectionException, and a bound object of another type fails the cast; both reach the
 * inner catch of getPropertiesIMS.
 */
private  IMSConnectionFactory connectJNDI(String jndi) throws DocASFNoConnectionException
{
	InitialContext ic=null;
	IMSConnectionFactory conn=null;
	DocTracer myTracer = DocTracer.getInstance(); 
	try{
	myTracer.traceUser(this,"Try to get Connection Factory for JNDI: " + jndi);
	ic = new InitialContext();
    conn = (IMSConnectionFactory) ic.lookup(jndi);
    return conn;
	}
	catch (NamingException ex)
	{
	myTracer.traceError(this, "Exception was " + ex.toString());
    throw new DocASFNoConnectionException(ex.toString());
	}
	finally
	{
		if (ic != null)
		{
			try { ic.close(); }
			catch (NamingException cex) { myTracer.traceError(this, "Exception was " + cex.toString()); }
		}
	}
}
}
