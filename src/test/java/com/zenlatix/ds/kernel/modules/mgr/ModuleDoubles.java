/*
 * Builds the kernel-facing objects a manager needs for testing, each from a dynamic proxy: a
 * ModuleContext backed by a map of modules, a base directory and a session; a Session with a fixed
 * name and root flag; a session manager that runs actions at once and records logins and logouts;
 * and a FileManager over a local directory. Every proxy throws UnsupportedOperationException for
 * any method it does not handle, so a call outside the covered set fails at once. fileContext
 * wires a file manager and this object's session manager into one context.
 */
package com.zenlatix.ds.kernel.modules.mgr;

import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.Session;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-ins for the kernel around a manager under test: a module context, a file manager over a
 * local directory (DS path /x/y is dir/x/y) and a session manager that runs actions directly.
 */
public class ModuleDoubles {

    /** sessions logged in and out through {@link #sessionManager()} */
    public final List<String> logins = new ArrayList<String>();
    /**
     * Session ids passed to logout, in call order.
     */
    public final List<String> logouts = new ArrayList<String>();

    /**
     * Module instances keyed by the class getModuleProxy is asked for; a later module() call with
     * the same key replaces the earlier entry.
     */
    private final Map<Class, Object> modules = new HashMap<Class, Object>();
    private final File baseDir;
    /**
     * The session returned by getSession; it stays null until session(Session) is called.
     */
    private Session session;

    public ModuleDoubles(File baseDir) {
        this.baseDir = baseDir;
    }

    /**
     * Returns this so calls can be chained, as fileContext does.
     */
    public ModuleDoubles module(Class type, Object module) {
        modules.put(type, module);
        return this;
    }

    public ModuleDoubles session(Session session) {
        this.session = session;
        return this;
    }

    public ModuleContext context() {
        return (ModuleContext) proxy(ModuleContext.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) throws Throwable {
                if (m.getName().equals("getModuleProxy")) {
                    Object o = modules.get(a[0]);
                    // An unregistered type fails with the requested class in the message instead
                    // of returning null.
                    if (o == null) throw new IllegalStateException("no module " + a[0]);
                    return o;
                }
                if (m.getName().equals("getBaseDir")) return baseDir;
                if (m.getName().equals("getSession")) return session;
                throw new UnsupportedOperationException(m.getName());
            }
        });
    }

    /**
     * Static, so it builds a Session independent of any ModuleDoubles instance; only isRoot and
     * getUserName answer.
     */
    public static Session session(final String user, final boolean root) {
        return (Session) proxy(Session.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                if (m.getName().equals("isRoot")) return Boolean.valueOf(root);
                if (m.getName().equals("getUserName")) return user;
                throw new UnsupportedOperationException(m.getName());
            }
        });
    }

    public DataSpiderSessionManager sessionManager() {
        return (DataSpiderSessionManager) proxy(DataSpiderSessionManager.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) throws Throwable {
                String n = m.getName();
                // doAsRoot runs its action at once without changing the session, and doWithSession
                // takes its action as the second argument and likewise runs it directly.
                if (n.equals("doAsRoot")) return ((DataSpiderSessionManager.Action) a[0]).run();
                if (n.equals("doWithSession")) return ((DataSpiderSessionManager.Action) a[1]).run();
                if (n.equals("login")) {
                    // The id is built from user and password, so login with alice and pw returns
                    // session-of-alice/pw and tests can tell which credentials were used.
                    String id = "session-of-" + a[0] + "/" + new String((char[]) a[1]);
                    logins.add(id);
                    return id;
                }
                if (n.equals("logout")) {
                    logouts.add((String) a[0]);
                    return null;
                }
                throw new UnsupportedOperationException(n);
            }
        });
    }

    /** The context of a module in baseDir with a session manager and a FileManager serving the files under root. */
    public static ModuleContext fileContext(File baseDir, File root) {
        ModuleDoubles doubles = new ModuleDoubles(baseDir);
        doubles.module(FileManager.class, fileManager(root))
               .module(DataSpiderSessionManager.class, doubles.sessionManager());
        return doubles.context();
    }

    public static FileManager fileManager(final File root) {
        return (FileManager) proxy(FileManager.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) throws Throwable {
                String n = m.getName();
                // Every handled method takes the path as its first argument; the DS path is
                // resolved under root, so /x/y becomes root/x/y.
                File f = new File(root, (String) a[0]);
                if (n.equals("exists")) return Boolean.valueOf(f.exists());
                if (n.equals("mkdir")) {
                    // mkdirs also creates missing parents, and its boolean result is dropped.
                    f.mkdirs();
                    return null;
                }
                if (n.equals("getInputStream")) return new FileInputStream(f);
                if (n.equals("getOutputStream")) return new FileOutputStream(f);
                if (n.equals("rm")) {
                    // A failed delete, a missing file included, becomes FileNotFoundException
                    // carrying the requested path.
                    if (!f.delete()) throw new FileNotFoundException((String) a[0]);
                    return null;
                }
                if (n.equals("listFiles")) {
                    File[] files = f.listFiles();
                    DSFile[] ret = new DSFile[files.length];
                    for (int i = 0; i < files.length; i++) {
                        // Each entry becomes a DSFile with its list index, path /, the requested
                        // directory and the file's name.
                        ret[i] = new DSFile(i, new FilePath("/"), (String) a[0], files[i].getName());
                    }
                    return ret;
                }
                throw new UnsupportedOperationException(n);
            }
        });
    }

    private static Object proxy(Class type, InvocationHandler h) {
        // Each proxy uses this class's loader and implements only the one interface passed in.
        return Proxy.newProxyInstance(ModuleDoubles.class.getClassLoader(), new Class[] { type }, h);
    }
}
