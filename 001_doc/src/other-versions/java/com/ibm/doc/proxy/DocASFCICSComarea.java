package com.ibm.doc.proxy;

import com.ibm.doc.commons.logging.DocTracer;

/**
 * Provides a mapping from CICS comarea to Java, which is used to
 * get asf, items and datas from the host.
 */

public final class DocASFCICSComarea  {

	// communication area to CICS
	StringBuffer mCAEyeCatcher 	= new StringBuffer(8); 		// eye catcher
	/**
	 * The constructor arguments only set capacity; every buffer starts empty.
	 */
	StringBuffer mCARequest    	= new StringBuffer(4);		// request name
	StringBuffer mCAItemNumber 	= new StringBuffer(6);		// item number
	StringBuffer mCADataLen    	= new StringBuffer(6);		// length of data section in variable part
	StringBuffer mCALastEntry  	= new StringBuffer(1);		// last entry for error messages
	StringBuffer mCAReserved1  	= new StringBuffer(3);		// reserved for flags
	StringBuffer mCAReserved2 	= new StringBuffer(100);	// reserved
	StringBuffer mCASIB2		= new StringBuffer(524);	// SIB comm area data for SIB2 and SIB3 structure
	StringBuffer mCAVarPart1    = new StringBuffer(31876);	// variable part 1, equal to first part of comarea for old fsn
	StringBuffer mCAVarPart2    = new StringBuffer(32400);	// variable part 2, equal to variable part for old fsn

	// length of comarea
	final static int COMM_AREA_LEN = 32528;
	final static int VAR_PART_LEN  = 32400;
	final static int SIB2_LENGTH   = 524;   // length of SIB2 header structure          

	// return code from SIB Browser 2 Listener
	final static String SIB2_RC_OKAY = "00";  // acknowledge that SIB Browser 2 Listener has done
											  // its duty with no errors
	
	// offset and length for comarea
	private static final int CAEyeCatcher_OFF = 0;
	/**
	 * Layout: a 128-byte header (8+4+6+6+1+3+100). It is followed either by the SIB form (524-byte
	 * SIB2 at 128, var part 1 at 652, 652+31876=32528) or by the old form (var part 2 at 128,
	 * 128+32400=32528).
	 */
	private static final int CARequest_OFF    = 8;
	private static final int CAItemNumber_OFF = 12;
	private static final int CADataLen_OFF    = 18;
	private static final int CALastEntry_OFF  = 24;
	private static final int CAReserved1_OFF  = 25;
	private static final int CAReserved2_OFF  = 28;
	private static final int CASIB2_OFF       = 128;
	private static final int CAVarPart1_OFF   = 652;	// begin of variable part 1 for old fsn comarea
	private static final int CAVarPart2_OFF   = 128;	// begin of variable part 2 for old fsn comarea
	
	/**
	 *  clear variable part, fill with spaces
	 */
	public void clearVarPart() {
		for ( int i=0; i<VAR_PART_LEN; i++ ) {
			// The single-character replace keeps the length at 32400.
			mCAVarPart2.replace(i,i+1," ");
		}
	}
	
	/**
	 *  Create com area
	 */
	public void createCICSComArea() {
		// insert adds to whatever is already there, so a second call doubles every field;
		// resetCICSComArea restores the values with replace instead. mCASIB2 and mCAVarPart1 are
		// not filled here.
		mCAEyeCatcher.insert(0, "FSN_COMS");
		mCARequest   .insert(0, "    ");
		mCAItemNumber.insert(0, "000001");
		mCADataLen   .insert(0, "      ");
		mCALastEntry .insert(0, "0");
		mCAReserved1 .insert(0, "   ");
		for ( int i=0; i<100; i++ ) {
			mCAReserved2.insert(i,(char)32);
		}
		for ( int i=0; i<32400; i++ ) {
			mCAVarPart2.insert(i,(char)32);
		}
	} // end createCICSComArea
	
	
	/**
	 *  Decode com area of old FSN for later usage in doclet
	 *  @param ca		String containing bytes of returned ca
	 */
	public void decodeCICSComArea(String ca) {

		DocTracer.getInstance().traceUser(this, 
					"CICS CA length = " + ca.length() );
		DocTracer.getInstance().traceUser(this, 
					"CICS CA        = " + ca);

		// ca must be at least 128 characters long, or substring throws.
		mCAEyeCatcher.replace(0,8,ca.substring(CAEyeCatcher_OFF, CARequest_OFF));
		mCARequest   .replace(0,4,ca.substring(CARequest_OFF   , CAItemNumber_OFF));
		mCAItemNumber.replace(0,6,ca.substring(CAItemNumber_OFF, CADataLen_OFF));
		mCADataLen   .replace(0,6,ca.substring(CADataLen_OFF   , CALastEntry_OFF));
		mCALastEntry .replace(0,1,ca.substring(CALastEntry_OFF , CAReserved1_OFF));
		mCAReserved1 .replace(0,3,ca.substring(CAReserved1_OFF , CAReserved2_OFF));
		mCAReserved2 .replace(0,100,ca.substring(CAReserved2_OFF , CASIB2_OFF));
		
		// determine how long the variable part is
		if ( ca.length() > CAVarPart2_OFF ) {
			// Only the first ca.length()-128 characters are replaced. For example, a
			// 1128-character reply overwrites 1000, and the rest of var part 2 keeps its earlier
			// content.
			mCAVarPart2.replace(0,
					ca.length()-CAVarPart2_OFF,
					ca.substring(CAVarPart2_OFF, ca.length()));
		}

	}	// end decodeCICSComArea

	/**
	 *  Decode com area for SIB version 2 for later usage in doclet
	 *  @param ca		String containing bytes of returned ca
	 */
	public void decodeCICSComAreaSIB(String ca) {

  	DocTracer.getInstance().traceUser(this, 
  				"CICS CA length = " + ca.length() );
  	DocTracer.getInstance().traceUser(this, 
  				"CICS CA     = " + ca);
        
	  	// ca must be at least 652 characters long here.
	  	mCAEyeCatcher.replace(0,8,ca.substring(CAEyeCatcher_OFF, CARequest_OFF));
	  	mCARequest   .replace(0,4,ca.substring(CARequest_OFF   , CAItemNumber_OFF));
	  	mCAItemNumber.replace(0,6,ca.substring(CAItemNumber_OFF, CADataLen_OFF));
	  	mCADataLen   .replace(0,6,ca.substring(CADataLen_OFF   , CALastEntry_OFF));
	  	mCALastEntry .replace(0,1,ca.substring(CALastEntry_OFF , CAReserved1_OFF));
	  	mCAReserved1 .replace(0,3,ca.substring(CAReserved1_OFF , CAReserved2_OFF));
	  	mCAReserved2 .replace(0,100,ca.substring(CAReserved2_OFF , CASIB2_OFF));
	
	  	mCASIB2      .replace(0,524,ca.substring(CASIB2_OFF, 652));
		
	  	// determine how long the variable part is
	  
	  	if ( ca.length() > 652 ) {
	  		// The same partial overwrite applies as for var part 2.
	  		mCAVarPart1.replace(0,
	  				ca.length()-652,
	  				ca.substring(652, ca.length()));
	  	}
	
	}	// end decodeCICSComAreaSIB
	
	/**
	 * Get binary data of com area. 
	 * @return string containing bytes of the comm area for transmission to CICS
	 */
	public String getCICSComArea () {
		StringBuffer ca = new StringBuffer(COMM_AREA_LEN);
  
		// Each insert must land at the current end, so every field must have exactly its nominal
		// length. For example, setRequest("AB") leaves a 2-character request, so the buffer is 10
		// long at the insert at 12 and StringIndexOutOfBoundsException follows.
		ca.insert( 0 , mCAEyeCatcher.toString() );
		ca.insert( 8 , mCARequest   .toString() );
		ca.insert( 12, mCAItemNumber.toString() );
		ca.insert( 18, mCADataLen   .toString() );
		ca.insert( 24, mCALastEntry .toString() );
		ca.insert( 25, mCAReserved1 .toString() );
		ca.insert( 28, mCAReserved2 .toString() );
    
		ca.insert(CAVarPart2_OFF, mCAVarPart2.toString());

		return ca.toString();
	}    // end getCICSComArea

	/**
	 * Get binary data of SIB version 2 com area. 
	 * 
	 * @return string representing binary data of the comm area for transmission to CICS
	 */
	public String getCICSComAreaSIB () {
	  StringBuffer ca = new StringBuffer(COMM_AREA_LEN);

	  ca.insert( 0 , mCAEyeCatcher.toString() );
	  ca.insert( 8 , mCARequest   .toString() );
	  ca.insert( 12, mCAItemNumber.toString() );
	  ca.insert( 18, mCADataLen   .toString() );
	  ca.insert( 24, mCALastEntry .toString() );
	  ca.insert( 25, mCAReserved1 .toString() );
	  ca.insert( 28, mCAReserved2 .toString() );
	
	  ca.insert(CASIB2_OFF, mCASIB2.toString());
	
	  // Needs mCASIB2 at its full 524 characters, which only decodeCICSComAreaSIB supplies;
	  // otherwise the insert at 652 throws.
	  ca.insert(CAVarPart1_OFF, mCAVarPart1.toString());

	  return ca.toString();
	} // end getCICSComAreaSIB

	/**
	 @return length of comarea
	 */
	public int getComAreaLength() {
		return COMM_AREA_LEN;
	}

	/**
	 @return string representing data length in comarea
	 */
	public String getDataLen() { return mCADataLen.toString(); }

	/**
	 @return entry of comarea
	 */
	public String getLastEntry() { return mCALastEntry.toString(); }

	/**
	 @return VarPart1 of comarea starting from data
	 */
	public String getSIB2VarPart1() { 
		StringBuffer buffer = new StringBuffer(mCASIB2.length()+mCAVarPart1.length());
		buffer.insert(0, mCASIB2.toString());
		// The same length rule applies: the insert at 524 fails unless mCASIB2 holds 524
		// characters.
		buffer.insert(SIB2_LENGTH, mCAVarPart1.toString());
		return buffer.toString();
	}

	/**
	 @return VarPart2 of comarea starting from data for old FSN
	 */
	public String getVarPart2  () { return mCAVarPart2.toString(); }

	/**
	 * Reset com area
	 */
	public void resetCICSComArea() {
		mCAEyeCatcher.replace(0,8,"FSN_COMS");
		mCARequest   .replace(0,4,"    ");
		mCAItemNumber.replace(0,6,"000001");
		mCADataLen   .replace(0,6,"      ");
		mCALastEntry .replace(0,1,"0");
		mCAReserved1 .replace(0,3,"   ");
		for ( int i=0; i<100; i++ ) {
			mCAReserved2.replace(i,i+1," ");
		}
    
		for ( int i=0; i<32400; i++ ) {
			mCAVarPart2.replace(i,i+1," ");
		}
	}

	/**
	 @param dataLen new length of variable part in com area
	 */
	public void setDataLen ( String dataLen    ) {
		// Expected to be exactly 6 characters, e.g. "001000", to keep the layout used by
		// getCICSComArea.
		mCADataLen   .replace(0,6,dataLen    );
	}
 
	/**
	 @param itemNumber new value for item number in com area
	 */
	public void setItemNumber(String itemNumber) {
		mCAItemNumber.replace(0,6,itemNumber);
	}
 
	/**
	 @param lastEntry new value for last entry
	 */
	public void setLastEntry( String lastEntry ) {
		mCALastEntry .replace(0,1,lastEntry );
	}
 
	/**
	 @param newRequest new value for request to make in com area
	 */
	public void setRequest  ( String newRequest) {
		mCARequest   .replace(0,4,newRequest);
	}

	/**
	 @param reserved1 new value of reserved1
	 @param reserved2 new value of reserved2
	 */
	public void setReserved ( String reserved1, String reserved2 ) {
		mCAReserved1 .replace(0,3,reserved1);
		mCAReserved2 .replace(0,100,reserved2);
	}

	/**
	 @param varPart new value for variable part for old FSN
	 */
	public void setVarPart  ( String varPart   ) {
		if ( varPart.length() > 0 ) {
		    // Overwrites only the first varPart.length() characters; the rest keeps its content,
		    // and a longer value grows the part.
		    mCAVarPart2  .replace(0,varPart.length(),varPart  );
		}
	}

} //  end DocASFCICSComarea
