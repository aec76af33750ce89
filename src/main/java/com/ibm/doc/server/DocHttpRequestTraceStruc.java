/*
 * Writes a masked snapshot of an HttpServletRequest to the trace. The constructor installs this
 * class's field table into the inherited DocHStruc state and builds the structure; setRequest then
 * fills the named fields from the request, prints them with traceStruc, and afterwards traces the
 * parameter map, the session and each cookie as separate blocks. Session ids, cookie values,
 * credential headers and password values are replaced with EIGHT_STARS before they are traced. The
 * private helpers read mRequest, mInvoker and mData, so they only work after setRequest has stored
 * them.
 */
package com.ibm.doc.server;

import com.ibm.doc.base.DocHField;
import com.ibm.doc.base.DocHStruc;
import com.ibm.doc.commons.logging.DocTracer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Writes the details of an HttpServletRequest (request data, session,
 * parameters and cookies) to the trace.
 */
public class DocHttpRequestTraceStruc extends DocHStruc
{
	/**
	 * Each constant names one field in mHttpRequestTraceArray, and setRequest passes the same
	 * string to setFieldValue, so renaming a constant changes both sides together.
	 */
	public static final String RHeading ="RqHeading";
	public static final String RContextPath ="RContextPath";
	public static final String RNumCookies ="RNumCookies";
	public static final String RHeader ="RHeader";
	public static final String RMethod ="RMethod";
	public static final String RPathInfo ="RPathInfo";
	public static final String RQueryString ="RQueryString";
	public static final String RequestedSessionId ="RequestedSessionId";
	public static final String RequestURI ="RequestURI";
	public static final String RServletPath ="RServletPath";
	public static final String RLocalName ="RLocalName";
	public static final String RLocalAddr ="RLocalAddr";
	public static final String RLocalPort ="RLocalPort";
	public static final String RServerName ="RServerName";
	public static final String RServerPort="RServerPort";
	public static final String RHttpSessionId ="RHttpSessionId";
	public static final String RCookieId ="RCookieId";
	public static final String RPathInfoId ="RPathinfoId";
	public static final String RSessionIdFromCookie ="RSessionIdFromCookie";
	public static final String RSessionIdFromURL ="RSessionIdFromURL";
	public static final String RSessionValid ="RSessionValid";
	public static final String RContentType="RContentType";
	public static final String REncoding="REncoding";
	public static final String RHeaderStuff="RHeaderStuff";
	public static final String RFooting= "RFooting";

	/**
	 * Fixed mask text, so the trace shows neither a hidden value nor its length.
	 */
	public static final String EIGHT_STARS="********";

/**---------------------------------------------------------------------------*
 * *  Field Array Definition for the HttpRequestTraceStruc                     *
 * *  (field name, field type, level)                                          *
 * *---------------------------------------------------------------------------*/
	protected DocHField mHttpRequestTraceArray[] =

	{

		new DocHField(RHeading, 0, 1),
		new DocHField(RContextPath, 0, 1),
		new DocHField(RNumCookies, 8, 2),

		new DocHField(RHeader, 0, 1),

		new DocHField(RMethod, 0, 1),

		new DocHField(RPathInfo, 0, 1),
		new DocHField(RQueryString, 0, 1),
		new DocHField(RequestedSessionId, 0, 1),
		new DocHField(RequestURI, 0, 1),
		new DocHField(RServletPath, 0, 1),
		new DocHField(RLocalName, 0, 1),
		new DocHField(RLocalAddr, 0, 1),
		new DocHField(RLocalPort, 0, 2),
		new DocHField(RServerName, 0, 1),
		new DocHField(RServerPort, 0, 2),
		new DocHField(RHttpSessionId, 0, 1),
		new DocHField(RCookieId, 0, 1),
		new DocHField(RPathInfoId, 0, 1),
		new DocHField(RSessionIdFromCookie, 0, 1),
		new DocHField(RSessionIdFromURL, 0, 1),
		new DocHField(RSessionValid, 0, 1),
		new DocHField(RContentType, 0, 1),
		new DocHField(REncoding, 0, 1),
		new DocHField(RHeaderStuff, 0, 1),
		new DocHField(RFooting, 0, 1),
	};



	/**
	 * Request being traced; stored by setRequest and read again by constructHeaderStuff.
	 */
	private HttpServletRequest mRequest = null;

	/**
	 * Parameter map given to setRequest; traceParameters sorts its keys and casts each key and
	 * value to String.
	 */
	private Map mData = null;


	/**
	 *Constructor for the class<br>
	 */
	public DocHttpRequestTraceStruc(String equalisers, boolean aall)
	{
		super(equalisers, aall);
		// Assigning mFA first lets the inherited buildHashtable and createStruc calls below see
		// this class's field table.
		mFA = mHttpRequestTraceArray;
		buildHashtable();
		createStruc();
	}

	/**
	 * An exception inside the field block is traced and skips traceStruc, but the parameter,
	 * session and cookie blocks below still run; parameters are traced only when theData is
	 * non-null.
	 */
	public void setRequest(Object invoker, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Map theData)
	{
		mRequest = httpServletRequest;
		mInvoker = invoker;
		mData = theData;
		Cookie[] cookies = null; 
		HttpSession session = null;
		String cookiejsessionid = null;
		String pathinfojsessionid = null;

		DocTracer docLog;
		docLog = DocTracer.getInstance();
		int cookielength = 0;

		docLog.traceUser(this, "Starting to set the request"); //$NON-NLS-1$
		setFieldValue(RHeading, "**Start HttpServletRequest Trace**"); //$NON-NLS-1$
		setFieldValue(RContextPath, mRequest.getContextPath());

		try{
				// getCookies returns null when the request has no cookies; cookielength then stays
				// 0, so RNumCookies is not set and traceCookieArray is skipped.
				cookies = mRequest.getCookies();	
										
				if( cookies != null)
					{
						cookielength = cookies.length;
						setIntegerFieldValue( RNumCookies, cookielength);
						cookiejsessionid = getJSESSIONIDFromCookie(cookies);
					}	
				
				setFieldValue(RHeader, "");  //$NON-NLS-1$	
				setFieldValue(RMethod, mRequest.getMethod());
				String pathinfo = mRequest.getPathInfo();
				setFieldValue(RPathInfo, maskPathSessionId(pathinfo));
				// For example, "user=a&password=secret&x=1" is traced as
				// "user=a&password=********&x=1".
				setFieldValue(RQueryString, maskPasswordInQuery(mRequest.getQueryString()));
				setFieldValue(RequestedSessionId, maskSessionId(mRequest.getRequestedSessionId()));
				setFieldValue(RequestURI, maskPathSessionId(mRequest.getRequestURI()));	
				setFieldValue (RServerName, mRequest.getServerName());
				setIntegerFieldValue(RServerPort, mRequest.getServerPort());
				setFieldValue(RServletPath, mRequest.getServletPath());
				setFieldValue(RContentType, mRequest.getContentType());
				setFieldValue(REncoding, mRequest.getCharacterEncoding());
				setFieldValue(RHeaderStuff, constructHeaderStuff());
				// do not create a session just for tracing
				session = mRequest.getSession(false);
				if( session == null)
					{
						setFieldValue(RHttpSessionId, "**NO SESSION**");
					}
				else
					{
						setFieldValue( RHttpSessionId, maskSessionId(session.getId()));
					}
					
				try{
					// Any exception here is ignored and leaves pathinfojsessionid null; a null
					// pathinfo also gives null.
					pathinfojsessionid = getJSESSIONIDFromPathInfo( pathinfo);	
					}
				catch( Exception exception2){}
					
				setFieldValue( RCookieId, maskSessionId(cookiejsessionid));
				setFieldValue( RPathInfoId, pathinfojsessionid);
				
				String strValue2 = "";  //$NON-NLS-1$	
				
				if( mRequest.isRequestedSessionIdFromCookie())
					{
						strValue2 = "true";
					}
				else
					{
						strValue2 = "false";
					}				
				setFieldValue( RSessionIdFromCookie, strValue2); 
				
				if( mRequest.isRequestedSessionIdFromURL())
					{
						strValue2 = "true";		
					}
				else
					{
						strValue2 = "false";
					}
				setFieldValue( RSessionIdFromURL, strValue2);

				if( mRequest.isRequestedSessionIdValid())
					{
						strValue2 = "true";
					}
				else
					{
						strValue2 = "false";
					}
				setFieldValue( RSessionValid, strValue2);							
				
				setFieldValue(RFooting, "**End HttpServletRequest Trace**");
				
							// Reached only when every call above succeeded, so all fields set so
							// far are printed together.
							this.traceStruc(); // print the data onto the trace 
			}
		catch(Exception ex)
			{
				docLog.traceThrowable(this,ex);
				setFieldValue(RLocalName, "**Method not available"); 
			}
			

		/*
		 * Trace the request parameters
		 */
		
		if( mData != null)
			{	
				traceParameters();
			}			
		/*
		 * Trace the existing session, if any
		 */

		if( session != null )
			{
				docLog.traceUser(mInvoker, "** Start HttpSession information");
				// String.replace swaps the literal id text, so the session description is printed
				// without the id.
				docLog.traceUser(mInvoker, session.toString().replace(session.getId(), EIGHT_STARS));
				docLog.traceUser(mInvoker, "** End HttpSession information");
			} 

		// A positive length implies the cookies array was non-null.
		if (cookielength > 0)
			{
				traceCookieArray(cookies);
			}	
	}

	/**
	 * Prints one block per cookie with name, domain, path and comment; the value is always written
	 * as EIGHT_STARS.
	 */
	private void traceCookieArray(Cookie[] aCookieArray)
	{
		int len = aCookieArray.length;

		DocTracer docLog;
		docLog = DocTracer.getInstance();

		Cookie cookie;
		docLog.traceUser(mInvoker, " **Start of Cookie Trace");
		for (int ix = 0; ix < len; ++ix)
		{
			cookie = aCookieArray[ix];
			docLog.traceUser(mInvoker, new StringBuffer().append("Data for Cookie[").append(ix).append("]").toString());
			docLog.traceUser(mInvoker, new StringBuffer().append("CookieName   =").append(cookie.getName()).toString());
			docLog.traceUser(mInvoker, new StringBuffer().append("CookieValue  =").append(EIGHT_STARS).toString());
			docLog.traceUser(mInvoker, new StringBuffer().append("CookieDomain =").append(cookie.getDomain()).toString());
			docLog.traceUser(mInvoker, new StringBuffer().append("CookiePath   =").append(cookie.getPath()).toString());
			docLog.traceUser(mInvoker, new StringBuffer().append("CookieComment=").append(cookie.getComment()).toString());
		}
		docLog.traceUser(mInvoker, " **End of Cookie Trace");
	}

	/**
	 * Returns the raw value of the last cookie whose name ends with "JSESSIONID" (both
	 * "JSESSIONID" and "XJSESSIONID" match), or null if none does; the caller masks it.
	 */
	private String getJSESSIONIDFromCookie( Cookie[] cookies)
	{
		String jsession = null;

		for( int ix = 0; ix < cookies.length; ++ix)
			{
				// match any cookie whose name ends in JSESSIONID; the last one wins
				String cookiename = cookies[ix].getName();
				if(cookiename.endsWith("JSESSIONID"))
					{
						jsession =  cookies[ix].getValue();
					}
			}
			return jsession;
	}

	/**
	 * Returns null for a null pathinfo, EIGHT_STARS when the case-sensitive marker is present, and
	 * "**jsessionid NOT FOUND**" otherwise.
	 */
	private String getJSESSIONIDFromPathInfo( String pathinfo)
	{
		final String DM_JSESSIONID = ";jsessionid=";
		int index = -1;
		String jsession = null;
		
		if(pathinfo != null)
			{
				index = pathinfo.indexOf(DM_JSESSIONID);
				if( index > -1)
					{
						// The id after the marker is masked, e.g. "/a;jsessionid=XY" gives EIGHT_STARS.
						jsession = EIGHT_STARS;
					}
				else
					{
						jsession = "**jsessionid NOT FOUND**";
					}
			 }
		return jsession;
	}

	private void traceParameters()
	{

		// The TreeMap copy gives sorted key order; a null key, or keys that are not mutually
		// comparable, make this constructor throw.
		Set aKeys = new TreeMap(mData).keySet();
		Iterator anIt = aKeys.iterator();

		StringBuffer anSB = null; 
		String anName = null; 
		String aValue = null; 
		DocTracer docLog;
		docLog = DocTracer.getInstance();

		anSB = new StringBuffer();
		
		docLog.traceUser(mInvoker, "** Start Parameter Trace");

		// "cm" is always traced first, unquoted, and as "cm=null" when absent; the loop skips it
		// so it is not printed twice, and keys starting with "DataID:" are never traced.
		anName = "cm";
		aValue = (String)mData.get(anName);
		anSB.append(anName);
		anSB.append('=');
		anSB.append(aValue);

		docLog.traceUser(mInvoker, anSB.toString());

		while( anIt.hasNext())
			{

			anSB.setLength(0);
			anName = (String)anIt.next();

			if( anName.equals("cm") || anName.startsWith("DataID:"))
				{
					continue;
				}	

			aValue = (String)mData.get(anName);
			anSB.append(anName);
			anSB.append("=\"");

			// Exact, case-sensitive match, so only the key "password" is masked.
			if( anName.equals("password") )
				{
					// mask the password completely, without revealing its length
					anSB.append(EIGHT_STARS);
				}
			else
				{
					anSB.append(aValue);
				}
	
			anSB.append('\"');
			docLog.traceUser(mInvoker, anSB.toString());
		}	   
		docLog.traceUser(mInvoker, "** End Parameter Trace");

	}

	/**
	 * Builds one "[Name=\"value\"] " entry per header, e.g. "[Host=\"h:80\"] [Cookie=\"********\"]
	 * "; getHeader gives only the first value of a repeated header.
	 */
	private String constructHeaderStuff()
	{
		StringBuffer listofHeaders = new StringBuffer();
		String aHeaderName = null;
		String aHeader = null;
		Enumeration headers = mRequest.getHeaderNames();

		while(headers.hasMoreElements())
			{
				aHeaderName = (String)headers.nextElement();
				aHeader = mRequest.getHeader(aHeaderName);
				listofHeaders.append("[");
				listofHeaders.append(aHeaderName);
				listofHeaders.append("=\"");
				if (isCredentialHeader(aHeaderName))
					{
						// mask credentials and cookies completely
						listofHeaders.append(EIGHT_STARS);
					}
				else
					{
						listofHeaders.append(aHeader);
					}
				listofHeaders.append("\"] ");	
			}
			return listofHeaders.toString();
	}

	private static String maskSessionId(String id)
	{
		// Any non-null id becomes EIGHT_STARS; null stays null.
		return id == null ? null : EIGHT_STARS;
	}

	private static String maskPathSessionId(String path)
	{
		// Each ";jsessionid=" value up to the next ';', '/' or '?' is replaced.
		return path == null ? null : path.replaceAll(";jsessionid=[^;/?]*", ";jsessionid=" + EIGHT_STARS);
	}

	private static String maskPasswordInQuery(String query)
	{
		// Only a parameter named exactly "password", at the start or after '&', is masked up to
		// the next '&'; "oldpassword=x" is left as it is.
		return query == null ? null : query.replaceAll("(^|&)password=[^&]*", "$1password=" + EIGHT_STARS);
	}

	private static boolean isCredentialHeader(String headerName)
	{
		// Case-insensitive check against three header names; a null name gives false.
		return headerName != null
			&& (headerName.equalsIgnoreCase("Authorization")
				|| headerName.equalsIgnoreCase("Proxy-Authorization")
				|| headerName.equalsIgnoreCase("Cookie"));
	}
} // Class: DocHttpRequestTraceStruc
