package com.zenlatix.ds.gui.old;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * wrapper class for ResourceBundle
 * provides the publicibility to retrieve a message from the propertiese
 * defined in LocalStrings file, by specifying a key and the values to be replaced.
 */

@SuppressWarnings("unchecked")
public class StringManager implements Serializable {

    /**
     * class name of the resource bundle
     */
    public static final String RESOURCE_CLASS = ".LocalStrings";

    /**
     * Cached managers per class loader, keyed by package name and locale.
     */
    private static transient Map managers = Collections.synchronizedMap(new HashMap());

    /**
     * Used by the getManager overloads that take no loader; it is never null after the static
     * block.
     */
    private static ClassLoader CLASS_LOADER;

    static {
        ClassLoader loader = StringManager.class.getClassLoader();
        // A class loaded by the bootstrap loader has a null loader, so the system loader is used
        // instead, because getManager rejects a null loader.
        if (loader == null) {
            loader = ClassLoader.getSystemClassLoader();
        }
        CLASS_LOADER = loader;
    }

    Map strings;

    private String clsName;

    /**
     * locale for the string management
     */
    private Locale locale;

    /**
     * Constructor.
     */
    protected StringManager() {
    }

    /**
     * private contructor not allowing the direct creation of instances of
     * this class except by using {@link #getManager(String, Locale, ClassLoader)}
     * 
     * @param packageName package name where the resource bundle is located
     *          at
     * @param locale
     *          locale of the resource to retrieve
     * @param loader
     *          the classLoader used can be get using
     *          {@link java.lang.ClassLoader#getSystemClassLoader()}
     */
    private StringManager(String packageName, Locale locale, ClassLoader loader) {
        super();
        // The bundle class is looked up as packageName + ".LocalStrings", e.g. "a.b" gives
        // "a.b.LocalStrings".
        clsName = packageName + RESOURCE_CLASS;

        ResourceBundle bundle = ResourceBundle.getBundle(clsName, locale, loader);
        // The bundle content is copied once at construction, so this manager does not see later
        // bundle changes.
        strings = new HashMap(toProperties(bundle));
        this.locale = locale;
    }

    /**
     * Copies all entries of the resource bundle into a Properties object.
     */
    public static Properties toProperties(ResourceBundle resource) {
        if (resource == null) {
            // Also fails if any key maps to a non-String object, because getString casts its
            // result.
            throw new IllegalArgumentException("Input resource bunlde is null.");
        }

        Properties props = new Properties();
        for (Enumeration e = resource.getKeys(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            props.setProperty(key, resource.getString(key));
        }

        return props;
    }

    /**
     * (i9n) Returns locale of the resource.
     * 
     * @return
     */
    public Locale getLocale() {
        return locale;
    }

    /**
     * (i9n) Returns all properties in this StringMangaer object.
     * 
     * @return
     */
    public Properties getProperties() {
        // Returns a copy, so changes to it do not affect this manager.
        Properties props = new Properties();
        props.putAll(strings);
        return props;
    }

    /**
     * (i9n) Returns all map converted from resource bundles.
     * 
     * @return
     */
    public Map getStringMap() {
        // Returns the live internal map, so changes made through it change later lookups. A manager
        // for several packages returns a merged copy, which its lookups do not read.
        return strings;
    }

    /**
     * method to retrieve a message from teh resurce bundle associated
     * 
     * @param key
     *            value pointing to the message to retrieve
     * 
     * @return if the key is defined it returns the value; otherwise, it throws
     *         a <code>MissingResourceException</code>
     */
    public String getString(String key) {
        // A null key is rejected before lookup, with IllegalArgumentException rather than
        // MissingResourceException.
        if (key == null) {
            throw new IllegalArgumentException("key cannot be null.");
        }

        String str = (String) strings.get(key);
        if (str == null) {

            throw new MissingResourceException(key + " is not defined.", clsName, key);
        }
        return str;
    }

    /**
     * method to retrieve a message from teh resurce bundle associated
     * 
     * @param key
     *            value pointing to the message to retrieve
     * @param arg
     *            value to integrate into the message retrieved
     * 
     * @return if the key is defined it returns the value; otherwise, it throws
     *         a <code>MissingResourceException</code>
     */
    public String getString(String key, Object arg) {
        return getString(key, new Object[] { arg });
    }

    /**
     * method to retrieve a message from the resurce bundle associated
     * 
     * @param key
     *            value pointing to the message to retrieve
     * @param args
     *            values to integrate into the message retrieved. If the value is
     *            null, the string "null" is the value for the element.
     * 
     * @return if the key is defined it returns the value; otherwise, it throws
     *         a <code>MissingResourceException</code> Integrate the values
     *         into the message and returns the modified message. Each occurrence
     *         of {0} will be replaced with the content of args[0]; each
     *         occurrence of {1} will be replaced with the content of args[1].
     *         If the arguments do not match the format specification, the
     *         pattern is returned unmodified.
     */
    public String getString(String key, Object[] args) {
        String iString = null;
        String value = getString(key);

        try {
            Object[] nonNullArgs = args;
            // A null args array throws NullPointerException here; it is not caught.
            for (int i = 0; i < args.length; i++) {
                if (args[i] == null) {
                    // The caller's array is cloned only on the first null, and only once, so it is
                    // never modified.
                    if (nonNullArgs == args) {
                        nonNullArgs = args.clone();
                    }
                    nonNullArgs[i] = "null";
                }
            }
            // For example, pattern "{0} of {1}" with {"a", null} gives "a of null".
            iString = MessageFormat.format(value, nonNullArgs);
        } catch (IllegalArgumentException iae) {
            // A malformed pattern makes format throw IllegalArgumentException, so the raw pattern
            // is returned instead.
            iString = value;
        }

        return iString;
    }

    /**
     * Returns the first key whose message equals the given value.
     * 
     * @throws KeyNotFoundForValueException if no key has that value
     */
    public String retrieveKeyFor(String value) throws KeyNotFoundForValueException {

        // The map is a HashMap, so when several keys share a value, which of them is returned is
        // not defined.
        Iterator i = strings.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry entry = (Map.Entry) i.next();
            // A null value never matches here, because every stored value comes from a Properties
            // object.
            if (entry.getValue().equals(value)) {
                return (String) entry.getKey();
            }
        }

        throw new KeyNotFoundForValueException(value);
    }

    /**
     * retrieve the instance of <code>StringManager</code> for a specified
     * package name
     * 
     * @param packageName
     *            name of the package where the resource bundle is located at
     * 
     * @return StringManager object associated with the package
     */
    public static StringManager getManager(String packageName) {
        return getManager(packageName, Locale.getDefault(), CLASS_LOADER);
    }

    /**
     * (i9n) Request for locale.
     */
    public static StringManager getManager(String packageName, Locale locale) {
        return getManager(packageName, locale, CLASS_LOADER);
    }

    public static StringManager getManager(String packageName, ClassLoader loader) {
        return getManager(packageName, Locale.getDefault(), loader);
    }

    /**
     * retrieve the instance of <code>StringManager</code> for a specified
     * package name
     * 
     * @param packageName
     *            name of the package where the resource bundle is located at
     * 
     * @return StringManager object associated with the specified combination of
     *         package and bundle key
     */
    public static StringManager getManager(String packageName, Locale locale, ClassLoader loader) {
        if (packageName == null || packageName.equals("")) {
            throw new IllegalArgumentException("packageName cannot be "
                    + ((packageName == null) ? "null" : "blank"));
        }

        if (locale == null) {
            throw new IllegalArgumentException("locale cannot be null.");
        }

        if (loader == null) {
            throw new IllegalArgumentException("loader cannot be null.");
        }

        // The cache is two levels: first by class loader, then by package name plus locale. The
        // check followed by the put is not atomic, so two threads may each build a manager, and
        // the later one replaces the earlier in the cache.
        Map map = (Map) managers.get(loader);
        if (map == null) {
            map = new HashMap();
            managers.put(loader, map);
        }

        // The cache key is the package name directly followed by the locale, e.g. "a.ben_US", with
        // no separator.
        StringManager mgr = (StringManager) map.get(packageName + locale.toString());
        if (mgr == null) {
            mgr = new StringManager(packageName, locale, loader);
            map.put(packageName + locale.toString(), mgr);
        }

        return mgr;
    }

    /**
     * retrieve the instance of <code>StringManager</code> for a specified
     * package name
     * 
     * @param packageNames
     *            an array of String that represent name(s) of the package(s)
     *            where the resource bundle is located at
     * 
     * @return StringManager object associated with the package
     */
    public static StringManager getManager(String[] packageNames) {
        return getManager(packageNames, Locale.getDefault(), CLASS_LOADER);
    }

    /**
     * {i9n) Request for a packageNames.
     */
    public static StringManager getManager(String[] packageNames, Locale locale) {
        return getManager(packageNames, locale, CLASS_LOADER);
    }

    /**
     * {i9n) Request for a packageNames.
     */
    public static StringManager getManager(String[] packageNames, ClassLoader loader) {
        return getManager(packageNames, Locale.getDefault(), loader);
    }

    /**
     * {i9n) Request for a packageNames.
     */
    public static StringManager getManager(String[] packageNames, Locale locale, ClassLoader loader) {
        // Managers for several packages are never cached; each call builds a new wrapper, although
        // the managers it contains come from the cache.
        return new MultipleBundleStringManager(packageNames, locale, loader);
    }

}
