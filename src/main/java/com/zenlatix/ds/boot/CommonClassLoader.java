/*
 * Builds the one class loader for shared libraries. The constructor stores the instance in a
 * static slot that getInstance returns, and any second construction fails. After construction,
 * init appends URLs once. It first adds each existing directory named in the comma-separated
 * dataspider.boot.target.dirs property. Then, for every name from getTargetDirs, it adds that
 * name's classes directory and the jar files of its lib directory under Configuration.SYSTEM_DIR.
 * The dataspider.boot.debug property, read once in the constructor, switches on log lines to
 * standard error.
 */
package com.zenlatix.ds.boot;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLStreamHandlerFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 共通ライブラリのクラスをロードするためのClassLoader<br>
 * dataspider.boot.target.dirs で指定されたディレクトリも追加で読み込む。
 * dataspider.boot.debug がtrueの場合はログを出力する。
 */
public class CommonClassLoader extends URLClassLoader {
	/** singletonの生成・参照を同期するためのロック。インスタンスは一つだけ生成できる。 */
    private final static Object mutex = new Object();
    /**
     * Set once by the constructor and never cleared, so only one instance can exist in the JVM.
     */
    private static CommonClassLoader singleton;

    /**
     * Throws instead of creating an instance, so the loader must be constructed before anything
     * calls this.
     */
    public static CommonClassLoader getInstance() {
        synchronized (mutex) {
            if (singleton == null) {
                throw new IllegalStateException("CommonClassLoader is not yet instantiated.");
            } else {
                return singleton;
            }
        }
    }

    private final boolean debug;
    private boolean initialized;

    public CommonClassLoader() {
        this(new URL[0], null, null);
    }

    public CommonClassLoader(ClassLoader parent) {
        this(new URL[0], parent, null);
    }

    public CommonClassLoader(URL[] urls) {
        this(urls, null, null);
    }

    public CommonClassLoader(URL[] urls, ClassLoader parent) {
        this(urls, parent, null);
    }

    /**
     * Every other constructor delegates here. A null parent, which the constructors without a
     * parent pass, makes URLClassLoader delegate to the bootstrap loader.
     */
    public CommonClassLoader(URL[] urls, ClassLoader parent, URLStreamHandlerFactory factory) {
        super(urls, parent, factory);
        synchronized (mutex) {
            if (singleton != null) {
                throw new IllegalStateException("CommonClassLoader is already instantiated.");
            } else {
                singleton = this;
            }
        }
        debug = Boolean.getBoolean("dataspider.boot.debug");
        log("init|ClassLoader=" + getClass().getName());
    }

    @Override
    protected Class findClass(String name) throws ClassNotFoundException {
        return super.findClass(name);
    }

    @Override
    protected void addURL(URL url) {
        if (null == url) {
            throw new IllegalArgumentException("URL cannot be null to addURL.");
        }
        log("url="+ url);
        super.addURL(url);
    }

    public synchronized void init() {
        // Later calls return at once, and synchronized makes concurrent first calls add the URLs
        // only once.
        if (initialized) {
            return;
        }
        try {
            log("start|initialize");
            List list = new ArrayList();

            String targets = System.getProperty("dataspider.boot.target.dirs", "").trim();
            if (!targets.equals("")) {
                // Example: "/opt/a, /opt/b" adds both directories after each token is trimmed. A
                // directory that does not exist is skipped without a message, and a malformed URL
                // is printed and skipped.
                StringTokenizer st = new StringTokenizer(targets, ",");
                while (st.hasMoreTokens()) {
                    File dir = new File(st.nextToken().trim());
                    if (!dir.exists()) {
                        continue;
                    }
                    try {
                        addURL(dir.toURL());
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Names are resolved under SYSTEM_DIR. With the default list and a system dir of
            // /opt/ds/system, this adds /opt/ds/system/common/classes and then each jar under
            // /opt/ds/system/common/lib.
            String[] targetDirs = getTargetDirs();
            for(int i = 0; i < targetDirs.length; i++) {
                list.add(targetDirs[i]);
            }

            String[] dirs = (String[])list.toArray(new String[0]);
            for (int i = 0; i < dirs.length; i++) {
                File targetDir = new File(Configuration.SYSTEM_DIR, dirs[i]);
                log("init|target="+ targetDir.getAbsolutePath());
                File classes = new File(targetDir, "classes");
                File[] lib = JarUtil.listJarFiles(new File(targetDir, "lib"));

                try {
                    // The classes URL is added whether or not that directory exists.
                    URL url = classes.toURL();
                    addURL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

                for (int j = 0; j < lib.length; j++) {
                    try {
                        URL url = lib[j].toURL();
                        addURL(url);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
            }
        } finally {
            // Set in finally, so an exception part way through still marks the loader initialized
            // and a later call does not retry.
            initialized = true;
        }
    }

    /**
     * Protected so a subclass can replace the default single name common.
     */
    protected String[] getTargetDirs() {
        return new String[]{"common"};
    }

    private void log(String msg) {
        if (debug) {
            System.err.println("BOOT|"+ msg);
        }
    }
}
