/*
 * Contract for resolving variable expressions to strings and for testing whether an expression is
 * a variable reference.
 */
package com.ibm.doc.base;

public interface IVariables {
	
	public String	resolveVariable(String expression,
			boolean activeVars, boolean caseSensitive);
	
	public boolean	isVariableReference(String expression);

}
