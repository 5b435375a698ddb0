/*
 * Starts a test server from one home copy and a studio client process from another, then checks
 * the client's output, files and log. The client runs a probe boot class whose PROBE lines the
 * first test matches. It expects two synchronization passes, a refused login and an accepted one,
 * and a logout. The second test points the synchronization Proxy at a stub HTTP server that
 * answers with a Date and expects the reply to be refused. tearDown ends the client and deletes
 * the studio copy when they exist, and always closes the server.
 */
package com.zenlatix.ds.boot.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlatix.ds.kernel.TestServer;

import com.sun.net.httpserver.HttpServer;

import java.io.InvalidClassException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * Starts a server from a copy of the home tree, then the studio side from a second copy through
 * boot.Main (type client): synchronization of the client files from the server, the kernel with
 * the dsstudio_node module (its window left out, see StudioLoginProbeNode), and the login.
 */
public class StudioStartTest {

    private final TestServer server = new TestServer("dsserverhome");
    private Path studioHome;
    private Process studio;

    @After
    public void tearDown() {
        if (studio != null) {
            TestServer.end(studio, 0);
        }
        server.close();
        if (studioHome != null) {
            TestServer.delete(studioHome);
        }
    }

    @Test
    public void studioSynchronizesStartsItsNodeAndLogsIn() throws Exception {
        // prepare returns the server's home copy, which the following writes change before start.
        Path serverHome = server.prepare();
        // a changed file under system/boot asks the studio for a restart
        TestServer.write(serverHome, "system/boot/boot.txt", "boot");

        studioHome = TestServer.copyHome("dsstudiohome", false);
        TestServer.write(studioHome, "conf/boot.properties",
            "server.host=127.0.0.1\nserver.port=" + server.port() + "\nconnect.retry.count=0\n");
        TestServer.write(studioHome, "system/kernel/modules/dsstudio_node/META-INF/module.properties",
            "module.type=node\nmodule.class=com.zenlatix.ds.kernel.modules.node.StudioLoginProbeNode\n"
            + "module.display=Studio Node\nmodule.required=true\n");
        // a file the server no longer publishes goes away on synchronization
        TestServer.write(studioHome, "system/common/lib/old.jar", "x");
        // The stamp entry records old.jar as already delivered, so synchronization sees that the
        // server no longer publishes it.
        TestServer.write(studioHome, "conf/.application.client", "system!common/lib/old.jar=1\n");

        server.start();

        ProcessBuilder pb = TestServer.java(studioHome, "client",
            Arrays.asList("-Ddataspider.boot.class=com.zenlatix.ds.boot.main.StudioStartProbe"));
        pb.redirectOutput(studioHome.resolve("out").toFile());
        studio = TestServer.launch(pb);
        // The client must end within 90 seconds; the failure message includes its output.
        assertTrue("studio did not end; output:\n" + TestServer.read(studioHome, "out"), studio.waitFor(90, TimeUnit.SECONDS));
        String out = TestServer.read(studioHome, "out");

        // The first pass reports 2 and a restart because of the changed file under system/boot;
        // the pass after the restart reports 0 and no restart.
        assertTrue(out, out.contains("PROBE synchronized 2 restart=true"));
        assertTrue(out, out.contains("PROBE synchronized 0 restart=false"));
        // The delivered jar must be byte-identical to the server's.
        assertArrayEquals(Files.readAllBytes(serverHome.resolve("system/common/lib/dsversion.jar")),
            Files.readAllBytes(studioHome.resolve("system/common/lib/dsversion.jar")));
        assertEquals("boot", TestServer.read(studioHome, "system/boot/boot.txt"));
        // old.jar must be deleted and its stamp removed.
        assertFalse(Files.exists(studioHome.resolve("system/common/lib/old.jar")));
        String stamps = TestServer.read(studioHome, "conf/.application.client");
        assertTrue(stamps, stamps.contains("system!common/lib/dsversion.jar="));
        assertFalse(stamps, stamps.contains("old.jar"));

        // The probe's first login must be refused with LoginException before the accepted login
        // and the logout.
        assertTrue(out, out.contains("PROBE refused com.zenlatix.ds.common.auth.LoginException"));
        assertTrue(out, out.contains("PROBE login "));
        assertTrue(out, out.contains("PROBE logout"));
        // A nonzero exit code fails the test even when all PROBE lines were printed.
        assertTrue(out, studio.exitValue() == 0);
        String log = TestServer.read(studioHome, "logs/studio.log");
        assertTrue(log, log.contains("Studio Node"));
    }

    @Test(expected = InvalidClassException.class)
    public void synchronizationRefusesAReplyOfAnotherClass() throws Exception {
        // The stub answers every request with a serialized Date, which the synchronization reply
        // filter must refuse.
        HttpServer http = TestServer.answering(new Date(0));
        try {
            new Proxy("127.0.0.1", http.getAddress().getPort(), Synchronization.SYNCHRONIZATION_HTTP_PATH)
                .get(new String[] { "client", null });
        } finally {
            http.stop(0);
        }
    }
}
