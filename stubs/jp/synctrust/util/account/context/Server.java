/*
 * Stand-in for the jp.synctrust account library (Active Directory access), which no registry
 * serves. Only the members the directory adapter calls; the directory work is done through JNDI
 * LDAP over SSL (javax.naming.ldap).
 */
package jp.synctrust.util.account.context;

/**
 * The kind of directory server.
 */
public enum Server {
    ActiveDirectory2000, ActiveDirectory2003
}
