/*
 * Local DataProcessingResourceConfigurator view of a remote resource configurator; all behaviour
 * comes from the parent wrapper.
 */
package com.zenlatix.ds.common.dp.remote;

import com.zenlatix.ds.common.dp.connection.DataProcessingResourceConfigurator;

class RemoteDataProcessingResourceConfiguratorWrapper extends
		RemoteDataProcessingConfiguratorWrapper implements
		DataProcessingResourceConfigurator {

	private static final long serialVersionUID = 1478027174594114168L;

	public RemoteDataProcessingResourceConfiguratorWrapper(
			RemoteDataProcessingResourceConfigurator resource, String moduleName) {
		super(resource, moduleName);
	}

	/**
	 * Narrows the parent's configurator back to the resource type the constructor received, so
	 * this cast holds.
	 */
	private RemoteDataProcessingResourceConfigurator getResource() {
		return (RemoteDataProcessingResourceConfigurator) getConfigurator();
	}

}
