/*
 * Builds a memory snapshot from SystemManager figures and passes garbage-collection requests
 * through to it.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.service;

import com.zenlatix.ds.common.kernel.modules.SystemManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.MemoryInfo;

/**
 * Systemタブ、および、タブ以外でのMemoryInfoを操作するサービス層
 *
 */
public class MemoryService {

	private final SystemManager _sm;

	public MemoryService(SystemManager sm) {
		_sm = sm;
	}

	public MemoryInfo getMemoryInfo() {
		long maxMemory = _sm.getMaxMemory();
		long totalMemory = _sm.getTotalMemory();
		long freeMemory = _sm.getFreeMemory();
		// Used memory is total minus free, and available is max minus used; for max 1024, total
		// 512, free 128, used is 384 and available 640.
		long usedMemory = totalMemory - freeMemory;
		long availableMemory = maxMemory - usedMemory;
		return new MemoryInfo(maxMemory, totalMemory, freeMemory,
				usedMemory, availableMemory);
	}

	public void runGC() {
		_sm.runGC();
	}	
}
