/*
 * Type-safe enumeration of the four S/MIME modes: none, sign, encrypt, and encrypt and sign.
 * Private constructors keep each nested class to the single instance held in the matching
 * constant. Modes can therefore be compared by identity, and toString gives a readable label.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common.smime;

public interface SmimeMode {
  public static final SmimeMode NONE = new None();

  public static final SmimeMode ENCRYPT_AND_SIGN = new EncryptAndSign();

  public static final SmimeMode SIGN = new Sign();

  public static final SmimeMode ENCRYPT = new Encrypt();

  public final static class None implements SmimeMode {
    private None() {

    }
    
    public String toString(){
      return "none"; //$NON-NLS-1$
    }
  }

  public final static class EncryptAndSign implements SmimeMode {
    private EncryptAndSign() {

    }
    
    public String toString(){
      return "encrypt and sign"; //$NON-NLS-1$
    }
  }

  public final static class Sign implements SmimeMode {
    private Sign() {

    }
    
    public String toString(){
      return "sign"; //$NON-NLS-1$
    }
  }

  public final static class Encrypt implements SmimeMode {
    private Encrypt() {

    }
    
    public String toString(){
      return "encrypt"; //$NON-NLS-1$
    }
  }
}
