package com.zenlatix.ds.kernel;

import com.zenlatix.ds.common.kernel.RemoteKernelContext;

/**
 * The server's kernel context as seen from a node, plus connection control. A server node serves
 * it in-process; other nodes serve it over HTTP.
 */
interface DataSpiderServerKernelContext extends RemoteKernelContext {

    /**
     * Must throw when the server cannot be reached. In the in-process context it does nothing.
     */
    public void ping() throws Exception;

    /**
     * Connects to DataSpiderServer.
     */
    public void connect() throws Exception;

    /**
     * Adds the specified connection observer instance to this local node.
     *
     * @param observer
     */
    public abstract void addConnectionObserver(DataSpiderServerConnectionObserver observer);

    /**
     * Removes the specified connection observer instance from this local node.
     * <p>
     * If the specified instance is not registered, simply ignored.
     *
     * @param observer
     * @return <code>true</code> if this node contained the specified observer.
     * @see #addConnectionObserver(DataSpiderServerConnectionObserver)
     */
    public abstract boolean removeConnectionObserver(DataSpiderServerConnectionObserver observer);
}
