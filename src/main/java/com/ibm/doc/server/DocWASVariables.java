/*
 * Resolves variables through the WebSphere AdminService by invoking expandVariable on the
 * AdminOperations MBean of the current node and process. The constructor locates that MBean once,
 * and createInstance stores a single instance in the inherited mSelf. resolveVariable can wrap the
 * name as ${name} and returns the expansion, null or the unresolved name, depending on its flags.
 */
package com.ibm.doc.server;

import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;

import java.util.Iterator;
import java.util.Set;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

public class DocWASVariables extends ServerVariables
{
	public static final String YES = "Y";
	public static final String NO = "N";

	/**
	 * Static flag that the constructor clears on any failure to locate the MBean; nothing here
	 * sets it back to true.
	 */
	private static boolean mbWASEnvironment = true;
	
	private AdminService mAdminservice = null;
	
	/**
	 * Name of the first AdminOperations MBean the query matched; it stays null if the lookup does
	 * not complete.
	 */
	private ObjectName mAdminops = null;
	
	/** 
	 * Constructor to create DocWASVariables.
	 */
	DocWASVariables()
	{
		super();
		
		/* Form the query string */
		try {
			StringBuffer queryString = new StringBuffer();

			mAdminservice = AdminServiceFactory.getAdminService();
			// A null service skips the query, leaving mAdminops null and the flag unchanged.
			if (null !=  mAdminservice)
			{
				String nodeName = mAdminservice.getNodeName();
				String processName = mAdminservice.getProcessName();
				// With node n1 and process server1 this builds
				// "*:*,type=AdminOperations,node=n1,process=server1", a pattern that matches any
				// domain.
				queryString.append("*:*,type=AdminOperations,node=");
				queryString.append(nodeName);
				queryString.append(",process=");
				queryString.append(processName);
				
				String qs = queryString.toString();
				try
				{
					ObjectName query = new ObjectName(qs);

					Set results = mAdminservice.queryNames(query, null);
					Iterator iter = results.iterator();
					// Takes the first match. An empty result set makes next() throw
					// NoSuchElementException, which the outer Exception handler catches.
					mAdminops = (ObjectName) iter.next();

				} catch (MalformedObjectNameException e)
				{
					e.printStackTrace();
					/* Turn off the WAS environment services */
					mbWASEnvironment = false;
				}

			}// end if we got an Admin Service

		} catch (Exception e)
		{
			e.printStackTrace();
			/* Turn off the WAS environment services */
			mbWASEnvironment = false;
		} catch (Throwable t)
		{
			t.printStackTrace();
			/* Turn off the WAS environment services */
			mbWASEnvironment = false;
		}
		 
	}
	
	/** 
	 * Method to create DocWASVariables instance.
	 */
	public static void createInstance()
	{
		// Later calls keep the existing instance.
		if (null == mSelf)
		{
			mSelf = new DocWASVariables();
		}
	}
	
	
	/** 
	 * Method to resolve variable.
	 * @see ServerVariables#resolveVariable(java.lang.String, boolean, boolean)
	 */
	public String resolveVariable(String variableName, boolean boolVarNameWrappedInPctSigns, boolean returnUnresolvedVarName)
	{
	
		String resolvedName = null;
		String argVarString = null;
		
		// When the flag is true, the name is wrapped, so USER_INSTALL_ROOT becomes
		// ${USER_INSTALL_ROOT}.
		if (boolVarNameWrappedInPctSigns)
		{
			StringBuffer buffer = new StringBuffer();
			buffer.append("${");
			buffer.append(variableName);
			buffer.append("}");
			argVarString = buffer.toString();
		}
		else
		{
			argVarString = variableName;
		}
		
		try {
			Object [] params = { argVarString };
			String[] signature = { "java.lang.String" };
			String rs =  (String) mAdminservice.invoke(mAdminops, "expandVariable", params, signature );
		
		
			// An unchanged result means nothing was expanded; it becomes null unless the caller
			// asked to keep the unresolved name.
			if (rs.equals(argVarString) && !returnUnresolvedVarName)
			{
				rs = null;
			}
			
			resolvedName = rs;
		}
		catch (Exception  e)
		{
			e.printStackTrace();
			// On any failure, such as a null mAdminservice or a null result, the argument string
			// (wrapped if requested) or null is returned, chosen by the same flag.
			resolvedName = returnUnresolvedVarName ? argVarString : null;
		}
		return resolvedName;
	}

	/** 
	 * Method to check if variable is a Variable Reference.
	 * @see ServerVariables#isVariableReference(java.lang.String)
	 */
	public boolean isVariableReference(String s)
	{
		// True when "${" appears anywhere, e.g. in "a${b}"; no closing brace is required, and a
		// null argument throws NullPointerException.
		return (-1 < s.indexOf("${")) ? true : false;
	}

}
