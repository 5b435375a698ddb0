/*
 * Stand-in for the jp.synctrust account library (Active Directory access), which no registry
 * serves. Only the members the directory adapter calls; the directory work is done through JNDI
 * LDAP over SSL (javax.naming.ldap).
 */
package jp.synctrust.util.account.context;

import jp.synctrust.util.account.connection.Connection;

/**
 * Creates the context working on an opened connection.
 */
public class ContextFactory {

    private final Server server;

    private final Connection connection;

    public ContextFactory(Server server, Connection connection) {
        this.server = server;
        this.connection = connection;
    }

    public Context getContext() {
        return new Context(server, connection);
    }
}
