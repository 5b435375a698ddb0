/*
 * Creates and checks stored password hashes. hash always produces the PBKDF2 form with a fresh
 * 16-byte salt. matches picks the algorithm from the prefix of the stored string and splits the
 * decoded bytes into salt and expected digest. It then recomputes the digest with that salt and
 * compares the two with MessageDigest.isEqual. Salt and digest travel together in one Base64
 * string, salt first.
 */
package com.zenlatix.ds.kernel.modules.mgr.auth;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * パスワードをソルト付きの鍵導出ハッシュ({PBKDF2}base64(salt+PBKDF2WithHmacSHA256(password, salt, 600000回, 256ビット)))で保存し、
 * それと以前のソルト付きハッシュ({SSHA256}base64(salt+SHA-256(salt+password)))を照合します。
 */
final class PasswordHash {

    private static final String PREFIX = "{SSHA256}";
    private static final String PBKDF2_PREFIX = "{PBKDF2}";
    private static final int ITERATIONS = 600000;
    private static final int KEY_LENGTH = 256;
    private static final int SALT_LENGTH = 16;
    /**
     * One shared generator supplies the salts for every hash call.
     */
    private static final SecureRandom random = new SecureRandom();

    private PasswordHash() {
    }

    static String hash(char[] password) {
        byte[] salt = new byte[SALT_LENGTH];
        random.nextBytes(salt);
        byte[] digest = pbkdf2(salt, password);
        // With a 256-bit key the layout is 16 salt bytes plus 32 digest bytes, 48 bytes in all,
        // which encode to 64 Base64 characters after the prefix.
        byte[] all = new byte[SALT_LENGTH + digest.length];
        System.arraycopy(salt, 0, all, 0, SALT_LENGTH);
        System.arraycopy(digest, 0, all, SALT_LENGTH, digest.length);
        return PBKDF2_PREFIX + Base64.getEncoder().encodeToString(all);
    }

    static boolean matches(String stored, char[] password) {
        if (stored == null || password == null)
            return false;
        boolean pbkdf2 = stored.startsWith(PBKDF2_PREFIX);
        // A string with neither prefix, plain text for instance, never matches.
        if (!pbkdf2 && !stored.startsWith(PREFIX))
            return false;
        byte[] all;
        try {
            all = Base64.getDecoder().decode(stored.substring((pbkdf2 ? PBKDF2_PREFIX : PREFIX).length()));
        } catch (IllegalArgumentException e) {
            // Malformed Base64 counts as a mismatch rather than an error.
            return false;
        }
        // At least one byte must follow the salt; a decoded length of exactly 16 is rejected.
        if (all.length <= SALT_LENGTH)
            return false;
        byte[] salt = Arrays.copyOf(all, SALT_LENGTH);
        byte[] expected = Arrays.copyOfRange(all, SALT_LENGTH, all.length);
        // The expected digest is whatever follows the salt, so a stored value of a different
        // length fails the comparison.
        return MessageDigest.isEqual(expected, pbkdf2 ? pbkdf2(salt, password) : digest(salt, password));
    }

    private static byte[] pbkdf2(byte[] salt, char[] password) {
        PBEKeySpec spec = new PBEKeySpec(password, salt, ITERATIONS, KEY_LENGTH);
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e.toString());
        } finally {
            // Clears the spec's own copy of the password; the caller's array is left as it was.
            spec.clearPassword();
        }
    }

    private static byte[] digest(byte[] salt, char[] password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(salt);
            // The older form hashes the salt, then the password's UTF-8 bytes; the temporary byte
            // copy is zeroed before digest returns.
            ByteBuffer bytes = StandardCharsets.UTF_8.encode(CharBuffer.wrap(password));
            byte[] b = new byte[bytes.remaining()];
            bytes.get(b);
            md.update(b);
            Arrays.fill(b, (byte) 0);
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e.toString());
        }
    }
}
