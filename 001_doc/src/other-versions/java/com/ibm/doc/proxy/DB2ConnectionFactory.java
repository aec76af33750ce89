package com.ibm.doc.proxy;

import com.ibm.doc.base.IServletCommandResult;
import com.ibm.doc.commons.config.DocCfgConnectionObject;
import com.ibm.doc.commons.config.DocCfgHostObject;
import com.ibm.doc.commons.config.DocNetworkConfigObject;
import com.ibm.doc.commons.logging.DocTracer;

import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 *  Class to manage the DB2 data sources of the configured hosts 
 */


public class DB2ConnectionFactory {

	/**
	 * Null until createInstance runs; createInstance replaces any earlier instance together with
	 * its connection table.
	 */
	private static DB2ConnectionFactory mSelf   = null;
	private Hashtable mActiveDB2Connections 	= null;
	
	// free result to display information back to browser
	private IServletCommandResult mResult 		= null;
	private static final String TYPE_DB2		= "DB2"; 
	
	//
    // constructor
    //
    private DB2ConnectionFactory(  )
    {
    	DocTracer tracer = DocTracer.getInstance();
    	mActiveDB2Connections = new Hashtable();
    	tracer.traceUser(this, "+++ DB2ConnectionFactory Constructor !!");
    }
    
    /**
     * Creates the single instance of this class.
     * @throws DocASFNoProxyParmsException     declared for callers
     */
    public static void createInstance( ) throws DocASFNoProxyParmsException 
    {
      mSelf = new DB2ConnectionFactory(  );
    }
    
    /**
     * @return an instance of this class.
     */
    public static DB2ConnectionFactory getInstance()
    {
      return mSelf;
    }
    
    /**
     * @return the DB2 connection objects, keyed by host nickname
     */
    public Hashtable getActiveConnections()
    {
      return mActiveDB2Connections;
    }
    
    /**
     * Sets the result object used to report information back to the browser.
     */
    public void setCommandResult( IServletCommandResult result )
    {
      // getPropertiesDB2 writes to this result on every path, so it must be set before that call.
      mResult = result;
    }

    /**
    * @param hostNickname Nickname of the requested host, which is also the key for the
    *                     hashtable.
    * @return DataSource for a associated JNDI
    */
    
    public DataSource getDataSource( String hostNickname ) 
    {
        
      // get Data Source for requested host nickname
    	String Nick = hostNickname;
    	
        // An unknown nickname gives null here, and the next line throws NullPointerException;
        // isDB2Connection tells whether the nickname is present.
        DB2ConnectionObject obj = 
        		(DB2ConnectionObject)mActiveDB2Connections.get(Nick);
		
	 	return obj.getDataSource();
	  } // end getDataSource
    
    /**
    * @param hostNickname      Nickname of the host to get a connection.
    * @return true if exist a DB2 Connection for the requested host nickname
    */
    public boolean isDB2Connection(String hostNickname)
    {
    	if ( mActiveDB2Connections.containsKey(hostNickname)) {
    		return true;
    	}
    	return false;
    }
    
    /**
     * @param hostNickname      Nickname of the host to get a connection.
     * @return StoredProcName for the requested host nickname
     */
     public String getDB2ProcName(String hostNickname)
     {    	
    	DB2ConnectionObject obj = null;

     	// As in getDataSource, an unknown nickname throws NullPointerException below.
     	obj = (DB2ConnectionObject)mActiveDB2Connections.get(hostNickname);

     	return obj.getStoredProcName();
     }
        
    /**
     * Method to get DB2 server properties/parameters.
     * <p>
     * For each DB2 connection of the configured hosts the following information
     * is read using DocCfgHostObject.
     * <ul>
     * <li><b>Nickname</b> nickname of the DB2 server.
     * <li><b>Data Source</b> Data Source JNDI of the DB2 server.
     * <li><b>Stored Procedure</b> Stored Procedure Name of the DB2 server.
     * </ul> 
     * @throws DocASFNoProxyParmsException if the network configuration can't be obtained
     */

    public void getPropertiesDB2() throws 
    							DocASFNoProxyParmsException {
    	
    	DocTracer tracer = DocTracer.getInstance();	
    	DocNetworkConfigObject conf 	= null;			// network configuration object
        DocCfgHostObject[] hostlist 	= null; 		// array with all servers
        String hostnickname		= null;					// nickname of the current host     
        // Reset for each host, so a DB2 connection without a JNDI name or procedure name reuses
        // only the values of an earlier DB2 connection of the same host. For example,
        // host A with jdbc/a followed by host B without a name gives B no name.
        String hostDataSourceJNDI	= null;				// Data Source JNDI for the current host
        String hostStoredProcName	= null;				// Stored Procedure Name for the current host
        
        DB2ConnectionObject db2Connection   = null;

        tracer.traceUser(this, "Entering getPropertiesDB2 ... ");

        try {
	         conf = DocNetworkConfigObject.getInstance();
	     } catch ( Exception e ) {
	
	     	// Only this failure is thrown to the caller; errors later in the scan are reported and
	     	// swallowed.
	     	mResult.addLine( "Exception in getProperties (getInstance of " +
	                             "DocNetworkConfigObject): " + e.getMessage());
	     	tracer.traceThrowable(this, e);
	     	throw new DocASFNoProxyParmsException( "Exception in getProperties " +
	                                                "(getInstance of " +
	                                                "DocNetworkConfigObject): " +
	                                                e.getMessage());
	     } // end try
         
	     try {
			hostlist = conf.getHostList(); 	  		// get all servers
        
        DocCfgHostObject   currentHost  = null;     	// configuration object for the current host
        DocCfgConnectionObject currentConn = null; 	// host properties object for the current host
        	        
        for ( int i = 0; i < hostlist.length; i++ ) {
            currentHost = hostlist[ i ];
            hostnickname = currentHost.getNickname();
            hostDataSourceJNDI = null;
            hostStoredProcName = null;
            
		    DocCfgHostObject.ConnectionList conlist = 
		                        currentHost.new ConnectionList();
		            
		    // get number of connections defined for the current host 
								int num = conlist.getConnectionNbr();

		    for ( int j = 0; j < num; j++ ) {
				currentConn = conlist.getConnection( j );

				// Only connections of type "DB2" are registered; getType() must not return null.
				if (currentConn.getType().equals(TYPE_DB2)) {
					tracer.traceUser(this , "DB2 Nickname: " +
							hostnickname + " found !!");

					mResult.addLine("DB2 nickname: " + hostnickname + " found !!");
										
					// get host properties; keep the previous values if none are specified
					String dataSourceJNDI = currentConn.getDB2DataSourceJNDI();
			        if ( dataSourceJNDI != null) {
			        	hostDataSourceJNDI = dataSourceJNDI;
			        } // end if
					
					String storedProcName = currentConn.getDB2StoredProcName();
			        if ( storedProcName != null) {
			        	hostStoredProcName = storedProcName;
			        } // end if
										
					mResult.addLine("DB2 Connection nickname: " + hostnickname);

					tracer.traceUser(this , "DB2 Connection parameter for " + hostnickname + " :");

					tracer.traceUser(this , "Host Number       = " + i);
					tracer.traceUser(this , "Data Source JNDI  = " + hostDataSourceJNDI);
					tracer.traceUser(this , "Procedure Name    = " + hostStoredProcName);

					// look up the data source via JNDI
					try {

						db2Connection = new DB2ConnectionObject();
						db2Connection.setStoredProcName(hostStoredProcName);
						db2Connection.setDataSource(connectJNDI(hostDataSourceJNDI));
						// Keyed by host nickname, so a later DB2 connection of the same host
						// replaces an earlier one.
						mActiveDB2Connections.put(hostnickname, db2Connection);
                            
						mResult.addLine("Get Data Source for JNDI: "
							+ hostDataSourceJNDI + " was successfull !");
					}
					catch (Exception e) {
						// A failed lookup skips only this connection; the loop goes on with the
						// next one.
						mResult.addLine("Connection Exception: " + e.getMessage());
			  	  		tracer.traceError(this, "Connection Exception : " + e.getMessage());								
					}
				} // end check DB2
		    } // end for
        } // end for
        
      } catch (Exception e) {
  	     	// Any other exception stops the scan, and hosts already registered stay in the table.
  	     	mResult.addLine("Exception in getPropertiesDB2()was " + e.getMessage());
  	     	tracer.traceError(this, "Exception in getPropertiesDB2() was: " + e.getMessage());
      } // end try
    } // end getPropertiesDB2
  
    /**
     * @param dataSourceJNDI JNDI name of the DB2 data source
     * @return the DataSource found under the given JNDI name
     * @throws DocASFNoConnectionException
     *        - if the lookup fails or the DB2 JCC classes are not available
     */    

    private DataSource connectJNDI(String dataSourceJNDI) 
                  	throws DocASFNoConnectionException {

	    DataSource ds = null;
	    InitialContext context = null;
	  	DocTracer tracer = DocTracer.getInstance();
	    try {
	  		tracer.traceUser(this, "Try to get Data Source for JNDI: " + dataSourceJNDI);
	    	
  			// Make sure the DB2 JCC SQLJ classes are available
			Class.forName("com.ibm.db2.jcc.SQLJContext");
			
			// The Class.forName check above turns a missing JCC driver into
			// DocASFNoConnectionException before any lookup. A new InitialContext with the default
			// environment is made on each call.
			context	= new InitialContext();

	    	// A bound object that is not a DataSource raises ClassCastException, which is not
	    	// caught here.
	    	ds = (DataSource)context.lookup(dataSourceJNDI);

	  		tracer.traceUser(this, "Get Data Source for JNDI: " + dataSourceJNDI + " was successfull !");
	    } catch ( NamingException e ) {
		 	tracer.traceError(this, "Exception was " + e.toString());
	     	throw new DocASFNoConnectionException( e.toString());
	    } catch ( ClassNotFoundException e ) {
			tracer.traceError(this, "Exception was " + e.toString());
			throw new DocASFNoConnectionException( e.toString());
		} finally {
			if ( context != null ) {
				try {
					context.close();
				} catch ( NamingException e ) {
					tracer.traceError(this, "Exception was " + e.toString());
				}
			}
		} // end try
	    
	    return ds;
	  } // end connectJNDI
    
}
