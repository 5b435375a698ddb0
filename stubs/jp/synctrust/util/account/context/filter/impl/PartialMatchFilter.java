/*
 * Stand-in for the jp.synctrust account library (Active Directory access), which no registry
 * serves. Only the members the directory adapter calls; the directory work is done through JNDI
 * LDAP over SSL (javax.naming.ldap).
 */
package jp.synctrust.util.account.context.filter.impl;

import jp.synctrust.util.account.context.filter.Filter;

/**
 * Substring match: (attribute=*value*).
 */
public class PartialMatchFilter extends Filter {

    private final String attribute;

    private final String value;

    public PartialMatchFilter(String attribute, String value) {
        this.attribute = attribute;
        this.value = value;
    }

    public String toString() {
        return "(" + attribute + "=*" + escape(value) + "*)";
    }
}
