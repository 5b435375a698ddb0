/*
 * Stand-in for the jp.synctrust account library (Active Directory access), which no registry
 * serves. Only the members the directory adapter calls; the directory work is done through JNDI
 * LDAP over SSL (javax.naming.ldap).
 */
package jp.synctrust.util.account.connection;

import java.util.EnumMap;
import java.util.Map;

/**
 * The settings of one connection; a later value for the same parameter replaces the earlier one.
 */
public class ParameterValues {

    private final Authentication authentication;

    private final Map<Parameter, String> values = new EnumMap<Parameter, String>(Parameter.class);

    public ParameterValues(Authentication authentication) {
        this.authentication = authentication;
    }

    public void add(ParameterValue value) {
        values.put(value.getParameter(), value.getValue());
    }

    Authentication getAuthentication() {
        return authentication;
    }

    String get(Parameter parameter) {
        return values.get(parameter);
    }
}
