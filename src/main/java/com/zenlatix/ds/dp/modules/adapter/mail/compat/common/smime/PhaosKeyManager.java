/*
 * Supplies the certificate-based key operations for S/MIME mail: private and public keys are built
 * as PhaosPrivateKey and PhaosPublicKey objects bound to the operation context. Incoming X.509
 * certificates are compared with the one installed for the same subject email address to decide
 * whether to store them. Attached certificates arrive as DataHandler content and are parsed either
 * as one X.509 certificate or as a PKCS#7 bundle, and the subject's email becomes the key's
 * address. The comparison and store methods accept only an X509 object and throw
 * AssertionException for anything else.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.AssertionException;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailLocalKeys;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.phaos.cert.PKCS7;
import com.phaos.cert.X500Name;
import com.phaos.cert.X509;

import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyException;
import java.security.KeyManagementException;
import java.security.cert.CertificateExpiredException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.mail.internet.ContentType;

/**
 * This extends KeyManager relative to Phaos Security Package API.
 */
final class PhaosKeyManager extends KeyManager {

	
	/**
	 * Shared static instance; SimpleDateFormat is not thread-safe, so callers must
	 * synchronize on it while using it.
	 */
	private static final SimpleDateFormat format = new SimpleDateFormat(
			"yyyy/MM/dd HH:mm:ss");

	/**
	 * Constructor to create an instance for supporting S/MIME.
	 * 
	 * @param ctx current context
	 */
	PhaosKeyManager(OperationContext ctx) {
		super(ctx);
	}

	protected PrivateKey doGetPrivateKey(String address, String password)
			throws Exception {
		return new PhaosPrivateKey(address, password, getOperationContext());
	}

	protected PublicKey doGetPublicKey(String address) throws Exception {
		return new PhaosPublicKey(address, getOperationContext());
	} //end of doGetPublicKey

	/**
	 * Looks up the installed key by the certificate subject's email and returns true only when
	 * that certificate equals the given one. A null installed certificate, or a
	 * KeyManagementException or CertificateExpiredException during lookup, counts as not present
	 * instead of failing the caller.
	 */
	protected boolean existsPublicKey(Object key) throws Exception {
		if (key instanceof X509) {
			final X509	x509 = (X509) key;

			final X500Name	x509Name = x509.getSubject();
			final String	email = x509Name.getEmail();

			try {
				final PublicKey	publicKey = getPublicKey(email);

				final X509		installedX509 = (X509) publicKey.getKey();
				if (installedX509 == null) return false;
				return installedX509.equals(x509);
			} catch (KeyManagementException kme) {
				return false;
			} catch (CertificateExpiredException cee) {
				return false;
			}
		}
		
		throw new AssertionException("public key can not be " + X509.class.getName());
	}

	/**
	 * Returns whether x509 is newer than the actually installed one,
	 * comparing their not-before dates. Note that when returning true, the
	 * operation might overwrite the existing.
	 * @param key key to compare
	 * @return true if x509 can overwrite the installed one
	 * @throws Exception IO error
	 */
	protected boolean isNewPublicKey(Object key) throws Exception {
		if (key instanceof X509) {
			final X509 x509 = (X509) key;

			final X500Name x509Name = x509.getSubject();
			final String email = x509Name.getEmail();
			
			// Unlike existsPublicKey, lookup errors here reach the caller; only a null installed
			// certificate is treated as room for the new one.
			final PublicKey publicKey = getPublicKey(email);
			final X509 installedX509 = (X509) publicKey.getKey();
			if (installedX509 == null) return true;

			Date installedKeyBeforeDate = installedX509.getNotBeforeDate();
			Date x509BeforeDate = x509.getNotBeforeDate();
			// Formatting and reparsing drops the milliseconds. Not-before dates of 10:00:00.200
			// and 10:00:00.900 both become 10:00:00, so the new certificate is not counted as
			// newer; it must be at least one second later.
			synchronized (format) {
				String str = format.format(installedKeyBeforeDate);
				installedKeyBeforeDate = format.parse(str);

				str = format.format(x509BeforeDate);
				x509BeforeDate = format.parse(str);
			}

			return x509BeforeDate.compareTo(installedKeyBeforeDate) > 0;			
		}
		
		throw new AssertionException("public key can not be " + X509.class.getName());
	}

	protected boolean isValidKey(Object key) {
		if (key instanceof X509) {
			final Date now = new Date();

			final X509 	x509 = (X509) key;
			final Date	beforeDate = x509.getNotBeforeDate();
			final Date	afterDate = x509.getNotAfterDate();
			
			// Both bounds are exclusive, so a certificate whose not-before equals the current
			// instant is rejected.
			return now.after(beforeDate) && now.before(afterDate);
		}

		throw new AssertionException("public key can not be " + X509.class.getName());
	}

	protected void doStorePublicKey(String address, Object key)
			throws Exception {
		if (key instanceof X509) {
			// The key is built with the given address rather than the certificate's own email, and
			// is then written through its storeKey.
			final PhaosPublicKey publicKey = new PhaosPublicKey(address, key, new KeyType("p7b"), getOperationContext());
			publicKey.storeKey();
			return;
		}
		
		throw new AssertionException("public key can not be " + X509.class.getName());
	} // end of doStorePublicKey

	public PublicKey toPublicKey(DataHandler handler) throws Exception {
		if (handler == null) throw new IllegalArgumentException("handler can not be null.");

		// JavaMail's ContentType.match compares only primary and sub type, so parameters such as
		// charset are ignored. The two single-certificate types share one parser, PKCS#7 bundles
		// use another, and any other type raises IllegalStateException.
		ContentType	ct = new ContentType(handler.getContentType());
		if (ct.match(X_X509_CA_CERT) || ct.match(PKIX_CERT)) 			return toPublicKeyForX509(handler);
		if (ct.match(X_PKCS7_CERTIFICATES)) 			return toPublicKeyForPKCS7(handler);
		
		throw new IllegalStateException("this content can not be public key content. : " + ct);
	}

	private PublicKey toPublicKeyForX509(DataHandler handler) throws Exception {
		Assert.notNull(handler, "handler");
				
		InputStream in = null;
		try {
			in	 = handler.getInputStream();
			X509 x509 = new X509(in);

			final X500Name	x509Name = x509.getSubject();
			// The subject's email becomes the key's address.
			final String	email = x509Name.getEmail();
			
			return new PhaosPublicKey(email, x509, new KeyType("p7b"), getOperationContext());
		}
		finally {
			// Closing in finally releases the handler's stream even when parsing throws.
			if (in != null) in.close();
		}
	}
	
	private PublicKey toPublicKeyForPKCS7(DataHandler handler) throws Exception {
		Assert.notNull(handler, "handler");
				
		InputStream in = null;
		try {
			in	 = handler.getInputStream();
			PKCS7 pkcs7 = new PKCS7(in);

			Vector	v = pkcs7.getCertificates();
			if (v == null || v.size() <= 0) throw new KeyException(MailConstants.getString(MailLocalKeys.ATTACHED_KEY_PUBLIC_NO_CERTIFICATE_INFO));

			// a bundle may put the issuing CA first: take the first certificate that names an address
			Object obj = v.elementAt(0);
			// If no certificate names an address, obj stays at the first element. A non-X509 first
			// element then reaches the type check below, and an address-less certificate yields a
			// key with a null address. Example: in the bundle [CA without email, user with email],
			// index 1 is selected.
			for (int i = 0; i < v.size(); i++) {
				if (v.elementAt(i) instanceof X509 && ((X509) v.elementAt(i)).getSubject().getEmail() != null) {
					obj = v.elementAt(i);
					break;
				}
			}
			
			if (!(obj instanceof X509))
				throw new InvalidKeyException(
						MailConstants.getString(MailLocalKeys.KEY_PUBLIC_TYPE_ILLEGAL, new String[] { X509.class.getName(), obj.getClass().getName() }));
			
			final X509	x509 = (X509) obj;
			final X500Name	x509Name = x509.getSubject();
			final String	email = x509Name.getEmail();
			
			return new PhaosPublicKey(email, x509, new KeyType("p7b"), getOperationContext());
		}
		finally {
			if (in != null) in.close();
		}
	}
}
