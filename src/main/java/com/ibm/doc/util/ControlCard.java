package com.ibm.doc.util;

/**
 * A ControlCard is a type of comment line found in many control files
 * Its sole purpose is to allow for a simple parsing of a control card.
 * <br>
 * Constants of states must be accessible because the walk through the final parsed object
 * will often involve cycling through to find a proper setting
 */
public class ControlCard {
	static final int STATE_INITIAL = 0;
	static final int STATE_COMMAND = 1;
	static final int STATE_TYPE = 2;
	static final int STATE_OBJECTNAME = 3;
	static final int STATE_OBJECTNAMEVALUE = 4;
	static final int STATE_FINAL = 5;

	private String mCC = null;
	private String mCommand = null;
	private String mType = null;
	private String mObjectName = null;
	
	private StringBuffer msbCommand = new StringBuffer();
	private StringBuffer msbType = new StringBuffer();
	private StringBuffer msbObjectName = new StringBuffer();
	
	public ControlCard() {};

	/**
	 * Parse the String. The results will be command, type and name
	 */
	public ControlCard(String s) {
		mCC = s;
		parseString();
	}

	/**
	 * Parse the String. The results will be command, type and name
	 */
	public void setCC(String ccStr) {
		mCC = ccStr;
		parseString();
	}
	
	public String getCommand() {
		return mCommand;
	}	
	
	public String getType() {
		return mType;
	}
	
	public String getObjectName() {
		return mObjectName;
	}
	
	private void parseString() {

		int iState = STATE_INITIAL;
		char curChar = ' ';
		msbCommand.setLength(0);
		msbType.setLength(0);
		msbObjectName.setLength(0);
		
		for (int i = 0; i < mCC.length(); i++) {
			curChar = mCC.charAt(i);
			switch (curChar) {
				case ' ' :
					switch (iState) {
						case STATE_OBJECTNAMEVALUE :
							msbObjectName.append(curChar);
							break;
						case STATE_COMMAND:
							iState = STATE_TYPE;
						default : // no change in state
							break;
					}
					break;
				case '"' :
					switch (iState) {
						case STATE_OBJECTNAME :
							iState = STATE_OBJECTNAMEVALUE;
							break;
						case STATE_OBJECTNAMEVALUE :
							iState = STATE_FINAL;
						default : // no change in state
							break;
					}
					break;
				case '=' :
					switch (iState) {
						case STATE_TYPE:
							iState = STATE_OBJECTNAME;
							break;
						case STATE_OBJECTNAMEVALUE :
							msbObjectName.append(curChar);
							break;
						default : // no change in state
							break;
					}
					break;
				default :
					switch (iState) {
						case STATE_OBJECTNAMEVALUE :
							msbObjectName.append(curChar);
							break;						
						case STATE_TYPE:
							msbType.append(curChar);
							break;
						case STATE_INITIAL :
							iState = STATE_COMMAND;
							msbCommand.append(curChar);
							break;
						case STATE_COMMAND:
							msbCommand.append(curChar);
							break;
						default : // no change in state
							break;
					}
					break;
			}
		}
		
		mCommand = msbCommand.toString();
		mType = msbType.toString();
		mObjectName = msbObjectName.toString();
	}
}
