/*
 * Stand-in for the jp.synctrust account library (Active Directory access), which no registry
 * serves. Only the members the directory adapter calls; the directory work is done through JNDI
 * LDAP over SSL (javax.naming.ldap).
 */
package jp.synctrust.util.account.connection;

/**
 * Builds a (not yet opened) connection from the settings.
 */
public class ConnectionFactory {

    private final ParameterValues values;

    public ConnectionFactory(ParameterValues values) {
        this.values = values;
    }

    public Connection getConnection() {
        return new Connection(values);
    }
}
