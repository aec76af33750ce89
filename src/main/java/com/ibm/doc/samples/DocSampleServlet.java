package com.ibm.doc.samples;

import com.ibm.doc.server.DocBaseServlet;
import com.ibm.doc.servletcommands.ReloadtransactionCommand;
import com.ibm.doc.servletcommands.ResumetransactionCommand;
import com.ibm.doc.servletcommands.RuntransactionCommand;
import com.ibm.doc.servletcommands.ServletCommand;
import com.ibm.doc.servletcommands.ServletCommandResult;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class serves as the entry point for HTTP based calls.
 * 
 * The called servlet path determines the command. The query and POST data of
 * the request are collected and traced, the instance for the demanded command
 * is set up and executed, and its result is returned either through the writer
 * or as a redirect.
 * 
 */
public class DocSampleServlet extends DocBaseServlet {

    /**
     * These values are positions in COMMAND_TABLE, so the table order must match them.
     */
    private static final int REQ_UNKNOWN = -1;
    private static final int REQ_RUNTRAN = 0;
    private static final int REQ_RESTRAN = 1;
    private static final int REQ_RELTRAN = 2;

    protected static final long serialVersionUID = 1L;

    // PATH
    public static final String PATH_RUNTRAN = "/run.transaction";
    public static final String PATH_RESTRAN = "/resume.transaction";
    public static final String PATH_RELTRAN = "/reload.transaction";

    private static final String[] COMMAND_TABLE = { PATH_RUNTRAN, PATH_RESTRAN,
            PATH_RELTRAN };

    private ServletConfig mServletConfig;

    private Hashtable mInitData = new Hashtable();

    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {

        // Determine ServletAPIVersion
        StringBuffer sbServerInfo = new StringBuffer();
        // mServletContext comes from the base class and is fetched again on every request.
        mServletContext = getServletContext();
        sbServerInfo.append(mServletContext.getMajorVersion());
        sbServerInfo.append('.');
        sbServerInfo.append(mServletContext.getMinorVersion());

        // For ServletAPI 2.3 or lower
        if (isServletAPIVersionLower24(sbServerInfo.toString())) {
            // set output encoding type to html/text and charset UTF-8
            response.setContentType("text/html; charset=UTF-8");
        } else {
            // set encoding before getting print content
            request.setCharacterEncoding("UTF-8");
            // Both encodings have to be set before getWriter below and before the request data is
            // read. After that point the calls no longer take effect.
            response.setCharacterEncoding("UTF-8");
        }
        PrintWriter out = response.getWriter();
        ServletCommand scommand = null;

        HashMap queryData = new HashMap();
        HashMap queryDataDecoded = new HashMap();
        // get the query data (format: parm1=val1&parm2=val2A&parm2=val2B)
        getQueryData("DocSampleServlet", request.getQueryString(), queryData,
                queryDataDecoded, true);
        // get the query data in stream of POST method (same format as above)
        getPostData("DocSampleServlet", request, queryData, queryDataDecoded,
                true);

        //
        // format details about the http (GET and/or POST) relevant part of the
        // request to be traced
        //
        traceHttpRequest(request, response, queryData);

        // Check which command is needed
        int iReq = determineRequest(request.getServletPath());
        try {
            switch (iReq) {
            case REQ_RUNTRAN:

                scommand = new RuntransactionCommand(request, response,
                        queryData, true);
                // Run stores the host data in the servlet context, resume reads it from there.
                scommand.setServletContext(getServletContext());
                break;
            case REQ_RESTRAN:
                scommand = new ResumetransactionCommand(request, response,
                        queryData, true);
                scommand.setServletContext(getServletContext());
                break;
            case REQ_RELTRAN:
                scommand = new ReloadtransactionCommand(request, response,
                        queryData, true);
                break;
            default:
                response.sendError(HttpServletResponse.SC_NOT_FOUND);
                return;
            }
            // we have the instance and execute it
            ServletCommandResult sCommandResult = (ServletCommandResult) scommand
                    .executeCommand();
            // what should be returned?
            switch (sCommandResult.getReturnType()) {
            // The writer is closed after the text, so nothing more can be appended to this
            // response.
            case DocCommandResult.RET_WRITER:
                out.println(sCommandResult.getResultString());
                out.close();
                break;
            case DocCommandResult.RET_REDIRECT:
                // The result string becomes the redirect location. sendRedirect throws
                // IllegalStateException if the response is already committed.
                response.sendRedirect(sCommandResult.getResultString());
                break;
            // RET_UNKNOWN writes nothing, so the client receives an empty response.
            case DocCommandResult.RET_UNKNOWN:
            }
        } catch (Exception e) {
            // Any exception from setting up or running the command is passed on to the container.
            throw new ServletException(e);
        }

    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // POST goes through the same path as GET, where both the query string and the POST data
        // are collected into the same maps.
        doGet(request, response);
    }

    public void init(ServletConfig config) throws javax.servlet.ServletException {
        // super.init(config) keeps the config in the base servlet; without it the
        // getServletContext call in doGet cannot work.
        super.init(config);
    }

    /**
     * determine if a command has been found (positive return) or not (negative
     * return)
     */
    private int determineRequest(String sSrvName) {

        // check if path is known
        int iRequest = REQ_UNKNOWN;
        // The first exact, case-sensitive match of the servlet path wins, including the leading
        // slash. Any other path gives REQ_UNKNOWN (-1).
        for (int ix = 0; ix < COMMAND_TABLE.length; ix++)
            if (sSrvName.equals(COMMAND_TABLE[ix])) {
                iRequest = ix;
                break;
            }

        return iRequest;
    }

    /**
     * Remember a newly made bean
     * 
     * @param commandResult
     */
    private void rememberObject(DocCommandResult commandResult) {

        // get objects to be remembered
        String sObjectName = commandResult.getRememberKey();
        Object oData = commandResult.getObject2Remember();

        getServletContext().setAttribute(sObjectName, oData);
    }

}
