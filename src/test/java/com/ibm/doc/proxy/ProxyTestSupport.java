package com.ibm.doc.proxy;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import com.ibm.doc.mainframe.structures.DocSIB3Struc;
import com.ibm.doc.testsupport.WebAppServer;

/** Helpers of the host connection tests: requests as DocASFProxy builds them, and the stand-in host. */
final class ProxyTestSupport {

    private ProxyTestSupport() {
    }

    /** The running web application: its tracer and the stand-in mainframe its JNDI set-up starts. */
    static void startHost() throws Exception {
        WebAppServer.start();
    }

    /** The request DocASFProxy sends for a request number: SIB2 header from the fields plus data. */
    static DocSIB3Struc request(int requestType, int connectionType, String user, String data) {
        DocASFData d = new DocASFData();
        d.setDocASFRequestType(requestType);
        d.setDocASFConnectionType(connectionType);
        d.setDocASFData(user, "PASSW", "TERM0001", "LRR0001", null, "ENU", 0, "", data, null, null, null,
                false, null, false, "0500", null, null, "01", false, null);
        DocSIB3Struc s = new DocSIB3Struc(true);
        s.setInstance(d.getDocASFHostData());
        return s;
    }

    /** Sets what DocASFProxy hands a connection before each request. */
    static <T extends DocASFProxyData> T prepare(T c, int requestType, String tranCode) {
        c.setRequest(requestType);
        c.setBrowserSignon(0);
        c.setSignonuid("USER1");
        c.setSignonpw("PASSW");
        c.setHostuid("ASFUSER");
        c.setHostpw("HOSTPW");
        c.setTerminalID("TERM0001");
        c.setHostCodepage("0500");
        c.setOS(1);
        c.setConversational(false);
        if (tranCode != null) {
            c.setTranCode(tranCode);
            c.setTranCodeLen((short) tranCode.length());
        }
        return c;
    }

    static String text(int length) {
        StringBuilder sb = new StringBuilder(length + 10);
        while (sb.length() < length) {
            sb.append("<p>").append(sb.length()).append("</p>");
        }
        return sb.substring(0, length);
    }

    static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
    }
}
