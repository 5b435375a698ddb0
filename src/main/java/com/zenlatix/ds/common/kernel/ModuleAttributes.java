package com.zenlatix.ds.common.kernel;

import java.util.Set;

/**
 *      Module attributes are persistent value holder that is created for a module internally.
 *      @see ModuleAttributesTransaction
 *      @see ModuleContext
 *      @see ModuleComponent 
 */
public interface ModuleAttributes {
    /**
     * Is empty.
     * @return if attributes is empty. 
     */
    boolean isEmpty();
    /**
     * Returns the set of keys, which are not {@link #isNull null}.
     * @return The set of keys, whose object values are not {@link #isNull null}.
     */
    Set keySet();
    /**
     * Gets the specified attributes.
     * @param attrName - The name of subtree of attributes that is specified.
     * @return - The subtree of attributes.
     */
    ModuleAttributes getAttributes(String attrName);
    /**
     * Tests whether no value is associated with the specified key.
     * @param key - the key of attribute value specified 
     * @return true if no value is associated with the specified key
     */
    boolean isNull(String key);
    /**
     * Returns the value of the String object for a key.
     * @param key
     * @return  the value associated with the key,
     * or <code>null</code> if the attribute object contains null, or
     * no value is associated with the key.
     */
    String getString(String key);
    /**
     * Returns the value of the String object for a key.
     * @param key
     * @param defaultValue
     * @return  the value associated with the key,
     * or defaultValue if the attribute object contains null, or
     * String type value cannot be acquired from value associated with the key.
     */
    String getString(String key, String defaultValue);

    /**
     * Pairs with setPassword; how the value is stored is left to the implementation.
     */
    String getPassword(String key, String defaultValue);
    
    /**
     * The typed getters return defaultValue when the value is missing or cannot be read as that
     * type.
     */
    int getInt(String key, int defaultValue);
    long getLong(String key, long defaultValue);
    double getDouble(String key, double defaultValue);
    boolean getBoolean(String key, boolean defaultValue);
    
    /**
     * Stores null under the key, so isNull returns true for it afterwards.
     */
    void setNull(String key) throws AttributeStoreFailedException;
    /**
     * Sets the string value into attributes.
     * @param key the key of the attribute specified
     * @param value 
     * @throws AttributeStoreFailedException 
     */
    void setString(String key, String value) throws AttributeStoreFailedException;

    void setPassword(String key, String value) throws AttributeStoreFailedException;
    
    void setInt(String key, int value) throws AttributeStoreFailedException;
    void setLong(String key, long value) throws AttributeStoreFailedException;
    void setDouble(String key, double value) throws AttributeStoreFailedException;
    void setBoolean(String key, boolean value) throws AttributeStoreFailedException;
}
