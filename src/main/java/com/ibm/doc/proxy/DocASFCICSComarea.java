package com.ibm.doc.proxy;

import com.ibm.doc.commons.logging.DocTracer;

/**
 * This class represent the CICS-COMM-AREA structure.
 * <p>
 */
public final class DocASFCICSComarea {
 	
 	// This is the maximum size that the comm area can be; here we will
 	// always create the max space.
 	static final int COMM_AREA_LEN = 32528; 	
 	/**
 	 * Room after the 128-char fixed header is 32528 - 128 = 32400. VarPart1 starts after SIB2, so
 	 * it gets 32400 - 524 = 31876.
 	 */
 	static final int VAR_PART_LEN = 32400;
 	static final int SIB2_LENGTH  = 524;
 	static final String SIB2_RC_OKAY = "00";
 	
 	private static final int CAEyeCatcher_OFF = 0;
 	private static final int CARequest_OFF = 8;
 	private static final int CAItemNumber_OFF = 12;
	private static final int CADataLen_OFF = 18;
 	private static final int CALastEntry_OFF = 24;
 	private static final int CAReserved1_OFF = 25;
 	private static final int CAReserved2_OFF = 28;
 	private static final int CASIB2_OFF = 128; 
 	private static final int CAVarPart1_OFF = 652;
	/**
	 * VarPart2 starts at the same offset as SIB2. The plain layout has no SIB2, while the SIB
	 * layout splits the same space into SIB2 and VarPart1.
	 */
	private static final int CAVarPart2_OFF = 128;

 	/**
 	 * These sizes are capacities only, so every buffer starts empty until createCICSComArea or a
 	 * decode fills it.
 	 */
 	StringBuffer mCAEyeCatcher = new StringBuffer(8);
 	StringBuffer mCARequest = new StringBuffer(4);
 	StringBuffer mCAItemNumber = new StringBuffer(6);
 	StringBuffer mCADataLen = new StringBuffer(6);
 	StringBuffer mCALastEntry = new StringBuffer(1);
 	StringBuffer mCAReserved1 = new StringBuffer(3);
 	StringBuffer mCAReserved2 = new StringBuffer(100);
 	StringBuffer mCASIB2 = new StringBuffer(SIB2_LENGTH);
 	StringBuffer mCAVarPart1 = new StringBuffer(31876);
 	StringBuffer mCAVarPart2 = new StringBuffer(VAR_PART_LEN);
 	
 	/**
 	 * Constructor Method
 	 */
 	public DocASFCICSComarea(){
 	}
 	/**
 	 * blanks out the VarPart2 of the communication area.
 	 */
 	public void clearVarPart(){
 		// Each replace past the current end appends, so this also grows a shorter VarPart2 to
 		// 32400 blanks.
 		for(int i=0; i<VAR_PART_LEN; i++){
 			mCAVarPart2.replace(i, i+1," ");
 		}
 	}
 	/**
 	 * creates a default CICS Communication Area.
 	 */
 	public void createCICSComArea(){
 		
 		// First form the fixed part of the comm area	
 		mCAEyeCatcher.insert(0, "FSN_COMS");
 		// Like the line above, these insert rather than replace, so a second call lengthens every
 		// field. resetCICSComArea restores the defaults in place.
 		mCARequest.insert(0, "    ");
 		mCAItemNumber.insert(0, "000001");
 		mCADataLen.insert(0, "      ");
 		mCALastEntry.insert(0, "0");
 		mCAReserved1.insert(0, "   ");
 		
 		for(int i=0; i<100; i++){
 			mCAReserved2.insert(i, (char)0x20);
 		}
 		
 		// VarPart2 is filled to its full 32400 blanks, while SIB2 and VarPart1 are not filled
 		// here.
 		for(int i=0; i<VAR_PART_LEN; i++){
 			mCAVarPart2.insert(i, (char)0x20);
 		}
 	}
 	/**
 	 * creates a CICS communication area from a String
 	 * @param comm_area_str
 	 */
 	public void decodeCICSComArea(String comm_area_str){
 		mCAEyeCatcher.replace(CAEyeCatcher_OFF,(CAEyeCatcher_OFF + 
 			8), comm_area_str.substring(0,8));
 		mCARequest.replace(0, 4, comm_area_str.substring(8,12));
 		mCAItemNumber.replace(0, 6, comm_area_str.substring(12, 18));
 		mCADataLen.replace(0, 6, comm_area_str.substring(18,24));
 		mCALastEntry.replace(0, 1, comm_area_str.substring(24, 25));
 		mCAReserved1.replace(0, 3, comm_area_str.substring(25,28));
 		mCAReserved2.replace(0, 100, comm_area_str.substring(28, 128));
 		
 		// The input needs at least 128 chars, or substring throws. Only the first length-128 chars
 		// of VarPart2 are overwritten, so a 1128-char input replaces 1000 and keeps the rest.
 		if(comm_area_str.length() > 128){
 			// Replace only if VarPart2 exists
 			mCAVarPart2.replace((CAVarPart2_OFF-CAVarPart2_OFF), 
 				(comm_area_str.length()-CAVarPart2_OFF), 
 				comm_area_str.substring(CAVarPart2_OFF, comm_area_str.length()));
 		}
 		traceCICSData();
 	}
 	/**
 	 * creates a CICS communication area from a String, where the SIB 
 	 * is included in the comm area.
 	 * @param comm_area_str
 	 */
 	public void decodeCICSComAreaSIB(String comm_area_str){
 		mCAEyeCatcher.replace(CAEyeCatcher_OFF,(CAEyeCatcher_OFF + 
 			8), comm_area_str.substring(0,8));
 		mCARequest.replace(0, 4, comm_area_str.substring(8,12));
 		mCAItemNumber.replace(0, 6, comm_area_str.substring(12, 18));
 		mCADataLen.replace(0, 6, comm_area_str.substring(18,24));
 		mCALastEntry.replace(0, 1, comm_area_str.substring(24, 25));
 		mCAReserved1.replace(0, 3, comm_area_str.substring(25,28));
 		mCAReserved2.replace(0, 100, comm_area_str.substring(28, 128));
 		// Subtracting CASIB2_OFF turns absolute offsets into the buffer-relative range 0 to 524.
 		mCASIB2.replace(CASIB2_OFF - CASIB2_OFF, 
 			(CASIB2_OFF + SIB2_LENGTH) - CASIB2_OFF, 
 			comm_area_str.substring(CASIB2_OFF, CASIB2_OFF + SIB2_LENGTH));
 		
 		// The input needs at least 652 chars for the header plus SIB2. The tail after 652
 		// overwrites only the start of VarPart1.
 		if(comm_area_str.length() > CAVarPart1_OFF){
 			mCAVarPart1.replace((CAVarPart1_OFF - CAVarPart1_OFF), 
 				(comm_area_str.length() - CAVarPart1_OFF), 
 				comm_area_str.substring(CAVarPart1_OFF, comm_area_str.length()));
 		}
 		traceCICSData();
 	}
 	/**
 	 * gets the CICS communication area as a String.
 	 * @return String
 	 */
 	public String getCICSComArea(){
 		// Inserting at fixed offsets into an empty buffer only lines up if every earlier field
 		// holds exactly its width. A shorter field shifts later ones, and an offset past the
 		// current end throws. With the defaults this gives 128 + 32400 = 32528 chars.
 		StringBuffer sb = new StringBuffer(COMM_AREA_LEN);
 		sb.insert(CAEyeCatcher_OFF, mCAEyeCatcher.toString());
 		sb.insert(CARequest_OFF, mCARequest.toString());
 		sb.insert(CAItemNumber_OFF, mCAItemNumber.toString());
 		sb.insert(CADataLen_OFF, mCADataLen.toString());
 		sb.insert(CALastEntry_OFF, mCALastEntry.toString());
 		sb.insert(CAReserved1_OFF, mCAReserved1.toString());
 		sb.insert(CAReserved2_OFF, mCAReserved2.toString());
 		sb.insert(CAVarPart2_OFF, mCAVarPart2.toString());
 		return sb.toString();
 	}
 	/**
 	 * gets the CICS communication area as a String, where the SIB 
 	 * is included in the comm area.
 	 * @return String
 	 */
 	public String getCICSComAreaSIB(){
 		StringBuffer sb = new StringBuffer(COMM_AREA_LEN);
 		sb.insert(CAEyeCatcher_OFF, mCAEyeCatcher.toString());
 		sb.insert(CARequest_OFF, mCARequest.toString());
 		sb.insert(CAItemNumber_OFF, mCAItemNumber.toString());
 		sb.insert(CADataLen_OFF, mCADataLen.toString());
 		sb.insert(CALastEntry_OFF, mCALastEntry.toString());
 		sb.insert(CAReserved1_OFF, mCAReserved1.toString());
 		sb.insert(CAReserved2_OFF, mCAReserved2.toString());
 		// SIB2 lands at 128 and VarPart1 at 652 (128 + 524) only if the header totals 128 chars
 		// and SIB2 holds exactly 524.
 		sb.insert(CASIB2_OFF, mCASIB2.toString());
 		sb.insert(CAVarPart1_OFF, mCAVarPart1.toString());
 		return sb.toString();
 	}
 	/**
 	 * returns the maximum length of the communication area
 	 * @return int
 	 */
 	public int getComAreaLength(){
 		// This is always the fixed maximum, not the length of the current content.
 		return COMM_AREA_LEN;
 	}
 	/**
 	 * returns the data length of the communication area.
 	 * @return String
 	 */
 	public String getDataLen(){
 		return mCADataLen.toString();
 	}
 	/**
 	 * returns the last entry value of the communication area.
 	 * @return String
 	 */
 	public String getLastEntry(){
 		return mCALastEntry.toString();
 	}
 	/**
 	 * returns the SIB2 and Var Part 1 as one String. 
 	 * @return String
 	 */
 	public String getSIB2VarPart1(){
 		StringBuffer sb = new StringBuffer(mCASIB2.length() + mCAVarPart1.length());
 		sb.insert(0, mCASIB2.toString());
 		// This relies on SIB2 holding exactly 524 chars, as it does after decodeCICSComAreaSIB.
 		sb.insert(SIB2_LENGTH, mCAVarPart1.toString());
 		return sb.toString();
 	}
 	/**
 	 * returns the VarPart2 value of the communication area.
 	 * @return String
 	 */
 	public String getVarPart2(){
 		return mCAVarPart2.toString();
 	}
 	/**
 	 * resets the communication area.
 	 */
 	public void resetCICSComArea(){
 		mCAEyeCatcher.replace(CAEyeCatcher_OFF,(CAEyeCatcher_OFF + 
 			8), "FSN_COMS");
 		mCARequest.replace(0, 4, "    ");
 		mCAItemNumber.replace(0, 6, "000001");
 		mCADataLen.replace(0, 6, "      ");
 		mCALastEntry.replace(0, 1, "0");
 		mCAReserved1.replace(0, 3, "   ");
 		for(int i=0; i<100; i++){
 			mCAReserved2.replace(i, i+1, " ");
 		}
 		for(int i=0; i<VAR_PART_LEN; i++){
 			mCAVarPart2.replace(i, i+1," ");
 		}
 	}
 	/**
 	 * sets the communication area data length.
 	 * @param dl
 	 */
 	public void setDataLen(String dl){
 		// The value should be exactly 6 chars, since a shorter or longer one changes the field
 		// width and shifts the assembled layout. The same holds for the other setters.
 		mCADataLen.replace(0, 6, dl);
 	}
 	/**
 	 * sets the communication area item number.
 	 * @param item_number
 	 */
 	public void setItemNumber(String item_number){
 		mCAItemNumber.replace(0, 6, item_number);
 	}
 	/**
 	 * sets the communication area last entry.
 	 * @param last_entry
 	 */
 	public void setLastEntry(String last_entry){
 		mCALastEntry.replace(0, 1, last_entry);
 	}
 	/**
 	 * sets the communication area request.
 	 * @param request
 	 */
 	public void setRequest(String request){
 		mCARequest.replace(0, 4, request);
 	}
 	/**
 	 * sets the communication area reserved fields.
 	 * @param reserved1
 	 * @param reserved2
 	 */
 	public void setReserved(String reserved1, String reserved2){
 		mCAReserved1.replace(0, 3, reserved1);
 		mCAReserved2.replace(0, 100, reserved2);
 	}
 	/**
 	 * sets the communication area VarPart2.
 	 * @param vp
 	 */
 	public void setVarPart(String vp){
 		// An empty string leaves VarPart2 unchanged. Otherwise only the first vp.length() chars
 		// are overwritten.
 		if(vp.length() > 0){
 			mCAVarPart2.replace(CAVarPart2_OFF - CAVarPart2_OFF, 
 				(CAVarPart2_OFF - CAVarPart2_OFF) + vp.length(), vp);	
 		}
 	}
 	/**
 	 * tracing work method to print out the contents of the
 	 * communication area.
 	 */
 	public void traceCICSData(){
 		// SIB2 and both var parts are left out of the trace.
 		DocTracer.getInstance().traceUser(this, "******************* Start CICS Communication Area ******");
 		DocTracer.getInstance().traceUser(this, "Eye Catcher        : " + mCAEyeCatcher.toString());
 		DocTracer.getInstance().traceUser(this, "Request            : " + mCARequest.toString());
		DocTracer.getInstance().traceUser(this, "Item Number        : " + mCAItemNumber.toString());
		DocTracer.getInstance().traceUser(this, "Data Length        : " + mCADataLen.toString());
		DocTracer.getInstance().traceUser(this, "Last Entry         : " + mCALastEntry.toString());
		DocTracer.getInstance().traceUser(this, "Reserved 1         : " + mCAReserved1.toString());
		DocTracer.getInstance().traceUser(this, "Reserved 2         : " + mCAReserved2.toString());
		DocTracer.getInstance().traceUser(this, "******************* End CICS Communication Area ********");
 	}
}
