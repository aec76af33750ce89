/*
 * Holds the definition an instance was made from; subclasses pass it once to the constructor, and
 * it never changes afterwards.
 */
package com.ibm.doc.core.instances;

import com.ibm.doc.core.definitions.AbstractDefinition;

/**
 * An instance made from a definition.
 */
public abstract class AbstractInstance {

	private final AbstractDefinition definition;

	protected AbstractInstance(AbstractDefinition definition) {
		this.definition = definition;
	}

	public AbstractDefinition getDefinition() {
		return definition;
	}
}
