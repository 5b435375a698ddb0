/*
 * Static helpers that read typed values from Properties using PropertyKey names. Required keys
 * fail on a missing or empty value, and optional ones may yield null. The integer and boolean
 * readers build on getProperty. getValues and getHash collect numbered entries such as "1
 * KEY_NAME" into arrays or a map.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino.compat;

import com.zenlatix.ds.common.dp.InvalidPropertyException;
import com.zenlatix.ds.common.fw.Assert;

import java.util.HashMap;
import java.util.Properties;

class PropertyUtil {

  static String getProperty(
      Properties props, PropertyKey key) throws InvalidPropertyException {
    return getProperty(props, key.toString(), key.isRequired());
  }

  static String getProperty(Properties props, String key, boolean required)
  throws InvalidPropertyException {
    Assert.notNull(props, "props");
    Assert.notNull(key, "key");
    String value = props.getProperty(key);

    // Optional keys return null or empty as found; required keys throw on null and on the empty
    // string, though whitespace-only values pass.
    if (! required) {
      return value;
    }

    if (value == null) {
      throw new InvalidPropertyException(Res.getString(
          LocalKeys.PROP_NOT_FOUND, new Object[] {key}));
    }
    if (value.equals("")) {
      throw new InvalidPropertyException(Res.getString(
          LocalKeys.PROP_ILLEGAL_VALUE, new Object[] {key, value}));
    }
    return value;
  }

  static int getIntegerValue(Properties props, PropertyKey key)
  throws InvalidPropertyException {
    Assert.notNull(props, "props");
    Assert.notNull(key, "key");

    String nKeyStr = getProperty(props, key);
    int nKey;

    try {
      // Integer.parseInt does not trim and rejects null, so " 5" or an absent optional key ends
      // here as a NumberFormatException with a localized message, not an InvalidPropertyException.
      nKey = Integer.parseInt(nKeyStr);
    } catch (NumberFormatException nfe) {
      throw new NumberFormatException(Res.getString(
          LocalKeys.PROP_ILLEGAL_VALUE, new Object[] {key, nKeyStr}));
    }
    return nKey;
  }

  static int getIntegerValue(Properties props, PropertyKey key, int defVal)
  throws InvalidPropertyException {
    Assert.notNull(props, "props");
    Assert.notNull(key, "key");

    String nKeyStr = getProperty(props, key);
    // An absent or whitespace-only value gives defVal: MAX_DOCUMENTS "" gives 0, "25" gives 25,
    // and "abc" throws NumberFormatException.
    if (nKeyStr==null || nKeyStr.trim().equals("")) {
      return defVal;
    } else {
      int nKey;
      try {
        nKey = Integer.parseInt(nKeyStr);
      } catch (NumberFormatException nfe) {
        throw new NumberFormatException(Res.getString(
            LocalKeys.PROP_ILLEGAL_VALUE, new Object[] {key, nKeyStr}));
      }
      return nKey;
    }
  }

  static boolean getBooleanValue(Properties props, PropertyKey key)
  throws InvalidPropertyException {
    Assert.notNull(props, "props");
    Assert.notNull(key, "key");

    String nKeyStr = getProperty(props, key);
    boolean nKey;

    try {
      // Boolean.valueOf yields true only for "true" in any case; null or any other text, including
      // "yes", yields false.
      nKey = (Boolean.valueOf(nKeyStr)).booleanValue();
    } catch (NumberFormatException nfe) {
      throw new NumberFormatException(Res.getString(
          LocalKeys.PROP_ILLEGAL_VALUE, new Object[] {key, nKeyStr}));
    }

    return nKey;
  }

  static String[] getValues(Properties props,
      PropertyKey numKey, PropertyKey key) throws InvalidPropertyException {
    Assert.notNull(props, "props");
    Assert.notNull(key, "key");
    Assert.notNull(numKey, "numKey");

    String numKeyStr = getProperty(props, numKey);
    int preMax;
    if (numKeyStr==null || numKeyStr.trim().equals("")) {
      preMax = 0;
    } else {
      preMax = getIntegerValue(props, numKey);
    }
    // A blank count means zero entries; a negative count is rejected.
    if (preMax < 0) {
      throw new InvalidPropertyException(Res.getString(
          LocalKeys.PROP_ILLEGAL_VALUE, new Object[] {
              numKey.toString(), "" + preMax}));
    }
    String values[] = new String[preMax];
    for (int i = 0; i < preMax; i++) {
      // 1 + i is added before concatenation, so i=0 reads the key "1 KEY_NAME".
      values[i] = getProperty(props, 1 + i + " " + key, key.isRequired());
    }
    return values;
  }

  static HashMap getHash(Properties props,
      PropertyKey numKey, PropertyKey keyKey, PropertyKey valueKey)
      throws InvalidPropertyException {
    Assert.notNull(props, "props");
    Assert.notNull(numKey, "numKey");
    Assert.notNull(keyKey, "keyKey");
    Assert.notNull(valueKey, "valueKey");

    HashMap hash = new HashMap();
    // Both arrays are sized from the same count, so keys[i] pairs with values[i]; a repeated key
    // name fails, naming its entry such as "2 KEY_NAME".
    String[] keys = getValues(props, numKey, keyKey);
    String[] values = getValues(props, numKey, valueKey);
    for (int i = 0; i < keys.length; i++) {
      if (hash.containsKey(keys[i])) {
        throw new InvalidPropertyException(Res.getString(
            LocalKeys.MSG_EXCEPTION_DUPLICATE_KEY_FOUND, new Object[] {
                (1 + i) + " " + keyKey, keys[i]}));
      }
      hash.put(keys[i], values[i]);
    }
    return hash;
  }

  private PropertyUtil() {
  }

}
