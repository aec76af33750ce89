package com.ibm.doc.proxy;

import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.jms.JMSBytesMessage;
import com.ibm.mq.MQMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.jms.JMSException;

/**
 * Reads and writes the 180-byte CICS bridge header (MQCIH) in front of the payload, once for
 * MQMessage and once for JMSBytesMessage. Each reader walks the fields in the copybook order shown
 * below. An instance holds the credentials set through setPassword and setUserID.
 */
public final class DocASFCICSHeader {

	/**
	 * The length of the MQCIH in bytes.
	 */
	private final static int CIH_LENGTH = 180;
	/**
	 * Size of the block that follows the 8 bytes after the header; decoders skip it, return it or
	 * trace it.
	 */
	private final static int CA_HEADER_LENGTH = 128;
	private final static int LEN_PASSWORD = 8;
	private final static int LEN_USERID = 8;
	/**
	 * Size of the token block returned by the binary decoders, and the body-size threshold for
	 * returning data whole.
	 */
	private final static int SIB2_LENGTH = 524;
	/**
	 * EBCDIC code page used for every text conversion in the JMSBytesMessage overloads.
	 */
	private final static String HOST_CP = "Cp1148";
	/**
	 * Chunk size used when streaming payload bytes to outStream.
	 */
	private final static int BYTE_ARRAY_LEN = 32768;
	private String mCICSUserid;
	private String mCICSPassword;
	/**
	 * Prefix that marks a bridge error reply in the 8 bytes after the header.
	 */
	private static final String MQ_BRIDGE_ERROR = "CSQC";
	

/* 
 ***********************************************************************
 * Details are in the copy books: CMQCIHV
 * ======================================
 * typedef struct'
 * {
 *    MQCHAR4  Struc_Id , 4)
 *    MQLONG   Struc_Version ; 0,1,2 - version 1)
 *    MQLONG   Struc_Length ; Length of MQCIH structure
 *    MQLONG   Encoding ; Encoding of message data
 *    MQLONG   CodedCharSetID ; Coded Character Set Identifier of message data
 *    MQCHAR8  Format_Name ; Format Name of message data
 *    MQLONG   Flags ; Flags
 *    MQLONG   Return_Code ; Return code from bridge
 *    MQLONG   Completion_Code ; MQPUT/MQGET completion code
 *    MQLONG   Reason_Code ; MQPUT/MQGET reason code
 *    MQLONG   UOW_Control ; Unit of work control
 *    MQLONG   GetWaitInterval ; Wait time for MQGET call
 *    MQLONG   LinkType ; Link type
 *    MQLONG   OutputDataLength ; Output data length
 *    MQLONG   FacilityKeepTime ; Facility keep time
 *    MQLONG   ADSDescriptor ; ADS descriptor
 *    MQLONG   ConversationalTask ; Conversational Task
 *    MQLONG   TaskEndStatus ; Task End Status
 *    MQBYTE8  Facility ; Facility
 *    MQCHAR4  Func ; Function requested
 *    MQCHAR4  AbendCode ; ABEND Code
 *    MQCHAR8  Authenticator ; Password or passticket
 *    MQCHAR8  Reserved_1 ; Reserved
 *    MQCHAR8  ReplyToFormat ; MQ Format for MQGET reply
 *    MQCHAR4  RemoteSysId ; Remote System Identifier
 *    MQCHAR4  RemoteTransId ; Remote Transaction Identifier
 *    MQCHAR4  TransactionId ; Transaction Identifier
 *    MQCHAR4  FacilityLike ; Like the EIBFCI
 *    MQCHAR4  AttachType ; Attachment Function
 *    MQCHAR4  StartCode ; Start Code
 *    MQCHAR4  CancelCode ; ABEND Code for DPL Request
 *    MQCHAR4  NextTransactionId ; Next Transaction Identifier
 *    MQCHAR16 Reserved_2 ; Reserved
 *    MQLONG   CursorPosition ; Cursor position
 *    MQLONG   ErrorOffset ; Offset for Error
 *    MQLONG   InputItem ; Input Item
 *    MQLONG   Reserved_3 ; Reserved
 *    MQCHAR8  ProgramName ; CICS EXEC LUE Program Name
 * } MQCIH;
 ***********************************************************************
 */
    /**
     * This method decods the CIS Header based on the Charset type.
     * 
     * @param msg
     * 
     * @throws IOException
     */

	public String decodeCICSHeader(MQMessage msg) throws IOException {
		int lengthRead = 0;
		lengthRead = msg.getDataLength()-CIH_LENGTH;
 		// No seek is done, so the cursor must be at the header start before this call.
 		msg.readString(4); // StrucId
		msg.readInt4();// struct Version
		msg.readInt4();// structlen
		msg.readInt4();// encoding
		msg.readInt4();// coded charset id
		msg.readString(8); // format name
		msg.readInt4();// Flags
		msg.readInt4();// ReturnCode
		msg.readInt4();// Completion Code
		msg.readInt4();// Reason Code
		msg.readInt4();// UOW Control
		msg.readInt4();// Get Wait Interval
		msg.readInt4();// Link Type
		msg.readInt4();// Output data len
		msg.readInt4();// Facility keep time
		msg.readInt4();
		msg.readInt4();
		msg.readInt4();
		msg.readString(8); // Facility
		msg.readString(4); // Function request
		msg.readString(4);
		msg.readString(8); // Authenticator
		msg.readString(8); // reserved
		msg.readString(8); // ReplyToFormat
		msg.readString(4); //RemSysId
		msg.readString(4); // RemTranId
		msg.readString(4); // TranId
		msg.readString(4); // Facility like
		msg.readString(4); // AttachType
		msg.readString(4); // StartCode
		msg.readString(4);
		msg.readString(4);
		msg.readString(16); //Reserved
		msg.readInt4(); //cursorposition
		msg.readInt4(); // ErrorOffset
		msg.readInt4(); // InputItem
		msg.readInt4(); // reserved
		// This 8-byte read covers offsets 180 to 187, which is past the 180 bytes counted by
		// CIH_LENGTH. The fields above add up to 20 + 8 + 48 + 8 + 4 + 4 + 8 + 8 + 8 + 32 + 16 +
		// 16 = 180, so these bytes are the first bytes after the header.
		msg.readString(8); // Program Name
		msg.readString(CA_HEADER_LENGTH); // CA Header Skip

		// getDataLength counts only bytes not yet read. After 180 + 8 + 128 = 316 bytes have been
		// consumed, this takes everything from offset 316 to the end.
		String data  = msg.readString(msg.getDataLength());

		char[] ca = new char[data.length()];
		// toCharArray returns a new array, so the masking below changes only the traced copy. The
		// returned string keeps its original characters.
		ca = data.toCharArray(); // temp char array
		DocTracer.getInstance().traceUser(this, "Complete Data lenght: " + data.length());

		//Obfuscate password for for charset data
		for (int i=10; i<=17;i++){
            // Positions 10 to 17 are LEN_PASSWORD (8) characters. Data shorter than 18 characters
            // throws ArrayIndexOutOfBoundsException here, outside any catch, so the caller sees it
            // unwrapped.
            ca[i]='X';
        }
		DocTracer.getInstance().traceBuffer(this, ca);
		return data;
	}
	/**
     * This method decods the CIS Header based on the Charset type.
     * 
     * @param msg
     * 
     * @throws DocASFInvalidSIBException
     */
	
	public String decodeCICSHeader(JMSBytesMessage msg) throws DocASFInvalidSIBException {
		int lengthRead = 0;
		String s = null;
		try{
		// getBodyLength runs before reset, so the message must already be readable. b is sized to
		// the body after the header and is reused as scratch for every field. The 128-byte read
		// needs a body of at least 308 bytes; otherwise readBytes throws
		// IndexOutOfBoundsException, which comes out as DocASFInvalidSIBException.
		lengthRead = (int) msg.getBodyLength()-CIH_LENGTH;
		byte[] b = new byte[lengthRead];
		// reset puts the body in read-only mode and rewinds to byte 0, so this method reads the
		// header from the start even after earlier reads.
		msg.reset();
 		msg.readBytes(b,4); // StrucId
		msg.readInt();// struct Version
		msg.readInt();// structlen
		msg.readInt();// encoding
		msg.readInt();// coded charset id
		
		msg.readBytes(b,8); // format name
		
		msg.readInt();// Flags
		msg.readInt();// ReturnCode
		msg.readInt();// Completion Code
		msg.readInt();// Reason Code
		msg.readInt();// UOW Control
		msg.readInt();// Get Wait Interval
		msg.readInt();// Link Type
		msg.readInt();// Output data len
		msg.readInt();// Facility keep time
		msg.readInt();
		msg.readInt();
		msg.readInt();
		msg.readBytes(b,8); // Facility
		msg.readBytes(b,4); // Function request
		msg.readBytes(b,4);
		msg.readBytes(b,8); // Authenticator
		msg.readBytes(b,8); // reserved
		msg.readBytes(b,8); // ReplyToFormat
		msg.readBytes(b,4); //RemSysId
		msg.readBytes(b,4); // RemTranId
		msg.readBytes(b,4); // TranId
		msg.readBytes(b,4); // Facility like
		msg.readBytes(b,4); // AttachType
		msg.readBytes(b,4); // StartCode
		msg.readBytes(b,4);
		msg.readBytes(b,4);
		msg.readBytes(b,16); //Reserved
		msg.readInt(); //cursorposition
		msg.readInt(); // ErrorOffset
		msg.readInt(); // InputItem
		msg.readInt(); // reserved
		msg.readBytes(b,8); // Program Name
		msg.readBytes(b,CA_HEADER_LENGTH); // CA Header Skip
		
		int n = msg.readBytes(b, lengthRead-CA_HEADER_LENGTH);
		s = new String(b,0,Math.max(n,0),HOST_CP);
		}catch(JMSException jmsex){
			Exception e = jmsex.getLinkedException();
			DocTracer.getInstance().traceError(this, "Exception was "+ jmsex.toString() + " Linked Exception was: " + String.valueOf(e));
			throw new DocASFInvalidSIBException("Exception was "+ jmsex.toString() + " Linked Exception was: " + String.valueOf(e));
		
		}catch(Exception e) {
			DocTracer.getInstance().traceError(this, "Exception was "+ e.toString());
			throw new DocASFInvalidSIBException(e.toString());
		}
		char[] ca = new char[s.length()];
		ca = s.toCharArray(); // temp char array
		DocTracer.getInstance().traceUser(this, "Complete Data lenght: " + s.length());

		//Obfuscate password for for charset data
		for (int i=10; i<=17;i++){
            ca[i]='X';
        }
		DocTracer.getInstance().traceBuffer(this, ca);
		return s;
	}	


	/**
     * This method decods the CIS Header based on the Charset type.
     * 
     * @param msg messsage present object
     * @param tokenHasData true if token has data
     * @param keywordLength length of request keyword
     * @param outStream output stream.
     * 
     * @throws DocASFNoConnectionException
     */
	
	public String decodeCICSHeaderBin(MQMessage msg, boolean tokenHasData, int keywordLength, ByteArrayOutputStream outStream) throws DocASFNoConnectionException {
		int lengthRead = 0;
		int readByte = 0;
		String s = null;
		byte buffer[] = new byte[BYTE_ARRAY_LEN];
		try {
 		// Rewinds to the header start, so this overload does not depend on where earlier calls
 		// left the cursor. The other MQMessage readers here start from the current position.
 		msg.seek(0);
 		msg.readString(4); // StrucId
		msg.readInt4();// struct Version
		msg.readInt4();// structlen
		msg.readInt4();// encoding
		msg.readInt4();// coded charset id
		
		msg.readString(8); // format name
		
		msg.readInt4();// Flags
		msg.readInt4();// ReturnCode
		msg.readInt4();// Completion Code
		msg.readInt4();// Reason Code
		msg.readInt4();// UOW Control
		msg.readInt4();// Get Wait Interval
		msg.readInt4();// Link Type
		msg.readInt4();// Output data len
		msg.readInt4();// Facility keep time
		msg.readInt4();
		msg.readInt4();
		msg.readInt4();
		msg.readString(8); // Facility
		msg.readString(4); // Function request
		msg.readString(4);
		msg.readString(8); // Authenticator
		msg.readString(8); // reserved
		msg.readString(8); // ReplyToFormat
		msg.readString(4); //RemSysId
		msg.readString(4); // RemTranId
		msg.readString(4); // TranId
		msg.readString(4); // Facility like
		msg.readString(4); // AttachType
		msg.readString(4); // StartCode
		msg.readString(4);
		msg.readString(4);
		msg.readString(16); //Reserved
		msg.readInt4(); //cursorposition
		msg.readInt4(); // ErrorOffset
		msg.readInt4(); // InputItem
		msg.readInt4(); // reserved
		msg.readString(8); // Program Name
		// This 128-character block stays as the return value when the body is large and
		// tokenHasData is false.
		s = msg.readString(CA_HEADER_LENGTH);
		//CA Header Skip
		if((msg.getDataLength() - CIH_LENGTH) <= SIB2_LENGTH){
		   s  = msg.readString(msg.getDataLength());
		   lengthRead = msg.getDataLength()-CIH_LENGTH;
		   DocTracer.getInstance().traceUser(this, "Complete Data lenght: " + lengthRead);
		   return s;
			
	    }
		else{
		    if(tokenHasData){
			// With a token, its 524 characters become the return value. keywordLength is taken to
			// include them, so only keywordLength − 524 bytes are streamed.
			s = msg.readString(SIB2_LENGTH);
			lengthRead = keywordLength -SIB2_LENGTH;
		    }else{
		    	// Without a token, keywordLength bytes are streamed starting right after the
		    	// 128-byte block.
		    	lengthRead = keywordLength;
		    }	
		}
		// Copies lengthRead bytes through a 32768-byte buffer and flushes each full buffer to
		// outStream. For example, keywordLength 70000 with a token gives 69476 bytes: two full
		// writes of 32768, then a 3940-byte tail at the final write. Zero or a negative count
		// copies nothing and writes an empty tail.
		for(int i=0; i < lengthRead; i++) {
		    buffer[readByte] = msg.readByte();
		    readByte++;
				if(readByte == BYTE_ARRAY_LEN) {
					outStream.write(buffer);
					readByte = 0;
					// Every full chunk is traced when it is flushed. The trace after the loop
					// covers only the last partial chunk.
					DocTracer.getInstance().traceBuffer(this, buffer);
				}
		}
			outStream.write(buffer,0,readByte);
		}catch(IOException ioe){
			  throw new DocASFNoConnectionException("DOC1180E " + ioe.toString());
		}catch(Exception e){
		  throw new DocASFNoConnectionException("DOC1180E " + e.toString());	
	    }
    	DocTracer.getInstance().traceBuffer(this, buffer, 0, readByte);
		DocTracer.getInstance().traceUser(this, "Preview Buffer lenght: " + readByte);
		return s;
	}	
	
	/**
     * This method decods the CIS Header based on the Charset type.
     * 
     * @param msg message object
     * @param tokenHasData true if token has data
     * @param keywordLength length of request keyword
     * @param outStream output stream.
     * @throws DocASFInvalidSIBException
     */
	
	public String decodeCICSHeaderBin(JMSBytesMessage msg, boolean tokenHasData, int keywordLength, ByteArrayOutputStream outStream) throws DocASFInvalidSIBException {
		int lengthRead = 0;
		int readByte = 0;
		String s = null;
		byte buffer[] = new byte[BYTE_ARRAY_LEN];
		try{
		// Rewinds and switches to read mode before getBodyLength, so this overload works on a
		// message in either mode.
		msg.reset();
		lengthRead = (int) msg.getBodyLength() - CIH_LENGTH;
		byte[] b = new byte[lengthRead];
 		msg.readBytes(b,4); // StrucId
		msg.readInt();// struct Version
		msg.readInt();// structlen
		msg.readInt();// encoding
		msg.readInt();// coded charset id
		
		msg.readBytes(b,8); // format name
		
		msg.readInt();// Flags
		msg.readInt();// ReturnCode
		msg.readInt();// Completion Code
		msg.readInt();// Reason Code
		msg.readInt();// UOW Control
		msg.readInt();// Get Wait Interval
		msg.readInt();// Link Type
		msg.readInt();// Output data len
		msg.readInt();// Facility keep time
		msg.readInt();
		msg.readInt();
		msg.readInt();
		msg.readBytes(b,8); // Facility
		msg.readBytes(b,4); // Function request
		msg.readBytes(b,4);
		msg.readBytes(b,8); // Authenticator
		msg.readBytes(b,8); // reserved
		msg.readBytes(b,8); // ReplyToFormat
		msg.readBytes(b,4); //RemSysId
		msg.readBytes(b,4); // RemTranId
		msg.readBytes(b,4); // TranId
		msg.readBytes(b,4); // Facility like
		msg.readBytes(b,4); // AttachType
		msg.readBytes(b,4); // StartCode
		msg.readBytes(b,4);
		msg.readBytes(b,4);
		msg.readBytes(b,16); //Reserved
		msg.readInt(); //cursorposition
		msg.readInt(); // ErrorOffset
		msg.readInt(); // InputItem
		msg.readInt(); // reserved
		msg.readBytes(b,8); // Program Name
		msg.readBytes(b,CA_HEADER_LENGTH); // CA Header Skip
		lengthRead = lengthRead - CA_HEADER_LENGTH;
		//CA Header Skip
		if((lengthRead) <= SIB2_LENGTH){
		   int n = msg.readBytes(b,lengthRead);
		   s = new String(b,0,Math.max(n,0),HOST_CP);
		   DocTracer.getInstance().traceUser(this, "Complete Data lenght: " + lengthRead);
		   return s;			
	    }
		else{
		    if(tokenHasData){
		    msg.readBytes(b,SIB2_LENGTH);
			s = new String(b,0,SIB2_LENGTH,HOST_CP);
			lengthRead = keywordLength -SIB2_LENGTH;
		    }else{
		    	lengthRead = keywordLength;
		    }		    	
		}
		// Same chunked copy as the MQMessage overload. Reading past the end throws
		// MessageEOFException, a JMSException, which ends in DocASFInvalidSIBException.
		for(int i=0; i < lengthRead; i++) {
		    buffer[readByte] = msg.readByte();
		    readByte++;
				if(readByte == BYTE_ARRAY_LEN) {
					outStream.write(buffer);
					readByte = 0;
					DocTracer.getInstance().traceBuffer(this, buffer);
				}
		}
			outStream.write(buffer,0,readByte);
		}catch(JMSException jmsex){
			Exception e = jmsex.getLinkedException();
			DocTracer.getInstance().traceError(this, "Exception was "+ jmsex.toString() + " Linked Exception was: " + String.valueOf(e));
			throw new DocASFInvalidSIBException("Exception was "+ jmsex.toString() + " Linked Exception was: " + String.valueOf(e));
			
		}catch(Exception e){
		  DocTracer.getInstance().traceError(this, "Exception was "+ e.toString());
		  throw new DocASFInvalidSIBException(e.toString());	
	    }
    	DocTracer.getInstance().traceBuffer(this, buffer, 0, readByte);
		DocTracer.getInstance().traceUser(this, "Preview Buffer lenght: " + readByte);
		return s;
	}	
	
	
	/**
     * This method decods the CIS Header based on the Charset type.
     * 
     * @param msg
     * 
     * @throws DocASFNoConnectionException
     */

public String decodeCICSHeaderChar(MQMessage msg) throws DocASFNoConnectionException {
	int lengthRead = 0;
	String s = "";
	try {
		lengthRead = msg.getDataLength()-CIH_LENGTH;
		int id = lengthRead;
 		// No seek is done, so the cursor must be at the header start. lengthRead, taken from
 		// getDataLength before any read, equals total length − 180 only in that case.
 		msg.readString(4); // StrucId
		msg.readInt4();// struct Version
		msg.readInt4();// structlen
		msg.readInt4();// encoding
		msg.readInt4();// coded charset id
		msg.readString(8); // format name
		msg.readInt4();// Flags
		msg.readInt4();// ReturnCode
		msg.readInt4();// Completion Code
		msg.readInt4();// Reason Code
		msg.readInt4();// UOW Control
		msg.readInt4();// Get Wait Interval
		msg.readInt4();// Link Type
		msg.readInt4();// Output data len
		msg.readInt4();// Facility keep time
		msg.readInt4();
		msg.readInt4();
		msg.readInt4();
		msg.readString(8); // Facility
		msg.readString(4); // Function request
		msg.readString(4);
		msg.readString(8); // Authenticator
		msg.readString(8); // reserved
		msg.readString(8); // ReplyToFormat
		msg.readString(4); //RemSysId
		msg.readString(4); // RemTranId
		msg.readString(4); // TranId
		msg.readString(4); // Facility like
		msg.readString(4); // AttachType
		msg.readString(4); // StartCode
		msg.readString(4);
		msg.readString(4);
		msg.readString(16); //Reserved
		msg.readInt4(); //cursorposition
		msg.readInt4(); // ErrorOffset
		msg.readInt4(); // InputItem
		msg.readInt4(); // reserved
		
	   // These 8 bytes sit at offsets 180 to 187. A bridge error reply puts its text here,
	   // beginning with MQ_BRIDGE_ERROR.
	   String dataString = msg.readString(8); // needed for error messages;
	   if(dataString.startsWith(MQ_BRIDGE_ERROR))
		{
		   	   // The error text is 8 + 43 = 51 characters and needs a message of at least 231
		   	   // bytes (180 + 51). A shorter one throws EOFException, which ends in
		   	   // DocASFNoConnectionException.
		   	   dataString += msg.readString(43);
		   	   return dataString; // error message returned.
		}
		// Both branches return the rest of the message from offset 188, including the 128-byte
		// block; the test only changes the trace line. Unlike decodeCICSHeader, nothing is skipped
		// here.
		if((lengthRead) <= SIB2_LENGTH)
	    {
	       s  = msg.readString(msg.getDataLength());
		   DocTracer.getInstance().traceUser(this, "Complete Data lenght: " + id);
		   return s;			
	    }
		s = msg.readString(msg.getDataLength());
	}catch(IOException ioe){
		  throw new DocASFNoConnectionException("DOC1180E " + ioe.toString() + "  " + ioe.getMessage());
	  }catch(Exception e){
		  throw new DocASFNoConnectionException("DOC1180E " + e.toString() + "  " + e.getMessage());
	    }
	DocTracer.getInstance().traceUser(this, "Buffer lenght: " + lengthRead);
	return s;
}


public String decodeCICSHeaderChar(JMSBytesMessage msg) throws DocASFInvalidSIBException {
	int lengthRead = 0;
	String s = null;
    try{
		// No reset is done, so reading continues from the current position, which must be the
		// header start in a readable message.
		lengthRead = (int) msg.getBodyLength()-CIH_LENGTH;
		int id = lengthRead;
		
		byte[] b = new byte[lengthRead];
 		msg.readBytes(b, 4); // StrucId
		msg.readInt();// struct Version
		msg.readInt();// structlen
		msg.readInt();// encoding
		msg.readInt();// coded charset id
		msg.readBytes(b, 8); // format name
		msg.readInt();// Flags
		msg.readInt();// ReturnCode
		msg.readInt();// Completion Code
		msg.readInt();// Reason Code
		msg.readInt();// UOW Control
		msg.readInt();// Get Wait Interval
		msg.readInt();// Link Type
		msg.readInt();// Output data len
		msg.readInt();// Facility keep time
		msg.readInt();
		msg.readInt();
		msg.readInt();
		msg.readBytes(b, 8); // Facility
		msg.readBytes(b, 4); // Function request
		msg.readBytes(b, 4);
		msg.readBytes(b, 8); // Authenticator
		msg.readBytes(b, 8); // reserved
		msg.readBytes(b, 8); // ReplyToFormat
		msg.readBytes(b, 4); //RemSysId
		msg.readBytes(b, 4); // RemTranId
		msg.readBytes(b, 4); // TranId
		msg.readBytes(b, 4); // Facility like
		msg.readBytes(b, 4); // AttachType
		msg.readBytes(b, 4); // StartCode
		msg.readBytes(b, 4);
		msg.readBytes(b, 4);
		msg.readBytes(b, 16); //Reserved
		msg.readInt(); //cursorposition
		msg.readInt(); // ErrorOffset
		msg.readInt(); // InputItem
		msg.readInt(); // reserved
		
		msg.readBytes(b, 8); // Program Name
		// Only the first 4 bytes of b matter for the MQ_BRIDGE_ERROR test, and those were just
		// filled by the read above.
		s = new String(b,0,8,HOST_CP);
		
	   if(s.startsWith(MQ_BRIDGE_ERROR))
		{
		   	   int n = msg.readBytes(b, 43);
		   	   String tmp = new String(b,0,Math.max(n,0),HOST_CP);
		   	   return s + tmp; // error message returned.
		}
		if((lengthRead) <= SIB2_LENGTH)
	    {
		   msg.readBytes(b,lengthRead);
		   s = new String(b,HOST_CP);
		   DocTracer.getInstance().traceUser(this, "Complete Data lenght: " + id);
		   return s;			
	    }
		msg.readBytes(b,lengthRead);
		s = new String(b,HOST_CP);
		}catch(JMSException jmsex){
			Exception e = jmsex.getLinkedException();
			DocTracer.getInstance().traceError(this, "Exception was "+ jmsex.toString() + " Linked Exception was: " + String.valueOf(e));
			throw new DocASFInvalidSIBException("Exception was "+ jmsex.toString() + " Linked Exception was: " + String.valueOf(e));
			
		}catch(Exception e){
		  DocTracer.getInstance().traceError(this, "Exception was "+ e.toString());
		  throw new DocASFInvalidSIBException(e.toString());	
	    }
	DocTracer.getInstance().traceUser(this, "Buffer lenght: " + lengthRead);
	return s;
}


	/**
     * This method decods the CIS Header and returns the CICS prefix area.
	 * If the message is shorter than the CA header, the remaining data
	 * after the header is returned instead.
	 *   
     * @param MQMessage
     * 
     * @throws IOException
     */
	public String decodeCICSHeaderCom(MQMessage msg) throws IOException {
		String headerStr = "";
		// This is taken before any read, so it equals the bytes after the header only when the
		// cursor starts at the header.
		int totlen = msg.getDataLength() - CIH_LENGTH;  // msgbodylen  contains the remaining part of message after cic header
		
		int len = 0;
		msg.readString(4); // StrucId
		msg.readInt4();// struct Version
		msg.readInt4();// structlen
		msg.readInt4();// encoding
		msg.readInt4();// coded charset id
		msg.readString(8); // format name
		msg.readInt4();// Flags
		msg.readInt4();// ReturnCode
		msg.readInt4();// Completion Code
		msg.readInt4();// Reason Code
		msg.readInt4();// UOW Control
		msg.readInt4();// Get Wait Interval
		msg.readInt4();// Link Type
		msg.readInt4();// Output data len
		msg.readInt4();// Facility keep time
		msg.readInt4();
		msg.readInt4();
		msg.readInt4();
		msg.readString(8); // Facility
		msg.readString(4); // Function request
		msg.readString(4);
		msg.readString(8); // Authenticator
		msg.readString(8); // reserved
		msg.readString(8); // ReplyToFormat
		msg.readString(4); //RemSysId
		msg.readString(4); // RemTranId
		msg.readString(4); // TranId
		msg.readString(4); // Facility like
		msg.readString(4); // AttachType
		msg.readString(4); // StartCode
		msg.readString(4);
		msg.readString(4);
		msg.readString(16); //Reserved
		msg.readInt4(); //cursorposition
		msg.readInt4(); // ErrorOffset
		msg.readInt4(); // InputItem
		msg.readInt4(); // reserved
		String cicsCA = msg.readString(8); //First 8 bytes of CA area. Used for security and error messages.
		
		// Short bodies return everything after the header. For example, a 250-byte message gives
		// totlen 70, returned as 8 + 62 = 70 characters. Longer bodies return the 128 characters
		// from offset 188, and cicsCA is left out of the result.
		if( totlen < CA_HEADER_LENGTH + LEN_PASSWORD) {// Here there is only the CICS Header in the buffer
			  headerStr = cicsCA + msg.readString(totlen-LEN_PASSWORD);
		}else{
			headerStr = msg.readString(CA_HEADER_LENGTH);// Here check returned  e.g. for security errors
		}
		
   		DocTracer.getInstance().traceUser(this, "CICS Prefix area: " + headerStr);		
		return headerStr;
	}	
	
	/**
     * This method decods the CIS Header and returns the CICS prefix area.
	 * If the message is shorter than the CA header, the remaining data
	 * after the header is returned instead.
	 *   
     * @param JMSBytesMessage
     * 
     * @throws DocASFInvalidSIBException
     */
	public String decodeCICSHeaderCom(JMSBytesMessage msg) throws DocASFInvalidSIBException {
		String headerStr = null;
		int totlen = 0;
		try{
			// No reset is done, so the position must be at the header start. b is reused for every
			// field; its 16-byte reads need totlen ≥ 16 (body ≥ 196), and the long branch needs
			// totlen ≥ 128.
			totlen = (int) msg.getBodyLength() - CIH_LENGTH;  // msgbodylen  contains the remaining part of message after cic header
			byte[] b = new byte[totlen];
			int len = 0;
			msg.readBytes(b,4); // StrucId
			msg.readInt();// struct Version
			msg.readInt();// structlen
			msg.readInt();// encoding
			msg.readInt();// coded charset id
			msg.readBytes(b,8); // format name
			msg.readInt();// Flags
			msg.readInt();// ReturnCode
			msg.readInt();// Completion Code
			msg.readInt();// Reason Code
			msg.readInt();// UOW Control
			msg.readInt();// Get Wait Interval
			msg.readInt();// Link Type
			msg.readInt();// Output data len
			msg.readInt();// Facility keep time
			msg.readInt();
			msg.readInt();
			msg.readInt();
			msg.readBytes(b,8); // Facility
			msg.readBytes(b,4); // Function request
			msg.readBytes(b,4);
			msg.readBytes(b,8); // Authenticator
			msg.readBytes(b,8); // reserved
			msg.readBytes(b,8); // ReplyToFormat
			msg.readBytes(b,4); //RemSysId
			msg.readBytes(b,4); // RemTranId
			msg.readBytes(b,4); // TranId
			msg.readBytes(b,4); // Facility like
			msg.readBytes(b,4); // AttachType
			msg.readBytes(b,4); // StartCode
			msg.readBytes(b,4);
			msg.readBytes(b,4);
			msg.readBytes(b,16); //Reserved
			msg.readInt(); //cursorposition
			msg.readInt(); // ErrorOffset
			msg.readInt(); // InputItem
			msg.readInt(); // reserved
			msg.readBytes(b,LEN_PASSWORD); // First 8 bytes of CA area. Used for security and error messages.
			headerStr = new String(b, 0, LEN_PASSWORD, HOST_CP);
			
			// Same threshold as the MQMessage overload: totlen below 136 (128 + LEN_PASSWORD)
			// takes the short path.
			if( totlen < CA_HEADER_LENGTH + LEN_PASSWORD) {// Here there is only the CICS Header in the buffer
				  msg.readBytes(b, totlen-LEN_PASSWORD);
				  String h = new String(b, 0, totlen-LEN_PASSWORD, HOST_CP);
				  headerStr = headerStr + h;
			}else{
				msg.readBytes(b, CA_HEADER_LENGTH); //Here check returned  e.g. for security errors
				headerStr = new String(b,0,CA_HEADER_LENGTH,HOST_CP);
			}
		}catch(JMSException jmsex){
			Exception e = jmsex.getLinkedException();
			DocTracer.getInstance().traceError(this, "Exception was "+ jmsex.toString() + " Linked Exception was: " + String.valueOf(e));
			throw new DocASFInvalidSIBException("Exception was "+ jmsex.toString() + " Linked Exception was: " + String.valueOf(e));
			
		}catch(Exception e){
		  DocTracer.getInstance().traceError(this, "Exception was "+ e.toString());
		  throw new DocASFInvalidSIBException(e.toString());	
	    }
		DocTracer.getInstance().traceUser(this, "CICS Prefix area: " + headerStr);		
		return headerStr;
	}	
	
/* 
 ***********************************************************************
 * Details are in the copy books: CMQCIHV
 * ======================================
 * typedef struct'
 * {
 *    MQCHAR4  Struc_Id , 4)
 *    MQLONG   Struc_Version ; 0,1,2 - version 1)
 *    MQLONG   Struc_Length ; Length of MQCIH structure
 *    MQLONG   Encoding ; Encoding of message data
 *    MQLONG   CodedCharSetID ; Coded Character Set Identifier of message data
 *    MQCHAR8  Format_Name ; Format Name of message data
 *    MQLONG   Flags ; Flags
 *    MQLONG   Return_Code ; Return code from bridge
 *    MQLONG   Completion_Code ; MQPUT/MQGET completion code
 *    MQLONG   Reason_Code ; MQPUT/MQGET reason code
 *    MQLONG   UOW_Control ; Unit of work control
 *    MQLONG   GetWaitInterval ; Wait time for MQGET call
 *    MQLONG   LinkType ; Link type
 *    MQLONG   OutputDataLength ; Output data length
 *    MQLONG   FacilityKeepTime ; Facility keep time
 *    MQLONG   ADSDescriptor ; ADS descriptor
 *    MQLONG   ConversationalTask ; Conversational Task
 *    MQLONG   TaskEndStatus ; Task End Status
 *    MQBYTE8  Facility ; Facility
 *    MQCHAR4  Func ; Function requested
 *    MQCHAR4  AbendCode ; ABEND Code
 *    MQCHAR8  Authenticator ; Password or passticket
 *    MQCHAR8  Reserved_1 ; Reserved
 *    MQCHAR8  ReplyToFormat ; MQ Format for MQGET reply
 *    MQCHAR4  RemoteSysId ; Remote System Identifier
 *    MQCHAR4  RemoteTransId ; Remote Transaction Identifier
 *    MQCHAR4  TransactionId ; Transaction Identifier
 *    MQCHAR4  FacilityLike ; Like the EIBFCI
 *    MQCHAR4  AttachType ; Attachment Function
 *    MQCHAR4  StartCode ; Start Code
 *    MQCHAR4  CancelCode ; ABEND Code for DPL Request
 *    MQCHAR4  NextTransactionId ; Next Transaction Identifier
 *    MQCHAR16 Reserved_2 ; Reserved
 *    MQLONG   CursorPosition ; Cursor position
 *    MQLONG   ErrorOffset ; Offset for Error
 *    MQLONG   InputItem ; Input Item
 *    MQLONG   Reserved_3 ; Reserved
 *    MQCHAR8  ProgramName ; CICS EXEC LUE Program Name
 * } MQCIH;
 ***********************************************************************
 */
   
    public int getCIHLength(){
    	// The number of bytes setCICSHeader writes, and the offset where the decoders treat the
    	// post-header data as starting.
    	return CIH_LENGTH;
    }

	/***************************************************************************
	 * This method sets up the CICS Header.
	 *
     * @param msg object
     * @throws IOException
     */
    public void setCICSHeader(MQMessage msg, int docHeaderSize)throws IOException{

		// Writes exactly 180 bytes (CIH_LENGTH) when each character is written as one byte: 4 + 16
		// + 8 + 48 + 8 + 4 + 4 + 8 + 8 + 8 + 32 + 16 + 16. No bytes are written past the header;
		// the payload must follow from the caller. setPassword must run first so the Authenticator
		// field is 8 characters.
		msg.writeString("CIH "); // Struct ID
		msg.writeInt4(2);// Struct version
		msg.writeInt4(CIH_LENGTH);//  struct.MQCIH  Length
		msg.writeInt4(0);// struct.MQCIH  Encoding
		msg.writeInt4(0);// struct.MQCIH CodedCharSetID
		msg.writeString("        ");
		msg.writeInt4(0); // Default  struct.MQCIH Flags
		msg.writeInt4(0);// struct.MQCIH ReturnCode
		msg.writeInt4(0);//  struct.MQCIH Completion Code
		msg.writeInt4(0); // Default  struct.MQCIH Reason Code
		// These control values must stay identical to the JMSBytesMessage overload so both
		// transports send the same header.
		msg.writeInt4(273); //  struct.MQCIH UOW Control
		msg.writeInt4(-2); //  struct.MQCIH Get Wait Interval
		msg.writeInt4(1); // struct.MQCIH Link Type
		msg.writeInt4(-1); // struct.MQCIH Output data length
		msg.writeInt4(0); // Default  struct.MQCIH Facility keep time
		msg.writeInt4(0); // struct.MQCIH ADS descriptor
		msg.writeInt4(0);// Default
		msg.writeInt4(0);
		msg.writeString("00000000"); // Facility
		msg.writeString("    "); // Function request
		msg.writeString("    ");
		// The Authenticator slot is fixed at 8 bytes. A value of any other length shifts every
		// later field and the 180-byte total.
		msg.writeString(mCICSPassword); // set password
		msg.writeString("        ");
		msg.writeString("        ");
		msg.writeString("    ");
		msg.writeString("    ");
		msg.writeString("    ");
		msg.writeString("    ");
		msg.writeString("    ");
		msg.writeString("    ");
		msg.writeString("    ");
		msg.writeString("    ");
		msg.writeString("                ");
		msg.writeInt4(0);
		msg.writeInt4(0);
		msg.writeInt4(0);
		msg.writeInt4(0);
    }
    
    /***************************************************************************
	 * This method sets up the CICS Header for a JMS bytes message.
	 *
     * @param msg object
     * @throws DocASFNoConnectionException 
     */
    public void setCICSHeader(JMSBytesMessage msg, int docHeaderSize)throws DocASFNoConnectionException{
    	try{
		// All text goes through Cp1148, one byte per character. writeInt writes 4 bytes big-endian
		// as JMS defines, so the byte layout matches the MQMessage overload only as far as its
		// encoding agrees.
		msg.writeBytes("CIH ".getBytes(HOST_CP)); // Struct ID
		msg.writeInt(2);// Struct version
		msg.writeInt(CIH_LENGTH);//  struct.MQCIH  Length
		msg.writeInt(0);// struct.MQCIH  Encoding
		msg.writeInt(0);// struct.MQCIH CodedCharSetID
		msg.writeBytes("        ".getBytes(HOST_CP));
		msg.writeInt(0); // Default  struct.MQCIH Flags
		msg.writeInt(0);// struct.MQCIH ReturnCode
		msg.writeInt(0);//  struct.MQCIH Completion Code
		msg.writeInt(0); // Default  struct.MQCIH Reason Code
		msg.writeInt(273); //  struct.MQCIH UOW Control
		msg.writeInt(-2); //  struct.MQCIH Get Wait Interval
		msg.writeInt(1); // struct.MQCIH Link Type
		msg.writeInt(-1); // struct.MQCIH Output data length
		msg.writeInt(0); // Default  struct.MQCIH Facility keep time
		msg.writeInt(0); // struct.MQCIH ADS descriptor
		msg.writeInt(0);// Default
		msg.writeInt(0);
		msg.writeBytes("00000000".getBytes(HOST_CP)); // Facility
		msg.writeBytes("    ".getBytes(HOST_CP)); // Function request
		msg.writeBytes("    ".getBytes(HOST_CP));
		// If setPassword was never called, this throws NullPointerException, which is caught below
		// and reported as DocASFNoConnectionException.
		msg.writeBytes(mCICSPassword.getBytes(HOST_CP)); // set password
		msg.writeBytes("        ".getBytes(HOST_CP));
		msg.writeBytes("        ".getBytes(HOST_CP));
		msg.writeBytes("    ".getBytes(HOST_CP));
		msg.writeBytes("    ".getBytes(HOST_CP));
		msg.writeBytes("    ".getBytes(HOST_CP));
		msg.writeBytes("    ".getBytes(HOST_CP));
		msg.writeBytes("    ".getBytes(HOST_CP));
		msg.writeBytes("    ".getBytes(HOST_CP));
		msg.writeBytes("    ".getBytes(HOST_CP));
		msg.writeBytes("    ".getBytes(HOST_CP));
		msg.writeBytes("                ".getBytes(HOST_CP));
		msg.writeInt(0);
		msg.writeInt(0);
		msg.writeInt(0);
		msg.writeInt(0);
    	}catch(JMSException jmsex){
			Exception e = jmsex.getLinkedException();
			DocTracer.getInstance().traceError(this, "Exception was "+ jmsex.toString() + " Linked Exception was: " + String.valueOf(e));
			throw new DocASFNoConnectionException("Exception was "+ jmsex.toString() + " Linked Exception was: " + String.valueOf(e));
			
		}catch(Exception e){
		  DocTracer.getInstance().traceError(this, "Exception was "+ e.toString());
		  throw new DocASFNoConnectionException(e.toString());	
	    }
    }
    
    	/**
	 * Sets the password, truncated or padded with blanks to 8 characters.
	 * @param password
	 */
	public void setPassword(String password){
		// A null password throws NullPointerException here. For example, "abc" becomes "abc" plus
		// 5 blanks, and "longpassword" becomes "longpass".
		mCICSPassword = password;
		if (mCICSPassword.length() > LEN_PASSWORD){
			mCICSPassword = mCICSPassword.substring(0, LEN_PASSWORD);
		} else {
			while(mCICSPassword.length() < LEN_PASSWORD) {
				mCICSPassword = mCICSPassword.concat(" ");
			}
		}
	}
		
	/**
	 * Sets userId, truncated or padded with blanks to 8 characters.
	 * @param userid
	 */
	public void setUserID(String userid){
		// A null userid throws NullPointerException here. Padding and truncation follow the same
		// 8-character rule as the password.
		mCICSUserid = userid;
		if (mCICSUserid.length() > LEN_USERID){
			mCICSUserid = mCICSUserid.substring(0, LEN_USERID);
		} else {
			while(mCICSUserid.length() < LEN_USERID) {
				mCICSUserid = mCICSUserid.concat(" ");
			}
		}
	}


	/**
     * This method traces the fields of the CICS Header.
     * 
     * @param msg
     * 
     * @throws IOException
     */
    public void traceCICSData(MQMessage msg) throws IOException {
    	
		DocTracer.getInstance().traceUser(this, "******************* Header Data ****************");
		// Reads from the current position and consumes 316 bytes (180 + 8 + 128). Decoders that do
		// not seek or reset need the cursor rewound afterwards.
		String mMQCIHStrucID = msg.readString(4); // StrucId		
		DocTracer.getInstance().traceUser(this, "Structure ID       : " + mMQCIHStrucID);
		
		int mMQCIHStructVersion = msg.readInt4();  // struct Version		
		DocTracer.getInstance().traceUser(this, "Structure Version  : " + mMQCIHStructVersion);
		
		int mMQCIHStructLen = msg.readInt4();   // structlen		
		DocTracer.getInstance().traceUser(this, "Length of MQCIH    : " + mMQCIHStructLen);
		
		int mMQCIHEncod = msg.readInt4(); // encoding		
		DocTracer.getInstance().traceUser(this, "Reserved Encoding  : " + mMQCIHEncod);
		
		int mMQCIHCCSID = msg.readInt4(); // coded charset id		
		DocTracer.getInstance().traceUser(this, "Reserved CCSID     : " + mMQCIHCCSID);

		String mMQCIHFormat = msg.readString(8); // format name	
		DocTracer.getInstance().traceUser(this, "MQFormat name      : " + mMQCIHFormat);

		int mMQCIHFlags = msg.readInt4(); // Flags		
		DocTracer.getInstance().traceUser(this, "Reserved           : " + mMQCIHFlags);

		int mMQCIHReturnCode = msg.readInt4(); // ReturnCode		
		DocTracer.getInstance().traceUser(this, "Return Code        : " + mMQCIHReturnCode);

		int mMQCIHCompCode = msg.readInt4(); // Completion Code		
		DocTracer.getInstance().traceUser(this, "MQ Completion Code : " + mMQCIHCompCode);

		int mMQCIHReasonCode = msg.readInt4(); // Reason Code		
		DocTracer.getInstance().traceUser(this, "MQ Reason Code     : " + mMQCIHReasonCode);

		int mMQCIHUOWControl = msg.readInt4(); // UOW Control		
		DocTracer.getInstance().traceUser(this, "UOW Control        : " + mMQCIHUOWControl);

		int mMQCIHGetWaitInterval = msg.readInt4();// Get Wait Interval		
		DocTracer.getInstance().traceUser(this, "Wait Interval      : " + mMQCIHGetWaitInterval);

		int mMQCIHLinkType= msg.readInt4();// Link Type		
		DocTracer.getInstance().traceUser(this, "Link Type          : " + mMQCIHLinkType);	

		int mMQCIHOuputDataLen = msg.readInt4();// Output data len		
		DocTracer.getInstance().traceUser(this, "Commarea Length    : " + mMQCIHOuputDataLen);

		int mMQCIHFacilityKeepTime = msg.readInt4();// Facility keep time		
		DocTracer.getInstance().traceUser(this, "Release Time       : " + mMQCIHFacilityKeepTime);
		
		int mMQCIHADSDescriptor = msg.readInt4();		
		DocTracer.getInstance().traceUser(this, "Send/Receive ADS   : " + mMQCIHADSDescriptor);

		int mMQCIHConId = msg.readInt4();		
		DocTracer.getInstance().traceUser(this, "Conversational     : " + mMQCIHConId);
		int mMQCIHTaskEndStatus = msg.readInt4();		
		DocTracer.getInstance().traceUser(this, "Task End Status    : " + mMQCIHTaskEndStatus);
		String mMQCIHFacility = msg.readString(8);  // Facility  
		DocTracer.getInstance().traceUser(this, "Facility Token     : " + mMQCIHFacility);
		
		String mMQCIHFunc = msg.readString(4); // Function request		
		DocTracer.getInstance().traceUser(this, "CICS EIBFN         : " + mMQCIHFunc);		
		
		String mMQCIHAbendCode =msg.readString(4); 
		DocTracer.getInstance().traceUser(this, "ABEND Code         : " + mMQCIHAbendCode);
		
		String mMQCIHAuthenticator = msg.readString(8); // Authenticator
		// Only an all-blank Authenticator is traced as read; any other value is traced as eight X
		// characters.
		if(!mMQCIHAuthenticator.startsWith("        ")){
			// obfuscate password, if present
			mMQCIHAuthenticator = "XXXXXXXX";
		}
		
		DocTracer.getInstance().traceUser(this, "Password           : " + mMQCIHAuthenticator);
		
		String mMQCIHReserverd1 = msg.readString(8); // reserved		
		DocTracer.getInstance().traceUser(this, "Reserved           : " + mMQCIHReserverd1);
		
		String mMQCIHReplyToFmt = msg.readString(8); // ReplyToFormat
		DocTracer.getInstance().traceUser(this, "MQ Format Reply    : " + mMQCIHReplyToFmt);
		
		String mMQCIHRemSysId = msg.readString(4); //RemSysId		
		DocTracer.getInstance().traceUser(this, "Remote System ID   : " + mMQCIHRemSysId);

		String mMQCIHRemTranId = msg.readString(4); // RemTranId		
		DocTracer.getInstance().traceUser(this, "Remote Trans. ID   : " + mMQCIHRemTranId);


		String mMQCIHTranId = msg.readString(4); // TranId
		DocTracer.getInstance().traceUser(this, "Transaction        : " + mMQCIHTranId);

		String mMQCIHFacLike = msg.readString(4); // Facility like
		DocTracer.getInstance().traceUser(this, "Terminal Attr.     : " + mMQCIHFacLike);
		
		String mMQCIHAttachType = msg.readString(4); // AttachType		
		DocTracer.getInstance().traceUser(this, "AID Key            : " + mMQCIHAttachType);
		
		
		String mMQCIHStartCode = msg.readString(4); // StartCode		
		DocTracer.getInstance().traceUser(this, "Start Code         : " + mMQCIHStartCode);
		
		String mMQCIHCancelCode = msg.readString(4); // Cancel Code

		DocTracer.getInstance().traceUser(this, "ABEND Transaction  : " + mMQCIHCancelCode);		
		
		String mMQCIHNextTransId = msg.readString(4); // Next Trans ID
		DocTracer.getInstance().traceUser(this, "Next Transaction   : " + mMQCIHNextTransId);
		

		String mMQCIHReserved2 = msg.readString(16); //Reserved		
		DocTracer.getInstance().traceUser(this, "Reserved           : " + mMQCIHReserved2);
		
		int mMQCIHCursorPos = msg.readInt4(); //cursorposition		
		DocTracer.getInstance().traceUser(this, "Cursor Postion     : " + mMQCIHCursorPos);
		
		int mMQCIHErrOffset = msg.readInt4(); // ErrorOffset
		DocTracer.getInstance().traceUser(this, "Offset Error       : " + mMQCIHErrOffset);

		int mMQCIHInputItem = msg.readInt4(); // InputItem
		DocTracer.getInstance().traceUser(this, "Input Item         : " + mMQCIHInputItem);
		
		int mMQCIHReserved3 = msg.readInt4(); // reserved
		DocTracer.getInstance().traceUser(this, "Reserved           : " + mMQCIHReserved3);

		String mMQCIHPrgmName = msg.readString(8); // Program Name
		DocTracer.getInstance().traceUser(this, "Program Name       : " + mMQCIHPrgmName);
		
		
		DocTracer.getInstance().traceUser(this, "******************* End Header Data ************");
		String prefix =msg.readString(CA_HEADER_LENGTH); // CA Header
		DocTracer.getInstance().traceUser(this, "CICS CA            : " + prefix);

	}
    
    /**
     * This method traces the fields of the CICS Header.
     * 
     * @param msg
     * 
     * @throws DocASFInvalidSIBException
     */
    public void traceCICSData(JMSBytesMessage msg)throws DocASFInvalidSIBException {
    	
		try{
		// b is sized to the whole body and reused for every field. No reset is done, so the
		// message must be readable and positioned at the header start.
		byte[] b = new byte[(int) msg.getBodyLength()];
		DocTracer.getInstance().traceUser(this, "******************* Header Data ****************");
		msg.readBytes(b,4); // StrucId
		String mMQCIHStrucID = new String(b,0,4,HOST_CP);	
		DocTracer.getInstance().traceUser(this, "Structure ID       : " + mMQCIHStrucID);
		
		int mMQCIHStructVersion = msg.readInt();  // struct Version		
		DocTracer.getInstance().traceUser(this, "Structure Version  : " + mMQCIHStructVersion);
		
		int mMQCIHStructLen = msg.readInt();   // structlen		
		DocTracer.getInstance().traceUser(this, "Length of MQCIH    : " + mMQCIHStructLen);
		
		int mMQCIHEncod = msg.readInt(); // encoding		
		DocTracer.getInstance().traceUser(this, "Reserved Encoding  : " + mMQCIHEncod);
		
		int mMQCIHCCSID = msg.readInt(); // coded charset id		
		DocTracer.getInstance().traceUser(this, "Reserved CCSID     : " + mMQCIHCCSID);

		msg.readBytes(b,8); // format name
		String mMQCIHFormat = new String(b,0,8,HOST_CP); // format name	
		DocTracer.getInstance().traceUser(this, "MQFormat name      : " + mMQCIHFormat);

		int mMQCIHFlags = msg.readInt(); // Flags		
		DocTracer.getInstance().traceUser(this, "Reserved           : " + mMQCIHFlags);

		int mMQCIHReturnCode = msg.readInt(); // ReturnCode		
		DocTracer.getInstance().traceUser(this, "Return Code        : " + mMQCIHReturnCode);

		int mMQCIHCompCode = msg.readInt(); // Completion Code		
		DocTracer.getInstance().traceUser(this, "MQ Completion Code : " + mMQCIHCompCode);

		int mMQCIHReasonCode = msg.readInt(); // Reason Code		
		DocTracer.getInstance().traceUser(this, "MQ Reason Code     : " + mMQCIHReasonCode);

		int mMQCIHUOWControl = msg.readInt(); // UOW Control		
		DocTracer.getInstance().traceUser(this, "UOW Control        : " + mMQCIHUOWControl);

		int mMQCIHGetWaitInterval = msg.readInt();// Get Wait Interval		
		DocTracer.getInstance().traceUser(this, "Wait Interval      : " + mMQCIHGetWaitInterval);

		int mMQCIHLinkType= msg.readInt();// Link Type		
		DocTracer.getInstance().traceUser(this, "Link Type          : " + mMQCIHLinkType);	

		int mMQCIHOuputDataLen = msg.readInt();// Output data len		
		DocTracer.getInstance().traceUser(this, "Commarea Length    : " + mMQCIHOuputDataLen);

		int mMQCIHFacilityKeepTime = msg.readInt();// Facility keep time		
		DocTracer.getInstance().traceUser(this, "Release Time       : " + mMQCIHFacilityKeepTime);
		
		int mMQCIHADSDescriptor = msg.readInt();		
		DocTracer.getInstance().traceUser(this, "Send/Receive ADS   : " + mMQCIHADSDescriptor);

		int mMQCIHConId = msg.readInt();		
		DocTracer.getInstance().traceUser(this, "Conversational     : " + mMQCIHConId);
		int mMQCIHTaskEndStatus = msg.readInt();		
		DocTracer.getInstance().traceUser(this, "Task End Status    : " + mMQCIHTaskEndStatus);
		
		msg.readBytes(b,8); // Facility
		String mMQCIHFacility  = new String(b,0,8,HOST_CP);// Facility  
		DocTracer.getInstance().traceUser(this, "Facility Token     : " + mMQCIHFacility);
		
		msg.readBytes(b,4); // Function request
		
		String mMQCIHFunc = new String(b,0,4,HOST_CP); // Function request		
		DocTracer.getInstance().traceUser(this, "CICS EIBFN         : " + mMQCIHFunc);		
		
		msg.readBytes(b,4);
		String mMQCIHAbendCode = new String(b,0,4,HOST_CP); 
		DocTracer.getInstance().traceUser(this, "ABEND Code         : " + mMQCIHAbendCode);
		
		msg.readBytes(b,8); // Authenticator to obsfucate
		String mMQCIHAuthenticator = new String(b,0,8,HOST_CP); // Authenticator
		
		// startsWith looks only at the first 8 bytes of b, which the Authenticator read just
		// filled.
		if(!mMQCIHAuthenticator.startsWith("        ")){
			// obfuscate password, if present
			mMQCIHAuthenticator = "XXXXXXXX";
		}
		
		DocTracer.getInstance().traceUser(this, "Password           : " + mMQCIHAuthenticator);
		
		msg.readBytes(b,8); // reserved
		String mMQCIHReserverd1 = new String(b,0,8,HOST_CP); // reserved		
		DocTracer.getInstance().traceUser(this, "Reserved           : " + mMQCIHReserverd1);
		
		msg.readBytes(b,8); // ReplyToFormat
		String mMQCIHReplyToFmt = new String(b,0,8,HOST_CP); // ReplyToFormat
		DocTracer.getInstance().traceUser(this, "MQ Format Reply    : " + mMQCIHReplyToFmt);
		
		msg.readBytes(b,4); //RemSysId
		String mMQCIHRemSysId = new String(b,0,4,HOST_CP); //RemSysId		
		DocTracer.getInstance().traceUser(this, "Remote System ID   : " + mMQCIHRemSysId);

		msg.readBytes(b,4); // RemTranId
		String mMQCIHRemTranId = new String(b,0,4,HOST_CP); // RemTranId		
		DocTracer.getInstance().traceUser(this, "Remote Trans. ID   : " + mMQCIHRemTranId);

		msg.readBytes(b,4); // TranId
		String mMQCIHTranId = new String(b,0,4,HOST_CP); // TranId
		DocTracer.getInstance().traceUser(this, "Transaction        : " + mMQCIHTranId);

		msg.readBytes(b,4); // Facility like
		String mMQCIHFacLike = new String(b,0,4,HOST_CP); // Facility like
		DocTracer.getInstance().traceUser(this, "Terminal Attr.     : " + mMQCIHFacLike);
		
		msg.readBytes(b,4); // AttachType
		String mMQCIHAttachType = new String(b,0,4,HOST_CP); // AttachType		
		DocTracer.getInstance().traceUser(this, "AID Key            : " + mMQCIHAttachType);
		
		msg.readBytes(b,4); // StartCode
		String mMQCIHStartCode = new String(b,0,4,HOST_CP); // StartCode		
		DocTracer.getInstance().traceUser(this, "Start Code         : " + mMQCIHStartCode);
		
		msg.readBytes(b,4);
		String mMQCIHCancelCode = new String(b,0,4,HOST_CP); // Cancel Code
		DocTracer.getInstance().traceUser(this, "ABEND Transaction  : " + mMQCIHCancelCode);		
		
		msg.readBytes(b,4);
		String mMQCIHNextTransId = new String(b,0,4,HOST_CP); // Next Trans ID
		DocTracer.getInstance().traceUser(this, "Next Transaction   : " + mMQCIHNextTransId);
		
		msg.readBytes(b,16); //Reserved
		String mMQCIHReserved2 = new String(b,0,16,HOST_CP); // Reserved		
		DocTracer.getInstance().traceUser(this, "Reserved           : " + mMQCIHReserved2);
		
		int mMQCIHCursorPos = msg.readInt(); //cursorposition		
		DocTracer.getInstance().traceUser(this, "Cursor Postion     : " + mMQCIHCursorPos);
		
		int mMQCIHErrOffset = msg.readInt(); // ErrorOffset
		DocTracer.getInstance().traceUser(this, "Offset Error       : " + mMQCIHErrOffset);

		int mMQCIHInputItem = msg.readInt(); // InputItem
		DocTracer.getInstance().traceUser(this, "Input Item         : " + mMQCIHInputItem);
		
		int mMQCIHReserved3 = msg.readInt(); // reserved
		DocTracer.getInstance().traceUser(this, "Reserved           : " + mMQCIHReserved3);

		msg.readBytes(b,8); // Program Name
		String mMQCIHPrgmName = new String(b,0,8,HOST_CP); // Program Name
		DocTracer.getInstance().traceUser(this, "Program Name       : " + mMQCIHPrgmName);
		
		
		DocTracer.getInstance().traceUser(this, "******************* End Header Data ************");
		msg.readBytes(b, CA_HEADER_LENGTH); // CA Header
		String CA_Check = new String(b,0,CA_HEADER_LENGTH,HOST_CP);
		DocTracer.getInstance().traceUser(this, "CICS CA            : " + CA_Check);
		}catch(JMSException jmsex){
			Exception e = jmsex.getLinkedException();
			DocTracer.getInstance().traceError(this, "Exception was "+ jmsex.toString() + " Linked Exception was: " + String.valueOf(e));
			throw new DocASFInvalidSIBException("Exception was "+ jmsex.toString() + " Linked Exception was: " + String.valueOf(e));
			
		}catch(Exception e){
		  DocTracer.getInstance().traceError(this, "Exception was "+ e.toString());
		  throw new DocASFInvalidSIBException(e.toString());	
	    }

	}


}
