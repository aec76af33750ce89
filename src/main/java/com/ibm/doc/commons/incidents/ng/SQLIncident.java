package com.ibm.doc.commons.incidents.ng;

import com.ibm.doc.base.IModel;
import com.ibm.doc.base.NLSResourcePool;
import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;

import java.sql.SQLException;

import static java.lang.StackWalker.Option.RETAIN_CLASS_REFERENCE;

/**
 * The SQLIncident is a special variant of the Incident, that comes into play, whenever a SQL problem has to be resolved and
 * unveiled to the user. This Incident is best suited for database-related problems.
 */
public class SQLIncident extends BaseIncident {

	/**
	 * Message id used for both the expanded message and the log entry built from the
	 * SQLException's text, error code and SQL state.
	 */
	public static final String INCIDENT_MSGID = "DOC5104E"; //$NON-NLS-1$

	public SQLIncident( ) {
		super( );
	}

	/**
	 * Constructs a severity desaster SQL incident.
	 */
	@Override
	public void desaster( IModel _modelToUseForMarking, String messageId, String[] msgPar, Throwable cause ) {
		// Severity 16 marks desaster; the other overloads pass 8 for error, 4 for warn and 0 for
		// info.
		this.initIncident( _modelToUseForMarking, AbstractIncident.SEV_DESASTER, messageId, msgPar, cause );
		// Only the overloads taking a cause call this, and the SQL specifics are applied only when
		// the cause is a SQLException.
		this.handleSQLIncidentSpecifics( cause );
		// getCallerClass skips this method, so the recorded name is the class that
		// called desaster. The call has to stay directly in this method, because moving it into a
		// helper would shift the depth by one frame.
		@SuppressWarnings("deprecation")
		String callingClass = StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName( );
		this.setCallingClassName( callingClass );
		// Runs last so that the calling class and any incident control are already set when the
		// incident is unveiled.
		this.unveilIncident( );
	}

	/**
	 * Constructs a severity desaster SQL incident.
	 * 
	 * @param _modelToUseForMarking
	 * @param messageId
	 * @param msgPar
	 */
	public void desaster( IModel _modelToUseForMarking, String messageId, String[] msgPar ) {
		// With no cause there is no SQL message, trace or log entry; only the given message id and
		// parameters are used.
		this.initIncident( _modelToUseForMarking, AbstractIncident.SEV_DESASTER, messageId, msgPar, null );
		@SuppressWarnings("deprecation")
		String callingClassName = StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName( );
		this.setCallingClassName( callingClassName );
		this.unveilIncident( );
	}

	@Override
	public void desaster( IModel _modelToUseForMarking, String messageId, String[] msgPar, Object failingElement, Throwable cause ) {
		this.initIncident( _modelToUseForMarking, AbstractIncident.SEV_DESASTER, messageId, msgPar, cause );
		this.handleSQLIncidentSpecifics( cause );
		@SuppressWarnings("deprecation")
		String callingClassName = StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName( );
		this.setCallingClassName( callingClassName );
		// The failing element becomes the incident control before unveiling, so it is in place
		// when the incident is shown.
		this.setIncidentControl( failingElement );
		this.unveilIncident( );
	}

	/**
	 * Constructs a severity desaster SQL incident.
	 * 
	 * @param _modelToUseForMarking
	 * @param messageId
	 * @param msgPar
	 */
	@Override
	public void desaster( IModel _modelToUseForMarking, String messageId, String[] msgPar, Object failingElement ) {
		this.initIncident( _modelToUseForMarking, AbstractIncident.SEV_DESASTER, messageId, msgPar, null );
		@SuppressWarnings("deprecation")
		String callingClassName = StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName( );
		this.setCallingClassName( callingClassName );
		this.setIncidentControl( failingElement );
		this.unveilIncident( );
	}

	/**
	 * Constructs a severity error SQL incident.
	 */
	@Override
	public void error( IModel _modelToUseForMarking, String messageId, String[] msgPar, Throwable cause ) {
		// Severity 8 marks error; the steps are the same as for desaster.
		this.initIncident( _modelToUseForMarking, AbstractIncident.SEV_ERROR, messageId, msgPar, cause );
		this.handleSQLIncidentSpecifics( cause );
		@SuppressWarnings("deprecation")
		String callingClassName = StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName( );
		this.setCallingClassName( callingClassName );
		this.unveilIncident( );
	}

	/**
	 * Constructs a severity error sql incident.
	 * 
	 * @param _modelToUseForMarking
	 * @param messageID
	 * @param msgPar
	 */
	public void error( IModel _modelToUseForMarking, String messageID, String[] msgPar ) {
		this.initIncident( _modelToUseForMarking, AbstractIncident.SEV_ERROR, messageID, msgPar, null );
		@SuppressWarnings("deprecation")
		String callingClassName = StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName( );
		this.setCallingClassName( callingClassName );
		this.unveilIncident( );
	}

	@Override
	public void error( IModel _modelToUseForMarking, String messageId, String[] msgPar, Object failingElement, Throwable cause ) {
		this.initIncident( _modelToUseForMarking, AbstractIncident.SEV_ERROR, messageId, msgPar, cause );
		this.handleSQLIncidentSpecifics( cause );
		@SuppressWarnings("deprecation")
		String callingClassName = StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName( );
		this.setCallingClassName( callingClassName );
		this.setIncidentControl( failingElement );
		this.unveilIncident( );
	}

	/**
	 * Constructs a severity error sql incident.
	 * 
	 * @param _modelToUseForMarking
	 * @param messageID
	 * @param msgPar
	 */
	@Override
	public void error( IModel _modelToUseForMarking, String messageID, String[] msgPar, Object failingElement ) {
		this.initIncident( _modelToUseForMarking, AbstractIncident.SEV_ERROR, messageID, msgPar, null );
		@SuppressWarnings("deprecation")
		String callingClassName = StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName( );
		this.setCallingClassName( callingClassName );
		this.setIncidentControl( failingElement );
		this.unveilIncident( );
	}

	/**
	 * Constructs a severity info sql incident.
	 */
	@Override
	public void info( IModel _modelToUseForMarking, String messageId, String[] msgPar, Throwable cause ) {
		// Severity 0 marks info.
		this.initIncident( _modelToUseForMarking, AbstractIncident.SEV_INFO, messageId, msgPar, cause );
		this.handleSQLIncidentSpecifics( cause );
		@SuppressWarnings("deprecation")
		String callingClassName = StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName( );
		this.setCallingClassName( callingClassName );
		this.unveilIncident( );
	}

	/**
	 * Constructs a severity info sql incident.
	 * 
	 * @param _modelToUseForMarking
	 * @param messageID
	 * @param msgPar
	 */
	public void info( IModel _modelToUseForMarking, String messageID, String[] msgPar ) {
		this.initIncident( _modelToUseForMarking, AbstractIncident.SEV_INFO, messageID, msgPar, null );
		@SuppressWarnings("deprecation")
		String callingClassName = StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName( );
		this.setCallingClassName( callingClassName );
		this.unveilIncident( );
	}

	@Override
	public void info( IModel _modelToUseForMarking, String messageId, String[] msgPar, Object failingElement, Throwable cause ) {
		this.initIncident( _modelToUseForMarking, AbstractIncident.SEV_INFO, messageId, msgPar, cause );
		this.handleSQLIncidentSpecifics( cause );
		@SuppressWarnings("deprecation")
		String callingClassName = StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName( );
		this.setCallingClassName( callingClassName );
		this.setIncidentControl( failingElement );
		this.unveilIncident( );
	}

	/**
	 * Constructs a severity info sql incident.
	 * 
	 * @param _modelToUseForMarking
	 * @param messageID
	 * @param msgPar
	 */
	@Override
	public void info( IModel _modelToUseForMarking, String messageID, String[] msgPar, Object failingElement ) {
		this.initIncident( _modelToUseForMarking, AbstractIncident.SEV_INFO, messageID, msgPar, null );
		@SuppressWarnings("deprecation")
		String callingClassName = StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName( );
		this.setCallingClassName( callingClassName );
		this.setIncidentControl( failingElement );
		this.unveilIncident( );
	}

	/**
	 * Constructs a severity warning incident.
	 */
	@Override
	public void warn( IModel _modelToUseForMarking, String messageId, String[] msgPar, Throwable cause ) {
		// Severity 4 marks warning.
		this.initIncident( _modelToUseForMarking, AbstractIncident.SEV_WARN, messageId, msgPar, cause );
		this.handleSQLIncidentSpecifics( cause );
		@SuppressWarnings("deprecation")
		String callingClassName = StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName( );
		this.setCallingClassName( callingClassName );
		this.unveilIncident( );
	}

	/**
	 * Constructs a severity warning sql incident.
	 * 
	 * @param _modelToUseForMarking
	 * @param messageID
	 * @param msgPar
	 */
	public void warn( IModel _modelToUseForMarking, String messageID, String[] msgPar ) {
		this.initIncident( _modelToUseForMarking, AbstractIncident.SEV_WARN, messageID, msgPar, null );
		@SuppressWarnings("deprecation")
		String callingClassName = StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName( );
		this.setCallingClassName( callingClassName );
		this.unveilIncident( );
	}
	
	@Override
	public void warn( IModel _modelToUseForMarking, String messageId, String[] msgPar, Object failingElement, Throwable cause ) {
		this.initIncident( _modelToUseForMarking, AbstractIncident.SEV_WARN, messageId, msgPar, cause );
		this.handleSQLIncidentSpecifics( cause );
		@SuppressWarnings("deprecation")
		String callingClassName = StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName( );
		this.setCallingClassName( callingClassName );
		this.setIncidentControl( failingElement );
		this.unveilIncident( );
	}

	/**
	 * Constructs a severity warning sql incident.
	 * 
	 * @param _modelToUseForMarking
	 * @param messageID
	 * @param msgPar
	 */
	@Override
	public void warn( IModel _modelToUseForMarking, String messageID, String[] msgPar, Object failingElement ) {
		this.initIncident( _modelToUseForMarking, AbstractIncident.SEV_WARN, messageID, msgPar, null );
		@SuppressWarnings("deprecation")
		String callingClassName = StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName( );
		this.setCallingClassName( callingClassName );
		this.setIncidentControl( failingElement );
		this.unveilIncident( );
	}

	/**
	 * This method encapsulates the specific way how a SQL incident has to be handled differently than generic Incidents.
	 * 
	 * @param cause
	 */
	private void handleSQLIncidentSpecifics( Throwable cause ) {
		// The message is composed before the exception is traced, so the log entry precedes the
		// trace output.
		if ( cause instanceof SQLException ) {
			this.composeMessage( (SQLException) cause );
			this.logIncident( (SQLException) cause );
		}
	}

	/**
	 * Returns the SQL incident registered for the given calling class.
	 */
	public static AbstractIncident getIncident( Class callingClazz ) {
		// Returns the SQL incident shared per calling class, keyed by its fully qualified name.
		return IncidentFactory.getInstance( ).getSQLIncidentFor( callingClazz.getName( ) );
	}

	/**
	 * These overrides delegate unchanged to BaseIncident.
	 */
	protected void createExpandedMessage( ) {
		super.createExpandedMessage( );
	}

	protected void extractView( IModel _modelToUseForMarking ) {
		super.extractView( _modelToUseForMarking );
	}

	protected void initIncident( IModel _modelToUseForMarking, int severity, String messageId, String[] msgPar, Throwable cause ) {
		super.initIncident( _modelToUseForMarking, severity, messageId, msgPar, cause );
	}

	protected void traceIncident( ) {
		super.traceIncident( );
	}

	protected void unveil2Eclipse( ) {
		super.unveil2Eclipse( );
	}

	public void unveil2Native( ) {
		super.unveil2Native( );
	}

	protected void unveil2Server( ) {
		super.unveil2Server( );
	}

	protected void unveil2SWT( ) {
		super.unveil2SWT( );
	}

	/**
	 * The IncidentNG frontend method
	 */
	@Override
	public void unveilIncident( ) {
		super.unveilIncident( );
	}

	/**
	 * Traces the SQL exception that caused this incident.
	 * 
	 * @param cause This is the incoming SQL Exception as a <code>java.sql.SQLException</code>.
	 */
	private void logIncident( SQLException cause ) {
		// The trace is written with this incident as its context object.
		DocTracer.getInstance( ).traceThrowable( this, cause );
	}

	/**
	 * Composes the incident message out of the sql exception attributes and logs it.
	 * Expects the sql Exception cause as parameter.
	 */
	private void composeMessage( SQLException cause ) {

		// get the sql exception attributes
		String causeString = cause.getLocalizedMessage( );
		// Vendor-specific code, converted to a decimal string below; for example -204 becomes
		// "-204".
		int causeCode = cause.getErrorCode( );
		String causeState = cause.getSQLState( );

		// get a local reference onto the NLS stuff and perform localization 
		DocLogger docLogger = DocLogger.getInstance( );
		NLSResourcePool nlsPool = NLSResourcePool.getInstance( );

		// Order is message, error code, SQL state and must match the placeholders of
		// INCIDENT_MSGID in both the localized text and the log entry.
		String[] messageParams = { causeString, Integer.toString( causeCode ), causeState };
		String affectedStatus = nlsPool.getMessage( INCIDENT_MSGID, messageParams );

		// Stores the localized text for this incident as its expanded message.
		this.setExpandedMessage( affectedStatus );
		// and create the log entry
		docLogger.log( INCIDENT_MSGID, messageParams, this );

	}
}
