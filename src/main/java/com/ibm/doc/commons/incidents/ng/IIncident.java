package com.ibm.doc.commons.incidents.ng;

import com.ibm.doc.base.IModel;
import com.ibm.doc.base.IView;

/**
 * Standard interface for all incidents.
 * 
 */
public interface IIncident {

    /**
     * Incident control object is the instance which was active when the
     * incident was created. The incident control name is used in log messages,
     * the incident control contains data which affects control and flow of the
     * application.
     * 
     * @return running instance associated with the incident.
     */
    public Object getIncidentControl();

    /**
     * Set the class of the object which was in control.
     * 
     * @param control
     *            parameter of the object associated with the creation of this
     *            incident.
     */
    public void setIncidentControl(Object control);

    /**
     * Get the incident control name, which is a string form of the incident
     * control. Typically this string is derived from the class of the
     * incident control.
     * 
     * @return string representation of the incident control
     */
    public String getIncidentControlName();

    /**
     * Set the name of the incident control.
     * 
     * @param incidentControlName
     *            name of the incident control
     */
    public void setIncidentControlName(String incidentControlName);

    /**
     * Return the file name extracted from the stack trace where the exception
     * was thrown.
     * 
     * @return String representation of filename from the stack trace as
     *         provided when the exception was thrown.
     */
    public String getIncidentFileName();

    /**
     * Set the file name.
     * 
     * @param incidentFileName
     *            File name where the exception was thrown.
     */
    public void setIncidentFileName(String incidentFileName);

    /**
     * Return the line number where the incident occured.
     * 
     * @return line number where the incident occured, as extracted from the
     *         stack trace when the exception was thrown.
     */
    public int getIncidentLineNumber();

    /**
     * Set the line number where the exception was thrown.
     * 
     * @param incidentLineNumber
     *            Line number extracted fro the stack trace of the thrown
     *            exception.
     */
    public void setIncidentLineNumber(int incidentLineNumber);

    /**
     * Get's the name of the class which created the incident.
     * 
     * @return fully qualified class name which creates the exception.
     */
    public String getCallingClassName();

    /**
     * Set the name of the class where the incident initiated.
     * 
     * @param callingClassName
     *            Name of the class which created the incident.
     */
    public void setCallingClassName(String callingClassName);

    /**
     * Return the name of the class where the incident was created.
     * 
     * @return name of the class where the incident was created
     */
    public String getIncidentClassName();

    /**
     * Set the class of where the incident was created.
     * 
     * @param incidentClassName
     *            Name of class where the exception was thrown.
     */
    public void setIncidentClassName(String incidentClassName);

    /**
     * Return the method name of where the incident was created.
     * 
     * @return String representing the method name which threw the exception as
     *         provided from the stack trace.
     */
    public String getIncidentMethodName();

    /**
     * Set the name of the method in which the incident was created.
     * 
     * @param incidentMethodName
     *            Method name in which the incident occured.
     */
    public void setIncidentMethodName(String incidentMethodName);

    /**
     * Method getExpandedMessage.
     * 
     * @return Returns the expandedMessage.
     */
    public String getExpandedMessage();

    /**
     * Method setExpandedMessage.
     * 
     * @param expandedMessage
     *            The expandedMessage to set.
     */
    public void setExpandedMessage(String expandedMessage);

    /**
     * Get the associated message id.
     * 
     * @return string message id which refers to a static string if not null.
     */
    public String getMessageId();

    /**
     * Set the message id.
     * 
     * @param messageId
     *            Set the string id of the message represented when the message
     *            is unveiled.
     */
    public void setMessageId(String messageId);

    /**
     * Get the throwable associated with this incident.
     * 
     * @return Returns the throwable associated with this incident.
     */
    public Throwable getIncidentThrowable();

    /**
     * Set the throwable associated with this incident. The throwable created
     * when the incident was detected.
     * 
     * @param incidentThrowable
     *            The throwable associated with this incident.
     */
    public void setIncidentThrowable(Throwable incidentThrowable);

    /**
     * Get the incident data encoded for logging.
     * 
     * @return the data used to log the incident data in the information log.
     */
    public String getIncidentLogData();

    /**
     * Set the incident data for logging.
     * 
     * @param incidentLogData
     *            String representation of the incident data, encoded for
     *            logging.
     */
    public void setIncidentLogData(String incidentLogData);

    /**
     * Return the severity of this incident.
     * 
     * @return incidentSeverity
     */
    public int getIncidentSeverity();

    /**
     * Set the incident severity.
     * 
     * @param incidentSeverity
     *            Set the severity of this incident to one of the predefined
     *            severities with this class.
     */
    public void setIncidentSeverity(int incidentSeverity);

    /**
     * Get the top view from where the incident was created.
     * 
     * @return Return the top view where the incident form was created.
     */
    public IView getTopView();

    /**
     * Unveil the incident to the native console.
     */
    public void unveil2Native();

    /**
     * Create an incident of severity (ERROR) and associate it with the model
     * object provided as a parameter. The object is expected to provide
     * references to the top view in the SWT application (or null if not SWT).
     * The model object is referenced as the client object, i.e. propertyChanged
     * events which may be associated with this incident will be sent to the
     * model object (if any). This method does not perform logging of the
     * incident. The message parameters are used to expand the message before
     * the incident is unveiled.
     * 
     * @param topModel
     *            Model referenced when creating this incident.
     * @param msgid
     *            Message label serving as a means to look up the static message.
     * @param msgVars
     *            Message vars which are used to expand the message while
     *            unveiling the incident.
     */
    public abstract void error(IModel topModel, String msgid, String[] msgVars);

    /**
     * Create an incident of severity (ERROR) and associate it with the model
     * object provided as a parameter. The message ID and parameters are used
     * to unveil the incident. The model object is referenced as the client
     * object, i.e. propertypChanged events which may be associated with this
     * incident will be sent to the model object (if any), <code>null</code> is
     * a valid value.
     * 
     * @param topModel
     *            Model which was active when this incident was created. Setting
     *            this parameter to <code>null</code> is valid, however view
     *            highlighting, etc. will not happen.
     * @param msgid
     *            Message label serving as a means to look up the static message.
     * @param msgVars
     *            Message vars which are used to expand the message while
     *            unveiling the incident.
     * @param e
     *            throwable capturing the environment when the exception was
     *            triggered.
     */
    public abstract void error(IModel topModel, String msgid, String[] msgVars, Throwable e);

    /**
     * Create an incident of severity (ERROR) and associate it with the model
     * object provided as a parameter. The object is expected to provide
     * references to the top view in the SWT application (or null if not SWT).
     * The model object is referenced as the client object, i.e. propertyChanged
     * events which may be associated with this incident will be sent to the
     * model object (if any). This method does not perform logging of the
     * incident. The message parameters are used to expand the message before
     * the incident is unveiled.
     * 
     * @param topModel
     *            Model referenced when creating this incident.
     * @param msgid
     *            Message label serving as a means to look up the static message.
     * @param msgVars
     *            Message vars which are used to expand the message while
     *            unveiling the incident.
     * @param control
     *            object which is responsible for the event where the incident
     *            was created.
     */
    public abstract void error(IModel topModel, String msgid, String[] msgVars, Object control);

    /**
     * Create an incident of severity (ERROR) and associate it with the model
     * object provided as a parameter. The message ID and parameters are used
     * to unveil the incident. The model object is referenced as the client
     * object, i.e. propertypChanged events which may be associated with this
     * incident will be sent to the model object (if any), <code>null</code> is
     * a valid value.
     * 
     * @param topModel
     *            Model which was active when this incident was created. Setting
     *            this parameter to <code>null</code> is valid, however view
     *            highlighting, etc. will not happen.
     * @param msgid
     *            Message label serving as a means to look up the static message.
     * @param msgVars
     *            Message vars which are used to expand the message while
     *            unveiling the incident.
     * @param control
     *            object which is responsible for the event where the incident
     *            was created.
     * @param e
     *            throwable capturing the environment when the exception was
     *            triggered.
     */
    public abstract void error(IModel topModel, String msgid, String[] msgVars, Object control, Throwable e);

    /**
     * Create an incident of severity (INFO) and associate it with the model
     * object provided as a parameter. The object is expected to provide
     * references to the top view in the SWT application (or null if not SWT).
     * The model object is referenced as the client object, i.e. propertyChanged
     * events which may be associated with this incident will be sent to the
     * model object (if any). This method does not perform logging of the
     * incident. The message parameters are used to expand the message before
     * the incident is unveiled.
     * 
     * @param topModel
     *            Model referenced when creating this incident.
     * @param msgid
     *            Message label serving as a means to look up the static message.
     * @param msgVars
     *            Message vars which are used to expand the message while
     *            unveiling the incident.
     */
    public abstract void info(IModel topModel, String msgid, String[] msgVars);

    /**
     * Create an incident of severity (INFO) and associate it with the model
     * object provided as a parameter. The message ID and parameters are used
     * to unveil the incident. The model object is referenced as the client
     * object, i.e. propertypChanged events which may be associated with this
     * incident will be sent to the model object (if any), <code>null</code> is
     * a valid value.
     * 
     * @param topModel
     *            Model which was active when this incident was created. Setting
     *            this parameter to <code>null</code> is valid, however view
     *            highlighting, etc. will not happen.
     * @param msgid
     *            Message label serving as a means to look up the static message.
     * @param msgVars
     *            Message vars which are used to expand the message while
     *            unveiling the incident.
     * @param e
     *            throwable capturing the environment when the exception was
     *            triggered.
     */
    public abstract void info(IModel topModel, String msgid, String[] msgVars, Throwable e);

    /**
     * Create an incident of severity (INFO) and associate it with the model
     * object provided as a parameter. The object is expected to provide
     * references to the top view in the SWT application (or null if not SWT).
     * The model object is referenced as the client object, i.e. propertyChanged
     * events which may be associated with this incident will be sent to the
     * model object (if any). This method does not perform logging of the
     * incident. The message parameters are used to expand the message before
     * the incident is unveiled.
     * 
     * @param topModel
     *            Model referenced when creating this incident.
     * @param msgid
     *            Message label serving as a means to look up the static message.
     * @param msgVars
     *            Message vars which are used to expand the message while
     *            unveiling the incident.
     * @param control
     *            object which is responsible for the event where the incident
     *            was created.
     */
    public abstract void info(IModel topModel, String msgid, String[] msgVars, Object control);

    /**
     * Create an incident of severity (INFO) and associate it with the model
     * object provided as a parameter. The message ID and parameters are used
     * to unveil the incident. The model object is referenced as the client
     * object, i.e. propertypChanged events which may be associated with this
     * incident will be sent to the model object (if any), <code>null</code> is
     * a valid value.
     * 
     * @param topModel
     *            Model which was active when this incident was created. Setting
     *            this parameter to <code>null</code> is valid, however view
     *            highlighting, etc. will not happen.
     * @param msgid
     *            Message label serving as a means to look up the static message.
     * @param msgVars
     *            Message vars which are used to expand the message while
     *            unveiling the incident.
     * @param control
     *            object which is responsible for the event where the incident
     *            was created.
     * @param e
     *            throwable capturing the environment when the exception was
     *            triggered.
     */
    public abstract void info(IModel topModel, String msgid, String[] msgVars, Object control, Throwable e);

    /**
     * Create an incident of severity (WARN) and associate it with the model
     * object provided as a parameter. The object is expected to provide
     * references to the top view in the SWT application (or null if not SWT).
     * The model object is referenced as the client object, i.e. propertyChanged
     * events which may be associated with this incident will be sent to the
     * model object (if any). This method does not perform logging of the
     * incident. The message parameters are used to expand the message before
     * the incident is unveiled.
     * 
     * @param topModel
     *            Model referenced when creating this incident.
     * @param msgid
     *            Message label serving as a means to look up the static message.
     * @param msgVars
     *            Message vars which are used to expand the message while
     *            unveiling the incident.
     */
    public abstract void warn(IModel topModel, String msgid, String[] msgVars);

    /**
     * Create an incident of severity (WARN) and associate it with the model
     * object provided as a parameter. The message ID and parameters are used
     * to unveil the incident. The model object is referenced as the client
     * object, i.e. propertypChanged events which may be associated with this
     * incident will be sent to the model object (if any), <code>null</code> is
     * a valid value.
     * 
     * @param topModel
     *            Model which was active when this incident was created. Setting
     *            this parameter to <code>null</code> is valid, however view
     *            highlighting, etc. will not happen.
     * @param msgid
     *            Message label serving as a means to look up the static message.
     * @param msgVars
     *            Message vars which are used to expand the message while
     *            unveiling the incident.
     * @param e
     *            throwable capturing the environment when the exception was
     *            triggered.
     */
    public abstract void warn(IModel topModel, String msgid, String[] msgVars, Throwable e);

    /**
     * Create an incident of severity (WARN) and associate it with the model
     * object provided as a parameter. The object is expected to provide
     * references to the top view in the SWT application (or null if not SWT).
     * The model object is referenced as the client object, i.e. propertyChanged
     * events which may be associated with this incident will be sent to the
     * model object (if any). This method does not perform logging of the
     * incident. The message parameters are used to expand the message before
     * the incident is unveiled.
     * 
     * @param topModel
     *            Model referenced when creating this incident.
     * @param msgid
     *            Message label serving as a means to look up the static message.
     * @param msgVars
     *            Message vars which are used to expand the message while
     *            unveiling the incident.
     * @param control
     *            object which is responsible for the event where the incident
     *            was created.
     */
    public abstract void warn(IModel topModel, String msgid, String[] msgVars, Object control);

    /**
     * Create an incident of severity (WARN) and associate it with the model
     * object provided as a parameter. The message ID and parameters are used
     * to unveil the incident. The model object is referenced as the client
     * object, i.e. propertypChanged events which may be associated with this
     * incident will be sent to the model object (if any), <code>null</code> is
     * a valid value.
     * 
     * @param topModel
     *            Model which was active when this incident was created. Setting
     *            this parameter to <code>null</code> is valid, however view
     *            highlighting, etc. will not happen.
     * @param msgid
     *            Message label serving as a means to look up the static message.
     * @param msgVars
     *            Message vars which are used to expand the message while
     *            unveiling the incident.
     * @param control
     *            object which is responsible for the event where the incident
     *            was created.
     * @param e
     *            throwable capturing the environment when the exception was
     *            triggered.
     */
    public abstract void warn(IModel topModel, String msgid, String[] msgVars, Object control, Throwable e);

    /**
     * Create an incident of severity (DESASTER) and associate it with the model
     * object provided as a parameter. The object is expected to provide
     * references to the top view in the SWT application (or null if not SWT).
     * The model object is referenced as the client object, i.e. propertyChanged
     * events which may be associated with this incident will be sent to the
     * model object (if any). This method does not perform logging of the
     * incident. The message parameters are used to expand the message before
     * the incident is unveiled.
     * 
     * @param topModel
     *            Model referenced when creating this incident.
     * @param msgid
     *            Message label serving as a means to look up the static message.
     * @param msgVars
     *            Message vars which are used to expand the message while
     *            unveiling the incident.
     */
    public abstract void desaster(IModel topModel, String msgid, String[] msgVars);

    /**
     * Create an incident of severity (DESASTER) and associate it with the model
     * object provided as a parameter. The message ID and parameters are used
     * to unveil the incident. The model object is referenced as the client
     * object, i.e. propertypChanged events which may be associated with this
     * incident will be sent to the model object (if any), <code>null</code> is
     * a valid value.
     * 
     * @param topModel
     *            Model which was active when this incident was created. Setting
     *            this parameter to <code>null</code> is valid, however view
     *            highlighting, etc. will not happen.
     * @param msgid
     *            Message label serving as a means to look up the static message.
     * @param msgVars
     *            Message vars which are used to expand the message while
     *            unveiling the incident.
     * @param e
     *            throwable capturing the environment when the exception was
     *            triggered.
     */
    public abstract void desaster(IModel topModel, String msgid, String[] msgVars, Throwable e);

    /**
     * Create an incident of severity (DESASTER) and associate it with the model
     * object provided as a parameter. The object is expected to provide
     * references to the top view in the SWT application (or null if not SWT).
     * The model object is referenced as the client object, i.e. propertyChanged
     * events which may be associated with this incident will be sent to the
     * model object (if any). This method does not perform logging of the
     * incident. The message parameters are used to expand the message before
     * the incident is unveiled.
     * 
     * @param topModel
     *            Model referenced when creating this incident.
     * @param msgid
     *            Message label serving as a means to look up the static message.
     * @param msgVars
     *            Message vars which are used to expand the message while
     *            unveiling the incident.
     * @param control
     *            object which is responsible for the event where the incident
     *            was created.
     */
    public abstract void desaster(IModel topModel, String msgid, String[] msgVars, Object control);

    /**
     * Create an incident of severity (DESASTER) and associate it with the model
     * object provided as a parameter. The message ID and parameters are used
     * to unveil the incident. The model object is referenced as the client
     * object, i.e. propertypChanged events which may be associated with this
     * incident will be sent to the model object (if any), <code>null</code> is
     * a valid value.
     * 
     * @param topModel
     *            Model which was active when this incident was created. Setting
     *            this parameter to <code>null</code> is valid, however view
     *            highlighting, etc. will not happen.
     * @param msgid
     *            Message label serving as a means to look up the static message.
     * @param msgVars
     *            Message vars which are used to expand the message while
     *            unveiling the incident.
     * @param control
     *            object which is responsible for the event where the incident
     *            was created.
     * @param e
     *            throwable capturing the environment when the exception was
     *            triggered.
     */
    public abstract void desaster(IModel topModel, String msgid, String[] msgVars, Object control, Throwable e);

}
