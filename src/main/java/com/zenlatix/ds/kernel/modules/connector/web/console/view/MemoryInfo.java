/*
 * Immutable snapshot of five memory figures held as longs: maximum, total, free, used and
 * available. They are stored exactly as passed, and nothing is derived or checked here, so any
 * relation between them, such as used plus free, is up to the caller.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view;

public class MemoryInfo {
	private final long _maxMemory;
	private final long _totalMemory;
	private final long _freeMemory;
	private final long _usedMemory;
	private final long _availableMemory;
	
	public MemoryInfo(long maxMemory, long totalMemory, long freeMemory, long usedMemory, long availableMemory) {
		_maxMemory = maxMemory;
		_totalMemory = totalMemory;
		_freeMemory = freeMemory;
		_usedMemory = usedMemory;
		_availableMemory = availableMemory;
	}

	public long getAvailableMemory() {
		return _availableMemory;
	}

	public long getFreeMemory() {
		return _freeMemory;
	}

	public long getMaxMemory() {
		return _maxMemory;
	}

	public long getTotalMemory() {
		return _totalMemory;
	}

	public long getUsedMemory() {
		return _usedMemory;
	}
}
