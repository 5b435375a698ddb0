/*
 * Default English texts for the LocalKeys entries, returned as key/value pairs by getContents. The
 * message pattern takes the watch table as {0} and the joined event words as {1}.
 */
package com.zenlatix.ds.trigger.databasetrigger;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class LocalStrings extends ListResourceBundle
        implements LocalKeys, Serializable {

    public static final String[][] values = new String[][]{
            {FORMAT_MESSAGE.key, "In case of {1} is {0}. "},
            {FORMAT_TIMING_INSERT.key, "inserted" },
            {FORMAT_TIMING_UPDATE.key, "updated"},
            {FORMAT_TIMING_DELETE.key, "deleted"},
    };

    @Override
    public Object[][] getContents() {
        return values;
    }

}
