/*
 * Sets up a connector communication command from four parts: connection spec, interaction spec, an
 * input message and an output message, each built lazily by a private getter and passed to the
 * base class's setters. The public getCe... getters return the fields as they are, while the
 * getBytes/setBytes pairs reach the message bytes and create the message if needed. With
 * inputSetAtRuntime on, the input is not kept between runs: before each execution an input object
 * carried by the event replaces it and takes over the current bytes, and after the execution the
 * field is cleared. readObject rebuilds the transient listener state after deserialization.
 */
package com.ibm.doc.proxy;

import com.ibm.ivj.eab.util.BeanDumper;

public final class DocASFIMSCommand extends com.ibm.ivj.eab.command.CommunicationCommand implements java.io.Serializable {
	private com.ibm.connector.imstoc.IMSConnectionSpec ceConnectionSpec = null;
	private com.ibm.connector.imstoc.IMSInteractionSpec ceInteractionSpec = null;
	private com.ibm.doc.proxy.DocASFIMSInMsgAll ceInput = null;
	/**
	 * Its propertyChange does nothing; only readObject registers it as a listener.
	 */
	transient private IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private com.ibm.doc.proxy.DocASFIMSOutMsgAll ceOutput0 = null;
	private boolean fieldInputSetAtRuntime = false;

	/**
	 * Transient and created on first use by getPropertyChange, so it is null after deserialization
	 * until readObject rebuilds it.
	 */
	protected transient java.beans.PropertyChangeSupport propertyChange;

	class IvjEventHandler implements java.beans.PropertyChangeListener {
		public void propertyChange(java.beans.PropertyChangeEvent evt) {
		};
	}

	public DocASFIMSCommand() {
		super();
		try {
			// Each private getter creates its object on the first call, so these calls both build
			// and register the parts; any Throwable goes to internalExceptionHandler.
			setConnectionSpec(getceConnectionSpec());
			setInteractionSpec(getceInteractionSpec());
			// When the input is set at runtime it is only created here,
			// otherwise it is also registered as the command input.
			if (fieldInputSetAtRuntime) {
				getceInput();
			} else {
				// In the constructor the flag still holds its initial false, so this branch is the
				// one taken.
				setInput(getceInput());
			}
			setOutput(getceOutput0());
		} catch (Throwable ivjExc) {
			internalExceptionHandler(ivjExc);
		}
	}

	public synchronized void addPropertyChangeListener(java.beans.PropertyChangeListener newListener) {
		getPropertyChange().addPropertyChangeListener(newListener);
	}

	public void afterInternalExecution(com.ibm.ivj.eab.command.CommandEvent event) {
		// The input is not retained between executions when it is set at
		// runtime.
		if (fieldInputSetAtRuntime)
			ceInput = null;
		// With ceInput cleared, the next getceInput or getBytes1 call builds a fresh input, and
		// getCeInput returns null until then.
		super.afterInternalExecution(event);
	}

	public void beforeInternalExecution(com.ibm.ivj.eab.command.CommandEvent event) {
		// Replaces the input object when the InputSetAtRuntime property is
		// true, the event comes from this object and it carries the new input
		// object under the property name "__ComIbmIvjEabCommand_Object".
		if (fieldInputSetAtRuntime && event.getSource() == this && event.existsPropertyNamed("__ComIbmIvjEabCommand_Object")) {
			try {
				// A value of another type ends the trigger with InvalidTriggerStateException; a
				// missing property or a different event source keeps the current input.
				resetInput((com.ibm.doc.proxy.DocASFIMSInMsgAll) (event.getPropertyNamed("__ComIbmIvjEabCommand_Object")));
			} catch (ClassCastException ex) {
				throw new com.ibm.ivj.eab.command.InvalidTriggerStateException();
			}
		}
		// The input is swapped before the base class runs, so the execution uses the new object.
		super.beforeInternalExecution(event);
	}

	public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
	}

	public byte[] getBytes() {
		return getceOutput0().getBytes();
	}

	public byte[] getBytes1() {
		// The input is created on demand, so after a cleared input this returns the bytes of a
		// fresh object.
		return getceInput().getBytes();
	}

	private com.ibm.connector.imstoc.IMSConnectionSpec getceConnectionSpec() {
		if (ceConnectionSpec == null) {
			try {
				ceConnectionSpec = new com.ibm.connector.imstoc.IMSConnectionSpec();
			} catch (Throwable ivjExc) {
				internalExceptionHandler(ivjExc);
			}
		}
		return ceConnectionSpec;
	}

	public com.ibm.connector.imstoc.IMSConnectionSpec getCeConnectionSpec() {
		// Returns the field without creating it, unlike the private getceConnectionSpec.
		return ceConnectionSpec;
	}

	private com.ibm.doc.proxy.DocASFIMSInMsgAll getceInput() {
		if (ceInput == null) {
			try {
				ceInput = new com.ibm.doc.proxy.DocASFIMSInMsgAll();
			} catch (Throwable ivjExc) {
				internalExceptionHandler(ivjExc);
			}
		}
		return ceInput;
	}

	public com.ibm.doc.proxy.DocASFIMSInMsgAll getCeInput() {
		return ceInput;
	}

	private com.ibm.connector.imstoc.IMSInteractionSpec getceInteractionSpec() {
		if (ceInteractionSpec == null) {
			try {
				ceInteractionSpec = new com.ibm.connector.imstoc.IMSInteractionSpec();
				ceInteractionSpec.setMode(0);
			} catch (Throwable ivjExc) {
				internalExceptionHandler(ivjExc);
			}
		}
		return ceInteractionSpec;
	}

	public com.ibm.connector.imstoc.IMSInteractionSpec getCeInteractionSpec() {
		return ceInteractionSpec;
	}

	private com.ibm.doc.proxy.DocASFIMSOutMsgAll getceOutput0() {
		if (ceOutput0 == null) {
			try {
				ceOutput0 = new com.ibm.doc.proxy.DocASFIMSOutMsgAll();
			} catch (Throwable ivjExc) {
				internalExceptionHandler(ivjExc);
			}
		}
		return ceOutput0;
	}

	public com.ibm.doc.proxy.DocASFIMSOutMsgAll getCeOutput0() {
		return ceOutput0;
	}

	public boolean getInputSetAtRuntime() {
		return fieldInputSetAtRuntime;
	}

	protected java.beans.PropertyChangeSupport getPropertyChange() {
		if (propertyChange == null) {
			propertyChange = new java.beans.PropertyChangeSupport(this);
		}
		;
		return propertyChange;
	}

	public static void main(String[] args) {
		try {
			DocASFIMSCommand theCommand = new DocASFIMSCommand();
			theCommand.execute();
			// Runs one execution with freshly built parts and prints a dump of the output bean.
			System.out.println(BeanDumper.toString(theCommand.getOutput()));
		} catch (Throwable exception) {
			System.err.println("Exception occurred in main() of DocASFIMSCommand");
			exception.printStackTrace(System.out);
		}
	}

	private void readObject(java.io.ObjectInputStream ois) throws java.io.IOException, ClassNotFoundException {
		ois.defaultReadObject();
		propertyChange = new java.beans.PropertyChangeSupport(this);
		// defaultReadObject restores only non-transient fields, so both listener objects are
		// rebuilt here. The command registers itself, which compiles only because the base class
		// makes it a PropertyChangeListener.
		addPropertyChangeListener(this);
		ivjEventHandler = new IvjEventHandler();
		addPropertyChangeListener(ivjEventHandler);
	}

	public synchronized void removePropertyChangeListener(java.beans.PropertyChangeListener newListener) {
		getPropertyChange().removePropertyChangeListener(newListener);
	}

	/*
	 * Copies the bytes of the current input object into the new input object
	 * and makes it the input. Called from beforeInternalExecution() and
	 * setCeInput().
	 */
	private void resetInput(com.ibm.doc.proxy.DocASFIMSInMsgAll newInput) {
		// With no current input, newInput keeps its own bytes.
		if (this.ceInput != null)
			newInput.setBytes(this.ceInput.getBytes());
		this.ceInput = newInput;
		// Both the field and the base command's input now point to the new object.
		setInput(newInput);
	}

	public void setBytes(byte[] bytes) {
		getceOutput0().setBytes(bytes);
	}

	public void setBytes1(byte[] bytes) {
		getceInput().setBytes(bytes);
	}

	public void setCeConnectionSpec(com.ibm.connector.imstoc.IMSConnectionSpec newValue) {
		this.ceConnectionSpec = newValue;
		setConnectionSpec(newValue);
	}

	public void setCeInput(com.ibm.doc.proxy.DocASFIMSInMsgAll newValue) {
		// When the input is set at runtime, the new input object takes over
		// the bytes of the current one before it is passed to setInput().
		if (fieldInputSetAtRuntime)
			resetInput(newValue);
		else {
			this.ceInput = newValue;
			setInput(newValue);
		}
	}

	public void setCeInteractionSpec(com.ibm.connector.imstoc.IMSInteractionSpec newValue) {
		this.ceInteractionSpec = newValue;
		setInteractionSpec(newValue);
	}

	public void setCeOutput0(com.ibm.doc.proxy.DocASFIMSOutMsgAll newValue) {
		this.ceOutput0 = newValue;
		setOutput(newValue);
	}

	public void setInputSetAtRuntime(boolean newValue) {
		boolean oldValue = fieldInputSetAtRuntime;
		// Turning the flag on detaches the input from the base command at once, while ceInput is
		// kept so resetInput can copy its bytes into the next input; turning it off does not
		// register the input again.
		fieldInputSetAtRuntime = newValue;
		// PropertyChangeSupport does not notify listeners when the old and new values are equal.
		firePropertyChange("inputSetAtRuntime", new Boolean(oldValue), new Boolean(newValue));
		// If set true, the input data structure is not retained between
		// executions.
		if (fieldInputSetAtRuntime)
			setInput(null);
	}
}
