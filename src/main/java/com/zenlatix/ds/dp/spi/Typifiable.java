/*
 * Shared XSD type names used when writing schema type attributes. Interface fields are implicitly
 * public static final, and CHAR and STRING both map to xsd:string.
 */
package com.zenlatix.ds.dp.spi;

interface Typifiable {

    final String TYPE_BOOLEAN = "xsd:boolean";
    final String TYPE_BYTE = "xsd:byte";
    final String TYPE_CHAR = "xsd:string";
    final String TYPE_DOUBLE = "xsd:double";
    final String TYPE_FLOAT = "xsd:float";
    final String TYPE_INT = "xsd:int";
    final String TYPE_LONG = "xsd:long";
    final String TYPE_SHORT = "xsd:short";
    final String TYPE_STRING = "xsd:string";
    final String TYPE_DATE = "xsd:date";
    final String TYPE_BIG_DECIMAL = "xsd:decimal";
    final String TYPE_BYTEARRAY = "xsd:base64Binary";

}
