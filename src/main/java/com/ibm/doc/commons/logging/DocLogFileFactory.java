package com.ibm.doc.commons.logging;

import java.io.File;

/**
 * Rotates log output over a fixed number of files named generic name + index + extension; "trace",
 * 3 and ".log" give trace0.log, trace1.log and trace2.log. Sizes are counted in memory, not read
 * from disk.
 */
public final class DocLogFileFactory {
    private static final boolean DEBUG = false;

    // number of generations : must be > 0 !
    private int                   mNumberOfGenerations;

    // generic log file name
    private String                mGenericName;

    // file type extension
    private String                mExtension;

    // array of log file
    private File[]                mLogFileArray;

    // maximum size of current log file
    private long                  mFileMaxsize;

    // array of current sizes
    private long[]                mFileCurrentsize;

    // current log file
    private File                  mCurrentLogFile;

    // current log file index
    private int                   mCurrentLogFileIndex;

    
    
    
    /**
     * 
     * Initializes the Tracing or Logging factory and determines
     * which log file is used next.
     * 
     * @param genericNameParam        A generic name that will be used for the tracing files.
     * 
     * 
     * @param numberOfGenerationParam The numbers of Tracing files to keep.
     * 
     * 
     * @param extension               The extension that will be appended to all file names.
     * 
     * @param filesMaxsize            The maximum size allowed to the tracing files.
     * 
     * @throws SecurityException      Raised when a security attribute is not satisfied   
     * 
     *
     */
    public DocLogFileFactory(String genericNameParam, int numberOfGenerationParam, String extension, long filesMaxsize) throws SecurityException {

        int              result = 0;
        // numberOfGenerationParam must be above 0. A negative value throws
        // NegativeArraySizeException here, and 0 fails later when index 0 is picked.
        File[]           logFiles  = new File[ numberOfGenerationParam ];
        long[]           fileSizes = new long[ numberOfGenerationParam ];
        
        // Keep the extension      
        mExtension = extension;
              
        // Keep the number of generations allowed 
        mNumberOfGenerations = numberOfGenerationParam;
   
        // Keep the generic name 
        mGenericName = genericNameParam    ;       
        
        // Keep the max size of files
        mFileMaxsize = filesMaxsize; 
                
        // Build the array of names for the generations of log files
        for(int i=0; i < numberOfGenerationParam; i++) {
            logFiles[i] = new File ( new StringBuffer( genericNameParam ).append( new Integer(i).toString() ).append( extension ).toString());
            // Counts start at 0 even for files that already hold data, so existing content is not
            // counted against the max size.
            fileSizes[i] = 0;
        }   
        
        // Keep the arrays of log files and their sizes
        mLogFileArray = logFiles;
        mFileCurrentsize = fileSizes;
        
        // Operate to find the current log file 
        setCurrentLogFileAsLastModifiedLogFile();
    }  // end of DocLogFileFactory      


    /** 
     * Returns the current or actual logfile 
     */
    protected File getActualLogfile() { 

        return mCurrentLogFile;
        
    } //  end getActualLogfile
    
    
    protected int getNumberOfGenerations() {

        return mNumberOfGenerations;
        
    } //  end getNumberOfGenerations
    
    
    protected int getCurrentLogFileIndex() { 
       
        return mCurrentLogFileIndex;
        
    } //  end getCurrentLogFileIndex
    

    protected long getLogFileCurrentsize( int index ) {
        // index is not checked; it must lie in 0 .. generations-1.
        return mFileCurrentsize[index];
    } //  end getLogFileCurrentsize
    

    protected void setFileMaxsize( long filemaxs ) {
        mFileMaxsize = filemaxs;
    }


    /**
     * Callers must add each written size here; without it isFullCurrentLogfile never reports full
     * and no rotation happens.
     */
    protected void addActualLogfilesize( long logbuffersize ) {
        mFileCurrentsize[mCurrentLogFileIndex] = mFileCurrentsize[mCurrentLogFileIndex] + logbuffersize;
    }


    /**
     * Checks before a write and rotates if this buffer would not fit; it does not add the size
     * itself.
     */
    protected File getActualLogfile( long logbuffersize ) { 
        
        // must the tracing log file be promoted ? 
        if( isFullCurrentLogfile( logbuffersize ) ) {
            promoteCurrentLogfile();
        }
             
        return mCurrentLogFile;
                
    } //  end getActualLogfile for long parameter

    
    
    // THAT METHOD IS AN INTERNAL METHOD FOR DEBUGGING PURPOSES
   protected void showMembers(){
        System.out.println( " ===================================" ); 
        System.out.println( " mNumberOfGenerations " + mNumberOfGenerations ); 
        System.out.println( " mGenericName         " + mGenericName         ); 
        System.out.println( " mExtension           " + mExtension           ); 
        System.out.println( " mCurrentLogFile      " + mCurrentLogFile.getName()      ); 
        System.out.println( " mCurrentLogFileIndex " + mCurrentLogFileIndex ); 
        System.out.println( " mFileMaxsize         " + mFileMaxsize         );
        for (int i = 0; i<mNumberOfGenerations; i++) { 
            System.out.println( " mLogFileArray[" + i + "] = " + mLogFileArray[i].getName() );
        }
        for (int i = 0; i<mNumberOfGenerations; i++) { 
            System.out.println( " mFileCurrentsize[" + i + "] = " + mFileCurrentsize[i] );
        }
        System.out.println( " ===================================" );
       
    } //  end showMembers
   
   
   /**
    * Full only when the sum exceeds the max: with max 1000 and 900 used, 100 fits and 101 does
    * not.
    */
   protected boolean isFullCurrentLogfile( long logbuffersize ) {
       boolean isFull = false;

       if( (mFileCurrentsize[mCurrentLogFileIndex] + logbuffersize) <= mFileMaxsize ) {
           isFull = false;
       }
       else { 
           isFull = true;
       }
       return isFull;
   }
   

   /** 
    * This internal tracing logging method examines the logging files
    * and selects the one following the most recently modified non-empty file. 
    * 
    */ 
    private void setCurrentLogFileAsLastModifiedLogFile() throws SecurityException { 

        // The strict compare below keeps the lower index when two files share the newest
        // lastModified time.
        long newestTimestamp   = 0;
        int  newestIndex  = 0;
        int  allempty   = 1;

        for ( int i = 0; i < mNumberOfGenerations; i++) {
            if ( mLogFileArray[i].length() > 0 ) {
                allempty = 0;
                if (  newestTimestamp < mLogFileArray[i].lastModified() ) {
                    newestTimestamp  = mLogFileArray[i].lastModified();
                    newestIndex = i;
                }
            }
        }

        // find next slot to use for logging
        if (allempty==1) { // no file ? 
            mCurrentLogFileIndex = 0;
            mCurrentLogFile = mLogFileArray[0];
        }
        else if ( newestIndex < (mNumberOfGenerations-1) ) { 
            mCurrentLogFileIndex = newestIndex+1;
            mCurrentLogFile = mLogFileArray[mCurrentLogFileIndex];
        }
        else { 
            mCurrentLogFileIndex = 0;
            mCurrentLogFile =  mLogFileArray[0];
        }
        
    } //  end setCurrentLogFileAsLastModifiedLogFile()
    
    
    
    /**
     * Advances circularly and zeroes the counter of the new file. File contents are not touched
     * here, so the counter covers only sizes added afterwards.
     */
    private void promoteCurrentLogfile() { 

        if( mCurrentLogFileIndex < (mNumberOfGenerations-1)) {
            mCurrentLogFileIndex++;
        }   
        else { 
            mCurrentLogFileIndex = 0;
        }
        
        mCurrentLogFile         = mLogFileArray[ mCurrentLogFileIndex ];   
        mFileCurrentsize[ mCurrentLogFileIndex ] = 0;
            
        return;   
        
    } //  end promoteCurrentLogfile()


} //  end of class DocLogFileFactory

//end of file
