/*
 * Drives the jobs of the sample servlet and the W3 sample page through the running web
 * application, mostly over HTTP with WebAppServer and once by calling RuntransactionCommand
 * directly with a proxied request. A run stores its host data under the correlator given in
 * doccorrel, and a resume takes that data out again. Each resume test therefore posts its own run
 * first. RUN holds the form fields these posts share, and each post puts its own user id, return
 * type and correlator in front of it.
 */
package com.ibm.doc.samples;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.doc.servletcommands.RuntransactionCommand;
import com.ibm.doc.testsupport.WebAppServer;
import com.ibm.doc.testsupport.WebAppServer.Response;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;

/** The jobs of DocSampleServlet (run, resume, reload a transaction) and of DocW3Sample. */
class SampleServletJobsTest {

    /**
     * The host nickname, item, request and language are fixed here, so each test only chooses the
     * user, the return type and the correlator.
     */
    private static final String RUN = "password=pw&hostnickname=CICSJ2C&docitem=FSNSDCLTD40&docreq=LCF&dochere=*&language=en";

    @Test
    void runTransactionAnswersTheInvocationXmlOrRedirectsToTheInvocationUrl() throws Exception {
        SampleBusinessApp app = new SampleBusinessApp(WebAppServer.start().substring("http://".length()) + "/fsnservlet");
        app.setPostValue(SampleBusinessApp.KEY_USERID, "ANNA");
        app.setPostValue(SampleBusinessApp.KEY_HOSTNICKNAME, "CICSJ2C");
        // The answer is the invocation XML itself. The asserts pin the ISO-8859-1 prolog and the
        // ListenerXML/docAInvoke root, and check that the posted user and the item from the sample
        // reach AIUser and AIObject.
        String xml = app.invokeApplication();
        assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<ListenerXML><docAInvoke>"), xml);
        assertTrue(xml.contains("<AIUser>ANNA</AIUser>") && xml.contains("<AIObject>FSNSDCLTD40</AIObject>"), xml);

        // With docrettype=url the servlet answers with a 302 redirect instead of XML, and the
        // invocation URL is in the Location header.
        Response r = WebAppServer.post("/fsnservlet/run.transaction", "userid=BEN&docrettype=url&doccorrel=RUN2&" + RUN);
        assertEquals(302, r.status);
        String url = r.header("Location");
        // The redirect is absolute and built on the server's own base URL. It carries the implicit
        // signon command, the host nickname and the correlator RUN2 back.
        assertTrue(url.startsWith(WebAppServer.start() + "/fsnservlet/"), url);
        assertTrue(url.contains("/fsnservlet/servlet?cm=signonimplicit&hostnickname=CICSJ2C") && url.contains("&doccorrel=RUN2"), url);
    }

    @Test
    void runTransactionOverHttpsAnswersAnHttpsInvocationUrl() throws Exception {
        String here = WebAppServer.start().substring("http://".length()) + "/fsnservlet";
        // dochere holds the host plus context path without a scheme, so the https URL expected
        // below can be built from the same string.
        HashMap data = new HashMap(Map.of("userid", "EVA", "password", "pw", "hostnickname", "CICSJ2C", "docitem", "FSNSDCLTD40",
                "docreq", "LCF", "dochere", here, "language", "en", "docrettype", "url"));
        // A dynamic proxy implements HttpServletRequest. isSecure answers true and every other
        // method answers null, so the only request fact the command can read is that the call came
        // over HTTPS.
        HttpServletRequest secure = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {HttpServletRequest.class}, (proxy, method, args) -> method.getName().equals("isSecure") ? Boolean.TRUE : null);
        String url = new RuntransactionCommand(secure, null, data, false).executeCommand().getResultString();
        assertTrue(url.startsWith("https://" + here + "/") && url.contains("?https://" + here + "/servlet?cm=signonimplicit"), url);
    }

    @Test
    void resumeTransactionResumesWhatRunStoredUnderTheCorrelatorOnce() throws Exception {
        // The run with docrettype=xml stores the host data under RES1, and the GET to resume finds
        // it by that correlator alone.
        WebAppServer.post("/fsnservlet/run.transaction", "userid=CARL&docrettype=xml&doccorrel=RES1&" + RUN);
        String resumed = WebAppServer.get("/fsnservlet/resume.transaction?doccorrel=RES1").body();
        assertTrue(resumed.contains("RESUMED") && resumed.contains("CARL"), resumed);
        // the stored host data is taken out when it is resumed
        assertEquals("", WebAppServer.get("/fsnservlet/resume.transaction?doccorrel=RES1").body().trim());
    }

    @Test
    void aCorrelatorNamedLikeAContextAttributeLeavesThatAttributeAlone() throws Exception {
        // GLOBALOBJ is chosen as the correlator because a context attribute of the same name
        // already exists, and storing the run's data must not replace that attribute.
        WebAppServer.post("/fsnservlet/run.transaction", "userid=DORA&docrettype=xml&doccorrel=GLOBALOBJ&" + RUN);
        // the session control under GLOBALOBJ still answers the status command
        assertTrue(WebAppServer.get("/fsnservlet/getstatus.dc4asfcommand").body().contains("<Sessionstatus code=\"NOTFOUND\" />"));
        // Resume still finds DORA's data, so the run's data is kept apart from the attribute of
        // the same name rather than dropped.
        String resumed = WebAppServer.get("/fsnservlet/resume.transaction?doccorrel=GLOBALOBJ").body();
        assertTrue(resumed.contains("RESUMED") && resumed.contains("DORA"), resumed);
    }

    @Test
    void reloadTransactionAnswersDone() throws Exception {
        // The reload job answers fixed text; trim drops the line end around it.
        assertEquals("We are Done", WebAppServer.get("/fsnservlet/reload.transaction").body().trim());
    }

    @Test
    void w3SampleEchoesTheCommandAndItsParameters() throws Exception {
        // The same checks run for each accepted command. The value <ann> shows that the echo
        // escapes both & and the angle brackets.
        for (String cmd : new String[] {"signon", "mailvisibly", "multiprint", "signoff"}) {
            String page = WebAppServer.get("/fsnservlet/docw3sample?&command=" + cmd + "&user=<ann>").body();
            assertTrue(page.contains("<P>\n" + cmd + "\n Command received"), page);
            assertTrue(page.contains("&amp;user=&lt;ann&gt;"), page);
            assertTrue(page.contains("Back from the dc4asf servlet"), page);
        }
        // print is not one of the accepted commands, so the page reports it as invalid.
        assertTrue(WebAppServer.get("/fsnservlet/docw3sample?&command=print").body().contains("Command is invalid"));
    }

    @Test
    void w3SampleKeepsAQuotedValueWholeAndTheParametersAfterIt() throws Exception {
        // The quoted value holds both & and =. The page must keep a&b=c as one value of note with
        // the quotes dropped, and must still find the command that follows it.
        String page = WebAppServer.get("/fsnservlet/docw3sample?&note=\"a&b=c\"&command=signon").body();
        // The value ends at its closing quote and is followed by a line break, so b=c is not split
        // off as a parameter of its own.
        assertTrue(page.contains("&amp;note=a&amp;b=c\n"), page);
        assertTrue(page.contains("<P>\nsignon\n Command received"), page);
    }
}
