/*
 * Provides IAIK-backed S/MIME key handling for mail: it creates private and public key objects for
 * addresses, turns attached certificate content into public keys, and judges incoming certificates
 * against installed ones. Certificates are tied to stored keys by the email RDN of their subject
 * name, which is looked up through the inherited getPublicKey. Every public key built here from a
 * certificate uses key type "p7b" and the component context. The shared date format is used only
 * to cut notBefore times to whole seconds before they are compared.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common.smime;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.AssertionException;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailLocalKeys;
import com.zenlatix.ds.dp.spi.OperationContext;

import iaik.asn1.structures.Name;
import iaik.pkcs.PKCS7CertList;
import iaik.x509.X509Certificate;

import java.io.InputStream;
import java.security.KeyException;
import java.security.KeyManagementException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.activation.DataHandler;
import javax.mail.internet.ContentType;

final class IaikKeyManager extends KeyManager {

	// used to truncate dates to whole seconds before comparing
	private final SimpleDateFormat format = new SimpleDateFormat(
			"yyyy/MM/dd HH:mm:ss");

	IaikKeyManager(OperationContext ctx) {
		super(ctx);
	}

	@Override
	protected PrivateKey doGetPrivateKey(String address, String password)
			throws Exception {
		return new IaikPrivateKey(address, password, getComponentContext());
	}

	@Override
	protected PublicKey doGetPublicKey(String address) throws Exception {
		return new IaikPublicKey(address, getComponentContext());
	}

	/**
	 * Returns true only when the certificate stored under the subject's email equals the given
	 * one. A lookup that throws KeyManagementException or CertificateExpiredException counts as
	 * not installed, and other exceptions propagate. Keys that are not X509Certificate fail with
	 * AssertionException.
	 */
	@Override
	protected boolean existsPublicKey(Object key) throws Exception {
		if (key instanceof X509Certificate) {
			X509Certificate x509 = (X509Certificate) key;
			Name name = (Name) x509.getSubjectDN();
			String email = name.getRDN(IaikPublicKey.EMAIL);
			try {
				PublicKey publicKey = getPublicKey(email);
				X509Certificate installedX509 = (X509Certificate) publicKey
						.getKey();
				if (installedX509 == null) {
					return false;
				} else {
					return installedX509.equals(x509);
				}
			} catch (KeyManagementException kme) {
				return false;
			} catch (CertificateExpiredException cee) {
				return false;
			}
		} else {
			throw new AssertionException("public key can not be "
					+ X509Certificate.class.getName());
		}
	}

	/**
	 * Returns true when nothing is installed for the subject's email, or when the given notBefore
	 * is strictly later than the installed one. Unlike existsPublicKey, exceptions from the lookup
	 * propagate here.
	 */
	@Override
	protected boolean isNewPublicKey(Object key) throws Exception {
		if (key instanceof X509Certificate) {
			X509Certificate x509 = (X509Certificate) key;
			Name name = (Name) x509.getSubjectDN();
			String email = name.getRDN(IaikPublicKey.EMAIL);
			PublicKey publicKey = getPublicKey(email);
			X509Certificate installedX509 = (X509Certificate) publicKey.getKey();
			if (installedX509 == null) {
				return true;
			} else {
				Date installedKeyBeforeDate = installedX509.getNotBefore();
				// Formatting and then parsing drops milliseconds, so 10:00:00.900 and 10:00:00.100
				// compare equal and the result is false.
				String str = format.format(installedKeyBeforeDate);
				installedKeyBeforeDate = format.parse(str);
				Date x509BeforeDate = x509.getNotBefore();
				str = format.format(x509BeforeDate);
				x509BeforeDate = format.parse(str);
				return x509BeforeDate.compareTo(installedKeyBeforeDate) > 0;
			}
		} else {
			throw new AssertionException("public key can not be "
					+ X509Certificate.class.getName());
		}
	}

	/**
	 * Only the two validity exceptions are caught, so the AssertionException for a key that is not
	 * an X509Certificate still reaches the caller.
	 */
	@Override
	protected boolean isValidKey(Object key) {
		try {
			if (key instanceof X509Certificate) {
				X509Certificate x509 = (X509Certificate) key;
				// Checks against the current time: a certificate that is expired or not yet valid
				// yields false.
				x509.checkValidity();
				return true;
			} else {
				throw new AssertionException("public key can not be "
						+ X509Certificate.class.getName());
			}
		} catch (CertificateExpiredException cee) {
			return false;
		} catch (CertificateNotYetValidException cnve) {
			return false;
		}
	}

	@Override
	protected void doStorePublicKey(String address, Object key)
			throws Exception {
		// Stores the key under the given address rather than the email in the certificate, then
		// persists it through storeKey.
		if (key instanceof X509Certificate) {
			IaikPublicKey publicKey = new IaikPublicKey(address, key,
					new KeyType("p7b"), getComponentContext());
			publicKey.storeKey();
		} else {
			throw new AssertionException("public key can not be "
					+ X509Certificate.class.getName());
		}
	}

	/**
	 * Dispatches on the MIME type, ignoring its parameters. X_X509_CA_CERT and PKIX_CERT are read
	 * as one certificate, X_PKCS7_CERTIFICATES as a bundle, and any other type gives
	 * IllegalStateException.
	 */
	@Override
	public PublicKey toPublicKey(DataHandler handler) throws Exception {
		if (handler == null) {
			throw new IllegalArgumentException("handler can not be null.");
		}

		ContentType ct = new ContentType(handler.getContentType());
		if (ct.match(X_X509_CA_CERT) || ct.match(PKIX_CERT)) {
			return toPublicKeyForX509(handler);
		} else if (ct.match(X_PKCS7_CERTIFICATES)) {
			return toPublicKeyForPKCS7(handler);
		} else {
			throw new IllegalStateException(
					"this content can not be public key content. : " + ct);
		}
	}

	private PublicKey toPublicKeyForX509(DataHandler handler) throws Exception {
		Assert.notNull(handler, "handler");

		InputStream in = null;
		// The finally block closes the stream even when parsing fails.
		try {
			in = handler.getInputStream();
			X509Certificate x509 = new X509Certificate(in);
			Name name = (Name) x509.getSubjectDN();
			String email = name.getRDN(IaikPublicKey.EMAIL);
			return new IaikPublicKey(email, x509, new KeyType("p7b"),
					getComponentContext());
		} finally {
			if (in != null)
				in.close();
		}
	}

	private PublicKey toPublicKeyForPKCS7(DataHandler handler) throws Exception {
		Assert.notNull(handler, "handler");

		InputStream in = null;
		try {
			in = handler.getInputStream();
			PKCS7CertList pkcs7 = new PKCS7CertList(in);
			X509Certificate[] list = pkcs7.getCertificateList();
			// An empty or missing list fails with a localized KeyException instead of an index
			// error below.
			if (list == null || list.length <= 0) {
				throw new KeyException(MailConstants
						.getString(MailLocalKeys.ATTACHED_KEY_PUBLIC_NO_CERTIFICATE_INFO));
			}

			// a bundle may put the issuing CA first: take the first certificate that is no CA
			X509Certificate x509 = list[0];
			// getBasicConstraints is negative for certificates that are not CAs. For a bundle [CA,
			// user] this picks index 1, and if every entry is a CA, list[0] is kept.
			for (int i = 0; i < list.length; i++) {
				if (list[i].getBasicConstraints() < 0) {
					x509 = list[i];
					break;
				}
			}
			Name name = (Name) x509.getSubjectDN();
			String email = name.getRDN(IaikPublicKey.EMAIL);
			return new IaikPublicKey(email, x509, new KeyType("p7b"),
					getComponentContext());
		} finally {
			if (in != null)
				in.close();
		}
	}
}
