package com.ibm.doc.asf;

import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.logging.DocTracer;

import java.util.List;

/**
 * Base for ASF entries that are leaves. Most getters return the raw attribute string unchanged.
 */
public class DocASFReference extends DocASFObject {
	protected static final String XML_ASF_REF_ITEM_NAME = "name";

	protected static final String XML_ASF_REF_ITEM_SELECTED = "sel";

	private static final String XML_ASF_REF_ITEM_ID = "id";

	private static final String XML_ASF_REF_ITEM_TYPE = "type";

	private static final String XML_ASF_REF_ITEM_OWNER = "own";

	private static final String XML_ASF_REF_ITEM_VERSION = "vers";

	private static final String XML_ASF_REF_ITEM_STATUS = "stat";

	private static final String XML_ASF_REF_ITEM_ACCESS = "access";

	private static final String XML_ASF_REF_ITEM_HELP = "help";

	private static final String XML_ASF_REF_ITEM_CONTEXTHELP = "chlp";

	private static final String XML_ASF_REF_ITEM_LMU = "lmu";

	private static final String XML_ASF_REF_ITEM_LMD = "lmd";

	private static final String XML_ASF_REF_ITEM_LMT = "lmt";

	private static final String XML_ASF_REF_ITEM_ACTNVERS = "actn";
	
	private static final String XML_ASF_REF_ITEM_LTDNAME = "LTDN";
	
	private static final String XML_ASF_REF_ITEM_LTDMODI = "lmdi";
	
	private static final String XML_ASF_REF_ENTRYDESC_TAG = "EntD";

	private static final String XML_ASF_REF_ITEM_FASTACCESS = "facc";

	public DocASFReference() {
		super();
	}

	public DocASFReference(String refType, DocXMLObject xmlObj) {
		super(refType, xmlObj);
		DocTracer dt = DocTracer.getInstance();
		if (dt != null) {
			dt.traceConstructor(this);
		}
	}

	/**
	 * Only the exact commands "select" and "deselect" are handled here. Any other command returns
	 * false without throwing, so subclasses can handle it. An exception is thrown only when a
	 * handled command fails to set the attribute.
	 */
	public boolean applyCommand(int[] dimindex, String command, int[] colindex,
		DocASFObject tgtObject, String text) throws DocASFApplyCommandException {
		boolean rc = false;
		boolean processed = false;

		if (command.equals("select")) {
			rc = setSelected();
			processed = true;
		}
		if (command.equals("deselect")) {
			rc = setDeselected();
			processed = true;
		}
		if (rc) {
			setChanged();
		} else if (processed) {
			throw new DocASFApplyCommandException(command, this);
		}
		return rc;
	}

	/**
	 * @return vAccess
	 */
	public final String getAccess() {
		return getAttributeValue(XML_ASF_REF_ITEM_ACCESS);
	}

	/**
	 * @return actual version number
	 */
	public final String getActualVersionNumber() {
		return getAttributeValue(XML_ASF_REF_ITEM_ACTNVERS);
	}

	/**
	 * @return vContextHelp
	 */
	public final String getContextHelpString() {
		return getAttributeValue(XML_ASF_REF_ITEM_CONTEXTHELP);
	}

	/**
	 * Returns the description of the ASF entry (XML-ASF object)
	 * 
	 * @return vEntryDesc
	 */
	public final String getEntryDescription() {
		String vEntryDesc = null;
		DocXMLObject child = getEntryDescObject();
		if (child != null) {
			vEntryDesc = child.getElement();
		}

		return vEntryDesc;
	}

	/**
	 * Only the first "EntD" child is used; null is returned when there is none.
	 */
	protected final DocXMLObject getEntryDescObject() {
		DocXMLObject child = null;
		List childObjs = buildObjectList(XML_ASF_REF_ENTRYDESC_TAG);
		if (childObjs != null && childObjs.size() > 0) {
			child = (DocXMLObject) childObjs.get(0);
		}
		return child;
	}

	/**
	 * @return vFastAccess
	 */
	public final String getFastAccess() {
		return getAttributeValue(XML_ASF_REF_ITEM_FASTACCESS);
	}

	/**
	 * @return vHelp
	 */
	public final String getHelp() {
		return getAttributeValue(XML_ASF_REF_ITEM_HELP);
	}

	/**
	 * @return vId
	 */
	public final String getId() {
		return getAttributeValue(XML_ASF_REF_ITEM_ID);
	}
	
	/**
	 * @return vLTDName
	 */
	public final String getLTDName() {
		return getAttributeValue(XML_ASF_REF_ITEM_LTDNAME);
	}

	/**
	 * @return vLTDModi
	 */
	public final String getLTDModificationIndicator() {
		return getAttributeValue(XML_ASF_REF_ITEM_LTDMODI);
	}

	/**
	 * Appends "sel(<value>);" after the base class output, for example "sel(Y);". It is left out
	 * when the attribute is absent. doReset is also passed to the base class, so a reset can run
	 * twice.
	 */
	String getModAttribList(boolean doReset, String dimindex) {
		StringBuffer attribList = new StringBuffer(super
			.getModAttribList(doReset, dimindex));

		// If the current object is selected.
		String vIsSelected = getSelected();
		if (vIsSelected != null) {
			attribList.append(XML_ASF_REF_ITEM_SELECTED);
			attribList.append("(");
			attribList.append(vIsSelected);
			attribList.append(");");
		}
		if (doReset) {
			this.reset();
		}
		return attribList.toString();
	}

	/**
	 * @return vModifiedDate
	 */
	public final String getModifiedDate() {
		return getAttributeValue(XML_ASF_REF_ITEM_LMD);
	}

	/**
	 * @return vLMU
	 */
	public final String getModifiedFromUser() {
		return getAttributeValue(XML_ASF_REF_ITEM_LMU);
	}

	/**
	 * @return vModifiedTime
	 */
	public final String getModifiedTime() {
		return getAttributeValue(XML_ASF_REF_ITEM_LMT);
	}

	/**
	 * This function returns the value of Name attribute associated with the ASF
	 * object
	 * 
	 * @return value of name attribute
	 */
	public final String getName() {
		return getAttributeValue(XML_ASF_REF_ITEM_NAME);
	}

	/**
	 * This function returns the value of Name attribute, encapsulated in single
	 * quotes, associated with the ASF object
	 * 
	 * @return value of name attribute
	 */
	public final String getQuotedName() {
		// A null name gives "'null'", since StringBuffer appends null as that text.
		StringBuffer quotedName = new StringBuffer();
		quotedName.append('\''); // append starting quote
		quotedName.append(this.getName()); // append the text
		quotedName.append('\''); // append ending quote
		return quotedName.toString();
	}

	/**
	 * @return vOwner
	 */
	public final String getOwner() {
		return getAttributeValue(XML_ASF_REF_ITEM_OWNER);
	}

	/**
	 * @return vSelected
	 */
	public final String getSelected() {
		return getAttributeValue(XML_ASF_REF_ITEM_SELECTED);
	}

	/**
	 * @return vStatus
	 */
	public final String getStatus() {
		return getAttributeValue(XML_ASF_REF_ITEM_STATUS);
	}

	/**
	 * @return vVersion
	 */
	public final String getVersion() {
		return getAttributeValue(XML_ASF_REF_ITEM_VERSION);
	}

	/**
	 * Flag: Does this line have context help
	 */
	public boolean hasContextHelp() {
		return isAttribActive(XML_ASF_REF_ITEM_CONTEXTHELP);
	}

	/**
	 * Always false for references and their subclasses, which cannot override it.
	 */
	public final boolean isContainer() {
		return false;
	}

	/**
	 * Check the "sel" attribute
	 */
	public boolean isSelected() {
		return isAttribActive(XML_ASF_REF_ITEM_SELECTED);
	}

	public final void setContextHelp(boolean vContextHelp) {
		setAttribActive(XML_ASF_REF_ITEM_CONTEXTHELP, vContextHelp);
	}

	/**
	 * Sets the "sel" attribute to N
	 */
	public final boolean setDeselected() {
		// Deselection writes "N"; setSelected writes "Y".
		return setAttribute(XML_ASF_REF_ITEM_SELECTED, "N");
	}

	/**
	 * Sets the description of the ASF entry (XML-ASF object)
	 * 
	 * @param entryDesc
	 *           
	 */
	public final void setEntryDescription(String entryDesc) {
		// A null argument removes the existing description. Otherwise the single "EntD" child is
		// created on first use and reused after that. The object is marked changed in every case,
		// even when there was nothing to remove.
		DocXMLObject child = getEntryDescObject();
		if (entryDesc == null) {
			if (child != null) {
				// Remove the associated description
				removeChildObject(child);
			}
		} else {
			if (child == null) {
				child = new DocXMLObject(XML_ASF_REF_ENTRYDESC_TAG, this);
				addChildObject(child);
			}
			child.setElement(entryDesc);
		}
		this.setChanged();
	}

	/**
	 * This function sets the "name" attribute
	 * 
	 * @param pName
	 *           to be used.
	 */
	public final void setName(String pName) {
		// A null name is ignored and the current name is kept.
		if (pName != null) {
			setAttribute(XML_ASF_REF_ITEM_NAME, pName, true);
		}
	}

	/**
	 * Set the "sel" attribute to Y
	 */
	public boolean setSelected() {
		return setAttribute(XML_ASF_REF_ITEM_SELECTED, "Y");
	}
}
