/*
 * Checks the request rules of the command servlet on the running web application, and runs one
 * command directly. It covers how ServletCommandFactory turns a path into a request constant, how
 * the servlet answers for each kind of command result, and how CleanSessionsCommand picks sessions
 * by a regular expression. WebAppServer.get starts the shared server when needed, so the tests
 * need no set order. The session test builds its own DocASFSessionControl.
 */
package com.ibm.doc.servletcommands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.doc.server.DocASFSessionControl;
import com.ibm.doc.testsupport.WebAppServer;
import com.ibm.doc.testsupport.WebAppServer.Response;

import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The rules the command jobs rest on: path matching, the servlet's return types, session wildcards. */
class ServletCommandRulesTest {

    @Test
    void factoryMatchesThePathFirstEntryFirstThenTheFolderAndAfpFallbacks() throws Exception {
        WebAppServer.start();
        ServletCommandFactory f = ServletCommandFactory.getInstance();
        assertEquals(ServletCommandFactory.REQ_PEEK, f.determineRequest("/peek.dc4asfcommand"));
        // the earlier table entry wins, wherever it stands in the path
        assertEquals(ServletCommandFactory.REQ_GETSTATUS, f.determineRequest("/run.transaction/getstatus.dc4asfcommand"));
        // A path that names no command falls back to a file request, and so does a path under the
        // docstaticweb folder.
        assertEquals(ServletCommandFactory.REQ_GETFILE, f.determineRequest("/custom"));
        assertEquals(ServletCommandFactory.REQ_GETFILE, f.determineRequest("/docstaticweb/xsl/a.xsl"));
        // a folder name beats the AFP servlet path
        assertEquals(ServletCommandFactory.REQ_GETFILE, f.determineRequest("/preview/DocASFFileServlet"));
        // The AFP servlet path maps to REQ_AFPR only when no folder name stands in front of it.
        assertEquals(ServletCommandFactory.REQ_AFPR, f.determineRequest("/DocASFFileServlet"));
        // The .dc4asfcommand suffix alone does not make a command: a name the table lacks gives
        // REQ_UNKNOWN.
        assertEquals(ServletCommandFactory.REQ_UNKNOWN, f.determineRequest("/nothing.dc4asfcommand"));
        assertEquals(null, f.createCommand(ServletCommandFactory.REQ_DESTROY, new HashMap(), null, null));
    }

    @Test
    void commandServletAnswersByReturnType() throws Exception {
        // 1 text
        assertTrue(WebAppServer.get("/fsnservlet/connections.dc4asfcommand").body().startsWith("<b>"));
        // 2 redirect
        Response redirect = WebAppServer.get("/fsnservlet/jspsigndata.dc4asfcommand?userid=RT&password=pw&hostnickname=CICSJ2C&timestamp=20250101");
        // The client does not follow redirects, so the test sees the 302 and its Location header
        // as the servlet sent them.
        assertEquals(302, redirect.status);
        assertTrue(redirect.header("Location").contains("/fsnservlet/preview/"));
        // 3 stream
        Files.writeString(WebAppServer.appDir().resolve("preview/rt.html"), "<p>rt</p>");
        Response stream = WebAppServer.get("/fsnservlet/preview/rt.html");
        assertEquals("<p>rt</p>", stream.body());
        assertTrue(stream.header("Content-Type").startsWith("text/html"));
        // 4 nothing more: the command wrote its page itself
        assertTrue(WebAppServer.get("/fsnservlet/diag.dc4asfcommand").body().contains("<form"));
        // 5 status only
        assertEquals(404, WebAppServer.get("/fsnservlet/preview/none.html").status);
        // an unknown command path creates no command and answers with an error status
        Response unknown = WebAppServer.get("/fsnservlet/nothing.dc4asfcommand");
        assertEquals(500, unknown.status);
    }

    @Test
    void cleanSessionsDeletesTheSessionsTheWholeNameOfWhichMatches() throws Exception {
        WebAppServer.start();
        DocASFSessionControl control = new DocASFSessionControl(0, 5);
        // X-DOCUP-ANNA-3 contains a match of the pattern but is not a match as a whole, so it must
        // be kept.
        for (String name : new String[] {"DOCUP-ANNA-1", "DOCUP-ANNA-2", "DOCUP-BEN-1", "X-DOCUP-ANNA-3"}) {
            control.addSession(name, null, "0", "t", null);
        }
        HashMap data = new HashMap();
        data.put("sesswildcard", "DOCUP-ANNA-.*");
        CleanSessionsCommand cmd = new CleanSessionsCommand(null, null, data, false);
        cmd.setSessionControlObject(control);
        String result = cmd.executeCommand().getResultString();

        // Session names come as an Enumeration in no fixed order, so they are sorted before the
        // comparison.
        List<String> left = Collections.list(control.getSessionNames());
        Collections.sort(left);
        assertEquals(List.of("DOCUP-BEN-1", "X-DOCUP-ANNA-3"), left);
        assertTrue(result.contains("Deleted: DOCUP-ANNA-1<br/>") && result.contains("Deleted: DOCUP-ANNA-2<br/>"), result);
    }
}
