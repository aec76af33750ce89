/*
 * Maps a request path to a numeric command type and builds the matching ServletCommand for it.
 * createCommand(String, ...) resolves the type through determineRequest and passes it to the int
 * overload, whose switch creates the command. determineRequest scans COMMAND_TABLE for the first
 * path contained in the request string, then tries two fallback patterns. The factory is a
 * singleton created on demand: createInstance must be called before getInstance returns anything
 * but null.
 */
package com.ibm.doc.servletcommands;

import com.ibm.doc.base.IServletCommand;
import com.ibm.doc.commons.logging.DocTracer;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The factory creates the servlet-command-classes for DC4ASF.<br>
 * 
 * It is a singleton-class. 
 *
 */
public class ServletCommandFactory
{
    /**
     * The value -1 can never equal a COMMAND_TABLE index, so it safely marks "no match".
     */
    public final static int REQ_UNKNOWN = -1;
    // request-types for the dc4asf-commands
    public final static int REQ_GETSTATUS = 0;
    public final static int REQ_DESTROY = 1;
    public final static int REQ_SESSLIST = 2;
    public final static int REQ_TRYCOOKIE = 3;
    public final static int REQ_PEEK = 4;
    public final static int REQ_PREVIEW = 5;
    public final static int REQ_DIAG = 6;
        // with this one the browser will get file-resources
    public final static int REQ_AFPR = 7;
    public final static int REQ_SPELLCHK = 8;
    public final static int REQ_DB2CONNECT = 9;
    public final static int REQ_PINGHOST = 10;
    public final static int REQ_CLEANSESS = 11;
    
    public final static int REQ_RUNTRAN = 12;
    public final static int REQ_RESTRAN = 13;
    public final static int REQ_RELTRAN = 14;
    
        public final static String PATH_GETSTATUS = "/getstatus.dc4asfcommand";
        public final static String PATH_DESTROY = "/destroy.dc4asfcommand";
        public final static String PATH_SESSLIST = "/sessionlist.dc4asfcommand";
        public final static String PATH_TRYCOOKIE = "/trycookie.dc4asfcommand";
        public final static String PATH_PEEK = "/peek.dc4asfcommand";
        /**
         * indexOf treats the trailing "*" literally rather than as a wildcard, so determineRequest
         * also checks the "/preview" prefix.
         */
        public final static String PATH_PREVIEW = "/preview/*";
        public final static String PATH_DIAG = "/diag.dc4asfcommand";
        
        public final static String PATH_GETAFPR = "/getafpres.dc4asfcommand";
        /**
         * This path is not in COMMAND_TABLE; determineRequest checks it only as a fallback, and a
         * match maps to REQ_AFPR.
         */
        public final static String PATH_GETAFPR2 = "/DocASFFileServlet";
        
        public final static String PATH_SPELLCHK = "/spellc.dc4asfcommand";
        public final static String PATH_DB2CONN = "/db2connect.dc4asfcommand";
        public final static String PATH_PINGHOST = "/pinghost.dc4asfcommand";
        public final static String PATH_CLEANSESS = "/cleansess.dc4asfcommand";
        
        public final static String PATH_RUNTRAN = "/run.transaction";
        public final static String PATH_RESTRAN = "/resume.transaction";
        public final static String PATH_RELTRAN = "/reload.transaction";

    /**
     * Each path's array position must equal its REQ_ constant, because determineRequest returns
     * the loop index itself as the request type. Paths are tried in array order and matched as
     * substrings, so the first one contained in the request string wins.
     */
    public final static String [] COMMAND_TABLE = 
       { PATH_GETSTATUS, // 0
         PATH_DESTROY,   // 1
         PATH_SESSLIST,  // 2
         PATH_TRYCOOKIE, // 3
         PATH_PEEK,      // 4
         PATH_PREVIEW,   // 5
         PATH_DIAG,      // 6
         PATH_GETAFPR,   // 7
         PATH_SPELLCHK,  // 8
         PATH_DB2CONN,   // 9
         PATH_PINGHOST,  // 10
         PATH_CLEANSESS,  // 11
         PATH_RUNTRAN,   // 12
         PATH_RESTRAN,   // 13
         PATH_RELTRAN    // 14
       };
    
    private static ServletCommandFactory mSelf = null;
    
    private ServletCommandFactory()
    {
    }
    
    /**
     * Repeated calls keep the first instance.
     */
    public static void createInstance()
    {
        if (mSelf == null)
            mSelf = new ServletCommandFactory();
    }
    
    /**
     * Returns null until createInstance has run.
     */
    public static ServletCommandFactory getInstance()
    {
        return(mSelf);
    }
    
    public int determineRequest(String requeststring)
    {
        // idx stays REQ_UNKNOWN unless the table scan or one of the fallbacks sets it.
        int idx = REQ_UNKNOWN;

        // now match the request against the known paths
        int p = -1;
        // Example: for "/ctx/pinghost.dc4asfcommand", no earlier path is contained in the string,
        // and at i=10 indexOf returns a position, so the result is 10, which is REQ_PINGHOST.
        for (int i=0; i < COMMAND_TABLE.length; ++i)
        {
            p = requeststring.indexOf(COMMAND_TABLE[i]);
            if (p > -1)
            {
                idx = i;
                break;
            }
        }
        
        // special processing for preview-requests
        if (idx == REQ_UNKNOWN)
            if (requeststring.indexOf(PATH_PREVIEW.substring(0, 8)) > -1)
                idx = REQ_PREVIEW;
        
        // AFP-resource requests may also come in via the file-servlet path
        if (idx == REQ_UNKNOWN)
            if (requeststring.indexOf(PATH_GETAFPR2) > -1)
                idx = REQ_AFPR;

        // After a failed scan, "/ctx/preview/a.pdf" matches the 8-character prefix "/preview" and
        // gives REQ_PREVIEW. The file-servlet path is checked only after that and gives REQ_AFPR.
        // A string matching neither returns -1.
        return(idx);
    }
    
    /**
     * The request-string contains the servlet-path
     * and the command-code like \getstatus.dc4asfcommand.
     * 
     * @param requeststring     request-string
     * @param reqdata           the request-data
     * @param req               the servlet-request
     * @param res               the servlet-response
     * @return the created command, or null if the request is not supported
     */
    public IServletCommand createCommand(String requeststring,
            Hashtable reqdata, HttpServletRequest req, HttpServletResponse res)
    {
        DocTracer trace = DocTracer.getInstance();
        trace.traceUser(this, "createCommand entered, rq-string="+requeststring);
        IServletCommand isc = null;
        
        // An unknown type of -1 reaches the switch's default branch, so the overload returns null
        // and "No Command created" is traced.
        int ct = determineRequest(requeststring);
        isc = createCommand(ct, reqdata, req, res);
        
        if (isc != null)
        {
            trace.traceUser(this, "Command Class: "+isc.getClass().getName());
        }
        else
            trace.traceUser(this, "No Command created");
        return(isc);
    }
    
    /**
     * Every command built here gets its trace flag set to true. Request types without a case fall
     * through to default and return null.
     */
    public IServletCommand createCommand(int requesttype, Hashtable reqdata,
            HttpServletRequest req, HttpServletResponse res)
    {
        ServletCommand isc = null;
        
        switch(requesttype)
        {
        case REQ_GETSTATUS:
            isc = new DocStatusCommand(req, res, reqdata, true);
            break;
        case REQ_TRYCOOKIE :
            isc = new DocTryCookieCommand(req, res, reqdata, true);
            break;
        case REQ_PEEK:
            isc = new DocPeekCommand(req, res, reqdata, true);
            break;
        case REQ_PREVIEW:
            isc = new DocPreviewCommand(req, res, reqdata, true);
            break;
        case REQ_AFPR :
            isc = new DocAFPResourceCommand(req, res, reqdata, true);
            break;
        case REQ_SPELLCHK :
            isc = new DocSpellcheckCommand(req, res, reqdata, true);
            break;
        case REQ_DB2CONNECT :
            // This command is built with the no-argument constructor, so it receives none of the
            // request, response or request data.
            isc = new DB2ConnectionCommand();
            break;
        case REQ_PINGHOST :
            isc = new PingHostCommand(req, res, reqdata, true);
            break;
        case REQ_CLEANSESS :
            isc = new CleanSessionsCommand(req, res, reqdata, true);
            break;
        case REQ_RUNTRAN:
        	        isc=new RuntransactionCommand(req,res,reqdata,true);
        	        break;
        default:
            break;
        }
        return(isc);
    }
    
}
