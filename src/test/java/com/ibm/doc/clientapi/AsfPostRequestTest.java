/*
 * Checks AsfPostRequest against a loopback JDK HttpServer. In the first case, the handler stores
 * the posted body and answers with a URL and a Set-Cookie header. The test then decodes that body
 * with form() and compares each field. Other cases check three things: the answer is read in the
 * charset that Content-Type names, and a refused connection or a 500 status makes submitRequest
 * return null. Each server binds a free port and is stopped in finally, and the default cookie
 * handler is reset after every test.
 */
package com.ibm.doc.clientapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/** The form AsfPostRequest posts, the session cookie it takes over, and a request that fails. */
class AsfPostRequestTest {

    /** AsfPostRequest makes its cookie handler the JVM's default; the other tests share this JVM. */
    @AfterEach
    void dropTheCookieHandler() {
        // Setting null removes the default, so a session cookie stored by one test cannot be sent
        // with a later test's requests.
        java.net.CookieHandler.setDefault(null);
    }

    /**
     * Splits a url-encoded body on & and each pair at its first =, and decodes only the value. For
     * example, password=p+w%261 becomes password → "p w&1". Empty pairs from a leading, trailing
     * or doubled & are skipped, each non-empty pair is expected to hold an =, and a repeated key
     * keeps its last value.
     */
    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                m.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return m;
    }

    @Test
    void postsTheRequestFieldsAndPutsTheSessionCookieIntoTheAnswerUrl() throws Exception {
        // A one-element array, because the handler lambda can only capture effectively final
        // locals, yet must hand the request body back to the test thread.
        String[] body = new String[1];
        // Port 0 lets the system pick a free port; the second 0 is the backlog, which selects the
        // system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ctx/run.transaction", ex -> {
            body[0] = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer = "http://127.0.0.1/ctx/docimframe.html?cm=x".getBytes(StandardCharsets.UTF_8);
            // The cookie path /ctx covers the request path, so the client can pick up
            // JSESSIONID=abc123 from this response.
            ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=abc123; Path=/ctx");
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        server.start();
        try {
            // The path matches the context created above; the nickname and language come back in
            // the form as hostnickname and language.
            AsfPostRequest req = new AsfPostRequest("http://127.0.0.1:" + server.getAddress().getPort()
                    + "/ctx/run.transaction", "NICK1", "de");
            req.setAsfUserid("u1");
            // The space and the ampersand check that values are url-encoded: a raw & would split
            // the password into two pairs in form().
            req.setAsfPassword("p w&1");
            req.setAsfRequest(AsfPostRequest.REQ_SLCF);
            req.setAsfItem("ITEM7");
            req.setParameter("DXBNICKNAM", "SESS");
            req.setSaveName("DOC1");
            String answer = req.submitRequest();
            // The body's URL keeps its query, but the cookie's session id is inserted as
            // ;jsessionid=abc123 between the path and ?cm=x.
            assertEquals("http://127.0.0.1/ctx/docimframe.html;jsessionid=abc123?cm=x", answer);

            Map<String, String> f = form(body[0]);
            assertEquals("signonindirect", f.get("cm"));
            assertEquals("u1", f.get("userid"));
            assertEquals("p w&1", f.get("password"));
            assertEquals("NICK1", f.get("hostnickname"));
            assertEquals("de", f.get("language"));
            assertEquals("SCLF", f.get("docreq"));
            assertEquals("ITEM7", f.get("docitem"));
            assertEquals("string", f.get("docrettype"));
            // Extra parameters travel as numbered docvn_/docvv_ pairs with five-digit indices: the
            // explicit parameter is 00001, and the save name follows as DXBSAVDOC at 00002.
            assertEquals("DXBNICKNAM", f.get("docvn_00001"));
            assertEquals("SESS", f.get("docvv_00001"));
            assertEquals("DXBSAVDOC", f.get("docvn_00002"));
            assertEquals("DOC1", f.get("docvv_00002"));
            // usingapplet has to be present, whatever its value, while sessionid and dochere have
            // to be absent.
            assertTrue(f.containsKey("usingapplet") && !f.containsKey("sessionid") && !f.containsKey("dochere"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    void readsTheAnswerInTheCharsetTheServerNames() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ctx/run.transaction", ex -> {
            ex.getRequestBody().readAllBytes();
            // In ISO-8859-1, ü is the single byte 0xFC, which is not valid UTF-8 on its own, so
            // the equality below holds only if the client decodes with the charset in
            // Content-Type.
            byte[] answer = "<AIUser>M\u00fcller</AIUser>".getBytes(StandardCharsets.ISO_8859_1);
            ex.getResponseHeaders().add("Content-Type", "text/xml; charset=ISO-8859-1");
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        server.start();
        try {
            AsfPostRequest req = new AsfPostRequest("http://127.0.0.1:" + server.getAddress().getPort()
                    + "/ctx/run.transaction", "N", "en");
            req.setAsfRequest(AsfPostRequest.REQ_LCF);
            assertEquals("<AIUser>M\u00fcller</AIUser>", req.submitRequest());
        } finally {
            server.stop(0);
        }
    }

    @Test
    void aRequestThatCannotConnectGivesNoAnswer() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once gives a port that most likely has no
        // listener, so the later connect is refused.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            port = s.getLocalPort();
        }
        AsfPostRequest req = new AsfPostRequest("http://127.0.0.1:" + port + "/ctx/run.transaction", "N", "en");
        req.setAsfRequest(AsfPostRequest.REQ_LCF);
        // A failed connection comes back as null rather than as an exception.
        assertNull(req.submitRequest());
    }

    @Test
    void aRequestTheServerAnswersWithAnErrorStatusGivesNoAnswer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ctx/run.transaction", ex -> {
            ex.getRequestBody().readAllBytes();
            byte[] page = "<html>Internal error</html>".getBytes(StandardCharsets.UTF_8);
            // A 500 status with a body still gives null, so the error page text is not handed back
            // as an answer.
            ex.sendResponseHeaders(500, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        server.start();
        try {
            AsfPostRequest req = new AsfPostRequest("http://127.0.0.1:" + server.getAddress().getPort()
                    + "/ctx/run.transaction", "N", "en");
            req.setAsfRequest(AsfPostRequest.REQ_LCF);
            assertNull(req.submitRequest());
        } finally {
            server.stop(0);
        }
    }
}
