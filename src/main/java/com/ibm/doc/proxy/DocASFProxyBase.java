package com.ibm.doc.proxy;

import com.ibm.doc.mainframe.structures.DocSIB3Struc;

/*
 * This class defines the abstract interface to access an AWP Server.
 */
public abstract class DocASFProxyBase extends DocASFProxyData
{

  // ObjectOriented Host AWP Proxy API

  public abstract void destroyLRR(String lrrId, String sib2, String languageID) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String destroyLRRgetXML(String lrrId, String sib2, String languageID, String hostParms) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API

  public abstract String finishAll(String lrrId, String sib2, String languageID) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String finishLRR(String lrrId, String sib2, String languageID) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String finishParameters(String lrrId, String sib2, String languageID) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, returns int


  public abstract int getATDProcessing();

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getFormatting(String id, String languageID) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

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

  public abstract void getLRRPreviewStream(String preview_path, String LRRId, String SIB2, String languageID) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, returns nothing

  public abstract void getMailBinStream(String mail_path, String MailId, String SIB2, String MailType, DocSIB3Struc docSIB3Struc) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, returns String (MailId)

  public abstract String getMailStream(String MailId, String SIB2, String RequestContent, DocSIB3Struc docSIB3Struc) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API

  public abstract void finishMail(String MailId, DocSIB3Struc docSIB3Struc) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getLRRQuickPreviewStream(String LRRId, String SIB2, String languageID) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getLTDList(String SelectCriteria, String SIB2) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getParameterPreviewStream(String LRRId, String SIB2, String Parameters, String languageID) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getParameterQuickPreviewStream(String LRRId, String SIB2, String Parameters) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getSPList(String SelectCriteria, String SIB2) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getSPSearchParameters(String SearchText) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getCmdSearchParameters(String SearchText) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API

  public abstract String processListOptParagraphs(String ATD_Parameters) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getTerminationPreviewStream(String Parameters, String TermParms, String BRI, String SIB2, boolean SuspendLRR) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getTerminationQuickPreviewStream(String LRRId, String SIB2, String Language, boolean SuspendLRR) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getXMLFromHelpParameter(String LanguageID, String HelpId) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getXMLStreamFromGILKey(String SelectCriteria, String SIB2) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return
   
  public abstract String getXMLStreamFromHelpKey(String SelectCriteria, String SIB2) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getXMLStreamFromLRRid(String SelectCriteria, String SIB2, String Language) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getXMLStreamFromLRRKey(String LRRKey, String SIB2) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getXMLStreamFromLTDKey(String SelectCriteria, String languageID) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getXMLStreamFromProcessATD(String processParms, String sys_language) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getXMLStreamFromProcessEx1(String processParms) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getXMLStreamFromProcessEx2(String processParms) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getXMLStreamFromProperties(String SelectCriteria, String languageID) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String getXMLStreamFromSubmitATD(String processParms, String sys_language, String submitParms) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, returns boolean

  public abstract boolean hasAdminComp();

  // ObjectOriented Host AWP Proxy API, with immediate printing capacities
  
  public abstract String immediatePrint(String LRRId, String SIB2, String Parameters,String PrinterName, int Between_docs_option, String TermParms) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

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

  public abstract String loginExplicit(String userId, String password, String hostName, String Props_chars, String LanTDsValues) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;
    
  // ObjectOriented Host AWP Proxy API, login with SIB3 data

  public abstract String loginwithData(String userId, String password, String hostName, String props_chars, String host_chars, String host_compChars, DocSIB3Struc docSIB3Struc) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;
  
  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String loginImplicit(String UserId, String host_char, String host_compChars, String props_chars, String Client_adr, String Settings, int Client_port, String LanTD_values, String SIB2) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;
  
  // Log-off for explicit LRR or explicit Parameter window

  public abstract void logoffExplicit(String lrrId, String lrrId2, String UserId, String Passwd, boolean DeleteProp, String SIB2, String Fixed_char_Parameters, String Client_Prop_Parameters) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // Log-off for implicit LRR or implicit parameter window (reads XML)

  public abstract void logoffImplicit(String LRRId, String SIB2, String Fixed_char_Parameters, String Client_Prop_Parameters,boolean boolFlag,String SIB2_2,String Fixed_char_Parameters2,String Client_Prop_Parameters2) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;
  
  // Resume transaction called once the TP has returned from a command

  public abstract String resumeTransaction(String LRRId, String SIB2, String Fixed_Char_part, String Atd_Trans_Params, String LanTDs, String Settings) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, returns nothing

  public abstract  void runCommandLine(String text, String SIB2, String LanTDsValues) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, returns nothing

  public abstract void saveLRR(String LRRId, String SIB2, String Fixed_Char_Parameters, String LRR_Data, String Settings, boolean flag, String SIB2_2, String Fixed_Char_Parameters2) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // suspend LRR
  
  public abstract void saveSuspendLRR(String LRRId, String SIB2, String Fixed_Char_Params, String Data_Params, String TransId,boolean TermRun, String Settings, String Sitename) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;
 
  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String runTransaction(String LRRId, String SIB2, String Fixed_Char_Parameters, String Fixed_Var_Parameters, String TransId, String Flag, String LanTDsValues) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;
 
  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String runTransactionwithData(String LRRId, String SIB2, String SIB2_2,String Fixed_Char,String TransId, DocSIB3Struc docSIB3Struc) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;
  
  // ObjectOriented Host AWP Proxy API, with XML return
  
  public abstract String processSib3(DocSIB3Struc docSIB3Struc, String SIB2) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;
  
  // ObjectOriented Host AWP Proxy API, returns nothing

  public abstract void saveParameters(String LRRId, String SIB2, String Fixed_Char_Parameters, String Param_Data_Stream, String Settings, boolean flag, String SIB2_2, String Fixed_Char_Parameters2) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;
  
  // suspend Parameters
  
  public abstract void saveSuspendParameters(String LRRId, String SIB2, String Fixed_Char_Params, String Data_Params, String TransId,boolean TermRun, String Settings, String Sitename) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;


  // ObjectOriented Host AWP Proxy API, with XML return

  public abstract String saveTermination(String FixedChars, String Parms, String TermParms,String Type, String TransId, boolean flag, String Settings,String SiteName,String PrinterName,int Between_docs_option,String WhichPrinterDest) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // returns xml of AWP command

  public abstract String processReturnTermination(String ClientReturnStream, String ClientReturnStream_,String Fixed_Chars,String TermParms,String Type,boolean flag,String Client_Prop_Parameters,String Glob_Terminations, String PrinterName, int Between_docs_option, String WhichPrinterDest) throws DocASFNoConnectionException,DocASFInvalidSIBException,DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return
  
  public abstract String processTermination(String Atd_Trans_Params,String Fixed_Char_Params, String Parameters,String TermParms, String SIB2, boolean flag,String Settings,String Type,String SiteName,int Between_docs_option,String TermParms2) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API
  
  public abstract String saveSuspendTermination(String LRRId,String FixChars, String Parms, String TermParms,String SIB2,boolean flag,String Settings,String Type,String SiteName,int Between_docs_option,String TermParms2) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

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

  public abstract String updateLRR(String LRRId, String SIB2, String Fixed_Char_Parameters) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

  // ObjectOriented Host AWP Proxy API, with XML return
  
  public abstract String updateParameters(String LRRId, String SIB2, String Fixed_Char_Parameters) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException, DocASFTimeOutException;

}
