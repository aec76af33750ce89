package com.ibm.doc.proxy;

import com.ibm.doc.mainframe.structures.DocSIB2Struc;
import com.ibm.doc.mainframe.structures.DocSIB3Struc;

/**
 * The data of one proxy request to the host: the request number, the connection type and either
 * the SIB2 fields plus the XML data, or a SIB3 structure built by the caller.
 * getDocASFHostData returns what is sent: the 524-character SIB2 header followed by the data.
 */
public class DocASFData
{
	/**
	 * The 8-character request code of each request number of DocASFProxy (index = number).
	 * Numbers whose SIB2 carries no constant of DocSIB2Struc use the codes defined here:
	 * 4 implicit sign-on with GIL, 5 implicit sign-off, 37/38 GIL preview and quick preview,
	 * 42 destroy LRR with XML reply, 47 GIL mail, 48/49 archive preview and quick preview,
	 * 50 list optional paragraphs, 52-54 save and suspend LRR, parameters and termination,
	 * 55 process and return termination, 56 process termination. 29 is unused.
	 */
	private static final String[] REQUEST_CODES =
	{
		DocSIB2Struc.SIB2_SERVER_SIGNON,	// 0
		DocSIB2Struc.SIB2_SIGNON,			// 1
		DocSIB2Struc.SIB2_SIGNOFF,			// 2
		DocSIB2Struc.SIB2_GET_GIL_RECORD,	// 3
		"SIGN_GIL",							// 4
		"SIGNOFFI",							// 5
		DocSIB2Struc.SIB2_PROC_ATD,			// 6
		DocSIB2Struc.SIB2_GET_LRR,			// 7
		DocSIB2Struc.SIB2_GET_FROM_LTD,		// 8
		DocSIB2Struc.SIB2_GET_HELP,			// 9
		DocSIB2Struc.SIB2_SAVE_LRR,			// 10
		DocSIB2Struc.SIB2_FINISH_LRR,		// 11
		DocSIB2Struc.SIB2_UPDATE_LRR,		// 12
		DocSIB2Struc.SIB2_GET_PROPERTIES,	// 13
		DocSIB2Struc.SIB2_DESTROY_LRR,		// 14
		DocSIB2Struc.SIB2_UPDATE_PARMS,		// 15
		DocSIB2Struc.SIB2_SAVE_PARMS,		// 16
		DocSIB2Struc.SIB2_FINISH_PARMS,		// 17
		DocSIB2Struc.SIB2_FINISH_ALL,		// 18
		DocSIB2Struc.SIB2_GET_SEARCH,		// 19
		DocSIB2Struc.SIB2_GET_FIND,			// 20
		DocSIB2Struc.SIB2_RUN_CMDLINE,		// 21
		DocSIB2Struc.SIB2_GET_FORMATTING,	// 22
		DocSIB2Struc.SIB2_LRR_PREVIEW,		// 23
		DocSIB2Struc.SIB2_PARM_PREVIEW,		// 24
		DocSIB2Struc.SIB2_LRR_Q_PREVIEW,	// 25
		DocSIB2Struc.SIB2_PARM_Q_PREVIEW,	// 26
		DocSIB2Struc.SIB2_GET_HELP_PARM,	// 27
		DocSIB2Struc.SIB2_GET_PROP_PARM,	// 28
		null,								// 29
		DocSIB2Struc.SIB2_PROC_EX1,			// 30
		DocSIB2Struc.SIB2_PROC_EX2,			// 31
		DocSIB2Struc.SIB2_GET_LTD_LIST,		// 32
		DocSIB2Struc.SIB2_SAVE_TERM,		// 33
		DocSIB2Struc.SIB2_TERM_Q_PREVIEW,	// 34
		DocSIB2Struc.SIB2_TERM_PREVIEW,		// 35
		DocSIB2Struc.SIB2_IMM_PRINT,		// 36
		"GILPREVW",							// 37
		"GILQPREV",							// 38
		DocSIB2Struc.SIB2_GET_LRR_ID,		// 39
		DocSIB2Struc.SIB2_RUN_TRAN,			// 40
		DocSIB2Struc.SIB2_RES_TRAN,			// 41
		"DEST_XML",							// 42
		DocSIB2Struc.SIB2_SIGNDATA,			// 43
		DocSIB2Struc.SIB2_GMAILHTM,			// 44
		DocSIB2Struc.SIB2_GMAILAFP,			// 45
		DocSIB2Struc.SIB2_MAILOK,			// 46
		"GIL_MAIL",							// 47
		"ARCPREVW",							// 48
		"ARCQPREV",							// 49
		"LST_OPTP",							// 50
		DocSIB2Struc.SIB2_GET_CMDSEARCH,	// 51
		"SSUS_LRR",							// 52
		"SSUS_PRM",							// 53
		"SSUS_LCT",							// 54
		"PRRT_LCT",							// 55
		"PROC_LCT",							// 56
		"SUB_ATD ",							// 57
		DocSIB2Struc.SIB2_PROC_SIB			// 58
	};

	private int mRequestType = -1;
	private int mConnectionType = -1;
	private DocSIB3Struc mSIB3 = null;
	private DocSIB2Struc mSIB2 = null;
	private String mXMLData = null;

	/**
	 * Returns the 8-character request code of a request number, or null for a number without one.
	 */
	public static String getRequestCode(int requestType)
	{
		if (requestType < 0 || requestType >= REQUEST_CODES.length)
		{
			return null;
		}
		return REQUEST_CODES[requestType];
	}

	public void setDocASFRequestType(int requestType)
	{
		mRequestType = requestType;
	}

	public int getDocASFRequestType()
	{
		return mRequestType;
	}

	public void setDocASFConnectionType(int connectionType)
	{
		mConnectionType = connectionType;
	}

	/**
	 * Sends the given SIB3 structure as it is instead of the fields.
	 */
	public void setSIB3(DocSIB3Struc sib3)
	{
		mSIB3 = sib3;
	}

	/**
	 * Builds the SIB2 header of the request from the proxy fields. The values are cut or padded
	 * to their field widths; spa holds the 20 characters of the SPA fields.
	 */
	public void setDocASFData(String uid, String pw, String terminalId, String recordId,
		String recordId1, String language, int browserSignon, String spa, String xmlData,
		String saveName, String saveOwner, String saveSubject, boolean replace, String save2DB,
		boolean destroyLRR, String codepage, String printerType, String rPrinter,
		String noOfCopies, boolean noXMLData, String programName)
	{
		mSIB3 = null;
		mXMLData = (xmlData == null) ? "" : xmlData;
		mSIB2 = new DocSIB2Struc(false);
		mSIB2.createSIB2();
		mSIB2.setType(DocSIB2Struc.SIB_TYPE);
		mSIB2.setRequest(value(getRequestCode(mRequestType)));
		mSIB2.setUserName(value(uid));
		mSIB2.setPassword(value(pw));
		mSIB2.setTerminalID(value(terminalId));
		mSIB2.setRecordID2(value(recordId));
		mSIB2.setRecordID1(value(recordId1));
		mSIB2.setLang(value(language));
		mSIB2.setBrowserSignon(Integer.toString(browserSignon));
		String spaData = value(spa) + "                    ";
		mSIB2.setSPAPRJID(spaData.substring(0, 4));
		mSIB2.setEnvironment(spaData.substring(4, 12));
		mSIB2.setSPANOTerm(spaData.substring(12, 13));
		mSIB2.setSPATaskNumber(spaData.substring(13, 17));
		mSIB2.setSPAReserved(spaData.substring(17, 18));
		mSIB2.setSPALevelNumber(spaData.substring(18, 20));
		mSIB2.setLRRId(value(saveName));
		mSIB2.setRecordOwner(value(saveOwner));
		mSIB2.setRecordSubject(value(saveSubject));
		mSIB2.setReplRecord(replace ? "1" : "0");
		if (save2DB != null && save2DB.length() > 0)
		{
			mSIB2.setToDB(save2DB);
		}
		mSIB2.setDestroyLRR(destroyLRR ? "1" : "0");
		if (codepage != null)
		{
			mSIB2.setCodePage(codepage);
		}
		mSIB2.setPrinterType(value(printerType));
		mSIB2.setRPrinterName(value(rPrinter));
		if (noOfCopies != null)
		{
			mSIB2.setNumberOfCopies(noOfCopies);
		}
		mSIB2.setNoXMLData(noXMLData ? "1" : "0");
		mSIB2.setProgramName(value(programName));
		// IMS Connect requests are flagged the same way as the SIB3 requests of the proxy.
		mSIB2.setIMSConnect(mConnectionType == 2 ? "1" : "0");
		mSIB2.setDataLength(DocSIB2Struc.SIB2_LEN + mXMLData.length());
	}

	/**
	 * The request as it is sent to the host: SIB2 header plus data, or the SIB3 structure.
	 */
	public String getDocASFHostData()
	{
		if (mSIB3 != null)
		{
			return mSIB3.getStringData();
		}
		if (mSIB2 == null)
		{
			return null;
		}
		return mSIB2.getStringData() + mXMLData;
	}

	private static String value(String s)
	{
		return (s == null) ? "" : s;
	}
}
