package com.ibm.doc.conversions;

import com.ibm.doc.base.DocXMLObject;

/**
 * Representation of a FormattingContext() object.
 */

public class DocFormattingContextObject extends DocXMLObject {
	/**
	 * Constructor needs String and XMLObject to do the job.
	 *
	 * @param sFormattingContext
	 *           FormattingContext() Name
	 * @param xParams
	 *           XMLObject Reference
	 *
	 */
	public DocFormattingContextObject(
		String sFormattingContext,
		DocXMLObject xParams) {

		// All state lives in DocXMLObject; this class only types the object as a
		// FormattingContext.
		super(sFormattingContext, xParams);

	}
} // class
