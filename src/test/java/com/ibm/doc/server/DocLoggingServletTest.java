/*
 * Tests DocLoggingServlet through the running web application, using trace files written into its
 * internals/log folder. Each test sends a GET and checks the answer: a plain or gzip download of a
 * trace file, the listing page, or one page of a file with its error lines counted and shown in
 * bold.
 */
package com.ibm.doc.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.doc.testsupport.WebAppServer;
import com.ibm.doc.testsupport.WebAppServer.Response;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.GZIPInputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** DocLoggingServlet: trace file download (plain, gzip) and the listing page of its JSP. */
class DocLoggingServletTest {

    private static final String TRACE = "US first line\nER broken\nER still broken\nUS last line\n";

    @BeforeAll
    static void traceFile() throws Exception {
        // Written once before all tests; the servlet only serves files it finds in the log folder.
        Files.writeString(WebAppServer.appDir().resolve("internals/log/logjob.trc"), TRACE);
    }

    @Test
    void plainDownloadReturnsTheTraceFileOnlyFromTheLogFolder() throws Exception {
        Response r = WebAppServer.get("/fsnservlet/doclogging?file=logjob.trc&download=yes&filetype=plain");
        assertEquals(TRACE, r.body());
        assertTrue(r.header("Content-Type").startsWith("text/plain"));
        // A file name that climbs out of the log folder is answered with 404 instead of the file.
        assertEquals(404, WebAppServer.get("/fsnservlet/doclogging?file=../config/hnp.txt&download=yes&filetype=plain").status);
    }

    @Test
    void zipDownloadAnswersTheGzipOfTheTraceFile() throws Exception {
        Response r = WebAppServer.get("/fsnservlet/doclogging?file=logjob.trc&download=yes&filetype=zip");
        assertTrue(r.header("Content-Type").startsWith("application/x-gzip"));
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(r.bytes))) {
            assertEquals(TRACE, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // No gzip file may be left behind in the JVM's working directory.
        assertFalse(Files.exists(Paths.get("doctracefile.gz")));
    }

    @Test
    void listingPageShowsTheTraceFilesAndAPageOfOneWithItsErrorLines() throws Exception {
        Response list = WebAppServer.get("/fsnservlet/doclogging");
        assertTrue(list.body().contains("href=\"/fsnservlet/doclogging?file=logjob.trc\""), list.body());

        String page = WebAppServer.get("/fsnservlet/doclogging?file=logjob.trc").body();
        assertTrue(page.contains("2 error lines in 1 blocks"), page);
        // Lines carry five-digit numbers, and each error line is wrapped in bold together with its
        // line feed.
        assertTrue(page.contains("<b>00002 ER broken\n</b>") && page.contains("00004 US last line"), page);
    }

    @Test
    void theLastPageHoldsTheRemainingLinesAndAnErrorBlockAtTheEndIsCounted() throws Exception {
        Files.writeString(WebAppServer.appDir().resolve("internals/log/pagejob.trc"), "US line\n".repeat(50) + "ER broken\n");
        String page = WebAppServer.get("/fsnservlet/doclogging?file=pagejob.trc&page=2").body();
        assertTrue(page.contains("page 2 of 2,") && page.contains("1 error lines in 1 blocks"), page);
        assertTrue(page.contains("<b>00051 ER broken\n</b>") && !page.contains("00050 "), page);
    }
}
