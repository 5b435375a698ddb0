/*
 * A private key read from a password-protected PKCS12 file through the FileManager proxy. Only the
 * PKCS12 key type is accepted. verify checks the bottom certificate of the pair and either throws
 * with a localized reason or logs a success message. Asking for the certificate through
 * getCertificate always throws UnsupportedOperationException.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common.smime;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.AssertionException;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailLocalKeys;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.phaos.cert.KeyPairPKCS12;
import com.phaos.cert.X509;

import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Phaos Technology el2 による秘密鍵。
 *
 */
final class PhaosPrivateKey extends PrivateKey {
	
	/**
	 * Logger taken from the operation context at construction, used for the success message in
	 * verify.
	 */
	private LoggingContext log;
	
	PhaosPrivateKey(String address, String password, OperationContext ctx) throws Exception {
		super(address, password, ctx);
		log = ctx.log();
	}
	
	/**
	 * 鍵オブジェクトを取得する。
	 * @return 鍵オブジェクト
	 * @throws Exception	例外
	 */
	@Override
	protected Object doGetKey() throws Exception {
		KeyInfo keyInfo = getKeyInfo();
		Assert.notNull(keyInfo, "KeyInfo");
		OperationContext ctx = getComponentContext();
		InputStream in = null;
		try {
			FileManager manager = (FileManager) ctx.getProxy(FileManager.class);
			in = manager.getInputStream(keyInfo.getPath());
			KeyType type = keyInfo.getType();
			switch (type.getType()) {
			case KeyType.TYPE_PKCS12:
				// The password given at construction decrypts the PKCS12 content.
				KeyPairPKCS12 pkcs = new KeyPairPKCS12(getPassword(), in);
				return pkcs;
			default:
				// X509 and PKCS7 types land here, since only PKCS12 holds a private key in this
				// class.
				throw new AssertionException("not support type : " + type);
			}
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}
	
	/**
	 * 鍵が有効かどうかを確認する。
	 * @param obj 鍵オブジェクト
	 * @throws Exception	例外
	 */
	@Override
	protected void verify(Object obj) throws Exception {
		if (obj == null) {
			throw new IllegalArgumentException("private key can not be null.");
		}
		// The cast expects the KeyPairPKCS12 that doGetKey returns; any other object fails with
		// ClassCastException.
		KeyPairPKCS12 pkcs12 = (KeyPairPKCS12) obj;
		X509 cert = pkcs12.getBottomCert();
		String name = cert.getHolder().getName();
		String address = cert.getSubject().getEmail();
		address = address == null ? "" : "<" + address + ">";
		name = name + " " + address;
		if (!cert.verify()) {
			// When verify fails, a failed date check is reported as CertificateExpiredException
			// with the validity range, and any other failure as a plain CertificateException.
			if (!cert.verifyCertDate()) {
				Date before = cert.getNotBeforeDate();
				Date after = cert.getNotAfterDate();
				// DateFormat.FULL is used for both date and time, formatted in the default
				// locale.
				DateFormat format = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL, Locale.getDefault());
				throw new CertificateExpiredException(MailConstants.getString(
						MailLocalKeys.KEY_CERT_VERIFY_INVALID_DATE, 
						new String[]{name, format.format(before), format.format(after)}));
			} else {
				throw new CertificateException(MailConstants.getString(
						MailLocalKeys.KEY_CERT_VERIFY_INVALID, new String[]{name}));
			}
		}
		log.finfo(MailConstants.getString(MailLocalKeys.KEY_CERT_VERIFY_VALID, new String[]{name}));
	}

	/**
	 * 常に未対応オペレーション例外をスローする。
	 */
	@Override
	protected Object getCertificate() {
		throw new UnsupportedOperationException("PhaosPrivateKey#getPbulicKey()");
	}
}
