package com.ibm.doc.base;

import com.ibm.doc.commons.logging.DocTracer;

/**
 * This exception is thrown when a  DocXmlString method
 * experiences some exceptional condition and cannot recover.
 */
public class DocXmlStringException extends DocBaseException {
    
    /********* Class Constant fields **********/   
    private static final long serialVersionUID = 534474374420403636L;
    private static final String ERR_INVALID_XML_STRING = "XML String is invalid";
    
    /********* Instance fields **********/   
    private String mErrorText;
    
    /**
     *  The default constructor for DocXmlStringException.
     *  It just constructs the exception with a message text
     */
    public DocXmlStringException() {
        super(ERR_INVALID_XML_STRING);
            // DocTracer.getInstance() is checked for null, so this exception can be built before a
            // tracer exists; tracing is then skipped.
            DocTracer vTracer = DocTracer.getInstance();
            if( vTracer != null )
                vTracer.traceConstructor(this);
    }
    
    

    /**
     *  Instantiates the exception by calling the superclass constructor
     *  with a message text
     *
     *  Parameters include:
     *  @param aErrorText 
     *  
     */
    public DocXmlStringException(String  aErrorText) {
        // The caller's text replaces ERR_INVALID_XML_STRING as the message; tracing follows the
        // same null check.
        super(aErrorText);
        DocTracer vTracer = DocTracer.getInstance();
            if( vTracer != null )
                vTracer.traceConstructor(this);        
    }
}
