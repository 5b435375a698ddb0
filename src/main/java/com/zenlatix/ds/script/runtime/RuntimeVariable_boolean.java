/*
 * Holds a script boolean variable with a default, a current value and a separate null flag, and
 * reports each assignment to the context through variableSet. init parses the default and then
 * calls restore. The generic setValue routes null, Boolean and other objects onto the typed
 * setter. A null assignment stores false with the flag set, so toObject returns null while
 * getValue, intValue and the other conversions see false.
 */
package com.zenlatix.ds.script.runtime;

import java.math.BigDecimal;

/**
  * Representation of a boolean variable in script.
  */
public class RuntimeVariable_boolean extends RuntimeVariable {

	private static final long serialVersionUID = 4244530985027306197L;

	private boolean value;
	private boolean defaultValue;
	private boolean isNull;

	/**
	 * Any non-null text other than a case-insensitive "true" gives false; for example "yes" and
	 * "1" both give false.
	 */
	public static boolean valueOf(String value) {
		if (value != null)
			return Boolean.valueOf(value).booleanValue();
		else
			return false;
	}

	public RuntimeVariable_boolean(RuntimeScript script, String id, String name) {
		super(script, id, name);
	}

	public void init(String value) {
		defaultValue = valueOf(value);
		restore();
	}

	/**
	 * Restores the default and clears isNull, so a null set earlier is reset.
	 */
	public void restore() {
		value = defaultValue;
		isNull = false;
	}

	public Object toObject() {
		if (isNull) return null;
		return value ? Boolean.TRUE : Boolean.FALSE;
	}

	public String toString() {
		// isNull is not checked here, so a null variable prints "false".
		return String.valueOf(value);
	}

	public void setValue(Object value, RuntimeContext context) {
		if (value == null) {
			this.value = false;
			this.isNull = true;
			context.variableSet(getID(), getName(), null);
		} else if (value instanceof Boolean) {
			setValue(((Boolean) value).booleanValue(), context);
		} else {
			// Other objects go through their toString text, so Integer 1 becomes false.
			setValue(valueOf(value.toString()), context);
		}
	}

	public void setValue(boolean value, RuntimeContext context) {
		this.value = value;
		this.isNull = false;
		context.variableSet(getID(), getName(), value);
	}

	public boolean getValue() {
		return value;
	}

	/**
	 * 값의 타입
	 */
	public int getType() {
		return TYPE_BOOLEAN;
	}

	/**
	 * Null 여부
	 */
	public boolean isNull() {
		return isNull;
	}

	/**
	 * 문자열로 반환
	 */
	public String stringValue() {
		return String.valueOf(value);
	}

	/**
	 * 정수로 반환
	 */
	public int intValue() {
		return value ? 1 : 0;
	}

	/**
	 * 실수로 반환
	 */
	public BigDecimal decimalValue() {
		return new BigDecimal(intValue());
	}

	/**
	 * 날짜로 반환
	 */
	public long dateValue() {
		return intValue();
	}

	/**
	 * 참 또는 거짓으로 반환
	 */
	public boolean booleanValue() {
		return value;
	}

	/**
	 * 바이트 배열로 반환
	 */
	public Object bytesValue() {
		throw new UnsupportedOperationException("bytesValue");
	}

	/**
	 * Document로 반환
	 */
	public Object xmlValue() {
		throw new UnsupportedOperationException("xmlValue");
	}
}
