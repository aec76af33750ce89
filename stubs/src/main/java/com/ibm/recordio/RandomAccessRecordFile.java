// Stand-in for the z/OS record I/O library (JRIO): reads the RDW-prefixed records of a member file
// (see RecordFile) one by one.
package com.ibm.recordio;

import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomAccessRecordFile implements IRandomAccessRecordFile
{
	private final RandomAccessFile mFile;
	private int mRecordLength = 0;

	private RandomAccessRecordFile(RandomAccessFile file) throws IOException
	{
		mFile = file;
		// The record length is the longest record of the member.
		int len;
		while ((len = nextLength()) >= 0)
		{
			mRecordLength = Math.max(mRecordLength, len);
			mFile.skipBytes(len);
		}
		mFile.seek(0);
	}

	public static IRandomAccessRecordFile getInstanceOf(IRecordFile file, String mode) throws IOException
	{
		return new RandomAccessRecordFile(new RandomAccessFile(((RecordFile) file).getMemberFile(), mode));
	}

	private int nextLength() throws IOException
	{
		if (mFile.getFilePointer() + 4 > mFile.length())
			return -1;
		int rdw = mFile.readUnsignedShort();
		mFile.readUnsignedShort();
		if (rdw < 4 || mFile.getFilePointer() + rdw - 4 > mFile.length())
			throw new IOException("Bad record descriptor word at " + (mFile.getFilePointer() - 4));
		return rdw - 4;
	}

	public int getRecordLength()
	{
		return mRecordLength;
	}

	public void positionFirst() throws IOException
	{
		mFile.seek(0);
	}

	public int read(byte[] record) throws IOException
	{
		int len = nextLength();
		if (len < 0)
			return -1;
		mFile.readFully(record, 0, len);
		return len;
	}

	public void close() throws IOException
	{
		mFile.close();
	}
}
