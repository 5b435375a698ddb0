package com.zenlatix.ds.common.fw.i18n;

/**
 * ResourceStrings of Null Object pattern for i18n.
 * Every lookup returns the requested key.
 *
 */
public class EmptyResourceStrings implements ResourceStrings {

    private static final long serialVersionUID = 5696115210594368602L;

    /**
     * Returns the key itself, so callers always get a non-null string and never a
     * MissingResourceException.
     */
    public String getString(String key) {
        return key;
    }

    public String getString(String key, Object arg) {
        return key;
    }

    public String getString(String key, Object[] args) {
        return key;
    }

}
