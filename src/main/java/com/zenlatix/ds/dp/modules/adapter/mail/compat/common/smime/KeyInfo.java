/*
 * Pairs a key file path with its KeyType and rejects null for either one. The int TYPE_ constants
 * repeat KeyType's numeric codes.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime;

class KeyInfo {

  static final int TYPE_X509 = KeyType.TYPE_X509;

  static final int TYPE_PKCS7 = KeyType.TYPE_PKCS7;

  static final int TYPE_PKCS12 = KeyType.TYPE_PKCS12;

  private static final int[] TYPES = new int[] {
      KeyType.TYPE_X509, KeyType.TYPE_PKCS7, KeyType.TYPE_PKCS12};

  private final String path;

  private final KeyType type;

  /**
   * If either argument is null, IllegalArgumentException is thrown before any field is set, so a
   * constructed instance always has both values.
   */
  KeyInfo( String path, KeyType type) {
    if (path == null) {
      throw new IllegalArgumentException( "path can not be null.");
    }
    if (type == null) {
      throw new IllegalArgumentException( "type can not be null.");
    }
    this.path = path;
    this.type = type;
  }

  String getPath() {
    return this.path;
  }

  KeyType getType() {
    return this.type;
  }
}
