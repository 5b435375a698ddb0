package com.zenlatix.ds.dp.share.adapter.lotusdomino.compat;

/**
 * A workaround class for LotusDomino related adapters.
 */
class LotusDominoCompatWorkaround {

  /**
   * Only static helpers; the private constructor keeps instances from being created.
   */
  private LotusDominoCompatWorkaround() {
    // Not instantiatable.
  }

  /**
   * Strips a CRLF from the end of a string and returns the processed string.
   * 
   * @param lineString
   * @return The string without the CRLF at the end of the specified string.
   */
  static String stripCRLFFromBase64String(String lineString) {
    // Only one CRLF right at the end is removed, e.g. "QUJD\r\n" becomes "QUJD"; a lone "\n" or
    // CRLFs inside the string stay. A null argument throws NullPointerException.
    return lineString.replaceAll("\r\n$", "");
  }

}
