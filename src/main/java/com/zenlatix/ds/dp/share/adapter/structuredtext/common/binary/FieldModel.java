/*
 * Mutable bean holding one fixed-length text field's settings, filled in through its setters. The
 * settings cover the field name, source path, type and tag, whether the value is fixed or taken
 * from an input column, the column index, and the date format. They also cover whether the field
 * is required, its length and start point, padding and justification, the charset, and numeric
 * options such as scale, sign type and nibble values.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary;

/**
 * 固定長テキストのフィールドの定義です。
 */
public class FieldModel {

    /** fixed_attr の値: 固定値 */
    static final int ATTR_FIXED_VALUE = 0;

    /** fixed_attr の値: 入力の列の値 */
    static final int ATTR_VARIABLE_VALUE = 1;

    /**
     * Strings that are never set stay null and ints stay 0, so index, fieldLength, scale and
     * startPoint read as 0 until assigned.
     */
    private String fieldName;
    private String path;
    private String type;
    private String tag;
    /**
     * Starts as ATTR_VARIABLE_VALUE, so a field is treated as column-backed unless setAttr changes
     * it.
     */
    private int attr = ATTR_VARIABLE_VALUE;
    private int index;
    private String dateFormat;
    private boolean required;
    /**
     * No range check is made here on the length or any other int, so negative values are kept as
     * given.
     */
    private int fieldLength;
    private String padding;
    private String paddingMode;
    private String justification;
    private String charsetName;
    private int scale;
    private String signType;
    private String zoneNibble;
    private String plusNibble;
    private String minusNibble;
    private int startPoint;

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setAttr(int attr) {
        // Any int is stored as given; isFixedAttr treats only 0 as fixed, so values other than 0
        // and 1 behave like the variable case.
        this.attr = attr;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setFieldLength(int fieldLength) {
        this.fieldLength = fieldLength;
    }

    public int getFieldLength() {
        return fieldLength;
    }

    public void setPadding(String padding) {
        this.padding = padding;
    }

    public String getPadding() {
        return padding;
    }

    public void setPaddingMode(String paddingMode) {
        this.paddingMode = paddingMode;
    }

    public void setJustification(String justification) {
        this.justification = justification;
    }

    public String getJustification() {
        return justification;
    }

    public void setCharsetName(String charsetName) {
        this.charsetName = charsetName;
    }

    public String getCharsetName() {
        return charsetName;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setZoneNibble(String zoneNibble) {
        this.zoneNibble = zoneNibble;
    }

    public void setPlusNibble(String plusNibble) {
        this.plusNibble = plusNibble;
    }

    public void setMinusNibble(String minusNibble) {
        this.minusNibble = minusNibble;
    }

    public void setStartPoint(int startPoint) {
        this.startPoint = startPoint;
    }

    /**
     * 固定値のフィールド (fixed_attr が 0) なら true を返します。固定値のフィールドは入力の列に対応しません。
     */
    public boolean isFixedAttr() {
        // For example, attr 1, or any other non-zero value, gives false.
        return attr == ATTR_FIXED_VALUE;
    }

}
