/*
 * Reads, checks and writes one X.509 public certificate for an address, stored either as a raw
 * X.509 file or as a PKCS#7 bundle, according to the KeyInfo type. Loading reads the file through
 * the file manager and yields an X509. Verification checks the certificate and its dates, then
 * logs or throws using a holder-and-address label. Storing takes the X509 held by the key and
 * writes it in the recorded format after creating parent directories.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.AssertionException;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailLocalKeys;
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
 * This extends PublicKey relative to Phaos Security Package API.
 */
final class PhaosPublicKey extends PublicKey {

	PhaosPublicKey(String address, OperationContext ctx) throws Exception {
		super(address, ctx);
	}

	/**
	 * Used when the certificate is already in hand, as PhaosKeyManager does when importing an
	 * attachment or storing a new certificate.
	 */
	PhaosPublicKey(String address, Object key, KeyType type, OperationContext ctx) throws Exception {
		super(address, key, type, ctx);
	}

	protected Object doGetKey() throws Exception {
		final KeyInfo	keyInfo = getKeyInfo();
		Assert.notNull(keyInfo, "KeyInfo");

		getOperationContext();

		FileManager fm = getFileManager();

		InputStream in = null;
		try {
			in = fm.getInputStream(keyInfo.getPath());
			KeyType	type = keyInfo.getType();

			switch (type.getType()) {
				case KeyType.TYPE_PKCS7 : { // PKCS#7
					if (Res.boot().isDebugEnabled()) Res.boot().debug("key type is PKCS7.");
					PKCS7	pkcs7 = new PKCS7(in);
					Vector	v = pkcs7.getCertificates();
					if (v == null || v.size() <= 0) throw new KeyException(MailConstants.getString(MailLocalKeys.KEY_PUBLIC_NO_CERTIFICATE_INFO, new String [] {getAddress()}));

					// Only the first certificate of the bundle is returned. Unlike attachment
					// import, there is no search for a certificate that names an address, so a
					// bundle starting with a non-X509 entry is rejected.
					Object obj = v.elementAt(0);
					if (!(obj instanceof X509))
						throw new InvalidKeyException(
								MailConstants.getString(MailLocalKeys.KEY_PUBLIC_TYPE_ILLEGAL, new String[]{X509.class.getName(), obj.getClass().getName()}));
					return obj;
				}
	
				case KeyType.TYPE_X509	: { // X509
					if (Res.boot().isDebugEnabled()) Res.boot().debug("key type is X509.");
					// The whole stream is parsed as a single certificate.
					return new X509(in);
				}
				
				default :
					throw new AssertionException("not support type : " + type);
			}
		}
		finally {
			// The stream is closed on every path, including the returns inside the switch and the
			// type errors.
			if (in != null) in.close();
		}
	}

	protected void verify(Object obj) throws Exception {
		if (obj == null) throw new IllegalArgumentException("public key can not be null.");
		
		X509 	cert = (X509) obj;
		String name = cert.getHolder().getName();
		String address	= cert.getSubject().getEmail();

		// Same label as for private keys: "N <a@x>", or "N " with a trailing space when the
		// subject has no email.
		address = (address == null) ? "" : "<" + address + ">";
		name += " " + address;

		// An out-of-date certificate gives CertificateExpiredException with both validity dates;
		// any other failure gives CertificateException. Success is logged at info level.
		if (!cert.verify()) {
			if (!cert.verifyCertDate()) {
				Date	before 	= cert.getNotBeforeDate();
				Date	after	= cert.getNotAfterDate();
				DateFormat	df = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL, Locale.getDefault());

				throw new CertificateExpiredException(MailConstants.getString(MailLocalKeys.KEY_CERT_VERIFY_INVALID_DATE, 
						new String [] {name, df.format(before), df.format(after)}));
			}
			
			throw new CertificateException(MailConstants.getString(MailLocalKeys.KEY_CERT_VERIFY_INVALID, new String[] {name}));
		}	

		Res.boot().finfo(MailConstants.getString(MailLocalKeys.KEY_CERT_VERIFY_VALID, new String[] {name}));
	}

	protected void doStoreKey() throws Exception {		
		// The held key must be an X509; any other type fails this cast with ClassCastException.
		X509		x509 = (X509) getKey();

		final KeyInfo	keyInfo = getKeyInfo();
		final String	path	= keyInfo.getPath();

		// Parent directories are created before the output stream is opened, so the first store
		// for a new address has somewhere to write.
		createParentDirs(path);

		OutputStream out 	= null;
		try {
			getOperationContext();
			FileManager fm = getFileManager();
			KeyType	keyType = keyInfo.getType();
			
			Streamable	streamable = null;
			// The write format follows the KeyInfo type. A raw certificate is written as it is,
			// the PKCS#7 type wraps the single certificate in a new bundle, and any other type
			// fails before the output stream is opened.
			switch (keyType.getType()) {
				case KeyType.TYPE_X509 		: // X509
					streamable =  x509;
					break;

				case KeyType.TYPE_PKCS7 		: // PKCS#7
					streamable =  new PKCS7(x509);
					break;
					
				default :
					throw new AssertionException("not support type : " + keyType);
			}

			if (MailConstants.DEBUG) Res.boot().debug("writing to " + path + "..."); 
			out = fm.getOutputStream(path, false, null);
			streamable.output(out);
			out.flush();
			if (MailConstants.DEBUG) Res.boot().debug("done."); 
		}
		finally {
			if (out != null) out.close();
		}
	}
}
