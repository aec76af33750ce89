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
            assertTrue(body.matches("(?s).*nickname: *<b> *" + nickname + "</b> found.*"), body);
        }
        for (String jndi : new String[] { "jdbc/ASFDB2", "eis/ASFIMS", "eis/ASFCICS", "jms/ASFQueueConnectionFactory",
                "jms/CICSReplyQueue", "jms/CICSRequestQueue", "jms/IMSReplyQueue", "jms/IMSRequestQueue" }) {
            assertTrue(body.contains(jndi + " was <b>successful</b>"), body);
        }
    }

    /** A business application's run.transaction post with 320 variables: its SIB3 is longer than one segment. */
    private static String runTransaction(String nickname, String correlation) {
        StringBuilder form = new StringBuilder("hostnickname=").append(nickname)
                .append("&userid=USER1&password=PW&sessionid=SESS0001&language=en&docrettype=xml&dochere=*")
                .append("&docreq=PRINT&docitem=ITEM1&doccorrel=").append(correlation);
        for (int i = 1; i <= 320; i++) {
            form.append("&docvn_").append(i).append("=VAR").append(i).append("&docvv_").append(i).append("=value+").append(i);
        }
        return form.toString();
    }

    @Test
    void runTransactionReachesTheHostOverEachTransport() throws Exception {
        for (String nickname : new String[] { "CICSJ2C", "CICSMQ", "IMSJ2C", "IMSMQ", "DB2" }) {
            Response r = WebAppServer.post("/fsnservlet/run.transaction", runTransaction(nickname, "C-" + nickname));
            assertEquals(200, r.status, nickname);
            assertTrue(r.body().contains("<AIHostnick>" + nickname + "</AIHostnick>"), r.body());
            assertTrue(r.body().contains("<AIObject>ITEM1</AIObject><AIInfo>PRINT/322</AIInfo>"), r.body());
        }
    }

    @Test
    void resumedTransactionContinuesOnTheHostOfItsInvocation() throws Exception {
        WebAppServer.post("/fsnservlet/run.transaction", runTransaction("IMSMQ", "RESUME1"));
        Response r = WebAppServer.post("/fsnservlet/resume.transaction", "doccorrel=RESUME1&sessionid=SESS000101");
        assertTrue(r.body().contains("TRANSACTION RESUMED FOR SESS0001"), r.body());
    }
}
