/*
 * Holds one typed cell value whose type code is fixed at construction and whose data is checked on
 * each write by TableDataTypeUtil.checkDataType. Each typed getter returns the stored object
 * unchanged when it already has the requested wrapper class, and null when the data is null or the
 * empty string. Otherwise the getter converts from the text that TableDataTypeUtil.toString
 * produces, so conversions pass through a decimal or textual form rather than a cast. toString
 * uses that same text and hides conversion failures.
 */
package com.zenlatix.ds.common.xmlfw.table;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Represents a column in a table structure.
 */
public final class Column {
    /**
     * Code from TableDataType; being final, setData checks every value against the same type for
     * the life of the column.
     */
    private final int type;

    /**
     * Null or an object accepted by checkDataType for type; for codes that checkDataType does not
     * check, such as TYPE_UNDEFINED, any object can be stored.
     */
    private Object data;

    /**
     * @param type internal type of the <tt>data</tt>.
     *  {@link TableDataType}
     */
    public Column(int type) {
        this.type = type;
    }

    public String toString() {
        try {
            return getStringValue();
        } catch (Exception e) {
            // Any conversion error, such as an unsupported data class, is logged and becomes an
            // empty string, so toString itself does not throw.
            Res.xmlfw().warn("Failed to convert Column to String.", e);
            return "";
        }
    }

    /**
     * Returns the internal type of the data of this column.
     * @return one of the constants declared in
     *  {@link TableDataType}.
     */
    public int getType() {
        return type;
    }

    /**
     * Sets this data to this column. A null value is stored without type checking.
     * @throws IllegalArgumentException if the data type is unexpected.
     */
    public void setData(Object data) {
        // The check requires the exact class, so an Integer given to a TYPE_LONG column throws
        // IllegalArgumentException before the assignment and the old data stays in place.
        if (data != null) TableDataTypeUtil.checkDataType(getType(), data);
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    /**
     * Equivalent to getData() if <tt>TYPE_STRING</tt>.
     * @return String value.
     */
    public String getStringValue() throws Exception {
        return TableDataTypeUtil.toString(this);
    }

    public Integer getIntegerValue() throws Exception {
        Object data = getData();
        if (data instanceof Integer) {
            return (Integer)data;
        } else if (data == null || ("".equals(data))) {
            return null;
        } else {
            // Going through BigDecimal makes a stored Long of 5000000000 or a text of "1.5" throw
            // ArithmeticException from intValueExact instead of being truncated.
            return new BigDecimal(getStringValue()).intValueExact();
        }
    }

    public Long getLongValue() throws Exception {
        Object data = getData();
        if (data instanceof Long) {
            return (Long)data;
        } else if (data == null || ("".equals(data))) {
            return null;
        } else {
            return new BigDecimal(getStringValue()).longValueExact();
        }
    }

    public Short getShortValue() throws Exception {
        Object data = getData();
        if (data instanceof Short) {
            return (Short)data;
        } else if (data == null || ("".equals(data))) {
            return null;
        } else {
            return new BigDecimal(getStringValue()).shortValueExact();
        }
    }

    public Float getFloatValue() throws Exception {
        Object data = getData();
        if (data instanceof Float) {
            return (Float)data;
        } else if (data == null || ("".equals(data))) {
            return null;
        } else {
            // floatValue rounds to the nearest float and does not throw for finite text, but a
            // stored Double NaN or infinity becomes "NaN" or "Infinity", which the BigDecimal
            // constructor rejects with NumberFormatException.
            return new BigDecimal(getStringValue()).floatValue();
        }
    }

    public Double getDoubleValue() throws Exception {
        Object data = getData();
        if (data instanceof Double) {
            return (Double)data;
        } else if (data == null || ("".equals(data))) {
            return null;
        } else {
            return new BigDecimal(getStringValue()).doubleValue();
        }
    }

    public BigDecimal getBigDecimalValue() throws Exception {
        Object data = getData();
        if (data instanceof BigDecimal) {
            return (BigDecimal)data;
        } else if (data == null || ("".equals(data))) {
            return null;
        } else {
            return new BigDecimal(getStringValue());
        }
    }

    public Boolean getBooleanValue() throws Exception {
        Object data = getData();
        if (data instanceof Boolean) {
            return (Boolean)data;
        } else if (data == null || ("".equals(data))) {
            return null;
        } else {
            // Any text other than "true" in any letter case, for example "1" or "yes", gives false
            // rather than an error.
            return Boolean.parseBoolean(getStringValue());
        }
    }

    public Character getCharacterValue() throws Exception {
        Object data = getData();
        if (data instanceof Character) {
            return (Character)data;
        } else if (data == null || ("".equals(data))) {
            return null;
        } else {
            // Return first character if the String contains two or more characters.
            String string = getStringValue();
            if (string.length() > 0) {
                return string.charAt(0);
            } else {
                return null;
            }
        }
    }

    /**
     * @return Borrowed java.util.Date type if
     *  its type is {@link TableDataType#TYPE_DATE}
     */
    public Date getDateValue() throws Exception {
        Object data = getData();
        if (data instanceof Date) {
            // Returns the stored Date itself, so changing the returned object changes this
            // column's value.
            return (Date)data;
        } else if (data == null || ("".equals(data))) {
            return null;
        } else {
            return TableDataTypeUtil.parseDate(getStringValue());
        }
    }

    /**
     * @return byte array if its type is {@link TableDataType#TYPE_BYTEARRAY}
     */
    public byte[] getByteArrayValue() throws Exception {
        Object data = getData();
        if (data instanceof byte[]) {
            return (byte[])data;
        } else if (data == null || ("".equals(data))) {
            return null;
        } else if (data instanceof String) {
            return TableDataTypeUtil.parseByteArray((String)data);
        } else {
            // Any class other than byte[] or String, such as a Date, is rejected here instead of
            // being converted through getStringValue.
            throw new UnsupportedOperationException(
                "Unsupported conversion type. Trying to convert "
                + data.getClass() + " to byte[].");
        }
    }

    public Byte getByteValue() throws Exception {
        Object data = getData();
        if (data instanceof Byte) {
            return (Byte)data;
        } else if (data == null || ("".equals(data))) {
            return null;
        } else {
            // The Byte string constructor accepts only a decimal integer in -128..127, so "300" or
            // "1.5" throws NumberFormatException.
            return new Byte(getStringValue());
        }
    }
}
