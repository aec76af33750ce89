package com.ibm.doc.core.references;

/**
 * A reference to an element of a document. Its selection status (1 selected, 0 not) decides
 * whether the element is part of the represented document.
 */
public class DocumentElementReference extends AbstractReference {

	private int selectionStatus = 1;

	public DocumentElementReference(String name, String type) {
		super(name, type);
	}

	public int getSelectionStatus() {
		return selectionStatus;
	}

	public void setSelectionStatus(int selectionStatus) {
		this.selectionStatus = selectionStatus;
	}
}
