/*
 * Checks the host connections that the running web application sets up from its network
 * configuration and JNDI. The connections command must report every nickname and every JNDI lookup
 * as successful. run.transaction must reach the host over each transport with a variable block
 * longer than one segment. The ASF servlet must resume a transaction it started. All tests share
 * the one server started before them.
 */
package com.ibm.doc.proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.doc.testsupport.WebAppServer;
import com.ibm.doc.testsupport.WebAppServer.Response;

/** The host connections as the running web application sets them up and uses them. */
class HostConnectionsInWebAppTest {

    @BeforeAll
    static void app() throws Exception {
        WebAppServer.start();
    }

    @Test
    void connectionsCommandListsTheConnectionsOfTheNetworkConfigurationFoundInJndi() throws Exception {
        String body = WebAppServer.get("/fsnservlet/connections.dc4asfcommand").body();
        for (String nickname : new String[] { "DB2", "IMSJ2C", "CICSJ2C", "CICSMQ", "IMSMQ" }) {
            // The pattern allows any blanks around the nickname, and (?s) lets .* span lines.
            assertTrue(body.matches("(?s).*nickname: *<b> *" + nickname + "</b> found.*"), body);
        }
        for (String jndi : new String[] { "jdbc/ASFDB2", "eis/ASFIMS", "eis/ASFCICS", "jms/ASFQueueConnectionFactory",
                "jms/CICSReplyQueue", "jms/CICSRequestQueue", "jms/IMSReplyQueue", "jms/IMSRequestQueue" }) {
            assertTrue(body.contains(jndi + " was <b>successful</b>"), body);
        }
    }

    /** A business application's run.transaction post with 320 variables: its SIB3 is longer than one segment. */
    private static String runTransaction(String nickname) {
        StringBuilder form = new StringBuilder("hostnickname=").append(nickname)
                .append("&userid=USER1&password=PW&sessionid=SESS0001&language=en&docrettype=xml&dochere=*")
                .append("&docreq=PRINT&docitem=ITEM1");
        // 320 name and value pairs make the request large enough to need more than one segment.
        for (int i = 1; i <= 320; i++) {
            // In form encoding "value+" decodes to "value" followed by a blank.
            form.append("&docvn_").append(i).append("=VAR").append(i).append("&docvv_").append(i).append("=value+").append(i);
        }
        return form.toString();
    }

    @Test
    void runTransactionReachesTheHostOverEachTransport() throws Exception {
        // the host names the application by the address it runs on (the server's free port)
        String server = "<AIServer>" + WebAppServer.start().substring("http://".length()) + "/fsnservlet</AIServer>";
        for (String nickname : new String[] { "CICSJ2C", "CICSMQ", "IMSJ2C", "IMSMQ", "DB2" }) {
            Response r = WebAppServer.post("/fsnservlet/run.transaction", runTransaction(nickname));
            assertEquals(200, r.status, nickname);
            assertTrue(r.body().contains(server + "<AIHostnick>" + nickname + "</AIHostnick>"), r.body());
            assertTrue(r.body().contains("<AIObject>ITEM1</AIObject><AIInfo>PRINT/322</AIInfo>"), r.body());
        }
    }

    @Test
    void asfServletResumesTheTransactionItInvokedOnTheSameHost() throws Exception {
        Response run = WebAppServer.post("/fsnservlet/servlet", "cm=runtransaction&hostnickname=IMSMQ&userid=USER1&password=PW"
                + "&sessionid=SESS0007&language=en&docrettype=xml&dochere=srv:1&docreq=PRINT&docitem=ITEM7");
        assertTrue(run.body().contains("<AISessionid>SESS0007</AISessionid>"), run.body());
        // The resume id is the session id of the run followed by 01, and the reply names the
        // original session.
        Response resume = WebAppServer.post("/fsnservlet/servlet", "cm=resumetransaction&sessionid=SESS000701&docrettype=xml&language=en");
        assertTrue(resume.body().startsWith("TRANSACTION RESUMED FOR SESS0007"), resume.body());
    }
}
