package com.zenlatix.ds.dp.share.adapter.file;

import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.fw.log.LogAPI;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.Resource;
import com.zenlatix.ds.dp.spi.ResourceContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Test support: the operation context an adapter operation sees in the server, with a FileManager
 * whose server paths ("/data/in.csv") are files under a local root directory.
 */
public class LocalFileOperationContext implements OperationContext, ResourceContext {

    private final File root;

    private final Map<Object, Object> attributes = new HashMap<Object, Object>();

    private final Map<String, Resource> resources = new HashMap<String, Resource>();

    private final LoggingContext log = new LogAPI("test.dp");

    private final FileManager fileManager;

    public LocalFileOperationContext(File root) {
        this.root = root;
        this.fileManager = (FileManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { FileManager.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                        return fileOperation(m.getName(), args);
                    }
                });
    }

    /** The local file behind a server path. */
    public File file(String path) {
        return new File(root, path);
    }

    public void putResource(String name, Resource resource) {
        resources.put(name, resource);
    }

    private Object fileOperation(String name, Object[] args) throws Exception {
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
            return new FileOutputStream(f, args.length > 1 && Boolean.TRUE.equals(args[1]));
        } else if (name.equals("checkGetOutputStream")) {
            return null;
        } else if (name.equals("rm")) {
            f.delete();
            return null;
        }
        throw new UnsupportedOperationException(name);
    }

    public String getModuleName() {
        return "test";
    }

    public File getModuleDir() {
        return root;
    }

    public void checkInterrupted() throws InterruptedException {
    }

    public LoggingContext log() {
        return log;
    }

    public ClassLoader getClassLoader() {
        return getClass().getClassLoader();
    }

    public Object getProxy(Class name) throws Exception {
        if (name == FileManager.class) {
            return fileManager;
        }
        throw new IllegalArgumentException(name.getName());
    }

    public Resource getResource(String id) throws Exception {
        return resources.get(id);
    }

    public boolean isParallelStreamProcessing() throws Exception {
        return false;
    }

    public String getOption(String key) throws Exception {
        return null;
    }

    public Object getAttribute(Object key) throws Exception {
        return attributes.get(key);
    }

    public Object setAttribute(Object key, Object value) throws Exception {
        return attributes.put(key, value);
    }
}
