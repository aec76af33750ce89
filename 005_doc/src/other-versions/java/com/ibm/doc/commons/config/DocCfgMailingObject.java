/*
 * Wraps a "Mailing" XML element under the given parent and keeps the mail session name as the text
 * of one "MailSessionName" child, which the setter creates on first use and the getter reads back.
 */
package com.ibm.doc.commons.config;

import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.logging.DocTracer;

/**
 * Defines the mailing global configuration.
 */
public final class DocCfgMailingObject extends DocXMLObject {

	private static final String XML_MAILSESSIONNAME_TAG = "MailSessionName";

	/**
	 * MailingObject constructor comment.
	 */
	public DocCfgMailingObject(DocXMLObject xmlParent) {
		super("Mailing", xmlParent);
		DocTracer myTracer = DocTracer.getInstance();
		// The tracer instance is null-checked here, so construction proceeds without tracing when
		// none is available.
		if (myTracer != null) {
			myTracer.traceConstructor(this);
		}
	}
	
	/**
	 * Class Constructor.
	 */
	public DocCfgMailingObject(DocXMLObject xmlParent, String vMailSessionName) {
		super("Mailing", xmlParent);
		DocTracer myTracer = DocTracer.getInstance();
		if (myTracer != null) {
			myTracer.traceConstructor(this);
		}
		setMailSessionName( vMailSessionName );
	}
	/**
	 * Get the mail session name
	 */
	public final String getMailSessionName() {
		String mailSessionName = getElementFromChild(this, XML_MAILSESSIONNAME_TAG);
		// A missing child or element yields an empty string, so callers never receive null.
		if (mailSessionName == null) {
			mailSessionName = "";
		}
		return mailSessionName;
	}
	/**
	 * setMailSessionName
	 */
	public void setMailSessionName(String mailSessionName) {
		// Reusing the first existing child means repeated calls overwrite one value instead of
		// adding duplicate children.
		DocXMLObject mailSessionNameObject = getFirstObject(XML_MAILSESSIONNAME_TAG);
		if (mailSessionNameObject == null) {
			mailSessionNameObject = new DocXMLObject(XML_MAILSESSIONNAME_TAG, this);
			addChildObject(mailSessionNameObject);
		}
		mailSessionNameObject.setElement(mailSessionName);			
	}
}
