/*
 * Maps a key file extension to a numeric key type. The recognised codes are 0 for X.509
 * certificates, 7 for PKCS#7 bundles and 12 for PKCS#12 stores. The constructor stores the
 * extension in lower case and resolves its type at once, so an unsupported extension can never
 * produce an instance.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime;

import com.zenlatix.ds.common.fw.Assert;

class KeyType {

  static final String EXT_CER = "cer";

  static final String EXT_P7B = "p7b";

  static final String EXT_P7C = "p7c";

  static final String EXT_PFX = "pfx";

  static final String EXT_P12 = "p12";

  static final int TYPE_X509 = 0;

  static final int TYPE_PKCS7 = 7;

  static final int TYPE_PKCS12 = 12;

  /**
   * Each row pairs an extension with its type code. Two extensions can share a code, so p7b and
   * p7c both map to 7.
   */
  private static final Object[][] EXTENSION_PAIR = new Object[][] {
      {KeyType.EXT_CER, new Integer( KeyType.TYPE_X509)},
      {KeyType.EXT_P7B, new Integer( KeyType.TYPE_PKCS7)},
      {KeyType.EXT_P7C, new Integer( KeyType.TYPE_PKCS7)},
      {KeyType.EXT_PFX, new Integer( KeyType.TYPE_PKCS12)},
      {KeyType.EXT_P12, new Integer( KeyType.TYPE_PKCS12)}
  };

  private final String extension;

  private final int type;

  KeyType( String extension) {
    if (extension == null) {
      throw new IllegalArgumentException( "extension can not be null.");
    }
    // The extension is stored in lower case but looked up ignoring case. For example, new
    // KeyType("P12") keeps "p12" with type 12.
    this.extension = extension.toLowerCase();
    this.type = KeyType.getTypeForExtension( extension).intValue();
  }

  String getExtension() {
    return this.extension;
  }

  int getType() {
    return this.type;
  }

  /**
   * Returns the code of the first row whose extension matches regardless of case. An unknown
   * extension such as "pem" reaches the throw below and raises IllegalArgumentException.
   */
  private static Integer getTypeForExtension( String extension) {
    Assert.notNull( extension, "extension");
    int max = EXTENSION_PAIR.length;
    for (int i = 0; i < max; i++) {
      String ext = (String) EXTENSION_PAIR[ i][ 0];
      if (ext.equalsIgnoreCase( extension)) {
        Integer type = (Integer) EXTENSION_PAIR[ i][ 1];
        return type;
      }
    }
    throw new IllegalArgumentException( "not support extension : " + extension);
  }

  public String toString() {
    StringBuffer buff = new StringBuffer();
    buff.append( "[").append( "extension=").append( this.extension);
    buff.append( ";").append( "type=").append( this.type);
    buff.append( "]");
    return buff.toString();
  }
}
