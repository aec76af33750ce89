/*
 * Runs DocASFProxy's main in a separate JVM whose working directory holds a minimal
 * DocConfiguration.xml, the network configuration copied from the web application, and a host
 * password file. Three runs cover a sign-on over the CICS MQ nickname, one over the IMS MQ
 * nickname without a user id, and one with a nickname absent from the configuration. Each run
 * checks the exit code or the reported message.
 */
package com.ibm.doc.proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.doc.testsupport.MainRunner;
import com.ibm.doc.testsupport.MainRunner.Result;

/** DocASFProxy's command line signs a user on over the native MQ connections (CICS and IMS bridge) of the network configuration. */
class DocASFProxyMainTest {

    @TempDir
    Path dir;

    @Test
    void signsOnAndReportsTheHostsReturnCodeAndAnUnknownNickname() throws Exception {
        Files.write(dir.resolve("DocConfiguration.xml"), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DocConfiguration>"
                + "<Network><ConfigFile>DocNetworkConfiguration.xml</ConfigFile></Network></DocConfiguration>\n").getBytes("UTF-8"));
        Files.copy(Paths.get("src/main/webapp/internals/config/DocNetworkConfiguration.xml"), dir.resolve("DocNetworkConfiguration.xml"));
        // Host passwords per nickname, one nickname:password line each.
        Files.write(dir.resolve("hnp.txt"), "CICSMQ:HOSTPW\nIMSMQ:HOSTPW\n".getBytes("UTF-8"));
        // The path is relative, so the process must run in dir.
        String[] jvm = { "-Ddocasf.config=DocConfiguration.xml" };

        // The arguments are nickname, user id, password, terminal and language.
        Result ok = MainRunner.runWithJvmArgs(dir.toFile(), jvm, DocASFProxy.class, "CICSMQ", "USER1", "PASSW", "TERM0001", "en");
        assertEquals(0, ok.exitCode, ok.output);
        assertFalse(ok.output.contains("incident"), ok.output);

        Result noUser = MainRunner.runWithJvmArgs(dir.toFile(), jvm, DocASFProxy.class, "IMSMQ", "", "PASSW", "TERM0001", "en");
        // The host rejects an empty user id with return code 12.
        assertTrue(noUser.output.contains("RC = 12 USER ID MISSING FOR SIGNON"), noUser.output);

        Result unknown = MainRunner.runWithJvmArgs(dir.toFile(), jvm, DocASFProxy.class, "NOSUCH", "USER1", "PASSW", "TERM0001", "en");
        assertTrue(unknown.output.contains("The host nickname NOSUCH does not exist!"), unknown.output);
    }
}
