/*
 * Reads, once at class load, a list of charset names and a default charset name from string
 * resources whose keys depend on the OS name. getCharsetNames and getDefaultCharsetName then
 * return those values, and main prints them.
 */
package com.zenlatix.ds.gui.old;

import com.zenlatix.ds.common.fw.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Provides the charset names and the default charset name for the running OS.
 */
public class CharsetUtil {

    /**
     * The manager is built with this class's own class loader, so resources are found through it.
     */
    private static final StringManager STR_MGR = StringManager.getManager(StringUtil
            .toPackageName(CharsetUtil.class), CharsetUtil.class.getClassLoader());

    private static final List charsetList;
    private static final String defaultCharsetName;

    private static final String[] os = new String[] { "windows", "aix", "solaris", "hpux", "linux",
            "sunos" };

    private static final String[] NULL_STRING_ARRAY = new String[0];

    static {
        StringBuffer buf = new StringBuffer("charset.");
        String osName = System.getProperty("os.name").toLowerCase();
        for (int i = 0, length = os.length; i < length; i++) {
            // For example, an os.name of "Windows 10" lowercases to "windows 10" and gives the
            // prefix "charset.windows.". A name that matches no entry, such as "mac os x", leaves
            // the generic prefix "charset.".
            if (osName.startsWith(os[i])) {
                buf.append(os[i]).append(".");
                break;
            }
        }
        String keyPrefix = buf.toString();

        // A missing key makes getString throw MissingResourceException, which fails class
        // initialization. The list string is split on whitespace.
        StringTokenizer tokenizer = new StringTokenizer(STR_MGR.getString(keyPrefix + "list"));
        List cl = new ArrayList(tokenizer.countTokens());
        while (tokenizer.hasMoreTokens()) {
            cl.add(tokenizer.nextToken());
        }
        charsetList = Collections.unmodifiableList(cl);
        defaultCharsetName = STR_MGR.getString(keyPrefix + "default");
    }

    public static String[] getCharsetNames() {
        // Passing a zero-length array makes toArray allocate a new array on each call, so callers
        // can change it without touching the stored list.
        return (String[]) charsetList.toArray(NULL_STRING_ARRAY);
    }

    public static String getDefaultCharsetName() {
        return defaultCharsetName;
    }

    private CharsetUtil() {
    }

    public static void main(String[] args) {
        String[] charName = getCharsetNames();
        String defChar = getDefaultCharsetName();

        System.out.println("OS: " + System.getProperty("os.name").toLowerCase());
        System.out.println("Default: " + defChar);
        for (int i = 0, length = charName.length; i < length; i++) {
            System.out.println("Charset: " + charName[i]);
        }
    }
}
