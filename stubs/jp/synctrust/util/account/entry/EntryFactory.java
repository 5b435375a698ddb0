/*
 * Stand-in for the jp.synctrust account library (Active Directory access), which no registry
 * serves. Only the members the directory adapter calls; the directory work is done through JNDI
 * LDAP over SSL (javax.naming.ldap).
 */
package jp.synctrust.util.account.entry;

/**
 * Creates new, empty entries of one object class.
 */
public class EntryFactory {

    private final ObjectClass objectClass;

    public EntryFactory(ObjectClass objectClass) {
        this.objectClass = objectClass;
    }

    public Entry getEntry() {
        return new Entry(objectClass);
    }
}
