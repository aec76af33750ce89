/*
 * Handles SQLExceptions as incidents. Raise overloads that take a Throwable cast it to
 * SQLException. They copy its message, error code and SQL state into fields, build and log message
 * DOC5104E from them, and trace the exception. Then they record the caller, store any Object
 * source and unveil the incident, as BaseIncident does. Overloads without a Throwable skip the SQL
 * step. One shared instance comes from getInstance, so the SQL fields keep the values of the last
 * exception handled until another one arrives.
 */
package com.ibm.doc.commons.incidents;

import com.ibm.doc.base.IModel;
import com.ibm.doc.base.NLSResourcePool;
import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;

import java.sql.SQLException;

import sun.reflect.Reflection;

/**
 * SQLIncident processes the occurring SQLExceptions. 
 * A SQLException is an incidentSource which is unveiled by an 
 * SQLIncident as DOC5104E.
 * 
 *
 */
public class SQLIncident extends BaseIncident {
	
	/**
	 * Fixed ID used for both the expanded message and the log entry, whatever message ID the
	 * caller passed as string.
	 */
	public static final String INCIDENT_MSGID = "DOC5104E";
	/**
	 * These three fields are written only by extractDetails. They start as 0 and empty strings,
	 * and overloads without a Throwable leave them unchanged.
	 */
	private int sqlErrorcode = 0;
	private String sqlState = "";
	private String sqlMessage = "";
	
	/**
	 * Raise the signal about an desaster with 
	 * optional MessageID, logdata and incidentSource 
	 * @param model - the raising model 
	 * @param string - the MessageID
	 * @param args - the logdata
	 * @param t - the SQLException that caused the incident
	 */
	public void desaster(IModel model, String string, String[] args, Throwable t) {
		// initIncident runs first, so the expandedMessage that composeMessage writes is set after
		// it. The SQL message is logged and traced before the caller's class name is stored.
		initIncident(model, 16, string, args, t);
		// t must be a non-null SQLException. A null value fails in extractDetails with a
		// NullPointerException, and any other Throwable fails the cast with a ClassCastException,
		// both before anything is unveiled.
		this.handleSQLIncidentSpecifics(t);
		
		// Reflection.getCallerClass(2).getName() returns the class who invokes the this.desaster(..)
		this.setCallingClassName(Reflection.getCallerClass(2).getName());
		
		this.unveilIncident();		
	}

public void desaster(IModel model, String string, String[] args) {
  initIncident(model, 16, string, args, null);
  // Reflection.getCallerClass(2).getName() returns the class who invokes the this.desaster(..)
  this.setCallingClassName(Reflection.getCallerClass(2).getName());
  this.unveilIncident();
  
}

public void desaster(IModel model, String string, String[] args, Object incidentSource, Throwable t) {
	initIncident(model, 16, string, args, t);
	// The Throwable gets the SQL handling; the Object is only stored as the incident control
	// afterwards.
	this.handleSQLIncidentSpecifics(t);
  
	// Reflection.getCallerClass(2).getName() returns the class who invokes the this.desaster(..)
	this.setCallingClassName(Reflection.getCallerClass(2).getName());
	this.setIncidentControl(incidentSource);
	this.unveilIncident();
	
}

public void desaster(IModel model, String string, String[] args, Object incidentSource) {
	// With no Throwable, no SQL details are read, and the message is not composed or logged here.
	initIncident(model, 16, string, args, null);
  // Reflection.getCallerClass(2).getName() returns the class who invokes the desaster(..)
  this.setCallingClassName(Reflection.getCallerClass(2).getName());
	this.setIncidentControl(incidentSource);
	this.unveilIncident();
	
}
	

public void error(IModel model, String string, String[] args, Throwable t) {

	initIncident(model, 8, string, args, t);

	// incidentSource SQLException
	this.handleSQLIncidentSpecifics(t);
	
	// Reflection.getCallerClass(2).getName() returns the class who invokes the this.error(..)
	this.setCallingClassName(Reflection.getCallerClass(2).getName());

	
	this.unveilIncident();
	}

public void error(IModel model, String string, String[] args) {

  initIncident(model, 8, string, args, null);

  // Reflection.getCallerClass(2).getName() returns the class who invokes the error(..)
  this.setCallingClassName(Reflection.getCallerClass(2).getName());
  this.unveilIncident();
  
}


public void error(IModel model, String string, String[] args, Object incidentSource, Throwable t) {

	initIncident(model, 8, string, args, t);

	// incidentSource SQLException
	this.handleSQLIncidentSpecifics(t);
	
	// Reflection.getCallerClass(2).getName() returns the class who invokes the this.error(..)
	this.setCallingClassName(Reflection.getCallerClass(2).getName());
	
  this.setIncidentControl(incidentSource);
	this.unveilIncident();
	
}

public void error(IModel model, String string, String[] args, Object incidentSource) {

  initIncident(model, 8, string, args, null);

  this.setCallingClassName(Reflection.getCallerClass(2).getName());
  this.setIncidentControl(incidentSource);
  this.unveilIncident();
  
}

	
public void info(IModel model, String string, String[] args, Throwable t) { 

	initIncident(model, 0, string, args, t);
	this.handleSQLIncidentSpecifics(t);
  
	// Reflection.getCallerClass(2).getName() returns the class who invokes the this.info(..)
	this.setCallingClassName(Reflection.getCallerClass(2).getName());
  
	this.unveilIncident();
	      
}

public void info(IModel model, String string, String[] args) {
  initIncident(model, 0, string, args, null);

  // Reflection.getCallerClass(2).getName() returns the class who invokes the this.info(..)
  this.setCallingClassName(Reflection.getCallerClass(2).getName());
  this.unveilIncident();
  
}

public void info(IModel model, String string, String[] args, Object incidentSource, Throwable t) { 

	initIncident(model, 0, string, args, t);	
	this.handleSQLIncidentSpecifics(t);
  this.setCallingClassName(Reflection.getCallerClass(2).getName());
  
	this.setIncidentControl(incidentSource);
	this.unveilIncident();
	      
}

public void info(IModel model, String string, String[] args, Object incidentSource) {
  initIncident(model, 0, string, args, null);

  this.setCallingClassName(Reflection.getCallerClass(2).getName());

  this.setIncidentControl(incidentSource);
  this.unveilIncident();
  
}

public void warn(IModel model, String string, String[] args, Throwable t) {


	initIncident(model, 4, string, args, t);	
	this.handleSQLIncidentSpecifics(t);
  this.setCallingClassName(Reflection.getCallerClass(2).getName());
	  
	
	this.unveilIncident();

	
	
}

public void warn(IModel model, String string, String[] args) {

  initIncident(model, 4, string, args, null);

  this.setCallingClassName(Reflection.getCallerClass(2).getName());
  this.unveilIncident();

  
}

public void warn(IModel model, String string, String[] args, Object incidentSource, Throwable t) {


	initIncident(model, 4, string, args, t);	
	this.handleSQLIncidentSpecifics(t);
  this.setCallingClassName(Reflection.getCallerClass(2).getName());
	  
	this.setIncidentControl(incidentSource);
	this.unveilIncident();

	
	
}

public void warn(IModel model, String string, String[] args, Object incidentSource) {

  initIncident(model, 4, string, args, null);

  this.setCallingClassName(Reflection.getCallerClass(2).getName());
  this.setIncidentControl(incidentSource);
  this.unveilIncident();

  
}

	
	/**
	 * extractDetails must come before composeMessage, because composeMessage builds its arguments
	 * from the fields that extractDetails sets.
	 */
	private void handleSQLIncidentSpecifics(Throwable incidentSource) {
		
		this.extractDetails((SQLException) incidentSource);
		
		this.composeMessage();

		this.logIncident((SQLException) incidentSource);
		
		
	}
	

	/**
	 * Same lazy, synchronized creation as BaseIncident.getInstance, using AbstractIncident's
	 * getSQLIncident and setSQLIncident slot. c counts only on the first call.
	 */
	public static synchronized AbstractIncident getInstance(Class c) {
		if (null == AbstractIncident.getSQLIncident()) {
			AbstractIncident.setSQLIncident( new SQLIncident(c));
		}
		return AbstractIncident.getSQLIncident();
		}
	
	protected SQLIncident(Class c) {
		super(c);		
	}
	
	private void extractDetails ( SQLException incidentSource) {
		
		// getSQLState may return null, in which case sqlState and the third message argument
		// become null.
		this.sqlMessage = incidentSource.getLocalizedMessage();
		this.sqlErrorcode = incidentSource.getErrorCode();
		this.sqlState = incidentSource.getSQLState();
	
	}
	
	private void logIncident(SQLException incidentSource) {
				
		DocTracer docTracer = DocTracer.getInstance();
		// Traces the raw exception with this incident as context, separately from the logged
		// DOC5104E message.
		docTracer.traceThrowable (this, incidentSource);
		
	}
	
	private void composeMessage() {	
		DocLogger logger = DocLogger.getInstance();	
		NLSResourcePool nls = NLSResourcePool.getInstance();
		// Argument order is message, error code as decimal text, state. For example, message "no
		// row", code 1234 and state "S1" give {"no row", "1234", "S1"}.
		String[] args = new String[3];
		args[0] = this.sqlMessage;
		args[1] = Integer.toString(this.sqlErrorcode);
		args[2] = this.sqlState;
		
		// The same args fill the stored expandedMessage and the log entry, so both show the same
		// three values.
		this.expandedMessage = nls.getMessage (INCIDENT_MSGID, args );
	    logger.log(INCIDENT_MSGID, args, this);
		
	}

	/**
	 * These getters return the details of the last SQLException handled by this shared instance,
	 * or 0 and empty strings if none has been handled yet.
	 */
	public int getSqlErrorcode() {
		
		return sqlErrorcode;
	}

	public String getSqlMessage() {
		return sqlMessage;
	}

	
	public String getSqlState() {
		return sqlState;
	}

	/**
	 * Does nothing: the raise methods store an Object source through setIncidentControl instead.
	 */
	public void setIncidentSource (Object incidentSource) {
		
	}

	

}
