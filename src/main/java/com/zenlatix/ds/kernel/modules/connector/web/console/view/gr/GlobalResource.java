/*
 * Builds one read-only row describing a global resource for the console, mostly by copying
 * constructor arguments into final fields. Three values are derived at construction: a type label
 * from ExecutionTypes, a flag saying whether the console handles the resource, and pool text
 * chosen by pool type. Because these are derived once, the getters never recompute them. A pool
 * type outside the three PoolInfo constants stops construction with an exception.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr;

import com.zenlatix.ds.common.dp.connection.PoolInfo;
import com.zenlatix.ds.common.script.ExecutionTypes;

import java.util.Properties;

public class GlobalResource {

    private final String name;
    private final String type;
    private final String typeLabel;
    private final String category;
    private final String moduleName;
    private final String moduleLabel;
    private final String resourceName;
    private final String resourceLabel;
    private final boolean poolEnabled;
    private final int poolType;
    private final int initialCapacity;
    private final int maxCapacity;
    private final long lifetime;
    private final long timeout;
    private final int currentLoad;
    private final String maxCapacityString;
    private final int mode;
    private final String owner;
    private final String group;
    private final Properties resourceProperties;
    private final boolean poolSupported;
    private final boolean webConsoleSupported;
    
    
    /**
     * No argument supplies poolEnabled, maxCapacityString, typeLabel or webConsoleSupported; each
     * is worked out below from poolType, maxCapacity, type, category and moduleName.
     */
    public GlobalResource(String name, String type, String category, String moduleName, String moduleLabel, String resourceName, String resourceLabel, int poolType, int currentLoad, int initialCapacity, int maxCapacity, long lifetime, long timeout, int mode, String owner, String group, Properties resourceProperties, boolean poolSupported) {
        this.name = name;
        this.category = category;
        this.moduleName = moduleName;
        this.moduleLabel = moduleLabel;
        this.resourceName = resourceName;
        this.resourceLabel = resourceLabel;
        this.mode = mode;
        this.owner = owner;
        this.group = group;
        this.currentLoad = currentLoad;
        this.type = type;
        // The label is derived once from the raw type string; getType still returns the raw value.
        this.typeLabel = ExecutionTypes.toDisplayName(type);
        this.resourceProperties = resourceProperties;
        this.poolSupported = poolSupported;
        
        this.poolType = poolType;
        this.initialCapacity = initialCapacity;
        this.maxCapacity = maxCapacity;
        this.lifetime = lifetime;
        this.timeout = timeout;
        
        // Console support is false when the category is exactly "file" or the module name begins
        // with "mq_adapter": category "db" with module "mq_adapter1" gives false, while "db" with
        // "jdbc" gives true. Both strings must be non-null or this line throws
        // NullPointerException.
        this.webConsoleSupported = !category.equals("file") && !moduleName.startsWith("mq_adapter");
        
        // pool type: 0 = disabled, 1 = unlimited, 2 = limited
        switch(poolType) {
        
        case PoolInfo.TYPE_DISABLED:
            // Disabled and unlimited pools show text looked up through Messages by key instead of
            // a number, so maxCapacity is not rendered for them.
            this.maxCapacityString = Messages.getString("GlobalResource.label.pool.disabled");
            this.poolEnabled = false;
            break;
            
        case PoolInfo.TYPE_UNLIMITED:
            this.maxCapacityString = Messages.getString("GlobalResource.label.pool.unlimited");
            this.poolEnabled = true;
            break;
            
        case PoolInfo.TYPE_LIMITED:
            // Only a limited pool shows its real limit, as a decimal string: maxCapacity 50 yields
            // "50".
            this.maxCapacityString = String.valueOf(maxCapacity);
            this.poolEnabled = true;
            break;
            
        default:
            // Every branch above assigns both final fields; an unknown value such as 3 throws
            // here, so no partly built object is returned.
            throw new IllegalArgumentException("Unknown Pool Type : " + poolType);
        }
    }

    public int getCurrentLoad() {
        return currentLoad;
    }
    
    public String getMaxCapacityString() {
        return this.maxCapacityString;
    }
    
    public String getName() {
        return this.name;
    }
    
    public String getOwner() {
        return this.owner;
    }

    public String getGroup() {
        return this.group;
    }   
    
    
    public String getType() {
        return this.type;
    }
    
    public String getTypeLabel() {
        return this.typeLabel;
    }
    

    public String getCategory() {
        return this.category;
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
    
    public int getMode() {
        return this.mode;
    }
    
    public Properties getResourceProperties() {
        return this.resourceProperties;
    }
    
    /**
     * Returns the poolSupported argument as given; it is separate from isPoolEnabled, which comes
     * from poolType.
     */
    public boolean isPoolSuppported() {
        return this.poolSupported;
    }
    
    public boolean isWebConsoleSupported() {
        return this.webConsoleSupported;
    }
    
    public int getInitialCapacity() {
        return this.initialCapacity;
    }
    
    public int getMaxCapacity() {
        return this.maxCapacity;
    }
    
    public long getLifetime() {
        return this.lifetime;
    }
    
    public long getTimeout() {
        return this.timeout;
    }
    
    public boolean isPoolEnabled() {
        return this.poolEnabled;
    }
    
    public int getPoolType() {
        return this.poolType;
    }
}
