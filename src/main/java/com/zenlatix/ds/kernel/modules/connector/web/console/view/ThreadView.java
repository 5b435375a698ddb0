/*
 * Immutable result built by ThreadService: the thread count as a long and the thread information
 * as one string.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view;

public class ThreadView {
	private final long _threadCount;
	private final String _threadInfo;
	
	public ThreadView(long threadCount, String threadInfo) {
		_threadCount = threadCount;
		_threadInfo = threadInfo;
	}

	public long getThreadCount() {
		return _threadCount;
	}

	public String getThreadInfo() {
		return _threadInfo;
	}
}
