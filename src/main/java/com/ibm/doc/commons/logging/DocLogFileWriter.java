package com.ibm.doc.commons.logging;

import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Vector;

/**
 * Log writer that either hands messages to the background write thread or writes them directly,
 * depending on the asynchronous flag of the base class.
 */
public class DocLogFileWriter extends DocTrcLogFileWriterBase {
    private static final boolean DEBUG = false;
    
    public DocLogFileWriter(     String target,
                                 OutputStreamWriter stream,
                                 DocLogDatabaseWriter databaseWriter,
                                 Vector messagevector,
                                 SimpleDateFormat dateformat,
                                 DocLogWriteThread thread, 
                                 DocLogFileFactory logFileFactory
                              ) {
        super(2, target, stream, databaseWriter, messagevector, dateformat, DEBUG, thread, logFileFactory);
    }
  

    //*********************************************************
    //                                                        
    //  Logging of a message, synchronous or asynchronous.     
    //                                                        
    //*********************************************************
    protected void processLogging( DocLogMessage logmessage ) {

        // Does the logging user needs asynchronous writing support ?
        boolean isAsynchronous = getAsynchronousFlag();
        
        // If so, processor for asynchronous logging.
        if( isAsynchronous ) { 
            // The flag is read once into a local, so exactly one of the two branches runs.
            processAsynchronousTracingLogging(2, getDocTrcLogTarget(), logmessage);
        }

        // Otherwise write synchronously ...
        if( !isAsynchronous ) { 
            processSynchronousTracingLogging(2, getDocTrcLogTarget(), logmessage);
        }      
        
    } // end processLogging
    

    //*********************************************************
    //                                                        
    //  Closes the logging and the log file.      
    //                                                        
    //*********************************************************
    protected void closeLogging() {
        
        // set time out value for how long we wait 
        long  TIMEOUT = 20000;
    
        // Does the logging user needs asynchronous writing support ?
        boolean  isAsynchronous = getAsynchronousFlag();
    
        // Get the thread being used
        Thread   thread = getThread();
    
        // Close the queue and wait for the thread to finish.
        if ( isAsynchronous ) {
            // The write thread is closed and joined before the file is closed, so writes it is
            // still doing go to an open file. If the thread has not ended within 20 seconds, or
            // the wait is interrupted, the file is closed anyway.
            closeAsynchronousLogging();
            // wait for thread to finish    
              try {
                   thread.join( TIMEOUT );
              }
              catch ( IllegalArgumentException iae) {
              }
              catch ( InterruptedException e) {
                   Thread.currentThread().interrupt();
              }
            // close the trace file
            closeTrcLogFile();
        }
    
        // In synchronous mode there is no thread to wait for, so the file is closed at once.
        if ( !isAsynchronous ) {
        // close the trace file
            closeTrcLogFile();
        }
        
    } // end closeLogging

    
    private void closeAsynchronousLogging(){
        
        getDocLogWriteThread().close();
        
    } // end closeAsynchronousLogging
      

} // end of DocLogFileWriter;

// end of file
