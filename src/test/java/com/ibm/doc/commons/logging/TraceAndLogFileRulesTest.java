/*
 * Exercises how DocLogFileFactory names and rotates numbered log generations, how
 * DocTrcFileFactory stamps trace file names, the column layout of a DocTrcBufferDump line, and how
 * incident messages are expanded from NLS texts. The incident case runs in its own JVM through
 * MainRunner, because it creates the NLS pool and the tracer with createInstance. All files go to
 * a JUnit temporary directory.
 */
package com.ibm.doc.commons.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.doc.base.NLSResourcePool;
import com.ibm.doc.commons.incidents.AbstractIncident;
import com.ibm.doc.commons.incidents.BaseIncident;
import com.ibm.doc.testsupport.MainRunner;

/** Naming and rotation of the log and trace files, and the expansion of incident messages. */
class TraceAndLogFileRulesTest {

    @TempDir
    Path dir;

    @Test
    void logFilesAreNumberedGenerationsThatRotateWhenFullAndRestartAfterTheLastWritten() throws Exception {
        String name = dir.resolve("log").toString();
        // Three generations, log0 to log2 with the extension .log, each with a size limit of 100.
        DocLogFileFactory factory = new DocLogFileFactory(name, 3, ".log", 100);
        assertEquals(name + "0.log", factory.getActualLogfile().getPath());
        factory.addActualLogfilesize(60);
        // With 60 already written, 40 more reaches the limit of 100 exactly and stays in log0; 41
        // would make 101, so the factory moves on to log1.
        assertEquals("log0.log", factory.getActualLogfile(40).getName());
        assertEquals("log1.log", factory.getActualLogfile(41).getName());
        // Filling log1 pushes the next write into log2, and filling log2 wraps back to log0 after
        // the third generation.
        factory.addActualLogfilesize(100);
        assertEquals("log2.log", factory.getActualLogfile(1).getName());
        factory.addActualLogfilesize(100);
        assertEquals("log0.log", factory.getActualLogfile(1).getName());

        // a new start goes on with the generation after the one written last
        Files.write(dir.resolve("log0.log"), "old".getBytes());
        Files.write(dir.resolve("log1.log"), "newer".getBytes());
        // Moving log0's time back a minute makes log1 unambiguously the newest file.
        new File(dir.resolve("log0.log").toString()).setLastModified(System.currentTimeMillis() - 60000);
        assertEquals("log2.log", new DocLogFileFactory(name, 3, ".log", 100).getActualLogfile().getName());
    }

    @Test
    void traceFilesCarryTheirCreationTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        DocTrcFileFactory factory = new DocTrcFileFactory(sdf, dir.resolve("trc-fsnservlet-").toString(), ".trc");
        String file = factory.getActualTrcfile().getName();
        assertTrue(file.matches("trc-fsnservlet-\\d{17}\\.trc"), file);
        // The 17 characters from index 15 follow the 15-character prefix trc-fsnservlet- and must
        // equal the factory's timestamp formatted with the same pattern.
        assertEquals(sdf.format(factory.getTimestamp()), file.substring(15, 32));
    }

    @Test
    void aBufferDumpShowsTheRequestedSliceWithItsCharactersInTheirColumn() {
        // Dumps 2 bytes from offset 6, the characters 6 and 7 of the input.
        Vector lines = new DocTrcBufferDump(this, "0123456789".getBytes(), "slice").getBufferDumpVector(DocTrcBufferDump.DUMPASIS, 6, 2);
        String line = (String) lines.get(1);
        // The line starts with the offset as eight hex digits, followed by the bytes in hex, 36
        // and 37; the same bytes as characters must appear at column 82.
        assertTrue(line.startsWith("00000006 3637 "), lines.toString());
        assertEquals(82, line.indexOf("67"), line);
    }

    @Test
    void incidentMessagesAreExpandedFromTheNlsTextsWithFallbacksForMissingIds() throws Exception {
        String out = MainRunner.run(dir.toFile(), RaiseIncidents.class).output;
        assertTrue(out.contains("[The print preview transformation PDF could not be initiated.]"), out);
        assertTrue(out.contains("[An incident was raised with the undefined message id DOC9998E.]"), out);
        assertTrue(out.contains("[An incident was raised without a message id.]"), out);
    }

    /** Raises incidents in a JVM of its own, with the NLS pool and a tracer as a program has them. */
    public static final class RaiseIncidents {
        public static void main(String[] args) throws Exception {
            NLSResourcePool.createInstance();
            DocTracer.createInstance(true, 1, null, null, null, "file", "trc", ".trc", 4096);
            AbstractIncident incident = BaseIncident.getInstance(RaiseIncidents.class);
            // A lower-case id with one insert; the second call uses an id without an NLS text, and
            // the third uses no id, and the test checks a fallback sentence for each.
            incident.error(null, "doc1219e", new String[] { "PDF" });
            System.out.println("[" + incident.getExpandedMessage() + "]");
            incident.error(null, "DOC9998E", new String[] { "x" });
            System.out.println("[" + incident.getExpandedMessage() + "]");
            incident.error(null, null, null);
            System.out.println("[" + incident.getExpandedMessage() + "]");
        }
    }
}
