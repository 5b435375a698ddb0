/*
 * Stand-in for the jp.synctrust account library (Active Directory access), which no registry
 * serves. Only the members the directory adapter calls; the directory work is done through JNDI
 * LDAP over SSL (javax.naming.ldap).
 */
package jp.synctrust.util.account.entry;

import java.util.Arrays;
import java.util.Locale;

import jp.synctrust.util.account.context.ContextException;

/**
 * Country codes of the c attribute (ISO 3166 two-letter codes).
 */
public final class Country {

    private Country() {
    }

    /**
     * The code in upper case when it is an ISO 3166 two-letter country code.
     *
     * @throws ContextException for any other value
     */
    public static String getValidated(String code) throws ContextException {
        String upper = code == null ? null : code.toUpperCase(Locale.ROOT);
        if (upper == null || !Arrays.asList(Locale.getISOCountries()).contains(upper)) {
            throw new ContextException("invalid country code: " + code);
        }
        return upper;
    }
}
