/*
 * Runs each job of the command servlet through the running web application: WebAppServer.get sends
 * a path below CMD and hands back a Response with its status, headers, text body and raw bytes.
 * Some tests first write files into the application folder (hostfiles, preview, custom, log) or
 * put a message on an MQ queue, then check what the servlet answers for them. signon opens a real
 * session whose id the status and clean-up tests reuse. The AFP test points the system property
 * com.ibm.recordio.root at a temporary folder of PDS members built by member, and puts back the
 * old value afterwards.
 */
package com.ibm.doc.servletcommands;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.doc.testsupport.WebAppServer;
import com.ibm.doc.testsupport.WebAppServer.Response;
import com.ibm.mq.MQC;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.InputSource;

/**
 * The jobs of DocCommandServlet (*.dc4asfcommand, /preview/*, /custom/*), each
 * through the deployed web application.
 */
public class CommandServletJobsTest {

    /**
     * Every request path starts with this context path, and the redirect test cuts its Location
     * back to it so the path can be passed to WebAppServer.get.
     */
    private static final String CMD = "/fsnservlet/";

    /** Signs a user on through the ASF servlet and returns the id of the new session. */
    private static String signon(String user) throws Exception {
        // Always signs on to the nickname CICSJ2C with the password pw; the answer is the menu XML
        // of the new session.
        String menu = WebAppServer.get(CMD + "servlet?cm=signonexplicit&userid=" + user + "&password=pw&hostnickname=CICSJ2C&language=en").body();
        // The session id is taken from the first OLi element's sid attribute; if there is none,
        // the assertion fails and prints the menu.
        Matcher m = Pattern.compile("<OLi sid=\"([^\"]+)\"").matcher(menu);
        assertTrue(m.find(), menu);
        return m.group(1);
    }

    @Test
    void getStatusAnswersTheStatusOfTheSession() throws Exception {
        String sid = signon("STATUSER");
        String status = WebAppServer.get(CMD + "getstatus.dc4asfcommand?sessionid=" + sid).body();
        assertTrue(status.contains("<Command name=\"getstatus\" sessionid=\"" + sid + "\" />"), status);
        assertTrue(status.contains("<Sessionstatus code=\"ACTIVE\" />"), status);
        assertTrue(status.contains("<ID>" + sid + "</ID>") && status.contains("<UserID>STATUSER</UserID>"), status);
        // asking does not keep the session busy
        assertTrue(WebAppServer.get(CMD + "getstatus.dc4asfcommand?sessionid=" + sid).body().contains("code=\"ACTIVE\""));
        // Without a sessionid parameter the status is NOTFOUND and not an error.
        assertTrue(WebAppServer.get(CMD + "getstatus.dc4asfcommand").body().contains("<Sessionstatus code=\"NOTFOUND\" />"));
    }

    @Test
    void cleanSessionsDeletesOnlyTheMatchingSessions() throws Exception {
        String gone = signon("CLEANA");
        String kept = signon("CLEANB");
        // sesswildcard is read as a regular expression, so Pattern.quote makes the id match only
        // itself and leaves the session kept alone; the quoted form is URL-encoded because it
        // contains backslashes.
        String body = WebAppServer.get(CMD + "cleansess.dc4asfcommand?sesswildcard=" + URLEncoder.encode(Pattern.quote(gone), "UTF-8")).body();
        assertEquals("CleanSessionResult<br/>Deleted: " + gone + "<br/>", body);
        assertTrue(WebAppServer.get(CMD + "getstatus.dc4asfcommand?sessionid=" + gone).body().contains("code=\"NOTFOUND\""));
        assertTrue(WebAppServer.get(CMD + "getstatus.dc4asfcommand?sessionid=" + kept).body().contains("code=\"ACTIVE\""));
    }

    @Test
    void httpSignDataStreamsThePreviewOfTheItem() throws Exception {
        // The item SIGNDOC is expected to be served from this file, so the body must equal exactly
        // what is written here.
        Files.writeString(WebAppServer.appDir().resolve("internals/config/hostfiles/SIGNDOC.pdf"), "%PDF-signdoc");
        Response r = WebAppServer.get(CMD + "httpsigndata.dc4asfcommand?userid=SIGNER&password=pw&hostnickname=CICSJ2C&timestamp=20250101&docreq=LCF&docitem=SIGNDOC");
        assertEquals(200, r.status);
        assertEquals("%PDF-signdoc", r.body());
        // the compression list is no character set
        assertEquals("text/plain", r.header("Content-Type"));
    }

    @Test
    void jspSignDataRedirectsToThePreviewOfTheItem() throws Exception {
        Files.writeString(WebAppServer.appDir().resolve("internals/config/hostfiles/JSPDOC.pdf"), "%PDF-jspdoc");
        Response r = WebAppServer.get(CMD + "jspsigndata.dc4asfcommand?userid=SIGNER&password=pw&hostnickname=CICSJ2C&timestamp=20250101&docreq=LCF&docitem=JSPDOC");
        // jspsigndata does not stream the item; it redirects to a copy of it in the preview
        // folder, which ends in .pdf.
        assertEquals(302, r.status);
        String location = r.header("Location");
        assertTrue(location.matches(".*/fsnservlet/preview/[^/]+\\.pdf"), location);
        // The Location is an absolute URL, and WebAppServer.get takes a path, so everything before
        // /fsnservlet/ is dropped.
        Response preview = WebAppServer.get(location.substring(location.indexOf("/fsnservlet/")));
        assertEquals("%PDF-jspdoc", preview.body());
        // Splitting on ";" drops a charset parameter, if one is sent.
        assertEquals("application/pdf", preview.header("Content-Type").split(";")[0]);
    }

    @Test
    void tryCookieAnswersAnEmptyBody() throws Exception {
        Response r = WebAppServer.get(CMD + "trycookie.dc4asfcommand");
        assertEquals(200, r.status);
        assertEquals("", r.body());
    }

    @Test
    void peekShowsNamingPropertiesAndAResolvedVariable() throws Exception {
        // docwasvarlookup is the URL-encoded text ${java.version}; the page must show it resolved
        // to this JVM's own java.version property.
        Response r = WebAppServer.get(CMD + "peek.dc4asfcommand?docwasvarlookup=%24%7Bjava.version%7D&doclookup=java:comp/env");
        String body = r.body();
        assertTrue(body.contains("href=\"./xsl/docpeek.xsl\""));
        assertTrue(body.contains("<WASVarvalue>" + System.getProperty("java.version") + "</WASVarvalue>"));
        // The JNDI name java:comp/env is expected to resolve to the container's naming context.
        assertTrue(body.contains("<LookupName>java:comp/env</LookupName><LookupValue>org.eclipse.jetty.jndi.NamingContext"));
        assertTrue(body.contains("<PropName>java.version</PropName>"));
        assertTrue(body.contains("<BindingName>"));
        // The stylesheet that the page links to must also be served, or the page cannot be shown
        // in a browser.
        assertEquals(200, WebAppServer.get(CMD + "xsl/docpeek.xsl").status);
    }

    @Test
    void previewAndCustomFilesAreStreamedOnceAndOnlyFromTheirFolder() throws Exception {
        Path app = WebAppServer.appDir();
        Files.writeString(app.resolve("preview/job.xml"), "<doc>preview</doc>");
        Files.writeString(app.resolve("custom/job.html"), "<p>custom</p>");

        Response r = WebAppServer.get(CMD + "preview/job.xml");
        assertEquals(200, r.status);
        assertEquals("<doc>preview</doc>", r.body());
        assertTrue(r.header("Content-Type").startsWith("text/xml"), r.header("Content-Type"));
        // A plain connection to the server's base URL, so that the If-Modified-Since header can be
        // set to the Last-Modified value of the first answer; 304 shows that the file is not sent
        // a second time.
        HttpURLConnection again = (HttpURLConnection) new URL(WebAppServer.start() + CMD + "preview/job.xml").openConnection();
        again.setRequestProperty("If-Modified-Since", r.header("Last-Modified"));
        assertEquals(304, again.getResponseCode());

        assertEquals("<p>custom</p>", WebAppServer.get(CMD + "custom/job.html").body());
        assertEquals(404, WebAppServer.get(CMD + "custom/none.html").status);

        // a link inside the preview folder to a file outside it is not served
        Files.createSymbolicLink(app.resolve("preview/outside.xml"), app.resolve("WEB-INF/web.xml"));
        // web.xml exists, so the 404 comes from the folder rule and not from a missing file.
        assertEquals(404, WebAppServer.get(CMD + "preview/outside.xml").status);
    }

    @Test
    void afpResourcesAreReadFromTheConfiguredDataSets(@TempDir Path root) throws Exception {
        // FSN.OVERLAYS lacks the overlay, the next overlay data set holds it
        Files.createDirectories(root.resolve("FSN.OVERLAYS"));
        // Two records O1, so the served body must be their data joined, OVERLAY-ONE, without the
        // descriptor words or the control bytes.
        member(root.resolve("FSN.OVERLAYS2"), "O1", "OVERLAY-", "ONE");
        member(root.resolve("FSN.PSEGS"), "S1", "SEGMENT");
        // setProperty returns the previous value, which the finally block restores or clears so
        // that later tests see the same setting.
        String old = System.setProperty("com.ibm.recordio.root", root.toString());
        try {
            Response ovl = WebAppServer.get(CMD + "getafpres.dc4asfcommand?getfile=OVL/O1.OVL");
            assertEquals(200, ovl.status);
            assertEquals("image/gif", ovl.header("Content-Type"));
            assertEquals("OVERLAY-ONE", ovl.body());
            // A leading slash and the suffix .PSE still find the member S1 in FSN.PSEGS.
            assertEquals("SEGMENT", WebAppServer.get(CMD + "getafpres.dc4asfcommand?getfile=/PSEG/S1.PSE").body());
            assertEquals(404, WebAppServer.get(CMD + "getafpres.dc4asfcommand?getfile=PSEG/NONE").status);
            // A request with no member name in the path is answered with 404, like a missing
            // member.
            assertEquals(404, WebAppServer.get(CMD + "getafpres.dc4asfcommand?getfile=OVL").status);
        } finally {
            if (old == null) System.clearProperty("com.ibm.recordio.root"); else System.setProperty("com.ibm.recordio.root", old);
        }
    }

    /** A PDS member: each record has its descriptor word and the carriage control byte 0x5A. */
    public static void member(Path pds, String name, String... records) throws Exception {
        // The folder stands for the data set and each file in it for one member.
        Files.createDirectories(pds);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (String rec : records) {
            // The length counts the 4 bytes of the descriptor word, the control byte and the data:
            // "SEGMENT" gives 4 + 1 + 7 = 12. writeShort writes it big-endian.
            out.writeShort(rec.length() + 5);
            // The second half of the descriptor word is zero.
            out.writeShort(0);
            out.write(0x5A);
            out.write(rec.getBytes(StandardCharsets.US_ASCII));
        }
        Files.write(pds.resolve(name), bytes.toByteArray());
    }

    @Test
    void connectionsListTheConfiguredHosts() throws Exception {
        String body = WebAppServer.get(CMD + "connections.dc4asfcommand").body();
        assertTrue(body.startsWith("<b>DocASFNetworkConfiguration.xml contains the following connections: </b>"), body);
        // All five nicknames must be reported as found, and no exception text may appear anywhere
        // on the page.
        for (String nick : new String[] {"DB2", "IMSJ2C", "CICSJ2C", "CICSMQ", "IMSMQ"}) {
            assertTrue(body.contains(nick + "</b> found"), nick + ": " + body);
        }
        assertFalse(body.contains("Exception"), body);
    }

    @Test
    void pingHostBuildsAProxyForTheNickname() throws Exception {
        Response r = WebAppServer.get(CMD + "pinghost.dc4asfcommand?hostnick=CICSJ2C");
        assertEquals(200, r.status);
        assertEquals("Proxy allocated for CICSJ2C", r.body());
        String unknown = WebAppServer.get(CMD + "pinghost.dc4asfcommand?hostnick=NOSUCHHOST").body();
        // An unknown nickname is not an HTTP error; the body is the exception's text.
        assertEquals("com.ibm.doc.proxy.DocASFNoConnectionException: The specified NOSUCHHOST is not valid !!", unknown);
    }

    @Test
    void displayMqDataStreamsTheMessageWithTheCorrelationId() throws Exception {
        // A 24-byte correlation id whose first byte is 0x42 and whose other bytes are zero; the
        // request below names it with msgidhex=42.
        byte[] correl = new byte[24];
        correl[0] = 0x42;
        MQQueue queue = new MQQueueManager("QMT").accessQueue("DOC.PREVIEW", MQC.MQOO_OUTPUT);
        MQMessage msg = new MQMessage();
        msg.correlationId = correl;
        msg.write("%!AFP-DATA".getBytes(StandardCharsets.US_ASCII));
        queue.put(msg);
        queue.close();

        Response r = WebAppServer.get(CMD + "displaymqdata.dc4asfcommand?qmgr=QMT&qname=DOC.PREVIEW"
                + "&mimetype=application/afp&msgidhex=42&msgidcodepage=819");
        assertEquals(200, r.status);
        assertEquals("application/afp", r.header("Content-Type"));
        // The bytes are compared one by one, so the message must reach the client without any
        // character conversion.
        assertArrayEquals("%!AFP-DATA".getBytes(StandardCharsets.US_ASCII), r.bytes);
    }

    @Test
    void diagListsTheTraceAndLogFilesAndDownloadsOne() throws Exception {
        Path log = WebAppServer.appDir().resolve("internals/log");
        Files.writeString(log.resolve("diagjob.log"), "diag line\n");
        String page = WebAppServer.get(CMD + "diag.dc4asfcommand").body();
        assertTrue(page.contains("Download trace and log files"), page);
        assertTrue(page.contains("value=\"diagjob.log\""), page);
        assertTrue(page.contains(".trc\""), page);

        // Selects trace file 0 and log file 1, ticks the first log box and leaves its name open;
        // the name and the folder (tdlog) are added to it below.
        String form = "diag.dc4asfcommand?action=Download&trcfilenumber=0&logfilenumber=1&cblog1=on&txlog1=";
        // a file outside the log folder is not handed out
        Response outside = WebAppServer.get(CMD + form + "web.xml&tdlog=" + WebAppServer.appDir().resolve("WEB-INF"));
        assertFalse(outside.body().contains("web-app"), outside.body());
        Response r = WebAppServer.get(CMD + form + "diagjob.log&tdlog=" + log);
        assertEquals("diag line\n", r.body());
        // The log is offered as a download, not shown in the page.
        assertTrue(r.header("Content-Disposition").startsWith("attachment"));
    }

    @Test
    void spellcheckChecksWordsAgainstTheDictionaries() throws Exception {
        String xml = WebAppServer.get(CMD + "spellc.dc4asfcommand?docsingleword=helo").body();
        assertTrue(xml.contains("href=\"./xsl/docfrosttest.xsl\""), xml);
        // A misspelt word is marked bad and comes with a suggestion from the dictionaries.
        assertTrue(xml.contains("status=\"bad\">helo</Word>") && xml.contains("<Sug>hello</Sug>"), xml);
        // With doctestdriver=N a correct word answers only "!" instead of the XML page.
        assertEquals("!", WebAppServer.get(CMD + "spellc.dc4asfcommand?docsingleword=hello&doctestdriver=N").body().trim());
        assertEquals(200, WebAppServer.get(CMD + "xsl/docfrosttest.xsl").status);
    }

    @Test
    void spellcheckAnswersAWordListOutsideTheTestDriver() throws Exception {
        assertEquals("!", WebAppServer.get(CMD + "spellc.dc4asfcommand?docwordlist=hello&doctestdriver=N").body().trim());
    }

    @Test
    void spellcheckOfATextWithAnAmpersandAnswersWellFormedXml() throws Exception {
        String xml = WebAppServer.get(CMD + "spellc.dc4asfcommand?doctextarea=" + URLEncoder.encode("salt & pepper", "UTF-8")).body();
        assertTrue(xml.contains("&amp;"), xml);
        // The parser throws on XML that is not well formed, which fails the test; the &amp; check
        // shows that the ampersand in the text was escaped.
        DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }
}
