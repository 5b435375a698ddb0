/*
 * Serves remote requests by delegating each one to the wrapped node and normalizing failures.
 * ModuleNotFoundException, and NoSuchMethodException for invoke, pass through unchanged;
 * everything else is wrapped in RemoteKernelInternalException.
 */
package com.zenlatix.ds.kernel;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.ModuleInternalException;
import com.zenlatix.ds.common.kernel.ModuleName;
import com.zenlatix.ds.common.kernel.ModuleNotFoundException;
import com.zenlatix.ds.common.kernel.Parameter;
import com.zenlatix.ds.common.kernel.RemoteKernelInternalException;
import com.zenlatix.ds.common.kernel.RemoteKernelMarshalledObject;
import com.zenlatix.ds.common.kernel.RemoteKernelStub;

import java.rmi.RemoteException;

/**
 * 他のノードから自ノードを操作するためのインタフェースを提供するクラスです。
 */
class RemoteKernelImpl extends RemoteKernelStub {

    private static final long	serialVersionUID	= -9095105547630612323L;

    private final DataSpiderNode	node;

    RemoteKernelImpl(final DataSpiderNode node) throws RemoteException {
        Assert.notNull(node, "DataSpiderNode"); //$NON-NLS-1$
        this.node = node;
    }

    public String getVMID() {
        return LocalSystem.getVMID();
    }

    public ModuleName getModuleName(final Class moduleInterface) throws ModuleNotFoundException,
            RemoteKernelInternalException {
        try {
            return this.node.getModuleName(moduleInterface);
        } catch (ModuleNotFoundException ex) {
            throw ex;
        } catch (Throwable t) {
            throw new RemoteKernelInternalException(t);
        }
    }

    public RemoteKernelMarshalledObject invoke(final ModuleName moduleName, final Parameter param)
            throws ModuleNotFoundException, NoSuchMethodException, RemoteKernelInternalException {

        // Looked up outside the try, so an exception from the lookup reaches the caller unwrapped.
        ModuleInstance module = this.node.getModuleInstance(moduleName);

        // The pass-through catches must come before Throwable, which would otherwise wrap them.
        try {
            return this.node.invokeFromRemote(module, param);
        } catch (ModuleNotFoundException ex) {
            throw ex;
        } catch (NoSuchMethodException ex) {
            throw ex;
        } catch (ModuleInternalException ex) {
            // Unwrapped so that the remote caller receives the module's own failure as the cause.
            throw new RemoteKernelInternalException(ex.getCause());
        } catch (Throwable t) {
            throw new RemoteKernelInternalException(t);
        }
    }
}
