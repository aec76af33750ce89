package com.ibm.doc.spellcheck;

import com.ibm.dltj.DLTException;
import com.ibm.doc.commons.logging.DocTracer;

/**
 * The class DocDLTException defines an exception object to be thrown when an exceptional situation
 * occurs during the initialization/access of the static database for spellchecking (i.e. dictionary)
 *
 */
public class DocDLTException extends DLTException {
	
	private static final String DLT_EXCEPTION_DOC = "DLT Exception raised" ;    

	/**
	 * Constructor
	 */
	public DocDLTException() {
		
		// Every instance built this way carries the same fixed message text.
		super(DLT_EXCEPTION_DOC) ;
		
		DocTracer tracer = DocTracer.getInstance() ;
		
		// The tracer may not be set up yet, so building the exception never depends on tracing.
		if (tracer != null) {
			tracer.traceConstructor(this) ;
		}
		
	}
	
	/**
	 * Constructor
	 * @param aString the detailed message
	 */
	public DocDLTException(String aString) {
		
		super(aString) ;
		
		DocTracer tracer = DocTracer.getInstance() ;
		
		if (tracer != null) {
			tracer.traceConstructor(this) ;
		}
		
	}
	
	
}
