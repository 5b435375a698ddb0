/*
 * Holds the property key strings, the two SCHEMA_TYPE values, and node and tree-label texts for
 * the structure definition tree, which are looked up through Messages. The plain literals are
 * compile-time constants, while the NODE_ and TREE_LABEL_ fields are computed when the interface
 * is initialized.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common;

public interface StructuredTextCompatConstants {
    /**
     * Fields in an interface are implicitly public static final. The compiler copies this literal
     * into every class that uses it, so changing it reaches those classes only when they are
     * recompiled.
     */
    String KEY_GROUP_COMPATIBILITY = "GROUP_COMPATIBILITY"; //$NON-NLS-1$

    String KEY_COMPATIBILITY = "COMPATIBILITY"; //$NON-NLS-1$

    String KEY_STRUCTUREDTEXT_FILE_IMPORT = "STRUCTUREDTEXT_FILE_IMPORT"; //$NON-NLS-1$

    String KEY_SCHEMA_TYPE = "SCHEMA_TYPE"; //$NON-NLS-1$

    /**
     * Values for the SCHEMA_TYPE key. The help text under PROP_KEY_SCHEMA_TYPE in LocalStrings
     * describes these same two choices.
     */
    String VALUE_SCHEMA_TYPE_DEFAULT = "DEFAULT"; //$NON-NLS-1$

    String VALUE_SCHEMA_TYPE_COLUMN_NAME = "COLUMN_NAME"; //$NON-NLS-1$

    /* 構造定義ファイル関連 */

    String KEY_STRUCTURETEXT_TREE = "STRUCTURETEXT_TREE"; //$NON-NLS-1$

    /**
     * Reading any field from here down initializes the interface, which runs every
     * Messages.getString call in declaration order. Reading the literal keys above does not
     * trigger this initialization.
     */
    public static final String NODE_ROOT = Messages.getString(
            "StructuredTextCompatConstants.5"); //$NON-NLS-1$

    public static final String NODE_TRANSACTION = Messages.getString(
            "StructuredTextCompatConstants.6"); //$NON-NLS-1$

    public static final String NODE_GROUP = Messages.getString(
            "StructuredTextCompatConstants.7"); //$NON-NLS-1$

    public static final String NODE_RECORD = Messages.getString(
            "StructuredTextCompatConstants.8"); //$NON-NLS-1$

    public static final String NODE_FIELD = Messages.getString(
            "StructuredTextCompatConstants.9"); //$NON-NLS-1$

    public static final String TREE_LABEL_NAME = Messages.getString(
            "StructuredTextCompatConstants.10"); //$NON-NLS-1$

    public static final String TREE_LABEL_TYPE = Messages.getString(
            "StructuredTextCompatConstants.11"); //$NON-NLS-1$

    public static final String TREE_LABEL_DATE_FORMAT = Messages.getString(
            "StructuredTextCompatConstants.12"); //$NON-NLS-1$

    public static final String TREE_LABEL_TAG = Messages.getString(
            "StructuredTextCompatConstants.13"); //$NON-NLS-1$

    public static final String TREE_LABEL_OCCURRENCE = Messages.getString(
        "StructuredTextCompatConstants.14"); //$NON-NLS-1$

    public static final String TREE_LABEL_MAX_LOOP = Messages.getString(
        "StructuredTextCompatConstants.15"); //$NON-NLS-1$

    public static final String TREE_LABEL_MIN_LOOP = Messages.getString(
        "StructuredTextCompatConstants.16"); //$NON-NLS-1$

}
