/*
 * Named resource holding a module name, a resource name and pool configurations keyed by a type
 * string. Pool configurations are added, tested, removed and looked up by type, and lookup falls
 * back to the entry stored under "default". copy yields a resource with its own map that holds the
 * same PoolConf objects.
 */
package com.zenlatix.ds.common.dp.connection;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class GlobalResource implements Serializable {
    
    private String                   _name;
    
    private String                   _moduleName;
    
    private String                   _resourceName;
    
    /**
     * One PoolConf per type; putting an existing type replaces its entry.
     */
    private Map<String, PoolConf> _poolConfMap = new HashMap<String, PoolConf>();
    
    public GlobalResource(String name) {
        this._name = name;
    }
    
    public void putPoolConf(String type, PoolConf conf) {
        _poolConfMap.put(type, conf);
    }
    
    public boolean containsType(String type) {
        return _poolConfMap.containsKey(type);
    }
    
    /**
     * Returns the removed conf, or null when the type had none.
     */
    public PoolConf removePoolConf(String type) {
        return _poolConfMap.remove(type);
    }
    
    public String getName() {
        return _name;
    }
    
    public void setName(String name) {
        _name = name;
    }
    
    /**
     * Builds a new array on each call, in HashMap iteration order, so the order is not guaranteed
     * between calls after changes.
     */
    public PoolConf[] getPoolConfs() {
        return _poolConfMap.values().toArray(new PoolConf[0]);
    }

    // Falls back to the "default" type when no pool is defined for the given type.
    public PoolConf getPoolConf(String type) {
        // Example: with only "default" mapped, getPoolConf("batch") returns the default conf; with
        // neither "batch" nor "default" mapped it returns null.
        PoolConf conf = _poolConfMap.get(type);
        return conf != null ? conf : _poolConfMap.get("default");
    }
    
    public String[] getTypes() {
        return _poolConfMap.keySet().toArray(new String[0]);
    }
    
    public String getModuleName() {
        return _moduleName;
    }
    
    public void setModuleName(String moduleName) {
        _moduleName = moduleName;
    }
    
    public String getResourceName() {
        return _resourceName;
    }
    
    public void setResourceName(String resourceName) {
        _resourceName = resourceName;
    }
    
    /**
     * Copies the given map so the copy and the source do not share one map instance.
     */
    private void setPoolConfMap(Map<String, PoolConf> map) {
        _poolConfMap = new HashMap<String, PoolConf>(map);
    }
    
    /**
     * Shallow copy: adding or removing types on one resource leaves the other alone, but both
     * point at the same PoolConf objects, so editing a conf shows through both.
     */
    public GlobalResource copy() {
        GlobalResource copiedResource = new GlobalResource(_name);
        copiedResource.setModuleName(_moduleName);
        copiedResource.setResourceName(_resourceName);
        copiedResource.setPoolConfMap(_poolConfMap);
        return copiedResource;
    }
    
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("GlobalResource[");
        buffer.append("_name = ").append(_name);
        buffer.append(", _moduleName = ").append(_moduleName);
        buffer.append(", _resourceName = ").append(_resourceName);
        buffer.append(", _poolConfMap = ").append(_poolConfMap);
        buffer.append("]");
        return buffer.toString();
    }
}
