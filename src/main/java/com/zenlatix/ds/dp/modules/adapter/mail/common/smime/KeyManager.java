/*
 * Base for S/MIME key stores that caches private and public keys per address and leaves the
 * lookup, storing and checking of keys to subclasses. Public callers go through getPrivateKey,
 * getPublicKey and storePublicKey, which consult or evict the two synchronized maps before calling
 * the matching do-method. A null from a lookup hook becomes a KeyManagementException and is never
 * cached. isPublicKey and shouldInstallPublicKey help decide whether a received attachment is a
 * certificate worth installing.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common.smime;

import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailLocalKeys;
import com.zenlatix.ds.dp.spi.OperationContext;

import java.security.KeyManagementException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.activation.DataHandler;
import javax.mail.internet.ContentType;
import javax.mail.internet.ParseException;

public abstract class KeyManager {

	protected static final ContentType X_PKCS7_CERTIFICATES;
	protected static final ContentType X_X509_CA_CERT;
	protected static final ContentType PKIX_CERT;

	private static final List publicKeyMimeTypeList = new ArrayList();
	private static final ContentType[] PUBLIC_KEY_MIME_TYPE;

	static {
		// Any parse failure is rethrown as ExceptionInInitializerError, leaving the class
		// unusable; on success the list becomes the fixed array that isPublicKey scans.
		try {
			X_PKCS7_CERTIFICATES = new ContentType("application/x-pkcs7-certificates");
			X_X509_CA_CERT = new ContentType("application/x-x509-ca-cert");
			PKIX_CERT = new ContentType("application/pkix-cert");

			publicKeyMimeTypeList.add(new ContentType("application/x-pkcs7-certificates"));
			publicKeyMimeTypeList.add(new ContentType("application/x-x509-ca-cert"));
			publicKeyMimeTypeList.add(new ContentType("application/pkix-cert"));
		} catch (Throwable t) {
			throw new ExceptionInInitializerError(t);
		}
		PUBLIC_KEY_MIME_TYPE = (ContentType[])publicKeyMimeTypeList.toArray(new ContentType[0]);
	}

	private final OperationContext ctx;
	private final Map privateKeyMap;
	private final Map publicKeyMap;
	private final LoggingContext log;

	protected KeyManager(OperationContext ctx) {
		if (ctx == null) throw new IllegalArgumentException("context can not be null.");
		this.ctx = ctx;
		this.log = ctx.log();

		// Keys stay cached per address for the life of this manager; entries change only through a
		// private-key reload or storePublicKey.
		privateKeyMap = Collections.synchronizedMap(new HashMap());
		publicKeyMap = Collections.synchronizedMap(new HashMap());
	}

	protected OperationContext getComponentContext() {
		return ctx;
	}

	public PrivateKey getPrivateKey(String address, String password) throws Exception {
		PrivateKey key = (PrivateKey)privateKeyMap.get(address);
		if (key != null) {
			String previousPassword = key.getPassword();
			// The cached key is reused only when the password matches, both null counting as a
			// match; otherwise the key is loaded again and replaces the cache entry.
			if ((previousPassword == null && password == null) ||
							(previousPassword != null && previousPassword.equals(password))) {
				return key;
			}
		}

		key = doGetPrivateKey(address, password);
		if (key == null) {
			throw new KeyManagementException(MailConstants.getString(MailLocalKeys.KEY_PRIVATE_NOT_FOUND,
				new String[] {address}));
		}
		privateKeyMap.put(address, key);
		return key;
	}

	protected abstract PrivateKey doGetPrivateKey(String address, String password)
		throws Exception;

	public PublicKey getPublicKey(String address) throws Exception {
		PublicKey key = (PublicKey)publicKeyMap.get(address);
		if (key == null) {
			key = doGetPublicKey(address);
			if (key == null) {
				throw new KeyManagementException(MailConstants.getString(MailLocalKeys.KEY_PUBLIC_NOT_FOUND,
						new String[] {address}));
			}
			publicKeyMap.put(address, key);
		}
		return key;
	}

	protected abstract PublicKey doGetPublicKey(String address) throws Exception;

	protected abstract boolean existsPublicKey(Object obj) throws Exception;

	protected abstract boolean isNewPublicKey(Object obj) throws Exception;

	protected abstract boolean isValidKey(Object obj) throws Exception;

	public void storePublicKey(String address, Object obj) throws Exception {
		PublicKey publicKey = (PublicKey)publicKeyMap.get(address);
		// Only a key already in the cache has its stored copy removed here; the cache entry is
		// dropped either way, so the next getPublicKey calls doGetPublicKey again.
		if (publicKey != null && publicKey.exists()) {
			publicKey.remove();
			if (log.isDebugEnabled()) {
				log.debug("public key removed.: " + publicKey.getKeyInfo().getPath());
			}
		}
		publicKeyMap.remove(address);
		doStorePublicKey(address, obj);
	}

	protected abstract void doStorePublicKey(String address, Object obj)
		throws Exception;

	public abstract PublicKey toPublicKey(DataHandler handler) throws Exception;

	public boolean isPublicKey(DataHandler handler) throws ParseException {
		if (handler == null) {
			throw new IllegalArgumentException("handler can not be null.");
		}

		// ContentType.match compares primary type and subtype only, so "application/pkix-cert;
		// name=a.cer" matches; an unparsable type throws ParseException.
		ContentType contentType = new ContentType(handler.getContentType());
		for (int i = 0; i < PUBLIC_KEY_MIME_TYPE.length; i++) {
			if (contentType.match(PUBLIC_KEY_MIME_TYPE[i])) {
				return true;
			}
		}
		return false;
	}

	public boolean shouldInstallPublicKey(String address, Object obj) throws Exception {
		// Outcomes: valid and existing returns isNewPublicKey; valid and not existing returns
		// true; invalid returns false, logging a warning only when the key is new.
		if (isValidKey(obj)) {
			if (existsPublicKey(obj)) {
				return isNewPublicKey(obj);
			}

			if (log.isDebugEnabled()) {
				log.debug("the public key for " + address + " already installed.");
			}
			return true;
		}

		if (isNewPublicKey(obj)) {
			log.fwarn(MailConstants.getString(MailLocalKeys.SMIME_PUBLIC_KEY_NOT_INSTALLED,
					new String[] {address}));
		}
		return false;
	}

}
