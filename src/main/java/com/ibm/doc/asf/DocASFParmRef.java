package com.ibm.doc.asf;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.logging.DocTracer;

/**
 * Reference to one parameter entry, created with the type tag "PaRe". Attributes such as "seq",
 * "iner", "mod" and "maxl" are read from the wrapped XML object, and the value is kept in a "Val"
 * child element.
 */
public final class DocASFParmRef extends DocASFReference {
	private static final String XML_PARAM_VALUE_FRAME_TAG =		"Value";
	
	private static final String XML_PARAM_INERROR_FRAME_TAG =	"InError";

	private static final String XML_PARAM_REF_ITEM_SEQ = 			"seq";			// sequence no of parameter entry
	private static final String XML_PARAM_REF_ITEM_INERROR = 		"iner";			// InError attrib value
	private static final String XML_PARAM_REF_ITEM_MAXLEN = 		"maxl";			// max len for parameter entry
	private static final String XML_PARAM_REF_ITEM_MASK = 			"mask";			// variable type mask for parameter entry
	private static final String XML_PARAM_REF_ITEM_MINLEN = 		"minl";			// min len for parameter entry
	private static final String XML_PARAM_REF_ITEM_MOD = 			"mod";			// modified flag attrib
	private static final String XML_PARAM_REF_ITEM_CPROT = 		"cpro";			// cprot value
	private static final String XML_PARAM_REF_ITEM_FORM = 		"form";
	private static final String XML_PARAM_REF_ITEM_PROT = 			"prot";			// readOnly value
	private static final String XML_PARAM_REF_ITEM_VIS = 			"vis";
	private static final String XML_PARAM_DESC_TAG = 			"Desc";
	private static final String XML_PARAM_VALUE_TAG = 			"Val";			// entry used to access value
	
	/**
	 * No-break space (U+00A0). setValue stores it in place of every plain space in a value.
	 */
	private static final char REQ_BLANK = 0x00A0;
	
	public DocASFParmRef(DocXMLObject xmlObj) 
		{
		super("PaRe", xmlObj);
		DocTracer.getInstance().traceConstructor(this);
		}

	/**
	 * Commands are matched by substring, so one command string can trigger several steps. A
	 * command that matches none of them and was not accepted by the base class ends in an
	 * exception.
	 */
	public final boolean applyCommand(int[] dimindex, String command, int[] colindex,
		DocASFObject tgtObject, String text) throws DocASFApplyCommandException {
		boolean rc = false;

		rc = super.applyCommand(dimindex, command, colindex, tgtObject, text);

		if (command.indexOf("seterror") > -1) {
			rc = setInError();
		}

		// "unseterror" also contains "seterror", so setInError has already run. This step must
		// stay after it so the final "iner" value is "0".
		if (command.indexOf("unseterror") > -1) {
			rc = unsetInError();
		}

		if (command.indexOf("setvalue") > -1) {
			rc = setValue(command);
			// The modified flag is set both as an attribute and as a child element. This happens
			// even when setValue found no "=" and the call is about to throw.
			setAttribute(XML_PARAM_REF_ITEM_MOD, "1");
			DocXMLObject.setElementToChild(this, XML_PARAM_REF_ITEM_MOD, "1");
		}
		if (rc) {
			setChanged();
		} else {
			throw new DocASFApplyCommandException();
		}
		return rc;
	}

	/**
	 * Retrieves the description of this field
	 * 
	 * @return The description of this field
	 */
	public final String getDescription() {
		String desc = null;
		DocXMLObject child = getFirstObject(XML_PARAM_DESC_TAG);
		if (child != null) {
			desc = child.getElement();
		}

		return desc;
	}

	/**
	 * Builds the modification record for this entry without the base class part. For example,
	 * position "C1,3", "iner" "1" and value "x" give
	 * MODIFYPARMENTRY(C1,3);InError(1);mod(1);Value('x');ENDMODIFYPARMENTRY(C1,3);
	 */
	String getModAttribList(boolean doReset, String dimindex) {
		String mdlbl = null;
		StringBuffer attribList = new StringBuffer("");
		try {
			String vPosition = getPosition();

			attribList.append("MODIFYPARMENTRY");
			attribList.append("(");
			attribList.append(vPosition);
			attribList.append(");");

			attribList.append(XML_PARAM_INERROR_FRAME_TAG);	
			attribList.append("(");
			attribList.append(getInError());	
			attribList.append(");");

			attribList.append(XML_PARAM_REF_ITEM_MOD);		// To indicate which fields of the 
			//	parameter are modified by the end user.
			attribList.append("(");
			attribList.append("1");		
			attribList.append(");");

			attribList.append(XML_PARAM_VALUE_FRAME_TAG);
			String paramValue = getValue();
			// An empty or absent value is written as "Value;" without quotes.
			if (paramValue != null && paramValue.length() > 0) {
				// Apostrophes are escaped because the value is wrapped in single quotes. The
				// entities added by setValue are turned back, with "&amp;" last, so a stored
				// "&amp;lt;" becomes "&lt;" and not "<".
				paramValue = DocBasics.replaceString(paramValue, "'", "&apos;");		
				paramValue = DocBasics.replaceString(paramValue, "&lt;", "<");		
				paramValue = DocBasics.replaceString(paramValue, "&gt;", ">");   
				paramValue = DocBasics.replaceString(paramValue, "&amp;", "&");        	//&
				
				attribList.append("('");
				attribList.append(paramValue);						//parameter value may contain trailing blank chars
				attribList.append("');");
			} else {
				attribList.append(";");
			}

			attribList.append("ENDMODIFYPARMENTRY");
			attribList.append("(");
			attribList.append(vPosition);
			attribList.append(");");
		} catch (ClassCastException e) {
			//	Handle start from command line point of view,
			//	ie. don't cause error
		}
		// The reset runs even when building the list was cut short by a ClassCastException.
		if (doReset) {
			reset();
		}

		return attribList.toString();
	}

	/**
	 * @return the InError attribute value
	 */
	public final String getInError() {
		return getAttributeValue(XML_PARAM_REF_ITEM_INERROR);
	}

	/**
	 * Returns the type mask
	 * 
	 * @return
	 */
	public final String getMask() {
		return getAttributeValue(XML_PARAM_REF_ITEM_MASK);
	}

	/**
	 * Returns the maximum length allowed in this field, or 0 if no maximum
	 * 
	 * @return The maximum length, or 0 if not specified
	 */
	public final int getMaximumLen() {
		// Negative values are clamped to 0, which stands for "no maximum".
		int maxLen = DocBasics.getIntFromString(getAttributeValue(XML_PARAM_REF_ITEM_MAXLEN));
		if (maxLen < 0)
			maxLen = 0;
		return maxLen;
	}

	/**
	 * Returns the minimum length required by this field
	 * 
	 * @return The minimum length
	 */
	public final int getMinimumLen() {
		// Unlike the maximum, a negative result is passed through unchanged.
		return DocBasics.getIntFromString(getAttributeValue(XML_PARAM_REF_ITEM_MINLEN));
	}
	
	/**
	 * Builds the position of this entry as "<correlation id>,<sequence>"
	 */
	public String getPosition() {

		DocTracer dt = DocTracer.getInstance();
		StringBuffer sbParamPosition = new StringBuffer();
		String vParamPosition = null;
		String vSequence = null;
		String vCorrelationId = null;
		String vSPCorrelationId = null;
		String vATDCorrelationId = null;
		String vAttributeId = null;
		
		dt.traceUser(this, "getPosition() started");
			
		dt.traceUser(this,
			"getPosition() : getParent().getParent().getClass().getName()  = " + 
			getParent().getParent().getClass().getName());
		dt.traceUser(this,
			"getPosition() : getParent().getParent().getParent().getClass().getName()  = " 
			+ getParent().getParent().getParent().getClass().getName());	
		
 		// The correlation id comes from the great-grandparent if it is a DocASFSPParmRef,
 		// otherwise from the grandparent if it is a DocASFATDParmRef. If neither cast fits, it
 		// stays null and the position reads "null,<seq>".
 		try {
			DocASFSPParmRef vSPRefParent = (DocASFSPParmRef) getParent().getParent().getParent();
 			vSPCorrelationId = vSPRefParent.getCorrelation();
 			dt.traceUser(this, "vSPCorrelationId = " + vSPCorrelationId);
 			vCorrelationId = vSPCorrelationId;
 		} catch (java.lang.ClassCastException e) {
			DocASFATDParmRef vATDRefParent;
			try {
				vATDRefParent = (DocASFATDParmRef) getParent().getParent();
			
				vATDCorrelationId = vATDRefParent.getCorrelation();
 				dt.traceUser(this, "vATDCorrelationId = " + vATDCorrelationId);
 				vCorrelationId = vATDCorrelationId;
			} catch (java.lang.ClassCastException ex) {
				dt.traceUser(this, "getPosition() ClassCastException happened ");
				dt.traceUser(this, "Classname = " + getParent().getParent().getClass().getName());
			}
 		}
		
		try {
			dt.traceUser(this, "getPosition() vCorrelationId = " + vCorrelationId);
	 		vSequence = getSequence();
   			dt.traceUser(this, "getPosition() vSequence=" + vSequence );
			// Correlation "X" and sequence "4" give "X,4".
			sbParamPosition.append(vCorrelationId);
			sbParamPosition.append(",");
			sbParamPosition.append(vSequence);		
			vParamPosition = sbParamPosition.toString();
		} catch (java.lang.ClassCastException jce) {
			//    	only trace and ignore the exception
   			dt.traceUser(this, "getPosition() ClassCastException being ignored");
		}

   		dt.traceUser(this, "getPosition() vParamPosition=" + vParamPosition  );
		
		return vParamPosition;
	}

	/**
	 * Returns the sequence number
	 * 
	 * @return
	 */
	public final String getSequence() {
		return getAttributeValue(XML_PARAM_REF_ITEM_SEQ);
	}

	private final String getValue() {
		return DocXMLObject.getElementFromChild(this, XML_PARAM_VALUE_TAG);
	}

	/**
	 * @return true if the "cpro" attribute is "1"
	 */
	public final boolean isProtected() {
		// Reads "cpro", not "prot". Only the exact value "1" counts; null or any other value gives
		// false.
		boolean vIsC = false;

		String vIsCProt = getAttributeValue(XML_PARAM_REF_ITEM_CPROT);
		if (vIsCProt != null) {
			if (vIsCProt.equals("1")) {
				vIsC = true;
			}
		}
		return vIsC;
	}

	/**
	 * @return true if the "prot" attribute is "1"
	 */
	public final boolean isReadOnly() {
		// Only the exact value "1" counts as read-only; null gives false.
		boolean vIsReadOnly = false;

		String vIsReadOnlyStr = getAttributeValue(XML_PARAM_REF_ITEM_PROT);
		if (vIsReadOnlyStr != null) {
			if (vIsReadOnlyStr.equals("1")) {
				vIsReadOnly = true;
			}
		}
		return vIsReadOnly;
	}

	/**
	 * Sets the flag isInError = 1
	 * 
	 * @return result of setting the attribute
	 */
	public final boolean setInError() {

		return setAttribute(XML_PARAM_REF_ITEM_INERROR, "1");
	}

	/**
	 * To set new value into parameter entry by modifying parameter value child element.
	 * 
	 * @param contentLine
	 *           string with parameter value following the first "=".
	 *           Note: <contentLine> cannot be bracketed by qotation ('')
	 *  
	 * @return true if a value was set, false otherwise
	 */
	public boolean setValue(String contentLine) {
		boolean vIsCompleted = false;

		String vParamValue = null;
		// Everything after the first "=" is the value, so "setvalue=a=b" stores "a=b". "setvalue="
		// stores an empty value and still returns true. Without "=" nothing changes and false is
		// returned.
		int vIndex = contentLine.indexOf("=");
		if (vIndex > -1) {
			//extract parameter value from command line and convert special chars
			vParamValue = contentLine.substring(vIndex + 1);
			// "&" is escaped first so the "&" of the later "&lt;" and "&gt;" is not escaped again.
			// For example, "a<b c" is stored as "a&lt;b", a no-break space, then "c".
			vParamValue = DocBasics.replaceString(vParamValue, "&", "&amp;");		//&
			vParamValue = DocBasics.replaceString(vParamValue, "<", "&lt;");		//<
			vParamValue = DocBasics.replaceString(vParamValue, ">", "&gt;");        //>

			//find all "out of escape sequence" spaces and replace them by requested blanks:
			StringBuffer pValue = new StringBuffer(vParamValue);
			// The entities produced above contain no spaces, so every space in the value is
			// replaced.
			for (int i=0; i<pValue.length(); i++) {
				if (pValue.charAt(i) == ' ')
					pValue.setCharAt(i, REQ_BLANK);
			}
			DocXMLObject.setElementToChild(this, XML_PARAM_VALUE_TAG, pValue.toString());
			vIsCompleted = true;
		}

		return vIsCompleted;
	}

	/**
	 * Sets the flag isInError = 0
	 */
	public final boolean unsetInError() {
		return setAttribute(XML_PARAM_REF_ITEM_INERROR, "0");
	}
}
