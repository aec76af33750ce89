package com.ibm.doc.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.testsupport.WebAppServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/**
 * The start of the web application: Fsn0Servlet (load-on-startup 1) loads the configuration
 * through FsnFoundationsInitiator, registers the runtime context under the application name and
 * writes trace and log files into internals/log; a GET sets the runtime up again.
 */
class FsnStartTest {

    @Test
    void startLoadsConfigurationAndRebootstrapAnswersDone() throws Exception {
        Path app = WebAppServer.appDir();
        WebAppServer.Response res = WebAppServer.get("/fsnservlet/fsn0");
        assertEquals(200, res.status);
        assertEquals("Done", res.body().trim());

        assertNotNull(DocConfigObject.getInstance());
        assertEquals("en", DocConfigObject.getInstance().getASFServletConfigObject().getDefaultLanguage());
        AbstractRuntimeContext ctx = (AbstractRuntimeContext) FsnServerRuntimeContext.getInstance();
        assertNotNull(ctx, "runtime context found by the application name fsnservlet");
        assertEquals("fsnservlet", ctx.getInvokingServerApp());
        assertEquals(new File(app.toFile(), "internals/config").getCanonicalPath(),
                new File(ctx.getConfigLocation()).getCanonicalPath());
        try (Stream<Path> logs = Files.list(app.resolve("internals/log"))) {
            String names = logs.map(p -> p.getFileName().toString()).reduce("", (a, b) -> a + " " + b);
            assertTrue(names.contains(".trc"), names);
            assertTrue(names.contains(".log"), names);
        }
    }
}
