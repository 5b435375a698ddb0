/*
 * Holds a script variable of text type whose value starts as an empty string and may become null.
 * setValue stores the toString form of its input and reports it to the RuntimeContext. The
 * conversion methods parse the current text through the static valueOf helpers of the matching
 * variable classes.
 */
package com.zenlatix.ds.script.runtime;

import java.math.BigDecimal;

public class RuntimeVariable_string extends RuntimeVariable {
    private static final long serialVersionUID = 8320423789339523036L;

    private String value = "";
    private String defaultValue = "";
        
    public RuntimeVariable_string(RuntimeScript script, String id, String name) {
        super(script, id, name);
    }
    
    /**
     * A null default is accepted, and restore then sets the value to null.
     */
    public void init(String str) {
        this.defaultValue = str;
        restore();
    }
    
    public void restore() {
        this.value = defaultValue;
    }
    
    public Object toObject() {
        return value;
    }
    
    public String toString() {
        return stringValue();
    }
    
    public void setValue(Object varValue, RuntimeContext context) {
        if (varValue == null) {
            setValue((String) null, context);
        } else {
            setValue(varValue.toString(), context); 
        }
    }
    
    public void setValue(String varValue, RuntimeContext context) {
        this.value = varValue;
        context.variableSet(getID(), getName(), varValue);
    }

    public String getValue() {
        return value;
    }

    public int getType() {
        return TYPE_STRING;
    }
    
    public boolean isNull() {
        return value == null;
    }

    /**
     * Maps null to empty text, whereas toObject and getValue return null unchanged.
     */
    public String stringValue() {
        return (value == null) ? "" : value;
    }

    public int intValue() {
        return RuntimeVariable_int.valueOf(value);
    }
    
    /**
     * Null or empty text gives zero, but other non-numeric text throws, whereas intValue falls
     * back to 0 for the same input.
     */
    public BigDecimal decimalValue() {
        return RuntimeVariable_decimal.valueOf(value);
    }

    public long dateValue() {
        return RuntimeVariable_date.valueOf(value);
    }

    public boolean booleanValue() {
        return RuntimeVariable_boolean.valueOf(value);
    }

    public Object bytesValue() {
        return RuntimeVariable_bytes.valueOf(value);
    }

    public Object xmlValue() {
        throw new UnsupportedOperationException("xmlValue");
    }
}
