package com.zenlatix.ds.common.fw;

/**
 * This class wraps constants for DateFormat options
 */
public class DateFormatConstants {

    /**
     * internal representation of date time
     */
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZZ";

    /**
     * no millisecond, delimitter being T
     */
    public static final String FORMAT_ISO8601 = "yyyy-MM-dd'T'HH:mm:ssZZ";

    /**
     * internal representation of date time(delimitter being space).
     */
    public static final String DEFAULT_FORMAT_SPACE = "yyyy-MM-dd' 'HH:mm:ss.SSSZZ";

    /**
     * no millisecond, delimitter being space
     */
    public static final String FORMAT_ISO8601_SPACE = "yyyy-MM-dd' 'HH:mm:ssZZ";

    /**
     * Default format for rendering date type as string.
     * "yyyy-MM-dd'T'HH:mm:ss.SSSZZ"
     * Format can be customized by system property "xmlfw.daterenderingformat" .
     * It accepts any format string that is processible by SimpleDateFormat .
     */
    public static final String RENDERING_FORMAT;

    static {

        // Holds the built-in pattern unless the system property below supplies a non-empty one;
        // the result is fixed once, when the class loads.
        String dformat = DEFAULT_FORMAT; /*default */

        // The property is read only at class load, so changing it later has no effect on
        // RENDERING_FORMAT.
        String property = System.getProperty("xmlfw.daterenderingformat", "");

        // An empty property value counts as unset, so the default pattern is kept rather than an
        // empty pattern.
        if (property != null && !property.equals("")) {

            dformat = property;
        }

        RENDERING_FORMAT = dformat;
    }

    /**
     * supported date format strings
     */
    public static String[] SUPPORTED_DATE_FORMATS = new String[] {
        DEFAULT_FORMAT,
        "yyyy-MM-dd'T'HH:mm:ss.SSS",
        FORMAT_ISO8601,
        "yyyy-MM-dd'T'HH:mm:ss",
        "yyyy-MM-dd'T'HH:mm",
        DEFAULT_FORMAT_SPACE,
        "yyyy-MM-dd' 'HH:mm:ss.SSS",
        FORMAT_ISO8601_SPACE,
        "yyyy-MM-dd' 'HH:mm:ss",
        "yyyy-MM-dd' 'HH:mm",
        "yyyy-MM-dd",
        "yyyy-MM",
        "MMMM d, yyyy",
        "MMM d, yyyy",
        "yyyy/M/d K:m a",
        "yyyy/M/d H:m:s",
        "yyyy/M/d H:m",
        "yyyy/M/d",
        "yyyy\u5E74M\u6708d\u65E5H\u6642m\u5206s\u79D2",
        "yyyy\u5E74M\u6708d\u65E5H\u6642m\u5206",
        "yyyy\u5E74M\u6708d\u65E5H\u6642",
        "yyyy\u5E74M\u6708d\u65E5H:m:s",
        "yyyy\u5E74M\u6708d\u65E5H:m",
        "yyyy\u5E74M\u6708d\u65E5 H\u6642m\u5206s\u79D2",
        "yyyy\u5E74M\u6708d\u65E5 H\u6642m\u5206",
        "yyyy\u5E74M\u6708d\u65E5 H\u6642",
        "yyyy\u5E74M\u6708d\u65E5 H:m:s",
        "yyyy\u5E74M\u6708d\u65E5 H:m",
        "yyyy\u5E74M\u6708d\u65E5",
        "yyyy\u5E74M\u6708"
    };

}
