package com.ibm.doc.commons.incidents;

import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.IModel;
import com.ibm.doc.base.IView;
import com.ibm.doc.base.NLSResourcePool;
import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Map;

/**
 * The class <code>AbstractIncident</code> is the root class of all incident
 * classes.
 * <p>
 * An <code>AbstractIncident</code> object represents a problem which has
 * occurred in an application service or class. It holds information about the
 * source of the problem: class name, method name, file name and line
 * number. From a user point of view, an incident shows the following
 * information: an indication of the type of incident, e.g. info, warning,
 * error, desaster, and a short human readable message.
 * <p>
 * Incident objects hold all the information needed to log the problem, show it
 * to the user, and show it to an administrator.
 * <p>
 * <code>AbstractIncident</code> objects are kept in a pool. The values of the
 * incident are set before the incident is unveiled.
 * 
 */
public abstract class AbstractIncident implements IIncident {

    /**
     * Severities are ordered numbers, so thresholds can be tested with comparisons. unveil2Native
     * prints stack traces for values of SEV_WARN and above.
     */
    public static final int SEV_INFO = 0;

    public static final int SEV_WARN = 4;

    public static final int SEV_ERROR = 8;

    public static final int SEV_DESASTER = 16;

    /**
     * This key replaces messageId when messageId is null.
     */
    public static final String MSGID_NULL = "DOC5100E";

    /**
     * This key is used when no text is found for the requested key; that key becomes its only
     * variable.
     */
    public static final String MSGID_UNDEF = "DOC5101E";

    /**
     * @uml.property name="incidentSource"
     */
    private Class incidentSource = null;

    /**
     * @uml.property name="messageId"
     */
    protected String messageId = null;

    /**
     * @uml.property name="expandedMessage"
     */
    protected String expandedMessage = null;

    /**
     * @uml.property name="incidentLogData"
     */
    protected String incidentLogData = null;

    /**
     * @uml.property name="incidentSeverity"
     */
    protected int incidentSeverity = 0;

    /**
     * @uml.property name="incidentType"
     */
    protected int incidentType = -1;

    /**
     * @uml.property name="incidentThrowable"
     */
    protected Throwable incidentThrowable = null;

    /**
     * @uml.property name="callingClassName"
     */
    protected String callingClassName = null;

    /**
     * @uml.property name="incidentClassName"
     */
    protected String incidentClassName = null;

    /**
     * @uml.property name="incidentMethodName"
     */
    protected String incidentMethodName = null;

    /**
     * @uml.property name="incidentControlName"
     */
    protected String incidentControlName = null;

    /**
     * @uml.property name="incidentControl"
     */
    protected Object incidentControl = null;

    /**
     * @uml.property name="incidentLineNumber"
     */
    protected int incidentLineNumber = 0;

    /**
     * @uml.property name="incidentFileName"
     */
    protected String incidentFileName = null;

    /**
     * @uml.property name="messageVars"
     */
    protected String[] messageVars = null;

    /**
     * @uml.property name="modelObject"
     */
    protected IModel modelObject = null;

    protected IView topView = null;

    private static final String SQL_INCIDENT_KEY = "sqlIncident";

    private static final String SYNTAX_INCIDENT_KEY = "syntaxIncident";

    private static final String BASE_INCIDENT_KEY = "baseIncident";

    /**
     * Shared incident instances, keyed by incident kind. Retrieval removes the entry, so each
     * stored instance is handed out once.
     */
    private static final HashMap INCIDENT_POOL = new HashMap();

    /**
     * Incidents parked by numeric id until they are retrieved; retrieval removes them.
     */
    private static Map pendingIncidents = new HashMap();

    /**
     * Constructor for <code>AbstractIncident</code>.
     * <p>
     * It sets the source class of the incident.
     */
    protected AbstractIncident(Class incidentSource) {
        super();
        this.incidentSource = incidentSource;
    }

    /**
     * Constructor for <code>AbstractIncident</code>
     */
    public AbstractIncident() {
        super();
    }

    /**
     * Returns the value of the incident control.
     * 
     * @return Object. Returns the incidentControl.
     * @uml.property name="incidentControl"
     */
    public Object getIncidentControl() {
        return incidentControl;
    }

    /**
     * Sets the value of the incident control.
     * 
     * @param incidentControl
     *            <code>Composite</code>.
     * @uml.property name="incidentControl"
     */
    public void setIncidentControl(Object incidentControl) {
        this.incidentControl = incidentControl;
        // The control must not be null, or getClass throws NullPointerException. The stored name
        // is Class.toString, e.g. "class java.lang.Object", not the simple name.
        this.incidentControlName = incidentControl.getClass().toString();
    }

    /**
     * Returns the name of the incident control instance.
     * 
     * @return String. Returns the incidentControlName.
     * @uml.property name="incidentControlName"
     */
    public String getIncidentControlName() {
        return incidentControlName;
    }

    /**
     * Sets the name of the incident control instance.
     * 
     * @param incidentControlName
     *            the incidentContral name to set.
     * @uml.property name="incidentControlName"
     */
    public void setIncidentControlName(String incidentControlName) {
        this.incidentControlName = incidentControlName;
    }

    /**
     * Returns the name of file in which the incident occurred.
     * 
     * @return String. Returns the incidentFileName.
     * @uml.property name="incidentFileName"
     */
    public String getIncidentFileName() {
        return incidentFileName;
    }

    /**
     * Sets the name of file in which the incident occurred.
     * 
     * @param incidentFileName
     *            The incidentFileName to set.
     * @uml.property name="incidentFileName"
     */
    public void setIncidentFileName(String incidentFileName) {
        this.incidentFileName = incidentFileName;
    }

    /**
     * Returns the line in which the incidents occurred.
     * 
     * @return int. Returns the incidentLineNumber.
     * @uml.property name="incidentLineNumber"
     */
    public int getIncidentLineNumber() {
        return incidentLineNumber;
    }

    /**
     * Sets the line in which the incidents occurred.
     * 
     * @param incidentLineNumber
     *            The incidentLineNumber to set.
     * @uml.property name="incidentLineNumber"
     */
    public void setIncidentLineNumber(int incidentLineNumber) {
        this.incidentLineNumber = incidentLineNumber;
    }

    /**
     * Returns the name of the class which caused the incident.
     * 
     * @return String. Returns the callingClassName.
     * @uml.property name="callingClassName"
     */
    public String getCallingClassName() {
        return callingClassName;
    }

    /**
     * Sets the name of the class which caused the incident
     * 
     * @param callingClassName
     *            the callingClassName to set
     * @uml.property name="callingClassName"
     */
    public void setCallingClassName(String callingClassName) {
        this.callingClassName = callingClassName;
    }

    /**
     * Returns the name of the class to which the incident originally occurred.
     * 
     * @return String. Returns the incidentClassName.
     * @uml.property name="incidentClassName"
     */
    public String getIncidentClassName() {
        return incidentClassName;
    }

    /**
     * Sets the name of the class in which the incident originally occurred.
     * 
     * @param incidentClassName
     *            The incidentClassName to set.
     * @uml.property name="incidentClassName"
     */
    public void setIncidentClassName(String incidentClassName) {
        this.incidentClassName = incidentClassName;
    }

    /**
     * Returns the name of the method in which the incidents occurred.
     * 
     * @return String. Returns the incidentMethodName.
     * @uml.property name="incidentMethodName"
     */
    public String getIncidentMethodName() {
        return incidentMethodName;
    }

    /**
     * Sets the name of the method in which the incidents occurred.
     * 
     * @param incidentMethodName
     *            The incidentMethodName to set.
     * @uml.property name="incidentMethodName"
     */
    public void setIncidentMethodName(String incidentMethodName) {
        this.incidentMethodName = incidentMethodName;
    }

    /**
     * Initializes a new incident by setting all it's fields. It is used by all
     * methods raising the corresponding type of incident. This method should
     * not be called from clients directly.
     * 
     * @param modelObject
     *            <code>IModel</code>.
     * @param incidentSeverity
     *            int.
     * @param messageId
     *            String.
     * @param messageVars
     *            String[].
     * @param incidentThrowable
     *            <code>Throwable</code>.
     */
    protected void initIncident(IModel modelObject, int incidentSeverity, String messageId, String[] messageVars,
            Throwable incidentThrowable) {
        /*
         * get the top view object which will be used as a place holder for the
         * incident for the time it is being sent to the user.
         */
        extractView(modelObject);
        this.modelObject = modelObject;
        this.incidentSeverity = incidentSeverity;
        // messageId and messageVars must be set before createExpandedMessage below, which reads
        // them.
        this.messageId = messageId;
        this.messageVars = messageVars;
        this.incidentThrowable = incidentThrowable;

        // create the message
        this.createExpandedMessage();

        // keep the class name, method and file name
        StackTraceElement origin = (incidentThrowable == null ? this.getIncidentThrowable().fillInStackTrace()
                : new Throwable()).getStackTrace()[2];
        incidentClassName = origin.getClassName();
        // getIncidentThrowable creates a Throwable when none was passed, so these lookups never
        // see null. The stack is recorded at this point: index 0 is initIncident, 1
        // is the error, warn, info or desaster method that called it, and 2 is the client that
        // raised the incident. For example, Foo.bar at line 42 calls error, which calls
        // initIncident, so the fields become Foo, bar, Foo.java and 42. initIncident must
        // therefore be called directly from a trigger method; an extra method in between shifts
        // index 2.
        incidentMethodName = origin.getMethodName();
        incidentFileName = origin.getFileName();
        incidentLineNumber = origin.getLineNumber();
        // The trace is written before the trigger method sets callingClassName, so it never
        // includes the calling class; logIt does.
        this.traceIncident();

    }

    /**
     * Writes the source class, severity, message id, expanded message and throwable type as
     * user-level trace lines. An unset source is traced as an empty name. A program without a
     * tracer traces nothing here; unveiling still shows the incident.
     */
    protected void traceIncident() {
        DocTracer tracer = DocTracer.getInstance();
        if (tracer == null)
            return;
        String iIncidentSource = "";
        if (this.incidentSource != null) {
            iIncidentSource = this.incidentSource.getName();
        }
        tracer.traceUser(this, "Incident created by: " + iIncidentSource);
        tracer.traceUser(this, "Severity: " + String.valueOf(incidentSeverity));
        tracer.traceUser(this, "MessageId: " + messageId);
        tracer.traceUser(this, "Expanded Message: " + this.expandedMessage);
        if (this.incidentThrowable != null) {
            tracer.traceUser(this, "Throwable: " + incidentThrowable.getClass().getName());
        }
    }

    /**
     * Fetches the top view if a model object reference is defined.
     * <p>
     * This method is used at the beginning of property definition. It fetches
     * the top view object of the model object reference passed on.
     * 
     * @param modelObject
     *            The model object reference.
     */
    private void extractView(IModel modelObject) {
        this.modelObject = modelObject;
        // topView is replaced only when a model is given. With a null model, it keeps any view set
        // by an earlier use of this instance.
        if (this.modelObject != null) {
            topView = this.modelObject.getTopView();
        }
    }

    /**
     * Reads the expanded incident message from the variable and returns it.
     * 
     * @return String. Returns the expandedMessage.
     * @uml.property name="expandedMessage"
     */
    public String getExpandedMessage() {
        return expandedMessage;
    }

    /**
     * Sets the expanded incident message to the variable.
     * 
     * @param expandedMessage
     *            the expandedMessage to set.
     * @uml.property name="expandedMessage"
     */
    public void setExpandedMessage(String expandedMessage) {
        this.expandedMessage = expandedMessage;
    }

    /**
     * Returns the message string to be logged.
     * 
     * @return String.
     * @uml.property name="incidentLogData"
     */
    public String getIncidentLogData() {
        return incidentLogData;
    }

    /**
     * Sets the message string to be logged.
     * 
     * @param incidentLogData
     *            The incidentLogData to set.
     * @uml.property name="incidentLogData"
     */
    public void setIncidentLogData(String incidentLogData) {
        this.incidentLogData = incidentLogData;
    }

    /**
     * Reads the incident severity.
     * 
     * @return the incidentSeverity
     * @uml.property name="incidentSeverity"
     */
    public int getIncidentSeverity() {
        return incidentSeverity;
    }

    /**
     * Sets the severity of the incident.
     * 
     * @param incidentSeverity
     *            the incidentSeverity to set
     * @uml.property name="incidentSeverity"
     */
    public void setIncidentSeverity(int incidentSeverity) {
        this.incidentSeverity = incidentSeverity;
    }

    /**
     * Gets the source instance for which an incident occurred.
     * 
     * @return Class.
     */
    public Object getIncidentSource() {
        return incidentSource;
    }

    /**
     * Sets the source object for which an incident occurred.
     * 
     * @param incidentSource
     *            <code>Class</code>.
     */
    public void setIncidentSource(Class incidentSource) {
        this.incidentSource = incidentSource;
    }

    /**
     * Returns the throwable which caused the incident.
     * 
     * @return <code>Throwable</code>.
     */
    public Throwable getIncidentThrowable() {
        // Creates a Throwable when none is set, so callers never receive null. After this call the
        // field stays non-null, so traceIncident, logIt and unveil2Native treat it as a real
        // throwable.
        if (null == incidentThrowable)
            incidentThrowable = new Throwable();
        return incidentThrowable;
    }

    /**
     * Sets the throwable instance for the incident.
     * 
     * @param incidentThrowable
     *            <code>Throwable</code>.
     */
    public void setIncidentThrowable(Throwable incidentThrowable) {
        this.incidentThrowable = incidentThrowable;
    }

    /**
     * Returns the message key.
     * 
     * @return the messageId
     * @uml.property name="messageId"
     */
    public String getMessageId() {
        return messageId;
    }

    /**
     * Sets the messageId
     * 
     * @param messageId
     *            the messageId to set
     * @uml.property name="messageId"
     */
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * @return the messageVars
     * @uml.property name="messageVars"
     */
    public String[] getMessageVars() {
        return messageVars;
    }

    /**
     * @param messageVars
     *            the messageVars to set
     * @uml.property name="messageVars"
     */
    public void setMessageVars(String[] messageVars) {
        this.messageVars = messageVars;
    }

    /**
     * Creates the incident message from the message key and the message
     * variables
     */
    protected void createExpandedMessage() {
        NLSResourcePool resources = NLSResourcePool.getInstance();
        String message = null;
        String messageId = null;
        // Keys are upper-cased before lookup, e.g. "doc5115e" is looked up as "DOC5115E".
        if (this.messageId != null)
            messageId = this.messageId.toUpperCase();
        else
            messageId = MSGID_NULL;
        // A null messageVars selects the lookup without variables.
        if (this.messageVars == null) {
            message = resources.getMessage(messageId);
        } else {
            message = resources.getMessage(messageId, this.messageVars);
        }
        // An unknown key falls back to MSGID_UNDEF, with the upper-cased key as its variable.
        if (message == null) {
            message = resources.getMessage(MSGID_UNDEF, new String[] { messageId });
        }
        expandedMessage = message;
    }

    /**
     * Sets the incident type, e. g. info, warn, debug, sql, etc.
     * 
     * @param type
     *            int.
     * @uml.property name="incidentType"
     */
    public void setIncidentType(int type) {
        this.incidentType = type;
    }

    /**
     * Gets the incident type, e. g. info, warn, debug, sql, etc.
     * 
     * @return int.
     * @uml.property name="incidentType"
     */
    public int getIncidentType() {
        return incidentType;
    }

    /**
     * Hands the incident to the run time context, which unveils it in the
     * way fitting the environment the application is running in.
     * 
     */
    public void unveilIncident() {
        // The runtime context decides how the incident is shown for the current environment; a
        // program without a runtime context shows it natively.
        if (AbstractRuntimeContext.getInstance() != null) {
            AbstractRuntimeContext.getInstance().unveilIncident(this);
        } else {
            unveil2Native();
        }
    }

    /**
     * Native code to implement unveil incident.
     */
    public void unveil2Native() {
        System.out.println("**An incident has occurred, details:");
        if (this.expandedMessage != null) {
            System.out.println(this.expandedMessage);
        }
        // Stack traces are printed only for SEV_WARN (4) and above, so an info incident (0) prints
        // only its message.
        if ((this.incidentThrowable != null) && (this.getIncidentSeverity() >= AbstractIncident.SEV_WARN)) {
            this.incidentThrowable.printStackTrace();
        }
        System.out.println("**End incident details.");
    }

    /**
     * Eclipse specific code to implement unveil incident.
     * 
     */
    protected void unveil2Eclipse() {
    }

    /**
     * SWT specific code to implement unveil incident.
     */
    protected void unveil2SWT() {
        // Without a top view, the SWT path shows nothing.
        if (this.topView != null) {
            this.topView.processIncident("", this);
        }
    }

    /**
     * Module specific code to implement unveil incident.
     */
    protected void unveil2Server() {
        // The server path prints to standard output exactly as the native path does.
        unveil2Native();
    }

    /**
     * Returns a view object to wich an incident belongs. If return in null,
     * there is no view associate with an incident.
     * 
     * @return <code>IView</code>.
     */
    public IView getTopView() {
        return this.topView;
    }

    /**
     * Returns incident instance from the pool.
     * 
     * @param key
     *            String.
     * @return AbstractIncident.
     */
    public static synchronized AbstractIncident getInstance(String key) {
        AbstractIncident anI = null;
        // A missing key returns null. A found entry is removed, so a second call with the same key
        // returns null until setInstance stores another instance.
        anI = (AbstractIncident) INCIDENT_POOL.get(key);
        if (anI != null) {
            // Incident from pool can only be accessed once
            INCIDENT_POOL.remove(key);
        }
        return anI;

    }

    /**
     * Returns an instance of SQLIncident.
     * 
     * @return SQLIncident.
     */
    public static SQLIncident getSQLIncident() {
        // Throws ClassCastException if an instance of another type was stored under this key; the
        // same holds for the other typed getters.
        return (SQLIncident) AbstractIncident.getInstance(SQL_INCIDENT_KEY);
    }

    /**
     * Returns an instance of SyntaxIncident.
     * 
     * @return SyntaxIncident.
     */
    public static SyntaxIncident getSyntaxIncident() {
        return (SyntaxIncident) AbstractIncident.getInstance(SYNTAX_INCIDENT_KEY);

    }

    /**
     * Returns an instance of BaseIncident.
     * 
     * @return BaseIncident.
     */
    public static BaseIncident getBaseIncident() {
        return (BaseIncident) AbstractIncident.getInstance(BASE_INCIDENT_KEY);
    }

    /**
     * Adds instance of AbstractIncident to pool.
     * 
     * @param key
     *            String.
     * @param anI
     *            AbstractIncident.
     */
    public static synchronized void setInstance(String key, AbstractIncident anI) {
        // put replaces any instance already stored under the key.
        INCIDENT_POOL.put(key, anI);
    }

    /**
     * Adds instance of BaseIncident to pool.
     * 
     * @param anI
     *            BaseIncident.
     */
    public static synchronized void setBaseIncident(AbstractIncident anI) {
        AbstractIncident.setInstance(BASE_INCIDENT_KEY, anI);
    }

    /**
     * Adds instance of SQLIncident to pool.
     * 
     * @param anI
     *            AbstractIncident.
     */
    public static synchronized void setSQLIncident(AbstractIncident anI) {
        AbstractIncident.setInstance(SQL_INCIDENT_KEY, anI);
    }

    /**
     * Adds instance of SyntaxIncident to pool.
     * 
     * @param anI
     *            AbstractIncident.
     */
    public static synchronized void setSyntaxIncident(AbstractIncident anI) {
        AbstractIncident.setInstance(SYNTAX_INCIDENT_KEY, anI);
    }

    /*
     * methods to trigger the incident
     */

    /**
     * Sets <code>messageId</code> and <code>messageVars</code> on the
     * incident and unveils it.
     * 
     * @param modelObject
     *            IModel.
     * @param messageId
     *            String.
     * @param messageVars
     *            String[].
     */
    public abstract void error(IModel modelObject, String messageId, String[] messageVars);

    public abstract void error(IModel modelObject, String messageId, String[] messageVars,
            Throwable incidentThrowable);

    public abstract void error(IModel modelObject, String messageId, String[] messageVars,
            Object incidentControl);

    public abstract void error(IModel modelObject, String messageId, String[] messageVars,
            Object incidentControl, Throwable incidentThrowable);

    public abstract void info(IModel modelObject, String messageId, String[] messageVars);

    public abstract void info(IModel modelObject, String messageId, String[] messageVars,
            Throwable incidentThrowable);

    public abstract void info(IModel modelObject, String messageId, String[] messageVars,
            Object incidentControl);

    public abstract void info(IModel modelObject, String messageId, String[] messageVars,
            Object incidentControl, Throwable incidentThrowable);

    public abstract void warn(IModel modelObject, String messageId, String[] messageVars);

    public abstract void warn(IModel modelObject, String messageId, String[] messageVars,
            Throwable incidentThrowable);

    public abstract void warn(IModel modelObject, String messageId, String[] messageVars,
            Object incidentControl);

    public abstract void warn(IModel modelObject, String messageId, String[] messageVars,
            Object incidentControl, Throwable incidentThrowable);

    public abstract void desaster(IModel modelObject, String messageId, String[] messageVars);

    public abstract void desaster(IModel modelObject, String messageId, String[] messageVars,
            Throwable incidentThrowable);

    public abstract void desaster(IModel modelObject, String messageId, String[] messageVars,
            Object incidentControl);

    public abstract void desaster(IModel modelObject, String messageId, String[] messageVars,
            Object incidentControl, Throwable incidentThrowable);

    /**
     * Raises DOC5115E as a desaster with no model, so no top view is attached. The two variables
     * are the throwable's toString and its localized message; a null message is replaced by "" so
     * that neither variable is null. e must not be null.
     */
    public static void issueExceptionDesaster(AbstractIncident incident, Throwable e) {
        DocTracer.getInstance();
        String[] messageVars = new String[2];
        messageVars[0] = e.toString();
        messageVars[1] = e.getLocalizedMessage();
        if (messageVars[1] == null)
            messageVars[1] = "";
        incident.desaster(null, "DOC5115E", messageVars, e);

    }

    /**
     * Returns the full printStackTrace output as a string, including any causes.
     */
    public static String getStackTrace(Throwable aThrowable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        aThrowable.printStackTrace(pw);
        return sw.toString();
    }

    /**
     * Lists only this throwable's own frames, without causes. Each frame is followed by a space
     * and the line separator, so a throwable with two frames yields three lines: its toString,
     * then each frame.
     */
    public static String getFormatedStackTrace(Throwable aThrowable) {
        StringBuffer traceString = new StringBuffer();
        traceString.append(aThrowable.toString());
        String separator = System.getProperty("line.separator");
        traceString.append(separator);
        StackTraceElement[] stackElements = aThrowable.getStackTrace();
        for (int i = 0; i < stackElements.length; i++) {
            StackTraceElement element = stackElements[i];
            traceString.append(element);
            traceString.append(" ");
            traceString.append(separator);
        }
        return traceString.toString();

    }

    /**
     * Each line goes to both the trace and the log under DOC5002E. If either the logger or the
     * tracer is missing, every line goes to standard output instead.
     */
    public void logIt() {
        DocTracer tracer = DocTracer.getInstance();
        DocLogger logger = DocLogger.getInstance();
        ArrayList msgData = new ArrayList();
        msgData.add("Incident occurred: " + getClass().getName());
        if (this.callingClassName != null) {
            msgData.add("Calling class: " + this.callingClassName);
        }
        if (incidentSource != null) {
            msgData.add("Incident source: " + incidentSource);
        }
        if (expandedMessage != null) {
            msgData.add("Expanded message: " + expandedMessage);
        }
        ListIterator iterator = msgData.listIterator();
        while (iterator.hasNext()) {
            String msg = (String) iterator.next();
            if ((logger != null) && (tracer != null)) {
                tracer.traceAlways(this, msg);
                logger.log("DOC5002E", new String[] { msg }, this);
            } else {
                System.out.println(msg);
            }
        }
        // The throwable goes only to the tracer, not the log. Without a logger and tracer,
        // printStackTrace writes it to standard error.
        if ((logger != null) && (tracer != null)) {
            if (this.incidentThrowable != null) {
                tracer.traceThrowable(this, this.incidentThrowable);
            }
        } else if (this.incidentThrowable != null) {
            this.incidentThrowable.printStackTrace();
        }
    }

    public void setIncidentSource(Object object) {
    }

    public static void addPendingIncident(long incidentId, IIncident anI) {
        // Entries are keyed by the boxed id, so storing under an existing id replaces the earlier
        // incident.
        pendingIncidents.put(new Long(incidentId), anI);

    }

    public static IIncident retreivePendingIncident(long incidentId) {
        // Removal on retrieval means each pending incident can be retrieved once; an unknown id
        // returns null.
        IIncident anI = (IIncident) pendingIncidents.get(new Long(incidentId));
        if (anI != null) {
            pendingIncidents.remove(new Long(incidentId));
        }
        return anI;
    }

}
