package com.zenlatix.ds.common.fw.i18n;

import com.zenlatix.ds.common.fw.Assert;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * ResourceStrings which has {@link Map}.
 *
 */
public class MapResourceStrings implements ResourceStrings {

    private static final long serialVersionUID = -8529896422942172534L;

    private final String[] resourceNames;

    private final boolean strict;

    private final String resourceNamesString;

    private final Locale locale;

    private final Map strings;

    /**
     * Construct MapResourceStrings.
     *
     * @param	resourceNames	String array of resource names to look up.
     * @param	strict	If true, throw {@link MissingResourceException}
     * when no value.
     * If false, use requested key as a return value.
     * @param	locale	Locale for look up
     * @param	loader	ClassLoader for loading {@link java.util.ResourceBundle}
     */
    public MapResourceStrings(String[] resourceNames,
                              boolean strict,
                              Locale locale,
                              ClassLoader loader) {
        super();
        Assert.notNull(resourceNames, "ResourceNames");
        Assert.notNull(locale, "Locale");
        Assert.notNull(loader, "ClassLoader");
        Assert.greaterThan(0, resourceNames.length, "ResourceNames.length");
        this.resourceNames = new String[resourceNames.length];
        this.strict = strict;
        this.locale = locale;
        this.strings = new HashMap();
        StringBuffer sb = null;
        // Bundles are read from last to first, so a key defined in several bundles ends up with
        // the value from the earliest name in the array.
        for (int i = resourceNames.length - 1; i >= 0; i--) {
            this.resourceNames[i] = resourceNames[i];
            // A null or blank name fails here only after the later names have already been loaded
            // into the map.
            Assert.notNullNorBlank(this.resourceNames[i], "ResourceName[" + i + "]");
            ResourceBundle resource = ResourceBundle.getBundle(this.resourceNames[i], locale, loader);
            for (Enumeration e = resource.getKeys(); e.hasMoreElements(); ) {
                String key = (String) e.nextElement();
                strings.put(key, resource.getString(key));
            }
            if (sb == null) {
                sb = new StringBuffer(resourceNames[i]);
            } else {
                // Because the loop runs backwards, this string lists the names in reverse order,
                // e.g. {"a","b"} gives "b,a".
                sb.append(",").append(resourceNames[i]);
            }
        }
        Assert.notNull(sb, "ResourceNames StringBuffer");
        resourceNamesString = sb.toString();
    }

    /**
     * Get the Locale of this.
     *
     * @return Locale
     */
    public Locale getLocale() {
        return locale;
    }

    /**
     * Get Map which has String key/value.
     *
     * @return	Map
     */
    public Map getStringMap() {
        // Returns the live internal map, so changes made by callers affect later lookups.
        return strings;
    }

    /**
     * Retrive the String which is mapped to the key.
     *
     * @param	key	key
     * @return	String
     */
    public String getString(String key) {
        Assert.notNullNorBlank(key, "Key");
        String str = (String) strings.get(key);
        if (str != null) {
            return str;
        }
        if (strict) {
            throw new MissingResourceException(key + " is not defined.", resourceNamesString, key);
        } else {
            return key;
        }
    }

    /**
     * Retrive the String which is mapped to the key.
     * And use the value as a format for MessageFormat.
     *
     * @param	key	key
     * @param	arg   argument for format
     * @return	String
     */
    public String getString(String key, Object arg) {
        return getString(key, new Object[]{arg});
    }

    /**
     * Retrive the String which is mapped to the key.
     * And use the value as a format for MessageFormat.
     *
     * @param	key	key
     * @param	args argument array for format
     * @return	String
     */
    public String getString(String key, Object args[]) {
        Assert.notNullNorBlank(key, "Key");
        String str = (String) strings.get(key);
        if (str == null) {
            if (strict) {
                throw new MissingResourceException(key + " is not defined.", resourceNamesString, key);
            } else {
                return key;
            }
        }
        // A value that MessageFormat rejects as a pattern is returned unformatted instead of
        // failing the lookup.
        String ret = null;
        try {
            // Null arguments are replaced with the text "null" in a clone, so the caller's array
            // is never modified; the clone is made only once, on the first null.
            Object[] nonNullArgs = args;
            for (int i = 0; i < args.length; i++) {
                if (args[i] == null) {
                    if (nonNullArgs == args) {
                        nonNullArgs = args.clone();
                    }
                    nonNullArgs[i] = "null";
                }
            }
            // A pattern with no placeholders comes back unchanged, apart from MessageFormat's
            // handling of quote characters.
            ret = MessageFormat.format(str, nonNullArgs);
        } catch (IllegalArgumentException iae) {
            ret = str;
        }
        return ret;
    }

}
