package com.ibm.doc.commons.config;

import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.logging.DocTracer;

/**
 * Manage the Mailing element
 *
 */
public final class DocCfgMailingObject extends DocXMLObject {

	private static final String XML_MAILSESSIONNAME_TAG = "MailSessionName";  

	/**
	 * Constructor
	 * @param pParent - the parent object
	 */
	public DocCfgMailingObject(DocXMLObject pParent){
		super("Mailing", pParent);

		// The tracer may be absent, so tracing happens only when an instance is returned.
		DocTracer vTracer = DocTracer.getInstance();
		if ( vTracer != null) {
			vTracer.traceConstructor(this);
		}
	}
	
	/**
	 * Constructor
	 * @param pParent - the parent object
	 * @param pMailSessionName - the mail session name
	 */
	public DocCfgMailingObject(DocXMLObject pParent, String pMailSessionName) {
	    super("Mailing", pParent);
		DocTracer vTracer = DocTracer.getInstance();
		if ( vTracer != null) {
			vTracer.traceConstructor(this);
		}
		setMailSessionName(pMailSessionName);
	}


	public final String getMailSessionName(){
		String vResult = null;
		// if MailSessionName is not specified, return an empty string
		vResult = DocXMLObject.getElementFromChild(this, XML_MAILSESSIONNAME_TAG);
		if (vResult == null){
			vResult="";
		}
		
		return vResult;
	}
	
	/**
	 * Reuses the first MailSessionName child and creates one only when none exists, so repeated
	 * calls update one element instead of adding more.
	 */
	public void setMailSessionName(String pMailSessionName) {
		DocXMLObject vChild = getFirstObject(XML_MAILSESSIONNAME_TAG);
		if (vChild == null){
			vChild = new DocXMLObject(XML_MAILSESSIONNAME_TAG, this);
			addChildObject(vChild);
		}
		vChild.setElement(pMailSessionName);
	}
}
