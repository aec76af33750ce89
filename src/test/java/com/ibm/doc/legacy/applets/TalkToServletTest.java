package com.ibm.doc.legacy.applets;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.Applet;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import com.ibm.doc.client.invocations.ClientProcess;
import com.ibm.doc.testsupport.WebAppServer;

import netscape.javascript.plugin.AppletPage;

/** Both servlet-talking applets in the page of a signed-on ASF session, against the running /servlet. */
class TalkToServletTest {

    /**
     * The page's part: loads the applet (args: applet class, servlet URL, session id), calls what
     * the page's scripts call and prints what reaches the JavaScript functions.
     */
    public static class Page {
        public static void main(String[] args) throws Exception {
            Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
            AppletPage page = new AppletPage(applet, new URL(args[1]), Map.of());
            CountDownLatch calls = new CountDownLatch(3);
            page.function("fnJavaCallback", a -> { System.out.println("JS fnJavaCallback " + a[0]); calls.countDown(); return null; });
            page.function("fnDelayedFunction", a -> { System.out.println("JS fnDelayedFunction " + a[0]); calls.countDown(); return null; });
            page.load();
            Class<?> c = applet.getClass();
            c.getMethod("setServletPath", String.class).invoke(applet, args[1] + "?");
            c.getMethod("setSessionID", String.class).invoke(applet, args[2]);
            c.getMethod("setLanguage", String.class).invoke(applet, "en");
            System.out.println("TALK " + c.getMethod("talkToServlet", String.class, String.class).invoke(applet, "cm=menuselect", "commandlist=1-select"));
            c.getMethod("sendAsyncReqToServlet", String.class, String.class).invoke(applet, "get1", "cm=lrrgetsp&commandlist=1-edit");
            Thread.sleep(1000);
            c.getMethod("postAsyncReqToServlet", String.class, String.class).invoke(applet, "post1", "cm=reload&language=en");
            c.getMethod("startBackgroundThread", String.class, int.class).invoke(applet, "later1", 100);
            calls.await(30, TimeUnit.SECONDS);
            page.leave();
            System.out.println("PAGE LEFT");
            System.exit(0);
        }
    }

    private static String signon() throws Exception {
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
            String sid = signon();
            String out = ClientProcess.start(Page.class, applet.getName(), servlet, sid).waitFor("PAGE LEFT", 60);
            assertTrue(out.contains("TALK RNNN "), out);
            assertTrue(out.contains("JS fnJavaCallback get1-XX-NNNN <![CDATA[<BODY>") && out.contains("Dear customer,"), out);
            assertTrue(out.contains("JS fnJavaCallback post1-XX-RNNN "), out);
            assertTrue(out.contains("JS fnDelayedFunction later1"), out);
            // leaving the page cancelled the session
            String after = WebAppServer.post("/fsnservlet/servlet", "cm=reload&usingapplet&language=en&sessionid=" + sid).body();
            assertTrue(!after.startsWith("NNNN") && !after.startsWith("RNNN"), after);
        }
    }
}
