/*
 * Configurator for a resource; it adds nothing to the base configurator contract.
 */
package com.zenlatix.ds.common.dp.connection;

public interface DataProcessingResourceConfigurator
	extends DataProcessingConfigurator {
}
