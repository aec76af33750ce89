package com.ibm.doc.commons.logging;

import com.ibm.doc.base.DocBasics;

import java.io.File;
import java.io.FilenameFilter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class collects files fitting a certain prefix 
 * and provides methods to delete one or more of those files.  
 *
 */
public class DocTrcFileCollectionList {
	// debug switch
	private final static boolean DEBUG = false;

	/**
	 * 86,400,000 fits in an int; the product with the age below is done in long.
	 */
	private final static long MILLISECONDS_PER_DAY = 
		1000 * 60 * 60 * 24;

	/**
	 * These fields are static, so the last constructed instance sets directory, prefix, retention
	 * and filter for every instance.
	 */
	private static File mGenericDirectory = null;                       // Path where the generic files lives

	private static long mLongTrcFileAliveInMillisec = 0;                // Minimum age of deleted files 

	private static String mGenericFilenamePrefix = null;                // Name of the file without datetime, start
	
	private static DocTrcFileListCollectionFilter mDocTrcFileListCollectionFilter = null;
	
	/**
	 * Constructor
	 */
	public DocTrcFileCollectionList( String GenericFilenamePrefix_in,
	                                 int maxTrcFileAge_in ) 
	{
		String aDirectory = null;
		
		// time period for which files must at least exist to be deleted
		int maxTrcFileAge = maxTrcFileAge_in;

		int idx = GenericFilenamePrefix_in.lastIndexOf( DocBasics.SYSTEMPROPERTY_FILESEPARATOR );
		// No separator, or one only at index 0: the whole argument serves both as directory and as
		// prefix.
		if ( idx <= 0 ) {
			aDirectory = GenericFilenamePrefix_in;
			mGenericFilenamePrefix = GenericFilenamePrefix_in;
		} else {
			aDirectory = new String( 
				GenericFilenamePrefix_in.substring( 0, idx ) );
			mGenericFilenamePrefix = 
				GenericFilenamePrefix_in.substring( idx + 1, GenericFilenamePrefix_in.length() );
		}
		mGenericDirectory = new java.io.File( aDirectory );
		
		// now compute the retention time of files to be deleted
		mLongTrcFileAliveInMillisec = 
			( MILLISECONDS_PER_DAY * maxTrcFileAge );

		// instance of filename filter
		mDocTrcFileListCollectionFilter = 
			new DocTrcFileListCollectionFilter();
	}
	
	/**
	 * gets all file names fitting the given prefix of the file names 
	 */
	public String[] getAllFilenames()
	{
		return mGenericDirectory.list( mDocTrcFileListCollectionFilter );
	}

	/**
	 * delete the given files if they are old enough 
	 */
	public void deleteFiles( String[] FilenamesToDelete_in ) 
	{
		File tmpFile = null;
		
		for ( int i = 0; i < FilenamesToDelete_in.length; i++ ) 
		{
			tmpFile = new File( mGenericDirectory, FilenamesToDelete_in[ i ] );

			if ( isCurrentFileDeletable( FilenamesToDelete_in[ i ],
			                             mLongTrcFileAliveInMillisec ) )
			{
				if ( tmpFile.exists() ) 
				{
					try 
					{
						if ( tmpFile.delete() ) 
						{
							System.out.println 
							    ( " File " + tmpFile.getName() + " was successfully deleted " );
						} 
						else 
						{
							System.out.println 
							    ( " File " + tmpFile.getName() + " was not deleted " );
						}
					} catch ( SecurityException SE_Exp ) 
					{
						System.out.println 
							( " File " + tmpFile.getName() + " was not deleted " );
					}
				} 
				else 
				{
					System.out.println 
						( " File " + tmpFile.getName() + " does not exist " );
				}
			} 
			else 
			{
				System.out.println
					( " File " + tmpFile.getName() + " is too young to be deleted " );
			}
		}
	} 

	private boolean isCurrentFileDeletable( 
			String CurrentFilename_in,
			long   DeadTimeInMillisec_in ) 
	{
		boolean deletable = true;

		Date currentDate = new Date();

		long   currentFileTimestampInMillisec = 0;
		// The name must start with the prefix, as names from getAllFilenames do; the rest is read
		// as a timestamp.
		String currentFileTimestampString  = 
			CurrentFilename_in.substring
			    ( mGenericFilenamePrefix.length(), CurrentFilename_in.length() );

		// Deletable only when strictly older than the retention time.
		currentFileTimestampInMillisec = 
			getTimestampInMillisec( currentFileTimestampString );

		// a file is deletable once it is older than the retention time
		if ( ( currentDate.getTime() - currentFileTimestampInMillisec - DeadTimeInMillisec_in )
				> 0	) 
		{
			deletable = true;
		} 
		else 
		{
			deletable = false;
		}

		return deletable;
	}

	private long getTimestampInMillisec( String timestamp ) {

		Date date_return = new Date();
		long millis = 0;
		SimpleDateFormat dateFormatterWTime = null;

		try 
		{
			// use simple date formatter to parse given time stamp
			dateFormatterWTime =
				new SimpleDateFormat( "yyyyMMddHHmmssSSS" );
			// Pattern yyyyMMddHHmmssSSS; parse reads from the start of the text and ignores
			// anything after the timestamp, such as an extension.
			date_return = dateFormatterWTime.parse( timestamp );
			
		} 
		catch ( ParseException ParseExc_in ) 
		{ 
			// reuse date_return which must be initialized to the current time stamp
		}
		// On a parse failure the current time is used, so the file looks just created and is kept.
		millis = date_return.getTime();

		return millis;
	}
	
	/********************************************************************************************
	 * 
	 * DocTrcFileListCollectionFilter - Class private
	 */
	private class DocTrcFileListCollectionFilter implements FilenameFilter {

		/**
		 * constructor
		 */
		public DocTrcFileListCollectionFilter() {
		}
		
		/**
		 * filters a file by its name using the given prefix 
		 */
		public boolean accept( File dir, String name ) {
			// Plain prefix match on the bare name; the directory argument is not used.
			return name.startsWith( mGenericFilenamePrefix );
		}
	}
}
