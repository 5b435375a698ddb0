/*
 * ConfigurationImpl typed as ResourceConfiguration for resources, adding no members.
 */
package com.zenlatix.ds.dp.mgr;

import com.zenlatix.ds.dp.spi.ResourceConfiguration;

class ResourceConfigurationImpl extends ConfigurationImpl
    implements ResourceConfiguration {
}
