/*
 * Performs S/MIME encryption, signing, decryption and verification with the IAIK library on top of
 * SecureMailMessage, which supplies the message's DataHandler, properties, sender and recipient
 * addresses and KeyManager. Encrypting and signing wrap the current content in an IAIK
 * EncryptedContent or SignedContent and return the DataHandler of a new MIME part. Decrypting and
 * verifying expect the current content to already be one of those IAIK types and unwrap it.
 * Failures in the cryptographic steps are rethrown as operation-specific exceptions with localized
 * messages.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime;

import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.AuthenticationContext;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailLocalKeys;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailProperties;

import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Name;
import iaik.pkcs.pkcs12.CertificateBag;
import iaik.pkcs.pkcs12.KeyBag;
import iaik.pkcs.pkcs12.PKCS12;
import iaik.security.provider.IAIK;
import iaik.smime.EncryptedContent;
import iaik.smime.SignedContent;
import iaik.x509.X509Certificate;

import java.security.Security;
import java.util.HashMap;
import java.util.Map;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.internet.MimeBodyPart;

final class IaikSecureMailMessage
    extends SecureMailMessage {

  static {
    try {
      // The provider is added only when none named IAIK is registered, so loading this class when
      // one is already present leaves the existing registration as it is.
      if (Security.getProvider("IAIK") == null) {
        if (Res.boot().isDebugEnabled()) {
          Res.boot().dev("No IAIK Security Provider is loaded.");
        }
        IAIK.addAsJDK14Provider(Res.boot().isDebugEnabled());
        if (Res.boot().isDebugEnabled()) {
          Res.boot().dev("IAIK Security Provider is successfully loaded.");
        }
      }
    }
    catch (Throwable t) {
      // Any failure, errors included, aborts class initialization, and later attempts to use this
      // class then fail with NoClassDefFoundError.
      throw new ExceptionInInitializerError(t);
    }
  }

  public IaikSecureMailMessage(final Message message, final MailProperties props)
      throws Exception {
    super( message, props);
  }

  /**
   * The recipient and certificate lookups run before the try block, so their exceptions propagate
   * unwrapped; only failures while building the encrypted part become EncryptException.
   */
  public DataHandler doEncrypt() throws Exception {
    final MailProperties props = this.getProperties();
    final String recipient = this.getRecipient();
    final X509Certificate x509 = this.getPublicKey(recipient);
    // The value must be one of the keys in EncryptionAlgorithmHolder; for example "RC2-40" yields
    // rc2_CBC with a 40-bit key, while a missing or unknown value raises IllegalArgumentException
    // inside the try, which arrives as EncryptException.
    final String algorithm = props.getProperty( "ENCRYPTIION_ALGORITHM");
    try {
      EncryptedContent encrypt = new EncryptedContent();
      DataHandler handler = this.getDataHandler();
      encrypt.setContent( handler.getContent(), handler.getContentType());
      EncryptionAlgorithm ea = EncryptionAlgorithmHolder.getEncriptionAlgorithm( algorithm);
      encrypt.setEncryptionAlgorithm( ea.getAlgorithmID(), ea.getKeyLength());
      // The content is encrypted for this single recipient, whose content key is transported with
      // RSA under the certificate's public key.
      encrypt.addRecipient( x509, AlgorithmID.rsaEncryption);
      MimeBodyPart body = new MimeBodyPart();
      body.setContent( encrypt, encrypt.getContentType());
      // Copies the S/MIME headers of the encrypted content onto the part that holds it, so the
      // returned DataHandler describes the encrypted form.
      encrypt.setHeaders( body);
      return body.getDataHandler();
    }
    catch (Exception e) {
      throw new EncryptException(
          MailConstants.getString( MailLocalKeys.SMIME_ENCRYPT_FAIL), e);
    }
  }

  /**
   * Key lookups happen outside the try block, and the KeyManager is asked for the sender's private
   * key twice, once for the PKCS12 and once for its certificate.
   */
  public DataHandler doSign() throws Exception {
    String sender = this.getFrom();
    PKCS12 pkcs12 = this.getPrivateKey( sender);
    X509Certificate x509 = this.getCertificateFromPrivateKey( sender);
    KeyBag keyBag = pkcs12.getKeyBag();
    java.security.PrivateKey privateKey = keyBag.getPrivateKey();
    CertificateBag[] certBags = pkcs12.getCertificateBags();
    // Every certificate in the PKCS12 certificate bags is attached to the signature, not just the
    // signer's own.
    X509Certificate[] certs = CertificateBag.getCertificates( certBags);
    try {
      DataHandler handler = this.getDataHandler();
      SignedContent signed = new SignedContent( false);
      signed.checkForSMimeParts( false);
      signed.setDataHandler( handler);
      signed.addSigner( privateKey, x509);
      signed.setCertificates( certs);
      MimeBodyPart parent = new MimeBodyPart();
      parent.setContent( signed, signed.getContentType());
      signed.setHeaders( parent);
      return parent.getDataHandler();
    }
    catch (Exception e) {
      throw new SignException( MailConstants.getString( MailLocalKeys.SMIME_SIGN_FAIL), e);
    }
  }

  /**
   * The recipient's own certificate selects which RecipientInfo in the message is theirs; that
   * index tells decryptSymmetricKey which encrypted content key to unwrap with the private key.
   */
  public DataHandler doDecrypt() throws Exception {
    String recipient = this.getRecipient();
    PKCS12 pkcs12 = this.getPrivateKey( recipient);
    try {
      EncryptedContent encrypt = this.getEncryptedContent();
      X509Certificate x509 = this.getCertificateFromPrivateKey( recipient);
      int recipientInfoIndex = encrypt.getRecipientInfoIndex( x509);
      KeyBag keyBag = pkcs12.getKeyBag();
      java.security.PrivateKey privateKey = keyBag.getPrivateKey();
      encrypt.decryptSymmetricKey( privateKey, recipientInfoIndex);
      DataHandler dh = encrypt.getDataHandler();
      encrypt.getContent();
      return dh;
    }
    catch (Exception e) {
      throw new DecryptException(
          MailConstants.getString( MailLocalKeys.SMIME_DECRYPT_FAIL), e);
    }
  }

  public DataHandler doVerify() throws Exception {
    String sender = this.getFrom();
    try {
      SignedContent signed = this.getSignedContent();
      // verify returns the signer's certificate, which is then the candidate for automatic
      // installation.
      X509Certificate senderCert = signed.verify();
      // only a certificate that names the sender is installed, as the Phaos implementation picks it
      if (this.isPublicKeyAutoInstallEnabled() && senderCert != null
          && sender.equals( ((Name) senderCert.getSubjectDN()).getRDN( IaikPublicKey.EMAIL))) {
        if (this.shouldInstallKey( sender, senderCert)) {
          this.storeKey( senderCert);
        }
      }
      return signed.getDataHandler();
    }
    catch (Exception e) {
      throw new VerifyException(
          MailConstants.getString( MailLocalKeys.SMIME_VERIFY_FAIL), e);
    }
  }

  /**
   * The authentication context for the address provides the lookup address and password; the
   * stored key object must be a PKCS12 or the cast throws ClassCastException.
   */
  private PKCS12 getPrivateKey( String address)
      throws Exception {
    AuthenticationContext auth = this.getAuthenticationContext( address);
    KeyManager manager = this.getKeyManager();
    PrivateKey key = manager.getPrivateKey( auth.getAddress(), auth.getPassword());
    PKCS12 pkcs12 = (PKCS12) key.getKey();
    return pkcs12;
  }

  private X509Certificate getCertificateFromPrivateKey( String address)
      throws Exception {
    AuthenticationContext auth = this.getAuthenticationContext( address);
    KeyManager manager = this.getKeyManager();
    PrivateKey key = manager.getPrivateKey( auth.getAddress(), auth.getPassword());
    X509Certificate x509 = (X509Certificate) key.getCertificate();
    return x509;
  }

  /**
   * Public keys are looked up by address alone, with no password, and must be IAIK X509Certificate
   * instances.
   */
  private X509Certificate getPublicKey( String address)
      throws Exception {
    KeyManager manager = this.getKeyManager();
    PublicKey key = manager.getPublicKey( address);
    X509Certificate x509 = (X509Certificate) key.getKey();
    return x509;
  }

  /**
   * The content's class decides the outcome; anything other than EncryptedContent throws
   * IllegalStateException naming the expected and actual classes.
   */
  private EncryptedContent getEncryptedContent()
      throws Exception {
    DataHandler handler = this.getDataHandler();
    Object content = handler.getContent();
    if (content instanceof EncryptedContent) {
      return (EncryptedContent) content;
    }
    else {
      throw new IllegalStateException( MailConstants.getString(
          MailLocalKeys.CONTENT_TYPE_UNKNOWN, new String[] {
          EncryptedContent.class.getName(), content.getClass().getName()}));
    }
  }

  private SignedContent getSignedContent()
      throws Exception {
    DataHandler handler = this.getDataHandler();
    Object content = handler.getContent();
    if (content instanceof SignedContent) {
      return (SignedContent) content;
    }
    else {
      throw new IllegalStateException( MailConstants.getString(
          MailLocalKeys.CONTENT_TYPE_UNKNOWN, new String[] {
          SignedContent.class.getName(), content.getClass().getName()}));
    }
  }

  /**
   * The decision whether to install is left entirely to the KeyManager.
   */
  private boolean shouldInstallKey( String address, X509Certificate x509)
      throws Exception {
    KeyManager manager = this.getKeyManager();
    return manager.shouldInstallPublicKey( address, x509);
  }

  /**
   * The lock is on this message object only, so it orders storeKey calls through one instance but
   * not across instances sharing a KeyManager.
   */
  private synchronized void storeKey( X509Certificate x509)
      throws Exception {
    KeyManager manager = this.getKeyManager();
    Name name = (Name) x509.getSubjectDN();
    // The key is stored under the email RDN of the certificate subject, which doVerify has already
    // required to equal the sender.
    String email = name.getRDN( IaikPublicKey.EMAIL);
    manager.storePublicKey( email, x509);
  }

  private DataHandler getIaikDataHandler()
      throws Exception {
    return null;
  }

  private static class IaikDataHandlerUtil {

  }

  /**
   * Maps the names accepted in the encryption algorithm property to an algorithm identifier and
   * key length.
   */
  private static class EncryptionAlgorithmHolder {

    /**
     * Filled once during class initialization and only read afterwards.
     */
    private static final Map map;

    static {
      map = new HashMap();
      map.put( "DES-EDE3", new DES_EDE3());
      map.put( "DES", new DES());
      map.put( "RC2-128", new RC2_128());
      map.put( "RC2-64", new RC2_64());
      map.put( "RC2-40", new RC2_40());
    }

    static EncryptionAlgorithm getEncriptionAlgorithm( String algorithm) {
      EncryptionAlgorithm ea = (EncryptionAlgorithm) map.get( algorithm);
      if (ea == null) {
        throw new IllegalArgumentException( MailConstants.getString(
            MailLocalKeys.SMIME_ALGORITHM_NOT_SUPPORT, new String[] {algorithm}));
      }
      return ea;
    }
  }

  private static interface EncryptionAlgorithm {

    AlgorithmID getAlgorithmID();

    int getKeyLength();
  }

  private static class DES_EDE3 implements EncryptionAlgorithm {

    public AlgorithmID getAlgorithmID() {
      // Each call returns a fresh copy of the library constant, so whatever the encrypting content
      // does to it leaves the shared instance untouched.
      return (AlgorithmID) AlgorithmID.des_EDE3_CBC.clone();
    }

    public int getKeyLength() {
      // 192 bits is three 64-bit DES keys with parity bits included.
      return 192;
    }
  }

  private static class DES implements EncryptionAlgorithm {

    public AlgorithmID getAlgorithmID() {
      return (AlgorithmID) AlgorithmID.des_CBC.clone();
    }

    public int getKeyLength() {
      // 56 bits is the effective single-DES key size.
      return 56;
    }
  }

  /**
   * The RC2 variants share one algorithm identifier and differ only in the key length they report:
   * 128, 64 or 40 bits.
   */
  private static class RC2_128 implements EncryptionAlgorithm {

    public AlgorithmID getAlgorithmID() {
      return (AlgorithmID) AlgorithmID.rc2_CBC.clone();
    }

    public int getKeyLength() {
      return 128;
    }
  }

  private static class RC2_64 implements EncryptionAlgorithm {

    public AlgorithmID getAlgorithmID() {
      return (AlgorithmID) AlgorithmID.rc2_CBC.clone();
    }

    public int getKeyLength() {
      return 64;
    }
  }

  private static class RC2_40 implements EncryptionAlgorithm {

    public AlgorithmID getAlgorithmID() {
      return (AlgorithmID) AlgorithmID.rc2_CBC.clone();
    }

    public int getKeyLength() {
      return 40;
    }
  }
}
