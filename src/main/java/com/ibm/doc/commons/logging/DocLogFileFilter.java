/*
 * Decides from a log record's last character whether the record passes a numeric level threshold.
 */
package com.ibm.doc.commons.logging;

public class DocLogFileFilter {
    private static final boolean DEBUG = false;

    private int mFilterLoglevel;


    public DocLogFileFilter( int loglevel ) {
        this.mFilterLoglevel  = loglevel;
    }


    protected boolean getPassthruLogFilter( String logbuffer ) {

        boolean passthru = false;

        // record length
        int     loglength  = logbuffer.length();
        // the last character is the level: 'I', 'W' or 'E'
        String  chartoinvestigate  = logbuffer.substring( (loglength - 1), (loglength ) );

        int logtovalue = 1  ;

        if( chartoinvestigate.equals("E") ) {
            logtovalue = 0 ;
        }
        else if( chartoinvestigate.equals("W") ) {
            logtovalue = 1 ;
        }
        else if( chartoinvestigate.equals("I") ) {
            logtovalue = 2 ;
        }
        else {
            logtovalue = 0 ;
        }
        
        if( mFilterLoglevel < logtovalue ) {
            passthru = false;
        }
        else {
            passthru = true;
        }
        
        return passthru;
    }

} // end of class DocLogFileFilter
