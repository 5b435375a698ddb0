/*
 * Immutable holder for the module name, resource name and configurator of a chosen global
 * resource. TestConnectAction reads it back from the session under "SelectedResourceInfo".
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.gr;

import com.zenlatix.ds.common.dp.connection.DataProcessingResourceConfigurator;

public class SelectedResourceInfo {

    private final String moduleName;
    private final String resourceName;
    private final DataProcessingResourceConfigurator configurator;

    /**
     * The resource identifier passed in is kept as the value that getResourceName returns.
     */
    public SelectedResourceInfo(String moduleName, String resourceIdentifier,
        DataProcessingResourceConfigurator generalConfigurator) {
        this.moduleName = moduleName;
        this.resourceName = resourceIdentifier;
        this.configurator = generalConfigurator;
    }

    public DataProcessingResourceConfigurator getConfigurator() {
        return configurator;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getResourceName() {
        return resourceName;
    }

}
