package com.ibm.doc.server;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.IPrintPreviewTransform;
import com.ibm.doc.base.RuntimeEnvironment;
import com.ibm.doc.clientapi.DocSampleHostCalls;
import com.ibm.doc.commons.config.DocCfgPreviewTransform;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.servletcommands.ServletCommandResult;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Servlet that serves the requests of ASF sessions.
 */
public class DocASFServlet extends DocServlet
{	
	// Controls the ASF sessions
	private DocASFSessionControl mASFSessionControl = null;
		
	/**
	 * Resumes the business application through a host call.
	 * <p>
	 * @param a_Request is the record that is used throughout the servlet processing.
	 * <p>
	 * @return String the result of the resume call.
	 */
	private String processResumeTransaction (
		DocServlet.Rq a_Request ) {			
		String        l_ResultString 	= null;
		DocSampleHostCalls l_AsfObject	= null;				
		StringBuffer  l_Protocol		= null;		
		// Trace 
		DocTracer.getInstance().traceUser(
			this, "About to process a resumetransaction request");
		// Get protocol
		l_Protocol = new StringBuffer(getHTTPProtocol(a_Request.mReq));
		l_Protocol.append("://");	
		l_AsfObject = new DocSampleHostCalls (
			a_Request.mData, getServletContext(), l_Protocol.toString());
		l_ResultString = l_AsfObject.resumeBusinessApplication();
		return l_ResultString;								
	}
	
	/**
	 * Perform the processing of the cancel request of the Client
	 * <p>
	 * @param a_Request is the record that is used throughout the servlet processing.
	 * <p>
	 * @return String the result string of the cancel processing, or null.
	 */
	private String processCancel ( DocServlet.Rq a_Request )
		throws ServletErrorException{		
		ServletCommandResult l_CommandResult =  a_Request.mCmdResult;
		DocASFSession l_ASFSession = a_Request.mASFSession;
		String l_ResultString = null;
		// The redirect and finished flags are copied and written back only after the try block
		// completes, so a failed cancel leaves both request flags as they were.
		boolean l_Redirect = a_Request.mRedirect;
		boolean l_Finished = a_Request.mFinished;
		try {
			// (A): Set the content type for the response
			l_CommandResult.setContenttype("text/html");
			a_Request.mRes.setContentType("text/html");

			// (B): Handle the cancel depending on the sign-on mode
			switch (l_ASFSession.getSignonMode()){
				// Sign-on modes other than 0, 1 and 2 produce no result string, but the session is
				// still traced and marked finished.
				case 1 :
					l_ResultString = processImplicitCancel (a_Request);
					break;
				case 2 :
					// The redirect target travels in the command result and mReturnURL, so this
					// branch returns null.
					a_Request.mReturnURL = a_Request.mASFSession.getReturnURL();
					a_Request.mProcessRc.miReturnType = 1;
					// Append the search string to the return URL if one is given
					if (l_CommandResult.hasSearchString()){
						StringBuffer l_NS = new StringBuffer();
						l_NS.append(a_Request.mASFSession.getReturnURL());
						l_NS.append('?');
						l_NS.append(l_CommandResult.getSearchString());		
						l_CommandResult.setResultString(l_NS.toString());
					}else{
						l_CommandResult.setResultString(
							a_Request.mASFSession.getReturnURL());
					}
					l_CommandResult.setReturnType(1);
					l_Redirect = true;
					break;
				case 0:
					// Reload the base page of the application
					l_ResultString = reloadPage(concat(new String[]{
						getHTTPProtocol(a_Request.mReq),
						"://",
						a_Request.mReq.getServerName(),
						":",
						Integer.toString(a_Request.mReq.getServerPort()),
						a_Request.mReq.getRequestURI().substring(
							0,a_Request.mReq.getRequestURI().lastIndexOf("/"))
						} ), null, "", "");
					l_CommandResult.setResultString(l_ResultString);
					l_CommandResult.setReturnType(0);					
					break;
			}
			// (C): Trace it
			trace (a_Request.mServletID, new String[]{
				"Web-user linked back to ",getHTTPProtocol(a_Request.mReq),"://",
				a_Request.mReq.getServerName(),":",
				new Integer(a_Request.mReq.getServerPort()).toString(),
				a_Request.mReq.getRequestURI().substring(0,a_Request.mReq.getRequestURI().lastIndexOf("/"))});
			trace (a_Request.mServletID, new String[]{
				" has terminated the ASF session ", a_Request.mASFSessionID,"."});
			// This is set only after both trace calls succeed.
			l_Finished = true;
		} catch(Exception a_ex) {
			// Every exception in the cancel, including one from tracing, is reported as DOC1040E
			// with the session id.
			throw (new ServletErrorException (
					"cancel", 
					"DOC1040E", 
					null, 
					new String[] { a_Request.mASFSessionID }, 
					a_ex));
		}
		// Reached only when no exception was thrown, so the flags reflect a completed cancel.
		a_Request.mRedirect = l_Redirect;
		a_Request.mFinished = l_Finished;
		return l_ResultString;	
	}
	
	/**
	 * Process the cancel request for implicitly signed on clients 
	 * <p>
	 * @param a_Request is the record that is used throughout the servlet processing.
	 * <p>
	 * @return String the result string of the cancel processing, or null.
	 */
	private String processImplicitCancel (DocServlet.Rq a_Request){
		DocASFSession l_ASFSession = a_Request.mASFSession;
		String l_ReturnURL = null;
		String l_ResultString = null;
		int     l_ForceResume = -1;
		String  l_Language = a_Request.mLanguage;
		l_ForceResume = l_ASFSession.getForceResumeType();
		l_ReturnURL = l_ASFSession.getReturnURL();
		// Any other force-resume value changes nothing and returns null.
		switch (l_ForceResume){
			case 0 :
				// Delete the session
				l_ResultString = mASFSessionControl.deleteSession(a_Request.mASFSessionID);
				a_Request.mCmdResult.setSessionDeleted();
				// This replaces the text/html content type that processCancel set before calling
				// this method.
				a_Request.mCmdResult.setContenttype("text/xml");
				a_Request.mCmdResult.setResultString(l_ResultString);
				break;
			// mLanguage must be non-null here. For example, "EN" selects "/html/docw4w_en.html"
			// below the base URL.
			case -1 :
				// Reload the language specific page
				l_ResultString = reloadPage(concat(new String[]{
					getHTTPProtocol(a_Request.mReq),
					"://",
					a_Request.mReq.getServerName(),
					":",
					Integer.toString(a_Request.mReq.getServerPort()),
					a_Request.mReq.getRequestURI().substring( 0,a_Request.mReq.getRequestURI().lastIndexOf("/")),
					DocBasics.completeString(
						"/html/docw4w_{0}.html", new String[]{l_Language.toLowerCase()})
				} ), null, "", "");
				a_Request.mCmdResult.setContenttype("text/html");
				a_Request.mCmdResult.setResultString(l_ResultString);
				a_Request.mCmdResult.setReturnType(0);
				break;
			// An empty or null return URL leaves the result untouched. This branch returns null in
			// either case.
			case 1 :
				// Return to the return URL of the session
				if (l_ReturnURL != null && l_ReturnURL.length() > 0 )
				{
					a_Request.mProcessRc.setReturnType(1);
					a_Request.mReturnURL = l_ReturnURL;
					a_Request.mCmdResult.setContenttype("text/html");
					a_Request.mCmdResult.setResultString(l_ReturnURL);
				}
				break;
		}
		return l_ResultString;
	}
	
	/**
	 * <p>This method loads all the configured preview transform classes.</p>
	 */
	protected void loadTransformClasses() 
	{
		DocTracer  l_Tracer           	= DocTracer.getInstance();
		l_Tracer.traceUser ( this, "About to load transform classes" );
        
        // Get environment
        RuntimeEnvironment l_Env     	= RuntimeEnvironment.getInstance();        
        // Get Preview transforms object
        HashMap l_HashMap               = l_Env.getPreviewXforms();        
        Set    l_Set                	= null;
        Iterator l_Iterator            	= null;
        
        DocCfgPreviewTransform l_TransformConfigObject = null;
        String				 l_TransformClass        	   = null;
        String                 l_Extension             = null;
        IPrintPreviewTransform l_PrintPreviewTransform = null;
        // Iterate over the configured extensions
        l_Set 			= l_HashMap.keySet();                	
        l_Iterator   	= l_Set.iterator();
        while ( l_Iterator.hasNext() ){
        	l_Extension  	= (String)l_Iterator.next();
        	l_Tracer.traceUser ( this, new StringBuffer("Processing: ").append( l_Extension ).toString() );
        	// Read the preview transformation object
        	l_TransformConfigObject = (DocCfgPreviewTransform) l_HashMap.get(l_Extension);
        	// Get the class
        	l_TransformClass = l_TransformConfigObject.getTransformClass();
        	// An extension without a transform class is skipped and gets no transform object.
        	if ( l_TransformClass != null) 
        	{
        		l_Tracer.traceUser ( this, new StringBuffer( l_Extension).append("has class: ").append(
        			l_TransformClass).toString());
        		l_PrintPreviewTransform = 
        			instantiateTransform(l_TransformConfigObject,
        				l_TransformClass);
        		// A failed instantiation returns null, and that null is still added under this
        		// extension.
        		l_Env.addXformObject ( l_Extension, l_PrintPreviewTransform );
        	}
        }
	}

	/**
	 * Instantiates the class for a transform
	 */	
	protected IPrintPreviewTransform instantiateTransform(
		DocCfgPreviewTransform a_Transform,
		String a_Class)
	{		
    	Class  l_StartupClass 			= null;  
		IPrintPreviewTransform  l_PrintPreviewTransform = null;	    
		DocTracer    		 l_Tracer  	= DocTracer.getInstance();
		String l_ClassToLoad            = a_Class;
		l_Tracer.traceAlways( this, new StringBuffer(
			"ASF Print Preview        : ").append( l_ClassToLoad ).toString() );
		// A null or empty class name returns null without reporting an init error.
		if ( l_ClassToLoad  != null && l_ClassToLoad.length() > 0) 
		  {
			try  
		  	{
				// Load the class
				l_StartupClass = Class.forName(l_ClassToLoad);
				// The class needs an accessible no-argument constructor and must implement
				// IPrintPreviewTransform. Otherwise the exception branch handles it.
				l_PrintPreviewTransform =
					(IPrintPreviewTransform) l_StartupClass.newInstance();
				l_PrintPreviewTransform.init(a_Transform.getPath(), a_Transform.getCommand(), a_Transform.getURL());
				// Only status 0 registers the transform globally. A non-zero status still returns
				// the object to the caller.
				if ( l_PrintPreviewTransform.getStatus() == 0 ){
					// Register the transform object
					DocConfigObject.getInstance().setPrintPreviewTransformObject(
						l_PrintPreviewTransform);						
				}else{
					// Init error
					handleInitError ( "DOC1204E", "Print Preview: Initialization error (Configuration !!).", "");
					traceError ( "", new String[]{"The Transform Class could not be initialized !!"});
				}										
			} catch (Exception e) {
				// Error
				handleInitError ( "DOC1204E", "Print Preview: Initialization error (Configuration !!).", "");
				traceError ( "", new String[]{"Exception: The Transform Class could not be loaded: " + e.toString()});				
			}catch (Error e) {
				// Error
				handleInitError ( "DOC1204E", "Print Preview: Initialization error (Configuration !!).", "");
				traceError ( "", new String[]{"Error: The Transform Class could not be loaded: " + e.toString()});				
			}								
		  }
		  return l_PrintPreviewTransform;		
	}	
		
}
