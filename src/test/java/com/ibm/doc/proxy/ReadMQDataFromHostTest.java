package com.ibm.doc.proxy;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HexFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import com.ibm.doc.servletcommands.ListItemCommandTest;
import com.ibm.doc.testsupport.WebAppServer;
import com.ibm.doc.testsupport.WebAppServer.Response;

/**
 * ReadMQDataFromHost takes the message with the given correlation id off a queue of the host: the host puts
 * what it prints on its print output queue and names the message id in its reply.
 */
class ReadMQDataFromHostTest {

    @Test
    void readsThePrintOutputOfTheHostAsTextOrBinaryAndReportsAMissingOne() throws Exception {
        String sid = ListItemCommandTest.signonToHost("MQREADER", "CICSJ2C");
        WebAppServer.get("/fsnservlet/licmd.dc4asfcommand?sessionid=" + sid + "&request=open&itemid=1&itemname=ORDER7");
        String afpId = print(sid);
        String textId = print(sid);

        // displaymqdata shows the printed document (AFP: begin document, ..., the header line in EBCDIC)
        Response afp = WebAppServer.get("/fsnservlet/displaymqdata.dc4asfcommand?qmgr=QMA&qname=PRINT.OUTPUT"
                + "&mimetype=application/afp&msgidhex=" + afpId + "&msgidcodepage=500");
        assertEquals("application/afp", afp.header("Content-Type"));
        assertArrayEquals(new byte[] { 0x5A, 0x00, 0x10, (byte) 0xD3, (byte) 0xA8, (byte) 0xA8 }, Arrays.copyOf(afp.bytes, 6));
        assertTrue(new String(afp.bytes, "Cp1148").contains("CICSJ2C PROC_SIB ORDER7 for MQREADER"));
        byte[] text = new ReadMQDataFromHost("PRINT.OUTPUT", "QMA", ReadMQDataFromHost.STREAMTYPE_XML, 500, HexFormat.of().parseHex(textId)).readMessage();
        assertTrue(new String(text).contains("CICSJ2C PROC_SIB ORDER7 for MQREADER"));

        DocASFNoConnectionException e = assertThrows(DocASFNoConnectionException.class,
                () -> new ReadMQDataFromHost("PRINT.OUTPUT", "QMA", ReadMQDataFromHost.STREAMTYPE_AFP, 500, HexFormat.of().parseHex(afpId)).readMessage());
        assertTrue(e.getMessage().contains("Reason code 2033"), e.getMessage());
    }

    /** Prints the open item through the application; returns the message id the host's message names. */
    private static String print(String sid) throws Exception {
        String location = WebAppServer.get("/fsnservlet/licmd.dc4asfcommand?sessionid=" + sid
                + "&request=printpreview&itemid=1&itemname=ORDER7").header("Location");
        Matcher m = Pattern.compile("PROC_SIB PRINTED AS MESSAGE ([0-9A-F]{48})").matcher(location);
        assertTrue(m.find(), location);
        return m.group(1);
    }
}
