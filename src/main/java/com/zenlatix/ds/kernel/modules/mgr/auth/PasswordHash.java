package com.zenlatix.ds.kernel.modules.mgr.auth;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

/**
 * パスワードをソルト付きハッシュ({SSHA256}base64(salt+SHA-256(salt+password)))で保存・照合します。
 */
final class PasswordHash {

    private static final String PREFIX = "{SSHA256}";
    private static final int SALT_LENGTH = 16;
    private static final SecureRandom random = new SecureRandom();

    private PasswordHash() {
    }

    static String hash(char[] password) {
        // A fresh random salt each call, so the same password never gives the same string twice.
        // Comparing needs matches, not string equality.
        byte[] salt = new byte[SALT_LENGTH];
        random.nextBytes(salt);
        byte[] digest = digest(salt, password);
        byte[] all = new byte[SALT_LENGTH + digest.length];
        System.arraycopy(salt, 0, all, 0, SALT_LENGTH);
        System.arraycopy(digest, 0, all, SALT_LENGTH, digest.length);
        return PREFIX + Base64.getEncoder().encodeToString(all);
    }

    static boolean matches(String stored, char[] password) {
        // Returns false rather than throwing for null input, a missing prefix, bad Base64, or data
        // no longer than the salt.
        if (stored == null || password == null || !stored.startsWith(PREFIX))
            return false;
        byte[] all;
        try {
            all = Base64.getDecoder().decode(stored.substring(PREFIX.length()));
        } catch (IllegalArgumentException e) {
            return false;
        }
        // At least one digest byte must follow the 16 salt bytes.
        if (all.length <= SALT_LENGTH)
            return false;
        byte[] salt = Arrays.copyOf(all, SALT_LENGTH);
        byte[] expected = Arrays.copyOfRange(all, SALT_LENGTH, all.length);
        // isEqual is used instead of Arrays.equals so the comparison time does not depend on where
        // the first difference is.
        return MessageDigest.isEqual(expected, digest(salt, password));
    }

    private static byte[] digest(byte[] salt, char[] password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(salt);
            // Encodes to UTF-8 without building a String. The copied bytes are zeroed once hashed,
            // but the caller's char[] is left as is.
            ByteBuffer bytes = StandardCharsets.UTF_8.encode(CharBuffer.wrap(password));
            byte[] b = new byte[bytes.remaining()];
            bytes.get(b);
            md.update(b);
            Arrays.fill(b, (byte) 0);
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected in practice.
            throw new IllegalStateException(e.toString());
        }
    }
}
