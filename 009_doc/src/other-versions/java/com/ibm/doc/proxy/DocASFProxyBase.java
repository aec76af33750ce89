/*
 * Declares the full set of operations that a concrete proxy must supply, as abstract methods over
 * the state inherited from DocASFProxyData. No method has a body here, so all behaviour lives in
 * subclasses. The remote-style operations take their keys, session handle, session name and
 * operator id as plain Strings. Each declares the same five checked exceptions in the same order:
 * no connection, invalid SIB, bad host RC, no proxy parms and time-out. The one exception is
 * serverSignoff, which declares only the no-connection exception. The plain getters, is-methods
 * and the two boolean setters declare none, so callers need no try block for them.
 */
package com.ibm.doc.proxy;

/**
 * Every member is abstract, so the class cannot be instantiated. A subclass that leaves any of
 * these methods unimplemented must itself be declared abstract.
 */
public abstract class DocASFProxyBase extends DocASFProxyData {
/**
 * destroyLRR returns void. destroyLRRgetXML adds a sessionName after operID and is the one of the
 * pair that hands a String back.
 */
public abstract void destroyLRR(String lrrkey, String sessionHandle, String operid) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


public abstract String destroyLRRgetXML(String lrrkey, String sessionHandle, String operID, String sessionName) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


/**
 * finishAll takes sessionHandle, then sessionName, then operid. finishLRR and finishParameters
 * instead put sessionName before sessionHandle, so swapping these positional Strings between calls
 * compiles without complaint.
 */
public abstract String finishAll(String sessionHandle, String sessionName, String operid) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


/**
 * finishLRR and finishParameters share one shape: a key, then sessionName, then sessionHandle,
 * with no operator id.
 */
public abstract String finishLRR(String lrrKey, String sessionName, String sessionHandle) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


public abstract String finishParameters(String parmsKey, String sessionName, String sessionHandle) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


/**
 * getATDProcessing returns an int rather than a boolean, as do isLeaveLCF, isLRRUpdate and
 * isRequestCont. Callers must compare the value instead of testing it directly, and the
 * implementation decides what each value means.
 */
public abstract int getATDProcessing();


public abstract String getFormatting(String typefile, String printer) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


public abstract String getHostMessage();
public abstract int getHostRC();


public abstract String getLanguageID();


/**
 * getLRRPreviewStream returns void. The parameter and termination preview methods take the same
 * argument order but return a String. Each Quick variant drops the trailing operID argument.
 */
public abstract void getLRRPreviewStream(String lrrKey, String sessionName, String sessionHandle, String operID) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


public abstract String getLRRQuickPreviewStream(String lrrkey, String sessionName, String sessionHandle) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


/**
 * getLTDList and getSPList both take an id followed by operID and return a String.
 * getSPSearchParameters takes only a systemID.
 */
public abstract String getLTDList(String ltdID, String operID) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


public abstract String getParameterPreviewStream(String parmKey, String sessionName, String sessionHandle, String operID) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


public abstract String getParameterQuickPreviewStream(String parmKey, String sessionName, String sessionHandle) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


public abstract String getSPList(String SPID, String operID) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


public abstract String getSPSearchParameters(String systemID) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


public abstract String getTerminationPreviewStream(String trmKey, String sessionName, String sessionHandle, String operID) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


public abstract String getTerminationQuickPreviewStream(String trmKey, String sessionName, String sessionHandle) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


/**
 * getXMLFromHelpParameter and the getXMLStreamFrom methods all return a String. Most take a key
 * followed by an operator or user id. getXMLStreamFromLRRid is different: it takes lrrid,
 * sessionHandle and riid in that order.
 */
public abstract String getXMLFromHelpParameter(String helpParmKey, String userid) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


public abstract String getXMLStreamFromGILKey(String xxx, String xxx2) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


public abstract String getXMLStreamFromHelpKey(String helpkey, String operID) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


public abstract String getXMLStreamFromLRRid(String lrrid, String sessionHandle, String riid) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


public abstract String getXMLStreamFromLRRKey(String lrrKey, String operid) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


public abstract String getXMLStreamFromLTDKey(String ltdkey, String operID) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


/**
 * getXMLStreamFromProcessATD takes a file name and a server name instead of a key.
 * getXMLStreamFromProcessEx1 and getXMLStreamFromProcessEx2 share an identical single-argument
 * signature, so only the method name selects between them.
 */
public abstract String getXMLStreamFromProcessATD(String fileName, String serverName) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


public abstract String getXMLStreamFromProcessEx1(String atdkey) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


public abstract String getXMLStreamFromProcessEx2(String atdkey) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


public abstract String getXMLStreamFromProperties(String dataKey, String operID) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


/**
 * hasAdminComp, isBusy and isCMLSupr are the only query methods here that return boolean.
 */
public abstract boolean hasAdminComp();


/**
 * immediatePrint takes pagenum as an int, placed between sysID and operID.
 */
public abstract String immediatePrint(String lrrid, String sessionHandle, String description, String sysID, int pagenum, String operID) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


public abstract boolean isBusy();
public abstract boolean isCMLSupr();
public abstract int isLeaveLCF();
public abstract int isLRRUpdate();
public abstract int isRequestCont();
/**
 * The three login variants all start with sessionHandle and sessionName and return a String, but
 * differ after that. loginExplicit takes a planName. loginwithData takes a DocSIB3Struc object as
 * its last argument. loginImplicit takes a planName plus an int freq, workStations and appLogon.
 */
public abstract String loginExplicit(String sessionHandle, String sessionName, String planName, String appMsg, String operID) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


  public abstract String loginwithData(String sessionHandle, String sessionName, String pingInformation, String appMessage, String operID, com.ibm.doc.clientapi.DocSIB3Struc sib3) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


public abstract String loginImplicit(String sessionHandle, String sessionName, String pingInformation, String appMessage, String operID, String planName, int freq, String workStations, String appLogon) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


/**
 * logoffExplicit and logoffImplicit have identical parameter lists and void returns, so replacing
 * one call with the other compiles unchanged. The boolean save sits fifth, between user and
 * operID.
 */
public abstract void logoffExplicit(String sessionHandle, String sessionName, String sessInfo, String user, boolean save, String operID, String moreInfo, String sysID) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


public abstract void logoffImplicit(String sessionHandle, String sessionName, String sessInfo, String user, boolean save, String operID, String moreInfo, String sysID) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


/**
 * resumeTransaction takes both the old and the new session handle, with the old one first.
 */
public abstract String resumeTransaction(String oldSessionHandle, String sessionHandle, String tranID, String sessionName, String operID, String resumeInfo) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


/**
 * runCommandLine returns void while runTransaction returns a String. Both put sessionHandle before
 * sessionName.
 */
public abstract void runCommandLine(String cmdLine, String sessionHandle, String sessionName) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


public abstract String runTransaction(String tranid, String sessionHandle, String sessionName, String userid, String termid) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


/**
 * saveLRR and saveParameters share one eight-argument void signature. saveTermination keeps those
 * eight slots in the same order, except that transID replaces termid. It then adds reqLRR, an int
 * pages and servFlag, and returns a String.
 */
public abstract void saveLRR(String lrrid, String search, String sysID, String termid, String xcdTrn, boolean req, String operID, String tPort) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


public abstract void saveParameters(String parmID, String search, String sysID, String termid, String xcdTrn, boolean req, String operID, String tPort) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


public abstract String saveTermination(String trmid, String search, String sysID, String transID, String xcdTrn, boolean req, String operID, String tPort, String reqLRR, int pages, String servFlag) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


/**
 * serverSignoff declares only the no-connection exception, so a caller has just that one checked
 * exception to catch or declare. serverSignon takes no arguments and declares all five.
 */
public abstract void serverSignoff() throws com.ibm.doc.proxy.DocASFNoConnectionException;


public abstract void serverSignon() throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


/**
 * setReplace and suppressXML each take a single boolean and declare no exceptions.
 */
public abstract void setReplace(boolean value);


public abstract void suppressXML(boolean value);


/**
 * updateLRR names its later arguments callObjectId and sessionId rather than sessionName or
 * sessionHandle. updateParameters takes parkey, lcfapp and sessionHandle. Both return a String.
 */
public abstract String updateLRR(String lrrKey, String callObjectId, String sessionId) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;


public abstract String updateParameters(String parkey, String lcfapp, String sessionHandle) throws com.ibm.doc.proxy.DocASFNoConnectionException, com.ibm.doc.proxy.DocASFInvalidSIBException, com.ibm.doc.proxy.DocASFBadHostRCException, com.ibm.doc.proxy.DocASFNoProxyParmsException, com.ibm.doc.proxy.DocASFTimeOutException;

}
