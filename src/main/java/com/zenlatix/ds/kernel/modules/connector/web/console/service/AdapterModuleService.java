/*
 * Builds the console's list of adapter modules from the component info loaded by VersionManager.
 * Components are visited in name order. One becomes a ModuleInfo only when it has jar info, its
 * implementation or specification vendor matches the vendor constant, its jar path starts with
 * "plugin", and its specification title does not start with "$".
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

public class AdapterModuleService {

    private static final String VENDOR_ZENLATIX = "ZENLATIX K.K.";

    private static final String PLUGIN_PATH = "plugin";

    private final VersionManager _vm;

    public AdapterModuleService(VersionManager vm) {
        _vm = vm;
    }

    public ModuleInfo[] getAdapterModuleList() {
        ComponentInfoMap infoMap = _vm.loadComponentInfo();

        // コンポーネント名でソートしておく。
        Map<String, ComponentInfo> compoInfoMap = infoMap.map();
        // Natural String order is case-sensitive, so keys "a", "B", "A" are visited as "A", "B",
        // "a".
        Set<String> keySetString = new TreeSet<String>(compoInfoMap.keySet());

        List<ModuleInfo> moduleList = new ArrayList<ModuleInfo>();
        int count = 0;
        for (Iterator<String> i = keySetString.iterator(); i.hasNext();) {
            String name = i.next();
            ComponentInfo info = compoInfoMap.get(name);

            // Components without jar info are skipped.
            JarInfo jarInfo = info.getJarInfo();
            // 自社製コンポーネントのみ対象
            if (jarInfo != null && isZenlatixComponent(jarInfo.getImplVendor(), jarInfo.getSpecVendor())) {

                // Adapterのみ表示する
                if (isAdapter(jarInfo)) {

                    // 開発用の組み込み名称で表示されるものは除く
                    if (!jarInfo.getSpecTitle().startsWith("$")) {
                        // Only the implementation fields go into ModuleInfo, even though the
                        // vendor test also passes when only the specification vendor matches.
                        ModuleInfo module = new ModuleInfo(jarInfo.getImplTitle(), jarInfo.getImplVendor(), jarInfo.getImplVersion(),
                                jarInfo.getImplPatchName());
                        moduleList.add(module);
                    }

                }
            }
            count++;
        }
        return moduleList.toArray(new ModuleInfo[0]);
    }

    private boolean isZenlatixComponent(String implVenodr, String specVendor) {
        // This is a case-insensitive match against either vendor field. equalsIgnoreCase returns
        // false for a null argument, so a missing vendor fails only its own half of the test.
        return VENDOR_ZENLATIX.equalsIgnoreCase(implVenodr) || VENDOR_ZENLATIX.equalsIgnoreCase(specVendor);
    }

    private boolean isAdapter(JarInfo jarInfo) {
        // It is a plain prefix test, so a path such as "plugins/x.jar" also counts as an adapter.
        return jarInfo.getPath().startsWith(PLUGIN_PATH);
    }

}
