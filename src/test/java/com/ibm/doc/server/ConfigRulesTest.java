/*
 * Checks the rules beneath the configuration pages. These are: saved network configuration is read
 * back in its own encoding; buttons are matched on their NLS labels; DocASFNetworkConfigServlet
 * rebuilds its host list in a fixed order; the XSL folder is found below a document root;
 * configuration elements become typed objects; DocConfig and EnterpriseRulesHelper fall back to
 * defaults. The test that changes the live network file saves its bytes first. It restores the
 * live objects by posting the unchanged form, then restores the exact file and host list through
 * ConfigServletsTest.restoreNetwork.
 */
package com.ibm.doc.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.doc.commons.config.DocCfgBaseObject;
import com.ibm.doc.commons.config.DocCfgConnectionObject;
import com.ibm.doc.commons.config.DocCfgHostObject;
import com.ibm.doc.commons.config.DocNetworkConfigObject;
import com.ibm.doc.eapp.util.EnterpriseRulesHelper;
import com.ibm.doc.server.config.DocConfig;
import com.ibm.doc.testsupport.WebAppServer;
import com.ibm.doc.util.ConfigXMLObjectsFactory;
import com.ibm.doc.util.DocXMLParser;
import com.ibm.doc.util.DocXMLRootObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** The rules the configuration pages rest on. */
class ConfigRulesTest {

    private static final String NETWORK = "/fsnservlet/DocASFNetworkConfigServlet";

    /**
     * Parses a configuration file into its typed objects with ConfigXMLObjectsFactory and answers
     * the root configuration object.
     */
    private static DocCfgBaseObject parse(Path file) throws Exception {
        return ((DocXMLRootObject) DocXMLParser.scan(file.toString(), new ConfigXMLObjectsFactory())).getConfigObject();
    }

    @Test
    void writtenConfigurationIsReadBackInItsOwnEncoding() throws Exception {
        // The raw bytes are saved before any post, so restoreNetwork can put the exact file back
        // afterwards.
        byte[] saved0 = Files.readAllBytes(WebAppServer.appDir().resolve("internals/config/DocNetworkConfiguration.xml"));
        ConfigForm form = new ConfigForm(WebAppServer.get(NETWORK).body());
        // The unchanged form is encoded before set alters the comment, so posting it later undoes
        // the change through the page.
        String original = form.submit("action", "OK");
        // The non-ASCII letters test the encoding: they must be stored as ISO-8859-1 bytes and
        // read back unchanged by the parser and by the live object alike.
        form.set("comment", "Gr\u00fc\u00dfe aus M\u00fcnchen");
        assertTrue(WebAppServer.post(NETWORK, form.submit("action", "OK")).body().contains("DOC0522I"));

        Path file = WebAppServer.appDir().resolve("internals/config/DocNetworkConfiguration.xml");
        byte[] bytes = Files.readAllBytes(file);
        assertTrue(new String(bytes, StandardCharsets.ISO_8859_1).contains("Gr\u00fc\u00dfe"));
        assertEquals("Gr\u00fc\u00dfe aus M\u00fcnchen", parse(file).getComment());
        assertEquals("Gr\u00fc\u00dfe aus M\u00fcnchen", DocNetworkConfigObject.getInstance().getComment());
        // Posting the original form resets the live objects, and restoreNetwork then writes the
        // exact saved bytes and the parsed host list back.
        WebAppServer.post(NETWORK, original);
        ConfigServletsTest.restoreNetwork(saved0);
    }

    @Test
    void pageButtonsAreRecognisedByTheirNlsTexts() throws Exception {
        ConfigForm form = new ConfigForm(WebAppServer.get(NETWORK).body());
        // The page offers its button with the label OK in exactly this case, so the Ok posted
        // below differs only in case.
        assertTrue(WebAppServer.get(NETWORK).body().contains("value=\"OK\""));
        // LastChanged is the evidence: it would move if the post below had saved anything.
        String before = DocNetworkConfigObject.getInstance().getLastChanged();

        // a label that is not TXT_BUT_OK changes nothing
        String other = WebAppServer.post(NETWORK, form.set("timeout", "7").submit("action", "Ok")).body();
        assertFalse(other.contains("DOC0522I"), other);
        assertEquals(before, DocNetworkConfigObject.getInstance().getLastChanged());
        // TXT_BUT_BACK of the answer page leads back to the form
        assertTrue(WebAppServer.post(NETWORK, "back=Back").body().contains("name=\"threshold\""));
        // Neither a Back label other than the NLS text nor an unknown action label brings the form
        // back.
        assertFalse(WebAppServer.post(NETWORK, "back=Zur%C3%BCck&action=x").body().contains("name=\"threshold\""));
    }

    @Test
    void hostListIsRebuiltFromTheFormInTypeOrder() throws Exception {
        WebAppServer.start();
        // Each host type takes a count followed by its field arrays, in the order IMS, IMS over
        // MQ, CICS, a group with count 0 and null arrays, and DB2. The group with count 0 adds no
        // host.
        DocCfgHostObject[] hosts = new DocASFNetworkConfigServlet().buildUpHostCfgObjectArray(
                1, new String[] { "I" }, new boolean[] { true }, new String[] { null }, new String[] { "X" }, new String[] { "eis/i" },
                1, new String[] { "Q" }, new boolean[] { false }, new String[] { "P" }, new String[] { "Y" }, new long[] { 30 },
                new String[] { "cf" }, new String[] { "out" }, new String[] { "in" },
                2, new String[] { "C1", "C2" }, new String[] { "PG1", "PG2" }, new String[] { "eis/c", "eis/c" },
                0, null, null, null, null, null, null,
                1, new String[] { "D" }, new String[] { "SP" }, new String[] { "jdbc/d" });

        // 1 + 1 + 2 + 0 + 1 gives 5 hosts, one per row, in group order and not by nickname.
        assertEquals(5, hosts.length);
        String[] names = new String[5];
        String[] types = new String[5];
        for (int i = 0; i < 5; i++) {
            names[i] = hosts[i].getNickname();
            // ConnectionList is an inner class, so it is created per host with hosts[i].new, and
            // each rebuilt host has exactly one connection.
            types[i] = hosts[i].new ConnectionList().getConnection(0).getType();
            assertEquals(1, hosts[i].new ConnectionList().getConnectionNbr());
        }
        assertArrayEquals(new String[] { "I", "Q", "C1", "C2", "D" }, names);
        assertArrayEquals(new String[] { "IMS", "IMSMQ", "CICS", "CICS", "DB2" }, types);
        DocCfgConnectionObject ims = hosts[0].new ConnectionList().getConnection(0);
        // The IMS row's true flag comes back as conversational, and its null prefix stays null
        // rather than becoming an empty string.
        assertTrue(ims.isConversational());
        assertNull(ims.getXCodePrefix());
        // The P given in the IMS over MQ group becomes that host's XCode prefix.
        assertEquals("P", hosts[1].new ConnectionList().getConnection(0).getXCodePrefix());
        assertEquals("jdbc/d", hosts[4].new ConnectionList().getConnection(0).getDB2DataSourceJNDI());
    }

    @Test
    void theXslFolderIsFoundBelowADocumentRootWithoutTrailingSeparator() throws Exception {
        Path root = WebAppServer.appDir();
        // The root is passed without a trailing separator. The result must still be root/xsl, and
        // not the none folder passed as the last argument.
        assertEquals(root.resolve("xsl").toString(), new DocConfigServlet().getCorrectFullDirectoryName(
                "DocASFServerConfigServlet", "xsl", root.toString(), null, root.resolve("none").toString()));
    }

    @Test
    void configElementsBecomeTheirTypedObjects() throws Exception {
        WebAppServer.start();
        // A temporary file with one empty element of each kind; parse must turn each element name
        // into its own class.
        Path xml = Files.createTempFile("cfg", ".xml");
        Files.write(xml, ("<DocConfiguration><JRules/><AdmClientEditor/><AdmClientParameter/><PDFConfig/>"
                + "<DCFCommands/></DocConfiguration>").getBytes(StandardCharsets.UTF_8));
        DocCfgBaseObject cfg = parse(xml);
        assertEquals("DocCfgJRulesObject", cfg.getJRulesObject().getClass().getSimpleName());
        assertEquals("DocCfgAdmClientEditorObject", cfg.getAdmClientEditorObject().getClass().getSimpleName());
        assertEquals("DocCfgAdmClientParameterObject", cfg.getAdmClientParameterObject().getClass().getSimpleName());
        assertEquals("DocCfgDCFCommandsObject", cfg.getDCFCommandsConfigObject().getClass().getSimpleName());
        // PDFConfig is looked up through getFirstObject by its element name.
        assertEquals("DocCfgPDFConfigObject", cfg.getFirstObject("PDFConfig").getClass().getSimpleName());
        Files.delete(xml);
    }

    @Test
    void anXmlConfigurationFileAnswersItsValuesAndDefaultsForTheMissingOnes() throws Exception {
        Path xml = Files.createTempFile("server", ".xml");
        Files.write(xml, "<Settings><ServerConfig><WebSettings><Port>9080</Port></WebSettings></ServerConfig></Settings>".getBytes(StandardCharsets.UTF_8));
        DocConfig config = new DocConfig();
        // CONFIG_FILE takes a URL, hence toUri().toURL(). The getters then read this file.
        config.getAttributes().put(DocConfig.CONFIG_FILE, xml.toUri().toURL().toString());
        // Port is present, so it wins over the default 80. The ILOG bootstrap port is missing, so
        // the passed default 2809 comes back.
        assertEquals("9080", config.getWebPort("80"));
        assertEquals("2809", config.getILOGBootstrapPort("2809"));
        Files.delete(xml);
    }

    @Test
    void theWebHostOfAnXmlConfigurationFileIsTheOneOfItsWebSettings() throws Exception {
        Path xml = Files.createTempFile("server", ".xml");
        Files.write(xml, ("<Settings><ServerConfig><WebSettings><Host>web</Host></WebSettings>"
                + "<StaticwebSettings><Host>static</Host></StaticwebSettings></ServerConfig></Settings>").getBytes(StandardCharsets.UTF_8));
        DocConfig config = new DocConfig();
        config.getAttributes().put(DocConfig.CONFIG_FILE, xml.toUri().toURL().toString());
        // Both sections carry a Host element, and getWebHost must read the one under WebSettings
        // while getStaticwebHost reads the other.
        assertEquals("web", config.getWebHost(null));
        assertEquals("static", config.getStaticwebHost(null));
        Files.delete(xml);
    }

    @Test
    void withoutAConfigurationBindingTheRulesSettingsFallBackToTheirDefaults() throws Exception {
        WebAppServer.start();
        // outside the web application java:comp/env holds no configuration
        assertEquals("false", EnterpriseRulesHelper.getILOGUseMBean("java:comp/env/com.ibm.doc.eapp.bean.config"));
        // Both answers are the helper's defaults, because no configuration is found under the
        // name.
        assertEquals("9816", EnterpriseRulesHelper.getILOGMBeanServerPort("java:comp/env/com.ibm.doc.eapp.bean.config"));
    }
}
