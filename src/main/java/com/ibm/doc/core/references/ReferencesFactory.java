package com.ibm.doc.core.references;

/**
 * Makes the references to the items of the document library.
 */
public class ReferencesFactory {

	private static ReferencesFactory instance = null;

	private ReferencesFactory() {
	}

	public static synchronized void createInstance() {
		if (null == instance) {
			instance = new ReferencesFactory();
		}
	}

	public static ReferencesFactory getInstance() {
		return instance;
	}

	/**
	 * @param name the item name
	 * @param type the item type: "T" for a paragraph, else a document element such as a template ("L")
	 * @return the reference
	 */
	public AbstractReference makeReference(String name, String type) {
		if (ParagraphReference.TYPE.equals(type)) {
			return new ParagraphReference(name);
		}
		return new DocumentElementReference(name, type);
	}
}
