/*
 * Field holding an Integer, with int getters and setters and decimal string conversion; a null
 * value reads as 0.
 */
package com.zenlatix.ds.gui.core.model.field;

import com.zenlatix.ds.common.fw.Assert;

/**
 * int型の値を扱う変数です。
 */
public class IntField extends Field {

    public IntField(String id) {
        this(id, 0);
    }

    public IntField(String id, int value) {
        super(id, Integer.valueOf(value));
    }

    /**
     * Starts at 0 with the given copy flag.
     */
    public IntField(String id, boolean copy) {
        super(id, Integer.valueOf(0), copy);
    }

    public IntField(String id, int value, boolean copy) {
        super(id, Integer.valueOf(value), copy);
    }

    public String getValueAsString() {
        return String.valueOf(getValue());
    }

    public void setValueByString(String sValue) {
        Assert.notNull(sValue, "value");
        try {
            // Text that Integer.parseInt rejects, such as "x" or "2147483648", leaves the value
            // unchanged and fires nothing; "12" sets 12.
            setValue(Integer.parseInt(sValue));
        } catch (NumberFormatException ex) {
            // 数値でない文字列は無視します
        }
    }

    public void setValue(int newValue) {
        setValueObject(Integer.valueOf(newValue));
    }

    public int getValue() {
        if (getValueObject() == null) {
            return 0;
        }
        return ((Integer) getValueObject()).intValue();
    }

}
