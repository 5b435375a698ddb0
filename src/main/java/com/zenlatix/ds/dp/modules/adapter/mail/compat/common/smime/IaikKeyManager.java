/*
 * Maps the key manager's abstract operations onto the IAIK X.509 and PKCS#7 classes: it builds
 * private and public keys for an address, decides whether a certificate is already installed,
 * newer than the installed one, or currently valid, stores it, and turns a MIME attachment into a
 * public key. Certificates are tied to stored keys through the email RDN of their subject name,
 * which is passed to getPublicKey. Each method that takes a certificate object rejects anything
 * other than an X509Certificate with an AssertionException. One date format is held per instance
 * and reused by isNewPublicKey.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.AssertionException;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailLocalKeys;
import com.zenlatix.ds.dp.spi.OperationContext;

import iaik.asn1.structures.Name;
import iaik.pkcs.PKCS7CertList;
import iaik.x509.X509Certificate;

import java.io.InputStream;
import java.security.KeyException;
import java.security.KeyManagementException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.activation.DataHandler;
import javax.mail.internet.ContentType;

final class IaikKeyManager extends KeyManager {
    /**
     * Has only second precision, so formatting a date and parsing it back drops the milliseconds.
     */
    private final SimpleDateFormat format;

    IaikKeyManager(OperationContext ctx) {
        super(ctx);
        format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    }

    protected PrivateKey doGetPrivateKey(final String address, final String password) throws Exception {
        return new IaikPrivateKey(address, password, getOperationContext());
    }

    protected PublicKey doGetPublicKey(final String address) throws Exception {
        return new IaikPublicKey(address, getOperationContext());
    }    

    /**
     * True only when the key stored under the certificate's email equals this certificate. A
     * lookup that fails with KeyManagementException or CertificateExpiredException counts as not
     * installed, while other exceptions propagate.
     */
    protected boolean existsPublicKey(final Object key) throws Exception {
        boolean val;
        
        if(key instanceof X509Certificate) {
            final X509Certificate x509 = (X509Certificate) key;
            final Name name = (Name) x509.getSubjectDN();           
            final String email = name.getRDN(IaikPublicKey.EMAIL);
            
            try {
                final PublicKey publicKey = getPublicKey(email);
                final X509Certificate installedX509 = (X509Certificate) publicKey.getKey();
                
                // A null stored key means nothing is installed for that address yet.
                if(installedX509 == null) {
                    val = false;
                }
                else {
                    val = installedX509.equals(x509);
                }
            }
            catch(KeyManagementException kme) {
                val = false;
            }
            catch(CertificateExpiredException cee) {
                val = false;
            }
        }
        else {
            throw new AssertionException("public key can not be " +
                    X509Certificate.class.getName());
        }

        return val;
    }

    /**
     * True when nothing is stored for the certificate's email, or when the offered certificate
     * starts strictly later than the stored one at second precision. Unlike existsPublicKey,
     * lookup exceptions are not caught here.
     */
    protected boolean isNewPublicKey(Object key) throws Exception {
        final boolean val;
                
        if(key instanceof X509Certificate) {
            final X509Certificate x509 = (X509Certificate) key;
            final Name name = (Name) x509.getSubjectDN();           
            final String email = name.getRDN(IaikPublicKey.EMAIL);           
            final PublicKey publicKey = getPublicKey(email);
            
            final X509Certificate installedX509 = (X509Certificate) publicKey.getKey();
            
            if(installedX509 == null) {
                val = true;
            }
            else {
                // compare the start dates truncated to whole seconds
                Date installedKeyBeforeDate = installedX509.getNotBefore();
                String formatted = format.format(installedKeyBeforeDate);
                
                // Round-tripping through the format truncates the time: a start of 10:00:00.900
                // becomes 10:00:00.
                installedKeyBeforeDate = format.parse(formatted);
                
                final Date x509BeforeDate = x509.getNotBefore();
                formatted = format.format(x509BeforeDate);
                
                // Strictly greater, so starts in the same second are not new: stored 10:00:00.100
                // and offered 10:00:00.900 both become 10:00:00, compareTo gives 0, and the result
                // is false.
                val = format.parse(formatted).compareTo(installedKeyBeforeDate) > 0;
            }
        }
        else {
            throw new AssertionException("public key can not be " +
                    X509Certificate.class.getName());
        }
        
        return val;
    }
    
    /**
     * Checks the certificate against the current time and turns the expired and not-yet-valid
     * cases into false. The AssertionException for a non-certificate is not caught here, so it
     * reaches the caller.
     */
    protected boolean isValidKey(final Object key) {
        boolean val;
        
        try {
            if(key instanceof X509Certificate) {
                final X509Certificate x509 = (X509Certificate) key;
                
                //vaildate key
                x509.checkValidity();
                
                val = true;
            }
            else {
                throw new AssertionException("public key can not be " +
                        X509Certificate.class.getName());
            }
        }
        catch(CertificateExpiredException cee) {
            val = false;
        }
        catch(CertificateNotYetValidException cnve) {
            val = false;
        }
        
        return val;
    }

    protected void doStorePublicKey(String address, Object key) throws Exception {
        if(key instanceof X509Certificate) {
            // Every certificate is stored with the key type p7b, the same type that the two
            // parsing helpers below use.
            final IaikPublicKey publicKey = new IaikPublicKey(address, key, new KeyType("p7b"), getOperationContext());
            publicKey.storeKey();
        }
        else {
            throw new AssertionException("public key can not be " +
                    X509Certificate.class.getName());
        }
    }

    /**
     * Chooses a parser by MIME type. ContentType.match compares only the primary and sub type, so
     * parameters such as a name do not affect the choice. Any other type is refused with
     * IllegalStateException.
     */
    public PublicKey toPublicKey(final DataHandler handler) throws Exception {
        final PublicKey key;
        
        if(handler == null) {
            throw new IllegalArgumentException("handler can not be null.");
        }
        
        final ContentType ct = new ContentType(handler.getContentType());
                
        if (ct.match(X_X509_CA_CERT) || ct.match(PKIX_CERT)) {
            key = toPublicKeyForX509(handler);
        }
        else if (ct.match(X_PKCS7_CERTIFICATES)) {
            key = toPublicKeyForPKCS7(handler);
        }
        else {
            throw new IllegalStateException("this content can not be public key content. : " +ct);
        }
        
        return key;
    }
    
    /**
     * The key's address comes from the email RDN in the certificate's subject, not from the
     * message. The stream is closed in the finally block whether or not parsing succeeds.
     */
    private PublicKey toPublicKeyForX509(final DataHandler handler) throws Exception {
        Assert.notNull(handler, "handler");
        
        InputStream in = null;
        
        try {
            in = handler.getInputStream();
            final X509Certificate x509 = new X509Certificate(in);
            final Name name = (Name) x509.getSubjectDN();
            final String email = name.getRDN(IaikPublicKey.EMAIL);
            
            return new IaikPublicKey(email, x509, new KeyType("p7b"), getOperationContext());
        }
        finally {
            if (in != null) {
                in.close();
            }
        }        
    }

    /**
     * Also takes the address from the subject's email RDN and closes the stream whether or not
     * parsing succeeds.
     */
    private PublicKey toPublicKeyForPKCS7(final DataHandler handler) throws Exception {
        Assert.notNull(handler, "handler");
        
        InputStream in = null;
        
        try {
            in = handler.getInputStream();
            final PKCS7CertList pkcs7 = new PKCS7CertList(in);
            final X509Certificate[] list = pkcs7.getCertificateList();

            if (list != null && list.length > 0) {
                // a bundle may put the issuing CA first: take the first certificate that is no CA
                X509Certificate x509 = list[0];
                for (int i = 0; i < list.length; i++) {
                    // A negative basic-constraints value marks a certificate that is not a CA. For
                    // a list of a CA and then a user certificate, index 1 is chosen. If every
                    // entry is a CA, the first entry is kept.
                    if (list[i].getBasicConstraints() < 0) {
                        x509 = list[i];
                        break;
                    }
                }
                final Name name = (Name) x509.getSubjectDN();           
                final String email = name.getRDN(IaikPublicKey.EMAIL);
                
                return new IaikPublicKey(email, x509, new KeyType("p7b"), getOperationContext());
            }
            else {
                // A null or empty certificate list is reported with a localized KeyException.
                throw new KeyException(MailConstants.getString(MailLocalKeys.ATTACHED_KEY_PUBLIC_NO_CERTIFICATE_INFO));
            }
        }
        finally {
            if (in != null) {
                in.close();
            }
        }                
    }
}
