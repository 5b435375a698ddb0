/*
 * Stand-in for the jp.synctrust account library (Active Directory access), which no registry
 * serves. Only the members the directory adapter calls; the directory work is done through JNDI
 * LDAP over SSL (javax.naming.ldap).
 */
package jp.synctrust.util.account.entry;

/**
 * Kind of an entry: a user (objectClass user), a group (objectClass group), or NULL for any
 * other entry and for "no restriction" in searches.
 */
public enum ObjectClass {
    User("user"), Group("group"), NULL(null);

    private final String ldapName;

    ObjectClass(String ldapName) {
        this.ldapName = ldapName;
    }

    /**
     * The objectClass value of this kind in the directory (null for NULL).
     */
    public String getLdapName() {
        return ldapName;
    }
}
