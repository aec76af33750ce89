/*
 * Sends one request through a J2EE Connector CCI connection factory and returns the reply buffer.
 * runASFSendReceive builds default connection and interaction specs when none are set. invoke then
 * opens a connection when none is held, runs the interaction and closes what it opened. The
 * factory comes from the constructor or from setBinding, and setting it clears any held
 * connection.
 */
package com.ibm.doc.proxy;

import com.ibm.connector2.ims.ico.IMSConnectionFactory;
import com.ibm.connector2.ims.ico.IMSConnectionSpec;
import com.ibm.connector2.ims.ico.IMSInteractionSpec;
import com.ibm.connector2.ims.ico.IMSManagedConnectionFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionFactory;
import javax.resource.cci.ConnectionSpec;
import javax.resource.cci.Interaction;
import javax.resource.cci.InteractionSpec;
import javax.resource.cci.Record;
import javax.resource.cci.ResourceAdapterMetaData;
import javax.resource.cci.Streamable;

public class DocMSOImpl implements DocMSO {
private InteractionSpec invokedInteractionSpec;
private InteractionSpec interactionSpec;
private ConnectionSpec connectionSpec;
private Connection connection;
private ConnectionFactory connectionFactory;
public ConnectionFactory getConnectionFactory()
{
    return connectionFactory;
}
public void setConnectionFactory(ConnectionFactory connectionFactory)
{
    this.connectionFactory = connectionFactory;
    // Drops any held connection so the next invoke opens one from the new factory instead of
    // reusing a connection of the old one.
    this.connection = null;
}
public Connection getConnection()
{
    return connection;
}
public void setConnection(Connection connection)
{
    this.connection = connection;
}
public ConnectionSpec getConnectionSpec()
{
    return connectionSpec;
}
public void setConnectionSpec(ConnectionSpec connectionSpec)
{
    this.connectionSpec = connectionSpec;
}
public InteractionSpec getInteractionSpec()
{
    // After an invoke, the spec actually used there is returned, even if setInteractionSpec has
    // since changed the stored one.
    if (invokedInteractionSpec != null) {
	return invokedInteractionSpec;
    }
    else {
	return interactionSpec;
    }
}
public void setInteractionSpec(InteractionSpec interactionSpec)
{
    this.interactionSpec = interactionSpec;
}
/**
 * The interactionSpec parameter hides the field of the same name. With neither a held connection
 * nor a factory, nothing runs and output stays untouched.
 */
protected void invoke(ConnectionSpec _connectionSpec, InteractionSpec
interactionSpec, Record input, Record output) throws ResourceException
{
    Connection connection = getConnection();
    ConnectionFactory connectionFactory = getConnectionFactory();
    boolean closeConnection = false;
    // Only a connection opened here is closed afterwards; one set through setConnection stays open
    // for the caller.
    if (connection == null && connectionFactory != null) {
	closeConnection = true;
	if (_connectionSpec != null) {
	    connection = connectionFactory.getConnection(_connectionSpec);
	} else {
	    connection = connectionFactory.getConnection();
	}
    }
    if (connection != null) {
	Interaction interaction = null;
        try {
	    interaction = connection.createInteraction();
	    boolean supportsInputAndOutput = true;
	    // Without a factory or metadata, the adapter is assumed to fill the output record
	    // directly.
	    if (connectionFactory != null) {
		ResourceAdapterMetaData metaData = connectionFactory.
		    getMetaData();
		if (metaData != null) {
		    supportsInputAndOutput = metaData.
			supportsExecuteWithInputAndOutputRecord();
		}
	    }
	    if (supportsInputAndOutput) {
		interaction.execute(interactionSpec, input, output);
	    } else {
		// Adapters that only return a new record get its bytes copied into output.
		copyRecord(interaction.execute(interactionSpec, input), output);
	    }
	} finally {
	    if (interaction != null) {
		interaction.close();
	    }
	    if (closeConnection) {
		connection.close();
	    }
	    // Recorded in finally, so it is set even when execute throws.
	    invokedInteractionSpec = interactionSpec;
	} //try
    }

} //invoke
/**
 * Copies the bytes of the record an input-only execute returns into the caller's output record.
 */
private static void copyRecord(Record source, Record target) throws ResourceException
{
    // If either record is not Streamable, nothing is copied and the target keeps its contents.
    if (source instanceof Streamable && target instanceof Streamable) {
	try {
	    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	    ((Streamable) source).write(bytes);
	    ((Streamable) target).read(new ByteArrayInputStream(bytes.toByteArray()));
	} catch (IOException e) {
	    // The IOException is kept as the linked exception for callers that inspect the cause.
	    ResourceException re = new ResourceException(e.toString());
	    re.setLinkedException(e);
	    throw re;
	}
    }
}
/**
 * Builds a factory for the given host, port and data store and installs it through
 * setConnectionFactory, which also drops any held connection.
 */
protected void setBinding(String hostName, int portNumber, String dataStoreName
) throws ResourceException, NoClassDefFoundError
{
    Integer integerPortNumber = new Integer(portNumber);
    IMSConnectionSpec connSpec = null;
    IMSManagedConnectionFactory mcf = new IMSManagedConnectionFactory();
    mcf.setPortNumber(integerPortNumber);
    mcf.setDataStoreName(dataStoreName);
    mcf.setHostName(hostName);
    setConnectionFactory((ConnectionFactory)mcf.createConnectionFactory());
}
protected void setDocBinding(IMSConnectionFactory conn) throws
DocASFNoConnectionException
{
    setConnectionFactory(conn);
}
/**
 * Leaves no connection held, so every invoke opens and closes its own connection from this
 * factory.
 */
public DocMSOImpl(IMSConnectionFactory conn) throws ResourceException,
 DocASFNoConnectionException, NoClassDefFoundError
{
    setDocBinding(conn);
}

public DocASFOutBuffer runASFSendReceive(DocASFInBuffer docASFInBuffer, String strUserName, String strPassword, String strLTerm) throws ResourceException
{
        // User name and password apply only when no spec was set beforehand; a preset spec is used
        // unchanged.
        ConnectionSpec connectionSpec = getConnectionSpec(); 
        InteractionSpec interactionSpec;
        if (connectionSpec==null)
	{
	    connectionSpec = new IMSConnectionSpec();
	    ((IMSConnectionSpec)connectionSpec).setUserName(strUserName);
	    ((IMSConnectionSpec)connectionSpec).setPassword(strPassword);
	}

        // When the stored spec is used, the logical terminal set below stays on it for later
        // calls, and that spec must be an IMSInteractionSpec for the cast.
        interactionSpec = this.interactionSpec;
        if (interactionSpec == null) {
	    interactionSpec = new IMSInteractionSpec();
            ((IMSInteractionSpec)interactionSpec).setImsRequestType(1);
        }

/* Pass the logical terminal name, cut to at most 8 characters */
	if(strLTerm != null)
	{
		        // For example LTERM12345, with 10 characters, keeps its first 8, LTERM123; a
		        // shorter name is passed whole.
		        int length = Math.min(8, strLTerm.length());
			((IMSInteractionSpec)interactionSpec).setLtermName(strLTerm.substring(0, length));
	}

        DocASFOutBuffer docASFOutBuffer = new DocASFOutBuffer(); 
        invoke(connectionSpec, interactionSpec,
                docASFInBuffer, docASFOutBuffer);
        return docASFOutBuffer;
        }
protected void initializeBinding() throws ResourceException
{
String hostName = "hostname";
int portNumber = Integer.valueOf("portnumber").intValue();
String dataStoreName = "datastorename";
IMSConnectionSpec connSpec = null;
IMSManagedConnectionFactory mcf = new IMSManagedConnectionFactory();
mcf.setHostName(hostName);
mcf.setPortNumber(portNumber);
mcf.setDataStoreName(dataStoreName);
setConnectionFactory((ConnectionFactory)mcf.createConnectionFactory());
}

} // DocMSOImpl
