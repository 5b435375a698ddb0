/*
 * Keeps script runner results keyed by ID in insertion order. After each put, LinkedHashMap calls
 * removeEldestEntry, which drops the oldest entry once size exceeds max (default 100), so the
 * 101st insert evicts the first.
 */
package com.zenlatix.ds.kernel.modules.container.sr;

import com.zenlatix.ds.common.script.ScriptRunnerResult;

import java.util.LinkedHashMap;
import java.util.Map;

class ResultQueue extends LinkedHashMap<String, ScriptRunnerResult> {
	private volatile int max = 100;

	@Override
	protected boolean removeEldestEntry(Map.Entry<String, ScriptRunnerResult> eldest) {
		return size() > this.max;
	}

	int getMax() {
		return this.max;
	}

	/**
	 * Lowering max does not shrink the map at once; eviction happens only on later puts, one entry
	 * per put.
	 */
	void setMax(int max) {
		this.max = max;
	}
}
