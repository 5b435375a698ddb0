/*
 * Answers queries about the running Java VM by reading Runtime, the thread management bean and the
 * system properties at each call, and empties the temporary directory on request. Nothing is
 * cached, so every getter reports the value of that moment. Only deleteTmpDir uses the module
 * context, to check that the calling thread's session is root.
 */
package com.zenlatix.ds.kernel.modules.mgr.system;

import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.ModuleComponent;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.Session;
import com.zenlatix.ds.common.kernel.modules.SystemManager;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.management.LockInfo;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.Locale;
import java.util.Properties;

/**
 * Information on the server VM (memory, threads, system properties) and its temporary
 * directory.
 */
public class DataSpiderSystemManagerImpl implements ModuleComponent, SystemManager {

    private ModuleContext context;

    public void setModuleContext(ModuleContext context) throws Exception {
        this.context = context;
    }

    public void init() throws Exception {
    }

    public void destroy() throws Exception {
    }

    public String getVMID() {
        return LocalSystem.getVMID();
    }

    public Locale getLocale() {
        return Locale.getDefault();
    }

    public int getAvailableProcessors() {
        return Runtime.getRuntime().availableProcessors();
    }

    public long getMaxMemory() {
        return Runtime.getRuntime().maxMemory();
    }

    public long getTotalMemory() {
        return Runtime.getRuntime().totalMemory();
    }

    public long getFreeMemory() {
        return Runtime.getRuntime().freeMemory();
    }

    public int getThreadCount() {
        return ManagementFactory.getThreadMXBean().getThreadCount();
    }

    /**
     * A dump of all live threads: name, state, the lock waited on and the stack.
     */
    public String getThreadInfo() throws IOException {
        StringWriter sw = new StringWriter();
        PrintWriter out = new PrintWriter(sw);
        // false, false leaves out locked monitors and synchronizers, so only the lock a thread is
        // waiting on is shown.
        ThreadInfo[] infos = ManagementFactory.getThreadMXBean().dumpAllThreads(false, false);
        for (int i = 0; i < infos.length; i++) {
            ThreadInfo info = infos[i];
            // A header reads like "main" id=1 RUNNABLE, followed by on <lock> and owned by
            // "<thread>" when the thread waits on a lock held by another.
            out.print("\"" + info.getThreadName() + "\" id=" + info.getThreadId() + " " + info.getThreadState());
            LockInfo lock = info.getLockInfo();
            if (lock != null) {
                out.print(" on " + lock);
                if (info.getLockOwnerName() != null) {
                    out.print(" owned by \"" + info.getLockOwnerName() + "\"");
                }
            }
            out.println();
            StackTraceElement[] stack = info.getStackTrace();
            for (int j = 0; j < stack.length; j++) {
                out.println("\tat " + stack[j]);
            }
            // A blank line separates one thread from the next.
            out.println();
        }
        out.flush();
        return sw.toString();
    }

    public Properties getProperties() {
        Properties props = new Properties();
        // The entries are copied into a new Properties, so changes made by the caller do not alter
        // the VM's system properties.
        props.putAll(System.getProperties());
        return props;
    }

    public void runGC() {
        System.gc();
    }

    /**
     * Removes everything in the temporary directory, keeping the directory itself. Only root may
     * do so.
     */
    public void deleteTmpDir() throws GeneralSecurityException, IOException {
        Session session = context.getSession();
        // A thread with no session bound is refused the same way as a non-root one.
        if (session == null || !session.isRoot()) {
            throw new GeneralSecurityException("Only root can delete the temporary directory.");
        }
        File[] files = new File(LocalSystem.getTmpDir()).listFiles();
        // listFiles gives null when the path is missing, is not a directory or cannot be read, and
        // then there is nothing to delete.
        if (files == null) return;
        for (int i = 0; i < files.length; i++) {
            delete(files[i]);
        }
    }

    private static void delete(File file) throws IOException {
        // a link is removed itself, not what it points to
        File[] children = Files.isSymbolicLink(file.toPath()) ? null : file.listFiles();
        // Children go first because File.delete fails on a directory that is not empty.
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                delete(children[i]);
            }
        }
        // A failed delete only counts as an error if the file is still there, so a file that
        // vanished in the meantime is not reported.
        if (!file.delete() && file.exists()) {
            throw new IOException("Could not delete " + file.getAbsolutePath());
        }
    }
}
