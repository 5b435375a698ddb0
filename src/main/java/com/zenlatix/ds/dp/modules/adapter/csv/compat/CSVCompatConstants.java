/*
 * Holds the parameter keys and option values shared by the CSV compatibility settings, and
 * implementing classes use them without qualification. The group and compatibility keys are fixed
 * literals. Every other value is looked up through Messages when the interface initializes, so its
 * text comes from that lookup rather than from this code.
 */
package com.zenlatix.ds.dp.modules.adapter.csv.compat;

public interface CSVCompatConstants {
    public static final String KEY_GROUP_COMPATIBILITY = "GROUP_COMPATIBILITY";
    public static final String KEY_COMPATIBILITY = "COMPATIBILITY";

    public static final String KEY_SCHEMA_TYPE = Messages.getString("CSVCompatConstants.0");
    public static final String VALUE_SCHEMA_TYPE_DEFAULT = Messages.getString("CSVCompatConstants.1");
    public static final String VALUE_SCHEMA_TYPE_COLUMN_NAME = Messages.getString("CSVCompatConstants.2");

    public static final String KEY_COLUMN_NAME_TYPE = Messages.getString("CSVCompatConstants.3");
    public static final String VALUE_COLUMN_NAME_AUTO = Messages.getString("CSVCompatConstants.4");
    public static final String VALUE_COLUMN_NAME_MANUAL = Messages.getString("CSVCompatConstants.5");

    public static final String KEY_MANUAL_COLUMN_NAMES = Messages.getString("CSVCompatConstants.6");
    public static final String KEY_MANUAL_COLUMN_NAME = Messages.getString("CSVCompatConstants.7");
}
