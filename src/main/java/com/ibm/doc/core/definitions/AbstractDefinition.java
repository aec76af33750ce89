package com.ibm.doc.core.definitions;

import com.ibm.doc.core.references.AbstractReference;

/**
 * The definition of a library item, read from the database for a reference.
 */
public abstract class AbstractDefinition {

	private final AbstractReference reference;

	protected AbstractDefinition(AbstractReference reference) {
		this.reference = reference;
	}

	public AbstractReference getReference() {
		return reference;
	}
}
