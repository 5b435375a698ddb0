/*
 * English resource bundle for file-trigger descriptions: in the message pattern {0} receives the
 * watched file and {1} the timing word, so an update trigger on /data/in.csv reads "In case of
 * updated is /data/in.csv. ".
 */
package com.zenlatix.ds.trigger.filetrigger;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {

    public final static String[][] values = {
        {LocalStrings.FORMAT_MESSAGE.key, "In case of {1} is {0}. "},
        {LocalStrings.FORMAT_TIMING_CREATE.key, "created"},
        {LocalStrings.FORMAT_TIMING_UPDATE.key, "updated"},
        {LocalStrings.FORMAT_TIMING_DELETE.key, "deleted"}
    };

    public Object[][] getContents() {
        return values;
    }
}
