package com.ibm.doc.util;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;

/**
 * static class to encode and decode a user entered password in ASF
 * incorporates the current date and the preset date for scheduled delete
 * Of the file in the scheduling mainframe
 */
public class AsfPassword {
	/**
	 * Protocol, JAVA works in iso8859_1. mainframes are often EBCDIC. The
	 * collection sequences differ.
	 */
	public static final String IBM500 = "";
	
	/**
	 * EBCDIC1141 the data returned from ASF
	 */
	public static final String EBCDIC1141 = "";
	
	/**
	 * Date Format
	 */
	public static final String DATE_FORMAT = "";
	
	/**
	 * Password length
	 */
	public static final int PWD_LEN = 8;
	
	/**
	 * Ascii space
	 */
	public static final char ASCII_SPACE = (char) 32;
	
	/**
	 * EBCDIC space
	 */
	public static final byte EBCDIC_SPACE = (byte) 64;
	
	/**
	 * Eight Spaces to pad out buffer
	 */
	public static final String EIGHT_SPACES = "        ";
	
	/**
	 * Decode messages coming from ASF
	 * @param passwordOb the password from ASF
	 * @param download the download date
	 * @param delete the file deletion point in the future
	 * @return user input
	 */
	public static String decodePassword(Object passwordOb, java.util.Date download, java.util.Date delete) {
		String decodedPwd = null;

		byte[] asciiBytes =  new byte[PWD_LEN];
		
		try {	
	
			// Get the password bytes in the host encoding
			byte[] passBytes = (((String) passwordOb).getBytes(IBM500));
	
			// Format the dates, drop the first 4 characters and create
			// the decode key
			
			SimpleDateFormat dataFormat = new SimpleDateFormat(IBM500);
	
			// Retrieve a date string from a date object
			String  downTxt = dataFormat.format(download);
			String  deleteTxt = dataFormat.format(delete);
			
			if(downTxt != null && deleteTxt != null) {
			
				// Line it up
				String decodedDates = new StringBuffer(downTxt.substring(4))
					.append(deleteTxt.substring(4)).toString();
				byte[] datesBytes = decodedDates.getBytes(IBM500);
		
				// Decode the password by exclusive-ORing /NOT the pieces
				for (int i = 0, max = PWD_LEN; i < max; i++) {
					asciiBytes[i] = (byte) (passBytes[i] ^ datesBytes[i]);
					asciiBytes[i] = (byte) (~(asciiBytes[i]));
				}
		
				for (int i = 0, max = PWD_LEN; i < max; i++) {
					if (asciiBytes[i] == 0) { // In case one of them is X'00'
						asciiBytes[i] = AsfPassword.EBCDIC_SPACE; // Replace with X'40' (EBC DIC blank space)
					}
				}
				
				// Return the decoded password
				decodedPwd = new String(asciiBytes, IBM500);
			}
			else {
				decodedPwd = "";
			}
	
		} catch (UnsupportedEncodingException uee) {
			// Log error in decoding
			uee.printStackTrace();
		}
		
		return decodedPwd;
	}

	/**
	 * convert user entry into format for ASF
	 * @param passwordOb
	 * @param download
	 * @param delete
	 * @return
	 */
	public static String encodePassword(Object passwordOb, java.util.Date download, java.util.Date delete) {
		
		java.util.Date downloadTime = null;
		java.util.Date deleteTime = null;
		
		if(download == null) {
			downloadTime = new  java.sql.Date(System.currentTimeMillis());
		}
		else {
			downloadTime = download;
		}
		
		if(delete == null) {
			deleteTime = new  java.sql.Date(System.currentTimeMillis());
		}
		else {
			deleteTime = delete;
		}
		
		// This holds the encoded password
		String asciiStr = null;
		
		// pad the user's entered password to exactly PWD_LEN characters
		String theDoc = (String) passwordOb;
		
		theDoc += EIGHT_SPACES;
		theDoc = theDoc.substring(0, PWD_LEN);
		
		try {
	
			// Get the password bytes in the host encoding
			byte[] passBytes = theDoc.getBytes(IBM500);
	
			// Format the dates, drop the first 4 characters and create
			// the encode key
			SimpleDateFormat dataFormat = new SimpleDateFormat(IBM500);
	
			// Retrieve a date string from a date object
			String  downTxt = dataFormat.format(downloadTime);
			String  deleteTxt = dataFormat.format(deleteTime);
			
			// Line it up
			String decodedDates = downTxt.substring(4) + deleteTxt.substring(4);
			
			byte[] datesBytes = decodedDates.getBytes(IBM500);
	
			// Encode the password by xor it /NOT the pieces
			byte [] bResults = new byte[8];
			for (int i = 0, max =  8;  i < max; i++) {
				bResults[i] = (byte) (passBytes [i] ^ datesBytes [i]);
				bResults[i] = (byte) (~bResults [i]);
			}
			
			// Check for X'00' and translate to X'40'
			for (int i = 0, max = 8; i < max; i++) {
				if (bResults[i] == 0) { // In case one of them is X'00'
					bResults[i] = (byte)EBCDIC_SPACE; // Replace with X'40' (EBCDIC blank space)
				}
			}
	
			// Now let's go bytes to a string
			asciiStr = new String(bResults, IBM500);

		} catch (UnsupportedEncodingException uee) {
			// Log error in encoding
			uee.printStackTrace();
		}
		return asciiStr;
	}
}
