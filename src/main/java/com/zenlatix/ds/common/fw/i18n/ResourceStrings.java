package com.zenlatix.ds.common.fw.i18n;

import java.io.Serializable;

/**
 * Resource Strings for i18n.
 *
 */
public interface ResourceStrings extends Serializable {

    /**
     * Retrive the value which is mapped to the key.
     *
     * @param	key	key
     * @return	value
     */
    public abstract String getString(String key);

    /**
     * Retrive the String which is mapped to the key.
     * And use the value as a format for MessageFormat.
     *
     * @param	key	key
     * @param	arg   argument for format
     * @return	String
     */
    public abstract String getString(String key, Object arg);

    /**
     * Retrive the String which is mapped to the key.
     * And use the value as a format for MessageFormat.
     *
     * @param	key	key
     * @param	args argument array for format
     * @return	String
     */
    public abstract String getString(String key, Object[] args);

}
