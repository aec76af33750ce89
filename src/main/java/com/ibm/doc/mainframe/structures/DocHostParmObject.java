/*
 * Converts one parameter record between a fixed-width string and separate fields: 10-character
 * name, 32-character attributes, 1-character format, 2-digit value length, then the value. The
 * String constructor slices input of at least PARM_LEN characters into the fields. getParmString
 * rebuilds the record by padding or cutting each part to its width, so name, attributes, format
 * and value must all be set before it is called.
 */
package com.ibm.doc.mainframe.structures;

import com.ibm.doc.commons.logging.DocTracer;

public class DocHostParmObject{

	private String mParmName = null;
	private String mParmAttributes = null;
	private String mParmFormat = null;
	private int mParmVLen = 0;
	private String mParmValue = null;
	
	/**
	 * 10 + 32 + 1 + 2 + 60 = 105, the full width that getParmString produces.
	 */
	public static final int PARM_LEN = 105; 
	

	public DocHostParmObject() {
		DocTracer.getInstance().traceUser(this, "+++ DocHostParmObject Constructor !!");
	}
	
	public DocHostParmObject(String pmParmData) {
		DocTracer.getInstance().traceUser(this, "+++ DocHostParmObject Constructor with Data: " + pmParmData);
		// Shorter input returns here and leaves every field null and the length 0.
		if (pmParmData.length() < PARM_LEN)
			return;
		
		setParmName(pmParmData.substring(0,10));
		setParmAttributes(pmParmData.substring(10,42));
		setParmFormat(pmParmData.substring(42, 43));
		setParmVLen(setLengthInt(pmParmData.substring(43,45)));
		// The value takes everything from column 45 on, so input longer than 105 keeps its extra
		// characters.
		setParmValue(pmParmData.substring(45));
	}

	public void setParmName(String mParmName) {
		this.mParmName = mParmName;
	}
	public String getParmName() {
		return this.mParmName;
	}
	public void setParmAttributes(String mParmAttributes) {
		this.mParmAttributes = mParmAttributes;
	}
	public String getParmAttributes() {
		return this.mParmAttributes;
	}
	public void setParmFormat(String mParmFormat) {
		this.mParmFormat= mParmFormat;
	}
	public int getParmLen() {
		return PARM_LEN;
	}
	public String getParmFormat() {
		return this.mParmFormat;
	}
	public void setParmValue(String mParmValue) {
		this.mParmValue = mParmValue;
	}
	public String getParmValue() {
		return this.mParmValue;
	}
	public void setParmVLen(int mParmVLen) {
		this.mParmVLen = mParmVLen;
	}
	public int getParmVLen() {
		return this.mParmVLen;
	}	
	
	// Builds the host string: name, attributes, format, two-digit value length, value
	public String getParmString() { 
		String lRet = "";
		String tmpName = mParmName; 
		String tmpAttr = mParmAttributes; 
		String tmpVal  = mParmValue;
		
		// Name, attributes and value are each cut or right-padded with blanks to 10, 32 and 60
		// characters, which keeps later columns at fixed offsets.
		if(tmpName.length() > 10)
			tmpName = tmpName.substring(0,10);
		else
			while(tmpName.length() < 10)
				tmpName = tmpName.concat(" ");
		
		if(tmpAttr.length() > 32)
			tmpAttr = tmpAttr.substring(0,32);
		else
			while(tmpAttr.length() < 32)
				tmpAttr = tmpAttr.concat(" ");
		
		if(tmpVal.length() > 60)
			tmpVal = tmpVal.substring(0,60);
		else
			while(tmpVal.length() < 60)
				tmpVal = tmpVal.concat(" ");
		
		// Only the first character of the format is used, so the format must hold at least one
		// character.
		lRet = tmpName + tmpAttr + mParmFormat.substring(0,1)
			+ setLengthString(mParmVLen) + tmpVal;
		
		return lRet;
	}

	private int setLengthInt(String pmStr) {		
		// Integer.parseInt throws NumberFormatException when the two characters are not digits.
		if(pmStr == null) return -1;
		return Integer.parseInt(pmStr);
	}
	
	/**
	 * Prepends "00" and keeps the last two characters: 5 gives "005" and then "05", and 123 gives
	 * "00123" and then "23".
	 */
	private String setLengthString(int pmLen) {
		String tmpLen = "00";
		StringBuffer tmp = new StringBuffer();
		tmp.append(tmpLen);tmp.append(Integer.toString(pmLen));
		tmpLen = tmp.substring(tmp.length() - 2, tmp.length());
		return tmpLen;
	}
	

}
