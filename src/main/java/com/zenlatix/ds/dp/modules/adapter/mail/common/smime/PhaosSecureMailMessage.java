/*
 * Signs, verifies, encrypts and decrypts a mail message body with an S/MIME library, as one
 * concrete SecureMailMessage. Each public operation takes the current body from getDataHandler,
 * gets keys from the KeyManager by mail address, and returns a new DataHandler for the result.
 * Before signing or encrypting, the body is rebuilt from PhaosMimeBodyPart instances, and text
 * parts held as MailContent are turned into plain strings. A process-wide random source is
 * installed once, when the class loads.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common.smime;

import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.fw.util.StreamUtil;
import com.zenlatix.ds.dp.modules.adapter.mail.common.AuthenticationContext;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailContext;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailLocalKeys;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailUtil;
import com.zenlatix.ds.dp.share.adapter.mail.activation.MailContent;
import com.phaos.cert.KeyPairPKCS12;
import com.phaos.cert.X500Name;
import com.phaos.cert.X509;
import com.phaos.crypto.AlgorithmIdentifier;
import com.phaos.crypto.MD5RandomBitsSource;
import com.phaos.crypto.RC2AlgorithmIdentifier;
import com.phaos.crypto.RandomBitsSource;
import com.phaos.crypto.SpinnerEntropySource;
import com.phaos.smime.Smime;
import com.phaos.smime.SmimeCapabilities;
import com.phaos.smime.SmimeEnveloped;
import com.phaos.smime.SmimeMultipartSigned;
import com.phaos.smime.SmimeSignedObject;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.ContentType;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimePartDataSource;
import javax.mail.internet.MimeUtility;

final class PhaosSecureMailMessage extends SecureMailMessage {
	private final LoggingContext log;

	static {
		// SpinnerEntropySource で生成した種を MD5RandomBitsSource に渡し、
		// 既定の乱数源として一度だけ設定する
		try {
			MD5RandomBitsSource rbs = new MD5RandomBitsSource(false);
			rbs.seed(new SpinnerEntropySource().generateBytes(new byte[20]));
			RandomBitsSource.setDefault(rbs);
		} catch (Throwable t) {
		}
	}

	public PhaosSecureMailMessage(Message message, MailContext ctx)
			throws Exception {
		super(message, ctx);
		log = ctx.getLog();
	}

	/**
	 * Key lookup and body preparation run outside the try, so their exceptions pass through
	 * unchanged; only failures inside the try become EncryptException. An algorithm name the table
	 * does not know throws IllegalArgumentException inside the try, so it also surfaces as
	 * EncryptException.
	 */
	public DataHandler doEncrypt() throws Exception {
		MailContext ctx = getContext();
		String recipient = getRecipient();
		X509 x509 = getPublicKey(recipient);
		String algorithm = ctx.getEncryptoinAlgorithm();
		DataHandler handler = getPhaosDataHandler();
		MimeBodyPart body = new PhaosMimeBodyPart();
		body.setDataHandler(handler);
		try {
			SmimeEnveloped env = new SmimeEnveloped(body,
					EncryptionAlgorithm.getAlgorithmIdentifier(algorithm));
			env.addRecipient(x509);
			// The same body part is first handed to the envelope and then given the envelope as
			// its content, so the handler returned on the next line carries the encrypted form,
			// not the plaintext.
			body.setContent(env, env.generateContentType(false));
			return body.getDataHandler();
		} catch (Exception e) {
			throw new EncryptException(MailConstants
					.getString(MailLocalKeys.SMIME_ENCRYPT_FAIL), e);
		}
	}

	/**
	 * Signs with the sender's PKCS#12 key pair, whose password comes from the authentication
	 * context. The bottom certificate of the pair is used as the signer certificate.
	 */
	public DataHandler doSign() throws Exception {
		String sender = getFrom();
		KeyPairPKCS12 pkcs12 = getPrivateKey(sender);
		com.phaos.crypto.PrivateKey privateKey = pkcs12.getPrivateKey();
		X509 cert = pkcs12.getBottomCert();
		DataHandler handler = getPhaosDataHandler();
		MimeBodyPart body = new PhaosMimeBodyPart();
		body.setDataHandler(handler);
		try {
			SmimeCapabilities capabilities = EncryptionAlgorithm
					.getSmimeCapabilities();
			SmimeMultipartSigned signed = new SmimeMultipartSigned(body,
					Smime.sha_1);
			signed.addSignature(privateKey, cert, new Date(), capabilities);
			// The signer certificate is embedded in the message, so a receiver running doVerify
			// can find it in getCertificates and auto-install it.
			signed.addCertificate(cert);
			body.setContent(signed, signed.generateContentType(true));
			return body.getDataHandler();
		} catch (Exception e) {
			throw new SignException(MailConstants
					.getString(MailLocalKeys.SMIME_SIGN_FAIL), e);
		}
	}

	/**
	 * Requires the current content to be already parsed as an enveloped object; the decrypted part
	 * is wrapped in a MimePartDataSource rather than returned as the part's own handler.
	 */
	public DataHandler doDecrypt() throws Exception {
		String recipient = getRecipient();
		KeyPairPKCS12 pkcs12 = getPrivateKey(recipient);
		com.phaos.crypto.PrivateKey privateKey = pkcs12.getPrivateKey();
		X509 cert = pkcs12.getBottomCert();
		try {
			SmimeEnveloped env = getSmimeEnveloped();
			MimeBodyPart body = env.getEnclosedBodyPart(privateKey, cert);
			MimePartDataSource ds = new MimePartDataSource(body);
			DataHandler dh = new DataHandler(ds);
			return dh;
		} catch (Exception e) {
			throw new DecryptException(MailConstants
					.getString(MailLocalKeys.SMIME_DECRYPT_FAIL), e);
		}
	}

	public DataHandler doVerify() throws Exception {
		String sender = getFrom();
		try {
			SmimeSignedObject signed = getSmimeSignedObject();
			X509 senderCert = getSenderCertification(signed);
			// The sender's embedded certificate is stored only when auto-install is enabled, a
			// matching certificate was found and the key manager agrees to take it. Storing it
			// before the getPublicKey call below lets a newly arrived certificate be used for this
			// same verification.
			if (isPublicKeyAutoInstallEnabled() && senderCert != null
					&& shouldInstallKey(sender, senderCert)) {
				storeKey(senderCert);
			}

			X509 x509 = getPublicKey(sender);
			signed.verifySignature(x509);
			MimeBodyPart body = signed.getEnclosedBodyPart();
			return body.getDataHandler();
		} catch (Exception e) {
			throw new VerifyException(MailConstants
					.getString(MailLocalKeys.SMIME_VERIFY_FAIL), e);
		}
	}

	/**
	 * The authentication context resolves both the key address and its password. The stored key
	 * object must be a KeyPairPKCS12, or the cast throws ClassCastException.
	 */
	private KeyPairPKCS12 getPrivateKey(String address) throws Exception {
		AuthenticationContext auth = getAuthenticationContext(address);
		KeyManager manager = getKeyManager();
		PrivateKey key = manager.getPrivateKey(auth.getAddress(), auth
				.getPassword());
		Object obj = key.getKey();
		KeyPairPKCS12 pkcs12 = (KeyPairPKCS12) obj;
		return pkcs12;
	}

	private X509 getPublicKey(String address) throws Exception {
		KeyManager manager = getKeyManager();
		PublicKey key = manager.getPublicKey(address);
		Object obj = key.getKey();
		X509 x509 = (X509) obj;
		return x509;
	}

	/**
	 * Only succeeds when the data handler has already parsed the content into the library's
	 * enveloped type. Otherwise it throws IllegalStateException naming the expected class and the
	 * class actually found.
	 */
	private SmimeEnveloped getSmimeEnveloped() throws Exception {
		DataHandler handler = getDataHandler();
		Object content = handler.getContent();
		if (content instanceof SmimeEnveloped) {
			return (SmimeEnveloped) content;
		} else {
			throw new IllegalStateException(MailConstants.getString(
					MailLocalKeys.CONTENT_TYPE_UNKNOWN,
					new String[] { SmimeEnveloped.class.getName(),
							content.getClass().getName() }));
		}
	}

	private SmimeSignedObject getSmimeSignedObject() throws Exception {
		DataHandler handler = getDataHandler();
		Object content = handler.getContent();
		if (content instanceof SmimeSignedObject) {
			return (SmimeSignedObject) content;
		} else {
			throw new IllegalStateException(MailConstants.getString(
					MailLocalKeys.CONTENT_TYPE_UNKNOWN,
					new String[] { SmimeSignedObject.class.getName(),
							content.getClass().getName() }));
		}
	}

	/**
	 * Returns the first certificate whose subject email exactly equals the From address
	 * (String.equals, so case-sensitive). For example, with certificates for a@x then b@x and
	 * sender b@x, a@x is checked and skipped, and b@x is returned. A non-X509 entry reached before
	 * a match throws; a null list or no match returns null.
	 */
	private X509 getSenderCertification(SmimeSignedObject signed)
			throws Exception {
		String sender = getFrom();
		Vector cert = signed.getCertificates();
		if (cert != null) {
			if (log.isDebugEnabled()) {
				log.dev("===== certification infomation  =====");
			}
			int max = cert.size();
			if (log.isDebugEnabled()) {
				log.dev("coun\tt=" + max);
			}
			for (int i = 0; i < max; i++) {
				Object o = cert.get(i);
				if (o instanceof X509) {
					X509 x509 = (X509) o;
					X500Name x500Name = x509.getSubject();
					String email = x500Name.getEmail();
					if (log.isDebugEnabled()) {
						log.dev("email=" + email);
					}
					if (email != null && sender.equals(email)) {
						if (log.isDebugEnabled()) {
							log.dev("find the sender cert : " + sender);
						}
						return x509;
					}
				} else {
					throw new IllegalStateException(
							"sender certification is not X509 : "
									+ o.getClass().getName());
				}
			}
		}

		if (log.isDebugEnabled()) {
			log.debug("this singed message does not contain the public key "
					+ "of " + sender);
		}
		return null;
	}

	private boolean shouldInstallKey(String address, X509 x509)
			throws Exception {
		KeyManager manager = getKeyManager();
		return manager.shouldInstallPublicKey(address, x509);
	}

	/**
	 * The certificate is stored under its own subject email. In doVerify this equals the sender,
	 * because getSenderCertification only returns a certificate that matched. The lock is held on
	 * this message instance only.
	 */
	private synchronized void storeKey(X509 x509) throws Exception {
		KeyManager manager = getKeyManager();
		X500Name x500Name = x509.getSubject();
		String email = x500Name.getEmail();
		manager.storePublicKey(email, x509);
	}

	/**
	 * For multipart content, the parts are replaced in place inside the existing Multipart, and
	 * the parent's handler is returned so the caller sees the rebuilt tree. A single text body is
	 * converted directly; any other type is returned unchanged.
	 */
	private DataHandler getPhaosDataHandler() throws Exception {
		DataHandler handler = getDataHandler();
		ContentType contentType = new ContentType(handler.getContentType());
		if (contentType.match("multipart/*")) {
			// setup Phaos's MimeBodyPart
			Multipart multipart = (Multipart) handler.getContent();
			Part parent = multipart.getParent();
			if (parent != null) {
				int count = multipart.getCount();
				for (int i = 0; i < count; i++) {
					BodyPart oldBody = multipart.getBodyPart(i);
					DataHandler oldDataHandler = oldBody.getDataHandler();
					ContentType ct = new ContentType(oldDataHandler
							.getContentType());
					if (ct.match("text/*")) {
						oldDataHandler = PhaosDataHandlerUtil
								.toPhaosDataHandler(oldDataHandler);
					}
					// The Content-Disposition is copied by hand because only the data handler is
					// moved to the new part; an empty or missing value is not set.
					String disposition = MailUtil.getHeader(oldBody,
							"Content-Disposition");
					MimeBodyPart newBody = new PhaosMimeBodyPart();
					newBody.setDataHandler(oldDataHandler);
					if (disposition != null && !disposition.equals("")) {
						newBody.setDisposition(disposition);
					}
					// Removing and then inserting at the same index keeps the count and the order.
					// With parts [p0,p1,p2] at i=1, removal gives [p0,p2], and insertion gives
					// [p0,n1,p2].
					multipart.removeBodyPart(oldBody);
					multipart.addBodyPart(newBody, i);
				}
				return parent.getDataHandler();
			} else {
				throw new IllegalStateException(
						"the parent part can not be set.");
			}
		} else if (contentType.match("text/*")) {
			return PhaosDataHandlerUtil.toPhaosDataHandler(handler);
		}

		return handler;
	}

	private static class PhaosDataHandlerUtil {
		/**
		 * A null handler returns null, and content that is not MailContent comes back as the same
		 * handler.
		 */
		static DataHandler toPhaosDataHandler(DataHandler handler)
				throws Exception {
			// MailContent を文字列ベースの DataHandler に置き換える
			if (handler == null) {
				return null;
			}
			Object obj = handler.getContent();
			if (obj instanceof MailContent) {
				MailContent content = (MailContent) obj;
				DataSource ds = content.getDataSource();
				ContentType contentType = new ContentType(ds
						.getContentType());
				// charset 未指定の場合は us-ascii とする
				String charset = MimeUtility.javaCharset(contentType
						.getParameter("charset"));
				if (charset == null) {
					charset = "us-ascii";
				}
				InputStream in = null;
				try {
					in = new BufferedInputStream(ds.getInputStream());
					// The whole part is read into memory and decoded with the Java name of the
					// declared charset. The new handler keeps the full original content type
					// string, parameters included.
					byte[] bytes = StreamUtil.toByteArray(in);
					String string = new String(bytes, charset);
					return new DataHandler(string, contentType.toString());
				} finally {
					if (in != null) {
						in.close();
					}
				}
			}
			return handler;
		}
	}

	/**
	 * Maps the configured algorithm names to identifiers and builds the single capabilities list
	 * that every signature advertises.
	 */
	private static class EncryptionAlgorithm {
		private static final Map map = new HashMap();

		private static final SmimeCapabilities cap = new SmimeCapabilities();

		static {
			// DES and RC2-40 stay selectable, but are not advertised to peers
			map.put("DES-EDE3", Smime.dES_EDE3_CBC);
			cap.addCapability(Smime.dES_EDE3_CBC);

			map.put("DES", Smime.dES_CBC);

			map.put("RC2-128", new RC2AlgorithmIdentifier(128));
			cap.addCapability(new RC2AlgorithmIdentifier(128));

			map.put("RC2-64", new RC2AlgorithmIdentifier(64));
			cap.addCapability(new RC2AlgorithmIdentifier(64));

			map.put("RC2-40", new RC2AlgorithmIdentifier(40));
		}

		/**
		 * The lookup is exact and case-sensitive: "RC2-128" gives a 128-bit RC2 identifier, while
		 * "rc2-128" throws IllegalArgumentException with the name in the message.
		 */
		static AlgorithmIdentifier getAlgorithmIdentifier(String algorithm) {
			AlgorithmIdentifier identifier = (AlgorithmIdentifier) map
					.get(algorithm);
			if (identifier == null) {
				throw new IllegalArgumentException(MailConstants.getString(
						MailLocalKeys.SMIME_ALGORITHM_NOT_SUPPORT,
						new String[] { algorithm }));
			}
			return identifier;
		}

		/**
		 * Returns the same shared static instance on every call, not a copy.
		 */
		static SmimeCapabilities getSmimeCapabilities() {
			return cap;
		}
	}

	/**
	 * Assigns the handler field directly instead of using the inherited JavaMail setDataHandler,
	 * which also clears cached content and removes the Content-Type and Content-Transfer-Encoding
	 * headers. Here only the handler changes.
	 */
	private class PhaosMimeBodyPart extends MimeBodyPart {
		public void setDataHandler(DataHandler dh) throws MessagingException {
			this.dh = dh;
		}
	}
}
