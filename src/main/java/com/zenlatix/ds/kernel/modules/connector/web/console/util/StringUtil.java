package com.zenlatix.ds.kernel.modules.connector.web.console.util;

/**
 * String helpers for the web console views.
 */
public class StringUtil {

    private StringUtil() {
    }

    /**
     * Joins the strings with ", " for display in one table cell; null gives "".
     */
    public static String concatArrayString(String[] strings) {
        // An empty array also gives "".
        if (strings == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // For example, {"a", "b"} gives "a, b". A null element is appended as the text "null".
        for (int i = 0; i < strings.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(strings[i]);
        }
        return sb.toString();
    }
}
