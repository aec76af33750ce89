/*
 * Reads one member of a partitioned dataset into a byte array through the recordio library. The
 * dataset and member names come from the constructor, and setDatasetName can replace the dataset
 * name. checkfile builds a "//PDS(MEMBER)" name, checks that the dataset and member exist, and
 * stores the bytes returned by readMember in mFile; readMember also sets mFileLen. getFile and
 * getFileLen reflect a member only after checkfile has reported it found.
 */
package com.ibm.doc.server;

import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.recordio.IRandomAccessRecordFile;
import com.ibm.recordio.IRecordFile;
import com.ibm.recordio.RandomAccessRecordFile;
import com.ibm.recordio.RecordFile;
import com.ibm.recordio.os390nonvsam.IConstants;

public class DocJDataset implements IConstants
{
	private String mMemberName = null;
	private String mPDSName = null;
	private byte[] mFile = null;
	private int mFileLen = 0;

	public byte[] getFile()
	{
		return mFile;
	}

	public int getFileLen()
	{
		return mFileLen;
	}

	public void setDatasetName(String pds)
	{
		mPDSName = pds;
	}

	/**
	 * Reports the outcome as a message instead of throwing: "found", "could not be read" or "not
	 * found".
	 */
	public String checkfile()
	{
		IRecordFile srcfile = null;
		String fileName;
		fileName = new StringBuffer().append("//").append(mPDSName).append("(").append(mMemberName).append(")").toString();

		DocTracer docLog;
		docLog = DocTracer.getInstance();
		docLog.traceUser(this, new StringBuffer().append("Trying to create instance for ").append(fileName).toString());

		srcfile = RecordFile.getInstanceOf(fileName);
		if (srcfile.exists())
		{
			if (srcfile.wasPdsMemberFound())
			{
				docLog.traceUser(this, new StringBuffer().append("Instance ").append(fileName).append("  created !!").toString());
				try 
					{
						// On a read failure mFile keeps its previous value and the member is
						// reported as not readable.
						mFile = readMember(RandomAccessRecordFile.getInstanceOf(srcfile, "r"));
					}
				catch(Exception ex)
					{
						docLog.traceUser(this, new StringBuffer().append("Reading ").append(fileName).append(" failed: ").append(ex.toString()).toString());
						return new StringBuffer().append("Member: ").append(mMemberName).append(" could not be read !!").toString();
					}
				return new StringBuffer().append("Member: ").append(mMemberName).append(" found !!").toString();
			}
			docLog.traceUser(this, new StringBuffer().append("Instance ").append(fileName).append("  not created !!").toString());
			return new StringBuffer().append("Member: ").append(mMemberName).append(" not found !!").toString();
		}
		docLog.traceUser(this, new StringBuffer().append("Instance ").append(fileName).append("  not created !!").toString());
		return new StringBuffer().append("Member: ").append(mMemberName).append(" not found !!").toString();
	}

	public DocJDataset(String memberName, String pdsName)
	{
		mMemberName = memberName;
		mPDSName = pdsName;
	}

	/**
	 * Makes two passes over the records: the first sums recordLen - 1 to size the result, and the
	 * second copies bytes 1 to recordLen - 1 of each record. For example, two 81-byte records give
	 * 160 bytes. The file is closed in the finally block even when a read fails.
	 */
	public byte[] readMember(IRandomAccessRecordFile raFile) throws Exception
	{
		int recordLen;
		int recNo;
		int totalLen;
		boolean eofOut;
		byte[] readBuffer;

		recNo = 0;
		totalLen = 0;
		eofOut = false;
		// Sized to the file's record length, so every read fits into it.
		readBuffer = new byte[raFile.getRecordLength()];
		DocTracer docLog;
		docLog = DocTracer.getInstance();
		docLog.traceUser(this, new StringBuffer().append("Trying to read ").append(mMemberName).toString());
		docLog.traceUser(this, new StringBuffer().append("Record length  ").append(raFile.getRecordLength()).toString());

		try
		{
		raFile.positionFirst();

		while (!eofOut)
		{
			if ((recordLen = raFile.read(readBuffer)) == -1)
			{
				eofOut = true;
			}
			else
			{
				/* The first byte of each record holds an ASA control character and is skipped. */
				totalLen += recordLen - 1;
				recNo++;
			}
		} /* while */
		docLog.traceUser(this, new StringBuffer().append("Total length   : ").append(totalLen).toString());
		docLog.traceUser(this, new StringBuffer().append("No. of records : ").append(recNo).toString());

		mFileLen = totalLen;

		recordLen = 0;
		totalLen = 0;
		recNo = 0;
		eofOut = false;

		// Rewinding is needed because the first pass leaves the file positioned at its end.
		raFile.positionFirst();
		byte[] fileBuffer = new byte[mFileLen];

		while (!eofOut)
		{
			if ((recordLen = raFile.read(readBuffer)) == -1)
			{
				eofOut = true;
				docLog.traceUser(this, "EOF reached !!!");
			}
			else
			{
				// The offset advances by the same amount as in the first pass, so the copies
				// exactly fill fileBuffer when the records read are the same both times.
				System.arraycopy(readBuffer, 1, fileBuffer, totalLen, recordLen - 1);
				totalLen += recordLen - 1;

			}
		} /* while */
		return fileBuffer;
		}
		finally
		{
			raFile.close();
		}
	}

} // class
