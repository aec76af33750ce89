/*
 * Like the plain key-value reader, except that the file may hold flag lines that switch later
 * values to descrambled form. convertFileToHashtable hands the reader to buildHashtable only for a
 * one-character separator and closes the reader in a finally block. buildHashtable reads line by
 * line and keeps one flag for the whole file: once an ENCRYPTED flag with a Y has been seen, every
 * later value line goes through DocScramble before it is stored. main parses a file with ":"
 * between key and value and "=" for flags, then prints the table.
 */
package com.ibm.doc.base;

import java.io.File;

public class DocHnpFile
{
	public static java.util.Hashtable convertFileToHashtable( final File pFile, final String pSeparator, final String pFlagSeparator ) throws java.io.IOException
	{
		java.util.Hashtable theHashtable = null;
		java.io.Reader theReader = null;
		java.io.BufferedReader theBufferedReader = null;

		theReader = new java.io.InputStreamReader( new java.io.FileInputStream( pFile ) );
		theBufferedReader = new java.io.BufferedReader( theReader );

		try
		{
			if  ( pSeparator   != null  &&
				  pSeparator.length() == 1  )
			{
				theHashtable = buildHashtable( theBufferedReader, pSeparator, pFlagSeparator );
			}
		}
		finally
		{
			theBufferedReader.close();
			theReader.close();
		}

		return theHashtable;
	}


	public static void copyFile( final String pSourceFileName, final String pDestinationFileName ) throws java.io.FileNotFoundException, java.io.IOException
	{
		copyFile( new File( pSourceFileName ), new File( pDestinationFileName ) );
	}


	/**
	 * The output stream is created inside the try, so the input is closed even if the destination
	 * cannot be opened. The nested finally still closes the output when closing the input throws.
	 */
	public static void copyFile( final File pSourceFile, final File pDestinationFile ) throws java.io.FileNotFoundException, java.io.IOException
	{
		java.io.InputStream  theInputStream  = null;
		java.io.OutputStream theOutputStream = null;
		byte[] bytes  = new byte[1024];
		int length = 0;

		theInputStream  = new java.io.FileInputStream( pSourceFile );

		try
		{
			theOutputStream = new java.io.FileOutputStream( pDestinationFile );

			while ( ( length = theInputStream.read( bytes ) ) > 0 )
			{
				theOutputStream.write( bytes, 0, length );
			}
		}
		finally
		{
			try
			{
				theInputStream.close();
			}
			finally
			{
				if ( theOutputStream != null )
				{
					theOutputStream.close();
				}
			}
		}
	}


	public static boolean deleteFile( final String pFileName )
	{
		return deleteFile( new File( pFileName ) );
	}


	public static boolean deleteFile( final File pFile )
	{
		return pFile.delete();
	}


	private static java.util.Hashtable buildHashtable( final java.io.BufferedReader pReader, final String pSeparator, final String pFlagSeparator ) throws java.io.IOException
	{
		java.util.Hashtable theHashtable   = new java.util.Hashtable();
		String              theLine        = null;
		String              theKey         = null;
		String              theData        = null;
		int                 theLength      = 0;
		int                 theIndex       = 0;
		int                 theFlagIndex   = 0;
		int                 theValueIndex1 = 0;
		int                 theValueIndex2 = 0;
		boolean             theEncryptedFlag = false;
		String              theFlagValue     = null;

		// A single scrambler serves the whole file.
		com.ibm.doc.util.DocScramble theDocScramble = new com.ibm.doc.util.DocScramble( "IFBSMA33", 1 );

		while ( ( theLine = pReader.readLine() ) != null )
		{
			theIndex = theLine.indexOf( pSeparator );
			theFlagIndex = theLine.indexOf( pFlagSeparator );

			// A line counts only when a separator or flag separator appears after at least one
			// character; all other lines are skipped.
			if  ( ( theIndex     >  0 )  ||
				  ( theFlagIndex >  0 )     )
			{
				// Whichever separator comes first decides the line's kind. Example with ":" and
				// "=": in "user:x=1" the colon comes first, so it is a value line with key "user"
				// and value "x=1"; in "mode=a:b" the "=" comes first, so it is a flag line with
				// key "mode", and since that key is not ENCRYPTED it has no effect.
				if ( theFlagIndex > 0 &&
					 ( theIndex <= 0 || theFlagIndex < theIndex ) )
				{
					theLength        = theLine.length();
					theValueIndex1   = theLine.indexOf( pFlagSeparator );
					theValueIndex2   = theValueIndex1;
					theKey           = theLine.substring( 0, theValueIndex2 );
					theFlagValue     = theLine.substring( theValueIndex2 + 1, theLength );

					if ( theKey.equals( "ENCRYPTED" ) )
					{
						if  ( theFlagValue != null )
						{
							// Any value holding an upper-case Y, such as "YES", turns the flag on;
							// a lower-case "y" does not. Nothing ever turns it off again.
							if ( theFlagValue.indexOf( "Y" ) >= 0 )
							{
								theEncryptedFlag = true;
							}
						}
					}
				}
				else
				{
					theLength = theLine.length();
					theIndex = theLine.indexOf( pSeparator );

					if ( theIndex > 0 &&
						 theIndex < theLength )
					{
						theKey  = theLine.substring( 0, theIndex );
						theData = theLine.substring( theIndex + 1, theLength );

						// Only lines after the flag line are descrambled; values read before it
						// stay as written.
						if ( theEncryptedFlag )
						{
							theData = theDocScramble.descramble( com.ibm.doc.util.DocScramble.convertNumberStarStringToTextString( theData ) );
						}

						theHashtable.put(  theKey, theData );
					}
				}
			}
		}

		return theHashtable;
	}


	private static void showHashtable( final java.util.Hashtable pHashtable )
	{
		java.util.Enumeration theEnumeration = null;
		String vKey    = null;
		String vValue  = null;

		if ( pHashtable != null )
		{
			if ( pHashtable.isEmpty() )
			{
				System.out.println( "Hashtable is null" );
			}
			else
			{
				theEnumeration = pHashtable.keys();

				while ( theEnumeration.hasMoreElements() )
				{
					vKey = ( String )theEnumeration.nextElement();
					vValue = ( String )pHashtable.get( vKey );
					System.out.println( "vKey = " + vKey + " vValue = " + vValue );
				}
			}
		}
		else
		{
			System.out.println( "Hashtable is null" );
		}
	}


	/**
	 * The flag separator "=" lets an "ENCRYPTED=Y" line in the file turn on descrambling for the
	 * lines after it.
	 */
	public static void main( String pArgs[] )
	{
		String vFilename  = null;
		String vSeparator = ":";
		String vFlagSeparator = "=";
		java.util.Hashtable theHashtable = null;
		java.io.File theFile = null;

		if ( pArgs.length == 0 )
		{
			vFilename = "C:\\hnp.txt";
		}
		else
		{
			vFilename = pArgs[0];
		}

		theFile = new java.io.File( vFilename );

		if ( !theFile.exists() )
		{
			System.out.println( "vFilename = " + vFilename + " does not exist" );
			System.exit( -1 );
		}

		if ( !theFile.isFile() )
		{
			System.out.println( "vFilename = " + vFilename + " is not a file" );
			System.exit( -2 );
		}

		if ( !theFile.canRead() )
		{
			System.out.println( "vFilename = " + vFilename + " cannot be read" );
			System.exit( -3 );
		}

		try
		{
			theHashtable = convertFileToHashtable( theFile, vSeparator, vFlagSeparator );
			showHashtable( theHashtable );
		}
		catch ( java.io.IOException pIoexception )
		{
			System.out.println( "" );
		}
	}
}
