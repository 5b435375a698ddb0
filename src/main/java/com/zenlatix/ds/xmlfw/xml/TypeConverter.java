/*
 * Presents SAX attributes as a read-only java.util.Properties view. toProperties wraps the given
 * Attributes in a private Properties subclass, using an empty AttributesImpl when null is passed.
 * The wrapper answers each lookup by reading the attributes at call time instead of copying them.
 * Lookups, size, emptiness, equality, hashing and toString delegate to the wrapped Attributes.
 * Mutators, enumeration, listing, loading, storing and cloning throw
 * UnsupportedOperationException, so callers can only read values by name or ask for the count.
 */
package com.zenlatix.ds.xmlfw.xml;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

/**
 * class for util of different types conversion<br>
 * <b>Warning!</b><br>
 * Some unsupported methods are exists.<br>
 */
public class TypeConverter {

    /**
     * Create Properties object from attributes.
     */
    public static Properties toProperties(Attributes attrs) {
        // Null becomes an empty attribute list, so the wrapper always has a source and size()
        // returns 0 instead of failing.
        if (attrs == null) {
            attrs = new AttributesImpl();
        }
        return new AttributesWrapper(attrs);
    }

    /**
     * Keeps only the Attributes reference and never puts entries into the inherited table, so that
     * table stays empty and every supported read goes to the attributes. Later changes to a
     * mutable Attributes therefore show through this view.
     */
    private static class AttributesWrapper extends Properties {

        private static final long serialVersionUID = -6436476252929307734L;
        private final Attributes attributes;

        public AttributesWrapper(Attributes as) {
            attributes = as;
        }

        @Override
        public String getProperty(String key) {
            if (attributes == null) {
                return null;
            }
            // Lookup uses Attributes.getValue(String), which matches on the qualified name; an
            // absent attribute yields null.
            return attributes.getValue(key);
        }

        @Override
        public String getProperty(String key, String defaultValue) {
            if (attributes != null) {
                String s = attributes.getValue(key);
                // A missing attribute and an empty one both fall back to the default: for key
                // "id", a value of "" returns defaultValue, while "7" returns "7".
                return (s == null || s.equals("")) ? defaultValue : s;
            }
            // Reached only when attributes is null, which toProperties never passes in.
            return null;
        }

        @Override
        public synchronized Object setProperty(String key, String value) {
            throw new UnsupportedOperationException("This is an immutable object.");
        }

        @Override
        public void list(PrintStream out) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void list(PrintWriter out) {
            throw new UnsupportedOperationException();
        }

        @Override
        public synchronized void load(InputStream inStream) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Enumeration propertyNames() {
            throw new UnsupportedOperationException();
        }

        @Override
        public synchronized void save(OutputStream out, String header) {
            throw new UnsupportedOperationException();
        }

        @Override
        public synchronized void store(OutputStream out, String header) {
            throw new UnsupportedOperationException();
        }

        @Override
        public synchronized void clear() {
            throw new UnsupportedOperationException();
        }

        @Override
        public synchronized Object clone() {
            throw new UnsupportedOperationException();
        }

        @Override
        public synchronized boolean contains(Object value) {
            throw new UnsupportedOperationException();
        }

        @Override
        public synchronized boolean containsKey(Object key) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean containsValue(Object value) {
            throw new UnsupportedOperationException();
        }

        @Override
        public synchronized Enumeration elements() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Set entrySet() {
            throw new UnsupportedOperationException();
        }

        @Override
        public synchronized boolean equals(Object o) {
            // Equality and hash code are those of the wrapped Attributes object, not the
            // entry-by-entry comparison of a Properties map.
            return attributes.equals(o);
        }

        @Override
        public synchronized Object get(Object key) {
            // Map-style get goes through the one-argument getProperty, so no default is applied; a
            // non-String key makes the cast throw ClassCastException.
            return getProperty((String) key);
        }

        @Override
        public synchronized int hashCode() {
            return attributes.hashCode();
        }

        @Override
        public synchronized boolean isEmpty() {
            // Emptiness and size come from the attribute count, not from the inherited table,
            // which stays empty.
            return (attributes.getLength() == 0);
        }

        @Override
        public synchronized Enumeration keys() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Set keySet() {
            throw new UnsupportedOperationException();
        }

        @Override
        public synchronized Object put(Object key, Object value) {
            throw new UnsupportedOperationException();
        }

        @Override
        public synchronized void putAll(Map t) {
            throw new UnsupportedOperationException();
        }

        @Override
        protected void rehash() {
            throw new UnsupportedOperationException();
        }

        @Override
        public synchronized Object remove(Object key) {
            throw new UnsupportedOperationException();
        }

        @Override
        public synchronized int size() {
            return attributes.getLength();
        }

        @Override
        public synchronized String toString() {
            return attributes.toString();
        }

        @Override
        public Collection values() {
            throw new UnsupportedOperationException();
        }
    }
}
