/*
 * Configuration for resource configurators, built on the variable-resolvable base and bound to the
 * env map given to the constructor.
 */
package com.zenlatix.ds.dp.mgr;

import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.util.Map;

public class ResourceConfiguratorConfigurationImpl extends 
        VariableResolvableConfigurationImpl implements ResourceConfiguration {

    public ResourceConfiguratorConfigurationImpl(Map env) {
        super(env);
    }
}
