/*
 * Marker interface for remote resource configurators; it adds no methods of its own.
 */
package com.zenlatix.ds.common.dp.remote;

public interface RemoteDataProcessingResourceConfigurator extends
		RemoteDataProcessingConfigurator {

}
