/*
 * Holds a script variable of XML type as an untyped object with no default: init ignores its text,
 * and restore sets the value to null. setValue stores any object unchanged and reports it to the
 * RuntimeContext. Only toObject, getValue, xmlValue and toString read the value, and every scalar
 * conversion throws UnsupportedOperationException.
 */
package com.zenlatix.ds.script.runtime;

import java.math.BigDecimal;

public class RuntimeVariable_xml extends RuntimeVariable {
    private static final long serialVersionUID = -5640348158622190714L;
    
    private Object value;
    
    public RuntimeVariable_xml(RuntimeScript script, String id, String name) {
        super(script, id, name);
    }
    
    /**
     * Nothing is parsed here, so the declared Exception is never raised by this method.
     */
    public void init(String str) throws Exception { }
    
    public void restore() { 
        this.value = null;
    }
    
    public Object toObject() {
        return value;
    }
    
    /**
     * Returns empty text for null and otherwise the stored object's own toString, whereas
     * stringValue throws.
     */
    public String toString() {
        return (value == null) ? "" : value.toString();
    }
    
    public void setValue(Object varValue, RuntimeContext context) throws Exception {
        this.value = varValue;
        context.variableSet(getID(), getName(), varValue);
    }

    public Object getValue() {
        return value;
    }
    
    public int getType() {
        return TYPE_XML;
    }

    public boolean isNull() {
        return value == null;
    }

    public String stringValue() {
        throw new UnsupportedOperationException("stringValue");
    }

    public int intValue() {
        throw new UnsupportedOperationException("intValue");
    }
    
    public BigDecimal decimalValue() {
        throw new UnsupportedOperationException("decimalValue");
    }

    public long dateValue() {
        throw new UnsupportedOperationException("dateValue");
    }

    public boolean booleanValue() {
        throw new UnsupportedOperationException("booleanValue");
    }

    public Object bytesValue() {
        throw new UnsupportedOperationException("bytesValue");
    }

    public Object xmlValue() {
        return value;
    }
}
