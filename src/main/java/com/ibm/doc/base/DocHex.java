/*
 * Turns each character of a string into the hex digit of its high nibble and of its low nibble,
 * giving two strings of the input's length whose characters pair up by position. main prints both
 * strings for a built-in sample or for the first argument.
 */
package com.ibm.doc.base;

public class DocHex
{
	/**
	 * Lookup table for hex digits; index 0 to 15 gives the upper-case digit.
	 */
	private static final char[] HEXCHARS_ARRAY = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
	private static final String TESTSTRING = "ABCDEFGHIJKLMNOPQRSTUVWXYZ abcdefghijklmnopqrstuvwxyz 1234567890 !\"§$%&/()=?{[]}\\+*#'äÄöÖÜüß_-:.;,<>";


	/**
	 * The modulo keeps only bits 4 to 7, so the higher bits of characters above 255 are dropped.
	 * Example: 'A' is 65, and 65 / 16 = 4 gives '4'.
	 */
	public static char getLeftHalfByteChar( char pData )
	{
		char theRc = ' ';
		int vTabPtr = ( pData / 16 ) % 16;
		theRc = HEXCHARS_ARRAY[vTabPtr];
		return theRc;
	}


	/**
	 * Example: 'A' is 65, and 65 % 16 = 1 gives '1'.
	 */
	public static char getRightHalfByteChar( char pData )
	{
		char theRc = ' ';
		int vTabPtr = pData % 16;
		theRc = HEXCHARS_ARRAY[vTabPtr];
		return theRc;
	}


	/**
	 * Example: "AB" gives "44" here, while getRightHalfByteString gives "12"; together they read
	 * 41 and 42.
	 */
	public static String getLeftHalfByteString( String pString )
	{
		String theRc = null;
		StringBuffer theStringBuffer = new StringBuffer();
		char vCh = ' ';
		char vLeftChar = ' ';
		char[] vCharArray = pString.toCharArray();

		for ( int vIndex = 0; vIndex < pString.length(); vIndex++ )
		{
			vCh = vCharArray[vIndex];
			vLeftChar = getLeftHalfByteChar( vCh );
			theStringBuffer.append( vLeftChar );
		}

		theRc = theStringBuffer.toString();
		return theRc;
	}


	public static String getRightHalfByteString( String pString )
	{
		String theRc = null;
		StringBuffer theStringBuffer = new StringBuffer();
		char vCh = ' ';
		char vRightChar = ' ';
		char[] vCharArray = pString.toCharArray();

		for ( int vIndex = 0; vIndex < pString.length(); vIndex++ )
		{
			vCh = vCharArray[vIndex];
			vRightChar = getRightHalfByteChar( vCh );
			theStringBuffer.append( vRightChar );
		}

		theRc = theStringBuffer.toString();
		return theRc;
	}


	/**
	 * The first argument, if any, replaces the built-in sample.
	 */
	public static void main( final String[] pArgs )
	{
		String vTestString = TESTSTRING;
		String vRightHalfByteString = null;
		String vLeftHalfByteString = null;

		if ( ( pArgs != null ) &&
			 ( pArgs.length > 0 ) )
		{
			vTestString = pArgs[0];
		}

		vRightHalfByteString = getRightHalfByteString( vTestString );
		vLeftHalfByteString = getLeftHalfByteString( vTestString );
		System.out.println( "vTestString          = " + vTestString );
		System.out.println( "vLeftHalfByteString  = " + vLeftHalfByteString );
		System.out.println( "vRightHalfByteString = " + vRightHalfByteString );
	}
}
