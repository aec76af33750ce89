// Stand-in for the z/OS record I/O library (JRIO): record-wise reading of a data-set member.
package com.ibm.recordio;

import java.io.IOException;

public interface IRandomAccessRecordFile
{
	int getRecordLength();

	void positionFirst() throws IOException;

	/** Reads the next record into the buffer; returns its length, or -1 at the end of the member. */
	int read(byte[] record) throws IOException;

	void close() throws IOException;
}
