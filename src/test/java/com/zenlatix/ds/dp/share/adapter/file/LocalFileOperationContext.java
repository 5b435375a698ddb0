package com.zenlatix.ds.dp.share.adapter.file;

import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.dp.spi.AdapterTestContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

/**
 * Test support: the operation context an adapter operation sees in the server, with a FileManager
 * whose server paths ("/data/in.csv") are files under a local root directory.
 */
public class LocalFileOperationContext extends AdapterTestContext {

    private final File root;

    private final FileManager fileManager;

    public LocalFileOperationContext(File root) {
        // The context root and the file root are the same directory.
        super("test", root, "test.dp");
        this.root = root;
        this.fileManager = (FileManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { FileManager.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                        // Every FileManager call is dispatched by method name alone; argument
                        // types are not checked.
                        return fileOperation(m.getName(), args);
                    }
                });
    }

    /** The local file behind a server path. */
    public File file(String path) {
        return new File(root, path);
    }

    /** Writes the local file behind a server path, making its directory. */
    public void write(String path, byte[] data) throws Exception {
        file(path).getParentFile().mkdirs();
        Files.write(file(path).toPath(), data);
    }

    /** Writes the text in UTF-8 to the local file behind a server path. */
    public void write(String path, String text) throws Exception {
        write(path, text.getBytes("UTF-8"));
    }

    /** The content of the local file behind a server path. */
    public byte[] read(String path) throws Exception {
        return Files.readAllBytes(file(path).toPath());
    }

    private Object fileOperation(String name, Object[] args) throws Exception {
        // Every handled method takes the server path as its first argument.
        final File f = file((String) args[0]);
        if (name.equals("exists")) {
            return f.exists();
        } else if (name.equals("isDirectory")) {
            return f.isDirectory();
        } else if (name.equals("mkdir")) {
            f.mkdirs();
            return null;
        } else if (name.equals("getInputStream")) {
            return new FileInputStream(f);
        } else if (name.equals("getOutputStream")) {
            f.getParentFile().mkdirs();
            // Appends only when a second argument is Boolean.TRUE; otherwise the file is
            // truncated.
            return new FileOutputStream(f, args.length > 1 && Boolean.TRUE.equals(args[1]));
        } else if (name.equals("checkGetOutputStream")) {
            // Returns null for every path, so no output path is ever refused.
            return null;
        } else if (name.equals("rm")) {
            // The result of File.delete is ignored, so removing a missing file passes silently.
            f.delete();
            return null;
        }
        // Any other FileManager method fails loudly rather than returning a default.
        throw new UnsupportedOperationException(name);
    }

    public Object getProxy(Class name) throws Exception {
        // Only the FileManager proxy is offered; any other class throws IllegalArgumentException.
        if (name == FileManager.class) {
            return fileManager;
        }
        throw new IllegalArgumentException(name.getName());
    }
}
