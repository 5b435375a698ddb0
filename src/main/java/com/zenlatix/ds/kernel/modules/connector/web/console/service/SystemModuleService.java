/*
 * Lists the installed system modules by loading component information from the version manager,
 * sorting the component names and keeping only the jars that pass a chain of filters on path,
 * vendor, title and version. Each kept jar becomes a ModuleInfo built from its implementation
 * title, vendor, version and patch name.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.service;

import com.zenlatix.ds.common.kernel.modules.VersionManager;
import com.zenlatix.ds.common.version.ComponentInfo;
import com.zenlatix.ds.common.version.ComponentInfoMap;
import com.zenlatix.ds.common.version.JarInfo;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.ModuleInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * To be used by Controller Class .
 * 
 * 
 */
public class SystemModuleService {

	private final static String SYSTEM_PATH = "system";

	private final static String IMPLE_NAME_EMPTY = "${Implementation-Title}";

	private final static String IMPLE_VERSION_NA = "N/A";

	private final static String VENDOR_ZENLATIX = "ZENLATIX K.K.";

	private final VersionManager _vm;

	public SystemModuleService(VersionManager vm) {
		_vm = vm;
	}

	public ModuleInfo[] getSystemModuleList() {
		ComponentInfoMap infoMap = _vm.loadComponentInfo();
		Map<String, ComponentInfo> compoInfoMap = infoMap.map();
		// Copying the keys into a TreeSet puts the modules in natural string order of their
		// component names.
		Set<String> keySetString = new TreeSet<String>(compoInfoMap.keySet());
		List<ModuleInfo> moduleList = new ArrayList<ModuleInfo>();
		int count = 0;
		Iterator<String> i = keySetString.iterator();
		while (i.hasNext()) {
			String name = i.next();
			ComponentInfo info = compoInfoMap.get(name);
			JarInfo jarInfo = info.getJarInfo();
			// A jar is kept only if it exists, its path starts with the system prefix, and either
			// vendor field matches the vendor constant.
			if (jarInfo != null && jarInfo.getPath().startsWith(SYSTEM_PATH)
					&& isZenlatixComponent(jarInfo.getImplVendor(), jarInfo.getSpecVendor())) {
				// Jars whose implementation title is the unexpanded placeholder or whose version
				// is "N/A" are skipped.
				if (!jarInfo.getImplTitle().equals(IMPLE_NAME_EMPTY)
						&& !jarInfo.getImplVersion().equals(IMPLE_VERSION_NA)) {
					String specTitle = jarInfo.getSpecTitle();
					// Spec titles that start with "$" or with "DataSpider", or are blank after
					// trimming, are also skipped.
					if (!specTitle.startsWith("$") && !specTitle.startsWith("DataSpider") && !specTitle.trim().equals(""))
					{
						ModuleInfo module = new ModuleInfo(jarInfo.getImplTitle(), jarInfo.getImplVendor(),
								jarInfo.getImplVersion(), jarInfo.getImplPatchName());
						moduleList.add(module);
					}
				}
			}
			count++;
		}
		return moduleList.toArray(new ModuleInfo[0]);
	}

	private boolean isZenlatixComponent(String implVenodr, String specVendor) {
		// equalsIgnoreCase returns false for a null argument, so a missing vendor field does not
		// throw and just fails to match.
		if (VENDOR_ZENLATIX.equalsIgnoreCase(implVenodr) || VENDOR_ZENLATIX.equalsIgnoreCase(specVendor))
			return true;
		else
			return false;
	}

}
