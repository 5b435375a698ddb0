/*
 * Fetches a serialized RemoteKernel from the server over HTTP and routes module lookups and calls
 * through it. It hands out dynamic proxies whose method calls become Parameter objects sent to
 * that kernel. connect() has to succeed before any module call, since remoteKernel stays null
 * until then. A failed connect, or a RemoteException during a call, stores a cause message. While
 * that message is set, every lookup or invoke throws ConnectFailedException, until a later
 * successful connect clears it. Registered observers are told the outcome of each connect attempt.
 */
package com.zenlatix.ds.kernel;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.ConnectFailedException;
import com.zenlatix.ds.common.kernel.ModuleName;
import com.zenlatix.ds.common.kernel.ModuleNotFoundException;
import com.zenlatix.ds.common.kernel.Parameter;
import com.zenlatix.ds.common.kernel.ProxyInternalException;
import com.zenlatix.ds.common.kernel.ProxyInvalidatedException;
import com.zenlatix.ds.common.kernel.ProxyRemoteException;
import com.zenlatix.ds.common.kernel.RemoteKernel;
import com.zenlatix.ds.common.kernel.RemoteKernelClientException;
import com.zenlatix.ds.common.kernel.RemoteKernelInternalException;
import com.zenlatix.ds.common.kernel.RemoteKernelInvalidatedException;
import com.zenlatix.ds.common.kernel.RemoteKernelMarshalledObject;
import com.zenlatix.ds.common.kernel.WebNames;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class DataSpiderServerKernelContextImpl implements DataSpiderServerKernelContext {

    /**
     * The classes of the remote kernel reply: the RMI stub of the server's RemoteKernel.
     */
    static final ObjectInputFilter REMOTE_KERNEL_FILTER = ObjectInputFilter.Config.createFilter(
            "com.zenlatix.ds.common.kernel.RemoteKernelStub_Stub;java.rmi.server.RemoteStub;java.rmi.server.RemoteObject;!*");

    private final OutboundSessionManager _outboundSessionManager;

    private final ClassLoaderManager _classLoaderManager;

    /**
     * Host and port default from LocalSystem; the setters only take effect on the next connect().
     */
    private String                       serverHost           = LocalSystem.getServerHost();

    private int                          serverPort           = LocalSystem.getServerPort();

    private String                       remoteKernelPath     = WebNames.REMOTE_KERNEL_PATH;

    /**
     * Replaced only when readObject succeeds; a failed connect leaves the previous value in place.
     */
    private RemoteKernel                 remoteKernel;

    /**
     * Cached proxies are never evicted and survive reconnects. This works because their handlers
     * keep only a ModuleName and reach the kernel through invokeRemoteKernel at call time.
     */
    private final Map<Class, Object> proxyCache = new HashMap<Class, Object>();

    private final Set<DataSpiderServerConnectionObserver> connectionObserver =
            new HashSet<DataSpiderServerConnectionObserver>();

    /**
     * null means no recorded failure; any non-null value makes module lookups and invocations fail
     * fast.
     */
    private String                       _connectFailedCauseMessage;

    DataSpiderServerKernelContextImpl(final OutboundSessionManager outboundSessionManager, final ClassLoaderManager classLoaderManager) {
        Assert.notNull(outboundSessionManager, "OutboundSessionManager");
        Assert.notNull(classLoaderManager, "ClassLoaderManager");
        this._outboundSessionManager = outboundSessionManager;
        this._classLoaderManager = classLoaderManager;
    }

    String getServerHost() {
        return this.serverHost;
    }

    void setServerHost(final String newServerHost) {
        this.serverHost = newServerHost;
    }

    int getServerPort() {
        return this.serverPort;
    }

    void setServerPort(final int newServerPort) {
        this.serverPort = newServerPort;
    }

    String getRemoteKernelPath() {
        return this.remoteKernelPath;
    }

    void setRemoteKernelPath(final String path) {
        this.remoteKernelPath = path;
    }

    public void ping() throws Exception {
        getRemoteKernel().ping();
    }

    /**
     * Connects DataSpiderServer.
     * <p>
     * Reads the remote kernel of DataSpider Server over HTTP and notifies the observers.
     */
    public void connect() throws Exception {
        URL url = new URL("http", getServerHost(), getServerPort(), getRemoteKernelPath());
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) url.openConnection();
            con.setDoOutput(false);
            con.setDoInput(true);
            InputStream in = null;
            try {
                con.connect();
                in = con.getInputStream();
                ObjectInputStream oin = new ObjectInputStream(in);
                // The filter has to be installed before readObject, since ObjectInputStream
                // rejects a filter change once reading has started.
                oin.setObjectInputFilter(REMOTE_KERNEL_FILTER);
                remoteKernel = (RemoteKernel) oin.readObject();
                // Clearing the message re-enables calls that were blocked by an earlier failure.
                _connectFailedCauseMessage = null;

                // Observers run after the new kernel and cleared flag are in place, so connected()
                // can use getModuleProxy straight away.
                Iterator<DataSpiderServerConnectionObserver> i = connectionObserver.iterator();
                while (i.hasNext()) {
                    i.next().connected();
                }
            } catch (Exception e) {
                // Falls back to toString so that the failure flag is set even for an exception
                // without a message. For example, a bare NullPointerException yields
                // "java.lang.NullPointerException".
                _connectFailedCauseMessage = (e.getMessage() != null) ? e.getMessage() : e.toString();
                Iterator<DataSpiderServerConnectionObserver> i = connectionObserver.iterator();
                while (i.hasNext()) {
                    i.next().connectFailed(e);
                }
                // The original exception is rethrown after notification; the finally blocks still
                // close the stream and disconnect.
                throw e;
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    /**
     * null is ignored. The backing HashSet registers a duplicate only once and notifies in no
     * fixed order.
     */
    public void addConnectionObserver(final DataSpiderServerConnectionObserver observer) {
        if (observer != null) {
            connectionObserver.add(observer);
        }
    }

    public boolean removeConnectionObserver(final DataSpiderServerConnectionObserver observer) {
        if (observer == null) {
            return false;
        }
        return connectionObserver.remove(observer);
    }

    /**
     * @throws RemoteException
     * @throws RemoteKernelInternalException
     * @throws ModuleNotFoundException
     * @throws ConnectFailedException
     *             Connection between this node and {@link DataSpiderServer} is failed.
     */
    public ModuleName getModuleName(Class moduleInterface) throws RemoteKernelClientException,
            ModuleNotFoundException, RemoteKernelInternalException, RemoteException {
        return getModuleNameWithCheckConnect(moduleInterface);
    }

    /**
     * @throws RemoteException
     * @throws RemoteKernelInternalException
     * @throws ModuleNotFoundException
     * @throws ConnectFailedException
     *             Connection between this node and {@link DataSpiderServer} is failed.
     */
    public Object getModuleProxy(Class moduleInterface) throws RemoteKernelClientException, ModuleNotFoundException, RemoteKernelInternalException, RemoteException {
        // On a miss the name lookup may throw, in which case nothing is cached. The proxy is
        // defined in the interface's own class loader.
        Object proxy = this.proxyCache.get(moduleInterface);
        if (proxy == null) {
            ModuleName moduleName = getModuleNameWithCheckConnect(moduleInterface);
            proxy = Proxy.newProxyInstance(moduleInterface.getClassLoader(), new Class[] { moduleInterface },
                    createModuleInvocationHandler(moduleName));
            this.proxyCache.put(moduleInterface, proxy);
        }
        return proxy;
    }

    /**
     * @throws RemoteException
     * @throws RemoteKernelInternalException
     * @throws ModuleNotFoundException
     * @throws ConnectFailedException
     *             Connection between this node and {@link DataSpiderServer} is failed.
     */
    private ModuleName getModuleNameWithCheckConnect(Class moduleInterface) throws ModuleNotFoundException, RemoteKernelInternalException, RemoteException {
        // Fails fast with the stored cause instead of calling the remote kernel.
        if (isConnectFailed()) {
            throw new ConnectFailedException(this._connectFailedCauseMessage);
        }
        try {
            return getRemoteKernel().getModuleName(moduleInterface);
        } catch (RemoteException e) {
            // Recording the message marks the connection as failed, so later calls fail fast until
            // connect() succeeds again.
            this._connectFailedCauseMessage = e.getMessage();
            throw new ConnectFailedException(this._connectFailedCauseMessage, e);
        }
    }

    /**
     * @throws RemoteException
     * @throws RemoteKernelInternalException
     * @throws NoSuchMethodException
     * @throws ModuleNotFoundException
     * @throws ConnectFailedException
     *             Connection between this node and {@link DataSpiderServer} is failed.
     */
    public Object invoke(final ModuleName module, final Parameter param) throws RemoteKernelClientException,
            ModuleNotFoundException, NoSuchMethodException, RemoteKernelInternalException, RemoteException {
        return invokeRemoteKernel(module, param);
    }

    private boolean isConnectFailed() {
        return this._connectFailedCauseMessage != null;
    }

    private RemoteKernel getRemoteKernel() {
        return this.remoteKernel;
    }

    private InvocationHandler createModuleInvocationHandler(final ModuleName moduleName) {
        return new ModuleInvocationHandler(moduleName);
    }

    private String getOutboundSessionID() {
        return this._outboundSessionManager.getSessionID();
    }

    /**
     * @throws ConnectFailedException
     *             Connection between this node and {@link DataSpiderServer} is failed.
     * @throws RemoteException
     */
    private Object invokeRemoteKernel(final ModuleName module, final Parameter param) throws RemoteKernelClientException, ModuleNotFoundException, NoSuchMethodException, RemoteKernelInternalException, RemoteException {
        if (isConnectFailed()) {
            throw new ConnectFailedException(this._connectFailedCauseMessage);
        }
        final RemoteKernel kernel = getRemoteKernel();
        RemoteKernelMarshalledObject obj = null;
        try {
            obj = kernel.invoke(module, param);
        } catch (RemoteException e) {
            // Same failure recording as in getModuleNameWithCheckConnect.
            this._connectFailedCauseMessage = e.getMessage();
            throw new ConnectFailedException(this._connectFailedCauseMessage, e);
        }
        // A null reply from the kernel is passed through as null.
        if (obj == null) {
            return null;
        }
        try {
            // The reply's own module name is preferred, falling back to the called module. That
            // name picks the class loader used to rebuild the result.
            ModuleName moduleName = obj.getModuleName();
            if (moduleName == null) {
                moduleName = module;
            }
            ClassLoader cl = this._classLoaderManager.getClassLoaderFor(moduleName);
            // A remote module comes back as a new, uncached proxy bound to its module name, so
            // calls on it route back through this kernel. Otherwise the value itself is
            // deserialized with the module's loader.
            if (obj.isRemoteModule()) {
                Class moduleInterface = obj.getModuleInterface(cl);
                return Proxy.newProxyInstance(cl, new Class[] { moduleInterface }, createModuleInvocationHandler(
                        moduleName));
            } else {
                return obj.get(cl);
            }
        } catch (IOException e) {
            throw new RemoteKernelClientException(e);
        } catch (ClassNotFoundException e) {
            throw new RemoteKernelClientException(e);
        }
    }

    /**
     * Turns each proxy method call into a Parameter and sends it to the bound module through
     * invokeRemoteKernel, translating kernel exceptions into proxy exceptions.
     */
    class ModuleInvocationHandler implements InvocationHandler {

        private final ModuleName moduleName;

        ModuleInvocationHandler(final ModuleName moduleName) {
            this.moduleName = moduleName;
        }

        /**
         * increase stack trace.
         *
         * @throws Throwable
         */
        public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
            Parameter param = null;
            try {
                // Any failure building the parameter is surfaced as ProxyInternalException.
                param = createParam(method, args);
            } catch (Exception pe) {
                throw new ProxyInternalException(pe);
            }
            // The outbound session ID is read on each call, so a proxy follows session changes.
            param.setSessionID(getOutboundSessionID());
            try {
                return invokeRemoteKernel(this.moduleName, param);
            } catch (RemoteKernelInvalidatedException e) {
                throw new ProxyInvalidatedException(e);
            } catch (ModuleNotFoundException e) {
                throw new ProxyInternalException(e);
            } catch (NoSuchMethodException e) {
                throw new ProxyInternalException(e);
            } catch (RemoteKernelInternalException e) {
                // The cause is rethrown with its own frames first and the wrapper's local frames
                // appended. For example, a cause with 5 frames and a wrapper with 3 gives 8, with
                // the cause's frames at indexes 0–4.
                Throwable t = e.getCause();
                StackTraceElement[] wrapTrace = e.fillInStackTrace().getStackTrace();
                StackTraceElement[] rootTrace = t.getStackTrace();
                StackTraceElement[] trace = new StackTraceElement[rootTrace.length + wrapTrace.length];
                System.arraycopy(rootTrace, 0, trace, 0, rootTrace.length);
                System.arraycopy(wrapTrace, 0, trace, rootTrace.length, wrapTrace.length);
                t.setStackTrace(trace);
                throw t;
            } catch (RemoteException e) {
                throw new ProxyRemoteException(e);
            }
        }

        /**
         * Method name plus parameter types identify the overload. For a no-argument method, Proxy
         * passes args as null.
         */
        protected Parameter createParam(final Method method, final Object[] args) throws Exception {
            return new Parameter(method.getName(), method.getParameterTypes(), args);
        }
    }

}
