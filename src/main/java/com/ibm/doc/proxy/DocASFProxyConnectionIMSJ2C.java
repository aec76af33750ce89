/*
 * Sends one request block to an IMS transaction through an IMS Connect connection factory and
 * unpacks the reply into the state inherited from DocASFProxyData. ASFSendReceive splits the
 * request text into segments of at most 32400 data bytes, each prefixed by LL, ZZ and the
 * transaction code, and packs them into one buffer. It passes that buffer to DocMSOImpl together
 * with the chosen credentials and LTERM override. The reply is walked segment by segment using
 * each segment's own LL: the first segment must start with a 524-character SIB2 header, optionally
 * followed by a host parameter array, and later segments extend the return data or the preview
 * stream. Credentials persist in fields across calls, and a single SIB2 object is reset and reused
 * on every call.
 */
package com.ibm.doc.proxy;

import com.ibm.connector2.ims.ico.IMSConnectionFactory;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.mainframe.structures.DocHostParmObject;
import com.ibm.doc.mainframe.structures.DocSIB2Struc;
import com.ibm.doc.mainframe.structures.DocSIB3Struc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class DocASFProxyConnectionIMSJ2C    extends DocASFProxyData 
                                                      implements DocASFProxyConnection {

	// IMS
	private static final int LEN_TRANCODE = 10;
    /**
     * Character count of the SIB2 header at the start of the first reply segment; a shorter first
     * segment is rejected as an invalid SIB.
     */
    private static final int SIB2_LENGTH = 524;
	/**
	 * Largest number of request data bytes placed in one input segment; also the divisor for the
	 * segment count.
	 */
	private static final int MAX_IMS_LEN = 32400;
	private static final int LL_ZZ_TRANS = 14; // Length needed by LL, ZZ and TranCode in IMS
	
    private int mOS;
	/**
	 * Supplied once by the constructor and handed to a new DocMSOImpl on every send.
	 */
	private IMSConnectionFactory mConnFact = null;
	private boolean mReConnect = false;
	/**
	 * Created once and reset at the start of each call, so it holds only the SIB2 of the latest
	 * reply.
	 */
	private DocSIB2Struc mReturnedSIB2 = null;
    /**
     * Recomputed on every call: the terminal ID for requests 40 and 43, otherwise null.
     */
    private String mLTermOverride = null;
    private String mPassword = null;
    private String mUser = null;

    /**
     * Cleared by the first ASFSendReceive call; host credentials are only read while it is still
     * set.
     */
    private boolean mFirstCall = true;

	public DocASFProxyConnectionIMSJ2C (IMSConnectionFactory connFact) {
		mConnFact = connFact;
		mReturnedSIB2 = new DocSIB2Struc(true);
        mReturnedSIB2.createSIB2();
		DocTracer.getInstance().traceUser(this,"J2C initialization ...");
	} //DocASFProxyConnectionIMSJ2C


	/**
	 * Builds the segmented input buffer from the SIB, sends it and parses every reply segment into
	 * inherited fields. It throws DocASFInvalidSIBException for a short first segment and
	 * DocASFBadHostRCException for a high host code, and wraps every other failure in
	 * DocASFNoConnectionException.
	 */
	public void ASFSendReceive (DocSIB3Struc sib) 
        throws DocASFNoConnectionException, 
               DocASFInvalidSIBException, 
               DocASFBadHostRCException, 
		       DocASFTimeOutException { 

		int externalPID = 0;
        String returnedSIB2String = null;
		// Byte width of the host parameter array (count times PARM_LEN), needed later to locate
		// the preview bytes.
		int parmHead = 0;
		// True until the first reply segment, the one carrying the SIB2, has been handled.
		boolean first = true;
        // Set here from the request number, but overwritten after the first segment from the
        // printer data set the host returns.
        boolean previewAction = false;
        boolean writeToFile = false;
		int copyLength = 0;
		// Receives the tran-code bytes copied out of the first segment when the transaction is
		// conversational.
		byte[] tranCode = new byte[LEN_TRANCODE];
        int ZZTRANS = 0;
        int offset=0; 
	// Host credentials are captured on the first call of this object and reused afterwards; client
	// credentials are taken from each SIB, as later SIBs may carry other users.
	if (mFirstCall || isClientUserID()) {
	  // Credentials are read in the same pass, so for a client user the password comes from this
	  // SIB before it is blanked below.
	  mFirstCall = false;
      if (isClientUserID()) {
        mUser = sib.getUserName();
        mPassword = sib.getPassword();

        DocTracer.getInstance().traceUser(this,"*****Client UserID   : " + mUser);
      } else {
        mUser = getHostuid();
        mPassword = getHostpw();

        DocTracer.getInstance().traceUser(this,"*****Host UserID   : " + mUser);
      }

	} //mFirstCall

	    // The blanking follows the credential read above; the password still reaches the host as a
	    // separate argument to runASFSendReceive.
	    if (isClientUserID()){
          sib.setSecSuppress("1");
          sib.setPassword("        ");
	    	}

        DocHostParmObject par;


        // Accumulates preview bytes across all reply segments before they are handed on in one
        // piece.
        ByteArrayOutputStream previewStream = new ByteArrayOutputStream();
        int remainingPreviewLength = 0;

        
        // requests that may return preview data
        if ((getRequest() == 23 ) ||
            (getRequest() == 24 ) ||
            (getRequest() == 35 ) ||
            (getRequest() == 37 ) ||
            (getRequest() == 45 ))
        	previewAction = true;
        
        // LTERM override for these requests
        if ( (getRequest() == 40) ||
             (getRequest() == 43) )
            mLTermOverride = getTerminalID();
        else
            mLTermOverride = null;

        
        String stringData = sib.getStringData();
		// The declared data length, not the string length, drives the segment count and the
		// substring bounds below, so the string must hold at least this many characters.
		int dataLength = sib.getDataLength();
        mReturnedSIB2.resetSIB();

        // Reused for every segment: each pass sets its data and LL, then getBytes yields that
        // segment's serialized bytes.
        DocASFIMSInputMsg caller = new DocASFIMSInputMsg();
        try {

			
    	    caller.setIn__trcd(getTranCode());
    	    caller.setIn__zz((short)0);

            // Buffer initialization
            byte[] buff = null;
            byte[] DataBuff = null;
            int buffLen = 0;
            int ll = 0;
            int toBeMoved = 0;
            int totalMoved= 0;
            
            
            // Segment count. For 70000 bytes, (70000-1)/32400+1 = 3. An exact multiple such as 32400
            // gives 1, with no empty segment, and 0 bytes gives 1.
            int iter = (dataLength-1) / MAX_IMS_LEN+1;

    		// The buffer gets 14 header bytes per segment, plus tranCodeLen+1 for the second
    		// tran-code copy when the transaction is conversational. For 70000 bytes sent
    		// non-conversationally, iter is 3 and the buffer is 70000+3*14 = 70042 bytes.
    		if ( iter == 1 ) {
    		  if (isConversational()) {
    			 ll=(dataLength+LL_ZZ_TRANS+getTranCodeLen()+1);
    		     caller.setIn__ll(  (short) ll);
    	          DataBuff = new byte[dataLength+LL_ZZ_TRANS+getTranCodeLen()+1];
    	          buff = DataBuff;
    	        buffLen = buff.length;
    		  } else {
    			 ll=(dataLength+LL_ZZ_TRANS);
    		     caller.setIn__ll(  (short) ll);
    	          DataBuff = new byte[dataLength+LL_ZZ_TRANS];
    		          buff = DataBuff;
    		         buffLen = buff.length;
    		  }
			     
    		} else {
    		  if (isConversational()) {
                ll=(MAX_IMS_LEN+LL_ZZ_TRANS+getTranCodeLen()+1);
    		    caller.setIn__ll(  (short) ll);
    	        DataBuff = new byte[dataLength+LL_ZZ_TRANS*iter+getTranCodeLen()+1] ;
                  buff = DataBuff;
                buffLen = buff.length;    			  
    		  } else {
            	           ll=(MAX_IMS_LEN+LL_ZZ_TRANS);
    		               caller.setIn__ll(  (short) ll);
     	                      DataBuff = new byte[LL_ZZ_TRANS*iter+dataLength] ;
    		                  buff = DataBuff;
    		                buffLen = buff.length;    			  
    			  
    		  }
			  
    		}
            
	          DocTracer.getInstance().traceUser(this,"buffLen : " + String.valueOf(buffLen));
	          
              int stillToMove = dataLength;
              toBeMoved = 0;
              totalMoved= 0;

            
            for ( int j=0; j<iter; j=j+1 ) {

                // Only the final, shorter segment takes this branch; an exact multiple of 32400
                // sends its last segment through the full-size branch instead.
                if ( stillToMove<MAX_IMS_LEN ) {
                    caller.setIn__varpart_len( stringData.substring( j*MAX_IMS_LEN, (j*MAX_IMS_LEN)+ stillToMove ) , stillToMove );
       				// The segment length becomes the LL value, which includes the 14 header bytes.
       				// For 70000 bytes the LLs are 32414, 32414 and 5214.
       				stillToMove = stillToMove + LL_ZZ_TRANS;
			        // Only the first conversational segment announces the extra tranCodeLen+1
			        // bytes in its LL; ll itself stays without them, so the copy length below
			        // excludes them.
			        if ( (isConversational()) && (j == 0) )
       				  caller.setIn__ll(  (short) (stillToMove + getTranCodeLen() + 1) );
			        else if (stillToMove == 0)
          			  caller.setIn__ll(  (short) stillToMove );
			        else
          		      caller.setIn__ll(  (short) stillToMove );
			        ll=stillToMove;
                    stillToMove = 0;
                } else {
                    caller.setIn__varpart_len( stringData.substring( j*MAX_IMS_LEN, (j+1)*MAX_IMS_LEN ) , MAX_IMS_LEN );
                    stillToMove = stillToMove - MAX_IMS_LEN;
       				ll = MAX_IMS_LEN + LL_ZZ_TRANS;
			        if ( (isConversational()) && (j == 0) )
       				  caller.setIn__ll(  (short) (ll + getTranCodeLen() + 1) );
			        else
          		      caller.setIn__ll(  (short) ll );
                }

                DocTracer.getInstance().traceUser(this,"LL : " + caller.getIn__ll());

    			// Exactly ll bytes of the serialized segment are copied, and totalMoved is the
    			// write position for the next segment in buff.
    			toBeMoved = ll;
    			byte[] segmentBytes = caller.getBytes();
    			DocTracer.getInstance().traceUser(this,"totalLen : " + segmentBytes.length);
    			// conversational: the first segment carries the tran code twice
    			if ( (isConversational()) & totalMoved == 0 ) {
                   totalMoved = getTranCodeLen() + 1;
    			    System.arraycopy( segmentBytes, 4 , tranCode, 0, getTranCodeLen()+1 );
                System.arraycopy( segmentBytes, 0, buff, 0, 4);
                System.arraycopy( tranCode, 0, buff, 4, getTranCodeLen()+1 );
                System.arraycopy( segmentBytes, 4, buff, totalMoved+4, toBeMoved-4 );
    			} else {
              System.arraycopy( segmentBytes, 0, buff, totalMoved, toBeMoved );
    			}
    			totalMoved = totalMoved+toBeMoved;
    			DocTracer.getInstance().traceUser(this,"Moved length : " + toBeMoved);

            }

            DocTracer.getInstance().traceUser(this,"Complete Input Length : " + buff.length);
                            
          byte[] caller2 = new byte[buff.length];
          byte[]maskedSentBytes;
          // Only this copy, with a byte range overwritten by hideRegionInByteArray using value 92,
          // goes to the trace dump; the range starts 5 bytes later for conversational buffers, and
          // buff itself is sent unchanged.
          if (isConversational() )
            maskedSentBytes= DocBasics.hideRegionInByteArray(buff,29, 37, (byte)92);
          else
            maskedSentBytes= DocBasics.hideRegionInByteArray(buff,24, 32, (byte)92);	
      	    
        	    DocTracer.getInstance().traceBufferDump(this,1,"US",maskedSentBytes,"IMS Connect buffer sent",null,null);
              DocTracer.getInstance().tracePerformance(this,"Data sent     ...");
     			    // The busy flag is cleared in the finally block, so it is reset even when the
     			    // send throws.
     			    setBusy(true);
                DocASFInBuffer inBuffer = new DocASFInBuffer();
                byte[] msgBuffer = buff;

                inBuffer.setBytes(msgBuffer);

                DocASFOutBuffer outBuffer;
                try {
                  // A new DocMSOImpl is built for each call; the credentials and LTERM override go
                  // along with the buffer.
                  outBuffer = new DocMSOImpl(mConnFact).runASFSendReceive(inBuffer , mUser , mPassword , mLTermOverride );
                } finally {
                  setBusy(false);
                }
              DocTracer.getInstance().tracePerformance(this,"Data received ...");

              byte[] myReceivedBytes = outBuffer.getBytes();

              DocTracer.getInstance().traceUser(this,"Complete Output Length : " + myReceivedBytes.length);
    		      byte[] myReceivedBytes2 = new byte[myReceivedBytes.length];
              // Replies are masked at the fixed 24 to 32 range whatever the transaction type.
              byte[] maskedReceivedBytes= DocBasics.hideRegionInByteArray(myReceivedBytes,24, 32, (byte)92);
                DocTracer.getInstance().traceBufferDump(this,1,"US",maskedReceivedBytes,"IMS Connect buffer received",null,null);

    		      // Byte offset in the reply where the current segment starts; it advances by each
    		      // segment's LL.
    		      int i=0;
                int totalLength = myReceivedBytes.length;
                int remainingLength = totalLength;
                
                Vector msgs = new Vector();
                
                while ( remainingLength > 0 ) {
        		    byte[] header =null;
                      byte[] buf=null;
        		    byte[] buf2=null;
        		    DocASFIMSOutputMsg output = null;

                	  // Only the leading two bytes are read, as a big-endian short, to obtain the
                	  // segment length LL.
                	  ByteArrayInputStream myInputStrm = new ByteArrayInputStream(myReceivedBytes, i, totalLength);
                	  DataInputStream diStrm = new DataInputStream(myInputStrm);
          
                      short segmentLL = diStrm.readShort();
                	  output = new DocASFIMSOutputMsg();

            		// LL counts its own 14 header bytes, so the full segment is copied and its
            		// data part is LL-14 long.
            		byte[] msgBytes = new byte[(int) segmentLL];

                	  System.arraycopy( myReceivedBytes, i, msgBytes , 0, (int) segmentLL );
                      
                    output.setBytes(msgBytes);
                    msgs.addElement(output);
                    

                    String segmentData;
                    int headerLen = 0;
                    segmentData = output.getOut__varpart_len(segmentLL-LL_ZZ_TRANS);
                    // For requests that may return preview data, only the SIB2 part of the first
                    // segment is kept as text; the preview bytes are taken from the raw reply
                    // later.
                    if (previewAction && first == true && segmentData.length() > SIB2_LENGTH )
                      segmentData = segmentData.substring(  0, SIB2_LENGTH );
                    
                    // A first segment shorter than a full SIB2 is treated as a plain host message,
                    // stored, and raised as an invalid SIB.
                    if ((segmentData.length()<SIB2_LENGTH) && (first == true )){
                      setHostMessage(segmentData);
                      throw new DocASFInvalidSIBException(segmentData);
                    }

                    if (first == true ) {
                        first = false;
                        // Kept unspliced, so its length later shows whether the reply carried data
                        // past the SIB2.
                        returnedSIB2String = segmentData;
                        setactualSIB2(returnedSIB2String.substring(0,SIB2_LENGTH));
                        mReturnedSIB2.setInstance(segmentData);
                        setHostParmNum(mReturnedSIB2.getDataParmNumber());
                        int dataLen = mReturnedSIB2.getDataLength();

                        //Parse additional parameter array

                        int parmLen = getHostParmNum();

                        // For 3 parameters, parmHead is 3*PARM_LEN bytes, which sit between the
                        // SIB2 and the data.
                        parmHead = parmLen*DocHostParmObject.PARM_LEN;

                        // The parameter array is cut out and the SIB2 re-parsed from the
                        // remainder, so its XML data starts right after the header. Preview
                        // requests keep only the header.
                        if (parmLen > 0 ) {

                            if (previewAction )
                              segmentData = output.getOut__varpart_len(segmentLL-LL_ZZ_TRANS).substring(0, SIB2_LENGTH+parmHead);

                            headerLen = SIB2_LENGTH;

                            int parmsStartsAt = headerLen;
                            int parmsEndsAt = (getHostParmNum()) * DocHostParmObject.PARM_LEN;
                            String parmBuff = segmentData.substring( parmsStartsAt, SIB2_LENGTH + parmsEndsAt );
                            String header_data = segmentData.substring( 0, SIB2_LENGTH );
                            
                            if (previewAction )
                              segmentData = header_data ;
                            else {
                                String data_string = segmentData.substring( headerLen + parmsEndsAt );
                                segmentData = header_data + data_string;
                            }

                            int sP = 0 ;
                            int eP = DocHostParmObject.PARM_LEN ;

                            // Each parameter is parsed from a PARM_LEN-wide window, which then
                            // advances by the length the parameter reports and is registered by
                            // name.
                            for (int j = 0; j < getHostParmNum(); j++ ) {
                                par = new DocHostParmObject ( parmBuff.substring( sP , eP ) );
                                setHostParameter(par.getParmName(), par);
                                sP += par.getParmLen();
                                eP += par.getParmLen();
                            }

                            // Only this parameter's value outlives the call; the whole parameter
                            // table is cleared right after.
                            par = getHostParameter( "DXBBTTSET " ) ;
                            if (par != null) {
                                setHostBS ( par.getParmValue() ) ;
                            }

                            clearHostParameter ( ) ;

                            mReturnedSIB2.setInstance(segmentData);

                        } 

                          
                        setHostRCode(mReturnedSIB2.getMessageCode());
                          
                        // A blank message text is stored as null rather than as spaces.
                        if (mReturnedSIB2.getMessageText().trim().length() == 0)
                          setHostMessage(null);
                        else
                          setHostMessage(mReturnedSIB2.getMessageText());

                        DocTracer.getInstance().traceUser(this,"Total Length from SIB: " + (dataLen));

                        // The code is passed through setLengthInt; results above 8 stop processing
                        // with DocASFBadHostRCException, and 8 or below continue.
                        if ((setLengthInt(getHostRCode()))>8) {
                            DocTracer.getInstance().traceUser(this,"Host RC: " + getHostRCode());
                            throw new DocASFBadHostRCException("RC = "+getHostRCode()+" "+mReturnedSIB2.getMessageText());
                        }

                        setLanguage(mReturnedSIB2.getLanguage());
                        // Return data exists only when the first segment held more than the SIB2;
                        // preview replies were cut to 524 characters above, so they start with
                        // null.
                        if (returnedSIB2String.length()>(SIB2_LENGTH))
                          setReturnData(mReturnedSIB2.getXMLData());
                        else
                          setReturnData(null);
                        setSPAData(mReturnedSIB2.getSPAPRJID() +
                                   mReturnedSIB2.getSPAEnvName() +
                                   mReturnedSIB2.getSPANOTerm() +
                                   mReturnedSIB2.getSPATaskNumber() +
                                   mReturnedSIB2.getSPAReserved() +
                                   mReturnedSIB2.getSPALevelNumber() );
                        setRecordID(mReturnedSIB2.getRecordID2());
                        setLeaveLCF(mReturnedSIB2.getLeaveLCF());
                        setAdminComp(mReturnedSIB2.getAdminComp());
                        setRequestCont(mReturnedSIB2.getRequestCont());
                        setLRRUpdate(mReturnedSIB2.getLRRUpdate());
                        setPrinterDS(mReturnedSIB2.getPrinterDS());
                        setATDProc(mReturnedSIB2.getATDProc());
                        setPrinterDS(mReturnedSIB2.getPrinterDS());
                        setOffsetCorrupted(mReturnedSIB2.getOffsetCorrupted());
                        setHostUserComa(mReturnedSIB2.getUComa());

                        // Get Back LRR and DB type info
                        setRetLRRId(mReturnedSIB2.getKEY1 ());
                        setRetDBType(mReturnedSIB2.getKEY1prefix ());


						// copy sign-on credentials returned by the host for browser sign-on
						if (getBrowserSignon() == 1) {
                          setSignonuid(mReturnedSIB2.getUserName());
                          setSignonpw(mReturnedSIB2.getPassword());
						}

                        // From here on, preview and file output follow the printer data set the
                        // host returned, not the request number.
                        previewAction = checkPreview(getPrinterDS());
                        writeToFile = checkWritetoFile(getPrinterDS());
                        
                        if( previewAction ) {
                          // Preview bytes in the first segment follow its header, the SIB2 and the
                          // parameters. With dataLen 40000, no parameters and LL 32414, this is
                          // 32414-524-14 = 31876 bytes, leaving 40000-31876-524 = 7600 bytes for
                          // later segments.
                          int lengthPreview = segmentLL-SIB2_LENGTH-parmHead-LL_ZZ_TRANS;

                          remainingPreviewLength=dataLen-lengthPreview-SIB2_LENGTH-parmHead;
                          // When the first segment holds more than dataLen announces, the preview
                          // is clamped to dataLen and nothing further is expected.
                          if (lengthPreview+SIB2_LENGTH+parmHead>dataLen) {
                            lengthPreview=dataLen-SIB2_LENGTH-parmHead;
                            remainingPreviewLength = 0;
                          }

                          byte [] buf3 = new byte[lengthPreview];

                          System.arraycopy(myReceivedBytes, i+SIB2_LENGTH+parmHead+LL_ZZ_TRANS , buf3, 0, buf3.length );

                          // add Preview data
                          previewStream.write(buf3,0,lengthPreview);
                          DocTracer.getInstance().traceUser(this,"Preview Data lenght          : " + lengthPreview);
                          DocTracer.getInstance().traceUser(this,"Preview Remaining Data length: " + remainingPreviewLength);

                        }

                    } else {
                      	// Later segments add at most the outstanding preview length; in the
                      	// example above, a 7614-byte segment adds 7600 bytes and leaves 0.
                      	if ( previewAction ) {
                      		int lengthPreview = segmentLL - LL_ZZ_TRANS;

                      		if (lengthPreview >= remainingPreviewLength) 
                              lengthPreview = remainingPreviewLength;
  
                      		byte [] buf3 = new byte[lengthPreview];
                      		System.arraycopy(myReceivedBytes, i+LL_ZZ_TRANS , buf3, 0, buf3.length );

                		// add Preview data
                		previewStream.write(buf3,0,lengthPreview);
                		remainingPreviewLength -= lengthPreview;
                		DocTracer.getInstance().traceUser(this,"Preview Data lenght          : " + lengthPreview);
                		DocTracer.getInstance().traceUser(this,"Preview Remaining Data length: " + remainingPreviewLength);

                      	}
                        // Segment text is appended only when earlier data exists; once return data
                        // is null, it stays null for the rest of the reply.
                        String RData = getReturnData();

                        if (RData != null) 
                          setReturnData(RData + segmentData);
                        else
                          setReturnData(null);
                      }
                        // The loop ends when the LL values sum to the reply length; each step
                        // moves i to the next segment header.
                        remainingLength=remainingLength-segmentLL;
                        i = i + segmentLL;
        	              DocTracer.getInstance().traceUser(this,"Total     Length: " + String.valueOf(totalLength));
                        DocTracer.getInstance().traceUser(this,"Remaining Length: " + remainingLength);
                        DocTracer.getInstance().traceUser(this,"LL              : " + segmentLL);
                }
                // The collected preview bytes are handed over with the IBM037 code page name.
                if (previewAction ) {
                	// Move Preview to browser in mainframe encoding
                	handlePreviewStream(getPreviewFileName(), previewStream , previewAction, "IBM037" );
                }

                // File output takes the collected return data and then clears it, so the caller
                // receives none.
                if (writeToFile) {
                  StringBuffer sbBuffer = new StringBuffer( getReturnData() != null ? getReturnData() : "" );
            	    writeToFile( getPreviewFileName() , sbBuffer );
                  setReturnData(null);
                }
                  
            
            // Request 40 gets the unspliced SIB2 header placed in front of whatever return data
            // remains.
            if (getRequest() == 40) {
              setReturnData(returnedSIB2String.substring(0,SIB2_LENGTH) + (getReturnData() != null ? getReturnData() : ""));
            }

        } catch (IOException e) {
				DocTracer.getInstance().traceError(this,"Exception was " +e.getMessage());
      		  // Stream errors while reading the reply are reported as a lost connection with
      		  // message DOC1180E.
      		  throw new DocASFNoConnectionException( "DOC1180E " + e.toString() );
      	  } catch (NoClassDefFoundError e) {
		        DocTracer.getInstance().traceError(this,"Exception was " +e.getMessage());
      		  // Raised when the IMS connector classes cannot be loaded at run time.
      		  throw new DocASFNoConnectionException( "DOC1180E The IMS Resource Adapter was not found !!" );
		      } catch (DocASFBadHostRCException e) {
		        // Rethrown unchanged so the generic handler below does not wrap it as a connection
		        // failure.
		        throw e;
		      } catch (DocASFInvalidSIBException e) {
		        throw e;
		      } catch (Exception e) {
  					DocTracer.getInstance().traceError(this,"Exception was " +e.toString());
      		  // Every other failure, including runtime errors while parsing the reply, becomes a
      		  // connection exception carrying its text.
      		  throw new DocASFNoConnectionException( e.toString() );
        } finally {
		    if (isConversational() && getRequest() == 40) {
		    }
        }
            

    } //ASFSendReceive

} //DocASFProxyConnectionIMSJ2C
