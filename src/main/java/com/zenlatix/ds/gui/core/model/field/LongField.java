/*
 * Field holding a Long, read and written as long and as decimal text; a null value reads as 0.
 */
package com.zenlatix.ds.gui.core.model.field;

import com.zenlatix.ds.common.fw.Assert;

/**
 * long型の値を扱う変数です。
 */
public class LongField extends Field {

    /**
     * @param id
     */
    public LongField(String id) {
        this(id, 0);
    }

    public LongField(String id, long value) {
        super(id, Long.valueOf(value));
    }

    /**
     * Starts at 0L with the given copy flag.
     */
    public LongField(String id, boolean copy) {
        super(id, Long.valueOf(0), copy);
    }

    public LongField(String id, long value, boolean copy) {
        super(id, Long.valueOf(value), copy);
    }

    public String getValueAsString() {
        return String.valueOf(getValue());
    }

    public void setValueByString(String sValue) {
        Assert.notNull(sValue, "value");
        // Unlike IntField, unparseable text is not caught: the NumberFormatException from
        // Long.parseLong reaches the caller and the value stays unchanged.
        setValue(Long.parseLong(sValue));
    }

    /**
     * @param newValue
     */
    public void setValue(long newValue) {
        setValueObject(Long.valueOf(newValue));
    }

    /**
     * @return long
     */
    public long getValue() {
        if (getValueObject() == null) {
            return 0;
        }
        return ((Long) getValueObject()).longValue();
    }

}
