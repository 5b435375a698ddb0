/*
 * Supplies version data: a ComponentInfoMap of components and a string-to-string map of patch
 * information.
 */
package com.zenlatix.ds.common.kernel.modules;

import com.zenlatix.ds.common.version.ComponentInfoMap;

import java.util.Map;

public interface VersionManager {

    ComponentInfoMap loadComponentInfo();

    Map<String,String> getPatchInfoMap();

}
