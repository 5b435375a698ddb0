/*
 * Drives FileConnection through an XA branch and a local transaction over a FileManager proxy that
 * maps server paths to files under a temporary folder. One test commits a branch for a new target
 * on the same connection. Another prepares a branch on one connection and commits it from a second
 * connection with the same manager and path. A third appends inside begin and rolls back, which
 * must leave the content written before the transaction.
 */
package com.zenlatix.ds.dp.share.adapter.file;

import static org.junit.Assert.assertEquals;

import com.zenlatix.ds.common.io.CopyOption;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.FileExistsException;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.kernel.modules.FileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An XA branch writing a new target file: the marker, data, original and lock files of the branch
 * live side by side under the transaction directory, and commit copies the data to the target.
 */
public class FileConnectionXATest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A FileManager whose server paths are files under the temporary folder. */
    private FileManager fileManager() {
        // Copied to a final local so the anonymous handler can use it.
        final File root = tmp.getRoot();
        return (FileManager) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { FileManager.class },
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                        String name = m.getName();
                        // Every handled method takes the server path as its first argument;
                        // File(parent, child) joins a child like "/out/target.txt" under root
                        // rather than treating it as absolute.
                        File f = new File(root, (String) args[0]);
                        if (name.equals("exists")) {
                            return f.exists();
                        } else if (name.equals("mkdir")) {
                            // mkdirs also creates missing parents; null is returned because the
                            // interface method is void.
                            f.mkdirs();
                            return null;
                        } else if (name.equals("createNewFile")) {
                            // Parents are made first, so createNewFile does not fail with an
                            // IOException for a missing directory.
                            f.getParentFile().mkdirs();
                            return f.createNewFile();
                        } else if (name.equals("getInputStream")) {
                            return new FileInputStream(f);
                        } else if (name.equals("getOutputStream")) {
                            f.getParentFile().mkdirs();
                            // Append is on only when a second argument is Boolean.TRUE; otherwise
                            // the stream truncates the file.
                            return new FileOutputStream(f, args.length > 1 && Boolean.TRUE.equals(args[1]));
                        } else if (name.equals("getFileFor") || name.equals("getLastModified")) {
                            // Both queries report a missing file with FileNotFoundException.
                            if (!f.exists()) {
                                throw new FileNotFoundException(f.getPath());
                            }
                            if (name.equals("getLastModified")) {
                                return f.lastModified();
                            }
                            // Only the name and modification time come from the real file.
                            DSFile file = new DSFile(0, new FilePath("/"), null, f.getName());
                            file.setModified(f.lastModified());
                            return file;
                        } else if (name.equals("cp")) {
                            File to = new File(root, (String) args[1]);
                            // like the server's file system, an existing destination needs OVERWRITE
                            if (to.exists() && (args.length < 3 || !((CopyOption) args[2]).isOverwrite())) {
                                throw new FileExistsException(to.getPath());
                            }
                            to.getParentFile().mkdirs();
                            // REPLACE_EXISTING is applied only after the overwrite check above has
                            // passed.
                            Files.copy(f.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
                            return null;
                        } else if (name.equals("rm")) {
                            // The result of delete is ignored, so removing a missing file is not
                            // an error.
                            f.delete();
                            return null;
                        }
                        // Any other FileManager call fails the test and names the method.
                        throw new UnsupportedOperationException(name);
                    }
                });
    }

    /**
     * Every call returns the same ids and format, so separate Xid objects from this method denote
     * the same branch.
     */
    private static Xid xid() {
        return new Xid() {
            public int getFormatId() {
                return 1;
            }

            public byte[] getGlobalTransactionId() {
                return new byte[] { 1 };
            }

            public byte[] getBranchQualifier() {
                return new byte[] { 2 };
            }

            public String toString() {
                return "xid1";
            }
        };
    }

    @Test
    public void committedBranchWritesTheNewTarget() throws Exception {
        FileConnection conn = new FileConnection(fileManager(), "/out/target.txt");
        Xid xid = xid();
        // TMNOFLAGS starts a new branch; the target file does not exist yet.
        conn.start(xid, XAResource.TMNOFLAGS);
        OutputStream out = conn.getOutputStream(false);
        out.write("hello".getBytes("UTF-8"));
        conn.end(xid, XAResource.TMSUCCESS);

        // Prepare must vote XA_OK before the second phase; commit with onePhase false is that
        // second phase.
        assertEquals(XAResource.XA_OK, conn.prepare(xid));
        conn.commit(xid, false);

        // The target exists and holds the data only after commit.
        assertEquals("hello", new String(Files.readAllBytes(new File(tmp.getRoot(), "/out/target.txt").toPath()), "UTF-8"));
    }

    /** Once prepare has voted XA_OK, a two-phase commit issued on another connection must succeed. */
    @Test
    public void branchPreparedOnOneConnectionCommitsOnAnother() throws Exception {
        FileManager fm = fileManager();
        File target = new File(tmp.getRoot(), "/out/target.txt");
        target.getParentFile().mkdirs();
        // A target that already exists means commit must replace it, which the proxy's cp allows
        // only with an OVERWRITE option.
        Files.write(target.toPath(), "old".getBytes("UTF-8"));
        FileConnection conn = new FileConnection(fm, "/out/target.txt");
        Xid xid = xid();
        conn.start(xid, XAResource.TMNOFLAGS);
        OutputStream out = conn.getOutputStream(false);
        out.write("new".getBytes("UTF-8"));
        conn.end(xid, XAResource.TMSUCCESS);
        assertEquals(XAResource.XA_OK, conn.prepare(xid));

        // The new connection shares only the manager and path with the first one, so commit has to
        // find the prepared branch from files on disk using the xid.
        new FileConnection(fm, "/out/target.txt").commit(xid, false);

        assertEquals("new", new String(Files.readAllBytes(target.toPath()), "UTF-8"));
    }

    @Test
    public void appendAfterBeginGoesToTheTransactionAndRollbackUndoesIt() throws Exception {
        FileConnection conn = new FileConnection(fileManager(), "/out/target.txt");
        // Outside a transaction an appending write goes straight to the target, leaving "a".
        OutputStream out = conn.getOutputStream(true);
        out.write("a".getBytes("UTF-8"));
        out.close();

        conn.begin();
        // After begin, the same call goes to the transaction instead of the target.
        out = conn.getOutputStream(true);
        out.write("b".getBytes("UTF-8"));
        out.close();
        // Rollback discards "b"; close follows, and the target still reads "a".
        conn.rollback();
        conn.close();

        assertEquals("a", new String(Files.readAllBytes(new File(tmp.getRoot(), "/out/target.txt").toPath()), "UTF-8"));
    }
}
