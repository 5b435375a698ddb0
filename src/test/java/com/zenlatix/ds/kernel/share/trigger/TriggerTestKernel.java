/*
 * Builds fake kernel modules from java.lang.reflect dynamic proxies, and each handler answers only
 * the method names a trigger manager test needs and throws UnsupportedOperationException for any
 * other. The constructor registers file, session, script runner factory and calendar proxies in a
 * map keyed by interface class. context() hands that map out through a ModuleContext proxy, so
 * code under test looks modules up by interface. The public collections are state shared with the
 * test: the file handler reads and writes files and dirs, script sessions record into executed and
 * logins and answer with resultData, and the calendar reads holidays. The session user can be
 * swapped with setUser and is replaced by ROOT while a doAsRoot action runs.
 */
package com.zenlatix.ds.kernel.share.trigger;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.Session;
import com.zenlatix.ds.common.kernel.modules.CalendarManager;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.script.ScriptRunnerParam;
import com.zenlatix.ds.common.script.ScriptRunnerResult;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;
import com.zenlatix.ds.kernel.share.modules.ScriptRunnerSessionFactory;
import com.zenlatix.ds.kernel.share.modules.ScriptRunnerSessionObserver;
import com.zenlatix.ds.kernel.share.modules.ScriptRunnerSession;
import com.zenlatix.ds.kernel.share.modules.DataSpiderWebContainer;
import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.Task;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.servlet.http.HttpServlet;

/**
 * Test double of the kernel modules a trigger manager talks to: an in-memory DataSpider file
 * system, a session manager whose user the test sets, a script runner that records what it runs,
 * and a holiday calendar.
 */
public class TriggerTestKernel {

    /**
     * Root user used by tests and by doAsRoot, built through user() with the root flag set.
     */
    public static final DSUser ROOT = user("root", true);

    /** DS file path -> content; directories are kept apart. */
    public final Map<String, byte[]> files = new TreeMap<String, byte[]>();
    /**
     * Paths created through mkdir; exists and isDirectory check it, but listNames scans only
     * files, so a directory never appears in a listing.
     */
    public final Set<String> dirs = new HashSet<String>();
    /** Params the script runner was given, in order. */
    public final List<ScriptRunnerParam> executed = Collections.synchronizedList(new ArrayList<ScriptRunnerParam>());
    /** Output the script "returns". */
    public final Map<String, Object> resultData = new HashMap<String, Object>();
    /** Holidays as yyyyMMdd. */
    public final Set<String> holidays = new HashSet<String>();
    /** Users logged in through the script runner. */
    public final List<String> logins = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Current session user; getSession captures it when a session is made, so a later setUser does
     * not change sessions already handed out.
     */
    private DSUser user;
    /**
     * Interface class to module object; getModule, addModule and the getModuleProxy method of
     * context() all share this map, and an unregistered class yields null.
     */
    private final Map<Class, Object> modules = new HashMap<Class, Object>();

    public TriggerTestKernel(DSUser sessionUser) {
        this.user = sessionUser;
        modules.put(FileManager.class, proxy(FileManager.class, new FileManagerHandler()));
        modules.put(DataSpiderSessionManager.class, proxy(DataSpiderSessionManager.class, new SessionHandler()));
        modules.put(ScriptRunnerSessionFactory.class, proxy(ScriptRunnerSessionFactory.class, new FactoryHandler()));
        // Only isHoliday is supported; the date is taken from its second argument.
        modules.put(CalendarManager.class, proxy(CalendarManager.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) throws Throwable {
                if (m.getName().equals("isHoliday")) {
                    // A new SimpleDateFormat is made on each call because that class is not
                    // thread-safe, and the 8-digit result must match the format of the entries in
                    // holidays exactly.
                    return holidays.contains(new java.text.SimpleDateFormat("yyyyMMdd").format((java.util.Date) a[1]));
                }
                throw new UnsupportedOperationException(m.getName());
            }
        }));
    }

    /**
     * Only the name and the root flag vary; the other constructor arguments are the same for every
     * user built here.
     */
    public static DSUser user(String name, boolean root) {
        return new DSUser(name, "", root, null, new HashSet<String>(), new HashSet<String>(), 022);
    }

    /**
     * A call made inside a doAsRoot action is lost, because doAsRoot restores the user it saved
     * when the action ends.
     */
    public void setUser(DSUser user) {
        this.user = user;
    }

    /**
     * Replaces any module already registered under the same type, including the proxies the
     * constructor put there.
     */
    public void addModule(Class type, Object module) {
        modules.put(type, module);
    }

    /** The servlet last added to the web container of addWebContainer(). */
    public volatile HttpServlet servlet;

    /** A web container module, without SSL under the context "dataspider", that keeps the servlet added to it. */
    public void addWebContainer() {
        // The servlet is taken from the second argument of addServlet; SSL is reported off and the
        // context name is fixed.
        addModule(DataSpiderWebContainer.class, proxy(DataSpiderWebContainer.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                if (m.getName().equals("addServlet")) {
                    // The field is volatile, so a test thread sees a servlet that another thread
                    // registered.
                    servlet = (HttpServlet) a[1];
                    return null;
                }
                if (m.getName().equals("useSSL")) {
                    return false;
                }
                if (m.getName().equals("getDataspiderContextName")) {
                    return "dataspider";
                }
                throw new UnsupportedOperationException(m.getName());
            }
        }));
    }

    /** Sets every task of the manager idle and removes it. */
    public static void removeAllTasks(ITriggerManager manager) throws Exception {
        // Tasks are fetched as root, so every task is visited whatever the session user is, and
        // each one is set to STATUS_IDLE before removeTask is called on it.
        for (Task t : manager.getAllTasksAsRoot()) {
            t.setTaskStatus(Task.STATUS_IDLE);
            manager.removeTask(t);
        }
    }

    /**
     * Returns null for a type that was never registered.
     */
    public Object getModule(Class type) {
        return modules.get(type);
    }

    public ModuleContext context() {
        // Each call returns a new proxy, but all of them read the live modules map, so modules
        // added later are still found.
        return proxy(ModuleContext.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) throws Throwable {
                if (m.getName().equals("getModuleProxy")) {
                    return modules.get(a[0]);
                }
                if (m.getName().equals("getModuleClassLoader")) {
                    return TriggerTestKernel.class.getClassLoader();
                }
                throw new UnsupportedOperationException(m.getName());
            }
        });
    }

    /**
     * Decodes with the platform default charset; returns null for a missing path and for a
     * directory, since directories are not in files.
     */
    public String text(String path) {
        byte[] b = files.get(path);
        return b == null ? null : new String(b);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler h) {
        return (T) Proxy.newProxyInstance(TriggerTestKernel.class.getClassLoader(), new Class[] { type }, h);
    }

    private class FileManagerHandler implements InvocationHandler {
        public Object invoke(Object p, Method m, Object[] a) throws Throwable {
            String name = m.getName();
            // The first argument is the path only when it is a String; for any other call, path is
            // null.
            String path = (a != null && a.length > 0 && a[0] instanceof String) ? (String) a[0] : null;
            // Every branch holds the lock on files, and that lock also guards dirs.
            synchronized (files) {
                if (name.equals("exists")) {
                    return files.containsKey(path) || dirs.contains(path);
                } else if (name.equals("isDirectory")) {
                    return dirs.contains(path);
                } else if (name.equals("mkdir")) {
                    // Only the given path is recorded; parent directories are not created.
                    dirs.add(path);
                    return null;
                } else if (name.equals("createNewFile")) {
                    // An existing file causes FileExistsException; otherwise the new file starts
                    // with empty content.
                    if (files.containsKey(path)) {
                        throw new com.zenlatix.ds.common.io.FileExistsException(path);
                    }
                    files.put(path, new byte[0]);
                    return true;
                } else if (name.equals("getOutputStream")) {
                    final String target = path;
                    // Written bytes become visible only on close, which takes the lock again
                    // because it runs after invoke has returned; until then the file keeps its old
                    // content or stays absent.
                    return new ByteArrayOutputStream() {
                        public void close() {
                            synchronized (files) {
                                files.put(target, toByteArray());
                            }
                        }
                    };
                } else if (name.equals("getInputStream")) {
                    // The stream wraps the stored array, and a later write stores a new array, so
                    // an open stream keeps the content it started with.
                    byte[] b = files.get(path);
                    if (b == null) {
                        throw new FileNotFoundException(path);
                    }
                    return new ByteArrayInputStream(b);
                } else if (name.equals("rm")) {
                    // Only files can be removed; a directory path or a missing path causes
                    // FileNotFoundException.
                    if (files.remove(path) == null) {
                        throw new FileNotFoundException(path);
                    }
                    return null;
                } else if (name.equals("listNames")) {
                    List<String> names = new ArrayList<String>();
                    for (String f : files.keySet()) {
                        // Keeps only direct children: for path /a, the file /a/x gives x, but
                        // /a/b/y is skipped because a slash follows at index 4, past index 3.
                        // Names come out sorted because files is a TreeMap.
                        if (f.startsWith(path + "/") && f.indexOf('/', path.length() + 1) < 0) {
                            names.add(f.substring(path.length() + 1));
                        }
                    }
                    return names.toArray(new String[names.size()]);
                }
            }
            // Reached by any other method name, after the lock is released.
            throw new UnsupportedOperationException(name);
        }
    }

    private class SessionHandler implements InvocationHandler {
        public Object invoke(Object p, Method m, Object[] a) throws Throwable {
            if (m.getName().equals("getSession")) {
                // The user is captured now, so the session keeps reporting the same user even
                // after a later setUser.
                final DSUser current = user;
                return proxy(Session.class, new InvocationHandler() {
                    public Object invoke(Object p2, Method m2, Object[] a2) {
                        if (m2.getName().equals("getDSUser")) {
                            return current;
                        }
                        throw new UnsupportedOperationException(m2.getName());
                    }
                });
            }
            // The swap to ROOT lasts only while the action runs, and finally restores the saved
            // user even if the action throws; sessions obtained inside the action report ROOT.
            if (m.getName().equals("doAsRoot")) {
                DSUser saved = user;
                user = ROOT;
                try {
                    return ((DataSpiderSessionManager.Action) a[0]).run();
                } finally {
                    user = saved;
                }
            }
            throw new UnsupportedOperationException(m.getName());
        }
    }

    /**
     * Sessions run a script at once: exit status 0 and resultData as output; enqueue reports the
     * end to the session observer before it returns.
     */
    private class FactoryHandler implements InvocationHandler {
        public Object invoke(Object p, Method m, Object[] a) throws Throwable {
            if (!m.getName().equals("newSession")) {
                throw new UnsupportedOperationException(m.getName());
            }
            // Records each login as name/password, taken from the first argument and the char
            // array in the second.
            logins.add((String) a[0] + "/" + new String((char[]) a[1]));
            // A one-element array lets the inner handler store the observer that setObserver
            // passes in.
            final ScriptRunnerSessionObserver[] observer = new ScriptRunnerSessionObserver[1];
            return proxy(ScriptRunnerSession.class, new InvocationHandler() {
                public Object invoke(Object p2, Method m2, Object[] a2) {
                    String name = m2.getName();
                    if (name.equals("setObserver")) {
                        observer[0] = (ScriptRunnerSessionObserver) a2[0];
                        return null;
                    }
                    if (name.equals("close")) {
                        return null;
                    }
                    if (name.equals("execute") || name.equals("enqueue")) {
                        ScriptRunnerParam param = (ScriptRunnerParam) a2[0];
                        // Both execute and enqueue are recorded, in call order.
                        executed.add(param);
                        ScriptRunnerResult result = new ScriptRunnerResult();
                        result.setExecutionID(param.getID());
                        result.setScriptPK(param.getScriptPK());
                        result.setExitStatus(ScriptRunnerResult.STATUS_SUCCEEDED);
                        // Each result gets a copy of resultData as it is at the moment of the
                        // call.
                        result.setResultData(new HashMap<String, Object>(resultData));
                        if (name.equals("execute")) {
                            return result;
                        }
                        // The observer is called synchronously before enqueue returns, so
                        // setObserver must be called first or observer[0] is still null.
                        observer[0].executionEnd(result);
                        // The id counts every recorded call across all sessions; for example, the
                        // third call overall returns exec-3.
                        return "exec-" + executed.size();
                    }
                    throw new UnsupportedOperationException(name);
                }
            });
        }
    }
}
