/*
 * Uses the three configuration servlets and the file servlet over HTTP the way a browser would.
 * ConfigForm turns each page into its posted fields; the test changes some of them, posts the form
 * and checks the answer, the XML file on disk and the live configuration objects. Every test that
 * writes saves the file's bytes first. It restores them by posting the unchanged form and writing
 * the bytes back, with restoreNetwork or restorePreview also resetting live objects the page
 * cannot reach. The network page reaches DocASFNetworkConfigProcessServlet through a redirect
 * within one session, and followRedirect reproduces that by passing the session cookie on.
 */
package com.ibm.doc.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.doc.commons.config.DocCfgConnectionObject;
import com.ibm.doc.commons.config.DocCfgHostObject;
import com.ibm.doc.commons.config.DocCfgPreviewObject;
import com.ibm.doc.commons.config.DocCfgPreviewTransformPathObject;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.config.DocConversionConfigObject;
import com.ibm.doc.commons.config.DocNetworkConfigObject;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.servletcommands.CommandServletJobsTest;
import com.ibm.doc.testsupport.WebAppServer;
import com.ibm.doc.testsupport.WebAppServer.Response;
import com.ibm.doc.util.ConfigXMLObjectsFactory;
import com.ibm.doc.util.DocXMLParser;
import com.ibm.doc.util.DocXMLRootObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The configuration pages and the file servlet as a browser uses them. */
class ConfigServletsTest {

    private static final String APP = "/fsnservlet/";

    /**
     * Configuration files are under internals/config of the folder the web application runs from.
     */
    private static Path config(String name) throws Exception {
        return WebAppServer.appDir().resolve("internals/config/" + name);
    }

    private static String text(Path p) throws Exception {
        // ISO-8859-1 maps every byte to one char, so any file content can be searched as text
        // without a decoding error.
        return new String(Files.readAllBytes(p), StandardCharsets.ISO_8859_1);
    }

    @Test
    void serverConfigurationIsShownSavedAndLive() throws Exception {
        byte[] saved0 = Files.readAllBytes(config("DocConfiguration.xml"));
        Response page = WebAppServer.get(APP + "DocASFServerConfigServlet");
        assertEquals(200, page.status);
        ConfigForm form = new ConfigForm(page.body());
        // Encoded before any change, so posting it at the end resets the live values through the
        // page.
        String original = form.submit("action", "OK");
        // Adding 7 always gives a value different from the current one, so the checks below prove
        // that a save took place.
        int age = Integer.parseInt(form.get("asfservletsessionmaximumage")) + 7;

        // The tracing classes come from a text area as CR LF separated lines. CN is added beside
        // the trace types already checked.
        form.set("asfservletsessionmaximumage", String.valueOf(age)).add("tracingtracetypes", "CN")
                .set("tracingclasses", "com.ibm.doc.server.X\r\ncom.ibm.doc.proxy.*")
                .set("asfservletpreviewtransformcommandoptions1", "-r 300");
        // a required field left out
        assertEquals(400, WebAppServer.post(APP + "DocASFServerConfigServlet",
                form.submit("action", "OK").replaceFirst("documentconversionpath=[^&]*&", "")).status);

        // The full form is accepted. The checks then cover three places: the file, the live
        // configuration object and the tracer's class filter.
        Response saved = WebAppServer.post(APP + "DocASFServerConfigServlet", form.submit("action", "OK"));
        assertTrue(saved.body().contains("DOC0520I"), saved.body());
        String file = text(config("DocConfiguration.xml"));
        assertTrue(file.contains("<SessionMaximumAge>" + age + "</SessionMaximumAge>"), file);
        assertTrue(file.contains("<Type>CN</Type>") && file.contains("-r 300"), file);
        assertEquals(age, DocConfigObject.getInstance().getASFServletConfigObject().getSessionMaximumAge());
        // The tracer's class list is updated live, split at the line breaks of the text area.
        assertArrayEquals(new String[] { "com.ibm.doc.server.X", "com.ibm.doc.proxy.*" },
                DocTracer.getTrcFileFilter().getTrcClassList());

        // the form shown after a reload carries the saved values
        ConfigForm again = new ConfigForm(WebAppServer.get(APP + "DocASFServerConfigServlet").body());
        // A fresh GET must show the saved values, each read back from the configuration.
        assertEquals(String.valueOf(age), again.get("asfservletsessionmaximumage"));
        assertTrue(again.fields.get("tracingtracetypes").contains("CN"));
        assertEquals("-r 300", again.get("asfservletpreviewtransformcommandoptions1"));

        // Posting the original resets the live objects, and writing the saved bytes then restores
        // the file exactly, including what the form cannot show.
        assertTrue(WebAppServer.post(APP + "DocASFServerConfigServlet", original).body().contains("DOC0520I"));
        Files.write(config("DocConfiguration.xml"), saved0);
    }

    @Test
    void aServerConfigurationWithoutLanguagesIsRefused() throws Exception {
        byte[] saved0 = Files.readAllBytes(config("DocConfiguration.xml"));
        // set with null leaves languagecodes out of the post, as if no language had been chosen.
        ConfigForm form = new ConfigForm(WebAppServer.get(APP + "DocASFServerConfigServlet").body()).set("languagecodes", null);
        int status = WebAppServer.post(APP + "DocASFServerConfigServlet", form.submit("action", "OK")).status;
        // The file is read and restored before the asserts, so a failing assert leaves no changed
        // file behind.
        String file = text(config("DocConfiguration.xml"));
        Files.write(config("DocConfiguration.xml"), saved0);
        assertEquals(400, status);
        assertTrue(file.contains("<Language>en</Language>"), file);
    }

    @Test
    void networkConfigurationHostValuesAreSaved() throws Exception {
        byte[] saved0 = Files.readAllBytes(config("DocNetworkConfiguration.xml"));
        String html = WebAppServer.get(APP + "DocASFNetworkConfigServlet").body();
        // the page hands the password applet the timestamp of this page
        assertTrue(html.matches("(?s).*<param (value=\"\\d{17}\" name=\"aformattedtimestamp\"|name=\"aformattedtimestamp\" value=\"\\d{17}\").*"), html);
        ConfigForm form = new ConfigForm(html);
        String original = form.submit("action", "OK");
        // R&D checks that & is escaped in the XML. The new XCode is checked in the file and in the
        // live host list.
        form.set("threshold", "61").set("timeout", "1800").set("imsxcode1", "XNEW").set("comment", "R&D");
        // Removing threshold=61& leaves out a required field, which the servlet refuses with 400.
        assertEquals(400, WebAppServer.post(APP + "DocASFNetworkConfigServlet",
                form.submit("action", "OK").replaceFirst("threshold=61&", "")).status);

        Response saved = WebAppServer.post(APP + "DocASFNetworkConfigServlet", form.submit("action", "OK"));
        assertTrue(saved.body().contains("DOC0522I"), saved.body());
        String file = text(config("DocNetworkConfiguration.xml"));
        assertTrue(file.contains("<Threshold>61</Threshold>") && file.contains("<Timeout>1800</Timeout>"), file);
        assertTrue(file.contains("<XCode>XNEW</XCode>") && file.contains("R&amp;D"), file);
        // ims answers the first live host whose first connection is of type IMS.
        assertEquals("XNEW", ims(DocNetworkConfigObject.getInstance().getHostList()).getXCode());

        assertTrue(WebAppServer.post(APP + "DocASFNetworkConfigServlet", original).body().contains("DOC0522I"));
        // the connections keep what the page does not show, and each host is still reached after a reload
        String kept = text(config("DocNetworkConfiguration.xml"));
        // Values the page has no fields for must survive a save made from the page: the queue
        // manager, the queue names, the user id and the bridge user attribute.
        for (String v : new String[] { "<QueueManager>QMA</QueueManager>", "<ServerInQueue>CICS.BRIDGE.REQUEST</ServerInQueue>",
                "<ServerOutQueue>IMS.BRIDGE.REPLY</ServerOutQueue>", "<UserId>ASFUSER</UserId>", "bridgeuid=\"serveruid\"" }) {
            assertTrue(kept.contains(v), v + ": " + kept);
        }
        // The wildcard .* matches every session id, so no earlier session remains when the
        // configuration is reloaded.
        WebAppServer.get(APP + "cleansess.dc4asfcommand?sesswildcard=.*");
        assertTrue(WebAppServer.get(APP + "servlet?cm=reloadconfig").body().contains("NNNN OK"));
        // One run per host nickname, and each answer must name that host, so every host is still
        // reached after the reload.
        for (String nickname : new String[] { "CICSJ2C", "CICSMQ", "IMSJ2C", "IMSMQ", "DB2" }) {
            String answer = WebAppServer.post(APP + "run.transaction", "hostnickname=" + nickname
                    + "&userid=USER1&password=PW&sessionid=SESS0001&language=en&docrettype=xml&dochere=*&docreq=PRINT&docitem=ITEM1").body();
            assertTrue(answer.contains("<AIHostnick>" + nickname + "</AIHostnick>"), answer);
        }
        restoreNetwork(saved0);
    }

    @Test
    void networkPageShownBeforeARestartIsSaved() throws Exception {
        byte[] saved0 = Files.readAllBytes(config("DocNetworkConfiguration.xml"));
        ConfigForm form = new ConfigForm(WebAppServer.get(APP + "DocASFNetworkConfigServlet").body());
        String original = form.submit("action", "OK");
        // Restarting the servlet between GET and POST checks that a page shown before the restart
        // is still saved.
        WebAppServer.restartServlet("DocASFNetworkConfigServlet");
        Response saved = WebAppServer.post(APP + "DocASFNetworkConfigServlet", form.set("threshold", "62").submit("action", "OK"));
        assertTrue(saved.body().contains("DOC0522I"), saved.body());
        assertTrue(text(config("DocNetworkConfiguration.xml")).contains("<Threshold>62</Threshold>"));
        WebAppServer.post(APP + "DocASFNetworkConfigServlet", original);
        restoreNetwork(saved0);
    }

    @Test
    void aConnectionIsAddedWhenAnotherAddFieldIsLeftEmpty() throws Exception {
        ConfigForm form = new ConfigForm(WebAppServer.get(APP + "DocASFNetworkConfigServlet").body());
        // An empty IMS add field must not stop the CICS one, so the process page must offer a
        // first CICS row.
        form.set("imsaddconnection", "").set("cicsaddconnection", "1");
        assertTrue(new ConfigForm(followRedirect(form.submit("action", "OK"))).fields.containsKey("cicshostnickname1"));
    }

    @Test
    void connectionsAreAddedAndRemovedThroughTheProcessServlet() throws Exception {
        byte[] saved0 = Files.readAllBytes(config("DocNetworkConfiguration.xml"));
        // called directly, without the session of the network page
        assertTrue(WebAppServer.get(APP + "DocASFNetworkConfigProcessServlet").body().contains("DOC0556E"));

        // Asking for one new connection of every type leads to the process page with an empty row
        // for each type.
        ConfigForm form = new ConfigForm(WebAppServer.get(APP + "DocASFNetworkConfigServlet").body());
        for (String type : TYPES) {
            form.set(type + "addconnection", "1");
        }
        String processForm = followRedirect(form.submit("action", "OK"));
        ConfigForm added = new ConfigForm(processForm);
        for (String type : TYPES) {
            // The NEW prefix marks the added hosts so the removal below can pick them out.
            added.set(type + "hostnickname1", "NEW" + type.toUpperCase());
        }
        added.set("imsxcode1", "X1").set("imsmqxcode1", "X2").set("cicsprogram1", "P1").set("cicsmqprogram1", "P2")
                .set("db2storedprocname1", "SP1");
        // The process servlet saves the whole network, the new rows included.
        Response saved = WebAppServer.post(APP + "DocASFNetworkConfigProcessServlet", added.submit("action", "OK"));
        assertTrue(saved.body().contains("DOC0522I"), saved.body());
        String file = text(config("DocNetworkConfiguration.xml"));
        for (String type : TYPES) {
            assertTrue(file.contains("nickname=\"NEW" + type.toUpperCase() + "\""), file);
        }
        assertTrue(file.contains("<StoredProcName>SP1</StoredProcName>") && file.contains("<Program>P2</Program>"), file);

        // remove the five again, each flagged on the network page
        ConfigForm page = new ConfigForm(WebAppServer.get(APP + "DocASFNetworkConfigServlet").body());
        for (String type : TYPES) {
            // Rows are numbered from 1 up to the type's numberofconnections field.
            for (int i = 1; i <= Integer.parseInt(page.get(type + "numberofconnections")); i++) {
                if (page.get(type + "hostnickname" + i).startsWith("NEW")) {
                    // Only rows whose nickname starts with NEW are flagged, so the hosts that were
                    // there before stay.
                    page.add(type + "removeconnection" + i, "Y");
                }
            }
        }
        // The removal is posted to the network page and goes through the same redirect; the final
        // page carries the save message.
        assertTrue(followRedirect(page.submit("action", "OK")).contains("DOC0522I"));
        String after = text(config("DocNetworkConfiguration.xml"));
        assertTrue(!after.contains("nickname=\"NEW"), after);
        // hosts(file) counted the file with the added hosts, so the live list must be exactly five
        // hosts shorter.
        assertEquals(hosts(file) - TYPES.size(), DocNetworkConfigObject.getInstance().getHostList().length);
        restoreNetwork(saved0);
    }

    @Test
    void theProcessPageKeepsTheTimestampOfItsOwnNetworkPage() throws Exception {
        Response mine = WebAppServer.get(APP + "DocASFNetworkConfigServlet");
        // The session cookie of this page, if one is set, ties the later POST to this page's
        // session.
        String cookie = mine.header("Set-Cookie") == null ? null : mine.header("Set-Cookie").split(";")[0];
        // The pause makes the second page later than the first.
        Thread.sleep(5);
        WebAppServer.get(APP + "DocASFNetworkConfigServlet"); // the page of another administrator
        // The first page's form is posted with its own cookie after the second page has been made.
        Response r = WebAppServer.request("POST", APP + "DocASFNetworkConfigServlet",
                new ConfigForm(mine.body()).set("cicsaddconnection", "1").submit("action", "OK"), cookie);
        assertEquals(302, r.status, r.body());
        // The redirect may set a new session cookie; otherwise the old one is used.
        String next = r.header("Set-Cookie") == null ? cookie : r.header("Set-Cookie").split(";")[0];
        // Location is absolute, so scheme and host are cut off before it is requested.
        String process = WebAppServer.request("GET", r.header("Location").replaceFirst("^http://[^/]*", ""), null, next).body();
        // The process page must carry the timestamp of the page it came from, not that of the
        // newer page.
        assertEquals(timestamp(mine.body()), timestamp(process));
    }

    @Test
    void specialCharactersInARowOrAtTheEndAreKept() throws Exception {
        byte[] saved0 = Files.readAllBytes(config("DocXSLConversion.xml"));
        ConfigForm form = new ConfigForm(WebAppServer.get(APP + "DocASFConversionConfigServlet").body());
        // Two & in a row and a trailing < must each be escaped in the file.
        form.set("comment", "R&&D <");
        assertTrue(WebAppServer.post(APP + "DocASFConversionConfigServlet", form.submit("action", "OK")).body().contains("DOC0520I"));
        String file = text(config("DocXSLConversion.xml"));
        // The file is restored before the assert, so a failure leaves the shipped file in place.
        Files.write(config("DocXSLConversion.xml"), saved0);
        assertTrue(file.contains("R&amp;&amp;D &lt;</Comment>"), file);
    }

    @Test
    void conversionConfigurationCustomerNameAndCommentAreSaved() throws Exception {
        byte[] saved0 = Files.readAllBytes(config("DocXSLConversion.xml"));
        ConfigForm form = new ConfigForm(WebAppServer.get(APP + "DocASFConversionConfigServlet").body());
        assertNotNull(form.get("customername"));
        // A post with only customername and the button lacks the required fields and is refused
        // with 400.
        assertEquals(400, WebAppServer.post(APP + "DocASFConversionConfigServlet", "customername=x&action=OK").status);

        form.set("customername", "Conversion customer").set("comment", "A <new> comment");
        Response saved = WebAppServer.post(APP + "DocASFConversionConfigServlet", form.submit("action", "OK"));
        assertTrue(saved.body().contains("DOC0520I"), saved.body());
        String file = text(config("DocXSLConversion.xml"));
        assertTrue(file.contains("<CustomerName>Conversion customer</CustomerName>")
                && file.contains("A &lt;new&gt; comment"), file);
        // The saving servlet names itself in LastChangedBy.
        assertTrue(file.contains("<LastChangedBy>DocASFConversionConfigServlet</LastChangedBy>"), file);
        assertEquals("Conversion customer", DocConversionConfigObject.getInstance().getCustomerName());
        Files.write(config("DocXSLConversion.xml"), saved0);
    }

    @Test
    void fileServletServesTheResourcesOfTheActivePreviewTransform(@TempDir Path root) throws Exception {
        byte[] saved0 = Files.readAllBytes(config("DocConfiguration.xml"));
        // The record I/O root points data set lookups into the temporary folder, and the old value
        // is put back in finally.
        String old = System.setProperty("com.ibm.recordio.root", root.toString());
        String original = null;
        try {
            // the shipped transform has its overlays and page segments in data sets; the second overlay data set holds O1
            CommandServletJobsTest.member(root.resolve("FSN.OVERLAYS2"), "O1", "OVERLAY-", "ONE");
            CommandServletJobsTest.member(root.resolve("FSN.PSEGS"), "S1", "SEGMENT");
            // OVL/O1.OVL is found in the second overlay data set and served as image/gif.
            Response ovl = WebAppServer.get(APP + "DocASFFileServlet?getfile=OVL/O1.OVL");
            assertEquals("image/gif", ovl.header("Content-Type"));
            assertEquals("OVERLAY-ONE", ovl.body());
            // A leading slash in getfile is accepted the same way.
            assertEquals("SEGMENT", WebAppServer.get(APP + "DocASFFileServlet?getfile=/PSEG/S1.PSE").body());
            // An unknown member answers 404, and a request without getfile answers 400.
            assertEquals(404, WebAppServer.get(APP + "DocASFFileServlet?getfile=PSEG/NONE").status);
            assertEquals(400, WebAppServer.get(APP + "DocASFFileServlet").status);
            // a form that posts the name
            assertEquals("SEGMENT", WebAppServer.post(APP + "DocASFFileServlet", "getfile=PSEG/S1.PSE").body());

            // an unchanged save keeps the renderer's file and the data sets, which the page shows no fields for off z/OS
            ConfigForm form = new ConfigForm(WebAppServer.get(APP + "DocASFServerConfigServlet").body());
            original = form.submit("action", "OK");
            assertEquals("src/main/webapp/internals/config/afp2pdf.cfg", form.get("asfservletpreviewtransformpath1"));
            assertTrue(WebAppServer.post(APP + "DocASFServerConfigServlet", original).body().contains("DOC0520I"));
            // An unchanged save must keep the pds attribute and the data set list under Path.
            assertTrue(text(config("DocConfiguration.xml")).contains(
                    "<Path pds=\"Y\">src/main/webapp/internals/config/afp2pdf.cfg<Overlays><Dataset>FSN.OVERLAYS</Dataset>"));
            // Both servlets take the transform when they start, so they are restarted to use the
            // saved configuration.
            WebAppServer.restartServlet("DocASFFileServlet");
            WebAppServer.restartServlet("DocCommandServlet");
            assertEquals("OVERLAY-ONE", WebAppServer.get(APP + "DocASFFileServlet?getfile=OVL/O1.OVL").body());
            // The getafpres command of the command servlet resolves the same resource path.
            assertEquals("SEGMENT", WebAppServer.get(APP + "getafpres.dc4asfcommand?getfile=/PSEG/S1.PSE").body());

            // the administrator points the transform at a folder; the servlet serves it from its next start
            Files.createDirectories(root.resolve("resources/OVL"));
            Files.write(root.resolve("resources/OVL/O2.OVL"), "FILE-OVERLAY".getBytes(StandardCharsets.US_ASCII));
            Files.write(root.resolve("resources/page.gif"), "GIF89a".getBytes(StandardCharsets.US_ASCII));
            // A file one level above the configured folder; the request for it below must fail.
            Files.write(root.resolve("outside.txt"), "secret".getBytes(StandardCharsets.US_ASCII));
            // The transform path now names a plain folder, so the files are served from below it.
            form.set("asfservletpreviewtransformpath1", root.resolve("resources").toString());
            assertTrue(WebAppServer.post(APP + "DocASFServerConfigServlet", form.submit("action", "OK")).body().contains("DOC0520I"));
            WebAppServer.restartServlet("DocASFFileServlet");
            assertEquals("GIF89a", WebAppServer.get(APP + "DocASFFileServlet?getfile=/page.gif").body());
            assertEquals("FILE-OVERLAY", WebAppServer.get(APP + "DocASFFileServlet?getfile=/OVL/O2.OVL").body());
            // A name that climbs above the folder with .. answers 404.
            assertEquals(404, WebAppServer.get(APP + "DocASFFileServlet?getfile=/../outside.txt").status);
        } finally {
            // Restore only if the original form was taken. restorePreview then gives back the data
            // sets the page cannot set, and the restart makes the file servlet use them.
            if (original != null) {
                WebAppServer.post(APP + "DocASFServerConfigServlet", original);
                restorePreview(saved0);
                WebAppServer.restartServlet("DocASFFileServlet");
            }
            if (old == null) System.clearProperty("com.ibm.recordio.root"); else System.setProperty("com.ibm.recordio.root", old);
        }
    }

    /**
     * The field name prefixes of the five host types on the network page.
     */
    static final List<String> TYPES = Arrays.asList("ims", "imsmq", "cics", "cicsmq", "db2");

    /** Posts the network page; its answer sends the browser on to the process servlet, in the same session. */
    static String followRedirect(String body) throws Exception {
        Response r = WebAppServer.post(APP + "DocASFNetworkConfigServlet", body);
        // The network page must answer with a redirect; if it does not, the body is shown in the
        // failure.
        assertEquals(302, r.status, r.body());
        String location = r.header("Location").replaceFirst("^http://[^/]*", "");
        assertTrue(location.startsWith(APP + "DocASFNetworkConfigProcessServlet"), location);
        // The session cookie from the redirect answer is sent along, since the process servlet
        // needs the network page's session.
        return WebAppServer.request("GET", location, null, r.header("Set-Cookie").split(";")[0]).body();
    }

    private static String timestamp(String html) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(
                "name=\"aformattedtimestamp\" value=\"(\\d{17})\"|value=\"(\\d{17})\" name=\"aformattedtimestamp\"").matcher(html);
        assertTrue(m.find(), html);
        return m.group(1) != null ? m.group(1) : m.group(2);
    }

    private static DocCfgConnectionObject ims(DocCfgHostObject[] hosts) {
        for (DocCfgHostObject h : hosts) {
            // Only the first connection of each host is examined.
            DocCfgConnectionObject c = h.new ConnectionList().getConnection(0);
            if ("IMS".equals(c.getType())) {
                return c;
            }
        }
        return null;
    }

    /**
     * Off z/OS the page has no fields for a path in PDS notation: give the file and the live preview
     * transformations their data sets back.
     */
    static void restorePreview(byte[] original) throws Exception {
        // Writing the bytes alone does not change the live objects, so the file is parsed again to
        // get the saved transforms.
        Path file = config("DocConfiguration.xml");
        Files.write(file, original);
        DocCfgPreviewObject.TransformList saved = ((DocXMLRootObject) DocXMLParser.scan(file.toString(),
                new ConfigXMLObjectsFactory())).getConfigObject().getASFServletConfigObject().getPreviewObject().getTransformList();
        DocCfgPreviewObject.TransformList live = DocConfigObject.getInstance().getASFServletConfigObject().getPreviewObject().getTransformList();
        // Transforms are paired by index, so the live list must hold at least as many transforms
        // as the file.
        for (int i = 0; i < saved.getTransformNbr(); i++) {
            DocCfgPreviewTransformPathObject from = saved.getTransform(i).getPreviewTransformPathObject();
            DocCfgPreviewTransformPathObject to = live.getTransform(i).getPreviewTransformPathObject();
            // Only transforms marked pds=Y in the file are changed on the live side.
            if (from != null && "Y".equals(from.getPDSAttribute())) {
                to.setPDSAttribute("Y");
                // Each data set of the file is added to the live transform in file order.
                Arrays.stream(from.getOverlaysDatasetList()).forEach(to::addOverlaysDataset);
                Arrays.stream(from.getPsegsDatasetList()).forEach(to::addPsegsDataset);
            }
        }
    }

    /** Gives the file and the live hosts their shipped form back. */
    static void restoreNetwork(byte[] original) throws Exception {
        Path file = config("DocNetworkConfiguration.xml");
        Files.write(file, original);
        // The live host list is replaced by the one parsed from the restored file.
        DocNetworkConfigObject.getInstance().setHostList(((DocXMLRootObject) DocXMLParser.scan(file.toString(),
                new ConfigXMLObjectsFactory())).getConfigObject().getHostList());
    }

    private static int hosts(String xml) {
        // n occurrences of "<Host " split the text into n+1 pieces, and -1 keeps trailing empty
        // pieces so a match at the very end still counts. For example, two hosts give 3 pieces, so
        // the answer is 2.
        return xml.split("<Host ", -1).length - 1;
    }
}
