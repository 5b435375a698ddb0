/*
 * Stand-in for the jp.synctrust account library (Active Directory access), which no registry
 * serves. Only the members the directory adapter calls; the directory work is done through JNDI
 * LDAP over SSL (javax.naming.ldap).
 */
package jp.synctrust.util.account.connection;

/**
 * How the connection authenticates; the adapter only uses a simple bind over LDAPS.
 */
public enum Authentication {
    LDAPoverSSL
}
