package com.ibm.doc.commons.incidents;

import com.ibm.doc.base.IView;

/**
 * The Interface <code>IIncident</code> prescribes the implementation of all
 * types of an incident.
 * <p>
 * An <code>IIncident</code> object represents a problem which has occurred in
 * an application service or class. It holds information about the source of the
 * problem: class name, method name, file name and line number. From a
 * user point of view, an incident shows the following information: an
 * indication of the type of incident, e.g. info, warning, error, desaster,
 * and a short human readable message.
 * <p>
 * Incident objects hold all the information needed to log the problem, show it
 * to the user, and show it to an administrator.
 * <p>
 * In order to unveil an incident the method <code>unveilIncident()</code> is
 * used.
 * 
 */
public interface IIncident {

    /**
     * Returns the object which caused the exception.
     * 
     * @return Object. Returns the incidentControl.
     * @uml.property name="incidentControl"
     */
    public Object getIncidentControl();

    /**
     * Set a object which caused the exception.
     * 
     * @param incidentControl
     *            The incidentControl to set.
     * @uml.property name="incidentControl"
     */
    public void setIncidentControl(Object incidentControl);

    /**
     * Returns the name of the object which caused the incident.
     * 
     * @return String. Returns the incidentControlName.
     * @uml.property name="incidentControlName"
     */
    public String getIncidentControlName();

    /**
     * Set the name of the object which caused the incident.
     * 
     * @param incidentControlName
     *            The incidentControlName to set.
     * @uml.property name="incidentControlName"
     */
    public void setIncidentControlName(String incidentControlName);

    /**
     * Returns the name of the file in which the incident occurred.
     * 
     * @return String. Returns the incidentFileName.
     * @uml.property name="incidentFileName"
     */
    public String getIncidentFileName();

    /**
     * Sets the name of the file.
     * 
     * @param incidentFileName
     *            The incidentFileName to set.
     * @uml.property name="incidentFileName"
     */
    public void setIncidentFileName(String incidentFileName);

    /**
     * Returns the line in which the incidents occurred.
     * 
     * @return int. Returns the incidentLineNumber.
     * @uml.property name="incidentLineNumber"
     */
    public int getIncidentLineNumber();

    /**
     * Sets the line in which the incidents occurred.
     * 
     * @param incidentLineNumber
     *            The incidentLineNumber to set.
     * @uml.property name="incidentLineNumber"
     */
    public void setIncidentLineNumber(int incidentLineNumber);

    /**
     * Returns the name of the class which issued the incident.
     * 
     * @return String. Returns the callingClassName.
     * @uml.property name="callingClassName"
     */
    public String getCallingClassName();

    /**
     * Sets the name of the class which issued the incident.
     * 
     * @param callingClassName
     *            The callingClassName to set.
     * @uml.property name="callingClassName"
     */
    public void setCallingClassName(String callingClassName);

    /**
     * @return Returns the incidentClassName.
     * @uml.property name="incidentClassName"
     */
    public String getIncidentClassName();

    /**
     * @param incidentClassName
     *            The incidentClassName to set.
     * @uml.property name="incidentClassName"
     */
    public void setIncidentClassName(String incidentClassName);

    /**
     * @return Returns the incidentMethodName.
     * @uml.property name="incidentMethodName"
     */
    public String getIncidentMethodName();

    /**
     * Reads the expanded incident message.
     * 
     * @return the expandedMessage
     * @uml.property name="expandedMessage"
     */
    public String getExpandedMessage();

    /**
     * Returns the message key.
     * 
     * @return the messageId
     * @uml.property name="messageId"
     */
    public String getMessageId();

    /**
     * Returns a throwable instance.
     * 
     * @return <code>Throwable</code>.
     * @uml.property name="incidentThrowable"
     */
    public Throwable getIncidentThrowable();

    /**
     * Returns the message string to be logged.
     * 
     * @return String.
     * @uml.property name="incidentLogData"
     */
    public String getIncidentLogData();

    /**
     * Reads the incident severity.
     * 
     * @return the incidentSeverity
     * @uml.property name="incidentSeverity"
     */
    public int getIncidentSeverity();

    /**
     * Gets the source instance for which an incident occurred.
     * 
     * @return Object.
     * 
     * @uml.property name="incidentSource"
     */
    public Object getIncidentSource();

    /**
     * Sets the expanded incident message to the variable.
     * 
     * @param expandedMessage
     *            the expandedMessage to set
     * 
     * @uml.property name="expandedMessage"
     */
    public void setExpandedMessage(String expandedMessage);

    /**
     * Sets the messageId
     * 
     * @param messageId
     *            the messageId to set
     * 
     * @uml.property name="messageId"
     */
    public void setMessageId(String messageId);

    /**
     * Sets the incident throwable object.
     * 
     * @param incidentThrowable
     *            <code>Throwable</code>.
     * 
     * @uml.property name="incidentThrowable"
     */
    public void setIncidentThrowable(Throwable incidentThrowable);

    /**
     * Sets the message string to be logged.
     * 
     * @param incidentLogData
     *            <code>String</code>.
     * 
     * @uml.property name="incidentLogData"
     */
    public void setIncidentLogData(String incidentLogData);

    /**
     * Sets the severity of the incident.
     * 
     * @param incidentSeverity
     *            the incidentSeverity to set
     * 
     * @uml.property name="incidentSeverity"
     */
    public void setIncidentSeverity(int incidentSeverity);

    /**
     * Sets the source object for which an incident occurred.
     * 
     * @param incidentSource
     *            <code>Object</code>.
     * 
     * @uml.property name="incidentSource"
     */
    public void setIncidentSource(Object incidentSource);

    /**
     * Sets the type of the incident.
     * 
     * @param type
     *            <code>int</code>.
     * 
     * @uml.property name="type"
     */
    public void setIncidentType(int type);

    /**
     * Returns the incident type.
     * 
     * @return int.
     * 
     * @uml.property name="type"
     */
    public int getIncidentType();

    /**
     * Writes the incident details to the trace and the log.
     */
    public void logIt();

    /**
     * Returns a view object to which an incident belongs. If return value is
     * null, there is no view associated with an incident.
     * 
     * @return <code>IView</code>.
     * 
     * @uml.property name="topView"
     */
    public IView getTopView();

    /**
     * When the application is running natively an incident is presented to the
     * user via this method.
     */
    public void unveil2Native();

    /**
     * Communicates an incident to the user. Which type of communication is used
     * depends on the run time context.
     * 
     */
    public void unveilIncident();

}
