package com.ibm.doc.asf;

import com.ibm.doc.base.DocBaseException;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.commons.logging.DocTracer;

/**
 * 
 * This exception is used to notify a problem in applying command on the XMLObject.
 *
 */
public class DocASFApplyCommandException extends DocBaseException {
	/**
	 * Constant describing the error text to use in case of error.  
	 */
	private static final String ERR_INVALID_ASF_OBJECT = "Command could not be applied on target ASF Object";
	/**
	 * Constant describing the error message template to use in case of error.
	 */
	private static final String ERR_INVALID_ASF_OBJECT_TEMPL = "Command ({0}) could not be applied on target ASF Object ({1})";

	/**
	 * Default Constructor.
	 */
	public DocASFApplyCommandException() {
		super(ERR_INVALID_ASF_OBJECT);
		DocTracer trace = DocTracer.getInstance();
		trace.traceConstructor(this);
	}

	/**
	 * Constructor with implication of caused command and object.
	 *
	 *@param command the command not applied
	 *@param obj the object on which the command could not be applied
	 */
	public DocASFApplyCommandException(final String command, final Object obj) {
		// No text is passed here because the message is chosen below and set afterwards.
		super();

		String errTxt = ERR_INVALID_ASF_OBJECT;
		// If either argument is null, the generic text is kept.
		if (command != null && obj != null) {
			// Fills {0} with the command and {1} with the object's toString().
			errTxt = DocBasics.completeString(ERR_INVALID_ASF_OBJECT_TEMPL,
					new String[] { command, obj.toString() });
		}

		super.setErrorText(errTxt);

		DocTracer trace = DocTracer.getInstance();
		trace.traceConstructor(this, errTxt);
	}
}
