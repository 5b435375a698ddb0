/*
 * Combines the shared ConfigurationImpl behavior with the OperationConfiguration type, adding no
 * members.
 */
package com.zenlatix.ds.dp.mgr;

import com.zenlatix.ds.dp.spi.OperationConfiguration;

class OperationConfigurationImpl extends ConfigurationImpl implements OperationConfiguration
{

}
