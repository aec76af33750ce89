package com.ibm.doc.base;

public class SqlValues {

	/**
	 * Represents a string data format. Constant string = {@value}.
	 */
	public static final String PDR_FORMAT_ALPHA = "A";
	
	/**
	 * Represents a date data format. Constant string = {@value}.
	 */
	public static final String PDR_FORMAT_DATE = "D";
	
	/**
	 * Represents a numeric data format. Constant string = {@value}. 
	 */
	public static final String PDR_FORMAT_NUMBER = "N";
	
	/**
	 * Represents a string data format with special content. Constant string = {@value}. 
	 */
	public static final String PDR_FORMAT_MASK = "P";
	
	/**
	 * Represents a free string data format. Constant string = {@value}. 
	 */
	public static final String PDR_FORMAT_FREE = "X";
	
	/**
	 * Struct and array formats have no javadoc but are listed in PDR_FORMAT_VALUES.
	 */
	public static final String PDR_FORMAT_STRUCT = "S";

	public static final String PDR_FORMAT_ARRAY = "T";

	/**
	 * The array holds eight entries. "N" occurs at index 2 and index 7.
	 */
	public static String[] PDR_FORMAT_VALUES = { 
			PDR_FORMAT_ALPHA,
			PDR_FORMAT_DATE,
			PDR_FORMAT_NUMBER, 
			PDR_FORMAT_MASK,
			PDR_FORMAT_FREE,
			PDR_FORMAT_STRUCT,
			PDR_FORMAT_ARRAY, PDR_FORMAT_NUMBER
			};

}
