// Stand-in for the IMS Connect resource adapter (IMS TM resource adapter): a CCI connection factory
// whose interactions run the input message (segments LL ZZ transaction code data) as a transaction
// of the stand-in IMS system named by dataStoreName (see standin.mainframe.ImsRegion) and return
// its output message. Records must be javax.resource.cci.Streamable.
package com.ibm.connector2.ims.ico;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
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

import standin.mainframe.ImsRegion;

public class IMSConnectionFactory implements ConnectionFactory
{
	private String mHostName;
	private Integer mPortNumber;
	private String mDataStoreName;
	private Reference mReference;

	public void setHostName(String hostName)
	{
		mHostName = hostName;
	}

	/**
	 * Host name and port are stored but never used, because getConnection finds the region by data
	 * store name alone; the IMS TM resource adapter connects to IMS Connect at that host and port.
	 */
	public void setPortNumber(Integer portNumber)
	{
		mPortNumber = portNumber;
	}

	public String getDataStoreName()
	{
		return mDataStoreName;
	}

	public void setDataStoreName(String dataStoreName)
	{
		mDataStoreName = dataStoreName;
	}

	public Connection getConnection() throws ResourceException
	{
		ImsRegion region = ImsRegion.get(mDataStoreName);
		if (region == null)
		{
			throw new ResourceException("ICO0001E: IMS data store " + mDataStoreName + " is not available");
		}
		return new IMSConnection(region);
	}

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

	public void setReference(Reference reference)
	{
		mReference = reference;
	}

	/**
	 * Builds a reference that holds only the data store name and ignores the one given to
	 * setReference, which a JCA factory would return instead.
	 */
	public Reference getReference()
	{
		Reference ref = new Reference(IMSConnectionFactory.class.getName(), Factory.class.getName(), null);
		ref.add(new StringRefAddr("dataStoreName", mDataStoreName));
		return ref;
	}

	/** Makes the factory again from its JNDI reference. */
	public static class Factory implements ObjectFactory
	{
		public Object getObjectInstance(Object obj, Name name, Context ctx, Hashtable<?, ?> env)
		{
			IMSConnectionFactory f = new IMSConnectionFactory();
			RefAddr a = ((Reference) obj).get("dataStoreName");
			f.setDataStoreName(a == null ? null : (String) a.getContent());
			return f;
		}
	}

	private static final class IMSConnection implements Connection, Interaction
	{
		private final ImsRegion mRegion;

		IMSConnection(ImsRegion region)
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
				((Streamable) output).read(new ByteArrayInputStream(mRegion.run(in.toByteArray())));
				return true;
			}
			catch (IOException e)
			{
				throw new ResourceException("ICO0005E: " + e.getMessage());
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
