/*
 * Marker subclass of DocBaseException, told apart from others only by type.
 */
package com.ibm.doc.base;

public class ItemModifiedInDbException extends DocBaseException {

	public ItemModifiedInDbException(){
		
	}
}
