/*
 * Checked exception built with a detail message, a wrapped cause, or neither, without any tracing.
 */
package com.ibm.doc.commons.exceptions;

/**
 * Class LoadingTailoringException.java
 */
public class LoadingTailoringException extends Exception{

	public LoadingTailoringException() {
	}

	public LoadingTailoringException(String message) {
		super(message);
	}

	public LoadingTailoringException(Throwable cause) {
		super(cause);
	}
}
