/*
 * Defines an SQLException that carries no message, code or state, and can echo its details to
 * standard output when created.
 */
package com.ibm.doc.commons.logging;

import java.sql.SQLException;

public class DocLogDatabaseException extends SQLException {

	private static final long serialVersionUID = 1L;

	public DocLogDatabaseException( String origin, boolean verbose ) {
		super( );
		// Because super() sets nothing, the printed code is 0, and the state and message are null.
		if ( verbose ) {
			System.out.println( "A SQL Exception was raised :" ); //$NON-NLS-1$
			System.out.println( "Origin was   " + origin ); //$NON-NLS-1$
			System.out.println( "SQLCODE   =  " + getErrorCode( ) ); //$NON-NLS-1$
			System.out.println( "SQLSTATE  =  " + getSQLState( ) ); //$NON-NLS-1$
			System.out.println( "Detailed Exception Message = " + getMessage( ) ); //$NON-NLS-1$
		}
	}

}
