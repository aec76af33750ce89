/*
 * Signs on to the running ASF servlet to get a session id, then runs each of the two
 * DocTalkToServlet classes in a client process on a sample applet page. The page calls the
 * synchronous, asynchronous GET, asynchronous POST and delayed-thread methods. The process output
 * must show the servlet answers and the script callbacks. Leaving the page must end the session,
 * which the reload after each run checks.
 */
package com.ibm.doc.legacy.applets;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import com.ibm.doc.client.invocations.ClientProcess;
import com.ibm.doc.testsupport.WebAppServer;

import netscape.javascript.plugin.AppletPageExample;

/** Both servlet-talking applets in the page of a signed-on ASF session, against the running /servlet. */
class TalkToServletTest {

    private static String signon() throws Exception {
        // An explicit sign-on, whose answer carries the session id in the sid attribute of an OLi
        // element.
        String body = WebAppServer.post("/fsnservlet/servlet", "cm=signonexplicit&userid=ALICE&password=secret"
                + "&hostnickname=IMSJ2C&language=en").body();
        Matcher m = Pattern.compile("<OLi sid=\"([^\"]+)\"").matcher(body);
        assertTrue(m.find(), body);
        return m.group(1);
    }

    @Test
    void theAppletsTalkToTheServletForThePageAndCallItsScriptsBack() throws Exception {
        String servlet = WebAppServer.start() + "/fsnservlet/servlet";
        for (Class<?> applet : new Class<?>[] { DocTalkToServlet.class, com.ibm.doc.util.DocTalkToServlet.class }) {
            // Each applet gets a new sign-on, because leaving the page cancels the session of the
            // previous run.
            String sid = signon();
            // The page first gets the servlet path, session and language, then makes the calls in
            // order. The async calls name their callbacks get1 and post1, and the thread later1
            // fires after 100.
            String out = ClientProcess.start(AppletPageExample.class, applet.getName(), servlet, "setServletPath(" + servlet + "?)",
                    "setSessionID(" + sid + ")", "setLanguage(en)", "talkToServlet(cm=menuselect,commandlist=1-select)",
                    "sendAsyncReqToServlet(get1,cm=lrrgetsp&commandlist=1-edit)", "postAsyncReqToServlet(post1,cm=reload&language=en)",
                    "startBackgroundThread(later1,100)").waitFor("page left", 60);
            assertTrue(out.contains("talkToServlet(cm=menuselect,commandlist=1-select) = RNNN "), out);
            assertTrue(out.contains("fnJavaCallback(get1-XX-NNNN <![CDATA[<BODY>") && out.contains("Dear customer,"), out);
            assertTrue(out.contains("fnJavaCallback(post1-XX-RNNN "), out);
            assertTrue(out.contains("fnDelayedFunction(later1)"), out);
            // leaving the page cancelled the session
            String after = WebAppServer.post("/fsnservlet/servlet", "cm=reload&usingapplet&language=en&sessionid=" + sid).body();
            // A reply starting with either prefix seen during the live session would mean the
            // session survived.
            assertTrue(!after.startsWith("NNNN") && !after.startsWith("RNNN"), after);
        }
    }
}
