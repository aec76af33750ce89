/*
 * Holds the raw bytes of one reply as a single array. The CCI runtime fills it from a stream with
 * read or copies it out with write. setBytes and getBytes swap the array directly, and the record
 * name starts as the class name.
 */
package com.ibm.doc.proxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.resource.cci.Record;
import javax.resource.cci.Streamable;

/**
 * A CCI record holding the raw bytes of one host reply (CICS comarea or IMS segments).
 */
public class DocASFOutBuffer implements Record, Streamable
{
	private byte[] mBytes = new byte[0];
	private String mRecordName = "DocASFOutBuffer";
	private String mDescription = null;

	public byte[] getBytes()
	{
		// Returns the stored array itself, so changes by the caller show up in later writes.
		return mBytes;
	}

	public void setBytes(byte[] bytes)
	{
		// Null becomes an empty array, so write and clone never meet a null.
		mBytes = (bytes == null) ? new byte[0] : bytes;
	}

	public void read(InputStream is) throws IOException
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		// Reads until read returns -1 at end of stream, appending each chunk of up to 8192 bytes.
		while ((n = is.read(buf)) > 0)
		{
			bos.write(buf, 0, n);
		}
		// Replaces any earlier reply rather than appending to it.
		mBytes = bos.toByteArray();
	}

	public void write(OutputStream os) throws IOException
	{
		os.write(mBytes);
	}

	public String getRecordName()
	{
		return mRecordName;
	}

	public void setRecordName(String name)
	{
		mRecordName = name;
	}

	public String getRecordShortDescription()
	{
		return mDescription;
	}

	public void setRecordShortDescription(String description)
	{
		mDescription = description;
	}

	public Object clone() throws CloneNotSupportedException
	{
		DocASFOutBuffer copy = (DocASFOutBuffer) super.clone();
		// Gives the copy its own array, since super.clone alone would leave both records sharing
		// one.
		copy.mBytes = mBytes.clone();
		return copy;
	}
}
