/*
 * Builds every typed getter and setter of ModuleAttributes from two string methods that a subclass
 * supplies, getString(key) and setString. Values are stored as String.valueOf text and read back
 * by parsing. isNull treats only a null string as missing, while getString with a default and the
 * typed getters also treat an empty string as absent and return the default.
 */
package com.zenlatix.ds.common.kernel;

/**
 *      ModuleAttributesAdapter manages setting an attribute value by key and getting an attribute
 *      value into the key.
 */
public abstract class ModuleAttributesAdapter implements ModuleAttributes {
    public boolean isNull(String key) {
        String val = getString(key); 
        return val == null;
    }
    
    public String getString(String key, String defaultValue) {
        String val = getString(key);
        if (val == null || val.equals("")) {
            return defaultValue;
        }
        return val;
    }

    /**
     * A parse failure falls back to the default: "12" yields 12, but "12.5", " 12" or "abc" yield
     * defaultValue. getLong and getDouble work the same way.
     */
    public int getInt(String key, int defaultValue) {
        String val = getString(key);
        if (val == null || val.equals("")) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(val);
        } catch (Exception e) {
            return defaultValue;
        }
    }
    
    public long getLong(String key, long defaultValue) {
        String val = getString(key);
        if (val == null || val.equals("")) {
            return defaultValue;
        }
        try {
            return Long.parseLong(val);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public double getDouble(String key, double defaultValue) {
        String val = getString(key);
        if (val == null || val.equals("")) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(val);
        } catch (Exception e) {
            return defaultValue;
        }
    }
    
    public boolean getBoolean(String key, boolean defaultValue) {
        String val = getString(key);
        if (val == null || val.equals("")) {
            return defaultValue;
        }
        // This step cannot fail to parse. Boolean.valueOf is true only for "true" in any case, so
        // "yes" or "1" give false rather than defaultValue.
        return Boolean.valueOf(val);
    }
    
    public void setInt(String key, int value) throws AttributeStoreFailedException {
        setString(key, String.valueOf(value));
    }
    public void setLong(String key, long value) throws AttributeStoreFailedException {
        setString(key, String.valueOf(value));
    }
    public void setDouble(String key, double value) throws AttributeStoreFailedException {
        setString(key, String.valueOf(value));
    }
    public void setBoolean(String key, boolean value) throws AttributeStoreFailedException {
        setString(key, String.valueOf(value));
    }
}
