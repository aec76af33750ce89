/*
 * An exception whose two constructors, with or without a message, each report the new object to
 * the DocTracer singleton.
 */
package com.ibm.doc.proxy;

import com.ibm.doc.base.DocBaseException;
import com.ibm.doc.commons.logging.DocTracer;

public final class DocASFBadHostRCException extends DocBaseException
{


    public DocASFBadHostRCException()
    {
    	DocTracer.getInstance().traceConstructor(this);
    }
    public DocASFBadHostRCException(String s)
    {
        super(s);
    	// The trace comes after super(s) because Java requires the superclass constructor call
    	// first.
    	DocTracer.getInstance().traceConstructor(this);
    }

}
