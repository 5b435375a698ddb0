/*
 * Loads a private key and its certificate from a PKCS#12 file using the IAIK library. doGetKey
 * opens the file named in the key info through the FileManager and decrypts it with the stored
 * password. It returns the PKCS12 object itself. getCertificate casts getKey() back to PKCS12 and
 * looks through its certificate bags for the certificate whose subject email matches this key's
 * address.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common.smime;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.AssertionException;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailLocalKeys;
import com.zenlatix.ds.dp.spi.OperationContext;

import iaik.asn1.structures.Name;
import iaik.pkcs.pkcs12.CertificateBag;
import iaik.pkcs.pkcs12.PKCS12;
import iaik.x509.X509Certificate;

import java.io.InputStream;

final class IaikPrivateKey extends PrivateKey {
	IaikPrivateKey(String address, String password,
			OperationContext ctx) throws Exception {
		super(address, password, ctx);
	}

	@Override
	protected Object doGetKey() throws Exception {
		KeyInfo keyInfo = getKeyInfo();
		// Fails before any file is opened when no key info was supplied.
		Assert.notNull(keyInfo, "KeyInfo");
		OperationContext ctx = getComponentContext();

		InputStream in = null;
		try {
			FileManager manager = (FileManager) ctx
					.getProxy(FileManager.class);
			in = manager.getInputStream(keyInfo.getPath());
			KeyType type = keyInfo.getType();
			// Only PKCS#12 is handled; any other key type throws AssertionException.
			switch (type.getType()) {
			case KeyType.TYPE_PKCS12: // PKCS#12
				PKCS12 pkcs12 = new PKCS12(in);
				// The bags are read only after this decrypt, which uses the same password given to
				// the constructor.
				pkcs12.decrypt(getPassword().toCharArray());
				return pkcs12;
			default:
				throw new AssertionException("not support type : " + type);
			}
		} finally {
			// The stream is closed on both success and failure, including the unsupported-type
			// throw.
			if (in != null) {
				in.close();
			}
		}
	}

	@Override
	protected void verify(Object obj) throws Exception {
		// Only null is rejected; the object's contents are not checked.
		if (obj == null) {
			throw new IllegalArgumentException("private key can not be null.");
		}
	}

	@Override
	protected Object getCertificate() throws Exception {
		PKCS12 pkcs12 = (PKCS12) getKey();
		String address = getAddress();
		CertificateBag[] bags = pkcs12.getCertificateBags();
		for (int i = 0, max = bags.length; i < max; i++) {
			X509Certificate x509 = bags[i].getCertificate();
			Name name = (Name) x509.getSubjectDN();
			// IaikPrivateKey and IaikPublicKey use the same RDN key, so both classes match
			// certificates by the same subject field.
			String email = name.getRDN(IaikPublicKey.EMAIL);
			// The first bag whose email RDN equals the address wins; a certificate with no email
			// RDN never matches.
			if (address.equals(email)) {
				return x509;
			}
		}
		// Reached when no bag matches, including when the file holds no certificates.
		throw new IllegalStateException(MailConstants.getString(
				MailLocalKeys.KEY_PUBLIC_NO_CERTIFICATE_INFO,
				new String[] { address }));
	}
}
