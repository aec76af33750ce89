package com.ibm.doc.server;

/**
 * A mail could not be built or sent; the message id names the NLS message of the error.
 */
public class DocMailException extends DocMailBaseException {

    private static final long serialVersionUID = 1L;

    public DocMailException(String messageId, String strErrorText) {
        super(messageId, strErrorText);
    }

    public DocMailException(String messageId, String strErrorText, Throwable initException) {
        super(messageId, strErrorText, initException);
    }
}
