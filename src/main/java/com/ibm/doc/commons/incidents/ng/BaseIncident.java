package com.ibm.doc.commons.incidents.ng;

import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.IModel;
import com.ibm.doc.base.NLSResourcePool;
import com.ibm.doc.commons.logging.DocTracer;

import static java.lang.StackWalker.Option.RETAIN_CLASS_REFERENCE;

/**
 * The base incident is designed to generate message traces and printed traces.
 * In general the basic incident stops at generating traces only, logging or
 * displaying the incident data are not part of the standard base incident.
 */
public class BaseIncident extends AbstractIncident {

    /**
     * Every overload follows this order. initIncident runs first because it fills the message and
     * stack location. getCallerClass then skips this method, naming the
     * class that called desaster.
     */
    public void desaster(IModel topModel, String msgid, String[] vars, Throwable e) {
        this.initIncident(topModel, AbstractIncident.SEV_DESASTER, msgid, vars, e);
        this.setCallingClassName(StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName());
        this.unveilIncident();
    }

    public void desaster(IModel topModel, String msgid, String[] vars) {
        this.initIncident(topModel, AbstractIncident.SEV_DESASTER, msgid, vars, null);
        this.setCallingClassName(StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName());
        this.unveilIncident();
    }

    /**
     * source must be non-null, because setIncidentControl reads its class. By that point the
     * incident has already been traced.
     */
    public void desaster(IModel topModel, String msgid, String[] vars, Object source, Throwable e) {
        this.initIncident(topModel, AbstractIncident.SEV_DESASTER, msgid, vars, e);
        this.setCallingClassName(StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName());
        this.setIncidentControl(source);
        this.unveilIncident();
    }

    public void desaster(IModel topModel, String msgid, String[] vars, Object source) {
        this.initIncident(topModel, AbstractIncident.SEV_DESASTER, msgid, vars, null);
        this.setCallingClassName(StackWalker.getInstance(RETAIN_CLASS_REFERENCE).getCallerClass().getName());
        this.setIncidentControl(source);
        this.unveilIncident();
    }

    public void error(IModel topModel, String msgid, String[] vars, Throwable e) {
        this.initIncident(topModel, AbstractIncident.SEV_ERROR, msgid, vars, e);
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

    public void info(IModel topModel, String msgid, String[] vars, Throwable e) {
        this.initIncident(topModel, AbstractIncident.SEV_INFO, msgid, vars, e);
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

    public void warn(IModel topModel, String msgid, String[] vars, Throwable e) {
        this.initIncident(topModel, AbstractIncident.SEV_WARN, msgid, vars, e);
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
     * Get the base incident for the given class from the incident factory.
     * 
     * @return AbstractIncident
     */
    public static AbstractIncident getIncident(Class caller) {
        // caller must be non-null; the factory is looked up by the caller's fully qualified name.
        IncidentFactory factory = IncidentFactory.getInstance();
        return factory.getBaseIncidentFor(caller.getName());
    }

    /**
     * Method createExpandedMessage.
     * 
     */
    protected void createExpandedMessage() {
        NLSResourcePool resources = NLSResourcePool.getInstance();
        String msgid = null;
        String expanded = null;
        // Only the lookup key is upper-cased, so "doc5104e" finds DOC5104E. The stored message id
        // keeps its original case for tracing.
        if (null != this.getMessageId()) {
            msgid = this.getMessageId().toUpperCase();
        } else {
            msgid = AbstractIncident.MSGID_NULL;
        }
        if (null == this.getMessageVars()) {
            expanded = resources.getMessage(msgid);
        } else {
            expanded = resources.getMessage(msgid, this.getMessageVars());
        }
        // A missing message falls back to MSGID_UNDEF with the looked-up id as its one parameter,
        // for example DOC5101E with "DOC9999E". If that lookup also fails, expandedMessage ends up
        // null.
        if (expanded == null) {
            String[] subs = new String[1];
            subs[0] = msgid;
            expanded = resources.getMessage(AbstractIncident.MSGID_UNDEF, subs);
        }
        this.setExpandedMessage(expanded);
    }

    /**
     * Checks for and sets the view that was on top of the view hierarchy when
     * this incident was thrown, using references provided in the model. If
     * model == null, will do nothing to cancel any effects of a previous run.
     * 
     * @param topModel
     *            IModel
     */
    protected void extractView(IModel topModel) {
        this.setModelObject(topModel);
        if (null != topModel) {
            this.setTopView(topModel.getTopView());
        }
    }

    /**
     * Collect the data common to this incident form, set flags needed to
     * properly present the incident to the user.
     * 
     * @param sev
     *            - as defined in the sev static final declarations.
     * @param msgid
     *            - expandable string identifying message to user
     * @param vars
     *            - data used to expand message if necessary; otherwise [void]
     * @param topModel
     *            - current to any parts involved with the incident.
     */
    protected void initIncident(IModel topModel, int sev, String msgid, String[] vars, Throwable e) {
        this.extractView(topModel);
        this.setModelObject(topModel);
        this.setIncidentSeverity(sev);
        this.setMessageId(msgid);
        this.setMessageVars(vars);
        this.setIncidentThrowable(e);
        this.createExpandedMessage();
        // The location is read from a fresh Throwable, so an e passed in by the caller keeps its
        // original trace. Index 2 counts from here: 0 is
        // initIncident, 1 the severity method, 2 the code that called it. A subclass override that
        // delegates to super takes index 2 itself.
        StackTraceElement frame = new Throwable().getStackTrace()[2];
        this.setIncidentClassName(frame.getClassName());
        this.setIncidentMethodName(frame.getMethodName());
        this.setIncidentFileName(frame.getFileName());
        // The file name may be null and the line number negative when the class carries no debug
        // information.
        this.setIncidentLineNumber(frame.getLineNumber());
        this.setCallingClassName(frame.getClassName());
        this.traceIncident();
    }

    /**
     * Trace the incident data.
     * 
     */
    protected void traceIncident() {
        DocTracer tracer = DocTracer.getInstance();
        // An unset caller is traced as an empty string.
        String caller = (null != this.getCallingClassName()) ? this.getCallingClassName() : "";
        tracer.traceUser(this, "Incident created by: " + caller);
        tracer.traceUser(this, "Severity: " + this.getIncidentSeverity());
        tracer.traceUser(this, "MessageId: " + this.getMessageId());
        tracer.traceUser(this, "Expanded Message: " + this.getExpandedMessage());
        // Always true, because the getter creates a Throwable when none is set. A call without e
        // therefore traces java.lang.Throwable.
        if (null != this.getIncidentThrowable()) {
            tracer.traceUser(this, "Throwable: " + this.getIncidentThrowable().getClass().getName());
        }
    }

    /**
     * Method unveil2Eclipse.
     * 
     */
    protected void unveil2Eclipse() {

    }

    /**
     * Unveil the incident to native console.
     */
    public void unveil2Native() {
        System.out.println("**An incident has occurred, details:");
        if (null != this.getExpandedMessage()) {
            System.out.println(this.getExpandedMessage());
        }
        // Stacks are printed for SEV_WARN and above (4, 8, 16), never for SEV_INFO (0). Because
        // the getter never returns null, a call without e still prints the trace of the created
        // Throwable.
        if ((null != this.getIncidentThrowable()) && (this.getIncidentSeverity() >= AbstractIncident.SEV_WARN)) {
            this.getIncidentThrowable().printStackTrace();
        }
        System.out.println("**End incident details.");
    }

    /**
     * Unveil the incident to native console.
     */
    protected void unveil2Server() {
        // Server output is the same as native console output.
        this.unveil2Native();
    }

    /**
     * Method unveil2SWT.
     * 
     */
    protected void unveil2SWT() {
        if (null != this.getTopView()) {

        }
    }

    /**
     * Fetch the runtime context; no presentation is done here.
     */
    public void unveilIncident() {
        // Nothing is shown here; console output happens only through unveil2Native or
        // unveil2Server.
        AbstractRuntimeContext.getInstance();
    }

}
