/*
 * Lays out a fixed-width SIB2 header as an ordered table of named DocHField entries, together with
 * the field-name keys and the eight-character request codes that go with it. Each constructor
 * gives the table to the DocHStruc superclass through mFA and then calls buildHashtable. The typed
 * getters and setters pass a field-name constant to getFieldValue, setFieldValue or their integer
 * forms. createStruc or createSIB2 first runs super.createStruc() and then writes default values.
 * resetSIB and the init methods put the length, count and message fields back to their start
 * values.
 */
package com.ibm.doc.mainframe.structures;

import com.ibm.doc.base.DocHField;
import com.ibm.doc.base.DocHStruc;

public class DocSIB2Struc extends DocHStruc {

    /**
     * Each name constant is used both as the first argument of an entry in mSIB2Array and as the
     * key given to the field accessors, so renaming one changes both.
     */
    public static final String ASFVersion = "ASFVersion";
    public static final String UserName = "UserName";
    public static final String UserPassword = "UserPassword";
    public static final String ProgramName = "ProgramName";
    public static final String SecSuppress = "SecSuppress";
    public static final String LangID = "LangID";
    public static final String RecordID1 = "RecordID1";
    public static final String FirstASFCall = "FirstASFCall";
    public static final String MSGRedefined = "MSGRedefined";
    public static final String CodePage = "CodePage";
    public static final String ASFFunction = "ASFFunction";
    public static final String UserComa = "UserComa";
    public static final String TotalLength = "TotalLength";
    public static final String Type = "Type";
    public static final String MessageText = "MessageText";
    public static final String MessageCode = "MessageCode";
    public static final String UserNewPassword = "UserNewPassword";
    public static final String TraceCtrl = "TraceCtrl";
    public static final String HeaderReserved = "HeaderReserved";
    public static final String ASFStatus = "ASFStatus";
    public static final String SPAPRJID = "SPAPRJID";
    public static final String SPAEnvName = "SPAEnvName";
    public static final String SPANOTerm = "SPANOTerm";
    public static final String SPATaskNumber = "SPATaskNumber";
    public static final String SPAReserved = "SPAReserved";
    public static final String SPALevelNumber = "SPALevelNumber";
    public static final String ParmNumber = "ParmNumber";
    public static final String UserFlag = "UserFlag";
    public static final String IntFlag1 = "IntFlag1";
    public static final String KEY1Prefix = "KEY1Prefix";
    public static final String KEY1 = "KEY1";
    public static final String KEY2Prefix = "KEY2Prefix";
    public static final String KEY2 = "KEY2";
    public static final String PrintCount = "PrintCount";
    public static final String Reserved1 = "Reserved1";
    public static final String IntFlag2 = "IntFlag2";
    public static final String TerminalID = "TerminalID";
	public static final String BrowserSignon = "BrowserSignon";
	public static final String Correlation = "Correlation";
	public static final String Request = "Request";
	public static final String RequestResponse = "RequestResponse";
	public static final String RecordID2 = "RecordID2";
	public static final String DataLength = "DataLength";
	public static final String DataParmNumber = "DataParmNumber";
	public static final String ReturnLength = "ReturnLength";
	public static final String ReturnPrefix = "ReturnPrefix";
	public static final String RetAPPDG = "RetAPPDG";
	public static final String LRRId = "LRRId";
	public static final String RecordOwner = "RecordOwner";
	public static final String ReplRecord = "ReplRecord";
	public static final String FromDB = "FromDB";
	public static final String ToDB = "ToDB";
	public static final String ChangeList = "ChangeList";
	public static final String IMSConnect = "IMSConnect";
	public static final String DestroyLRR = "DestroyLRR";
	public static final String LeaveLCF = "LeaveLCF";
	public static final String LPrinterName = "LPrinterName";
	public static final String RPrinterName = "RPrinterName";
	public static final String NumberOfCopies = "NumberOfCopies";
	public static final String AdminComp = "AdminComp";
	public static final String NoXMLData = "NoXMLData";
	public static final String RequestCont = "RequestCont";
	public static final String LRRUpdate = "LRRUpdate";
	public static final String PrinterType = "PrinterType";
	public static final String PrinterDS = "PrinterDS";
	public static final String ATDProc = "ATDProc";
	public static final String RecordSubject = "RecordSubject";
	public static final String SIB2Level = "SIB2Level";
	public static final String OffsetCorrupted = "OffsetCorrupted";
	public static final String Reserved = "Reserved";
	public static final String Data = "Data";

	/**
	 * Every request code is exactly eight characters, the width given to Request in the table.
	 * Shorter words carry trailing blanks, as in "SIGNON  ", "GMAILPS " and "MAILOK  ", and those
	 * blanks are part of the value.
	 */
	public static final String SIB2_SERVER_SIGNON = "S_SIGNON";
	public static final String SIB2_SIGNON = "SIGNON  ";
	public static final String SIB2_SIGNOFF = "SIGNOFF ";
	public static final String SIB2_GET_GIL_RECORD = "GET_GIL ";
	public static final String SIB2_GET_HELP = "GET_HELP";
	public static final String SIB2_GET_LRR = "GET_LRR ";
	public static final String SIB2_PROC_ATD = "PROC_ATD";
	public static final String SIB2_FINISH_LRR = "FINI_LRR";
	
	public static final String SIB2_GET_FROM_LTD = "GETF_LTD";
	
	public static final String SIB2_GET_PROPERTIES = "GET_PROP";	
	
	public static final String SIB2_SAVE_LRR = "SAVE_LRR";
	public static final String SIB2_UPDATE_LRR = "UPDT_LRR";
	public static final String SIB2_DESTROY_LRR = "DEST_LRR";
	public static final String SIB2_UPDATE_PARMS = "UPDT_PRM";
	public static final String SIB2_SAVE_PARMS = "SAVE_PRM";
	public static final String SIB2_FINISH_PARMS = "FINI_PRM";
	public static final String SIB2_SAVE_TERM = "SAVE_LCT";	
	public static final String SIB2_FINISH_ALL = "FINI_ALL";
	
	public static final String SIB2_GET_SEARCH = "GET_SRCH";
	public static final String SIB2_GET_CMDSEARCH = "GET_CMSH";
	public static final String SIB2_GET_FIND = "GET_FIND";
	
	public static final String SIB2_RUN_CMDLINE = "RUN_CMDL";		
	
	public static final String SIB2_GET_FORMATTING = "GET_FORM";
	
	public static final String SIB2_LRR_PREVIEW = "LRRPREVW";
	public static final String SIB2_PARM_PREVIEW = "PARPREVW";
	public static final String SIB2_TERM_PREVIEW = "LCTPREVW";
	
	public static final String SIB2_LRR_Q_PREVIEW = "LRRQPREV";
	public static final String SIB2_PARM_Q_PREVIEW = "PARQPREV";
	public static final String SIB2_TERM_Q_PREVIEW = "LCTQPREV";
	
	public static final String SIB2_GET_HELP_PARM  = "GET_HPAR";
	public static final String SIB2_GET_PROP_PARM  = "GET_PPAR";
	
	public static final String SIB2_GET_LRR_ID = "GETLRRID";
	public static final String SIB2_PROC_EX1 = "PROC_EX1";
	public static final String SIB2_PROC_EX2 = "PROC_EX2";
	
	public static final String SIB2_GET_LTD_LIST = "GETLTDLS";
	
	public static final String SIB2_IMM_PRINT  = "IMM_PRNT";
	
	public static final String SIB2_RUN_TRAN = "RUN_TRAN";
	
	public static final String SIB2_RES_TRAN = "RES_TRAN";
	public static final String SIB2_SIGNDATA = "SIGNDATA";

	public static final String SIB2_GMAILAFP = "GMAILAFP";
	public static final String SIB2_GMAILHTM = "GMAILHTM";
	public static final String SIB2_GMAILTXT = "GMAILTXT";
	public static final String SIB2_GMAILPS = "GMAILPS ";
	public static final String SIB2_MAILOK = "MAILOK  ";
	public static final String SIB2_MAILFAIL = "MAILFAIL";

	public static final String SIB2_PROC_SIB = "PROC_SIB";
	/**
	 * ASF_VERSION fills the 2-wide ASFVersion entry, and FIRSTCALL_YES fills the 1-wide
	 * FirstASFCall entry.
	 */
	public static final String ASF_VERSION = "02";
	public static final String SIB_TYPE = "2";
	public static final String FIRSTCALL_YES = "1";
	/**
	 * The init methods take prefixes of this run of zeros that match each field's width: 2
	 * characters for MessageCode, ReturnPrefix and NumberOfCopies, and 5 for ReturnLength.
	 */
	public static final String ZEROES = "00000000000000000";
	/**
	 * Equals the sum of the second arguments in mSIB2Array, which ends at 517 after
	 * OffsetCorrupted and reaches 524 after the 7 of Reserved; the trailing Data entry adds 0. A
	 * width changed in the table needs this constant changed with it.
	 */
	public static final int SIB2_LEN = 524;


	/**
	 * Entries are listed in layout order, and Data is last with a second argument of 0. DataLength
	 * and DataParmNumber are the only entries built with a third argument.
	 */
	protected DocHField[] mSIB2Array =
		{
			new DocHField(ASFVersion, 2),
			new DocHField(UserName, 8),
			new DocHField(UserPassword, 8),
			new DocHField(ProgramName, 8),
			new DocHField(SecSuppress, 1),
			new DocHField(LangID, 3),
			new DocHField(RecordID1, 16),
			new DocHField(FirstASFCall, 1),
			new DocHField(MSGRedefined, 1),
			new DocHField(CodePage, 4),
			new DocHField(ASFFunction, 2),
			new DocHField(UserComa, 32),
			new DocHField(TotalLength, 2),
			new DocHField(Type, 1),
			new DocHField(MessageText, 79),
			new DocHField(MessageCode, 2),
			new DocHField(UserNewPassword, 8),
			new DocHField(TraceCtrl, 1),
			new DocHField(HeaderReserved, 1),
			new DocHField(ASFStatus,8),
			new DocHField(SPAPRJID, 4),
			new DocHField(SPAEnvName, 8),
			new DocHField(SPANOTerm, 1),
			new DocHField(SPATaskNumber, 4),
			new DocHField(SPAReserved, 1),
			new DocHField(SPALevelNumber, 2),
			new DocHField(ParmNumber, 2),
			new DocHField(UserFlag, 1),
			new DocHField(IntFlag1, 1),
			new DocHField(KEY1Prefix, 4),
			new DocHField(KEY1, 16),
			new DocHField(KEY2Prefix, 4),
			new DocHField(KEY2, 16),
			new DocHField(PrintCount, 2),
			new DocHField(Reserved1, 12),
			new DocHField(IntFlag2, 2),
			new DocHField(TerminalID, 8),
			new DocHField(BrowserSignon, 1),
			new DocHField(Correlation, 31),
			new DocHField(Request, 8),
			new DocHField(RequestResponse, 4),
			new DocHField(RecordID2, 16),
			new DocHField(DataLength, 10, 2),
			new DocHField(DataParmNumber, 8, 2),
			new DocHField(ReturnLength, 5),
			new DocHField(ReturnPrefix, 2),
			new DocHField(RetAPPDG, 1),
			new DocHField(LRRId, 16),
			new DocHField(RecordOwner, 8),
			new DocHField(ReplRecord, 1),
			new DocHField(FromDB,1),
			new DocHField(ToDB,1),
			new DocHField(ChangeList,1),
			new DocHField(IMSConnect,1),
			new DocHField(DestroyLRR,1),
			new DocHField(LeaveLCF,1),							
			new DocHField(LPrinterName, 8),
			new DocHField(RPrinterName, 16),
			new DocHField(NumberOfCopies, 2),
			new DocHField(AdminComp, 1),
			new DocHField(NoXMLData, 1),
			new DocHField(RequestCont, 8),
			new DocHField(LRRUpdate, 1),
			new DocHField(PrinterType, 1),
			new DocHField(PrinterDS, 1),
			new DocHField(ATDProc, 1),
			new DocHField(RecordSubject, 75),
			new DocHField(SIB2Level, 8),
			new DocHField(OffsetCorrupted, 1),
			new DocHField(Reserved, 7),
			new DocHField(Data, 0, 1)
		};

	/**
	 * Uses the structure name "DocSIB2". buildHashtable runs only after mFA points at this class's
	 * table.
	 */
	public DocSIB2Struc(boolean bTestdriver) {
		super("DocSIB2", bTestdriver);
		mbTestdriver = bTestdriver;
		mFA = mSIB2Array;
		buildHashtable();
	}

	/**
	 * Uses the same field table as the other constructor but passes a name chosen by the caller to
	 * the superclass.
	 */
	public DocSIB2Struc(String cName, boolean bTestdriver) {
		super(cName, bTestdriver);
		mbTestdriver = bTestdriver;
		mFA = mSIB2Array;
		buildHashtable();
	}

	/**
	 * Always returns true. miTotallen is read only after super.createStruc() has run, and
	 * DataParmNumber starts at 0.
	 */
	public boolean createStruc(
		String cLanguage) {

		super.createStruc();

		setASFVersion(ASF_VERSION);
		setLang(cLanguage);
		setReturnPrefix("2");
		setDataLength(miTotallen);
		setDataParmNumber(0);

		return true;
	}

	/**
	 * Writes defaults for every flag and counter listed here and always returns true. Unlike
	 * createStruc, it does not set the language.
	 */
	public boolean createSIB2() {

		super.createStruc();

		setASFVersion(ASF_VERSION);
		// The setReturnPrefix("00") further down overwrites this "2", so "00" is the value left in
		// the field.
		setReturnPrefix("2");		
		setDataLength(miTotallen);
		setDataParmNumber(0);
		// Each flag gets "0", and multi-digit fields get zero strings as wide as their entries:
		// "00000" for the 5-wide ReturnLength and "00" for the 2-wide fields.
		setCodePage("0500");		
		setBrowserSignon("1");	 		
		setReturnLength("00000");
		setReturnPrefix("00");
		setMessageCode("00");
		setReplRecord("0");
		setFromDB("0");
		setToDB("0");
		setChangeList("0");	
		setDestroyLRR("0");
		setIMSConnect("0");
		setLeaveLCF("0");
		setNumberOfCopies("00");
		setAdminComp("0");
		setNoXMLData("0");
		setLRRUpdate("0");
		setOffsetCorrupted("0");
			
		return true;
	}

	public String getASFVersion() {
		return getFieldValue(ASFVersion);
	}
	public String getUserName() {
		return getFieldValue(UserName);
	}
	public String getPassword() {
		return getFieldValue(UserPassword);
	}
	public String getSecSuppress() {
		return getFieldValue(SecSuppress);
	}
	public String getLanguage() {
		return getFieldValue(LangID);
	}
	public String getProgramName() {
		return getFieldValue(ProgramName);
	}
	public String getFirstASFCall() {
		return getFieldValue(FirstASFCall);
	}
	public String getMessageCode() {
		return getFieldValue(MessageCode);
	}
    public String getMessageText() {
		return getFieldValue(MessageText);
    }
	public String getPrinterDS() {
		return getFieldValue(PrinterDS);
	}
	public String getSPAPRJID() {
		return getFieldValue(SPAPRJID);
	}
	public String getSPAEnvName() {
		return getFieldValue(SPAEnvName);
	}
	public String getSPANOTerm() {
		return getFieldValue(SPANOTerm);
	}
	public String getSPATaskNumber() {
		return getFieldValue(SPATaskNumber);
	}
	public String getUComa() {
		return getFieldValue(UserComa);
	}
	public String getSPAReserved() {
		return getFieldValue(SPAReserved);
	}
	public String getSPALevelNumber() {
		return getFieldValue(SPALevelNumber);
	}
	public String getRecordID2() {
		return getFieldValue(RecordID2);
	}
    public String getKEY1() {
		return getFieldValue(KEY1);
    }
    public String getKEY1prefix() {
		return getFieldValue(KEY1Prefix);
    }
    public String getRequestCont() {
		return getFieldValue(RequestCont);
    }
    public String getATDProc() {
		return getFieldValue(ATDProc);
    }
	/**
	 * Reads the same RecordID2 entry as getRecordID2.
	 */
	public String getLRRKey() {
		return getFieldValue(RecordID2);
	}
	public String getTerminalID() {
		return getFieldValue(TerminalID);
	}
	public String getBrowserSignon() {
		return getFieldValue(BrowserSignon);
	}
	public String getRequest() {
		return getFieldValue(Request);
	}
	/**
	 * DataLength and DataParmNumber are read and written through the integer accessors, while
	 * every other field is handled as a string.
	 */
	public int getDataLength() {
		return getIntegerFieldValue(DataLength);
	}
	public int getDataParmNumber() {
		return getIntegerFieldValue(DataParmNumber);
	}
	public String getReturnLength() {
		return getFieldValue(ReturnLength);
	}
	public String getReturnPrefix() {
		return getFieldValue(ReturnPrefix);
	}
	public String getReplRecord() {
		return getFieldValue(ReplRecord);
	}
	public String getFromDB() {
		return getFieldValue(FromDB);
	}
	public String getToDB() {
		return getFieldValue(ToDB);
	}
	public String getChangeList() {
		return getFieldValue(ChangeList);
	}	
	public String getIMSConnect() {
		return getFieldValue(IMSConnect);
	}
	public String getDestroyLRR() {
		return getFieldValue(DestroyLRR);
	}
	public String getLeaveLCF() {
		return getFieldValue(LeaveLCF);
	}
	public String getNumberOfCopies() {
		return getFieldValue(NumberOfCopies);
	}
	public String getAdminComp() {
		return getFieldValue(AdminComp);
	}
	public String getNoXMLData() {
		return getFieldValue(NoXMLData);
	}
	public String getLRRUpdate() {
		return getFieldValue(LRRUpdate);
	}
	public String getXMLData() {
		return getFieldValue(Data);
	}
	public String getOffsetCorrupted() {
		return getFieldValue(OffsetCorrupted);
	}
	/**
	 * Returns the fixed layout width SIB2_LEN; it does not measure the current field contents.
	 */
	public int getSIBLen() {
		return SIB2_LEN;
	}
	public void setASFVersion(String cVersion) {
		setFieldValue(ASFVersion, cVersion);
	}
	public void setSecSuppress(String cSuppress) {
		setFieldValue(SecSuppress, cSuppress);
	}
	/**
	 * This overload always writes FIRSTCALL_YES. The String overload further down writes whatever
	 * value it is given.
	 */
	public void setFirstASFCall() {
		setFieldValue(FirstASFCall, FIRSTCALL_YES);
	}
	public void setLang(String cLan) {
		setFieldValue(LangID, cLan);
	}
	/**
	 * Writes the same Type entry as setType.
	 */
	public void setSIBType(String type) {
		setFieldValue(Type, type);
	}
	public void setSIBComa(String cm) {
		setFieldValue(UserComa, cm);
	}
	public void setEnvironment(String cEnv) {
		setFieldValue(SPAEnvName, cEnv);
	}
	public void setUserName(String cUser) {
		setFieldValue(UserName, cUser);
	}
	/**
	 * Clears only the message code and text, leaving the return fields and counters as they are.
	 */
	public void resetHostErrorInfo() {
		setMessageCode("00");
		setFieldValue(MessageText, "");
	}
	public void setPassword(String cPassword) {
		setFieldValue(UserPassword, cPassword);
	}
	public void setProgramName(String cProg) {
		setFieldValue(ProgramName, cProg);
	}
	public void setFirstASFCall(String cBool) {
		setFieldValue(FirstASFCall, cBool);
	}
	public void setTerminalID(String TerminalIDIn) {
		setFieldValue(TerminalID, TerminalIDIn);
	}
	public void setBrowserSignon(String cTF) {
		setFieldValue(BrowserSignon, cTF);
	}
	public void setRequest(String cRequest) {
		setFieldValue(Request, cRequest);
	}
	public void setDataLength(int iLen) {
		setIntegerFieldValue(DataLength, iLen);
	}
	public void setCodePage(String cPage) {
		setFieldValue(CodePage, cPage);
	}
	public void setAsfFunction(String cAsf) {
		setFieldValue(ASFFunction, cAsf);
	}
	public void setDataParmNumber(int iParms) {
		setIntegerFieldValue(DataParmNumber, iParms);
	}
	public void setRecordID1(String cData) {
		setFieldValue(RecordID1, cData);
	}
	public void setRecordID2(String cData) {
		setFieldValue(RecordID2, cData);
	}
	public void setSPAPRJID(String cID) {
		setFieldValue(SPAPRJID, cID);
	}
	public void setLRRId(String cId) {
		setFieldValue(LRRId, cId);
	}
	public void setType(String cType) {
		setFieldValue(Type, cType);
	}
	public void setSPALevelNumber(String cLevel) {
		setFieldValue(SPALevelNumber, cLevel);
	}
	public void setSPANOTerm(String cNoT) {
		setFieldValue(SPANOTerm, cNoT);
	}
	public void setSPATaskNumber(String cId) {
		setFieldValue(SPATaskNumber, cId);
	}
	public void setSPAReserved(String cId) {
		setFieldValue(SPAReserved, cId);
	}
	public void setSIB2Level(String cVal) {
		setFieldValue(SIB2Level, cVal);
	}
	public void setRecordOwner(String cVal) {
		setFieldValue(RecordOwner, cVal);
	}
	public void setRecordSubject(String cVal) {
		setFieldValue(RecordSubject, cVal);
	}
	public void setPrinterType(String cVal) {
		setFieldValue(PrinterType, cVal);
	}
	public void setRPrinterName(String cVal) {
		setFieldValue(RPrinterName, cVal);
	}
	public void setMessageCode(String cVal) {
		setFieldValue(MessageCode, cVal);
	}
	public void setReturnLength(String cVal) {
		setFieldValue(ReturnLength, cVal);
	}
	public void setReturnPrefix(String cVal) {
		setFieldValue(ReturnPrefix, cVal);
	}
	public void setReplRecord(String cVal) {
		setFieldValue(ReplRecord, cVal);
	}
	public void setFromDB(String cVal) {
		setFieldValue(FromDB, cVal);
	}
	public void setToDB(String cVal) {
		setFieldValue(ToDB, cVal);
	}	
	public void setChangeList(String cVal) {
		setFieldValue(ChangeList, cVal);
	}		
	public void setIMSConnect(String cVal) {
		setFieldValue(IMSConnect, cVal);
	}
	public void setDestroyLRR(String cVal) {
		setFieldValue(DestroyLRR, cVal);
	}
	public void setLeaveLCF(String cVal) {
		setFieldValue(LeaveLCF, cVal);
	}	
	public void setNumberOfCopies(String cVal) {
		setFieldValue(NumberOfCopies, cVal);
	}
	public void setAdminComp(String cVal) {
		setFieldValue(AdminComp, cVal);
	}
	public void setNoXMLData(String cVal) {
		setFieldValue(NoXMLData, cVal);
	}
	public void setLRRUpdate(String cVal) {
		setFieldValue(LRRUpdate, cVal);
	}
	public void setOffsetCorrupted(String cVal) {
		setFieldValue(OffsetCorrupted, cVal);
	}	
	public void setPrinterDS(String cVal) {
		this.setFieldValue(PrinterDS, cVal);
	}
	public void setUComa(String cVal) {
		this.setFieldValue(UserComa, cVal);
	}

	public void initMessageCode() {
		setFieldValue(MessageCode, ZEROES.substring(0,2));
	}
	
	/**
	 * Blanks the level number with two spaces, where the other init methods write zeros.
	 */
	public void initSPALevelNumber() {
		setFieldValue(SPALevelNumber, "  ");
	}

	public void initReturnLength(){
		setFieldValue(ReturnLength, ZEROES.substring(0,5));
	}
	
	public void initReturnPrefix(){
		setFieldValue(ReturnPrefix, ZEROES.substring(0,2));
	}	
	
	public void initNumberOfCopies(){
		setFieldValue(NumberOfCopies, ZEROES.substring(0,2));
	}	
	
	/**
	 * Puts DataLength back to miTotallen, DataParmNumber to 0, MessageCode, NumberOfCopies and
	 * ReturnLength to zeros, and OffsetCorrupted to "0". ReturnPrefix, MessageText and Request are
	 * left unchanged.
	 */
	public void resetSIB() {
		setDataLength(miTotallen); //initialize data length
		setDataParmNumber(0); //initialize number of parameters
		initMessageCode(); //initialize message code (error number)
		initNumberOfCopies(); //initialize number of copies
		initReturnLength();
		setDataLength(miTotallen);		
		setOffsetCorrupted("0");
	}

}
