/*
 * Builds a configurator for one resource of a module, following the same sequence as the operation
 * configurator. The base class is set up first. Then the module's component manager creates a
 * ResourceConfiguratorComponent with the connection and env, the component is initialised with the
 * resource properties, and it is handed to the base class.
 */
package com.zenlatix.ds.kernel.modules.mgr.dpcon;

import com.zenlatix.ds.common.dp.connection.DataProcessingResourceConfigurator;
import com.zenlatix.ds.dp.mgr.DataProcessingComponentManager;
import com.zenlatix.ds.dp.mgr.ResourceConfiguratorComponent;

import java.util.Map;

class DataProcessingResourceConfiguratorImpl
    extends DataProcessingConfiguratorImpl
    implements DataProcessingResourceConfigurator
{
    DataProcessingResourceConfiguratorImpl(String moduleName,
                                           String resourceName,
                                           Map resourceProperties,
                                           Map env,
                                           DataProcessingConnectionImpl connection)
        throws Exception
    {
        super(moduleName, connection);
        DataProcessingComponentManager mgr = connection.getDataProcessingComponentManager(moduleName);
        ResourceConfiguratorComponent resource = mgr.createResourceConfiguratorComponent(resourceName, connection, env);
        // Initialisation precedes super.init, so the base class only ever holds an initialised
        // component. An exception here leaves the configurator unconstructed.
        resource.init(resourceProperties);
        super.init(resource);
    }
}
