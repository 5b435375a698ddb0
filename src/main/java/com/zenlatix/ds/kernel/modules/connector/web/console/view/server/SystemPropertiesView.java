/*
 * Turns a Properties object into a key-sorted list of name/value Entity rows. Keys go through a
 * TreeSet so iteration is alphabetical, and values whose key ends in "path" get a line break after
 * each path separator.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

public class SystemPropertiesView {
    
    private final List<Entity> entityList;
    
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public SystemPropertiesView(Properties properties) {
        final String pathSep = properties.getProperty("path.separator");
        // The raw cast lets keySet, typed Set<Object>, fill a TreeSet<String>; a non-String key
        // would raise ClassCastException while sorting.
        final Set<String> keySet = new TreeSet<String>((Set) properties.keySet());
        
        final List<Entity> entityList = new ArrayList<Entity>();
        for (final String key : keySet) {
            String property = properties.getProperty(key);
            if (key.endsWith("path")) {
                // replaceAll reads pathSep as a regex and needs path.separator to be present; with
                // ":" the value "/a:/b" becomes "/a:\n/b".
                property = property.replaceAll(pathSep, pathSep + "\n");
            }
            entityList.add(new Entity(key, property));
        }
        this.entityList = entityList;
    }
    
    public List<Entity> getList() {
        return entityList;
    }
    
    public static class Entity {
        private String name;
        private String value;
        
        public Entity(String name, String value) {
            this.name = name;
            this.value = value;
        }
        
        public String getName() {
            return name;
        }
        public String getValue() {
            return value;
        }
    }
}
