/*
 * Runs a real server through TestServer and checks the client side of connecting to it. The stub
 * fetched over HTTP must be a RemoteKernel, and DataSpiderServerKernelHolder must get back the
 * same VMID from a plain HTTP server that replays that stub. After SIGTERM the log must report the
 * shutdown and the port must be free. The other two tests point the kernel context and the holder
 * at a server replying with a serialized Date and expect InvalidClassException from connect. The
 * @After close stops the child JVM and deletes the home copy even when an assertion fails.
 */
package com.zenlatix.ds.kernel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenlatix.ds.common.kernel.RemoteKernel;

import com.sun.net.httpserver.HttpServer;

import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * Starts the server as the start command does (boot.Main, type server) in a child JVM on a copy of
 * the home tree, fetches the RemoteKernel stub from the web container, then stops it with SIGTERM.
 */
public class ServerStartTest {

    private final TestServer server = new TestServer();

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void serverStartsServesRemoteKernelAndShutsDownOnSigterm() throws Exception {
        server.start();
        int port = server.port();

        URL url = new URL("http://127.0.0.1:" + port + "/dataspider/naming/RemoteKernel");
        Object stub = null;
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        // Only a 200 reply is deserialized; otherwise stub stays null and the assertion below
        // shows the server output.
        if (con.getResponseCode() == 200) {
            try (ObjectInputStream in = new ObjectInputStream(con.getInputStream())) {
                stub = in.readObject();
            }
        }
        con.disconnect();
        assertNotNull("no RemoteKernel stub; output:\n" + server.read("server.out"), stub);
        assertTrue(stub instanceof RemoteKernel);
        assertNotNull(((RemoteKernel) stub).getVMID());
        // the holder takes the stub as the server serializes it (served again: its path needs the version jar)
        HttpServer http = TestServer.answering(stub);
        try {
            DataSpiderServerKernelHolder holder = new DataSpiderServerKernelHolder();
            holder.setServerHost("127.0.0.1");
            // This is the port of the local replay server, not the real server's port.
            holder.setServerPort(http.getAddress().getPort());
            holder.connect();
            // An equal VMID shows the holder received the served stub intact through its own
            // connect path.
            assertEquals(((RemoteKernel) stub).getVMID(), holder.getRemoteKernel().getVMID());
        } finally {
            http.stop(0);
        }

        String log = server.read("logs/server.log");
        assertTrue(log, log.contains("DS Server was successfully started."));

        server.process().destroy(); // SIGTERM: the shutdown hook stops and destroys the modules
        // waitFor returns false if the child JVM is still alive after 60 s, which fails the test.
        assertTrue(server.process().waitFor(60, TimeUnit.SECONDS));
        log = server.read("logs/server.log");
        assertTrue(log, log.contains("DS Server was shutdown."));
        assertTrue(log, log.contains("Web Container"));
        // port released
        try (ServerSocket s = new ServerSocket(port)) {
            // Binding the same port can only succeed once the stopped server has let it go.
            assertEquals(port, s.getLocalPort());
        }
    }

    @Test(expected = InvalidClassException.class)
    public void kernelContextRefusesAReplyOfAnotherClass() throws Exception {
        // A Date stands for any serializable reply of a class other than the kernel stub; connect
        // must refuse it while reading.
        HttpServer http = TestServer.answering(new Date(0));
        try {
            DataSpiderServerKernelContextImpl context = new DataSpiderServerKernelContextImpl(() -> null, name -> null);
            context.setServerHost("127.0.0.1");
            context.setServerPort(http.getAddress().getPort());
            context.connect();
        } finally {
            http.stop(0);
        }
    }

    @Test(expected = InvalidClassException.class)
    public void kernelHolderRefusesAReplyOfAnotherClass() throws Exception {
        HttpServer http = TestServer.answering(new Date(0));
        try {
            DataSpiderServerKernelHolder holder = new DataSpiderServerKernelHolder();
            holder.setServerHost("127.0.0.1");
            holder.setServerPort(http.getAddress().getPort());
            holder.connect();
        } finally {
            http.stop(0);
        }
    }
}
