/*
 * Provides a lazily created shared incident whose severity methods each forward unchanged to
 * BaseIncident, so it reports as the base class does while keeping its own singleton slot apart
 * from the SQL incident's.
 */
package com.ibm.doc.commons.incidents;

import com.ibm.doc.base.IModel;

public class SyntaxIncident extends BaseIncident {

    /**
     * Same lazy creation as SQLIncident but in a separate static slot, so the two kinds never
     * share state; the class passed on later calls is ignored, and the class-level lock guards the
     * first creation.
     */
    public static synchronized AbstractIncident getInstance(Class caller) {
        if (AbstractIncident.getSyntaxIncident() == null) {
            AbstractIncident.setSyntaxIncident(new SyntaxIncident(caller));
        }
        return AbstractIncident.getSyntaxIncident();
    }

    protected SyntaxIncident(Class caller) {
		super(caller);
	}

    /**
     * Each override passes every argument through to the matching superclass overload; the only
     * difference is the extra stack frame this call adds between the caller and the base method.
     */
    public void desaster(IModel topModel, String msgid, String[] vars, Throwable e) {
        super.desaster(topModel, msgid, vars, e);
    }

    public void desaster(IModel topModel, String msgid, String[] vars) {
        super.desaster(topModel, msgid, vars);
    }

    public void desaster(IModel topModel, String msgid, String[] vars, Object source, Throwable e) {
        super.desaster(topModel, msgid, vars, source, e);
    }

    public void desaster(IModel topModel, String msgid, String[] vars, Object source) {
        super.desaster(topModel, msgid, vars, source);
    }

    public void error(IModel topModel, String msgid, String[] vars, Throwable e) {
        super.error(topModel, msgid, vars, e);
    }

    public void error(IModel topModel, String msgid, String[] vars) {
        super.error(topModel, msgid, vars);
    }

    public void error(IModel topModel, String msgid, String[] vars, Object source, Throwable e) {
        super.error(topModel, msgid, vars, source, e);
    }

    public void error(IModel topModel, String msgid, String[] vars, Object source) {
        super.error(topModel, msgid, vars, source);
    }

    public void info(IModel topModel, String msgid, String[] vars, Throwable e) {
        super.info(topModel, msgid, vars, e);
    }

    public void info(IModel topModel, String msgid, String[] vars) {
        super.info(topModel, msgid, vars);
    }

    public void info(IModel topModel, String msgid, String[] vars, Object source, Throwable e) {
        super.info(topModel, msgid, vars, source, e);
    }

    public void info(IModel topModel, String msgid, String[] vars, Object source) {
        super.info(topModel, msgid, vars, source);
    }

    public void warn(IModel topModel, String msgid, String[] vars, Throwable e) {
        super.warn(topModel, msgid, vars, e);
    }

    public void warn(IModel topModel, String msgid, String[] vars) {
        super.warn(topModel, msgid, vars);
    }

    public void warn(IModel topModel, String msgid, String[] vars, Object source, Throwable e) {
        super.warn(topModel, msgid, vars, source, e);
    }

    public void warn(IModel topModel, String msgid, String[] vars, Object source) {
        super.warn(topModel, msgid, vars, source);

    }

	/**
	 * The argument is ignored; the control object comes only from the severity overloads that take
	 * a source.
	 */
	public void setIncidentSource(Object incidentSource) {
		// No operation is done for the incident source parameter
	}
}
