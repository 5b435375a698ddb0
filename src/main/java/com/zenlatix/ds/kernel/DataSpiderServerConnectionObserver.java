package com.zenlatix.ds.kernel;

/**
 * A DataSpiderServerConnectionObserver is an oberserver object of the connection of a local node to DataSpiderServer.
 *
 * @see DataSpiderServerKernelContextImpl#addConnectionObserver(DataSpiderServerConnectionObserver)
 * @see DataSpiderServerKernelContextImpl#removeConnectionObserver(DataSpiderServerConnectionObserver)
 */
interface DataSpiderServerConnectionObserver {

    /**
     * This method is called when a local node successfully connects to
     * DataSpiderServer.
     *
     * @see #connectFailed(Throwable)
     */
    public abstract void connected ();

    /**
     * This method is called when the connection between a local node and
     * DataSpiderServer is failed.
     *
     * @param cause
     * @see #connected()
     */
    public abstract void connectFailed (final Throwable cause);
}
