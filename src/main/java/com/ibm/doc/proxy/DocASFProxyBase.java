package com.ibm.doc.proxy;

import com.ibm.doc.mainframe.structures.DocSIB3Struc;

/*
 * This class defines the abstract interface to access an AWP Server.
 */
public abstract class DocASFProxyBase extends DocASFProxyData
{

  // ObjectOriented Host AWP Proxy API

  public abstract void destroyLRR(String lrrId, String save2DB, String languageID) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String destroyLRRgetXML(String recordId1, String recordId, String save2DB, String language) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API

  public abstract String finishAll(String lrrId, String xmlData, String languageID) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String finishLRR(String lrrId, String xmlData, String languageID) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String finishParameters(String lrrId, String xmlData, String languageID) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, returns int


  public abstract int getATDProcessing();

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getFormatting(String recordId, String languageID) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getHostMessage();

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getReturnLRRId();

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getReturnDBType();

  // ObjectOriented Host AWP Proxy API, returns int

  public abstract int getHostDataType();

  // ObjectOriented Host AWP Proxy API, returns String

  public abstract String getButtonSet();


  /**
   * Returns the host return code as an int and declares no checked exception, so a caller can read
   * it inside a catch of DocASFBadHostRCException without another try block. Which call's code it
   * reports, and what it holds before any host call, is left to each subclass.
   */
  public abstract int getHostRC();

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getLanguageID();

  // ObjectOriented Host AWP Proxy API, returns nothing

  public abstract void getLRRPreviewStream(String recordId, String xmlData, String previewFileName, String languageID) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, returns nothing

  public abstract void getMailBinStream(String recordId, String xmlData, String previewFileName, String language, DocSIB3Struc docSIB3Struc) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, returns String (MailId)

  public abstract String getMailStream(String recordId, String xmlData, String language, DocSIB3Struc docSIB3Struc) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API

  public abstract void finishMail(String language, DocSIB3Struc docSIB3Struc) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getLRRQuickPreviewStream(String LRRId, String xmlData, String languageID) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getLTDList(String recordId, String language) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getParameterPreviewStream(String LRRId, String xmlData, String previewFileName, String languageID) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getParameterQuickPreviewStream(String LRRId, String xmlData, String language) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getSPList(String xmlData, String language) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getSPSearchParameters(String language) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getCmdSearchParameters(String language) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API

  public abstract String processListOptParagraphs(String language) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getTerminationPreviewStream(String recordId, String xmlData, String previewFileName, String language, boolean SuspendLRR) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getTerminationQuickPreviewStream(String LRRId, String xmlData, String Language, boolean SuspendLRR) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getXMLFromHelpParameter(String hKey, String language) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getXMLStreamFromGILKey(String hKey, String language) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return
   
  public abstract String getXMLStreamFromHelpKey(String hKey, String language) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getXMLStreamFromLRRid(String lKey, String xmlData, String Language) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getXMLStreamFromLRRKey(String lKey, String language) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getXMLStreamFromLTDKey(String tKey, String languageID) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getXMLStreamFromProcessATD(String ptKey, String language) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getXMLStreamFromProcessEx1(String language) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getXMLStreamFromProcessEx2(String language) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getXMLStreamFromProperties(String xmlData, String languageID) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getXMLStreamFromSubmitATD(String stKey, String xmlData, String language) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, returns boolean

  public abstract boolean hasAdminComp();

  // ObjectOriented Host AWP Proxy API, with immediate printing capacities
  
  public abstract String immediatePrint(String LRRId, String xmlData, String rprinterType,String rPrinter, int no_of_copies, String language) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, returns boolean

  public abstract boolean isBusy();

  // returns boolean

  public abstract boolean isCMLSupr();

  // returns boolean

  public abstract boolean isOffsetCorrupted();

  /**
   * Setter paired with isOffsetCorrupted above; it takes only the flag and throws nothing, so it
   * can be called after a host call has failed. No host call declared in this type takes the flag
   * as a parameter, so where it is stored, when it is cleared and how it affects later calls are
   * all up to the subclass.
   */
  public abstract void setOffsetCorrupted(boolean offsetCorrupted);
  

  // ObjectOriented Host AWP Proxy API, returns int

  public abstract int isLeaveLCF();

  // ObjectOriented Host AWP Proxy API, returns String
  
  public abstract  String getCurrentSIB2();
  
  // ObjectOriented Host AWP Proxy API, returns int

  public abstract  int isLRRUpdate();

  // ObjectOriented Host AWP Proxy API, returns int

  public abstract  int isRequestCont();
  
  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String loginExplicit(String userId, String password, String hostName, String terminalId, String language) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;
    
  // ObjectOriented Host AWP Proxy API, login with SIB3 data

  public abstract String loginwithData(String userId, String password, String hostName, String terminalId, String previewFileName, String language, DocSIB3Struc docSIB3Struc) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;
  
  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String loginImplicit(String signonUid, String signonPw, String nickname, String recordId, String terminalId, String spaData, int BrowserOperation, String previewFileName, String language) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;
  
  // Log-off for explicit LRR or explicit Parameter window

  public abstract void logoffExplicit(String userID, String password, String nickname, String terminalID, boolean destroyLRR, String save2DB, String recordID, String language) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // Log-off for implicit LRR or implicit parameter window (reads XML)

  public abstract void logoffImplicit(String userID, String nickname, String password, String terminalID,boolean destroyLRR,String save2DB,String recordID,String language) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;
  
  // Resume transaction called once the TP has returned from a command

  public abstract String resumeTransaction(String signonUid, String signonPw, String nickname, String terminalID, String spa_data, String language) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, returns nothing

  public abstract  void runCommandLine(String terminalID, String recordID, String language) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, returns nothing

  public abstract void saveLRR(String LRRId, String xmlData, String saveName, String saveOwner, String saveSubject, boolean replace, String save2DB, String language) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // suspend LRR
  
  public abstract void saveSuspendLRR(String LRRId, String xmlData, String saveName, String saveOwner, String saveSubject,boolean replace, String save2DB, String language) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;
 
  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String runTransaction(String signonUid, String signonPw, String nickname, String recordID, String terminalID, String tranCode, String language) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;
 
  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String runTransactionwithData(String signonUid, String signonPw, String nickname,String terminalId,String language, DocSIB3Struc docSIB3Struc) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;
  
  // ObjectOriented Host AWP Proxy API, with XML return
  
  public abstract String processSib3(DocSIB3Struc docSIB3Struc, String previewFileName) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;
  
  // ObjectOriented Host AWP Proxy API, returns nothing

  public abstract void saveParameters(String LRRId, String xmlData, String saveName, String saveOwner, String saveSubject, boolean replace, String save2DB, String language) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;
  
  // suspend Parameters
  
  public abstract void saveSuspendParameters(String LRRId, String xmlData, String saveName, String saveOwner, String saveSubject,boolean replace, String save2DB, String language) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;


  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String saveTermination(String recordID, String xmlData, String saveName,String saveOwner, String saveSubject, boolean replace, String save2DB,String rprinterType,String rPrinter,int no_of_copies,String language) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // returns xml of AWP command

  public abstract String processReturnTermination(String recordID, String xmlData,String saveName,String saveOwner,String saveSubject,boolean replace,String save2DB,String rprinterType, String rPrinter, int no_of_copies, String language) throws DocASFNoConnectionException,DocASFInvalidSIBException,DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return
  
  public abstract String processTermination(String recordID,String xmlData, String saveName,String saveOwner, String saveSubject, boolean replace,String save2DB,String rprinterType,String rPrinter,int no_of_copies,String language) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API
  
  public abstract String saveSuspendTermination(String LRRId,String xmlData, String saveName, String saveOwner,String saveSubject,boolean replace,String save2DB,String rprinterType,String rPrinter,int no_of_copies,String language) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // returns nothing
  
  public abstract void serverSignoff() throws DocASFNoConnectionException;
  
  //ObjectOriented AWP Proxy API - returns nothing
  
  public abstract void serverSignon() throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, returns nothing

  public abstract  void setReplace(boolean replace);
  
  // ObjectOriented Host AWP Proxy API, returns nothing

  public abstract  void suppressXML(boolean suppress);
  
  // returns String

  public abstract  String getUserComa();
  
  // returns nothing

  public abstract void setHostParameter(String parmName, String parmValue);

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String updateLRR(String LRRId, String xmlData, String language) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return
  
  public abstract String updateParameters(String LRRId, String xmlData, String language) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

}
