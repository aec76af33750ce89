// Stand-in for the CICS Transaction Gateway ECI resource adapter: a CCI connection factory whose
// interactions link a program of the stand-in CICS region named by serverName (see
// standin.mainframe.CicsRegion) with the communication area of the input record. Records must be
// javax.resource.cci.Streamable.
package com.ibm.connector2.cics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.StringRefAddr;
import javax.naming.spi.ObjectFactory;
import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionFactory;
import javax.resource.cci.ConnectionMetaData;
import javax.resource.cci.ConnectionSpec;
import javax.resource.cci.Interaction;
import javax.resource.cci.InteractionSpec;
import javax.resource.cci.LocalTransaction;
import javax.resource.cci.Record;
import javax.resource.cci.RecordFactory;
import javax.resource.cci.ResourceAdapterMetaData;
import javax.resource.cci.ResultSetInfo;
import javax.resource.cci.Streamable;

import standin.mainframe.AsfHost;
import standin.mainframe.CicsRegion;

public class ECIConnectionFactory implements ConnectionFactory
{
	private String mServerName;
	private Reference mReference;

	public String getServerName()
	{
		return mServerName;
	}

	public void setServerName(String serverName)
	{
		mServerName = serverName;
	}

	public Connection getConnection() throws ResourceException
	{
		CicsRegion region = CicsRegion.get(mServerName);
		if (region == null)
		{
			throw new ResourceException("ECI_ERR_NO_CICS: CICS server " + mServerName + " is not available");
		}
		return new ECIConnection(region);
	}

	/**
	 * The spec is ignored, so no user or password reaches the region; the CICS adapter applies an
	 * ECIConnectionSpec to the connection.
	 */
	public Connection getConnection(ConnectionSpec spec) throws ResourceException
	{
		return getConnection();
	}

	public RecordFactory getRecordFactory() throws ResourceException
	{
		throw new NotSupportedException("Records are made by the caller");
	}

	public ResourceAdapterMetaData getMetaData() throws ResourceException
	{
		return null;
	}

	/**
	 * The stored reference is never read: getReference builds a new one that holds only
	 * serverName, while under JCA a factory returns the reference passed to setReference.
	 */
	public void setReference(Reference reference)
	{
		mReference = reference;
	}

	public Reference getReference() throws NamingException
	{
		Reference ref = new Reference(ECIConnectionFactory.class.getName(), Factory.class.getName(), null);
		ref.add(new StringRefAddr("serverName", mServerName));
		return ref;
	}

	/** Makes the factory again from its JNDI reference. */
	public static class Factory implements ObjectFactory
	{
		public Object getObjectInstance(Object obj, Name name, Context ctx, Hashtable<?, ?> env)
		{
			ECIConnectionFactory f = new ECIConnectionFactory();
			RefAddr a = ((Reference) obj).get("serverName");
			f.setServerName(a == null ? null : (String) a.getContent());
			return f;
		}
	}

	private static final class ECIConnection implements Connection, Interaction
	{
		private final CicsRegion mRegion;

		ECIConnection(CicsRegion region)
		{
			mRegion = region;
		}

		public Interaction createInteraction()
		{
			return this;
		}

		public Connection getConnection()
		{
			return this;
		}

		public boolean execute(InteractionSpec spec, Record input, Record output) throws ResourceException
		{
			try
			{
				ByteArrayOutputStream in = new ByteArrayOutputStream();
				((Streamable) input).write(in);
				String commarea = mRegion.link(((ECIInteractionSpec) spec).getFunctionName(), AsfHost.decode(in.toByteArray(), 0, in.size()));
				((Streamable) output).read(new ByteArrayInputStream(AsfHost.encode(commarea)));
				return true;
			}
			catch (IOException | IllegalArgumentException e)
			{
				throw new ResourceException("ECI_ERR_TRANSACTION_ABEND: " + e.getMessage());
			}
		}

		public Record execute(InteractionSpec spec, Record input) throws ResourceException
		{
			throw new NotSupportedException("execute needs an output record");
		}

		public LocalTransaction getLocalTransaction() throws ResourceException
		{
			throw new NotSupportedException("no local transactions");
		}

		public ConnectionMetaData getMetaData() throws ResourceException
		{
			throw new NotSupportedException("no metadata");
		}

		public ResultSetInfo getResultSetInfo() throws ResourceException
		{
			throw new NotSupportedException("no result sets");
		}

		public javax.resource.cci.ResourceWarning getWarnings()
		{
			return null;
		}

		public void clearWarnings()
		{
		}

		/**
		 * close does nothing here, while a CCI close ends the connection handle.
		 */
		public void close()
		{
		}
	}
}
