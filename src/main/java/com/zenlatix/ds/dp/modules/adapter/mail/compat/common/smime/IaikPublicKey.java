/*
 * Reads, checks and writes a recipient's X.509 certificate with IAIK. doGetKey loads the file at
 * the KeyInfo path either as one X.509 certificate or as a PKCS#7 list, from which it takes the
 * certificate whose e-mail attribute equals the address. verify rejects null and out-of-date
 * certificates, rethrowing with a localized message that names the subject and its validity dates.
 * doStoreKey writes the key back in the same format the KeyInfo type names, as a bare certificate
 * or a one-element PKCS#7 list. One constructor takes only an address; the other also takes a key
 * and a type.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.AssertionException;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailLocalKeys;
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
    /**
     * Subject attribute identifiers; EMAIL is package-visible and is also used by IaikPrivateKey
     * to match certificates.
     */
    final static ObjectID EMAIL;
    final static ObjectID CN;
    /**
     * Full date and time in the default locale, used only to format the validity dates in verify's
     * messages.
     */
    private final DateFormat format;

    static {
        EMAIL = ObjectID.emailAddress;
        CN = ObjectID.commonName;
    }

    IaikPublicKey(final String address,
                  final OperationContext ctx) throws Exception {
        super(address, ctx);
        format = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL, Locale.getDefault());
    }

    IaikPublicKey(final String address, final Object key, final KeyType type, final OperationContext ctx) throws Exception {
        super(address, key, type, ctx);
        format = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL, Locale.getDefault());
    }

    protected Object doGetKey() throws Exception {
        Object key = null;
        
        final KeyInfo keyInfo = getKeyInfo();
        Assert.notNull(keyInfo, "KeyInfo");
        
        getOperationContext();
        final FileManager fm = getFileManager();
        
        InputStream in = null;
        
        try {
            in = fm.getInputStream(keyInfo.getPath());
            final KeyType type = keyInfo.getType();
            
            // The label lets the inner break leave the whole switch, so a matched key reaches the
            // return after the try; a plain break would leave only the loop and fall into the
            // throw.
            main:
            switch(type.getType()) {
                case KeyType.TYPE_X509 :
                    if(Res.boot().isDebugEnabled()){
                        Res.boot().debug("key type is X509.");
                    }
                    
                    // Returning here still runs the finally block, which closes the stream.
                    return new X509Certificate(in);
                
                case KeyType.TYPE_PKCS7 :
                    if(Res.boot().isDebugEnabled()) {
                        Res.boot().debug("key type is PKCS7.");
                    }
                    
                    final PKCS7CertList pkcs7 = new PKCS7CertList(in);                     
                    final X509Certificate[] list = pkcs7.getCertificateList();
                    
                    for(int i = 0, max = list.length; i < max; i++) {
                        final X509Certificate x509 = list[i];
                        final Name name = (Name) x509.getSubjectDN();           
                        final String email = name.getRDN(EMAIL);
                        
                        // A certificate without an e-mail attribute gives null and never matches;
                        // the first match in list order is taken.
                        if(getAddress().equals(email)) {
                            key = x509;                    
                            break main;
                        }
                    }   
                    
                    // Reached when no certificate matches, including an empty list.
                    throw new KeyException(MailConstants.getString(
                            MailLocalKeys.KEY_PUBLIC_NO_CERTIFICATE_INFO, new String[] {getAddress()}));
                
                default :
                    throw new AssertionException("not support type : " + type);
            }
        }
        finally {
            if(in != null) in.close();
        }

        return key;
    }

    protected void verify(final Object obj) throws Exception {
        if(obj == null) {
            throw new IllegalArgumentException("public key can not be null.");
        }
        
        final X509Certificate x509 = (X509Certificate) obj;
        final Name name = (Name) x509.getSubjectDN();
        
        // CN "Alice" with e-mail "a@x" gives "Alice <a@x>"; without an e-mail attribute it gives
        // "Alice ", and a missing CN shows as "null".
        String cn = name.getRDN(CN);
        final String email = name.getRDN(EMAIL);
        String address = (email == null) ? "" : "<" + email + ">";  
        address = cn + " " + address;                        
        
        final Date before = x509.getNotBefore();
        final Date after = x509.getNotAfter();
        
        try {
            //validate key
            x509.checkValidity();
        }
        catch(CertificateExpiredException cee) {
            throw new CertificateExpiredException(
                    MailConstants.getString(
                            MailLocalKeys.KEY_CERT_VERIFY_INVALID_DATE,
                            new String[] {address, format.format(before), format.format(after)}));
        }
        catch(CertificateNotYetValidException cnve) {
            throw new CertificateNotYetValidException(
                    MailConstants.getString(
                            MailLocalKeys.KEY_CERT_VERIFY_INVALID_DATE,
                            new String[] {address, format.format(before), format.format(after)}));
        }
    }

    protected void doStoreKey() throws Exception {
        // The cast matches what doGetKey returns and what verify accepts.
        final X509Certificate x509 = (X509Certificate) getKey();
        final KeyInfo keyInfo = getKeyInfo();
        final String path = keyInfo.getPath();
        
        // Run before the stream is opened so the file's parent directories exist.
        createParentDirs(path);
        
        OutputStream out = null;
        
        try {
            getOperationContext();
            FileManager fm = getFileManager();
            out = fm.getOutputStream(path, false, null);
            final KeyType keyType = keyInfo.getType();            
            final int type = keyType.getType();
            
            switch(type) {
                case KeyType.TYPE_X509 :
                    x509.writeTo(out);
                    break;                
                
                case KeyType.TYPE_PKCS7 :
                    // A single-certificate list is written so that doGetKey's PKCS#7 branch can
                    // read it back and find it by e-mail.
                    final PKCS7CertList pkcs7 = new PKCS7CertList();
                    pkcs7.setCertificateList(new X509Certificate[] {x509});
                    pkcs7.writeTo(out);
                    break;                    
                    
                default :
                    throw new AssertionException("not support type : " + keyType);
            }
            
            // The progress messages are written only while MailConstants.DEBUG is set.
            if(MailConstants.DEBUG) Res.boot().debug("writing to " + path + "...");
            out.flush();
            
            if(MailConstants.DEBUG) Res.boot().debug("done.");
            
        }
        finally {
            // Also runs when an unsupported type throws, so the output stream is always closed.
            if(out != null) out.close();
        }
    }
}
