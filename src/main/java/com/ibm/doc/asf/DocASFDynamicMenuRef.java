package com.ibm.doc.asf;

import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.logging.DocTracer;

/**
 * <h1>ASF Dynamic Menu Reference Class</h1> Contains for ASF specific containers.
 * For more information about ASF specific XML Containers, please refer to the
 * ASF DTD or to the ASF Formal Description. For general information, about the
 * object model, please refer to the base package documentation at
 * {@link com.ibm.doc.base}).
 */
public final class DocASFDynamicMenuRef extends DocASFReference {
	private static final String XML_ASF_DYNM_ORIGINALLTD_ITEM = "oltd";

	/**
	 * Standard constructor, taking a parent object reference as parameter.
	 */
	public DocASFDynamicMenuRef(DocXMLObject parent) {
		super("Dynm", parent);
		DocTracer.getInstance().traceConstructor(this);
	}

	/**
	 * Standard constructor, taking a parent object reference as parameter. Method
	 * identifies the type of XML Object according to the tagname of the parsed XML
	 * object
	 * 
	 * @param pTagName tagname of this object.
	 * @param parent   parent object of this object.
	 */
	public DocASFDynamicMenuRef(String pTagName, DocXMLObject parent) {
		super(pTagName, parent);
		DocTracer trace = DocTracer.getInstance();
		// Unlike the other constructor, this one tolerates a null tracer.
		if (trace != null) {
			trace.traceConstructor(this);
		}
	}

	/**
	 * Applies a "select" or "deselect" command to this reference and marks it as
	 * changed.
	 *
	 * @param coords       coordinates of the target (unused here)
	 * @param cCommand     command
	 * @param cInsCode     instruction code (unused here)
	 * @param asfParentObj parent ASF object (unused here)
	 * @param modName      name of modified object (unused here)
	 * @return true if the command was applied
	 * @throws DocASFApplyCommandException if the command is neither select nor
	 *                                     deselect
	 */
	public final boolean applyCommand(int[] coords, String cCommand, int[] cInsCode, DocASFObject asfParentObj,
			String modName) throws DocASFApplyCommandException {
		boolean success = false;
		// cCommand must not be null, since equals is called on it directly.
		if (cCommand.equals("select") == true) {
			setSelected();
			success = true;
		}
		if (cCommand.equals("deselect") == true) {
			setDeselected();
			success = true;
		}

		// When this method returns, it always returns true. The object is marked changed only
		// after a successful select or deselect.
		if (success == true) {
			setChanged();
		} else {
			throw new DocASFApplyCommandException(cCommand, this);
		}
		return success;
	}

	/**
	 * Override to implement specific attribute list
	 * 
	 * @return att list
	 */
	String getModAttribList(boolean bMovedPresent, String attName) {
		// For example, sel "Y" gives "sel(Y);". Without a selected value the result is empty.
		StringBuffer attribList = new StringBuffer();
		if (getSelected() != null) {
			attribList.append("sel");
			attribList.append("(");
			attribList.append(getSelected());
			attribList.append(");");
		}
		if (bMovedPresent == true) {
			// Reset runs after the selected value has been read, so it never affects the returned
			// text.
			reset();
		}
		return attribList.toString();
	}

	/**
	 * returns if dynamic menue ref is selected
	 * 
	 * @return if selected
	 */
	public final boolean isSelected() {
		boolean selected = false;
		String value = this.getAttributeValue("sel");
		// Only an exact "Y" counts as selected. A missing value or any other value means not
		// selected.
		if (value != null && value.equals("Y")) {
			selected = true;
		}

		return selected;
	}

	/**
	 * sets selected attribute to Y and deselects all siblings
	 * 
	 * @return if success
	 */
	public final boolean setSelected() {
		DocASFObject asfObj;
		DocXMLObject parentObj = this.getParent();
		if (parentObj != null) {

			for (int i = 0; i < parentObj.getChildNumber(); i++) {
				// Every sibling must be a DocASFObject, or this cast throws. Each sibling gets sel
				// "N", even one that had no sel attribute.
				asfObj = (DocASFObject) parentObj.getChildObject(i);
				if (this != asfObj) {
					asfObj.setAttribute("sel", "N");
				}
			}
		}
		// Set last, so this object ends up as the only sibling with "Y".
		return this.setAttribute("sel", "Y");
	}

	/**
	 * gets the original LTD
	 * 
	 * @return original ltd name
	 */
	public final String getOriginalLTD() {
		return getAttributeValue(XML_ASF_DYNM_ORIGINALLTD_ITEM);
	}
}
