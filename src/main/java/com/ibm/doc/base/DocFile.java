/*
 * Reads a text file of key, separator and value lines into a Hashtable, and offers file copy and
 * delete helpers. convertFileToHashtable opens the file and hands a buffered reader to
 * buildHashtable only when the separator is exactly one character; otherwise it returns null. main
 * checks that its file exists, is a plain file and is readable, exits with -1, -2 or -3 on
 * failure, and prints the parsed table.
 */
package com.ibm.doc.base;

import java.io.File;

public class DocFile
{
	/**
	 * The file is opened before the separator is checked, so a missing file throws even when the
	 * separator is invalid. Characters are decoded with the platform default charset.
	 */
	public static java.util.Hashtable convertFileToHashtable( final File pFile, final String pSeparator ) throws java.io.IOException
	{
		java.util.Hashtable theHashtable = null;
		java.io.Reader theReader = null;
		java.io.BufferedReader theBufferedReader = null;

		theReader = new java.io.InputStreamReader( new java.io.FileInputStream( pFile ) );
		theBufferedReader = new java.io.BufferedReader( theReader );

		if  ( pSeparator   != null  &&
			  pSeparator.length() == 1  )
		{
			theHashtable = buildHashtable( theBufferedReader, pSeparator);
		}

		theBufferedReader.close();
		theReader.close();

		return theHashtable;
	}


	public static void copyFile( final String pSourceFileName, final String pDestinationFileName ) throws java.io.FileNotFoundException, java.io.IOException
	{
		copyFile( new File( pSourceFileName ), new File( pDestinationFileName ) );
	}


	/**
	 * Copies in 1024-byte chunks until read returns -1 at end of file. FileOutputStream truncates
	 * an existing destination first.
	 */
	public static void copyFile( final File pSourceFile, final File pDestinationFile ) throws java.io.FileNotFoundException, java.io.IOException
	{
		java.io.InputStream  theInputStream  = null;
		java.io.OutputStream theOutputStream = null;
		byte[] bytes  = new byte[1024];
		int length = 0;

		theInputStream  = new java.io.FileInputStream( pSourceFile );
		theOutputStream = new java.io.FileOutputStream( pDestinationFile );

		while ( ( length = theInputStream.read( bytes ) ) > 0 )
		{
			theOutputStream.write( bytes, 0, length );
		}

		theInputStream.close();
		theOutputStream.close();
	}


	public static boolean deleteFile( final String pFileName )
	{
		return deleteFile( new File( pFileName ) );
	}


	/**
	 * Returns false when nothing was deleted, for example when the file does not exist;
	 * File.delete throws no exception for that.
	 */
	public static boolean deleteFile( final File pFile )
	{
		return pFile.delete();
	}


	/**
	 * Each line is split at the first separator. Example with ":": "host:db:1" gives key "host"
	 * and value "db:1", and "key:" gives an empty value. Lines with no separator or one at index
	 * 0, meaning an empty key, are skipped, and a repeated key keeps its last value.
	 */
	private static java.util.Hashtable buildHashtable( final java.io.BufferedReader pReader, final String pSeparator ) throws java.io.IOException
	{
		java.util.Hashtable theHashtable = new java.util.Hashtable();
		String  theLine = null;
		String  theKey  = null;
		String  theData = null;
		int     theLength = 0;
		int     theIndex  = 0;

		while ( ( theLine = pReader.readLine() ) != null )
		{
			theLength = theLine.length();
			theIndex = theLine.indexOf( pSeparator );

			if ( theIndex > 0 &&
				 theIndex < theLength )
			{
				theKey  = theLine.substring( 0, theIndex );
				theData = theLine.substring( theIndex + 1, theLength );
				theHashtable.put(  theKey, theData );
			}
		}

		return theHashtable;
	}


	/**
	 * Prints the same message for a null table and an empty one. Entries come out in the table's
	 * own order, not the order of the file.
	 */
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
	 * Without arguments a built-in default file name is used. An IOException prints only an empty
	 * line.
	 */
	public static void main( String pArgs[] )
	{
		String vFilename  = null;
		String vSeparator = ":";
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
			theHashtable = convertFileToHashtable( theFile, vSeparator );
			showHashtable( theHashtable );
		}
		catch ( java.io.IOException pIoexception )
		{
			System.out.println( "" );
		}
	}
}
