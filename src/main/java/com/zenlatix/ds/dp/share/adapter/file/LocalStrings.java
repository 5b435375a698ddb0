/*
 * Supplies the English text for each LocalKeys key through a ListResourceBundle; getContents
 * returns the public values table directly, pairing each key with its message.
 */
package com.zenlatix.ds.dp.share.adapter.file;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class LocalStrings extends ListResourceBundle implements LocalKeys,
        Serializable {

    public static final String[][] values = {
            {
                    FILE_PATH_NOT_DEFINED.key,
                    "File path is not defined."
            },
    };

    public Object[][] getContents() {
        return values;
    }

}
