package com.zenlatix.ds.common.kernel;

import java.io.File;

/**
 *      ModuleConfiguration describes a module: its base directory, class loader,
 *      class name, display name, module name, module interfaces and remote method
 *      interceptor class name.
 */
public interface ModuleConfiguration {
    /**
     * MODULE_PROPS_FILE_PATH is derived from the file name and gives
     * "./META-INF/module.properties". Note that it uses the literal "META-INF" rather than
     * META_INF_DIR.
     */
    public String META_INF_DIR = "META-INF";
    public String MODULE_PROPS_FILE_NAME = "module.properties";
    public String MODULE_PROPS_FILE_PATH = "./META-INF/" + MODULE_PROPS_FILE_NAME;
    File getBaseDir();
    ClassLoader getClassLoader();
    String getClassName();
    String getDisplayName();
    ModuleName getModuleName();
    String[] getModuleInterfaces();
    /**
     * Names the RemoteMethodInterceptor class used for this module; DefaultRemoteMethodInterceptor
     * is one implementation.
     */
    String getRemoteMethodInterceptorClassName();
    /**
     * A required module is one whose absence is treated as an error.
     */
    boolean isRequired();
}
