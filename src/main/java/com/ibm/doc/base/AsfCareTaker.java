package com.ibm.doc.base;

import com.ibm.doc.commons.logging.DocTracer;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Date;

/**
 * This class is used to retain the size of the ASF Directory 
 * under tolerable limit. It does not permit files which have crossed 
 * retention period to remain.
 * 
 */
public class AsfCareTaker
{
	// *************
	// Constructor
	// *************

	/***
	 * Constructor taking the retention period in hours and a file name filter.
	 */
	public AsfCareTaker(long retPeriodInHours, FilenameFilter filter)
	{
		// cache the data.
		mRetentionPeriodInMilliseconds = retPeriodInHours * 60 * 60 * 1000; // convert hours to milliseconds
		// The multiplication is done in long because the argument is long; 24 hours gives
		// 86,400,000 ms.
		mFilenameFilter = filter;
	}
	
	// Retention period for obsolete files in directory.
	long mRetentionPeriodInMilliseconds = 0;
	
	/**
	 * A null filter lists every file in the directory.
	 */
	FilenameFilter mFilenameFilter = null;
	
	/**
	 * It returns current date and time values in milliseconds.
	 */
	private long getCurrentMilliseconds(){
		return (new Date().getTime());
	}
	
	/**
	 * Cleans up the specified directory of obsolete files.
	 */
	public void caretakeDirectory(String directoryName, String fileNamePart){
		// get the directory.
		File dirHandle = new File(directoryName);
		
		// current time in milliseconds.
		long currTime = 0;

		// obtain the tracer.
		DocTracer tracer = DocTracer.getInstance();

		// One timestamp is taken for the whole pass, so every file's age is measured against the
		// same moment.
		currTime = getCurrentMilliseconds();

		// get dir listing - determine
		String[] fileNames = dirHandle.list(mFilenameFilter);
		// File.list returns null when the path is not a directory or cannot be read, and then
		// nothing is cleaned.
		if(null!=fileNames)
		 {
			// List files
			int deletionStatus = 0;
			for(int index=0; index < fileNames.length; index++) {

				deletionStatus = deleteObsoleteFile(new File(dirHandle, fileNames[index]), currTime);
				// check & delete obsolete file.
				switch(deletionStatus) 
				{
				case 0:
					// this file was successfully deleted!
					tracer.traceAlways(this, "File " + fileNames[index] + " was deleted because retention period was exceeded.");
					break;
				case 1:
					// this file could not be deleted!
					tracer.traceAlways(this, "File " + fileNames[index] + " could not be deleted though retention period was exceeded.");
					break;
				case 2:
					// file retention period was not exceeded.
					tracer.traceAlways(this, "File " + fileNames[index] + " is not be deleted as  retention period was not exceeded.");
					break;
				}
			 }
		 }
		return;
	}
	

	/**
	 * Deletes the file that should be deemed as obsolete.
	 * @return	0 if the file was deleted, 1 if it couldn't be deleted, and 2 if the file's retention period was not exceeded.
	 */
	private int deleteObsoleteFile(File fileHandle, long currTimeInMS){
		
		// Stays 0, meaning deleted, unless deletion fails or the file is too young.
		int retVal = 0;

		// determine whether the file is obsolete (i.e. its timestamp is older than the defined retention period).
		boolean isObsolete = isFileDeletable(fileHandle, currTimeInMS, mRetentionPeriodInMilliseconds);
		if(isObsolete){
			// try to delete the file
			if(!fileHandle.delete()) {
				retVal = 1; // deletion failure.
			}	// success

		}else {
			retVal = 2; // file retention period was not exceeded
		}
		return(retVal);
	}

	
	
	/**
	 * Checks if the age of the specified file is greater than or equal to the specified threshold.
	 * @return <code>true</code> if the file is deletable, <code>false</code> otherwise.
	 */
	private boolean isFileDeletable(File fileHandle, long currTimeInMS, long thresholdTimeInMS){

		// assume: the file can be deleted
		boolean isFileDeletable = true;
		//calculate the age of the file
		if(currTimeInMS - fileHandle.lastModified() < thresholdTimeInMS) {
			// A file is kept only while its age is under the threshold. An age exactly equal to
			// the retention period counts as deletable.
			isFileDeletable = false;
		}
		return (isFileDeletable);
	}
}
