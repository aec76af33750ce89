package com.ibm.doc.core.references;

/**
 * A reference to a paragraph (a text item, type "T") of a document.
 */
public class ParagraphReference extends DocumentElementReference {

	public static final String TYPE = "T";

	public ParagraphReference(String name) {
		super(name, TYPE);
	}
}
