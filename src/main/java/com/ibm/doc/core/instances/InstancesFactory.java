package com.ibm.doc.core.instances;

import com.ibm.doc.core.definitions.AbstractDefinition;
import com.ibm.doc.core.definitions.DocumentDefinition;

/**
 * Makes instances from definitions.
 */
public class InstancesFactory {

	private static final InstancesFactory instance = new InstancesFactory();

	private InstancesFactory() {
	}

	public static InstancesFactory getInstance() {
		return instance;
	}

	/**
	 * @param definition the definition to instantiate
	 * @param options option bits (none defined yet)
	 * @param processingStage the processing stage the instance starts in
	 * @param outputFormat the format the instance is represented in (2 = PDF)
	 * @return the instance, or null for a definition that is no document definition
	 */
	public AbstractInstance makeInstance(AbstractDefinition definition, int options, int processingStage,
			int outputFormat) {
		if (definition instanceof DocumentDefinition) {
			return new DocumentInstance((DocumentDefinition) definition);
		}
		return null;
	}
}
