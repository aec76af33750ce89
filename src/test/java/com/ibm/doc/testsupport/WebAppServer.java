package com.ibm.doc.testsupport;

import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Starts the web application as web.xml joins it, once per test JVM, in an embedded Jetty on a free
 * loopback port: fsnservlet from a copy of src/main/webapp, and docstaticweb beside it when
 * src/main/docstaticweb exists. Both contexts load the classes of the build, as one server would.
 */
public final class WebAppServer {

    private static Server server;
    private static String root;
    private static Path appDir;
    private static WebAppContext fsnservlet;

    private WebAppServer() {
    }

    /** Starts the server if it is not running and returns http://127.0.0.1:port (no context path). */
    public static synchronized String start() throws Exception {
        if (server == null) {
            Path work = Paths.get("target", "test-webapps").toAbsolutePath();
            deleteTree(work);
            appDir = copyTree(Paths.get("src", "main", "webapp"), work.resolve("fsnservlet"));
            // As a deployer would: the configpath init-params name the configuration of this copy.
            Path webXml = appDir.resolve("WEB-INF/web.xml");
            Files.write(webXml, new String(Files.readAllBytes(webXml), StandardCharsets.UTF_8)
                    .replace("src/main/webapp/internals/config/", appDir.resolve("internals/config") + "/")
                    .getBytes(StandardCharsets.UTF_8));
            server = new Server(new InetSocketAddress("127.0.0.1", 0));
            Configuration.ClassList.setServerDefault(server).addAfter(
                    "org.eclipse.jetty.webapp.FragmentConfiguration",
                    "org.eclipse.jetty.plus.webapp.EnvConfiguration",
                    "org.eclipse.jetty.plus.webapp.PlusConfiguration");
            Configuration.ClassList.setServerDefault(server).addBefore(
                    "org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
                    "org.eclipse.jetty.annotations.AnnotationConfiguration");
            ContextHandlerCollection contexts = new ContextHandlerCollection();
            Path staticWeb = Paths.get("src", "main", "docstaticweb");
            if (Files.isDirectory(staticWeb)) {
                contexts.addHandler(context(copyTree(staticWeb, work.resolve("docstaticweb")), "/docstaticweb"));
            }
            fsnservlet = context(appDir, "/fsnservlet");
            contexts.addHandler(fsnservlet);
            server.setHandler(contexts);
            server.start();
            root = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        }
        return root;
    }

    /** The folder the fsnservlet context runs from (its real path). */
    public static Path appDir() throws Exception {
        start();
        return appDir;
    }

    /**
     * Starts a servlet of fsnservlet anew, as a restart of the application does: its init runs again on the next
     * request. Its destroy closes the trace and the log that all servlets share; they are opened again as at the start.
     */
    public static void restartServlet(String name) throws Exception {
        start();
        ServletHolder holder = fsnservlet.getServletHandler().getServlet(name);
        holder.stop();
        DocLogger.deleteInstance();
        DocTracer.deleteInstance();
        DocTracer.createInstance(0);
        DocLogger.createInstance(0);
        holder.start();
    }

    /** GET on a path below the server root; returns the status and the body. */
    public static Response get(String path) throws Exception {
        return request("GET", path, null, null);
    }

    /** POST of a form (application/x-www-form-urlencoded) to a path below the server root. */
    public static Response post(String path, String form) throws Exception {
        return request("POST", path, form, null);
    }

    /** A request with an optional body and an optional Cookie header. */
    public static Response request(String method, String path, String form, String cookie) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(start() + path).openConnection();
        con.setInstanceFollowRedirects(false);
        con.setRequestMethod(method);
        if (cookie != null) {
            con.setRequestProperty("Cookie", cookie);
        }
        if (form != null) {
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = con.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = con.getResponseCode();
        InputStream in = status >= 400 ? con.getErrorStream() : con.getInputStream();
        byte[] body = in == null ? new byte[0] : readAll(in);
        return new Response(status, body, con);
    }

    /** Status, headers and body of an answer. */
    public static final class Response {
        public final int status;
        public final byte[] bytes;
        public final HttpURLConnection connection;

        Response(int status, byte[] bytes, HttpURLConnection connection) {
            this.status = status;
            this.bytes = bytes;
            this.connection = connection;
        }

        public String body() {
            return new String(bytes, StandardCharsets.UTF_8);
        }

        public String header(String name) {
            return connection.getHeaderField(name);
        }
    }

    private static WebAppContext context(Path dir, String path) {
        WebAppContext ctx = new WebAppContext(dir.toString(), path);
        ctx.setParentLoaderPriority(true);
        ctx.setThrowUnavailableOnStartupException(true);
        return ctx;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            i.transferTo(out);
            return out.toByteArray();
        }
    }

    private static Path copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                Path t = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(t);
                } else {
                    Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return to;
    }

    private static void deleteTree(Path dir) throws IOException {
        if (Files.exists(dir)) {
            try (Stream<Path> s = Files.walk(dir)) {
                s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }
}
