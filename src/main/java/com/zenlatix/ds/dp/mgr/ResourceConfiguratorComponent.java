/*
 * Pairs a ResourceFactory with a configuration built from env and uses them to produce a
 * ResourceConfigurator. The constructor builds the configuration. init merges the given properties
 * and obtains the configurator, binding every parameter object to that same configuration. close
 * drops all references, so the getters then throw AlreadyClosedException.
 */
package com.zenlatix.ds.dp.mgr;

import com.zenlatix.ds.common.fw.AlreadyClosedException;
import com.zenlatix.ds.common.fw.AlreadyInitializedException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.dp.spi.Configurator;
import com.zenlatix.ds.dp.spi.ParameterObject;
import com.zenlatix.ds.dp.spi.ResourceConfigurator;
import com.zenlatix.ds.dp.spi.ResourceFactory;

import java.util.Map;

public class ResourceConfiguratorComponent extends ConfiguratorComponent {

    private ResourceConfiguratorConfigurationImpl configuration;
    private ResourceFactory factory;
    private ResourceConfigurator configurator;
    
    ResourceConfiguratorComponent(ResourceFactory factory,
                                   DataProcessingModuleContextImpl context,
                                   Map env) throws Exception {
        super(context);
        this.configuration = new ResourceConfiguratorConfigurationImpl(env);
        Assert.notNull(factory, "ResourceFactory");
        this.factory = factory;
    }

    public void init(Map resourceProperties) throws Exception {
        // A second init is refused here; after close, configurator is null again, but the
        // configuration check below refuses init instead.
        if (configurator != null) 
            throw new AlreadyInitializedException("ResourceConfiguratorComponent");

        if (configuration == null)
            throw new AlreadyClosedException("ResourceConfiguratorComponent");

        // A null properties map skips setMap and keeps the configuration as built from env.
        if (resourceProperties != null) {
            configuration.setMap(resourceProperties);
        }

        configurator = factory.createResourceConfigurator(configuration, 
                getContext());

        // A null from the factory means no specialised configurator, so the generic
        // ResourceConfigurator over the same configuration is used.
        if (configurator == null) {
            configurator = new ResourceConfigurator(configuration, getContext());
        }

        // Each parameter object gets the shared configuration, the same instance
        // getConfigurationImpl returns.
        ParameterObject[] params = configurator.getParameters();
        for (int i=0; i < params.length; i++) {
            params[i].setConfiguration(configuration);
        }
    }
    
    public void close() throws Exception {
        // A component that was never initialized, or is already closed, returns here without
        // calling super.close.
        if (configurator == null) return;

        this.configuration = null;
        this.factory = null;
        this.configurator = null;

        super.close();
    } 
    
    public ConfigurationImpl getConfigurationImpl() {
        if (configuration == null) 
            throw new AlreadyClosedException("ResourceConfiguratorComponent");

        return configuration;
    }
    
    public Configurator getConfigurator() {
        if (configurator == null) 
            throw new AlreadyClosedException("ResourceConfiguratorComponent");

        return configurator;
    }
    
    private ResourceFactory getFactory() {
        if (factory == null) 
            throw new AlreadyClosedException("ResourceConfiguratorComponent");

        return factory;
    } 
}
