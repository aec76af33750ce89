/*
 * Builds and holds one process-wide table that maps host nicknames to DB2 data sources and stored
 * procedure names, read from the network configuration. Callers run createInstance, then
 * setCommandResult, then getPropertiesDB2. getPropertiesDB2 scans every host's connections, looks
 * up a DataSource by JNDI for each DB2-type entry, and stores a DB2ConnectionObject under the
 * nickname. isDB2Connection, getDataSource and getDB2ProcName then answer from that table, and
 * progress goes to both the command result and the tracer.
 */
package com.ibm.doc.proxy;

import com.ibm.doc.base.AbstractRuntimeContext;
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
 * This is a class to hold the DB2 data sources per host nickname.
 */
public class DB2ConnectionFactory
{
    /**
     * The single shared instance. It stays null until createInstance runs, and each later call
     * replaces it with a new, empty table.
     */
    private static DB2ConnectionFactory mSelf = null;

    private static final String TYPE_DB2 = "DB2";

    /**
     * Maps a host nickname to a DB2ConnectionObject. After a failed lookup, the nickname is stored
     * with a null data source and no procedure name.
     */
    private Hashtable mActiveDB2Connections = null;

    /**
     * Must be set before getPropertiesDB2, which writes report lines to it without a null check.
     */
    private IServletCommandResult mResult = null;

    private DB2ConnectionFactory()
    {
        DocTracer.getInstance().traceUser( this, "+++ DB2ConnectionFactory Constructor !!");

        mActiveDB2Connections = new Hashtable();
    }

    /**
     * Create instance
     */
    public static void createInstance() throws DocASFNoProxyParmsException
    {
        // Creating the instance again discards every data source registered so far.
        mSelf = new DB2ConnectionFactory();
    }

    /**
     * Get instance
     *
     * @return DB2ConnectionFactory instance
     */
    public static DB2ConnectionFactory getInstance()
    {
        return mSelf;
    }

    /**
     * Hands out the live table rather than a copy, so changes made through it affect all lookups.
     */
    public Hashtable getActiveConnections()
    {
        return mActiveDB2Connections;
    }

    /**
     * Sets the Command Result
     *
     * @param IServletCommandResult result
     */
    public void setCommandResult(IServletCommandResult result)
    {
        mResult = result;
    }

    /**
     * Return the Data Source for the connection specified by the HostNickname
     *
     * @param nickname
     * @return Data Source
     */
    public DataSource getDataSource(String nickname)
    {
        DataSource dataSrc = null;
        DB2ConnectionObject dataSrcObj = null;

        // An unknown nickname gives null here, and the next line throws NullPointerException, so
        // callers use isDB2Connection first.
        dataSrcObj = (DB2ConnectionObject)mActiveDB2Connections.get(nickname);
        dataSrc = dataSrcObj.getDataSource();

        return dataSrc;
    }

    /**
     * Returns true when a data source with the nickname exist
     *
     * @param nickname
     * @return true if data source for this nickname could be made
     */
    public boolean isDB2Connection(String nickname)
    {
        // This is also true for entries whose data source lookup failed, because those are stored
        // with a null data source.
        if	(mActiveDB2Connections.containsKey(nickname))
            return true;
        else
            return false;
    }

    /**
     * Return the DB2 Procedure Name per Host Nickname
     *
     * @param String nickname
     * @return String Procedure Name
     */
    public String getDB2ProcName(String nickname)
    {
        String ProcName=null;
        DB2ConnectionObject dataSrcObj = null;

        // The same precondition as getDataSource applies; a failed-lookup entry returns a null
        // procedure name.
        dataSrcObj = (DB2ConnectionObject)mActiveDB2Connections.get(nickname);
        ProcName = dataSrcObj.getStoredProcName();

        return ProcName;
    }

    /**
     * Load in information from the network configuration and create DB2ConnectionObjects for all
     * DB2 nicknames defined through DocCfgHostObject.
     */
    public void getPropertiesDB2() throws DocASFNoProxyParmsException
    {
        DocCfgHostObject[] hosts = null;
        DocCfgConnectionObject conObj = null;
        DB2ConnectionObject dataSrcObj = null;
        String storedProcName = null;

        // JNDI name of the data source
        String encodedJndiDataSourceName = null;

        DocTracer.getInstance().traceUser( this, "Entering getPropertiesDB2 ... ");

        DocNetworkConfigObject networkConfig = null;
        try
        {
            // This is the only failure reported to the caller as an exception; everything after it
            // is caught and only logged.
            networkConfig = DocNetworkConfigObject.getInstance();
        }
        catch (Exception e)
        {
            mResult.addLine("Exception in getProperties (getInstance of DocNetworkConfigObject): " + e.getMessage());
            DocTracer.getInstance().traceThrowable( this, e);
            throw new DocASFNoProxyParmsException("Exception in getProperties (getInstance of DocNetworkConfigObject): " + e.getMessage());
        }

        try
        {
            // A null host list or any runtime error in the loops reaches the outer catch, which
            // keeps whatever entries were already stored.
            hosts = networkConfig.getHostList();

            // cycle through hosts
            for (int i = 0; i < hosts.length; i++)
            {
                DocCfgHostObject host = hosts[i];
                String nickname = host.getNickname();

                // cycle through connections for each host
                DocCfgHostObject.ConnectionList connList = host.new ConnectionList();
                // The connection list is built fresh for each host and read by index from 0 to
                // getConnectionNbr() - 1.
                int connListNbr = connList.getConnectionNbr();

                for (int j = 0; j < connListNbr; j++)
                {
                    conObj = connList.getConnection(j);
                    // The match against "DB2" is exact and case-sensitive. A null type throws and
                    // ends the scan through the outer catch.
                    if (conObj.getType().equals(TYPE_DB2))
                    {
                        DocTracer.getInstance().traceAlways( this, "DB2 Nickname " + nickname + " found !!");
                        mResult.addLine("DB2 nickname: <b>" + nickname + "</b> found !!");

                        // Both values are declared outside the loops and are reset for each DB2
                        // entry, so a null from the configuration leaves them null.
                        encodedJndiDataSourceName = null;
                        storedProcName = null;
                        String tmp = conObj.getDB2DataSourceJNDI();
                        if	(tmp != null)
                            encodedJndiDataSourceName = tmp;

                        tmp = conObj.getDB2StoredProcName();

                        if	(tmp != null)
                            storedProcName = tmp;

                        DocTracer.getInstance().traceAlways( this, "DB2 Connection parameter for " + nickname + " :");

                        DocTracer.getInstance().traceAlways( this, "Host Number       = " + i);

                        DocTracer.getInstance().traceAlways( this, "Data Source JNDI  = " + encodedJndiDataSourceName);

                        DocTracer.getInstance().traceAlways( this, "Procedure Name    = " + storedProcName);

                        // Both the JNDI name and the procedure name must be present; for example,
                        // a procedure name with no JNDI name takes the else branch.
                        if	( (encodedJndiDataSourceName != null) &&
                         (storedProcName != null) )
                        {
                            try
                            {
                                dataSrcObj = new DB2ConnectionObject();
                                dataSrcObj.setStoredProcName( storedProcName);
                                // The lookup runs before put, so when it fails the catch below
                                // stores a different object that has no procedure name.
                                dataSrcObj.setDataSource( connectJNDI( encodedJndiDataSourceName));
                                // When two DB2 entries share a nickname, the later one replaces
                                // the earlier.
                                mActiveDB2Connections.put( nickname, dataSrcObj);
                                mResult.addLine("Get Data Source for JNDI: " + encodedJndiDataSourceName + " was <b>successful</b> !");
                                DocTracer.getInstance().traceAlways( this, "Get Data Source for JNDI: " + encodedJndiDataSourceName+" was successful !");
                            }
                            catch(Exception connecte)
                            {
                                // The nickname is still registered, so isDB2Connection reports
                                // true, but getDataSource and getDB2ProcName then return null.
                                dataSrcObj = new DB2ConnectionObject();
                                dataSrcObj.setDataSource( null);
                                mActiveDB2Connections.put( nickname, dataSrcObj);
                                mResult.addLine("Connection Exception: " + connecte.getMessage());
                                DocTracer.getInstance().traceError( this, "Connection Exception : " + connecte.getMessage());
                            }
                        }
                        else
                        {
                            // go to old cfg
                            DocTracer.getInstance().traceAlways( this, "DB2 nickname  = " + nickname + " has no valid entries. Old DocNetworkConfiguration assumed !");
                            ((AbstractRuntimeContext) AbstractRuntimeContext.getInstance()).setUseOldNetworkCfg( true);
                            // Returning here ends the scan early: remaining connections and hosts
                            // are skipped, stored entries are kept, and the runtime context has
                            // just been switched to the old network configuration.
                            return;
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
            // The method then returns normally, so a partial load looks the same to the caller as
            // a full one.
            mResult.addLine("Exception in getPropertiesDB2()was " + e.getMessage());
            DocTracer.getInstance().traceError( this, "Exception in getPropertiesDB2() was: " + e.getMessage());
            return;
        }
    }

    /**
     * Return a Data Source for the JNDI Name
     *
     * @param name JNDI name
     * @return the Data Source
     */
    private DataSource connectJNDI(String name) throws DocASFNoConnectionException
    {
        InitialContext ic = null;
        DataSource dataSrc = null;

        try
        {
            DocTracer.getInstance().traceUser( this, "Try to get Data Source for JNDI: " + name);
            // Loads the DB2 JCC class before the lookup. If it is missing from the classpath, the
            // ClassNotFoundException is wrapped as DocASFNoConnectionException and no context is
            // created.
            Class.forName("com.ibm.db2.jcc.SQLJContext");
            ic = new InitialContext();
            // Only NamingException and ClassNotFoundException are caught in this method; a
            // ClassCastException from this cast passes through unwrapped, and getPropertiesDB2's
            // catch(Exception) still stores a null data source.
            dataSrc = (DataSource)ic.lookup(name);
        }
        catch (NamingException nex)
        {
            DocTracer.getInstance().traceError( this, "Exception was "+nex.toString());
            throw new DocASFNoConnectionException(nex.toString());
        }
        catch (ClassNotFoundException cex)
        {
            DocTracer.getInstance().traceError( this, "Exception was "+cex.toString());
            throw new DocASFNoConnectionException(cex.toString());
        }
        finally
        {
            if (ic != null)
            {
                try
                {
                    // A close failure is only traced, and the data source already found is still
                    // returned.
                    ic.close();
                }
                catch (NamingException cne)
                {
                    DocTracer.getInstance().traceError( this, "Exception was "+cne.toString());
                }
            }
        }

        return dataSrc;
    }

}
