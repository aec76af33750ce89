/*
 * Builds and parses the fixed 84-byte header that leads these messages, for both MQMessage and
 * JMSBytesMessage bodies. Outbound, a setIMSHeader overload writes the header with the password
 * stored by setPassword, so setPassword must run before any setIMSHeader call. Inbound, the decode
 * methods skip the header and then walk length-prefixed segments until the remaining length fits
 * in the current segment. Each segment starts with a 2-byte ll that counts its own 14-byte prefix,
 * then zz and ten more bytes. The Char and Bin variants expect a fixed 524-byte SIB2 block at the
 * front of the first segment, and in the JMS forms vParmLen 105-byte parameter blocks after it;
 * checkHostDS and handleParms read only those blocks, and correctData replaces SIB2 bytes below
 * 0x40. Text is decoded with the single-byte Cp1148 code page, while the Bin variants copy payload
 * bytes unchanged to a caller's stream.
 */
package com.ibm.doc.proxy;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.jms.JMSBytesMessage;
import com.ibm.mq.MQMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.jms.JMSException;

/**
 * The class represents the IIH header for IMS applications.
 *
 */
final public class DocASFIMSHeader extends DocASFProxyData
{
   /**
    * Sum of the fixed fields that the decoders read and setIMSHeader writes: a 4-byte id, four
    * 4-byte ints, one 8-byte block, one int, four 8-byte blocks, 16 reserved bytes and four 1-byte
    * flags, so 4+16+8+4+32+16+4 = 84.
    */
   private static final int IIH_LENGTH         = 84;

   /**
    * Within this class it is subtracted only by checkIMSData and returned by getLLZZLength; the
    * segment loops work with a 14-byte prefix instead.
    */
   private static final int LLZZ_LENGTH        =  6;
   /**
    * Exact width that setPassword pads or cuts the password to, which keeps the header fields
    * after the password at their fixed offsets.
    */
   private static final int LEN_PASSWORD       =  8;
   private static final int IMS_TIDLEN         =  8;
   /**
    * Size of the fixed SIB2 block at the front of the first segment's payload; checkHostDS reads
    * exactly this many bytes, and the Char and Bin decoders take it out of the first segment
    * before copying payload.
    */
   private static final int SIB2_LENGTH        =  524;
   /**
    * Chunk size for the Char decoders: bytes gather in a buffer of this size and are decoded to
    * text each time 32768 have gathered, plus once more for the remainder.
    */
   private static final int BYTE_ARRAY_LEN     = 32 * 1024;
   /**
    * Width of one host parameter block; a count n means n*105 bytes follow the SIB2 block, e.g. 3
    * parameters take 315 bytes.
    */
   private static final int PARM_LEN           = 105;
   /**
    * Java name of a single-byte EBCDIC code page, so each byte decodes to exactly one char; the
    * substring calls that cut decoded text by byte counts depend on this.
    */
   private static final String HOST_CP         = "Cp1148";

   /**
    * Set only through setPassword, which keeps it at exactly 8 chars; every setIMSHeader overload
    * writes it, so it must be set first.
    */
   private String mIMSPassword;
   /**
    * Code page for some of the blank 8-byte blocks in the JMS setIMSHeader overloads; whatever
    * setCodePage stores must encode a blank as one byte, or the header grows past 84 bytes.
    */
   private String mCodePage                    = HOST_CP;


// +--------------------- Begin of methods ----------------------+

   public String  decodeIMSHeader( MQMessage lMQMessageIn )
     throws IOException
   {
      // Rebuilds the payload text of a segmented message using MQ readString, which converts by
      // the message's character set; nothing rewinds the cursor, so it must stand at the message
      // start on entry.
      StringBuffer sb             = new StringBuffer();
      boolean mEOD                = false;
      // getDataLength counts the unread bytes, so on a fresh message this is everything after the
      // header, segment prefixes included.
      int vDataLen                = lMQMessageIn.getDataLength() - IIH_LENGTH;

      int vLocalCCSID             = 0;
      int vOffset                 = 0;
      int vMessageLen             = 0;
      int vStatus1                = 0;
      int vTraceNumber            = 0;
      int vConvertProcess         = 0;
      String vStructID            = null;
      String vPassword            = null;
      String vID1                 = null;
      String vID2                 = null;
      String vID3                 = null;
      String vID4                 = null;
      String vEncFlag             = null;
      String vReserved            = null;
      String vRouting             = null;
      String vSingleTransaction   = null;
      String vSyncyLevel          = null;
      String vData                = null;

      // The header must be read field by field in this order and width, 84 bytes in all, or every
      // later read is misaligned.
      vStructID = ( String ) lMQMessageIn.readString( 4 );
      vLocalCCSID = lMQMessageIn.readInt4();
      vConvertProcess = lMQMessageIn.readInt4();
      lMQMessageIn.readInt4(); //vOffset
      lMQMessageIn.readInt4(); //vMessageLen
      vPassword = ( String ) lMQMessageIn.readString( 8 );
      vTraceNumber = lMQMessageIn.readInt4();
      vID1 = ( String ) lMQMessageIn.readString( 8 );
      vID2 = ( String ) lMQMessageIn.readString( 8 );
      vID3 = ( String ) lMQMessageIn.readString( 8 );
      vID4 = ( String ) lMQMessageIn.readString( 8 );
      vReserved = ( String ) lMQMessageIn.readString( 16 );
      vSyncyLevel = ( String ) lMQMessageIn.readString( 1 );
      vEncFlag = ( String ) lMQMessageIn.readString( 1 );
      vRouting = ( String ) lMQMessageIn.readString( 1 );
      vSingleTransaction = ( String ) lMQMessageIn.readString( 1 );
      // This first ll counts its own 14-byte prefix, so the first segment carries ll - 14 payload
      // bytes.
      vMessageLen = lMQMessageIn.readInt2(); //ll
      vStatus1 = lMQMessageIn.readInt2(); //zz
      vData = ( String ) lMQMessageIn.readString( 10 );

      // Each segment starts with a 14 byte prefix: ll, zz and 10 further bytes
      while ( !mEOD )
      {
         // This is the last segment once the remaining length fits in ll. Example: 300 bytes after
         // the header in segments of 200 and 100; the else branch reads 186 chars and leaves
         // vDataLen 100, the next ll is 100, so this branch reads the last 86 and the text is 272
         // chars.
         if ( vDataLen <= vMessageLen )
         {
            mEOD = true;
            // Reads every unread byte rather than ll - 14, so anything after the last segment's
            // payload is included as well.
            vData = lMQMessageIn.readString( lMQMessageIn.getDataLength() );
            // vOffset equals the number of chars already collected, so each insert lands after the
            // previous segment.
            sb.insert( vOffset, vData );
         }
         else
         {
            vData = lMQMessageIn.readString( vMessageLen - 14 );
            sb.insert( vOffset, vData );
            // The whole segment, prefix included, is subtracted so vDataLen stays comparable with
            // the next ll.
            vDataLen -= vMessageLen;
            vOffset += vMessageLen - 14;
            // Reading the next prefix here leaves the cursor at that segment's payload for the
            // next pass.
            vMessageLen = lMQMessageIn.readInt2();
            vStatus1 = lMQMessageIn.readInt2();
            vData = ( String ) lMQMessageIn.readString( 10 );
         }
      } // while

      vData = sb.toString();
      char[] vCharTest = new char[ vData.length() ];
      vData.toCharArray();

      DocTracer.getInstance().traceUser( this, "Complete Data lenght: " + vData.length() );

      return vData;
   }  // decodeIMSHeader


   public String  decodeIMSHeader( JMSBytesMessage messageIn )
     throws DocASFInvalidSIBException
   {
      // Same segment walk as the MQ overload but over a JMSBytesMessage body, with each segment's
      // bytes decoded in HOST_CP; it reads from the current body position and does not reset it.
      byte[] internalBytes        = null;
      StringBuffer sb             = new StringBuffer();
      boolean mEOD                = false;
      int vDataLen = 0;

      try
      {
         // Body length minus the header; it also sizes internalBytes, the scratch array reused for
         // skipped fields and for every segment. A body under 84 bytes gives a negative size,
         // which the generic catch turns into DocASFInvalidSIBException.
         vDataLen = ( int )( messageIn.getBodyLength() - IIH_LENGTH );
         internalBytes = new byte[vDataLen];

         int vLocalCCSID             = 0;
         int vOffset                 = 0;
         int vMessageLen             = 0;
         int vStatus1                = 0;
         int vTraceNumber            = 0;
         int vConvertProcess         = 0;

         // readBytes(buf, n) fills buf from index 0, so each skipped field just overwrites the
         // front of the scratch array.
         messageIn.readBytes( internalBytes, 4 ); //StructID
         vLocalCCSID = messageIn.readInt();
         vConvertProcess = messageIn.readInt();
         messageIn.readInt(); //vOffset
         messageIn.readInt(); //vMessageLen
         messageIn.readBytes( internalBytes, LEN_PASSWORD );
         vTraceNumber = messageIn.readInt();

         messageIn.readBytes( internalBytes, 8 ); //vID1
         messageIn.readBytes( internalBytes, 8 ); //vID2
         messageIn.readBytes( internalBytes, 8 ); //vID3
         messageIn.readBytes( internalBytes, 8 ); //vID4
         messageIn.readBytes( internalBytes, 16 ); //vReserved

         messageIn.readBytes( internalBytes, 1 ); //vSyncyLevel
         messageIn.readBytes( internalBytes, 1 ); //vEncFlag
         messageIn.readBytes( internalBytes, 1 ); //vRouting
         messageIn.readBytes( internalBytes, 1 ); //vSingleTransaction

         vMessageLen = messageIn.readShort(); //ll
         vStatus1 = messageIn.readShort(); //zz

         messageIn.readBytes( internalBytes, 10 ); //vData


         while ( !mEOD )
         {
            // Unlike the MQ overload, the last read is vDataLen - 14 bytes: vDataLen still counts
            // this segment's prefix, which has already been consumed. With segments of 200 and 100
            // this reads 186 and then 86.
            if ( vDataLen <= vMessageLen )
            {
               mEOD = true;
               messageIn.readBytes( internalBytes, vDataLen - 14 ); //Last Seg
               String vData = new String( internalBytes, 0, vDataLen - 14, HOST_CP );
               sb.insert( vOffset, vData );
            }
            else
            {
               messageIn.readBytes( internalBytes, vMessageLen - 14 ); // vData len
               String vData = new String( internalBytes, 0, vMessageLen - 14, HOST_CP );
               sb.insert( vOffset, vData );

               vDataLen -= vMessageLen;
               vOffset += vMessageLen - 14;

               vMessageLen = messageIn.readShort(); //ll
               vStatus1 = messageIn.readShort(); //zz
               messageIn.readBytes( internalBytes, 10 ); //ms-ih
            }
         } // while
      }
      catch ( JMSException jmsE )
      {
         // The linked exception text goes into both the trace and the thrown message; lLES stays
         // null when there is none.
         Exception lLE = jmsE.getLinkedException();
         String lLES = null;
         if ( lLE != null )
            lLES = lLE.toString();

         DocTracer.getInstance().traceError( this, "Exception was " + jmsE.toString() + " Linked Exception was: " + lLES );
         throw new DocASFInvalidSIBException( "Exception was " + jmsE.toString() + " Linked Exception was: " + lLES );
      }
      catch ( Exception e )
      {
         // Any other failure, such as the negative array size above, becomes
         // DocASFInvalidSIBException carrying only the exception text.
         DocTracer.getInstance().traceError( this, "Exception was " + e.toString() );
         throw new DocASFInvalidSIBException( e.toString() );
      }

      String vData = sb.toString();
      vData.toCharArray();

      DocTracer.getInstance().traceUser( this, "Complete Data lenght: " + vData.length() );

      return vData;
   }  // decodeIMSHeader


   public String  checkHostDS( MQMessage lMQMessageIn )
     throws IOException, DocASFInvalidSIBException
   {
      // Skips the 98 bytes of header and first prefix from the current position, then hands the
      // next 524 chars to DocASFSIB2 and returns that object's mSIB2PrinterDS as text.
      DocASFSIB2   lSIB2          = new DocASFSIB2();

      // Each fresh DocASFSIB2 gets createDocASFSIB2 before decodeDOCASFSIB2 is called on it.
      lSIB2.createDocASFSIB2();

      lMQMessageIn.readString( 4 ); //StructID
      lMQMessageIn.readInt4(); //vLocalCCSID
      lMQMessageIn.readInt4(); //vConvertProcess
      lMQMessageIn.readInt4(); //vOffset
      lMQMessageIn.readInt4(); //vMessageLen
      lMQMessageIn.readString( 8 ); //vPassword
      lMQMessageIn.readInt4(); //vTraceNumber
      lMQMessageIn.readString( 8 ); //vID1
      lMQMessageIn.readString( 8 ); //vID2
      lMQMessageIn.readString( 8 ); //vID3
      lMQMessageIn.readString( 8 ); //vID4
      lMQMessageIn.readString( 16 ); //vReserved
      lMQMessageIn.readString( 1 ); //vSyncyLevel
      lMQMessageIn.readString( 1 ); //vEncFlag
      lMQMessageIn.readString( 1 ); //vRouting
      lMQMessageIn.readString( 1 ); //vSingleTransaction
      // These two 2-byte reads are the ll and zz of the first prefix; only the fixed-length SIB2
      // is read afterwards, so the segment length plays no part here.
      lMQMessageIn.readInt2(); //vStatus1
      lMQMessageIn.readInt2(); //vStatus2
      lMQMessageIn.readString( 10 ); //vData

      // The SIB2 is the first 524 payload chars of the first segment, converted by the message's
      // character set and not by HOST_CP.
      lSIB2.decodeDOCASFSIB2( lMQMessageIn.readString( SIB2_LENGTH ) ); // SIB2 Data.

      DocTracer.getInstance().traceUser( this, "Host Data Type : " + lSIB2.mSIB2PrinterDS.toString() );

      return lSIB2.mSIB2PrinterDS.toString();
   }  // checkHostDS


   public String  handleParms( JMSBytesMessage associate, int vParmLen )
     throws DocASFInvalidSIBException, DocASFNoConnectionException
   {

      // A count of 0 returns null before anything is read, so the body position is left as it was.
      if ( vParmLen == 0 ) return null;

      byte[] vParms = null;
      DocASFSIB2 vSIB2 = new DocASFSIB2();
      vSIB2.createDocASFSIB2();

      try
      {
         // The long cast keeps 105 * vParmLen from overflowing int before the comparison; for
         // example 21,000,000 parameters give 2,205,000,000, past the int maximum. This throw
         // lands in the generic catch below, which rewraps it as a new DocASFInvalidSIBException
         // with the original's text.
         if ( vParmLen < 0 || ( long ) PARM_LEN * vParmLen > associate.getBodyLength() )
            throw new DocASFInvalidSIBException( "Invalid parameter count: " + vParmLen );
         // Sized for the SIB2 plus all parameters, though each readBytes fills it from index 0.
         vParms = new byte[SIB2_LENGTH + ( PARM_LEN * vParmLen )];

         // reset rewinds the body to its start, so this works whatever was read before, including
         // a preceding checkHostDS.
         associate.reset();
         associate.readBytes( vParms, 4 ); //StructID
         associate.readInt(); //vLocalCCSID
         associate.readInt(); //vConvertProcess
         associate.readInt(); //vOffset
         associate.readInt(); //vMessageLen
         associate.readBytes( vParms, 8 ); //vPassword
         associate.readInt(); //vTraceNumber

         associate.readBytes( vParms, 8 ); //vID1
         associate.readBytes( vParms, 8 ); //vID2
         associate.readBytes( vParms, 8 ); //vID3
         associate.readBytes( vParms, 8 ); //vID4
         associate.readBytes( vParms, 16 ); //vReserved

         associate.readBytes( vParms, 1 ); //vSyncyLevel
         associate.readBytes( vParms, 1 ); //vEncFlag
         associate.readBytes( vParms, 1 ); //vRouting
         associate.readBytes( vParms, 1 ); //vSingleTransaction

         associate.readShort( ); //vStatus1
         associate.readShort( ); //vStatus2
         associate.readBytes( vParms, 10 ); //vData

         // The SIB2 is read only to skip it; the parameters follow it directly inside the first
         // segment.
         associate.readBytes( vParms, SIB2_LENGTH ); //Data
         associate.readBytes( vParms, PARM_LEN * vParmLen ); //Parms

         // Only the parameter bytes are decoded, e.g. 2 parameters give a 210-char string.
         String vParmData = new String( vParms, 0, PARM_LEN * vParmLen, HOST_CP );

         DocTracer.getInstance().traceUser( this, "Parameters from the Host: " + vParmData );

         return vParmData;
      }
      catch ( JMSException jmsE )
      {
         Exception lLE = jmsE.getLinkedException();
         String lLES = null;
         if ( lLE != null )
            lLES = lLE.toString();

         DocTracer.getInstance().traceError( this, "Exception was " + jmsE.toString() + " Linked Exception was: " + lLES );
         // In this method a JMS failure is reported as DocASFNoConnectionException, while any
         // other failure becomes DocASFInvalidSIBException.
         throw new DocASFNoConnectionException( "Exception was " + jmsE.toString() + " Linked Exception was: " + lLES );
      }
      catch ( Exception e )
      {
         DocTracer.getInstance().traceError( this, "Exception was " + e.toString() );
         throw new DocASFInvalidSIBException( e.toString() );
      }
   }  // handleParms


   public int[]  checkHostDS( JMSBytesMessage associate )
     throws DocASFInvalidSIBException, DocASFNoConnectionException
   {
      // Returns two ints: rc[0] from the SIB2's mSIB2PrinterDS and rc[1] from its
      // mSIB2DataParmNumber. It reads from the current body position without reset, so the body
      // must be at its start on entry.
      int rc[] = new int[2];
      byte[] vSIB2 = new byte[SIB2_LENGTH];
      DocASFSIB2 vSIB2Object = new DocASFSIB2();
      vSIB2Object.createDocASFSIB2();

      try
      {
         associate.readBytes( vSIB2, 4 ); //StructID
         associate.readInt(); //vLocalCCSID
         associate.readInt(); //vConvertProcess
         associate.readInt(); //vOffset
         associate.readInt(); //vMessageLen
         associate.readBytes( vSIB2, 8 ); //vPassword
         associate.readInt(); //vTraceNumber

         associate.readBytes( vSIB2, 8 ); //vID1
         associate.readBytes( vSIB2, 8 ); //vID2
         associate.readBytes( vSIB2, 8 ); //vID3
         associate.readBytes( vSIB2, 8 ); //vID4
         associate.readBytes( vSIB2, 16 ); //vReserved

         associate.readBytes( vSIB2, 1 ); //vSyncyLevel
         associate.readBytes( vSIB2, 1 ); //vEncFlag
         associate.readBytes( vSIB2, 1 ); //vRouting
         associate.readBytes( vSIB2, 1 ); //vSingleTransaction

         associate.readShort(); //vStatus1
         associate.readShort(); //vStatus2
         associate.readBytes( vSIB2, 10 ); //vData

         associate.readBytes( vSIB2, SIB2_LENGTH ); //Data

         // vSIB2 is exactly 524 bytes and the last readBytes refills all of it, so the whole array
         // decodes to the 524-char SIB2 text.
         String vData = new String( vSIB2, HOST_CP );
         vSIB2Object.decodeDOCASFSIB2( vData );
         DocTracer.getInstance().traceUser( this, "Host Data Type : " + vSIB2Object.mSIB2PrinterDS.toString() );
      }
      catch ( JMSException jmsE )
      {
         Exception lLE = jmsE.getLinkedException();
         String lLES = null;
         if ( lLE != null )
            lLES = lLE.toString();

         DocTracer.getInstance().traceError( this, "Exception was " + jmsE.toString() + " Linked Exception was: " + lLES );
         throw new DocASFNoConnectionException( "Exception was " + jmsE.toString() + " Linked Exception was: " + lLES );
      }
      catch ( Exception e )
      {
         DocTracer.getInstance().traceError( this, "Exception was " + e.toString() );
         throw new DocASFInvalidSIBException( e.toString() );
      }
      // Both conversions run after the try, so anything they throw is not rewrapped by the catches
      // above; each gets the array's initial 0 as its second argument.
      rc[0] = DocBasics.convertIntegerStringToInt( vSIB2Object.mSIB2PrinterDS.toString(), rc[0] );
      rc[1] = DocBasics.convertIntegerStringToInt( vSIB2Object.mSIB2DataParmNumber.toString(), rc[1] );
      return rc;
   }  // checkHostDS


   public String  decodeIMSHeaderChar( MQMessage lMQMessageIn )
     throws DocASFNoConnectionException
   {
      // Returns the SIB2 text followed by the payload of every segment, with the payload decoded
      // in 32 KB chunks.
      StringBuffer sb = new StringBuffer();
      int vDataLen = 0;
      int vLengthMoved = 0;
      boolean mEOD = false;
      // Bytes gather here until BYTE_ARRAY_LEN and are then decoded as one chunk; vLengthMoved is
      // the fill level.
      byte[] lInternalByteBuffer = new byte[BYTE_ARRAY_LEN];

      try
      {
         // Taken before the seek below, so it counts the bytes unread at the position the message
         // had on entry.
         vDataLen = lMQMessageIn.getDataLength() - IIH_LENGTH;
         int vInitialDataLen = vDataLen;

         String vData;
         int vLocalCCSID = 0;
         int vOffset = 0;
         int vMessageLen = 0;
         int vStatus1 = 0;
         int vTraceNumber = 0;
         int vConvertProcess = 0;
         String vStructID = null;
         String vPassword = null;
         String vLTerm = null;
         String vID1 = null;
         String vID2 = null;
         String vID3 = null;
         String vEncFlag = null;
         String vReserved = null;
         String vRouting = null;
         String vSingleTransaction = null;
         String vSyncyLevel = null;
         boolean vFirstCopy = true;

         // Rewinds so the header is read from its start even if the message was read before.
         lMQMessageIn.seek( 0 );
         vStructID = lMQMessageIn.readString( 4 );
         vLocalCCSID = lMQMessageIn.readInt4();
         vConvertProcess = lMQMessageIn.readInt4();
         lMQMessageIn.readInt4(); //vOffset
         lMQMessageIn.readInt4(); //vMessageLen
         vPassword = lMQMessageIn.readString( 8 );
         vTraceNumber = lMQMessageIn.readInt4();
         // In this method the first 8-byte block after the trace number is read as vLTerm, then
         // three more follow; that is 32 bytes, the same as in decodeIMSHeader.
         vLTerm = lMQMessageIn.readString( 8 );
         vID1 = lMQMessageIn.readString( 8 );
         vID2 = lMQMessageIn.readString( 8 );
         vID3 = lMQMessageIn.readString( 8 );
         vReserved = lMQMessageIn.readString( 16 );
         vSyncyLevel = lMQMessageIn.readString( 1 );
         vEncFlag = lMQMessageIn.readString( 1 );
         vRouting = lMQMessageIn.readString( 1 );
         vSingleTransaction = lMQMessageIn.readString( 1 );
         vMessageLen = lMQMessageIn.readInt2(); //ll
         vStatus1 = lMQMessageIn.readInt2(); //zz
         vData = lMQMessageIn.readString( 10 );

         // A payload no longer than the SIB2 size returns the rest of the message as one string,
         // with no segment walk and no chunking.
         if ( vDataLen <= SIB2_LENGTH ) //SIB2 : fixed Length
         {
            mEOD = true;
            vData = lMQMessageIn.readString( lMQMessageIn.getDataLength() );
            DocTracer.getInstance().traceUser( this, "Complete Data lenght: " + vInitialDataLen );
            return vData;
         }
         else
         {
            // The SIB2 goes first into sb, converted by the message's character set rather than by
            // HOST_CP as the later chunks are.
            vData = lMQMessageIn.readString( SIB2_LENGTH ); //SIB2 : fixed Length
            mEOD = false;
            vFirstCopy = true;
            sb.insert( vOffset, vData );
         }

         while ( !mEOD )
         {
            DocTracer.getInstance().traceUser( this, "DataLen   : " + vDataLen );
            DocTracer.getInstance().traceUser( this, "ReturnedLL: " + vMessageLen );

            // In the last segment every unread byte is copied, and vDataLen is reused to hold that
            // byte count.
            if ( vDataLen <= vMessageLen )
            {
               mEOD = true;
               vDataLen = lMQMessageIn.getDataLength();

               for ( int i = 0; i < vDataLen; i++ )
               {
                  // When the buffer is full, the whole array is decoded in HOST_CP; the
                  // single-byte code page makes the substring cover exactly vLengthMoved chars,
                  // and the fill level restarts at 0.
                  lInternalByteBuffer[vLengthMoved] = lMQMessageIn.readByte();
                  vLengthMoved++;
                  if ( vLengthMoved == BYTE_ARRAY_LEN )
                  {
                     sb.append( new String( lInternalByteBuffer, HOST_CP ).substring( 0, vLengthMoved ) );
                     vLengthMoved = 0;
                  }
               }
            }
            else
            {
               // Segment data follows a 14 byte prefix: ll, zz and 10 further bytes
               int vCopyToByteArray = 0;
               // The first segment's payload has already given 524 bytes to the SIB2, so it copies
               // fewer. Example: vDataLen 2000 and first ll 1000 copy 1000 - 14 - 524 = 462 bytes
               // and leave vDataLen 1000; the next ll of 1000 ends the walk, and the remaining 986
               // bytes are copied.
               if ( vFirstCopy )
               {
                  vFirstCopy = false;
                  vCopyToByteArray = vMessageLen - 14 - SIB2_LENGTH;
               }
               else
               {
                  vCopyToByteArray = vMessageLen - 14;
               }

               for ( int i = 0; i < vCopyToByteArray; i++ )
               {
                  lInternalByteBuffer[vLengthMoved] = lMQMessageIn.readByte();
                  vLengthMoved++;
                  if ( vLengthMoved == BYTE_ARRAY_LEN )
                  {
                     sb.append( new String( lInternalByteBuffer, HOST_CP ).substring( 0, vLengthMoved ) );
                     vLengthMoved = 0;
                  }
               }

               vDataLen -= vMessageLen;

               // The next prefix is read only after this segment's payload bytes have all been
               // consumed, which keeps the cursor aligned.
               vMessageLen = lMQMessageIn.readInt2();
               vStatus1 = lMQMessageIn.readInt2();
               vData = ( String ) lMQMessageIn.readString( 10 );
            }
         } // while
         // Flushes the partly filled chunk; if the last full flush left it empty, substring(0, 0)
         // adds nothing.
         sb.append( new String( lInternalByteBuffer, HOST_CP ).substring( 0, vLengthMoved ) );
      }
      catch ( IOException io )
      {
         // Any failure, I/O or other, becomes DocASFNoConnectionException tagged DOC1180E.
         throw new DocASFNoConnectionException( "DOC1180E " + io.toString() + "  " + io.getMessage() );
      }
      catch ( Exception e )
      {
         throw new DocASFNoConnectionException( "DOC1180E " + e.toString() + "  " + e.getMessage() );
      }
      DocTracer.getInstance().traceUser( this, "Buffer lenght: " + vLengthMoved );
      String vData = sb.toString();
      DocTracer.getInstance().traceUser( this, "Buffer lenght: " + vData.length() );

      return vData;
   }  // decodeIMSHeaderChar


   public String  decodeIMSHeaderBin( MQMessage lMQMessageIn, ByteArrayOutputStream out )
     throws DocASFNoConnectionException
   {
      // Same walk as decodeIMSHeaderChar(MQMessage), but without the initial seek, so it reads
      // from the current position; payload bytes go unchanged to out, and the returned string is
      // the SIB2 text collected in sb.
      String vData = null;

      StringBuffer sb = new StringBuffer();
      boolean mEOD = false;
      int vDataLen = 0;
      boolean vNoPreview = true;
      boolean vFirstCopy = true;
      DocASFSIB2 vSIB2 = new DocASFSIB2();

      try
      {
         vDataLen = lMQMessageIn.getDataLength() - IIH_LENGTH;
         int vInitialDataLen = vDataLen;

         int vLocalCCSID = 0;
         int vOffset = 0;
         int vMessageLen = 0;
         int vStatus1 = 0;
         int vTraceNumber = 0;
         int vConvertProcess = 0;
         String vStructID = null;
         String vPassword = null;
         String vLTerm = null;
         String vID1 = null;
         String vID2 = null;
         String vID3 = null;
         String vEncFlag = null;
         String vReserved = null;
         String vRouting = null;
         String vSingleTransaction = null;
         String vSyncyLevel = null;

         vStructID = ( String ) lMQMessageIn.readString( 4 );
         vLocalCCSID = lMQMessageIn.readInt4();
         vConvertProcess = lMQMessageIn.readInt4();
         lMQMessageIn.readInt4(); //vOffset
         lMQMessageIn.readInt4(); //vMessageLen
         vPassword = ( String ) lMQMessageIn.readString( 8 );
         vTraceNumber = lMQMessageIn.readInt4();
         vLTerm = ( String ) lMQMessageIn.readString( 8 );
         vID1 = ( String ) lMQMessageIn.readString( 8 );
         vID2 = ( String ) lMQMessageIn.readString( 8 );
         vID3 = ( String ) lMQMessageIn.readString( 8 );
         vReserved = ( String ) lMQMessageIn.readString( 16 );
         vSyncyLevel = ( String ) lMQMessageIn.readString( 1 );
         vEncFlag = ( String ) lMQMessageIn.readString( 1 );
         vRouting = ( String ) lMQMessageIn.readString( 1 );
         vSingleTransaction = ( String ) lMQMessageIn.readString( 1 );
         vMessageLen = lMQMessageIn.readInt2(); //ll
         vStatus1 = lMQMessageIn.readInt2(); //zz
         vData = ( String ) lMQMessageIn.readString( 10 );

         // The short case returns the rest of the message as text and writes nothing to out.
         if ( vDataLen <= SIB2_LENGTH ) //SIB2 : fixed Length
         {
            mEOD = true;
            vData = lMQMessageIn.readString( lMQMessageIn.getDataLength() );
            DocTracer.getInstance().traceUser( this, "Complete Data lenght: " + vInitialDataLen );
            return vData;
         }
         else
         {
            vData = lMQMessageIn.readString( SIB2_LENGTH ); //SIB2 : fixed Length
            sb.insert( vOffset, vData );
         }

         while ( !mEOD )
         {
            DocTracer.getInstance().traceUser( this, "DataLen   : " + vDataLen );
            DocTracer.getInstance().traceUser( this, "ReturnedLL: " + vMessageLen );

            if ( vDataLen <= vMessageLen )
            {
               mEOD = true;
               vDataLen = lMQMessageIn.getDataLength();

               // In the last segment every unread byte goes to out one at a time, so out ends up
               // holding the payload with all segment prefixes and the SIB2 left out.
               for ( int i = 0; i < vDataLen; i++ )
                  out.write( lMQMessageIn.readByte() );
            }
            else
            {
               // Segment data follows a 14 byte prefix: ll, zz and 10 further bytes
               int vCopyToByteArray = 0;
               if ( vFirstCopy )
               {
                  vFirstCopy = false;
                  // Same first-segment deduction as the Char variant: with ll 1000, 462 bytes
                  // reach out.
                  vCopyToByteArray = vMessageLen - 14 - SIB2_LENGTH;
               }
               else
               {
                  vCopyToByteArray = vMessageLen - 14;
               }

               for ( int i = 0; i < vCopyToByteArray; i++ )
                  out.write( lMQMessageIn.readByte() );

               vDataLen -= vMessageLen;

               vMessageLen = lMQMessageIn.readInt2();
               vStatus1 = lMQMessageIn.readInt2();
               vData = ( String ) lMQMessageIn.readString( 10 );
            }
         } // while
         vData = getReturnData();
      }
      catch ( IOException io )
      {
         throw new DocASFNoConnectionException( "DOC1180E " + io.toString() );
      }
      catch ( Exception e )
      {
         throw new DocASFNoConnectionException( "DOC1180E " + e.toString() );
      }
      DocTracer.getInstance().traceUser( this, "Preview Data lenght: " + out.size() );
      String apdvs = vNoPreview == true ? sb.toString() : sb.toString() + vData;
      return apdvs;
   }  // decodeIMSHeaderBin


   public String  decodeIMSHeaderBin( JMSBytesMessage messageIn, ByteArrayOutputStream out, int vParmLen )
     throws DocASFInvalidSIBException
   {
      // Walks a JMS body from its current position without reset. It repairs and returns the SIB2
      // text, skips vParmLen parameter blocks, and writes the remaining payload bytes unchanged to
      // out.
      String vData = null;

      StringBuffer sb = new StringBuffer();
      boolean mEOD = false;
      int vDataLen = 0;
      boolean vNoPreview = true;
      boolean vParmNeedtoCopy = false;
      boolean vFirstCopy = true;
      DocASFSIB2 vSIB2 = new DocASFSIB2();

      try
      {
         vDataLen = ( int )( messageIn.getBodyLength() - IIH_LENGTH );
         // Scratch for skipped fields, the SIB2 and the parameter bytes; its body - 84 size bounds
         // every readBytes that uses it.
         byte[] internalBytes = new byte[vDataLen];
         int vInitialDataLen = vDataLen;

         int vLocalCCSID = 0;
         int vMessageLen = 0;
         int vStatus1 = 0;
         int vTraceNumber = 0;
         int vConvertProcess = 0;

         messageIn.readBytes( internalBytes, 4 ); //StructID
         vLocalCCSID = messageIn.readInt();
         vConvertProcess = messageIn.readInt();
         messageIn.readInt(); //vOffset
         messageIn.readInt(); //vMessageLen
         messageIn.readBytes( internalBytes, 8 ); //vPassword
         vTraceNumber = messageIn.readInt();

         messageIn.readBytes( internalBytes, 8 ); //vID1
         messageIn.readBytes( internalBytes, 8 ); //vID2
         messageIn.readBytes( internalBytes, 8 ); //vID3
         messageIn.readBytes( internalBytes, 8 ); //vID4
         messageIn.readBytes( internalBytes, 16 ); //vReserved

         messageIn.readBytes( internalBytes, 1 ); //vSyncyLevel
         messageIn.readBytes( internalBytes, 1 ); //vEncFlag
         messageIn.readBytes( internalBytes, 1 ); //vRouting
         messageIn.readBytes( internalBytes, 1 ); //vSingleTransaction

         vMessageLen = messageIn.readShort(); //ll
         vStatus1 = messageIn.readShort(); //zz
         messageIn.readBytes( internalBytes, 10 ); //vData

         // From here vDataLen counts the bytes after the first prefix, so every later comparison
         // with ll stays short by exactly the current segment's 14 prefix bytes.
         vDataLen -= 14;

         // In the short case the whole remainder is decoded and returned; out receives nothing and
         // no parameters are read.
         if ( vDataLen <= SIB2_LENGTH ) //SIB2 : fixed Length
         {
            messageIn.readBytes( internalBytes, vDataLen ); //vData

            mEOD = true;
            String vTemp = new String( internalBytes, 0, vDataLen, HOST_CP );
            DocTracer.getInstance().traceUser( this, "Complete Data lenght: " + vInitialDataLen );
            return vTemp;
         }
         else
         {
            messageIn.readBytes( internalBytes, SIB2_LENGTH ); //vData
            // correctData replaces SIB2 bytes below 0x40 with 0x40 before decoding.
            internalBytes = correctData( internalBytes );

            // The whole scratch array is decoded, but only its first SIB2_LENGTH chars go into sb.
            String vVDATA = new String( internalBytes, HOST_CP );
            mEOD = false;
            vFirstCopy = true;
            // The parameter bytes are read here only to step past them; handleParms is the method
            // that returns them as text.
            if ( vParmLen > 0 )
            {
               messageIn.readBytes( internalBytes, vParmLen * PARM_LEN );
               DocTracer.getInstance().traceUser( this, "vParmLen : " + vParmLen * PARM_LEN );
               vParmNeedtoCopy = true;
            }
            sb.insert( 0, vVDATA.substring( 0, SIB2_LENGTH ) );
         }

         while ( !mEOD )
         {
            DocTracer.getInstance().traceUser( this, "DataLen   : " + vDataLen );
            DocTracer.getInstance().traceUser( this, "ReturnedLL: " + vMessageLen );

            // Subtracting the SIB2 and parameter sizes while they are still pending covers a
            // message whose only segment holds everything. Example: one segment with ll 1000 and 1
            // parameter gives vDataLen 986, minus 524, minus 105, so 357 bytes reach out.
            if ( vDataLen <= vMessageLen )
            {
               if ( vFirstCopy )
               {
                  vDataLen -= SIB2_LENGTH;
                  vFirstCopy = false;
               }
               if ( vParmNeedtoCopy )
               {
                  vDataLen -= ( PARM_LEN * vParmLen );
                  vParmNeedtoCopy = false;
               }

               mEOD = true;
               for ( int i = 0; i < vDataLen; i++ )
                  out.write( messageIn.readByte() );
            }
            else
            {
               // Segment data follows a 14 byte prefix: ll, zz and 10 further bytes
               int vCopyToByteArray = 0;
               // Both flags clear in the first segment that is not the last. Example: 2 parameters
               // and a 3000-byte payload in segments of 2000 and 1000; the first copies 2000 - 14
               // - 524 - 210 = 1252 bytes, vDataLen goes from 2986 to 986, and the last segment
               // copies 986.
               if ( vFirstCopy && vParmNeedtoCopy )
               {
                  vFirstCopy = false;
                  vParmNeedtoCopy = false;
                  vCopyToByteArray = vMessageLen - 14 - SIB2_LENGTH - ( PARM_LEN * vParmLen );
               }
               else if ( vFirstCopy )
               {
                  vFirstCopy = false;
                  vCopyToByteArray = vMessageLen - 14 - SIB2_LENGTH;
               }
               else
                  vCopyToByteArray = vMessageLen - 14;

               for ( int i = 0; i < vCopyToByteArray; i++ )
                  out.write( messageIn.readByte() );

               vDataLen -= vMessageLen;

               vMessageLen = messageIn.readShort();
               vStatus1 = messageIn.readShort();
               // The ten bytes after ll and zz are read into the scratch array only to skip them.
               messageIn.readBytes( internalBytes, 10 );
            }
         } // while
         vData = getReturnData();
      }
      catch ( JMSException jmsE )
      {
         Exception lLE = jmsE.getLinkedException();
         String lLES = null;
         if ( lLE != null )
            lLES = lLE.toString();

         DocTracer.getInstance().traceError( this, "Exception was " + jmsE.toString() + " Linked Exception was: " + lLES );
         throw new DocASFInvalidSIBException( "Exception was " + jmsE.toString() + " Linked Exception was: " + lLES );
      }
      catch ( Exception e )
      {
         DocTracer.getInstance().traceError( this, "Exception was " + e.toString() );
         throw new DocASFInvalidSIBException( e.toString() );
      }
      DocTracer.getInstance().traceUser( this, "Preview Data lenght: " + out.size() );
      String apdvs = vNoPreview == true ? sb.toString() : sb.toString() + vData;
      return apdvs;
   }  // decodeIMSHeaderBin


   public String  decodeIMSHeaderChar( JMSBytesMessage messageIn, int vParmLen )
     throws DocASFInvalidSIBException
   {
      // Rewinds the body, then returns the repaired SIB2 text followed by the payload of every
      // segment, decoded in 32 KB chunks; vParmLen parameter blocks after the SIB2 are skipped.
      int vDataLen = 0;
      int vLengthMoved = 0;
      boolean mEOD = false;
      StringBuffer sb = new StringBuffer();
      byte[] lInternalByteBuffer = new byte[BYTE_ARRAY_LEN];
      byte[] vData = null;

      try
      {
         vDataLen = ( int )( messageIn.getBodyLength() - IIH_LENGTH );
         DocTracer.getInstance().traceUser( this, "vDataLen : " + vDataLen );
         // Scratch for skipped fields, the SIB2 and the parameters; its body - 84 size bounds
         // every readBytes below.
         vData = new byte[vDataLen];

         int vInitialDataLen = vDataLen;
         boolean vParmNeedtoCopy = false;
         boolean vFirstCopy = true;
         int vLocalCCSID = 0;
         int vMessageLen = 0;
         int vStatus1 = 0;
         int vTraceNumber = 0;
         int vConvertProcess = 0;

         // reset makes the walk independent of earlier reads on this message, such as checkHostDS.
         messageIn.reset();

         messageIn.readBytes( vData, 4 ); //StructID
         vLocalCCSID = messageIn.readInt();
         vConvertProcess = messageIn.readInt();
         messageIn.readInt(); //vOffset
         messageIn.readInt(); //vMessageLen
         messageIn.readBytes( vData, 8 ); //vPassword
         vTraceNumber = messageIn.readInt();

         messageIn.readBytes( vData, 8 ); //vID1
         messageIn.readBytes( vData, 8 ); //vID2
         messageIn.readBytes( vData, 8 ); //vID3
         messageIn.readBytes( vData, 8 ); //vID4
         messageIn.readBytes( vData, 16 ); //vReserved

         messageIn.readBytes( vData, 1 ); //vSyncyLevel
         messageIn.readBytes( vData, 1 ); //vEncFlag
         messageIn.readBytes( vData, 1 ); //vRouting
         messageIn.readBytes( vData, 1 ); //vSingleTransaction

         vMessageLen = messageIn.readShort(); //ll
         vStatus1 = messageIn.readShort(); //zz
         messageIn.readBytes( vData, 10 ); //vData

         // As in decodeIMSHeaderBin(JMSBytesMessage, ...), vDataLen now counts the bytes after the
         // first 14-byte prefix.
         vDataLen -= 14;
         DocTracer.getInstance().traceUser( this, "vDataLen : " + vDataLen );
         if ( vDataLen <= SIB2_LENGTH ) //SIB2 : fixed Length
         {
            messageIn.readBytes( vData, vDataLen ); //vData

            mEOD = true;
            vData = correctData( vData );
            // The decoded text is cut to vDataLen chars, which drops scratch bytes that lie past
            // the bytes just read.
            String vTemp = new String( vData, HOST_CP ).substring( 0, vDataLen );
            DocTracer.getInstance().traceUser( this, "Complete Data lenght: " + vInitialDataLen );

            return vTemp;
         }
         else
         {
            messageIn.readBytes( vData, SIB2_LENGTH ); //vData

            DocTracer.getInstance().traceUser( this, "vDataLen : " + vDataLen );
            vData = correctData( vData );
            String vVDATA = new String( vData, HOST_CP );
            mEOD = false;
            vFirstCopy = true;
            if ( vParmLen > 0 )
            {
               messageIn.readBytes( vData, vParmLen * PARM_LEN );
               DocTracer.getInstance().traceUser( this, "vParmLen : " + vParmLen * PARM_LEN );
               vParmNeedtoCopy = true;
            }
            // vLengthMoved is still 0 here, so the SIB2 text lands at the front of sb before any
            // chunk is appended.
            sb.insert( vLengthMoved, vVDATA.substring( 0, SIB2_LENGTH ) );
         }

         while ( !mEOD )
         {
            DocTracer.getInstance().traceUser( this, "DataLen   : " + vDataLen );
            DocTracer.getInstance().traceUser( this, "ReturnedLL: " + vMessageLen );

            // Uses the same last-segment accounting as the Bin variant: the SIB2 and parameter
            // sizes come off once if they are still pending, then vDataLen bytes pass through the
            // chunk buffer.
            if ( vDataLen <= vMessageLen )
            {
               if ( vFirstCopy )
               {
                  vDataLen -= SIB2_LENGTH;
                  vFirstCopy = false;
               }
               if ( vParmNeedtoCopy )
               {
                  vDataLen -= ( PARM_LEN * vParmLen );
                  vParmNeedtoCopy = false;
               }
               mEOD = true;

               for ( int i = 0; i < vDataLen; i++ )
               {
                  lInternalByteBuffer[vLengthMoved] = messageIn.readByte();
                  vLengthMoved++;
                  if ( vLengthMoved == BYTE_ARRAY_LEN )
                  {
                     sb.append( new String( lInternalByteBuffer, HOST_CP ).substring( 0, vLengthMoved ) );
                     vLengthMoved = 0;
                  }
               }
            }
            else
            {
               // Segment data follows a 14 byte prefix: ll, zz and 10 further bytes
               int vCopyToByteArray = 0;
               if ( vFirstCopy && vParmNeedtoCopy )
               {
                  vFirstCopy = false;
                  vParmNeedtoCopy = false;
                  // The same deductions as the Bin variant: with 2 parameters and ll 2000, 1252
                  // payload bytes are copied from the first segment.
                  vCopyToByteArray = vMessageLen - 14 - SIB2_LENGTH - ( PARM_LEN * vParmLen );
               }
               else if ( vFirstCopy )
               {
                  vFirstCopy = false;
                  vCopyToByteArray = vMessageLen - 14 - SIB2_LENGTH;
               }
               else
                  vCopyToByteArray = vMessageLen - 14;


               for ( int i = 0; i < vCopyToByteArray; i++ )
               {
                  lInternalByteBuffer[vLengthMoved] = messageIn.readByte();
                  vLengthMoved++;
                  if ( vLengthMoved == BYTE_ARRAY_LEN )
                  {
                     sb.append( new String( lInternalByteBuffer, HOST_CP ).substring( 0, vLengthMoved ) );
                     vLengthMoved = 0;
                  }
               }
               vDataLen -= vMessageLen;
               DocTracer.getInstance().traceUser( this, "vDataLen : " + vDataLen );

               vMessageLen = messageIn.readShort(); //ll
               vStatus1 = messageIn.readShort(); //zz
               messageIn.readBytes( vData, 10 ); //ms-ih

               DocTracer.getInstance().traceUser( this, "vDataLen : " + vDataLen );
            }
         } // while
         // Flushes the final partial chunk after the loop, so the tail of the payload is not lost.
         sb.append( new String( lInternalByteBuffer, HOST_CP ).substring( 0, vLengthMoved ) );
      }
      catch ( JMSException jmsE )
      {
         Exception lLE = jmsE.getLinkedException();
         String lLES = null;
         if ( lLE != null )
            lLES = lLE.toString();

         DocTracer.getInstance().traceError( this, "Exception was " + jmsE.toString() + " Linked Exception was: " + lLES );
         throw new DocASFInvalidSIBException( "Exception was " + jmsE.toString() + " Linked Exception was: " + lLES );
      }
      catch ( Exception e )
      {
         DocTracer.getInstance().traceError( this, "Exception was " + e.toString() );
         throw new DocASFInvalidSIBException( e.toString() );
      }
      DocTracer.getInstance().traceUser( this, "Buffer lenght: " + vLengthMoved );
      return sb.toString();
   } // decodeIMSHeaderChar


   public int getIIHLength()
   {
      // Callers can use this to skip the header without knowing its layout.
      return IIH_LENGTH;
   } // getIIHLength


   public int getLLZZLength()
   {
      // Returns the 6-byte allowance that checkIMSData subtracts.
      return LLZZ_LENGTH;
   } // getLLZZLength


   /**
    * Writes only the 84-byte header, in the message's character set; no ll/zz prefix or payload
    * follows, so the caller writes those. The password lands in the fourth 8-byte block at byte
    * 56.
    */
   public void setIMSHeader( MQMessage lMQMessageOut, int dataLength )
     throws IOException
   {  // setIMSHeader
      // Write the header to the MQMessage
      lMQMessageOut.writeString( "IIH " ); //structID
      lMQMessageOut.writeInt4( 1 );
      lMQMessageOut.writeInt4( IIH_LENGTH );
      lMQMessageOut.writeInt4( 0 );
      lMQMessageOut.writeInt4( 0 );
      // Each blank block must be exactly eight single-byte chars to keep the fields after it
      // aligned.
      lMQMessageOut.writeString( "        " );
      lMQMessageOut.writeInt4( 0 );
      lMQMessageOut.writeString( "        " );
      lMQMessageOut.writeString( "        " );
      lMQMessageOut.writeString( "        " );
      lMQMessageOut.writeString( mIMSPassword ); //Password
      lMQMessageOut.writeString( "                " ); //Reserved
      // These four 1-byte flags close the header at exactly byte 84.
      lMQMessageOut.writeString( " " );
      lMQMessageOut.writeString( "1" );
      lMQMessageOut.writeString( "F" );
      lMQMessageOut.writeString( " " );
   } // setIMSHeader - MQMessage


   /**
    * Same layout as the MQ overload but with each text block encoded explicitly, most in Cp1148
    * and two blank blocks in mCodePage; every failure becomes DocASFNoConnectionException.
    */
   public void setIMSHeader( JMSBytesMessage lAsfMessageOut, int dataLength )
     throws DocASFNoConnectionException
   {
      // setIMSHeader
      try
      {
         //Write the header to the JMSBytesMessage
         lAsfMessageOut.writeBytes( "IIH ".getBytes( "Cp1148" ) ); //structID
         lAsfMessageOut.writeInt( 1 );
         lAsfMessageOut.writeInt( IIH_LENGTH );
         lAsfMessageOut.writeInt( 0 );
         lAsfMessageOut.writeInt( 0 );
         lAsfMessageOut.writeBytes( "        ".getBytes( mCodePage ) );
         lAsfMessageOut.writeInt( 0 );
         lAsfMessageOut.writeBytes( "        ".getBytes( "Cp1148" ) );
         lAsfMessageOut.writeBytes( "        ".getBytes( "Cp1148" ) );

         "MQIMSVS ".getBytes( "Cp1148" );
         lAsfMessageOut.writeBytes( "        ".getBytes( mCodePage ) );

         // If setPassword was never called, getBytes throws here inside the try, and the exception
         // comes out as DocASFNoConnectionException.
         lAsfMessageOut.writeBytes( mIMSPassword.getBytes( "Cp1148" ) ); //Password
         lAsfMessageOut.writeBytes( "                ".getBytes( "Cp1148" ) ); //Reserved
         lAsfMessageOut.writeBytes( " ".getBytes( "Cp1148" ) );
         lAsfMessageOut.writeBytes( "1".getBytes( "Cp1148" ) );
         lAsfMessageOut.writeBytes( "F".getBytes( "Cp1148" ) );
         lAsfMessageOut.writeBytes( " ".getBytes( "Cp1148" ) );
      }
      catch ( JMSException jmsE )
      {
         Exception lLE = jmsE.getLinkedException();
         String lLES = null;
         if ( lLE != null )
            lLES = lLE.toString();

         DocTracer.getInstance().traceError( this, "Exception was " + jmsE.toString() + " Linked Exception was: " + lLES );
         throw new DocASFNoConnectionException( "Exception was " + jmsE.toString() + " Linked Exception was: " + lLES );
      }
      catch ( Exception e )
      {
         DocTracer.getInstance().traceError( this, "Exception was " + e.toString() );
         throw new DocASFNoConnectionException( e.toString() );
      }
   } // setIMSHeader - JMSBytesMessage


   /**
    * Variant that puts user_id in the first 8-byte block after the int at byte 28. user_id is
    * written without padding, so it must already encode to 8 bytes to keep the password at byte 56
    * and the header at 84.
    */
   public void setIMSHeader( JMSBytesMessage lAsfMessageOut, String user_id, int dataLength )
     throws DocASFNoConnectionException
   {
      // setIMSHeader
      DocTracer.getInstance().traceUser( this, "UserID " + user_id );
      try
      {
         //Write the header to the JMSBytesMessage
         lAsfMessageOut.writeBytes( "IIH ".getBytes( "Cp1148" ) ); //structID
         lAsfMessageOut.writeInt( 1 );
         lAsfMessageOut.writeInt( IIH_LENGTH );
         lAsfMessageOut.writeInt( 0 );
         lAsfMessageOut.writeInt( 0 );
         lAsfMessageOut.writeBytes( "        ".getBytes( mCodePage ) );
         lAsfMessageOut.writeInt( 0 );
         // The two blocks after the user id stay blank, and the password follows them in the
         // fourth block.
         lAsfMessageOut.writeBytes( user_id.getBytes( "Cp1148" ) ); //User ID
         lAsfMessageOut.writeBytes( "        ".getBytes( "Cp1148" ) );
         lAsfMessageOut.writeBytes( "        ".getBytes( mCodePage ) );
         lAsfMessageOut.writeBytes( mIMSPassword.getBytes( "Cp1148" ) ); //Password
         lAsfMessageOut.writeBytes( "                ".getBytes( "Cp1148" ) ); //Reserved
         lAsfMessageOut.writeBytes( " ".getBytes( "Cp1148" ) );
         lAsfMessageOut.writeBytes( "1".getBytes( "Cp1148" ) );
         lAsfMessageOut.writeBytes( "F".getBytes( "Cp1148" ) );
         lAsfMessageOut.writeBytes( " ".getBytes( "Cp1148" ) );
      }
      catch ( JMSException jmsE )
      {
         Exception lLE = jmsE.getLinkedException();
         String lLES = null;
         if ( lLE != null )
            lLES = lLE.toString();

         DocTracer.getInstance().traceError( this, "Exception was " + jmsE.toString() + " Linked Exception was: " + lLES );
         throw new DocASFNoConnectionException( "Exception was " + jmsE.toString() + " Linked Exception was: " + lLES );
      }
      catch ( Exception e )
      {
         DocTracer.getInstance().traceError( this, "Exception was " + e.toString() );
         throw new DocASFNoConnectionException( e.toString() );
      }
   } // setIMSHeader - JMSBytesMessage


   /**
    * MQ form of the user_id variant, with the same layout and the same need for an 8-char user_id,
    * written in the message's character set.
    */
   public void setIMSHeader( MQMessage lMQMessageOut, String user_id, int dataLength )
     throws IOException
   {  // setIMSHeader
      DocTracer.getInstance().traceUser( this, "UserID " + user_id );
      // Write the header to the MQMessage
      lMQMessageOut.writeString( "IIH " ); //structID
      lMQMessageOut.writeInt4( 1 );
      lMQMessageOut.writeInt4( IIH_LENGTH );
      lMQMessageOut.writeInt4( 0 );
      lMQMessageOut.writeInt4( 0 );
      lMQMessageOut.writeString( "        " );
      lMQMessageOut.writeInt4( 0 );
      lMQMessageOut.writeString( user_id ); //User ID
      lMQMessageOut.writeString( "        " );
      lMQMessageOut.writeString( "        " );
      lMQMessageOut.writeString( mIMSPassword ); //Password
      lMQMessageOut.writeString( "                " ); //Reserved
      lMQMessageOut.writeString( " " );
      lMQMessageOut.writeString( "1" );
      lMQMessageOut.writeString( "F" );
      lMQMessageOut.writeString( " " );
   } // setIMSHeader - MQMessage

   /**
    * Stores the password at exactly LEN_PASSWORD chars: "ABCDEFGHIJ" becomes "ABCDEFGH", and "ABC"
    * gets five trailing blanks. A null argument throws NullPointerException at the length check.
    */
   public void setPassword( String password )
   {
      mIMSPassword = password;
      if ( mIMSPassword.length() > LEN_PASSWORD )
         mIMSPassword = mIMSPassword.substring( 0, LEN_PASSWORD );
      else
         while ( mIMSPassword.length() < LEN_PASSWORD )
            mIMSPassword = mIMSPassword.concat( " " );
   }


   /**
    * Payload length after the header and the 6-byte allowance, e.g. a 1090-byte message gives
    * 1000.
    */
   public int checkIMSData( MQMessage lIMSMessage )
     throws IOException
   {
      int totalDataLength;
      totalDataLength = lIMSMessage.getTotalMessageLength() - IIH_LENGTH - LLZZ_LENGTH;

      return totalDataLength;
   } // checkIMSData


   /**
    * Same arithmetic on the body length, narrowed to int; a body shorter than 90 bytes gives a
    * negative result rather than an error.
    */
   public int checkIMSData( JMSBytesMessage lIMSMessage )
     throws DocASFInvalidSIBException
   {
      int totalDataLength = 0;

      try
      {
         totalDataLength = (int) (lIMSMessage.getBodyLength() - IIH_LENGTH - LLZZ_LENGTH);
      }
      catch (JMSException jmsE )
      {
         Exception lLE = jmsE.getLinkedException();
         String lLES = null;
         if ( lLE != null )
            lLES = lLE.toString();

         DocTracer.getInstance().traceError( this, "Exception was " + jmsE.toString() + " Linked Exception was: " + lLES );
         throw new DocASFInvalidSIBException( "Exception was " + jmsE.toString() + " Linked Exception was: " + lLES );
      }
      catch ( Exception e )
      {
         DocTracer.getInstance().traceError( this, "Exception was " + e.toString() );
         throw new DocASFInvalidSIBException( e.toString() );
      }
      return totalDataLength;
   } // checkIMSData


   /**
    * Scans the first 524 bytes in place, lists each byte whose unsigned value is below 0x40
    * together with its offset, overwrites it with 0x40, and returns the same array. The list goes
    * to the user trace only when at least one byte was replaced.
    */
   private byte[] correctData( byte[] data )
   {
      StringBuffer vBuf = new StringBuffer();
      int vOffset = 0;
      byte vSIBTrigger = (byte) 0x40; // Compare value in conversion

      DocTracer.getInstance().traceBufferDump( this, 1, "US", data, "SIB 2", null, null );

      boolean vFirstOccurrence = true;
      boolean vSIBerrorFound = false;

      // The SIB2 bytes are corrected in place
      for ( int i = 0 ; i < SIB2_LENGTH ; i++ )
      {
         // The unsigned compare keeps high bytes: 0xC1 is -63 as a Java byte but 193 here, so it
         // stays. By contrast, 0x0A at offset 3 is listed as "3 :10" and becomes 0x40.
         if ( unsignedByteToInt( data[i] ) < unsignedByteToInt( vSIBTrigger ) )
         {            // If wrong character is found
            vSIBerrorFound = true;
            if ( vFirstOccurrence == true )
            {
               vBuf.append( "Invalid character(s) found in SIB: Start List " );
               vBuf.append( DocBasics.SYSTEMPROPERTY_LINESEPARATOR );
               vBuf.append( "Offset : Character" );
               vBuf.append( DocBasics.SYSTEMPROPERTY_LINESEPARATOR );
               vFirstOccurrence = false;
            }
            vBuf.append( vOffset ); // Add offset to SIB input data. Write to List.
            vBuf.append( " " );
            vBuf.append( ":" );
            // The byte is appended as a signed decimal, so bytes are listed by number, not as
            // characters.
            vBuf.append( data[i] ); // Add character with error. Write to List
            vBuf.append( DocBasics.SYSTEMPROPERTY_LINESEPARATOR );

            data[i] = vSIBTrigger;// Convert wrong character to valid one.
         }
         vOffset++;
      }
      if ( vSIBerrorFound == true )
      {
         vBuf.append( "Invalid character(s) found in SIB: End List " );
         vBuf.append( DocBasics.SYSTEMPROPERTY_LINESEPARATOR );
         vBuf.append( "Invalid character(s) were converted to blank(s)." );
         vBuf.append( DocBasics.SYSTEMPROPERTY_LINESEPARATOR );
      }
      if ( !( vBuf == null || vBuf.length() == 0 ) )
         DocTracer.getInstance().traceUser( this, vBuf.toString() );

      return data;
   } // correctData

   private int unsignedByteToInt( byte b )
   {
      // Masking with 0xFF maps -128..-1 to 128..255 and leaves 0..127 unchanged, e.g. (byte)0xC1
      // becomes 193.
      return (int) b & 0xFF;
   }

   public void setCodePage( String codePage )
   {
      // Affects only the mCodePage blank blocks in the JMS setIMSHeader overloads; all decoding
      // uses HOST_CP.
      mCodePage = codePage;
   } // setCodePage
} // End of CLASS DocASFIMSHeader
