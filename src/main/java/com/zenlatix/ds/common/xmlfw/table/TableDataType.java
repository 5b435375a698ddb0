package com.zenlatix.ds.common.xmlfw.table;

/**
 * Represents the table data type.
 */
public interface TableDataType {

    /** undefined type */
    public static final int TYPE_UNDEFINED = -1;
    /** type symbolic name : "byte" */
    public static final int TYPE_BYTE = 0;
    /** type symbolic name : "short" */
    public static final int TYPE_SHORT = 1;
    /** type symbolic name : "int" */
    public static final int TYPE_INT = 2;
    /** type symbolic name : "long" */
    public static final int TYPE_LONG = 3;
    /** type symbolic name : "float" */
    public static final int TYPE_FLOAT = 4;
    /** type symbolic name : "double" */
    public static final int TYPE_DOUBLE = 5;
    /** type symbolic name : "BigDecimal" */
    public static final int TYPE_BIG_DECIMAL = 6;
    /** type symbolic name : "boolean" */
    public static final int TYPE_BOOLEAN = 7;
    /** type symbolic name : "String" */
    public static final int TYPE_STRING = 9;
    /** type symbolic name : "Date" */
    public static final int TYPE_DATE = 10;
    /** type symbolic name : "byte[]" */
    public static final int TYPE_BYTEARRAY = 11;
    /**
     * All defined types except {@link #TYPE_UNDEFINED}.
     */
    public static final int[] TYPE_ALL = {
        TYPE_BYTE, TYPE_SHORT, TYPE_INT, TYPE_LONG, TYPE_FLOAT, TYPE_DOUBLE,
        TYPE_BIG_DECIMAL, TYPE_BOOLEAN, TYPE_STRING,
        TYPE_DATE, TYPE_BYTEARRAY
    };
    
    /**
     * Each TYPE_ constant is a plain int code; 8 is not assigned, and TYPE_ALL lists the codes
     * that checkDataType and toValidTypeObject accept.
     */
    int getType();
}
