/*
 * Reports incidents at four severities through one shared instance. When the throwable passed in
 * is an SQLException, it also captures that exception's message, vendor error code and SQL state,
 * formats them under message DOC5104E and traces the exception. Each severity overload runs the
 * same order: initIncident with the severity and the given or null throwable, the SQL step (only
 * in overloads taking a throwable), the calling class name, the control object where a source is
 * given, then unveilIncident. The SQL fields live on the singleton, so they carry over from one
 * incident to the next until another SQLException replaces them.
 */
package com.ibm.doc.commons.incidents;

import com.ibm.doc.base.IModel;
import com.ibm.doc.base.NLSResourcePool;
import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;

import java.sql.SQLException;

import static java.lang.StackWalker.Option.RETAIN_CLASS_REFERENCE;

/**
 * Incident which adds the details of an SQLException to the incident data.
 */
public class SQLIncident extends BaseIncident {

    /**
     * Lazily creates the single instance kept in AbstractIncident's static slot. The caller class
     * given on the first call goes to the constructor, and every later caller gets that same
     * object whatever class it passes. The static synchronized lock on SQLIncident.class keeps two
     * concurrent first calls from each building an instance.
     */
    public static synchronized AbstractIncident getInstance(Class caller) {
        if (AbstractIncident.getSQLIncident() == null) {
            AbstractIncident.setSQLIncident(new SQLIncident(caller));
        }
        return AbstractIncident.getSQLIncident();
    }

    /*
     * SQLException extension data.
     */
    private int sqlErrorcode = 0;

    /**
     * Shown until the first SQLException is handled; afterwards it holds whatever getSQLState
     * returned, which JDBC allows to be null.
     */
    private String sqlState = "NONE-AVAILABLE";

    private String sqlMessage = "NONE-AVAILABLE";

    /**
     * Message id for the text built from the three SQL details, taken in the order message, error
     * code, state.
     */
    public static final String INCIDENT_MSGID = "DOC5104E"; //$NON-NLS-1$

    protected SQLIncident(Class caller) {
		super(caller);
	}

    /**
     * 16 is the desaster level, the same value as the ng SEV_DESASTER. The SQL details are handled
     * after initIncident, so the DOC5104E text is written to expandedMessage last. Depth 2 of
     * getCallerClass skips this method, naming the class that called desaster.
     */
    public void desaster(IModel topModel, String msgid, String[] vars, Throwable e) {
        this.initIncident(topModel, AbstractIncident.SEV_DESASTER, msgid, vars, e);
        this.handleSQLIncidentSpecifics(e);
        this.setCallingClassName(StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName());
        this.unveilIncident();
    }

    /**
     * Without a throwable no SQL step runs, so the getters keep returning the details of whichever
     * SQLException was handled last.
     */
    public void desaster(IModel topModel, String msgid, String[] vars) {
        this.initIncident(topModel, AbstractIncident.SEV_DESASTER, msgid, vars, null);
        this.setCallingClassName(StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName());
        this.unveilIncident();
    }

    public void desaster(IModel topModel, String msgid, String[] vars, Object source, Throwable e) {
        this.initIncident(topModel, AbstractIncident.SEV_DESASTER, msgid, vars, e);
        this.handleSQLIncidentSpecifics(e);
        this.setCallingClassName(StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName());
        // The control object is recorded after the caller name and before unveilIncident, so it is
        // already in place when the incident is shown.
        this.setIncidentControl(source);
        this.unveilIncident();
    }

    public void desaster(IModel topModel, String msgid, String[] vars, Object source) {
        this.initIncident(topModel, AbstractIncident.SEV_DESASTER, msgid, vars, null);
        this.setCallingClassName(StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName());
        this.setIncidentControl(source);
        this.unveilIncident();
    }

    /**
     * The error overloads follow the desaster pattern exactly, differing only in the severity
     * constant passed to initIncident.
     */
    public void error(IModel topModel, String msgid, String[] vars, Throwable e) {
        this.initIncident(topModel, AbstractIncident.SEV_ERROR, msgid, vars, e);
        this.handleSQLIncidentSpecifics(e);
        this.setCallingClassName(StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName());
        this.unveilIncident();

    }

    public void error(IModel topModel, String msgid, String[] vars) {
        this.initIncident(topModel, AbstractIncident.SEV_ERROR, msgid, vars, null);
        this.setCallingClassName(StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName());
        this.unveilIncident();
    }

    public void error(IModel topModel, String msgid, String[] vars, Object source, Throwable e) {
        this.initIncident(topModel, AbstractIncident.SEV_ERROR, msgid, vars, e);
        this.handleSQLIncidentSpecifics(e);
        this.setCallingClassName(StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName());
        this.setIncidentControl(source);
        this.unveilIncident();
    }

    public void error(IModel topModel, String msgid, String[] vars, Object source) {
        this.initIncident(topModel, AbstractIncident.SEV_ERROR, msgid, vars, null);
        this.setCallingClassName(StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName());
        this.setIncidentControl(source);
        this.unveilIncident();
    }

    /**
     * The info overloads repeat the same sequence with the info severity; an SQLException is still
     * formatted and logged at this level.
     */
    public void info(IModel topModel, String msgid, String[] vars, Throwable e) {
        this.initIncident(topModel, AbstractIncident.SEV_INFO, msgid, vars, e);
        this.handleSQLIncidentSpecifics(e);
        this.setCallingClassName(StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName());
        this.unveilIncident();
    }

    public void info(IModel topModel, String msgid, String[] vars) {
        this.initIncident(topModel, AbstractIncident.SEV_INFO, msgid, vars, null);
        this.setCallingClassName(StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName());
        this.unveilIncident();
    }

    public void info(IModel topModel, String msgid, String[] vars, Object source, Throwable e) {
        this.initIncident(topModel, AbstractIncident.SEV_INFO, msgid, vars, e);
        this.handleSQLIncidentSpecifics(e);
        this.setCallingClassName(StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName());
        this.setIncidentControl(source);
        this.unveilIncident();
    }

    public void info(IModel topModel, String msgid, String[] vars, Object source) {
        this.initIncident(topModel, AbstractIncident.SEV_INFO, msgid, vars, null);
        this.setCallingClassName(StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName());
        this.setIncidentControl(source);
        this.unveilIncident();
    }

    /**
     * The warn overloads repeat the same sequence with the warn severity.
     */
    public void warn(IModel topModel, String msgid, String[] vars, Throwable e) {
        this.initIncident(topModel, AbstractIncident.SEV_WARN, msgid, vars, e);
        this.handleSQLIncidentSpecifics(e);
        this.setCallingClassName(StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName());
        this.unveilIncident();
    }

    public void warn(IModel topModel, String msgid, String[] vars) {
        this.initIncident(topModel, AbstractIncident.SEV_WARN, msgid, vars, null);
        this.setCallingClassName(StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName());
        this.unveilIncident();
    }

    public void warn(IModel topModel, String msgid, String[] vars, Object source, Throwable e) {
        this.initIncident(topModel, AbstractIncident.SEV_WARN, msgid, vars, e);
        this.handleSQLIncidentSpecifics(e);
        this.setCallingClassName(StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName());
        this.setIncidentControl(source);
        this.unveilIncident();
    }

    public void warn(IModel topModel, String msgid, String[] vars, Object source) {
        this.initIncident(topModel, AbstractIncident.SEV_WARN, msgid, vars, null);
        this.setCallingClassName(StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName());
        this.setIncidentControl(source);
        this.unveilIncident();
    }

    /**
     * Extract the SQL details (if any), compose the message and trace the
     * SQLException.
     */
    private synchronized void handleSQLIncidentSpecifics(Throwable newException) {
        // Only an SQLException reaches composeMessage; for a non-SQL throwable or null no
        // DOC5104E message is composed or logged.
        if (newException instanceof SQLException) {
            // Details are copied into the fields first because composeMessage builds its arguments
            // from the fields, not from the exception.
            this.extractDetails((SQLException) newException);
            this.composeMessage();
        }
        // The exception trace is issued after the DOC5104E message has been composed and logged;
        // the lock on this instance covers all three steps but not the surrounding initIncident
        // and unveilIncident calls.
        if (newException instanceof SQLException) {
            this.logIncident((SQLException) newException);
        }
    }

    /**
     * Copy message, error code and SQL state from the exception.
     */
    private void extractDetails(SQLException newException) {
        // getLocalizedMessage may return null, which then reaches the message as its first
        // argument.
        this.sqlMessage = newException.getLocalizedMessage();
        // Vendor-specific code; zero when the driver supplied none.
        this.sqlErrorcode = newException.getErrorCode();
        this.sqlState = newException.getSQLState();
    }

    /**
     * Log this incident.
     * 
     * @param newException
     *            SQLException
     * 
     */
    private void logIncident(SQLException newException) {
        // Passes the whole exception, stack included, to the tracer with this incident as the
        // source.
        DocTracer.getInstance().traceThrowable(this, newException);
    }

    /**
     * Compose message for output.
     * 
     */
    private void composeMessage() {
        DocLogger logger = DocLogger.getInstance();
        // The argument order must match the DOC5104E placeholders: args[0] the message, args[1]
        // the error code as decimal text (for example -204 becomes "-204"), args[2] the SQL state.
        String[] args = new String[3];
        args[0] = this.sqlMessage;
        args[1] = Integer.toString(this.sqlErrorcode);
        args[2] = this.sqlState;
        this.expandedMessage = NLSResourcePool.getInstance().getMessage(SQLIncident.INCIDENT_MSGID, args);
        // The same arguments are also written to the log under DOC5104E, with this incident as the
        // source, for every SQLException whatever the severity.
        logger.log(SQLIncident.INCIDENT_MSGID, args, this);
    }

    /**
     * @return Returns the sqlErrorcode.
     */
    public int getSqlErrorcode() {
        // Zero until an SQLException has been handled.
        return this.sqlErrorcode;
    }

    /**
     * @return Returns the sqlMessage.
     */
    public String getSqlMessage() {
        // NONE-AVAILABLE until the first SQLException; afterwards it may be null if that exception
        // carried no message.
        return this.sqlMessage;
    }

    /**
     * @return Returns the sqlState.
     */
    public String getSqlState() {
        return this.sqlState;
    }

	/**
	 * The argument is ignored; the control object is set only through the severity overloads that
	 * take a source.
	 */
	public void setIncidentSource(Object incidentSource) {
		// This class does not utilize the input
	}
}
