package com.ibm.doc.client.invocations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.doc.testsupport.MainRunner;
import com.ibm.doc.testsupport.MainRunner.Result;

/**
 * The conversion toolkit from its command line, on the configuration and the list page that ship: a filelist with a
 * text, an HTML and a missing file.
 */
class DocToolkitDriverTest {

    @TempDir
    Path dir;

    @Test
    void convertsTheFilesOfAFilelistToDcfLinesAndListsTheSuspectOnes() throws Exception {
        Files.writeString(dir.resolve("letter.txt"), "Dear Sir,\nthis is a letter.\n\nRegards\n");
        Files.writeString(dir.resolve("page.html"), "<html><body><p>Hello <b>world</b></p><p>Second paragraph</p></body></html>\n");
        Files.writeString(dir.resolve("all.filelist"), "; test files\nletter.txt\npage.html\nmissing.html\n");
        Path page = Paths.get("src/main/webapp/html/doctktfilelist.html");
        byte[] shipped = Files.readAllBytes(page);
        try {
            Result r = MainRunner.run(dir.toFile(), DocToolkitDriver.class,
                    Paths.get("src/main/webapp/internals/config/DocClientConfiguration.xml").toAbsolutePath().toString(),
                    Paths.get("src/main/webapp").toAbsolutePath().toString(), "all.filelist");
            assertEquals(0, r.exitCode, r.output);
            assertTrue(r.output.contains("1 suspect files"), r.output);
            assertEquals("Dear Sir, this is a letter.\n \nRegards\n", Files.readString(dir.resolve("letter.txtdcflines.txt")).replace("\r", ""));
            assertEquals("Hello world\nSecond paragraph\n", Files.readString(dir.resolve("page.htmldcflines.txt")).replace("\r", ""));
            assertTrue(Files.readString(dir.resolve("letter.txtente.xml")).startsWith("<EnTe>"));
            assertEquals("missing.html\n", Files.readString(dir.resolve("all.filelist.suspects.filelist")));
            assertTrue(Files.readString(page).contains("<SELECT name=\"files\" size=\"20\">\n"
                    + "<OPTION value=\"letter.txt.html\">letter.txt</OPTION>\r\n<OPTION value=\"page.html.html\">page.html</OPTION>\r\n"
                    + "<OPTION value=\"missing.html.html\">missing.html</OPTION>\r\n</SELECT>\r\n"));
        } finally {
            Files.write(page, shipped);
        }
    }

    @Test
    void convertsAFileWhoseNameHasCapitals() throws Exception {
        Files.writeString(dir.resolve("Page.html"), "<html><body><p>Hello <b>world</b></p></body></html>\n");
        Result r = MainRunner.run(dir.toFile(), DocToolkitDriver.class,
                Paths.get("src/main/webapp/internals/config/DocClientConfiguration.xml").toAbsolutePath().toString(),
                Paths.get("src/main/webapp").toAbsolutePath().toString(), "Page.html");
        assertEquals(0, r.exitCode, r.output);
        assertEquals("Hello world\n", Files.readString(dir.resolve("page.htmldcflines.txt")).replace("\r", ""));
    }
}
