/*
 * Builds and holds one process-wide table that maps host nicknames to CICS connection factories
 * and program names, filled from the network configuration. The expected order is createInstance,
 * then setCommandResult, then getPropertiesCICS. getPropertiesCICS walks each host's connection
 * list, looks up the J2C factory by JNDI for every CICS-type entry, and stores a
 * CICSConnectionObject under the host's nickname. isCICSConnection, getConnectionFactory and
 * getProgName then read that same table. Progress and errors go to both the command result and the
 * tracer.
 */
package com.ibm.doc.proxy;

import com.ibm.connector2.cics.ECIConnectionFactory;
import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.IServletCommandResult;
import com.ibm.doc.commons.config.DocCfgConnectionObject;
import com.ibm.doc.commons.config.DocCfgHostObject;
import com.ibm.doc.commons.config.DocNetworkConfigObject;
import com.ibm.doc.commons.logging.DocTracer;

import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * This is a class provide CICS functionalities
 */
public class CICSConnections
{
    /**
     * The single shared instance. It stays null until createInstance runs, and each later
     * createInstance replaces it with a new, empty table.
     */
    private static CICSConnections mSelf = null;

    /**
     * Maps a host nickname to a CICSConnectionObject. A nickname whose JNDI lookup failed is still
     * present, with a null factory and a null program name.
     */
    private Hashtable mActiveCICSConnections = null;

    /**
     * Receives the report lines written by getPropertiesCICS. It must be set before that method
     * runs, because it is used there without a null check.
     */
    private IServletCommandResult mResult = null;

    private static final String TYPE_CICS = "CICS";

    private CICSConnections()
    {
        DocTracer.getInstance().traceUser( this, "+++ CICSConnections Constructor !!");

        mActiveCICSConnections = new Hashtable();
    }

    /**
     * Create Instance
     */
    public static void createInstance() throws DocASFNoProxyParmsException
    {
        // The body only builds a fresh instance, so any table filled earlier is dropped along with
        // the old instance.
        mSelf = new CICSConnections();
    }

    /**
     * Get Instance
     *
     * @return CICSConnections instance
     */
    public static CICSConnections getInstance()
    {
        return mSelf;
    }

    /**
     * Returns the live table itself rather than a copy, so changes made through it are seen by
     * every lookup method.
     */
    public Hashtable getActiveConnections()
    {
        return mActiveCICSConnections;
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
     * Return the connection factory for the connection specified by the HostNickname
     *
     * @param nickname Host Nickname
     */
    public ECIConnectionFactory getConnectionFactory(String nickname)
    {
        ECIConnectionFactory connFact = null;
        CICSConnectionObject connFactObj = null;

        // Hashtable.get gives null for an unknown nickname, and the next line then throws
        // NullPointerException, so callers check isCICSConnection first. A nickname stored after a
        // failed lookup returns a null factory here.
        connFactObj = (CICSConnectionObject)mActiveCICSConnections.get(nickname);
        connFact = connFactObj.getConnectionFactory();

        return connFact;
    }

    /**
      * Returns true when a connection factory with the nickname exist
      *
      * @param nickname Nickname
      * @return true if connection factory for this nickname could be made
      */
    public boolean isCICSConnection(String nickname)
    {
        // This is also true for nicknames whose factory lookup failed, because those are stored
        // with a null factory.
        if	(mActiveCICSConnections.containsKey(nickname))
            return true;
        else
            return false;
    }

    /**
     * Return the CICS Program Name per Host Nickname
     *
     * @param String nickname
     * @return String Program Name
     */
    public String getProgName(String nickname)
    {
        String ProgName=null;
        CICSConnectionObject connFactObj = null;

        // The same precondition as getConnectionFactory applies: an unknown nickname throws
        // NullPointerException, and a failed-lookup entry returns null.
        connFactObj = (CICSConnectionObject)mActiveCICSConnections.get(nickname);
        ProgName = connFactObj.getProgName();

        return ProgName;
    }

    /**
     * Load in information from the network configuration and create CICSConnectionObjects for all
     * CICS nicknames defined through DocCfgHostObject.
     */
    public void getPropertiesCICS() throws DocASFNoProxyParmsException
    {
        DocCfgHostObject[] hosts = null;
        DocCfgConnectionObject conObj = null;
        CICSConnectionObject connFactObj = null;
        String programName = null;

        // JNDI name of the J2C connection factory
        String encodedJndiConFactoryName = null;

        DocTracer.getInstance().traceUser( this, "Entering getPropertiesCICS ... ");

        DocNetworkConfigObject networkConfig = null;
        try
        {
            // Failing to get the network configuration is the only case this method reports by
            // throwing; every later error is caught by the outer handler.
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
            // A null host list, or any runtime error inside the loops, goes to the outer catch,
            // which logs it and returns while keeping the entries already stored.
            hosts = networkConfig.getHostList();

            // cycle through hosts
            for (int i = 0; i < hosts.length; i++)
            {
                DocCfgHostObject host = hosts[i];
                String nickname = host.getNickname();

                // cycle through connections for each host
                DocCfgHostObject.ConnectionList connList = host.new ConnectionList();
                // Each host gets a fresh ConnectionList, and its entries are read by index from 0
                // to getConnectionNbr() - 1.
                int connListNbr = connList.getConnectionNbr();

                for (int j = 0; j < connListNbr; j++)
                {
                    conObj = connList.getConnection(j);
                    // Only entries whose type is exactly "CICS" (case-sensitive) are handled. A
                    // null type throws here and ends the whole scan through the outer catch.
                    if (conObj.getType().equals(TYPE_CICS))
                    {
                        DocTracer.getInstance().traceAlways( this, "CICS Nickname: " + nickname + " found !!");
                        mResult.addLine("CICS nickname:<b>  " + nickname + "</b> found !!");

                        String tmp = conObj.getJ2CConnectionFactoryJNDI();
                        // Both values are declared outside the loops and are reset for each
                        // CICS entry, so a missing value stays null.
                        encodedJndiConFactoryName = null;
                        programName = null;
                        if	(tmp != null)
                            encodedJndiConFactoryName = tmp;

                        tmp = conObj.getProgram();

                        if	(tmp != null)
                            programName = tmp;

                        DocTracer.getInstance().traceAlways( this, "CICS Connection parameter for " + nickname + ":");

                        DocTracer.getInstance().traceAlways( this, "Host Number                  = " + i);

                        DocTracer.getInstance().traceAlways( this, "J2C Connection Factory JNDI  = " + encodedJndiConFactoryName);

                        DocTracer.getInstance().traceAlways( this, "Program Name                 = " + programName);

                        // Both the JNDI name and the program name are required. For example, a
                        // JNDI name with no program takes the else branch and ends the scan.
                        if	( (encodedJndiConFactoryName != null) &&
                         (programName != null) )
                        {
                            try
                            {
                                connFactObj = new CICSConnectionObject();
                                connFactObj.setProgName( programName);
                                // connectJNDI runs before put, so when it fails the catch below
                                // stores a replacement object, and the program name is not kept.
                                connFactObj.setConnectionFactory( connectJNDI( encodedJndiConFactoryName));
                                // A second CICS entry with the same nickname overwrites the first,
                                // so the last one read wins.
                                mActiveCICSConnections.put( nickname, connFactObj);
                                mResult.addLine("Get J2C Connection Factory for JNDI: " + encodedJndiConFactoryName + " was <b>successful</b> !");
                                DocTracer.getInstance().traceAlways( this, "Get J2C Connection Factory for JNDI: " + encodedJndiConFactoryName+" was successful !");
                            }
                            catch(Exception connecte)
                            {
                                // The nickname is still registered, with no factory and no program
                                // name, so isCICSConnection reports it while getConnectionFactory
                                // and getProgName return null.
                                connFactObj = new CICSConnectionObject();
                                connFactObj.setConnectionFactory( null);
                                mActiveCICSConnections.put( nickname, connFactObj);
                                mResult.addLine("Connection Exception: " + connecte.getMessage());
                                DocTracer.getInstance().traceError( this, "Connection Exception : " + connecte.getMessage());
                            }
                        }
                        else
                        {
                            // go to old cfg
                            DocTracer.getInstance().traceAlways( this, "CICS nickname  = " + nickname + " has no valid entries. Old DocNetworkConfiguration assumed !");
                            ((AbstractRuntimeContext) AbstractRuntimeContext.getInstance()).setUseOldNetworkCfg( true);
                            // Returning here stops the scan: later connections and hosts are not
                            // read, entries already put stay in the table, and the runtime context
                            // has just been switched to the old network configuration.
                            return;
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
            // Errors are only reported here and the method ends normally, so the caller cannot
            // tell a partial scan from a complete one.
            mResult.addLine("Exception in getPropertiesCICS()was " + e.getMessage());
            DocTracer.getInstance().traceError( this, "Exception in getPropertiesCICS() was: " + e.getMessage());
            return;
        }
    }

    /**
     * Return a connection object for the JNDI Name
     *
     * @param String name JNDI Name
     * @return the ECI connection factory
     */
    private ECIConnectionFactory connectJNDI(String name) throws DocASFNoConnectionException
    {
        InitialContext ic = null;
        ECIConnectionFactory confFactory = null;

        try
        {
            DocTracer.getInstance().traceUser( this, "Try to get Connection Factory for JNDI: " + name);
            // A new InitialContext is created for each lookup and closed in the finally block.
            ic = new InitialContext();

            // If the bound object is not an ECIConnectionFactory, the cast throws
            // ClassCastException, and the generic catch below wraps it in the same way as a naming
            // error.
            confFactory = (ECIConnectionFactory)ic.lookup(name);
        }
        catch (NamingException e)
        {
            DocTracer.getInstance().traceError( this, "Exception was "+e.toString());
            throw new DocASFNoConnectionException(e.toString());
        }
        catch (Exception ex)
        {
            DocTracer.getInstance().traceError( this, "Exception was "+ex.toString());
            throw new DocASFNoConnectionException(ex.toString());
        }
        finally
        {
            if (ic != null)
            {
                try
                {
                    // A failure on close is only traced; the factory already found is still
                    // returned.
                    ic.close();
                }
                catch (NamingException ce)
                {
                    DocTracer.getInstance().traceError( this, "Exception was "+ce.toString());
                }
            }
        }

        return confFactory;
    }

}
