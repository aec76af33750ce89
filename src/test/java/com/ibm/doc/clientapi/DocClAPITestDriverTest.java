package com.ibm.doc.clientapi;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.doc.client.invocations.ClientProcess;

/**
 * DocClAPITestDriver under Xvfb: the sample window invokes the host application through
 * DocASFProxy (the stand-in host behind the CICS MQ bridge) and hands the invocation to the
 * native browser client, whose first message shows in the window; on the configuration that ships.
 */
class DocClAPITestDriverTest {

    @TempDir
    Path dir;

    @Test
    void theSampleWindowInvokesTheHostApplicationAndLoadsItsInvocation() throws Exception {
        String out = ClientProcess.startIn(dir.toFile(), DocClAPITestDriverUser.class,
                Paths.get("src/main/webapp/internals/config/DocClientConfiguration.xml").toAbsolutePath().toString(),
                Paths.get("src/main/webapp").toAbsolutePath().toString(), "CICSMQ").waitFor("\nnever", 90);
        assertTrue(out.contains("docjie loadXURL: Callno:1; Server: "), out);
        String log = out.substring(out.indexOf("GUI LOG "));
        assertTrue(log.contains("  1: <docAInvoke><AIHdr>ASF</AIHdr>") && log.contains("<AIHostnick>CICSMQ</AIHostnick>")
                && log.contains("<AIUser>SAMPLEUS</AIUser>"), out);
    }
}
