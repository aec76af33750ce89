package com.ibm.doc.proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.doc.testsupport.WebAppServer;

/** The host connections as the running web application sets them up and uses them. */
class HostConnectionsInWebAppTest {

    @BeforeAll
    static void app() throws Exception {
        WebAppServer.start();
    }

    @Test
    void registriesHoldTheConnectionsOfTheNetworkConfigurationFromJndi() {
        DB2ConnectionFactory db2 = DB2ConnectionFactory.getInstance();
        assertNotNull(db2.getDataSource("DB2"));
        assertEquals("FSNASFSP", db2.getDB2ProcName("DB2"));
        CICSConnections cics = CICSConnections.getInstance();
        assertNotNull(cics.getConnectionFactory("CICSJ2C"));
        assertEquals("ASFCICS", cics.getProgName("CICSJ2C"));
        IMSConnections ims = IMSConnections.getInstance();
        assertNotNull(ims.getConnectionFactory("IMSJ2C"));
        assertEquals("ASFIMS", ims.getXCode("IMSJ2C"));
        MQIMSConnections mqIms = MQIMSConnections.getInstance();
        assertNotNull(mqIms.getConnectionFactory("IMSMQ"));
        assertEquals("IMS.BRIDGE.REQUEST", ((com.ibm.mq.jms.MQQueue) mqIms.getOutputQueue("IMSMQ")).getQueueName());
        MQCICSConnections mqCics = MQCICSConnections.getInstance();
        assertNotNull(mqCics.getConnectionFactory("CICSMQ"));
        assertEquals("ASFCICSQ", mqCics.getProgramName("CICSMQ"));
        assertFalse(cics.isCICSConnection("CICSMQ"));
        assertTrue(mqCics.isMQCICSConnection("CICSMQ"));
    }
}
