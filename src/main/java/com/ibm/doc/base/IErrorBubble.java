/*
 * Declares an error bubble that reports whether it is open and can close.
 */
package com.ibm.doc.base;

public interface IErrorBubble {
	public boolean isOpened();
	
	public void close();
}
