/*
 * Unchecked exception with only the default constructor, carrying no message.
 */
package com.ibm.doc.commons.exceptions;

public class ObjectNotAvailableException extends RuntimeException {
	private static final long serialVersionUID = 5139040449260901818L;
}
