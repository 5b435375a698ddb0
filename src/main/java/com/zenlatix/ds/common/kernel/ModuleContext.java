package com.zenlatix.ds.common.kernel;

import com.zenlatix.ds.common.auth.LoginIsRequiredException;

import java.io.File;
import java.rmi.RemoteException;

/**
 * <p>
 * A ModuleContext is handed to a module as follows:
 * </p>
 * 
 * <pre>
 * public interface Module1 {
 *      ModuleContext getModuleContext();
 *      void setModuleContext(ModuleContext moduleContext) throws Exception;
 * }
 * 
 * public interface Module1Remote {
 * 
 *      ModuleContext getModuleContext();
 *      void setModuleContext(ModuleContext moduleContext) throws Exception;
 * }
 * 
 * public class Module1Impl implements Module1, Module1Remote {
 *      private ModuleContext moduleContext;
 *     
 *      public ModuleContext getModuleContext() {
 *          return moduleContext;
 *      }
 *     
 *      public void setModuleContext(ModuleContext moduleContext) throws Exception {
 *          this.moduleContext = moduleContext;
 *          // load attribute values or code to do something...
 *      }
 * } 
 * </pre>
 */
public interface ModuleContext {
	File getBaseDir();

	ModuleName getModuleName();

	boolean isDataSpiderServerNode();

	ClassLoader getKernelClassLoader();

	ClassLoader getModuleClassLoader();

	ModuleAttributes getAttributes();

	ModuleAttributesTransaction getAttributesTransaction();

	/**
	 * May return null when no one is logged in; getSessionRequired throws LoginIsRequiredException
	 * instead.
	 */
	Session getSession();

	Session getSessionRequired(String reason) throws LoginIsRequiredException;

	ModuleName getModuleName(Class moduleInterface) throws ModuleNotFoundException;

	/**
	 * Looks the module up by its interface and throws ModuleNotFoundException if no module
	 * provides that interface.
	 */
	Object getModuleProxy(Class moduleInterface) throws ModuleNotFoundException;

	Object invoke(ModuleName name, Parameter param) throws ModuleNotFoundException, NoSuchMethodException, ModuleInternalException;

	/**
	 * Gives access to the kernel context of the DataSpider server node over RMI.
	 */
	RemoteKernelContext getDataSpiderServerKernelContext() throws RemoteKernelClientException, RemoteKernelInternalException, RemoteException;
}
