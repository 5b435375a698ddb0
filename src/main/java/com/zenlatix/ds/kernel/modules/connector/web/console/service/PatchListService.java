/*
 * Turns the version manager's patch map into an array of name-and-value patch entries.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.service;

import com.zenlatix.ds.common.kernel.modules.VersionManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.PatchInfo;

import java.util.Map;

public class PatchListService {

	private final VersionManager _vm;

	public PatchListService(VersionManager vm) {
		_vm = vm;
	}

	public PatchInfo[] getPatchList() {
		Map<String, String> patchMap = _vm.getPatchInfoMap();
		// A null map gives an empty array rather than null.
		if (patchMap == null) {
			return new PatchInfo[0];
		}
		PatchInfo[] patchInfos = new PatchInfo[patchMap.size()];
		int i = 0;
		// Entries follow the map's keySet iteration order, with i tracking the next free array
		// slot.
		for (String key : patchMap.keySet()) {
			patchInfos[i] = new PatchInfo(key, patchMap.get(key));
			i++;
		}
		return patchInfos;
	}

}
