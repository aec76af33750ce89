package com.ibm.doc.servletcommands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.base.RuntimeContextOf;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.testsupport.WebAppServer;
import com.ibm.doc.testsupport.WebAppServer.Response;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

/**
 * /licmd.dc4asfcommand through the deployed web application: the requests on a list item go through
 * the DocASFProxy of the session to the stand-in host of its nickname.
 */
public class ListItemCommandTest {

    private static final String CMD = "/fsnservlet/";

    /**
     * Signs a user on to the host of a nickname: for this sign-on the TestEnv file proxy of the
     * configuration is off, so the session is built on a DocASFProxy. Returns the session id.
     */
    public static String signonToHost(String user, String nickname) throws Exception {
        WebAppServer.start();
        DocXMLObject fileProxy = DocConfigObject.getInstance().getTestEnvConfigObject().getFirstObject("FileProxy");
        String menu;
        fileProxy.setAttribute("enable", "N");
        try {
            menu = WebAppServer.get(CMD + "servlet?cm=signonexplicit&userid=" + user + "&password=pw&hostnickname=" + nickname + "&language=en").body();
        } finally {
            fileProxy.setAttribute("enable", "Y");
        }
        assertTrue(menu.contains("objt=\"Menu\"") && menu.contains("<Titl>" + user + " on " + nickname + "</Titl>"), menu);
        Matcher m = Pattern.compile("<OLi sid=\"([^\"]+)\"").matcher(menu);
        assertTrue(m.find(), menu);
        return m.group(1);
    }

    private static Response licmd(String sid, String request, String item) throws Exception {
        return WebAppServer.get(CMD + "licmd.dc4asfcommand?sessionid=" + sid + "&request=" + request + "&itemid=1&itemname=" + item);
    }

    /** The preview file the preview page of a redirect shows. */
    private static Response previewOf(Response r) throws Exception {
        assertEquals(302, r.status);
        Matcher m = Pattern.compile("/fsnservlet/docpreviewpage\\.html\\?https?://[^/]+(/fsnservlet/preview/[^?]+)").matcher(r.header("Location"));
        assertTrue(m.find(), r.header("Location"));
        return WebAppServer.get(m.group(1));
    }

    @Test
    void listItemRequestsRunOnTheHostOfTheSession() throws Exception {
        String sid = signonToHost("LISTER", "CICSJ2C");
        // open: the item's LRR becomes the session's active object
        assertEquals("RNNN", licmd(sid, "open", "ORDER1").body());
        String session = WebAppServer.get(CMD + "servlet?cm=reload&sessionid=" + sid).body();
        assertTrue(session.contains("objt=\"LRR\"") && session.contains("<Ref name=\"ORDER1\""), session);
        // preview: the host's quick preview XML as an HTML page in the preview folder
        String html = previewOf(licmd(sid, "preview", "ORDER1")).body();
        assertTrue(html.contains("<H1>ORDER1</H1>") && html.contains("DXBFNCT = WSQP"), html);
        // printpreview: the host prints the item (six fields frame the page, one text field for each
        // of its five lines), the preview transform makes it a PDF
        Response pdf = previewOf(licmd(sid, "printpreview", "ORDER1"));
        assertEquals("application/pdf", pdf.header("Content-Type").split(";")[0]);
        try (PDDocument doc = PDDocument.load(pdf.bytes)) {
            String text = new PDFTextStripper().getText(doc);
            assertTrue(text.contains("Print preview") && text.contains("11 structured fields"), text);
        }
        // refresh and delete answer with the host's return code
        assertEquals("NNNN ", licmd(sid, "refresh", "ORDER1").body());
        assertEquals("NNNN ", licmd(sid, "delete", "ORDER1").body());
        assertEquals("NINN ITEM ORDER1 IS NOT ON THE WORK LIST OF LISTER", licmd(sid, "refresh", "ORDER1").body());
        // a request the command does not know goes nowhere
        assertEquals("RNNN ", licmd(sid, "archive", "ORDER1").body());
    }

    /** The proxies read the network configuration themselves (old) or take the connections found in JNDI. */
    private static void useOldNetworkCfg(boolean old) throws Exception {
        WebAppServer.start();
        for (String app : new String[] { "fsnservlet", "fsnservice61" }) {
            AbstractRuntimeContext ctx = (AbstractRuntimeContext) RuntimeContextOf.app(app);
            ctx.setUseOldNetworkCfg(old);
            ctx.setHnpHashtable(ctx.getConfigLocation());
        }
    }

    /** Over an MQ nickname: the JMS connection, and with the old network configuration the native MQ connection. */
    @Test
    void listItemRequestsRunOverTheMqConnections() throws Exception {
        try {
            for (boolean old : new boolean[] { false, true }) {
                useOldNetworkCfg(old);
                for (String nickname : new String[] { "CICSMQ", "IMSMQ" }) {
                    String sid = signonToHost("MQLISTER", nickname);
                    assertEquals("NINN ITEM ORDER2 IS NOT ON THE WORK LIST OF MQLISTER", licmd(sid, "refresh", "ORDER2").body(), nickname + " old " + old);
                }
            }
        } finally {
            useOldNetworkCfg(false);
        }
    }
}
