/*
 * Loads a password-protected PKCS#12 key file with IAIK and finds the certificate issued for the
 * key's e-mail address. doGetKey reads the file at the KeyInfo path through the FileManager,
 * decrypts it with the password and returns the PKCS12 object. getCertificate then scans that
 * object's certificate bags through getKey. Any key type other than PKCS12 is rejected with an
 * AssertionException.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.AssertionException;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailLocalKeys;
import com.zenlatix.ds.dp.spi.OperationContext;

import iaik.asn1.structures.Name;
import iaik.pkcs.pkcs12.CertificateBag;
import iaik.pkcs.pkcs12.PKCS12;
import iaik.x509.X509Certificate;

import java.io.InputStream;

final class IaikPrivateKey extends PrivateKey {
    IaikPrivateKey(final String address,
                   final String password,
                   final OperationContext ctx) throws Exception {
        super(address, password, ctx);
    }
    
    protected Object doGetKey() throws Exception {
        Object key = null;
        
        // A null KeyInfo fails this assertion before any file is opened.
        final KeyInfo keyInfo = getKeyInfo();
        Assert.notNull(keyInfo, "KeyInfo");
        
        getOperationContext();
        final FileManager fm = getFileManager();
        InputStream in = null;
        
        try {
            in = fm.getInputStream(keyInfo.getPath());
            final KeyType type = keyInfo.getType();
            
            switch(type.getType()) {
                case KeyType.TYPE_PKCS12 :
                    final PKCS12 pkcs12 = new PKCS12(in);
                    // A decryption failure propagates as an exception; the finally block still
                    // closes the stream.
                    pkcs12.decrypt(getPassword().toCharArray());                    
                    key = pkcs12;
                    break;          
                default :
                    throw new AssertionException("not support type : " + type);                 
            }
        }
        finally {
            // Closes the file on both the success and the failure paths.
            if(in != null) in.close();
        }
        
        return key;
    }

    protected void verify(Object obj) throws Exception {
        if(obj == null) {
            throw new IllegalArgumentException("private key can not be null.");
        }
    }

    protected Object getCertificate() throws Exception {
        Object cert = null;
        
        // The cast matches the only object type doGetKey produces.
        final PKCS12 pkcs12 = (PKCS12) getKey();
        String address = getAddress();            
        CertificateBag[] certBags = pkcs12.getCertificateBags();
        
        for(int i = 0, max = certBags.length; i < max; i++) {
            X509Certificate x509 = certBags[i].getCertificate();
            Name name = (Name) x509.getSubjectDN();           
            String email = name.getRDN(IaikPublicKey.EMAIL);
            
            // A certificate without an e-mail attribute gives null and is skipped; matching is
            // case-sensitive and the first match wins.
            if(address.equals(email)) {
                cert = x509;                    
                break;
            }
        }   
        
        // Reached when no bag matches, including when there are no bags at all.
        if(cert == null) {
            throw new IllegalStateException(MailConstants.getString(
                    MailLocalKeys.KEY_PUBLIC_NO_CERTIFICATE_INFO, new String[] {address}));
        }
        
        return cert;        
    }   
}
