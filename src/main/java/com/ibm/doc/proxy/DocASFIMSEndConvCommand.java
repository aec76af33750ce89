package com.ibm.doc.proxy;

/**
 * Command that sends a DocASFIMSInMsgAll and receives a DocASFIMSOutMsgAll through an IMS
 * connection and interaction spec.
 */
public class DocASFIMSEndConvCommand extends com.ibm.ivj.eab.command.CommunicationCommand implements java.io.Serializable{
	private com.ibm.connector.imstoc.IMSConnectionSpec ceConnectionSpec = null;
	private com.ibm.connector.imstoc.IMSInteractionSpec ceInteractionSpec = null;
	private DocASFIMSInMsgAll ceInput = null;
	private DocASFIMSOutMsgAll ceOutput0 = null;
	private boolean fieldInputSetAtRuntime = false;
/**
 * Creates the command with its connection, interaction, input and output objects.
 */
public DocASFIMSEndConvCommand() {
	super();
	try {
		this.setConnectionSpec( getceConnectionSpec());
		this.setInteractionSpec( getceInteractionSpec());
    // The field initializer has run by now, so the flag is always false here and the input is
    // registered.
    if (this.fieldInputSetAtRuntime)
			getceInput();
		else
			this.setInput( getceInput());
		this.setOutput( getceOutput0());
	} catch (Throwable ex) {
		// A failure while building the command is handled rather than thrown, so the command can
		// exist with some parts missing.
		internalExceptionHandler(ex);
	};	
}
/**
 * Called after internal execution.
 * <p>
 * Clears the input when the input is set at runtime.
 */
public void afterInternalExecution(com.ibm.ivj.eab.command.CommandEvent event){
	/*
	 * Reset the input object.
	 */
	if (this.fieldInputSetAtRuntime)
		this.ceInput = null;
	/* Execute any code that the developer may have added */
	super.afterInternalExecution(event);
}
/**
 * Called before internal execution.
 * <p>
 * This method is used to read the object from the trigger state
 * and then populates the command input attribute
 * when the input to be set at runtime functionality is selected.
 */
public void beforeInternalExecution(com.ibm.ivj.eab.command.CommandEvent event){
	// Only the command's own event replaces the input. Events from other sources go straight to
	// super.
	if (this.fieldInputSetAtRuntime && (event.getSource() == this)){
		// If the trigger property is absent, the previous ceInput is kept.
		if (event.existsPropertyNamed("__ComIbmIvjEabCommand_Object") == true)
			/*
			 * Read the trigger state and set the input fields.
			 */
			try {
				// Input of another type becomes an InvalidTriggerStateException. The registered
				// command input is left untouched.
				this.resetInput((DocASFIMSInMsgAll)event.getPropertyNamed("__ComIbmIvjEabCommand_Object"));
			} catch (ClassCastException e) {throw new com.ibm.ivj.eab.command.InvalidTriggerStateException();
			};	
	}
	/* Execute any code that the developer may have added */
	super.beforeInternalExecution(event);
}
/**
 * Returns the connection specification, creating it on first use.
 */
private com.ibm.connector.imstoc.IMSConnectionSpec getceConnectionSpec() {
	// The private getce getters create on first use, while the public getCe getters return the
	// field as it is, possibly null.
	if ( ceConnectionSpec == null) {
		try {
			ceConnectionSpec = new com.ibm.connector.imstoc.IMSConnectionSpec();
		} catch (Throwable ex) {
			internalExceptionHandler(ex);
		};	
	};	
	return ceConnectionSpec;
}

public com.ibm.connector.imstoc.IMSConnectionSpec getCeConnectionSpec() {
	return ceConnectionSpec;
}
/**
 * Returns the input object, creating it on first use.
 */
private com.ibm.doc.proxy.DocASFIMSInMsgAll getceInput() {
	if ( ceInput == null) {
		try {
			ceInput = new com.ibm.doc.proxy.DocASFIMSInMsgAll();
		} catch (Throwable ex) {
			internalExceptionHandler(ex);
		};	
	};	
	return ceInput;
}

public com.ibm.doc.proxy.DocASFIMSInMsgAll getCeInput() {
	return ceInput;
}
/**
 * Returns the interaction specification, creating it with mode 6 on first use.
 */
private com.ibm.connector.imstoc.IMSInteractionSpec getceInteractionSpec() {
	if ( ceInteractionSpec == null) {
		try {
			ceInteractionSpec = new com.ibm.connector.imstoc.IMSInteractionSpec();
			// The mode is set only when the spec is first created, so a spec passed to
			// setCeInteractionSpec keeps its own mode.
			ceInteractionSpec.setMode(6);
		} catch (Throwable ex) {
			internalExceptionHandler(ex);
		};	
	};	
	return ceInteractionSpec;
}

public com.ibm.connector.imstoc.IMSInteractionSpec getCeInteractionSpec() {
	return ceInteractionSpec;
}
/**
 * Returns the output object, creating it on first use.
 */
private com.ibm.doc.proxy.DocASFIMSOutMsgAll getceOutput0() {
	if ( ceOutput0 == null) {
		try {
			ceOutput0 = new com.ibm.doc.proxy.DocASFIMSOutMsgAll();
		} catch (Throwable ex) {
			internalExceptionHandler(ex);
		};	
	};	
	return ceOutput0;
}

public com.ibm.doc.proxy.DocASFIMSOutMsgAll getCeOutput0() {
	return ceOutput0;
}
/**
 * Returns the value of the 'inputSetAtRuntime' property.
 */
public boolean getInputSetAtRuntime() {
	return fieldInputSetAtRuntime;
}
/**
 * Executes the command once and prints its output.
 */
public static void main(String[] args) {
	try
	{
		DocASFIMSEndConvCommand aDocASFIMSEndConvCommand;
		aDocASFIMSEndConvCommand = new DocASFIMSEndConvCommand();
		// Runs with the default input and specs built by the constructor.
		aDocASFIMSEndConvCommand.execute();
		/* Print the output of the command */
		System.out.println(com.ibm.ivj.eab.util.BeanDumper.toString(aDocASFIMSEndConvCommand.getOutput()));
	}
	catch (Throwable t) 
	{ System.err.println("Exception occurred in main() of DocASFIMSEndConvCommand");
		t.printStackTrace(System.out);
	}
}
private void readObject(java.io.ObjectInputStream stream) throws java.io.IOException, ClassNotFoundException {
	// Only default field serialization is performed.
	stream.defaultReadObject();
return;	
}
/**
 * Reset method to support the 'inputSetAtRuntime' property
 * <p>
 * Replaces the input object and registers it as the command input.
 */
private void resetInput(DocASFIMSInMsgAll newObject) {
	ceInput = newObject;
	this.setInput(newObject);
}
public void setBytes1(byte[] newValue)
{
	// Creates the input first if it is null, then writes through its setBytes.
	getceInput().setBytes(newValue);
	
}
public void setCeConnectionSpec(com.ibm.connector.imstoc.IMSConnectionSpec newValue) {
	this.ceConnectionSpec = newValue;
	this.setConnectionSpec( newValue );
	return;
}
public void setCeInput(DocASFIMSInMsgAll newValue) {
	// In both modes the value is kept in ceInput and registered as the command input.
	if (this.fieldInputSetAtRuntime)
		resetInput(newValue);
	else { 
		ceInput = newValue;
		this.setInput(newValue);
	};	
}
public void setCeInteractionSpec(com.ibm.connector.imstoc.IMSInteractionSpec newValue) {
	this.ceInteractionSpec = newValue;
	this.setInteractionSpec( newValue );
	return;
}
public void setCeOutput0(DocASFIMSOutMsgAll newValue) {
	this.ceOutput0 = newValue;
	this.setOutput( newValue );
	return;
}
/**
 * This method supports the 'inputSetAtRuntime' property
 * <p>
 * When set true, the command input is cleared.
 */
public void setInputSetAtRuntime(boolean newValue) {
	boolean oldvalue = fieldInputSetAtRuntime;
	fieldInputSetAtRuntime = newValue;
	firePropertyChange("inputSetAtRuntime",new Boolean(oldvalue),new Boolean(newValue));
	// Setting the flag back to false does not re-register any input, so setCeInput must be called
	// again.
	if (fieldInputSetAtRuntime)
		this.setInput(null);
}
}
