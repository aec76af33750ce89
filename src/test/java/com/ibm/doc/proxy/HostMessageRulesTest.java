/*
 * Pins the byte layouts and error handling of host messages against a test host started once by
 * ProxyTestSupport. DocASFData builds the SIB2 header with its fields at fixed offsets, then
 * appends XML data or a SIB3 block, and the header carries the total length. DocASFSIB2 decodes
 * replies and rejects any that is not a SIB2. The IMS input segment and the IIH and CIH MQ headers
 * are checked byte by byte in code page 1148. The connection tests cover long data, host return
 * codes, unknown transactions, timeouts, per-request IMS users and host code pages.
 */
package com.ibm.doc.proxy;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.connector2.ims.ico.IMSConnectionFactory;
import com.ibm.jms.JMSBytesMessage;
import com.ibm.mq.jms.MQQueue;
import com.ibm.mq.jms.MQQueueConnectionFactory;
import com.ibm.doc.mainframe.structures.DocSIB3Struc;

/** The rules of the host messages: SIB2 header, segments, MQ headers and the host's return codes. */
class HostMessageRulesTest {

    @BeforeAll
    static void host() throws Exception {
        ProxyTestSupport.startHost();
    }

    @Test
    void sib2HeaderCarriesTheFieldsAtTheirOffsetsAndTheRequestCode() {
        DocASFData d = new DocASFData();
        d.setDocASFRequestType(4);
        d.setDocASFConnectionType(2);
        d.setDocASFData("USER1", "PW", "TERM01", "REC1", "REC0", "DEU", 0, "PRJ1ENVNAME1", "<a/>", "LRRNAME",
                "OWNER", "SUBJECT", true, "2", true, "0500", "P", "PRT1", "03", false, "TRAN1");
        String s = d.getDocASFHostData();
        // 524 fixed header characters plus the 4 characters of "<a/>" give 528.
        assertEquals(528, s.length());
        // Connection type 2 gives the leading "02", followed by user, password and transaction,
        // each padded to 8.
        assertEquals("02USER1   PW      TRAN1   ", s.substring(0, 26));
        assertEquals("DEU", s.substring(27, 30));
        assertEquals("REC0", s.substring(30, 46).trim());
        assertEquals("PRJ1ENVNAME1", s.substring(188, 200));
        assertEquals("TERM01  0", s.substring(268, 277));
        // Request type 4 is written as the request code SIGN_GIL.
        assertEquals("SIGN_GIL", s.substring(308, 316));
        assertEquals("REC1", s.substring(320, 336).trim());
        // The total length of 528 is written as ten digits at offset 336.
        assertEquals("000000052800000000", s.substring(336, 354));
        assertEquals("LRRNAME         OWNER   1020", s.substring(362, 390));
        assertEquals("11", s.substring(390, 392)); // IMS Connect flag, destroy LRR
        assertEquals("SUBJECT", s.substring(433, 508).trim());
        assertEquals("<a/>", s.substring(524));
        assertEquals("GET_LRR ", DocASFData.getRequestCode(7));
        assertEquals("PROC_SIB", DocASFData.getRequestCode(58));

        DocSIB3Struc sib3 = new DocSIB3Struc(true);
        sib3.createStruc(" ");
        sib3.setRequest("RUN_TRAN");
        sib3.addParmTuple("DXBFNCT", "PRINT");
        d.setSIB3(sib3);
        String s3 = d.getDocASFHostData();
        // The SIB3 block takes the place of the XML data, so the length is 524 + 105 = 629, which
        // the length field also shows.
        assertEquals(524 + 105, s3.length());
        assertEquals("RUN_TRAN", s3.substring(308, 316));
        assertEquals("0000000629", s3.substring(336, 346));
    }

    @Test
    void failedTransactionCallKeepsTheSib2WidthAndAShortReplyIsAnInvalidSib() throws Exception {
        DocASFSIB2 sib = new DocASFSIB2();
        sib.createDocASFSIB2();
        String header = sib.getDocASFSIB2();
        // Places a program name at offsets 18 to 26 and a 1 at offset 88 in an otherwise empty
        // header.
        sib.decodeDOCASFSIB2(header.substring(0, 18) + "ASFPROG1" + header.substring(26, 88) + "1" + header.substring(89));
        assertEquals("20", sib.mSIB2MessageCode.toString());
        assertTrue(sib.mSIB2MessageText.toString().contains("ASFPROG1"), sib.mSIB2MessageText.toString());
        // Decoding keeps the header at its 524-character width.
        assertEquals(524, sib.getDocASFSIB2().length());

        // A plain host message shorter than a header is not a SIB2.
        assertThrows(DocASFInvalidSIBException.class, () -> new DocASFSIB2().decodeDOCASFSIB2("DFS064I NO SUCH TRANSACTION"));
    }

    @Test
    void imsSegmentAndTheMqHeadersHaveTheirLayouts() throws Exception {
        DocASFIMSInputMsg in = new DocASFIMSInputMsg();
        // ll is the segment length, counting itself and zz: 4 + 10 + 3 = 17.
        in.setIn__ll((short) 17);
        in.setIn__zz((short) 0);
        in.setIn__trcd("ASFIMS");
        // Only the first 3 characters of the variable part are taken.
        in.setIn__varpart_len("ABCDE", 3);
        byte[] b = in.getBytes();
        assertArrayEquals(new byte[] { 0, 17, 0, 0 }, Arrays.copyOf(b, 4));
        // The transaction code is padded to 10 characters.
        assertEquals("ASFIMS    ABC", new String(b, 4, 13, "Cp1148"));
        assertEquals(17, b.length);

        DocASFIMSHeader ims = new DocASFIMSHeader();
        ims.setPassword("SECRET");
        JMSBytesMessage iih = new JMSBytesMessage();
        ims.setIMSHeader(iih, "USER0001", 1);
        byte[] h = body(iih);
        assertEquals(84, h.length);
        assertEquals("IIH ", new String(h, 0, 4, "Cp1148"));
        // Byte 11 holds the header length, 84.
        assertEquals(84, h[11]);
        assertEquals("MQIMSVS ", new String(h, 20, 8, "Cp1148"));
        assertEquals("USER0001", new String(h, 32, 8, "Cp1148"));
        // The 16 bytes from offset 48 hold the 8-byte name, then the password padded to 8.
        assertEquals("MQIMSVS SECRET  ", new String(h, 48, 16, "Cp1148"));
        assertEquals(" 1F ", new String(h, 80, 4, "Cp1148"));

        DocASFCICSHeader cics = new DocASFCICSHeader();
        cics.setPassword("SECRET");
        cics.setUserID("USER1");
        JMSBytesMessage cih = new JMSBytesMessage();
        cics.setCICSHeader(cih, 1);
        byte[] c = body(cih);
        assertEquals(180, c.length);
        assertEquals("CIH ", new String(c, 0, 4, "Cp1148"));
        // 180 does not fit a signed byte, so it is masked to read it unsigned.
        assertEquals(180, c[11] & 0xff);
        assertEquals("SECRET  ", new String(c, 92, 8, "Cp1148"));
    }

    @Test
    void requestsLongerThanASegmentReachTheHostWholeOverTheMqBaseClasses() throws Exception {
        // 70000 characters exceed one segment, so the request must be split on the way and
        // rejoined at the host.
        String data = ProxyTestSupport.text(70000);
        // The host answers with the length and md5 digest of what it received, so a match shows
        // the whole data arrived.
        String digest = "datalength=\"70000\" digest=\"" + ProxyTestSupport.md5(data) + "\"";

        DocASFProxyConnectionCICSMQ cics = ProxyTestSupport.prepare(new DocASFProxyConnectionCICSMQ("QMA",
                "CICS.BRIDGE.REQUEST", "CICS.BRIDGE.REPLY", null, null, "ASFCICSQ", 10000), 12, null);
        cics.ASFSendReceive(ProxyTestSupport.request(12, 3, "USER1", data));
        assertTrue(cics.getReturnData().contains(digest), cics.getReturnData());

        DocASFProxyConnectionIMSMQ ims = ProxyTestSupport.prepare(new DocASFProxyConnectionIMSMQ("QMA",
                "IMS.BRIDGE.REQUEST", "IMS.BRIDGE.REPLY", null, null, 10000), 12, "ASFIMSQ");
        ims.ASFSendReceive(ProxyTestSupport.request(12, 0, "USER1", data));
        assertTrue(ims.getReturnData().contains(digest), ims.getReturnData());
    }

    @Test
    void badReturnCodeInvalidReplyAndNoReplyAreReported() throws Exception {
        IMSConnectionFactory ico = new IMSConnectionFactory();
        ico.setDataStoreName("IMSA");
        DocASFProxyConnectionIMSJ2C ims = ProxyTestSupport.prepare(new DocASFProxyConnectionIMSJ2C(ico), 1, "ASFIMS");
        // An empty user id makes the host answer with return code 12. It is raised as
        // DocASFBadHostRCException and kept as the host return code.
        DocASFBadHostRCException rc = assertThrows(DocASFBadHostRCException.class,
                () -> ims.ASFSendReceive(ProxyTestSupport.request(1, 2, "", null)));
        assertTrue(rc.getMessage().startsWith("RC = 12 USER ID MISSING"), rc.getMessage());
        assertEquals("12", ims.getHostRCode());

        // NOTRAN is unknown to the test host, so it answers with an IMS message instead of a SIB2.
        DocASFProxyConnectionIMSJ2C unknown = ProxyTestSupport.prepare(new DocASFProxyConnectionIMSJ2C(ico), 7, "NOTRAN");
        DocASFInvalidSIBException sib = assertThrows(DocASFInvalidSIBException.class,
                () -> unknown.ASFSendReceive(ProxyTestSupport.request(7, 2, "USER1", null)));
        assertTrue(sib.getMessage().startsWith("DFS064I"), sib.getMessage());

        DocASFProxyConnectionCICSMQJNDI noBridge = ProxyTestSupport.prepare(new DocASFProxyConnectionCICSMQJNDI(
                new MQQueueConnectionFactory(), new MQQueue("NO.BRIDGE.REPLY"), new MQQueue("NO.BRIDGE.REQUEST"), "ASFCICSQ", 300), 7, null);
        assertThrows(DocASFTimeOutException.class, () -> noBridge.ASFSendReceive(ProxyTestSupport.request(7, 3, "USER1", null)));
    }

    @Test
    void imsConnectWithClientUserIdsSignsEachRequestOnWithItsOwnUser() throws Exception {
        java.util.List<String> users = new java.util.ArrayList<>();
        // This subclass records the user name of every connection spec it receives; the names are
        // padded, hence the trim.
        IMSConnectionFactory ico = new IMSConnectionFactory() {
            @Override
            public javax.resource.cci.Connection getConnection(javax.resource.cci.ConnectionSpec spec) throws javax.resource.ResourceException {
                users.add(((com.ibm.connector2.ims.ico.IMSConnectionSpec) spec).getUserName().trim());
                return super.getConnection(spec);
            }
        };
        ico.setDataStoreName("IMSA");
        DocASFProxyConnectionIMSJ2C ims = ProxyTestSupport.prepare(new DocASFProxyConnectionIMSJ2C(ico), 7, "ASFIMS");
        // With client user ids, each request opens its connection under the user of that request.
        ims.setClientUserID(true);
        ims.ASFSendReceive(ProxyTestSupport.request(7, 2, "USER1", null));
        ims.ASFSendReceive(ProxyTestSupport.request(7, 2, "USER2", null));
        assertEquals(Arrays.asList("USER1", "USER2"), users);
    }

    @Test
    void imsPreviewRequestForAnUnknownTransactionReportsTheImsMessage() throws Exception {
        IMSConnectionFactory ico = new IMSConnectionFactory();
        ico.setDataStoreName("IMSA");
        // The same unknown transaction, sent with request type 23.
        DocASFProxyConnectionIMSJ2C unknown = ProxyTestSupport.prepare(new DocASFProxyConnectionIMSJ2C(ico), 23, "NOTRAN");
        DocASFInvalidSIBException sib = assertThrows(DocASFInvalidSIBException.class,
                () -> unknown.ASFSendReceive(ProxyTestSupport.request(23, 2, "USER1", null)));
        assertTrue(sib.getMessage().startsWith("DFS064I"), sib.getMessage());
    }

    @Test
    void signOnOverTheCicsMqBridgeKeepsTheCodepageOfTheHostsReply() throws Exception {
        DocASFProxyConnectionCICSMQ cics = ProxyTestSupport.prepare(new DocASFProxyConnectionCICSMQ("QMA",
                "CICS.BRIDGE.REQUEST", "CICS.BRIDGE.REPLY", null, null, "ASFCICSQ", 10000), 1, null);
        // The code page 1148 set before the sign-on must still be set after the reply.
        cics.setOS(0);
        cics.setSignon(true);
        cics.setHostCodepage("1148");
        cics.ASFSendReceive(ProxyTestSupport.request(1, 3, "USER1", null));
        assertEquals("1148", cics.getHostCodepage());
    }

    @Test
    void aCicsMqRequestFromAnotherPlatformIsWrittenInTheHostCodepageItIsSentUnder() throws Exception {
        // The host digests the text it decodes, so a matching digest needs the euro sign written
        // correctly in code page 1148.
        String data = "<p>Price: 5 \u20ac</p>";
        DocASFProxyConnectionCICSMQ cics = ProxyTestSupport.prepare(new DocASFProxyConnectionCICSMQ("QMA",
                "CICS.BRIDGE.REQUEST", "CICS.BRIDGE.REPLY", null, null, "ASFCICSQ", 10000), 12, null);
        cics.setHostCodepage("1148");
        cics.ASFSendReceive(ProxyTestSupport.request(12, 3, "USER1", data));
        assertTrue(cics.getReturnData().contains("digest=\"" + ProxyTestSupport.md5(data) + "\""), cics.getReturnData());
    }

    @Test
    void aCicsBridgeErrorIsReportedAsItsMessageText() throws Exception {
        DocASFProxyConnectionCICSMQJNDI cics = ProxyTestSupport.prepare(new DocASFProxyConnectionCICSMQJNDI(
                new MQQueueConnectionFactory(), new MQQueue("CICS.BRIDGE.REPLY"), new MQQueue("CICS.BRIDGE.REQUEST"), "NOPROG", 10000), 7, null);
        DocASFInvalidSIBException sib = assertThrows(DocASFInvalidSIBException.class,
                () -> cics.ASFSendReceive(ProxyTestSupport.request(7, 3, "USER1", null)));
        // NOPROG is not known to the bridge, and its error text becomes the exception message.
        assertEquals("CSQC782E PROGRAM NOPROG NOT FOUND", sib.getMessage().trim());
        // The same text is kept as the host message.
        assertEquals(sib.getMessage(), cics.getHostMsg());
    }

    private static byte[] body(JMSBytesMessage m) throws Exception {
        // reset puts the message into read-only mode at the start of the body, which getBodyLength
        // and readBytes need.
        m.reset();
        byte[] b = new byte[(int) m.getBodyLength()];
        m.readBytes(b);
        return b;
    }
}
