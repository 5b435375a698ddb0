/*
 * Stand-in for the jp.synctrust account library (Active Directory access), which no registry
 * serves. Only the members the directory adapter calls; the directory work is done through JNDI
 * LDAP over SSL (javax.naming.ldap).
 */
package jp.synctrust.util.account.context.filter.impl;

import java.util.ArrayList;
import java.util.List;

import jp.synctrust.util.account.context.filter.Filter;

/**
 * All of the added conditions: (&...).
 */
public class AndFilter extends Filter {

    private final List<Filter> filters = new ArrayList<Filter>();

    public AndFilter() {
    }

    public void and(Filter filter) {
        filters.add(filter);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("(&");
        for (Filter f : filters) {
            sb.append(f.toString());
        }
        return sb.append(")").toString();
    }
}
