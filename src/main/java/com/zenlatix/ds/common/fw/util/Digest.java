/*
 * Computes SHA digests through one MessageDigest shared by all callers and created in the static
 * initializer; string input is encoded as UTF-16 bytes and the result returned as Base64 text,
 * while the byte[] form returns the raw digest bytes.
 */
package com.zenlatix.ds.common.fw.util;

import com.zenlatix.ds.common.fw.Assert;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

/**
 * ダイジェストを行うユーテリティクラス.
 * メッセージダイジェストは同期をかけて共有する.
 */
public class Digest {

	private static final String ALGORITHM = "SHA";

	private static final String ENCODE = "UTF-16";

	private static MessageDigest digest;

	private static GeneralSecurityException initialFailure;

	static {
		MessageDigest md = null;
		GeneralSecurityException failure = null;
		try {
			md = MessageDigest.getInstance(ALGORITHM);
		} catch (GeneralSecurityException gse) {
			failure = gse;
		} catch (Throwable t) {
			failure = new GeneralSecurityException();
			failure.initCause(t);
		} finally {
			// Assigned in finally so that exactly one of the two is set: on failure digest is null
			// and every digest call rethrows the same stored exception.
			initialFailure = failure;
			digest = md;
		}
	}

	public static String digest(String passphrase, String data) throws GeneralSecurityException, IOException {
		Assert.notNull(data, "data");
		byte[] bytes = digest((passphrase + data).getBytes(ENCODE));
		return Codec.Base64.encode(bytes);
	}

	public static String digest(String data) throws GeneralSecurityException, IOException {
		Assert.notNull(data, "data");
		byte[] bytes = digest(data.getBytes(ENCODE));
		return Codec.Base64.encode(bytes);
	}

	public static byte[] digest(byte[] data) throws GeneralSecurityException, IOException {
		if (initialFailure != null) {
			throw initialFailure;
		}

		Assert.notNull(data, "data");
		// Callers share the instance, so the lock keeps digests from interleaving, and reset in
		// finally leaves it empty for the next caller even when digest throws.
		synchronized (digest) {
			try {
				return digest.digest(data);
			} finally {
				digest.reset();
			}
		}
	}

	public static void main(String argv[]) throws Exception {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < argv.length; i++) {
			sb.append(argv[i]);
		}
		System.out.println("Data:" + sb.toString());
		System.out.println("Digest:"+digest(sb.toString()));
	}


}
