package com.ibm.doc.samples;

import com.ibm.doc.server.DocBaseServlet;
import com.ibm.doc.servletcommands.ReloadtransactionCommand;
import com.ibm.doc.servletcommands.ResumetransactionCommand;
import com.ibm.doc.servletcommands.RuntransactionCommand;
import com.ibm.doc.servletcommands.ServletCommand;
import com.ibm.doc.servletcommands.ServletCommandResult;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Description:
 * Default sample of a Doc Servlet used for each command in Doc. This servlet is used, if:
 * - no other servlet is defined
 * - further detail or changes to the original code are not necessary
 */
public class DocSampleServlet extends DocBaseServlet {
	
	/**
	 * Each request code equals its path's index in COMMAND_TABLE, so the table order must match
	 * these constants.
	 */
	private static final int REQ_UNKNOWN = -1;
	private static final int REQ_RUNTRAN = 0;
       private static final int REQ_RESTRAN = 1;
       private static final int REQ_RELTRAN = 2; 
       protected static final long serialVersionUID = 1L;
       
    // Command Strings
    public static final String PATH_RUNTRAN = "/run.transaction";
       public static final String PATH_RESTRAN = "/resume.transaction";
       public static final String PATH_RELTRAN = "/reload.transaction";

    // Command String Mapping Table
    private static final String[] COMMAND_TABLE = {
           PATH_RUNTRAN,
           PATH_RESTRAN,
           PATH_RELTRAN };

    // Privates
    private ServletConfig mServletConfig;
    private Hashtable mInitData;
    
    // Construct DocSampleServlet instance
    public DocSampleServlet(){
        super();
        mInitData = new Hashtable();
    }
    
    /**
     * Method: doGet
     * Description:
     * doGet() is called by servlet container when doGet request is done
     * REMARK: see 2.4 Specication (encoding setting for servlet API version >= 2.4)
     * @param HttpServletRequest request - HttpServletRequest object containing GET request information
     * @param HttpServletResponse response - HttpServletResponse object used for containing response to GET request 
     * @throws ServletException - when an error occurs
     * @throws IOException - if I/O related error occurs
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) 
            throws ServletException, IOException{
		// command selected by the servlet path
		ServletCommand docCommand = null;
   		// use PrintWriter for output
		PrintWriter printWriter = null;
		// Extract servlet version 
		StringBuffer servletVersion = new StringBuffer();
           
        // Assigns a field inherited from DocBaseServlet.
        mServletContext = getServletContext();
    servletVersion.append(mServletContext.getMajorVersion());
    servletVersion.append('.');
    servletVersion.append(mServletContext.getMinorVersion());
    
		// servletAPIVersionLower24 set true if Servlet API version < 2.4
		if(!isServletAPIVersionLower24(servletVersion.toString())){
		     // set encoding with UTF-8 is used by default
		     request.setCharacterEncoding("UTF-8");
		     // Both encodings must be set before getWriter is called, or the response encoding no
		     // longer applies.
		     response.setCharacterEncoding("UTF-8");
		}
		else{
			     // Before 2.4 the response has no setCharacterEncoding, so the charset goes into
			     // the content type. The request encoding is then left to the container.
			     response.setContentType("text/html; charset=UTF-8");
		}
   	 	// for stream-based HTML output of response via the PrintWriter
   	 	printWriter = response.getWriter();
	    // Create an empty Hashtable for the Servlet Global Input Data
	    Hashtable htServletGlobalInputData = new Hashtable();
	    // Create an empty Hashtable for the Data passed from past Servlets
	    Hashtable htServletInput = new Hashtable();
       // Fill global input Hashtable with Query Body Data
	    // -> Doc Command Parameters can be Input Parameters of sub sequent servlets
	    getQueryData("DocSampleServlet", 
			request.getQueryString(), 
			htServletInput, htServletGlobalInputData, true);    
	      	
	           // Fill global input Hashtable with Post Request POST Body Data
	    // -> Post parameters can be Input Parameters of sub sequent servlets
	    getPostData("DocSampleServlet",
			request, 
			htServletInput, htServletGlobalInputData, true);
    
	           // Trace HTTP request
	    traceHttpRequest(request, response, htServletInput);      
		// A path not found in COMMAND_TABLE yields REQ_UNKNOWN.
		int iCommand = determineRequest(request.getServletPath());
		try{
		switch(iCommand){
				   // ** Run Transaction **  	
			case REQ_RUNTRAN:
							docCommand = new RuntransactionCommand(request, response, htServletInput, true);
							break;
				   // ** Resume Transaction **  	
				case REQ_RESTRAN:
							docCommand = new ResumetransactionCommand(request, response, htServletInput, true);
							// Pass ServletContext to ResumeTransactionCommand as the runtransaction results were stored in it
							((ResumetransactionCommand)docCommand).setServletContext(getServletContext());
							break;
				   // ** Reload Transaction **  	
				case REQ_RELTRAN:
							docCommand = new ReloadtransactionCommand(request, response, htServletInput, true);
							break;
				// An unknown path leaves docCommand null, so executeCommand below throws and the
				// catch passes the failure on to the container.
				default:
							break;
			}
			ServletCommandResult result = (ServletCommandResult) docCommand.executeCommand();
			// Type 1 writes the result string as the body, type 2 redirects to it, and any other
			// type leaves the body empty.
			switch (result.getReturnType()) {
			        // return result  	
				case 1:
						printWriter.println(result.getResultString());
						// Closing the writer commits the response, so nothing can be written or
						// redirected after this.
						printWriter.close();
				break;
				   // call servlet uri returned by result  	   	   
				case 2: 
						response.sendRedirect(result.getResultString());
						break;
				default:
						break;
				}
			}
		catch(Exception e){
			// Any failure inside the try is passed on to the container as a ServletException.
			// Exceptions thrown before the try also propagate to the container.
			throw new ServletException(e);
		}

	}

    /**
     * Method: doPost
     * Description:
     * doPost() is called by servlet container when doPost request is done
     * REMARK: see 2.4 Specication (encoding setting for servlet API version >= 2.4)
     * @param HttpServletRequest request - HttpServletRequest object containing POST request information
     * @param HttpServletResponse response - HttpServletResponse object containing response to POST request
     * @throws ServletException - when an error occurs
     * @throws IOException - if I/O related error occurs
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response) 
            throws ServletException, IOException{
		// POST is served exactly like GET. The body is read there through getPostData.
		doGet(request, response);
	}

    /**
     * Method: init
     * Description:
     * init() is called by servlet container when servlet is first created it and used for servlet
     * initialization tasks that need to occur and only needs to be done once during servlets
     * lifecycle
     * REMARK: servletconfig object is always passed to this method as it is used to maintain a
     *         reference to the servlet configuration parameters
     * @param ServletConfig config - ServletConfig object
     * @throws ServletException - when an error occurs
     */
    public void init(ServletConfig config) throws ServletException{
		//call initialization of base servlet
		super.init(config);  
   }
   /**
    * Method: determineRequest
    * Description:
    * determine requested command servlet (out of the COMMAND_TABLE)
    * @param String strServletPath - String with servlet path
    * @return int - integer with requested command
    */
    private int determineRequest(String strServletPath) {
	    // set initially request type to unknown
		int iRequest = REQ_UNKNOWN;
		// determine requested command servlet (out of the COMMAND_TABLE) 
		for(int iIndex = 0; iIndex < COMMAND_TABLE.length ; iIndex++){
			    // Exact, case-sensitive match against the servlet path, for example
			    // "/run.transaction" gives 0.
			    if(strServletPath.equals(COMMAND_TABLE[iIndex])){
				iRequest = iIndex;
				break;
			    }
	    }
	return iRequest;
    }

    /**
     * Method: rememberObject
     *
     * Description:
     * Store a given object on a server wide basis.
     *
     * The object is stored within the servers applicationcontext under a key.
     * This can later on be used to hold temporary objects necessary for sub sequent calls across
     * 1 or more servlets.
     *
     * @param DocCommandResult commandResult - command result containing attributes holding
     *                                         instances
     */
	private void rememberObject(DocCommandResult commandResult) {
    
        // get storage key
  		String sRememberKey = commandResult.getRememberKey();
  		// get object to remember
  		Object rememberObject = commandResult.getObject2Remember();
      
		ServletContext sc = getServletContext();
		// The attribute is shared by every request of the web application, and the same key
		// overwrites the earlier object. Under the servlet API a null object removes the
		// attribute.
		sc.setAttribute(sRememberKey, rememberObject);
    
  	}
  	
}
