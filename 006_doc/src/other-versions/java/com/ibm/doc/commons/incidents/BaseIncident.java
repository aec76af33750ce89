/*
 * Raises incidents at four levels through one shared instance. Each desaster, error, warn and info
 * overload follows the same steps: initIncident with a fixed level number and an optional cause,
 * then setCallingClassName with the class that called the overload, then setIncidentControl when
 * an Object source is given, and unveilIncident last. getInstance creates the single BaseIncident
 * on first use and keeps it in AbstractIncident, so every caller shares one object and each raise
 * call writes its fields again.
 */
package com.ibm.doc.commons.incidents;

import com.ibm.doc.base.IModel;

import sun.reflect.Reflection;

/**
 * BaseIncident implements the desaster, error, warn and info
 * raise methods of AbstractIncident. 
 * 
 *
 */
public class BaseIncident extends AbstractIncident {

	
	/**
	 * Raise the signal about an desaster with 
	 * optional MessageID, logdata and incidentSource 
	 * @param model - the raising model 
	 * @param string - the MessageID
	 * @param args - the logdata
	 * @param incidentSource - the throwable that caused the incident
	 */
public void desaster(IModel model, String string, String[] args, Throwable incidentSource) {
	// The second argument to initIncident is fixed per level: 16 for desaster, 8 for error, 4 for
	// warn and 0 for info. Only overloads that take a Throwable pass a cause; the others pass
	// null.
	initIncident(model, 16, string, args, incidentSource);
	
	// Reflection.getCallerClass(2).getName() returns the class who invokes the this.desaster(..)
  setCallingClassName(Reflection.getCallerClass(2).getName());
  // unveilIncident runs last so that it sees the fields just set by initIncident and
  // setCallingClassName.
  this.unveilIncident();
}

public void desaster(IModel model, String string, String[] args) {
	initIncident(model, 16, string, args, null);
	// Reflection.getCallerClass(2).getName() returns the class who invokes the this.desaster(..)
	this.setCallingClassName(Reflection.getCallerClass(2).getName());
	this.unveilIncident();
	
}

/**
 * When both an Object and a Throwable are given, they are split: the Throwable goes to
 * initIncident as the cause, and the Object is stored with setIncidentControl before unveiling.
 */
public void desaster(IModel model, String string, String[] args, Object incidentSource, Throwable t) {
	initIncident(model, 16, string, args, t);
	
  // Depth 0 is Reflection itself, 1 is this method and 2 is its caller. If this call were moved
  // into a helper method, the added frame would make depth 2 resolve to BaseIncident instead of
  // the caller.
  setCallingClassName(Reflection.getCallerClass(2).getName());
	
	this.setIncidentControl(incidentSource);
	this.unveilIncident();
	
}

/**
 * null is passed as the cause, so the only source recorded is the Object, through
 * setIncidentControl.
 */
public void desaster(IModel model, String string, String[] args, Object incidentSource) {
	initIncident(model, 16, string, args, null);
	
	this.setCallingClassName(Reflection.getCallerClass(2).getName());
	
	this.setIncidentControl(incidentSource);
	this.unveilIncident();
	
}
	
	
	
public void error(IModel model, String string, String[] args, Throwable incidentSource) {
	initIncident(model, 8, string, args, incidentSource);

  // Reflection.getCallerClass(2).getName() returns the class who invokes the this.error(..)
	this.setCallingClassName(Reflection.getCallerClass(2).getName());
	
	this.unveilIncident();
	
}

public void error(IModel model, String string, String[] args) {
	initIncident(model, 8, string, args, null);
	
  // Reflection.getCallerClass(2).getName() returns the class who invokes the this.error(..)
	this.setCallingClassName(Reflection.getCallerClass(2).getName());
	
	this.unveilIncident();
	
}

public void error(IModel model, String string, String[] args, Object incidentSource, Throwable t) {

	initIncident(model, 8, string, args, t);
	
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
	

public void info(IModel model, String string, String[] args, Throwable incidentSource) { 

	initIncident(model, 0, string, args, incidentSource);
	
  this.setCallingClassName(Reflection.getCallerClass(2).getName());
  
	this.unveilIncident();
	      
}


public void info(IModel model, String string, String[] args) {

	initIncident(model, 0, string, args, null);
	
  this.setCallingClassName(Reflection.getCallerClass(2).getName());
  
	this.unveilIncident();
	      
}

public void info(IModel model, String string, String[] args, Object incidentSource, Throwable t) { 

	initIncident(model, 0, string, args, t);	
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

public void warn(IModel model, String string, String[] args, Throwable incidentSource) {


	initIncident(model, 4, string, args, incidentSource);	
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
	 * Synchronized so that two first calls cannot create two instances. The class c is used only
	 * when the instance is created; later calls return the stored instance whatever c they pass.
	 */
	public static synchronized AbstractIncident getInstance(Class c) {
		
		if (null == AbstractIncident.getBaseIncident()) {
			
			AbstractIncident.setBaseIncident( new BaseIncident(c));
			
		}
		
		return AbstractIncident.getBaseIncident();
		
	}
	

  /**
   * Protected, so instances come from getInstance or from subclasses, which pass c on to
   * AbstractIncident.
   */
  protected BaseIncident(Class c) {
		super(c);
		
	}

	 /**
	  * Does nothing: the raise methods record an Object source through setIncidentControl, not
	  * through this setter.
	  */
	 public void setIncidentSource (Object incidentSource) {
		
	}




}
