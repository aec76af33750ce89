package com.ibm.doc.commons.incidents.ng;

import java.util.HashMap;
import java.util.Map;

/**
 * This class returns proper <code>AbstractIncident</code> instances regarding to the actual calling class name.
 */
public final class IncidentFactory {

	/**
	 * Created lazily by getInstance, which is synchronized so that concurrent first calls share
	 * one instance.
	 */
	private static IncidentFactory instance = null;
	/**
	 * Shared by every caller; maps "<calling class name>.<incident type>" to the one incident kept
	 * for that class and type, which later lookups reuse.
	 */
	private final static Map incidentInstances = new HashMap();

	private final static String SQL_INCIDENT_KEY = "sqlIncident"; //$NON-NLS-1$
	private final static String SYNTAX_INCIDENT_KEY = "syntaxIncident"; //$NON-NLS-1$
	private final static String BASE_INCIDENT_KEY = "baseIncident"; //$NON-NLS-1$

	private IncidentFactory( ) {
		super( );
	}

	/**
	 * If this method is called for the first time, it creates a new <code>IncidentFactory</code> instance. Otherwise
	 * it returns with a previously created instance.
	 */
	public static synchronized IncidentFactory getInstance( ) {
		if ( null == instance ) {
			instance = new IncidentFactory( );
		}
		return instance;
	}

	/**
	 * Returns the incident registered for the class and type, creating and registering one on
	 * first use. A type other than the three keys creates nothing and returns null. Example: "a.B"
	 * with "sqlIncident" looks up "a.B.sqlIncident".
	 */
	protected synchronized AbstractIncident getIncident( String _callingClassName, String _incidentType ) {
		StringBuffer key = new StringBuffer( );
		key.append( _callingClassName );
		key.append( "." ); //$NON-NLS-1$
		key.append( _incidentType );

		AbstractIncident incident = (AbstractIncident) incidentInstances.get( key.toString( ) );
		if ( null == incident ) {
			// that incident hasn't been initialized till now, so we have to
			// create a new delegate instance
			if ( _incidentType.equals( BASE_INCIDENT_KEY ) ) {
				// has to be initialized with a base incident instance
				incident = new BaseIncident( );
				// Registering the new instance makes the next lookup for this class return the
				// same object rather than a fresh one.
				this.setBaseIncidentFor( _callingClassName, incident );
			}
			else if ( _incidentType.equals( SQL_INCIDENT_KEY ) ) {
				// has to be initialized with a SQL Incident instance
				incident = new SQLIncident( );
				this.setSQLIncidentFor( _callingClassName, incident );
			}
			else if ( _incidentType.equals( SYNTAX_INCIDENT_KEY ) ) {
				// has to be initialized with a Syntax Incident instance
				incident = new SyntaxIncident( );
				this.setSyntaxIncidentFor( _callingClassName, incident );
			}
		}

		return incident;

	}

	protected void setIncident( String _callingClassName, String _incidentType, AbstractIncident _incidentInstance ) {

		// key is "<calling class name>.<incident type>"
		StringBuffer key = new StringBuffer( );
		key.append( _callingClassName );
		key.append( "." ); //$NON-NLS-1$
		key.append( _incidentType );

		// A later registration under the same key replaces the earlier instance.
		incidentInstances.put( key.toString( ), _incidentInstance );
	}

	/**
	 * Returns the SQL <code>AbstractIncident</code> registered for the given calling class name, creating and
	 * registering a new one if none exists yet.
	 */
	public AbstractIncident getSQLIncidentFor( String callingClassName ) {
		return this.getIncident( callingClassName, SQL_INCIDENT_KEY );
	}

	/**
	 * Registers a SQL incident for a class, identified by its callingClassName.
	 * 
	 * @param callingClassName
	 * @param incident
	 */
	public synchronized void setSQLIncidentFor( String callingClassName, AbstractIncident incident ) {
		this.setIncident( callingClassName, SQL_INCIDENT_KEY, incident );
	}

	/**
	 * Returns the base <code>AbstractIncident</code> registered for the given calling class name, creating and
	 * registering a new one if none exists yet.
	 */
	public AbstractIncident getBaseIncidentFor( String callingClassName ) {
		return this.getIncident( callingClassName, BASE_INCIDENT_KEY );
	}

	/**
	 * Registers a Base incident for a class, identified by its callingClassName.
	 * 
	 * @param callingClassName
	 * @param incident
	 */
	public synchronized void setBaseIncidentFor( String callingClassName, AbstractIncident incident ) {
		this.setIncident( callingClassName, BASE_INCIDENT_KEY, incident );
	}

	/**
	 * Returns the syntax <code>AbstractIncident</code> registered for the given calling class name, creating and
	 * registering a new one if none exists yet.
	 */
	public AbstractIncident getSyntaxIncidentFor( String callingClassName ) {
		return this.getIncident( callingClassName, SYNTAX_INCIDENT_KEY );
	}

	/**
	 * Registers a Syntax incident for a class, identified by its callingClassName.
	 * 
	 * @param callingClassName
	 * @param incident
	 */
	public synchronized void setSyntaxIncidentFor( String callingClassName, AbstractIncident incident ) {
		this.setIncident( callingClassName, SYNTAX_INCIDENT_KEY, incident );
	}

}
