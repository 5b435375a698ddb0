/*
 * KeyManager that holds no keys: both key lookups and toPublicKey return null, and storing a
 * public key has no effect.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common.smime;

import com.zenlatix.ds.dp.spi.OperationContext;

import javax.activation.DataHandler;

/**
 * このクラスの実装では、ほとんど何も行われない。
 */
class DefaultKeyManager extends KeyManager {

	DefaultKeyManager(OperationContext ctx) {
		super(ctx);
	}

	@Override
	protected PrivateKey doGetPrivateKey(String address, String password) {
		return null;
	}

	@Override
	protected PublicKey doGetPublicKey(String address) {
		return null;
	}

	/**
	 * These three checks report every key as absent, not new and not valid.
	 */
	@Override
	protected boolean existsPublicKey(Object key) {
		return false;
	}

	@Override
	protected boolean isNewPublicKey(Object key) {
		return false;
	}

	@Override
	protected boolean isValidKey(Object key) {
		return false;
	}

	@Override
	protected void doStorePublicKey(String address, Object key) {
		// do nothing.
	}

	@Override
	public PublicKey toPublicKey(DataHandler handler) {
		return null;
	}
}
