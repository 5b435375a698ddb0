package com.zenlatix.ds.dp.spi;

/**
 * This operation configuration is interface.
 */
public interface OperationConfiguration extends Configuration {
}
