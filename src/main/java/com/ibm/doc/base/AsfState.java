package com.ibm.doc.base;

import java.io.Serializable;

/**
 * An enumeration for ASF states.
 */
public final class AsfState implements java.io.Serializable{
	
	/** Explicitly defined serial version. */
	private static final long serialVersionUID = -909819638181156156L;
	
	// String expressions that will be used throughout the system
	private static final String AvailableInProductionString = "AvailableInProduction";
	private static final String AvailableInMaintenanceString = "AvailableInMaintenance";
	private static final String OwnedString = "Owned";
	private static final String TerminatedString = "Terminated";
	private static final String UndefinedString = "Undefined";
	private static final String TestString = "Test";
	private static final String SystemTestString = "SystemTest";
	private static final String IntegratedString = "Integrated";

	public static final AsfState AvailableInProduction = new AsfState(AvailableInProductionString);
	public static final AsfState AvailableInMaintenance = new AsfState(AvailableInMaintenanceString);
	public static final AsfState Owned = new AsfState(OwnedString);
	public static final AsfState Terminated = new AsfState(TerminatedString);
	public static final AsfState Undefined = new AsfState(UndefinedString);
	public static final AsfState Test = new AsfState(TestString);
	public static final AsfState SystemTest = new AsfState(SystemTestString);
	public static final AsfState Integrated = new AsfState(IntegratedString);
	
	private String stateString;
	
	// *************
	// Constructors
	// *************
		
	/**
	 * Default constructor.
	 */
	private AsfState()
	{
		stateString = UndefinedString;
	}
	
	/**
	 * Constructor with a string state specifier.
	 */
	private AsfState( String state )
	{
		stateString = state;
	}

	/**
	 * This method compares another state with this one for equality.
	 * @param object The other state.
	 * @return Returns if the states are equal.
	 */
	public boolean equals( Object object )
	{
		// Equality compares the state strings rather than references, so a deserialized copy
		// equals the matching constant even though it is a different object.
		if(object instanceof AsfState) {
			AsfState state = (AsfState)object;
		    return state.stateString.equals(this.stateString);
		}
		else
			return false;
	}

	/**
	 * This method returns a hash code consistent with equals.
	 * @return Returns the hash code of the state string.
	 */
	public int hashCode()
	{
		return stateString.hashCode();
	}
	
	/**
	 * This method returns the string representation of this state.
	 */
	public String toString()
	{
		return stateString;
	}
	
	/**
	 * Returns the state matching the given string, or null if none matches.
	 */
	public static AsfState getStateByType( String type )
	{
		// Returns the shared constant for a known string and null for anything else. A null type
		// throws NullPointerException, and matching is case-sensitive.
		AsfState state = null;
		if (type.equals(AvailableInProductionString))
			state = AvailableInProduction;
		else if (type.equals(AvailableInMaintenanceString))
			state = AvailableInMaintenance;
		else if (type.equals(OwnedString))
			state = Owned;
		else if (type.equals(TerminatedString))
			state = Terminated;
		else if (type.equals(TestString))
			state = Test;
		else if (type.equals(SystemTestString))
			state = SystemTest;
		else if (type.equals(IntegratedString))
			state = Integrated;
		else if (type.equals(UndefinedString))
			state = Undefined;
		return state;
	}
}
