/*
 * Holds a typed script variable: getType returns one of the TYPE constants, and the accessors read
 * the value in each form.
 */
package com.zenlatix.ds.script.variable;

public interface Value {
	/**
	 * Shared instance for absent values, reporting isNull true and TYPE_UNKNOWN.
	 */
	Value NULL = new NullValue();
	
	final int TYPE_UNKNOWN = -1;
	
	final int TYPE_STRING = 0;
	final int TYPE_INT = 1;
	final int TYPE_DECIMAL = 2;
	final int TYPE_DATE = 3;
	final int TYPE_BOOLEAN = 4;
	final int TYPE_BYTES = 5;
	final int TYPE_XML = 6;
	
	int getType();
	boolean isNull();
	
	String stringValue();
	int intValue();
	java.math.BigDecimal decimalValue();
	long dateValue();
	boolean booleanValue();
	Object bytesValue();
	Object xmlValue();
}
