/*
 * Runs each of the two password applet classes in a separate client process on a sample applet
 * page, with the form timestamp as a page parameter, and asks the applet to scramble a password.
 * The scrambled text is cut out of the process output. It must differ from the password and
 * descramble back to it with DocScramble keyed by the same timestamp.
 */
package com.ibm.doc.legacy.applets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

import com.ibm.doc.client.invocations.ClientProcess;
import com.ibm.doc.util.DocScramble;

import netscape.javascript.plugin.AppletPageExample;

/** Both password applets, each in the page part of the network configuration form. */
class PasswordAppletTest {

    @Test
    void theTypedPasswordLeavesThePageScrambledWithTheFormTimestamp() throws Exception {
        String ts = "20240501120000123";
        for (Class<?> applet : new Class<?>[] { DocASFConfigPasswordApplet.class, com.ibm.doc.util.DocASFConfigPasswordApplet.class }) {
            // The process loads the applet on a page at the network configuration servlet address,
            // calls getScramble, and returns its output once the page is left, waiting up to 60.
            String out = ClientProcess.start(AppletPageExample.class, applet.getName(), "http://127.0.0.1/fsnservlet/DocASFNetworkConfigServlet",
                    "aformattedtimestamp=" + ts, "getScramble(Secret7)").waitFor("page left", 60);
            // 23 is the length of the marker before the result, so s starts at the scrambled text
            // and is then cut at the newline.
            String s = out.substring(out.indexOf("getScramble(Secret7) = ") + 23);
            s = s.substring(0, s.indexOf('\n'));
            assertNotEquals("Secret7", s);
            assertEquals("Secret7", new DocScramble(ts, 0).descramble(s, ts));
        }
    }
}
