/*
 * Stand-in for the jp.synctrust account library (Active Directory access), which no registry
 * serves. Only the members the directory adapter calls; the directory work is done through JNDI
 * LDAP over SSL (javax.naming.ldap).
 */
package jp.synctrust.util.account.connection;

/**
 * One connection setting and its value.
 */
public class ParameterValue {

    private final Parameter parameter;

    private final String value;

    public ParameterValue(Parameter parameter, String value) {
        this.parameter = parameter;
        this.value = value;
    }

    Parameter getParameter() {
        return parameter;
    }

    String getValue() {
        return value;
    }
}
