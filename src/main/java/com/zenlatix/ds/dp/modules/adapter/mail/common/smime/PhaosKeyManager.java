/*
 * Manages S/MIME keys with the Phaos certificate classes. It builds private and public key objects
 * for an address and decides, for an X509 certificate, whether it is already installed, newer than
 * the installed one, or currently valid. It also stores certificates and turns MIME attachments
 * into public key objects according to their content type. Each method that inspects or stores a
 * key object throws AssertionException for anything other than an X509. Every certificate stored
 * or converted here is tagged with the p7b key type, so PhaosPublicKey writes it out in PKCS7
 * form.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common.smime;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.AssertionException;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailLocalKeys;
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
 * Phaos Technology el2 を利用して SMIME の鍵を管理するクラスです。
 *
 */
final class PhaosKeyManager extends KeyManager {
	
	/**
	 * Shared formatter used only by isNewPublicKey to cut dates down to whole seconds.
	 */
	private static final SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	
	/**
	 * インスタンスを生成する。
	 * @param ctx	イペレーションコンテキスト
	 */
	PhaosKeyManager(OperationContext ctx) {
		super(ctx);
	}
	
	/**
	 * 秘密鍵オブジェクトを生成する。
	 * @param address	メールアドレス
	 * @param password	パスワード
	 * @return	秘密鍵オブジェクト
	 * @throws Exception	例外
	 */
	@Override
	protected PrivateKey doGetPrivateKey(String address, String password) throws Exception {
		return new PhaosPrivateKey(address, password, getComponentContext());
	}
	
	/**
	 * 公開鍵オブジェクトを生成する。
	 * @param address	メールアドレス
	 * @return	公開鍵オブジェクト
	 * @throws Exception	例外
	 */
	@Override
	protected PublicKey doGetPublicKey(String address) throws Exception {
		return new PhaosPublicKey(address, getComponentContext());
	}
	
	/**
	 * 指定の公開鍵がすでに存在するかどうかを判定する。
	 * @param key	公開鍵
	 * @return		指定の公開鍵がすでに存在するかどうか
	 * @throws Exception		例外
	 */
	@Override
	protected boolean existsPublicKey(Object key) throws Exception {
		if (key instanceof X509) {
			X509 x509 = (X509) key;
			X500Name x509Name = x509.getSubject();
			// The email in the subject is the address under which the installed certificate is
			// looked up.
			String email = x509Name.getEmail();
			try {
				// A lookup that ends in KeyManagementException or CertificateExpiredException
				// counts as "not installed"; any other exception propagates to the caller.
				PublicKey publicKey = getPublicKey(email); 
				X509 installedX509 = (X509) publicKey.getKey();
				if (installedX509 == null) {
					return false;
				}
				// Identity is decided by X509.equals between the installed and the candidate
				// certificate.
				return installedX509.equals(x509);
			} catch (KeyManagementException kme) {
				return false;
			} catch (CertificateExpiredException cee) {
				return false;
			}
		} else {
			throw new AssertionException("public key can not be " + X509.class.getName());
		}
	}
	
	/**
	 * 新しい公開鍵かどうかを判定する。
	 * @param key	公開鍵
	 * @return	新しい公開鍵かどうか
	 * @throws Exception	エラー
	 */
	@Override
	protected boolean isNewPublicKey(Object key) throws Exception {
		if (key instanceof X509) {
			X509 x509 = (X509) key;
			X500Name x509Name = x509.getSubject();
			String email = x509Name.getEmail();
			// Unlike existsPublicKey, lookup failures are not caught here and reach the caller.
			PublicKey publicKey = getPublicKey(email);
			X509 installedX509 = (X509) publicKey.getKey();
			if (installedX509 == null) {
				return true;
			}
			
			Date installedKeyBeforeDate = installedX509.getNotBeforeDate();
			// Formatting and parsing back drops the milliseconds. For example, not-before values
			// of 12:00:00.900 and 12:00:00.100 both become 12:00:00.
			String str = format.format(installedKeyBeforeDate);
			installedKeyBeforeDate = format.parse(str);
			Date x509BeforeDate = x509.getNotBeforeDate();
			str = format.format(x509BeforeDate);
			x509BeforeDate = format.parse(str);
			// Only a strictly later not-before counts as newer, so equal times at second precision
			// return false.
			return x509BeforeDate.compareTo(installedKeyBeforeDate) > 0; 
		} else {
			throw new AssertionException("public key can not be " + X509.class.getName());
		}
	}

	
	/**
	 * 証明書が有効であるかを判定する。
	 * @param key   公開鍵
	 * @return 証明書が有効であるか
	 */
	@Override
	protected boolean isValidKey(Object key) {
		if (key instanceof X509) {
			Date now = new Date();
			X509 x509 = (X509) key;
			Date beforeDate = x509.getNotBeforeDate();
			Date afterDate = x509.getNotAfterDate();
			// Both bounds are exclusive: a certificate checked at exactly its not-before or
			// not-after instant is reported invalid.
			return now.after(beforeDate) && now.before(afterDate);
		} else {
			throw new AssertionException("public key can not be " + X509.class.getName());
		}
	}
	
	/**
	 * 公開鍵を保持する。
	 * @param address	メールアドレス
	 * @param key		公開鍵
	 * @throws Exception		例外
	 */
	@Override
	protected void doStorePublicKey(String address, Object key) throws Exception {
		if (key instanceof X509) {
			PhaosPublicKey publicKey 
				= new PhaosPublicKey(address, key, new KeyType(KeyType.EXT_P7B), getComponentContext());
			publicKey.storeKey();
		} else {
			throw new AssertionException("public key can not be " + X509.class.getName());
		}
	}
	
	/**
	 * マイムタイプから公開鍵のタイプを割り出して、公開鍵オブジェクトを生成して返す。
	 * @param handler		データハンドラ
	 * @return 公開鍵オブジェクト
	 * @throws Exception	例外
	 */
	@Override
	public PublicKey toPublicKey(DataHandler handler) throws Exception {
		if (handler == null) {
			throw new IllegalArgumentException("handler can not be null.");
		}
		// ContentType.match compares only primary and sub type, so parameters on the attachment's
		// content type do not affect the choice.
		ContentType ct = new ContentType(handler.getContentType());
		// Both single-certificate MIME types share the X509 route, PKCS7 certificate bundles take
		// the bundle route, and anything else ends in IllegalStateException.
		if (ct.match(X_X509_CA_CERT) || ct.match(PKIX_CERT)) {
			return toPublicKeyForX509(handler);
		} else if (ct.match(X_PKCS7_CERTIFICATES)) {
			return toPublicKeyForPKCS7(handler);
		} else {
			throw new IllegalStateException("this content can not be public key content. : " + ct);
		}
	}
	
	/**
	 * 公開鍵を保持するデータハンドラを PhaosPublicKey に変換する。
	 * @param handler	データハンドラ
	 * @return	公開鍵オブジェクト
	 * @throws Exception	例外
	 */
	private PublicKey toPublicKeyForX509(DataHandler handler) throws Exception {
		Assert.notNull(handler, "handler");
		InputStream in = null;
		try {
			in = handler.getInputStream();
			// The stream holds one certificate. The subject's email becomes the key's address.
			X509 x509 = new X509(in);
			X500Name x509Name = x509.getSubject();
			String email = x509Name.getEmail();
			return new PhaosPublicKey(email, x509, new KeyType(KeyType.EXT_P7B), getComponentContext());
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * PKCS7 形式の公開鍵を保持するデータハンドラを PhaosPublicKey に変換する。
	 * @param handler	データハンドラ
	 * @return	公開鍵オブジェクト
	 * @throws Exception	例外
	 */
	private PublicKey toPublicKeyForPKCS7(DataHandler handler) throws Exception {
		Assert.notNull(handler, "handler");
		InputStream in = null;
		try {
			in = handler.getInputStream();
			PKCS7 pkcs7 = new PKCS7(in);
			Vector v = pkcs7.getCertificates();
			// A bundle with no certificate list or an empty one is rejected with a localized
			// message.
			if (v == null || v.size() <= 0) {
				throw new KeyException(MailConstants.getString(
						MailLocalKeys.ATTACHED_KEY_PUBLIC_NO_CERTIFICATE_INFO));
			}
			// a bundle may put the issuing CA first: take the first certificate that names an address
			Object obj = v.elementAt(0);
			// Falls back to element 0 when no X509 names an email. For example, [CA without email,
			// user with email] selects the user, while [A, B] with neither naming one selects A.
			for (int i = 0; i < v.size(); i++) {
				if (v.elementAt(i) instanceof X509 && ((X509) v.elementAt(i)).getSubject().getEmail() != null) {
					obj = v.elementAt(i);
					break;
				}
			}
			// The fallback element may not be an X509, in which case both type names go into the
			// message.
			if (! (obj instanceof X509)) {
				throw new InvalidKeyException(MailConstants.getString(
						MailLocalKeys.KEY_PUBLIC_TYPE_ILLEGAL, 
						new String[]{X509.class.getName(), obj.getClass().getName()}));
			}
			X509 x509 = (X509) obj;
			X500Name x509Name = x509.getSubject();
			String email = x509Name.getEmail();
			return new PhaosPublicKey(email, x509, new KeyType(KeyType.EXT_P7B), getComponentContext());
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}
}
