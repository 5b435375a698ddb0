/*
 * Holds a script variable of decimal type as a BigDecimal, with a default parsed from text by init
 * and reinstated by restore. setValue converts any input to BigDecimal and reports it to the
 * RuntimeContext. The read methods treat a null value as zero, so the int, long and boolean
 * conversions never see null.
 */
package com.zenlatix.ds.script.runtime;

import java.math.BigDecimal;

public class RuntimeVariable_decimal extends RuntimeVariable {
    private static final long serialVersionUID = -5711113865505796155L;

    /**
     * Null or empty text yields zero. Other text goes to the BigDecimal constructor, so malformed
     * input such as "1,5" throws NumberFormatException, which init passes on to its caller.
     */
    public static BigDecimal valueOf(String str) {
        if (str == null || str.equals("")) return BigDecimal.ZERO;
        return new BigDecimal(str);
    }
    
    private BigDecimal     value;
    private BigDecimal     defaultValue;
        
    public RuntimeVariable_decimal(RuntimeScript script, String id, String name) {
        super(script, id, name);
    }
    
    public void init(String str) throws Exception {
        defaultValue = valueOf(str);
        restore();
    }
    
    public void restore() {
        value = defaultValue;
    }
    
    public Object toObject() {
        return value;
    }
    
    public String toString() {
        return stringValue();
    }
    
    public void setValue(Object varValue, RuntimeContext context) throws Exception {
        if (varValue == null) {
            value = null;
        } else if (varValue instanceof BigDecimal) {
            setValue((BigDecimal) varValue, context);
        } else {
            // Values that are not BigDecimal are converted through their toString form: Integer 7
            // becomes "7" and then 7, and Double 0.1 becomes "0.1" and then 0.1.
            setValue(valueOf(varValue.toString()), context);
        }
    }
    
    public void setValue(BigDecimal varValue, RuntimeContext context) {
        value = varValue;
        context.variableSet(getID(), getName(), varValue);
    }
    
    public BigDecimal getValue() {
        return value;
    }
    
    public int getType() {
        return TYPE_DECIMAL;
    }
    
    public boolean isNull() {
        return value == null;
    }
    
    public String stringValue() {
        return decimalValue().toString();
    }
    
    public int intValue() {
        return decimalValue().intValue();
    }
    
    public BigDecimal decimalValue() {
        return (value == null) ? BigDecimal.ZERO : value;
    }
    
    public long dateValue() {
        return decimalValue().longValue();
    }
    
    /**
     * The check goes through intValue, so the fraction is dropped first: 0.5 gives 0 and therefore
     * false, while 1.2 gives 1 and therefore true.
     */
    public boolean booleanValue() {
        return intValue() != 0;
    }
    
    public Object bytesValue() {
        throw new UnsupportedOperationException("bytesValue");
    }
    
    public Object xmlValue() {
        throw new UnsupportedOperationException("xmlValue");
    }
}
