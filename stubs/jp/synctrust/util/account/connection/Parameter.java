/*
 * Stand-in for the jp.synctrust account library (Active Directory access), which no registry
 * serves. Only the members the directory adapter calls; the directory work is done through JNDI
 * LDAP over SSL (javax.naming.ldap).
 */
package jp.synctrust.util.account.connection;

/**
 * Connection settings: host, LDAPS port, bind DN, password and the trust store file.
 */
public enum Parameter {
    HOST, PORT, USER, PASS, KEY_STORE
}
