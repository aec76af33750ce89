package com.ibm.doc.proxy;

import com.ibm.connector2.cics.ECIConnectionFactory;
import com.ibm.doc.commons.logging.DocTracer;

/**
 * This is a class to hold the enterprise connection factory.
 */
public class CICSConnectionObject
{
    /**
     * Both fields stay null until set. CICSConnections stores an instance with a null factory and
     * null program name when a JNDI lookup fails.
     */
    private ECIConnectionFactory mConnFact = null;
    private String mProgName = null;

    public CICSConnectionObject()
    {
        DocTracer.getInstance().traceUser( this, "+++ CICSConnectionObject Constructor !!");
    }

    /**
     * Sets the Connection Factory
     *
     * @param ECIConnectionFactory connFact
     */
    public void setConnectionFactory(ECIConnectionFactory connFact)
    {
        mConnFact = connFact;
    }

    /**
     * Gets the Connection Factory
     *
     * @return ECIConnectionFactory
     */
    public ECIConnectionFactory getConnectionFactory()
    {
        return mConnFact;
    }

    /**
     * Sets the CICS Prog Name
     *
     * @param String progName
     */
    public void setProgName(String progName)
    {
        mProgName = progName;
    }

    /**
     * Gets the CICS Prog Name
     *
     * @return string progName
     */
    public String getProgName()
    {
        return mProgName;
    }
}
