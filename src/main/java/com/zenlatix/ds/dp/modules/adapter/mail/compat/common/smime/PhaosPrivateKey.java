/*
 * Loads an S/MIME private key from a PKCS#12 file named by the key's KeyInfo, opening it with the
 * stored password. Before use, the bottom certificate of the loaded pair is checked, and the
 * result is logged or thrown as a certificate exception.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.AssertionException;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailLocalKeys;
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
 * This extends PrivateKey relative to Phaos Security Package API.
 */
final class PhaosPrivateKey extends PrivateKey {

	PhaosPrivateKey(String address, String password, OperationContext ctx)
			throws Exception {
		super(address, password, ctx);
	}

	protected Object doGetKey() throws Exception {
		final KeyInfo	keyInfo = getKeyInfo();
		Assert.notNull(keyInfo, "KeyInfo");

		getOperationContext();

		FileManager fm = getFileManager();

		KeyPairPKCS12	pkcs12 = null;

		InputStream in = null;
		try {
			in = fm.getInputStream(keyInfo.getPath());
			KeyType	type = keyInfo.getType();

			// Only PKCS#12 is accepted; any other stored type fails with AssertionException, and
			// the finally block still closes the stream.
			switch (type.getType()) {
			case KeyType.TYPE_PKCS12 : // PKCS#12
				pkcs12 = new KeyPairPKCS12(getPassword(), in);
				break;
				
			default :
				throw new AssertionException("not support type : " + type);
			}
		}
		finally {
			if (in != null) in.close();
		}

		return pkcs12;
	}

	protected void verify(Object obj) throws Exception {
		if (obj == null) throw new IllegalArgumentException("private key can not be null.");
		
		KeyPairPKCS12	pkcs12 = (KeyPairPKCS12) obj;

		// The bottom certificate of the PKCS#12 chain is the one checked and named in the
		// messages.
		X509 			cert = pkcs12.getBottomCert();

		String name = cert.getHolder().getName();
		String address	= cert.getSubject().getEmail();

		// Builds the label used in every message. A holder name N with address a@x gives "N
		// <a@x>"; with no address it gives "N " with a trailing space.
		address = (address == null) ? "" : "<" + address + ">";
		name += " " + address;
		if (!cert.verify()) {
			// A failed check is split by cause. A date failure reports both validity dates, in the
			// default locale's full format, as CertificateExpiredException; any other failure
			// becomes a plain CertificateException.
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

	protected Object getCertificate() {
		// Certificate access is not offered for private keys; every call throws.
		throw new UnsupportedOperationException("PhaosPrivateKey#getPbulicKey()");
	}
}
