/*
 * Maps six transaction attribute codes, 0 through 5, to and from their display names. toString
 * falls back to a caller-supplied default for an unknown code, while toTXAttr throws
 * IllegalArgumentException for an unknown or null name, so the two directions handle bad input
 * differently.
 */
package com.zenlatix.ds.common.transaction;

/**
 * トランザクション属性をあらわすクラス。
 *
 */

public class TXAttr {
  public static final int NEVER = 0;
  public static final String NEVER_STRING = "NEVER";

  public static final int NOT_SUPPORTED = 1;
  public static final String NOT_SUPPORTED_STRING = "NOT_SUPPORTED";

  public static final int SUPPORTS = 2;
  public static final String SUPPORTS_STRING = "SUPPORTS";

  public static final int REQUIRED = 3;
  public static final String REQUIRED_STRING = "REQUIRED";

  public static final int REQUIRES_NEW = 4;
  public static final String REQUIRES_NEW_STRING = "REQUIRES_NEW";

  public static final int MANDATORY = 5;
  public static final String MANDATORY_STRING = "MANDATORY";

  /**
   * Example: toString(3, "?") returns "REQUIRED", and toString(9, "?") returns "?".
   */
  public static String toString(int mod, String defaultValue) {
    switch (mod) {
      case NEVER:
        return NEVER_STRING;
      case NOT_SUPPORTED:
        return NOT_SUPPORTED_STRING;
      case SUPPORTS:
        return SUPPORTS_STRING;
      case REQUIRED:
        return REQUIRED_STRING;
      case REQUIRES_NEW:
        return REQUIRES_NEW_STRING;
      case MANDATORY:
        return MANDATORY_STRING;
      default:
        return defaultValue;
    }
  }

  /**
   * Matching is exact and case-sensitive, so "required" is rejected.
   */
  public static int toTXAttr(String displayString) {
    if (NEVER_STRING.equals(displayString)) {
      return NEVER;
    } else if (NOT_SUPPORTED_STRING.equals(displayString)) {
      return NOT_SUPPORTED;
    } else if (SUPPORTS_STRING.equals(displayString)) {
      return SUPPORTS;
    } else if (REQUIRED_STRING.equals(displayString)) {
      return REQUIRED;
    } else if (REQUIRES_NEW_STRING.equals(displayString)) {
      return REQUIRES_NEW;
    } else if (MANDATORY_STRING.equals(displayString)) {
      return MANDATORY;
    } else {
      throw new IllegalArgumentException("Invalid transaction attribute.: txAttr=" + displayString);
    }
  }

  /**
   * Prints the name for the numeric code given as the first argument, or UNKNOWN; a missing or
   * non-numeric argument ends in an exception.
   */
  public static void main(String[] args) {
    System.out.println(toString(Integer.parseInt(args[0]), "UNKNOWN"));
  }
}
