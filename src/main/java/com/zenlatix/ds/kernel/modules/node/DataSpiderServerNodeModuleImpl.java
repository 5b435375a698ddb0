/*
 * Acts as the server node: init registers its servlets in the web container, the child modules are
 * held and started and stopped as a group, and shutdown notices are passed on to registered
 * listeners. The start, end and getSession hooks inherited from DataSpiderNode are answered by the
 * session manager module, which is looked up through the context on first use and then kept, so
 * the current session is whatever that manager has bound to the calling thread. Listener calls
 * during shutdown ignore every failure, so each listener gets its turn.
 */
package com.zenlatix.ds.kernel.modules.node;

import com.zenlatix.ds.common.kernel.ModuleConfiguration;
import com.zenlatix.ds.common.kernel.ModuleContainer;
import com.zenlatix.ds.common.kernel.ModuleEventListenerProxy;
import com.zenlatix.ds.common.kernel.ModuleObject;
import com.zenlatix.ds.common.kernel.RemoteKernel;
import com.zenlatix.ds.common.kernel.Session;
import com.zenlatix.ds.common.kernel.WebNames;
import com.zenlatix.ds.common.kernel.modules.DataSpiderServerNodeModule;
import com.zenlatix.ds.common.kernel.modules.NodeModule;
import com.zenlatix.ds.common.kernel.modules.ShutdownListener;
import com.zenlatix.ds.kernel.DataSpiderNode;
import com.zenlatix.ds.kernel.ModuleContainerHelper;
import com.zenlatix.ds.kernel.ModuleLoader;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;
import com.zenlatix.ds.kernel.share.modules.DataSpiderWebContainer;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * DataSpider Server のノードモジュール (module.type=node, ディレクトリ dsserver_node)。
 * connector, session, systemModuleContainer, systemModule, scriptRunnerContainer の各モジュールを
 * 子として持ち、セッションは DataSpiderSessionManager に委譲します。
 */
public class DataSpiderServerNodeModuleImpl extends DataSpiderNode implements DataSpiderServerNodeModule, ModuleContainer {

    /**
     * Child module types, in load (and so init and service start) order.
     */
    private static final String[] CHILD_TYPES = new String[] {
        ModuleLoader.TYPE_CONNECTOR,
        ModuleLoader.TYPE_SESSION,
        ModuleLoader.TYPE_SYSTEM_MODULE_CONTAINER,
        ModuleLoader.TYPE_SYSTEM_MODULE,
        ModuleLoader.TYPE_SCRIPT_RUNNER_CONTAINER,
    };

    /**
     * Holds the children passed to addChild and starts and stops them as a group.
     */
    private final ModuleContainerHelper children = new ModuleContainerHelper();

    /**
     * Guarded by its own monitor; stores proxies, which are only turned into ShutdownListener
     * objects when a notice goes out.
     */
    private final List<ModuleEventListenerProxy> shutdownListeners = new ArrayList<ModuleEventListenerProxy>();

    private DataSpiderSessionManager sessionManager;

    public int getNodeType() {
        return NodeModule.TYPE_DSSERVER;
    }

    public ModuleConfiguration[] getChildConfigurations() throws Exception {
        // Asks the module loader for every configured module of the listed types.
        return ModuleLoader.getInstance().getModulesByType(CHILD_TYPES);
    }

    public void addChild(ModuleObject child) throws Exception {
        children.addChild(child);
    }

    /**
     * Servlets must reach the web container before its service starts.
     */
    public void init() throws Exception {
        DataSpiderWebContainer webContainer =
            (DataSpiderWebContainer) getContext().getModuleProxy(DataSpiderWebContainer.class);
        webContainer.addServlet(WebNames.REMOTE_KERNEL, new RemoteKernelServlet());
        // Classes are served from the kernel class loader rather than from this module's own
        // loader.
        webContainer.addServlet(WebNames.CLASSES_PATTERN, new ClassesServlet(getContext().getKernelClassLoader()));
        webContainer.addServlet("/system/synchronization", new SynchronizationServlet());
        webContainer.addServlet(WebNames.COMMAND, new CommandServlet(getContext()));
        webContainer.addServlet(WebNames.HTTP_KERNEL, new KernelServlet(getContext(), (RemoteKernel) getRemoteKernelStub()));
    }

    public void startService() throws Exception {
        children.startService();
    }

    public void stopService() throws Exception {
        children.stopService();
    }

    public void destroy() throws Exception {
    }

    public void shutdown(long afterMillisec, boolean reboot) throws GeneralSecurityException, IOException {
        // Passes the same delay and reboot flag on to the kernel shutdown in DataSpiderNode.
        shutdownKernel(afterMillisec, reboot);
    }

    public void addShutdownListener(ModuleEventListenerProxy listener) {
        synchronized (shutdownListeners) {
            shutdownListeners.add(listener);
        }
    }

    /**
     * Called by the kernel at each countdown mark before a shutdown.
     */
    public void beforeShutdown(long afterMillisec) {
        // Loops over a fresh list from getShutdownListeners, so a listener added during the notice
        // does not disturb the loop.
        for (Iterator<ShutdownListener> i = getShutdownListeners().iterator(); i.hasNext();) {
            try {
                i.next().beforeShutdown(afterMillisec);
            } catch (Throwable t) {
                // a listener that cannot be reached does not stop the shutdown
            }
        }
    }

    /**
     * Called by the kernel when the shutdown starts.
     */
    public void startShutdown() {
        for (Iterator<ShutdownListener> i = getShutdownListeners().iterator(); i.hasNext();) {
            try {
                i.next().shutdown();
            } catch (Throwable t) {
                // a listener that cannot be reached does not stop the shutdown
            }
        }
    }

    private List<ShutdownListener> getShutdownListeners() {
        // Each proxy is resolved against this module's class loader while the lock is held; the
        // listeners themselves are called later, outside the lock, so a slow listener never blocks
        // addShutdownListener.
        List<ShutdownListener> list = new ArrayList<ShutdownListener>();
        synchronized (shutdownListeners) {
            for (ModuleEventListenerProxy proxy : shutdownListeners) {
                list.add((ShutdownListener) proxy.getListener(
                    ShutdownListener.class, getContext().getModuleClassLoader()));
            }
        }
        return list;
    }

    private DataSpiderSessionManager getSessionManager() throws Exception {
        // Looked up on first use rather than in init, then reused for every later session call.
        if (sessionManager == null) {
            sessionManager = (DataSpiderSessionManager) getContext().getModuleProxy(DataSpiderSessionManager.class);
        }
        return sessionManager;
    }

    @Override
    protected boolean start(String sessionID) {
        try {
            // The manager binds only when the thread has no session yet and the ID is known, and
            // returns false otherwise.
            return getSessionManager().start(sessionID);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void end() {
        try {
            // Unbinds the calling thread's session; the session itself stays registered for later
            // requests.
            getSessionManager().end();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected Session getSession() {
        try {
            return getSessionManager().getSession();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getSessionID() {
        Session session = getSession();
        // Null when no session is bound to the calling thread.
        return (session == null) ? null : session.getSessionID();
    }

    /**
     * /naming/RemoteKernel: answers with the serialised RMI stub of this node's RemoteKernel.
     */
    class RemoteKernelServlet extends HttpServlet {
        private static final long serialVersionUID = 1L;

        protected void doGet(HttpServletRequest request, HttpServletResponse response)
                throws ServletException, IOException {
            response.setContentType("application/octet-stream");
            // A fresh ObjectOutputStream is made per request, and it writes exactly one object,
            // the stub.
            ObjectOutputStream out = new ObjectOutputStream(response.getOutputStream());
            out.writeObject(getRemoteKernelStub());
            out.flush();
        }

        protected void doPost(HttpServletRequest request, HttpServletResponse response)
                throws ServletException, IOException {
            // POST is answered the same way as GET.
            doGet(request, response);
        }
    }
}
