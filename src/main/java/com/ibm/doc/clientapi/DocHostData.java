/*
 * Wraps a host data string in two ways. The getters read the text between a tag pair found by
 * plain string search, and two DocSIB2Struc objects hold structured data. The return structure is
 * filled from the string; the send structure is built from it and then given a version, its own
 * length, a terminal ID and the request "RES_TRAN". In test-driver mode each update to the send
 * structure is compared with the return structure and traced.
 */
package com.ibm.doc.clientapi;

public class DocHostData {

  private final static String FSN_AINVOKE0      = "<docAInvoke>";
  private final static String FSN_AINVOKE1      = "</docAInvoke>";
  private final static String FSN_AIHDR0        = "<AIHdr>";
  private final static String FSN_AIHDR1        = "</AIHdr>";
  private final static String FSN_AISERVER0     = "<AIServer>";
  private final static String FSN_AISERVER1     = "</AIServer>";
  private final static String FSN_AIHOSTNICK0   = "<AIHostnick>";
  private final static String FSN_AIHOSTNICK1   = "</AIHostnick>";
  private final static String FSN_AILANGUAGE0   = "<AILanguage>";
  private final static String FSN_AILANGUAGE1   = "</AILanguage>";
  private final static String FSN_AISESSIONID0  = "<AISessionid>";
  private final static String FSN_AISESSIONID1  = "</AISessionid>";
  private final static String FSN_AIUSER0       = "<AIUser>";
  private final static String FSN_AIUSER1       = "</AIUser>";
  private final static String FSN_AICALLLEVEL0  = "<AICalllevel>";
  private final static String FSN_AICALLLEVEL1  = "</AICalllevel>";
  private final static String FSN_AIOBJECT0     = "<AIObject>";
  private final static String FSN_AIOBJECT1     = "</AIObject>";
  private final static String FSN_AIINFO0       = "<AIInfo>";
  private final static String FSN_AIINFO1       = "</AIInfo>";
  private final static String FSN_AISOKEY0      = "<AISokey>";
  private final static String FSN_AISOKEY1      = "</AISokey>";
  private final static String FSN_AITRACE0      = "<AITrace>";
  private final static String FSN_AITRACE1      = "</AITrace>";
  private final static String FSN_AITSTMP0      = "<AITstmp>";
  private final static String FSN_AITSTMP1      = "</AITstmp>";

  private final static String ASF_VERSION       = "20";
  private final static char PAD_CHAR            = '0';

  private String msHD;
  private int miStart;
  private int miEnd;
  private int miLen;
  private int miDataPos0;
  private int miDataPos1;
  private boolean mbTestdriver;
  private DocSIB2Struc mReturnSIB;
  private DocSIB2Struc mSendSIB;

  /**
   * Order matters: msHD is assigned before updateSendSIB, which reads the session ID from it, and
   * the return structure is filled before the send structure is created from it.
   */
  public DocHostData(String psHD, boolean pbTestdriver) {
    msHD          = psHD;
    mbTestdriver  = pbTestdriver;

    miStart       = -1;
    miEnd         = -1;
    miDataPos0    = -1;
    miDataPos1    = -1;

    mReturnSIB = new DocSIB2Struc(mbTestdriver);
    mReturnSIB.setInstance(psHD);

    mSendSIB   = new DocSIB2Struc(mbTestdriver);
    mSendSIB.createStruc(mReturnSIB, false);
    updateSendSIB();
  }

  public String getInvocationXML() {
    return mReturnSIB.getXMLData();
  }

  public String getUserid() {
    return extractData(FSN_AIUSER0, FSN_AIUSER1);
  }

  public String getSessionID() {
    return extractData(FSN_AISESSIONID0, FSN_AISESSIONID1);
  }

  public String getLanguage() {
    return extractData(FSN_AILANGUAGE0, FSN_AILANGUAGE1);
  }

  public String getInfo() {
    return extractData(FSN_AIINFO0, FSN_AIINFO1);
  }
  public String getNick() {
    return extractData(FSN_AIHOSTNICK0, FSN_AIHOSTNICK1);
  }

  public String getServer() {
    return extractData(FSN_AISERVER0, FSN_AISERVER1);
  }

  public String getCalllevel() {
    return extractData(FSN_AICALLLEVEL0, FSN_AICALLLEVEL1);
  }

  /**
   * Returns null when the pair is missing or out of order. For "<AIUser>ABC</AIUser>", findPair
   * gives positions 8 and 11, so the result is "ABC".
   */
  private String extractData(String psTag0, String psTag1) {
    String sRC = null;

    if (findPair(psTag0, psTag1)) {
      sRC = msHD.substring(miDataPos0, miDataPos1);
    }
    return sRC;
  }

  /**
   * Uses only the first occurrence of each tag, and a closing tag that comes before the opening
   * one gives false. The position fields are reset and shared on every call, so they hold only the
   * latest search.
   */
  private boolean findPair(String psTag0, String psTag1) {
    boolean bRC = false;

    miStart    = -1;
    miEnd      = -1;
    miDataPos0 = -1;
    miDataPos1 = -1;

    miStart = msHD.indexOf(psTag0);
    miEnd   = msHD.indexOf(psTag1);

    if ((miStart>-1) && (miEnd>-1)) {
      if (miEnd>miStart) {
        miDataPos0 = miStart+psTag0.length();
        miDataPos1 = miEnd;
        bRC = true;
      }
    }
    return bRC;
  }

  public String getReturnXCode() {
    return mSendSIB.getProgramName();
  }

  public String getReturnData() {
    return mSendSIB.getStringData();
  }

  /**
   * Replaces the terminal ID that updateSendSIB took from the session ID.
   */
  public void setTerminalID(String psTerminalID) {
    mSendSIB.setTerminalID(psTerminalID);
    if (mbTestdriver) {
      mReturnSIB.compareAndTrace(mSendSIB);
    }
  }

  private void updateSendSIB() {
    mSendSIB.setASFVersion(ASF_VERSION);
    // The data length is the send structure's own length as that structure reports it.
    mSendSIB.setDataLength(mSendSIB.getStrucLen());
    // Until setTerminalID is called, the session ID parsed from the host data serves as the
    // terminal ID.
    mSendSIB.setTerminalID(getSessionID());
    mSendSIB.setRequest("RES_TRAN");
    if (mbTestdriver) {
      mReturnSIB.compareAndTrace(mSendSIB);
    }
  }
}
