/*
 * Checked exception with an optional detail message; constructing it has no side effects.
 */
package com.ibm.doc.commons.exceptions;

public class AsfActivityConditionNotMetException extends Exception {

	public AsfActivityConditionNotMetException() {
	}

	public AsfActivityConditionNotMetException(String message) {
		super(message);
	}

}
