package com.ibm.doc.proxy;

import java.io.UnsupportedEncodingException;

/**
 * One IMS output segment: LL (2 bytes), ZZ (2 bytes), 10 bytes of segment prefix and the variable
 * part, the characters in the host code page.
 */
public class DocASFIMSOutputMsg
{
	private static final String HOST_CP = "Cp1148";
	private static final int PREFIX_LEN = 14;

	private byte[] mBytes = new byte[0];

	public void setBytes(byte[] bytes)
	{
		mBytes = (bytes == null) ? new byte[0] : bytes;
	}

	/**
	 * Returns len characters of the variable part (fewer if the segment is shorter).
	 */
	public String getOut__varpart_len(int len) throws UnsupportedEncodingException
	{
		int n = Math.max(0, Math.min(len, mBytes.length - PREFIX_LEN));
		return new String(mBytes, Math.min(PREFIX_LEN, mBytes.length), n, HOST_CP);
	}
}
