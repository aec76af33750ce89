/*
 * Declares what a host connection provides: ASFSendReceive performs one exchange, and the getter
 * and setter pairs carry request parameters in and decoded host results out. The CICS connection
 * in this document reads request code, user id, password and timeout during the exchange, and sets
 * the return code, message, return data and SIB2 flags from the reply.
 */
package com.ibm.doc.proxy;

import com.ibm.doc.mainframe.structures.DocSIB3Struc;

import java.util.Hashtable;

/**
 * Interface definition for the communication to the host with an
 * Application Server Interface.
 */
public interface DocASFProxyConnection
{

    /**
     * Implementations report failures only through the four declared exceptions, so callers can
     * tell a lost connection, a malformed reply, a host return code and a timeout apart.
     */
    public void ASFSendReceive( DocSIB3Struc pDocSIB3Struc )
        throws DocASFNoConnectionException,
               DocASFInvalidSIBException,
               DocASFBadHostRCException,
               DocASFTimeOutException;

    public int getATDProc();

    public String getCMLSupr();

    public String getHostCodepage();

    public String getHostMsg();

    public String getHostpw();

    public String getHostRCode();

    public String getHostuid();

    public String getLanguage();

    public String getLeaveLCF();

    public int getNoOfCopies();

    /**
     * The CICS connection uses the request code to pick preview handling (23, 24, 35, 37) or a
     * SIB2-prefixed result (40, 41).
     */
    public int getRequest();

    public int getRequestCont();

    /**
     * May be null: the CICS connection clears it for previews sent to a file.
     */
    public String getReturnData();

    public String getRPrinter();

    public String getSignonpw();

    public String getSignonuid();

    public String getSPAData();

    public String getTerminalID();

    public String getTranCode();

    public short getTranCodeLen();

    public boolean isConversational();

    public void setATDProc( int pATDProc );

    public void setCMLSupr( String pCMLSupr );

    public void setConversational( boolean pConversational );

    public void setHostCodepage( String pHostCodepage );

    /**
     * The CICS connection passes null when the host message is a single blank, and the raw reply
     * text when a reply is invalid.
     */
    public void setHostMessage( String pHostMsg );

    public void setHostpw( String pHostpw );

    public void setHostRCode( String pHostRCode );

    public void setHostuid( String pHostuid );

    public void setLanguage( String pLanguage );

    public void setLeaveLCF( String pLeaveLCF );

    public void setNoOfCopies( int pNoOfCopies );

    public void setOS( int pOS );

    public void setRequest( int pRequest );

    public void setRequestCont( int pRequestCont );

    /**
     * String form used with values read as text from the reply's SIB2, as the CICS connection
     * does.
     */
    public void setRequestCont( String pRequestCont );

    public void setReturnData( String pReturnData );

    public void setRPrinter( String pRPrinter );

    public void setSignonpw( String pSignonpw );

    public void setSignonuid( String pSignonuid );

    public void setSPAData( String pSPAData );

    public void setTerminalID( String pTerminalID );

    public void setTranCode( String pTranCode );

    public void setTranCodeLen( short pTranCodeLen );

    public int getOS();

    public void setLRRUpdate( int pLRRUpdate );

    public int getLRRUpdate();

    /**
     * String form taking the SIB2 text value directly, as the CICS connection passes it.
     */
    public void setLRRUpdate( String pLRRUpdate );

    public void setNoXMLData( boolean pNoXMLData );

    /**
     * Target file for preview output; the CICS connection also builds its ".tmp" name from it.
     */
    public String getPreviewFileName();

    public void setPreviewFileName( String pPFileName );

    public boolean isNoXMLData();

    public void setPrinterDS( int pPrinterDS );

    /**
     * A value of 0 makes the CICS connection keep preview output as return data; any other value
     * sends it to the preview file.
     */
    public int getPrinterDS();

    public String getRecordID();

    public void setRecordID( String pRecordID );

    /**
     * A value of 1 makes the CICS connection copy the signon user name and password from the
     * reply.
     */
    public int getBrowserSignon();

    public void setBrowserSignon( int pBrowserSignon );

    public void setPrinterType( String pType );

    public String getPrinterType();

    public void setAdminComp( String pAdminComp );

    public String getAdminComp();

    public boolean isClientUserID();

    public void setClientUserID( boolean pClientUserID );

    public String getactualSIB2();

    public void setactualSIB2( String pActualSIB2 );

    public boolean getMail();

    public void setMail( boolean pMail );

    public boolean isSignon();

    public void setSignon( boolean pSignon );

    public boolean getswitchTranCode();

    public void setswitchTranCode( boolean pSwitchTranCode );

    public boolean getOffCorr();

    public void setOffCorr( boolean pOffCorr );

    public String getActiveTransformName();

    public void setActiveTransformName( String pActiveTransformName );

    public String getHostBS();

    public void setHostBS( String pHostBS );

    public String getHostUserComa();

    public void setHostUserComa( String pHostUserComa );

    public Hashtable getHostParms();

    public void setHostParms( Hashtable pHostParms );

    public String getRetLRRId();

    public void setRetLRRId( String pRetLRRId );

    public String getRetDBType();

    public void setRetDBType( String pRetDBType );

}
