package com.zenlatix.ds.common.kernel;

/**
 *      ModuleComponent is a kernel core interface but not remote.
 *      <pre>
 * public interface Module1 {
 *      ModuleContext getModuleContext();
 *      void setModuleContext(ModuleContext moduleContext) throws Exception;
 * }
 * 
 * public interface Module1Remote {
 *     ModuleContext getModuleContext(); 
 *     void setModuleContext(ModuleContext moduleContext) throws Exception;
 * }
 * 
 * public class Module1Impl implements Module1, Module1Remote {
 *     private ModuleContext moduleContext;
 *     
 *     public ModuleContext getModuleContext() {
 *         return moduleContext;
 *     }
 *     
 *     public void setModuleContext(ModuleContext moduleContext) throws Exception {
 *         this.moduleContext = moduleContext;
 *         // load attribute values or code to do something...
 *     }
 * } 
 * </pre>
 */
public interface ModuleComponent extends Module {
    /**
     * Sets ModuleContext to a Module
     * @param moduleContext
     * @throws Exception
     */
    void setModuleContext(ModuleContext moduleContext) throws Exception;
    /**
     * Lifecycle hook; the container decides when it is called relative to setModuleContext.
     */
    void init() throws Exception;
    void destroy() throws Exception;
}
