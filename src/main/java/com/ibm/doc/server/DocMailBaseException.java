package com.ibm.doc.server;

import com.ibm.doc.base.DocBaseException;
import com.ibm.doc.commons.logging.DocTracer;

/**
 *  Base class for all mail exceptions
 */
public abstract class DocMailBaseException 
        extends DocBaseException {

    /**
     * The cause is kept in this field rather than passed to the superclass. It stays null unless
     * given here or through setThrowable.
     */
    protected Throwable  mInitialException = null;
    protected String    mMessageId = null;

    /**
     * Constructor for the DocMailBaseException object
     */
    public DocMailBaseException() 
    {
        super();
        DocTracer tracer = DocTracer.getInstance();
        // getInstance may return null, and the constructor then skips tracing.
        if (tracer != null) {
            tracer.traceConstructor(this);
        }        
    }

    /**
     * Constructor for the DocMailBaseException object
     *
     * @param messageId      the message id
     * @param strErrorText   the error text
     */
    public DocMailBaseException(String messageId, String strErrorText)
    {
        super(strErrorText);
        // The text goes both to the superclass message and to the inherited mErrorText field.
        mErrorText = strErrorText;
        this.mMessageId = messageId;
        DocTracer tracer = DocTracer.getInstance();
        if (tracer != null) {
            StringBuffer buf = new StringBuffer();
            // For error text "Mailbox full" the trace reads "Error text = 'Mailbox full'"; a null
            // text appends as "null".
            buf.append("Error text = '");
            buf.append(strErrorText);
            buf.append("'");
            tracer.traceConstructor(this, buf.toString());
        }
    }

    /**
     * Constructor for the DocMailBaseException object
     * @param messageId      the message id
     * @param strErrorText   String
     * @param initException  Throwable
     */
    public DocMailBaseException(
            String messageId,
            String strErrorText,
            Throwable initException) 
    {
        super(strErrorText);
        mErrorText = strErrorText;
        this.mMessageId = messageId;
        mInitialException = initException;
        DocTracer tracer = DocTracer.getInstance();
        if (tracer != null) {
            StringBuffer buf = new StringBuffer();
            buf.append("Error text = '");
            buf.append(strErrorText);
            buf.append("'");
            tracer.traceConstructor(this, buf.toString());
        }
    }

    /**
     * Sets the throwable attribute of the DocMailBaseException object
     *
     * @param initException  The new throwable value
     */
    public void setThrowable(Throwable initException) 
    {
        // Replaces any cause given to the constructor, and accepts null.
        mInitialException = initException;
    }

    /**
     * Gets the throwable attribute of the DocMailBaseException object
     *
     * @return               The throwable value
     */
    public Throwable getThrowable() 
    {
        return mInitialException;
    }

    /**
     * Gets the messageId attribute of the DocMailBaseException object
     *
     * @return   The messageId value
     */
    public String getMessageId() 
    {
        return mMessageId;
    }
}
