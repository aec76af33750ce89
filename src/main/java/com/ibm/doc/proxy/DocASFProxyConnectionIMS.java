/*
 * Sends a request to IMS through the IMS connector and unpacks the answer into the inherited proxy
 * data. ASFSendReceive holds a class-wide lock because the runtime context, logon info, RAS
 * service and connection manager are static. Under the lock it calls initIMS, splits the host data
 * into segments of at most 32400 data bytes, each with an LL/ZZ/transaction-code header, executes
 * the command and walks the LL-prefixed answer records. The first record carries the SIB2, which
 * is decoded into return code, message, SPA data and flags. Later records are appended to the
 * return data, or for preview requests collected into a byte stream that is handed to
 * handlePreviewStream. A finally block then runs endConversation for conversational request 40,
 * followed by closeIMS, which commits and closes the context so the next initIMS builds a new one.
 */
package com.ibm.doc.proxy;

import com.ibm.connector.CommunicationException;
import com.ibm.connector.connectionmanager.ConnectionManager;
import com.ibm.connector.imstoc.DFSMsg;
import com.ibm.connector.imstoc.IMSConnectionSpec;
import com.ibm.connector.imstoc.IMSInteractionSpec;
import com.ibm.connector.imstoc.IMSTOCResourceException;
import com.ibm.connector.infrastructure.DefaultLogonInfo;
import com.ibm.connector.infrastructure.RuntimeContext;
import com.ibm.connector.infrastructure.java.JavaCoordinator;
import com.ibm.connector.infrastructure.java.JavaRASService;
import com.ibm.connector.infrastructure.java.JavaRuntimeContext;
import com.ibm.doc.util.DocBufferDump;
import com.ibm.doc.util.DocConfigObject;
import com.ibm.doc.util.DocPrintPreviewTransform;
import com.ibm.doc.util.DocTracer;
import com.ibm.ivj.eab.command.InvalidOutputStateException;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 *  Special communication proxy for IMS version (using IMS-Connector).
 */
public final class DocASFProxyConnectionIMS extends DocASFProxyData
                                      implements DocASFProxyConnection

{
  private int mOS; 
  private String mIMSName;
  private int mIMSPortNumber;
  private String mIMSDataStoreName;
  private boolean mReConnect=false;
  /**
   * Reused by every call on this instance: it is reset before each send, then filled by decoding
   * the first answer record.
   */
  private DocASFSIB2 mReturnedSIB2 = null;
  /**
   * These four are shared by every instance and are created by the first constructor. initIMS
   * recreates the context, logon and RAS service after closeIMS has closed the context, and
   * overwrites the shared logon user and password on every call.
   */
  private static JavaRuntimeContext mRuntimeContext = null;
  private static DefaultLogonInfo mDefaultLogon = null;
  private static JavaRASService mRASService = null;
  private static ConnectionManager mConnMgr = null;
  /**
   * This connection spec and the interaction spec below belong to this instance. ASFSendReceive
   * sets host, port, data store and LTERM on them before each call, and endConversation reuses the
   * same pair.
   */
  private IMSConnectionSpec mConnSpec = null; 
  private IMSInteractionSpec mIntSpec = null; 
  private DocASFIMSCommand mCommand = null;  
  private DocASFIMSEndConvCommand mEndCommand = null;  
  /**
   * Used only to recognise, and read the text of, an answer that is a DFS message rather than an
   * LL-prefixed record stream.
   */
  private DFSMsg mDFSMsg = null;


  /**
   * Size of the scratch arrays that receive the copied transaction code, so getTranCodeLen()+1
   * must not exceed 10 or System.arraycopy throws.
   */
  private static final int LEN_TRANCODE  = 10;
  /**
   * 0x20c is 524. The SIB2 fills the first 524 characters of the first answer record's data part,
   * and sibLength counts it together with the data behind it.
   */
  private static final int SIB2_LENGTH   = 0x20c;
  /**
   * Largest number of host data bytes in one input segment. For example, 70000 bytes give
   * (69999/32400)+1 = 3 segments of 32400, 32400 and 3200 bytes.
   */
  private static final int MAX_IMS_LEN   = 32400;
  /**
   * Header size of every record: a 2-byte LL, a 2-byte ZZ and the 10-byte transaction code, so
   * each record is its data length plus 14.
   */
  private static final int LL_ZZ_TRANS = 14;

  /**
   * Stores host name, data store and port for later calls and applies p_Timeout to this instance's
   * connection spec; no connection is opened here.
   */
  public DocASFProxyConnectionIMS ( String p_IMSName,
                                    String p_DataStore,
                                    int p_PortNumber,  
                                    long p_Timeout)

  {
    mIMSName = p_IMSName;
    mIMSDataStoreName = p_DataStore;
    mIMSPortNumber = p_PortNumber;
    
    // Only a construction that finds no shared context creates it, and at that point also creates
    // the connection manager. Later instances reuse both, while the timeout is still applied per
    // instance.
    if (mRuntimeContext == null) 
    {
      mRuntimeContext = new JavaRuntimeContext();
      mDefaultLogon = (DefaultLogonInfo)mRuntimeContext.getLogonInfo();
      mRASService = (JavaRASService)mRuntimeContext.getRASService();
      mConnMgr = new ConnectionManager();
      DocTracer.getInstance().traceUser(this,"Runtime Context and Connection Manager created !");
    }

    mConnSpec = new IMSConnectionSpec();
    mConnSpec.setConnectionTimeout (p_Timeout);

    mIntSpec = new IMSInteractionSpec();
    mCommand = new DocASFIMSCommand();
    mEndCommand = new DocASFIMSEndConvCommand();
    mDFSMsg = new DFSMsg();
    mReturnedSIB2 = new DocASFSIB2();
    mReturnedSIB2.createDocASFSIB2();
    DocTracer.getInstance().traceUser(this,"Connection Timeout: "+mConnSpec.getConnectionTimeout());

  }
  
  
  /**
   * ASF Send/Receive method. 
   * 
   * @param p_ASF DocASFData
   * @throws DocASFNoConnectionException
   * @throws DocASFInvalidSIBException
   * @throws DocASFBadHostRCException
   * @throws DocASFTimeOutException
   */
  public void ASFSendReceive ( DocASFData p_ASF) 
                              throws DocASFNoConnectionException,
                                     DocASFInvalidSIBException,
                                     DocASFBadHostRCException,
                                     DocASFTimeOutException
  {
    DocASFIMSInMsg inMsg = null;
    String sibString = null;
    int sibLength = 0;
    boolean firstRecord=true;
    byte[] tranCode = new byte[LEN_TRANCODE];
    
    // Preview Handling Variables
    boolean previewRequest = false;
    String previewData=null;
    int prevRemaining = 0;
	
    byte[] outputBytes = null;
    // Collects the preview bytes from all answer records, so that handlePreviewStream receives the
    // complete stream at once.
    ByteArrayOutputStream fileStream = new ByteArrayOutputStream();

    // Requests whose answer carries a preview data stream behind the SIB2
    if ((getRequest() == 23) ||
        (getRequest() == 24) ||
        (getRequest() == 35) ||
        (getRequest() == 37))
    {
      previewRequest = true;
    }

    // Locks on the class rather than the instance because initIMS and closeIMS change the static
    // context and logon. Without the lock, one call could close a context another call is using.
    synchronized (DocASFProxyConnectionIMS.class)
    {
    initIMS();
    mConnSpec.setHostName(mIMSName);
    mConnSpec.setPortNumber(mIMSPortNumber);   
    mIntSpec.setDataStoreName(mIMSDataStoreName); 
    // The LTERM name is the first eight characters of the terminal ID, so the ID needs at least
    // eight characters or substring throws.
    mIntSpec.setLtermName(getTerminalID().substring(0,8));   
    DocTracer.getInstance().traceUser(this,"LTermName: "+mIntSpec.getLtermName());

    mCommand.setCeConnectionSpec(mConnSpec);     
    mCommand.setCeInteractionSpec(mIntSpec);     
  
    // Get Host Data from the ASF
    String hostData = p_ASF.getDocASFHostData();
    int hostDataLen = p_ASF.getDocASFHostDataLen();

    // Clear the SIB2 values
    mReturnedSIB2.resetDocASFSIB2();

    inMsg = new DocASFIMSInMsg();    
   
    try
    {
      // Each segment header carries the code from getTranCode, and ZZ stays zero throughout.
      inMsg.setIN__TRANS(getTranCode());	  
      inMsg.setIN__ZZ((short)0);
       
      // number of segments with at most MAX_IMS_LEN data bytes each
      int len = ((hostDataLen - 1) / MAX_IMS_LEN) + 1;
      byte inMsgBytes[];
       
      int totalLen;
      // Sizes the send buffer. Non-conversational requests need the data plus 14 bytes per
      // segment, and conversational ones add getTranCodeLen()+1 bytes once. For example, 1000
      // bytes non-conversational give LL 1014 and a 1014-byte buffer. Empty data still makes one
      // segment, because -1/32400 truncates to 0.
      if (len == 1)
      {
        if (isConversational())
        {
          inMsg.setIN__LL((short)(hostDataLen + LL_ZZ_TRANS + getTranCodeLen() + 1));
          totalLen = hostDataLen + LL_ZZ_TRANS + getTranCodeLen() + 1; 
          inMsgBytes = new byte[totalLen];
        }  
        else
        {  
          inMsg.setIN__LL((short)(hostDataLen + LL_ZZ_TRANS));
          totalLen = hostDataLen + LL_ZZ_TRANS; 
          inMsgBytes = new byte[totalLen];
        }
      }  
      else
      {
        if (isConversational())
        {  
          inMsg.setIN__LL((short)(MAX_IMS_LEN + LL_ZZ_TRANS + getTranCodeLen() + 1));
          inMsgBytes = new byte[hostDataLen+(LL_ZZ_TRANS*len)+getTranCodeLen()+1];
          totalLen = inMsgBytes.length;     
        }
        else
        {
          inMsg.setIN__LL((short)(MAX_IMS_LEN + LL_ZZ_TRANS));
          inMsgBytes = new byte[hostDataLen+(LL_ZZ_TRANS*len)];
          totalLen = inMsgBytes.length;     
        }       
      }

      DocTracer.getInstance().traceUser(this,"buffLen : "+totalLen);
      // create a byte array from the input data string
      int remainingLen=hostDataLen;
      int moveLen=0;
      int destOffset=0;
      for (int k=0; k < len; k++)  
      {
        // The test is strictly less, so data that is an exact multiple of 32400 takes the
        // full-segment branch on its last pass as well and leaves remainingLen at 0.
        if (remainingLen < MAX_IMS_LEN)
        {  
          inMsg.setIN__VARPART(hostData.substring(k*MAX_IMS_LEN,(k*MAX_IMS_LEN)+remainingLen),remainingLen);  
          moveLen = remainingLen + LL_ZZ_TRANS;
          // Only the first segment's LL includes the extra transaction code bytes, matching the
          // single place where they are inserted below.
          if (isConversational() && k==0)
          { 
            inMsg.setIN__LL((short)(moveLen + getTranCodeLen() + 1)); 
          } 
          else
            inMsg.setIN__LL((short)moveLen); 
          remainingLen=0;  
        }  
        else
        {
          inMsg.setIN__VARPART(hostData.substring(k*MAX_IMS_LEN,(k+1)*MAX_IMS_LEN));    
          remainingLen = remainingLen - MAX_IMS_LEN;
          moveLen = MAX_IMS_LEN + LL_ZZ_TRANS;
          if (isConversational() && k==0)
          { 
            inMsg.setIN__LL((short)(moveLen + getTranCodeLen() + 1)); 
          }   
          else	    
            inMsg.setIN__LL((short)moveLen);  
        }
        DocTracer.getInstance().traceUser(this,"LL : "+inMsg.getIN__LL());

        byte[] inRecord = null;
        int srcOffset =0;
        //retrieve request data
        inRecord = inMsg.getBytes();
         
        int totalLenCopy = inRecord.length;
        DocTracer.getInstance().traceUser(this,"totalLen : "+totalLenCopy);
        // destOffset is 0 only on the first pass. There, the getTranCodeLen()+1 bytes at offset 4
        // are inserted after the LLZZ, and then the whole record from offset 4 follows, so those
        // bytes appear twice in the buffer.
        if (isConversational() & destOffset == 0)
        { 
          // LLZZ, followed by the transaction code, followed by the record behind the LLZZ
          destOffset = getTranCodeLen() + 1;

          System.arraycopy(inRecord,4,tranCode, 0, getTranCodeLen()+1);
          System.arraycopy(inRecord,srcOffset,inMsgBytes, 0, 4);
          System.arraycopy(tranCode,0,inMsgBytes,4,getTranCodeLen() + 1);
          System.arraycopy(inRecord,4,inMsgBytes,destOffset+4, moveLen - 4); 
        }
        else    
          System.arraycopy(inRecord,srcOffset,inMsgBytes,destOffset, moveLen);
           
        // In the conversational case destOffset already includes the inserted bytes, so each later
        // record follows the first one directly.
        destOffset=destOffset + moveLen; 
        DocTracer.getInstance().traceUser(this,"Moved length : "+moveLen); 
      }
              
      // Set the command bytes
      mCommand.setBytes1(inMsgBytes); 
      DocTracer.getInstance().traceUser(this,"Complete Input Length : "+inMsgBytes.length);
      new DocBufferDump(this, inMsgBytes,"Data sent").dumpBuffer(1, 2);
      DocTracer.getInstance().tracePerformance(this,"Data sent     ...");

      // Disconnect the command after execution    
      mCommand.setDisconnectCommunication (true) ;
      setBusy (true);

      // Execute the command
      mCommand.execute();  
      setBusy (false);
      DocTracer.getInstance().tracePerformance(this,"Data received ...");

      outputBytes = mCommand.getBytes();   

      // An answer recognised as a DFS message is reported as an invalid SIB carrying the DFS text,
      // before any record is parsed.
      if (mDFSMsg.checkBytes(outputBytes))
      {
        mDFSMsg.setBytes(outputBytes);
        DocTracer.getInstance().traceBufferDump(this,1,"ER",outputBytes,"Invalid SIB");                 
        throw new DocASFInvalidSIBException(mDFSMsg.getDFSMessage());
      } 
     
      DocTracer.getInstance().traceUser(this,"Complete Output Length : "+outputBytes.length);
      int srcOffset1 = 0;
      int destOffset1 = 0;
      int totalLen1=outputBytes.length;
      int remainingLen1 = totalLen1;
      Vector outMsgArr = new Vector();
     
      // split the answer into its LL prefixed records
      while (remainingLen1 > 0 )    
      {
        ByteArrayInputStream outstream = null;
        DataInputStream dataStream = null;

        // The stream starts at the current record. The length argument overshoots, but
        // ByteArrayInputStream limits it to the array end, and only the 2-byte LL is read from it.
        outstream = new ByteArrayInputStream(outputBytes,srcOffset1,totalLen1);
        dataStream = new DataInputStream(outstream);

        // readShort is signed, so an LL above 32767 reads as negative and fails the check. An LL
        // below the 14-byte header or beyond the remaining bytes raises an IOException, which is
        // reported as DOC1180E.
        int recordLen = dataStream.readShort();
        if (recordLen < LL_ZZ_TRANS || recordLen > remainingLen1)
        {
          DocTracer.getInstance().traceBufferDump(this,1,"ER",outputBytes,"Invalid record length");
          throw new IOException("Invalid record length " + recordLen + " at offset " + srcOffset1);
        }
        byte[] inRecord1 = new byte[recordLen];
        System.arraycopy(outputBytes,srcOffset1,inRecord1,destOffset1,recordLen);

        DocASFIMSOutMsg outMsg = new DocASFIMSOutMsg();
        outMsg.setBytes(inRecord1);

        outMsgArr.addElement(outMsg); 
        // For preview requests the first record's data is cut to the 524 SIB2 characters, because
        // the bytes behind it are preview data copied separately below. As a result, their return
        // data stays null here.
        if (previewRequest == true && firstRecord==true)
        {
          previewData = (outMsg.getOUT__VARPART(recordLen-LL_ZZ_TRANS));
          if (previewData.length() > SIB2_LENGTH)
            previewData = previewData.substring(0,SIB2_LENGTH);
        }
        else
        {
          previewData = (outMsg.getOUT__VARPART(recordLen-LL_ZZ_TRANS));
        }
	   
        // A first record too short to hold a SIB2 is treated as a plain host message and reported
        // as an invalid SIB.
        if (previewData.length() < mReturnedSIB2.getSIB2Length() && firstRecord== true)
        {
          DocTracer.getInstance().traceBufferDump(this,1,"ER",outputBytes,"Invalid SIB");                 
          setHostMessage(previewData);
          throw new DocASFInvalidSIBException(previewData);
        }

        if (firstRecord==true)
        { 
          // SIB Data
          firstRecord = false;
          // sibString keeps the first record's data part for the SIB2 trace and the request-40
          // prefix used after the loop.
          sibString = previewData;
          mReturnedSIB2.decodeDOCASFSIB2(previewData);
          sibLength = setLengthInt(mReturnedSIB2.mSIB2DataLength.toString());
          setHostRCode(mReturnedSIB2.mSIB2MessageCode.toString());
          // A message text of exactly one blank means there is no host message.
          if (" ".equals(mReturnedSIB2.mSIB2MessageText.substring(0)))
          {
            setHostMessage(null);
          }
          else  
            setHostMessage(mReturnedSIB2.mSIB2MessageText.toString());
          DocTracer.getInstance().traceUser(this,"Total Length from SIB: "+sibLength);

          // Check RC from SIB
          if (setLengthInt(getHostRCode()) > 8)
          {
            DocTracer.getInstance().traceUser(this,"Host RC: "+getHostRCode());
            throw new DocASFBadHostRCException("RC = "+getHostRCode()+" "+mReturnedSIB2.mSIB2MessageText.toString());
          }
          setLanguage(mReturnedSIB2.mSIB2LangID.toString());	  

          // The SIB2 holder supplies return data only when the first record is longer than the
          // SIB2; otherwise return data starts as null.
          if (previewData.length() > SIB2_LENGTH)
          {
            setReturnData(mReturnedSIB2.mSIB2Data.toString());	  
          }
          else
          {
            setReturnData(null);
          }

          // SPA Data
          setSPAData(mReturnedSIB2.mSIB2SPAPRJID.toString() +
              mReturnedSIB2.mSIB2SPAEnvName.toString() +
              mReturnedSIB2.mSIB2SPANOTerm.toString() +
              mReturnedSIB2.mSIB2SPATaskNumber.toString() +
              mReturnedSIB2.mSIB2SPAReserved.toString() +
              mReturnedSIB2.mSIB2SPALevelNumber.toString());
	
          // Record ID2
          setRecordID(mReturnedSIB2.mSIB2RecordID2.toString());	  
	
          // Leave/Lock/Copy flag
          setLeaveLCF(mReturnedSIB2.mSIB2LeaveLCF.toString());

          setAdminComp(mReturnedSIB2.mSIB2AdminComp.toString());
          setRequestCont(mReturnedSIB2.mSIB2RequestCont.toString());
          setLRRUpdate(mReturnedSIB2.mSIB2LRRUpdate.toString());
          setPrinterDS(mReturnedSIB2.mSIB2PrinterDS.toString());
          setATDProc(mReturnedSIB2.mSIB2ATDProc.toString());

          // Signon User/Password is returned by host
          if (getBrowserSignon() == 1)
          {
            setSignonuid(mReturnedSIB2.mSIB2UserName.toString());
            setSignonpw(mReturnedSIB2.mSIB2UserPassword.toString());
          }	

          // Preview Handling
          if (previewRequest == true)
          {
            // The preview part of the first record is whatever follows the 14-byte header and the
            // 524-byte SIB2, and prevRemaining is what sibLength still expects. For example,
            // sibLength 2000 and recordLen 1038 give preLen 500 and prevRemaining 976. If the
            // record holds more than sibLength, preLen is cut to sibLength-524 and nothing
            // remains.
            int preLen = recordLen - SIB2_LENGTH - LL_ZZ_TRANS;
            prevRemaining = sibLength - preLen - SIB2_LENGTH;
            if (preLen + SIB2_LENGTH > sibLength)
            {
              preLen = sibLength-SIB2_LENGTH;
              prevRemaining=0;
            }

            byte[] previewData1 = new byte[preLen];
            System.arraycopy(outputBytes,srcOffset1+SIB2_LENGTH+LL_ZZ_TRANS,previewData1,0,preLen);
            fileStream.write(previewData1,0,preLen);
            DocTracer.getInstance().traceUser(this,"Preview Data lenght          : "+preLen);
            DocTracer.getInstance().traceUser(this,"Preview Remaining Data length: "+prevRemaining);
          }
        }
        else
        {
          // Preview Handling
          if (previewRequest == true)
          {
            // Later records add their data part, capped at prevRemaining so that nothing beyond
            // sibLength is written. Continuing the example, a 1000-byte record gives 986, which is
            // capped to 976 and leaves 0.
            int preLen = recordLen-LL_ZZ_TRANS;
            if (preLen >= prevRemaining)
            {
              preLen = prevRemaining;
            }

            byte[] previewData1 = new byte[preLen];
            System.arraycopy(outputBytes,srcOffset1+LL_ZZ_TRANS,previewData1,0,preLen);
            fileStream.write(previewData1,0,preLen);
            prevRemaining = prevRemaining - preLen;	
            DocTracer.getInstance().traceUser(this,"Preview Data lenght          : "+preLen);
            DocTracer.getInstance().traceUser(this,"Preview Remaining Data length: "+prevRemaining);
          }

          // Record data parts are concatenated in arrival order. Once return data is null it stays
          // null, so a first record with nothing behind the SIB2 stops accumulation.
          String returnData = getReturnData(); 
          if (returnData != null)    
          {
            setReturnData(returnData + previewData);
          }
          else
          {
            setReturnData(null);
          }
        }

        remainingLen1 = remainingLen1 - recordLen; 
        srcOffset1 = srcOffset1 + recordLen;

        DocTracer.getInstance().traceUser(this,"Total     Length: "+totalLen1);
        DocTracer.getInstance().traceUser(this,"Remaining Length: "+remainingLen1);
        DocTracer.getInstance().traceUser(this,"LL              : "+recordLen);
      }

      // Convert the data formatted by host printer driver, if needed
      if (previewRequest == true)
      {
        handlePreviewStream (getPreviewFileName(), fileStream);
      }

      // keep the SIB2 in front of the returned data
      if (getRequest() == 40)
      {
        // Request 40 gets the 524-character SIB2 prefixed here. The trimming after the lock
        // therefore cuts to sibLength rather than to sibLength-524.
        setReturnData(sibString.substring(0,SIB2_LENGTH) + getReturnData());
      }
    }
    catch (IMSTOCResourceException e) {
      DocTracer.getInstance().traceError(this,"Exception was "+e.getMessage());
      throw new DocASFNoConnectionException (e.getMessage());
    }
    catch (CommunicationException e) {
      DocTracer.getInstance().traceError(this,"Exception was "+e.getMessage());
      throw new DocASFNoConnectionException (e.getMessage());
    }
    catch (InvalidOutputStateException e)
    {
      // In this case the message comes from the command's output object, not from the exception.
      Object outObject;
      outObject = mCommand.getOutput();
      DocTracer.getInstance().traceError(this,"Exception was "+outObject.toString());
      throw new DocASFNoConnectionException (outObject.toString());
    }
    catch (IOException e)
    {
      DocTracer.getInstance().traceError(this,"Exception was "+e.getMessage());
      throw new DocASFNoConnectionException ("DOC1180E "+e.toString());
    } 
    finally
    {
      try
      {
      // End the conversation if Conversational
      if (isConversational() && (getRequest() == 40))
      {
        // The conversation end uses the same connection and interaction specs, so it must run
        // before closeIMS. If it throws, closeIMS still runs, and an exception from either
        // replaces any exception already in flight.
        endConversation();
      } 
      }
      finally
      {
      // Close the open connection
      closeIMS();                  
      }
    } 
    }
    //----- IMS work complete, evaluate received data

    if (getRequest() == 40)
    {
      // This step runs outside the lock and touches only instance state. For request 40 the SIB2
      // prefix is kept and the whole string is cut to sibLength, for example 2000 characters.
      setReturnData(getReturnData().substring(0,sibLength));
      traceHostData(getReturnData(),"Host Data",true);	                
    }
    else
    {
      // Other requests trace the SIB2 on its own and keep sibLength-524 characters of data. For an
      // XML preview the decoded string has one character per received byte, so 1476 preview bytes
      // match sibLength 2000.
      traceHostData (sibString.substring(0,SIB2_LENGTH),"SIB2",true);
      if  (getReturnData() != null)    
      {
        setReturnData(getReturnData().substring(0,sibLength-SIB2_LENGTH));
        traceHostData (getReturnData(),"Host Data",false);
      }
    }
  } // end ASFSendReceive   
  
  /**
   * Close and cleanup IMS environment 
   * 
   * @throws DocASFNoConnectionException
   */
  private void closeIMS()  throws DocASFNoConnectionException
  {
    String msg=null;
  
    try {
      // Commits the coordinator's work, detaches the context made current by initIMS, closes it
      // and clears the static field so the next initIMS creates a fresh one. The connection
      // manager is kept.
      JavaCoordinator javaCoord = (JavaCoordinator)mRuntimeContext.getCoordinator();
      javaCoord.commit();
      RuntimeContext.removeCurrent();
      mRuntimeContext.close();
      mRuntimeContext = null;
      DocTracer.getInstance().traceUser(this,"Runtime Context committed, removed and closed!");
    }
    catch (Exception e) {
      // Any failure becomes DocASFNoConnectionException, including a context that is already null,
      // and an exception without a message gets a fixed text.
      if (e.getMessage() == null) 
        msg = "IMS Connect not available !!";
      else   
        msg = e.getMessage();
      DocTracer.getInstance().traceError(this,"Exception was "+msg);
      throw new DocASFNoConnectionException (msg);
    }
  }

  /**
   * Special end processing for Conversational transactions. 
   * 
   * @throws DocASFNoConnectionException
   */
  private void endConversation() throws DocASFNoConnectionException
  {
    // Allocate Temp. variable
    byte [] tranCode = new byte [LEN_TRANCODE]; 
    // The end message uses a one-blank transaction code and a fixed total length of 16 bytes.
    String tranCode1=" ";
    int msgLen = 16;
    int preDataLen = 2;
  
    // Source & Target byte arrays
    byte[] recLLZZ =  new byte[msgLen];
    byte[] inMsgBytes = new byte[msgLen];

    // Create In Message and set the values
    DocASFIMSInMsg inMsg = new DocASFIMSInMsg();  
    // Reuses the specs prepared by ASFSendReceive, so it depends on running inside that call
    // before closeIMS.
    mEndCommand.setCeConnectionSpec(mConnSpec);      
    mEndCommand.setCeInteractionSpec(mIntSpec);     
        
    inMsg.setIN__TRANS(tranCode1);
    inMsg.setIN__LL((short)msgLen);
    inMsg.setIN__ZZ((short)0);
      
    // Builds the same layout as a conversational first record: LLZZ, then tranCode1.length()+1 = 2
    // bytes taken from offset 4, then 10 record bytes from offset 4, filling exactly 16 bytes.
    byte[] inRecord2 = inMsg.getBytes();
    System.arraycopy(inRecord2,4,tranCode, 0, tranCode1.length()+1); 
    System.arraycopy(inRecord2,0,inMsgBytes,0,4);
    System.arraycopy(tranCode,0,inMsgBytes,4,tranCode1.length()+1);
    System.arraycopy(inRecord2,4,inMsgBytes,preDataLen+4, msgLen-4-preDataLen);
     
    DocTracer.getInstance().traceBufferDump(this,1,"US",inMsgBytes,"Data sent for end conversation");
    mEndCommand.setBytes1(inMsgBytes); 

    // Execute EndCommand (end of conversational transaction)
    mEndCommand.setDisconnectCommunication (true);
    setBusy (true);
    mEndCommand.execute();              							
    setBusy (false);
    DocTracer.getInstance().traceUser(this,"Conversation ended ...");    
  }


  /**
   * Handles the preview data stream received from the host. XML data is returned
   * as return data, other data is transformed or written to the given file.
   *
   * @param p_FileName String. Filename used for storing the printstream    
   * @param p_OutputStream ByteArrayOutputStream
   * @throws IOException
   */ 
  public void handlePreviewStream ( String p_FileName, 
                                    ByteArrayOutputStream p_OutputStream) 
                                    throws IOException
  {
    DocTracer.getInstance().traceUser(this,"File Name: "+ p_FileName); 
    StringBuffer lFileName = new StringBuffer();

    DocPrintPreviewTransform printPreviewTransformObject = 
        DocConfigObject.getInstance().getPrintPreviewTransformObject();

    // XML data stream
    if (getPrinterDS() == 0)
    {
      String xmlData = new String(p_OutputStream.toByteArray(), "IBM037");
      setReturnData(xmlData);
      DocTracer.getInstance().traceUser(this,"Preview XML data: "+xmlData);
      return;
    }

    DocTracer.getInstance().traceBufferDump(this,1,"US", p_OutputStream.toByteArray(), "Preview Stream");
    if (printPreviewTransformObject != null)
    {
      // A transformer that reads a file gets the stream written to p_FileName plus ".tmp", and
      // that file is closed before transformData runs. Other transformers receive the bytes
      // directly, and p_FileName is passed in both cases.
      if (printPreviewTransformObject.useFileAsInput())
      {
        lFileName.append(p_FileName);
        lFileName.append(".");
        lFileName.append("tmp");
        String tmpFileName = lFileName.toString();

        lFileName.setLength(0);

        FilterOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(tmpFileName));
        try
        {
          bufferedOutputStream.write(p_OutputStream.toByteArray());
        }
        finally
        {
          // Closing in finally releases the temporary file even when the write fails.
          bufferedOutputStream.close();
        }
        printPreviewTransformObject.transformData(tmpFileName,p_FileName);
      }
      else
      {
        printPreviewTransformObject.transformData(p_OutputStream.toByteArray(),p_FileName);
      }
    }
    else
    {
      // Without a configured transformer the raw stream is written to p_FileName, replacing any
      // existing file of that name.
      BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(p_FileName));
      try
      {
        bufferedOutputStream.write(p_OutputStream.toByteArray());
        bufferedOutputStream.flush();
      }
      finally
      {
        bufferedOutputStream.close();
      }
    }
  }

  /**
   * IMS Initialization method. Creates a new Runtime Context if required and sets up
   * the logon info, tracing and connection manager.
   *   
   * @throws DocASFNoConnectionException
   */
  private void initIMS ( ) throws DocASFNoConnectionException      
  {
    // Recreates the context, logon and RAS service after closeIMS, but keeps the existing
    // connection manager.
    if (mRuntimeContext == null) 
    {
      mRuntimeContext = new JavaRuntimeContext();
      mDefaultLogon = (DefaultLogonInfo)mRuntimeContext.getLogonInfo();
      mRASService = (JavaRASService)mRuntimeContext.getRASService();
    }  

    // Setup the Logon info, Runtime Context and tracing  
    mDefaultLogon.setUser(getHostuid());
    mDefaultLogon.setPassword(getHostpw()); 
    mRASService.setTraceLevel (0) ;

    // Makes the context current and attaches the shared manager. closeIMS undoes the first step
    // with removeCurrent.
    RuntimeContext.setCurrent (mRuntimeContext);
    mRuntimeContext.setConnectionManager(mConnMgr);
    DocTracer.getInstance().traceUser(this,"Runtime Context and Connection Manager established !");
  }
  

  /**
   * Private IMS re-connect method. Closes existing Runtime Context and creates a new instance.   
   *
   * @throws DocASFNoConnectionException
   */  
  private void reconnectIMS ()
    throws DocASFNoConnectionException      
  {
    // Unlike initIMS, this replaces the connection manager too. The new context is neither made
    // current nor given the manager here; initIMS does both.
    closeIMS();

    mRuntimeContext = new JavaRuntimeContext();
    mDefaultLogon = (DefaultLogonInfo)mRuntimeContext.getLogonInfo();
    mRASService = (JavaRASService)mRuntimeContext.getRASService();
    mConnMgr = new ConnectionManager();
    DocTracer.getInstance().traceUser(this,"Runtime Context and Connection Manager created !");
  }
        
}
