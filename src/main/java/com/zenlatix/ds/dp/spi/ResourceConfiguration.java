package com.zenlatix.ds.dp.spi;

/**
 * This resource configuration is interface.
 *
 * @see ResourceConfigurator
 */
public interface ResourceConfiguration extends Configuration {
}
