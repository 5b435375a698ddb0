/*
 * Shows the adapter module jars in a VersionPanel. The jar list is computed by a static helper,
 * because it has to be passed to the superclass constructor before any instance state exists. The
 * helper keeps only qualifying plug-in jars from the VersionManager's component info, and the
 * description and title come from resources.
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
import java.util.List;

/**
 * The panel used for showing plug-in modules.
 * 
 */
class AdapterModuleVersionPanel extends VersionPanel {

    /**
     * Compared with startsWith, so any jar path beginning with these characters passes, including
     * ones without a separator after them.
     */
    private static final String PLUGIN_PATH = "plugin";

    AdapterModuleVersionPanel(StudioManager studioManager, VersionManager versionManager) {
        super(studioManager, 
                getModuleJarInfo(versionManager), 
                ResourceManager.getString(Res.DESC_ADAPTER_VERSION_TEXT, LocalSystem.getProductionAbbreviation()),
                ResourceManager.getString(Res.TITLE_ADAPTER_VERSION_TEXT));
    }


    /**
     * Returns null when the component map has no values, but an empty array when components exist
     * and none pass the filters, so VersionPanel can receive either.
     */
    private static JarInfo[] getModuleJarInfo(VersionManager versionManager) {
        ComponentInfoMap componentMap = versionManager.loadComponentInfo();
        Collection<ComponentInfo> componentCollection = componentMap.values();
        if (componentCollection == null || componentCollection.size() == 0) {
            return null;
        }

        // Keeps only entries with a jar whose path starts with "plugin", whose vendor passes
        // isZenlatixComponent, and whose Spec-Title does not start with "$".
        ComponentInfo[] componentInfos = componentCollection.toArray(new ComponentInfo[0]);
        List<JarInfo> moduleJarInfoList = new ArrayList<JarInfo>();
        for (ComponentInfo componentInfo : componentInfos) {
            JarInfo jarInfo = componentInfo.getJarInfo();
            if (jarInfo == null) {
                continue;
            }
            if (!jarInfo.getPath().startsWith(PLUGIN_PATH)) {
                continue;
            }
            if (!isZenlatixComponent(jarInfo.getSpecVendor(), jarInfo.getSpecVendor())) {
                continue;
            }
            // A Spec-Title starting with "$" is logged at debug level with the path and name
            // before the jar is skipped.
            if (jarInfo.getSpecTitle().startsWith("$")) {
                Res.studio().debug("Invalid Spec-Title: path=" + jarInfo.getPath() + ", name=" + jarInfo.getName());
                continue;
            }
            moduleJarInfoList.add(jarInfo);
        }
        
        // Entries keep the order in which the component map's values collection yields them.
        return moduleJarInfoList.toArray(new JarInfo[0]);
    }

}
