/*
 * Proxy exception; each of its two constructors passes the new instance to the tracer.
 */
package com.ibm.doc.proxy;

import com.ibm.doc.base.DocBaseException;
import com.ibm.doc.commons.logging.DocTracer;

public final class DocASFNoProxyParmsException extends DocBaseException
{


    public DocASFNoProxyParmsException()
    {
    	// Requires DocTracer to be created before this is constructed.
    	DocTracer.getInstance().traceConstructor(this);
    }
    public DocASFNoProxyParmsException(String s)
    {
        super(s);
    	DocTracer.getInstance().traceConstructor(this);
    }

}
