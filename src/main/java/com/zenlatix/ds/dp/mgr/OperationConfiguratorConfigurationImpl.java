/*
 * Configuration used by operation configurators, built on the variable-resolvable base and bound
 * to the env map given to the constructor.
 */
package com.zenlatix.ds.dp.mgr;

import com.zenlatix.ds.dp.spi.OperationConfiguration;

import java.util.Map;

public class OperationConfiguratorConfigurationImpl extends 
        VariableResolvableConfigurationImpl implements OperationConfiguration {

    public OperationConfiguratorConfigurationImpl(Map env) {
        super(env);
    }
}
