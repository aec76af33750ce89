/*
 * Sets the contract that every incident fills and reads: where it happened (control, file, line,
 * calling class, class, method), what it says (expanded message, message ID, throwable, log data),
 * its severity, type and source, and the actions that log or show it.
 */
package com.ibm.doc.commons.incidents;

import com.ibm.doc.base.IView;

public interface IIncident {
	
	// getters
	public Object getIncidentControl();
	public String getIncidentControlName();
	public String getIncidentFileName();
	public int getIncidentLineNumber();
  public String getCallingClassName();  
  public String getIncidentClassName();
	public String getIncidentMethodName();
	
	public String getExpandedMessage();
	public String getMessageId();
	public Throwable getIncidentThrowable();
	public String getIncidentLogData();
	public int getIncidentSeverity();
	public Object getIncidentSource();
	
	// setters
	public void setIncidentControl(Object view);
	public void setIncidentControlName(String incidentControlName);
	public void setIncidentFileName(String incidentFileName);
	public void setIncidentLineNumber(int incidentLineNumber);
	public void setCallingClassName(String callingClassName);
	public void setIncidentClassName(String incidentClassName);
	
	

	public void setExpandedMessage(String msg);
	public void setMessageId(String msg);
	public void setIncidentThrowable(Throwable t);
	public void setIncidentLogData(String logData);
	public void setIncidentSeverity(int severity);
	public void setIncidentSource(Object source);
	public void setIncidentType(int type);
	public int getIncidentType();
	
	
	// action methods
	public void logIt();
	public IView getTopView();
	public void unveil2Native();
	/**
	 * Every raise method in BaseIncident and SQLIncident calls this last, after the other fields
	 * are filled.
	 */
	public void unveilIncident();	
	
}
