/*
 * Collects DocLogMessage entries in a plain list and hands them back as a typed array in insertion
 * order.
 */
package com.ibm.doc.commons.logging;

import java.util.ArrayList;

/**
 * A list of <code>DocLogMessage</code> entries.
 */
public class DocLogArrayList extends ArrayList {

	private static final long serialVersionUID = 1;

	public void add( DocLogMessage message ) {
		super.add( message );
	}
	
	public DocLogMessage[] getDocLogMessageArray( ) {
		DocLogMessage[] returnArray = null;
		int size = super.size( );
		returnArray = new DocLogMessage[size];
		// Each element is cast, so every entry, including any added through the inherited add,
		// must be a DocLogMessage.
		for ( int i = 0; i < size; i++ ) {
			returnArray[i] = (DocLogMessage) super.get( i );
		}
		return returnArray;
	}

	public void removeall( ) {
		super.clear( );
	}

}
