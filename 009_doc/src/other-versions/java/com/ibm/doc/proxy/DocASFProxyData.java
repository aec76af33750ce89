package com.ibm.doc.proxy;

import com.ibm.doc.clientapi.DocSIB3Struc;
import com.ibm.doc.util.DocTracer;

/**
 * Container class for carrying data values between a processing method and an Host ASF method.
 */
public abstract class DocASFProxyData
{
  private   int    mASFRequest;
  private   String mSignonuid;          // Signon user id
  private   String mSignonpw;           // Signon user password
  private   String mRecordID;           // Signon/Signoff Record Id (16)
  private   String mRecordID1;          // Signon/Signoff Record Id (16, 16x0)
  private   String mHostRC;             // Host return code
  private   String mHostMessage;        // internal messages for Host back to throw/modify in caller
  private   String mReturnData;         // Pointer to outgoing/incoming buffer
  private   String mLanguage;           // language code
  private   String mPreviewFileName;    // CML Preview file name
  private   int    mBrowserSignon;      // flag whether Signon via Browser is allowed
  private   String mSPAData;            // SPA data buffer
  private   String mLeaveLCF;           // (Student) Signoff flag
  private   String mAdminComp;          // SPA Administrative Component flag
  private   long   mTimeOut;            // User Session Wait Time
  private   int    mThresHold;          // User Session Time Out
  private   String mTranCode;           // Transaction Code
  private   short  mTranCodeLen;        // Transaction Code Length
  /**
   * Defaults to conversational mode until setConversational(false) is called.
   */
  private   boolean mConversational = true;          // current Server Mode: true - conversational, false - non-conversational (batch)
  private   String mHostuid;            // Host user id
  private   String mHostpw;             // Host user password
  private   String mHostCodepage;       // Host Codepage
  private   int    mOS;                 // Host Operating System: 0=Win, 1=MVS, 2=AIX
  private   String mTerminalID;         // Terminal ID
  private   String mPrinterType;        // Printer Type
  private   String mRPrinterName;       // Printer Name
  private   String mNoOfCopies;         // Number of Printer copies
  private   boolean mNoXMLData = false; // indicator to suppress transfer of SIB2 data to browser via XML
  private   boolean mBusy = false;      // indicate whether User State has LOCKED flag
  private   int    mRequestCont = 0;    // Next Request (no signon)
  private   int    mLRRUpdate = 0;      // LRR Save Back Processing
  private   int    mPrinterDS = 0;      // Printer DataSet Preference
  private   int    mATDProc = 0;        // ATD Processing Flag
  private   String mCMLSupr;            // CML Suppression Flag

  private DocSIB3Struc mSIB3 = null;

  /**
   * These values must stay in step with the mOS field comment: 0 is Win, 1 is the 390 host, 2 is
   * AIX.
   */
  static final int OS_WIN = 0;          // Host Operating System: Win
  static final int OS_AIX = 2;          // Host Operating System: AIX
  static final int OS_390 = 1;          // Host Operating System: 390

 /**
  * Returns the SPA Administrative Component Choice : 1=SAM, 0=the rest.
  */
  public String getAdminComp()            { return this.mAdminComp; }
 /**
  * Returns the ATD_PROC Flag.
  */
  public int    getATDProc()              { return this.mATDProc; }
 /**
  * Returns the Browser Signon allowed flag.
  */
  public int    getBrowserSignon()        { return this.mBrowserSignon; } 
 /**
  * Returns the Busy Flag of the User Session.
  */
  public boolean getBusy()                 { return this.mBusy; }
 /**
  * Returns the CML Suppression Flag.
  */
  public String getCMLSupr()              { return this.mCMLSupr; }
 /**
  * Returns the Host Codepage identifier.
  */
  public String getHostCodepage()          { return this.mHostCodepage; }
 /**
  * Returns the Host Message text from the Host Return data.
  */
  public String getHostMsg()               { return this.mHostMessage; }
 /**
  * Returns the Host user password.
  */
  public String getHostpw()                { return this.mHostpw; }
 /**
  * Returns the Host return code in text form.
  */
  public String getHostRCode()             { return this.mHostRC; }
 /**
  * Returns the Host user id.
  */
  public String getHostuid()               { return this.mHostuid; }
 /**
  * Returns the Language code.
  */
  public String getLanguage()              { return this.mLanguage; }
 /**
  * Returns the Leave LCF (signoff) Flag.
  */
  public String getLeaveLCF()              { return this.mLeaveLCF; }
 /**
  * Returns the LRR Update Flag.
  */
  public int    getLRRUpdate()             { return this.mLRRUpdate; }
 /**
  * Returns the Number of Printer copies.
  * Here in the integer form.
  */
  public int getNoOfCopies()
  { if(this.mNoOfCopies == null) { return 0; }
    // Null and non-numeric text both yield 0, so a result of 0 does not show which case occurred.
    int m = 0;
    try { m = Integer.parseInt(this.mNoOfCopies); }
    catch(NumberFormatException e) {}
    return m;
  }
 /**
  * Returns the Number of Printer copies as a string.
  * Here in the string form.
  */
  public String getNoOfCopiesString() { return this.mNoOfCopies; }
 /**
  * Returns the Host operating system designator.
  */
  public int    getOS()                    { return this.mOS; }
 /**
  * Returns the Preview file name.
  */
  public String getPreviewFileName()       { return this.mPreviewFileName; }
 /**
  * Returns the Printer DataSet Preference.
  */
  public int    getPrinterDS()             { return this.mPrinterDS; }
 /**
  * Returns the Printer Type, the designator of Host printer form printer (datastream) format.
  */
  public String getPrinterType()           { return this.mPrinterType; }
 /**
  * Returns the Host Record Id.
  */
  public String getRecordID()              { return this.mRecordID; }
 /**
  * Returns the other part of the Bi-Directional (long) Host Record Id.
  */
  public String getRecordID1()             { return this.mRecordID1; }
 /**
  * Returns the Host Request identifier.
  */
  public int    getRequest()               { return this.mASFRequest; }
 /**
  * Returns the continuation Request Layer signalization.
  */
  public int getRequestCont()             { return this.mRequestCont; }
 /**
  * Returns the Host return data area/buffer string.
  */
  public String getReturnData()            { return this.mReturnData; }
 /**
  * Returns the Printer Name.
  */
  public String getRPrinter()              { return this.mRPrinterName; }
 /**
  * Returns the Host Signon user password.
  */
  public String getSignonpw()              { return this.mSignonpw; }
 /**
  * Returns the Host Signon user id.
  */
  public String getSignonuid()             { return this.mSignonuid; }
 /**
  * Returns the SPA data input.
  */
  public String getSPAData()               { return this.mSPAData; }
 /**
  * Returns the Terminal Id.
  */
  public String getTerminalID()            { return this.mTerminalID; }
 /**
  * Returns the Host return data object.
  */
  public DocSIB3Struc getSIB3()            { return this.mSIB3; }
 /**
  * Returns Threshold for Time Out.
  */
  public int getThresHold() { return this.mThresHold; }
 /**
  * Returns the Time Out.
  */
  public long getTimeOut() { return this.mTimeOut; }
 /**
  * Returns the Transaction Code.
  */
  public String getTranCode() { return this.mTranCode; }
 /**
  * Returns the Transaction Code Length.
  */
  public short getTranCodeLen() { return this.mTranCodeLen; }
 /**
  * Returns true when the connection to the Host is Conversational, false for Non-Conversational (batch) mode.
  */
  public boolean isConversational() { return this.mConversational; }
 /**
  * Returns true when this transaction does not require transfer of the return data from the Host.
  */
  public boolean isNoXMLData() { return this.mNoXMLData; }

/**
 * Sets the Administrative Component of SPA.
 * 
 * @param   String   - configuration [ 0-invert flag, 1-do not invert] 
 */
  public void setAdminComp(String pAdminComp)
  { int n = -1;
    // A null argument stores "0". An empty string throws StringIndexOutOfBoundsException from
    // substring. Only the first character is kept, so "1x" is accepted as "1" and "-1" fails
    // parsing and becomes "0".
    if (pAdminComp != null)
    { this.mAdminComp = pAdminComp.substring(0,1);
      try { n = Integer.parseInt(this.mAdminComp); }
      catch(NumberFormatException e) {}
    }
    // Anything but "0" or "1" is replaced by "0".
    if(n>1 || n<0) { this.mAdminComp = "0"; }
  }


/**
 * Sets the Extra Processing Flag: ATD INDEXING.
 */
  public void setATDProc(int pATDProc) {this.mATDProc = pATDProc;}


/**
 * Sets the Extra Processing Flag: ATD INDEXING.
 *
 * @param   String   - configuration [ 0-no extra processing, 1-extra processing ] 
 */
  public void setATDProc(String aATDProc)
  { DocTracer.getInstance().traceUser(this, "ATD Processing: "+aATDProc);
    // Only the exact text "1" sets the flag; every other value, including " 1", gives 0. A null
    // argument throws NullPointerException.
    if (aATDProc.equals("1")) this.mATDProc = 1;
    else this.mATDProc = 0;
  }


/**
 * Sets the flag for Browser Sign-on.
 * 
 * @param   int - 0-WebInquiry, 1-Interactive Messages + Web Inquiry
 */
  public void setBrowserSignon(int pBrowserSignon) { this.mBrowserSignon = pBrowserSignon; } 


/**
 * Sets the Busy Flag of the User Session.
 * Time-out is measured between processing actions happen.
 * Time-out seconds count is not counted when the Server Connector is busy processing
 * an action.
 * 
 * @param   boolean - flag indication of Busy Session 
 */
  public void setBusy(boolean pBusy) { this.mBusy = pBusy; }


/**
 * Sets the Compose Mail Suppression Flag.
 * 
 * @param   String   - configuration [ 0-do not suppress, 1-suppress ] 
 */
  public void setCMLSupr(String pCMLSupr)
  { int n = -1;
    // Same rules as setAdminComp: null stores "0", an empty string throws, and only the first
    // character is checked.
    if (pCMLSupr != null)
    { this.mCMLSupr = pCMLSupr.substring(0,1);
      try { n = Integer.parseInt(this.mCMLSupr); }
      catch(NumberFormatException e) {}
    }
    // Anything but "0" or "1" is replaced by "0".
    if(n>1 || n<0) { this.mCMLSupr = "0"; }
  }


/**
 * Sets Conversational Mode, false = non-conversational mode.
 * 
 * @param   boolean
 */
  public void setConversational(boolean pConversational) { this.mConversational = pConversational; }


/**
 * Sets the Host Codepage identifier.
 */
  public void setHostCodepage(String pHostCodepage) { this.mHostCodepage = pHostCodepage; }


/**
 * Stores messages passed to Host Data object return.
 */
  public void setHostMessage(String pMessage) { this.mHostMessage = pMessage; }


/**
 * Sets the Host signon password.
 * 
 * @param   String
 * @throws  predetermined length -8
 */
  public void setHostpw(String pHostpw) {
    this.mHostpw = pHostpw;

    // Null is stored as null without padding. Shorter values are padded on the right with blanks
    // to exactly 8 characters, so "ab" becomes "ab      ". Longer values are cut to 8.
    if(this.mHostpw == null) return;
    if(this.mHostpw.length()<=8)
    {  while(this.mHostpw.length()<8) { this.mHostpw = this.mHostpw.concat(" "); }
    }
    else
    {  //< predetermine size
       this.mHostpw = this.mHostpw.substring(0, 8);
    }
  }


/**
 * Sets the Host Return code in the text form.
 */
  public void setHostRCode(String pHostRC) { this.mHostRC = pHostRC; }


/**
 * Sets the Host signon user id.
 * 
 * @param   String
 * @throws  predetermined length -8
 */
  public void setHostuid(String pHostuid) {
    this.mHostuid = pHostuid;
    // Null is stored unpadded. Other values are made exactly 8 characters, with blanks added on
    // the right or excess cut.
    if(this.mHostuid == null) return;

    if(this.mHostuid.length()<=8)
    {  while(this.mHostuid.length()<8) { this.mHostuid = this.mHostuid.concat(" "); }
    }
    else
    {  //< predetermine size
       this.mHostuid = this.mHostuid.substring(0, 8);
    }
  }


/**
 * Sets the Language code.
 * 
 * @param   String
 * @throws  predetermined length -3 
 */
  public void setLanguage(String pLanguage) {
    this.mLanguage = pLanguage;

    // Null is never stored here; it falls back to "ENU". An empty string becomes three blanks.
    if(this.mLanguage == null){
      this.mLanguage = "ENU";
      return;
    }
    // Upper-casing happens before padding and the shortcut checks, so "de" becomes "DE " and then
    // "DEU".
    this.mLanguage = this.mLanguage.toUpperCase();
    if(this.mLanguage.length()<=3)
    {  while(this.mLanguage.length()<3) { this.mLanguage = this.mLanguage.concat(" "); }
    }
    else
    {  //< predetermine size
       this.mLanguage = this.mLanguage.substring(0, 3);
    }
    
    // probe shortcuts to full codes
    if(this.mLanguage.equals("EN ")) { this.mLanguage = "ENU";}
    if(this.mLanguage.equals("DE ")) { this.mLanguage = "DEU";}
    if(this.mLanguage.equals("DA ")) { this.mLanguage = "DAN";}
    if(this.mLanguage.equals("FR ")) { this.mLanguage = "FRA";}
    if(this.mLanguage.equals("NL ")) { this.mLanguage = "NLD";}
    if(this.mLanguage.equals("ES ")) { this.mLanguage = "ESP";}
  }


/**
 * Sets the Leave LCF 
 * 
 * @param   String    - configuration [ 0-4] valid values only
 */
  public void setLeaveLCF(String pLeaveLCF)
  { this.mLeaveLCF = pLeaveLCF.substring(0,1);
    // The argument must be non-null and non-empty, since substring is called before any check.
    // Only the first character is parsed, so "12" is kept as "1".
    int n = -1;
    try { n = Integer.parseInt(this.mLeaveLCF); }
    catch(NumberFormatException e) {}
    // Values outside 0 to 4, and non-digits, fall back to "0". The non-short-circuit operator
    // evaluates both comparisons and gives the same result as a short-circuit one.
    if(n>4 | n<0) { this.mLeaveLCF = "0"; }
  }


/**
 * Converts a length string to an integer, -1 for null.
 */
  public int setLengthInt(String s)
  { if(s == null) return -1;
    // Non-numeric text throws NumberFormatException to the caller; only null is mapped, to -1.
    return Integer.parseInt(s);
  }


/**
 * Converts an integer to a zero-padded 6 character length string.
 */
  public String setLengthString(int n) {
    StringBuffer s = new StringBuffer();
    s.append("000000");
    s.append(Integer.toString(n));
    // The last six characters of the padded text are kept, so 42 gives "000042" and 1234567 gives
    // "234567"; -5 gives "0000-5".
    return(s.substring(s.length()-6,s.length()));
  }


/**
 * Sets the NoXMLData Flag.
 * 
 * @param   boolean
 */
  public void setNoXMLData(boolean b) { this.mNoXMLData = b; }


/**
 * Sets the LRR Update Flag.
 */
  public void setLRRUpdate(int pLRRUpdate) { this.mLRRUpdate = pLRRUpdate; }


/**
 * Sets the LRR Update Flag.
 *
 * @param   String   - configuration [ 0-no update, 1-update] 
 */
  public void setLRRUpdate(String aLRRUpdate)
  { DocTracer.getInstance().traceUser(this, "LRRUpdate: "+aLRRUpdate);
    // Only the exact text "1" sets the flag; every other value gives 0. A null argument throws
    // NullPointerException.
    if (aLRRUpdate.equals("1")) this.mLRRUpdate = 1;
    else this.mLRRUpdate = 0;
  }


/**
 * Sets the Number of Printer copies.
 * 
 * @throws  predetermined length -2
 */
  public void setNoOfCopies(int n)
  { String s;
    if(n > 99) { this.mNoOfCopies = "99"; }
    else
    { s = setLengthString(n);
      // Keeps the last two digits of the six-character form, so 7 gives "07"; anything above 99
      // was capped to "99" before this, and -3 gives "-3".
      this.mNoOfCopies = s.substring(4,6);
    }
  }


/**
 * Sets the Operating System, NT
 * 
 * @param   int    - OS_WIN
 */
  public void setOS(int pOS) { this.mOS = pOS; }


/**
 * Sets the SIB3 object data.
 */
  public void setSIB3(DocSIB3Struc pSIB3) { this.mSIB3 = pSIB3; }


/**
 * Sets the preview file name.
 */
  public void setPreviewFileName(String pPreviewFileName) { this.mPreviewFileName = pPreviewFileName; }


/**
 * Sets the Printer DataSet Preference.
 *
 * @param int     0 - LineData (Interactive Messages), 1 - Postscript data preference
 */
  public void setPrinterDS(int pPrinterDS) {this.mPrinterDS = pPrinterDS;}


/**
 * Sets the Printer DataSet Preference.
 */
  public void setPrinterDS(String aPrinterDS)
  { DocTracer.getInstance().traceUser(this, "PrinterDS: "+aPrinterDS);
    // Only the exact text "1" selects 1; every other value gives 0. A null argument throws
    // NullPointerException.
    if (aPrinterDS.equals("1")) this.mPrinterDS = 1;
    else this.mPrinterDS = 0;
  }


/**
 * Sets the Printer type (datastream) designation.
 * 
 * @param   String 
 * @throws  predetermined length -1
 */
  public void setPrinterType(String pPrinterType) {
    this.mPrinterType = pPrinterType;
    if(this.mPrinterType == null) return;


    // Null stays null, an empty string becomes one blank, and longer text keeps only its first
    // character.
    if(this.mPrinterType.length()<=1)
    {  while(this.mPrinterType.length()<1) { this.mPrinterType = this.mPrinterType.concat(" "); }
    }
    else
    {  //< predetermine size
       this.mPrinterType = this.mPrinterType.substring(0, 1);
    }
  }


/**
 * Sets the Host Record Id.
 * 
 * @param   String  - Signon/Signoff Record Id.
 *          16x0 string is Host will return userid data, 
 *          other specific Record Id Host will initiate or reconnect to Session.
 * @throws  predetermined length -16
 */
  public void setRecordID(String pRecordID) {
    this.mRecordID = pRecordID;

    // Null is stored unpadded. Other values are made exactly 16 characters wide, with blanks added
    // on the right or excess cut.
    if(this.mRecordID == null) return;
    if(this.mRecordID.length()<=16)
    {  while(this.mRecordID.length()<16) { this.mRecordID = this.mRecordID.concat(" "); }
    }
    else
    {  //< predetermine size
       this.mRecordID = this.mRecordID.substring(0, 16);
    }

  }


/**
 * Sets the (Bi-Directional) Host Record Id other part.
 * 
 * @param   String  - Signon/Signoff Record Id, 
 *          16x0 string is Host will return userid data, 
 *          other specific Record Id Host will initiate or reconnect to Session.
 * @throws  predetermined length -16
 */
  public void setRecordID1(String pRecordID) {
    this.mRecordID1 = pRecordID;

    // Same width rule as setRecordID: null stays null, and other values become exactly 16
    // characters.
    if(this.mRecordID1 == null) return;
    if(this.mRecordID1.length()<=16)
    {  while(this.mRecordID1.length()<16) { this.mRecordID1 = this.mRecordID1.concat(" "); }
    }
    else
    {  //< predetermine size
       this.mRecordID1 = this.mRecordID1.substring(0, 16);
    }

  }


/**
 * Sets the Host Request identifier.
 */
  public void setRequest(int pASFRequest) { this.mASFRequest = pASFRequest; }


/**
 * Sets the continuation Request Layer signalization.
 * Indicate additional Request levels to be passed once
 * the ASF session is established. Is reflected as extended
 * WIM command in the returned Host XML.
 * String from XML SPECIAL ACTION Elements
 */
  public void setRequestCont(int pRequestCont) { this.mRequestCont = pRequestCont; }


/**
 * Sets the continuation Request Layer signalization.
 * Indicate additional Request levels to be passed once
 * the ASF session is established. Is reflected as extended
 * WIM command in the returned Host XML.
 * String from XML SPECIAL ACTION Elements
 */
  public void setRequestCont(String aRequestCont)
  { DocTracer.getInstance().traceUser(this, "Next Request: "+aRequestCont);
    this.mRequestCont = 0;
    // Keys are compared as exact 8-character values, so shorter names must arrive padded with
    // trailing blanks, as in "SIGNON  ". Any unmatched value leaves 0. The numeric codes are not
    // in sequence, so a new key needs its own code checked against the ones already used. A null
    // argument throws NullPointerException.
    if (aRequestCont.equals("SIGNON  ")) { this.mRequestCont = 1; return; }
    if (aRequestCont.equals("SIGNOFF ")) { this.mRequestCont = 2; return; }
    if (aRequestCont.equals("GET_GIL ")) { this.mRequestCont = 3; return; }
    if (aRequestCont.equals("GET_HELP")) { this.mRequestCont = 9; return; }
    if (aRequestCont.equals("GET_LRR ")) { this.mRequestCont = 7; return; }
    if (aRequestCont.equals("PROC_ATD")) { this.mRequestCont = 6; return; }
    if (aRequestCont.equals("FINI_LRR")) { this.mRequestCont = 11; return; }
    if (aRequestCont.equals("GETF_LTD")) { this.mRequestCont = 8; return; }
    if (aRequestCont.equals("GET_PROP")) { this.mRequestCont = 13; return; }
    if (aRequestCont.equals("SAVE_LRR")) { this.mRequestCont = 10; return; }
    if (aRequestCont.equals("UPDT_LRR")) { this.mRequestCont = 12; return; }
    if (aRequestCont.equals("DEST_LRR")) { this.mRequestCont = 14; return; }
    if (aRequestCont.equals("UPDT_PRM")) { this.mRequestCont = 15; return; }
    if (aRequestCont.equals("SAVE_PRM")) { this.mRequestCont = 16; return; }
    if (aRequestCont.equals("FINI_PRM")) { this.mRequestCont = 17; return; }
    if (aRequestCont.equals("SAVE_LCT")) { this.mRequestCont = 33; return; }
    if (aRequestCont.equals("FINI_ALL")) { this.mRequestCont = 18; return; }
    if (aRequestCont.equals("GET_SRCH")) { this.mRequestCont = 19; return; }
    if (aRequestCont.equals("GET_FIND")) { this.mRequestCont = 20; return; }
    if (aRequestCont.equals("RUN_CMDL")) { this.mRequestCont = 21; return; }
    if (aRequestCont.equals("GET_FORM")) { this.mRequestCont = 22; return; }
    if (aRequestCont.equals("LRRPREVW")) { this.mRequestCont = 23; return; }
    if (aRequestCont.equals("PARPREVW")) { this.mRequestCont = 24; return; }
    if (aRequestCont.equals("LCTPREVW")) { this.mRequestCont = 35; return; }
    if (aRequestCont.equals("LRRQPREV")) { this.mRequestCont = 25; return; }
    if (aRequestCont.equals("PARQPREV")) { this.mRequestCont = 26; return; }
    if (aRequestCont.equals("LCTQPREV")) { this.mRequestCont = 34; return; }
    if (aRequestCont.equals("GET_HPAR")) { this.mRequestCont = 27; return; }
    if (aRequestCont.equals("GET_PPAR")) { this.mRequestCont = 28; return; }
    if (aRequestCont.equals("GETLRRID")) { this.mRequestCont = 39; return; }
    if (aRequestCont.equals("PROC_EX1")) { this.mRequestCont = 30; return; }
    if (aRequestCont.equals("PROC_EX2")) { this.mRequestCont = 31; return; }
    if (aRequestCont.equals("GETLTDLS")) { this.mRequestCont = 32; return; }
    if (aRequestCont.equals("IMM_PRNT")) { this.mRequestCont = 36; return; }
  }


/**
 * Sets the Host return data area string.
 */
  public void setReturnData(String pData) { this.mReturnData = pData; }


/**
 * Sets the Printer name.
 * 
 * @throws  predetermined length -16
 */
  public void setRPrinter(String pRPrinterName) {
    this.mRPrinterName = pRPrinterName;

    if(this.mRPrinterName == null) return;

    if(this.mRPrinterName.length()<=16)
    {  while(this.mRPrinterName.length()<16) { this.mRPrinterName = this.mRPrinterName.concat(" "); }
    }
    else
    {  //< predetermine size
       this.mRPrinterName = this.mRPrinterName.substring(0, 16);
    }

  }


/**
 * Sets the Host Signon user password.
 * 
 * @param   String
 * @throws  predetermined length -8
 */
  public void setSignonpw(String pSignonpw) {
    this.mSignonpw = pSignonpw;

    // Null stays null. Other values become exactly 8 characters, padded on the right with blanks
    // or cut.
    if(this.mSignonpw == null) return;
    if(this.mSignonpw.length()<=8)
    {  while(this.mSignonpw.length()<8) { this.mSignonpw = this.mSignonpw.concat(" "); }
    }
    else
    {  //< predetermine size
       this.mSignonpw = this.mSignonpw.substring(0, 8);
    }
  }


/**
 * Sets the Host Signon user id.
 * 
 * @param   String
 * @throws  predetermined length -8
 */
  public void setSignonuid(String pSignonuid) {
    this.mSignonuid = pSignonuid;
    // Null stays null. Other values become exactly 8 characters, padded on the right with blanks
    // or cut.
    if(this.mSignonuid == null) return;

    if(this.mSignonuid.length()<=8)
    {  while(this.mSignonuid.length()<8) { this.mSignonuid = this.mSignonuid.concat(" "); }
    }
    else
    {  //< predetermine size
       this.mSignonuid = this.mSignonuid.substring(0, 8);
    }
  }


/**
 * Sets the SPA data from Host.
 */
  public void setSPAData(String pSPAData) { this.mSPAData = pSPAData; }


/**
 * Sets the Terminal Id.
 * 
 * @param   String
 * @throws  predetermined length -10
 */
  public void setTerminalID(String pTerminalID) {
    this.mTerminalID = pTerminalID;

    // Null stays null. Other values become exactly 10 characters, padded on the right with blanks
    // or cut.
    if(this.mTerminalID == null) return;

    if(this.mTerminalID.length()<=10)
    {  while(this.mTerminalID.length()<10) { this.mTerminalID = this.mTerminalID.concat(" "); }
    }
    else
    {  //< predetermine size
       this.mTerminalID = this.mTerminalID.substring(0, 10);
    }

  }


/**
 * Sets Threshold for Time Out.
 */
  public void setThresHold(int pThresHold) { this.mThresHold = pThresHold; }


/**
 * Sets the Time Out.
 */
  public void setTimeOut(long pTimeOut) { this.mTimeOut = pTimeOut; }


/**
 * Sets the Transaction Code.
 * 
 * @param   String  - Transaction Code
 * @throws  predetermined length -LEN_TRANCODE or 10
 */
  public void setTranCode(String pTranCode) {
    this.mTranCode = pTranCode;

    if(this.mTranCode == null) return;
    // LEN_TRANCODE is a compile-time constant, so using it here ahead of its declaration is legal.
    // The stored code is exactly 10 characters wide. mTranCodeLen is not updated here and has to
    // be set separately.
    if(this.mTranCode.length()<=LEN_TRANCODE)
    {  while(this.mTranCode.length()<LEN_TRANCODE) { this.mTranCode = this.mTranCode.concat(" "); }
    }
    else
    {  //< predetermine size
       this.mTranCode = this.mTranCode.substring(0, LEN_TRANCODE);
    }
  }


/**
 * Sets the Transaction Code Length.
 */
  public void setTranCodeLen(short pTranCodeLen) { this.mTranCodeLen = pTranCodeLen; }


  private static final int LEN_TRANCODE = 10;

/**
 * Writes buffer data to the Host tracer.
 * 
 * @param  String    - content to be written
 * @param  String    - label text
 * @param  boolean   - mask password fields
 */
 public void traceHostData (String cl, String msg, boolean pwsMask ) {

  // Null or empty content writes nothing to the trace.
  if (cl == null || cl.length() == 0) return; // suppress from tracing

  byte[] b = new byte[cl.length()];
  byte[] a = cl.getBytes();

  if(pwsMask) {
    // overwrite the password field with 'X'
    for (int i=10; i <=17; i++) {
      a[i] = 88;
    }
  }
  DocTracer.getInstance().traceBufferDump(this, 0, "US", a, msg);
 }
}
