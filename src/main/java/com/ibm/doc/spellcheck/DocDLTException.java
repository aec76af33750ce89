/*
 * Exception type for the spellcheck package, built on DLTException, that keeps its message in
 * mErrorText and reports each construction to DocTracer when an instance exists.
 */
package com.ibm.doc.spellcheck;

import com.ibm.dltj.DLTException;
import com.ibm.doc.commons.logging.DocTracer;

public class DocDLTException extends DLTException {

	private final static boolean DEBUG = false;

    private static final String DLT_EXCEPTION_DOC = "DLT Exception raised";

    private String              mErrorText;

    /**
     * Uses the fixed text "DLT Exception raised" as both the message and mErrorText.
     */
    public DocDLTException() {
        super(DLT_EXCEPTION_DOC);
        mErrorText = DLT_EXCEPTION_DOC;
        DocTracer vDocTracer = DocTracer.getInstance();
        if (vDocTracer!=null) {vDocTracer.traceConstructor(this);}
     }

    public DocDLTException(final String pErrorText) {
        super(pErrorText);
        mErrorText = pErrorText;
        DocTracer vDocTracer = DocTracer.getInstance();
        if (vDocTracer!=null) {vDocTracer.traceConstructor(this);}
    }

}
