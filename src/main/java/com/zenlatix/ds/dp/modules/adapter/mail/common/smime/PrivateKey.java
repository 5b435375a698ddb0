/*
 * Abstract key for a mail address that holds a password for subclasses and accepts only the pfx
 * key type. It reads its store directory from a system property and falls back to a fixed path
 * when that property is unset; storing a key is refused.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common.smime;

import com.zenlatix.ds.dp.spi.OperationContext;

public abstract class PrivateKey extends Key {
	private final String password;

	protected PrivateKey(String address, String password, OperationContext ctx)
			throws Exception {
		super(address, ctx);
		this.password = password;
	}

	protected String getPassword() {
		return password;
	}

	protected final String getKeyStoreDir() {
		return System.getProperty("dataspider.key.store.dir.private",
				"/system/security/privatekeystore");
	}

	protected abstract Object getCertificate() throws Exception;

	protected final KeyType[] getAcceptKeyTypes() {
		return new KeyType[] { new KeyType("pfx") };
	}

	/**
	 * Always throws, so calling storeKey on any private key ends in an
	 * UnsupportedOperationException, unlike PublicKey, which delegates to doStoreKey.
	 */
	protected void storeKey() throws Exception {
		throw new UnsupportedOperationException(
				"PrivateKey not support store key.");
	}
}
