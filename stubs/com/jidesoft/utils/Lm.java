/*
 * Stand-in for com.jidesoft.utils.Lm of the commercial JIDE products (not in jide-oss).
 * The real class unlocks the commercial JIDE modules; those modules are replaced here by
 * stand-ins that need no licence, so the call only has to exist. It grants nothing.
 */
package com.jidesoft.utils;

public final class Lm {

    private Lm() {
    }

    public static void verifyLicense(String companyName, String projectName, String licenseKey) {
        // nothing to unlock: the stand-ins need no licence
    }
}
