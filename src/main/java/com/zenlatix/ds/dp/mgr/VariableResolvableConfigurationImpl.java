/*
 * Configuration whose value wrappers are VariableResolvableValueImpl instances bound to env: the
 * constructor hands one to ConfigurationImpl, and newValueImpl creates a new one with the same env
 * on each call.
 */
package com.zenlatix.ds.dp.mgr;

import java.util.Map;

public class VariableResolvableConfigurationImpl extends ConfigurationImpl {
     
    private Map env;
    
    public VariableResolvableConfigurationImpl(Map env) {
        super(new VariableResolvableValueImpl(env));
        this.env = env;
    }
    
    protected ValueImpl newValueImpl() {
        return new VariableResolvableValueImpl(env);
    }
}
