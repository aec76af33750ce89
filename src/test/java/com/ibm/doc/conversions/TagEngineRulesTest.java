/*
 * Pins the output rules of the DCF/GML tag engine, the conversion back to host LINE commands, and
 * the XSL processor with its stylesheet cache, all inside the running web application. dcfXml
 * parses lines with DCFParagraph and strips the root wrapper, so the expected strings show only
 * the body. Html2Dcf turns the XHTML made by DCFParagraph back into host lines, which the
 * round-trip test relies on. XslProcessor instances share compiled stylesheets through
 * DocObjCache, keyed by "template:" plus the path, so the cache test depends on the order of its
 * steps.
 */
package com.ibm.doc.conversions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.doc.conversionservices.XslProcessor;
import com.ibm.doc.testsupport.WebAppServer;
import com.ibm.doc.util.DocObjCache;

/** The rules of the DCF/GML tag engine, of the host line output and of the XSL processing. */
class TagEngineRulesTest {

    @BeforeAll
    static void start() throws Exception {
        WebAppServer.start();
    }

    static String dcfXml(String... lines) {
        DCFParagraph p = new DCFParagraph(ConversionJobsTest.lines(lines));
        p.setSeparateConfigSection(true);
        String xml = p.returnDcfXML();
        // Cuts through the first '>' and drops a tail as long as the closing DCFParagraph tag, so
        // the result assumes the XML ends with exactly that tag.
        return xml.substring(xml.indexOf('>') + 1, xml.length() - "</DCFParagraph>".length());
    }

    @Test
    void aTagClosesWhatItEndsAndNothingBeyondItsContainer() {
        // Trace: :eul. closes the P and the nested UL but leaves the outer OL open, so :li.d is
        // still its item. :eol. then closes the OL, and :p.e and :p.f become siblings, the last
        // one without a line end.
        assertEquals("<OL nla=\"Y\" type=\"gml\" p=\"ol eol\"><LI contents=\"Y\" type=\"gml\" p=\"li\">a<le> </le></LI>"
                + "<UL nla=\"Y\" type=\"gml\" p=\"ul eul\"><LI contents=\"Y\" type=\"gml\" p=\"li\">b<le> </le></LI>"
                + "<P type=\"gml\" p=\"p\">c<le> </le></P></UL><LI contents=\"Y\" type=\"gml\" p=\"li\">d<le> </le></LI></OL>"
                + "<P type=\"gml\" p=\"p\">e<le> </le></P><P type=\"gml\" p=\"p\">f</P>",
                dcfXml(":ol.", ":li.a", ":ul.", ":li.b", ":p.c", ":eul.", ":li.d", ":eol.", ":p.e", ":p.f"));
        // contents that end with the line: closed at the line end, or when the next line starts
        assertEquals("<H1 type=\"gml\" p=\"h1\">A</H1><le> </le>b<le> </le><H1 type=\"gml\" p=\"h1\"></H1>c",
                dcfXml(":h1.A", "b", ":h1.", "c"));
        // For inline highlighting, :ehp1. closes only its own B element, and the text between the
        // two stays outside.
        assertEquals("<B type=\"gml\" p=\"hp1 ehp1\">x</B>y<B type=\"gml\" p=\"hp1 ehp1\">z</B>", dcfXml(":hp1.x:ehp1.y:hp1.z"));
    }

    @Test
    void theRunningFormatJoinsLinesWhileFormattingAndBreaksThemAroundEmptyLines() {
        // With formatting off, each line ends in a br of type foof, and an empty line becomes a
        // non-breaking space between breaks. Once formatting is on, lines d and e are joined by an
        // le element, yet an empty line still forces breaks.
        assertEquals("<dcf kind=\"ctl\" name=\"fo\">.fo off</dcf>a<br type=\"foof\"/>b<br type=\"foof\"/>&#160;"
                + "<br type=\"foof\"/>c<dcf kind=\"ctl\" name=\"fo\">.fo on</dcf>d<le> </le>e<br type=\"foof\"/>&#160;"
                + "<br type=\"foof\"/>f", dcfXml(".fo off", "a", "b", "", "c", ".fo on", "d", "e", "", "f"));
    }

    @Test
    void unknownControlsAndTagsAreKeptAsWrittenAndRaiseTheReturnCode() {
        // Unknown controls and tags keep their source text. The newline attribute records whether
        // the unknown tag started a line: Y for the tag at the line start, N for the stray end
        // tag.
        assertEquals("<dcf kind=\"undef\">.zz x</dcf><UNDEF_GML type=\"U\" newline=\"Y\">:xyz a.</UNDEF_GML>b<le> </le>"
                + "<UNDEF_GML type=\"U\" newline=\"N\">:ehp1.</UNDEF_GML><dcf kind=\"comment\">.* c;d</dcf>"
                + "<dcf kind=\"label\">...lab</dcf>", dcfXml(".zz x", ":xyz a.b", ":ehp1.", ".* c;d", "...lab"));
        DCFParagraph unknown = new DCFParagraph(ConversionJobsTest.lines(".zz x"));
        unknown.returnXHtml();
        // An unknown control raises the highest return code to 4.
        assertEquals(4, unknown.getMaxRc());
        DCFParagraph action = new DCFParagraph(ConversionJobsTest.lines("text", ":fsnact."));
        // A :fsnact. tag marks the output and the paragraph as unsafe without raising the return
        // code, which stays 0.
        assertTrue(action.returnXHtml().contains("unsafe=\"Y\""));
        assertTrue(action.isUnsafeSP());
        assertEquals(0, action.getMaxRc());
    }

    @Test
    void entitiesAndQuotedOptionsSurviveTheRoundTrip() throws Exception {
        String line = ":p id=&apos;a b&apos; x=&amp;y compact.text &lt;b&gt; it&apos;s";
        // The apostrophe-quoted value becomes a double-quoted attribute, the escaped ampersand
        // stays escaped, and the bare option compact is written as compact="compact".
        assertEquals("<P id=\"a b\" x=\"&amp;y\" compact=\"compact\" type=\"gml\" p=\"p\">text &lt;b&gt; it&apos;s</P>", dcfXml(line));
        Html2Dcf h = ConversionJobsTest.html2dcf();
        h.returnLINECommands(new DCFParagraph(ConversionJobsTest.lines(line)).returnXHtml());
        // Index 1 skips the first generated line, and the host line after it must match the input
        // exactly.
        assertEquals(line, h.getDcfLines().get(1));
    }

    @Test
    void hostLinesAreCutAt75ColumnsAtABlankWithQuotesEscaped() {
        // Each <L/> starts a new host line; the first text runs past 75 columns, and the run of 80
        // x's has no blank.
        String cmds = new Html2Dcf().returnLineCmds("<L/>It's a long line of words that does not fit into one host line of "
                + "seventy-five columns, it's cut 'here'<L/>" + "x".repeat(80));
        // Apostrophes become &apos; so the single-quoted LINE arguments stay balanced. The text
        // breaks at the last blank that fits, and the 80 x's, having no blank, are cut hard into
        // 75 and 5.
        assertEquals("LINE(':fsndcf.');LINE('It&apos;s a long line of words that does not fit into one host line of');"
                + "LINE('seventy-five columns, it&apos;s cut &apos;here&apos;');LINE('" + "x".repeat(75) + "');LINE('xxxxx');"
                + "LINE(':efsndcf.');", cmds);
    }

    @Test
    void xslParametersReachTheStylesheetAndCompiledStylesheetsAreCachedByPath(@TempDir Path dir) throws Exception {
        Path xsl = dir.resolve("p.xsl");
        Files.write(xsl, ("<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
                + "<xsl:output method='text'/><xsl:param name='a' select='0'/><xsl:param name='b' select='0'/>"
                + "<xsl:template match='/'><xsl:value-of select='concat($a, $b, x)'/></xsl:template></xsl:stylesheet>")
                .getBytes(StandardCharsets.UTF_8));
        XslProcessor first = new XslProcessor();
        first.setXSLByFullPath(xsl.toString());
        // The two-element rows set a=1 and b=2, and the value of x is "!", so concat yields "12!".
        assertEquals("12!", first.runTransformWithParms("<x>!</x>", new String[][] { { "a", "1" }, { "b", "2" } }));
        HashMap parms = new HashMap();
        parms.put("a", "3");
        // Only a is set here, yet b stays 2: parameters set by an earlier call on the same
        // processor are kept, giving "32?".
        assertEquals("32?", first.runTransformWithParms("<x>?</x>", parms));

        // a later processor takes the compiled stylesheet from the cache, not from the (now broken) file
        Files.write(xsl, "<broken>".getBytes(StandardCharsets.UTF_8));
        XslProcessor second = new XslProcessor();
        second.setXSLByFullPath(xsl.toString());
        // A fresh processor has both parameters at their default 0 and the text ".". Getting "00."
        // rather than an error shows the compiled stylesheet came from the cache.
        assertEquals("00.", second.runTransform("<x>.</x>"));
        Path other = dir.resolve("q.xsl");
        Files.write(other, "<broken>".getBytes(StandardCharsets.UTF_8));
        XslProcessor third = new XslProcessor();
        third.setXSLByFullPath(other.toString());
        // A stylesheet that fails to compile yields null, and the next check shows it was not
        // cached.
        assertNull(third.runTransform("<x>.</x>"));
        assertTrue(DocObjCache.getInstance().isThere("template:" + xsl));
        assertFalse(DocObjCache.getInstance().isThere("template:" + other));
    }
}
