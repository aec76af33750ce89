/*
 * Declares an incident type whose overridden reporting, formatting, tracing and unveil methods all
 * forward their arguments unchanged to BaseIncident, so it behaves exactly like the base class.
 * The only code it adds is the static getIncident lookup. Callers get an instance from
 * getIncident, which asks the IncidentFactory singleton for the syntax incident registered under a
 * class name. They then report through desaster, error, info or warn.
 */
package com.ibm.doc.commons.incidents.ng;

import com.ibm.doc.base.IModel;

public class SyntaxIncident extends BaseIncident {

    /**
     * The four desaster overloads cover each combination of an optional victim object and an
     * optional Throwable, and each one calls the matching BaseIncident overload with the same
     * arguments.
     */
    @Override
    public void desaster(IModel model, String msgId, String[] msgArgs, Object victim, Throwable t) {
        super.desaster(model, msgId, msgArgs, victim, t);
    }
    @Override
    public void desaster(IModel model, String msgId, String[] msgArgs, Object victim) {
        super.desaster(model, msgId, msgArgs, victim);
    }
    @Override
    public void desaster(IModel model, String msgId, String[] msgArgs, Throwable t) {
        super.desaster(model, msgId, msgArgs, t);
    }    @Override
    public void desaster(IModel model, String msgId, String[] msgArgs) {
        super.desaster(model, msgId, msgArgs);
    }
    /**
     * Same four-overload pattern as desaster, forwarding to BaseIncident.error.
     */
    @Override
    public void error(IModel model, String msgId, String[] msgArgs, Object victim, Throwable t) {
        super.error(model, msgId, msgArgs, victim, t);
    }
    @Override
    public void error(IModel model, String msgId, String[] msgArgs, Object victim) {
        super.error(model, msgId, msgArgs, victim);
    }
    @Override
    public void error(IModel model, String msgId, String[] msgArgs, Throwable t) {
        super.error(model, msgId, msgArgs, t);
    }    @Override
    public void error(IModel model, String msgId, String[] msgArgs) {
        super.error(model, msgId, msgArgs);
    }
    /**
     * Same four-overload pattern, forwarding to BaseIncident.info.
     */
    @Override
    public void info(IModel model, String msgId, String[] msgArgs, Object victim, Throwable t) {
        super.info(model, msgId, msgArgs, victim, t);
    }
    @Override
    public void info(IModel model, String msgId, String[] msgArgs, Object victim) {
        super.info(model, msgId, msgArgs, victim);
    }
    @Override
    public void info(IModel model, String msgId, String[] msgArgs, Throwable t) {
        super.info(model, msgId, msgArgs, t);
    }    @Override
    public void info(IModel model, String msgId, String[] msgArgs) {
        super.info(model, msgId, msgArgs);
    }
    /**
     * Same four-overload pattern, forwarding to BaseIncident.warn.
     */
    @Override
    public void warn(IModel model, String msgId, String[] msgArgs, Object victim, Throwable t) {
        super.warn(model, msgId, msgArgs, victim, t);
    }
    @Override
    public void warn(IModel model, String msgId, String[] msgArgs, Object victim) {
        super.warn(model, msgId, msgArgs, victim);
    }
    @Override
    public void warn(IModel model, String msgId, String[] msgArgs, Throwable t) {
        super.warn(model, msgId, msgArgs, t);
    }    @Override
    public void warn(IModel model, String msgId, String[] msgArgs) {
        super.warn(model, msgId, msgArgs);
    }
    /**
     * The key is cls.getName(), the fully qualified name, so classes with the same simple name in
     * different packages get separate keys. A null cls throws NullPointerException before the
     * factory is asked.
     */
    public static AbstractIncident getIncident(Class cls) {
        return IncidentFactory.getInstance().getSyntaxIncidentFor(cls.getName());
    }
    /**
     * The lifecycle hooks from here on (message expansion, view extraction, initialisation,
     * tracing and the unveil variants) add nothing to BaseIncident. Of these, unveil2Native and
     * unveilIncident are public.
     */
    @Override
    protected void createExpandedMessage() {
        super.createExpandedMessage();
    }
    @Override
    protected void extractView(IModel model) {
        super.extractView(model);
    }
    @Override
    protected void initIncident(IModel model, int severity, String msgId, String[] msgArgs, Throwable t) {
        super.initIncident(model, severity, msgId, msgArgs, t);
    }    @Override
    protected void traceIncident() {
        super.traceIncident();
    }    @Override
    protected void unveil2Eclipse() {
        super.unveil2Eclipse();
    }   
    @Override
    public void unveil2Native() {
        super.unveil2Native();
    }    @Override
    protected void unveil2Server() {
        super.unveil2Server();
    }    @Override
    protected void unveil2SWT() {
        super.unveil2SWT();
    }    @Override
    public void unveilIncident() {
        super.unveilIncident();
    }    
}
