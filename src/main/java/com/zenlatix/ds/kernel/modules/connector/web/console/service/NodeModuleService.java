/*
 * Exposes the string form of the node module's address.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.service;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.NodeModule;

public class NodeModuleService {
	private NodeModule nodeModule;

	public NodeModuleService(NodeModule nodeModule) {
		// The module must be non-null because getHostName calls it without a check.
		Assert.notNull(nodeModule, "NodeModule");
		this.nodeModule = nodeModule;
	}

	public String getHostName() {
		// Returns the toString of whatever getInetAddress gives, not a looked-up host name.
		return nodeModule.getInetAddress().toString();

	}
}
