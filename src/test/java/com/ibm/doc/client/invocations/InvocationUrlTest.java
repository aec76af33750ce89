package com.ibm.doc.client.invocations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.ibm.doc.mainframe.structures.DocHostData;

/** The invocation URL that DocHostData builds from the server's invocation XML (SWT2Driver's step). */
class InvocationUrlTest {

    private static final String XML = "<?xml version=\"1.0\"?>\n<ListenerXML><docAInvoke><AIHdr>"
            + "<AIServer>asfhost:9081/fsnservlet</AIServer><AIHostnick>CSC1</AIHostnick><AILanguage>en</AILanguage>"
            + "<AISessionid>S%1</AISessionid><AIUser>TESTUSER</AIUser><AICalllevel>02</AICalllevel>"
            + "<AIObject>FSNSDCLTD40</AIObject><AIInfo>INFO</AIInfo><AITrace>N</AITrace>"
            + "<AITstmp>XXXX20240101</AITstmp></AIHdr></docAInvoke></ListenerXML>";

    @Test
    void buildsTheFramedSignonUrlForTheReroutedServer() {
        DocHostData data = new DocHostData(XML);
        assertEquals("http://asfhost:9081/fsnservlet/docimframe.html?http://asfhost:9081/fsnservlet/servlet?"
                + "cm=signonimplicit&hostnickname=CSC1&language=en&calllevel=02&sessionid=S%1   02&userid=TESTUSER"
                + "&asfgilobject=FSNSDCLTD40&asfsessinfo=INFO&sessiontrc=N&timestamp=20240101",
                data.returnInvocationURL());
        data.setReroute("localhost:9080/dc4asf12");
        data.setResumeURL("http://r/x", "C1");
        String url = data.returnInvocationURL();
        assertEquals("http://localhost:9080/dc4asf12/docimframe.html?http://localhost:9080/dc4asf12/servlet?",
                url.substring(0, url.indexOf("servlet?") + 8));
        assertEquals("&timestamp=20240101&docreturl=http://r/x&doccorrel=C1", url.substring(url.indexOf("&timestamp")));
    }

    @Test
    void aSessionIdWithAHashComesThroughUnchanged() {
        String xml = XML.replace("S%1", "S#1");
        String sessionid = "&sessionid=S#1   02&userid=";
        String url = new DocHostData(xml).returnInvocationURL();
        assertEquals(sessionid, url.substring(url.indexOf("&sessionid"), url.indexOf("&userid") + 8));
        url = new com.ibm.doc.clientapi.ListenerXml(xml).returnInvocationURL();
        assertEquals(sessionid, url.substring(url.indexOf("&sessionid"), url.indexOf("&userid") + 8));
    }

    @Test
    void aHeaderWithoutATimestampStillGivesTheUrl() {
        String xml = XML.replace("<AITstmp>XXXX20240101</AITstmp>", "");
        assertTrue(new DocHostData(xml).returnInvocationURL().endsWith("&sessiontrc=N&timestamp="));
        assertTrue(new com.ibm.doc.clientapi.ListenerXml(xml).returnInvocationURL().endsWith("&sessiontrc=N&timestamp="));
    }
}
