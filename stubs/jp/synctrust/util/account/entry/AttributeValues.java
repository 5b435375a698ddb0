/*
 * Stand-in for the jp.synctrust account library (Active Directory access), which no registry
 * serves. Only the members the directory adapter calls; the directory work is done through JNDI
 * LDAP over SSL (javax.naming.ldap).
 */
package jp.synctrust.util.account.entry;

import java.util.ArrayList;
import java.util.List;

/**
 * The values of one attribute of an entry, in the order they were put.
 */
public class AttributeValues {

    private final List<AttributeValue> values = new ArrayList<AttributeValue>();

    AttributeValues() {
    }

    void add(AttributeValue value) {
        values.add(value);
    }

    public int size() {
        return values.size();
    }

    public AttributeValue get(int index) {
        return values.get(index);
    }
}
