/*
 * Gives syntax incidents their own shared instance. Every raise overload passes its arguments
 * unchanged to the matching BaseIncident method, so levels, field setting and unveiling are the
 * same as there.
 */
package com.ibm.doc.commons.incidents;

import com.ibm.doc.base.IModel;

public class SyntaxIncident extends BaseIncident {
	
	/**
	 * Lazy, synchronized creation stored in AbstractIncident's syntax slot. The class c is used
	 * only when the instance is first created.
	 */
	public static synchronized AbstractIncident getInstance(Class c) {
		
		if (null == AbstractIncident.getSyntaxIncident()) {
			
			AbstractIncident.setSyntaxIncident( new SyntaxIncident(c));
			
		}
		
		return AbstractIncident.getSyntaxIncident();
		
	}
	
	 
	/**
	 * This override adds a stack frame, so the getCallerClass(2) lookup inside BaseIncident finds
	 * SyntaxIncident rather than the class that called this method. The same holds for every
	 * override in this class.
	 */
	public void desaster(IModel model, String string, String[] args, Throwable incidentSource) {		
		super.desaster(model, string, args, incidentSource);
	}

	public void desaster(IModel model, String string, String[] args) {	
		super.desaster(model, string, args);	
	}

	public void desaster(IModel model, String string, String[] args, Object incidentSource, Throwable t) {		
		super.desaster(model, string, args, incidentSource, t);
	}

	public void desaster(IModel model, String string, String[] args, Object incidentSource) {		
		super.desaster(model, string, args, incidentSource);
	}
		

	public void error(IModel model, String string, String[] args, Throwable incidentSource) {		
		super.error(model, string, args, incidentSource);
	}

	public void error(IModel model, String string, String[] args) {		
		super.error(model, string, args);	
	}


	public void error(IModel model, String string, String[] args, Object incidentSource, Throwable t) {		
		super.error(model, string, args, incidentSource, t);
	}

	public void error(IModel model, String string, String[] args, Object incidentSource) {		
		super.error(model, string, args, incidentSource);
	}
		

	public void info(IModel model, String string, String[] args, Throwable incidentSource) {		
		super.info(model, string, args, incidentSource);
		
	}


	public void info(IModel model, String string, String[] args) {	
		super.info(model, string, args);
	}

	public void info(IModel model, String string, String[] args, Object incidentSource, Throwable t) {		
		super.info(model, string, args, incidentSource, t);
		
	}

	public void info(IModel model, String string, String[] args, Object incidentSource) {		
		super.info(model, string, args, incidentSource);
	}
	

	public void warn(IModel model, String string, String[] args, Throwable incidentSource) {		
		super.warn(model, string, args, incidentSource);
	}

	public void warn(IModel model, String string, String[] args) {		
		super.warn(model, string, args);
	}

	public void warn(IModel model, String string, String[] args, Object incidentSource, Throwable t) {		
		super.warn(model, string, args, incidentSource, t);
	}

	public void warn(IModel model, String string, String[] args, Object incidentSource) {		
		super.warn(model, string, args, incidentSource);
	}
	
	/**
	 * Protected, so instances come from getInstance; c is passed through to AbstractIncident.
	 */
	protected SyntaxIncident(Class c) {
		super(c);
		
	}

	 /**
	  * Left empty like the parent's: any Object source reaches the incident only through the
	  * setIncidentControl calls in BaseIncident.
	  */
	 public void setIncidentSource (Object incidentSource) {
		
	} 



}
