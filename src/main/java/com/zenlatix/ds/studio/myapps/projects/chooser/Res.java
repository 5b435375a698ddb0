/*
 * Loads the chooser's resource strings once, in a static initializer, from this package's bundle
 * through this class's class loader, and builds a "ds.studio" log API on those same strings. The
 * static methods look up text either by ResourceKey, which unwraps its key string, or by a raw key
 * string. Each lookup has an overload that takes one argument and one that takes several, for
 * messages with placeholders.
 */
package com.zenlatix.ds.studio.myapps.projects.chooser;

import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

class Res implements LocalKeys {
    private static final ResourceStrings res;  
    private static final ILogAPI studio;
     
    static {
        com.zenlatix.ds.common.fw.ResourceManager rm = com.zenlatix.ds.common.fw.ResourceManager.getInstance();
        res = rm.createResourceStrings(new String[]{"com.zenlatix.ds.studio.myapps.projects.chooser"}, 
                Res.class.getClassLoader());
        studio = rm.createLogAPI("ds.studio", res);
    }
    /**
     * Only static access is possible, since there are no instance members and the constructor is
     * private.
     */
    private Res() {
    }
    
    public static String getString(ResourceKey key) {
        return res.getString(key.key);
    }
    
    public static String getString(ResourceKey key, Object arg0) {
        return res.getString(key.key, arg0);        
    }
    
    public static String getString(ResourceKey key, Object[] args) {
        return res.getString(key.key, args);
    }    
    
    public static String getString(String key) {
        return res.getString(key);
    }
    
    public static String getString(String key, Object arg0) {
        return res.getString(key, arg0);        
    }
    
    public static String getString(String key, Object[] args) {
        return res.getString(key, args);
    }    
    
    public static ILogAPI studio() {
        return studio;
    }

}
