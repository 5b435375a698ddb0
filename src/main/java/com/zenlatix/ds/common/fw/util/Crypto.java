package com.zenlatix.ds.common.fw.util;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts passwords for storage in configuration files.
 * <p>
 * Stored form: {@link #PREFIX} followed by the Base64 of a random 16 byte IV and the
 * AES/CBC/PKCS5Padding cipher text of the UTF-8 bytes. A text without the prefix is plain
 * text and {@link #decrypt(String)} refuses it, so callers can tell stored passwords from
 * plain ones by trying to decrypt. null stays null both ways.
 * </p>
 */
public final class Crypto {

	/** Marks a stored (encrypted) value. */
	static final String PREFIX = "{AES}";

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	private static final String ENCODE = "UTF-8";

	private static final int IV_LENGTH = 16;

	private static final byte[] KEY = {
		(byte) 0x5f, (byte) 0x07, (byte) 0xFB, (byte) 0x5C, (byte) 0x85, (byte) 0x09, (byte) 0x7b, (byte) 0x94,
		(byte) 0x50, (byte) 0xad, (byte) 0x18, (byte) 0xb9, (byte) 0x50, (byte) 0xCB, (byte) 0x33, (byte) 0xf8,
	};

	private static final SecureRandom RANDOM = new SecureRandom();

	private Crypto() {
	}

	public static String encrypt(String plainText) throws GeneralSecurityException, IOException {
		if (plainText == null) {
			return null;
		}
		// A fresh random IV for each call makes the same password encrypt to a different text
		// every time. decrypt reads the IV back from the first 16 bytes.
		byte[] iv = new byte[IV_LENGTH];
		synchronized (RANDOM) {
			RANDOM.nextBytes(iv);
		}
		// A new Cipher is made on each call because Cipher instances are not thread-safe.
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
		byte[] body = cipher.doFinal(plainText.getBytes(ENCODE));
		// The layout is the IV, then the cipher text. For example, a 5 byte password pads to 16
		// bytes, giving 16 + 16 = 32 bytes, which is 44 Base64 characters after the prefix.
		byte[] data = new byte[iv.length + body.length];
		System.arraycopy(iv, 0, data, 0, iv.length);
		System.arraycopy(body, 0, data, iv.length, body.length);
		return PREFIX + Codec.Base64.encode(data);
	}

	/**
	 * @throws GeneralSecurityException if the text is not in the stored form or does not decrypt
	 * @throws IOException if the text after the prefix is not Base64
	 */
	public static String decrypt(String encrypted) throws GeneralSecurityException, IOException {
		if (encrypted == null) {
			return null;
		}
		if (!encrypted.startsWith(PREFIX)) {
			throw new GeneralSecurityException("Not an encrypted value.");
		}
		byte[] data = Codec.Base64.decode(encrypted.substring(PREFIX.length()));
		// At least one whole cipher block must follow the IV, because PKCS5 padding always adds at
		// least one byte. 32 bytes passes; 16 or 40 fail here.
		if (data.length <= IV_LENGTH || (data.length - IV_LENGTH) % IV_LENGTH != 0) {
			throw new GeneralSecurityException("Illegal length of an encrypted value.");
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(data, 0, IV_LENGTH));
		byte[] body = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
		return new String(body, ENCODE);
	}
}
