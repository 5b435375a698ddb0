/*
 * Null-object key manager: every key lookup and conversion returns null, every existence,
 * freshness and validity check returns false, and storing a public key does nothing, so callers
 * get no private or public keys.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime;

import com.zenlatix.ds.dp.spi.OperationContext;

import javax.activation.DataHandler;

/**
 * Key manager that provides no keys.
 */
class DefaultKeyManager extends KeyManager {

	DefaultKeyManager(OperationContext ctx) {
		super(ctx);
	}

	protected PrivateKey doGetPrivateKey(String address, String password) {
		return null;
	}

	protected PublicKey doGetPublicKey(String address) {
		return null;
	}

	protected boolean existsPublicKey(Object key) {
		return false;
	}

	protected boolean isNewPublicKey(Object key) {
		return false;
	}

	protected boolean isValidKey(Object key) {
		return false;
	}

	protected void doStorePublicKey(String address, Object key) {
		return;
	}

	public PublicKey toPublicKey(DataHandler handler) {
		return null;
	}
}
