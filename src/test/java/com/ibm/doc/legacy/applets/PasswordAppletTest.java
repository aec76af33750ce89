package com.ibm.doc.legacy.applets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.net.URL;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.ibm.doc.client.invocations.ClientProcess;
import com.ibm.doc.util.DocScramble;

import netscape.javascript.plugin.AppletPage;

/** Both password applets, each in the page part of the network configuration form. */
class PasswordAppletTest {

    /** The form page: loads the applet with the form's timestamp and scrambles the typed password. */
    public static class Page {
        public static void main(String[] args) throws Exception {
            for (java.applet.Applet applet : new java.applet.Applet[] { new DocASFConfigPasswordApplet(),
                    new com.ibm.doc.util.DocASFConfigPasswordApplet() }) {
                AppletPage page = new AppletPage(applet, new URL("http://127.0.0.1/fsnservlet/"),
                        Map.of("aformattedtimestamp", args[0]));
                page.load();
                Object scrambled = applet.getClass().getMethod("getScramble", String.class).invoke(applet, args[1]);
                System.out.println("SCRAMBLED " + scrambled);
                page.leave();
            }
        }
    }

    @Test
    void theTypedPasswordLeavesThePageScrambledWithTheFormTimestamp() throws Exception {
        String ts = "20240501120000123";
        ClientProcess p = ClientProcess.start(Page.class, ts, "Secret7");
        String out = p.waitFor("\nnever", 60);
        String[] scrambled = out.split("SCRAMBLED ");
        assertEquals(3, scrambled.length, out);
        for (int i = 1; i < 3; i++) {
            String s = scrambled[i].substring(0, scrambled[i].indexOf('\n'));
            assertNotEquals("Secret7", s);
            assertEquals("Secret7", new DocScramble(ts, 0).descramble(s, ts));
        }
    }
}
