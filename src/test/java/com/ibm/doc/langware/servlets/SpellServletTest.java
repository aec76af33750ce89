/*
 * Drives the spell checker of the docstaticweb application over HTTP and through its singletons.
 * spell sends a query to SpellServlet and requires status 200. word sends a single word; "!" means
 * it is correct, and otherwise the answer is the suggestions joined by ';'. The tests cover the
 * XML test-driver answer and its served stylesheet, the rebuilding of the addenda dictionary by
 * IniServlet, the ignored token types, the suggestion cap, and a language change reaching the
 * engine session.
 */
package com.ibm.doc.langware.servlets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.junit.jupiter.api.Test;

import com.ibm.dltj.SpellCheckerSession;
import com.ibm.doc.spellcheck.DocAdvancedLookupDriver;
import com.ibm.doc.spellcheck.DocSpellCheckerSession;
import com.ibm.doc.testsupport.WebAppServer;

/** The spell check of the docstaticweb web application, as IniServlet starts it. */
class SpellServletTest {

    private static String spell(String query) throws Exception {
        WebAppServer.Response r = WebAppServer.get("/docstaticweb/SpellServlet?" + query);
        // The failure message carries the body, so a server error shows up in the report.
        assertEquals(200, r.status, r.body());
        return r.body();
    }

    private static String word(String w) throws Exception {
        // The word is URL-encoded so that blanks and signs reach the servlet intact.
        return spell("docsingleword=" + URLEncoder.encode(w, "UTF-8"));
    }

    @Test
    void aSingleWordIsRightOrGetsItsSuggestions() throws Exception {
        assertEquals("!", word("world"));
        assertEquals("!", word("Hello"));
        assertEquals("world;cold;hold;old;road", word("wrold"));
        // An empty word gets the error marker rather than a verdict.
        assertEquals("**ERROR**", word(""));
    }

    @Test
    void theTestDriverAnswersInXmlForAWordListAndATextArea() throws Exception {
        // docwordlist repeats with one parameter per word, while doctextarea holds free text.
        String xml = spell("doctestdriver=Y&docwordlist=world&docwordlist=wrold&doctextarea="
                + URLEncoder.encode("I like this wrold.", "UTF-8"));
        assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"), xml);
        // Word ids count across the word list and the text area, so the misspelled word in the
        // text area is word-3.
        assertTrue(xml.contains("<Wordlist><SpellResult><Word id=\"word-1\" status=\"good\">world</Word></SpellResult>"
                + "<SpellResult><Word id=\"word-2\" status=\"bad\">wrold</Word><Suggestions id=\"sugg-2\"><Sug>world</Sug>"), xml);
        assertTrue(xml.contains("<Textarea>I like this <SpellResult><Word id=\"word-3\" status=\"bad\">wrold</Word>"), xml);
        assertTrue(xml.contains("</Suggestions></SpellResult>.</Textarea></SpellXML>"), xml);
        // the stylesheet the answer names is served beside it, and renders it
        assertTrue(xml.contains("href=\"./xsl/docfrosttest.xsl\""), xml);
        String xsl = WebAppServer.get("/docstaticweb/xsl/docfrosttest.xsl").body();
        StringWriter html = new StringWriter();
        // The default JAXP transformer renders the answer with the stylesheet the server
        // delivered.
        TransformerFactory.newInstance().newTransformer(new StreamSource(new StringReader(xsl)))
                .transform(new StreamSource(new StringReader(xml)), new StreamResult(html));
        assertTrue(html.toString().contains("<td>wrold</td><td>bad</td><td>world, "), html.toString());
    }

    @Test
    void iniServletTurnsAddendaTxtIntoTheAddendaDictionary() throws Exception {
        // This word is already in the dictionary before the test adds another.
        assertEquals("!", word("mainframe"));
        Path dicts = WebAppServer.appDir().resolve("internals/dictionaries");
        // Appends to the application's own addenda.txt, so the change stays in the application
        // directory after the test.
        Files.write(dicts.resolve("addenda.txt"), "spellix\n".getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        // IniServlet rebuilds addenda.dic from addenda.txt and answers Done.
        WebAppServer.Response done = WebAppServer.get("/docstaticweb/IniServlet");
        assertEquals("Done", done.body().trim());
        assertTrue(Files.readAllLines(dicts.resolve("addenda.dic")).contains("spellix"));
    }

    @Test
    void configuredTokenTypesAreIgnored() throws Exception {
        for (String ignored : new String[] { "http://www.example.org/a", "jane@example.org", "2024-01-31", "12:30",
                "v1.2.3", "$12.50", "XIV", "42" }) {
            // Each of these tokens has a type the configuration ignores, so each one is reported
            // as correct.
            assertEquals("!", word(ignored), ignored);
        }
        // TOKEN_TYPE_ACRONYM is listed with enable="N": an acronym is still checked.
        assertTrue(word("NASA").startsWith("AS;"), word("NASA"));
    }

    @Test
    void suggestionsAreCutAtTheConfiguredMaximum() throws Exception {
        WebAppServer.start();
        // The lookup driver on its own returns more than five suggestions, with world first.
        String[] all = DocAdvancedLookupDriver.getInstance().match("wrold", 2, 50);
        assertTrue(all.length > 5, String.join(";", all));
        assertEquals("world", all[0]);
        // The servlet cuts the same suggestions down to the configured maximum of five.
        assertEquals(5, word("wrold").split(";").length);
    }

    @Test
    void aNewLanguageCodeReachesTheRunningSession() throws Exception {
        WebAppServer.start();
        DocSpellCheckerSession session = DocSpellCheckerSession.getInstance();
        // The engine session sits in a private static field, so it is read by reflection with a
        // null target.
        Field engine = DocSpellCheckerSession.class.getDeclaredField("mSession");
        engine.setAccessible(true);
        try {
            session.setSpellcheckLanguageCode("en-GB");
            assertEquals("en-GB", ((SpellCheckerSession) engine.get(null)).currentLanguage);
        } finally {
            // Restored in finally so that later tests run against en-US even if the assertion
            // fails.
            session.setSpellcheckLanguageCode("en-US");
        }
    }
}
