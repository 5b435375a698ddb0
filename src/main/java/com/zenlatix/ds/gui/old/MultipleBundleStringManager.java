/*
 * Combines the managers of several packages and searches them in array order. The constructor
 * fetches each package's cached manager, builds a numbered package listing that is used in
 * exception messages, and merges all their maps into the inherited map. Lookups return the first
 * manager's hit and otherwise throw using the last failure message.
 */
package com.zenlatix.ds.gui.old;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * It allows multiple packages to be looked up sequentially
 * until a key is found in one of them.
 *
 */
class MultipleBundleStringManager extends StringManager {
    
    private final StringManager[] mgrs;
    private final String clsName;
    
    MultipleBundleStringManager(String[] packageNames, Locale locale, ClassLoader loader) {
        super();
        mgrs = new StringManager[packageNames.length];
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        for (int i=0; i<packageNames.length; i++) {
            // A package with no bundle makes the StringManager constructor throw
            // MissingResourceException, so construction fails.
            mgrs[i] = StringManager.getManager(packageNames[i], locale, loader);
            // For {"a.b", "c.d"} the listing becomes "\n0:a.b\n1:c.d".
            pw.println();
            pw.print(i);
            pw.print(":");
            pw.print(packageNames[i]);
        }
        pw.flush();
        pw.close();
        clsName = sw.toString();
        // Merged from the last package to the first, so the first package that defines a key wins.
        strings = new HashMap();
        for (int i=mgrs.length-1; i>=0; i--) {
            strings.putAll(mgrs[i].getStringMap());
        }
    }
    
    public String getString(String key) {
        String val;
        String message = "";
        // A sub-manager throws rather than returning null for an unknown key, so the catch keeps
        // its message and the loop moves on. An empty package array leaves the message as "".
        for (int i=0; i<mgrs.length; i++) {
            try {
                val = mgrs[i].getString(key);
                if (val != null) {
                    return val;
                }
            } catch (MissingResourceException e) {
                message = e.getMessage();
            }
        }
        throw new MissingResourceException(message, clsName, key);
    }
    
    public String getString(String key, Object[] args) {
        String val;
        String message = "";
        for (int i=0; i<mgrs.length; i++) {
            try {
                // The manager that owns the key also formats the arguments into the message.
                val = mgrs[i].getString(key, args);
                if (val != null) {
                    return val;
                }
            } catch (MissingResourceException e) {
                message = e.getMessage();
            }
        }
        throw new MissingResourceException(message + " in " + clsName, clsName, key);
    }
    
    public String retrieveKeyFor(String value) throws KeyNotFoundForValueException {
        for (int i=0; i<mgrs.length; i++) {
            try {
                // The first manager holding the value wins. Within that manager, HashMap order
                // decides which key is returned when several keys share the value.
                return mgrs[i].retrieveKeyFor(value);
            } catch (KeyNotFoundForValueException e) {
                // next
            }
        }
        
        throw new KeyNotFoundForValueException(value);
    }
}
