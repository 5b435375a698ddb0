/*
 * Stand-in for the DataSpider 1.5 client API (com.zenlatix.dataspider.*) that the studio's migration
 * wizard talks to. The old server cannot be had; this stand-in serves users, files, settings and
 * holidays from a local folder (system property "ds15.standin.dir", see DataSpiderShell).
 */
package com.zenlatix.dataspider.boot;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

public class Password {

    private Password() {
    }

    /** SHA-1 hash of the password, BASE64 encoded. */
    public static String toBASE64EncodedHash(char[] password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] hash = md.digest(new String(password).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(hash);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
