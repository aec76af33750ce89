package com.ibm.doc.spellcheck;

import com.ibm.dltj.DLTException;
import com.ibm.doc.commons.logging.DocTracer;

/**
 * DocAddendaDictionaryException is raised while creating an addenda dictionary.
 * <br>
 *
 */
public class DocAddendaDictionaryException  
    extends DLTException
{                     

	/**
	 * Message used when no explanation is given.
	 */
	private static final String DOCADDENDADICTIONARY_EXCEPTION_DOC 
		= "DocAddendaDictionary Exception raised";

	/**
	 * Constructor of the exception with no additional explanation
	 * in the exception.
	 */
	public DocAddendaDictionaryException () {

		// Both constructors report themselves to the tracer when one exists; without a tracer they
		// only set the message.
		super ( DOCADDENDADICTIONARY_EXCEPTION_DOC );
		DocTracer vTracer = DocTracer.getInstance();
		if ( vTracer != null ) {
			vTracer.traceConstructor(this);
		}
	} // end-of-DocAddendaDictionaryException()



	/**
	 * Constructor of the exception with an the additional explanation  
	 * in the exception.
	 */
	public DocAddendaDictionaryException ( String aExplanation ) {

		super ( aExplanation );
		DocTracer vTracer = DocTracer.getInstance();
		if ( vTracer != null ) {
			vTracer.traceConstructor(this);
		}
	} // end-of-DocAddendaDictionaryException()


} // end-of-class DocAddendaDictionaryException()
