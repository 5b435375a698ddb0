/*
 * Stand-in for the jp.synctrust account library (Active Directory access), which no registry
 * serves. Only the members the directory adapter calls; the directory work is done through JNDI
 * LDAP over SSL (javax.naming.ldap).
 */
package jp.synctrust.util.account.entry;

/**
 * The Active Directory attributes the library reads and writes, named by their LDAP names.
 */
public enum Attribute {
    cn, sn, givenName, displayName, userPrincipalName, sAMAccountName, unicodePwd, userAccountControl,
    pwdLastSet, accountExpires, description, physicalDeliveryOfficeName, telephoneNumber, mail, wWWHomePage,
    c, postalCode, st, l, postOfficeBox, streetAddress, homePhone, pager, mobile, facsimileTelephoneNumber,
    ipPhone, info, company, department, title, profilePath, scriptPath, homeDirectory, member, groupType,
    distinguishedName;

    /**
     * The attribute of this LDAP name (letter case ignored, as in LDAP), or null for a name that is
     * none of them.
     */
    public static Attribute getAttribute(String name) {
        for (Attribute a : values()) {
            if (a.name().equalsIgnoreCase(name)) {
                return a;
            }
        }
        return null;
    }
}
