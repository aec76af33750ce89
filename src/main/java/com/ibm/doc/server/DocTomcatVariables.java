/*
 * Reads string entries from the servlet container's JNDI environment context under java:comp/env/.
 * The constructor creates one InitialContext, and every getter reuses it through
 * getDC4ASFVariable. A failed lookup yields null rather than an exception.
 */
package com.ibm.doc.server;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class DocTomcatVariables
{
	private static final String JAVA_COMP_ENV = "java:comp/env/";
	
	private InitialContext mInitialContext = null;
	
	public DocTomcatVariables()
	throws NamingException
	{
		mInitialContext = new InitialContext();	
	}
	
	
	/**
	 * Prefixes the name with java:comp/env/, so DC4ASF_DATAHOME is looked up as
	 * java:comp/env/DC4ASF_DATAHOME. A NamingException, such as an unbound name, returns null, so
	 * callers must handle null.
	 */
	private String getDC4ASFVariable(String variableName)
	{
		String variableValue = null;
		try
		{
			variableValue = (String)mInitialContext.lookup(JAVA_COMP_ENV + variableName);
		}
		catch (NamingException e)
		{
			variableValue = null;
		}
		return variableValue;
	}
	
	
/************************************************************************************************************************/
/*                                                                                                                                                    */
/*  The following 4 methods return the configuration, data, custom, and dict home dir                                    */
/*                                                                                                                                                    */
/************************************************************************************************************************/
	public String getDC4ASF_CONFIGHOME()
	{
		return getDC4ASFVariable("DC4ASF_CONFIGHOME");
	}


	public String getDC4ASF_DATAHOME()
	{
		return getDC4ASFVariable("DC4ASF_DATAHOME");
	}


	public String getDC4ASF_CUSTHOME()
	{
		// The entry looked up is DC4ASF_CUSTOMHOME, not the shorter CUSTHOME spelling used in the
		// method name.
		return getDC4ASFVariable("DC4ASF_CUSTOMHOME");
	}


	public String getDC4ASF_DICTHOME()
	{
		return getDC4ASFVariable("DC4ASF_DICTHOME");
	}

}
