package com.ibm.doc.commons.incidents;

import com.ibm.doc.base.IModel;

import static java.lang.StackWalker.Option.RETAIN_CLASS_REFERENCE;

/**
 * The class <code>BaseIncident</code> extends <code>AbstractIncident</code>
 * and implements the standard kind of incidents. It doesn't hold incident data
 * specific to a given type of incident.
 * 
 */
public class BaseIncident extends AbstractIncident {

    /**
     * Constructor for <code>BaseIncident</code>
     */
    public BaseIncident() {
        // This constructor leaves incidentSource null; getInstance(Class) uses the protected
        // constructor to set it.
        super();
    }

    /**
     * Triggers a desaster incident. The variables <code>messageId</code> and
     * <code>messageVars</code> are set in the incident and it is unveiled.
     * <p>
     * 
     * @param modelObject
     *            IModel.
     * @param messageId
     *            String.
     * @param messageVars
     *            String[].
     * @param incidentThrowable
     *            Throwable.
     */
    public void desaster(IModel modelObject, String messageId, String[] messageVars, Throwable incidentThrowable) {
        // Every trigger method follows the same order. initIncident fills the fields and traces
        // them, then the calling class is recorded, then the incident is unveiled, so the runtime
        // context receives a complete incident.
        this.initIncident(modelObject, AbstractIncident.SEV_DESASTER, messageId, messageVars, incidentThrowable);
        // getCallerClass() skips this method, giving the class that
        // called desaster. A helper method placed in between would shift the frame and record the
        // helper's class.
        String callingClassName = StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName();
        this.setCallingClassName(callingClassName);
        this.unveilIncident();
    }

    /**
     * Triggers a desaster incident. The variables <code>messageId</code> and
     * <code>messageVars</code> are set in the incident and it is unveiled.
     * <p>
     * 
     * @param modelObject
     *            IModel.
     * @param messageId
     *            String.
     * @param messageVars
     *            String[].
     */
    public void desaster(IModel modelObject, String messageId, String[] messageVars) {
        // No throwable is passed, so initIncident creates one. At this severity, unveil2Native
        // still prints that generated stack trace.
        this.initIncident(modelObject, AbstractIncident.SEV_DESASTER, messageId, messageVars, null);
        String callingClassName = StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName();
        this.setCallingClassName(callingClassName);
        this.unveilIncident();
    }

    /**
     * Triggers a desaster incident. The variables <code>messageId</code> and
     * <code>messageVars</code> are set in the incident and it is unveiled.
     * <p>
     * 
     * @param modelObject
     *            IModel.
     * @param messageId
     *            String.
     * @param messageVars
     *            String[].
     * @param incidentControl
     *            Object.
     * @param incidentThrowable
     *            Throwable.
     */
    public void desaster(IModel modelObject, String messageId, String[] messageVars, Object incidentControl,
            Throwable incidentThrowable) {
        this.initIncident(modelObject, AbstractIncident.SEV_DESASTER, messageId, messageVars, incidentThrowable);
        String callingClassName = StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName();
        this.setCallingClassName(callingClassName);
        // The control is set after initIncident and before unveiling, so it is part of what gets
        // shown. A null control throws NullPointerException, and the incident is then not
        // unveiled.
        this.setIncidentControl(incidentControl);
        this.unveilIncident();
    }

    /**
     * Triggers a desaster incident. The variables <code>messageId</code> and
     * <code>messageVars</code> are set in the incident and it is unveiled.
     * <p>
     * 
     * @param modelObject
     *            IModel.
     * @param messageId
     *            String.
     * @param messageVars
     *            String[].
     * @param incidentControl
     *            Object.
     */
    public void desaster(IModel modelObject, String messageId, String[] messageVars, Object incidentControl) {
        this.initIncident(modelObject, AbstractIncident.SEV_DESASTER, messageId, messageVars, null);
        String callingClassName = StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName();
        this.setCallingClassName(callingClassName);
        this.setIncidentControl(incidentControl);
        this.unveilIncident();
    }

    /**
     * Triggers an error incident. The variables <code>messageId</code> and
     * <code>messageVars</code> are set in the incident and it is unveiled.
     * <p>
     * 
     * @param modelObject
     *            IModel.
     * @param messageId
     *            String.
     * @param messageVars
     *            String[].
     * @param incidentThrowable
     *            Throwable.
     */
    public void error(IModel modelObject, String messageId, String[] messageVars, Throwable incidentThrowable) {
        // This is the same sequence as desaster, with SEV_ERROR (8).
        this.initIncident(modelObject, AbstractIncident.SEV_ERROR, messageId, messageVars, incidentThrowable);
        String callingClassName = StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName();
        this.setCallingClassName(callingClassName);
        this.unveilIncident();
    }

    /**
     * Triggers an error incident. The variables <code>messageId</code> and
     * <code>messageVars</code> are set in the incident and it is unveiled.
     * <p>
     * 
     * @param modelObject
     *            IModel.
     * @param messageId
     *            String.
     * @param messageVars
     *            String[].
     */
    public void error(IModel modelObject, String messageId, String[] messageVars) {
        // With no throwable passed, the Throwable that initIncident creates is printed by
        // unveil2Native, because SEV_ERROR is at or above SEV_WARN.
        this.initIncident(modelObject, AbstractIncident.SEV_ERROR, messageId, messageVars, null);
        String callingClassName = StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName();
        this.setCallingClassName(callingClassName);
        this.unveilIncident();
    }

    /**
     * Triggers an error incident. The variables <code>messageId</code> and
     * <code>messageVars</code> are set in the incident and it is unveiled.
     * <p>
     * 
     * @param modelObject
     *            IModel.
     * @param messageId
     *            String.
     * @param messageVars
     *            String[].
     * @param incidentControl
     *            Object.
     * @param incidentThrowable
     *            Throwable.
     */
    public void error(IModel modelObject, String messageId, String[] messageVars, Object incidentControl,
            Throwable incidentThrowable) {
        this.initIncident(modelObject, AbstractIncident.SEV_ERROR, messageId, messageVars, incidentThrowable);
        String callingClassName = StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName();
        this.setCallingClassName(callingClassName);
        this.setIncidentControl(incidentControl);
        this.unveilIncident();
    }

    /**
     * Triggers an error incident. The variables <code>messageId</code> and
     * <code>messageVars</code> are set in the incident and it is unveiled.
     * <p>
     * 
     * @param modelObject
     *            IModel.
     * @param messageId
     *            String.
     * @param messageVars
     *            String[].
     * @param incidentControl
     *            Object.
     */
    public void error(IModel modelObject, String messageId, String[] messageVars, Object incidentControl) {
        this.initIncident(modelObject, AbstractIncident.SEV_ERROR, messageId, messageVars, null);
        String callingClassName = StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName();
        this.setCallingClassName(callingClassName);
        this.setIncidentControl(incidentControl);
        this.unveilIncident();
    }

    /**
     * Triggers an info incident. The variables <code>messageId</code> and
     * <code>messageVars</code> are set in the incident and it is unveiled.
     * <p>
     * 
     * @param modelObject
     *            IModel.
     * @param messageId
     *            String.
     * @param messageVars
     *            String[].
     * @param incidentThrowable
     *            Throwable.
     */
    public void info(IModel modelObject, String messageId, String[] messageVars, Throwable incidentThrowable) {
        // SEV_INFO (0) is below SEV_WARN, so unveil2Native prints no stack trace for info
        // incidents, even when a throwable is given.
        this.initIncident(modelObject, AbstractIncident.SEV_INFO, messageId, messageVars, incidentThrowable);
        String callingClassName = StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName();
        this.setCallingClassName(callingClassName);
        this.unveilIncident();
    }

    /**
     * Triggers an info incident. The variables <code>messageId</code> and
     * <code>messageVars</code> are set in the incident and it is unveiled.
     * <p>
     * 
     * @param modelObject
     *            IModel.
     * @param messageId
     *            String.
     * @param messageVars
     *            String[].
     */
    public void info(IModel modelObject, String messageId, String[] messageVars) {
        this.initIncident(modelObject, AbstractIncident.SEV_INFO, messageId, messageVars, null);
        String callingClassName = StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName();
        this.setCallingClassName(callingClassName);
        this.unveilIncident();
    }

    /**
     * Triggers an info incident. The variables <code>messageId</code> and
     * <code>messageVars</code> are set in the incident and it is unveiled.
     * <p>
     * 
     * @param modelObject
     *            IModel.
     * @param messageId
     *            String.
     * @param messageVars
     *            String[].
     * @param incidentControl
     *            Object.
     * @param incidentThrowable
     *            Throwable.
     */
    public void info(IModel modelObject, String messageId, String[] messageVars, Object incidentControl,
            Throwable incidentThrowable) {
        this.initIncident(modelObject, AbstractIncident.SEV_INFO, messageId, messageVars, incidentThrowable);
        String callingClassName = StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName();
        this.setCallingClassName(callingClassName);
        this.setIncidentControl(incidentControl);
        this.unveilIncident();
    }

    /**
     * Triggers an info incident. The variables <code>messageId</code> and
     * <code>messageVars</code> are set in the incident and it is unveiled.
     * <p>
     * 
     * @param modelObject
     *            IModel.
     * @param messageId
     *            String.
     * @param messageVars
     *            String[].
     * @param incidentControl
     *            Object.
     */
    public void info(IModel modelObject, String messageId, String[] messageVars, Object incidentControl) {
        this.initIncident(modelObject, AbstractIncident.SEV_INFO, messageId, messageVars, null);
        String callingClassName = StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName();
        this.setCallingClassName(callingClassName);
        this.setIncidentControl(incidentControl);
        this.unveilIncident();
    }

    /**
     * Triggers a warning incident. The variables <code>messageId</code> and
     * <code>messageVars</code> are set in the incident and it is unveiled.
     * <p>
     * 
     * @param modelObject
     *            IModel.
     * @param messageId
     *            String.
     * @param messageVars
     *            String[].
     * @param incidentThrowable
     *            Throwable.
     */
    public void warn(IModel modelObject, String messageId, String[] messageVars, Throwable incidentThrowable) {
        // SEV_WARN (4) is the lowest severity whose stack trace unveil2Native prints.
        this.initIncident(modelObject, AbstractIncident.SEV_WARN, messageId, messageVars, incidentThrowable);
        String callingClassName = StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName();
        this.setCallingClassName(callingClassName);
        this.unveilIncident();
    }

    /**
     * Triggers a warning incident. The variables <code>messageId</code> and
     * <code>messageVars</code> are set in the incident and it is unveiled.
     * <p>
     * 
     * @param modelObject
     *            IModel.
     * @param messageId
     *            String.
     * @param messageVars
     *            String[].
     */
    public void warn(IModel modelObject, String messageId, String[] messageVars) {
        // With no throwable passed, the one that initIncident creates is printed as the stack
        // trace.
        this.initIncident(modelObject, AbstractIncident.SEV_WARN, messageId, messageVars, null);
        String callingClassName = StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName();
        this.setCallingClassName(callingClassName);
        this.unveilIncident();
    }

    /**
     * Triggers a warning incident. The variables <code>messageId</code> and
     * <code>messageVars</code> are set in the incident and it is unveiled.
     * <p>
     * 
     * @param modelObject
     *            IModel.
     * @param messageId
     *            String.
     * @param messageVars
     *            String[].
     * @param incidentControl
     *            Object.
     * @param incidentThrowable
     *            Throwable.
     */
    public void warn(IModel modelObject, String messageId, String[] messageVars, Object incidentControl,
            Throwable incidentThrowable) {
        this.initIncident(modelObject, AbstractIncident.SEV_WARN, messageId, messageVars, incidentThrowable);
        String callingClassName = StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName();
        this.setCallingClassName(callingClassName);
        this.setIncidentControl(incidentControl);
        this.unveilIncident();
    }

    /**
     * Triggers a warning incident. The variables <code>messageId</code> and
     * <code>messageVars</code> are set in the incident and it is unveiled.
     * <p>
     * 
     * @param modelObject
     *            IModel.
     * @param messageId
     *            String.
     * @param messageVars
     *            String[].
     * @param incidentControl
     *            Object.
     */
    public void warn(IModel modelObject, String messageId, String[] messageVars, Object incidentControl) {
        this.initIncident(modelObject, AbstractIncident.SEV_WARN, messageId, messageVars, null);
        String callingClassName = StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName();
        this.setCallingClassName(callingClassName);
        this.setIncidentControl(incidentControl);
        this.unveilIncident();
    }

    /**
     * Returns incident instance from the pool.
     * 
     * @param incidentSource
     *            Class.
     * @return AbstractIncident.
     */
    public synchronized static AbstractIncident getInstance(Class incidentSource) {
        if (AbstractIncident.getBaseIncident() == null) {
            AbstractIncident.setBaseIncident(new BaseIncident(incidentSource));
        }

        return AbstractIncident.getBaseIncident();
    }

    /**
     * Constructor for <code>BaseIncident</code>.
     * <p>
     * It sets the source class of the incident.
     */
    protected BaseIncident(Class incidentSource) {
        // Keeps the source class, which traceIncident and logIt report.
        super(incidentSource);
    }

    /**
     * Overrides the Object overload only. An argument statically typed as Class selects the
     * inherited setIncidentSource(Class), which is the overload that stores the source.
     */
    @Override
    public void setIncidentSource(Object object) {
    }
}
