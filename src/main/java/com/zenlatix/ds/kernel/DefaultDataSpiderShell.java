/*
 * Shell bound to one client node; the server kernel context it uses is fetched from that node on
 * each call and never cached here.
 */
package com.zenlatix.ds.kernel;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.RemoteKernelClientException;
import com.zenlatix.ds.common.kernel.RemoteKernelInternalException;

import java.rmi.RemoteException;

class DefaultDataSpiderShell extends AbstractDataSpiderShell {

    private final DataSpiderClientNode node;

    /**
     * A null node is rejected at construction.
     */
    DefaultDataSpiderShell(final DataSpiderClientNode node) {
        Assert.notNull(node, "DataSpiderNode");
        this.node = node;
    }

    @Override
    DataSpiderServerKernelContext getServerContext() throws RemoteKernelClientException, RemoteKernelInternalException, RemoteException {
        return this.node.getDataSpiderServerKernelContext();
    }

}
