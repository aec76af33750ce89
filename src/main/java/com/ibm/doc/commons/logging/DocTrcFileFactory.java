package com.ibm.doc.commons.logging;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * a factory to create unique filenames for the trace file 
 * which is unique by its timestamp
 *
 */
public final class DocTrcFileFactory {
	private String mGenericName;                           // Name of the file without datetime, start

	private String mExtension;							   // Extension of file

	private String mCurrentTrcFileName;                    // Name of the current trace file

	private File mCurrentTrcFile;                          // trace file handler

	private String mGenerationTimestamp;                   // stores part of the filename

	// timestamp of trc file creation
	private Date mTimestamp = null;
	
	/**
	 * constructor of file factory
	 */
	public DocTrcFileFactory( SimpleDateFormat sdf, String genericName_in, String Extension_in ) {
		mExtension = Extension_in;
		mGenericName = genericName_in;

		// get timestamp of trace file creation
		mTimestamp = Calendar.getInstance().getTime();
		// The name is only as unique as the pattern of sdf: two factories formatting the same text
		// get the same name. DocTrcFileCollectionList reads the part after the prefix with
		// yyyyMMddHHmmssSSS to judge file age.
		mGenerationTimestamp = sdf.format( mTimestamp );

		// new filename: generic name - timestamp - extension
		mCurrentTrcFileName = new StringBuffer( mGenericName )
				.append( mGenerationTimestamp )
				.append( mExtension )
				.toString();
		// Only a File object; nothing is created on disk here.
		mCurrentTrcFile = new File( mCurrentTrcFileName );
	}

	/**
	 * get actual trace file
	 */
	protected File getActualTrcfile() {
		return mCurrentTrcFile;
	}

	protected Date getTimestamp() {
		// Fixed at construction; every call returns the same creation time.
		return mTimestamp;
	}

	/**
	 * show trace file factory data
	 */
	protected void showMembers() {
		// debug: display data for factory
		System.out.println( " ===================================" );
		System.out.println( " mGenericName         = " + mGenericName );
		System.out.println( " mExtension           = " + mExtension );
		System.out.println( " mCurrentTrcFile      = " + mCurrentTrcFile.getName() );
		System.out.println( " mGenerationTimestamp = " + mGenerationTimestamp );
		System.out.println( " ===================================" );
	}
}
