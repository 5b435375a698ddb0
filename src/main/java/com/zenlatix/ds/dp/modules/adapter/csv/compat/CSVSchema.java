package com.zenlatix.ds.dp.modules.adapter.csv.compat;

/**
 * CSV data schema
 * <csvfile>
 *   <row ...>
 *     <column>..</column>
 *   </row>
 * </csvfile>
 */
class CSVSchema {
    static final String CSVFILE = "csvfile"; //$NON-NLS-1$
    static final String ROW = "row"; //$NON-NLS-1$
    static final String COLUMN = "column"; //$NON-NLS-1$
    static final String QUOTATION = "quotation"; //$NON-NLS-1$

    /**
     * Attribute name; its value is one of the two schema type constants below.
     */
    static final String SCHEMA_TYPE = "schematype"; //$NON-NLS-1$
    /**
     * Literal values that are not read from the message bundle, unlike the displayed choices in
     * CSVCompatConstants.
     */
    static final String SCHEMA_TYPE_DEFAULT = "DEFAULT"; //$NON-NLS-1$
    static final String SCHEMA_TYPE_COLUMN_NAME = "COLUMN_NAME"; //$NON-NLS-1$
}
