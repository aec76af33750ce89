/*
 * Runs a host transaction for a sample web request and later resumes it. invokeBusinessApplication
 * reads the request values from the map, calls the host through DocASFProxy with a DocSIB3Struc
 * built from the same map, and wraps the reply in DocHostData. It then returns either the
 * invocation XML or an invocation URL. When a ServletContext is supplied, the DocHostData is
 * stored there under its full session id. resumeBusinessApplication finds it again through the
 * map's sessionid, so invoke must run first, against the same context.
 */
package com.ibm.doc.mainframe.structures;

import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.proxy.DocASFBadHostRCException;
import com.ibm.doc.proxy.DocASFInvalidSIBException;
import com.ibm.doc.proxy.DocASFProxy;

import java.util.HashMap;

import javax.servlet.ServletContext;

/**
 * 	Class contains methods to call internal host methods - used only for sample!
 */
public class DocSampleHostCalls
{
        
	/**
	 * Keys looked up in the request map, except POST_HTTPPROTOCOL, which is the default URL
	 * prefix, and POST_VAL_TRUE, which is matched against the docatdtype value.
	 */
	public static final String POST_HTTPPROTOCOL = "http://";
	public static final String POST_XCODE = "docasfx";
	public static final String POST_USERID = "userid";
	public static final String POST_ITEM = "docitem";
	public static final String POST_PASS = "password";
	public static final String POST_SESSID = "sessionid";
	public static final String POST_NICK = "hostnickname";
	public static final String POST_LANG = "language";
	public static final String POST_HERE = "dochere";
	public static final String POST_RETT = "docrettype";
	public static final String POST_ATD = "docatdtype";
	public static final String POST_VAL_TRUE = "true";
	
	/**
	 * Request parameters, read by both invoke and resume; nothing here writes to the map.
	 */
	private HashMap mDataHash = null;
	/**
	 * Filled by setReroute, either explicitly or by invoke when dochere is non-empty.
	 */
	private String msReroute = null;
	private boolean mbReroute = false;
    private String msCorrelation = null;
    private boolean mbCorrelation = false;
	private String msRettype = null;
	private String msHttpProtocol = null;
    /**
     * Held as Object and cast to ServletContext when used; when null, no host data is stored and
     * resume falls back to whatever mHostData already holds.
     */
    private Object mContext = null;
	private DocHostData mHostData = null;
	
	/**
	 * 	constructs SampleHostCalls
	 */
	public DocSampleHostCalls(HashMap pDataHash, Object pContext)
	{
	       	
		mDataHash = pDataHash;
		mContext = pContext;
		msHttpProtocol = POST_HTTPPROTOCOL;	
	}
	
    /**
     * 	constructs SampleHostCalls
     */
	 public DocSampleHostCalls(HashMap pDataHash, Object pContext, String pHTTPprotocol )
	 {
			
		mDataHash = pDataHash;
		mContext = pContext;
		msHttpProtocol = pHTTPprotocol;	
	 }

	/*
	 *  Setters
	 */
	public void setReroute(String psValue) 
	{
		msReroute = psValue;
		mbReroute = true;
	}
	
	public void setCorrelation( String psValue )
	{
		msCorrelation = psValue;
		mbCorrelation = true;	
	}
	
	/**
	 *	Invokes business applications.
	 *	@param pbWrapInListener should result be wrapped in ListenerXML tag
	 */
	public String invokeBusinessApplication( boolean pbWrapInListener ) {
		
		// Collects the result; it stays empty when the proxy cannot be created, so callers get "".
		StringBuffer sb = new StringBuffer();
		String sSessID = null;
		
		String sItem = null;
        String sPass = null;
        String sLang = null;
        String sNick = null;
        String sSSL = "XWRE";
        String sOutput = null;
	    
        Throwable lError = null;
             
        DocTracer lTracer = DocTracer.getInstance();
        String lUserid = (String)mDataHash.get( POST_USERID );
        boolean rc = false;
		sItem = (String)mDataHash.get( POST_ITEM );
		sPass = (String)mDataHash.get( POST_PASS );
		sSessID = (String)mDataHash.get( POST_SESSID );
		// A missing or empty sessionid falls back to the userid, e.g. userid "ABC" with no
		// sessionid gives terminal id "ABC".
		if (( null == sSessID ) || (0 == sSessID.length()))
		sSessID = lUserid;
		lTracer.traceUser(this,"vSessid = " + sSessID);
		sNick = (String)mDataHash.get( POST_NICK );
		sLang = (String)mDataHash.get( POST_LANG );
		sOutput = (String)mDataHash.get( POST_HERE );
		if (sOutput != null && sOutput.length() > 0) {
			setReroute( sOutput );
		}
		msRettype = (String)mDataHash.get( POST_RETT );
		DocASFProxy lASFProxy = null;
		String sHostData = null; 
		boolean lbInitFailed = false;
		
		lTracer.traceUser( this, "invokeBusinessApplication()" );
		lTracer.traceUser( this, "About to instantiate proxy for nick=" + sNick );
		// A construction failure is traced and sets lbInitFailed, which skips the whole
		// transaction block.
		try {
            lASFProxy = new DocASFProxy( sNick );
            if (lASFProxy == null) {
            	lTracer.traceError( this, "DocASFProxy created for " + sNick+ " was null" );
            }
		} catch (Exception e) {
			lTracer.traceUser( this, "Instantiation failed" );
            lTracer.traceThrowable( this, e );
            lbInitFailed = true;
		}
           
		if ( (!lbInitFailed) && (lASFProxy != null)) {
    		try {
				lTracer.traceUser( this, "About to invoke runTransaction()" );
				// Request RUN_TRAN with SIB type "2", and the session id doubles as the terminal
				// id.
				DocSIB3Struc lSIB = new DocSIB3Struc( mDataHash, true );
				lSIB.setRequest( "RUN_TRAN" );
				lSIB.setSIBType( "2" );
				lSIB.setTerminalID( sSessID );
    			sHostData = lASFProxy.runTransactionwithData( lUserid, sPass, sNick, sSessID, sLang, lSIB );
	    		
				mHostData = new DocHostData( sHostData, true );
	            
	            mHostData.setResumeURL( (String)mDataHash.get( DocSIB3Struc.POST_RETURL_PARM ), (String)mDataHash.get( DocSIB3Struc.POST_CORREL_PARM ) );
	            
	            // check if forced resume is requested
	            String lForceRes = (String)mDataHash.get( DocSIB3Struc.POST_FORCERES_PARM );
	            // Any non-empty value other than "N" (any case) forces a resume, e.g. "Y" does but
	            // "n" does not.
	            if ( (lForceRes != null) && (0 < lForceRes.length()) && ( ! lForceRes.equalsIgnoreCase("N") ) ) {
					lTracer.traceUser( this, "Requesting force resume" );
	            	mHostData.setForceResume( lForceRes, (String)mDataHash.get( DocSIB3Struc.POST_FORCEXSL_PARM ) );
	            }
	            
	            String lsFullSessionID = mHostData.getFullSessionID();
	            
	    		if (mContext != null) {
	    			// kept for resumeBusinessApplication under the session id the invocation URL carries
	    			((ServletContext) mContext).setAttribute(lsFullSessionID, mHostData);
	    		}
	    		
				// An empty dochere still passes this test, but msReroute then keeps its earlier
				// value, which is null unless setReroute was called before.
				if (sOutput != null) {
					mHostData.setReroute( msReroute );
				}
				
				lTracer.traceUser( this, "Back from runTransaction()" );
				lTracer.traceUser( this, "HostData : " + sHostData );
				lTracer.traceUser( this, "Sessionid: " + lsFullSessionID );

				// Only "xml" in any case returns XML; a null or other rettype returns the
				// invocation URL.
				if ( "xml".equalsIgnoreCase( msRettype )) {
					if ( pbWrapInListener ) {
						sb.append( "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n" );
						sb.append( "<ListenerXML>" );
					}
					String lXML = mHostData.getInvocationXML();
					sb.append( lXML );
					if ( pbWrapInListener ) {
						sb.append( "</ListenerXML>" );
					}
					lTracer.traceUser( this, "About to return invocation XML " + lXML );
				} else {
					// return the invocation URL
	                DocTracer.getInstance().traceUser( this, "URL=" + mHostData.returnInvocationURL() );
	                // The same protocol string is passed for both URL arguments.
	                sb.append( mHostData.returnInvocationURL( msHttpProtocol, msHttpProtocol ) );
				}
	            // Set only after every host step succeeds; otherwise the caught error is traced
	            // below.
	            rc = true;
    		} catch (DocASFBadHostRCException e) {
    			lError = e; 
    		} catch (DocASFInvalidSIBException e) {
    			lError = e;
    		} catch (Exception e) {
    			lError = e;
    		} 
           } // proxy could be instantiated
       
           // lError is null here when the proxy could not be built, because that case was already
           // traced.
           if ( ! rc ) {	// invocation has failed
	        if (lError != null) { lTracer.traceThrowable( this, lError ); };
           }
		return sb.toString();

	}

	
	/**
	 *	Resumes business applications.
	 *	@return the return string
	 */
	public String resumeBusinessApplication()
	{
		String lReturnString = "";
            
		// Get data for resume of host program
		String lHostMethod = null;
		// This value must equal the full session id that invoke used as the context key, or
		// nothing is found.
		String lSessID = (String)mDataHash.get( POST_SESSID );
		lHostMethod = (String)mDataHash.get( POST_ATD );
		if (lHostMethod == null) lHostMethod = "";
		if (mContext != null) {
			mHostData = (DocHostData) ((ServletContext) mContext).getAttribute(lSessID);
		}
		// With no stored host data, resume returns an empty string without calling the host.
		if (mHostData == null) {
			return lReturnString;
		}
		// The exact, case-sensitive "true" returns the stored invocation XML and makes no host
		// call.
		if ( lHostMethod.equals(POST_VAL_TRUE) ) {
			lReturnString = mHostData.getInvocationXML();
		} else {
				
			if (mContext != null) {
			}
			
			DocTracer lTracer = DocTracer.getInstance();
	            
			String lsNick = mHostData.getNick();
	
			lTracer.traceUser( this, "resumeBusinessApplication()" );
			lTracer.traceUser( this, "About to instantiate proxy for nick=" + lsNick );
			try {
			DocASFProxy lASFProxy = new DocASFProxy( lsNick );
	    		lTracer.traceUser( this, "Instantiation successful" );
	    		lTracer.traceUser( this, "About to invoke resumeTransaction" );
	    		// Resumes with the stored user, session and info, a password of two blanks and
	    		// language "en"; if this throws, the stack trace is printed and "" is returned.
	    		lReturnString = lASFProxy.resumeTransaction(mHostData.getUserid(), "  ", lsNick, mHostData.getFullSessionID(), mHostData.getInfo(), "en");
	    		lTracer.traceUser( this, "resumeTransaction returned=" + lReturnString );
			} catch (Exception e) {
	    		lTracer.traceUser( this, "Caught an Exception" );
				 e.printStackTrace();
			}
		}
		return lReturnString;
	}
		
        
        /**
         * Together with setHostData, lets callers read the data from the last invoke or supply it
         * when no ServletContext is available.
         */
        public DocHostData getHostData() {
                return mHostData;
        }

        public void setHostData(DocHostData data) {
                mHostData = data;
        }

}
