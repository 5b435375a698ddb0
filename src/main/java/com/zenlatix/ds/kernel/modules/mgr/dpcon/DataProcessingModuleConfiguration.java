/*
 * Describes one data-processing module that lives in a base directory. load reads the module's
 * properties from that directory, then builds a configuration. The module name and class loader
 * both come from the directory's own name. The display name is taken from the properties. All
 * other ModuleConfiguration answers are fixed values.
 */
package com.zenlatix.ds.kernel.modules.mgr.dpcon;

import com.zenlatix.ds.common.dp.system.DataProcessingUtil;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.ModuleConfiguration;
import com.zenlatix.ds.common.kernel.ModuleConfigurationException;
import com.zenlatix.ds.common.kernel.ModuleName;
import com.zenlatix.ds.dp.mgr.DataProcessingComponentManager;
import com.zenlatix.ds.dp.mgr.DataProcessingModuleProperties;

import java.io.File;
import java.io.IOException;

class DataProcessingModuleConfiguration implements ModuleConfiguration{
	
    private final File baseDir;
    private final ModuleName moduleName;
    private final ClassLoader dpcClassLoader;
    private final DataProcessingModuleProperties props;
    
    /**
     * Returns null, not an exception, when the properties cannot be read from the directory, so
     * callers must check the result. Failures in deriving the name or class loader still propagate
     * as IOException or ModuleConfigurationException.
     */
    static DataProcessingModuleConfiguration load(File baseDir) throws IOException, ModuleConfigurationException{
    	DataProcessingModuleProperties props = null;
    	try{
    		props = new DataProcessingModuleProperties(baseDir);
    	}catch(Exception e){

    		return null;
    	}
    	return new DataProcessingModuleConfiguration(baseDir, props);
    }
    
    private DataProcessingModuleConfiguration(File baseDir, DataProcessingModuleProperties props) throws IOException, ModuleConfigurationException{
    	Assert.notNull(baseDir, "baseDirectory");
    	this.baseDir = baseDir;
        // Only the last path element is used. A directory /x/modules/foo gives the name "foo" for
        // both the module name and the class loader.
        this.moduleName = DataProcessingUtil.toModuleNameInstance(baseDir.getName());
        this.dpcClassLoader = DataProcessingUtil.newModuleClassLoader(baseDir.getName());
        this.props = props;
    }

	/** {@inheritDoc} */
	public File getBaseDir() {
		return baseDir;
	}

	/** {@inheritDoc} */
	public ClassLoader getClassLoader() {
		return dpcClassLoader;
	}

	/** {@inheritDoc} */
	public ModuleName getModuleName() {
		return moduleName;
	}

	/** {@inheritDoc} */
	public String getDisplayName() {
		return props.getDisplayName();
	}

	/** {@inheritDoc} */
	public String getClassName() {
		// Every module described this way is loaded through DataProcessingComponentManager,
		// whatever its directory holds.
		return DataProcessingComponentManager.class.getName();
	}

	/** {@inheritDoc} */
	public String[] getModuleInterfaces() {
		// An empty array, not null, so callers can iterate without a check.
		return new String[0];
	}

	/** {@inheritDoc} */
	public String getRemoteMethodInterceptorClassName() {
		return null;
	}

	/** {@inheritDoc} */
	public boolean isRequired() {
		// Marks the module as optional.
		return false;
	}
}
