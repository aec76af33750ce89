package com.ibm.doc.client.invocations;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.ibm.doc.testsupport.WebAppServer;

/** The client drivers, each run from its start in its own JVM against the running web application. */
class ClientDriversTest {

    @Test
    void jniMainDriverHandsTheInvocationXmlOfRunTransactionToTheNativeClient() throws Exception {
        String server = WebAppServer.start().substring("http://".length()) + "/fsnservlet";
        ClientProcess p = ClientProcess.start(JniMainDriver.class, "TESTUSER", "pw", server, "CICSJ2C",
                "CICSJ2C", "FSNSDCLTD40", "editor");
        String out = p.waitFor("firstMessage(): ", 60);
        p.end(0);
        assertTrue(out.contains("xml=<?xml"), out);
        String first = out.substring(out.indexOf("firstMessage(): "));
        assertTrue(first.contains("<docAInvoke>") && first.contains("<AIServer>"), out);
    }

    @Test
    void swt2DriverPostsItsFormAndOpensTheBrowserOnTheInvocationUrl() throws Exception {
        LegacyAddress legacy = new LegacyAddress(9080, "/dc4asf12");
        try {
            ClientProcess p = ClientProcess.start(SWT2DriverUser.class);
            String out = p.waitFor("Message loop finished", 90);
            p.end(10);
            assertTrue(legacy.requests.toString().startsWith("POST /run.transaction\n"), legacy.requests.toString());
            assertTrue(out.contains("BROWSER URL http://localhost:9080/dc4asf12/docimframe.html?http://localhost:9080/dc4asf12/servlet?cm=signonimplicit"), out);
            assertTrue(legacy.requests.toString().contains("GET /servlet?cm=signonimplicit&hostnickname="), legacy.requests.toString());
            assertTrue(out.contains("BROWSER FRAME Main menu\nSample letter\n"), out);
        } finally {
            legacy.stop();
        }
    }
}
