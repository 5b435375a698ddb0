/*
 * Lays out the data_processing plugin directory into a modules folder and a share folder, and
 * builds class loaders over them. One shared loader over the share folder is created when the
 * class initializes. Every module loader is built over modules/<moduleName> and is handed that
 * same shared loader.
 */
package com.zenlatix.ds.common.dp.system;

import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.ModuleName;

import java.io.File;

public class DataProcessingUtil {
	private static final String MODULE_CONTAINER_NAME = "plugin/data_processing";

	private static final File DATA_PROCESSING_DIR = new File(LocalSystem.getPluginDir("data_processing"));
	private static final File MODULES_DIR = new File(DATA_PROCESSING_DIR, "modules");
	private static final File SHARED_DIR = new File(DATA_PROCESSING_DIR, "share");
	private static final ClassLoader SHARED_CLASS_LOADER = new SharedClassLoader(SHARED_DIR);

	public static File getModulesDir() {
		return MODULES_DIR;
	}

	public static ClassLoader newModuleClassLoader(String moduleName) {
		return new ModuleClassLoader(new File(MODULES_DIR, moduleName), SHARED_CLASS_LOADER);
	}

	public static ModuleName toModuleNameInstance(String moduleName) {
		return new ModuleName(moduleName, MODULE_CONTAINER_NAME);
	}
}
