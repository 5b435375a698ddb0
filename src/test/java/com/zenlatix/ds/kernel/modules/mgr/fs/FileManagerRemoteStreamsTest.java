/*
 * Checks that the FileOperation returned by getServerLocalFileOperation comes out of the
 * interceptor as a marshalled object, and that this object unmarshals to a RemoteFileOperation. It
 * then checks that writes, exists, cp and reads through that remote object reach a plain temporary
 * directory on the server side. The server's operation is a lambda-backed proxy that handles four
 * methods against files in that directory and throws for any other. The test writes a file, checks
 * which files exist, copies the file, and reads the copy back, comparing bytes with what was
 * written.
 */
package com.zenlatix.ds.kernel.modules.mgr.fs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlatix.ds.common.io.CopyOption;
import com.zenlatix.ds.common.io.FileOperation;
import com.zenlatix.ds.common.io.Lock;
import com.zenlatix.ds.common.io.remote.RemoteFileOperation;
import com.zenlatix.ds.common.kernel.RemoteKernelMarshalledObject;
import com.zenlatix.ds.common.kernel.modules.FileManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The studio's server-local file operation: the file manager's return value goes through the
 * interceptor, reaches the client marshalled, and the client streams a file through it over RMI
 * (pre-generated stubs of the file operation and of the stream buffers, dispatched by method hash
 * on 127.0.0.1).
 */
public class FileManagerRemoteStreamsTest {

    @BeforeClass
    public static void localRmiHost() {
        // Set before any test runs so that remote objects exported during the test advertise the
        // loopback address.
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
    }

    @Test
    public void clientStreamsAFileThroughTheServerLocalFileOperation() throws Exception {
        final File dir = Files.createTempDirectory("fmstreams").toFile();
        // the server's local file operation, over a plain directory
        FileOperation local = (FileOperation) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { FileOperation.class }, (proxy, m, args) -> {
                // With no arguments the proxy works on the directory itself; otherwise the first
                // argument names a file inside it.
                File f = args == null || args.length == 0 ? dir : new File(dir, (String) args[0]);
                switch (m.getName()) {
                case "exists":
                    return f.exists();
                case "getInputStream":
                    return new FileInputStream(f);
                case "getOutputStream":
                    // The second argument is the append flag; the write below passes false, so the
                    // file is truncated.
                    return new FileOutputStream(f, args.length > 1 && (Boolean) args[1]);
                case "cp":
                    // REPLACE_EXISTING lets a copy overwrite its target; the CopyOption passed by
                    // the caller is not read.
                    Files.copy(f.toPath(), new File(dir, (String) args[1]).toPath(), StandardCopyOption.REPLACE_EXISTING);
                    return null;
                default:
                    throw new UnsupportedOperationException(m.getName());
                }
            });

        // The interceptor gets the method, null for the other two parameters, and the local
        // operation as the return value to convert.
        RemoteKernelMarshalledObject marshalled = new FileManagerRemoteMethodInterceptor().handleReturnValue(
            FileManager.class.getMethod("getServerLocalFileOperation"), null, null, local);
        // Unmarshalling with the test's class loader gives the view the client receives.
        FileOperation op = (FileOperation) marshalled.get(getClass().getClassLoader());
        assertTrue(op instanceof RemoteFileOperation);

        byte[] data = "データ,1\nline 2\n".getBytes(StandardCharsets.UTF_8);
        // The bytes are written in three shapes, a slice, a single byte and the rest, so each
        // write overload of the remote stream is used; the split points need not fall on character
        // boundaries because only bytes are compared.
        OutputStream out = op.getOutputStream("a.csv", false, (Lock) null);
        out.write(data, 0, 4);
        out.write(data[4]);
        out.write(java.util.Arrays.copyOfRange(data, 5, data.length));
        // flush and close come before exists and cp, so the whole content must have reached the
        // file by then.
        out.flush();
        out.close();

        assertTrue(op.exists("a.csv"));
        assertFalse(op.exists("b.csv"));
        op.cp("a.csv", "b.csv", new CopyOption());

        InputStream in = op.getInputStream("b.csv");
        assertTrue(in.available() > 0);
        // skip(1) drops the first byte, which is why the expected bytes start at index 1.
        assertEquals(1, in.skip(1));
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        // A five-byte buffer forces several reads, the last one partial, until read returns -1.
        byte[] buf = new byte[5];
        for (int n; (n = in.read(buf)) != -1;) {
            read.write(buf, 0, n);
        }
        in.close();
        assertArrayEquals(java.util.Arrays.copyOfRange(data, 1, data.length), read.toByteArray());

        // The two files are deleted before the directory, because delete on a directory only
        // succeeds when it is empty.
        new File(dir, "a.csv").delete();
        new File(dir, "b.csv").delete();
        dir.delete();
    }
}
