/*
 * Holds the TYPE_, SIGN_TYPE_ and PADDING_ labels, each read from Messages when the class is
 * initialized, plus getString for keys resolved through Res. Because every field comes from a
 * method call, none is a compile-time constant. Callers therefore read the values at run time and
 * cannot use them as switch case labels.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common;

public class StructuredTextConstants {
    /**
     * Compare against these values with equals. They come from a lookup and need not be the same
     * object as a literal with equal text.
     */
    public static final String TYPE_STRING = Messages.getString(
            "StructuredTextConstants.0"); //$NON-NLS-1$

    public static final String TYPE_NUMERIC = Messages.getString(
            "StructuredTextConstants.1"); //$NON-NLS-1$

    public static final String TYPE_DATE = Messages.getString(
            "StructuredTextConstants.2"); //$NON-NLS-1$

    public static final String TYPE_TAG = Messages.getString(
            "StructuredTextConstants.3"); //$NON-NLS-1$

    public static final String TYPE_ZONE_DECIMAL = Messages.getString(
            "StructuredTextConstants.4"); //$NON-NLS-1$

    public static final String TYPE_PACK_DECIMAL = Messages.getString(
            "StructuredTextConstants.5"); //$NON-NLS-1$

    public static final String SIGN_TYPE_NONE = Messages.getString(
            "StructuredTextConstants.6"); //$NON-NLS-1$

    public static final String SIGN_TYPE_FIRST = Messages.getString(
            "StructuredTextConstants.7"); //$NON-NLS-1$

    public static final String SIGN_TYPE_FIRST_SINGLE = Messages.getString(
            "StructuredTextConstants.8"); //$NON-NLS-1$

    public static final String SIGN_TYPE_LAST = Messages.getString(
            "StructuredTextConstants.9"); //$NON-NLS-1$

    public static final String SIGN_TYPE_LAST_SINGLE = Messages.getString(
            "StructuredTextConstants.10"); //$NON-NLS-1$

    public final static String PADDING_MODE_LIST = Messages.getString(
            "StructuredTextConstants.11"); //$NON-NLS-1$

    public final static String PADDING_MODE_DIRECT = Messages.getString(
            "StructuredTextConstants.12"); //$NON-NLS-1$

    public final static String PADDING_MODE_ENCODE = Messages.getString(
            "StructuredTextConstants.13"); //$NON-NLS-1$

    public static final String PADDING_SINGLE_BYTE_SPACE = Messages.getString(
            "StructuredTextConstants.14"); //$NON-NLS-1$

    public static final String PADDING_SINGLE_BYTE_ZERO = Messages.getString(
            "StructuredTextConstants.15"); //$NON-NLS-1$

    public static final String PADDING_DOUBLE_BYTE_SPACE = Messages.getString(
            "StructuredTextConstants.16"); //$NON-NLS-1$

    public static final String PADDING_DOUBLE_BYTE_ZERO = Messages.getString(
            "StructuredTextConstants.17"); //$NON-NLS-1$

    /**
     * Resolved by Res.getString, not by the Messages lookup the fields use, so the result and the
     * behaviour for a missing key are those of Res.
     */
    public static String getString(String key) {
        return Res.getString(key);
    }
}
