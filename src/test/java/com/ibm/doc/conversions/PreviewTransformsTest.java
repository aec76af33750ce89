/*
 * Checks the preview transforms that the running web application built from its configuration, all
 * kept in one map read once before the tests. The HTML and IPS transforms take a file path, read
 * host print output and write it escaped inside a pre block. The PDF transform takes AFP bytes in
 * memory and writes a small PDF that counts the structured fields it parsed. The afp helper builds
 * that input, and the failure test shows that an unreadable path, non-AFP bytes and a truncated
 * field all end in TRANSFORM_ERROR with no output file.
 */
package com.ibm.doc.conversions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.doc.base.RuntimeContextOf;
import com.ibm.doc.base.IPrintPreviewTransform;
import com.ibm.doc.testsupport.WebAppServer;

/** The preview transforms of DocConfiguration.xml, as the runtime context created them at start. */
class PreviewTransformsTest {

    /**
     * Raw map from transform name to an IPrintPreviewTransform, shared by both tests and filled
     * once in start, so the tests only read it.
     */
    static Map transforms;

    @BeforeAll
    static void start() throws Exception {
        // The server must run first, since the runtime context and its transforms are created when
        // the application starts.
        WebAppServer.start();
        transforms = RuntimeContextOf.app("fsnservlet").getPreviewXformObjects();
    }

    /** AFP structured fields: 0x5A, length (2 bytes, counting itself), type (3), flags, sequence (2), data. */
    static byte[] afp(String... data) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (String d : data) {
            byte[] b = d.getBytes(StandardCharsets.ISO_8859_1);
            // The length counts itself and the six fixed bytes but not the leading 0x5A, so "page"
            // gives 8 + 4 = 12 and an empty string gives 8.
            int len = 8 + b.length;
            out.write(0x5A);
            // The length is written big-endian in two bytes, so values above 0xFFFF would not fit.
            out.write(len >> 8);
            out.write(len & 0xFF);
            out.writeBytes(new byte[] { (byte) 0xD3, (byte) 0xEE, (byte) 0x9B, 0, 0, 0 });
            out.writeBytes(b);
        }
        return out.toByteArray();
    }

    @Test
    void eachTransformTurnsHostPrintOutputIntoAPreviewFile(@TempDir Path dir) throws Exception {
        assertEquals("PDF", RuntimeContextOf.app("fsnservlet").getDefaultXform());
        Path print = dir.resolve("out.lst");
        // The angle brackets and the ampersand must come out as entities in the preview.
        Files.write(print, "Dear <customer>\nyour order & bill\n".getBytes(StandardCharsets.UTF_8));
        for (String name : new String[] { "HTML", "IPS" }) {
            IPrintPreviewTransform x = (IPrintPreviewTransform) transforms.get(name);
            // Both text transforms read their input from a path, so transformData gets file names
            // here.
            assertTrue(x.useFileAsInput(), name);
            Path html = dir.resolve(name + ".htm");
            assertEquals(IPrintPreviewTransform.TRANSFORM_SUCCESS, x.transformData(print.toString(), html.toString()), name);
            String page = new String(Files.readAllBytes(html), StandardCharsets.UTF_8);
            assertTrue(page.contains("<pre>\nDear &lt;customer&gt;\nyour order &amp; bill\n</pre>"), page);
        }
        assertTrue(new String(Files.readAllBytes(dir.resolve("HTML.htm")), StandardCharsets.UTF_8)
                .contains("<title>Print preview</title>"));

        IPrintPreviewTransform pdf = (IPrintPreviewTransform) transforms.get("PDF");
        // PDF works on bytes, so it gets the afp array instead of a path.
        assertFalse(pdf.useFileAsInput());
        Path out = dir.resolve("out.pdf");
        assertEquals(IPrintPreviewTransform.TRANSFORM_SUCCESS, pdf.transformData(afp("page", "text", ""), out.toString()));
        String doc = new String(Files.readAllBytes(out), StandardCharsets.ISO_8859_1);
        assertTrue(doc.startsWith("%PDF-1.4") && doc.endsWith("%%EOF\n"), doc);
        // Worked count: the fields "page", "text" and "" give 12 + 12 + 8 length-counted bytes
        // plus three 0x5A introducers, 35 bytes in all.
        assertTrue(doc.contains("(Print preview) Tj 0 -20 Td (3 structured fields, 35 bytes)"), doc);
    }

    @Test
    void printOutputThatCannotBeReadOrIsNoAfpFailsWithoutAPreview(@TempDir Path dir) throws Exception {
        Path out = dir.resolve("x.out");
        IPrintPreviewTransform cmd = (IPrintPreviewTransform) transforms.get("HTML");
        // The input file was never created, so reading it fails.
        assertEquals(IPrintPreviewTransform.TRANSFORM_ERROR, cmd.transformData(dir.resolve("none.lst").toString(), out.toString()));
        IPrintPreviewTransform pdf = (IPrintPreviewTransform) transforms.get("PDF");
        assertEquals(IPrintPreviewTransform.TRANSFORM_ERROR, pdf.transformData("plain text".getBytes(), out.toString()));
        byte[] cut = afp("page");
        // Dropping the last byte leaves a field whose declared length of 12 runs past the end of
        // the data.
        assertEquals(IPrintPreviewTransform.TRANSFORM_ERROR, pdf.transformData(java.util.Arrays.copyOf(cut, cut.length - 1), out.toString()));
        // None of the three failures may leave a partial preview behind.
        assertFalse(Files.exists(out));
    }
}
