package com.ibm.doc.commons.logging;

import java.io.IOException;

/**
 * The DocTrcLogIOException class extends IOException and is 
 * used:
 * <ul>
 * <li>if IO Exceptions are raised when trying to trace.</li>
 * <li>if IO Exceptions are raised when trying to log.</li>
 * </ul>
 */
public class DocTrcLogIOException extends IOException {

	/**
	 * The chosen text goes to System.err at construction. It is not given to the IOException
	 * superclass.
	 */
	private static final String IOEXCEPTION_ERRORTEXT_GENERAL 		= "DOC9992E An IO Exception was raised."; 
	private static final String IOEXCEPTION_ERRORTEXT_TRACING 		= "DOC9993E An IO Exception was raised when trying to trace."; 
	private static final String IOEXCEPTION_ERRORTEXT_LOGGING 		= "DOC9994E An IO Exception was raised when trying to log."; 
	
	private String mErrorText = null;

    /**
    *
    * @param trcErrorCode 1 = tracing, 2 = logging, otherwise general
    * @param arg reason for the exception
    *
    */
    public DocTrcLogIOException(int trcErrorCode, String arg) {
    	// The fixed text is printed first, then arg on its own line. A null arg adds nothing.
    	this(trcErrorCode);
    	
    	if (arg != null) System.err.println(arg);
    }

    /**
    *
    * @param trcErrorCode 1 = tracing, 2 = logging, otherwise general
    *
    */
    public DocTrcLogIOException(int trcErrorCode) {
        super();
		mErrorText = getErrorText(trcErrorCode);
        System.err.println(mErrorText);
    }
    
    private String getErrorText(int trcErrorCode) {

    	String res = null;
    	
		// Any code other than 1 or 2, including 0 or negatives, gives the general text.
		if (trcErrorCode == 1) res = IOEXCEPTION_ERRORTEXT_TRACING;
		else
    	if (trcErrorCode == 2) res = IOEXCEPTION_ERRORTEXT_LOGGING;
    	else
    		res = IOEXCEPTION_ERRORTEXT_GENERAL;
    	
    	return res;
    }

}
