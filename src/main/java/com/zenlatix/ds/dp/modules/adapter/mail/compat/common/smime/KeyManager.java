/*
 * Caches private and public keys per mail address in front of lookups that subclasses provide.
 * getPrivateKey and getPublicKey check their map first and call doGetPrivateKey or doGetPublicKey
 * only when no usable entry exists. Both throw KeyManagementException when the subclass returns
 * null. storePublicKey removes and evicts the cached public key before passing the new key to
 * doStorePublicKey. shouldInstallPublicKey combines the abstract validity, existence and novelty
 * checks, and isPublicKey recognises certificate attachments by MIME type.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime;

import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailLocalKeys;
import com.zenlatix.ds.dp.spi.OperationContext;

import java.security.KeyManagementException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.activation.DataHandler;
import javax.mail.internet.ContentType;
import javax.mail.internet.ParseException;

/**
 * 키 관리자는 개인키와 공개키에 대한 액세스 메커니즘을 제공합니다.
 * 개인키는 비밀번호 보호가 필요합니다.
 * 키 관리자는 주소별로 개인키와 공개키를 캐시합니다.
 */
public abstract class KeyManager {

  /**
   * These certificate content types are built in the static block and left protected so subclasses
   * can compare attachment types against them.
   */
  protected static final ContentType X_PKCS7_CERTIFICATES;

  protected static final ContentType X_X509_CA_CERT;

  protected static final ContentType PKIX_CERT;

  /**
   * Holds the three certificate content types only while the static block runs; isPublicKey scans
   * the array copied from it.
   */
  private static final List publicKeyMimeTypeList = new ArrayList();

  private static final ContentType[] PUBLIC_KEY_MIME_TYPE;

  private final OperationContext ctx;

  /**
   * Maps an address to its PrivateKey and is wrapped as a synchronized map, so single get and put
   * calls from several threads do not corrupt it.
   */
  private final Map privateKeyMap;

  /**
   * Maps an address to its PublicKey; storePublicKey clears an entry and getPublicKey fills it
   * again.
   */
  private final Map publicKeyMap;

  static {
    // The ContentType constructor can throw ParseException. Wrapping any failure in
    // ExceptionInInitializerError makes class loading fail rather than leave the final constants
    // unset.
    try {
      X_PKCS7_CERTIFICATES = new ContentType( "application/x-pkcs7-certificates");
      X_X509_CA_CERT = new ContentType( "application/x-x509-ca-cert");
      PKIX_CERT = new ContentType( "application/pkix-cert");
      publicKeyMimeTypeList.add( new ContentType( "application/x-pkcs7-certificates"));
      publicKeyMimeTypeList.add( new ContentType( "application/x-x509-ca-cert"));
      publicKeyMimeTypeList.add( new ContentType( "application/pkix-cert"));
    }
    catch (Throwable t) {
      throw new ExceptionInInitializerError( t);
    }
    // This is assigned after the list is filled, so the array holds all three types in the order
    // they were added.
    PUBLIC_KEY_MIME_TYPE = (ContentType[]) publicKeyMimeTypeList.toArray( new ContentType[0]);
  }

  protected KeyManager( OperationContext ctx) {
    if (ctx == null) {
      throw new IllegalArgumentException( "context can not be null.");
    }
    this.ctx = ctx;
    this.privateKeyMap = Collections.synchronizedMap( new HashMap());
    this.publicKeyMap = Collections.synchronizedMap( new HashMap());
  }

  protected OperationContext getOperationContext() {
    return this.ctx;
  }

  /**
   * @param address 사용자 메일 주소
   * @param password 개인키 암호
   * @return 개인키
   * @exception Exception
   */
  public PrivateKey getPrivateKey( String address, String password)
      throws Exception {
    // A cached key is reused only when the caller's password equals the one stored on it, and two
    // nulls count as equal. With a cached password "a", a call with "b" or null falls through to a
    // fresh lookup.
    PrivateKey key = (PrivateKey) this.privateKeyMap.get( address);
    if (key != null) {
      String previousPassword = key.getPassword();
      if ((previousPassword == null && password == null)
          || (previousPassword != null && previousPassword.equals( password))) {
        return key;
      }
    }
    // If doGetPrivateKey throws, the exception propagates and the earlier cache entry stays in
    // place.
    key = this.doGetPrivateKey( address, password);
    if (key == null) {
      throw new KeyManagementException( MailConstants.getString(
          MailLocalKeys.KEY_PRIVATE_NOT_FOUND, new String[] {address}));
    }
    // This replaces any entry for the address, so later calls are matched against the newest
    // password and key pair.
    this.privateKeyMap.put( address, key);
    return key;
  }

  protected abstract PrivateKey doGetPrivateKey( String address, String password)
      throws Exception;

  /**
   * @param address 사용자 메일 주소
   * @return 공개키
   * @exception Exception
   */
  public PublicKey getPublicKey( String address)
      throws Exception {
      // Public keys need no password, so a cached entry is returned until storePublicKey evicts
      // it.
      PublicKey key = (PublicKey) this.publicKeyMap.get( address);
    if (key == null) {
      key = this.doGetPublicKey( address);
      if (key == null) {
        throw new KeyManagementException( MailConstants.getString(
            MailLocalKeys.KEY_PUBLIC_NOT_FOUND, new String[] {address}));
      }
      this.publicKeyMap.put( address, key);
    }
    return key;
  }

  protected abstract PublicKey doGetPublicKey( String address)
      throws Exception;

  /**
   * @param key 공개키
   * @return 지정한 공개키가 Key Store 에 존재하면 true, 아니면 false
   * @exception Exception
   */
  protected abstract boolean existsPublicKey( final Object key)
      throws Exception;

  /**
   * 지정한 공개키와 기존 공개키와 다르면 true, 아니면 false
   * @param key 공개키
   * @return boolean
   * @exception Exception
   */
  protected abstract boolean isNewPublicKey( final Object key)
      throws Exception;

  /**
   * @param key 공개키
   * @return boolean
   * @exception Exception
   */
  protected abstract boolean isValidKey( final Object key)
      throws Exception;

  /**
   * @param address 사용자 메일 주소
   * @param key 공개키
   * @exception Exception
   */
  public void storePublicKey( final String address, Object key)
      throws Exception {
    // Only a key that is already in this cache gets removed here; a key stored but not cached is
    // left alone.
    PublicKey publicKey = (PublicKey) this.publicKeyMap.get( address);
    if (publicKey != null) {
      if (publicKey.exists()) {
        publicKey.remove();
        if (Res.boot().isDebugEnabled()) {
          Res.boot().debug( "public key removed.: " + publicKey.getKeyInfo().getPath());
        }
      }
    }
    // Evicting before doStorePublicKey makes the next getPublicKey call reload through
    // doGetPublicKey, even if storing throws.
    this.publicKeyMap.remove( address);
    this.doStorePublicKey( address, key);
  }

  protected abstract void doStorePublicKey( final String address, final Object key)
      throws Exception;

  /**
   * @param handler DataHandler
   * @return 공개키
   * @throws Exception
   */
  public abstract PublicKey toPublicKey( final DataHandler handler)
      throws Exception;

  /**
   * @param handler DataHandler
   * @return boolean
   * @throws ParseException
   */
  public boolean isPublicKey( final DataHandler handler)
      throws ParseException {
    if (handler == null) {
      throw new IllegalArgumentException( "handler can not be null.");
    }
    // match compares primary type and subtype and ignores parameters, so "application/pkix-cert;
    // name=a.cer" counts as a public key. A malformed header raises ParseException.
    ContentType contentType = new ContentType( handler.getContentType());
    for (int i = 0; i < PUBLIC_KEY_MIME_TYPE.length; i++) {
      if (contentType.match( PUBLIC_KEY_MIME_TYPE[ i])) return true;
    }
    return false;
  }

  /**
   * @param address 사용자 메일 주소
   * @param key 공개키
   * @return boolean
   * @exception Exception
   */
  public boolean shouldInstallPublicKey( String address, final Object key)
      throws Exception {
    // For an invalid key the method returns false, and it only logs a warning when isNewPublicKey
    // reports the key differs from the stored one.
    if (this.isValidKey( key)) {
      // For a valid key that is already present, the result depends on whether it differs from the
      // stored one; a valid key that is not present always yields true.
      if (this.existsPublicKey( key)) {
        return this.isNewPublicKey( key);
      }
      if (Res.boot().isDebugEnabled()) {
        Res.boot().debug( "the public key for " + address + " already installed.");
      }
      return true;
    }
    if (this.isNewPublicKey( key)) {
      Res.boot().fwarn( MailConstants.getString(
          MailLocalKeys.SMIME_PUBLIC_KEY_NOT_INSTALLED, new String[] {address}));
    }
    return false;
  }
}
