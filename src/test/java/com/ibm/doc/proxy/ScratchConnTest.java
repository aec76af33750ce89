package com.ibm.doc.proxy;
import org.junit.jupiter.api.Test;
import com.ibm.doc.testsupport.WebAppServer;
class ScratchConnTest {
    @Test
    void t() throws Exception {
        WebAppServer.Response r = WebAppServer.get("/fsnservlet/connections.dc4asfcommand");
        System.out.println("CONN " + r.status + " " + r.body());
        r = WebAppServer.get("/fsnservlet/pinghost.dc4asfcommand?hostnick=NOSUCH");
        System.out.println("PING " + r.status + " " + r.body());
    }
}
