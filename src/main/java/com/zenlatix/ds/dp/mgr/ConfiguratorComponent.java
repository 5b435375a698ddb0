/*
 * Base for components that expose a parameter configurator and its stored configuration.
 * Subclasses supply both objects through the two abstract getters, and each public query forwards
 * to whatever those getters return at the time of the call. The module context is held from
 * construction until close(), after which getContext() returns null.
 */
package com.zenlatix.ds.dp.mgr;

import com.zenlatix.ds.common.dp.constraint.ParameterGroup;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.dp.spi.Configurator;
import com.zenlatix.ds.dp.spi.ParameterActionHandler;
import com.zenlatix.ds.dp.spi.ParameterObject;
import com.zenlatix.ds.dp.spi.ParameterObserver;

import java.util.Map;
import java.util.Properties;

public abstract class ConfiguratorComponent {

    private DataProcessingModuleContextImpl context;

    ConfiguratorComponent(DataProcessingModuleContextImpl context) {
        Assert.notNull(context, "DataProcessingModuleContextImpl"); //$NON-NLS-1$
        this.context = context;
    }

    DataProcessingModuleContextImpl getContext() {
        return context;
    }

    //
    // Configurator Delegation
    //

    public ParameterGroup[] getGroups() {
        return getConfigurator().getGroups();
    }

    public ParameterObject[] getGroupParams(String groupKey) {
        return getConfigurator().getGroupParams(groupKey);
    }

    public ParameterObject[] getParameters() {
        return getConfigurator().getParameters();
    }

    public void lock() {
        getConfigurator().lock();
    }

    public ParameterObserver getObserver(String subject) {
        return getConfigurator().getObserver(subject);
    }

    public ParameterActionHandler getActionHandler(String subject) {
        return getConfigurator().getActionHandler(subject);
    }

    //
    // Configuration Delegation
    //

    public Properties getProperties() {
        // Builds a new Properties object from the configuration map, storing an empty string for
        // any key whose value is null.
        return getConfigurationImpl().toProperties();
    }

    /**
     * Returns the configuration's own backing map, not a copy, so changes made through it alter
     * the configuration directly.
     */
    public Map getMap() {
        return getConfigurationImpl().toMap();
    }

    //
    // Garbage
    //

    public void close() throws Exception {
        this.context = null;
    }

    /**
     * Runs close() on collection. A failure is logged as a warning instead of being thrown, and
     * the superclass finalizer still runs.
     */
    public void finalize() throws Throwable {
        try {
            close();
        } catch (Throwable t) {
            Res.log().warn(Res.getString(Res.DPC_DESTROY_FAILED), t);
        } finally {
            super.finalize();
        }
    }

    public abstract ConfigurationImpl getConfigurationImpl();

    public abstract Configurator getConfigurator();

}
