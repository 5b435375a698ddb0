/*
 * Stand-in for the jp.synctrust account library (Active Directory access), which no registry
 * serves. Only the members the directory adapter calls; the directory work is done through JNDI
 * LDAP over SSL (javax.naming.ldap).
 */
package jp.synctrust.util.account.entry;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A directory entry: its object class and attribute values; the DN is the value of
 * distinguishedName. Attributes put or removed since the entry was read are "changed"; a modify
 * writes only those.
 */
public class Entry {

    private final ObjectClass objectClass;

    private final Map<Attribute, AttributeValues> attributes = new LinkedHashMap<Attribute, AttributeValues>();

    private final Set<Attribute> changed = new LinkedHashSet<Attribute>();

    Entry(ObjectClass objectClass) {
        this.objectClass = objectClass;
    }

    public String getDn() {
        AttributeValues values = attributes.get(Attribute.distinguishedName);
        return values == null || values.size() == 0 ? null : values.get(0).getStringValue();
    }

    public ObjectClass getObjectClass() {
        return objectClass;
    }

    public Attribute[] list() {
        return attributes.keySet().toArray(new Attribute[0]);
    }

    /**
     * The values of the attribute; none when the entry does not have it.
     */
    public AttributeValues getAttributeValues(Attribute attribute) {
        AttributeValues values = attributes.get(attribute);
        return values == null ? new AttributeValues() : values;
    }

    /**
     * Adds a value to the attribute.
     */
    public void put(AttributeValue value) {
        AttributeValues values = attributes.get(value.getAttribute());
        if (values == null) {
            values = new AttributeValues();
            attributes.put(value.getAttribute(), values);
        }
        values.add(value);
        changed.add(value.getAttribute());
    }

    /**
     * Removes all values of the attribute (nothing for null).
     */
    public void remove(Attribute attribute) {
        if (attribute == null) {
            return;
        }
        attributes.remove(attribute);
        changed.add(attribute);
    }

    /**
     * The attributes put or removed since the entry was read from the directory.
     */
    public Attribute[] listChanged() {
        return changed.toArray(new Attribute[0]);
    }

    /**
     * Marks the current values as the ones stored in the directory.
     */
    public void clearChanged() {
        changed.clear();
    }

    /**
     * Builds an entry read from the directory.
     */
    public static Entry read(ObjectClass objectClass, Map<Attribute, String[]> values) {
        Entry entry = new Entry(objectClass);
        for (Map.Entry<Attribute, String[]> e : values.entrySet()) {
            for (String v : e.getValue()) {
                entry.put(new AttributeValue(e.getKey(), v));
            }
        }
        entry.clearChanged();
        return entry;
    }
}
