/*
 * Stands for an absent value: it reports TYPE_UNKNOWN and isNull true, and every accessor returns
 * null, zero or false instead of throwing.
 */
package com.zenlatix.ds.script.variable;

class NullValue implements Value {
	public int getType() { return TYPE_UNKNOWN; }
	public boolean isNull() { return true; }
	public String stringValue() { return null; }
	public int intValue() { return 0; }
	public java.math.BigDecimal decimalValue() { return null; }
	public long dateValue() { return 0; }
	public boolean booleanValue() { return false; }
	public Object bytesValue() { return null; }
	public Object xmlValue() { return null; }
}
