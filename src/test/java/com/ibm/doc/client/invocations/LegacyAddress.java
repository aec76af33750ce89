package com.ibm.doc.client.invocations;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.Map;

import com.ibm.doc.testsupport.WebAppServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Serves the running web application also at the address a client names (e.g.
 * localhost:9080/dc4asf12): every request there is passed on to /fsnservlet of the test server,
 * and the paths in its Set-Cookie and Location headers are turned back; /docstaticweb beside it
 * (the views) is passed on to the test server's docstaticweb, as one Jetty serves both.
 */
final class LegacyAddress {

    private final HttpServer server;
    final StringBuffer requests = new StringBuffer();

    LegacyAddress(int port, String contextPath) throws Exception {
        String target = WebAppServer.start() + "/fsnservlet";
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(contextPath, ex -> relay(ex, target, contextPath));
        String views = WebAppServer.start() + "/docstaticweb";
        server.createContext("/docstaticweb", ex -> relay(ex, views, "/docstaticweb"));
        server.start();
    }

    private void relay(HttpExchange ex, String target, String contextPath) throws java.io.IOException {
        String rest = ex.getRequestURI().getRawPath().substring(contextPath.length())
                + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery());
        requests.append(ex.getRequestMethod()).append(' ').append(rest).append('\n');
        HttpURLConnection con = (HttpURLConnection) new URL(target + rest).openConnection();
        con.setInstanceFollowRedirects(false);
        con.setRequestMethod(ex.getRequestMethod());
        for (String h : new String[] { "Cookie", "Content-Type" }) {
            if (ex.getRequestHeaders().getFirst(h) != null) {
                con.setRequestProperty(h, ex.getRequestHeaders().getFirst(h));
            }
        }
        if ("POST".equals(ex.getRequestMethod())) {
            con.setDoOutput(true);
            try (OutputStream out = con.getOutputStream()) {
                ex.getRequestBody().transferTo(out);
            }
        }
        int status = con.getResponseCode();
        for (Map.Entry<String, List<String>> h : con.getHeaderFields().entrySet()) {
            if (h.getKey() != null && !h.getKey().equalsIgnoreCase("Transfer-Encoding")
                    && !h.getKey().equalsIgnoreCase("Content-Length")) {
                for (String v : h.getValue()) {
                    ex.getResponseHeaders().add(h.getKey(), v.replace("/fsnservlet", contextPath));
                }
            }
        }
        InputStream in = status >= 400 ? con.getErrorStream() : con.getInputStream();
        byte[] body = in == null ? new byte[0] : in.readAllBytes();
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    void stop() {
        server.stop(0);
    }
}
