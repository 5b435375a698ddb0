/*
 * Wraps an OperationFactory and a configuration built from env, and uses them to produce an
 * OperationConfigurator and OperationIO objects for one operation. The constructor creates the
 * configuration. init fills it with operation properties and obtains a configurator. close drops
 * all three references, so the getters afterwards throw AlreadyClosedException. One configuration
 * instance is shared by the component, the configurator and every parameter object the
 * configurator exposes.
 */
package com.zenlatix.ds.dp.mgr;

import com.zenlatix.ds.common.fw.AlreadyClosedException;
import com.zenlatix.ds.common.fw.AlreadyInitializedException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.dp.spi.Configurator;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationFactory;
import com.zenlatix.ds.dp.spi.OperationIO;
import com.zenlatix.ds.dp.spi.ParameterObject;

import java.util.Map;

public class OperationConfiguratorComponent extends ConfiguratorComponent {

    private OperationConfiguratorConfigurationImpl configuration;
    private OperationFactory factory;
    private OperationConfigurator configurator;
    
    OperationConfiguratorComponent(OperationFactory factory,
                                   DataProcessingModuleContextImpl context,
                                   Map env) throws Exception {
        super(context);
        this.configuration = new OperationConfiguratorConfigurationImpl(env);
        // A null factory is rejected here, so init can call the factory field directly without its
        // own check.
        Assert.notNull(factory, "OperationFactory");
        this.factory = factory;
    }

    public void init(Map operationProperties) throws Exception {
        // A second init is refused: configurator is set only by init and cleared only by close.
        if (configurator != null) 
            throw new AlreadyInitializedException("OperationConfiguratorComponent");

        if (configuration == null)
            throw new AlreadyClosedException("OperationConfiguratorComponent");

        // A null map skips setMap and leaves the configuration as the env-based constructor built
        // it.
        if (operationProperties != null) {
            configuration.setMap(operationProperties);
        }

        configurator = factory.createOperationConfigurator(configuration, 
                getContext());

        // A factory returning null supplies no specialised configurator, so the generic
        // OperationConfigurator over the same configuration is used.
        if (configurator == null) {
            configurator = new OperationConfigurator(configuration, getContext());
        }

        // Each parameter object is pointed at the shared configuration, the same instance
        // getConfigurationImpl returns.
        ParameterObject[] params = configurator.getParameters();
        for (int i=0; i < params.length; i++) {
            params[i].setConfiguration(configuration);
        }
    }
    
    /**
     * A fresh OperationIO is requested from the factory on every call; after close, getFactory
     * throws AlreadyClosedException.
     */
    public OperationIO getOperationIO() throws Exception {
        return getFactory().createOperationIO(getOperationConfiguration(),
                getContext());
    }

    public void close() throws Exception {
        // Does nothing while configurator is null, that is before init has set it or after an
        // earlier close, so a repeated close is harmless and super.close runs at most once.
        if (configurator == null) return;

        this.configuration = null;
        this.factory = null;
        this.configurator = null;

        super.close();
    } 
    
    public ConfigurationImpl getConfigurationImpl() {
        if (configuration == null) 
            throw new AlreadyClosedException("OperationConfiguratorComponent");

        return configuration;
    }
    
    public Configurator getConfigurator() {
        if (configurator == null) 
            throw new AlreadyClosedException("OperationConfiguratorComponent");

        return configurator;
    }

   
    private OperationFactory getFactory() {
        if (factory == null) 
            throw new AlreadyClosedException("OperationConfiguratorComponent");

        return factory;
    } 

    private OperationConfiguratorConfigurationImpl getOperationConfiguration() {
        return configuration;
    } 

    private OperationConfigurator getOperationConfigurator() {
        return configurator;
    } 
    
}
