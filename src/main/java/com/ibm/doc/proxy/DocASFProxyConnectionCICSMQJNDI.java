/*
 * Sends a query to a CICS program over JMS queues and loads the host's reply into the inherited
 * proxy state. ASFSendReceive opens a connection and session from the factory and builds a bytes
 * message from the CICS header, the 8-character program name and the comarea. It sends that
 * message to the output queue and waits on the input queue for the reply whose correlation ID
 * equals the sent message ID. Queries longer than MAX_CICS_LEN go out in several request/reply
 * rounds, and an outer loop keeps requesting until the host's comarea marks the last entry. The
 * first reply is parsed as a SIB2 with optional host parameters, later replies add data to a text
 * buffer or preview stream, and closeCICSMQ releases the JMS objects in the finally block.
 */
package com.ibm.doc.proxy;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.mainframe.structures.DocHostParmObject;
import com.ibm.doc.mainframe.structures.DocSIB2Struc;
import com.ibm.doc.mainframe.structures.DocSIB3Struc;
import com.ibm.jms.JMSBytesMessage;
import com.ibm.mq.MQC;
import com.ibm.mq.jms.MQQueue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;

/**
 * This Class inherits from DocASFProxyData and implements the DocASFProxyConnection Interface.
 * 
 */
public final class DocASFProxyConnectionCICSMQJNDI extends DocASFProxyData implements
		DocASFProxyConnection {

        /**
         * JMS factory and queue pair supplied by the constructor. Requests go to mOutputQueue, and
         * replies are read from mInputQueue, which is also set as the reply-to destination of the
         * request message.
         */
        private QueueConnectionFactory mMQConnFact = null ;
        private Queue mInputQueue = null;
        private Queue mOutputQueue = null;

	/**
	 * Receive timeout in milliseconds passed to QueueReceiver.receive for each reply. If it
	 * elapses with no matching message, the call ends with DocASFTimeOutException.
	 */
	private long mMQWaitIMSInt;
		    /**
		     * Exactly 8 characters once setCICSProgramName has run. Its host-encoded bytes are
		     * written between the CICS header and the comarea of each request.
		     */
		    private String mCICSProgramName;
		    private long mMQWaitCICSInt;
	
	/**
	 * Message builders created once in the constructor. The header writes and decodes the CICS
	 * envelope, the comarea holds the control fields plus the variable data part, and the SIB2
	 * parses the fixed reply block. ASFSendReceive resets and refills them, so overlapping calls
	 * on one instance would overwrite each other's state.
	 */
	private DocASFCICSHeader mCICSHeader = null;	
	private DocSIB2Struc mReturnedSIB2 = null;
	private DocASFCICSComarea mComarea = null;
	
	private int mBufferCP; 		
	/**
	 * Code page used to turn the program name and the comarea text into request bytes.
	 */
	private final static String HOST_CP = "Cp1148";
	/**
	 * Number of leading comarea characters that form its control header; they are stripped before
	 * the rest is read as SIB2 or data.
	 */
	private final static int CA_HEADER_LENGTH = 128 ;
	/**
	 * Length of the fixed SIB2 block at the start of the first reply's comarea data; host
	 * parameter records, if any, follow it directly.
	 */
	private final static int SIB2_LENGTH = 524 ;
	private final static String MSG_FORMAT = "MQCICS";
	/**
	 * A decoded reply must be longer than this and start with "FSN" to be accepted as comarea
	 * data.
	 */
	private final static int MIN_MSG_LEN = 136;
	private final static int MAX_MSG_LEN = 4*1024*1024;
	/**
	 * Largest number of query characters put into one request; longer queries are sent in rounds
	 * of this size.
	 */
	private final static int MAX_CICS_LEN = 32400;
	
	

	/**
	 * Class constructor
	 */
        public DocASFProxyConnectionCICSMQJNDI(QueueConnectionFactory qcf, Queue imsInputQueue,
		Queue imsOutputQueue, String programName, long waitInterval)
		throws DocASFNoConnectionException {
		
                // Only references are stored here; connections, sessions, senders and receivers
                // are created anew in each ASFSendReceive call.
                mMQConnFact = qcf ;
                mInputQueue = imsInputQueue;
                mOutputQueue = imsOutputQueue;
		mMQWaitIMSInt = waitInterval;

		// Pads or cuts the name to 8 characters; a null name fails at once with
		// NullPointerException.
		setCICSProgramName(programName);		
		mMQWaitCICSInt = waitInterval;
		
        mCICSHeader = new DocASFCICSHeader();
		mReturnedSIB2 = new DocSIB2Struc(true);	
		mComarea = new DocASFCICSComarea();
		// Both buffers are built once, so each call resets and refills them rather than creating
		// new ones.
		mComarea.createCICSComArea();	
		mReturnedSIB2.createSIB2();
	
	}

			
	/**
	 * To send the query to the Host
	 * @param sibQuery
	 *  an DocSIB3Struc object.
	 *
	 * @exception DocASFInvalidSIBException
	 * @exception DocASFNoConnectionException
	 * @exception DocASFBadHostRCException
	 * @exception DocASFTimeOutException
	 *
	 */
         public void ASFSendReceive(DocSIB3Struc sibQuery)
                throws DocASFNoConnectionException, DocASFInvalidSIBException,
                DocASFBadHostRCException, DocASFTimeOutException {

             // Declared outside the try so that the finally block can close whichever JMS objects
             // were created before a failure.
             QueueConnection qc = null;
             QueueSession qs = null;

          JMSBytesMessage oMessage = null;
          QueueSender sender = null ;
          JMSBytesMessage iMessage = null;
          QueueReceiver receiver = null;
          
          String sib2Buffer = null ;

          String blankChar = " ";
          boolean previewRequest = false ;
          boolean writeToFile = false ;
          boolean postXML = false ;
          // dataBuffer collects text data from the replies and previewStream collects binary
          // preview data. dataPos is the offset at which the next text is inserted into
          // dataBuffer.
          StringBuffer dataBuffer = new StringBuffer();
          ByteArrayOutputStream previewStream = new ByteArrayOutputStream();
          mBufferCP = 1;

        try
        {

        	// request types whose host data is handled as preview
        	if(getRequest() == 23 ||
        			getRequest() == 24 ||
        			getRequest() == 35 ||
        			getRequest() == 37 ||
        			getRequest() == 45) {
				// This early value only drives the file-name trace. After the first reply,
				// checkPreview replaces it based on the printer data set.
				previewRequest = true ;
        		DocTracer.getInstance().traceUser(this ,"File Name: " + getPreviewFileName());
        	}
        	
        	// request types which return the SIB2 together with the host data
        	if(getRequest() == 40 ||
        			getRequest() == 41 ) {
				// With postXML, the result starts with the 524-character SIB2 ahead of the data
				// (see the choice of return data after the loop).
				postXML = true ;
        	}
        	
        	// Create connection.

                qc =  mMQConnFact.createQueueConnection();

                // The connection is started before any receiver exists, so receive can deliver
                // messages.
                qc.start();

        	boolean transacted = false;

                // Non-transacted with automatic acknowledgement: each reply is acknowledged as
                // receive returns, so a later parsing failure does not put it back on the queue.
                qs = qc.createQueueSession(transacted,

                                       Session.AUTO_ACKNOWLEDGE);

           oMessage = (JMSBytesMessage)qs.createBytesMessage();

        	// The host replies to mInputQueue, which the receivers below read with a correlation
        	// selector.
        	oMessage.setJMSReplyTo(mInputQueue);

        	// Clears the SIB2 so that fields from an earlier call on this instance do not carry
        	// over into this one.
        	mReturnedSIB2.resetSIB();

  		        	  String blankUser ="        ";
  	                  String blankPW = "        ";

              // idLen starts as the query length and is later overwritten with the data length the
              // host reports in each reply comarea.
              int idLen = sibQuery.getDataLength();

                  int nextItem = 1;
                  // First request: comarea request RECV, item 1, marked as the last entry. The
                  // chunk loop overrides the item number and the last-entry flag for each round.
                  mComarea.resetCICSComArea();
           		  mComarea.setRequest("RECV");
           		  mComarea.setItemNumber(setLengthString(nextItem));
           		  mComarea.setLastEntry("1");
           		  mComarea.traceCICSData();
                  
                  String stringBuffer = sibQuery.getStringData() ;

          // moreEntries repeats request/reply passes until a reply comarea has last entry "1".
          // firstPass limits SIB2 parsing to the first reply.
          boolean moreEntries = true;
          boolean firstPass = true;
          int dataPos = 0;

          // Each pass sends one request, or a series of chunks, and processes the reply. In the
          // single-request branch only the first pass sets the query text, so later passes send
          // the comarea decoded from the previous reply with its variable part cleared.
          while ( moreEntries ) {

        	/* check whether the data fits into a single CICS message */
              if ( stringBuffer.length() <= MAX_CICS_LEN ) {

	        	/*	 Setting Host UserID and Password	*/
	                    if ( getBrowserSignon() != 1 && getSignonpw() != null ) {
	                		mCICSHeader.setPassword(getSignonpw());
	                		mCICSHeader.setUserID(getSignonuid());
	                		mCICSHeader.setCICSHeader(oMessage,getOS());
	                    } else {
	                    	mCICSHeader.setPassword(blankPW);
	                    	mCICSHeader.setUserID(blankUser);
	                    	mCICSHeader.setCICSHeader(oMessage,getOS());
	                    }
	        	        			
            		
	        		//Set Program Name
            		oMessage.writeBytes(mCICSProgramName.getBytes(HOST_CP));
            		
	            	
				
	        		//	 Setting Comarea (SIB2)
            	if ( firstPass ) {
            		// Only the first pass carries the query text and its length.
            		mComarea.setDataLen(setLengthString(idLen));
            		mComarea.setVarPart(stringBuffer);
            	}
            	oMessage.writeBytes(mComarea.getCICSComArea().getBytes(HOST_CP));
            	// reset switches the body to read-only at offset 0 so that traceCICSData can read
            	// what was written; the second reset rewinds it again after tracing.
            	oMessage.reset();
            	
	        	mCICSHeader.traceCICSData(oMessage);
	        	oMessage.reset();
	            
	        	DocTracer.getInstance().tracePerformance(this ,"Start sending data for   " + getSignonuid());

        			// Target client 1 is the MQ JMS value for a non-JMS receiver, so the body is
        			// sent without a JMS header in front of the CICS data.
        			MQQueue mqOutputQueue = (MQQueue)mOutputQueue;	             
        			mqOutputQueue.setTargetClient(1);
                    oMessage.setJMSCorrelationID((new String(MQC.MQCI_NEW_SESSION)));
                    oMessage.setJMSMessageID(MQC.MQCI_NONE.toString());                      
                    oMessage.setJMSDeliveryMode(0);
                    // The MQCICS format marks the body as starting with a CICS header, and the
                    // request message type asks for a reply.
                    oMessage.setStringProperty("JMS_IBM_Format",MSG_FORMAT);
                    oMessage.setIntProperty("JMS_IBM_MsgType",MQC.MQMT_REQUEST);               	            	            	            				
                    oMessage.setIntProperty("JMS_IBM_Report_Pass_Msg_ID",0);	 
                    oMessage.setStringProperty("JMS_IBM_Character_Set","500");
                    oMessage.setJMSPriority(5);              	            	  
        			sender  = qs.createSender(mqOutputQueue);									
    				sender.send(oMessage);
    				
    				// The provider sets the message ID during send. The reply must carry that ID
    				// as its correlation ID, so the selector JMSCorrelationID = '<id>' picks only
    				// this request's reply.
    				String correlID = oMessage.getJMSMessageID();
            			String selector = new StringBuffer().append("JMSCorrelationID = '")
             		.append(correlID).append("'").toString();
    				
			    				    				
    				oMessage.reset();
    	            // getBodyLength needs read-only mode, hence the reset first; the whole request
    	            // body is copied for the trace dump.
    	            byte oMQBuffer[] = new byte[(int)oMessage.getBodyLength()];
    	            oMessage.readBytes(oMQBuffer);
    	            // mask the password in the dump
    	            byte oBody[] = DocBasics.hideRegionInByteArray(oMQBuffer,92,100,(byte) 92);
	            	DocTracer.getInstance().traceBufferDump(this,1,"US",oBody,"MQ Write Message",null,null);


			DocTracer.getInstance().tracePerformance(this ,"Data sent for user       " + getSignonuid());
			DocTracer.getInstance().tracePerformance(this ,"Start receiving data for " + getSignonuid());
			
			// A new receiver is created with this round's selector; receive blocks for up to
			// mMQWaitIMSInt milliseconds.
			receiver  = qs.createReceiver((MQQueue)mInputQueue, selector);
        	
        	Message receivedMsg = receiver.receive(mMQWaitIMSInt);
				
			if ( receivedMsg == null) {
						DocTracer.getInstance().traceError(this,"TimeOut !! Nothing received from Host !!");
						throw new DocASFTimeOutException();								
			} else {
        		// The cast requires a bytes reply; reset moves reading to the start of its body.
        		iMessage= (JMSBytesMessage) receivedMsg;	
        			iMessage.reset();
        		DocTracer.getInstance().tracePerformance(this ,"Data received for        " + getSignonuid());

            		mCICSHeader.traceCICSData(iMessage);
                    iMessage.reset();
                    
                    // Returns the comarea text that follows the CICS header in the reply.
                    String comareaData = mCICSHeader.decodeCICSHeaderChar(iMessage);
    		
        			// The reply is accepted only if it is longer than MIN_MSG_LEN and starts with
        			// "FSN". A 100-character reply fails even if it starts with "FSN"; its text is
        			// kept as the host message and raised as DocASFInvalidSIBException.
        			if ((comareaData.length() > MIN_MSG_LEN) && (comareaData.startsWith("FSN"))) {
						
						mComarea.decodeCICSComArea(comareaData);

					}  else {
						setHostMessage(comareaData);
						throw new DocASFInvalidSIBException(comareaData);
					}														
				}				
                       	                 
              } else { // data is sent in chunks of MAX_CICS_LEN
            	  
	            	  int remainLen = stringBuffer.length();
      	              // One round per started block of MAX_CICS_LEN characters. For a
      	              // 70000-character query, 69999/32400 + 1 = 3 rounds: 0..32400, 32400..64800
      	              // and 64800..70000, and only the last round has last entry "1".
      	              int roundStart = (((remainLen - 1)/MAX_CICS_LEN) + 1);      	              
	    	            
	    	            // Each round sends one slice and waits for its reply before the next, so
	    	            // the host receives the slices in order with rising item numbers.
	    	            for(int xcounter=0;xcounter<roundStart;xcounter++) {

			        	// Clears the previous slice so that the variable part holds only this
			        	// round's characters.
			        	mComarea.clearVarPart();
			        	int idStart;
			        	if(remainLen <= MAX_CICS_LEN){
			        		idStart = xcounter * MAX_CICS_LEN;
			        		idLen = (xcounter * MAX_CICS_LEN) + remainLen;
			        		mComarea.setLastEntry("1");
			        	} else {
			        		idStart = xcounter * MAX_CICS_LEN;
			        		idLen = (xcounter + 1) * MAX_CICS_LEN;
			                mComarea.setLastEntry("0");
			        	}
			        	
			        	// The data length is the slice size: 32400 for full rounds, and 5200 for
			        	// the last round of a 70000-character query.
			        	mComarea.setDataLen(setLengthString(idLen - idStart));
			        	mComarea.setItemNumber(setLengthString(nextItem));
			        	mComarea.setVarPart(stringBuffer.substring(idStart,idLen));
	 	                 
			    	                DocTracer.getInstance().traceUser(this , "RemainLen : " + remainLen);
			    	                DocTracer.getInstance().traceUser(this , "ItemNo    : " + nextItem);
			    	                DocTracer.getInstance().traceUser(this , "From      : " + idStart);
			    	                DocTracer.getInstance().traceUser(this , "Until     : " + idLen);
	            	  
				        	// Unlike the single-request branch, the fallback here sends the host
				        	// user ID and password instead of blanks.
				        	if (getBrowserSignon() != 1 && getSignonpw() != null ) {
					        	mCICSHeader.setPassword(getSignonpw());
					        	mCICSHeader.setUserID(getSignonuid());
				                mCICSHeader.setCICSHeader(oMessage,getOS());				        			
				        	} else {
				        		  /*** Setting Host UserID and Password		*/
					        		mCICSHeader.setPassword(getHostpw());
				        			mCICSHeader.setUserID(getHostuid());
				        			mCICSHeader.setCICSHeader(oMessage,getOS());
				        	}
			    	           		
			        		//Set Program Name
				        	oMessage.writeBytes(mCICSProgramName.getBytes(HOST_CP));			        	
			        						
				        	oMessage.writeBytes(mComarea.getCICSComArea().getBytes(HOST_CP));
			        		oMessage.reset();
			        		mCICSHeader.traceCICSData(oMessage);
			            	oMessage.reset();
			    	         
			            	
			            	DocTracer.getInstance().tracePerformance(this ,"Start sending data for   " + getSignonuid());
				        			MQQueue mqOutputQueue = (MQQueue)mOutputQueue;	             
				        			mqOutputQueue.setTargetClient(1);
				                	oMessage.setStringProperty("JMS_IBM_Format",MSG_FORMAT);
				                    oMessage.setStringProperty("JMS_IBM_Character_Set","500");
				                	oMessage.setIntProperty("JMS_IBM_MsgType",MQC.MQMT_REQUEST);        
					                oMessage.setJMSCorrelationID(new String(MQC.MQCI_NEW_SESSION));
					                oMessage.setJMSMessageID(MQC.MQCI_NONE.toString());           	            	            	            				
					                oMessage.setIntProperty("JMS_IBM_Report_Pass_Msg_ID",0);
					                oMessage.setJMSDeliveryMode(0);     
				        			sender  = qs.createSender(mqOutputQueue);									
				    				sender.send(oMessage);
				    				
									String correlID = oMessage.getJMSMessageID();
									String selector = new StringBuffer().append("JMSCorrelationID = '")
			             		.append(correlID).append("'").toString();
									
				    						    				
				    				oMessage.reset();
					            	byte oMQBuffer[] = new byte[(int)oMessage.getBodyLength()];
					                oMessage.readBytes(oMQBuffer);
					                // mask the password in the dump
					                byte oBody[] = DocBasics.hideRegionInByteArray(oMQBuffer,92,100,(byte) 92);
				            	DocTracer.getInstance().traceBufferDump(this,1,"US",oBody,"MQ Write Message",null,null);
			            	
				DocTracer.getInstance().tracePerformance(this ,"Data sent for user       " + getSignonuid());
				DocTracer.getInstance().tracePerformance(this ,"Start receiving data for " + getSignonuid());
			        				 
				    		   // Same selector and timeout as the single request; one missing
				    		   // reply stops all remaining rounds with DocASFTimeOutException.
				    		   receiver  = qs.createReceiver((MQQueue)mInputQueue, selector);
				        	Message receivedMsg = receiver.receive(mMQWaitIMSInt);
								
								if ( receivedMsg == null) {
											DocTracer.getInstance().traceError(this,"TimeOut !! Nothing received from Host !!");
											throw new DocASFTimeOutException();								
								} else {
			    	        		iMessage= (JMSBytesMessage) receivedMsg;	
			    	        			iMessage.reset();
			    	        		DocTracer.getInstance().tracePerformance(this ,"Data received for        " + getSignonuid());
			
			    	            		mCICSHeader.traceCICSData(iMessage);
			    	                    iMessage.reset();
			    	                    
			    	                    String comareaData = mCICSHeader.decodeCICSHeaderChar(iMessage);
							
					        			if ((comareaData.length() > MIN_MSG_LEN) && (comareaData.startsWith("FSN"))) {						
											mComarea.decodeCICSComArea(comareaData);											
											
											DocTracer.getInstance().traceUser(this,"Received Data after Item " + nextItem + " :" + comareaData);

					        			} else {
											setHostMessage(comareaData);
											throw new DocASFInvalidSIBException(comareaData);
										}
								
											// increase value of item number
											nextItem = nextItem +1;		            		
							        		// decrease remaining overall length						        		
							        		remainLen = remainLen - MAX_CICS_LEN;

							    	        // if there is still data to be processed
							    	        if (xcounter < roundStart - 1) {
							    	         	// Between rounds, clearBody returns the request to
							    	         	// an empty write-only body, so the next header
							    	         	// starts at offset 0, and the cleared properties are
							    	         	// set again below. After the last round nothing is
							    	         	// cleared, so the reply stays readable for the code
							    	         	// after the loop.
							    	         	oMessage.clearBody();				        	
							    	        	oMessage.clearProperties();
							    	        	iMessage.clearBody();				        	
							    	        	iMessage.clearProperties();
							    	        	
							        			// reset important values
									                
									                oMessage.setJMSCorrelationID(new String(MQC.MQCI_NEW_SESSION));
									                oMessage.setJMSMessageID(MQC.MQCI_NONE.toString());
									            	oMessage.setIntProperty("JMS_IBM_MsgType",MQC.MQMT_REQUEST);     
									            	oMessage.setStringProperty("JMS_IBM_Format",MSG_FORMAT);
									            	oMessage.setStringProperty("JMS_IBM_Character_Set","500");
									            	oMessage.setIntProperty("JMS_IBM_Report_Pass_Msg_ID",0);	 
									                oMessage.setJMSDeliveryMode(0);
									                iMessage.setJMSCorrelationID((MQC.MQCI_NONE.toString()));
									            	iMessage.setJMSMessageID(MQC.MQCI_NONE.toString());                	                
									
							    	        }	
										}
								}
							    
                 }
              
	             
	            // Data length reported by the last decoded reply comarea. It bounds the SIB2 slice
	            // and the binary preview read below.
	            idLen = setLengthInt(mComarea.getDataLen());

	            // The host's last-entry flag ends the loop; a reply with any other value leads to
	            // another request.
	            if ( mComarea.getLastEntry().equals("1")) {
	           			moreEntries = false ;}
	
	            if ( firstPass ) {
	                        // /////////////////////////////////////
	                        // extract the host data from the message
	                        // /////////////////////////////////////
	
	                        firstPass = false;
	
	                        iMessage.reset();
                    	
                    	 // The comarea minus its 128-character header holds the SIB2 block, the
                    	 // host parameters and the data.
                    	 sib2Buffer = mComarea.getCICSComArea();
                    	 sib2Buffer = sib2Buffer.substring(CA_HEADER_LENGTH); //Remove Header
                    	 
                    	 // Text shorter than the SIB2 structure's own length cannot be parsed, so
                    	 // it is reported as the host message and rejected.
                    	 if (sib2Buffer.length() < mReturnedSIB2.getSIBLen()) {
								setHostMessage(sib2Buffer);
								throw new DocASFInvalidSIBException(sib2Buffer);
                    	 }
                    	 // The first parse uses the host's data length, while setactualSIB2 keeps
                    	 // exactly the first 524 characters.
                    	 mReturnedSIB2.setInstance(sib2Buffer.substring(0,idLen));
                    	 setactualSIB2(sib2Buffer.substring(0,SIB2_LENGTH));

			    	        setPrinterDS(mReturnedSIB2.getPrinterDS());
	
	                        // /////////////////////////////////////
	                        // get num of hostParm and the hostparm data
	                        // /////////////////////////////////////
	
	                        DocHostParmObject hostParm = null;
	
	                        // hostParm properties
	                        setHostParmNum(mReturnedSIB2.getDataParmNumber());
	
	                        // Host parameter records sit right after the fixed SIB2. With 2
	                        // parameters, characters 524 to 524 + 2*PARM_LEN are cut out into
	                        // tString, and the SIB2 is re-parsed from the text before and after
	                        // them.
	                        if (getHostParmNum() > 0) {
	
	                            // get the length of the SIB2
	                            int iDataLen = SIB2_LENGTH;
	
	                            // determine the length of hostParmData
	                            int hostParmDataLen = getHostParmNum() * DocHostParmObject.PARM_LEN;
	
	                            // get the hostParms data
	                            String tString = sib2Buffer.substring(iDataLen, iDataLen
                                                                      + hostParmDataLen);
	
	                            // reset the sib2Buffer to remove the hostParmsData
	                            String tPreHostParms = sib2Buffer
	                                                .substring(0, iDataLen);
	                            String tPostHostParms = sib2Buffer
	                                                .substring(iDataLen + hostParmDataLen);
	
	                            // setup sib2Buffer with the new data
	                            sib2Buffer = tPreHostParms + tPostHostParms;
	
	                            // new sib2 instance
	                            mReturnedSIB2.setInstance(sib2Buffer);
	
	                            // find the begining of the first hostParm object
	                            int tStart = 0;
	                            // tStart and tEnd frame one record, and both advance by the length
	                            // each record reports, so the window stays PARM_LEN characters
	                            // wide.
	                            int tEnd = DocHostParmObject.PARM_LEN;
	
	                            for (int p = 0; p < getHostParmNum(); p++) {
	                                hostParm = new DocHostParmObject(
	                                            tString.substring(tStart, tEnd));
	
	                                // store the parameter
	                                setHostParameter(hostParm.getParmName(),
	                                            hostParm);
	
	                                // set tStart to the end of hostParm
	                                tStart = tStart + hostParm.getParmLen();
	
	                                // move tEnd forward by the length of this parameter
	                                tEnd = tEnd + hostParm.getParmLen();
	                            }
	
	                            // The key includes the trailing blank and must match the stored
	                            // parameter name exactly; if found, its value is passed to
	                            // setHostBS.
	                            hostParm = getHostParameter("DXBBTTSET ");
	
	                            if (hostParm != null) {
	                                setHostBS(hostParm.getParmValue());
	                            }
	                        }

                        DocTracer.getInstance().traceUser(this ,"Host Data Type : "
                                    + getPrinterDS());

                        // The printer data set returned by the host decides preview and file
                        // output, replacing the value chosen from the request number.
                        previewRequest = checkPreview(getPrinterDS()) ;
			        	writeToFile = checkWritetoFile(getPrinterDS()) ;
                       
		
				// check if preview request returns encapsulated data
				if(previewRequest) {
					iMessage.reset();
					DocTracer.getInstance().traceUser(this , "idlen  : " + idLen);
					DocTracer.getInstance().traceUser(this , "dataPos: " + dataPos);
					// In preview mode the reply body is reread as binary. decodeCICSHeaderBin
					// writes idLen bytes into previewStream, and its return value replaces
					// sib2Buffer. dataPos is moved by idLen minus the SIB2 length: idLen 1000
					// gives 476.
					sib2Buffer = mCICSHeader.decodeCICSHeaderBin(iMessage,true,idLen,previewStream);
					dataPos = (dataPos + idLen) - SIB2_LENGTH;
				}	
				

			        	
             // The return code and message come from the re-parsed SIB2; a blank message text is
             // stored as null.
             setHostRCode(mReturnedSIB2.getMessageCode());
                       
                        if (mReturnedSIB2.getMessageText().trim().length() == 0) {
                            setHostMessage(null);
                        } else {
                                    setHostMessage(mReturnedSIB2
                                    .getMessageText());
                        }
    	
	                        // go check SIB2 and handle the return code
	                        if (setLengthInt(getHostRCode()) > 8) {
	                            // Codes above 8 stop the call with DocASFBadHostRCException
	                            // carrying the code and text; 8 and below continue, keeping the
	                            // host message.
	                            DocTracer.getInstance().traceUser(this ,"Host RC: " + getHostRCode());
	                            throw new DocASFBadHostRCException("RC = "
	                                        + getHostRCode() + " "
	                                        + mReturnedSIB2.getMessageText());
	                        }
	
	                        setLanguage(mReturnedSIB2.getLanguage());  

						// Only a buffer longer than the fixed SIB2 carries XML data; that data is
						// inserted at dataPos, and dataPos moves past it.
						if(sib2Buffer.length() > SIB2_LENGTH) {			
							stringBuffer = mReturnedSIB2.getXMLData();
							dataBuffer.insert(dataPos,stringBuffer);
							dataPos = dataPos + stringBuffer.length();
							DocTracer.getInstance().traceUser(this , "Varpart Length: " + mReturnedSIB2.getDataLength());
							DocTracer.getInstance().traceUser(this , "DataPos       : " + dataPos);
							DocTracer.getInstance().traceUser(this , "Varpart Data  : " + mReturnedSIB2.getXMLData());
						}
	                        
	                        // set sdata
	                        setSPAData(new StringBuffer().append(mReturnedSIB2.getSPAPRJID()).append(
	                        		mReturnedSIB2.getSPAEnvName()).append(mReturnedSIB2.getSPANOTerm()).append(
                                        mReturnedSIB2.getSPATaskNumber()).append(
                                        mReturnedSIB2.getSPAReserved()).append(
                                        mReturnedSIB2.getSPALevelNumber()).toString());
	
	                        // The remaining SIB2 fields are copied into the inherited proxy state,
	                        // where callers read them after this method returns.
	                        setLeaveLCF(mReturnedSIB2.getLeaveLCF());
	                        setAdminComp(mReturnedSIB2.getAdminComp());
	                        setRecordID(mReturnedSIB2.getRecordID2());
	                        setRequestCont(mReturnedSIB2.getRequestCont());
	                        setLRRUpdate(mReturnedSIB2.getLRRUpdate());
	                        setPrinterDS(mReturnedSIB2.getPrinterDS());
	                        setATDProc(mReturnedSIB2.getATDProc());
	                        setOffsetCorrupted(mReturnedSIB2.getOffsetCorrupted());
	                        setHostUserComa(mReturnedSIB2.getUComa());
	                        setRetLRRId(mReturnedSIB2.getKEY1());
	                        setRetDBType(mReturnedSIB2.getKEY1prefix());                          
	                        
	                        // With browser sign-on, the host supplies the user ID and password,
	                        // which are stored as the sign-on values.
	                        if(getBrowserSignon() == 1) {	                        	
	                        	setSignonuid(mReturnedSIB2.getUserName());
	                        	setSignonpw(mReturnedSIB2.getPassword());
	                        }
	

            	 } else { // not firstPass 
 
            		 // Later replies are not parsed as SIB2. Preview data is appended to
            		 // previewStream; otherwise the comarea text after its header is inserted at
            		 // dataPos.
            		 iMessage.reset();
            		 if(previewRequest) {
            			iMessage.reset();
      					DocTracer.getInstance().traceUser(this , "idlen  : " + idLen);
      					DocTracer.getInstance().traceUser(this , "dataPos: " + dataPos);
      					stringBuffer = mCICSHeader.decodeCICSHeaderBin(iMessage,firstPass,idLen,previewStream);	
      					// Here the full idLen is added, unlike the first pass, which subtracts
      					// SIB2_LENGTH.
      					dataPos = dataPos + idLen;
      				   } else {   
	           			stringBuffer = mComarea.getCICSComArea();
	           			stringBuffer = stringBuffer.substring(CA_HEADER_LENGTH); //Remove Header
	           			dataBuffer.insert(dataPos,stringBuffer);
	           			dataPos = dataPos + stringBuffer.length(); 
	           			DocTracer.getInstance().traceUser(this , "Varpart Length: " + stringBuffer.length());
						DocTracer.getInstance().traceUser(this , "DataPos       : " + dataPos);
						DocTracer.getInstance().traceUser(this , "Varpart Data  : " + stringBuffer);
      				   }
	                } // end if (firstPass) else ....

	                // Prepares both messages for the next pass; clearing the body lets the next
	                // header write start from an empty write-only body.
	                if ( moreEntries ) {
	                	mComarea.clearVarPart();
	                	oMessage.clearBody();				        	
	                	oMessage.clearProperties();
	                	iMessage.clearBody();				        	
	                	iMessage.clearProperties();
	                	oMessage.setStringProperty("JMSCorrelationID",MQC.MQCI_NEW_SESSION.toString());
						oMessage.setStringProperty("JMSMessageID",MQC.MQCI_NONE.toString());
						oMessage.setIntProperty("JMSDeliveryMode",0);
						oMessage.setIntProperty("JMS_IBM_MsgType",MQC.MQMT_REQUEST);        	
						oMessage.setStringProperty("JMS_IBM_Format",MSG_FORMAT);
						oMessage.setStringProperty("JMS_IBM_Character_Set","500");
						iMessage.setStringProperty("JMSCorrelationID",MQC.MQCI_NONE.toString());
						iMessage.setStringProperty("JMSMessageID",MQC.MQCI_NONE.toString());
					}
			    }   
              
				// Output happens once the loop has ended: previewStream goes to
				// handlePreviewStream and dataBuffer to writeToFile, both under the preview file
				// name.
				if (previewRequest) {
						handlePreviewStream(getPreviewFileName(),previewStream,previewRequest,"IBM037");
				} 
				
				if (writeToFile) {
					writeToFile(getPreviewFileName(),dataBuffer);
				}     		
             
        }

        catch (JMSException e) {
            // The linked exception carries the MQ-level cause of a JMS failure, so it is added
            // both to the trace and to the wrapping exception.
            Exception linkedException = e.getLinkedException();
            String exception = null;
            if (linkedException != null) {
               exception = linkedException.toString();
            }
            DocTracer.getInstance().traceError(this ,
                    "Exception was " + e.toString() + " Linked Exception was: "
                            + exception);

			throw new DocASFNoConnectionException("Exception was "
		                    + e.toString() + " Linked Exception was: "
		                    + exception);	

        }
        catch (IOException ioe) {
            // An UnsupportedEncodingException from getBytes(HOST_CP) is an IOException and ends up
            // here too.
            DocTracer.getInstance().traceError(this,ioe.getMessage() + " " + ioe.toString());

			throw new DocASFNoConnectionException();
       
        } finally {
  	       // Runs on success and on each exception, including a timeout or a bad return code.
  	       closeCICSMQ(receiver, sender, qs , qc);
       }	
        
    	// Preview keeps the text only for printer data set 0, postXML puts the 524-character SIB2
    	// before the data, and file output returns null because the data went to the file.
    	// Otherwise the collected text is returned.
    	if (previewRequest) {
    		if ( getPrinterDS() == 0 ) {
    			setReturnData(dataBuffer.toString());
    		} else {
    			setReturnData(null);
    		}
		} else {
			if (postXML) {
				setReturnData(new StringBuffer().append(sib2Buffer.substring(0,SIB2_LENGTH)).append((dataBuffer.toString())).toString());
			} else {
    			if (writeToFile) {
    				setReturnData(null);
    			} else {
    				setReturnData(dataBuffer.toString());
    			}
			}
		}
        
    	// postXML traces the combined result once; otherwise the SIB2 and, if present, the data
    	// are traced separately.
    	if (postXML)  {
    		traceHostData(getReturnData(),"Host Data",true);
    	} else { 
    		traceHostData(sib2Buffer.substring(0,SIB2_LENGTH),"SIB2",true);
    		if ( getReturnData() != null) {
    		traceHostData(getReturnData(),"Host Data",false);}
    	}

    }



        
 	/**
 	 * set the name of the CICS Program to be called,
 	 * truncated or blank-padded to 8 characters
 	 * 
 	 * @param pName - A string which contains the Program name
 	 */
  	public void setCICSProgramName(String pName) {
 	
	 	// "ABC" is padded with five blanks to 8 characters, and "LONGPROGNAME" is cut to
	 	// "LONGPROG"; a null name throws NullPointerException at the length check.
	 	mCICSProgramName = pName;
	 	
	 	
	 	if (mCICSProgramName.length() > 8) {
	 		
	 		mCICSProgramName = mCICSProgramName.substring(0,8);
	 	}
	 	
	 	else {
	 		while (mCICSProgramName.length() < 8){

	 			mCICSProgramName = mCICSProgramName.concat(" ");
	 		}
	 	}
	 }
	
          /**
           * Closes the receiver, sender, session and connection in that order, skipping nulls left
           * by an early failure. A JMSException stops the remaining closes and is rethrown as
           * DocASFNoConnectionException.
           */
          private void closeCICSMQ(QueueReceiver receiver, QueueSender sender, QueueSession qs, QueueConnection qc)
                               throws DocASFNoConnectionException  {
             try {
               if (receiver != null) {
               	 receiver.close();
                 DocTracer.getInstance().traceUser(this ,"MQ Receiver closed !");
               }	
               if (sender != null) {                                          
             	  sender.close();
             	  DocTracer.getInstance().traceUser(this ,"MQ Sender closed !");
               }
               if (qs != null) {              	                 
             	  qs.close();
             	  DocTracer.getInstance().traceUser(this ,"MQ Session closed !");
               }
               if (qc != null) {
               	qc.close();
                DocTracer.getInstance().traceUser(this ,"MQ Connection closed !");
               }   
             } catch (JMSException e) {

               Exception linkedException = e.getLinkedException();
               String exception = null;
               if (linkedException != null) {
                  exception = linkedException.toString();
               }
               DocTracer.getInstance().traceError(this ,
                       "Exception was " + e.toString() + " Linked Exception was: "
                               + exception);
               throw new DocASFNoConnectionException("Exception was "
                           + e.toString() + " Linked Exception was: "
                           + exception);
                             
            }
          	
        }
	 
}
