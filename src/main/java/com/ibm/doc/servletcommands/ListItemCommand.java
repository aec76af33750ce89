package com.ibm.doc.servletcommands;

import com.ibm.doc.asf.DocASFRootObject;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.IServletCommandResult;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.server.DocASFSession;
import com.ibm.doc.server.DocASFSessionControl;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Routes list item requests to the ASF service.
 * 
 * 
 * The type of request is passed as a "request" element of the Command Data hash map
 * The valid requests are ...
 * 		open			Open the List Item
 * 		preview			Quick preview of the List Item
 * 		printpreview	Print preview of the List Item
 * 		delete			Delete the List Item
 * 		refresh			Refresh the status of the List Item
 */
public class ListItemCommand extends ServletCommand   
{
	/* Data entries ... */
	private String sessionId;
	/* The session ... */
	private DocASFSession asfSession;
	/* The request submitted on the request */
	private String listRequest;
	/* An integer relating to the selected list request, used to process extended switch statements */
	private int listRequestIndex = -1;
	/* Active object */
	private DocASFRootObject activeObject;
	/* The name of the list item */
	private String itemName;
	/* The list item reference */
	private String  itemNo;
	
	/*
	 * Request handling ...
	 */
	/* Request indicators */
	public static final String DOCUMENT_OPEN = "open";
	public static final int IOPEN = 0;
	public static final String DOCUMENT_PREVIEW = "preview";
	public static final int IPREVIEW = 1;
	public static final String DOCUMENT_PRINTPREVIEW = "printpreview";
	public static final int IPRINTPREVIEW = 2;
	public static final String DOCUMENT_DELETE = "delete";
	public static final int IDELETE = 3;
	public static final String DOCUMENT_REFRESH = "refresh";
	public static final int IREFRESH = 4;
	/**
	 * The order here must match the I* constants above and DXBFNCT_ARRAY below. The index found in
	 * this array picks the ASF request code, e.g. "delete" is index 3, which sends "WSDL".
	 */
	public static final String[] REQUESTS_ARRAY = { DOCUMENT_OPEN, 
													DOCUMENT_PREVIEW, 
													DOCUMENT_PRINTPREVIEW, 
													DOCUMENT_DELETE,
													DOCUMENT_REFRESH };
	/* ASF request codes, in the same order as REQUESTS_ARRAY */
	public static final String[] DXBFNCT_ARRAY = { "WSRS",
												   "WSQP",
												   "WSPP",
												   "WSDL",
												   "WSRF" };

	/**
	 * 
	 */
	public ListItemCommand()
	{
		super();
	}

	/**
	 * @param req
	 * @param res
	 * @param reqData
	 * @param fillDOMTree
	 */
	public ListItemCommand(HttpServletRequest req, HttpServletResponse res, HashMap reqData, boolean fillDOMTree) 
	{
		super(req, res, reqData, fillDOMTree);
	}

	/**
	 * Determine the requested action and call off processing ...
	 * Execute the transaction request.
	 * @return IServletCommandResult
	 *		Object providing result class from command
	 */
	public IServletCommandResult executeCommand()
	{
		/*
		 * Create instances
		 */
		ListItemCommandResult result = new ListItemCommandResult(mReq, mRes);
		
		/*
		 * Trace ...
		 */
		DocTracer tracer = DocTracer.getInstance();
		tracer.traceUser(this, "Entering executeCommand()");

		/*
		 * Extract data elements - from the request hash map ...
		 */
		sessionId = (String)mData.get("sessionid");
		/*
		 * In case the session id from the client has been encoded, decode ...
		 */
		sessionId = DocBasics.replaceString(sessionId, "%20", " ");
		listRequest = (String)mData.get("request");
		// itemid is only checked for presence. itemname is passed on as the ASF item name and is
		// not checked.
		itemNo = (String)mData.get("itemid");
		itemName = (String)mData.get("itemname");
		
		/*
		 * Trace ...
		 */
		tracer.traceUser(this, "ASF sessionid=" + sessionId);
		
		/*
		 * Get the DocASFSession object which matches the session id
		 */
		tracer.traceUser(this, "About to retrieve the DocASFSession object");
		DocASFSessionControl sessionControl = (DocASFSessionControl)mContext.getAttribute("GLOBALOBJ");
		asfSession = sessionControl.getSessionObject(sessionId);
		
		/*
		 * Determine the language ...
		 */
		String languageFile= "licmd";
		if (asfSession != null)
			asfSession.getLanguage();

		// Validation runs outside the try. result.go() runs only when the session, request, itemid
		// and active object are all present. Otherwise the result keeps its constructor default
		// string.
		boolean status = validateRequest();
		
		try
		{
			if (status) {
				result.setSession(asfSession, sessionId);
				result.setRequestData(mData, itemName, listRequest, listRequestIndex);
				result.go();
			}
		}
		catch (Throwable e)
		{
			// Any Throwable from result processing, including one from building the SIB3, is
			// printed and swallowed. The cookies are still invalidated and the result is still
			// returned.
			e.printStackTrace();
		}
		/*
		 * Tell the Result class to invalidate the cookies
		 */
		result.setInvalidateCookies();

		return result;
	}

	/**
	 * Determine the index relating to the request type maintained in the Request Array
	 */
	private void setRequestIndex()
	{
		// Matching uses exact, case-sensitive equals. listRequest is non-null here because
		// validateRequest checks it before calling this.
		for (int i = 0; i < REQUESTS_ARRAY.length; i++)
			if (listRequest.equals(REQUESTS_ARRAY[i])) 
			{
				listRequestIndex = i;
				break;
			}
	}
	/**
	 * Validate the request
	 */
	private boolean validateRequest()
	{
		/*
		 * Create a local response ...
		 */
		boolean status = false;
		
		try {
			/*
			 * Confirm the session was found and the request and item reference were supplied
			 */
			if (asfSession != null && listRequest != null && itemNo != null) 
			{
				/*
				 * Check whether a valid list request ...
				 */
				setRequestIndex();
				// -1 means no entry matched. The index is used directly to read DXBFNCT_ARRAY, so
				// only 0 to 4 may pass.
				if (listRequestIndex > -1) 
				{
					/*
					 * Get the active object and check that there is one
					 */
					activeObject = asfSession.getActiveObject();
					if (activeObject != null) 
						status = true;
				}
			}
		} catch (Throwable e) {
			// Any exception leaves status false, so the command returns the default result without
			// calling the ASF service.
			e.printStackTrace();
		} 
		/*
		 * Return completion status
		 */
		return status;
	}
}
