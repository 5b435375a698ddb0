/*
 * Abstract base for a kernel node module that forwards module lookup, class-loader requests,
 * invocation and shutdown to the kernel. setKernel must run before most other members, since it
 * stores the kernel and builds both the remote object and the server kernel context. A server node
 * gets an in-process LocalKernelContext, while client and container nodes get a context built on
 * this node itself. Subclasses supply the session and session ID and may override start, end and
 * addChild.
 */
package com.zenlatix.ds.kernel;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.InvalidNodeException;
import com.zenlatix.ds.common.kernel.ModuleComponent;
import com.zenlatix.ds.common.kernel.ModuleConfiguration;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.ModuleInternalException;
import com.zenlatix.ds.common.kernel.ModuleName;
import com.zenlatix.ds.common.kernel.ModuleNotFoundException;
import com.zenlatix.ds.common.kernel.ModuleObject;
import com.zenlatix.ds.common.kernel.Parameter;
import com.zenlatix.ds.common.kernel.RemoteKernelClientException;
import com.zenlatix.ds.common.kernel.RemoteKernelInternalException;
import com.zenlatix.ds.common.kernel.RemoteKernelMarshalledObject;
import com.zenlatix.ds.common.kernel.Session;
import com.zenlatix.ds.common.kernel.modules.NodeModule;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.security.GeneralSecurityException;

public abstract class DataSpiderNode implements NodeModule, ModuleComponent, OutboundSessionManager, ClassLoaderManager {

    private DataSpiderKernel                kernel;

    /**
     * Set through setModuleContext; getContext asserts it is non-null, so it cannot be read before
     * the kernel supplies it.
     */
    private ModuleContext                   context;

    private RemoteKernelImpl                remote;

    /**
     * Chosen in setKernel by node type and null until then, so ping, connect and
     * getDataSpiderServerKernelContext depend on setKernel having run.
     */
    private DataSpiderServerKernelContext   dataSpiderServerKernelContext;

    protected DataSpiderNode () {
        // no op.
    }

    /**
     * Returns the local host address, or null when the host cannot be resolved, so callers must
     * handle null.
     */
    public InetAddress getInetAddress() {
        try {
            return InetAddress.getLocalHost();
        } catch (final UnknownHostException ignored) {
            // ignored.
        }
        return null;
    }

    public ClassLoader getClassLoaderFor(final ModuleName name) throws IOException {
        return this.kernel.getClassLoaderFor(name);
    }

    @Override
    public void setModuleContext(final ModuleContext context) throws Exception {
        this.context = context;
    }

    /**
     * The default is an empty array; a node with children overrides this together with addChild.
     */
    public ModuleConfiguration[] getChildConfigurations() throws Exception {
        return new ModuleConfiguration[] { };
    }

    /**
     * The kernel hands each child as its ModuleObject (ModuleInstance.addChild); a node with
     * children overrides this.
     */
    public void addChild(final ModuleObject child) throws Exception {
        throw new UnsupportedOperationException("addChild");
    }

    protected ModuleContext getContext() {
        Assert.notNull(this.context, "ModuleContext");
        return this.context;
    }

    protected boolean isOfflineMode() {
        return this.kernel.isOfflineMode();
    }

    /**
     * The remote object exists only after setKernel, and RemoteObject.toStub throws
     * NoSuchObjectException if it has not been exported.
     */
    protected Remote getRemoteKernelStub() throws RemoteException {
        Assert.notNull(this.remote, "RemoteKernel");
        return RemoteObject.toStub(this.remote);
    }

    protected void shutdownKernel(final long afterMillisec, final boolean reboot) throws GeneralSecurityException, IOException {
        this.kernel.shutdown(afterMillisec, reboot);
    }

    protected void ping() throws Exception {
        this.dataSpiderServerKernelContext.ping();
    }

    protected void connect() throws Exception {
        this.dataSpiderServerKernelContext.connect();
    }

    /**
     * override method.
     */
    protected boolean start(final String sessionID) {
        return false;
    }

    protected void end() {
        // no op.
    }

    protected abstract Session getSession();

    public abstract String getSessionID();

    /**
     * The kernel is stored before the remote object is built from this node, and the node type is
     * checked last. Any type other than server, container or client raises InvalidNodeException
     * after kernel and remote are already set.
     */
    void setKernel(final DataSpiderKernel kernel) throws Exception {
        Assert.notNull(kernel, "Kernel");
        this.kernel = kernel;
        this.remote = new RemoteKernelImpl(this);
        switch (getNodeType()) {
        case TYPE_DSSERVER:
            this.dataSpiderServerKernelContext = new LocalKernelContext();
            break;
        case TYPE_SRCONTAINER:
        case TYPE_DSCLIENT:
            // This node is passed twice, once in its outbound-session role and once as
            // class-loader manager, as the inline notes mark.
            this.dataSpiderServerKernelContext = new DataSpiderServerKernelContextImpl(this/* outbound session */, this/* class-loader */);
            break;
        default:
            throw new InvalidNodeException("NodeType[" + getNodeType() + "]");
        }
    }

    ModuleName getModuleName(final Class moduleInterface) throws ModuleNotFoundException {
        return this.kernel.getModuleName(moduleInterface);
    }

    ModuleInstance getModuleInstance(final ModuleName moduleName) throws ModuleNotFoundException {
        return this.kernel.getModule(moduleName);
    }

    RemoteKernelMarshalledObject invokeFromRemote(ModuleInstance module, Parameter param) throws Exception {
        return this.kernel.invokeFromRemote(module, param);
    }

    /**
     * Returns whatever setKernel chose, or null if it has not run.
     */
    DataSpiderServerKernelContext getDataSpiderServerKernelContext() throws RemoteKernelClientException, RemoteKernelInternalException, RemoteException {
        return this.dataSpiderServerKernelContext;
    }

    /**
     * In-process context for a server node: ping and connect do nothing, observer registration
     * throws UnsupportedOperationException, and lookups and invocations go straight to the outer
     * node's kernel.
     */
    class LocalKernelContext implements DataSpiderServerKernelContext {
        public void ping() throws Exception {
            // no op.
        }

        public void connect() throws Exception {
            // no op.
        }

        public void addConnectionObserver(final DataSpiderServerConnectionObserver observer) {
            throw new UnsupportedOperationException("addConnectionObserver");
        }

        public boolean removeConnectionObserver(final DataSpiderServerConnectionObserver observer) {
            throw new UnsupportedOperationException("removeConnectionObserver");
        }

        public ModuleName getModuleName(final Class moduleInterface) throws ModuleNotFoundException {
            return DataSpiderNode.this.kernel.getModuleName(moduleInterface);
        }

        public Object getModuleProxy(final Class moduleInterface) throws ModuleNotFoundException {
            return DataSpiderNode.this.kernel.getModuleProxy(moduleInterface);
        }

        public Object invoke(final ModuleName module, final Parameter param) throws ModuleNotFoundException, NoSuchMethodException, RemoteKernelInternalException {
            try {
                return DataSpiderNode.this.kernel.invokeFromModuleContext(module, param);
            } catch (ModuleInternalException e) {
                throw new RemoteKernelInternalException(e);
            }
        }
    }
}
