/*
 * Feeds status strings to DocSWTClient.notifyWrapper and compares, in order, the listener
 * callbacks they reach.
 */
package com.ibm.doc.clientapi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** How the client dispatches the window's status messages (doc3456 to doc3459) to its listener. */
class DocJavaClientBaseTest {

    /**
     * Records each callback as its kind plus the text it received, so routing and order can be
     * checked as one list; every method returns 0.
     */
    static class Recorder implements DocClientListener {
        final List<String> calls = new ArrayList<>();

        public int firstMessage(String s) { calls.add("first " + s); return 0; }
        public int normalEnd(String s) { calls.add("end " + s); return 0; }
        public int informationMsg(String s) { calls.add("info " + s); return 0; }
        public int warningMsg(String s) { calls.add("warn " + s); return 0; }
        public int errorMsg(String s) { calls.add("error " + s); return 0; }
    }

    @Test
    void messagesGoToTheListenerByTheirCode() {
        DocSWTClient client = new DocSWTClient();
        Recorder r = new Recorder();
        client.addClientListener(r);
        client.notifyWrapper("ready2load");
        client.notifyWrapper("ready2load");           // a repeated status is dropped
        client.notifyWrapper("doc3456 done");         // normal end before setAccept is dropped
        client.notifyWrapper("doc3457 ATD");
        client.notifyWrapper("doc3458 host down");
        client.notifyWrapper("doc3459 server error");
        client.notifyWrapper("loading page");
        client.setAccept();
        client.notifyWrapper("doc3456 done again");
        // The first ready2load reaches firstMessage. doc3457 reaches informationMsg with its code
        // prefixed again, doc3458 and doc3459 reach errorMsg, and a text without a code reaches
        // informationMsg.
        assertEquals(List.of("first ready2load", "info doc3457 doc3457 ATD", "error doc3458 host down",
                "error doc3459 server error", "info loading page", "end doc3456 done again"), r.calls);
    }
}
