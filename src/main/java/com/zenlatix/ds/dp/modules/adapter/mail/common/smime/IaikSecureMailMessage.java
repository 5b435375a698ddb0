/*
 * Encrypts, signs, decrypts and verifies a mail message's content as S/MIME using the IAIK
 * library. Each of the four overrides reads the message's DataHandler from the base class and
 * wraps or unwraps it with IAIK EncryptedContent or SignedContent. Certificates and PKCS#12 stores
 * come from the base class's KeyManager, looked up by mail address. Failures inside each operation
 * are rethrown as the matching EncryptException, SignException, DecryptException or
 * VerifyException with a localized message. The static initializer registers the IAIK provider
 * before any instance exists.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common.smime;

import com.zenlatix.ds.dp.modules.adapter.mail.common.AuthenticationContext;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailContext;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailLocalKeys;

import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Name;
import iaik.pkcs.pkcs12.CertificateBag;
import iaik.pkcs.pkcs12.KeyBag;
import iaik.pkcs.pkcs12.PKCS12;
import iaik.security.provider.IAIK;
import iaik.smime.EncryptedContent;
import iaik.smime.SignedContent;
import iaik.x509.X509Certificate;

import java.security.Provider;
import java.security.Security;
import java.util.HashMap;
import java.util.Map;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.internet.MimeBodyPart;

final class IaikSecureMailMessage extends SecureMailMessage {

	static {
		// The provider is added only when none named "IAIK" is registered yet. Any failure becomes
		// ExceptionInInitializerError, so the class cannot be initialized and later uses fail.
		try {
			Provider iaik = Security.getProvider("IAIK");
			if (iaik == null) {
				IAIK.addAsJDK14Provider(true);
			}
		} catch (Throwable t) {
			throw new ExceptionInInitializerError(t);
		}
	}

	public IaikSecureMailMessage(Message message, MailContext ctx) throws Exception {
		super(message, ctx);
	}

	/**
	 * The recipient certificate is fetched before the try block, so a lookup failure propagates
	 * unwrapped. An unknown algorithm name throws IllegalArgumentException inside the try and
	 * therefore surfaces as EncryptException.
	 */
	@Override
	public DataHandler doEncrypt() throws Exception {

		MailContext ctx = getContext();
		String recipient = getRecipient();

		X509Certificate x509 = getPublicKey(recipient);
		String algorithm = ctx.getEncryptoinAlgorithm();
		try {
			EncryptedContent encrypt = new EncryptedContent();
			DataHandler handler = getDataHandler();
			encrypt.setContent(handler.getContent(), handler.getContentType());

			EncryptionAlgorithm ea = EncryptionAlgorithmHolder.getEncriptionAlgorithm(algorithm);
			// The RC2 entries share one algorithm ID and differ only in key length. For example,
			// "RC2-40" yields rc2_CBC with 40 bits.
			encrypt.setEncryptionAlgorithm(ea.getAlgorithmID(), ea.getKeyLength());
			// Exactly one recipient is added; the RSA key from that certificate wraps the
			// generated symmetric key.
			encrypt.addRecipient(x509, AlgorithmID.rsaEncryption);

			MimeBodyPart body = new MimeBodyPart();
			body.setContent(encrypt, encrypt.getContentType());
			// Headers are copied after setContent so the body part carries the S/MIME content
			// headers that encrypt produced.
			encrypt.setHeaders(body);
			return body.getDataHandler();
		} catch (Exception e) {
			throw new EncryptException(MailConstants.getString(MailLocalKeys.SMIME_ENCRYPT_FAIL), e);
		}
	}

	/**
	 * The PKCS#12 store and the signer certificate come from two separate KeyManager lookups for
	 * the same sender. Both run outside the try, so their errors are not wrapped in SignException.
	 */
	@Override
	public DataHandler doSign() throws Exception {
		String sender = getFrom();
		PKCS12 pkcs12 = getPrivateKey(sender);
		X509Certificate x509 = getCertificateFromPrivateKey(sender);

		KeyBag keyBag = pkcs12.getKeyBag();
		java.security.PrivateKey privateKey = keyBag.getPrivateKey();

		CertificateBag[] certBags = pkcs12.getCertificateBags();
		X509Certificate[] certs = CertificateBag.getCertificates(certBags);
		try {
			DataHandler handler = getDataHandler();

			// The false argument selects an explicit signature, where the signed data stays
			// readable beside the signature.
			SignedContent signed = new SignedContent(false);
			signed.checkForSMimeParts(false);
			signed.setDataHandler(handler);
			signed.addSigner(privateKey, x509);
			// Every certificate in the store's bags is attached so that a verifier can build the
			// signer's chain.
			signed.setCertificates(certs);

			MimeBodyPart parent = new MimeBodyPart();
			parent.setContent(signed, signed.getContentType());
			signed.setHeaders(parent);
			return parent.getDataHandler();
		} catch (Exception e) {
			throw new SignException(MailConstants.getString(MailLocalKeys.SMIME_SIGN_FAIL), e);
		}
	}

	@Override
	public DataHandler doDecrypt() throws Exception {
		String recipient = getRecipient();
		PKCS12 pkcs12 = getPrivateKey(recipient);
		try {
			EncryptedContent encrypt = getEncryptedContent();
			X509Certificate x509 = getCertificateFromPrivateKey(recipient);
			// The index selects this recipient's entry among the message's recipient infos;
			// decryptSymmetricKey needs it to unwrap the right copy of the key.
			int recipientInfoIndex = encrypt.getRecipientInfoIndex(x509);
			KeyBag keyBag = pkcs12.getKeyBag();
			java.security.PrivateKey privateKey = keyBag.getPrivateKey();
			encrypt.decryptSymmetricKey(privateKey, recipientInfoIndex);
			DataHandler dh = encrypt.getDataHandler();
			encrypt.getContent();
			return dh;
		} catch (Exception e) {
			throw new DecryptException(MailConstants.getString(MailLocalKeys.SMIME_DECRYPT_FAIL), e);
		}
	}

	@Override
	public DataHandler doVerify() throws Exception {
		String sender = getFrom();
		try {
			SignedContent signed = getSignedContent();
			// verify returns the signer's certificate, or null, which skips the installation step
			// below.
			X509Certificate senderCert = signed.verify();

			// only a certificate that names the sender is installed, as the Phaos implementation picks it
			if (isPublicKeyAutoInstallEnabled() &&
						senderCert != null &&
						sender.equals(((Name) senderCert.getSubjectDN()).getRDN(IaikPublicKey.EMAIL)) &&
						shouldInstallKey(sender, senderCert)) {
				storeKey(senderCert);
			}

			return signed.getDataHandler();
		} catch (Exception e) {
			throw new VerifyException(MailConstants.getString(MailLocalKeys.SMIME_VERIFY_FAIL), e);
		}
	}

	/**
	 * The address is mapped to stored credentials, and the address and password from that context
	 * unlock the private key entry, whose key object is cast to a PKCS#12 store.
	 */
	private PKCS12 getPrivateKey(String address) throws Exception {
		AuthenticationContext auth = getAuthenticationContext(address);
		KeyManager manager = getKeyManager();
		PrivateKey key = manager.getPrivateKey(auth.getAddress(), auth.getPassword());
		PKCS12 pkcs12 = (PKCS12)key.getKey();
		return pkcs12;
	}

	private X509Certificate getCertificateFromPrivateKey(String address) throws Exception {
		AuthenticationContext auth = getAuthenticationContext(address);
		KeyManager manager = getKeyManager();
		PrivateKey key = manager.getPrivateKey(auth.getAddress(), auth.getPassword());
		X509Certificate x509 = (X509Certificate)key.getCertificate();
		return x509;
	}

	private X509Certificate getPublicKey(String address) throws Exception {
		KeyManager manager = getKeyManager();
		PublicKey key = manager.getPublicKey(address);
		X509Certificate x509 = (X509Certificate)key.getKey();
		return x509;
	}

	/**
	 * The data handler must already yield a parsed EncryptedContent. Any other content type raises
	 * IllegalStateException naming both the expected and the actual class.
	 */
	private EncryptedContent getEncryptedContent() throws Exception {
		DataHandler handler = getDataHandler();
		Object content = handler.getContent();
		if (content instanceof EncryptedContent) {
			return (EncryptedContent)content;
		}
		throw new IllegalStateException(
			MailConstants.getString(MailLocalKeys.CONTENT_TYPE_UNKNOWN,
					new String[] {EncryptedContent.class.getName(), content.getClass().getName()}));
	}

	private SignedContent getSignedContent() throws Exception {
		DataHandler handler = getDataHandler();
		Object content = handler.getContent();
		if (content instanceof SignedContent) {
			return (SignedContent)content;
		}
		throw new IllegalStateException(
			MailConstants.getString(MailLocalKeys.CONTENT_TYPE_UNKNOWN,
					new String[] {SignedContent.class.getName(), content.getClass().getName()}));
	}

	private boolean shouldInstallKey(String address, X509Certificate x509)
			throws Exception {
		KeyManager manager = getKeyManager();
		return manager.shouldInstallPublicKey(address, x509);
	}

	/**
	 * The certificate is stored under the email RDN of its subject. In doVerify that RDN has
	 * already been checked to equal the sender.
	 */
	private synchronized void storeKey(X509Certificate x509) throws Exception {
		KeyManager manager = getKeyManager();
		Name name = (Name)x509.getSubjectDN();
		String email = name.getRDN(IaikPublicKey.EMAIL);
		manager.storePublicKey(email, x509);
	}

	private interface EncryptionAlgorithm {

		AlgorithmID getAlgorithmID();

		int getKeyLength();

	}

	/**
	 * Maps configured algorithm names to cipher settings. Lookup is an exact, case-sensitive
	 * string match, and a missing name throws IllegalArgumentException carrying that name.
	 */
	private static class EncryptionAlgorithmHolder {

		private static final Map map;

		static {
			map = new HashMap();
			map.put("DES-EDE3", new DES_EDE3());
			map.put("DES", new DES());
			map.put("RC2-128", new RC2_128());
			map.put("RC2-64", new RC2_64());
			map.put("RC2-40", new RC2_40());
		}

		static EncryptionAlgorithm getEncriptionAlgorithm(String algorithm) {
			EncryptionAlgorithm ea = (EncryptionAlgorithm)map.get(algorithm);
			if (ea == null) {
				throw new IllegalArgumentException(
					MailConstants.getString(MailLocalKeys.SMIME_ALGORITHM_NOT_SUPPORT,
						new String[] {algorithm}));
			}
			return ea;
		}

	}

	private static class DES_EDE3 implements EncryptionAlgorithm {

		public AlgorithmID getAlgorithmID() {
			// The shared static constant is cloned, so each caller gets its own AlgorithmID
			// instance.
			return (AlgorithmID)AlgorithmID.des_EDE3_CBC.clone();
		}

		public int getKeyLength() {
			// Triple DES takes three 64-bit DES keys, parity bits included, giving 192.
			return 192;
		}

	}

	private static class DES implements EncryptionAlgorithm {

		public AlgorithmID getAlgorithmID() {
			return (AlgorithmID)AlgorithmID.des_CBC.clone();
		}

		public int getKeyLength() {
			// Single DES has 56 effective key bits.
			return 56;
		}

	}

	private static class RC2_128 implements EncryptionAlgorithm {
		public AlgorithmID getAlgorithmID() {
			return (AlgorithmID)AlgorithmID.rc2_CBC.clone();
		}

		public int getKeyLength() {
			return 128;
		}

	}

	private static class RC2_64 implements EncryptionAlgorithm {
		public AlgorithmID getAlgorithmID() {
			return (AlgorithmID)AlgorithmID.rc2_CBC.clone();
		}

		public int getKeyLength() {
			return 64;
		}

	}

	private static class RC2_40 implements EncryptionAlgorithm {
		public AlgorithmID getAlgorithmID() {
			return (AlgorithmID)AlgorithmID.rc2_CBC.clone();
		}

		public int getKeyLength() {
			return 40;
		}

	}

	private DataHandler getIaikDataHandler() throws Exception {
		return null;
	}

	private static class IaikDataHandlerUtil {

	}

}
