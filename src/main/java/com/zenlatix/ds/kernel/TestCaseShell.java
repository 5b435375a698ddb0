/*
 * Connects as a client to a remote server kernel and logs in, acting as both session manager and
 * class-loader manager for the context it creates. The constructor's steps run in a fixed order:
 * set the home property default, build the context, set host, port and naming path, connect, then
 * log in.
 */
package com.zenlatix.ds.kernel;

import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.ModuleName;
import com.zenlatix.ds.common.kernel.RemoteKernelClientException;
import com.zenlatix.ds.common.kernel.RemoteKernelInternalException;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;

class TestCaseShell extends AbstractDataSpiderShell implements OutboundSessionManager, ClassLoaderManager {

    private DataSpiderServerKernelContextImpl _context;

    TestCaseShell(String serverHost, int serverPort, String user, String passwd) throws Exception {

        String dataSpiderHome = System.getProperty("dataspider.home");
        // A missing or empty home property is set to the absolute path of client under the working
        // directory.
        if (null == dataSpiderHome || 0 == dataSpiderHome.length())
            System.setProperty("dataspider.home", new File("client").getAbsolutePath());

        this._context = new DataSpiderServerKernelContextImpl(this, this);
        _context.setServerHost(serverHost);
        _context.setServerPort(serverPort);

        _context.setRemoteKernelPath("/dataspider/naming/RemoteKernel");

        _context.connect();

        login(user, passwd.toCharArray(), "TestCaseShell");

    }

    @Override
    DataSpiderServerKernelContext getServerContext() throws RemoteKernelClientException,
            RemoteKernelInternalException, RemoteException {
        return this._context;
    }

    public ClassLoader getClassLoaderFor(ModuleName name) throws IOException {

        ClassLoader entry = null;

        // Without a container, the kernel ModuleLoader singleton supplies the loader. With one, a
        // fresh shared loader and module loader are built under that container directory in the
        // home dir, the module loader at modules/<type>.
        String container = name.getContainer();
        if (container == null) {
            entry = ModuleLoader.getInstance().getModuleClassLoader(name);
        } else {
            File containerDir = new File(LocalSystem.getDataSpiderHomeDir(), container);
            ClassLoader sharedClassLoader = new SharedClassLoader(containerDir);
            entry = new ModuleClassLoader(new File(containerDir, "modules/"+name.getType()), sharedClassLoader);
        }

        return entry;
    }

}
