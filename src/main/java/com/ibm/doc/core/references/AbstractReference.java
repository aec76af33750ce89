package com.ibm.doc.core.references;

/**
 * Names an item of the document library: a template ("L") or a paragraph ("T").
 */
public abstract class AbstractReference {

	private final String name;

	private final String type;

	protected AbstractReference(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
