// Stand-in for the z/OS record I/O library (JRIO): maps the data-set name //PDS(MEMBER) to the
// local file <root>/PDS/MEMBER. The root is the system property com.ibm.recordio.root (default:
// the folder "datasets" in the working directory). A member holds variable-length records, each
// with its 4-byte record descriptor word in front (2-byte big-endian length including the RDW,
// then 2 zero bytes), as a z/OS member transferred in binary with RDW.
package com.ibm.recordio;

import java.io.File;

public class RecordFile implements IRecordFile
{
	public static final String ROOT_PROPERTY = "com.ibm.recordio.root";

	private final File mPds;
	private final File mMember;

	private RecordFile(File pds, File member)
	{
		mPds = pds;
		mMember = member;
	}

	public static IRecordFile getInstanceOf(String name)
	{
		String n = name.startsWith("//") ? name.substring(2) : name;
		String member = null;
		int open = n.indexOf('(');
		if (open > 0 && n.endsWith(")"))
		{
			member = n.substring(open + 1, n.length() - 1);
			n = n.substring(0, open);
		}
		File pds = new File(System.getProperty(ROOT_PROPERTY, "datasets"), n);
		return new RecordFile(pds, member == null ? null : new File(pds, member));
	}

	public boolean exists()
	{
		return mPds.isDirectory();
	}

	public boolean wasPdsMemberFound()
	{
		return mMember != null && mMember.isFile();
	}

	File getMemberFile()
	{
		return mMember;
	}
}
