/*
 * Proxy exception; both of its constructors report the new instance to the tracer.
 */
package com.ibm.doc.proxy;

import com.ibm.doc.base.DocBaseException;
import com.ibm.doc.commons.logging.DocTracer;

public final class DocASFNoConnectionException extends DocBaseException
{


    public DocASFNoConnectionException()
    {
    	// The DocTracer instance must already exist when this runs.
    	DocTracer.getInstance().traceConstructor(this);
    }
    public DocASFNoConnectionException(String s)
    {
        super(s);
    	DocTracer.getInstance().traceConstructor(this);
    }

}
