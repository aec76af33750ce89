/*
 * Concrete AbstractModel adding only two constructors that defer to the superclass.
 */
package com.ibm.doc.base;

public class DefaultModel extends AbstractModel {

	public DefaultModel() {
	}

	public DefaultModel(IModel modelToConnect) {
		super(modelToConnect);
	}
}
