package com.ibm.doc.core.scriptables;

import java.io.Serializable;

/**
 * A document element as the rules see it.
 */
public class ScriptableDocumentElementInstance implements Serializable {

	private static final long serialVersionUID = 1L;
}
