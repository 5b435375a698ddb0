/*
 * Loads, checks and saves one recipient certificate through the IAIK library, filling in the hooks
 * of the PublicKey base class. Key bytes are read from and written to the path held in the
 * KeyInfo, through the FileManager proxy taken from the operation context. The KeyType code picks
 * the encoding: a bare X.509 certificate or a PKCS#7 certificate list. On reading a list, the
 * certificate whose subject email equals this key's address is chosen; on writing, the single
 * certificate is wrapped alone in a new list.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common.smime;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.AssertionException;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailLocalKeys;
import com.zenlatix.ds.dp.spi.OperationContext;

import iaik.asn1.ObjectID;
import iaik.asn1.structures.Name;
import iaik.pkcs.PKCS7CertList;
import iaik.x509.X509Certificate;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

final class IaikPublicKey extends PublicKey {

	static final ObjectID EMAIL = ObjectID.emailAddress;

	static final ObjectID CN = ObjectID.commonName;

	/**
	 * Renders the validity window in verify's messages, using full date and time styles in the
	 * JVM's default locale.
	 */
	private final DateFormat format = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL, Locale.getDefault());

	private LoggingContext log;

	IaikPublicKey(String address, OperationContext ctx) throws Exception {
		super(address, ctx);
		this.log = ctx.log();
	}

	IaikPublicKey(String address, Object key, KeyType type, OperationContext ctx) throws Exception {
		super(address, key, type, ctx);
		this.log = ctx.log();
	}

	@Override
	protected Object doGetKey() throws Exception {
		KeyInfo keyInfo = getKeyInfo();
		Assert.notNull(keyInfo, "KeyInfo");
		InputStream in = null;
		OperationContext ctx = getComponentContext();
		try {
			FileManager manager = (FileManager)ctx.getProxy(FileManager.class);
			in = manager.getInputStream(keyInfo.getPath());
			KeyType type = keyInfo.getType();
			// Only the X509 and PKCS7 codes are handled; any other code, such as TYPE_PKCS12,
			// leaves the switch and reaches the AssertionException below.
			switch (type.getType()) {
				case KeyInfo.TYPE_X509:
					if (log.isDebugEnabled()) {
						log.debug("key type is X509.");
					}
					return new X509Certificate(in);
				case KeyInfo.TYPE_PKCS7:
					if (log.isDebugEnabled()) {
						log.debug("key type is PKCS7.");
					}
					PKCS7CertList pkcs7 = new PKCS7CertList(in);
					X509Certificate[] list = pkcs7.getCertificateList();
					for (int i = 0, length = list.length; i < length; i++) {
						X509Certificate x509 = list[i];
						Name name = (Name)x509.getSubjectDN();
						String email = name.getRDN(EMAIL);
						// Exact, case-sensitive comparison; a certificate with no email RDN yields
						// null and never matches, and the first match in list order wins.
						if (getAddress().equals(email)) {
							return x509;
						}
					}
					// Reached when the list is empty or no subject email equals the address.
					throw new KeyException(MailConstants.getString(MailLocalKeys.KEY_PUBLIC_NO_CERTIFICATE_INFO,
									new String[] {getAddress()}));
			}
			throw new AssertionException("not support type : " + type);
		} finally {
			if (in != null) {
				in.close();
				in = null;
			}
		}
	}

	@Override
	protected void verify(Object obj) throws Exception {
		if (obj == null) throw new IllegalArgumentException("public key can not be null.");

		X509Certificate x509 = (X509Certificate)obj;
		Name name = (Name)x509.getSubjectDN();

		String cn = name.getRDN(CN);
		String email = name.getRDN(EMAIL);

		email = (email == null) ? "" : "<" + email + ">";
		String address = cn + " " + email;

		Date before = x509.getNotBefore();
		Date after = x509.getNotAfter();

		try {
			// Checks against the current time; each failure is rethrown as the same exception
			// type, so callers can still tell expiry from a future start date, but with a message
			// carrying the subject and both bounds.
			x509.checkValidity();
		} catch (CertificateExpiredException cee) {
			throw new CertificateExpiredException(
					MailConstants.getString(MailLocalKeys.KEY_CERT_VERIFY_INVALID_DATE,
									new String[] {address, format.format(before), format.format(after)}));
		} catch (CertificateNotYetValidException cnve) {
			throw new CertificateNotYetValidException(
					MailConstants.getString(MailLocalKeys.KEY_CERT_VERIFY_INVALID_DATE,
									new String[] {address, format.format(before), format.format(after)}));
		}
	}

	@Override
	protected void doStoreKey() throws Exception {
		X509Certificate x509 = (X509Certificate)getKey();

		KeyInfo keyInfo = getKeyInfo();
		String path = keyInfo.getPath();
		// Parent directories are created before the stream is opened so that a key can be written
		// to a path that does not exist yet.
		createParentDirs(path);

		OutputStream out = null;
		try {
			OperationContext ctx = getComponentContext();
			FileManager manager = (FileManager)ctx.getProxy(FileManager.class);
			out = manager.getOutputStream(path);
			KeyType keyType = keyInfo.getType();
			switch (keyType.getType()) {
				case KeyInfo.TYPE_X509:
					x509.writeTo(out);
					break;
				case KeyInfo.TYPE_PKCS7:
					// The certificate goes into a fresh list, so a PKCS7 file written here holds
					// exactly one certificate, which doGetKey later finds by its subject email.
					PKCS7CertList pkcs7 = new PKCS7CertList();
					pkcs7.setCertificateList(new X509Certificate[] {x509});
					pkcs7.writeTo(out);
					break;
				default:
					throw new AssertionException("not support type : " + keyType);
			}

			if (log.isDebugEnabled()) {
				log.debug("writing to " + path + "...");
			}
			out.flush();
			if (log.isDebugEnabled()) {
				log.debug("done.");
			}
		} finally {
			if (out != null) {
				out.close();
				out = null;
			}
		}
	}

}
