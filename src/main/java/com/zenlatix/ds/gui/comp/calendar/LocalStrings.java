/*
 * Supplies the calendar label texts as a resource bundle, pairing each LocalKeys key with its
 * English text.
 */
package com.zenlatix.ds.gui.comp.calendar;

import java.io.Serializable;
import java.util.ListResourceBundle;

@SuppressWarnings("serial")
public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {

    /**
     * Each row holds a key string and then its text; the year entry maps to a slash and the month
     * entry to an empty string.
     */
    public static final String[][] values = new String[][]{
            {CALENDAR_SUNDAY.key, "Sun"},
            {CALENDAR_MONDAY.key, "Mon"},
            {CALENDAR_TUESDAY.key, "Tue"},
            {CALENDAR_WEDNESDAY.key, "Wed"},
            {CALENDAR_THURSDAY.key, "Thu"},
            {CALENDAR_FRIDAY.key, "Fri"},
            {CALENDAR_SATURDAY.key, "Sat"},

            {CALENDAR_YEAR.key, "/"},   //$NON-NLS-1$
            {CALENDAR_MONTH.key, ""},

            {CALENDAR_TODAY.key, "Today"}, //$NON-NLS-1$
    };

    /** {@inheritDoc} */
    @Override
    public Object[][] getContents() {
        // Hands back the same static array on every call, which ListResourceBundle reads to build
        // its key lookup.
        return values;
    }
}
