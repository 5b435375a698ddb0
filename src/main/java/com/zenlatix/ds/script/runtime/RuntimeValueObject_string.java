package com.zenlatix.ds.script.runtime;

import java.math.BigDecimal;

/**
 * Representation of a string value.
 */
public class RuntimeValueObject_string extends RuntimeValueObject {

	/** maybe "" or a sensible value. */
	private String value = "";

	/**
	 * A null argument leaves the initial "", so value is never null and isNull() is always false.
	 */
	public RuntimeValueObject_string(String value) {
		if (value != null) this.value = value;
	}

	public String toString() {
		return value;
	}

	public Object toObject() {
		return value;
	}

	//************************************************************************
	// metthods for accessing
	//************************************************************************

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		if (value == null) {
			this.value = "";
		} else {
			this.value = value;
		}
	}

	/**
	 * 값의 타입
	 */
	public int getType() {
		return TYPE_STRING;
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
		return value;
	}

	/**
	 * 정수로 반환
	 */
	public int intValue() {
		// Parsing throws NumberFormatException on non-numeric text, including "".
		return Integer.parseInt(value);
	}

	/**
	 * 실수로 반환
	 */
	public BigDecimal decimalValue() {
		return new BigDecimal(value);
	}

	/**
	 * 날짜로 반환
	 */
	public long dateValue() {
		return Long.parseLong(value);
	}

	/**
	 * 참 또는 거짓으로 반환
	 */
	public boolean booleanValue() {
		// Only "true", ignoring case, yields true. Any other text, including "", yields false.
		return Boolean.valueOf(value);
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
