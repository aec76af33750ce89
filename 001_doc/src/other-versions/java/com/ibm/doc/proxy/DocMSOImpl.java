/*
 * Sends an input buffer to IMS through the J2EE Connector (CCI) API and returns an output buffer
 * filled with the reply. The constructor and setBinding build an IMS connection factory from host,
 * port and data store, while setDocBinding looks one up in JNDI instead. runASFSendReceive builds
 * or reuses the connection and interaction specs, then calls invoke. invoke opens a connection
 * only when none is held, runs the interaction and closes what it opened. Installing a connection
 * factory drops any held connection, and the spec last passed to invoke is remembered for
 * getInteractionSpec.
 */
package com.ibm.doc.proxy;

import com.ibm.connector2.ims.ico.IMSConnectionFactory;
import com.ibm.connector2.ims.ico.IMSConnectionSpec;
import com.ibm.connector2.ims.ico.IMSInteractionSpec;
import com.ibm.connector2.ims.ico.IMSManagedConnectionFactory;
import com.ibm.doc.commons.logging.DocTracer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionFactory;
import javax.resource.cci.ConnectionSpec;
import javax.resource.cci.Interaction;
import javax.resource.cci.InteractionSpec;
import javax.resource.cci.Record;
import javax.resource.cci.ResourceAdapterMetaData;
import javax.resource.cci.Streamable;

public class DocMSOImpl  implements DocMSO  {


	// Interaction Spec
	private InteractionSpec invokedInteractionSpec = null;
	/**
	 * Preset spec that runASFSendReceive uses instead of building a default one; a non-null LTERM
	 * name passed to that method is written into this object on each call.
	 */
	private InteractionSpec interactionSpec = null;
	/**
	 * When set, runASFSendReceive uses it as it is and ignores the user name and password passed
	 * on each call.
	 */
	private ConnectionSpec connectionSpec = null;

	// Connection
	private Connection connection = null;  
	private ConnectionFactory connectionFactory = null;

	//** getter and setter****/

	public ConnectionFactory getConnectionFactory() {
		return connectionFactory;
	}

	/**
	 * Clearing the held connection makes the next invoke open a connection from the new factory
	 * and close it afterwards.
	 */
	public void setConnectionFactory(ConnectionFactory connectionFactory) {
		this.connectionFactory = connectionFactory;
		this.connection = null;
	}

	public Connection getConnection() {
		return connection;
	}

	/**
	 * A connection set here is reused by invoke and never closed by it, so the caller stays
	 * responsible for closing it.
	 */
	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	public ConnectionSpec getConnectionSpec() {
		return connectionSpec;
	}

	public void setConnectionSpec(ConnectionSpec connectionSpec) {
		this.connectionSpec = connectionSpec;
	}

	public InteractionSpec getInteractionSpec() {
		// After any invoke this returns the spec that invoke was given, which may be a default
		// built by runASFSendReceive; before the first call it falls back to the preset spec.
		return this.invokedInteractionSpec != null ? this.invokedInteractionSpec : this.interactionSpec;
	}

	public void setInteractionSpec(InteractionSpec interactionSpec) {
		this.interactionSpec = interactionSpec;
	}

	/**
	 * This is the method that actually processes the service delegate.  This
	 * is where the Record-driven connector will connect to the mainframe,
	 * passing the inputRecord (inputData ByteArray) to the mainframe, and getting back
	 * a resulting output record (outputData ByteArray) where the 
	 * execution has taken place by the EIS system.
	 * 
	 * @param connectionSpec javax.resource.cci.ConnectionSpec
	 * @param interactionSpec javax.resource.cci.InteractionSpec
	 * @param inputRecord javax.resource.cci.Record
	 * @param outputRecord javax.resource.cci.Record
	 */

	protected void invoke(ConnectionSpec connectionSpec, InteractionSpec interactionSpec, Record inputRecord, Record outputRecord)
			throws ResourceException {

		// Reads the held fields, not parameters, so a held connection is reused and left open
		// while a missing one is opened here.
		Connection connection = getConnection();
		ConnectionFactory connectionFactory = getConnectionFactory();

		// We only want to open the connection somewhere if we have to
		boolean openedConnection = connection == null;

		// With no held connection and no factory, connection stays null and the method returns
		// without running anything or touching outputRecord.
		if (openedConnection && connectionFactory != null) {
			if (connectionSpec != null) {
				connection = connectionFactory.getConnection(connectionSpec);
			}
			else {
				connection = connectionFactory.getConnection();
			}
		}

		if (connection != null) {
			Interaction interaction = null;
			try {
				interaction = connection.createInteraction();
				// Assumes the adapter accepts an output record unless its metadata says otherwise.
				boolean oneRecord = true;
				if (connectionFactory != null) {
					ResourceAdapterMetaData metaData = connectionFactory.getMetaData();
					if (metaData != null) {
						oneRecord = metaData.supportsExecuteWithInputAndOutputRecord();
					}
				}
				if (oneRecord) {
					interaction.execute(interactionSpec, inputRecord, outputRecord);
				}
				else {
					// Adapters that only return a new record have it copied into outputRecord, so
					// callers always read the record they passed in.
					copyRecord(interaction.execute(interactionSpec, inputRecord), outputRecord);
				}
			}
			finally {
				// Runs even when execute throws, releasing the interaction and any connection
				// opened in this call; a held connection stays open.
				if (interaction != null) {
					interaction.close();
				}
				if (openedConnection) {
					connection.close();
				}
				// Recorded even when execute fails, so getInteractionSpec reports the spec of the
				// latest attempt.
				this.invokedInteractionSpec = interactionSpec;
			} 
		}

	}

	/**
	 * Serialises source into memory and reads those bytes into target; if either record is not
	 * Streamable, nothing is copied and target keeps its contents.
	 */
	private static void copyRecord(Record source, Record target) throws ResourceException {
		if (source instanceof Streamable && target instanceof Streamable) {
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				((Streamable) source).write(bytes);
				((Streamable) target).read(new ByteArrayInputStream(bytes.toByteArray()));
			} catch (IOException e) {
				// Callers only ever see ResourceException, with the IOException kept as the linked
				// exception.
				ResourceException re = new ResourceException(e.toString());
				re.setLinkedException(e);
				throw re;
			}
		}
	}
	/**
	 * Builds a non-managed IMS connection factory for the given endpoint and installs it,
	 * replacing any current factory and held connection.
	 */
	protected void setBinding( String hostname, int portNumber, String datastorename) throws ResourceException, NoClassDefFoundError {
		Integer portNumberInt = new Integer(portNumber);
		IMSManagedConnectionFactory imsmcf = new IMSManagedConnectionFactory();
		imsmcf.setPortNumber(portNumberInt);
		imsmcf.setDataStoreName(datastorename);
		imsmcf.setHostName(hostname);

		setConnectionFactory((ConnectionFactory) imsmcf.createConnectionFactory());

	}//end-setBinding

	/**
	 * Looks up the factory under the JNDI name DocIMSCF; a naming failure is traced and rethrown
	 * as DocASFNoConnectionException.
	 */
	protected void setDocBinding()  throws  DocASFNoConnectionException {

		IMSConnectionFactory imscf = null;
		try {
			InitialContext ctx = new InitialContext();
			imscf = (IMSConnectionFactory)ctx.lookup ("DocIMSCF");

			setConnectionFactory(imscf);

		} catch (NamingException nE) {
			DocTracer.getInstance().traceError(this, "Exception was " + nE.toString());
			throw new DocASFNoConnectionException(nE.toString());
		}

	}

	/**
	 * Every instance starts bound to this endpoint until setDocBinding or setConnectionFactory
	 * replaces the factory.
	 */
	public DocMSOImpl(String hostname, int portNumber, String datastorename) throws ResourceException, NoClassDefFoundError {
		setBinding( hostname,   portNumber, datastorename);
	}

	// Interaction Specs for IMS Connect

    public DocASFOutBuffer runASFSendReceive(DocASFInBuffer myInBuffer, String userName, String password, int executionTimeout, String ltermName) throws ResourceException {
		// The credentials passed in are used only when no connection spec was preset.
		ConnectionSpec connectionSpec = getConnectionSpec();
		if (connectionSpec == null) {
			connectionSpec = new IMSConnectionSpec();
			((IMSConnectionSpec) connectionSpec).setUserName(userName);
			((IMSConnectionSpec) connectionSpec).setPassword(password);
		}

		//Bind interaction spec for IMS Connect
		InteractionSpec interactionSpec = this.interactionSpec;
		// Request type 1 and the timeout are applied only to a freshly built spec; a preset spec
		// keeps its own values.
		if (interactionSpec == null) {
			// defaults are all we need for a sync send-receive.
			interactionSpec = new IMSInteractionSpec();
			((IMSInteractionSpec) interactionSpec).setImsRequestType( 1 );
			((IMSInteractionSpec) interactionSpec).setExecutionTimeout(executionTimeout);
		}  

		// Names longer than 8 characters are cut, e.g. "ABCDEFGHIJ" becomes "ABCDEFGH"; the cast
		// assumes the spec is an IMSInteractionSpec.
		if (ltermName != null) {
			int length = Math.min(8, ltermName.length());
			((IMSInteractionSpec) interactionSpec).setLtermName(ltermName.substring(0,length));
		} 

		DocASFOutBuffer myOutBuffer = new DocASFOutBuffer();
		// If invoke could not get a connection, the new, unfilled buffer is still returned.
		invoke(connectionSpec, interactionSpec, myInBuffer, myOutBuffer);

		return myOutBuffer;
	}


	protected void initializeBinding() throws ResourceException {
		IMSManagedConnectionFactory imsmcf = new IMSManagedConnectionFactory();

		//Set the properties required for the Connection Factory
		String hostname = "hostname";
		String portnumber = "portnumber";
		String datastorename="datastorename";

		imsmcf.setHostName(hostname);
		imsmcf.setPortNumber(Integer.valueOf(portnumber));
		imsmcf.setDataStoreName(datastorename);
		setConnectionFactory((ConnectionFactory) imsmcf.createConnectionFactory());
	}


}
