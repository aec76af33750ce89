// Stand-in for the z/OS record I/O library (JRIO): a record file named //PDS(MEMBER), here a file
// MEMBER in the folder PDS under a local data-set root (see RecordFile).
package com.ibm.recordio;

public interface IRecordFile
{
	boolean exists();

	boolean wasPdsMemberFound();
}
