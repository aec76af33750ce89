/*
 * Servlet that answers GET requests with a small HTML page echoing the command and parameters
 * parsed from the query string. DocSampRequest does the parsing and yields an index into
 * SA_COMMANDS. For any valid command the servlet then opens the dc4asf URL, set in init from an
 * init parameter or taken from DC4ASF_URL, with the request's local port filled in. The page text
 * is escaped before it is written.
 */
package com.ibm.doc.samples;

import com.ibm.doc.base.DocBasics;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public class DocW3Sample extends HttpServlet {

    public static final String COMMAND = "command";
    public static final String CMD_SIGNON = "signon";
    public static final String CMD_MAIL_VISIBLY = "mailvisibly";
    public static final String CMD_MAIL_INVISIBLY = "mailinvisibly";
    public static final String CMD_MULTI_MAIL = "multimail";
    public static final String CMD_MULTI_PRINT = "multiprint";
    public static final String CMD_SIGNOFF = "signoff";

    public static final String DC4ASF_URL = "http://localhost:8080/dc4asf/servlet?cm=sampleuser";

    /**
     * Init parameter naming the dc4asf servlet URL; {0} in it stands for the port the request
     * came in on. Without it DC4ASF_URL is used.
     */
    public static final String DC4ASF_URL_PARM = "dc4asfurl";

    private String msDc4asfUrl = DC4ASF_URL;

    /**
     * The positions here must match the IDX_ constants below, because DocSampRequest returns a
     * position in this array and doGet switches on it.
     */
    public static String[] SA_COMMANDS = { CMD_SIGNON, CMD_MAIL_VISIBLY,
            CMD_MAIL_INVISIBLY, CMD_MULTI_MAIL, CMD_MULTI_PRINT, CMD_SIGNOFF };
    public static final int IDX_SIGNON = 0;
    public static final int IDX_MAIL_VISIBLY = 1;
    public static final int IDX_MAIL_INVISIBLY = 2;
    public static final int IDX_MULTI_MAIL = 3;
    public static final int IDX_MULTI_PRINT = 4;
    public static final int IDX_SIGNOFF = 5;

    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        HttpServletRequestWrapper wrapperRequest = new HttpServletRequestWrapper(
                request);
        new HttpServletResponseWrapper(response);

        System.out.println("Entering doGet()");
        DocSampRequest docReq;
        // The query string may be null; DocSampRequest then yields no parameters and index -1.
        String sReq = wrapperRequest.getQueryString();

        // now parse the request for its elements
        docReq = new DocSampRequest(sReq);
        int iCMDIndex = docReq.getCMDIndex();

        PrintWriter out = response.getWriter();
        out.println("<HTML>");
        out.println("<BODY>");
        out.println("<P>");
        if (iCMDIndex >= 0) {
            out.println(SA_COMMANDS[iCMDIndex]);
        }
        out.println(" Command received");
        out.println("<BR>");
        out.println("Parameters");
        // Parameter text comes from the request and is escaped before it goes into the page, e.g.
        // "&command=signon" becomes "&amp;command=signon". Its newlines show as spaces in the
        // browser.
        out.println(escapeHtml(docReq.getParms()));
        out.println("</P>");
        // All six valid indexes share one path; -1, for a missing or unknown command, reaches the
        // default branch.
        switch (iCMDIndex) {
        case IDX_SIGNON:
        case IDX_MAIL_VISIBLY:
        case IDX_MAIL_INVISIBLY:
        case IDX_MULTI_MAIL:
        case IDX_MULTI_PRINT:
        case IDX_SIGNOFF:
            out.println("<P>");
            out.println("About to make a connection to the dc4asf servlet");
            out.println("</P>");
            // Runs between the two messages, so the page still shows "Back from the dc4asf
            // servlet" even when the call fails, since passRequest only prints the exception.
            passRequest(iCMDIndex, docReq, request.getLocalPort());
            out.println("<P>");
            out.println("Back from the dc4asf servlet");
            out.println("</P>");
            break;
        default:
            out.println("<P>");
            out.println("Command is invalid");
            out.println("</P>");
            break;
        }
        out.println("</BODY>");
        out.println("</HTML>");
        out.flush();
        out.close();
        System.out.println("Leaving doGet()");
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws javax.servlet.ServletException, java.io.IOException {
    }

    public void destroy() {
        super.destroy();
    }

    public void init() throws ServletException {
        super.init();
        System.out.println("DocW3Sample init()");
        // When the init parameter is present it replaces the default URL for every later request.
        if (getInitParameter(DC4ASF_URL_PARM) != null)
            msDc4asfUrl = getInitParameter(DC4ASF_URL_PARM);
    }

    /**
     * Replaces the five HTML-significant characters, so "<b>" becomes "&lt;b&gt;"; all other
     * characters pass through. The text must not be null, and getParms never returns null.
     */
    private static String escapeHtml(String sText) {
        StringBuffer sbOut = new StringBuffer(sText.length());
        for (int ix = 0; ix < sText.length(); ix++) {
            char cchar = sText.charAt(ix);
            switch (cchar) {
            case '<':
                sbOut.append("&lt;");
                break;
            case '>':
                sbOut.append("&gt;");
                break;
            case '&':
                sbOut.append("&amp;");
                break;
            case '"':
                sbOut.append("&quot;");
                break;
            case '\'':
                sbOut.append("&#39;");
                break;
            default:
                sbOut.append(cchar);
                break;
            }
        }
        return sbOut.toString();
    }

    private void passRequest(int iCMDIndex, DocSampRequest docReq, int iPort) {

        try {
            // The configured URL and the port text go to DocBasics.completeString, so a {0} in the
            // URL becomes, for example, 9080 when the request arrived on that port.
            URL URLDc4Sf = new URL(DocBasics.completeString(msDc4asfUrl,
                    new String[] { Integer.toString(iPort) }));
            // Opening the input stream sends the request; the response body is not read, only the
            // stream is closed.
            URLDc4Sf.openConnection().getInputStream().close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
