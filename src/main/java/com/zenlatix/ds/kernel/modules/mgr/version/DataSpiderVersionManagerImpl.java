package com.zenlatix.ds.kernel.modules.mgr.version;

import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.ModuleComponent;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.modules.VersionManager;
import com.zenlatix.ds.common.version.ComponentInfoMap;
import com.zenlatix.ds.common.version.JarInfo;
import com.zenlatix.ds.common.version.VersionLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Version information of the installed components, read from the jar manifests under the home
 * directory and the version file.
 */
public class DataSpiderVersionManagerImpl implements ModuleComponent, VersionManager {

    /**
     * Format of the date a patch was put in place, as the patch lists read it.
     */
    private static final String PATCH_DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";

    public void setModuleContext(ModuleContext context) throws Exception {
    }

    public void init() throws Exception {
    }

    public void destroy() throws Exception {
    }

    public ComponentInfoMap loadComponentInfo() {
        return VersionLoader.loadComponentInfo();
    }

    /**
     * Patch name (the jars' Implementation-Patch-Name) to the date it was put in place, the
     * oldest modification time of the jars carrying that patch name.
     */
    public Map<String, String> getPatchInfoMap() {
        File home = new File(LocalSystem.getDataSpiderHomeDir());
        // A TreeMap lists patch names in alphabetical order, and the LinkedHashMap below keeps
        // that order.
        Map<String, Long> dates = new TreeMap<String, Long>();
        for (JarInfo jar : VersionLoader.loadJarInfo().values()) {
            String patch = jar.getImplPatchName();
            // Jars with no patch name, or only blanks, are not counted as patches.
            if (patch == null || patch.trim().length() == 0) continue;
            long modified = new File(home, jar.getPath()).lastModified();
            Long known = dates.get(patch);
            // The oldest jar decides the date: jars of one patch modified at 1000 and 500 give
            // 500.
            if (known == null || modified < known.longValue()) {
                dates.put(patch, Long.valueOf(modified));
            }
        }
        // Formatted in the default time zone. A new formatter is made for each call because
        // SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(PATCH_DATE_FORMAT);
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (Map.Entry<String, Long> e : dates.entrySet()) {
            map.put(e.getKey(), format.format(new Date(e.getValue().longValue())));
        }
        return map;
    }
}
