package com.zenlatix.ds.script.runtime;

import java.math.BigDecimal;

/**
 * Representation of a boolean value.
 */
public class RuntimeValueObject_boolean extends RuntimeValueObject {

	private boolean value;

	/**
	 * Holds a plain boolean that is never null, so isNull() is always false.
	 */
	public RuntimeValueObject_boolean(boolean value) {
		this.value = value;
	}

	public String toString() {
		return String.valueOf(value);
	}

	/**
	 * Returns the shared Boolean constants, so no new object is created per call.
	 */
	public Object toObject() {
		return value ? Boolean.TRUE : Boolean.FALSE;
	}

	//************************************************************************
	// metthods for accessing
	//************************************************************************

	public boolean getValue() {
		return value;
	}

	public void setValue(boolean value) {
		this.value = value;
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
		return false;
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
		// Numeric views map true to 1 and false to 0, so decimalValue() and dateValue() give 1 or
		// 0 too.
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
