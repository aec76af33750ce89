package com.ibm.doc.core.scriptables;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The transactional data of a document as the rules see it: variable names and their values.
 */
public class ScriptableTransdataInstance implements Serializable {

	private static final long serialVersionUID = 1L;

	private HashMap<String, String> values = new HashMap<String, String>();

	public HashMap<String, String> getValues() {
		return values;
	}

	public void setValues(HashMap<String, String> values) {
		this.values = values;
	}
}
