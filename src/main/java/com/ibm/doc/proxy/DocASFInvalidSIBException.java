/*
 * Proxy exception whose two constructors each report the new instance to the tracer.
 */
package com.ibm.doc.proxy;

import com.ibm.doc.base.DocBaseException;
import com.ibm.doc.commons.logging.DocTracer;

public final class DocASFInvalidSIBException extends DocBaseException
{


    public DocASFInvalidSIBException()
    {
    	// Needs a created DocTracer instance before construction.
    	DocTracer.getInstance().traceConstructor(this);
    }
    public DocASFInvalidSIBException(String s)
    {
        super(s);
    	DocTracer.getInstance().traceConstructor(this);
    }

}
