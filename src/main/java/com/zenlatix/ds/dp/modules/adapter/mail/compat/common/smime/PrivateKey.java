/*
 * Private certificate identified by a mail address and a password; subclasses read the password
 * through getPassword. Lookups use a fixed private key store directory, and only pfx and p12 types
 * are accepted.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime;

import com.zenlatix.ds.dp.spi.OperationContext;

/**
 * 개인 인증서.
 * 필요한 입력 값은 메일 주소와 패스워드
 */
public abstract class PrivateKey extends Key {
	
	private final String password;
	
	protected PrivateKey(String address, String password, OperationContext ctx) throws Exception {
		super(address, ctx);
		this.password = password;
	}
	
	/*
	 * password를 반환한다.
	 */
	protected String getPassword() {
		return password;
	}
	
	/*
	 * 개인 인증서 저장 위치를 반환한다.
	 */
	@Override
	protected final String getKeyStoreDir() {
		// The system property is read on every call and overrides the default directory.
		return System.getProperty("dataspider.key.store.dir.private", "/system/security/privatekeystore");
	}
	
	protected abstract Object getCertificate() throws Exception;
	
	@Override
	protected final KeyType[] getAcceptKeyTypes() {
		return new KeyType[] { new KeyType("pfx"), new KeyType("p12") };
	}
	
	/**
	 * Calling storeKey always fails with UnsupportedOperationException.
	 */
	@Override
	protected void storeKey() throws Exception {
		// 개인인증서는 저장하지 않는다.
		throw new UnsupportedOperationException("PrivateKey not support store key.");
	}
	
}
