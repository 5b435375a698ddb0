/*
 * Holds a script variable of int type, with a separate isNull flag because a primitive int cannot
 * hold null. init parses the default, and restore reinstates it and clears the flag. Each setValue
 * path reports the stored value, or null, to the RuntimeContext.
 */
package com.zenlatix.ds.script.runtime;

import java.math.BigDecimal;

public class RuntimeVariable_int extends RuntimeVariable {
    private static final long serialVersionUID = -4481267489841339431L;
    
    /**
     * Returns 0 for null and for any text Integer.parseInt rejects, such as "12a", " 5" with a
     * space, or "2147483648", which overflows.
     */
    public static int valueOf(String str) {
        if (str == null) return 0;
        try {
            return Integer.parseInt(str);
        } catch (Exception ignored) {
        }
        return 0;
    }
    
    private int     value;
    private int     defaultValue;
    /**
     * True only after setValue(null). The value then reads as 0, so callers that need to tell null
     * from zero must check isNull.
     */
    private boolean isNull;
    
    public RuntimeVariable_int(RuntimeScript script, String id, String name) {
        super(script, id, name);
    }
    
    public void init(String str) { 
        defaultValue = valueOf(str);
        restore();
    }
    
    public void restore() {
        value = defaultValue;
        isNull = false;
    }
    
    /**
     * Returns the boxed int, which is 0 rather than null while isNull is true.
     */
    public Object toObject() {
        return value;
    }
    
    public String toString() {
        return String.valueOf(value);
    }
    
    public void setValue(Object varValue, RuntimeContext context) {
        if (varValue == null) {
            this.value = 0;
            this.isNull = true;
            context.variableSet(getID(), getName(), null);
        } else if (varValue instanceof Number) {
            // Numbers that are not integral are truncated: Double 3.7 becomes 3.
            setValue(((Number) varValue).intValue(), context);
        } else {
            // Other objects are parsed from their toString form, so Boolean true gives "true" and
            // therefore 0.
            setValue(valueOf(varValue.toString()), context);
        }
    }
    
    public void setValue(int varValue, RuntimeContext context) {
        this.value = varValue;
        this.isNull = false;
        context.variableSet(getID(), getName(), varValue);
    }
    
    public int getValue() {
        return value;
    }

    public int getType() {
        return TYPE_INT;
    }

    public boolean isNull() {
        return this.isNull;
    }

    public String stringValue() {
        return String.valueOf(value);
    }

    public int intValue() {
        return value;
    }
    
    public BigDecimal decimalValue() {
        return new BigDecimal(value);
    }

    public long dateValue() {
        return value;
    }

    public boolean booleanValue() {
        return value != 0;
    }

    public Object bytesValue() {
        throw new UnsupportedOperationException("bytesValue");
    }

    public Object xmlValue() {
        throw new UnsupportedOperationException("xmlValue");
    }
}
