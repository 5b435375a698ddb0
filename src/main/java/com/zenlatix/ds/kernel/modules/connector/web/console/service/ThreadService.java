/*
 * Builds a ThreadView from the system manager's thread count and thread info string, turning any
 * IOException from those calls into an unchecked RuntimeException.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.service;

import com.zenlatix.ds.common.kernel.modules.SystemManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.ThreadView;

import java.io.IOException;

public class ThreadService {
	private final SystemManager _sm;
	
	public ThreadService(SystemManager sm) {
		_sm = sm;
	}
	
	public ThreadView getThreadInfo() {
		try {
			return new ThreadView(_sm.getThreadCount(), _sm.getThreadInfo());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
