/*
 * A public key certificate read from and written to files through the FileManager proxy, in X509
 * or PKCS7 form as chosen by the KeyType in KeyInfo. One constructor takes only an address, and
 * the other also takes an in-memory key object and its type. doGetKey and doStoreKey both switch
 * on the same type code and reject any other type. verify checks the certificate and either throws
 * with a localized reason or logs success.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common.smime;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.AssertionException;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailLocalKeys;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.phaos.cert.PKCS7;
import com.phaos.cert.X509;
import com.phaos.utils.Streamable;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.KeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * Phaos Technology el2 による公開鍵クラス。
 *
 */
final class PhaosPublicKey extends PublicKey {
	
	/**
	 * Logger taken from the operation context in both constructors.
	 */
	private LoggingContext log;

	/**
	 * インスタンスを生成する。
	 * @param address	メールアドレス
	 * @param ctx		オペレーションコンテキスト
	 * @throws Exception	例外
	 */
	PhaosPublicKey(String address, OperationContext ctx) throws Exception {
		super(address, ctx);
		log = ctx.log();
	}
	
	/**
	 * インスタンスを生成する。
	 * @param address	メールアドレス
	 * @param key 		鍵オブジェクト
	 * @param type 		鍵タイプ  
	 * @param ctx		オペレーションコンテキスト
	 */
	PhaosPublicKey(String address, Object key, KeyType type, OperationContext ctx) throws Exception {
		super(address, key, type, ctx);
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
			// PKCS12 is not handled here and falls through to the default branch.
			switch (type.getType()) {
			case KeyType.TYPE_X509:
				if (log.isDebugEnabled()) {
					log.debug("key type is X509.");
				}
				// A single certificate is read straight from the stream.
				return new X509(in);
			case KeyType.TYPE_PKCS7:
				if (log.isDebugEnabled()) {
					log.debug("key type is PKCS7.");
				}
				PKCS7 pkcs7 = new PKCS7(in);
				Vector v = pkcs7.getCertificates();
				// A bundle with no certificates is reported with the key's address in the message.
				if (v == null || v.size() <= 0) {
					throw new KeyException(MailConstants.getString(
							MailLocalKeys.KEY_PUBLIC_NO_CERTIFICATE_INFO, new String[]{getAddress()}));
				}
				// Only the first certificate of the bundle is used. No search for one with an
				// email is made here, so a file whose first entry is a CA certificate yields that
				// CA certificate.
				Object obj = v.elementAt(0);
				if (obj instanceof X509) {
					return obj;
				} else {
					throw new InvalidKeyException(MailConstants.getString(
							MailLocalKeys.KEY_PUBLIC_TYPE_ILLEGAL, 
							new String[]{X509.class.getName(), obj.getClass().getName()}));
				}
				
			default:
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
	 * @throws CertificateException	鍵が無効な場合
	 */
	@Override
	protected void verify(Object obj) throws Exception {
		if (obj == null) {
			throw new IllegalArgumentException("public key can not be null.");
		}
		// The cast expects an X509 object; any other object fails with ClassCastException.
		X509 cert = (X509) obj;
		String name = cert.getHolder().getName();
		String address = cert.getSubject().getEmail();
		address = address == null ? "" : "<" + address + ">";
		name = name + " " + address;
		if (!cert.verify()) {
			// A failed date check gives CertificateExpiredException with the validity range
			// formatted in the default locale, and any other verification failure gives
			// CertificateException.
			if (!cert.verifyCertDate()) {
				Date before = cert.getNotBeforeDate();
				Date after = cert.getNotAfterDate();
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
	 * 鍵タイプに応じた形式で鍵をファイルに書き出す。
	 * @throws Exception	例外
	 */
	@Override
	protected void doStoreKey() throws Exception {
		// The key must be an X509 whatever type is requested, because both output formats are
		// built from a single certificate.
		X509 x509 = (X509) getKey();
		KeyInfo keyInfo = getKeyInfo();
		String path = keyInfo.getPath();
		// Parent directories are created before the output stream is opened on the path.
		createParentDirs(path);
		OutputStream out = null;
		try {
			OperationContext ctx = getComponentContext();
	
			KeyType keyType = keyInfo.getType();
			int type = keyType.getType();
			Streamable streamable = null;
			switch (type) {
			case KeyType.TYPE_PKCS7:
				// A single certificate is wrapped in a PKCS7 structure, which is how certificates
				// tagged p7b are written.
				streamable = new PKCS7(x509);
				break;
			case KeyType.TYPE_X509:
				streamable = x509;
				break;
			default:
				// PKCS12 and other type codes cannot be written by this class.
				throw new AssertionException("not support type : " + keyType); 
			}
			if (log.isDebugEnabled()) {
				log.debug("writing to " + path + "...");
			}
			FileManager manager = (FileManager) ctx.getProxy(FileManager.class);
			out = manager.getOutputStream(path);
			streamable.output(out);
			// The stream is flushed after writing and closed in the finally block even when output
			// throws.
			out.flush();
			if (log.isDebugEnabled()) {
				log.debug("done.");
			}
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}
}
