/*
 * URLClassLoader that starts with no URLs and gains a class directory and jar files only through
 * setup, which chooses a plugin or a shared directory layout. Every URL added is logged at debug
 * level. A file that cannot be turned into a URL is logged as a warning and skipped, so the
 * remaining entries still load.
 */
package com.zenlatix.ds.common.fw.lang;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.fw.util.JarUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * The <em>DataSpiderURLClassLoader</em> adds a class directory and the
 * jar files of a base directory to its classpath via {@link #setup(File, boolean)}.
 * <br>
 *
 */
public class DataSpiderURLClassLoader extends URLClassLoader {

    private File[] jarFiles;

    public DataSpiderURLClassLoader() {
        // The parent defaults to LocalSystem's common class loader.
        this(LocalSystem.getCommonClassLoader());
    }

    public DataSpiderURLClassLoader(ClassLoader parent) {
        super(new URL[0], parent);
    }

    protected Class findClass(String name) throws ClassNotFoundException {
        return super.findClass(name);
    }

    protected void addURL(URL url) {
        Assert.notNull(url, "URL");
        super.addURL(url);
        debug("SUCCEEDED|ADD_URL|URL=" + url);
    }

    protected void setup(File baseDir, boolean plugin) {
        Assert.notNull(baseDir, "Base directory for class loading");
        if (plugin) {
            setupForPlugin(baseDir);
        } else {
            setupForShared(baseDir);
        }
    }

    /**
     * Plugin layout: baseDir itself is the class root, followed by the jars listed directly in it,
     * so loose classes are searched before jar contents.
     */
    private void setupForPlugin(File baseDir) {
        // Add baseFile to classpath
        try {
            URL url = baseDir.toURL();
            addURL(url);
        } catch (MalformedURLException e) {
            warn("FAILED|TO_URL|FILE=" + baseDir, e);
        }
        // Add jar files in baseFile to classpath
        setupLibraries(JarUtil.listJarFiles(baseDir));
    }

    /**
     * Shared layout: baseDir/classes comes first, then the jars listed in baseDir/lib.
     */
    private void setupForShared(File baseDir) {
        // Add ${BASE}/share/classes to classpath
        File classes = new File(baseDir, "classes");
        try {
            URL url = classes.toURL();
            addURL(url);
        } catch (MalformedURLException e) {
            warn("FAILED|TO_URL|FILE=" + classes, e);
        }
        // Add ${BASE}/share/lib/*.jar to classpath
        setupLibraries(JarUtil.listJarFiles(new File(baseDir, "lib")));
    }

    /**
     * A bad entry only skips that one jar, and later entries are still added.
     */
    private void setupLibraries(File[] lib) {
        // Add jar files of lib to classpath
        for (int i = 0; i < lib.length; i++) {
            try {
                URL url = lib[i].toURL();
                addURL(url);
            } catch (MalformedURLException e) {
                warn("FAILED|TO_JARURL|FILE=" + lib[i], e);
            }
        }
    }

    /**
     * Logging goes through Res.boot(), and subclasses may override these hooks.
     */
    protected void debug(String msg) {
        Res.boot().debug(msg);
    }

    protected void warn(String msg, Exception e) {
        Res.boot().warn(msg, e);
    }

}
