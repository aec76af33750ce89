package com.ibm.doc.proxy;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.ibm.mq.MQC;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueueManager;

/** ReadMQDataFromHost takes the message with the given correlation id off a queue of the host. */
class ReadMQDataFromHostTest {

    @Test
    void readsTheMessageOfTheIdAsTextOrBinaryAndReportsAMissingOne() throws Exception {
        ProxyTestSupport.startHost();
        byte[] afp = { 0x5A, 0x00, 0x10, (byte) 0xD3, (byte) 0xA8, (byte) 0xAF, 0x01 };
        byte[] afpId = put(afp, null);
        byte[] xmlId = put(null, "<doc>Dear customer</doc>");

        byte[] text = new ReadMQDataFromHost("PRINT.OUTPUT", "QMA", ReadMQDataFromHost.STREAMTYPE_XML, 500, xmlId).readMessage();
        assertEquals("<doc>Dear customer</doc>", new String(text));
        byte[] binary = new ReadMQDataFromHost("PRINT.OUTPUT", "QMA", ReadMQDataFromHost.STREAMTYPE_AFP, 500, afpId).readMessage();
        assertArrayEquals(afp, binary);

        DocASFNoConnectionException e = assertThrows(DocASFNoConnectionException.class,
                () -> new ReadMQDataFromHost("PRINT.OUTPUT", "QMA", ReadMQDataFromHost.STREAMTYPE_AFP, 500, afpId).readMessage());
        assertTrue(e.getMessage().contains("Reason code 2033"), e.getMessage());
    }

    /** Puts a message as the host does and returns its correlation id. */
    private static byte[] put(byte[] bytes, String text) throws Exception {
        MQMessage m = new MQMessage();
        m.characterSet = 500;
        m.correlationId = java.util.UUID.randomUUID().toString().substring(0, 24).getBytes("US-ASCII");
        if (bytes != null) {
            m.write(bytes);
        } else {
            m.writeString(text);
        }
        new MQQueueManager("QMA").accessQueue("PRINT.OUTPUT", MQC.MQOO_OUTPUT).put(m, new MQPutMessageOptions());
        return m.correlationId;
    }
}
