/*
 * Holds the settings and results of one exchange with a host: sign-on credentials, record and
 * printer identifiers, language, host return code and message, and a table of host parameters.
 * Most string setters turn their input into a fixed-width field by cutting it short or padding it
 * with spaces, and several setters turn keyword or digit strings into int codes. The printer
 * data-stream code from setPrinterDS drives the preview path. checkWritetoFile decides from that
 * code whether output goes to a file. writeToFile and handlePreviewStream then either write,
 * transform or decode the preview bytes, and the decoded text ends up in the return data.
 */
package com.ibm.doc.proxy;

import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.IPrintPreviewTransform;
import com.ibm.doc.base.IRuntimeContext;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.conversionservices.XslLoader;
import com.ibm.doc.conversionservices.XslProcessor;
import com.ibm.doc.mainframe.structures.DocHostParmObject;
import com.ibm.doc.mainframe.structures.DocSIB3Struc;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Hashtable;

public abstract class DocASFProxyData {

	private int mASFRequest;

	protected String mActiveTransformName = null;  // can be null, which means to use default

	/**
	 * Always 8 characters once set through setSignonuid, which pads with spaces or truncates; null
	 * is stored as is.
	 */
	private String mSignonuid;

	private String mSignonpw;

	private String mRecordID;

	private String mRecordID1;

	private String mHostRC;

	private String mHostMessage;

	private String mReturnData;

	private String mLanguage;

	private String mPreviewFileName;

	private int mBrowserSignon;

	private String mSPAData;

	private String mLeaveLCF;

	private String mAdminComp;

	private String mTranCode;

	/**
	 * Stored exactly as passed to setTranCodeLen; it is not derived from mTranCode or its
	 * 10-character padding.
	 */
	private short mTranCodeLen;

	/**
	 * Starts as true, so the state counts as conversational until setConversational(false) is
	 * called.
	 */
	private boolean mConversational = true;

	private boolean mClientUid = false;

	private boolean misSignon = false;

	private boolean misOffsetCorrupted = false;

	private String mHostuid;

	private String mHostpw;

	private String mHostCodepage;

	private int mOS;

	private String mTerminalID;

	private String mPrinterType;

	private String mRPrinterName;

	/**
	 * Kept as a string of at most two characters by setNoOfCopies, and parsed back into an int by
	 * getNoOfCopies.
	 */
	private String mNoOfCopies;

	private boolean mNoXMLData = false;

	private boolean mBusy = false;

	/**
	 * Numeric code chosen by setRequestCont(String) from an 8-character keyword; it is 0 when
	 * nothing has been set or the keyword is not recognised.
	 */
	private int mRequestCont = 0;

	private int mLRRUpdate = 0;

	/**
	 * Data-stream code in the range 0 to 8. The values 5, 6 and 7 select the file-writing preview
	 * paths in checkWritetoFile and writeToFile.
	 */
	private int mPrinterDS = 0;

	private int mATDProc = 0;

	private String mCMLSupr;

	private DocSIB3Struc mSIB3 = null;
	
	private String mactualSIB2;
	
	private boolean misMail = false;

	private boolean mswitchTranCode = false;

	private String mHostButtonSet = null;

	// User Commarea is the data buffer used to transport the user commarea data to
	// Host
	private String mUserComa = null;

	private int mHostParmNum = 0;

	/**
	 * Created lazily by setHostParameter and keyed by parameter name; it stays null until the
	 * first put or a setHostParms call.
	 */
	private Hashtable mHostParameters = null;

	private String mReturnLRRId = null;

	private String mReturnDBType = null;

	/**
	 * Serves as the fixed width of both the transaction code and the terminal ID.
	 */
	private static final int LEN_TRANCODE = 10;

	static final int OS_WIN = 0;

	static final int OS_AIX = 2;

	static final int OS_390 = 1;

	public String getAdminComp() {
		return mAdminComp;
	}

	public int getATDProc() {
		return mATDProc;
	}

	public int getBrowserSignon() {
		return mBrowserSignon;
	}

	public boolean getBusy() {
		return mBusy;
	}

	public boolean getMail() {
		return misMail;
	}

	public boolean getswitchTranCode() {
		return mswitchTranCode;
	}

	public void setswitchTranCode(boolean p) {
		mswitchTranCode = p;
	}

	public String getCMLSupr() {
		return mCMLSupr;
	}

	public String getHostCodepage() {
		return mHostCodepage;
	}

	public String getHostMsg() {
		return mHostMessage;
	}

	public String getHostBS() {
		return mHostButtonSet;
	}

	public void setHostBS(String p) {
		mHostButtonSet = p;
	}

	public String getHostUserComa() {
		return mUserComa;
	}

	public void setHostUserComa(String p) {
		DocTracer.getInstance().traceUser(this, "Set User Commarea: " + p);
		mUserComa = p;
	}

	public int getHostParmNum() {
		return mHostParmNum;
	}

	public void setHostParmNum(int p) {
		DocTracer.getInstance().traceUser(this, "Set number of parameters: " + p);
		mHostParmNum = p;
	}

	public String getHostpw() {
		return mHostpw;
	}

	public String getHostRCode() {
		return mHostRC;
	}

	public String getHostuid() {
		return mHostuid;
	}

	public String getLanguage() {
		return mLanguage;
	}

	public String getLeaveLCF() {
		return mLeaveLCF;

	}

	public int getLRRUpdate() {
		return mLRRUpdate;
	}

	/**
	 * Returns 0 when no count has been set or the stored text is not a number; a value such as
	 * "05" parses to 5.
	 */
	public int getNoOfCopies() {
		int i = 0;

		if (mNoOfCopies != null) {
			try {
				i = Integer.parseInt(mNoOfCopies);
			} catch (NumberFormatException e) {
			}
		}

		return i;
	}

	public String getNoOfCopiesString() {
		return mNoOfCopies;
	}

	public int getOS() {
		return mOS;
	}

	public String getPreviewFileName() {
		return mPreviewFileName;
	}

	public int getPrinterDS() {
		return mPrinterDS;
	}

	public String getPrinterType() {
		return mPrinterType;
	}

	public String getRecordID() {
		return mRecordID;
	}

	public String getRecordID1() {
		return mRecordID1;
	}

	public int getRequest() {
		return mASFRequest;
	}

	public int getRequestCont() {
		return mRequestCont;
	}

	public String getReturnData() {
		return mReturnData;
	}

	public String getRPrinter() {
		return mRPrinterName;
	}

	public String getRetLRRId() {
		return mReturnLRRId;
	}

	public String getRetDBType() {
		return mReturnDBType;
	}

	public String getSignonpw() {
		return mSignonpw;
	}
	public String getactualSIB2() {
		return mactualSIB2;
	}

	public String getSignonuid() {
		return mSignonuid;
	}

	public String getSPAData() {
		return mSPAData;
	}

	public String getTerminalID() {
		return mTerminalID;
	}

	public DocSIB3Struc getSIB3() {
		return mSIB3;
	}

	public String getTranCode() {
		return mTranCode;
	}

	public short getTranCodeLen() {
		return mTranCodeLen;
	}

	public boolean isConversational() {
		return mConversational;
	}

	public boolean isClientUserID() {
		return mClientUid;
	}

	public boolean getOffCorr() {
		return misOffsetCorrupted;
	}

	public boolean isNoXMLData() {
		return mNoXMLData;
	}

	public boolean isSignon() {
		return misSignon;
	}

	public void setAdminComp(String p) {
		int i = -1;

		if (p != null) {
			// Only the first character is kept. An input of "1x" becomes "1", while "7", "a" or
			// null all end up as "0", because i stays outside 0..1 in each of those cases.
			mAdminComp = p.substring(0, 1);
			try {
				i = Integer.parseInt(mAdminComp);
			} catch (NumberFormatException e) {
			}
		}
		if ((i > 1) || (i < 0))
			mAdminComp = "0";
	}

	public void setATDProc(int prm) {
		mATDProc = prm;
	}

	public void setATDProc(String p) {
		DocTracer.getInstance().traceUser(this, "ATD Processing: " + p);
		// Only the exact string "1" turns processing on; any other text, including " 1", gives 0.
		if (p.equals("1"))
			mATDProc = 1;
		else
			mATDProc = 0;
	}

	public void setOffsetCorrupted(String p) {

		// Any value other than "1" clears the flag, so a blank or unknown host value counts as not
		// corrupted.
		if (p.equals("1"))
			misOffsetCorrupted = true;
		else
			misOffsetCorrupted = false;

		DocTracer.getInstance().traceUser(this, "Offset Corrupted is: " + misOffsetCorrupted);
	}

	public void setOffCorr(boolean p) {
		misOffsetCorrupted = p;
	}

	public void setBrowserSignon(int p) {
		mBrowserSignon = p;
	}

	public void setBusy(boolean bs) {
		mBusy = bs;
	}

	public void setMail(boolean p) {
		misMail = p;
	}

	/**
	 * Follows the same rule as setAdminComp: the first character must be 0 or 1, otherwise the
	 * field becomes "0", and a null input also gives "0".
	 */
	public void setCMLSupr(String p) {
		int i = -1;

		if (p != null) {
			mCMLSupr = p.substring(0, 1);
			try {
				i = Integer.parseInt(mCMLSupr);
			} catch (NumberFormatException e) {
			}
		}
		if ((i > 1) || (i < 0))
			mCMLSupr = "0";
	}

	public void setConversational(boolean p) {
		mConversational = p;
	}

	public void setClientUserID(boolean p) {
		mClientUid = p;

	}

	public void setSignon(boolean p) {
		misSignon = p;
	}

	public void setHostCodepage(String p) {
		mHostCodepage = p;
	}

	public void setHostMessage(String s) {
		mHostMessage = s;

	}

	public void setHostParameter(String p, DocHostParmObject obj) {

		// The table is created on the first put, so callers need not set it up beforehand. A later
		// put under the same key replaces the earlier object.
		if (mHostParameters == null) {
			mHostParameters = new Hashtable();
		}
		mHostParameters.put(p, obj);
	}

	public DocHostParmObject getHostParameter(String p) {

		DocHostParmObject obj = null;

		// Returns null when no parameter is stored under the given key.
		obj = (DocHostParmObject) mHostParameters.get(p);

		return obj;
	}

	public void clearHostParameter() {

		// Does nothing when no parameter has ever been stored, so it can be called at any time.
		if (mHostParameters == null) {
			return;
		}
		mHostParameters.clear();
	}

	public Hashtable getHostParms() {
		return (mHostParameters);
	}

	/**
	 * Stores the caller's table reference itself, so later changes made through either reference
	 * are visible to both.
	 */
	public void setHostParms(Hashtable p) {
		mHostParameters = p;
	}

	public void setHostpw(String s) {
		mHostpw = s;

		if (mHostpw == null)
			return;

		// Pads or truncates to exactly 8 characters. For example, "abc" becomes "abc" followed by
		// five spaces, and "abcdefghij" becomes "abcdefgh".
		if (mHostpw.length() > 8)
			mHostpw = mHostpw.substring(0, 8);
		else {
			while (mHostpw.length() < 8)
				mHostpw = mHostpw.concat(" ");

		}

	}

	public void setHostRCode(String s) {
		mHostRC = s;
	}

	public void setHostuid(String s) {

		mHostuid = s;

		if (mHostuid == null)
			return;

		if (mHostuid.length() > 8)
			mHostuid = mHostuid.substring(0, 8);
		else {
			// Same 8-character rule as the host password: longer IDs are cut, shorter ones are
			// padded with spaces.
			while (mHostuid.length() < 8)
				mHostuid = mHostuid.concat(" ");

		}
	}

	public void setLanguage(String s) {
		mLanguage = s;

		// A null language falls back to "ENU" and skips the later mapping steps.
		if (mLanguage == null) {
			mLanguage = "ENU";
			return;
		}

		// Upper-casing happens before the width rule and the mappings, so "en" becomes "EN " and
		// then maps to "ENU". A longer input such as "english" is cut to "ENG" and is not
		// remapped.
		mLanguage = mLanguage.toUpperCase();

		if (mLanguage.length() > 3)
			mLanguage = mLanguage.substring(0, 3);
		else {
			while (mLanguage.length() < 3)
				mLanguage = mLanguage.concat(" ");

		}
		// Each listed two-letter code, once padded to three characters, is replaced by its
		// three-letter form. Any other value is kept as padded or cut.
		if (mLanguage.equals("EN "))
			mLanguage = "ENU";
		if (mLanguage.equals("DE "))
			mLanguage = "DEU";
		if (mLanguage.equals("DA "))
			mLanguage = "DAN";
		if (mLanguage.equals("FR "))
			mLanguage = "FRA";
		if (mLanguage.equals("NL "))
			mLanguage = "NLD";
		if (mLanguage.equals("ES "))
			mLanguage = "ESP";
	}

	public void setLeaveLCF(String p) {
		int i = -1;
		// Only the first character is kept and it must be a digit from 0 to 4. For example, "3"
		// stays "3", while "9" or "x" becomes "0".
		mLeaveLCF = p.substring(0, 1);
		try {
			i = Integer.parseInt(mLeaveLCF);
		} catch (NumberFormatException e) {
		}
		if ((i > 4) | (i < 0))
			mLeaveLCF = "0";

	}

	/**
	 * Returns -1 for null; otherwise Integer.parseInt is applied, which throws
	 * NumberFormatException on non-numeric text.
	 */
	public int setLengthInt(String p) {
		if (p == null)
			return (-1);

		return (Integer.parseInt(p));
	}

	public String setLengthString(int p) {
		StringBuffer temp = new StringBuffer();
		temp.append("000000");
		temp.append(Integer.toString(p));
		// Produces the last six digits after zero-prefixing. For example, 42 gives "00000042" and
		// then "000042", and 1234567 gives "234567".
		return (temp.substring(temp.length() - 6, temp.length()));
	}

	public void setLRRUpdate(int p) {
		mLRRUpdate = p;
	}

	public void setLRRUpdate(String p) {
		DocTracer.getInstance().traceUser(this, "LRRUpdate: " + p);
		if (p.equals("1"))
			mLRRUpdate = 1;
		else
			mLRRUpdate = 0;
	}

	public void setNoOfCopies(int i) {
		if (i > 99)
			mNoOfCopies = "99";
		else {
			// Takes the last two characters of the six-digit form, so 5 becomes "05" and 42
			// becomes "42". Counts above 99 are clamped to "99" by the branch above.
			mNoOfCopies = setLengthString(i).substring(4, 6);
		}

	}

	public void setNoXMLData(boolean p) {
		mNoXMLData = p;

	}

	public void setOS(int ios) {
		mOS = ios;
	}

	public void setSIB3(DocSIB3Struc p) {
		mSIB3 = p;
	}

	public void setPreviewFileName(String s) {
		mPreviewFileName = s;
	}

	
	public void setPrinterDS(int prm) {
		mPrinterDS = prm;
	}

	public void setPrinterDS(String p) {
		char i = 0;

		// Only the first character is examined. The digits '1' to '8' map to the same int value,
		// and anything else gives 0.
		i = p.charAt(0);
		DocTracer.getInstance().traceUser(this, "Host Data Type: " + i);
		switch (i) {

		case '1':
			mPrinterDS = 1;
			break;
		case '2':
			mPrinterDS = 2;
			break;
		case '3':
			mPrinterDS = 3;
			break;
		case '4':
			mPrinterDS = 4;
			break;
		case '5':
			mPrinterDS = 5;
			break;//Preview XML
		case '6':
			mPrinterDS = 6;
			break;//Preview Text
		case '7':
			mPrinterDS = 7;
			break;//Preview HTML
		case '8':
			mPrinterDS = 8;
			break;
		default:
			mPrinterDS = 0;
			break;
		}
	}

	public void setPrinterType(String s) {
		mPrinterType = s;

		if (mPrinterType == null)
			return;

		// Keeps exactly one character; an empty string is padded to a single space.
		if (mPrinterType.length() > 1)
			mPrinterType = mPrinterType.substring(0, 1);
		else {
			while (mPrinterType.length() < 1)
				mPrinterType = mPrinterType.concat(" ");

		}
	}

	public void setRecordID(String s) {
		mRecordID = s;

		if (mRecordID == null)
			return;

		// Record IDs are held at exactly 16 characters, padded with spaces or truncated.
		if (mRecordID.length() > 16)
			mRecordID = mRecordID.substring(0, 16);
		else {
			while (mRecordID.length() < 16)
				mRecordID = mRecordID.concat(" ");

		}
	}

	public void setRecordID1(String s) {
		mRecordID1 = s;

		if (mRecordID1 == null)
			return;

		// Same 16-character rule as setRecordID.
		if (mRecordID1.length() > 16)
			mRecordID1 = mRecordID1.substring(0, 16);
		else {
			while (mRecordID1.length() < 16)
				mRecordID1 = mRecordID1.concat(" ");

		}
	}

	public void setRequest(int t) {
		mASFRequest = t;
	}

	public void setactualSIB2(String s) {
		mactualSIB2 = s;
	}

	public void setRequestCont(int p) {
		mRequestCont = p;
	}

	public void setRequestCont(String p) {
		DocTracer.getInstance().traceUser(this, "Next Request: " + p);
		// The code is reset first, so a keyword that matches none of the checks below leaves it at
		// 0.
		mRequestCont = 0;

		// Matching is exact and case-sensitive against 8-character keywords, including their
		// trailing spaces. For example, "SIGNON" without two trailing spaces does not match and
		// gives 0.
		if (p.equals("SIGNON  ")) {
			mRequestCont = 1;
			return;
		}
		if (p.equals("SIGNOFF ")) {
			mRequestCont = 2;
			return;
		}
		if (p.equals("GET_GIL ")) {
			mRequestCont = 3;
			return;
		}
		if (p.equals("GET_HELP")) {
			mRequestCont = 9;
			return;
		}
		if (p.equals("GET_LRR ")) {
			mRequestCont = 7;
			return;
		}
		if (p.equals("PROC_ATD")) {
			mRequestCont = 6;
			return;
		}
		if (p.equals("SUB_ATD ")) {
			mRequestCont = 57;
			return;
		}
		if (p.equals("FINI_LRR")) {
			mRequestCont = 11;
			return;
		}
		if (p.equals("GETF_LTD")) {
			mRequestCont = 8;
			return;
		}
		if (p.equals("GET_PROP")) {
			mRequestCont = 13;
			return;
		}
		if (p.equals("SAVE_LRR")) {
			mRequestCont = 10;
			return;
		}
		if (p.equals("UPDT_LRR")) {
			mRequestCont = 12;
			return;
		}
		if (p.equals("DEST_LRR")) {
			mRequestCont = 14;
			return;
		}
		if (p.equals("UPDT_PRM")) {
			mRequestCont = 15;
			return;
		}
		if (p.equals("SAVE_PRM")) {
			mRequestCont = 16;
			return;
		}
		if (p.equals("FINI_PRM")) {
			mRequestCont = 17;
			return;
		}
		if (p.equals("SAVE_LCT")) {
			mRequestCont = 33;
			return;
		}
		if (p.equals("FINI_ALL")) {
			mRequestCont = 18;
			return;
		}
		if (p.equals("GET_SRCH")) {
			mRequestCont = 19;
			return;
		}
		if (p.equals("GET_FIND")) {
			mRequestCont = 20;
			return;
		}
		if (p.equals("RUN_CMDL")) {
			mRequestCont = 21;
			return;
		}
		if (p.equals("GET_FORM")) {
			mRequestCont = 22;
			return;
		}
		if (p.equals("LRRPREVW")) {
			mRequestCont = 23;
			return;
		}
		if (p.equals("PARPREVW")) {
			mRequestCont = 24;
			return;
		}
		if (p.equals("LCTPREVW")) {
			mRequestCont = 35;
			return;
		}
		if (p.equals("LRRQPREV")) {
			mRequestCont = 25;
			return;
		}
		if (p.equals("PARQPREV")) {
			mRequestCont = 26;
			return;
		}
		if (p.equals("LCTQPREV")) {
			mRequestCont = 34;
			return;
		}
		if (p.equals("GET_HPAR")) {
			mRequestCont = 27;
			return;
		}
		if (p.equals("GET_PPAR")) {
			mRequestCont = 28;
			return;
		}
		if (p.equals("GETLRRID")) {
			mRequestCont = 39;
			return;
		}
		if (p.equals("PROC_EX1")) {
			mRequestCont = 30;
			return;
		}
		if (p.equals("PROC_EX2")) {
			mRequestCont = 31;
			return;
		}
		if (p.equals("GETLTDLS")) {
			mRequestCont = 32;
			return;
		}
		if (p.equals("IMM_PRNT")) {
			mRequestCont = 36;
			return;
		}
	}

	public void setReturnData(String p) {
		mReturnData = p;
	}

	public void setRPrinter(String p) {
		mRPrinterName = p;
		
		if (mRPrinterName == null)
			return;

		// The remote printer name is held at 16 characters, padded with spaces or truncated.
		if (mRPrinterName.length() > 16)
			mRPrinterName = mRPrinterName.substring(0, 16);
		else {
			while (mRPrinterName.length() < 16)
				mRPrinterName = mRPrinterName.concat(" ");

		}
	}

	public void setRetLRRId(String s) {
		mReturnLRRId = s;

		if (mReturnLRRId == null)
			return;
		// The returned ID is normalised to 16 characters before it is traced, so the trace shows
		// the padded value.
		if (mReturnLRRId.length() > 16)
			mReturnLRRId = mReturnLRRId.substring(0, 16);
		else {
			while (mReturnLRRId.length() < 16)
				mReturnLRRId = mReturnLRRId.concat(" ");

		}
		DocTracer.getInstance().traceUser(this, "Return LRR Id : " + mReturnLRRId);
	}

	public void setRetDBType(String s) {
		mReturnDBType = s;
		if (mReturnDBType == null)
			return;

		// The value is truncated to one character but not padded, so an empty string stays empty.
		if (mReturnDBType.length() > 1)
			mReturnDBType = mReturnDBType.substring(0, 1);

		DocTracer.getInstance().traceUser(this, "Return DB Type: " + mReturnDBType);
	}

	public void setSignonpw(String s) {
		mSignonpw = s;

		if (mSignonpw == null)
			return;

		if (mSignonpw.length() > 8)
			mSignonpw = mSignonpw.substring(0, 8);
		else {
			while (mSignonpw.length() < 8)
				mSignonpw = mSignonpw.concat(" ");

		}
	}

	public void setSignonuid(String s) {
		mSignonuid = s;

		if (mSignonuid == null)
			return;

		if (mSignonuid.length() > 8)
			mSignonuid = mSignonuid.substring(0, 8);
		else {
			while (mSignonuid.length() < 8)
				mSignonuid = mSignonuid.concat(" ");

		}
	}

	public void setSPAData(String sPAData) {
		mSPAData = sPAData;
	}

	public void setTerminalID(String s) {
		mTerminalID = s;

		if (mTerminalID == null)
			return;

		// The terminal ID reuses the transaction-code width, so it is always 10 characters once
		// set.
		if (mTerminalID.length() > LEN_TRANCODE)
			mTerminalID = mTerminalID.substring(0, LEN_TRANCODE);
		else {
			while (mTerminalID.length() < LEN_TRANCODE)
				mTerminalID = mTerminalID.concat(" ");

		}
	}

	public void setTranCode(String s) {
		mTranCode = s;

		if (mTranCode == null)
			return;

		if (mTranCode.length() > LEN_TRANCODE)
			mTranCode = mTranCode.substring(0, LEN_TRANCODE);
		else {
			while (mTranCode.length() < LEN_TRANCODE)
				mTranCode = mTranCode.concat(" ");

		}
	}

	public void setTranCodeLen(short s) {
		mTranCodeLen = s;
	}

	public void traceHostData(String hostData, String str, boolean maskUserData) {

		if (hostData == null) {
			return;
		}

		if (hostData.length() == 0) {
			return;
		}

		byte[] eData;
		byte[] data = new byte[hostData.length()];
		// String.getBytes() uses the platform default charset, so the dumped bytes follow the JVM
		// encoding rather than the host codepage.
		data = hostData.getBytes();
		eData = data;

		if (maskUserData) {
			// When masking is requested, byte positions 10 through 17 (eight bytes) are
			// overwritten with '*' before the dump, while the rest of the buffer is shown
			// unchanged.
			for (int i = 10; i <= 10 + 7; i++) {
				eData[i] = '*';
			}
		}

		DocTracer.getInstance().traceBufferDump(this, 0, "US", eData, str, null, null);

	}

	public void writeToFile(String printFileName, StringBuffer returnedData) throws IOException {

		// Let's get the printFileName.xml ready...
		String fileData = null;
		DocTracer.getInstance().traceUser(this, "Entering DocProxyData.writeToFile()");

		// Code 5 writes the data unchanged under the given name; only codes 6 and 7 change the
		// extension below.
		if (this.getPrinterDS() == 5) { // 5: preview_xml
			fileData = returnedData.toString();
		}

		if (this.getPrinterDS() == 6) { // 6: preview_text
			StringBuffer fileNameTXT = new StringBuffer(printFileName);
			// The last four characters of the name are replaced, which assumes a four-character
			// extension such as ".xml". For example, "out.xml" becomes "out.txt".
			fileNameTXT.replace(printFileName.length() - 4, printFileName.length(), ".txt");
			printFileName = fileNameTXT.toString();

			fileData = returnedData.toString();
		}

		if (this.getPrinterDS() == 7) { // 7: preview_html
			// For code 7, the data is first run through the XSL transform in createPreviewHTML,
			// and the HTML result is written instead of the raw data.
			fileData = createPreviewHTML(returnedData.toString());

			StringBuffer fileNameHTML = new StringBuffer(printFileName);
			fileNameHTML.replace(printFileName.length() - 4, printFileName.length(), ".htm");
			printFileName = fileNameHTML.toString();

		}

		DocTracer.getInstance().traceUser(this, "File Name: " + printFileName);
		DocTracer.getInstance().traceUser(this, "Write Preview Stream: " + returnedData.toString());

		// Write file
		PrintWriter previewFile = new PrintWriter(new BufferedWriter(new FileWriter(printFileName)));

		// fileData is set only by the code 5, 6 and 7 branches above, which are the same codes
		// that checkWritetoFile reports as writing to a file.
		previewFile.write(fileData);
		previewFile.flush();
		previewFile.close();

	}

	public void handlePreviewStream(String fileName, ByteArrayOutputStream previewStream, boolean writeToFile,
			String hostCodepage) throws IOException {
		IPrintPreviewTransform previewXform = null;
		IRuntimeContext runtimeContext = AbstractRuntimeContext.getInstance();
		DocTracer.getInstance().traceUser(this, "File Name: " + fileName);

		BufferedOutputStream bout = null;
		StringBuffer sbuf = new StringBuffer();
		// An explicitly set transform name takes priority; otherwise the runtime context's default
		// name is used to look up the transform object.
		String previewForm = mActiveTransformName;
		if (previewForm == null)
			previewForm = runtimeContext.getDefaultXform();
		DocTracer.getInstance().traceUser(this, "vDefaultXForm: " + previewForm);
		// The lookup returns null when no transform is registered under that name, and in that
		// case the raw bytes are written directly further down.
		previewXform = (IPrintPreviewTransform) runtimeContext.getPreviewXformObjects().get(previewForm);

		if (writeToFile) {
			DocTracer.getInstance().traceBufferDump(this, 1, "US", previewStream.toByteArray(), "Preview Stream", null,
					null);
			if (previewXform != null) {
				// Some transforms read from a file path instead of bytes. For those, the stream is
				// first written to fileName plus ".tmp", and that path is passed as the input.
				if (previewXform.useFileAsInput()) {
					sbuf.append(fileName);
					sbuf.append(".");
					sbuf.append("tmp");
					String tmpFileName = sbuf.toString();
					sbuf.setLength(0);
					BufferedOutputStream tOut = new BufferedOutputStream(new FileOutputStream(tmpFileName));
					try {
						tOut.write(previewStream.toByteArray());
					} finally {
						// The temporary stream is closed in the finally block before transformData
						// runs, so the transform reads a complete file even if the write fails
						// part-way.
						tOut.close();
					}
					previewXform.transformData(tmpFileName, fileName);
				} else {
					previewXform.transformData(previewStream.toByteArray(), fileName);
				}
			} else {
				bout = new BufferedOutputStream(new FileOutputStream(fileName));
				try {
					bout.write(previewStream.toByteArray());
					bout.flush();
				} finally {
					bout.close();
				}
			}

		} else {
			
			// When no file is written, the bytes are decoded with the host codepage. The resulting
			// text replaces the return data, so a later getReturnData call returns it.
			String previewXML = new String(previewStream.toByteArray(), hostCodepage);
			DocTracer.getInstance().traceUser(this, "Preview XML data: " + previewXML);

			this.setReturnData(previewXML);

		}
	}

	protected String createPreviewHTML(String inputData) {
		String result = null;

		DocTracer tracer = DocTracer.getInstance();

		tracer.traceUser(this, "Entering DocProxyData.createPreviewHTML()");
		tracer.traceUser(this, "Input: " + inputData);

		tracer.traceUser(this, "About to load the stylesheet");

		InputStream streamXSL = null;

		// The stylesheet is loaded by name through XslLoader, and a single parameter, p-level, is
		// passed to it with the value "2".
		streamXSL = XslLoader.getInstance().loadProductXsl("docqprv.xsl");

		String[][] params = null;
		params = new String[1][2];
		params[0][0] = "p-level";
		params[0][1] = "2";

		XslProcessor xslprocessor = new XslProcessor();
		xslprocessor.setStreamXSL(streamXSL);

		// The XSL processor is given the stylesheet stream first; runTransformWithParms then
		// applies it to the input text and returns the transformed string.
		result = xslprocessor.runTransformWithParms(inputData, params);

		tracer.traceUser(this, "Result: " + result);
		tracer.traceUser(this, "Leaving DocProxyData.createPreviewHTML()");

		return result;

	}

	public boolean checkPreview(int pdd_printerds) {
		boolean b = false;

		// True only for data-stream code 1, which is separate from the file-writing codes 5 to 7.
		if (pdd_printerds == 1)
			b = true;
		else
			b = false;

		return b;
	}

	public boolean checkWritetoFile(int pdd_printerds) {
		boolean b = false;

		// Codes 5, 6 and 7 are the ones writeToFile turns into XML, text and HTML files; every
		// other code returns false.
		if (pdd_printerds == 5 || pdd_printerds == 6 || pdd_printerds == 7) {
			b = true;
			DocTracer.getInstance().traceUser(this, "WritetoFile is on: " + pdd_printerds);
		} else {
			b = false;
			DocTracer.getInstance().traceUser(this, "WritetoFile is off: " + pdd_printerds);
		}
		return b;
	}
	
	public String getActiveTransformName() {
		return mActiveTransformName;
	}

	public void setActiveTransformName(String activeTransformName) {
		this.mActiveTransformName = activeTransformName;
	}

}
