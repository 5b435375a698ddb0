/*
 * Supplies a version panel for system modules by passing a filtered `JarInfo` array, a localized
 * description containing the production abbreviation, and a localized title to the `VersionPanel`
 * constructor. `getModuleJarInfo` loads all component information from the `VersionManager` and
 * keeps a component's jar only when it passes each filter in turn: a path starting with "system",
 * the vendor check, a real implementation title and version, and a spec title that is not blank,
 * does not begin with "$", and does not begin with a fixed product prefix. It returns null when
 * there are no components and an empty array when every jar is filtered out.
 */
package com.zenlatix.ds.studio.cp.version;

import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.modules.VersionManager;
import com.zenlatix.ds.common.version.ComponentInfo;
import com.zenlatix.ds.common.version.ComponentInfoMap;
import com.zenlatix.ds.common.version.JarInfo;
import com.zenlatix.ds.studio.StudioManager;

import java.util.ArrayList;
import java.util.Collection;

class SystemModuleVersionPanel extends VersionPanel {

	private static final String SYSTEM_PATH = "system"; //$NON-NLS-1$
    /**
     * A jar whose implementation title still equals this unexpanded placeholder literal is
     * skipped.
     */
    private static final String IMPLE_NAME_EMPTY = "${Implementation-Title}"; //$NON-NLS-1$
    private static final String IMPLE_VERSION_NA = "N/A";

	SystemModuleVersionPanel(StudioManager studioManager, VersionManager versionManager) {
		super(studioManager
                , getModuleJarInfo(versionManager)
		        , ResourceManager.getString(Res.DESC_SYSTEM_VERSION_TEXT, LocalSystem.getProductionAbbreviation())
	            , ResourceManager.getString(Res.TITLE_SYSTEM_VERSION_TEXT));
	}


	private static JarInfo[] getModuleJarInfo(VersionManager versionManager) {
	    ComponentInfoMap componentInfoMap = versionManager.loadComponentInfo();
        Collection<ComponentInfo> collection = componentInfoMap.values();

        // No components at all yields null, whereas components that are all filtered out yield an
        // empty array below.
        if (collection == null || collection.size() == 0) {
            return null;
        }

        ComponentInfo[] componentInfos = collection.toArray(new ComponentInfo[0]);
        ArrayList<JarInfo> jarInfoList = new ArrayList<JarInfo>();
        for (ComponentInfo componentInfo : componentInfos) {
            JarInfo jarInfo = componentInfo.getJarInfo();

            if (jarInfo == null) {
                continue;
            }
            // This is a plain string prefix test, so a path such as "systemx/a.jar" also passes.
            if (!jarInfo.getPath().startsWith(SYSTEM_PATH)) {
                continue;
            }

            if (!isZenlatixComponent(jarInfo.getImplVendor(), jarInfo.getSpecVendor())) {
                continue;
            }

            // Both the title and the version are compared with `equals`, so a null value from
            // `JarInfo` would throw here.
            if (jarInfo.getImplTitle().equals(IMPLE_NAME_EMPTY)) {
                continue;
            }
            if (jarInfo.getImplVersion().equals(IMPLE_VERSION_NA)) {
                continue;
            }

			String specTitle = jarInfo.getSpecTitle();
			// A spec title beginning with "$" is logged at debug level, with the path and name,
			// before the jar is skipped.
			if(specTitle.startsWith("$")) {  //$NON-NLS-1$
				//it means invalid Spec-Title
				Res.studio().debug("Invalid Spec-Title: path=" + jarInfo.getPath() + ", name=" + jarInfo.getName());
				continue;
			}
			
			if (specTitle.startsWith("DataSpider") //$NON-NLS-1$
					|| specTitle.trim().equals("")) { //$NON-NLS-1$
                continue;
			}

			jarInfoList.add(jarInfo);
        }

        return jarInfoList.toArray(new JarInfo[0]);
	}


	private static void addJarInfo(ArrayList<JarInfo> jarInfoList, JarInfo jarInfo) {
	}

}
