/*
 * Element names used for the table, row and column levels of table XML.
 */
package com.zenlatix.ds.common.xmlfw.table;

public interface TableDataXmlSchema {
    public static final String ELEM_TABLE      = "table";
    public static final String ELEM_ROW        = "row";
    public static final String ELEM_COLUMN     = "column";
}
