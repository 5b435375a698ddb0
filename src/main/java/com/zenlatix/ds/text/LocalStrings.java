package com.zenlatix.ds.text;

import java.util.ListResourceBundle;

/**
 * English resource bundle of the common text package; the keys come from {@link TextCommonLocalKeys}.
 */
public class LocalStrings extends ListResourceBundle implements TextCommonLocalKeys {
    public static final String[][] values = {
            { INVALID_PROPERTY_EXCEPTION_VALUE_IS_INVALID.key, "The value \"{1}\" of the property \"{0}\" is invalid." },
            { CSV_UNCLOSED_QUOTE.key, "Line {0}: a quoted field is not closed before the end of the data." },
            { INVALID_NEWLINE.key, "\"{0}\" is not a valid newline." },
    };

    protected Object[][] getContents() {
        return values;
    }
}
