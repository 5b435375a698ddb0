/*
 * English message bundle in which ListResourceBundle finds each text by the key string of a
 * LocalKeys constant.
 */
package com.zenlatix.ds.common.dp.constraint;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Localized messages resource bundle.
 */
public class LocalStrings extends ListResourceBundle
    implements LocalKeys, Serializable {

    /**
     * Each row pairs a key with its text, and {0} takes the bound that NumberFillin passes; for
     * example, a maxValue of 10 with allowMax set gives the argument "10".
     */
    public static final String[][] values = new String[][] {
        { CONSTRAINT_NUMBER_MORE_THAN.key,
          "Value must be more than {0}" },
        { CONSTRAINT_NUMBER_NOT_LESS_THAN.key,
          "Value must not be less than {0}" },
        { CONSTRAINT_NUMBER_NOT_MORE_THAN.key,
          "Value must not be more than {0}" },
        { CONSTRAINT_NUMBER_LESS_THAN.key,
          "Value must be less than {0}" },
        { CONSTRAINT_NUMBER_INTEGER_VIOLATION.key,
          "Please Input Integer" },
        { CONSTRAINT_NUMBER_DOUBLE_VIOLATION.key,
          "Please Input Number." }
    };

    public Object[][] getContents() {
        return values;
    }
}
