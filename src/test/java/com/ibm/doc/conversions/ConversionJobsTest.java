/*
 * Runs each conversion against a web application that is started once for the whole class. The
 * conversions covered are: SP paragraph markup to editable HTML and back to host LINE commands,
 * editor HTML normalised to XML, transactional XML to LINE commands, an XSD to CSV lines, text
 * lines to host XML, print preview commands, and the tagger test program. hostLines closes the
 * paragraph round trip by rebuilding, from the stored commands, the Line elements the host
 * returns. SP and html2dcf() are the fixtures the tests share.
 */
package com.ibm.doc.conversions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.doc.base.DocSPTooLongException;
import com.ibm.doc.conversionservices.TaggerTester;
import com.ibm.doc.testsupport.MainRunner;
import com.ibm.doc.testsupport.WebAppServer;
import com.ibm.doc.util.DocXSLFailedException;

/** The conversion jobs, each through the classes and stylesheets of the running web application. */
class ConversionJobsTest {

    /**
     * A sample SP with a comment, a heading with &amp;, two text lines (one with &apos;), a .sp
     * control and an ordered list with highlighting; its entities are already escaped.
     */
    static final String SP = lines(".* heading", ":h1.Title &amp; more", "Some text it&apos;s", "more text", ".sp 2",
            ":ol.", ":li.one :hp1.bold:ehp1. x", ":li.two", ":eol.");

    @BeforeAll
    static void start() throws Exception {
        WebAppServer.start();
    }

    /**
     * For example, lines("a", "b") gives <Line>a</Line><Line>b</Line>; nothing is escaped, so
     * callers pass text that is escaped already.
     */
    static String lines(String... text) {
        StringBuilder sb = new StringBuilder();
        for (String s : text) {
            sb.append("<Line>").append(s).append("</Line>");
        }
        return sb.toString();
    }

    /** What the host gives back for stored LINE commands: each line's text as an escaped <Line>. */
    static String hostLines(String lineCommands) {
        StringBuilder sb = new StringBuilder();
        // The lazy group stops at the first quote that is followed by ");", so each LINE command
        // gives one match.
        Matcher m = Pattern.compile("LINE\\('(.*?)'\\);").matcher(lineCommands);
        while (m.find()) {
            // Turning &apos; back into a quote first keeps it from becoming &amp;apos; in the
            // escaping below; it&apos;s comes out as it&apos;s again.
            String text = m.group(1).replace("&apos;", "'");
            // & is replaced first so that the entities added by the later replacements are not
            // escaped a second time.
            sb.append("<Line>").append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    .replace("'", "&apos;").replace("\"", "&quot;")).append("</Line>");
        }
        return sb.toString();
    }

    /**
     * Each call gives a new converter with its transformer already initialised, as every
     * conversion here uses it.
     */
    static Html2Dcf html2dcf() {
        Html2Dcf h = new Html2Dcf();
        h.initXformer();
        return h;
    }

    @Test
    void aParagraphBecomesEditableHtmlAndItsHtmlBecomesLineCommandsThatGiveItBack() throws Exception {
        String html = new DCFParagraph(SP).returnXHtml();
        assertTrue(html.startsWith("<![CDATA[<BODY><CONFIGSECTION colorcode=\"Y\">"), html);
        assertTrue(html.contains("<DIV contenteditable=\"true\" class=\"sp\" colorcode=\"Y\">"), html);
        // The two text lines join into one run after the heading, and &apos; shows as a plain
        // quote.
        assertTrue(html.contains("<H1 type=\"gml\" p=\"h1\">Title &amp; more</H1>Some text it's more text"), html);

        Html2Dcf h2d = html2dcf();
        String commands = h2d.returnLINECommands(html);
        // getDcfLines holds the generated DCF between :fsndcf. and :efsndcf.; the two text lines
        // come back as one line.
        assertEquals(Arrays.asList(":fsndcf.", ".* heading", ":h1.Title &amp; more", "Some text it&apos;s more text",
                ".sp 2", ":ol.", ":li.one :hp1.bold:ehp1. x", ":li.two", ":eol.", ":efsndcf."), h2d.getDcfLines());
        // The commands begin with :fsnhtm. and store the HTML itself in lines starting with .*,
        // followed by the DCF.
        assertTrue(commands.startsWith("LINE(':fsnhtm.');LINE('.*<![CDATA[<BODY>"), commands);

        // stored on the host and read again, the paragraph shows the HTML it was saved from
        assertEquals(html, new DCFParagraph(hostLines(commands)).returnXHtml());
    }

    @Test
    void aParagraphNotEditableKeepsItsConfigSectionApartAndAUserGroupSeesItsOwnPart() {
        // false makes the DIV not editable; with a separate config section, the HTML leaves the
        // section out and getConfigSection returns it.
        DCFParagraph p = new DCFParagraph(SP, false);
        p.setSeparateConfigSection(true);
        String html = p.returnXHtml();
        assertTrue(html.contains("<DIV contenteditable=\"false\" class=\"sp\""), html);
        assertFalse(html.contains("CONFIGSECTION"), html);
        assertTrue(p.getConfigSection().startsWith("<CONFIGSECTION colorcode=\"Y\">"), p.getConfigSection());

        DCFParagraph g = new DCFParagraph(SP);
        // The group "editors" gets a format toolbar with bold and source buttons in its config
        // section.
        g.setUserGroup("editors");
        String gh = g.returnXHtml();
        assertTrue(gh.contains("<CONFIGSECTION colorcode=\"Y\"><TOOLBAR name=\"format\"/><BUTTON name=\"bold\"/>"
                + "<BUTTON name=\"source\"/></CONFIGSECTION>"), gh);
    }

    @Test
    void anSpLongerThanTheHostAllowsAndABrokenDocumentAreReportedWithTheirLines() {
        String html = new DCFParagraph(SP).returnXHtml();
        Html2Dcf h = html2dcf();
        // A maximum of 60 is below this paragraph's DCF length. The exception must still carry the
        // full conversion result, the maximum, and the actual length.
        h.setHostLengthInformation(60, 0);
        DocSPTooLongException tooLong = assertThrows(DocSPTooLongException.class, () -> h.returnLINECommands(html));
        assertTrue(tooLong.getConversionResult().contains("LINE(':h1.Title &amp; more');"), tooLong.getConversionResult());
        assertEquals(60, tooLong.getMax());
        assertTrue(tooLong.getActDCF() > 60);

        // The converter built with "DE" is given an unclosed P. Its failure result must hold .mg
        // lines with DOC4001E and DOC4002I and the text of the transformer exception.
        Html2Dcf toolkit = new Html2Dcf("DE");
        toolkit.initXformer();
        DocXSLFailedException failed = assertThrows(DocXSLFailedException.class,
                () -> toolkit.returnLINECommands("<![CDATA[<BODY><P>open</BODY>]]>"));
        assertTrue(failed.getConversionResult().contains("LINE('.mg /DOC4001E/The document could not be converted to DCF.');"
                + "LINE('.mg /DOC4002I/The conversion stylesheet reported the error below; the paragraph was not converted.');"
                + "LINE('.mg /DOC4001E/javax.xml.transform.TransformerException: "), failed.getConversionResult());
    }

    @Test
    void editorHtmlIsNormalisedIntoAWellFormedDocument() throws Exception {
        // Unquoted attributes get quotes and BR is self-closed. The FONT tag and the comment drop
        // out but keep their text, the stray </LI> goes, and the open UL and LI are closed inside
        // the P.
        DocEditorDocument d = new DocEditorDocument("<P class=x>one<BR>two <FONT color=red>three</FONT><!-- c --></LI><UL><LI>a</UL>");
        d.setUserGroup("editors");
        String xml = d.returnXML();
        assertEquals("<![CDATA[<!DOCTYPE BODY[<!ENTITY nbsp '&#160;'>]><BODY><CONFIGSECTION colorcode=\"Y\">"
                + "<TOOLBAR name=\"format\"/><BUTTON name=\"bold\"/><BUTTON name=\"source\"/></CONFIGSECTION>"
                + "<P class=\"x\">one<BR/>two three<UL><LI>a</LI></UL></P></BODY>]]>", xml);
        Html2Dcf h = html2dcf();
        h.returnLINECommands(xml);
        // Only the text reaches the DCF, one line per text run: one, two three, a.
        assertEquals(Arrays.asList(":fsndcf.", "one", "two three", "a", ":efsndcf."), h.getDcfLines());
    }

    @Test
    void editorTextWithAGreaterThanSignIsKeptOnceAndAnOpenLessThanSignEndsTheScan() {
        // The timeout fails the test if the scan does not end at the open <. The text after it is
        // dropped and the open P is closed.
        String xml = assertTimeoutPreemptively(Duration.ofSeconds(20),
                () -> new DocEditorDocument("<P>a > b</P><P>1 < 2").returnXML());
        assertTrue(xml.endsWith("<P>a > b</P><P>1 </P></BODY>]]>"), xml);
    }

    @Test
    void aConverterUsedAgainMeasuresEachParagraphOnItsOwn() throws Exception {
        String html = new DCFParagraph(SP).returnXHtml();
        Html2Dcf probe = html2dcf();
        // A maximum of 1 makes the paragraph too long, so the exception reports its real DCF
        // length; the second converter then gets exactly that length as its maximum.
        probe.setHostLengthInformation(1, 0);
        int length = assertThrows(DocSPTooLongException.class, () -> probe.returnLINECommands(html)).getActDCF();
        Html2Dcf h = html2dcf();
        h.setHostLengthInformation(length, 0);
        // Both calls must succeed with equal output, which holds only if the length count starts
        // again for each paragraph; a count kept from the first call would push the second past
        // the limit.
        assertEquals(h.returnLINECommands(html), h.returnLINECommands(html));
    }

    @Test
    void transactionalDataBecomesALineForEachField() throws Exception {
        // The XML starts with a byte order mark and is passed once as UTF-8 and once as UTF-16LE
        // bytes; both must give the same commands.
        String xml = "\uFEFF<order><id>42</id><customer><name>A &amp; B</name><note>it's</note></customer></order>";
        for (java.nio.charset.Charset cs : new java.nio.charset.Charset[] { StandardCharsets.UTF_8, StandardCharsets.UTF_16LE }) {
            TransDataTransformer t = new TransDataTransformer(xml.getBytes(cs), "application/xml");
            t.setStyleSheetname("doctransdata2dcf.xslt");
            // Each leaf element becomes a .se line with its value in &apos; quotes and & kept as
            // &amp;; the container elements order and customer give no line.
            assertEquals("LINE(':fsndcf.');LINE('.se id = &apos;42&apos;');LINE('.se name = &apos;A &amp; B&apos;');"
                    + "LINE('.se note = &apos;it&apos;s&apos;');LINE(':efsndcf.');", t.returnXFormedData(), cs.name());
        }
    }

    @Test
    void aSchemaBecomesACsvLineForEachElement(@TempDir Path dir) throws Exception {
        Path xsd = dir.resolve("order.xsd");
        Files.write(xsd, ("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'><xs:element name='order'>"
                + "<xs:annotation><xs:documentation>An order, as placed</xs:documentation></xs:annotation><xs:complexType>"
                + "<xs:sequence><xs:element name='id' type='xs:int'/></xs:sequence></xs:complexType></xs:element></xs:schema>")
                .getBytes(StandardCharsets.UTF_8));
        String[] csv = new XsdObject(xsd.toString()).getCsvObject().getCsvLines();
        // Each element gives its name and its documentation. The comma inside the documentation is
        // escaped with a backslash, and id, which has no annotation, gets an empty second field.
        assertEquals(Arrays.asList("order,An order\\, as placed", "id,"), Arrays.asList(csv));
    }

    @Test
    void textLinesBecomeEscapedHostXmlLines() {
        List<String> text = new ArrayList<>(Arrays.asList("a<b & \"c\"", "it's"));
        assertEquals("<Line>a&lt;b &amp; &quot;c&quot;</Line><Line>it&apos;s</Line>",
                new InterfaceXmlText(new ArrayList(text)).returnHostXml());
        // An empty list still gives one empty Line element.
        assertEquals("<Line></Line>", new InterfaceXmlText(new ArrayList()).returnHostXml());
    }

    @Test
    void aPreviewCommandThatWritesMuchOutputAndErrorTextEndsWithItsReturnCode(@TempDir Path dir) throws Exception {
        Path cmd = dir.resolve("noisy.sh");
        // The script writes 200000 bytes to stdout and 200000 to stderr, and then copies its first
        // argument to its second. Within the 20-second timeout, the transform has to take in both
        // streams and reach return code 0.
        Files.write(cmd, ("#!/bin/sh\nhead -c 200000 /dev/zero | tr '\\0' o\nhead -c 200000 /dev/zero | tr '\\0' e >&2\n"
                + "cp \"$1\" \"$2\"\n").getBytes(StandardCharsets.UTF_8));
        cmd.toFile().setExecutable(true);
        Path in = Files.write(dir.resolve("in.txt"), "page".getBytes(StandardCharsets.UTF_8));
        // Both transform classes get the same configuration, with the script as their command, and
        // must write the copied page.
        for (com.ibm.doc.base.IPrintPreviewTransform t : new com.ibm.doc.base.IPrintPreviewTransform[] {
                new DocInfoPrintTransform(), new DocCommandLineTransform() }) {
            t.init(new com.ibm.doc.commons.config.DocCfgPreviewTransform(null, "IPS", "htm", t.getClass().getName(), "",
                    cmd.toString(), "", ""));
            Path out = dir.resolve(t.getClass().getSimpleName() + ".htm");
            assertEquals(0, assertTimeoutPreemptively(Duration.ofSeconds(20), () -> t.transformData(in.toString(), out.toString())));
            assertEquals("page", new String(Files.readAllBytes(out), StandardCharsets.UTF_8));
        }
    }

    @Test
    void taggerTesterPrintsTheFileAndItsParameterChunks(@TempDir Path dir) throws Exception {
        Path f = dir.resolve("sp.txt");
        Files.write(f, "Dear &name, see &ref#1.\n".getBytes(StandardCharsets.UTF_8));
        // A null directory is passed to MainRunner, and the file path is the program's only
        // argument.
        MainRunner.Result r = MainRunner.run(null, TaggerTester.class, f.toString());
        assertEquals(0, r.exitCode, r.output);
        assertTrue(r.output.contains("Dear &name, see &ref#1."), r.output);
        // Prmat gives each &parameter's start index, inclusive, and end index, exclusive: "&name"
        // covers 5 to 10 and "&ref#1" covers 16 to 22.
        assertTrue(r.output.contains("Prmat [5, 10] =(&name)"), r.output);
        assertTrue(r.output.contains("Prmat [16, 22] =(&ref#1)"), r.output);
        // a missing file is reported (DOC0501E names it) and the program ends normally
        String missing = dir.resolve("none.txt").toString();
        MainRunner.Result m = MainRunner.run(null, TaggerTester.class, missing);
        // A missing file still ends with exit code 0; only the incident text names the path.
        assertEquals(0, m.exitCode, m.output);
        assertTrue(m.output.contains("**An incident has occurred, details:\n" + missing + "\n"), m.output);
    }
}
