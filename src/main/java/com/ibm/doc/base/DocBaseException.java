package com.ibm.doc.base;

import com.ibm.doc.commons.logging.DocTracer;

/**
 * DocMan : base
 * Class name      [DocBaseException]
 *
 * Base exception from which all DocMan exceptions are subclassed.
 */
public abstract class DocBaseException extends Exception {

    //---------------------------------------------------------------------
    // Member data
    protected String  mErrorText                       = null;

    protected static final long serialVersionUID = 1L;

    private static final String ERR_NO_ERRORTEXT = "Error text hasn't been defined yet";

    //---------------------------------------------------------------------
    // Class Methods

    /**
     * constructor without error text
     */
    public DocBaseException() {
        super();
        mErrorText = null;
        // Tracing happens only when a DocTracer instance exists. A null tracer just skips it.
        DocTracer tracer = DocTracer.getInstance();
        if (tracer != null) {
        	tracer.traceConstructor(this);
		}//if TRACE!=null
    }

    /**
     * Constructor with error text
     * @param sErrorText String surfacing error text
     */
    public DocBaseException(String sErrorText) {
        // The text is kept both in Throwable and in mErrorText, so setErrorText can later replace
        // what getMessage returns.
        super(sErrorText);
		this.mErrorText = sErrorText;
        DocTracer tracer = DocTracer.getInstance();
        if (tracer != null) {
            StringBuffer sbTrace = new StringBuffer();
            sbTrace.append("Error text = '");
            sbTrace.append(sErrorText);
            sbTrace.append("'");
            tracer.traceConstructor(this, sbTrace.toString());
        }//if TRACE!=null
    }

    /**
     *  returns the message associated with this DocBaseException
     * @return String message associated with this DocBaseException
     */
    public String getMessage() {
            String sRetVal;
            // The order is mErrorText, then the Throwable message, then a fixed placeholder, so
            // this never returns null.
            if (mErrorText == null) {
            sRetVal = super.getMessage();
            if (sRetVal == null) {
                sRetVal = ERR_NO_ERRORTEXT;
            }

            }
            else {
            sRetVal = mErrorText;
            }
        return sRetVal;

    }

    /**
     *  sets the message for this DocBaseException
     * @param sErrorText String DocBaseException's string
     */
    protected void setErrorText( String sErrorText ) {
        // This lets subclasses built with the no-argument constructor supply text after
        // construction.
        this.mErrorText = sErrorText;
    }

}//DocBaseException
