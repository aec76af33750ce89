// Stand-in for the MQ classes for Java (base classes): a message with its descriptor fields and a
// data buffer read and written at a cursor. Integers are big-endian; strings are written and read
// in the code page of characterSet (MQCCSI_Q_MGR: the EBCDIC code page 500 of the stand-in queue
// manager).
package com.ibm.mq;

import java.io.EOFException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class MQMessage
{
	public byte[] messageId = MQC.MQMI_NONE;
	public byte[] correlationId = MQC.MQCI_NONE;
	public int messageType = MQC.MQMT_DATAGRAM;
	public int report = MQC.MQRO_NONE;
	public int persistence = MQC.MQPER_NOT_PERSISTENT;
	public String format = "        ";
	public int characterSet = MQC.MQCCSI_Q_MGR;
	public String userId = "";
	public String replyToQueueName = "";
	public String replyToQueueManagerName = "";

	private byte[] mData = new byte[0];
	private int mLength = 0;
	private int mCursor = 0;

	/** The Java charset of an MQ coded character set id. */
	public static String charsetName(int ccsid)
	{
		switch (ccsid)
		{
			case 0:
			case 500: return "Cp500";
			case 37: return "Cp037";
			case 273: return "Cp273";
			case 437: return "Cp437";
			case 819: return "ISO-8859-1";
			case 850: return "Cp850";
			case 1140: return "Cp1140";
			case 1141: return "Cp1141";
			case 1148: return "Cp1148";
			case 1208: return "UTF-8";
			default: return "Cp" + ccsid;
		}
	}

	public void clearMessage() throws IOException
	{
		mData = new byte[0];
		mLength = 0;
		mCursor = 0;
	}

	public void seek(int pos) throws EOFException
	{
		if (pos < 0 || pos > mLength)
			throw new EOFException("Position " + pos + " outside the message (" + mLength + " bytes)");
		mCursor = pos;
	}

	public int getMessageLength()
	{
		return mLength;
	}

	public int getTotalMessageLength()
	{
		return mLength;
	}

	public int getDataLength()
	{
		return mLength - mCursor;
	}

	public int getDataOffset()
	{
		return mCursor;
	}

	public void write(byte[] b) throws IOException
	{
		write(b, 0, b.length);
	}

	public void write(byte[] b, int off, int len) throws IOException
	{
		if (mCursor + len > mData.length)
			mData = Arrays.copyOf(mData, Math.max(mCursor + len, mData.length * 2));
		System.arraycopy(b, off, mData, mCursor, len);
		mCursor += len;
		mLength = Math.max(mLength, mCursor);
	}

	public void writeString(String s) throws IOException
	{
		write(s.getBytes(charsetName(characterSet)));
	}

	public void writeInt4(int v) throws IOException
	{
		write(new byte[] { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v });
	}

	public void writeInt2(int v) throws IOException
	{
		write(new byte[] { (byte) (v >>> 8), (byte) v });
	}

	private void need(int n) throws EOFException
	{
		if (mCursor + n > mLength)
			throw new EOFException("Read of " + n + " bytes at " + mCursor + " past the end (" + mLength + " bytes)");
	}

	public byte readByte() throws IOException
	{
		need(1);
		return mData[mCursor++];
	}

	public void readFully(byte[] b) throws IOException
	{
		readFully(b, 0, b.length);
	}

	public void readFully(byte[] b, int off, int len) throws IOException
	{
		need(len);
		System.arraycopy(mData, mCursor, b, off, len);
		mCursor += len;
	}

	public int readInt4() throws IOException
	{
		need(4);
		int v = ((mData[mCursor] & 0xff) << 24) | ((mData[mCursor + 1] & 0xff) << 16)
			| ((mData[mCursor + 2] & 0xff) << 8) | (mData[mCursor + 3] & 0xff);
		mCursor += 4;
		return v;
	}

	public short readInt2() throws IOException
	{
		need(2);
		short v = (short) (((mData[mCursor] & 0xff) << 8) | (mData[mCursor + 1] & 0xff));
		mCursor += 2;
		return v;
	}

	/** Reads len characters; the stand-in's code pages are single-byte. */
	public String readString(int len) throws IOException
	{
		byte[] b = new byte[len];
		readFully(b);
		try
		{
			return new String(b, charsetName(characterSet));
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IOException(e.getMessage());
		}
	}

	/** A copy of the descriptor and the data, as the queue manager keeps it. */
	MQMessage copy()
	{
		MQMessage m = new MQMessage();
		m.copyFrom(this);
		return m;
	}

	/** Takes over descriptor and data of another message; the cursor goes to the start. */
	void copyFrom(MQMessage o)
	{
		messageId = o.messageId.clone();
		correlationId = o.correlationId.clone();
		messageType = o.messageType;
		report = o.report;
		persistence = o.persistence;
		format = o.format;
		characterSet = o.characterSet;
		userId = o.userId;
		replyToQueueName = o.replyToQueueName;
		replyToQueueManagerName = o.replyToQueueManagerName;
		mData = Arrays.copyOf(o.mData, o.mLength);
		mLength = o.mLength;
		mCursor = 0;
	}
}
