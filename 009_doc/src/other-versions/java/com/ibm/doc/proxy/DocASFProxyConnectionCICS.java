/*
 * Sends a host request as one or more ECI program calls through the CICS Transaction Gateway and
 * stores the decoded answer in the inherited request and response fields. The constructor records
 * the gateway URL, server and program. It creates the class-wide JavaGateway if none exists yet
 * and builds a reusable COMMAREA and SIB2 holder. ASFSendReceive encodes the request in EBCDIC
 * code page 037, splits it into items of at most 32400 characters, and opens the gateway around
 * each flow with initCICS and closeCICS. It then decodes the first reply's SIB2 and adds each
 * later reply to the result as continuation text or preview bytes.
 */
package com.ibm.doc.proxy;

import com.ibm.ctg.client.ECIRequest;
import com.ibm.ctg.client.JavaGateway;
import com.ibm.doc.util.DocConfigObject;
import com.ibm.doc.util.DocPrintPreviewTransform;
import com.ibm.doc.util.DocTracer;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Host connection over CICS, using the ECI calls of the CICS Transaction Gateway.
 */
public final class DocASFProxyConnectionCICS
    extends DocASFProxyData
    implements DocASFProxyConnection
{

    /**
     * Gateway URL passed to JavaGateway.setURL, both in the constructor and in initCICS when the
     * shared gateway has to be created again.
     */
    private String mCICSURLName = null;           

    private String mCICSServer = null;            

    private String mCICSProgramName = null;       

    /**
     * Static, so every instance shares one gateway; only the constructor call that finds it null
     * sets the URL, and later instances keep that URL whatever they pass.
     */
    private static JavaGateway mJavaGate = null;  

    /**
     * One request object per instance, reused for every flow; its Commarea is replaced before each
     * call and read back after it.
     */
    private ECIRequest mEciReq = null;            

    /**
     * Holds the outgoing COMMAREA fields and is re-filled by decodeCICSComArea from each valid
     * reply, so a later flow sends back what the host last returned.
     */
    private DocASFCICSComarea mComarea = null;    

    /**
     * Filled only from the first reply of an exchange; supplies return code, message, language,
     * SPA data and the other result flags.
     */
    private DocASFSIB2 mReturnedSIB2 = null;      

    private static  final int LEN_TRANCODE = 10;

    /**
     * In the first reply, the data after the header starts with this many SIB2 characters, and
     * preview bytes start at offset 128 + 524 = 652.
     */
    private static  final int SIB2_LENGTH = 524;  

    /**
     * Every reply's payload starts this many characters into the COMMAREA.
     */
    private static  final int CA_HEADER_LENGTH = 128;   

    /**
     * A reply must be longer than this and start with "FSN" before it is decoded.
     */
    private static  final int MIN_MSG_LEN = 136;

    /**
     * Largest number of request characters put into one COMMAREA item.
     */
    private static  final int MAX_CICS_LEN = 32400;  

    /**
     * Stores the connection parameters and makes sure the shared gateway exists with a URL,
     * without opening it; opening happens per flow in initCICS. An IOException during gateway
     * setup becomes DocASFNoConnectionException.
     */
    public DocASFProxyConnectionCICS(
        String pCICSURLName,
        String pCICSServer,
        String pCICSProgramName )
        throws DocASFNoConnectionException
    {
        mCICSURLName = pCICSURLName;
        mCICSServer = pCICSServer;
        mCICSProgramName = pCICSProgramName;

        try
        {
            if ( mJavaGate == null )
            {
                mJavaGate = new JavaGateway();
                mJavaGate.setURL( mCICSURLName );
                DocTracer.getInstance().traceUser( this, "JavaGateway created !");
            }
        }
        catch( IOException e )
        {
            DocTracer.getInstance().traceUser( this, " IOException: "+ e.getMessage()); 
            throw new DocASFNoConnectionException( e.getMessage() );
        }
        finally
        {
        }

        // A fresh COMMAREA and SIB2 holder are created here and reset again at the start of every
        // exchange.
        mEciReq = new ECIRequest(); 

        mComarea = new DocASFCICSComarea();
        mComarea.createCICSComArea();

        mReturnedSIB2 = new DocASFSIB2();
        mReturnedSIB2.createDocASFSIB2();
    } 


    /**
     * Runs one request and response exchange. The request data is sent first, and the loop keeps
     * flowing until a decoded reply has last-entry flag "1". A CICS return code other than 0
     * raises DocASFNoConnectionException. A reply that is too short or lacks the "FSN" prefix
     * raises DocASFInvalidSIBException. A host return code above 8 raises
     * DocASFBadHostRCException.
     */
    public void ASFSendReceive( DocASFData pDocASFData )
        throws DocASFNoConnectionException,
               DocASFInvalidSIBException,
               DocASFBadHostRCException,
               DocASFTimeOutException
    {
        String     lCA = null;

        byte       lBcomarea[] = null;

        int        lIDLen;

        boolean    lFirstEntry = true,
                   lMoreData = true,
                   lIsPreview = false,
                   lIsSpecial = false;
 
        String     lData = null;

        StringBuffer   lContBuffer = new StringBuffer();
        ByteArrayOutputStream lOutStream = new ByteArrayOutputStream();


        String     clcompare = null;
        String     lSIB2Returned = null;

        // request codes whose answer is a print preview stream
        if ( this.getRequest() == 23  ||
             this.getRequest() == 24  ||
             this.getRequest() == 35  ||
             this.getRequest() == 37 )
          lIsPreview = true;

        // request codes whose return data keeps the SIB2 in front
        if ( this.getRequest() == 40  ||
             this.getRequest() == 41 )  
          lIsSpecial = true;

        // Full length of the request data, used as DataLen when it fits in one item; the split
        // branch overwrites DataLen for each piece.
        int   lDataLength= pDocASFData.getDocASFHostDataLen();


        // Counts items sent while the request is split; a single-item request stays at 1.
        int lItemNo = 1;

        // Insert position in lContBuffer; it advances by the SIB2 data length and each
        // continuation piece, so every insert lands at the end.
        int lIndex = 0;
        try
        {
         
           // Clears both holders so fields from a previous exchange do not carry into this one.
           mComarea.resetCICSComArea();
           mReturnedSIB2.resetDocASFSIB2();

           lCA = mComarea.getCICSComArea();

           // Header of the first item: request "RECV", item 1, last-entry "1" and the full length;
           // the split branch then sets item number, flag and length per piece.
           mComarea.setRequest( "RECV" );
           mComarea.setItemNumber( setLengthString( lItemNo ) ); 
           mComarea.setLastEntry( "1" );    
           mComarea.setDataLen( setLengthString( lDataLength ) ); 

           lData = pDocASFData.getDocASFHostData();

           while ( lMoreData )
           {             
              // Only the first pass can split the data; every later pass resends the COMMAREA
              // decoded from the previous reply.
              if ( lFirstEntry && ( lData.length() ) > MAX_CICS_LEN )
              {
                 // data too large for one COMMAREA: send it as several items
                 int lLoop = lData.length();
                 // Example: 70000 characters gives 3 items covering 0-32400, 32400-64800 and
                 // 64800-70000; only the last has flag "1". For an exact multiple such as 64800,
                 // the second item is the last and carries the flag.
                 int lComs = ( ( lLoop - 1 )/MAX_CICS_LEN ) + 1;
                 int lR1   = 0;
                 int lR2   = 0; 
                 for ( int i = 0; i < lComs; i++ )
                 {
                    mComarea.clearVarPart();
                    // lLoop counts the characters not yet sent, so once it fits, the end i*32400 +
                    // lLoop equals the string length.
                    if ( lLoop <= MAX_CICS_LEN )
                    {
                       lR1 = ( i * MAX_CICS_LEN );
                       lR2 = ( ( i * MAX_CICS_LEN ) + lLoop );
                       mComarea.setLastEntry( "1" );
                    }
                    else
                    {
                       lR1 = ( i * MAX_CICS_LEN );
                       lR2 = ( ( i + 1 ) * MAX_CICS_LEN );
                       mComarea.setLastEntry( "0" );
                    }
                    mComarea.setDataLen( setLengthString( ( lR2 - lR1 ) ) ); 
                    mComarea.setItemNumber( setLengthString( lItemNo ) ); 
                    mComarea.setVarPart( lData.substring( lR1, lR2 ) );
                    DocTracer.getInstance().traceUser( this, "RemainLen : "+lLoop );
                    DocTracer.getInstance().traceUser( this, "ItemNo    : "+lItemNo );
                    DocTracer.getInstance().traceUser( this, "From      : "+lR1 );
                    DocTracer.getInstance().traceUser( this, "Until     : "+lR2 );

                    lCA = mComarea.getCICSComArea();
                    // Code page 037 uses one byte per character, so the string length used as
                    // Commarea_Length equals the byte count.
                    lBcomarea = lCA.getBytes( "IBM037" ); 

                    mEciReq.Commarea = lBcomarea;
                    mEciReq.Commarea_Length = lCA.length(); 
                    // The inherited timeout is narrowed to short as setECITimeout expects.
                    mEciReq.setECITimeout( (short) this.getTimeOut() );          
                    mEciReq.Call_Type      = 1;
                    mEciReq.Server     = mCICSServer;
                    mEciReq.Userid          = this.getHostuid();
                    mEciReq.Password      = this.getHostpw();
                    mEciReq.Call_Type      = 1;
                    mEciReq.Program    = mCICSProgramName;
                    
                    mEciReq.Extend_Mode     = 0;
                    mEciReq.Luw_Token       = 0;

                    DocTracer.getInstance().tracePerformance( this, "Data sent     ..." );

                    // The gateway is opened right before each flow and closed in finally even if
                    // the flow throws, so no connection stays open between items or calls.
                    this.initCICS();
                    try
                    {
                       mJavaGate.flow( mEciReq );
                    }
                    finally
                    {
                       this.closeCICS();
                    }

                    DocTracer.getInstance().tracePerformance( this, "Data received ..." );

                    if ( mEciReq.Cics_Rc == 0  )
                    {
                       // Each item's reply is validated and decoded before the next item is sent,
                       // so a bad reply stops the split send at that item.
                       lCA = new String( mEciReq.Commarea,"IBM037" );
                       if ( ( lCA.length() > MIN_MSG_LEN ) && ( lCA.startsWith( "FSN" ) ) )
                       {
                          mComarea.decodeCICSComArea( lCA );
                       }
                       else
                       {
                          DocTracer.getInstance().traceBufferDump( this, 1, "ER", mEciReq.Commarea, "Invalid SIB" );    
                          this.setHostMessage(lCA);
                    
                          throw new DocASFInvalidSIBException( lCA );
                       }
                    }
                    else
                    {
                       // The message includes the CICS return code text and the abend code from
                       // the request.
                       throw new DocASFNoConnectionException( "An CICS error occurred : Return Code "+mEciReq.getCicsRcString()+" Abend code "+ mEciReq.Abend_Code);
                    }

                    // Moves to the next item and takes one full item off the remaining count.
                    lItemNo++;
                    lLoop = lLoop  - MAX_CICS_LEN;
                 }
              }
              else           
              {
                 // On later passes the variable part is left as the previous reply decoded it, so
                 // the host's own COMMAREA is sent back.
                 if ( lFirstEntry )
                 {
                    mComarea.setVarPart( lData );
                 }


                  lCA = mComarea.getCICSComArea();    
                  lBcomarea = lCA.getBytes( "IBM037" );      

                  mEciReq.Commarea = lBcomarea;
                  mEciReq.Commarea_Length = lCA.length(); 
                  mEciReq.Call_Type      = 1; 

                  mEciReq.setECITimeout( (short) getTimeOut() ); 
                  mEciReq.Server     = mCICSServer;
                  mEciReq.Userid          = this.getHostuid();
                  mEciReq.Password      = this.getHostpw();
                  mEciReq.Program    = mCICSProgramName;
                  mEciReq.Extend_Mode     = 0;
                  mEciReq.Luw_Token       = 0;

                  DocTracer.getInstance().tracePerformance( this, "Data sent     ..." );

                  this.initCICS();
                  try
                  {
                     mJavaGate.flow( mEciReq );
                  }
                  finally
                  {
                     this.closeCICS();
                  }
                  
                  DocTracer.getInstance().tracePerformance( this, "Data received ..." );


                  if ( mEciReq.Cics_Rc == 0  )
                  {
                     // Same validation as in the split branch: the host message is set to the raw
                     // reply text before the exception is thrown.
                     clcompare = new String( mEciReq.Commarea, "IBM037" );

                     if ( ( clcompare.length() > MIN_MSG_LEN ) && ( clcompare.startsWith( "FSN" ) ) )
                     {
                        mComarea.decodeCICSComArea( clcompare);
                     }
                     else
                     {
                        DocTracer.getInstance().traceBufferDump( this, 1, "ER", mEciReq.Commarea, "Invalid SIB" );    
                        this.setHostMessage(clcompare);

                        throw new DocASFInvalidSIBException( clcompare );
                     }
                  }
                  else
                  {
                     throw new DocASFNoConnectionException( "An CICS error occurred : Return Code "+mEciReq.getCicsRcString()+" Abend code "+ mEciReq.Abend_Code);
                  }
              }

              // The DataLen of the latest reply gives how many characters or preview bytes follow
              // the 128-character header.
              lIDLen = setLengthInt( mComarea.getDataLen() );

              // For a split request, only the reply to the final item is checked here, because the
              // for loop runs all items first.
              if ( mComarea.getLastEntry().equals( "1" ) )
                 lMoreData = false;
       
              if ( lFirstEntry )
              {
                 lFirstEntry = false;
                 // The SIB2 text is everything after the header, and it must be at least
                 // getSIB2Length characters long.
                 lSIB2Returned = mComarea.getCICSComArea().substring( CA_HEADER_LENGTH );

                 if ( lSIB2Returned.length() < mReturnedSIB2.getSIB2Length() )
                 {
                    DocTracer.getInstance().traceBufferDump( this, 1, "ER", mEciReq.Commarea, "Invalid SIB" );    
                    this.setHostMessage(lSIB2Returned);
                 
                    throw new DocASFInvalidSIBException( lSIB2Returned );
                 }

                 mReturnedSIB2.decodeDOCASFSIB2( lSIB2Returned );

                 // A message text of a single blank is stored as no message (null).
                 this.setHostRCode( mReturnedSIB2.mSIB2MessageCode.toString() );
                 if ( mReturnedSIB2.mSIB2MessageText.substring( 0 ).equals( " " ) )
                    this.setHostMessage( null );
                 else
                    this.setHostMessage( mReturnedSIB2.mSIB2MessageText.toString() );

                
                 // Codes up to 8 pass; for example "12" throws, after the return code and message
                 // have already been stored.
                 if ( setLengthInt( this.getHostRCode() ) > 8 )
                 {
                    DocTracer.getInstance().traceUser( this, "Host RC: "+this.getHostRCode() );
                    throw new DocASFBadHostRCException( "RC = "+this.getHostRCode()+" "+mReturnedSIB2.mSIB2MessageText.toString() );
                 }
                 
                 // Preview bytes in the first reply are DataLen minus the SIB2: with DataLen 1000,
                 // 476 bytes are copied from offset 652.
                 if ( lIsPreview )
                 {

                    byte lBCARestData[] = new byte[ lIDLen - SIB2_LENGTH ];


                    System.arraycopy (mEciReq.Commarea,CA_HEADER_LENGTH+SIB2_LENGTH, lBCARestData, 0, lBCARestData.length );        
                    lOutStream.write( lBCARestData, lIndex, lBCARestData.length );
                    lIndex += lBCARestData.length;

                    DocTracer.getInstance().traceUser(this, "Preview Data lenght  : "+lBCARestData.length); 
                 }


                 this.setLanguage( mReturnedSIB2.mSIB2LangID.toString() );

                 // SPA data is the six SIB2 SPA fields joined in this fixed order.
                 this.setSPAData( new StringBuffer().append( mReturnedSIB2.mSIB2SPAPRJID.toString() )

                                                    .append(mReturnedSIB2.mSIB2SPAEnvName.toString() )
                                                    .append( mReturnedSIB2.mSIB2SPANOTerm.toString() )
                                                    .append( mReturnedSIB2.mSIB2SPATaskNumber.toString() )
                                                    .append( mReturnedSIB2.mSIB2SPAReserved.toString() )
                                                    .append( mReturnedSIB2.mSIB2SPALevelNumber.toString() ).toString() );

                 this.setLeaveLCF( mReturnedSIB2.mSIB2LeaveLCF.toString() );

                 this.setAdminComp( mReturnedSIB2.mSIB2AdminComp.toString() );      
                 this.setRequestCont( mReturnedSIB2.mSIB2RequestCont.toString() );
                 this.setLRRUpdate( mReturnedSIB2.mSIB2LRRUpdate.toString() );
                 this.setPrinterDS( mReturnedSIB2.mSIB2PrinterDS.toString() );  
                 this.setATDProc( mReturnedSIB2.mSIB2ATDProc.toString() );

                 // Continuation text is collected in the SIB2's own data buffer, starting after
                 // its current length.
                 lContBuffer = mReturnedSIB2.mSIB2Data;
                 lIndex += mReturnedSIB2.mSIB2Data.length();

                 this.setRecordID( mReturnedSIB2.mSIB2RecordID2.toString() );

                 // Signon credentials are taken from the reply only when browser signon is 1.
                 if ( this.getBrowserSignon() == 1 )
                 {
                    this.setSignonuid( mReturnedSIB2.mSIB2UserName.toString() );  
                    this.setSignonpw( mReturnedSIB2.mSIB2UserPassword.toString() );
                 }
       
              }
              else   
              {
                 // A preview continuation appends DataLen bytes from offset 128 as raw bytes;
                 // continue skips the text path while the loop condition still uses the last-entry
                 // flag set above.
                 if ( lIsPreview )
                 {
                    byte lBCARestData[] = new byte[ lIDLen ];

                    System.arraycopy (mEciReq.Commarea,CA_HEADER_LENGTH, lBCARestData, 0, lBCARestData.length );        
                    lOutStream.write( lBCARestData, 0, lBCARestData.length );
                    lIndex += lBCARestData.length;

                    DocTracer.getInstance().traceUser(this, "Preview Data lenght  : "+lBCARestData.length); 
                    continue;
                 }


                 // A text continuation takes DataLen characters after the header; an empty piece
                 // counts as an invalid reply.
                 lData = ( mComarea.getCICSComArea() ).substring( CA_HEADER_LENGTH, CA_HEADER_LENGTH + lIDLen );

                 DocTracer.getInstance().traceUser( this, "idlen      : "+lIDLen );


                 if ( lData.length() == 0 )
                 {
                    DocTracer.getInstance().traceBufferDump( this, 1, "ER", mEciReq.Commarea, "Invalid SIB" );    
                    throw new DocASFInvalidSIBException( lSIB2Returned );
                 }

                 lContBuffer.insert( lIndex, lData);
                  lIndex += lData.length();
              }
           }

           // All preview bytes are collected before the stream is handed on, so the handler sees
           // the whole stream at once.
           if (lIsPreview)
           {
              this.handlePreviewStream(this.getPreviewFileName(),lOutStream);
        
           }
           // Runs after handlePreviewStream and keeps the return data that method sets when
           // PrinterDS is 0.
           if ( lIsPreview )
           {
              if ( this.getPrinterDS() != 0 )
                 this.setReturnData( null );
           }
           else if ( lIsSpecial )
           {
              StringBuffer lSpecialBuffer = new StringBuffer();
              lSpecialBuffer.append( lSIB2Returned.substring( 0, SIB2_LENGTH ) );
              lSpecialBuffer.append( lContBuffer.toString() );
              this.setReturnData( lSpecialBuffer.toString() );
           }
           else
              this.setReturnData( lContBuffer.toString() );

           // Special requests trace the combined return data once; the others trace the SIB2 and
           // then the return data, which is null for previews sent to a file.
           if ( lIsSpecial )
              this.traceHostData( this.getReturnData(), "Host Data", true );
           else
           {
              this.traceHostData( lSIB2Returned.substring( 0, SIB2_LENGTH ), "SIB2", true );

              if ( this.getReturnData() != null )
                 this.traceHostData( this.getReturnData(), "Host Data", false );
           }
        }
        catch( IOException e )
        {
           // Charset, gateway and preview file errors all reach the caller as
           // DocASFNoConnectionException.
           DocTracer.getInstance().traceError( this, "Exception was " + e.getMessage() );
           throw new DocASFNoConnectionException( "An CICS error occurred: "+e.getMessage() );
        }
        finally
        {
        }
    } 


    /**
     * Closes the gateway only if it is open, so it can run in a finally block after a failed open
     * or flow.
     */
    private void closeCICS()
        throws DocASFNoConnectionException
    {
        try
        {
            if( mJavaGate.isOpen() )
            {
                mJavaGate.close();
                DocTracer.getInstance().traceUser( this , "JavaGateway closed !");
            }
        }
        catch( IOException e )
        {

            DocTracer.getInstance().traceError( this, "Exception was " + e.getMessage() );
            throw new DocASFNoConnectionException( e.getMessage() );
        }
        finally
        {
        }
    } 


    public void handlePreviewStream(String pPreviewFile, ByteArrayOutputStream pOutput )
        throws IOException
    {
        BufferedOutputStream lTmpOutFile = null;
        String               lTmpFileName = null;
        StringBuffer         lBuffer = new StringBuffer();
         String               lPreviewData = null;   



        DocTracer.getInstance().traceUser( this, "File Name: "+pPreviewFile );



        // May be null, and is consulted only when PrinterDS is not 0.
        DocPrintPreviewTransform lPPTransform
                                           = DocConfigObject.getInstance().getPrintPreviewTransformObject();

        if ( this.getPrinterDS() == 0 )
        {
           lPreviewData = new String( pOutput.toByteArray(), "IBM037" );
           this.setReturnData( lPreviewData );

           DocTracer.getInstance().traceUser( this, "Preview XML data: "+lPreviewData );
        }
        else
        {
           DocTracer.getInstance().traceBufferDump( this, 1, "US", pOutput.toByteArray(), "Preview Stream");
           if( lPPTransform != null )
            {

               if ( lPPTransform.useFileAsInput() )
               {
                   
                   lBuffer.append( pPreviewFile );
                   lBuffer.append( "." );
                   lBuffer.append( "tmp" );
                   lTmpFileName = lBuffer.toString();
                   lBuffer.setLength( 0 );

                   // Closed in finally so the temporary file is complete and released before
                   // transformData reads it.
                   lTmpOutFile = new BufferedOutputStream(new FileOutputStream( lTmpFileName ));
                   try
                   {
                      lTmpOutFile.write( pOutput.toByteArray() );
                   }
                   finally
                   {
                      lTmpOutFile.close();
                   }
                   lPPTransform.transformData( lTmpFileName, pPreviewFile );
               }
               else
                  lPPTransform.transformData( pOutput.toByteArray(), pPreviewFile );
            }
            else
            {
               lTmpOutFile = new BufferedOutputStream(new FileOutputStream( pPreviewFile ));
               try
               {
                  lTmpOutFile.write( pOutput.toByteArray() );
                  lTmpOutFile.flush();
               }
               finally
               {
                  lTmpOutFile.close();
               }
               lTmpOutFile = null;
            }
        }
    }

    /**
     * Creates the gateway again if it is null and opens it if closed; ASFSendReceive pairs each
     * call with closeCICS around a single flow.
     */
    private void initCICS()
        throws DocASFNoConnectionException
    {

       try
       {
          if( mJavaGate == null ) 
          {
              mJavaGate = new JavaGateway();
              mJavaGate.setURL( mCICSURLName );
          }
          if( !mJavaGate.isOpen() )
          {
              mJavaGate.open();
              DocTracer.getInstance().traceUser( this, " JavaGate open !");
          }
       }
       catch( IOException e )
       {

          DocTracer.getInstance().traceError( this, "Exception was " + e.getMessage() );
          throw new DocASFNoConnectionException( e.getMessage() );
       }
       finally
       {
       }
    } 

}
