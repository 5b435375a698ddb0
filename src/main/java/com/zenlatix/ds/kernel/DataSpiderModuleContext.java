/*
 * Gives a module its view of the kernel. Configuration values such as base directory, module name
 * and module class loader come from the ModuleConfiguration, and the attributes and their
 * transaction are returned exactly as held. Session access, module lookup, invocation and the
 * server kernel context are forwarded to the DataSpiderKernel. All four collaborators are fixed at
 * construction and never replaced, so each accessor reflects the state of those shared objects at
 * call time.
 */
package com.zenlatix.ds.kernel;

import com.zenlatix.ds.common.auth.LoginIsRequiredException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.ModuleAttributes;
import com.zenlatix.ds.common.kernel.ModuleAttributesTransaction;
import com.zenlatix.ds.common.kernel.ModuleConfiguration;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.ModuleInternalException;
import com.zenlatix.ds.common.kernel.ModuleName;
import com.zenlatix.ds.common.kernel.ModuleNotFoundException;
import com.zenlatix.ds.common.kernel.Parameter;
import com.zenlatix.ds.common.kernel.RemoteKernelClientException;
import com.zenlatix.ds.common.kernel.RemoteKernelContext;
import com.zenlatix.ds.common.kernel.RemoteKernelInternalException;
import com.zenlatix.ds.common.kernel.Session;

import java.io.File;
import java.rmi.RemoteException;

class DataSpiderModuleContext implements ModuleContext {

    private final ModuleConfiguration conf;

    private final ModuleAttributes    attrs;

    private final ModuleAttributesTransaction        transaction;

    private final DataSpiderKernel    kernel;

    /**
     * Every argument is asserted non-null, so the accessors below can dereference the fields
     * without checks.
     */
    DataSpiderModuleContext (final ModuleConfiguration conf, final ModuleAttributes attrs, final ModuleAttributesTransaction transaction, final DataSpiderKernel kernel) {
        Assert.notNull(conf, "ModuleConfiguration");
        Assert.notNull(attrs, "ModuleAttributes");
        Assert.notNull(transaction, "ModuleAttributesTransaction");
        Assert.notNull(kernel, "DataSpiderKernel");

        this.conf = conf;
        this.attrs = attrs;
        this.transaction = transaction;
        this.kernel = kernel;
    }

    @Override
    public File getBaseDir() {
        return this.conf.getBaseDir();
    }

    @Override
    public ModuleName getModuleName() {
        return this.conf.getModuleName();
    }

    @Override
    public boolean isDataSpiderServerNode() {
        return this.kernel.isDataSpiderServerNode();
    }

    @Override
    public ClassLoader getModuleClassLoader() {
        return this.conf.getClassLoader();
    }

    @Override
    public ClassLoader getKernelClassLoader() {
        return this.kernel.getClassLoader();
    }

    @Override
    public ModuleAttributes getAttributes() {
        return this.attrs;
    }

    @Override
    public ModuleAttributesTransaction getAttributesTransaction() {
        return this.transaction;
    }

    /**
     * This may return null; getSessionRequired is the variant that rejects that case.
     */
    @Override
    public Session getSession() {
        return this.kernel.getSession();
    }

    /**
     * Builds on getSession: a null session raises LoginIsRequiredException carrying the given
     * name, otherwise the same session is returned unchanged.
     */
    @Override
    public Session getSessionRequired(final String name) throws LoginIsRequiredException {
        final Session session = getSession();
        if (session == null) {
            throw new LoginIsRequiredException(name);
        }
        return session;
    }

    @Override
    public ModuleName getModuleName(final Class moduleInterface) throws ModuleNotFoundException {
        return this.kernel.getModuleName(moduleInterface);
    }

    @Override
    public Object getModuleProxy(final Class moduleInterface) throws ModuleNotFoundException {
        return this.kernel.getModuleProxy(moduleInterface);
    }

    /**
     * Uses the kernel's module-context entry point rather than invokeFromRemote, so failures
     * surface as ModuleInternalException.
     */
    @Override
    public Object invoke(final ModuleName module, final Parameter param) throws ModuleNotFoundException, NoSuchMethodException, ModuleInternalException {
        return this.kernel.invokeFromModuleContext(module, param);
    }

    /**
     * The RMI and remote-kernel exceptions come from the kernel call and pass through unchanged.
     */
    @Override
    public RemoteKernelContext getDataSpiderServerKernelContext() throws RemoteKernelClientException, RemoteKernelInternalException, RemoteException {
        return this.kernel.getDataSpiderServerKernelContext();
    }
}
