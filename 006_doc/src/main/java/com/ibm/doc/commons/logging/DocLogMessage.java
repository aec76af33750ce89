package com.ibm.doc.commons.logging;

import java.text.SimpleDateFormat;

public final class DocLogMessage extends DocTrcLogMessageBase { 
    private static final boolean DEBUG = false;

    /**
     * The base constructor takes these values in another order: thread name, level and caller come
     * before the size and the log string. Keep this mapping when editing either side.
     */
    public DocLogMessage( Object requestor, 
                          String dateAndTime,
                          String logstring, 
                          String level, 
                          String callerClassAndMethod, 
                          String callerThreadName,  
                          int    logbuffersize
                        ) 
    {
        // Store incoming data
        super( requestor, dateAndTime, callerThreadName, level, callerClassAndMethod, logbuffersize, logstring );
        
    }
        
    
    
    protected String formatLogStringHeader( String level, String shortName, SimpleDateFormat dateFormat ) {
        
        // The header is built with a null requestor.
        return formatTrcLogStringHeader( (Object) null, shortName, dateFormat, level, 2);
    }
    
} // end of DocLogMessage

// end of file
