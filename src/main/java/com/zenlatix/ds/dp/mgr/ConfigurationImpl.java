package com.zenlatix.ds.dp.mgr;

import com.zenlatix.ds.common.dp.NodeValue;
import com.zenlatix.ds.dp.spi.Configuration;
import com.zenlatix.ds.dp.spi.TableColumn;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * <p>ConfigurationImpl is an implementation of Configuration. 
 */
public class ConfigurationImpl implements Configuration {

    private static final String KEY_TYPE = "type"; //$NON-NLS-1$

    private static final String KEY_VALUE = "value"; //$NON-NLS-1$

    private static final String TYPE_SIMPLE = "simple"; //$NON-NLS-1$

    private static final String TYPE_TABLE = "table"; //$NON-NLS-1$

    private static final String TYPE_TREE = "tree"; //$NON-NLS-1$

    private static final String TYPE_RESOURCE = "resource"; //$NON-NLS-1$

    private Map map;

    private ValueImpl value;

    /** 
     * <p>Creates a new instance of ConfigurationImpl.
     */
    public ConfigurationImpl() {
        this(new ValueImpl());
    }

    /** 
     * <p>Creates a new instance of ConfigurationImpl.
     */
    protected ConfigurationImpl(ValueImpl value) {
        this.value = value;
        map = new HashMap();
    }

    /**
     * <p>Returns the value about the key of parameter.
     */
    public Value getValue(String key) {
        // The same ValueImpl instance is reused and refilled on every call, so a Value returned
        // earlier reflects the latest key read, not its own.
        return value.setValue(getRawString(key));
    }

    /**
     * <p>Returns the raw string value about the key of parameter.
     */
    public String getRawString(String key) {
        // Entries are stored flat as "key::value" and "key::type"; an unset key yields null.
        return (String)map.get(key + "::" + KEY_VALUE); //$NON-NLS-1$
    }

    /**
     * <p>Sets value to the map by parameter key.
     */
    public void setValue(String key, String value) {
        // Both the type marker and the value are overwritten, so a key previously made a table or
        // tree becomes simple.
        map.put(key + "::" + KEY_TYPE, TYPE_SIMPLE); //$NON-NLS-1$
        map.put(key + "::" + KEY_VALUE, value); //$NON-NLS-1$
    }

    /**
     * <p>Sets reference name to the map by parameter key.
     */
    public void setReferenceName(String key, String value) {
        // Stored the same way as a simple value, told apart only by the "resource" type marker.
        map.put(key + "::" + KEY_TYPE, TYPE_RESOURCE); //$NON-NLS-1$
        map.put(key + "::" + KEY_VALUE, value); //$NON-NLS-1$
    }

    /**
     * <p>Returns whether value's type is table by the key of parameter.
     */
    public boolean isTable(String key) {
        String val = (String)map.get(key + "::" + KEY_TYPE); //$NON-NLS-1$
        if (val != null && val.equals(TYPE_TABLE)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * <p>Returns list value by the key of parameter.
     */
    public Table getTable(String key) {
        // Tables and trees write into this same map under the key's prefix, each getting its own
        // fresh Value helper rather than the shared one.
        return new TableImpl(map, key, value.newInstance());
    }

    /**
     * <p>Creates list value associated with the key of parameter and array of parameter.
     */
    public TableImpl createTable(String key, TableColumn[] columns) {
        map.put(key + "::" + KEY_TYPE, TYPE_TABLE); //$NON-NLS-1$
        StringBuffer sb = new StringBuffer();
        // Column keys are joined with "::", e.g. columns a, b, c give "a::b::c"; with no columns
        // the "columns" entry is not written at all, and a stale one from an earlier call stays.
        if (columns.length > 0) {
            sb.append(columns[0].getKey());
            for (int i = 1; i < columns.length; i++) {
                sb.append("::").append(columns[i].getKey()); //$NON-NLS-1$
            }
            map.put(key + "::" + "columns", sb.toString()); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return new TableImpl(map, key, value.newInstance());
    }

    /**
     * <p>Creates list value associated with the key of parameter and @param values.
     */
    public TableImpl createTable(String key, TableColumn[] columns, String[][] values) {
        TableImpl table = createTable(key, columns);
        table.setValues(values);
        return table;
    }

    /**
     * <p>Returns whether value's type is tree by the key of parameter.
     */
    public boolean isTree(String key) {
        String val = (String)map.get(key + "::" + KEY_TYPE); //$NON-NLS-1$
        if (val != null && val.equals(TYPE_TREE)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * <p>Returns hierarchy by the key of parameter.
     */
    public Tree getTree(String key) {
        return new TreeImpl(map, key, value.newInstance());
    }

    /**
     * <p>Creates hierarchy associated with the key of parameter
     */
    public TreeImpl createTree(String key) {
        map.put(key + "::" + KEY_TYPE, TYPE_TREE); //$NON-NLS-1$
        return new TreeImpl(map, key, value.newInstance());
    }

    /**
     * <p>Creates hierarchy associated with @param values;
     */
    public TreeImpl createTree(String key, NodeValue values) {
        // The type marker must be in place before setValues writes the nodes under the same
        // prefix.
        map.put(key + "::" + KEY_TYPE, TYPE_TREE); //$NON-NLS-1$
        TreeImpl tree = new TreeImpl(map, key, value.newInstance());
        tree.setValues(values);
        return tree;
    }

    /**
     * <p>Sets properties.
     */
    public void setProperties(Properties props) {
        // Replaces the map, so TableImpl or TreeImpl objects made earlier keep writing to the old
        // map.
        map = new HashMap(props);
    }

    /**
     * <p>Returns Properties.
     */
    public Properties toProperties() {
        Properties props = new Properties();
        Iterator i = map.keySet().iterator();
        while (i.hasNext()) {
            String key = (String)i.next();
            Object o = map.get(key);
            // Properties rejects null values, so null entries are written as an empty string.
            if (o != null) {
                props.setProperty(key, (String)map.get(key));
            } else {
                props.setProperty(key, ""); //$NON-NLS-1$
            }
        }
        return props;
    }

    void setMap(Map map) {
        this.map = map;
    }

    /**
     * Returns the live map, not a copy; changes through it affect this configuration.
     */
    Map toMap() {
        return map;
    }

    /**
     * <p>Returns debug string value.
     */
    public String toString() {
        return map.toString();
    }

}
