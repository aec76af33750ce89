/*
 * Expands WebSphere variables by invoking "expandVariable" on the server's AdminOperations MBean.
 * The constructor finds that MBean once; resolveVariable then reuses it on each call. Lookup
 * failures are printed and recorded in a static flag rather than thrown.
 */
package com.ibm.doc.eapp.staticservices;

import com.ibm.doc.base.AnyVariables;
import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

/**
 * Used to resolve variables through the WebSphere admin service. 
 */
public class WebSphereVariables extends AnyVariables {
	public static final String YES = "Y";
	public static final String NO = "N";
	/**
	 * Static and shared by every instance; it is cleared on any constructor failure and never set
	 * back to true.
	 */
	private static boolean mbWASEnvironment = true; 
	
	private AdminService mAdminservice = null; 
	private ObjectName mAdminops = null; 
	
	private WebSphereVariables() {
		try {
			StringBuffer query = new StringBuffer();
			mAdminservice = AdminServiceFactory.getAdminService();
			// With no admin service, mAdminops stays null and the flag stays true.
			if (null != mAdminservice) {
				String node = mAdminservice.getNodeName();
				String server = mAdminservice.getProcessName();
				query.append("*:*,type=AdminOperations,node=");
				query.append(node);
				query.append(",process=");
				query.append(server);

				ObjectName queryName;
				try {
					queryName = new ObjectName(query.toString());
					// Takes the first match; an empty result throws NoSuchElementException, which
					// the outer catch turns into mbWASEnvironment = false.
					mAdminops = (ObjectName) mAdminservice.queryNames(queryName, null).iterator().next();
				} catch (MalformedObjectNameException e) {
					e.printStackTrace();
					mbWASEnvironment = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mbWASEnvironment = false;
		} catch (Throwable e) {
			e.printStackTrace();
			mbWASEnvironment = false;
		}
	}
	
	public static void createInstance() {
		if (mSelf == null) {
			mSelf = new WebSphereVariables();
		}
	}
	
	
    /**
     * Resolves the contents of the passed variable name. 
     */
    public String resolveVariable(String inVarname, boolean isName,
			boolean retOnFail) {
		String retVal = null;
		String varString;
		
		if (isName) {
			// For "HOME" with isName true, the text expanded is "${HOME}".
			varString = new StringBuffer().append("${").append(inVarname).append("}").toString();
		} else {
			varString = inVarname;
		}
		
		// If the invoke fails, retVal follows retOnFail, as for a name that was not resolved.
		try {
			retVal = (String)mAdminservice.invoke(mAdminops, "expandVariable", 
					new Object[] {varString}, new String[] { "java.lang.String" });
			// Output equal to the input counts as unresolved; a null result throws here and goes
			// through the catch instead.
			if (retVal.equals(varString)) {
				// nothing was resolved
				if (retOnFail) {
					retVal = varString;
				} else {
					retVal = null;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			retVal = retOnFail ? varString : null;
		}
		return retVal;
	}

	public boolean isVariableReference(String part) {
		// True when "${" appears anywhere, as in "a${b}"; a null part throws NullPointerException.
		return (-1 < part.indexOf("${"));
	}
}
