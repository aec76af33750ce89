package com.ibm.doc.commons.incidents.ng;

import com.ibm.doc.base.IModel;
import com.ibm.doc.base.IView;

/**
 * Public implementation of IIncident which provides common referencies to the
 * logging facilities.
 * 
 */
public abstract class AbstractIncident implements IIncident {

    /**
     * Initialize SEV_DESASTER.
     * 
     */
    public static final int SEV_DESASTER = 16;

    /**
     * Initialize SEV_ERROR.
     * 
     */
    public static final int SEV_ERROR = 8;

    /**
     * Initialize SEV_INFO.
     * 
     */
    public static final int SEV_INFO = 0;

    /**
     * Initialize SEV_WARN.
     * 
     */
    public static final int SEV_WARN = 4;

    /**
     * Message id used when no message id was given.
     */
    public static final String MSGID_NULL = "DOC5100E";

    /**
     * Message id used when the given message id is not defined.
     */
    public static final String MSGID_UNDEF = "DOC5101E";

    /**
     * Class which created the incident.
     * 
     */
    private String callingClassName;

    /**
     * Holds the message expanded with parameters, ready for presentation to the
     * user or for logging.
     * 
     */
    private String expandedMessage;

    /**
     * Incident control object is the instance which was active when the
     * incident was created. The incident control name is used in log messages,
     * the incident control contains data which affects control and flow of the
     * application.
     * 
     */
    private Object incidentControl = null;

    /**
     * Incident control name is a string form of the incident control derived
     * from the class of the object
     * 
     */
    private String incidentControlName;

    /**
     * Attribute incidentFileName.
     * 
     */
    private String incidentFileName;

    /**
     * Model referred to when this incident was detected.
     * 
     */
    private IModel modelObject = null;

    /**
     * Attribute incidentLineNumber.
     * 
     */
    private int incidentLineNumber = 0;

    /**
     * Attribute messageId.
     * 
     */
    private String messageId;

    /**
     * Holds the data used to expand the message.
     * 
     */
    private String[] messageVars = null;

    /**
     * Attribute incidentClassName.
     * 
     */
    private String incidentClassName;

    /**
     * Attribute incident class's method name where the inciudent is detected.
     * 
     */
    private String incidentMethodName;

    /**
     * Attribute incidentLogData.
     * 
     */
    private String incidentLogData;

    /**
     * Points to the view, anywhere in the logical UI view tree, where the
     * incident was detected.
     * 
     */
    private IView topView = null;

    /**
     * Severity of this incident.
     * 
     */
    private int incidentSeverity = 4;

    /**
     * Exception where the incident was created.
     * 
     */
    private Throwable incidentThrowable = null;

    /**
     * Each severity has four forms: with or without a Throwable, and with or without a control
     * source. A larger SEV_ value means a more severe incident.
     */
    public abstract void desaster(IModel topModel, String msgid, String[] vars);

    public abstract void desaster(IModel topModel, String msgid, String[] vars, Throwable e);

    public abstract void desaster(IModel topModel, String msgid, String[] vars, Object source);

    public abstract void desaster(IModel topModel, String msgid, String[] vars, Object source, Throwable e);

    /**
     * 
     * Unveil all types of incidents.
     */
    public abstract void unveilIncident();

    public abstract void error(IModel topModel, String msgid, String[] vars);

    public abstract void error(IModel topModel, String msgid, String[] vars, Throwable e);

    public abstract void error(IModel topModel, String msgid, String[] vars, Object source);

    public abstract void error(IModel topModel, String msgid, String[] vars, Object source, Throwable e);

    public abstract void info(IModel topModel, String msgid, String[] vars);

    public abstract void info(IModel topModel, String msgid, String[] vars, Throwable e);

    public abstract void info(IModel topModel, String msgid, String[] vars, Object source);

    public abstract void info(IModel topModel, String msgid, String[] vars, Object source, Throwable e);

    public abstract void warn(IModel topModel, String msgid, String[] vars);

    public abstract void warn(IModel topModel, String msgid, String[] vars, Throwable e);

    public abstract void warn(IModel topModel, String msgid, String[] vars, Object source);

    public abstract void warn(IModel topModel, String msgid, String[] vars, Object source, Throwable e);

    protected abstract void createExpandedMessage();

    protected abstract void extractView(IModel topModel);

    /**
     * Fills the severity, message, throwable and stack location. The severity methods call it
     * before they set the calling class or the control.
     */
    protected abstract void initIncident(IModel topModel, int sev, String msgid, String[] vars, Throwable e);

    protected abstract void traceIncident();

    /**
     * Method unveil2Eclipse.
     * 
     */
    protected abstract void unveil2Eclipse();

    /**
     * Unveil to native console.
     */
    public abstract void unveil2Native();

    /**
     * Unveil to the appserver.
     */
    protected abstract void unveil2Server();

    /**
     * Method unveil2SWT.
     * 
     */
    protected abstract void unveil2SWT();

	public String[] getMessageVars() {
		return messageVars;
	}

	/**
	 * The array is stored as given, not copied, so later edits by the caller change the data used
	 * for expansion.
	 */
	public void setMessageVars(String[] messageVars) {
		this.messageVars = messageVars;
	}

	public IModel getModelObject() {
		return modelObject;
	}

	public void setModelObject(IModel modelObject) {
		this.modelObject = modelObject;
	}

	public String getCallingClassName() {
		return callingClassName;
	}

	public void setCallingClassName(String callingClassName) {
		this.callingClassName = callingClassName;
	}

	public String getExpandedMessage() {
		return expandedMessage;
	}

	public void setExpandedMessage(String expandedMessage) {
		this.expandedMessage = expandedMessage;
	}

	public String getIncidentClassName() {
		return incidentClassName;
	}

	public void setIncidentClassName(String incidentClassName) {
		this.incidentClassName = incidentClassName;
	}

	public Object getIncidentControl() {
		return incidentControl;
	}

	/**
	 * control must be non-null because its class is read at once. The name comes from
	 * Class.toString, for example "class com.ibm.doc.Foo" with the "class " prefix, and replaces
	 * any name set earlier.
	 */
	public void setIncidentControl(Object incidentControl) {
		this.incidentControl = incidentControl;
		incidentControlName = incidentControl.getClass().toString();
	}

	public String getIncidentControlName() {
		return incidentControlName;
	}

	/**
	 * A later setIncidentControl overwrites this value.
	 */
	public void setIncidentControlName(String incidentControlName) {
		this.incidentControlName = incidentControlName;
	}

	public String getIncidentFileName() {
		return incidentFileName;
	}

	public void setIncidentFileName(String incidentFileName) {
		this.incidentFileName = incidentFileName;
	}

	/**
	 * Stays 0 until set. A value taken from a stack frame is negative when the line is
	 * unavailable.
	 */
	public int getIncidentLineNumber() {
		return incidentLineNumber;
	}

	public void setIncidentLineNumber(int incidentLineNumber) {
		this.incidentLineNumber = incidentLineNumber;
	}

	public String getIncidentLogData() {
		return incidentLogData;
	}

	public void setIncidentLogData(String incidentLogData) {
		this.incidentLogData = incidentLogData;
	}

	public String getIncidentMethodName() {
		return incidentMethodName;
	}

	public void setIncidentMethodName(String incidentMethodName) {
		this.incidentMethodName = incidentMethodName;
	}

	/**
	 * Defaults to 4 (SEV_WARN) until initIncident sets a severity.
	 */
	public int getIncidentSeverity() {
		return incidentSeverity;
	}

	public void setIncidentSeverity(int incidentSeverity) {
		this.incidentSeverity = incidentSeverity;
	}

	/**
	 * Never returns null. When no throwable is set, a new Throwable is created here and kept until
	 * the next setIncidentThrowable, so its stack is that of the first getter call.
	 */
	public Throwable getIncidentThrowable() {
		if (null == incidentThrowable) {
			incidentThrowable = new Throwable();
		}
		return incidentThrowable;
	}

	/**
	 * Setting null makes the next get create a fresh Throwable.
	 */
	public void setIncidentThrowable(Throwable incidentThrowable) {
		this.incidentThrowable = incidentThrowable;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public IView getTopView() {
		return topView;
	}

	public void setTopView(IView topView) {
		this.topView = topView;
	}
}
