/*
 * Describes a fixed request header as an ordered array of named fields with declared lengths, and
 * reads and writes those fields by name through the inherited getFieldValue, setFieldValue and
 * setIntegerFieldValue. Both constructors point the inherited mFA at mSIB2Array and then call
 * buildHashtable. createStruc(String) then layers default values over the base initialization. The
 * string constants serve as field keys, as eight-character request codes and as fixed default
 * values, and DocSIB3Struc reuses the same layout through the second constructor.
 */
package com.ibm.doc.clientapi;

import com.ibm.doc.base.DocHField;
import com.ibm.doc.base.DocHStruc;

public class DocSIB2Struc extends DocHStruc {
	
	/**
	 * Each constant in these groups equals its own identifier and is the key used both in
	 * mSIB2Array and in the accessor calls below. Changing a string value changes which field name
	 * is looked up, while renaming only the Java identifier does not.
	 */
	public static final String ASFVersion = "ASFVersion";
	public static final String UserName   = "UserName";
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
	public static final String Reserved = "Reserved";
	public static final String Data = "Data";
	
	/**
	 * Every request code is exactly eight characters, with short names padded by trailing blanks
	 * (for example "SIGNON  " and "GET_LRR "), matching the 8 declared for the Request field.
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
	public static final String SIB2_GET_PROPERTIES  = "GET_PROP";
	
	public static final String SIB2_SAVE_LRR  = "SAVE_LRR";
	public static final String SIB2_UPDATE_LRR  = "UPDT_LRR";
	public static final String SIB2_DESTROY_LRR = "DEST_LRR";
	public static final String SIB2_UPDATE_PARMS  = "UPDT_PRM";
	public static final String SIB2_SAVE_PARMS = "SAVE_PRM";
	public static final String SIB2_FINISH_PARMS  = "FINI_PRM";
	public static final String SIB2_SAVE_TERM  = "SAVE_LCT";
	public static final String SIB2_FINISH_ALL   = "FINI_ALL";
	public static final String SIB2_GET_SEARCH   = "GET_SRCH";
	public static final String SIB2_GET_FIND   = "GET_FIND";
	public static final String SIB2_RUN_CMDLINE  = "RUN_CMDL";
	public static final String SIB2_GET_FORMATTING = "GET_FORM";
 	public static final String SIB2_LRR_PREVIEW = "LRRPREVW";
	public static final String SIB2_PARM_PREVIEW  ="PARPREVW";
	public static final String SIB2_TERM_PREVIEW   = "LCTPREVW";
	public static final String SIB2_LRR_Q_PREVIEW   = "LRRQPREV";
	public static final String SIB2_PARM_Q_PREVIEW   = "PARQPREV";
	public static final String SIB2_TERM_Q_PREVIEW   = "LCTQPREV";
	public static final String SIB2_GET_HELP_PARM   = "GET_HPAR";
	public static final String SIB2_GET_PROP_PARM   = "GET_PPAR";
	public static final String SIB2_GET_LRR_ID   = "GETLRRID";
	public static final String SIB2_PROC_EX1 = "PROC_EX1";
	public static final String SIB2_PROC_EX2 = "PROC_EX2";
	public static final String SIB2_GET_LTD_LIST = "GETLTDLS";
	public static final String SIB2_IMM_PRINT = "IMM_PRNT";
	public static final String SIB2_RUN_TRAN = "RUN_TRAN";
	public static final String SIB2_RES_TRAN = "RES_TRAN"; 
	public static final String SIB2_SIGNDATA = "SIGNDATA";
	/**
	 * Two characters, the same as the 2 declared for ASFVersion; createStruc(String) writes it
	 * there.
	 */
	public static final String ASF_VERSION = "02";
	public static final String SIB_TYPE = "2";
	public static final String FIRSTCALL_YES = "1";
	/**
	 * Seventeen zero characters. The init methods below take prefixes of 2 or 5 from it, matching
	 * the lengths declared for MessageCode, ReturnLength, ReturnPrefix and NumberOfCopies.
	 */
	public static final String ZEROES = "00000000000000000";

	
	/**
	 * The second arguments add up to 524 over all entries (a running total of 2, 10 and 18 after
	 * the first three), and Data contributes 0. DataLength, DataParmNumber and Data are the only
	 * entries given a third argument. Each name here must match one of the constants above,
	 * because every accessor refers to fields by those strings.
	 */
	protected DocHField[] mSIB2Array =
	{
		new DocHField(ASFVersion,2),
		new DocHField(UserName,8),
		new DocHField(UserPassword,8),
		new DocHField(ProgramName,8),
		new DocHField(SecSuppress,1),
		new DocHField(LangID,3),
		new DocHField(RecordID1,16),
		new DocHField(FirstASFCall,1),
		new DocHField(MSGRedefined,1),
		new DocHField(CodePage,4),
		new DocHField(ASFFunction,2),
		new DocHField(UserComa,32),
		new DocHField(TotalLength,2),
		new DocHField(Type,1),
		new DocHField(MessageText,79),
		new DocHField(MessageCode,2),
		new DocHField(UserNewPassword,8),
		new DocHField(TraceCtrl,1),
		new DocHField(HeaderReserved,1),
		new DocHField(ASFStatus,8),
		new DocHField(SPAPRJID,4),
		new DocHField(SPAEnvName,8),
		new DocHField(SPANOTerm,1),
		new DocHField(SPATaskNumber,4),
		new DocHField(SPAReserved,1),
		new DocHField(SPALevelNumber,2),
		new DocHField(ParmNumber,2),
		new DocHField(UserFlag,1),
		new DocHField(IntFlag1,1),
		new DocHField(KEY1Prefix,4),
		new DocHField(KEY1,16),
		new DocHField(KEY2Prefix,4),
		new DocHField(KEY2,16),
		new DocHField(PrintCount,2),
		new DocHField(Reserved1,12),
		new DocHField(IntFlag2,2),
		new DocHField(TerminalID,8),
		new DocHField(BrowserSignon,1),
		new DocHField(Correlation,31),
		new DocHField(Request,8),
		new DocHField(RequestResponse,4),
		new DocHField(RecordID2,16),
		new DocHField(DataLength,10,2),
		new DocHField(DataParmNumber,8,2),
		new DocHField(ReturnLength,5),
		new DocHField(ReturnPrefix,2),
		new DocHField(RetAPPDG,1),
		new DocHField(LRRId,16),
		new DocHField(RecordOwner,8),
		new DocHField(ReplRecord,1),
		new DocHField(FromDB,1),
		new DocHField(ToDB,1),
		new DocHField(ChangeList,1),
		new DocHField(IMSConnect,1),
		new DocHField(DestroyLRR,1),
		new DocHField(LeaveLCF,1),
		new DocHField(LPrinterName,8),
		new DocHField(RPrinterName,16),
		new DocHField(NumberOfCopies,2),
		new DocHField(AdminComp,1),
		new DocHField(NoXMLData,1),
		new DocHField(RequestCont,8),
		new DocHField(LRRUpdate,1),
		new DocHField(PrinterType,1),
		new DocHField(PrinterDS,1),
		new DocHField(ATDProc,1),
		new DocHField(Reserved,91),
		new DocHField(Data,0, 1)
	};


	/**
	 * Registers under the name "DocSIB2". mFA is assigned mSIB2Array before buildHashtable is
	 * called, so whatever that call derives from mFA covers this layout; keep that order when
	 * adding setup steps.
	 */
	public DocSIB2Struc(boolean testDriver) {
		super("DocSIB2", testDriver);
		// mbTestdriver is kept here as well as passed to the base; DocSIB3Struc reads it when it
		// creates parameter structures.
		mbTestdriver=testDriver;
		// the field array maps to mSIB2Array
		mFA = mSIB2Array;
		buildHashtable();
	}
	
	/**
	 * Same setup as the constructor above, but with a caller-chosen name; DocSIB3Struc passes
	 * "DOCSIB3" here while keeping this field layout.
	 */
	public DocSIB2Struc(String className,boolean testDriver) {
		super(className, testDriver);
		mbTestdriver=testDriver; 
		mFA = mSIB2Array;
		buildHashtable();
	}


	/**
	 * Runs the base createStruc first and then writes the defaults: version "02", the given
	 * language, return prefix "2", DataLength equal to miTotallen as it stands after the base
	 * call, and a parameter count of 0. Returns true in every case. DocSIB3Struc overrides this
	 * method without calling it.
	 */
	public boolean createStruc(String lang)
	{
		//super all members
		super.createStruc();
		//init other members
		setASFVersion(ASF_VERSION);
		setLang(lang);
		setReturnPrefix("2");
		// DataLength starts at miTotallen so that DocSIB3Struc.increaseLen can add each
		// parameter's length on top of the same starting figure.
		setDataLength(miTotallen);
		// The count starts at 0, and DocSIB3Struc.bumpNumParms raises it once for each parameter
		// added.
		setDataParmNumber(0);

		return true;
	}
	
	public String getASFVersion()
	{
		return getFieldValue(ASFVersion); 
	}
	
	public String getUserName()
	{
		return getFieldValue(UserName);
	}
	
	public String getProgramName()
	{
		return getFieldValue(ProgramName);
	}
	
	public String getFirstASFCall()
	{
		return getFieldValue(FirstASFCall);
	}
	
	public String getTerminalID()
	{
		return getFieldValue(TerminalID);
	}

	public String getBrowserSignon()
	{
		return getFieldValue(BrowserSignon);
	}
	
	public String getRequest()
	{
		return getFieldValue(Request);
	}


	/**
	 * Returns the field's stored text, not an int, even though the field is written through
	 * setIntegerFieldValue.
	 */
	public String getDataLength()
	{
		return getFieldValue(DataLength);
	}
	
	public String getDataParmNumber()
	{
		return getFieldValue(DataParmNumber);
	}
	
	public String getReturnLength()
	{
		return getFieldValue(ReturnLength);
	}
	
	public String getReturnPrefix()
	{
		return getFieldValue(ReturnPrefix);
	}
	
	public String getReplRecord()
	{
		return getFieldValue(ReplRecord);
	}
	
	public String getFromDB()
	{
		return getFieldValue(FromDB);
	}
	
	public String getToDB()
	{
		return getFieldValue(ToDB);
	}
	
	public String getChangeList()
	{
		return getFieldValue(ChangeList);
	}
	
	public String getIMSConnect()
	{
		return getFieldValue(IMSConnect);
	}
	public String getDestroyLRR()
	{
		return getFieldValue(DestroyLRR);
	}
	public String getLeaveLCF()
	{
		return getFieldValue(LeaveLCF);
	}
	public String getNumberOfCopies()
	{
		return getFieldValue(NumberOfCopies);
	}
	public String getAdminComp()
	{
		return getFieldValue(AdminComp);
	}
	public String getNoXMLData()
	{
		return getFieldValue(NoXMLData);
	}
	public String getLRRUpdate()
	{
		return getFieldValue(LRRUpdate);
	}
	/**
	 * Reads Data, the last entry in mSIB2Array and the only one declared with 0.
	 */
	public String getXMLData()
	{
		return getFieldValue(Data);
	}

	public void setASFVersion(String version)
	{
		setFieldValue(ASFVersion, version);
	}
	
	/**
	 * Writes FIRSTCALL_YES ("1"); the String overload further down stores any value the caller
	 * gives instead.
	 */
	public void setFirstASFCall() {
		setFieldValue(FirstASFCall, FIRSTCALL_YES);
	}

	public void setLang(String lang)
	{
		setFieldValue(LangID, lang);
	}
	
	public void setSIBType(String type)
	{
		setFieldValue(Type,type);
	}
	
	public void setUserName(String username)
	{
		setFieldValue(UserName, username);
	}

	/**
	 * Fills UserPassword; DocSIB3Struc passes the "password" entry of its input table here.
	 */
	public void setPassword(String passwd)
	{
		setFieldValue(UserPassword, passwd);
	}

	public void setProgramName(String name)
	{
		setFieldValue(ProgramName, name);
	}

	

	public void setFirstASFCall(String value)
	{
		setFieldValue(FirstASFCall, value);
	}

	public void setTerminalID(String Terminal)
	{
		setFieldValue(TerminalID, Terminal);
	}

	public void setBrowserSignon(String BS)
	{
		setFieldValue(BrowserSignon, BS);
	}

	public void setRequest(String request)
	{
		setFieldValue(Request, request);
	}

	/**
	 * Takes an int and stores it through setIntegerFieldValue, the same way setDataParmNumber
	 * does, unlike the String setters around it.
	 */
	public void setDataLength(int length)
	{
		setIntegerFieldValue(DataLength, length);
	}

	public void setCodePage(String codePage)
	{
		setFieldValue(CodePage, codePage);
	}

	public void setDataParmNumber(int DPN)
	{
		setIntegerFieldValue(DataParmNumber, DPN);
	}

	/**
	 * Stores text as given; initReturnLength writes five zeros into the same field.
	 */
	public void setReturnLength(String RL)
	{
		setFieldValue(ReturnLength, RL);
	}
	
	public void setReturnPrefix(String RP)
	{
		setFieldValue(ReturnPrefix, RP);		
	}
	
	public void setReplRecord(String RR)
	{
		setFieldValue(ReplRecord, RR);		
	}
	
	public void setFromDB(String value)
	{
		setFieldValue(FromDB, value);		
	}
	
	public void setToDB(String value)
	{
		setFieldValue(ToDB, value);		
	}
	public void setChangeList(String value)
	{
		setFieldValue(ChangeList, value);		
	}
	public void setIMSConnect(String value)
	{
		setFieldValue(IMSConnect, value);		
	}
	public void setDestroyLRR(String value)
	{
		setFieldValue(DestroyLRR, value);		
	}
	public void setLeaveLCF(String value)
	{
		setFieldValue(LeaveLCF, value);		
	}	
	public void setNumberOfCopies(String value)
	{
		setFieldValue(NumberOfCopies, value);		
	}
	public void setAdminComp(String value)
	{
		setFieldValue(AdminComp, value);		
	}
	public void setNoXMLData(String value)
	{
		setFieldValue(NoXMLData, value);		
	}
	public void setLRRUpdate(String value)
	{
		setFieldValue(LRRUpdate, value);		
	}
	
	/**
	 * MessageCode becomes "00", the first two characters of ZEROES.
	 */
	public void initMessageCode()
	{
		setFieldValue(MessageCode, ZEROES.substring(0,2));		
	}

	/**
	 * SPALevelNumber is filled with two blanks rather than zeros, unlike the other init methods.
	 */
	public void initSPALevelNumber()
	{
		setFieldValue(SPALevelNumber, "  ");		
	}

	/**
	 * ReturnLength becomes "00000", five characters to match its declared 5.
	 */
	public void initReturnLength()
	{
		setFieldValue(ReturnLength, ZEROES.substring(0,5));		
	}
	
	/**
	 * ReturnPrefix becomes "00". createStruc(String) writes "2" into the same field, so whichever
	 * of the two runs last decides the value.
	 */
	public void initReturnPrefix()
	{
		setFieldValue(ReturnPrefix, ZEROES.substring(0,2));		
	}
	
	/**
	 * NumberOfCopies becomes "00", two characters to match its declared 2.
	 */
	public void initNumberOfCopies()
	{
		setFieldValue(NumberOfCopies, ZEROES.substring(0,2));		
	}

}
