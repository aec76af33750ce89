package com.ibm.doc.proxy;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One IMS input segment: LL (2 bytes), ZZ (2 bytes), transaction code (10 characters) and the
 * variable part, the characters in the host code page.
 */
public class DocASFIMSInputMsg
{
	private static final String HOST_CP = "Cp1148";
	private static final int LEN_TRANCODE = 10;

	private short mLL = 0;
	private short mZZ = 0;
	private String mTranCode = "";
	private String mVarPart = "";

	public short getIn__ll()
	{
		return mLL;
	}

	public void setIn__ll(short ll)
	{
		mLL = ll;
	}

	public void setIn__zz(short zz)
	{
		mZZ = zz;
	}

	public void setIn__trcd(String tranCode)
	{
		mTranCode = (tranCode == null) ? "" : tranCode;
	}

	/**
	 * Sets the variable part, cut or blank-padded to len characters.
	 */
	public void setIn__varpart_len(String varPart, int len)
	{
		StringBuffer sb = new StringBuffer(varPart == null ? "" : varPart);
		while (sb.length() < len)
		{
			sb.append(' ');
		}
		sb.setLength(len);
		mVarPart = sb.toString();
	}

	public byte[] getBytes() throws IOException
	{
		StringBuffer tranCode = new StringBuffer(mTranCode);
		while (tranCode.length() < LEN_TRANCODE)
		{
			tranCode.append(' ');
		}
		tranCode.setLength(LEN_TRANCODE);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		dos.writeShort(mLL);
		dos.writeShort(mZZ);
		dos.write(tranCode.toString().getBytes(HOST_CP));
		dos.write(mVarPart.getBytes(HOST_CP));
		dos.flush();
		return bos.toByteArray();
	}
}
