package com.ibm.doc.commons.logging;

import java.text.SimpleDateFormat;

public final class DocLogMessage extends DocTrcLogMessageBase { 
    private static final boolean DEBUG = false;

    public DocLogMessage( Object requestor, 
                          String callerMethod, 
                          String messageNumber, 
                          String callerClass, 
                          String logstring, 
                          String logType,  
                          int    logRecordlength
                        ) 
    {
        // Store incoming data; the method name takes the user column, as it does for trace records
        super( requestor, callerMethod, logType, callerClass, logstring, logRecordlength, messageNumber, false, null );
        
    }
        
    
    
    protected String formatLogStringHeader( String messageNumber, String timeStamp, String userName, String threadName, String className ) {
        
        return formatTrcLogStringHeader( null, timeStamp, userName, threadName, className, messageNumber, 2);
    }
    
} // end of DocLogMessage

// end of file
