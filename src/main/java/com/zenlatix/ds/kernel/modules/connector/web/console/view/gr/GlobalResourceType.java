/*
 * Describes one kind of global resource that can be created: its module and resource names with
 * their display labels, plus two pool flags, all final and set once in the constructor. The two
 * flags are passed as separate arguments, and nothing here ties one to the other.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr;

public class GlobalResourceType {

    private final String moduleName;
    private final String moduleLabel;
    private final String resourceName;
    private final String resourceLabel;
    private final boolean poolSupported;
    private final boolean poolDisabled;
    
    public GlobalResourceType(String moduleName, String moduleLabel, String resourceName, String resourceLabel, boolean poolSupported, boolean poolDisabled) {
        this.moduleName = moduleName;
        this.moduleLabel = moduleLabel;
        this.resourceName = resourceName;
        this.resourceLabel = resourceLabel;
        this.poolSupported = poolSupported;
        this.poolDisabled = poolDisabled;
    }

    public String getModuleName() {
        return this.moduleName;
    }
    
    public String getModuleLabel() {
        return this.moduleLabel;
    }
    
    public String getResourceName() {
        return this.resourceName;
    }
    
    public String getResourceLabel() {
        return this.resourceLabel;
    }
    
    public boolean isPoolSupported() {
        return this.poolSupported;
    }
    
    public boolean isPoolDisabled() {
        return this.poolDisabled;
    }
}
